/*
 * Checks the rules behind the start and login jobs. These cover wrong-password counting and the
 * picture code, code checks on registration, one-key and WeChat registration and automatic starts,
 * near-expiry, expiry and balancing blocks, routing by product type, accounts of another version,
 * deleting saved accounts, account upgrade prompts, deep links and splash ads. Each test uses a
 * fresh Host and steers the branch by changing the stub server's store before or during the run.
 * It then asserts on screens, dialogs, toasts and recorded requests. loginAtNextStart relaunches
 * and waits for a new login request.
 */
package com.obbedor.wise.seller.activity.login;

import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.lastRequest;
import static com.obbedor.wise.seller.Screens.showingDialog;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.tapDialog;
import static com.obbedor.wise.seller.Screens.type;
import static com.obbedor.wise.seller.activity.login.LoginScreens.accountScreen;
import static com.obbedor.wise.seller.activity.login.LoginScreens.allowPermissions;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.Splash;
import com.obbedor.wise.seller.activity.common.OpenInstallActivity;
import com.obbedor.wise.seller.activity.common.UpdateActivity;
import com.obbedor.wise.seller.activity.main.AdActivity;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.appwidget.VerificationCode;
import com.obbedor.wise.seller.order.main.OrderCustomMainActivity;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stub.host.Host;

