/*
 * Checks rules of the two home screens by restarting the program against the stub server as each
 * test needs. start logs in fresh; startFromPush remembers a login and launches the splash entry
 * with push extras; both go through newHost, which stops the previous host and dismisses every
 * dialog still recorded as shown, so a later dialog lookup cannot hit a stale one. Accounts differ
 * in role and state: some land on OrderMainActivity, others on OrderCustomMainActivity, and some
 * are on trial. Several tests assert that preferences and login history survive such restarts.
 */
package com.obbedor.wise.seller.order;

import static com.obbedor.wise.seller.Screens.dialogWith;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.text;
import static com.obbedor.wise.seller.order.OrderJobsTest.menuRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbedor.app.core.common.APPConstants;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.order.main.OrderCustomMainActivity;
import com.obbedor.wise.seller.order.main.OrderHelpActivity;
import com.obbedor.wise.seller.order.main.OrderMainActivity;
import com.obbedor.wise.seller.order.setting.MyStoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.Host;

/** The rules the type-51 homes rest on: data tab and its dot, the employee menu, push routing, trial tips, first-login guide. */
@RunWith(RobolectricTestRunner.class)
public class OrderHomeRulesTest {
	/**
	 * Path of the pending-customer count; tests count requests to it to know the data tab has
	 * refreshed.
	 */
	private static final String COUNT = "online/Customer/QueryNewNoAuditClientCount";
	/**
	 * Prompt text that identifies the shop-settings dialog in dialogWith lookups.
	 */
	private static final String SHOP_SETTING = "提前设置店铺属性，能够提高店铺管理效率哦";
	private Host host;

	@After
	public void tearDown() {
		// No setUp creates a host, so a test that fails before its first start leaves it null.
		if (host != null) {
			host.stop();
		}
	}

	/** A new start of the program: the previous one's host stopped and its dialogs gone. */
	private void newHost() throws Exception {
		if (host != null) {
			host.stop();
		}
		// Robolectric's shown-dialog list outlives the host, so dismissing them keeps dialogWith
		// from finding one left by the previous start.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
		host = new Host();
	}

	private Activity start(String account) throws Exception {
		newHost();
		return host.loginAs(account, "123456");
	}

