package wallpaper.pubg.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.facebook.ads.e;
import com.facebook.ads.f;
import com.facebook.ads.j;
import com.facebook.ads.l;
import com.wallpaper.pubg.R;

public class AdLoader {

    public static f bannerAd;
    public static j interstitialAd;

    /**
     * True when mobile or Wi-Fi is connected or connecting; every other state returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                .getState() == NetworkInfo.State.CONNECTED
                || connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                .getState() == NetworkInfo.State.CONNECTING
                || connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).
                getState() == NetworkInfo.State.CONNECTING
                || connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                .getState() == NetworkInfo.State.DISCONNECTED
                || connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState() == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    /**
     * Each call replaces the shared bannerAd. The returned view uses wrap-content size with a
     * 10-pixel top margin, since setMargins takes pixels.
     */
    public static f loadBanner(Context context) {

            bannerAd = new f(context, context.getString(R.string.fb_banner), e.c);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        bannerAd.setLayoutParams(layoutParams);
        bannerAd.a();
        return bannerAd;
    }

    /**
     * Shows the stored interstitial only if it exists and b() returns true. Otherwise
     * loadInterstitial runs and nothing is shown on this call. Any exception is printed and
     * swallowed.
     */
    public static void showInterstitial(Context context){
        try{
            if (interstitialAd != null && interstitialAd.b()) {
                interstitialAd.c();
            }else {
                loadInterstitial(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the shared interstitialAd, and the listener is attached before a() runs.
     * Every callback is empty, so no ad event changes app state.
     */
    public static void loadInterstitial(Context context){
        interstitialAd = new j(context,context.getString(R.string.fb_interstitial));
        interstitialAd.a(new l() {
            @Override
            public void a(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b error) {

            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {

            }
        });
        interstitialAd.a();
    }

}
