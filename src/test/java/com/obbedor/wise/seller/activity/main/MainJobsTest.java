/*
 * Drives the main activity for product types other than 51 through its bottom tabs, slide menu,
 * home figures, ad strip, quick menus, report cards and notices. Each test gets a fresh Host. It
 * either opens the main screen with MainScreens.start or logs in through the Host. It then acts on
 * views by id or by visible text and advances the Host until the expected activity or view state
 * appears. Checks cover the screen's text and fragments, and in several tests the requests or
 * stored rows held by the Host's server. The private helper shown picks the visible fragment, so
 * tab switches can be checked by type and by identity.
 */
package com.obbedor.wise.seller.activity.main;

import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.shows;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.tapDialog;
import static com.obbedor.wise.seller.Screens.text;
import static com.obbedor.wise.seller.activity.main.MainScreens.ADMIN;
import static com.obbedor.wise.seller.activity.main.MainScreens.PASSWORD;
import static com.obbedor.wise.seller.activity.main.MainScreens.start;
import static com.obbedor.wise.seller.activity.main.MainScreens.tab;
import static com.obbedor.wise.seller.activity.main.MainScreens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.obbedor.app.core.views.ViewPagerForScrollView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.main.newfunction.OrderAdActivity;
import com.obbedor.wise.seller.activity.setting.AccountInfoActivity;
import com.obbedor.wise.seller.activity.setting.SettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import stub.host.Host;

