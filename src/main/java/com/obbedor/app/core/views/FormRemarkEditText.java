/*
 * Sets a vertical orientation and inflates the label row and the multi-line field into itself. It
 * forwards text, hint, editability and length to the field.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

/**
 * 备注输入：第一行是名称（android:text），下面是多行输入框（android:hint）
 */
public class FormRemarkEditText extends LinearLayout {

	private final LinearLayout firstLine;
	private final EditText remarkEdit;

	public FormRemarkEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The orientation is set before inflating, so the label row and the field stack
		// vertically.
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.form_remark_edit_text, this, true);
		firstLine = findViewById(R.id.form_remark_first_line);
		// The label is set only once, from XML, so it is a local variable rather than a field.
		TextView labelView = findViewById(R.id.form_remark_label);
		remarkEdit = findViewById(R.id.form_remark_value);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormRemarkEditText);
		labelView.setText(a.getString(R.styleable.FormRemarkEditText_android_text));
		remarkEdit.setHint(a.getString(R.styleable.FormRemarkEditText_android_hint));
		a.recycle();
	}

	public String getText() {
		return remarkEdit.getText().toString();
	}

	public void setText(String text) {
		remarkEdit.setText(text);
	}

	public void setTextHint(String hint) {
		remarkEdit.setHint(hint);
	}

	public void setCanEdit(boolean canEdit) {
		remarkEdit.setEnabled(canEdit);
		// Focusability is switched together with enabled, so a read-only remark cannot take focus.
		remarkEdit.setFocusable(canEdit);
		remarkEdit.setFocusableInTouchMode(canEdit);
	}

	public void setMaxLength(int maxLength) {
		// Replaces all existing filters with one length limit.
		remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}

	/**
	 * 第一行（名称行）的背景色
	 */
	public void setFirstLineBackgrountt(int color) {
		// The color is a packed ARGB int, not a resource id.
		firstLine.setBackgroundColor(color);
	}
}
