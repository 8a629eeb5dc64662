/*
 * Static request builders for product and product-class lookups. Each one wraps its arguments in a
 * new JSONObject and sends it through the AsyncRequestUtil singleton to an APPUrl endpoint, and
 * the caller's SuccessCallBack receives the raw response. A JSONException while building the
 * parameters is printed and does not stop the request.
 */
package com.obbedor.wise.seller.repository;

import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.common.net.SuccessCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRepository {

    /**
     * 通用产品分类
     */
    public static void queryProductClass(SuccessCallBack callBack,String parentClassId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Besides the parent id, fixed paging values go along: Page 1 and rp set to
            // Integer.MAX_VALUE.
            jsonObject.put("ParentClassId", parentClassId);
            jsonObject.put("Page", 1);
            jsonObject.put("rp", Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(callBack, jsonObject, APPUrl.URL_ProductClassSetting_QueryProductClassList);


    }

    /**
     * Asks for the units of one product, sent as ProductId.
     */
    public static void queryUnitListByProductId(SuccessCallBack callBack,String productId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProductId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(callBack, jsonObject, APPUrl.URL_queryUnitListByProductId);

    }

    //查询一级产品分类
    public static void queryTopClassId(SuccessCallBack callBack,String classId) {
        // The class id goes under ClassId, and the top-level class comes back through the
        // callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClassId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequestUtil.getInstance().request(callBack, jsonObject, APPUrl.URL_GetTopClassId);

    }

    public static void queryTopClassIdByProductId(SuccessCallBack callBack,String productId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is ProductIds, although a single string is passed; the caller decides what
            // that string contains.
            jsonObject.put("ProductIds", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(callBack, jsonObject, APPUrl.URL_GetTopClassIdByProductId);

    }

}
