/*
 * Holds only string constants that name the keys of a sale document and of its detail lines,
 * shared by the screens that read those maps.
 */
package com.obbedor.wise.seller.adapter;

/**
 * 销售单据（销售单、销售订单、网店订单）的字段名，与服务器返回的单据 JSON 及明细行的键相同
 */
public class SaleModifyDataAdapter {

	public static final String PARAM_SaleId = "SaleId";
	public static final String PARAM_SaleNo = "SaleNo";
	public static final String PARAM_SaleDate = "SaleDate";
	public static final String PARAM_CreateDate = "CreateDate";
	public static final String PARAM_CreateUserName = "CreateUserName";
	public static final String PARAM_ClientName = "ClientName";
	public static final String PARAM_SaleAmt = "SaleAmt";
	// 单据的其他费用，销售单与其他单据一样以 OtherFee 返回
	public static final String PARAM_OtherAmt = "OtherFee";
	public static final String PARAM_FAReceAmt = "FAReceAmt";
	public static final String PARAM_ReceAmt = "ReceAmt";
	public static final String PARAM_DiscountType = "DiscountType";
	public static final String PARAM_DiscountRate = "DiscountRate";
	public static final String PARAM_DisAmt = "DisAmt";
	/**
	 * DisAmt and DiscountAmt are two distinct keys. A map lookup must use the exact one the reply
	 * carries, because Map.get with the other key returns null.
	 */
	public static final String PARAM_DiscountAmt = "DiscountAmt";
	public static final String PARAM_SaleUserName = "SaleUserName";
	public static final String PARAM_AccountName = "AccountName";
	public static final String PARAM_SaleRemark = "SaleRemark";
	public static final String PARAM_TotalReceiveAmt = "TotalReceiveAmt";
	public static final String PARAM_BillType = "BillType";
	public static final String PARAM_Deposit = "Deposit";
	public static final String PARAM_WarehouseName = "WarehouseName";
	/**
	 * This is the key under which the document holds its list of detail lines.
	 */
	public static final String PARAM_SaleDetails = "SaleDetails";

	// 明细行
	public static final String PARAM_ProductName = "ProductName";
	public static final String PARAM_SalePrice = "SalePrice";
	public static final String PARAM_DiscountPrice = "DiscountPrice";
	public static final String PARAM_SaleCount = "SaleCount";
}
