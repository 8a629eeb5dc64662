/*
 * End-to-end print tests. Each test starts a fresh Host with its stub server and a fresh Printer,
 * seeds server rows (print settings, account flags, config values), logs in and drives screens. It
 * then asserts on the bytes written to the fake Bluetooth socket, on screen descriptions, or on
 * rows the server stored. printFromPage skips the web page's own logic: it fetches a bill with
 * MessageSender and calls the JavaScript bridge's printData directly. The app then routes the bill
 * to a preview, a printer picker or immediate printing, depending on the seeded settings.
 */
package com.obbedor.wise.seller.activity.print;

import static com.obbedor.wise.seller.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.message.MessageSender;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.h5.JsImplSysClient;
import com.obbedor.wise.seller.h5.YYWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stub.host.Host;

/**
 * Jobs, each from the program's start (13800000001, type-1 home) against the
 * replacement server, checked at the printer (the bytes on the Bluetooth socket) or on the screen; then
 * the rules the print jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Printer.Socket.class)
public class PrintJobsTest {
	/**
	 * Settings rows are written under this user id. The saved-settings check in printSettings
	 * expects the app's own SavePrintSetting to land under the same id.
	 */
	private static final String USER = "u-0010";
	private Host host;
	private Printer printer;

	@Before
	public void start() throws Exception {
		// A new Host for every test; stop tears it down after each one, so no server rows carry
		// over.
		host = new Host();
		// The printer is made before any login, so Bluetooth is already on and the device paired
		// when an activity looks for printers. Its constructor also clears the static socket list
		// and busy flag left by an earlier test.
		printer = new Printer();
	}

	@After
	public void stop() {
		host.stop();
	}

	/** A print setting of the user kept by the server (BusiType "0": the default printer). */
	private void setting(String busiType, String... keyValues) throws Exception {
		// The varargs are read in pairs: ("PrintIP", MAC, "PrintName", NAME) adds two fields. An
		// odd count throws ArrayIndexOutOfBoundsException on the last key.
		JSONObject row = new JSONObject().put("UserId", USER).put("BusiType", busiType);
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		// The row has to exist before the app requests its settings, so callers insert it before
		// loginAs.
		host.server.store().insert("PrintSettings", null, row);
	}

	private void defaultPrinter() throws Exception {
		setting("0", "PrintIP", Printer.MAC, "PrintName", Printer.NAME);
	}

	/** Settings menu -> 打印设置. */
	private PrintSelectListViewActivity openPrintSettings(Activity main) {
		main.findViewById(R.id.main_sliding_menu_setting).performClick();
		// The screen is matched by simple class name and waited for, because the menu click starts
		// it asynchronously.
		Activity settings = host.runUntil(5000, a -> a.getClass().getSimpleName().equals("SettingActivity"));
		settings.findViewById(R.id.print).performClick();
		PrintSelectListViewActivity list = host.runUntil(5000, PrintSelectListViewActivity.class);
		// Both requests must have gone out before the list is used. The extra 500 ms lets their
		// replies fill the rows the tests read.
		host.runUntil(5000, a -> !host.server.requestsTo("online/Print/GetDefaultPrintDeviceByUserId").isEmpty()
				&& !host.server.requestsTo("online/Config/RealTimeIO").isEmpty());
		host.runFor(500);
		return list;
	}

	/**
	 * The home's 销售 quick menu opens the sale page; the page gets the bill from the server and hands it
	 * to the bridge's printData, as a bill page does.
	 */
	private void printFromPage(Activity main, String path, String idKey, String id, int type) throws Exception {
		// The tap is limited to the quick-menu area, so only the "销售" entry there is hit and no
		// other view with the same text.
		tap(main.findViewById(R.id.ll_main_quick_menu_area), "销售");
		H5WebActivity page = host.runUntil(5000, H5WebActivity.class);
		// the web engine reports the page bundle loaded; the page's printer set-up asks for the default printer
		WebView web = (WebView) YYWebView.getInstance(page).getChildAt(0);
		// Robolectric's WebView does not run the page bundle. onPageFinished is fired by hand with
		// the last loaded URL, which starts the page-ready path that asks the server for the
		// default printer.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		host.runUntil(5000, a -> !host.server.requestsTo("online/Print/GetDefaultPrintDeviceByUserId").isEmpty());
		host.runFor(500);
		// The request goes through the app's own MessageSender to the stub server. For example,
		// path "Sale/QuerySaleById" with idKey "SaleId" and id "s-p001" posts {"SaleId":"s-p001"}
		// to online/Sale/QuerySaleById.
		JSONObject reply = new MessageSender().sendMessage(page, new JSONObject().put(idKey, id), "online/" + path);
		// The reply is the failure message, so a missing bill shows up in the test report.
		assertTrue(reply.toString(), reply.getBoolean("IsSuccess"));
		JsImplSysClient sys = (JsImplSysClient) shadowOf(web).getJavascriptInterface("SysClientJs");
		// Only the Data object goes to the bridge, as a JSON string. The tests pass type 1 with
		// sale bills and type 2 with the sale return.
		sys.printData(reply.getJSONObject("Data").toString(), type);
	}

	/** Print settings -> 标签打印设置, once its settings came back. */
	private LabelPrintSettingActivity openLabelSettings() {
		// Logs in as the admin account and goes through the print settings list to the label
		// entry.
		openPrintSettings(host.loginAs("13800000001", "123456")).findViewById(R.id.ll_LabelPrint).performClick();
		LabelPrintSettingActivity settings = host.runUntil(5000, LabelPrintSettingActivity.class);
		// The label screen's checkboxes are filled from this reply, so tests must not touch them
		// before it arrives.
		host.runUntil(5000, a -> !host.server.requestsTo("online/Print/GetSettingByUserIdAndType").isEmpty());
		host.runFor(300);
		return settings;
	}

	private void pickPrinter() {
		BluetoothActivity picker = host.runUntil(5000, BluetoothActivity.class);
		// The Printer's device is the only one paired, so the first row is expected to be it.
		// Clicking it lets the waiting print job connect.
		shadowOf((ListView) picker.findViewById(R.id.lv_devices)).performItemClick(0);
	}

	private JSONObject storedSale(String id) {
		return host.server.store().find("Sales", "SaleId", id);
	}

	private static boolean has(byte[] bytes, String text) {
		// Matching is done on GBK bytes, the encoding the fake printer decodes. The text is
		// encoded the same way before indexOf searches the raw output.
		return Printer.indexOf(bytes, Printer.gbk(text), 0) >= 0;
	}

	// ---- the jobs ----

	@Test
	public void printSettings_listsBillTypesPicksDefaultPrinterAndSwitchesQuickPrint() throws Exception {
		// Admin account: every bill type it may print should be listed, plus label settings.
		PrintSelectListViewActivity list = openPrintSettings(host.loginAs("13800000001", "123456"));
		String screen = Host.describe(list);
		assertTrue(screen, screen.contains("销售单") && screen.contains("销售订单") && screen.contains("进货单") && screen.contains("标签打印设置"));
		// This bill type is expected to be left off the list for this account.
		assertFalse(screen, screen.contains("网店订单"));

		list.findViewById(R.id.select_default_device).performClick();
		BluetoothActivity picker = host.runUntil(5000, BluetoothActivity.class);
		assertTrue(Host.describe(picker).contains(Printer.NAME));
		// Picking the device should save it as the default printer (BusiType "0") and bring the
		// list back.
		shadowOf((ListView) picker.findViewById(R.id.lv_devices)).performItemClick(0);
		host.runUntil(5000, a -> !host.server.requestsTo("online/Print/SavePrintSetting").isEmpty());
		host.runFor(500);
		assertTrue(Host.describe(host.top()), Host.describe(host.top()).contains(Printer.NAME));
		// get(0) throws if the app saved no default-printer row for USER, which fails the test as
		// intended.
		List<JSONObject> saved = host.server.store().rows("PrintSettings", r -> USER.equals(r.optString("UserId")) && "0".equals(r.optString("BusiType")));
		assertEquals(Printer.MAC, saved.get(0).getString("PrintIP"));

		// Switching quick print sends a SaveConfig request. The wait is on the app's in-memory
		// login info, which flips once the reply is handled.
		list.findViewById(R.id.quick_print).performClick();
		host.runUntil(5000, a -> UserLoginInfo.getInstances().getIsOpenQuickPrint());
		JSONObject sent = host.server.requestsTo("online/Sys/SaveConfig").get(0);
		assertEquals("IsQuickPrintForMobile", sent.getString("ConfigCode"));
		assertEquals("0", sent.getString("ConfigValue"));
		assertTrue(host.server.store().account("13800000001").getBoolean("IsOpenQuickPrint"));
	}

	@Test
	public void billPreview_showsTheBillAndPrintsThroughThePickedPrinter() throws Exception {
		Activity main = host.loginAs("13800000001", "123456");
		printFromPage(main, "Sale/QuerySaleById", "SaleId", "s-p001", 1);
		PrintPreviewActivity preview = host.runUntil(5000, PrintPreviewActivity.class);
		// The preview fills from an asynchronous load. The wait is on the customer name so the
		// bill number and item rows can be read in one pass.
		host.runUntil(5000, a -> Host.describe(a).contains("张三商行"));
		String screen = Host.describe(preview);
		assertTrue(screen, screen.contains("XSD202501100001") && screen.contains("T恤") && screen.contains("运动鞋"));

		preview.findViewById(R.id.print_model).performClick();
		pickPrinter();
		// The wait stops once CUT appears, so out holds the whole receipt up to and including the
		// cut.
		byte[] out = printer.runUntilPrinted(host, 15000, Printer.CUT);
		assertTrue(printer.text(), has(out, "张三商行") && has(out, "T恤") && has(out, "运动鞋") && Printer.indexOf(out, Printer.CUT, 0) >= 0);
	}

	@Test
	public void printNow_quickPrintSendsTheBillToTheDefaultPrinterAndMarksItPrinted() throws Exception {
		// With quick print on and a default printer stored, printData is expected to go straight
		// to PrintImmediatelyActivity without the picker.
		host.server.store().account("13800000001").put("IsOpenQuickPrint", true);
		defaultPrinter();
		Activity main = host.loginAs("13800000001", "123456");
		printFromPage(main, "Sale/QuerySaleById", "SaleId", "s-p001", 1);
		host.runUntil(5000, PrintImmediatelyActivity.class);
		byte[] out = printer.runUntilPrinted(host, 15000, Printer.CUT);
		assertTrue(printer.text(), has(out, "XSD202501100001") && has(out, "张三商行") && has(out, "T恤") && has(out, "打印时间"));

		// Marking the bill printed happens after printing, through a server call, so the test
		// polls the stored sale.
		host.runUntil(5000, a -> "1".equals(storedSale("s-p001").optString("IsPrint")));
		assertEquals("1", storedSale("s-p001").optString("IsPrint"));
		// The operate log row is found through its BusiId. Its description is expected to name the
		// bill number.
		host.runUntil(5000, a -> !host.server.store().rows("OperateLog", r -> "s-p001".equals(r.optString("BusiId"))).isEmpty());
		JSONObject log = host.server.store().rows("OperateLog", r -> "s-p001".equals(r.optString("BusiId"))).get(0);
		assertTrue(log.toString(), log.getString("OperateDesc").contains("XSD202501100001"));
	}

	@Test
	public void a4Preview_loadsTheBillIntoThePageAndPrintsA4() throws Exception {
		// WidthType "4" together with the default printer is what this test expects to lead to the
		// A4 preview page. The two titles must reach the page.
		setting("1", "WidthType", "4", "TopTitle", "示例商贸", "BottomTitle", "欢迎再来", "IsEnlargeFont", "0");
		defaultPrinter();
		// FractionAmt "0.5" on the stored bill should print with two decimals, as "抹零: 0.50".
		storedSale("s-p001").put("FractionAmt", "0.5");
		Activity main = host.loginAs("13800000001", "123456");
		printFromPage(main, "Sale/QuerySaleById", "SaleId", "s-p001", 1);
		PrintPreviewAFActivity preview = host.runUntil(5000, PrintPreviewAFActivity.class);
		WebView page = preview.findViewById(R.id.webView);
		assertEquals("file:///android_asset/print.html", shadowOf(page).getLastLoadedUrl());
		// After onPageFinished the activity loads a javascript: URL. That URL replaces the last
		// loaded URL, and the next line reads it as the call.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/print.html");
		String call = shadowOf(page).getLastLoadedUrl();
		// The call passes the header, then the footer, then the bill as a JSON string literal.
		assertTrue(call, call.startsWith("javascript:setPrintData('示例商贸','欢迎再来','{") && call.contains("XSD202501100001"));

		preview.findViewById(R.id.tbv_right_first).performClick();
		host.runUntil(5000, PrintImmediatelyActivity.class);
		// The wait is longer here (20 s), since the A4 job runs its own immediate-print activity.
		byte[] out = printer.runUntilPrinted(host, 20000, Printer.CUT);
		// The A4 job's output must contain a FORM_FEED byte as well as the CUT the wait stopped
		// on.
		assertTrue(printer.text(), has(out, "示例商贸") && has(out, "SP0001") && has(out, "加急") && Printer.indexOf(out, Printer.FORM_FEED, 0) >= 0);
		// The customer line must carry the name after its label, and not the label repeated.
		assertTrue(printer.text(), has(out, "客户:张三商行") && !has(out, "客户：客户") && has(out, "抹零: 0.50"));
	}

	@Test
	public void templatePreview_printsTheSampleBill() throws Exception {
		Activity list = openPrintSettings(host.loginAs("13800000001", "123456"));
		// the bill-type setting screen (outside this program) opens the template preview this way
		list.startActivity(new Intent(WiseActions.PrintPreviewModel_Action).putExtra("Type", "1").putExtra("WidthType", "58")
				.putExtra("header", "示例商贸").putExtra("footer", "谢谢惠顾").putExtra("DeviceIP", Printer.MAC).putExtra("DeviceName", Printer.NAME));
		PrintPreviewModelActivity preview = host.runUntil(5000, PrintPreviewModelActivity.class);
		String screen = Host.describe(preview);
		assertTrue(screen, screen.contains("示例商贸"));

		// The DeviceIP and DeviceName extras already name the printer, so printing starts with no
		// picker.
		preview.findViewById(R.id.print_model).performClick();
		host.runUntil(5000, PrintImmediatelyActivity.class);
		byte[] out = printer.runUntilPrinted(host, 15000, Printer.CUT);
		assertTrue(printer.text(), has(out, "示例商贸") && has(out, "谢谢惠顾"));
	}

	@Test
	public void labelPrint_previewPrintsTheSampleLabel() throws Exception {
		LabelPrintSettingActivity settings = openLabelSettings();
		settings.findViewById(R.id.btn_preview).performClick();
		LabelPrintPreviewActivity preview = host.runUntil(5000, LabelPrintPreviewActivity.class);
		// The label preview shows a built-in sample product, not a bill from the server.
		assertTrue(Host.describe(preview), Host.describe(preview).contains("山东勇闯天涯青岛啤酒"));

		preview.findViewById(R.id.tvPrintLabelPreview).performClick();
		pickPrinter();
		// Label jobs are expected to end with FORM_FEED rather than CUT.
		byte[] out = printer.runUntilPrinted(host, 15000, Printer.FORM_FEED);
		// With every field checked, the first label line joins name, form and size with "/" and
		// ends in a newline.
		assertTrue(printer.text(), has(out, "山东勇闯天涯青岛啤酒/原木箱装/250ml\n") && has(out, "￥10.00/箱") && has(out, "6190388299"));
	}

	// ---- the rules they rest on ----

	@Test
	public void billRowsFollowPrintPermissionsAndTheIoSwitch() throws Exception {
		// The employee gets view and print rights on the sale and outbound menus only, so only
		// those bill rows should appear.
		host.server.store().account("13800000002").put("UserPerm", new JSONArray()
				.put(new JSONObject().put("MenuId", MenuId.saleMenuId).put("PERM_VIEW", 1).put("PERM_PRINT", 1))
				.put(new JSONObject().put("MenuId", MenuId.outMenuId).put("PERM_VIEW", 1).put("PERM_PRINT", 1)));
		// Turning the IO switch on in the server config is what lets the 出库单 row show. 入库单 must
		// stay hidden because its menu has no permission.
		host.server.store().find("SysConfig", "ConfigCode", "IsOpenIO").put("ConfigValue", "1");
		PrintSelectListViewActivity list = openPrintSettings(host.loginAs("13800000002", "123456"));
		String screen = Host.describe(list);
		assertTrue(screen, screen.contains("销售单") && screen.contains("快速打印") && screen.contains("出库单"));
		assertFalse(screen, screen.contains("销售订单") || screen.contains("销售退货单") || screen.contains("进货单")
				|| screen.contains("入库单") || screen.contains("收款单"));
	}

	@Test
	public void receiptSettings_setWidthTitlesAndFields() throws Exception {
		host.server.store().account("13800000001").put("IsOpenQuickPrint", true);
		defaultPrinter();
		// WidthType "1" is paper width 80 mm in this test. "%&&*" is the stored line-break mark
		// inside the top title. Field4 is on and Field7 is off.
		setting("1", "WidthType", "1", "TopTitle", "示例商贸%&&*欢迎光临", "BottomTitle", "谢谢", "IsEnlargeFont", "0",
				"Field4", "1", "Field7", "0");
		Activity main = host.loginAs("13800000001", "123456");
		printFromPage(main, "Sale/QuerySaleById", "SaleId", "s-p001", 1);
		byte[] out = printer.runUntilPrinted(host, 15000, Printer.CUT);
		String text = printer.text();
		// 80 mm paper: 48 columns; the stored line-break mark splits the title; tax shown, remark (Field7) not
		assertTrue(text, text.contains(repeat("=", 48)) && text.contains("示例商贸") && text.contains("欢迎光临") && !text.contains("示例商贸%&&*"));
		// The tax line comes from Field4 = "1". The stored sale's tax amount should print with two
		// decimals.
		assertTrue(text, text.contains("折后税额: 12.00"));
		assertFalse(text, text.contains("送货上门"));
	}

	@Test
	public void otherBillTypes_previewAndPrintLineByLine() throws Exception {
		Activity main = host.loginAs("13800000001", "123456");
		// Type 2 with a sale-return id is expected to use the same preview and the same
		// line-by-line print path as a sale.
		printFromPage(main, "SaleReturn/QuerySaleReturnById", "ReturnId", "sr-p001", 2);
		PrintPreviewActivity preview = host.runUntil(5000, PrintPreviewActivity.class);
		host.runUntil(5000, a -> Host.describe(a).contains("XTD202501120001"));
		assertTrue(Host.describe(preview), Host.describe(preview).contains("销售退货单") && Host.describe(preview).contains("张三商行"));

		preview.findViewById(R.id.print_model).performClick();
		pickPrinter();
		byte[] out = printer.runUntilPrinted(host, 15000, Printer.CUT);
		// Item lines are expected to carry the product, its color and size, and the return reason.
		assertTrue(printer.text(), has(out, "销售退货单") && has(out, "XTD202501120001") && has(out, "张三商行")
				&& has(out, "T恤/白色L") && has(out, "尺码不合适"));
	}

	@Test
	public void busyPrinter_showsTheFailureAndMarksNothingPrinted() throws Exception {
		host.server.store().account("13800000001").put("IsOpenQuickPrint", true);
		defaultPrinter();
		// Set after the constructor in start reset it, so every socket connect in this test
		// throws.
		Printer.Socket.busy = true;
		Activity main = host.loginAs("13800000001", "123456");
		printFromPage(main, "Sale/QuerySaleById", "SaleId", "s-p001", 1);
		PrintImmediatelyActivity now = host.runUntil(5000, PrintImmediatelyActivity.class);
		host.runUntil(10000, a -> Host.describe(a).contains("设备连接失败"));
		assertTrue(Host.describe(now), Host.describe(now).contains("设备连接失败"));
		// No SetSaleBillPrinted request may go out after a failed connect, and the stored sale
		// must not gain an IsPrint field.
		assertTrue(host.server.requestsTo("online/Sale/SetSaleBillPrinted").isEmpty());
		assertFalse(storedSale("s-p001").has("IsPrint"));
	}

	@Test
	public void sdkPrinter_getsTheBillOnce() throws Exception {
		// This second Printer re-pairs the same MAC under the name "PT-210" and clears MADE. The
		// printer made in start is no longer the paired device.
		new Printer("PT-210");
		host.server.store().account("13800000001").put("IsOpenQuickPrint", true);
		// The stored default printer name matches the re-paired device, so the app is expected to
		// pick its SDK print path for it.
		setting("0", "PrintIP", Printer.MAC, "PrintName", "PT-210");
		Activity main = host.loginAs("13800000001", "123456");
		printFromPage(main, "Sale/QuerySaleById", "SaleId", "s-p001", 1);
		host.runUntil(15000, a -> !host.server.requestsTo("online/Sale/SetSaleBillPrinted").isEmpty());
		// the SDK printer takes the buffered lines once (the copy count, not the paper width)
		assertEquals(1, ShadowLog.getLogsForTag("JCPrinter").stream().filter(l -> l.msg.contains("XSD202501100001")).count());
		// The SDK path opens no SPP socket. MADE staying empty shows no bytes went through the
		// Bluetooth socket shadow.
		assertTrue(Printer.Socket.MADE.isEmpty());
	}

	@Test
	public void labelSettings_chooseTheLabelFieldsAndAreSaved() throws Exception {
		LabelPrintSettingActivity settings = openLabelSettings();
		((CheckBox) settings.findViewById(R.id.cb_print_form)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.cb_print_price)).setChecked(false);
		settings.findViewById(R.id.btn_save).performClick();
		host.runUntil(5000, a -> !host.server.requestsTo("online/Print/SavePrintSetting").isEmpty());
		// BusiType "15" is the label-settings row in these tests. get(0) throws if nothing was
		// saved.
		JSONObject saved = host.server.store().rows("PrintSettings", r -> "15".equals(r.optString("BusiType"))).get(0);
		// The two unchecked boxes are expected to be saved as Field5 and Field7 = "0", while
		// Field4 stays "1".
		assertEquals("0", saved.getString("Field5"));
		assertEquals("0", saved.getString("Field7"));
		assertEquals("1", saved.getString("Field4"));

		settings.findViewById(R.id.btn_preview).performClick();
		host.runUntil(5000, LabelPrintPreviewActivity.class).findViewById(R.id.tvPrintLabelPreview).performClick();
		pickPrinter();
		byte[] out = printer.runUntilPrinted(host, 15000, Printer.FORM_FEED);
		// With the form field off, the first label line drops its middle part. No price sign may
		// appear anywhere.
		assertTrue(printer.text(), has(out, "山东勇闯天涯青岛啤酒/250ml\n"));
		assertFalse(printer.text(), has(out, "原木箱装") || has(out, "￥"));
	}

	/**
	 * Used for the 80 mm rule check: repeat("=", 48) returns 48 equals signs. n <= 0 returns an
	 * empty string.
	 */
	private static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(s);
		}
		return b.toString();
	}
}
