/*
 * Collects the screen paths and page reads the settings tests share, all static and holding no
 * state. The navigation helpers click a menu row and return the screen Host reports on top. The
 * page helpers read a web view's last URL, fetch that page from the test server and pull
 * button-call arguments out of its HTML, so a test can call the page bridge with the same values
 * the page would.
 */
package com.obbedor.wise.seller.activity.setting;

import static com.obbedor.wise.seller.Screens.dialog;
import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbedor.app.core.views.BalanceLineUpDialog;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.h5.JsImplSysClient;
import com.obbedor.wise.seller.h5.YYWebView;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

/** The settings screens' paths and pages the settings tests use (the taps and reads themselves: com.obbedor.wise.seller.Screens). */
final class SettingScreens {
	private SettingScreens() {
	}

	/** Main screen -> slide menu "账户": the account page. */
	static AccountInfoActivity accountInfo(Host host, Activity main) {
		main.findViewById(R.id.main_sliding_menu_account).performClick();
		return host.runUntil(10000, AccountInfoActivity.class);
	}

	/** The shop admin's account page, from the program's start. */
	static AccountInfoActivity accountInfo(Host host) {
		return accountInfo(host, host.loginAs("13800000001", "123456"));
	}

	/** Main screen -> slide menu "设置": the settings menu. */
	static SettingActivity settings(Host host, Activity main) {
		main.findViewById(R.id.main_sliding_menu_setting).performClick();
		return host.runUntil(10000, SettingActivity.class);
	}

	/** From the balance screen through the confirm screen to its password check, answered; returns the confirm screen. */
	static ConfirmBalanceActivity balancePassword(Host host, BalanceActivity bal, String password) {
		bal.findViewById(R.id.balance_btn).performClick();
		ConfirmBalanceActivity confirm = host.runUntil(5000, ConfirmBalanceActivity.class);
		confirm.findViewById(R.id.confirm_btn).performClick();
		// Confirming opens a reminder dialog. Its confirm button brings up BalanceLineUpDialog,
		// whose password field is filled before the final confirm.
		host.runUntil(5000, a -> dialogText().contains("结存提醒"));
		tap(confirm, "确认结存");
		((TextView) dialog(BalanceLineUpDialog.class).findViewById(R.id.line_up_password)).setText(password);
		tap(confirm, "确定");
		return confirm;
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
		// Only the host and port are rewritten; the path and query stay, so the server sees the
		// app's own request.
		HttpURLConnection c = (HttpURLConnection) new URL(url.replace("127.0.0.1:18080", "127.0.0.1:" + host.server.port())).openConnection();
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// read returns -1 at the end, which ends the loop. Chunks are collected as bytes and
			// decoded as UTF-8 only once, so a multi-byte character split across chunks stays
			// intact.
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
		// Each search resumes one past the last match. An argument runs from just after the
		// opening parenthesis to the next )' pair.
		for (int from = html.indexOf(head); from >= 0; from = html.indexOf(head, from + 1)) {
			int start = from + head.length();
			// &amp; is replaced last, so &amp;quot; becomes &quot; and is not decoded a second
			// time.
			out.add(html.substring(start, html.indexOf(")'", start)).replace("&quot;", "\"").replace("&#39;", "'")
					.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		return out;
	}

	/** A call's string argument ("..." in the page) as the bridge gets it. */
	static String string(String arg) throws Exception {
		// Wrapping the argument in brackets lets the JSON parser read a quoted script string: the
		// page text "x\"y" comes back as x"y.
		return new JSONArray("[" + arg + "]").getString(0);
	}

	/** Opens the sale list page from the home screen's quick menu and returns its page bridge (what the page calls). */
	static JsImplSysClient salePageBridge(Host host, Activity main) {
		tap(main.findViewById(R.id.ll_main_quick_menu_area), "销售");
		H5WebActivity h5 = host.runUntil(10000, H5WebActivity.class);
		// The web view is the first child of the page's YYWebView container, and SysClientJs is
		// the name the page uses for the bridge.
		return (JsImplSysClient) shadowOf((WebView) YYWebView.getInstance(h5).getChildAt(0)).getJavascriptInterface("SysClientJs");
	}
}
