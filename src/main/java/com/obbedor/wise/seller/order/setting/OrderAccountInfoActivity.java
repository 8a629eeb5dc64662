/*
 * Shows the logged-in account's details from the UserLoginInfo singleton and offers password
 * change, payment and logout. All values are read once in onCreate, so changes made elsewhere
 * appear only when the screen is opened again.
 */
package com.obbedor.wise.seller.order.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.setting.ModPasswordActivity;

/**
 * 新店铺账户信息：企业名称、用户、登录账号、账户类型和到期日，修改密码、续费和退出登录
 */
public class OrderAccountInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_account_info);

		TitleBarView titleBar = findViewById(R.id.titleBar);
		titleBar.setTitle("账户信息");

		UserLoginInfo info = UserLoginInfo.getInstances();
		AsyncImageLoader.loadImageByPicassoForLogo(this, (ImageView) findViewById(R.id.civ_logo),
				info.getContactLogo(), AndroidUtil.getDefaultIcon());
		((TextView) findViewById(R.id.tv_contact_name)).setText(info.getContactName());
		((TextView) findViewById(R.id.tv_user_name)).setText(info.getUserName());
		((TextView) findViewById(R.id.tv_login_name)).setText(info.getUserLoginName());

		// 演示账户、已付费账户和试用账户；到期日照常显示，到期提示仍由首页和登录处理
		String accountType = info.getLoginFlag() ? "演示账户" : info.getIsPay() ? "正式账户" : "试用账户";
		((TextView) findViewById(R.id.tv_account_type)).setText(accountType);
		((TextView) findViewById(R.id.tv_dead_line)).setText(StringUtil.replaceNullStr(info.getDeadLineDate()));

		// Password change opens ModPasswordActivity with no extras.
		findViewById(R.id.rl_mod_password).setOnClickListener(v -> startActivity(new Intent(this, ModPasswordActivity.class)));
		findViewById(R.id.rl_pay).setOnClickListener(v -> {
			// Demo accounts are kept from payment through the base activity's login_flag.
			if (login_flag) {
				AndroidUtil.showToastMessage(this, "当前为演示帐号，不能缴费", 0);
			} else {
				startActivity(new Intent(this, ProductPayActivity.class));
			}
		});
		// logout(false) runs only after the user confirms; the cancel choice is given no listener.
		findViewById(R.id.btn_logout).setOnClickListener(v ->
				confirm("确定退出当前账号吗？", "退出", "取消", (dialog, which) -> logout(false), null));
	}
}
