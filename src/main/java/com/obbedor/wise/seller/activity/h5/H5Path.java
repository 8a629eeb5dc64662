/*
 * Holds the route strings of the local H5 pages and maps menu ids to the list route and the add
 * route of each menu. Two maps are filled once by the static initializer: VUE_MENU_MAP_URL_LIST
 * for list pages and VUE_MENU_MAP_URL_ADD for add pages. isShowH5 looks a menu id up in one of
 * them and returns whether the menu opens an H5 page and with which route. For two menu ids it
 * picks the route from the current login flags instead of the map value.
 */
package com.obbedor.wise.seller.activity.h5;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.MenuId;

import java.util.HashMap;
import java.util.Map;

public class H5Path {

    /**
     * Routes are plain path strings with a leading slash, grouped by their first segment (basic,
     * bill, report, other). Only the constants put into the two maps below can come back from
     * isShowH5 through a map lookup, and detail and print routes are not among them.
     */
    public final static String PRODUCT_DETAIL = "/basic/product/detail";
    public final static String PRODUCT_ADD = "/basic/product/add";
    public final static String PRODUCT_LIST = "/basic/product/list";
    public final static String PRODUCT_PRINTTAG = "/basic/product/printtag";
    public final static String PRODUCT_SHAREPRODUCTLIST = "/basic/product/shareproductlist";
    public final static String PRODUCT_SHAREPRODUCTDETAIL = "/basic/product/shareproductdetail";

    public final static String CLIENT_LIST = "/basic/client/list";
    public final static String CLIENT_ADD = "/basic/client/add";
    public final static String CLIENT_DETAIL = "/basic/client/detail";
    /**
     * Grouped with the client routes but lives under the /report prefix.
     */
    public final static String CLIENT_RFM = "/report/rfm/index";
    // 在线客户列表
    public final static String CLINET_RELATE = "/basic/client/relatesaleslist";
    // 在线客户审核列表
    public final static String CLINET_AUDITLIST = "/basic/client/auditlist";

    public final static String SUPPLIER_LIST = "/basic/supplier/list";
    public final static String SUPPLIER_ADD = "/basic/supplier/add";
    public final static String SUPPLIER_DETAIL = "/basic/supplier/detail";

    public final static String GUIDE_ADD = "/basic/salesman/add";
    public final static String GUIDE_LIST = "/basic/salesman/list";

    /**
     * The inbound and outbound routes come in matching pairs under /bill/instorage and
     * /bill/outstorage.
     */
    public final static String IO_NOT_IN_DETAIL = "/bill/instorage/waitindetail";
    public final static String IO_NOT_OUT_DETAIL = "/bill/outstorage/waitoutdetail";
    public final static String IO_IN_BATCH = "/bill/instorage/batchinage";
    public final static String IO_OUT_BATCH = "/bill/outstorage/batchoutage";
    public final static String IO_OUT_DETAIL = "/bill/outstorage/alreadyoutdetail";
    public final static String IO_IN_DETAIL = "/bill/instorage/alreadyindetail";
    public final static String IO_IN_LIST = "/bill/instorage/list";
    public final static String IO_OUT_LIST = "/bill/outstorage/list";

    public final static String ACCOUNT_LIST = "/basic/account/list";
    public final static String ACCOUNT_ADD = "/basic/account/add";
    public final static String ACCOUNT_DETAIL = "/basic/account/detail";

    public final static String WAREHOUSE_LIST = "/basic/warehouse/list";
    public final static String WAREHOUSE_ADD = "/basic/warehouse/add";

    public final static String BUY_ADD = "/bill/buy/add";
    public final static String BUY_LIST = "/bill/buy/list";
    public final static String BUY_DETAIL = "/bill/buy/detail";

    public final static String BUY_ORDER_LIST = "/bill/buyorder/list";
    public final static String BUY_ORDER_DETAIL = "/bill/buyorder/detail";
    public final static String BUY_ORDER_ADD = "/bill/buyorder/add";

    public final static String BUY_RETURN_LIST = "/bill/buyreturn/list";
    public final static String BUY_RETURN_DETAIL = "/bill/buyreturn/detail";
    public final static String BUY_RETURN_ADD = "/bill/buyreturn/add";

    public final static String SALE_LIST = "/bill/sale/list";
    public final static String SALE_ADD = "/bill/sale/add";
    public final static String SALE_DETAIL = "/bill/sale/detail";

