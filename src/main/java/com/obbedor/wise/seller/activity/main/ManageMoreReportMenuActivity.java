/*
 * Builds the "more reports" menu by hiding every item the user may not see. The items form two
 * groups, and each group's container is hidden when none of its items stays visible. Gift report
 * items 421 and 422 are first shown or hidden by the gift feature flags, and the per-menu view
 * permissions can then hide them again, so they show only when both checks allow it. hasAnyMenu is
 * reused for both groups: it is reset after the first group, so each group is judged only on its
 * own items.
 */
package com.obbedor.wise.seller.activity.main;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

public class ManageMoreReportMenuActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_report_menu);
        setupMenuItems();
    }

    private void setupMenuItems() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);

        titleBar.setTitle("更多报表");

        boolean hasAnyMenu = false;

        //赠品功能可用时才显示赠品报表
        if(!UserLoginInfo.getInstances().getIsBillGiftWhiteList()
                || !UserLoginInfo.getInstances().getIsOpenBillGift()
                || UserLoginInfo.getInstances().getBillGiftIsExpire()
                ){
            findViewById(R.id.item_421).setVisibility(View.GONE);
            findViewById(R.id.item_422).setVisibility(View.GONE);
        }else{
            findViewById(R.id.item_421).setVisibility(View.VISIBLE);
            findViewById(R.id.item_422).setVisibility(View.VISIBLE);
        }

        /****************第一组菜单开始**********************/
        if(!BusiUtil.getPermByMenuId(MenuId.saleDetailReportMenuId, BusiUtil.PERM_VIEW)) {
            findViewById(R.id.item_411).setVisibility(View.GONE);
        }else {
            hasAnyMenu = true;
        }

        // Item 412 is hidden without view permission. It is also hidden for product type 1 when
        // getIsSysBranch and getIsAdmin are both false; for example, type 1 with permission
        // granted but neither flag set hides it. Items 422 and 418 follow the same rule.
        if(!BusiUtil.getPermByMenuId(MenuId.buySaleReportMenuId, BusiUtil.PERM_VIEW) || (1 == BusiUtil.getProductType()
                && BusiUtil.getPermByMenuId(MenuId.buySaleReportMenuId, BusiUtil.PERM_VIEW)
                && !UserLoginInfo.getInstances().getIsSysBranch()
                && !UserLoginInfo.getInstances().getIsAdmin())) {
            findViewById(R.id.item_412).setVisibility(View.GONE);
        }else {
            hasAnyMenu = true;
        }

        if(!BusiUtil.getPermByMenuId(MenuId.productStockChanageReportMenuId, BusiUtil.PERM_VIEW)) {
            findViewById(R.id.item_413).setVisibility(View.GONE);
        }else {
            hasAnyMenu = true;
        }
        // This check can only hide item 421. A VISIBLE set earlier is never restored after a GONE
        // here.
        if(!BusiUtil.getPermByMenuId(MenuId.saleGiftReportMenuId, BusiUtil.PERM_VIEW)) {
            findViewById(R.id.item_421).setVisibility(View.GONE);
        }else {
            hasAnyMenu = true;
        }
        if(!BusiUtil.getPermByMenuId(MenuId.buyGiftReportMenuId, BusiUtil.PERM_VIEW) || (1 == BusiUtil.getProductType()
                && BusiUtil.getPermByMenuId(MenuId.buyGiftReportMenuId, BusiUtil.PERM_VIEW)
                && !UserLoginInfo.getInstances().getIsSysBranch()
                && !UserLoginInfo.getInstances().getIsAdmin())) {
            findViewById(R.id.item_422).setVisibility(View.GONE);
        }else {
            hasAnyMenu = true;
        }

        ///有菜单定义的才显示菜单区，包含一些角色权限限制
        if(!hasAnyMenu) findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
        // Reset so that the second group's area depends only on items 416 to 418.
        hasAnyMenu = false;

        /****************第二组菜单开始**********************/
        if(!BusiUtil.getPermByMenuId(MenuId.productSaleChangeReportMenuId, BusiUtil.PERM_VIEW)) {
            findViewById(R.id.item_416).setVisibility(View.GONE);
        }else {
            hasAnyMenu = true;
        }
        if(!BusiUtil.getPermByMenuId(MenuId.clientSaleChangeReportMenuId, BusiUtil.PERM_VIEW)) {
            findViewById(R.id.item_417).setVisibility(View.GONE);
        }else {
            hasAnyMenu = true;
        }
        if(!BusiUtil.getPermByMenuId(MenuId.productBuyChangeReportMenuId, BusiUtil.PERM_VIEW) || (1 == BusiUtil.getProductType()
                && BusiUtil.getPermByMenuId(MenuId.productBuyChangeReportMenuId, BusiUtil.PERM_VIEW)
                && !UserLoginInfo.getInstances().getIsSysBranch()
                && !UserLoginInfo.getInstances().getIsAdmin())) {
            findViewById(R.id.item_418).setVisibility(View.GONE);
        }else {
            hasAnyMenu = true;
        }

        ///有菜单定义的才显示菜单区，包含一些角色权限限制
        if(!hasAnyMenu) findViewById(R.id.ll_menu_area_2).setVisibility(View.GONE);
    }
}
