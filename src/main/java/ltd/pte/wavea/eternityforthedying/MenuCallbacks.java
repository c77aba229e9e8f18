/*
 * Option menu callbacks on the owner: the first item clears disabledWait and hides the option view
 * and layout, the second starts a new game and hides both, the third posts showing of the
 * how-to-play screen.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.View;

import dg.view.OptionMenuListener;

final class MenuCallbacks implements OptionMenuListener {
	final EternityfortheDying owner;
	MenuCallbacks(EternityfortheDying owner) {
		this.owner = owner;
	}
	
	public void onFirstItem() {
		owner.disabledWait = false;
		owner.optionView.setVisibility(View.INVISIBLE);
		owner.optionLayout.setVisibility(View.INVISIBLE);
	}
	public void onSecondItem( ) {
		owner.startNewGame();
		owner.optionView.setVisibility(View.INVISIBLE);
		owner.optionLayout.setVisibility(View.INVISIBLE);
	}
	public void onThirdItem() {
		owner.handler.post(new DeferredRefreshTask(this));
	}
}
