/*
 * Sends bills and client statements through the sale list page's bridge, as the page script would,
 * and reads the text the send screen builds from the server's link reply. sent() runs one call,
 * waits for the content and closes the screen, so each call is read on a fresh SendBillActivity.
 * The second argument of sendBill picks the bill kind, as the asserted headings show: 1 sale, 2
 * sale return, 3 sale order, 4 buy, 5 buy return.
 */
package com.obbedor.wise.seller.activity.setting;

import static com.obbedor.wise.seller.Screens.text;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.salePageBridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.share.SendBillActivity;
import com.obbedor.wise.seller.h5.JsImplSysClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stub.host.Host;

/** The bill-link kinds: each bill kind's text, when a sale offers online pay, and the client statements. */
@RunWith(RobolectricTestRunner.class)
public class BillLinkRulesTest {
	private Host host;
	/**
	 * The bridge of the page opened in start; every test calls it directly instead of through the
	 * page.
	 */
	private JsImplSysClient page;

	@Before
	public void start() throws Exception {
		host = new Host();
		page = salePageBridge(host, host.loginAs("13800000001", "123456"));
	}

	@After
	public void stop() {
		host.stop();
	}

	/** The bill text the send screen builds from the link reply (the screen is closed again). */
	private String sent(Runnable call) {
		call.run();
		SendBillActivity send = host.runUntil(5000, SendBillActivity.class);
		// A loaded bill line has a full-width colon and a failed load says 失败, so either one ends
		// the wait.
		host.runUntil(5000, a -> text(a, R.id.bill_content).contains("：") || text(a, R.id.bill_content).contains("失败"));
		// The [可在线支付] marker records whether the online-pay tip row is shown, so one string
		// carries both checks.
		String content = text(send, R.id.bill_content) + (send.findViewById(R.id.ll_no_pay_tip).isShown() ? "[可在线支付]" : "");
		send.finish();
		// Waiting until the send screen is gone keeps the next call's wait from returning this
		// closed screen.
		host.runUntil(5000, a -> !(a instanceof SendBillActivity));
		return content;
	}

	@Test
	public void onlyAnUnpaidSaleWithoutStoppedProductsOffersOnlinePay() {
		String paid = sent(() -> page.sendBill("{\"SaleId\":\"s-0001\",\"ClientName\":\"张三商行\",\"ClientId\":\"cl-0101\",\"SaleNo\":\"XS0001\"}", 1));
		// s-0001 is fully paid: it shows its total but no owed line and no pay tip.
		assertTrue(paid, paid.contains("销售单编号：XS0001") && paid.contains("单据总金额： 417.00") && !paid.contains("单据欠款"));
		assertFalse(paid, paid.contains("[可在线支付]"));
		// With PayHasStopOrDelProduct true, s-0002 shows neither the owed line nor the tip.
		// Without the flag, as in SettingsJobsTest, it shows both.
		String stopped = sent(() -> page.sendBill("{\"SaleId\":\"s-0002\",\"ClientName\":\"李四超市\",\"ClientId\":\"cl-0102\",\"SaleNo\":\"XS0002\","
				+ "\"PayHasStopOrDelProduct\":\"true\"}", 1));
		assertTrue(stopped, stopped.contains("销售单编号：XS0002") && !stopped.contains("单据欠款") && !stopped.contains("[可在线支付]"));
		// Partly received (177.00, 100 received): the whole amount is not shown as owed.
		String part = sent(() -> page.sendBill("{\"SaleId\":\"s-0005\",\"ClientName\":\"王五便利店\",\"ClientId\":\"cl-0103\",\"SaleNo\":\"XS0005\"}", 1));
		assertTrue(part, part.contains("单据总金额： 177.00") && !part.contains("单据欠款") && !part.contains("[可在线支付]"));
	}

