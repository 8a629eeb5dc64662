/*
 * Builds JSON requests about the current contact's points: the point detail, a paged detail list,
 * this month's sign-in days, signing in, and finishing a task. Each method reads the contact id
 * from the UserLoginInfo singleton and puts it in a fresh JSONObject. It then hands the object to
 * requestServer with a server path from APPUrl and the matching public static ACT_ string as the
 * request tag. No method keeps state, so they can be called in any order.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分相关business
 */

public class IntegralBusiness extends BaseBusiness {
    public static String ACT_ContactPoint_queryPointDetail = "ACT_ContactPoint_queryPointDetail";
    public IntegralBusiness(BaseActivity activity) {
        super(activity);
    }


    public void queryPointDetail() throws JSONException{
        JSONObject json = new JSONObject();
        json.put("ContactId",UserLoginInfo.getInstances().getContactId());
        requestServer(json,
                APPUrl.getTransPath(APPUrl.URL_ContactPoint_queryPointDetail),ACT_ContactPoint_queryPointDetail);
    }

    public static String ACT_ContactPoint_queryPointDetailPage = "ACT_ContactPoint_queryPointDetailPage";
    /**
     * type, page and pageSize are sent unchanged and without range checks, e.g.
     * queryPointDetailPage(1, 2, 20) sends DetailType 1, Page 2 and rp 20.
     */
    public void queryPointDetailPage(int type,int page,int pageSize) throws JSONException{
        JSONObject json = new JSONObject();
        json.put("ContactId",UserLoginInfo.getInstances().getContactId());
        json.put("DetailType",type);
        json.put("Page",page);
        json.put("rp",pageSize);
        requestServer(json,
                APPUrl.getTransPath(APPUrl.URL_ContactPoint_queryPointDetailPage),ACT_ContactPoint_queryPointDetailPage);
    }

    public static String ACT_PointCurrentMonthSignDaysList = "ACT_PointCurrentMonthSignDaysList";
    public void queryPointCurrentMonthSignDaysList() throws JSONException{
        JSONObject json = new JSONObject();
        json.put("ContactId",UserLoginInfo.getInstances().getContactId());
        requestServer(json,
                APPUrl.getTransPath(APPUrl.URL_PointCurrentMonthSignDaysList),ACT_PointCurrentMonthSignDaysList);
    }

    public static String ACT_PointSign = "ACT_PointSign";
    public void sign() throws JSONException{
        JSONObject json = new JSONObject();
        json.put("ContactId",UserLoginInfo.getInstances().getContactId());
        requestServer(json,
                APPUrl.getTransPath(APPUrl.URL_PointSign),ACT_PointSign);
    }

    public static String ACT_OverTask = "ACT_OverTask";
    /**
     * Unlike the other methods, this one sends both ContactId and LoginUserId from the same
     * singleton, plus taskOrder exactly as given.
     */
    public void overTask(String taskOrder) throws JSONException{
        JSONObject json = new JSONObject();
        json.put("ContactId",UserLoginInfo.getInstances().getContactId());
        json.put("LoginUserId",UserLoginInfo.getInstances().getUserId());
        json.put("TaskOrder",taskOrder);
        requestServer(json,
                APPUrl.getTransPath(APPUrl.URL_OverTask),ACT_OverTask);
    }
}
