/*
 * Serves as the base screen that every screen extends: it tracks which screen is current and which
 * are open in static fields, and routes request results to handle / handle_error on the main
 * thread through a BaseActivityHandler. It also builds every dialog through
 * AndroidUtil.initDialog, and handles logout, version checks, sign-in state and deep-link pages.
 * onCreate registers the screen in activityList and points baseAct/baseContext at it, onResume
 * points them back at it, and onDestroy hands them to the last screen still open. The static flags
 * are shared by all screens and last for the whole process, so a write from one screen is seen by
 * every other.
 */
package com.obbedor.app.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.handler.BaseActivityHandler;
import com.obbedor.app.core.views.BackBalanceDialog;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginUtil;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.business.IntegralBusiness;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.obbedor.wise.seller.h5.YYWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 所有界面的基类：记录当前界面、统一的消息处理（BaseActivityHandler）、对话框、登出等
 */
public class BaseActivity extends FragmentActivity {

	/* ---------------- 全局状态 ---------------- */

	/** 当前显示的界面 */
	public static BaseActivity baseAct;
	/**
	 * Always the same object as baseAct; it is kept as a Context so that static helpers such as
	 * getUriForFile and initForH5WebView can use the current screen without an instance.
	 */
	public static Context baseContext;
	/** 打开着的界面 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/** 金额小数位 */
	public static int MoneyDecimalDigits = 2;
	/** 演示账号登录 */
	public static boolean login_flag = false;
	/**
	 * Set false by logout and exitSystem; onCreate checks it for screens with mustLogin set, and
	 * toPageByPageType does nothing while it is false.
	 */
	public static boolean isLogin = false;
	/** 本地设置键的后缀（每个账号一份） */
	public static String suffix = "";
	/** 结存状态 1..6，"" 未知 */
	public static String BalanceState = "";
	public static int IsOpenIO = 0;
	public static boolean isOpenSn = false;
	/** 帮助页打开着时，摇一摇不再打开 */
	public static boolean IsOpenHelpPage = false;
	public static boolean isHidePicture = false;
	public static boolean isJustWifi = true;
	public static boolean isShouldModPassword = false;
	/**
	 * cancleUpdate resets this to false when it dismisses the update dialog.
	 */
	public static boolean IsDialogShow = false;
	public static boolean freeIsNeedShowAd = false;
	public static boolean registerIsOpenQPB = false;
	public static boolean showOfflineView = false;
	public static boolean IsShowMenu = true;
	/** 登录后进入的主界面 */
	public static Class<?> Main_Menu_Class = MainWithFragmentsActivity.class;
	/** 本机手机号的设置键 */
	public static String THIS_PHONE_NUM = "THIS_PHONE_NUM";

	/** 待出库 / 待入库 */
	public static int out_not_read = 0;
	public static int in_not_read = 0;
	public static String last_read_out_list_time = "";
	public static String last_read_in_list_time = "";
	public static boolean hasNoReadIO = false;
	public static boolean hasNoReadReceivePay = false;

	public static int SysTimes = 0;
	public static String synError = "";
	/** 支付结果：1 已支付 */
	public static int payStatus = 0;

	/** DES 加密的初始向量 */
	public static byte[] initVec = {1, 2, 3, 4, 5, 6, 7, 8};

	/** 外部拉起（OpenInstall）要打开的页面：-1 无，2 H5 页面，3 支付页面 */
	public static int deepLinkPageType = -1;
	/**
	 * For type 3 it travels to ProductPayActivity as the "Url" extra, and for type 2 to the H5
	 * screen as "IndexPath"; toPageByPageType empties it after use.
	 */
	public static String deepLinkPageUrl = "";
	public static String deepLinkId = "";
	public static boolean deepLinkIsMustLogin = true;
	public static JSONObject deepLinkPageParam = new JSONObject();

