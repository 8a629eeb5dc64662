/*
 * Shows the privacy terms page bundled in the app assets in a WebView, with no login required.
 * onCreate clears mustLogin, sets the layout and runs init() before calling the base onCreate, so
 * the WebView is already loading when the base class runs. init sets up the WebView, with form and
 * password saving off, zoom off, DOM storage on and caching off, then loads the asset page and
 * sets the title.
 */
package com.obbedor.wise.seller.activity.register;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

public class PrivacyActivity extends BaseActivity
{
	private TitleBarView titleBar;
	private String tag = "PrivacyActivity";
	private WebView webView = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		mustLogin = false;
		setContentView(R.layout.privacy_tip);
		init();
		super.onCreate(savedInstanceState);
		
	}
	
	public void init(){
		
		titleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		
		webView = (WebView)this.findViewById(R.id.webView);

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSupportZoom(false);
		
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setAllowFileAccess(true);
		
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
		// LOAD_NO_CACHE makes every open read the asset page again instead of a cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webView.loadUrl("file:///android_asset/privacy.html");
		
		// setMixedContentMode exists only from API 21, so it is called only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		
		titleBar.setTitle("隐私条款");
	}
}
