package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Paths of the account, settings, points, balance, help, feedback, pay and bill links.
 *
 * State (tables, seeded from seed-settings.json): PointDetail {Id, ContactId, TaskId, PointContent,
 * PointDate, Points, PointType "1" in / "2" out}, PointSign {ContactId, SignDate}, PointRule (sign-in
 * points by MemberType), PointTask {TaskOrder, TaskName, Points}, Balance {BalanceId, ContactId, SOBId,
 * BranchId, StartDate, EndDate (yyyy-MM), State (the login's BalState: 1 queued, 2 running, 0 done,
 * 3 cancelled), InsertTime, DoneTime},
 * FeedBack, Coupon {CouponId, ContactId, CouponNo, CouponName, Amount, GetDate, EndDate, IsUsed},
 * PayOrder {outTradeNo, ContactId, clientUserId, subject, body, totalFee, payStatus "0"/"1", payTime,
 * PayType, CreateTime}, BillLink {Code, Kind, BusiId, ContactId}, ContactLogo.
 * Payment answers unpaid: nothing here ever sets a PayOrder's payStatus to "1".
 */
class SettingsPaths {
	/** Minutes one queued month-end balance takes; the expected wait grows with the queue. */
	static final int BALANCE_MINUTES = 5;
	/** Balances a shop may make in one year. */
	static final int BALANCE_PER_YEAR = 3;

	static void register(StubServer s) {
		relativeDates(s.store());
		seedBalances(s.store());
		points(s);
		balance(s);
		account(s);
		feedback(s);
		bills(s);
		coupons(s);
		payOrders(s);
	}

	static String base(Call c) {
		return "http://127.0.0.1:" + c.server.port();
	}

	static String today() {
		return LocalDate.now().toString();
	}

	/** The contact id of the caller (the request's ContactId must not name another shop). */
	static String contact(Call c) {
		return c.account().optString("ContactId");
	}

	static int sum(List<JSONObject> rows, String field) {
		int n = 0;
		for (JSONObject r : rows) {
			n += r.optInt(field);
		}
		return n;
	}

	static JSONArray page(List<JSONObject> rows, int page, int size) {
		JSONArray out = new JSONArray();
		int from = Math.max(0, (page - 1) * size);
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	// ------------------------------------------------------------------ points

	static void points(StubServer s) {
		// Held points: earned last year and this year (older ones expired) minus what was spent.
		s.route("online/ContactPoint/queryPointDetail", c -> c.ok(pointSummary(c.store(), contact(c))));

		// Detail rows, newest first; row 0 carries the total of the kind asked for.
		s.route("online/ContactPoint/queryPointDetailPage", c -> {
			String cid = contact(c);
			int type = c.intv("DetailType", 0);
			List<JSONObject> rows = c.store().rows("PointDetail", r -> cid.equals(r.optString("ContactId"))
					&& (type == 0 || String.valueOf(type).equals(r.optString("PointType"))));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("PointDate")).reversed());
			int total = type == 0 ? pointSummary(c.store(), cid).getInt("TotalPoints") : sum(rows, "Points");
			JSONArray out = new JSONArray();
			JSONArray pg = page(rows, c.intv("Page", 1), c.intv("rp", 15));
			for (int i = 0; i < pg.length(); i++) {
				JSONObject r = pg.getJSONObject(i);
				JSONObject o = new JSONObject().put("Id", r.optString("Id")).put("TaskId", r.optString("TaskId"))
						.put("PointContent", r.optString("PointContent")).put("PointDate", r.optString("PointDate"))
						.put("Points", r.optInt("Points")).put("PointType", r.optString("PointType"));
				if (i == 0) {
					o.put("TotalPoints", total);
				}
				out.put(o);
			}
			return c.ok(out);
		});

		s.route("online/ContactPoint/PointCurrentMonthSignDaysList", c -> {
			JSONObject a = c.account();
			String cid = a.optString("ContactId");
			LocalDate today = LocalDate.now();
			StringBuilder days = new StringBuilder();
			for (JSONObject r : signs(c.store(), cid, YearMonth.from(today))) {
				days.append(days.length() == 0 ? "" : ",").append(LocalDate.parse(r.optString("SignDate")).getDayOfMonth());
			}
			boolean signedToday = signed(c.store(), cid, today);
			int streak = streak(c.store(), cid, signedToday ? today : today.minusDays(1));
			return c.ok(new JSONObject().put("MonthSignDays", days.toString()).put("SignDays", streak)
					.put("TomorrowPoints", signPoints(c.store(), a, signedToday ? today.plusDays(1) : today)));
		});

