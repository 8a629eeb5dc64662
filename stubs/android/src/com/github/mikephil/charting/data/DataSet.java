// Stand-in for the chart library's (old API) com.github.mikephil.charting.data.DataSet: a labelled
// series of entries with its colour(s).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {
    private final List<Entry> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    protected DataSet(List<Entry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) this.colors = new ArrayList<>(colors);
    }

    /** The colours repeat when there are fewer colours than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getColor() {
        return colors.get(0);
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : yVals) min = Math.min(min, e.getVal());
        return yVals.isEmpty() ? 0 : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : yVals) max = Math.max(max, e.getVal());
        return yVals.isEmpty() ? 0 : max;
    }

    public float getYValueSum() {
        float sum = 0;
        for (Entry e : yVals) sum += Math.abs(e.getVal());
        return sum;
    }
}
