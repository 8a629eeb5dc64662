// Stand-in for the chart library's (old API) com.github.mikephil.charting.charts.PieChart: draws the
// PieData's values as slices in the set's colours, with the gap between slices and, when enabled, a
// hole of holeRadius percent of the radius.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private boolean drawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Percent of the chart's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        if (set == null) return;
        float sum = set.getYValueSum();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight();
        float radius = Math.min(w, h) / 2 - dp(4);
        if (sum <= 0 || radius <= 0) return;
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        // Only the slices and the hole are drawn; unlike the library, which writes the slice
        // labels and values onto the slices, this stub puts no text inside the pie.
        for (int i = 0; i < set.getYVals().size(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = Math.abs(e.getVal()) / sum * 360f;
            float gap = Math.min(set.getSliceSpace(), sweep / 2);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
    }
}
