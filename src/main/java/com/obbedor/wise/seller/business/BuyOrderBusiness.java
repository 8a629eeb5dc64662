/*
 * Sends a single request, a purchase-order lookup by BuyId with a FlagReturn value, through
 * requestServer under its action tag.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进货订单相关请求
 */
public class BuyOrderBusiness extends BaseBusiness {

	public static final String ACT_BuyOrder_QueryBuyOrderById = "ACT_BuyOrder_QueryBuyOrderById";

	public BuyOrderBusiness(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 按 id 查询进货订单详情
	 */
	public void queryBuyOrderById(String id, String flagReturn) throws JSONException {
		JSONObject reqJson = new JSONObject();
		reqJson.put("BuyId", id);
		// flagReturn is passed through as given; this class gives its values no meaning.
		reqJson.put("FlagReturn", flagReturn);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_BuyOrder_QueryBuyOrderById),
				ACT_BuyOrder_QueryBuyOrderById);
	}
}
