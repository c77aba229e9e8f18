/*
 * Runnable that hides the soft keyboard for the edit field registered under a button id, then
 * removes that registration from the owner's input field manager.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardTask implements Runnable {
	final EternityfortheDying owner;
	private final int buttonId;
	HideKeyboardTask(EternityfortheDying owner, int buttonId) {
		this.owner = owner;
		this.buttonId = buttonId;
	}
	public void run() {
		int b = owner.inputFieldManager.getViewId(buttonId);
		EditText editor = (EditText)owner.findViewById(b);
		// If no view has the looked-up id, the keyboard step is skipped but the field is still
		// removed.
		if (editor != null) {
			InputMethodManager manager = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(editor.getWindowToken(), 0);
		}
		owner.inputFieldManager.removeField(buttonId);
	}
}
