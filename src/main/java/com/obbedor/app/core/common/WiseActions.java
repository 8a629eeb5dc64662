/*
 * Holds the action strings the screens and pickers named in its comments are reached by, as a flat
 * set of public static String fields with no methods and no other state. Nearly every value is the
 * same dotted prefix ending in ".action." plus one suffix, and a few add further dotted segments
 * before the suffix. Because the fields are static but not final, each read happens at runtime
 * against the current field value, and any code that can see the class can reassign a field so
 * that later reads see the new string. No call order is required: every field is set when the
 * class is first initialized.
 */
package com.obbedor.app.core.common;

/**
 * 只放置Action字符串
 */
public class WiseActions {
    //登录Action
    public static String Login_Action = "com.obbedor.wise.seller.manystores.action.LoginSelectActivity";
    //功能选择Action
    public static String Report_Action = "com.obbedor.wise.seller.manystores.action.ReportActivity";
    //系统设置
    public static String settingActivity_Action = "com.obbedor.wise.seller.manystores.action.settingActivity";
    //关于
    public static String about_Action = "com.obbedor.wise.seller.manystores.action.aboutActivity";
    //邀请
    public static String Invite_Action = "com.obbedor.wise.seller.manystores.action.InviteActivity";
    //帐套配置
    public static String SobSettingActivity_Action = "com.obbedor.wise.seller.manystores.action.SobSetingActivity";
    //初始化功能项
    public static String InitMenu_Action = "com.obbedor.wise.seller.manystores.action.initMenuActivity";
    //选择经办人
    public static String SLSelectOperaterList_Action = "com.obbedor.wise.seller.manystores.action.saleListSelectOperaterActivity";
    //库存流水
    public static String StockRunning_Action = "com.obbedor.wise.seller.manystores.action.StockRunningActivity";

    //选择全局单据类型
    public static String OverallBillTypeSelect_Action = "com.obbedor.wise.seller.manystores.action.OverallBillTypeSelectActivity";
    //选择单据类型
    public static String BillTypeSelect_Action = "com.obbedor.wise.seller.manystores.action.BillTypeSelectActivity";
    //公共选择列表
    public static String CommonSelect_Action = "com.obbedor.wise.seller.manystores.action.commonSelect";
    //含有头部搜索的选择列表
    public static String CommonSearchSelect_Action = "com.obbedor.wise.seller.manystores.action.commonSearchSelect";

    //含有头部多选后返回的选择列表
    public static String CommonHasHeadSelect_Action = "com.obbedor.wise.seller.manystores.action.commonHasHeadSelect";

    //预警库存
    public static String StockWarning_Action = "com.obbedor.wise.seller.manystores.action.StockWarningActivity";

    //跟踪序列号
    public static String TrackSN_Action = "com.obbedor.wise.seller.manystores.action.TrackSnActivity";
    //选择序列号
    public static String SelectSn_Action = "com.obbedor.wise.seller.manystores.action.SNSelectList";
    //扫描Action
    public static String Scan_Action = "com.obbedor.wise.seller.manystores.action.SCAN";



    //联系人分类选择
    public static String ContactsClassSelectActivity_Action = "com.obbedor.wise.seller.manystores.action.contactsClassSelectActivity";

    //客户供应商共享选择
    public static String CustomSupplierShareSelectActivity_Action = "com.obbedor.wise.seller.manystores.action.customSupplierShareSelectActivity";
    //客户供应商列表
    public static String CustomSupplierList_Action = "com.obbedor.wise.seller.manystores.action.customSupplierList";

    //添加序列号
    public static String AddSn_Action = "com.obbedor.wise.seller.manystores.action.addSN";
    //调拨序列号展示
    public static String TransferSNDisplay_Action = "com.obbedor.wise.seller.manystores.action.transferSNDisplayListActivity";
    //序列号展示
    public static String SNDisplayActivity_Action = "com.obbedor.wise.seller.manystores.action.SNDisplayActivity";
    //序列号启用状态选择
    public static String SNOpenStateSelect_Action = "com.obbedor.wise.seller.manystores.action.SNOpenStateSelectActivity";
    //序列号状态选择
    public static String SNStateSelect_Action = "com.obbedor.wise.seller.manystores.action.SNStateSelectActivity";
    //客户供应商订单详情
    public static String CustomSupplierOrderDetail_Action = "com.obbedor.wise.seller.manystores.action.contacts.CustomSupplierOrderDetailActivity";
    //选择仓库
    public static String InventoryWarehouseList_Action = "com.obbedor.wise.seller.manystores.action.WarehouseSelectActivity";
    //添加仓库
    public static String AddWarehouse_Action = "com.obbedor.wise.seller.manystores.action.addWarehouse";


