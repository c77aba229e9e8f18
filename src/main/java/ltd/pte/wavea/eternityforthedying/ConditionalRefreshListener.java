/*
 * Close callback that logs and then, only while the how-to-play screen is marked shown, flushes
 * the cached screen and posts a task that closes that screen.
 */
package ltd.pte.wavea.eternityforthedying;

final class ConditionalRefreshListener implements CloseListener {
	
	final EternityfortheDying owner;
	ConditionalRefreshListener(EternityfortheDying owner) {
		this.owner = owner;
	}
	
	public void onClose(){
		owner.logDebug();
		if(owner.howToPlayShown){
			owner.flushCachedScreen();
			owner.handler.post(new DelayedScreenRefreshTask(this));
		};
	}
}
