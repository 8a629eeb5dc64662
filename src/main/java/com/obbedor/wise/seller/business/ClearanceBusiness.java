/*
 * Builds two write-off requests: a filtered, paged search of receivable, payable and prepaid
 * documents, and a detail lookup by WriteOffId. Each method only copies its arguments into a
 * JSONObject under fixed keys and hands it to requestServer with its own action tag. Nothing is
 * validated here.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核销相关请求
 */
public class ClearanceBusiness extends BaseBusiness {

    public static final String ACT_Clearance_QueryReceivePayList = "ClearanceBusiness.QueryReceivePayList";
    public static final String ACT_Clearance_QueryClearanceDetail = "ClearanceBusiness.QueryClearanceDetail";

    public ClearanceBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 查询可核销的应收/应付/预收/预付单据。type "1" 应收，"2" 应付，"3" 预收，其余预付。
     * 回复 Data.IsExist、Data.List
     */
    public void queryReceivePayList(String searchKey, String branchId, String type, String clientName,
                                    String supplierName, String busiStartDate, String busiEndDate,
                                    String createStartDate, String createEndDate, String busiUserId,
                                    String createUserId, boolean isOnlyShowOverdue, int page, int rp,
                                    String woDate) throws JSONException {
        // Because JSONObject.put with a null value removes the key, any null filter is left out of
        // the request instead of being sent.
        JSONObject obj = new JSONObject();
        obj.put("SearchKey", searchKey);
        obj.put("BranchId", branchId);
        obj.put("Type", type);
        obj.put("ClientName", clientName);
        obj.put("SupplierName", supplierName);
        obj.put("BusiStartDate", busiStartDate);
        obj.put("BusiEndDate", busiEndDate);
        obj.put("CreateStartDate", createStartDate);
        obj.put("CreateEndDate", createEndDate);
        obj.put("BusiUserId", busiUserId);
        obj.put("CreateUserId", createUserId);
        // This flag is sent as a JSON boolean, unlike the string arguments.
        obj.put("IsOnlyShowOverdue", isOnlyShowOverdue);
        obj.put("Page", page);
        obj.put("rp", rp);
        obj.put("WODate", woDate);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_Clearance_QueryReceivePayList), ACT_Clearance_QueryReceivePayList);
    }

    /**
     * 核销单详情，回复 Data.WriteOff
     */
    public void queryClearanceDetail(String writeOffId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("WriteOffId", writeOffId);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_Clearance_QueryClearanceDetail), ACT_Clearance_QueryClearanceDetail);
    }
}
