/*
 * Holds only string constants that name the keys of a purchase document and of its detail lines,
 * so every screen that reads those maps uses one spelling.
 */
package com.obbedor.wise.seller.adapter;

/**
 * 进货单据（进货单、进货订单、进货退货单）的字段名，与服务器返回的单据 JSON 及明细行的键相同
 */
public class PurchasedModifyDataAdapter {

	public static final String PARAM_BuyId = "BuyId";
	public static final String PARAM_BuyNo = "BuyNo";
	public static final String PARAM_BuyDate = "BuyDate";
	public static final String PARAM_SupplierName = "SupplierName";
	public static final String PARAM_BuyAmt = "BuyAmt";
	public static final String PARAM_OtherFee = "OtherFee";
	public static final String PARAM_FAReceAmt = "FAReceAmt";
	public static final String PARAM_RealPayAmt = "RealPayAmt";
	public static final String PARAM_TaxAmt = "TaxAmt";
	public static final String PARAM_BuyUserName = "BuyUserName";
	public static final String PARAM_BuyRemark = "BuyRemark";
	public static final String PARAM_ReturnUserName = "ReturnUserName";
	public static final String PARAM_ReturnRemark = "ReturnRemark";
	/**
	 * This is the key under which the document holds its list of detail lines.
	 */
	public static final String PARAM_BuyDetails = "BuyDetails";

	// 明细行
	public static final String PARAM_BuyPrice = "BuyPrice";
	public static final String PARAM_BuyCount = "BuyCount";
}
