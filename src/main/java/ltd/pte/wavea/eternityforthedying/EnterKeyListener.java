/*
 * Key listener that consumes the Enter key-down event by returning true; every other key, and
 * every key-up, is left to the view's default handling.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
	final EternityfortheDying owner;
	EnterKeyListener(EternityfortheDying owner) {
		this.owner = owner;
	}
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if(keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
				return true;
			}
		}
		return false;
	}
}
