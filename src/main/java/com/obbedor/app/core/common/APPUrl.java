/*
 * Collects the relative server endpoint paths the app calls, as public static final String
 * constants grouped by business area: reports, receivables and payables, purchases, sales,
 * returns, stock, settings, printing, balance closing and the data dashboard. Some values start
 * with APPConstants.URL_Head and some are bare controller/action paths. Callers therefore receive
 * two different shapes of value, depending on which constant they pick. The class holds no mutable
 * state, and every value is fixed when the class initializes. getTransPath takes a path and hands
 * it back unchanged. Two constants can share one path: URL_savePrintSetting and
 * URL_SettingLabelPrintConfig both name Print/SavePrintSetting, so a lookup or comparison by value
 * cannot tell them apart.
 */
package com.obbedor.app.core.common;

/**
 * All members are static and no constructor is declared, so Java supplies a public no-argument
 * constructor. Creating an instance gains nothing, since every value is read through the class
 * name. Grouping is done only by the banner comments; the fields share no state and do not depend
 * on one another beyond the shared URL_Head prefix.
 */
public class APPUrl {



    /**
     * The value is URL_Head followed directly by ReportGeneral/queryTotalData, and no separator is
     * inserted here, so any slash between host part and controller must already end URL_Head. If
     * URL_Head is a compile-time constant, Java folds this concatenation and inlines the result
     * into every class that reads it. Changing URL_Head then needs those classes recompiled, not
     * just this one.
     */
    public static final String URL_QueryReportTotal = APPConstants.URL_Head + "ReportGeneral/queryTotalData";

    // 获取活动列表
    public static final String URL_GetActivityList = "Activity/GetList";

    // 获取菜单活动
    public static final String URL_GetMenuActivity = "Sys/GetMenuActivity";

    // 通过扫码查询商品
    public static final String URL_QueryProductByBarcode = "Common/QueryCommonProductInfoByBarCode";

    // 上传商品头像
    public static final String URL_UploadProductPhoto = "Common/UploadImage";

    //OSS Server
    public static final String URL_OSS_Server = "OSS/oss_server";

    //首页汇总
    public static final String URL_Main_QuerySaleForMain = "Sale/ReportTotal";

    //首页头部轮播活动
    public static final String URL_GetMainActivity = APPConstants.URL_Head + "Main/GetMainActivity";

    //首页头部“近期资料”
    public static final String URL_QueryArticleForHome = APPConstants.URL_Head + "Article/QueryArticleForHome";


    // 注册相关接口
    public static final String URL_Register_SubmitPhone = "Register/SubmitPhone";
    /**
     * This sits under the same Register controller as the phone-submission path above, and like it
     * carries no URL_Head prefix. Any code that prepends a base address must therefore do so
     * itself for this constant.
     */
    public static final String URL_Register_NewSession = "Register/NewSession";
    /**
     * Also a bare Register path with no URL_Head. The segment Yzm is sent to the server exactly as
     * written, so a rename of the constant is safe but editing the string changes which endpoint
     * is hit.
     */
    public static final String URL_Register_Yzm = "Register/Yzm";

    // 找回密码发送短信验证码
    public static final String URL_FindPhoneSendSms = "FindPassword/FindPhoneSendSms";

    // 设置新密码接口
    public static final String URL_SetNewPasswordBySms = "FindPassword/SetNewPasswordBySms";

    // 用户自定义修改密码
    public static final String URL_UserUpdatePassword = "User/UpdatePassword";

    // 获取活动插屏
    public static final String URL_GetActivitySplash = "Activity/GetSplash";

    // 获取手机的版本信息
    public static final String URL_GetMobileVersion = "Mobile/GetMobileVersion";

    // 进销存的登录接口
    public static final String URL_PhoneLogin = "LoginPhone/LoginPhone";

    /* 经营状况 */

    // 获取经营状况的往来资金数据
    public static final String URL_queryBusiStateMoneyData = "ManagementReport/Money";

    // 获取经营状况的利润数据
    public static final String URL_queryBusiStateProfitData = "ManagementReport/Profit";

    // 获取经营状况的销售数据
    public static final String URL_queryBusiStateSaleData = "ManagementReport/Sale";

    // 获取经营状况的库存数据
    public static final String URL_queryBusiStateStockData = "ManagementReport/Stock";

    // 获取经营状况的员工销售数据
    public static final String URL_queryBusiStateEmployeeSaleData = "ManagementReport/EmployeeSale";

    // 获取经营状况的客户销售数据
    public static final String URL_queryBusiStateClientSaleData = "ManagementReport/ClientSale";

    //当日经营数据汇总
    public static final String URL_queryBusiStateTotalData = "ManagementReport/Total";

    // 获取利润表的数据
    public static final String URL_queryProfitReportData = "Report/ProfitReport";

    // 获取业绩统计表数据
    public static final String URL_queryEmployeePerformanceReportData = "Report/EmployeePerformanceReport";

    // 获取进货报表数据
    public static final String URL_queryBuyReportListData = "Report/ProductBuyListReport";

    // 获取库存状况数据
    public static final String URL_queryStockStateData = "Report/Inventory";

    // 获取进货分布报表数据
    public static final String URL_ProductBuyReport = "Report/ProductBuyReport";

    // 获取进货汇总报表数据
    public static final String URL_ProductBuyDetailReport = "Report/ProductBuyDetailReport";

    // 获取销售分布报表数据
    public static final String URL_ProductSaleReport = "Report/ProductSaleReport";

    // 获取销售明细报表数据
    public static final String URL_ProductSaleDetailReport = "Report/ProductSaleDetailReport";

    // 获取销售汇总表数据
    public static final String URL_ProductSaleListReport = "Report/ProductSaleListReport";

    // 获取销售走势表数据
    public static final String URL_ProductSaleChartReport = "Report/ProductSaleChartReport";

    // 获取库存详细报表数据
    public static final String URL_InventoryDetail = "Report/InventoryDetail";

    // 获取业绩详细报表数据
    public static final String URL_EmployeePerformanceDetailReport = "Report/EmployeePerformanceDetailReport";

    // 查询新增应收应付
    public static final String URL_ReceiveAndPay_queryReceivePayAdd = "ReceiveAndPay/queryReceivePayAdd";

    // 获取有无过期应收应付
    public static final String URL_AccountPeriod_QueryIsOverdueByClient = "AccountPeriod/QueryIsOverdueByClient";

    // 获取过期应收应付的最早时间和最晚时间
    public static final String URL_AccountPeriod_QueryClientOverdue = "AccountPeriod/QueryClientOverdueInfo";

    // 获取催款时间
    public static final String URL_ReceiveAndPay_GetOverDuePayDate = "ReceiveAndPay/GetOverDuePayDate";

    /* 销售的应收/应付单 */

    // 查询应收应付单
    public static final String URL_QueryReceivePayables = "ReceiveAndPay/QueryReceivePayList";

    // 查询详细的应收/应付单
    public static final String URL_detailReceivePay = "ReceiveAndPay/ReceivePayDetail";

    // 新建收付款单
    public static final String URL_Create_Web_Bill_For_Pay = "ReceiveAndPay/GenBill";

    // 根据客户查询应收应付单
    public static final String URL_QueryReceivePayByCSId = "ReceivePay/QueryReceivePayByCSId";

