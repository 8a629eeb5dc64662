/*
 * Lets a demo user switch role. The list shows the four ROLE_NAMES with the current role checked.
 * Tapping another role looks up that role's demo account for the current product group and trade
 * and logs in by phone. The login reply arrives in handle, which passes the account, password,
 * role and trade to LoginUtil.executeDemoLogin.
 */
package com.obbedor.wise.seller.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.LoginBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验账号切换角色：按当前行业登录所选角色的演示账号
 */
public class SelectRoleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// 角色序号与 DemoAccountConstant 中演示账号的第二维下标一致
	public static final String[] ROLE_NAMES = {"老板", "店长", "销售员", "库管"};

	/**
	 * The trade, the chosen role and the demo credentials are kept in fields because handle needs
	 * them when the login reply arrives.
	 */
	private int selectedTrade;
	private int currentRole;
	private int selectedRole;
	private String demoAccount;
	private String demoPassword;

	/**
	 * The trade index goes unchecked into the account lookup, so it must fall within the third
	 * dimension of the DemoAccountConstant tables.
	 */
	public static void launchActivityForChangeRole(Activity activity, int trade, int role, int launchType) {
		Intent intent = new Intent(activity, SelectRoleActivity.class);
		intent.putExtra("SelectedTrade", trade);
		intent.putExtra("SelectedRole", role);
		intent.putExtra("LaunchType", launchType);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_role);
		selectedTrade = getIntent().getIntExtra("SelectedTrade", 0);
		currentRole = getIntent().getIntExtra("SelectedRole", 0);
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("切换角色");
		ListView listView = findViewById(R.id.lv_role);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, ROLE_NAMES));
		// An out-of-range role, such as -1, leaves no row checked instead of throwing.
		if (currentRole >= 0 && currentRole < ROLE_NAMES.length) {
			listView.setItemChecked(currentRole, true);
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the role already in use closes the page without logging in again.
		if (position == currentRole) {
			finish();
			return;
		}
		selectedRole = position;
		int group = SelectTradeActivity.getDemoGroup();
		// The lookup is DEMO_ACCOUNTS[group][role][trade]: group 0, role 1 and trade 2 give
		// DEMO_ACCOUNTS[0][1][2], and the password sits at the same indexes.
		demoAccount = DemoAccountConstant.DEMO_ACCOUNTS[group][position][selectedTrade];
		demoPassword = DemoAccountConstant.DEMO_ACCOUNTS_PASSWORD[group][position][selectedTrade];
		login_flag = true;
		try {
			new LoginBusiness(this).phoneLogin(demoAccount, demoPassword, 1, AndroidUtil.getDeviceId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object obj, MessageType msgType) {
		if (!(obj instanceof BusinessData)) {
			return;
		}
		try {
			BusinessData busiData = (BusinessData) obj;
			JSONObject data = busiData.getData();
			// Any failed reply is shown as a dialog with the server message; only a successful
			// phone-login reply continues the switch.
			if (!data.getBoolean(BusinessData.RP_IsSuccess)) {
				sendMessageToActivity(data.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
			} else if (LoginBusiness.ACT_PhoneLogin.equals(busiData.getActionName())) {
				LoginUtil.executeDemoLogin(this, data, demoAccount, demoPassword, selectedRole, selectedTrade);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
