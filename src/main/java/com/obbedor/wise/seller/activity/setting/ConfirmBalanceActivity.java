/*
 * Lets the user confirm a balancing run from the month after the last balance up to a chosen
 * month, then queues it after a password check. A tap sends the waiting-balance query for that
 * range, and handle reads typeBalance from the reply to either explain why balancing is blocked or
 * open the line-up dialog with the expected wait. The dialog's right button asks for the login
 * password, and a correct check sends the insert request for the same range and turns the dialog
 * into a queued view whose buttons finish the screen or cancel the run. balanceStartDate and the
 * Date drop-down supply the range to both requests.
 */
package com.obbedor.wise.seller.activity.setting;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.UpdateDBUtil;
import com.obbedor.app.core.views.BalanceLineUpDialog;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.business.LoginBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBalanceActivity extends BaseActivity {
	private String balanceStartDate;
	private Button confirmButton;
	private BalanceLineUpDialog lineUpDialog = null;
	private String expectedMins = "";
	
	public void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_balance);    
        
        initView();
	}
	
	private void initView() {
		TitleBarView tb = (TitleBarView)this.findViewById(R.id.titleBar);
		tb.setTitle("确认结存");
		// Every request below goes through this commonBusiness instance, so it is created before
		// any button can be tapped.
		commonBusiness = new CommonBusiness(this);
		lineUpDialog = new BalanceLineUpDialog(this);

		confirmButton = (Button) this.findViewById(R.id.confirm_btn);

		String date_start = LoginActivity.OnceBalanceTime;

		DropDownView nStartMonth = (DropDownView) findViewById(R.id.Date);
		if(StringUtil.isStringNotEmpty(date_start)){
			// Offset 1 moves the start one month past the last balanced month.
			balanceStartDate =  StringUtil.setBalanceDate(date_start,1,balanceStartDate);
			nStartMonth.setLabel("从" + balanceStartDate + "结存至");
		} else {
			nStartMonth.setLabel("从期初结存至");
			// With no earlier balance the range starts at a fixed early month, matching the
			// label's from-the-beginning wording.
			balanceStartDate = "1900-01";
		}

		// Offset -1 makes the default end month the one before the download time's month.
		String balance_time = StringUtil.setBalanceDate(StringUtil.getCurTime(UpdateDBUtil.downloadTime),-1,"");
		nStartMonth.setISHide(true);
		nStartMonth.setText(balance_time);

		nStartMonth.setBalancelimit();

		TextView payHintView = (TextView) this.findViewById(R.id.balance_known);
		SpannableStringBuilder style = new SpannableStringBuilder(payHintView.getText().toString());
		ForegroundColorSpan redForegroundColorSpan =new ForegroundColorSpan(getResources().getColor(R.color.orange));
		// Two separate span objects are needed because setting the same object again would move
		// its highlight instead of adding a second one; characters 10 to 13 and 25 to 28 are
		// coloured, since end indices are exclusive.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 10, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		style.setSpan(redForegroundColorSpan, 25, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		payHintView.setText(style);
		
		Button.OnClickListener clickListener = (v) -> onConfirmClick(v);
		confirmButton.setOnClickListener(clickListener);
		
	}
	
	private void onConfirmClick(View v) {

		queryWaitingBalance();
	 }

	private void queryWaitingBalance() {
		DropDownView balanceDate = (DropDownView)findViewById(R.id.Date);
		try {
			commonBusiness.queryIsWaitingBalance(balanceStartDate, balanceDate.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void handle(Object responseData, MessageType messageType) {
	 	try {
			if(responseData instanceof BusinessData){
				BusinessData busiData =  (BusinessData)responseData;
				JSONObject data = busiData.getData();

				// This branch does not check IsSuccess; a reply without Data throws JSONException,
				// which is caught below, and the reply is then ignored.
				if(CommonBusiness.ACT_QueryIsWaitBalance.equals(busiData.getActionName())){

					if(data.getJSONObject("Data").getString("typeBalance").equals("1")){
						// One specific blocking reason gets a longer two-part alert, and any other
						// falsetip text is placed inside a generic pending-items message.
						if(data.getJSONObject("Data").getString("falsetip").contains("所选结存期间内，存在被核销单")){
							alert("所选结存期间内，存在被核销单据业务日期位于核销单业务日期之后，且二者不在同一账套的核销单，无法结存。","您可以尝试结存至其他月份，以使该类异常的核销单与其核销的业务单据位于同一个账套内。","系统提醒","知道了",null,1);

						} else {
							alert("所选结存期间内,尚有"+data.getJSONObject("Data").getString("falsetip")+"待处理，请处理完成后再结存");
						}
					} else if(data.getJSONObject("Data").getString("typeBalance").equals("2")){
						//需要输入密码再结存
						expectedMins = data.getJSONObject("Data").getString("expectedmins");
						lineUpDialog.show();
						lineUpDialog.setWaiting_time(expectedMins);
						lineUpDialog.setalertcontent(expectedMins);
						// Mode "0" makes the right button start the password check instead of
						// closing the dialog.
						lineUpDialog.setDialog("0");
						Button.OnClickListener clickListener2 = (t) -> dismissLineUpDialog(t);
						lineUpDialog.setleftBtnClickListener(clickListener2);
						Button.OnClickListener clickListener = (v) -> showPasswordCheck(v);
						lineUpDialog.setrightBtnClickListener(clickListener);

					}

				} else if (CommonBusiness.ACT_WaitingBalanceInsert.equals(busiData.getActionName())) {
					AndroidUtil.showToastMessage(ConfirmBalanceActivity.this, data.getString(BusinessData.RP_Message), 0);
					// The server message is shown first in every case; on failure a second toast
					// follows and the dialog closes, and on success the state becomes "1", marking
					// a run as queued.
					if(!data.getBoolean("IsSuccess")){
						AndroidUtil.showToastMessage(this, "提交结存失败", 0);
						lineUpDialog.dismiss();
					} else {
						BalanceState = "1";

					}

				} else if(CommonBusiness.ACT_WaitingBalanceCancekl.equals(busiData.getActionName())){
					if(!data.getBoolean("IsSuccess")){
						AndroidUtil.showToastMessage(this, "取消排队失败", 0);

					} else {
						if(StringUtil.isStringEmpty(LoginActivity.OnceBalanceTime)){
							BalanceState = "";
							LoginActivity.LastBalanceDate = "";
						} else {
							BalanceState = "3";
							LoginActivity.LastBalanceDate = LoginActivity.OnceBalanceTime;
						}
					}

				} else if ("ACT_CheckLoginPassword".equals(busiData.getActionName())){
					JSONObject data1 = busiData.getData().getJSONObject("Data");
					// Only a CheckResult of 1 counts as a correct password; any other value leaves
					// the dialog open for another try.
					if(data1.getInt("CheckResult") == 1){
						//密码验证成功
						lineUpDialog.changeToOriginalView();
						//直接进入结存
						try {
							DropDownView balanceDate = (DropDownView)findViewById(R.id.Date);
							// The insert uses the same start date and the drop-down's current end
							// month as the earlier waiting-balance query.
							commonBusiness.WaitingBalanceInsert(balanceStartDate, balanceDate.getText().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The dialog switches to mode "1" right after the insert is sent, without
						// waiting for its reply; the right button then closes the screen and the
						// left cancels the run.
						lineUpDialog.setDialog("1");
						Button.OnClickListener clickListener = (v) -> finishAfterBalance(v);
						lineUpDialog.setrightBtnClickListener(clickListener);
						Button.OnClickListener clickListener2 = (v) -> cancelWaitingBalance(v);
						lineUpDialog.setleftBtnClickListener(clickListener2);
					} else {
						AndroidUtil.showToastMessage(ConfirmBalanceActivity.this,"密码错误，请重新输入",1);
					}
				}


			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
 	}

	private void dismissLineUpDialog(View v) {
 		lineUpDialog.dismiss();
	}
	private void showPasswordCheck(View t) {
		lineUpDialog.toCheckPassword(password -> verifyLoginPassword(password));
	}
	private void verifyLoginPassword(String password) {
		try {
			new LoginBusiness(this).checkLoginPassword(password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void finishAfterBalance(View v) {
 		lineUpDialog.dismiss();
 		finish();
		DropDownView balanceDate = (DropDownView)findViewById(R.id.Date);
		// Reading the drop-down after finish() still works because finish only schedules the
		// activity's teardown, so its views are still reachable here.
		LoginActivity.LastBalanceDate = balanceDate.getText().toString();
	}

	private void cancelWaitingBalance(View v) {

		try {
			// The state reset for a cancel happens later, when the reply reaches handle.
			commonBusiness.WaitBalanceCanCel();
			lineUpDialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
