/*
 * Shows the user's feedback history as a web page in a WebView and lets the user open a detail
 * page or start a new feedback entry. The page URL comes from a string resource plus the user id.
 * Every link loads in the same WebView. A link that matches the detail-page pattern switches the
 * title and left button to detail mode, and back or the left button then returns to the history
 * URL. Page scripts call into the activity through a bridge named jsObj to show or hide the
 * progress bar, alert, toast or close the screen.
 */
package com.obbedor.wise.seller.activity.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.about.AboutActivity;

/**
 *  历史需求反馈
 */
public class FeedBackListActivity extends BaseListActivity {

    private TitleBarView titleBar;
    private WebView webView = null;

    private boolean loadError = false;
    private String feedbackUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        AboutActivity.IsNoShowRedIcon = true;
        // Setting the shared reload flag here means the first onRestart after leaving this screen,
        // for example to add feedback, reloads the page.
        isRunReloadOnce = true;

        webView = (WebView) findViewById(R.id.webView);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("需求反馈历史");
        // A user id of 42 gives the resource URL followed by "?userid_mobile=42". Product type 51
        // appends "&productversion=51" below.
        feedbackUrl = getResources().getString(R.string.feedback_html) + "?userid_mobile=" + UserLoginInfo.getInstances().getUserId();
        if (BusiUtil.getProductType() == 51) {
            feedbackUrl += "&productversion=51";
        }
        LogUtil.d("需求反馈历史Url",feedbackUrl);
        loadPage(feedbackUrl);

        // The add button opens the feedback form through the FeedBack_Action intent action, not an
        // explicit class.
        titleBar.setBtnRightThird(R.drawable.title_add_btn, this::onAddClick, "新增");
        titleBar.setBtnLeftOnClickListener(this::onBackClick);
    }

    private void onAddClick(View view) {
        Intent intent = new Intent();
        intent.setAction(WiseActions.FeedBack_Action);
        startActivity(intent);
    }

    private void onBackClick(View view) { this.finish();  }

    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    private void loadPage(String url) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webView.getSettings().setJavaScriptEnabled(true);//是否运行执行Javascript脚本
        webView.getSettings().setSaveFormData(false);//是否保存表单数据
        webView.getSettings().setSupportZoom(false);  //设置屏蔽缩放控件
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach SysClientJsImpl as window.jsObj. Only its methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new SysClientJsImpl(),"jsObj");

        try {
            // All cookies are removed before each load, so the page starts with no stored cookies.
            // Failures are only printed and the load still goes ahead.
            CookieSyncManager.createInstance(baseAct.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on a certificate error stops the page from loading instead of
                // proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /**
                 * 如果返回true,在webview上跳转连接时不使用默认浏览器;
                 * 如果返回false,在webview上跳转连接时使用默认浏览器;
                 * 我们定义返回true
                 */
                view.loadUrl(url);
                // Returning true below keeps every navigation inside this WebView. The URL is
                // loaded first, then checked to decide whether to enter detail mode.
                boolean isParsed = parseScheme(url);
                if(isParsed){
                    Uri uri = Uri.parse(url);
                    titleBar.setTitle("需求反馈详情");
                    // The left button now restores the history view, and restoreHistoryView in
                    // turn rebinds it to closeActivity, so the button alternates between the two
                    // modes.
                    titleBar.setBtnLeftOnClickListener(this::restoreHistoryView);
                }
                return true;
            }

            private void restoreHistoryView(View view){
                webView.loadUrl(feedbackUrl);
                titleBar.setTitle("需求反馈历史");
                titleBar.setBtnLeftOnClickListener(this::closeActivity);
            }
            private void closeActivity(View view){
                FeedBackListActivity.this.finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Progress is shown in onPageStarted and closed here, so each page load is
                // bracketed by the progress bar.
                baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                baseAct.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Records that a load failed; the WebView's default error handling still runs.
                loadError = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Page scripts call these methods, which only post progress messages to the activity, show an
     * alert or toast, or finish it.
     */
    public class SysClientJsImpl {

        @JavascriptInterface
        public void showWaitView() {
            baseAct.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
        }

        @JavascriptInterface
        public void closeWaitView() {
            baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showAlert(String message) {
            alert(message);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showToast(String message) {
            AndroidUtil.showToastMessage(baseContext, message, Toast.LENGTH_LONG);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void closePage() {
            FeedBackListActivity.this.finish();
        }

    }

    @Override
    public void onRestart() {
        // The flag is cleared before reloading, so one set reloads the page once. It is set in
        // onCreate and by a successful submit.
        if(BaseListActivity.isRunReloadOnce){
            BaseListActivity.isRunReloadOnce = false;
            loadPage(feedbackUrl);
        }
        super.onRestart();
    }

    public boolean parseScheme(String url){
        // True only when the URL contains the detail-page address for the current user id followed
        // by an fdid parameter; the fdid value itself is not checked.
        boolean isLocateAccount = false;
        //进入需求反馈页面
        if(url.contains("http://feedback.example/UCenter-webapp/help/feedbackMobile.htm?userid_mobile="+UserLoginInfo.getInstances().getUserId()+"&fdid=")){
            isLocateAccount = true;
        }
        return isLocateAccount;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Detail mode is detected by the title text set in shouldOverrideUrlLoading. From
            // detail mode back returns to the history page; otherwise it closes. The key is
            // consumed either way.
            if( titleBar.getTitle().equals("需求反馈详情") ){
                webView.loadUrl(feedbackUrl);
                titleBar.setTitle("需求反馈历史");
                // Rebinds the left button to closing, as restoreHistoryView does, so the button
                // matches history mode again.
                titleBar.setBtnLeftOnClickListener(this::onBackToHistory);
            }else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackToHistory(View view)
    {
        this.finish();
    }
}
