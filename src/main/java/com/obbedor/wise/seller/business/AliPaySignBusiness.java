/*
 * Adds nothing to BaseBusiness; it only binds the base request helpers to the given activity.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;

/**
 * 支付宝支付签名。ProductPayActivity 只创建它，签名请求（TransId "aliPaySignLogic"）由该界面自己发往订单服务。
 */
public class AliPaySignBusiness extends BaseBusiness {

    public AliPaySignBusiness(BaseActivity activity) {
        super(activity);
    }
}
