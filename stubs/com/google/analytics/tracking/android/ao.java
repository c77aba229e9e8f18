// Stand-in for the Google Analytics v3 instance: hands out trackers and keeps the log level.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ao {
    private static ao instance;
    private final Map<String, bf> trackers = new HashMap<>();
    at logLevel;

    public static synchronized ao a(Context context) {
        if (instance == null) instance = new ao();
        return instance;
    }

    /** The logger. */
    public ao d() {
        return this;
    }

    /** Sets the log level. */
    public void a(at level) {
        logLevel = level;
    }

    /** The tracker of that tracking id. */
    public synchronized bf a(String trackingId) {
        return trackers.computeIfAbsent(trackingId, bf::new);
    }
}