    /* 首页广告 */

    // 获取首页广告
    public static final String URL_Home_Ad = "Activity/GetHome";


    // 修改用户设置接口
    public static final String URL_updateuserPush = "UpdateUser/UpdateUser";

    // 保存搜索记录
    public static final String URL_saveSearchHistory = "OverallSearch/SaveSearchHistory";

    // 删除搜索记录
    public static final String URL_deleteSearchHistoryList = "OverallSearch/DeleteSearchHistoryList";

    // 获取搜索记录
    public static final String URL_querySearchHistoryList = "OverallSearch/QuerySearchHistoryList";

    // 获取未读的头部公告
    public static final String URL_QueryTopNews = "News/GetTopNews";

    // 获取公告详情
    public static final String URL_QueryAnnouncementDetail = "News/GetNewsById";

    // 标记公告已阅读
    public static final String URL_MarkAnnouncementRead = "News/ReadedNews";

    // 提交意见反馈
    public static final String URL_SubmitFeedBack = "System/SubmitFeedback";

    // 上传联系人Logo
    public static final String URL_UpdateLogo = "SystemConfig/UploadContactLogo";

    // 根据商品编号查询商品库存
    public static final String URL_queryProductStock = "Product/ProductStock";

    // 根据商品编号更新商品库存
    public static final String URL_updateProductStock = "Product/UpdateProductStock";

    //APP首页数据演示：
    public static final String URL_QuerySaleDataForHome = APPConstants.URL_Head + "Report/QuerySaleDataForHome";

    //在线访问趋势图
    public static final String URL_QueryVisitTrend = APPConstants.URL_Head + "Report/OnlineVisitTrend";

    //在线营销情况表格
    public static final String URL_QueryInvClient = APPConstants.URL_Head + "Report/OnlineInvClient";

    //在线客户组成图
    public static final String URL_QueryClientComponent = APPConstants.URL_Head + "Report/OnlineClientComponent";

    //在线营销情况表格明细
    public static final String URL_QueryInvClientDetail = APPConstants.URL_Head + "Report/OnlineInvClientDetail";

    //在线客户组成图明细
    public static final String URL_QueryClientComponentDetail = APPConstants.URL_Head + "Report/OnlineClientComponentDetail";

    //在线经营状况接口
    public static final String URL_QuerySitudation = APPConstants.URL_Head + "Report/OnlineSituation";

    //查询积分
    public static final String URL_GetContactPoint = APPConstants.URL_Head + "Common/GetContactPoint";

    //生成短链接
    public static final String URL_GenShortUrlByUrl = APPConstants.URL_Head + "Common/GenShortUrlByUrl";

    //设置客户等级优惠比例&更新比例后旧单据价格接口
    public static final String URL_ClientRankPrice_UpdateRatePeiceProcess = APPConstants.URL_Head + "ClientRankPrice/UpdateRatePeiceProcess";

    //根据商品ID获取最近一次的商品的销售单(客户,价格,单位)
    public static final String URL_queryUnitListForProductNearPrice = APPConstants.URL_Head + "Product/QueryUnitListForProductNearPrice";

    //查询订货通客户列表
    public static final String URL_QueryOrderPlusCustom = APPConstants.URL_Head + "Customer/QueryOrderPlusUserList";

    //库存分布
    public static final String URL_SaleAndStorage_InventoryStockDetail = APPConstants.URL_Head + "Product/QueryProductStockSpreadList";

    /**
     * This is one of a family of bare GenBill paths: ReceiveAndPay/GenBill, Buy/GenBill,
     * BuyReturn/GenBill, Sale/GenBill and SaleReturn/GenBill. They differ only in the controller
     * segment. None of them carries URL_Head, unlike the sale-order variant further down.
     */
    public static final String URL_Create_Web_Bill_For_Buy = "Buy/GenBill";
    /**
     * This is the return counterpart of Buy/GenBill. It uses the BuyReturn controller, the same
     * one as the buy-return list, detail and SN-return paths defined later. Those later paths
     * carry URL_Head, while this one does not.
     */
    public static final String URL_Create_Web_Bill_For_Buy_Return = "BuyReturn/GenBill";

    /**
     * This is a bare path for the Sale controller's bill generation. It is distinct from
     * Sale/SaveSale, which appears later with the URL_Head prefix. The two constants are not
     * interchangeable, because they name different actions.
     */
    public static final String URL_Create_Web_Bill_For_Sale = "Sale/GenBill";
    /**
     * This is the bare SaleReturn bill-generation path. It parallels BuyReturn/GenBill above. The
     * SaleReturn list, detail, save and SN-return constants later in the class all start with
     * URL_Head.
     */
    public static final String URL_Create_Web_Bill_For_Sale_Return = "SaleReturn/GenBill";

    /**
     * This path uses the same WriteOff controller as the write-off block that follows. It is
     * declared before that banner and, like those entries, has no URL_Head prefix.
     */
    public static final String URL_Clearance_QueryReceivePayList = "WriteOff/QueryBillList";

    /******************************* 核销 **********************************/
    // 查询核销列表
    public static final String URL_Clearance_QueryClearanceList = "WriteOff/QueryList";
    // 查询核销详细
    public static final String URL_Clearance_QueryClearanceDetail = "WriteOff/Detail";
    // 添加核销
    public static final String URL_Clearance_AddClearance = "WriteOff/Add";
    // 撤删核销
    public static final String URL_Clearance_RemoveClearance = "WriteOff/WriteBack";

    /**
     * This is the only GenBill constant built on URL_Head. Code that treats all GenBill paths
     * alike must allow for this one already holding the prefix, or the head would end up doubled
     * or missing.
     */
    public static final String URL_Create_Web_Bill_For_Sale_Order = APPConstants.URL_Head + "SaleOrder/GenBill";

    //SN码接口
    //查询sn列表
    public static final String URL_Query_Sn_Detail = APPConstants.URL_Head + "CommonBusiness/QuerySNDetail";

    //查询盘点列表sn码
    public static final String URL_Query_Inventory_Sn_Detail = APPConstants.URL_Head + "CommonBusiness/QueryInventorysnDetail";


    // 商品SN是否存在
    public static final String URL_QuerySnExist = APPConstants.URL_Head + "ProductLDBusiness/QuerySnExist";

    // 通过国码查询商品
    public static final String URL_QueryProductByCode = APPConstants.URL_Head + "ProductLDBusiness/QueryProductByCode";

    // 多单位设置删除单位
    public static final String URL_UnitSetting_RemoveUnit = APPConstants.URL_Head + "UnitSetting/RemoveUnit";
    /**
     * 查询盘点SN码是否存在
     */
    public static final String URL_QueryInventorySnExist = APPConstants.URL_Head + "ProductLDBusiness/QueryInventorySnExist";

    //查询盘点所有码SN码及盘点数量
    public static final String URL_queryInventoryAllSnExist = APPConstants.URL_Head + "ProductLDBusiness/QueryInventoryAllSnExist";

    //查询SN所有码
    public static final String URL_Query_All_Sn = APPConstants.URL_Head + "ProductLDBusiness/QueryAllsnDetail";

    //可跟踪列表
    public static final String URL_Query_Sn_All_Track = APPConstants.URL_Head + "ProductLDBusiness/QuerySnAllTrack";

