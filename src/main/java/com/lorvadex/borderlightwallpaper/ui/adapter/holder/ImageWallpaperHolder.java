/*
 * Binds one wallpaper grid item: the title, a thumbnail loaded by Glide, and a heart icon for
 * favourites. Favourite state lives in the DBHelper from BaseApplication. The icon is read from it
 * on each bind, and a tap adds or removes the wallpaper by id, then reads the state again to
 * redraw the icon.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.offline.DBHelper;
import com.lorvadex.borderlightwallpaper.ui.adapter.AdapterItemClickListener;

public class ImageWallpaperHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from BaseApplication once per holder, when the holder is constructed.
     */
    private final DBHelper dbHelper = BaseApplication.getDbHelper();

    ImageView mWallpaperView, mIsFavorite;
    TextView mWallpaperTitle;

    public ImageWallpaperHolder(View itemView) {
        super(itemView);
        mWallpaperView = itemView.findViewById(R.id.viewWallpaper);
        mWallpaperTitle = itemView.findViewById(R.id.tvWallpaperTitle);
        mIsFavorite = itemView.findViewById(R.id.ivIsFavorite);
    }

    public void bindView(ImageWallpaper wallpaper, int position, AdapterItemClickListener<ImageWallpaper> listener) {
        // The wallpaper and position are captured at bind time and passed to the adapter's
        // listener when the image is tapped.
        mWallpaperView.setOnClickListener(view -> listener.onClicked(wallpaper, position));
        mWallpaperTitle.setText(wallpaper.getTitle());
        // Only the thumbnail URL is loaded here. Quality 80 is used if Glide re-encodes for its
        // cache, and the AUTOMATIC strategy picks what to cache from the data source.
        Glide.with(itemView.getContext())
                .asBitmap()
                .priority(Priority.HIGH)
                .encodeQuality(80)
                .load(wallpaper.getThumbnail())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(mWallpaperView);
        // Must run on every bind: without it a recycled view would keep the heart state of
        // whatever item it showed before.
        mIsFavorite.setImageResource(dbHelper.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
        mIsFavorite.setOnClickListener(view -> {
            // Toggles against the stored state at tap time: an id already stored is removed,
            // anything else is added with the whole wallpaper object.
            if (dbHelper.isFavorite(wallpaper.getId())) dbHelper.removeFavorite(wallpaper.getId());
            else {
                dbHelper.addFavorite(wallpaper);
            }
            // The icon is derived from a fresh query rather than set to the expected value, so a
            // write that did not stick leaves the icon unchanged.
            mIsFavorite.setImageResource(dbHelper.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
        });
    }
}
