/*
 * Shared helpers for parsing loose numeric strings, formatting quantities and money, handling
 * dates, validating text and laying out receipt lines. Parsing helpers never throw on bad input
 * and fall back to 0, an empty string or the input itself. Receipt layout measures width in GBK
 * bytes through printWidth, so a Chinese character counts as two columns and an ASCII one as one,
 * and the padding helpers build on that measure.
 */
package com.obbedor.app.core.common;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串、数字格式化与小票排版工具
 */
public class StringUtil {

	private static final String PRINT_CHARSET = "GBK";

	public static boolean isStringEmpty(String str) {
		// Whitespace-only text and the literal null, after trimming, count as empty, so " null "
		// is empty.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	public static boolean isStringNotEmpty(String str) {
		return !isStringEmpty(str);
	}

	/**
	 * null 或 "null" 转为 ""
	 */
	public static String replaceNullStr(String str) {
		return replaceNullStr(str, "");
	}

	public static String replaceNullStr(String str, String defaultStr) {
		// No trimming here, so " null" comes back unchanged even though isStringEmpty treats it as
		// empty.
		if (str == null || "null".equals(str)) {
			return defaultStr;
		}
		return str;
	}

	/* ---------------- 数字转换 ---------------- */

	public static Double strToDouble(String str) {
		if (isStringEmpty(str)) {
			return 0d;
		}
		try {
			// Commas are treated as thousands separators: "1,234.5" gives 1234.5; anything
			// unparsable gives 0.
			return Double.parseDouble(str.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	public static Double strToDouble(Object obj) {
		return obj == null ? 0d : strToDouble(obj.toString());
	}

	public static float strToFloat(String str) {
		return strToDouble(str).floatValue();
	}

	public static int StringToInt(String str) {
		if (isStringEmpty(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			// Decimal text falls back to double and truncates: "12.7" gives 12, "-3.9" gives -3,
			// and text that is not a number gives 0.
			return strToDouble(str).intValue();
		}
	}

	public static Integer strToInteger(String str) {
		return StringToInt(str);
	}

	public static String intToString(int value) {
		return String.valueOf(value);
	}

	/**
	 * 精确相加
	 */
	public static double add(double v1, double v2) {
		// Going through Double.toString avoids binary noise: 0.1 + 0.2 gives 0.3, not
		// 0.30000000000000004.
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/**
	 * 去掉科学计数法和多余的 0
	 */
	public static String doubleToString(double value) {
		// toPlainString removes exponent notation before trailing zeros are cut: 1.5E-7 becomes
		// 0.00000015.
		return stripZeros(new BigDecimal(Double.toString(value)).toPlainString());
	}

	public static String objectToDoubleString(Object obj) {
		if (obj == null) {
			return "";
		}
		String str = obj.toString();
		if (isStringEmpty(str)) {
			return "";
		}
		try {
			// Returns the plain decimal without trimming zeros; text that is not a number comes
			// back as given.
			return new BigDecimal(str.trim()).toPlainString();
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * 数量按小数位数保留（四舍五入）
	 */
	public static String doubleToStringForCount(double value, int digits) {
		// Rounds half up to exactly digits decimals with no grouping: 0.125 with 2 gives 0.13, and
		// 2.5 with 0 gives 3.
		return decimalFormat(digits, false).format(value);
	}

	public static String formatCount(String str, int digits) {
		if (isStringEmpty(str)) {
			return "";
		}
		return doubleToStringForCount(strToDouble(str), digits);
	}

	public static String formatCount(double value, int digits) {
		return doubleToStringForCount(value, digits);
	}

	/**
	 * 数量显示：去掉小数末尾的 0
	 */
	public static String getStockCount(String count) {
		if (isStringEmpty(count)) {
			return "0";
		}
		return stripZeros(count.trim());
	}

	/**
	 * 单位允许小数（isDecimal 为 1/true）时按数量小数位显示，否则取整
	 */
	public static String getCountByUnit(String count, String isDecimal, int digits) {
		return getCountByUnit(strToDouble(count).doubleValue(), isDecimal, digits);
	}

	public static String getCountByUnit(double count, String isDecimal, int digits) {
		// Decimal units round to digits places, then drop trailing zeros: 2.5 with 3 digits prints
		// 2.500, then 2.5; other units round to an integer, so 2.5 prints 3.
		if ("1".equals(isDecimal) || "true".equalsIgnoreCase(isDecimal)) {
			return stripZeros(doubleToStringForCount(count, digits));
		}
		return doubleToStringForCount(count, 0);
	}

	public static String parseCountView(String count) {
		if (isStringEmpty(count)) {
			return "0";
		}
		try {
			// "1.2300" gives 1.23 and "1E+3" gives 1000; non-numeric text is returned untouched.
			return stripZeros(new BigDecimal(count.trim()).toPlainString());
		} catch (NumberFormatException e) {
			return count;
		}
	}

	/* ---------------- 金额格式化 ---------------- */

	/**
	 * 编辑用金额：按小数位四舍五入，不带千分位
	 */
	public static String parseMoneyEdit(String str, int digits) {
		// Edit variants leave out grouping: 1234567.891 with 2 digits gives 1234567.89, where the
		// view variants give 1,234,567.89.
		return decimalFormat(digits, false).format(strToDouble(str));
	}

	public static String parseMoneyEdit(double value, int digits) {
		return decimalFormat(digits, false).format(value);
	}

	/**
	 * 显示用金额：按小数位四舍五入，带千分位
	 */
	public static String parseMoneyView(String str, int digits) {
		return decimalFormat(digits, true).format(strToDouble(str));
	}

	public static String parseMoneyView(double value, int digits) {
		return decimalFormat(digits, true).format(value);
	}

	/**
	 * 拆分显示（整数和小数部分分开设置字体）用的金额，不带千分位
	 */
	public static String parseMoneySplitEdit(String str, int digits) {
		return decimalFormat(digits, false).format(strToDouble(str));
	}

	public static String parseMoneySplitEdit(double value, int digits) {
		return decimalFormat(digits, false).format(value);
	}

	/**
	 * 拆分显示用的金额，带千分位
	 */
	public static String parseMoneySplitView(String str, int digits) {
		return decimalFormat(digits, true).format(strToDouble(str));
	}

	public static String parseMoneySplitView(double value, int digits) {
		return decimalFormat(digits, true).format(value);
	}

	/**
	 * 支付金额（元）转为分的整数字符串
	 */
	public static String parsePayAmountToIntStr(String amount) {
		// Yuan to fen: "12.345" becomes 1234.5 and rounds half up to 1235; empty or invalid input
		// gives 0.
		return new BigDecimal(Double.toString(strToDouble(amount))).multiply(new BigDecimal(100))
				.setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	private static DecimalFormat decimalFormat(int digits, boolean group) {
		// Builds the pattern from digits: 2 with grouping gives #,##0.00, 0 gives just 0 with no
		// point, and negative digits behave like 0. Each call makes a new instance, so no
		// DecimalFormat is shared between callers.
		StringBuilder pattern = new StringBuilder(group ? "#,##0" : "0");
		if (digits > 0) {
			pattern.append('.');
			for (int i = 0; i < digits; i++) {
				pattern.append('0');
			}
		}
		DecimalFormat format = new DecimalFormat(pattern.toString());
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format;
	}

	private static String stripZeros(String number) {
		// Text without a point, or in exponent form, is returned as is so integer zeros survive:
		// "100" stays 100, "12.500" becomes 12.5 and "3.000" becomes 3.
		if (number.indexOf('.') < 0 || number.indexOf('E') >= 0) {
			return number;
		}
		String result = number.replaceAll("0+$", "");
		if (result.endsWith(".")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/* ---------------- 日期 ---------------- */

	/**
	 * 格式代码：10 日期，16 到分，18 到秒，其它 到秒
	 */
	public static String toDateTimeStr(Date date, int type) {
		// Type 10 gives the date only, 16 stops at minutes, and 18 or any other value includes
		// seconds.
		return CommonUtil.toDateTimeStr(date, type == 10 ? "yyyy-MM-dd" : type == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss");
	}

	public static String toDateTimeStr(Date date) {
		return toDateTimeStr(date, 18);
	}

	public static String toDateTimeStr(Date date, String pattern) {
		return CommonUtil.toDateTimeStr(date, pattern);
	}

	/**
	 * 把日期时间字符串截成 yyyy-MM-dd HH:mm（去掉秒和 T 分隔）
	 */
	public static String formatDateTimeStr(String dateTime) {
		if (isStringEmpty(dateTime)) {
			return "";
		}
		// T and slashes become the usual separators, then everything past the 16th character, the
		// seconds and beyond, is cut; shorter text is kept whole.
		String str = dateTime.replace("T", " ").replace("/", "-");
		if (str.length() > 16) {
			str = str.substring(0, 16);
		}
		return str;
	}

	/**
	 * 当前时间（time 大于 0 时用它代替本机时间，即服务器下发的时间）
	 */
	public static String getCurTime(long time) {
		// time is in epoch milliseconds; 0 or a negative value falls back to the device clock.
		return toDateTimeStr(time > 0 ? new Date(time) : new Date());
	}

	/**
	 * 取日期的年月，再加 months 个月，返回 yyyy-MM；日期无效时返回 defaultStr
	 */
	public static String setBalanceDate(String date, int months, String defaultStr) {
		if (isStringEmpty(date)) {
			return defaultStr;
		}
		try {
			// DateFormat.parse reads only the leading year-month and ignores the rest of the text;
			// adding months rolls the year, so December plus one gives January of the next year,
			// and a negative count goes backwards.
			Date d = new SimpleDateFormat("yyyy-MM").parse(date.replace("/", "-"));
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.MONTH, months);
			return new SimpleDateFormat("yyyy-MM").format(c.getTime());
		} catch (ParseException e) {
			return defaultStr;
		}
	}

	/* ---------------- 校验 ---------------- */

	private static final Pattern UUID_PATTERN = Pattern.compile(
			"^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

	public static boolean isUuid(String str) {
		// Only the hyphenated 8-4-4-4-12 hex form matches, in either letter case, after trimming.
		return str != null && UUID_PATTERN.matcher(str.trim()).matches();
	}

	public static boolean isTelphoneNumb(String str) {
		// Accepts an 11-digit number starting with 1, or a 0-prefixed area code of 3 or 4 digits,
		// an optional hyphen and 7 or 8 digits; the whole trimmed text must match.
		return str != null && Pattern.matches("^(1\\d{10})|(0\\d{2,3}-?\\d{7,8})$", str.trim());
	}

	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str.trim());
	}

	/**
	 * 超过 len 个字符时截断并加 ...
	 */
	public static String ellipsisString(String str, int len) {
		if (str == null) {
			return "";
		}
		// The suffix is extra: "abcdefg" with len 5 gives abcde..., eight characters.
		return str.length() > len ? str.substring(0, len) + "..." : str;
	}

	/* ---------------- 小票排版（按 GBK 字节计宽，汉字占 2） ---------------- */

	/**
	 * 打印宽度（GBK 字节数）
	 */
	public static int printWidth(String str) {
		if (str == null) {
			return 0;
		}
		try {
			// GBK bytes equal print columns, so "合计12" measures 6. The fallback repeats that rule
			// by counting characters below 0x80 as one and all others as two.
			return str.getBytes(PRINT_CHARSET).length;
		} catch (UnsupportedEncodingException e) {
			int w = 0;
			for (char c : str.toCharArray()) {
				w += c < 0x80 ? 1 : 2;
			}
			return w;
		}
	}

	/**
	 * 安全截取：下标越界时截到末尾
	 */
	public static String subString(String str, int start, int end) {
		if (str == null) {
			return "";
		}
		// Both bounds are clamped into the string and end never precedes start: ("abc", -1, 10)
		// gives abc and ("abc", 2, 1) gives an empty string.
		int s = Math.max(0, Math.min(start, str.length()));
		int e = Math.max(s, Math.min(end, str.length()));
		return str.substring(s, e);
	}

	/**
	 * str 中从头开始能放进 width 个打印宽度的字符数
	 */
	public static int printLenth(String str, int width) {
		if (str == null) {
			return 0;
		}
		int w = 0;
		for (int i = 0; i < str.length(); i++) {
			// Returns the index of the first character that would overflow: "ab汉字" with width 3
			// sums 1, 2, then 4 and returns 2.
			w += printWidth(String.valueOf(str.charAt(i)));
			if (w > width) {
				return i;
			}
		}
		return str.length();
	}

	private static String spaces(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(' ');
		}
		return sb.toString();
	}

	/**
	 * 左对齐，右边补空格到 len 个打印宽度
	 */
	public static String formatPrintStr(String str, int len) {
		String s = replaceNullStr(str);
		// Text wider than len is not cut, because spaces with a negative count yields nothing;
		// "ab" with 5 gives ab plus three spaces.
		return s + spaces(len - printWidth(s));
	}

	/**
	 * 表格单元：补足 len 个打印宽度再加竖线；center 为 true 时居中，否则左对齐
	 */
	public static String formatPrintStrTo(String str, int len, boolean center) {
		String s = replaceNullStr(str);
		int pad = len - printWidth(s);
		if (pad <= 0) {
			return s + "│";
		}
		if (center) {
			// Odd padding puts the extra space on the right: "ab" in 7 gives pad 5, two spaces
			// left and three right, then the bar, which is not counted in len.
			int left = pad / 2;
			return spaces(left) + s + spaces(pad - left) + "│";
		}
		return s + spaces(pad) + "│";
	}

	/**
	 * 在 len 个打印宽度中居中；fillRight 为 false 时右边不补空格（行尾）
	 */
	public static String formatPrintStrToCenter(String str, int len, boolean fillRight) {
		String s = replaceNullStr(str);
		int pad = len - printWidth(s);
		if (pad <= 0) {
			return s;
		}
		int left = pad / 2;
		// With fillRight false the line gets no trailing spaces; text at or over len comes back
		// unchanged.
		return spaces(left) + s + (fillRight ? spaces(pad - left) : "");
	}

	/**
	 * 由 str 重复 count 次组成的一行（带换行）
	 */
	public static String formatRepeatedPrintStr(String str, int count) {
		StringBuilder sb = new StringBuilder();
		// A count of 0 or less yields just the newline.
		for (int i = 0; i < count; i++) {
			sb.append(str);
		}
		return sb.append("\n").toString();
	}
}
