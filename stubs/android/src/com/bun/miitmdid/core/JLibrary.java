// Stand-in for the device identifier SDK's com.bun.miitmdid.core.JLibrary (its native loader,
// started from attachBaseContext): there is no identifier service, so InitEntry only keeps the
// application context for any later identifier call.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context base) {
        context = base;
    }
}
