package com.obbedor.wise.seller.activity.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.h5.JsImplSysClient;
import com.obbedor.wise.seller.h5.YYWebView;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

/** What the settings tests do the way a user does: find and tap what a screen shows, read its pages. */
final class SettingScreens {
	private SettingScreens() {
	}

	/** The shown view whose text (or content description) is exactly the given one, or null. */
	static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())
				|| text.equals(String.valueOf(v.getContentDescription()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** Taps the shown text (or the first parent of it that takes taps) on the screen or its dialog. */
	static void tap(Activity a, String text) {
		View v = null;
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0 && v == null; i--) {
			v = shown.get(i).isShowing() && owner(shown.get(i)) == a ? find(shown.get(i).getWindow().getDecorView(), text) : null;
		}
		v = v != null ? v : find(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + Host.describe(a));
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			if (v.getParent() instanceof AbsListView) {
				AbsListView list = (AbsListView) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The screen a dialog shows over. */
	static Activity owner(Dialog d) {
		Context c = d.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	/** The shown dialog of the class. */
	static <T extends Dialog> T dialog(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return type.cast(d);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing: " + dialog());
	}

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString()
				: ((com.obbedor.app.core.views.DropDownView) v).getText();
	}

	/** The screen's web view (R.id.webView unless given). */
	static WebView web(Activity a, int id) {
		return (WebView) a.findViewById(id);
	}

	static WebView web(Activity a) {
		return web(a, R.id.webView);
	}

	static String loaded(Activity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** The page the app loaded, as this server serves it (the app names port 18080, the test server runs elsewhere). */
	static String page(Host host, String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url.replace("127.0.0.1:18080", "127.0.0.1:" + host.server.port())).openConnection();
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	/** The arguments (as the page's script reads them) of the page's button calls of fn(...), in page order. */
	static List<String> calls(String html, String fn) {
		List<String> out = new ArrayList<>();
		String head = "onclick='" + fn + "(";
		for (int from = html.indexOf(head); from >= 0; from = html.indexOf(head, from + 1)) {
			int start = from + head.length();
			out.add(html.substring(start, html.indexOf(")'", start)).replace("&quot;", "\"").replace("&#39;", "'")
					.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		return out;
	}

	/** A call's string argument ("..." in the page) as the bridge gets it. */
	static String string(String arg) throws Exception {
		return new JSONArray("[" + arg + "]").getString(0);
	}

	/** Opens the sale list page from the home screen's quick menu and returns its page bridge (what the page calls). */
	static JsImplSysClient salePageBridge(Host host, Activity main) {
		int[] items = {R.id.quick_menu_main_1, R.id.quick_menu_main_2, R.id.quick_menu_main_3, R.id.quick_menu_main_4};
		int[] titles = {R.id.quick_menu_title_1, R.id.quick_menu_title_2, R.id.quick_menu_title_3, R.id.quick_menu_title_4};
		for (int i = 0; i < items.length; i++) {
			if ("销售".contentEquals(((TextView) main.findViewById(titles[i])).getText())) {
				main.findViewById(items[i]).performClick();
			}
		}
		H5WebActivity h5 = host.runUntil(10000, H5WebActivity.class);
		return (JsImplSysClient) shadowOf((WebView) YYWebView.getInstance(h5).getChildAt(0)).getJavascriptInterface("SysClientJs");
	}

	/** The texts of the dialogs showing now, or "". */
	static String dialog() {
		return dialog((Activity) null);
	}

	/** The texts of the dialogs showing over the screen (any screen when null), or "". */
	static String dialog(Activity over) {
		StringBuilder sb = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && (over == null || owner(d) == over)) {
				texts(d.getWindow().getDecorView(), sb);
			}
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
