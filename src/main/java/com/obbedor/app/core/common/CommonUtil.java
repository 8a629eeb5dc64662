/*
 * Static helpers for formatting and comparing dates as strings, for checking user input strings
 * against regular expressions, and for copying a JSONObject into a Map. The methods are
 * independent and share no mutable state. Every validator except isPureChinese treats an empty
 * string, as judged by StringUtil.isStringEmpty, as valid. Patterns and formatters are created on
 * each call.
 */
package com.obbedor.app.core.common;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	
	static DecimalFormat moneyFormat = new DecimalFormat("##,###,###,##0.00");
	
	public static boolean isCollectionNotEmpty(Collection col){
		if(col!=null && col.size()>0)return true;
		else return false;
	}

	/**
	 * 时间转换
	 * 
	 * @param date
	 * @param strPattern
	 *            yyyy/MM/dd
	 * @return
	 */
	public static String toDateTimeStr(Date date, String strPattern) {
		String dateStr = null;
		// A null date returns null rather than an empty string.
		if (date == null) {
			return dateStr;
		}
		DateFormat dfmt = new SimpleDateFormat(strPattern);
		dateStr = dfmt.format(date);
		return dateStr;

	}


	/**
	 * This returns true once at least num whole hours have passed since startTime, or when
	 * startTime cannot be parsed. For example, 10:00 to 12:59 gives 2 hours, which is false for
	 * num 3. A time 30 minutes in the future gives diff -30 min, which truncates to 0 hours and so
	 * is true for num 0.
	 */
	public static boolean compareTime(String startTime,int num){
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		long hours=0;
		try {
			d1 = formatter.parse(startTime);
			d2 = new Date();
			long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
			hours = diff / (1000 * 60 * 60);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		if(hours>=num){
			return true;
		}
		return false;
	}

	/**
	 * 获取当前时间
	 */
	public static String getNowTimeStr() {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String sysdate = toDateTimeStr(new Date(), pattern);
		return sysdate;
	}

	public static String getNowDateStr() {
		String pattern = "yyyy-MM-dd";
		String sysdate = toDateTimeStr(new Date(), pattern);
		return sysdate;
	}

	public static String getAfterOrBeforeMonthDate(int num) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		Date da1 = new Date();
		Calendar ca = Calendar.getInstance();
		ca.setTime(da1);
		// Calendar.add shifts the month and clamps the day when needed, so adding 1 to Jan 31
		// lands on the last day of February. A negative num moves back.
		ca.add(Calendar.MONTH, num);
		return toDateTimeStr(ca.getTime(), pattern);
	}

	/** 金额校验 */
	public static boolean checkMoney(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return true;
		}
		// This accepts up to ten integer digits with no leading zero, or a lone 0, plus an
		// optional one- or two-digit fraction. "0.5" and "1234.56" pass, while "01", "1." and
		// "1.234" fail.
		String regex = "^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/** 金额校验,允许负数 */
	public static boolean checkMoneyAllNegative(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return true;
		}
		// This is the same as checkMoney with an optional leading minus, so "-0" and "-12.3" pass.
		String regex = "^(\\-)?(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/** 电话号码校验 */
	public static boolean checkPhoneNum(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return true;
		}
		// This accepts an optional three- or four-digit prefix with an optional hyphen, followed
		// by 7 to 9 digits, for example "010-12345678".
		String regex = "^(\\d{3,4}-?)?\\d{7,9}$";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/** 手机号码校验 */
	public static boolean checkMobileNum(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return true;
		}
		// This requires exactly 11 digits with the first digit 1.
		String regex = "^(1)\\d{10}$";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/** 电子邮箱校验 */
	public static boolean checkEmail(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return true;
		}
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/** 邮政编码校验 */
	public static boolean checkPostcode(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return true;
		}
		// The pattern must match the whole string, so only exactly six digits pass.
		String regex = "\\d{6}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/** 整数校验 */
	public static boolean checkInt(String str) {
		if (StringUtil.isStringEmpty(str)) {
			return true;
		}
		// This accepts an optional minus, 0 or a number without leading zeros, and an optional
		// single character followed by zeros only, so "12.00" passes and "12.5" fails.
		String regex = "^(-)?([0]|([1-9][\\d]*))(.[0]+)?$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/** JSONObject 转 Map */
	public static Map<String, Object> revertJsonObjectToMap(JSONObject json) {
		// A null JSONObject gives an empty map. Values are copied as returned by get, so nested
		// objects and arrays stay in JSON form.
		Map<String, Object> map = new HashMap<String, Object>();
		if (json == null) {
			return map;
		}
		try {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

    public static boolean isBeforeNowDate(String dateTimeStr)
    {
        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text counts as not before now.
            return false;
        }
        return date.before(nowDate);
    }

    /**
	 * 校验是否全为中文字符
	 */
	public static boolean isPureChinese(String str) {
		if(StringUtil.isStringEmpty(str)){
			// Empty input returns false here, unlike the validators above. Every character must
			// lie in the range U+4E00 to U+9FA5.
			return false;
		}
		String regex = "^[\\u4e00-\\u9fa5]{0,}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	/**
	 * 校验不含中文字符
	 */
	public static boolean notContainsChinese(String str) {
		if(StringUtil.isStringEmpty(str)){
			return true;
		}
		// matches requires the whole string to be outside that range, so one such character
		// anywhere makes the result false.
		String regex = "[^\\u4e00-\\u9fa5]+";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
}
