// Stand-in for the push SDK's com.umeng.message.IUmengRegisterCallback: result of PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
