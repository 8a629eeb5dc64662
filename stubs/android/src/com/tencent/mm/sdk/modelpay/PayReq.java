// Stand-in for the messaging app SDK's payment request com.tencent.mm.sdk.modelpay.PayReq: the
// fields the app fills from the server's sign reply.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
