/*
 * End-to-end login jobs, each run from the program's start on a fresh Host against its stub
 * server. A test drives the real screens through the LoginScreens and Screens helpers, waits with
 * runUntil for a screen class or a condition within a time limit, and then checks three things:
 * the requests the server recorded, the rows in the server's store, and the logged-in user in
 * UserLoginInfo. A new Host is built before every test and stopped after it, so no login state is
 * shared between tests.
 */
package com.obbedor.wise.seller.activity.login;

import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.lastRequest;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.tapDialog;
import static com.obbedor.wise.seller.Screens.type;
import static com.obbedor.wise.seller.activity.login.LoginScreens.accountScreen;
import static com.obbedor.wise.seller.activity.login.LoginScreens.codeThenPassword;
import static com.obbedor.wise.seller.activity.login.LoginScreens.enterAccount;
import static com.obbedor.wise.seller.activity.login.LoginScreens.loginChoice;
import static com.obbedor.wise.seller.activity.login.LoginScreens.loginOther;
import static com.obbedor.wise.seller.activity.login.LoginScreens.openAccountList;
import static com.obbedor.wise.seller.activity.login.LoginScreens.passwordLogin;
import static com.obbedor.wise.seller.activity.login.LoginScreens.pick;
import static com.obbedor.wise.seller.activity.login.LoginScreens.pickTrade;
import static com.obbedor.wise.seller.activity.login.LoginScreens.rowOf;
import static com.obbedor.wise.seller.activity.login.LoginScreens.sentCode;
import static com.obbedor.wise.seller.activity.login.LoginScreens.simNumber;
import static com.obbedor.wise.seller.activity.login.LoginScreens.weChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;

