/*
 * Drives the seller app's login entry screen. It shows a three-page swipeable help carousel with
 * dot indicators and links to usage and privacy pages, and offers a one-key phone login. onCreate
 * first uses intent extras to choose between an expiry dialog, a pending-expiry prompt and
 * login-error handling. One-key login either reuses a stored local number or asks for phone-state
 * permission, opens the carrier auth page, trades the returned token for a phone number, and asks
 * LoginBusiness whether the account exists. Results come back through handle(), which branches by
 * action name to registration, login or the existence check, while phoneNumber carries the number
 * across these asynchronous steps.
 */
package com.obbedor.wise.seller.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.adapter.HelpViewPagerAdapter;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.message.MessageUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.security.DesSecurity;
import com.obbedor.app.core.shanyan.ConfigUtils;
import com.obbedor.app.core.shanyan.RequestExample;
import com.obbedor.app.core.views.ExchangeServiceDialog;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.register.PrivacyActivity;
import com.obbedor.wise.seller.activity.register.UseTipActivity;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.business.RegisterBusiness;
import com.obbedor.wise.seller.h5.PageUtils;
import com.ss.android.common.lib.EventUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the page-change listener only to keep the indicator dots in step with the help pager.
 */
public class
LoginSelectActivity extends BaseActivity
    implements ViewPager.OnPageChangeListener
{
	public final static String PARAM_IS_FIRST = "IS_FIRST";
	
	private ViewPager helpPager;
	private HelpViewPagerAdapter helpAdapter;
	private List<View> helpPages;

	/**
	 * One dot per help page, taken in order from the children of the R.id.ll layout, so an index
	 * here matches a pager position.
	 */
	private ImageView[] pageIndicators;

	/**
	 * Index of the page whose dot is focused; onPageSelected compares against it to decide which
	 * drawables to swap.
	 */
	private int currentPage;
	private ExchangeServiceDialog exchangeServiceDialog;
	private RequestExample requestExample = new RequestExample();//闪验控件
	/**
	 * Used as the password when registering a new account, and passed on to login right after
	 * registration and to executeLogin.
	 */
	private String defaultPassword = "123456";//默认密码
	/**
	 * Set either from the stored local number or from the one-key lookup response; registration,
	 * login and executeLogin later read it, so it must hold the number before checkAccountIsExist
	 * replies.
	 */
	private String phoneNumber = "";//用户最终登录手机号码
	/**
	 * Created in onCreate; phoneLogin and sendLoginRequest rely on that having happened.
	 */
	private LoginBusiness loginBusiness = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonBusiness commonBusiness = new CommonBusiness(BaseActivity.baseAct);
		commonBusiness.savePageLog("MP001");
		setContentView(R.layout.activity_login_select);
		initViews();
		exchangeServiceDialog = new ExchangeServiceDialog(LoginSelectActivity.this);

		loginBusiness = new LoginBusiness(LoginSelectActivity.this);

		// Only one branch runs: an expired account takes precedence over one about to expire, and
		// error handling runs only when neither flag is set.
		boolean isDue = getIntent().getBooleanExtra("HasBecomeDue",false);

		if (isDue){
			showDeadlineDialog();
		}else if (getIntent().getBooleanExtra("IsBecomingDue", false)){
			// Paying leads to LoginUtil.goToPay, while continuing goes straight to the main page
			// through SplashLoginUtil.
			confirm("当前账户将于\"" + UserLoginInfo.getInstances().getDeadLineDate() + "\" 到期，是否现在前去缴费?", "去缴费", "继续进入",
					(dialog, which) -> LoginUtil.goToPay(this), (dialog, which) -> SplashLoginUtil.goMainPage());
		}else{
			handleLoginError();
		}
	}

	/**
	 * Matches the ErrorMsg extra by substring. A wrong-password message reopens password entry for
	 * the stored Phone value, a message naming the other product is just shown, and a version
	 * mismatch offers a download page. An empty or unmatched message leaves the screen as is.
	 */
	private void handleLoginError() {
		String errMsg = getIntent().getStringExtra("ErrorMsg");
		if (StringUtil.isStringNotEmpty(errMsg) && errMsg.contains("密码错误")) {
			SharedPreferences up = getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
			String userName = up.getString("Phone", "");
			InputPasswordActivity.launchActivityForAutoLogin(this, userName);
		}else if(StringUtil.isStringNotEmpty(errMsg) && errMsg.contains("七色米")){
			alert(errMsg);
		}else if(StringUtil.isStringNotEmpty(errMsg) &&
				errMsg.contains("您的账号与版本不匹配")){
			// Defaults to 1 when the extra is missing, so the general download page is used unless
			// the value is 51.
			int productVersion = getIntent().getIntExtra("Productversion",1);
			confirm(errMsg, "下载安装", "知道了", (dialog, which) -> {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("https://download.example/");
				intent.setData(productVersion == 51 ? Uri.parse("https://order.download.example/xiazai.html") : content_url);
				startActivity(intent);
			},(dialog, which) -> {

			});

		}
	}

	/**
	 * 展示续费相关弹框
	 */
	private void showDeadlineDialog() {
		// IsPay only changes the wording: true shows the deadline date with a renew button, false
		// shows a generic pay-first text.
		boolean isPay = getIntent().getBooleanExtra("IsPay",false);
		// 产品类型为2时不弹出弹框
		if (2 != BusiUtil.getProductType()) {
			String ruleText = String.format("该账号已于%s日到期，如需继续使用，请前往续费。", UserLoginInfo.getInstances().getDeadLineDate());
			MessageUtil.showImageConfirm(this, "该账号已到期", (isPay ? ruleText : "当前账号已到期，请缴费后重新登录使用!"), "联系客服", isPay ? "去续费" : "去缴费", R.drawable.alert_pay, view -> {
				// On Android M and later without CALL_PHONE, the tap only requests the permission
				// with request code 200 and returns, so the user must tap again after granting it
				// to place the call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 200);
					return;
				}
				//渠道客户拨打渠道电话，否则拨打客服电话
				String phone = UserLoginInfo.getInstances().getIsChannelClient() ? UserLoginInfo.getInstances().getClientChannelPhone() :
						UserLoginInfo.getInstances().getKFTel();
				// ACTION_CALL dials immediately rather than opening the dialer, which is why the
				// permission check above is needed.
				LoginSelectActivity.this.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
			}, view -> LoginUtil.goToPay(this), true);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Clears the shared login flag each time this screen comes back to the foreground.
		BaseActivity.login_flag = false;

	}
	
    private void initViews()
    {
		LayoutInflater inflater=LayoutInflater.from(this);
		helpPages=new ArrayList<View>();
		helpPages.add(inflater.inflate(R.layout.help1, null));
		helpPages.add(inflater.inflate(R.layout.help2, null));

		// Product type 51 swaps only the third help page; there are three pages either way.
		if (BusiUtil.getProductType() == 51){
			helpPages.add(inflater.inflate(R.layout.help3_order, null));
		}else{
			helpPages.add(inflater.inflate(R.layout.help3, null));
		}
		helpAdapter=new HelpViewPagerAdapter(helpPages, this);
		helpPager=(ViewPager) findViewById(R.id.helpPager);
		helpPager.setAdapter(helpAdapter);
		helpPager.setOnPageChangeListener(this);
		LinearLayout ll=(LinearLayout) findViewById(R.id.ll);
		// The layout must hold at least as many ImageView children as help pages, because each dot
		// is fetched by position with getChildAt.
		pageIndicators=new ImageView[helpPages.size()];
		for(int i=0;i<helpPages.size();i++)
		{
			pageIndicators[i]=(ImageView)ll.getChildAt(i);
			pageIndicators[i].setImageResource(R.drawable.page_indicator);
		}
		currentPage=0;
		pageIndicators[currentPage].setImageResource(R.drawable.page_indicator_focused);

		// Marks the last-used login method, which handle() records after a successful one-key
		// login; no marker is shown when the preference is unset.
		if("OneKeyLogin".equals(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "LastLoginTypeForView"))){
			findViewById(R.id.iv_last_login_onekey).setVisibility(View.VISIBLE);
		}else if("AccountLogin".equals(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "LastLoginTypeForView"))){
			findViewById(R.id.iv_last_login_account).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.tv_use_tip).setOnClickListener(view -> openUseTip(view));

		findViewById(R.id.tv_use_tip1).setOnClickListener(view -> openPrivacy(view));
    }

	private void openUseTip(View view){
		Intent intent = new Intent(baseContext, UseTipActivity.class);
		startActivity(intent);
	}

	private void openPrivacy(View view){
		Intent intent = new Intent(baseContext, PrivacyActivity.class);
		startActivity(intent);
	}

	/**
	 * Takes a View so that it matches the onClick handler signature; opens the registration and
	 * login screen.
	 */
	public void registerAndLogin(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, LoginRegisterActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// Ignores out-of-range positions and reselecting the current page; otherwise it focuses
		// the new dot, resets the old one and records the position. Example: moving from page 0 to
		// 2 focuses dot 2, resets dot 0 and sets currentPage to 2.
		if(arg0>=0&&arg0<=helpPages.size()-1&&currentPage!=arg0)
		{
		    pageIndicators[arg0].setImageResource(R.drawable.page_indicator_focused);
		    pageIndicators[currentPage].setImageResource(R.drawable.page_indicator);
		    currentPage=arg0;
		}
	}

	/**
	 * setCheckIconState is called after show, once the dialog is on screen.
	 */
	public void changeServer(View v){
		exchangeServiceDialog.show();
		exchangeServiceDialog.setCheckIconState();
	}

	/**
	 * 手机快捷登录
	 * 已有本机号码时直接校验账号，否则申请权限后拉起一键登录授权页
	 *
	 * @param view
	 */
	public void phoneLogin(View view) {
		new CommonBusiness(BaseActivity.baseAct).savePageLog("MB00101");
		// A stored local number skips the carrier auth page entirely and goes straight to the
		// existence check.
		if(StringUtil.isStringNotEmpty(BusiUtil.getSharedPreferencesValue(baseContext,THIS_PHONE_NUM))){
			LogUtil.d(LoginSelectActivity.class.getSimpleName(),"本机号码已存在登录记录");
			phoneNumber = BusiUtil.getSharedPreferencesValue(baseContext,THIS_PHONE_NUM);
			loginBusiness.checkAccountIsExist(phoneNumber);
		}else{
			// This progress bar is closed by onPermissionDenied, by the auth-page status callback,
			// or by a failed auth result.
			BaseActivity.baseAct.sendMessageToActivity("",MessageType.SHOW_PROGRESS_BAR);
			requestPermissions2("android.permission.READ_PHONE_STATE");
		}
	}

	/**
	 * 向用户申请权限
	 *
	 * @param permissions 权限组
	 */
	private void requestPermissions2(String... permissions) {
		// Granting leads to startOneKeyLogin with the granted list; denying only hides the
		// progress bar, so the user stays on this screen.
		AndPermission.with(this)
				.permission(permissions)
				.onGranted((List<String> permissions1) -> startOneKeyLogin(permissions1))
				.onDenied(permissions1 -> onPermissionDenied(permissions1)).start();
	}

	//开始拉起授权页
	private void startOneKeyLogin(List<String> permissions) {
		// The UI config is applied before openLoginAuth so that the auth page opens with it.
		OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getUiConfig(getApplicationContext()));
		// The first listener reports whether the auth page opened; the lambda reports the user's
		// result and hands it to handleAuthResult.
		OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
			@Override
			public void getOpenLoginAuthStatus(int code, String result) {
				BaseActivity.baseAct.sendMessageToActivity("",MessageType.CLOSE_PROGRESS_BAR);
				LogUtil.d(TAG,"授权页拉起code="+code+"result=="+result);
				// Any code other than 1000 means the page did not open. The SDK text may wrap its
				// JSON in the markers stripped below; its msg field is shown, or the raw text if
				// parsing still fails.
				if (1000 != code) {
					try {
						JSONObject jsonObject = new JSONObject(result.replace("requestPreCode()", "").replace("requestPreLogin()", ""));
						AndroidUtil.showToast(jsonObject.getString("msg"));
					} catch (JSONException e) {
						AndroidUtil.showToast(result);
					}
				}
			}
		}, (code, result) -> onAuthResult(code, result));
	}

	private void onAuthResult(int code, String result) {
		handleAuthResult(code, result);
	}

	private static void onPermissionDenied(List<String> permissions) {
		BaseActivity.baseAct.sendMessageToActivity("",MessageType.CLOSE_PROGRESS_BAR);
	}

	private void handleAuthResult(int code, String result) {
		// Closes the auth page on every outcome before the result is inspected.
		OneKeyLoginManager.getInstance().finishAuthActivity();
		LogUtil.d(LoginSelectActivity.class.getSimpleName(),"一键登录返回信息：code = " + code + " ---   result = " + result);
		// Only code 1000 carries a token. It is sent with the product type to the phone lookup
		// service, and the JSON reply goes to handleOneKeyPhone.
		if (code == 1000) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String token = jsonObject.optString("token");

				// 调用接口以获取手机号码
				JSONObject getPhoneParams = new JSONObject();
				getPhoneParams.put("AccessToken", token);
				getPhoneParams.put("ProductType", getResources().getString(R.string.product_type));

				AsyncRequestUtil.getInstance().request(object -> {
					handleOneKeyPhone(object);
				},getPhoneParams, APPUrl.URL_GetOneKeyLoginPhone);
			} catch (Exception e) {
				// A JSON or resource failure here would otherwise leave the progress bar spinning.
				BaseActivity.baseAct.sendMessageToActivity("",MessageType.CLOSE_PROGRESS_BAR);
				e.printStackTrace();
			}
		} else {
			BaseActivity.baseAct.sendMessageToActivity("",MessageType.CLOSE_PROGRESS_BAR);
		}
	}

	/**
	 * 处理一键登录获取手机号码的回调
	 *
	 * @param object
	 */
	private void handleOneKeyPhone(JSONObject object) throws JSONException {
		// On success the number is saved as the local number only if none is stored yet, so later
		// phoneLogin taps skip the auth page. A blank number is not saved but is still checked.
		if (object.getBoolean("IsSuccess")) {
			phoneNumber = object.getJSONObject("Data").getString("MobilePhone");
			//本机号码未保存时保存
			if(StringUtil.isStringEmpty(BusiUtil.getSharedPreferencesValue(baseContext,THIS_PHONE_NUM))
					&& StringUtil.isStringNotEmpty(phoneNumber)){
				BusiUtil.setSharedPreferencesValue(baseContext,THIS_PHONE_NUM,phoneNumber);
			}
			loginBusiness.checkAccountIsExist(phoneNumber);
		} else {
			// optString yields an empty string when Message is absent, so the toast may be blank.
			String errorMsg = object.optString("Message");
			LogUtil.d(TAG,"一键登录返回的错误信息："+errorMsg);
			AndroidUtil.showToast(errorMsg);
		}
	}


	@Override
	public void handle(Object object, MessageType msgType) {
		try
		{
			if(object instanceof BusinessData)
			{
				BusinessData busiData = (BusinessData)object;
				JSONObject responseData = busiData.getData();
				if(responseData.getBoolean(BusinessData.RP_IsSuccess))
				{
					// After a new number is registered, login follows at once with the same number
					// and the registration password, and isShouldModPassword is set.
					if(RegisterBusiness.ACT_RegisterSubmitPhone.equals(busiData.getActionName()))
					{
						// The registration event is reported only for one distribution channel and
						// only for app ids 2 or 22.
						if("今日头条".equals(AndroidUtil.getChannelName(BaseActivity.baseContext))
								&&("2".equals(BusiUtil.getAppId())||"22".equals(BusiUtil.getAppId()))){
							EventUtils.setRegister("mobile", true);
						}
						isShouldModPassword = true;
						sendLoginRequest(phoneNumber,defaultPassword);
					}else if(LoginBusiness.ACT_PhoneLogin.equals(busiData.getActionName())){
						// Both login-type preferences are written before executeLogin;
						// LastLoginTypeForView drives the marker shown in initViews.
						BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext,"LastLoginType","OneKeyAccount");

						BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext,"LastLoginTypeForView","OneKeyLogin");
						LoginUtil.executeLogin(LoginSelectActivity.this,responseData,phoneNumber.trim(),defaultPassword);
					}else if("ACT_CHECK_ACCOUNT_IS_EXIST".equals(busiData.getActionName())){
						try {
							handleAccountExistCheck(responseData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}else{
					sendMessageToActivity(responseData.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理校验手机号接口响应
	 *
	 * @throws java.lang.Exception
	 */
	private void handleAccountExistCheck(JSONObject responseData) throws Exception {
		if(responseData.getJSONObject("Data").has("IsRegisterQSM") && responseData.getJSONObject("Data").getBoolean("IsRegisterQSM")){
			confirm("手机号已在七色米注册", "此手机号在七色米已注册，七色米产品在智慧商贸基础升级，拥有更人性化界面，速度更快。", "下载七色米", "取消", (dialog, which) -> {
				PageUtils.toDownloadQSM();
			},(dialog, which) -> {

			},1);
		}else{
			int state = responseData.getJSONObject("Data").getInt("State");
			if (state == 3) {//注册新账号
				RegisterBusiness registerBusiness = new RegisterBusiness(
						BaseActivity.baseAct);
				// The number is DES-encrypted with the key from resources and initVec before it is
				// sent.
				DesSecurity ds = new DesSecurity(getResources().getString(R.string.des_key), initVec);
				String encrytPho = ds.encrypt(phoneNumber);
				registerBusiness.registerSubmitPhone(encrytPho, "-1", defaultPassword, defaultPassword, "", "", "", "", "");
			} else if (state == 1) {//存在账号
				//调用登录
				DesSecurity ds = new DesSecurity(getResources().getString(R.string.des_key), initVec);
				String encrytPho = ds.encrypt(phoneNumber);
				sendLoginRequest(encrytPho, "");//密码为空
			}else if(state == 2){
				int productVersion = responseData.getJSONObject("Data").getInt("ProductVersion");
				confirm(responseData.getString(BusinessData.RP_Message),"下载安装","知道了",(dialog, which) -> {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("https://download.example/");
					intent.setData(productVersion == 51 ? Uri.parse("https://order.download.example/xiazai.html") : content_url);
					startActivity(intent);
				},null);
			}
		}
	}

	//登录请求
	public void sendLoginRequest(String phoneNum, String password) {
		// The number is passed on unchanged: the existence-check path passes it encrypted, while
		// the post-registration path passes phoneNumber as it is, along with the device id and the
		// fixed value 1.
		try {
			String encodeId = AndroidUtil.getDeviceId(LoginSelectActivity.this);
			loginBusiness.phoneLogin(phoneNum, password, 1, encodeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
