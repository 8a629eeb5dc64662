/*
 * Keeps the name of the last opened printer in a static field, and isPrinterConnected reports true
 * once any non-null name has been opened. printTemplate writes each line to the debug log once per
 * copy.
 */
package com.obbedor.wise.seller.activity.print;

import com.obbedor.app.core.common.LogUtil;

import java.util.List;

/**
 * Stand-in for the hand-off to the "PT" (JC) printer SDK, which cannot be had here. openPrinter
 * marks the named printer as opened; printTemplate logs the lines of each copy where the SDK
 * would render and send them.
 */
public class JCPrinter {

	/**
	 * Shared by all callers and reset only when openPrinter is given null, so after the first
	 * named open every check returns true.
	 */
	private static String openedPrinter = null;

	public static void openPrinter(String deviceName) {
		openedPrinter = deviceName;
	}

	public static boolean isPrinterConnected() {
		return openedPrinter != null;
	}

	public static void printTemplate(List lines, String deviceName, int printTimes) {
		for (int i = 0; i < printTimes; i++) {
			for (Object line : lines) {
				LogUtil.d("JCPrinter", deviceName + ": " + line);
			}
		}
	}
}
