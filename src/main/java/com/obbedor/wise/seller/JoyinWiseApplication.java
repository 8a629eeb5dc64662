/*
 * Application subclass that sets up the app process and keeps global state in static fields.
 * attachBaseContext runs first and installs MultiDex plus an early SDK entry. onCreate then starts
 * a network check, stores this object as the static instance and creates the product photo cache
 * folder. It goes on to set up web views, routing, server constants, URL strings, OAID lookup, the
 * IWXAPI, one-key login, the printer, install tracking, push and, for one channel, analytics. The
 * same object receives every activity's lifecycle callbacks and counts started minus stopped
 * activities to publish isForeground. Code that calls getContext before onCreate assigns the
 * instance gets null.
 */
package com.obbedor.wise.seller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.JLibrary;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.fm.openinstall.OpenInstall;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.FileUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MiitHelper;
import com.obbedor.app.core.handler.PushHandler;
import com.obbedor.app.core.task.CheckNetTask;
import com.obbedor.wise.seller.activity.login.wx.WXLoginConstants;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.obbedor.wise.seller.h5.YYWebView;
import com.obbedor.wise.seller.handler.UmengPushMessageHandler;
import com.module.mprinter.PrinterKit;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * Implementing ActivityLifecycleCallbacks lets the application itself receive each activity's
 * start and stop events once onCreate registers it.
 */
