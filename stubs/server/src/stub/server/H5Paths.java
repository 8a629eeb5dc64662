package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.List;

/**
 * Paths of the web pages and their bridge: what the page bundle (src/main/vue/index.html) asks for
 * through SysClientJs.sendRequest (lists, details and saves of bills and records; the bills by id are
 * PrintPaths' routes), the IO details PageUtils checks, the sale pay state and the push read receipt.
 * Every answer is read from or written to the tables the areas share: Sales, SaleOrders, SaleReturns,
 * Buys, BuyOrders, BuyReturns, Products (main), IOBills (IOType Out/In; core), Customer, Supplier
 * (data), MobilePayOrders (main's sale_pay_url route); a detail is the whole stored row.
 */
class H5Paths {
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	static void register(StubServer s) {
		// The bills by id (Sale/QuerySaleById...) are PrintPaths' routes, over the same tables.
		records(s, "Sale/QuerySaleList", null, "Sales", null, null, "SaleId");
		records(s, "SaleOrder/QuerySaleOrderList", null, "SaleOrders", null, null, "SaleId");
		records(s, "SaleReturn/QuerySaleReturnList", null, "SaleReturns", null, null, "ReturnId");
		records(s, "Buy/QueryBuyList", null, "Buys", null, null, "BuyId");
		records(s, "BuyOrder/QueryBuyOrderList", null, "BuyOrders", null, null, "BuyId");
		records(s, "BuyReturn/QueryBuyReturnList", null, "BuyReturns", null, null, "ReturnId");
		records(s, "IO/QueryIOOUTList", "IO/QueryIOOUTDetail", "IOBills", "IOType", "Out", "IOId");
		records(s, "IO/QueryIOINList", "IO/QueryIOINDetail", "IOBills", "IOType", "In", "IOId");
		records(s, "Product/QueryProductList", "Product/QueryProductById", "Products", null, null, "ProductId");
		records(s, "Supplier/QuerySupplierList", "Supplier/QuerySupplierById", "Supplier", null, null, "SupplierId");
		// Customers are the data area's table Customer (its Customer/QueryCustomerById answers the detail).
		records(s, "Customer/CustomerList", null, "Customer", null, null, "ClientId");

		s.route("online/Sale/SaveSale", c -> saveBill(c, "Sale", "Sales", "SaleId", "SaleNo", "XSD", "Client"));
		s.route("online/Buy/SaveBuy", c -> saveBill(c, "Buy", "Buys", "BuyId", "BuyNo", "JHD", "Supplier"));
		// A new customer; the name must be new in the account set.
		s.route("online/Customer/SaveCustomer", c -> {
			String name = c.str("ClientName").trim();
			if (name.isEmpty()) {
				return c.fail("请填写客户名称");
			}
			String sob = c.account().optString("SOBId");
			if (!c.store().rows("Customer", r -> sob.equals(r.optString("SOBId")) && name.equals(r.optString("ClientName"))).isEmpty()) {
				return c.fail("客户名称已存在");
			}
			JSONObject row = owned(c).put("ClientName", name).put("ClientTel", c.str("LinkPhone")).put("ClientLink", name)
					.put("ClientCode", "KH" + String.format("%04d", count(c, "Customer", null, null) + 1)).put("IsStop", "0")
					.put("AuditState", "1").put("IsShared", "0").put("CreateDate", CorePaths.now());
			c.store().insert("Customer", "ClientId", row);
			return c.okMessage("保存成功", new JSONObject().put("ClientId", row.getString("ClientId")));
		});
		// A new product; a bar code, when given, must be new in the account set.
		s.route("online/Product/SaveProduct", c -> {
			String name = c.str("ProductName").trim();
			String barCode = c.str("BarCode").trim();
			if (name.isEmpty()) {
				return c.fail("请填写商品名称");
			}
			String sob = c.account().optString("SOBId");
			if (!barCode.isEmpty() && !c.store().rows("Products", r -> sob.equals(r.optString("SOBId")) && barCode.equals(r.optString("BarCode"))).isEmpty()) {
				return c.fail("条码已存在");
			}
			JSONObject row = owned(c).put("ProductName", name).put("BarCode", barCode).put("SalePrice", number(c.str("SalePrice")))
					.put("ProductCode", "SP" + String.format("%04d", count(c, "Products", null, null) + 1)).put("ProductForm", "")
					.put("UnitName", "件").put("ProductImages", c.body.optJSONArray("ProductImages") == null ? new JSONArray() : c.body.getJSONArray("ProductImages"));
			c.store().insert("Products", "ProductId", row);
			return c.okMessage("保存成功", new JSONObject().put("ProductId", row.getString("ProductId")));
		});
		// A mobile payment of a sale went through: the sale and its pay order (sale_pay_url) keep the trade.
		s.route("online/Sale/UpdateSalePayState", c -> {
			JSONObject sale = find(c, "Sales", null, null, "SaleId", c.str("SaleId"));
			if (sale == null) {
				return c.fail("单据不存在");
			}
			sale.put("PayOrderStatus", 1).put("TradeNo", c.str("TradeNo")).put("TradeTime", c.str("TradeTime"));
			JSONObject order = c.store().find("MobilePayOrders", "BusinessId", c.str("SaleId"));
			if (order != null) {
				order.put("OrderStatus", 1).put("TradeNo", c.str("TradeNo")).put("TradeTime", c.str("TradeTime"));
			}
			return c.ok(null);
		});
		// A marketing push opened in an H5 page (?detailId=<MessageId>): kept as opened by the caller.
		s.route("WPM/push/updateOpenPageStatus.htm", c -> {
			if (c.query("detailId").isEmpty() || "null".equals(c.query("detailId"))) {
				return c.fail("消息不存在");
			}
			c.store().delete("PushOpen", r -> c.query("detailId").equals(r.optString("DetailId"))
					&& c.account().optString("UserId").equals(r.optString("UserId")));
			c.store().insert("PushOpen", null, new JSONObject().put("DetailId", c.query("detailId"))
					.put("UserId", c.account().optString("UserId")).put("Time", CorePaths.now()));
			return c.ok(null);
		});
	}