    //检测版本号
    public static final String URL_CheckVueVersion = APPConstants.URL_Head + "Common/CheckVueVersion";

    //验证登录密码
    public static final String URL_CheckLoginPassword = APPConstants.URL_Head + "Common/CheckLoginPassword";

    /******************************* 检测用户名是否已存在 **********************************/
    public static final String URL_CHECK_ACCOUNT_IS_EXIST = APPConstants.URL_Head + "Common/CheckUserLoginNameIsExist";
    // 取单个多单位信息
    public static final String URL_UnitSetting_QueryUnitById = APPConstants.URL_Head + "UnitSetting/QueryUnitById";
    // 多单位设置添加单位
    public static final String URL_UnitSetting_SaveUnit = APPConstants.URL_Head + "UnitSetting/SaveUnit";

    /*客户列表*/
    public static final String URL_QueryCustom = APPConstants.URL_Head+ "Customer/QueryCustomer";
    /*初始化客户列表*/
    public static final String URL_QueryInitCustom = APPConstants.URL_Head+ "Customer/QueryInitCustomer";
    /*客户停用*/
    public static final String URL_StopCustom = APPConstants.URL_Head+ "Customer/StopCustomer";
    /*客户详情*/
    public static final String URL_QueryCustomDetail = APPConstants.URL_Head+ "Customer/QueryCustomerById";
    /*客户欠款分析*/
    public static final String URL_QueryGeneralAPInfo = APPConstants.URL_Head+ "Customer/QueryGeneralAPInfo";
    /*生成邀请二维码*/
    public static final String URL_QueryGetInvitationQRCodeImg = APPConstants.URL_Head + "Customer/GetInvitationQRCodeImg";
    /*生成商品二维码*/
    public static final String URL_GetProductQRCodeImg = APPConstants.URL_Head + "Common/GetProductQRCodeImg";
    // 是否有待审核客户
    public static final String URL_QueryNewNoAuditClientCount = APPConstants.URL_Head + "Customer/QueryNewNoAuditClientCount";
    // 查询客户分类列表
    public static final String URL_QueryCustomClassByParentClassId = APPConstants.URL_Head + "Customer/QueryCustomClassByParentClassId";
    // 删除客户分类
    public static final String URL_RemoveCustomClass = APPConstants.URL_Head + "Customer/RemoveClientClass";
    // 新增编辑客户分类
    public static final String URL_SaveCustomClass = APPConstants.URL_Head + "Customer/SaveClientClass";

    /*批量更新维护业务员*/
    public static final String URL_BATCH_UPDATE_RELATION_SALESMEN = APPConstants.URL_Head + "Customer/BatchUpdateRelationSalesman";

    // 销售结算金额默认为成交金额
    public static final String URL_SysConfig_AutoCompleteSaleReceAmt = APPConstants.URL_Head + "Common/AutoCompleteSaleReceAmt";

    /*供应商列表*/
    public static final String URL_QuerySupplier = APPConstants.URL_Head + "Supplier/QuerySupplier";
    /*初始化供应商列表*/
    public static final String URL_QueryInitSupplier = APPConstants.URL_Head + "Supplier/QueryInitSupplier";
    /*供应商停用*/
    public static final String URL_StopSupplier = APPConstants.URL_Head + "Supplier/StopSupplier";
    // 查询供应商分类列表
    public static final String URL_QuerySupplierClassByParentClassId = APPConstants.URL_Head + "Supplier/QuerySupplierClassByParentClassId";
    // 删除供应商分类
    public static final String URL_RemoveSupplierClass = APPConstants.URL_Head + "Supplier/RemoveSupplierClass";
    // 新增编辑供应商分类
    public static final String URL_SaveSupplierClass = APPConstants.URL_Head + "Supplier/SaveSupplierClass";

    /*特例活动列表*/
    public static final String URL_QueryPromotionList = APPConstants.URL_Head + "ProductActivity/QueryProductActivityList";
    // 删除特价活动
    public static final String URL_RemovePromotion = APPConstants.URL_Head + "ProductActivity/RemoveProductActivity";
    // 单个特价活动详情
    public static final String URL_QueryProductActivityById = APPConstants.URL_Head + "ProductActivity/QueryProductActivityById";
    // 新增编辑特价活动
    public static final String URL_SavePromotion = APPConstants.URL_Head + "ProductActivity/SaveProductActivity";
    // 终止特价活动
    public static final String URL_UpdatePromotionState = APPConstants.URL_Head + "ProductActivity/UpdateProductActivityState";
    //查询小店分配金额
    public static final String URL_GetContactDeccaInfo = APPConstants.URL_Head + "Common/GetContactDeccaInfo";

    /************************************** 公告&通知 ****************************************/
    // 删除公告&通知
    public static final String URL_RemoveNotice = APPConstants.URL_Head + "Notice/RemoveNotice";
    // 公告列表
    public static final String URL_NoticeList = APPConstants.URL_Head + "Notice/QueryNoticeList";
    // 新增编辑公告
    public static final String URL_SaveNotice = APPConstants.URL_Head + "Notice/SaveNotice";
    // 查询公告详情
    public static final String URL_QueryNoticeDetail = APPConstants.URL_Head + "Notice/QueryNoticeDetail";

    /**
     * The path segment uses uppercase PT while the constant spells it Pt. Only the string value
     * reaches the server, so the constant name can change freely but the segment text must stay as
     * written.
     */
    public static final String URL_QueryPtSaleDetailList = APPConstants.URL_Head + "ProductActivity/QueryPTSaleDetailList";
    // 收款/付款（查询资金流水）
    public static final String URL_QueryRunningAccount = APPConstants.URL_Head + "FundsFlow/QueryFundsFlowList";

    // 当前单号
    public static final String URL_QueryBillNoByType = APPConstants.URL_Head + "BillNo/QueryBillNoByType";

    /**
     * This is a list query under the Query controller. It is separate from the OverallSearch
     * search-history paths and from Common/SearchProductDetail, so swapping among them sends the
     * request to a different action.
     */
    public static final String URL_searchList = APPConstants.URL_Head + "Query/SearchList";

    // 收款单/付款单视图页冲账 IncomeAndPay/WriteBack
    public static final String URL_IncomeAndPay_WriteBack = APPConstants.URL_Head + "IncomeAndPay/WriteBack";

    // 查询商品可见列表
    public static final String URL_QueryProductCanLook = APPConstants.URL_Head + "Customer/QueryProductCanLook";

    /**
     * This is a Project query path carrying URL_Head. No other constant in this class touches the
     * Project controller.
     */
    public static final String URL_Project_QueryProject = APPConstants.URL_Head + "Project/QueryProject";

    /******************************* 进货 **********************************/
    // 进货列表
    public static final String URL_SaleAndStorage_Buy_QueryBuyList = APPConstants.URL_Head + "Buy/QueryBuyList";
    // PC扫码查看--查询进货单id
    public static final String URL_SaleAndStorage_Buy_QueryBuyIdByBuyNo = APPConstants.URL_Head + "Buy/QueryBuyIdByBuyNo";
    // PC扫码查看--查询销售单id
    public static final String URL_SaleAndStorage_Buy_QuerySaleIdBySaleNo = APPConstants.URL_Head + "Sale/QuerySaleIdBySaleNo";

