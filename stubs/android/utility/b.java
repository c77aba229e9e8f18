// Stand-in for the obfuscated utility library's screen setup: the game's activity runs full screen.
package android.utility;

import android.app.Activity;
import android.view.View;

public final class b {
    public static void a(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
