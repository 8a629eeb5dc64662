/*
 * Static helpers shared across the app: device identity and model queries, pixel-unit conversion,
 * screen and network checks, confirm-dialog builders, toast display, logo and menu lookups, asset
 * copying, recursive file deletion and a JSON-driven page opener. The dialog overloads all lead
 * into two initDialogWithLayout methods. Those methods raise BaseActivity.IsDialogShow when a
 * dialog is built, and the dialog's button handlers lower it again. showToast throttles repeated
 * messages through the shared oldMsg and time fields, then hands off to showToastMessage, which
 * reuses one Toast kept in a static field. getIcon builds on getRectIcon, and delete dispatches to
 * deleteSingleFile or to the recursive deleteDirectory.
 */
package com.obbedor.app.core.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.app.core.views.CustomWebViewClient;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.meituan.android.walle.WalleChannelReader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state here is static and shared by the whole process. The toast fields are read and written
 * without synchronization, and a Toast needs a Looper thread, so showToast and showToastMessage
 * belong on the main thread.
 */
public class AndroidUtil {

    private final static String TAG = "AndroidUtil";

    /**
     * One Toast shared by every showToastMessage call. It is created on first use; later calls
     * change its text and duration instead of creating another Toast.
     */
    private static Toast toast;
    /**
     * Last message passed to showToast, compared with the next one so that quick repeats can be
     * dropped.
     */
    private static String oldMsg = null;
    /**
     * Wall-clock milliseconds of the last toast that showToast actually displayed; 0 until the
     * first one.
     */
    private static long time = 0;
    /**
     * Minimum gap in milliseconds before showToast shows the same text again.
     */
    private static int TimeSpacing = 2000;

    /**
     * Lower-case brand names that isPda treats as PDA devices; filled once by the static block
     * below.
     */
    private static Set<String> pdaSet = new HashSet<>();

    static {
        // Entries must stay lower case, because isPda lower-cases Build.BRAND and matches it
        // exactly against this set.
        pdaSet.add("idata");
        pdaSet.add("zebra");
        pdaSet.add("urovo");
        pdaSet.add("sunmi");
        pdaSet.add("comet");
        pdaSet.add("newland");
        pdaSet.add("supoin");
        pdaSet.add("autoid");
        pdaSet.add("kaicom");
        pdaSet.add("tang");
        pdaSet.add("heroje");
        pdaSet.add("seuic");
        pdaSet.add("aibao");
    }

