/*
 * Holds one shared banner and one shared interstitial from the Facebook Audience Network SDK in
 * static fields, and offers a network check. loadBanner builds a fresh banner, starts its load and
 * returns it for the caller to add to a layout. showInterstitial and loadInterstitial work as a
 * pair: the first show call finds no loaded ad and starts a load, and a later call shows the ad
 * once the SDK reports it loaded. Every screen shares the same two ads because all state is
 * static.
 */
package wallpaper.pubg.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wallpaper.pubg.R;

public class AdLoader {

    /**
     * Each loadBanner call replaces this field with a new banner.
     */
    public static AdView bannerAd;
    public static InterstitialAd interstitialAd;

    /**
     * Returns true when the mobile or the Wi-Fi network is connected or connecting. Every other
     * case returns false, including both networks being UNKNOWN.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (state(connectivityMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || state(connectivityMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || state(connectivityMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || state(connectivityMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (state(connectivityMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || state(connectivityMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    /** A network that the device lacks, such as mobile on a Wi-Fi-only tablet, has no info. */
    private static NetworkInfo.State state(ConnectivityManager connectivityMgr, int type) {
        NetworkInfo info = connectivityMgr.getNetworkInfo(type);
        // UNKNOWN matches none of the states tested above, so a network with no info never counts
        // as available.
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }

    public static AdView loadBanner(Context context) {

            // The placement id comes from a string resource, and the banner is 50 dp tall.
            bannerAd = new AdView(context, context.getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 10 px gap above the banner looks different on screens of
        // different density.
        layoutParams.setMargins(0, 10, 0, 0);
        bannerAd.setLayoutParams(layoutParams);
        // Loading starts before the view is attached. Placing the returned view is left to the
        // caller.
        bannerAd.loadAd();
        return bannerAd;
    }

    /**
     * Shows the stored interstitial only if it exists and isAdLoaded() returns true. Otherwise
     * loadInterstitial runs and nothing is shown on this call. Any exception is printed and
     * swallowed.
     */
    public static void showInterstitial(Context context){
        try{
            // The null check covers the case where loadInterstitial has not run yet. isAdLoaded
            // keeps a load that is still pending from being shown.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }else {
                loadInterstitial(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the shared interstitialAd, and the listener is attached before loadAd() runs.
     * Every callback is empty, so no ad event changes app state.
     */
    public static void loadInterstitial(Context context){
        interstitialAd = new InterstitialAd(context,context.getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

    }

}
