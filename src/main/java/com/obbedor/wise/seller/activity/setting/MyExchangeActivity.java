/*
 * Shows the signed-in user's exchange records as a web page inside a WebView and keeps the native
 * title bar in step with it. onCreate builds the page URL from a string resource plus the contact
 * and user ids, loads it through initWebView, and wires the search button to reload with a
 * URL-encoded SearchKeyWord. The page calls back through SysClientJsImpl, exposed as SysClientJs,
 * for contact data, titles, wait dialogs, toasts and native screens. The WebView client shows a
 * progress bar at each page start and closes it at each finish. nowPageIndex is shared by the
 * client, the bridge and goBack, and it decides whether back steps the page back or closes the
 * activity.
 */
package com.obbedor.wise.seller.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.about.AboutActivity;
import com.obbedor.wise.seller.activity.marketing.MarketingMainActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExchangeActivity extends BaseActivity {

	private TitleBarView titleBarView;
	private WebView webView=null;
	private String search_key="";
	/**
	 * Page depth in the WebView, with 1 being the list page; link navigation and the script raise
	 * it, while goBack and the script lower it.
	 */
	private int nowPageIndex=1;
	private boolean isError=false;
	/**
	 * Base URL without SearchKeyWord; each search reload appends the keyword to it.
	 */
	private String mygifturl="";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_exchange);

		// Sets the same two static flags as MyDiscount, every time this screen is created.
		AboutActivity.IsNoShowRedIcon=true;
		BaseListActivity.isRunReloadOnce=true;

		webView = (WebView)findViewById(R.id.webView);
		titleBarView = (TitleBarView)findViewById(R.id.titleBar);
		titleBarView.setTitle("我的兑换");
		// ProductType is fixed to "1"; for example, resource R, contact c and user u give
		// R?ProductType=1&ContactId=c&UserId=u.
		mygifturl=getResources().getString(R.string.my_exchange_html)+"?ProductType="+"1"+"&ContactId="+
				UserLoginInfo.getInstances().getContactId()+"&UserId="+UserLoginInfo.getInstances().getUserId();
		initWebView(mygifturl+"&SearchKeyWord="+search_key);
		titleBarView.setBtnRightFirst(R.drawable.title_search_btn,v -> {
            // The first tap only shows the search field; a tap while it is showing reads its text,
            // encodes it and reloads.
            if(titleBarView.getSearchIsShow()){//点击确定搜索触发
                search_key=titleBarView.getSearchValue();

				try {
					StringBuffer sbuf=new StringBuffer();
					sbuf.append(search_key);
					// Converting to UTF-8 bytes and decoding with the platform charset leaves the
					// text unchanged on Android, whose default charset is UTF-8. URLEncoder then
					// makes it fit for the query, so "a b&c" becomes "a+b%26c". search_key keeps
					// the encoded form, but each search reads fresh text from the title bar, so
					// the text is never encoded twice.
					search_key=new String(sbuf.toString().getBytes("UTF-8"));
					search_key = URLEncoder.encode(search_key,"UTF-8");
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}

				// If encoding threw, whatever search_key holds at that point is used as is.
				webView.loadUrl(mygifturl+"&SearchKeyWord="+search_key);
				LogUtil.d("12345679796845",mygifturl+"&SearchKeyWord="+search_key);


            }else{
                titleBarView.showSearchCondition(true, "搜索兑换物品名称");
            }

        },"搜索兑换物品名称");
		titleBarView.setBtnLeftOnClickListener(v -> goBack());

	}

	@SuppressLint("JavascriptInterface")
	private void initWebView(String url){
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");

		// The mixed-content setting exists only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		try{
			// clear cookies
			CookieSyncManager.createInstance(baseAct.getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}catch(Exception e){
			e.printStackTrace();
		}

		webView.setWebChromeClient(new WebChromeClient());

		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link the page follows counts as one level deeper, so back steps inside the
				// page instead of closing.
				nowPageIndex++;
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				//加载完页面后，取消加载中
				baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				//开始加载页面时，展示加载中
				baseAct.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Records a failed load; nothing here resets it afterwards.
				isError=true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}});
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	public boolean parseScheme(String url){
		return false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is always routed through goBack; other keys keep default handling.
        switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return true;
		default:
			return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * Above level 1, the page's goBack() script runs and the count drops. On reaching 1, only the
     * title and search button are restored, because this screen has no more menu. At level 1 the
     * activity finishes. For example, depth 3 needs two backs to reach the list and a third to
     * close.
     */
    private void goBack(){
    	if(nowPageIndex>1){
	    	nowPageIndex--;
			webView.loadUrl("javascript:goBack()");
			if(nowPageIndex==1){
				titleBarView.setTitle("我的兑换");
				titleBarView.setBtnRightFirst(true);
			}
    	}else{
			finish();

    	}
    }

	public class SysClientJsImpl {
		@JavascriptInterface
		public String getContactInfo(){
			// Returns contact id, allowed employee count, product type, channel, "android" and
			// user id as JSON; on a put failure, the fields added so far are returned.
			JSONObject jObj = new JSONObject();
			try {
				jObj.put("ContactId",UserLoginInfo.getInstances().getContactId());
				jObj.put("UserNum",UserLoginInfo.getInstances().getAllowEmpCount());
				jObj.put("ProductType", BusiUtil.getProductType());
				jObj.put("ChannelName", AndroidUtil.getChannelName(baseAct));
				jObj.put("ClientSystem", "android");
				jObj.put("UserId", UserLoginInfo.getInstances().getUserId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jObj.toString();
		}

		@JavascriptInterface
		public void showAlert(String msg){
			alert(msg);
		}

		@JavascriptInterface
		public void setTitle(String title){
			final String finalTitle = title;
			// Posted to the UI thread because title bar views must be changed there.
			runOnUiThread(() -> {
                // The exact titles "兑换详情" and "填写配送信息" hide the search button; every other title
                // shows it.
                if(finalTitle.equals("兑换详情")||finalTitle.equals("填写配送信息")){
                    outerActivity().titleBarView.setBtnRightFirst(false);
                }else{
                    outerActivity().titleBarView.setBtnRightFirst(true);
                }
                outerActivity().titleBarView.setTitle(finalTitle);
            });
		}

		@JavascriptInterface
		public void closeWaitView(){
			baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
		}

		@JavascriptInterface
		public void showToast(String message){
			AndroidUtil.showToastMessage(baseContext, message, Toast.LENGTH_LONG);
		}

		@JavascriptInterface
		public void addNowPageIndex(){
			// Logs the depth before changing it; only moves it from 1 to 2.
			LogUtil.d("nowPageIndex++",nowPageIndex+"");
			if(nowPageIndex==1){
				nowPageIndex++;
			}
		}

		@JavascriptInterface
		public void showWaitView(){
			baseAct.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
		}

		@JavascriptInterface
		public void subNowPageIndex(){
			// Logs the depth, then lowers it but never below 1, so goBack can still reach its
			// finishing branch.
			LogUtil.d("nowPageIndex--",nowPageIndex+"");
			if(nowPageIndex>1){
				nowPageIndex--;
			}
		}
		@JavascriptInterface
		public void toMarketingPage(){
			Intent intent = new Intent();
			intent.setClass(baseContext, MarketingMainActivity.class);
			startActivity(intent);
		}
		@JavascriptInterface
		public void goNativePageByAction(String intentStr){
			try{
				JSONObject intentObj = new JSONObject(intentStr);
				JSONArray intentDataArray = null;

				if(intentObj.has("IntentDataList"))
					intentDataArray = intentObj.getJSONArray("IntentDataList");

				String ActionName = intentObj.getString("ActionName");
				Intent intent = new Intent();
				if(intentDataArray!=null)
				{
					int length = intentDataArray.length();
					for(int i=0;i<length;i++)
					{
						JSONObject intentData = intentDataArray.getJSONObject(i);

						String dataType = "1";//1：字符串 2：布尔类型 3：整型 4：浮点型

						if(intentData.has("DataType"))
							dataType = intentData.getString("DataType");

						String dataKey = intentData.getString("DataKey");
						if("2".equals(dataType)){
							intent.putExtra(dataKey, intentData.getBoolean("DataValue"));
						}else if("3".equals(dataType)){
							intent.putExtra(dataKey, intentData.getInt("DataValue"));
						}else if("4".equals(dataType)){
							intent.putExtra(dataKey, intentData.getDouble("DataValue"));
						} else {
							intent.putExtra(dataKey, intentData.getString("DataValue"));
						}
					}
				}
				intent.setAction(ActionName);
				// Restricting the package means only this app's own activities can answer the
				// action.
				intent.setPackage(baseAct.getPackageName());
				baseAct.startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		public void toPayPage(){

			Intent intent = new Intent();
			intent.setClass(baseContext, ProductPayActivity.class);
			startActivity(intent);

		}

		@JavascriptInterface
		public void closePage(){
			finish();
		}

		/**
		 * Returns the enclosing activity so setTitle's lambda can reach its title bar.
		 */
		private MyExchangeActivity outerActivity() {
            return MyExchangeActivity.this;
        }
	}
}
