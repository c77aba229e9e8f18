/*
 * Runnable that reads the input field number held in flag R19, looks up that field's view through
 * inputFieldManager and gives it keyboard focus.
 */
package ltd.pte.wavea.eternityforthedying;

import android.widget.EditText;

/**
 * 描いた入力欄 (R19) にフォーカスを移す
 */
final class FocusEditTextTask implements Runnable {
	final EternityfortheDying owner;

	FocusEditTextTask(EternityfortheDying owner) {
		this.owner = owner;
	}

	public void run() {
		// Only a missing R19 falls back to "0"; if R19 holds text that is not an integer, parseInt
		// throws NumberFormatException out of run.
		int input_field_no = Integer.parseInt(owner.flags.get("R19") == null ? "0" : owner.flags.get("R19"));
		EditText editText = (EditText) owner.findViewById(owner.inputFieldManager.getViewId(input_field_no));
		// findViewById returns null when no view in the layout has that id, and then the focus
		// request is skipped.
		if (editText != null) {
			editText.requestFocus();
		}
	}
}
