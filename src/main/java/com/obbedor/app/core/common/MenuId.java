/*
 * Converts between three keys for app menu entries: an integer type code, a string menu code held
 * in the static fields below, and a drawable resource id for the entry's background, which is one
 * of the blue, green or yellow main_guide drawables. getMenuIdByType maps a type to a menu code.
 * getMenuBgByType maps the same type straight to a background, and getMenuBgByMenuId gets a
 * background from a menu code, so a caller holding either key can get a colour. Each lookup keeps
 * its own case list, so a key missing from one of them gets that method's default (an empty
 * string, or blue) without any error. The only shared state is the static code fields, which the
 * lookups read at call time and never assign.
 */
package com.obbedor.app.core.common;

import com.obbedor.wise.seller.R;

/**
 * Has no instance members, so it is only used through its static fields and methods.
 */
public class MenuId {
    /**
     * Each field is public, static and not final, so any code in the app can reassign it.
     * getMenuIdByType returns the field's value at call time, and getMenuBgByMenuId compares
     * against it, so a reassignment changes what both of them produce.
     */
    public static String accountMenuId = "140201";
    public static String branchMenuId = "140301";
    public static String clientMenuId = "120101";
    public static String supplierMenuId = "120102";
    public static String productMenuId = "140101";
    public static String warehouseMenuId = "140302";
    public static String buyReportMenuId = "130101";
    public static String PrintSetMenuId = "150101";
    public static String saleReportMenuId = "130102";
    public static String busiReportMenuId = "130201";
    public static String profitReportMenuId = "130202";
    public static String emReportMenuId = "130203";
    public static String rfmReportMenuId = "130401";
    public static String internetReport = "130301";
    public static String saleDetailReportMenuId = "130506";
    public static String buySaleReportMenuId = "130503";
    public static String productStockChanageReportMenuId = "130504";
    public static String productBestSaleMenuId = "130501";
    public static String productUnableSaleMenuId = "130502";
    public static String productSaleChangeReportMenuId = "130505";
    public static String clientSaleChangeReportMenuId = "130507";
    public static String productBuyChangeReportMenuId = "130509";
    public static String stockTurnAnalyseMenuId = "130508";
    public static String stockKeepAnalyseMenuId = "130510";
    public static String saleGiftReportMenuId = "130511";
    public static String buyGiftReportMenuId = "130512";
    public static String stockReportMenuId = "130103";
    public static String initMenuId = "140106";
    public static String saleMenuId = "100101";
    public static String saleReturnMenuId = "100102";
    /**
     * qpbMenuId and QPBMenuId hold the same code, and the lookups in this class read only
     * qpbMenuId. Changing one of them does not change the other.
     */
    public static String qpbMenuId = "100501";
    public static String QPBMenuId = "100501";
    public static String buyMenuId = "100201";
    public static String buyReturnMenuId = "100202";
    public static String invMenuId = "100301";
    public static String transferMenuId = "100302";
    public static String querystockcountMenuId = "100305";
    public static String outMenuId = "100307";
    public static String snMenuId = "100306";
    public static String inMenuId = "100308";
    public static String orderSaleMunuId = "100400";
    public static String saleOrderMenuId = "100100";
    public static String buyOrderMenuId = "100200";
    public static String onlineConsultationMenuId = "180102";
    /**
     * This code has seven digits while every other field has six. No type maps to it in
     * getMenuIdByType, so only getMenuBgByMenuId reaches it, where it resolves to green.
     */
    public static String onlieSaleOrderMenuId = "1001001";
    public static String incomeAndPayMenuId = "110101";
    public static String receiveMenuId = "110201";
    public static String payMenuId = "110202";
    public static String fundFlowMenuId = "110203";
    public static String accountTranMunuId = "110204";
    public static String clearanceMenuId = "110205";
    public static String saleInvoiceMenuId = "110301";
    public static String costSharingMenuId = "110103";
    public static String royaltyMenuId = "120301";
    public static String qpbtrackMenuId = "110502";
    /**
     * getMenuIdByType returns this field for type 807. getMenuBgByMenuId has no branch for it, so
     * its code falls through to the default blue, which matches what getMenuBgByType gives type
     * 807.
     */
    public static String messageMenuId = "160888";

