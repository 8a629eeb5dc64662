/*
 * Queries the separate payment service for the mobile-pay expiry, the feedback reply count and a
 * bill's online payment state. Every call takes the service url from the caller and sets a TransId
 * that selects the server logic. Each call also stamps the request with ids read from the
 * UserLoginInfo singleton, so login must have filled that state first.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.BusiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动支付相关请求。请求发往独立的支付服务地址（R.string.sale_pay_url / feed_back_url），
 * 由 TransId 区分业务。
 */
public class SalePayBusiness extends BaseBusiness {

    public static final String ACT_GetPayEndDate = "SalePayBusiness.ACT_GetPayEndDate";

    public static final String ACT_QueryFeedBackCount = "SalePayBusiness.ACT_QueryFeedBackCount";

    public static final String ACT_QueryBillStateByBillId = "SalePayBusiness.ACT_QueryBillStateByBillId";

    public SalePayBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 查询移动支付到期时间，返回 Data.PayEndDate、Data.PayEndState（2 即将到期，3 已到期）
     */
    public void getPayEndDate(String url) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
        reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());
        // ProductVersion comes from BusiUtil.getProductType, the same source SettingBusiness uses
        // for ProductType.
        reqJson.put("ProductVersion", BusiUtil.getProductType());
        reqJson.put("TransId", "getPayEndDateLogic");
        requestServer(reqJson, url, ACT_GetPayEndDate);
    }

    /**
     * 查询意见反馈的回复数量，返回 Data.Count
     */
    public void queryFeedBackCount(String url) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
        // This request identifies the caller by UserId, whereas the other two requests send SOBId.
        reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
        reqJson.put("TransId", "queryFeedBackCountLogic");
        requestServer(reqJson, url, ACT_QueryFeedBackCount);
    }

    /**
     * 按单据id查询在线支付状态，返回 Data.OrderStatus（-1 未支付），支付后还有 TradeNo、TradeTime
     */
    public void queryBillStateByBillId(String url, String billId) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
        reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());
        // The server reads the key spelled BussinessId, so the spelling must stay. billId is the
        // document whose payment state is wanted.
        reqJson.put("BussinessId", billId);
        reqJson.put("TransId", "queryOrderStateByBussinessIdLogic");
        requestServer(reqJson, url, ACT_QueryBillStateByBillId);
    }
}