    public final static String SALE_ORDER_LIST = "/bill/saleorder/list";
    public final static String SALE_ORDER_ADD = "/bill/saleorder/add";
    public final static String SALE_ORDER_DETAIL = "/bill/saleorder/detail";

    public final static String SALE_RETURN_LIST = "/bill/salereturn/list";
    public final static String SALE_RETURN_DETAIL = "/bill/salereturn/detail";
    public final static String SALE_RETURN_ADD = "/bill/salereturn/add";

    // 在线商城订单列表
    public final static String ONLINE_ORDER_LIST = "/bill/onlinestoreorder/list";
    // 在线商城订单详情
    public final static String ONLINE_ORDER_DETAIL = "/bill/onlinestoreorder/detail";
    // 拓展解锁功能
    public final static String INTRODUCE_INDEX = "/other/introducepage/index";
    /**
     * Shares the /other/introducepage prefix with INTRODUCE_INDEX above.
     */
    public final static String INTRODUCE_DETAIL = "/other/introducepage/detail";
    // 业务文章
    public final static String BUSINESS_ARTICLE_LIST = "/basic/articleinfo/list";
    // 余额流水记录
    public final static String FUNDS_FLOW_LIST = "/basic/fundsflow/list";
    // 在线商城设置
    public final static String SETTING_ONLINE = "/other/setting/settingonline";
    // 客户等级设置
    public final static String SETTING_CLIENTRANKPRICE = "/other/setting/settingclientrankprice";
    // 提成设置
    public final static String ROYALTY_INDEX = "/basic/royalty/index";
    /**
     * Same literal as the hard-coded royalty set path in isShowH5.
     */
    public final static String ROYALTY_SET = "/basic/royalty/set";

    public final static String INVTAK_LIST = "/bill/invtak/list";
    public final static String INVTAK_DETAIL = "/bill/invtak/detail";
    public final static String INVTAK_ADD = "/bill/invtak/add";

    /**
     * Has no add route and is listed only in the list map.
     */
    public final static String SALE_INVOICE_List = "/bill/saleinvoice/list";

    public final static String CLIENT_RECEIVE_LIST = "/basic/clientreceive/list";
    public final static String CLIENT_RECEIVE_ADD = "/basic/clientreceive/add";
    public final static String CLIENT_RECEIVE_DETAIL = "/basic/clientreceive/detail";

    public final static String SUPPLIER_PAY_LIST = "/basic/supplierrepay/list";
    public final static String SUPPLIER_PAY_ADD = "/basic/supplierrepay/add";
    public final static String SUPPLIER_PAY_DETAIL = "/basic/supplierrepay/detail";

    public final static String ACCOUNT_TRANSFER_LIST = "/basic/transfer/list";
    public final static String ACCOUNT_TRANSFER_ADD = "/basic/transfer/add";
    public final static String ACCOUNT_TRANSFER_DETAIL = "/basic/transfer/detail";

    public final static String INCOME_PAY_LIST = "/basic/incomeandpay/list";
    public final static String INCOME_PAY_ADD = "/basic/incomeandpay/add";
    public final static String INCOME_PAY_DETAIL = "/basic/incomeandpay/detail";

    /**
     * The route's middle segment is sysreset, not balance.
     */
    public final static String BALANCE_INDEX = "/basic/sysreset/balance";

    public final static String QPB_LIST = "/basic/qpb/list";

    public final static String ROLE_LIST = "/basic/role/list";
    public final static String ROLE_ADD = "/basic/role/add";

    public final static String USER_LIST = "/basic/user/list";
    public final static String USER_ADD = "/basic/user/add";
    public final static String USER_INDEX = "/basic/user/index";

    public final static String BRANCH_LIST = "/basic/branch/list";
    public final static String BRANCH_ADD = "/basic/branch/add";

    public final static String SHOPINFOSET = "/bill/sale/shopinfo";

    public final static String STOCK_LIST = "/bill/querystock/list";
    public final static String QUERYSTOCK_DETAIL = "/bill/querystock/detail";
    public final static String QUERYSTOCK_STOCKFLOW = "/bill/querystock/stockflow";

