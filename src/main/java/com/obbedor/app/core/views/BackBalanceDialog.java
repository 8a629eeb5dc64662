/*
 * Builds a dialog whose single button dismisses it by default. setContent fills the texts by type,
 * and setBtnClickListener replaces the button action.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

/**
 * 结存提示框：结存次数用完（type 0）或结存失败原因（type 2）
 */
public class BackBalanceDialog extends Dialog {

	private final TextView titleView;
	private final TextView contentView;
	private final Button button;

	public BackBalanceDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.back_balance_dialog);
		// The dialog is not cancelable, so the back key and outside touches do not close it; only
		// the button does.
		setCancelable(false);
		titleView = findViewById(R.id.back_balance_title);
		contentView = findViewById(R.id.back_balance_content);
		button = findViewById(R.id.back_balance_btn);
		button.setOnClickListener(v -> dismiss());
	}

	/**
	 * @param type "0" 本年结存次数已用完（标题、内容为空时用默认文字），"2" 结存失败
	 */
	public void setContent(String title, String content, String type) {
		// Only type "0" gets default texts for empty values. Any other type, including null, shows
		// the title and content as given.
		if ("0".equals(type)) {
			titleView.setText(StringUtil.isStringEmpty(title) ? "结存次数已用完" : title);
			contentView.setText(StringUtil.isStringEmpty(content) ? "您本年度的结存次数（3次）已经用完，不能再进行结存。" : content);
			button.setText("我知道了");
		} else {
			titleView.setText(title);
			contentView.setText(content);
			button.setText("确定");
		}
	}

	public void setBtnClickListener(View.OnClickListener listener) {
		// This replaces the default dismiss, so the new listener must close the dialog itself.
		button.setOnClickListener(listener);
	}
}
