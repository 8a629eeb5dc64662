package stub.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Paths of the business data screens: opening accounts, customers (pending online customers and
 * customers), bills to write off and account periods, notices, table cards, promotions, employees,
 * units and the serial numbers of a transfer. Every list is the caller's account set's rows of a
 * table (seed-data.json), filtered, sorted and paged as the request asks; saves and removes change
 * the table.
 */
class DataPaths {

	static void register(StubServer s) {
		// Seed bills give their business date as DaysAgo (from today), so overdue bills stay overdue.
		for (JSONObject r : s.store().rows("WriteOffBill", r -> r.has("DaysAgo"))) {
			try {
				r.put("BusiDate", LocalDate.now().minusDays(r.optInt("DaysAgo")).toString());
				r.put("CreateDate", r.optString("CreateDate", r.optString("BusiDate") + " 09:00:00"));
				r.remove("DaysAgo");
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		// Opening balances of the accounts, searched by account or bank name, grouped by branch.
		s.route("online/Account/QueryInitAccountList", c -> {
			String key = c.str("SearchKey").trim();
			List<JSONObject> rows = c.store().rows("Account", r -> mine(c, r)
					&& (key.isEmpty() || has(r, key, "AccountName", "AccountSimpleName", "BankName")));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("BranchId")).thenComparing(r -> r.optString("AccountName")));
			JSONArray out = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				out.put(copy(r, "AccountId", "AccountName", "AccountSimpleName", "AccountRemark", "InitAmt", "AccountNumber",
						"DefaultOption", "BranchId", "BranchName").put("InitAmtStr", money(r.optDouble("InitAmt", 0)))
						.put("IsStop", r.optInt("IsStop")).put("StrIsStop", r.optInt("IsStop") == 0 ? "启用" : "停用")
						.put("TotalAmt", r.optDouble("InitAmt", 0)));
			}
			return c.ok(out);
		});

