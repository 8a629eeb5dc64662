/*
 * Shows the sales management tab: it lays out menu tiles for orders, online orders, pending
 * shipments, sales, returns and clients, and hides each one the user may not view. onCreateView
 * runs bindViews and then applyMenuPermissions. sendRequestToServer then sends async requests
 * whose callbacks write counts and an optional bill menu ad into rootView. The popupShown flag
 * ties together the guide overlay that onClick opens, onResume, hidePopupWindow and
 * onCloseTipClicked. The ad views exist only when bindViews ran under product type 2 with
 * BaseActivity.freeIsNeedShowAd set.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.views.ContentPad;
import com.obbedor.wise.seller.views.MainTopBarView;
import com.obbedor.wise.seller.views.PopupWindowFlowMenuView;
import com.obbedor.wise.seller.views.SecondMenuView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainManageSaleFragment extends MainBaseFragment implements View.OnClickListener {
    // 免费版展示账单广告区域
    private ImageView adImage = null;
    /**
     * adArea, adImage and this button are assigned only in bindViews, and only for product type 2
     * while BaseActivity.freeIsNeedShowAd is true; otherwise they stay null.
     */
    private ImageButton adCloseButton = null;
    private RelativeLayout adArea = null;

    /**
     * Set in onCreateView; the request callbacks and drawOnlineOrder look up their views through
     * it, so drawOnlineOrder returns early while it is null.
     */
    private View rootView = null;

    private MainTopBarView topBarView;
    private ContentPad contentPad = null;

    /**
     * Looked up inside guideView by showGuidePopup; onResume resets them only while the guide is
     * shown.
     */
    private PopupWindowFlowMenuView guideMenu111;
    private PopupWindowFlowMenuView guideMenu112;
    /**
     * Rebuilt by ContentPad on each guide tap; showGuidePopup adds it to the WindowManager and
     * onCloseTipClicked removes it.
     */
    private View guideView;

    /**
     * True from the guide tap until onCloseTipClicked.
     */
    private boolean popupShown = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_manage_sale_fragment, container, false);

        // bindViews runs first so the click listeners are set before applyMenuPermissions hides
        // any tiles.
        bindViews(rootView);
        applyMenuPermissions(rootView);

        return rootView;
    }

    /**
     * Handles three groups with one isShowMenuArea flag that is reset between groups; a group's
     * container is hidden when none of its items passed. Example: product type 1, no sale order
     * view permission, IO on with out permission: tiles 1_1 and 1_2 are hidden, 1_3 stays, so
     * ll_menu_area_1 stays visible.
     */
    private void applyMenuPermissions(View view) {

        // 产品类型为2时展示的功能
        if (2 == BusiUtil.getProductType()) {
            // Only product type 2 sets these two items visible; other types leave them as the
            // layout defines them.
            this.rootView.findViewById(R.id.item_113).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.item_114).setVisibility(View.VISIBLE);
        }

        boolean isShowMenuArea = false;

        // 销售管理区域
        // 订货单
        if (2 != BusiUtil.getProductType() && BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,
                BusiUtil.PERM_VIEW)) {
            isShowMenuArea = true;
        } else {
            this.rootView.findViewById(R.id.ll_menu_area_1_1).setVisibility(View.GONE);
        }
        // 线上订单
        if (2 != BusiUtil.getProductType() &&
                BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW) &&
                UserLoginInfo.getInstances().getShowOnlineOrder()) {
            isShowMenuArea = true;
        } else {
            this.rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(View.GONE);
        }
        // 待发货
        if (2 == BusiUtil.getProductType()) {
            this.rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.GONE);
        } else {
            // The pending shipment tile checks the out permission when IO is on and the sale
            // permission when it is off, matching the list that onClick opens for it.
            if (UserLoginInfo.getInstances().getIsOpenIO()) {
                if (BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW))
                    isShowMenuArea = true;
                else
                    this.rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.GONE);
            } else {
                if (BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW))
                    isShowMenuArea = true;
                else
                    this.rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.GONE);
            }
        }

        if (!isShowMenuArea) {
            this.rootView.findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
        }
        // Reset so the next group's container depends only on its own items.
        isShowMenuArea = false;

        // For product type 2, item_700 stays without any permission check.
        if (2 == BusiUtil.getProductType() || BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,
                BusiUtil.PERM_VIEW)) {
            isShowMenuArea = true;
        } else {
            this.rootView.findViewById(R.id.item_700).setVisibility(View.GONE);
        }

        // Same condition as ll_menu_area_1_2; drawOnlineOrder re-applies it to both views later.
        if (2 != BusiUtil.getProductType() &&
                BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW) &&
                UserLoginInfo.getInstances().getShowOnlineOrder()) {
            isShowMenuArea = true;
        } else {
            this.rootView.findViewById(R.id.item_907).setVisibility(View.GONE);
        }

        if (BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW)) {
            isShowMenuArea = true;
        } else {
            this.rootView.findViewById(R.id.item_101).setVisibility(View.GONE);
        }

        if (BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId, BusiUtil.PERM_VIEW)) {
            isShowMenuArea = true;
        } else {
            this.rootView.findViewById(R.id.item_102).setVisibility(View.GONE);
        }

        if (!isShowMenuArea) {
            this.rootView.findViewById(R.id.ll_menu_area_2).setVisibility(View.GONE);
        }
        isShowMenuArea = false;

        // 客户管理区域
        if (BusiUtil.getPermByMenuId(MenuId.clientMenuId, BusiUtil.PERM_VIEW)) {
            isShowMenuArea = true;
        } else {
            this.rootView.findViewById(R.id.item_301).setVisibility(View.GONE);
        }

        if (!isShowMenuArea) {
            this.rootView.findViewById(R.id.ll_menu_area_3).setVisibility(View.GONE);
        }

        // Runs whatever passed above, so the permitted area is always the one shown once this
        // method runs.
        view.findViewById(R.id.ll_no_perm_area).setVisibility(View.GONE);
        view.findViewById(R.id.ll_has_perm_area).setVisibility(View.VISIBLE);
    }

    @Override
    public void sendRequestToServer() {
        // The host must be MainWithFragmentsActivity, or the cast throws.
        MainWithFragmentsActivity tmpActivity = (MainWithFragmentsActivity) getActivity();
        // Non-type-2 products refresh the online order setting; type 2 instead asks for the ad,
        // but only while the free-version ad flag is still set.
        if (2 != BusiUtil.getProductType()) {
            tmpActivity.checkShowOnlineOrder();
        } else if (2 == BusiUtil.getProductType() && BaseActivity.freeIsNeedShowAd) {
            requestBillMenuAd();
        }

        // The SMS balance request is sent for every product type and permission set.
        AsyncRequestUtil.getInstance().request(response -> updateSmsCount(response),
                response -> onSmsCountError(response),
                new JSONObject(),
                APPUrl.URL_Dataindex_MarketingSMSRemainder);

        // Sale counts are fetched only when at least one of the three related view permissions is
        // granted.
        if (BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)
        ) {
            AsyncRequestUtil.getInstance().request(response ->
                            updateSaleCounts(response),
                    response -> onSaleCountError(response),
                    new JSONObject(),
                    APPUrl.URL_Dataindex_SaleCountData);
        }
    }

    /**
     * A missing "Data" object throws JSONException; a missing or empty SmsCount leaves item_807
     * unchanged.
     */
    private void updateSmsCount(JSONObject response) throws JSONException {
        JSONObject jData = response.getJSONObject("Data");
        if (jData.has("SmsCount") && StringUtil.isStringNotEmpty(jData.getString("SmsCount"))) {
            SecondMenuView smView = (SecondMenuView) rootView.findViewById(R.id.item_807);
            smView.setRightText(jData.getString("SmsCount"));
        }
    }

    /**
     * 更新销售统计信息
     */
    private void updateSaleCounts(JSONObject response) throws JSONException {
        // getString throws if any of the three keys is missing, so no label is updated unless all
        // are present. Each label gets the count followed by 笔; for example SaleOrderCount "5"
        // shows "5笔".
        JSONObject jData = response.getJSONObject("Data");
        String dProductCount = jData.getString("SaleDeliverCount"); // 待发货
        String dProductCount_200 = jData.getString("SaleOrderOnLineCount");
        String dProductCount_100 = jData.getString("SaleOrderCount"); // 订货单

        TextView dProductCount_200_text = (TextView) rootView.findViewById(R.id.tv_online_order_count);
        dProductCount_200_text.setText(dProductCount_200 + "笔");

        TextView dProductCount_100_text = (TextView) rootView.findViewById(R.id.tv_saleorder_count);
        dProductCount_100_text.setText(dProductCount_100 + "笔");

        TextView dProductCount_text = (TextView) rootView.findViewById(R.id.tv_sale_need_send_count);
        dProductCount_text.setText(dProductCount + "笔");
    }

    private void requestBillMenuAd() {
        // This same object is the request body, is captured by showAdResponse and is later filled
        // in and sent again for the view and click reports.
        JSONObject data = new JSONObject();

        AsyncRequestUtil.getInstance().request(resp -> showAdResponse(data, resp),
                data, APPUrl.URL_GetBillMenuAd);
    }

    private void showAdResponse(JSONObject reqData, JSONObject resp) throws JSONException {
        // The ad is shown only when the response carries a non-empty Data value; in every other
        // case the area is hidden.
        if (null != resp && resp.has("Data") && StringUtil.isStringNotEmpty(resp.getString("Data"))) {
            JSONObject data = resp.getJSONObject("Data");

            adArea.setVisibility(View.VISIBLE);

            String title = data.getString("ActivityTitle");
            String activityId = data.getString("ActivityId");
            String adUrl = data.getString("ActivityUrl");
            String imgUrl = data.getString("ActivityImage");

            // A failure loading the image or setting listeners is only logged, and the view report
            // below is still sent.
            try {
                AsyncImageLoader.loadImageByPicasso(adImage, imgUrl, BaseActivity.baseContext);

                adImage.setOnClickListener(v -> onAdClicked(adUrl, reqData, activityId, title, v));
                adCloseButton.setOnClickListener(v -> onAdCloseClicked(v));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The shared request object is sent with Type 1 right after the ad is shown;
            // onAdClicked sends it again with Type 2.
            reqData.put("Type", 1);
            reqData.put("ActivityId", activityId);
            AsyncRequestUtil.getInstance().request(resp1 -> onUpdateViewError(resp1),
                    reqData, APPUrl.URL_UpdateViewAndClick);

        } else {
            adArea.setVisibility(View.GONE);
        }
    }

    /**
     * This handler and the three below ignore their responses.
     */
    private static void onUpdateViewError(JSONObject data) throws JSONException {
    }

    private static void onAdClickUpdated(JSONObject data) throws JSONException {

    }

    private static void onSaleCountError(JSONObject data) throws JSONException {

    }

    private static void onSmsCountError(JSONObject data) throws JSONException {

    }

    /**
     * Does nothing when the ad URL is empty. Otherwise it overwrites Type and ActivityId on the
     * shared object, sends the report, and opens ProductPayActivity with the Url and Title extras.
     */
    private void onAdClicked(String adUrl, JSONObject data, String activityId, String title, View v) {
        if (StringUtil.isStringNotEmpty(adUrl)) {

            try {
                data.put("Type", 2);
                data.put("ActivityId", activityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AsyncRequestUtil.getInstance().request(data1 -> onAdClickUpdated(data1),
                    data, APPUrl.URL_UpdateViewAndClick);

            Intent intent = new Intent();
            intent.putExtra("Url", adUrl);
            intent.putExtra("Title", title);
            intent.setClass(BaseActivity.baseContext, ProductPayActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Clearing the global flag stops later sendRequestToServer calls from requesting the ad, and
     * later bindViews calls from binding the ad views.
     */
    private void onAdCloseClicked(View v) {
        BaseActivity.freeIsNeedShowAd = false;
        adArea.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        AndroidUtil.hideSoftInputFromWindow(getActivity());

        // The guide menus are reset only while the guide is open and the product is not type 2.
        if (this.popupShown && 2 != BusiUtil.getProductType()) {
            guideMenu111.resetMenu();
            guideMenu112.resetMenu();
        }

        super.onResume();
    }

    /**
     * Public so the host can refresh the online order views after its setting changes; returns
     * early before onCreateView has set rootView.
     */
    public void drawOnlineOrder() {
        if (rootView == null)
            return;
        // 线上订单：与 applyMenuPermissions 相同的条件
        int visibility = 2 != BusiUtil.getProductType() && BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW)
                && UserLoginInfo.getInstances().getShowOnlineOrder() ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(visibility);
        rootView.findViewById(R.id.item_907).setVisibility(visibility);
    }

    private void bindViews(View view) {
        // The top bar belongs to the host activity; for product type 2 its red dot is hidden.
        topBarView = ((MainWithFragmentsActivity) getActivity()).getTopBarView();

        if(2 == BusiUtil.getProductType()) {
            if(BaseActivity.freeIsNeedShowAd) {
                adArea = (RelativeLayout) view.findViewById(R.id.rl_ad_area);
                adImage = (ImageView) view.findViewById(R.id.iv_ad_image);
                adCloseButton = (ImageButton) view.findViewById(R.id.ib_close_btn);
            }

            topBarView.setRedDotVisibility(false);
        }

        //提示的按钮
        view.findViewById(R.id.ll_guide_tip).setOnClickListener(this);

        // The three tiles of the first group are routed through onClick.
        view.findViewById(R.id.ll_menu_area_1_1).setOnClickListener(this);
        view.findViewById(R.id.ll_menu_area_1_2).setOnClickListener(this);
        view.findViewById(R.id.ll_menu_area_1_3).setOnClickListener(this);
    }

    @Override
    public void initTop() {
    }

    @Override
    public void handleQueryIOStateOnSuccess(BusinessData data) throws JSONException {
        super.handleQueryIOStateOnSuccess(data);
    }

    @Override
    public void onChangeToOfflineMode() {
        super.onChangeToOfflineMode();
    }

    @Override
    public void onChangeToOnlineMode() {
        super.onChangeToOnlineMode();
    }

    /**
     * Set while the guide is shown. The guide's close and outside handlers and hidePopupWindow
     * clear it.
     */
    public boolean popupWindowIsShow() {
        return this.popupShown;
    }

    /**
     * A no-op unless the guide is open; the null view is fine because onCloseTipClicked never
     * reads it.
     */
    public void hidePopupWindow() {
        if (popupShown)
            onCloseTipClicked(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_guide_tip) {
            //弹出按钮的引导
            if (contentPad == null) {
                // Created once and reused for every later guide tap.
                contentPad = new ContentPad(getContext());
            }

            guideView = null;

            if (v.getId() == R.id.ll_guide_tip) {
                guideView = contentPad.setupForLayout(R.layout.main_sale_guide_layout);
            }

            if (guideView != null) {
                // onClick runs on the UI thread, where runOnUiThread runs the action at once, so
                // the window is added before popupShown is set.
                getActivity().runOnUiThread(() -> {
                    showGuidePopup();
                });

                popupShown = true;
                contentPad.setOutsideTouchEnable(true);
            }
        }
        //订货单
        else if (v.getId() == R.id.ll_menu_area_1_1) {
            PageUtils.toSaleOrderList();
        }
        //线上订单
        else if (v.getId() == R.id.ll_menu_area_1_2) {
            PageUtils.toOnlineSaleOrderList();
        }
        //待发货
        else if (v.getId() == R.id.ll_menu_area_1_3) {
            // The pending shipment tile opens the web page with needSend set, pointing at the out
            // storage list when IO is on and at the sale list otherwise.
            Intent intent = new Intent(WiseActions.H5WebActivity_Action);
            intent.putExtra("needSend", true);
            if (UserLoginInfo.getInstances().getIsOpenIO()) { //跳转到出库单列表
                intent.putExtra("IndexPath", "/bill/outstorage/list");
            } else {//跳转到销售开单里列表
                intent.putExtra("IndexPath", "/bill/sale/list");
            }
            getActivity().startActivity(intent);
        }
    }

    /**
     * Adds guideView as a full-screen, non-focusable application panel at the bottom, with a slide
     * animation. The background alpha of 160 out of 255 dims the screen behind it. Both the close
     * icon and the outer area close the guide.
     */
    private void showGuidePopup() {
        guideMenu111 = (PopupWindowFlowMenuView) guideView.findViewById(R.id.guide_item_111);
        guideMenu112 = (PopupWindowFlowMenuView) guideView.findViewById(R.id.guide_item_112);

        //弹出第一步指引
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat
                .RGBA_8888);
        wmParams.gravity = Gravity.BOTTOM;
        wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmParams.windowAnimations = R.style.popwin_bottom_anim_style;
        //关闭引导
        guideView.findViewById(R.id.iv_close_tip).setOnClickListener((v) -> onCloseTipClicked(v));

        //点击外部
        guideView.findViewById(R.id.ll_out).setOnClickListener((v) -> onOutsideClicked(v));
        //添加透明基色
        guideView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(160);

        // Each add here must be matched by the removeView in onCloseTipClicked.
        windowManager.addView(guideView, wmParams);
    }

    /**
     * 点击了关闭提示
     */
    private void onCloseTipClicked(View v) {
        // Hides the pad, clears the flag and takes the guide window off the screen.
        contentPad.hidden();
        popupShown = false;
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(guideView);
    }

    /**
     * A tap outside closes the guide the same way the close icon does.
     */
    private void onOutsideClicked(View v) {
        onCloseTipClicked(v);
    }
}
