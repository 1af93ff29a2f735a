package com.lorvadex.borderlightwallpaper.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page once the list is scrolled down to its end.
 */
public abstract class RecyclerLoadMoreListener extends RecyclerView.OnScrollListener {

    /**
     * RecyclerView also calls this after layout changes, with a dy of 0.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a downward scroll that has reached the bottom asks for more, so upward scrolls and
        // layout passes (dy == 0) never trigger a load.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore();
        }
    }

    /**
     * Called on the main thread from the scroll callback. It receives no page number, so the
     * subclass must track paging.
     */
    public abstract void onLoadMore();
}
