/*
 * Tests the handover from LauncherActivity to MainActivity. A served app list reaches the drawer,
 * after its five fixed entries, and the exit dialog's grid, each with icons. No list leaves
 * appList empty and the drawer with its fixed entries only. A POSITION extra picks the page shown
 * first.
 */
package wallpaper.pubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.wallpaper.pubg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import wallpaper.pubg.a.AdLoader;

@RunWith(RobolectricTestRunner.class)
/** The start, from the launcher to the main screen. */
public class StartTest extends AppRun {

    @Test
    public void launcherHandsTheMakersAppsToTheDrawerAndTheExitGrid() throws Exception {
        // Two apps whose iconIds c and n are served as images below, so both places can load their
        // icons.
        serve(R.string.appsfileid, "[{\"name\":\"Clock\",\"iconId\":\"c\",\"appPackage\":\"com.example.clock\"},"
                + "{\"name\":\"Notes\",\"iconId\":\"n\",\"appPackage\":\"com.example.notes\"}]");
        serveImage("c", 0xffa000);
        serveImage("n", 0x7b1fa2);
        MainActivity main = launchMain();

        // Launching sets AdLoader.interstitialAd, which AppRun clears after each test.
        assertNotNull(AdLoader.interstitialAd);
        assertEquals(0, ((ViewFlipper) main.findViewById(R.id.flip)).getDisplayedChild());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.frame_ads)).getChildCount());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
        // Seven items: five fixed entries, wallpapers at 0 through privacy policy at 4, then one
        // per app in list order.
        assertEquals(7, menu.size());
        assertEquals(R.id.fragment_wall, menu.getItem(0).getItemId());
        assertEquals(R.id.privacy_policy, menu.getItem(4).getItemId());
        assertEquals("Clock", menu.getItem(5).getTitle());
        assertEquals("Notes", menu.getItem(6).getTitle());
        // Titles are set at once, but icons come from downloads and are waited for.
        waitUntil(() -> menu.getItem(5).getIcon() != null && menu.getItem(6).getIcon() != null);
        main.onBackPressed();
        RecyclerView grid = main.exitDialog.findViewById(R.id.recycler_ads);
        // A drawable in child 1 shows that the second app's icon reached the exit grid too.
        waitUntil(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_icon)).getDrawable() != null);
    }

    @Test
    public void appListThatCannotBeHadLeavesTheFixedEntriesAndAnEmptyExitGrid() throws Exception {
        // Nothing is served under appsfileid, so the download fails and the launcher sets an empty
        // list.
        MainActivity main = launchMain();

        assertEquals(0, LauncherActivity.appList.size());
        assertEquals(5, ((NavigationView) main.findViewById(R.id.navigation)).getMenu().size());
        main.onBackPressed();
        waitUntil(main.exitDialog::isShowing);
        assertEquals(0, ((RecyclerView) main.exitDialog.findViewById(R.id.recycler_ads)).getChildCount());
    }

    @Test
    public void positionOtherThanZeroOpensTheFavouritesPage() throws Exception {
        // MainActivity is started without the launcher, so appList is set here as the launcher
        // would set it.
        LauncherActivity.appList = new ArrayList<>();
        // POSITION 1 shows flipper child 1, the favourites page.
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class).putExtra("POSITION", 1));

        assertEquals(1, ((ViewFlipper) main.findViewById(R.id.flip)).getDisplayedChild());
    }
}
