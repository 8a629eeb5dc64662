/*
 * Shows the points-rule web page in a WebView. The URL resource is chosen by
 * BusiUtil.getProductType(). Every link is loaded in the same view and counted in pageIndex. Back
 * from the title bar or the hardware key steps the page history with history.go(-1) until the
 * count returns to 1, and the next back finishes the activity.
 */
package com.obbedor.wise.seller.activity.setting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

public class IntegralRuleActivity  extends  BaseActivity {
	private WebView webView = null;
	/**
	 * Counts pages loaded through shouldOverrideUrlLoading; 1 is the first page.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_rule);
		initViews();
	}

	private void initViews(){
		TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
		titleBarView.setTitle("积分规则");
		titleBarView.setBtnLeftOnClickListener(view -> onBackClick(view));
		webView = (WebView)findViewById(R.id.webView);
		// Product type 51 uses the point_rule_url_order resource, and every other type uses
		// point_rule_url.
		if(BusiUtil.getProductType()==51){
			loadWebView(getResources().getString(R.string.point_rule_url_order));
		}else{
			loadWebView(getResources().getString(R.string.point_rule_url));

		}

	}

	private void onBackClick(View v){
		goBack();
	}

	private void goBack()
	{
		// Example: after two links pageIndex is 3, so two backs walk the page history and the
		// third back finishes.
		if(pageIndex > 1)
		{
			pageIndex--;
			webView.loadUrl("javascript:history.go(-1);");
		}
		else
		{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadWebView(String action)
	{
		webView.setScrollBarStyle(0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(action);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				// A page with a certificate error is cancelled rather than shown.
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The link is loaded in this view and true is returned so the system does not open
				// it elsewhere. Each such link adds one to pageIndex.
				view.loadUrl(url);
				pageIndex++;
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes any progress bar once a page finishes loading.
				baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}
}
