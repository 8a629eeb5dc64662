package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Paths that nearly every screen reaches: logs, system config, IO and account-set state, app version. */
class CorePaths {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static void register(StubServer s) {
		// Page and operation logs: stored with the caller (page logs are sent before a login too).
		s.openRoute("online/Common/InsertPageLog", c -> {
			JSONObject a = c.account();
			c.store().insert("PageLog", null, new JSONObject().put("FunId", c.str("FunId"))
					.put("UserId", a == null ? "" : a.optString("UserId")).put("Time", now()));
			return c.ok(null);
		});
		s.route("online/Common/InsertLog", c -> {
			JSONObject row = Store.merge(new JSONObject(), c.body);
			row.put("UserId", c.account().optString("UserId")).put("Time", now());
			c.store().insert("OperateLog", null, row);
			return c.ok(null);
		});
		s.openRoute("online/Common/InsertDeepLinkRecord", c -> {
			c.store().insert("DeepLinkRecord", null, Store.merge(new JSONObject(), c.body).put("Time", now()));
			return c.ok(null);
		});
		// {ConfigCode, ConfigValue} rows of the caller's account set.
		s.route("online/SystemConfig/QueryAllSysConfig", c -> {
			String sob = c.account().optString("SOBId");
			JSONArray out = new JSONArray();
			for (JSONObject r : c.store().rows("SysConfig", r -> sob.equals(r.optString("SOBId")))) {
				out.put(new JSONObject().put("ConfigCode", r.optString("ConfigCode")).put("ConfigValue", r.optString("ConfigValue")));
			}
			return c.ok(out);
		});
		// Waiting out/in warehouse bills of the branch asked for (IOState not 0 = waiting, WriteBack 1 =
		// reversed), counted from the stored IO bills.
		s.route("online/IO/QueryIOState", c -> {
			JSONObject a = c.account();
			String sob = a.optString("SOBId");
			String branch = c.str("BranchId").isEmpty() ? a.optString("BranchId") : c.str("BranchId");
			JSONObject data = new JSONObject().put("IsOpenIO", a.optBoolean("IsOpenIO") ? 1 : 0);
			for (String type : new String[]{"Out", "In"}) {
				List<JSONObject> rows = c.store().rows("IOBills", r -> sob.equals(r.optString("SOBId"))
						&& branch.equals(r.optString("BranchId")) && type.equalsIgnoreCase(r.optString("IOType"))
						&& r.optInt("IOState") != 0 && r.optInt("WriteBack") == 0);
				String last = "";
				for (JSONObject r : rows) {
					if (r.optString("BillDate").compareTo(last) > 0) {
						last = r.optString("BillDate");
					}
				}
				data.put("IO" + type, new JSONObject().put("Count", rows.size()).put("LastDate", last));
			}
			return c.ok(data);
		});
		// The state of an account set (3 = locked), -1 when the set is unknown.
		s.route("online/StoreReserve/GetSOBState", c -> {
			JSONObject sob = c.store().find("SOB", "SOBId", c.str("SOBId"));
			return c.ok(sob == null ? -1 : sob.optInt("State"));
		});
		// The newest version published for the app id; no version published -> not a success.
		s.openRoute("Mobile/GetMobileVersion", c -> {
			String app = c.str("APPid");
			JSONObject best = null;
			for (JSONObject r : c.store().rows("AppVersions", r -> app.equals(r.optString("APPid")))) {
				if (best == null || compareVersions(r.optString("VersionName"), best.optString("VersionName")) > 0) {
					best = r;
				}
			}
			if (best == null) {
				return c.fail("没有该应用的版本信息");
			}
			return c.ok(new JSONObject().put("VersionName", best.optString("VersionName"))
					.put("IsMustUpdate", best.optBoolean("IsMustUpdate"))
					.put("DownloadUrl", best.optString("DownloadUrl"))
					.put("UpdateContent", best.optString("UpdateContent")));
		});
	}

	/** Compares dotted version names number by number ("7.10.0" > "7.2.0"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