    /**
     * 商品管理
     */
    //商品列表
    public static String MerchandiseList_Action = "com.obbedor.wise.seller.manystores.action.merchandiseList";
    //商品包装规格信息
    public static String ProductPackageInfo_Action = "com.obbedor.wise.seller.manystores.action.ProductPackageInfoActivity";
    /**
     * Has no comment of its own; the suffix is "AddPTActivity", matched exactly including the
     * upper-case "PT", since String equality in Java is case-sensitive.
     */
    public static String AddPT_Action = "com.obbedor.wise.seller.manystores.action.AddPTActivity";
    //商品分类列表
    public static String ProductClassList_Action = "com.obbedor.wise.seller.manystores.action.productClassList";
    //商品单位列表
    public static String UnitList_Action = "com.obbedor.wise.seller.manystores.action.unitList";
    //添加单位
    public static String AddUnit_Action = "com.obbedor.wise.seller.manystores.action.addUnit";
    //蓝牙打印
    public static String Bluetooth_Action = "com.obbedor.wise.seller.manystores.action.BluetoothActivity";
    //价格选择
    public static String PriceSelect_Action = "com.obbedor.wise.seller.manystores.action.PriceSelectActivity";
    //我的兑换
    public static String MyGift_Action = "com.obbedor.wise.seller.manystores.action.MyExchangeAvtivity";

    /**
     * 初始化功能:期初应收
     */
    //初始化期初应收列表
    public static String InitReceiveList_Action = "com.obbedor.wise.seller.manystores.action.InitReceiveListActivity";
    //期初应付初始页
    public static String InitPayList_Action = "com.obbedor.wise.seller.manystores.action.InitPayListActivity";

    /**
     * 期初库存
     */
    public static String InitProduct_Action = "com.obbedor.wise.seller.manystores.action.InitProductListActivity";
    //期初账户
    public static String InitAccountList_Action = "com.obbedor.wise.seller.manystores.action.InitAccountListActivity";

    //选择商品单位
    public static String BillProductUnitSelect_Action = "com.obbedor.wise.seller.manystores.action.billProductUnitSelectActivity";

    //联系人
    //客户供应商详情
    public static String CustomSupplierDetailActivity_Action = "com.obbedor.wise.seller.manystores.action.customSupplierDetailActivity";
    //客户供应商详情
    public static String CustomSupplierDetail_Action = "com.obbedor.wise.seller.manystores.action.customSupplierNewDetailActivity";

    //单据获取联系人
    public static String ContactsSelect_Action = "com.obbedor.wise.seller.manystores.action.contactsSelectActivity";

    //h5Web
    public static String H5WebActivity_Action = "com.obbedor.wise.seller.manystores.action.H5WebActivity";
    //h5其他页面
    public static String H5OtherWebActivity_Action = "com.obbedor.wise.seller.manystores.action.H5OtherWebActivity";
    /**
     * 单据：收入、销售、进库....
     */

    //选择基本的收款方式
    public static String ReceivePayTypeSelect_Action = "com.obbedor.wise.seller.manystores.action.ReceivePaySelectActivity";
    //保存收支
    public static String IncomeAndPaySave_Action = "com.obbedor.wise.seller.manystores.action.IncomeAndPaySaveActivity";
    //保存收支项目
    public static String IncomeAndPayProjectSave_Action = "com.obbedor.wise.seller.manystores.action.IncomeAndPayProjectSaveActivity";
    //出入库状态选择
    public static String IOStateSelect_Action = "com.obbedor.wise.seller.manystores.action.IOStateSelectActivity";
    //订单审核状态
    public static String OrderAuditState_Action = "com.obbedor.wise.seller.manystores.action.OrderAuditStateSelect";

    /**
     * 报表
     */
    //报表列表
    public static String SaleReportList_Action = "com.obbedor.wise.seller.manystores.action.SaleReportListActivity";
    /**
     * Has no comment; it pairs with SaleReportList_Action above, and the two values differ only in
     * "Buy" versus "Sale" before "ReportListActivity", so swapping the field silently opens the
     * other list.
     */
    public static String BuyReportList_Action = "com.obbedor.wise.seller.manystores.action.BuyReportListActivity";
    //销售报表
    public static String SaleReport_Action = "com.obbedor.wise.seller.manystores.action.SaleReportActivity";


