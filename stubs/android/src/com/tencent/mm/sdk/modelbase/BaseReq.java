// Stand-in for the messaging app SDK's com.tencent.mm.sdk.modelbase.BaseReq: a request sent with
// IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
