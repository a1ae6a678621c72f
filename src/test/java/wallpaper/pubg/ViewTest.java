/*
 * Tests ViewActivity, which a tapped cell opens with the cell's id. It loads the served image, and
 * its heart saves or removes that id while the favourites page follows. Set and share write the
 * image to images/share.png in the cache and offer it through a chooser, each under its own
 * content URI authority. viewerShowing waits until the first menu item is enabled, as it is once
 * the image shows.
 */
package wallpaper.pubg;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.wallpaper.pubg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import wallpaper.pubg.a.FavoriteDatabase;

/** The viewer that a tapped cell opens, and its toolbar. */
@RunWith(RobolectricTestRunner.class)
public class ViewTest extends AppRun {

    @Test
    public void tappedCellOpensViewerThatShowsTheImage() throws Exception {
        serveWallpapers(new String[]{"green"}, 0x00ff00);
        ViewActivity viewer = openViewer(launchMain());

        ImageView image = viewer.findViewById(R.id.image);
        waitUntil(() -> image.getDrawable() != null);
        // Once the image is shown, the progress view is gone.
        assertEquals(View.GONE, viewer.findViewById(R.id.progress).getVisibility());
        Menu menu = menu(viewer);
        assertTrue(menu.getItem(0).isEnabled());
        // The plain heart means that the id is not yet a favourite.
        assertEquals(R.drawable.ic_favorite, iconOf(menu));
    }

    @Test
    public void heartSavesThenRemovesTheIdAndRefreshesTheFavouritesPage() throws Exception {
        serveWallpapers(new String[]{"pink"}, 0xff88aa);
        MainActivity main = launchMain();
        ViewFlipper favourites = page(main, "favorite").findViewById(R.id.pager);
        // With nothing stored, the favourites page starts on its empty state, child 2.
        waitUntil(() -> favourites.getDisplayedChild() == 2);
        Menu menu = menu(openViewer(main));

        // The heart uses the id R.id.fragment_fav, the same as the drawer's favourites entry.
        menu.performIdentifierAction(R.id.fragment_fav, 0);
        assertEquals(app().getString(R.string.addedtofavorite), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_checked, iconOf(menu));
        assertEquals(singletonList("pink"), new FavoriteDatabase(app()).getAllIds());
        // The favourites page updates without being opened, moving to its grid at child 1.
        waitUntil(() -> favourites.getDisplayedChild() == 1);

        menu.performIdentifierAction(R.id.fragment_fav, 0);
        assertEquals(app().getString(R.string.removefromfavorite), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, iconOf(menu));
        assertNull(new FavoriteDatabase(app()).getAllIds());
        waitUntil(() -> favourites.getDisplayedChild() == 2);
    }

    @Test
    public void setAsWallpaperOffersTheSavedImageToAnAttachDataChooser() throws Exception {
        ViewActivity viewer = viewerShowing("blue");

        menu(viewer).performIdentifierAction(R.id.set, 0);
        // The chooser starts only after the image file is written, so nextStarted waits for it;
        // chosen unwraps the offered intent.
        Intent offer = chosen(nextStarted(viewer));
        assertEquals(Intent.ACTION_ATTACH_DATA, offer.getAction());
        assertEquals("wallpaper.pubg", offer.getData().getAuthority());
        // The read grant lets the chosen app open the content URI.
        assertTrue((offer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(viewer.getCacheDir(), "images/share.png").length() > 0);
    }

    @Test
    public void shareSendsTheSavedImageWithTheAppNameAndStoreLink() throws Exception {
        ViewActivity viewer = viewerShowing("blue");

        menu(viewer).performIdentifierAction(R.id.share, 0);
        Intent send = chosen(nextStarted(viewer));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("pubg.pubgwallpaper", send.getData().getAuthority());
        assertEquals("image/png", send.getType());
        // The data and the stream extra carry the same URI.
        assertEquals(send.getData(), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Wallpapers\nhttps://play.google.com/store/apps/details?id=com.wallpaper.pubg",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(viewer.getCacheDir(), "images/share.png").length() > 0);

        // Share while the image is still loading: the spinner still shows, and the task ends.
        serve(R.string.pubgfileid, "[\"unserved\"]");
        ViewActivity loading = openViewer(launchMain());
        menu(loading).performIdentifierAction(R.id.share, 0);
        nextStarted(loading);
        // The progress dialog still closes when the share ends, even though no image arrived.
        waitUntil(() -> !loading.progressDialog.isShowing());
        assertEquals(View.GONE, loading.findViewById(R.id.progress).getVisibility());
    }

    /** Taps the first wallpaper cell and starts the viewer that it asks for. */
    static ViewActivity openViewer(MainActivity main) throws Exception {
        RecyclerView grid = page(main, "wall").findViewById(R.id.recycler);
        waitUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        // The cell click only records the viewer intent; start builds the activity from it.
        return (ViewActivity) start(shadowOf(main).getNextStartedActivity());
    }

    private ViewActivity viewerShowing(String id) throws Exception {
        serveWallpapers(new String[]{id}, 0x0000ff);
        ViewActivity viewer = openViewer(launchMain());
        waitUntil(() -> menu(viewer).getItem(0).isEnabled());
        return viewer;
    }

    private static Menu menu(ViewActivity viewer) {
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
    }

    private static int iconOf(Menu menu) {
        // getCreatedFromResId gives the drawable resource that the icon came from, so the heart's
        // state compares as an id.
        return shadowOf(menu.findItem(R.id.fragment_fav).getIcon()).getCreatedFromResId();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the intent that it offers in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
