// Stand-in for Crosswalk's org.xwalk.core.XWalkUIClient: XWalkView calls it from the
// android.webkit.WebChromeClient of its WebView (JS alert, file chooser).
package org.xwalk.core;

import android.net.Uri;
import android.webkit.ValueCallback;

public class XWalkUIClient {
    public XWalkUIClient(XWalkView view) {
    }

    /** Returning false lets the WebView show its own alert dialog. */
    public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        return false;
    }

    /** By default no file is chosen. */
    public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }
}
