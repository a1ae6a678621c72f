/*
 * Shared base for the Robolectric tests. Before each test a LocalDrive serves the temporary
 * folder, and StoreUrls.downloadUrl is pointed at it, so the app's downloads read files that the
 * test writes under the ids the app asks for. launch follows the launcher to the activity that it
 * opens. waitUntil pumps the main looper while downloads run on other threads. After each test the
 * drive is closed and static state is cleared.
 */
package wallpaper.pubg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wallpaper.pubg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import drive.LocalDrive;
import wallpaper.pubg.a.AdLoader;
import wallpaper.pubg.a.StoreUrls;

/**
 * Base of the app tests: each test serves files that it writes into a temporary folder through
 * the local download server, and starts the app as Android does.
 */
public abstract class AppRun {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private LocalDrive drive;

    @Before
    public void startDrive() throws IOException {
        drive = new LocalDrive(served.getRoot());
        StoreUrls.downloadUrl = drive.downloadUrl();
    }

    /** Static state outlives a test in Robolectric's sandbox: the next app must make its own. */
    @After
    public void stopDrive() {
        // Glide keeps a singleton with its cache and threads; tearing it down keeps one test's
        // images out of the next.
        Glide.tearDown();
        drive.close();
        AdLoader.interstitialAd = null;
        LauncherActivity.appList = null;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The file name is the resource's value, the same id that the app appends to downloadUrl:
     * pubgfileid serves the wallpaper list and appsfileid the app list.
     */
    protected void serve(int idResource, String json) throws IOException {
        Files.write(new File(served.getRoot(), app().getString(idResource)).toPath(),
                json.getBytes(StandardCharsets.UTF_8));
    }

    protected void serveImage(String id, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", new File(served.getRoot(), id));
    }

    /** Serves a wallpaper list of these ids with an image for each, in the colours given. */
    protected void serveWallpapers(String[] ids, int... colours) throws IOException {
        // Gson writes the ids as a JSON array of strings, such as ["a","b"]. colours needs one
        // value per id, or the loop throws.
        serve(R.string.pubgfileid, new Gson().toJson(ids));
        for (int i = 0; i < ids.length; i++) {
            serveImage(ids[i], colours[i]);
        }
    }

    /** Starts the manifest's launcher activity and follows it to the activity that it opens. */
    protected static Activity launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity launcher = start(launch);
        // The launcher downloads on another thread; isFinishing turns true only after
        // onPostExecute has run on the pumped looper.
        waitUntil(launcher::isFinishing);
        return start(shadowOf(launcher).getNextStartedActivity());
    }

    protected static MainActivity launchMain() throws Exception {
        return (MainActivity) launch();
    }

    /** Waits for the next activity that this one starts, from any thread. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the one-element array keeps
        // the value that the lambda found.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent's component picks the class; setup takes the activity through create, start
        // and resume and makes it visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The root view of MainActivity's page with this fragment tag ("wall" or "favorite"). */
    protected static View page(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps each cell of a wallpaper grid in turn: the ids that the viewer is opened with. */
    protected static List<String> idsOpenedByCells(Activity activity, RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // performClick runs the listener at once, and each read consumes that cell's intent,
            // so the ids come in cell order.
            grid.getChildAt(i).performClick();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(ViewActivity.class.getName(), viewer.getComponent().getClassName());
            ids.add(viewer.getStringExtra("EXTRA_KEY"));
        }
        return ids;
    }

    /**
     * Runs the main looper, its clock moving on as real time does (layout waits for frames),
     * until the condition holds, while downloads finish on other threads.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertEquals("timed out waiting", true, System.currentTimeMillis() < end);
            // idleFor moves the paused looper's clock 20 ms and runs what falls due, and sleep
            // gives the download threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
