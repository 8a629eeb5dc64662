/*
 * Serves as the native bridge for script running in the app's web pages: each @JavascriptInterface
 * method is called from page script, turns a JSON string or plain arguments into app work, and
 * where needed answers by loading a "javascript:" URL into the right WebView. Since the WebView
 * runs these methods off the main thread, any view change is posted with runOnUiThread. The
 * methods share three kinds of state: the CommonBus passed in at construction (views, host
 * activities, the pending callback name), the static activityList, baseAct and baseContext from
 * BaseActivity, and the UserLoginInfo singleton. Calls that start an activity for a result first
 * store the page's callback name on the bus, so that a later result can be routed back to that
 * page.
 */
package com.obbedor.wise.seller.h5;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.bean.ShareBean;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.ImageUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.common.net.ResultCallBack;
import com.obbedor.app.core.share.SendBillUtil;
import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.goods.PreviewImageActivity;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.h5.MenuBean;
import com.obbedor.wise.seller.activity.h5.VueCommonActivity;
import com.obbedor.wise.seller.activity.help.HelpCenterActivity;
import com.obbedor.wise.seller.activity.marketing.MarketingMainActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.print.PrintSelectListViewActivity;
import com.obbedor.wise.seller.activity.setting.config.ConfigMainActivity;
import com.obbedor.wise.seller.activity.share.SendBillActivity;
import com.obbedor.wise.seller.event.ReloadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import static com.obbedor.app.core.activity.BaseActivity.activityList;
import static com.obbedor.app.core.activity.BaseActivity.baseAct;
import static com.obbedor.app.core.activity.BaseActivity.baseContext;

/**
 * Methods that act on a particular screen read the last element of activityList and test its type
 * against H5WebActivity, H5OtherWebActivity and, in some methods, VueCommonActivity. They
 * therefore assume the list is non-empty and that its top entry hosts the calling page. When the
 * top entry is none of the tested types, the call does nothing. shareBySMS and the private share
 * helpers carry no annotation, so page script cannot reach them directly.
 */
public class JsImplSysClient extends JsImplBase{
    /**
     * Log tag shared by most log calls in this class; a few calls pass literal tags instead.
     */
    private String TAG = JsImplSysClient.class.getSimpleName();
    /**
     * Counts completed downloads for the current saveImgsToPhotoAlbum call. It is reset to 0 at
     * the start of each call and compared with the number of URLs to detect when the last download
     * has finished.
     */
    private int nowSaveImageCount = 0;

    /**
     * Hands the bus to JsImplBase. Every method below reaches the shared views and activities
     * through it as mCommonBus.
     */
    public JsImplSysClient(CommonBus commonBus) {
        super(commonBus);
    }

