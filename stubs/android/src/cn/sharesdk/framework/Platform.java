// Stand-in for the share SDK's cn.sharesdk.framework.Platform. A platform is usable when its client
// app is installed (isClientValid). share() hands the ShareParams to that app with a system share
// intent and reports onComplete once the app is started, onError when the client is missing or
// cannot be started. authorize() reports onError when the client is missing; otherwise it signs in
// with a union id kept for this installation (SharedPreferences "sharesdk_standin", key
// "<name>_unionid", made once) and reports onComplete, the union id then being in getDb().
// Listener calls come on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    /** Package of the client app; null for e-mail, which any mail app serves. */
    private final String clientPackage;
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private final PlatformDb db = new PlatformDb();

    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** true: sign in through the web page instead of the client; this stand-in has no web page. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public boolean isClientValid() {
        Context ctx = ShareSDK.context();
        if (clientPackage == null) {
            return buildIntent(new ShareParams()).resolveActivity(ctx.getPackageManager()) != null;
        }
        try {
            ctx.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        if (!isClientValid()) {
            report(ACTION_SHARE, null, new Throwable(name + "ClientNotExistException"));
            return;
        }
        try {
            Intent intent = buildIntent(params);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ShareSDK.context().startActivity(intent);
            report(ACTION_SHARE, new HashMap<String, Object>(), null);
        } catch (RuntimeException e) {
            report(ACTION_SHARE, null, e);
        }
    }

    /**
     * authorize never reads ssoDisabled, so with SSO turned off it still needs the client app. The
     * SDK would instead sign in through its web page.
     */
    public void authorize() {
        if (!isClientValid()) {
            report(ACTION_AUTHORIZING, null, new Throwable(name + "ClientNotExistException"));
            return;
        }
        SharedPreferences prefs = ShareSDK.context().getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
        String key = name + "_unionid";
        String unionId = prefs.getString(key, null);
        if (unionId == null) {
            unionId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, unionId).apply();
        }
        db.put("unionid", unionId);
        db.put("userID", unionId);
        db.put("token", UUID.randomUUID().toString());
        HashMap<String, Object> user = new HashMap<>();
        user.put("unionid", unionId);
        report(ACTION_AUTHORIZING, user, null);
    }

    /** The intent that carries the share to the client: a mailto: intent for e-mail, a text share otherwise. */
    private Intent buildIntent(ShareParams p) {
        if (clientPackage == null) {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (p.address == null ? "" : p.address)));
            mail.putExtra(Intent.EXTRA_SUBJECT, p.title);
            mail.putExtra(Intent.EXTRA_TEXT, p.text);
            return mail;
        }
        // The share type, the site fields and the mini program settings are ignored. Every share
        // goes out as plain text with any links joined in. The SDK would send an image, web page
        // or mini program card as the share type asks.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(p.title)) intent.putExtra(Intent.EXTRA_SUBJECT, p.title);
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{p.title, p.text, p.url, p.titleUrl, p.wxPath, p.imageUrl}) {
            if (!TextUtils.isEmpty(part)) text.append(text.length() == 0 ? "" : "\n").append(part);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(clientPackage);
        return intent;
    }

    private void report(final int action, final HashMap<String, Object> result, final Throwable error) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) l.onError(Platform.this, action, error);
                else l.onComplete(Platform.this, action, result);
            }
        });
    }

    public static class ShareParams {
        int shareType = SHARE_TEXT;
        String title, text, url, titleUrl, imageUrl, address, site, siteUrl, wxUserName, wxPath;
        int wxMiniProgramType;

        public void setShareType(int type) { shareType = type; }
        public void setTitle(String s) { title = s; }
        public void setText(String s) { text = s; }
        public void setUrl(String s) { url = s; }
        public void setTitleUrl(String s) { titleUrl = s; }
        public void setImageUrl(String s) { imageUrl = s; }
        public void setAddress(String s) { address = s; }
        public void setSite(String s) { site = s; }
        public void setSiteUrl(String s) { siteUrl = s; }
        /** The mini program's original id (share type 11). */
        public void setWxUserName(String s) { wxUserName = s; }
        public void setWxPath(String s) { wxPath = s; }
        public void setWxMiniProgramType(int t) { wxMiniProgramType = t; }
    }
}