import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.register.PrivacyActivity;
import com.obbedor.wise.seller.activity.register.UseTipActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** Jobs (start, login, accounts), each from the program's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * One Host per test, made in start and stopped in stop.
	 */
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
	}

	@After
	public void stop() {
		host.stop();
	}

	/** First run upgrades the local database, asks version/menu/splash, shows the login choice; a remembered account logs in by itself. */
	@Test
	public void firstStart() throws Exception {
		// loginChoice runs the start up to the login choice screen; the checks below rely on the
		// start having finished.
		loginChoice(host);
		// The first start must leave the database at version 26, the same result the upgrade test
		// checks in isolation.
		assertEquals(26, LoginUserDBHelper.queryJSONObject("select vertion from databasevertion", null).getInt("vertion"));
		assertEquals("批次跟踪表", LoginUserDBHelper.queryJSONObject("select MenuName from local_menu where MenuId = '110502'", null).getString("MenuName"));
		// lastRequest fails when nothing was posted to the path, so this loop asserts that the
		// start asked each of these at least once.
		for (String p : new String[]{"Mobile/GetMobileVersion", "Sys/GetMenuActivity", "Activity/GetSplash"}) {
			lastRequest(host, p);
		}
		// With no account remembered, the first start must not try to log in.
		assertTrue(host.server.requestsTo("LoginPhone/LoginPhone").isEmpty());

		// Remembering an account and then launching again must lead to an automatic login, without
		// any typing.
		host.rememberLogin("13800000001", "123456");
		host.launch();
		host.runUntil(20000, MainWithFragmentsActivity.class);
		// The automatic login must post the remembered phone number.
		assertEquals("13800000001", lastRequest(host, "LoginPhone/LoginPhone").getString("UserPhone"));
	}

	/** Account check, password screen (type 5), login, main screen of a type-1 account. */
	@Test
	public void loginWithPassword() throws Exception {
		// For a number that already has an account, the account check must lead to the password
		// screen.
		enterAccount(host, "13800000002");
		Activity a = host.runUntil(10000, InputPasswordActivity.class);
		type(a, R.id.etPassword, "123456");
		tap(a, "登录");
		host.runUntil(15000, MainWithFragmentsActivity.class);
		// The account check must send the typed name as UserLoginName.
		assertEquals("13800000002", lastRequest(host, "online/Common/CheckUserLoginNameIsExist").getString("UserLoginName"));
		assertEquals("13800000002", UserLoginInfo.getInstances().getUserLoginName());
	}

	/** A new number gets a code (Register/Yzm), types it, sets a password, is registered and logged in, picks its trade. */
	@Test
	public void register() throws Exception {
		enterAccount(host, "13900000001");
		Activity a = host.runUntil(10000, VerificationCodeActivity.class);
		// sentCode reads the code the server sent with Register for this number; codeThenPassword
		// types that code and then the new password.
		codeThenPassword(host, a, sentCode(host, "Register", "13900000001"), "abc123");
		// The trade name asserted below ties row 3 of the trade list to "数码家电".
		pickTrade(host, 3);
		JSONObject account = host.server.store().account("13900000001");
		// The server's store must hold the password set during registration.
		assertEquals("abc123", account.getString("Password"));
		assertEquals("数码家电", account.getString("TradeName"));
	}

	/** Forgotten password: a code to the account, the code, a new password, logged in with it. */
	@Test
	public void forgottenPassword() throws Exception {
		enterAccount(host, "13800000002");
		Activity a = host.runUntil(10000, InputPasswordActivity.class);
		tap(a, "忘记密码");
		a = host.runUntil(10000, VerificationCodeActivity.class);
		codeThenPassword(host, a, sentCode(host, "FindPassword", "13800000002"), "new654");
		host.runUntil(15000, MainWithFragmentsActivity.class);
		assertEquals("new654", host.server.store().account("13800000002").getString("Password"));
		// The login that follows the reset must use the new password, and the stored password must
		// have changed to it.
		assertEquals("new654", lastRequest(host, "LoginPhone/LoginPhone").getString("password"));
	}

	/** One-key login: the SIM's number through the one-key stand-in and GetLoginPhone, sent DES-encrypted without a password. */
	@Test
	public void oneKeyLogin() throws Exception {
		// The one-key login will take this number as the device's own.
		simNumber("13800000001");
		tap(loginChoice(host), "本机号码一键登录");
		host.runUntil(15000, MainWithFragmentsActivity.class);
		// AccessToken must be the token the test's one-key service gives for this number, which
		// shows the number went through GetLoginPhone.
		assertEquals("onekey:13800000001", lastRequest(host, "online/OneKeyLogin/GetLoginPhone").getString("AccessToken"));
		JSONObject login = lastRequest(host, "LoginPhone/LoginPhone");
		// A one-key login posts an empty password.
		assertEquals("", login.getString("password"));
		// UserPhone must differ from the plain number; the assertion only proves it is not sent as
		// typed.
		assertNotEquals("13800000001", login.getString("UserPhone"));
		assertEquals("13800000001", UserLoginInfo.getInstances().getUserLoginName());
	}

	/** WeChat login of an unbound WeChat user: bind screen, the phone's password, bound and logged in. */
	@Test
	public void weChatLoginAndBind() throws Exception {
		// The WeChat login in this test answers with this union id, which no stored account has
		// yet.
		weChat("wx-union-0001");
		tap(accountScreen(host), "微信登录");
		Activity a = host.runUntil(10000, WXBindAccountActivity.class);
		// The bind screen must show the nick name the server gives for this WeChat user.
		assertEquals("微信店主", ((TextView) a.findViewById(R.id.tv_wx_nick_name)).getText().toString());
		type(a, R.id.et_phone, "13800000001");
		tap(a, "下一步");
		a = host.runUntil(10000, InputPasswordActivity.class);
		type(a, R.id.etPassword, "123456");
		tap(a, R.id.tv_confirm);
		host.runUntil(15000, MainWithFragmentsActivity.class);
		// After binding, the account in the store must carry the WeChat union id.
		assertEquals("wx-union-0001", host.server.store().account("13800000001").getString("WXUnionId"));
	}

	/** Demo login: "体验一下", a trade, the demo account of that trade (product type 1 group). */
	@Test
	public void demoLogin() throws Exception {
		tap(accountScreen(host), "体验一下");
		Activity a = host.runUntil(5000, SelectTradeActivity.class);
		// Row 2 of the trade list is picked, and the same index must come back as the
		// SelectedTrade extra below.
		pick(a, R.id.lv_trade, 2);
		a = host.runUntil(15000, MainWithFragmentsActivity.class);
		// Row 2 must select the demo account stored at DEMO_ACCOUNTS[1][0][2].
		assertEquals(DemoAccountConstant.DEMO_ACCOUNTS[1][0][2], lastRequest(host, "LoginPhone/LoginPhone").getString("UserPhone"));
		assertEquals("食品酒水", UserLoginInfo.getInstances().getTradeName());
		assertEquals(2, a.getIntent().getIntExtra("SelectedTrade", -1));
	}

	/** Saved accounts: account page, "登录其他账号" adds a second account, the list switches back to the first. */
	@Test
	public void savedAccounts() throws Exception {
		// loginOther logs in a second account from the main screen of the first, so the device
		// then holds two saved accounts.
		Activity a = loginOther(host, host.loginAs("13800000001", "123456"), "13800000002", "123456");
		assertEquals("13800000002", UserLoginInfo.getInstances().getUserLoginName());
		a = openAccountList(host, a);
		ListView list = a.findViewById(R.id.user_list);
		assertEquals(2, list.getCount());
		// rowOf gives the list position of the row showing that account.
		pick(a, R.id.user_list, rowOf(list, "13800000001"));
		// The switch completes asynchronously, and its success toast is the signal that it
		// finished.
		host.runUntil(10000, x -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000001", UserLoginInfo.getInstances().getUserLoginName());

		// Typing in a saved account updates its own row, not the row of the account saved last.
		tap(a, "登录其他账号");
		// Logging in again with the first account must update that account's row. If it overwrote
		// the row of the account saved last, the second account would drop out of the list checked
		// below.
		a = host.runUntil(5000, LoginActivity.class);
		type(a, R.id.etUserName, "13800000001");
		type(a, R.id.etPassword, "123456");
		tap(a, R.id.btn_login);
		list = openAccountList(host, host.runUntil(15000, MainWithFragmentsActivity.class)).findViewById(R.id.user_list);
		assertTrue(rowOf(list, "13800000001") >= 0 && rowOf(list, "13800000002") >= 0);
	}

	/** An expired account gets the expired dialog (call / pay) and no way in; pay opens the pay page. */
	@Test
	public void expiredAccountIsStopped() throws Exception {
		passwordLogin(host, "13800000009", "123456");
		// The expired dialog must show, and it must also offer the support call.
		host.runUntil(10000, x -> dialogText().contains("该账号已到期"));
		assertTrue(dialogText().contains("联系客服"));
		tapDialog("去缴费");
		host.runUntil(10000, ProductPayActivity.class);
		// One more second is run to be sure the main screen does not open after the pay page.
		host.runFor(1000);
		assertFalse(host.top() instanceof MainWithFragmentsActivity);
	}

	/** The server switch dialog, the privacy page and the use terms. */
	@Test
	public void serverSwitchAndPages() throws Exception {
		Activity a = loginChoice(host);
		tap(a, "切换服务器");
		tapDialog("北京服务器");
		// WEB_ROOT is a static value that the dialog choice changes, and it must then point at the
		// Beijing server address from resources.
		assertEquals("http://" + a.getString(R.string.http_beijing_server_ip) + "/", APPConstants.WEB_ROOT);
		tap(a, "《使用条款》");
		a = host.runUntil(5000, UseTipActivity.class);
		// The shadow WebView records the last URL loaded, which must be the bundled terms page.
		assertEquals("file:///android_asset/use_tip.html", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
		// Finishing the terms page must return to the login choice.
		a.finish();
		a = host.runUntil(5000, LoginSelectActivity.class);
		tap(a, "《隐私条款》");
		a = host.runUntil(5000, PrivacyActivity.class);
		assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/** A newer version published: the start offers it; "以后再说" goes on to the login choice. */
	@Test
	public void versionCheck() throws Exception {
		// A version row is published with a VersionName the start must offer as new. It is
		// inserted before launch so that the start's version request sees it.
		host.server.store().insert("AppVersions", null, new JSONObject().put("APPid", "2").put("VersionName", "9.0.0")
				.put("IsMustUpdate", false).put("DownloadUrl", "http://127.0.0.1/app.apk").put("UpdateContent", "修复问题"));
		host.launch();
		host.runUntil(10000, x -> dialogText().contains("发现新版本 9.0.0"));
		// While the offer shows, the start must wait; four more seconds must not bring up the
		// login choice.
		host.runFor(4000);
		assertFalse(host.top() instanceof LoginSelectActivity);
		tapDialog("以后再说");
		host.runUntil(10000, LoginSelectActivity.class);
	}
}
