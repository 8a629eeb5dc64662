/*
 * Draws the current month as a seven-column grid under a row of weekday names, with circles behind
 * days marked as signed. Days are plain day-of-month numbers kept in signedDays. Each setter adds
 * one and invalidates so onDraw repaints. onDraw always lays them out against whatever month the
 * clock shows when it runs.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 签到日历：画出本月日历，已签到的日期画实心圆，今天签到用另一种颜色。
 */
public class SignCalendarView extends View {

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int COLOR_SIGNED = 0xFFFF9800;	//已签到
	private static final int COLOR_TODAY = 0xFF4CAF50;	//今天已签到
	private static final int COLOR_TEXT = 0xFF333333;

	private final Set<Integer> signedDays = new HashSet<Integer>();
	/**
	 * -1 until onSignInCurrent is called; that day's circle uses COLOR_TODAY.
	 */
	private int currentSignedDay = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SignCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 今天已签到 */
	public void onSignInCurrent(int day) {
		currentSignedDay = day;
		signedDays.add(day);
		invalidate();
	}

	/** 本月某天已签到 */
	public void setSignInDay(int day) {
		signedDays.add(day);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height equals width rounded down to a multiple of 7, e.g. 703 px wide gives 700 px,
		// seven rows of 100 px.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// 一行星期加最多六行日期，每格为正方形
		setMeasuredDimension(width, width / 7 * 7);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getWidth() / 7f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(cell * 0.4f);
		for (int i = 0; i < 7; i++) {
			paint.setColor(COLOR_TEXT);
			canvas.drawText(WEEK[i], cell * i + cell / 2, cell * 0.65f, paint);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK counts Sunday as 1, so this is the column of day 1 with Sunday at 0,
		// matching WEEK.
		int firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			int index = firstWeekDay + day - 1;
			float cx = cell * (index % 7) + cell / 2;
			// Row 0 holds the weekday names, hence the +1. For a month starting on Wednesday
			// (column 3), day 10 has index 12, which is column 5, row 2. The largest possible
			// index, 36, still falls in row 6.
			float cy = cell * (index / 7 + 1) + cell / 2;
			if (signedDays.contains(day)) {
				paint.setColor(day == currentSignedDay ? COLOR_TODAY : COLOR_SIGNED);
				canvas.drawCircle(cx, cy, cell * 0.4f, paint);
				// Day numbers on a circle are white; the colour is set again for every day.
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(COLOR_TEXT);
			}
			canvas.drawText(String.valueOf(day), cx, cy + cell * 0.14f, paint);
		}
	}
}