    //营业状况表
    public static String BusiStatePagerReport_Action = "com.obbedor.wise.seller.manystores.action.BusiStatePagerReportActivity";
    //商品销售统计
    public static String SaleProductStatistics_Action = "com.obbedor.wise.seller.manystores.action.SaleProductStatisticsActivity";
    //客户销售统计
    public static String SaleClientStatistics_Action = "com.obbedor.wise.seller.manystores.action.SaleClientStatisticsActivity";
    //商品采购统计表
    public static String BuyProductStatistics_Action = "com.obbedor.wise.seller.manystores.action.BuyProductStatisticsActivity";
    //供应商采购统计表
    public static String BuySupplierStatistics_Action = "com.obbedor.wise.seller.manystores.action.BuySupplierStatisticsActivity";
    //利润统计表
    public static String ProfitReport_Action = "com.obbedor.wise.seller.manystores.action.ProfitReportActivity";
    //商品销售统计详细
    public static String SaleProductDetailList_Action = "com.obbedor.wise.seller.manystores.action.SaleProductDetailListActivity";
    //员工销售统计
    public static String EmployeeSaleReport_Action = "com.obbedor.wise.seller.manystores.action.EmployeeSaleReportActivity";
    //员工销售统计详细
    public static String EmployeeSaleDetail_Action = "com.obbedor.wise.seller.manystores.action.EmployeeSaleDetailActivity";
    //员工销售统计
    public static String EmployeeSaleStatistics_Action = "com.obbedor.wise.seller.manystores.action.EmployeeSaleStatisticsActivity";
    //客户销售统计详细
    public static String SaleClientDetailList_Action = "com.obbedor.wise.seller.manystores.action.SaleClientDetailListActivity";
    //商品采购统计详细
    public static String BuyProductDetailList_Action = "com.obbedor.wise.seller.manystores.action.BuyProductDetailListActivity";
    //供应商采购统计详细
    public static String BuySupplierDetailList_Action = "com.obbedor.wise.seller.manystores.action.BuySupplierDetailListActivity";


    /**
     * 库存查询
     */
    //库存查询列表
    public static String InventoryQueryList_Action = "com.obbedor.wise.seller.manystores.action.InventoryQueryListActivity";
    //库存查询销售
    public static String InventorySaleDetail_Action = "com.obbedor.wise.seller.manystores.action.InventorySaleDetailActivity";
    //库存查询库存
    public static String InventoryStockDetail_Action = "com.obbedor.wise.seller.manystores.action.InventoryStockDetailActivity";


    /**
     * 出库
     */
    //出库列表
    public static String IOOutList_Action = "com.obbedor.wise.seller.manystores.action.IOOutListActivity";


    /**
     * 积分
     */
    //积分签到
    public static String IntegralSign_Action = "com.obbedor.wise.seller.manystores.action.IntegralSignActivity";
    //积分规则
    public static String IntegralRule_Action = "com.obbedor.wise.seller.manystores.action.IntegralRuleActivity";
    //积分明细
    public static String IntegralDetailList_Action = "com.obbedor.wise.seller.manystores.action.IntegralDetailListActivity";
    //积分兑换
    public static String IntegralExchange_Action = "com.obbedor.wise.seller.manystores.action.IntegralExchangeActivity";
    //我的积分
    public static String Integral_Action = "com.obbedor.wise.seller.manystores.action.IntegralActivity";
    //调拨列表
    public static String TransferList_Action = "com.obbedor.wise.seller.manystores.action.transferListActivity";

    /**
     * Unlike its neighbours the name lacks the "_Action" ending, so a search for "_Action" misses
     * it, yet its value uses the same prefix and a suffix identical to the field name.
     */
    public static String Bluetooth_LabelPrint = "com.obbedor.wise.seller.manystores.action.Bluetooth_LabelPrint";


    /**
     * 立即打印
     */
    public static String PrintImmediatelyActivity_Action = "com.obbedor.wise.seller.manystores.action.PrintImmediatelyActivity";
    /**
     * Distinct from PrintImmediatelyActivity_Action just above; the value ends in
     * "PrintSettingActivity", while the one above ends in "PrintImmediatelyActivity".
     */
    public static String PrintSetting_Action = "com.obbedor.wise.seller.manystores.action.PrintSettingActivity";


