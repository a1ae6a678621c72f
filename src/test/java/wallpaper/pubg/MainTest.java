/*
 * Tests MainActivity's navigation and leaving. The drawer, the wallpaper toolbar and the options
 * menu each switch MainActivity's flipper between wallpapers (0) and favourites (1). They also
 * open store, developer and privacy links as VIEW intents, which assertOpens checks. Back closes
 * an open drawer first. Otherwise it shows exitDialog with the maker's apps or, with neither
 * mobile nor Wi-Fi connected, a press-again toast.
 */
package wallpaper.pubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.wallpaper.pubg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import wallpaper.pubg.a.StoreUrls;

/** Navigating and opening links, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppRun {

    /**
     * Store links are appDetailsUrl plus a package: first this app's own, then the app served by
     * launchWithOneApp.
     */
    private static final String STORE_PAGE = StoreUrls.appDetailsUrl + "com.wallpaper.pubg";
    private static final String CLOCK_PAGE = StoreUrls.appDetailsUrl + "com.example.clock";

    @Test
    public void drawerSwitchesPagesAndOpensLinks() throws Exception {
        MainActivity main = launchWithOneApp();
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
        ViewFlipper pages = main.findViewById(R.id.flip);

        drawer.performIdentifierAction(R.id.fragment_fav, 0);
        assertEquals(1, pages.getDisplayedChild());
        drawer.performIdentifierAction(R.id.fragment_wall, 0);
        assertEquals(0, pages.getDisplayedChild());
        assertOpens(main, STORE_PAGE, () -> drawer.performIdentifierAction(R.id.rate, 0));
        assertOpens(main, StoreUrls.developerUrl, () -> drawer.performIdentifierAction(R.id.about, 0));
        assertOpens(main, app().getString(R.string.privacy_policy),
                () -> drawer.performIdentifierAction(R.id.privacy_policy, 0));
        // Item 5 is the served app, added after the five fixed entries; it opens that app's store
        // page.
        assertOpens(main, CLOCK_PAGE, () -> drawer.performIdentifierAction(drawer.getItem(5).getItemId(), 0));
    }

    @Test
    public void wallpaperToolbarOpensTheDrawerAndLinks() throws Exception {
        MainActivity main = launchMain();
        Toolbar toolbar = page(main, "wall").findViewById(R.id.toolbar);

        // Every ImageButton child is clicked to reach the navigation button; the wait below proves
        // that the drawer opened.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> drawerOpen(main));
        Menu menu = toolbar.getMenu();
        assertOpens(main, STORE_PAGE, () -> menu.performIdentifierAction(R.id.rate, 0));
        assertOpens(main, StoreUrls.developerUrl, () -> menu.performIdentifierAction(R.id.about, 0));
        // The toolbar's privacy item is R.id.privacy, unlike R.id.privacy_policy in the drawer.
        assertOpens(main, app().getString(R.string.privacy_policy), () -> menu.performIdentifierAction(R.id.privacy, 0));
    }

    @Test
    public void optionsMenuSwitchesPagesAndOpensLinks() throws Exception {
        MainActivity main = launchMain();
        ViewFlipper pages = main.findViewById(R.id.flip);

        shadowOf(main).clickMenuItem(R.id.fragment_fav);
        assertEquals(1, pages.getDisplayedChild());
        shadowOf(main).clickMenuItem(R.id.fragment_wall);
        assertEquals(0, pages.getDisplayedChild());
        assertOpens(main, STORE_PAGE, () -> shadowOf(main).clickMenuItem(R.id.rate));
        assertOpens(main, StoreUrls.developerUrl, () -> shadowOf(main).clickMenuItem(R.id.about));
        assertOpens(main, app().getString(R.string.privacy_policy),
                () -> shadowOf(main).clickMenuItem(R.id.privacy_policy));
    }

    @Test
    public void storeLinkWithNoAppToOpenItShowsAToast() throws Exception {
        MainActivity main = launchWithOneApp();
        // With checkActivities on, starting an intent that nothing resolves fails as it would on a
        // device, and the app answers with this toast.
        shadowOf(main.getApplication()).checkActivities(true);
        String noStore = "You don't have Google Play installed";

        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals(noStore, ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toast keeps the second check from passing on the first toast.
        ShadowToast.reset();
        ((Toolbar) page(main, "wall").findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.about, 0);
        assertEquals(noStore, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() throws Exception {
        MainActivity main = launchWithOneApp();
        main.openDrawer();
        waitUntil(() -> drawerOpen(main));

        main.onBackPressed();
        waitUntil(() -> !drawerOpen(main));
        // The first back press only closes the drawer.
        assertFalse(main.exitDialog.isShowing());

        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        RecyclerView apps = main.exitDialog.findViewById(R.id.recycler_ads);
        // The grid lists appList, here one app, whose cell opens its store page.
        waitUntil(() -> apps.getChildCount() == 1);
        assertOpens(main, CLOCK_PAGE, () -> apps.getChildAt(0).performClick());
        // No hides the dialog and keeps the activity; Yes, below, finishes it.
        main.exitDialog.findViewById(R.id.btnNo).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        main.exitDialog.findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineBackShowsAToastUntilWifiConnects() throws Exception {
        MainActivity main = launchMain();
        // With both networks disconnected, back shows a toast and no dialog.
        setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);

        main.onBackPressed();
        assertEquals(app().getString(R.string.pressAgainToExit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.exitDialog.isShowing());

        // Wi-Fi alone being connected is enough for the dialog.
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());

        // A Wi-Fi-only device has no mobile network info at all.
        main.exitDialog.dismiss();
        // Passing null removes the mobile entry altogether, and the dialog must still show.
        setNetwork(ConnectivityManager.TYPE_MOBILE, null);
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
    }

    /**
     * The drawer slides in computeScroll, which runs when a frame is drawn; Robolectric draws no
     * frames, so this draws one before it asks.
     */
    private static boolean drawerOpen(MainActivity main) {
        // Each draw runs computeScroll once; repeated calls from waitUntil move the slide on until
        // it ends.
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return ((DrawerLayout) main.findViewById(R.id.drawer)).isDrawerOpen(GravityCompat.START);
    }

    private MainActivity launchWithOneApp() throws Exception {
        serve(R.string.appsfileid, "[{\"name\":\"Clock\",\"iconId\":\"c\",\"appPackage\":\"com.example.clock\"}]");
        return launchMain();
    }

    private static void setNetwork(int type, NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any state but CONNECTED maps to the DISCONNECTED detail; with a null state the detail is
        // unused.
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // The arguments are detailed state, type, subtype 0, available true and state; a null
        // state clears that type's info.
        shadowOf(manager).setNetworkInfo(type, state == null ? null : ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
    }

    /** The action opens a VIEW intent for exactly this address. */
    private static void assertOpens(MainActivity main, String address, Runnable action) {
        action.run();
        // Reading the next started intent consumes it, so each call sees only what its own action
        // started.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(address, opened.getDataString());
    }
}
