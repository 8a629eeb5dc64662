/*
 * Requests the detail of a sale order by id, with optional FlagReturn and Print fields.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售订单（门店订单）相关请求
 */
public class SaleOrderBusiness extends BaseBusiness {

	public static final String ACT_SaleOrder_QuerySaleOrderById = "ACT_SaleOrder_QuerySaleOrderById";

	public SaleOrderBusiness(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 按 id 查询销售订单详情，flag 非空时一并发送，isPrint 为 "1" 表示打印用
	 */
	public void querySaleOrderById(String id, String flag, String isPrint) throws JSONException {
		JSONObject reqJson = new JSONObject();
		reqJson.put("SaleId", id);
		// When StringUtil.isStringNotEmpty rejects flag, the FlagReturn key is left out rather
		// than sent empty. For example, flag "" gives a body of only SaleId and Print.
		if (StringUtil.isStringNotEmpty(flag))
			reqJson.put("FlagReturn", flag);
		// Print is added whether or not FlagReturn was included.
		reqJson.put("Print", isPrint);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleOrder_QuerySaleOrderById),
				ACT_SaleOrder_QuerySaleOrderById);
	}
}
