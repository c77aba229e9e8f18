// Stand-in for the Google Mobile Ads request builder.
package com.google.android.gms.ads;

public final class c {
    /** Builds the request. */
    public b_2 a() {
        return new b_2();
    }
}
