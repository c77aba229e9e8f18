/*
 * Input field that passes every setting unchanged to DynamicInsertTask, adding only the fixed
 * final argument 1.
 */
package ltd.pte.wavea.eternityforthedying;

/**
 * 入力欄 (DIA, 英数字)
 */
final class ImageAnimTask extends DynamicInsertTask {
	ImageAnimTask(EternityfortheDying owner, int no, int type, int x, int y, int limit, int red, int green, int blue,
			boolean reset, int width, int height) {
		super(owner, no, type, x, y, limit, red, green, blue, reset, width, height, 1);
	}
}
