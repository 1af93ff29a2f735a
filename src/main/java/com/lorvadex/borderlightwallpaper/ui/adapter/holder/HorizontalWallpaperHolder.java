/*
 * Binds one wallpaper card with a title, a thumbnail and a favourite toggle. The favourite state
 * is not kept in the holder but in the DBHelper taken from BaseApplication. The icon is read from
 * that store on bind and again after each toggle, so it shows what the store reports.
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

public class HorizontalWallpaperHolder extends RecyclerView.ViewHolder {

    ImageView mWallpaperView,mIsFavorite;
    TextView mWallpaperTitle;

    /**
     * Taken once, when the holder is built, and used for every later bind and click.
     */
    private final DBHelper dbHelper = BaseApplication.getDbHelper();

    public HorizontalWallpaperHolder(View itemView) {
        super(itemView);
        mWallpaperView = itemView.findViewById(R.id.viewWallpaper);
        mWallpaperTitle = itemView.findViewById(R.id.tvWallpaperTitle);
        mIsFavorite = itemView.findViewById(R.id.ivIsFavorite);
    }

    public void setView(ImageWallpaper wallpaper,int position,AdapterItemClickListener<ImageWallpaper> listener) {
        mWallpaperView.setOnClickListener(view -> listener.onClicked(wallpaper,position));
        mWallpaperTitle.setText(wallpaper.getTitle());
        // Loads the thumbnail rather than a full image. encodeQuality(80) applies when Glide
        // re-encodes a bitmap for its disk cache, and AUTOMATIC lets Glide choose what to cache
        // based on the source.
        Glide.with(itemView.getContext())
                .asBitmap()
                .priority(Priority.HIGH)
                .encodeQuality(80)
                .load(wallpaper.getThumbnail())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(mWallpaperView);
        // The icon is set on every bind because a recycled holder would otherwise keep the
        // previous item's icon.
        mIsFavorite.setImageResource(dbHelper.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
        mIsFavorite.setOnClickListener(view -> {
            // The click asks the store again instead of flipping a captured flag, so it acts on
            // the current state even if the item changed since bind.
            if (dbHelper.isFavorite(wallpaper.getId())) dbHelper.removeFavorite(wallpaper.getId());
            else {
                dbHelper.addFavorite(wallpaper);
            }
            // Reading the state again after the write makes the icon follow what was actually
            // stored. If addFavorite left no favourite, the non-favourite icon stays.
            mIsFavorite.setImageResource(dbHelper.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
        });
    }
}
