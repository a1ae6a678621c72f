package wallpaper.pubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.wallpaper.pubg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a tapped cell opens the viewer, which shows the image. */
@RunWith(RobolectricTestRunner.class)
public class ViewTest extends AppRun {

    @Test
    public void tappedCellOpensViewerThatShowsTheImage() throws Exception {
        serveWallpapers(new String[]{"green"}, 0x00ff00);
        ViewActivity viewer = openViewer(launchMain());

        ImageView image = viewer.findViewById(R.id.image);
        waitUntil(() -> image.getDrawable() != null);
        assertEquals(View.GONE, viewer.findViewById(R.id.progress).getVisibility());
        Menu menu = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.getItem(0).isEnabled());
        assertEquals(R.drawable.ic_favorite,
                shadowOf(menu.findItem(R.id.fragment_fav).getIcon()).getCreatedFromResId());
    }

    /** Taps the first wallpaper cell and starts the viewer that it asks for. */
    static ViewActivity openViewer(MainActivity main) throws Exception {
        RecyclerView grid = page(main, "wall").findViewById(R.id.recycler);
        waitUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        return (ViewActivity) start(shadowOf(main).getNextStartedActivity());
    }
}
