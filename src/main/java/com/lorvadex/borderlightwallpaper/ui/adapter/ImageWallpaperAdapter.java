/*
 * Shows a mixed grid of wallpapers and native ad slots from one list of ImageWallpaper items.
 * getItemViewType maps each item to an advertise or wallpaper constant, onCreateViewHolder picks
 * NativeAdvertiseHolder or ImageWallpaperHolder from that constant, and onBindViewHolder casts the
 * holder back by the same constant. Ad rows bind with no data; wallpaper rows get the item, its
 * index and the click listener.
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
import com.lorvadex.borderlightwallpaper.ui.adapter.holder.ImageWallpaperHolder;
import com.lorvadex.borderlightwallpaper.ui.adapter.holder.NativeAdvertiseHolder;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

import java.util.List;

public class ImageWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AdapterItemClickListener<ImageWallpaper> listener;
    private final List<ImageWallpaper> data;

    public ImageWallpaperAdapter(List<ImageWallpaper> data, AdapterItemClickListener<ImageWallpaper> listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View wallpaperView = layoutInflater.inflate(R.layout.itemview_image_wallpaper_layout, parent, false);
        // Both layouts are inflated on each call, and only the one matching viewType is attached
        // to the returned holder.
        View nativeAdvertiseView = layoutInflater.inflate(R.layout.itemview_native_advertise_layout, parent, false);

        // The case values must match getItemViewType.
        switch (viewType) {
            case StringUtilities.ADVERTISE_VIEW_TYPE:
                return new NativeAdvertiseHolder(nativeAdvertiseView);
            case StringUtilities.WALLPAPER_VIEW_TYPE:
                return new ImageWallpaperHolder(wallpaperView);
            default:
                break;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only NativeAD items become ad rows; any other view type counts as a wallpaper.
        return data.get(position).getViewType() == ImageWallpaper.ViewType.NativeAD ? StringUtilities.ADVERTISE_VIEW_TYPE :
                StringUtilities.WALLPAPER_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the item at this position, so an item's view type must not
        // change unless the adapter is notified, or the holder would not be the class cast here.
        switch (getItemViewType(position)) {
            case StringUtilities.ADVERTISE_VIEW_TYPE:
                ((NativeAdvertiseHolder) holder).bindView();
                break;
            case StringUtilities.WALLPAPER_VIEW_TYPE:
                ((ImageWallpaperHolder) holder).bindView(data.get(position), position, listener);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
