/*
 * The About and help-centre screen for the seller app. onCreate logs the page visit, builds the
 * layout in initViews and starts the feedback-count query. handle reads that query's result, shows
 * or hides the red dot and stores the new count. The static flags IsNoShowRedIcon and
 * BaseListActivity.isRunReloadOnce link it to other pages: onRestart repeats the query when
 * isRunReloadOnce is set. A shake listener is registered in onResume and removed in onStop, and a
 * detected shake opens a help page through sharkHandler.
 */
package com.obbedor.wise.seller.activity.about;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.HelpCenterModuleIdConstant;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.help.HelpCenterActivity;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.activity.help.HelpTipActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.register.PrivacyActivity;
import com.obbedor.wise.seller.activity.register.UseTipActivity;
import com.obbedor.wise.seller.business.SalePayBusiness;
import com.obbedor.wise.seller.order.main.OrderHelpActivity;

import org.json.JSONException;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set by the coupon, exchange and feedback pages once the user has looked at them. While set,
	 * a feedback count that has not grown keeps the red dot hidden.
	 */
	public static boolean IsNoShowRedIcon = false;
	
	/**
	 * Receives messages from the shake listener. Only SHAKE_WHAT messages open the help page, and
	 * only while the inherited IsOpenHelpPage flag is false.
	 */
	Handler sharkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == JoyinWiseSensorEventListener.SHAKE_WHAT && !IsOpenHelpPage){
				sharkAction();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CommonBusiness(baseAct).savePageLog("MB106");
		// The listener is built before any resume, so onResume always has a listener to register.
		sensorEventListener = new JoyinWiseSensorEventListener(sharkHandler);
		setContentView(R.layout.about);
		initViews();
		loadFeedBackCount();
		
		// The help tip opens once per contact, and only for non-admin users. The preference key is
		// the contact id followed by Help_Tip_Key. The flag is written before the tip activity
		// starts, so it is set even if the user leaves the tip at once.
		if(!UserLoginInfo.getInstances().getIsAdmin()
				&&!BusiUtil.getSharedPreferencesValue(baseContext,UserLoginInfo.getInstances().getContactId()+ APPConstants.Help_Tip_Key, false)){
			BusiUtil.setSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getContactId() + APPConstants.Help_Tip_Key, true);
			Intent intent=new Intent();
			intent.setClass(baseContext, HelpTipActivity.class);
			baseAct.startActivity(intent);
		}
	}
	
	/**
	 * Fills in the labels and wires up the click targets. Product type 51 changes the guide texts
	 * and the app-name branches; when getIsOpenQPB is true, types 0 and all others share one name.
	 */
	private void initViews(){
		TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
		if(51==BusiUtil.getProductType()){
			((TextView)findViewById(R.id.tv_guide)).setText("新手向导");
			((TextView)findViewById(R.id.tv_guide_content)).setText("手把手教您如何使用软件");
		}
		((TextView)findViewById(R.id.dialog_number)).setText(UserLoginInfo.getInstances().getKFTel());
		
		if(UserLoginInfo.getInstances().getIsOpenQPB()){
			if(1 == BusiUtil.getProductType())
				((TextView)findViewById(R.id.tv_app_name)).setText("智慧商贸食品连锁版");
			else if(51==BusiUtil.getProductType()) {
				((TextView) findViewById(R.id.tv_app_name)).setText("订货佳食品版");
			}else
				((TextView)findViewById(R.id.tv_app_name)).setText("智慧商贸食品专业版");
		}
		else{
			if(1 == BusiUtil.getProductType())
				((TextView)findViewById(R.id.tv_app_name)).setText("智慧商贸进销存连锁版");
			else if(51==BusiUtil.getProductType()){
				((TextView)findViewById(R.id.tv_app_name)).setText("订货佳");
			}
			else if(BusiUtil.getProductType() == 0)
				((TextView)findViewById(R.id.tv_app_name)).setText("智慧商贸进销存专业版");
			else
				((TextView)findViewById(R.id.tv_app_name)).setText("智慧商贸进销存免费版");
		}
		
		String sVersion = AndroidUtil.getAppVersionName(this);
		((TextView)findViewById(R.id.version_no)).setText("V"+sVersion);
		
		// The init area is hidden for non-admins, and ll_init only gets a click listener for
		// admins. A second check then hides the area for admins too when
		// LoginActivity.IsCanEditData is false.
		if(!UserLoginInfo.getInstances().getIsAdmin())
			findViewById(R.id.ll_init_area).setVisibility(View.GONE);
		else
			findViewById(R.id.ll_init).setOnClickListener(this);
		
		if(!LoginActivity.IsCanEditData)
			findViewById(R.id.ll_init_area).setVisibility(View.GONE);
		
		titleBar.setTitle("帮助中心");
		
		// Channel clients lose the personal-service rows. The dialled number becomes the channel
		// phone, or the phone row is hidden when no channel phone is set.
		if(UserLoginInfo.getInstances().getIsChannelClient()){
			findViewById(R.id.service_name).setVisibility(View.GONE);
			findViewById(R.id.ll_online_consult).setVisibility(View.GONE);
			if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getClientChannelPhone()))
				((TextView)findViewById(R.id.dialog_number)).setText(UserLoginInfo.getInstances().getClientChannelPhone());
			else{
				((TextView)findViewById(R.id.dialog_number)).setText("");
				findViewById(R.id.phone_ll).setVisibility(View.GONE);
			}
			findViewById(R.id.tv_service_time).setVisibility(View.GONE);
			((TextView)findViewById(R.id.dialog_tv)).setText("客服热线");
		}else{
			//显示客服微信
			if(2 == BusiUtil.getProductType()){
				findViewById(R.id.ll_wx_service).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_wx_service_line).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_wx_service).setOnClickListener(this);
			}
			// With no nickname, the personal-service rows are hidden, except for product type 51.
			// Type 51 still shows the label, with an empty name after the prefix.
			if(!StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getNickName())
					&& BusiUtil.getProductType() != 51){
				findViewById(R.id.service_name).setVisibility(View.GONE);
				findViewById(R.id.kefu_line).setVisibility(View.GONE);
				findViewById(R.id.phone_ll).setVisibility(View.GONE);
			}
			else
				((TextView)findViewById(R.id.service_name)).setText("专属客服："+UserLoginInfo.getInstances().getNickName());
		}
			
		
		// The listener is attached even when phone_ll was hidden above; it only fires when the row
		// is visible.
		findViewById(R.id.phone_ll).setOnClickListener(this);
		findViewById(R.id.version).setOnClickListener(this);
		findViewById(R.id.help_center).setOnClickListener(this);
		findViewById(R.id.ll_online_consult).setOnClickListener(this);
		
		LinearLayout ll_feedback = (LinearLayout)findViewById(R.id.yijian_ll);
		ll_feedback.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
				new CommonBusiness(baseAct).savePageLog("MB10603");
				Intent intent = new Intent();
				intent.setAction(WiseActions.FeedBackList_Action);
				startActivity(intent);
			}
		});
		findViewById(R.id.tv_use_tip).setOnClickListener(this);
		findViewById(R.id.tv_use_tip1).setOnClickListener(this);
	}
	
	/**
	 * Used as a preference key by string concatenation, so the key is "0" followed by suffix, not
	 * a number.
	 */
	public static final int PARAM_Last_Feed_Count = 0;
	@Override
	public void handle(Object obj, MessageType mType) {	
		if(obj instanceof BusinessData){
			BusinessData busiData = (BusinessData)obj;
			if(SalePayBusiness.ACT_QueryFeedBackCount.equals(busiData.getActionName())){
				try {
					int count = StringUtil.StringToInt(busiData.getData().getJSONObject("Data").getString("Count"));
					SharedPreferences function_show_sp = this.getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
					// feedBackCount keeps its in-memory value when no stored count exists yet.
					if(function_show_sp.contains(PARAM_Last_Feed_Count+suffix))
						feedBackCount = function_show_sp.getInt(PARAM_Last_Feed_Count+suffix, 0);
					LinearLayout llRedIcon = (LinearLayout)findViewById(R.id.red_icon);
					if(count <= feedBackCount && IsNoShowRedIcon){
						llRedIcon.setVisibility(View.GONE);
						feedBackCount = count;
					}else if(count == 0){
						llRedIcon.setVisibility(View.GONE);
						feedBackCount = count;
					}else{
						llRedIcon.setVisibility(View.VISIBLE);
						feedBackCount = count;
					}
					SharedPreferences function_show_2 = this.getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
					function_show_2.edit().putInt(PARAM_Last_Feed_Count+suffix, feedBackCount)
							.commit();
					// Setting this makes the next onRestart, here or in other list pages that read
					// it, run one reload.
					BaseListActivity.isRunReloadOnce = true;
					// The main screen's help red dot is marked as already seen, both in its static
					// field and in the per-suffix preference.
					MainWithFragmentsActivity.noShowRedIcon = true;
					function_show_2.edit()
							.putBoolean("IsShowedRedDotHelp"+suffix, MainWithFragmentsActivity.noShowRedIcon)
							.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private SalePayBusiness salePayBusiness = null;
	private int feedBackCount = 0;
	/**
	 * Fires the request only. The count is applied later in handle, so the red dot stays as laid
	 * out until that result arrives.
	 */
	private void loadFeedBackCount(){
		try {
			salePayBusiness = new SalePayBusiness(AboutActivity.this);
			salePayBusiness.queryFeedBackCount(JoyinWiseApplication.feed_back_url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		// On Android 6.0 and later, a missing CALL_PHONE permission triggers a request with code
		// 200 and no call is placed, so the user must tap again. Otherwise the call goes to
		// whatever number dialog_number currently shows: the service line or the channel phone.
		if(v.getId() == R.id.phone_ll){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
					checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 200);
			}else {
				Intent tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((TextView) findViewById(R.id.dialog_number)).getText()));
				startActivity(tel);
			}
			
		}else if(v.getId() == R.id.help_center){
			CommonBusiness commonBusiness = new CommonBusiness(baseAct);
			commonBusiness.savePageLog("MB10601");
			Intent intent = new Intent();
			intent.setClass(baseContext, HelpCenterActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.ll_init){
			Intent intent = new Intent();
			// Type 51 opens the order help page, so the Intent built above is unused on that path.
			// Other types load the guide path in the web activity.
			if(BusiUtil.getProductType() == 51) {
				Intent inte = new Intent(this,OrderHelpActivity.class);
				startActivity(inte);
			}else{
				intent.setClass(baseContext, H5OtherWebActivity.class);
				intent.putExtra("IndexPath", "/other/guide/index");
				startActivity(intent);
			}
		}else if(v.getId() == R.id.ll_online_consult){
			new CommonBusiness(baseAct).savePageLog("MB10602");
			Intent intent = new Intent();
			// Opens the online-service URL from the login info in any app that handles ACTION_VIEW
			// for it.
			intent.setData(Uri.parse(UserLoginInfo.getInstances().getOnlineServiceUrl()));
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);
		}else if(v.getId() == R.id.ll_wx_service){
			// Copies a fixed account string to the clipboard, then tells the user to paste it into
			// WeChat.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText("Label", "10000000000"));

			alert("微信号已复制至剪切板，请前往微信粘贴微信号后查询并添加为好友。");
		}else if(v.getId() == R.id.tv_use_tip){
			Intent intent = new Intent(AboutActivity.this,UseTipActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.tv_use_tip1){
			Intent intent = new Intent(AboutActivity.this,PrivacyActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onRestart() {
		// The flag is cleared before reloading, so each time it is set gives exactly one reload.
		if(BaseListActivity.isRunReloadOnce){
			BaseListActivity.isRunReloadOnce = false;
			loadFeedBackCount();
		}
		super.onRestart();
	}
	
	/**
	 * The accelerometer listener is registered on every resume, at normal rate, when a sensor
	 * manager is set.
	 */
	@Override protected void onResume() {   
       super.onResume();   
       // 注册加速度传感器监听
       if(sensorManager!=null){
    	   sensorManager.registerListener(sensorEventListener, 
    			sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
    			SensorManager.SENSOR_DELAY_NORMAL);
       }
     }
	 /**
	  * Unregistering here means shakes are not handled while the screen is stopped.
	  */
	 @Override protected void onStop() {
		  super.onStop();
		   if(sensorManager!=null){
			   sensorManager.unregisterListener(sensorEventListener);
		   }
     }
    /**
     * Nothing is launched when the Main_Service module id is empty.
     */
    public void sharkAction() {
    	Intent intent = new Intent();
		intent.setClass(baseContext, HelpPageActivity.class);
		if(StringUtil.isStringEmpty(HelpCenterModuleIdConstant.Main_Service)){
			return;
		}
		intent.putExtra("ModuleId",HelpCenterModuleIdConstant.Main_Service);
		startActivity(intent);
	}
}