    /**
     * 设置登录用户信息至APP
     */
    @JavascriptInterface
    public void setLoginInfo(String Param) {
        // Replaces the singleton login info with the object parsed from Param. If the JSON is
        // malformed, the exception is logged and the existing login info stays as it was.
        try {
            LogUtil.show(TAG, "js设置用户信息:" + Param);
            UserLoginInfo.getInstances().setLoginInfo(new JSONObject(Param));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 发送请求对象
     */
    @JavascriptInterface
    public void sendRequest(String jsonStr,String URL) {
        // Starts as an empty object, so if jsonStr fails to parse, the catch below leaves it empty
        // and TransNo stays "". The request is then still sent, with only the fields that were put
        // before the failure.
        JSONObject object = new JSONObject();
        String TransNo = "";
        try {
            object = new JSONObject(jsonStr);
            // optString yields "" when the page sent no TransNo. The reply is then tagged with an
            // empty TransNo.
            TransNo = object.optString("TransNo");

            Log.e(TAG , URL+"：原始请求参数："+object.toString());
            // BranchId and CreateUserId are only filled in when the page left them out, so a page
            // can act for another branch or creator. ContactId, SOBId, IsAdmin, LoginUserId and
            // LoginUserBranchId are always overwritten from the login info. PermFlag is added only
            // for non-admin users.
            if(!object.has("BranchId"))
                object.put("BranchId", UserLoginInfo.getInstances().getBranchId());
            object.put("ContactId", UserLoginInfo.getInstances().getContactId());
            object.put("SOBId", UserLoginInfo.getInstances().getSobId());
            if(!object.has("CreateUserId"))
                object.put("CreateUserId", UserLoginInfo.getInstances().getUserId());
            object.put("IsAdmin", UserLoginInfo.getInstances().getIsAdmin());
            if(!UserLoginInfo.getInstances().getIsAdmin())
                object.put("PermFlag", UserLoginInfo.getInstances().getPermFlag());
            object.put("LoginUserId", UserLoginInfo.getInstances().getUserId());
            object.put("LoginUserBranchId", UserLoginInfo.getInstances().getBranchId());
            // Trims the search text before sending. For example, "  shoe " is sent as "shoe".
            if(object.has("SearchKey"))
                object.put("SearchKey", object.getString("SearchKey").trim());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Log.e(TAG , URL+"：请求参数："+object.toString());

        if(URL.contains("api/"))
            URL = URL.substring(URL.indexOf("api/")+4);

        try {
            // Four specific TransId values send the request to JoyinWiseApplication.sale_pay_url
            // instead, which replaces the path computed above. A TransId that is present but not a
            // string lands in the catch, and the URL is left as it was.
            if (object.has("TransId") && (object.getString("TransId").equals("kxBarcodeLogic") || object.getString("TransId").equals("getPayEndDateLogic") || object.getString("TransId").equals("queryOrderStateByBussinessIdLogic") || object.getString("TransId").equals("kxNewOrderLogic"))) {
                URL = JoyinWiseApplication.sale_pay_url;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied into a final local so the anonymous callback below can capture it. TransNo itself
        // is reassigned inside the try block and so cannot be captured.
        final String finalTransNo = TransNo;
        // Success and error both go through the same handler, so the page always gets
        // onAjaxSuccess. It must tell failures apart by the content of the result JSON.
        AsyncRequestUtil.getInstance().request(new ResultCallBack() {
            @Override
            public void onError(final JSONObject resultJson) throws JSONException {
                handleRequest(resultJson);
            }

            @Override
            public void onSuccess(final JSONObject resultJson) throws JSONException {
                handleRequest(resultJson);
            }

            private void handleRequest(final JSONObject resultJson) throws JSONException {
                // Writes the caller's TransNo into the result so the page can match the reply to
                // its request, even when several requests are in flight.
                resultJson.put("TransNo", finalTransNo);

                // Escapes backslashes before single quotes so the body can sit inside a
                // single-quoted JavaScript string. If quotes were escaped first, the backslash
                // added for a quote would be doubled by the second pass and end the string early.
                // For example, it's becomes it\'s and a\b becomes a\\b.
                String body = resultJson.toString().replace(
                        "\\", "\\\\").replace(
                        "'", "\\'");
                String str = String.format(
                        "javascript:onAjaxSuccess('%s','%s')",
                        finalTransNo, body);
                // Encodes every percent sign, so a literal % in the payload survives the URL
                // decoding of the javascript: URL. For example, "50%" is sent as "50%25" and
                // arrives as "50%". This runs after String.format, so the format call itself is
                // unaffected.
                str = str.replaceAll("%","%25");
                // The reply goes to the WebView of whichever of the three host types is on top. If
                // none matches, the result is dropped without notice.
                if(activityList.get(activityList.size()-1) instanceof H5WebActivity)
                    mCommonBus.getYYWebView().loadUrl(str);
                else if(activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
                    mCommonBus.getYYOtherWebView().loadUrl(str);
                else if(activityList.get(activityList.size()-1) instanceof VueCommonActivity)
                    mCommonBus.getCommonWebView().loadUrl(str);
            }

        }, object, URL);

    }

    /**
     * 标记销货单是否已经采集订单
     */
    @JavascriptInterface
    public void setSaleHasReceive() {
        // The flag key is the lower-cased user id followed by APPConstants.SaleHasReceive, so each
        // user has a separate flag on a shared device.
        BusiUtil.setSharedPreferencesValue(baseContext , UserLoginInfo.getInstances()
                .getUserId().toLowerCase()+ APPConstants.SaleHasReceive, true);
    }

    /**
     * Opens the partner list by implicit action, in customer mode, with the category tabs hidden.
     * It then closes the H5 screen through the YYWebView singleton rather than through the bus.
     */
    @JavascriptInterface
    public void toPartnerList() {
        Intent i = new Intent();
        i.setAction(WiseActions.CustomSupplierList_Action);
        i.putExtra("operateParam", "Custom"); //标记操作类型为客户类型
        i.putExtra("HideTopMenu", true); //标记隐藏顶部分类页签
        i.putExtra("isFromMenu", true); //是否从菜单进入,则隐藏分类显示该页所有客户列表
        baseContext.startActivity(i);
        // Runs after startActivity, so the new list screen is already requested before the web
        // screen closes.
        YYWebView.getInstance(baseContext).closeH5Activity();
    }


    /**
     * 跳转设置界面
     */
    @JavascriptInterface
    public void toFunSettingPage() {
        // Starts the settings screen from the static baseContext, whatever screen is on top.
        Intent i = new Intent(baseContext, ConfigMainActivity.class);
        baseContext.startActivity(i);
    }

    /**
     * @Title: setDataCache
     * @Description: 设置本地缓存数据
     * @param dataJson
     *            {"DataKey": "ProductListIn","DataValue": "true"}
     */
    @JavascriptInterface
    public void setDataCache(String dataJson) {
        try {
            // Both DataKey and DataValue are required. getString throws when either is missing,
            // the catch logs it, and nothing is stored. The value is always stored as a string, so
            // "true" is read back as the text "true".
            JSONObject obj = new JSONObject(dataJson);
            LogUtil.d("JsImplSysClient", "设置缓存数据："+obj.getString("DataKey")+"："+obj.getString("DataValue"));
            BusiUtil.setSharedPreferencesValue(baseContext, obj.getString("DataKey"), obj.getString("DataValue"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: toTSPage
     * @Description: 跳转营销主界面
     */
    @JavascriptInterface
    public void toTSPage() {
        // Starts the marketing screen from baseContext, with no extras.
        Intent in = new Intent(baseContext, MarketingMainActivity.class);
        baseContext.startActivity(in);
    }

    /**
     * 获取本地缓存数据
     *
     * @param Param
     *            key
     * @return 缓存数据
     */
    @JavascriptInterface
    public String getDataCacheByKey(String Param) {
        // Reads the stored string for the given key. Values written by setDataCache come back here
        // under the same key.
        String strResult = BusiUtil.getSharedPreferencesValue(baseContext, Param);
        return strResult;
    }

    /**
     * 返回当前网络状态
     *
     * @return 0 离线、1在线
     */
    @JavascriptInterface
    public String getNetworkState() {
        // Returns a string rather than a boolean, so page script gets "1" when the server is
        // reachable and "0" otherwise.
        if (JoyinWiseApplication.isServer_can_connection())
            return "1";
        return "0";
    }

    /**
     * @Title: gotoPreviewImage
     * @Description: 预览图片
     * @param previewImageParam
     *            参数（JSON格式）
     */
    @JavascriptInterface
    public void gotoPreviewImage(String previewImageParam) {
        // Parsed with fastjson, unlike most methods here. Malformed JSON is not caught in this
        // method.
        com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject
                .parseObject(previewImageParam);
        String ImageUrl = obj.getString("ImageUrl");

        // The value is unboxed to a primitive, so CanDownload must be present in the JSON.
        boolean canDownload = obj.getBoolean("CanDownload");

        Intent i = new Intent(baseContext, PreviewImageActivity.class);
        i.putExtra("ImageUrl", ImageUrl);
        i.putExtra("CanDownload", canDownload);

        baseContext.startActivity(i);

    }

    /**
     * 结束当前webview
     */
    @JavascriptInterface
    public void closePage() {
        // Closes the current web screen and marks list screens to reload once when they are shown
        // again.
        LogUtil.e(TAG,"ClosePage");
        // Both list base classes expose their own static flag, so both are set to cover either
        // kind of list behind this page.
        BaseListActivity.isRunReloadOnce = true;
        BaseTabListActivity.isRunReloadOnce = true;
        H5WebActivity.mIndexPath = "";
        // Clears H5WebActivity.mIndexPath first, then finishes the activity that matches the top
        // entry. A top of any other type leaves everything open.
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().finish();
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().finish();
        else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity)
            mCommonBus.getCommonActivity().finish();
    }


    /**
     * 关闭当前界面并通知刷新
     * @Title closeRelatePage
     */
    @JavascriptInterface
    public void closeRelatePage() {
        // Finishes the host activity without checking its type. It then posts a ReloadEvent, so
        // any EventBus subscriber, such as the screen underneath, can refresh.
        mCommonBus.getHostActivity().finish();
        EventBus.getDefault().post(new ReloadEvent());
    }

    /**
     * @Title: putDataToTitleBar
     * @Description: 为顶部菜单赋值
     * @param data
     *            菜单数据（JSON字符串）
     */
    @JavascriptInterface
    public void putDataToTitleBar(String data) {
        // Rebuilds the title bar from JSON. The optional keys are title, buttonList, moreMenu and
        // backListener. It returns at once when the current host has no title view.
        LogUtil.d("putDataToTitleBar", data);
        if(mCommonBus.getH5tvTitle() == null)
            return;
        // Clearing is posted before any add, and runOnUiThread calls made from this thread run in
        // the order they were posted. The old buttons are therefore gone before the new ones
        // appear.
        baseAct.runOnUiThread(mCommonBus.getH5tvTitle()::removeAllButton);
        // Gson throws on malformed input, and nothing in this method catches that.
        final JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        // The title is only replaced when a non-empty one is sent. A missing or empty title keeps
        // the current text.
        if(jsonObject.has("title") && StringUtil.isStringNotEmpty(jsonObject.get("title").getAsString()))
            baseAct.runOnUiThread(() -> mCommonBus.getH5tvTitle().setTitle(jsonObject.get("title").getAsString()));
        if(jsonObject.has("buttonList")){
            JsonArray buttons = jsonObject.getAsJsonArray("buttonList");
            for(JsonElement jsonElement : buttons){
                // Each button needs menuTitle, menuIcon (an int) and menuClickListener, which is a
                // script snippet run in the page's WebView when the button is tapped. The snippet
                // is read at tap time from the captured JSON.
                JsonObject button = jsonElement.getAsJsonObject();
                MenuBean menu = null;
                if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
                    menu = new MenuBean(button.get("menuTitle").getAsString(), button.get("menuIcon").getAsInt(), view -> {
                        mCommonBus.getYYWebView().loadUrl("javascript:"+button.get("menuClickListener").getAsString());
                    });
                else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity) {
                    menu = new MenuBean(button.get("menuTitle").getAsString(), button.get("menuIcon").getAsInt(), view -> {
                        mCommonBus.getYYOtherWebView().loadUrl("javascript:"+button.get("menuClickListener").getAsString());
                    });
                }else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity) {
                    menu = new MenuBean(button.get("menuTitle").getAsString(), button.get("menuIcon").getAsInt(), view -> {
                        mCommonBus.getCommonWebView().loadUrl("javascript:"+button.get("menuClickListener").getAsString());
                    });
                }
                // Copied into an effectively final local so the UI-thread lambda can capture it.
                // If the top activity matched none of the three types, menu is still null and null
                // is passed to showButton.
                MenuBean finalMenu = menu;
                baseAct.runOnUiThread(() -> mCommonBus.getH5tvTitle().showButton(finalMenu));
            }
        }
        // moreMenu entries need menuTitle and menuClickListener. After running its script, each
        // entry closes the drop-down. The whole list is handed over in one setMore call.
        if(jsonObject.has("moreMenu")){
            JsonArray moreMenus = jsonObject.getAsJsonArray("moreMenu");
            List<MenuBean> more = new ArrayList<>();
            for(JsonElement jsonElement : moreMenus){
                JsonObject menu = jsonElement.getAsJsonObject();
                MenuBean menubean = null;
                if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
                    menubean = new MenuBean(menu.get("menuTitle").getAsString(), view -> {
                        mCommonBus.getYYWebView().loadUrl("javascript:"+menu.get("menuClickListener").getAsString());
                        mCommonBus.getH5tvTitle().dismissMoreMenus();
                    });
                else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
                    menubean = new MenuBean(menu.get("menuTitle").getAsString(), view -> {
                        mCommonBus.getYYOtherWebView().loadUrl("javascript:"+menu.get("menuClickListener").getAsString());
                        mCommonBus.getH5tvTitle().dismissMoreMenus();
                    });
                else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity)
                    menubean = new MenuBean(menu.get("menuTitle").getAsString(), view -> {
                        mCommonBus.getCommonWebView().loadUrl("javascript:"+menu.get("menuClickListener").getAsString());
                        mCommonBus.getH5tvTitle().dismissMoreMenus();
                    });
                // The entry is added even when no type matched, so the list can hold null items.
                more.add(menubean);
            }
            baseAct.runOnUiThread(() -> mCommonBus.getH5tvTitle().setMore(more));
        }
        // Sets the script function called on back press. If the key is missing or empty, it resets
        // to "goback", so a page that omits the key does not inherit the previous page's handler.
        if(jsonObject.has("backListener") && StringUtil.isStringNotEmpty(jsonObject.get("backListener").getAsString())){
            LogUtil.d("H5WebActivity", "设置js返回方法："+jsonObject.get("backListener").getAsString());
            mCommonBus.setBackListenerName(jsonObject.get("backListener").getAsString());
        }else{
            mCommonBus.setBackListenerName("goback");
        }
    }

    /**
     * 隐藏更多菜单
     * @Title dismissMore
     */
    @JavascriptInterface
    public void dismissMore() {
        // Closes the drop-down menu on the H5WebActivity or H5OtherWebActivity host. On any other
        // top type, including VueCommonActivity, nothing happens.
        if(mCommonBus.getH5tvTitle() == null)
            return;
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().runOnUiThread(mCommonBus.getH5tvTitle()::dismissMoreMenus);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().runOnUiThread(mCommonBus.getH5tvTitle()::dismissMoreMenus);
    }

    /**
     * 移除所有button
     * @Title removeAllButton
     */
    @JavascriptInterface
    public void removeAllButton() {
        // Same dispatch as dismissMore: only the two H5 hosts are handled.
        if(mCommonBus.getH5tvTitle() == null)
            return;
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().runOnUiThread(mCommonBus.getH5tvTitle()::removeAllButton);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().runOnUiThread(mCommonBus.getH5tvTitle()::removeAllButton);
    }


    /**
     * 隐藏键盘
     * hideKeyboard
     */
    @JavascriptInterface
    public void hideKeyboard() {
        LogUtil.d(TAG, "调用隐藏键盘方法");
        // Waits 100 ms on a new Timer thread and then hides the soft keyboard. The window token
        // comes from the host's decor view, so the request covers the whole window rather than a
        // specific field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mCommonBus.getHostActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mCommonBus.getHostActivity().getWindow()
                        .getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * 打印方法
     */
    @JavascriptInterface
    public void printData(String data,int type) {
        // Logs the raw data before parsing, so malformed print data still shows up in the log.
        LogUtil.d("printData", data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // Data and type are set before printData, which prints using whatever the print util
            // holds at that moment. Changing this order would print with the previous call's
            // settings.
            mCommonBus.getPrintUtil().setPrintData(jsonObject);
            mCommonBus.getPrintUtil().setType(type);
            mCommonBus.getPrintUtil().printData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast消息
     *
     * @param msg
     *            消息内容
     */
    @JavascriptInterface
    public void showToast(final String msg) {
        // Shows a toast on the UI thread of the matching H5 host. An empty message is ignored, and
        // a VueCommonActivity top shows nothing.
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().runOnUiThread(() -> {
                if(StringUtil.isStringNotEmpty(msg))
                    AndroidUtil.showToast(msg);
            });
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().runOnUiThread(() -> {
                if(StringUtil.isStringNotEmpty(msg))
                    AndroidUtil.showToast(msg);
            });
    }


    /**
     *  显示等待视图
     *  @param msg
     *             提示消息
     */
    @JavascriptInterface
    public void showWaitView(final String msg){
        // An empty msg falls back to the default loading text. The message is always sent through
        // baseAct, whichever host's UI thread runs it.
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().runOnUiThread(() -> {
                if(StringUtil.isStringNotEmpty(msg))
                    baseAct.sendMessageToActivity(msg, MessageType.SHOW_PROGRESS_BAR);
                else
                    baseAct.sendMessageToActivity("正在加载⋯⋯", MessageType.SHOW_PROGRESS_BAR);
            });
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().runOnUiThread(() -> {
                if(StringUtil.isStringNotEmpty(msg))
                    baseAct.sendMessageToActivity(msg, MessageType.SHOW_PROGRESS_BAR);
                else
                    baseAct.sendMessageToActivity("正在加载⋯⋯", MessageType.SHOW_PROGRESS_BAR);
            });
    }

    /**
     * 关闭等待视图
     * @param msg
     *            提示语
     */
    @JavascriptInterface
    public void closeWaitView(final String msg){
        // msg is ignored. The close message always carries the default loading text and goes
        // through baseAct.
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().runOnUiThread(() -> baseAct.sendMessageToActivity("正在加载⋯⋯", MessageType.CLOSE_PROGRESS_BAR));
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().runOnUiThread(() -> baseAct.sendMessageToActivity("正在加载⋯⋯", MessageType.CLOSE_PROGRESS_BAR));
    }

    /**
     * 打印日志
     *
     * @param msg
     *            日志内容
     */
    @JavascriptInterface
    public void printLog(final String msg) {
        // Writes the page's message to the debug log under a fixed tag. Empty messages are
        // skipped, and only the two H5 hosts are handled.
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().runOnUiThread(() -> {
                if(StringUtil.isStringNotEmpty(msg))
                    LogUtil.d("ShowToastMsg", msg);
            });
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().runOnUiThread(() -> {
                if(StringUtil.isStringNotEmpty(msg))
                    LogUtil.d("ShowToastMsg", msg);
            });
    }




    /**
     * 扫描条码
     */
    @JavascriptInterface
    public void scanBarCode(String scanHint) {
        LogUtil.d(TAG, "扫描请求参数："+scanHint);
        // On API 23 and above, both camera and storage permissions must be granted. If either is
        // missing, they are requested with code 200 and the method returns without scanning, so
        // the page has to call again after the user grants them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = mCommonBus.getHostActivity().checkSelfPermission(Manifest.permission.CAMERA);
            int writePermission = mCommonBus.getHostActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED){
                mCommonBus.getHostActivity().requestPermissions(new String[]{Manifest.permission
                        .CAMERA, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, 200);
                return;
            }
        }
        // scanHint here is the whole JSON argument. Its scanHint field is only the prompt text.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(scanHint);

        Intent it = new Intent(WiseActions.Scan_Action);
        // An empty or missing prompt falls back to a default text about scanning product or order
        // barcodes.
        it.putExtra("ScanHint", StringUtil.isStringNotEmpty(jsonObject.getString("scanHint")) ?
                 jsonObject.getString("scanHint") : "支持扫描条形码（如商品条码、单号条码）");
        it.putExtra("Searchkey", true);
        it.putExtra("IsMultiWarehouse",jsonObject.getBooleanValue("isOpenMultiWarehouse"));
        // Uses request code 1. The page's jsFunctionName is stored on the bus so the scan result
        // can be delivered back to that function when it arrives.
        mCommonBus.getHostActivity().startActivityForResult(it, 1);
        mCommonBus.setJsFunctionName(jsonObject.getString("jsFunctionName"));
    }

    @JavascriptInterface //单据分享
    public void sendBill(String jsonParams,int modelType){
        // Passes the parsed JSON and modelType to SendBillUtil, which does all the sharing work
        // from the host activity.
        LogUtil.d("sendBill", jsonParams);
        final JsonObject jsonObject = new JsonParser().parse(jsonParams).getAsJsonObject();
        SendBillUtil sendBillUtil = new SendBillUtil(mCommonBus.getHostActivity(), modelType, jsonObject);
        sendBillUtil.sendBill();
    }

    /**
     * H5跳转帮助中心
     * @Title: toHelpPage
     * @param helpUrl
     */
    @JavascriptInterface
    public void toHelpPage(String helpUrl) {
        // Opens the help center with the given URL from the matching H5 host. Other top types open
        // nothing.
        Intent intent = new Intent();
        intent.setClass(baseContext, HelpCenterActivity.class);
        intent.putExtra("HelpUrl", helpUrl);
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void toHelpPageForJson(String helpUrlJson){
        Intent intent = new Intent();
        intent.setClass(baseContext, HelpCenterActivity.class);
        // Both HelpUrl and HelpTitle must be present. Gson returns null for a missing key, and
        // getAsString on it throws.
        final JsonObject jsonObject = new JsonParser().parse(helpUrlJson).getAsJsonObject();
        intent.putExtra("HelpUrl", jsonObject.get("HelpUrl").getAsString());
        intent.putExtra("HelpTitle", jsonObject.get("HelpTitle").getAsString());
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().startActivity(intent);
    }

    /**
     * 跳转支付页面
     *
     * @Title: toPayPage
     */
    @JavascriptInterface
    public void toPayPage() {
        // Opens the pay screen with no extras. The overload below adds the target version.
        Intent intent = new Intent();
        intent.setClass(baseContext, ProductPayActivity.class);
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void toPayPage(String versionId) {
        // versionId is passed as a string extra exactly as received.
        Intent intent = new Intent();
        intent.setClass(baseContext, ProductPayActivity.class);
        intent.putExtra("UpdateToProductVersion", versionId);
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void toFreePayPage() {
        // Starts from baseAct, whatever the top activity is, with IsShow set to true.
        Intent intent = new Intent(baseAct, ProductPayActivity.class);
        intent.putExtra("IsShow", true);
        baseAct.startActivity(intent);
    }

    @JavascriptInterface
    public boolean getIsProduction(){
        // Returns LogUtil.isReal() unchanged, so page script can choose behaviour per build.
        return LogUtil.isReal();

    }


    /**
     * 拨打电话
     * @param phoneStr
     */
    @JavascriptInterface
    public void callPhone(String phoneStr) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call. The
        // new-task flag is set explicitly because the activity is chosen from the top-of-stack
        // type.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneStr));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity)
            mCommonBus.getCommonActivity().startActivity(intent);
    }

    /**
     * 发送短信
     * @param message
     */
    @JavascriptInterface
    public void sendMessage(String message) {
        // The argument is put after "smsto:", so it is used as the recipient part of the URI, not
        // as the message body.
        Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+message));
        mCommonBus.getHostActivity().startActivity(intent);
    }

    /**
     * 发送名片
     * @param dataJson
     */
    @JavascriptInterface
    public void sendCard(String dataJson) {
            // Opens the messaging app by MIME type, with the raw dataJson string as the body text.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("sms_body", dataJson);
            intent.setType("vnd.android-dir/mms-sms");
            mCommonBus.getHostActivity().startActivity(intent);
    }

    /**
     * 跳转系统通讯录选确认人
     * @param jsonParam
     */
    @JavascriptInterface
    public void selectUserInfoFromPhoneBook(String jsonParam){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // On API 23 and above, missing contacts permission is requested with code 10001 and
            // the call returns. The page has to call again after the user grants it.
            if (baseAct.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                baseAct.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 10001);
                return;
            }
        }
        final JsonObject jsonObject = new JsonParser().parse(jsonParam).getAsJsonObject();
        // callbackFunction is required. It is stored on the bus before the picker starts, so the
        // result of request code 5 can be routed to it.
        mCommonBus.setJsFunctionName(jsonObject.get("callbackFunction").getAsString());
        Intent phoneIntent = new Intent(Intent.ACTION_PICK,
                Uri.parse("content://com.android.contacts/data/phones"));
        // Picks from the phone-number rows of the contacts provider, so the result refers to a
        // single number rather than a whole contact.
        mCommonBus.getHostActivity().startActivityForResult(phoneIntent, 5);
    }

    /**
     * @Title: toTranDetail
     * @Description: H5跳转单据详情
     * @param Params
     *            json格式字符串
     */
    @JavascriptInterface
    public void toTranDetail(String Params) {
        // Parsing and navigation are left entirely to PageUtils, which also receives the bus.
        PageUtils.toTranDetail(mCommonBus, Params);
    }

    /**
     * 页面跳转
     */
    @JavascriptInterface
    public void toPage(String pageJson){
        // As with toTranDetail, PageUtils decides the target screen from pageJson.
        PageUtils.toPage(mCommonBus, pageJson);
    }

    /**
     * @Title: takePhoto
     * @Description: 调用摄像头拍照
     * @param params
     */
    @JavascriptInterface
    public void takePhoto(String params) {
        // canUploadNum, callBack and imgUrl are required. needCropper is also read whenever imgUrl
        // is non-empty, and only the exact string "1" turns cropping on.
        final JsonObject jsonObject = new JsonParser().parse(params).getAsJsonObject();
        LogUtil.d("takePhoto", params);
        int canUploadNum = jsonObject.get("canUploadNum").getAsInt();
        mCommonBus.setJsFunctionName(jsonObject.get("callBack").getAsString());
        // When the bus holds an H5OtherWebActivity, that activity takes the photo. Otherwise the
        // H5WebActivity does, regardless of which is on top.
        if(mCommonBus.getOtherActivity() != null){
            // An empty imgUrl means a plain capture limited to canUploadNum. A non-empty one also
            // passes the existing image URL and the crop choice.
            if(StringUtil.isStringEmpty(jsonObject.get("imgUrl").getAsString()))
                mCommonBus.getOtherActivity().takePhoto(canUploadNum);
            else
                mCommonBus.getOtherActivity().takePhoto(canUploadNum, jsonObject.get("needCropper").getAsString().equals("1"),
                        jsonObject.get("imgUrl").getAsString());
        }else if(StringUtil.isStringEmpty(jsonObject.get("imgUrl").getAsString())){
            mCommonBus.getActivity().takePhoto(canUploadNum);
        }else{
            mCommonBus.getActivity().takePhoto(canUploadNum,
                    jsonObject.get("needCropper").getAsString().equals("1"),
                    jsonObject.get("imgUrl").getAsString());
        }
    }


    /**
     * @Title: setConfig
     * @Description: 设置配置信息
     * @param jsonParams
     *            {"ConfigType":1,"ConfigValue":1,"Value1":"","Value2":"",
     *            "Value3","","ConfigCode":"","ConfigValueStr":""}
     */
    @JavascriptInterface
    public void setConfig(String jsonParams) {
        final JsonObject jsonObject = new JsonParser().parse(jsonParams).getAsJsonObject();
        LogUtil.d("setConfig", jsonParams);
        // ConfigType selects which login setting to change. Types 4 and any unlisted values fall
        // through the switch and change nothing.
        int configType = jsonObject.get("ConfigType").getAsInt();
        switch (configType){
            case 1://多级客户价
                // ConfigValue 1 turns the feature on and stores the three rate values as doubles.
                // Any other value only turns it off and keeps the old rates.
                if(1 == jsonObject.get("ConfigValue").getAsInt()){
                    UserLoginInfo.getInstances().setIsOpenClientRank(true);
                    UserLoginInfo.getInstances().setClientRankRate1(jsonObject.get("Value1").getAsDouble());
                    UserLoginInfo.getInstances().setClientRankRate2(jsonObject.get("Value2").getAsDouble());
                    UserLoginInfo.getInstances().setClientRankRate3(jsonObject.get("Value3").getAsDouble());
                }else{
                    UserLoginInfo.getInstances().setIsOpenClientRank(false);
                }
                break;
            case 2://多仓库
                if(1 == jsonObject.get("ConfigValue").getAsInt()){
                    UserLoginInfo.getInstances().setIsOpenMultiWarehouse(true);
                }else{
                    UserLoginInfo.getInstances().setIsOpenMultiWarehouse(false);
                }
                break;
            case 3: //设置配置值到登录信息中
                final String configCode = jsonObject.get("ConfigCode").getAsString();
                final String configValueStr = jsonObject.get("ConfigValueStr").getAsString();

                // IsOpenClientRFMAnalysis has its own setter. Any other ConfigCode is written as a
                // string into the raw login data.
                if("IsOpenClientRFMAnalysis".equals(configCode)){
                    UserLoginInfo.getInstances().setIsOpenClientRFMAnalysis(configValueStr);
                }else{
                    // The login data is modified and then passed back to setLoginInfo, so the
                    // singleton re-reads every field from it, not just the changed key.
                    JSONObject loginData = UserLoginInfo.getInstances().getLoginData();
                    try {
                        loginData.put(configCode,configValueStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserLoginInfo.getInstances().setLoginInfo(loginData);
                }
                break;
            case 5://是否开启成本分摊
                if(1 == jsonObject.get("ConfigValue").getAsInt()){
                    UserLoginInfo.getInstances().setIsOpenCostSharing(true);
                }else{
                    UserLoginInfo.getInstances().setIsOpenCostSharing(false);
                }
                break;
            case 6: //开启单据有赠品
                if(1 == jsonObject.get("ConfigValue").getAsInt()){
                    UserLoginInfo.getInstances().setIsOpenBillGift(true);
                }else{
                    UserLoginInfo.getInstances().setIsOpenBillGift(false);
                }
                break;
            case 7://开启版税管理
                // Turning the feature on also clears the expired flag. Turning it off leaves that
                // flag as it was.
                if(1 == jsonObject.get("ConfigValue").getAsInt()){
                    UserLoginInfo.getInstances().setIsOpenRoyalty(true);
                    UserLoginInfo.getInstances().setRoyaltyIsExpire(false);

                }else{
                    UserLoginInfo.getInstances().setIsOpenRoyalty(false);
                }
                break;
        }
    }

    /**
     * 短信通知
     *
     * @param phoneNumber
     */
    public void shareBySMS(String phoneNumber,String smsContent) {
        // Not reachable from page script. With a number, it opens an SMS to that number. With an
        // empty number, it opens a generic compose screen. Both carry smsContent as the body.
        if(StringUtil.isStringNotEmpty(phoneNumber)){
            Uri smsToUri = Uri.parse("smsto:" + phoneNumber);

            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

            intent.putExtra("sms_body", smsContent);

            baseAct.startActivity(intent);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("sms_body", smsContent);
            intent.setType("vnd.android-dir/mms-sms");
            baseAct.startActivity(intent);
        }
    }

    private void shareToQQFriend(String title, String description, String targetUrl) {
        // The thumbnail is the contact's logo when one is set. Otherwise it is one of two fixed
        // fallback images, chosen by whether BusiUtil.getProductType() returns 51.
        ShareUtil.shareToQQFriend(title, description, targetUrl, BusiUtil
                .getProductType()== 51 ? (StringUtil.isStringNotEmpty(UserLoginInfo
                .getInstances().getContactLogo()) ? UserLoginInfo.getInstances()
                .getContactLogo()
                : "http://cdn.store.example/qrcode/app_icon.png")
                : (StringUtil.isStringNotEmpty(UserLoginInfo
                .getInstances().getContactLogo()) ? UserLoginInfo.getInstances()
                .getContactLogo()
                :"https://www.store.example/images/logo.png")
        );
    }


    @JavascriptInterface   //分享消息至小程序
    public void shareMiniProgram(String data){
        // On API 23 and above, missing storage permission is requested with code 200 and the share
        // is skipped until the page calls again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (baseAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                baseAct.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200 );
                return;
            }
        }
        LogUtil.d("分享到小程序", data);
        // imgUrlStr, miniProgramTitle and pageUrl are required. callback is read only when sharing
        // completes, and must also be present then.
        final JsonObject obj = new JsonParser().parse(data).getAsJsonObject();
        String imgUrlStr = obj.get("imgUrlStr").getAsString();
        // The description is always empty. The final true is the only difference from
        // shareMiniProgramForBill, which passes false.
        ShareUtil.shareMiniProgram(obj.get("miniProgramTitle").getAsString(), "", imgUrlStr, obj.get("pageUrl").getAsString(), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // On completion, the named page function is called with no arguments in the top
                // host's WebView. An empty callback name skips this.
                if(StringUtil.isStringNotEmpty(obj.get("callback").getAsString())){
                    if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
                        mCommonBus.getYYWebView().loadUrl(String.format("javascript:%s()", obj.get("callback").getAsString()));
                    else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
                        mCommonBus.getYYOtherWebView().loadUrl(String.format("javascript:%s()", obj.get("callback").getAsString()));
                    else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity)
                        mCommonBus.getCommonWebView().loadUrl(String.format("javascript:%s()", obj.get("callback").getAsString()));
                }
            }

            // Errors and cancellations are silent, so the page gets no callback in those cases.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, true);
    }

    @JavascriptInterface   //分享消息至小程序
    public void shareMiniProgramForBill(String data){

        // Same flow as shareMiniProgram: permission check, required fields and completion
        // callback. It differs only in passing false as the last argument.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (baseAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                baseAct.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200 );
                return;
            }
        }

        LogUtil.d("分享到小程序", data);
        final JsonObject obj = new JsonParser().parse(data).getAsJsonObject();
        String imgUrlStr = obj.get("imgUrlStr").getAsString();
        // A failed or cancelled share never calls the page back; only completion does.
        ShareUtil.shareMiniProgram(obj.get("miniProgramTitle").getAsString(), "", imgUrlStr, obj.get("pageUrl").getAsString(), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(StringUtil.isStringNotEmpty(obj.get("callback").getAsString())){
                    if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
                        mCommonBus.getYYWebView().loadUrl(String.format("javascript:%s()", obj.get("callback").getAsString()));
                    else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
                        mCommonBus.getYYOtherWebView().loadUrl(String.format("javascript:%s()", obj.get("callback").getAsString()));
                    else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity)
                        mCommonBus.getCommonWebView().loadUrl(String.format("javascript:%s()", obj.get("callback").getAsString()));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, false);
    }

    @JavascriptInterface   //分享迎新祝福带二维码信息
    public void shareImageToWeComment(String data){
        LogUtil.d(TAG,"分享到朋友圈参数："+data);
        // Logs first so the parameters are recorded even when the call stops for permission.
        // Storage permission is needed on API 23 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (baseAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                baseAct.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200 );
                return;
            }
        }
        // ShareBean supplies the image URL and the optional callback name. Title and description
        // are always sent empty, so only the image is shared.
        ShareBean shareBean = ShareBean.objectFromData(data);
        // The completion callback runs the page function named in the bean, with no arguments, in
        // the top host's WebView.
        ShareUtil.shareImageToWeChartMFriend("", "", shareBean.getImgUrl(), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(StringUtil.isStringNotEmpty(shareBean.getCallBack())){
                    if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
                        mCommonBus.getYYWebView().loadUrl(String.format("javascript:%s()", shareBean.getCallBack()));
                    else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
                        mCommonBus.getYYOtherWebView().loadUrl(String.format("javascript:%s()", shareBean.getCallBack()));
                    else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity)
                        mCommonBus.getCommonWebView().loadUrl(String.format("javascript:%s()", shareBean.getCallBack()));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    @JavascriptInterface  //分享迎新祝福带二维码信息
    public void shareImageToWeChartFriend(String data){
        LogUtil.d(TAG,"分享到微信好友参数："+data);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (baseAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                baseAct.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200 );
                return;
            }
        }
        ShareBean shareBean = ShareBean.objectFromData(data);
        // Same as shareImageToWeComment except for the ShareUtil target method. The callback
        // handling is identical.
        ShareUtil.shareImageToWeChartFriend("", "", shareBean.getImgUrl(), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(StringUtil.isStringNotEmpty(shareBean.getCallBack())){
                    if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
                        mCommonBus.getYYWebView().loadUrl(String.format("javascript:%s()", shareBean.getCallBack()));
                    else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
                        mCommonBus.getYYOtherWebView().loadUrl(String.format("javascript:%s()", shareBean.getCallBack()));
                    else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity)
                        mCommonBus.getCommonWebView().loadUrl(String.format("javascript:%s()", shareBean.getCallBack()));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    @JavascriptInterface
    public void shareToWeChartFriend(String data){
        // Title, Content and Url must all be present. A missing one makes getString throw, and
        // nothing is shared.
        try {
            JSONObject jsonObject = new JSONObject(data);
            shareToWeChartFriend(jsonObject.getString("Title"), jsonObject.getString("Content"),jsonObject.getString("Url") );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shareToWeChartMFriend(String data){
        // Same parsing as shareToWeChartFriend, but it passes on to the three-argument overload of
        // this method.
        try {
            JSONObject jsonObject = new JSONObject(data);
            shareToWeChartMFriend(jsonObject.getString("Title"), jsonObject.getString("Content"),jsonObject.getString("Url") );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void shareToWeChartFriend(String title, String description, String targetUrl) {

        // Uses the same thumbnail rule as shareToQQFriend: the contact logo if set, otherwise a
        // fallback image chosen by whether the product type is 51.
        ShareUtil.shareToWeChartFriend(title, description, targetUrl, BusiUtil
                .getProductType()== 51 ? StringUtil.isStringNotEmpty(UserLoginInfo
                .getInstances().getContactLogo()) ? UserLoginInfo.getInstances()
                .getContactLogo()
                : "http://cdn.store.example/qrcode/app_icon.png"
                :StringUtil.isStringNotEmpty(UserLoginInfo
                .getInstances().getContactLogo()) ? UserLoginInfo.getInstances()
                .getContactLogo()
                : "https://www.store.example/images/logo.png"
        );
    }

    /**
     * Unlike its friend counterpart, this overload is itself exposed to page script, so pages can
     * call it with three strings directly.
     */
    @JavascriptInterface
    public void shareToWeChartMFriend(String title, String description, String targetUrl) {
        ShareUtil.shareToWeChartMFriend(title, description, targetUrl, BusiUtil
                .getProductType()== 51 ? StringUtil.isStringNotEmpty(UserLoginInfo
                .getInstances().getContactLogo()) ? UserLoginInfo.getInstances()
                .getContactLogo()
                : "http://cdn.store.example/qrcode/app_icon.png"
                :StringUtil.isStringNotEmpty(UserLoginInfo
                .getInstances().getContactLogo()) ? UserLoginInfo.getInstances()
                .getContactLogo()
                : "https://www.store.example/images/logo.png"
        );
    }

    @JavascriptInterface
    public void shareStore(String jsonStr){
        // ShareType, ShareTitle and ShareContent are required. InvitationUrl is optional and
        // defaults to an empty string.
        final JsonObject jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
        LogUtil.d("shareStore", jsonStr);
        int shareType = jsonObject.get("ShareType").getAsInt();
        String title = jsonObject.get("ShareTitle").getAsString();
        String content = jsonObject.get("ShareContent").getAsString();
        String url = "";
        if(jsonObject.has("InvitationUrl")){
            url = jsonObject.get("InvitationUrl").getAsString();
        }
        // Types 0 to 3 choose the channel, and any other value shares nothing. For example, 2
        // opens a generic SMS compose screen with only the content, ignoring title and URL.
        switch (shareType){
            case 0:
                shareToWeChartFriend(title, content, url);
                break;
            case 1:
                shareToQQFriend(title, content, url);
                break;
            case 2:
                shareBySMS("", content);
                break;
            case 3:
                shareToWeChartMFriend(title, content,url);
                break;
        }

    }

    @JavascriptInterface
    public void hideTitleBar(){
        // The static flag is set at once on the calling thread, while the view change is posted to
        // the UI thread. Code reading the flag sees the new state before the bar actually hides.
        H5WebActivity.isHideTitle = true;
        baseAct.runOnUiThread(() -> mCommonBus.hideTitleBar());
    }

    @JavascriptInterface
    public void showTitleBar(){
        // Mirror of hideTitleBar: the flag is cleared first, then the bar is shown on the UI
        // thread.
        H5WebActivity.isHideTitle = false;
        baseAct.runOnUiThread(() -> mCommonBus.showTitleBar());
    }

    @JavascriptInterface   //打开在线客服
    public void toOnlineAsk(){
        Intent intent = new Intent();
        // Opens the online-service URL from the login info with ACTION_VIEW, so any app that
        // handles that URL may take it.
        intent.setData(Uri.parse(UserLoginInfo.getInstances().getOnlineServiceUrl()));
        intent.setAction(Intent.ACTION_VIEW);
        baseAct.startActivity(intent);
    }

    @JavascriptInterface   //跳转用户引导
    public void toUserGuide(){
        Intent intent = new Intent();
        // Starts by implicit action, without an explicit class, from baseAct.
        intent.setAction(WiseActions.InitMenu_Action);
        baseAct.startActivity(intent);
    }

    @JavascriptInterface   //跳转打印设置
    public void toPrintSetting(){
        // Opens the printer selection list from baseAct, whatever is on top.
        Intent intent = new Intent(baseAct, PrintSelectListViewActivity.class);
        baseAct.startActivity(intent);
    }

    /**
     * 跳转产品版本对比介绍页面
     */
    @JavascriptInterface
    public void toProductInt(){
        Intent intent = new Intent(baseAct, ProductPayActivity.class);
        // The pay screen loads a fixed comparison page under the domain string resource.
        intent.putExtra("Url", baseContext.getResources().getString(R.string.domain)
                + "FunctionalIntroduceMobileController/freeVsPro.htm");
        baseAct.startActivity(intent);
    }

    /**
     * 跳转升级介绍页面，附带当前用户信息
     */
    @JavascriptInterface
    public void toFoodProductInt(){
        // Builds an upgrade page URL tagged with the current user's identity and product details,
        // and opens it in the pay screen.
        Intent intent = new Intent(baseAct, ProductPayActivity.class);
        String domain = baseContext.getResources().getString(R.string.domain);
        int productType = BusiUtil.getProductType();
        // Product type 1 maps to 1, type 51 keeps the default 51, and any other type maps to 0.
        // For example, product type 3 gives UpgradeToProductVersion=0.
        int upgradeVersion = 51;
        if(1 == productType){
            upgradeVersion = 1;
        }else if(51 != BusiUtil.getProductType()){
            upgradeVersion = 0;
        }
        String url = domain + "FunctionalIntroduceMobileController/upgradeToFood.htm?UpgradeToProductVersion=" + upgradeVersion;
        // url already holds a "?", so "&" is always chosen. For example, type 1 yields
        // "...upgradeToFood.htm?UpgradeToProductVersion=1&ContactId=...&ClientSystem=Android&UserId=...&CurProductVersion=1&IsOpenQPB=0"
        // when QPB is off.
        intent.putExtra("Url", (url.contains("?") ? url + "&" : url + "?")
                + "ContactId=" + UserLoginInfo.getInstances().getContactId()
                + "&ClientSystem=Android&UserId=" + UserLoginInfo.getInstances().getUserId()
                + "&CurProductVersion=" + BusiUtil.getProductType()
                + "&IsOpenQPB=" + (UserLoginInfo.getInstances().getIsOpenQPB() ? 1 : 0));
        baseAct.startActivity(intent);
    }

    @JavascriptInterface
    public void toFreeUpdateZYPayPage(){
        Intent intent = new Intent();
        // The target version is the string "1", matching how toPayPage(String) passes its version.
        intent.putExtra("UpdateToProductVersion", "1");
        intent.setClass(baseContext, ProductPayActivity.class);
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void toBuyPage(String url){
        Intent intent = new Intent();
        // Loads the given URL in the pay screen with IsPay set. Only the two H5 hosts can start
        // it.
        intent.putExtra("Url", url);
        intent.putExtra("IsPay", true);
        intent.setClass(baseContext, ProductPayActivity.class);
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void toWebPage(String data){
        try {
            // WebUrl is required. Without it the catch logs the error and no screen opens.
            JSONObject jsonObject = new JSONObject(data);
            Intent intent = new Intent();
            intent.putExtra("Url", jsonObject.getString("WebUrl"));
            intent.setClass(baseContext, ProductPayActivity.class);
            if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
                mCommonBus.getActivity().startActivity(intent);
            else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
                mCommonBus.getOtherActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转发送客户对账单界面
     */
    @JavascriptInterface
    public void sendClientReceive(String data){
        try {
            // Every key read here is required and must have the right type: getInt and getBoolean
            // throw on missing or mistyped values, and then nothing opens.
            JSONObject jsonObject = new JSONObject(data);
            Intent intent = new Intent();
            intent.putExtra("classType", "SendBillTimeActivity");
            intent.putExtra("ClientId", jsonObject.getString("ClientId"));
            intent.putExtra("ClientName", jsonObject.getString("ClientName"));
            intent.putExtra("StartDate", jsonObject.getString("StartDate"));
            intent.putExtra("EndDate", jsonObject.getString("EndDate"));
            intent.putExtra("RadType", jsonObject.getInt("RadType"));
            intent.putExtra("ModelType", jsonObject.getInt("ModelType"));
            // The JSON key IsOverduePay is passed on under the lower-case extra name isoverduepay.
            intent.putExtra("isoverduepay", jsonObject.getBoolean("IsOverduePay"));
            intent.setClass(baseContext, SendBillActivity.class);
            if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
                mCommonBus.getActivity().startActivity(intent);
            else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
                mCommonBus.getOtherActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface   //保存分享图片组到相册
    public void saveImgsToPhotoAlbum(String data){
        // Reset before the permission check, so a call that returns early still starts the next
        // attempt from zero.
        nowSaveImageCount = 0;
        LogUtil.d(TAG,"保存分享图片参数："+data);
        // Needs storage permission on API 23 and above. When it is missing, permission is
        // requested and nothing is saved or downloaded.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (baseAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                baseAct.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200 );
                return;
            }
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            final String callbackFunction = jsonObject.getString("callbackFunction");
            String imageUrl = jsonObject.getString("ProductImageUrl");

            // Image URLs arrive joined by "!@#". For example, "a!@#b!@#c" gives three URLs. An
            // empty string gives one empty entry.
            final String[] url = imageUrl.split("!@#");

            // The end image is saved before any download starts. The start image is saved only
            // after the last download completes, so the two bracket the downloads in save order.
            ImageUtil.saveImageToWXGallery(baseContext, ImageUtil.getBitmap(baseContext, R.drawable.share_image_end));
            try {
                // Pauses the calling bridge thread for 50 ms before the downloads begin.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Downloads are started from the last URL to the first. For "a!@#b!@#c", the requests
            // go out as c, b, a.
            for(int i = url.length-1; i >= 0; i--){
                ImageUtil.downloadImageForShare(url[i], file -> {
                    // Completions can arrive in any order. Only the count matters: the third
                    // completion for three URLs triggers the final step.
                    nowSaveImageCount++;
                    if(nowSaveImageCount == url.length){
                        // Runs once, when the count equals the number of URLs, after which the
                        // page is told the save is finished.
                        ImageUtil.saveImageToWXGallery(baseContext, ImageUtil.getBitmap(baseContext, R.drawable.share_image_start));
                        // The page callback is called with no arguments in the bus's WebView,
                        // posted through baseAct to the UI thread.
                        baseAct.runOnUiThread(() -> mCommonBus.getWebView().loadUrl(String.format("javascript:%s()", callbackFunction)));
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信
     * @Title: openWX
     */
    @JavascriptInterface
    public void openWX() {
        Intent intent= new Intent();
        // Opens the launcher activity of the named external package as a new task, from whichever
        // of the three hosts is on top.
        ComponentName cn = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        if (activityList.get(activityList.size()-1) instanceof H5WebActivity)
            mCommonBus.getActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof H5OtherWebActivity)
            mCommonBus.getOtherActivity().startActivity(intent);
        else if (activityList.get(activityList.size()-1) instanceof VueCommonActivity)
            mCommonBus.getCommonActivity().startActivity(intent);
    }

    /**
     * 按键值设置登录数据
     *
     * @param menuMsg
     */
    @JavascriptInterface
    public void setLoginDataByKey(String menuMsg){
        try {
            // Key and Value are both required, and the value is passed on as a string to
            // setDataByKey.
            JSONObject menu = new JSONObject(menuMsg);
            String key = menu.getString("Key");
            String dataValue = menu.getString("Value");
            UserLoginInfo.getInstances().setDataByKey(key, dataValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void insertGrowingIOLog(String data){

    }

}
