/*
 * Lets the user pick a payment type and returns the choice as the result code, PAY_TYPE_ALIPAY (1)
 * or PAY_TYPE_WEIXIN (2), then finishes.
 */
package com.obbedor.wise.seller.activity.pay;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 选择支付方式：结果码 1 支付宝，2 微信；返回键不选（RESULT_CANCELED）。
 */
public class PayTypeSelectActivity extends BaseActivity implements View.OnClickListener {

	public static final int PAY_TYPE_ALIPAY = 1;
	public static final int PAY_TYPE_WEIXIN = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This is cleared before super.onCreate runs, so the value is already false while the base
		// class sets itself up.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_type_select);
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("选择支付方式");
		findViewById(R.id.ll_alipay).setOnClickListener(this);
		findViewById(R.id.ll_weixin_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_alipay) {
			// The result code alone carries the choice; no Intent data is returned.
			setResult(PAY_TYPE_ALIPAY);
		} else if (v.getId() == R.id.ll_weixin_pay) {
			setResult(PAY_TYPE_WEIXIN);
		}
		finish();
	}
}
