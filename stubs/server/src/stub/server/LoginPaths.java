package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start-up and login paths: login, account check, registration and password reset by a sent code,
 * the one-key number, the trade of an account, start-up menus/splash, vue version, migration state.
 */
class LoginPaths {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(StubServer s) {
		s.openRoute("LoginPhone/LoginPhone", LoginPaths::login);

		// State 1: the name exists for this product version; 2: it exists for another version; 3: new.
		s.openRoute("online/Common/CheckUserLoginNameIsExist", c -> {
			JSONObject a = c.store().account(c.str("UserLoginName"));
			JSONObject data = new JSONObject().put("IsRegisterQSM", false);
			if (a == null) {
				return c.ok(data.put("State", 3));
			}
			int version = productVersion(a.optInt("ProductType"));
			if (c.intv("ProductVersion", version) != version) {
				return c.okMessage("该账号已在其他版本注册", data.put("State", 2).put("ProductVersion", version));
			}
			return c.ok(data.put("State", 1));
		});

		// A code is made for the number/e-mail and kept (table VeriCodes); only that code passes, once.
		s.openRoute("Register/Yzm", c -> {
			String name = c.str("PhoneNumOrEmail").trim();
			if (name.isEmpty()) {
				return c.fail("请输入手机号或邮箱");
			}
			if (c.store().account(name) != null) {
				return c.fail("该账号已注册，请直接登录");
			}
			sendCode(c, "Register", name);
			return c.okMessage("验证码已发送", null);
		});
		// A new account; VeriCode "" is the one-key registration, whose number comes DES-encrypted.
		s.openRoute("Register/SubmitPhone", c -> {
			String name = c.str("PhoneNumOrEmail").trim();
			if (c.str("VeriCode").isEmpty()) {
				name = decryptPhone(c, name);
				if (name == null) {
					return c.fail("验证码错误，请重新获取");
				}
			} else if (!takeCode(c, "Register", name, c.str("VeriCode"))) {
				return c.fail("验证码错误，请重新获取");
			}
			if (c.store().account(name) != null) {
				return c.fail("该账号已注册，请直接登录");
			}
			if (c.str("Password").isEmpty() || !c.str("Password").equals(c.str("RePassword"))) {
				return c.fail("两次输入的密码不一致");
			}
			c.store().addAccount(newAccount(c, name));
			return c.okMessage("注册成功", null);
		});
		s.openRoute("FindPassword/FindPhoneSendSms", c -> {
			JSONObject a = c.store().account(c.str("UserLoginName").trim());
			if (a == null) {
				return c.fail("该账号未注册，请先注册");
			}
			sendCode(c, "FindPassword", a.optString("UserLoginName"));
			return c.okMessage("验证码已发送", null);
		});
		s.openRoute("FindPassword/SetNewPasswordBySms", c -> {
			JSONObject a = c.store().account(c.str("UserLoginName").trim());
			if (a == null) {
				return c.fail("该账号未注册，请先注册");
			}
			if (!takeCode(c, "FindPassword", a.optString("UserLoginName"), c.str("VeriCode"))) {
				return c.fail("验证码错误，请重新获取");
			}
			if (c.str("Password").isEmpty()) {
				return c.fail("请输入新密码");
			}
			a.put("Password", c.str("Password"));
			return c.okMessage("重置密码成功", null);
		});
		// The one-key sign-in token of the stand-in SDK is "onekey:<the SIM's number>".
		s.openRoute("online/OneKeyLogin/GetLoginPhone", c -> {
			String token = c.str("AccessToken");
			if (!token.startsWith("onekey:") || token.length() == "onekey:".length()) {
				return c.fail("本机号码认证失败，请使用其他方式登录");
			}
			return c.ok(new JSONObject().put("MobilePhone", token.substring("onekey:".length())));
		});
		// The trade (1..9, table Trades) of the caller's company, on each of its accounts.
		s.route("online/Common/UpdateContactIndustry", c -> {
			JSONObject trade = c.store().find("Trades", "TradeCode", c.str("ContactIndustry"));
			if (trade == null || !c.str("ContactId").equals(c.account().optString("ContactId"))) {
				return c.fail("请选择行业");
			}
			for (int i = 0; i < c.store().accounts().length(); i++) {
				JSONObject a = c.store().accounts().getJSONObject(i);
				if (c.str("ContactId").equals(a.optString("ContactId"))) {
					a.put("TradeCode", trade.getInt("TradeCode")).put("TradeName", trade.getString("TradeName"));
				}
			}
			return c.ok(null);
		});

