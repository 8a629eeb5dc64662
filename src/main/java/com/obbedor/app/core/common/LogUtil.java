/*
 * Wraps android.util.Log so every call writes only when BuildConfig.LOG_DEBUG is true, while
 * isReal reports the inverse of that flag; String.valueOf turns a null message into the text null.
 */
package com.obbedor.app.core.common;

import android.util.Log;

import com.obbedor.wise.seller.BuildConfig;

/**
 * 日志工具：调试版（BuildConfig.LOG_DEBUG）才输出日志
 */
public class LogUtil {

	/**
	 * 是否正式环境；调试版返回 false
	 */
	public static boolean isReal() {
		return !BuildConfig.LOG_DEBUG;
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (BuildConfig.LOG_DEBUG) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}

	/**
	 * 输出长日志（logcat 单条有长度限制，分段输出）
	 */
	public static void show(String tag, String msg) {
		if (!BuildConfig.LOG_DEBUG || msg == null) {
			return;
		}
		int max = 3000;
		// Splits into 3000-character pieces: a 7000-character message prints as 0-2999, 3000-5999
		// and 6000-6999, each as its own info line.
		for (int i = 0; i < msg.length(); i += max) {
			Log.i(tag, msg.substring(i, Math.min(msg.length(), i + max)));
		}
	}
}
