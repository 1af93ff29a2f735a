/*
 * Binds one application row in a RecyclerView: the constructor looks up the title, install and
 * logo views once, and bind fills them for a given item and wires the install control to the
 * adapter's click listener with that item and its position.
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
import com.lorvadex.borderlightwallpaper.network.model.Application;
import com.lorvadex.borderlightwallpaper.ui.adapter.AdapterItemClickListener;

public class ApplicationHolder extends RecyclerView.ViewHolder {

    private final TextView mTitleText;
    private final TextView mInstallText;
    private final ImageView mLogoImage;

    public ApplicationHolder(View itemView) {
        super(itemView);
        mTitleText = itemView.findViewById(R.id.viewTitleText);
        mInstallText = itemView.findViewById(R.id.viewInstallText);
        mLogoImage = itemView.findViewById(R.id.viewLogoImage);
    }

    public void bind(Application application, int position, AdapterItemClickListener<Application> listener) {
        mTitleText.setText(application.getName());
        // A TextView with marquee ellipsizing only scrolls while selected, so this makes a long
        // name scroll instead of staying clipped.
        mTitleText.setSelected(true);
        // Glide loads the image as a bitmap into the logo view and caches the decoded, resized
        // result on disk. On a recycled holder it replaces the previous row's image.
        Glide.with(itemView.getContext())
                .asBitmap()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(application.getImage())
                .into(mLogoImage);
        // The lambda captures this item and position at bind time, so rebinding a recycled holder
        // replaces the listener rather than adding another.
        mInstallText.setOnClickListener(view -> listener.onClicked(application, position));
    }
}
