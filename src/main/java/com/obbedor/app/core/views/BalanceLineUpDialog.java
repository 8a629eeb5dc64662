/*
 * The right button never holds the caller's listener directly; it calls whatever rightListener
 * currently is. So setrightBtnClickListener works at any time and survives changeToOriginalView.
 * toCheckPassword binds the right button to a password check for a while, and changeToOriginalView
 * or setDialog restore the delegation. The content text is rebuilt from dialogType and
 * expectedMins, so setDialog and setalertcontent can be called in either order.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

/**
 * 结存排队提示框。
 * 类型 "0"：结存前确认（右键进入下一步，一般为验证登录密码）；类型 "1"：已在排队（左键取消排队，右键关闭）。
 * toCheckPassword 切换为输入登录密码，changeToOriginalView 切回提示内容。
 */
public class BalanceLineUpDialog extends Dialog {

	/** 输入的登录密码交给调用方验证 */
	public interface CheckPasswordCallBack {
		void onCheckPassword(String password);
	}

	private final TextView titleView;
	private final TextView waitingTimeView;
	private final TextView contentView;
	private final View contentLayout;
	private final View passwordLayout;
	private final EditText passwordEdit;
	private final Button leftBtn;
	private final Button rightBtn;

	/**
	 * The default right action only closes the dialog, until a caller sets its own.
	 */
	private View.OnClickListener rightListener = v -> dismiss();
	private String expectedMins = "";
	/**
	 * Any type other than "1", including this default, is treated as the confirmation variant.
	 */
	private String dialogType = "0";

	public BalanceLineUpDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.balance_line_up_dialog);
		setCancelable(false);
		titleView = findViewById(R.id.line_up_title);
		waitingTimeView = findViewById(R.id.line_up_waiting_time);
		contentView = findViewById(R.id.line_up_content);
		contentLayout = findViewById(R.id.line_up_content_ll);
		passwordLayout = findViewById(R.id.line_up_password_ll);
		passwordEdit = findViewById(R.id.line_up_password);
		leftBtn = findViewById(R.id.line_up_left_btn);
		rightBtn = findViewById(R.id.line_up_right_btn);
		leftBtn.setOnClickListener(v -> dismiss());
		rightBtn.setOnClickListener(v -> rightListener.onClick(v));
	}

	/**
	 * 显示提示内容（不再是输入密码）
	 * @param type "0" 结存确认，"1" 排队中
	 */
	public void setDialog(String type) {
		// The type is stored before the content is rebuilt, so showContent picks the matching
		// sentence.
		dialogType = type;
		if ("1".equals(type)) {
			titleView.setText("结存排队中");
			leftBtn.setText("取消排队");
			rightBtn.setText("知道了");
		} else {
			titleView.setText("结存提醒");
			leftBtn.setText("取消");
			rightBtn.setText("确认结存");
		}
		changeToOriginalView();
		showContent();
	}

	/** 预计等待的分钟数 */
	public void setWaiting_time(String mins) {
		// Only the waiting-time label is updated here. The content sentence keeps the old minutes
		// until setalertcontent or setDialog rebuilds it.
		expectedMins = mins;
		waitingTimeView.setText("预计等待：" + mins + "分钟");
		waitingTimeView.setVisibility(View.VISIBLE);
	}

	/** 按预计分钟数生成提示内容 */
	public void setalertcontent(String mins) {
		expectedMins = mins;
		showContent();
	}

	/**
	 * For type "1" and minutes "5", the text reads …预计需要5分钟…. Before any minutes are set,
	 * expectedMins is empty and the sentence has no number.
	 */
	private void showContent() {
		if ("1".equals(dialogType)) {
			contentView.setText("您的结存已提交，正在排队处理，预计需要" + expectedMins + "分钟，结存完成前不能进行业务操作。");
		} else {
			contentView.setText("结存期间不能进行业务操作，预计需要" + expectedMins + "分钟。确认结存需验证登录密码。");
		}
	}

	/**
	 * 自定义标题、内容和按钮文字（不显示等待时间）
	 */
	public void setDialogStyle(String title, String content, String leftText, String rightText) {
		titleView.setText(title);
		contentView.setText(content);
		leftBtn.setText(leftText);
		rightBtn.setText(rightText);
		// The custom content replaces the generated sentence until setDialog or setalertcontent is
		// called again.
		waitingTimeView.setVisibility(View.GONE);
	}

	public void setleftBtnClickListener(View.OnClickListener listener) {
		// This replaces the default dismiss, so the listener must close the dialog itself if
		// needed.
		leftBtn.setOnClickListener(listener);
	}

	public void setrightBtnClickListener(View.OnClickListener listener) {
		rightListener = listener;
	}

	/**
	 * 切换为输入登录密码，右键把密码交给 callBack；密码为空时提示
	 */
	public void toCheckPassword(CheckPasswordCallBack callBack) {
		titleView.setText("验证登录密码");
		// The field is cleared on every switch, so an earlier entry is not reused.
		passwordEdit.setText("");
		contentLayout.setVisibility(View.GONE);
		passwordLayout.setVisibility(View.VISIBLE);
		rightBtn.setText("确定");
		// The dialog stays open after the callback; the caller decides whether to dismiss it or
		// call changeToOriginalView.
		rightBtn.setOnClickListener(v -> {
			String password = passwordEdit.getText().toString();
			if (StringUtil.isStringEmpty(password)) {
				AndroidUtil.showToastMessage(getContext(), "请输入登录密码", 0);
			} else {
				callBack.onCheckPassword(password);
			}
		});
	}

	/**
	 * 从输入密码切回提示内容
	 */
	public void changeToOriginalView() {
		passwordLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		// Rebinding to rightListener undoes the password handler set by toCheckPassword.
		rightBtn.setOnClickListener(v -> rightListener.onClick(v));
	}
}
