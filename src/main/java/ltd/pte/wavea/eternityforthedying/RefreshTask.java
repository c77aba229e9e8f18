/*
 * Runnable that shows the how-to-play screen for the owner it holds.
 */
package ltd.pte.wavea.eternityforthedying;

final class RefreshTask implements Runnable {
	final EternityfortheDying owner;
	RefreshTask(EternityfortheDying owner) {
		this.owner = owner;
	}
	public void run() {
		EternityfortheDying.showHowToPlay(owner);
	}
}
