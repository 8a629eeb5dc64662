/*
 * Shared helpers for the data-screen tests: column flattens a list's row maps into strings for
 * one-line asserts, h5Bridge and control reach the H5 customer page and the button behind a bridge
 * method, and open starts a native screen directly by intent. Tests pair h5Bridge with control to
 * check that a page button calls a bridge method before invoking that method on the bridge object
 * themselves.
 */
package com.obbedor.wise.seller.contacts;

import static com.obbedor.wise.seller.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obbedor.wise.seller.activity.h5.H5HotFixUtil;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.h5.JsImplSysClient;
import com.obbedor.wise.seller.h5.YYWebView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.host.Host;

/** The data screens' paths and lists the data tests use (the taps and reads themselves: com.obbedor.wise.seller.Screens). */
public final class DataScreens {
	private DataScreens() {
	}

	/** The given field of each row of a list (header rows included, marked by a leading "#"). */
	public static List<String> column(List<Map<String, Object>> rows, String field) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> r : rows) {
			// A header row is one holding a ShowHead key, e.g. a branch header with BranchName 总店
			// becomes "#总店"; a missing field turns into "null" through string concatenation.
			out.add((r.containsKey("ShowHead") ? "#" : "") + r.get(field));
		}
		return out;
	}

	/** Logs in as a type-1 user, opens the customer list page from the home quick menu and returns its page bridge. */
	public static JsImplSysClient h5Bridge(Host host, String account) {
		Activity main = host.loginAs(account, "123456");
		tap(main, "客户管理");
		H5WebActivity h5 = host.runUntil(10000, H5WebActivity.class);
		// The page's WebView is the first child of the activity's YYWebView, and its shadow
		// returns the object the app registered as SysClientJs.
		WebView web = (WebView) YYWebView.getInstance(h5).getChildAt(0);
		return (JsImplSysClient) shadowOf(web).getJavascriptInterface("SysClientJs");
	}

	/**
	 * The control of the loaded page bundle that calls the bridge method: the page function drawing it and its line
	 * ("renderList: if (r.module === 'client') h += ..."), or "" when no control calls it.
	 */
	public static String control(String method) throws IOException {
		// Read as UTF-8 so the Chinese button labels in the bundle compare as written.
		String page = new String(Files.readAllBytes(Paths.get(H5HotFixUtil.PATH, "vue", "index.html")), StandardCharsets.UTF_8);
		// In the bundle the call sits inside a quoted string, so its quotes are backslash-escaped
		// and the search text is app(\'method\').
		int at = page.indexOf("app(\\'" + method + "\\')");
		if (at < 0) {
			return "";
		}
		// Finds the nearest function declaration before the call; its name runs from there up to
		// the next "(".
		int fn = page.lastIndexOf("\nfunction ", at) + "\nfunction ".length();
		return page.substring(fn, page.indexOf('(', fn)) + ": " + page.substring(page.lastIndexOf('\n', at) + 1, page.indexOf('\n', at)).trim();
	}

	/** Starts a screen by the intent its caller would send, over the current one. */
	public static Activity open(Host host, Intent intent, int requestCode) {
		// setPackage keeps the action-only intent resolving to this app's own activity.
		host.start(intent.setPackage(host.top().getPackageName()), requestCode);
		// One step lets the new activity come up, so top() returns it rather than the caller.
		host.step();
		return host.top();
	}
}
