/*
 * Forwards a click on the title menu's first button to the menu's listener, and does nothing while
 * no listener is set.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.View;

/**
 * 第一ボタンクリックハンドラ
 */
final class FirstButtonClickListener implements View.OnClickListener {

	private final TitleMenuView menuView;
	
	FirstButtonClickListener(TitleMenuView menuView) {
		this.menuView = menuView;
	}

	public void onClick(View v) {
		if(menuView.listener != null) menuView.listener.onFirstButtonClicked();
	}
}
