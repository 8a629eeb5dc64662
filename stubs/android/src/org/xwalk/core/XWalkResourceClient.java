// Stand-in for Crosswalk's org.xwalk.core.XWalkResourceClient: XWalkView calls it from the
// android.webkit.WebViewClient of its WebView (page finished, URL override, SSL error).
package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;

public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    /** Returning false lets the view load the URL itself. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    /** By default a page with a certificate error is not loaded. */
    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        callback.onReceiveValue(false);
    }
}
