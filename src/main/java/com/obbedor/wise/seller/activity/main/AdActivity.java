/*
 * Web page for the ad given in "AdUrl". The title-bar back button, and the back key on the first
 * web page, both go through close. For pages opened with IsFromSplash, close starts the app's
 * launch intent before finishing.
 */
package com.obbedor.wise.seller.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 活动广告页：显示 AdUrl。从启动页点击广告进入时（IsFromSplash），关闭后重新启动应用继续登录。
 */
public class AdActivity extends BaseActivity {

    private WebView webView;
    private boolean isFromSplash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is in place when the base setup runs.
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_tip);
        isFromSplash = getIntent().getBooleanExtra("IsFromSplash", false);

        TitleBarView titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("活动");
        // The title-bar button closes directly and skips the web history.
        titleBar.setBtnLeftOnClickListener(this::onBackClick);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("AdUrl"));
    }

    private void onBackClick(View view) {
        close();
    }

    private void close() {
        if (isFromSplash) {
            // If the launch intent is null, only finish runs.
            Intent intent = getPackageManager().getLaunchIntentForPackage(AndroidUtil.getPakeageName());
            if (intent != null) {
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in the web history first and closes the page only
        // from the first web page, through the same close path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