    /**
     * Customer/CustomerList is a different action from Customer/QueryCustomer, which is used by
     * URL_QueryCustom. Both live on the Customer controller but are separate endpoints, so one
     * cannot replace the other without a server-side match.
     */
    public static final String URL_SaleAndStorage_QueryCustomerList = APPConstants.URL_Head + "Customer/CustomerList";

    /**
     * This is a name-based client lookup on the Customer controller. It sits beside the list path
     * above and carries the same URL_Head prefix.
     */
    public static final String URL_SaleAndStorage_QueryClientByName = APPConstants.URL_Head + "Customer/QueryClientByName";

    /**
     * This is the Employee controller's query action. It is the only constant here that targets
     * Employee.
     */
    public static final String URL_SaleAndStorage_QueryEmployee = APPConstants.URL_Head + "Employee/QueryEmployee";

    /**
     * This path points at the dropdown action of the Supplier controller,
     * Supplier/QuerySupplierDropDown. It is not Supplier/QuerySupplier, which URL_QuerySupplier
     * names for the full supplier list.
     */
    public static final String URL_SaleAndStorage_QuerySupplier = APPConstants.URL_Head + "Supplier/QuerySupplierDropDown";

    // 进货商品选择
    public static final String URL_SaleAndStorage_QueryProduct = APPConstants.URL_Head + "Product/QueryProductList";
    // 查询商品包
    public static final String URL_SaleAndStorage_QueryProductPackage = APPConstants.URL_Head + "Product/QueryProductPackageList";

    // 根据商品id取最近一次的进货价格
    public static final String URL_queryProductNearPrice = APPConstants.URL_Head + "Product/QueryProductNearPrice";
    // 条件客户&商品id取最近一次的客户单价 URL_queryProductNearPriceAndUnitByClient
    public static final String URL_queryProductNearPriceAndUnitByClient = APPConstants.URL_Head + "Product/QueryProductNearPriceAndUnitByClient";

    // 商品是否有特价活动
    public static final String URL_queryNearProductSpecialPrice = APPConstants.URL_Head + "ProductActivity/QueryNearSpecialPriceByProductId";

    // 是否有特价活动
    public static final String URL_queryCurrentProductActivityCount = APPConstants.URL_Head + "ProductActivity/CheckCurrentProductActivityCount";

    // 根据供应商获取上次进货的单位
    public static final String URL_getBuyNearUnitBySupplier = APPConstants.URL_Head + "Product/getBuyNearUnitBySupplier";
    // 转单获取单位
    public static final String URL_queryProductGetTranNearUnit = APPConstants.URL_Head + "Product/getTranNearUnit";

    // 更新销售单信息
    public static final String URL_SaleAndStorage_Sale_UpdateSaleInfo = APPConstants.URL_Head + "Sale/UpdateSaleInfo";
    // 修改销售的付款状态
    public static final String URL_SaleAndStorage_Sale_UpdateSalePayState = APPConstants.URL_Head + "Sale/UpdateSalePayState";

    /******************************* 销售 **********************************/
    // 查询客户最近一次的销售类型
    public static final String URL_QueryNearSaleTypeByClientId = APPConstants.URL_Head + "Sale/QueryNearSaleTypeByClientId";
    // 获取销售里面的库存列表
    public static final String URL_SaleAndStorage_QueryInventory = APPConstants.URL_Head + "Product/QueryProducts";


    // 进货单详情
    public static final String URL_SaleAndStorage_Buy_QueryBuyById = APPConstants.URL_Head + "Buy/QueryBuyById";
    // 销售单列表
    public static final String URL_SaleAndStorage_Sale_QuerySales = APPConstants.URL_Head + "Sale/QuerySales";

    // 销售单详情
    public static final String URL_SaleAndStorage_Sale_QuerySaleById = APPConstants.URL_Head + "Sale/QuerySaleById";

    /**
     * This is the save path for sales on the Sale controller. It is separate from the bare
     * Sale/GenBill path and from Sale/UpdateSaleInfo, so each save or update flow must pick the
     * constant that matches its action.
     */
    public static final String URL_SaleAndStorage_Sale_SaveSale = APPConstants.URL_Head + "Sale/SaveSale";

    /******************************* 蓝牙打印机 **********************************/
    //查询当前打印配置信息
    public static final String URL_getSettingByUserIdAndType = APPConstants.URL_Head + "Print/GetSettingByUserIdAndType";
    //查询默认打印设备
    public static final String URL_getDefaultPrintDeviceByUserId = APPConstants.URL_Head + "Print/GetDefaultPrintDeviceByUserId";
    //保存打印设置
    public static final String URL_savePrintSetting = APPConstants.URL_Head + "Print/SavePrintSetting";

    // 查询商品个数
    public static final String URL_Bill_QueryProductCount = APPConstants.URL_Head + "Product/QueryProductCount";

    // 条件查询草稿单
    public static final String URL_SaleAndStorage_GetAllReserve = APPConstants.URL_Head + "StoreReserve/QueryAllBill";

    // 保存预约单/草稿单
    public static final String URL_SaleAndStorage_StoreReserve_SaveReserve = APPConstants.URL_Head + "StoreReserve/SaveReserve";

    // 查询预约单的单据信息
    public static final String URL_SaleAndStorage_queryInventoryDraftDetail = APPConstants.URL_Head + "StoreReserve/QueryInventoryDraftDetail";

    // 更改云店和仓库中的状态
    public static final String URL_SaleAndStorage_StoreReserve_ChangeSOBState = APPConstants.URL_Head + "StoreReserve/ChangeSOBState";

    // 查询云店仓库的状态
    public static final String URL_SaleAndStorage_StoreReserve_GetSOBState = APPConstants.URL_Head + "StoreReserve/GetSOBState";

    /**
     * The StoreReserve controller's WriteBack action. WriteBack also appears under IncomeAndPay
     * and under WriteOff. The three differ only by controller, so the prefix segment decides which
     * records are affected.
     */
    public static final String URL_SaleAndStorage_StoreReserve_WriteBack = APPConstants.URL_Head + "StoreReserve/WriteBack";

    /**
     * The action name contains NoProduct. It is paired with the next constant, which queries the
     * products of a bill. The two are separate calls, so a screen needing both must request each.
     */
    public static final String URL_SaleAndStorage_StoreReserve_QueryTakByBillIdNoProduct = APPConstants.URL_Head + "StoreReserve/QueryTakByBillIdNoProduct";

    /**
     * This is the product-side companion to the NoProduct query above, on the same StoreReserve
     * controller. The two actions are queried by different keys, as their names show: this one by
     * BillId, and the next one by TakId.
     */
    public static final String URL_SaleAndStorage_StoreReserve_QueryTakProductByBillId = APPConstants.URL_Head + "StoreReserve/QueryTakProductByBillId";

    /**
     * The constant name contains SaveStore, but the value is a query action,
     * StoreReserve/QueryProductByTakId. The path string, not the name, decides what the server
     * does.
     */
    public static final String URL_SaleAndStorage_StoreReserve_SaveStore_QueryProductByTakId = APPConstants.URL_Head + "StoreReserve/QueryProductByTakId";

    /**
     * The constant name omits StoreReserve, yet the path is on the StoreReserve controller.
     * Searching by controller name will find it only through the value.
     */
    public static final String URL_SaleAndStorage_GetInventoryCountsDetailSNList = APPConstants.URL_Head + "StoreReserve/GetInventoryCountsDetailSNList";

