/*
 * Builds and shows a custom Dialog from image_confirm_dialog with an image, title, message and two
 * text buttons, and returns it so the caller can close it later.
 */
package com.obbedor.app.core.common.message;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

/**
 * 带图片的确认框
 */
public class MessageUtil {

	/**
	 * 显示带图片的确认框，按钮点击后对话框保持打开，由回调决定去向
	 *
	 * @param cannotCancel 为 true 时返回键不能关闭
	 */
	public static Dialog showImageConfirm(Activity activity, String title, String message, String leftText, String rightText,
										  int imageResId, View.OnClickListener leftListener, View.OnClickListener rightListener,
										  boolean cannotCancel) {
		Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_confirm_dialog);
		// cannotCancel only blocks the back key; touching outside never closes the dialog because
		// of the next line.
		dialog.setCancelable(!cannotCancel);
		dialog.setCanceledOnTouchOutside(false);
		((ImageView) dialog.findViewById(R.id.image_confirm_img)).setImageResource(imageResId);
		((TextView) dialog.findViewById(R.id.image_confirm_title)).setText(title);
		((TextView) dialog.findViewById(R.id.image_confirm_message)).setText(message);
		TextView left = (TextView) dialog.findViewById(R.id.image_confirm_left);
		TextView right = (TextView) dialog.findViewById(R.id.image_confirm_right);
		left.setText(leftText);
		right.setText(rightText);
		// The listeners are set as given and nothing here dismisses the dialog, so a listener that
		// should close it must call dismiss on the returned Dialog.
		left.setOnClickListener(leftListener);
		right.setOnClickListener(rightListener);
		dialog.show();
		return dialog;
	}
}
