/*
 * Shows the user's shop page in a WebView and lets the page and the title bar work together to
 * share it. The address comes from the "Url" intent extra, or is built from the logged-in user's
 * shop share URL and user id. The page sends share data through the SysClientJs bridge into one of
 * two field sets, and shareType picks which set the share menu uses. Both setShareParam and link
 * navigation write shareType, so whichever ran last decides. The back key is passed to the page's
 * own goback() script first.
 */
package com.obbedor.wise.seller.order.setting;

import android.Manifest;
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
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreActivity extends BaseActivity {
    private WebView webView = null;
    /**
     * Picks the field set used for sharing: 1 means the title1 fields, 2 means the title2 fields.
     */
    private int shareType = 1;
    private TitleBarView titleBar = null;
    /**
     * Stay empty until the page calls setShareParam with Type 1, so sharing before that only shows
     * the "分享参数错误" toast.
     */
    private String title1 = "";
    private String content1 = "";
    private String url1 = "";
    private String imageUrl1 = "";

    /**
     * Filled by setShareParam for any Type other than 1.
     */
    private String title2 = "";
    private String content2 = "";
    private String url2 = "";
    private String imageUrl2 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.help_center);

        initViews();
    }

    private void initViews() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("我的网店");

        webView = (WebView) findViewById(R.id.webView);

        String mUrl = this.getIntent().getStringExtra("Url");
        if (StringUtil.isStringEmpty(mUrl)) {
            // For example, base "<base>" and user id 7 give "<base>?View=3&IsSelf=1&UserId=7".
            mUrl = UserLoginInfo.getInstances().getOrderShopShareUrl() + "?View=3&IsSelf=1&UserId=" + UserLoginInfo.getInstances().getUserId();
        }
        LogUtil.d("我的网店地址",mUrl);
        loadPage(mUrl);
    }

    /**
     * The back key is handed to the page's goback() script. The activity finishes here if the
     * page has no goback() script or the call throws.
     */
    private void goBack(){
        try{
            // The callback gets the script's result as a JSON string, so only the literal "true"
            // keeps the activity open.
            webView.evaluateJavascript("(function(){if(typeof goback==='function'){goback();return true;}return false;})()",
                    value -> { if (!"true".equals(value)) finish(); });
        }
        catch (Exception e)
        {
            finish();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling never runs. Other keys go to
        // the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadPage(String url) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts and the SysClientJs bridge need JavaScript and DOM storage. LOAD_NO_CACHE
        // makes each load fetch fresh content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach closePage and setShareParam as window.SysClientJs.
        webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so that page is not shown.
                handler.cancel();// 拒绝证书无效的页面
            }
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to product or activity detail pages select field set 2, and every other
                // link selects set 1. This runs before the tel: check, so a tel: link also resets
                // shareType to 1.
                if(url.indexOf("goods/productdetail")>-1||url.indexOf("home/activitydetail_tj")>-1||url.indexOf("home/activitydetail_tc")>-1) {
                    shareType = 2;
                } else {
                    shareType = 1;
                }


                if (url.toLowerCase().startsWith("tel:")) {
                    // The number is the text after the last colon, so "tel:10086" gives "10086".
                    // It opens the dialer and does not place the call.
                    String dialNumber = url.substring(url.lastIndexOf(":") + 1);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +dialNumber ));
                    startActivity(intent);
                    return true;
                }


                // http and https links get the default handling, so the WebView loads them. Links
                // with any other scheme are consumed and nothing happens.
                if (url.startsWith("http")) {//加载新链接
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The menu is rebuilt after every finished page. The listener order matches the
                // name order: the first entry shares to friends and the second to moments.
                List<View.OnClickListener> rightListener = new LinkedList<View.OnClickListener>();
                rightListener.add(v -> onShareFriendClick(v));
                rightListener.add(v -> onShareMomentsClick(v));
                List<String> rightMenuNames = new LinkedList<String>();
                rightMenuNames.add("分享至微信好友");
                rightMenuNames.add("分享至朋友圈");
                titleBar.setBtnRightThird(R.drawable.title_more_btn, rightListener, rightMenuNames, "分享");

                // Tells the activity to close its progress bar once the page has loaded.
                baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);

                super.onPageFinished(view, url);
            }
//分享至微信好友
            private void onShareFriendClick(View v) {
                shareByType(1);
            }
//分享至朋友圈
            private void onShareMomentsClick(View v) {
                shareByType(2);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    private void shareByType(int type) {
        // Type 1 shares to friends, and any other value shares to moments.
        if (1 == type) {
            shareToWeChatFriend();
        } else {
            shareToWeChatMoments();
        }
    }

    private void shareToWeChatFriend() {
        // Only the title of the active set is checked. If shareType is neither 1 nor 2, this
        // checks title2, but neither branch below runs.
        if(StringUtil.isStringEmpty(1 == shareType ? title1 : title2)){
            AndroidUtil.showToast("分享参数错误");
            return;
        }

        if (1 == shareType) {
            ShareUtil.shareToWeChartFriend(title1, content1, url1, imageUrl1);
        } else if (2 == shareType) {
            ShareUtil.shareToWeChartFriend(title2, content2, url2, imageUrl2);
        }
    }

    private void shareToWeChatMoments() {
        if(StringUtil.isStringEmpty(1 == shareType ? title1 : title2)){
            AndroidUtil.showToast("分享参数错误");
            return;
        }

        // Same choice as the friend share, sent through ShareUtil's moments call.
        if (1 == shareType) {
            ShareUtil.shareToWeChartMFriend(title1, content1, url1, imageUrl1);
        } else if (2 == shareType) {
            ShareUtil.shareToWeChartMFriend(title2, content2, url2, imageUrl2);
        }
    }

    public class SysClientJsImpl {
        @JavascriptInterface
        public void closePage() {
            // Finishes the activity directly, without going through the page's goback().
            finish();
        }

        @JavascriptInterface
        public void setShareParam(String param) {
            LogUtil.d("OrderAdActivity", "分享参数：" + param);
            try {
                JSONObject jsonObject = new JSONObject(param);
                // Type both picks the field set to fill and makes it the active one. If a key is
                // missing or Type is not an integer, a JSONException is caught and printed. Fields
                // already set stay changed: if ImageUrl is missing, the new Title, Content and Url
                // remain.
                shareType = jsonObject.getInt("Type");
                if (1 == shareType) {
                    title1 = jsonObject.getString("Title");
                    content1 = jsonObject.getString("Content");
                    url1 = jsonObject.getString("Url");
                    imageUrl1 = jsonObject.getString("ImageUrl");
                } else {
                    title2 = jsonObject.getString("Title");
                    content2 = jsonObject.getString("Content");
                    url2 = jsonObject.getString("Url");
                    imageUrl2 = jsonObject.getString("ImageUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
