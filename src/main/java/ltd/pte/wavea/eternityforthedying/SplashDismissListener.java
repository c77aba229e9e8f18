/*
 * Splash listener that, when the splash finishes, calls the owner's pauseAds and removes the
 * finished splash view from the root layout.
 */
package ltd.pte.wavea.eternityforthedying;

final class SplashDismissListener implements ltd.pte.wavea.eternityforthedying.SplashListener {
	private final ShowSplashTask showSplashTask;
	SplashDismissListener(ShowSplashTask showSplashTask) {
		this.showSplashTask = showSplashTask;
	}
	
	public void onSplashFinished(SplashView view) {
		showSplashTask.owner.pauseAds();
		showSplashTask.owner.rootLayout.removeView(view);
	}
}
