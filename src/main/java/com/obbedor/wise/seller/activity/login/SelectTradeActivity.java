/*
 * Trade picker with three modes chosen by LaunchType. Mode 1 logs in the owner-role demo account
 * for the tapped trade. The other modes send the trade code to the server and, on success, store
 * it in UserLoginInfo; mode 2 then goes on to the main page and mode 3 returns RESULT_OK. A tap
 * only starts a request, and handle finishes the job when the reply arrives, using the trade kept
 * in selectedTrade.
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
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.LoginBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择行业
 * LaunchType 1：体验账号，按所选行业登录对应的演示账号（老板角色）
 * LaunchType 2：登录后账号还没有行业，选择并保存后继续进入
 * LaunchType 3：账户信息页修改行业，保存后返回
 */
public class SelectTradeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Action name that tags the update-trade reply, so handle can tell it apart from the login
	 * reply.
	 */
	public static final String ACT_UpdateTrade = "SelectTradeActivity.UpdateTrade";

	// 行业序号与 DemoAccountConstant 中演示账号的第三维下标一致，行业编码为序号加一
	public static final String[] TRADE_NAMES = {"服装鞋帽", "母婴玩具", "食品酒水", "数码家电", "五金建材",
			"日用百货", "汽车配件", "医药保健", "其他行业"};

	private int launchType;
	private int selectedTrade;
	private String demoAccount;
	private String demoPassword;

	public static void launchActivityForDemoAccount(Activity activity) {
		Intent intent = new Intent(activity, SelectTradeActivity.class);
		intent.putExtra("LaunchType", 1);
		activity.startActivity(intent);
	}

	/**
	 * Started for a result, so the caller receives RESULT_OK after the trade is saved.
	 */
	public static void launchActivityForUpdateTrade(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SelectTradeActivity.class);
		intent.putExtra("LaunchType", 3);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 演示账号的第一维下标：0 专业版，1 连锁版，其余（免费版、订货版）为 2
	 */
	public static int getDemoGroup() {
		// productType 1 gives group 1, and productType 3 gives group 2.
		int productType = BusiUtil.getProductType();
		return productType == 0 || productType == 1 ? productType : 2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 体验登录和登录后选择行业时尚未进入系统
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_trade);
		// A missing LaunchType defaults to the demo-login mode.
		launchType = getIntent().getIntExtra("LaunchType", 1);
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("选择行业");
		ListView listView = findViewById(R.id.lv_trade);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TRADE_NAMES));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedTrade = position;
		try {
			if (launchType == 1) {
				// Role index 0 is the owner, the first entry of ROLE_NAMES in SelectRoleActivity.
				demoAccount = DemoAccountConstant.DEMO_ACCOUNTS[getDemoGroup()][0][position];
				demoPassword = DemoAccountConstant.DEMO_ACCOUNTS_PASSWORD[getDemoGroup()][0][position];
				login_flag = true;
				new LoginBusiness(this).phoneLogin(demoAccount, demoPassword, 1, AndroidUtil.getDeviceId(this));
			} else {
				JSONObject json = new JSONObject();
				json.put("ContactId", UserLoginInfo.getInstances().getContactId());
				// The server trade code is the list position plus one, so the first trade is code
				// 1.
				json.put("ContactIndustry", position + 1);
				new BaseBusiness(this).requestServer(json, APPUrl.getTransPath(APPUrl.URL_UPDATE_TRADE), ACT_UpdateTrade);
			}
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
			// On failure the dialog is shown and nothing is stored locally, so the page stays open
			// for another choice.
			if (!data.getBoolean(BusinessData.RP_IsSuccess)) {
				sendMessageToActivity(data.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				return;
			}
			if (LoginBusiness.ACT_PhoneLogin.equals(busiData.getActionName())) {
				LoginUtil.executeDemoLogin(this, data, demoAccount, demoPassword, 0, selectedTrade);
			} else if (ACT_UpdateTrade.equals(busiData.getActionName())) {
				// Local user info changes only after the server accepts the update, using the same
				// code that was sent and the matching name.
				UserLoginInfo.getInstances().setDataByKey("TradeCode", selectedTrade + 1);
				UserLoginInfo.getInstances().setDataByKey("TradeName", TRADE_NAMES[selectedTrade]);
				if (launchType == 2) {
					Intent intent = getIntent();
					// Mode 2 reads the account, password and deadline extras from the intent that
					// opened this page and continues into the main page with them.
					LoginUtil.startMainActivity(intent.getStringExtra("account"), intent.getStringExtra("password"),
							intent.getStringExtra("deadline"), "0");
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