    /**
     * 常见问题
     */
    public static String Precaution_Action = "com.obbedor.wise.seller.manystores.action.Precaution";
    //意见反馈
    public static String FeedBack_Action = "com.obbedor.wise.seller.manystores.action.FeedBackActivity";
    //意见列表
    public static String FeedBackList_Action = "com.obbedor.wise.seller.manystores.action.FeedBackListActivity";
    //忘记密码
    public static String ForgetPasswordActivity_Action = "com.obbedor.wise.seller.manystores.action.ForgetPasswordActivity";

    //关联网店客户
    public static String OrderRelateClient_Action = "com.obbedor.wise.seller.manystores.action.contacts.OrderRelateClientActivity";
    //新增订单
    public static String SaleOrderAdd_Action = "com.obbedor.wise.seller.manystores.action.saleOrderAdd";
    //网店订单商品选择
    public static String MerchandiseSaleOrderSelectList_Action = "com.obbedor.wise.seller.manystores.action.PromotionSelectProductActivity";
    //调拨商品选择
    public static String MerchandiseTransferSelectList_Action = "com.obbedor.wise.seller.manystores.action.MerchandiseTransferSelectListActivity";
    //网店订单商品编辑
    public static String SaleOrderProductEdit_Action = "com.obbedor.wise.seller.manystores.action.SaleOrderProductEdit";
    //订单详情商品编辑
    public static String SaleOrderDetailProduct_Action = "com.obbedor.wise.seller.manystores.action.SaleOrderDetailProduct";

    /**
     * Has no comment; the suffix is "AccountInfoActivity", distinct from AddBankAccount_Action
     * below, whose suffix is "addBankAccount" with a lower-case first letter and no "Activity".
     */
    public static String AccountInfo_Action = "com.obbedor.wise.seller.manystores.action.AccountInfoActivity";

    //添加账号
    public static String AddBankAccount_Action = "com.obbedor.wise.seller.manystores.action.addBankAccount";

    //综合搜索
    public static String OverallSearch_Action = "com.obbedor.wise.seller.manystores.action.OverallSearchActivity";
    //综合搜索商品详情
    public static String OverallSearchProductDetail_Action = "com.obbedor.wise.seller.manystores.action.OverallSearchProductDetailActivity";

    //订单详情
    public static String SaleOrderDetail_Action = "com.obbedor.wise.seller.manystores.action.SaleOrderDetail";
    //收款二维码页面
    public static String SalePayCode_Action = "com.obbedor.wise.seller.manystores.action.salePayCodeActivity";

    //商品选择
    public static String SaleSelectProduct_Action = "com.obbedor.wise.seller.manystores.action.saleSelectProductActivity";
    /**
     * The purchase-side twin of SaleSelectProduct_Action above; the values differ only in "buy"
     * versus "sale" in the lower-case suffix, so "buySelectProductActivity" is the exact text to
     * match.
     */
    public static String BuySelectProduct_Action = "com.obbedor.wise.seller.manystores.action.buySelectProductActivity";
    //开单
    public static String SaleAdd_Action = "com.obbedor.wise.seller.manystores.action.saleAddActivity";
    //网店在线单据
    public static String OrderOnlineSaleDetail_Action = "com.obbedor.wise.seller.manystores.action.OrderOnlineSaleDetailActivity";

    /**
     * The suffix starts lower-case as "saleListActivity"; a comparison against "SaleListActivity"
     * would fail because String.equals compares character by character, including case.
     */
    public static String SaleList_Action = "com.obbedor.wise.seller.manystores.action.saleListActivity";
    /**
     * Mirrors SaleList_Action with "buy" in place of "sale"; the suffix is also lower-case at its
     * first letter, unlike BuyReportList_Action, whose suffix starts with "Buy".
     */
    public static String BuyList_Action = "com.obbedor.wise.seller.manystores.action.buyListActivity";

    //商品编辑
    public static String SaleProductEdit_Action = "com.obbedor.wise.seller.manystores.action.saleProductEditActivity";