    /**
     * 获取imei或唯一Id
     */
    public static String getDeviceId(Context ctx) {
        // Prefers the OAID held by the application when the application reports support and the
        // value is non-empty. Otherwise it reads the telephony device id, which needs
        // READ_PHONE_STATE, and falls back to the ANDROID_ID setting when that id is null or
        // empty.
        String deviceId = "";
        if (JoyinWiseApplication.isSupportOaid() && StringUtil.isStringNotEmpty(JoyinWiseApplication.getOaid())) {
            deviceId = JoyinWiseApplication.getOaid(); //根据oaid获取唯一设备号
            LogUtil.d(TAG,"支持获取oaid："+deviceId);
        } else {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission the method returns an empty string before calling
            // getDeviceId, which would otherwise throw a SecurityException.
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // getDeviceId is queried up to twice here, and each call goes through the telephony
            // service.
            if (tm.getDeviceId() == null || !StringUtil.isStringNotEmpty(tm.getDeviceId()))
                deviceId = Settings.System.getString(ctx.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            else
                deviceId = tm.getDeviceId();
            LogUtil.d(TAG,"不支持获取oaid："+deviceId);
        }

        return deviceId;
    }

    public static int dip2px(Context context, float dipValue) {
        // density is the display's dp scale factor, for example 2.0 on an xhdpi screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10.3 dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, cast to 21. The cast truncates toward zero, so
        // negative inputs are not rounded the same way.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 45 px at density 2.0 gives 22.5 + 0.5 = 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue （DisplayMetrics类中属性scaledDensity）
     */
    public static int sp2px(Context context, float spValue) {
        // applyDimension multiplies by scaledDensity, which includes the user's font-size setting.
        // The int cast truncates instead of rounding, so 14 sp at scaledDensity 2.25 gives 31.5
        // and returns 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }

    public static String getOSVersion(Context ctx) {
        // Ignores ctx and returns the user-visible release string, not the numeric API level that
        // getSDKVersion returns.
        return android.os.Build.VERSION.RELEASE;
    }

    public static void setListViewHeightBasedOnChildren(ListView aLv) {
        // Sums the measured heights of all adapter rows, so that a ListView inside a scrolling
        // parent can be given a fixed height that shows every row.
        ListAdapter listAdapter = aLv.getAdapter();
        int totalHeight = 0;
        if (listAdapter == null) {
            // With no adapter there is nothing to measure, and the current layout height is left
            // unchanged.
            return;
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so the cost grows with the item
            // count; call this after the adapter's data is in place.
            View listItem = listAdapter.getView(i, null, aLv);
            // measure(0, 0) passes the UNSPECIFIED mode for both dimensions, so each row reports
            // its natural height whatever the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = aLv.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 100 px with a 2 px divider
        // give 300 + 2 * 2 = 304.
        params.height = totalHeight + (aLv.getDividerHeight() * (listAdapter.getCount() - 1));

        // Setting the layout params again triggers a relayout with the new fixed height.
        aLv.setLayoutParams(params);
    }

    private static void setWebView(WebView webView) {
        // Color 0 is fully transparent, so the page is drawn over whatever sits behind the
        // WebView.
        webView.setBackgroundColor(0);
        // utf-8 becomes the fallback encoding for content that declares none.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /**
     * Sets up a WebView for scripted pages: transparent background, JavaScript, pinch zoom, a wide
     * viewport scaled to fit, single-column layout, and the app's CustomWebViewClient built with
     * mContext.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebViewClient(WebView webView, Context mContext) {
        setWebView(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // useWideViewPort together with loadWithOverviewMode makes wide pages open zoomed out to
        // the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new CustomWebViewClient(mContext));
    }

    public static void loadTransparentHtml(WebView webView, String html) {
        setWebView(webView);
        // Wraps the fragment in a font tag with a fixed grey text color and loads it with a null
        // base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL(null, "<font color='#a6a8ac'>" + html + "</font>", "text/html", "UTF-8", null);
    }

    /**
     * 隐藏虚拟按键
     */
    public static void hideSoftInputFromWindow(Activity context) {
        // Acts only when some view holds focus. It first asks the input method to show the
        // keyboard for that view, then hides it through the view's window token.
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusView = context.getCurrentFocus();
        if (currentFocusView != null) {
            inputmanger.showSoftInput(currentFocusView, 0);
            inputmanger.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    /**
     * 显示虚拟按键
     */
    public static void showSoftInputFromWindow(Activity context) {
        // Same steps in the opposite order: it hides the keyboard for the focused view and then
        // asks for it to be shown, so the last request is the show. Nothing happens when no view
        // has focus.
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusView = context.getCurrentFocus();
        if (currentFocusView != null) {
            inputmanger.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            inputmanger.showSoftInput(currentFocusView, 0);
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideSoftInput(Activity context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getAppVersionName(Context context) {
        // Catches any exception, logs it and returns the empty string; a null or empty versionName
        // is also returned as "".
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            LogUtil.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static int getScreenWidth(Activity context) {
        Display currDisplay = null;
        DisplayMetrics dm;
        // getMetrics reports the area available to the app, which can be smaller than the physical
        // display.
        currDisplay = context.getWindowManager().getDefaultDisplay();
        dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        // Works from any Context by looking up the window service instead of going through an
        // Activity.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Activity context) {
        Display currDisplay = null;
        DisplayMetrics dm;
        currDisplay = context.getWindowManager().getDefaultDisplay();
        dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        // Like getScreenWidth(Activity), this height can leave out the area of a software
        // navigation bar; getScreenRealHeight includes it.
        return dm.heightPixels;
    }

    /**
     * 获取有虚拟导航键手机屏幕物理高度
     */
    public static int getScreenRealHeight(Activity context) {
        DisplayMetrics dm=new DisplayMetrics();
        // getRealMetrics reports the full physical display, including any software navigation bar,
        // and needs API level 17.
        context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取手机APP版本号
     */
    public static String getProgramVersionName(Context ctx) {
        // Unlike getAppVersionName, this catches only NameNotFoundException, and a null
        // versionName comes back as null instead of "".
        String versionName = "";
        try {
            PackageManager pkgMgr = ctx.getPackageManager();
            PackageInfo pkgInfo = pkgMgr.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getPakeageName() {
        // Reads the package name through the application's static context. Returns "" when the
        // lookup fails, or when that context is not yet available and a NullPointerException is
        // raised.
        String packageName = "";
        try {
            PackageInfo pkgInfo = JoyinWiseApplication.getContext().getPackageManager()
                    .getPackageInfo(JoyinWiseApplication.getContext().getPackageName(), 0);
            if (pkgInfo != null) {
                packageName = pkgInfo.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 获取当前网络类型
     *
     * @return 网络类型名称（小写），没有网络时返回 null
     */
    public static String getNetWorkType(Context context) {
        // Returns null when no network is active and "wifi" on Wi-Fi. On other networks it returns
        // the connection's extra info string in lower case when that string is present, and the
        // lower-cased type name when it is empty.
        String NetType = null;

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return NetType;
        }

        // getTypeName is "WIFI" for Wi-Fi connections, so lower-casing it lets the comparison
        // below match.
        NetType = networkInfo.getTypeName().toLowerCase();
        if(!"wifi".equals(NetType)) {
            String netInfo = networkInfo.getExtraInfo();
            if(StringUtil.isStringEmpty(netInfo)) {
                // Reassigns the value already held, so the type name stays as the result.
                NetType = networkInfo.getTypeName().toLowerCase();
            } else {
                NetType = netInfo.toLowerCase();
            }
        }

        return NetType;
    }


    public static boolean isCanLoadWebPicture(){
        // Pictures may load on any network unless BaseActivity.isJustWifi is set. In that mode
        // only a network type of exactly "wifi" allows them, so no network (null) or a mobile
        // connection returns false.
        boolean isCanLoad = false;
        if(!BaseActivity.isJustWifi){
            isCanLoad = true;
        }else{
            // Uses BaseActivity.baseAct as the Context, so that static must already hold an
            // activity whenever Wi-Fi-only mode is on.
            String netType = AndroidUtil.getNetWorkType(BaseActivity.baseAct);
            if("wifi".equals(netType)){
                isCanLoad = true;
            }
        }
        return isCanLoad;
    }


    public static Dialog initDialog(Activity act, String content,
                                    String okStr, String cancelStr, String yesStr,
                                    android.content.DialogInterface.OnClickListener yesOnclickListener,
                                    android.content.DialogInterface.OnClickListener cancelOnclickListener, boolean isHideNoBtn) {
        // The arguments shift into the layout method's slots: okStr becomes the title, cancelStr
        // the confirm-button text and yesStr the cancel-button text. No tip is passed, and
        // initType is fixed at 1.
        int resource = R.layout.alert_queren;
        return AndroidUtil.initDialogWithLayout(resource, act, content, null,
                okStr, cancelStr, yesStr, yesOnclickListener,
                cancelOnclickListener, isHideNoBtn, 1);
    }




    public static Dialog initSureDialog(int iconRsid, Activity act, String content,
                                    String okStr, String cancelStr,
                                    android.content.DialogInterface.OnClickListener yesOnclickListener,
                                    android.content.DialogInterface.OnClickListener cancelOnclickListener, boolean isHideNoBtn) {
        // Builds the icon variant of the dialog from the sure_alert_dialog layout, always with
        // initType 1.
        int resource = R.layout.sure_alert_dialog;
        return AndroidUtil.initDialogWithLayout(iconRsid,resource, act, content, okStr, cancelStr, yesOnclickListener, cancelOnclickListener, isHideNoBtn, 1);
    }


    public static Dialog initDialogWithLayout(int iconRsid, int resource,
            Activity act, String content, String okStr, String cancelStr, android.content.DialogInterface.OnClickListener yesOnclickListener, android.content.DialogInterface.OnClickListener cancelOnclickListener,
            final boolean isHideNoBtn, int initType) {

        // Raised before the dialog is returned and lowered only by the two button handlers below.
        // A dialog closed any other way, for example by a dismiss call from elsewhere, leaves the
        // flag set.
        BaseActivity.IsDialogShow = true;

        final LayoutInflater inflater = act.getLayoutInflater();
        final View alert_content = inflater.inflate(resource, null);
        final Dialog alert = new Dialog(act, R.style.dialog);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(alert_content);
        // Neither an outside touch nor the back key closes the dialog, so its buttons are the only
        // way out that this builder provides.
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);

        TextView alertText = (TextView) alert_content.findViewById(R.id.alert_content);
        ImageView imgIcon = (ImageView) alert_content.findViewById(R.id.title_img);
        // iconRsid is compared with 1 as a flag, not used as a drawable id. The value 1 selects
        // the tip icon and a different message color; any other value keeps the layout's defaults.
        if(iconRsid == 1){
            imgIcon.setImageResource(R.drawable.dialog_tip_icon);
            alertText.setTextColor(act.getResources().getColor(R.color.about_value));
        }
        alertText.setText(content);

        final TextView NOBTN = (TextView) alert_content
                .findViewById(R.id.alert_btn_no);
        final TextView YESBTN = (TextView) alert_content
                .findViewById(R.id.alert_btn_yes);
        LinearLayout line_mid = (LinearLayout) alert_content.findViewById(R.id.line_mid);

        if (cancelStr != null) {
            NOBTN.setText(cancelStr);
        }

        // The cancel handler calls the caller's listener first with -2, the value of
        // DialogInterface.BUTTON_NEGATIVE, and only then dismisses the dialog and clears the
        // shared flag. The listener therefore still sees an open dialog.
        NOBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cancelOnclickListener != null)
                    cancelOnclickListener.onClick(alert, -2);
                alert.dismiss();
                BaseActivity.IsDialogShow = false;
            }
        });

        // The confirm handler follows the same order, passing -1, the value of
        // DialogInterface.BUTTON_POSITIVE.
        YESBTN.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (yesOnclickListener != null)
                        yesOnclickListener.onClick(alert, -1);
                    alert.dismiss();
                    BaseActivity.IsDialogShow = false;
                }
            });
        if (okStr != null) {
            YESBTN.setText(okStr);
        }
        // initType 1 gives both buttons their standard colors. The block below may recolor the
        // confirm button afterwards, and its color then wins.
        if(initType == 1) {
            YESBTN.setTextColor(act.getResources().getColor(R.color.btn_select_color));
            NOBTN.setTextColor(act.getResources().getColor(R.color.dialog_title));
        }

        // With no confirm listener, or when isHideNoBtn is set, the cancel button and the divider
        // between the buttons are hidden, leaving a single-button notice.
        if (yesOnclickListener == null || isHideNoBtn) {
            NOBTN.setVisibility(View.GONE);
            line_mid.setVisibility(View.GONE);
            YESBTN.setTextColor(act.getResources().getColor(R.color.text_color_two));
        }

        return alert;
    }


    /**
     * 初始化 Dialog
     *
     * @param content 提示内容
     * @param tip 附加提示，不为 null 时显示
     * @param title 标题
     * @param yesStr 确认按钮文字
     * @param noStr 取消按钮文字
     * @param isHideNoBtn 是否隐藏取消按钮
     * @param initType 为 1 时设置按钮文字颜色
     */
    public static Dialog initDialog(Activity act, String content,String tip,
                                    String title, String yesStr, String noStr,
                                    android.content.DialogInterface.OnClickListener yesOnclickListener,
                                    android.content.DialogInterface.OnClickListener cancelOnclickListener, boolean isHideNoBtn,int initType) {
        // Uses the alert_queren layout and passes every argument through unchanged, in the same
        // order.
        int resource = R.layout.alert_queren;
        return AndroidUtil.initDialogWithLayout(resource, act, content,tip,
                title, yesStr, noStr, yesOnclickListener,
                cancelOnclickListener, isHideNoBtn, initType);
    }

    public static Dialog initDialogWithLayout(int resource,
                                                 Activity act, String content,String tip, String title, String yesStr, String noStr, android.content.DialogInterface.OnClickListener yesOnclickListener, android.content.DialogInterface.OnClickListener cancelOnclickListener,
                                                 final boolean isHideNoBtn, int initType) {

        // Same flag handling as the icon variant: set here, and cleared only by the button
        // handlers.
        BaseActivity.IsDialogShow = true;

        final LayoutInflater inflater = act.getLayoutInflater();
        final View alert_content = inflater.inflate(resource, null);
        final Dialog alert = new Dialog(act, R.style.dialog);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(alert_content);
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        TextView alert_title = (TextView) alert_content.findViewById(R.id.alert_title);
        // A null title keeps the layout's own title text.
        if (title != null) {
            alert_title.setText(title);
        }
        TextView alertText = (TextView) alert_content.findViewById(R.id.alert_content);
        TextView alertTextTip = (TextView) alert_content.findViewById(R.id.alert_content_tip);
        alertText.setText(content);
        // setText(null) shows empty text. The tip view is made visible below only when tip is
        // non-null; otherwise it keeps the visibility set in the layout.
        alertTextTip.setText(tip);

        final TextView NOBTN = (TextView) alert_content
                .findViewById(R.id.alert_btn_no);
        final TextView YESBTN = (TextView) alert_content
                .findViewById(R.id.alert_btn_yes);
        LinearLayout line_mid = (LinearLayout) alert_content.findViewById(R.id.line_mid);

        if(tip != null) {
            alertTextTip.setVisibility(View.VISIBLE);
        }

        // A null noStr, like a null yesStr further down, keeps the layout's default button text.
        if (noStr != null) {
            NOBTN.setText(noStr);
        }

        // As in the icon variant, the listener runs before dismiss and receives -2 for cancel and
        // -1 for confirm.
        NOBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cancelOnclickListener != null)
                    cancelOnclickListener.onClick(alert, -2);
                alert.dismiss();
                BaseActivity.IsDialogShow = false;
            }
        });

        YESBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (yesOnclickListener != null)
                    yesOnclickListener.onClick(alert, -1);
                alert.dismiss();
                BaseActivity.IsDialogShow = false;
            }
        });
        if (yesStr != null) {
            YESBTN.setText(yesStr);
        }
        if(initType == 1) {
            YESBTN.setTextColor(act.getResources().getColor(R.color.btn_select_color));
            NOBTN.setTextColor(act.getResources().getColor(R.color.dialog_title));
        }

        // Runs after the initType colors, so in the one-button case the confirm button ends up in
        // text_color_two.
        if (yesOnclickListener == null || isHideNoBtn) {
            NOBTN.setVisibility(View.GONE);
            line_mid.setVisibility(View.GONE);
            YESBTN.setTextColor(act.getResources().getColor(R.color.text_color_two));
        }

        return alert;
    }

    /**
     * 获取系统日期格式设置，未设置时返回空字符串
     */
    public static String getSystemDateFormat(Context ctx) {
        // The DATE_FORMAT setting can be unset, in which case getString returns null and this
        // method returns "".
        String tmp = Settings.System.getString(ctx.getContentResolver(), Settings.System.DATE_FORMAT);
        if (tmp == null)
            return "";
        return tmp;
    }

    public static int getSDKVersion() {
        // Numeric API level of the running system, as opposed to getOSVersion's release string.
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Crops the bitmap to a centered square along its longer side, then masks that square with a
     * circle. The result is a new square ARGB bitmap, and the input is not drawn on.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            // Portrait or square input keeps its top square: for 200 x 300 the source rect is (0,
            // 0, 200, 200) and the radius is 100.
            roundPx = width / 2;

            left = 0;
            top = 0;
            right = width;
            bottom = width;

            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            // Landscape input loses equal strips on the left and right: for 300 x 200, clip is 50,
            // the source rect is (50, 0, 250, 200), the radius is 100 and the output is 200 x 200.
            roundPx = height / 2;

            // The halving is done in integer arithmetic before the float conversion, so an odd
            // difference drops its half pixel: 301 x 200 gives clip 50.
            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            // width now holds the side of the square output, which the createBitmap call below
            // uses for both dimensions.
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = createBitmap(width, width, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent, so everything outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A rounded rect whose radius is half its side is a full circle. Only its coverage
        // matters, because the opaque grey is replaced in the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination, the circle just drawn, is already
        // painted, so the picture appears inside the circle and nowhere else.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }

    /**
     * 捕获outOfMemoryError
     *
     * @return 创建失败返回 null
     */
    public static Bitmap createBitmap(int width, int height, Config config) {
        // Returns null instead of throwing when the allocation raises OutOfMemoryError, so callers
        // need to check the result.
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return output;
    }

    public static Drawable getRectIcon(Context context, Activity act) {
        // A new image loader is built on each call, taking the picture-hiding flag from
        // BaseActivity.
        AsyncImageLoader imageLoader = new AsyncImageLoader(context, BaseActivity.isHidePicture);
        SharedPreferences pf = context.getSharedPreferences(APPConstants.SharedPreferences_URL,
                Context.MODE_PRIVATE);
        // Prefers the in-memory login name and falls back to the one stored in LocalUserInfo. The
        // name prefixes both the preference key and the logo file name.
        String loginName = UserLoginInfo.getInstances().getUserLoginName();;
        if(StringUtil.isStringEmpty(loginName)) {
            loginName = LocalUserInfo.getInstances(act).getLoginName();
        }
        String str = pf.getString(loginName+"_Circle_ContactLogo", "");
        Drawable ic_logo = null;
        try {
            // If the stored value contains .jpg or .png, the local file takes the extension after
            // its last dot: a stored "u/logo.png" for login name abc reads abc_Circle_LOGO.png.
            // Any other value with a dot reads the .jpg name, and an empty value or one without a
            // dot skips the lookup.
            if (!"".equals(str) && str.contains(".")){
                String logoType = "";
                if(str.contains(".jpg") || str.contains(".png")) {
                    logoType = str.substring(str.lastIndexOf("."));
                    ic_logo = imageLoader.getLogoFromPhone(loginName+"_Circle_LOGO"+logoType);
                } else {
                    ic_logo = imageLoader.getLogoFromPhone(loginName + "_Circle_LOGO.jpg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no stored logo loads, a bundled default is chosen: product type 51 gets
        // order_default_logo, and any other type gets icon_logo.
        if (ic_logo == null){
            if(BusiUtil.getProductType() == 51)
                ic_logo = context.getResources().getDrawable(R.drawable.order_default_logo);
            else
                ic_logo = context.getResources().getDrawable(R.drawable.icon_logo);
        }

        return ic_logo;
    }

    public static Drawable getRectIcon(Context context, String loginName) {
        AsyncImageLoader imageLoader = new AsyncImageLoader(context, BaseActivity.isHidePicture);
        SharedPreferences pf = context.getSharedPreferences(APPConstants.SharedPreferences_URL,
                Context.MODE_PRIVATE);
        // This overload takes the login name directly and needs no Activity.
        String str = pf.getString(loginName+"_Circle_ContactLogo", "");
        Drawable ic_logo = null;
        try {
            // Any non-empty value is used, with the extension taken from its last dot. A value
            // with no dot makes substring(-1) throw, and the catch then leaves the default icon to
            // be chosen.
            if (StringUtil.isStringNotEmpty(str))
                ic_logo = imageLoader.getLogoFromPhone(loginName+"_Circle_LOGO"+str.substring(str.lastIndexOf(".")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ic_logo == null){
            if(BusiUtil.getProductType() == 51)
                ic_logo = context.getResources().getDrawable(R.drawable.order_default_logo);
            else
                ic_logo = context.getResources().getDrawable(R.drawable.icon_logo);
        }

        return ic_logo;
    }

    /**
     * Resource id of the same default logo that the getRectIcon methods fall back to, chosen by
     * the same product-type check.
     */
    public static Integer getDefaultIcon(){
        if(BusiUtil.getProductType() == 51)
            return R.drawable.order_default_logo;
         return R.drawable.icon_logo;
    }

    public static Bitmap getIcon(Context ctx,Activity act){
        Bitmap output = null;
        // The drawable from getRectIcon is cast to BitmapDrawable below, so stored logos and
        // defaults must be bitmap images or the cast throws ClassCastException.
        Drawable ic_logo = getRectIcon(ctx,act);
        if (ic_logo == null) {
            return null;
        }
        output = ((BitmapDrawable)ic_logo).getBitmap();
        return output;
    }
    public static Bitmap getIcon(Context ctx,String loginName){
        Bitmap output = null;
        // Same as the overload above, but the logo is resolved for an explicit login name.
        Drawable ic_logo = getRectIcon(ctx,loginName);
        if (ic_logo == null) {
            return null;
        }
        output = ((BitmapDrawable)ic_logo).getBitmap();
        return output;
    }

    /**
     * 根据 文件名在 assets 目录中拷贝文件到指定位置
     *
     * @param fileName assets 中的文件名
     * @param path 目标目录
     * @param newFileName 目标文件名
     * @param isOverwriteFile 是否覆盖已存在的文件
     */
    public static void copy(Context context, String fileName, String path, String newFileName, boolean isOverwriteFile) {
        // The target is path + newFileName with no separator added, so path must end with one.
        // mkdir creates only the last directory level, so that directory's parent must already
        // exist.
        String filePathName = path + newFileName;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // With overwrite on, an existing target is deleted first so that the existence check
            // below lets the copy run. With it off, an existing file is kept and the asset is not
            // read.
            if(isOverwriteFile) {
                File delFile = new File(filePathName);
                if (delFile.exists())
                    delFile.delete();
            }

            if (!new File(filePathName).exists()) {
                LogUtil.d(TAG, "copy " + fileName + " 文件开始");
                LogUtil.d(TAG, "文件目标路径 " + path);

                in = context.getResources().getAssets().open(fileName);
                out = new FileOutputStream(filePathName);
                // Copies in 10 KB chunks until read returns a count that is not positive.
                byte[] b = new byte[10 * 1024];
                int len;
                while ((len = in.read(b)) > 0) {// 读取数据流 之 字节数组 中
                    // 写入指定文件
                    out.write(b, 0, len);
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not the copy succeeded; a stream that was
            // never opened is still null and is skipped.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                LogUtil.d(TAG, "copy " + fileName + " 文件结束");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 将assets到一分assets目录下的信息资源放到指定 targetPath下
     */
    public static void copyFilesFromAssets(Context context, String path, String targetPath) {
        // An asset path with no listed children is treated as a file and copied to targetPath.
        // Otherwise targetPath is created and the method recurses into each child, so a whole
        // asset tree is mirrored.
        String fileNames[];
        try {

            fileNames = context.getAssets().list(path);// 获取assets目录下的所有文件及目录名
            // AssetManager.list returns an empty array for a plain file and also for an empty
            // directory. In the second case open fails, and the catch below only prints the error.
            if (fileNames.length <= 0) {
                // 如果是文件
                InputStream is = context.getAssets().open(path);
                FileOutputStream fos = new FileOutputStream(new File(targetPath));

                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1)// 循环从输入流读取
                // buffer字节
                {
                    fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                }
                fos.flush();// 刷新缓冲区
                is.close();
                fos.close();
            } else { // 处理目录
                File dirs = new File(targetPath);
                // mkdirs creates any missing parent directories, unlike the single mkdir used by
                // copy.
                dirs.mkdirs();
                // 循环子文件
                for (String fileName : fileNames) {
                    // Child paths are joined with "/", so path should have no trailing slash.
                    copyFilesFromAssets(context, path + "/" + fileName, // 生成子文件路径
                            targetPath + "/" + fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showToastMessage(Context context, String message, int duration) {
        // Exceptions from creating or showing the toast are swallowed without logging.
        try {
            if (toast == null) {
                // The first call creates the toast with the caller's context and centers it. Later
                // calls only update text and duration, so the gravity and that first context are
                // kept for the rest of the process.
                toast = Toast.makeText(context, message, duration);
                toast.setText(message);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(message);
                toast.setDuration(duration);
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * 统一封装系统toast，相同内容在间隔时间内不重复显示
     */
    public static void showToast(String msg) {
        // Null or empty messages are ignored. A new message always shows. The same message as last
        // time shows again only after more than TimeSpacing (2000 ms) has passed since the last
        // display: repeats at 500 ms and 1500 ms are dropped, but one at 2100 ms shows.
        if (StringUtil.isStringNotEmpty(msg)) {
            try {
                if (!msg.equals(oldMsg)) {
                    AndroidUtil.showToastMessage(JoyinWiseApplication.getContext(), msg, Toast.LENGTH_LONG);
                    // time is refreshed only when a toast is actually shown, so dropped repeats do
                    // not extend the quiet period.
                    time = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - time > TimeSpacing) {
                        AndroidUtil.showToastMessage(JoyinWiseApplication.getContext(), msg, Toast.LENGTH_LONG);
                        time = System.currentTimeMillis();
                    }
                }
                // oldMsg is updated even for a dropped repeat, which carries the same text anyway.
                oldMsg = msg;
            } catch (Exception e) {
                LogUtil.e(TAG, "showToast()异常" + e.toString());
            }
        }
    }

    public static String getChannelName(Activity ctx) {
        // Reads the channel that the Walle tool writes into the installed APK, and falls back to a
        // fixed channel name when none is found.
        String channel = WalleChannelReader.getChannel(ctx);
        if (StringUtil.isStringEmpty(channel))
            channel = "app.joyinwise";
        return channel;
    }

    /**
     * 获取渠道码方法
     */
    public static String getChannelName(Context ctx) {
        // Same lookup as the Activity overload, usable from any Context.
        String channel = WalleChannelReader.getChannel(ctx);
        if (StringUtil.isStringEmpty(channel))
            channel = "app.joyinwise";
        return channel;
    }
        //根据菜单类型获取图标资源
        public static int getMenuItemIcon(int menuType) {
            // icon_101 is the starting value, so any code without a case, such as 107 or 601, also
            // gets that icon.
            int resId = R.drawable.icon_101;
            switch (menuType) {
                case 101:  //开单
                    resId = R.drawable.icon_101;
                    break;
                case 102:
                    resId = R.drawable.icon_102;  //销售退货
                    break;
                case 103:
                    resId = R.drawable.icon_103;  //采购
                    break;
                case 104:
                    resId = R.drawable.icon_104;  //采购退货
                    break;
                case 105:
                    resId = R.drawable.icon_105;  //库存盘点
                    break;
                case 106:
                    resId = R.drawable.icon_106;  //调拨
                    break;
                case 109:  //库存查询
                    resId = R.drawable.icon_109;
                    break;
                case 110:  //序列号管理
                    resId = R.drawable.icon_110;
                    break;
                case 111:  //出库管理
                    resId = R.drawable.icon_111;
                    break;
                case 112:  //入库管理
                    resId = R.drawable.icon_112;
                    break;
                case 113:
                    resId = R.drawable.icon_113;
                    break;
                case 114:
                    resId = R.drawable.icon_114;
                    break;
                case 115:
                    resId = R.drawable.icon_115;
                    break;
                case 116:
                    resId = R.drawable.icon_116;
                    break;
                case 117:
                    resId = R.drawable.icon_117;
                    break;
                case 118:
                    resId = R.drawable.icon_118;
                    break;

                case 201:  //收支开单
                    resId = R.drawable.icon_201;
                    break;
                case 203:  //应收款
                    resId = R.drawable.icon_203;
                    break;
                case 204:  //应付款
                    resId = R.drawable.icon_204;
                    break;
                case 205:  //资金流水
                    resId = R.drawable.icon_205;
                    break;
                case 206:  //专业流水
                    resId = R.drawable.icon_206;
                    break;
                case 207:  //费用账款结清管理
                    resId = R.drawable.icon_207;
                    break;
                case 208:  //发票管理
                    resId = R.drawable.icon_208;
                    break;
                case 209:  //分摊费用管理
                    resId = R.drawable.icon_209;
                    break;
                case 210:  //供应商销售查询
                    resId = R.drawable.icon_210;
                    break;

                case 301:  //客户管理
                    resId = R.drawable.icon_301;
                    break;
                // The icon for type 302 depends on the current product type: supplier_icon when
                // BusiUtil reports 51, icon_302 otherwise.
                case 302:
                    resId = R.drawable.icon_302;  //供应商
                    if(BusiUtil.getProductType() == 51)
                        resId = R.drawable.supplier_icon;
                    break;
                case 303:  //提成
                    resId = R.drawable.icon_303;
                    break;

                case 401:  //采购分析
                    resId = R.drawable.icon_401;
                    break;
                case 402:  //销售分析
                    resId = R.drawable.icon_402;
                    break;

                case 405:  //业务分析
                    resId = R.drawable.icon_405;
                    break;
                case 406:  //利润分析
                    resId = R.drawable.icon_406;
                    break;
                case 407:  //收支分析
                    resId = R.drawable.icon_407;
                    break;
                case 409:  //客户排名（业务）
                    resId = R.drawable.icon_409;
                    break;
                case 410:  //RFM分析
                    resId = R.drawable.icon_410;
                    break;
                case 411:  //销售明细汇总
                    resId = R.drawable.icon_411;
                    break;
                case 412:  //购销存
                    resId = R.drawable.icon_412;
                    break;
                case 413:  //商品核算
                    resId = R.drawable.icon_413;
                    break;
                case 414:  //商品畅销排行
                    resId = R.drawable.icon_414;
                    break;
                case 415:  //商品滞销排行
                    resId = R.drawable.icon_415;
                    break;
                case 416:  //商品销售变化
                    resId = R.drawable.icon_416;
                    break;
                case 417:  //客户销售变化
                    resId = R.drawable.icon_417;
                    break;
                case 418:  //商品采购变化
                    resId = R.drawable.icon_418;
                    break;
                case 419:  //库存周转分析
                    resId = R.drawable.icon_419;
                    break;
                case 420:  //库存存留分析
                    resId = R.drawable.icon_420;
                    break;
                case 421:  // 销售赠品汇总
                    resId = R.drawable.icon_421;
                    break;
                case 422:  // 采购赠品汇总
                    resId = R.drawable.icon_422;
                    break;
                case 450:  //商品总览
                    resId = R.drawable.icon_450;
                    break;
                case 451:
                    resId = R.drawable.icon_451;  // 年份总览
                    break;
                case 452:
                    resId = R.drawable.icon_452;  // 商品年月分析
                    break;

                case 499:  //企业信息
                    resId = R.drawable.icon_499;
                    break;
                case 501:  //商品管理
                    resId = R.drawable.icon_501;
                    break;
                case 555:  // 赠品
                    resId = R.drawable.gift_icon;
                    break;
                case 505:  //账户管理
                    resId = R.drawable.icon_505;
                    break;
                case 506:  //分支机构
                    resId = R.drawable.icon_506;
                    break;
                case 507:  //仓库管理
                    resId = R.drawable.icon_507;
                    break;
                case 508:  //期初化
                    resId = R.drawable.icon_508;
                    break;
                case 509:  //权限管理
                    resId = R.drawable.icon_509;
                    break;
                case 510:  //打印设置
                    resId = R.drawable.icon_510;
                    break;
                case 511:  //数据备份
                    resId = R.drawable.icon_511;
                    break;
                case 512:
                    resId=R.drawable.icon_512; //电子秤
                    break;

                case 700:  //销售订单
                    resId = R.drawable.icon_700;
                    break;
                case 701:  //采购订单
                    resId = R.drawable.icon_701;
                    break;

                case 801:  //提货入库
                    resId = R.drawable.icon_801;
                    break;
                case 802:  //账款结清
                    resId = R.drawable.icon_802;
                    break;
                case 803:  //结算单
                    resId = R.drawable.icon_803;
                    break;
                case 804:  //批次调价
                    resId = R.drawable.icon_804;
                    break;
                case 805:  //赠品兑换
                    resId = R.drawable.icon_805;
                    break;
                case 806:
                    resId = R.drawable.icon_806;
                    break;
                case 807:  //消息中心
                    resId = R.drawable.icon_807;
                    break;
                case 810:
                    resId = R.drawable.icon_810;
                    break;

                case 900:
                    resId = R.drawable.icon_900;
                    break;
                case 901:
                    resId = R.drawable.icon_901;
                    break;
                case 902:
                    resId = R.drawable.icon_902;
                    break;
                case 903:
                    resId = R.drawable.icon_903;
                    break;
                case 904:
                    resId = R.drawable.icon_904;
                    break;
                case 905:
                    resId = R.drawable.icon_905;
                    break;
                case 906:
                    resId = R.drawable.icon_906;
                    break;
                case 907:  //企业版本
                    resId = R.drawable.icon_907;
                    break;
                case 908:  //我的云店
                    resId = R.drawable.icon_908;
                    break;
                case 909:  //小程序
                    resId = R.drawable.icon_909;
                    break;

                case 911:  //营销
                    resId = R.drawable.promotion_icon;
                    break;
                case 912:  //业务分析
                    resId = R.drawable.analyse_icon;
                    break;
                case 913:  //财务管理
                    resId = R.drawable.finance_icon;
                    break;
                case 914:  //退货申请
                    resId = R.drawable.icon_914;
                    break;
                case 915:  //采购申请
                    resId = R.drawable.icon_915;
                    break;
                case 916:  //轻盘点
                    resId = R.drawable.icon_916;
                    break;
                case 917:  //工厂开单
                    resId = R.drawable.icon_917;
                    break;
                case 918:  //应付款明细
                    resId = R.drawable.icon_918;
                    break;
                case 919:  //轻盘点轨迹
                    resId = R.drawable.icon_919;
                    break;
            }

            return resId;
        }

    /**
     * 通过权限点获取menuId
     */
    public static String getMenuIdByType(int menuType) {
        // Maps the same menu type codes to permission menu ids. Some ids come from MenuId
        // constants and others are literal strings. A code with no case returns "": this covers
        // 113 to 118 and 900 to 906, which do have icons in getMenuItemIcon.
        String menuId = "";

        switch (menuType) {
            case 101:  //开单
                menuId = MenuId.saleMenuId;
                break;
            case 102:
                menuId = MenuId.saleReturnMenuId;  //销售退货
                break;
            case 103:
                menuId = MenuId.buyMenuId;  //采购
                break;
            case 104:
                menuId = MenuId.buyReturnMenuId;  //采购退货
                break;
            case 105:
                menuId = MenuId.invMenuId;  //库存盘点
                break;
            case 106:
                menuId = MenuId.transferMenuId;  //调拨
                break;
            case 107:  //报溢
                menuId = "100303";
                break;
            case 108:  //报损
                menuId = "100304";
                break;
            case 109:  //库存查询
                menuId = MenuId.querystockcountMenuId;
                break;
            case 110:  //序列号管理
                menuId = MenuId.snMenuId;
                break;
            case 111:  //出库管理
                menuId = MenuId.outMenuId;
                break;
            case 112:  //入库管理
                menuId = MenuId.inMenuId;
                break;

            case 201:  //收支开单
                menuId = MenuId.incomeAndPayMenuId;
                break;
            case 203:  //应收款
                menuId = MenuId.receiveMenuId;
                break;
            case 204:  //应付款
                menuId = MenuId.payMenuId;
                break;
            case 205:  //资金流水
                menuId = MenuId.fundFlowMenuId;
                break;
            case 206:  //专业流水
                menuId = "110204";
                break;
            case 207:  //账款结清管理
                menuId = MenuId.clearanceMenuId;
                break;
            case 208:  //发票管理
                menuId = MenuId.saleInvoiceMenuId;
                break;
            case 209:  //费用管理
                menuId = MenuId.costSharingMenuId;
                break;

            case 301:  //客户管理
                menuId = MenuId.clientMenuId;
                break;
            case 302:
                menuId = MenuId.supplierMenuId;  //供应商
                break;
            case 303:  //提成
                menuId = MenuId.royaltyMenuId;
                break;

            case 401:  //采购分析
                menuId = MenuId.buyReportMenuId;
                break;
            case 402:  //销售分析
                menuId = MenuId.saleReportMenuId;
                break;
            case 403:  //进销存（原）
                menuId = "130103";
                break;
            case 404:  //报表中心
                menuId = "130104";
                break;
            case 405:  //业务分析
                menuId = MenuId.busiReportMenuId;
                break;
            case 406:  //利润分析
                menuId = MenuId.profitReportMenuId;
                break;
            case 407:  //收支分析
                menuId = MenuId.emReportMenuId;
                break;
            case 408:  //应收款报表（原）
                menuId = "130204";
                break;
            case 409:  //客户排名
                menuId = "130301";
                break;
            case 410:  //RFM分析
                menuId = MenuId.rfmReportMenuId;
                break;
            case 411:  //销售明细汇总
                menuId = MenuId.saleDetailReportMenuId;
                break;
            case 412:  //购销存
                menuId = MenuId.buySaleReportMenuId;
                break;
            case 413:  //商品核算
                menuId = MenuId.productStockChanageReportMenuId;
                break;
            case 414:  //商品畅销排行
                menuId = MenuId.productBestSaleMenuId;
                break;
            case 415:  //商品滞销排行
                menuId = MenuId.productUnableSaleMenuId;
                break;
            case 416:  //商品销售变化
                menuId = MenuId.productSaleChangeReportMenuId;
                break;
            case 417:  //客户销售变化
                menuId = MenuId.clientSaleChangeReportMenuId;
                break;
            case 418:  //商品采购变化
                menuId = MenuId.productBuyChangeReportMenuId;
                break;
            case 419:  // 库存周转分析
                menuId = MenuId.stockTurnAnalyseMenuId;
                break;
            case 420:  // 库存存留分析
                menuId = MenuId.stockKeepAnalyseMenuId;
                break;
            case 421:  // 销售赠品汇总权限
                menuId = MenuId.saleGiftReportMenuId;
                break;
            case 422:  // 采购赠品汇总权限
                menuId = MenuId.buyGiftReportMenuId;
                break;

            case 501:  //商品管理
                menuId = MenuId.productMenuId;
                break;
            case 502:  //服务管理
                menuId = "140102";
                break;
            case 503:  //组合商品管理
                menuId = "140103";
                break;
            case 505:  //账户管理
                menuId = MenuId.accountMenuId;
                break;
            case 506:  //分支机构
                menuId = MenuId.branchMenuId;
                break;
            case 507:  //仓库管理
                menuId = MenuId.warehouseMenuId;
                break;
            case 508:  //期初化
                menuId = MenuId.initMenuId;
                break;

            // 601 maps explicitly to "", the same value an unknown code gives, so callers cannot
            // tell the two apart.
            case 601:  //关于我们
                menuId = "";
                break;

            case 700:   //销售订单
                menuId = MenuId.saleOrderMenuId;
                break;
            case 701:   //采购订单
                menuId = MenuId.buyOrderMenuId;
                break;

            case 801:   //提货单管理
                menuId = "180101";
                break;
            case 802:   //账款结清单
                menuId = "160101";
                break;
            case 803:   //结算单
                menuId = "160401";
                break;
            case 804:   //批次调价
                menuId = "160501";
                break;
            case 805:   //赠品兑换
                menuId = "160301";
                break;
            case 807:   //消息中心
                menuId = MenuId.messageMenuId;
                break;
            case 810:   //提货入库
                menuId = "180102";
                break;

            case 907:  //企业版本
                menuId = "1001001";
                break;
            case 908:  //我的云店
                menuId = "100400";
                break;

            case 916:  //轻盘点
                menuId = MenuId.QPBMenuId;
                break;
            case 919:  // 轻盘点-轨迹
                menuId = MenuId.qpbtrackMenuId;
                break;
        }
        return menuId;
    }


    /**
     * 参数drawable的范围是Drawable 将Drawable转化为Bitmap
     **/
    public static Bitmap drawableToBitamp(Drawable drawable) {

        // Draws the drawable at its intrinsic size into a new bitmap. A drawable with no intrinsic
        // size reports -1, and createBitmap then throws IllegalArgumentException.
        int w = drawable.getIntrinsicWidth();

        int h = drawable.getIntrinsicHeight();

        // Opaque drawables use RGB_565, which has no alpha channel and uses half the memory per
        // pixel of ARGB_8888. Anything that may be transparent uses ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(w, h, config);

        // 注意，下面这行代码是处理的关键

        Canvas canvas = new Canvas(bitmap);

        // A drawable's bounds start as an empty rect, so setBounds has to come before draw or
        // nothing is painted.
        drawable.setBounds(0, 0, w, h);

        drawable.draw(canvas);

        return bitmap;

    }

    public static void setIsLogout(Context mContext, boolean isLogout){
        // Writes to the default preference file under the key IsLogout. commit writes
        // synchronously and blocks until the value is stored.
        SharedPreferences mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean("IsLogout", isLogout);
        editor.commit();
    }

    public static String getPhoneMode() {
        // Build.MODEL, the end-user name of the device model.
        String phoneMode = Build.MODEL;
        return phoneMode;
    }

    public static String getDeviceBrand(){
        return android.os.Build.BRAND;
    }

    public static void getIPAddress() {
        // Sends a blocking HTTP POST to a remote lookup address. On a 200 reply it stores the
        // caller's IP and region into APPConstants.ip and APPConstants.ipAddress. It must run off
        // the main thread, where Android raises NetworkOnMainThreadException; errors are only
        // printed.
        String ipAddress = "http://pv.sohu.com/cityjson?ie=utf-8";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(ipAddress);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);

            int StatusCode = httpResponse.getStatusLine().getStatusCode();
            if (StatusCode == HttpStatus.SC_OK) {

                HttpEntity entity = httpResponse.getEntity();
                InputStream is = entity.getContent();
                try {
                    Header contentEncoding = entity.getContentEncoding();
                    // A reply with no Content-Encoding header gives null here. The resulting
                    // exception lands in the catch, which logs and keeps the raw stream.
                    if (contentEncoding.getValue().contains("gzip")) {
                        is = new GZIPInputStream(is);
                    }
                } catch (Exception e) {
                    LogUtil.d("MessageSender", "当前环境已支持自动解压");
                }
                BufferedInputStream bis = new BufferedInputStream(is);
                StringBuilder message = new StringBuilder();
                // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
                BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
                try {
                    String str = null;
                    // readLine drops the line breaks, so the joined message is one line.
                    while ((str = reader.readLine()) != null) {
                        message.append(str);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing happens in the finally block, so the stream is released even
                        // when reading fails part-way.
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //解析返回的 IP 信息
                String rlt = message.toString();
                LogUtil.d("TAG","rpstr:"+rlt);
                String jsonStr = rlt;
                // Text around the JSON is dropped by keeping the span from the first "{" to the
                // first "}": a body like prefix {"cip": "x", "cname": "y"}; becomes the bare
                // object. A nested object would be cut at its first closing brace.
                if(rlt.indexOf("{")>-1){
                    jsonStr = rlt.substring(rlt.indexOf("{"),rlt.indexOf("}")+1);
                }
                // A missing key makes getString throw JSONException, which is caught below. If cip
                // is present but cname is missing, ip is already updated while ipAddress keeps its
                // old value.
                JSONObject jsonInfo = new JSONObject(jsonStr);
                APPConstants.ip = jsonInfo.getString("cip");  //ip地址
                APPConstants.ipAddress  = jsonInfo.getString("cname"); //省份

            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static long getYearFirst(int year){
        // clear resets every field, so setting only YEAR gives midnight on January 1 of that year
        // in the default time zone, as milliseconds since the epoch.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);

        return calendar.getTimeInMillis();
    }

    public static long getYearLast(int year){
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // roll changes DAY_OF_YEAR without carrying into YEAR, so one day back from January 1
        // wraps to December 31 of the same year. The result is midnight at the start of that last
        // day, not its end.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);

        return calendar.getTimeInMillis();
    }

    /**
     * 判断APP是否在后台运行
     */
    public static boolean isAppRunBackground(Context mContext) {
        // Looks for the process whose name equals the package name and reports background unless
        // its importance is IMPORTANCE_FOREGROUND. If no such process is in the list, it returns
        // true.
        String packageName = mContext.getPackageName();
        boolean isBackground = true;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.processName.equals(packageName)) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return isBackground;
    }

    /**
     * 两个地址是否同源：协议、主机（不分大小写）和端口都相同
     */
    public static boolean isSameOrigin(String base, String url) {
        // A null on either side never counts as the same origin.
        if (base == null || url == null) {
            return false;
        }
        Uri b = Uri.parse(base);
        Uri u = Uri.parse(url);
        // The base must have a scheme and a host, and a relative url has a null scheme, which
        // fails the equalsIgnoreCase check. Ports are compared as getPort returns them, -1 when
        // absent, so a base without a port and a url with :443 differ even with the same scheme
        // and host.
        return b.getScheme() != null && b.getHost() != null
                && b.getScheme().equalsIgnoreCase(u.getScheme())
                && b.getHost().equalsIgnoreCase(u.getHost())
                && b.getPort() == u.getPort();
    }

    /**
     * 交给浏览器（或能处理该链接的应用）打开；没有这样的应用时什么也不做
     */
    public static void openInBrowser(Context ctx, String url) {
        // Only ActivityNotFoundException is caught and logged; any other failure from
        // startActivity reaches the caller.
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.e("AndroidUtil", "无法打开：" + url);
        }
    }

    public static boolean isNetworkAvailable(Activity activity)
    {
        // The connectivity service is looked up through the application context rather than the
        // Activity itself.
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return false;
        }
        else
        {
            // 获取所有网络连接信息
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            // Returns true as soon as any network, not only the active one, is in the CONNECTED
            // state. A null manager, a null list or an empty list gives false.
            if (networkInfos != null && networkInfos.length > 0)
            {
                for (NetworkInfo info : networkInfos)
                {
                    // 判断当前网络是否已经连接
                    if (info.getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 手机是否为 pda 设备
     */
    public static boolean isPda() {
        // Exact, case-insensitive match of Build.BRAND against pdaSet; a brand that merely
        // contains one of the names does not match.
        String brand = getDeviceBrand().toLowerCase();
        return pdaSet.contains(brand);
    }

    /**
     * 获取用户联系人信息
     */
    public static JsonObject getContact(Context mContext, Uri uri){
        // Reads the contact at uri and returns a JSON object with id and ClientName. It adds up to
        // three phone numbers as LinkPhone, BackupLinkPhoneOne and BackupLinkPhoneTwo, plus
        // ClientAddrss. When the first cursor is null or has no rows, an empty object is returned.
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
        };
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, projection, null, null, null);
        JsonObject jsonCC = new JsonObject();
        if (cursor != null && cursor.moveToFirst()) {
            // Columns 0 and 1 follow the projection order: _ID, then DISPLAY_NAME.
            Long contactId = cursor.getLong(0);
            String name = cursor.getString(1);
            Cursor phone = null;
            Cursor address = null;
            //取得电话号码
            phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            // The phone query above matches data rows by CONTACT_ID, the _ID read from the first
            // cursor.
            jsonCC.addProperty("id",contactId);
            jsonCC.addProperty("ClientName",name);

            if (phone != null && phone.moveToFirst()) {
                // Numbers after the third are iterated but not stored, because only i values 0 to
                // 2 add a property.
                int i = 0;
                do {
                    if(i == 0)
                        jsonCC.addProperty("LinkPhone",phone.getString(0));
                    else if(i == 1)
                        jsonCC.addProperty("BackupLinkPhoneOne",phone.getString(0));
                    else if(i == 2)
                        jsonCC.addProperty("BackupLinkPhoneTwo",phone.getString(0));

                    i++;
                } while (phone.moveToNext());
            }
            phone.close();

            address = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contactId, null, null);
            if(address != null && address.moveToFirst()) {
                do {
                    // Each address row overwrites the same property, so the last postal address
                    // returned wins.
                    jsonCC.addProperty("ClientAddrss",address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA)));
                } while (address.moveToNext());
            }
            address.close();
        }

        return jsonCC;
    }


    /**
     * 打开 H5 页面或者原生页面的统一方法
     */
    public static void openPage(JSONObject jsonPageInfo) throws JSONException {
        // Reads Type from the page description: 1 starts an activity from Action and Param, 2
        // starts a share from Param, and any other value, or no Type, does nothing. A required key
        // that is missing or has the wrong type throws JSONException to the caller.
        if (!jsonPageInfo.has("Type"))
            return;

        int type = jsonPageInfo.getInt("Type");
        if (1 == type) {  //打开原生页面
            Intent intent = new Intent();
            String acttion = jsonPageInfo.getString("Action");
            // Action is set as an implicit intent action, so some activity must declare a matching
            // intent filter, or startActivity throws ActivityNotFoundException.
            intent.setAction(acttion);

            if (jsonPageInfo.has("Param") && jsonPageInfo.getJSONObject("Param") != null) {
                JSONObject jsonParam = jsonPageInfo.getJSONObject("Param");

                Iterator it = jsonParam.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Extras are typed by key. BusiType, LaunchType, ReportType, RadType and
                    // ModelType become int, isoverduepay becomes boolean, and every other key
                    // becomes a String, so the receiving activity must read each one with the
                    // matching getter.
                    if (key.equals("BusiType") || key.equals("LaunchType") || key.equals("ReportType")  || key.equals("RadType")
                        || key.equals("ModelType"))
                        intent.putExtra(key, jsonParam.getInt(key));
                    else if(key.equals("isoverduepay"))
                        intent.putExtra(key, jsonParam.getBoolean(key));
                    else
                        intent.putExtra(key, jsonParam.getString(key));

                    if(key.equals("IndexPath"))
                        jsonParam.getString(key);
                }
            }

            if(acttion.indexOf("H5WebActivity")>-1){ //h5 页面
                // Before a web page opens, every H5WebActivity in activityList is removed and
                // finished. The loop walks a copy of the list, so removing entries from the
                // original does not disturb the iteration.
                for (Activity h5BaseActivity : new ArrayList<Activity>(BaseActivity.activityList)) {
                    if (h5BaseActivity instanceof H5WebActivity){
                        BaseActivity.activityList.remove(h5BaseActivity);
                        h5BaseActivity.finish();
                    }

                }
            }else if(acttion.indexOf("customSupplierList")>-1){
                // Only the supplier list screen receives the extra isFromMenu = true.
                intent.putExtra("isFromMenu",true); //从菜单跳转到 供应商列表页面
            }

            // Starts from BaseActivity.baseAct, which must hold a live activity at this point.
            BaseActivity.baseAct.startActivity(intent);
        }else if(2 == type){ //启动分享
            JSONObject jsonParam = jsonPageInfo.getJSONObject("Param");
            LogUtil.d(TAG,"分享请求参数："+jsonParam.toString());

            // ShareType, Title, Content and Url are required even for share types that ignore some
            // of them. ImageUrl is optional and defaults to "".
            int shareType = jsonParam.getInt("ShareType");
            String title = jsonParam.getString("Title");
            String content = jsonParam.getString("Content");
            String url = jsonParam.getString("Url");
            String imgUrl = "";

            if(jsonParam.has("ImageUrl")) {
                imgUrl = jsonParam.getString("ImageUrl");
            }

            // Types 1 and 2 share only the image url. Types 3, 5 and 6 share a page with title,
            // content, link and image, and type 4 also needs PageUrl. Any other ShareType does
            // nothing.
            if(1 == shareType) {  //分享图片到微信好友
                ShareUtil.shareImageToWeChartFriend("", "", imgUrl);
            }else if(2 == shareType){ //分享图片到微信朋友圈
                ShareUtil.shareImageToWeChartMFriend("","",imgUrl);
            }else if(3 == shareType){ //分享H5页面到QQ
                ShareUtil.shareToQQFriend(title,content,url,imgUrl);
            }else if(4 == shareType){ //分享小程序到微信
                String pageUrl = jsonParam.getString("PageUrl");
                ShareUtil.shareMiniProgram(title,url,imgUrl,pageUrl,null,true);
            }else if(5 == shareType){ //分享H5页面到微信好友
                ShareUtil.shareToWeChartFriend(title,content,url,imgUrl);
            }else if(6 == shareType){ //分享H5页面到微信朋友圈
                ShareUtil.shareToWeChartMFriend(title,content,url,imgUrl);
            }
        }
    }


    /**
     * 检查该包名的应用是否已经安装在手机上
     */
    public static boolean isInstalled(String packageName) {
        // Scans every package that PackageManager returns. From Android 11, package visibility
        // rules limit that list, so an installed app can be missing from it unless the manifest
        // declares it queryable.
        List<PackageInfo> lstPackages = JoyinWiseApplication.getContext().getPackageManager()
                .getInstalledPackages(0);
        if (lstPackages != null) {
            for (PackageInfo packageInfo : lstPackages) {
                if (packageInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


        /**
         * Fixed at false, so code that branches on it always takes the non-debug path.
         */
        public static boolean isDebug(){
        return false;
    }

    /**
     * 删除单个文件或文件夹
     *
     * @param filePath
     *            被删除文件的文件名
     * @return 文件删除成功,返回true; 否则返回false
     */
    public static  boolean delete(String filePath) {
        // A missing path returns false. An existing path goes to deleteSingleFile when it is a
        // regular file and to deleteDirectory otherwise.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteSingleFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 删除单个文件
     * @param filePath$Name
     *            要删除的文件的文件名
     * @return 单个文件删除成功返回true,否则返回false
     */
    private static  boolean deleteSingleFile(String filePath$Name) {
        // Deletes only an existing regular file and logs success at error level; a missing path or
        // a directory returns false.
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在,并且是一个文件,则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {

                LogUtil.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath$Name + "成功！");
                return true;
            } else {

                return false;
            }
        } else {


            return false;
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath
     *            要删除的目录的文件路径
     * @return 目录删除成功返回true,否则返回false
     */
    private static  boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        // After the trailing separator is added, both spellings of the path name the same
        // directory. A missing path or a non-directory returns false.
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {

            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Deletes children depth-first and stops at the first failure. Entries removed before the
        // failure stay removed, so a failed call can leave the tree partly emptied.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } // 删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // The directory itself is deleted only after every child succeeded, because File.delete
        // fails on a non-empty directory.
        if (!flag) {

            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {

            LogUtil.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        } else {

            return false;
        }
    }
}
