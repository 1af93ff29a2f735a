/*
 * Shows one font sample: the row's text is drawn in a Typeface that StringUtilities builds from
 * the font string, and a click reports the row position to the listener.
 */
package com.lorvadex.borderlightwallpaper.ui.adapter.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.ui.adapter.AdapterItemClickListener;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

public class FontHolder extends RecyclerView.ViewHolder {

    private final TextView mFontTextView;

    public FontHolder(View itemView) {
        super(itemView);
        mFontTextView = itemView.findViewById(R.id.viewFontText);
    }

    public void initView(String font,int position,AdapterItemClickListener<Integer> listener) {
        // The listener is typed on Integer and gets the position twice, once as the item and once
        // as the position.
        itemView.setOnClickListener(view->listener.onClicked(position,position));
        Typeface typeface = StringUtilities.getTypeFace(itemView.getContext(),font);
        mFontTextView.setTypeface(typeface);
    }
}
