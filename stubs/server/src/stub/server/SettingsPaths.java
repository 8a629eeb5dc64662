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
 * 3 cancelled), InsertTime, StartTime, DoneTime},
 * FeedBack, Coupon {CouponId, ContactId, CouponNo, CouponName, Amount, GetDate, EndDate, IsUsed},
 * PayOrder {outTradeNo, ContactId, clientUserId, subject, body, totalFee, payStatus "0"/"1", payTime,
 * PayType, CreateTime}, BillLink {Code, Kind, BusiId, SOBId}, ContactLogo; the bill-link paths read the
 * shared bill tables (Sales, SaleReturns, SaleOrders, Buys, BuyReturns) and Customer.
 * Payment answers unpaid: nothing here ever sets a PayOrder's payStatus to "1".
 */
class SettingsPaths {
	/** Minutes one month-end balance runs; the server runs one at a time, in queue order. */
	static final int BALANCE_MINUTES = 5;
	/** Minutes before the server picks up a balance added to an empty queue. */
	static final int PICKUP_MINUTES = 1;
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
		pages(s);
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
						.put("PointContent", r.optString("PointContent")).put("PointDate", day(r.optString("PointDate")))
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
						.put("StartTime", end.plusMonths(1).atDay(1) + " 09:01:00").put("DoneTime", end.plusMonths(1).atDay(1) + " 09:06:00");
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
	 * (N may be negative), "@yN" the 2nd of January N years from this one, so the seed keeps its
	 * meaning whatever day the server starts.
	 */
	static void relativeDates(Store st) {
		try {
			for (String t : new String[]{"PointDetail", "PointSign", "Coupon", "FeedBack", "PayOrder"}) {
				for (JSONObject r : st.rows(t, r -> true)) {
					for (java.util.Iterator<String> it = r.keys(); it.hasNext(); ) {
						String k = it.next();
						String v = r.optString(k);
						if (v.matches("@y?-?\\d+( .*)?")) {
							int sp = v.indexOf(' ');
							boolean years = v.charAt(1) == 'y';
							int n = Integer.parseInt(v.substring(years ? 2 : 1, sp < 0 ? v.length() : sp));
							String day = (years ? LocalDate.now().plusYears(n).withDayOfYear(2) : LocalDate.now().plusDays(n)).toString();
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
	 * Moves the shop's queued balances on with the clock: a balance runs (2) from its StartTime and is
	 * done (0) from its DoneTime on, when it becomes a read-only account set. Then writes the shop's balance state where the login reply carries it:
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
			} else if (state == 1 && r.optString("StartTime").compareTo(now) <= 0) {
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

	/** When a balance added now would start: after the queue (all shops), and not before the next pick-up. */
	static LocalDateTime nextStart(Store st) {
		LocalDateTime start = LocalDateTime.now().plusMinutes(PICKUP_MINUTES);
		for (JSONObject r : st.rows("Balance", r -> r.optInt("State") == 1 || r.optInt("State") == 2)) {
			LocalDateTime done = LocalDateTime.parse(r.optString("DoneTime"), CorePaths.TIME);
			start = done.isAfter(start) ? done : start;
		}
		return start;
	}

	/** Minutes from now until the time (at least 1). */
	static long minutesTo(String time) {
		return Math.max(1, (java.time.Duration.between(LocalDateTime.now(), LocalDateTime.parse(time, CorePaths.TIME)).getSeconds() + 59) / 60);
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
				long mins = minutesTo(q.optString("DoneTime"));
				return c.ok(new JSONObject().put("typeBalance", "1").put("falsetip", "正在排队的结存").put("expectedmins", String.valueOf(mins)));
			}
			String check = checkPeriod(c, a);
			if (check != null) {
				return c.fail(check);
			}
			// Out/in-warehouse bills of the period still waiting block it.
			String from = c.str("StartDate").matches("\\d{4}-\\d{2}") ? c.str("StartDate") + "-01" : "";
			String to = YearMonth.parse(c.str("EndDate")).plusMonths(1).atDay(1).toString();
			String sob = a.optString("SOBId");
			int pending = c.store().rows("IOBills", r -> sob.equals(r.optString("SOBId")) && r.optInt("IOState") == 0
					&& r.optString("BillDate").compareTo(from) >= 0 && r.optString("BillDate").compareTo(to) < 0).size();
			if (pending > 0) {
				return c.ok(new JSONObject().put("typeBalance", "1").put("falsetip", pending + "张未完成出入库的单据").put("expectedmins", ""));
			}
			return c.ok(new JSONObject().put("typeBalance", "2").put("falsetip", "").put("expectedmins", String.valueOf(minutesTo(nextStart(c.store()).plusMinutes(BALANCE_MINUTES).format(CorePaths.TIME)))));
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
			LocalDateTime start = nextStart(c.store());
			String done = start.plusMinutes(BALANCE_MINUTES).format(CorePaths.TIME);
			c.store().insert("Balance", "BalanceId", new JSONObject().put("ContactId", cid).put("BranchId", a.optString("BranchId"))
					.put("UserId", a.optString("UserId")).put("StartDate", c.str("StartDate")).put("EndDate", c.str("EndDate"))
					.put("State", 1).put("InsertTime", CorePaths.now()).put("StartTime", start.format(CorePaths.TIME)).put("DoneTime", done));
			syncBalance(c.store(), cid);
			return c.okMessage("提交结存成功，预计需要" + minutesTo(done) + "分钟", null);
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

	/** Bill kind -> {table, id, number, date, amount, lines} keys (the bill tables every area shares). */
	static final String[][] BILLS = {
			{"Sale", "Sales", "SaleId", "SaleNo", "SaleDate", "SaleAmt", "SaleDetails"},
			{"SaleReturn", "SaleReturns", "ReturnId", "ReturnNo", "BusiDate", "ReturnAmt", "ReturnDetails"},
			{"SaleOrder", "SaleOrders", "SaleId", "SaleNo", "SaleDate", "SaleAmt", "SaleDetails"},
			{"Buy", "Buys", "BuyId", "BuyNo", "BuyDate", "BuyAmt", "BuyDetails"},
			{"BuyReturn", "BuyReturns", "ReturnId", "ReturnNo", "BusiDate", "ReturnAmt", "ReturnDetails"}};

	static String day(String dateTime) {
		return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
	}

	/** A link to the bill's page: GenLink for the shop itself, ViewUrl for whom it is sent to. */
	static JSONObject link(Call c, String kind, String busiId) throws Exception {
		JSONObject row = c.store().insert("BillLink", "Code", new JSONObject().put("Kind", kind).put("BusiId", busiId)
				.put("SOBId", c.account().optString("SOBId")).put("Time", CorePaths.now()));
		String view = base(c) + "/bill/view.htm?code=" + row.getString("Code");
		return new JSONObject().put("GenLink", view + "&self=1").put("ViewUrl", view);
	}

	/** " 欠款：…" for a sale not fully received, else "". */
	static String owed(JSONObject b, String[] k) {
		double left = b.optDouble(k[5], 0) - b.optDouble("ReceiveAmt", 0);
		return "Sale".equals(k[0]) && left > 0.005 ? String.format(" 欠款：%.2f", left) : "";
	}

	static void bills(StubServer s) {
		String[] paths = {"Sale/GenBill", "SaleReturn/GenBill", "online/SaleOrder/GenBill", "Buy/GenBill", "BuyReturn/GenBill"};
		for (int i = 0; i < BILLS.length; i++) {
			String[] k = BILLS[i];
			s.route(paths[i], c -> {
				String sob = c.account().optString("SOBId");
				String id = c.str("BusiId");
				List<JSONObject> found = c.store().rows(k[1], r -> sob.equals(r.optString("SOBId")) && !id.isEmpty() && id.equals(r.optString(k[2])));
				if (found.isEmpty()) {
					return c.fail("单据不存在或已删除");
				}
				JSONObject b = found.get(0);
				double amt = b.optDouble(k[5], 0);
				JSONObject d = link(c, k[0], id).put("BusiAmt", String.format("%.2f", amt))
						.put("BusiNo", b.optString(k[3])).put("BusiDate", b.optString(k[4]));
				if ("Sale".equals(k[0])) {
					// -1: nothing received, so the whole amount is owed and can be paid online from the shared
					// bill; 0: partly received (the shared bill shows what is still owed); 1: paid.
					double received = b.optDouble("ReceiveAmt", 0);
					d.put("PayOrderStatus", amt - received > 0.005 ? (received > 0.005 ? 0 : -1) : 1);
				}
				return c.ok(d);
			});
		}

		// A client's statement from its sales and sale returns (less what was received on them):
		// RadType 1 all it owes up to now (with its opening amount), 2 what the period StartDate..EndDate
		// added; an overdue statement counts the bills up to EndDate and the days the oldest unpaid
		// sale is past the client's account period.
		s.route("ReceiveAndPay/GenBill", c -> {
			String sob = c.account().optString("SOBId");
			String client = c.str("ClientId");
			boolean overdue = "true".equals(c.str("IsOverduePay"));
			boolean period = c.intv("RadType", 1) == 2;
			String from = period && !overdue ? day(c.str("StartDate")) : "";
			String to = period || overdue ? day(c.str("EndDate")) : "";
			List<JSONObject> cl = c.store().rows("Customer", r -> sob.equals(r.optString("SOBId")) && client.equals(r.optString("ClientId")));
			if (client.isEmpty() || cl.isEmpty()) {
				return c.fail("客户不存在或已删除");
			}
			double owed = from.isEmpty() ? cl.get(0).optDouble("InitReceAmt", 0) : 0;
			String oldest = "";
			for (int i = 0; i < 2; i++) {
				String[] k = BILLS[i];
				for (JSONObject b : c.store().rows(k[1], r -> sob.equals(r.optString("SOBId")) && client.equals(r.optString("ClientId")))) {
					String d = day(b.optString(k[4]));
					if (!from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.compareTo(to) > 0) {
						continue;
					}
					double left = b.optDouble(k[5], 0) - b.optDouble("ReceiveAmt", 0);
					owed += i == 0 ? left : -left;
					oldest = i == 0 && left > 0.005 && (oldest.isEmpty() || d.compareTo(oldest) < 0) ? d : oldest;
				}
			}
			JSONObject d = link(c, "Statement", client).put("BusiAmt", String.format("%.2f", owed));
			if (overdue) {
				long days = oldest.isEmpty() ? 0 : java.time.temporal.ChronoUnit.DAYS.between(
						LocalDate.parse(oldest).plusDays(cl.get(0).optInt("APDays")), LocalDate.now());
				d.put("OverdueDay", Math.max(0, days));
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
			// The prepayid is made up here from a digest of the order number and nonce, and the
			// partnerid is a fixed string. WeChat Pay issues a real prepay id from its
			// unified-order call and expects the merchant's own partner id in this field.
			String prepay = "wx" + digest(no + nonce).replaceAll("[^A-Za-z0-9]", "").substring(0, 20);
			String ts = String.valueOf(System.currentTimeMillis() / 1000);
			return new JSONObject().put("STATUS", "1").put("appid", c.store().config("WxAppId")).put("partnerid", "stub-partner")
					.put("prepayid", prepay).put("noncestr", nonce).put("timestamp", ts).put("package", "Sign=WXPay")
					.put("sign", digest(prepay + nonce + ts));
		});
	}

	// ------------------------------------------------------------------ web pages the screens load

	static String esc(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** A page; bridge is the name the screen gives its JavaScript interface (SysClientJs, jsObj, seller). */
	static String html(String title, String body, String script) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body>" + body + "<script>" + script + "</script></body></html>";
	}

	/** Back inside a page: the screens call goBack() before they close. */
	static final String GO_BACK = "function goBack(){if(history.length>1){history.back();}}";

	static JSONObject payer(Call c) {
		return c.store().accountBy("UserId", c.query("UserId"));
	}

	/** The rows as "Label + button" lines; the button's onclick gets the row's JSON. */
	static String options(List<JSONObject> rows, String button, String onclick) throws Exception {
		StringBuilder sb = new StringBuilder("<ul>");
		for (JSONObject r : rows) {
			sb.append("<li>").append(esc(r.optString("Label")))
					.append(" <button onclick='").append(onclick).append("(").append(esc(r.toString())).append(")'>")
					.append(esc(button)).append("</button></li>");
		}
		return sb.append("</ul>").toString();
	}

	/**
	 * The product pay page: the prices of the payer's product version (less the coupon asked for),
	 * each with a new order number; a choice hands the order to the app (SysClientJs.selectPayType),
	 * which asks for the pay type and the signature; the page then waits for getPayStatus() to say
	 * paid and goes to the success page.
	 */
	static String payPage(Call c, String version, String orderType) throws Exception {
		JSONObject a = payer(c);
		if (a == null) {
			return html("立即购买", "<p>用户不存在，请重新登录</p>", "");
		}
		JSONObject coupon = c.store().find("Coupon", "CouponId", c.query("CouponId"));
		double off = coupon != null && a.optString("ContactId").equals(coupon.optString("ContactId")) && usable(coupon) ? coupon.optDouble("Amount", 0) : 0;
		String table = "2".equals(orderType) ? "PayService" : "PayPrice";
		List<JSONObject> prices = c.store().rows(table, r -> "2".equals(orderType) || version.equals(r.optString("ProductVersion")));
		LocalDate from = expired(a) ? LocalDate.now() : LocalDate.parse(a.optString("DeadLineDate", today()));
		List<JSONObject> rows = new java.util.ArrayList<>();
		for (JSONObject p : prices) {
			int years = p.optInt("Years", 1);
			JSONObject o = new JSONObject().put("userName", a.optString("ContactName")).put("proYears", String.valueOf(years))
					.put("proSum", String.format("%.2f", Math.max(0.01, p.optDouble("Price") - off))).put("userNum", p.optString("UserNum"))
					.put("order_No", "P" + CorePaths.now().replaceAll("\\D", "") + UUID.randomUUID().toString().substring(0, 6))
					.put("endtime", from.plusYears(years).toString())
					.put("Label", "2".equals(orderType) ? p.optString("ServiceName") + " ￥" + p.optString("Price")
							: (p.has("UserNum") ? p.optString("UserNum") + "用户*" : "") + years + "年 ￥" + p.optString("Price") + (off > 0 ? " 用券后￥" + String.format("%.2f", Math.max(0.01, p.optDouble("Price") - off)) : ""));
			if ("2".equals(orderType)) {
				o.put("orderType", "2").put("payRemark", p.optString("ServiceName"));
			}
			if (p.has("UpdateVersion")) {
				o.put("UpdateVersion", p.optInt("UpdateVersion"));
			}
			rows.add(o);
		}
		String script = "function buy(o){if(o.UpdateVersion){SysClientJs.setUpdateVersion(o.UpdateVersion);}var x={};"
				+ "for(var k in o){if(k!='Label'&&k!='UpdateVersion'){x[k]=o[k];}}SysClientJs.clearPayStatus();SysClientJs.selectPayType(JSON.stringify(x));"
				+ "var t=setInterval(function(){if(SysClientJs.getPayStatus()==1){clearInterval(t);location.href='/pay/success4mobile.htm';}},2000);}";
		return html("立即购买", "<h3>" + esc(a.optString("ContactName")) + "</h3><p>账户到期日：" + esc(a.optString("DeadLineDate")) + "</p>"
				+ (rows.isEmpty() ? "<p>暂无可购买的产品</p>" : options(rows, "立即购买", "buy")), script);
	}

	static List<JSONObject> coupons(Call c) {
		String cid = c.query("ContactId");
		String key = c.query("SearchKeyWord").trim();
		boolean all = !"0".equals(c.query("ShowUsed"));
		List<JSONObject> rows = c.store().rows("Coupon", r -> cid.equals(r.optString("ContactId")) && (all || usable(r))
				&& (key.isEmpty() || r.optString("CouponNo").contains(key)));
		rows.sort(Comparator.comparing((JSONObject r) -> r.optString("GetDate")).reversed());
		return rows;
	}

	static void pages(StubServer s) {
		// buy_product_html (types 0 and 1), pay_url + "/pay/mobile4orderPlus.htm" (type 51), the value-added
		// services (pay_url + the page's Url) and product_update_url (the free edition's upgrade).
		s.page("pay/buyProduct.htm", c -> payPage(c, c.query("ProductVersion"), "1"));
		s.page("pay/mobile4orderPlus.htm", c -> payPage(c, "51", "1"));
		s.page("pay/mobile4addService.htm", c -> payPage(c, "", "2"));
		s.page("pay/productUpdate.htm", c -> payPage(c, "upgrade", "1"));
		s.page("pay/success4mobile.htm", c -> html("支付成功", "<p>支付成功，请重新登录后使用。</p><button onclick='SysClientJs.goLogin()'>重新登录</button>", ""));
		s.page("FunctionalIntroduceMobileController/AllIntroducePage.htm", c -> html("功能介绍",
				"<p>专业版：多仓库、批次、序列号管理；连锁版：多门店统一管理。</p><a href='/pay/productUpdate.htm?UserId=" + esc(c.query("UserId"))
						+ "&ContactId=" + esc(c.query("contactid")) + "&CouponId=" + esc(c.query("CouponId")) + "'>立即升级</a>", ""));

		s.page("point/myDiscount.htm", c -> {
			StringBuilder sb = new StringBuilder("<ul>");
			for (JSONObject r : coupons(c)) {
				sb.append("<li>").append(esc(r.optString("CouponName"))).append(" ").append(esc(r.optString("CouponNo")))
						.append(" ￥").append(esc(r.optString("Amount"))).append(" 有效期至").append(esc(r.optString("EndDate")))
						.append(usable(r) ? " <button onclick='SysClientJs.toPayPage()'>去使用</button>" : r.optBoolean("IsUsed") ? " 已使用" : " 已过期")
						.append("</li>");
			}
			// The ways to more coupons: the invite page and the current activity (app screens started by action).
			JSONObject act = c.store().table("MenuActivity").length() == 0 ? new JSONObject() : c.store().table("MenuActivity").getJSONObject(0);
			JSONObject toAct = new JSONObject().put("ActionName", "com.obbedor.wise.seller.manystores.action.ActivityDetailActivity")
					.put("IntentDataList", new JSONArray().put(new JSONObject().put("DataKey", "ActivityUrl").put("DataValue", act.optString("ActivityUrl")))
							.put(new JSONObject().put("DataKey", "ActivityId").put("DataValue", act.optString("ActivityId"))));
			JSONObject toInvite = new JSONObject().put("ActionName", "com.obbedor.wise.seller.manystores.action.InviteActivity");
			sb.append("</ul>").append(actionButton("邀请好友得优惠券", toInvite)).append(actionButton(act.optString("ActivityTitle", "优惠活动"), toAct));
			return html("我的优惠券", sb.toString(), GO_BACK);
		});

		s.page("point/exchange.htm", c -> {
			String cid = c.query("ContactId");
			List<JSONObject> gifts = new java.util.ArrayList<>();
			for (JSONObject g : c.store().rows("PointGift", r -> true)) {
				gifts.add(new JSONObject().put("GiftId", g.optString("GiftId")).put("Label", g.optString("GiftName") + " " + g.optInt("Points") + "积分"));
			}
			String script = GO_BACK + "function exchange(g){var x=new XMLHttpRequest();x.open('POST','/point/doExchange',false);"
					+ "x.send(JSON.stringify({ContactId:'" + esc(cid) + "',UserId:'" + esc(c.query("UserId")) + "',GiftId:g.GiftId}));"
					+ "var r=JSON.parse(x.responseText);SysClientJs.showToast(r.IsSuccess?'兑换成功':r.Message);location.reload();}";
			return html("积分兑换", "<p>可用积分：" + pointSummary(c.store(), cid).getInt("Points") + "</p>" + options(gifts, "兑换", "exchange"), script);
		});

		s.page("point/myExchange.htm", c -> {
			String cid = c.query("ContactId");
			String key = c.query("SearchKeyWord").trim();
			StringBuilder sb = new StringBuilder("<ul>");
			for (JSONObject r : c.store().rows("PointExchange", r -> cid.equals(r.optString("ContactId")) && (key.isEmpty() || r.optString("GiftName").contains(key)))) {
				sb.append("<li>").append(esc(r.optString("ExchangeTime"))).append(" ").append(esc(r.optString("GiftName")))
						.append(" -").append(r.optInt("Points")).append("积分</li>");
			}
			return html("我的兑换", sb.append("</ul>").toString(), GO_BACK);
		});

		s.page("point/rule.htm", SettingsPaths::rulePage);
		s.page("point/ruleOrder.htm", SettingsPaths::rulePage);

		s.page("feedback/feedbackList.htm", c -> {
			String uid = c.query("userid_mobile");
			StringBuilder sb = new StringBuilder("<ul>");
			List<JSONObject> rows = c.store().rows("FeedBack", r -> uid.equals(r.optString("UserId")));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("Time")).reversed());
			for (JSONObject r : rows) {
				sb.append("<li><p>").append(esc(r.optString("Time"))).append(" ").append(esc(r.optString("Content"))).append("</p><p>")
						.append(r.optString("Reply").isEmpty() ? "等待回复" : "回复：" + esc(r.optString("Reply"))).append("</p></li>");
			}
			return html("需求反馈历史", rows.isEmpty() ? "<p>暂无反馈</p>" : sb.append("</ul>").toString(), "");
		});

		// The invite page (the slide-menu activity's ActivityUrl): the shop's invitation link to share.
		s.page("activity/invite.htm", c -> html("邀请有礼", "<p>邀请好友注册，双方各得积分。</p><button onclick='share()'>立即邀请</button>",
				"function share(){var u=JSON.parse(seller.getLoginInfo());seller.callByJsForShowDialog(u.ContactName+'邀请您使用智慧商贸',"
						+ "location.origin+'/activity/register.htm?InviteContactName='+encodeURIComponent(u.ContactName||''));}"));

		// A shared bill or statement, by the code its link carries.
		s.page("bill/view.htm", c -> {
			JSONObject l = c.store().find("BillLink", "Code", c.query("code"));
			if (l == null) {
				return html("电子单据", "<p>链接已失效</p>", "");
			}
			for (String[] k : BILLS) {
				if (k[0].equals(l.optString("Kind"))) {
					List<JSONObject> b = c.store().rows(k[1], r -> l.optString("SOBId").equals(r.optString("SOBId")) && l.optString("BusiId").equals(r.optString(k[2])));
					if (b.isEmpty()) {
						return html("电子单据", "<p>单据不存在或已删除</p>", "");
					}
					StringBuilder sb = new StringBuilder("<p>单号：" + esc(b.get(0).optString(k[3])) + " 日期：" + esc(b.get(0).optString(k[4]))
							+ " 金额：" + esc(b.get(0).optString(k[5])) + owed(b.get(0), k) + "</p><ul>");
					JSONArray lines = b.get(0).optJSONArray(k[6]);
					for (int i = 0; lines != null && i < lines.length(); i++) {
						sb.append("<li>").append(esc(lines.getJSONObject(i).optString("ProductName"))).append("</li>");
					}
					return html("电子单据", sb.append("</ul>").toString(), "");
				}
			}
			return html("电子对账单", "<p>客户对账单</p>", "");
		});

		// The exchange page's button: the gift's points are spent and a coupon gift becomes a coupon.
		s.openRoute("point/doExchange", c -> {
			String cid = c.str("ContactId");
			JSONObject g = c.store().find("PointGift", "GiftId", c.str("GiftId"));
			if (g == null || c.store().accountBy("ContactId", cid) == null) {
				return c.fail("兑换的礼品不存在");
			}
			if (pointSummary(c.store(), cid).getInt("Points") < g.optInt("Points")) {
				return c.fail("积分不足");
			}
			addPoints(c.store(), cid, "Exchange", "兑换：" + g.optString("GiftName"), g.optInt("Points"), "2");
			c.store().insert("PointExchange", "ExchangeId", new JSONObject().put("ContactId", cid).put("UserId", c.str("UserId"))
					.put("GiftId", g.optString("GiftId")).put("GiftName", g.optString("GiftName")).put("Points", g.optInt("Points"))
					.put("ExchangeTime", CorePaths.now()));
			if (g.optDouble("CouponAmount", 0) > 0) {
				int n = c.store().rows("Coupon", r -> true).size() + 1;
				c.store().insert("Coupon", "CouponId", new JSONObject().put("ContactId", cid).put("CouponNo", String.format("YH%04d", n))
						.put("CouponName", g.optString("GiftName")).put("Amount", g.optDouble("CouponAmount")).put("GetDate", today())
						.put("EndDate", LocalDate.now().plusDays(g.optInt("CouponDays", 30)).toString()).put("IsUsed", false));
			}
			return c.okMessage("兑换成功", null);
		});

		// The shop logos the logo upload hands out.
		s.fileRoute("logo/", c -> {
			String id = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".png", "");
			JSONObject r = c.store().find("ContactLogo", "LogoId", id);
			return r == null ? null : new Object[]{"image/jpeg", Base64.getMimeDecoder().decode(r.optString("Logo"))};
		});
	}

	/** A button that starts an app screen by its action (the screens' goNativePageByAction). */
	static String actionButton(String title, JSONObject intent) {
		return "<button onclick='SysClientJs.goNativePageByAction(" + esc(JSONObject.quote(intent.toString())) + ")'>" + esc(title) + "</button>";
	}

	static String rulePage(Call c) throws Exception {
		StringBuilder sb = new StringBuilder("<h3>签到</h3><ul>");
		for (JSONObject r : c.store().rows("PointRule", r -> true)) {
			sb.append("<li>").append("1".equals(r.optString("MemberType")) ? "高级会员" : "普通会员").append("：每日签到").append(r.optInt("SignPoints"))
					.append("分，周末双倍；连续签到5天加赠").append(r.optInt("StreakBonus")).append("分；每月签到超过20天加赠").append(r.optInt("MonthBonus")).append("分</li>");
		}
		sb.append("</ul><h3>任务</h3><ul>");
		for (JSONObject t : c.store().rows("PointTask", r -> true)) {
			sb.append("<li>").append(esc(t.optString("TaskName"))).append("：").append(t.optInt("Points")).append("分</li>");
		}
		return html("积分规则", sb.append("</ul><p>积分有效期：获得当年及次年，次年12月31日到期。</p>").toString(), "");
	}

	static String digest(String s) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
	}
}