    /******************************* 库存 **********************************/
    // 查询商品
    public static final String URL_SaleAndStorage_QueryMerchandiseList = APPConstants.URL_Head + "Product/QueryProduct";
    // 扫一扫
    public static final String URL_SaleAndStorage_QueryMerchandiseByBarCode = APPConstants.URL_Head + "Product/QueryProductByBarCode";
    // 初始化查询商品
    public static final String URL_SaleAndStorage_QueryInitMerchandiseList = APPConstants.URL_Head + "Product/QueryInitProduct";

    /**
     * This is the Product controller's by-id detail action. It is distinct from
     * Product/QueryProduct, the list path named by URL_SaleAndStorage_QueryMerchandiseList.
     */
    public static final String URL_SaleAndStorage_QueryMerchandiseById = APPConstants.URL_Head + "Product/QueryProductById";

    /**
     * This is a per-product IO list query. Its constant lacks the SaleAndStorage prefix that
     * neighbouring Product constants carry, but the value is built the same way, from URL_Head
     * plus a Product action.
     */
    public static final String URL_queryProductIOList = APPConstants.URL_Head + "Product/QueryProductIOList";

    /**
     * This is the first of four Product property paths: name list, dropdown list, save text and
     * delete text. All share the Product controller and the URL_Head prefix.
     */
    public static final String URL_SaleAndStorage_QueryPropertyNameList = APPConstants.URL_Head + "Product/QueryPropertyNameList";

    /**
     * This is the dropdown variant of the property query. It is a different action from
     * QueryPropertyNameList, so the two return-data shapes are decided server-side and are not
     * interchangeable.
     */
    public static final String URL_SaleAndStorage_QueryPropertyDropDownList = APPConstants.URL_Head + "Product/QueryPropertyDropDownList";

    /**
     * This is the save action for property text. Its counterpart, DelPropertyText, follows
     * directly below.
     */
    public static final String URL_SaleAndStorage_SavePropertyText = APPConstants.URL_Head + "Product/SavePropertyText";

    /**
     * The constant name starts with lowercase del, while the path segment is DelPropertyText. Only
     * the string value is sent, and it must keep the uppercase D as written.
     */
    public static final String URL_SaleAndStorage_delPropertyText = APPConstants.URL_Head + "Product/DelPropertyText";

    // 根据商品id查询商品多单位
    public static final String URL_queryUnitListByProductId = APPConstants.URL_Head + "Product/QueryUnitListByProductId";

    /**
     * The constant name says ByProId, but the path is just Product/QuerySnList. How the product is
     * identified depends on the request parameters, not on the path.
     */
    public static final String URL_SaleAndStorage_QueryMerchandiseSNListByProId = APPConstants.URL_Head + "Product/QuerySnList";

    //报名生成分享口令
    public static final String URL_GetShareStickerInfo = APPConstants.URL_Head + "Common/GetShareStickerInfo";

    // 获取顶级分类id
    public static final String URL_GetTopClassId = APPConstants.URL_Head + "ProductClassSetting/GetTopClassId";

    // 根据商品id获取顶级分类id
    public static final String URL_GetTopClassIdByProductId = APPConstants.URL_Head + "ProductClassSetting/GetTopClassIdByProductId";



    /******************************* 进货退货 **********************************/
    // 查询退货单列表
    public static final String URL_SaleAndStorage_BuyReturn_QueryBuyReturnList = APPConstants.URL_Head + "BuyReturn/QueryBuyReturnList";
    // 单个退货单详情
    public static final String URL_SaleAndStorage_BuyReturn_QueryBuyReturnById = APPConstants.URL_Head + "BuyReturn/QueryBuyReturnById";
    // SN退货
    public static final String URL_SaleAndStorage_BuyReturn_SnReturn = APPConstants.URL_Head + "BuyReturn/SnReturn";


    /******************************* 销售退货 **********************************/

    public static final String URL_SaleAndStorage_SaleReturn_QuerySaleReturnList = APPConstants.URL_Head + "SaleReturn/QuerySaleReturnList";

    /**
     * This is the SaleReturn by-id detail action, carrying URL_Head. The bare SaleReturn/GenBill
     * path above is a separate endpoint on the same controller.
     */
    public static final String URL_SaleAndStorage_SaleReturn_QuerySaleReturnById = APPConstants.URL_Head + "SaleReturn/QuerySaleReturnById";

    /**
     * This is the save action on the SaleReturn controller. It parallels Sale/SaveSale and is
     * distinct from the bare SaleReturn/GenBill path.
     */
    public static final String URL_SaleAndStorage_SaleReturn_SaveSaleReturn = APPConstants.URL_Head + "SaleReturn/SaveSaleReturn";

    // SN退货
    public static final String URL_SaleAndStorage_SaleReturn_SnReturn = APPConstants.URL_Head + "SaleReturn/SaleSnReturn";

    /******************************* 设置包的明细 **********************************/
    // 查询商品包明细
    public static final String URL_QueryProductPackageDetailPrice = APPConstants.URL_Head + "Product/QueryProductPackageDetailPrice";

    /******************************* 设置 **********************************/
    // 系统设置
    public static final String URL_SysConfig = APPConstants.URL_Head + "SystemConfig/SysConfig";

    // 保存系统设置
    public static final String URL_SaveSysConfig = APPConstants.URL_Head + "SystemConfig/SaveSysConfig";

    //旧设置
    public static final String URL_SetSysConfig = APPConstants.URL_Head + "Sys/SaveConfig";

    // 保存业务联系人信息
    public static final String URL_UpdateContactName = APPConstants.URL_Head + "Common/UpdateContactName";

    // 码上订货请求
    public static final String URL_ONLINE_STORE_QUERY_SETTING = APPConstants.URL_Head + "OrderPlusConfig/QueryOrderPlusConfigInfo";

    // 码上订货保存
    public static final String URL_ONLINE_STORE_SAVE_SETTING = APPConstants.URL_Head + "OrderPlusConfig/SaveOrderPlusConfig";

    /******************************* 基础设置 **********************************/
    // 查询单位列表
    public static final String URL_UnitSetting_QueryUnitList = APPConstants.URL_Head + "UnitSetting/QueryUnitList";

    // 商品分类列表
    public static final String URL_ProductClassSetting_QueryProductClassList = APPConstants.URL_Head + "ProductClassSetting/QueryProductClassList";

    // 保存和编辑商品分类
    public static final String URL_ProductClassSetting_SaveProductClass = APPConstants.URL_Head + "ProductClassSetting/SaveProductClass";
    // 删除商品分类
    public static final String URL_ProductClassSetting_RemoveProductClass = APPConstants.URL_Head + "ProductClassSetting/RemoveProductClass";

    /**
     * This is the first of the Account controller paths: list, initial list, plain list, by-id,
     * save and transaction list. Each is a separate action, all prefixed with URL_Head.
     */
    public static final String URL_Account_QueryAccountList = APPConstants.URL_Head + "Account/QueryAccountList";

    /**
     * QueryInitAccountList is its own action, separate from QueryAccountList. Each list has its
     * own endpoint.
     */
    public static final String URL_Account_QueryInitAccountList = APPConstants.URL_Head + "Account/QueryInitAccountList";

