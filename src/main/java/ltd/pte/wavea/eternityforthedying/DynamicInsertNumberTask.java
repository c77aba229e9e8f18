/*
 * Input field that passes every setting unchanged to DynamicInsertTask, adding only the fixed
 * final argument 2.
 */
package ltd.pte.wavea.eternityforthedying;

/**
 * 入力欄 (DIN, 数字)
 */
final class DynamicInsertNumberTask extends DynamicInsertTask {
	DynamicInsertNumberTask(EternityfortheDying owner, int no, int type, int x, int y, int limit, int red, int green, int blue,
			boolean reset, int width, int height) {
		super(owner, no, type, x, y, limit, red, green, blue, reset, width, height, 2);
	}
}
