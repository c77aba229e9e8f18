/*
 * Runnable that clears the owner's timedWait and keyWaiting flags together.
 */
package ltd.pte.wavea.eternityforthedying;

final class ResetFlagsTask implements Runnable {
	final EternityfortheDying owner;
	ResetFlagsTask(EternityfortheDying owner) {
		this.owner = owner;
	}
	public void run() {
		owner.timedWait = false;
		owner.keyWaiting = false;
	}
}
