/*
 * Button listener for HowToPlayView's close button; a() calls the view's closeListener.onClose
 * when one is set and always returns false.
 */
package ltd.pte.wavea.eternityforthedying;

final class HowToPlayCloseListener implements android.c.c {
    final HowToPlayView buttonView;
	
    HowToPlayCloseListener(HowToPlayView hv) {
    	buttonView = hv;
	}
	
    @Override
    public final boolean a() {
		if(buttonView.closeListener != null) {
			buttonView.closeListener.onClose();
		}
		return false;
	}
}