/** The rules and branches the start/login jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
	/**
	 * One Host per test, made in start and stopped in stop; productTypeRouting replaces it partway
	 * through.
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

	/** Starts the program again and runs until it logged in by itself to the main screen; returns that login's request. */
	private JSONObject loginAtNextStart() {
		// The count is taken before launching so the wait below needs a new login request.
		// Otherwise the main screen and the login from before would satisfy the condition at once.
		int logins = host.server.requestsTo("LoginPhone/LoginPhone").size();
		host.launch();
		// The wait needs both the main screen and a larger request count, with a limit of 20 s.
		host.runUntil(20000, x -> x instanceof MainWithFragmentsActivity && host.server.requestsTo("LoginPhone/LoginPhone").size() > logins);
		return lastRequest(host, "LoginPhone/LoginPhone");
	}

	/** A wrong password is told and counted; from the third, "登录" asks for the picture code first. */
	@Test
	public void wrongPasswordsThenPictureCode() throws Exception {
		enterAccount(host, "13800000001");
		Activity a = host.runUntil(10000, InputPasswordActivity.class);
		type(a, R.id.etPassword, "wrong12");
		// Three wrong attempts: each must post a login and be answered with the mismatch toast.
		for (int i = 1; i <= 3; i++) {
			tap(a, R.id.tv_confirm);
			// A final copy of the loop counter, because the lambda can only capture effectively
			// final locals.
			int sent = i;
			host.runUntil(10000, x -> host.server.requestsTo("LoginPhone/LoginPhone").size() == sent && "用户名与密码不匹配".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("用户名与密码不匹配", ShadowToast.getTextOfLatestToast());
			// The toast record is cleared so the next attempt's check cannot pass on this
			// attempt's toast.
			ShadowToast.reset();
		}
		// Even with the right password, the fourth tap must not post a login; it must show the
		// picture-code dialog instead, so the count stays at 3.
		type(a, R.id.etPassword, "123456");
		tap(a, R.id.tv_confirm);
		host.runFor(500);
		assertEquals(3, host.server.requestsTo("LoginPhone/LoginPhone").size());
		// A wrong picture code must give the "验证码错误" toast and still send no login.
		type(showingDialog(), R.id.veri_code, "zz");
		tapDialog("确定");
		host.runFor(1000);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(3, host.server.requestsTo("LoginPhone/LoginPhone").size());

		tap(a, R.id.tv_confirm);
		// The code drawn for the dialog is read from VerificationCode and typed in upper case,
		// which the dialog must accept.
		type(showingDialog(), R.id.veri_code, VerificationCode.getInstance().getCode().toUpperCase());
		tapDialog("确定");
		host.runUntil(15000, MainWithFragmentsActivity.class);
	}

	/** Only the code the server sent for the number registers it. */
	@Test
	public void registrationNeedsTheSentCode() throws Exception {
		enterAccount(host, "13900000003");
		Activity a = host.runUntil(10000, VerificationCodeActivity.class);
		String sent = sentCode(host, "Register", "13900000003");
		// This picks a six-digit code that is sure to differ from the one sent: 222222 when 111111
		// was sent, otherwise 111111.
		codeThenPassword(host, a, sent.equals("111111") ? "222222" : "111111", "abc123");
		host.runUntil(10000, x -> dialogText().contains("验证码错误"));
		assertTrue(dialogText().contains("验证码错误"));
		// A wrong code must create no account and attempt no login.
		assertNull(host.server.store().account("13900000003"));
		assertTrue(host.server.requestsTo("LoginPhone/LoginPhone").isEmpty());
	}

	/** One-key with a number that has no account registers it (default password) and logs in; the next start logs in by one-key again. */
	@Test
	public void oneKeyRegistersNewNumberAndStartsByOneKey() throws Exception {
		simNumber("13900000004");
		tap(loginChoice(host), "本机号码一键登录");
		// A number with no account must go on to the trade choice; row 0 is picked.
		pickTrade(host, 0);
		JSONObject account = host.server.store().account("13900000004");
		assertEquals("13900000004", account.getString("Phone"));
		assertEquals("123456", account.getString("Password"));
		// The one-key registration posts an empty VeriCode, and the account is stored with the
		// default password 123456.
		assertEquals("", lastRequest(host, "Register/SubmitPhone").getString("VeriCode"));

		// The next start must log in by one-key again: an empty password, and no plain number in
		// UserPhone.
		JSONObject login = loginAtNextStart();
		assertEquals("", login.getString("password"));
		assertFalse(login.getString("UserPhone").contains("13900000004"));
	}

	/** A bound WeChat user logs straight in; the next start logs in again by the remembered WeChat login. */
	@Test
	public void weChatBoundLogsInAndStartsAgain() throws Exception {
		// The WeChat user is bound by putting its union id on the stored account before the login.
		host.server.store().account("13800000002").put("WXUnionId", "wx-union-0002");
		weChat("wx-union-0002");
		tap(accountScreen(host), "微信登录");
		host.runUntil(15000, MainWithFragmentsActivity.class);
		assertEquals("13800000002", UserLoginInfo.getInstances().getUserLoginName());

		JSONObject login = loginAtNextStart();
		assertEquals("13800000002", login.getString("UserPhone"));
		// The automatic login must send the remembered union id together with the phone number.
		assertEquals("wx-union-0002", login.getString("WXLoginUnionId"));
	}

	/** A new phone typed on the WeChat bind screen gets a code and registers with the WeChat user bound. */
	@Test
	public void weChatNewPhoneRegistersBound() throws Exception {
		weChat("wx-union-0001");
		tap(accountScreen(host), "微信登录");
		Activity a = host.runUntil(10000, WXBindAccountActivity.class);
		// This number has no account, so "下一步" must lead to the code screen, not the password
		// screen.
		type(a, R.id.et_phone, "13900000005");
		tap(a, "下一步");
		a = host.runUntil(10000, VerificationCodeActivity.class);
		codeThenPassword(host, a, sentCode(host, "Register", "13900000005"), "abc123");
		pickTrade(host, 0);
		JSONObject account = host.server.store().account("13900000005");
		// The new account must carry both the union id and the nick name of the WeChat user.
		assertEquals("wx-union-0001", account.getString("WXUnionId"));
		assertEquals("微信店主", account.getString("WXNickName"));
	}

	/** Near expiry asks pay-or-continue at the password login and again at the next start; "继续进入" goes in. */
	@Test
	public void nearExpiryConfirmsAtLoginAndAtStart() throws Exception {
		passwordLogin(host, "13800000008", "123456");
		// The near-expiry question must stop the login; the main screen must not open until it is
		// answered.
		host.runUntil(10000, x -> dialogText().contains("到期，是否现在前去缴费"));
		assertFalse(host.top() instanceof MainWithFragmentsActivity);
		tapDialog("继续进入");
		host.runUntil(15000, MainWithFragmentsActivity.class);

		// The next start must ask the same question on the login choice screen before logging in.
		host.launch();
		host.runUntil(20000, x -> x instanceof LoginSelectActivity && dialogText().contains("到期，是否现在前去缴费"));
		// The dialog must name the account's deadline date, which UserLoginInfo holds from the
		// login.
		assertTrue(dialogText().contains(UserLoginInfo.getInstances().getDeadLineDate()));
		tapDialog("继续进入");
		host.runUntil(15000, MainWithFragmentsActivity.class);
	}

	/** An expired account remembered on the device: the start shows the expired dialog, not the main screen. */
	@Test
	public void expiredAccountStoppedAtStart() throws Exception {
		// The expired account is remembered, so the start tries to log it in by itself.
		host.rememberLogin("13800000009", "123456");
		host.launch();
		host.runUntil(20000, x -> x instanceof LoginSelectActivity && dialogText().contains("该账号已到期"));
		assertTrue(dialogText().contains("去缴费"));
		// Two more seconds must not move past the login choice.
		host.runFor(2000);
		assertTrue(host.top() instanceof LoginSelectActivity);
	}

	/** Balancing (state 2) stops the password login and the start; an account of another set still logs in afterwards. */
	@Test
	public void balancingBlocksLogin() throws Exception {
		// This account's set is balancing in the server's store, so the password login must show
		// the balancing message and stay on the password screen.
		Activity a = passwordLogin(host, "13800000003", "123456");
		host.runUntil(10000, x -> dialogText().contains("管理员正在进行结存"));
		tapDialog("确定");
		host.runFor(2000);
		assertTrue(host.top() instanceof InputPasswordActivity);

		// Finishing the password screen returns to the account entry screen.
		a.finish();
		a = host.runUntil(5000, LoginRegisterActivity.class);
		type(a, R.id.et_account, "10000000012");
		tap(a, R.id.tv_login_register);
		a = host.runUntil(10000, InputPasswordActivity.class);
		// The password is taken from DEMO_ACCOUNTS_PASSWORD[0][0][1], the entry this test uses for
		// account 10000000012.
		type(a, R.id.etPassword, DemoAccountConstant.DEMO_ACCOUNTS_PASSWORD[0][0][1]);
		tap(a, R.id.tv_confirm);
		host.runUntil(15000, MainWithFragmentsActivity.class);

		// Remembering the balancing account makes the next start try it, and the start must stop
		// on Splash with the message.
		host.rememberLogin("13800000003", "123456");
		host.launch();
		host.runUntil(20000, x -> x instanceof Splash && dialogText().contains("管理员正在进行结存"));
		host.runFor(4000);
		// Four more seconds must not leave Splash.
		assertTrue(host.top() instanceof Splash);
	}

	/** Switching from the saved accounts to an account whose set is now balancing is stopped too. */
	@Test
	public void balancingBlocksSwitchFromList() throws Exception {
		// The set is unbalanced first so the login that adds the account can succeed.
		host.server.store().account("13800000003").put("BalState", "0");
		Activity a = openAccountList(host, loginOther(host, host.loginAs("13800000003", "123456"), "13800000001", "123456"));
		// The set is switched to balancing only after the account is saved, so the switch from the
		// list meets the block.
		host.server.store().account("13800000003").put("BalState", "2");
		pick(a, R.id.user_list, rowOf(a.findViewById(R.id.user_list), "13800000003"));
		host.runUntil(10000, x -> dialogText().contains("管理员正在进行结存"));
		assertTrue(dialogText().contains("管理员正在进行结存"));
		// The blocked switch must leave the current user unchanged.
		assertEquals("13800000001", UserLoginInfo.getInstances().getUserLoginName());
	}

	/** The main screen follows the product type: 51 admin -> OrderMainActivity, 51 employee -> OrderCustomMainActivity. */
	@Test
	public void productTypeRouting() throws Exception {
		assertTrue(host.loginAs("13800000051", "123456") instanceof OrderMainActivity);
		// A second login needs a new Host, so the first is stopped before it is replaced.
		host.stop();
		host = new Host();
		assertTrue(host.loginAs("13800000052", "123456") instanceof OrderCustomMainActivity);
	}

	/** An account of another product version: the check says so and offers that version's download. */
	@Test
	public void otherVersionAccountOffersDownload() throws Exception {
		enterAccount(host, "13800000051");
		host.runUntil(10000, x -> dialogText().contains("该账号已在其他版本注册"));
		tapDialog("下载安装");
		// Robolectric records started intents; the next one must be the view intent for the
		// download page.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://orders.example/download.html", view.getData().toString());
		// An account of another version must never reach the login request.
		assertTrue(host.server.requestsTo("LoginPhone/LoginPhone").isEmpty());
	}

	/** Saved accounts: deleting the current one from the list leads to the login screen, whose drop-down lists the rest and logs in with the saved password. */
	@Test
	public void savedAccountsDeleteAndDropDown() throws Exception {
		Activity a = openAccountList(host, loginOther(host, host.loginAs("13800000001", "123456"), "13800000002", "123456"));
		ListView list = a.findViewById(R.id.user_list);
		// The long-click listener is called directly, with a null view and id 0, and the popup
		// then gets 300 ms to show.
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "13800000002"), 0);
		host.runFor(300);
		// popupView is a private field of the screen, read by reflection; "删除" is then tapped
		// inside it.
		tap((View) field(a, "popupView"), "删除");
		a = host.runUntil(5000, LoginRegisterActivity.class);
		// Deleting the current account must remove its row from sys_local_user and lead to the
		// account entry screen.
		assertEquals(0, LoginUserDBHelper.queryJSONArray("select * from sys_local_user where login_name = '13800000002'", null).length());

		tap(a, R.id.more_account);
		// The drop-down's content view is the account list itself.
		ListView accounts = (ListView) ((PopupWindow) field(a, "accountPopup")).getContentView();
		assertEquals(2, accounts.getAdapter().getCount());
		// The list holds the remaining account at position 0 and a hint row at position 1, whose
		// login_name is the hint text.
		assertEquals("可在产品内侧边栏中直接切换账号", ((Map<?, ?>) accounts.getAdapter().getItem(1)).get("login_name"));
		// The item click is made with a null view at position 0, which picks the remaining
		// account.
		accounts.performItemClick(null, 0, 0);
		host.runUntil(15000, MainWithFragmentsActivity.class);
		JSONObject login = lastRequest(host, "LoginPhone/LoginPhone");
		assertEquals("13800000001", login.getString("UserPhone"));
		// The login from the drop-down must use that account's saved password.
		assertEquals("123456", login.getString("password"));
	}

	/**
	 * Reads a private field declared on the object's own class.
	 */
	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField does not search superclasses, so a field declared higher up throws
		// NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The account upgrade prompt (IsNeedUpdate, admin): "稍后升级" shows the later-upgrade notice, whose "登录" goes in. */
	@Test
	public void upgradeLaterThenLogin() throws Exception {
		passwordLogin(host, "13800000004", "123456");
		host.runUntil(10000, x -> dialogText().contains("账号升级，请选择升级时间"));
		tapDialog("稍后升级");
		Activity a = host.runUntil(5000, UpdateActivity.class);
		// Host.describe of the screen must include the notice naming 23:00 today as the upgrade
		// start.
		assertTrue(Host.describe(a).contains("今日23:00开始升级"));
		tap(a, "登录");
		host.runUntil(15000, MainWithFragmentsActivity.class);
		assertEquals("13800000004", UserLoginInfo.getInstances().getUserLoginName());
	}

	/** "立即升级": the upgrade screen polls the upgrade state (every 10 s); a failed upgrade (state 2) offers the support line. */
	@Test
	public void upgradeNowPollsState() throws Exception {
		passwordLogin(host, "13800000004", "123456");
		host.runUntil(10000, x -> dialogText().contains("账号升级，请选择升级时间"));
		tapDialog("立即升级");
		host.runUntil(5000, UpdateActivity.class);
		// A failed upgrade state is set after the screen opens, so only the screen's polling can
		// pick it up.
		host.server.store().account("13800000004").put("UpdateState", 2);
		// The 15 s limit is longer than the screen's 10 s polling interval.
		host.runUntil(15000, x -> dialogText().contains("升级遇到问题"));
		assertTrue(dialogText().contains("联系客服"));
		// The failure must have been seen through the state queries the screen posted.
		assertFalse(host.server.requestsTo("online/ZhsmMove/QueryState").isEmpty());
	}

	/** A deep link, opened as a browser opens it, wakes OpenInstallActivity, which opens the pay page it names (no login needed) and records the opening. */
	@Test
	public void deepLinkOpensPayPage() throws Exception {
		// bindData holds JSON naming the page to open and the record to report; it is URL-encoded
		// into the link below.
		String bind = "{\"JoyinWiseKey\":{\"PageType\":3,\"IsMustLogin\":0,\"PageUrl\":\"pay/buyProduct.htm\",\"RecordId\":\"rec-1\",\"PageParam\":{}}}";
		// The BROWSABLE category and a new task make the intent look like one a browser opens.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("obbedorwise://open?channelCode=c1&bindData=" + Uri.encode(bind)))
				.addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		assertTrue(host.start(link, -1) instanceof OpenInstallActivity);
		Activity a = host.runUntil(10000, ProductPayActivity.class);
		// The pay page must receive the link's PageUrl as its Url extra.
		assertEquals("pay/buyProduct.htm", a.getIntent().getStringExtra("Url"));
		// The opening must be reported with the link's RecordId.
		assertEquals("rec-1", lastRequest(host, "online/Common/InsertDeepLinkRecord").getString("RecordId"));
	}

	/** A published splash activity: its picture opens the ad page; closing it goes on with the start. */
	@Test
	public void splashAdOpensAdPage() throws Exception {
		// Both URLs point at the stub server's port, so the picture and the page are served by the
		// test server.
		host.server.store().insert("SplashActivity", null, new JSONObject().put("ActivityBigImage", "http://127.0.0.1:" + host.server.port() + "/files/splash.png")
				.put("ActivityUrl", "http://127.0.0.1:" + host.server.port() + "/activity/spring.htm"));
		host.launch();
		// allowPermissions answers the permission requests at start and returns the splash screen.
		Activity a = allowPermissions(host);
		// A click listener on the splash view shows that the ad picture is set; the test waits up
		// to 2.5 s for it.
		host.runUntil(2500, x -> x.findViewById(R.id.activity_splash).hasOnClickListeners());
		a.findViewById(R.id.activity_splash).performClick();
		a = host.runUntil(5000, AdActivity.class);
		// The ad page's URL must be the published ActivityUrl with a ContactId query parameter
		// added.
		assertTrue(a.getIntent().getStringExtra("AdUrl").startsWith("http://127.0.0.1:" + host.server.port() + "/activity/spring.htm?ContactId="));
		a.findViewById(R.id.tbv_back).performClick();
		// Going back from the ad must let the start continue to the login choice.
		host.runUntil(20000, LoginSelectActivity.class);
	}
}
