/*
 * Builds the settings screen: onCreate logs the page view, loads the layout, creates the shake
 * listener and then initViews shows or hides rows based on menu permissions, product type and the
 * flags in UserLoginInfo and LoginActivity. Each onClick method is a click handler that either
 * opens another screen, an H5 page or the browser, or sends a version-check request. The shake
 * listener is registered in onResume and unregistered in onStop, and it posts to the handler,
 * which calls sharkAction. sharkAction opens the help page only for product type 51.
 */
package com.obbedor.wise.seller.activity.setting;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.HelpCenterModuleIdConstantForOrderPlus;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.main.FirstNoticeActivity;
import com.obbedor.wise.seller.activity.setting.config.ConfigForFreeActivity;
import com.obbedor.wise.seller.activity.setting.config.ConfigMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：系统设置界面 </br>
 *
 */
public class SettingActivity extends BaseActivity{

	/**
	 * Receives the messages posted by the shake listener; a shake opens help only while
	 * IsOpenHelpPage is false.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == JoyinWiseSensorEventListener.SHAKE_WHAT && !IsOpenHelpPage)
				sharkAction();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		new CommonBusiness(baseAct).savePageLog("MP108");
		setContentView(R.layout.activity_order_setting);
		// The listener is created here but only starts receiving accelerometer events once
		// onResume registers it.
		sensorEventListener = new JoyinWiseSensorEventListener(handler);//添加摇一摇事件
		initViews();
	}

	private void initViews(){
		TitleBarView mTitleBar = (TitleBarView)findViewById(R.id.titleBar);
		mTitleBar.setTitle("设置");

		LinearLayout ll_print = (LinearLayout)findViewById(R.id.print);
		// The print row is hidden only when all eleven checks fail: no set permission on the
		// print-setting menu and no print permission on any of the ten document menus. Any one
		// permission shows it.
		if (!BusiUtil.getPermByMenuId(MenuId.PrintSetMenuId,BusiUtil.PERM_SET)
				&& !BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.buyMenuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.buyReturnMenuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.receiveMenuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.payMenuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.inMenuId,BusiUtil.PERM_PRINT)
				&& !BusiUtil.getPermByMenuId(MenuId.transferMenuId,BusiUtil.PERM_PRINT)
		){
			ll_print.setVisibility(View.GONE);
		}else{
			ll_print.setVisibility(View.VISIBLE);
		}

		// The online-store row needs both product type 51 and an admin user.
		if(BusiUtil.getProductType() == 51 && UserLoginInfo.getInstances().getIsAdmin()) {
			findViewById(R.id.ll_set_online_store).setVisibility(View.VISIBLE);
		}

		// 扩展模块设置-只有管理员才能看到
		if (UserLoginInfo.getInstances().getIsAdmin()) {
			findViewById(R.id.ll_config_setting).setVisibility(View.VISIBLE);
		}

		// Balance row: admin only, only while the current set is editable
		// (SobSetingActivity.switchSob clears IsCanEditData for closed sets), and only when
		// login_flag is false.
		if(UserLoginInfo.getInstances().getIsAdmin() && LoginActivity.IsCanEditData && !LoginActivity.login_flag){
			findViewById(R.id.balance).setVisibility(View.VISIBLE);
		}

		// Only product types other than 51 get this label text; type 51 keeps the layout's text.
		if(BusiUtil.getProductType() != 51){
			((TextView)findViewById(R.id.tv_web_visit))
					.setText("访问网页版      web.seller.example");
		}
	}

	public void onClickWD(View v){
		// IsCanEditData is false after switching to a closed set, so the online-store page is
		// refused with a toast.
		if(!LoginActivity.IsCanEditData){
			AndroidUtil.showToast(baseContext.getString(R.string.balance_sob_no_edit));
		}else {
			Intent intent = new Intent(this, H5WebActivity.class);
			intent.putExtra("IndexPath", "/other/setting/settingonline");
			startActivity(intent);
		}
	}

	public void onClickConfigSetting(View v){
		// Product type 2 opens the free-edition config screen; every other type opens the main
		// config screen.
		if (BusiUtil.getProductType() == 2) {
			ConfigForFreeActivity.launchActivity(this);
		} else {
			// 其他产品
			ConfigMainActivity.launchActivity(this);
		}
	}

	/**
	 * Manual update check: IsAutoCheck is false and ChannelId carries the device id; the server's
	 * Data object is passed to updateAppVersion with false.
	 */
	public void onClickUpdateVersion(View v){
		new CommonBusiness(baseAct).savePageLog("MB10802");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("APPid", BusiUtil.getAppId());
			jsonObj.put("AppVers", AndroidUtil.getAppVersionName(this));
			jsonObj.put("IsAutoCheck", false);
			jsonObj.put("ChannelId", AndroidUtil.getDeviceId(baseAct));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request is asynchronous, so handleVersionResponse runs later with the server
		// response.
		AsyncRequestUtil.getInstance(this).request(response -> handleVersionResponse(response),
				jsonObj,"Mobile/GetMobileVersion");
	}

	private static void handleVersionResponse(JSONObject result) throws JSONException{
		baseAct.updateAppVersion(result.getJSONObject("Data"),false);
	}

	public void onClickSystemSetting(View v){
		Intent i = new Intent(this,SystemSettingActivity.class);
		startActivity(i);
	}

	public void onClickPrintSetting(View v){
		Intent i = new Intent();
		i.setAction(WiseActions.PrintSelectListView_Action);
		startActivity(i);
	}

	public void onClickVisitWeb(View v){
		new CommonBusiness(baseAct).savePageLog("MB10801");
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("https://web.seller.example");
		// Product type 51 opens the order web address instead of the default one.
		if(BusiUtil.getProductType() == 51 )
			content_url = Uri.parse("https://order.seller.example/web");
		intent.setData(content_url);
		startActivity(intent);
	}



	/**
	 * 进入公号通知界面
	 * @param v
	 */
	public void onClickNotice(View v){
		Intent intent = new Intent();
		intent.setClass(this,FirstNoticeActivity.class);
		startActivity(intent);
	}

	public void onClickBalance(View v){
		Intent intent = new Intent();
		// Type 51 shows balancing as an H5 page; other types start the activity registered for
		// BalanceActivity_Action.
		if (51 == BusiUtil.getProductType()) {
			intent.setClass(this,H5WebActivity.class);
			intent.putExtra("IndexPath", "/basic/sysreset/balance");
		} else {
			intent.setAction(WiseActions.BalanceActivity_Action);
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onStop keeps shake detection active only while the
		// screen is started; with no sensorManager both steps are skipped.
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			// 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sensorManager != null) {// 取消监听器
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * For any product type other than 51 the intent is built but never started, so a shake does
	 * nothing.
	 */
	public void sharkAction() {
		Intent intent = new Intent();
		if (BusiUtil.getProductType() == 51){
			intent.setClass(baseContext, HelpPageActivity.class);
			intent.putExtra("ModuleId",
					HelpCenterModuleIdConstantForOrderPlus.Setting);
			startActivity(intent);
		}
	}
}
