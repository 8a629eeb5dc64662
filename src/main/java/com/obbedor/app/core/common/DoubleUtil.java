/*
 * Rounds half-up by way of Double.toString, so 2.675 at 2 digits gives "2.68"; a negative digit
 * count is treated as 0.
 */
package com.obbedor.app.core.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 小数处理
 */
public class DoubleUtil {

	/**
	 * 按小数位四舍五入后的金额文字（不带千分位）
	 */
	public static String getPriceStr(double value, int digits) {
		return new BigDecimal(Double.toString(value)).setScale(Math.max(0, digits), RoundingMode.HALF_UP).toPlainString();
	}
}
