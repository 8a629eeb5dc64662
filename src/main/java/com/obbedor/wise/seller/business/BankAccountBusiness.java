/*
 * Builds the JSON request for the opening-balance account list and passes it to requestServer
 * together with the ACT_QueryInitAccountList action tag.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户相关请求
 */
public class BankAccountBusiness extends BaseBusiness {

    public static final String ACT_QueryInitAccountList = "LoadBusiness.QueryInitAccountList";

    public BankAccountBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 期初账户余额列表，按账户名称、银行名称搜索，回复 Data 为行数组
     */
    public void queryInitAccountList(String searchKey, int page, int rp) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("SearchKey", searchKey);
        // Page and rp are passed through unchanged as JSON numbers.
        obj.put("Page", page);
        obj.put("rp", rp);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_Account_QueryInitAccountList), ACT_QueryInitAccountList);
    }
}
