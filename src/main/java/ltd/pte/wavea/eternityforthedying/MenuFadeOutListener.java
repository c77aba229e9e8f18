/*
 * Fade-out animation listener that hides the title menu only when the animation ends, so the menu
 * stays visible while its alpha drops.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.View;
import android.view.animation.Animation;

final class MenuFadeOutListener implements Animation.AnimationListener {

	private final TitleMenuView menuView;
	
	MenuFadeOutListener(TitleMenuView menuView) {
		
		this.menuView = menuView;
	}

	public void onAnimationEnd(Animation animation) {
		
		menuView.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
		// スルー
	}

	public void onAnimationStart(Animation animation) {
		// スルー
	}
}
