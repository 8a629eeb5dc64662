/*
 * Only hands the activity to BaseBusiness; it declares no request methods or action names of its
 * own.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;

/**
 * 微信支付签名。ProductPayActivity 只创建它，签名请求（TransId "wxPaySignLogic"）由该界面自己发往订单服务。
 */
public class WinxinPaySignBusiness extends BaseBusiness {

    public WinxinPaySignBusiness(BaseActivity activity) {
        super(activity);
    }
}
