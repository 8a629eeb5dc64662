// Stand-in for the chart library's (old API) axis label settings shared by XLabels and YLabels.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public abstract class LabelBase {
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    /** In dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        textSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
