// Stand-in for Crosswalk's org.xwalk.core.XWalkView: a FrameLayout holding an android.webkit.WebView
// that does the work. Loading, settings and JavaScript objects are handed on to the WebView; its
// WebViewClient and WebChromeClient call the XWalkResourceClient and XWalkUIClient set here, so the
// app's page-finished, URL override, SSL, JS alert and file chooser handlers run as with Crosswalk.
// Objects given to addJavascriptInterface keep their page methods: those marked with
// android.webkit.JavascriptInterface go to the WebView as they are; for those marked with
// org.xwalk.core.JavascriptInterface the WebView gets one bridge per object (named "__xwalk_" + name),
// and on each page start and finish a script defines window[name] with those methods, each calling
// through the bridge. When the app's alert handler takes a JS alert (returns true), the alert is
// answered as dismissed so the page goes on.
package org.xwalk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class XWalkView extends FrameLayout {
    static final String BRIDGE_PREFIX = "__xwalk_";

    private final WebView webView;
    private final XWalkSettings settings;
    private XWalkResourceClient resourceClient = new XWalkResourceClient(this);
    private XWalkUIClient uiClient = new XWalkUIClient(this);
    private final Map<String, XWalkJsBridge> bridges = new LinkedHashMap<>();

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new XWalkSettings(webView.getSettings());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return resourceClient.shouldOverrideUrlLoading(XWalkView.this, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Crosswalk's objects exist from the page's first script; here window[name] exists
                // only once this script has run, so a page script that runs before it finds
                // window[name] undefined.
                injectBridges();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                injectBridges();
                resourceClient.onLoadFinished(XWalkView.this, url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                resourceClient.onReceivedSslError(XWalkView.this, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean proceed) {
                        if (proceed != null && proceed) {
                            handler.proceed();
                        } else {
                            handler.cancel();
                        }
                    }
                }, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (!uiClient.onJsAlert(XWalkView.this, url, message, new XWalkJavascriptResult(result))) {
                    return false;
                }
                // The app showed the message its own way (its handlers do not answer the result):
                // the page goes on as after a dismissed alert.
                result.confirm();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams params) {
                String[] types = params.getAcceptTypes();
                String acceptType = types == null ? "" : android.text.TextUtils.join(",", types);
                uiClient.openFileChooser(XWalkView.this, new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    }
                }, acceptType, String.valueOf(params.isCaptureEnabled()));
                return true;
            }
        });
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    /** A "javascript:" URL runs its script in the current page, any other URL is loaded. */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * An object whose page methods carry android.webkit.JavascriptInterface is handed to the WebView
     * as it is; one whose methods carry org.xwalk.core.JavascriptInterface gets a bridge.
     */
    public void addJavascriptInterface(Object object, String name) {
        // An object with no org.xwalk.core.JavascriptInterface method goes to the WebView, which
        // exposes its android.webkit.JavascriptInterface methods; Crosswalk exposes only methods
        // that carry its own annotation.
        if (!XWalkJsBridge.hasXWalkMethods(object)) {
            webView.addJavascriptInterface(object, name);
            return;
        }
        XWalkJsBridge bridge = new XWalkJsBridge(object);
        bridges.put(name, bridge);
        webView.addJavascriptInterface(bridge, BRIDGE_PREFIX + name);
    }

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        if (webView != null) {
            webView.setScrollBarStyle(style);
        }
    }

    private void injectBridges() {
        if (bridges.isEmpty()) {
            return;
        }
        StringBuilder script = new StringBuilder();
        for (Map.Entry<String, XWalkJsBridge> entry : bridges.entrySet()) {
            script.append(entry.getValue().defineScript(entry.getKey(), BRIDGE_PREFIX + entry.getKey()));
        }
        webView.evaluateJavascript(script.toString(), null);
    }
}
