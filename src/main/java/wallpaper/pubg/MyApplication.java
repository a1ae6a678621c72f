/*
 * Initialises the Audience Network SDK, then starts loading an interstitial through AdLoader once
 * per process, before any activity runs.
 */
package wallpaper.pubg;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import wallpaper.pubg.a.AdLoader;

public class MyApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();

        AudienceNetworkAds.initialize(this);
        AdLoader.loadInterstitial(this);

    }

}