public class JoyinWiseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static JoyinWiseApplication instance;// 单实例

    private static boolean serverConnectable; // 服务是否可以联接
    private static boolean hasLocalUserData; // 本地是否有用户数据
    /**
     * Written by the MiitHelper listener in onCreate; it stays null until that listener is called.
     */
    private static String oaid;
    /**
     * Changed only through setIsSupportOaid and starts false.
     */
    private static boolean oaidSupported;
    private static PushHandler pushHandler;

    private Handler mainHandler;

    /**
     * 应用可见的Activity数量
     */
    private int foregroundActivityCount;
    /**
     * 是否有Activity可见（应用在前台）
     */
    public static boolean isForeground;

    /**
     * Created in onCreate with the app id from WXLoginConstants, so getIWXApi returns null before
     * then.
     */
    private IWXAPI wxApi;
    /**
     * Vibrator system service fetched in onCreate; it is null until then.
     */
    public Vibrator mVibrator;

    /**
     * Page URLs copied from string resources in onCreate so any class can read them statically;
     * each is null before that.
     */
    public static String order_url,submit_feed_back_url, sale_pay_url, sale_pay_url_order, feed_back_url,isHas_gift_url;

    public static String getOaid() {
        return oaid;
    }

    public static boolean isSupportOaid() {
        return oaidSupported;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        JoyinWiseApplication.oaidSupported = isSupportOaid;
    }

    /**
     * Static accessors share the server-reachability flag across the app; it starts false until
     * someone sets it.
     */
    public static boolean isServer_can_connection() {
        return serverConnectable;
    }

    public static void setServer_can_connection(
            boolean server_can_connection) {
        JoyinWiseApplication.serverConnectable = server_can_connection;
    }

    /**
     * After onCreate has stored this object, every call returns that same instance.
     */
    public synchronized static JoyinWiseApplication getInstance() {
        if (instance == null) {
            instance = new JoyinWiseApplication();
        }
        return instance;
    }

    /**
     * Returns the static field directly without creating anything, so the result is null until
     * onCreate runs.
     */
    public static Context getContext() {
        return instance;
    }

    public static boolean isHasLoalUserData() {
        return hasLocalUserData;
    }

    public static void setHasLoalUserData(boolean hasLocalUserData) {
        JoyinWiseApplication.hasLocalUserData = hasLocalUserData;
    }

    public static PushHandler getPushHandler() {
        return pushHandler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must run here, before onCreate, so that classes in secondary dex files
        // can load when onCreate and the SDKs need them.
        super.attachBaseContext(base);
        MultiDex.install(this);
        // The SDK entry gets the base context at this early stage, ahead of the device-id request
        // that MiitHelper makes in onCreate.
        JLibrary.InitEntry(base);
    }

    /**
     * Walks the running app processes and returns the name of the one whose pid equals this
     * process's pid. It returns null when context is null or no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The network check is started first, before instance is assigned, and execute is given an
        // empty-string argument.
        CheckNetTask checkNetTask = new CheckNetTask();
        checkNetTask.execute("");

        // The instance must be set before init() and the SDK calls below, because getContext()
        // returns this field and is passed to the printer, install-tracking and push setup.
        instance = this;
        init();

        // From Android P, web views in different processes of one app may not share a data
        // directory. A process whose name differs from the package name, such as a ":push"
        // process, gets its name as a suffix, while the main process keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            String packageName = AndroidUtil.getPakeageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Registering here is what makes the counting in onActivityStarted and onActivityStopped
        // run.
        this.registerActivityLifecycleCallbacks(this);

        // Resets the stored product type to an empty string on every launch.
        BusiUtil.setSharedPreferencesValue(getApplicationContext(), BusiUtil.ProductType_Key, "");

        // Both web view singletons are created up front with the application context.
        YYWebView.getInstance(getApplicationContext ());
        YYOtherWebView.getInstance(getApplicationContext ());

        initRouter();

        // Bucket, endpoint, protocol and server ip come from string resources and are passed to
        // APPConstants.init in that argument order.
        String bucket = getApplicationContext().getResources().getString(R.string.bucket);
        String endpoint = getApplicationContext()
                .getResources().getString(R.string.endpoint);
        String server_protocol = getApplicationContext().getResources().getString(R.string.server_protocol);
        String server_ip = getApplicationContext().getResources().getString(R.string.http_server_ip);
        APPConstants.init(getApplicationContext(), bucket, endpoint, server_protocol, server_ip);
        mVibrator = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        order_url = getString(R.string.order_url);
        submit_feed_back_url = getString(R.string.submit_feed_back_url);
        sale_pay_url = getString(R.string.sale_pay_url);
        sale_pay_url_order = getString(R.string.sale_pay_url_order);
        feed_back_url = getString(R.string.feed_back_url);
        isHas_gift_url = getString(R.string.ishas_gift_url);

        // The listener only stores the OAID it receives in the static field that getOaid reads.
        MiitHelper.AppIdsUpdater _listener = new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String oaid) {
                //从MSA SDK中获取OAID
                JoyinWiseApplication.oaid = oaid;
            }
        };

        MiitHelper mMiitHelper = new MiitHelper(_listener);
        mMiitHelper.getDeviceIds(this.getApplicationContext());

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, WXLoginConstants.getAppId(), false);

        // One-key login picks its app id from the product type and then asks for phone-state
        // permission.
        initOneKeyLogin();
        // getContext() returns this object here, because instance was assigned earlier in
        // onCreate.
        PrinterKit.init(JoyinWiseApplication.getContext());

        LogUtil.d(BusiUtil.Log_Tag, "设备型号为：" + AndroidUtil.getPhoneMode());

        //初始化 OpenInstall
        OpenInstall.init(getContext());
        // 初始化友盟推送通道
        initUmeng();
        // 推送相关数据
        initPush();

        // Analytics start only when the channel name equals one specific value. The app id then
        // chooses the app name and aid: "2" gives aid 172177, "22" gives aid 172178, and any other
        // id skips setup.
        if ("今日头条".equals(AndroidUtil.getChannelName(getContext()))) {
            if ("2".equals(BusiUtil.getAppId())) {
                Application application = this;
                TeaAgent.init(TeaConfigBuilder.create(application)
                        .setAppName("jinritoutiao_joyinwise_common")
                        .setChannel(AndroidUtil.getChannelName(getContext()))
                        .setAid(172177)
                        .createTeaConfig());
            } else if ("22".equals(BusiUtil.getAppId())) {
                Application application = this;
                TeaAgent.init(TeaConfigBuilder.create(application)
                        .setAppName("jinritoutiao_joyinwise_free")
                        .setChannel(AndroidUtil.getChannelName(getContext()))
                        .setAid(172178)
                        .createTeaConfig());
            }
        }
    }

    /**
     * Default one-key login values. initOneKeyLogin replaces them for product types 1, 2 and 51
     * and keeps them for any other type, such as 5.
     */
    public static String shanYan_appId = "SHANYAN_APP_ID";

    public static String shanYan_appKey = "SHANYAN_APP_KEY";
    // 初始化一键登录
    private void initOneKeyLogin() {
        if (1 == BusiUtil.getProductType()) {
            shanYan_appId = "SHANYAN_APP_ID_TYPE_1";
            shanYan_appKey = "SHANYAN_APP_KEY_TYPE_1";
        } else if (2 == BusiUtil.getProductType()) {
            shanYan_appId = "SHANYAN_APP_ID_TYPE_2";
            shanYan_appKey = "SHANYAN_APP_KEY_TYPE_2";
        } else if (51 == BusiUtil.getProductType()) {
            shanYan_appId = "SHANYAN_APP_ID_TYPE_51";
            shanYan_appKey = "SHANYAN_APP_KEY_TYPE_51";
        }
        // Initializes with the chosen app id; the result code and message are only logged.
        OneKeyLoginManager.getInstance().init
                (
                        getApplicationContext(),
                        shanYan_appId,  /* appId */
                        (code, result) -> {
                            logOneKeyInitResult(code, result);
                        }/* 初始化结果回调 */
                );
        // 申请读取手机信息权限
        requestPermissions("android.permission.READ_PHONE_STATE");
    }

    /**
     * Writes the first init code and message under the class-name tag.
     */
    private static void logOneKeyInitResult(int code, String result) {

        LogUtil.e("JoyinWiseApplication", "初始化code=" + code + "result==" + result);

    }

    /**
     * Builds a permission request for the given names. A grant re-runs the login setup through
     * onPermissionsGranted, and a denial does nothing.
     */
    private void requestPermissions(String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .onGranted(permissionList -> {
                    onPermissionsGranted(permissionList);
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {

                    }
                })
                .start();
    }

    /**
     * Once phone-state access is granted, the one-key SDK is initialized a second time with the
     * same app id, and then a phone-number prefetch is requested. Both results only go to the log.
     */
    private void onPermissionsGranted(List<String> grantedPermissions) {

        // 再次进行初始化操作
        OneKeyLoginManager.getInstance().init
                (
                        getApplicationContext(),
                        shanYan_appId,  /* appId */
                        (code, result) -> {
                            logOneKeyInitResultAfterGrant(code, result);
                        }/* 初始化结果回调 */
                );

        // 获取号码预取号
        OneKeyLoginManager.getInstance().getPhoneInfo(
                (code, result) -> {
                    logPhonePrefetchResult(code, result);
                }
        );
    }

    /**
     * Logs the second init's code and message under the class-name tag.
     */
    private static void logOneKeyInitResultAfterGrant(int code, String result) {

        LogUtil.e("JoyinWiseApplication", "初始化code=" + code + "result==" + result);

    }

    /**
     * Logs the prefetch code and message under the class-name tag.
     */
    private static void logPhonePrefetchResult(int code, String result) {

        LogUtil.e("JoyinWiseApplication", "预取号code=" + code + "result==" + result);

    }



    private void initRouter() {
        // Router logging and debug mode are switched on only when LogUtil.isReal() returns false;
        // ARouter.init runs in either case.
        if (!LogUtil.isReal()) {
            ARouter.openLog(); // Print log
            ARouter.openDebug(); // Turn on debugging mode (If you are running in InstantRun mode, you must turn on debug mode! Online version needs to be closed, otherwise there is a security risk)
        }
        ARouter.init(this); // 尽可能早，推荐在Application中初始化
    }

    /**
     * Returns the API object created in onCreate, or null if called before then.
     */
    public IWXAPI getIWXApi() {
        return wxApi;
    }

    /**
     * 初始化友盟推送通道
     */
    private void initUmeng() {
        // Reads the push app key and message secret from manifest meta-data fetched with
        // GET_META_DATA. It then passes them, with the channel name and phone device type, to
        // UMConfigure.init.
        ApplicationInfo appInfo = null;
        try {
            PackageManager packageManager = getPackageManager();
            appInfo = packageManager.getApplicationInfo(
                    getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String umengAppKey = appInfo.metaData.getString("UMENG_APPKEY");
        String umengMessageSecret = appInfo.metaData.getString("UMENG_MESSAGE_SECRET");
        // Umeng push channel initialization
        UMConfigure.init(this, umengAppKey, AndroidUtil.getChannelName(getContext()),
                UMConfigure.DEVICE_TYPE_PHONE, umengMessageSecret);
    }

    /**
     * 初始化推送相关数据
     */
    private void initPush() {
        // Sets up the push agent: notification sound flag 1, a registration whose callbacks only
        // log the device token or the failure, a device-id alias and the custom message handler.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Handler bound to the main thread's looper.
        mainHandler = new Handler(getMainLooper());
        mPushAgent.setNotificationPlaySound(1);
        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.d("deviceToken", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.d("deviceToken", "注册失败：" + s + ":" + s1);
            }
        });
        // Registers the device id as the alias under the alias type "JoyinWiseSeller"; the
        // callback only logs the message.
        mPushAgent.addAlias(AndroidUtil.getDeviceId(this),
                "JoyinWiseSeller",
                (isSuccess, message) -> {
                    LogUtil.d("alias", message);
                });
        //使用自定义的消息处理器处理推送消息
        UmengPushMessageHandler messageHandler = new UmengPushMessageHandler();
        // Incoming push messages go to UmengPushMessageHandler instead of the default handling.
        mPushAgent.setMessageHandler(messageHandler);

    }

    /**
     * Creates the product photo cache folder and any missing parent folders; a folder that already
     * exists is left alone.
     */
    public void init() {
        File productDownloadDir = new File(FileUtil.getProductPhotoCachePath());
        if (!productDownloadDir.exists()) {
            productDownloadDir.mkdirs();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each activity's start is paired with its stop, so the count equals the number of visible
        // activities. For example, A starts (1), B starts (2) and A stops (1), so isForeground
        // stays true.
        foregroundActivityCount++;
        updateForegroundState();
    }

    @Override
    public void onActivityResumed(Activity activity) {

        // A resume recomputes the flag without changing the count.
        updateForegroundState();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the last visible activity stops, the count drops to 0 and isForeground becomes
        // false.
        foregroundActivityCount--;
        updateForegroundState();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Sets isForeground to true for any count above 0 and to false at 0 or below.
     */
    private void updateForegroundState() {
        if (foregroundActivityCount > 0) {
            isForeground = true;
        } else {
            isForeground = false;
        }
    }

    /**
     * Static login-mode flag that starts false; nothing in this class changes it.
     */
    public static boolean isWXLogin = false;
}
