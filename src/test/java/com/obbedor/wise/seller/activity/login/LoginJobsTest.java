package com.obbedor.wise.seller.activity.login;

import static com.obbedor.wise.seller.activity.login.LoginScreens.enterAccount;
import static com.obbedor.wise.seller.activity.login.LoginScreens.lastRequest;
import static com.obbedor.wise.seller.activity.login.LoginScreens.tap;
import static com.obbedor.wise.seller.activity.login.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

/** Jobs S1-S11 (start, login, accounts), each from the program's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
	}

	@After
	public void stop() {
		host.stop();
	}

	/** S1: first run upgrades the local database, asks version/menu/splash, shows the login choice; a remembered account logs in by itself. */
	@Test
	public void s1_start() throws Exception {
		host.launch();
		host.runUntil(20000, LoginSelectActivity.class);
		assertEquals(26, LoginUserDBHelper.queryJSONObject("select vertion from databasevertion", null).getInt("vertion"));
		assertEquals("批次跟踪表", LoginUserDBHelper.queryJSONObject("select MenuName from local_menu where MenuId = '110502'", null).getString("MenuName"));
		for (String p : new String[]{"Mobile/GetMobileVersion", "Sys/GetMenuActivity", "Activity/GetSplash"}) {
			lastRequest(host, p);
		}
		assertTrue(host.server.requestsTo("LoginPhone/LoginPhone").isEmpty());

		host.rememberLogin("13800000001", "123456");
		host.launch();
		host.runUntil(20000, MainWithFragmentsActivity.class);
		assertEquals("13800000001", lastRequest(host, "LoginPhone/LoginPhone").getString("UserPhone"));
	}

	/** S2: account check, password screen (type 5), login, main screen of a type-1 account. */
	@Test
	public void s2_passwordLogin() throws Exception {
		enterAccount(host, "13800000002");
		Activity a = host.runUntil(10000, InputPasswordActivity.class);
		type(a, R.id.etPassword, "123456");
		tap(a, "登录");
		host.runUntil(15000, MainWithFragmentsActivity.class);
		assertEquals("13800000002", lastRequest(host, "online/Common/CheckUserLoginNameIsExist").getString("UserLoginName"));
		assertEquals("13800000002", com.obbedor.app.core.bean.UserLoginInfo.getInstances().getUserLoginName());
	}
}
