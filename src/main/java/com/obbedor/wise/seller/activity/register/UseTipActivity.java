/*
 * Shows the terms-of-use page: a titled screen whose web view loads a bundled HTML asset, with
 * zooming turned off.
 */
package com.obbedor.wise.seller.activity.register;

import android.os.Bundle;
import android.webkit.WebView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 使用条款
 */
public class UseTipActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so the base activity's setup already sees that this page opens
		// without a login.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_tip);
		((TitleBarView)this.findViewById(R.id.titleBar)).setTitle("使用条款");
		WebView webView = (WebView)this.findViewById(R.id.webView);
		webView.getSettings().setSupportZoom(false);
		webView.loadUrl("file:///android_asset/use_tip.html");
	}
}
