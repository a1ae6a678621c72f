/*
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: just the members the app
 * calls. It never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;

/** Never has an ad loaded, so show() is never reached by the app. */
public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped, so none of its callbacks ever fire.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
