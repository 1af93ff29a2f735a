/*
 * Shows a list of Application items in a RecyclerView. Each holder gets the
 * itemview_application_layout row, and binding hands the item, its index and the one shared click
 * listener to ApplicationHolder, which does the actual view work.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.model.Application;
import com.lorvadex.borderlightwallpaper.ui.adapter.holder.ApplicationHolder;

import java.util.List;

public class ApplicationAdapter  extends RecyclerView.Adapter<ApplicationHolder> {

    /**
     * The caller's list is held by reference, not copied, so changes the caller makes appear only
     * once the adapter is notified.
     */
    private final List<Application> list;
    private final AdapterItemClickListener<Application> listener;

    public ApplicationAdapter(List<Application> applications, AdapterItemClickListener<Application> listener) {
        this.list = applications;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ApplicationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.itemview_application_layout, parent, false);
        return new ApplicationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApplicationHolder holder, int position) {
        // ApplicationHolder gets the item, its index at bind time and the listener; a recycled
        // holder is simply rebound with the new row's values.
        holder.bind(list.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
