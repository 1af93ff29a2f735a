/*
 * Shows downloaded wallpapers, each identified by a path string, in a RecyclerView. Binding passes
 * each path, its index and a listener for preview, share and delete actions to
 * DownloadedWallpaperHolder.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.ui.adapter.holder.DownloadedWallpaperHolder;

import java.util.List;

public class DownloadedWallpaperAdapter extends RecyclerView.Adapter<DownloadedWallpaperHolder> {

    /**
     * Path strings shared with the caller; this adapter never edits the list, so after a delete
     * the caller removes the path and notifies the adapter.
     */
    private final List<String> mWallpapers;
    private final DownloadedEventListener listener;

    public DownloadedWallpaperAdapter(List<String> wallpapers, DownloadedEventListener listener) {
        this.mWallpapers = wallpapers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DownloadedWallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.itemview_offline_wallpaper_layout, parent, false);
        return new DownloadedWallpaperHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull DownloadedWallpaperHolder holder, int position) {
        // The position is the index at bind time, and the holder is bound again whenever
        // RecyclerView reuses it for another row.
        holder.bindView(mWallpapers.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        return mWallpapers.size();
    }
}
