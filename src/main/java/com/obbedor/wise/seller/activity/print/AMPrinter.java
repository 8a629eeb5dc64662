/*
 * Writes every element of lines to the debug log, tagged with the device name, once per copy. A
 * printTimes of 0 or less writes nothing; a printTimes of 2 writes the whole list twice.
 */
package com.obbedor.wise.seller.activity.print;

import com.obbedor.app.core.common.LogUtil;

import java.util.List;

/**
 * Stand-in for the hand-off to the "AM" printer SDK (connected through com.module.mprinter's
 * PrinterKit), which cannot be had here. printTemplate logs the lines of each copy where the SDK
 * would render and send them.
 */
public class AMPrinter {

	public static void printTemplate(List lines, String deviceName, int printTimes) {
		for (int i = 0; i < printTimes; i++) {
			for (Object line : lines) {
				LogUtil.d("AMPrinter", deviceName + ": " + line);
			}
		}
	}
}
