/*
 * Robolectric tests of the rules behind the main screen: which quick menus and report cards a
 * user's permissions allow, the due and mobile-pay tips, startup popups, the back key, and how
 * push extras are routed. Each test builds a new Host in setUp and stops it in tearDown. Account
 * state is prepared in the host's server store or in shared preferences before MainScreens.start
 * logs in, and results are read from views, toasts, dialogs, intents and the server's records.
 * Several tests start the main screen more than once in the same test to check what a previous
 * start stored.
 */
package com.obbedor.wise.seller.activity.main;

import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.shows;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.tapDialog;
import static com.obbedor.wise.seller.Screens.text;
import static com.obbedor.wise.seller.activity.main.MainScreens.ADMIN;
import static com.obbedor.wise.seller.activity.main.MainScreens.EMPLOYEE;
import static com.obbedor.wise.seller.activity.main.MainScreens.start;
import static com.obbedor.wise.seller.activity.main.MainScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.goods.sale.SaleUndersellingListActivity;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.report.sale.SaleReportActivity;
import com.obbedor.wise.seller.activity.setting.config.ConfigActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import stub.host.Host;

/** The rules the main-screen jobs rest on: menus, report cards, tips and gates, back key, push routing. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * The key event is delivered straight to the activity, and the main looper is then idled so
	 * that anything it posts (toasts, popup dismissal, finish) runs before the test asserts.
	 */
	private void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the main screen again as a push notification's tap does, with the push's extras. */
	private void push(Intent extras) {
		// A new main-screen intent carrying only the push extras reaches the app the way a tapped
		// notification would. runFor then lets the routing happen before the caller waits for the
		// target screen.
		host.start(new Intent(RuntimeEnvironment.getApplication(), MainWithFragmentsActivity.class).putExtras(extras), -1);
		host.runFor(300);
	}

	@Test
	public void quickMenuDefaultsFollowPermissionsAndEightIsTheLimit() {
		MainWithFragmentsActivity main = start(host, EMPLOYEE);
		// the employee may see products and daily income/pay only: those two and the marketing SMS
		assertEquals("商品", text(main, R.id.quick_menu_title_1));
		assertEquals("日常收支", text(main, R.id.quick_menu_title_2));
		assertEquals("营销短信", text(main, R.id.quick_menu_title_3));
		assertFalse(shows(main, R.id.quick_menu_main_4));
		assertFalse(shows(main, R.id.ll_quick_menu_line_2));
		// The employee's screen is finished so the admin's start that follows begins from a fresh
		// main screen.
		main.finish();

		MainWithFragmentsActivity admin = start(host, ADMIN);
		tap(admin, R.id.add_quick_menu);
		ManageQuickMenuActivity manage = host.runUntil(10000, ManageQuickMenuActivity.class);
		tap(manage.findViewById(R.id.item_102), "销售退货");
		// The admin already has the eight default quick menus, so adding "销售退货" is refused with
		// this toast.
		assertEquals("快捷菜单最多只能添加8个。", ShadowToast.getTextOfLatestToast());
		// The item's isAdded marker stays "0", so the refused menu is not marked as added.
		assertEquals("0", text(manage.findViewById(R.id.item_102), R.id.isAdded));
	}

	@Test
	public void reportCardsNeedTheirPermissionEvenWhenChosen() throws Exception {
		// Cards 1, 5 and 10 are chosen for the employee, but the employee lacks the permissions
		// for them.
		host.server.store().account(EMPLOYEE).put("SettingStrFromRedis", ";1;5;10;");
		MainWithFragmentsActivity main = start(host, EMPLOYEE);
		assertFalse(shows(main, R.id.ll_main_assets_report_area));
		assertFalse(shows(main, R.id.ll_main_stock_count_report_area));
		// With every chosen card filtered out, the empty report area is shown in their place.
		assertTrue(shows(main, R.id.ll_main_no_report_area));
		tap(main, R.id.btn_manage_chart_1);
		ManageMainReportActivity manage = host.runUntil(10000, ManageMainReportActivity.class);
		// only the in/out card (daily income and pay) is the employee's to choose
		assertTrue(shows(manage, R.id.rl_select_3));
		assertFalse(shows(manage, R.id.rl_select_1) || shows(manage, R.id.rl_select_5) || shows(manage, R.id.rl_select_10));
		// No request reached this endpoint, so a card the user may not see does not load its data
		// either.
		assertTrue(host.server.requestsTo("online/Databorad/Capital").isEmpty());
	}

	@Test
	public void dueTipsFollowPaymentAndDaysLeft() {
		// unpaid, in trial with 20 days left
		MainWithFragmentsActivity trial = start(host, "13800000071");
		assertEquals("您的账号将于21天后到期。", text(trial, R.id.tv_due_tip));
		assertEquals("试用期账户，请尽快购买！", text(trial, R.id.tv_purchasing_tip));
		tap(trial, R.id.rl_due_tip);
		AdActivity ad = host.runUntil(10000, AdActivity.class);
		// The due tip opens an ad page whose renewal URL carries the account's contact and user
		// ids.
		assertTrue(ad.getIntent().getStringExtra("AdUrl").endsWith("/activity/renew.htm?ContactId=c-0071&UserId=u-0071&GetSource=3"));
		ad.finish();
		trial.finish();
		// paid, 3 days left: the login confirm first, then the renewal tip
		MainWithFragmentsActivity paid = start(host, "13800000008");
		assertEquals("您的账号将于4天后到期。", text(paid, R.id.tv_due_tip));
		assertEquals("请尽快续费，以免影响使用！", text(paid, R.id.tv_purchasing_tip));
		paid.finish();
		// paid, a year left: no due line
		MainWithFragmentsActivity admin = start(host, ADMIN);
		assertFalse(shows(admin, R.id.tv_due_tip));
	}

	@Test
	public void mobilePayEndTipComesFromTheStoredStateOncePerDayOrOnceForGood() {
		// not the first start on this device: the tip follows the state the previous start stored
		BusiUtil.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), APPConstants.New_Function_Key + "_u-0080", true);
		start(host, "13800000008").finish();
		assertFalse(dialogText().contains("移动支付"));
		// The first start shows no tip but stores status 2 under the account's key; 1 is only the
		// default returned when nothing is stored.
		assertEquals(2, BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "sob-0008PayEndStatus", 1));
		start(host, "13800000008");
		// The second start reads the stored status and shows the end date, which the server data
		// puts five days from today.
		assertTrue(dialogText(), dialogText().contains("移动支付到期时间为：" + LocalDate.now().plusDays(5) + " 。"));
		tapDialog("确定");
		host.top().finish();
		// The third start on the same day shows no tip, so the tip appears once per day.
		start(host, "13800000008").finish();
		assertFalse(dialogText().contains("移动支付"));
		// ended: told once only
		BusiUtil.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), APPConstants.New_Function_Key + "_u-0071", true);
		// For the ended account the same pattern holds: the first start stores the state and the
		// second tells the user. The third start stays silent, so the ended notice is shown only
		// once.
		start(host, "13800000071").finish();
		start(host, "13800000071");
		assertTrue(dialogText(), dialogText().contains("您的移动支付功能已经到期"));
		tapDialog("确定");
		host.top().finish();
		start(host, "13800000071");
		assertFalse(dialogText().contains("移动支付"));
	}

	@Test
	public void backClosesMenuThenPopupThenExitsOnASecondPressWithinTwoSeconds() throws Exception {
		// Card 5 is chosen so that the stock-count card and its tip icon are on the home tab for
		// the popup step.
		host.server.store().account(ADMIN).put("SettingStrFromRedis", ";5;");
		MainWithFragmentsActivity main = start(host, ADMIN);
		tap(main, R.id.ll_top_slide_menu);
		// The first back only closes the slide menu, so no toast appears.
		back(main);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		host.runUntil(10000, a -> shows(a, R.id.iv_stock_count_tip));
		tap(main, R.id.iv_stock_count_tip);
		MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
		assertTrue(home.popupWindowIsShow());
		// With the popup open, back dismisses it and still does not show the exit toast.
		back(main);
		assertFalse(home.popupWindowIsShow());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Idling 2100 ms, just over the two-second window, makes the next press count as a first
		// press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		// The press after the window shows the toast again, which raises the count to 2 instead of
		// exiting.
		assertEquals(2, ShadowToast.shownToastCount());
		SecurityManager before = System.getSecurityManager();
		// The app ends the process with System.exit. NoExit makes that call throw, so the test
		// survives and can check the exit status.
		System.setSecurityManager(new NoExit());
		try {
			back(main);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored in finally, so later code does not run under NoExit
			// even if the assertion fails.
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
		// Besides exiting, the app finishes the activity and starts the home screen intent.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	/** Stands in for the process end: System.exit throws instead. */
	private static class NoExit extends SecurityManager {
		/**
		 * Both checkPermission overrides are empty, so every check other than exit passes while
		 * NoExit is installed.
		 */
		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkPermission(java.security.Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// The message carries the status, so the test can assert "exit 0".
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void pushExtrasRouteToTheirScreens() throws Exception {
		start(host, ADMIN);
		// PushType 9, given as a String, opens the underselling list, which shows only the
		// loss-making sale.
		push(new Intent().putExtra("PushType", "9"));
		SaleUndersellingListActivity loss = host.runUntil(10000, SaleUndersellingListActivity.class);
		host.runUntil(10000, a -> Host.describe(a).contains("XS0003"));
		assertTrue(Host.describe(loss).contains("-10.00"));
		assertFalse(Host.describe(loss).contains("XS0001"));

		// PushType 18 with a StartDate of yesterday opens the sale report, which shows that day's
		// totals.
		push(new Intent().putExtra("PushType", "18").putExtra("StartDate", LocalDate.now().minusDays(1).toString()));
		SaleReportActivity report = host.runUntil(10000, SaleReportActivity.class);
		host.runUntil(10000, a -> Host.describe(a).contains("销售额：1205.00"));
		assertTrue(Host.describe(report), Host.describe(report).contains("销售笔数：4"));

		// PushType 41 with bill type 3 opens the H5 sale detail for the given bill id, which the
		// page receives as SaleId.
		push(new Intent().putExtra("PushType", "41").putExtra("BillType", "3").putExtra("BillId", "s-0001"));
		H5WebActivity detail = host.runUntil(10000, H5WebActivity.class);
		assertEquals("/bill/sale/detail", detail.getIntent().getStringExtra("IndexPath"));
		assertEquals("s-0001", detail.getIntent().getStringExtra("SaleId"));

		// Marketing pushes put PushType in as an int, unlike the String types above.
		push(new Intent().putExtra("IsMarketingPush", true).putExtra("PushType", 3).putExtra("Path", "pay/renew.htm?x=1"));
		ProductPayActivity pay = host.runUntil(10000, ProductPayActivity.class);
		// The path is passed on with "&version=" appended to its query.
		assertTrue(pay.getIntent().getStringExtra("Url").startsWith("pay/renew.htm?x=1&version="));

		push(new Intent().putExtra("IsMarketingPush", true).putExtra("PushType", 5).putExtra("MoudleType", "SerialNumber"));
		ConfigActivity config = host.runUntil(10000, ConfigActivity.class);
		tap(config, R.id.btn_config_switch);
		host.runUntil(10000, a -> "已开启".equals(text(a, R.id.tv_config_state)));
		// Switching the feature on from the pushed config screen is saved to the account on the
		// server.
		assertTrue(host.server.store().account(ADMIN).optBoolean("IsOpenSN"));
	}

	@Test
	public void slideMenuSignInAndPayOrAd() throws Exception {
		MainWithFragmentsActivity main = start(host, ADMIN);
		tap(main, R.id.ll_top_slide_menu);
		tap(main, R.id.ll_main_sign);
		host.runUntil(10000, a -> "已签到".equals(text(a, R.id.tv_sign)));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到成功！积分+"));
		// After a successful sign-in the row is no longer clickable, so the user cannot sign in
		// twice.
		assertFalse(main.findViewById(R.id.ll_main_sign).isClickable());
		tap(main, R.id.iv_ad_area);
		AdActivity ad = host.runUntil(10000, AdActivity.class);
		assertTrue(ad.getIntent().getStringExtra("AdUrl").contains("ContactId=c-0001&UserId=u-0010&GetSource=3"));
		ad.finish();
		main.finish();
		// without a home activity published, the same tap opens the pay page
		host.server.store().delete("MobileHomeActivity", r -> true);
		MainWithFragmentsActivity again = start(host, ADMIN);
		tap(again, R.id.ll_top_slide_menu);
		tap(again, R.id.iv_ad_area);
		// With no MobileHomeActivity rows left, the same ad tap opens the pay page instead of the
		// ad.
		host.runUntil(10000, ProductPayActivity.class);
	}

	@Test
	public void topBarReminderListsTheSetsWarnings() {
		MainWithFragmentsActivity main = start(host, ADMIN);
		tap(main, R.id.ll_top_right_icon);
		PrecautionActivity warnings = host.runUntil(10000, PrecautionActivity.class);
		host.runUntil(10000, a -> Host.describe(a).contains("库存不足"));
		String shown = Host.describe(warnings);
		// Host.describe lays out each warning as its name, four spaces and its count. A warning
		// kind with nothing to report, such as overdue receivables, is left out of the list.
		assertTrue(shown, shown.contains("库存不足    1") && shown.contains("库存积压    1") && shown.contains("待执行采购单    1"));
		assertFalse(shown.contains("逾期应收客户"));
	}

	@Test
	public void freeEditionTilesOpenTheIntroductionPage() {
		MainWithFragmentsActivity main = start(host, "shop2@mail.example");
		assertTrue(Host.describe(main).contains("当前版本：免费版"));
		assertFalse(shows(main, R.id.rl_due_tip));
		tab(host, main, R.id.ll_bottom_stock);
		tap(main.findViewById(R.id.item_106), "调拨");
		H5OtherWebActivity intro = host.runUntil(10000, H5OtherWebActivity.class);
		assertEquals("/other/introducepage/detail", intro.getIntent().getStringExtra("IndexPath"));
		// The introduction page gets the tile's business type as BusiType, here 46.
		assertEquals(46, intro.getIntent().getIntExtra("BusiType", 0));
	}

	@Test
	public void startupPopupsShowOncePerRecord() throws Exception {
		// not the first start (the new-function popup was seen) and storage allowed: the activity popup shows
		BusiUtil.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), APPConstants.New_Function_Key + "_u-0010", true);
		// The storage permission is granted up front, since the activity popup shows only when
		// storage is allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainWithFragmentsActivity main = start(host, ADMIN);
		assertTrue(shows(main, R.id.ishas_gift));
		android.app.Dialog popup = null;
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// The loop keeps the last showing dialog that has the activity image, so popup ends up
			// as the most recent such dialog.
			popup = d.isShowing() && d.findViewById(R.id.iv_activity) != null ? d : popup;
		}
		popup.findViewById(R.id.iv_activity).performClick();
		ProductPayActivity page = host.runUntil(10000, ProductPayActivity.class);
		assertTrue(page.getIntent().getStringExtra("Url").endsWith("/activity/main.htm"));
		page.finish();
		main.finish();
		// the same day and the same gift record: neither shows again
		MainWithFragmentsActivity again = start(host, ADMIN);
		assertFalse(shows(again, R.id.ishas_gift));
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// The dialog list still holds the popup from the first start, so the check excludes it
			// and requires that no new activity popup is showing.
			assertFalse(d != popup && d.isShowing() && d.findViewById(R.id.iv_activity) != null);
		}
	}

	@Test
	public void onlineOrderRowFollowsTheServer() throws Exception {
		MainWithFragmentsActivity main = start(host, ADMIN);
		tab(host, main, R.id.ll_bottom_sale);
		assertTrue(shows(main, R.id.ll_menu_area_1_2));
		main.finish();
		// Deleting only the online sale orders leaves the other orders as they are.
		host.server.store().delete("SaleOrders", r -> r.optBoolean("IsOnline"));
		MainWithFragmentsActivity again = start(host, ADMIN);
		tab(host, again, R.id.ll_bottom_sale);
		// Once the server has no online orders, the online-order row is hidden on the next start.
		assertFalse(shows(again, R.id.ll_menu_area_1_2));
	}
}
