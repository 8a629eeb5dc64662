/*
 * Fetches the latest notices for the logged-in account. The request carries only the contact and
 * user ids from the UserLoginInfo singleton, so it must run after login has filled that state. The
 * reply comes back under ACT_QueryTopNews.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知公告请求。
 */
public class TenementBusiness extends BaseBusiness {

    public static final String ACT_QueryTopNews = "TenementBusiness.ACT_QueryTopNews";

    public TenementBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 查询最新的通知公告，返回 Data[]{Title, StrPubDate, IsNew, NewsId}
     */
    public void queryTopNews() throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
        reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
        requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_QueryTopNews), ACT_QueryTopNews);
    }
}