    public final static String REPORT_STOCK_TURNOVER_ANALYSIS = "/report/stock/stockturnoveranalysis";
    public final static String REPORT_STOCK_KEEP_ANALYSIS = "/report/stock/stockkeepanalysis";
    public final static String REPORT_CLIENT_SALE_CHANGE_ANALYSIS = "/report/sale/clientsalechangeanalysis";
    public final static String REPORT_PRODUCT_BUY_CHANGE_ANALYSIS = "/report/buy/productbuychangeanalysis";
    public final static String REPORT_PRODUCT_SALE_CHANGE_ANALYSIS = "/report/sale/productsalechangeanalysis";
    public final static String REPORT_SALE_DETAIL = "/report/sale/saledetail";
    public final static String REPORT_STOCK_CHANGE = "/report/stock/stockchange";
    public final static String REPORT_PURCHASE_SALE_CONTRAST = "/report/sale/buysalecontrast";
    public final static String REPORT_UNSALABLE_PRODUCT_ANALYSIS = "/report/sale/productunsalableanalysis";
    public final static String REPORT_BESTSELLER_PRODUCT_ANALYSIS = "/report/sale/productbestselleranalysis";

    public final static String COSTSHARING_LIST = "/bill/costsharing/list";
    public final static String COSTSHARING_ADD = "/bill/costsharing/add";
    /**
     * COSTSHARING_LIST and COSTSHARING_INDEX hold the same strings that isShowH5 writes out as
     * literals for the cost sharing menu.
     */
    public final static String COSTSHARING_INDEX = "/bill/costsharing/index";

    public final static String QPB_TRACKLIST = "/basic/qpb/tracklist";

    public final static String NAVIGATE_LIST = "/bill/querystock/neg";
    public final static String GIFT_INDEX = "/bill/gift/index";
    public final static String REPORT_PRODUCTGIFTBUY = "/report/buy/productgiftbuy";
    public final static String REPORT_PRODUCTGIFTSALE = "/report/sale/productgiftsale";
    public final static String USER_GUIDE = "/other/guide/index";

    // 进销存订单模块 - 消息管理
    public final static String MESSAGE_INDEX = "/basic/orderplus/promotion/message/index";
    public final static String MESSAGE_LIST = "/basic/orderplus/promotion/message/list";

    /**
     * PAY_DETAIL and RECEIVE_DETAIL end in the same segment but sit under the supplierrepay and
     * clientreceive modules.
     */
    public final static String PAY_DETAIL = "/basic/supplierrepay/billdetailpaylist";

    public final static String RECEIVE_DETAIL = "/basic/clientreceive/billdetailpaylist";

    /**
     * Public and mutable. final only fixes the reference, so any class can still put or remove
     * entries and change what isShowH5 returns. A key's presence alone decides result[0] in
     * isShowH5.
     */
    public final static Map<String, String> VUE_MENU_MAP_URL_LIST = new HashMap<>();

    /**
     * Holds fewer keys than the list map. A menu id found only in the list map gives false when
     * isShowH5 is called with isAdd true.
     */
    public final static Map<String, String> VUE_MENU_MAP_URL_ADD = new HashMap<>();