    /**
     * Account/AccountList has no Query prefix in its action segment, unlike the two entries above.
     * It is a different action, not an alias.
     */
    public static final String URL_Account_AccountList = APPConstants.URL_Head + "Account/AccountList";

    /**
     * This is the by-id lookup on the Account controller. It uses the same pattern as the
     * QueryXById paths for WareHouse, Transfer and other controllers.
     */
    public static final String URL_Account_QueryAccountById = APPConstants.URL_Head + "Account/QueryAccountById";

    /**
     * This is the save action for accounts. It is the only write path among the Account constants.
     */
    public static final String URL_Account_SaveAccount = APPConstants.URL_Head + "Account/SaveAccount";

    /**
     * This is the transaction-list action for accounts. It is separate from the account lists
     * above.
     */
    public static final String URL_Account_QueryAccountTranList = APPConstants.URL_Head + "Account/QueryAccountTranList";

    /**
     * This is the first of the WareHouse controller paths: list, dropdown, by-id and lock-state
     * update. All are prefixed with URL_Head.
     */
    public static final String URL_WareHouse_QueryWareHouseList = APPConstants.URL_Head + "WareHouse/QueryWareHouseList";

    /**
     * This is the dropdown variant of the warehouse list. It is a separate action from
     * QueryWareHouseList.
     */
    public static final String URL_WareHouse_QueryWareHouseDropDownList = APPConstants.URL_Head + "WareHouse/QueryWareHouseDropDownList";

    /**
     * This is the by-id warehouse lookup, following the same QueryXById pattern as other
     * controllers here.
     */
    public static final String URL_WareHouse_QueryWareHouseById = APPConstants.URL_Head + "WareHouse/QueryWareHouseById";

    /**
     * This is the only WareHouse write path in this group. It changes a lock state rather than
     * saving warehouse details.
     */
    public static final String URL_WareHouse_UpdateWarehouseLockState = APPConstants.URL_Head + "WareHouse/UpdateWarehouseLockState";

    /**
     * This is a Product-controller stock query sitting among the warehouse constants. The constant
     * name ends in ID, while the path segment ends in Id, and only the path text is sent.
     */
    public static final String URL_GetStockByProductID = APPConstants.URL_Head + "Product/GetStockByProductId";

    /**
     * This is the Branch controller's list action. It is paired with the dropdown variant on the
     * next constant.
     */
    public static final String URL_Branch_QueryBranchList = APPConstants.URL_Head + "Branch/QueryBranchList";

    /**
     * The constant name starts the action with lowercase query, but the path segment is
     * QueryBranchDropDownList, capitalised as written.
     */
    public static final String URL_Branch_queryBranchDropDownList = APPConstants.URL_Head + "Branch/QueryBranchDropDownList";

    /**
     * This is the first of the Transfer controller paths: list, by-id, remove, save and detail
     * queries. All are prefixed with URL_Head.
     */
    public static final String URL_Transfer_QueryTransferList = APPConstants.URL_Head + "Transfer/QueryTransferList";

    /**
     * This is the by-id detail action for Transfer, matching the QueryXById pattern used by
     * Account and WareHouse.
     */
    public static final String URL_Transfer_QueryTransferById = APPConstants.URL_Head + "Transfer/QueryTransferById";

    /**
     * This is the remove action for transfers. Together with SaveTransfer below, it makes up the
     * two write paths on this controller.
     */
    public static final String URL_Transfer_RemoveTransfer = APPConstants.URL_Head + "Transfer/RemoveTransfer";

    /**
     * This is the save action for transfers. It is separate from RemoveTransfer above.
     */
    public static final String URL_Transfer_SaveTransfer = APPConstants.URL_Head + "Transfer/SaveTransfer";

    /**
     * This is the product-detail query for a transfer. Its SN-list variant, below, appends SNList
     * to the same action name.
     */
    public static final String URL_Transfer_QueryTransferDetailProductDetail = APPConstants.URL_Head + "Transfer/QueryTransferDetailProductDetail";
    //调拨开启SN码后置接口
    public static final String URL_Transfer_QueryTransferDetailProductDetailSNList = APPConstants.URL_Head + "Transfer/QueryTransferDetailProductDetailSNList";


    /** 配置SN码 反写*/

    public static final String URL_Config_Sn = APPConstants.URL_Head + "Config/SN";

    /** 配置销售订单启用税率 反写*/

    public static final String URL_Config_TaxRate_Sale = APPConstants.URL_Head + "Config/TaxRateSale";
    /** 配置进货订单启用税率 反写*/

    public static final String URL_Config_TaxRate_Buy = APPConstants.URL_Head + "Config/TaxRateBuy";

    /** 配置实时出入库 反写*/
    public static final String URL_RealTime_IO = APPConstants.URL_Head + "Config/RealTimeIO";


    /** 首页配置设置 获取首页全部的初始值*/
    public static final String URL_querySystemAllDefault = APPConstants.URL_Head + "Common/QuerySystemAllDefault";

    /******************************* 首页 **********************************/
    public static final String URL_Main_QueryLastMoneyRecord = APPConstants.URL_Head + "Main/QueryLastMoneyRecord";
    //搜索商品详情页-首页全局搜索接口
    public static final String URL_OverallsearchProductDetail = APPConstants.URL_Head + "Common/SearchProductDetail";

    // 获取商品销售价格
    public static final String URL_GetProductSalePrice = APPConstants.URL_Head + "Product/getProductSalePrice";


    /******************************* 结存 **********************************/
    public static final String URL_QueryBalanceList = APPConstants.URL_Head + "Balance/QueryBalanceList";

    /**
     * This is the first of the Balance wait actions: check, insert and cancel. They share the
     * Balance controller with the list, count and state queries.
     */
    public static final String URL_QueryIsWaitingBalance = APPConstants.URL_Head + "Balance/IsWaitBalance";

    /**
     * This is the insert action for the Balance wait flow. It pairs with the cancel path below.
     */
    public static final String URL_WaitingBalanceInsert = APPConstants.URL_Head + "Balance/WaitBalanceInsert";

    /**
     * The action segment is spelled WaitBalanceCanCel with an inner capital C. It is sent exactly
     * as written, so matching it to the server depends on that spelling.
     */
    public static final String URL_WaitingBalanceCancel = APPConstants.URL_Head + "Balance/WaitBalanceCanCel";

    /**
     * The constant name says BalanceTimes, but the action is QueryNowYearBalanceCount. The path
     * determines the endpoint.
     */
    public static final String URL_QueryBalanceTimes = APPConstants.URL_Head + "Balance/QueryNowYearBalanceCount";

    /**
     * This is the state query on the Balance controller. It is separate from IsWaitBalance above.
     */
    public static final String URL_QueryBalanceState = APPConstants.URL_Head + "Balance/QueryBalanceState";

    // 系统设置接口
    public static final String URL_QueryAllSysConfig = APPConstants.URL_Head + "SystemConfig/QueryAllSysConfig";

    /******************************* 一键登录 **********************************/
    public static final String URL_GetOneKeyLoginPhone = APPConstants.URL_Head + "OneKeyLogin/GetLoginPhone";

    /******************************* 出入库 **********************************/
    public static final String URL_IO_IN_List = APPConstants.URL_Head + "IO/QueryIOINList";

