package ltd.pte.wavea.eternityforthedying;

/**
 * スプラッシュ表示における各種イベントの通知インタフェース
 */
public interface SplashListener {
	
	/**
	 * スプラッシュ表示後のイベントハンドラ
	 * @param view SplashViewインスタンス
	 */
	void onSplashFinished(SplashView view);
}
