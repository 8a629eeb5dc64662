/*
 * Fetches home-page sales figures for the logged-in user. All four request fields come from the
 * UserLoginInfo singleton. The server shapes its reply by IsAdmin, so one action name carries two
 * different Data layouts.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页报表数据
 */
public class ReportBusiness extends BaseBusiness {

    public static final String ACT_QuerySaleDataForHome = "ACT_QuerySaleDataForHome";

    public ReportBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 首页销售数据。管理员首页（OrderMainActivity）读 Data 为近 7 天的数组
     * [{Date, OfflineSaleAmt, OnlineSaleAmt}, ...，最后一天另有 TodaySaleProfit、TodaySaleAmt、TodaySaleItem]；
     * 非管理员首页（OrderCustomMainActivity）读 Data 为当日对象
     * {NoAuditClientCount, NoExcuOrderCount, OnlineSaleAmt, OnlineSaleItem, OfflineSaleAmt, OfflineSaleItem}。
     * 服务器按 IsAdmin 区分两种回复。
     */
    public void querySaleDataForHome() {
        // Unlike the other request methods, this one catches JSON errors and prints them, so
        // callers need no try block. If a put fails, no request is sent.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserId", UserLoginInfo.getInstances().getUserId());
            obj.put("BranchId", UserLoginInfo.getInstances().getBranchId());
            obj.put("IsAdmin", UserLoginInfo.getInstances().getIsAdmin());
            obj.put("IsSysBranch", UserLoginInfo.getInstances().getIsSysBranch());
            // requestServer is inside the try, so it runs only after all four puts succeed.
            requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QuerySaleDataForHome), ACT_QuerySaleDataForHome);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
