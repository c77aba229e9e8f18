// Stand-in for the Google Cloud Messaging client (GCMRegistrar). GCM's servers can't be had: registering makes a
// registration id here, and the answer reaches the app as GCM's does, as a REGISTRATION broadcast to its package.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class a_2 {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /** Checks that the device can use GCM: it needs Google's services framework. */
    public static void a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
        }
    }

    /** Registers the app with GCM for that sender. */
    public static void a(Context context, String senderId) {
        // The sender is not used, and the answer comes at once; GCMRegistrar sends both to GCM,
        // which answers later.
        String id = "APA91b" + UUID.randomUUID().toString().replace("-", "");
        prefs(context).edit().putString("regId", id).commit();
        answer(context, "registration_id", id);
    }

    /** Unregisters the app. */
    public static void b(Context context) {
        String id = e(context);
        prefs(context).edit().remove("regId").commit();
        answer(context, "unregistered", id);
    }

    /** The registration id, or "" when the app is not registered. */
    public static String e(Context context) {
        return prefs(context).getString("regId", "");
    }

    private static void answer(Context context, String key, String id) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(key, id));
    }
}
