/*
 * A filter row that opens one of three pickers when tapped, checked in this order: a date dialog
 * when isDatePick is set, a list dialog when entries are given, otherwise an activity started for
 * a result through the dropAction intent. Values come back through setText. The date and list
 * pickers call it directly, while the screen that started the activity passes its result in
 * through setText(value, text). selectValue keeps the chosen value and valueView shows its display
 * name.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 筛选条件行：名称（android:text）+ 所选内容（android:hint 为空时的提示）。
 * 选择日期（isDatePick）、在选项（android:entries 名称，android:entryValues 值）中选一项，
 * 或打开选择界面（dropAction，结果码 dropRequestCode，由界面在 onActivityResult 中 setText(Id, Name)）。
 */
public class SearchDropDownView extends LinearLayout {

	private final TextView valueView;
	private final String dropAction;
	private final int requestCode;
	private final boolean isDatePick;
	private final CharSequence[] entries;
	private final CharSequence[] entryValues;
	private String selectValue = "";
	private String selectType = "";
	private String viewType = "";
	private boolean isSelectBusiUser = false;

	public SearchDropDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_drop_down_view, this, true);
		TextView labelView = findViewById(R.id.search_drop_down_label);
		valueView = findViewById(R.id.search_drop_down_value);
		// Layout attributes are read once here; entries and entryValues are used as parallel
		// arrays indexed alike.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchDropDownView);
		labelView.setText(a.getString(R.styleable.SearchDropDownView_android_text));
		valueView.setHint(a.getString(R.styleable.SearchDropDownView_android_hint));
		dropAction = a.getString(R.styleable.SearchDropDownView_dropAction);
		requestCode = a.getInt(R.styleable.SearchDropDownView_dropRequestCode, 0);
		isDatePick = a.getBoolean(R.styleable.SearchDropDownView_isDatePick, false);
		entries = a.getTextArray(R.styleable.SearchDropDownView_android_entries);
		entryValues = a.getTextArray(R.styleable.SearchDropDownView_android_entryValues);
		a.recycle();
		findViewById(R.id.ll_main).setOnClickListener(v -> onMainClick());
	}

	private void onMainClick() {
		if (isDatePick) {
			showTimePickerDialog();
		} else if (entries != null) {
			// The tapped index picks from entryValues, and setText then shows the matching name
			// from entries.
			new AlertDialog.Builder(getContext()).setItems(entries, (dialog, which) -> setText(entryValues[which].toString())).show();
		} else if (StringUtil.isStringNotEmpty(dropAction) && getContext() instanceof Activity) {
			Intent intent = new Intent(dropAction);
			// Setting the package keeps the implicit action resolved within this app.
			intent.setPackage(getContext().getPackageName());
			// The current selection and options go to the picker screen with the request.
			intent.putExtra("SelectedId", selectValue);
			intent.putExtra("SelectType", selectType);
			intent.putExtra("ViewType", viewType);
			intent.putExtra("IsSelectBusiUser", isSelectBusiUser);
			((Activity) getContext()).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 日期等只有显示文字的条件；选项行传入选项的值，显示其名称
	 */
	public void setText(String text) {
		valueView.setText(text);
		selectValue = text;
		// For option rows the shown value is replaced by its entry name; if no value matches, the
		// raw text stays shown.
		for (int i = 0; entryValues != null && i < entryValues.length; i++) {
			if (entryValues[i].toString().equals(text)) {
				valueView.setText(entries[i]);
			}
		}
	}

	/**
	 * 选择的值和显示的名称
	 */
	public void setText(String value, String text) {
		selectValue = value;
		valueView.setText(text);
	}

	/**
	 * 显示的文字；选项行为所选的值
	 */
	public String getText() {
		// Option rows return the stored value rather than the shown name; other rows return the
		// visible text.
		return entryValues != null ? selectValue : valueView.getText().toString();
	}

	public String getSelectValue() {
		return selectValue;
	}

	/** 选择界面的选择范围（如 "1" 只选本门店） */
	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	/** 选择界面的显示类型 */
	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	/** 选择业务员 */
	public void setIsSelectBusiUser(boolean isSelectBusiUser) {
		this.isSelectBusiUser = isSelectBusiUser;
	}

	/**
	 * 选择日期，值为 yyyy-MM-dd
	 */
	public void showTimePickerDialog() {
		Calendar c = Calendar.getInstance();
		String value = getText();
		// A value starting with yyyy-MM-dd preselects that date, and anything after the date, such
		// as a time, is ignored; otherwise the dialog opens on today.
		if (value.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			// Calendar months start at 0, so the parsed month is reduced by 1, and the listener
			// below adds 1 back.
			c.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(5, 7)) - 1,
					Integer.parseInt(value.substring(8, 10)));
		}
		// A fixed locale keeps the formatted digits ASCII regardless of device settings.
		new DatePickerDialog(getContext(),
				(picker, year, month, day) -> setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 旧系统上的日期选择，与 showTimePickerDialog 相同
	 */
	public void showDatePick() {
		showTimePickerDialog();
	}
}