		// Cached by the app as the slide-menu activity; Data is the published one, or empty.
		s.openRoute("Sys/GetMenuActivity", c -> c.ok(first(c, "MenuActivity")));
		s.openRoute("Activity/GetSplash", c -> c.ok(first(c, "SplashActivity")));

		// A newer page bundle than the app's? The app keeps its own when HasNew is false.
		s.openRoute("online/Common/CheckVueVersion", c -> {
			JSONObject v = first(c, "VueVersion");
			String now = v.optString("Version", c.str("VueVersion"));
			boolean hasNew = CorePaths.compareVersions(now, c.str("VueVersion")) > 0 && !v.optString("Url").isEmpty();
			return c.ok(new JSONObject().put("HasNew", hasNew).put("Url", hasNew ? v.optString("Url") : "")
					.put("NowVersion", now));
		});

		// The migration state of the caller's account (2 failed, 3 done; 0 or 1 while it runs).
		s.route("online/ZhsmMove/QueryState", c -> c.ok(new JSONObject().put("UpdateState", c.account().optInt("UpdateState"))));
	}

	/** The product version the app sends for a product type: 51 stays 51, others are type + 1. */
	static int productVersion(int productType) {
		return productType == 51 ? 51 : productType + 1;
	}

	/** Makes a 6-digit code for the name and keeps it as the only one of that kind (what an SMS/mail would carry). */
	private static void sendCode(Call c, String kind, String name) throws Exception {
		c.store().delete("VeriCodes", r -> kind.equals(r.optString("Kind")) && name.equalsIgnoreCase(r.optString("Account")));
		c.store().insert("VeriCodes", null, new JSONObject().put("Kind", kind).put("Account", name)
				.put("Code", String.format("%06d", RANDOM.nextInt(1000000))).put("Time", CorePaths.now()));
	}

	/** True when the code is the one kept for the name; it is used up then. */
	private static boolean takeCode(Call c, String kind, String name, String code) throws Exception {
		return !code.isEmpty() && c.store().delete("VeriCodes", r -> kind.equals(r.optString("Kind"))
				&& name.equalsIgnoreCase(r.optString("Account")) && code.equals(r.optString("Code"))) > 0;
	}

