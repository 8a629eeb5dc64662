/*
 * Inflates its row layout into itself, takes the label and hint from XML attributes and exposes
 * the value text. setBalancelimit turns a click on the whole row into a month picker that writes
 * back through setText.
 */
package com.obbedor.app.core.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择行：左边名称（android:text），右边值（android:hint 为空时的提示）和箭头
 */
public class DropDownView extends LinearLayout {

	private final TextView labelView;
	private final TextView valueView;
	private final ImageView arrowView;

	public DropDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes this view the parent, so the children are found with
		// findViewById on this view.
		LayoutInflater.from(context).inflate(R.layout.drop_down_view, this, true);
		labelView = findViewById(R.id.drop_down_label);
		valueView = findViewById(R.id.drop_down_value);
		arrowView = findViewById(R.id.drop_down_arrow);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownView);
		labelView.setText(a.getString(R.styleable.DropDownView_android_text));
		valueView.setHint(a.getString(R.styleable.DropDownView_android_hint));
		a.recycle();
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	/**
	 * This form leaves the arrow as it is; the two-argument form also sets its visibility.
	 */
	public void setText(String text) {
		valueView.setText(text);
	}

	/**
	 * @param showArrow 是否显示箭头（可点击选择）
	 */
	public void setText(String text, boolean showArrow) {
		valueView.setText(text);
		arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
	}

	public String getText() {
		return valueView.getText().toString();
	}

	/**
	 * 隐藏箭头
	 */
	public void setISHide(boolean hide) {
		arrowView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/**
	 * 结存月份选择：点击时选年月（最晚到上个月），值为 yyyy-MM
	 */
	public void setBalancelimit() {
		// Each call replaces any earlier click listener on the row.
		setOnClickListener(v -> {
			Calendar max = Calendar.getInstance();
			// Setting day 1 and then subtracting a day gives the last day of the previous month.
			// Any day in March yields the last day of February, so the current month cannot be
			// picked.
			max.set(Calendar.DAY_OF_MONTH, 1);
			max.add(Calendar.DAY_OF_MONTH, -1);
			Calendar current = Calendar.getInstance();
			String value = getText();
			// A value that starts with four digits, a dash and two digits supplies the start year
			// and month. The month is reduced by one because Calendar months count from 0.
			// Anything else, such as an empty value, starts at the maximum.
			if (value.matches("\\d{4}-\\d{2}.*")) {
				current.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(5, 7)) - 1, 1);
			} else {
				current.setTime(max.getTime());
			}
			// The picked day is ignored, and month + 1 undoes the zero-based month, giving text in
			// the form yyyy-MM.
			DatePickerDialog dialog = new DatePickerDialog(getContext(),
					(picker, year, month, day) -> setText(String.format(Locale.CHINA, "%04d-%02d", year, month + 1)),
					current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
			dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
			dialog.show();
		});
	}
}
