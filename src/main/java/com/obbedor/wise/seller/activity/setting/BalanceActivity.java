/*
 * Shows how far the seller's books have been balanced and how many balancing runs remain this
 * year, and routes a tap on the balance button to the next step. onCreate builds the view and asks
 * for this year's count, and handle later fills remainingTimes from that reply. A tap passes the
 * flag computed in initView through account checks, then queries the balance state, queries the
 * waiting queue, shows the used-up-count dialog or opens the confirm screen. Replies to these
 * queries arrive in handle, which makes the same state-based choice once the state is known.
 */
package com.obbedor.wise.seller.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.UpdateDBUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.BackBalanceDialog;
import com.obbedor.app.core.views.BalanceLineUpDialog;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity {
	private Button balanceButton = null;
	private BackBalanceDialog backBalanceDialog = null;
	private TextView balanceTimeView = null;
	private TextView leftCountView = null;
	private TextView payHintView;
	private String balanceTimesThisYear;
	/**
	 * Stays empty until the balance-count reply arrives; it holds the count as text, so the
	 * used-up check compares against "0".
	 */
	private String remainingTimes = "";
	private BalanceLineUpDialog lineUpDialog = null;
	private String startDate = "";
	private String endDate = "";
	public void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);
		new CommonBusiness(baseAct).savePageLog("MP112");
        setContentView(R.layout.balance);        
        
        initView();
        
        // The result is applied in handle, not here, so leftCountView and remainingTimes stay
        // empty until that reply is processed.
        loadBalanceTimes();
	}
	
	private void initView() {
		TitleBarView tb = (TitleBarView)this.findViewById(R.id.titleBar);
		balanceButton = (Button) this.findViewById(R.id.balance_btn);
		balanceTimeView = (TextView)this.findViewById(R.id.balance_time);
		leftCountView = (TextView) this.findViewById(R.id.balance_leftcount);
		payHintView = (TextView) this.findViewById(R.id.backBalance_pay);


		tb.setTitle("结存");
		SpannableStringBuilder style = new SpannableStringBuilder(payHintView.getText().toString());
		// The end index is exclusive, so characters 26 to 29 of the layout text turn orange; the
		// text must be at least 30 characters long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 26, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		payHintView.setText(style);
		lineUpDialog = new BalanceLineUpDialog(this);
		startDate = StringUtil.setBalanceDate(LoginActivity.registerdate,0,startDate);//注册日期
		endDate = StringUtil.setBalanceDate(StringUtil.getCurTime(UpdateDBUtil.downloadTime),0,endDate);//当前日期

		// Only year and month are parsed, so the day and time part of the download time is
		// dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String lastBlyalanceTime = LoginActivity.OnceBalanceTime;
		String balanceDate = "";//当前最多可结存日期
		Boolean canBalance = true;

		try {
			Date mLastTime = sdf.parse(StringUtil.getCurTime(UpdateDBUtil.downloadTime));
			Calendar cTime = Calendar.getInstance();
			cTime.setTime(mLastTime);
			cTime.add(Calendar.MONTH, -1);// 获取一个月前的时间
			int year = cTime.get(Calendar.YEAR);
			// Calendar months start at zero, hence the +1; a download time in January steps back
			// to December, giving the previous year with month 12.
			int month = cTime.get(Calendar.MONTH) + 1 ;
			balanceDate = year + "年" + month + "月";
			// The last balanced month is rewritten into the same year-month text as balanceDate so
			// the equals check below can compare them.
			if(StringUtil.isStringNotEmpty(lastBlyalanceTime)){
				mLastTime = sdf.parse(lastBlyalanceTime);
				cTime.setTime(mLastTime);
				year = cTime.get(Calendar.YEAR);
				month = cTime.get(Calendar.MONTH) + 1 ;
				lastBlyalanceTime = year + "年" + month + "月";
			}
		} catch (ParseException e) {
			// On a parse failure balanceDate may stay empty and lastBlyalanceTime keeps its raw
			// value, and the message below is still chosen from whatever values remain.
			e.printStackTrace();
		}

		if(StringUtil.isStringEmpty(lastBlyalanceTime)){
			// With no earlier balance, the registration and current dates from setBalanceDate are
			// compared as strings; a registration month not earlier than the current one means
			// nothing is due.
			if(startDate.compareTo(endDate) >= 0) {
				balanceTimeView.setText("您尚未进行过结存，您当前无需结存");
				canBalance = false;
			}
			else
				balanceTimeView.setText("您尚未进行过结存，您当前最多可结存至" + balanceDate);
		} else {
			// Already balanced up to last month means nothing is due.
			if(lastBlyalanceTime.equals(balanceDate)) {
				balanceTimeView.setText("您已结存至" + lastBlyalanceTime +",您当前无需结存");
				canBalance = false;
			}
			else
				balanceTimeView.setText("您已结存至" + lastBlyalanceTime + "您最多可结存至" + balanceDate);
		}


		backBalanceDialog = new BackBalanceDialog(this);
		// canBalance is reassigned above, so it is not effectively final and the lambda needs this
		// copy; the flag is fixed when the view is built and is not recomputed on later taps.
		Boolean canBalanceFinal = canBalance;
		Button.OnClickListener clickListener = (v) -> onBalanceClick(canBalanceFinal, v);
		balanceButton.setOnClickListener(clickListener);
		
 }

	/**
	 * 点击“结存”
	 */
	private void onBalanceClick(Boolean canBalance, View v) {
		if(LoginActivity.login_flag) {

			AndroidUtil.showToastMessage(BalanceActivity.this,"当前为演示账号，请注册账号体验该功能",0);
		} else if(UserLoginInfo.getInstances().getIsDeadLine()){

			AndroidUtil.showToastMessage(BalanceActivity.this,"您的账号已到期，无法结存，请续费",0);

		} else if(!canBalance){
			AndroidUtil.showToastMessage(BalanceActivity.this,"您当前无需结存",0);

		} else {
			// An empty state means it has not been fetched yet; the reply to this query is handled
			// in handle, which makes the same choice as the else branch below.
			if(StringUtil.isStringEmpty(BalanceState)) {
				try {
					commonBusiness.queryBalanceState();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// State "1" leads to the waiting-queue query, whose reply opens the line-up
				// dialog.
				if(BalanceState.equals("1"))
					queryWaitingBalance();

				else {

					if(remainingTimes.equals("0")) {            // 提示结存次数用完

						backBalanceDialog.show();
						backBalanceDialog.setContent("", "", "0");

						Button.OnClickListener clickListener = (vi) -> dismissBalanceDialog(vi);
						backBalanceDialog.setBtnClickListener(clickListener);

					} else {
						Intent intent = new Intent();
						intent.setAction(WiseActions.ConfirmBalanceActivity_Action);
						startActivity(intent);
					}
				}
			}

		}

	}

	private void dismissBalanceDialog(View v) {
		backBalanceDialog.dismiss();
	}
 	private void loadBalanceTimes() {
		try {
			commonBusiness.queryBalancetimes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
 	}

	private void queryWaitingBalance() {
		try {
			commonBusiness.queryIsWaitingBalance("","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

 	public void handle(Object responseData, MessageType messageType)
 	{
 		try {
			if(responseData instanceof BusinessData){
				BusinessData busiData =  (BusinessData)responseData;
				JSONObject data = busiData.getData();
				 // Replies that report failure are ignored entirely.
				 if(data.getBoolean(BusinessData.RP_IsSuccess)){
					 if(CommonBusiness.ACT_QueryBalanceTimes.equals(busiData.getActionName()))
					 {
						 // The yearly limit is three: a reply of 1 gives "2" remaining, and a
						 // reply of 3 gives "0", which later opens the used-up dialog instead of
						 // the confirm screen.
						 String remainTimes = StringUtil.intToString(3-data.getInt("Data"));
						 balanceTimesThisYear = data.getString("Data"); 
						 remainingTimes = remainTimes;
						 leftCountView.setText("今年已结存" + balanceTimesThisYear + "次,本年剩余结存次数" + remainingTimes +"次");
					 } else if(CommonBusiness.ACT_QueryBalanceState.equals(busiData.getActionName())){
							// Without a Data object the stored state is left as it was, and the
							// user goes straight to the count check and the confirm screen.
							if(busiData.getData().has("Data")){
								BalanceState = busiData.getData().getJSONObject("Data").getString("BalState");
								if(BalanceState.equals("1")) {
									queryWaitingBalance();
								} else {
									if(remainingTimes.equals("0")) {            // 提示结存次数用完

										backBalanceDialog.show();
										backBalanceDialog.setContent("", "", "0");

										Button.OnClickListener clickListener = (v) -> dismissBackDialog(v);
										backBalanceDialog.setBtnClickListener(clickListener);

									} else {
										Intent intent = new Intent();
										intent.setAction(WiseActions.ConfirmBalanceActivity_Action);
										startActivity(intent);
									}
								}
							} else {
								if(remainingTimes.equals("0")) {            // 提示结存次数用完

									backBalanceDialog.show();
									backBalanceDialog.setContent("", "", "0");

									Button.OnClickListener clickListener = (v) -> dismissConfirmDialog(v);
									backBalanceDialog.setBtnClickListener(clickListener);

								} else {
									Intent intent = new Intent();
									intent.setAction(WiseActions.ConfirmBalanceActivity_Action);
									startActivity(intent);
								}
							}

					 } else if(CommonBusiness.ACT_QueryIsWaitBalance.equals(busiData.getActionName())){
						 // The expected wait in minutes is shown in the line-up dialog; mode "1"
						 // makes the right button close it and the left button cancel the queued
						 // run.
						 String expectedTime = busiData.getData().getJSONObject("Data").getString("expectedmins");
						 lineUpDialog.show();
						 lineUpDialog.setWaiting_time(expectedTime);
						 lineUpDialog.setalertcontent(expectedTime);

						 lineUpDialog.setDialog("1");
						 Button.OnClickListener clickListener = (v) -> dismissLineUpDialog(v);
						 lineUpDialog.setrightBtnClickListener(clickListener);

						 Button.OnClickListener clickListener2 = (t) -> cancelWaitingBalance(t);
						 lineUpDialog.setleftBtnClickListener(clickListener2);
					 } else if(CommonBusiness.ACT_WaitingBalanceCancekl.equals(busiData.getActionName())){
							// After a cancel, the state returns to empty when nothing was ever
							// balanced, else to "3", and the last balance date falls back to the
							// earlier balance time.
							if(StringUtil.isStringEmpty(LoginActivity.OnceBalanceTime)){
								BalanceState = "";
								LoginActivity.LastBalanceDate = "";
							} else {
								BalanceState = "3";
								LoginActivity.LastBalanceDate = LoginActivity.OnceBalanceTime;
							}

					 }


				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
 	}


	private void dismissBackDialog(View v) {
		backBalanceDialog.dismiss();
	}
	private void dismissConfirmDialog(View v) {
		backBalanceDialog.dismiss();
	}

	private void dismissLineUpDialog(View v){
		lineUpDialog.dismiss();
	}

	private void cancelWaitingBalance(View t) {
		try {
			// The dialog is dismissed only when sending the cancel request does not throw.
			commonBusiness.WaitBalanceCanCel();
			lineUpDialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
