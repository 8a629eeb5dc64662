/*
 * Registers request handlers on the stub server that answer from the in-memory store. Before any
 * handler is added, relative "@N" values in the seeded tables are rewritten to dates near today,
 * so the date tests below, which compare date strings with LocalDate.now(), find rows on the
 * expected days. Most figures start from scope, which keeps only the rows of the caller's account
 * set and branch, and then pass through small sum, group and pair helpers that format amounts to
 * two decimals. A few handlers write back to the store or to the caller's account object: saved
 * configs, report cards, mall accounts, ad counts and pay orders.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Paths of the main screens (product types other than 51): the start-up requests of the tab host, the
 * home figures and report cards, the tab counts, notices, activities, the pay-end request on the
 * sale_pay_url path, and the report screens. Figures are computed from the caller's account set
 * (SOBId; a user of a non-system branch sees his branch only): Sales, Buys, SaleOrders, BuyOrders,
 * FundFlows, Products (stubs/server/seed-main.json) and the customer screens' Customer, Supplier,
 * Account and WriteOffBill (seed-data.json). Payment stays unpaid. (Sign-in, points and the gift host
 * are SettingsPaths'.)
 */
class MainPaths {
	/** Tables of seed-main.json whose "@N" / "@N HH:mm:ss" values are dates N days from the start. */
	private static final String[] DATED = {"Products", "Sales", "SaleOrders", "Buys", "BuyOrders", "FundFlows",
			"ShareFeedback", "Articles", "HomeActivities", "Activities", "MobileHomeActivity", "MainActivity", "News",
			"SmsLog", "MobilePay"};
	private static final String[][] REPORT_IDS = {{"inventoryTurnoverTotal", "TurnoverRate"},
			{"inventoryOverTotal", "OverAmt"}, {"bestSaleTotal", "Count"}, {"unSaleTotal", "Count"}};

