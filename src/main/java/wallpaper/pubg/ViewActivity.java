/*
 * Shows one wallpaper full screen and offers favourite, set-as and share actions from a toolbar.
 * The id from the EXTRA_KEY extra is appended to StoreUrls.downloadUrl to load the image and also
 * used as the key in FavoriteDatabase. The stored favourite state picks the heart icon on open and
 * after each toggle. Set-as and share draw the PhotoView's current contents into a bitmap, write
 * it to images/share.png in the cache directory, and hand a FileProvider content URI to a chooser.
 * Each runs inside an AsyncTask that shows a non-cancelable progress dialog, and each toolbar
 * action first calls AdLoader.showInterstitial.
 */
package wallpaper.pubg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.wallpaper.pubg.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import wallpaper.pubg.Fragments.FragmentFavorite;
import wallpaper.pubg.a.AdLoader;
import wallpaper.pubg.a.FavoriteDatabase;
import wallpaper.pubg.a.StoreUrls;

public class ViewActivity extends AppCompatActivity  implements Toolbar.OnMenuItemClickListener {

    String imageId;
    PhotoView photoView;
    Toolbar toolbar;
    FavoriteDatabase favoriteStore;
    ProgressDialog progressDialog;
    /**
     * Visible until Glide reports the image is ready; also hidden through hideSpinner after set or
     * share.
     */
    MaterialProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From KitKat the layout extends under the system bars, and from Lollipop both bars are
        // transparent so the image shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        setContentView(R.layout.activity_detail);

        imageId = getIntent().getStringExtra("EXTRA_KEY");
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle(getString(R.string.pleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        favoriteStore = new FavoriteDatabase(this);

        photoView = (PhotoView) findViewById(R.id.image);
        progressBar = (MaterialProgressBar) findViewById(R.id.progress);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.inflateMenu(R.menu.menu_detail);
        toolbar.setOnMenuItemClickListener(this);

        // The heart icon reflects whether imageId is already stored in the favourites table.
        MenuItem item = toolbar.getMenu().findItem(R.id.fragment_fav);
        int favoriteIcon = favoriteStore.exists(getString(R.string.tablename), imageId) ? R.drawable.ic_favorite_checked : R.drawable.ic_favorite;
        item.setIcon(favoriteIcon);


        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Glide.with(this)
                .load(StoreUrls.downloadUrl + imageId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself; the progress bar
                        // stays visible in that case.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Enables the first toolbar item once the image is shown; the size check
                        // avoids getItem on an empty menu.
                        if(toolbar.getMenu().size() > 0)
                            toolbar.getMenu().getItem(0).setEnabled(true);

                        // False lets Glide go on to put the drawable into photoView.
                        return false;
                    }
                })
                .into(photoView);
    }

    /**
     * Both overrides only defer to the superclass; toolbar actions arrive through onMenuItemClick
     * instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false for every item; each action shows an interstitial before doing its work.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.fragment_fav:
                AdLoader.showInterstitial(this);
                boolean isFav = favoriteStore.exists(getString(R.string.tablename), imageId);
                if(isFav){
                    favoriteStore.removeById(imageId, R.string.removefromfavorite);
                    // The icon is recomputed from the database after the change rather than
                    // assumed, so it matches what was actually stored.
                    toolbar.getMenu().findItem(R.id.fragment_fav).setIcon(favoriteStore.exists(getString(R.string.tablename), imageId) ? R.drawable.ic_favorite_checked : R.drawable.ic_favorite);
                }
                else{
                    favoriteStore.save(imageId, R.string.addedtofavorite);
                    toolbar.getMenu().findItem(R.id.fragment_fav).setIcon(favoriteStore.exists(getString(R.string.tablename), imageId) ? R.drawable.ic_favorite_checked : R.drawable.ic_favorite);
                }

                // Refreshes the favourites list through the static FragmentFavorite.instance so it
                // reflects the toggle.
                FragmentFavorite.instance.refresh();
                break;
            case R.id.set:
                AdLoader.showInterstitial(this);

                // onPreExecute shows the dialog on the main thread, doInBackground runs
                // setAsWallpaper on a worker thread, and onPostExecute dismisses the dialog back
                // on the main thread.
                new AsyncTask<Void, Void, Void>(){

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        setAsWallpaper();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        progressDialog.dismiss();
                    }
                }.execute();
                break;
            case R.id.share:
                AdLoader.showInterstitial(this);

                new AsyncTask<Void, Void, Void>(){

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // captureView draws the view as currently displayed, including any zoom or
                        // pan, so that is what gets shared.
                        shareBitmap(ViewActivity.this,captureView(photoView));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        progressDialog.dismiss();
                    }
                }.execute();

                break;
            case android.R.id.home:
                AdLoader.showInterstitial(this);
                onBackPressed();
                break;
        }
        return false;

    }

    /**
     * The bitmap takes the view's current size at 4 bytes per pixel in ARGB_8888, e.g. 1080 x 1920
     * gives 8,294,400 bytes; createBitmap throws IllegalArgumentException if the view has not been
     * laid out and either size is 0.
     */
    private static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Write errors are only printed, and the method then shares whatever file is at that path; the
     * share text is the app name and its store link on two lines.
     */
    public void shareBitmap(Context context, Bitmap bitmap) {
        File cachePath = new File(context.getCacheDir(), "images");
        try
        {
            cachePath.mkdirs();
            OutputStream stream = new FileOutputStream(cachePath + "/share.png"); // overwrites this image every time
            // The quality argument 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        File imagePath = new File(cachePath, "share.png");
        // getUriForFile throws IllegalArgumentException unless this authority matches a
        // FileProvider registered by the app whose paths cover the cache images directory.
        Uri imageUri = FileProvider.getUriForFile(context, "pubg.pubgwallpaper", imagePath);
        if (imageUri != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // FileProvider derives the type from the file extension, so a .png file gives
            // image/png.
            shareIntent.setDataAndType(imageUri, context.getContentResolver().getType(imageUri));
            // The grant lets the receiving app read the content URI without broader storage
            // access.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String Application_name = context.getString(R.string.app_name);
            String appLink = StoreUrls.appDetailsUrl + context.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, Application_name+"\n"+appLink);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            context.startActivity(Intent.createChooser(shareIntent, "Share image"));
        }
        runOnUiThread(hideSpinner);
    }

    /**
     * Renders photoView the same way as captureView and writes it to the same cache file, so
     * set-as and share overwrite each other's image.
     */
    public void setAsWallpaper(){
        Bitmap bitmap = Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        photoView.draw(canvas);

        File cachePath = new File(getCacheDir(), "images");
        try
        {
            cachePath.mkdirs();
            OutputStream stream = new FileOutputStream(cachePath + "/share.png"); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        File imagePath = new File(cachePath, "share.png");
        Uri imageUri = FileProvider.getUriForFile(ViewActivity.this, "wallpaper.pubg", imagePath);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(imageUri,"image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(intent, "Set as:"));
        runOnUiThread(hideSpinner);
    }

    /** Share and set run on a background task; the spinner can change only on the main thread. */
    private final Runnable hideSpinner = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };
}
