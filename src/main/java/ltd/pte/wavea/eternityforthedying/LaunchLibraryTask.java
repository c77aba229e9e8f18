/*
 * Runnable that prepares the library launcher and then starts it on the stored activity, passing
 * empty strings for its three text arguments.
 */
package ltd.pte.wavea.eternityforthedying;

import android.app.Activity;

final class LaunchLibraryTask implements Runnable {
	final EternityfortheDying owner;
	private final Activity activity;
	LaunchLibraryTask(EternityfortheDying owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	public void run(){
		dg.core.Launcher.prepare();
		dg.core.Launcher.start(activity, "", "", "");
	}
}
