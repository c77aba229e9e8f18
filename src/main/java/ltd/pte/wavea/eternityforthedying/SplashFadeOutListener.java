/*
 * Fade-out listener that, when the splash fade-out ends, tells the splash's listener the splash
 * has finished, passing the view reached through the task and its fade-in listener.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.animation.Animation;

final class SplashFadeOutListener implements Animation.AnimationListener {
	
	private final SplashFadeOutTask fadeOutTask;

	SplashFadeOutListener(SplashFadeOutTask fadeOutTask) {

		this.fadeOutTask = fadeOutTask;
	}

	public void onAnimationEnd(Animation animation) {
		
		// With no listener set, nothing is notified and the view is not removed here.
		if(fadeOutTask.fadeInListener.splashView.listener != null) {
			
			fadeOutTask.fadeInListener.splashView.listener.onSplashFinished(fadeOutTask.fadeInListener.splashView.self);
		}
	}

	public void onAnimationRepeat(Animation animation) {
		// スルー
	}

	public void onAnimationStart(Animation animation) {
		// スルー
	}
}
