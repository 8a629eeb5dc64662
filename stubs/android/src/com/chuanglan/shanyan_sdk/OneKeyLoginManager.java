// Stand-in for the one-key sign-in SDK's OneKeyLoginManager (sign-in with the phone's own number
// through the carrier). There is no carrier service here: the number is the one the phone reports
// for its SIM (TelephonyManager.getLine1Number, needs READ_PHONE_STATE). With a number,
// openLoginAuth reports the page up (1000) and then a sign-in success (1000) with
// {"token":"onekey:<number>"}, which the replacement server turns back into the number
// (OneKeyLogin/GetLoginPhone); without one it reports failure code 1023 with {"msg": ...}.
// Results come on the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONObject;

public class OneKeyLoginManager {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAILED = 1023;
    public static final String TOKEN_PREFIX = "onekey:";

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private ShanYanUIConfig uiConfig;
    private boolean authPageOpen;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    /**
     * appId is only stored, and init always reports success. The SDK checks the app id with its
     * service.
     */
    public void init(Context ctx, String appId, final InitListener listener) {
        this.context = ctx.getApplicationContext();
        this.appId = appId;
        post(new Runnable() {
            public void run() {
                listener.getInitStatus(CODE_SUCCESS, json("msg", "初始化成功"));
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final boolean ok = phoneNumber() != null;
        post(new Runnable() {
            public void run() {
                listener.getPhoneInfoStatus(ok ? CODE_SUCCESS : CODE_FAILED, json("msg", ok ? "预取号成功" : "无法获取本机号码"));
            }
        });
    }

    /**
     * The config is kept but never applied, since no sign-in page is drawn here.
     */
    public void setAuthThemeConfig(ShanYanUIConfig config) {
        uiConfig = config;
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener pageListener, final OneKeyLoginListener loginListener) {
        final String number = phoneNumber();
        post(new Runnable() {
            public void run() {
                if (number == null) {
                    pageListener.getOpenLoginAuthStatus(CODE_FAILED, json("msg", "无法获取本机号码，请使用其他方式登录"));
                    return;
                }
                authPageOpen = true;
                pageListener.getOpenLoginAuthStatus(CODE_SUCCESS, json("msg", "授权页拉起成功"));
                // Success follows straight after the page report, with no tap on a sign-in button
                // as the SDK's page needs. isFinish is ignored.
                loginListener.getOneKeyLoginStatus(CODE_SUCCESS, json("token", TOKEN_PREFIX + number));
            }
        });
    }

    /**
     * This only clears a flag, because no page was ever shown. The SDK closes its sign-in page
     * here.
     */
    public void finishAuthActivity() {
        authPageOpen = false;
    }

    /** The SIM's number, or null before init, without the permission or without a SIM number. */
    private String phoneNumber() {
        if (context == null) return null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String n = tm == null ? null : tm.getLine1Number();
            if (TextUtils.isEmpty(n)) return null;
            return n.startsWith("+86") ? n.substring(3) : n;
        } catch (SecurityException e) {
            return null;
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
