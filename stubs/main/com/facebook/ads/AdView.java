/*
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: just the members the app
 * calls. It never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** An empty banner, so it takes no room: loadAd fills nothing. */
public class AdView extends LinearLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing, where the SDK fetches a banner into the view.
     */
    public void loadAd() {
    }
}
