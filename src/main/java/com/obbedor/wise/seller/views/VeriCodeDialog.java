/*
 * Shows a dialog with a generated verification image and an input field, and lets the user go on
 * in the password screen only when the typed code matches. The constructor takes a bitmap and its
 * code from the VerificationCode singleton, and tapping the image draws a new one and replaces the
 * expected code. Confirm compares the input with that code and calls onClickTvConfirm on the
 * hosting activity on a match, or shows a toast otherwise. createDialog builds the dialog and
 * sizes its window.
 */
package com.obbedor.wise.seller.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.InputPasswordActivity;
import com.obbedor.wise.seller.appwidget.VerificationCode;

/**
 * 验证码输入对话框
 *
 */
public class VeriCodeDialog extends Dialog{
	
	/**
	 * Holds the dialog from the most recent createDialog call; each call replaces it.
	 */
	private static VeriCodeDialog currentDialog = null;
	private EditText codeInput;
	private TextView confirmButton;
	private TextView cancelButton;
	private ImageView codeImage;
    
	private String code = "";
	
	public VeriCodeDialog(final Context context, int theme) {
		super(context, theme);
		// The context must be an Activity, because its layout inflater is reached through a cast.
		this.setContentView(((Activity)context).getLayoutInflater().inflate(R.layout.veri_code_dialog, null));
        codeInput = (EditText)this.findViewById(R.id.veri_code);
        codeImage = (ImageView)this.findViewById(R.id.veri_code_img);
        cancelButton = (TextView)this.findViewById(R.id.alert_btn_no);
        confirmButton = (TextView)this.findViewById(R.id.alert_btn_yes);
        
        Bitmap bitmap = VerificationCode.getInstance().createBitmap();
        codeImage.setImageBitmap(bitmap);
        codeImage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				refreshCode(v);
			}
		});
        
        // The expected code is read at construction and on each refresh, lower-cased.
        code = VerificationCode.getInstance().getCode().toLowerCase();
        
        confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onConfirmClick(context,v);
			}
		});

        cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCancelClick(v);
			}
		});
    }
	
	private void refreshCode(View view){
		// The image and the expected code are replaced together, so a code read from an earlier
		// image no longer passes.
		Bitmap bitmap = VerificationCode.getInstance().createBitmap();
		codeImage.setImageBitmap(bitmap);
		code = VerificationCode.getInstance().getCode().toLowerCase();
	}
	
    /**
	 * 校验验证码，正确则继续确认操作
	 */
	private void onConfirmClick(Context context,View view)
	{
		// The typed text is lower-cased before the compare, so case does not matter; spaces fail. A
		// match requires the context to be an InputPasswordActivity, otherwise the cast throws.
		if( codeInput.getText().toString().toLowerCase().equals(code) ){
			((InputPasswordActivity)context).onClickTvConfirm();
		}else{
			AndroidUtil.showToastMessage(context,"验证码错误",0);
		}
		// The dialog is dismissed after both outcomes, so after a wrong code the user must open it
		// again to retry.
		dismiss();
		
		
	}
	
	private void onCancelClick(View view)
	{
		dismiss();
	}
	
	public static VeriCodeDialog createDialog(Context context) {
		LayoutInflater layoutInflater = BaseActivity.baseAct.getLayoutInflater();
		View commonHintDialog = layoutInflater.inflate(R.layout.veri_code_dialog, null);

		currentDialog = new VeriCodeDialog(context, R.style.CustomProgressDialog);
		
		// The window is pinned to the top. Width and height are both 7/10 of the screen width,
		// with the division done first: a 1080-pixel screen gives 1080/10 = 108, times 7 = 756
		// pixels square.
		currentDialog.getWindow().getAttributes().gravity = Gravity.TOP;
		currentDialog.getWindow().getAttributes().width = AndroidUtil.getScreenWidth(BaseActivity.baseAct) / 10 * 7;
		currentDialog.getWindow().getAttributes().height = AndroidUtil.getScreenWidth(BaseActivity.baseAct)/ 10 * 7;
		
		return currentDialog;
	}
	
}
