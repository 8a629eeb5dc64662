/*
 * Hosts a shop page in a WebView and bridges it to native closing, calling and sharing. The page
 * calls back through the SysClientJs object: closePage finishes the activity and setShareParam
 * fills one of two sets of share parameters. Link taps are intercepted so WeChat pay links open
 * externally, tel: links dial, and other links reload in the same view with a Referer header. Each
 * finished page rebuilds the title bar's share menu, whose entries call shareTo with whichever set
 * the last setShareParam Type selected. Back, from the key or the title bar, first asks the page's
 * goback script and finishes only if it declines.
 */
package com.obbedor.wise.seller.activity.main.newfunction;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdActivity extends BaseActivity {
    private WebView webView = null;
    private TitleBarView titleBar = null;
    private String userId = null;

    /**
     * Default page host; initView replaces it with the production host when LogUtil.isReal() is
     * true.
     */
    private String baseUrl = "http://test.vendor.example/";      //测试版

    /**
     * Type from the latest setShareParam call: 1 selects the share* fields and any other value the
     * altShare* fields; starting at 1 means the primary fields, empty until the page sends them,
     * are used by default.
     */
    private int shareType = 1;

    private String shareTitle = "";
    private String shareContent = "";
    private String altShareContent = "";
    private String shareUrl = "";

    private String altShareTitle = "";
    private String altShareUrl = "";
    private String shareImageUrl = "";
    private String altShareImageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        initView();
    }

    private void initView(){
        titleBar = (TitleBarView)findViewById(R.id.titleBar); //标题栏
        titleBar.setTitle("示例B2B");

        // The UserId extra goes into the page URL's c parameter; if the extra is absent, string
        // concatenation inserts the text "null".
        userId = getIntent().getStringExtra("UserId");

        if(LogUtil.isReal()) baseUrl = "https://shop.vendor.example/";      //正式版

        // Version is the current time in milliseconds, so each opening requests a distinct URL.
        String adUrl = baseUrl + "shop/?ismall=1&c="+userId+"&Version="+System.currentTimeMillis();

        webView = (WebView)findViewById(R.id.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay on for the SysClientJs bridge and for the goback script that goBack
        // evaluates.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);

        // Registered before loadUrl so the first page loaded can already reach SysClientJs.
        webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");
        webView.loadUrl(adUrl);
        titleBar.setBtnLeftOnClickListener(v -> onBackClick(v));

        webView.setWebViewClient(new WebViewClient(){
            // Referer for the next intercepted navigation: it starts as a fixed site address and
            // afterwards holds the last URL loaded through shouldOverrideUrlLoading.
            String refererUrl = "https://web.vendor.example";
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load, so a page with an SSL error is never
                // displayed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("OrderAdActivity","当前访问界面Url："+url);
                // WeChat pay links go to whatever app handles that scheme; if none is installed
                // the exception is printed and the link is still consumed.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }else{
                    // The title is read before the new URL loads, so the bar shows the title of
                    // the page being left.
                    titleBar.setTitle(view.getTitle());
                    if(url.startsWith("tel:")) {
                        // The number is everything after the last colon, e.g. "tel:12345" gives
                        // "12345"; without CALL_PHONE permission a request with code 1 is made and
                        // this tap dials nothing.
                        String curPhoneNo = url.substring(url.lastIndexOf(":") + 1);
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + curPhoneNo));
                        if (PackageManager.PERMISSION_GRANTED ==
                                ActivityCompat.checkSelfPermission(OrderAdActivity.this, Manifest.permission.CALL_PHONE)) {
                            startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(OrderAdActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                        return true;
                    }

                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", refererUrl);
                    // Other links reload in this view with the stored Referer: the first link A is
                    // sent with the fixed initial value, and the next link B with A.
                    view.loadUrl(url, extraHeaders);

                    refererUrl = url;
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, so the share menu is rebuilt each time; listeners
                // and tips pair up by position, friend first and Moments second.
                List<View.OnClickListener> onClickListeners = new LinkedList<>();
                onClickListeners.add((View.OnClickListener)v ->{
                    shareToFriend(v);
                });
                onClickListeners.add((View.OnClickListener)v -> {
                    shareToMoments(v);
                });
                List<String> showTips = new LinkedList<>();
                showTips.add("分享至微信好友");
                showTips.add("分享至朋友圈");
                titleBar.setBtnRightThird(R.drawable.title_more_btn, onClickListeners, showTips, "分享");
                // Tells baseAct to close its progress bar once the page has finished.
                baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
                super.onPageFinished(view, url);
            }

            private void shareToFriend(View v){
                shareTo(1);
                titleBar.hidePopupWindow();
            }

            private void shareToMoments(View v){
                shareTo(2);
                titleBar.hidePopupWindow();
            }

        });
    }

    private void onBackClick(View v) {
        goBack();
    }

    /**
     * Type 1 shares to a WeChat friend and any other type to Moments; within each, shareType picks
     * the set, e.g. if the page last sent Type 2, both menu items share the altShare* values.
     */
    private void shareTo(int type) {
        if(1 == type){
            if(1 == shareType){
                ShareUtil.shareToWeChartFriend(shareTitle, shareContent, shareUrl, shareImageUrl);
            }else{
                ShareUtil.shareToWeChartFriend(altShareTitle, altShareContent, altShareUrl, altShareImageUrl);
            }
        }else {
            if(1 == shareType){
                ShareUtil.shareToWeChartMFriend(shareTitle, shareContent, shareUrl, shareImageUrl);
            }else{
                ShareUtil.shareToWeChartMFriend(altShareTitle, altShareContent, altShareUrl, altShareImageUrl);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // The back key is consumed here and routed through goBack, so the activity does not
            // close directly on it.
            case KeyEvent.KEYCODE_BACK :
                goBack();
                return true;
            default :
                return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * The page decides whether to go back or call closePage. finish runs if the page has no
     * goback() script or the call throws.
     */
    private void goBack() {
        try {
            // The script returns true only if the page defines goback and called it; the callback
            // receives the JSON result, so anything other than the string "true" finishes the
            // activity.
            webView.evaluateJavascript("(function(){if(typeof goback==='function'){goback();return true;}return false;})()",
                    value -> { if (!"true".equals(value)) finish(); });
        } catch (Exception ex) {
            // Fallback that finishes the activity if the script cannot be evaluated.
            finish();
        }
    }

    public class SysClientJsImpl {
        @JavascriptInterface
        public void closePage(){
            finish();
        }

        @JavascriptInterface
        public void setShareParam(String shareParam){
            LogUtil.d("OrderAdActivity","分享参数："+shareParam);
            JSONObject shareJsonObject;
            try {
                shareJsonObject = new JSONObject(shareParam);
                // Type is read first and decides which field set the other four keys fill;
                // non-JSON input or a missing key throws JSONException, which is caught below, and
                // any fields assigned before the failure keep their new values.
                shareType = shareJsonObject.getInt("Type");
                if(1 == shareType){
                    shareTitle = shareJsonObject.getString("Title");
                    shareContent = shareJsonObject.getString("Content");
                    shareUrl = shareJsonObject.getString("Url");
                    shareImageUrl = shareJsonObject.getString("ImageUrl");
                }else{
                    altShareTitle = shareJsonObject.getString("Title");
                    altShareContent = shareJsonObject.getString("Content");
                    altShareUrl = shareJsonObject.getString("Url");
                    altShareImageUrl = shareJsonObject.getString("ImageUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class teardown, so it is released together with
        // the activity.
        if(webView!=null)
            webView.destroy();
    }

}
