/*
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: just the members the app
 * calls. It never fills an ad.
 */
package com.facebook.ads;

public class AdSize {

    /**
     * Holds no width or height, unlike the SDK's size, which is 50 high.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
