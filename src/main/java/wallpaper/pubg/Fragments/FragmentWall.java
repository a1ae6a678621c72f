/*
 * Downloads a JSON list of wallpaper ids and shows it as a grid. WallLoadTask fetches the text on
 * a background thread; onLoaded then parses it with Gson on the main thread, reverses it, and
 * chooses a ViewFlipper child: the grid or the empty-state page. The first load starts in
 * onCreateView, and pull-to-refresh and the action button each show child 0 and start another
 * task. WallAdapter turns each id into a Glide image load from StoreUrls.downloadUrl and a tap
 * that opens ViewActivity. The toolbar menu opens store pages, the privacy policy or the drawer.
 */
package wallpaper.pubg.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.santalu.widget.AspectRatioImageView;
import com.wallpaper.pubg.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import wallpaper.pubg.MainActivity;
import wallpaper.pubg.ViewActivity;
import wallpaper.pubg.a.AdLoader;
import wallpaper.pubg.a.FavoriteDatabase;
import wallpaper.pubg.a.StoreUrls;

public class FragmentWall extends Fragment {

    View view;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycler;
    Button button;
    ViewFlipper flipper;
    Toolbar toolbar;

    /**
     * Ids in reversed download order, set by onLoaded and read live by WallAdapter.
     */
    ArrayList<String> wallpapers;

    FavoriteDatabase store;


    /**
     * Raw response body from the last fetch. It is written on the background thread and read in
     * onLoaded, which AsyncTask runs only after doInBackground has finished.
     */
    String json;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wall, container, false);
        store=new FavoriteDatabase(getActivity());

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each reload builds a new task because an AsyncTask instance can be executed only
                // once; child 0 stays shown until onLoaded picks child 1 or 2.
                flipper.setDisplayedChild(0);
                WallLoadTask task = new WallLoadTask();
                task.execute();
                // The swipe spinner is stopped right away, while the task is still running.
                swipeRefresh.setRefreshing(false);
            }
        });
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        button = (Button) view.findViewById(R.id.action);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setDisplayedChild(0);
                WallLoadTask task = new WallLoadTask();
                task.execute();
                swipeRefresh.setRefreshing(false);
            }
        });
        flipper = (ViewFlipper) view.findViewById(R.id.pager);
        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener((MainActivity) getActivity());

        toolbar.setTitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.menu_main);

        // Menu ids are checked with separate ifs, one after another, and the listener returns
        // false for every item.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.rate) {
                    try {
                        // Appends the package name to StoreUrls.appDetailsUrl. If no app can
                        // handle the intent, the catch shows a toast instead of letting the
                        // exception escape.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(StoreUrls.appDetailsUrl + getActivity().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }

                if (item.getItemId() == R.id.about) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(StoreUrls.developerUrl)));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
                // The home id opens the drawer through MainActivity.
                if (item.getItemId() == android.R.id.home) {
                        ((MainActivity) getActivity()).openDrawer();
                }
                if (item.getItemId() == R.id.privacy) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The target address comes from the privacy_policy string resource.
                    intent.setData(Uri.parse(getString(R.string.privacy_policy)));
                    startActivity(intent);
                }

                return false;
            }
        });

        WallLoadTask task = new WallLoadTask();
        task.execute();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * doInBackground runs fetch on a background thread, and onPostExecute runs onLoaded on the
     * main thread. The task carries no parameters or result; data passes through the json and
     * wallpapers fields.
     */
    private class WallLoadTask extends AsyncTask<Void, Void, Void> {

        Void fetch(Void... params) {
            try {
                // The request address is StoreUrls.downloadUrl followed by the pubgfileid string
                // resource, the same prefix the adapter uses for images.
                String urlStr = StoreUrls.downloadUrl+getString(R.string.pubgfileid);
                HttpURLConnection urlConnection = (HttpURLConnection) (new URL(urlStr).openConnection());
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
                String line = "";
                // readLine strips line breaks, so the body is joined into one line; JSON parses
                // the same without them.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                br.close();
                json = buffer.toString();
                Log.d("data", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onPreExecute() {
            super.onPreExecute();

        }
        void onLoaded(Void aVoid) {
            super.onPostExecute(aVoid);
            // Parsing into a raw ArrayList lets Gson choose each element's type, so the entries
            // are Strings only when the JSON array holds strings. A null json gives null, which
            // falls to the empty state.
            wallpapers = new Gson().fromJson(json, new ArrayList().getClass());
            // child 1 shows the list, child 2 the empty state
            if (wallpapers != null && wallpapers.size() > 0) {
                // Puts the last entry first: ["a","b","c"] is shown as c, b, a.
                Collections.reverse(wallpapers);
                WallAdapter adapter = new WallAdapter();
                recycler.setAdapter(adapter);
                flipper.setDisplayedChild(1);
            }
            else flipper.setDisplayedChild(2);

        }
        protected Void doInBackground(Void... params) {

            return fetch(params);
        }
        protected void onPostExecute(Void aVoid) {
           onLoaded(aVoid);
        }
    }

    class WallAdapter extends RecyclerView.Adapter {

        @Override
        public WallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.holder_wallpaper, parent, false);
            return new WallHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((WallHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Read live from the field, like bindHolder.
            return wallpapers.size();
        }

        void bindHolder(WallHolder wallHolder, final int position) {
            // Building the URL can throw MalformedURLException. In that case no image request is
            // made for the cell, but the click listener below is still set.
            try {
                Glide.with(getActivity())
                        .load(new URL(StoreUrls.downloadUrl+wallpapers.get(position)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false from both callbacks leaves Glide to put the
                                // image or error state on the target itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(wallHolder.image);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            wallHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id at the bound position goes to ViewActivity under "EXTRA_KEY", and an
                    // interstitial is requested from AdLoader after startActivity.
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("EXTRA_KEY", wallpapers.get(position));
                    startActivity(i);
                    AdLoader.showInterstitial(getActivity());
                }
            });

        }

        /**
         * Looks up the container, progress bar and image once per cell view, so binding needs no
         * further lookups.
         */
        class WallHolder extends RecyclerView.ViewHolder {

            AspectRatioImageView image;
            MaterialProgressBar progressBar;
            RelativeLayout container;

            public WallHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.rel_main);
                progressBar = (MaterialProgressBar) itemView.findViewById(R.id.compatImageView);
                image = (AspectRatioImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
