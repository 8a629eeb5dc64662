/*
 * createDialog sets the theme, layout, centring and owner, while the constructor alone sets only
 * the theme. Neither one shows the dialog.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.obbedor.wise.seller.R;

/**
 * 请求服务端时显示的等待框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Only an Activity can be the owner; any other context leaves the dialog without one.
		if (context instanceof Activity) {
			dialog.setOwnerActivity((Activity) context);
		}
		return dialog;
	}
}
