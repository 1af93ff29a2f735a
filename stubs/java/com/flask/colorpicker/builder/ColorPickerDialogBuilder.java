// Stand-in for the flask colour picker: an android.app.AlertDialog holding a ColorPickerView;
// the positive button reports the selected colour and all swatch colours.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder mBuilder;
    private int mInitialColor;
    private int mDensity;
    private CharSequence mPositiveText;
    private ColorPickerClickListener mPositiveListener;

    private ColorPickerDialogBuilder(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        mInitialColor = color;
        return this;
    }

    /** Both wheel types show the same swatches here. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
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
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        ColorPickerView picker = new ColorPickerView(mBuilder.getContext(), mDensity, mInitialColor);
        return mBuilder.setView(picker)
                .setPositiveButton(mPositiveText, (dialog, which) ->
                        mPositiveListener.onClick(dialog, picker.getSelectedColor(), picker.getAllColors()))
                .create();
    }
}
