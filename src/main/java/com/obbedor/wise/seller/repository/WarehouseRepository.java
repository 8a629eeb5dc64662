/*
 * Builds JSON request bodies for warehouse lookups, a stock-by-product lookup, a warehouse lock
 * change and a warehouse permission check, then hands each body, its endpoint constant from APPUrl
 * and the caller's SuccessCallBack to the shared AsyncRequestUtil instance. Every method is static
 * and keeps no state. User and branch values come either from the arguments or from the
 * UserLoginInfo singleton at call time. Four of the seven methods post to the same warehouse
 * drop-down endpoint and differ only in which filter fields they send. Each method returns void,
 * so any response has to come back through the callback it forwards.
 */
package com.obbedor.wise.seller.repository;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.common.net.SuccessCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseRepository {
    /**
     * 查询仓库下拉框
     */
    public static void queryWarehouseDropDownList(SuccessCallBack successCallBack) {
        JSONObject json = new JSONObject();
        try {
            // Branch and user both come from the logged-in session here, so this variant always
            // lists for the current user's own branch.
            json.put("BranchId", UserLoginInfo.getInstances().getBranchId());
            json.put("UserId", UserLoginInfo.getInstances().getUserId());
            json.put("Page", 1);
            // Page 1 with rp set to Integer.MAX_VALUE (the largest int) asks for everything in one
            // request; the same pair recurs in the other fixed-page methods of this class.
            json.put("rp", Integer.MAX_VALUE);
            json.put("NeedFilterBranch", "1");
        } catch (JSONException e) {
            // A failed put is only printed, and the request below still goes out with whatever
            // fields were added before the failure.
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(successCallBack, json,
                APPUrl.URL_WareHouse_QueryWareHouseDropDownList);
    }

    /**
     *查询仓库下拉框(盘点使用)
     */
    public static void queryWarehouseDropDownListForCheckStock(SuccessCallBack successCallBack,
                                                               String NotInventoryDateFrom,
                                                               String NotInventoryDateTo,
                                                               String branchId) {

        JSONObject json = new JSONObject();
        try {
            // Unlike the plain drop-down query, the branch comes from the caller, while the user
            // is still the logged-in one.
            json.put("BranchId", branchId);
            json.put("UserId", UserLoginInfo.getInstances().getUserId());
            json.put("Page", 1);
            json.put("rp", Integer.MAX_VALUE);
            json.put("NeedFilterBranch", "1");
            // The two date strings are forwarded as given; a null date leaves that key out, since
            // JSONObject.put with a null value removes the key.
            json.put("NotInventoryDateFrom", NotInventoryDateFrom);
            json.put("NotInventoryDateTo", NotInventoryDateTo);
            json.put("IsNotInventoryProduct", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(successCallBack, json,
                APPUrl.URL_WareHouse_QueryWareHouseDropDownList);
    }

    /**
     * 获取仓库信息
     */
    public static void queryWareHouseDropDownList(SuccessCallBack successCallBack,
                                                  String BranchId,
                                                  int page,
                                                  int rp,
                                                  String UserId,
                                                  String showStopWarehouse,
                                                  String needFilterBranch) {

        JSONObject json = new JSONObject();
        try {
            // Every filter, including page and rp, comes from the arguments, so the caller
            // controls paging in this variant.
            json.put("BranchId", BranchId);
            json.put("UserId", UserId);
            json.put("Page", page);
            json.put("rp", rp);
            json.put("NeedFilterBranch", needFilterBranch);
            // showStopWarehouse must be non-null because equals is called on it; the key is sent
            // only when the value is exactly "1", so "0" or "" leave it out of the body.
            if(showStopWarehouse.equals("1"))
                json.put("showStopWarehouse",showStopWarehouse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(successCallBack, json,
                APPUrl.URL_WareHouse_QueryWareHouseDropDownList);
    }

    /**
     * 获取仓库信息(库存查询使用)
     */
    public static void queryWareHouseDropDownListForStock(SuccessCallBack successCallBack,
                                                          int page,
                                                          int rp,
                                                          String ProductId,
                                                          String ProductType) {

        JSONObject json = new JSONObject();
        try {

            // No BranchId is sent and the target is the stock-by-product endpoint, so this variant
            // differs from the drop-down queries in both body and URL.
            json.put("UserId", UserLoginInfo.getInstances().getUserId());
            json.put("Page", page);
            json.put("rp", rp);
            json.put("ProductType", ProductType);
            json.put("ProductId", ProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(successCallBack, json,
                APPUrl.URL_GetStockByProductID);
    }


    /**
     * 仓库锁仓、解锁
     */
    public static void updateWarehouseLockState(SuccessCallBack successCallBack,
                                                String WarehouseId,
                                                String WarehouseName,
                                                boolean isLock) {
        // The single warehouse becomes the only element of WarehouseArray, e.g.
        // {"WarehouseArray":[{"WarehouseId":..,"WarehouseName":..,"IsLocked":"1"}]} when isLock is
        // true.
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("WarehouseId", WarehouseId);
            json.put("WarehouseName", WarehouseName);
            json.put("IsLocked", isLock ? "1" : "0");
            jsonArray.put(json);
            JSONObject params = new JSONObject();
            params.put("WarehouseArray", jsonArray);
            // The request is sent inside the try, so if building the body throws, nothing is sent;
            // the two methods below behave the same way.
            AsyncRequestUtil.getInstance().request(successCallBack, params,
                    APPUrl.URL_WareHouse_UpdateWarehouseLockState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有权限访问仓库
     */
    public static void isUserHasWarehousePerm(SuccessCallBack successCallBack,
                                              JSONArray WarehouseIds) {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", UserLoginInfo.getInstances().getUserId());
            // The caller's JSONArray goes into the body as given, and the endpoint constant
            // belongs to the sale-order group.
            json.put("WarehouseIds", WarehouseIds);
            AsyncRequestUtil.getInstance().request(successCallBack, json,
                    APPUrl.URL_SaleOrder_isUserHasWarehousePerm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same fields as queryWarehouseDropDownList, except that the branch comes from the
     * argument and the request is skipped if building the body fails.
     */
    public static void queryAllWarehouses(SuccessCallBack successCallBack,String BranchId){
        JSONObject json = new JSONObject();
        try {
            json.put("NeedFilterBranch", "1");
            json.put("BranchId", BranchId);
            json.put("UserId", UserLoginInfo.getInstances().getUserId());
            json.put("Page", 1);
            json.put("rp", Integer.MAX_VALUE);

            AsyncRequestUtil.getInstance().request(successCallBack, json,
                    APPUrl.URL_WareHouse_QueryWareHouseDropDownList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
