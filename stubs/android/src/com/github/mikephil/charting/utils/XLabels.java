// Stand-in for the chart library's (old API) com.github.mikephil.charting.utils.XLabels: how a
// LineChart draws its x labels.
package com.github.mikephil.charting.utils;

public class XLabels extends LabelBase {
    public enum XLabelPosition {
        TOP, BOTTOM, BOTH_SIDED
    }

    private XLabelPosition position = XLabelPosition.TOP;
    private boolean centerXLabelText;
    private boolean avoidFirstLastClipping;
    private boolean adjustXLabels = true;

    public void setPosition(XLabelPosition pos) {
        position = pos;
    }

    public XLabelPosition getPosition() {
        return position;
    }

    /** true: a label is centred between its index and the next one. */
    public void setCenterXLabelText(boolean enabled) {
        centerXLabelText = enabled;
    }

    public boolean isCenterXLabelTextEnabled() {
        return centerXLabelText;
    }

    /** true: the first and last labels are kept inside the chart. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** true: labels are skipped where they would overlap; false: every label is drawn. */
    public void setAdjustXLabels(boolean enabled) {
        adjustXLabels = enabled;
    }

    public boolean isAdjustXLabelsEnabled() {
        return adjustXLabels;
    }
}