	@Test
	public void eachBillKindNamesItsKindNumberAndAmount() {
		String order = sent(() -> page.sendBill("{\"SaleId\":\"so-0001\",\"ClientName\":\"张三商行\",\"ClientId\":\"cl-0101\",\"SaleNo\":\"DH0001\"}", 3));
		assertTrue(order, order.contains("销售订单编号：DH0001") && order.contains("298.00"));
		String saleReturn = sent(() -> page.sendBill("{\"ReturnId\":\"sr-0001\",\"ClientName\":\"张三\",\"ClientId\":\"cl-0001\",\"ReturnNo\":\"XTD202501080001\"}", 2));
		assertTrue(saleReturn, saleReturn.contains("销售退货单编号：XTD202501080001") && saleReturn.contains("45.00"));
		String buy = sent(() -> page.sendBill("{\"BuyId\":\"b-0002\",\"SupplierName\":\"宏达制衣厂\",\"SupplierId\":\"sp-01\",\"BuyNo\":\"JH0002\"}", 4));
		assertTrue(buy, buy.contains("进货单编号：JH0002") && buy.contains("1,500.00"));
		String buyReturn = sent(() -> page.sendBill("{\"ReturnId\":\"br-0001\",\"SupplierName\":\"服装批发\",\"SupplierId\":\"sp-0001\",\"ReturnNo\":\"JTD202501090001\"}", 5));
		assertTrue(buyReturn, buyReturn.contains("进货退货单编号：JTD202501090001") && buyReturn.contains("30.00"));
		// b-9999 is unknown to the server, so the reply fails and the screen shows the failure
		// text.
		page.sendBill("{\"BuyId\":\"b-9999\",\"SupplierName\":\"x\",\"SupplierId\":\"x\",\"BuyNo\":\"JH9999\"}", 4);
		SendBillActivity gone = host.runUntil(5000, SendBillActivity.class);
		host.runUntil(5000, a -> text(a, R.id.bill_content).contains("失败"));
		assertEquals("获取服务器数据失败！", text(gone, R.id.bill_content));
		// The failed bill's link opens nothing, not the link of the bill sent before it.
		gone.findViewById(R.id.link).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aClientStatementCountsWhatIsOwedUpToNowOrInThePeriod() {
		// RadType 1 counts everything this client owes so far: 375.00.
		String all = sent(() -> page.sendClientReceive("{\"ClientId\":\"cl-0103\",\"ClientName\":\"王五便利店\",\"StartDate\":\"\",\"EndDate\":\"\","
				+ "\"RadType\":1,\"ModelType\":1,\"IsOverduePay\":false}"));
		assertTrue(all, all.contains("尊敬的客户：到目前为止您累计欠款375.00"));
		// RadType 2 with both dates counts only the last ten days, 77.00. With only an end date it
		// counts what came before, 298.00, and 298.00 + 77.00 = 375.00.
		String from = LocalDate.now().minusDays(10).toString(), to = LocalDate.now().toString();
		String period = sent(() -> page.sendClientReceive("{\"ClientId\":\"cl-0103\",\"ClientName\":\"王五便利店\",\"StartDate\":\"" + from
				+ "\",\"EndDate\":\"" + to + "\",\"RadType\":2,\"ModelType\":1,\"IsOverduePay\":false}"));
		assertTrue(period, period.contains("您在" + from + "~" + to + "期间新增累积欠款77.00"));
		String upTo = sent(() -> page.sendClientReceive("{\"ClientId\":\"cl-0103\",\"ClientName\":\"王五便利店\",\"StartDate\":\"\",\"EndDate\":\""
				+ LocalDate.now().minusDays(10) + "\",\"RadType\":2,\"ModelType\":1,\"IsOverduePay\":false}"));
		assertTrue(upTo, upTo.contains("您在" + LocalDate.now().minusDays(10) + "之前期间新增累积欠款298.00"));
		// The same text is kept in SendBillActivity.billContentStrForQQWX after the last
		// statement.
		assertEquals("您在" + LocalDate.now().minusDays(10) + "之前期间新增累积欠款298.00", SendBillActivity.billContentStrForQQWX);
	}
}