    /**
     * Resolves the background drawable straight from a type code without going through a menu
     * code. Its case list is kept separately from getMenuIdByType, so the two do not always agree
     * on which types they handle.
     */
    public static int getMenuBgByType(int aType){
        // Blue is preset so that any type not listed below still gets a drawable. The explicit
        // blue cases further down give this same value, so in practice a type's colour only
        // differs from blue when it is listed under green or yellow.
        int resId = R.drawable.main_guide_icon_radius_blue_bg;
        switch(aType){
            // Every case assigns and then breaks, so there is no fall-through. Cases 101 to 106,
            // 111, 112, 700, 701, 801, 810 and 907 all pick green.
            case 101:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 102:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 103:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 104:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 105:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 106:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 111:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 112:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 700:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 701:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            // Type 801 gets green here, but getMenuIdByType has no case for 801 and returns an
            // empty string for it. The colour can therefore only be found for 801 from its type.
            case 801:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 810:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            case 907:
                resId = R.drawable.main_guide_icon_radius_green_bg;
                break;
            // This yellow group covers 201, 203 to 210, and 405 to 407. The case labels are not in
            // numeric order, and in a switch statement their order does not affect which case
            // matches.
            case 201:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 208:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 407:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 209:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 203:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 210:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 204:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 205:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 206:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 207:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 405:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            case 406:
                resId = R.drawable.main_guide_icon_radius_yellow_bg;
                break;
            // From here on, each case sets blue, the same value as the default. Types such as 109,
            // 110, 303 and 919, which getMenuIdByType handles but this switch does not, therefore
            // also end up blue.
            case 301:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 302:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 505:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 506:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 507:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 508:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 501:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 807:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            // For type 916 this gives blue, and getMenuBgByMenuId also gives blue for the
            // qpbMenuId code that 916 maps to, so both routes agree.
            case 916:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 401:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 402:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 410:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 411:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 412:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 413:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 414:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 415:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 416:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 417:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 418:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 419:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 420:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 421:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
            case 422:
                resId = R.drawable.main_guide_icon_radius_blue_bg;
                break;
        }
        // Returns the preset blue when no case matched, for example getMenuBgByType(999).
        return resId;
    }

    /**
     * Returns an empty string for any type without a case, rather than null, so callers can call
     * String methods on the result without a null check.
     */
    public static String getMenuIdByType(int aType){
        // The empty string stays the result for unmatched types. It equals none of the code
        // fields, so passing it to getMenuBgByMenuId gives blue.
        String menuId = "";
        switch (aType){
            // A type maps to the field's current value, so getMenuIdByType(101) returns "100101"
            // while saleMenuId is unchanged.
            case 101:
                menuId = MenuId.saleMenuId;
                break;
            case 102:
                menuId = MenuId.saleReturnMenuId;
                break;
            case 103:
                menuId = MenuId.buyMenuId;
                break;
            case 104:
                menuId = MenuId.buyReturnMenuId;
                break;
            case 105:
                menuId = MenuId.invMenuId;
                break;
            case 106:
                menuId = MenuId.transferMenuId;
                break;
            case 111:
                menuId = MenuId.outMenuId;
                break;
            case 112:
                menuId = MenuId.inMenuId;
                break;
            // Types 109 and 110 map to codes here but have no case in getMenuBgByType. Both routes
            // still give blue: the default there, and an explicit blue branch in
            // getMenuBgByMenuId.
            case 109:
                menuId = MenuId.querystockcountMenuId;
                break;
            case 110:
                menuId = MenuId.snMenuId;
                break;
            // Types 700 and 907 both map to saleOrderMenuId, so the result cannot tell them apart.
            // A caller that needs the original type must keep it separately.
            case 700:
                menuId = MenuId.saleOrderMenuId;
                break;
            case 701:
                menuId = MenuId.buyOrderMenuId;
                break;
            case 907:
                menuId = MenuId.saleOrderMenuId;
                break;
            case 810:
                menuId = MenuId.onlineConsultationMenuId;
                break;
            case 201:
                menuId = MenuId.incomeAndPayMenuId;
                break;
            case 208:
                menuId = MenuId.saleInvoiceMenuId;
                break;
            case 407:
                menuId = MenuId.emReportMenuId;
                break;
            case 209:
                menuId = MenuId.costSharingMenuId;
                break;
            // Types 203 and 210 both map to receiveMenuId, so getMenuBgByMenuId returns yellow for
            // either one.
            case 203:
                menuId = MenuId.receiveMenuId;
                break;
            case 204:
                menuId = MenuId.payMenuId;
                break;
            case 205:
                menuId = MenuId.fundFlowMenuId;
                break;
            case 206:
                menuId = MenuId.accountTranMunuId;
                break;
            case 207:
                menuId = MenuId.clearanceMenuId;
                break;
            case 210:
                menuId = MenuId.receiveMenuId;
                break;
            case 405:
                menuId = MenuId.busiReportMenuId;
                break;
            case 406:
                menuId = MenuId.profitReportMenuId;
                break;
            case 301:
                menuId = MenuId.clientMenuId;
                break;
            case 302:
                menuId = MenuId.supplierMenuId;
                break;
            case 505:
                menuId = MenuId.accountMenuId;
                break;
            case 506:
                menuId = MenuId.branchMenuId;
                break;
            case 507:
                menuId = MenuId.warehouseMenuId;
                break;
            case 508:
                menuId = MenuId.initMenuId;
                break;
            case 501:
                menuId = MenuId.productMenuId;
                break;
            // Type 303 maps to royaltyMenuId ("120301"), which getMenuBgByMenuId does not check,
            // and getMenuBgByType has no 303 case. Either route ends at the default blue.
            case 303:
                menuId = MenuId.royaltyMenuId;
                break;
            case 401:
                menuId = MenuId.buyReportMenuId;
                break;
            case 402:
                menuId = MenuId.saleReportMenuId;
                break;
            case 410:
                menuId = MenuId.rfmReportMenuId;
                break;
            case 411:
                menuId = MenuId.saleDetailReportMenuId;
                break;
            case 412:
                menuId = MenuId.buySaleReportMenuId;
                break;
            case 413:
                menuId = MenuId.productStockChanageReportMenuId;
                break;
            case 414:
                menuId = MenuId.productBestSaleMenuId;
                break;
            case 415:
                menuId = MenuId.productUnableSaleMenuId;
                break;
            case 416:
                menuId = MenuId.productSaleChangeReportMenuId;
                break;
            case 417:
                menuId = MenuId.clientSaleChangeReportMenuId;
                break;
            case 418:
                menuId = MenuId.productBuyChangeReportMenuId;
                break;
            case 419:
                menuId = MenuId.stockTurnAnalyseMenuId;
                break;
            case 420:
                menuId = MenuId.stockKeepAnalyseMenuId;
                break;
            case 421:
                menuId = MenuId.saleGiftReportMenuId;
                break;
            case 422:
                menuId = MenuId.buyGiftReportMenuId;
                break;
            // Reads qpbMenuId, not QPBMenuId, so reassigning only QPBMenuId does not affect this
            // result.
            case 916:
                menuId = MenuId.qpbMenuId;
                break;
            // Type 919 maps to qpbtrackMenuId ("110502"), which appears in neither background
            // lookup, so its colour is blue by default in both.
            case 919:
                menuId = MenuId.qpbtrackMenuId;
                break;
            case 807:
                menuId = MenuId.messageMenuId;
                break;
        }
        // For example, type 422 returns buyGiftReportMenuId, and type 0 returns the empty string.
        return menuId;
    }

