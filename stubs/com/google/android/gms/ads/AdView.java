// Stand-in for the Google Mobile Ads banner view: a blank view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** Destroys the banner. */
    public void a() {
        setVisibility(GONE);
    }

    public void fadeIn() {
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(250L);
        startAnimation(animation);
    }
}
