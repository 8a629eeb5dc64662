package com.obbedor.wise.seller.activity.print;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.BluetoothBusiness;
import com.obbedor.wise.seller.business.PrintDataBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.business.SaleOrderBusiness;
import com.obbedor.wise.seller.business.SalePayBusiness;
import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener {
	public static boolean isSuccess = false;

	public static List<Map<String, Object>> listData;

	String extraText;
	String extraValue;
	double amount = 0;
	CommonBusiness commonBusiness = null;
	int paperWidth = 58;
	JSONObject fieldSettings = null;
	JSONObject extraJson = new JSONObject();
	String header = "";
	String footer = "";
	Timer timer = new Timer();
	BusinessData businessData = null;
	Timer timer2 = new Timer();
	private SaleAndStorageBusiness saleAndStorageBusiness = null;
	private JSONObject busiData = null;
	private boolean openTax = false;
	private JSONObject billData = null;
	private BluetoothBusiness bluetoothBusiness = null;
	private PrintDataBusiness printDataBusiness = null;
	private String busiType = "1";
	private boolean printProductForm = true;
	private boolean printBarCode = false;
	private SalePayBusiness salePayBusiness = null;
	private int printCopies = 1;
	private String payTypeText = "";
	private String fontSizeFlag = "0";

	//1 表示正在等待打印机连接，连接成功后开始打印
	private int printerConnectState = 0;

	/**
	 * 在后台线程中发送数据到打印设备，并记录日志
	 */
	Thread printerThread = new Thread(() -> printAndInsertLog());

	TimerTask printTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread((() -> readIntentExtras()));
		}
	};


	TimerTask settingTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(() -> handleSettingTimeout());
		}
	};

	/**
	 * This runs on printerThread. The log entry is written only after printBusiData returns.
	 */
	private void printAndInsertLog() {
		// 发送数据到打印设备
		printBusiData(paperWidth);

		// 往日志里面插入一条记录
		if("1".equals(busiType)){
			// Sale bills log with code "2"; every other type logs with "41".
			new CommonBusiness(baseAct).insertLog(
					"2", "打印销售单：" + BusiUtil.getValue(billData, "BusiNoStr"), BusiUtil.getValue(billData, "BusiId")
					, BusiUtil.getValue(billData, "BusiNoStr"), "");

		}else{
			String busiName = "";
			if(BusiUtil.getProductType() == 51) {
				busiName = "打印门店订单";
			} else {
				busiName = "打印销售订单";
			}
			new CommonBusiness(baseAct).insertLog(
					"41", busiName + "：" + BusiUtil.getValue(billData, "BusiNoStr"), BusiUtil.getValue(billData, "BusiId")
					, BusiUtil.getValue(billData, "BusiNoStr"), "");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_immediately);
		EventBus.getDefault().register(this);
		PrinterKit.subscribePrinterConnectStateListener(printerConnectStateListener);

		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		bluetoothBusiness = new BluetoothBusiness(this);
		printDataBusiness = new PrintDataBusiness(this);
		salePayBusiness = new SalePayBusiness(this);
		commonBusiness = new CommonBusiness(this);
		// listData is static and is replaced with a fresh list each time the screen is created.
		listData = new ArrayList<Map<String, Object>>();
		busiType = getIntent().getStringExtra("Type");

		if(getIntent().hasExtra("SaleOrderType")){
			// The SaleOrderType extra is read as the copy count, defaulting to 1.
			printCopies = getIntent().getIntExtra("SaleOrderType",1);
		}

		if(getIntent().hasExtra("FontSizeEnlarge")){
			fontSizeFlag = getIntent().getStringExtra("FontSizeEnlarge");
		}

		// Later extras win. With A4 and A4English both set the width is 881.
		if(getIntent().hasExtra("A4")){
			paperWidth = 800;
		}
		if(getIntent().hasExtra("A4RUS")){
			paperWidth = 880;
		}
		if(getIntent().hasExtra("A4English")){
			paperWidth = 881;
		}

		String deviceName = BusiUtil.getValueFromIntent(getIntent(), "DeviceName");

		if(BusiUtil.isPTSDKPrint(deviceName) || BusiUtil.isAMSDKPrint(deviceName))
			((TextView)findViewById(R.id.tips)).setText("正在准备数据，请稍后...");

		ensureBluetoothThenPrint();
	}

	private void ensureBluetoothThenPrint() {
		// Settings load from here only when Bluetooth is already on.
		if(bluetoothBusiness.isOpen()) {
			loadPrintSetting();
		} else {
			bluetoothBusiness.openBluetooth(this);
		}
	}

	private void loadPrintDataFromIntent() {
		if(getIntent().hasExtra("PrintData")) {
			String printData = getIntent().getStringExtra("PrintData");
			try {
				// An empty PrintData string reuses billData instead of parsing.
				if(StringUtil.isStringNotEmpty(printData)) {
					busiData = new JSONObject(printData);
					billData = busiData;
				}else {
					busiData = billData;
				}
				//填充数据结构，转换为打印机方便打印的形式
				getFormData();

				//准备打印数据结构完成，连接打印机打印
				fillPrintParams();
				connectPrinter();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(this.getIntent().hasExtra("BusiId")) {
			loadBillById(this.getIntent().getStringExtra("BusiId"));
		}
	}


	private PrinterKit.OnPrinterConnectStateChangeListener printerConnectStateListener = new PrinterKit.OnPrinterConnectStateChangeListener() {
		@Override
		public void onPrinterConnecting() {
		}

		@Override
		public void onPrinterConnected() {
			// printerConnectState is 1 only while this screen has asked PrinterKit to connect, so
			// connections it did not request are ignored. It is reset before printing so the
			// callback acts once.
			if(printerConnectState == 0){
				return;
			}
			if(1 == printerConnectState){
				printerConnectState = 0;
				onConnectResult(true);
			}
		}

		@Override
		public void onPrinterDisconnected(boolean isConnectedByMyself) {

		}

		@Override
		public void onPrinterConnectionFailed() {

		}
	};

	private void connectPrinter(){
		String ip = getIntent().getStringExtra("PrintIP");
		String deviceName = BusiUtil.getValueFromIntent(getIntent(), "DeviceName");

		if(bluetoothBusiness.isOpen()) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					// The thread only posts back to the UI thread, so every connect call below
					// runs on the main thread.
					runOnUiThread(()-> {
						try {
							printDataBusiness.setDeviceName(deviceName);
							if(BusiUtil.isPTSDKPrint(deviceName)) {
								JCPrinter.openPrinter(deviceName);
								boolean b = JCPrinter.isPrinterConnected();
								((TextView)findViewById(R.id.tips)).setText("正在准备数据，请稍后...");
								onConnectResult(b);
							}else if(BusiUtil.isAMSDKPrint(deviceName)) {
								// This skips reconnecting when the SDK printer is already
								// connected to the same named device.
								if (PrinterInfo.isConnect() && PrinterInfo.getName().equals(deviceName)) {
									onConnectResult(true);
								} else{
									// This is set before connect() so that the listener's
									// onPrinterConnected starts printing.
									printerConnectState = 1;
									Toast.makeText(baseContext,"正在连接打印机...",Toast.LENGTH_SHORT).show();
									PrinterKit.connect(deviceName);
								}

							} else {
								boolean b = printDataBusiness.connect(ip);
								onConnectResult(b);
							}
						} catch (Exception e) {
						}
					});
				}
			};

			Button button = findViewById(R.id.btn_cancel);
			button.setOnClickListener(this::cancelPrinting);
			// The cancel button appears only after 10 s (1000 × 10 ms).
			button.postDelayed(()->showButton(button),1000 * 10);
			thread.start();
		} else {
			findViewById(R.id.tips).setVisibility(View.GONE);
			AndroidUtil.showToastMessage(this, "系统蓝牙已关闭，无法连接打印设备", 1);
		}
	}

	private void cancelPrinting(View view) {
		finish();
	}
	private static void showButton(Button button) {
		button.setVisibility(View.VISIBLE);
	}

	private void onConnectResult(boolean connected){
		Animation operatingAnim = AnimationUtils.loadAnimation(PrintImmediatelyActivity.this, R.anim.sync_round);
		LinearInterpolator interpolator = new LinearInterpolator();
		operatingAnim.setInterpolator(interpolator);
		findViewById(R.id.iv_load).startAnimation(operatingAnim);

		if (connected) {
			findViewById(R.id.tips).setVisibility(View.VISIBLE);
			// printerThread is a single Thread, so it can be started only once; a second
			// successful connect result on the same activity would throw
			// IllegalThreadStateException.
			printerThread.start();
		} else {
			findViewById(R.id.tips).setVisibility(View.GONE);
			alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备"
					,(di,i)-> onAlertDismissed(di,i));
		}
	}

	/**
	 * Dismissing the failure alert closes the screen.
	 */
	private void onAlertDismissed(DialogInterface dialogInterface, int index) {
		finish();
		findViewById(R.id.tips).setVisibility(View.GONE);
	}

	private void loadBillById(String billId) {
		try {
			// Only types "9" and "1" are queried; any other type sends no request.
			if("9".equals(busiType)) {
				new SaleOrderBusiness(this).querySaleOrderById(billId, "","1");
			} else if("1".equals(busiType))//销售单
				saleAndStorageBusiness.querySaleById(billId, "","1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleSettingTimeout() {
		// After cancel() this Timer rejects any further schedule() call.
		timer.cancel();
		// handle() overwrites this.businessData with every result, so this reads the most recent
		// reply, not necessarily the settings one.
		BusinessData businessData = this.businessData;
		String actionName = businessData.getActionName();
		try {
			if("ACT_getSettingByUserIdAndType".equals(actionName)) {
				getPrintSettingData(businessData);
				loadPrintDataFromIntent();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object result, MessageType mt) {
		try {
			if(result instanceof BusinessData) {
				BusinessData businessDataTmp = (BusinessData) result;
				this.businessData = businessDataTmp;
				if(businessDataTmp.getData().getBoolean(BusinessData.RP_IsSuccess)){
					isSuccess = true;
					if("SaleAndStorageBusiness.ACT_Sale_QuerySaleById".equals(businessDataTmp.getActionName()) ||
							"ACT_SaleOrder_QuerySaleOrderById".equals(businessDataTmp.getActionName())){
						busiData = businessDataTmp.getData().getJSONObject(BusinessData.PARAM_DATA);
						//在线支付的单据需要先查询支付状态
						if( getIntent().hasExtra("AccountType") && (getIntent().getStringExtra("AccountType").equals("1")
								|| getIntent().getStringExtra("AccountType").equals("2"))){
							salePayBusiness.queryBillStateByBillId(JoyinWiseApplication.sale_pay_url,getIntent().getStringExtra("BusiId"));
						} else {
							// Without the pay query, any trade number and time in the bill data
							// are dropped before the form is built.
							busiData.remove("TradeNo");
							busiData.remove("TradeTime");

							// The form has to be built and the print parameters filled before
							// connectPrinter, because the print thread uses them.
							getFormData();

							fillPrintParams();
							connectPrinter();
						}
					} else if("ACT_getSettingByUserIdAndType".equals(businessDataTmp.getActionName())) {
						// The settings reply is handled 100 ms later on the UI thread through
						// settingTask. A TimerTask can be scheduled only once, and the timer is
						// cancelled when it runs.
						timer.schedule(settingTask, 100);
					} else if(SalePayBusiness.ACT_QueryBillStateByBillId.equals(businessDataTmp.getActionName())) {
						JSONObject data = businessDataTmp.getData().getJSONObject("Data");

						int orderStatus = data.getInt("OrderStatus");
						// OrderStatus -1 prints as unpaid. Otherwise the bill is paid, and trade
						// fields are copied only when the reply has them.
						if(-1 == orderStatus){
							busiData.put("IsPay", false);
						}else{
							if(data.has("TradeNo")){
								busiData.put("TradeNo",data.getString("TradeNo"));
							}
							if(data.has("TradeTime")){
								busiData.put("TradeTime",data.getString("TradeTime"));
							}
							busiData.put("IsPay", true);
						}

						getFormData();

						fillPrintParams();
						connectPrinter();
					}
				} else {
					// A failed pay-state query still prints the bill, marked unpaid.
					if(SalePayBusiness.ACT_QueryBillStateByBillId.equals(businessDataTmp.getActionName())){
						busiData.put("IsPay", false);

						getFormData();

						fillPrintParams();
						connectPrinter();
					}else{
						isSuccess = false;
						sendMessageToActivity(businessDataTmp.getData().getString(BusinessData.RP_Message),MessageType.SHOW_DIALOG);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getPrintSettingData(BusinessData bd) throws JSONException {
		JSONObject data = bd.getData().getJSONObject(BusinessData.PARAM_DATA);
		//判断是否有小票打印设置
		if(data.getBoolean("HasData")){
			fieldSettings = data.getJSONObject("SettingData");
			//设置的票据宽度类型
			String widthType = BusiUtil.getValue(fieldSettings,"WidthType");
			//打印设置的单头项值
			header = BusiUtil.getValue(fieldSettings,"TopTitle");
			//打印设置的单尾项值
			footer = BusiUtil.getValue(fieldSettings,"BottomTitle");
			// Stored WidthType maps 1→80, 2→58, 3→808, 4→800, 5→880, 6→881. Any other value keeps
			// the width chosen in onCreate.
			if("1".equals(widthType)){
				paperWidth = 80;
			}else if("2".equals(widthType)){
				paperWidth = 58;
			}else if("3".equals(widthType)){
				paperWidth = 808;
			}else if("4".equals(widthType)){
				paperWidth = 800;
			}else if("5".equals(widthType)){
				paperWidth = 880;
			}else if("6".equals(widthType)){
				paperWidth = 881;
			}

			// Here A4RUS and A4English override the width only when A4 is also present. The intent
			// header and footer replace the stored ones.
			if(this.getIntent().hasExtra("A4")){
				paperWidth = 800;
				if(this.getIntent().hasExtra("A4RUS")){
					paperWidth = 880;
				}
				if(this.getIntent().hasExtra("A4English")){
					paperWidth = 881;
				}
				header = getIntent().getStringExtra("header");
				footer = getIntent().getStringExtra("footer");
			}

			// The stored titles use "%&&*" as a line-break marker.
			header = header.replace("%&&*","\n");
			footer = footer.replace("%&&*","\n");
		}else{
			// Without stored settings, all 13 fields print. The header is the contact name, plus
			// the branch for product type 1. The footer is a thanks line, plus the phone when one
			// is set.
			fieldSettings = new JSONObject();
			fieldSettings.put("Field1", "1");
			fieldSettings.put("Field2", "1");
			fieldSettings.put("Field3", "1");
			fieldSettings.put("Field4", "1");
			fieldSettings.put("Field5", "1");
			fieldSettings.put("Field6", "1");
			fieldSettings.put("Field7", "1");
			fieldSettings.put("Field8", "1");
			fieldSettings.put("Field9", "1");
			fieldSettings.put("Field10", "1");
			fieldSettings.put("Field11", "1");
			fieldSettings.put("Field12", "1");
			fieldSettings.put("Field13", "1");

			//打印设置的单头项值
			header = UserLoginInfo.getInstances().getContactName();
			if(1 == BusiUtil.getProductType()) {
				header += "(" + UserLoginInfo.getInstances().getBranchName() + ")";
			}
			//打印设置的单尾项值
			String tel = UserLoginInfo.getInstances().getBusiTel();
			if(StringUtil.isStringEmpty(tel)){
				// The footer labels are looked up with the width and type current at this point.
				// An A4 extra below replaces the footer entirely.
				footer = PrintUtil.getPrintKey("谢谢惠顾",paperWidth +"","" + busiType)+"！";
			}else{
				footer = PrintUtil.getPrintKey("谢谢惠顾",paperWidth +"","" + busiType)+"！\n"
						+ PrintUtil.getPrintKey("联系电话",paperWidth +"","" + busiType)+"："+tel;
			}

			if(this.getIntent().hasExtra("A4")){
				paperWidth = 800;
				if(this.getIntent().hasExtra("A4RUS")){
					paperWidth = 880;
				}
				if(this.getIntent().hasExtra("A4English")){
					paperWidth = 881;
				}
				header = getIntent().getStringExtra("header");
				footer = getIntent().getStringExtra("footer");
			}


		}
	}
}
