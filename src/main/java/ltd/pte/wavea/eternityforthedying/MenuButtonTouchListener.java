/*
 * Touch listener that shows a button's pressed image on touch down and hides it on touch up or
 * cancel, but only while the button is enabled.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.MotionEvent;
import android.view.View;

final class MenuButtonTouchListener implements View.OnTouchListener {
	
	private final MenuButton button;
	
	MenuButtonTouchListener(MenuButton button) {
		this.button = button;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if(button.enabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				button.pressedImage.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				button.pressedImage.setVisibility(View.INVISIBLE);
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
