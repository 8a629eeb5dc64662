/*
 * Holds only constants: the keys for price, count and amount on a returned-goods detail line.
 */
package com.obbedor.wise.seller.adapter;

/**
 * 退货单据明细（销售退货、进货退货）的字段名，与服务器返回的明细行的键相同
 */
public class ReturnedPurchasedDetailDataAdapter {

	public static final String PARAM_ReturnPrice = "ReturnPrice";
	public static final String PARAM_ReturnCount = "ReturnCount";
	public static final String PARAM_ReturnAmt = "ReturnAmt";
}
