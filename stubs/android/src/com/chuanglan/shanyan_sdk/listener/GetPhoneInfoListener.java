// Stand-in for the one-key sign-in SDK's listener GetPhoneInfoListener: receives the result of the number prefetch (OneKeyLoginManager.getPhoneInfo).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