    /**
     * This is the detail counterpart of the IO inbound list, QueryIOINList. Both are on the IO
     * controller with URL_Head.
     */
    public static final String URL_IO_IN_Detail = APPConstants.URL_Head + "IO/QueryIOINDetail";

    /**
     * This is the outbound list on the IO controller. It mirrors the inbound list path.
     */
    public static final String URL_IO_OUT_List = APPConstants.URL_Head + "IO/QueryIOOUTList";

    /**
     * This is the detail counterpart of the outbound list.
     */
    public static final String URL_IO_OUT_Detail = APPConstants.URL_Head + "IO/QueryIOOUTDetail";

    // 批量出库
    public static final String URL_IO_OUT_Batch = APPConstants.URL_Head + "IO/IOOUTBatchOutStorage";
    /**
     * The constant name spells Sate, while the path action is GetBatchOutState. By name it is the
     * state query paired with the batch outbound action just above.
     */
    public static final String URL_IO_OUT_BatchSate = APPConstants.URL_Head + "IO/GetBatchOutState";

    /**
     * This is the IO controller's SN selection action. It carries URL_Head like the other IO
     * paths.
     */
    public static final String URL_IO_SN_Select = APPConstants.URL_Head + "IO/IOSNSelect";

    /**
     * This is a state query on the IO controller. It is separate from GetBatchOutState, which is
     * specific to the batch outbound action.
     */
    public static final String URL_Query_IO_State = APPConstants.URL_Head + "IO/QueryIOState";

    /******************************* 设置上次登录时间接口 **********************************/
    public static final String URL_Common_UpdateLastLookDate = APPConstants.URL_Head + "Common/UpdateLastLookDate";


    /******************************* 设置 **********************************/
    // 保留小数位数
    public static final String URL_SysConfig_PriceDecimalDigits = APPConstants.URL_Head + "ConfigValue/PriceDecimalDigits";

    /**
     * This is the by-id action on the BuyOrder controller. No other BuyOrder path is defined in
     * this class.
     */
    public static final String URL_SaleAndStorage_BuyOrder_QueryBuyOrderById = APPConstants.URL_Head + "BuyOrder/QueryBuyOrderById";

    /**
     * This is the by-id action on the SaleOrder controller. The save, batch and state paths for
     * sale orders follow below.
     */
    public static final String URL_SaleOrder_QuerySaleOrderById = APPConstants.URL_Head + "SaleOrder/QuerySaleOrderById";
    // 保存销售订单
    public static final String URL_SaleOrder_SaveSaleOrder = APPConstants.URL_Head + "SaleOrder/SaveSaleOrder";
    // 用户有权限的仓库

    public static final String URL_SaleOrder_isUserHasWarehousePerm = APPConstants.URL_Head + "Common/IsUserHasWarehousePerm";

    // 查询用户有权限的仓库列表
    public static final String URL_USER_HAS_PERM_WAREHOUSE = APPConstants.URL_Head + "WareHouse/QueryHasPermWareHouseListByUserId";
    // 批量操作订单状态
    public static final String URL_SaleOrder_BatchOperate = APPConstants.URL_Head + "SaleOrder/BatchOperate";
    //  根据任务id查询执行的结果
    public static final String URL_SaleOrder_GetBatchState = APPConstants.URL_Head + "SaleOrder/GetBatchState";

    // 销售是否已经打印过
    public static final String URL_Sale_isPrint = APPConstants.URL_Head + "Sale/SetSaleBillPrinted";

    /******************************* 任务管理 **********************************/
    //根据Id查询到任务详情
    public static final String URL_ContactPoint_queryPointDetail = APPConstants.URL_Head + "ContactPoint/queryPointDetail";
    //根据Id分页查询任务详情
    public static final String URL_ContactPoint_queryPointDetailPage = APPConstants.URL_Head + "ContactPoint/queryPointDetailPage";
    //查询当月的打卡数据
    public static final String URL_PointCurrentMonthSignDaysList = APPConstants.URL_Head + "ContactPoint/PointCurrentMonthSignDaysList";
    //每日打卡
    public static final String URL_PointSign = APPConstants.URL_Head + "ContactPoint/PointSign";
    //任务结束执行语句
    public static final String URL_OverTask = APPConstants.URL_Head + "ContactPoint/OverTask";

    /******************************* 收支 **********************************/
    public static final String URL_QueryIncomeAndPay = APPConstants.URL_Head + "IncomeAndPay/QueryIncomeAndPay";

    /******************************* 分仓管理 **********************************/
    public static final String URL_queryProductListStock = APPConstants.URL_Head + "Product/QueryProductListStockByIsMultiWarehouseId";

    /**
     * This is a Product-controller stock-sum action. It differs from
     * QueryProductListStockByIsMultiWarehouseId on the line above it, and the two are not aliases.
     */
    public static final String URL_QUERY_PRODUCT_ALL_STOCK = APPConstants.URL_Head + "Product/ACommodityWarehouseStockSum";

    /******************************* 消息提醒 **********************************/
    public static final String URL_MessageReminding = APPConstants.URL_Head + "Warning/GetWarningInfo";
    //滞销动销列表
    public static final String URL_QueryLowSaleList = APPConstants.URL_Head + "Warning/QueryLowSaleList";
    //库存预警列表
    public static final String URL_QueryStockWarningList = APPConstants.URL_Head + "Warning/QueryStockWarningList";
    /**
     * This path is on the SaleOrder controller but is placed in the message-reminder group.
     * Searching the SaleOrder block alone will miss it.
     */
    public static final String URL_CheckShowOnlineOrder = APPConstants.URL_Head + "SaleOrder/CheckShowOnlineOrder";
    //条码打印设置
    public static final String URL_SettingLabelPrintConfig = APPConstants.URL_Head + "Print/SavePrintSetting";

    /******************************* 设置 修改行业 **********************************/
    public static final String URL_UPDATE_TRADE = APPConstants.URL_Head + "Common/UpdateContactIndustry";

    /******************************* 商品描述 **********************************/
    public static final String URL_QUERY_COMMODITY_DESCRIPTION = APPConstants.URL_Head + "Product/QueryProductDesc";

    /******************************* 商品关联 **********************************/
    public static final String URL_QUERY_COMMODITY_RELATE = APPConstants.URL_Head + "Product/QueryRelateProductList";

    /******************************* 更新商品的标签 **********************************/
    public static final String URL_BatchUpdateProductLabel = APPConstants.URL_Head + "Product/BatchUpdateProductLabel";
    /**
     * The constant name says Remove, while the action is BatchDeleteProductLabel. It pairs with
     * BatchUpdateProductLabel just above.
     */
    public static final String URL_BatchRemoveProductLabel = APPConstants.URL_Head + "Product/BatchDeleteProductLabel";
    /**
     * This is a Product relation write path. It is separate from Product/QueryRelateProductList,
     * which reads the related products.
     */
    public static final String URL_AddProductRelation = APPConstants.URL_Head + "Product/AddProductRelation";
    /**
     * This is the clear action for product relations. It is paired by name with AddProductRelation
     * above.
     */
    public static final String URL_ClearProductRelation = APPConstants.URL_Head + "Product/ClearProductRelation";

    /******************************* 校验验证码 **********************************/
    public static final String URL_checkVerificationCode = APPConstants.URL_Head + "Common/CheckVerificationCode";


