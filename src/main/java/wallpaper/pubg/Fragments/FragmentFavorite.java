/*
 * Shows the wallpapers the user marked as favourite. onCreateView wires the views and the menu,
 * then loadFavourites reads the stored ids from FavoriteDatabase. Two seconds later it picks a
 * ViewFlipper child: either the grid fed by FavoriteAdapter or the empty-state page. Each grid
 * cell loads its image with Glide from StoreUrls.downloadUrl plus the id, and opens ViewActivity
 * when tapped. The static instance field lets other code reach the live fragment through
 * Refreshable and reload the list.
 */
package wallpaper.pubg.Fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.santalu.widget.AspectRatioImageView;
import com.wallpaper.pubg.R;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import wallpaper.pubg.MainActivity;
import wallpaper.pubg.Refreshable;
import wallpaper.pubg.ViewActivity;
import wallpaper.pubg.a.AdLoader;
import wallpaper.pubg.a.FavoriteDatabase;
import wallpaper.pubg.a.StoreUrls;

public class FragmentFavorite extends Fragment implements Refreshable {

    View view;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycler;
    Button button;
    ViewFlipper flipper;
    FavoriteDatabase store;
    /**
     * Ids as returned by FavoriteDatabase.getAllIds; the adapter keeps no copy and reads this
     * field on every call.
     */
    ArrayList<String> favourites;
    Toolbar toolbar;
    TextView titleText,subtitleText;
    /**
     * Holds the fragment whose view was created most recently, so a caller with only this
     * reference reloads that fragment's list via refresh.
     */
    public static Refreshable instance;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wall, container, false);
        store=new FavoriteDatabase(getActivity());
        instance=this;
        titleText=(TextView)view.findViewById(R.id.title);
        subtitleText=(TextView)view.findViewById(R.id.subtitle);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        button = (Button) view.findViewById(R.id.action);
        flipper = (ViewFlipper) view.findViewById(R.id.pager);

        // Pull-to-refresh is turned off here; the list reloads only through the first load below,
        // the clear item, or refresh.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);

        button.setText(getString(R.string.gotoimage));
        titleText.setText(getString(R.string.noimagefound));
        subtitleText.setText(getString(R.string.nofavouriteimagefound));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).flipper.setDisplayedChild(0);
            }
        });


        flipper = (ViewFlipper) view.findViewById(R.id.pager);
        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener((MainActivity) getActivity());
        toolbar.setTitle(R.string.favorite);
        toolbar.inflateMenu(R.menu.menu_favorite);
        toolbar.getMenu().getItem(0).setEnabled(true);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.clear) {
                    // Passes a string resource id to the store's clear call, then reloads so the
                    // shown page matches what the store now holds.
                    store.clearAll(R.string.deletedsuccessfully);
                    loadFavourites();
                }
                // Returning true marks every item click as handled, including items other than
                // clear.
                return true;
            }
        });
        loadFavourites();

        return view;
    }

    public void loadFavourites(){
        favourites=store.getAllIds();
        // The ids are read at once, but the page switch waits 2000 ms. new Handler() binds to the
        // calling thread's Looper, so this must run on a thread that has one, as onCreateView and
        // the menu callback do.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // child 1 shows the list, child 2 the empty state
                if (favourites != null && favourites.size() > 0) {
                    FavoriteAdapter adapter = new FavoriteAdapter();
                    recycler.setAdapter(adapter);
                    flipper.setDisplayedChild(1);
                } else {
                    flipper.setDisplayedChild(2);
                }
            }
        }, 2000);
    }

    @Override
    public void refresh() {
        loadFavourites();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    class FavoriteAdapter extends RecyclerView.Adapter {

        @Override
        public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.holder_wallpaper, parent, false);
            return new FavoriteHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FavoriteHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Reads the live field, so the count follows whatever list loadFavourites stored last.
            return favourites.size();
        }

        void bindHolder(FavoriteHolder wallHolder, final int position) {
            // The URL is plain concatenation: id "x1" loads StoreUrls.downloadUrl + "x1". Both
            // listener methods return false, so Glide still sets the image or error state on the
            // target itself.
            Glide.with(getActivity())
                    .load(StoreUrls.downloadUrl + favourites.get(position))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(wallHolder.image);
            // position is captured when the cell is bound, so a tap opens the id at that index at
            // bind time; ViewActivity receives it under "EXTRA_KEY".
            wallHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLoader.showInterstitial(getActivity());
                        Intent i = new Intent(getActivity(), ViewActivity.class);
                        i.putExtra("EXTRA_KEY", favourites.get(position));
                        startActivity(i);
                    AdLoader.showInterstitial(getActivity());
                }
            });

        }

        /**
         * Looks up the container, progress bar and image once, when the cell view is created, so
         * binding needs no further lookups.
         */
        class FavoriteHolder extends RecyclerView.ViewHolder {

            AspectRatioImageView image;
            MaterialProgressBar progressBar;
            RelativeLayout container;

            public FavoriteHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.rel_main);
                progressBar = (MaterialProgressBar) itemView.findViewById(R.id.compatImageView);
                image = (AspectRatioImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
