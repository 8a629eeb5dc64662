/*
 * Holds the current login as one process-wide JSON object, the Data returned by login. Each getter
 * reads the key of the same name through str, bool or integer, which turn missing or null values
 * into "", false or a default. Setters write single keys back with setDataByKey. The static
 * balansobId overrides the login's account book in getSobId and getLoginData until the next
 * setLoginInfo. Whether the user may use warehouses is fetched separately, without waiting, and
 * kept apart from the JSON.
 */
package com.obbedor.app.core.bean;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.repository.WarehouseRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户的信息：保存登录接口返回的 Data，每个 getter 读取同名的键
 */
public class UserLoginInfo {

	/** 切换账套时选中的门店 / 账套（SobSetingActivity 写入）；balansobId 为空时用登录的账套，新的登录把它清空 */
	public static String balanceBranchId = "";
	/**
	 * setLoginInfo resets it to "", so a switch of account book never carries over into a new
	 * login.
	 */
	public static String balansobId = "";
	/** 账套设置里读到的开关（切换账套前） */
	public static boolean IsOpenWriteOffForSob = false;
	public static boolean IsOpenAccountPeriodForSob = false;
	public static boolean IsOpenMultiWarehouse = false;

	private static UserLoginInfo instance;

	/**
	 * Never null: setLoginInfo and clean both fall back to an empty object.
	 */
	private JSONObject loginData = new JSONObject();
	/** 当前用户是否有仓库权限，由 queryUserWarehousePerm 从服务端取得 */
	private boolean userHasWarehousePerm = true;
	/**
	 * Only setUserPassword and clean touch it; no getter reads it.
	 */
	private String userPassword = "";

	private UserLoginInfo() {
	}

	/**
	 * A lazily created singleton, shared by every screen.
	 */
	public static synchronized UserLoginInfo getInstances() {
		if (instance == null) {
			instance = new UserLoginInfo();
		}
		return instance;
	}

	/**
	 * 保存登录返回的 Data
	 */
	public synchronized void setLoginInfo(JSONObject data) {
		// The given object is kept as it is, not copied, so later changes to it by the caller show
		// up here.
		loginData = data == null ? new JSONObject() : data;
		// A new login drops any account book chosen before.
		balansobId = "";
	}

