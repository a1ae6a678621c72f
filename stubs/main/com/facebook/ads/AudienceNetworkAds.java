/*
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: just the members the app
 * calls. It never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Does nothing, where the SDK starts its own initialization here.
     */
    public static void initialize(Context context) {
    }
}
