// Stand-in for the messaging app SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. The IWXAPI it makes
// registers the app id, but no request reaches a payment service: sendReq answers false (not sent),
// so a payment stays unpaid. Only a test may make it answer paid: with answerPaidForTest(true) a
// PayReq is taken as sent and paid (sendReq answers true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static volatile boolean paidForTest;

    /** For tests only. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored; no messaging app signature is checked.
     */
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                // Any non-null id registers; no installed messaging app is needed.
                registeredAppId = id;
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return paidForTest && req instanceof PayReq;
            }
        };
    }
}
