/*
 * Draws a multi-series line chart on a canvas: horizontal grid lines with y labels on the left, x
 * labels along the bottom, and one coloured polyline per int array in data, with a dot at each
 * point and optionally its value. The constructor turns colour resource ids into ARGB values and
 * sets paint sizes from screen density. onMeasure asks for at least 180 dp of height. onDraw works
 * out the plot box from the current size and label widths on every pass, so nothing is cached
 * between draws.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.List;

/**
 * 首页近 7 天销售趋势折线图：横轴为日期，纵轴为 yLabels（自 axisMin 起每格 axisStep），
 * data 中每个 int[] 为一条折线，颜色取 colors 中同位置的颜色资源。
 */
public class OrderMainSaleTrendView extends View {

    private final String[] xLabels;
    private final String[] yLabels;
    private final List<int[]> data;
    /**
     * ARGB colours resolved once from the resource ids in the constructor; series s uses index s,
     * and series beyond this array are drawn black.
     */
    private final int[] lineColors;
    private final boolean showValues;
    private final double axisStep;
    private final double axisMin;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OrderMainSaleTrendView(Context context, String[] xLabels, String[] yLabels, List<int[]> data,
                                  List<Integer> colors, boolean showValues, double axisStep, double axisMin) {
        super(context);
        this.xLabels = xLabels;
        this.yLabels = yLabels;
        this.data = data;
        this.showValues = showValues;
        this.axisStep = axisStep;
        this.axisMin = axisMin;
        lineColors = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            lineColors[i] = context.getResources().getColor(colors.get(i));
        }
        float density = context.getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        setMinimumHeight((int) (180 * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Width takes whatever the parent offers; height is the 180 dp minimum unless the parent's
        // spec caps it lower or fixes it exactly.
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize();
        float left = 0;
        for (String label : yLabels) {
            if (label != null) {
                left = Math.max(left, textPaint.measureText(label));
            }
        }
        // The left margin is the widest y label plus half a text height of gap; null labels take
        // no width.
        left += textHeight / 2;
        float top = textHeight;
        float right = getWidth() - textHeight;
        float bottom = getHeight() - textHeight * 2;
        // When the view is too small to hold a plot box, for example at zero size before layout,
        // nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }

        // 纵轴：每个刻度一条横线
        int yCount = yLabels.length;
        for (int i = 0; i < yCount; i++) {
            // Label i sits i grid steps above the bottom; with 5 labels and a 400 px plot each
            // step is 100 px. Math.max keeps a single label from dividing by zero.
            float y = bottom - (bottom - top) * i / Math.max(1, yCount - 1);
            canvas.drawLine(left, y, right, y, axisPaint);
            if (yLabels[i] != null) {
                // Adding a third of the text size lowers the baseline so the label reads roughly
                // centred on its grid line.
                canvas.drawText(yLabels[i], 0, y + textHeight / 3, textPaint);
            }
        }

        // 横轴：日期
        int xCount = xLabels.length;
        float xStep = xCount > 1 ? (right - left) / (xCount - 1) : 0;
        for (int i = 0; i < xCount; i++) {
            if (xLabels[i] != null) {
                // Each date is centred under its data column and clamped at x = 0 so the first
                // label is not cut off; 7 labels across 600 px give columns 100 px apart.
                float x = left + xStep * i - textPaint.measureText(xLabels[i]) / 2;
                canvas.drawText(xLabels[i], Math.max(0, x), getHeight() - textHeight / 2, textPaint);
            }
        }

        // The value span the axis covers is axisStep times the number of grid intervals: step 50
        // with 5 labels spans 200 above axisMin.
        double range = axisStep * Math.max(1, yCount - 1);
        for (int s = 0; s < data.size(); s++) {
            int[] values = data.get(s);
            linePaint.setColor(lineColors.length > s ? lineColors[s] : Color.BLACK);
            Path path = new Path();
            // Points past the number of x labels are dropped, so each series covers at most xCount
            // columns.
            for (int i = 0; i < values.length && i < xCount; i++) {
                float x = left + xStep * i;
                // Maps a value onto the same scale as the y labels: with axisMin 0 and range 200,
                // a value of 100 lands halfway between bottom and top. Values outside the axis
                // fall outside the plot box.
                float y = (float) (bottom - (bottom - top) * ((values[i] - axisMin) / range));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
                if (showValues) {
                    canvas.drawText(String.valueOf(values[i]), x, y - textHeight / 2, textPaint);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
