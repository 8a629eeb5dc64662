// Stand-in for the one-key sign-in SDK's listener OpenLoginAuthListener: receives whether the sign-in page came up (code 1000) or why not (JSON with "msg").
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
