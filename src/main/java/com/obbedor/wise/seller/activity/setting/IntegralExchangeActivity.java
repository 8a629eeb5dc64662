/*
 * Hosts the points-exchange web page in a WebView and lets the page and the native title bar share
 * one back-navigation depth. The page URL is a string resource plus fixed query parameters:
 * ProductType=1, plus the logged-in contact id and user id. nowPageIndex holds the depth. Link
 * navigations and the page's SysClientJs bridge raise or lower it. Back presses from the title bar
 * or the hardware key either ask the page to run its own goBack() or close the activity. onCreate
 * sets the static BaseListActivity.isRunReloadOnce flag, and onRestart uses it up to reload the
 * page once.
 */
package com.obbedor.wise.seller.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.about.AboutActivity;

public class IntegralExchangeActivity extends BaseActivity{

	private WebView webView = null;
	/**
	 * Depth of in-page navigation; 1 means the start page, where goBack finishes the activity
	 * instead of calling into the page.
	 */
	private int nowPageIndex = 1;
	private TitleBarView titleBarView;
	private boolean isError = false;
	private String integralexchangeurl = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        AboutActivity.IsNoShowRedIcon = true;
        BaseListActivity.isRunReloadOnce=true;
		webView =(WebView)findViewById(R.id.webView);
		titleBarView = (TitleBarView)findViewById(R.id.titleBar);
		titleBarView.setTitle("积分兑换");
		// For example, with contact id 7 and user id 9 the URL becomes the resource value followed
		// by "?ProductType=1&ContactId=7&UserId=9".
		integralexchangeurl=getResources().getString(R.string.integral_exchange_html)+"?ProductType=1&ContactId="
				+UserLoginInfo.getInstances().getContactId()+
				"&UserId="+UserLoginInfo.getInstances().getUserId();
		initWebView(integralexchangeurl);
		LogUtil.d("123654797",integralexchangeurl);
		IntegralExchangeActivity activity = this;
		titleBarView.setBtnRightFour("我的",view -> {
			Intent intent = new Intent();
			intent.setClass(activity, MyExchangeActivity.class);
			activity.startActivity(intent);
		},"我的");

		// The left title button and the hardware back key both go through goBack, so they keep the
		// same depth count.
		titleBarView.setBtnLeftOnClickListener(view -> activity.goBack());
	}

	/**
	 * Called from onCreate and again from onRestart. Each call reapplies the settings, registers
	 * the bridge, wipes every cookie, loads the URL and installs a new client.
	 */
	@SuppressLint("JavascriptInterface")
	private void initWebView(String url )
	{
		webView.setScrollBarStyle(0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");

		// setMixedContentMode only exists from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			//5.0以上开启混合模式加载
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// All cookies are removed before the load, so the page starts with no earlier cookie
		// state. A failure here is only printed and the load still happens.
		try
		{
			CookieSyncManager.createInstance(baseAct.getApplicationContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		webView.setWebChromeClient(new WebChromeClient()); 
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// A page with a certificate error is cancelled rather than shown.
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				// Each intercepted link counts as one level deeper. Returning the default result
				// lets the WebView load the link itself.
				nowPageIndex++;
	    		return super.shouldOverrideUrlLoading(view, url);  
	        } 
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
				baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
				
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Pairs with the close in onPageFinished, so the progress bar is up only while a
				// page loads.
				baseAct.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				isError = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
	
	@Override
	public void onRestart() {

    	// The flag is cleared before reloading, so one set of the flag gives exactly one reload on
    	// a later restart.
    	if(BaseListActivity.isRunReloadOnce)
    	{
    		BaseListActivity.isRunReloadOnce = false;
    		initWebView(integralexchangeurl);
    	}
       	super.onRestart();
	}
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	       // The back key is always consumed here, and goBack decides between in-page back and
	       // finishing.
	       if (keyCode ==KeyEvent.KEYCODE_BACK) {
	    	   goBack();
	        	return true;
			}
	        return super.onKeyDown(keyCode, event);
	    }
	   
	   private void goBack()
		{
		  // Example: after one link the depth is 2. Back lowers it to 1 and runs the page's
		  // goBack() script. The next back, at 1, finishes the activity.
		  if(nowPageIndex > 1)
		  {
			   nowPageIndex--;
			   webView.loadUrl("javascript:goBack()");
		  }
		  else
		  {
			   finish();
		  }
		}
	   
	   public boolean parseScheme(String url) {
		   return false;
	   }
	   
	   /**
	    * Methods on this bridge are called from the WebView's JavaScript thread, which is why
	    * setTitle moves its view changes onto the UI thread.
	    */
	   public class SysClientJsImpl {
		   	
			public SysClientJsImpl() {
			}
	     

			@JavascriptInterface
			public void showWaitView(){
				baseAct.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
			}

			@JavascriptInterface
			public void closeWaitView(){
				baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
			}

			@JavascriptInterface
			public void showAlert(String info){
				alert(info);
			}

			@JavascriptInterface
			public void showToast(String info){
				AndroidUtil.showToastMessage(baseContext,info,1);
			}

			@JavascriptInterface
			public void closePage()
			{
				finish();
			}			
			
			@JavascriptInterface
			public void addNowPageIndex()
			{
				// This only moves the depth from 1 to 2. Repeated calls cannot push it higher, so
				// back then needs one native step.
				if(nowPageIndex == 1)nowPageIndex++;
			}

			@JavascriptInterface
			public void subNowPageIndex()
			{
				// Keeps the depth from dropping below 1.
				if(nowPageIndex > 1)nowPageIndex--;
			}
			
			@JavascriptInterface
			public void setTitle(final String title)
			{
				runOnUiThread(() -> {
					if(title.equals("积分抽奖")) {//当积分抽奖时不显示按钮
						getOuterActivity().titleBarView.setBtnRightFour(false);
					}else{
						getOuterActivity().titleBarView.setBtnRightFour(true);
					}
					getOuterActivity().titleBarView.setTitle(title);
				});
			}
			
			private IntegralExchangeActivity getOuterActivity()
			{
				return IntegralExchangeActivity.this;
			}
			
		}
	   
}
