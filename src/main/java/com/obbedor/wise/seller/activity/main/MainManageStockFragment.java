/*
 * Builds the stock-management tab. It inflates its layout, then hides menu entries and whole menu
 * areas based on product type, store switches and per-menu view permissions, and shows a
 * no-permission panel when no area is left. On each server refresh it asks the host activity to
 * re-query its switches, then sends up to three async requests whose success callbacks write order
 * counts, stock amount and near-expiry batch counts into views under rootView. Overridden
 * query-success hooks show or hide the out, in and serial items again. A guide panel is added
 * straight to the WindowManager on tap and removed by the close path, with popupShowing tracking
 * whether it is attached.
 */
package com.obbedor.wise.seller.activity.main;

import android.content.Context;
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
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.views.ContentPad;
import com.obbedor.wise.seller.views.MainTopBarView;
import com.obbedor.wise.seller.views.PopupWindowFlowMenuView;
import com.obbedor.wise.seller.views.SecondMenuView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainManageStockFragment extends MainBaseFragment implements View.OnClickListener{
    private MainTopBarView topBarView;
    /**
     * Created on the first guide tap and reused on later taps, so setupForLayout always runs on
     * the same pad.
     */
    private ContentPad contentPad = null;
    /**
     * Holds the exact view handed to WindowManager.addView; onCloseTipClick removes this same
     * reference, so it must not change while the guide is attached.
     */
    private View guideView;
    /**
     * Set in onCreateView; the async callbacks, applyMenuPermissions and the query hooks find
     * their views through it, so they rely on onCreateView having run first.
     */
    private View rootView;

    /**
     * Assigned only in showGuideWindow and null until the guide is first shown; onResume resets
     * both menus, but only while popupShowing is true.
     */
    private PopupWindowFlowMenuView guideOutMenu;
    private PopupWindowFlowMenuView guideInMenu;

    /**
     * Set true in onClick right after showGuideWindow is posted, and cleared in onCloseTipClick;
     * popupWindowIsShow and hidePopupWindow read it.
     */
    private boolean popupShowing = false;
    @Override
    public void initTop() {

    }

    @Override
    public void sendRequestToServer() {
        // The cast assumes the host is MainWithFragmentsActivity; any other host throws
        // ClassCastException here.
        MainWithFragmentsActivity activity = (MainWithFragmentsActivity)getActivity();
        activity.queryIOState();
        activity.queryIsOpenSn();
        activity.checkShowOnlineOrder();

        // One request returns all three counts, so it is sent when any one of the three view
        // permissions is held, and showOrderCounts then writes every label, including those of
        // hidden entries.
        if(BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)
            || BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)
            || BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)) {
            //订货单、出库单、入库单数量
            AsyncRequestUtil.getInstance().request(obj -> showOrderCounts(obj),obj -> onBuyCountError(obj),
                    new JSONObject(), APPUrl.URL_Dataindex_BuyCountData);
        }
        // The stock total is a cost-based figure here, so it needs both the stock-query view
        // permission and the base cost-price permission.
        if(BusiUtil.getPermByMenuId(MenuId.querystockcountMenuId, BusiUtil.PERM_VIEW)
                && BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)){
            //库存总额
            AsyncRequestUtil.getInstance().request(obj -> showStockAmount(obj),obj -> onStockAmountError(obj),
                    new JSONObject(), APPUrl.URL_Dataindex_StockAmtData);
        }

        //批号临期
        if(BusiUtil.getPermByMenuId(MenuId.qpbMenuId, BusiUtil.PERM_VIEW)){
            // All three error callbacks are empty, so a failed request leaves the labels as they
            // were.
            AsyncRequestUtil.getInstance().request(obj -> showQpbNearCount(obj),obj -> onQpbNearError(obj),
                    new JSONObject(), APPUrl.URL_Dataindex_QpbNearCountData);
        }
    }

    /**
     * Reads the "Data" object; getString throws JSONException when a key is missing, which is why
     * the callback declares it. Example: BuyOrderCount "5" is shown as "5笔".
     */
    private void showOrderCounts(JSONObject requestResultDataJSONObject) throws JSONException {
        JSONObject data = requestResultDataJSONObject.getJSONObject("Data");
        String buyOrderCount = data.getString("BuyOrderCount");
        String outCount = data.getString("OutStorageCount");
        String inCount = data.getString("InStorageCount");
        ((TextView)rootView.findViewById(R.id.tv_buyorder_count)).setText(buyOrderCount+"笔");
        ((TextView)rootView.findViewById(R.id.tv_not_out_count)).setText(outCount+"笔");
        ((TextView)rootView.findViewById(R.id.tv_not_in_count)).setText(inCount+"笔");
    }

    private static void onBuyCountError(JSONObject requestResultDataJSONObject) throws JSONException {
    }

    /**
     * The amount is written only when ProductAmt exists and is non-empty; otherwise item_109 keeps
     * its previous right text. The value is formatted with parseMoneySplitView using the user's
     * price decimal digits.
     */
    private void showStockAmount(JSONObject requestResultDataJSONObject) throws JSONException {
        JSONObject data = requestResultDataJSONObject.getJSONObject("Data");
        if(data.has("ProductAmt") && StringUtil.isStringNotEmpty(data.getString("ProductAmt"))) {
            ((SecondMenuView)rootView.findViewById(R.id.item_109)).setRightText("库存总额：" + StringUtil.parseMoneySplitView(
                    data.getString("ProductAmt"), UserLoginInfo.getInstances().getPriceDecimalDigits()));
        }
    }

    private static void onStockAmountError(JSONObject requestResultDataJSONObject) throws JSONException {

    }

    /**
     * Same guard as the stock amount; for example, Count "3" sets item_916's right text to
     * "3个批次临期".
     */
    private void showQpbNearCount(JSONObject requestResultDataJSONObject) throws JSONException{
        JSONObject data = requestResultDataJSONObject.getJSONObject("Data");
        if(data.has("Count") && StringUtil.isStringNotEmpty(data.getString("Count"))) {
            ((SecondMenuView)rootView.findViewById(R.id.item_916)).setRightText(
                    data.getString("Count") + "个批次临期");
        }
    }

    private static void onQpbNearError(JSONObject requestResultDataJSONObject) throws JSONException {
    }

    @Override
    public void onResume() {
        AndroidUtil.hideSoftInputFromWindow(getActivity());
        // The guide menus are reset only while the guide is attached and the product type is not
        // 2; the reset happens before super.onResume.
        if(popupShowing && 2 != BusiUtil.getProductType()) {
            guideOutMenu.resetMenu();
            guideInMenu.resetMenu();
        }
        super.onResume();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.main_manage_stock_fragment, container, false);
        // Listeners are bound first and menu visibility applied second; both work on the freshly
        // inflated tree.
        bindViews(rootView);
        applyMenuPermissions(rootView);
        return rootView;
    }

    /**
     * Each menu area keeps a flag that becomes true when any of its items stays visible; an item
     * whose condition fails is set to GONE, and an area whose flag stays false is set to GONE too.
     * Lookups go through rootView while the final panel swap uses the view argument; onCreateView
     * passes the same object for both.
     */
    private void applyMenuPermissions(View view) {//按权限显示菜单
        // For product type 2, items 115 to 118 are forced visible whatever the permissions are.
        if (2 == BusiUtil.getProductType()) {
            rootView.findViewById(R.id.item_116).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.item_115).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.item_117).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.item_118).setVisibility(View.VISIBLE);
        }
        boolean menu_area_1_show = false;   //进销存内部权限
        // Area 1 is hidden outright for type 2, and its flag stays false.
        if (2 == BusiUtil.getProductType()) {
            rootView.findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
        } else {
            // For type 1 outside the system branch, the buy-order entry is hidden without checking
            // its permission, and it does not set the flag.
            if (1 == BusiUtil.getProductType() &&
                    !UserLoginInfo.getInstances().getIsSysBranch()) {
                rootView.findViewById(R.id.ll_menu_area_1_1).setVisibility(View.GONE);
            } else {
                if (BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)) {
                    menu_area_1_show = true;
                } else {
                    rootView.findViewById(R.id.ll_menu_area_1_1).setVisibility(View.GONE);
                }
            }
            // The out and in entries need both the in/out switch and the matching view permission.
            if (UserLoginInfo.getInstances().getIsOpenIO() &&
                    BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)) {   //出库单
                menu_area_1_show = true;
            } else {
                rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(View.GONE);
            }
            if (UserLoginInfo.getInstances().getIsOpenIO() &&
                    BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)) {   //入库单
                menu_area_1_show = true;
            } else {
                rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.GONE);
            }
            if (!menu_area_1_show) {
                rootView.findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
            }
        }
        // Area 2 holds products and suppliers; each one counts only when its view permission is
        // held.
        boolean menu_area_2_show = false;           //基本资料权限
        if (!BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW)) {//	商品
            rootView.findViewById(R.id.item_501).setVisibility(View.GONE);
        } else {
            menu_area_2_show = true;
        }
        if (!BusiUtil.getPermByMenuId(MenuId.supplierMenuId, BusiUtil.PERM_VIEW)) {//	供应商
            rootView.findViewById(R.id.item_302).setVisibility(View.GONE);
        } else {
            menu_area_2_show = true;
        }
        if (!menu_area_2_show) {
            rootView.findViewById(R.id.ll_menu_area_2).setVisibility(View.GONE);
        }
        boolean menu_area_3_show = false;  //进货权限
        // For type 1 outside the system branch, the whole purchasing area is hidden and
        // menu_area_3_show stays false.
        if (1 == BusiUtil.getProductType() &&
                !UserLoginInfo.getInstances().getIsSysBranch()) {
            rootView.findViewById(R.id.ll_menu_area_3).setVisibility(View.GONE);
        } else {
            // Type 2 keeps the buy-order entry without a permission check.
            if (2 == BusiUtil.getProductType() ||
                    BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)) {
                menu_area_3_show = true;
            } else {
                rootView.findViewById(R.id.item_701).setVisibility(View.GONE);
            }
            if (!BusiUtil.getPermByMenuId(MenuId.buyMenuId, BusiUtil.PERM_VIEW)) {
                rootView.findViewById(R.id.item_103).setVisibility(View.GONE);
            } else {
                menu_area_3_show = true;
            }
            if (!BusiUtil.getPermByMenuId(MenuId.buyReturnMenuId, BusiUtil.PERM_VIEW)) {//	采购退货
                rootView.findViewById(R.id.item_104).setVisibility(View.GONE);
            } else {
                menu_area_3_show = true;
            }
            if (!menu_area_3_show) {
                rootView.findViewById(R.id.ll_menu_area_3).setVisibility(View.GONE);
            }
        }
        // For type 2 the transfer, out and in conditions are skipped, so menu_area_4_show becomes
        // true even with no permissions, and the has-permission panel is then shown.
        boolean menu_area_4_show = false;
        if (!BusiUtil.getPermByMenuId(MenuId.invMenuId, BusiUtil.PERM_VIEW)) {//	盘点单
            rootView.findViewById(R.id.item_105).setVisibility(View.GONE);
        } else {
            menu_area_4_show = true;
        }
        if (2 != BusiUtil.getProductType() &&
                !BusiUtil.getPermByMenuId(MenuId.transferMenuId, BusiUtil.PERM_VIEW)) {//	调拨单
            rootView.findViewById(R.id.item_106).setVisibility(View.GONE);
        } else {
            menu_area_4_show = true;
        }
        if (2 != BusiUtil.getProductType() && (!UserLoginInfo.getInstances().getIsOpenIO() ||
                !BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW))) {//	出库单
            rootView.findViewById(R.id.item_111).setVisibility(View.GONE);
        } else {
            menu_area_4_show = true;
        }
        if (2 != BusiUtil.getProductType() && (!UserLoginInfo.getInstances().getIsOpenIO() ||
                !BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW))) {//	入库单
            rootView.findViewById(R.id.item_112).setVisibility(View.GONE);
        } else {
            menu_area_4_show = true;
        }
        if (!menu_area_4_show) {
            rootView.findViewById(R.id.ll_menu_area_4).setVisibility(View.GONE);
        }
        boolean menu_area_5_show = false; // 查询统计
        if (!BusiUtil.getPermByMenuId(MenuId.querystockcountMenuId, BusiUtil.PERM_VIEW)) {//	库存查询
            rootView.findViewById(R.id.item_109).setVisibility(View.GONE);
        } else {
            menu_area_5_show = true;
        }
        // The serial-number item needs a product type other than 2, the SN switch and its view
        // permission.
        if (2 != BusiUtil.getProductType() && UserLoginInfo.
                getInstances().getIsOpenSN() && BusiUtil.getPermByMenuId(MenuId.snMenuId, BusiUtil.PERM_VIEW)) {//	序列号
            menu_area_5_show = true;
        } else {
            rootView.findViewById(R.id.item_110).setVisibility(View.GONE);
        }
        // Both batch items need the batch switch on, and each also needs its own view permission.
        if (UserLoginInfo.getInstances().getIsOpenQPB()
                && BusiUtil.getPermByMenuId(MenuId.qpbMenuId, BusiUtil.PERM_VIEW)) {//	批号
            menu_area_5_show = true;
        } else {
            rootView.findViewById(R.id.item_916).setVisibility(View.GONE);
        }
        if (UserLoginInfo.getInstances().getIsOpenQPB()
                && BusiUtil.getPermByMenuId(MenuId.qpbtrackMenuId, BusiUtil.PERM_VIEW)) {//	批号流转
            menu_area_5_show = true;
        } else {
            rootView.findViewById(R.id.item_919).setVisibility(View.GONE);
        }
        if (!menu_area_5_show) {
            rootView.findViewById(R.id.ll_menu_area_5).setVisibility(View.GONE);
        }
        if (1 == BusiUtil.getProductType() &&
                !UserLoginInfo.getInstances().getIsSysBranch()) {
            rootView.findViewById(R.id.ll_menu_area_1_1).setVisibility(View.GONE);
        }

        LogUtil.d("MainStock", menu_area_1_show + ":" + menu_area_2_show + ":" + menu_area_3_show + ":" +
        menu_area_4_show + ":" + menu_area_5_show);
        // If any area flag is true the menu panel replaces the no-permission panel. Example: a
        // type-0 user with only the product view permission sets menu_area_2_show, so
        // ll_has_perm_area is shown.
        if(menu_area_1_show || menu_area_2_show || menu_area_3_show || menu_area_4_show || menu_area_5_show){
            view.findViewById(R.id.ll_no_perm_area).setVisibility(View.GONE);
            view.findViewById(R.id.ll_has_perm_area).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.ll_no_perm_area).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_has_perm_area).setVisibility(View.GONE);
        }
    }

    private void bindViews(View view) {
        // Only caches the host's top bar; the four listeners send clicks to onClick, which
        // dispatches on the view id.
        topBarView = ((MainWithFragmentsActivity)getActivity()).getTopBarView();
        view.findViewById(R.id.ll_guide_tip).setOnClickListener(this);
        view.findViewById(R.id.ll_menu_area_1_1).setOnClickListener(this);
        view.findViewById(R.id.ll_menu_area_1_2).setOnClickListener(this);
        view.findViewById(R.id.ll_menu_area_1_3).setOnClickListener(this);
    }

    @Override
    public void handleQueryIOStateOnSuccess(BusinessData busiData) throws JSONException {
        // Runs after the base handling and, unlike applyMenuPermissions, can make the out and in
        // items visible again. It does not touch the area flags or the area containers, so a child
        // set VISIBLE inside a GONE container stays unseen.
        super.handleQueryIOStateOnSuccess(busiData);

        //按出入库开关和权限显示出库单、入库单
        if(2 == BusiUtil.getProductType() ||
                (UserLoginInfo.getInstances().getIsOpenIO()
                        && BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW))) {//	出库单
            getView().findViewById(R.id.item_111).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.item_111).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(View.GONE);
        }
        if(2 == BusiUtil.getProductType() ||
                (UserLoginInfo.getInstances().getIsOpenIO()
                        && BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW))) {//	入库单
            getView().findViewById(R.id.item_112).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.item_112).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.GONE);
        }
    }

    @Override
    public void handleQuerySnOnSuccess(BusinessData busiData) throws JSONException {
        super.handleQuerySnOnSuccess(busiData);

        // Reads the static BaseActivity.isOpenSn rather than the UserLoginInfo switch, and unlike
        // the creation-time rule it ignores product type.
        if(BaseActivity.isOpenSn && BusiUtil.getPermByMenuId(MenuId.snMenuId, BusiUtil.PERM_VIEW)){
            getView().findViewById(R.id.item_110).setVisibility(View.VISIBLE);
        }else{
            getView().findViewById(R.id.item_110).setVisibility(View.GONE);
        }
    }


    public boolean popupWindowIsShow(){
        // True from the tap that posted the guide until onCloseTipClick runs.
        return popupShowing;
    }

    /**
     * Does nothing if the guide is not open. Otherwise it closes it like the close button.
     */
    public void hidePopupWindow(){
        // The null argument is fine because onCloseTipClick never reads its view parameter.
        if(popupShowing) {
            onCloseTipClick(null);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ll_guide_tip){
            if(contentPad == null){
                contentPad = new ContentPad(getContext());
            }
            // Cleared first so a null result from setupForLayout skips the show step instead of
            // reusing a previous view; the inner id check repeats the outer one.
            guideView = null;
            if(view.getId() == R.id.ll_guide_tip){
                guideView = contentPad.setupForLayout(R.layout.main_stock_guide_layout);
            }
            if(guideView != null) {
                // onClick runs on the UI thread, where Activity.runOnUiThread runs the action at
                // once, so the window is added before popupShowing is set.
                getActivity().runOnUiThread(() -> showGuideWindow());
                popupShowing = true;
                contentPad.setOutsideTouchEnable(true);
            }
        }else if(view.getId() == R.id.ll_menu_area_1_1){
            PageUtils.toBuyOrderList();
        }else if(view.getId() == R.id.ll_menu_area_1_2){
            PageUtils.toOutList();
        }else if(view.getId() == R.id.ll_menu_area_1_3){
            PageUtils.toInList();
        }
    }

    /**
     * Looks up the two guide menus, then adds guideView as a full-screen, bottom-anchored
     * application panel with the bottom slide animation and wires its close and out buttons.
     */
    private void showGuideWindow(){
        guideOutMenu = (PopupWindowFlowMenuView) guideView.findViewById(R.id.guide_item_111);
        guideInMenu = (PopupWindowFlowMenuView)guideView.findViewById(R.id.guide_item_112);

        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.windowAnimations = R.style.popwin_bottom_anim_style;
        //添加按钮监听
        guideView.findViewById(R.id.iv_close_tip).setOnClickListener(
                view -> onCloseTipClick(view)
        );
        guideView.findViewById(R.id.ll_out).setOnClickListener(
                view -> onGuideOutClick(view)
        );
        // Drawable alpha runs from 0 to 255, so 160 is about 63% opaque.
        guideView.findViewById(R.id.contentpdpanel).
                getBackground().setAlpha(160);
        // Each addView here must be matched by the removeView in onCloseTipClick.
        wm.addView(guideView,wl);
    }

    /**
     * The close button and the "out" area both hide the pad, remove the guide window and clear
     * the flag, which lets onResume stop resetting the menus.
     */
    private void onCloseTipClick(View view) {
        // removeView fails for a view that is not attached, which is why hidePopupWindow checks
        // popupShowing before calling this.
        contentPad.hidden();
        popupShowing = false;
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(guideView);
    }

    /**
     * The out area closes the guide exactly as the close button does.
     */
    private void onGuideOutClick(View view) {
        onCloseTipClick(view);
    }
}
