// Stand-in for the push SDK's com.umeng.message.UTrack: holds the callback type of PushAgent.addAlias.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
