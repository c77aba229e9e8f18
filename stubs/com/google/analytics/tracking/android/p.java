// Stand-in for the Google Analytics v3 EasyTracker: the tracker of the app's tracking id, with the fields set on it.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class p {
    private static p instance;
    private final bf tracker;
    private final Map<String, String> fields = new HashMap<>();

    private p(Context context) {
        int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
        tracker = ao.a(context).a(context.getString(id));
    }

    public static synchronized p a(Context context) {
        if (instance == null) instance = new p(context.getApplicationContext());
        return instance;
    }

    /** Sets a field sent with every later hit. */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit with the fields set. */
    public void a(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        tracker.a(hit);
    }

    /** The activity starts: a screen view of it. */
    public void a(Activity activity) {
        a(au.b().a("&cd", activity.getClass().getName()).a());
    }

    /** The activity stops: the session ends. */
    public void a() {
        a(au.b().a("&sc", "end").a());
    }
}
