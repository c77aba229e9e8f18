/*
 * Forwards a click on the title menu's second button to the menu listener, and ignores it while no
 * listener is set.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.View;

final class SecondButtonClickListener implements View.OnClickListener {

	private final TitleMenuView menuView;
	
	SecondButtonClickListener(TitleMenuView menuView) {
		this.menuView = menuView;
	}

	public void onClick(View v) {
		if(menuView.listener != null) menuView.listener.onSecondButtonClicked();
	}
}
