/*
 * Runs H5 jobs after logging in and unpacking the page bundle. They cover a home tile opening a
 * routed page, the bridge's request, print, scan, mobile-pay and label-print calls, and the
 * invite, push and H5 address screens. Pages are reached through H5Support.open, which runs an
 * action and returns the activity shown. Bridge objects are fetched from the view by name. Checks
 * look at the scripts the view loaded (loads for all, last for the latest), the activities
 * started, and the server's requests and stored rows.
 */
package com.obbedor.wise.seller.h5;

import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.h5.H5Support.bridge;
import static com.obbedor.wise.seller.h5.H5Support.last;
import static com.obbedor.wise.seller.h5.H5Support.loads;
import static com.obbedor.wise.seller.h5.H5Support.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.h5.VueCommonActivity;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.print.PrintPreviewActivity;
import com.obbedor.wise.seller.activity.push.PushWebActivity;
import com.obbedor.wise.seller.event.MobilePayEvent;
import com.obbedor.wise.seller.labelprint.LabelPrintConfirmActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import java.util.List;

import stub.host.Host;

/** Jobs, each from the program's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5Support.class)
public class H5JobsTest {
	private Host host;
	private Activity main;

	@Before
	public void start() throws Exception {
		host = new Host();
		main = host.loginAs("13800000001", "123456");
		// Every page test needs the bundle unpacked before any H5 page is opened, so it is done
		// here after the login.
		H5Support.bundleUnpacked(host);
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void homeTileHostsRoutedPageWithLoginDataTitleAndBack() throws Exception {
		YYWebView view = YYWebView.getInstance(main);
		// The 销售 tile is found by its text inside the quick-menu area.
		H5WebActivity page = (H5WebActivity) open(host, view, () -> tap(main.findViewById(R.id.ll_main_quick_menu_area), "销售"));

		// Before routing, the view receives the edit right and the login data with the user id.
		assertTrue(loads(view).contains("javascript:setLocalData('IsCanEditData','1')"));
		assertTrue(loads(view).stream().anyMatch(u -> u.startsWith("javascript:setLoginData('") && u.contains("u-0010")));
		// The route comes last, and its Version is any integer, possibly negative, as the pattern
		// allows.
		assertTrue(last(view), last(view).matches("javascript:toPage\\('/bill/sale/list\\?Version=-?\\d+'\\)"));

		JsImplSysClient sys = bridge(view, "SysClientJs");
		// Sets a title, one 新增 button and the back handler listBack. host.step lets the title bar
		// update before describe reads it.
		sys.putDataToTitleBar("{\"title\":\"销货单列表\",\"buttonList\":[{\"menuTitle\":\"新增\",\"menuIcon\":1,"
				+ "\"menuClickListener\":\"go('/bill/sale/add')\"}],\"backListener\":\"listBack\"}");
		host.step();
		assertTrue(Host.describe(page), Host.describe(page).contains("销货单列表"));
		// Back is passed to the page script: the last load must be the listBack call.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:listBack()", last(view));

		sys.closePage();
		host.runUntil(3000, MainWithFragmentsActivity.class);
	}

	@Test
	public void sendRequestPostsWithLoginKeysAndAnswersThePage() throws Exception {
		YYWebView view = YYWebView.getInstance(main);
		open(host, view, () -> tap(main.findViewById(R.id.ll_main_quick_menu_area), "销售"));
		JsImplSysClient sys = bridge(view, "SysClientJs");

		// Takes two sales of sob-0001. One is searched for and the other must be absent from the
		// reply.
		List<JSONObject> sales = host.server.store().rows("Sales", r -> "sob-0001".equals(r.optString("SOBId")));
		String no = sales.get(0).getString("SaleNo"), other = sales.get(1).getString("SaleNo");
		// The key is padded with spaces on both sides.
		sys.sendRequest("{\"TransNo\":\"T7\",\"PageIndex\":1,\"PageSize\":50,\"SearchKey\":\" " + no + " \"}", "api/online/Sale/QuerySaleList");
		host.runUntil(5000, a -> last(view).startsWith("javascript:onAjaxSuccess"));

		// The server sees the login keys added to the page's body and the key trimmed: " X "
		// arrives as "X".
		JSONObject sent = host.server.requestsTo("online/Sale/QuerySaleList").get(0);
		assertEquals("c-0001", sent.getString("ContactId"));
		assertEquals("sob-0001", sent.getString("SOBId"));
		assertEquals("u-0010", sent.getString("LoginUserId"));
		assertEquals(no, sent.getString("SearchKey"));
		String answer = last(view);
		// The reply goes back through onAjaxSuccess with the page's TransNo T7 as its first
		// argument.
		assertTrue(answer, answer.startsWith("javascript:onAjaxSuccess('T7','{\"IsSuccess\":true"));
		assertTrue(answer, answer.contains(no) && !answer.contains(other));
	}

	/** The sale detail page as PageUtils opens it (a home trend row), answered as its page asks. */
	private JSONObject openSaleDetail(YYWebView view) throws Exception {
		// Uses the first sob-0001 sale. The page must get its id as session data saleId, then ask
		// QuerySaleById with TransNo D1.
		JSONObject sale = host.server.store().rows("Sales", r -> "sob-0001".equals(r.optString("SOBId"))).get(0);
		open(host, view, () -> PageUtils.toSaleDetail(sale.optString("SaleId")));
		assertTrue(loads(view).contains("javascript:setSessionData('saleId','" + sale.getString("SaleId") + "')"));
		JsImplSysClient sys = bridge(view, "SysClientJs");
		sys.sendRequest("{\"TransNo\":\"D1\",\"SaleId\":\"" + sale.getString("SaleId") + "\"}", "api/online/Sale/QuerySaleById");
		host.runUntil(5000, a -> last(view).startsWith("javascript:onAjaxSuccess('D1'"));
		assertTrue(last(view), last(view).contains(sale.getString("SaleNo")));
		return sale;
	}

	@Test
	public void bridgePrintsTheBillAndScansForThePage() throws Exception {
		YYWebView view = YYWebView.getInstance(main);
		JSONObject sale = openSaleDetail(view);
		H5WebActivity page = (H5WebActivity) host.top();
		JsImplSysClient sys = bridge(view, "SysClientJs");

		// The sale JSON must reach the print preview as its PrintData extra with the same SaleNo.
		sys.printData(sale.toString(), 1);
		PrintPreviewActivity preview = host.runUntil(5000, PrintPreviewActivity.class);
		assertEquals(sale.getString("SaleNo"), new JSONObject(preview.getIntent().getStringExtra("PrintData")).getString("SaleNo"));
		preview.finish();
		host.runUntil(3000, H5WebActivity.class);

		// Both permissions are granted up front. scanBarCode is then expected to start the
		// Scan_Action activity for a result.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		sys.scanBarCode("{\"scanHint\":\"\",\"isOpenMultiWarehouse\":false,\"jsFunctionName\":\"onListScan\"}");
		ShadowActivity.IntentForResult scan = shadowOf(page).peekNextStartedActivityForResult();
		assertEquals(WiseActions.Scan_Action, scan.intent.getAction());
		// The scanned code goes back to the page through the jsFunctionName from the request, here
		// onListScan.
		shadowOf(page).callOnActivityResult(scan.requestCode, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6901234567890"));
		assertEquals("javascript:onListScan('6901234567890')", last(view));
	}

	@Test
	public void mobilePayOfTheSaleAndLabelPrintOfAProduct() throws Exception {
		YYWebView view = YYWebView.getInstance(main);
		JSONObject sale = openSaleDetail(view);
		String saleId = sale.getString("SaleId");
		JsImplSale pay = bridge(view, "SaleJsImpl");

		// BusinessType 1 ties the payment to this sale, and the page is expected to start the
		// SalePayCode screen.
		pay.goToMobilePay("{\"BusinessId\":\"" + saleId + "\",\"BusinessType\":\"1\",\"Amount\":\"12.5\",\"SOBId\":\"sob-0001\","
				+ "\"TransId\":\"kxQrcodeLogic\",\"Payment\":\"wxpay\"}");
		assertEquals(WiseActions.SalePayCode_Action, shadowOf(host.top()).peekNextStartedActivity().getAction());
		host.runUntil(5000, a -> !host.server.store().rows("MobilePayOrders", r -> saleId.equals(r.optString("BusinessId"))).isEmpty());
		JSONObject order = host.server.store().rows("MobilePayOrders", r -> saleId.equals(r.optString("BusinessId"))).get(0);
		// The new order waits with OrderStatus -1, and the amount 12.5 is stored as 1250, in
		// hundredths.
		assertEquals(-1, order.getInt("OrderStatus"));
		assertEquals("1250", order.getString("Amount"));

		// A successful MobilePayEvent for this sale must mark the order paid (status 1) with trade
		// number T2025. It must also send one UpdateSalePayState request, call the page's
		// saleMobilePayGoBackToPage with the id, and toast 支付成功.
		EventBus.getDefault().post(new MobilePayEvent(true, saleId, "2025-01-05 10:30:00", "T2025"));
		host.runUntil(5000, a -> order.optInt("OrderStatus") == 1);
		assertEquals("T2025", order.getString("TradeNo"));
		assertEquals(1, host.server.requestsTo("online/Sale/UpdateSalePayState").size());
		assertEquals("javascript:saleMobilePayGoBackToPage(\"" + saleId + "\")", last(view));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		JsImplProduct product = bridge(view, "ProductJsImpl");
		// Sends one label row with PrintCount 2; the confirm screen must show its barcode.
		product.printLabel("[{\"ProductName\":\"T恤\",\"BarCodeStr\":\"6901234567890\",\"PrintCount\":2}]");
		LabelPrintConfirmActivity labels = host.runUntil(5000, LabelPrintConfirmActivity.class);
		assertTrue(Host.describe(labels), Host.describe(labels).contains("6901234567890"));
	}

	@Test
	public void inviteWebPagePushPageAndH5Address() throws Exception {
		main.findViewById(R.id.rl_invitation_friend_area).performClick();
		VueCommonActivity invite = host.runUntil(5000, VueCommonActivity.class);
		XWalkView web = invite.findViewById(R.id.xwalk);
		// The invite URL is compared as an exact string, so its parameters must appear in this
		// order with these values.
		assertEquals(main.getString(R.string.invitation_friend_url) + "?ContactId=c-0001&SOBId=sob-0001&UserId=u-0010&Version=1"
				+ "&IsNativeApp=true&ProductVersion=2", loads(web).get(0));
		// a link to another site opens in the browser, outside the bridged view
		WebView inner = H5Support.web(web);
		assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "https://other.example/a.htm"));
		assertEquals("https://other.example/a.htm", shadowOf(invite).getNextStartedActivity().getDataString());
		((JsImplSysClient) bridge(web, "SysClientJs")).closePage();
		host.runUntil(3000, MainWithFragmentsActivity.class);

		// The push screen is started directly with a message id, a title and a redirect URL.
		host.start(new Intent(main, PushWebActivity.class).putExtra("MessageId", "pm-7").putExtra("Title", "新功能上线")
				.putExtra("RedirectUrl", "http://127.0.0.1/push/pm-7.htm"), -1);
		// Opening it must record a PushLook row for pm-7 with the user's id.
		host.runUntil(5000, a -> !host.server.store().rows("PushLook", r -> "pm-7".equals(r.optString("MessageId"))).isEmpty());
		PushWebActivity push = (PushWebActivity) host.top();
		assertEquals("u-0010", host.server.store().rows("PushLook", r -> "pm-7".equals(r.optString("MessageId"))).get(0).getString("UserId"));
		WebView pushView = push.findViewById(R.id.webView);
		assertEquals("http://127.0.0.1/push/pm-7.htm", shadowOf(pushView).getLastLoadedUrl());
		shadowOf(pushView).getWebViewClient().shouldOverrideUrlLoading(pushView, "http://127.0.0.1/push/pm-8.htm");
		shadowOf(pushView).getWebViewClient().shouldOverrideUrlLoading(pushView, "https://other.example/b.htm");
		assertEquals("http://127.0.0.1/push/pm-8.htm", shadowOf(pushView).getLastLoadedUrl());
		assertEquals("https://other.example/b.htm", shadowOf(push).getNextStartedActivity().getDataString());
		assertTrue(Host.describe(push).contains("新功能上线"));
		push.finish();
		host.runUntil(3000, MainWithFragmentsActivity.class);

		// The top sale area opens the address screen.
		main.findViewById(R.id.ll_main_top_sale_area).performClick();
		InputIPActivity address = host.runUntil(5000, InputIPActivity.class);
		((EditText) address.findViewById(R.id.et_ip)).setText("http://127.0.0.1:18080/h5/");
		// The static getIP returns the text just typed into et_ip, with no save step in between.
		assertEquals("http://127.0.0.1:18080/h5/", InputIPActivity.getIP());
	}
}
