/*
 * Holds the activity and the retry callback. Each show() builds a fresh untitled, transparent
 * Dialog, wires its Retry text to recheck connectivity through ApiClient and shows it.
 */
package com.lorvadex.borderlightwallpaper.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Toast;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.ApiClient;

/**
 * Non-cancelable dialog shown without a connection. Retry closes it and runs the callback,
 * but only when a connection is back; otherwise the dialog stays.
 */
public class NoInternetDialog {

    private final Activity activity;
    private final OnRetryListener mListener;

    public NoInternetDialog(Activity activity, OnRetryListener listener) {
        this.activity = activity;
        this.mListener = listener;
    }

    /**
     * Every call creates a new Dialog, so two calls show two stacked dialogs, each running the
     * callback on its own successful Retry.
     */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_no_internet_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.findViewById(R.id.viewRetryText).setOnClickListener(view -> {
            if (ApiClient.isConnectedToNetwork(activity)) {
                // Dismissing before the callback lets onRetry open another dialog or start a load
                // without this one over it. A null listener would throw here, after the dismiss.
                dialog.dismiss();
                mListener.onRetry();
            } else {
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
