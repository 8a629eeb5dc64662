/*
 * Static request builders for sale-side price, stock, order and visibility queries, all sent
 * through the AsyncRequestUtil singleton to APPUrl endpoints. Most pass the caller's
 * SuccessCallBack straight through. Two reshape the response before it reaches the caller: the
 * contact price query goes through convertClientRankPrices, and the single-product stock query
 * unwraps the first Data entry and registers a no-op error handler. Login-derived values such as
 * branch, user and client-rank settings are read from UserLoginInfo at call time.
 */
package com.obbedor.wise.seller.repository;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.common.net.SuccessCallBack;
import com.obbedor.wise.seller.activity.goods.select.bean.PriceBean;
import com.obbedor.wise.seller.activity.goods.select.bean.ProductBean;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleRepository {

    public static void queryProductNearPriceAndUnitByClient(SuccessCallBack callBack,int pt,int queryPosition,String pId,String unitId,int bussinessType,String queryBranchId,boolean isQueryPTUnit) {
    	JSONObject paramsObject = new JSONObject();
    	// pt is normalized before sending: 4 becomes 3, and 2 is sent as 1. For example, pt 4
    	// sends Type 3, pt 2 sends 1, and pt 1 or 3 are sent unchanged.
    	if(pt == 4){
    		pt = 3;
    	}
        try {
            paramsObject.put("Type", pt == 2?1:pt);
            paramsObject.put("Position", queryPosition);
            paramsObject.put("ProductId", pId);
            // The unitId argument is sent under CSName.
            paramsObject.put("CSName", unitId);
            paramsObject.put("SaleType", bussinessType);
            paramsObject.put("BranchId", queryBranchId);
            // The PT-unit flag becomes the string "1" or "0", while the two client-rank values
            // below go as JSON booleans.
            paramsObject.put("OnlySpecial", isQueryPTUnit?"1":"0");
            paramsObject.put("HasClientPricePerm", BusiUtil.getBasePerm(BusiUtil.Perm_ClientRankPrice));
            paramsObject.put("IsOpenClientRankPrice", UserLoginInfo.getInstances().isOpenClientRankPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequestUtil.getInstance().request(callBack, paramsObject, APPUrl.URL_queryProductNearPriceAndUnitByClient);
    }

    public static void queryProductPriceWithContact(SuccessCallBack callBack,int pt, String pId, String unitId, String contactName) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("Type", pt);
            paramsObject.put("ProductUnit", unitId);
            paramsObject.put("ProductId", pId);
            paramsObject.put("CSName", contactName);
            paramsObject.put("BranchId", UserLoginInfo.getInstances().getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The caller's callback is wrapped, so it only ever sees the filtered and retyped price
        // list.
        AsyncRequestUtil.getInstance().request(o->{
            convertClientRankPrices(callBack,o);
        }, paramsObject, APPUrl.URL_queryProductNearPrice);

    }

    /**
     * Rebuilds Data in place: entries whose Price is empty per BusiUtil.getValue are dropped, and
     * entries with Type 99 get their Type replaced by the PriceBean CLIENT_PRICE value for
     * ClientRank 1, 2 or 3; any other rank keeps 99. For example, [{Price:""}, {Type:99,
     * ClientRank:2, Price:"5"}] becomes one entry typed CLIENT_PRICE_2.
     */
    private static void convertClientRankPrices(SuccessCallBack callBack, JSONObject jsonObject) throws JSONException {
        JSONArray originArray = jsonObject.getJSONArray("Data");
        JSONArray targetArray = new JSONArray();
        for (int i = 0; i < originArray.length(); i++) {
            JSONObject originItem = originArray.getJSONObject(i);
            if(StringUtil.isStringNotEmpty(BusiUtil.getValue(originItem,"Price"))) {
                if(originItem.getInt("Type") == 99){
                    if(originItem.getInt("ClientRank") == 1){
                        originItem.put("Type",PriceBean.PriceType.CLIENT_PRICE_1.getValue());
                    }else if(originItem.getInt("ClientRank") == 2){
                        originItem.put("Type",PriceBean.PriceType.CLIENT_PRICE_2.getValue());
                    }else if(originItem.getInt("ClientRank") == 3){
                        originItem.put("Type",PriceBean.PriceType.CLIENT_PRICE_3.getValue());
                    }
                }

                targetArray.put(originItem);
            }
        }

        jsonObject.put("Data",targetArray);

        callBack.onSuccess(jsonObject);
    }

    /**
     * Queries one product in one warehouse as a one-element ProductInfo array. The callback gets
     * only Data[0]; an empty Data array makes getJSONObject(0) throw, and errors go to
     * ignoreError, which does nothing, so the callback is not called on failure.
     */
    public static void queryProductStock(SuccessCallBack callBack,String whId,String pId){
        JSONObject paramsObject = new JSONObject();
        JSONArray productStocks = new JSONArray();
        JSONObject queryItem = new JSONObject();
        try {
            queryItem.put("WarehouseId", whId);
            queryItem.put("ProductId", pId);
            productStocks.put(queryItem);
            paramsObject.put("ProductInfo", productStocks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(o -> returnFirstData(callBack, o), o -> ignoreError(o), paramsObject, APPUrl.URL_queryProductListStock);
    }

    private static void ignoreError(JSONObject jsonObject) throws JSONException {
    }

    private static void returnFirstData(SuccessCallBack callBack,JSONObject jsonObject) throws JSONException {
        callBack.onSuccess(jsonObject.getJSONArray("Data").getJSONObject(0));
    }

    /**
     * Builds one ProductInfo entry per id, all with the same warehouse; an empty set sends an
     * empty array, and the full response goes to the callback.
     */
    public static void queryProductStock(SuccessCallBack callBack,String whId,Set<String> pIds) {
        JSONObject paramsObject = new JSONObject();
        JSONArray codes = new JSONArray();
        try {

            for (String pId : pIds) {
                JSONObject code = new JSONObject();
                code.put("WarehouseId",whId);
                code.put("ProductId",pId);
                codes.put(code);
            }
            paramsObject.put("ProductInfo",codes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequestUtil.getInstance().request(callBack,paramsObject,APPUrl.URL_queryProductListStock);
    }

    /**
     * FlagReturn is always "1", Print is sent empty, and the caller's flag for removing stopped
     * products is sent as an int.
     */
    public static void querySaleDetail(SuccessCallBack callBack,String queryId,int isRemoveStopProduct) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("SaleId", queryId);
            paramsObject.put("FlagReturn", "1");
            paramsObject.put("Print", "");
            paramsObject.put("IsRemoveStopPtProduct", isRemoveStopProduct);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequestUtil.getInstance().request(callBack, paramsObject, APPUrl.URL_SaleAndStorage_Sale_QuerySaleById);
    }

    /**
     * The sale number is sent under the SaleId key; IsReturnOnlineOrderId is added only when
     * BusiUtil.getProductType() returns 51.
     */
    public static void querySaleId(SuccessCallBack callBack,String queryNo) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("SaleId", queryNo);
            if(BusiUtil.getProductType() == 51){
                paramsObject.put("IsReturnOnlineOrderId", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequestUtil.getInstance().request(callBack, paramsObject, APPUrl.URL_SaleAndStorage_Buy_QuerySaleIdBySaleNo);
    }

    /**
     * Each ProductBean becomes {UnitId, ProductId}, and a failed put skips only that product. The
     * two flags are sent as "1"/"0" strings, and SaleType is "1" only when bussinessType is 0, so
     * 1 or 3 both send "2".
     */
    public static void queryProductListBusiPrice(SuccessCallBack callBack, List<ProductBean> pts,String whId, String contactName,int bussinessType){
        JSONArray productList = new JSONArray();
        for (ProductBean pt : pts) {
            try {
                JSONObject product = new JSONObject();
                product.put("UnitId", pt.getProductUnit());
                product.put("ProductId", pt.getProductId());
                productList.put(product);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("WarehouseId", whId);
            paramsObject.put("ContactName", contactName);
            paramsObject.put("IsOpenClientRankPrice", UserLoginInfo.getInstances().isOpenClientRankPrice()?"1":"0");
            paramsObject.put("HasClientPricePerm", BusiUtil.getBasePerm(BusiUtil.Perm_ClientRankPrice)?"1":"0");
            paramsObject.put("BranchId", UserLoginInfo.getInstances().getBranchId());
            paramsObject.put("ProductList", productList);
            paramsObject.put("SaleType", (bussinessType == 0)?"1":"2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(callBack, paramsObject, APPUrl.URL_QueryProductPackageDetailPrice);
    }

    public static void queryProductIsCanLook(SuccessCallBack callBack,String ptId,String contact,boolean isProductId) {
        JSONObject paramsObject = new JSONObject();
        try {
            // isProductId chooses the key: ProductId when true, PTId otherwise, with the contact
            // sent as ClientId.
            if (!isProductId) {
                paramsObject.put("PTId", ptId);
            } else {
                paramsObject.put("ProductId", ptId);
            }
            paramsObject.put("ClientId", contact);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(callBack, paramsObject, APPUrl.URL_QueryProductCanLook);
    }

    /**
     * Stock across all warehouses for one product, sent with the logged-in user's id.
     */
    public static void queryProductAllStock(SuccessCallBack callBack,String productId){
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("ProductId",productId);
            paramsObject.put("UserId", UserLoginInfo.getInstances().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(callBack,paramsObject,APPUrl.URL_QUERY_PRODUCT_ALL_STOCK);
    }

}
