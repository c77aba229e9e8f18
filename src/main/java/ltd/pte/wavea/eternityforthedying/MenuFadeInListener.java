/*
 * Fade-in animation listener that makes the title menu visible as the animation starts and sets
 * all three buttons visible or invisible from the menu's buttonsShown flag.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.View;
import android.view.animation.Animation;

final class MenuFadeInListener implements Animation.AnimationListener {

	private final TitleMenuView menuView;

	MenuFadeInListener(TitleMenuView menuView) {

		this.menuView = menuView;
	}

	public void onAnimationEnd(Animation animation) {
		// スルー
	}

	public void onAnimationRepeat(Animation animation) {
		// スルー
	}

	public void onAnimationStart(Animation animation) {
		// ビューを表示
		menuView.setVisibility(View.VISIBLE);
		
		// The flag is read once at animation start, so a change made during the fade does not
		// reach the buttons.
		int visibility = menuView.buttonsShown ? View.VISIBLE : View.INVISIBLE;
		menuView.firstButton.setVisibility(visibility);
		menuView.secondButton.setVisibility(visibility);
		menuView.thirdButton.setVisibility(visibility);
	}
}
