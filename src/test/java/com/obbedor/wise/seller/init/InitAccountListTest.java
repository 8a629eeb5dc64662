/*
 * Logs in, opens the opening-balance account list by its action, waits for the rows, checks the
 * default and stopped marks on two row positions, then searches by text and expects exactly two
 * matching accounts.
 */
package com.obbedor.wise.seller.init;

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

/** Opening account balances: search by bank name; stopped and default accounts are marked. */
@RunWith(RobolectricTestRunner.class)
public class InitAccountListTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void searchByBankNameAndMarks() {
		host.loginAs("13800000001", "123456");
		InitAccountListActivity list = (InitAccountListActivity) open(host, new Intent(WiseActions.InitAccountList_Action), -1);
		// listData is filled after a server reply, so rows are read only once it is non-empty.
		host.runUntil(10000, a -> !list.listData.isEmpty());
		ListView rows = list.listView;
		// getView with a null convertView builds a fresh row; positions 2 and 4 depend on the
		// order the server returns its accounts in.
		assertEquals(View.VISIBLE, rows.getAdapter().getView(2, null, rows).findViewById(R.id.default_img).getVisibility());
		assertEquals(View.VISIBLE, rows.getAdapter().getView(4, null, rows).findViewById(R.id.disable_img).getVisibility());

		// The first click on the right title button opens the search box, and the second, after
		// the text is set, runs the search.
		list.findViewById(R.id.tbv_right_first).performClick();
		((TitleBarView) list.findViewById(R.id.titleBar)).getSearchEditText().setText("中国工商");
		list.findViewById(R.id.tbv_right_first).performClick();
		host.runUntil(10000, a -> list.listData.size() == 2);
		// Both matches carry the bank text searched for, one of them with a leading #.
		assertEquals(Arrays.asList("#工商银行基本户", "工商银行基本户"), column(list.listData, "AccountName"));
	}
}
