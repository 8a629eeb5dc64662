/*
 * Second step of registering by email. It takes the form fields from the previous screen as intent
 * extras, shows the address, and runs a 60-second countdown on the resend button, which starts as
 * soon as the screen opens. The title bar's next button only submits while the code field has
 * text. submitVeriCode checks for a 6-character code and sends all the fields through
 * RegisterBusiness. Replies come back in handle(): a resend restarts the countdown, and a
 * successful registration saves the address in shared preferences and opens LoginActivity. A link
 * opens the webmail site for known email domains.
 */
package com.obbedor.wise.seller.activity.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.business.RegisterBusiness;
import com.ss.android.common.lib.EventUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RegisterEmailActivity extends BaseActivity implements
		View.OnClickListener {
	RegisterBusiness business = null;

	/**
	 * Seconds left before a new code can be requested; reset to 60 each time it reaches zero.
	 */
	int countdown = 60;
	
	Handler handler = new Handler();

	private String tag = "RegisterPhoneActivity";

	private Button veriCodeButton = null;

	/**
	 * Runs once a second through handler. Starting from 60, the first tick shows "59 秒". After 60
	 * ticks the count hits 0, and the button gets its text, background and enabled state back. The
	 * loop ends because it is not posted again, and removeCallbacks also drops any copy still
	 * pending.
	 */
	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown == 0) {
				veriCodeButton.setText("获取验证码");
				veriCodeButton.setBackgroundResource(R.drawable.blue_rounded);
				countdown = 60;
				handler.removeCallbacks(countdownRunnable);
				veriCodeButton.setEnabled(true);
			} else {
				veriCodeButton.setText(countdown + " 秒");
				handler.postDelayed(this, 1000);
			}
		}
	};

	private String phoneOrEmail = "";
	private String contactName = "";
	private String password = "";
	private String rePassword = "";
	private String linkMan = "";
	private String linkTel = "";
	private String contactIndustry = "";
	private String inviteContactName = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_email);
		initView();
	}

	private EditText veriCodeEdit = null;
	private TextView registerByPhoneView = null;
	private Map<String, String> emailServers = null;

	private void initView() {
		final TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("注册");
		// The next button starts with an empty click handler; the watcher below puts in the real
		// handler only while the code field is not empty.
		titleBar.setBtnRightFirst(R.drawable.title_next_unavailabe_btn, view -> { }, "下一步");
		titleBar.setBtnRightFirstLLBackgroud(R.color.main_search_background_n);
		veriCodeEdit = (EditText) findViewById(R.id.veri_code);
		veriCodeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Runs on every change. Text present means a live button that calls
				// submitVeriCode; an empty field means the disabled look and a no-op handler.
				if (StringUtil
						.isStringNotEmpty(veriCodeEdit.getText().toString())) {
					titleBar.setBtnRightFirst(R.drawable.title_next_btn, view -> onNextClick(view), "下一步");
					titleBar.setBtnRightFirstLLBackgroud(R.drawable.quick_title_back_btn);
				} else {
					titleBar.setBtnRightFirst(R.drawable.title_next_unavailabe_btn, view -> doNothing(view), "下一步");
					titleBar.setBtnRightFirstLLBackgroud(R.color.main_search_background_n);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			private void onNextClick(View view) {
				submitVeriCode();
			}

			private void doNothing(View view) {

			}
		});

		emailServers = new HashMap<String, String>();

		initEmailServers();

		veriCodeButton = (Button) findViewById(R.id.get_veri_code_btn);

		business = new RegisterBusiness(this);

		// PhoneNumOrEmail must be present, because the domain split below calls substring on it.
		phoneOrEmail = getIntent().getStringExtra("PhoneNumOrEmail");
		contactName = getIntent().getStringExtra("contactName");
		password = getIntent().getStringExtra("password");
		linkMan = getIntent().getStringExtra("LinkMan");
		linkTel = getIntent().getStringExtra("LinkTel");
		rePassword = getIntent().getStringExtra("rePassword");
		inviteContactName = getIntent().getStringExtra("InviteContactName");
		contactIndustry = getIntent().getStringExtra("ContactIndustry");

		FormEditText emailET = (FormEditText) findViewById(R.id.email);
		emailET.setText(phoneOrEmail);

		// The countdown starts at once with the button disabled, so no new code can be requested
		// during the first 60 seconds.
		handler.postDelayed(countdownRunnable, 1000);
		
		veriCodeButton.setBackgroundColor(getResources().getColor(R.color.no_click_color));
		veriCodeButton.setEnabled(false);
		veriCodeButton.setOnClickListener(this);

		registerByPhoneView = (TextView) findViewById(R.id.register_by_phone);
		registerByPhoneView.setOnClickListener(this);

		TextView goEmailView = (TextView) findViewById(R.id.go_email);
		goEmailView.setText(Html.fromHtml("<u>去邮箱查收邮件</u>"));
		String emailserver = phoneOrEmail.substring(phoneOrEmail
				.lastIndexOf("@") + 1, phoneOrEmail.length());
		if (emailServers.containsKey(emailserver)) {
			goEmailView.setVisibility(View.VISIBLE);
			goEmailView.setText(Html.fromHtml("<u>去邮箱查收邮件</u>"));
			goEmailView.setOnClickListener(this);
		} else
			goEmailView.setVisibility(View.GONE);
	}

	/**
	 * Maps an email domain to the webmail page opened by the go_email link.
	 */
	private void initEmailServers() {
		emailServers.put("qq.com", "http://mail.qq.com");
		emailServers.put("gmail.com", "http://mail.google.com");
		emailServers.put("sina.com", "http://mail.sina.com.cn");
		emailServers.put("163.com", "http://mail.163.com");
		emailServers.put("126.com", "http://mail.126.com");
		emailServers.put("yeah.net", "http://www.yeah.net/");
		emailServers.put("sohu.com", "http://mail.sohu.com/");
		emailServers.put("tom.com", "http://mail.tom.com/");
		emailServers.put("sogou.com", "http://mail.sogou.com/");
		emailServers.put("139.com", "http://mail.10086.cn/");
		emailServers.put("hotmail.com", "http://www.hotmail.com");
		emailServers.put("live.com", "http://login.live.com/");
		emailServers.put("live.cn", "http://login.live.cn/");
		emailServers.put("live.com.cn", "http://login.live.com.cn");
		emailServers.put("189.com", "http://webmail16.189.cn/webmail/");
		emailServers.put("yahoo.com.cn", "http://mail.cn.yahoo.com/");
		emailServers.put("yahoo.cn", "http://mail.cn.yahoo.com/");
		emailServers.put("eyou.com", "http://www.eyou.com/");
		emailServers.put("21cn.com", "http://mail.21cn.com/");
		emailServers.put("188.com", "http://www.188.com/");
		emailServers.put("foxmail.com", "http://www.foxmail.com");
		emailServers.put("aliyun.com", "http://mail.aliyun.com/");
	}

	private void submitVeriCode() {
		String veriCode = veriCodeEdit.getText().toString();
		// An empty code, or one that is not exactly 6 characters, shows a toast and moves focus
		// back to the field without sending.
		if (StringUtil.isStringEmpty(veriCode)) {
			AndroidUtil.showToastMessage(RegisterEmailActivity.this, "验证码不能为空",
					1);
			veriCodeEdit.requestFocus();
			return;
		}

		if (veriCode.length() != 6) {
			AndroidUtil.showToastMessage(RegisterEmailActivity.this, "验证码长度不正确",
					1);
			veriCodeEdit.requestFocus();
			return;
		}

		try {
			// submitting blocks a second submit until handle() gets a reply. A successful submit
			// reply or any failure reply clears it, and a repeat tap meanwhile only shows a toast.
			if(!submitting)
			{
				submitting = true;

				business.registerSubmitPhone(phoneOrEmail, contactIndustry, password, rePassword, veriCode, contactName, linkMan,linkTel, inviteContactName);
			}
			else
			{
				AndroidUtil.showToastMessage(this, getResources().getString(R.string.register_same_submit_tip), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the address and password to LoginActivity with isRegister true. It then finishes, so
	 * going back does not return to this screen.
	 */
	public void goLogin() {
		Intent i = new Intent(RegisterEmailActivity.this, LoginActivity.class);
		i.putExtra("isRegister", true);
		i.putExtra("phoneNum", phoneOrEmail);
		i.putExtra("password", password);
		startActivity(i);
		finish();
	}

	private boolean submitting = false;
	@Override
	public void handle(Object data, MessageType mt) {
		try {
			if (data instanceof BusinessData) {
				BusinessData busiData = (BusinessData) data;
				// A failure reply for any action clears submitting and shows the server message in
				// a dialog.
				if (busiData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					if (RegisterBusiness.ACT_RegisterYzm
							.equals(busiData.getActionName())) {
						// After a successful resend request, the countdown restarts and the button
						// is disabled again.
						handler.postDelayed(countdownRunnable, 1000);
						veriCodeButton.setBackgroundColor(getResources().getColor(R.color.no_click_color));
						veriCodeButton.setEnabled(false);
					} else if (RegisterBusiness.ACT_RegisterSubmitPhone
							.equals(busiData.getActionName())) {
						// The registration event goes to EventUtils only for one channel name, and
						// only when the app id is "2" or "22".
						if("今日头条".equals(AndroidUtil.getChannelName(baseContext)) 
								&& ("2".equals(BusiUtil.getAppId()) || "22".equals(BusiUtil.getAppId()) )){
							EventUtils.setRegister("mobile", true);
						}

						submitting = false;
						// 注册成功之后保存帐户，并把帐户和密码交给登录
						AndroidUtil.showToastMessage(this, busiData.getData()
								.getString(BusinessData.RP_Message),
								1);
						// The keys for this address store a remember flag of false and an empty
						// saved password, and "Phone" stores the address itself.
						SharedPreferences sp = getSharedPreferences(
								APPConstants.SharedPreferences_URL, 0);
						sp.edit().putBoolean(phoneOrEmail + "isRememberPhone",
								false).commit();
						sp.edit().putString(phoneOrEmail + "PhonePassword", "")
								.commit();
						sp.edit().putString("Phone", phoneOrEmail).commit();
						goLogin();
					}
				} else {
					submitting = false;
					sendMessageToActivity(busiData.getData().getString(
							BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// get_veri_code_btn requests a new code, register_by_phone finishes this screen to go
		// back, and go_email opens the webmail page.
		switch (v.getId()) {
		case R.id.get_veri_code_btn:
			try {
				business.getRegisterVericode(phoneOrEmail);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.register_by_phone:
			this.finish();
			break;
		case R.id.go_email:
			Intent goEmail = new Intent();
			goEmail.setAction("android.intent.action.VIEW");

			String emailserver = phoneOrEmail.substring(phoneOrEmail
					.lastIndexOf("@") + 1, phoneOrEmail.length());
			// The domain is always in the map here, because initView attaches this listener only
			// when emailServers contains it.
			goEmail.setData(Uri.parse(emailServers.get(emailserver)));

			startActivity(goEmail);
			break;

		default:
			break;
		}
	}
}
