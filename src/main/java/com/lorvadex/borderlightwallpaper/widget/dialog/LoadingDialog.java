/*
 * Wraps one Dialog, built in the constructor with the loading layout, no title and a transparent
 * window so that only the layout's own shape shows. show, isShowing and dismiss pass through to
 * it, so the same instance can be shown and dismissed again and again.
 */
package com.lorvadex.borderlightwallpaper.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.lorvadex.borderlightwallpaper.R;

/**
 * Small non-cancelable progress dialog shown while a request is running.
 */
public class LoadingDialog {

    private final Dialog mDialog;

    public LoadingDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_loading_dialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // getWindow may return null for a Dialog, hence the check.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
