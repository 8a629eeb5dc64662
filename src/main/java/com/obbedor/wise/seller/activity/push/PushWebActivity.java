/*
 * Shows a pushed message's web page and lets that page call back into the app. onCreate reports
 * the message as viewed, reads the title and target URL from the launching intent, then
 * initWebView loads that URL with JavaScript on and a SysClientJs bridge attached. Links stay in
 * the WebView only while they share the pushed URL's origin. A bridge request for a version check
 * sends a server call whose reply comes back through handle, which either starts the update or
 * shows the server's message.
 */
package com.obbedor.wise.seller.activity.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.CheckVersionBusiness;
import com.obbedor.wise.seller.business.PushBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class PushWebActivity extends BaseActivity
{
	private TitleBarView titleBar;
	private WebView webView;
	private String redirecturl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_web_activity);
		// MessageId, Title and RedirectUrl all come from the launching intent. The viewed count is
		// updated before the page loads, and a JSON failure there is only logged, so the page
		// still opens.
		String msgId = this.getIntent().getStringExtra("MessageId");
		try {
			new PushBusiness(baseAct).updatePushLookTimes(JoyinWiseApplication.feed_back_url, msgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tapping anywhere on the title bar closes the activity.
		this.findViewById(R.id.titleBar).setOnClickListener(view -> PushWebActivity.this.finish());

		titleBar = (TitleBarView)this.findViewById(R.id.titleBar);

		titleBar.setTitle(this.getIntent().getStringExtra("Title"));

		webView=(WebView)findViewById(R.id.webView);
		
		// Kept in a field because the first load and the origin test for every later link both use
		// it.
		redirecturl = this.getIntent().getStringExtra("RedirectUrl");
		
		initWebView();
	}
	
	private void initWebView()
	{
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Pages reach the methods of SysClientJsImpl under the JavaScript name SysClientJs.
		webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");
		
		webView.setWebChromeClient(new WebChromeClient());
		
		webView.loadUrl(redirecturl);
		
		
		webView.setWebViewClient(new WebViewClient()
        {
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error)
			{   
				  // Cancelling means a page whose certificate fails validation is not shown.
				  handler.cancel();
			} 
			
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            // 推送页站点以外的链接用浏览器打开，拿不到 SysClientJs
	            if (!AndroidUtil.isSameOrigin(redirecturl, url)) {
	                AndroidUtil.openInBrowser(PushWebActivity.this, url);
	                return true;
	            }
	            view.loadUrl(url); // 使用当前WebView处理跳转
	            return true; // true表示此事件在此处被处理，不需要再广播
	        }
			
			@Override
	        public void onPageFinished(WebView view, String url)
	        {
				super.onPageFinished(view, url);
	        }
			
			@Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon)
	        {
				super.onPageStarted(view, url, favicon);
	        }
		});
	}

	@Override
	public void handle(Object data,MessageType mt) {
		
		try
		{
			if(data instanceof BusinessData)
	        {
	        	BusinessData busiData=(BusinessData)data;
		        // Only replies to GetMobileVersion are acted on, and other actions fall through. A
		        // field missing from the reply JSON lands in the catch below.
		        if(busiData.getData().getBoolean(BusinessData.RP_IsSuccess))
		        {
		        	if("CheckVersionBusiness.GetMobileVersion".equals(busiData.getActionName()))
		        	{
		        		JSONObject obj = busiData.getData().getJSONObject("Data");
		        		baseAct.updateAppVersion(obj,false);
		        	}
		  
		        }
		        else
		        {
		        	if("CheckVersionBusiness.GetMobileVersion".equals(busiData.getActionName()))
		        	{
		        		String msg = busiData.getData().getString(BusinessData.RP_Message);
		        		sendMessageToActivity(msg, MessageType.SHOW_DIALOG);
		        	}
		        		
		        }
	        }
		}
		catch(JSONException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Starts the version request. The answer arrives later through handle, not as a return value.
	 */
	private void checkAppVersion()
	{
		CheckVersionBusiness business = new CheckVersionBusiness(this);
		try {
			business.GetMobileVersion(BusiUtil.getAppId(),AndroidUtil.getAppVersionName(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public class SysClientJsImpl {
	    @JavascriptInterface
	    public String getContactInfo()
	    {
	        // Built as a JSON string because the bridge hands plain strings to JavaScript. If a
	        // put fails, the fields added before it are still returned.
	        JSONObject jo = new JSONObject();
			try {
				jo.put("ContactId", UserLoginInfo.getInstances().getContactId());
				jo.put("UserNum", UserLoginInfo.getInstances().getAllowEmpCount());
				jo.put("ProductType", BusiUtil.getProductType());
				jo.put("ChannelName", AndroidUtil.getChannelName(baseAct));
				jo.put("ClientSystem", "android");
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return jo.toString();
	    }
	    @JavascriptInterface
	    public void goNativePageByName(String PageName) {
	    	// Any name containing CheckAppVersion, such as "CheckAppVersion" or
	    	// "xCheckAppVersionY", runs the version check. Any other name is used as an intent
	    	// action, so an activity must be registered for that action.
	    	if(PageName.indexOf("CheckAppVersion") > -1)
	    	{
				checkAppVersion();
			}
			else {
				Intent intent = new Intent();
				intent.setAction(PageName);
				startActivity(intent);
			}
	    }
	    @JavascriptInterface
	    public void showWaitView() {
	    	// The progress bar is driven by messages to the base activity, so a page that calls
	    	// showWaitView must later call closeWaitView or the bar stays up.
	    	baseAct.sendMessageToActivity("正在请求服务器，请稍候...",MessageType.SHOW_PROGRESS_BAR);
	    }
	    @JavascriptInterface
	    public void closeWaitView() {
	    	baseAct.sendMessageToActivity("",MessageType.CLOSE_PROGRESS_BAR);
	    }
	    @JavascriptInterface
	    public void showAlert(String msg) {
	    	alert(msg);
	    }
	  
	    @JavascriptInterface
	    public void showToast(String msg) {
	    	AndroidUtil.showToastMessage(baseContext,msg,1);
	    }
	    @JavascriptInterface
	    public void goHome() {
			// Only this activity is closed, which returns the user to whatever screen lies beneath
			// it.
			PushWebActivity.this.finish();
	    }
	}
}
