/*
 * Shows the print-settings screen: a list of document types the user may print, a default print
 * device and a quick-print switch. onCreate builds the views and hides rows the user lacks print
 * permission for, then sends two requests whose replies handle uses to set the warehouse rows and
 * the default device. Tapping a document row opens the print-setting screen for that type with the
 * current device; choosing a device goes through Bluetooth enabling, the device picker and
 * onActivityResult, which saves the choice. A shake, posted by the sensor listener to handler,
 * opens the help page unless one is already open.
 */
package com.obbedor.wise.seller.activity.print;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.HelpCenterModuleIdConstant;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.business.BluetoothBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PrintSelectListViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so the last loaded or picked device address is shared by every instance of this
	 * activity and outlives it; handle and onActivityResult overwrite it, and it stays empty until
	 * the default-device reply arrives.
	 */
	public static String deviceIp = "";
	private LinearLayout labelPrintLayout;
	private ImageView quickPrintIcon;
	/**
	 * onCreate hands this handler to the shake listener, which posts SHAKE_WHAT messages here.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 10: shake detected by the sensor listener
			if(msg.what==JoyinWiseSensorEventListener.SHAKE_WHAT){
				// Skips opening help while IsOpenHelpPage is set, so repeated shakes don't stack
				// help screens.
				if(!IsOpenHelpPage)
					sharkAction();
			}
		}
		
	};

	private TitleBarView titleBar = null;
	private SaleAndStorageBusiness saleBusiness = null;
	/**
	 * Name shown on the device row and sent with every print-setting intent; always updated
	 * together with deviceIp.
	 */
	private String deviceName = "";
	private MenuView deviceMenuView = null;
	private BluetoothBusiness bluetoothBusiness = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CommonBusiness(baseAct).savePageLog("MP111");
		// The listener must exist before onResume registers it with sensorManager.
		sensorEventListener = new JoyinWiseSensorEventListener(handler);
		// The layout must be set before initViews, since every findViewById there reads it;
		// initData in turn needs titleBar from initViews.
		setContentView(R.layout.print_select_list);
		initViews();
		initData();
	}

	/**
	 * handle treats the reply named ACT_RealTime_IO as the answer to this request, and it decides
	 * the warehouse rows; a JSONException here only prints a trace, leaving those rows as the
	 * layout has them.
	 */
	private void loadRealTimeIo(){
		try {
			saleBusiness.queryRealTimeIO();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		// All document rows share this activity as listener; onClick tells them apart by view id.
		findViewById(R.id.sale_online_order).setOnClickListener(this);
		findViewById(R.id.sale_order).setOnClickListener(this);
		findViewById(R.id.sale).setOnClickListener(this);
		findViewById(R.id.sale_return).setOnClickListener(this);
		findViewById(R.id.buy_order).setOnClickListener(this);
		findViewById(R.id.buy).setOnClickListener(this);
		findViewById(R.id.buy_return).setOnClickListener(this);
		findViewById(R.id.in_warehouse).setOnClickListener(this);
		findViewById(R.id.out_warehouse).setOnClickListener(this);
		findViewById(R.id.noout_warehouse).setOnClickListener(this);
		findViewById(R.id.receive).setOnClickListener(this);
		findViewById(R.id.pay).setOnClickListener(this);
		findViewById(R.id.transfer).setOnClickListener(this);
		labelPrintLayout = (LinearLayout) findViewById(R.id.ll_LabelPrint);
		labelPrintLayout.setOnClickListener(this);

		// The write-off row gets a listener only when write-off is on; otherwise it keeps its
		// layout visibility and has no click handler.
		if(UserLoginInfo.getInstances().getIsOpenWriteOff()){
			findViewById(R.id.writeoff).setVisibility(View.VISIBLE);
			findViewById(R.id.writeoff).setOnClickListener(this);
		}

		if(!LoginActivity.IsCanEditData) {
			// When data can't be edited, the whole business block and its divider lines are
			// hidden.
			findViewById(R.id.all_busi_ll).setVisibility(View.GONE);
			findViewById(R.id.ll_line).setVisibility(View.GONE);
			findViewById(R.id.ll_bottom_line).setVisibility(View.GONE);
		}

		deviceMenuView = (MenuView) findViewById(R.id.select_default_device);
		deviceMenuView.setOnClickListener(this);

		initQuickPrintView();
	}

	private void initQuickPrintView() {
		quickPrintIcon = (ImageView)findViewById(R.id.quick_print);
		if(UserLoginInfo.getInstances().getIsOpenQuickPrint())
			quickPrintIcon.setImageResource(R.drawable.able);
		else
			quickPrintIcon.setImageResource(R.drawable.unable);

		// The quick-print row is hidden only when the user may print neither sales nor sale
		// orders; either permission keeps it.
		if (!BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_PRINT)
				&&!BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_PRINT))
			findViewById(R.id.ll_quick_print).setVisibility(View.GONE);

	}

	private void initData(){
		// initData needs titleBar, so it must run after initViews.
		titleBar.setTitle("打印设置");

		saleBusiness = new SaleAndStorageBusiness(this);
		bluetoothBusiness = new BluetoothBusiness(this);
		
		// Each row below is hidden when its menu lacks print permission; some also hide by product
		// type, e.g. the sale-order row hides for type 2 even with permission, and the
		// online-order row shows only for type 51.
		if (!BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_PRINT) 
				|| BusiUtil.getProductType() == 2)
			findViewById(R.id.sale_order).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId,BusiUtil.PERM_PRINT)
				|| BusiUtil.getProductType() != 51)
			findViewById(R.id.sale_online_order).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId,BusiUtil.PERM_PRINT)
				|| BusiUtil.getProductType() != 51)
			findViewById(R.id.sale_online_order).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.transferMenuId,BusiUtil.PERM_PRINT)
				|| BusiUtil.getProductType() == 2)
			findViewById(R.id.transfer).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_PRINT) )
			findViewById(R.id.sale).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId,BusiUtil.PERM_PRINT) )
			findViewById(R.id.sale_return).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId,BusiUtil.PERM_PRINT) 
				|| BusiUtil.getProductType() == 2)
			findViewById(R.id.buy_order).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.buyMenuId,BusiUtil.PERM_PRINT) )
			findViewById(R.id.buy).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.buyReturnMenuId,BusiUtil.PERM_PRINT) )
			findViewById(R.id.buy_return).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.receiveMenuId,BusiUtil.PERM_PRINT) )
			findViewById(R.id.receive).setVisibility(View.GONE);

		if (!BusiUtil.getPermByMenuId(MenuId.payMenuId,BusiUtil.PERM_PRINT) )
			findViewById(R.id.pay).setVisibility(View.GONE);

		// For type 51 the sale-order row's caption changes to the store-order wording also used in
		// showQuickPrintTip.
		if(BusiUtil.getProductType() == 51){
			((TextView)findViewById(R.id.tv_sale_order_tip)).setText("门店订单");
		}

		// Both requests need saleBusiness, created above.
		loadRealTimeIo();

		loadDefaultPrintDevice();
	}

	private void loadDefaultPrintDevice() {
		try {
			saleBusiness.getDefaultPrintDeviceByUserId();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object busiData,MessageType msgType) {
		try {
			if (busiData instanceof BusinessData) {
				BusinessData data = (BusinessData) busiData;
				// A failed reply of either kind shows its RP_Message in a dialog instead.
				if (data.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					if("ACT_RealTime_IO".equals(data.getActionName())){
						JSONArray uoms = data.getData().getJSONArray("Data");
						if(uoms.length() > 0){
							int count = uoms.length();
							for(int i=0;i<count;i++){
								JSONObject jo = uoms.getJSONObject(i);
								// Takes the first IsOpenIO entry only; if none is found, IsOpenIO
								// keeps whatever value it had before.
								if(jo.getString("ConfigCode").equals("IsOpenIO")){
									IsOpenIO = jo.getInt("ConfigValue");
									break;
								}
							}
						}
						// Example: product type not 2, IsOpenIO 1, in-stock printing allowed and
						// out-stock not: the warehouse block shows, the out and no-out rows hide,
						// the in row stays. With neither permission the block's visibility is left
						// as it was.
						if(2 == BusiUtil.getProductType() || IsOpenIO != 1){
							findViewById(R.id.warehouse).setVisibility(View.GONE);
						}else{
							if (BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_PRINT) 
									||  BusiUtil.getPermByMenuId(MenuId.inMenuId,BusiUtil.PERM_PRINT)){
								findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
								if (!BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_PRINT) ){
									findViewById(R.id.out_warehouse).setVisibility(View.GONE);
									findViewById(R.id.noout_warehouse).setVisibility(View.GONE);
								}
								if (!BusiUtil.getPermByMenuId(MenuId.inMenuId,BusiUtil.PERM_PRINT) )
									findViewById(R.id.in_warehouse).setVisibility(View.GONE);
							}
						}
					}else if("ACT_getDefaultPrintDeviceByUserId".equals(data.getActionName()))
					{
						JSONObject result = data.getData().getJSONObject("Data");
						if(result.getBoolean("HasData"))
						{
							deviceIp = result.getString("PrintIP");
							deviceName = result.getString("PrintName");
							deviceMenuView.setTips(deviceName, getResources().getColor(R.color.detail_content));
						}else
						{		
							// With no stored default the fields are cleared, so a device from an
							// earlier load or pick isn't sent with later intents.
							deviceIp = "";
							deviceName = "";
							deviceMenuView.setTips("", getResources().getColor(R.color.detail_content));
						}
						// Runs in both branches, so the device row's right-hand tip always shows
						// once the reply is handled.
						deviceMenuView.setTipsRightVisible();
					}
				}else{
					sendMessageToActivity(data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			// A missing key or wrong type in the reply ends handling here with a printed trace; UI
			// changes made before it stay.
			e.printStackTrace();
		} 

	}


	@Override
	public void onClick(View v) {
		// One intent serves all document rows: each sets its Type code and the current device, and
		// the implicit PrintSetting_Action picks the target screen; ids not listed do nothing.
		Intent intent = new Intent();
		intent.setAction(WiseActions.PrintSetting_Action);

		int viewId = v.getId();
		if(viewId == R.id.sale_online_order) {    //     线上订单
			intent.putExtra("Type","13");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.sale_order) {    //     销售订单
			intent.putExtra("Type","9");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.sale) {    //     销售单
			intent.putExtra("Type","1");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.sale_return) { //     销售退货单
			intent.putExtra("Type","2");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.buy_order) {    //     采购订单
			intent.putExtra("Type","10");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.buy) { //     采购单
			intent.putExtra("Type","3");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.buy_return) { //     采购退货单
			intent.putExtra("Type","4");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.in_warehouse) { //     入库单
			intent.putExtra("Type","5");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.out_warehouse) { //     出库单
			intent.putExtra("Type","6");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.receive) { //     收款单 
			intent.putExtra("Type","7");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.pay) { //     付款单
			intent.putExtra("Type","8");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.select_default_device) { // 选择蓝牙设备
			openDeviceSelector();
		}else if(viewId == R.id.writeoff) { //   核销
			intent.putExtra("Type","11");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.transfer) { //     调拨单
			intent.putExtra("Type","12");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}else if(viewId == R.id.ll_LabelPrint) { //     标签打印设置
			//jump to new activity
			Intent lableIntent = new Intent();
			// Label printing uses an explicit class instead of the shared action, but passes the
			// same device extras.
			lableIntent.setClass(PrintSelectListViewActivity.this, LabelPrintSettingActivity.class);
			lableIntent.putExtra("DeviceIP",deviceIp);
			lableIntent.putExtra("DeviceName",deviceName);
			startActivity(lableIntent);
		}else if(viewId == R.id.noout_warehouse) {    //     免出库单
			//免出库单据打印type=666
			intent.putExtra("Type","666");
			intent.putExtra("DeviceIP",deviceIp);
			intent.putExtra("DeviceName",deviceName);
			startActivity(intent);
		}
	}

	private void openDeviceSelector() {
		// With Bluetooth on, the picker opens at once under request code 2; otherwise
		// openBluetooth asks to enable it, and onActivityResult opens the picker when that request
		// returns RESULT_OK.
		if(bluetoothBusiness.isOpen())
		{
			Intent intent = new Intent(this,BluetoothActivity.class);
			intent.putExtra("IsSelectDevice", true);
			intent.putExtra("DefaultDeviceIp", deviceIp);
			intent.putExtra("DefaultDeviceName", deviceName);
			startActivityForResult(intent, 2);
		}else
		{
			bluetoothBusiness.openBluetooth(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the same picker opens that openDeviceSelector starts when Bluetooth is
		// already on.
		if(requestCode == BluetoothBusiness.REQUEST_OPEN_BLUETOOTH){  //设置返回
			if(resultCode == RESULT_OK)
			{
				Intent intent = new Intent(this,BluetoothActivity.class);
				intent.putExtra("IsSelectDevice", true);
				intent.putExtra("DefaultDeviceIp", deviceIp);
				intent.putExtra("DefaultDeviceName", deviceName);
				startActivityForResult(intent, 2);
			}
		}else if(requestCode == 2 && resultCode == 1){  //所选设备返回信息
			// Request code 2 is the picker, which reports a choice with result code 1
			// (Activity.RESULT_FIRST_USER) rather than RESULT_OK, so a back press
			// (RESULT_CANCELED) leaves the device unchanged.
			deviceIp = data.getStringExtra("DefaultDeviceIp");
			deviceName = data.getStringExtra("DefaultDeviceName");
			deviceMenuView.setTips(deviceName, getResources().getColor(R.color.detail_content));
			deviceMenuView.setTipsRightVisible();
			// The choice is saved through saleBusiness as the new default right away, in addition
			// to the fields updated above.
			saveDefaultPrintSetting();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void saveDefaultPrintSetting() {
		saleBusiness.saveDefaultPrintSetting(deviceIp,deviceName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and removed on stop, so shakes only reach handler between
		// those two calls.
		if (sensorManager != null){
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sensorManager != null){
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * Opens help for the print-settings module; handler calls it on a shake.
	 */
	public void sharkAction() {
		Intent intent  = new Intent();
		intent.setClass(baseContext, HelpPageActivity.class);
		intent.putExtra("ModuleId", HelpCenterModuleIdConstant.Main_PrintSet);
		startActivity(intent);
	}

	public void switchQuickPrint(View view) {
		// Sends "1" when the local flag is currently on and "0" when it is off; the flag itself
		// changes only in toggleQuickPrintState, run as the request's callback.
		String isQuickPrint = "0";
		if(UserLoginInfo.getInstances().getIsOpenQuickPrint())//status = true 表明状态要变成 关
			isQuickPrint = "1";

		JSONObject bsRequestData = new JSONObject();
		try {
			bsRequestData.put("ContactId",UserLoginInfo.getInstances().getContactId());
			bsRequestData.put("SOBId", UserLoginInfo.getInstances().getSobId());
			bsRequestData.put("ConfigValue", isQuickPrint);
			bsRequestData.put("ConfigCode", "IsQuickPrintForMobile");
			bsRequestData.put("ConfigName", "快速打印-移动端");
		} catch (JSONException e) {
			// A put failure only prints a trace; the request is still sent with the fields already
			// added.
			e.printStackTrace();
		}
		AsyncRequestUtil.getInstance(this).request(jsonObject -> toggleQuickPrintState(jsonObject),bsRequestData
				,APPUrl.getTransPath(APPUrl.URL_SetSysConfig));
	}

	/**
	 * Inverts the local quick-print flag and sets the icon to match, without reading jsonObject;
	 * after each call the icon mirrors the flag.
	 */
	private void toggleQuickPrintState(JSONObject jsonObject) throws JSONException{
		if(UserLoginInfo.getInstances().getIsOpenQuickPrint()){
			UserLoginInfo.getInstances().setIsOpenQuickPrint(false);
			quickPrintIcon.setImageResource(R.drawable.unable);
		}else{
			UserLoginInfo.getInstances().setIsOpenQuickPrint(true);
			quickPrintIcon.setImageResource(R.drawable.able);
		}
	}

	public void showQuickPrintTip(View view) {
		// Type 2 gets the sales-only wording; other types also name the order row, using the
		// store-order caption for type 51, matching the label set in initData.
		if(2 ==BusiUtil.getProductType())
			alert("勾选后,在销售单开单或者详情页面触发打印时,将不再进行打印预览,直接触发打印.");
		else
			alert("勾选后,在销售单/"+(BusiUtil.getProductType() == 51?"门店订单":"销售订单")+"开单或者详情页面触发打印时,将不再进行打印预览,直接触发打印.");
	}
}
