// Stand-in for the device identifier SDK's com.bun.miitmdid.core.MdidSdkHelper. There is no
// identifier service on this device: InitSdk tells the listener at once that identifiers are not
// supported (OnSupport(false, null)) and answers NOT_SUPPORTED.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int NOT_SUPPORTED = 1;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return NOT_SUPPORTED;
    }
}
