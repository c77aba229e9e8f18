/*
 * Runnable that hides the owner's overlay menu view when posted to a handler.
 */
package ltd.pte.wavea.eternityforthedying;

final class HideOverlayTask implements Runnable {
	final EternityfortheDying owner;
	HideOverlayTask(EternityfortheDying owner) {
		this.owner = owner;
	}
	public void run() {
		owner.overlayView.hide();
	}
}
