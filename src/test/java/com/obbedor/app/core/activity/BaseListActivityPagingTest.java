/*
 * Opens the opening-balance account list as a logged-in user, over a host whose store gets 14
 * extra accounts in branch b-0002. The test checks three stages: the first page with a header row
 * before each branch, the second page appended by onMore, and a search with no match that replaces
 * the list with the empty view. Header rows are found by the ShowHead flag in each row map and are
 * listed as position and branch.
 */
package com.obbedor.app.core.activity;

import static com.obbedor.wise.seller.Screens.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.init.InitAccountListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.host.Host;

/**
 * BaseListActivity's paging through one of its real screens, the opening-balance account list
 * (product type 1 groups it by branch), over the server's stored accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListActivityPagingTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// 14 more accounts in a second branch: 18 for the account set, sorted by branch -> two pages of 15
		for (int i = 1; i <= 14; i++) {
			// SOBId sob-0001 puts each account in the logged-in user's account set; the page split
			// below assumes the server sorts by branch.
			host.server.store().insert("Account", "AccountId", new JSONObject().put("SOBId", "sob-0001")
					.put("AccountName", String.format("门店账户%02d", i)).put("InitAmt", i).put("IsStop", 0)
					.put("BranchId", "b-0002").put("BranchName", "二店"));
		}
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The positions of the group header rows, with the branch each heads. */
	private static List<String> headers(List<Map<String, Object>> rows) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			// Boolean.TRUE.equals counts a missing or non-Boolean ShowHead as an ordinary row.
			if (Boolean.TRUE.equals(rows.get(i).get(BusinessData.PARAM_ShowHead))) {
				// Position and branch in one string, so one list compare checks both where headers
				// sit and which branch each heads.
				out.add(i + ":" + rows.get(i).get("BranchId"));
			}
		}
		return out;
	}

	@Test
	public void pagesGroupByBranchLoadTheNextPageAndShowAnEmptyList() throws Exception {
		host.loginAs("13800000001", "123456");
		host.start(new Intent(WiseActions.InitAccountList_Action).setPackage(RuntimeEnvironment.getApplication().getPackageName()), -1);
		InitAccountListActivity list = host.runUntil(10000, InitAccountListActivity.class);
		// listData fills from an asynchronous reply, so counting must wait for the first page.
		host.runUntil(10000, a -> list.listData.size() > 0);

		// first page: 15 accounts, a header before each branch
		assertEquals(15 + 2, list.listData.size());
		// Header at 0, b-0001's two accounts at 1 and 2, header at 3, then 13 of b-0002 at 4 to
		// 16: 15 accounts in 17 rows.
		assertEquals(List.of("0:b-0001", "3:b-0002"), headers(list.listData));
		assertTrue(list.hasNext);

		// next page: the rest; the branch running on from page one gets no second header
		list.onMore();
		host.runUntil(10000, a -> list.listData.size() > 17);
		// Page two adds 3 accounts: the last b-0002 one at 17 with no header, then a b-0003 header
		// at 18 and its two accounts at 19 and 20, for 21 rows.
		assertEquals(17 + 3 + 1, list.listData.size());
		assertEquals(List.of("0:b-0001", "3:b-0002", "18:b-0003"), headers(list.listData));
		// 18 accounts fill less than two pages of 15, so there is no further page.
		assertFalse(list.hasNext);
		JSONObject asked = lastRequest(host, "online/Account/QueryInitAccountList");
		assertEquals(2, asked.getInt("Page"));
		assertEquals(15, asked.getInt("rp"));

		// a search that matches nothing: the list gives way to the empty view
		list.findViewById(R.id.tbv_right_first).performClick();
		((android.widget.EditText) list.findViewById(R.id.tbv_search_edit)).setText("没有这个账户");
		// The same button is pressed before and after typing, so the search starts with the typed
		// key.
		list.findViewById(R.id.tbv_right_first).performClick();
		// Waits for both the cleared list and the empty view, since the reply arrives
		// asynchronously.
		host.runUntil(10000, a -> list.listData.isEmpty() && list.llNoDataRoot.getVisibility() == View.VISIBLE);
		assertEquals("没有这个账户", lastRequest(host, "online/Account/QueryInitAccountList").getString("SearchKey"));
		assertEquals(View.VISIBLE, list.llNoDataRoot.getVisibility());
		assertEquals(View.GONE, list.mPullDownView.getVisibility());
	}
}
