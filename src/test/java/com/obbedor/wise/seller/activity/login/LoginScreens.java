/*
 * Helpers for the login tests that walk a fresh app through its login screens, each one starting
 * from the previous: loginChoice launches the host and reaches the login choice, and
 * accountScreen, enterAccount and passwordLogin each call the step before them. Because
 * loginChoice calls host.launch, a test uses one of these entry points once per Host. simNumber
 * and weChat set device state through Robolectric shadows and belong before the launch. sentCode
 * reads the verification codes from the host's server store, and pick and rowOf work on whatever
 * list a screen shows.
 */
package com.obbedor.wise.seller.activity.login;

import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.type;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.setting.AccountInfoActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stub.host.Host;

/** The login screens' paths the login tests take as a user (the taps and typing themselves: com.obbedor.wise.seller.Screens). */
final class LoginScreens {
	private LoginScreens() {
	}

	/** The user allows what the permission screen on top asks (the application asks for the phone state at its start). */
	static Activity allowPermissions(Host host) {
		// The first argument is the time limit passed to runUntil, and the predicate waits for the
		// permission screen to be on top.
		Activity top = host.runUntil(3000, a -> a instanceof com.yanzhenjie.permission.PermissionActivity);
		ShadowActivity.PermissionsRequest ask = shadowOf(top).getLastRequestedPermission();
		// A fresh int array holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
		// requested permission is reported as granted.
		int[] granted = new int[ask.requestedPermissions.length];
		// The grant goes to the shadow application first so that later permission checks agree
		// with the result delivered on the next line.
		shadowOf(top.getApplication()).grantPermissions(ask.requestedPermissions);
		top.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
		// Waits for any other screen to replace the permission screen, so the caller gets whatever
		// the app opens after the grant.
		return host.runUntil(3000, a -> !(a instanceof com.yanzhenjie.permission.PermissionActivity));
	}

	/** First run to the login choice. */
	static Activity loginChoice(Host host) {
		// This launches the app, so the whole loginChoice → accountScreen → enterAccount →
		// passwordLogin chain can run only once per Host.
		host.launch();
		return host.runUntil(20000, LoginSelectActivity.class);
	}

	/** The login choice, then "账号登录/注册": the account screen. */
	static Activity accountScreen(Host host) {
		tap(loginChoice(host), "账号登录/注册");
		return host.runUntil(5000, LoginRegisterActivity.class);
	}

	/** The account screen, then the account typed and sent ("下一步"). */
	static Activity enterAccount(Host host, String account) {
		Activity a = accountScreen(host);
		type(a, R.id.et_account, account);
		tap(a, R.id.tv_login_register);
		return a;
	}

	/** The account sent, then the password typed on the password screen and confirmed; returns the password screen. */
	static Activity passwordLogin(Host host, String account, String password) {
		enterAccount(host, account);
		// enterAccount returns the account screen, so the password screen has to be waited for
		// here.
		Activity a = host.runUntil(10000, InputPasswordActivity.class);
		type(a, R.id.etPassword, password);
		tap(a, R.id.tv_confirm);
		return a;
	}

	/** On the code screen the code typed, "下一步", then the new password typed and confirmed. */
	static void codeThenPassword(Host host, Activity codeScreen, String code, String password) {
		type(codeScreen, R.id.et_code, code);
		tap(codeScreen, "下一步");
		Activity a = host.runUntil(5000, InputPasswordActivity.class);
		type(a, R.id.etPassword, password);
		tap(a, R.id.tv_confirm);
	}

	/** The code the server sent to the name for that kind ("Register" / "FindPassword"). */
	static String sentCode(Host host, String kind, String name) {
		// The kind must match exactly, while the account is matched with equalsIgnoreCase, so a
		// differently cased name still finds its code.
		List<JSONObject> rows = host.server.store().rows("VeriCodes",
				r -> kind.equals(r.optString("Kind")) && name.equalsIgnoreCase(r.optString("Account")));
		// Exactly one row must match; no code at all and a code sent twice both fail here.
		assertTrue("no code was sent to " + name, rows.size() == 1);
		return rows.get(0).optString("Code");
	}

	/** The phone's SIM number (what the one-key stand-in reads) and the permission to read it. */
	static void simNumber(String number) {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted on the shadow application so the app's own permission check
		// passes before it reads the number.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(number);
	}

	/** WeChat installed, signed in as the union id (what the sign-in stand-in hands out). */
	static void weChat(String unionId) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wx);
		// Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously, so the union id is stored
		// before the app reads it.
		app.getSharedPreferences("sharesdk_standin", 0).edit().putString("Wechat_unionid", unionId).commit();
	}

	/** Main screen -> slide menu "账户" -> account page -> "切换账号": the saved accounts. */
	static Activity openAccountList(Host host, Activity main) {
		// The rows are clicked through performClick on the views found by id rather than through
		// the shared tap helper.
		main.findViewById(R.id.main_sliding_menu_account).performClick();
		Activity a = host.runUntil(10000, AccountInfoActivity.class);
		a.findViewById(R.id.change_account).performClick();
		return host.runUntil(5000, LoginUserSelectActivity.class);
	}

	/** The saved accounts, "登录其他账号" and that account's login; returns the main screen it reaches. */
	static Activity loginOther(Host host, Activity main, String account, String password) {
		Activity a = openAccountList(host, main);
		tap(a, "登录其他账号");
		a = host.runUntil(5000, LoginActivity.class);
		type(a, R.id.etUserName, account);
		type(a, R.id.etPassword, password);
		tap(a, R.id.btn_login);
		return host.runUntil(15000, MainWithFragmentsActivity.class);
	}

	/** The trade screen: the trade of that row picked; returns the main screen it reaches. */
	static Activity pickTrade(Host host, int row) {
		pick(host.runUntil(15000, SelectTradeActivity.class), R.id.lv_trade, row);
		return host.runUntil(15000, MainWithFragmentsActivity.class);
	}

	static void pick(Activity a, int listId, int row) {
		ListView list = a.findViewById(listId);
		// A hidden list or a row outside 0..getCount()-1 fails here instead of clicking a missing
		// item.
		assertTrue(list.isShown() && row >= 0 && row < list.getCount());
		// The row's view is built through the adapter because performItemClick hands a view to the
		// item-click listener along with the position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
	}

	static int rowOf(ListView list, String loginName) {
		for (int i = 0; i < list.getCount(); i++) {
			// Each item is expected to be a Map. String.valueOf turns a missing "login_name" into
			// "null", so such a row never matches an ordinary name.
			if (loginName.equals(String.valueOf(((java.util.Map<?, ?>) list.getItemAtPosition(i)).get("login_name")))) {
				return i;
			}
		}
		// -1 means no row carries that login name; pick rejects it through its range check.
		return -1;
	}
}
