/*
 * Runnable that closes the owner's how-to-play screen when run from a handler.
 */
package ltd.pte.wavea.eternityforthedying;

final class ScreenRefreshTask implements Runnable {
	final EternityfortheDying owner;
	ScreenRefreshTask(EternityfortheDying owner) {
		this.owner = owner;
	}
	public void run() {
		owner.closeHowToPlay();
	}
}
