/*
 * Lists Category items in a RecyclerView. Each holder gets the layout_category_itemview row, and
 * binding passes the item, its index and the one shared click listener to CategoryHolder.bindView.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.model.Category;
import com.lorvadex.borderlightwallpaper.ui.adapter.holder.CategoryHolder;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

    /**
     * Kept by reference, so the row count and binding follow the list's current contents once the
     * adapter is told of changes.
     */
    private final List<Category> categoryList;
    private final AdapterItemClickListener<Category> listener;

    public CategoryAdapter(List<Category> categories, AdapterItemClickListener<Category> listener) {
        this.categoryList = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_category_itemview, parent, false);
        return new CategoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        // No wiring happens here; CategoryHolder gets everything it needs on each bind, so a
        // reused holder shows the new item and index.
        holder.bindView(categoryList.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
