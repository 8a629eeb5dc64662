/*
 * Names business modules by string keys, such as sale and purchase orders, transfers, assembly,
 * stock in and out, multi-warehouse, borrowing and client ranks. Every value is spelled the same
 * as its constant, MultiWatehouse included, so a key must be matched with exactly that text.
 */
package com.obbedor.wise.seller.h5;

public class MoudleTypeConstant {
    //销售订单
    public static final String SaleOrder = "SaleOrder";
    //采购订单
    public static final String BuyOrder = "BuyOrder";
    //多人操作
    public static final String MoreSalesMan = "MoreSalesMan";
    //调拨
    public static final String Transfer = "Transfer";
    //组装
    public static final String Assembly = "Assembly";
    //进出库
    public static final String OutInStorage = "OutInStorage";
    //账期
    public static final String AccountPeriod = "AccountPeriod";
    //销售发票
    public static final String SaleInvoice = "SaleInvoice";
    //多仓库
    public static final String MultiWatehouse = "MultiWatehouse";
    //借贷
    public static final String BorrowLend = "BorrowLend";
    //商品套装
    public static final String ProductPackage = "ProductPackage";
    /**
     * Like the rest, the value is the constant name itself.
     */
    public static final String ProductDT = "ProductDT";
    //核销
    public static final String WriteOff = "WriteOff";
    public static final String MergeProcess = "MergeProcess";
    //客户等级
    public static final String ClientRank = "ClientRank";
}
