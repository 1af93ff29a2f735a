/*
 * Holds one category row: bindView sets the title text and makes the whole row report a click to
 * the adapter's listener with that category and its position.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.model.Category;
import com.lorvadex.borderlightwallpaper.ui.adapter.AdapterItemClickListener;

public class CategoryHolder extends RecyclerView.ViewHolder {

    private final TextView mCategoryTitle;

    public CategoryHolder(View itemView) {
        super(itemView);
        mCategoryTitle = itemView.findViewById(R.id.viewCategoryText);
    }

    public void bindView(Category category,int position,AdapterItemClickListener<Category> listener) {
        // The listener is set on every bind, which replaces the one left by an earlier item when
        // the holder is recycled.
        itemView.setOnClickListener(view-> listener.onClicked(category,position));
        mCategoryTitle.setText(category.getTitle());
    }
}
