/*
 * Records each URL passed to loadUrl into a list kept per web view, then builds the H5 tests'
 * helpers on that record. An XWalkView's first child is the WebView whose shadow holds the list;
 * loads and last read it, open runs a screen until a javascript:toPage call appears after a given
 * position, and bridge fetches the object registered under a javascript interface name.
 */
package com.obbedor.wise.seller.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

/**
 * What the H5 tests share: the wait for the bundle's first unpack, the page-finished event the web
 * engine sends once the bundle's index.html has loaded (Robolectric loads no page), and every URL and
 * javascript: call a web view was given (tests run with this shadow: @Config(shadows = H5Support.class)).
 */
@Implements(WebView.class)
public class H5Support extends ShadowWebView {
	private final List<String> loads = new ArrayList<>();

	@Implementation
	protected void loadUrl(String url) {
		// Recorded before the call is passed on, so the list keeps every URL and javascript: call
		// in the order given.
		loads.add(url);
		super.loadUrl(url);
	}

	/**
	 * Runs the host until Splash's first unpack of vue.zip is over (it rebuilds the shared views on the
	 * main thread afterwards), so the views the test takes are the ones the screens will use.
	 */
	static void bundleUnpacked(Host host) {
		Context app = RuntimeEnvironment.getApplication();
		host.runUntil(10000, a -> BusiUtil.getSharedPreferencesValue(app, APPConstants.HAS_LOCAL_VUE_FILE, false));
		// The extra 100 ms lets the main-thread rebuild that follows the flag run before a test
		// takes the views.
		host.runFor(100);
	}

	static WebView web(XWalkView view) {
		return (WebView) view.getChildAt(0);
	}

	static List<String> loads(XWalkView view) {
		return ((H5Support) Shadow.extract(web(view))).loads;
	}

	static String last(XWalkView view) {
		List<String> l = loads(view);
		// null when the view has loaded nothing yet.
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/**
	 * Runs the opener (a tap, a PageUtils call...), then the host until the H5 screen routed its page:
	 * the web engine reports the bundle loaded first when the shared view has not loaded it yet.
	 */
	static Activity open(Host host, XWalkView view, Runnable opener) {
		// Only loads after this position count as the route, so a toPage from an earlier open
		// cannot end the wait.
		int before = loads(view).size();
		opener.run();
		host.runFor(300);
		boolean finished = view instanceof YYWebView ? ((YYWebView) view).pageIsLoadFinish : ((YYOtherWebView) view).pageIsLoadFinish;
		// If the shared view has not yet reported its page as finished, the test fires
		// onPageFinished itself with the first loaded URL, the bundle's index; with nothing loaded
		// there is no page to report, so it fails.
		if (!finished) {
			if (loads(view).isEmpty()) {
				throw new AssertionError("the shared web view never loaded the bundle (no vue/index.html when it was built)");
			}
			shadowOf(web(view)).getWebViewClient().onPageFinished(web(view), loads(view).get(0));
		}
		// Whatever runUntil returns is handed back, and callers cast it to the screen they opened.
		return host.runUntil(5000, a -> routed(view, before));
	}

	private static boolean routed(XWalkView view, int from) {
		List<String> l = loads(view);
		for (int i = from; i < l.size(); i++) {
			if (l.get(i).startsWith("javascript:toPage")) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	static <T> T bridge(XWalkView view, String name) {
		return (T) shadowOf(web(view)).getJavascriptInterface(name);
	}
}
