/*
 * Runnable that applies two stored flags to the owner's overlay view: revealed sets whether its
 * second button is active, btnEnabled whether its buttons show.
 */
package ltd.pte.wavea.eternityforthedying;

final class ApplyFlagsTask implements Runnable {
	private final boolean revealed;
	final EternityfortheDying owner;
	private final boolean btnEnabled;
	ApplyFlagsTask(EternityfortheDying owner, boolean revealed, boolean btnEnabled) {
		this.owner = owner;
		this.revealed = revealed;
		this.btnEnabled = btnEnabled;
	}
	public void run() {
		owner.overlayView.setSecondButtonActive(revealed);
		owner.overlayView.showButtons(btnEnabled);
	}
}
