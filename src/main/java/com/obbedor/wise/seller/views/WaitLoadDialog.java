/*
 * Builds the waiting dialog with a custom style and layout, centred on screen; use createDialog,
 * since the constructor alone sets no content.
 */
package com.obbedor.wise.seller.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.obbedor.wise.seller.R;

/**
 * 登录等待框（“正在登录...”）
 */
public class WaitLoadDialog extends Dialog {

	public WaitLoadDialog(Context context, int theme) {
		super(context, theme);
	}

	public static WaitLoadDialog createDialog(Context context) {
		WaitLoadDialog dialog = new WaitLoadDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.wait_load_dialog);
		// Back presses and outside touches cannot close it, so the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
