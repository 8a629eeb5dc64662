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
 * 模块帮助页（摇一摇打开）：显示帮助中心中 "ModuleId" 对应模块的页面。打开期间 IsOpenHelpPage 为 true，摇一摇不再重复打开。
 */
public class HelpPageActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IsOpenHelpPage = true;
		setContentView(R.layout.help_page);

		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("帮助");

		String moduleId = getIntent().getStringExtra("ModuleId");
		String url = getString(R.string.help_center_url);
		if (StringUtil.isStringNotEmpty(moduleId)) {
			url += (url.contains("?") ? "&" : "?") + "ModuleId=" + moduleId;
		}
		webView = (WebView) findViewById(R.id.help_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		IsOpenHelpPage = false;
		super.onDestroy();
	}
}
