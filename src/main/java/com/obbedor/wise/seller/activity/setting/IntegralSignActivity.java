/*
 * Daily sign-in screen with a calendar of signed days, the day count, tomorrow's points and a sign
 * button. Two SharedPreferences entries per contact id act as a cache: signKey holds the last sign
 * response JSON and monthKey holds the comma-separated signed days. They are drawn at startup
 * while IntegralBusiness requests the current month list. Server replies arrive in handle(), which
 * writes them back to the cache and updates the button, calendar and texts. A successful sign
 * posts a sticky SignEvent and asks for the month list again. The back key returns the month list
 * as the activity result and posts a SignEvent.
 */
package com.obbedor.wise.seller.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AnimationUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.SignCalendarView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.IntegralBusiness;
import com.obbedor.wise.seller.event.SignEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralSignActivity extends BaseActivity{

	 private final String logTag="IntegralSignActivity";
	 private ImageView signImage;
	 private SignCalendarView calendarView=null;
	 private TextView   alreadySignText,tomorrowPointsText;//已签到字段

	 private String monthSignDays ="";
	 private IntegralBusiness business = null;
	 /**
	  * Both keys include the contact id, so each account has its own cache. They are built when
	  * the activity object is created.
	  */
	 private String signKey="SignKey_"+ UserLoginInfo.getInstances().getContactId();
	 private String monthKey="CurrentMonthKey_"+ UserLoginInfo.getInstances().getContactId();


	 /**
	 * Called when the activity is first created.
	 */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_sign);
		initViews();
	 }

	 private void initViews(){
		 TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
		 calendarView=(SignCalendarView)findViewById(R.id.calendarView);
		 signImage = (ImageView)findViewById(R.id.ivSign);
		 alreadySignText=(TextView)findViewById(R.id.tvAlreadySign);
		 tomorrowPointsText=(TextView)findViewById(R.id.tv_tomorrowPoints);
		 business = new IntegralBusiness(this);
		 titleBarView.setTitle("我的签到");
		 // Runs after business is created, because restoreSignState sends a query through it.
		 restoreSignState();

		 // When a sign response is cached, the month list is requested and the cached counts are
		 // shown. A cached non-empty day list is marked on the calendar at once; an empty one
		 // triggers another query.
		 try {
			 //获取签到成功后的返回数据
			 if(BusiUtil.sharedPreferencesContainsKey(this,signKey)){
				 String getSignData=BusiUtil.getSharedPreferencesValue(this,signKey);
				 LogUtil.d(logTag,"setSignData:"+ BusiUtil.getSharedPreferencesValue(this,signKey));
				 if(!TextUtils.isEmpty(getSignData)){
					 business.queryPointCurrentMonthSignDaysList();
					 applySignData(getSignData);
				 }else{
					 business.queryPointCurrentMonthSignDaysList();
				 }

			 }

			 //获取签到的缓存信息
			 if(BusiUtil.sharedPreferencesContainsKey(this,monthKey)){
				 String jsonObject=BusiUtil.getSharedPreferencesValue(this,monthKey);
				 LogUtil.d(logTag,"jsonObject:"+ BusiUtil.getSharedPreferencesValue(this,monthKey));
				 if(!jsonObject.isEmpty()){
					  markSignedDays(BusiUtil.getSharedPreferencesValue(this,monthKey));
				 }else{
					 business.queryPointCurrentMonthSignDaysList();
					 LogUtil.i(logTag,"未获取签到信息需要掉接口查询");
				 }
			 }

	 } catch (JSONException e) {
		 e.printStackTrace();
		 LogUtil.e(logTag,e.toString());
	 }

		 IntegralSignActivity activity = this;

		titleBarView.setBtnRightFour("签到规则", view -> {
			activity.onRuleClick();
		},"签到规则");

		 business = new IntegralBusiness(this);

		 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)signImage.getLayoutParams();
		 // The top margin passes 63 through px2dip and then dip2px. The right margin is 10 dp.
		 layoutParams.setMargins(0, (int)(float)AndroidUtil.dip2px(this, AndroidUtil.px2dip(this, 63.0F)), AndroidUtil.dip2px(this, 10.0F), 0);
		 signImage.setLayoutParams(layoutParams);

		 signImage.setOnClickListener(view -> activity.onSignClick());

		 // Product type 51 swaps the header background.
		 if(BusiUtil.getProductType()==51){
			 findViewById(R.id.ll_top).setBackground(getResources().getDrawable(R.drawable.config_bg));
		 }
	 }

	private void onRuleClick(){
		showSignRule();
	}

	 private void onSignClick(){
		 try {
			//判断当前版本是否可以执行签到
			 if(1 == BusiUtil.canOperatePoints()){
				 business.sign();
			 }else if(2 == BusiUtil.canOperatePoints()){
				 AndroidUtil.showToastMessage(baseContext,"您的试用期已结束，积分功能暂时无法使用，请续费后继续该操作",1);
			 }else if(3 == BusiUtil.canOperatePoints()){
				 AndroidUtil.showToastMessage(baseContext,"您的账号已到期，积分功能暂时无法使用，请续费后继续该操作",1);
			 }
		 }catch (JSONException e){
			 e.printStackTrace();
		 }
	 }
	/**
	 * 恢复签到状态
	 */
	private void restoreSignState(){
			try {
				// Button visibility comes from checkIsSign on the cached days. The month list is
				// requested whether or not a cache exists, so the cache only gives the first view.
				// Any exception is logged and the screen still opens.
				if(BusiUtil.sharedPreferencesContainsKey(this,monthKey)){
					checkIsSign(BusiUtil.getSharedPreferencesValue(this,monthKey));
					if(checkIsSign(BusiUtil.getSharedPreferencesValue(this,monthKey))){
						signImage.setVisibility(View.INVISIBLE);
				   }else{
						signImage.setVisibility(View.VISIBLE);
					}
					LogUtil.i(logTag,"已经获取到签到缓存数据");
					business.queryPointCurrentMonthSignDaysList();
				}else{
					business.queryPointCurrentMonthSignDaysList();
					LogUtil.d(logTag,"需要调接口获取签到数据");
				}

			} catch (Exception e) {
				LogUtil.e(logTag, "initSign异常"+e.toString());
			}
	}
	 public void showSignRule() {
		 View dialog_view = this.getLayoutInflater().inflate(R.layout.sign_rule, null);
		 final Dialog signRuleDialog = new Dialog(this, R.style.dialog);
		 signRuleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 signRuleDialog.setContentView(dialog_view);
		 // The dialog can only be dismissed through its close or confirm button.
		 signRuleDialog.setCanceledOnTouchOutside(false);
		 signRuleDialog.setCancelable(false);
		 TextView tvRule = (TextView)dialog_view.findViewById(R.id.tv_sign_rule);
		 // The text depends on member type: type 1 gets the larger bonuses (10 vs 5 for a 5-day
		 // streak, 100 vs 50 past 20 days).
		 tvRule.setText(1 == UserLoginInfo.getInstances().getMemberType() ?
				 "每天只可签到一次，根据等级获得相应积分。周末签到可得双倍积分。连续签到5天，加赠10分；每月签到超过20天，加赠100分。如果连续签到中断则重新开始。" :
				 "每天只可签到一次，根据等级获得相应积分。周末签到可得双倍积分。连续签到5天，加赠5分；每月签到超过20天，加赠50分。如果连续签到中断则重新开始。");
		 ImageView closeButton = (ImageView)dialog_view.findViewById(R.id.close_btn);
		 closeButton.setOnClickListener(view -> onCloseDialogClick(signRuleDialog,view));
		 Button confirmButton = (Button)dialog_view.findViewById(R.id.confirm_btn);
		 if(BusiUtil.getProductType()==2){
			 // 0xff00ff00 is opaque green in ARGB.
			 confirmButton.setTextColor(0xff00ff00);
		 }
		 confirmButton.setOnClickListener(view -> onConfirmDialogClick(signRuleDialog,view));
		 signRuleDialog.show();
	 }

	 private static void onCloseDialogClick(Dialog currentDialog,View view)
	 {
		  currentDialog.dismiss();
	 }

	 private static void onConfirmDialogClick(Dialog currentDialog,View view)
	 {
		  currentDialog.dismiss();
	 }

	 @Override
	 public void handle(Object data, MessageType messageType) {
		try{
			// Only BusinessData is handled. An unsuccessful reply shows its RP_Message in a
			// dialog.
			if(data instanceof BusinessData){
				BusinessData bd = (BusinessData)data;
				if(bd.getData().getBoolean(BusinessData.RP_IsSuccess))
				{
					LogUtil.d(logTag,bd.getData().toString());
					if(IntegralBusiness.ACT_PointSign.equals(bd.getActionName()))
					{
						/**
						 * 签到成功
						 返回参数：SignDays(已签到天数)
						 返回参数：TomorrowPoints（明天签到的点数）
						 返回参数：LastDatePoints（今日签到的点数）
						 签到后将返回data存储到SharedPreference中。
						 */
						JSONObject jsonObject = bd.getData().getJSONObject(BusinessData.PARAM_DATA);

						// The whole data object is cached under signKey, so the next open can show
						// the counts before the network replies.
						BusiUtil.setSharedPreferencesValue(this,signKey,jsonObject.toString());

						applySignData(jsonObject.toString());
						LogUtil.d(logTag,"接口返回的签到数据："+jsonObject.toString());
						showSignSuccess2(jsonObject);
						// Sticky, so a subscriber that registers later still receives the success
						// event.
						EventBus.getDefault().postSticky(
								new SignEvent(logTag,"sign_success"));
						//签到成功后调用查询月份签到返回数据刷新日历
						business.queryPointCurrentMonthSignDaysList();

					}
					//月份签到天数
					else if(IntegralBusiness.ACT_PointCurrentMonthSignDaysList.equals(bd.getActionName()))
					{
						JSONObject jsonObject = bd.getData().getJSONObject(BusinessData.PARAM_DATA);
						//返回数据
						BusiUtil.setSharedPreferencesValue(this,monthKey,jsonObject.getString("MonthSignDays"));
						monthSignDays = jsonObject.getString("MonthSignDays");
						if(checkIsSign(monthSignDays)){
							  signImage.setVisibility(View.INVISIBLE);
						  }else{
							  signImage.setVisibility(View.VISIBLE);
						  }
						markSignedDays(monthSignDays);
						// The month reply must also carry TomorrowPoints and SignDays. Otherwise
						// getString throws and handle logs the JSONException.
						applySignData(jsonObject.toString());
					}
				}else{
					sendMessageToActivity(bd.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(logTag, "handle()异常"+e.toString());
		}
	 }
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first key-down is handled. Repeats from a held key fall through to the default
	    // handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	      Intent intent = new Intent();
		  intent.putExtra("resultStr", monthSignDays);
		  LogUtil.i(logTag,"resultStr"+monthSignDays);
		  this.setResult(RESULT_OK, intent);
		   // Not sticky, so only subscribers registered now receive it.
		   EventBus.getDefault().post(new SignEvent("sign",monthSignDays));
		  this.finish();
		  return false;
	    }
	    return super.onKeyDown(keyCode, event);
	 }

	 /**
	  * Throws JSONException if the text is not a JSON object or lacks either key; every caller
	  * catches it.
	  */
	 private void applySignData(String signDayJson) throws JSONException {
		 JSONObject object = new JSONObject(signDayJson);
		 LogUtil.d(logTag,"setSignData:"+object.toString());
		 tomorrowPointsText.setText(object.getString("TomorrowPoints"));
		 alreadySignText.setText(object.getString("SignDays"));
	 }

	 //每月签到日历更新
	 private void markSignedDays(String daysStr){
		 if(StringUtil.isStringNotEmpty(daysStr)){
			 String [] days=daysStr.split(",");
			 for (String chat:days){
				 if(StringUtil.isStringNotEmpty(chat)){
					 if(DateUtil.getNowDay()==StringUtil.StringToInt(chat)){
						 calendarView.onSignInCurrent(StringUtil.StringToInt(chat));
					 }else{
						 calendarView.setSignInDay(StringUtil.StringToInt(chat));
					 }
				 }
			 }
		 }
	 }

	/**
	 * If LastDatePoints is missing, only a log entry is written and the button stays visible.
	 */
	private void showSignSuccess2(JSONObject lastDatePoints) {
		try {
			AndroidUtil.showToast("签到成功！积分+"+lastDatePoints.getString("LastDatePoints"));
			signImage.setAnimation(AnimationUtil.moveToViewBottom());
			signImage.setVisibility(View.INVISIBLE);
		} catch (JSONException e) {
			LogUtil.e(logTag, "showSignSuccess()异常："+e.toString());
		}
	}
}
