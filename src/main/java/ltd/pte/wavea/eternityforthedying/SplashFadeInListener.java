/*
 * Fade-in listener for the splash that, when the fade-in ends, posts the fade-out task on the
 * splash's handler to run one second later.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.animation.Animation;

/**
 * スプラッシュを表示するためのフェードイン効果・アニメーション
 */
final class SplashFadeInListener implements Animation.AnimationListener {
	
	/**
	 * The fade-out task and its listener reach the splash view, its handler and its listener
	 * through this field.
	 */
	final SplashView splashView;
	
	SplashFadeInListener(SplashView splashView) {
		
		this.splashView = splashView;
	}

	public void onAnimationEnd(Animation animation) {
		
		// アニメーション表現の終了を適当にワンテンポとってから次のステップ（フェードアウト）のアニメーション表現へ
		splashView.handler.postDelayed(new SplashFadeOutTask(this), 1000);
	}

	public void onAnimationRepeat(Animation animation) {
		// スルー
	}

	public void onAnimationStart(Animation animation) {
		// スルー
	}
}
