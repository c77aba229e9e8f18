// Stand-in for the Google Analytics v3 hit builder.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public final class au {
    private final Map<String, String> params = new HashMap<>();

    /** A screen view. */
    public static au b() {
        return new au().a("&t", "appview");
    }

    /** An event. */
    public static au a(String category, String action, String label) {
        return new au().a("&t", "event").a("&ec", category).a("&ea", action).a("&el", label);
    }

    public au a(String key, String value) {
        params.put(key, value);
        return this;
    }

    public au a(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
