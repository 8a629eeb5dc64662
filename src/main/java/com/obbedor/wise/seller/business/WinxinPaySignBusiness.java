package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付签名：向订单服务（R.string.order_url）请求预支付单，
 * 返回 {STATUS "1", appid, partnerid, prepayid, noncestr, timestamp, package, sign}，失败时返回 {MSG}。
 */
public class WinxinPaySignBusiness extends BaseBusiness {

    public static final String ACT_WinxinPaySign = "WinxinPaySignBusiness.ACT_WinxinPaySign";

    public WinxinPaySignBusiness(BaseActivity activity) {
        super(activity);
    }

    public void getSign(String clientUserId, String outTradeNo, String subject, String body,
                        String totalFee) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("clientUserId", clientUserId);
        reqJson.put("outTradeNo", outTradeNo); //商户网站唯一订单号
        reqJson.put("subject", subject); //商品名称
        reqJson.put("body", body);
        reqJson.put("totalFee", totalFee);
        reqJson.put("TransId", "wxPaySignLogic");
        reqJson.put("appType", activity.getString(R.string.app_type));
        requestServer(reqJson, JoyinWiseApplication.order_url, ACT_WinxinPaySign);
    }
}
