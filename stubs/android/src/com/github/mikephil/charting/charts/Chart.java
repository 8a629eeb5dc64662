// Stand-in for the chart library's (old API) com.github.mikephil.charting.charts.Chart: a view that
// keeps the ChartData given to setData and draws it (subclasses), with the description text at the
// bottom right and, when enabled, a legend of the data sets' labels and colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class Chart<T extends ChartData<? extends DataSet>> extends View {
    protected T data;
    private String description = "Description";
    private boolean drawLegend = true;
    private boolean touchEnabled = true;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dp(10));
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String desc) {
        description = desc;
        invalidate();
    }

    public void setDrawLegend(boolean enabled) {
        drawLegend = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Touches get only View's own handling here; the library's chart reacts to them itself, with
     * dragging, zooming and highlighting of values, none of which this stub does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    /** Space kept at the bottom for the legend. */
    protected float legendHeight() {
        return drawLegend && data != null && !data.getDataSets().isEmpty() ? dp(18) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        drawData(canvas);
        if (!TextUtils.isEmpty(description)) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(4),
                    getHeight() - getPaddingBottom() - dp(4) - legendHeight(), textPaint);
        }
        if (legendHeight() > 0) {
            drawLegend(canvas);
        }
    }

    protected abstract void drawData(Canvas canvas);

    protected void drawLegend(Canvas canvas) {
        float x = getPaddingLeft() + dp(4);
        float y = getHeight() - getPaddingBottom() - dp(5);
        float box = dp(8);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (DataSet set : data.getDataSets()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box + dp(4);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + dp(10);
        }
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}
