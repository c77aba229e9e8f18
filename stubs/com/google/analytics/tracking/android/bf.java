// Stand-in for the Google Analytics v3 tracker: the hits it would send are kept in a list instead.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class bf {
    public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());
    private final String trackingId;

    bf(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sends a hit. */
    public void a(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        hits.add(hit);
    }
}