	/**
	 * A list path (the caller's account set; SearchKey in any text field; saleOrderType "2" online-shop
	 * orders, else store orders; newest first; paged) and a detail path (by id) if given.
	 */
	private static void records(StubServer s, String listPath, String detailPath, String table, String typeKey, String type, String idKey) {
		s.route("online/" + listPath, c -> {
			String key = c.str("SearchKey").trim().toLowerCase();
			String sob = c.account().optString("SOBId");
			String orderType = c.str("saleOrderType");
			List<JSONObject> rows = c.store().rows(table, r -> sob.equals(r.optString("SOBId"))
					&& (typeKey == null || type.equals(r.optString(typeKey)))
					&& (orderType.isEmpty() || "2".equals(orderType) == r.optBoolean("IsOnline"))
					&& (key.isEmpty() || matches(r, key)));
			rows.sort((a, b) -> date(b).compareTo(date(a)));
			int size = Math.max(1, c.intv("PageSize", c.intv("rp", 20)));
			int page = Math.max(1, c.intv("PageIndex", c.intv("Page", 1)));
			JSONArray out = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
				out.put(rows.get(i));
			}
			return c.ok(out);
		});
		if (detailPath == null) {
			return;
		}
		s.route("online/" + detailPath, c -> {
			JSONObject row = find(c, table, typeKey, type, idKey, c.str(idKey));
			return row == null ? c.fail("数据不存在或已删除") : c.ok(row);
		});
	}

	/** Does a text or number field of the row hold the search key (no case)? */
	private static boolean matches(JSONObject row, String key) {
		for (Iterator<String> it = row.keys(); it.hasNext(); ) {
			Object v = row.opt(it.next());
			if ((v instanceof String || v instanceof Number) && String.valueOf(v).toLowerCase().contains(key)) {
				return true;
			}
		}
		return false;
	}

	private static String date(JSONObject r) {
		for (String k : new String[]{"SaleDate", "BuyDate", "BusiDate", "IODate", "BillDate", "CreateDate"}) {
			if (r.has(k)) {
				return r.optString(k);
			}
		}
		return "";
	}

	private static JSONObject find(Call c, String table, String typeKey, String type, String idKey, String id) {
		String sob = c.account().optString("SOBId");
		List<JSONObject> rows = c.store().rows(table, r -> sob.equals(r.optString("SOBId")) && !id.isEmpty()
				&& id.equals(r.optString(idKey)) && (typeKey == null || type.equals(r.optString(typeKey))));
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static int count(Call c, String table, String typeKey, String type) {
		String sob = c.account().optString("SOBId");
		return c.store().rows(table, r -> sob.equals(r.optString("SOBId")) && (typeKey == null || type.equals(r.optString(typeKey)))).size();
	}

	/** A new row of the caller's account set, branch and user. */
	private static JSONObject owned(Call c) throws Exception {
		JSONObject a = c.account();
		return new JSONObject().put("SOBId", a.optString("SOBId")).put("BranchId", a.optString("BranchId"))
				.put("BranchName", a.optString("BranchName")).put("CreateUserId", a.optString("UserId"))
				.put("CreateUserName", a.optString("UserName"));
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * A sale or buy bill from the page: {ClientName|SupplierName, &lt;kind&gt;Remark, &lt;kind&gt;Details
	 * [{ProductName, &lt;kind&gt;Count, &lt;kind&gt;Price}]}; the line and bill amounts are computed, a known
	 * product or party gives its id (and the cost), the number is the kind's prefix, the day and a
	 * sequence of the day.
	 */
	private static JSONObject saveBill(Call c, String kind, String table, String idKey, String noKey, String prefix, String party) throws Exception {
		JSONArray lines = c.body.optJSONArray(kind + "Details");
		if (lines == null || lines.length() == 0) {
			return c.fail("请添加商品");
		}
		String sob = c.account().optString("SOBId");
		double total = 0;
		JSONArray details = new JSONArray();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			String product = l.optString("ProductName").trim();
			double count = number(l.optString(kind + "Count")), price = number(l.optString(kind + "Price"));
			if (product.isEmpty() || count <= 0) {
				return c.fail("请填写商品和数量");
			}
			List<JSONObject> p = c.store().rows("Products", r -> sob.equals(r.optString("SOBId")) && product.equals(r.optString("ProductName")));
			JSONObject d = new JSONObject().put("ProductName", product).put("ProductId", p.isEmpty() ? "" : p.get(0).optString("ProductId"))
					.put(kind + "Count", count).put(kind + "Price", price).put(kind + "Amt", count * price).put("TaxRate", 0).put("IsDecimal", 0);
			if (!p.isEmpty()) {
				d.put("CostPrice", p.get(0).optDouble("CostPrice", 0)).put("BarCode", p.get(0).optString("BarCode"));
			}
			details.put(d);
			total += count * price;
		}
		String name = c.str(party + "Name").trim();
		List<JSONObject> parties = c.store().rows(party.equals("Client") ? "Customer" : "Supplier",
				r -> sob.equals(r.optString("SOBId")) && !name.isEmpty() && name.equals(r.optString(party + "Name")));
		String today = LocalDate.now().format(DAY);
		int seq = c.store().rows(table, r -> sob.equals(r.optString("SOBId")) && r.optString(noKey).startsWith(prefix + today)).size() + 1;
		JSONObject a = c.account();
		JSONObject row = owned(c).put(noKey, prefix + today + String.format("%04d", seq)).put("UserId", a.optString("UserId"))
				.put("UserName", a.optString("UserName")).put(kind + "Date", CorePaths.now())
				.put(party + "Name", name.isEmpty() && party.equals("Client") ? "零售客户" : name)
				.put(party + "Id", parties.isEmpty() ? "" : parties.get(0).optString(party + "Id"))
				.put(kind + "Remark", c.str(kind + "Remark")).put(kind + "Amt", total).put("OtherFee", 0)
				.put(kind.equals("Sale") ? "ReceiveAmt" : "PayAmt", 0).put(kind + "Details", details);
		if (kind.equals("Sale")) {
			row.put("PayOrderStatus", -1).put("IsSend", false);
		}
		c.store().insert(table, idKey, row);
		// Nothing is received or paid on the page's bill, so all of it is owed: it goes to the
		// receivable/payable ledger that the write-off and receivable screens read.
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < details.length(); i++) {
			JSONObject d = details.getJSONObject(i);
			names.append(i == 0 ? "" : ",").append(d.optString("ProductName")).append("×").append(d.optDouble(kind + "Count"));
		}
		boolean sale = kind.equals("Sale");
		c.store().insert("WriteOffBill", null, new JSONObject().put("SOBId", sob).put("BusiId", row.getString(idKey))
				.put("busino", row.getString(noKey)).put("BusiType", sale ? "12" : "13").put("busitypestr", sale ? "销售单" : "采购单")
				.put("Kind", sale ? "1" : "2").put("BusiDate", today.substring(0, 4) + "-" + today.substring(4, 6) + "-" + today.substring(6))
				.put("CreateDate", CorePaths.now()).put("woamt", total).put("haswoamt", 0).put("ProductNameStr", names.toString())
				.put("BusiUserId", a.optString("UserId")).put("CreateUserId", a.optString("UserId"))
				.put("BranchId", row.optString("BranchId", a.optString("BranchId"))).put("ioid", "")
				.put(party + "Name", row.getString(party + "Name")));
		return c.okMessage("保存成功", new JSONObject().put(idKey, row.getString(idKey)));
	}
}
