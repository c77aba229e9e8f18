/*
 * Immutable icon in the item area: a bitmap with its x and y position and file name, always
 * reported on layer 1 with order 1.
 */
package ltd.pte.wavea.eternityforthedying;

import android.graphics.Bitmap;

/**
 * アイテム欄に配置したアイコン
 */
final class Marker {
	private final Bitmap bitmap;
	private final int x;
	private final int y;
	private final String fileName;

	Marker(EternityfortheDying game, Bitmap bitmap, int x, int y, String fileName) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.fileName = fileName;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	// アイコンは他の画像と同じ第1レイヤーに描く
	public int getType() {
		return 1;
	}

	public int getOrder() {
		return 1;
	}

	public String getFileName() {
		return fileName;
	}
}