		// Online-shop customers waiting for review, newest first (the list groups them by day).
		s.route("online/Customer/QueryOrderPlusUserList", c -> {
			List<JSONObject> rows = customers(c, true);
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("CreateDate")).reversed());
			JSONArray out = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				out.put(customer(c, r).put("CreateDate", day(r.optString("CreateDate"))));
			}
			return c.ok(out);
		});
		s.route("online/Customer/QueryCustomer", c -> {
			List<JSONObject> rows = customers(c, false);
			String sort = "ClientCode".equals(c.str("SortName")) ? "ClientCode"
					: "ClientName".equals(c.str("SortName")) ? "ClientName" : "CreateDate".equals(c.str("SortName")) ? "CreateDate" : "";
			if (!sort.isEmpty()) {
				Comparator<JSONObject> by = Comparator.comparing(r -> r.optString(sort));
				rows.sort("desc".equalsIgnoreCase(c.str("SortOrder")) ? by.reversed() : by);
			}
			JSONArray out = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				out.put(customer(c, r));
			}
			return c.ok(out);
		});
		s.route("online/Customer/StopCustomer", c -> {
			JSONObject r = client(c, c.str("CustomId"));
			if (r == null) {
				return c.fail("客户不存在");
			}
			boolean stop = "1".equals(c.str("IsStop"));
			r.put("IsStop", stop ? "1" : "0");
			return c.okMessage(stop ? "停用成功" : "启用成功", null);
		});
		// One customer, asked for by CustomId (customer list, write-off) or ClientId (H5 pages).
		s.route("online/Customer/QueryCustomerById", c -> {
			JSONObject r = client(c, c.str("CustomId").isEmpty() ? c.str("ClientId") : c.str("CustomId"));
			if (r == null) {
				return c.fail("客户不存在");
			}
			return c.ok(Store.merge(new JSONObject(r.toString()), customer(c, r)));
		});
		// Pending online customers registered after the last look ("" = all), and the time of this look.
		s.route("online/Customer/QueryNewNoAuditClientCount", c -> {
			String last = c.str("LastQueryTime");
			int n = 0;
			for (JSONObject r : customers(c, true)) {
				if (last.isEmpty() || r.optString("CreateDate").compareTo(last) > 0) {
					n++;
				}
			}
			return c.ok(new JSONObject().put("NoAuditClientCount", n).put("NowDateTime", CorePaths.now()));
		});
		s.route("online/Customer/GetInvitationQRCodeImg", c -> {
			String url = base(c) + "invite/" + c.account().optString("ContactId");
			return c.ok(new JSONObject().put("InvitationUrl", url).put("QRCodeImageUrl", url + ".png"));
		});

		// Bills still open for write-off: "1" receivable, "2" payable, "3" advance received, else
		// advance paid, of the client (1, 3) or supplier (2, 4), newest first (grouped by day).
		s.route("WriteOff/QueryBillList", c -> {
			String kind = "1".equals(c.str("Type")) || "2".equals(c.str("Type")) || "3".equals(c.str("Type")) ? c.str("Type") : "4";
			String name = "1".equals(kind) || "3".equals(kind) ? c.str("ClientName") : c.str("SupplierName");
			String key = c.str("SearchKey").trim();
			String overdueUpTo = "";
			if (c.body.optBoolean("IsOnlyShowOverdue")) {
				JSONObject client = c.store().rows("Customer", r -> mine(c, r) && r.optString("ClientName").equals(name))
						.stream().findFirst().orElse(null);
				overdueUpTo = client == null ? "" : overdueDate(client);
			}
			String upTo = overdueUpTo;
			List<JSONObject> rows = c.store().rows("WriteOffBill", r -> mine(c, r) && kind.equals(r.optString("Kind"))
					&& (name.isEmpty() || name.equals(r.optString("1".equals(kind) || "3".equals(kind) ? "ClientName" : "SupplierName")))
					&& open(r) > 0.004
					&& (key.isEmpty() || has(r, key, "busino", "ProductNameStr"))
					&& within(r.optString("BusiDate"), c.str("BusiStartDate"), c.str("BusiEndDate"))
					&& within(day(r.optString("CreateDate")), c.str("CreateStartDate"), c.str("CreateEndDate"))
					&& within(r.optString("BusiDate"), "", c.str("WODate"))
					&& (!c.body.optBoolean("IsOnlyShowOverdue") || !upTo.isEmpty() && r.optString("BusiDate").compareTo(upTo) <= 0)
					&& same(c, r, "BranchId", "BranchId") && same(c, r, "BusiUserId", "BusiUserId")
					&& same(c, r, "CreateUserId", "CreateUserId"));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("BusiDate")).thenComparing(r -> r.optString("busino")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				list.put(copy(r, "BusiId", "busino", "BusiType", "busitypestr", "BusiUserId", "CreateUserId", "BranchId",
						"ProductNameStr", "ioid").put("BusiDateStr", r.optString("BusiDate")).put("woamt", money(r.optDouble("woamt", 0)))
						.put("haswoamt", money(r.optDouble("haswoamt", 0))).put("nowoamt", money(open(r))));
			}
			return c.ok(new JSONObject().put("IsExist", !rows.isEmpty()).put("List", list));
		});
		// What each client (Type "1") or supplier owes; accountperiodstate 1 = it has an account
		// period and bills past it.
		s.route("ReceiveAndPay/QueryReceivePayList", c -> {
			boolean receive = !"2".equals(c.str("Type"));
			String key = c.str("SearchKey").trim();
			List<JSONObject> rows = c.store().rows(receive ? "Customer" : "Supplier", r -> mine(c, r)
					&& !"0".equals(r.optString("AuditState")) && (c.str("CSId").isEmpty() || id(r).equalsIgnoreCase(c.str("CSId")))
					&& (key.isEmpty() || has(r, key, "ClientName", "SupplierName")));
			JSONArray list = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				String name = r.optString(receive ? "ClientName" : "SupplierName");
				String upTo = receive ? overdueDate(r) : "";
				boolean overdue = !upTo.isEmpty() && !c.store().rows("WriteOffBill", b -> mine(c, b) && "1".equals(b.optString("Kind"))
						&& name.equals(b.optString("ClientName")) && open(b) > 0.004 && b.optString("BusiDate").compareTo(upTo) <= 0).isEmpty();
				list.put(new JSONObject().put("CSId", id(r)).put("CSName", name).put("ReceivablesStr", money(owed(c, r)))
						.put("accountperiodstate", overdue ? 1 : 0));
			}
			return c.ok(new JSONObject().put("list", list));
		});
		// The day up to which the client's bills are overdue (today minus its account period).
		s.route("ReceiveAndPay/GetOverDuePayDate", c -> {
			JSONObject r = client(c, c.str("ClientId"));
			String upTo = r == null ? "" : overdueDate(r);
			return upTo.isEmpty() ? c.fail("该客户没有设置账期") : c.ok(new JSONObject().put("accountperioddate", upTo));
		});

		// Notices of the account set, last changed first.
		s.route("online/Notice/QueryNoticeList", c -> {
			List<JSONObject> rows = c.store().rows("Notice", r -> mine(c, r));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("UpdateDate")).reversed());
			JSONArray out = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				out.put(copy(r, "Id", "NoticeTitle", "UpdateDate", "CreateDate"));
			}
			return c.ok(out);
		});
		s.route("online/Notice/QueryNoticeDetail", c -> {
			JSONObject r = row(c, "Notice", "Id", c.str("Id"));
			return r == null ? c.fail("公告不存在或已删除") : c.ok(copy(r, "Id", "NoticeTitle", "NoticeContent", "UpdateDate", "CreateDate"));
		});
		s.route("online/Notice/SaveNotice", c -> {
			if (c.str("NoticeTitle").trim().isEmpty()) {
				return c.fail("请输入公告标题");
			}
			JSONObject r = c.str("Id").isEmpty() ? null : row(c, "Notice", "Id", c.str("Id"));
			if (r == null && !c.str("Id").isEmpty()) {
				return c.fail("公告不存在或已删除");
			}
			if (r == null) {
				r = c.store().insert("Notice", "Id", new JSONObject().put("SOBId", sob(c)).put("CreateDate", CorePaths.now())
						.put("CreateUserId", c.account().optString("UserId")));
			}
			r.put("NoticeTitle", c.str("NoticeTitle").trim()).put("NoticeContent", c.str("NoticeContent")).put("UpdateDate", CorePaths.now());
			return c.okMessage("保存成功", new JSONObject().put("Id", r.optString("Id")));
		});
		s.route("online/Notice/RemoveNotice", c -> c.store().delete("Notice", r -> mine(c, r) && r.optString("Id").equals(c.str("Id"))) > 0
				? c.okMessage("删除成功", null) : c.fail("公告不存在或已删除"));

		// The shop's table card of template Type ("1"/"2"): the shop's invitation QR code on the
		// template's colour, served as decca/<ContactId>_<Type>.png.
		s.route("online/Common/GetContactDeccaInfo", c -> {
			String type = "1".equals(c.str("Type")) ? "1" : "2";
			return c.ok(new JSONObject().put("DeccaImageUrl", base(c) + "decca/" + c.account().optString("ContactId") + "_" + type + ".png"));
		});
		s.fileRoute("decca/", c -> {
			String[] name = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".png", "").split("_");
			return name.length != 2 || c.store().accountBy("ContactId", name[0]) == null ? null
					: new Object[]{"image/png", qrPng(base(c) + "invite/" + name[0], "1".equals(name[1]) ? 0x1E88E5 : 0x43A047)};
		});
		// The invitation link (a page naming the shop) and its QR code (invite/<ContactId>.png).
		s.fileRoute("invite/", c -> {
			String id = c.path.substring(c.path.lastIndexOf('/') + 1);
			JSONObject owner = c.store().accountBy("ContactId", id.replace(".png", ""));
			if (owner == null) {
				return null;
			}
			return id.endsWith(".png") ? new Object[]{"image/png", qrPng(base(c) + "invite/" + owner.optString("ContactId"), 0xFFFFFF)}
					: new Object[]{"text/html; charset=utf-8", ("<html><body><h3>" + owner.optString("ContactName")
					+ "邀请您开通网店</h3></body></html>").getBytes(StandardCharsets.UTF_8)};
		});

		// Promotions ("1") or packages ("2") of the account set, with their state as of today.
		s.route("online/ProductActivity/QueryProductActivityList", c -> {
			String today = LocalDate.now().toString();
			List<JSONObject> rows = c.store().rows("ProductActivity", r -> mine(c, r) && r.optString("ActivityType").equals(c.str("ActivityType")));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("StartDate")).reversed());
			JSONArray out = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				String state = today.compareTo(r.optString("StartDate")) < 0 ? "未开始" : today.compareTo(r.optString("EndDate")) > 0 ? "已结束" : "进行中";
				out.put(copy(r, "ActivityId", "ActivityName", "StartDate", "EndDate", "ShareUrl", "ImageUrl").put("ActivityStateStr", state));
			}
			return c.ok(out);
		});

		// Employees (or shop guides, UserType "1") of a branch, grouped by branch; a user who may not
		// look at other people's bills (CanLookOtherBill "0") gets only himself.
		s.route("online/Employee/QueryEmployee", c -> {
			boolean guide = "1".equals(c.str("UserType"));
			String me = c.account().optString("UserId");
			String name = c.str("queryCreateUser").trim();
			List<JSONObject> rows = c.store().rows("Employee", r -> mine(c, r) && guide == "1".equals(r.optString("UserType"))
					&& same(c, r, "BranchId", "BranchId") && (name.isEmpty() || has(r, name, "UserName"))
					&& (c.str("WarehouseId").isEmpty() || r.optString("WarehouseId").isEmpty() || c.str("WarehouseId").equals(r.optString("WarehouseId")))
					&& (!"0".equals(c.str("CanLookOtherBill")) || me.equals(r.optString("UserId")))
					&& !"1".equals(r.optString("IsLock")));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("BranchId")).thenComparing(r -> r.optString("UserName")));
			JSONArray out = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				out.put(copy(r, "UserId", "UserName", "BranchId", "BranchName", "WarehouseId", "WarehouseName", "DefaultOption"));
			}
			return c.ok(out);
		});

		// Units of the account set: list (name, stop state), one unit, save (names are unique), remove.
		s.route("online/UnitSetting/QueryUnitList", c -> {
			String name = c.str("UnitName").trim();
			List<JSONObject> rows = c.store().rows("Unit", r -> mine(c, r) && (name.isEmpty() || has(r, name, "UnitName"))
					&& (!c.body.has("IsStop") || c.str("IsStop").equals(r.optString("IsStop"))));
			JSONArray out = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				out.put(copy(r, "UnitId", "UnitName", "IsDecimal", "IsStop", "UnitRemark"));
			}
			return c.ok(out);
		});
		s.route("online/UnitSetting/QueryUnitById", c -> {
			JSONObject r = row(c, "Unit", "UnitId", c.str("UnitId"));
			return r == null ? c.fail("单位不存在或已删除") : c.ok(copy(r, "UnitId", "UnitName", "IsDecimal", "IsStop", "UnitRemark"));
		});
		s.route("online/UnitSetting/SaveUnit", c -> {
			String id = c.str("UnitId"), name = c.str("UnitName").trim();
			if (name.isEmpty()) {
				return c.fail("请输入单位名称");
			}
			if (!c.store().rows("Unit", r -> mine(c, r) && name.equals(r.optString("UnitName")) && !id.equalsIgnoreCase(r.optString("UnitId"))).isEmpty()) {
				return c.fail("单位名称“" + name + "”已存在");
			}
			JSONObject r = id.isEmpty() ? null : row(c, "Unit", "UnitId", id);
			if (r == null && !id.isEmpty()) {
				return c.fail("单位不存在或已删除");
			}
			if (r == null) {
				r = c.store().insert("Unit", "UnitId", new JSONObject().put("SOBId", sob(c)).put("CreateUserId", c.str("CreateUserId"))
						.put("CreateDate", CorePaths.now()));
			}
			r.put("UnitName", name).put("IsDecimal", "1".equals(c.str("IsDecimal")) ? "1" : "0")
					.put("IsStop", "1".equals(c.str("IsStop")) ? "1" : "0").put("UnitRemark", c.str("UnitRemark"));
			return c.okMessage("保存成功", new JSONObject().put("UnitId", r.optString("UnitId")));
		});
		s.route("online/UnitSetting/RemoveUnit", c -> c.store().delete("Unit", r -> mine(c, r) && r.optString("UnitId").equals(c.str("UnitId"))) > 0
				? c.okMessage("删除成功", null) : c.fail("单位不存在或已删除"));

		// Serial numbers of one transfer line: Type "1" those sent out, "2" those received, else all;
		// searched by number or remark.
		s.route("online/Transfer/QueryTransferDetailProductDetailSNList", c -> {
			String type = c.str("Type"), key = c.str("SearchKey").trim();
			List<JSONObject> rows = c.store().rows("TransferSN", r -> mine(c, r) && r.optString("TransferDetailId").equals(c.str("Id"))
					&& ("1".equals(type) ? "1".equals(r.optString("IsOut")) : !"2".equals(type) || "1".equals(r.optString("IsIn")))
					&& (key.isEmpty() || has(r, key, "SerialNo", "SerialRemark")));
			rows.sort(Comparator.comparing(r -> r.optString("SerialNo")));
			JSONArray out = new JSONArray();
			for (JSONObject r : page(c, rows)) {
				out.put(copy(r, "SerialId", "SerialNo", "SerialRemark"));
			}
			return c.ok(out);
		});
	}

	private static String sob(Call c) {
		return c.account().optString("SOBId");
	}

	/** A row of the caller's account set. */
	private static boolean mine(Call c, JSONObject r) {
		return sob(c).equalsIgnoreCase(r.optString("SOBId"));
	}

	private static JSONObject row(Call c, String table, String idField, String id) {
		List<JSONObject> r = c.store().rows(table, x -> mine(c, x) && !id.isEmpty() && id.equalsIgnoreCase(x.optString(idField)));
		return r.isEmpty() ? null : r.get(0);
	}

	private static JSONObject client(Call c, String id) {
		return row(c, "Customer", "ClientId", id);
	}

	private static String id(JSONObject r) {
		return r.has("ClientId") ? r.optString("ClientId") : r.optString("SupplierId");
	}

	/** The request's value for the key is empty or the row's field holds it. */
	private static boolean same(Call c, JSONObject r, String key, String field) {
		return c.str(key).isEmpty() || c.str(key).equalsIgnoreCase(r.optString(field));
	}

	/** One of the fields contains the text (no case). */
	private static boolean has(JSONObject r, String text, String... fields) {
		for (String f : fields) {
			if (r.optString(f).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	/** The date (yyyy-MM-dd...) lies between from and to, either of them "" for no bound. */
	private static boolean within(String date, String from, String to) {
		String d = day(date);
		return (from.isEmpty() || d.compareTo(day(from)) >= 0) && (to.isEmpty() || d.compareTo(day(to)) <= 0);
	}

	private static String day(String dateTime) {
		return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
	}

	/** The rows of the requested page (Page from 1, rp rows). */
	private static List<JSONObject> page(Call c, List<JSONObject> rows) {
		int rp = Math.max(1, c.intv("rp", 15)), from = (Math.max(1, c.intv("Page", 1)) - 1) * rp;
		return from >= rows.size() ? rows.subList(0, 0) : rows.subList(from, Math.min(rows.size(), from + rp));
	}

	private static JSONObject copy(JSONObject r, String... fields) throws JSONException {
		JSONObject o = new JSONObject();
		for (String f : fields) {
			o.put(f, r.has(f) ? r.get(f) : "");
		}
		return o;
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** A PNG of the QR code of the text, on a margin of the given colour. */
	private static byte[] qrPng(String text, int rgb) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(m.getWidth() + 40, m.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				boolean inside = x >= 20 && y >= 20 && x < m.getWidth() + 20 && y < m.getHeight() + 20;
				img.setRGB(x, y, !inside ? rgb : m.get(x - 20, y - 20) ? 0 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String base(Call c) {
		return "http://127.0.0.1:" + c.server.port() + "/";
	}

	/** What is still open on a bill. */
	private static double open(JSONObject bill) {
		return bill.optDouble("woamt", 0) - bill.optDouble("haswoamt", 0);
	}

	/** The day up to which a client's open bills are overdue, or "" without an account period. */
	private static String overdueDate(JSONObject client) {
		return client.optString("APId").isEmpty() || !"0".equals(client.optString("IsDelAP", "0")) ? ""
				: LocalDate.now().minusDays(client.optInt("APDays")).toString();
	}

	/** A client's receivable: its opening amount plus open receivables less open advances. */
	private static double owed(Call c, JSONObject client) {
		double v = client.optDouble("InitReceAmt", 0);
		for (JSONObject b : c.store().rows("WriteOffBill", b -> mine(c, b) && client.optString("ClientName").equals(b.optString("ClientName")))) {
			v += "1".equals(b.optString("Kind")) ? open(b) : "3".equals(b.optString("Kind")) ? -open(b) : 0;
		}
		return v;
	}

	/**
	 * Customers of the account set, pending online ones (AuditState "0") or the others, as the
	 * customer screens filter them: stopped ones only with IsShowStop "1", the user's own branch
	 * (unless admin), keyword (SearchType "1") and the filter menu's branch, class, level, online
	 * shop and salesman.
	 */
	private static List<JSONObject> customers(Call c, boolean pending) {
		String key = "1".equals(c.str("SearchType")) ? c.str("SearchKey").trim() : "";
		Predicate<JSONObject> test = r -> mine(c, r) && pending == "0".equals(r.optString("AuditState"))
				&& ("1".equals(c.str("IsShowStop")) || !"1".equals(r.optString("IsStop")))
				&& (c.str("CurrentBranchId").isEmpty() || c.str("CurrentBranchId").equalsIgnoreCase(r.optString("BranchId"))
						|| "1".equals(r.optString("IsShared")))
				&& (key.isEmpty() || has(r, key, "ClientName", "ClientCode", "ClientLink", "ClientTel", "UserLoginName", "NickName"))
				&& same(c, r, "BranchId", "BranchId") && same(c, r, "ClassId", "ClassId") && same(c, r, "CustomLevel", "CustomLevel")
				&& same(c, r, "InternetShop", "InternetShop") && same(c, r, "BusinessUser", "BusiUserId");
		return c.store().rows("Customer", test);
	}

	/** A customer row as the customer screens read it. */
	private static JSONObject customer(Call c, JSONObject r) throws JSONException {
		double owed = owed(c, r);
		return copy(r, "ClientLink", "ClientTel", "ClientEmail", "AreaName", "ClassName", "InitReceAmt", "BranchId", "BranchName",
				"IsShared", "DefaultOption", "TemporaryClient", "OrderPlusUserId", "CustomRank", "CreateDate", "UserLoginName",
				"NickName", "UserId", "BusiUserId", "BusiUserName")
				.put("CustomId", r.optString("ClientId")).put("CustomName", r.optString("ClientName"))
				.put("CustomCode", r.optString("ClientCode")).put("CustomState", "1".equals(r.optString("IsStop")) ? "1" : "0")
				.put("ReceAmt", money(owed)).put("ReceivablesStr", money(owed));
	}
}
