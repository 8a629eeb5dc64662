package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Iterator;

/** Start-up and login paths: login, account check, start-up menus/splash, vue version, migration state. */
class LoginPaths {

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

	private static JSONObject first(Call c, String table) {
		JSONArray t = c.store().table(table);
		return t.length() == 0 ? new JSONObject() : t.optJSONObject(0);
	}

	/**
	 * LoginPhone/LoginPhone in its variants: name + password; name + password + WXLoginUnionId (also
	 * binds the union id); name + password + WXNickName/WXHeadImgUrl/WXUnionId (binds WeChat); only
	 * WXLoginUnionId (WeChat login: Data.IsBindWX false when no account has that union id).
	 */
	static JSONObject login(Call c) throws Exception {
		String name = c.str("UserPhone");
		String unionId = c.str("WXLoginUnionId");
		JSONObject a;
		if (name.isEmpty() && !unionId.isEmpty()) {
			a = c.store().accountBy("WXUnionId", unionId);
			if (a == null) {
				return c.ok(new JSONObject().put("IsBindWX", false));
			}
		} else {
			a = c.store().account(name);
			if (a == null) {
				return c.fail("该账号未注册，请先注册");
			}
			if (!a.optString("Password").equals(c.str("password"))) {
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
		String sob = a.optString("SOBId");
		d.put("NowBillCount", c.store().rows("Bills", r -> sob.equals(r.optString("SOBId"))).size());
		return d;
	}
}
