/*
 * Static request builders for purchase data: each one puts its arguments into a new JSONObject and
 * hands it, with the caller's SuccessCallBack and an APPUrl endpoint, to the AsyncRequestUtil
 * singleton. Results reach the caller only through that callback. A JSONException from put is
 * printed, and the request is still sent with whatever keys were already set.
 */
package com.obbedor.wise.seller.repository;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.common.net.SuccessCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyRepository {

    /**
     * Looks up a purchase by its number; the number is sent as BuyNo.
     */
    public static void queryBuyIdByBuyNo(SuccessCallBack callBack,String queryNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BuyNo", queryNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(callBack, jsonObject, APPUrl.URL_SaleAndStorage_Buy_QueryBuyIdByBuyNo);

    }

    /**
     * FlagReturn is passed through unchanged from the caller, alongside BuyId.
     */
    public static void queryBuyById(SuccessCallBack callBack,String queryId,String flagReturn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BuyId", queryId);
            jsonObject.put("FlagReturn", flagReturn);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AsyncRequestUtil.getInstance().request(callBack, jsonObject, APPUrl.URL_SaleAndStorage_Buy_QueryBuyById);

    }

    /**
     * CSName carries csName and SaleType carries bussinessType; BranchId falls back to the
     * logged-in user's branch when StringUtil reports queryBranchId as empty, so callers may pass
     * nothing to mean their own branch.
     */
    public static void queryProductNearPriceAndUnitBySupplier(SuccessCallBack callBack, int queryType, int queryPosition,String pId,String csName,int bussinessType,String queryBranchId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", queryType);
            jsonObject.put("Position", queryPosition);
            jsonObject.put("ProductId", pId);
            jsonObject.put("CSName", csName);
            jsonObject.put("SaleType", bussinessType);
            jsonObject.put("BranchId", StringUtil.isStringEmpty(queryBranchId) ? UserLoginInfo.getInstances().getBranchId() : queryBranchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequestUtil.getInstance().request(callBack, jsonObject, APPUrl.URL_getBuyNearUnitBySupplier);
    }

}
