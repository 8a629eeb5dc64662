package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Paths of the printing: a user's print settings and default printer (table PrintSettings, one row per
 * UserId + BusiType; BusiType "0" holds the default printer, "15" the label settings, the others a bill
 * type's receipt settings), the real-time IO switch the print settings list reads, the bills the print
 * screens query by id and the printed flag. A bill by id is the stored row of the shared bill tables
 * (Sales, SaleOrders, SaleReturns, Buys, BuyOrders, BuyReturns) with what a printout reads computed:
 * each line's amount (price x count), the product's code, form, bar code and unit, and the bill's total,
 * receivable and received amounts. Print/GetSettingByUserIdAndType is answered by MainPaths from the
 * same table, Common/InsertLog by CorePaths, the pay state (sale_pay_url) by MainPaths (unpaid).
 */
class PrintPaths {

	static void register(StubServer s) {
		s.route("online/Print/SavePrintSetting", c -> {
			String user = user(c), type = c.str("BusiType");
			c.store().delete("PrintSettings", r -> user.equals(r.optString("UserId")) && type.equals(r.optString("BusiType")));
			c.store().insert("PrintSettings", null, Store.merge(new JSONObject(), c.body).put("UserId", user));
			return c.okMessage("保存成功", null);
		});
		s.route("online/Print/GetDefaultPrintDeviceByUserId", c -> {
			String user = user(c);
			List<JSONObject> r = c.store().rows("PrintSettings", x -> user.equals(x.optString("UserId"))
					&& "0".equals(x.optString("BusiType")) && !x.optString("PrintIP").isEmpty());
			JSONObject data = new JSONObject().put("HasData", !r.isEmpty());
			return c.ok(r.isEmpty() ? data : data.put("PrintIP", r.get(0).optString("PrintIP")).put("PrintName", r.get(0).optString("PrintName")));
		});
		// The IO switch of the caller's account set: its SysConfig row, else the account's flag.
		s.route("online/Config/RealTimeIO", c -> {
			JSONObject a = c.account();
			JSONObject row = null;
			for (JSONObject r : c.store().rows("SysConfig", r -> a.optString("SOBId").equals(r.optString("SOBId")) && "IsOpenIO".equals(r.optString("ConfigCode")))) {
				row = r;
			}
			int open = row != null ? ("1".equals(row.optString("ConfigValue")) ? 1 : 0) : (a.optBoolean("IsOpenIO") ? 1 : 0);
			return c.ok(new JSONArray().put(new JSONObject().put("ConfigCode", "IsOpenIO").put("ConfigValue", open)));
		});
		// Marks a sale (PrintModule "Sale") or sale order ("SaleOrder") of the caller's set as printed.
		s.route("online/Sale/SetSaleBillPrinted", c -> {
			JSONObject bill = find(c, "SaleOrder".equals(c.str("PrintModule")) ? "SaleOrders" : "Sales", "SaleId", c.str("SaleId"));
			if (bill == null) {
				return c.fail("单据不存在或已删除");
			}
			bill.put("IsPrint", c.str("IsPrintExt1")).put("PrintTimes", bill.optInt("PrintTimes") + 1);
			return c.ok(null);
		});
		bill(s, "Sale/QuerySaleById", "Sales", "SaleId", "Sale", "Sale");
		bill(s, "SaleOrder/QuerySaleOrderById", "SaleOrders", "SaleId", "Sale", "Sale");
		bill(s, "SaleReturn/QuerySaleReturnById", "SaleReturns", "ReturnId", "Sale", "Return");
		bill(s, "Buy/QueryBuyById", "Buys", "BuyId", "Buy", "Buy");
		bill(s, "BuyOrder/QueryBuyOrderById", "BuyOrders", "BuyId", "Buy", "Buy");
		bill(s, "BuyReturn/QueryBuyReturnById", "BuyReturns", "ReturnId", "Buy", "Return");
	}

	/** The user the settings belong to: the one the app names, else the caller. */
	private static String user(Call c) {
		return c.str("UserId").isEmpty() ? c.account().optString("UserId") : c.str("UserId");
	}

	private static JSONObject find(Call c, String table, String idKey, String id) {
		String sob = c.account().optString("SOBId");
		List<JSONObject> rows = c.store().rows(table, r -> sob.equals(r.optString("SOBId")) && !id.isEmpty() && id.equals(r.optString(idKey)));
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * A bill by id. side: "Sale" or "Buy" (the lines are &lt;side&gt;Details, their remark &lt;side&gt;Remark);
	 * kind: the prefix of the count, price and amount keys ("Sale", "Buy" or "Return").
	 */
	private static void bill(StubServer s, String path, String table, String idKey, String side, String kind) {
		s.route("online/" + path, c -> {
			JSONObject stored = find(c, table, idKey, c.str(idKey));
			if (stored == null) {
				return c.fail("数据不存在或已删除");
			}
			JSONObject bill = new JSONObject(stored.toString());
			JSONArray lines = bill.optJSONArray(side + "Details") != null ? bill.optJSONArray(side + "Details") : bill.optJSONArray("ReturnDetails");
			lines = lines == null ? new JSONArray() : lines;
			double total = 0;
			for (int i = 0; i < lines.length(); i++) {
				JSONObject l = lines.getJSONObject(i);
				JSONObject p = find(c, "Products", "ProductId", l.optString("ProductId"));
				for (String k : new String[]{"ProductCode", "ProductForm", "BarCode", "UnitName"}) {
					if (!l.has(k)) {
						l.put(k, p == null ? "" : p.optString(k));
					}
				}
				double price = l.optDouble(kind + "Price", 0), amt = l.optDouble(kind + "Amt", price * l.optDouble(kind + "Count", 0));
				l.put(kind + "Amt", amt).put("ProductUnitName", l.optString("UnitName")).put("DiscountPrice", l.optDouble("DiscountPrice", price))
						.put(side + "Remark", l.optString(side + "Remark")).put("TaxRate", l.optDouble("TaxRate", 0)).put("IsDecimal", l.optInt("IsDecimal"));
				total += amt;
			}
			bill.put(side + "Details", lines);
			double sum = bill.optDouble(kind + "Amt", total);
			bill.put(kind + "Amt", sum).put("OtherFee", bill.optDouble("OtherFee", 0)).put("DisAmt", bill.optDouble("DisAmt", 0))
					.put("IsMultiWarehouse", bill.optString("IsMultiWarehouse", "0"));
			if (!bill.has("FAReceAmt")) {
				bill.put("FAReceAmt", sum + bill.getDouble("OtherFee") - bill.getDouble("DisAmt"));
			}
			if ("Sale".equals(side) && !bill.has("ReceAmt")) {
				bill.put("ReceAmt", bill.optDouble("ReceiveAmt", 0));
			} else if ("Buy".equals(side) && !bill.has("RealPayAmt")) {
				bill.put("RealPayAmt", bill.optDouble("PayAmt", 0));
			}
			return c.ok(bill);
		});
	}
}
