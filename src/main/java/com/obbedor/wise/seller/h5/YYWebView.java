/*
 * Hosts a Crosswalk view that loads the H5 page, exposes three Java bridges to its scripts, and
 * pushes the login data into the page when a load finishes. A single shared instance comes from
 * getInstance and is dropped by clear. init must be called on that instance to hand the title
 * view, activity and a print helper to the CommonBus that all three bridges share. The page
 * address is read into a static field on each construction, and the load listener later checks
 * that same field to decide whether the local page file must exist before login data is sent.
 */
package com.obbedor.wise.seller.h5;

import android.content.Context;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.print.PrintUtil;
import com.obbedor.wise.seller.activity.h5.H5HotFixUtil;
import com.obbedor.wise.seller.activity.h5.H5TitleView;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;

import java.io.File;

import org.json.JSONObject;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

public class YYWebView extends XWalkView{
    /**
     * Static, so each new view overwrites it, and the load listener of any instance reads the
     * latest value.
     */
    private static String URL;

    private static YYWebView yyWebView;
    /**
     * Set true when a load finishes; nothing shown here sets it back to false.
     */
    public boolean pageIsLoadFinish = false;
    private H5WebActivity h5activity = null;
    JsImplSale mSaleJsImpl;
    /**
     * Created with the view, before init runs, so the bridges built in the constructor hold this
     * same bus and see whatever init sets on it later.
     */
    private final CommonBus mCommonBus = new CommonBus();

    public void init(H5TitleView titleView, H5WebActivity activity) {
        h5activity = activity;
        mCommonBus.setH5tvTitle(titleView);
        mCommonBus.setActivity(activity);
        mCommonBus.setYYWebView(this);
        mCommonBus.setPrintUtil(new PrintUtil(activity));
    }



    /**
     * Needs init to have run first, since the activity reference is only set there.
     */
    public void closeH5Activity() {
        h5activity.finish();
    }

    public String getJsFunctionName(){
        return mCommonBus.getJsFunctionName();
    }

    public String getBackListenerName(){
        return mCommonBus.getBackListenerName();
    }


    public YYWebView(final Context context) {
        super(context);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        XWalkSettings xWalkSettings = this.getSettings();
        xWalkSettings.setJavaScriptEnabled(true);
        //xwalk自适应屏幕大小
        xWalkSettings.setUseWideViewPort(true);
        xWalkSettings.setLoadWithOverviewMode(false);
        //支持手动缩放
        xWalkSettings.setSupportZoom(true);
        xWalkSettings.setLoadsImagesAutomatically(true);
        xWalkSettings.setDomStorageEnabled(true);
        xWalkSettings.setAllowFileAccess(true);

        //设置web页面远程调试
        XWalkPreferences.setValue("remote-debugging",AndroidUtil.isDebug());

        URL = H5HotFixUtil.getVueFile();

        setResourceClient(new XWalkResourceClient(this){
            @Override
            public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
                super.onReceivedSslError(view, callback, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {

                //数据加载完成前，设置不加载图像
                view.getSettings().setBlockNetworkImage(true);
                view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                return false;
            }

            @Override
            public void onLoadFinished(XWalkView view, String url)
            {
                super.onLoadFinished(view, url);

                //数据加载完成，设置加载图像
                view.getSettings().setBlockNetworkImage(false);
                // Later loads then use cached copies when they exist and fall back to the network
                // otherwise.
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                LogUtil.d(BusiUtil.Log_Tag, "当前访问的URL：" + url);

                try{
                    // Login data is sent only when the activity's flag asks for it; clear sets
                    // that flag to true.
                    if(H5WebActivity.shouldInitLoginData){
                        File vueFile = new File(H5HotFixUtil.PATH + "vue/index.html");
                        //如果使用的是本地文件，判断下本地H5页面是否存在
                        if(URL.indexOf("file")>-1){
                            if(vueFile.exists()){
                                loadUrl(buildSetLoginDataScript());
                            }
                        }else{
                            //否则直接向H5页面传数
                            loadUrl(buildSetLoginDataScript());
                        }
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }

                // Set even when sending the login data throws, because the exception is caught
                // above.
                pageIsLoadFinish = true;
            }
        });

        initJsImpl();

        LogUtil.d("H5Url", URL);
        // This uses the same "file" test as the listener; when the local index.html is missing,
        // nothing is loaded and the view stays empty.
        if(URL.indexOf("file")>-1){
            //判断本地H5页面是否存在
            File vueFile = new File(H5HotFixUtil.PATH + "vue/index.html");
            if(vueFile.exists()){
                LogUtil.d(BusiUtil.Log_Tag,"本地vue文件已存在");
                loadUrl(URL);
            }else{
                LogUtil.d(BusiUtil.Log_Tag,"本地vue文件不存在");
            }
        }else{
            //直接加载线上页面
            loadUrl(URL);
        }



    }



    /**
     * String.valueOf turns a null payload into the text null, and JSONObject.quote escapes it into
     * a JS string literal, e.g. {"a":1} gives javascript:setLoginData("{\"a\":1}").
     */
    static String buildSetLoginDataScript() {
        String loginData = String.valueOf(UserLoginInfo.getInstances().getLoginData());
        return "javascript:setLoginData(" + JSONObject.quote(loginData) + ")";
    }

    /**
     * These are the names under which page scripts reach each bridge; the sale bridge is kept in a
     * field so clear can destroy it.
     */
    private void initJsImpl() {
        addJavascriptInterface(new JsImplSysClient(mCommonBus), "SysClientJs");
        addJavascriptInterface(new JsImplProduct(mCommonBus), "ProductJsImpl");
        mSaleJsImpl = new JsImplSale(mCommonBus);
        addJavascriptInterface(mSaleJsImpl, "SaleJsImpl");
    }



    /**
     * The next getInstance builds a new view and reloads the page, and login data is pushed again
     * after that load. The dropped view's sale bridge stops receiving events.
     */
    public static void clear() {
        H5WebActivity.shouldInitLoginData = true;
        if (yyWebView != null) yyWebView.mSaleJsImpl.destroy();
        yyWebView = null;
    }

    /**
     * Double-checked creation under the class lock; only the first call's context is used, and
     * later contexts are ignored until clear drops the instance.
     */
    public static YYWebView getInstance(Context context) {
        if(yyWebView == null) {
            synchronized (YYWebView.class) {
                if (yyWebView == null) {
                    yyWebView = new YYWebView(context);
                }
            }
        }

        return yyWebView;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events are not passed to the Crosswalk view; returning false reports them as
        // unhandled by this view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }


}
