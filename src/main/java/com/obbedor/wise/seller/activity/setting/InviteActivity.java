/*
 * Shows a web page whose title and start URL come from a JSON string saved in shared preferences
 * under "ActivitySlideMenuData", and lets the page's script call back into the activity through an
 * object registered as "seller". JavascriptInterface methods run on a WebView background thread,
 * so each one posts a numbered message to timeHandler with a 200 ms delay, and the handler does
 * the UI work on the main thread. The share popup appears over a gray backdrop that fades in.
 * Dismissing fades the backdrop out and hides both after the fade ends. currentPageUrl follows
 * each page start, and getLoginInfo gives login data only while that URL shares an origin with the
 * start URL.
 */
package com.obbedor.wise.seller.activity.setting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.InvitePopupWindow;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
	ImageView grayBg = null;
	InvitePopupWindow invitePopupWindow = null;
	String webloadUrl = "";
	private WebView webView = null;
	private String shareContent = "";
	private String shareUrl = "";
	/**
	 * Volatile because onPageStarted writes it on the UI thread while getLoginInfo reads it on the
	 * JavaScript bridge thread.
	 */
	private volatile String currentPageUrl = "";
	Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Message codes: 1 hides backdrop and popup, 2 shows the popup, 3 closes the activity,
			// 4 steps back in web history.
			if (msg.what == 1) {
				grayBg.setVisibility(View.GONE);
				invitePopupWindow.dismiss();
			} else if (msg.what == 2) {
				webViewInvateOnClickListener();

			} else if (msg.what == 3) {
				finish();
			} else if( msg.what == 4){
				webView.goBack();
			}
		}
	};

	/**
	 * Passed to the popup so its own button dismisses with the same fade as a backdrop tap.
	 */
	View.OnClickListener finishBtnListener = v -> {
        InviteActivity.this.setPopupDismiss();

    };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.invite);
		this.initDate();
	}

	private void initDate() {
		try {
			// If the stored value is not valid JSON, the JSONException below is caught and the
			// activity closes before anything is loaded.
			String invite = BusiUtil.getSharedPreferencesValue(this, "ActivitySlideMenuData");
			JSONObject array = new JSONObject(invite);
			((TitleBarView) findViewById(R.id.titleBar)).setTitle(BusiUtil.getValue(array, "ActivityTitle"));
			grayBg = (ImageView) findViewById(R.id.gray_bg);
			grayBg.setOnClickListener(this);

			webloadUrl = BusiUtil.getValue(array, "ActivityUrl");
			webView = (WebView) findViewById(R.id.invite_webview);

			WebSettings webSettings = webView.getSettings();

			webSettings.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new JavaScriptInterface(),"seller");//添加js监听 这样html就能调用客户端
			webSettings.setDomStorageEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			// Seeded before the first load so getLoginInfo has a URL to check even before
			// onPageStarted has fired.
			currentPageUrl = webloadUrl;
			webView.loadUrl(webloadUrl);
			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Cancelling means a page with a certificate error is not loaded.
					handler.cancel();
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					currentPageUrl = url;
				}

				//当有新的连接请求时，使用本WebView来显示，并返回true,如果返回false 使用系统浏览器或者第三方浏览器
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
		}

	}

	private boolean isActivityOrigin(String url) {
		return AndroidUtil.isSameOrigin(webloadUrl, url);
	}

	private void webViewInvateOnClickListener() {
		// Built once on first show and reused for every later show.
		if (invitePopupWindow == null) {
			invitePopupWindow = new InvitePopupWindow(InviteActivity.this,
					finishBtnListener);
		}
		// Share info is replaced only when a title was supplied, so the no-argument show keeps
		// whatever was set before.
		if(StringUtil.isStringNotEmpty(shareContent)){
			invitePopupWindow.setShareInfo(shareContent,shareUrl);
		}

		invitePopupWindow.showAtLocation((View) findViewById(R.id.main_framelayout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -10, -10);
		grayBg.setVisibility(View.VISIBLE);
		setGrayBgAlphaAnimation(true);
	}

	/**
	 * The 200 ms fade matches the delay in setPopupDismiss, so the popup is hidden just as the
	 * backdrop becomes fully transparent.
	 */
	private void setGrayBgAlphaAnimation(boolean isIn) {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation animationCoin;
		if (isIn)
			animationCoin = new AlphaAnimation(0.0f, 1.0f);
		else
			animationCoin = new AlphaAnimation(1.0f, 0.0f);
		animationCoin.setDuration(200);
		animationSet.addAnimation(animationCoin);
		grayBg.startAnimation(animationSet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gray_bg:
			if (invitePopupWindow != null && invitePopupWindow.isShowing()) {
				setPopupDismiss();
			}
			break;
		}

	}

	private void setPopupDismiss() {
		setGrayBgAlphaAnimation(false);
		// Message 1 waits 200 ms so the fade-out can finish before the backdrop goes GONE and the
		// popup is dismissed.
		timeHandler.sendEmptyMessageDelayed(1, 200);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the popup is open, Back only closes the popup and leaves the web history
			// alone.
			if(invitePopupWindow !=null && invitePopupWindow.isShowing()){
				setPopupDismiss();
			}else{
				// Back steps through web history until there is no history left or the URL exactly
				// equals the start URL, then closes. The key is always consumed.
				if (webView.canGoBack() && !webloadUrl.equals(webView.getUrl())) {
					webView.goBack();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each public method is callable from page script as seller.<name>. None touches views
	 * directly; each only posts to timeHandler.
	 */
	class JavaScriptInterface{
		@JavascriptInterface
		public void  callByJsForShowDialog( String shareTitle,String shareUrl){
			// Stored here and read on the UI thread when message 2 shows the popup.
			InviteActivity.this.shareContent=shareTitle;
			InviteActivity.this.shareUrl= shareUrl;
			timeHandler.sendEmptyMessageDelayed(2, 200);
		}



		@JavascriptInterface
		public void  callByJsForShowDialog(){
			timeHandler.sendEmptyMessageDelayed(2, 200);
		}

		@JavascriptInterface
		public void  callByJsForfinishActivity(){
			timeHandler.sendEmptyMessageDelayed(3, 200);
		}

		@JavascriptInterface
		public void goBack(){
			timeHandler.sendEmptyMessageDelayed(4, 200);
		}
		@JavascriptInterface
		public String  getLoginInfo(){
			// Only a page on the same origin as the start URL gets the data; any other page gets
			// an empty JSON object.
			if (!isActivityOrigin(currentPageUrl)) {
				return "{}";
			}
			JSONObject info = UserLoginInfo.getInstances().getLoginData();
			// UserPerm is stripped from the returned object before it is serialized for the page.
			info.remove("UserPerm");
			return info.toString();
		}

	}

}
