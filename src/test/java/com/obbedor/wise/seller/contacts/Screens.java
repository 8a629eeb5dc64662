package com.obbedor.wise.seller.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.h5.JsImplSysClient;
import com.obbedor.wise.seller.h5.YYWebView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.host.Host;

/** What the data screens' tests do the way a user does: find and tap what a screen shows. */
public final class Screens {
	private Screens() {
	}

	/** The shown view whose text is exactly the given one, or null. */
	public static View byText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = byText(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** Taps the shown text (or the first parent of it that takes taps). */
	public static void tap(Activity a, String text) {
		View v = byText(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + Host.describe(a));
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The dialog showing last shows the text. */
	public static boolean dialogShows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && byText(d.getWindow().getDecorView(), text) != null;
	}

	/** Taps the text on the dialog showing last (the app's confirm and alert dialogs). */
	public static void tapDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null || !d.isShowing() ? null : byText(d.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no dialog with \"" + text + "\"");
		}
		v.performClick();
	}

	/** The given field of each row of a list (header rows included, marked by a leading "#"). */
	public static List<String> column(List<Map<String, Object>> rows, String field) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> r : rows) {
			out.add((r.containsKey("ShowHead") ? "#" : "") + r.get(field));
		}
		return out;
	}

	/** Logs in as a type-1 user, opens the customer list page from the home quick menu and returns its page bridge. */
	public static JsImplSysClient h5Bridge(Host host, String account) {
		Activity main = host.loginAs(account, "123456");
		tap(main, "客户管理");
		H5WebActivity h5 = host.runUntil(10000, H5WebActivity.class);
		WebView web = (WebView) YYWebView.getInstance(h5).getChildAt(0);
		return (JsImplSysClient) shadowOf(web).getJavascriptInterface("SysClientJs");
	}

	/** Starts a screen by the intent its caller would send, over the current one. */
	public static Activity open(Host host, Intent intent, int requestCode) {
		host.start(intent.setPackage(host.top().getPackageName()), requestCode);
		host.step();
		return host.top();
	}
}
