/*
 * Sends requests through a logged-in main screen against the stub server and checks how the screen
 * reacts to each outcome. Request states 2 and 4 show a logout alert, and its yes button must end
 * every screen but the login choice and forget the user. A failed request with no error callback
 * of its own must show the server's message. alertShowing finds a showing alert by the text in its
 * alert_content view. Each test makes its own Host, and tearDown stops whichever one is left.
 */
package com.obbedor.app.core.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginSelectActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.host.Host;

/**
 * What the screen does with the outcomes of its requests, on the real main screen after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityHandlerTest {
	/**
	 * This is null between loop cases and after a case stops its own Host, so tearDown checks for
	 * null first.
	 */
	private Host host;

	@After
	public void tearDown() {
		if (host != null) {
			host.stop();
		}
	}

	/** The showing alert whose text is the given one, or null. */
	private static Dialog alertShowing(String text) {
		// Robolectric's list also keeps dialogs that were dismissed, so only dialogs that still
		// show are searched.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.isShowing() ? d.findViewById(R.id.alert_content) : null;
			if (t != null && text.equals(t.getText().toString())) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void loginTimeoutAndOtherLoginLogOutToTheLoginScreen() throws Exception {
		// Each pair holds the RequstState value the server answers with and the alert text that
		// state must show.
		String[][] cases = {{"2", "登录超时，请重新登录！"}, {"4", "账号在别处登录，请重新登录！"}};
		for (String[] c : cases) {
			// A new Host per case means the second case starts from a fresh start and login, not
			// from the login screen the first case ended on.
			host = new Host();
			// The route answers success with RequstState copied from the State field of the
			// request body, defaulting to 0. The body sent below therefore picks which state the
			// screen sees.
			host.server.openRoute("Test/State", call -> call.ok(null).put(BusinessData.RequstState, call.intv("State", 0)));
			BaseActivity main = (BaseActivity) host.loginAs("13800000001", "123456");
			new BaseBusiness(main).requestServer(new JSONObject().put("State", c[0]), "online/Test/State", "Test.State");
			host.runUntil(10000, a -> alertShowing(c[1]) != null);
			Dialog alert = alertShowing(c[1]);
			assertNotNull("RequstState " + c[0] + " shows " + c[1], alert);

			// Confirming the alert is what starts the logout checked below.
			alert.findViewById(R.id.alert_btn_yes).performClick();
			Activity top = host.runUntil(10000, LoginSelectActivity.class);
			assertTrue(main.isFinishing() || main.isDestroyed());
			// Only the login choice screen may remain in the app's own list of open screens; a
			// main screen left in it would count as still logged in.
			assertEquals(1, BaseActivity.activityList.size());
			assertEquals(top, BaseActivity.activityList.get(0));
			// The preference defaults to true here, so false proves the logout wrote it. Without
			// that, the next start would log the number in again.
			assertFalse("the next start does not log in again",
					BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "13800000001isRememberPhone", true));
			assertEquals("", UserLoginInfo.getInstances().getUserId());
			host.stop();
			// Cleared so tearDown does not stop this Host a second time.
			host = null;
		}
	}

	@Test
	public void showDialogShowsTheServersMessage() throws Exception {
		host = new Host();
		host.server.route("Test/Fail", c -> c.fail("库存不足，无法出库"));
		host.loginAs("13800000001", "123456");
		// a failed request with no error callback of its own is shown to the user
		AsyncRequestUtil.getInstance().request(o -> { }, new JSONObject(), "online/Test/Fail");
		// The request completes asynchronously, so the test runs the looper until the alert with
		// the server's text shows, giving up after 10 s.
		host.runUntil(10000, a -> alertShowing("库存不足，无法出库") != null);
		assertNotNull(alertShowing("库存不足，无法出库"));
	}
}
