/*
 * Prints one sales bill (busiType "1", "9" or "13") on a receipt or sheet printer and then closes
 * the activity. Print settings are requested first unless the IsModel extra is true. Their result
 * and the bill lookup both come back through handle, and timers move the follow-up work onto the
 * UI thread. getFormData turns the bill JSON in busiData into labelled strings on billData and
 * extraJson and rebuilds the static listData of item rows; fillPrintParams then copies into
 * billData only the optional lines the settings switch on. connectPrinter picks one of three
 * connection routes, and a successful connection starts printerThread, which runs printBusiData to
 * send the layout for the current paperWidth, mark the bill printed, cut the paper and finish, and
 * then writes an operation log; because billData, busiData, extraJson and listData are shared
 * between these steps, the order settings, bill data, getFormData, fillPrintParams, connection
 * must hold.
 */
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
import android.content.Intent;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打印Activity
 *
 * Sends one bill straight to the printer through printDataBusiness, one text chunk per send, laid
 * out by paper width and busiType.
 *
 * 即时打印
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so shared by every instance of the activity. handle sets it true when any
	 * BusinessData result reports success, and false when a failed result is not the payment-state
	 * query.
	 */
	public static boolean isSuccess = false;
	/**
	 * Static, so it is shared by every instance. getFormData clears it and refills it with one map
	 * per item row, and readers see only the rows of the last bill built.
	 *
	 * Static, so it is shared by every instance and outlives the activity. It may be replaced from
	 * PrintPreviewModelActivity.listData during printing.
	 *
	 * 实体对象
	 *
	 * This is static, so it is shared by every instance and is what the tab printer walks.
	 */
	public static List<Map<String, Object>> listData;

	String extraText;
	String extraValue;
	/**
	 * Running total of item quantities. getFormData adds each row's SaleCount to it and formats
	 * the sum as AllCount. For example, rows with SaleCount 2 and 1.5 sum to 3.5, which is then
	 * formatted with the user's count decimal digits.
	 */
	double amount = 0;
	CommonBusiness commonBusiness = null;
	/**
	 * Default width, used only when the intent has no "Type" extra; with "Type", the "PrintSize"
	 * extra replaces it and falls back to 80. Widths 800, 880 and 881 switch every optional field
	 * on whatever the settings say.
	 *
	 * Passed as text to PrintUtil.getPrintKey to choose label wording. The values 800, 808 and 881
	 * also change single lines below.
	 */
	int paperWidth = 58;// 纸张宽度
	/**
	 * Per-field on/off switches ("1" means on) read by fillPrintParams. getPrintSettingData fills
	 * it from the server's SettingData, or with Field1 to Field13 all set to "1" when the server
	 * has none. It stays null on the IsModel path, which never calls fillPrintParams.
	 */
	JSONObject fieldSettings = null;// 字段设置
	/**
	 * Staging area for optional lines that are already labelled. getFormData writes keys here such
	 * as SaleType, TaxAmt, OtherFee, Remark, AllDebt, WarehouseName and the delivery fields.
	 * fillPrintParams copies only the enabled ones into billData, so getFormData must run first.
	 */
	JSONObject extraJson = new JSONObject();//其他需要打印的信息
	/**
	 * Ticket header. It may hold several lines joined by "\n", which printBusiData splits and
	 * centres one at a time.
	 */
	String header = "";//票据头
	/**
	 * Ticket footer, split on "\n" by printBusiData in the same way as header.
	 */
	String footer = "";//票据尾
	/**
	 * Delays handling of the settings result by 100 ms through settingTask. handleSettingTimeout
	 * cancels it once the task has run, and a cancelled Timer accepts no further tasks.
	 */
	Timer timer = new Timer();
	/**
	 * Last BusinessData handed to handle. handleSettingTimeout reads it when settingTask fires, so
	 * a result that arrives during the 100 ms delay replaces the one it reads.
	 */
	BusinessData businessData = null;
	/**
	 * Runs printTask once, 300 ms after loadPrintSetting on the IsModel path; readIntentExtras
	 * cancels it when the task runs.
	 */
	Timer timer2 = new Timer();
	private SaleAndStorageBusiness saleAndStorageBusiness = null;
	/**
	 * Bill JSON as loaded, read by getFormData. In most paths it is the same object as billData,
	 * because both are assigned one reference, so keys that getFormData puts on billData also
	 * appear here.
	 */
	private JSONObject busiData = null;
	/**
	 * Whether tax lines print. getFormData decides it from the bill's IsOpenTaxRate or TaxAmt and
	 * from the ShowTax extra, and fillPrintParams reads it afterwards, so the order of those two
	 * calls matters.
	 */
	private boolean openTax = false;
	/**
	 * 单据详情数据
	 *
	 * 当前页面的单据详情
	 */
	private JSONObject billData = null;
	private BluetoothBusiness bluetoothBusiness = null;
	/**
	 * Sends text and printer commands and owns the printer connection. It is created in onCreate
	 * and disconnected in onDestroy.
	 */
	private PrintDataBusiness printDataBusiness = null;
	/**
	 * Bill kind that selects labels, optional fields and layout. The values "1", "9" and "13" each
	 * have their own branches in this class. onCreate replaces the default with the "Type" extra.
	 */
	private String busiType = "1";// 9 会员
	/**
	 * Whether spec and property text is appended to product names on the 58 width. fillPrintParams
	 * sets it from the settings; on the template path applyPrintSettings takes it from PrintData's
	 * PrintProductForm.
	 */
	private boolean printProductForm = true;// 打印清单
	/**
	 * Mirrors the PrintBarCode flag that fillPrintParams puts on billData and that
	 * applyPrintSettings reads from it.
	 */
	private boolean printBarCode = false;// 打印二维码
	private SalePayBusiness salePayBusiness = null;
	/**
	 * Taken from the "SaleOrderType" extra, default 1. When it is 2, printBusiData prints "线上订单"
	 * as the bill title instead of BusiName.
	 */
	private int printCopies = 1;
	/**
	 * Payment-method text for busiType "13", set by getFormData from the bill's PayType code "1"
	 * to "5". A code outside that range keeps the earlier value, which starts as "". getFormData
	 * then checks it for "货到付款" to choose which amount is shown as paid.
	 */
	private String payTypeText = "";
    /**
     * 为"1"时客户名称附带 BYTE_COMMANDS[4] 指令打印
     */
	private String fontSizeFlag = "0"; // 为"1"时部分内容以放大字体打印

	//1 表示正在等待打印机连接，连接成功后开始打印
	private int printerConnectState = 0;

	/**
	 * 在后台线程中发送数据到打印设备，并记录日志
	 */
	Thread printerThread = new Thread(() -> printAndInsertLog());
	/**
	 * Runs on timer2's background thread, so it posts to the UI thread before reading intent
	 * extras and touching views. As a TimerTask it can be scheduled only once.
	 */
	TimerTask printTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread((() -> readIntentExtras()));
		}
	};


	/**
	 * Posts the settings result to the UI thread in the same way. handle schedules it when the
	 * ACT_getSettingByUserIdAndType result arrives.
	 */
	TimerTask settingTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(() -> handleSettingTimeout());
		}
	};

	/**
	 * Body of printerThread, so it runs off the UI thread after a successful connection. It sends
	 * the whole bill first and then writes one log entry from BusiNoStr and BusiId, which
	 * getFormData put on billData.
	 */
	private void printAndInsertLog() {
		// 发送数据到打印设备
		printBusiData(paperWidth);

		// 往日志里面插入一条记录
		if("1".equals(busiType)){
			// Sales bills (busiType "1") log with kind "2" and the text "打印销售单". Every other
			// busiType falls to the else branch with kind "41".
			new CommonBusiness(baseAct).insertLog(
					"2", "打印销售单：" + BusiUtil.getValue(billData, "BusiNoStr"), BusiUtil.getValue(billData, "BusiId")
					, BusiUtil.getValue(billData, "BusiNoStr"), "");

		}else{
			String busiName = "";
			// Product type 51 gets the store-order wording and all others get the sales-order
			// wording. getFormData uses the same test to pick the bill title.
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

	/**
	 * Starts the flow: reads print options from the intent, then checks Bluetooth and goes on to
	 * load the print settings.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_immediately);
		// Registering immediately delivers any sticky PrintEvent to receivePrintData on this
		// thread, so billData may already be set before the intent is read.
		EventBus.getDefault().register(this);
		// Needed for the asynchronous PrinterKit route in connectPrinter; onDestroy removes the
		// listener.
		PrinterKit.subscribePrinterConnectStateListener(printerConnectStateListener);

		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		bluetoothBusiness = new BluetoothBusiness(this);
		printDataBusiness = new PrintDataBusiness(this);
		salePayBusiness = new SalePayBusiness(this);
		commonBusiness = new CommonBusiness(this);
		// Replaces the static list with a fresh empty one, so rows left by an earlier instance are
		// dropped.
		listData = new ArrayList<Map<String, Object>>();
		// getStringExtra returns null when there is no "Type" extra. On the IsModel path
		// readIntentExtras can set busiType again.
		busiType = getIntent().getStringExtra("Type");

		if(getIntent().hasExtra("SaleOrderType")){
			// The copy count is read as an int with default 1, and only the value 2 changes the
			// output.
			printCopies = getIntent().getIntExtra("SaleOrderType",1);
		}

		if(getIntent().hasExtra("FontSizeEnlarge")){
			// With "1", getFormData leaves the "客户:" label off the client name, and printBusiData
			// sends the client name and several delivery lines with BYTE_COMMANDS[4].
			fontSizeFlag = getIntent().getStringExtra("FontSizeEnlarge");
		}

		// The three A4 extras are checked in this order, so the last one present wins: A4 together
		// with A4English gives 881, and A4RUS alone gives 880. getPrintSettingData may replace the
		// width again later.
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

		// Both SDK printer kinds show the preparing-data text straight away, before any connection
		// attempt.
		if(BusiUtil.isPTSDKPrint(deviceName) || BusiUtil.isAMSDKPrint(deviceName))
			((TextView)findViewById(R.id.tips)).setText("正在准备数据，请稍后...");

		ensureBluetoothThenPrint();
	}

	/**
	 * With Bluetooth off this only calls openBluetooth. Printing continues only when
	 * onActivityResult later sees request code 1 with RESULT_OK.
	 */
	private void ensureBluetoothThenPrint() {
		if(bluetoothBusiness.isOpen()) {
			loadPrintSetting();
		} else {
			bluetoothBusiness.openBluetooth(this);
		}
	}

	/**
	 * Runs after the settings are applied. A PrintData extra is used directly as the bill.
	 * Otherwise a BusiId extra starts a server lookup whose answer comes to handle. With neither
	 * extra, nothing further happens.
	 */
	private void loadPrintDataFromIntent() {
		if(getIntent().hasExtra("PrintData")) {
			String printData = getIntent().getStringExtra("PrintData");
			try {
				// An empty PrintData string falls back to billData, which may hold a bill from a
				// sticky PrintEvent. A parse error stops here with only a stack trace.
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
				// Reached only after getFormData and fillPrintParams have filled billData, because
				// the print thread reads billData as soon as the connection succeeds.
				connectPrinter();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(this.getIntent().hasExtra("BusiId")) {
			loadBillById(this.getIntent().getStringExtra("BusiId"));
		}
	}
	/**
	 * Callbacks from PrinterKit for the asynchronous connect. Only onPrinterConnected acts; the
	 * disconnect and failure callbacks do nothing, so after a failed connect the screen keeps
	 * waiting until the cancel button appears.
	 */
	private PrinterKit.OnPrinterConnectStateChangeListener printerConnectStateListener = new PrinterKit.OnPrinterConnectStateChangeListener() {
		@Override
		public void onPrinterConnecting() {
		}

		@Override
		public void onPrinterConnected() {
			// Ignores connections that connectPrinter did not start (state 0). The state is
			// cleared before onConnectResult, so a repeated connected callback cannot start
			// printing a second time.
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

	/**
	 * Connects by one of three routes and reports the outcome through onConnectResult. The
	 * background thread only posts the work back to the UI thread, so the connect calls themselves
	 * run there. Any exception is swallowed and no result is reported.
	 */
	private void connectPrinter(){
		// PrintIP is used only by the plain printDataBusiness.connect route.
		String ip = getIntent().getStringExtra("PrintIP");
		String deviceName = BusiUtil.getValueFromIntent(getIntent(), "DeviceName");

		if(bluetoothBusiness.isOpen()) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					runOnUiThread(()-> {
						try {
							// The device name is set before connecting; printBusiData later reads
							// it back to build the barcode image command.
							printDataBusiness.setDeviceName(deviceName);
							// JCPrinter route: open the device, then report whatever
							// isPrinterConnected returns.
							if(BusiUtil.isPTSDKPrint(deviceName)) {
								JCPrinter.openPrinter(deviceName);
								boolean b = JCPrinter.isPrinterConnected();
								((TextView)findViewById(R.id.tips)).setText("正在准备数据，请稍后...");
								onConnectResult(b);
							}else if(BusiUtil.isAMSDKPrint(deviceName)) {
								// PrinterKit route: if it is already connected to a device with
								// the same name, printing starts at once. Otherwise the state is
								// set to 1, the connect is started, and printing waits for
								// onPrinterConnected.
								if (PrinterInfo.isConnect() && PrinterInfo.getName().equals(deviceName)) {
									onConnectResult(true);
								} else{
									printerConnectState = 1;
									Toast.makeText(baseContext,"正在连接打印机...",Toast.LENGTH_SHORT).show();
									PrinterKit.connect(deviceName);
								}

							} else {
								// Every other device uses printDataBusiness.connect with the
								// PrintIP extra and reports its boolean result.
								boolean b = printDataBusiness.connect(ip);
								onConnectResult(b);
							}
						} catch (Exception e) {
						}
					});
				}
			};

			// The cancel button only closes the screen. It is shown 10 s (1000 × 10 ms) after
			// connecting starts, so a connect that never finishes can still be left.
			Button button = findViewById(R.id.btn_cancel);
			button.setOnClickListener(this::cancelPrinting);
			button.postDelayed(()->showButton(button),1000 * 10);
			thread.start();
		} else {
			// With Bluetooth off, no connect thread is started and the status text is hidden.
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

	/**
	 * Starts the spinner in both cases. On success it starts printerThread, and a Thread can be
	 * started only once, so this must be reached with true at most once per instance.
	 */
	private void onConnectResult(boolean connected){
		Animation operatingAnim = AnimationUtils.loadAnimation(PrintImmediatelyActivity.this, R.anim.sync_round);
		LinearInterpolator interpolator = new LinearInterpolator();
		operatingAnim.setInterpolator(interpolator);
		findViewById(R.id.iv_load).startAnimation(operatingAnim);

		if (connected) {
			findViewById(R.id.tips).setVisibility(View.VISIBLE);
			printerThread.start();
		} else {
			findViewById(R.id.tips).setVisibility(View.GONE);
			// The dialog lists the two usual causes of failure; dismissing it closes the screen.
			alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备"
					,(di,i)-> onAlertDismissed(di,i));
		}
	}

	private void onAlertDismissed(DialogInterface dialogInterface, int index) {
		finish();
		findViewById(R.id.tips).setVisibility(View.GONE);
	}

	/**
	 * Sends the detail query for busiType "9" or "1", and the result arrives in handle. Any other
	 * busiType sends nothing, so the flow stops here.
	 */
	private void loadBillById(String billId) {
		try {
			if("9".equals(busiType)) {
				new SaleOrderBusiness(this).querySaleOrderById(billId, "","1");
			} else if("1".equals(busiType))//销售单
				saleAndStorageBusiness.querySaleById(billId, "","1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread 100 ms after the settings result. It cancels timer first so the Timer
	 * thread ends, then applies the saved settings and then loads the bill, so the bill is built
	 * with the chosen paperWidth, header and footer.
	 */
	private void handleSettingTimeout() {
		timer.cancel();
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

	/**
	 * Single callback for every business request this screen makes: bill detail, print settings
	 * and payment state. Each success branch moves the flow one step. getFormData, fillPrintParams
	 * and connectPrinter run together once the bill and, where needed, its payment state are
	 * known.
	 */
	@Override
	public void handle(Object result, MessageType mt) {
		try {
			if(result instanceof BusinessData) {
				BusinessData businessDataTmp = (BusinessData) result;
				this.businessData = businessDataTmp;
				// A result without RP_IsSuccess throws, lands in the JSONException catch at the
				// bottom, and nothing is printed.
				if(businessDataTmp.getData().getBoolean(BusinessData.RP_IsSuccess)){
					isSuccess = true;
					// Bill detail result: its Data object becomes both busiData and billData.
					if("SaleAndStorageBusiness.ACT_Sale_QuerySaleById".equals(businessDataTmp.getActionName()) ||
							"ACT_SaleOrder_QuerySaleOrderById".equals(businessDataTmp.getActionName())){
						busiData = businessDataTmp.getData().getJSONObject(BusinessData.PARAM_DATA);
						billData = busiData;
						//在线支付的单据需要先查询支付状态
						if( getIntent().hasExtra("AccountType") && (getIntent().getStringExtra("AccountType").equals("1")
								|| getIntent().getStringExtra("AccountType").equals("2"))){
							salePayBusiness.queryBillStateByBillId(JoyinWiseApplication.sale_pay_url,getIntent().getStringExtra("BusiId"));
						} else {
							// Without a payment query, TradeNo and TradeTime are removed so that
							// no transaction lines print for this bill.
							busiData.remove("TradeNo");
							busiData.remove("TradeTime");

							getFormData();

							fillPrintParams();
							connectPrinter();
						}
					} else if("ACT_getSettingByUserIdAndType".equals(businessDataTmp.getActionName())) {
						// The settings result is not processed here. It runs 100 ms later on the
						// UI thread through settingTask, which reads the businessData field saved
						// above.
						timer.schedule(settingTask, 100);
					} else if(SalePayBusiness.ACT_QueryBillStateByBillId.equals(businessDataTmp.getActionName())) {
						JSONObject data = businessDataTmp.getData().getJSONObject("Data");

						// OrderStatus -1 marks the bill unpaid, so getFormData prints "未支付" as the
						// received amount. Any other status copies TradeNo and TradeTime when
						// present and marks the bill paid.
						int orderStatus = data.getInt("OrderStatus");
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
					// A failed payment query still prints the bill, treated as unpaid.
					if(SalePayBusiness.ACT_QueryBillStateByBillId.equals(businessDataTmp.getActionName())){
						busiData.put("IsPay", false);

						getFormData();

						fillPrintParams();
						connectPrinter();
					}else{
						// Any other failure shows the server message as a dialog and prints
						// nothing.
						isSuccess = false;
						sendMessageToActivity(businessDataTmp.getData().getString(BusinessData.RP_Message),MessageType.SHOW_DIALOG);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the settings from bd and sets fieldSettings, header, footer and paperWidth. WidthType
	 * "1" to "6" maps to 80, 58, 808, 800, 880 and 881; any other value keeps paperWidth as
	 * onCreate left it.
	 */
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

			// With the A4 extra, the width, header and footer all come from the intent. A4RUS and
			// A4English are checked only inside this block, so without A4 the WidthType choice
			// stands. For example, WidthType "1" with only A4English gives 80, replacing the 881
			// set in onCreate.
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

			// Saved settings mark line breaks with "%&&*", while printBusiData splits on "\n". For
			// example, "Shop%&&*Tel 123" becomes two centred lines.
			header = header.replace("%&&*","\n");
			footer = footer.replace("%&&*","\n");
		}else{
			// No saved settings: all thirteen fields are switched on, so fillPrintParams copies
			// every optional line it has data for.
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
			// Product type 1 adds the branch name in brackets after the contact name.
			if(1 == BusiUtil.getProductType()) {
				header += "(" + UserLoginInfo.getInstances().getBranchName() + ")";
			}
			//打印设置的单尾项值
			String tel = UserLoginInfo.getInstances().getBusiTel();
			// The footer labels are looked up with paperWidth as it is here, before the A4
			// override below, so their wording follows the width set in onCreate.
			if(StringUtil.isStringEmpty(tel)){
				footer = PrintUtil.getPrintKey("谢谢惠顾",paperWidth +"","" + busiType)+"！";
			}else{
				footer = PrintUtil.getPrintKey("谢谢惠顾",paperWidth +"","" + busiType)+"！\n"
						+ PrintUtil.getPrintKey("联系电话",paperWidth +"","" + busiType)+"："+tel;
			}

			// Same A4 override as in the branch above. It runs after the defaults, so the header
			// and footer from the intent replace them.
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
	/**
	 * Field12 setting, kept as a field so printBusiData can read it. When it is still null there,
	 * the "Field12" intent extra is used instead.
	 */
	String barcodeSetting12;
	/**
	 * Field13 setting, with the same "Field13" extra fallback in printBusiData.
	 */
	String barcodeSetting13;

	/**
	 * 填充打印参数
	 * 
	 * @throws JSONException
	 */
	private void fillPrintParams() throws JSONException {

		// Read once here for the warehouse rules; the other branches call BusiUtil.getProductType
		// again.
		int productType = BusiUtil.getProductType();

		// Each busiType gives the FieldN switches its own meaning; the inline notes beside Field1
		// to Field11 match none of the three branches exactly. An option is copied from extraJson
		// into billData when its switch is "1", and for busiType "9" and "1" also whenever
		// paperWidth is 800, 880 or 881. Otherwise the key is removed so printBusiData skips that
		// line.
		if (fieldSettings != null && fieldSettings.length() > 0) {// 有字段设置

			String field1 = BusiUtil.getValue(fieldSettings, "Field1");// 销售方式
			String field2 = BusiUtil.getValue(fieldSettings, "Field2");// 仓库名称
			String field3 = BusiUtil.getValue(fieldSettings, "Field3");// 折扣
			String field4 = BusiUtil.getValue(fieldSettings, "Field4");// 税额
			String field5 = BusiUtil.getValue(fieldSettings, "Field5");// 其他费用
			String field6 = BusiUtil.getValue(fieldSettings, "Field6");// 结算账户
			String field7 = BusiUtil.getValue(fieldSettings, "Field7");// 备注
			String field8 = BusiUtil.getValue(fieldSettings, "Field8");// 总欠款
			String field9 = BusiUtil.getValue(fieldSettings, "Field9");// 打印商品清单
			BusiUtil.getValue(fieldSettings, "Field10");// 打印二维码
			String field11 = BusiUtil.getValue(fieldSettings, "Field11");// 打印配送信息
			barcodeSetting12 = BusiUtil.getValue(fieldSettings, "Field12");// 红包
			barcodeSetting13 = BusiUtil.getValue(fieldSettings, "Field13");

			// busiType "9" reads Field1 for sale type, Field2 for discount, Field3 for tax, Field4
			// for other fee, Field6 for remark, Field7 for branch and Field9 for delivery info.
			if ("9".equals(busiType)) {// 会员

				// 销售方式
				if ("1".equals(field1) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// No has() check is needed: getFormData always stages SaleType for busiType
					// "9".
					billData.put("SaleType", extraJson.getString("SaleType"));
				} else
					billData.remove("SaleType");

				// 折扣
				if ("1".equals(field2) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					if (extraJson.has("DiscountRate"))
						billData.put("DiscountRate",
								extraJson.getString("DiscountRate"));
				} else
					billData.remove("DiscountRate");

				// 税额
				if (openTax) {
					// Tax is considered only while openTax is on. With it off, any TaxAmt key
					// already on billData is left as it is.
					if ("1".equals(field3) || paperWidth == 800
							|| paperWidth == 880 || paperWidth == 881) {
						if (extraJson.has("TaxAmt"))
							billData.put("TaxAmt",
									extraJson.getString("TaxAmt"));
					} else
						billData.remove("TaxAmt");
				}

				// 其它费用
				if ("1".equals(field4) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("OtherFee"))
						billData.put("OtherFee",
								extraJson.getString("OtherFee"));
				} else
					billData.remove("OtherFee");

				// 备注
				if ("1".equals(field6) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					if (extraJson.has("Remark"))
						billData.put("Remark", extraJson.getString("Remark"));
				} else
					billData.remove("Remark");

				if ("1".equals(field7) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// BranchName is read only under the same product-type-1 and system-branch test
					// that getFormData used to stage it, so the unchecked getString finds it.
					if (BusiUtil.getProductType() == 1
							&& UserLoginInfo.getInstances().getIsSysBranch())
						billData.put("BranchName",
								extraJson.getString("BranchName"));
				} else
					billData.remove("BranchName");

				// Delivery keys are only added in this branch, never removed, so a switched-off
				// Field9 leaves any delivery keys billData already holds.
				if ("1".equals(field9) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// 配送信息
					if (extraJson.has("SendDate"))
						billData.put("SendDate",
								extraJson.getString("SendDate"));
					if (extraJson.has("SendLink"))
						billData.put("SendLink",
								extraJson.getString("SendLink"));
					if (extraJson.has("SendTel"))
						billData.put("SendTel", extraJson.getString("SendTel"));
					if (extraJson.has("SendAddress"))
						billData.put("SendAddress",
								extraJson.getString("SendAddress"));
				}

				// FractionAmt ignores the switches. It follows whether getFormData staged it,
				// which happens only for a non-zero amount on a width other than 808.
				if (extraJson.has("FractionAmt")) {

					billData.put("FractionAmt",
							extraJson.getString("FractionAmt"));
				} else {
					billData.remove("FractionAmt");
				}

			} else if ("13".equals(busiType)) {// 调拨单

				// busiType "13" reads Field1 for other fee, Field3 for pay type, Field4 for
				// warehouse, Field2 for remark, Field7 for delivery and logistics, and Field8 for
				// red packet. The A4 widths do not force these on.
				if ("1".equals(field1)) {
					// getFormData always stages OtherFee, so this unchecked read finds it.
					billData.put("OtherFee", extraJson.getString("OtherFee"));
				} else
					billData.remove("OtherFee");
				if ("1".equals(field3)) {
					if (extraJson.has("PayType"))
						billData.put("PayType", extraJson.getString("PayType"));

				} else
					billData.remove("PayType");
				// The warehouse line shows only when its switch is on and neither the user's
				// multi-warehouse mode nor the bill's IsMultiWarehouse "1" applies. && stops
				// before IsMultiWarehouse is read when an earlier test fails.
				if ("1".equals(field4)
						&& !UserLoginInfo.getInstances()
								.getIsOpenMultiWarehouse()// 启用多仓管理
						&& !busiData.getString("IsMultiWarehouse").equals("1")) {
					if (extraJson.has("WarehouseName"))
						billData.put("WarehouseName",
								extraJson.getString("WarehouseName"));
				} else
					billData.remove("WarehouseName");

				if ("1".equals(field2)) {
					if (extraJson.has("Remark"))
						billData.put("Remark", extraJson.getString("Remark"));
				} else
					billData.remove("Remark");

				// getFormData put DiscountRate straight onto billData, so it is removed here for
				// every busiType "13" bill.
				billData.remove("DiscountRate");
				if ("1".equals(field7)) {
					if (extraJson.has("SendDate"))
						billData.put("SendDate",
								extraJson.getString("SendDate"));
					if (extraJson.has("SendLink"))
						billData.put("SendLink",
								extraJson.getString("SendLink"));
					if (extraJson.has("SendTel"))
						billData.put("SendTel", extraJson.getString("SendTel"));
					if (extraJson.has("SendAddress"))
						billData.put("SendAddress",
								extraJson.getString("SendAddress"));

					if (extraJson.has("LogisticsCode"))
						billData.put("LogisticsCode",
								extraJson.getString("LogisticsCode"));
					if (extraJson.has("LogisticsCompany"))
						billData.put("LogisticsCompany",
								extraJson.getString("LogisticsCompany"));
				}

				if ("1".equals(field8)) {
					if (extraJson.has("RedPacket"))
						billData.put("RedPacket",
								extraJson.getString("RedPacket"));

				} else
					billData.remove("RedPacket");
				// SaleType and AccountName are removed for "13" whatever the settings say.
				billData.remove("SaleType");
				billData.remove("AccountName");
			} else if ("1".equals(busiType)) {// 销售出库

				// busiType "1" reads Field1 for sale type, Field2 for warehouse, Field3 for
				// discount, Field4 for tax, Field5 for other fee, Field6 for account, Field7 for
				// remark, Field12 for red packet, Field8 for total debt and Field11 for delivery
				// and logistics.
				if ("1".equals(field1) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					if (extraJson.has("SaleType"))
						billData.put("SaleType", extraJson.getString("SaleType"));
				} else
					billData.remove("SaleType");

				if ("1".equals(field2) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					// Product type 2, multi-warehouse users and multi-warehouse bills get no
					// warehouse line even when it is enabled. IsMultiWarehouse is read only when
					// the first two tests are false.
					if (productType == 2
							|| UserLoginInfo.getInstances()
									.getIsOpenMultiWarehouse()// 启用多仓管理
							|| busiData.getString("IsMultiWarehouse").equals(
									"1")) {
						billData.remove("WarehouseName");
					} else {
						if (extraJson.has("WarehouseName"))
							billData.put("WarehouseName",
									extraJson.getString("WarehouseName"));
					}
				} else
					billData.remove("WarehouseName");

				if ("1".equals(field3) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// Reformats the staged discount text with parseMoneyEdit to MoneyDecimalDigits
					// before storing it.
					if (extraJson.has("DiscountRate"))
						billData.put("DiscountRate", StringUtil
								.parseMoneyEdit(
										extraJson.getString("DiscountRate"),
										MoneyDecimalDigits));
				} else
					billData.remove("DiscountRate");

				// A true "ShowTax" extra turns tax printing on even when openTax is false.
				if (openTax || getIntent().getBooleanExtra("ShowTax", false)) {
					if ("1".equals(field4) || paperWidth == 800
							|| paperWidth == 880 || paperWidth == 881) {
						if (extraJson.has("TaxAmt"))
							billData.put("TaxAmt",
									extraJson.getString("TaxAmt"));
					} else
						billData.remove("TaxAmt");

				}

				if ("1".equals(field5) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("OtherFee"))
						billData.put("OtherFee",
								extraJson.getString("OtherFee"));
				} else
					billData.remove("OtherFee");
				if ("1".equals(field6) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("AccountName"))
						billData.put("AccountName",
								extraJson.getString("AccountName"));

				} else
					billData.remove("AccountName");
				if ("1".equals(field7) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("Remark"))
						billData.put("Remark", extraJson.getString("Remark"));

				} else
					billData.remove("Remark");

				// The red packet needs both an enabling condition and a staged value; if either is
				// missing the key is removed.
				if (("1".equals(barcodeSetting12) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881)
						&& extraJson.has("RedPacket")) {
					billData.put("RedPacket",
							extraJson.getString("RedPacket"));
				} else
					billData.remove("RedPacket");

				if ("1".equals(field8) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("AllDebt"))
						billData.put("AllDebt", extraJson.getString("AllDebt"));
				} else
					billData.remove("AllDebt");

				if ("1".equals(field11) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// 配送信息
					if (extraJson.has("SendDate"))
						billData.put("SendDate",
								extraJson.getString("SendDate"));
					if (extraJson.has("SendLink"))
						billData.put("SendLink",
								extraJson.getString("SendLink"));
					if (extraJson.has("SendTel"))
						billData.put("SendTel", extraJson.getString("SendTel"));
					if (extraJson.has("SendAddress"))
						billData.put("SendAddress",
								extraJson.getString("SendAddress"));
					if (extraJson.has("LogisticsCode"))
						billData.put("LogisticsCode",
								extraJson.getString("LogisticsCode"));
					if (extraJson.has("LogisticsCompany"))
						billData.put("LogisticsCompany",
								extraJson.getString("LogisticsCompany"));
				}

				if (extraJson.has("FractionAmt")) {

					billData.put("FractionAmt",
							extraJson.getString("FractionAmt"));
				} else {
					billData.remove("FractionAmt");
				}
				// Copies SaleOrderNo across. When billData and busiData are the same object this
				// only rewrites the value. The 800 sale layout prints it as the related order
				// number.
				if (busiData.has("SaleOrderNo")) {
					billData.put("SaleOrderNo",
							busiData.getString("SaleOrderNo"));
				}

				// A non-empty HasWOAmt becomes HxAmt, formatted to the price decimal digits. Only
				// the 800 sale layout prints it.
				if (StringUtil.isStringNotEmpty(BusiUtil.getValue(busiData,
						"HasWOAmt"))) {
					billData.put("HxAmt", StringUtil.parseMoneyEdit(
							busiData.getString("HasWOAmt"),
							UserLoginInfo.getInstances()
									.getPriceDecimalDigits()));
				}
			}
		} else {// 没有字段设置

			// Reached when fieldSettings is null or an empty object. getPrintSettingData fills in
			// defaults when the server has no settings, so this branch needs an empty SettingData.
			// Every value staged in extraJson is copied, with tax still gated.
			if ("9".equals(busiType)) {// 会员

				if (extraJson.has("SaleType"))
					billData.put("SaleType", extraJson.getString("SaleType"));
				if (extraJson.has("DiscountRate"))
					billData.put("DiscountRate",
							extraJson.getString("DiscountRate"));

				// 税额
				if (openTax && extraJson.has("TaxAmt")) {
					billData.put("TaxAmt", extraJson.getString("TaxAmt"));
				}
				if (extraJson.has("OtherFee")) {
					billData.put("OtherFee", extraJson.getString("OtherFee"));
				}
				if (extraJson.has("Remark"))
					billData.put("Remark", extraJson.getString("Remark"));
				if (extraJson.has("BranchName"))
					billData.put("BranchName",
							extraJson.getString("BranchName"));

			} else if ("13".equals(busiType)) {// 调拨单

				// Warehouse for "13" is copied only when the staged value is non-empty;
				// getFormData stages "" when the bill has no warehouse.
				if (extraJson.has("WarehouseName")
						&& StringUtil.isStringNotEmpty(extraJson
								.getString("WarehouseName")))
					billData.put("WarehouseName",
							extraJson.getString("WarehouseName"));
				if (extraJson.has("OtherFee"))
					billData.put("OtherFee", extraJson.getString("OtherFee"));
				if (extraJson.has("PayType"))
					billData.put("PayType", extraJson.getString("PayType"));
				if (extraJson.has("RedPacket"))
					billData.put("RedPacket", extraJson.getString("RedPacket"));
				if (extraJson.has("Remark"))
					billData.put("Remark", extraJson.getString("Remark"));
			} else if ("1".equals(busiType)) {// 销售出库

				if (extraJson.has("SaleType"))
					billData.put("SaleType", extraJson.getString("SaleType"));

				// Product type 2 never gets a warehouse line in this branch either.
				if (extraJson.has("WarehouseName")
						&& productType != 2)
					billData.put("WarehouseName",
							extraJson.getString("WarehouseName"));

				if (extraJson.has("DiscountRate"))
					billData.put("DiscountRate",
							extraJson.getString("DiscountRate"));
				// As in the settings branch, a true ShowTax extra lets the tax line through even
				// with openTax off.
				if (openTax || getIntent().getBooleanExtra("ShowTax", false)) {
					if (extraJson.has("TaxAmt"))
						billData.put("TaxAmt", extraJson.getString("TaxAmt"));
				}
				if (extraJson.has("OtherFee"))
					billData.put("OtherFee", extraJson.getString("OtherFee"));
				if (extraJson.has("AccountName"))
					billData.put("AccountName",
							extraJson.getString("AccountName"));
				if (extraJson.has("Remark"))
					billData.put("Remark", extraJson.getString("Remark"));
				if (extraJson.has("AllDebt"))
					billData.put("AllDebt", extraJson.getString("AllDebt"));
				if (extraJson.has("RedPacket")) {
					billData.put("RedPacket",
							extraJson.getString("RedPacket"));

				}
			}
		}

		// Which setting switches the product list and the barcode prefix depends on busiType and
		// product type. For any other busiType both stay "", which means the list prints and no
		// barcodes do.
		String field10 = "";// 二维码打印
		String field9 = "";// 商品清单打印
		TextView product_label = null;

		if ("1".equals(busiType)) {// 销售出单打印商品清单
			// busiType "1" with product type 2 uses Field7 for the list and leaves field10 empty,
			// so no bracketed barcode is printed.
			if (BusiUtil.getProductType() == 2) {
				field9 = BusiUtil.getValue(fieldSettings, "Field7");
			} else {
				field9 = BusiUtil.getValue(fieldSettings, "Field9");
				field10 = BusiUtil.getValue(fieldSettings, "Field10");
			}
			product_label = (TextView) findViewById(R.id.product_label);
		} else if ("13".equals(busiType)) {// 调拨单
			field9 = BusiUtil.getValue(fieldSettings, "Field5");
			field10 = BusiUtil.getValue(fieldSettings, "Field6");
			product_label = (TextView) findViewById(R.id.product_label);
		} else if ("9".equals(busiType)) {// 会员
			if (BusiUtil.getProductType() == 1) {
				field9 = BusiUtil.getValue(fieldSettings, "Field8");
				field10 = BusiUtil.getValue(fieldSettings, "Field9");
			} else {
				field9 = BusiUtil.getValue(fieldSettings, "Field7");
				field10 = BusiUtil.getValue(fieldSettings, "Field8");
			}
			product_label = (TextView) findViewById(R.id.product_label);

		}
		// An unset switch counts as on. Both branches set the same product_label text and differ
		// only in the PrintProductForm flag.
		if (StringUtil.isStringEmpty(field9) || "1".equals(field9)) {// 商品清单需要打印或者未设置，默认打印
			if (product_label != null) {
				product_label.setText(PrintUtil.getPrintKey("商品",
						paperWidth + "", busiType + ""));
			}
			try {
				billData.put("PrintProductForm", true);
				printProductForm = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (product_label != null) {
				product_label.setText(PrintUtil.getPrintKey("商品",
						paperWidth + "", busiType + ""));
			}
			try {
				billData.put("PrintProductForm", false);
				printProductForm = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Only the exact value "1" turns bracketed barcodes on; an unset value turns them off.
		if ("1".equals(field10)) {// 需要打印二维码
			try {
				billData.put("PrintBarCode", true);
				printBarCode = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				billData.put("PrintBarCode", false);// 不打印二维码
				printBarCode = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * IsModel data is already in print form, so the settings are skipped and printTask starts
	 * printing after 300 ms. Otherwise the settings request is sent and the flow continues in
	 * handle.
	 */
	private void loadPrintSetting() {
		boolean isModel = false;
		if (getIntent().hasExtra("IsModel")) {
			isModel = getIntent().getBooleanExtra("IsModel", false);
		}
		if (isModel) {
			timer2.schedule(printTask, 300);
		} else {
			try {
				saleAndStorageBusiness.getSettingByUserIdAndType(busiType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读参数
	 */
	private void readIntentExtras() {
		// Stops timer2's thread; its single task is the one running now.
		timer2.cancel();
		// PrintData replaces billData here without going through getFormData. A parse failure
		// keeps whatever billData a sticky PrintEvent left.
		if (getIntent().hasExtra("PrintData")) {
			String printData = getIntent().getStringExtra("PrintData");
			try {
				billData = new JSONObject(printData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// With "Type", both busiType and the width come from the intent, and PrintSize defaults to
		// 80.
		if (getIntent().hasExtra("Type")) {// 9 为会员
			busiType = getIntent().getStringExtra("Type");

			paperWidth = getIntent().getIntExtra("PrintSize", 80);
		}
		applyPrintSettings();
	}

	/**
	 * 模板打印：PrintData 已是打印格式的数据，取其中的商品清单、条码开关后直接连接打印机
	 */
	private void applyPrintSettings() {
		// optBoolean keeps the current field value when the key is missing or not a boolean. With
		// billData null, both flags stay as they were.
		if (billData != null) {
			printProductForm = billData.optBoolean("PrintProductForm", printProductForm);
			printBarCode = billData.optBoolean("PrintBarCode", printBarCode);
		}
		connectPrinter();
	}

	/**
	 * Request code 1 with RESULT_OK retries loadPrintSetting; any other result for that code
	 * closes the screen. Other request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// 刷新页面
				loadPrintSetting();
			} else {
				finish();
			}
		}
	}

    /**
     * Turns busiData into print-ready text: labelled one-line strings on billData, optional lines
     * in extraJson, and one map per item row in the static listData. Labels come from
     * PrintUtil.getPrintKey with paperWidth and busiType, so the width must be settled before this
     * runs. It also decides openTax, which fillPrintParams relies on.
     */
    public void getFormData() throws JSONException{
        String createUser = "";
        String clientName = "";
        String busiNo = "";
        String operator = "";
        String receAmt = "";
        String discountRate = "";
        String discountedAmt = "";
        String accountName = "";
        String remark = "";

        String receDate = "";
        String clientLink = "";
        String fractionAmt = "";
        // Defaults to "0", so a bill without TaxAmt, or whose TaxAmt cannot be read, counts as
        // having no tax.
        String taxAmt = "0";
        String busiDate = "";
        String createDate = "";
        String orderDate = "";
        String otherAmt = "";
        String faReceAmt = "";
        String busiName = "";
        int billType = 0;//销售类型

        String tel = "";

        String shopTaxRateFlag = "";
        if(busiData.has("IsOpenTaxRate")){
            try {
                shopTaxRateFlag = busiData.getString("IsOpenTaxRate");
            } catch (JSONException e) {
                e.printStackTrace();
                shopTaxRateFlag = "";
            }
        }

        if(busiData.has(PurchasedModifyDataAdapter.PARAM_TaxAmt)){
            try {
                taxAmt = busiData.getString(PurchasedModifyDataAdapter.PARAM_TaxAmt);
            } catch (JSONException e) {
                e.printStackTrace();
                taxAmt = "0";
            }
        }

        // Without IsOpenTaxRate, tax is on only when TaxAmt parses to non-zero: "0.00" turns it
        // off and "3.50" turns it on. With IsOpenTaxRate present, only "1" or a true ShowTax extra
        // turns it on, whatever the amount.
        if(StringUtil.isStringEmpty(shopTaxRateFlag)){
            if(StringUtil.isStringNotEmpty(taxAmt) && StringUtil.strToDouble(taxAmt) != 0d){
                openTax = true;
            }else{
                openTax = false;
            }
        }else{
            if("1".equals(shopTaxRateFlag) || getIntent().getBooleanExtra("ShowTax",false)){
                //开启了税率
                openTax = true;
            }else{
                openTax = false;
            }
        }

        String warehouseName = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_WarehouseName);
        LogUtil.d("busiDetailData...",""+busiData);

        String logisticNo = "";
        String logisticCompany = "";

        String saleAmt = "";//单据金额
        String deductAmt = "",orderAmt = "";
        String receAddress = "";
        JSONArray saleDetails = new JSONArray();
        String saleId = "";
        String branchName = "";
        String TotalReceiveAmt = "";
        String redPacket = "";
        // busiType "9" branch. Title, deposit, dates and discount are built from the order fields.
        if("9".equals(busiType)){//销售订单
            busiName = PrintUtil.getPrintKey(BusiUtil.getProductType() == 51 ? "门店订单" : "销售订单",paperWidth+"",busiType);

            // The deposit and account lines are built only for a non-zero Deposit; otherwise any
            // AccountName is removed from billData.
            if(StringUtil.isStringNotEmpty(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_Deposit)) &&
                    StringUtil.strToDouble(BusiUtil.getValue(busiData,"Deposit")) != 0){
                orderAmt = PrintUtil.getPrintKey("订金",paperWidth+"",busiType) + ":" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_Deposit),MoneyDecimalDigits);
                accountName = PrintUtil.getPrintKey("结算账户",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_AccountName);
                billData.put("AccountName",accountName);
            }else{
                billData.remove("AccountName");
            }
            // Width 881 drops these Chinese prefixes because that layout prints the values after
            // its own "Doc time:" and "Doc by:" labels.
            createDate = (paperWidth != 881 ? "制单日期: " : "") +  StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateDate));
            createUser = (paperWidth != 881 ? "制单人: " : "") +  BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateUserName);
            // With fontSizeFlag "1" the label is left off and only the name is printed, in the
            // enlarged style.
            clientName = (fontSizeFlag.equals("1") ? "" : PrintUtil.getPrintKey("客户", paperWidth + "", busiType) + ":") + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ClientName);
            busiNo = PrintUtil.getPrintKey("单号", paperWidth+"",busiType) + ":" + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleNo);
            saleId = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleId);
            // Width 800 uses the longer "业务日期" label; other widths use "日期".
            busiDate = (PrintUtil.getPrintKey(paperWidth == 800 ? "业务日期" : "日期", paperWidth+"",busiType)) + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleDate));
            saleAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleAmt);
            otherAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_OtherAmt);
            fractionAmt = BusiUtil.getValue(busiData,"FractionAmt");
            faReceAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_FAReceAmt);
            receDate = BusiUtil.getValue(busiData,"ReceDate");
            clientLink = BusiUtil.getValue(busiData,"ClientLink");
            tel = BusiUtil.getValue(busiData,"ClientTel");
            receAddress = BusiUtil.getValue(busiData,"ReceAddress");
            // DiscountType 0, or no DiscountType, prints the rate with "%": DiscountRate 95 gives
            // the rate label followed by ": 95%". The value 1 prints the amount DisAmt instead.
            int discountType = busiData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;//折扣类型[0:按折扣率折扣、1:按折扣额折扣]
            if(discountType == 0){
                discountRate = PrintUtil.getPrintKey("折扣率",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            }else{
                discountRate = PrintUtil.getPrintKey("折扣额",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DisAmt);
            }

            extraJson.put("DiscountRate",discountRate.trim());
            // The rounding line is staged only when the amount is non-zero and the width is not
            // 808. The shared block further down applies the same test again for "9" and "1".
            if(StringUtil.strToDouble(fractionAmt) != 0d && paperWidth != 808){
                String fractionAmtStr = PrintUtil.getPrintKey("抹零",paperWidth+"",busiType) + ": " + StringUtil.parseMoneyEdit(fractionAmt,MoneyDecimalDigits);
                extraJson.put("FractionAmt",fractionAmtStr);// 抹零信息
            }
            discountedAmt = PrintUtil.getPrintKey("折后金额",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_DiscountAmt);
            operator = PrintUtil.getPrintKey("经手人",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleUserName);
            remark = PrintUtil.getPrintKey("备注",paperWidth+"",busiType) + "：" + StringUtil.replaceNullStr(BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleRemark), "");

            try {
                // BillType 1 means wholesale and anything else retail; the sale-type line is built
                // from it further down.
                billType = busiData.has(SaleModifyDataAdapter.PARAM_BillType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;//销售类型 1:批发 0:零售
                saleDetails = busiData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
                branchName = BusiUtil.getValue(busiData,"BranchName");
                // The branch line is staged only for product type 1 with a system branch, the same
                // test fillPrintParams applies before reading it.
                if(BusiUtil.getProductType() == 1 && UserLoginInfo.getInstances().getIsSysBranch()){
                    extraJson.put("BranchName","门店："+branchName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if("1".equals(busiType)){//销售单
            busiName = PrintUtil.getPrintKey("销售单",paperWidth+"",busiType);
            // The deducted-deposit line is built only when DeductDeposit parses to non-zero.
            if(StringUtil.isStringNotEmpty(BusiUtil.getValue(busiData,"DeductDeposit")) &&
                    StringUtil.strToDouble(BusiUtil.getValue(busiData,"DeductDeposit")) != 0){
                deductAmt = PrintUtil.getPrintKey("扣除订金",paperWidth+"",busiType) + ":" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData,"DeductDeposit"),MoneyDecimalDigits);
            }
            clientName = (fontSizeFlag.equals("1") ? "" : PrintUtil.getPrintKey("客户", paperWidth + "", busiType) + ":") + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ClientName);
            busiNo = PrintUtil.getPrintKey("单号", paperWidth+"",busiType) + ":" + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleNo);
            saleId = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleId);
            busiDate = PrintUtil.getPrintKey("日期", paperWidth+"",busiType) + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleDate));
            createDate = (paperWidth != 881 ? "制单日期: " : "") +  StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateDate));
            createUser = (paperWidth != 881 ? "制单人: " : "") +  BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateUserName);
            saleAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleAmt);
            otherAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_OtherAmt);
            fractionAmt = BusiUtil.getValue(busiData,"FractionAmt");
            faReceAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_FAReceAmt);
            receAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ReceAmt);
            receDate = BusiUtil.getValue(busiData,"ReceDate");
            clientLink = BusiUtil.getValue(busiData,"ClientLink");
            tel = BusiUtil.getValue(busiData,"ClientTel");
            receAddress = BusiUtil.getValue(busiData,"ReceAddress");
            logisticCompany = BusiUtil.getValue(busiData,"LogisticCompany");
            logisticNo = BusiUtil.getValue(busiData,"LogisticNo");

            int discountType = busiData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;//折扣类型[0:按折扣率折扣、1:按折扣额折扣]
            if(discountType == 0){
                discountRate = PrintUtil.getPrintKey("折扣率",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            }else{
                discountRate = PrintUtil.getPrintKey("折扣额",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            discountedAmt = PrintUtil.getPrintKey("折后金额",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_DiscountAmt);
            operator = PrintUtil.getPrintKey("经手人",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleUserName);
            accountName = PrintUtil.getPrintKey("结算账户",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_AccountName);
            remark = PrintUtil.getPrintKey("备注",paperWidth+"",busiType) + "：" + StringUtil.replaceNullStr(BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleRemark), "");
            if(busiData.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                TotalReceiveAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            // The red packet line is built only for a positive amount.
            if(busiData.has("RedPacket") && StringUtil.strToDouble(BusiUtil.getValue(busiData,"RedPacket")) > 0){
                redPacket = "红包抵扣: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData,"RedPacket"),MoneyDecimalDigits);
                extraJson.put("RedPacket",redPacket);
            }
            try {
                billType = busiData.has(SaleModifyDataAdapter.PARAM_BillType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;//销售类型 1:批发 0:零售
                saleDetails = busiData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branchName = BusiUtil.getValue(busiData,"BranchName");
        }else if("13".equals(busiType)){//网店销售单
            String tradeState = "";
            // Maps the shop order state code to its text for the title. An unknown code leaves the
            // text empty, giving "网店订单()". For example, "4" gives "网店订单(已发货)".
            String shopOrderState = BusiUtil.getValue(busiData, "ShopOrderState");//[1:待支付、2:待接单、7:已关闭、8:部分发货、3:待发货 4:已发货、6:部分退货、5:全部退货]
            switch (shopOrderState){

                case "1"://1:待支付
                    tradeState = "待支付";
                    break;
                case "2"://2:待接单
                    tradeState = "待接单";
                    break;
                case "3"://3:待发货
                    tradeState = "待发货";
                    break;
                case "4"://4:已发货
                    tradeState = "已发货";
                    break;
                case "5"://5:全部退货
                    tradeState = "全部退货";
                    break;
                case "6"://6:部分退货
                    tradeState = "部分退货";
                    break;
                case "7"://7:已关闭
                    tradeState = "已关闭";
                    break;
                case "8"://8:部分发货
                    tradeState = "部分发货";
                    break;
            }
            busiName = "网店订单" + "(" + tradeState + ")";
            clientName = (fontSizeFlag.equals("1") ? "" : PrintUtil.getPrintKey("客户", paperWidth + "", busiType) + ":") + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ClientName);
            busiNo = PrintUtil.getPrintKey("单号", paperWidth+"",busiType) + ":" + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleNo);
            saleId = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleId);
            // States 1, 2 and 7 print no order date.
            if("1".equals(shopOrderState) || "2".equals(shopOrderState) || "7".equals(shopOrderState)){
                orderDate = "";
            }else{
                orderDate = "下单日期: " + StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateDate));
            }
            busiDate = PrintUtil.getPrintKey("业务日期", paperWidth+"",busiType) + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleDate));
            createDate = "制单日期: " +  StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateDate));
            createUser = "制单人: " +  BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateUserName);
            if(busiData.has("RedPacket") && StringUtil.strToDouble(BusiUtil.getValue(busiData,"RedPacket")) > 0){
                redPacket = "红包抵扣: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData,"RedPacket"),MoneyDecimalDigits);
                extraJson.put("RedPacket",redPacket);
            }
            String useRedPacket = "";
            // Pay type codes 1 to 5 map to text kept in payTypeText. The staged line is "支付方式: "
            // followed by that text.
            if(busiData.has("PayType")){
                String payTYpeValue = BusiUtil.getValue(busiData,"PayType");
                switch (payTYpeValue) {
                    case "1": payTypeText = "支付宝支付"; break;
                    case "2": payTypeText = "微信支付"; break;
                    case "3": payTypeText = "货到付款"; break;
                    case "4": payTypeText = "线下转账"; break;
                    case "5": payTypeText = "计入欠款"; break;
                }
                useRedPacket = "支付方式: " + payTypeText;
                extraJson.put("PayType",useRedPacket);
            }

            saleAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleAmt);
            otherAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_OtherAmt);
            fractionAmt = BusiUtil.getValue(busiData,"FractionAmt");
            faReceAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_FAReceAmt);
            receAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ReceAmt);
            receDate = BusiUtil.getValue(busiData,"ReceDate");
            clientLink = BusiUtil.getValue(busiData,"ClientLink");
            tel = BusiUtil.getValue(busiData,"ClientTel");
            receAddress = BusiUtil.getValue(busiData,"ReceAddress");
            logisticCompany = BusiUtil.getValue(busiData,"LogisticCompany");
            logisticNo = BusiUtil.getValue(busiData,"LogisticNo");
            // Same delivery staging as the shared block further down; running it twice changes
            // nothing.
            if(!StringUtil.isStringEmpty(receAddress) || !StringUtil.isStringEmpty(receDate) || !StringUtil.isStringEmpty(clientLink) || !StringUtil.isStringEmpty(tel)){
                extraJson.put("SendDate",receDate);
                extraJson.put("SendLink",clientLink);
                extraJson.put("SendTel",tel);
                extraJson.put("SendAddress",receAddress);
            }
            if(StringUtil.isStringNotEmpty(logisticNo) || StringUtil.isStringNotEmpty(logisticCompany)){
                extraJson.put("LogisticsCode",logisticNo);
                extraJson.put("LogisticsCompany",logisticCompany);
            }
            int discountType = busiData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;//折扣类型[0:按折扣率折扣、1:按折扣额折扣]
            if(discountType == 0){
                discountRate = PrintUtil.getPrintKey("折扣率",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            }else{
                discountRate = PrintUtil.getPrintKey("折扣额",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            discountedAmt = PrintUtil.getPrintKey("折后金额",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_DiscountAmt);
            operator = PrintUtil.getPrintKey("经手人",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleUserName);
            accountName = PrintUtil.getPrintKey("结算账户",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_AccountName);
            remark = PrintUtil.getPrintKey("备注",paperWidth+"",busiType) + "：" + StringUtil.replaceNullStr(BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleRemark), "");
            if(busiData.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                TotalReceiveAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            try {
                saleDetails = busiData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branchName = BusiUtil.getValue(busiData,"BranchName");
        }

        // Sale type, tax and rounding lines are staged only for "1" and "9".
        if("1".equals(busiType) || "9".equals(busiType)) {
            String saleType;
            // Any BillType other than 1 prints as retail.
            if (billType != 1) {
                saleType = PrintUtil.getPrintKey("销售类型",paperWidth+"",busiType) + "：" +
                        PrintUtil.getPrintKey("零售",paperWidth+"",busiType);
            } else {
                saleType = PrintUtil.getPrintKey("销售类型",paperWidth+"",busiType) + "：" +
                        PrintUtil.getPrintKey("批发",paperWidth+"",busiType);
            }
            extraJson.put("SaleType",saleType);// 销售类型

            // The tax line is staged only when openTax is on, formatted to MoneyDecimalDigits.
            if(openTax){
                String taxAmtExtraJsonStr = PrintUtil.getPrintKey("折后税额",paperWidth+"",busiType) + ": " + StringUtil.parseMoneyEdit(taxAmt,MoneyDecimalDigits);
                extraJson.put("TaxAmt",taxAmtExtraJsonStr);
            }
            if(StringUtil.strToDouble(fractionAmt) != 0d && paperWidth != 808){
                fractionAmt = PrintUtil.getPrintKey("抹零",paperWidth+"",busiType) + ": " + StringUtil.parseMoneyEdit(fractionAmt,MoneyDecimalDigits);
                extraJson.put("FractionAmt",fractionAmt);// 抹零信息
            }
        }

        // All four delivery keys are staged together when any one of address, date, contact or
        // phone is non-empty, so a bill with only a phone still stages empty date, contact and
        // address values.
        if(!StringUtil.isStringEmpty(receAddress) || !StringUtil.isStringEmpty(receDate) || !StringUtil.isStringEmpty(clientLink) || !StringUtil.isStringEmpty(tel)){
            extraJson.put("SendDate",receDate);
            extraJson.put("SendLink",clientLink);
            extraJson.put("SendTel",tel);
            extraJson.put("SendAddress",receAddress);
        }
        // Both logistics keys are staged together when either value is non-empty.
        if(StringUtil.isStringNotEmpty(logisticNo) || StringUtil.isStringNotEmpty(logisticCompany)){
            extraJson.put("LogisticsCode",logisticNo);
            extraJson.put("LogisticsCompany",logisticCompany);
        }
        // Default warehouse line, built from branch and warehouse by BusiUtil.getNowVersionStr.
        // "13" replaces it with a shipping-warehouse line, or with "" when the bill has no
        // warehouse.
        String shouldPayAmt = PrintUtil.getPrintKey("出库仓库",paperWidth+"",busiType) + "：" + BusiUtil.getNowVersionStr(branchName,warehouseName);
        if(busiType.equals("13")){//网店销售订单
            if(StringUtil.isStringNotEmpty(warehouseName)){
                shouldPayAmt = "发货仓库: " + warehouseName;
            }else{
                shouldPayAmt = "";
            }

        }

        // Bill total, formatted with separators to MoneyDecimalDigits. It prints as the amount on
        // the totals row.
        String busiTitle = StringUtil.parseMoneySplitEdit(saleAmt,MoneyDecimalDigits);//本单总额

        // Clears the shared static list before refilling it. The receipt loops and the A4 tables
        // all read it.
        listData.clear();
        for(int i =0;i<saleDetails.length();i++){
            JSONObject obj = null;

            try {
                obj = saleDetails.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Copies every key of the detail object into a plain map so the print loops can read
            // fields with map.get.
            Map<String, Object> m = new HashMap<String, Object>();
            Iterator<?> it = obj.keys();
            while(it.hasNext()){
                String dkey = (String)it.next();
                try {
                    m.put(dkey, obj.get(dkey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String saleCount = "";
            // For these busiTypes each row must carry SaleCount; its text is added to amount.
            if("1".equals(busiType) || "9".equals(busiType) || "13".equals(busiType)) {
                saleCount = (m.get(SaleModifyDataAdapter.PARAM_SaleCount)).toString();
            }
            amount = StringUtil.add(StringUtil.strToDouble(saleCount),amount);

            listData.add(m);
        }
        // Rows of 2 and 1.5 give an amount of 3.5, which is formatted to the user's count decimal
        // digits and passed through getStockCount.
        String AllCount = ""+ StringUtil.getStockCount(StringUtil.doubleToStringForCount(amount,UserLoginInfo.getInstances().getCountDecimalDigits()));		//本单汇总数量

        // From here on the raw amounts become labelled strings. For example, an other fee of "5"
        // becomes the 其他费用 label, "：" and the formatted amount.
        otherAmt = PrintUtil.getPrintKey("其他费用",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(otherAmt,MoneyDecimalDigits);// 其他费用
        faReceAmt = PrintUtil.getPrintKey("应收金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(faReceAmt,MoneyDecimalDigits);//应收金额

        // Orders have no receivable, so this line shows the total amount instead.
        if(busiType.equals("9")){//销售订单没有应收
            faReceAmt = PrintUtil.getPrintKey("总计金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_FAReceAmt),MoneyDecimalDigits);
        }

        // A bill without IsPay counts as paid; IsPay false prints "未支付" in place of the amount.
        boolean isPay = !busiData.has("IsPay") || busiData.getBoolean("IsPay");
        if(!isPay){
            receAmt = PrintUtil.getPrintKey("实收金额",paperWidth+"",busiType) + "：未支付";//实收金额
        }else{
            receAmt = PrintUtil.getPrintKey("实收金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(receAmt,MoneyDecimalDigits);//实收金额
        }
        discountedAmt = PrintUtil.getPrintKey("折后金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(discountedAmt,MoneyDecimalDigits);
        // Total debt comes from the bill, or else from the TotalReceiveAmt intent extra. With
        // neither it stays "".
        if (StringUtil.isStringNotEmpty(TotalReceiveAmt)) {
            TotalReceiveAmt = PrintUtil.getPrintKey("累计应收欠款",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(TotalReceiveAmt,MoneyDecimalDigits);
        }else if(getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)){
            TotalReceiveAmt = PrintUtil.getPrintKey("累计应收欠款",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt),MoneyDecimalDigits);
        }

        // Web-shop bills with cash on delivery show FAReceAmt as the paid amount; other pay types
        // show ReceAmt.
        if(busiType.equals("13")){//网店销售订单
            faReceAmt = PrintUtil.getPrintKey("总金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_FAReceAmt),MoneyDecimalDigits);
            receAmt = payTypeText.contains("货到付款") ? PrintUtil.getPrintKey("支付金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_FAReceAmt),MoneyDecimalDigits) : PrintUtil.getPrintKey("支付金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ReceAmt),MoneyDecimalDigits);//支付金额
        }

        String taxAmtStr = StringUtil.parseMoneyEdit(taxAmt,MoneyDecimalDigits);// 税额

        // Orders get no outbound-warehouse line.
        if(!"9".equals(busiType)){//销售订单没有出库仓库
            extraJson.put("WarehouseName", shouldPayAmt.trim());//出库仓库
        }

        // Values are trimmed and stored under the keys printBusiData reads. These writes are
        // unconditional, so they replace any same-named keys that came with PrintData.
        billData.put("ClientName", clientName.trim());//客户名字
        billData.put("OperateUserName", operator.trim());//经办人姓名
        billData.put("BusiNo", busiNo.trim());//单号
        billData.put("BusiDate", busiDate.trim());//业务日期
        billData.put("CreateDate", createDate.trim());//制单日期
        billData.put("OrderDate", orderDate.trim());//下单日期
        billData.put("CreateUserName", createUser.trim());//制单人
        billData.put("SaleId", saleId.trim());//销售ID
        // BusiId and BusiNoStr are used by printAndInsertLog; BusiNoStr holds the bare number
        // without a label.
        billData.put("BusiId", saleId.trim());//日志用单据ID
        billData.put("BusiNoStr", BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleNo));//日志用单号
        // DiscountRate goes straight onto billData here; fillPrintParams may later replace or
        // remove it.
        billData.put("DiscountRate", discountRate);//折扣率
        extraJson.put("OtherFee",otherAmt.trim());//其他费用
        billData.put("ShouldPayAmt",faReceAmt.trim());//应收金额

        // Types "9" and "10" get no account line and no received-amount line.
        if(!"9".equals(busiType) && !"10".equals(busiType)){
            extraJson.put("AccountName", accountName);//结算账户
            billData.put("RealPayAmt",receAmt.trim());//实收金额
        }

        if("1".equals(busiType)){
            StringUtil.isStringNotEmpty(TotalReceiveAmt);
        }
        // AllDebt is always staged, possibly as "".
        extraJson.put("AllDebt", TotalReceiveAmt);//累计应收

        billData.put("Header", header);//票据头
        billData.put("Footer", footer);//票据尾
        billData.put("DeductAmt", deductAmt);//扣除订金
        billData.put("OderAmt", orderAmt);//订金
        extraJson.put("Remark",remark);//备注
        billData.put("BusiName", busiName.trim());//业务名称
        billData.put("AllCount", AllCount.trim());//本单商品总数
        billData.put("AllAmt", busiTitle.trim());//本单总额

        // Stored for printBusiData, which reads it back as IsOpenTax to choose the tax columns.
        billData.put("IsOpenTax",openTax);//是否开启了税率

        // Transaction number and time are copied only when non-empty; handle removed them earlier
        // for bills that skipped the payment query.
        if(busiData.has("TradeNo") && StringUtil.isStringNotEmpty(busiData.getString("TradeNo"))){
            billData.put("TradeNo",busiData.getString("TradeNo"));
        }
        if(busiData.has("TradeTime") && StringUtil.isStringNotEmpty(busiData.getString("TradeTime"))){
            billData.put("TradeTime",busiData.getString("TradeTime"));
        }
    }
	/**
	 * 立即打印单据
	 **/
	public void printBusiData(final int printWidth) {
		// Runs on printerThread. Reads every value from billData, then branches on printWidth: 58,
		// 80 and 808 send receipt text lines, 800 and 880 send boxed A4 tables, and 881 sends the
		// English A4 sheet. Every route then feeds blank lines, marks sales and orders as printed,
		// sends the cut command and finishes the activity.
		LogUtil.d(BusiUtil.Log_Tag, "开始立即打印里的打印方法");
		LogUtil.d(BusiUtil.Log_Tag, "打印宽度为："+printWidth);
		String ClientName = BusiUtil.getValue(billData, "ClientName");
		final String BusiNo = BusiUtil.getValue(billData, "BusiNo");
		final String OrderDate = BusiUtil.getValue(billData, "OrderDate");
		final String PayTime = BusiUtil.getValue(billData, "BusiDate");
		final String SaleId = BusiUtil.getValue(billData, "SaleId");
		final String AllCount = BusiUtil.getValue(billData, "AllCount");
		final String CreateUserName = BusiUtil.getValue(billData, "CreateUserName");
		final String PrintTime = BusiUtil.getValue(billData, "CreateDate");
		String AllAmt = BusiUtil.getValue(billData, "AllAmt");
		String SaleType = BusiUtil.getValue(billData, "SaleType");
		String SaleOrderNo = BusiUtil.getValue(billData, "SaleOrderNo");
		String DiscountRate = BusiUtil.getValue(billData, "DiscountRate");

		String TaxAmt = BusiUtil.getValue(billData, "TaxAmt");
		String OtherFee = BusiUtil.getValue(billData, "OtherFee");
		String FractionAmt = BusiUtil.getValue(billData, "FractionAmt");
		String HxAmt = BusiUtil.getValue(billData, "HxAmt");
		String ShouldPayAmt = BusiUtil.getValue(billData, "ShouldPayAmt");
		String RealPayAmt = BusiUtil.getValue(billData, "RealPayAmt");

		String BusiUser = BusiUtil.getValue(billData, "OperateUserName");
		String Remark = BusiUtil.getValue(billData, "Remark");
		// The operator text normally already has its label and a full-width colon from
		// getFormData. PrintData from a template may not, so the label is added when no "：" is
		// present.
		if (!BusiUser.contains("：")) {
			String key = PrintUtil.getPrintKey("经手人", "" + paperWidth, "" + this.busiType);
			BusiUser = key + "：" + BusiUser;
		}
		final String BusiUserName = BusiUser;
		final String RemarkContent = Remark;

		String Header = BusiUtil.getValue(billData, "Header");
		String bName = BusiUtil.getValue(billData, "BusiName");
		// printCopies 2 replaces the bill title with "线上订单".
		if (printCopies == 2) {
			bName = "线上订单";
		}
		final String BusiName = bName;
		final String AccountName = BusiUtil.getValue(billData, "AccountName");
		final String BbFooter = BusiUtil.getValue(billData, "Footer");
		String DeductAmt = BusiUtil.getValue(billData, "DeductAmt");
		String OderAmt = BusiUtil.getValue(billData, "OderAmt");
		String AllDebt = BusiUtil.getValue(billData, "AllDebt");
		// A bill without IsOpenTax prints without tax columns.
		boolean IsOpenTax = false;
		try {
			IsOpenTax = billData.getBoolean("IsOpenTax");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Column title padded with spaces. It becomes "折后单价    " when line discounts are on for
		// types 1, 2, 9 and 13; the 80 layout trims it before looking up the label.
		String SalePriceUI = "单价    ";
		if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
			if (busiType.equals("1") || busiType.equals("2") || busiType.equals("9") || busiType.equals("13"))
				SalePriceUI = "折后单价    ";
		}
		final String SalePrice = SalePriceUI;

		final String PrintContent = ClientName;
		final String BusiNoContent = BusiNo;
		final String PayTimeContent = PayTime;
		final boolean PIsOpenTax = IsOpenTax;
		// 58 width: every line is laid out for 32 columns.
		if (printWidth == 58) {
			if (StringUtil.isStringNotEmpty(Header)) {
				String[] HeaderArr = Header.split("\n");
				for (String header : HeaderArr) {
					// With fontSizeFlag "1", header lines are sent with BYTE_COMMANDS[4] and
					// centred in 16 columns instead of 32.
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 16, false) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 32, false) + "\n");
					}
				}
			}
			printDataBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 32, false) + "\n");
			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
			try {
				// Pauses the sending thread for 220 ms between blocks of sends. The same pause
				// follows each item row and each major section further down.
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (fontSizeFlag.equals("1")) {
				printDataBusiness.send(PrintContent + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
			} else {
				printDataBusiness.send(PrintContent + "\n");
			}
			try {
				if (billData.has("SaleType"))
					printDataBusiness.send(billData.getString("SaleType") + "\n");
				if (billData.has("WarehouseName") && StringUtil.isStringNotEmpty(billData.getString("WarehouseName")))
					printDataBusiness.send(billData.getString("WarehouseName") + "\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			printDataBusiness.send(BusiUserName + "\n");
			printDataBusiness.send(BusiNo + "\n");
			// Branch line for non-sale types, and only for product type 1 with a non-empty
			// BranchName.
			if (!"1".equals(busiType)) {
				try {
					if (BusiUtil.getProductType() == 1 && billData.has("BranchName") && StringUtil.isStringNotEmpty(billData.getString("BranchName"))) {
						String branch = BusiUtil.getValue(billData, "BranchName");
						printDataBusiness.send(branch + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("RelatedNo")) {
				try {
					printDataBusiness.send(billData.getString("RelatedNo") + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Web-shop bills print the order date first; OrderDate is "" for the states
			// getFormData skips.
			if ("13".equals(busiType)) {
				printDataBusiness.send(OrderDate + "\n");
			}
			if (StringUtil.isStringNotEmpty(PayTimeContent))
				printDataBusiness.send(PayTime + "\n");

			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
			printDataBusiness.send("商品     " + SalePrice + "数量   单位 \n");
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A missing PrintBarCode key means bracketed barcodes are printed.
			boolean PrintBarCode = true;
			if (billData.has("PrintBarCode")) {
				try {
					PrintBarCode = billData.getBoolean("PrintBarCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Template printing takes the rows from PrintPreviewModelActivity.listData, replacing
			// the static list built here.
			if (getIntent().hasExtra("IsModel"))
				listData = PrintPreviewModelActivity.listData;

			if (listData != null) {
				for (int t = 0; t < listData.size(); t++) {
					Map<String, Object> map = listData.get(t);
					String ProductName = map.get("ProductName").toString();
					String ProductForm = map.get("ProductForm").toString();
					String BarCode = map.get("BarCode").toString();
					String BarCodeForImage = BarCode;
					if (map.containsKey("BarCodeForImage"))
						BarCodeForImage = map.get("BarCodeForImage").toString();

					// A barcode image command is sent per row only for sale bills on 58, 80 or 808
					// with a non-empty barcode. Product type 51 needs Field13 "1", product types 0
					// and 1 need Field12 "1", and other product types send none.
					if ("1".equals(busiType) && (58 == printWidth || 80 == printWidth || 808 == printWidth) && StringUtil.isStringNotEmpty(BarCodeForImage)) {
						// A null setting means fillPrintParams did not run, as on the template
						// path, so the intent extra is used instead.
						if (barcodeSetting12 == null && getIntent().hasExtra("Field12")) {
							barcodeSetting12 = getIntent().getStringExtra("Field12");
						}

						if (barcodeSetting13 == null && getIntent().hasExtra("Field13")) {
							barcodeSetting13 = getIntent().getStringExtra("Field13");
						}

						boolean isSend = false;
						if (51 == BusiUtil.getProductType() && "1".equals(barcodeSetting13))
							isSend = true;
						else if ((BusiUtil.getProductType() == 0 || 1 == BusiUtil.getProductType()) && "1".equals(barcodeSetting12))
							isSend = true;

						if (isSend) {
							printDataBusiness.send(PrintUtil.getBarcodeCmd(BarCodeForImage, printDataBusiness.getDeviceName()), true);
						}
					}

					String PropertyList = BusiUtil.getValueFromMap(map, "PropertyList");
					PropertyList = BusiUtil.formatPropertyList(PropertyList);
					
					// Product type 2 never shows property lists.
					if(BusiUtil.getProductType() == 2)
						PropertyList = "";

					if (printProductForm) {
						// A formatted PropertyList that already contains "/" is appended as it is;
						// otherwise it gets a leading "/". An empty spec or property list adds
						// nothing.
						if (PropertyList.contains("/")) {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : PropertyList);
						} else {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
						}
					}

					// A barcode "690123" on the name "Tea" prints as "【690123】Tea".
					if (PrintBarCode && StringUtil.isStringNotEmpty(BarCode))
						ProductName = "【" + BarCode + "】" + ProductName;

					String SalePriceContent = "";
					// Web-shop price: the discounted price when line discounts are on; else
					// PTPrice when the row has a non-empty PTId and a PTPrice key; else SalePrice.
					// Other types always use SalePrice.
					if ("13".equals(busiType)) {
						if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
							SalePriceContent = StringUtil.parseMoneyEdit(
									map.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
						} else if (map.containsKey("PTId") && (map.get("PTId") != null)
								&& StringUtil.isStringNotEmpty(map.get("PTId").toString()) && map.containsKey("PTPrice")) {
							SalePriceContent = StringUtil.parseMoneyEdit(map.get("PTPrice").toString(),
									MoneyDecimalDigits);
						} else
							SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
									MoneyDecimalDigits);
					} else {
						SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
								MoneyDecimalDigits);
					}

					String SaleCount = map.get("SaleCount").toString();

					String IsDecimal = BusiUtil.getValueFromMap(map, "IsDecimal");
					// IsDecimal "1" formats the count to the user's count decimal digits; other
					// rows print SaleCount as stored.
					if ("1".equals(IsDecimal)) {
						double d_saleCount = StringUtil.strToDouble(SaleCount);
						SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
					}

					String ProductUnit = "";
					
					// On this width ProductUnitName is used whenever the key exists, even if
					// empty; the 80, 800 and English tables also require it to be non-empty.
					if (map.containsKey("ProductUnitName")) {
						ProductUnit = map.get("ProductUnitName").toString();
					} else if (map.containsKey("UnitName")) {
						ProductUnit = map.get("UnitName").toString();
					}
					
					String SaleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt").toString(), MoneyDecimalDigits);
					// Each row uses three sends: the name line, a price/count/unit line, and a
					// subtotal line.
					printDataBusiness.send(ProductName + "\n");
					// The price is indented 8 spaces with line discounts on and 7 otherwise, then
					// centred in 12 columns, with count in 8 and unit in 5.
					if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(SalePriceContent, 12, true)
								+ StringUtil.formatPrintStr(SaleCount, 8) + StringUtil.formatPrintStr(ProductUnit, 5)
								+ "\n");
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(SalePriceContent, 12, true)
								+ StringUtil.formatPrintStr(SaleCount, 8) + StringUtil.formatPrintStr(ProductUnit, 5)
								+ "\n");
					}
					// Subtotal row: label, 13 spaces, and the row amount centred in 13.
					printDataBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(SaleAmt, 13, false) + "\n");
					try {
						Thread.sleep(220);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
			// Totals row: label, 12 spaces, quantity centred in 6, a space, and the bill total
			// centred in 11.
			printDataBusiness.send("合计" + StringUtil.formatPrintStr("", 12)
					+ StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(AllCount), 6, true)
					+ StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(AllAmt, 11, false) + "\n");
			printDataBusiness.send(" \n");

			if (billData.has("DiscountRate")) {
				// The discount text prints only when it is longer than three characters.
				if(DiscountRate.length() > 3) {
					try {
						printDataBusiness.send(billData.getString("DiscountRate") + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			if (PIsOpenTax) {
				if (billData.has("TaxAmt"))
					printDataBusiness.send(TaxAmt + "\n");
			}

			try {
				if (!"9".equals(busiType)) {
					// Red packet line for non-order types, printed only when longer than three
					// characters.
					if (billData.has("RedPacket")) {
						if(billData.getString("RedPacket").length() > 3)
							printDataBusiness.send(billData.getString("RedPacket") + "\n");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (billData.has("OtherFee")) {
				printDataBusiness.send(OtherFee + "\n");
			}

			if (billData.has("FractionAmt")){
				// Rounding prints only when longer than three characters, like the discount line.
				if(FractionAmt.length() > 3){
					printDataBusiness.send(FractionAmt + "\n");
				}
			}

			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				if(billData.has("AccountName") && StringUtil.isStringNotEmpty(billData.getString("AccountName")))
					printDataBusiness.send(billData.getString("AccountName") + "\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Types 1 to 4 get a 25-dash rule before the amounts.
			if ("1".equals(busiType) || "2".equals(busiType) || "3".equals(busiType) || "4".equals(busiType))
				printDataBusiness.send(StringUtil.formatRepeatedPrintStr("-", 25));
			printDataBusiness.send(ShouldPayAmt + "\n");
			if (StringUtil.isStringNotEmpty(DeductAmt))
				printDataBusiness.send(DeductAmt + "\n");
			if (StringUtil.isStringNotEmpty(OderAmt))
				printDataBusiness.send(OderAmt + "\n");
			if (StringUtil.isStringNotEmpty(RealPayAmt))
				printDataBusiness.send(RealPayAmt + "\n");
			if (!"9".equals(busiType)) {
				if (billData.has("PayType")) {
					String PayType = BusiUtil.getValue(billData, "PayType");
					if (StringUtil.isStringNotEmpty(PayType)) {
						try {
							printDataBusiness.send(billData.getString("PayType") + "\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (billData.has("AllDebt")) {
				try {
					printDataBusiness.send(billData.getString("AllDebt") + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("Remark")) {
				try {
					printDataBusiness.send(billData.getString("Remark") + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(busiType.equals("1") || busiType.equals("13")) {
				if (billData.has("LogisticsCode")) {
					try {
						String LogisticsCode = billData.getString("LogisticsCode");
						// Logistics and delivery labels are looked up with busiType "1" whatever
						// the bill type is.
						printDataBusiness.send(PrintUtil.getPrintKey("物流单号", StringUtil.intToString(printWidth), "1") + ":"
								+ StringUtil.replaceNullStr(LogisticsCode) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (billData.has("LogisticsCompany")) {
					try {
						String LogisticsCompany = billData.getString("LogisticsCompany");
						printDataBusiness.send(PrintUtil.getPrintKey("物流公司", StringUtil.intToString(printWidth), "1") + ":"
								+ StringUtil.replaceNullStr(LogisticsCompany) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (billData.has("SendDate")) {
				try {
					String SendDate = billData.getString("SendDate");
					printDataBusiness.send(
							PrintUtil.getPrintKey("送货日期", StringUtil.intToString(printWidth), "1") + ":" + StringUtil.replaceNullStr(SendDate) + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("SendAddress")) {
				try {
					String SendAddress = billData.getString("SendAddress");
					// With fontSizeFlag "1", address, phone and contact values are sent alone,
					// without a label, with BYTE_COMMANDS[4].
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(SendAddress) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						printDataBusiness.send(PrintUtil.getPrintKey("送货地址", StringUtil.intToString(printWidth),
								"1") + ":" + StringUtil.replaceNullStr(SendAddress) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("SendTel")) {
				try {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(billData.getString("SendTel")) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						String SendTel = billData.getString("SendTel");
						printDataBusiness.send(PrintUtil.getPrintKey("联系电话", StringUtil.intToString(printWidth), "1")
								+ ":" + StringUtil.replaceNullStr(SendTel) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (billData.has("SendLink")) {
				try {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(billData.getString("SendLink")) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						String SendLink = billData.getString("SendLink");
						printDataBusiness.send(PrintUtil.getPrintKey("客户联系人", StringUtil.intToString(printWidth), "1")
								+ ":" + StringUtil.replaceNullStr(SendLink) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				if(billData.has("TradeNo") && StringUtil.isStringNotEmpty(billData.getString("TradeNo"))){
					printDataBusiness.send("交易流水号: " + billData.getString("TradeNo") + "\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				if(billData.has("TradeTime") && StringUtil.isStringNotEmpty(billData.getString("TradeTime"))){
					printDataBusiness.send("交易时间: " + billData.getString("TradeTime") + "\n");
					printDataBusiness.send("\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Date date1 = new Date();
			// Print time is the device's current time in the default locale, formatted as
			// yyyy-MM-dd HH:mm:ss.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String printTime = simpleDateFormat.format(date1);
			printDataBusiness.send("打印时间: " + printTime + "\n");

			printDataBusiness.send(" \n");
			if (StringUtil.isStringNotEmpty(BbFooter)) {
				String[] footerArr = BbFooter.split("\n");
				for (String s : footerArr) {
					printDataBusiness.send(StringUtil.formatPrintStrToCenter(s, 32, false) + "\n");
				}
			}
			// Marks the end of the receipt body; the shared tail after the width branches still
			// sends spacing and the cut.
			printDataBusiness.sendPrintEnd(1);
		}else if (printWidth == 80 || printWidth == 808) {
			// Widths 80 and 808 share a 48-column layout, and enlarged header lines are centred in
			// 24 columns.
			if (StringUtil.isStringNotEmpty(Header)) {
				String[] HeaderArr = Header.split("\n");
				for (String header : HeaderArr) {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 24, false) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 48, false) + "\n");
					}
				}
			}
			printDataBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 48, false) + "\n");
			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Orders use printClientSection, web-shop bills use printHeaderSection, and other
			// types use the inline block below.
			if ("9".equals(busiType)) {
				printClientSection(BusiUserName, PayTimeContent, BusiNoContent);
			} else if ("13".equals(busiType)) {
				printHeaderSection(BusiUserName, OrderDate, PayTimeContent, BusiNoContent);
			} else {
				if (fontSizeFlag.equals("1"))
					printDataBusiness.send(PrintContent + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
				else
					printDataBusiness.send(StringUtil.formatPrintStr(PrintContent, 26));
				printDataBusiness.send("\n");

				String str = "";
				if (billData.has("SaleType")) {
					try {
						// formatPrintStr pads the sale type to 26 GBK bytes so the warehouse lands
						// in a second column. "销售类型：零售" is 7 full-width characters, 14 GBK bytes,
						// so 12 spaces follow.
						str = formatPrintStr(billData.getString("SaleType"), 26);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (billData.has("WarehouseName")) {
					try {
						str = str + billData.getString("WarehouseName");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (StringUtil.isStringNotEmpty(str))
					printDataBusiness.send(str + "\n");

				printDataBusiness.send(BusiUserName + "\n");
				// Number and date share one line, with the number padded to 26 bytes.
				printDataBusiness.send(StringUtil.formatPrintStr(BusiNoContent, 26) + PayTimeContent + "\n");
				if (billData.has("RelatedNo")) {
					try {
						String RelatedNo = billData.getString("RelatedNo");
						printDataBusiness.send(RelatedNo + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
			// Unlike the 58 width, this layout reads the product-list switch from billData,
			// defaulting to on.
			boolean showProductForm = true;
			if(billData.has("PrintProductForm")){
				try {
					showProductForm = billData.getBoolean("PrintProductForm");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			boolean PrintBarCode = true;
			if (billData.has("PrintBarCode")) {
				try {
					PrintBarCode = billData.getBoolean("PrintBarCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// With tax, a 6-column tax-rate heading is added and the unit column narrows from 8 to
			// 6.
			if (IsOpenTax) {
				printDataBusiness.send(
						StringUtil.formatPrintStr(PrintUtil.getPrintKey("商品", paperWidth + "", this.busiType), 8)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey(SalePrice.trim(), paperWidth + "", this.busiType), 10)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", paperWidth + "", this.busiType), 8)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", paperWidth + "", this.busiType), 6)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("税率", paperWidth + "", this.busiType), 6)
								+ PrintUtil.getPrintKey("金额", paperWidth + "", this.busiType) + "\n");
			} else {
				printDataBusiness.send(
						StringUtil.formatPrintStr(PrintUtil.getPrintKey("商品", paperWidth + "", this.busiType), 8)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey(SalePrice.trim(), paperWidth + "", this.busiType), 10)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", paperWidth + "", this.busiType), 8)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", paperWidth + "", this.busiType), 8)
								+ PrintUtil.getPrintKey("金额", paperWidth + "", this.busiType) + "\n");
			}
			// Same template row source as the 58 width.
			if (getIntent().hasExtra("IsModel"))
				listData = PrintPreviewModelActivity.listData;

			if (listData != null) {
				for (int t = 0; t < listData.size(); t++) {
					Map<String, Object> map = listData.get(t);
					String ProductName = map.get("ProductName").toString();
					String ProductForm = map.get("ProductForm").toString();
					String BarCode = map.get("BarCode").toString();
					String BarCodeForImage = BarCode;
					if (map.containsKey("BarCodeForImage"))
						BarCodeForImage = map.get("BarCodeForImage").toString();

					if ("1".equals(busiType) && (58 == printWidth || 80 == printWidth || 808 == printWidth) && StringUtil.isStringNotEmpty(BarCodeForImage)) {
						if (barcodeSetting12 == null && getIntent().hasExtra("Field12")) {
							barcodeSetting12 = getIntent().getStringExtra("Field12");
						}

						if (barcodeSetting13 == null && getIntent().hasExtra("Field13")) {
							barcodeSetting13 = getIntent().getStringExtra("Field13");
						}

						boolean isSend = false;
						if (51 == BusiUtil.getProductType() && "1".equals(barcodeSetting13))
							isSend = true;
						else if ((BusiUtil.getProductType() == 0 || 1 == BusiUtil.getProductType()) && "1".equals(barcodeSetting12))
							isSend = true;

						if (isSend) {
							printDataBusiness.send(PrintUtil.getBarcodeCmd(BarCodeForImage, printDataBusiness.getDeviceName()), true);
						}
					}

					String PropertyList = BusiUtil.getValueFromMap(map, "PropertyList");
					PropertyList = BusiUtil.formatPropertyList(PropertyList);
					
					if(BusiUtil.getProductType() == 2)
						PropertyList = "";

					if (showProductForm) {
						if (PropertyList.contains("/")) {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : PropertyList);
						} else {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
						}
					}

					if (PrintBarCode && StringUtil.isStringNotEmpty(BarCode))
						ProductName = "【" + BarCode + "】" + ProductName;

					String SalePriceContent = "";
					if ("13".equals(busiType)) {
						if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
							SalePriceContent = StringUtil.parseMoneyEdit(
									map.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
						} else if (map.containsKey("PTId") && (map.get("PTId") != null)
								&& StringUtil.isStringNotEmpty(map.get("PTId").toString()) && map.containsKey("PTPrice")) {
							SalePriceContent = StringUtil.parseMoneyEdit(map.get("PTPrice").toString(),
									MoneyDecimalDigits);
						} else
							SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
									MoneyDecimalDigits);
					} else {
						SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
								MoneyDecimalDigits);
					}

					String SaleCount = map.get("SaleCount").toString();

					String IsDecimal = BusiUtil.getValueFromMap(map, "IsDecimal");
					if ("1".equals(IsDecimal)) {
						double d_saleCount = StringUtil.strToDouble(SaleCount);
						SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
					}

					String ProductUnit = "";
					
					// The unit falls back to UnitName when ProductUnitName is missing or empty.
					if (map.containsKey("ProductUnitName")
							&& StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(map, "ProductUnitName"))) {
						ProductUnit = map.get("ProductUnitName").toString();
					} else if (map.containsKey("UnitName")) {
						ProductUnit = map.get("UnitName").toString();
					}
					
					// Every row must carry TaxRate here. A rate without "%" gets one, so "13"
					// prints as "13%".
					String TaxRate = map.get("TaxRate").toString(); // 税率
					String SaleAmt = map.get("SaleAmt").toString();// 金额
					SaleAmt = StringUtil.parseMoneyEdit(SaleAmt, MoneyDecimalDigits);

					printDataBusiness.send(ProductName + "\n");
					if (IsOpenTax) {
						// Tax row: 8-space indent, price in 11, count in 8, unit in 5 plus a
						// space, rate in 6, then the amount.
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 8)
								+ StringUtil.formatPrintStr(SalePriceContent, 11)
								+ StringUtil.formatPrintStr(SaleCount, 8)
								+ StringUtil.formatPrintStr(ProductUnit, 5) + " "
								+ StringUtil.formatPrintStr(TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%", 6)
								+ SaleAmt + "\n");
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 8)
								+ StringUtil.formatPrintStr(SalePriceContent, 11)
								+ StringUtil.formatPrintStr(SaleCount, 8)
								+ StringUtil.formatPrintStr(ProductUnit, 7) + SaleAmt + "\n");
					}
					try {
						Thread.sleep(220);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));

			// The totals label takes 16 columns with tax and 20 without, so the amount lines up
			// with the wider or narrower table.
			if (IsOpenTax) {
				printDataBusiness.send(
						StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", paperWidth + "", this.busiType), 16)
								+ StringUtil.getStockCount(AllCount)
								+ StringUtil.formatPrintStr("", 8) + StringUtil.formatPrintStr("", 8)
								+ StringUtil.formatPrintStrToCenter(AllAmt, 12, false) + "\n");
			} else {
				printDataBusiness.send(
						StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", paperWidth + "", this.busiType), 20)
								+ StringUtil.getStockCount(AllCount)
								+ StringUtil.formatPrintStr("", 8) + StringUtil.formatPrintStr("", 4)
								+ StringUtil.formatPrintStrToCenter(AllAmt, 12, false) + "\n");
			}

			printDataBusiness.send(" \n");

			// Each type has its own amount block: orders use printFooterSection, sales use
			// printReceiptBlock, and others the inline block.
			if ("9".equals(busiType)) {
				printFooterSection(IsOpenTax, TaxAmt, OtherFee, FractionAmt, ShouldPayAmt, OderAmt, AccountName);
			} else if ("1".equals(busiType)) {
				// 销售单
				String tempTaxAmt = IsOpenTax ? TaxAmt : "";
				String redPacket = "";
				if (billData.has("RedPacket")) {
					try {
						redPacket = billData.getString("RedPacket");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Pairs passed in are discount with tax, other fee with rounding, account with
				// amount due, and deducted deposit with amount received. Total debt and remark
				// follow on their own lines, and the red packet goes in as spacing and prints
				// after the first pair.
				printReceiptBlock(DiscountRate, tempTaxAmt, OtherFee, FractionAmt, AccountName, ShouldPayAmt,
						DeductAmt, RealPayAmt, AllDebt, RemarkContent, OderAmt, printWidth, redPacket);
			} else {
				if (billData.has("DiscountRate")) {
					try {
						printDataBusiness.send(billData.getString("DiscountRate") + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (IsOpenTax) {
					printDataBusiness.send(StringUtil.formatPrintStr(TaxAmt, 26) + "\n");
				}

				String tempOtherFee = "";
				if (billData.has("OtherFee")) {
					// The other fee is padded to 26 bytes so the next value shares its line.
					tempOtherFee = formatPrintStr(OtherFee, 26);
				}

				// Non-web-shop bills print fee beside amount due, then account, deducted deposit
				// and amount received.
				if(!"13".equals(busiType)) {
					printDataBusiness.send(tempOtherFee + ShouldPayAmt + "\n");
					try {
						if(billData.has("AccountName") && StringUtil.isStringNotEmpty(billData.getString("AccountName")))
							printDataBusiness.send(StringUtil.formatPrintStr(AccountName, 26) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (StringUtil.isStringNotEmpty(DeductAmt))
						printDataBusiness.send(DeductAmt + "\n");

					printDataBusiness.send(RealPayAmt + "\n");
				}else{
					// Web-shop bills put the red packet beside the fee, then the amount due beside
					// the amount paid.
					if(billData.has("RedPacket")){
						try {
							printDataBusiness.send(tempOtherFee + StringUtil.formatPrintStr(billData.getString("RedPacket"), 26) + "\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					printDataBusiness.send(StringUtil.formatPrintStr(ShouldPayAmt, 26) + RealPayAmt + "\n");
				}

				try {
					Thread.sleep(220);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (billData.has("PayType")) {
					String PayType = BusiUtil.getValue(billData, "PayType");
					if (StringUtil.isStringNotEmpty(PayType)) {
						try {
							printDataBusiness.send(billData.getString("PayType") + "\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (billData.has("AllDebt")) {
					try {
						printDataBusiness.send(billData.getString("AllDebt") + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (billData.has("Remark")) {
					try {
						printDataBusiness.send(billData.getString("Remark") + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if(busiType.equals("1") || busiType.equals("13")) {
				if (billData.has("LogisticsCode")) {
					try {
						String LogisticsCode = billData.getString("LogisticsCode");
						printDataBusiness.send(PrintUtil.getPrintKey("物流单号", StringUtil.intToString(printWidth), "1") + ":"
								+ StringUtil.replaceNullStr(LogisticsCode) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (billData.has("LogisticsCompany")) {
					try {
						String LogisticsCompany = billData.getString("LogisticsCompany");
						printDataBusiness.send(PrintUtil.getPrintKey("物流公司", StringUtil.intToString(printWidth), "1") + ":"
								+ StringUtil.replaceNullStr(LogisticsCompany) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (billData.has("SendDate")) {
				try {
					String SendDate = billData.getString("SendDate");
					printDataBusiness.send(
							PrintUtil.getPrintKey("送货日期", StringUtil.intToString(printWidth), "1") + ":" + StringUtil.replaceNullStr(SendDate) + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("SendAddress")) {
				try {
					String SendAddress = billData.getString("SendAddress");
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(SendAddress) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						printDataBusiness.send(PrintUtil.getPrintKey("送货地址", StringUtil.intToString(printWidth),
								"1") + ":" + StringUtil.replaceNullStr(SendAddress) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("SendTel")) {
				try {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(billData.getString("SendTel")) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						String SendTel = billData.getString("SendTel");
						printDataBusiness.send(PrintUtil.getPrintKey("联系电话", StringUtil.intToString(printWidth), "1")
								+ ":" + StringUtil.replaceNullStr(SendTel) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (billData.has("SendLink")) {
				try {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(billData.getString("SendLink")) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						String SendLink = billData.getString("SendLink");
						printDataBusiness.send(PrintUtil.getPrintKey("客户联系人", StringUtil.intToString(printWidth), "1")
								+ ":" + StringUtil.replaceNullStr(SendLink) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				if(billData.has("TradeNo") && StringUtil.isStringNotEmpty(billData.getString("TradeNo"))){
					printDataBusiness.send("交易流水号: " + billData.getString("TradeNo") + "\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				if(billData.has("TradeTime") && StringUtil.isStringNotEmpty(billData.getString("TradeTime"))){
					printDataBusiness.send("交易时间: " + billData.getString("TradeTime") + "\n");
					printDataBusiness.send("\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Date date1 = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String printTime = simpleDateFormat.format(date1);
			// On this width the print-time label goes through getPrintKey.
			printDataBusiness.send(PrintUtil.getPrintKey("打印时间", paperWidth + "", this.busiType) + ": " + printTime + "\n");
			if (StringUtil.isStringNotEmpty(BbFooter)) {
				String[] footerArr = BbFooter.split("\n");
				for (String s : footerArr) {
					printDataBusiness.send(StringUtil.formatPrintStrToCenter(s, 48, false) + "\n");
				}
			}
			printDataBusiness.sendPrintEnd(1);
		} else if (printWidth == 800) {
			// 800 width: A4 sheet. Header lines and the title are centred in 53 columns and sent
			// with BYTE_COMMANDS[14], and BYTE_COMMANDS[15] follows them.
			if (StringUtil.isStringNotEmpty(Header)) {
				String[] HeaderArr = Header.split("\n");
				for (String header : HeaderArr) {
					printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 53, false) + "\n",
							PrintDataBusiness.BYTE_COMMANDS[14]);
				}
			}
			printDataBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 53, false) + "\n",
					PrintDataBusiness.BYTE_COMMANDS[14]);
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]);
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A 4-space margin and a 101-character rule; formatRepeatedPrintStr adds the newline.
			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("=", 101));

			// Header fields go out in rows through printA4Lab, so three entries share 104 columns
			// at 32 each.
			List<String> argList = new ArrayList<String>();
			if ("9".equals(busiType)) {
				// "客户：" is added only when the client text does not already carry getFormData's "客户:".
				argList.add(!PrintContent.startsWith("客户:") ? "客户：" + PrintContent : PrintContent);
				argList.add(BusiNo);
				// Orders print client, number and sale type, then a delivery row and the address.
				argList.add(SaleType);
				printA4Lab(argList);
				argList.clear();
				try {
					if (billData.has("SendDate"))
						argList.add("送货日期：" + billData.getString("SendDate"));
					else
						argList.add("");
					if (billData.has("SendLink"))
						argList.add("客户联系人：" + billData.getString("SendLink"));
					else
						argList.add("");
					if (billData.has("SendTel"))
						argList.add("联系电话：" + billData.getString("SendTel"));
					else
						argList.add("");
					printA4Lab(argList);
					if (billData.has("SendAddress")) {
						String SendAddress = billData.getString("SendAddress");
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "送货地址：" + SendAddress);
						printDataBusiness.send("\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Sales print client, number and related order, then sale type and warehouse, then
				// delivery.
				argList.add(!PrintContent.startsWith("客户:") ? "客户：" + PrintContent : PrintContent);
				argList.add(BusiNo);
				argList.add(StringUtil.isStringNotEmpty(SaleOrderNo) ? "关联订单号：" + SaleOrderNo : "");
				printA4Lab(argList);
				argList.clear();
				argList.add(SaleType);
				if (billData.has("WarehouseName")) {
					try {
						argList.add(billData.getString("WarehouseName"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					argList.add("");
				}
				argList.add("");
				printA4Lab(argList);
				argList.clear();
				try {
					if (billData.has("SendDate"))
						argList.add("送货日期：" + billData.getString("SendDate"));
					else
						argList.add("");
					if (billData.has("SendLink"))
						argList.add("客户联系人：" + billData.getString("SendLink"));
					else
						argList.add("");
					if (billData.has("SendTel"))
						argList.add("联系电话：" + billData.getString("SendTel"));
					else
						argList.add("");
					printA4Lab(argList);
					if (billData.has("SendAddress")) {
						String SendAddress = billData.getString("SendAddress");
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "送货地址：" + SendAddress);
						printDataBusiness.send("\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (listData != null) {
				// Tax columns show when the bill has tax on or the intent carries ShowTax true.
				boolean showTax = PIsOpenTax || getIntent().getBooleanExtra("ShowTax", false);
				if ("9".equals(busiType)) {
					// 销售订单明细表格
					String PriceCountTitle = "单价*数量";
					if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
						PriceCountTitle = "折后单价*数量";
					String TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510";
					String MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524";
					String BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518";
					// The name-column width selects one of four table shapes: 44 with no tax and a
					// single warehouse, 36 with tax only, 34 with multi-warehouse only, and 26
					// with both. Each shape has its own border strings and heading.
					int nameWidth = 44;
					boolean isMultiWarehouse;
					try {
						// A bill without IsMultiWarehouse is treated as single-warehouse.
						isMultiWarehouse = busiData.getString("IsMultiWarehouse").equals("1");
					} catch (JSONException e) {
						e.printStackTrace();
						isMultiWarehouse = false;
					}
					// 名称列宽度随是否显示税率、是否多仓库而变
					if (showTax && isMultiWarehouse) {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510";
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518";
						nameWidth = 26;
					} else if (showTax) {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510";
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518";
						nameWidth = 36;
					} else if (isMultiWarehouse) {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510";
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518";
						nameWidth = 34;
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + TopLine + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
					if (nameWidth == 26) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", nameWidth, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo("仓库", 10, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 20, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true)
								+ StringUtil.formatPrintStrTo("税率", 8, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else if (nameWidth == 34) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", nameWidth, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo("仓库", 10, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 20, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else if (nameWidth == 44) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", nameWidth, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 20, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", nameWidth, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 20, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true)
								+ StringUtil.formatPrintStrTo("税率", 8, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					for (int i = 0; i < listData.size(); i++) {
						Map<String, Object> map = listData.get(i);
						String ProductName = map.get("ProductName").toString();
						String ProductForm = map.get("ProductForm").toString();
						String ProductCode = map.get("ProductCode").toString();
						String WarehouseName = BusiUtil.getValueFromMap(map, "WarehouseName");
						// An empty row warehouse prints as "预订".
						if (StringUtil.isStringEmpty(WarehouseName))
							WarehouseName = "预订";
						String BarCode = map.get("BarCode").toString();
						String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(map, "PropertyList"));
						if (BusiUtil.getProductType() == 2)
							PropertyList = "";
						// Template rows append the property list without a separating "/"; other
						// rows put one in.
						if (getIntent().hasExtra("IsModel")) {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : PropertyList);
						} else {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
						}
						if (StringUtil.isStringNotEmpty(BarCode))
							ProductName = "【" + BarCode + "】" + ProductName;
						String SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
								MoneyDecimalDigits);
						String SaleCount = map.get("SaleCount").toString();
						if ("1".equals(BusiUtil.getValueFromMap(map, "IsDecimal"))) {
							double d_saleCount = StringUtil.strToDouble(SaleCount);
							SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
						}
						String ProductUnit = "";
						if (map.containsKey("ProductUnitName")
								&& StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(map, "ProductUnitName"))) {
							ProductUnit = map.get("ProductUnitName").toString();
						} else if (map.containsKey("UnitName")) {
							ProductUnit = map.get("UnitName").toString();
						}
						String TaxRate = map.get("TaxRate").toString();
						String SaleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt").toString(), MoneyDecimalDigits);
						try {
							Thread.sleep(220);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Price and count share one cell, for example "12.00*3箱".
						String PriceCount = SalePriceContent + "*" + SaleCount + ProductUnit;
						String TaxRateText = TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%";
						// 每列所需行数
						List<Integer> lineCounts = new ArrayList<Integer>();
						try {
							// Each cell's line count is its GBK byte length divided by the column
							// width, rounded up. A 30-byte name at width 26 gives 30/26 + 1 = 2
							// lines, and an empty value gives 0.
							lineCounts.add(ProductName.getBytes("GBK").length % nameWidth > 0
									? ProductName.getBytes("GBK").length / nameWidth + 1
									: ProductName.getBytes("GBK").length / nameWidth);
							lineCounts.add(ProductCode.getBytes("GBK").length % 14 > 0
									? ProductCode.getBytes("GBK").length / 14 + 1
									: ProductCode.getBytes("GBK").length / 14);
							// The warehouse cell gets a count only in the 26 and 34 shapes, and
							// tax only in the 26 and 36 shapes; a count of 0 keeps those cells
							// blank.
							if (nameWidth != 26 && nameWidth != 34) {
								lineCounts.add(0);
							} else {
								lineCounts.add(WarehouseName.getBytes("GBK").length % 10 > 0
										? WarehouseName.getBytes("GBK").length / 10 + 1
										: WarehouseName.getBytes("GBK").length / 10);
							}
							lineCounts.add(PriceCount.getBytes("GBK").length % 20 > 0
									? PriceCount.getBytes("GBK").length / 20 + 1
									: PriceCount.getBytes("GBK").length / 20);
							lineCounts.add(SaleAmt.getBytes("GBK").length % 10 > 0
									? SaleAmt.getBytes("GBK").length / 10 + 1
									: SaleAmt.getBytes("GBK").length / 10);
							if (nameWidth != 26 && nameWidth != 36) {
								lineCounts.add(0);
							} else {
								lineCounts.add(TaxRateText.getBytes("GBK").length % 8 > 0
										? TaxRateText.getBytes("GBK").length / 8 + 1
										: TaxRateText.getBytes("GBK").length / 8);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The row takes as many printed lines as its tallest cell.
						int maxLength = Collections.max(lineCounts);
						int nameIndex = 0;
						int warehouseIndex = 0;
						for (int j = 1; j <= maxLength; j++) {
							String spName = "";
							if (lineCounts.get(0) >= j) {
								// printLenth decides how many characters of the next slice fit in
								// the column, and nameIndex moves past them, so each line
								// continues where the previous one stopped.
								int len = StringUtil.printLenth(StringUtil.subString(ProductName, nameIndex, nameIndex + nameWidth), nameWidth);
								spName = StringUtil.subString(ProductName, nameIndex, len + nameIndex);
								nameIndex += len;
							}
							String spCode = "";
							// Code, price/count, amount and tax are cut by fixed character counts.
							// Slice j runs from character (j-1)·w to j·w, the last slice takes the
							// rest, and past the count the cell is blank.
							if (lineCounts.get(1) < j) {
								spCode = "";
							} else if (lineCounts.get(1) == j) {
								spCode = ProductCode.substring((j - 1) * 14);
							} else {
								spCode = ProductCode.substring((j - 1) * 14, j * 14);
							}
							String spWarehouse = "";
							if (lineCounts.get(2) >= j) {
								int len = StringUtil.printLenth(StringUtil.subString(WarehouseName, warehouseIndex, warehouseIndex + 10), 10);
								spWarehouse = StringUtil.subString(WarehouseName, warehouseIndex, len + warehouseIndex);
								warehouseIndex += len;
							}
							String spPriceCount = "";
							if (lineCounts.get(3) < j) {
								spPriceCount = "";
							} else if (lineCounts.get(3) == j) {
								spPriceCount = PriceCount.substring((j - 1) * 20);
							} else {
								spPriceCount = PriceCount.substring((j - 1) * 20, j * 20);
							}
							String spAmt = "";
							if (lineCounts.get(4) < j) {
								spAmt = "";
							} else if (lineCounts.get(4) == j) {
								spAmt = SaleAmt.substring((j - 1) * 10);
							} else {
								spAmt = SaleAmt.substring((j - 1) * 10, j * 10);
							}
							String spTax = "";
							if (lineCounts.get(5) < j) {
								spTax = "";
							} else if (lineCounts.get(5) == j) {
								spTax = TaxRateText.substring((j - 1) * 8);
							} else {
								spTax = TaxRateText.substring((j - 1) * 8, j * 8);
							}
							// On a row's first line every cell except the name passes true to
							// formatPrintStrTo; later lines pass false.
							boolean isFirstLine = j == 1;
							if (nameWidth == 44) {
								printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, nameWidth, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 20, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							} else if (nameWidth == 26) {
								printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, nameWidth, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spWarehouse, 10, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 20, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine)
										+ StringUtil.formatPrintStrTo(spTax, 8, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							} else if (nameWidth == 36) {
								printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, nameWidth, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 20, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine)
										+ StringUtil.formatPrintStrTo(spTax, 8, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							} else {
								printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, nameWidth, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spWarehouse, 10, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 20, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							}
						}
						// A separator goes between rows but not after the last one; the separator
						// before the totals row follows the loop.
						if (i != listData.size() - 1) {
							printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
									PrintDataBusiness.BYTE_COMMANDS[17]);
						}
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					if (nameWidth == 44) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("合计", nameWidth, true)
								+ StringUtil.formatPrintStrTo("", 14, true)
								+ StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true)
								+ StringUtil.formatPrintStrTo(AllAmt, 10, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else if (nameWidth == 26) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("合计", nameWidth, true)
								+ StringUtil.formatPrintStrTo("", 14, true)
								+ StringUtil.formatPrintStrTo("", 10, true)
								+ StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true)
								+ StringUtil.formatPrintStrTo(AllAmt, 10, true)
								+ StringUtil.formatPrintStrTo("", 8, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else if (nameWidth == 36) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("合计", nameWidth, true)
								+ StringUtil.formatPrintStrTo("", 14, true)
								+ StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true)
								+ StringUtil.formatPrintStrTo(AllAmt, 10, true)
								+ StringUtil.formatPrintStrTo("", 8, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("合计", nameWidth, true)
								+ StringUtil.formatPrintStrTo("", 14, true)
								+ StringUtil.formatPrintStrTo("", 10, true)
								+ StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true)
								+ StringUtil.formatPrintStrTo(AllAmt, 10, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + BottomLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					// Discount, tax (when shown) and other fee share one line at 26 bytes each,
					// and rounding joins that line when present.
					if (!PIsOpenTax && !getIntent().getBooleanExtra("ShowTax", false)) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(DiscountRate, 26)
								+ StringUtil.formatPrintStr(OtherFee, 26));
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(DiscountRate, 26)
								+ StringUtil.formatPrintStr(TaxAmt, 26) + StringUtil.formatPrintStr(OtherFee, 26));
					}
					if (billData.has("FractionAmt")) {
						printDataBusiness.send(StringUtil.formatPrintStr(FractionAmt, 26));
					}
					printDataBusiness.send("\n");
					// With a deposit, amount due, account and deposit share a line; otherwise only
					// the amount due prints.
					if (StringUtil.isStringNotEmpty(OderAmt)) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(ShouldPayAmt, 26)
								+ StringUtil.formatPrintStr(AccountName, 26) + StringUtil.formatPrintStr(OderAmt, 26) + "\n");
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(ShouldPayAmt, 26)
								+ "\n");
					}
					// Closing line: operator, business date, creator and creation date at 26 bytes
					// each.
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(BusiUserName, 26)
							+ StringUtil.formatPrintStr(PayTime, 26) + StringUtil.formatPrintStr(CreateUserName, 26)
							+ StringUtil.formatPrintStr(PrintTime, 26) + "\n");
					try {
						Thread.sleep(220);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// 销售单明细表格
					String RemarkTitle = "备注";
					// With serial numbers on, the last column lists SerialNo values instead of the
					// line remark.
					if (UserLoginInfo.getInstances().getIsOpenSN())
						RemarkTitle = "序列号";
					String PriceCountTitle = "单价*数量";
					if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
						PriceCountTitle = "折后单价*数量";
					String TopLine;
					String MiddleLine;
					String BottomLine;
					int remarkWidth;
					// Without tax the remark column is 24 wide; with tax it narrows to 18 to make
					// room for a 4-wide tax-rate column.
					if (!showTax) {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518";
						remarkWidth = 24;
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524";
					} else {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518";
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524";
						remarkWidth = 18;
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + TopLine + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
					if (remarkWidth == 18) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", 28, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 14, true)
								+ StringUtil.formatPrintStrTo("税率", 4, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true)
								+ StringUtil.formatPrintStrTo(RemarkTitle, remarkWidth, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", 28, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 14, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true)
								+ StringUtil.formatPrintStrTo(RemarkTitle, remarkWidth, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					for (int i = 0; i < listData.size(); i++) {
						Map<String, Object> map = listData.get(i);
						String ProductName = map.get("ProductName").toString();
						String ProductForm = map.get("ProductForm").toString();
						String ProductCode = map.get("ProductCode").toString();
						String SaleRemark = map.get("SaleRemark").toString();
						String BarCode = map.get("BarCode").toString();
						String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(map, "PropertyList"));
						if (BusiUtil.getProductType() == 2)
							PropertyList = "";
						if (getIntent().hasExtra("IsModel")) {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : PropertyList);
						} else {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
						}
						if (StringUtil.isStringNotEmpty(BarCode))
							ProductName = "【" + BarCode + "】" + ProductName;
						String SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
								MoneyDecimalDigits);
						String SaleCount = map.get("SaleCount").toString();
						if ("1".equals(BusiUtil.getValueFromMap(map, "IsDecimal"))) {
							double d_saleCount = StringUtil.strToDouble(SaleCount);
							SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
						}
						String ProductUnit = "";
						if (map.containsKey("ProductUnitName")
								&& StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(map, "ProductUnitName"))) {
							ProductUnit = map.get("ProductUnitName").toString();
						} else if (map.containsKey("UnitName")) {
							ProductUnit = map.get("UnitName").toString();
						}
						String TaxRate = map.get("TaxRate").toString();
						String SaleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt").toString(), MoneyDecimalDigits);
						try {
							Thread.sleep(220);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// SNList is null when the row has none; it is read only while serial
						// numbers are on.
						JSONArray SNList = (JSONArray) map.get("SNList");
						String PriceCount = SalePriceContent + "*" + SaleCount + ProductUnit;
						String TaxRateText = TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%";
						// 每列所需行数
						List<Integer> lineCounts = new ArrayList<Integer>();
						try {
							lineCounts.add(ProductName.getBytes("GBK").length % 26 > 0
									? ProductName.getBytes("GBK").length / 26 + 1
									: ProductName.getBytes("GBK").length / 26);
							lineCounts.add(ProductCode.getBytes("GBK").length % 14 > 0
									? ProductCode.getBytes("GBK").length / 14 + 1
									: ProductCode.getBytes("GBK").length / 14);
							lineCounts.add(PriceCount.getBytes("GBK").length % 14 > 0
									? PriceCount.getBytes("GBK").length / 14 + 1
									: PriceCount.getBytes("GBK").length / 14);
							if (remarkWidth != 18) {
								lineCounts.add(0);
							} else {
								lineCounts.add(TaxRateText.getBytes("GBK").length % 4 > 0
										? TaxRateText.getBytes("GBK").length / 4 + 1
										: TaxRateText.getBytes("GBK").length / 4);
							}
							lineCounts.add(SaleAmt.getBytes("GBK").length % 14 > 0
									? SaleAmt.getBytes("GBK").length / 14 + 1
									: SaleAmt.getBytes("GBK").length / 14);
							// With remarkWidth 18, three serials of which one has 20 characters
							// need 3 + 1 = 4 lines.
							if (UserLoginInfo.getInstances().getIsOpenSN()) {
								if (SNList == null) {
									lineCounts.add(0);
								} else {
									// 超长序列号占两行
									int longSNCount = 0;
									for (int k = 0; k < SNList.length(); k++) {
										try {
											if (SNList.getJSONObject(k).getString("SerialNo").length() > remarkWidth)
												longSNCount++;
										} catch (JSONException e) {
											e.printStackTrace();
											break;
										}
									}
									lineCounts.add(SNList.length() + longSNCount);
								}
							} else {
								lineCounts.add(SaleRemark.getBytes("GBK").length % remarkWidth > 0
										? SaleRemark.getBytes("GBK").length / remarkWidth + 1
										: SaleRemark.getBytes("GBK").length / remarkWidth);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						int nameIndex = 0;
						int remarkIndex = 0;
						int splitSNCount = 0;
						int splitFlag = 0;
						// The loop bound is recomputed from the same list on every pass.
						for (int j = 1; j <= Collections.max(lineCounts); j++) {
							String spName = "";
							if (lineCounts.get(0) >= j) {
								int len = StringUtil.printLenth(StringUtil.subString(ProductName, nameIndex, nameIndex + 28), 28);
								spName = StringUtil.subString(ProductName, nameIndex, len + nameIndex);
								nameIndex += len;
							}
							String spCode = "";
							if (lineCounts.get(1) < j) {
								spCode = "";
							} else if (lineCounts.get(1) == j) {
								spCode = ProductCode.substring((j - 1) * 14);
							} else {
								spCode = ProductCode.substring((j - 1) * 14, j * 14);
							}
							String spPriceCount = "";
							if (lineCounts.get(2) < j) {
								spPriceCount = "";
							} else if (lineCounts.get(2) == j) {
								spPriceCount = PriceCount.substring((j - 1) * 10);
							} else {
								spPriceCount = PriceCount.substring((j - 1) * 10, j * 10);
							}
							String spTax = "";
							if (lineCounts.get(3) < j) {
								spTax = "";
							} else if (lineCounts.get(3) == j) {
								spTax = TaxRateText.substring((j - 1) * 4);
							} else {
								spTax = TaxRateText.substring((j - 1) * 4, j * 4);
							}
							String spAmt = "";
							if (lineCounts.get(4) < j) {
								spAmt = "";
							} else if (lineCounts.get(4) == j) {
								spAmt = SaleAmt.substring((j - 1) * 10);
							} else {
								spAmt = SaleAmt.substring((j - 1) * 10, j * 10);
							}
							String spRemark = "";
							// Plain remarks wrap through printLenth like the name column.
							if (!UserLoginInfo.getInstances().getIsOpenSN()) {
								if (lineCounts.get(5) >= j) {
									int len = StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkIndex, remarkIndex + remarkWidth), remarkWidth);
									spRemark = StringUtil.subString(SaleRemark, remarkIndex, len + remarkIndex);
									remarkIndex += len;
								}
							} else if (j <= lineCounts.get(5) && SNList != null) {
								try {
									// splitSNCount counts long serials already started and is
									// subtracted from the line number to pick this line's serial.
									// splitFlag alternates between the first remarkWidth
									// characters of a long serial and the rest. A failed lookup
									// prints an empty cell.
									if (splitSNCount > 0) {
										JSONObject snObject = SNList.getJSONObject(j - splitSNCount);
										if (snObject.getString("SerialNo").length() > remarkWidth) {
											if (splitFlag != 0) {
												spRemark = snObject.getString("SerialNo").substring(remarkWidth);
												splitFlag = 0;
											} else {
												spRemark = snObject.getString("SerialNo").substring(0, remarkWidth);
												splitFlag = 1;
											}
										} else {
											spRemark = snObject.getString("SerialNo");
										}
									} else {
										JSONObject snObject = SNList.getJSONObject(j - 1);
										if (snObject.getString("SerialNo").length() > remarkWidth) {
											spRemark = snObject.getString("SerialNo").substring(0, remarkWidth);
											splitSNCount++;
											splitFlag = 1;
										} else {
											spRemark = snObject.getString("SerialNo");
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									spRemark = "";
								}
							}
							boolean isFirstLine = j == 1;
							if (remarkWidth == 18) {
								String line = StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, 28, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spTax, 4, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine);
								// With serial numbers on, the remark cell always passes true as
								// isFirstLine.
								if (UserLoginInfo.getInstances().getIsOpenSN())
									isFirstLine = true;
								printDataBusiness.send(line + StringUtil.formatPrintStrTo(spRemark, remarkWidth, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							} else {
								String line = StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, 28, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine);
								if (UserLoginInfo.getInstances().getIsOpenSN())
									isFirstLine = true;
								printDataBusiness.send(line + StringUtil.formatPrintStrTo(spRemark, remarkWidth, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							}
						}
						if (i != listData.size() - 1) {
							printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
									PrintDataBusiness.BYTE_COMMANDS[17]);
						}
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + BottomLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					// Each summary row starts with printTab. Total, discount, tax (when shown) and
					// other fee sit at 26 bytes each.
					printDataBusiness.printTab();
					printDataBusiness.send(StringUtil.formatPrintStr("合计:￥" + AllAmt, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(DiscountRate, 26));
					if (showTax) {
						printDataBusiness.send(StringUtil.formatPrintStr(TaxAmt, 26));
					}
					printDataBusiness.send(StringUtil.formatPrintStr(OtherFee, 26));
					printDataBusiness.send("\n");
					String RedPacket;
					// Only product type 51 prints a red packet on this sheet.
					if (BusiUtil.getProductType() == 51)
						RedPacket = BusiUtil.getValue(billData, "RedPacket");
					else
						RedPacket = "";
					// This extra row prints only when RedPacket or HxAmt has text or FractionAmt
					// holds a labelled amount or parses to a non-zero value.
					if (StringUtil.isStringNotEmpty(RedPacket) || StringUtil.strToDouble(FractionAmt) != 0.0 || FractionAmt.contains(":")
							|| StringUtil.isStringNotEmpty(HxAmt)) {
						printDataBusiness.printTab();
						if (StringUtil.isStringNotEmpty(RedPacket))
							printDataBusiness.send(StringUtil.formatPrintStr(RedPacket, 26));
						if (StringUtil.isStringNotEmpty(FractionAmt))
							printDataBusiness.send(StringUtil.formatPrintStr(FractionAmt, 26));
						if (StringUtil.isStringNotEmpty(HxAmt))
							printDataBusiness.send(StringUtil.formatPrintStr("核销金额：" + HxAmt, 26));
						printDataBusiness.send("\n");
					}
					// Amount due, deducted deposit when present, and amount received.
					printDataBusiness.printTab();
					printDataBusiness.send(StringUtil.formatPrintStr(ShouldPayAmt, 26));
					if (StringUtil.isStringNotEmpty(DeductAmt))
						printDataBusiness.send(StringUtil.formatPrintStr(DeductAmt, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(RealPayAmt, 26));
					printDataBusiness.send("\n");
					printDataBusiness.printTab();
					printDataBusiness.send(StringUtil.formatPrintStr(BusiUserName, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(PayTime, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(CreateUserName, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(PrintTime, 26));
					printDataBusiness.send("\n");
				}
				if (billData.has("Remark")) {
					try {
						String RemarkText = billData.getString("Remark");
						int remarkIndex = 0;
						// Loops ceil(bytes/100) − 1 times, sending up to 102 columns each time,
						// then sends whatever is left. A 250-byte remark gives 3 − 1 = 2 slices
						// before the remainder.
						for (int line = 1; line < (RemarkText.getBytes("GBK").length % 100 > 0
								? RemarkText.getBytes("GBK").length / 100 + 1 : RemarkText.getBytes("GBK").length / 100); line++) {
							int len = StringUtil.printLenth(StringUtil.subString(RemarkText, remarkIndex, remarkIndex + 102), 102);
							String part = StringUtil.subString(RemarkText, remarkIndex, len + remarkIndex);
							remarkIndex += len;
							printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + part + "\n");
						}
						if (remarkIndex < RemarkText.length()) {
							printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + RemarkText.substring(remarkIndex) + "\n");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				try {
					if (billData.has("TradeNo") && StringUtil.isStringNotEmpty(billData.getString("TradeNo"))) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "交易流水号: "
								+ billData.getString("TradeNo") + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (billData.has("TradeTime") && StringUtil.isStringNotEmpty(billData.getString("TradeTime"))) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "交易时间: "
								+ billData.getString("TradeTime") + "\n");
						printDataBusiness.send("\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));
				Date date1 = new Date();
				String printTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date1);
				if (StringUtil.isStringNotEmpty(BbFooter)) {
					String[] footerArr = BbFooter.split("\n");
					for (String s : footerArr) {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(s, 102, false) + "\n");
					}
				}
				printDataBusiness.printTab();
				printDataBusiness.send("打印时间: " + StringUtil.formatPrintStr(printTime, 30));
				// BYTE_COMMANDS[16] follows the 800 sheet, as it does the 880 and 881 sheets.
				printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
			}
		} else if (printWidth == 880) {
			if (StringUtil.isStringNotEmpty(Header)) {
				String[] HeaderArr = Header.split("\n");
				for (String header : HeaderArr) {
					printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 53, false) + "\n",
							PrintDataBusiness.BYTE_COMMANDS[14]);
				}
			}
			// 880 width: fixed "销售单" title and bilingual labels; nothing in this branch depends on
			// busiType.
			printDataBusiness.send(StringUtil.formatPrintStrToCenter("销售单", 53, false) + "\n",
					PrintDataBusiness.BYTE_COMMANDS[14]);
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]);
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("=", 101)
			);

			List<String> argList = new ArrayList<String>();
			// The labels are joined to the values without a separator, so each value's own label
			// from getFormData follows directly.
			argList.add("Компу/客户" + PrintContent);
			argList.add("NO/单据编号" + BusiNoContent);
			printA4Lab(argList);
			argList.clear();

			if (billData.has("SendTel")) {
				try {
					argList.add("Тел-/电话" + billData.getString("SendTel"));
					argList.add("дата/业务时间" + PayTimeContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				argList.add("Тел-/电话:");
				argList.add("дата/业务时间" + PayTimeContent);
			}
			printA4Lab(argList);
			argList.clear();

			argList.add("Откого/经手人" + BusiUserName);

			if (billData.has("WarehouseName")) {
				try {
					argList.add("Склад/出库仓库" + billData.getString("WarehouseName"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				argList.add("Склад/出库仓库:");
			}
			printA4Lab(argList);
			argList.clear();

			// The heading is two parts: the Chinese titles, then the Russian words cut into the
			// same columns.
			if (listData != null) {
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "┌──────────┬─────┬────┬────┬────┬────┬─────┬─────┐\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "│" + StringUtil.formatPrintStrTo("货品名称", 20, true)
						+ StringUtil.formatPrintStrTo("装箱率", 10, true)
						+ StringUtil.formatPrintStrTo("货号", 8, true)
						+ StringUtil.formatPrintStrTo("件", 8, true) + StringUtil.formatPrintStrTo("数量", 8, true)
						+ StringUtil.formatPrintStrTo("单价", 8, true) + StringUtil.formatPrintStrTo("金额", 10, true)
						+ StringUtil.formatPrintStrTo("备注", 10, true) + "\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
				List<Integer> list = new ArrayList<Integer>();
				int max_length = 0;
				try {
					// Same line-count rule as the other tables. Each title word is then cut by a
					// fixed character count of half its column width, for example 10 for the
					// 20-wide name column.
					list.add("Наименование.товара".getBytes("GBK").length % 20 > 0
							? "Наименование.товара".getBytes("GBK").length / 20 + 1
							: "Наименование.товара".getBytes("GBK").length / 20);
					list.add("Количество".getBytes("GBK").length % 10 > 0 ? "Количество".getBytes("GBK").length / 10 + 1
							: "Количество".getBytes("GBK").length / 10);
					list.add("Кот".getBytes("GBK").length % 8 > 0 ? "Кот".getBytes("GBK").length / 8 + 1
							: "Кот".getBytes("GBK").length / 8);
					list.add("Коробка".getBytes("GBK").length % 8 > 0 ? "Коробка".getBytes("GBK").length / 8 + 1
							: "Коробка".getBytes("GBK").length / 8);
					list.add("ШТ".getBytes("GBK").length % 8 > 0 ? "ШТ".getBytes("GBK").length / 8 + 1
							: "ШТ".getBytes("GBK").length / 8);
					list.add("Цена".getBytes("GBK").length % 8 > 0 ? "Цена".getBytes("GBK").length / 8 + 1
							: "Цена".getBytes("GBK").length / 8);
					list.add("Сумма".getBytes("GBK").length % 10 > 0 ? "Сумма".getBytes("GBK").length / 10 + 1
							: "Сумма".getBytes("GBK").length / 10);
					list.add("замечание".getBytes("GBK").length % 10 > 0 ? "замечание".getBytes("GBK").length / 10 + 1
							: "замечание".getBytes("GBK").length / 10);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				max_length = Collections.max(list);
				for (int j = 1; j <= max_length; j++) {
					String spName = "";
					if (list.get(0) < j) {
						spName = "";
					} else if (list.get(0) == j) {
						spName = "Наименование.товара".substring((j - 1) * 10);
					} else {
						spName = "Наименование.товара".substring((j - 1) * 10, j * 10);
					}
					String spGuiG = "";
					if (list.get(1) < j) {
						spGuiG = "";
					} else if (list.get(1) == j) {
						spGuiG = "Количество".substring((j - 1) * 5);
					} else {
						spGuiG = "Количество".substring((j - 1) * 5, j * 5);
					}
					String spSalePrice = "";
					if (list.get(2) < j) {
						spSalePrice = "";
					} else if (list.get(2) == j) {
						spSalePrice = "Кот".substring((j - 1) * 4);
					} else {
						spSalePrice = "Кот".substring((j - 1) * 4, j * 4);
					}

					String spSaleCount = "";
					if (list.get(3) < j) {
						spSaleCount = "";
					} else if (list.get(3) == j) {
						spSaleCount = "Коробка".substring((j - 1) * 4);
					} else {
						spSaleCount = "Коробка".substring((j - 1) * 4, j * 4);
					}
					String spUnit = "";
					if (list.get(4) < j) {
						spUnit = "";
					} else if (list.get(4) == j) {
						spUnit = "ШТ".substring((j - 1) * 4);
					} else {
						spUnit = "ШТ".substring((j - 1) * 4, j * 4);
					}
					String spCate = "";
					if (list.get(5) < j) {
						spCate = "";
					} else if (list.get(5) == j) {
						spCate = "Цена".substring((j - 1) * 4);
					} else {
						spCate = "Цена".substring((j - 1) * 4, j * 4);
					}
					String spAmt = "";
					if (list.get(6) < j) {
						spAmt = "";
					} else if (list.get(6) == j) {
						spAmt = "Сумма".substring((j - 1) * 5);
					} else {
						spAmt = "Сумма".substring((j - 1) * 5, j * 5);
					}
					String spremark = "";
					if (list.get(7) < j) {
						spremark = "";
					} else if (list.get(7) == j) {
						spremark = "замечание".substring((j - 1) * 5);
					} else {
						spremark = "замечание".substring((j - 1) * 5, j * 5);
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
							+ StringUtil.formatPrintStrTo(spName, 20, true)
							+ StringUtil.formatPrintStrTo(spGuiG, 10, true)
							+ StringUtil.formatPrintStrTo(spSalePrice, 8, true)
							+ StringUtil.formatPrintStrTo(spSaleCount, 8, true)
							+ StringUtil.formatPrintStrTo(spUnit, 8, true)
							+ StringUtil.formatPrintStrTo(spCate, 8, true)
							+ StringUtil.formatPrintStrTo(spAmt, 10, true)
							+ StringUtil.formatPrintStrTo(spremark, 10, true) + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
				}
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);

				for (int i = 0; i < listData.size(); i++) {
					Map<String, Object> map = listData.get(i);
					String ProductName = map.get("ProductName").toString();
					String ProductForm = map.get("ProductForm").toString();
					String ProductCode = map.get("ProductCode").toString();
					String SaleRemark = map.get("SaleRemark").toString();
					String BarCode = map.get("BarCode").toString();
					// The 880 row puts the barcode before the name but adds no spec or property
					// list, because spec has its own column.
					if (StringUtil.isStringNotEmpty(BarCode))
						ProductName = "【" + BarCode + "】" + ProductName;
					String SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
							MoneyDecimalDigits);
					String SaleCount = map.get("SaleCount").toString();
					String IsDecimal = BusiUtil.getValueFromMap(map, "IsDecimal");
					if ("1".equals(IsDecimal)) {
						double d_saleCount = StringUtil.strToDouble(SaleCount);
						SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
					}
					String SaleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt").toString(), MoneyDecimalDigits);
					try {
						Thread.sleep(220);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					List<Integer> list_i = new ArrayList<Integer>();
					try {
						list_i.add(ProductName.getBytes("GBK").length % 20 > 0
								? ProductName.getBytes("GBK").length / 20 + 1
								: ProductName.getBytes("GBK").length / 20);
						list_i.add(ProductForm.getBytes("GBK").length % 10 > 0
								? ProductForm.getBytes("GBK").length / 10 + 1 : ProductForm.getBytes("GBK").length / 10);
						list_i.add(ProductCode.getBytes("GBK").length % 8 > 0
								? ProductCode.getBytes("GBK").length / 8 + 1 : ProductCode.getBytes("GBK").length / 8);
						// The "件" column is always blank, with a count of 0.
						list_i.add("".getBytes("GBK").length % 8 > 0 ? "".getBytes("GBK").length / 8 + 1
								: "".getBytes("GBK").length / 8);
						list_i.add(SaleCount.getBytes("GBK").length % 8 > 0
								? SaleCount.getBytes("GBK").length / 8 + 1 : SaleCount.getBytes("GBK").length / 8);
						list_i.add(SalePriceContent.getBytes("GBK").length % 8 > 0
								? SalePriceContent.getBytes("GBK").length / 8 + 1
								: SalePriceContent.getBytes("GBK").length / 8);
						list_i.add(SaleAmt.getBytes("GBK").length % 10 > 0 ? SaleAmt.getBytes("GBK").length / 10 + 1
								: SaleAmt.getBytes("GBK").length / 10);
						list_i.add(SaleRemark.getBytes("GBK").length % 10 > 0
								? SaleRemark.getBytes("GBK").length / 10 + 1 : SaleRemark.getBytes("GBK").length / 10);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					max_length = Collections.max(list_i);
					int nameIndex = 0;
					int formIndex = 0;
					int codeIndex = 0;
					int remarkIndex = 0;
					for (int j = 1; j <= max_length; j++) {
						String spName = "";
						if (list_i.get(0) >= j) {
							int len = StringUtil.printLenth(StringUtil.subString(ProductName, nameIndex, nameIndex + 20), 20);
							spName = StringUtil.subString(ProductName, nameIndex, len + nameIndex);
							nameIndex += len;
						}
						String spGuiG = "";
						if (list_i.get(1) >= j) {
							int len = StringUtil.printLenth(StringUtil.subString(ProductForm, formIndex, formIndex + 10), 10);
							spGuiG = StringUtil.subString(ProductForm, formIndex, len + formIndex);
							formIndex += len;
						}
						String spCode = "";
						if (list_i.get(2) >= j) {
							int len = StringUtil.printLenth(StringUtil.subString(ProductCode, codeIndex, codeIndex + 8), 8);
							spCode = StringUtil.subString(ProductCode, codeIndex, len + codeIndex);
							codeIndex += len;
						}
						String spSaleCount = "";
						if (list_i.get(4) < j) {
							spSaleCount = "";
						} else if (list_i.get(4) == j) {
							spSaleCount = SaleCount.substring((j - 1) * 8);
						} else {
							spSaleCount = SaleCount.substring((j - 1) * 8, j * 8);
						}
						String spCate = "";
						if (list_i.get(5) < j) {
							spCate = "";
						} else if (list_i.get(5) == j) {
							spCate = SalePriceContent.substring((j - 1) * 8);
						} else {
							spCate = SalePriceContent.substring((j - 1) * 8, j * 8);
						}
						String spAmt = "";
						if (list_i.get(6) < j) {
							spAmt = "";
						} else if (list_i.get(6) == j) {
							spAmt = SaleAmt.substring((j - 1) * 10);
						} else {
							spAmt = SaleAmt.substring((j - 1) * 10, j * 10);
						}
						String spremark = "";
						if (list_i.get(7) >= j) {
							int len = StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkIndex, remarkIndex + 10), 10);
							spremark = StringUtil.subString(SaleRemark, remarkIndex, len + remarkIndex);
							remarkIndex += len;
						}
						boolean isFirstLine = j == 1;
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo(spName, 20, false)
								+ StringUtil.formatPrintStrTo(spGuiG, 10, isFirstLine)
								+ StringUtil.formatPrintStrTo(spCode, 8, isFirstLine)
								+ StringUtil.formatPrintStrTo("", 8, isFirstLine)
								+ StringUtil.formatPrintStrTo(spSaleCount, 8, isFirstLine)
								+ StringUtil.formatPrintStrTo(spCate, 8, isFirstLine)
								+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine)
								+ StringUtil.formatPrintStrTo(spremark, 10, isFirstLine) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					}
					if (i != listData.size() - 1) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
								+ "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);

					}
				}
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
				// The totals row carries only the bill total.
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
						+ StringUtil.formatPrintStrTo("общий合计", 20, true)
						+ StringUtil.formatPrintStrTo("", 10, true) + StringUtil.formatPrintStrTo("", 8, true)
						+ StringUtil.formatPrintStrTo("", 8, true) + StringUtil.formatPrintStrTo("", 8, true)
						+ StringUtil.formatPrintStrTo("", 8, true) + StringUtil.formatPrintStrTo(AllAmt, 10, true)
						+ StringUtil.formatPrintStrTo("", 10, true) + "\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
			}

			// RealPayAmt and ShouldPayAmt already hold their Chinese labels from getFormData,
			// which follow the bilingual prefix.
			argList.add("Оплачена/实收金额" + RealPayAmt);
			argList.add("общий долг/应收总欠款" + ShouldPayAmt);
			printA4Lab(argList);
			argList.clear();

			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Номер телефона：80000000000/80000000001\n");
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);

		} else if (printWidth == 881) {
			// 881 width: English A4 sheet with a fixed shop header, a title chosen by busiType,
			// and a fixed tax-number line.
			printA4EnglishTop();
			if(!"9".equals(busiType))
				printDataBusiness.send(StringUtil.formatPrintStrToCenter("Delivery Slip", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
			else
				printDataBusiness.send(StringUtil.formatPrintStrToCenter("Tax invoice/Sales Order", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
			printDataBusiness.send(StringUtil.formatPrintStrToCenter("GST NO：00-0000-00", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]);
			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101)
			);
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			List<String> argList = new ArrayList<String>();
			// As on 880, the English labels are joined directly to the already labelled values.
			argList.add("Client" + PrintContent);
			argList.add("SaleNo" + BusiNoContent);
			printA4Lab(argList);
			argList.clear();

			argList.add("Sales" + BusiUserName);
			argList.add("Date" + PayTimeContent);
			printA4Lab(argList);
			argList.clear();

			try {
				if(billData.has("SendDate"))
					argList.add("Delivery Date:" + billData.getString("SendDate"));
				else
					argList.add("Delivery Date:");

				// Non-order bills print the phone as the contact; orders print the contact name.
				if(!"9".equals(busiType)){
					if (billData.has("SendTel"))
						argList.add("Contact:" + billData.getString("SendTel"));
					else
						argList.add("Contact:");
				}else {
					if (billData.has("SendLink"))
						argList.add("Contact:" + billData.getString("SendLink"));
					else
						argList.add("Contact:");
				}
				printA4Lab(argList);

				if(billData.has("SendAddress")) {
					String SendAddress = billData.getString("SendAddress");
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Address:" + SendAddress);
				}else{
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Address:");
				}
				printDataBusiness.send("\n");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			argList.clear();

			if (listData != null) {
				// Orders use the table with price and amount; other bills use the table with
				// warehouse and memo.
				if(!"9".equals(busiType)) {
					printA4EnglishSaleTab(listData);
				} else{
					printA4EnglishSaleOrderTab(listData);
				}
			}

			if(!"9".equals(busiType)) {
				// Without a remark this row has only "Doc by:", which printA4Lab spreads over the
				// full width of 102.
				if (billData.has("Remark"))    // 备注
					try {
						argList.add("Note" + billData.getString("Remark"));
					} catch (JSONException e) {
						e.printStackTrace();
					}


				argList.add("Doc by:" + CreateUserName);
				printA4Lab(argList);
				argList.clear();

				argList.add(" ");
				argList.add("Doc time:" + PrintTime);
				printA4Lab(argList);
				argList.clear();
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));
			}else{
				argList.add("Subtotal:" + AllAmt);
				argList.add("Doc by:" + CreateUserName);
				printA4Lab(argList);
				argList.clear();

				// Removes the full-width colon, so "X：120.00" becomes "X120.00". A value without
				// one prints as an empty total.
				argList.add("Total Amount:" + (ShouldPayAmt.indexOf("：") > -1 ? ShouldPayAmt.replace("：", ""):""));
				argList.add("Doc time:" + PrintTime);
				printA4Lab(argList);
				argList.clear();

				// Same colon removal for the other fee.
				if(OtherFee.indexOf("：") > -1)
					OtherFee = OtherFee.replace("：","");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Other Fee:" + OtherFee + "\n");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Note" + BusiUtil.getValue(billData, "Remark") + "\n");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

				// Fixed payment-record heading with two blank rules under it.
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Deposit       Balance       Payment       Name       Date       Cash Transfer\n");
				printDataBusiness.send("\n");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("─", 50));
				printDataBusiness.send("\n");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("─", 50));
			}

			printA4EnglishBottom();
			printDataBusiness.send("\n");
			printDataBusiness.send("\n");

			if(!"9".equals(busiType)) {
				argList.add("Delivery Signature:____________");
				argList.add("Customers Accept with Signature:____________");
				printA4Lab(argList);
				argList.clear();
			}else{
				argList.add(" ");
				argList.add("Customers Accept with Signature:____________");
				printA4Lab(argList);
				argList.clear();
			}
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
		}
		// Shared tail for every width: pause, three blank lines, mark as printed, cut, close.
		try {
			Thread.sleep(220);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		printDataBusiness.send(" \n");
		printDataBusiness.send(" \n");
		printDataBusiness.send(" \n");

		// 销售单、销售订单打印后标记为已打印
		if("1".equals(busiType) || "9".equals(busiType)){
			// A new SaleAndStorageBusiness is created here, on the print thread, for the
			// printed-flag request.
			saleAndStorageBusiness = new SaleAndStorageBusiness(this);
			String billType = "";
			if("1".equals(busiType))
				billType = "Sale";
			else  if("9".equals(busiType))
				billType = "SaleOrder";

			// Drops the first three characters of the labelled number. With the label "单号" and ":"
			// that leaves the bare number, so "单号:XS0012" gives "XS0012". A BusiNo shorter than
			// three characters throws StringIndexOutOfBoundsException.
			String billNo = BusiNo.substring(3, BusiNo.length());

			// Sales are marked as "Sale" and orders as "SaleOrder", both by SaleId.
			saleAndStorageBusiness.setPrinted("1", SaleId, billNo, billType);
		}

		// 切纸
		LogUtil.d(BusiUtil.Log_Tag, "如下开始调用切纸指令");
		try {
			printDataBusiness.send(" \n");
			// BYTE_COMMANDS[20] is sent last, and any exception from this step is ignored.
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[20]);
		}catch (Exception e){

		}
		// finish runs on the print thread; printAndInsertLog still writes its log entry after this
		// returns.
		finish();
	}

    /**
     * 不足 GBK 字节长度时补空格, 打印使用
     * @param str 要打印的文本
     * @param m 目标字节长度
     * @return 补齐后的文本
     */
    public String formatPrintStr(String str, int m){
        // Pads with spaces up to m GBK bytes and returns longer text unchanged. "合计" is 4 bytes,
        // so m = 8 adds 4 spaces. If GBK is unavailable, n stays 0 and m spaces are added.
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        int n = 0;
        try {
            n = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(n < m)
            for(int i = 0; i < m-n; i++){
                sb.append(" ");
            }
        return sb.toString();
    }

    /**
     * Sends one line with leftText padded to width bytes and rightText after it, or nothing when
     * both are empty. An empty left puts the right text at the start of the line.
     */
    private void printAlignedLine(String leftText, String rightText, int width) {

        if (StringUtil.isStringEmpty(leftText) && StringUtil.isStringEmpty(rightText)) {
            return;
        }
        String left = StringUtil.isStringNotEmpty(leftText) ? formatPrintStr(leftText, width) : "";
        if (StringUtil.isStringNotEmpty(rightText)) {
            printDataBusiness.send(left + rightText + "\n");
        } else {
            printDataBusiness.send(left + "\n");
        }
    }

    /**
     * Sends text with a newline, or nothing when it is empty.
     */
    private void printLine(String text) {
        if (StringUtil.isStringNotEmpty(text)) {
            printDataBusiness.send(text + "\n");
        }
    }

    /**
     * Amount block for the 80 and 808 sale layout: four aligned pairs, spacing after the first
     * pair when non-empty, then singleLineText and twoLineText1 on their own lines with pauses
     * between, ending in a 48-dash rule.
     */
    private void printReceiptBlock(String leftText1, String rightText1,
                                   String leftText2, String rightText2,
                                   String leftText3, String rightText3,
                                   String leftText4, String rightText4,
                                   String singleLineText, String twoLineText1,
                                   String twoLineText2, int lineWidth, String spacing) {
        pause();
        printAlignedLine(leftText1, rightText1, 26);
        if (StringUtil.isStringNotEmpty(spacing)) {
            printLine(spacing);
        }
        printAlignedLine(leftText2, rightText2, 26);
        printAlignedLine(leftText3, rightText3, 26);
        printAlignedLine(leftText4, rightText4, 26);
        printLine(singleLineText);
        pause();
        printLine(twoLineText1);
        printDataBusiness.send(formatRepeatedPrintStr("-", 48));
        pause();
    }

    /**
     * Shared 220 ms pause used by printReceiptBlock; an interrupt only prints the stack trace.
     */
    private void pause() {
        try {
            Thread.sleep(220);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Web-shop header block: client name, then operator padded to 26 bytes with the warehouse
     * beside it, then number, then order date beside business date.
     */
    private void printHeaderSection(String busiUserName, String orderDate,
                                    String busiDate, String busiNo) {
        String ClientName = BusiUtil.getValue(billData, "ClientName");
        if(fontSizeFlag.equals("1")){
            printDataBusiness.send(ClientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
        }else{
            printDataBusiness.send(StringUtil.formatPrintStr(ClientName, 26) + "\n");
        }
        printDataBusiness.send(StringUtil.formatPrintStr(busiUserName, 26) );

        try {
            if (billData.has("WarehouseName")) {
                if(StringUtil.isStringNotEmpty(billData.getString("WarehouseName"))){
                    try {
                        String WarehouseName = billData.getString("WarehouseName");
                        printDataBusiness.send(WarehouseName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //仓库后换行
        printDataBusiness.send("\n");
        printDataBusiness.send(StringUtil.formatPrintStr(busiNo, 26) + "\n");
        printDataBusiness.send(StringUtil.formatPrintStr(orderDate, 26) + busiDate+ "\n");
    }

    /**
     * Order header block: client name, sale type padded to 26 bytes, operator beside date, number,
     * and the branch for product type 1.
     */
    private void printClientSection(String busiUserName, String busiDate,
                                    String busiNo) {
        String NAME = BusiUtil.getValue(billData, "ClientName");
        if(fontSizeFlag.equals("1")){
            printDataBusiness.send(NAME + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
        }else{
            printDataBusiness.send(NAME + "\n");
        }
        if (billData.has("SaleType")) {
            try {
                String SaleType = billData.getString("SaleType");
                printDataBusiness.send(StringUtil.formatPrintStr(SaleType, 26));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //销售类型后换行
        if (billData.has("SaleType")||billData.has("ClientName")) {
            // getFormData always puts ClientName on billData, so this line break is normally sent.
            printDataBusiness.send( "\n");
        }

        printDataBusiness.send(StringUtil.formatPrintStr(busiUserName, 26)+ busiDate + "\n");
        printDataBusiness.send(busiNo + "\n");

        if (billData.has("BranchName") && StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "BranchName")) && BusiUtil.getProductType() == 1) {
            String BranchName = BusiUtil.getValue(billData, "BranchName");
            printDataBusiness.send(BranchName + "\n");
        }
    }

    /**
     * Amount block for 80 and 808 orders: discount and tax share a line, fee and rounding share
     * the next, then account, amount due, deposit and remark.
     */
    private void printFooterSection(boolean isOpenTax, String taxAmt,
                                    String otherFee, String fractionAmt,
                                    String shouldPayAmt, String oderAmt,
                                    String accountName) {
        if (billData.has("DiscountRate")) {
            try {
                String DiscountRate = billData.getString("DiscountRate");
                printDataBusiness.send(StringUtil.formatPrintStr(DiscountRate, 26));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When isOpenTax is false and DiscountRate is absent, no break is sent here.
        if (isOpenTax) {
            printDataBusiness.send( taxAmt + "\n");
        }else if(billData.has("DiscountRate")){
            printDataBusiness.send("\n");
        }
        if (billData.has("OtherFee")) {
            printDataBusiness.send(StringUtil.formatPrintStr(otherFee, 26));
        }
            //纸宽为808时不打印零头
            if (billData.has("FractionAmt")&&paperWidth != 808) {
                // Rounding is skipped on the 808 width.
                printDataBusiness.send(formatPrintStr(fractionAmt, 26) + "\n");
            }
        try {
            if (billData.has("AccountName")) {
                if(StringUtil.isStringNotEmpty(billData.getString("AccountName")))
                    printDataBusiness.send(StringUtil.formatPrintStr(accountName, 26) + "\n");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        printDataBusiness.send(shouldPayAmt + "\n");

        if (StringUtil.isStringNotEmpty(oderAmt))
            printDataBusiness.send(oderAmt + "\n");
        try {
            Thread.sleep(220);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (billData.has("Remark")) {
            try {
                printDataBusiness.send(billData.getString("Remark") + "\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No view IDs are handled here; the cancel button has its own listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    /**
     * Disconnects the printer and removes both subscriptions made in onCreate.
     */
    @Override
    public void onDestroy() {
        // 关闭连接打印机
        printDataBusiness.disconnect();
        EventBus.getDefault().unregister(this);
        PrinterKit.unSubscribePrinterConnectStateListener(printerConnectStateListener);
        super.onDestroy();
    }


    /**
     * Repeats str m times and ends with a newline, so ("=", 32) gives 32 "=" characters and then
     * "\n".
     */
    public String formatRepeatedPrintStr(String str, int m){
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < m; i++){
            sb.append(str);
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Fixed shop header lines for the 881 sheet, followed by a 101-dash rule.
     */
    public void printA4EnglishTop() {
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "EXAMPLE HOME STORE\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "North shop:090000001\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "1 Example Street，Example City\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "South shop:090000002\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "2 Sample Road.Sample Town,Example City\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));
    }

    /**
     * Fixed disclaimer text for the 881 sheet, with one pause partway through.
     */
    public void printA4EnglishBottom() {
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "Disclaimer：\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "1.Cancellation:No order,once accepted by Supplier,maybe cancelled or varied by the Customer. Any\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "cancelled order , where stock is accepted back, will incur a restocking fee of 50%.\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "2.The delivery will take place on a specified day, but we cannot supply a time for delivery.Delivery fee\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "is not refundable after delivery.\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "3.Indoor delivery and assembly are up to the property's physical situation.  all deliveries will be to\n");
        try {
            Thread.sleep(220);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "the doorstep only if carriers think it is not safe or possible .\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "4.For heavy or large size furniture, carrier will do their utmost. However carriers have no obligation\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "for any property’s damage caused by accident.\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "5.packages are not collected by delivery truck unless paid and arranged previously.\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "6.Our carriers can not take shoes off when they are working in your property in term of Occupational\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "Health and Safety in New Zealand.\n");
    }

	//打印销售单商品信息，英文
	public void printA4EnglishSaleTab(List<Map<String, Object>> saleList){

		/**
		 * 标题
		 */
		printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"┌──┬─────────┬───────┬─────┬────┬────┬──────┬────┐"+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
		// Heading titles wrap like data cells. "Specification" is 13 bytes in a 10-wide column, so
		// the heading takes two rows, printing "Speci" and then "fication".
		List<Integer> titleNumList = new ArrayList<>();
		try {
			titleNumList.add("No.".getBytes("GBK").length%4>0?"No.".getBytes("GBK").length/4+1:"No.".getBytes("GBK").length/4);
			titleNumList.add("Product Name".getBytes("GBK").length%18>0?"Product Name".getBytes("GBK").length/18+1:"Product Name".getBytes("GBK").length/18);
			titleNumList.add("Product Code".getBytes("GBK").length%14>0?"Product Code".getBytes("GBK").length/14+1:"Product Code".getBytes("GBK").length/14);
			titleNumList.add("Specification".getBytes("GBK").length%10>0?"Specification".getBytes("GBK").length/10+1:"Specification".getBytes("GBK").length/10);
			titleNumList.add("Qty".getBytes("GBK").length%8>0?"Qty".getBytes("GBK").length/8+1:"Qty".getBytes("GBK").length/8);
			titleNumList.add("Unit".getBytes("GBK").length%8>0?"Unit".getBytes("GBK").length/8+1:"Unit".getBytes("GBK").length/8);
			titleNumList.add("Storage".getBytes("GBK").length%12>0?"Storage".getBytes("GBK").length/12+1:"Storage".getBytes("GBK").length/12);
			titleNumList.add("Memo".getBytes("GBK").length%8>0?"Memo".getBytes("GBK").length/8+1:"Memo".getBytes("GBK").length/8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i =1;i<= Collections.<Integer>max(titleNumList);i++){
			String NO="", productName="",productCode="",productForm="",sCount="",baseUnitName="",sWareHouseName="",sSaleRemark="";
			if (titleNumList.get(0)<i)
			{

				NO="";
			}else if (titleNumList.get(0)==i){
				NO="No.".substring((i-1)*2);
			}else{
				NO="No.".substring((i-1)*2,(i)*2);
			}
			if (titleNumList.get(1)<i)
			{

				productName="";
			}else if (titleNumList.get(1)==i){
				productName="Product Name".substring((i-1)*9);
			}else{
				productName="Product Name".substring((i-1)*9,(i)*9);
			}
			if (titleNumList.get(2)<i)
			{

				productCode="";
			}else if (titleNumList.get(2)==i){
				productCode="Product Code".substring((i-1)*7);
			}else{
				productCode="Product Code".substring((i-1)*7,(i)*7);
			}
			if (titleNumList.get(3)<i)
			{

				productForm="";
			}else if (titleNumList.get(3)==i){
				productForm="Specification".substring((i-1)*5);
			}else{
				productForm="Specification".substring((i-1)*5,(i)*5);
			}
			if (titleNumList.get(4)<i)
			{

				sCount="";
			}else if (titleNumList.get(4)==i){
				sCount="Qty".substring((i-1)*4);
			}else{
				sCount="Qty".substring((i-1)*4,(i)*4);
			}
			if (titleNumList.get(5)<i)
			{

				baseUnitName="";
			}else if (titleNumList.get(5)==i){
				baseUnitName="Unit".substring((i-1)*4);
			}else{
				baseUnitName="Unit".substring((i-1)*4,(i)*4);
			}
			if (titleNumList.get(6)<i)
			{

				sWareHouseName="";
			}else if (titleNumList.get(6)==i){
				sWareHouseName="Storage".substring((i-1)*6);
			}else{
				sWareHouseName="Storage".substring((i-1)*6,(i)*6);
			}
			if (titleNumList.get(7)<i)
			{

				sSaleRemark="";
			}else if (titleNumList.get(7)==i){
				sSaleRemark="Memo".substring((i-1)*4);
			}else{
				sSaleRemark="Memo".substring((i-1)*4,(i)*4);
			}
			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"│"+StringUtil.formatPrintStrTo(NO, 4, true)+StringUtil.formatPrintStrTo(productName, 18, true)+
					StringUtil.formatPrintStrTo(productCode, 14, true)+StringUtil.formatPrintStrTo(productForm, 10, true)+StringUtil.formatPrintStrTo(sCount, 8, true)+StringUtil.formatPrintStrTo(baseUnitName, 8, true)+
					StringUtil.formatPrintStrTo(sWareHouseName, 12, true)+StringUtil.formatPrintStrTo(sSaleRemark, 8, true)+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
		}
		printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"├──┼─────────┼───────┼─────┼────┼────┼──────┼────┤"+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);

		/**
		 * 产品信息
		 */
		for(int i = 0; i<listData.size(); i++){
			// Rows come from the static listData.
			Map<String, Object> saleProduct = listData.get(i);
			String productName = saleProduct.get("ProductName").toString();//产品名称
			String productForm = saleProduct.get("ProductForm").toString();//规格
			String productCode = saleProduct.get("ProductCode").toString();//产品编号
			String sSaleRemark = saleProduct.get("SaleRemark").toString();//备注
			String BarCode = saleProduct.get("BarCode").toString();//条码
			String sWareHouseName = BusiUtil.getValueFromMap(saleProduct,"WarehouseName");//仓库
			if(StringUtil.isStringNotEmpty(BarCode))
				productName = "【"+BarCode+"】"+productName;

			StringUtil.parseMoneyEdit(saleProduct.get("SalePrice").toString(), MoneyDecimalDigits);//销售单价
			String sCount = saleProduct.get("SaleCount").toString();//商品数量
			String isDecimal = BusiUtil.getValueFromMap(saleProduct,"IsDecimal");
			if("1".equals(isDecimal)){
				double dCount = StringUtil.strToDouble(sCount);
				sCount = StringUtil.doubleToStringForCount(dCount,
						UserLoginInfo.getInstances().getCountDecimalDigits());
			}
			String baseUnitName = "";
			if(saleProduct.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(saleProduct,"ProductUnitName")))
				baseUnitName = saleProduct.get("ProductUnitName").toString();
			else if(saleProduct.containsKey("UnitName"))
				baseUnitName = saleProduct.get("UnitName").toString();

			StringUtil.parseMoneyEdit(saleProduct.get("SaleAmt").toString(), MoneyDecimalDigits);//金额

			try {
				// 发送打印数据之间加入延时
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			List<Integer> numList = new ArrayList<>();
			try {
				// Number, name, code, spec, unit, warehouse and memo wrap through printLenth; the
				// count is cut every 8 characters.
				numList.add((i+1+"").getBytes("GBK").length%4>0?(i+1+"").getBytes("GBK").length/4+1:(i+1+"").getBytes("GBK").length/4);
				numList.add(productName.getBytes("GBK").length%18>0?productName.getBytes("GBK").length/18+1:productName.getBytes("GBK").length/18);
				numList.add(productCode.getBytes("GBK").length%14>0?productCode.getBytes("GBK").length/14+1:productCode.getBytes("GBK").length/14);
				numList.add(productForm.getBytes("GBK").length%10>0?productForm.getBytes("GBK").length/10+1:productForm.getBytes("GBK").length/10);
				numList.add(sCount.getBytes("GBK").length%8>0?sCount.getBytes("GBK").length/8+1:sCount.getBytes("GBK").length/8);
				numList.add(baseUnitName.getBytes("GBK").length%8>0?baseUnitName.getBytes("GBK").length/8+1:baseUnitName.getBytes("GBK").length/8);
				numList.add(sWareHouseName.getBytes("GBK").length%12>0?sWareHouseName.getBytes("GBK").length/12+1:sWareHouseName.getBytes("GBK").length/12);
				numList.add(sSaleRemark.getBytes("GBK").length%8>0?sSaleRemark.getBytes("GBK").length/8+1:sSaleRemark.getBytes("GBK").length/8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int NO_P=0,productName_P=0,productCode_P=0,productForm_P=0,sCount_P=0,baseUnitName_P=0,sWareHouseName_P=0,sSaleRemark_P=0;
			for (int m =1;m<= Collections.<Integer>max(numList);m++){
				String NO="", productName1="",productCode1="",productForm1="",sCount1="",baseUnitName1="",sWareHouseName1="",sSaleRemark1="";
				if (numList.get(0)<m)
				{

					NO="";
				}else{
					// Each *_P index marks where the next line of that cell starts.
					NO=StringUtil.subString((i+1)+"", NO_P, NO_P+StringUtil.printLenth(StringUtil.subString((i+1)+"", NO_P, NO_P+4),4));
					NO_P=NO_P+StringUtil.printLenth(StringUtil.subString((i+1)+"", NO_P, NO_P+4),4);
				}
				if (numList.get(1)<m)
				{
					productName1="";
				}else{
					productName1=StringUtil.subString(productName, productName_P, productName_P+StringUtil.printLenth(StringUtil.subString(productName, productName_P, productName_P+18),18));
					productName_P=productName_P+StringUtil.printLenth(StringUtil.subString(productName, productName_P, productName_P+18),18);
				}
				if (numList.get(2)<m)
				{

					productCode1="";
				}else{
					productCode1=StringUtil.subString(productCode, productCode_P, productCode_P+StringUtil.printLenth(StringUtil.subString(productCode, productCode_P, productCode_P+14),14));
					productCode_P=productCode_P+StringUtil.printLenth(StringUtil.subString(productCode, productCode_P, productCode_P+14),14);
				}
				if (numList.get(3)<m)
				{

					productForm1="";
				}else{
					productForm1=StringUtil.subString(productForm, productForm_P, productForm_P+StringUtil.printLenth(StringUtil.subString(productForm, productForm_P, productForm_P+10),10));
					productForm_P=productForm_P+StringUtil.printLenth(StringUtil.subString(productForm, productForm_P, productForm_P+10),10);
				}
				if (numList.get(4)<m)
				{

					sCount1="";
				}else if (numList.get(4)==m){
					sCount1=sCount.substring((m-1)*8);
				}else{
					sCount1=sCount.substring((m-1)*8,(m)*8);
				}
				if (numList.get(5)<m)
				{

					baseUnitName1="";
				}else {
					baseUnitName1=StringUtil.subString(baseUnitName, baseUnitName_P, baseUnitName_P+StringUtil.printLenth(StringUtil.subString(baseUnitName, baseUnitName_P, baseUnitName_P+8),8));
					baseUnitName_P=baseUnitName_P+StringUtil.printLenth(StringUtil.subString(baseUnitName, baseUnitName_P, baseUnitName_P+8),8);
				}
				if (numList.get(6)<m)
				{

					sWareHouseName1="";
				}else {
					sWareHouseName1=StringUtil.subString(sWareHouseName, sWareHouseName_P, sWareHouseName_P+StringUtil.printLenth(StringUtil.subString(sWareHouseName, sWareHouseName_P, sWareHouseName_P+12),12));
					sWareHouseName_P=sWareHouseName_P+StringUtil.printLenth(StringUtil.subString(sWareHouseName, sWareHouseName_P, sWareHouseName_P+12),12);
				}
				if (numList.get(7)<m)
				{

					sSaleRemark1="";
				}else {
					sSaleRemark1=StringUtil.subString(sSaleRemark, sSaleRemark_P, sSaleRemark_P+StringUtil.printLenth(StringUtil.subString(sSaleRemark, sSaleRemark_P, sSaleRemark_P+8),8));
					sSaleRemark_P=sSaleRemark_P+StringUtil.printLenth(StringUtil.subString(sSaleRemark, sSaleRemark_P, sSaleRemark_P+8),8);
				}
				boolean flag=false;
				// On the first line of a row every cell except number and name passes true to
				// formatPrintStrTo.
				if (m==1)
				{
					flag=true;}
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"│"+StringUtil.formatPrintStrTo(NO, 4, false)+StringUtil.formatPrintStrTo(productName1, 18, false)+
						StringUtil.formatPrintStrTo(productCode1, 14, flag)+StringUtil.formatPrintStrTo(productForm1, 10, flag)+StringUtil.formatPrintStrTo(sCount1, 8, flag)+StringUtil.formatPrintStrTo(baseUnitName1, 8, flag)+
						StringUtil.formatPrintStrTo(sWareHouseName1, 12, flag)+StringUtil.formatPrintStrTo(sSaleRemark1, 8, flag)+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
			}
			// A separator goes between rows but not after the last one; the closing border
			// follows.
			if (i!=listData.size()-1)
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"├──┼─────────┼───────┼─────┼────┼────┼──────┼────┤"+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);

		}

		printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"└──┴─────────┴───────┴─────┴────┴────┴──────┴────┘"+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);

	}


	/**
	 * Order table for the 881 sheet with number, name, code, price, quantity and amount columns of
	 * 4, 32, 18, 10, 8 and 10 bytes. Rows come from the static listData.
	 */
	public void printA4EnglishSaleOrderTab(List<Map<String, Object>> saleOrder){

		//先打印线条

		String lineZero = "\u250c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510\n";

		printDataBusiness.send(StringUtil.formatPrintStr(" ",0 + 4) + lineZero, PrintDataBusiness.BYTE_COMMANDS[17]);

		//是否连着打印前面的内容
		boolean isFirst = true;

		List<Integer>  lineNumInt = new ArrayList<Integer>();

		//第一列
		try {

			lineNumInt.add("No.".getBytes("GBK").length % 4 > 0 ? ("No.".getBytes("GBK").length / 4 + 1 ) :
                                                            ("No.".getBytes("GBK").length / 4));

			//第二列
			lineNumInt.add("Product Name".getBytes("GBK").length % 32 > 0 ?
					("Product Name".getBytes("GBK").length / 32 + 1):
					("Product Name".getBytes("GBK").length / 32));

			//第三列
			lineNumInt.add("Product Code".getBytes("GBK").length % 18 > 0 ?
					("Product Code".getBytes("GBK").length / 18 + 1):
					("Product Code".getBytes("GBK").length / 18));

			//第四列
			lineNumInt.add("Price(＄)".getBytes("GBK").length % 10 > 0 ?
					( "Price(＄)".getBytes("GBK").length / 10 + 1):
					( "Price(＄)".getBytes("GBK").length / 10));

			//第五列
			lineNumInt.add("Qty".getBytes("GBK").length % 8 > 0 ?
					( "Qty".getBytes("GBK").length / 8 + 1):
					( "Qty".getBytes("GBK").length / 8));

			//第六列
			lineNumInt.add("Amount(＄)".getBytes("GBK").length % 10 > 0 ?
					( "Amount(＄)".getBytes("GBK").length / 10 + 1):
					( "Amount(＄)".getBytes("GBK").length / 10));

		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}

		for(int g=1;g<=(Integer) Collections.max(lineNumInt);g++){
			/**
			 * 第一列
			 */
			String FormatStr = "";
			if(lineNumInt.get(0) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(0) == g){
					FormatStr = "No.".substring((g-1)*2);
				}else{
					FormatStr = "No.".substring((g-1)*2,g*2);
				}
			}
			//第一列参数
			int FormatInt1 = 4;
			//第一列内容
			String str1 = FormatStr;

			/**
			 * 第二列
			 */
			FormatStr = "";
			if(lineNumInt.get(1) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(1) == g){
					FormatStr = "Product Name".substring((g-1)*16);
				}else{
					FormatStr = "Product Name".substring((g-1)*16,g*16);
				}
			}

			//第二列参数
			int FormatInt2 = 32;
			//第二列内容
			String str2 = FormatStr;

			/**
			 * 第三列
			 */
			FormatStr = "";
			if(lineNumInt.get(2) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(2) == g){
					FormatStr = "Product Code".substring((g-1)*9);
				}else{
					FormatStr = "Product Code".substring((g-1)*9,g*9);
				}
			}
			//第三列参数
			int FormatInt3 = 18;
			//第三列内容
			String str3 = FormatStr;

			/**
			 * 第四列
			 */

			FormatStr = "";
			if(lineNumInt.get(3) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(3) == g){
					FormatStr = "Price(＄)".substring((g-1)*5);
				}else{
					FormatStr = "Price(＄)".substring((g-1)*5,g*5);
				}
			}
			//第四列参数
			int FormatInt4 = 10;
			//第四列内容
			String str4 = FormatStr;
			/**
			 * 第五列
			 */
			FormatStr = "";
			if(lineNumInt.get(4) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(4) == g){
					FormatStr = "Qty".substring((g-1)*4);
				}else{
					FormatStr = "Qty".substring((g-1)*4,g*4);
				}
			}
			//第五列参数
			int FormatInt5 = 8;
			//第五列内容
			String str5 = FormatStr;
			/**
			 * 第六列
			 */
			FormatStr = "";
			if(lineNumInt.get(5) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(5) == g){
					FormatStr = "Amount(＄)".substring((g-1)*5);
				}else{
					FormatStr = "Amount(＄)".substring((g-1)*5,g*5);
				}
			}
			//第六列参数
			int FormatInt6 = 10;
			//第六列内容
			String str6 = FormatStr;
			printDataBusiness.send(
                                    //空格
                                   StringUtil.formatPrintStr(" ",0 + 4)
                                    //起始"│"，前四格
                                   +"│"
                                    //第一列参数
                                   +StringUtil.formatPrintStrTo(str1,FormatInt1,true )
                                    //第二列参数
                                   +StringUtil.formatPrintStrTo(str2,FormatInt2,true)
                                    //第三列参数
                                   +StringUtil.formatPrintStrTo(str3,FormatInt3,true)
                                    //第四列参数
                                   +StringUtil.formatPrintStrTo(str4,FormatInt4,true)
                                    //第五列参数
                                   +StringUtil.formatPrintStrTo(str5,FormatInt5,true)
                                    //第六列参数
                                   +StringUtil.formatPrintStrTo(str6,FormatInt6,true)
                                    //最后打印完的换行
                                   +"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
		}

		String str11 = "\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n";

		printDataBusiness.send(StringUtil.formatPrintStr(" ",4) + str11, PrintDataBusiness.BYTE_COMMANDS[17]);

		for(int index = 0; index < listData.size(); index++) {
			Map<String, Object> tmpData = listData.get(index);

			//输出商品名称
			String ProductCode = tmpData.get("ProductName").toString();
			// The variable names are shifted: ProductCode holds the product name, BarCode the
			// product code, and productCode the bar code.
			String BarCode = tmpData.get("ProductCode").toString();
			String ProductRemark = tmpData.get("SaleRemark").toString();

			//输出商品条码
			String productCode = tmpData.get("BarCode").toString();

			String warehouseName = BusiUtil.getValueFromMap(tmpData, "WarehouseName");

			// A non-empty bar code is put in brackets before the name.
			if (StringUtil.isStringNotEmpty(productCode)) //如果条码不为空，则显示条码
				ProductCode = "【"+ productCode + "】" + ProductCode;

			String price = StringUtil.parseMoneyEdit(tmpData.get("SalePrice").toString(),BaseActivity.MoneyDecimalDigits);

			String saleCount = tmpData.get("SaleCount").toString();

			if("1".equals(BusiUtil.getValueFromMap(tmpData, "IsDecimal")))
				saleCount = StringUtil.doubleToStringForCount(StringUtil.strToDouble(saleCount),UserLoginInfo.getInstances().getCountDecimalDigits());

			String calUnitName = "";
			if (tmpData.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(tmpData, "ProductUnitName")))
                calUnitName = tmpData.get("ProductUnitName").toString();
			else if (tmpData.containsKey("UnitName"))
                calUnitName = tmpData.get("UnitName").toString();

			String sAmt = StringUtil.parseMoneyEdit(tmpData.get("SaleAmt").toString(),BaseActivity.MoneyDecimalDigits);


			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			List<Integer>  sLineNumInt = new ArrayList<Integer>();

			//商品编号sBillNo
			String sBillNo = "" + (index + 1);


			//第一列
			try {
				// Line counts per cell. Number, name and code wrap through printLenth; price,
				// quantity and amount are cut every 10, 8 and 10 characters.
				sLineNumInt.add(sBillNo.getBytes("GBK").length % 4 > 0 ? ( sBillNo.getBytes("GBK").length / 4 + 1 ) :
						( sBillNo.getBytes("GBK").length / 4));

				//第二列
				sLineNumInt.add(ProductCode.getBytes("GBK").length % 32 > 0 ?
						(ProductCode.getBytes("GBK").length / 32 + 1):
						(ProductCode.getBytes("GBK").length / 32));

				//第三列
				sLineNumInt.add(BarCode.getBytes("GBK").length % 18 > 0 ?
						(BarCode.getBytes("GBK").length / 18 + 1):
						(BarCode.getBytes("GBK").length / 18));

				//第四列
				sLineNumInt.add( price.getBytes("GBK").length % 10 > 0 ?
						( price.getBytes("GBK").length / 10 + 1):
						( price.getBytes("GBK").length / 10));

				//第五列
				sLineNumInt.add(saleCount.getBytes("GBK").length % 8 > 0 ?
						( saleCount.getBytes("GBK").length / 8 + 1):
						( saleCount.getBytes("GBK").length / 8));

				//第六列
				sLineNumInt.add(sAmt.getBytes("GBK").length % 10 > 0 ?
						( sAmt.getBytes("GBK").length / 10 + 1):
						( sAmt.getBytes("GBK").length / 10));

			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}

			/**
			 * 第一列
			 */
			//记录下标
			int tmpIndex1 = 0;
			//第一列内容
			String Str1 = "";
			//第一列参数
			int FormatInt1 = 4;

			/**
			 * 第二列
			 */
			//第二列内容
			String Str2 = "";
			//第二列的记录下标
			int tmpIndex2 = 0;
			//第二列参数
			int FormatInt2 = 32;

			/**
			 * 第三列
			 */
			//第三列内容
			String Str3 = "";
			//第三列的记录下标
			int tmpIndex3 = 0;
			//第三列参数
			int FormatInt3 = 18;

			for(int g=1;g<=(Integer) Collections.max(sLineNumInt);g++){
				if(sLineNumInt.get(0) < g){
					Str1 = "";
				}else{
					Str1 = StringUtil.subString(sBillNo,tmpIndex1,tmpIndex1+StringUtil.printLenth(StringUtil.subString(sBillNo,tmpIndex1,tmpIndex1+FormatInt1),FormatInt1));
					tmpIndex1 += StringUtil.printLenth(StringUtil.subString(sBillNo,tmpIndex1,tmpIndex1+FormatInt1),FormatInt1);
				}

				/**
				 * 第二列
				 */

				if(sLineNumInt.get(1) < g){
					Str2 = "";
				}else{
					Str2 = StringUtil.subString(ProductCode,tmpIndex2,tmpIndex2+StringUtil.printLenth(StringUtil.subString(ProductCode,tmpIndex2,tmpIndex2+FormatInt2),FormatInt2));
					tmpIndex2 += StringUtil.printLenth(StringUtil.subString(ProductCode,tmpIndex2,tmpIndex2+FormatInt2),FormatInt2);
				}

				/**
				 * 第三列
				 */

				if(sLineNumInt.get(2) < g){
					Str3 = "";
				}else{
					Str3 = StringUtil.subString(BarCode,tmpIndex3,tmpIndex3+StringUtil.printLenth(StringUtil.subString(BarCode,tmpIndex3,tmpIndex3+FormatInt3),FormatInt3));
					tmpIndex3 += StringUtil.printLenth(StringUtil.subString(BarCode,tmpIndex3,tmpIndex3+FormatInt3),FormatInt3);
				}

				/**
				 * 第四列
				 */
				//第四列内容
				String Str4 = "";
				//第四列参数
				int FormatInt4 = 10;

				if(sLineNumInt.get(3) < g){
					Str4 = "";
				}else{
					if(sLineNumInt.get(3) == g){
						Str4 = price.substring((g-1)*10);
					}else{
						Str4 = price.substring((g-1)*10,g*10);
					}
				}

				/**
				 * 第五列
				 */
				//第五列内容
				String Str5 = "";
				//第五列参数
				int FormatInt5 = 8;

				if(sLineNumInt.get(4) < g){
					Str5 = "";
				}else{
					if(sLineNumInt.get(4) == g){
						Str5 = saleCount.substring((g-1)*8);
					}else{
						Str5 = saleCount.substring((g-1)*8,g*8);
					}
				}

				/**
				 * 第六列
				 */
				//第六列内容
				String Str6 = "";
				//第六列参数
				int FormatInt6 = 10;

				if(sLineNumInt.get(5) < g){
					Str6 = "";
				}else{
					if(sLineNumInt.get(5) == g){
						Str6 = sAmt.substring((g-1)*10);
					}else{
						Str6 = sAmt.substring((g-1)*10,g*10);
					}
				}


				//设置不为第一行
				if(g == 1){
					// The name cell always passes false; the other cells pass true only on a row's
					// first line.
					isFirst = true;
				}else{
					isFirst = false;
				}
				printDataBusiness.send(
                                        //空格
                                                StringUtil.formatPrintStr(" ",0 + 4)
                                                //起始"│"，前四格
                                               +"│"
                                                //第一列参数
                                               +StringUtil.formatPrintStrTo(Str1,FormatInt1,isFirst)
                                                //第二列参数
                                               +StringUtil.formatPrintStrTo(Str2,FormatInt2,false)
                                                //第三列参数
                                               +StringUtil.formatPrintStrTo(Str3,FormatInt3,isFirst)
                                                //第四列参数
                                               +StringUtil.formatPrintStrTo(Str4,FormatInt4,isFirst)
                                                //第五列参数
                                               +StringUtil.formatPrintStrTo(Str5,FormatInt5,isFirst)
                                                //第六列参数
                                               +StringUtil.formatPrintStrTo(Str6,FormatInt6,isFirst)
                                                //最后打印完的换行
                                               +"\n" , PrintDataBusiness.BYTE_COMMANDS[17]);

			}


			// Separator between rows, none after the last; the closing border follows the loop.
			if(index != listData.size()-1)
			{
				String str11_yj = "\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n";
				printDataBusiness.send(StringUtil.formatPrintStr(" ",4) + str11_yj, PrintDataBusiness.BYTE_COMMANDS[17]);
			}

		}

		String str11_xj = "\u2514\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518\n";
		printDataBusiness.send(StringUtil.formatPrintStr(" ",4) + str11_xj, PrintDataBusiness.BYTE_COMMANDS[17]);
	}

	/**
	 * 按列宽分行打印各列文本
	 */
	public void printA4Lab(List<String> list){
		// Lays out the list entries side by side in equal columns of 104/n − 2 GBK bytes, each
		// followed by 2 spaces. Every entry wraps through printLenth, and the row takes as many
		// lines as its longest entry.
		List<Integer> lineNumInt = new ArrayList<>();
		List<Integer> tmpIndex = new ArrayList<>();
		List<String> Str = new ArrayList<>();
		// Integer division, so 2 entries get 104/2 − 2 = 50 bytes each and 3 entries get 34 − 2 =
		// 32.
		int FormatInt = 104/list.size() - 2;
		String tmpData;
		try {
			for(int in = 0; in < list.size();in ++ ){
				lineNumInt.add(list.get(in).getBytes("GBK").length % FormatInt > 0 ?
                                    ( list.get(in).getBytes("GBK").length / FormatInt + 1 ) :
									( list.get(in).getBytes("GBK").length / FormatInt));
				//记录下标
				tmpIndex.add(0);
				//各列内容
				tmpData = "";
				Str.add(tmpData);
			}
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}



		for(int g=1;g<=(Integer) Collections.max(lineNumInt);g++){
			// Each printed line starts with printTab, and every cell is sent with
			// BYTE_COMMANDS[17].
			printDataBusiness.printTab();
			for(int in = 0; in < list.size();in ++ ){
				if(lineNumInt.get(in) < g){
					Str.set(in,"");
				}else{
					Str.set(in,StringUtil.subString(list.get(in),tmpIndex.get(in),tmpIndex.get(in)+StringUtil.printLenth(StringUtil.subString(list.get(in),tmpIndex.get(in),tmpIndex.get(in)+FormatInt),FormatInt)));
					tmpIndex.set(in,tmpIndex.get(in) + StringUtil.printLenth(StringUtil.subString(list.get(in),tmpIndex.get(in),tmpIndex.get(in)+FormatInt),FormatInt));
				}
				printDataBusiness.send(
						StringUtil.formatPrintStr(Str.get(in), FormatInt)+ StringUtil.formatPrintStr(" ", 2), PrintDataBusiness.BYTE_COMMANDS[17]);
			}
			printDataBusiness.send("\n");
		}
	}



	/**
	 * Sticky subscription: registering in onCreate delivers the last posted PrintEvent at once,
	 * and any later event replaces billData on the posting thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void receivePrintData(PrintEvent event) {
		billData = event.getBillDetail();
	}
}
