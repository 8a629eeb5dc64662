// Stand-in for the one-key sign-in SDK's listener InitListener: receives the result of OneKeyLoginManager.init.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
