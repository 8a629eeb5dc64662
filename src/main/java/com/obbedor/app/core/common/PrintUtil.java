package com.obbedor.app.core.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 小票打印用的文字和指令
 */
public class PrintUtil {

	/** 808（80mm 送货单样式）使用的单据文字 */
	private static final Map<String, String> LABELS_808 = new HashMap<String, String>();

	static {
		LABELS_808.put("销售单", "送货单");
		LABELS_808.put("销售订单", "订货单");
		LABELS_808.put("门店订单", "订货单");
		LABELS_808.put("销售退货单", "退货单");
		LABELS_808.put("客户", "收货单位");
		LABELS_808.put("经手人", "送货人");
	}

	/**
	 * 打印项的文字：808 样式换用送货单的叫法，其它宽度（58/80）原样
	 *
	 * @param label 打印项名称
	 * @param width 纸宽类型 58 / 80 / 808
	 * @param type 单据类型
	 */
	public static String getPrintKey(String label, String width, String type) {
		if ("808".equals(width) && LABELS_808.containsKey(label)) {
			return LABELS_808.get(label);
		}
		return label;
	}

	/**
	 * ESC/POS 打印 CODE128 条码的指令（条码下方打印号码）；SDK 打印机不用指令，返回 ""
	 */
	public static String getBarcodeCmd(String code, String deviceName) {
		if (StringUtil.isStringEmpty(code) || BusiUtil.isPTSDKPrint(deviceName) || BusiUtil.isAMSDKPrint(deviceName)) {
			return "";
		}
		String data = "{B" + code;
		return "\u001Da\u0000"			// 居中
				+ "\u001Dh\u0050"		// 条码高度 80 点
				+ "\u001Dw\u0002"		// 条宽 2
				+ "\u001DH\u0002"		// 号码打印在条码下方
				+ "\u001Dk\u0049" + (char) data.length() + data
				+ "\n";
	}
}
