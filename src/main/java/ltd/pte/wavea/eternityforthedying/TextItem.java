/*
 * Immutable piece of on-screen text holding an id, a position, a packed color and the string; the
 * getters split the color into channels with android.graphics.Color.
 */
package ltd.pte.wavea.eternityforthedying;

import android.graphics.Color;

/**
 * 画面に描く文字列 (メッセージ・フラグ・レジスタ表示)
 */
final class TextItem {
	private final int id;
	private final int x;
	private final int y;
	private final int color;
	private final String text;

	TextItem(EternityfortheDying game, int id, int x, int y, int fit, int place, int color, String text) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.color = color;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	// 色は 0xRRGGBB
	public int getRed() {
		// For color 0x3366CC, getRed gives 0x33 (51), getGreen 0x66 (102) and getBlue 0xCC (204);
		// the alpha byte is ignored.
		return Color.red(color);
	}

	public int getGreen() {
		return Color.green(color);
	}

	public int getBlue() {
		return Color.blue(color);
	}

	public String getText() {
		return text;
	}
}
