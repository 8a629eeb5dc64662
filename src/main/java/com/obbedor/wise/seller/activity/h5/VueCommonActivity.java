/*
 * Hosts a Crosswalk web view that loads a start page taken from the intent, with the logged-in
 * user's identifiers appended as query parameters. A shared CommonBus links the title bar, the web
 * view, this activity and the SysClientJs bridge so page script can reach native code. Links to
 * other origins open in the external browser. The hardware back key and the title bar's back
 * button do not close the screen; both call a page function whose name comes from the bus.
 */
package com.obbedor.wise.seller.activity.h5;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.h5.CommonBus;
import com.obbedor.wise.seller.h5.JsImplSysClient;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class VueCommonActivity extends BaseActivity implements View.OnClickListener {

	private XWalkView webView = null;
    private String mIndexPath;

    private H5TitleView mH5tvTitle;

    /**
     * Shared with the JS bridge, so the title view, web view and activity must be set on it before
     * the bridge is created.
     */
    private final CommonBus mCommonBus = new CommonBus();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vue_common_web);
		
		init();
	}

	private void init() {
        mH5tvTitle = (H5TitleView) findViewById(R.id.h5tv_title);
        mCommonBus.setH5tvTitle(mH5tvTitle);

		webView = (XWalkView) findViewById(R.id.xwalk);
        mCommonBus.setCommonWebView(webView);
        mCommonBus.setCommonActivity(this);
        mH5tvTitle.setOnClickBackListener(() -> goBack());

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 makes the view take the remaining space in its LinearLayout parent despite the
		// WRAP_CONTENT width.
		param.weight = 1;
        webView.setLayoutParams(param);
        XWalkSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); // 关键点
        settings.setLoadWithOverviewMode(false);//false不缩放,true缩放到屏幕大小显示
        settings.setSupportZoom(true);//支持缩放  //false去除缩放,使用启动页面不显示缩放按钮
        
        settings.setLoadsImagesAutomatically(true);//这个属性很重要,配置自动加载图片资源
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Crosswalk remote debugging follows the debug flag.
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, AndroidUtil.isDebug());

        webView.setResourceClient(new XWalkResourceClient(webView) {
        	@Override
        	public void onReceivedSslError(XWalkView view,
        			ValueCallback<Boolean> callback, SslError error) {
        		super.onReceivedSslError(view, callback, error);
        	}
        	
			@Override
			public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
				// 起始页站点以外的链接用浏览器打开，拿不到 SysClientJs 和地址里的用户信息
				if (!AndroidUtil.isSameOrigin(mIndexPath, url)) {
					AndroidUtil.openInBrowser(VueCommonActivity.this, url);
					return true;
				}
				// For a same-origin navigation, network images are blocked and the cache is
				// bypassed until onLoadFinished restores both.
				view.getSettings().setBlockNetworkImage(true);
				view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				return false;
			}
        	
        	@Override
        	public void onLoadFinished(XWalkView view, String url) {
        		super.onLoadFinished(view, url);

        		// Undoes the image block and cache bypass set when the navigation started, so the
        		// next load starts from the same state.
        		view.getSettings().setBlockNetworkImage(false);
        		view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        		
        		LogUtil.d(BusiUtil.Log_Tag,"当前访问的URL："+url);
        	}
        	
        	
        });

        JsImplSysClient client = new JsImplSysClient(mCommonBus);
        webView.addJavascriptInterface(client, "SysClientJs");

        mIndexPath = getIntent().getStringExtra("MainUrl");
        if(!mIndexPath.startsWith("http"))
        	mIndexPath = "https://" + mIndexPath;
        webView.setUIClient(new XWalkUIClient(webView) {

			@Override
        	public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        		// Shows the message natively, then confirms so the page's alert call returns;
        		// returning true marks it handled.
        		alert(message);
        		result.confirm();

				return true;
        	}

			@Override
			public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
			}
        });
        
        if (!LogUtil.isReal()) { // 调试模式
        	// setWebContentsDebuggingEnabled exists only from API 19 (KitKat).
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        		WebView.setWebContentsDebuggingEnabled(true);
        }
        
        // Version is always 1 (Math.round(1.0F)). ProductVersion is 51 when the product type is
        // 51; otherwise it is type plus one, e.g. 3 gives 4.
        mIndexPath += "?ContactId=" + UserLoginInfo.getInstances().getContactId() + "&SOBId=" + UserLoginInfo.getInstances().getSobId() + 
        				"&UserId=" + UserLoginInfo.getInstances().getUserId() + "&Version=" + Math.round(1.0F) + "&IsNativeApp=true&ProductVersion=" +
        				(51 == BusiUtil.getProductType() ? 51 : BusiUtil.getProductType() + 1);
        
		webView.loadUrl(mIndexPath);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed here so the page, not the activity, decides what going back means.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
        	goBack();
            return true;
        }
    	return super.onKeyDown(keyCode, event);
    }
	
    private void goBack() {
    	LogUtil.d("H5WebActivity", "执行了js返回方法：" + getBackListenerName());
    	// With a listener name of onBack this loads "javascript:onBack()".
    	webView.loadUrl(String.format("javascript:%s()",getBackListenerName()));
	}
    
    public String getBackListenerName() {
        return mCommonBus.getBackListenerName();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button behaves the same as the hardware back key.
		case R.id.btnLeft:
			goBack();
			break;
		}
	}
}
