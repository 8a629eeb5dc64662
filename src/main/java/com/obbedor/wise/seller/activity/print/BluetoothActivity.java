/*
 * Lists the bonded Bluetooth devices, then either returns the tapped device as the default or
 * prints to it. onCreate loads the list straight away, or asks for Bluetooth to be turned on and
 * reloads in onActivityResult. In print mode a tap takes one of three paths: labels from
 * BUNDLE_LABEL_PRINT, a hand-off to the print-now screen, or a bill. The bill comes from PrintData
 * or the sticky PrintEvent, with rows from the preview screens' static lists. print runs the job
 * on a background thread once connect has picked the PT SDK, the AM SDK or PrintDataBusiness's
 * address-based connection, chosen by the device name.
 */
package com.obbedor.wise.seller.activity.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.BluetoothBusiness;
import com.obbedor.wise.seller.business.PrintDataBusiness;
import com.obbedor.wise.seller.labelprint.LabelPrintModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙打印：列出已配对的蓝牙设备。
 * IsSelectDevice 为 true 时，选中的设备以 DefaultDeviceIp、DefaultDeviceName 和结果码 1 返回；
 * 否则用选中的设备打印传入的单据（PrintData，为空时取粘性 PrintEvent）或 BUNDLE_LABEL_PRINT 中的标签。
 * 销售单、销售订单、网店订单（及模板预览的商品单据）交给立即打印界面按其格式打印，其余单据在此逐行打印。
 */
public class BluetoothActivity extends BaseActivity {

	// 打印数据中逐行打印的键：单头、单尾
	private static final String[] HEAD_KEYS = {"ClientName", "Name", "SupplierName", "BusiTypeStr", "SaleType",
			"WarehouseName", "OutWarehouseName", "InWarehouseName", "IOWarehouseName", "BranchName",
			"OperateUserName", "BusiNo", "RelatedNo", "OrderDate", "BusiDate"};
	/**
	 * These keys print in this order after the detail rows. printField skips empty values, and
	 * IONCount is skipped unless printType is 666.
	 */
	private static final String[] TAIL_KEYS = {"AllCount", "IONCount", "AllAmt", "WoTotalAmt", "DiscountRate",
			"TaxAmt", "OtherFee", "RedPacket", "FractionAmt", "ShouldPayAmt", "DeductAmt", "OderAmt", "RealPayAmt",
			"CurAmt", "FavAmt", "HX", "YSYF", "AccountName", "AllDebt", "PayType", "Remark", "SendDate", "SendLink",
			"SendTel", "SendAddress", "LogisticsCompany", "LogisticsCode", "wl_company", "wl_no", "wl_fee",
			"wl_account"};
	// 值本身不带标签的键
	private static final Map<String, String> LABELS = new HashMap<String, String>();

	static {
		LABELS.put("OperateUserName", "经手人");
		LABELS.put("AllCount", "合计数量");
		LABELS.put("IONCount", "未出库数量");
		LABELS.put("AllAmt", "合计金额");
		LABELS.put("WoTotalAmt", "核销金额");
		LABELS.put("RedPacket", "红包抵扣");
		LABELS.put("FractionAmt", "抹零");
		LABELS.put("SendDate", "送货日期");
		LABELS.put("SendLink", "客户联系人");
		LABELS.put("SendTel", "联系电话");
		LABELS.put("SendAddress", "送货地址");
		LABELS.put("LogisticsCompany", "物流公司");
		LABELS.put("LogisticsCode", "物流单号");
	}

