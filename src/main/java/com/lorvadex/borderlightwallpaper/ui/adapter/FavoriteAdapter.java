/*
 * Shows favorite wallpapers as thumbnail cards with a title and a heart icon, and lets the user
 * toggle each favorite in place. Binding loads the thumbnail with Glide and forwards taps on the
 * image to the shared click listener. It reads and writes favorite state through the app-wide
 * DBHelper, so the icon follows the database rather than the list. Toggling does not change
 * wallpaperList or notify the adapter, so a card stays listed until the list is rebuilt.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.offline.DBHelper;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.WallpaperHolder> {

    private final List<ImageWallpaper> wallpaperList;
    private final AdapterItemClickListener<ImageWallpaper> listener;
    /**
     * Fetched once from BaseApplication; the inner holder class reaches it through the adapter
     * instance.
     */
    private final DBHelper dbHelper;

    public FavoriteAdapter(List<ImageWallpaper> wallpapers, AdapterItemClickListener<ImageWallpaper> listener) {
        this.wallpaperList = wallpapers;
        this.listener = listener;
        dbHelper = BaseApplication.getDbHelper();
    }

    @NonNull
    @Override
    public WallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.itemview_wallpaper_layout, parent, false);
        return new WallpaperHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperHolder holder, int position) {
        holder.setView(wallpaperList.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    /**
     * Not static, because setView uses the outer adapter's dbHelper.
     */
    public class WallpaperHolder extends RecyclerView.ViewHolder {

        ImageView mWallpaperView;
        ImageView mIsFavorite;
        TextView mWallpaperTitle;

        public WallpaperHolder(@NonNull View itemView) {
            super(itemView);
            mWallpaperView = itemView.findViewById(R.id.viewWallpaper);
            mWallpaperTitle = itemView.findViewById(R.id.tvWallpaperTitle);
            mIsFavorite = itemView.findViewById(R.id.ivIsFavorite);
        }

        public void setView(ImageWallpaper imageWallpaper,
                            int pos,
                            AdapterItemClickListener<ImageWallpaper> listener) {

            // The lambda captures pos as bound, so a click reports the index at bind time, not the
            // current one.
            mWallpaperView.setOnClickListener(view -> listener.onClicked(imageWallpaper, pos));
            mWallpaperTitle.setText(imageWallpaper.getTitle());
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(imageWallpaper.getThumbnail())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(mWallpaperView);
            // The database is asked on every bind, so a recycled holder never keeps the previous
            // item's heart.
            mIsFavorite.setImageResource(dbHelper.isFavorite(imageWallpaper.getId()) ?
                    R.drawable.ic_favorite :
                    R.drawable.ic_non_favorite);

            mIsFavorite.setOnClickListener(view -> {
                // Re-reads the database at click time instead of trusting the icon, then removes
                // or adds accordingly.
                if (dbHelper.isFavorite(imageWallpaper.getId())) {
                    dbHelper.removeFavorite(imageWallpaper.getId());
                } else {
                    dbHelper.addFavorite(imageWallpaper);
                }
                // Reads the state back after the write instead of flipping the icon, so the icon
                // shows what the database now holds.
                mIsFavorite.setImageResource(dbHelper.isFavorite(imageWallpaper.getId()) ?
                        R.drawable.ic_favorite :
                        R.drawable.ic_non_favorite);
            });
        }
    }
}
