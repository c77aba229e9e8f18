// Stand-in for the obfuscated utility library's bitmap cache.
package android.utility;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class c {
    private static final HashMap<String, Bitmap> cache = new HashMap<>();

    public static synchronized Bitmap a(String key) {
        Bitmap bitmap = cache.get(key);
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    public static synchronized void a(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
