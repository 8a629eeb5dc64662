/*
 * Robolectric tests of the operator picker and the sale bill type picker, each run on a fresh Host
 * that signs in a test account, opens the screen through its action and waits for the list data to
 * load. setUp builds the Host and tearDown stops it, so a login made in one test never reaches the
 * next. The assertions read the pickers' list data directly, then the result code and extras each
 * picker sets when a row is chosen.
 */
package com.obbedor.wise.seller.salemodule;

import static com.obbedor.wise.seller.contacts.DataScreens.column;
import static com.obbedor.wise.seller.contacts.DataScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.host.Host;

/** The pickers: operators (employees / shop guides, who may be seen) and the sale bill type. */
@RunWith(RobolectricTestRunner.class)
public class SelectOperaterListTest {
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
	 * Signs in and opens the picker, then waits up to 10000 for the first list to fill, so callers
	 * can read listData_one at once.
	 */
	private SelectOperaterListActivity operators(String account) {
		host.loginAs(account, "123456");
		SelectOperaterListActivity list = (SelectOperaterListActivity) open(host, new Intent(WiseActions.SLSelectOperaterList_Action), 4);
		host.runUntil(10000, a -> !list.listData_one.isEmpty());
		return list;
	}

	@Test
	public void guideTabListsTheBranchsShopGuides() {
		SelectOperaterListActivity list = operators("13800000031");
		// The guide tab fills a second list of its own, so the test waits again, this time for
		// listData_two.
		list.findViewById(R.id.shopguide_btn).performClick();
		host.runUntil(10000, a -> !list.listData_two.isEmpty());
		assertEquals(Arrays.asList("#导购小美", "导购小美"), column(list.listData_two, "UserName"));
		// Position 1 is the second row. IsEmployee is read with a default of true, so the check
		// fails if the picker leaves the extra out.
		list.onItemClick(null, null, 1, 0);
		assertEquals(3, shadowOf(list).getResultCode());
		assertEquals("g-0311", shadowOf(list).getResultIntent().getStringExtra("Id"));
		assertEquals(false, shadowOf(list).getResultIntent().getBooleanExtra("IsEmployee", true));
	}

	@Test
	public void aUserWhoMayNotSeeOthersBillsCanPickOnlyHimself() {
		SelectOperaterListActivity list = operators("13800000002");
		// This account sees only its own entries in the first list.
		assertEquals(Arrays.asList("#店员", "店员"), column(list.listData_one, "UserName"));
	}

	@Test
	public void billTypeShowsTheChoiceAndHandsBackTheNewOne() {
		host.loginAs("13800000001", "123456");
		// Id 0 marks the current choice, so its tick shows and the other is hidden. Tapping the
		// other row answers with result code 30, Id 1 and its name.
		BillTypeSelectActivity types = (BillTypeSelectActivity) open(host, new Intent(WiseActions.BillTypeSelect_Action).putExtra("Id", "0"), 30);
		assertEquals(View.VISIBLE, types.findViewById(R.id.sale_select_img).getVisibility());
		assertEquals(View.GONE, types.findViewById(R.id.pf_select_img).getVisibility());
		types.findViewById(R.id.pf_ll).performClick();
		assertEquals(30, shadowOf(types).getResultCode());
		assertEquals("1", shadowOf(types).getResultIntent().getStringExtra("Id"));
		assertEquals("批发", shadowOf(types).getResultIntent().getStringExtra("Name"));
	}
}
