// Stand-in for Crosswalk's org.xwalk.core.XWalkSettings: each setting is handed on to the
// android.webkit.WebSettings of the WebView inside XWalkView.
package org.xwalk.core;

import android.webkit.WebSettings;

/**
 * Nine setters and no getters; each passes its value unchanged to the WebSettings held since
 * construction.
 */
public class XWalkSettings {
    private final WebSettings settings;

    XWalkSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        settings.setLoadsImagesAutomatically(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setBlockNetworkImage(boolean flag) {
        settings.setBlockNetworkImage(flag);
    }

    /** Takes the WebSettings.LOAD_* modes. */
    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }
}
