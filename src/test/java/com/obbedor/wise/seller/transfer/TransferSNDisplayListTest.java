/*
 * Robolectric tests of the serial number list for transfer detail line td-01, opened with IsOpenIO
 * set to 1 or 0. setUp signs in one account for both tests, and tearDown stops the Host. The tests
 * click rows built straight from the list adapter. They read listData_one and the request the
 * screen sent to the server log.
 */
package com.obbedor.wise.seller.transfer;

import static com.obbedor.wise.seller.contacts.DataScreens.column;
import static com.obbedor.wise.seller.contacts.DataScreens.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.host.Host;

/** A transfer line's serial numbers: one row open at a time, search, the single list without IO. */
@RunWith(RobolectricTestRunner.class)
public class TransferSNDisplayListTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.loginAs("13800000001", "123456");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Passes the detail id and IO flag as extras, then waits up to 10000 until listData_one has
	 * rows, so tests always see loaded data.
	 */
	private TransferSNDisplayListActivity serials(String isOpenIO) {
		TransferSNDisplayListActivity sn = (TransferSNDisplayListActivity) open(host, new Intent(WiseActions.TransferSNDisplay_Action)
				.putExtra("BusiDetailId", "td-01").putExtra("IsOpenIO", isOpenIO), -1);
		host.runUntil(10000, a -> !sn.listData_one.isEmpty());
		return sn;
	}

	/**
	 * A row counts as open when its remark group is visible.
	 */
	private static int remark(View row) {
		return row.findViewById(R.id.remark_group).getVisibility();
	}

	@Test
	public void openingARowClosesTheOtherAndSearchFindsByRemark() {
		TransferSNDisplayListActivity sn = serials("1");
		ListView list = sn.listView;
		// Both rows are built before any click, so the test can watch the first row close when the
		// second opens.
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		first.findViewById(R.id.list_main).performClick();
		assertEquals(View.VISIBLE, remark(first));
		second.findViewById(R.id.list_main).performClick();
		assertEquals(View.GONE, remark(first));
		assertEquals(View.VISIBLE, remark(second));

		// The first tap on the right title button shows the search box. After the text is set, the
		// second tap runs the search. The wait ends only when SN0003 is the sole serial left.
		sn.findViewById(R.id.tbv_right_first).performClick();
		((TitleBarView) sn.findViewById(R.id.titleBar)).getSearchEditText().setText("运输");
		sn.findViewById(R.id.tbv_right_first).performClick();
		host.runUntil(10000, a -> column(sn.listData_one, "SerialNo").equals(Arrays.asList("SN0003")));
		assertEquals(Arrays.asList("SN0003"), column(sn.listData_one, "SerialNo"));
	}

	@Test
	public void withoutIOOneListHoldsEverySerial() {
		TransferSNDisplayListActivity sn = serials("0");
		// With IsOpenIO 0, the header is hidden and all three serials land in one list. The logged
		// request shows the query was sent with Type 0.
		assertEquals(View.GONE, sn.findViewById(R.id.header).getVisibility());
		assertEquals(Arrays.asList("SN0001", "SN0002", "SN0003"), column(sn.listData_one, "SerialNo"));
		assertEquals("0", host.server.requestsTo("online/Transfer/QueryTransferDetailProductDetailSNList").get(0).optString("Type"));
	}
}
