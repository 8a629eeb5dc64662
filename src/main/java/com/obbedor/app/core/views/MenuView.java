/*
 * Inflates the row into itself and sets the label from XML. Callers can set the tip text, its
 * color and visibility, and the arrow.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

/**
 * 菜单行：左边名称（android:text），右边提示文字和箭头
 */
public class MenuView extends LinearLayout {

	private final TextView labelView;
	private final TextView tipsView;
	private final ImageView arrowView;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.menu_view, this, true);
		labelView = findViewById(R.id.menu_view_label);
		tipsView = findViewById(R.id.menu_view_tips);
		arrowView = findViewById(R.id.menu_view_arrow);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuView);
		labelView.setText(a.getString(R.styleable.MenuView_android_text));
		a.recycle();
		// Clickable makes the whole row receive clicks and show its pressed state.
		setClickable(true);
	}

	/**
	 * 右侧提示文字及颜色
	 */
	public void setTips(String tips, int color) {
		tipsView.setText(tips);
		// The color is a packed ARGB int, not a resource id.
		tipsView.setTextColor(color);
	}

	/**
	 * 显示右侧提示文字
	 */
	public void setTipsRightVisible() {
		// This only shows the tip; the method never hides it.
		tipsView.setVisibility(View.VISIBLE);
	}

	public void isShowArrow(boolean show) {
		arrowView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
