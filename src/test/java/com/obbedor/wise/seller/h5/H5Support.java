package com.obbedor.wise.seller.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.xwalk.core.XWalkView;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

/**
 * What the H5 tests share: the device's named Wi-Fi network, the page-finished event the web engine
 * sends once the bundle's index.html has loaded (Robolectric loads no page), and every URL and
 * javascript: call a web view was given (tests run with this shadow: @Config(shadows = H5Support.class)).
 */
@Implements(WebView.class)
public class H5Support extends ShadowWebView {
	private final List<String> loads = new ArrayList<>();

	@Implementation
	protected void loadUrl(String url) {
		loads.add(url);
		super.loadUrl(url);
	}

	/** A host whose device has a named Wi-Fi network (ShadowNetworkInfo has no type name). */
	static Host host() throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		return new Host();
	}

	static WebView web(XWalkView view) {
		return (WebView) view.getChildAt(0);
	}

	static List<String> loads(XWalkView view) {
		return ((H5Support) Shadow.extract(web(view))).loads;
	}

	static String last(XWalkView view) {
		List<String> l = loads(view);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static String lastStarting(XWalkView view, String head) {
		List<String> l = loads(view);
		for (int i = l.size() - 1; i >= 0; i--) {
			if (l.get(i).startsWith(head)) {
				return l.get(i);
			}
		}
		return null;
	}

	/**
	 * Runs the opener (a tap, a PageUtils call...), then the host until the H5 screen routed its page:
	 * the web engine reports the bundle loaded first when the shared view has not loaded it yet.
	 */
	static Activity open(Host host, XWalkView view, Runnable opener) {
		int before = loads(view).size();
		opener.run();
		host.runFor(300);
		boolean finished = view instanceof YYWebView ? ((YYWebView) view).pageIsLoadFinish : ((YYOtherWebView) view).pageIsLoadFinish;
		if (!finished) {
			shadowOf(web(view)).getWebViewClient().onPageFinished(web(view), loads(view).get(0));
		}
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
