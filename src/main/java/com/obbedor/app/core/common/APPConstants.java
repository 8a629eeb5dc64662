/*
 * Holds app-wide values as static fields: key names for SharedPreferences files and entries, list
 * page sizes, print and label-print setting keys, names of reminder counts, and the parts of the
 * server address. Most are final string constants. The server and storage fields are plain mutable
 * statics that start empty and are filled by init or initToBeijingService, so code that reads
 * WEB_ROOT, bucket or endpoint must run after one of them. Three keys embed the app version name,
 * which is computed once when the class is first initialized.
 */
package com.obbedor.app.core.common;

import android.content.Context;

import com.obbedor.wise.seller.JoyinWiseApplication;

public class APPConstants {

	/**
	 * The key is built in the static initializer from whatever context
	 * JoyinWiseApplication.getContext() returns at the first access to this class. The appended
	 * version name means each app version reads and writes its own entry, so a flag stored by an
	 * older version is not found under this key.
	 */
	public static String New_Function_Key = "IsShowFunctionTip_" + AndroidUtil.getAppVersionName(JoyinWiseApplication.getContext());
	public static String Help_Tip_Key = "Help_Tip_Key";
	/**
	 * Three page sizes in increasing order: 10, 15 and 20.
	 */
	public static int PageMinSize = 10;
	public static int PageMiddleSize = 15;
	public static int PageBigSize = 20;
	public static String SharedPreferences_URL = "JOYIN_WISE_SELLER_SETTING_INFOS";

	public static String Already_Read_Tip = "_already_read_tip";
	public static String SP_USERLOGIN_URL = "JOYIN_WISE_SELLER_USERLOGINS";

	public static String CLOSED_USER_GUIDE = "CLOSED_USER_GUIDE_";
	
	/**
	 * These stay empty until init or initToBeijingService runs. Neither method sets
	 * HTTP_SERVER_PORT, so it stays empty.
	 */
	public static String SERVER_PROTOCOL = "";
	public static String HTTP_SERVER_IP = "";
	public static String HTTP_SERVER_PORT = "";
	public static String APP_PACKAGE ="com.obbedor.wise.seller";
	public static int Max_QuickMenuNum=8;
	/**
	 * This is evaluated once at class initialization from the still-empty parts, so before init it
	 * is ":/" ("" + "" + ":" + "" + "/"). init rebuilds it without the port segment, so protocol P
	 * and IP H give P + H + "/".
	 */
	public static String WEB_ROOT=SERVER_PROTOCOL
			+ HTTP_SERVER_IP + ":" + HTTP_SERVER_PORT + "/";
	public static String ip = "";
	public static String ipAddress = "";
	public static String gpsAddress ="";
	public static final String MONEY_TYPE = "元";

	public static final int DEFAULT = 1;

	public static final String PRINT_TYPE = "printType";
	public static final String PRINT_SIZE = "printSize";
	public static final String WIDTH_TYPE = "WidthType";
	public static final String IsPrintName = "isPrintName"; // 商品名称
	public static final String IsPrintForm = "isPrintForm"; // 商品规格
	public static final String IsPrintAttr = "isPrintAttr"; // 商品属性
	public static final String IsPrintSalePrice = "isPrintSalePrice"; // 销售价
	public static final String PRINT_MODEL_LIST = "printModelArrayList";
	public static final String PRINT_BARCODE = "barcodeStr";
	public static final String LABEL_COUNT_SETTING = "LABEL_COUNT_SETTING";

	/**
	 * In this block the string values, not the Java field names, are the names that entries are
	 * looked up by. Changing a value changes which entry gets read or written.
	 */
	public static final String PendingOutWarehouseWarning = "OutCount"; // 待出库提醒

	public static final String NewlyPendingOutWarehouseWarning = "NewOutCount"; // "待出库新消息提醒";
	public static final String PendingInWarehouseWarning = "InCount"; // 待入库提醒
	public static final String NewlyPendingInWarehouseWarning = "NewInCount"; // 待入库新消息提醒
	public static final String SaleOrderLine = "OnlineOrderCount"; // 电商订单
	public static final String ProductNavigateStockNumber = "NegInventoryNumber"; // "负库存商品";
	public static final String StockHighWarning = "HighInventoryNumber"; // "库存超量提醒";
	public static final String StockLowWarning = "LowerInventoryNumber"; // "库存不足提醒";
	public static final String BatchExpireNumber = "BatchExpireNumber"; // "批次已过期";
	public static final String BatchUpcomingExpireNumber = "BatchUpcomingExpireNumber"; // "批次临期提醒";
	public static final String LowSale = "LowSalesNumber"; // "低售预警";
	public static final String SupplierShouldPayWarning = "SupplierPayNumber"; // "供应商应付款提醒";
	public static final String CustomerShouldReceiveWarning = "ClientReceiveNumber"; // "客户应收款提醒";
	public static final String MessageCount = "SmsCountState"; // "短信条数";
	public static final String MessageFaildCount = "SmsFailCount"; // "短信失败条数";
	public static final String NeedDeliverGoods = "SaleDeliverCount";

