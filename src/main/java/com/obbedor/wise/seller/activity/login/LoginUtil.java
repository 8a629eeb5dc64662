/*
 * Turns a server login response into app-wide session state and sends the user to the right next
 * screen. executeLogin copies the "Data" object into static fields and the UserLoginInfo
 * singleton, then stops (balance in progress, expired account) or goes to trade selection or the
 * String overload of startMainActivity. That overload stores the credentials in the static final*
 * fields, which startNext reads later, so it must run before startNext. startNext saves the
 * remembered login and the local sys_local_user row, may show a renewal prompt, and then
 * goMainPage starts the main activity chosen by startMainActivity(Activity, Intent).
 * executeDemoLogin skips the saving steps and opens the main screen directly.
 */
package com.obbedor.wise.seller.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.message.MessageUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.db.SqlBuilder;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.main.newfunction.INewFunction;
import com.obbedor.wise.seller.activity.main.newfunction.NewFunctionUtil;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.obbedor.wise.seller.h5.YYWebView;
import com.obbedor.wise.seller.order.main.OrderCustomMainActivity;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil{
	/**
	 * Days ahead of now used by the renewal check in startNext. With 7, a deadline on or before
	 * now plus 7 days shows the prompt.
	 */
	public static int COUNTDOWN_DAY = 7;
	/**
	 * These four are set by startMainActivity(String...) and read by startNext, which can run
	 * later from a dialog callback, so the values must survive until then.
	 */
	public static String finalaccount = "";
	public static String finaldeadline = "";
	public static String finalnowBillCount = "";
	public static String finalpassword = "";

	/**
	 * A missing required key (SOBId, BranchId, NowBillCount, ProductType, HomeADImageURL,
	 * HomeADURL, DeadLineDateStr, IsDeadLine) throws a JSONException. It is caught and printed at
	 * the end, leaving whatever static state was already written before the failing key.
	 */
	public static void executeLogin(BaseActivity baseAct, JSONObject json, String account, String password) {
		try {
			LoginActivity.cursobid = json.getJSONObject("Data").getString("SOBId");
			LoginActivity.IsCanEditData = true;
			LoginActivity.curbranchid = json.getJSONObject("Data").getString("BranchId");
			BaseActivity.showOfflineView = true;
			String nowBillCount = json.getJSONObject("Data").getString("NowBillCount");

			// BalState is read only when LastBalanceTime is present. If BalState is then missing,
			// getString throws and login stops here. When LastBalanceTime is absent, both fields
			// are reset to empty strings so the check below sees "" and not a value from an
			// earlier login.
			if(json.getJSONObject("Data").has("LastBalanceTime")) {
				LoginActivity.LastBalanceDate = json.getJSONObject("Data").getString("LastBalanceTime");
				BaseActivity.BalanceState = json.getJSONObject("Data").getString("BalState");
			}else{
				LoginActivity.LastBalanceDate = "";
				BaseActivity.BalanceState = "";
			}
			if(json.getJSONObject("Data").has("IsAutoProductRelate")){
				LoginActivity.IsAutoProductRelate = json.getJSONObject("Data").getBoolean("IsAutoProductRelate");
			}
			if(json.getJSONObject("Data").has("LastBalSuccessTime")){
				LoginActivity.OnceBalanceTime = json.getJSONObject("Data").getString("LastBalSuccessTime");
			}else{
				LoginActivity.OnceBalanceTime = "";
			}

			if(json.getJSONObject("Data").has("IsOpenBillRedPacket")){
				LoginActivity.IsOpenRedPacketed = json.getJSONObject("Data").getString("IsOpenBillRedPacket");
			}

			// ProductType is required; the int is stored as a string.
			BusiUtil.setSharedPreferencesValue(JoyinWiseApplication.getContext(), BusiUtil.ProductType_Key, json.getJSONObject("Data").getInt("ProductType") + "");
			if(json.getJSONObject("Data").has("RegisterTime")){
				LoginActivity.registerdate = json.getJSONObject("Data").getString("RegisterTime");
			}
			// Balance state "2" stops login before UserLoginInfo is filled, so no session is
			// built. The alert only dismisses itself, leaving the user on the current screen.
			if(BaseActivity.BalanceState.equals("2")){
				baseAct.alert("管理员正在进行结存，请稍后登录系统。",	(dialog, which) -> dismissDialog(dialog, which));
				return;
			}
			// For product type 2, IsDeadLine is forced to false in the JSON before it is loaded
			// into UserLoginInfo, so such accounts never count as expired from this response.
			if(2 == BusiUtil.getProductType()){
				json.getJSONObject("Data").put("IsDeadLine",false);
			}
			// UserLoginInfo must be loaded here, because the user ID, contact ID and deadline read
			// below all come from it.
			UserLoginInfo.getInstances().setLoginInfo(json.getJSONObject("Data"));
			//每次登录重置收付款菜单及底部提示的已读状态
			BusiUtil.setSharedPreferencesValue(baseAct,UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayMenu,false);
			BusiUtil.setSharedPreferencesValue(baseAct,UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayBottom,false);

			LocalUserInfo.getInstances(baseAct).setLoginName(account);
			UserLoginInfo.getInstances().setUserLoginName(account);

			UserLoginInfo.getInstances().setHomeADImageURL(json.getJSONObject("Data").getString("HomeADImageURL"));
			UserLoginInfo.getInstances().setHomeADURL(json.getJSONObject("Data").getString("HomeADURL"));

			String deadline = json.getJSONObject("Data").getString("DeadLineDateStr");
			LocalUserInfo.getInstances(baseAct).setDeadLine(deadline);

			int tradeCode = -1;
			// The full raw response is cached under the account name before any branching. Expired
			// accounts and accounts without a trade code are therefore saved too.
			SharedPreferences spCount = baseAct.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);
			if (json.getJSONObject("Data").has("TradeCode"))
				tradeCode = json.getJSONObject("Data").getInt("TradeCode");
			spCount.edit().putString(account, json.toString()).apply();

			// Expired account: a dialog offers calling support or paying, and login goes no
			// further. Nothing is persisted beyond what was saved above.
			if (json.getJSONObject("Data").getBoolean("IsDeadLine")
					&& 2 != BusiUtil.getProductType()) {
				final String deadLineDate = UserLoginInfo.getInstances().getDeadLineDate();
				MessageUtil.showImageConfirm(baseAct,
						"该账号已到期",
						UserLoginInfo.getInstances().getIsPay() ? String.format("该账号已于%s日到期，如需继续使用，请前往续费。", deadLineDate) : "当前账号已到期，请缴费后重新登录使用!",
						"联系客服",
						UserLoginInfo.getInstances().getIsPay() ? "去续费" : "去缴费",
						R.drawable.alert_pay,
						view -> {
							// On Android 6.0 and later the call button checks the CALL_PHONE
							// permission at runtime. If it is not granted, it shows a toast and
							// returns without placing a call.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
								if(baseAct.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
									AndroidUtil.showToast("拨打电话权限已被禁用，请前往应用设置中开启。");
									return;
								}
								if (baseAct.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
									baseAct.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},200);
									return;
								}
							}

							// Channel clients dial their channel phone; everyone else dials the
							// support number. ACTION_CALL dials at once instead of opening the
							// dialer.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ (UserLoginInfo.getInstances().getIsChannelClient() ? UserLoginInfo.getInstances().getClientChannelPhone() : UserLoginInfo.getInstances()
									.getKFTel())));
							baseAct.startActivity(intent);
						},
						view -> goToPay(baseAct), false);
			} else {
				// tradeCode stays -1 when TradeCode is absent. The user then picks a trade in
				// SelectTradeActivity, which receives the credentials, the deadline and LaunchType
				// 2.
				if(tradeCode == -1 || StringUtil.isStringEmpty(StringUtil
						.intToString(tradeCode)))
				{
					Intent intent = new Intent();
					intent.putExtra("FromLogin", true);
					intent.putExtra("account", account);
					intent.putExtra("password", password);
					intent.putExtra("deadline", deadline);
					intent.putExtra("LaunchType",2);
					intent.setClass(baseAct, SelectTradeActivity.class);
					baseAct.startActivity(intent);
				}else
				{
					startMainActivity(account,password,deadline,nowBillCount);
				}
			}
			// Runs on every path through this block, including the expired one, because the dialog
			// is shown and this method returns without waiting for it.
			BusiUtil.setSharedPreferencesValue(baseAct,"LastContactId",UserLoginInfo.getInstances().getContactId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	public static void goToPay(Activity activity) {
		Intent intent2 = new Intent();
		intent2.setClass(activity, ProductPayActivity.class);
		activity.startActivity(intent2);
	}

	/**
	 * Checks run in order: an admin who needs an update gets the update dialog; update state "1"
	 * gets a download-or-cancel confirm; state "3" gets a download alert. Only when none applies
	 * does startNext run from here. Both update-state dialogs download or do nothing and never
	 * continue the login.
	 */
	public static void startMainActivity(String account, String password, String deadline, String nowBillCount) {
		finalaccount = account;
		finalpassword = password;
		finaldeadline = deadline;
		finalnowBillCount = nowBillCount;

		if(UserLoginInfo.getInstances().getIsNeedUpdate() && UserLoginInfo.getInstances().getIsAdmin()){
			NewFunctionUtil.showUpdateDialog(BaseActivity.baseAct, false);
		}else if("1".equals(UserLoginInfo.getInstances().getUpdateState())){
			BaseActivity.baseAct.confirm("正在升级", "正在升级七色米中，升级后此账号数据迁移至七色米系统中。建议你提前下载七色米移动端。", "下载", "取消"
					,(dialog, which) -> onDownloadQsmConfirm(dialog, which)
					, (dialog, which) -> doNothing(dialog, which));
		} else if("3".equals(UserLoginInfo.getInstances().getUpdateState())){
			BaseActivity.baseAct.alert("产品已升级为七色米产品，请下载七色米移动端登录。", "产品已升级", "下载七色米", (dialog, which) -> onDownloadQsmAlert(dialog, which), true);
		}else {
			startNext();
		}
	}

	/**
	 * Cancel handler for the upgrade confirm; it leaves the user on the current screen.
	 */
	private static void doNothing(DialogInterface dialog, int which) {
	}

	private static void onDownloadQsmConfirm(DialogInterface dialog, int which) {
		PageUtils.toDownloadQSM();
	}

	private static void onDownloadQsmAlert(DialogInterface dialog, int which) {
		PageUtils.toDownloadQSM();
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSqlValue(String value) {
		// Doubles each quote, so O'Neil becomes O''Neil inside a '...' literal. null is returned
		// as null, and concatenation then puts the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs only after startMainActivity(String...) has filled the final* fields. Each put uses its
	 * own edit and apply, so the writes are queued to the same preferences file and saved
	 * asynchronously.
	 */
	public static void startNext() {
		SharedPreferences user = BaseActivity.baseAct
				.getSharedPreferences(
						APPConstants.SharedPreferences_URL, 0);
		//记住登录手机号
		user.edit().putString("Phone", finalaccount).apply();
		//记住手机号登录密码
		user.edit().putString(finalaccount + "PhonePassword", finalpassword).apply();
		//加入是否记住手机号登录
		user.edit().putBoolean(finalaccount + "isRememberPhone", true).apply();

		// The cached logo URL is keyed by login name. When it is empty or differs from the current
		// contact logo, the new URL is saved first and the image is fetched on a background thread
		// under "<login>_Circle_LOGO".
		String localLogoUrl = user.getString(UserLoginInfo.getInstances().getUserLoginName() + "_Circle_ContactLogo", "");
		String singleLogo = UserLoginInfo.getInstances().getContactLogo();

		//判断联系人LOGO是否有变化,重新下载一次头像
		if (StringUtil.isStringEmpty(localLogoUrl) || !localLogoUrl.equals(singleLogo)) {
			user.edit().putString(UserLoginInfo.getInstances().getUserLoginName() + "_Circle_ContactLogo", singleLogo).apply();
			AsyncImageLoader imageLoader = new AsyncImageLoader(BaseActivity.baseAct, BaseActivity.isHidePicture);
			new Thread(() -> cacheContactLogo(imageLoader, singleLogo)).start();
		}
		//缓存微信UnionId
		String wxUnionId = UserLoginInfo.getInstances().getWXUnionId();
		// WeChat nickname and avatar are saved only when a UnionId exists, all keyed by account.
		if (StringUtil.isStringNotEmpty(wxUnionId)){
			String wxNickName = UserLoginInfo.getInstances().getWXNickName();
			String wxHeadImgUrl = UserLoginInfo.getInstances().getWXHeadImgUrl();
			user.edit().putString(finalaccount + "WXUnionId", wxUnionId).apply();
			user.edit().putString(finalaccount + "WXNickName", wxNickName).apply();
			user.edit().putString(finalaccount + "WXHeadImgUrl", wxHeadImgUrl).apply();
		}

		UserLoginInfo.getInstances().setLoginFlag(BaseActivity.login_flag);

		// The same lookup string is used both before the write, to find an existing row, and after
		// it, to reload the row.
		String sql = "select * from sys_local_user where login_name = '"
				+ escapeSqlValue(finalaccount) + "'";
		LocalUserInfo.getInstances(BaseActivity.baseAct).setIsLastLogin(1);
		LocalUserInfo.getInstances(BaseActivity.baseAct).setLoginName(finalaccount);
		LocalUserInfo.getInstances(BaseActivity.baseAct).setLoginPassword(finalpassword,null);

		// Clears the last-login flag on every row before the current user's row is written with
		// is_last_login 1, so only this user ends up marked.
		LoginUserDBHelper.exeSQL("update sys_local_user set is_last_login=0");// 去掉上次登录

		try {
			JSONObject json = LoginUserDBHelper.queryJSONObject(sql, null);

			LocalUserInfo.getInstances(BaseActivity.baseAct).setPwdType(1);

			String oprateSql = null;
			// No row for this login: a new random UUID id and an INSERT. Row exists: its id is
			// kept and the UPDATE is keyed on id, so repeat logins never duplicate the row.
			if (json == null) {
				LocalUserInfo.getInstances(BaseActivity.baseAct).setId(UUID.randomUUID().toString());

				oprateSql = SqlBuilder.buildInsertJSON(LocalUserInfo.getInstances(BaseActivity.baseAct).getLocalLoginInfo(),"sys_local_user");
			} else {
				LocalUserInfo.getInstances(BaseActivity.baseAct).setId(json.getString("id"));
				oprateSql = SqlBuilder.buildUpdateJSON(LocalUserInfo.getInstances(BaseActivity.baseAct).getLocalLoginInfo(),"sys_local_user", "id");
			}

			LoginUserDBHelper.exeSQL(oprateSql);

			// Reloads the stored row into LocalUserInfo, then sets the deadline again from
			// finaldeadline.
			LocalUserInfo.getInstances(BaseActivity.baseAct).setLocalLoginInfo(LoginUserDBHelper.queryJSONObject(sql, null));
			LocalUserInfo.getInstances(BaseActivity.baseAct).setDeadLine(finaldeadline);

			List<String> update = new LinkedList<>();
			JSONObject tmpJson = LoginUserDBHelper.queryJSONObject(
					"select * from sys_local_user where login_name = '" + escapeSqlValue(UserLoginInfo.getInstances().getUserLoginName()) + "'",
					null);

			// Schema upgrade: if the row JSON lacks the column, the column is added and set to 1
			// for this user only. Other users' rows get NULL, as SQLite fills new columns that
			// way. The ALTER is queued before its UPDATE so the column exists first.
			if (tmpJson != null && !tmpJson.has("IsShowTip")) {
				update.add("alter table sys_local_user add IsShowTip int ");
				update.add("update sys_local_user set IsShowTip=1 where login_name = '" + escapeSqlValue(UserLoginInfo.getInstances().getUserLoginName()) + "'");
			}
			if (tmpJson != null && !tmpJson.has("IsShowTabTip")) {
				update.add("alter table sys_local_user add IsShowTabTip int ");
				update.add("update sys_local_user set IsShowTabTip=1 where login_name = '" + escapeSqlValue(UserLoginInfo.getInstances().getUserLoginName()) + "'");
			}
			//将当前登录用户的时间变成最新
			update.add("update sys_local_user set updateDate='" + new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' where login_name='" + escapeSqlValue(UserLoginInfo.getInstances().getUserLoginName()) + "'");
			// The updateDate timestamp was queued last, after any columns were added. Its pattern
			// has two spaces between date and time.
			LoginUserDBHelper.exeSQLList(update);
		} catch (JSONException e) {
			// Database or JSON failures are only logged. Login still goes on to the renewal check
			// and the main page.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The two OR'd halves differ only in getIsPay being true or false, so together they mean:
		// not expired, product type not 2, and deadline within COUNTDOWN_DAY days. Example: today
		// the 1st, deadline the 6th, 6th ≤ 8th, so the prompt shows.
		if (UserLoginInfo.getInstances().getIsPay()
				&& !UserLoginInfo.getInstances().getIsDeadLine()
				&& DateUtil
				.parseDateStrToDate(
						UserLoginInfo.getInstances()
								.getDeadLineDate())
				.compareTo(DateUtil
						.addDay(new Date(),
								COUNTDOWN_DAY)) <= 0
				&& BusiUtil.getProductType() != 2
				|| (!UserLoginInfo.getInstances().getIsPay()
				&& !UserLoginInfo.getInstances().getIsDeadLine()
				&& DateUtil
				.parseDateStrToDate(
						UserLoginInfo.getInstances()
								.getDeadLineDate())
				.compareTo(DateUtil
						.addDay(new Date(),
								COUNTDOWN_DAY)) <= 0
				&& BusiUtil.getProductType() != 2)) { // 显示缴费提示
			String deadLineDate = UserLoginInfo.getInstances().getDeadLineDate();
			// "Go pay" opens ProductPayActivity and leaves the login screen open; "continue" goes
			// to the main page as if there were no prompt.
			BaseActivity.baseAct.confirm("当前账户将于\"" + deadLineDate
							+ "\" 到期，是否现在前去缴费?", "去缴费",
					"继续进入", (dialog, which) -> goToPayDialog(dialog, which),
					(dialog, which) -> continueToMainPage(dialog, which));
		} else {
			goMainPage(BaseActivity.baseAct);
		}

	}

	private static void cacheContactLogo(AsyncImageLoader imageLoader, String singleLogo) {
		imageLoader.loadImageByUrlForLogo(singleLogo, UserLoginInfo.getInstances().getUserLoginName() + "_Circle_LOGO", "0");
	}

	private static void goToPayDialog(DialogInterface dialog, int which) {
		Intent intent2 = new Intent();
		intent2.setClass(BaseActivity.baseAct, ProductPayActivity.class);
		BaseActivity.baseAct.startActivity(intent2);
	}

	private static void continueToMainPage(DialogInterface dialog, int which) {
		goMainPage(BaseActivity.baseAct);
	}

	/**
	 * startMainActivity only sets the target class. The push extras below are added afterwards,
	 * copied from the login screen's intent when it was started with PushType.
	 */
	public static void goMainPage(BaseActivity baseAct) {
        Intent intent = new Intent();
		startMainActivity(baseAct, intent);

		if (baseAct.getIntent().hasExtra("PushType")) {
			intent.putExtra("SaleType", 2);
			intent.putExtra("StartDate", baseAct.getIntent().getStringExtra("StartDate"));
			intent.putExtra("SOBId", baseAct.getIntent().getStringExtra("SOBId"));
			intent.putExtra("BranchName", baseAct.getIntent().getStringExtra("BranchName"));
			intent.putExtra("BranchId", baseAct.getIntent().getStringExtra("BranchId"));
			intent.putExtra("EndDate", baseAct.getIntent().getStringExtra("EndDate"));
			intent.putExtra("ReportType", 0);
			intent.putExtra("ContactLogo", baseAct.getIntent().getStringExtra("ContactLogo"));
			intent.putExtra("PushType", baseAct.getIntent().getStringExtra("PushType"));
			intent.putExtra("Productversion", baseAct.getIntent().getStringExtra("Productversion"));
		}
		// Login state is set before the main activity starts. The login screen is then finished so
		// Back does not return to it.
		BaseActivity.isLogin = true;
		baseAct.startActivity(intent);

		baseAct.finish();
		AndroidUtil.setIsLogout(baseAct, false);
		// 预加载首页合并表数据
		YYWebView.clear();// 每次登录，清空缓存,实时获取最新合并店级数据
		YYWebView.getInstance(BaseActivity.baseContext);
		YYOtherWebView.clear();// 每次登录，清空缓存,实时获取最新合并店级数据
		YYOtherWebView.getInstance(BaseActivity.baseContext);
	}

	/**
	 * Demo login: no saved credentials, no local database row, no trade selection and no expiry or
	 * upgrade checks. JSONException goes to the caller instead of being caught.
	 */
	public static void executeDemoLogin(BaseActivity baseAct, JSONObject json, String account, String password, int selectedRole,int selectedValue) throws JSONException {
		UserLoginInfo.getInstances().setLoginInfo(json.getJSONObject("Data"));
		//体验账号，每次登录重置收付款菜单及底部提示的已读状态
		BusiUtil.setSharedPreferencesValue(baseAct,UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayMenu,false);
		BusiUtil.setSharedPreferencesValue(baseAct,UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayBottom,false);

		LocalUserInfo.getInstances(baseAct).setLoginName(account);

		UserLoginInfo.getInstances().setLoginFlag(BaseActivity.login_flag);
		Intent intent = new Intent();
		startMainActivity(baseAct, intent);

		intent.putExtra("Is_show", BaseActivity.login_flag);
		intent.putExtra("SelectedRole", selectedRole);
		intent.putExtra("SelectedTrade", selectedValue);

		BaseActivity.isLogin = true;
		baseAct.startActivity(intent);

		baseAct.finish();
		AndroidUtil.setIsLogout(baseAct, false);
	}

	/**
	 * Product type 51 routes admins to OrderMainActivity and others to OrderCustomMainActivity.
	 * Every other type goes to MainWithFragmentsActivity for both. Only the class is set; the
	 * caller adds extras and starts it.
	 */
	public static void startMainActivity(Activity baseAct, Intent intent) {
		if (UserLoginInfo.getInstances().getIsAdmin()) {
			if (BusiUtil.getProductType() == 51) {
				intent.setClass(baseAct, OrderMainActivity.class);
			} else {
				intent.setClass(baseAct, MainWithFragmentsActivity.class);
			}
		} else {
			if (BusiUtil.getProductType() == 51) {
				intent.setClass(baseAct, OrderCustomMainActivity.class);
			} else {
				intent.setClass(baseAct, MainWithFragmentsActivity.class);
			}
		}
	}

	/**
	 * Acts only for the three main activities, and only those implementing INewFunction. With
	 * login_flag set they always get showNotification. Otherwise a first login on product type 51
	 * gets firstLogin, and anything else gets showNotification.
	 */
	public static void doOnCreateMainActivity(BaseActivity superActivity) {
		if (superActivity instanceof MainWithFragmentsActivity
				|| superActivity instanceof OrderMainActivity
				|| superActivity instanceof OrderCustomMainActivity) {
			if (BaseActivity.login_flag) {
				if (superActivity instanceof INewFunction) {
					((INewFunction) superActivity).showNotification();
				}
			} else {
				if (UserLoginInfo.getInstances().getIsFirstLogin() && 51 == BusiUtil.getProductType()) {
					if (superActivity instanceof INewFunction) {
						((INewFunction) superActivity).firstLogin();
					}
				} else {
					if (superActivity instanceof INewFunction) {
						((INewFunction) superActivity).showNotification();
					}
				}
			}
		}
	}

}
