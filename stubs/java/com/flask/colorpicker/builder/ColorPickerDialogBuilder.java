// Stand-in for the flask colour picker: builds an android.app.AlertDialog holding a
// ColorPickerView; the positive button reports the selected colour and all swatch colours.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final Context mContext;
    private String mTitle;
    private int mInitialColor = Color.WHITE;
    private ColorPickerView.WHEEL_TYPE mWheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int mDensity = 10;
    private CharSequence mPositiveText;
    private ColorPickerClickListener mPositiveListener;
    private CharSequence mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;

    private ColorPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        mInitialColor = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        mWheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        mDensity = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView picker = new ColorPickerView(mContext);
        picker.setWheelType(mWheelType);
        picker.setDensity(mDensity);
        picker.setInitialColor(mInitialColor);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(picker);
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }
        if (mPositiveText != null) {
            builder.setPositiveButton(mPositiveText, (dialog, which) -> {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(dialog, picker.getSelectedColor(), picker.getAllColors());
                }
            });
        }
        if (mNegativeText != null) {
            builder.setNegativeButton(mNegativeText, mNegativeListener);
        }
        return builder.create();
    }
}
