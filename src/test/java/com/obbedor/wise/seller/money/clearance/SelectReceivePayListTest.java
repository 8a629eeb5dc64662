/*
 * Exercises the bill picker used for write-offs against the stub server, with one login per test
 * done in setUp. Each test opens the picker through receivables, which returns only once the first
 * page of rows has arrived. The tests then drive search, paging, selection and the confirm button,
 * and read results from listData, the footer text and the activity's result. listData mixes group
 * header rows, which carry a ShowHead key and show in the busino column with a leading "#", with
 * bill rows, so bill counts filter the headers out.
 */
package com.obbedor.wise.seller.money.clearance;

import static com.obbedor.wise.seller.contacts.DataScreens.column;
import static com.obbedor.wise.seller.contacts.DataScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

import stub.host.Host;

/** Picking bills to write off: select all and the sum, search, paging, overdue mode, bill detail. */
@RunWith(RobolectricTestRunner.class)
public class SelectReceivePayListTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.loginAs("13800000031", "123456");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The picker for one client's receivables, as a write-off screen opens it. */
	private SelectReceivePayListActivity receivables(String client, String clientId) {
		// The extras a write-off screen supplies: Type, an empty BillList JSON array, the client,
		// and today as the write-off date.
		Intent i = new Intent(WiseActions.SelectReceivePayListActivity_Action).putExtra("Type", "1").putExtra("BillList", "[]")
				.putExtra("ClientName", client).putExtra("ClientId", clientId).putExtra("WODate", LocalDate.now().toString());
		return receivables(i);
	}

	private SelectReceivePayListActivity receivables(Intent i) {
		SelectReceivePayListActivity pick = (SelectReceivePayListActivity) open(host, i, 7);
		// Callers rely on the first page being loaded when this returns; a client with no bills
		// would make this wait time out.
		host.runUntil(10000, a -> !pick.listData.isEmpty());
		return pick;
	}

	private String footer(SelectReceivePayListActivity pick) {
		// The footer shows the running total of the selected bills.
		return ((TextView) pick.findViewById(R.id.tv_select_info)).getText().toString();
	}

	@Test
	public void selectAllSumsEveryBillAndStillWorksAfterAnEmptySearch() {
		SelectReceivePayListActivity pick = receivables("张三商行", "cl-3101");
		// A search with no match shows the empty view; clearing the key alone, with no new search
		// action, must bring back all seven rows.
		pick.et_key.setText("没有这张单");
		pick.et_key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.runUntil(10000, a -> pick.llNoDataRoot.getVisibility() == View.VISIBLE);
		pick.et_key.setText("");
		host.runUntil(10000, a -> pick.listData.size() == 7);

		// Select all over those seven rows gives a footer of 980.00 and relabels the button, and a
		// second click clears the total to 0.00.
		pick.findViewById(R.id.btn_select_all).performClick();
		assertEquals("已选应收合计 980.00", footer(pick));
		assertEquals("取消全选", ((TextView) pick.findViewById(R.id.btn_select_all)).getText().toString());
		pick.findViewById(R.id.btn_select_all).performClick();
		assertEquals("已选应收合计 0.00", footer(pick));
	}

	@Test
	public void searchByProductAndLoadTheNextPage() {
		SelectReceivePayListActivity pick = receivables("李四超市", "cl-3102");
		// The first page holds 10 bills with headers excluded; onMore fetches the next page, which
		// adds exactly one bill, XS-0111, as the last row.
		assertEquals(10, pick.listData.stream().filter(r -> !r.containsKey("ShowHead")).count());
		pick.onMore();
		host.runUntil(10000, a -> pick.listData.stream().filter(r -> !r.containsKey("ShowHead")).count() == 11);
		assertEquals("XS-0111", column(pick.listData, "busino").get(pick.listData.size() - 1));

		pick.et_key.setText("没有这张单");
		pick.et_key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.runUntil(10000, a -> pick.llNoDataRoot.getVisibility() == View.VISIBLE);
		// A product line text matches three bills, each preceded by its header row, which gives
		// six rows.
		pick.et_key.setText("纽扣×1");
		pick.et_key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.runUntil(10000, a -> pick.listData.size() == 6);
		assertEquals(Arrays.asList("#XS-0101", "XS-0101", "#XS-0110", "XS-0110", "#XS-0111", "XS-0111"), column(pick.listData, "busino"));
	}

	@Test
	public void overdueModeShowsOnlyBillsPastTheAccountPeriod() {
		SelectReceivePayListActivity pick = receivables(new Intent(WiseActions.SelectReceivePayListActivity_Action).putExtra("Type", "1")
				.putExtra("BillList", "[]").putExtra("ClientName", "张三商行").putExtra("ClientId", "cl-3101")
				.putExtra("IsOnlyShowOverdueBill", true).putExtra("IsFromOverdueActivity", true));
		// Overdue mode asks the server only for bills up to thirty days before today, so the wait
		// checks the request's BusiEndDate rather than the rows.
		String upTo = LocalDate.now().minusDays(30).toString();
		host.runUntil(10000, a -> host.server.requestsTo("WriteOff/QueryBillList").stream().anyMatch(r -> upTo.equals(r.optString("BusiEndDate"))));
		host.runUntil(10000, a -> pick.listData.size() == 4);
		assertEquals(Arrays.asList("#XS-0002", "XS-0002", "#XS-0001", "XS-0001"), column(pick.listData, "busino"));

		// Row 1 is the first bill under its header; confirming via the title bar's right button
		// returns RESULT_FIRST_USER with the overdue flag and that same cutoff date as
		// AccountDate.
		pick.listView.performItemClick(null, 1, 0);
		pick.findViewById(R.id.tbv_right_first).performClick();
		assertEquals(BaseActivity.RESULT_FIRST_USER, shadowOf(pick).getResultCode());
		Intent back = shadowOf(pick).getResultIntent();
		assertTrue(back.getBooleanExtra("IsOnlyShowOverdueBillRecord", false));
		assertEquals(upTo, back.getStringExtra("AccountDate"));
	}

	@Test
	public void detailOpensTheBillsPage() {
		SelectReceivePayListActivity pick = receivables("张三商行", "cl-3101");
		// Row 1 is bill XS-0003's row is not assumed; it is the first bill row, and its detail
		// button opens the sale bill page with that bill's id wo-3103 as SaleId.
		pick.listView.getAdapter().getView(1, null, pick.listView).findViewById(R.id.btn_detail).performClick();
		H5WebActivity page = host.runUntil(10000, H5WebActivity.class);
		assertEquals("/bill/sale/detail", page.getIntent().getStringExtra("IndexPath"));
		assertEquals("wo-3103", page.getIntent().getStringExtra("SaleId"));
	}
}
