package ltd.pte.wavea.eternityforthedying;

import android.view.View;

/**
 * 第三ボタンのクリックハンドラ
 */
final class ThirdButtonClickListener implements View.OnClickListener {

	private final TitleMenuView menuView;
	
	ThirdButtonClickListener(TitleMenuView menuView) {
		this.menuView = menuView;
	}

	public void onClick(View v) {
		if(menuView.listener != null) menuView.listener.onThirdButtonClicked();
	}
}
