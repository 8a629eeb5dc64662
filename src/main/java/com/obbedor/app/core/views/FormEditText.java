/*
 * Inflates the row into itself and reads the label, hint and input type from XML. Most methods
 * forward to the inner EditText, which getTxtValue also exposes for listeners.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

/**
 * 表单输入行：左边名称（android:text），右边输入框（android:hint、android:inputType）
 */
public class FormEditText extends LinearLayout {

	private final TextView labelView;
	private final TextView mustInputView;
	private final EditText valueEdit;

	public FormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_edit_text, this, true);
		labelView = findViewById(R.id.form_edit_label);
		mustInputView = findViewById(R.id.form_edit_must);
		valueEdit = findViewById(R.id.form_edit_value);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormEditText);
		labelView.setText(a.getString(R.styleable.FormEditText_android_text));
		valueEdit.setHint(a.getString(R.styleable.FormEditText_android_hint));
		// A missing inputType reads as -1 and is skipped, so the layout's own input type stays.
		int inputType = a.getInt(R.styleable.FormEditText_android_inputType, -1);
		if (inputType >= 0) {
			valueEdit.setInputType(inputType);
		}
		a.recycle();
	}

	public String getText() {
		return valueEdit.getText().toString();
	}

	public void setText(String text) {
		valueEdit.setText(text);
	}

	public EditText getTxtValue() {
		return valueEdit;
	}

	/**
	 * Focus requests on the row go straight to the input field, so focusing the form item starts
	 * editing there.
	 */
	@Override
	public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
		return valueEdit.requestFocus(direction, previouslyFocusedRect);
	}

	/**
	 * @param canEdit 可否编辑
	 * @param mustInput 是否显示必填标记
	 */
	public void setState(boolean canEdit, boolean mustInput) {
		// Disabling alone would still let the field take focus, so focusability is switched
		// together with enabled.
		valueEdit.setEnabled(canEdit);
		valueEdit.setFocusable(canEdit);
		valueEdit.setFocusableInTouchMode(canEdit);
		// The marker is only visual; nothing here checks that the field is filled.
		mustInputView.setVisibility(mustInput ? View.VISIBLE : View.GONE);
	}

	public void setSingleLineForTextValue() {
		valueEdit.setSingleLine(true);
	}

	public void setMaxLength(int maxLength) {
		// This replaces all input filters with a single length limit, so any filters set before
		// are dropped.
		valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}
}
