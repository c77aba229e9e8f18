// Stand-in for the obfuscated utility library's device checks.
package android.utility;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public final class a_2 {
    /** Whether the device shows an on-screen navigation bar: it has no hardware back and home keys. */
    public static boolean a() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }

    /** Whether the device is of that model. */
    public static boolean a(String model) {
        return model.equalsIgnoreCase(Build.MODEL);
    }
}
