// Stand-in for Crosswalk's org.xwalk.core.XWalkJavascriptResult: the answer to a page's JS dialog,
// handed on to the system WebView's android.webkit.JsResult.
package org.xwalk.core;

import android.webkit.JsResult;

public class XWalkJavascriptResult {
    private final JsResult result;

    XWalkJavascriptResult(JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
