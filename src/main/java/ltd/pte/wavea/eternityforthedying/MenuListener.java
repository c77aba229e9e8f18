/*
 * Callback interface through which the title menu reports taps on its first, second and third
 * buttons.
 */
package ltd.pte.wavea.eternityforthedying;

public interface MenuListener {
	
	/**
	 * 第1ボタンがクリック(タップ）された場合に発生
	 */
	void onFirstButtonClicked();
	
	/**
	 * 第2ボタンがクリック(タップ）された場合に発生
	 */
	void onSecondButtonClicked();
	
	/**
	 * 第3ボタンがクリック(タップ）された場合に発生
	 */
	void onThirdButtonClicked();
}
