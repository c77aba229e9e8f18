/*
 * Runnable that, if the owner still holds an ad view, removes it from the root layout, calls its
 * fadeIn and clears the reference, so a second run does nothing.
 */
package ltd.pte.wavea.eternityforthedying;

final class RemoveSplashTask implements Runnable {
	final EternityfortheDying owner;
	RemoveSplashTask(EternityfortheDying owner) {
		this.owner = owner;
	}
	public void run() {
		if(owner.adView != null){
			owner.rootLayout.removeView(owner.adView);
			owner.adView.fadeIn();
			owner.adView = null;
		}
	}
}
