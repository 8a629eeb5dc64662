/*
 * Sends three requests, each through requestServer with its own action tag. The version check
 * carries the app id, the version, an auto-check flag and the device id, while the menu and splash
 * requests carry only the version. The splash method is named ActivityGetSplash, but its tag is
 * ACT_GetActivitySplash.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查、菜单活动、启动页活动
 */
public class CheckVersionBusiness extends BaseBusiness {

	public static final String ACT_GetMobileVersion = "CheckVersionBusiness.GetMobileVersion";
	public static final String ACT_GetMenuActivity = "CheckVersionBusiness.GetMenuActivity";
	public static final String ACT_GetActivitySplash = "CheckVersionBusiness.GetActivitySplash";

	public CheckVersionBusiness(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 启动时自动检查新版本，与设置页手动检查发送相同的字段
	 */
	public void GetMobileVersion(String appId, String version) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("APPid", appId);
		json.put("AppVers", version);
		// IsAutoCheck is always true in this method.
		json.put("IsAutoCheck", true);
		// ChannelId is filled with the device id from AndroidUtil, read through the inherited
		// activity field.
		json.put("ChannelId", AndroidUtil.getDeviceId(activity));
		requestServer(json, APPUrl.getTransPath(APPUrl.URL_GetMobileVersion), ACT_GetMobileVersion);
	}

	/**
	 * 获取侧边栏活动入口
	 */
	public void GetMenuActivity(String version) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Version", version);
		requestServer(json, APPUrl.getTransPath(APPUrl.URL_GetMenuActivity), ACT_GetMenuActivity);
	}

	/**
	 * 获取启动页活动图片
	 */
	public void ActivityGetSplash(String version) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Version", version);
		requestServer(json, APPUrl.getTransPath(APPUrl.URL_GetActivitySplash), ACT_GetActivitySplash);
	}
}