	/** 版本更新 */
	private static boolean updateIsMust = false;
	/**
	 * Both update fields are static, so cancleUpdate, when called from a screen other than the one
	 * that showed the dialog, can still reach and dismiss it.
	 */
	private static Dialog updateDialog;

	/* ---------------- 界面字段 ---------------- */

	protected String TAG = getClass().getSimpleName();
	/** 需要登录才能进入的界面（在 super.onCreate 之前设置） */
	protected boolean mustLogin = false;
	/** 启动页：可以进入下一步 */
	protected boolean canNext = false;
	/** 账套状态：3 已封账 */
	protected int state = 0;

	/**
	 * Created in onCreate and cleared in onDestroy; sendMessageToActivity drops messages while it
	 * is null.
	 */
	protected BaseActivityHandler handler;
	protected SensorManager sensorManager;
	protected JoyinWiseSensorEventListener sensorEventListener;
	protected SlidingMenu slidingMenu;
	protected BackBalanceDialog balanceError;
	protected String isShowBalanceErrorMessage = "0";
	/**
	 * May stay null; checkIsSign only makes it unclickable when it has been set.
	 */
	protected View btn_sign;

	/**
	 * All three are built with this screen in onCreate; queryIOState, querySOBState, queryIsOpenSn
	 * and initSignStatus send their requests through them.
	 */
	protected CommonBusiness commonBusiness;
	protected IntegralBusiness integralBusiness;
	protected SaleAndStorageBusiness saleAndstorageBusiness;

	/** 签到缓存的设置键 */
	protected String SignKey = "";
	/**
	 * initSignStatus uses the presence of this key to choose between the cached sign-in days and a
	 * server query.
	 */
	protected String CurrentMonthKey = "";

	/** 移动支付到期：2 即将到期，3 已到期 */
	protected int payEndState = 1;
	protected String payEndDate = "";
	/**
	 * While true, needShowMobilePayTip always returns false, whatever payEndState says.
	 */
	protected boolean isShowPayEndTip = false;

	/** 是否开启销售 / 进货税率（0/1） */
	protected int isOpenSaleTaxRate = 0;
	protected int isOpenPurchaseTaxRate = 0;

	/** 首页活动广告（地址、编号、标题、图片） */
	protected String adUrl = "";
	protected String adId = "";
	protected String adTitle = "";
	protected String adImageUrl = "";
	/** 新的意见反馈回复数 */
	protected int FeedCount = 0;
	/** 当前角色名（演示账号） */
	protected String roleName = "";

	/** 正在按关键字搜索（防止重复提交） */
	protected boolean isSearching = false;

	/** 列表刷新中 */
	protected boolean isRefreshing = false;
	/** 刷新开始后发消息给它，1 秒后清除刷新中标记 */
	protected Handler refreshingHandler = new Handler(Looper.getMainLooper(), msg -> {
		// Any message clears the flag; the delay is chosen by whoever posts the message, and the
		// main looper means the flag changes only on the UI thread.
		isRefreshing = false;
		return true;
	});

