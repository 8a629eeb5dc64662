/*
 * Shared holder passed between a web page's host screen and its JS bridge objects: the host stores
 * its activity, web view, title bar and print helper here, and bridge code reads them back. Three
 * kinds of host are supported, each filling only its own activity and web view slot, and the
 * combined getters pick whichever is set. It also carries per-page strings set by page calls, such
 * as the JS function to run, the back-press listener name and the share callback.
 */
package com.obbedor.wise.seller.h5;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.print.PrintUtil;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5TitleView;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.h5.VueCommonActivity;

import org.xwalk.core.XWalkView;

/**
 * 传递参数
 */

public class CommonBus {

	/**
	 * H5TitleView
	 */
	private H5TitleView mH5tvTitle;
	/**
	 * Each hosting screen sets only its own activity and web view; the getters return null for the
	 * others. getHostActivity and getWebView give whichever of them this bus's host set.
	 */
	private H5WebActivity mActivity;
	private H5OtherWebActivity mOtherActivity;
	private VueCommonActivity commonActivity;
	/**
	 * Android与JS交互 打印接口
	 */
	private PrintUtil mPrintUtil;
	/**
	 * H5回退监听回调
	 */
	private String mBackListenerName = "goback";
	/**
	 * 执行JS方法名
	 */
	private String jsFunctionName;
	/**
	 * Web view slots matching the three hosts; getWebView reads them in this order.
	 */
	private YYWebView mYYWebView;
	private YYOtherWebView mYYOtherWebView;

	private XWalkView commonWebView;

	/**
	 * 分享的回调函数
	 */
	private String shareCallback;

	public String getJsFunctionName() {
		return jsFunctionName;
	}

	public void setJsFunctionName(String jsFunctionName) {
		this.jsFunctionName = jsFunctionName;
	}

	public H5TitleView getH5tvTitle() {
		return mH5tvTitle;
	}

	public void setH5tvTitle(H5TitleView h5tvTitle) {
		mH5tvTitle = h5tvTitle;
	}

	/**
	 * Needs setH5tvTitle to have been called first, since mH5tvTitle is dereferenced with no null
	 * check; GONE also frees the bar's layout space, unlike INVISIBLE.
	 */
	public void hideTitleBar(){
		this.mH5tvTitle.setVisibility(View.GONE);
	}

	public void showTitleBar(){
		this.mH5tvTitle.setVisibility(View.VISIBLE);
	}

	public VueCommonActivity getCommonActivity() {
		return commonActivity;
	}

	public void setCommonActivity(VueCommonActivity commonActivity) {
		this.commonActivity = commonActivity;
	}

	public H5WebActivity getActivity() {
		return mActivity;
	}

	public void setActivity(H5WebActivity activity) {
		mActivity = activity;
	}

	public BaseActivity getHostActivity() {
		// Checks H5WebActivity, then H5OtherWebActivity, then VueCommonActivity, returning the
		// first that is set, or null when none is; bridge code starts activities from this result.
		return mActivity != null ? mActivity : mOtherActivity != null ? mOtherActivity : commonActivity;
	}

	public XWalkView getWebView() {
		// Same precedence for web views: YYWebView, then YYOtherWebView, then the plain XWalkView,
		// or null if none is set.
		return mYYWebView != null ? mYYWebView : mYYOtherWebView != null ? mYYOtherWebView : commonWebView;
	}

	public H5OtherWebActivity getOtherActivity() {
		return mOtherActivity;
	}

	public void setOtherActivity(H5OtherWebActivity mOtherActivity) {
		this.mOtherActivity = mOtherActivity;
	}

	public String getBackListenerName() {
		return mBackListenerName;
	}

	public void setBackListenerName(String backListenerName) {
		mBackListenerName = backListenerName;
	}

	public PrintUtil getPrintUtil() {
		return mPrintUtil;
	}

	public void setPrintUtil(PrintUtil printUtil) {
		mPrintUtil = printUtil;
	}

	public YYWebView getYYWebView() {
		return mYYWebView;
	}
	public void setYYWebView(YYWebView mYYWebView) {
		this.mYYWebView = mYYWebView;
	}

	public YYOtherWebView getYYOtherWebView() {
		return mYYOtherWebView;
	}
	public void setYYOtherWebView(YYOtherWebView mYYOtherWebView) {
		this.mYYOtherWebView = mYYOtherWebView;
	}

	public void setCommonWebView(XWalkView commonWebView){
		this.commonWebView = commonWebView;
	}

	public XWalkView getCommonWebView(){
		return commonWebView;
	}

	public String getShareCallback() {
		return shareCallback;
	}

	public void setShareCallback(String shareCallback) {
		this.shareCallback = shareCallback;
	}
}
