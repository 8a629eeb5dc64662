/*
 * Checks the renewal payment path: the pay page's first order is handed to the pay type screen,
 * and the chosen type decides what is asked of the server. choose() reads the order from the
 * served page and calls the page bridge the way the page's button does. payStatus() reads the
 * bridge's status, which stays 0 unless a payment is answered as paid. The Alipay answer comes
 * from PayTask.answerPaidForTest, which is set to true only inside a try whose finally resets it.
 */
package com.obbedor.wise.seller.activity.setting;

import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.accountInfo;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.calls;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.loaded;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.page;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.obbedor.wise.seller.activity.pay.OrderListActivity;
import com.obbedor.wise.seller.activity.pay.PayTypeSelectActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stub.host.Host;

/** The pay rules: the pay type chosen decides the sign request, nothing is paid, an expired account stays expired. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Hands the pay page's first order to the app, as its button does; returns the order. */
	private JSONObject choose(ProductPayActivity pay) throws Exception {
		// The order is the first buy(...) argument in the page served for the loaded URL. Label is
		// dropped before the order goes to selectPayType.
		JSONObject order = new JSONObject(calls(page(host, loaded(pay)), "buy").get(0));
		order.remove("Label");
		ProductPayActivity.SysClientJsImpl js = (ProductPayActivity.SysClientJsImpl) shadowOf(web(pay)).getJavascriptInterface("SysClientJs");
		// Clearing the status first means a later 1 can only come from this payment.
		js.clearPayStatus();
		js.selectPayType(order.toString());
		host.runUntil(5000, PayTypeSelectActivity.class);
		return order;
	}

	private int payStatus(ProductPayActivity pay) {
		return ((ProductPayActivity.SysClientJsImpl) shadowOf(web(pay)).getJavascriptInterface("SysClientJs")).getPayStatus();
	}

	@Test
	public void weChatPayAsksForTheWeChatSignAndTheBuyRecordShowsTheOrderUnpaid() throws Exception {
		AccountInfoActivity info = accountInfo(host);
		tap(info, "立即续费");
		ProductPayActivity pay = host.runUntil(5000, ProductPayActivity.class);
		JSONObject order = choose(pay);
		tap(host.top(), "微信支付");
		// The sign request has gone through once the store holds a PayOrder with this order
		// number.
		host.runUntil(8000, a -> host.server.store().find("PayOrder", "outTradeNo", order.optString("order_No")) != null);
		JSONObject sent = host.server.requestsTo("pay/order").get(0);
		// WeChat pay asks for the WeChat sign, with appType 1 and the account's user id.
		assertEquals("wxPaySignLogic", sent.getString("TransId"));
		assertEquals("1", sent.getString("appType"));
		assertEquals("u-0010", sent.getString("clientUserId"));
		assertEquals(0, payStatus(pay));
		JSONObject stored = host.server.store().find("PayOrder", "outTradeNo", order.getString("order_No"));
		assertEquals("wxpay", stored.getString("PayType"));
		assertEquals("0", stored.getString("payStatus"));

		pay.finish();
		host.runUntil(5000, AccountInfoActivity.class);
		tap(info, "购买记录");
		OrderListActivity list = host.runUntil(5000, OrderListActivity.class);
		String no = order.getString("order_No");
		host.runUntil(5000, a -> Host.describe(a).contains("订单号：" + no));
		String shown = Host.describe(list);
		// The new order is listed before the older paid order P0001000001, and the list shows both
		// an unpaid and a paid state.
		assertTrue(shown, shown.indexOf("订单号：" + order.getString("order_No")) < shown.indexOf("订单号：P0001000001"));
		assertTrue(shown, shown.contains("未支付") && shown.contains("已支付"));
	}

	@Test
	public void backingOutOfThePayTypeAsksForNoSign() throws Exception {
		tap(accountInfo(host), "立即续费");
		ProductPayActivity pay = host.runUntil(5000, ProductPayActivity.class);
		choose(pay);
		// Backing out of the pay type screen returns to the pay page. The extra half second gives
		// any stray request time to arrive.
		host.top().onBackPressed();
		host.runUntil(5000, ProductPayActivity.class);
		host.runFor(500);
		assertTrue(host.server.requestsTo("pay/order").isEmpty());
		assertEquals("", dialogText(pay));
	}

	@Test
	public void onlyAPaymentTheTestMarksPaidSetsThePayStatus() throws Exception {
		tap(accountInfo(host), "立即续费");
		ProductPayActivity pay = host.runUntil(5000, ProductPayActivity.class);
		choose(pay);
		// The switch is static, so the finally restores false even when the wait fails, which
		// keeps later tests on the failing answer.
		com.alipay.sdk.app.PayTask.answerPaidForTest(true);
		try {
			tap(host.top(), "支付宝支付");
			host.runUntil(8000, a -> payStatus(pay) == 1);
		} finally {
			com.alipay.sdk.app.PayTask.answerPaidForTest(false);
		}
		assertEquals(1, payStatus(pay));
		// A successful payment raises no dialog on the pay page.
		assertEquals("", dialogText(pay));
	}

	@Test
	public void anExpiredAccountPaysFromItsExpiryNoticeAndStaysExpired() throws Exception {
		host.rememberLogin("13800000009", "123456");
		host.launch();
		// The remembered account is expired, so its login ends on the expiry notice with its pay
		// button.
		host.runUntil(30000, a -> dialogText().contains("已到期"));
		tap(host.top(), "去缴费");
		ProductPayActivity pay = host.runUntil(5000, ProductPayActivity.class);
		// The pay page URL carries this account's own UserId.
		assertTrue(loaded(pay), loaded(pay).contains("&UserId=" + host.server.store().account("13800000009").getString("UserId") + "&"));
		choose(pay);
		tap(host.top(), "支付宝支付");
		host.runUntil(8000, a -> dialogText().contains("支付失败"));
		assertEquals(0, payStatus(pay));
		// The failed payment leaves DeadLineDate before today, so a second launch must show the
		// notice again.
		assertTrue(LocalDate.parse(host.server.store().account("13800000009").getString("DeadLineDate")).isBefore(LocalDate.now()));

		host.launch();
		// Excluding ProductPayActivity makes the wait end on the new launch's notice, not on the
		// pay page left from before.
		host.runUntil(30000, a -> dialogText().contains("已到期") && !(a instanceof ProductPayActivity));
		assertTrue(dialogText(), dialogText().contains("已到期"));
	}
}
