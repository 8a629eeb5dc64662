/*
 * A TextView subclass with only the XML constructor, so its text comes from the layout.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 报表卡片上的日期栏，显示布局中给定的日期说明。
 */
public class ReportDateChart extends TextView {

    public ReportDateChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