	/** Starts the app as a tapped push does (Splash with the push's extras), the account remembered. */
	private Activity startFromPush(String account, Class<? extends Activity> home, String... extras) throws Exception {
		newHost();
		// Credentials are only remembered here; the launch below goes through the splash screen
		// with them.
		host.rememberLogin(account, "123456");
		Intent push = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), "com.obbedor.wise.seller.activity.Splash");
		// Extras come as key, value pairs, so "PushType", "41" becomes the extra PushType=41; an
		// odd count would index past the end.
		for (int i = 0; i < extras.length; i += 2) {
			push.putExtra(extras[i], extras[i + 1]);
		}
		host.start(push, -1);
		// Either the home or a web page counts as arrival, since a push with a target opens its
		// page over the home.
		return host.runUntil(30000, a -> home.isInstance(a) || a instanceof H5WebActivity);
	}

	/**
	 * The data tab opens when the pending-customer count comes back; its customer tile's dot counts from the
	 * baseline, which moves to the reply's time only once the list has been seen (IsHasShowRedDot).
	 */
	@Test
	public void dataTabDotCountsCustomersSinceTheListWasSeen() throws Exception {
		OrderMainActivity home = (OrderMainActivity) start("13800000051");
		home.findViewById(R.id.ll_bottom_data).performClick();
		host.runUntil(5000, a -> a.findViewById(R.id.custom) != null && a.findViewById(R.id.custom).isShown());
		assertTrue("one customer waits", dotShown(home));

		SharedPreferences sp = home.getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
		// Both keys are the activity's constants suffixed with the shop id c-0051; writing the
		// seen flag by hand plays the part of having viewed the list.
		sp.edit().putBoolean(OrderMainActivity.IS_SHOW_RED_DOT + "c-0051", true).commit();
		openDataTabAgain(home);
		String baseline = sp.getString(OrderMainActivity.SAVE_OPEN_SEND_KEY + "c-0051", "");
		assertFalse(baseline.isEmpty());

		// The next visit must send that saved baseline as LastQueryTime, and with no customer
		// created after it the dot stays hidden.
		openDataTabAgain(home);
		List<JSONObject> asked = host.server.requestsTo(COUNT);
		assertEquals(baseline, asked.get(asked.size() - 1).getString("LastQueryTime"));
		assertFalse("nobody registered since", dotShown(home));

		// A customer dated one minute ahead surely falls after the baseline, so the following
		// visit shows the dot again.
		host.server.store().insert("Customer", "ClientId", new JSONObject().put("SOBId", "sob-0051").put("BranchId", "b-0051")
				.put("ClientName", "新网店客户").put("AuditState", "0")
				.put("CreateDate", LocalDateTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
		openDataTabAgain(home);
		assertTrue("a new customer waits", dotShown(home));
	}

	private void openDataTabAgain(OrderMainActivity home) {
		// Leaving for the sale tab and coming back forces a fresh count request; the size taken
		// before the click lets the wait tell the new request from old ones, and the pauses let
		// the reply's screen work finish.
		home.findViewById(R.id.ll_bottom_sale).performClick();
		host.runFor(300);
		int asked = host.server.requestsTo(COUNT).size();
		home.findViewById(R.id.ll_bottom_data).performClick();
		host.runUntil(5000, a -> host.server.requestsTo(COUNT).size() > asked && a.findViewById(R.id.custom).isShown());
		host.runFor(300);
	}

	private static boolean dotShown(OrderMainActivity home) {
		// Only the red-dot icon inside the customer tile is checked, not any other tile's dot.
		return home.findViewById(R.id.custom).findViewById(R.id.iv_menu_icon_red_dot).getVisibility() == View.VISIBLE;
	}

	/**
	 * The employee's menu holds the local_menu rows his permissions allow, grouped and in the fixed order, with
	 * "+" only where the menu can add and he may; the "+" popup offers only what he may add, and without any add
	 * right the scan button takes its place.
	 */
	@Test
	public void employeeMenuFollowsLocalMenuAndPermissions() throws Exception {
		OrderCustomMainActivity home = (OrderCustomMainActivity) start("13800000052");
		assertEquals(Arrays.asList("#订货", "我的云店", "门店订单", "#销售", "销售+", "#商品", "商品+", "#往来单位", "客户管理",
				"#营销玩法", "商品推广", "库存分析", "资金分析"), menu(home));
		// The add popup hides product and purchase adds for this account and shows the sale add;
		// the sale row's own add button opens the sale-bill add page.
		home.findViewById(R.id.ib_add).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.GONE, popup.findViewById(R.id.tv_add_product).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.tv_add_buy).getVisibility());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_add_sale).getVisibility());
		menuRow(home, "销售").findViewById(R.id.quick_menu_add_btn).performClick();
		assertEquals("/bill/sale/add", host.runUntil(5000, H5WebActivity.class).getIntent().getStringExtra("IndexPath"));

		// Before a fresh host logs in, the account's permissions are replaced with view rights on
		// two menu ids only; with no add right the add button hides, the barcode button shows and
		// the statement card hides.
		host.stop();
		host = new Host();
		host.server.store().account("13800000052").put("UserPerm", new JSONArray("[{\"MenuId\":\"100100\",\"PERM_VIEW\":1},{\"MenuId\":\"140101\",\"PERM_VIEW\":1}]"));
		home = (OrderCustomMainActivity) host.loginAs("13800000052", "123456");
		assertEquals(Arrays.asList("#订货", "门店订单", "#商品", "商品", "#营销玩法", "商品推广", "库存分析", "资金分析"), menu(home));
		assertEquals(View.GONE, home.findViewById(R.id.ib_add).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ib_barcode).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.cv_statement).getVisibility());
	}

	/** "#header", "title" or "title+" (add button shown) for each row of the employee menu. */
	private static List<String> menu(OrderCustomMainActivity home) {
		ViewGroup menu = home.findViewById(R.id.ll_menu);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			View row = menu.getChildAt(i);
			TextView head = row.findViewById(R.id.Head_Name);
			// Rows with a Head_Name view are headers; every other row must hold a title and an add
			// view, or this throws.
			if (head != null) {
				out.add("#" + head.getText());
			} else {
				out.add(((TextView) row.findViewById(R.id.quick_menu_title)).getText()
						+ (row.findViewById(R.id.quick_menu_add).getVisibility() == View.VISIBLE ? "+" : ""));
			}
		}
		return out;
	}

	/** The employee masks his figures with the eye button, and the home keeps his choice. */
	@Test
	public void employeeFiguresCanBeMasked() throws Exception {
		OrderCustomMainActivity home = (OrderCustomMainActivity) start("13800000052");
		// The real figure is awaited first so the mask is applied over loaded data; the count
		// field keeps its unit suffix after the stars.
		host.runUntil(10000, a -> "260.00".equals(text(home, R.id.tv_wd_sale_amt)));
		home.findViewById(R.id.iv_show_hide).performClick();
		assertEquals("***", text(home, R.id.tv_wd_sale_amt));
		assertEquals("***笔", text(home, R.id.tv_md_sale_item));

		OrderCustomMainActivity again = (OrderCustomMainActivity) start("13800000052");
		// After a full restart the figures stay masked once the home-data request has been
		// answered; the pause lets the reply be shown, and tapping again reveals 260.00.
		host.runUntil(10000, a -> !host.server.requestsTo("online/Report/QuerySaleDataForHome").isEmpty());
		host.runFor(500);
		assertEquals("***", text(again, R.id.tv_wd_sale_amt));
		again.findViewById(R.id.iv_show_hide).performClick();
		assertEquals("260.00", text(again, R.id.tv_wd_sale_amt));
	}

	/**
	 * A push opens its target over the home: a bill push the bill's page; an unknown type nothing; a list the
	 * employee may not see only a warning.
	 */
	@Test
	public void pushOpensItsTargetOnlyWhenThereIsOne() throws Exception {
		// Push type 41 with bill type 4 opens the sale-return detail page and passes the bill id
		// in routerPara as JSON.
		Activity top = startFromPush("13800000051", OrderMainActivity.class, "PushType", "41", "BillType", "4", "BillId", "r-51");
		assertTrue(top instanceof H5WebActivity);
		assertEquals("/bill/salereturn/detail", top.getIntent().getStringExtra("IndexPath"));
		assertEquals("{\"returnId\": \"r-51\"}", top.getIntent().getStringExtra("routerPara"));

		// An intent that names nothing would stop a device's start (ActivityNotFoundException).
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
		// With activity checking on, starting an unresolvable intent throws, so push type 99
		// passes only if it starts nothing and the home stays on top.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		startFromPush("13800000051", OrderMainActivity.class, "PushType", "99");
		assertTrue(host.runFor(1000) instanceof OrderMainActivity);

		// For the employee account push type 5 is refused: the home stays on top and a
		// no-permission toast is shown.
		startFromPush("13800000052", OrderCustomMainActivity.class, "PushType", "5");
		assertTrue(host.runFor(1000) instanceof OrderCustomMainActivity);
		assertEquals("对不起，您没有该操作权限！", ShadowToast.getTextOfLatestToast());
	}

	/** An account on trial sees its days left on either home and the tip leads to payment; a paid one sees none. */
	@Test
	public void trialAccountsSeeTheirDaysLeft() throws Exception {
		OrderMainActivity admin = (OrderMainActivity) start("13800000053");
		// The tip row appears only after account data arrives; this trial account has 11 days
		// left, and tapping the row opens payment.
		host.runUntil(5000, a -> a.findViewById(R.id.rl_due_tip) != null && a.findViewById(R.id.rl_due_tip).isShown());
		assertEquals("11", text(admin, R.id.tv_countdown));
		assertEquals("天后到期", text(admin, R.id.tv_due_tip));
		assertEquals("试用期账户，请尽快购买！", text(admin, R.id.tv_purchasing_tip));
		admin.findViewById(R.id.rl_due_tip).performClick();
		host.runUntil(5000, ProductPayActivity.class);

		OrderCustomMainActivity employee = (OrderCustomMainActivity) start("13800000054");
		// The employee trial account shows the same count on its home.
		assertTrue(employee.findViewById(R.id.rl_due_tip).isShown());
		assertEquals("11", text(employee, R.id.tv_countdown));

		OrderMainActivity paid = (OrderMainActivity) start("13800000051");
		// Waiting for the countdown view to exist first keeps the hidden-tip check from running
		// before the home is built.
		host.runUntil(5000, a -> a.findViewById(R.id.tv_countdown) != null);
		assertFalse(paid.findViewById(R.id.rl_due_tip).isShown());
	}

	/**
	 * A first login shows the guide, which back cannot leave; its last tap asks whether the shop's online
	 * settings exist and offers to set them. After the next login, each login asks again until they are set.
	 */
	@Test
	public void guideAndShopSettingPrompt() throws Exception {
		host = new Host();
		// IsFirstLogin set in the store sends the launch to the guide instead of a home.
		host.server.store().account("13800000051").put("IsFirstLogin", true);
		host.rememberLogin("13800000051", "123456");
		host.launch();
		OrderHelpActivity guide = host.runUntil(30000, OrderHelpActivity.class);
		// Back is sent straight to onKeyDown, and the guide must stay open.
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(guide.isFinishing());
		// Four taps on the guide's main area reach its end, which brings up the home with the
		// shop-setting prompt.
		for (int i = 0; i < 4; i++) {
			guide.findViewById(R.id.rl_main).performClick();
		}
		host.runUntil(5000, a -> a instanceof OrderMainActivity && dialogWith(SHOP_SETTING) != null);
		// Accepting the prompt opens the online-settings web page.
		tap(dialogWith(SHOP_SETTING).getWindow().getDecorView(), "前往设置");
		assertEquals("/other/setting/settingonline", host.runUntil(5000, H5WebActivity.class).getIntent().getStringExtra("IndexPath"));

		// The two starts are checked in sequence, the first prompt-free and the second prompting,
		// so their order matters.
		start("13800000051");
		host.runFor(1500);
		assertTrue("the first login that shows notices counts as the first", dialogWith(SHOP_SETTING) == null);
		start("13800000051");
		host.runFor(1500);
		assertTrue("asked on the logins after it", dialogWith(SHOP_SETTING) != null);

		newHost();
		// An OrderPlusConfig row for the shop's SOBId counts as the settings existing, so no
		// prompt follows.
		host.server.store().insert("OrderPlusConfig", null, new JSONObject().put("SOBId", "sob-0051"));
		host.loginAs("13800000051", "123456");
		host.runFor(1500);
		assertTrue("not asked once set", dialogWith(SHOP_SETTING) == null);
	}

	/** On a product page of the shop the share sends the product the page set (share set 2), not the shop's. */
	@Test
	public void shopPageSharesTheProductShown() throws Exception {
		// The package from OrderJobsTest.wechat is installed before sharing, as in the shop-page
		// job.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(OrderJobsTest.wechat());
		OrderMainActivity home = (OrderMainActivity) start("13800000051");
		home.findViewById(R.id.rl_my_wd).performClick();
		MyStoreActivity store = host.runUntil(5000, MyStoreActivity.class);
		WebView page = store.findViewById(R.id.webView);
		ShadowWebView web = shadowOf(page);
		String product = "http://127.0.0.1/shop/c-0051/goods/productdetail?ProductId=p-1";
		// The product URL is not overridden, so the page loads it; after the page-finished
		// callback, the bridge sets a Type 2 share whose title must lead the shared text.
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(page, product));
		web.getWebViewClient().onPageFinished(page, product);
		Object bridge = web.getJavascriptInterface("SysClientJs");
		bridge.getClass().getMethod("setShareParam", String.class).invoke(bridge,
				"{\"Type\":2,\"Title\":\"纯棉T恤\",\"Content\":\"100元\",\"Url\":\"" + product + "\",\"ImageUrl\":\"\"}");
		tap(store, "分享");
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分享至朋友圈");
		Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("纯棉T恤"));
	}
}
