/*
 * Formats and parses dates with fixed yyyy-MM-dd and yyyy-MM-dd HH:mm:ss patterns, creating a new
 * SimpleDateFormat on each call, and does calendar arithmetic in the default time zone. Parsing
 * first turns "/" into "-" and "T" into a space. parseTimeStrToDate falls back to the date-only
 * parser, so a bare date still parses, at midnight.
 */
package com.obbedor.app.core.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 日期转为 yyyy-MM-dd
	 */
	public static String format(Date date) {
		// A null date gives "" rather than throwing.
		return date == null ? "" : new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/**
	 * 日期时间转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(Date date) {
		return date == null ? "" : new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}

	/**
	 * 解析日期字符串（yyyy-MM-dd，可带时间、"/" 分隔或 T 分隔），无效时返回 null
	 */
	public static Date parseDateStrToDate(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return null;
		}
		String s = str.trim().replace("/", "-").replace("T", " ");
		// After the separators are normalized, the string is cut to its first ten characters, so
		// any time part is dropped.
		if (s.length() > 10) {
			s = s.substring(0, 10);
		}
		try {
			return new SimpleDateFormat(DATE_PATTERN).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 解析日期时间字符串（yyyy-MM-dd HH:mm:ss），无效时返回 null
	 */
	public static Date parseTimeStrToDate(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_TIME_PATTERN).parse(str.trim().replace("/", "-").replace("T", " "));
		} catch (ParseException e) {
			// If the full pattern fails, e.g. the string has no time part, the date-only parser is
			// tried, which yields midnight or null.
			return parseDateStrToDate(str);
		}
	}

	public static Date addDay(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add carries over month and year boundaries, and a negative count moves
		// backwards.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static Date addSeconds(Date date, int seconds) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.SECOND, seconds);
		return c.getTime();
	}

	/**
	 * 两个日期之间相差的天数（只比较日期部分；end 早于 start 时为负数）
	 */
	public static int daysBetween(Date start, Date end) {
		Calendar s = Calendar.getInstance();
		s.setTime(start);
		clearTime(s);
		Calendar e = Calendar.getInstance();
		e.setTime(end);
		clearTime(e);
		long diff = e.getTimeInMillis() - s.getTimeInMillis();
		// Both days are set to midnight before subtracting, and rounding absorbs a 23 or 25 hour
		// day around daylight-saving changes: 23 hours / 24 rounds to 1.
		return (int) Math.round(diff / (1000d * 60 * 60 * 24));
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	public static int getNowYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getNowMonth() {
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getNowDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
