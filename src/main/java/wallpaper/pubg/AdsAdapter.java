/*
 * Fills a grid with the apps in the shared LauncherActivity.appList. Each cell shows the app's
 * name and loads its icon from StoreUrls.downloadUrl plus the icon id. Tapping a cell opens the
 * store page built from StoreUrls.appDetailsUrl plus the package name. The list is read directly
 * on every count, bind and click rather than copied, so it must be non-null whenever the
 * RecyclerView queries the adapter.
 */
package wallpaper.pubg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wallpaper.pubg.R;

import wallpaper.pubg.a.StoreUrls;

/**
 * Declared with the raw adapter type, so holders arrive as plain ViewHolders and onBindViewHolder
 * casts them back.
 */
public class AdsAdapter extends RecyclerView.Adapter {

    Context context;
    public AdsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return LauncherActivity.appList.size();
    }

    /**
     * The view type is ignored, so every cell uses the same layout; attachToRoot is false because
     * the RecyclerView adds the view itself.
     */
    public AdViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ads_layout, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AdViewHolder instances.
        bind((AdViewHolder) viewHolder, position);
    }

    class AdViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title;
        LinearLayout container;

        public AdViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            container = (LinearLayout) itemView.findViewById(R.id.lin_ads);
        }
    }

    /**
     * Glide delivers the icon asynchronously into a SimpleTarget, so the ImageView is set only
     * once the bitmap arrives; the click listener reads appList at index i when tapped, not at
     * bind time.
     */
    public void bind(final AdViewHolder holder, final int i){
        holder.title.setText(LauncherActivity.appList.get(i).getName());
        Glide.with(context)
                .asBitmap()
                .load(StoreUrls.downloadUrl + LauncherActivity.appList.get(i).getIconId())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        holder.icon.setImageBitmap(resource);
                    }
                });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreUrls.appDetailsUrl + LauncherActivity.appList.get(i).getAppPackage()));
                    context.startActivity(marketLaunch);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