    static {
        // Two keys, "100100" and "1001001", lead to the same list route, but only "100100" has an
        // add route. isShowH5("1001001", true) therefore returns false.
        VUE_MENU_MAP_URL_LIST.put("100100", H5Path.SALE_ORDER_LIST);
        VUE_MENU_MAP_URL_LIST.put("100400", H5Path.ONLINE_ORDER_LIST);
        VUE_MENU_MAP_URL_LIST.put("1001001", H5Path.SALE_ORDER_LIST);
        VUE_MENU_MAP_URL_ADD.put("100100", H5Path.SALE_ORDER_ADD);

        VUE_MENU_MAP_URL_LIST.put("100101", H5Path.SALE_LIST);
        VUE_MENU_MAP_URL_ADD.put("100101", H5Path.SALE_ADD);

        VUE_MENU_MAP_URL_LIST.put("100102", H5Path.SALE_RETURN_LIST);
        VUE_MENU_MAP_URL_ADD.put("100102", H5Path.SALE_RETURN_ADD);

        VUE_MENU_MAP_URL_LIST.put("140301", H5Path.BRANCH_LIST);
        VUE_MENU_MAP_URL_ADD.put("140301", H5Path.BRANCH_ADD);

        VUE_MENU_MAP_URL_LIST.put("140201", H5Path.ACCOUNT_LIST);
        VUE_MENU_MAP_URL_ADD.put("140201", H5Path.ACCOUNT_ADD);

        VUE_MENU_MAP_URL_LIST.put("140302", H5Path.WAREHOUSE_LIST);
        VUE_MENU_MAP_URL_ADD.put("140302", H5Path.WAREHOUSE_ADD);

        // List-only entry, so asking for its add page gives result[0] false and result[1] null.
        VUE_MENU_MAP_URL_LIST.put("110203", H5Path.FUNDS_FLOW_LIST);

        VUE_MENU_MAP_URL_LIST.put("110201", H5Path.CLIENT_RECEIVE_LIST);
        VUE_MENU_MAP_URL_ADD.put("110201", H5Path.CLIENT_RECEIVE_ADD);

        VUE_MENU_MAP_URL_LIST.put("110202", H5Path.SUPPLIER_PAY_LIST);
        VUE_MENU_MAP_URL_ADD.put("110202", H5Path.SUPPLIER_PAY_ADD);

        VUE_MENU_MAP_URL_LIST.put("140101", H5Path.PRODUCT_LIST);
        VUE_MENU_MAP_URL_ADD.put("140101", H5Path.PRODUCT_ADD);

        VUE_MENU_MAP_URL_LIST.put("110101", H5Path.INCOME_PAY_LIST);
        VUE_MENU_MAP_URL_ADD.put("110101", H5Path.INCOME_PAY_ADD);

        VUE_MENU_MAP_URL_LIST.put("100307", H5Path.IO_OUT_LIST);

        VUE_MENU_MAP_URL_LIST.put("100308", H5Path.IO_IN_LIST);

        VUE_MENU_MAP_URL_LIST.put("120101", H5Path.CLIENT_LIST);
        VUE_MENU_MAP_URL_ADD.put("120101", H5Path.CLIENT_ADD);

        VUE_MENU_MAP_URL_LIST.put("120102", H5Path.SUPPLIER_LIST);
        VUE_MENU_MAP_URL_ADD.put("120102", H5Path.SUPPLIER_ADD);

        VUE_MENU_MAP_URL_LIST.put("100305", H5Path.STOCK_LIST);

        VUE_MENU_MAP_URL_LIST.put("110204", H5Path.ACCOUNT_TRANSFER_LIST);
        VUE_MENU_MAP_URL_ADD.put("110204", H5Path.ACCOUNT_TRANSFER_ADD);

        VUE_MENU_MAP_URL_LIST.put("100201", H5Path.BUY_LIST);
        VUE_MENU_MAP_URL_ADD.put("100201", H5Path.BUY_ADD);

        VUE_MENU_MAP_URL_LIST.put("100202", H5Path.BUY_RETURN_LIST);
        VUE_MENU_MAP_URL_ADD.put("100202", H5Path.BUY_RETURN_ADD);

        VUE_MENU_MAP_URL_LIST.put("100200", H5Path.BUY_ORDER_LIST);
        VUE_MENU_MAP_URL_ADD.put("100200", H5Path.BUY_ORDER_ADD);

        VUE_MENU_MAP_URL_LIST.put("130401", H5Path.CLIENT_RFM);

        // The MenuId constants' values are not literals here. If one equals a literal key used
        // elsewhere in this block, HashMap keeps whichever put runs last.
        VUE_MENU_MAP_URL_LIST.put(MenuId.QPBMenuId, H5Path.QPB_LIST);
        // QPB追踪列表
        VUE_MENU_MAP_URL_LIST.put(MenuId.qpbtrackMenuId, H5Path.QPB_TRACKLIST);

        VUE_MENU_MAP_URL_LIST.put("100301", H5Path.INVTAK_LIST);
        VUE_MENU_MAP_URL_ADD.put("100301", H5Path.INVTAK_ADD);

        VUE_MENU_MAP_URL_LIST.put("110301", H5Path.SALE_INVOICE_List);

        VUE_MENU_MAP_URL_LIST.put("110103", H5Path.COSTSHARING_LIST);
        VUE_MENU_MAP_URL_ADD.put("110103",H5Path.COSTSHARING_ADD);

        VUE_MENU_MAP_URL_LIST.put("130506", H5Path.REPORT_SALE_DETAIL);

        VUE_MENU_MAP_URL_LIST.put("130503", H5Path.REPORT_PURCHASE_SALE_CONTRAST);

        VUE_MENU_MAP_URL_LIST.put("130504", H5Path.REPORT_STOCK_CHANGE);

        VUE_MENU_MAP_URL_LIST.put("130501", H5Path.REPORT_BESTSELLER_PRODUCT_ANALYSIS);

        VUE_MENU_MAP_URL_LIST.put("130502", H5Path.REPORT_UNSALABLE_PRODUCT_ANALYSIS);

        VUE_MENU_MAP_URL_LIST.put("130505", H5Path.REPORT_PRODUCT_SALE_CHANGE_ANALYSIS);

        VUE_MENU_MAP_URL_LIST.put("130507", H5Path.REPORT_CLIENT_SALE_CHANGE_ANALYSIS);

        VUE_MENU_MAP_URL_LIST.put("130509", H5Path.REPORT_PRODUCT_BUY_CHANGE_ANALYSIS);

        VUE_MENU_MAP_URL_LIST.put("130508", H5Path.REPORT_STOCK_TURNOVER_ANALYSIS);

        VUE_MENU_MAP_URL_LIST.put("130510", H5Path.REPORT_STOCK_KEEP_ANALYSIS);

        VUE_MENU_MAP_URL_LIST.put("180101", H5Path.USER_GUIDE);

        // 促销赠送分析 产品赠送销售分析
        VUE_MENU_MAP_URL_LIST.put("130511", H5Path.REPORT_PRODUCTGIFTSALE);
        // 赠品进货分析
        VUE_MENU_MAP_URL_LIST.put("130512", H5Path.REPORT_PRODUCTGIFTBUY);
        // 赠品列表
        VUE_MENU_MAP_URL_LIST.put("555555", H5Path.GIFT_INDEX);
        // 进销存消息管理
        VUE_MENU_MAP_URL_LIST.put(MenuId.messageMenuId, H5Path.MESSAGE_INDEX);

        VUE_MENU_MAP_URL_LIST.put(MenuId.royaltyMenuId, H5Path.ROYALTY_INDEX);

        // Same key as the line above, so the HashMap keeps ROYALTY_SET. isShowH5 picks the royalty
        // route itself, so for this key only the presence of the key matters.
        VUE_MENU_MAP_URL_LIST.put(MenuId.royaltyMenuId, H5Path.ROYALTY_SET);

    }