	/**
	 * The order matters: super.onCreate runs first, then this screen becomes current, then the
	 * per-account keys are built from UserLoginInfo, and only then the login check and the
	 * main-screen prompts run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The newest screen is always treated as current, even before it is shown.
		baseAct = this;
		baseContext = this;
		activityList.add(this);
		// Uses the main looper, so messages sent from worker threads are handled on the UI thread.
		handler = new BaseActivityHandler(Looper.getMainLooper(), this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		commonBusiness = new CommonBusiness(this);
		integralBusiness = new IntegralBusiness(this);
		saleAndstorageBusiness = new SaleAndStorageBusiness(this);

		// With no one logged in, getContactId returns "", so the keys become "SignKey_" and
		// "CurrentMonthKey_".
		String contactId = UserLoginInfo.getInstances().getContactId();
		SignKey = "SignKey_" + contactId;
		CurrentMonthKey = "CurrentMonthKey_" + contactId;
		// suffix changes to the current user id every time any screen is created.
		suffix = UserLoginInfo.getInstances().getUserId();
		isOpenSaleTaxRate = UserLoginInfo.getInstances().getIsOpenSaleTaxRate() ? 1 : 0;
		isOpenPurchaseTaxRate = UserLoginInfo.getInstances().getIsOpenBuyTaxRate() ? 1 : 0;

		setSystemBarStyle();

		// 需要登录的界面在未登录时（如进程被回收后恢复）回到启动页
		if (mustLogin && !isLogin) {
			// The launch intent can be null when the package has no launcher entry; in that case
			// nothing is started, but the screen still finishes.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
		}
		// 主界面（三个首页）创建时的提示：新功能、结存失败、首次登录引导等，由 LoginUtil 判断
		LoginUtil.doOnCreateMainActivity(this);
	}

	/**
	 * A screen that comes back to the front becomes current again, because the screen above it may
	 * have replaced baseAct; setTopView then refreshes its top area.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		baseAct = this;
		baseContext = this;
		setTopView();
	}

	@Override
	protected void onDestroy() {
		// The handler is cleared before the screen leaves activityList, so messages still pending
		// are not delivered to a screen that is going away.
		if (handler != null) {
			handler.clear();
		}
		activityList.remove(this);
		// Only when the destroyed screen was current do the pointers move, to the most recently
		// added screen still open; if that screen is not a BaseActivity, they keep pointing at the
		// destroyed one.
		if (baseAct == this && !activityList.isEmpty()) {
			Activity last = activityList.get(activityList.size() - 1);
			if (last instanceof BaseActivity) {
				baseAct = (BaseActivity) last;
				baseContext = last;
			}
		}
		super.onDestroy();
	}

	/* ---------------- 消息 ---------------- */

	/**
	 * 发消息给本界面（可在任意线程调用），由 BaseActivityHandler 在主线程处理
	 */
	public void sendMessageToActivity(Object obj, MessageType type) {
		if (handler == null) {
			return;
		}
		// The message's what is type.getCode(), and a null obj becomes "", so handlers never
		// receive null.
		handler.sendMessage(handler.obtainMessage(type.getCode(), obj == null ? "" : obj));
	}

	/**
	 * 处理请求结果，子类覆盖
	 */
	public void handle(Object obj, MessageType type) {
		// Default only logs the type, plus the action name when the result is a BusinessData;
		// subclasses override it to act on results.
		LogUtil.d(TAG, "handle " + type + (obj instanceof BusinessData
				? " " + ((BusinessData) obj).getActionName() : ""));
	}

	/**
	 * 请求出错（登录超时、无权限等）时的处理，子类覆盖
	 */
	public void handle_error(Object obj, MessageType type) {
		// Default only logs; subclasses override it to react to request errors.
		LogUtil.d(TAG, "handle_error " + type);
	}

	public void showToastMessage(String message) {
		// Always shows a short toast tied to this screen.
		AndroidUtil.showToastMessage(this, message, Toast.LENGTH_SHORT);
	}

	/* ---------------- 对话框 ---------------- */