    //采购退货
    public static String BuyReturnAdd_Action = "com.obbedor.wise.seller.manystores.action.buyReturnAddActivity";
    /**
     * Paired with BuyReturnAdd_Action above; both suffixes start with "buyReturn" and then differ
     * as "ProductEditActivity" versus "AddActivity".
     */
    public static String BuyReturnProductEdit_Action = "com.obbedor.wise.seller.manystores.action.buyReturnProductEditActivity";
    /**
     * Has no comment; its suffix "ContinuePayActivity" starts with an upper-case letter, while the
     * two buy-return values just above start lower-case.
     */
    public static String ContinuePayActivity_Action = "com.obbedor.wise.seller.manystores.action.ContinuePayActivity";

    //接收推送
    public static String AcceptPush_Action = "com.obbedor.wise.seller.manystores.action.acceptPushActivity";


    //移动支付
    public static String MobilePayAction = "com.obbedor.wise.seller.manystores.action.MobilePayAction";


    //对账确认
    public static String ConfirmBalanceActivity_Action = "com.obbedor.wise.seller.manystores.action.ConfirmBalanceActivity";
    //余额查询
    public static String BalanceActivity_Action = "com.obbedor.wise.seller.manystores.action.BalanceActivity";
    //智能关联商品
    public static String IntelligenceRelatedProduct = "com.obbedor.wise.seller.manystores.action.order.marketing.IntelligenceReletedProduct";


    //分享商品九图
    public static String ShareProduct9ImagesToWeComment_Action = "com.obbedor.wise.seller.manystores.action.ShareProduct9ImagesToWeCommentAction";
    /**
     * Has no comment; the suffix is "AnnouncementDetailActivity", kept apart from
     * ActivityDetail_Action below, whose suffix is "ActivityDetailActivity".
     */
    public static String AnnouncementDetail_Action = "com.obbedor.wise.seller.manystores.action.AnnouncementDetailActivity";
    //活动详情
    public static String ActivityDetail_Action = "com.obbedor.wise.seller.manystores.action.ActivityDetailActivity";

    /**
     * Separate from Scan_Action, whose suffix is the upper-case "SCAN"; this suffix is
     * "PdaScanActivity", so the two never compare equal.
     */
    public static String PdaScan_Action = "com.obbedor.wise.seller.manystores.action.PdaScanActivity";
    /**
     * The first of three order-sharing values that share "OrderShareProduct" at the start of the
     * suffix and "ToWeCommentAction" at its end; here the middle part is "Images" with no count.
     */
    public static String OrderShareProductImagesToWeComment_Action = "com.obbedor.wise.seller.manystores.action.OrderShareProductImagesToWeCommentAction";
    /**
     * Matches ShareProduct9ImagesToWeComment_Action above except for the leading "Order" in the
     * suffix, and differs from the line before only by "9" before "Images".
     */
    public static String OrderShareProduct9ImagesToWeComment_Action = "com.obbedor.wise.seller.manystores.action.OrderShareProduct9ImagesToWeCommentAction";
    /**
     * The third of the order-sharing values; the middle part is "WithWatermark", so all three end
     * in "ToWeCommentAction" yet stay distinct strings.
     */
    public static String OrderShareProductWithWatermarkToWeComment_Action = "com.obbedor.wise.seller.manystores.action.OrderShareProductWithWatermarkToWeCommentAction";

    //打印选择列表
    public static String PrintSelectListView_Action = "com.obbedor.wise.seller.manystores.action.PrintSelectListViewActivity";


    //打印模板预览
    public static String PrintPreviewModel_Action = "com.obbedor.wise.seller.manystores.action.PrintPreviewModelActivity";

    //单位选择
    public static String UnitSelectActivity_Action = "com.obbedor.wise.seller.manystores.action.UnitSelectActivity";

    /**
     * Has no comment; the suffix "IOTypeSelectActivity" differs from IOStateSelect_Action's
     * "IOStateSelectActivity" only in "Type" versus "State".
     */
    public static String IOType_Action = "com.obbedor.wise.seller.manystores.action.IOTypeSelectActivity";
    /**
     * Has no comment; the suffix is "SelectShelfActivity", with the verb first, unlike most
     * selector values here, which end in "SelectActivity".
     */
    public static String SelectShelf_Action = "com.obbedor.wise.seller.manystores.action.SelectShelfActivity";

    //选择应收应付列表
    public static String SelectReceivePayListActivity_Action = "com.obbedor.wise.seller.manystores.action.SelectReceivePayListActivity";

    /**
     * The suffix "IntenterShopCustomFormDetail" has no "Activity" ending and is spelled exactly as
     * the field name without "_Action", so the string must be matched as written.
     */
    public static String IntenterShopCustomFormDetail_Action = "com.obbedor.wise.seller.manystores.action.IntenterShopCustomFormDetail";

