// Stand-in for the flask colour picker: rows of `density` colour swatches spread evenly around
// the hue wheel, at the saturation and brightness of the initial colour. The initial colour
// starts selected; tapping a swatch selects it, and the unselected swatches are dimmed.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final List<View> mSwatches = new ArrayList<>();
    private final Integer[] mColors;
    private int mSelectedColor;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        setOrientation(VERTICAL);
        mColors = new Integer[density];
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        if (hsv[1] == 0 || hsv[2] == 0) {
            // Greys have no hue: offer full colours.
            hsv[1] = 1;
            hsv[2] = 1;
        }
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < density; i++) {
            hsv[0] = i * 360f / density;
            int color = Color.HSVToColor(hsv);
            mColors[i] = color;
            if (i % 6 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(view -> select(color));
            row.addView(swatch, new LayoutParams(size, size));
            mSwatches.add(swatch);
        }
        select(initialColor);
    }

    private void select(int color) {
        mSelectedColor = color;
        for (int i = 0; i < mSwatches.size(); i++) {
            mSwatches.get(i).setAlpha(mColors[i] == color ? 1f : 0.4f);
        }
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public Integer[] getAllColors() {
        return mColors;
    }

    public View getSwatch(int index) {
        return mSwatches.get(index);
    }
}
