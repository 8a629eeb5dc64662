/*
 * Builds a bottom or centered panel of buttons over a mask. Callers register buttons with
 * addButton, then call one setup method to inflate the view and attach it themselves. padView
 * keeps the last view built, which setOutsideTouchEnable and hidden act on.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的按钮面板（半透明遮罩 contentpdpanel + 一组按钮）。
 * setup 系列方法生成视图，调用方把它加到窗口上；hidden 隐藏。
 */
public class ContentPad {

	private static class PadButton {
		final String text;
		final int backgroundResId;
		final View.OnClickListener listener;
		final int textColorResId;

		PadButton(String text, int backgroundResId, View.OnClickListener listener, int textColorResId) {
			this.text = text;
			this.backgroundResId = backgroundResId;
			this.listener = listener;
			this.textColorResId = textColorResId;
		}
	}

	private final Context context;
	/**
	 * Kept in add order, which becomes the top-to-bottom order of the built buttons.
	 */
	private final List<PadButton> buttons = new ArrayList<PadButton>();
	private View padView;

	public ContentPad(Context context) {
		this.context = context;
	}

	/**
	 * Only buttons added before a setup call appear in the view that call builds.
	 */
	public void addButton(String text, int backgroundResId, View.OnClickListener listener, int textColorResId) {
		buttons.add(new PadButton(text, backgroundResId, listener, textColorResId));
	}

	/**
	 * 按钮在底部
	 */
	public View setup() {
		return build(Gravity.BOTTOM);
	}

	/**
	 * 登录页用：按钮在中间
	 */
	public View setupForLogin() {
		return build(Gravity.CENTER);
	}

	/**
	 * 使用给定的布局（布局中需有 contentpdpanel）
	 */
	public View setupForLayout(int layoutResId) {
		// The given layout is used as inflated; buttons from addButton are not put into it.
		padView = LayoutInflater.from(context).inflate(layoutResId, null);
		return padView;
	}

	/**
	 * Each call inflates a fresh view, so calling setup twice yields two views and padView points
	 * at the second.
	 */
	private View build(int gravity) {
		padView = LayoutInflater.from(context).inflate(R.layout.content_pad, null);
		LinearLayout panel = (LinearLayout) padView.findViewById(R.id.contentpdpanel);
		panel.setGravity(gravity);
		LinearLayout buttonArea = (LinearLayout) padView.findViewById(R.id.content_pad_buttons);
		// Button height and gap are given in dp and converted to pixels, e.g. 46 dp and 6 dp
		// become 92 px and 12 px at density 2.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, context.getResources().getDisplayMetrics());
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
		for (PadButton padButton : buttons) {
			Button button = new Button(context);
			button.setText(padButton.text);
			button.setBackgroundResource(padButton.backgroundResId);
			button.setTextColor(context.getResources().getColor(padButton.textColorResId));
			button.setOnClickListener(padButton.listener);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			params.topMargin = margin;
			buttonArea.addView(button, params);
		}
		return padView;
	}

	/**
	 * 点按钮以外的遮罩处是否隐藏面板
	 */
	public void setOutsideTouchEnable(boolean enable) {
		// Does nothing before a setup method has run.
		if (padView == null) {
			return;
		}
		View panel = padView.findViewById(R.id.contentpdpanel);
		if (panel != null) {
			panel.setOnClickListener(enable ? v -> hidden() : null);
			// setClickable is set explicitly because clearing the listener does not make the panel
			// unclickable again; taps on the buttons go to their own listeners.
			panel.setClickable(enable);
		}
	}

	public void hidden() {
		if (padView != null) {
			padView.setVisibility(View.GONE);
		}
	}
}
