/*
 * Adds no behaviour to LinearLayout beyond the constructor; its only other member is a shared
 * OkHttp media type constant.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.squareup.okhttp.MediaType;

/**
 * 可编辑的下拉表单项。JSON 为以 JSON 提交请求体时使用的内容类型。
 */
public class FormCanEditSpinner extends LinearLayout {

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public FormCanEditSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
