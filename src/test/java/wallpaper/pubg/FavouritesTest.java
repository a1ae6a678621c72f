/*
 * Tests the favourites page and FavoriteDatabase. The first test stores ids directly, launches the
 * app and opens the page from the drawer. It then checks order, clearing and the empty state's
 * button. The other two tests use only the store.
 */
package wallpaper.pubg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewFlipper;

import com.wallpaper.pubg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wallpaper.pubg.a.FavoriteDatabase;

/** The favourites page, and the store that it lists. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppRun {

    @Test
    public void pageListsStoredIdsNewestFirstOpensThemAndClears() throws Exception {
        FavoriteDatabase store = new FavoriteDatabase(app());
        store.save("older", 0);
        // The pause keeps the two saves apart in time, so the newest-first order checked below
        // can't hinge on a tie.
        Thread.sleep(5);
        store.save("newer", 0);
        MainActivity main = launchMain();
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.fragment_fav, 0);
        View page = page(main, "favorite");
        ViewFlipper pager = page.findViewById(R.id.pager);
        RecyclerView grid = page.findViewById(R.id.recycler);
        // Child 1 of the page's flipper is the grid; both cells must be laid out before they are
        // tapped.
        waitUntil(() -> pager.getDisplayedChild() == 1 && grid.getChildCount() == 2);
        assertEquals(asList("newer", "older"), idsOpenedByCells(main, grid));

        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.clear, 0);
        assertEquals(app().getString(R.string.deletedsuccessfully), ShadowToast.getTextOfLatestToast());
        // After clearing, getAllIds gives null, not an empty list.
        assertNull(store.getAllIds());
        // Child 2 is the empty state, which holds the action button used below.
        waitUntil(() -> pager.getDisplayedChild() == 2);

        ViewFlipper mainPages = main.findViewById(R.id.flip);
        assertEquals(1, mainPages.getDisplayedChild());
        // On the empty favourites page, the button moves MainActivity's flipper from favourites at
        // 1 back to wallpapers at 0.
        page.findViewById(R.id.action).performClick();
        assertEquals(0, mainPages.getDisplayedChild());
    }

    @Test
    public void savingAnIdAgainKeepsOneRowAndMovesItFirst() throws Exception {
        FavoriteDatabase store = new FavoriteDatabase(app());
        store.save("a", 0);
        Thread.sleep(5);
        store.save("b", 0);
        Thread.sleep(5);
        // Saving a again leaves one row for it, now the newest, so the order becomes a then b.
        store.save("a", 0);

        assertEquals(asList("a", "b"), store.getAllIds());
    }

    @Test
    public void removingOneIdKeepsTheOthers() {
        FavoriteDatabase store = new FavoriteDatabase(app());
        store.save("a", 0);
        store.save("b", 0);
        store.removeById("a", 0);

        assertEquals(asList("b"), store.getAllIds());
        // exists takes the table name from the tablename resource.
        assertEquals(false, store.exists(app().getString(R.string.tablename), "a"));
    }
}
