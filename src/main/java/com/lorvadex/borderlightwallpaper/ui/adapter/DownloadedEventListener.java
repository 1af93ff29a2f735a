package com.lorvadex.borderlightwallpaper.ui.adapter;

/**
 * Actions on a downloaded wallpaper, named by its file path string.
 */
public interface DownloadedEventListener {
    void onPreview(String path);

    void onShare(String path);

    /**
     * The position lets the caller remove the row and notify the adapter.
     */
    void onDelete(String path, int pos);
}