		s.route("online/ContactPoint/PointSign", c -> {
			JSONObject a = c.account();
			String cid = a.optString("ContactId");
			LocalDate today = LocalDate.now();
			if (expired(a)) {
				return c.fail("您的账号已到期，积分功能暂时无法使用，请续费后继续该操作");
			}
			if (signed(c.store(), cid, today)) {
				return c.fail("今天已经签到过了");
			}
			int points = signPoints(c.store(), a, today);
			c.store().insert("PointSign", null, new JSONObject().put("ContactId", cid).put("SignDate", today.toString()));
			addPoints(c.store(), cid, "Sign", "每日签到", points, "1");
			return c.ok(new JSONObject().put("SignDays", streak(c.store(), cid, today)).put("LastDatePoints", points)
					.put("TomorrowPoints", signPoints(c.store(), a, today.plusDays(1))));
		});

		// A task gives its points once per shop.
		s.route("online/ContactPoint/OverTask", c -> {
			String cid = contact(c);
			JSONObject task = c.store().find("PointTask", "TaskOrder", c.str("TaskOrder"));
			if (task == null) {
				return c.fail("没有该积分任务");
			}
			if (!c.store().rows("PointDetail", r -> cid.equals(r.optString("ContactId"))
					&& ("Task" + task.optString("TaskOrder")).equals(r.optString("TaskId"))).isEmpty()) {
				return c.fail("该任务已完成");
			}
			addPoints(c.store(), cid, "Task" + task.optString("TaskOrder"), task.optString("TaskName"), task.optInt("Points"), "1");
			return c.okMessage("完成任务，积分+" + task.optInt("Points"), null);
		});
	}

	static JSONObject pointSummary(Store st, String cid) throws Exception {
		int year = LocalDate.now().getYear();
		int earnedLast = 0, earnedThis = 0, spent = 0;
		for (JSONObject r : st.rows("PointDetail", r -> cid.equals(r.optString("ContactId")))) {
			int y = Integer.parseInt(r.optString("PointDate", "0000").substring(0, 4));
			if ("2".equals(r.optString("PointType"))) {
				spent += y >= year - 1 ? r.optInt("Points") : 0;
			} else if (y == year) {
				earnedThis += r.optInt("Points");
			} else if (y == year - 1) {
				earnedLast += r.optInt("Points");
			}
		}
		// Spending uses the oldest points first; what is left of last year's expires this year.
		int held = Math.max(0, earnedLast + earnedThis - spent);
		return new JSONObject().put("TotalPoints", held).put("Points", held)
				.put("FastExpirPoints", Math.max(0, earnedLast - spent));
	}

	static void addPoints(Store st, String cid, String taskId, String content, int points, String type) throws Exception {
		st.insert("PointDetail", "Id", new JSONObject().put("ContactId", cid).put("TaskId", taskId)
				.put("PointContent", content).put("PointDate", CorePaths.now()).put("Points", points).put("PointType", type));
	}

	static boolean expired(JSONObject account) {
		String d = account.optString("DeadLineDate");
		return !d.isEmpty() && LocalDate.parse(d).isBefore(LocalDate.now());
	}

	static List<JSONObject> signs(Store st, String cid, YearMonth month) {
		List<JSONObject> rows = st.rows("PointSign", r -> cid.equals(r.optString("ContactId"))
				&& r.optString("SignDate").startsWith(month.toString()));
		rows.sort(Comparator.comparing(r -> r.optString("SignDate")));
		return rows;
	}

	static boolean signed(Store st, String cid, LocalDate day) {
		return !st.rows("PointSign", r -> cid.equals(r.optString("ContactId")) && day.toString().equals(r.optString("SignDate"))).isEmpty();
	}

	/** Days signed in a row, ending on the given day (0 when that day is not signed). */
	static int streak(Store st, String cid, LocalDate last) {
		int n = 0;
		while (signed(st, cid, last.minusDays(n))) {
			n++;
		}
		return n;
	}

	/**
	 * Points of a sign-in on the day (the rule the sign-in screen states): the member type's points,
	 * doubled on a weekend; the 5th, 10th... day in a row adds the streak bonus; the 21st sign-in of
	 * the month adds the month bonus.
	 */
	static int signPoints(Store st, JSONObject account, LocalDate day) throws Exception {
		String cid = account.optString("ContactId");
		JSONObject rule = st.find("PointRule", "MemberType", String.valueOf(account.optInt("MemberType")));
		if (rule == null) {
			rule = st.find("PointRule", "MemberType", "0");
		}
		int points = rule.optInt("SignPoints");
		DayOfWeek dow = day.getDayOfWeek();
		if (dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY) {
			points *= 2;
		}
		if ((streak(st, cid, day.minusDays(1)) + 1) % 5 == 0) {
			points += rule.optInt("StreakBonus");
		}
		int monthCount = (int) signs(st, cid, YearMonth.from(day)).stream()
				.filter(r -> r.optString("SignDate").compareTo(day.toString()) < 0).count();
		if (monthCount + 1 == 21) {
			points += rule.optInt("MonthBonus");
		}
		return points;
	}

	// ------------------------------------------------------------------ month-end balance

	/** Seed balances may give their end as MonthsAgo (from this month), like the accounts' DeadLineDays. */
	static void seedBalances(Store st) {
		try {
			for (JSONObject r : st.rows("Balance", r -> r.has("MonthsAgo"))) {
				YearMonth end = YearMonth.now().minusMonths(r.getInt("MonthsAgo"));
				r.put("EndDate", end.toString()).put("InsertTime", end.plusMonths(1).atDay(1) + " 09:00:00")
						.put("DoneTime", end.plusMonths(1).atDay(1) + " 09:05:00");
				r.remove("MonthsAgo");
			}
			for (int i = 0; i < st.accounts().length(); i++) {
				syncBalance(st, st.accounts().getJSONObject(i).optString("ContactId"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad Balance seed rows: " + e);
		}
	}

	/**
	 * Seed values of this area's tables written "@N" or "@N hh:mm:ss" are dates N days from today
	 * (N may be negative), so the seed keeps its meaning whatever day the server starts.
	 */
	static void relativeDates(Store st) {
		try {
			for (String t : new String[]{"PointDetail", "PointSign", "Coupon", "FeedBack", "PayOrder"}) {
				for (JSONObject r : st.rows(t, r -> true)) {
					for (java.util.Iterator<String> it = r.keys(); it.hasNext(); ) {
						String k = it.next();
						String v = r.optString(k);
						if (v.matches("@-?\\d+( .*)?")) {
							int sp = v.indexOf(' ');
							String day = LocalDate.now().plusDays(Integer.parseInt(v.substring(1, sp < 0 ? v.length() : sp))).toString();
							r.put(k, sp < 0 ? day : day + v.substring(sp));
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad relative date in a seed row: " + e);
		}
	}

	static List<JSONObject> balances(Store st, String cid) {
		List<JSONObject> rows = st.rows("Balance", r -> cid.equals(r.optString("ContactId")));
		rows.sort(Comparator.comparing(r -> r.optString("InsertTime")));
		return rows;
	}

	/** The shop's balance that is queued or running, or null. */
	static JSONObject queued(Store st, String cid) {
		for (JSONObject r : balances(st, cid)) {
			if (r.optInt("State") == 1 || r.optInt("State") == 2) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Moves the shop's queued balances on with the clock: a balance runs (2) in its last
	 * BALANCE_MINUTES before DoneTime and is done (0) from DoneTime on, when it becomes a read-only
	 * account set. Then writes the shop's balance state where the login reply carries it:
	 * LastBalanceTime (end month of the last balance not cancelled), BalState (the last balance's
	 * state) and LastBalSuccessTime (end month of the last finished balance).
	 */
	static void syncBalance(Store st, String cid) throws Exception {
		String now = CorePaths.now();
		JSONObject last = null, lastDone = null, lastLive = null;
		for (JSONObject r : balances(st, cid)) {
			int state = r.optInt("State");
			if ((state == 1 || state == 2) && r.optString("DoneTime").compareTo(now) <= 0) {
				r.put("State", 0).put("SOBId", "sob-" + UUID.randomUUID());
				st.insert("SOB", null, new JSONObject().put("SOBId", r.getString("SOBId")).put("State", 3));
			} else if (state == 1 && LocalDateTime.parse(r.optString("DoneTime"), CorePaths.TIME)
					.minusMinutes(BALANCE_MINUTES).format(CorePaths.TIME).compareTo(now) <= 0) {
				r.put("State", 2);
			}
			last = r;
			lastDone = r.optInt("State") == 0 ? r : lastDone;
			lastLive = r.optInt("State") != 3 ? r : lastLive;
		}
		for (int i = 0; i < st.accounts().length(); i++) {
			JSONObject a = st.accounts().getJSONObject(i);
			if (last == null || !cid.equals(a.optString("ContactId"))) {
				continue;
			}
			a.put("BalState", String.valueOf(last.optInt("State")));
			if (lastLive != null) {
				a.put("LastBalanceTime", lastLive.optString("EndDate"));
			} else {
				a.remove("LastBalanceTime");
			}
			if (lastDone != null) {
				a.put("LastBalSuccessTime", lastDone.optString("EndDate"));
			} else {
				a.remove("LastBalSuccessTime");
			}
		}
	}

	static int balancesThisYear(Store st, String cid) {
		String year = String.valueOf(LocalDate.now().getYear());
		return (int) balances(st, cid).stream().filter(r -> r.optInt("State") != 3 && r.optString("InsertTime").startsWith(year)).count();
	}

	/** Minutes until the queue (all shops) reaches a balance added now. */
	static int expectedMinutes(Store st) {
		return BALANCE_MINUTES * (st.rows("Balance", r -> r.optInt("State") == 1 || r.optInt("State") == 2).size() + 1);
	}

	static void balance(StubServer s) {
		s.route("online/Balance/QueryNowYearBalanceCount", c -> {
			syncBalance(c.store(), contact(c));
			return c.ok(balancesThisYear(c.store(), contact(c)));
		});

		s.route("online/Balance/QueryBalanceState", c -> {
			syncBalance(c.store(), contact(c));
			List<JSONObject> rows = balances(c.store(), contact(c));
			return c.ok(new JSONObject().put("BalState", rows.isEmpty() ? "0" : String.valueOf(rows.get(rows.size() - 1).optInt("State"))));
		});

		// typeBalance "1": it can't be balanced now (falsetip says what waits); "2": it can, after the
		// password check; expectedmins: the wait of the queued balance, or of one added now.
		s.route("online/Balance/IsWaitBalance", c -> {
			JSONObject a = c.account();
			String cid = a.optString("ContactId");
			syncBalance(c.store(), cid);
			JSONObject q = queued(c.store(), cid);
			if (q != null) {
				long mins = Math.max(1, java.time.Duration.between(LocalDateTime.now(),
						LocalDateTime.parse(q.optString("DoneTime"), CorePaths.TIME)).toMinutes());
				return c.ok(new JSONObject().put("typeBalance", "1").put("falsetip", "正在排队的结存").put("expectedmins", String.valueOf(mins)));
			}
			String check = checkPeriod(c, a);
			if (check != null) {
				return c.fail(check);
			}
			YearMonth end = YearMonth.parse(c.str("EndDate"));
			String sob = a.optString("SOBId");
			int pending = c.store().rows("IOBills", r -> sob.equals(r.optString("SOBId")) && r.optInt("IOState") == 0
					&& r.optString("BillDate").compareTo(end.plusMonths(1).atDay(1).toString()) < 0).size();
			if (pending > 0) {
				return c.ok(new JSONObject().put("typeBalance", "1").put("falsetip", pending + "张未完成出入库的单据").put("expectedmins", ""));
			}
			return c.ok(new JSONObject().put("typeBalance", "2").put("falsetip", "").put("expectedmins", String.valueOf(expectedMinutes(c.store()))));
		});

		s.route("online/Common/CheckLoginPassword", c ->
				c.ok(new JSONObject().put("CheckResult", c.account().optString("Password").equals(c.str("Password")) ? 1 : 0)));

		s.route("online/Balance/WaitBalanceInsert", c -> {
			JSONObject a = c.account();
			String cid = a.optString("ContactId");
			syncBalance(c.store(), cid);
			if (queued(c.store(), cid) != null) {
				return c.fail("已有结存正在排队，请等待完成或取消后再提交");
			}
			String check = checkPeriod(c, a);
			if (check != null) {
				return c.fail(check);
			}
			int mins = expectedMinutes(c.store());
			LocalDateTime now = LocalDateTime.now();
			c.store().insert("Balance", "BalanceId", new JSONObject().put("ContactId", cid).put("BranchId", a.optString("BranchId"))
					.put("UserId", a.optString("UserId")).put("StartDate", c.str("StartDate")).put("EndDate", c.str("EndDate"))
					.put("State", 1).put("InsertTime", now.format(CorePaths.TIME)).put("DoneTime", now.plusMinutes(mins).format(CorePaths.TIME)));
			syncBalance(c.store(), cid);
			return c.okMessage("提交结存成功，预计需要" + mins + "分钟", null);
		});

		s.route("online/Balance/WaitBalanceCanCel", c -> {
			String cid = contact(c);
			syncBalance(c.store(), cid);
			JSONObject q = queued(c.store(), cid);
			if (q == null || q.optInt("State") == 2) {
				return c.fail(q == null ? "没有正在排队的结存" : "结存正在进行，无法取消");
			}
			q.put("State", 3);
			syncBalance(c.store(), cid);
			return c.okMessage("已取消结存", null);
		});

		// The finished balances (read-only account sets), newest first.
		s.route("online/Balance/QueryBalanceList", c -> {
			String cid = contact(c);
			syncBalance(c.store(), cid);
			JSONArray out = new JSONArray();
			List<JSONObject> rows = balances(c.store(), cid);
			for (int i = rows.size() - 1; i >= 0; i--) {
				JSONObject r = rows.get(i);
				if (r.optInt("State") == 0) {
					String start = r.optString("StartDate");
					out.put(new JSONObject().put("BalName", ("1900-01".equals(start) || start.isEmpty() ? "期初" : start) + "至" + r.optString("EndDate"))
							.put("SOBId", r.optString("SOBId")).put("ContactId", cid).put("BranchId", r.optString("BranchId")));
				}
			}
			return c.ok(out);
		});
	}

	/** Why the shop can't balance the asked months now, or null. */
	static String checkPeriod(Call c, JSONObject a) {
		if (expired(a)) {
			return "您的账号已到期，无法结存，请续费";
		}
		if (balancesThisYear(c.store(), a.optString("ContactId")) >= BALANCE_PER_YEAR) {
			return "本年结存次数已用完";
		}
		YearMonth end;
		try {
			end = YearMonth.parse(c.str("EndDate"));
		} catch (RuntimeException e) {
			return "结存月份有误";
		}
		String lastDone = a.optString("LastBalSuccessTime");
		if (!end.isBefore(YearMonth.now()) || !lastDone.isEmpty() && !end.isAfter(YearMonth.parse(lastDone))) {
			return "只能结存至上个月，且须晚于已结存的月份";
		}
		return null;
	}

	// ------------------------------------------------------------------ account: logo, password

	static void account(StubServer s) {
		// The logo (Base64 image) is kept with the shop; every account of the shop gets its new URL.
		s.route("SystemConfig/UploadContactLogo", c -> {
			String cid = contact(c);
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(c.str("Logo"));
			} catch (IllegalArgumentException e) {
				return c.fail("图片格式有误");
			}
			if (img.length < 4 || !cid.equals(c.str("ContactId"))) {
				return c.fail(img.length < 4 ? "图片格式有误" : "无权修改该企业的Logo");
			}
			JSONObject row = c.store().insert("ContactLogo", "LogoId", new JSONObject().put("ContactId", cid).put("Logo", c.str("Logo")));
			String url = base(c) + "/logo/" + row.getString("LogoId") + ".png";
			for (int i = 0; i < c.store().accounts().length(); i++) {
				JSONObject a = c.store().accounts().getJSONObject(i);
				if (cid.equals(a.optString("ContactId"))) {
					a.put("ContactLogo", url);
				}
			}
			return c.okMessage(url, null);
		});

		// The new password is the one the next login checks.
		s.route("User/UpdatePassword", c -> {
			JSONObject a = c.account();
			if (!a.optString("UserId").equals(c.str("UserId"))) {
				return c.fail("只能修改自己的密码");
			}
			if (!a.optString("Password").equals(c.str("OldPassword"))) {
				return c.fail("原密码错误");
			}
			String pwd = c.str("NewPassword");
			if (pwd.length() < 6 || pwd.length() > 14 || pwd.contains(" ")) {
				return c.fail("新密码长度需介于6~14个字符之间的非空格字符");
			}
			a.put("Password", pwd);
			return c.okMessage("密码修改成功", null);
		});
	}

	// ------------------------------------------------------------------ feedback

	static void feedback(StubServer s) {
		s.route("feedback/submit", c -> {
			String content = c.str("Content").trim();
			String link = c.str("ContactLink").trim();
			if (content.isEmpty() || content.length() > 200) {
				return c.fail(content.isEmpty() ? "反馈内容不能为空" : "反馈内容不能超过200字");
			}
			if (!link.isEmpty() && !link.matches("^(1\\d{10})|(0\\d{2,3}-?\\d{7,8})$") && !link.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
				return c.fail("联系方式必须为手机号或者邮箱");
			}
			JSONObject a = c.account();
			c.store().insert("FeedBack", "FeedBackId", new JSONObject().put("ContactId", a.optString("ContactId"))
					.put("UserId", a.optString("UserId")).put("ContactName", c.str("ContactName")).put("Content", content)
					.put("ContactLink", link).put("ModuleId", c.str("ModuleId")).put("ImgUrls", c.str("ImgUrls"))
					.put("Time", CorePaths.now()).put("Reply", ""));
			return c.okMessage("提交成功", null);
		});

		// feed_back_url: the count of the user's feedback that has a reply; also the push read receipt.
		s.route("feedback/count", c -> {
			JSONObject a = c.account();
			if ("updatePushLookTimesLogic".equals(c.str("TransId"))) {
				c.store().insert("PushLook", null, new JSONObject().put("MessageId", c.str("MessageId"))
						.put("ContactId", a.optString("ContactId")).put("UserId", a.optString("UserId")).put("Time", CorePaths.now()));
				return c.ok(null);
			}
			String uid = a.optString("UserId");
			int n = c.store().rows("FeedBack", r -> uid.equals(r.optString("UserId")) && !r.optString("Reply").isEmpty()).size();
			return c.ok(new JSONObject().put("Count", n));
		});
	}

	// ------------------------------------------------------------------ bill links

	/** The stored bill of the kind whose id is the given one (table Bills), or null. */
	static JSONObject bill(Store st, String sob, String kind, String id) {
		for (JSONObject r : st.rows("Bills", r -> sob.equals(r.optString("SOBId")) && kind.equalsIgnoreCase(r.optString("BillType", kind)))) {
			for (String k : new String[]{"SaleId", "ReturnId", "BuyId", "BillId", "Id"}) {
				if (!id.isEmpty() && id.equals(r.optString(k))) {
					return r;
				}
			}
		}
		return null;
	}

	static String first(JSONObject r, String... keys) {
		for (String k : keys) {
			if (!r.optString(k).isEmpty()) {
				return r.optString(k);
			}
		}
		return "";
	}

	static double amount(JSONObject r) {
		try {
			return Double.parseDouble(first(r, "SaleAmt", "ReturnAmt", "BuyAmt", "BillAmt", "Amount"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String date(JSONObject r) {
		return first(r, "SaleDate", "BuyDate", "BusiDate", "BillDate");
	}

	/** A link to the bill's page: GenLink for the shop itself, ViewUrl for whom it is sent to. */
	static JSONObject link(Call c, String kind, String busiId) throws Exception {
		JSONObject row = c.store().insert("BillLink", "Code", new JSONObject().put("Kind", kind).put("BusiId", busiId)
				.put("ContactId", contact(c)).put("Time", CorePaths.now()));
		String view = base(c) + "/bill/view.htm?code=" + row.getString("Code");
		return new JSONObject().put("GenLink", view + "&self=1").put("ViewUrl", view);
	}

	static void bills(StubServer s) {
		String[][] kinds = {{"Sale/GenBill", "Sale"}, {"SaleReturn/GenBill", "SaleReturn"}, {"online/SaleOrder/GenBill", "SaleOrder"},
				{"Buy/GenBill", "Buy"}, {"BuyReturn/GenBill", "BuyReturn"}};
		for (String[] k : kinds) {
			s.route(k[0], c -> {
				JSONObject b = bill(c.store(), c.account().optString("SOBId"), k[1], c.str("BusiId"));
				if (b == null) {
					return c.fail("单据不存在或已删除");
				}
				JSONObject d = link(c, k[1], c.str("BusiId")).put("BusiAmt", String.valueOf(amount(b)))
						.put("BusiNo", first(b, "SaleNo", "ReturnNo", "BuyNo", "BillNo")).put("BusiDate", date(b));
				if ("Sale".equals(k[1])) {
					// -1: still owed, so it can be paid online from the shared bill; 1: paid.
					d.put("PayOrderStatus", amount(b) - b.optDouble("ReceiveAmt", 0) > 0.005 ? -1 : 1);
				}
				return c.ok(d);
			});
		}

		// A client's statement: RadType 1 what is owed up to now, 2 what was added in the period; an
		// overdue statement counts the sales before EndDate and how long the oldest is unpaid.
		s.route("ReceiveAndPay/GenBill", c -> {
			String sob = c.account().optString("SOBId");
			String client = c.str("ClientId");
			boolean overdue = "true".equals(c.str("IsOverduePay"));
			String from = c.intv("RadType", 1) == 2 && !overdue ? c.str("StartDate") : "";
			String to = c.intv("RadType", 1) == 2 || overdue ? c.str("EndDate") : "";
			double owed = 0;
			String oldest = "";
			for (JSONObject b : c.store().rows("Bills", r -> sob.equals(r.optString("SOBId")) && client.equals(r.optString("ClientId")))) {
				String d = date(b);
				String day = d.length() >= 10 ? d.substring(0, 10) : d;
				if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to.length() >= 10 ? to.substring(0, 10) : to) > 0) {
					continue;
				}
				String kind = b.optString("BillType", "Sale");
				double left = amount(b) - b.optDouble("ReceiveAmt", 0);
				if ("Sale".equalsIgnoreCase(kind)) {
					owed += left;
					oldest = left > 0.005 && (oldest.isEmpty() || day.compareTo(oldest) < 0) ? day : oldest;
				} else if ("SaleReturn".equalsIgnoreCase(kind)) {
					owed -= left;
				}
			}
			for (JSONObject r : c.store().rows("ReceiveAndPay", r -> sob.equals(r.optString("SOBId")) && client.equals(r.optString("ClientId"))
					&& r.optInt("RadType", 1) == 1 && r.optString("BillId").isEmpty())) {
				String day = date(r).length() >= 10 ? date(r).substring(0, 10) : date(r);
				if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
					owed -= r.optDouble("Amount", 0);
				}
			}
			JSONObject d = link(c, "Statement", client).put("BusiAmt", String.format("%.2f", owed));
			if (overdue) {
				d.put("OverdueDay", oldest.isEmpty() ? 0 : java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(oldest), LocalDate.now()));
			}
			return c.ok(d);
		});
	}

	// ------------------------------------------------------------------ coupons (ishas_gift_url)

	static boolean usable(JSONObject coupon) {
		return !coupon.optBoolean("IsUsed") && coupon.optString("EndDate").compareTo(today()) >= 0;
	}

	static void coupons(StubServer s) {
		s.route("gift", c -> {
			String cid = contact(c);
			if ("hasCouponGiftLogic".equals(c.str("TransId"))) {
				// The newest coupon given to the shop: the home screen shows its badge once per record.
				JSONObject newest = null;
				for (JSONObject r : c.store().rows("Coupon", r -> cid.equals(r.optString("ContactId")))) {
					newest = newest == null || r.optString("GetDate").compareTo(newest.optString("GetDate")) >= 0 ? r : newest;
				}
				return c.ok(new JSONObject().put("RecordId", newest == null ? "" : newest.optString("CouponId")));
			}
			if (!"queryCouponCountLogic".equals(c.str("TransId"))) {
				return c.fail("未知的业务: " + c.str("TransId"));
			}
			// With MaxTermDays: the usable coupons that end within that many days (and, when StartDate
			// is a date, were got after it); without: every usable coupon.
			int term = c.intv("MaxTermDays", -1);
			String last = toDate(c.str("StartDate"));
			int n = c.store().rows("Coupon", r -> cid.equals(r.optString("ContactId")) && usable(r)
					&& (term < 0 || r.optString("EndDate").compareTo(LocalDate.now().plusDays(term).toString()) <= 0)
					&& (term < 0 || last.isEmpty() || r.optString("GetDate").compareTo(last) > 0)).size();
			return c.ok(n);
		});
	}

	/** yyyy-MM-dd of a Java Date.toString() ("Mon Dec 14 22:07:41 UTC 2026") or of a yyyy-MM-dd..., else "". */
	static String toDate(String s) {
		try {
			if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				return s.substring(0, 10);
			}
			return new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", java.util.Locale.US).parse(s)
					.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
		} catch (Exception e) {
			return "";
		}
	}

	// ------------------------------------------------------------------ product orders (order_url)

	static void payOrders(StubServer s) {
		// The pay screen posts here with a plain HTTP client (no session), so the payer is clientUserId.
		s.openRoute("pay/order", c -> {
			String trans = c.str("TransId");
			if ("queryOrderListLogic".equals(trans)) {
				JSONObject a = c.account();
				if (a == null) {
					JSONObject r = c.fail("登录超时，请重新登录");
					return r.put("RequstState", 2);
				}
				String cid = a.optString("ContactId");
				List<JSONObject> rows = c.store().rows("PayOrder", r -> cid.equals(r.optString("ContactId")));
				rows.sort(Comparator.comparing((JSONObject r) -> r.optString("CreateTime")).reversed());
				JSONArray out = new JSONArray();
				JSONArray pg = page(rows, c.intv("Page", 1), c.intv("rp", 15));
				for (int i = 0; i < pg.length(); i++) {
					JSONObject r = pg.getJSONObject(i);
					out.put(new JSONObject().put("outTradeNo", r.optString("outTradeNo")).put("subject", r.optString("subject"))
							.put("totalFee", r.optString("totalFee")).put("payTime", r.optString("payTime")).put("payStatus", r.optString("payStatus")));
				}
				return c.ok(out);
			}
			if (!"aliPaySignLogic".equals(trans) && !"wxPaySignLogic".equals(trans)) {
				return new JSONObject().put("MSG", "未知的业务: " + trans);
			}
			JSONObject a = c.store().accountBy("UserId", c.str("clientUserId"));
			String no = c.str("outTradeNo");
			double fee;
			try {
				fee = Double.parseDouble(c.str("totalFee"));
			} catch (NumberFormatException e) {
				fee = 0;
			}
			if (a == null || no.isEmpty() || fee <= 0) {
				return new JSONObject().put("MSG", a == null ? "用户不存在" : no.isEmpty() ? "订单号不能为空" : "订单金额有误");
			}
			JSONObject order = c.store().find("PayOrder", "outTradeNo", no);
			if (order != null && "1".equals(order.optString("payStatus"))) {
				return new JSONObject().put("MSG", "该订单已支付");
			}
			if (order != null && Math.abs(Double.parseDouble(order.optString("totalFee")) - fee) > 0.005) {
				return new JSONObject().put("MSG", "订单金额与原订单不符");
			}
			String type = "aliPaySignLogic".equals(trans) ? "alipay" : "wxpay";
			if (order == null) {
				order = c.store().insert("PayOrder", null, new JSONObject().put("outTradeNo", no).put("ContactId", a.optString("ContactId"))
						.put("clientUserId", a.optString("UserId")).put("subject", c.str("subject")).put("body", c.str("body"))
						.put("totalFee", c.str("totalFee")).put("payStatus", "0").put("payTime", "").put("CreateTime", CorePaths.now()));
			}
			order.put("PayType", type);
			// The gateway's signature is a digest of the order here: no payment service stands behind it.
			if ("alipay".equals(type)) {
				String data = "out_trade_no=\"" + no + "\"&subject=\"" + c.str("subject") + "\"&body=\"" + c.str("body")
						+ "\"&total_fee=\"" + c.str("totalFee") + "\"&notify_url=\"" + base(c) + "/pay/notify\"&service=\"mobile.securitypay.pay\"";
				return new JSONObject().put("STATUS", "1").put("signData", data).put("sign", digest(data));
			}
			String nonce = UUID.randomUUID().toString().replace("-", "");
			String prepay = "wx" + digest(no + nonce).replaceAll("[^A-Za-z0-9]", "").substring(0, 20);
			String ts = String.valueOf(System.currentTimeMillis() / 1000);
			return new JSONObject().put("STATUS", "1").put("appid", c.store().config("WxAppId")).put("partnerid", "stub-partner")
					.put("prepayid", prepay).put("noncestr", nonce).put("timestamp", ts).put("package", "Sign=WXPay")
					.put("sign", digest(prepay + nonce + ts));
		});
	}

	static String digest(String s) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
	}
}
