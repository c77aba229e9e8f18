// Stand-in for the AdMob ad network: its banner is a blank view at the bottom of the screen, its interstitial is counted.
package dg.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public final class AdMobManager {
    public static View banner;
    public static int interstitials;

    public static void showInterstitial(Activity activity, String unitId) {
        interstitials++;
    }

    public static void createBanner(Activity activity, String unitId, String size) {
        banner = new View(activity);
        banner.setVisibility(View.GONE);
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(banner, new FrameLayout.LayoutParams(-1, height, Gravity.BOTTOM));
    }

    public static void loadBanner() {
    }

    public static void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    public static void stopBanner() {
        if (banner != null) banner.setVisibility(View.GONE);
    }
}