	/**
	 * The phone number the app sent DES-encrypted (DES/CBC/PKCS5Padding, key = the first 8 bytes of
	 * config DesKey, IV 1..8, Base64), or null when the text is no such cipher.
	 */
	static String decryptPhone(Call c, String text) {
		try {
			byte[] key = java.util.Arrays.copyOf(c.store().config("DesKey").getBytes(StandardCharsets.UTF_8), 8);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
			String phone = new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
			return phone.matches("1\\d{10}") ? phone : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A registered account: the seed's NewAccount fields, its own company/account set, a trial period,
	 * the trade when one was chosen and the WeChat user when it registers from a WeChat login.
	 */
	private static JSONObject newAccount(Call c, String name) throws Exception {
		JSONObject a = new JSONObject(c.store().config("NewAccount"));
		String n = String.format("%04d", c.store().accounts().length() + 1);
		boolean email = name.contains("@");
		a.put("UserLoginName", name).put("Password", c.str("Password")).put("Phone", email ? "" : name)
				.put("Email", email ? name : "").put("ProductType", c.intv("IsManyStores", 1))
				.put("UserId", "u-r" + n).put("ContactId", "c-r" + n).put("SOBId", "sob-r" + n).put("BranchId", "b-r" + n)
				.put("ContactName", c.str("ContactName").isEmpty() ? name : c.str("ContactName"))
				.put("InviteContactName", c.str("InviteContactName")).put("RegisterTime", CorePaths.now())
				.put("DeadLineDate", LocalDate.now().plusDays(Integer.parseInt(c.store().config("TrialDays"))).toString());
		JSONObject trade = c.store().find("Trades", "TradeCode", c.str("ContactIndustry"));
		if (trade != null) {
			a.put("TradeCode", trade.getInt("TradeCode")).put("TradeName", trade.getString("TradeName"));
		}
		if (!c.str("WXUnionId").isEmpty()) {
			a.put("WXUnionId", c.str("WXUnionId")).put("WXNickName", c.str("WXNickName")).put("WXHeadImgUrl", c.str("WXHeadImgUrl"));
		}
		c.store().insert("SOB", null, new JSONObject().put("SOBId", a.getString("SOBId")).put("State", 1));
		return a;
	}

	private static JSONObject first(Call c, String table) {
		JSONArray t = c.store().table(table);
		return t.length() == 0 ? new JSONObject() : t.optJSONObject(0);
	}

	/**
	 * LoginPhone/LoginPhone in its variants: name + password; name + password + WXLoginUnionId (also
	 * binds the union id; the password may be missing when that union id is the account's own); name + password + WXNickName/WXHeadImgUrl/WXUnionId (binds WeChat); only
	 * WXLoginUnionId (WeChat login: Data.IsBindWX false with the WeChat user's fields when no account has
	 * that union id); DES(phone) with password "" (one-key login).
	 */
	static JSONObject login(Call c) throws Exception {
		String name = c.str("UserPhone");
		String unionId = c.str("WXLoginUnionId");
		JSONObject a;
		if (name.isEmpty() && !unionId.isEmpty()) {
			a = c.store().accountBy("WXUnionId", unionId);
			if (a == null) {
				JSONObject wx = c.store().find("WXUsers", "WXUnionId", unionId);
				return c.ok(new JSONObject().put("IsBindWX", false).put("WXUnionId", unionId)
						.put("WXNickName", wx == null ? "" : wx.optString("WXNickName"))
						.put("WXHeadImgUrl", wx == null ? "" : wx.optString("WXHeadImgUrl")));
			}
		} else {
			// One-key login: the number proven by the one-key sign-in comes DES-encrypted, without a password.
			String oneKey = c.str("password").isEmpty() ? decryptPhone(c, name) : null;
			a = c.store().account(oneKey == null ? name : oneKey);
			if (a == null) {
				return c.fail("该账号未注册，请先注册");
			}
			// A WeChat login remembered on the device sends the name with the union id bound to it.
			boolean byWeChat = !unionId.isEmpty() && unionId.equals(a.optString("WXUnionId"));
			if (oneKey == null && !byWeChat && !a.optString("Password").equals(c.str("password"))) {
				return c.fail("用户名或密码错误，请重新输入");
			}
			if (!unionId.isEmpty()) {
				a.put("WXUnionId", unionId);
			}
			if (!c.str("WXUnionId").isEmpty()) {
				a.put("WXUnionId", c.str("WXUnionId")).put("WXNickName", c.str("WXNickName"))
						.put("WXHeadImgUrl", c.str("WXHeadImgUrl"));
			}
		}
		c.login(a);
		a.put("LastLoginTime", CorePaths.now());
		return c.ok(loginData(c, a));
	}

	/** The login reply's Data: the account record without its password, and the computed fields. */
	static JSONObject loginData(Call c, JSONObject a) throws Exception {
		// The set's month-end balance queue as it stands now (BalState, LastBalanceTime, LastBalSuccessTime).
		SettingsPaths.syncBalance(c.store(), a.optString("ContactId"));
		JSONObject d = new JSONObject();
		for (Iterator<String> it = a.keys(); it.hasNext(); ) {
			String k = it.next();
			if (!"Password".equals(k)) {
				d.put(k, a.get(k));
			}
		}
		String deadline = a.optString("DeadLineDate", LocalDate.now().plusYears(1).toString());
		d.put("DeadLineDate", deadline).put("DeadLineDateStr", deadline)
				.put("IsDeadLine", LocalDate.parse(deadline).isBefore(LocalDate.now()))
				.put("IsBindWX", !a.optString("WXUnionId").isEmpty());
		// The home advert published for the account's product type ("" when none).
		JSONObject ad = new JSONObject();
		for (JSONObject r : c.store().rows("HomeAD", r -> r.optInt("ProductType") == a.optInt("ProductType"))) {
			ad = r;
		}
		d.put("HomeADImageURL", ad.optString("ImageUrl")).put("HomeADURL", ad.optString("Url"));
		// The bills of the account set, in the per-kind bill tables.
		String sob = a.optString("SOBId");
		int bills = 0;
		for (String t : new String[]{"Sales", "SaleOrders", "SaleReturns", "Buys", "BuyOrders", "BuyReturns"}) {
			bills += c.store().rows(t, r -> sob.equals(r.optString("SOBId"))).size();
		}
		d.put("NowBillCount", bills);
		return d;
	}
}
