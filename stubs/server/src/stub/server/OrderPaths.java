package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Predicate;

/**
 * Paths of the online-order edition (product type 51): the two homes' sale figures, the newest bill of
 * each kind, the online-shop setting state and the shop's own page. Figures come from the bills the main area keeps (Sales,
 * SaleOrders with IsOnline true for online-shop orders, Buys, BuyOrders, FundFlows; seed-main.json and
 * seed-order.json) and the data area's Customer rows (AuditState "0" = waiting for audit), in the
 * caller's account set and branch scope (MainPaths.scope).
 */
class OrderPaths {

	static void register(StubServer s) {
		// Each online-order shop's own page on this server (MyStoreActivity adds ?View=3&IsSelf=1&UserId=).
		JSONArray accounts = s.store().accounts();
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.optJSONObject(i);
			if (a.optInt("ProductType") == 51 && !a.has("OrderShopShareUrl")) {
				try {
					a.put("OrderShopShareUrl", "http://127.0.0.1:" + s.port() + "/shop/" + a.optString("ContactId") + "/index.htm");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}

		// The shop page MyStoreActivity shows: shop/<ContactId>/index.htm lists the shop's products, each
		// linking to shop/<ContactId>/goods/productdetail.htm?ProductId=; each page hands its share set to
		// SysClientJs.setShareParam (Type 1 the shop, 2 a product) and defines the goback() the app calls.
		s.fileRoute("shop/", c -> {
			String[] part = c.path.replaceFirst("^/*shop/", "").split("/", 2);
			JSONObject owner = s.store().accountBy("ContactId", part[0]);
			if (owner == null) {
				return null;
			}
			String sob = owner.optString("SOBId");
			String home = "http://127.0.0.1:" + s.port() + "/shop/" + part[0] + "/";
			StringBuilder body = new StringBuilder();
			JSONObject share = new JSONObject().put("Type", 1).put("Title", owner.optString("ContactName") + "的网店")
					.put("Content", "在线订货，送货上门").put("Url", home + "index.htm").put("ImageUrl", owner.optString("ContactLogo"));
			if (part.length > 1 && part[1].startsWith("goods/productdetail")) {
				JSONObject g = s.store().find("Products", "ProductId", c.query("ProductId"));
				if (g == null || !sob.equals(g.optString("SOBId"))) {
					return null;
				}
				share.put("Type", 2).put("Title", g.optString("ProductName")).put("Content", "售价 " + MainPaths.money(g.optDouble("SalePrice", 0)))
						.put("Url", home + part[1] + "?ProductId=" + g.optString("ProductId"));
				body.append("<h3>").append(g.optString("ProductName")).append("</h3><p>").append(share.getString("Content")).append("</p>");
			} else {
				body.append("<h3>").append(share.getString("Title")).append("</h3>");
				for (JSONObject g : s.store().rows("Products", r -> sob.equals(r.optString("SOBId")))) {
					body.append("<p><a href='goods/productdetail.htm?ProductId=").append(g.optString("ProductId")).append("'>")
							.append(g.optString("ProductName")).append("</a> ").append(MainPaths.money(g.optDouble("SalePrice", 0))).append("</p>");
				}
			}
			String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + share.getString("Title") + "</title></head><body>" + body
					+ "<script>function goback(){if(history.length>1){history.back();}else{SysClientJs.closePage();}}"
					+ "SysClientJs.setShareParam(JSON.stringify(" + share + "));</script></body></html>";
			return new Object[]{"text/html; charset=utf-8", html.getBytes("UTF-8")};
		});

		// Admins (IsAdmin true) get the last 7 days, oldest first, with today's totals on the last day;
		// others get today's figures of their own sales and the shop's orders and customers waiting.
		s.route("online/Report/QuerySaleDataForHome", c -> {
			String today = LocalDate.now().toString();
			if (!Boolean.parseBoolean(c.str("IsAdmin"))) {
				String user = c.account().optString("UserId");
				List<JSONObject> sales = MainPaths.scope(c, "Sales", r -> r.optString("SaleDate").startsWith(today)
						&& user.equals(seller(r)));
				List<JSONObject> online = MainPaths.scope(c, "SaleOrders", r -> r.optBoolean("IsOnline")
						&& r.optString("SaleDate").startsWith(today) && user.equals(seller(r)));
				return c.ok(new JSONObject()
						.put("NoAuditClientCount", MainPaths.scope(c, "Customer", r -> "0".equals(r.optString("AuditState"))).size())
						.put("NoExcuOrderCount", MainPaths.scope(c, "SaleOrders", r -> r.optBoolean("IsOnline")
								&& "0".equals(r.optString("OrderState"))).size())
						.put("OnlineSaleAmt", MainPaths.money(MainPaths.sum(online, "SaleAmt"))).put("OnlineSaleItem", online.size())
						.put("OfflineSaleAmt", MainPaths.money(MainPaths.sum(sales, "SaleAmt"))).put("OfflineSaleItem", sales.size()));
			}
			JSONArray days = new JSONArray();
			for (int i = 6; i >= 0; i--) {
				LocalDate d = LocalDate.now().minusDays(i);
				List<JSONObject> sales = MainPaths.scope(c, "Sales", r -> r.optString("SaleDate").startsWith(d.toString()));
				List<JSONObject> online = MainPaths.scope(c, "SaleOrders", r -> r.optBoolean("IsOnline")
						&& r.optString("SaleDate").startsWith(d.toString()));
				JSONObject day = new JSONObject().put("Date", d.getMonthValue() + "/" + d.getDayOfMonth())
						.put("OfflineSaleAmt", MainPaths.sum(sales, "SaleAmt")).put("OnlineSaleAmt", MainPaths.sum(online, "SaleAmt"));
				if (i == 0) {
					sales.addAll(online);
					day.put("TodaySaleProfit", MainPaths.money(profit(sales)))
							.put("TodaySaleAmt", MainPaths.money(MainPaths.sum(sales, "SaleAmt"))).put("TodaySaleItem", sales.size());
				}
				days.put(day);
			}
			return c.ok(days);
		});

		// The newest bill of each kind the caller may see (an employee: his own) and the newest money
		// movement; a kind without bills is left out.
		s.route("online/Main/QueryLastMoneyRecord", c -> {
			JSONObject a = c.account();
			Predicate<JSONObject> mine = r -> a.optBoolean("IsAdmin") || a.optString("UserId").equals(seller(r));
			JSONObject data = new JSONObject();
			putNewest(data, "SaleAmt", MainPaths.scope(c, "Sales", mine), "SaleDate", "SaleAmt");
			putNewest(data, "SaleOrderAmt", MainPaths.scope(c, "SaleOrders", mine.and(r -> !r.optBoolean("IsOnline"))), "SaleDate", "SaleAmt");
			putNewest(data, "OnlineSaleOrderAmt", MainPaths.scope(c, "SaleOrders", mine.and(r -> r.optBoolean("IsOnline"))), "SaleDate", "SaleAmt");
			putNewest(data, "BuyAmt", MainPaths.scope(c, "Buys", mine), "BuyDate", "BuyAmt");
			putNewest(data, "BuyOrderAmt", MainPaths.scope(c, "BuyOrders", mine), "BuyDate", "BuyAmt");
			JSONObject flow = newest(MainPaths.scope(c, "FundFlows", r -> true), "FlowDate");
			if (flow != null) {
				data.put("FundsFlow", new JSONObject().put("BusiName", flow.optString("BusiName"))
						.put("LastAmt", MainPaths.money(flow.optDouble("Amt", 0))));
			}
			return c.ok(data);
		});

		// "0" once the account set has saved its online-shop settings (table OrderPlusConfig), else "1".
		s.route("online/OrderPlusConfig/QueryOrderPlusConfigIsSet", c -> c.ok(new JSONObject().put("IsSet",
				c.store().find("OrderPlusConfig", "SOBId", c.account().optString("SOBId")) == null ? "1" : "0")));
	}

	/** The user a bill belongs to: its salesman (UserId), else who saved it (CreateUserId, bills saved in a page). */
	private static String seller(JSONObject r) {
		return r.optString("UserId", r.optString("CreateUserId"));
	}

	private static JSONObject newest(List<JSONObject> rows, String dateField) {
		JSONObject last = null;
		for (JSONObject r : rows) {
			if (last == null || r.optString(dateField).compareTo(last.optString(dateField)) > 0) {
				last = r;
			}
		}
		return last;
	}

	private static void putNewest(JSONObject data, String key, List<JSONObject> rows, String dateField, String amtField) throws Exception {
		JSONObject last = newest(rows, dateField);
		if (last != null) {
			data.put(key, MainPaths.money(last.optDouble(amtField, 0)));
		}
	}

	/** Sale amount less cost price × quantity of each line. */
	private static double profit(List<JSONObject> sales) {
		double p = MainPaths.sum(sales, "SaleAmt");
		for (JSONObject s : sales) {
			JSONArray lines = s.optJSONArray("SaleDetails");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				p -= lines.optJSONObject(i).optDouble("SaleCount", 0) * lines.optJSONObject(i).optDouble("CostPrice", 0);
			}
		}
		return p;
	}
}
