// Stand-in for the flask colour picker: a simple wrapping grid of colour swatches spread evenly
// around the hue wheel (density swatches). The initial colour starts selected; tapping a swatch
// selects it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private static final int COLUMNS = 6;
    private static final int SWATCH_DP = 40;
    private static final int MARGIN_DP = 4;

    private final List<View> mSwatches = new ArrayList<>();
    private final List<Integer> mColors = new ArrayList<>();
    private int mInitialColor = Color.WHITE;
    private int mSelectedColor = Color.WHITE;
    private int mDensity = 10;
    private WHEEL_TYPE mWheelType = WHEEL_TYPE.FLOWER;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        rebuild();
    }

    public void setInitialColor(int color) {
        mInitialColor = color;
        mSelectedColor = color;
        rebuild();
    }

    public void setDensity(int density) {
        mDensity = Math.max(1, density);
        rebuild();
    }

    public int getDensity() {
        return mDensity;
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        mWheelType = wheelType != null ? wheelType : WHEEL_TYPE.FLOWER;
    }

    public WHEEL_TYPE getWheelType() {
        return mWheelType;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        updateSelection();
    }

    /** The swatch colours in hue order. */
    public Integer[] getAllColors() {
        return mColors.toArray(new Integer[0]);
    }

    public int getSwatchCount() {
        return mSwatches.size();
    }

    public View getSwatch(int index) {
        return mSwatches.get(index);
    }

    private void rebuild() {
        removeAllViews();
        mSwatches.clear();
        mColors.clear();
        float[] hsv = new float[3];
        Color.colorToHSV(mInitialColor, hsv);
        float saturation = hsv[1];
        float value = hsv[2];
        if (saturation == 0f || value == 0f) {
            // Grey (including black and white) has no hue: use fully saturated, bright colours.
            saturation = 1f;
            value = 1f;
        }
        LinearLayout row = null;
        int size = dp(SWATCH_DP);
        int margin = dp(MARGIN_DP);
        for (int i = 0; i < mDensity; i++) {
            final int color = Color.HSVToColor(new float[]{i * 360f / mDensity, saturation, value});
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setClickable(true);
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(v -> setSelectedColor(color));
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(swatch, lp);
            mSwatches.add(swatch);
            mColors.add(color);
        }
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < mSwatches.size(); i++) {
            View swatch = mSwatches.get(i);
            boolean selected = mColors.get(i) == mSelectedColor;
            swatch.setSelected(selected);
            if (selected) {
                GradientDrawable outline = new GradientDrawable();
                outline.setColor(Color.TRANSPARENT);
                outline.setStroke(dp(3), isDark(mSelectedColor) ? Color.WHITE : Color.BLACK);
                swatch.setForeground(outline);
            } else {
                swatch.setForeground(null);
            }
        }
    }

    private static boolean isDark(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance < 128;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
