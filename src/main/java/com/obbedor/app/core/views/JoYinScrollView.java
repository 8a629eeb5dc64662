/*
 * Adds no behaviour to ScrollView; the constructor only passes the context and XML attributes on.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 登录页的滚动容器（弹出键盘时由界面滚动到输入框）
 */
public class JoYinScrollView extends ScrollView {

	public JoYinScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
