/*
 * Lists font names in a RecyclerView using itemview_font_layout rows, passing each name, its index
 * and the click listener to FontHolder.initView.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.ui.adapter.holder.FontHolder;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontHolder> {

    private final List<String> mFont;
    /**
     * Typed on Integer rather than on the font strings, so what a click reports is decided in
     * FontHolder, not by the item type of mFont.
     */
    private final AdapterItemClickListener<Integer> mListener;

    public FontAdapter(List<String> font, AdapterItemClickListener<Integer> listener) {
        this.mFont = font;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.itemview_font_layout, parent, false);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {
        holder.initView(mFont.get(position), position, mListener);
    }

    @Override
    public int getItemCount() {
        // One row per font name; an empty list shows no rows.
        return mFont.size();
    }
}
