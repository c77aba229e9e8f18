/*
 * Focus listener that logs focus changes and, when a view gains focus, clears its text if its id
 * equals the id stored under the "R19" flag.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.View;
import android.widget.EditText;

final class FocusLogListener implements View.OnFocusChangeListener {
	final EternityfortheDying owner;
	FocusLogListener(EternityfortheDying owner) {
		this.owner = owner;
	}
	public void onFocusChange(View v, boolean hasFocus) {
		StringBuilder buf;
		owner.logDebug();
		if (hasFocus) {
			buf = new StringBuilder("onFocusChange in View Class = ");
			buf.append(v.getClass().getName());
			buf.append(":Id=");
			buf.append(v.getId());
			owner.logDebug();
			int id = v.getId();
			// A missing flag maps to id 0, so a view matches only if its id is 0; a non-numeric
			// flag value makes parseInt throw NumberFormatException.
			int mid_id = Integer.parseInt(owner.flags.get("R19") == null ? "0" : owner.flags.get("R19"));
			// On a match the view is looked up again by that id and cast to EditText, so the flag
			// must hold an EditText's id.
			if (id == mid_id) {
				((EditText)owner.findViewById(mid_id)).setText("");
			}
		} else {
			buf = new StringBuilder("onFocusChange out View Class = ");
			buf.append(v.getClass().getName());
			buf.append(":Id=");
			buf.append(v.getId());
			owner.logDebug();
		}
	}

}
