/*
 * Runs the main screen: a side drawer whose NavigationView switches a ViewFlipper between its
 * first and second child, opens store, developer and privacy-policy pages, and lists one entry per
 * app in LauncherActivity.appList. onCreate builds a reusable exit dialog holding a three-column
 * AdsAdapter grid and adds a banner from AdLoader when the network is up. It also picks the
 * starting flipper child from the POSITION extra. Back presses close the drawer first, then show
 * the exit dialog when online or require a second press when offline. App entries use their list
 * index as menu item id, which the default branch of onNavigationItemSelected maps back into
 * appList.
 */
package wallpaper.pubg;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wallpaper.pubg.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import wallpaper.pubg.a.AdLoader;
import wallpaper.pubg.a.StoreUrls;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    DrawerLayout drawer;
    NavigationView navigationView;
    public ViewFlipper flipper;
    RecyclerView adsList;
    LinearLayout adsContainer;
    /**
     * Built once in onCreate and reused; shown by onBackPressed only when the network is
     * available.
     */
    Dialog exitDialog;
    private TextView yesButton, noButton;

    // Replaces the scrollbar thumb of the navigation menu through reflection
    private void tintScrollbar(NavigationView navigationView) {
        if (navigationView != null) {
            // Assumes the NavigationView's first child is its NavigationMenuView.
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                try {
                    // mScrollCache is a private View field reached by reflection; if it is absent,
                    // null, or lacks the expected scrollBar member, the exception is caught below
                    // and the default thumb stays.
                    Field field = View.class.getDeclaredField("mScrollCache");
                    field.setAccessible(true);
                    Object scrollabilityCache = field.get(navigationMenuView); // Ta-da, mScrollCache instance retrieved
                    // Use scrollabilityCache to retrieve scrollbars field
                    Field scrollBarField = scrollabilityCache.getClass().getDeclaredField("scrollBar");
                    scrollBarField.setAccessible(true);
                    Object scrollBar = scrollBarField.get(scrollabilityCache);
                    // Looked up on the scroll bar's runtime class with a single Drawable
                    // parameter, then invoked with the white drawable resource.
                    Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", new Class[]{Drawable.class});
                    method.setAccessible(true);
                    method.invoke(scrollBar, getResources().getDrawable(R.drawable.color_white));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Adds one navigation entry per app in appList, or none when the list is null; each entry's
     * icon is filled in later, when Glide finishes loading it.
     */
    private void loadMenuIcons() {
        if(LauncherActivity.appList != null) {
            final Menu menu = navigationView.getMenu();
            for (int i = 0; i < LauncherActivity.appList.size(); i++) {
                Wallpaper wallpaper = LauncherActivity.appList.get(i);
                // Group R.id.group3, order 3, and item id equal to the list index i, e.g. the
                // third app gets id 2; the default branch of onNavigationItemSelected depends on
                // this id.
                MenuItem menuItem = menu.add(R.id.group3, i, 3, wallpaper.getName());

                Glide.with(this)
                        .asBitmap()
                        .load(StoreUrls.downloadUrl + wallpaper.getIconId())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                               Transition<? super Bitmap >
                                                  glideAnimation) {
                                // Wrapping the bitmap with the activity's resources gives it the
                                // screen density before it replaces the entry's icon.
                                BitmapDrawable icon = new BitmapDrawable(getResources(), resource);
                                menuItem.setIcon(icon);
                            }
                        });
                // The condensed title stores the package name; the click handler below looks the
                // app up by index instead.
                menuItem.setTitleCondensed(wallpaper.getAppPackage());
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        Log.d("itemid", String.valueOf(menuItem.getItemId()));

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                Log.d("onclick","call");
                drawer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.openDrawer(GravityCompat.START);
                    }
                },200);
                break;

            // Opens this app's own store page, closing the drawer first so it is not still open on
            // return.
            case R.id.rate:
                drawer.closeDrawer(GravityCompat.START);

                try {
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreUrls.appDetailsUrl + getPackageName()));
                    startActivity(marketLaunch);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.about:
                drawer.closeDrawer(GravityCompat.START);

                try {
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreUrls.developerUrl));
                    startActivity(marketLaunch);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;

            // Child 0 and child 1 of the flipper correspond to the fragment_wall and fragment_fav
            // entries.
            case R.id.fragment_wall:
                drawer.closeDrawer(GravityCompat.START);
                flipper.setDisplayedChild(0);
                break;
            case R.id.fragment_fav:
                drawer.closeDrawer(GravityCompat.START);
                flipper.setDisplayedChild(1);
                break;
            // Unlike the other entries, this one leaves the drawer open and opens the URL held in
            // the privacy_policy string resource.
            case R.id.privacy_policy:
                Log.d("call","Privacy");
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(getString(R.string.privacy_policy)));
                startActivity(webIntent);
                break;
            // Any other id is taken as an index into appList, as assigned in loadMenuIcons:
            // tapping the entry with id 2 opens the store page of appList.get(2).
            default:
                drawer.closeDrawer(GravityCompat.START);

                try {
                    Wallpaper wallpaper = LauncherActivity.appList.get(menuItem.getItemId());
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreUrls.appDetailsUrl + wallpaper.getAppPackage()));
                    startActivity(marketLaunch);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
        }

        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    public void openDrawer(){
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Copied from the POSITION extra in onCreate; 0 shows flipper child 0 and any other value
     * child 1.
     */
    int position;

    /**
     * An open drawer is closed first; otherwise the network check decides between the exit dialog
     * and the two-press offline exit.
     */
    @Override
    public void onBackPressed() {
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        }
        else{
            if(AdLoader.isNetworkAvailable(this)){
                exitDialog.show();
            }else{
                // The first offline press only increments the counter and shows a hint; a later
                // press, with the count at one or more, ends the process with System.exit(0).
                if(exitPressCount == 0){
                    exitPressCount++;
                    Toast.makeText(this, getString(R.string.pressAgainToExit), Toast.LENGTH_SHORT).show();
                }else if(exitPressCount >= 1){
                    System.exit(0);
                }
            }

        }
    }

    /**
     * Counts back presses made while offline, starting at 0.
     */
    int exitPressCount =0;

    /**
     * Registered on the DrawerLayout in onCreate, so a click on the drawer view opens the start
     * drawer.
     */
    @Override
    public void onClick(View view) {
        drawer.openDrawer(GravityCompat.START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the status bar and the recents-screen task colour use
        // colorPrimary; the null label and icon in TaskDescription leave those at their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ContextCompat.getColor(this, R.color.colorPrimary);
            getWindow().setStatusBarColor(color);

            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(null, null, color);
            setTaskDescription(taskDesc);
        }
        setContentView(R.layout.activity_main);

        exitDialog = new Dialog(this,R.style.WideDialog);
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.setContentView(R.layout.activity_exit);
        // Not cancelable, so back presses and outside taps do not dismiss it; only the Yes and No
        // buttons close it.
        exitDialog.setCancelable(false);
        yesButton = (TextView) exitDialog.findViewById(R.id.btnYes);
        noButton = (TextView) exitDialog.findViewById(R.id.btnNo);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // The dialog is dismissed before finish() so its window is not left attached to a
                // finishing activity.
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });

        // The ads grid lives inside the dialog's layout, so it is found through exitDialog rather
        // than the activity.
        adsList = (RecyclerView) exitDialog.findViewById(R.id.recycler_ads);
        adsList.setLayoutManager(new GridLayoutManager(this,3));
        adsList.setAdapter(new AdsAdapter(this));

        adsContainer = (LinearLayout) findViewById(R.id.frame_ads);

        // The banner is added only if the network is available at creation time; nothing here adds
        // it later.
        if(AdLoader.isNetworkAvailable(this)){
            Log.d("LoadAdd", "true");
            adsContainer.addView(AdLoader.loadBanner(this));
        }

        position = getIntent().getIntExtra("POSITION", 0);

        drawer = (DrawerLayout) findViewById(R.id.drawer);
        navigationView = (NavigationView) findViewById(R.id.navigation);

        // Passing null keeps each menu icon's own colours instead of applying the default tint,
        // which matters for the app icons loaded in loadMenuIcons.
        navigationView.setItemIconTintList(null);

        flipper = (ViewFlipper) findViewById(R.id.flip);
        navigationView.setNavigationItemSelectedListener(this);
        // Static menu items are inflated before loadMenuIcons appends the app entries.
        navigationView.inflateMenu(R.menu.menu_navigation);
        drawer.setOnClickListener(this);

        if(position==0) flipper.setDisplayedChild(0);
        else flipper.setDisplayedChild(1);

        loadMenuIcons();

        tintScrollbar(navigationView);
    }


    /**
     * Inflates the same navigation menu into the options menu, so its items are handled by
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_navigation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Mirrors the drawer actions without closing the drawer; the two page switches here first call
     * AdLoader.showInterstitial.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.rate:
                try {
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreUrls.appDetailsUrl + getPackageName()));
                    startActivity(marketLaunch);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy_policy:
                Log.d("call","Privacy");
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(getString(R.string.privacy_policy)));
                startActivity(webIntent);
                break;

            case R.id.about:
                try {
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreUrls.developerUrl));
                    startActivity(marketLaunch);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fragment_wall:
                // Show Interstitial Ad
                AdLoader.showInterstitial(this);
                flipper.setDisplayedChild(0);
                break;

            case R.id.fragment_fav:
                // Show Interstitial Ad
                AdLoader.showInterstitial(this);
                flipper.setDisplayedChild(1);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
