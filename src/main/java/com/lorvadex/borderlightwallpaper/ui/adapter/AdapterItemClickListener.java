/*
 * Callback a list adapter calls with a tapped item and its position.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter;

public interface AdapterItemClickListener<T> {
    void onClicked(T t, int pos);
}