    /**
     * 通过菜单编号获取对应图标
     */
    public static int getMenuBgByMenuId(String aMenuId){
        // Blue is preset for codes that match no branch, including the empty string from
        // getMenuIdByType and codes such as royaltyMenuId or messageMenuId that the chain does not
        // test.
        int menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        // aMenuId is dereferenced before any check, so a null argument throws
        // NullPointerException. The comparison uses equals, so it matches by string content rather
        // than by reference, and the chain stops at the first field whose current value is equal.
        // For example, "110201" stops at receiveMenuId and gives yellow.
        if(aMenuId.equals(MenuId.saleMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.saleReturnMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.buyMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.buyReturnMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.invMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.transferMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.querystockcountMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.snMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.outMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.inMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.incomeAndPayMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.receiveMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.payMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.fundFlowMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.accountTranMunuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.clearanceMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.saleInvoiceMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.costSharingMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.clientMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.supplierMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.buyReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.saleReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.busiReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.profitReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.emReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_yellow_bg;
        else if(aMenuId.equals(MenuId.rfmReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.saleDetailReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.buySaleReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.productStockChanageReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.productBestSaleMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.productUnableSaleMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.productSaleChangeReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.clientSaleChangeReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.productBuyChangeReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.stockTurnAnalyseMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.stockKeepAnalyseMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.saleGiftReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.buyGiftReportMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.productMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.accountMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.branchMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.warehouseMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.initMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        else if(aMenuId.equals(MenuId.saleOrderMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.buyOrderMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.onlineConsultationMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.onlieSaleOrderMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_green_bg;
        else if(aMenuId.equals(MenuId.qpbMenuId))
            menuIconId = R.drawable.main_guide_icon_radius_blue_bg;
        // For every code that getMenuIdByType can return, this gives the same drawable as
        // getMenuBgByType does for that type. For example, type 405 gives busiReportMenuId here
        // and yellow from both methods.
        return  menuIconId;
    }



}
