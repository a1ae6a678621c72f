/*
 * Fetches a JSON app list over HTTP on a background thread, parses it with Gson into appList, then
 * starts MainActivity and finishes itself. onCreate only starts the task. doInBackground returns
 * null on any failure. onPostExecute runs on the main thread and turns null into an empty list
 * before MainActivity starts, so appList is never null once MainActivity runs.
 */
package wallpaper.pubg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wallpaper.pubg.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import wallpaper.pubg.a.StoreUrls;

/**
 * Launcher: downloads the maker's app list into appList, then opens MainActivity and finishes.
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Read by MainActivity's drawer and by AdsAdapter; empty when the list can't be had.
     */
    public static ArrayList<Wallpaper> appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so nothing is shown until the task's onPostExecute moves on.
        new AppListTask().execute();
    }

    private class AppListTask extends AsyncTask<Void, Void, ArrayList<Wallpaper>> {

        @Override
        protected ArrayList<Wallpaper> doInBackground(Void... params) {
            try {
                // The file id is appended straight to downloadUrl, so downloadUrl must end where
                // an id belongs.
                String urlStr = StoreUrls.downloadUrl + getString(R.string.appsfileid);
                HttpURLConnection urlConnection = (HttpURLConnection) (new URL(urlStr).openConnection());
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                br.close();
                // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson
                // builds Wallpaper objects. An empty body makes Gson return null, which is handled
                // like a failure.
                return new Gson().fromJson(buffer.toString(), new TypeToken<ArrayList<Wallpaper>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // Network errors, HTTP error statuses and bad JSON all end here; null tells
                // onPostExecute that no list was had.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Wallpaper> apps) {
            appList = apps != null ? apps : new ArrayList<Wallpaper>();
            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
            // AppRun.launch waits on isFinishing, which turns true here.
            finish();
        }
    }
}
