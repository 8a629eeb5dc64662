/*
 * Records that a push message was viewed. The request carries the message id plus the contact and
 * user ids read from the UserLoginInfo singleton, so login must have filled that state before this
 * is called.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息相关请求，发往独立的服务地址（R.string.feed_back_url），由 TransId 区分业务
 */
public class PushBusiness extends BaseBusiness {

    public static final String ACT_UpdatePushLookTimes = "PushBusiness.ACT_UpdatePushLookTimes";

    public PushBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 记录推送消息被查看一次
     */
    public void updatePushLookTimes(String url, String messageId) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("MessageId", messageId);
        reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
        reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
        // The target service chooses its logic by TransId, not by path, and the url comes from the
        // caller instead of being built through APPUrl.
        reqJson.put("TransId", "updatePushLookTimesLogic");
        requestServer(reqJson, url, ACT_UpdatePushLookTimes);
    }
}
