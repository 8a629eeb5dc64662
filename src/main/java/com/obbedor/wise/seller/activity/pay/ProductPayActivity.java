/*
 * Hosts a web purchase and upgrade page in a WebView and connects it to native Alipay and WeChat
 * Pay. init builds the page URL from intent extras and login data, and initWebView loads it and
 * exposes SysClientJsImpl to the page as SysClientJs. The page calls selectPayType, which stores
 * the order fields and opens PayTypeSelectActivity; that result comes back through
 * onActivityResult into pay. pay posts the order to JoyinWiseApplication.order_url on a worker
 * thread, then on the UI thread either passes the signed data to the Alipay PayTask, whose result
 * reaches mHandler, or builds a WeChat PayReq. The static isFreeUpdate, nowUpdateVersion and
 * isShow, plus BaseActivity.payStatus, are shared between page calls and callbacks.
 */
package com.obbedor.wise.seller.activity.pay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.alipay.sdk.app.PayTask;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.ShareBean;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.HelpCenterModuleIdConstant;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.activity.marketing.MarketingMainActivity;
import com.obbedor.wise.seller.business.AliPaySignBusiness;
import com.obbedor.wise.seller.business.WinxinPaySignBusiness;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPayActivity extends BaseActivity
{
	/**
	 * Message.what tag that performPay uses to route the Alipay result to mHandler; any other
	 * value falls to the default branch and is ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private AliPaySignBusiness aliSign ;
	private WinxinPaySignBusiness weixinSign ;
	/**
	 * These order fields are filled only by selectPayType and read by pay, so they stay null until
	 * the page has called selectPayType.
	 */
	private String userName;
	private String proYears;
	private String proSum;
	private String order_No;
	private String cuId;
	private String userNum;
	private String endTime;
	private String orderType; // 1产品订购，2增值服务
	private String payRemark; // 增值服务标题
	private IWXAPI api;
	/**
	 * Static, so it outlives this instance; onCreate and onResume both reload it from the intent,
	 * so an instance opened without IsFreeUpdate resets it to false.
	 */
	public static boolean isFreeUpdate = false; //进入免费升级
	/**
	 * Receives messages from the JoyinWiseSensorEventListener created in onCreate and opens help
	 * only for SHAKE_WHAT, and only while BaseActivity.IsOpenHelpPage is false.
	 */
	Handler sharkHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			super.handleMessage(m);
			if (m.what == JoyinWiseSensorEventListener.SHAKE_WHAT && ! BaseActivity.IsOpenHelpPage) {
				sharkAction();
			}
		}
	};
	
	/**
	 * Written by the page through setUpdateVersion; pay uses it to choose the 连锁版 label during a
	 * free upgrade, and goToDownload uses it to choose the download link.
	 */
	public static int nowUpdateVersion = 1;//1 专业版，2 连锁版
	/**
	 * Blocks a second pay request while one is running; it is set before the worker thread starts
	 * and cleared in that thread's finally block.
	 */
	private boolean isSubmiting = false;

	private WebView webView = null;
	private boolean isNeedReload = true; // 控制是否立即刷新页面的标志
	/**
	 * Holds the WeChat sign response for gowxPay; it is assigned on the UI thread just before
	 * gowxPay runs.
	 */
	private JSONObject json = null;
	private String CoupnId = "";
	private TitleBarView titleBar = null;
	private String title = "";
	public static boolean isShow = false; //功能介绍标志

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so BaseActivity's setup already sees it as false.
		mustLogin = false;
		super.onCreate(savedInstanceState);

		// sensorEventListener and sensorManager come from BaseActivity; this listener posts to
		// sharkHandler, is registered in onResume and is unregistered in onStop.
		sensorEventListener = new JoyinWiseSensorEventListener(sharkHandler); //创建震动监听类
		LogUtil.d("UmengPushMessageHandler","进入推送Web页面");
		String messageId = getIntent().getStringExtra("MessageId");
		boolean isMarketingPuth = getIntent().getBooleanExtra("IsMarketingPush", false);
		// Opened from a marketing push: reports that MessageId was opened before the layout is
		// set. The base URL depends on whether http_server_ip contains the production host, and
		// the request is sent with no callbacks.
		if(isMarketingPuth) {
			//来自营销推送消息
			String baseUrl = this.getResources().getString(R.string.http_server_ip).indexOf("shop-server.example") > -1 ? "https://push.shop-server.example/WPM/" : "http://push.test-server.example/WPM/";
			String url = baseUrl + "push/updateOpenPageStatus.htm";
			url = url + "?detailId="+messageId;
			AsyncRequestUtil.getInstance().request(null, null, new JSONObject(), url); //提交消息打开请求
		}

		setContentView(R.layout.product_pay);
		// These extras must be read before init, because init builds the URL from isFreeUpdate,
		// CoupnId, isShow and title.
		isFreeUpdate  = getIntent().getBooleanExtra("IsFreeUpdate",false);
		if(getIntent().hasExtra("CouponId")){
			CoupnId = getIntent().getStringExtra("CouponId");
		}
		isShow = getIntent().getBooleanExtra("IsShow", false);

		if (getIntent().hasExtra("Title"))
			title = getIntent().getStringExtra("Title");
		init();
		weixinSign = new WinxinPaySignBusiness(this);
		aliSign = new AliPaySignBusiness(this);
		// Remote WebView debugging is on only when LogUtil.isReal() is false.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(!LogUtil.isReal());
		}
	}
	
	/**
	 * Chooses the page URL and loads it. If a Url extra is given with IsPay true, the extra is
	 * appended to pay_url together with the user parameters; with Url but no IsPay, the extra is
	 * loaded exactly as given.
	 */
	public void init(){
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		if (StringUtil.isStringNotEmpty(title))
			titleBar.setTitle(title);

		titleBar.setBtnLeftOnClickListener(view -> ProductPayActivity.this.goBack());

		// The single WeChat API instance that gowxPay later sends through.
		api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
		api.registerApp(getString(R.string.wx_app_id));
		
		webView = (WebView) findViewById(R.id.webView);
				
		String url;
		if(getIntent().hasExtra("Url")){
			url = getIntent().getStringExtra("Url");
			// ProductVersion passes product type 51 through unchanged and sends any other type
			// plus one; for example, type 1 is sent as ProductVersion=2.
			if(getIntent().hasExtra("IsPay") && getIntent().getBooleanExtra("IsPay", false))
				url = getString(R.string.pay_url) + url +
						"&UserId="+ UserLoginInfo.getInstances().getUserId()+
						"&ClientSystem=Android"+
						"&CouponId="+CoupnId+
						"&ContactId="+UserLoginInfo.getInstances().getContactId() +
						"&GetSource=3"+
						"&AppId=" + BusiUtil.getAppId() +
						"&ProductVersion=" + (51 == BusiUtil.getProductType() ? BusiUtil.getProductType() : BusiUtil.getProductType() + 1);
		}else{
			// Without a Url extra the base is chosen in this order: product type 51 uses
			// mobile4orderPlus, a free upgrade uses product_update_url, and anything else uses
			// buy_product_html.
			String _url = getString(R.string.buy_product_html);
			if (BusiUtil.getProductType() == 51)
				_url = getString(R.string.pay_url) + "/pay/mobile4orderPlus.htm?AppId=" + BusiUtil.getAppId();
			else if(isFreeUpdate) {
				_url = getString(R.string.product_update_url);
				// The timestamp makes every URL different; together with LOAD_NO_CACHE, the page
				// is always fetched again.
				_url = _url + "?SOBId="+UserLoginInfo.getInstances().getSobId()+"&timer=" +System.currentTimeMillis(); //添加随机数
				_url += login_flag ? "&IsDemo=1" : "";
			}else
				_url += "?timer=" +System.currentTimeMillis(); //添加随机数

			if(isShow) { //是否功能介绍页面
				// This replaces whatever base was chosen above, including the free-upgrade URL, so
				// isShow takes priority over IsFreeUpdate.
				_url = getString(R.string.domain) +
						"FunctionalIntroduceMobileController/AllIntroducePage.htm?contactid="+UserLoginInfo.getInstances().getContactId()+
						"&sobid="+UserLoginInfo.getInstances().getSobId();
			}
			// These parameters begin with & and rely on the base already having a query string;
			// every base chosen above ends with one.
			_url += "&UserId="+ UserLoginInfo.getInstances().getUserId()+
					"&ClientSystem=Android"+
					"&CouponId="+CoupnId+
					"&ContactId="+UserLoginInfo.getInstances().getContactId() +
					"&GetSource=3"+
					"&AppId=" + BusiUtil.getAppId();
			// An explicit UpdateToProductVersion extra overrides the version derived from the
			// product type.
			if(getIntent().hasExtra("UpdateToProductVersion"))
				_url += "&ProductVersion=" + getIntent().getStringExtra("UpdateToProductVersion");
			else {
				_url += "&ProductVersion=" + (51 == BusiUtil.getProductType() ? BusiUtil.getProductType() : BusiUtil.getProductType() + 1);
			}
			url = _url;
		}
		LogUtil.d("请求Url",url);
		initWebView(url);
	}

	/**
	 * Handles both the title-bar back button and the hardware back key. ClickBackClosePage closes
	 * the page at once. A URL containing success4mobile clears the cached login and logs out.
	 * Otherwise it steps back through WebView history and finishes once history is empty. If the
	 * WebView has no URL yet, nothing happens.
	 */
	private void goBack() {
		LogUtil.d(BusiUtil.Log_Tag,"Url="+webView.getUrl());
		if(getIntent().getBooleanExtra("ClickBackClosePage",false)){
			//返回时关闭页面
			if(webView != null)
				webView.destroy();
			finish();
			return;
		}

		if(webView != null && webView.getUrl() != null){
			if(webView.getUrl().indexOf("success4mobile") > -1){
				//支付成功页返回时清除本地登录数据并重新登录
				SharedPreferences userInfoSetting = baseAct.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);
				String cecheName = UserLoginInfo.getInstances().getUserLoginName();
				// Putting null for a key in SharedPreferences removes the stored entry under this
				// user's login name.
				userInfoSetting.edit().putString(cecheName, null).apply();
				JoyinWiseApplication.setHasLoalUserData(false);
				logout(false);
				return;
			}
			if (webView.canGoBack()) {
				webView.goBack();
			}else {
				if (webView != null)
					webView.destroy();
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so the default handler never closes the activity; goBack
		// decides what happens.
		if ((keyCode == KeyEvent.KEYCODE_BACK )) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the PayTypeSelectActivity launch from selectPayType. Its resultCode
		// carries the chosen pay type, which pay compares with the PAY_TYPE constants.
		if(requestCode == 0)
			pay(resultCode);
	}
	
	@SuppressLint("NewApi")
	private void initWebView(String url) {
		//设置WebView属性
	 	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);//启用html5 的本地存储功能
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); //默认缩放系数
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Lets pages loaded over HTTPS still pull some HTTP resources on Lollipop and later.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Page script reaches the native bridge as SysClientJs; only methods marked
		// @JavascriptInterface can be called.
		webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");
		
		//清除WebView的Cookie
		try
		{
			// Cookies are cleared before every load so the page starts without a previous session;
			// any failure is only logged.
			CookieSyncManager.createInstance(baseAct.getApplicationContext());   
		    CookieManager cookieManager = CookieManager.getInstance();   
		    cookieManager.removeAllCookie();   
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
				// Any SSL error cancels the load, so a page with a certificate problem does not
				// render.
				handler.cancel();
			}
			
			@Override
		    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				LogUtil.d("立即购买Url",url);
				// Non-http schemes are consumed without loading. Below API 26, http(s) links are
				// loaded by hand into the same view; from API 26 on, returning false lets the
				// WebView load them itself.
				if (! url.startsWith("http"))
					return true;
				if (Build.VERSION.SDK_INT < 26) {
					view.loadUrl(url);
					return true;
				}
		        return false;
		    }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// The page's own title is shown only when no Title extra was given.
				if (StringUtil.isStringEmpty(ProductPayActivity.this.title))
					titleBar.setTitle(view.getTitle());
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}
	
	/**
	 * Builds the product label, then the order subject and body, and requests a signed order; a
	 * payType matching neither constant does nothing. Outside a free upgrade, type 1 with QPB open
	 * gives 食品连锁版. During a free upgrade, nowUpdateVersion 2 gives the same label, and any other
	 * value keeps 专业版, prefixed with 食品 when QPB is open.
	 */
	private  void pay(int payType){	
		String productType = UserLoginInfo.getInstances().getIsOpenQPB() ? "食品" : "";
		productType += "专业版";
		if (!isFreeUpdate) {
			if (2 == BusiUtil.getProductType())
				productType = "免费版";
			else if (1 == BusiUtil.getProductType())
				productType = (UserLoginInfo.getInstances().getIsOpenQPB() ? "食品" : "") + "连锁版";
			else if (51 == BusiUtil.getProductType())
				productType = "订货佳" + (UserLoginInfo.getInstances().getIsOpenQPB() ? "食品版" : "");
		} else {
			if(2 == nowUpdateVersion)
				productType = (UserLoginInfo.getInstances().getIsOpenQPB() ? "食品" : "") + "连锁版";
		}
		if(PayTypeSelectActivity.PAY_TYPE_ALIPAY==payType){ //支付宝支付
			 if(!isSubmiting){
				 isSubmiting = true;
				// Example: productType 专业版, userNum 5 and proYears 2 give the subject
				// [智慧商贸专业版]5用户*2年. The type 51 form replaces this, and orderType 2 overrides both.
				String subject = "[智慧商贸"+productType+"]" + userNum + "用户*" + proYears +"年";
				String body = userName + " 用户" + userNum + "用户*" + proYears + "年  产品使用缴费";
				if (51 == BusiUtil.getProductType()) {
					subject = "[" + productType + "]" + proYears + "年";
					body = proYears + "年  产品使用缴费";
				}
				if ("2".equals(orderType)) { //增值服务
					subject = "[" + productType + "]" + payRemark;
					body = payRemark + " 增值服务缴费";
				}
				final String paySubject = subject;
				final String payBody = body;
				
				 // The blocking post runs off the UI thread; the parsed response is acted on back
				 // on the UI thread.
				 new Thread(() -> {
					try {
						JSONObject json = new JSONObject();
						json.put("clientUserId", cuId);
						json.put("outTradeNo",order_No); //商户网站唯一订单号
						json.put("subject",paySubject); //商品名称
						json.put("body",payBody);
						json.put("totalFee",proSum);
						json.put("TransId","aliPaySignLogic");
						String postURL = JoyinWiseApplication.order_url;
						
						String result = post(postURL,json.toString());
						final JSONObject jsonObj = new JSONObject(result);

						runOnUiThread(() -> {
							try {
								// A STATUS other than 1 shows nothing. Only a response with no
								// STATUS shows its MSG.
								if(jsonObj.has("STATUS")){
									if("1".equals(jsonObj.getString("STATUS")))
									{
										String signData = jsonObj.getString("signData");
										String rsa_Public = jsonObj.getString("sign");
										performPay(signData, rsa_Public);
									}
								}else{ //系统异常
									alert(jsonObj.getString("MSG"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						});

					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						// Cleared on every outcome, including network and parse errors, so the
						// user can tap again after a failure.
						isSubmiting = false;
					}
				}).start();
			 }
		}else if(PayTypeSelectActivity.PAY_TYPE_WEIXIN==payType){ //微信支付
			if(!isSubmiting){
				isSubmiting = true;
				String subject = "[智慧商贸"+productType+"]" + userNum + "用户*" + proYears +"年";
				String body = userName + " 用户" + userNum + "用户*" + proYears + "年  产品使用缴费";
				if (51 == BusiUtil.getProductType()) {
					subject = "[" + productType + "]" + proYears + "年";
					body = proYears + "年  产品使用缴费";
				}
				if ("2".equals(orderType)) { //增值服务
					subject = "[" + productType + "]" + payRemark;
					body = payRemark + " 增值服务缴费";
				}
				final String paySubject = subject;
				final String payBody = body;
				
				 new Thread(() -> {
					try {
						JSONObject json = new JSONObject();
						json.put("clientUserId", cuId);
						json.put("outTradeNo",order_No); //商户网站唯一订单号
						json.put("subject",paySubject); //商品名称
						json.put("body",payBody);
						json.put("totalFee",proSum);
						json.put("TransId","wxPaySignLogic");
						// Unlike the Alipay request, the WeChat request also sends appType.
						json.put("appType",getString(R.string.app_type));
						String postURL = JoyinWiseApplication.order_url;
						
						String result = post(postURL,json.toString());
						final JSONObject jsonObj = new JSONObject(result);
						runOnUiThread(() -> {
							try {
								if(jsonObj.has("STATUS")){
									if("1".equals(jsonObj.getString("STATUS")))
									{
										ProductPayActivity.this.json = jsonObj;
										gowxPay();
									}
								}else{ //系统异常
									alert(jsonObj.getString("MSG"));
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						});

					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						isSubmiting = false;
					}
				}).start();
			}	
		}

	}
	
	/**
	 * Copies the signed fields of the stored response into a PayReq and sends it to the WeChat
	 * app. A missing key throws JSONException, which the calling lambda only logs. The payment
	 * result is not handled in this class.
	 */
	private void gowxPay() throws JSONException {
		PayReq req = new PayReq();
		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.packageValue = json.getString("package");
		req.sign = json.getString("sign");
		req.extData = "app data";
		api.sendReq(req);
	}
	
	/**
	 * Builds the Alipay order string by appending the URL-encoded sign and the sign_type clause to
	 * the server's signData. For example, signData a=1 gives a=1&sign="…"&sign_type="RSA". payV2
	 * blocks, so it runs on its own thread, and its result map goes to mHandler as SDK_PAY_FLAG.
	 * Only an encoding failure reaches the catch and shows remote_call_failed.
	 */
	private void performPay(String signData, String sign) {
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
			String orderInfo = signData + "&sign=\"" + sign + "\"&" + getSignType();
			final String orderInfos = orderInfo;
			Runnable payRunnable = () -> {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(baseAct);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfos, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (Exception e) {
			Toast.makeText(ProductPayActivity.this,R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends json as the body of a synchronous OkHttp POST with FormCanEditSpinner.JSON as its
	 * media type and returns the raw response text. It must run off the UI thread; network
	 * failures surface as IOException.
	 */
	String post(String postURL, String json) throws IOException {
		OkHttpClient client = new OkHttpClient();
		RequestBody body = RequestBody.create(FormCanEditSpinner.JSON, json);
		Request request = new Request.Builder().url(postURL).post(body).build();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try
			{
				Map<String,Object> responsedata = (Map<String,Object>) msg.obj;
				
                switch (msg.what) {
                case SDK_PAY_FLAG:
                	String resultInfo = "";
                	try{
						// A missing key throws here, and the inner catch shows the failure alert,
						// with an empty memo if memo was never read.
						String resultStatus = responsedata.get("resultStatus").toString();
						resultInfo = responsedata.get("memo").toString();

	                	LogUtil.d("ProductPay","DD:"+responsedata.toString());
						if (resultStatus.equals("9000")) {
							if (isFreeUpdate) {
								String updateVersion = "专业版";
								if (2 == nowUpdateVersion)
									updateVersion = "连锁版";
								confirm("您的账号已成功升级为" + updateVersion + "，请下载" + updateVersion + "软件登录使用。（温馨提示：如果您电脑客户端也在使用，同样要下载" + updateVersion + "才能登录使用哦！）",
										"下载安装", "知道了",
										(dialog, which) -> goToDownload(dialog, which),
										(dialog, which) -> exitApp(dialog, which));
							} else {
								payStatus = 1;
							}
						} else {
							// resultStatus 非“9000”视为支付失败
							alert("支付失败。"+resultInfo);
						}
					}catch(Exception ex){
						ex.printStackTrace();
						alert("支付失败。"+resultInfo);
					}
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		private void goToDownload(DialogInterface dialog, int which) {
			// nowUpdateVersion 1 picks the second link and any other value picks the first;
			// exitSystem runs right after the browser is launched.
			String url = "http://download.shop-server.example/als";
			if (1 == nowUpdateVersion)
				url = "http://download.shop-server.example/a";
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			exitSystem();
		}

		private void exitApp(DialogInterface dialog, int which) {
			exitSystem();
		}

	};
	
	/**
	 * The fixed sign_type clause that performPay appends to the order string.
	 */
	public String getSignType() {
		String getSignType = "sign_type=\"RSA\"";
		return getSignType;
	}
	
	/**
	 * Page script calls these methods on a WebView background thread, not on the UI thread.
	 */
	public class SysClientJsImpl
	{
		@JavascriptInterface
		public void shareImageToWeComment(String jsonObj){
			LogUtil.d("JsImplSysClient","分享到朋友圈参数："+jsonObj);
			// On API 23 and later, if storage permission is missing, the method requests it and
			// returns without sharing; no permission result is handled here, so the page has to
			// call again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
					return;
				}
			ShareBean shareBean = ShareBean.objectFromData(jsonObj);
			ShareUtil.shareImageToWeChartMFriend("", "", shareBean.getImgUrl());
		}
		
		@JavascriptInterface
		public void shareImageToWeChartFriend(String jsonObj){
			LogUtil.d("JsImplSysClient","分享到微信好友参数："+jsonObj);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
					return;
				}
			ShareBean shareBean = ShareBean.objectFromData(jsonObj);
			ShareUtil.shareImageToWeChartFriend("", "", shareBean.getImgUrl());
		}
		
		@JavascriptInterface
		public String getContactInfo(){
			// If a put fails, the JSON built so far is still returned, possibly without some keys.
			JSONObject json = new JSONObject();
			try {
				json.put("ContactId", UserLoginInfo.getInstances().getContactId());
				json.put("UserNum", UserLoginInfo.getInstances().getAllowEmpCount());
				json.put("ProductType", BusiUtil.getProductType());
				json.put("ChannelName", AndroidUtil.getChannelName(baseAct));
				json.put("ClientSystem", "android");
				json.put("UserId", UserLoginInfo.getInstances().getUserId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}

		@JavascriptInterface
		public void selectPayType(String JsonData) {
			try {
				//显示参数，并与用户进行交互获取支付方式
				isNeedReload = false;
				LogUtil.d("ProductPayActivity","请求参数："+JsonData);
				JSONObject jsonObj = new JSONObject(JsonData);
				userName = jsonObj.getString("userName");
				proYears = jsonObj.getString("proYears");
				proSum = jsonObj.getString("proSum");
				userNum = jsonObj.getString("userNum");
				order_No = jsonObj.getString("order_No");
				endTime = jsonObj.getString("endtime");
				if (jsonObj.has("payRemark")) {
					payRemark = jsonObj.getString("payRemark");
				}
				if (jsonObj.has("orderType")) {
					orderType = jsonObj.getString("orderType");
				}

				cuId = UserLoginInfo.getInstances().getUserId();
				//跳转到支付方式选择界面
				Intent intent = new Intent();
				intent.setClass(baseContext , PayTypeSelectActivity.class );
				startActivityForResult(intent, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void showWaitView() {
			baseAct.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
		}
		
		@JavascriptInterface
		public void closeWaitView() {
			baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
		}
		
		@JavascriptInterface
		public void showAlert(final String msessage) {
			alert(msessage);
		}
		
		@JavascriptInterface
		public void showToast(String msessage) {
			AndroidUtil.showToastMessage(baseContext, msessage, Toast.LENGTH_LONG);
		}

		//分享内容 成功反馈函数
		@JavascriptInterface
		public void sendShareSuccessMsg(String userIds){
			JSONObject json  = new JSONObject();
			try {
				json.put("SendUserId",userIds);
				AsyncRequestUtil.getInstance().request(
						response -> {},
						response -> {},
						json, APPUrl.URL_Recommend_SendShareSuccessMsg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		//返回到主页面
		@JavascriptInterface
		public void goHome() {
			finish();
		}

		//客户点击的是哪个升级按钮
		@JavascriptInterface
		public void setUpdateVersion(int _nowUpdateVersion){
			// Static, so the choice persists for later instances and for mHandler's download
			// dialog.
			nowUpdateVersion = _nowUpdateVersion;
		}

		@JavascriptInterface
		public void clearPayStatus() {
			// Resets the shared status so that getPayStatus reports 0 until the next Alipay
			// success sets it to 1.
			payStatus = 0;
		}

		@JavascriptInterface
		public void goLogin() {
			// Same sequence as going back from the success page: remove the cached login entry,
			// mark local data missing, then log out.
			SharedPreferences userInfoSetting = baseAct.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);
			String cecheName = UserLoginInfo.getInstances().getUserLoginName();
			userInfoSetting.edit().putString(cecheName, null).apply();
			JoyinWiseApplication.setHasLoalUserData(false);
			logout(false);
		}

		@JavascriptInterface
		public String getInOnline() {
			return "1";//在线客服进入标志
		}

		@JavascriptInterface
		public void addNowPageIndex() {
		}

		@JavascriptInterface
		public void clearNowPageIndex() {
		}

		@JavascriptInterface
		public int getPayStatus() {
			return BaseActivity.payStatus;
		}

		@JavascriptInterface
		public void shareToWeChat(String title,String desc,String img_url,String page_url){
			titleBar.shareMarketingToWeChat(title,desc,page_url,img_url);
		}

		@JavascriptInterface
		public void shareToWeChatMoments(String title,String desc,String img_url,String page_url){
			titleBar.shareMarketingToWeXinMoments(title,desc,page_url,img_url);
		}

		@JavascriptInterface
		public void insertGrowingIOLog(String string){
		}

		@JavascriptInterface
		public void callPhone(String phoneNum) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent myIntentDial = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phoneNum));
			myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntentDial);
		}

		/**
		 * 跳到营销宝
		 */
		@JavascriptInterface
		public void toMarketingPage() {
			Intent intent = new Intent();
			intent.setClass(baseContext, MarketingMainActivity.class);
			startActivity(intent);
		}

		/**
		 * 跳转到免费升级
		 */
		@JavascriptInterface
		public void toUpdateFree() {
			// Opens a new instance in free-upgrade mode. Because IsShow is also set, init loads
			// the introduction page instead of product_update_url.
			Intent intent = new Intent();
			intent.setClass(baseContext, ProductPayActivity.class);
			intent.putExtra("IsFreeUpdate",true);
			intent.putExtra("IsShow", true);
			startActivity(intent);
		}

		@JavascriptInterface
		public void toOnlineAsk() {
			Intent intent = new Intent();
			intent.setData(Uri.parse(UserLoginInfo.getInstances().getOnlineServiceUrl()));
			intent.setAction(Intent.ACTION_VIEW);
			baseAct.startActivity(intent);
		}

		/**
		 * 获取注册时间
		 */
		@JavascriptInterface
		public String getRegisterDate() {
			return UserLoginInfo.getInstances().getRegisterTime();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on resume because the static flag may have been changed by another instance,
		// such as one opened through toUpdateFree.
		isFreeUpdate  = getIntent().getBooleanExtra("IsFreeUpdate",false);
		if(sensorManager != null){// 注册监听器
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			// 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(sensorManager != null){// 注销监听器
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	@Override
	public void onPause() {
		isNeedReload = true;
		super.onPause();
	}
	
	
	/**
	 * Opens help for the Main_ConfirmPay module; if that id is empty, it returns without starting
	 * anything.
	 */
	public void sharkAction(){		
		Intent intent = new Intent();
		intent.setClass(baseContext , HelpPageActivity.class );
		if(StringUtil.isStringEmpty(HelpCenterModuleIdConstant.Main_ConfirmPay))
			return;
		intent.putExtra("ModuleId", HelpCenterModuleIdConstant.Main_ConfirmPay);
		startActivity(intent);
	}
	
}
