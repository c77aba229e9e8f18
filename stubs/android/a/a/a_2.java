// Stand-in for the obfuscated image helper the game shipped with: picks the Bitmap.Config used to decode images.
package android.a.a;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public final class a_2 {
    /** The decoding config: full colour, or RGB_565 on a low-memory device. */
    public static Bitmap.Config a(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice() ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }
}
