/*
 * Shared business helpers: null-tolerant readers for JSON, maps and intents, a thin layer over one
 * private SharedPreferences file, product-type lookups, and permission checks against the
 * logged-in user's UserLoginInfo data. All permission methods end in getPermByMenuId or
 * getBasePerm, which rely on the boolean getValue accepting 1/0 and true/false. The product type
 * falls back to BuildConfig until a value is saved under ProductType_Key, and getAppId and
 * getNowVersionStr branch on it. The rest formats print properties, classifies printer names by
 * prefix and assembles pie chart data.
 */
package com.obbedor.app.core.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.wise.seller.BuildConfig;
import com.obbedor.wise.seller.JoyinWiseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 业务工具：取值、权限、本地设置、产品类型
 */
public class BusiUtil {

	public static final String Log_Tag = "JoyinWise";

	/** SharedPreferences 中保存产品类型的键 */
	public static final String ProductType_Key = "ProductType";

	/* 菜单权限（UserPerm 中每个菜单的键） */
	public static final String PERM_VIEW = "PERM_VIEW";
	public static final String PERM_ADD = "PERM_ADD";
	public static final String PERM_ADD_EDIT = "PERM_ADD_EDIT";
	public static final String PERM_DELETE = "PERM_DELETE";
	public static final String PERM_STOP = "PERM_STOP";
	public static final String PERM_PRINT = "PERM_PRINT";
	public static final String PERM_SEND_BILL = "PERM_SEND_BILL";
	public static final String PERM_REC = "PERM_REC";
	public static final String PERM_PAY = "PERM_PAY";
	public static final String PERM_SET = "PERM_SET";

	/* 基础权限（BasePerm 中的键） */
	public static final String Perm_CBPrice = "Perm_CBPrice";						//查看成本价
	public static final String Perm_ClientRankPrice = "Perm_ClientRankPrice";		//客户等级价
	public static final String Perm_LookOtherBill = "Perm_LookOtherBill";			//查看他人单据

	/* ---------------- 取值 ---------------- */

	/**
	 * 取 JSON 中的字符串值，不存在或为 null 时返回 ""
	 */
	public static String getValue(JSONObject json, String key) {
		// Missing keys and explicit JSON null both return "", so optString never turns a JSON null
		// into the text "null".
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/**
	 * 不存在或为 null 时返回 defaultValue
	 */
	public static String getValue(JSONObject json, String key, String defaultValue) {
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return defaultValue;
		}
		return json.optString(key, defaultValue);
	}

