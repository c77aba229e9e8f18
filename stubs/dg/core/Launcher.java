// Stand-in for the ad library's launcher (its offer screen): it only counts the times it was started.
package dg.core;

import android.app.Activity;

public final class Launcher {
    public static int starts;

    public static void prepare() {
    }

    public static void start(Activity activity, String mediaId, String spotId, String key) {
        starts++;
    }
}
