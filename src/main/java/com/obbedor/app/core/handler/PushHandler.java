/*
 * Handles push messages on the looper of the thread that creates it, reading each message's object
 * as a String, which throws if it is not one.
 */
package com.obbedor.app.core.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 消息推送统一处理类
 */

public class PushHandler extends Handler {
    private Context context;

    public PushHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        String objData = (String) msg.obj;

        TextUtils.isEmpty(objData);
    }
}