	/**
	 * 只有一个“确定”按钮的提示框（未显示）
	 */
	public Dialog initAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
		// A "取消" text is passed, but hiding the second button is true, so only the confirm button
		// appears; the caller must call show() itself.
		return AndroidUtil.initDialog(this, message, null, title, "确定", "取消", listener, null, true, 1);
	}

	/**
	 * Every short alert overload funnels into the five-argument version with the title "提示" and
	 * the cancel button hidden.
	 */
	public void alert(String message) {
		alert(message, "提示", "确定", null, true);
	}

	public void alert(String message, DialogInterface.OnClickListener listener) {
		alert(message, "提示", "确定", listener, true);
	}

	public void alert(String message, String btnText, DialogInterface.OnClickListener listener) {
		alert(message, "提示", btnText, listener, true);
	}

	/**
	 * Builds and shows the dialog at once; a null listener is passed through unchanged.
	 */
	public void alert(String message, String title, String btnText, DialogInterface.OnClickListener listener, boolean isHideNoBtn) {
		AndroidUtil.initDialog(this, message, null, title, btnText, "取消", listener, null, isHideNoBtn, 1).show();
	}

	/**
	 * @param tip 内容下方的附加提示
	 * @param initType 1 时按钮用主题色
	 */
	public void alert(String message, String tip, String title, String btnText, DialogInterface.OnClickListener listener, int initType) {
		// Same as the other alerts, with the cancel button always hidden, plus a tip line and a
		// chosen initType.
		AndroidUtil.initDialog(this, message, tip, title, btnText, "取消", listener, null, true, initType).show();
	}

	public void confirm(String message, String okText, String cancelText,
						DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		// Both short confirm overloads fall through to the full version with initType 1.
		confirm("提示", message, okText, cancelText, okListener, cancelListener, 1);
	}

	public void confirm(String title, String message, String okText, String cancelText,
						DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		confirm(title, message, okText, cancelText, okListener, cancelListener, 1);
	}

	public void confirm(String title, String message, String okText, String cancelText,
						DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, int initType) {
		// 确定按钮的监听为空时对话框会隐藏取消按钮，这里给一个空监听保留两个按钮
		DialogInterface.OnClickListener ok = okListener != null ? okListener : (d, w) -> { };
		// Passes false for hiding the second button, so both buttons always show; cancelListener
		// may be null.
		AndroidUtil.initDialog(this, message, null, title, okText, cancelText, ok, cancelListener, false, initType).show();
	}

	/**
	 * 账号到期提示，可去续费
	 */
	public void showTimeoutDialog() {
		// The renew button opens ProductPayActivity; cancel just closes the dialog.
		confirm("您的账号已到期，请续费后继续使用！", "立即续费", "取消",
				(dialog, which) -> startActivity(new Intent(this, ProductPayActivity.class)), null);
	}

	/* ---------------- 登录、退出 ---------------- */

	public void logout(boolean isExitApp) {
		// By default the next launch does not log in automatically.
		logout(isExitApp, false);
	}

	/**
	 * 退出登录：清除登录信息，关闭所有界面；不退出应用时回到登录页
	 *
	 * @param isExitApp 退出整个应用
	 * @param keepAutoLogin 为 false 时下次启动不再自动登录
	 */
	public void logout(boolean isExitApp, boolean keepAutoLogin) {
		// The static flags are cleared first, so any screen that checks isLogin during the
		// teardown already sees the user as logged out.
		isLogin = false;
		login_flag = false;
		AndroidUtil.setIsLogout(this, true);
		// The remember flag is keyed by the saved "Phone" value plus "isRememberPhone"; together
		// with the empty LastLoginType, this stops the next automatic login.
		if (!keepAutoLogin) {
			String phone = BusiUtil.getSharedPreferencesValue(this, "Phone");
			BusiUtil.setSharedPreferencesValue(this, phone + "isRememberPhone", false);
			BusiUtil.setSharedPreferencesValue(this, "LastLoginType", "");
		}
		// The user info is cleared before any screen is started, so the login screen opens with no
		// account data.
		UserLoginInfo.getInstances().clean();
		// When exiting, no login screen is started; every open screen is simply finished.
		if (isExitApp) {
			exitSystem();
			return;
		}
		// The package restriction keeps the action inside this app; NEW_TASK and CLEAR_TASK start
		// the login screen in a fresh task, and finishAll also closes the screens listed in
		// activityList.
		Intent intent = new Intent(WiseActions.Login_Action);
		intent.setPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finishAll();
	}

	/**
	 * 关闭所有界面
	 */
	public void exitSystem() {
		// Only isLogin is cleared here; the saved login data and the auto-login settings are left
		// untouched.
		isLogin = false;
		finishAll();
	}

	private void finishAll() {
		// Loops over a copy, so removals from activityList made in onDestroy cannot disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}

	/**
	 * 清除该账号保存在本机的登录数据
	 */
	public void clearLoginUserInfo(String loginName) {
		// Removes the stored rows for this login name and marks the app as having no local user
		// data.
		new LoginBusiness(this).removeLoginData(loginName);
		JoyinWiseApplication.setHasLoalUserData(false);
	}

	/* ---------------- 版本更新 ---------------- */

	/**
	 * 检查版本：Data {VersionName, IsMustUpdate, DownloadUrl, UpdateContent}；
	 * 有新版本时提示下载，没有（或选择以后再说）时从启动页继续
	 */
	public void updateAppVersion(JSONObject data, boolean fromSplash) {
		// Example: with newVersion "1.10.0" and nowVersion "1.9", compareVersion returns 1 and the
		// dialog is shown; with "1.9.0" against "1.9", it returns 0, so no dialog appears.
		String newVersion = BusiUtil.getValue(data, "VersionName");
		String nowVersion = AndroidUtil.getAppVersionName(this);
		// An empty or not-newer version never shows a dialog: the splash screen continues, and
		// elsewhere a toast says the app is current.
		if (StringUtil.isStringEmpty(newVersion) || compareVersion(newVersion, nowVersion) <= 0) {
			if (fromSplash) {
				canNext = true;
			} else {
				showToastMessage("当前已是最新版本");
			}
			return;
		}
		// IsMustUpdate is stored statically, because cancleUpdate later reads it to decide whether
		// the dialog may be dismissed.
		updateIsMust = BusiUtil.getValue(data, "IsMustUpdate", false);
		String downloadUrl = BusiUtil.getValue(data, "DownloadUrl");
		String content = "发现新版本 " + newVersion + "\n" + BusiUtil.getValue(data, "UpdateContent");
		DialogInterface.OnClickListener download = (dialog, which) -> {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
			startActivity(intent);
		};
		// A forced update shows one button only, and nothing sets canNext, so the splash screen
		// cannot go on.
		if (updateIsMust) {
			updateDialog = AndroidUtil.initDialog(this, content, null, "版本更新", "立即更新", "取消", download, null, true, 1);
		} else {
			// An optional update shows both buttons; "以后再说" lets the splash screen continue.
			updateDialog = AndroidUtil.initDialog(this, content, null, "版本更新", "立即更新", "以后再说", download,
					(dialog, which) -> {
						if (fromSplash) {
							canNext = true;
						}
					}, false, 1);
		}
		// The dialog is kept in the static field so that cancleUpdate can find it later.
		updateDialog.show();
	}

	/**
	 * 从下载页面返回：不是强制更新时继续
	 */
	public void cancleUpdate(Context context) {
		// Acts only on an optional update dialog that is still showing; a forced dialog stays up,
		// and the splash screen stays blocked.
		if (updateDialog != null && updateDialog.isShowing() && !updateIsMust) {
			updateDialog.dismiss();
			updateDialog = null;
			BaseActivity.IsDialogShow = false;
			if (context instanceof BaseActivity) {
				((BaseActivity) context).canNext = true;
			}
		}
	}

	/**
	 * Each dot-separated part goes through StringUtil.StringToInt, and a missing part counts as 0,
	 * so "2.1" equals "2.1.0". The first part that differs decides the result: "1.10" against
	 * "1.9" gives 10 > 9, so the method returns 1.
	 */
	private static int compareVersion(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? StringUtil.StringToInt(a[i]) : 0;
			int y = i < b.length ? StringUtil.StringToInt(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * 网络是否可用，不可用时提示
	 */
	public boolean checkNetworkState() {
		// Shows a toast only when the network is unavailable, and returns the same value.
		boolean available = AndroidUtil.isNetworkAvailable(this);
		if (!available) {
			showToastMessage("当前网络不可用，请检查网络设置");
		}
		return available;
	}

	/* ---------------- 服务端查询 ---------------- */

	/**
	 * 查询待出入库状态，结果为 CommonBusiness.ACT_Query_IO_State
	 */
	public void queryIOState() {
		// If building the request throws JSONException, the error is only logged, so the caller
		// gets no result and no error message.
		try {
			commonBusiness.queryIOState(UserLoginInfo.getInstances().getUserId(), UserLoginInfo.getInstances().getBranchId());
		} catch (JSONException e) {
			LogUtil.e(TAG, e.toString());
		}
	}

	/**
	 * 查询当前账套状态，结果为 CommonBusiness.ACT_StoreReserve_GetSOBState
	 */
	public void querySOBState() {
		try {
			// Asks for the state of the account book currently in use, which is balansobId when it
			// is set.
			commonBusiness.getSOBState(UserLoginInfo.getInstances().getSobId());
		} catch (JSONException e) {
			LogUtil.e(TAG, e.toString());
		}
	}

	/**
	 * 查询是否开启序列号，结果为 SaleAndStorageBusiness.ACT_Config_Sn
	 */
	public void queryIsOpenSn() {
		try {
			// As with the other queries, a JSONException is only logged.
			saleAndstorageBusiness.querySnIsOpen();
		} catch (JSONException e) {
			LogUtil.e(TAG, e.toString());
		}
	}

	/* ---------------- 签到 ---------------- */

	/**
	 * 有本月签到缓存时直接判断，否则向服务端查询
	 */
	public void initSignStatus() {
		try {
			// A cached value is used even when it is empty, in which case checkIsSign returns
			// false and no server query is made.
			if (BusiUtil.sharedPreferencesContainsKey(this, CurrentMonthKey)) {
				checkIsSign(BusiUtil.getSharedPreferencesValue(this, CurrentMonthKey));
			} else {
				integralBusiness.queryPointCurrentMonthSignDaysList();
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, e.toString());
		}
	}

	/**
	 * 本月签到日（逗号分隔）中是否有今天；已签到时签到按钮不可点
	 */
	protected boolean checkIsSign(String monthSignDays) {
		if (StringUtil.isStringEmpty(monthSignDays)) {
			return false;
		}
		// Example: for "3, 15,27" with today being the 15th, the trimmed " 15" matches, so the
		// sign button is disabled and true is returned; empty parts are skipped.
		for (String day : monthSignDays.split(",")) {
			if (StringUtil.isStringNotEmpty(day) && DateUtil.getNowDay() == StringUtil.StringToInt(day.trim())) {
				if (btn_sign != null) {
					btn_sign.setClickable(false);
				}
				return true;
			}
		}
		return false;
	}

	/* ---------------- 其它 ---------------- */

	/**
	 * 移动支付到期提示是否需要显示（即将到期每天一次，已到期只一次）
	 */
	public boolean needShowMobilePayTip() {
		// The flag keys are built from the account book id; the keys are read here and set
		// elsewhere.
		String sobId = UserLoginInfo.getInstances().getSobId();
		if (isShowPayEndTip) {
			return false;
		}
		if (2 == payEndState) {
			// For state 2 the key includes today's formatted date, so a new key applies each day
			// and the tip can appear once a day.
			return !BusiUtil.getSharedPreferencesValue(this, "PayEndDate" + sobId + DateUtil.format(new Date()), false);
		}
		if (3 == payEndState) {
			// For state 3 the key has no date, so once the flag is set the tip never shows again
			// for that account book.
			return !BusiUtil.getSharedPreferencesValue(this, "PayEndDate" + sobId, false);
		}
		return false;
	}

	/**
	 * 登录后打开外部拉起时要去的页面
	 */
	public void toPageByPageType() {
		// Keeps the pending page until someone is logged in, so a call made before login leaves it
		// for later.
		if (deepLinkPageType == -1 || !isLogin) {
			return;
		}
		Intent intent = null;
		// Type 2 without a URL, or any other type, builds no intent, yet the pending page is still
		// cleared below.
		if (3 == deepLinkPageType) {
			intent = new Intent(this, ProductPayActivity.class);
			intent.putExtra("Url", deepLinkPageUrl);
		} else if (2 == deepLinkPageType && StringUtil.isStringNotEmpty(deepLinkPageUrl)) {
			intent = new Intent(WiseActions.H5WebActivity_Action);
			intent.setPackage(getPackageName());
			intent.putExtra("IndexPath", deepLinkPageUrl);
		}
		// The pending page is cleared before the screen starts, so it opens at most once;
		// deepLinkPageParam is left as it is.
		deepLinkPageType = -1;
		deepLinkPageUrl = "";
		deepLinkId = "";
		deepLinkIsMustLogin = true;
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 准备共用的 H5 页面（页面包已解压时预先加载）
	 */
	public void initForH5WebView() {
		// Uses baseContext, the current screen, rather than this, to get the shared web views.
		YYWebView.getInstance(baseContext);
		YYOtherWebView.getInstance(baseContext);
	}

	/**
	 * 服务端的企业 Logo 与本机保存的不同时，删掉本机的 Logo 文件，改用新的
	 */
	public void setCompareIcon() {
		String loginName = UserLoginInfo.getInstances().getUserLoginName();
		String contactLogo = UserLoginInfo.getInstances().getContactLogo();
		// Without a login name or a server logo there is nothing to compare, so the cached files
		// are kept.
		if (StringUtil.isStringEmpty(loginName) || StringUtil.isStringEmpty(contactLogo)) {
			return;
		}
		SharedPreferences sp = getSharedPreferences(APPConstants.SharedPreferences_URL, MODE_PRIVATE);
		String key = loginName + "_Circle_ContactLogo";
		String saved = sp.getString(key, "");
		// A first run with no saved value also counts as a change, so any old files are deleted
		// and the new address is saved; later calls with the same address do nothing.
		if (!contactLogo.equals(saved)) {
			// Both image types are deleted, because the cached logo may have been saved as either
			// one.
			new File(getCachePath() + loginName + "_Circle_LOGO.jpg").delete();
			new File(getCachePath() + loginName + "_Circle_LOGO.png").delete();
			sp.edit().putString(key, contactLogo).apply();
		}
	}

	/**
	 * 本应用的缓存目录（以 / 结尾）
	 */
	public String getCachePath() {
		// The trailing "/" lets callers append a file name directly, as setCompareIcon does.
		return getCacheDir().getAbsolutePath() + "/";
	}

	/**
	 * 文件的 content:// Uri（FileProvider）
	 */
	public static Uri getUriForFile(File file) {
		// The authority is the package name plus ".fileprovider", which must match the provider
		// declared for the app. baseContext must already be set, so at least one screen must have
		// run onCreate.
		return FileProvider.getUriForFile(baseContext, baseContext.getPackageName() + ".fileprovider", file);
	}

	/**
	 * 侧滑筛选菜单（从右侧滑出）
	 */
	public SlidingMenu initSlidingMenu(int menuLayout) {
		// The menu is attached to this screen as soon as it is built; the caller keeps the
		// returned menu, for example in slidingMenu.
		SlidingMenu menu = new SlidingMenu(this);
		menu.setMode(1);
		menu.setTouchModeAbove(0);
		menu.setBehindOffsetRes(R.dimen.main_slidingmenu_offset);
		menu.setFadeEnabled(true);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, 0);
		menu.setMenu(menuLayout);
		return menu;
	}

	/**
	 * 当前账套是否已封账
	 */
	public boolean isLock() {
		// Only state 3 counts as closed; every other value, including the default 0, counts as
		// open.
		return state == 3;
	}

	/**
	 * 刷新顶部区域，子类覆盖
	 */
	public void setTopView() {
		// Called from every onResume; the default only logs.
		LogUtil.d(TAG, "setTopView");
	}

	/**
	 * 状态栏颜色
	 */
	public void setSystemBarStyle() {
		// setStatusBarColor exists only from API 21, so older devices keep their default bar.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.title_bar_bg));
		}
	}
}
