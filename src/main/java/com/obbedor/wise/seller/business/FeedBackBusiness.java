/*
 * Sends one feedback submission to the feedback address held in
 * JoyinWiseApplication.submit_feed_back_url, not to an APPUrl transaction path. The caller's
 * fields are joined by ContactId and UserId taken from the login singleton.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.wise.seller.JoyinWiseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求反馈：提交到反馈服务地址（R.string.submit_feed_back_url），与反馈数量（feed_back_url）同属反馈服务。
 */
public class FeedBackBusiness extends BaseBusiness {

    /** BaseBusiness 对此动作做 1.5 秒内的重复提交过滤 */
    public static final String ACT_SubmitFeedback = "FeedBack.submit";

    public FeedBackBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 提交需求反馈，返回 IsSuccess
     * @param content 反馈内容
     * @param moduleId 功能模块
     * @param contactLink 联系方式（手机号或邮箱）
     * @param contactCode 企业编号
     * @param imgUrls 图片地址
     * @param contactName 反馈人
     */
    public void submitFeedback(String content, String moduleId, String contactLink,
                               String contactCode, String imgUrls, String contactName) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("Content", content);
        reqJson.put("ModuleId", moduleId);
        reqJson.put("ContactLink", contactLink);
        reqJson.put("ContactCode", contactCode);
        // imgUrls is one string passed through as given; joining several addresses is left to the
        // caller.
        reqJson.put("ImgUrls", imgUrls);
        reqJson.put("ContactName", contactName);
        // These two values come from the current login, not from the arguments.
        reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
        reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
        // Unlike the APPUrl-based requests, this one carries its transaction name in the body as
        // TransId.
        reqJson.put("TransId", "submitFeedBackLogic");
        requestServer(reqJson, JoyinWiseApplication.submit_feed_back_url, ACT_SubmitFeedback);
    }
}
