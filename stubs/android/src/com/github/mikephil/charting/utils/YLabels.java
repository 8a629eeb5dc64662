// Stand-in for the chart library's (old API) com.github.mikephil.charting.utils.YLabels: how a
// LineChart draws its y labels.
package com.github.mikephil.charting.utils;

public class YLabels extends LabelBase {
    private int labelCount = 6;
    private boolean separateThousands = true;

    /** Number of y labels (and horizontal grid lines), kept between 2 and 15. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(15, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setSeparateThousands(boolean enabled) {
        separateThousands = enabled;
    }

    public boolean isSeparateThousandsEnabled() {
        return separateThousands;
    }
}