/** Jobs: the main screens of product types other than 51, from the start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
	/**
	 * Rebuilt in setUp and stopped in tearDown, so each test works against its own Host instance.
	 */
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		// @After runs whether the test passed or failed, so the Host from setUp is stopped even
		// after a failed assertion.
		host.stop();
	}

	/**
	 * Returns the first fragment in the manager's list that is not hidden, or null when none is
	 * visible. The tab checks rely on one fragment being shown at a time, so a null makes their
	 * instanceof assertions fail.
	 */
	private static Fragment shown(MainWithFragmentsActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	/** A tab is created on its first tap and kept; the start-up requests reach the server. */
	@Test
	public void m1TabHost() {
		MainWithFragmentsActivity main = start(host, ADMIN);
		assertTrue(shown(main) instanceof MainFragment);
		// Only the home fragment exists before any tab is tapped, which shows that the other tabs
		// are created on demand.
		assertEquals(1, main.getSupportFragmentManager().getFragments().size());
		tab(host, main, R.id.ll_bottom_sale);
		Fragment sale = shown(main);
		assertTrue(sale instanceof MainManageSaleFragment);
		tab(host, main, R.id.ll_bottom_stock);
		assertTrue(shown(main) instanceof MainManageStockFragment);
		tab(host, main, R.id.ll_bottom_accounting);
		assertTrue(shown(main) instanceof MainManageAccountingFragment);
		tab(host, main, R.id.ll_bottom_analyse);
		assertTrue(shown(main) instanceof MainAnalyseFragment);
		// Returning to the sale tab must show the very same instance. The count of five below
		// (home plus four tabs) shows that no tab was created twice.
		tab(host, main, R.id.ll_bottom_sale);
		assertSame(sale, shown(main));
		assertEquals(5, main.getSupportFragmentManager().getFragments().size());
		// The first salepay request must carry TransId getPayEndDateLogic, so this pins down which
		// salepay call comes first, not just that one was made.
		assertEquals("getPayEndDateLogic", host.server.requestsTo("salepay").get(0).optString("TransId"));
		// The other two start-up calls are checked only for having been made at least once.
		assertFalse(host.server.requestsTo("online/Config/SN").isEmpty());
		assertFalse(host.server.requestsTo("Activity/GetHome").isEmpty());
	}

	/** The slide menu opens from the top bar; its rows open the account screen and the shop mall page. */
	@Test
	public void m2SlideMenu() {
		MainWithFragmentsActivity main = start(host, ADMIN);
		tap(main, R.id.ll_top_slide_menu);
		// The row is found by its visible label, so changing that string breaks this step.
		tap(main, "账号信息");
		// The account screen is closed so the next tap lands on the main activity again.
		host.runUntil(10000, AccountInfoActivity.class).finish();
		host.runUntil(10000, MainWithFragmentsActivity.class);
		tap(main, R.id.yy_jx);
		OrderAdActivity ad = host.runUntil(10000, OrderAdActivity.class);
		// The ad screen must receive, as its UserId extra, the MallUserId stored in MallAccounts
		// for user u-0010. The check is therefore against server data, not the login id.
		JSONObject mall = host.server.store().find("MallAccounts", "UserId", "u-0010");
		assertEquals(mall.optString("MallUserId"), ad.getIntent().getStringExtra("UserId"));
	}

	/** Today's figures, the article strip, the trends and a chosen report card on the home tab. */
	@Test
	public void m3HomeTab() throws Exception {
		// The setting ";5;" chooses the report cards: the stock-count area must show and the
		// assets area must not, as checked below.
		host.server.store().account(ADMIN).put("SettingStrFromRedis", ";5;");
		// Adds three home activities, i = 3 to 5, each with an empty image. After this, the ad
		// pager is expected to hold four pages.
		for (int i = 3; i <= 5; i++) {
			host.server.store().insert("HomeActivities", "ActivityId", new JSONObject().put("ProductType", 1)
					.put("ActivityHomeUrl", "http://127.0.0.1/activity/" + i + ".htm").put("ActivityHomeImage", ""));
		}
		MainWithFragmentsActivity main = start(host, ADMIN);
		// waitText polls until the sales figure reads 706.00, because the figures fill in after
		// start returns. The other figures are then read without waiting.
		assertEquals("706.00", waitText(host, main, R.id.tv_xiaoshou_first, "706.00"));
		assertEquals("共3笔", text(main, R.id.tv_sale_count));
		assertEquals("266.00", text(main, R.id.tv_maoli_first));
		assertEquals("557.00", text(main, R.id.tv_cash_first));
		assertTrue(Host.describe(main).contains("开店必看：三步管好库存"));
		assertTrue(text(main, R.id.tv_trends_content).contains("查看了销售单XS0001"));
		assertTrue(shows(main, R.id.ll_main_stock_count_report_area));
		assertFalse(shows(main, R.id.ll_main_assets_report_area));

		// four ads on three dots, swiped to the last; their rotation ends with the screen
		ViewPagerForScrollView ads = main.findViewById(R.id.ad_viewpager);
		// The pages are counted only after the pager has an adapter.
		host.runUntil(10000, a -> ads.getAdapter() != null);
		assertEquals(4, ads.getAdapter().getCount());
		// Moves to pages 1, 2 and 3, stepping the Host after each so the change is processed. This
		// ends on the last of the four pages.
		for (int i = 1; i <= 3; i++) {
			ads.setCurrentItem(i);
			host.step();
		}
		// adThread is private, so reflection reads the rotation thread from the visible
		// MainFragment.
		Field adThread = MainFragment.class.getDeclaredField("adThread");
		adThread.setAccessible(true);
		Thread rotation = (Thread) adThread.get(shown(main));
		main.finish();
		host.step();
		// After the activity is finished, the thread has up to 8 seconds to end. If it is still
		// alive after the join, the rotation outlived its screen and the test fails.
		rotation.join(8000);
		assertFalse(rotation.isAlive());
	}

	/** The default quick menus are seeded and drawn; a tap opens the page; managing adds and removes. */
	@Test
	public void m4QuickMenus() {
		MainWithFragmentsActivity main = start(host, ADMIN);
		// The seeded defaults put 销售 in the first slot and fill slot 8.
		assertEquals("销售", text(main, R.id.quick_menu_title_1));
		assertTrue(shows(main, R.id.quick_menu_main_8));
		tap(main, R.id.quick_menu_main_1);
		H5WebActivity page = host.runUntil(10000, H5WebActivity.class);
		// The first quick menu opens the H5 host with IndexPath /bill/sale/list.
		assertEquals("/bill/sale/list", page.getIntent().getStringExtra("IndexPath"));
		page.finish();
		host.runUntil(10000, MainWithFragmentsActivity.class);
		tap(main, R.id.add_quick_menu);
		ManageQuickMenuActivity manage = host.runUntil(10000, ManageQuickMenuActivity.class);
		// Each row is tapped by its label inside its own item view.
		tap(manage.findViewById(R.id.item_101), "销售开单");
		tap(manage.findViewById(R.id.item_102), "销售退货");
		// Back is sent straight to onKeyDown of the manage screen; the test then waits for the
		// main activity.
		manage.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		host.runUntil(10000, MainWithFragmentsActivity.class);
		StringBuilder titles = new StringBuilder();
		for (int id : new int[]{R.id.quick_menu_title_1, R.id.quick_menu_title_2, R.id.quick_menu_title_3, R.id.quick_menu_title_4,
				R.id.quick_menu_title_5, R.id.quick_menu_title_6, R.id.quick_menu_title_7, R.id.quick_menu_title_8}) {
			// The titles are joined as |t1|...|t8|, and the trailing bar below closes the last
			// one. This lets "|销售|" match only a slot titled exactly 销售, not 销售退货 or 销售开单.
			titles.append('|').append(text(main, id));
		}
		titles.append('|');
		assertTrue(titles.toString(), titles.toString().contains("|销售退货") && !titles.toString().contains("|销售|"));
	}

	/** The report cards chosen in ManageMainReportActivity are saved to the server and shown. */
	@Test
	public void m5ChooseReportCards() {
		MainWithFragmentsActivity main = start(host, ADMIN);
		tap(main, R.id.btn_manage_chart_1);
		ManageMainReportActivity manage = host.runUntil(10000, ManageMainReportActivity.class);
		// Cards 1 and 7 are selected, then saved with the title bar's right button.
		tap(manage, R.id.rl_select_1);
		tap(manage, R.id.rl_select_7);
		tap(manage, R.id.tbv_right_first);
		host.runUntil(10000, MainWithFragmentsActivity.class);
		String saved = host.server.store().account(ADMIN).optString("SettingStrFromRedis");
		// The saved value must contain ";1;" and ";7;" and be exactly five characters. Only
		// ";1;7;" or ";7;1;" pass, for example, so no other card id can be in it.
		assertTrue(saved, saved.contains(";1;") && saved.contains(";7;") && saved.length() == 5);
		// The client-receive card shows only after the main screen refreshes. The test waits for
		// it before checking the assets card and its 13,640.00.
		host.runUntil(10000, a -> shows(a, R.id.ll_main_client_receive_report_area));
		assertTrue(shows(main, R.id.ll_main_assets_report_area));
		assertEquals("13,640.00", text(main, R.id.tv_content_2));
	}

	/** The sale, stock and accounting tabs show the server's counts; a tile opens its list page. */
	@Test
	public void m6ManageTabs() {
		MainWithFragmentsActivity main = start(host, ADMIN);
		tab(host, main, R.id.ll_bottom_sale);
		// The sale tab's counts arrive after the tab opens, so the first is awaited and the other
		// two are read at once.
		assertEquals("1笔", waitText(host, main, R.id.tv_saleorder_count, "1笔"));
		assertEquals("1笔", text(main, R.id.tv_online_order_count));
		assertEquals("1笔", text(main, R.id.tv_sale_need_send_count));
		tab(host, main, R.id.ll_bottom_stock);
		// The stock tile's right-hand text is polled until it holds 13,640.00; the assertion then
		// confirms it.
		host.runUntil(10000, a -> text(main.findViewById(R.id.item_109), R.id.tv_right_text).contains("13,640.00"));
		assertTrue(text(main.findViewById(R.id.item_109), R.id.tv_right_text).contains("13,640.00"));
		tab(host, main, R.id.ll_bottom_accounting);
		tap(main.findViewById(R.id.item_203), "客户收款");
		// Any activity other than main on top counts as opened, so the exact screen behind the
		// 客户收款 tile is not pinned down.
		assertNotNull(host.runUntil(10000, a -> a != main));
	}

	/** The analysis tab's figures and mini charts; the more-reports tile opens its menu. */
	@Test
	public void m7AnalysisTab() {
		MainWithFragmentsActivity main = start(host, ADMIN);
		tab(host, main, R.id.ll_bottom_analyse);
		assertEquals("1种", waitText(host, main, R.id.tv_lower_sale_product_count, "1种"));
		assertEquals("1种", text(main, R.id.tv_best_sale_product_count));
		assertEquals("店长、店员", text(main.findViewById(R.id.item_407), R.id.tv_right_text));
		tap(main.findViewById(R.id.item_499), "更多报表");
		// The test ends once the more-reports menu activity appears; this wait is the only check
		// of the tap.
		host.runUntil(10000, ManageMoreReportMenuActivity.class);
	}

	/** The new-function popup on the first start; the notices list from News/GetTopNews. */
	@Test
	public void m8NoticesAndPopups() {
		// Logs in through the Host rather than MainScreens.start, then runs for one second so the
		// first-start popup can appear.
		MainWithFragmentsActivity main = (MainWithFragmentsActivity) host.loginAs(ADMIN, PASSWORD);
		host.runFor(1000);
		assertTrue(dialogText().contains("我知道了"));
		tapDialog("我知道了");
		tap(main, R.id.ll_top_slide_menu);
		tap(main, "设置");
		SettingActivity settings = host.runUntil(10000, SettingActivity.class);
		// onClickNotice is called directly with a null view instead of tapping a row.
		settings.onClickNotice(null);
		FirstNoticeActivity notices = host.runUntil(10000, FirstNoticeActivity.class);
		host.runUntil(10000, a -> shows(a, R.id.llData));
		assertTrue(Host.describe(notices).contains("系统升级公告"));
		// This fails only if row five is shown and the page also holds the old-client notice.
		assertFalse(shows(notices, R.id.fnRow5) && Host.describe(notices).contains("旧版客户端停止服务"));
		List<JSONObject> asked = host.server.requestsTo("News/GetTopNews");
		// Opening the notices must make exactly one News/GetTopNews request.
		assertEquals(1, asked.size());
	}
}
