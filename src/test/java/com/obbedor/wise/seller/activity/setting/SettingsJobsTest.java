/*
 * Walks whole user jobs from the settings and account screens. Each test starts logged in as the
 * shop admin, on the main screen kept in main. The tests check both the screens and the server's
 * store and request log, to see what the app sent and kept. Some jobs leave static app state
 * behind, such as BaseActivity.BalanceState, LoginActivity.IsCanEditData and
 * SendBillActivity.linkStr, and the tests read it directly. A fresh Host is built for each test
 * and stopped after it.
 */
package com.obbedor.wise.seller.activity.setting;

import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.find;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.text;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.accountInfo;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.balancePassword;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.calls;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.loaded;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.page;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.salePageBridge;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.settings;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.string;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.about.AboutActivity;
import com.obbedor.wise.seller.activity.feedback.FeedBackActivity;
import com.obbedor.wise.seller.activity.feedback.FeedBackListActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.login.LoginSelectActivity;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.pay.PayTypeSelectActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.share.SendBillActivity;
import com.obbedor.wise.seller.h5.JsImplSysClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.Host;

/** Jobs, each from the program's start (the remembered shop admin's login) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	private Host host;
	/**
	 * The main screen the login in start lands on; the slide-menu rows are clicked on it.
	 */
	private Activity main;

	@Before
	public void start() throws Exception {
		host = new Host();
		main = host.loginAs("13800000001", "123456");
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void accountInfoShowsTheShopsFiguresOpensItsRowsAndLogsOut() throws Exception {
		AccountInfoActivity info = accountInfo(host, main);
		// The points and coupon figures load after the page opens, so both are awaited before the
		// assertions.
		host.runUntil(8000, a -> "60".equals(text(a, R.id.my_point)) && "2张可用".equals(text(a, R.id.my_didcount)));
		assertEquals("60", text(info, R.id.my_point));
		assertEquals("2张可用", text(info, R.id.my_didcount));
		String deadline = host.server.store().account("13800000001").getString("DeadLineDate");
		int seats = host.server.store().account("13800000001").getInt("AllowEmpCount");
		// The info line is built from the account row's DeadLineDate and AllowEmpCount.
		assertEquals("账户到期日: " + deadline + " 用户数: " + seats, text(info, R.id.tv_info));

		tap(info, "我的优惠券");
		MyDiscount coupons = host.runUntil(5000, MyDiscount.class);
		// The coupon page URL carries the product type, contact id, user id, an empty search word
		// and ShowUsed=1.
		assertTrue(loaded(coupons), loaded(coupons).endsWith("/point/myDiscount.htm?ProductType=1&ContactId=c-0001&UserId=u-0010&SearchKeyWord=&ShowUsed=1"));
		coupons.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);

		host.runUntil(5000, AccountInfoActivity.class);
		tap(info, "注销登录");
		Activity login = host.runUntil(5000, a -> a instanceof LoginSelectActivity);
		assertTrue(Host.describe(login), login instanceof LoginSelectActivity);
		// getSharedPreferencesValue defaults to true here, so false proves that logout stored the
		// remember flag as false.
		assertFalse(BusiUtil.getSharedPreferencesValue(login, "13800000001isRememberPhone", true));
	}

	@Test
	public void changedPasswordIsTheOneTheNextLoginNeeds() {
		AccountInfoActivity info = accountInfo(host, main);
		tap(info, "修改密码");
		ModPasswordActivity mod = host.runUntil(5000, ModPasswordActivity.class);
		((FormEditText) mod.findViewById(R.id.oldPassword)).getTxtValue().setText("123456");
		((FormEditText) mod.findViewById(R.id.newPassword)).getTxtValue().setText("abc12345");
		((FormEditText) mod.findViewById(R.id.newPasswordConfirm)).getTxtValue().setText("abc12345");
		tap(mod, "保存");

		// A successful save closes the password screen, so either finishing or destroyed ends the
		// wait.
		host.runUntil(8000, a -> mod.isFinishing() || mod.isDestroyed());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc12345", host.server.store().account("13800000001").optString("Password"));
		// The change also clears the remembered login, so the new password must be remembered
		// again before relaunching.
		assertFalse(BusiUtil.getSharedPreferencesValue(main, "13800000001isRememberPhone", true));

		host.rememberLogin("13800000001", "abc12345");
		host.launch();
		Activity again = host.runUntil(30000, a -> a instanceof MainWithFragmentsActivity);
		// again != main shows that a new main screen was started, not the old one.
		assertTrue(Host.describe(again), again instanceof MainWithFragmentsActivity && again != main);
	}

	@Test
	public void settingsMenuShowsTheAdminRowsChecksTheVersionAndOpensSystemSettings() {
		SettingActivity set = settings(host, main);
		// The shop admin sees the print, config and balance rows.
		assertTrue(set.findViewById(R.id.print).isShown() && set.findViewById(R.id.ll_config_setting).isShown()
				&& set.findViewById(R.id.balance).isShown());

		// Version requests sent before the tap are counted first, so only the tap's own request is
		// checked.
		int asked = host.server.requestsTo("Mobile/GetMobileVersion").size();
		ShadowToast.reset();
		tap(set, "检查新版本");
		host.runUntil(8000, a -> host.server.requestsTo("Mobile/GetMobileVersion").size() > asked);
		// The reply may be a toast or a dialog. The toast was reset, so an older toast cannot end
		// the wait.
		host.runUntil(8000, a -> ShadowToast.getTextOfLatestToast() != null || dialogText().length() > 0);
		assertEquals(asked + 1, host.server.requestsTo("Mobile/GetMobileVersion").size());
		// optBoolean defaults to true, so the field must be present and false for the check to
		// pass: the request marks a manual check.
		assertFalse(host.server.requestsTo("Mobile/GetMobileVersion").get(asked).optBoolean("IsAutoCheck", true));

		tap(set, "系统设置");
		host.runUntil(5000, SystemSettingActivity.class);
	}

	@Test
	public void monthEndBalanceIsQueuedAfterThePasswordCheckAndCancelled() {
		SettingActivity set = settings(host, main);
		tap(set, "结存");
		BalanceActivity bal = host.runUntil(5000, BalanceActivity.class);
		// Counts this shop's balance rows for this year. With 1 done, the line reads
		// 今年已结存1次,本年剩余结存次数2次.
		int done = host.server.store().rows("Balance", r -> "c-0001".equals(r.optString("ContactId"))
				&& r.optString("InsertTime").startsWith(String.valueOf(java.time.LocalDate.now().getYear()))).size();
		host.runUntil(5000, a -> text(a, R.id.balance_leftcount).startsWith("今年已结存"));
		assertEquals("今年已结存" + done + "次,本年剩余结存次数" + (3 - done) + "次", text(bal, R.id.balance_leftcount));

		ConfirmBalanceActivity confirm = balancePassword(host, bal, "123456");
		// Both the queue request and the app's BalanceState 1 must appear before the store is
		// read.
		host.runUntil(5000, a -> !host.server.requestsTo("online/Balance/WaitBalanceInsert").isEmpty() && "1".equals(BaseActivity.BalanceState));
		List<JSONObject> queued = host.server.store().rows("Balance", r -> r.optInt("State") == 1);
		assertEquals(1, queued.size());
		// The queued balance ends at last month.
		assertEquals(java.time.YearMonth.now().minusMonths(1).toString(), queued.get(0).optString("EndDate"));
		assertTrue(dialogText(), dialogText().contains("结存排队中"));

		// Cancelling from the queue dialog on the confirm screen sets both the app state and the
		// listed row to 3. The assertion reads the row object taken before the cancel.
		tap(confirm, "取消排队");
		host.runUntil(5000, a -> "3".equals(BaseActivity.BalanceState));
		assertEquals(3, queued.get(0).optInt("State"));
	}

	@Test
	public void switchingToABalancedAccountSetReloadsItsConfigAndMakesItReadOnly() {
		// 706.00 is today's sale total in the open set. Waiting for it makes sure the main figures
		// are loaded before switching.
		host.runUntil(15000, a -> "706.00".equals(text(main, R.id.tv_xiaoshou_first)));
		assertTrue(main.findViewById(R.id.ll_cur_sob).isShown());
		// The balanced set runs from the start to three months ago; the open one runs from two
		// months ago to now.
		String balanced = "期初至" + java.time.YearMonth.now().minusMonths(3);
		String open = java.time.YearMonth.now().minusMonths(2) + "至今";
		switchSob(balanced);
		assertEquals("已切换账套至: " + balanced, ShadowToast.getTextOfLatestToast());
		// A balanced set turns LoginActivity.IsCanEditData off, and switching back to the open set
		// turns it on.
		assertFalse(LoginActivity.IsCanEditData);
		// The balanced set's own 3 money digits and its figures (no sale today).
		host.runUntil(15000, a -> "0.000".equals(text(main, R.id.tv_xiaoshou_first)));
		assertEquals("0.000 共0笔", text(main, R.id.tv_xiaoshou_first) + " " + text(main, R.id.tv_sale_count));

		switchSob(open);
		assertTrue(LoginActivity.IsCanEditData);
		host.runUntil(15000, a -> "706.00".equals(text(main, R.id.tv_xiaoshou_first)));
		assertEquals("706.00 共3笔", text(main, R.id.tv_xiaoshou_first) + " " + text(main, R.id.tv_sale_count));
	}

	/** Slide menu's current set -> the set list -> the named set, confirmed; back on the main screen. */
	private void switchSob(String name) {
		main.findViewById(R.id.ll_cur_sob).performClick();
		SobSetingActivity sob = host.runUntil(5000, SobSetingActivity.class);
		// The set names arrive from the server, so the list is awaited until the wanted name is
		// shown.
		host.runUntil(5000, a -> find(a.getWindow().getDecorView(), name) != null);
		tap(sob, name);
		tap(sob, "确认切换");
		host.runUntil(5000, MainWithFragmentsActivity.class);
	}

	@Test
	public void pointsCentreShowsThePointsAndTheDailySignInAddsToThem() {
		AccountInfoActivity info = accountInfo(host, main);
		tap(info, "我的积分");
		IntegralActivity centre = host.runUntil(5000, IntegralActivity.class);
		// The centre's current points, 60, are awaited before the total is read.
		host.runUntil(5000, a -> "60".equals(text(a, R.id.tv_now_integral)));
		assertEquals("60", text(centre, R.id.tv_all_integral));

		tap(centre, "我的签到");
		IntegralSignActivity sign = host.runUntil(5000, IntegralSignActivity.class);
		host.runUntil(5000, a -> "2".equals(text(a, R.id.tvAlreadySign)));
		sign.findViewById(R.id.ivSign).performClick();
		host.runUntil(5000, a -> "3".equals(text(a, R.id.tvAlreadySign)));
		// getValue is 6 for Saturday and 7 for Sunday, so weekends double the 5 points to 10.
		int weekend = java.time.LocalDate.now().getDayOfWeek().getValue() >= 6 ? 2 : 1;
		assertEquals("签到成功！积分+" + 5 * weekend, ShadowToast.getTextOfLatestToast());
		// A signed day hides the sign button.
		assertEquals(View.INVISIBLE, sign.findViewById(R.id.ivSign).getVisibility());

		sign.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// Back on the centre, the current points must grow by the same amount: 65 on a weekday, 70
		// on a weekend.
		Activity back = host.runUntil(5000, a -> a == centre && String.valueOf(60 + 5 * weekend).equals(text(a, R.id.tv_now_integral)));
		assertEquals(Host.describe(back), String.valueOf(60 + 5 * weekend), text(centre, R.id.tv_now_integral));
	}

	@Test
	public void helpCentreShowsRepliedFeedbackAndNewFeedbackIsSubmitted() {
		main.findViewById(R.id.main_sliding_menu_service).performClick();
		AboutActivity about = host.runUntil(5000, AboutActivity.class);
		// The red icon is awaited to confirm that the help centre marks a replied feedback.
		host.runUntil(5000, a -> a.findViewById(R.id.red_icon).isShown());

		about.findViewById(R.id.yijian_ll).performClick();
		FeedBackListActivity list = host.runUntil(5000, FeedBackListActivity.class);
		assertTrue(loaded(list), loaded(list).endsWith("/feedback/feedbackList.htm?userid_mobile=u-0010"));
		tap(list, "新增");
		FeedBackActivity fb = host.runUntil(5000, FeedBackActivity.class);
		((FormRemarkEditText) fb.findViewById(R.id.content)).setText("希望支持批量改价");
		((FormEditText) fb.findViewById(R.id.phone)).setText("13800000001");
		tap(fb, "提交");

		// Submitting returns to the feedback list. The store then holds the feedback with the user
		// id, and with the phone given stored as ContactLink.
		host.runUntil(8000, FeedBackListActivity.class);
		JSONObject stored = host.server.store().find("FeedBack", "Content", "希望支持批量改价");
		assertEquals("u-0010", stored.optString("UserId"));
		assertEquals("13800000001", stored.optString("ContactLink"));
		// The submit is followed by an OverTask request with TaskOrder 37.
		host.runUntil(5000, a -> !host.server.requestsTo("online/ContactPoint/OverTask").isEmpty());
		assertEquals("37", host.server.requestsTo("online/ContactPoint/OverTask").get(0).optString("TaskOrder"));
	}

	@Test
	public void payPageHandsItsOrderToTheChosenPayTypeAndThePaymentStaysUnpaid() throws Exception {
		AccountInfoActivity info = accountInfo(host, main);
		tap(info, "立即续费");
		ProductPayActivity pay = host.runUntil(5000, ProductPayActivity.class);
		// The pay page URL carries a timer, the user id, and ProductVersion=2 at the end.
		assertTrue(loaded(pay), loaded(pay).contains("/pay/buyProduct.htm?timer=") && loaded(pay).contains("&UserId=u-0010&")
				&& loaded(pay).endsWith("&ProductVersion=2"));
		JSONObject order = new JSONObject(calls(page(host, loaded(pay)), "buy").get(0));
		order.remove("Label");
		// The first order on the page costs 1980.00, and the stored PayOrder must keep that total.
		assertEquals("1980.00", order.getString("proSum"));

		ProductPayActivity.SysClientJsImpl js = (ProductPayActivity.SysClientJsImpl) shadowOf(web(pay)).getJavascriptInterface("SysClientJs");
		js.clearPayStatus();
		js.selectPayType(order.toString());
		PayTypeSelectActivity type = host.runUntil(5000, PayTypeSelectActivity.class);
		tap(type, "支付宝支付");
		// Alipay answers unpaid here, so a failure dialog appears and the pay status stays 0. The
		// PayOrder is stored as unpaid, with alipay as its type.
		host.runUntil(8000, a -> dialogText().contains("支付失败"));
		assertTrue(dialogText(), dialogText().contains("支付失败。支付未完成"));
		assertEquals(0, js.getPayStatus());
		JSONObject stored = host.server.store().find("PayOrder", "outTradeNo", order.getString("order_No"));
		assertEquals("0", stored.optString("payStatus"));
		assertEquals("1980.00", stored.optString("totalFee"));
		assertEquals("alipay", stored.optString("PayType"));
	}

	@Test
	public void sendBillLinksASaleFromItsPage() {
		JsImplSysClient sys = salePageBridge(host, main);
		// Without the stopped-products flag, s-0002 has 149.00 owed and shows the online pay tip.
		sys.sendBill("{\"SaleId\":\"s-0002\",\"ClientName\":\"李四超市\",\"ClientId\":\"cl-0102\",\"SaleNo\":\"XS0002\"}", 1);

		SendBillActivity send = host.runUntil(5000, SendBillActivity.class);
		host.runUntil(5000, a -> text(a, R.id.bill_content).contains("销售单编号"));
		String content = text(send, R.id.bill_content);
		assertTrue(content, content.contains("销售单编号：XS0002") && content.contains("单据欠款： 149.00"));
		assertTrue(send.findViewById(R.id.ll_no_pay_tip).isShown());
		String link = text(send, R.id.link);
		// The link shown equals SendBillActivity.linkStr and leads to the test server's bill view
		// with a code.
		assertEquals(link, SendBillActivity.linkStr);
		assertTrue(link, link.matches("http://127\\.0\\.0\\.1:\\d+/bill/view\\.htm\\?code=.+"));
	}

	@Test
	public void couponPageOpensTheInvitePageAndTheActivityAndSystemSettingsTheUpdateWay() throws Exception {
		AccountInfoActivity info = accountInfo(host, main);
		tap(info, "我的优惠券");
		MyDiscount coupons = host.runUntil(5000, MyDiscount.class);
		MyDiscount.SysClientJsImpl js = (MyDiscount.SysClientJsImpl) shadowOf(web(coupons)).getJavascriptInterface("SysClientJs");
		// The coupon page's native-page actions are read from its HTML and passed through
		// string(), the way the bridge would receive them.
		List<String> actions = calls(page(host, loaded(coupons)), "SysClientJs.goNativePageByAction");
		js.goNativePageByAction(string(actions.get(0)));
		InviteActivity invite = host.runUntil(5000, InviteActivity.class);
		// The URL is compared as the app names it, with port 18080, not with the test server's
		// port.
		assertEquals("http://127.0.0.1:18080/activity/invite.htm", shadowOf(web(invite, R.id.invite_webview)).getLastLoadedUrl());
		assertEquals("邀请有礼", ((com.obbedor.app.core.views.TitleBarView) invite.findViewById(R.id.titleBar)).getTitle());
		invite.finish();

		host.runUntil(5000, MyDiscount.class);
		js.goNativePageByAction(string(actions.get(1)));
		ActivityDetailActivity detail = host.runUntil(5000, ActivityDetailActivity.class);
		assertEquals("http://127.0.0.1:18080/activity/invite.htm", shadowOf(web(detail, R.id.activity_detail)).getLastLoadedUrl());
		detail.finish();
		// Closing the detail, coupon and account screens in turn brings back the main screen for
		// the settings path.
		host.runUntil(5000, MyDiscount.class).finish();
		host.runUntil(5000, AccountInfoActivity.class).finish();

		host.runUntil(5000, MainWithFragmentsActivity.class);
		SettingActivity set = settings(host, main);
		tap(set, "系统设置");
		SystemSettingActivity sys = host.runUntil(5000, SystemSettingActivity.class);
		tap(sys, "版本更新方式");
		AppUpdateWayActivity way = host.runUntil(5000, AppUpdateWayActivity.class);
		tap(way, "提示安装更新");
		host.runUntil(5000, SystemSettingActivity.class);
		assertEquals("提示安装更新", text(sys, R.id.tv_update_way));
		// The default of true again proves that the choice stored false under IS_AUTO_UPDATE plus
		// the user suffix.
		assertFalse(BusiUtil.getSharedPreferencesValue(sys, SystemSettingActivity.IS_AUTO_UPDATE + BaseActivity.suffix, true));
	}
}