    /**
     * isAdd 为true 是判断是否是新增的页面，为false就是判断是否是列表页面
     */
    public static Object[] isShowH5(String menuId, boolean isAdd) {
        // Slot 0 is always a Boolean. Slot 1 is a String when slot 0 is true and stays null
        // otherwise, so callers must cast both slots. For example, ("100101", false) gives [true,
        // "/bill/sale/list"], ("100101", true) gives [true, "/bill/sale/add"], and ("100305",
        // true) gives [false, null]. A null menuId finds no key and gives [false, null].
        Object[] result = new Object[2];
        result[0] = false;
        if (isAdd) {
            if (VUE_MENU_MAP_URL_ADD.containsKey(menuId)) {
                result[0] = true;
                result[1] = VUE_MENU_MAP_URL_ADD.get(menuId);
            }
        } else {
            if (VUE_MENU_MAP_URL_LIST.containsKey(menuId)) {
                result[0] = true;
                // Reached only when the cost sharing menu id is itself a key of the list map. The
                // route then follows the login flag read at call time rather than the map value.
                if(MenuId.costSharingMenuId.equals(menuId)){
                    if(UserLoginInfo.getInstances().getIsOpenCostSharing())
                        result[1] = "/bill/costsharing/list";
                    else
                        result[1] = "/bill/costsharing/index";
                }else if(MenuId.royaltyMenuId.equals(menuId)){
                    // The set route needs royalty to be both open and not expired. An open but
                    // expired account, for example, gets "/basic/royalty/index".
                    if(UserLoginInfo.getInstances().getIsOpenRoyalty() && !UserLoginInfo.getInstances().getRoyaltyIsExpire())
                        result[1] = "/basic/royalty/set";
                    else
                        result[1] = "/basic/royalty/index";
                } else
                    result[1] = VUE_MENU_MAP_URL_LIST.get(menuId);
            }
        }
        return result;
    }

}
