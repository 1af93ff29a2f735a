package com.lorvadex.borderlightwallpaper.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.lorvadex.borderlightwallpaper.R;

/**
 * Asks the user to watch an ad before a premium wallpaper is unlocked. "Watch ad" closes the
 * dialog and runs the callback; "Cancel" only closes it.
 */
public class PremiumWallpaperDialog {

    private final Activity activity;
    private final OnWatchAdListener mListener;

    public PremiumWallpaperDialog(Activity activity, OnWatchAdListener listener) {
        this.activity = activity;
        this.mListener = listener;
    }

    /**
     * Unlike the other dialogs, this one keeps Dialog's default cancel behaviour, so back closes
     * it without running the callback.
     */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_premium_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.findViewById(R.id.viewWatchAdText).setOnClickListener(view -> {
            // Dismissed first, so the dialog is gone before the callback starts the ad.
            dialog.dismiss();
            mListener.onWatchAd();
        });
        dialog.findViewById(R.id.viewCancelText).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    public interface OnWatchAdListener {
        void onWatchAd();
    }
}
