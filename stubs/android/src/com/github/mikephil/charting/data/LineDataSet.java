// Stand-in for the chart library's (old API) com.github.mikephil.charting.data.LineDataSet: a line
// series with its width, point circle size and cubic smoothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet {
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private boolean drawCubic;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Radius of the point circles in dp; 0 draws none. */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }
}