	static void register(StubServer s) {
		resolveDates(s.store());

		// --- start-up requests of the tab host ---
		s.route("online/Common/IsUserHasWarehousePerm", c -> {
			JSONObject a = c.account();
			List<String> mine = new ArrayList<>();
			for (JSONObject r : c.store().rows("UserWarehouses", r -> r.optString("UserId").equals(a.optString("UserId")))) {
				mine.add(r.optString("WarehouseId"));
			}
			JSONArray asked = c.body.optJSONArray("WarehouseIds");
			boolean ok = asked == null || asked.length() == 0 ? !mine.isEmpty() : true;
			for (int i = 0; asked != null && i < asked.length(); i++) {
				ok &= mine.contains(asked.optString(i));
			}
			return c.ok(a.optBoolean("IsAdmin") || ok);
		});
		s.route("online/Config/SN", c -> c.ok(new JSONObject().put("ConfigValue", config(c, "IsOpenSN"))));
		s.route("online/ConfigValue/PriceDecimalDigits", c -> c.ok(new JSONObject().put("ConfigValue", config(c, "PriceDecimalDigits"))));
		// Saves one switch of the account set; the accounts of the set carry it into their next login.
		s.route("online/Sys/SaveConfig", c -> {
			String sob = c.account().optString("SOBId"), code = c.str("ConfigCode");
			if (code.isEmpty()) {
				return c.fail("缺少配置项");
			}
			// The quick-print switch sends the state it leaves (1 = it was on) and logs in as IsOpenQuickPrint.
			boolean quick = "IsQuickPrintForMobile".equals(code);
			String value = quick ? ("1".equals(c.str("ConfigValue")) ? "0" : "1") : c.str("ConfigValue");
			String flag = quick ? "IsOpenQuickPrint" : "IsOpenMultipleWarehouse".equals(code) ? "IsOpenMultiWarehouse" : code;
			c.store().delete("SysConfig", r -> sob.equals(r.optString("SOBId")) && code.equals(r.optString("ConfigCode")));
			c.store().insert("SysConfig", null, new JSONObject().put("SOBId", sob).put("ConfigCode", code)
					.put("ConfigName", c.str("ConfigName")).put("ConfigValue", value));
			for (int i = 0; i < c.store().accounts().length(); i++) {
				JSONObject a = c.store().accounts().getJSONObject(i);
				if (sob.equals(a.optString("SOBId")) && flag.startsWith("Is")) {
					a.put(flag, "1".equals(value));
				}
			}
			return c.okMessage("保存成功", null);
		});
		s.route("online/Print/GetSettingByUserIdAndType", c -> {
			List<JSONObject> r = c.store().rows("PrintSettings", x -> x.optString("UserId").equals(c.str("UserId"))
					&& x.optString("BusiType").equals(c.str("BusiType")));
			JSONObject data = new JSONObject().put("HasData", r.isEmpty() ? "false" : "true");
			return c.ok(r.isEmpty() ? data : data.put("SettingData", r.get(r.size() - 1)));
		});
		// Published activities of the caller's product type, newest first; "" when there are none.
		s.route("Activity/GetList", c -> {
			List<JSONObject> rows = sorted(ofType(c, "Activities"), "StartDate");
			return c.ok(rows.isEmpty() ? "" : new JSONObject().put("Data", new JSONArray(page(rows, c.intv("Page", 1), c.intv("rp", 10))))
					.put("Total", rows.size()));
		});
		s.route("Activity/GetHome", c -> c.ok(current(c, "MobileHomeActivity")));
		s.route("online/Main/GetMainActivity", c -> c.ok(current(c, "MainActivity")));
		s.route("online/SaleOrder/CheckShowOnlineOrder", c -> c.ok(new JSONObject().put("ShowOnlineOrder",
				c.account().optBoolean("ShowOnlineOrder") || !scope(c, "SaleOrders", r -> r.optBoolean("IsOnline")).isEmpty() ? 1 : 0)));
		// The sales of today in the caller's branch (only his own with AllowView "0").
		s.route("Sale/ReportTotal", c -> {
			String uid = c.account().optString("UserId");
			List<JSONObject> today = scope(c, "Sales", r -> onDay(r, "SaleDate", 0)
					&& ("0".equals(c.str("AllowView")) ? uid.equals(r.optString("UserId")) : true));
			return c.ok(new JSONObject().put("SaleAmt", money(sum(today, "SaleAmt"))).put("SaleCount", today.size()));
		});

		// --- slide menu and notices ---
		// The shop-mall account of the caller, opened on the first visit.
		s.route("online/Customer/CheckShoppingMallAccount", c -> {
			String uid = c.account().optString("UserId");
			JSONObject m = c.store().find("MallAccounts", "UserId", uid);
			if (m == null) {
				m = c.store().insert("MallAccounts", null, new JSONObject().put("UserId", uid)
						.put("MallUserId", "m-" + UUID.randomUUID().toString().substring(0, 8)));
			}
			return c.ok(new JSONObject().put("UserId", m.optString("MallUserId")));
		});
		// The five newest notices; "new" for a week.
		s.route("News/GetTopNews", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject r : page(sorted(c.store().rows("News", r -> true), "PubDate"), 1, 5)) {
				out.put(new JSONObject().put("NewsId", r.optString("NewsId")).put("Title", r.optString("Title"))
						.put("StrPubDate", r.optString("PubDate").substring(0, 10))
						.put("IsNew", r.optString("PubDate").compareTo(LocalDate.now().minusDays(7).toString()) >= 0));
			}
			return c.ok(out);
		});

		// --- home tab ---
		s.route("online/Article/QueryArticleForHome", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject r : page(sorted(ofType(c, "Articles"), "PubDate"), 1, 5)) {
				out.put(new JSONObject().put("ArticleTitle", r.optString("ArticleTitle")).put("ArticleUrl", r.optString("ArticleUrl")));
			}
			return c.ok(out);
		});
		s.route("online/Dataindex/QueryActivityHomeList", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject r : ofType(c, "HomeActivities")) {
				if (running(r)) {
					out.put(new JSONObject().put("ActivityHomeUrl", r.optString("ActivityHomeUrl"))
							.put("ActivityHomeImage", r.optString("ActivityHomeImage")));
				}
			}
			return c.ok(out);
		});
		// What the caller's clients did today with the bills and products he sent them.
		s.route("online/ShareBill/GetTodayFeedback", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject r : sorted(scope(c, "ShareFeedback", r -> onDay(r, "FBTime", 0)), "FBTime")) {
				out.put(new JSONObject().put("FBUserLogo", r.optString("FBUserLogo")).put("FBUserName", r.optString("FBUserName"))
						.put("FBDateMsg", r.optString("FBTime").substring(11, 16) + " ")
						.put("FBTypeMsg", "查看了" + busiName(r.optInt("BusiType")) + r.optString("BusiNo"))
						.put("BusiType", r.optInt("BusiType")).put("BusiId", r.optString("BusiId")));
			}
			return c.ok(out);
		});
		// Today's sale, gross profit and cash in, each with its change against yesterday in percent.
		s.route("online/Dataindex/SaleData", c -> {
			List<JSONObject> today = scope(c, "Sales", r -> onDay(r, "SaleDate", 0));
			List<JSONObject> yesterday = scope(c, "Sales", r -> onDay(r, "SaleDate", -1));
			double cashToday = sum(scope(c, "FundFlows", r -> r.optInt("FlowType") == 1 && onDay(r, "FlowDate", 0)), "Amt");
			double cashYesterday = sum(scope(c, "FundFlows", r -> r.optInt("FlowType") == 1 && onDay(r, "FlowDate", -1)), "Amt");
			return c.ok(new JSONObject().put("SaleAmt", money(sum(today, "SaleAmt"))).put("SaleCount", String.valueOf(today.size()))
					.put("SaleGrossprofitAmt", money(profit(today))).put("TodayInAmt", money(cashToday))
					.put("SaleAmtRate", rate(sum(today, "SaleAmt"), sum(yesterday, "SaleAmt")))
					.put("SaleGrossprofitRate", rate(profit(today), profit(yesterday)))
					.put("TodayInAmtRate", rate(cashToday, cashYesterday)));
		});
		// The report cards a user chose (";2;10;"); the next login carries them as SettingStrFromRedis.
		s.route("online/Databorad/DataboradSettingRedis", c -> {
			if (!c.str("SettingStr").matches(";([0-9]+;)*")) {
				return c.fail("看板设置格式不正确");
			}
			c.account().put("SettingStrFromRedis", c.str("SettingStr"));
			return c.okMessage("保存成功", null);
		});
		s.route("online/Databorad/Capital", c -> {
			double account = accountAmt(c), receive = total(receivables(c)), repay = total(payables(c)), stock = stockAmt(c);
			return c.ok(new JSONObject().put("TotalAmt", money(account + receive - repay + stock)).put("AccountAmt", money(account))
					.put("ReceiveAmt", money(receive)).put("RepayAmt", money(repay)).put("ProductAmt", money(stock)));
		});
		// Type 1: money in and out on each of the last 7 days; type 2: the 7 days' in and out by kind.
		s.route("online/Databorad/Cashtrend", c -> {
			if (c.intv("Type", 1) == 1) {
				return c.ok(new JSONObject().put("IncomeDayList", daily(c, "FundFlows", "FlowDate", "Amt", 1))
						.put("OutcomeDayList", daily(c, "FundFlows", "FlowDate", "Amt", 2)));
			}
			Map<String, Double> in = new LinkedHashMap<>(), out = new LinkedHashMap<>();
			for (JSONObject r : scope(c, "FundFlows", r -> inLastDays(r, "FlowDate", 7))) {
				(r.optInt("FlowType") == 1 ? in : out).merge(r.optString("BusiName"), r.optDouble("Amt", 0), Double::sum);
			}
			return c.ok(new JSONObject().put("TotalInCome", money(total(in))).put("TotalOutCome", money(total(out)))
					.put("InComeSeqList", pairs(in, 0)).put("OutComeSeqList", pairs(out, 0)));
		});
		s.route("online/Databorad/Buytrend", c -> {
			List<JSONObject> week = scope(c, "Buys", r -> inLastDays(r, "BuyDate", 7));
			return c.ok(new JSONObject().put("BuyList", daily(c, "Buys", "BuyDate", "BuyAmt", 0))
					.put("BuyAmt", money(sum(week, "BuyAmt"))).put("BuyCount", String.valueOf(week.size())));
		});
		// Stock amount and count by product class.
		s.route("online/Databorad/InventDistribution", c -> {
			Map<String, Double> amt = new LinkedHashMap<>(), qty = new LinkedHashMap<>();
			for (JSONObject p : products(c)) {
				amt.merge(p.optString("ClassName"), p.optDouble("Stock", 0) * p.optDouble("CostPrice", 0), Double::sum);
				qty.merge(p.optString("ClassName"), p.optDouble("Stock", 0), Double::sum);
			}
			return c.ok(new JSONObject().put("AmtList", pairs(amt, 0)).put("StockList", pairs(qty, 0))
					.put("TotalAmt", money(total(amt))).put("TotalCount", count(total(qty))));
		});
		s.route("online/Databorad/InventAnalysis", c -> {
			int warning = 0;
			for (JSONObject p : products(c)) {
				warning += low(p) || high(p) ? 1 : 0;
			}
			return c.ok(new JSONObject().put("TotalInventoryOverAmt", money(overAmt(c))).put("TurnoverRate", turnover(c))
					.put("WarningProductCount", String.valueOf(warning)));
		});
		s.route("online/Databorad/ProductAnalysis", c -> {
			int highs = 0, lows = 0;
			for (JSONObject p : products(c)) {
				highs += high(p) ? 1 : 0;
				lows += low(p) ? 1 : 0;
			}
			return c.ok(new JSONObject().put("ProductCount", String.valueOf(products(c).size()))
					.put("BestSaleCount", String.valueOf(bestSellers(c))).put("UnSaleCount", String.valueOf(unsold(c)))
					.put("HighInventoryNumber", String.valueOf(highs)).put("LowerInventoryNumber", String.valueOf(lows)));
		});
		// Clients by recency (a sale in the last 30 days) and by amount against the average client.
		s.route("online/Databorad/ClientRFMTotal", c -> {
			List<JSONObject> clients = scope(c, "Customer", r -> !"0".equals(r.optString("AuditState")));
			Map<String, Double> amt = new LinkedHashMap<>();
			List<String> recent = new ArrayList<>();
			for (JSONObject sale : scope(c, "Sales", r -> true)) {
				amt.merge(sale.optString("ClientId"), sale.optDouble("SaleAmt", 0), Double::sum);
				if (inLastDays(sale, "SaleDate", 30)) {
					recent.add(sale.optString("ClientId"));
				}
			}
			double avg = clients.isEmpty() ? 0 : total(amt) / clients.size();
			int[] n = new int[4];
			for (JSONObject cl : clients) {
				boolean big = amt.getOrDefault(cl.optString("ClientId"), 0d) >= avg && amt.containsKey(cl.optString("ClientId"));
				n[(recent.contains(cl.optString("ClientId")) ? 0 : 2) + (big ? 0 : 1)]++;
			}
			return c.ok(new JSONObject().put("ClientCount", String.valueOf(clients.size())).put("HignvalueCount", String.valueOf(n[0]))
					.put("DevelopCount", String.valueOf(n[1])).put("KeepCount", String.valueOf(n[2])).put("RetentionCount", String.valueOf(n[3])));
		});
		s.route("online/Databorad/ClientReceiveTotal", c -> {
			Map<String, Double> owed = receivables(c);
			JSONArray list = new JSONArray();
			for (JSONObject o : pairList(owed, 5)) {
				list.put(new JSONObject().put("clientName", o.get("key")).put("receivables", o.get("value")));
			}
			return c.ok(new JSONObject().put("TatalReceivablesAmt", money(total(owed))).put("TatalOverDureAmt", money(overdue(c)))
					.put("ClientReceivablesList", list));
		});
		s.route("online/Databorad/PerformanceReportAnalysis", c -> c.ok(new JSONObject().put("PerformanceListMap", pairs(performance(c), 0))));

		// --- sale, stock, accounting and analysis tabs ---
		s.route("online/Dataindex/MarketingSMSRemainder", c -> {
			String contact = c.account().optString("ContactId");
			double bought = sum(c.store().rows("SmsPackages", r -> contact.equals(r.optString("ContactId"))), "SmsCount");
			int sent = c.store().rows("SmsLog", r -> contact.equals(r.optString("ContactId"))).size();
			return c.ok(new JSONObject().put("SmsCount", count(bought - sent)));
		});
		s.route("online/Dataindex/SaleCountData", c -> c.ok(new JSONObject()
				.put("SaleDeliverCount", String.valueOf(scope(c, "Sales", r -> !r.optBoolean("IsSend", true)).size()))
				.put("SaleOrderOnLineCount", String.valueOf(scope(c, "SaleOrders", r -> open(r) && r.optBoolean("IsOnline")).size()))
				.put("SaleOrderCount", String.valueOf(scope(c, "SaleOrders", r -> open(r) && !r.optBoolean("IsOnline")).size()))));
		s.route("online/Dataindex/BuyCountData", c -> c.ok(new JSONObject()
				.put("BuyOrderCount", String.valueOf(scope(c, "BuyOrders", MainPaths::open).size()))
				.put("OutStorageCount", String.valueOf(scope(c, "IOBills", r -> "Out".equalsIgnoreCase(r.optString("IOType")) && r.optInt("IOState") == 0).size()))
				.put("InStorageCount", String.valueOf(scope(c, "IOBills", r -> "In".equalsIgnoreCase(r.optString("IOType")) && r.optInt("IOState") == 0).size()))));
		s.route("online/Dataindex/StockAmtData", c -> c.ok(new JSONObject().put("ProductAmt", money(stockAmt(c)))));
		// Product batches that expire within 30 days.
		s.route("online/Dataindex/QpbNearCountData", c -> {
			String today = LocalDate.now().toString(), limit = LocalDate.now().plusDays(30).toString();
			int n = 0;
			for (JSONObject p : products(c)) {
				String d = p.optString("ExpireDate");
				n += !d.isEmpty() && d.compareTo(today) >= 0 && d.compareTo(limit) <= 0 ? 1 : 0;
			}
			return c.ok(new JSONObject().put("Count", String.valueOf(n)));
		});
		s.route("online/Dataindex/ReceiveAndRepayCountData", c -> c.ok(new JSONObject()
				.put("ClientArrearsCount", String.valueOf(receivables(c).size()))
				.put("SupplierArrearsCount", String.valueOf(payables(c).size()))));
		s.route("online/ReportGeneral/queryTotalData", c -> {
			JSONObject data = new JSONObject().put("IsShow", !c.account().optBoolean("IsHideReport"));
			String id = c.str("ReportId");
			if (id.equals(REPORT_IDS[0][0])) {
				return c.ok(data.put("TurnoverRate", turnover(c)));
			} else if (id.equals(REPORT_IDS[1][0])) {
				return c.ok(data.put("OverAmt", money(overAmt(c))));
			} else if (id.equals(REPORT_IDS[2][0])) {
				return c.ok(data.put("Count", String.valueOf(bestSellers(c))));
			} else if (id.equals(REPORT_IDS[3][0])) {
				return c.ok(data.put("Count", String.valueOf(unsold(c))));
			}
			return c.fail("未知的报表: " + id);
		});
		// The two best sellers of the last 30 days.
		s.route("online/Dataindex/PerformaceTopUser", c -> {
			StringBuilder top = new StringBuilder();
			for (JSONObject o : pairList(performance(c), 2)) {
				top.append(top.length() > 0 ? "、" : "").append(o.optString("key"));
			}
			return c.ok(top.toString());
		});
		s.route("online/Dataindex/SaleDayData", c -> c.ok(new JSONObject().put("SaleDayList", dayList(daily(c, "Sales", "SaleDate", "SaleAmt", 0)))));
		s.route("online/Dataindex/BuyDayData", c -> c.ok(new JSONObject().put("BuyDayList", dayList(daily(c, "Buys", "BuyDate", "BuyAmt", 0)))));
		// The free edition's banner on the sale tab, and its view (Type 1) and click (Type 2) counts.
		s.route("online/Activity/GetBillMenuAd", c -> {
			List<JSONObject> ads = ofType(c, "BillMenuAds");
			return c.ok(ads.isEmpty() ? "" : pick(ads.get(0), "ActivityId", "ActivityTitle", "ActivityUrl", "ActivityImage"));
		});
		s.route("online/Activity/UpdateViewAndClick", c -> {
			JSONObject ad = c.store().find("BillMenuAds", "ActivityId", c.str("ActivityId"));
			if (ad == null) {
				return c.fail("活动不存在");
			}
			String key = c.intv("Type", 1) == 2 ? "ClickCount" : "ViewCount";
			ad.put(key, ad.optInt(key) + 1);
			return c.ok(null);
		});

		// --- reminders and report screens ---
		s.route("online/Warning/GetWarningInfo", c -> {
			int lows = 0, highs = 0;
			for (JSONObject p : products(c)) {
				lows += low(p) ? 1 : 0;
				highs += high(p) ? 1 : 0;
			}
			JSONArray out = new JSONArray().put(item("库存不足", lows)).put(item("库存积压", highs))
					.put(item("待执行订货单", scope(c, "SaleOrders", MainPaths::open).size()))
					.put(item("待执行采购单", scope(c, "BuyOrders", MainPaths::open).size()));
			if (c.body.optBoolean("IsOpenAccountPeriod")) {
				out.put(item("逾期应收客户", overdueClients(c)));
			}
			return c.ok(out);
		});
		s.route("Report/ProductSaleListReport", c -> {
			List<JSONObject> sales = inRange(c, "Sales", "SaleDate");
			return c.ok(new JSONObject().put("SaleAmt", money(sum(sales, "SaleAmt"))).put("SaleCount", String.valueOf(sales.size()))
					.put("ProfitAmt", money(profit(sales))).put("List", byProduct(sales, "SaleDetails", "SaleCount", "SaleAmt")));
		});
		s.route("Report/ProductBuyListReport", c -> {
			List<JSONObject> buys = inRange(c, "Buys", "BuyDate");
			return c.ok(new JSONObject().put("BuyAmt", money(sum(buys, "BuyAmt"))).put("BuyCount", String.valueOf(buys.size()))
					.put("List", byProduct(buys, "BuyDetails", "BuyCount", "BuyAmt")));
		});
		s.route("Report/EmployeePerformanceReport", c -> {
			List<JSONObject> sales = inRange(c, "Sales", "SaleDate");
			Map<String, Double> amt = new LinkedHashMap<>(), n = new LinkedHashMap<>();
			for (JSONObject r : sales) {
				amt.merge(r.optString("UserName"), r.optDouble("SaleAmt", 0), Double::sum);
				n.merge(r.optString("UserName"), 1d, Double::sum);
			}
			JSONArray list = new JSONArray();
			for (JSONObject o : pairList(amt, 0)) {
				String name = o.optString("key");
				list.put(new JSONObject().put("UserName", name).put("SaleCount", count(n.get(name))).put("SaleAmt", o.get("value")));
			}
			return c.ok(new JSONObject().put("TotalAmt", money(sum(sales, "SaleAmt"))).put("List", list));
		});
		s.route("ManagementReport/Money", c -> {
			List<JSONObject> flows = inRange(c, "FundFlows", "FlowDate");
			double in = sum(flows.stream().filter(r -> r.optInt("FlowType") == 1).collect(java.util.stream.Collectors.toList()), "Amt");
			double out = sum(flows, "Amt") - in;
			return c.ok(new JSONObject().put("List", rows("收入", money(in), "支出", money(out), "结余", money(in - out),
					"账户余额", money(accountAmt(c)))));
		});
		s.route("ManagementReport/Profit", c -> {
			List<JSONObject> sales = inRange(c, "Sales", "SaleDate");
			double amt = sum(sales, "SaleAmt"), profit = profit(sales);
			return c.ok(new JSONObject().put("List", rows("销售额", money(amt), "销售成本", money(amt - profit), "毛利", money(profit))));
		});
		s.route("ManagementReport/Sale", c -> {
			List<JSONObject> sales = inRange(c, "Sales", "SaleDate");
			double amt = sum(sales, "SaleAmt");
			return c.ok(new JSONObject().put("List", rows("销售额", money(amt), "销售笔数", String.valueOf(sales.size()),
					"客单价", money(sales.isEmpty() ? 0 : amt / sales.size()), "应收欠款", money(total(receivables(c))))));
		});
		s.route("ManagementReport/Stock", c -> {
			double qty = 0;
			for (JSONObject p : products(c)) {
				qty += p.optDouble("Stock", 0);
			}
			return c.ok(new JSONObject().put("List", rows("库存数量", count(qty), "库存金额", money(stockAmt(c)),
					"进货金额", money(sum(inRange(c, "Buys", "BuyDate"), "BuyAmt")))));
		});
		s.route("ManagementReport/EmployeeSale", c -> c.ok(new JSONObject().put("List", named(grouped(inRange(c, "Sales", "SaleDate"), "UserName")))));
		s.route("ManagementReport/ClientSale", c -> c.ok(new JSONObject().put("List", named(grouped(inRange(c, "Sales", "SaleDate"), "ClientName")))));
		// Sales below cost in the dates asked for, paged.
		s.route("online/Warning/QueryLowSaleList", c -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject r : sorted(inRange(c, "Sales", "SaleDate"), "SaleDate")) {
				double p = profit(java.util.Collections.singletonList(r));
				if (p < 0) {
					out.add(pick(r, "SaleId", "SaleNo", "ClientName", "SaleDate", "SaleAmt").put("ProfitAmt", money(p)));
				}
			}
			return c.ok(new JSONArray(page(out, c.intv("Page", 1), c.intv("rp", 10))));
		});

		// --- the pay host (sale_pay_url), by TransId ---
		s.route("salepay", c -> {
			String trans = c.str("TransId");
			String sob = c.account().optString("SOBId");
			if ("getPayEndDateLogic".equals(trans)) {
				// 1 in force, 2 ends within 15 days, 3 ended; 0 when mobile pay was never opened.
				JSONObject m = c.store().find("MobilePay", "SOBId", sob);
				if (m == null) {
					return c.ok(new JSONObject().put("PayEndDate", "").put("PayEndState", 0));
				}
				String end = m.optString("PayEndDate");
				int state = end.compareTo(LocalDate.now().toString()) < 0 ? 3
						: end.compareTo(LocalDate.now().plusDays(15).toString()) <= 0 ? 2 : 1;
				return c.ok(new JSONObject().put("PayEndDate", end).put("PayEndState", state));
			} else if ("kxBarcodeLogic".equals(trans)) {
				return c.fail("支付未完成");
			} else if ("kxNewOrderLogic".equals(trans)) {
				c.store().delete("MobilePayOrders", r -> r.optString("BusinessId").equals(c.str("BusinessId")));
				JSONObject order = Store.merge(new JSONObject(), c.body).put("OrderStatus", -1).put("CreateTime", CorePaths.now());
				c.store().insert("MobilePayOrders", null, order);
				return c.ok(new JSONObject().put("OrderStatus", -1));
			} else if ("queryOrderStateByBussinessIdLogic".equals(trans)) {
				JSONObject order = c.store().find("MobilePayOrders", "BusinessId", c.str("BussinessId"));
				JSONObject data = new JSONObject().put("OrderStatus", order == null ? -1 : order.optInt("OrderStatus", -1));
				if (order != null && order.optInt("OrderStatus", -1) != -1) {
					data.put("TradeNo", order.optString("TradeNo")).put("TradeTime", order.optString("TradeTime"));
				}
				return c.ok(data);
			}
			return c.fail("未知的业务: " + trans);
		});
	}

	// ---------------------------------------------------------------- helpers

	/** Turns "@N" / "@N HH:mm:ss" in the dated tables into the date N days from today. */
	private static void resolveDates(Store store) {
		for (String t : DATED) {
			for (JSONObject r : store.rows(t, x -> true)) {
				List<String> keys = new ArrayList<>();
				for (Iterator<String> it = r.keys(); it.hasNext(); ) {
					keys.add(it.next());
				}
				for (String k : keys) {
					String v = r.optString(k);
					if (v.matches("@-?[0-9]+( .*)?")) {
						String[] p = v.substring(1).split(" ", 2);
						try {
							r.put(k, LocalDate.now().plusDays(Integer.parseInt(p[0])) + (p.length > 1 ? " " + p[1] : ""));
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}
	}

	/** The rows of the caller's account set (and, outside the system branch, of his branch) that pass. */
	static List<JSONObject> scope(Call c, String table, Predicate<JSONObject> test) {
		JSONObject a = c.account();
		String sob = a.optString("SOBId"), branch = a.optString("BranchId");
		boolean all = a.optBoolean("IsSysBranch");
		return c.store().rows(table, r -> sob.equals(r.optString("SOBId"))
				&& (all || !r.has("BranchId") || branch.equals(r.optString("BranchId"))) && test.test(r));
	}

	/** Rows whose date falls within StartDate..EndDate of the request, in the branch asked ("" = all). */
	private static List<JSONObject> inRange(Call c, String table, String dateField) {
		String from = c.str("StartDate").isEmpty() ? "0000" : c.str("StartDate");
		String to = (c.str("EndDate").isEmpty() ? LocalDate.now().toString() : c.str("EndDate")) + " 99";
		String branch = c.str("BranchId");
		return scope(c, table, r -> r.optString(dateField).compareTo(from) >= 0 && r.optString(dateField).compareTo(to) <= 0
				&& (branch.isEmpty() || !r.has("BranchId") || branch.equals(r.optString("BranchId"))));
	}

	private static List<JSONObject> ofType(Call c, String table) {
		int type = c.account().optInt("ProductType");
		return c.store().rows(table, r -> !r.has("ProductType") || r.optInt("ProductType") == type);
	}

	/** The newest running row of the caller's product type, or "" when none. */
	private static Object current(Call c, String table) {
		for (JSONObject r : sorted(ofType(c, table), "StartDate")) {
			if (running(r)) {
				return r;
			}
		}
		return "";
	}

	private static boolean running(JSONObject r) {
		String today = LocalDate.now().toString();
		return r.optString("StartDate", "0000").compareTo(today + " 99") <= 0 && r.optString("EndDate", "9999").compareTo(today) >= 0;
	}

	/** A copy of the rows, newest (largest field) first. */
	private static List<JSONObject> sorted(List<JSONObject> rows, String field) {
		List<JSONObject> out = new ArrayList<>(rows);
		out.sort((x, y) -> y.optString(field).compareTo(x.optString(field)));
		return out;
	}

	static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static JSONObject pick(JSONObject r, String... keys) throws Exception {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			out.put(k, r.opt(k));
		}
		return out;
	}

	private static Object config(Call c, String code) {
		JSONObject a = c.account();
		for (JSONObject r : c.store().rows("SysConfig", r -> a.optString("SOBId").equals(r.optString("SOBId")) && code.equals(r.optString("ConfigCode")))) {
			return Integer.parseInt(r.optString("ConfigValue"));
		}
		Object v = a.opt(code);
		return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : a.optInt(code);
	}

	private static boolean onDay(JSONObject r, String field, int offset) {
		return r.optString(field).startsWith(LocalDate.now().plusDays(offset).toString());
	}

	private static boolean inLastDays(JSONObject r, String field, int days) {
		return r.optString(field).compareTo(LocalDate.now().minusDays(days - 1).toString()) >= 0;
	}

	private static boolean open(JSONObject r) {
		return "0".equals(r.optString("OrderState"));
	}

	private static boolean low(JSONObject p) {
		return p.optDouble("Stock", 0) < p.optDouble("MinStock", 0);
	}

	private static boolean high(JSONObject p) {
		return p.optDouble("MaxStock", 0) > 0 && p.optDouble("Stock", 0) > p.optDouble("MaxStock", 0);
	}

	private static List<JSONObject> products(Call c) {
		return scope(c, "Products", r -> true);
	}

	static double sum(List<JSONObject> rows, String field) {
		double s = 0;
		for (JSONObject r : rows) {
			s += r.optDouble(field, 0);
		}
		return s;
	}

	private static double total(Map<String, Double> m) {
		double s = 0;
		for (double v : m.values()) {
			s += v;
		}
		return s;
	}

	/** Sale amount less the cost of the goods sold. */
	private static double profit(List<JSONObject> sales) {
		double p = 0;
		for (JSONObject s : sales) {
			p += s.optDouble("SaleAmt", 0);
			JSONArray d = s.optJSONArray("SaleDetails");
			for (int i = 0; d != null && i < d.length(); i++) {
				p -= d.optJSONObject(i).optDouble("SaleCount", 0) * d.optJSONObject(i).optDouble("CostPrice", 0);
			}
		}
		return p;
	}

	/** Change against the earlier value in percent, two decimals ("100.00" from nothing). */
	private static String rate(double now, double before) {
		double r = before == 0 ? (now == 0 ? 0 : 100) : (now - before) / Math.abs(before) * 100;
		return String.format(Locale.US, "%.2f", r);
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String count(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static double stockAmt(Call c) {
		double s = 0;
		for (JSONObject p : products(c)) {
			s += p.optDouble("Stock", 0) * p.optDouble("CostPrice", 0);
		}
		return s;
	}

	/** Opening amounts of the money accounts plus money in, less money out. */
	private static double accountAmt(Call c) {
		double s = sum(scope(c, "Account", r -> true), "InitAmt");
		for (JSONObject f : scope(c, "FundFlows", r -> true)) {
			s += (f.optInt("FlowType") == 1 ? 1 : -1) * f.optDouble("Amt", 0);
		}
		return s;
	}

	/**
	 * What each client still owes, as the customer screens count it: its opening amount plus the open
	 * part of its receivable bills (WriteOffBill Kind "1") less open advances (Kind "3"); clients
	 * owing nothing are left out.
	 */
	private static Map<String, Double> receivables(Call c) {
		Map<String, Double> m = new LinkedHashMap<>();
		for (JSONObject cl : scope(c, "Customer", r -> true)) {
			m.merge(cl.optString("ClientName"), cl.optDouble("InitReceAmt", 0), Double::sum);
		}
		return ledger(c, m, "ClientName", "1", "3");
	}

	private static Map<String, Double> payables(Call c) {
		Map<String, Double> m = new LinkedHashMap<>();
		for (JSONObject sp : scope(c, "Supplier", r -> true)) {
			m.merge(sp.optString("SupplierName"), sp.optDouble("InitPayAmt", 0), Double::sum);
		}
		return ledger(c, m, "SupplierName", "2", "4");
	}

	private static Map<String, Double> ledger(Call c, Map<String, Double> m, String who, String owed, String advance) {
		for (JSONObject b : scope(c, "WriteOffBill", r -> true)) {
			String kind = b.optString("Kind");
			if (kind.equals(owed) || kind.equals(advance)) {
				m.merge(b.optString(who), (kind.equals(owed) ? 1 : -1) * openAmt(b), Double::sum);
			}
		}
		m.values().removeIf(v -> v <= 0.005);
		return m;
	}

	private static double openAmt(JSONObject bill) {
		return bill.optDouble("woamt", 0) - bill.optDouble("haswoamt", 0);
	}

	/** Open receivable bills older than their client's account period (APDays of a kept period). */
	private static List<JSONObject> overdueBills(Call c) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject cl : scope(c, "Customer", r -> !r.optString("APId").isEmpty() && "0".equals(r.optString("IsDelAP", "0")))) {
			String upTo = LocalDate.now().minusDays(cl.optInt("APDays")).toString();
			out.addAll(scope(c, "WriteOffBill", b -> "1".equals(b.optString("Kind")) && openAmt(b) > 0.005
					&& cl.optString("ClientName").equals(b.optString("ClientName")) && b.optString("BusiDate").compareTo(upTo) < 0));
		}
		return out;
	}

	private static double overdue(Call c) {
		double s = 0;
		for (JSONObject b : overdueBills(c)) {
			s += openAmt(b);
		}
		return s;
	}

	private static int overdueClients(Call c) {
		List<String> names = new ArrayList<>();
		for (JSONObject b : overdueBills(c)) {
			if (!names.contains(b.optString("ClientName"))) {
				names.add(b.optString("ClientName"));
			}
		}
		return names.size();
	}

	/** Stock above the upper limit, at cost. */
	private static double overAmt(Call c) {
		double s = 0;
		for (JSONObject p : products(c)) {
			if (high(p)) {
				s += (p.optDouble("Stock", 0) - p.optDouble("MaxStock", 0)) * p.optDouble("CostPrice", 0);
			}
		}
		return s;
	}

	/** Cost of the goods sold in the last 30 days over the stock amount, in percent. */
	private static String turnover(Call c) {
		List<JSONObject> month = scope(c, "Sales", r -> inLastDays(r, "SaleDate", 30));
		double cost = sum(month, "SaleAmt") - profit(month), stock = stockAmt(c);
		return String.format(Locale.US, "%.2f", stock == 0 ? 0 : cost / stock * 100);
	}

	/** Quantity of each product sold in the last 30 days. */
	private static Map<String, Double> soldQty(Call c) {
		Map<String, Double> m = new LinkedHashMap<>();
		for (JSONObject s : scope(c, "Sales", r -> inLastDays(r, "SaleDate", 30))) {
			JSONArray d = s.optJSONArray("SaleDetails");
			for (int i = 0; d != null && i < d.length(); i++) {
				m.merge(d.optJSONObject(i).optString("ProductId"), d.optJSONObject(i).optDouble("SaleCount", 0), Double::sum);
			}
		}
		return m;
	}

	/** Products sold in the last 30 days at least as much as the average product sold. */
	private static int bestSellers(Call c) {
		Map<String, Double> q = soldQty(c);
		double avg = q.isEmpty() ? 0 : total(q) / q.size();
		int n = 0;
		for (double v : q.values()) {
			n += v > 0 && v >= avg ? 1 : 0;
		}
		return n;
	}

	private static int unsold(Call c) {
		Map<String, Double> q = soldQty(c);
		int n = 0;
		for (JSONObject p : products(c)) {
			n += q.getOrDefault(p.optString("ProductId"), 0d) > 0 ? 0 : 1;
		}
		return n;
	}

	/** Sales of each employee in the last 30 days. */
	private static Map<String, Double> performance(Call c) {
		return grouped(scope(c, "Sales", r -> inLastDays(r, "SaleDate", 30)), "UserName");
	}

	private static Map<String, Double> grouped(List<JSONObject> sales, String by) {
		Map<String, Double> m = new LinkedHashMap<>();
		for (JSONObject s : sales) {
			m.merge(s.optString(by), s.optDouble("SaleAmt", 0), Double::sum);
		}
		return m;
	}

	/** {key, value} pairs, largest value first; at most max of them (0 = all). */
	private static JSONArray pairs(Map<String, Double> m, int max) throws Exception {
		return new JSONArray(pairList(m, max));
	}

	private static List<JSONObject> pairList(Map<String, Double> m, int max) throws Exception {
		List<Map.Entry<String, Double>> e = new ArrayList<>(m.entrySet());
		e.sort((x, y) -> Double.compare(y.getValue(), x.getValue()));
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < e.size() && (max == 0 || i < max); i++) {
			out.add(new JSONObject().put("key", e.get(i).getKey()).put("value", money(e.get(i).getValue())));
		}
		return out;
	}

	private static JSONArray named(Map<String, Double> m) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject o : pairList(m, 0)) {
			out.put(new JSONObject().put("Name", o.get("key")).put("Value", o.get("value")));
		}
		return out;
	}

	private static JSONArray rows(String... nameValue) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < nameValue.length; i += 2) {
			out.put(new JSONObject().put("Name", nameValue[i]).put("Value", nameValue[i + 1]));
		}
		return out;
	}

	/** One {key: day of month, value} per day of the last 7 days, oldest first (flowType 0 = any row). */
	private static JSONArray daily(Call c, String table, String dateField, String amtField, int flowType) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 6; i >= 0; i--) {
			int off = -i;
			double v = sum(scope(c, table, r -> onDay(r, dateField, off) && (flowType == 0 || r.optInt("FlowType") == flowType)), amtField);
			out.put(new JSONObject().put("key", String.valueOf(LocalDate.now().minusDays(i).getDayOfMonth())).put("value", money(v)));
		}
		return out;
	}

	private static String dayList(JSONArray days) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < days.length(); i++) {
			sb.append(i > 0 ? "," : "").append(days.optJSONObject(i).optString("value"));
		}
		return sb.toString();
	}

	/** Each product's quantity and amount over the bills' detail rows, largest amount first. */
	private static JSONArray byProduct(List<JSONObject> bills, String details, String qtyField, String amtField) throws Exception {
		Map<String, Double> qty = new LinkedHashMap<>(), amt = new LinkedHashMap<>();
		for (JSONObject b : bills) {
			JSONArray d = b.optJSONArray(details);
			for (int i = 0; d != null && i < d.length(); i++) {
				qty.merge(d.optJSONObject(i).optString("ProductName"), d.optJSONObject(i).optDouble(qtyField, 0), Double::sum);
				amt.merge(d.optJSONObject(i).optString("ProductName"), d.optJSONObject(i).optDouble(amtField, 0), Double::sum);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject o : pairList(amt, 0)) {
			String name = o.optString("key");
			out.put(new JSONObject().put("ProductName", name).put("Qty", count(qty.get(name))).put("Amt", o.get("value")));
		}
		return out;
	}

	private static JSONObject item(String title, int count) throws Exception {
		return new JSONObject().put("Title", title).put("Count", count);
	}

	private static String busiName(int busiType) {
		switch (busiType) {
			case 3: return "销售单";
			case 31: return "订货单";
			case 4: return "销售退货单";
			case 1: return "进货单";
			case 2: return "进货退货单";
			case 101: return "采购订单";
			case 9001: return "对账单";
			case 2001: return "分享的商品";
			default: return "单据";
		}
	}
}
