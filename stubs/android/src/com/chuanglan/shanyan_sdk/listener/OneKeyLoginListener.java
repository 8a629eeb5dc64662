// Stand-in for the one-key sign-in SDK's listener OneKeyLoginListener: receives the sign-in result: code 1000 with JSON {"token": ...}, else a failure.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
