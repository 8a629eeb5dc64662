/*
 * Requests the detail of a stock-in or stock-out document. Both methods send the same two fields,
 * Print and IOId, and differ only in server path and action name. A caller therefore tells the two
 * replies apart by the action.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他出入库相关请求
 */
public class IOBusiness extends BaseBusiness {

	public static final String ACT_QueryIOINDetail = "IOBusiness.QueryIOINDetail";

	public static final String ACT_QueryIOOUTDetail = "IOBusiness.QueryIOOUTDetail";

	public IOBusiness(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 入库单详情，isPrint 为 "1" 表示打印用
	 */
	public void queryIOInDetail(String isPrint, String ioId) throws JSONException {
		JSONObject reqJson = new JSONObject();
		// isPrint is forwarded as given with no check, so any value other than "1" goes to the
		// server unchanged.
		reqJson.put("Print", isPrint);
		reqJson.put("IOId", ioId);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_IO_IN_Detail), ACT_QueryIOINDetail);
	}

	/**
	 * 出库单（含待出库单）详情，isPrint 为 "1" 表示打印用
	 */
	public void queryIOOutDetail(String isPrint, String ioId) throws JSONException {
		// The body is identical to the one in queryIOInDetail; only the path and the action
		// differ.
		JSONObject reqJson = new JSONObject();
		reqJson.put("Print", isPrint);
		reqJson.put("IOId", ioId);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_IO_OUT_Detail), ACT_QueryIOOUTDetail);
	}
}
