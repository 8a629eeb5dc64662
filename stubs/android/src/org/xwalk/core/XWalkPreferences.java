// Stand-in for Crosswalk's org.xwalk.core.XWalkPreferences: the one preference the app sets,
// remote debugging, is handed on to the system WebView's web contents debugging switch.
package org.xwalk.core;

import android.webkit.WebView;

public class XWalkPreferences {
    public static final String REMOTE_DEBUGGING = "remote-debugging";

    public static void setValue(String key, boolean enabled) {
        // Other keys are ignored, where Crosswalk throws.
        if (REMOTE_DEBUGGING.equals(key)) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }
}
