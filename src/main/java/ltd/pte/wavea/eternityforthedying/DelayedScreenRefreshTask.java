/*
 * Runnable posted by the close listener that closes the how-to-play screen on the owner reached
 * through that listener.
 */
package ltd.pte.wavea.eternityforthedying;

final class DelayedScreenRefreshTask implements Runnable {
	final ConditionalRefreshListener parent;
	DelayedScreenRefreshTask(ConditionalRefreshListener parent) {
		this.parent = parent;
	}
	public void run() {
		parent.owner.closeHowToPlay();
	}
}
