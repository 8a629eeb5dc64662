/*
 * Checks the sign-in points and the detail lists behind the points centre, using the PointSign
 * rows in the store and the lists' data. base() gives a day's points: 10 on Saturday or Sunday, 5
 * otherwise. The fifth day in a row earns 5 more. rows() drops the lists' ShowHead entries, so
 * counts cover only detail rows.
 */
package com.obbedor.wise.seller.activity.setting;

import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.text;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.accountInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obbedor.wise.seller.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stub.host.Host;

/** The points rules the points jobs rest on: sign-in points and the streak bonus, once a day, detail kinds. */
@RunWith(RobolectricTestRunner.class)
public class PointsRulesTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
	}

	@After
	public void stop() {
		host.stop();
	}

	private IntegralActivity centre() {
		tap(accountInfo(host), "我的积分");
		return host.runUntil(5000, IntegralActivity.class);
	}

	private static int base(LocalDate day) {
		return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY ? 10 : 5;
	}

	@Test
	public void fifthDayInARowGivesTheStreakBonusAndTheDayCannotBeSignedTwice() throws Exception {
		LocalDate today = LocalDate.now();
		// Together with the sign-ins already in the store, these two make the screen count 4, so
		// today's sign-in is the fifth in a row.
		for (int d : new int[]{4, 3}) {
			host.server.store().insert("PointSign", null, new JSONObject().put("ContactId", "c-0001").put("SignDate", today.minusDays(d).toString()));
		}
		tap(centre(), "我的签到");
		IntegralSignActivity sign = host.runUntil(5000, IntegralSignActivity.class);
		host.runUntil(5000, a -> "4".equals(text(a, R.id.tvAlreadySign)));
		// Before signing, tomorrow's figure is today's base plus the bonus: 10 on a weekday, 15 on
		// a weekend.
		assertEquals(String.valueOf(base(today) + 5), text(sign, R.id.tv_tomorrowPoints));

		sign.findViewById(R.id.ivSign).performClick();
		host.runUntil(5000, a -> "5".equals(text(a, R.id.tvAlreadySign)));
		assertEquals("签到成功！积分+" + (base(today) + 5), ShadowToast.getTextOfLatestToast());
		// After signing, the bonus does not carry over, so tomorrow shows only its own base.
		assertEquals(String.valueOf(base(today.plusDays(1))), text(sign, R.id.tv_tomorrowPoints));

		sign.finish();
		host.runUntil(5000, IntegralActivity.class);
		tap(host.top(), "我的签到");
		IntegralSignActivity again = host.runUntil(5000, IntegralSignActivity.class);
		// the cached month list may predate the sign; the month reply then hides the button
		host.runUntil(5000, a -> "5".equals(text(a, R.id.tvAlreadySign)) && again.findViewById(R.id.ivSign).getVisibility() == View.INVISIBLE);
		assertEquals(View.INVISIBLE, again.findViewById(R.id.ivSign).getVisibility());
		// Reopening the screen with the button hidden leaves exactly one row for today.
		assertEquals(1, host.server.store().rows("PointSign", r -> today.toString().equals(r.optString("SignDate"))).size());
	}

	@Test
	public void detailTabsListEachKindWithItsTotal() {
		IntegralActivity centre = centre();
		// The centre's figure is awaited so the points are loaded before the detail list opens.
		host.runUntil(5000, a -> "60".equals(text(a, R.id.tv_now_integral)));
		tap(centre, "积分明细");
		IntegralDetailListActivity list = host.runUntil(5000, IntegralDetailListActivity.class);
		// The all tab lists 4 rows totalling 60, the in tab 3 rows totalling 110, and the out tab
		// 1 row of 50, so 110 - 50 = 60.
		host.runUntil(5000, a -> rows(list.listData_one).size() == 4);
		assertEquals("60", text(list, R.id.totalPoints));

		list.findViewById(R.id.in_btn).performClick();
		host.runUntil(5000, a -> rows(list.listData_two).size() == 3);
		assertEquals("110", text(list, R.id.totalPoints));

		list.findViewById(R.id.out_btn).performClick();
		host.runUntil(5000, a -> rows(list.listData_three).size() == 1);
		assertEquals("50", text(list, R.id.totalPoints));
		assertEquals("兑换：10元续费优惠券", rows(list.listData_three).get(0).get("PointContent"));
		// The spent row is shown with its minus sign.
		assertTrue(Host.describe(list), Host.describe(list).contains("-50"));
	}

	private static List<Map<String, Object>> rows(List<Map<String, Object>> data) {
		List<Map<String, Object>> out = new java.util.ArrayList<>();
		for (Map<String, Object> r : data) {
			if (!r.containsKey("ShowHead")) {
				out.add(r);
			}
		}
		return out;
	}
}
