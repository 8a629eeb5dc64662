package com.obbedor.wise.seller.activity.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.host.Host;

/** What the login tests do as a user: type into fields, tap the views the layouts show, answer dialogs. */
final class LoginScreens {
	private LoginScreens() {
	}

	/** Taps the shown view with this text, as a finger would: it must be enabled and clickable. */
	static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			fail("no view shows \"" + text + "\"");
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		assertTrue("\"" + text + "\" can't be tapped now", v.isEnabled() && v.isClickable());
		v.performClick();
	}

	static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) {
			fail("no view shows \"" + text + "\" on " + Host.describe(a));
		}
		tap(a.getWindow().getDecorView(), text);
	}

	static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("view can't be tapped now on " + Host.describe(a), v.isShown() && v.isEnabled() && v.isClickable());
		v.performClick();
	}

	/** Taps a button of the dialog showing now. */
	static void tapDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("no dialog shows", d != null && d.isShowing());
		tap(d.getWindow().getDecorView(), text);
	}

	/** The texts of the dialog showing now ("" when none shows). */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		texts(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static void type(Activity a, int id, String text) {
		EditText e = a.findViewById(id);
		assertTrue("field not shown on " + Host.describe(a), e.isShown());
		e.setText(text);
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

	private static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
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

	static <T> T notNull(T t, String what) {
		assertNotNull(what, t);
		return t;
	}
}
