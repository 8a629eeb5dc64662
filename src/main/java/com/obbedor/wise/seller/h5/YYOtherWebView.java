/*
 * Keeps one shared Crosswalk web view that shows an H5 page, either a local vue bundle or a remote
 * address returned by H5HotFixUtil.getVueFile(). The constructor sets up the view, installs a
 * resource client, registers three JavaScript bridges that share one CommonBus, and starts loading
 * the page. init must be called before the bridges or closeH5Activity use the activity, title view
 * or printer, because it puts them into that bus. clear() destroys the sale bridge, drops the
 * cached view so getInstance builds a new one, and sets the flag that makes the next finished load
 * inject login data.
 */
package com.obbedor.wise.seller.h5;

import android.content.Context;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.print.PrintUtil;
import com.obbedor.wise.seller.activity.h5.H5HotFixUtil;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5TitleView;

import java.io.File;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

public class YYOtherWebView extends XWalkView {
    JsImplSale mSaleJsImpl;
    public boolean pageIsLoadFinish = false;
    /**
     * Cached view that getInstance returns; only clear() resets it to null.
     */
    private static YYOtherWebView yyWebView = null;
    private H5OtherWebActivity h5OhterActivity = null;
    private final CommonBus mCommonBus = new CommonBus();
    /**
     * Static page address set in the constructor; if it contains "file", the page loads only when
     * the local vue index.html exists.
     */
    private static String URL;

    public YYOtherWebView(Context context) {
        super(context);

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        XWalkSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        //设置使用inspect  分析vue的请求
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, AndroidUtil.isDebug());
        URL = H5HotFixUtil.getVueFile();
        setResourceClient(new XWalkResourceClient(this) {
            @Override
            public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
                super.onReceivedSslError(view, callback, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // While a navigation starts, network images are blocked and the cache is bypassed;
                // returning false lets the view load the address itself.
                view.getSettings().setBlockNetworkImage(true);
                view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                return false;
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                // Images and cache-first loading come back once the page has finished.
                view.getSettings().setBlockNetworkImage(false);
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                LogUtil.d(BusiUtil.Log_Tag, "当前访问的URL：" + url);
                try {
                    // Login data is injected only while the activity flag is set; for a local
                    // address the vue index.html must also exist.
                    if (H5OtherWebActivity.shouldInitLoginData) {
                        File file = new File(H5HotFixUtil.PATH + "vue/index.html");
                        if (URL.indexOf("file") > -1) {
                            if (file.exists()) {
                                YYOtherWebView.this.loadUrl(YYWebView.buildSetLoginDataScript());
                            }
                        } else {
                            YYOtherWebView.this.loadUrl(YYWebView.buildSetLoginDataScript());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is set even when injection throws, because the exception is caught above.
                pageIsLoadFinish = true;
            }
        });
        initJsImpl();

        LogUtil.d("H5Url", URL);
        if (URL.indexOf("file") > -1) {
            File file = new File(H5HotFixUtil.PATH + "vue/index.html");
            if (file.exists()) {
                LogUtil.d(BusiUtil.Log_Tag, "本地vue文件已存在");
                loadUrl(URL);
            } else {
                LogUtil.d(BusiUtil.Log_Tag, "本地vue文件不存在");
            }
        } else {
            loadUrl(URL);
        }
    }

    private void initJsImpl() {
        // All bridges share mCommonBus, so what init stores is visible to every one of them.
        addJavascriptInterface(new JsImplSysClient(mCommonBus), "SysClientJs");
        addJavascriptInterface(new JsImplProduct(mCommonBus), "ProductJsImpl");
        mSaleJsImpl = new JsImplSale(mCommonBus);
        addJavascriptInterface(mSaleJsImpl, "SaleJsImpl");
    }

    public static void clear() {
        H5OtherWebActivity.shouldInitLoginData = true;
        // The sale bridge of the old instance is destroyed before the reference is dropped.
        if (yyWebView != null) yyWebView.mSaleJsImpl.destroy();
        yyWebView = null;
    }

    /**
     * Checks twice around the lock, so only the first caller's context builds the view and later
     * contexts are ignored.
     */
    public static YYOtherWebView getInstance(Context context) {
        if (yyWebView == null) {
            synchronized (YYOtherWebView.class) {
                if (yyWebView == null) yyWebView = new YYOtherWebView(context);
            }
        }
        return yyWebView;
    }

    public void init(H5TitleView h5TitleView, H5OtherWebActivity h5OtherWebActivity) {
        this.h5OhterActivity = h5OtherWebActivity;
        mCommonBus.setH5tvTitle(h5TitleView);
        mCommonBus.setOtherActivity(h5OtherWebActivity);
        mCommonBus.setYYOtherWebView(this);
        mCommonBus.setPrintUtil(new PrintUtil(h5OtherWebActivity));
    }

    public void closeH5Activity() {
        // Needs init first; before that the activity field is still null.
        h5OhterActivity.finish();
    }

    public String getJsFunctionName() {
        return mCommonBus.getJsFunctionName();
    }

    public String getBackListenerName() {
        return mCommonBus.getBackListenerName();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events are returned as not handled, so the page never sees them and they pass
        // up to the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
