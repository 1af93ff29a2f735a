/*
 * Shows one downloaded wallpaper, identified by a string that Glide uses as the image source, with
 * preview, share and delete actions. Each action forwards that string to the
 * DownloadedEventListener, and only delete also passes the adapter position.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.ui.adapter.DownloadedEventListener;

public class DownloadedWallpaperHolder extends RecyclerView.ViewHolder {

    /**
     * The share and delete views act as buttons, and the wallpaper view both shows the image and
     * opens the preview.
     */
    private final ImageView mShareImage, mDeleteImage, mWallpaperView;

    public DownloadedWallpaperHolder(View itemView) {
        super(itemView);
        mShareImage = itemView.findViewById(R.id.ivIsShare);
        mDeleteImage = itemView.findViewById(R.id.ivIsDelete);
        mWallpaperView = itemView.findViewById(R.id.viewWallpaper);
    }

    public void bindView(String item, int position, DownloadedEventListener eventListener) {
        mWallpaperView.setOnClickListener(view -> eventListener.onPreview(item));
        mShareImage.setOnClickListener(view -> eventListener.onShare(item));
        // The position captured here is the one given at bind time, not a value read again at
        // click time.
        mDeleteImage.setOnClickListener(view -> eventListener.onDelete(item, position));
        // Setting the listeners before starting the image load makes the row respond to taps while
        // the bitmap is still loading.
        Glide.with(itemView.getContext())
                .asBitmap()
                .priority(Priority.HIGH)
                .load(item)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(mWallpaperView);
    }
}