	public static boolean getValue(JSONObject json, String key, boolean defaultValue) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return defaultValue;
		}
		// The value is non-null here; a Boolean is returned directly, otherwise its text decides:
		// "1" or "true" in any case gives true, "0" or "false" gives false, and anything else,
		// e.g. "yes" or 2, gives defaultValue.
		Object value = json.opt(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		String s = value.toString();
		if ("1".equals(s) || "true".equalsIgnoreCase(s)) {
			return true;
		}
		if ("0".equals(s) || "false".equalsIgnoreCase(s)) {
			return false;
		}
		return defaultValue;
	}

	public static double getValue(JSONObject json, String key, double defaultValue) {
		// Parsing goes through the string getValue, so "12.5" gives 12.5 while a missing key, ""
		// or "abc" gives defaultValue.
		String s = getValue(json, key);
		if (StringUtil.isStringEmpty(s)) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static String getValueFromMap(Map map, String key) {
		// A missing key and a null value both give ""; any other value is converted with toString,
		// e.g. Integer 3 becomes "3".
		if (map == null || !map.containsKey(key) || map.get(key) == null) {
			return "";
		}
		return map.get(key).toString();
	}

	public static String getValueFromIntent(Intent intent, String key) {
		if (intent == null || !intent.hasExtra(key)) {
			return "";
		}
		// The extra is read as Object, so an extra of any type comes back as text.
		Object value = intent.getExtras().get(key);
		return value == null ? "" : value.toString();
	}

	/* ---------------- 本地设置 ---------------- */

	private static SharedPreferences sp(Context context) {
		// A null context falls back to the application context, so callers without an Activity can
		// still use the one file named by APPConstants.SharedPreferences_URL.
		Context ctx = context != null ? context : JoyinWiseApplication.getContext();
		return ctx.getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
	}

	public static boolean setSharedPreferencesValue(Context context, String key, String value) {
		// commit writes synchronously and reports whether the write succeeded, which each setter
		// returns.
		return sp(context).edit().putString(key, value).commit();
	}

	public static boolean setSharedPreferencesValue(Context context, String key, boolean value) {
		return sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean setSharedPreferencesValue(Context context, String key, int value) {
		return sp(context).edit().putInt(key, value).commit();
	}

	public static String getSharedPreferencesValue(Context context, String key) {
		// A missing key gives ""; a key holding another type makes getString throw
		// ClassCastException, and the stored value is then converted with String.valueOf, e.g. int
		// 5 becomes "5".
		try {
			return sp(context).getString(key, "");
		} catch (ClassCastException e) {
			return String.valueOf(sp(context).getAll().get(key));
		}
	}

	public static boolean getSharedPreferencesValue(Context context, String key, boolean defaultValue) {
		try {
			// A key stored with a different type returns defaultValue instead of throwing.
			return sp(context).getBoolean(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public static int getSharedPreferencesValue(Context context, String key, int defaultValue) {
		try {
			return sp(context).getInt(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public static boolean sharedPreferencesContainsKey(Context context, String key) {
		return sp(context).contains(key);
	}

	/* ---------------- 产品 ---------------- */

	/**
	 * 产品类型（0 专业版，1 连锁版，2 免费版，51 订货版）：登录后保存在本地，未登录时为打包时的类型
	 */
	public static int getProductType() {
		// The type is stored as a string; empty means none has been saved yet, so the build-time
		// type is used.
		String type = getSharedPreferencesValue(JoyinWiseApplication.getContext(), ProductType_Key);
		if (StringUtil.isStringEmpty(type)) {
			return BuildConfig.PRODUCT_TYPE;
		}
		return StringUtil.StringToInt(type);
	}

	/**
	 * 应用编号：免费版 22，其它 2
	 */
	public static String getAppId() {
		return 2 == getProductType() ? "22" : "2";
	}

	/**
	 * 连锁版显示“门店-仓库”，其它版本只显示仓库
	 */
	public static String getNowVersionStr(String branchName, String warehouseName) {
		// The branch is shown only in product type 1 with a nonempty branch name, e.g. "Main-WH1";
		// otherwise only the warehouse name is shown, passed through replaceNullStr.
		if (1 == getProductType() && StringUtil.isStringNotEmpty(branchName)) {
			return branchName + "-" + StringUtil.replaceNullStr(warehouseName);
		}
		return StringUtil.replaceNullStr(warehouseName);
	}

	/* ---------------- 权限 ---------------- */

	/**
	 * 当前用户对菜单是否有某项权限：管理员全部有；其他人看登录数据 UserPerm 中该菜单的 perm 键（1/true）
	 */
	public static boolean getPermByMenuId(String menuId, String perm) {
		if (StringUtil.isStringEmpty(menuId)) {
			return false;
		}
		// Admins are granted every permission before the permission array is scanned.
		if (UserLoginInfo.getInstances().getIsAdmin()) {
			return true;
		}
		JSONArray perms = UserLoginInfo.getInstances().getLoginUserPerm();
		// The first entry whose MenuId matches decides the result; a missing menu gives false, and
		// so does a matching menu without the perm key.
		for (int i = 0; i < perms.length(); i++) {
			JSONObject menu = perms.optJSONObject(i);
			if (menu != null && menuId.equals(getValue(menu, "MenuId"))) {
				return getValue(menu, perm, false);
			}
		}
		return false;
	}

	/**
	 * 基础权限（登录数据 BasePerm 中的键为 1/true）
	 */
	public static boolean getBasePerm(String perm) {
		// A missing BasePerm object or key gives false, because getValue checks for a null JSON
		// object and a missing key.
		return getValue(UserLoginInfo.getInstances().getBasePerm(), perm, false);
	}

	/**
	 * 能否查看这张单据：管理员、经手人或制单人是自己、或有查看他人单据权限（非总部只能看本门店）
	 */
	public static boolean getLocalUserCanLookOtherBill(String busiUserId, String createUserId, String branchId) {
		UserLoginInfo user = UserLoginInfo.getInstances();
		if (user.getIsAdmin()) {
			return true;
		}
		String userId = user.getUserId();
		if (userId.equalsIgnoreCase(busiUserId) || userId.equalsIgnoreCase(createUserId)) {
			return true;
		}
		// The checks run in order: admin, the user's own bill, then Perm_LookOtherBill; without
		// that permission, other people's bills stay hidden.
		if (!getBasePerm(Perm_LookOtherBill)) {
			return false;
		}
		// With the permission, system-branch users see every bill; others see only bills whose
		// branchId is empty or equals their own branch.
		return user.getIsSysBranch() || StringUtil.isStringEmpty(branchId) || branchId.equalsIgnoreCase(user.getBranchId());
	}

	/**
	 * 全局搜索可查的单据类型（有查看权限的单据）
	 */
	public static JSONArray getOverallSearchBillPermission() {
		// Each pair links a bill menu to the type code sent to global search; only codes whose
		// menu grants PERM_VIEW are added, so view rights on sale and buy alone give ["1","4"].
		String[][] billMenus = {
				{MenuId.saleMenuId, "1"}, {MenuId.saleReturnMenuId, "2"}, {MenuId.saleOrderMenuId, "3"},
				{MenuId.buyMenuId, "4"}, {MenuId.buyReturnMenuId, "5"}, {MenuId.buyOrderMenuId, "6"},
				{MenuId.outMenuId, "7"}, {MenuId.inMenuId, "8"},
				{MenuId.receiveMenuId, "12"}, {MenuId.payMenuId, "13"}};
		JSONArray array = new JSONArray();
		for (String[] billMenu : billMenus) {
			if (getPermByMenuId(billMenu[0], PERM_VIEW)) {
				array.put(billMenu[1]);
			}
		}
		return array;
	}

	public static boolean getIsHasAssetsReportMenuPerm() {
		return getPermByMenuId(MenuId.busiReportMenuId, PERM_VIEW);
	}

	public static boolean getIsHasCashFlowReportMenuPerm() {
		return getPermByMenuId(MenuId.fundFlowMenuId, PERM_VIEW);
	}

	public static boolean getIsHasInOutReportMenuPerm() {
		return getPermByMenuId(MenuId.incomeAndPayMenuId, PERM_VIEW);
	}

	public static boolean getIsHasBuyReportMenuPerm() {
		return getPermByMenuId(MenuId.buyReportMenuId, PERM_VIEW);
	}

	public static boolean getIsHasStockCountReportMenuPerm() {
		return getPermByMenuId(MenuId.stockReportMenuId, PERM_VIEW);
	}

	public static boolean getIsHasStockAnalyseReportMenuPerm() {
		// Analysis reports count as permitted when any one of their submenus is viewable.
		return getPermByMenuId(MenuId.stockTurnAnalyseMenuId, PERM_VIEW)
				|| getPermByMenuId(MenuId.stockKeepAnalyseMenuId, PERM_VIEW);
	}

	public static boolean getIsHasClientReceiveReportMenuPerm() {
		return getPermByMenuId(MenuId.receiveMenuId, PERM_VIEW);
	}

	public static boolean getIsHasClientAnalyseReportMenuPerm() {
		return getPermByMenuId(MenuId.rfmReportMenuId, PERM_VIEW)
				|| getPermByMenuId(MenuId.clientSaleChangeReportMenuId, PERM_VIEW);
	}

	public static boolean getIsHasProductAnalyseReportMenuPerm() {
		return getPermByMenuId(MenuId.productBestSaleMenuId, PERM_VIEW)
				|| getPermByMenuId(MenuId.productUnableSaleMenuId, PERM_VIEW)
				|| getPermByMenuId(MenuId.productSaleChangeReportMenuId, PERM_VIEW);
	}

	public static boolean getIsHasEmployeeBusiReportMenuPerm() {
		return getPermByMenuId(MenuId.emReportMenuId, PERM_VIEW);
	}

	/* ---------------- 账号状态 ---------------- */

	/**
	 * 积分功能是否可用：1 可用，2 试用期已结束，3 账号已到期
	 */
	public static int canOperatePoints() {
		UserLoginInfo user = UserLoginInfo.getInstances();
		// Not past the deadline gives 1; past it, a paid account gives 3 and an unpaid one gives
		// 2.
		if (!user.getIsDeadLine()) {
			return 1;
		}
		return user.getIsPay() ? 3 : 2;
	}

	/**
	 * 会员等级文字
	 */
	public static String getRankStr() {
		String rank = getValue(UserLoginInfo.getInstances().getLoginData(), "RankName");
		return StringUtil.isStringEmpty(rank) ? "普通会员" : rank;
	}

	/**
	 * 销售单已有收款、且收款图标的红点还没有点过
	 */
	public static boolean getIsFirstReceive() {
		// The keys are prefixed with the lowercased user ID, so each account on the device keeps
		// its own flags; the result is true only when SaleHasReceive was saved as true and the
		// red-icon flag is unset or still true.
		String userId = UserLoginInfo.getInstances().getUserId().toLowerCase();
		Context ctx = JoyinWiseApplication.getContext();
		return getSharedPreferencesValue(ctx, userId + APPConstants.SaleHasReceive, false)
				&& getSharedPreferencesValue(ctx, userId + APPConstants.IsFirstShowReceiveRedIcon, true);
	}

	/**
	 * 本机是否还没有保存过这个账号
	 */
	public static boolean isFirstTimeLogin(String loginName) {
		if (StringUtil.isStringEmpty(loginName)) {
			return true;
		}
		try {
			// Any existing row for the trimmed login name means the account is not new; a query
			// failure is treated as a first login.
			return LoginUserDBHelper.queryJSONObject("select id from sys_local_user where login_name = ?",
					new String[]{loginName.trim()}) == null;
		} catch (JSONException e) {
			return true;
		}
	}

	/* ---------------- 打印 ---------------- */

	/**
	 * 商品属性：多个属性用“/”分隔并以“/”开头，单个属性原样返回
	 */
	public static String formatPropertyList(String propertyList) {
		if (StringUtil.isStringEmpty(propertyList)) {
			return "";
		}
		// Parts are split on ASCII or full-width commas and semicolons or on a pipe, and blank
		// parts are dropped: "Red, L" gives "/Red/L", "Red" gives "Red", and ",," gives "".
		String[] parts = propertyList.split("[,，;；|]");
		List<String> values = new ArrayList<>();
		for (String part : parts) {
			if (StringUtil.isStringNotEmpty(part)) {
				values.add(part.trim());
			}
		}
		if (values.size() <= 1) {
			return values.isEmpty() ? "" : values.get(0);
		}
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append('/').append(value);
		}
		return sb.toString();
	}

	/**
	 * 精臣（JC）SDK 打印的蓝牙设备
	 */
	public static boolean isPTSDKPrint(String deviceName) {
		if (StringUtil.isStringEmpty(deviceName)) {
			return false;
		}
		String name = deviceName.toUpperCase();
		// The prefix match ignores case, so "pt-200" matches as well as names starting with "JC".
		return name.startsWith("JC") || name.startsWith("PT");
	}

	/**
	 * AM 打印机 SDK 的蓝牙设备
	 */
	public static boolean isAMSDKPrint(String deviceName) {
		// Likewise case-insensitive: any name starting with "AM" or "am" matches.
		return StringUtil.isStringNotEmpty(deviceName) && deviceName.toUpperCase().startsWith("AM");
	}

	/* ---------------- 图表 ---------------- */

	/**
	 * 饼图数据：values、titles、colors 按下标对应
	 */
	public static PieData generateDataPie(Context context, List<Float> values, ArrayList<String> titles, float sliceSpace, ArrayList<Integer> colors) {
		ArrayList<Entry> entries = new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			// Entry index i links each value to the title at the same index; colors are applied to
			// the slices in order.
			entries.add(new Entry(values.get(i), i));
		}
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(sliceSpace);
		dataSet.setColors(colors);
		return new PieData(titles, dataSet);
	}
}
