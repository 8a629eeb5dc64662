package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.wise.seller.JoyinWiseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付签名：向订单服务（R.string.order_url）请求订单签名，
 * 返回 {STATUS "1", signData, sign}，失败时返回 {MSG}。应用本身不持有任何密钥。
 */
public class AliPaySignBusiness extends BaseBusiness {

    public static final String ACT_AliPaySign = "AliPaySignBusiness.ACT_AliPaySign";

    public AliPaySignBusiness(BaseActivity activity) {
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
        reqJson.put("TransId", "aliPaySignLogic");
        requestServer(reqJson, JoyinWiseApplication.order_url, ACT_AliPaySign);
    }
}
