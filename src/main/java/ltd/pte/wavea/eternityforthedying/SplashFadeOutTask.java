/*
 * Runnable that attaches a half-second alpha animation from opaque to transparent to the splash
 * view, with a listener that reports when it ends.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.animation.AlphaAnimation;

/**
 * スプラッシュを終了するためのフェードアウト効果・アニメーション
 */
final class SplashFadeOutTask implements Runnable {

	final SplashFadeInListener fadeInListener;
	
	SplashFadeOutTask(SplashFadeInListener fadeInListener) {
		
		this.fadeInListener = fadeInListener;
	}

	public void run() {
		
		AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnim.setDuration(500); // 0.5秒
		fadeOutAnim.setAnimationListener(new SplashFadeOutListener(this));
		fadeInListener.splashView.setAnimation(fadeOutAnim);
	}
}
