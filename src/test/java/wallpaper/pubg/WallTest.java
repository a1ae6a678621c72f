/*
 * Tests the wallpaper page's empty state and its two ways of loading the list again: the empty
 * state's button and pull to refresh. Each test starts with a list that yields nothing and waits
 * for flipper child 2. It then serves a list and waits for the grid at child 1.
 */
package wallpaper.pubg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import com.wallpaper.pubg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The wallpaper page. */
@RunWith(RobolectricTestRunner.class)
public class WallTest extends AppRun {

    @Test
    public void listThatCannotBeHadShowsEmptyStateWhoseButtonLoadsItNewestFirst() throws Exception {
        MainActivity main = launchMain();
        View page = page(main, "wall");
        ViewFlipper pager = page.findViewById(R.id.pager);
        // No wallpaper list is served, so the download fails and the page shows its empty state.
        waitUntil(() -> pager.getDisplayedChild() == 2);

        serveWallpapers(new String[]{"first", "second", "third"}, 0xff0000, 0x00ff00, 0x0000ff);
        page.findViewById(R.id.action).performClick();
        RecyclerView grid = page.findViewById(R.id.recycler);
        waitUntil(() -> pager.getDisplayedChild() == 1 && grid.getChildCount() == 3);
        // The ids are served as first, second, third, and the cells open them in reverse order,
        // newest first.
        assertEquals(asList("third", "second", "first"), idsOpenedByCells(main, grid));
    }

    @Test
    public void emptyListShowsEmptyStateAndPullToRefreshLoadsAgain() throws Exception {
        // An empty JSON array leads to the same empty state as a failed download.
        serve(R.string.pubgfileid, "[]");
        MainActivity main = launchMain();
        View page = page(main, "wall");
        ViewFlipper pager = page.findViewById(R.id.pager);
        waitUntil(() -> pager.getDisplayedChild() == 2);

        serveWallpapers(new String[]{"only"}, 0xff0000);
        // The listener is read from SwipeRefreshLayout's private mListener field by reflection and
        // called, as a finished swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipe))).onRefresh();
        RecyclerView grid = page.findViewById(R.id.recycler);
        waitUntil(() -> pager.getDisplayedChild() == 1 && grid.getChildCount() == 1);
    }
}
