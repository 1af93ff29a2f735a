/*
 * Holds an ad slot in a list: each bind asks the NativeUtilities singleton to load a native ad
 * into the container layout.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.utilities.NativeUtilities;

public class NativeAdvertiseHolder extends RecyclerView.ViewHolder {

    private final LinearLayout layout;

    public NativeAdvertiseHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.viewAdViewContainer);
    }

    /**
     * Runs on every bind, including rebinds of a recycled holder, so each time the row is bound a
     * new load is requested into the same container.
     */
    public void bindView() {
        NativeUtilities.getInstance().loadNativeAd(itemView.getContext(), layout);
    }
}
