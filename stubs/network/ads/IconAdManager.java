// Stand-in for the icon ad network: it only keeps whether its icons are shown.
package network.ads;

import android.app.Activity;

public final class IconAdManager {
    public static boolean shown;

    public static void create(Activity activity, String key, int spotId) {
    }

    public static void show() {
        shown = true;
    }

    public static void stop() {
        shown = false;
    }
}
