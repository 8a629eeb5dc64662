/*
 * Receives ShareSDK share results and only logs them under the ShareSDK tag; nothing is passed
 * back to the code that started the share.
 */
package com.obbedor.app.core.share;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * description:分享反馈的监听器(扩展插口)
 */
public class JoyinWisePlatformActionListener implements PlatformActionListener {


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Log.d("ShareSDK", "onComplete ---->  分享成功");
    }

    /**
     * Logs the failure and its message, then prints the throwable's stack trace to standard error.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
        Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
        throwable.getMessage();
        throwable.printStackTrace();

    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.d("ShareSDK", "onCancel ---->  分享取消");
    }
}
