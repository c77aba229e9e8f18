/*
 * Runnable, posted from the third option menu item, that shows the how-to-play screen for the
 * owner reached through the callbacks.
 */
package ltd.pte.wavea.eternityforthedying;

final class DeferredRefreshTask implements Runnable {
	final MenuCallbacks callbacks;
	DeferredRefreshTask(MenuCallbacks callbacks) {
		this.callbacks = callbacks;
	}
	public void run() {
		EternityfortheDying.showHowToPlay(callbacks.owner);
	}
}
