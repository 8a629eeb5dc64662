/*
 * Builds the accounting tab. When the view is created it wires clicks and hides each menu entry
 * the user may not view, along with every area left empty. On each refresh it asks the host
 * activity for in/out state and, when the receive or pay permission is held, fetches arrears
 * counts to fill two labels. The guide tip opens a full-screen panel that is added directly to the
 * WindowManager, and popupShowing records whether it is attached so the close paths remove it.
 * Every cast assumes the host is MainWithFragmentsActivity.
 */
package com.obbedor.wise.seller.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.views.ContentPad;
import com.obbedor.wise.seller.views.MainBottomBarWithFragmentsView;
import com.obbedor.wise.seller.views.MainTopBarView;
import com.obbedor.wise.seller.views.SecondMenuView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainManageAccountingFragment extends MainBaseFragment implements View.OnClickListener {
    private MainTopBarView topBar;
    private MainBottomBarWithFragmentsView bottomBar;
    private View rootView;
    /**
     * Created on the first guide click and reused for later ones.
     */
    private ContentPad popupPad = null;
    private boolean popupShowing = false;
    /**
     * Kept so the same view instance can be passed to removeView when the guide closes.
     */
    private View guideView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before the two helpers run, because both look up views through
        // it.
        rootView = inflater.inflate(R.layout.main_manage_accounting_fragment, container, false);
        initBarsAndListeners();
        applyMenuPermissions(rootView);

        return rootView;
    }
    
    /**
     * 根据权限显示/隐藏菜单和区块
     */
    private void applyMenuPermissions(View rootView) {
        
        
        // Despite the names, each flag becomes true as soon as one entry in its area is permitted;
        // an area is hidden only if its flag is still false. Example: receive allowed and pay
        // denied hides ll_menu_area_1_2, sets the flag, and keeps area 1 visible.
        boolean hideFirstArea = false;
        boolean hideSecondArea = false;
        boolean hideThirdArea = false;
        boolean hideFourthArea = false;
        
        //第一个区块（应收欠款、应付欠款）
        if (!BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.ll_menu_area_1_1).setVisibility(View.GONE);
        } else {
            hideFirstArea = true;
        }
        if (!BusiUtil.getPermByMenuId(MenuId.payMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(View.GONE);
        } else {
            hideFirstArea = true;
        }
        if (!hideFirstArea) {
            rootView.findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
        }
        
        //第二个区块（客户收款、供应商付款）
        if (!BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_203).setVisibility(View.GONE);
        } else {
            hideSecondArea = true;
        }
        if (!BusiUtil.getPermByMenuId(MenuId.payMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_204).setVisibility(View.GONE);
        } else {
            hideSecondArea = true;
        }
        if (!hideSecondArea) {
            rootView.findViewById(R.id.ll_menu_area_2).setVisibility(View.GONE);
        }
        
        //第三个区块（收入支出、账户转账、结款核销、销售发票、费用分摊）
        if (!BusiUtil.getPermByMenuId(MenuId.incomeAndPayMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_201).setVisibility(View.GONE);
        } else {
            hideThirdArea = true;
        }
        if (!BusiUtil.getPermByMenuId(MenuId.accountTranMunuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_206).setVisibility(View.GONE);
        } else {
            hideThirdArea = true;
        }
        
        if (!BusiUtil.getPermByMenuId(MenuId.saleInvoiceMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_208).setVisibility(View.GONE);
        } else {
            hideThirdArea = true;
        }
        
        // When getProductType() returns 2, item_207 is shown without checking the permission or
        // the write-off switch; otherwise it needs both the clearance view permission and
        // getIsOpenWriteOff().
        if(2==BusiUtil.getProductType() || ( BusiUtil.getPermByMenuId(MenuId.clearanceMenuId, BusiUtil.PERM_VIEW) && UserLoginInfo.getInstances().getIsOpenWriteOff())){
            hideThirdArea = true;
        } else {
            rootView.findViewById(R.id.item_207).setVisibility(View.GONE);
        }
        
        if (!BusiUtil.getPermByMenuId(MenuId.costSharingMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_209).setVisibility(View.GONE);
        } else {
            hideThirdArea = true;
        }
        
        if (!hideThirdArea) {
            rootView.findViewById(R.id.ll_menu_area_3).setVisibility(View.GONE);
        }
        
        //第四个区块（资金流水、提成列表）
        if (!BusiUtil.getPermByMenuId(MenuId.fundFlowMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_205).setVisibility(View.GONE);
        } else {
            hideFourthArea = true;
        }
        if (!BusiUtil.getPermByMenuId(MenuId.royaltyMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_303).setVisibility(View.GONE);
        } else {
            hideFourthArea = true;
        }
        if (!hideFourthArea) {
            rootView.findViewById(R.id.ll_menu_area_4).setVisibility(View.GONE);
        }

        // With all four flags false, the whole permitted container is replaced by the
        // no-permission placeholder.
        if (!hideFirstArea && !hideSecondArea && !hideThirdArea && !hideFourthArea) {
            rootView.findViewById(R.id.ll_no_perm_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_has_perm_area).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.ll_no_perm_area).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_has_perm_area).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendRequestToServer() {
        ((MainWithFragmentsActivity)getActivity()).queryIOState();

        //其他权限校验为false直接隐藏权限的，需要调用接口更新数字
        boolean hasPerm1 = BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_VIEW);
        boolean hasPerm2 = BusiUtil.getPermByMenuId(MenuId.payMenuId, BusiUtil.PERM_VIEW);
        // Counts are requested only when at least one first-area entry is visible. The body is an
        // empty JSON object, and the second callback ignores its response.
        if(hasPerm1 || hasPerm2) {
            JSONObject requestData = new JSONObject();
            AsyncRequestUtil.getInstance()
                    .request(
                            this::updateArrearsCounts,
                            MainManageAccountingFragment::onEmptyResponse,
                            requestData,
                            APPUrl.URL_Dataindex_ReceiveAndRepayCountData);
        }
    }

    private void updateArrearsCounts(JSONObject response) throws JSONException {
        // A response without Data, or without either count, throws JSONException before any label
        // changes.
        JSONObject data = response.getJSONObject("Data");
        String supplierArrearsCount = data.getString("SupplierArrearsCount");
        String clientArrearsCount = data.getString("ClientArrearsCount");

        //应收欠款，逾期应收欠款
        ((TextView) rootView.findViewById(R.id.tv_client_receive_amt)).setText(clientArrearsCount + "笔");
        // Only the receivable title depends on the account-period flag; the payable title is left
        // as the layout defines it.
        if (UserLoginInfo.getInstances().getIsOpenAccountPeriod()){
            ((TextView) rootView.findViewById(R.id.tv_client_receive_title)).setText("逾期应收欠款");
        }else {
            ((TextView) rootView.findViewById(R.id.tv_client_receive_title)).setText("应收欠款");
        }

        ((TextView) rootView.findViewById(R.id.tv_supplier_pay_amt)).setText(supplierArrearsCount + "笔");
    }

    @Override
    public void redrawView() {
        super.redrawView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume, so a change to the cost-sharing setting made elsewhere
        // shows up when the tab comes back.
        if(UserLoginInfo.getInstances().getIsOpenCostSharing()){   //费用分摊是否开启
            ((SecondMenuView)rootView.findViewById(R.id.item_209)).setCanAdd(true);
        }else {
            ((SecondMenuView)rootView.findViewById(R.id.item_209)).setCanAdd(false);
        }
    }

    private void initBarsAndListeners() {
        // bottomBar is stored here and used later by handleQueryIOStateOnSuccess, so that handler
        // depends on onCreateView having run.
        bottomBar = ((MainWithFragmentsActivity) getActivity()).getBottomBarView();
        topBar = ((MainWithFragmentsActivity) getActivity()).getTopBarView();
        
        // Only these three views are routed to onClick.
        rootView.findViewById(R.id.ll_guide_tip).setOnClickListener(this);
        rootView.findViewById(R.id.ll_menu_area_1_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_menu_area_1_2).setOnClickListener(this);
    }
    @Override
    public void handleQueryIOStateOnSuccess(BusinessData data) throws JSONException {
        super.handleQueryIOStateOnSuccess(data);
        // Runs after the base class has updated the static counts and refreshed all bottom
        // buttons.
        bottomBar.setManageGoodsBottomButton();
    }

    public boolean popupWindowIsShow(){
        return popupShowing;
    }

    public void hidePopupWindow(){
        // The guard avoids calling removeView for a guide window that was never added or has
        // already been removed.
        if(popupShowing)
            onGuideCloseClick(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_guide_tip) {
            if (popupPad == null) {
                popupPad = new ContentPad(getContext());
            }
            guideView = null;
            if (v.getId() == R.id.ll_guide_tip) {
                guideView = popupPad.setupForLayout(R.layout.main_accounting_guide_layout);
            }
            if (guideView != null) {
                // onClick runs on the UI thread, so runOnUiThread runs showGuidePopup at once and
                // the window is attached before the flag is set.
                getActivity().runOnUiThread(this::showGuidePopup);
                popupShowing = true;
                popupPad.setOutsideTouchEnable(true);
            }
        } else if (id == R.id.ll_menu_area_1_1) {// 应收欠款点击  页面跳转
            // With account periods on, the list opens as an H5 page filtered by the extras below;
            // otherwise the native client-receive list opens.
            if (UserLoginInfo.getInstances().getIsOpenAccountPeriod()) {
                Intent intent = new Intent(BaseActivity.baseContext, H5WebActivity.class);
                intent.putExtra("IndexPath", "/basic/clientreceive/list");
                intent.putExtra("BusiType", 36);
                intent.putExtra("PeriodState", "1");
                getActivity().startActivity(intent);
            } else {
                PageUtils.toClientReceiveList();
            }
        }else if(id == R.id.ll_menu_area_1_2){
            PageUtils.toSupplierPayList();
        }
    }

    private void showGuidePopup() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // A full-screen panel window; FLAG_NOT_FOCUSABLE keeps key input with the activity while
        // the guide is shown.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.windowAnimations = R.style.popwin_bottom_anim_style;

        // Listeners are set again each time the guide opens, because setupForLayout may return a
        // freshly inflated view.
        guideView.findViewById(R.id.iv_close_tip).setOnClickListener(this::onGuideCloseClick);
        guideView.findViewById(R.id.ll_out).setOnClickListener(this::onGuideOutClick);

        // An alpha of 160 out of 255 makes the panel background partly transparent.
        guideView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(160);
        // Each successful add must be matched by exactly one removeView, which onGuideCloseClick
        // provides.
        windowManager.addView(guideView, params);
    }

    /**
     * Both close paths hide the pad, remove the guide window and clear the showing flag.
     */
    private void onGuideCloseClick(View v) {
        // The pad is hidden and the flag cleared before the window is removed, so a failure in
        // removeView still leaves popupShowing false.
        popupPad.hidden();
        popupShowing = false;
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(guideView);
    }

    private void onGuideOutClick(View v) {
        onGuideCloseClick(v);
    }

    /**
     * An error handler that deliberately ignores the response, so the count labels keep their
     * previous text.
     */
    private static void onEmptyResponse(JSONObject response) throws JSONException {
    }

    @Override
    public void initTop() {
    }
}
