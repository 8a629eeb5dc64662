// Stand-in for the chart library's (old API) com.github.mikephil.charting.charts.LineChart: draws
// the LineData's sets as lines (cubic when the set asks) over the x labels, with y labels, grid,
// border and values as switched on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private boolean drawVerticalGrid = true;
    private boolean drawHorizontalGrid = true;
    private boolean drawGridBackground = true;
    private boolean drawYValues = true;
    private boolean drawXLabels = true;
    private boolean drawYLabels = true;
    private boolean drawBorder = true;
    private float highlightLineWidth = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setDrawVerticalGrid(boolean enabled) { drawVerticalGrid = enabled; invalidate(); }
    public void setDrawHorizontalGrid(boolean enabled) { drawHorizontalGrid = enabled; invalidate(); }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; invalidate(); }
    public void setDrawYValues(boolean enabled) { drawYValues = enabled; invalidate(); }
    public void setDrawXLabels(boolean enabled) { drawXLabels = enabled; invalidate(); }
    public void setDrawYLabels(boolean enabled) { drawYLabels = enabled; invalidate(); }
    public void setDrawBorder(boolean enabled) { drawBorder = enabled; invalidate(); }

    /** Width in dp of the line that marks a highlighted value. */
    public void setHighlightLineWidth(float width) {
        // The width is only stored, because this stub never highlights a value; the library draws
        // the lines that mark a highlighted value at this width.
        highlightLineWidth = width;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int count = Math.max(data.getXValCount(), 1);
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dp(xLabels.getTextSize()));
        labelPaint.setColor(xLabels.getTextColor());
        Paint yPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yPaint.setTextSize(dp(yLabels.getTextSize()));
        yPaint.setColor(yLabels.getTextColor());
        DecimalFormat format = new DecimalFormat(yLabels.isSeparateThousandsEnabled() ? "#,##0.##" : "0.##");

        float left = getPaddingLeft() + dp(6);
        if (drawYLabels) {
            left += Math.max(yPaint.measureText(format.format(yMax)), yPaint.measureText(format.format(yMin))) + dp(4);
        }
        float right = getWidth() - getPaddingRight() - dp(6);
        float labelHeight = drawXLabels ? labelPaint.getTextSize() + dp(4) : 0;
        boolean top = xLabels.getPosition() != XLabels.XLabelPosition.BOTTOM;
        boolean bottom = xLabels.getPosition() != XLabels.XLabelPosition.TOP;
        float contentTop = getPaddingTop() + dp(6) + (top ? labelHeight : 0);
        float contentBottom = getHeight() - getPaddingBottom() - dp(6) - legendHeight() - (bottom ? labelHeight : 0);
        if (right <= left || contentBottom <= contentTop) {
            return;
        }
        float step = count > 1 ? (right - left) / (count - 1) : 0;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, contentTop, right, contentBottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(Color.rgb(200, 200, 200));
        int yCount = yLabels.getLabelCount();
        for (int i = 0; i < yCount; i++) {
            float value = yMin + (yMax - yMin) * i / (yCount - 1);
            float y = contentBottom - (contentBottom - contentTop) * i / (yCount - 1);
            if (drawHorizontalGrid) canvas.drawLine(left, y, right, y, paint);
            if (drawYLabels) {
                yPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format.format(value), left - dp(4), y + yPaint.getTextSize() / 3, yPaint);
            }
        }
        float lastLabelEnd = -Float.MAX_VALUE;
        for (int i = 0; i < data.getXValCount(); i++) {
            float x = left + step * i;
            if (drawVerticalGrid) canvas.drawLine(x, contentTop, x, contentBottom, paint);
            if (!drawXLabels) continue;
            String label = data.getXVals().get(i);
            float width = labelPaint.measureText(label);
            float lx = xLabels.isCenterXLabelTextEnabled() ? x + step / 2 - width / 2 : x - width / 2;
            if (xLabels.isAvoidFirstLastClippingEnabled()) {
                lx = Math.max(left, Math.min(right - width, lx));
            }
            if (xLabels.isAdjustXLabelsEnabled() && lx < lastLabelEnd + dp(2)) continue;
            lastLabelEnd = lx + width;
            labelPaint.setTextAlign(Paint.Align.LEFT);
            if (bottom) canvas.drawText(label, lx, contentBottom + labelHeight, labelPaint);
            if (top) canvas.drawText(label, lx, contentTop - dp(4), labelPaint);
        }
        if (drawBorder) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, contentTop, right, contentBottom, paint);
        }

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) continue;
            float[] xs = new float[entries.size()];
            float[] ys = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                xs[i] = left + step * e.getXIndex();
                ys[i] = contentBottom - (e.getVal() - yMin) / (yMax - yMin) * (contentBottom - contentTop);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < xs.length; i++) {
                if (set.isDrawCubicEnabled()) {
                    float cx = (xs[i - 1] + xs[i]) / 2;
                    path.cubicTo(cx, ys[i - 1], cx, ys[i], xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            for (int i = 0; i < xs.length; i++) {
                if (set.getCircleSize() > 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleSize()), paint);
                }
                if (drawYValues) {
                    yPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(format.format(entries.get(i).getVal()), xs[i], ys[i] - dp(5), yPaint);
                }
            }
        }
    }
}
