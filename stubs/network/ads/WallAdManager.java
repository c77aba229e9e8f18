// Stand-in for the wall ad network: its banner is a blank view at the bottom of the screen, its wall a blank view
// at the given place; its setup is counted.
package network.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public final class WallAdManager {
    public static View banner;
    public static View wall;
    public static int setups;

    public static void setup(Activity activity, String key) {
        setups++;
    }

    public static void create(Activity activity, String key, int x, int y) {
        wall = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.LEFT);
        params.setMargins(x, y, 0, 0);
        activity.addContentView(wall, params);
    }

    public static void show() {
        wall.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        if (wall != null) wall.setVisibility(View.GONE);
    }

    public static void createBanner(Activity activity, String key) {
        banner = new View(activity);
        banner.setVisibility(View.GONE);
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(banner, new FrameLayout.LayoutParams(-1, height, Gravity.BOTTOM));
    }

    public static void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    public static void stop() {
        if (banner != null) banner.setVisibility(View.GONE);
    }
}