	/**
	 * 登录数据的副本（调用方可以随意修改），SOBId 为当前使用的账套
	 */
	public synchronized JSONObject getLoginData() {
		try {
			// Copying through toString gives a deep copy, so callers can change the result without
			// touching the stored login.
			JSONObject copy = new JSONObject(loginData.toString());
			// Example: with balansobId "B2", the copy's SOBId is "B2", whatever the login
			// returned.
			return StringUtil.isStringEmpty(balansobId) ? copy : copy.put("SOBId", balansobId);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * 清空上次登录的信息
	 */
	public synchronized void clean() {
		// The warehouse permission goes back to its default true, and the static account-book
		// fields are left untouched.
		loginData = new JSONObject();
		userHasWarehousePerm = true;
		userPassword = "";
	}

	public synchronized void setDataByKey(String key, Object value) {
		try {
			// Overwrites any existing value under the key.
			loginData.put(key, value);
		} catch (JSONException e) {
			LogUtil.e("UserLoginInfo", e.toString());
		}
	}

	/* ---------------- 读取 ---------------- */

	private synchronized String str(String key) {
		// A missing key or JSON null gives ""; any other value is returned as text, so the number
		// 5 becomes "5".
		if (!loginData.has(key) || loginData.isNull(key)) {
			return "";
		}
		return loginData.optString(key, "");
	}

	private synchronized boolean bool(String key) {
		// Only Boolean true, the number 1, or the text "1" or "true" in any case count as true.
		// Example: 2, "yes" and a missing key all give false.
		Object value = loginData.opt(key);
		if (value == null || value == JSONObject.NULL) {
			return false;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue() == 1;
		}
		String s = value.toString().trim();
		return "1".equals(s) || "true".equalsIgnoreCase(s);
	}

	private synchronized int integer(String key, int defaultValue) {
		// The text is parsed as a double and then cut down to an int, so "2.9" gives 2; an empty
		// or unreadable value gives defaultValue.
		String s = str(key);
		if (StringUtil.isStringEmpty(s)) {
			return defaultValue;
		}
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/* ---------------- 用户、账套 ---------------- */

	public String getUserId() { return str("UserId"); }
	public String getUserName() { return str("UserName"); }
	public String getUserLoginName() { return str("UserLoginName"); }
	public void setUserLoginName(String name) { setDataByKey("UserLoginName", name); }
	public void setUserPassword(String password) { userPassword = password; }
	public String getNickName() { return str("NickName"); }
	public String getLink() { return str("Link"); }
	public String getContactId() { return str("ContactId"); }
	public String getContactCode() { return str("ContactCode"); }
	public String getContactName() { return str("ContactName"); }
	public String getContactLogo() { return str("ContactLogo"); }
	public void setContactLogo(String logo) { setDataByKey("ContactLogo", logo); }
	/**
	 * A chosen account book takes priority over the one returned by login.
	 */
	public String getSobId() { return StringUtil.isStringEmpty(balansobId) ? str("SOBId") : balansobId; }
	public String getBranchId() { return str("BranchId"); }
	public void setBranchId(String branchId) { setDataByKey("BranchId", branchId); }
	public String getBranchName() { return str("BranchName"); }
	/**
	 * The flags can arrive as booleans, numbers or text, and bool handles all three.
	 */
	public boolean getIsAdmin() { return bool("IsAdmin"); }
	public boolean getIsSysBranch() { return bool("IsSysBranch"); }
	public String getPermFlag() { return str("PermFlag"); }
	public String getBusiTel() { return str("BusiTel"); }
	public String getTradeName() { return str("TradeName"); }
	public String getRegisterTime() { return str("RegisterTime"); }
	/**
	 * 0 when the value is missing or not a number.
	 */
	public int getMemberType() { return integer("MemberType", 0); }
	public String getAllowEmpCount() { return str("AllowEmpCount"); }
	public boolean getIsFirstLogin() { return bool("IsFirstLogin"); }
	public boolean isCompanyWeChatEmp() { return bool("IsCompanyWeChatEmp"); }

	/**
	 * 菜单权限：[{MenuId, PERM_VIEW, PERM_ADD, ...}]
	 */
	public synchronized JSONArray getLoginUserPerm() {
		// A missing or non-array value gives a new empty array, so callers never see null; a value
		// that is present is returned live, not copied.
		JSONArray perms = loginData.optJSONArray("UserPerm");
		return perms == null ? new JSONArray() : perms;
	}

	/**
	 * 基础权限：{Perm_CBPrice, Perm_ClientRankPrice, Perm_LookOtherBill}
	 */
	public synchronized JSONObject getBasePerm() {
		// As with UserPerm, a missing value gives an empty object, and one that is present is
		// returned live.
		JSONObject perms = loginData.optJSONObject("BasePerm");
		return perms == null ? new JSONObject() : perms;
	}

	/* ---------------- 付费、到期、升级 ---------------- */

	public boolean getIsPay() { return bool("IsPay"); }
	public boolean getIsDeadLine() { return bool("IsDeadLine"); }

	/**
	 * 到期日（yyyy-MM-dd）
	 */
	public String getDeadLineDate() {
		String date = str("DeadLineDate");
		// Falls back to DeadLineDateStr when DeadLineDate is empty.
		return StringUtil.isStringEmpty(date) ? str("DeadLineDateStr") : date;
	}

	public boolean getLoginFlag() { return bool("LoginFlag"); }
	public void setLoginFlag(boolean flag) { setDataByKey("LoginFlag", flag); }
	public boolean getIsNeedUpdate() { return bool("IsNeedUpdate"); }
	public String getUpdateState() { return str("UpdateState"); }
	public int getLoginSobState() { return integer("LoginSobState", 0); }
	public void setLoginSobState(int state) { setDataByKey("LoginSobState", state); }

	/* ---------------- 客服、微信 ---------------- */

	public String getKFTel() { return str("KFTel"); }
	public boolean getIsChannelClient() { return bool("IsChannelClient"); }
	public String getClientChannelPhone() { return str("ClientChannelPhone"); }
	public String getOnlineServiceUrl() { return str("OnlineServiceUrl"); }
	public String getOrderShopShareUrl() { return str("OrderShopShareUrl"); }
	public String getWXUnionId() { return str("WXUnionId"); }
	public String getWXNickName() { return str("WXNickName"); }
	public String getWXHeadImgUrl() { return str("WXHeadImgUrl"); }
	public void setHomeADURL(String url) { setDataByKey("HomeADURL", url); }
	public void setHomeADImageURL(String url) { setDataByKey("HomeADImageURL", url); }
	public String getSettingStrFromRedis() { return str("SettingStrFromRedis"); }
	public void setSettingStrFromRedis(String setting) { setDataByKey("SettingStrFromRedis", setting); }

	/* ---------------- 小数位、零头处理 ---------------- */

	public int getPriceDecimalDigits() { return integer("PriceDecimalDigits", 2); }
	/**
	 * Price and count digits both default to 2 when missing.
	 */
	public int getCountDecimalDigits() { return integer("CountDecimalDigits", 2); }
	public int getOddProcess() { return integer("OddProcess", 0); }
	public void setOddProcess(int oddProcess) { setDataByKey("OddProcess", oddProcess); }

	/* ---------------- 功能开关 ---------------- */

	public boolean getIsOpenIO() { return bool("IsOpenIO"); }
	/**
	 * The value is stored as a Boolean, and bool reads it back directly.
	 */
	public void setIsOpenIO(boolean open) { setDataByKey("IsOpenIO", open); }
	public boolean getIsOpenSN() { return bool("IsOpenSN"); }
	public void setIsOpenSN(boolean open) { setDataByKey("IsOpenSN", open); }
	public boolean getIsOpenQPB() { return bool("IsOpenQPB"); }
	public boolean getIsOpenMultiWarehouse() { return bool("IsOpenMultiWarehouse"); }
	public void setIsOpenMultiWarehouse(boolean open) { setDataByKey("IsOpenMultiWarehouse", open); }
	public boolean getIsOpenSaleDetailDiscount() { return bool("IsOpenSaleDetailDiscount"); }
	public void setIsOpenSaleDetailDiscount(boolean open) { setDataByKey("IsOpenSaleDetailDiscount", open); }
	public boolean getIsOpenWriteOff() { return bool("IsOpenWriteOff"); }
	public boolean getIsOpenCostSharing() { return bool("IsOpenCostSharing"); }
	public void setIsOpenCostSharing(boolean open) { setDataByKey("IsOpenCostSharing", open); }
	public void setIsCostSharingWhiteList(boolean white) { setDataByKey("IsCostSharingWhiteList", white); }
	public boolean getIsOpenAccountPeriod() { return bool("IsOpenAccountPeriod"); }
	public boolean getIsHideReport() { return bool("IsHideReport"); }
	public boolean getIsOpenQuickPrint() { return bool("IsOpenQuickPrint"); }
	public void setIsOpenQuickPrint(boolean open) { setDataByKey("IsOpenQuickPrint", open); }
	public boolean getShowOnlineOrder() { return bool("ShowOnlineOrder"); }
	public void setShowOnlineOrder(boolean show) { setDataByKey("ShowOnlineOrder", show); }
	public boolean getIsOpenBillGift() { return bool("IsOpenBillGift"); }
	public void setIsOpenBillGift(boolean open) { setDataByKey("IsOpenBillGift", open); }
	public boolean getIsBillGiftWhiteList() { return bool("IsBillGiftWhiteList"); }
	public void setIsBillGiftWhiteList(boolean white) { setDataByKey("IsBillGiftWhiteList", white); }
	public boolean getBillGiftIsExpire() { return bool("BillGiftIsExpire"); }
	public boolean getIsOpenRoyalty() { return bool("IsOpenRoyalty"); }
	public void setIsOpenRoyalty(boolean open) { setDataByKey("IsOpenRoyalty", open); }
	public void setIsRoyaltyWhiteList(boolean white) { setDataByKey("IsRoyaltyWhiteList", white); }
	public boolean getRoyaltyIsExpire() { return bool("RoyaltyIsExpire"); }
	public void setRoyaltyIsExpire(boolean expire) { setDataByKey("RoyaltyIsExpire", expire); }
	/**
	 * The key is IsOpenClientRank, not the method's name.
	 */
	public boolean isOpenClientRankPrice() { return bool("IsOpenClientRank"); }
	public void setIsOpenClientRank(boolean open) { setDataByKey("IsOpenClientRank", open); }
	public void setClientRankRate1(double rate) { setDataByKey("ClientRankRate1", rate); }
	public void setClientRankRate2(double rate) { setDataByKey("ClientRankRate2", rate); }
	public void setClientRankRate3(double rate) { setDataByKey("ClientRankRate3", rate); }
	public boolean getIsOpenClientRFMAnalysis() { return bool("IsOpenClientRFMAnalysis"); }
	/**
	 * Stored as text; only "1" or "true" read back as true.
	 */
	public void setIsOpenClientRFMAnalysis(String value) { setDataByKey("IsOpenClientRFMAnalysis", value); }
	public boolean getIsRFMWhiteList() { return bool("IsRFMWhiteList"); }
	public void setIsAllowNegativeInventory(boolean allow) { setDataByKey("IsAllowNegativeInventory", allow); }
	/**
	 * Reads the key IsOpenBillRedPacket.
	 */
	public boolean getIsOpenRedPacket() { return bool("IsOpenBillRedPacket"); }
	public boolean getIsOpenSaleTaxRate() { return bool("IsOpenSaleTaxRate"); }
	public boolean getIsOpenBuyTaxRate() { return bool("IsOpenBuyTaxRate"); }
	public boolean getIsOpenCustomLevel() { return bool("IsOpenCustomLevel"); }

	/* ---------------- 仓库权限 ---------------- */

	public boolean getUserHasWarehousePerm() {
		// Until the server answers, this keeps its last value, true after clean or at start.
		return userHasWarehousePerm;
	}

	/**
	 * 向服务端查询当前用户是否有仓库权限（不限定仓库），结果记在 userHasWarehousePerm
	 */
	public void queryUserWarehousePerm() {
		// Returns at once; the answer arrives later in onWarehousePerm, and an empty array means
		// no particular warehouse.
		WarehouseRepository.isUserHasWarehousePerm(this::onWarehousePerm, new JSONArray());
	}

	private void onWarehousePerm(JSONObject result) {
		// Data can be a Boolean or text; for text, only "1" or "true" give permission.
		Object data = result.opt(BusinessData.PARAM_DATA);
		if (data instanceof Boolean) {
			userHasWarehousePerm = (Boolean) data;
		} else if (data != null && data != JSONObject.NULL) {
			String s = data.toString();
			userHasWarehousePerm = "1".equals(s) || "true".equalsIgnoreCase(s);
		}
	}
}
