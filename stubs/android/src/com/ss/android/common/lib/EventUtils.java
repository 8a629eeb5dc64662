// Stand-in for the ad-attribution analytics SDK's com.ss.android.common.lib.EventUtils: there is no
// analytics service, so a registration event is written to the log (tag "EventUtils"), and only
// once TeaAgent has been started, as the service would only count it then.
package com.ss.android.common.lib;

import android.util.Log;

import com.ss.android.common.applog.TeaAgent;

public class EventUtils {
    public static void setRegister(String method, boolean success) {
        if (TeaAgent.isStarted()) {
            Log.i("EventUtils", "register method=" + method + " success=" + success);
        }
    }
}
