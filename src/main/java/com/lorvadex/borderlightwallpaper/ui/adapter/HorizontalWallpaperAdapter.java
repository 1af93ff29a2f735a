/*
 * Shows a short horizontal strip of wallpapers, at most ten, each bound by
 * HorizontalWallpaperHolder with the item, its index and the shared click listener. It reports an
 * advertise or wallpaper view type per item, though every row is built with the same holder.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.ui.adapter.holder.HorizontalWallpaperHolder;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

import java.util.List;

public class HorizontalWallpaperAdapter extends RecyclerView.Adapter<HorizontalWallpaperHolder> {

    /**
     * Shared with the caller; only the first ten entries are ever shown.
     */
    private final List<ImageWallpaper> wallpaperList;
    private final AdapterItemClickListener<ImageWallpaper> listener;

    public HorizontalWallpaperAdapter(List<ImageWallpaper> wallpaperList, AdapterItemClickListener<ImageWallpaper> listener) {
        this.wallpaperList = wallpaperList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HorizontalWallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_horizontal_wallpaper_itemview, parent, false);
        return new HorizontalWallpaperHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalWallpaperHolder holder, int position) {
        // Positions stay below ten, so only the head of the list is ever read.
        holder.setView(wallpaperList.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        // Caps the row count: a list of 25 wallpapers shows 10 rows, a list of 3 shows 3, and an
        // empty list shows none.
        return Math.min(wallpaperList.size(), 10);
    }

    @Override
    public int getItemViewType(int position) {
        // The advertise type for a native ad item, else the wallpaper type. onCreateViewHolder
        // ignores viewType, so every row still uses the horizontal wallpaper holder.
        return wallpaperList.get(position).getViewType() == ImageWallpaper.ViewType.NativeAD ? StringUtilities.ADVERTISE_VIEW_TYPE : StringUtilities.WALLPAPER_VIEW_TYPE;
    }
}
