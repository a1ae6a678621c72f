/*
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: just the members the app
 * calls. It never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: loadAd fills nothing. */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
