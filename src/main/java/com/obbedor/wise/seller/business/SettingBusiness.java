/*
 * Sends settings-screen requests: password change, logo upload, activity list, home advert and the
 * online-order switch. Each method builds a small JSON body and passes it to requestServer with an
 * APPUrl path and its own action name. Callers pass user and contact ids explicitly instead of the
 * methods reading them from login state.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置相关请求：修改密码、上传Logo、活动列表、首页广告、是否显示线上订单。
 */
public class SettingBusiness extends BaseBusiness {

    /**
     * The action values do not follow one pattern: some carry a dotted prefix and some are bare.
     * Handlers must therefore compare against these constants rather than against a naming scheme.
     */
    public static final String ACT_UpdatePassword = "User.UpdatePassword";

    public static final String ACT_UploadContactLogo = "SystemConfig.UploadContactLogo";

    public static final String ACT_GetActivityList = "SystemConfig.GetActivityList";

    public static final String ACT_Home_Ad = "ACT_Home_Ad";

    public static final String ACT_CheckShowOnlineOrder = "ACT_CheckShowOnlineOrder";

    public SettingBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 修改登录密码
     */
    public void ModPassword(String userId, String oldPassword, String newPassword) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("UserId", userId);
        reqJson.put("OldPassword", oldPassword);
        reqJson.put("NewPassword", newPassword);
        requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_UserUpdatePassword), ACT_UpdatePassword);
    }

    /**
     * 上传公司Logo（Base64），返回的 Message 为新Logo地址
     */
    public void UpdateLogo(String contactId, String logo) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("ContactId", contactId);
        // The logo travels as a single string field, so a large image makes one large request
        // body.
        reqJson.put("Logo", logo);
        requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_UpdateLogo), ACT_UploadContactLogo);
    }

    /**
     * 获取活动列表，返回 Data.Data[]{ActivityId...}
     */
    public void getActivityListData(String appVersion) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("AppVersion", appVersion);
        reqJson.put("ProductType", BusiUtil.getProductType());
        // Page and rp are fixed at 1 and 10, so only the first page is ever requested.
        reqJson.put("Page", 1);
        reqJson.put("rp", 10);
        requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_GetActivityList), ACT_GetActivityList);
    }

    /**
     * 获取首页（侧边栏）广告，返回 Data{ActivityMobileHomeImage, ActivityMobileHomeUrl, ActivityId, ActivityTitle}
     */
    public void getHomeAd(String appVersion) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("AppVersion", appVersion);
        reqJson.put("ProductType", BusiUtil.getProductType());
        requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Home_Ad), ACT_Home_Ad);
    }

    /**
     * 查询是否显示线上订单，返回 Data.ShowOnlineOrder（1 显示）
     */
    public void checkShowOnlineOrder() {
        // The body is empty, so no method argument can affect the reply.
        requestServer(new JSONObject(), APPUrl.getTransPath(APPUrl.URL_CheckShowOnlineOrder), ACT_CheckShowOnlineOrder);
    }
}
