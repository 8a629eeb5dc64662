package com.obbedor.wise.seller.activity.login;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.wise.seller.R;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

/** What the login tests do as a user: type into fields, tap the views the layouts show, answer dialogs. */
final class LoginScreens {
	private LoginScreens() {
	}

	/** Taps the shown view with this text, as a finger would: it (or the row holding it) must take the tap. */
	static void tap(View root, String text) {
		List<View> found = new ArrayList<>();
		find(root, text, found);
		assertTrue("no view shows \"" + text + "\"", !found.isEmpty());
		for (View v : found) {
			while (!v.isClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			if (v.isEnabled() && v.isClickable()) {
				v.performClick();
				return;
			}
		}
		fail("\"" + text + "\" can't be tapped now");
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("view can't be tapped now on " + Host.describe(a), v.isShown() && v.isEnabled() && v.isClickable());
		v.performClick();
	}

	/** The dialog shown last that still shows, or null. */
	static Dialog showingDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Taps a button of the dialog showing now. */
	static void tapDialog(String text) {
		Dialog d = showingDialog();
		assertTrue("no dialog shows", d != null);
		tap(d.getWindow().getDecorView(), text);
	}

	/** The texts of the dialog showing now ("" when none shows). */
	static String dialogText() {
		Dialog d = showingDialog();
		if (d == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		texts(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	static void type(Activity a, int id, String text) {
		EditText e = a.findViewById(id);
		assertTrue("field not shown on " + Host.describe(a), e.isShown());
		e.setText(text);
	}

	/**
	 * What a new start of the program resets and Robolectric keeps from the previous test (same
	 * class loader): the saved-account row in memory, the balance state and the login flags.
	 */
	static void freshProcess() throws Exception {
		java.lang.reflect.Field f = LocalUserInfo.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		BaseActivity.BalanceState = "";
		BaseActivity.login_flag = false;
		BaseActivity.isLogin = false;
	}

	/** The user allows what the permission screen on top asks (the application asks for the phone state at its start). */
	static Activity allowPermissions(Host host) {
		Activity top = host.runUntil(3000, a -> a instanceof com.yanzhenjie.permission.PermissionActivity);
		ShadowActivity.PermissionsRequest ask = shadowOf(top).getLastRequestedPermission();
		int[] granted = new int[ask.requestedPermissions.length];
		shadowOf(top.getApplication()).grantPermissions(ask.requestedPermissions);
		top.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
		return host.runUntil(3000, a -> !(a instanceof com.yanzhenjie.permission.PermissionActivity));
	}

	/** First run to the login choice, then "账号登录/注册" and the account typed and sent ("下一步"). */
	static Activity enterAccount(Host host, String account) {
		host.launch();
		Activity a = host.runUntil(20000, LoginSelectActivity.class);
		tap(a, "账号登录/注册");
		a = host.runUntil(5000, LoginRegisterActivity.class);
		type(a, R.id.et_account, account);
		tap(a, R.id.tv_login_register);
		return a;
	}

	/** The code the server sent to the name for that kind ("Register" / "FindPassword"). */
	static String sentCode(Host host, String kind, String name) {
		List<JSONObject> rows = host.server.store().rows("VeriCodes",
				r -> kind.equals(r.optString("Kind")) && name.equalsIgnoreCase(r.optString("Account")));
		assertTrue("no code was sent to " + name, rows.size() == 1);
		return rows.get(0).optString("Code");
	}

	static JSONObject lastRequest(Host host, String path) {
		List<JSONObject> r = host.server.requestsTo(path);
		assertTrue("no request to " + path, !r.isEmpty());
		return r.get(r.size() - 1);
	}

	private static void find(View v, String text, List<View> found) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), text, found);
			}
		}
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
