/*
 * Checks the month-end balance rules through the balance screen and the Balance rows in the store.
 * balance() logs in and opens the screen with its yearly count loaded, and queued() reads the rows
 * with State 1, the ones waiting. A queued row goes to 0 once finished and to 3 once cancelled.
 * BaseActivity.BalanceState shows 1 and 3 on the app side for the queued and cancelled cases.
 */
package com.obbedor.wise.seller.activity.setting;

import static com.obbedor.wise.seller.Screens.dialog;
import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.text;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.balancePassword;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.BackBalanceDialog;
import com.obbedor.app.core.views.BalanceLineUpDialog;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.List;

import stub.host.Host;

/** The month-end balance rules: the yearly count, the password check, the queue and what a running or finished balance does. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRulesTest {
	/**
	 * Matches the text of InsertTime and DoneTime in the store, so DoneTime can be parsed and
	 * written back in the same form.
	 */
	private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
	}

	@After
	public void stop() {
		host.stop();
	}

	private BalanceActivity balance() {
		tap(settings(host, host.loginAs("13800000001", "123456")), "结存");
		BalanceActivity bal = host.runUntil(5000, BalanceActivity.class);
		// Waits for the yearly count line so callers read a filled label, not an empty one.
		host.runUntil(5000, a -> text(a, R.id.balance_leftcount).startsWith("今年已结存"));
		return bal;
	}

	private List<JSONObject> queued() {
		return host.server.store().rows("Balance", r -> r.optInt("State") == 1);
	}

	@Test
	public void theThirdBalanceOfTheYearIsTheLastOne() throws Exception {
		String year = String.valueOf(java.time.LocalDate.now().getYear());
		// Counts this year's rows by the year prefix of InsertTime. The loop then tops them up to
		// exactly three: one existing row gives inserts for i = 1 and 2.
		int done = host.server.store().rows("Balance", r -> r.optString("InsertTime").startsWith(year)).size();
		for (int i = done; i < 3; i++) {
			host.server.store().insert("Balance", "BalanceId", new JSONObject().put("ContactId", "c-0001").put("State", 0)
					.put("StartDate", "1900-01").put("EndDate", "2000-0" + (i + 1)).put("InsertTime", year + "-01-0" + (i + 1) + " 09:00:00")
					.put("DoneTime", year + "-01-0" + (i + 1) + " 09:06:00"));
		}
		BalanceActivity bal = balance();
		assertEquals("今年已结存3次,本年剩余结存次数0次", text(bal, R.id.balance_leftcount));

		// With no balance left, the button opens BackBalanceDialog and the balance screen stays on
		// top.
		bal.findViewById(R.id.balance_btn).performClick();
		host.runFor(500);
		assertTrue(dialog(BackBalanceDialog.class).isShowing());
		assertTrue(dialogText(), dialogText().contains("结存次数已用完"));
		assertTrue(Host.describe(host.top()), host.top() instanceof BalanceActivity);
	}

	@Test
	public void aWrongLoginPasswordQueuesNothing() {
		// 000000 is not the login password, so the check fails before anything is queued.
		ConfirmBalanceActivity confirm = balancePassword(host, balance(), "000000");
		host.runUntil(5000, a -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("000000", host.server.requestsTo("online/Common/CheckLoginPassword").get(0).optString("Password"));
		// No queue request was sent and no State 1 row exists. The password field stays shown for
		// another try.
		assertTrue(host.server.requestsTo("online/Balance/WaitBalanceInsert").isEmpty());
		assertTrue(queued().isEmpty());
		assertTrue(Host.describe(confirm), dialog(BalanceLineUpDialog.class).findViewById(R.id.line_up_password).isShown());
	}

	@Test
	public void aQueuedBalanceShowsItsWaitOnTheBalanceScreenAndIsCancelledThere() {
		BalanceActivity bal = balance();
		ConfirmBalanceActivity confirm = balancePassword(host, bal, "123456");
		// Both the store row and the app's static state must show the queue before the confirm
		// screen is left.
		host.runUntil(5000, a -> queued().size() == 1 && "1".equals(BaseActivity.BalanceState));
		tap(confirm, "知道了");
		host.runUntil(5000, BalanceActivity.class);

		bal.findViewById(R.id.balance_btn).performClick();
		host.runUntil(5000, a -> dialogText().contains("结存排队中"));
		JSONObject row = queued().get(0);
		// The expected wait is the whole minutes until DoneTime plus one: a DoneTime 5 minutes 30
		// seconds away truncates to 5 and is expected as 6.
		long mins = java.time.Duration.between(LocalDateTime.now(), LocalDateTime.parse(row.optString("DoneTime"), TIME)).toMinutes() + 1;
		assertTrue(dialogText(), dialogText().contains("预计等待：" + mins + "分钟"));
		tap(bal, "取消排队");
		host.runUntil(5000, a -> "3".equals(BaseActivity.BalanceState));
		// Cancelling on the balance screen marks the same store row with 3.
		assertEquals(3, row.optInt("State"));
	}

	@Test
	public void aFinishedBalanceBecomesAReadOnlyAccountSet() throws Exception {
		balancePassword(host, balance(), "123456");
		host.runUntil(5000, a -> queued().size() == 1);
		JSONObject row = queued().get(0);
		String end = row.optString("EndDate");

		// The login is remembered before DoneTime is moved one second into the past, so the
		// relaunch finds the balance finished.
		host.rememberLogin("13800000001", "123456");
		row.put("DoneTime", LocalDateTime.now().minusSeconds(1).format(TIME));
		host.launch();
		Activity main = host.runUntil(30000, a -> a instanceof MainWithFragmentsActivity);
		assertEquals(0, row.optInt("State"));
		main.findViewById(R.id.ll_cur_sob).performClick();
		SobSetingActivity sob = host.runUntil(5000, SobSetingActivity.class);
		// The set list then holds an open set starting the month after the balanced EndDate, and a
		// balanced set ending at EndDate. With EndDate last month, that is this month onwards, and
		// two months back up to last month.
		host.runUntil(5000, a -> Host.describe(a).contains(YearMonth.parse(end).plusMonths(1) + "至今"));
		assertTrue(Host.describe(sob), Host.describe(sob).contains(YearMonth.parse(end).plusMonths(1) + "至今")
				&& Host.describe(sob).contains(YearMonth.now().minusMonths(2) + "至" + end));
	}
}