    //红包列表
    public static final String URL_RedPacketList = APPConstants.URL_Head + "RedPacket/QueryRedPacketList";


    //查询码上订货是否已设置
    public static final String URL_QUERY_ORDERPLUSCONFIIGSSRT = APPConstants.URL_Head + "OrderPlusConfig/QueryOrderPlusConfigIsSet";

    //设置优惠比例
    public static final String URL_ClientRankPrice_UpdateAllRatePeice = APPConstants.URL_Head + "ClientRankPrice/UpdateAllRatePeice";


    //客户RFM
    public static final String URL_RFM_UpdateClientRMF = APPConstants.URL_Head + "RFM/UpdateClientRMF";
    /**
     * The Process suffix names a separate action from RFM/UpdateClientRMF. The path spells RMF as
     * written. A similar pairing exists for ClientRankPrice, with UpdateAllRatePeice and
     * UpdateRatePeiceProcess.
     */
    public static final String URL_RFM_UpdateClientRMFProcess = APPConstants.URL_Head + "RFM/UpdateClientRMFProcess";

    // app日志
    public static final String URL_OperateLog_InsertLog = APPConstants.URL_Head + "Common/InsertLog";

    //获取商品生产日期
    public static final String URL_Product_GetQPBProductionDate = APPConstants.URL_Head + "Product/GetQPBProductionDate";

    // 记录DeepLink
    public static final String URL_Common_InsertDeepLinkRecord = APPConstants.URL_Head + "Common/InsertDeepLinkRecord";

    /******************************* 开店 **********************************/
    //开店之前的判断
    public static final String URL_BeforeOpenShop = APPConstants.URL_Head + "Customer/CheckShoppingMallAccount";

    /********************************* 广告位 **************************/
    //带有配置参数的广告位
    public static final String URL_GetBillMenuAd = APPConstants.URL_Head + "Activity/GetBillMenuAd";

    //广告位更新浏览量和点击量
    public static final String URL_UpdateViewAndClick = APPConstants.URL_Head + "Activity/UpdateViewAndClick";

    /**
     * This is a page-log insert on the Common controller. It is distinct from Common/InsertLog,
     * which is named by URL_OperateLog_InsertLog.
     */
    public static final String URL_Common_InsertPageLog = APPConstants.URL_Head + "Common/InsertPageLog";

    // 邀请好友发送微信消息，接受方接受成功的短信

    public static final String URL_Recommend_SendShareSuccessMsg = APPConstants.URL_Head + "Recommend/SendShareSuccessMsg";


    /** ----------------------------------------数据总部接口---------------------------------- */

    /**资金情况*/
    public static final String URL_Databorad_Capital= APPConstants.URL_Head + "Databorad/Capital";

    /**业绩风向近期走势*/
    public static final String URL_Databorad_Cashtrend= APPConstants.URL_Head + "Databorad/Cashtrend";

    /**进货风向近期走势*/
    public static final String URL_Databorad_Buytrend= APPConstants.URL_Head + "Databorad/Buytrend";

    /**当前库存分布*/
    public static final String URL_Databorad_InventDistribution= APPConstants.URL_Head + "Databorad/InventDistribution";

    /**当前库存分析*/
    public static final String URL_Databorad_InventAnalysis= APPConstants.URL_Head + "Databorad/InventAnalysis";

    /**当前客户回款情况*/
    public static final String URL_Databorad_ClientReceiveTotal= APPConstants.URL_Head + "Databorad/ClientReceiveTotal";

    /**当前客户分析*/
    public static final String URL_Databorad_ClientRFMTotal= APPConstants.URL_Head + "Databorad/ClientRFMTotal";

    /**商品分析*/
    public static final String URL_Databorad_ProductAnalysis= APPConstants.URL_Head + "Databorad/ProductAnalysis";

    /**业绩报表分析*/
    public static final String URL_Databorad_PerformanceReportAnalysis= APPConstants.URL_Head + "Databorad/PerformanceReportAnalysis";

    /**业绩风向//经营排行*/
    public static final String URL_Dataindex_PerformaceTopUser= APPConstants.URL_Head + "Dataindex/PerformaceTopUser";

    /**获取销售与金额*/
    public static final String URL_Dataindex_SaleDayData= APPConstants.URL_Head + "Dataindex/SaleDayData";

    /**获取进货与金额*/
    public static final String URL_Dataindex_BuyDayData= APPConstants.URL_Head + "Dataindex/BuyDayData";

    /**营销短信余量*/
    public static final String URL_Dataindex_MarketingSMSRemainder= APPConstants.URL_Head + "Dataindex/MarketingSMSRemainder";

    /**库存金额*/
    public static final String URL_Dataindex_StockAmtData= APPConstants.URL_Head + "Dataindex/StockAmtData";

    /**临期商品数量*/
    public static final String URL_Dataindex_QpbNearCountData= APPConstants.URL_Head + "Dataindex/QpbNearCountData";

    /**应收应付数量*/
    public static final String URL_Dataindex_ReceiveAndRepayCountData= APPConstants.URL_Head + "Dataindex/ReceiveAndRepayCountData";

    /**进货单数*/
    public static final String URL_Dataindex_BuyCountData= APPConstants.URL_Head + "Dataindex/BuyCountData";

    /**销售单数*/
    public static final String URL_Dataindex_SaleCountData= APPConstants.URL_Head + "Dataindex/SaleCountData";

    /**销售数据*/
    public static final String URL_Dataindex_SaleData= APPConstants.URL_Head + "Dataindex/SaleData";

    /**获取首页活动
     * */
    public static final String URL_Dataindex_QueryActivityHomeList= APPConstants.URL_Head + "Dataindex/QueryActivityHomeList";

    /**
     * This action sits on the Databorad controller, spelled as written, alongside the other
     * dashboard paths in this block.
     */
    public static final String URL_Databorad_DataboradSettingRedis = APPConstants.URL_Head + "Databorad/DataboradSettingRedis";
    //获取今日反馈
    public static final String URL_ShareBill_GetTodayFeedback = APPConstants.URL_Head + "ShareBill/GetTodayFeedback";
    //生成商品的小程序码
    public static final String URL_Product_SelectProductMiniProgramImg = APPConstants.URL_Head + "Product/SelectProductMiniProgramImg";
    //判断链接是否点击
    public static final String URL_MiniProgramShare_AddFeedBack = APPConstants.URL_Head + "miniProgramShare/AddFeedBack";
    //查询迁移状态
    public static final String URL_ZhsmMove_QueryState = APPConstants.URL_Head + "ZhsmMove/QueryState";
    //查询迁移用户是否注册
    public static final String URL_ZhsmMove_CheckUserLoginNameIsRegister = APPConstants.URL_Head + "ZhsmMove/CheckUserLoginNameIsRegister";
    //同步数据到QSM
    public static final String URL_SynDataToQSM_SYN = APPConstants.URL_Head + "SynDataToQSM/Syn";
    /*--------------------------------------------数据总部接口完毕-----------------------------------*/

    public static String getTransPath(String oldUrl) {
        // The method returns its argument as is, without adding URL_Head or any other text. For
        // example, passing Sale/GenBill yields Sale/GenBill, and passing null yields null.
        return oldUrl;
    }

}
