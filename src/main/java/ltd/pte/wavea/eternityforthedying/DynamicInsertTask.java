/*
 * Bundles every argument of one input-field draw into a Runnable, so the call can be queued and
 * run later; run() hands them unchanged to EternityfortheDying.drawEditText, which does all the
 * work.
 */
package ltd.pte.wavea.eternityforthedying;

/**
 * スクリプトの入力欄 (DI) をUIスレッドで描く。入力の種類はサブクラスが決める
 */
class DynamicInsertTask implements Runnable {
	final EternityfortheDying owner;
	private final int no;
	private final int type;
	private final int x;
	private final int y;
	private final int limit;
	private final int red;
	private final int green;
	private final int blue;
	private final boolean reset;
	private final int width;
	private final int height;
	private final int inputType;

	/**
	 * Shorter form for callers that name no input type; it passes 0, the first kind listed below.
	 */
	DynamicInsertTask(EternityfortheDying owner, int no, int type, int x, int y, int limit, int red, int green,
			int blue, boolean reset, int width, int height) {
		this(owner, no, type, x, y, limit, red, green, blue, reset, width, height, 0);
	}

	// inputType 0: 文字, 1: 英数字, 2: 数字, 3: 日本語
	DynamicInsertTask(EternityfortheDying owner, int no, int type, int x, int y, int limit, int red, int green,
			int blue, boolean reset, int width, int height, int inputType) {
		this.owner = owner;
		this.no = no;
		this.type = type;
		this.x = x;
		this.y = y;
		this.limit = limit;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.reset = reset;
		this.width = width;
		this.height = height;
		this.inputType = inputType;
	}

	/**
	 * Passes the stored values in constructor order; nothing here checks the limit, colour or size
	 * ranges.
	 */
	public void run() {
		EternityfortheDying.drawEditText(owner, no, type, x, y, limit, red, green, blue, reset, width, height, inputType);
	}
}
