// Stand-in for the layout ad network: its ad layout is an empty frame; it only keeps whether it runs.
package dg.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public final class LayoutAdManager {
    public static boolean running;

    public static FrameLayout createLayout(Activity activity, String mediaId, String spotId, String key) {
        return new FrameLayout(activity);
    }

    public static void load(Activity activity, String key) {
    }

    public static void start() {
        running = true;
    }

    public static void stop() {
        running = false;
    }

    public static void pause() {
        running = false;
    }

    public static void resume() {
    }

    public static void destroy() {
        running = false;
    }
}
