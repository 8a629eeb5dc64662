/*
 * Decides for each link whether the WebView loads it or the system opens it, and always reports
 * the link as handled.
 */
package com.obbedor.app.core.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.common.LogUtil;

/**
 * 网页内的链接在本 WebView 中打开；tel:、mailto: 等交给系统处理
 */
public class CustomWebViewClient extends WebViewClient {

	private final Context context;

	public CustomWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading web and file links here and returning true keeps navigation inside this view.
		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
			view.loadUrl(url);
			return true;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK is needed when the stored context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.e("CustomWebViewClient", "无法打开：" + url);
		}
		return true;
	}
}