    /**
     * The suffix equals the field name with "Action" in place of "_Action",
     * "SaleAddandIOoutScanSNCaptureAction", including the lower-case "and" and "out".
     */
    public static String SaleAddandIOoutScanSNCapture_Action = "com.obbedor.wise.seller.manystores.action.SaleAddandIOoutScanSNCaptureAction";
    /**
     * Like the line before, the suffix is the field name with the underscore dropped,
     * "PurchasedAddScanSerialNumberAction"; the two values share no text after the prefix.
     */
    public static String PurchasedAddScanSerialNumber_Action = "com.obbedor.wise.seller.manystores.action.PurchasedAddScanSerialNumberAction";


    /**
     * Unlike the other fields this name is upper case with underscores, while its value keeps
     * mixed case, "NotOpenWarehouseSaleScanAction", so the name and the suffix text differ.
     */
    public static String NOT_OPEN_WAREHOUSE_SALE_SCAN_ACTION = "com.obbedor.wise.seller.manystores.action.NotOpenWarehouseSaleScanAction";


    //清算业务类型选择
    public static String ClearanceBusiTypeSelect_Action = "com.obbedor.wise.seller.manystores.action.ClearanceBusiTypeSelectActivity";
    //清算列表
    public static String ClearanceList_Action = "com.obbedor.wise.seller.manystores.action.ClearanceListActivity";
    //新增清算
    public static String ClearanceAdd_Action = "com.obbedor.wise.seller.manystores.action.ClearanceAddActivity";
    //清算详情
    public static String ClearanceDetailActivity_Action = "com.obbedor.wise.seller.manystores.action.ClearanceDetailActivity";

    /**
     * 订单商品信息
     */
    public static String OrderCommodityInfo_Action = "com.obbedor.wise.seller.manystores.action.product.OrderCommodityInfoActivity";


    /**
     * Has no comment; the value ends in "saleReturnAddActivity" and is a different string from the
     * multi-warehouse one on the next line.
     */
    public static String SaleReturnAdd_Action = "com.obbedor.wise.seller.manystores.action.saleReturnAddActivity";
    /**
     * The field name says "ForWarehouse", but the value inserts "ForMultiWarehouse" before
     * "Activity", so "saleReturnAddForWarehouseActivity" would not match.
     */
    public static String SaleReturnAddForWarehouse_Action = "com.obbedor.wise.seller.manystores.action.saleReturnAddForMultiWarehouseActivity";

    /**
     * Follows the pattern of BuyReturnProductEdit_Action with "sale" in place of "buy"; the suffix
     * is "saleReturnProductEditActivity".
     */
    public static String SaleReturnProductEdit_Action = "com.obbedor.wise.seller.manystores.action.saleReturnProductEditActivity";

    /**
     * Starts the transfer group; its suffix begins with a lower-case "transfer", as do the next
     * line and TransferAdd_Action below.
     */
    public static String TransferDetail_Action = "com.obbedor.wise.seller.manystores.action.transferDetailActivity";
    /**
     * Shares the "transferDetail" start with the line above, then adds "ProductDetailActivity", so
     * neither value is a prefix match target for the other under equals.
     */
    public static String TransferDetailProductDetail_Action = "com.obbedor.wise.seller.manystores.action.transferDetailProductDetailActivity";
    /**
     * Unlike its transfer neighbours this suffix starts with an upper-case "T", as
     * "TransferProductEditActivity".
     */
    public static String TransferProductEdit_Action = "com.obbedor.wise.seller.manystores.action.TransferProductEditActivity";

    /**
     * Has no comment; the suffix is "transferAddActivity", lower-case at the start like
     * TransferList_Action's "transferListActivity".
     */
    public static String TransferAdd_Action = "com.obbedor.wise.seller.manystores.action.transferAddActivity";
    //订单红包列表
    public static String OrderRedPacketListActivity_Action = "com.obbedor.wise.seller.manystores.action.OrderRedPacketListActivity";


    /**
     * Has no comment; the suffix equals the field name minus "_Action" and, like
     * OrderAuditState_Action, has no "Activity" ending, distinct from
     * OrderRedPacketListActivity_Action.
     */
    public static String OrderRedPacketRunningTypeSelect_Action = "com.obbedor.wise.seller.manystores.action.OrderRedPacketRunningTypeSelect";
}
