/*
 * Runs the app against the fixed sample folder instead of a temporary one. It waits until the
 * wallpaper grid shows images and the last drawer entry has its icon, then prints and draws the
 * screen. The class doesn't extend AppRun, so it sets downloadUrl itself and calls AppRun's static
 * helpers. The try block closes the server even if a step fails. NATIVE graphics mode makes
 * Robolectric draw real pixels into the saved picture.
 */
package wallpaper.pubg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.wallpaper.pubg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import drive.LocalDrive;
import wallpaper.pubg.a.StoreUrls;

/**
 * The start, not a test: runs the app as Android does (MyApplication, then the launcher
 * activity) against the sample downloads in stubs/server/sample, prints what the main screen
 * shows and saves target/start.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so it is made absolute before LocalDrive
        // gets it.
        try (LocalDrive drive = new LocalDrive(new File("stubs/server/sample").getAbsoluteFile())) {
            StoreUrls.downloadUrl = drive.downloadUrl();
            MainActivity main = AppRun.launchMain();
            RecyclerView grid = AppRun.page(main, "wall").findViewById(R.id.recycler);
            Menu drawer = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
            // Icons arrive after titles and cells, so the wait covers images and the last drawer
            // icon.
            AppRun.waitUntil(() -> grid.getChildCount() > 0 && imagesShown(grid)
                    && drawer.getItem(drawer.size() - 1).getIcon() != null);

            System.out.println("Drawer entries:");
            for (int i = 0; i < drawer.size(); i++) {
                System.out.println("  " + drawer.getItem(i).getTitle());
            }
            System.out.println("Wallpaper cells (the id each one opens):");
            for (String id : AppRun.idsOpenedByCells(main, grid)) {
                System.out.println("  " + id);
            }

            View screen = main.getWindow().getDecorView();
            // The bitmap takes the laid-out window size from setup; a zero size would make
            // createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as target/start.png");
        }
    }

    /**
     * An empty grid also returns true, which is why the caller checks the child count first.
     */
    private static boolean imagesShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
