// Stand-in for the Google Mobile Ads request.
package com.google.android.gms.ads;

public final class b_2 {
}
