/*
 * Web help page. onCreate sets the title and a WebView with JavaScript and DOM storage on, then
 * loads whatever helpUrl returns; subclasses override helpUrl to pick another page. The back key
 * walks the WebView history before leaving the page.
 */
package com.obbedor.wise.seller.activity.help;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 帮助中心：网页显示 "HelpUrl"（H5 页面传入），没有时显示帮助中心首页；标题取 "HelpTitle"，默认“帮助中心”。
 * 返回键先在网页内后退，退到第一页再关闭。
 */
public class HelpCenterActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        String title = getIntent().getStringExtra("HelpTitle");
        TitleBarView titleBar = findViewById(R.id.titleBar);
        // A null or empty "HelpTitle" falls back to the default title.
        titleBar.setTitle(StringUtil.isStringNotEmpty(title) ? title : "帮助中心");

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient, links open inside this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(helpUrl());
    }

    /** 要显示的网址：H5 传入的 "HelpUrl"，没有时为帮助中心首页 */
    protected String helpUrl() {
        String url = getIntent().getStringExtra("HelpUrl");
        return StringUtil.isStringEmpty(url) ? getString(R.string.help_center_url) : url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; on the first page it falls through
        // to the default handling, which closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
