/*
 * Keeps a sized clear icon that the caller shows or hides with setClearIconVisible; a tap on the
 * icon clears the text.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obbedor.wise.seller.R;

/**
 * 右侧带清除图标的输入框，点图标清空内容
 */
public class JoYinEditText extends EditText {

	private final Drawable clearIcon;

	public JoYinEditText(Context context, AttributeSet attrs) {
		// Passing editTextStyle keeps the standard EditText look.
		super(context, attrs, android.R.attr.editTextStyle);
		clearIcon = getResources().getDrawable(R.drawable.edit_clear_icon);
		// Bounds are set here because setCompoundDrawables does not size the drawables it gets.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
	}

	public void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right one changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int left = getWidth() - getTotalPaddingRight();
			// The hit area runs from the icon's left edge to the right padding. For a width of
			// 600, paddingRight 20 and totalPaddingRight 80, a lift between x 520 and 580 clears
			// the text and consumes the event.
			if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
