// Stand-in for the push SDK's com.umeng.message.PushAgent. There is no push service: register
// gives this installation a device token of its own (made once, kept in SharedPreferences
// "umeng_push_standin") and reports it as a success, addAlias records the alias and reports
// success, and no message ever arrives at the handler. Callbacks come on the main thread.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private int notificationPlaySound;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * The mode is only kept; no notification is shown here, so it changes nothing.
     */
    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("deviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceToken", token).apply();
        }
        final String deviceToken = token;
        main.post(new Runnable() {
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        aliases.put(type, alias);
        main.post(new Runnable() {
            public void run() {
                callback.onMessage(true, "alias " + alias + " (" + type + ") set");
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }
}