	public static final String LabelPrintName = "LabelPrintName"; // 标签打印机名称
	public static final String LabelPrintIpAddress = "LabelPrintIpAddress"; // 标签打印机IP地址
	public static final String LABEL_COUNT_SETTING_TYPE = "LABEL_COUNT_SETTING_TYPE"; //标签打印设置的方式

    /**
     * This holds the same string as NewlyPendingInWarehouseWarning, and the next line matches
     * NewlyPendingOutWarehouseWarning. Either constant of a pair therefore addresses the same
     * entry.
     */
    public static final String LastNewlyPendingInWarehouseWarning = "NewInCount"; // 新增待入库提醒
    public static final String LastNewlyPendingOutWarehouseWarning = "NewOutCount"; // 新增待出库提醒
    public static final String LabelPrintPreviewActivityTag = "LabelPrintPreviewActivityTag";

    public static final String LastYear = "LastYear";
    public static final String LastMonth = "LastMonth";

	public static final String IS_JUST_LOAD_PICTURE_IN_WIFI = "IsJustWifiLoadPicture";

	public static final String IS_HIDE_LIST_PRODUCT_PICTURE = "IsHideListProductPicture";

	public static String bucket = "";

	public static String endpoint = "";

	/**
	 * Stores the bucket, the endpoint, the protocol and the IP, then recomputes WEB_ROOT from the
	 * new protocol and IP. WEB_ROOT is not rebuilt if SERVER_PROTOCOL or HTTP_SERVER_IP are later
	 * assigned directly, so call this method rather than setting those fields one by one.
	 */
	public static void init(Context applicationContext,String buc,String end,String serverProtocol,String hTTP_Server_IP){
		bucket = buc;
		endpoint = end;
		SERVER_PROTOCOL = serverProtocol;
		HTTP_SERVER_IP = hTTP_Server_IP;
		WEB_ROOT=SERVER_PROTOCOL + HTTP_SERVER_IP + "/";
	}
	/**
	 * Makes the same assignments as init, in the same order, and gives the same WEB_ROOT result.
	 */
	public static void initToBeijingService(Context applicationContext,String buc,String end,String serverProtocol,String hTTP_Server_IP){
		bucket = buc;
		endpoint = end;
		SERVER_PROTOCOL = serverProtocol;
		HTTP_SERVER_IP = hTTP_Server_IP;
		WEB_ROOT=SERVER_PROTOCOL + HTTP_SERVER_IP + "/";
	}

	public static int maxProductCount = 300;

	public static final String PARAM_Is_Need_Show_Activity_SlideMenu = "IsShowActivitySlideMenu";
	public static final String PARAM_Activity_SlideMenu_Data = "ActivitySlideMenuData";

	//标签打印小票打印数据库字段的存储
	public static final String LABEL_PRINT_FIELD = "labelPrintField";

	public static final String Service_Label_Print = "LabelPrintService";

	public static final String BUNDLE_LABEL_PRINT = "BUNDLE_LABEL_PRINT";

	public static final String BUNDLE_LABEL_SETTING = "BUNDLE_LABEL_SETTING";

	public static final String LABEL_PRINT_BUSI_TYPE = "15";

	public static final int PRINT_TYPE_LABEL = 1;

	public static final int BAR_CODE_FIRST = 1;

	public static final String HAS_SETTING_LABEL_PRINT = "HAS_SETTING_LABEL_PRINT"; //记录本地是否有标签打印的设置信息
	public static final String LABEL_PRINT_FIRST = "LABEL_PRINT_FIRST"; //记录标签打印是否为第一次进入设置
	public static final int CODE_FIRST = 2;

    public static String IsReadReceivePayBottom = "IsReadReceivePayBottom";//底部菜单栏是否已读
	public static String IsReadReceivePayMenu = "IsReadReceivePayMenu"; //更多菜单是否已读
	public static String IsFirstShowReceiveRedIcon = "IsFirstShowReceiveRedIcon"; //首页图标是否首次显示红点
	public static String SaleHasReceive = "SaleHasReceive";
	public static final String XCX_ID = "XCX_ID_PLACEHOLDER";

	public static String URL_Head = "online/";

	/**
	 * Like New_Function_Key, both VUE keys carry the app version name. A flag or version number
	 * recorded by one app version is not seen under another version's key.
	 */
	public static final String HAS_LOCAL_VUE_FILE = "HAS_LOCAL_VUE_FILE"+ AndroidUtil.getAppVersionName(JoyinWiseApplication.getContext()); //记录本地是否有本地化的VUE文件
	public static final String CUR_VUE_VERSION = "CUR_VUE_VERSION"+ AndroidUtil.getAppVersionName(JoyinWiseApplication.getContext()); //记录当前VUE文件的版本号
}
