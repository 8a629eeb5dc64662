// Stand-in for the share SDK's cn.sharesdk.framework.ShareSDK: hands out one Platform per name
// (the platform classes' NAME constants) and remembers the activity that share and sign-in
// screens are started from.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static Activity activity;

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) platform = new Wechat();
            else if (WechatMoments.NAME.equals(name)) platform = new WechatMoments();
            else if (QQ.NAME.equals(name)) platform = new QQ();
            else if (QZone.NAME.equals(name)) platform = new QZone();
            else if (Email.NAME.equals(name)) platform = new Email();
            else return null;
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    /** The activity set last, else the running application (the SDK needs no init call). */
    static Context context() {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
