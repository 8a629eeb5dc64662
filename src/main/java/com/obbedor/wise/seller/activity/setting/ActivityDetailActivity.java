/*
 * Opens the URL from the ActivityUrl intent extra in a WebView with JavaScript, DOM storage and
 * zoom enabled. Before loading, it stores false in shared preferences under suffix plus the
 * ActivityId extra. Certificate errors stop the load, and links are followed inside the same view.
 */
package com.obbedor.wise.seller.activity.setting;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 活动详情
 */
public class ActivityDetailActivity extends BaseActivity {	
	
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		loadActivityDetail();
	}
	
	private void loadActivityDetail(){
		TitleBarView title = (TitleBarView) this.findViewById(R.id.titleBar);
		title.setTitle("活动详情");
		
		WebView Wview=(WebView)findViewById(R.id.activity_detail);
		String url = BusiUtil.getValueFromIntent(getIntent(), "ActivityUrl");
		String id = BusiUtil.getValueFromIntent(getIntent(), "ActivityId"); 
		// The key is suffix followed by the id, so each activity id gets its own flag.
		BusiUtil.setSharedPreferencesValue(this, suffix + id, false);

		WebSettings webSetting = Wview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webSetting.setDomStorageEnabled(true); //html5本地状态保存
		webSetting.setBuiltInZoomControls(true);
		Wview.setWebChromeClient(new WebChromeClient());
		Wview.loadUrl(url);
		//设置Web视图
		Wview.setWebViewClient(new WebViewClient(){
			@Override  
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {       
                // Cancelling refuses any page whose certificate fails validation.
                handler.cancel();//证书错误时停止加载
            }
			

	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url){
	            // Returning true after loading keeps navigation inside this WebView rather than an
	            // external browser.
	            view.loadUrl(url);
	            return true;
	        }
		});
	}	
	
}
