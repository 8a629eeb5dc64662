/*
 * Finds the admin home's sale fragment once the first report request has been answered and
 * compares its chart fields with values built from the stub data. The test then switches tabs
 * twice, each time waiting for a new report request, so the final child count shows that redrawing
 * replaces the chart instead of adding a second one.
 */
package com.obbedor.wise.seller.order.main.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stub.host.Host;

/** The admin home's 7-day chart: what it reads from Report/QuerySaleDataForHome and how often it is drawn. */
@RunWith(RobolectricTestRunner.class)
public class OrderMainSaleFragmentTest {
	private static final String REPORT = "online/Report/QuerySaleDataForHome";
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Seven days oldest first, online and store sales apart, today last; showing the tab again redraws one chart. */
	@Test
	public void chartHoldsSevenDaysAndIsDrawnOnce() {
		OrderMainActivity home = (OrderMainActivity) host.loginAs("13800000051", "123456");
		host.runUntil(10000, a -> !host.server.requestsTo(REPORT).isEmpty());
		host.runFor(500);
		OrderMainSaleFragment sale = null;
		// The last fragment of that type wins; if none is found, sale stays null and the asserts
		// below throw.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof OrderMainSaleFragment) {
				sale = (OrderMainSaleFragment) f;
			}
		}
		String[] days = new String[7];
		for (int i = 0; i < 7; i++) {
			// Index 0 is six days ago and index 6 today; labels are month, a dot and day with no
			// padding, so March 9 gives 3.9.
			LocalDate d = LocalDate.now().minusDays(6 - i);
			days[i] = d.getMonthValue() + "." + d.getDayOfMonth();
		}
		assertArrayEquals(days, sale.dateLabels);
		// Amounts are whole numbers; today's offline and online figures are 450 and 260.
		assertArrayEquals(new int[]{99, 0, 0, 220, 0, 480, 450}, sale.offlineSaleAmounts);
		assertArrayEquals(new int[]{0, 0, 0, 0, 180, 75, 260}, sale.onlineSaleAmounts);

		for (int i = 0; i < 2; i++) {
			int asked = host.server.requestsTo(REPORT).size();
			home.findViewById(R.id.ll_bottom_stock).performClick();
			host.runFor(300);
			home.findViewById(R.id.ll_bottom_sale).performClick();
			// Waiting for a new request shows the tab has reloaded before the next switch.
			host.runUntil(5000, a -> host.server.requestsTo(REPORT).size() > asked);
			host.runFor(500);
		}
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.customCurveChart1)).getChildCount());
	}
}