	private BluetoothBusiness bluetoothBusiness = null;
	private PrintDataBusiness printDataBusiness = null;
	/**
	 * Runs parallel to deviceAdapter: row i of the list view is devices[i]. Both are cleared and
	 * filled together in loadPairedDevices.
	 */
	private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private ArrayAdapter<String> deviceAdapter = null;
	/**
	 * True when the caller only wants a default device chosen; nothing is printed in that mode.
	 */
	private boolean isSelectDevice = false;
	/**
	 * The caller's Type extra. It decides the print-now hand-off, which preview list supplies the
	 * rows, and the 666 layout with its not-yet-out counts.
	 */
	private String printType = "";
	/**
	 * Guards against a second tap starting another print. It is set by the tap and reset inside
	 * runOnUiThread, so it is only touched on the UI thread.
	 */
	private boolean isPrinting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_device_list);

		isSelectDevice = getIntent().getBooleanExtra("IsSelectDevice", false);
		printType = BusiUtil.getValueFromIntent(getIntent(), "Type");
		bluetoothBusiness = new BluetoothBusiness(this);
		printDataBusiness = new PrintDataBusiness(this);

		TitleBarView titleBar = findViewById(R.id.titleBar);
		titleBar.setTitle(isSelectDevice ? "选择默认打印设备" : "选择蓝牙打印机");

		ListView deviceList = findViewById(R.id.lv_devices);
		deviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		deviceList.setAdapter(deviceAdapter);
		// The lookup by position relies on devices and the adapter rows being in the same order.
		deviceList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
				onDeviceSelected(devices.get(position)));

		// When Bluetooth is off, openBluetooth asks for it to be turned on. The list is then
		// loaded from onActivityResult under REQUEST_OPEN_BLUETOOTH.
		if (bluetoothBusiness.isOpen())
			loadPairedDevices();
		else
			bluetoothBusiness.openBluetooth(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BluetoothBusiness.REQUEST_OPEN_BLUETOOTH) {
			// Any result other than RESULT_OK closes the screen, since there would be no device to
			// list.
			if (resultCode == RESULT_OK)
				loadPairedDevices();
			else
				finish();
		}
	}

	/**
	 * 已配对设备，默认设备后标“(默认)”
	 */
	private void loadPairedDevices() {
		// Both lists are cleared first so that a reload does not duplicate entries.
		devices.clear();
		deviceAdapter.clear();
		String defaultIp = BusiUtil.getValueFromIntent(getIntent(), "DefaultDeviceIp");
		// getDefaultAdapter returns null on hardware without Bluetooth; the list then stays empty
		// and tv_empty is shown.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.getBondedDevices() != null)
			devices.addAll(adapter.getBondedDevices());
		for (BluetoothDevice device : devices) {
			String name = StringUtil.replaceNullStr(device.getName());
			// Each row shows the name, then (默认) when the address equals the DefaultDeviceIp
			// extra, and the address on a second line.
			deviceAdapter.add(name + (device.getAddress().equals(defaultIp) ? "(默认)" : "") + "\n" + device.getAddress());
		}
		findViewById(R.id.tv_empty).setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void onDeviceSelected(BluetoothDevice device) {
		String deviceName = StringUtil.replaceNullStr(device.getName());
		// Choosing a default returns result code 1, not RESULT_OK, so callers must test for 1.
		if (isSelectDevice) {
			Intent data = new Intent();
			data.putExtra("DefaultDeviceIp", device.getAddress());
			data.putExtra("DefaultDeviceName", deviceName);
			setResult(1, data);
			finish();
		} else if (getIntent().hasExtra("BUNDLE_LABEL_PRINT")) {
			// Labels come first: when BUNDLE_LABEL_PRINT is present, PrintData is never read.
			print(device, () -> printLabels(deviceName));
		} else if (isFormattedByPrintNow()) {
			Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
			// All of the caller's extras are copied across, and the address and name are added so
			// the print-now screen can connect on its own.
			intent.putExtras(getIntent());
			intent.putExtra("PrintIP", device.getAddress());
			intent.putExtra("DeviceName", deviceName);
			startActivity(intent);
			finish();
		} else {
			// Rows are read before any conversion because they come from the raw bill's DetailList
			// or TranDetails array, which the converted object no longer contains.
			JSONObject data = loadPrintData();
			List<Map<String, Object>> rows = loadRows(data);
			// A bill with a detail array but no BusiName is a raw out or transfer bill and is
			// mapped to the printable keys. A bill that already has BusiName prints as it is.
			if ((data.has("DetailList") || data.has("TranDetails")) && !data.has("BusiName"))
				data = fromRawBill(data);
			// Copied into a final local so that the lambda can capture it.
			final JSONObject bill = data;
			print(device, () -> printBill(bill, rows));
		}
	}

	/**
	 * 销售单、销售订单、网店订单的单据数据，以及模板预览的商品单据，由立即打印界面排版
	 */
	private boolean isFormattedByPrintNow() {
		if ("1".equals(printType) || "9".equals(printType) || "13".equals(printType))
			return true;
		return getIntent().getBooleanExtra("IsModel", false)
				&& ("2".equals(printType) || "3".equals(printType) || "4".equals(printType) || "10".equals(printType));
	}

	/**
	 * 在后台线程连接设备并打印，完成后关闭界面；连接失败时提示
	 */
	private void print(BluetoothDevice device, Runnable job) {
		// A tap while a print is running is ignored, not queued.
		if (isPrinting)
			return;
		isPrinting = true;
		findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
		// Connecting and sending block, so they run off the UI thread; the UI changes come back
		// through runOnUiThread.
		new Thread(() -> {
			boolean connected = connect(device);
			if (connected) {
				job.run();
				// Both calls are made only after a successful connect. On failure nothing is sent
				// and no disconnect is made.
				printDataBusiness.sendPrintEnd(1);
				printDataBusiness.disconnect();
			}
			runOnUiThread(() -> {
				// The flag is reset on both outcomes, so after a failed connect the user can tap a
				// device again.
				isPrinting = false;
				findViewById(R.id.tv_tips).setVisibility(View.GONE);
				if (connected) {
					AndroidUtil.showToast("打印完成");
					finish();
				} else {
					alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备");
				}
			});
		}).start();
	}

	private boolean connect(BluetoothDevice device) {
		String deviceName = StringUtil.replaceNullStr(device.getName());
		// The name is set before connecting on every path, including the two SDK paths.
		printDataBusiness.setDeviceName(deviceName);
		// The name decides the path; only a name that matches neither BusiUtil check uses the
		// address-based connect.
		if (BusiUtil.isPTSDKPrint(deviceName)) {
			JCPrinter.openPrinter(deviceName);
			return JCPrinter.isPrinterConnected();
		} else if (BusiUtil.isAMSDKPrint(deviceName)) {
			if (!connectedTo(deviceName)) {
				// PrinterKit 在自己的线程里连接，这里最多等 10 秒
				PrinterKit.connect(deviceName);
				// 100 polls of 100 ms give the 10-second limit. The loop stops early once
				// connectedTo is true, and after a timeout the final check decides the result.
				for (int i = 0; i < 100 && !connectedTo(deviceName); i++)
					SystemClock.sleep(100);
			}
			return connectedTo(deviceName);
		}
		return printDataBusiness.connect(device.getAddress());
	}

	/** 打印机 SDK 已连着这台设备（连着别的同类打印机不算） */
	private static boolean connectedTo(String deviceName) {
		return PrinterInfo.isConnect() && deviceName.equals(PrinterInfo.getName());
	}

	/**
	 * PrintData 为 JSON 文本；为空时单据在粘性 PrintEvent 中
	 */
	private JSONObject loadPrintData() {
		String text = BusiUtil.getValueFromIntent(getIntent(), "PrintData");
		// Text that fails to parse falls through to the sticky event, the same as empty text does.
		if (StringUtil.isStringNotEmpty(text)) {
			try {
				return new JSONObject(text);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The sticky event is read but not removed.
		PrintEvent event = EventBus.getDefault().getStickyEvent(PrintEvent.class);
		if (event != null && event.getBillDetail() != null)
			return event.getBillDetail();
		// With neither source available, an empty object is used and the print goes ahead with
		// empty fields.
		return new JSONObject();
	}

	/**
	 * 明细行：模板预览取其示例行，单据预览取其显示的行，原始单据取其明细数组
	 */
	private List<Map<String, Object>> loadRows(JSONObject data) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		boolean isModel = getIntent().getBooleanExtra("IsModel", false);
		// IsModel chooses between the static lists of the template preview and those of the bill
		// preview, and reads whatever those screens last stored.
		List<Map<String, Object>> one = isModel ? PrintPreviewModelActivity.listData : PrintPreviewActivity.listData;
		List<Map<String, Object>> two = isModel ? PrintPreviewModelActivity.listDataTwo : PrintPreviewActivity.listDataTwo;
		// TranDetails is used when both arrays exist. A transfer bill carries TranDetails, while
		// an out bill carries DetailList.
		JSONArray details = data.optJSONArray(data.has("TranDetails") ? "TranDetails" : "DetailList");
		if (details != null) {
			for (int i = 0; i < details.length(); i++) {
				JSONObject item = details.optJSONObject(i);
				Map<String, Object> row = new HashMap<String, Object>();
				Iterator<String> keys = item.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					row.put(key, item.opt(key));
				}
				rows.add(row);
			}
		} else if (("7".equals(printType) || "8".equals(printType)) && !isModel) {
			// Reached for types 7 and 8 outside template preview, which take only the second list.
			if (two != null)
				rows.addAll(two);
		} else {
			if (one != null)
				rows.addAll(one);
			// Type 11 appends the second list after the first; every other type uses the first
			// list alone.
			if ("11".equals(printType) && two != null)
				rows.addAll(two);
		}
		return rows;
	}

	/**
	 * 原始出库单、待出库单、调拨单（A4 预览传来的）转成逐行打印的键
	 */
	private JSONObject fromRawBill(JSONObject bill) {
		JSONObject data = new JSONObject();
		// A TranDetails array marks a transfer bill, which reads Tran-prefixed keys; out bills
		// read IO-prefixed keys instead.
		boolean isTransfer = bill.has("TranDetails");
		try {
			data.put("Header", BusiUtil.getValueFromIntent(getIntent(), "header"));
			data.put("Footer", BusiUtil.getValueFromIntent(getIntent(), "footer"));
			// With printType 666, an out bill is titled 待出库单.
			data.put("BusiName", isTransfer ? "调拨单" : ("666".equals(printType) ? "待出库单" : "出库单"));
			// Name is added only when CRName has a value, so otherwise no customer line is
			// printed.
			if (StringUtil.isStringNotEmpty(BusiUtil.getValue(bill, "CRName")))
				data.put("Name", "客户：" + BusiUtil.getValue(bill, "CRName"));
			data.put("BusiNo", "单号：" + BusiUtil.getValue(bill, isTransfer ? "TranNo" : "IONo"));
			data.put("BusiDate", "日期：" + BusiUtil.getValue(bill, isTransfer ? "TranDate" : "BusiDate"));
			data.put("OutWarehouseName", "出库仓库：" + BusiUtil.getValue(bill, isTransfer ? "OutWarehouseName" : "WarehouseName"));
			if (isTransfer)
				data.put("InWarehouseName", "入库仓库：" + BusiUtil.getValue(bill, "InWarehouseName"));
			// Stored without a label; printField adds 经手人 from LABELS because the value has no
			// colon.
			data.put("OperateUserName", BusiUtil.getValue(bill, isTransfer ? "TranUserName" : "IOUserName"));
			data.put("Remark", "备注：" + BusiUtil.getValue(bill, isTransfer ? "TranRemark" : "IORemark"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 每行字数：58 毫米 32，80 毫米 48，A4 96
	 */
	private int lineWidth() {
		// PrintSize defaults to 58 when the extra is absent.
		int size = getIntent().getIntExtra("PrintSize", 58);
		if (size == 58)
			return 32;
		// Both 80 and 808 give 48, and any other value gives 96; for example, 76 gives 96.
		return size == 80 || size == 808 ? 48 : 96;
	}

	private void printBill(JSONObject data, List<Map<String, Object>> rows) {
		int width = lineWidth();
		String header = BusiUtil.getValue(data, "Header");
		if (StringUtil.isStringNotEmpty(header)) {
			// The header may hold several lines separated by \n, and each line is centred to the
			// line width.
			for (String line : header.split("\n"))
				printDataBusiness.send(StringUtil.formatPrintStrToCenter(line, width, false) + "\n");
		}
		printDataBusiness.send(StringUtil.formatPrintStrToCenter(BusiUtil.getValue(data, "BusiName"), width, false) + "\n");
		printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", width));
		for (String key : HEAD_KEYS)
			printField(data, key);
		printDataBusiness.send(StringUtil.formatRepeatedPrintStr("-", width));
		// Rows use three columns of width / 3, so widths 32, 48 and 96 give columns of 10, 16 and
		// 32. Price and count take one column each, and the amount follows.
		int column = width / 3;
		for (Map<String, Object> row : rows) {
			// Rows with ProductName print as product lines and rows with busino as write-off
			// lines; any other row prints nothing.
			if (row.containsKey("ProductName")) {
				String name = BusiUtil.getValueFromMap(row, "ProductName");
				String form = BusiUtil.getValueFromMap(row, "ProductForm");
				// The form is appended unless the bill sets PrintProductForm to false; a missing
				// flag counts as true.
				if (StringUtil.isStringNotEmpty(form) && data.optBoolean("PrintProductForm", true))
					name += "/" + form;
				printDataBusiness.send(name + "\n");
				// first takes the first non-empty key, so one layout serves sale, purchase,
				// return, out and transfer rows.
				String unit = first(row, "ProductUnitName", "UnitName");
				String line = StringUtil.formatPrintStr(first(row, "SalePrice", "BuyPrice", "ReturnPrice"), column)
						+ StringUtil.formatPrintStr(first(row, "SaleCount", "BuyCount", "ReturnCount", "IOCount", "TranCount") + unit, column)
						+ first(row, "SaleAmt", "BuyAmt", "ReturnAmt");
				if ("666".equals(printType))
					line += "未出库:" + BusiUtil.getValueFromMap(row, "IONCount");
				printDataBusiness.send(line + "\n");
			} else if (row.containsKey("busino")) {
				// detailtype 不为 2 的是收付款核销的汇总行，已在 HX/YSYF 中
				if (row.containsKey("detailtype") && !"2".equals(BusiUtil.getValueFromMap(row, "detailtype")))
					continue;
				// The bill number takes two columns and its type fills the rest of the line.
				printDataBusiness.send(StringUtil.formatPrintStr(BusiUtil.getValueFromMap(row, "busino"), column * 2)
						+ BusiUtil.getValueFromMap(row, "busitypestr") + "\n");
				printDataBusiness.send(StringUtil.formatPrintStr("原单欠款:" + BusiUtil.getValueFromMap(row, "woamt"), column * 2)
						+ "本次核销:" + BusiUtil.getValueFromMap(row, "thiswoamt") + "\n");
			}
		}
		printDataBusiness.send(StringUtil.formatRepeatedPrintStr("-", width));
		for (String key : TAIL_KEYS) {
			// 未出库数量只属于待出库单
			if (!"IONCount".equals(key) || "666".equals(printType))
				printField(data, key);
		}
		String printTime = CommonUtil.getNowTimeStr();
		printDataBusiness.send("打印时间: " + printTime + "\n");
		String footer = BusiUtil.getValue(data, "Footer");
		if (StringUtil.isStringNotEmpty(footer)) {
			for (String line : footer.split("\n"))
				printDataBusiness.send(StringUtil.formatPrintStrToCenter(line, width, false) + "\n");
		}
		printDataBusiness.send(" \n \n \n");
		// A4 走纸到下一页，小票切纸
		printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[width == 96 ? 16 : 20]);
	}

	private void printField(JSONObject data, String key) {
		// The value is trimmed, and a blank value prints no line at all.
		String value = BusiUtil.getValue(data, key).trim();
		if (StringUtil.isStringEmpty(value))
			return;
		// A label is added only when the value has neither a full-width nor an ASCII colon. For
		// example, AllCount 12 prints as 合计数量：12, while 合计数量:12 prints unchanged.
		if (LABELS.containsKey(key) && !value.contains("：") && !value.contains(":"))
			value = LABELS.get(key) + "：" + value;
		printDataBusiness.send(value + "\n");
	}

	/**
	 * Returns the first key's value that has non-empty text, or an empty string when none does.
	 */
	private static String first(Map<String, Object> row, String... keys) {
		for (String key : keys) {
			String value = BusiUtil.getValueFromMap(row, key);
			if (StringUtil.isStringNotEmpty(value))
				return value;
		}
		return "";
	}

	/**
	 * 标签：按 labelPrintField（名称、规格、属性、售价）打印每个商品 PrintCount 张，条码按设置先打或后打，
	 * 每张后走到下一张标签
	 */
	@SuppressWarnings("unchecked")
	private void printLabels(String deviceName) {
		Bundle bundle = getIntent().getBundleExtra("BUNDLE_LABEL_PRINT");
		// This expects the BUNDLE_LABEL_PRINT extra, which onDeviceSelected checks for before
		// choosing this path.
		ArrayList<LabelPrintModel> models = (ArrayList<LabelPrintModel>) bundle.getSerializable("printModelArrayList");
		ArrayList<Boolean> flags = (ArrayList<Boolean>) bundle.getSerializable("labelPrintField");
		if (models == null)
			return;
		for (LabelPrintModel model : models) {
			String text = "";
			// Name, form and attribute are joined with / in that order, skipping empty parts; for
			// example, name A, form B and no attribute give A/B.
			if (flag(flags, 0))
				text = StringUtil.replaceNullStr(model.getProductName());
			if (flag(flags, 1) && StringUtil.isStringNotEmpty(model.getProductForm()))
				text += (text.isEmpty() ? "" : "/") + model.getProductForm();
			// ProductAttr is used when it is set; otherwise the five properties are joined.
			String attr = StringUtil.isStringNotEmpty(model.getProductAttr()) ? model.getProductAttr() : joinProperties(model);
			if (flag(flags, 2) && StringUtil.isStringNotEmpty(attr))
				text += (text.isEmpty() ? "" : "/") + attr;
			String barCode = StringUtil.replaceNullStr(model.getBarCodeStr());
			// A PrintCount of 0 or less still prints one label.
			for (int i = 0; i < Math.max(1, model.getPrintCount()); i++) {
				if (model.isPrintBarCodeFirst() && StringUtil.isStringNotEmpty(barCode))
					printDataBusiness.send(PrintUtil.getBarcodeCmd(barCode, deviceName), true);
				if (StringUtil.isStringNotEmpty(text))
					printDataBusiness.send(text + "\n");
				if (flag(flags, 3))
					printDataBusiness.send("￥" + StringUtil.replaceNullStr(model.getSalePrice())
							+ (StringUtil.isStringEmpty(model.getProductUnitName()) ? "" : "/" + model.getProductUnitName()) + "\n");
				if (!model.isPrintBarCodeFirst() && StringUtil.isStringNotEmpty(barCode))
					printDataBusiness.send(PrintUtil.getBarcodeCmd(barCode, deviceName), true);
				// The barcode text is sent on every label, after the barcode command.
				printDataBusiness.send(barCode + "\n");
				printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
			}
		}
	}

	private static boolean flag(List<Boolean> flags, int index) {
		// A missing list or index counts as enabled, so without labelPrintField every field
		// prints. Only a false or null entry turns a field off.
		return flags == null || flags.size() <= index || Boolean.TRUE.equals(flags.get(index));
	}

	private static String joinProperties(LabelPrintModel model) {
		// Non-empty properties are joined with commas; for example, red, an empty value and L give
		// red,L.
		String joined = "";
		for (String p : new String[]{model.getProductProperty1(), model.getProductProperty2(), model.getProductProperty3(),
				model.getProductProperty4(), model.getProductProperty5()}) {
			if (StringUtil.isStringNotEmpty(p))
				joined += (joined.isEmpty() ? "" : ",") + p;
		}
		return joined;
	}
}
