/*
 * Builds the analysis tab of the main screen, made of report entries and group containers. Each
 * entry is shown or hidden by the user's menu permissions, summary figures are filled from
 * asynchronous report queries, and some entries open web report pages when clicked. onCreateView
 * inflates the layout, binds views in initViews, then runs applyPermissions. sendRequestToServer,
 * an override of the base fragment's hook, sends one request per report the user may view. Each
 * response handler writes into a view bound in initViews or looked up from rootView. The top and
 * bottom bars come from the hosting MainWithFragmentsActivity, which this fragment therefore
 * requires as its host.
 */
package com.obbedor.wise.seller.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.views.MainBottomBarWithFragmentsView;
import com.obbedor.wise.seller.views.MainTopBarView;
import com.obbedor.wise.seller.views.SecondMenuView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAnalyseFragment extends MainBaseFragment implements View.OnClickListener {
    private MainTopBarView topBarView;

    /**
     * Set in onCreateView before initViews reads any view from it; the response handlers also look
     * up views here, so they depend on onCreateView having run.
     */
    private View rootView = null;
    /**
     * These four summary texts are written only by the report handlers; each keeps its layout text
     * until a response arrives with IsShow true.
     */
    private TextView stockTurnRateText = null;
    private TextView stockCountAmtText = null;
    private TextView bestSaleCountText = null;
    private TextView lowerSaleCountText = null;

    private MainBottomBarWithFragmentsView bottomBarView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_analyse_fragment,container,false);
        initViews();
        // applyPermissions runs after initViews, so containers it hides still carry the click
        // listeners registered there.
        applyPermissions(rootView);
        return rootView;
    }

    /**
     * Works in two passes. First it checks whether any report permission qualifies; if none does,
     * the no-permission panel replaces the whole area. Then it checks entry by entry, hiding each
     * one the user may not view and hiding a group container whose counter stays 0. Each itemAt
     * flag records that its entry stayed visible, for the final fallback check.
     */
    private void applyPermissions(View rootView){
        int productType = BusiUtil.getProductType();
        int hasReportPerm = 0;
        int itemAt401 = 0;
        int itemAt402 = 0;
        int itemAt405 = 0;
        int itemAt406 = 0;
        int itemAt407 = 0;
        int itemAt410 = 0;
        int itemAt411 = 0;
        int itemAt411_1 = 0;
        int itemAt412 = 0;
        int itemAt412_1 = 0;
        int itemAt499 = 0;

        // Only product type 2 reveals the four tv_pro labels; other types leave them at their
        // layout visibility.
        if(2 == productType){
            rootView.findViewById(R.id.tv_pro_1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_pro_2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_pro_3).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_pro_4).setVisibility(View.VISIBLE);
        }

        // First gate: any one of these six view permissions is enough to pass, for every product
        // type.
        if(BusiUtil.getPermByMenuId(MenuId.saleReportMenuId,BusiUtil.PERM_VIEW) ||
                BusiUtil.getPermByMenuId(MenuId.buyReportMenuId,BusiUtil.PERM_VIEW) ||
                BusiUtil.getPermByMenuId(MenuId.busiReportMenuId,BusiUtil.PERM_VIEW) ||
                BusiUtil.getPermByMenuId(MenuId.profitReportMenuId,BusiUtil.PERM_VIEW) ||
                BusiUtil.getPermByMenuId(MenuId.emReportMenuId,BusiUtil.PERM_VIEW) ||
                BusiUtil.getPermByMenuId(MenuId.rfmReportMenuId,BusiUtil.PERM_VIEW))
            hasReportPerm = 1;
        if(1!=hasReportPerm){
            // 没有销售、采购、经营、利润、业绩排行、客户分析报表权限
            if(2 != productType){
                // These six stock and sale analysis permissions count toward the gate only when
                // the product type is not 2. A type-2 user holding only these, and none of the six
                // below, gets the no-permission panel.
                if(BusiUtil.getPermByMenuId(MenuId.stockTurnAnalyseMenuId,BusiUtil.PERM_VIEW) ||
                        BusiUtil.getPermByMenuId(MenuId.stockKeepAnalyseMenuId,BusiUtil.PERM_VIEW) ||
                        BusiUtil.getPermByMenuId(MenuId.productBestSaleMenuId,BusiUtil.PERM_VIEW) ||
                        BusiUtil.getPermByMenuId(MenuId.productUnableSaleMenuId,BusiUtil.PERM_VIEW) ||
                        BusiUtil.getPermByMenuId(MenuId.saleDetailReportMenuId,BusiUtil.PERM_VIEW) ||
                        BusiUtil.getPermByMenuId(MenuId.buySaleReportMenuId,BusiUtil.PERM_VIEW))
                    hasReportPerm = 1;
            }

            // These six change and gift report permissions pass the gate for every product type.
            if(BusiUtil.getPermByMenuId(MenuId.productStockChanageReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.saleGiftReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.buyGiftReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.productSaleChangeReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.clientSaleChangeReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.productBuyChangeReportMenuId,BusiUtil.PERM_VIEW))
                hasReportPerm = 1;
        }

        // With no qualifying permission, the per-entry checks below are skipped entirely.
        if(1 != hasReportPerm){
            rootView.findViewById(R.id.ll_no_perm_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_has_perm_area).setVisibility(View.GONE);
        }else {

            // Each counter tallies the visible entries in one group; a group whose counter stays 0
            // has its whole container hidden.
            int menuArea1Count = 0,menuArea2Count = 0,menuArea3Count = 0,menuArea4Count = 0,menuArea5Count = 0,menuArea6Count = 0;

            if(BusiUtil.getPermByMenuId(MenuId.saleReportMenuId,BusiUtil.PERM_VIEW)){
                itemAt402 = 1;
                menuArea1Count++;
            }
            else
                rootView.findViewById(R.id.item_402).setVisibility(View.GONE);

            if(BusiUtil.getPermByMenuId(MenuId.buyReportMenuId,BusiUtil.PERM_VIEW)){
                // A type-1 user with buy permission who is neither system branch nor admin loses
                // item_401. If the sale permission is also missing, menuArea1Count stays 0 and the
                // first group disappears.
                if(1 == BusiUtil.getProductType() && BusiUtil.getPermByMenuId(MenuId.buyReportMenuId,BusiUtil.PERM_VIEW)) {
                    // 产品类型为1时，采购报表仅总部或管理员可见
                    if(UserLoginInfo.getInstances().getIsSysBranch() || UserLoginInfo.getInstances().getIsAdmin()){
                        itemAt401 = 1;
                        menuArea1Count++;
                    }else {
                        rootView.findViewById(R.id.item_401).setVisibility(View.GONE);
                    }
                }else {
                    itemAt401 = 1;
                    menuArea1Count++;
                }
            }
            else
                rootView.findViewById(R.id.item_401).setVisibility(View.GONE);
            if(menuArea1Count==0){
                rootView.findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
            }

            if(BusiUtil.getPermByMenuId(MenuId.busiReportMenuId,BusiUtil.PERM_VIEW)){
                itemAt405 = 1;
                menuArea2Count++;
            }
            else
                rootView.findViewById(R.id.item_405).setVisibility(View.GONE);
            if(BusiUtil.getPermByMenuId(MenuId.profitReportMenuId,BusiUtil.PERM_VIEW)){
                itemAt406 = 1;
                menuArea2Count++;
            }
            else
                rootView.findViewById(R.id.item_406).setVisibility(View.GONE);
            if(BusiUtil.getPermByMenuId(MenuId.emReportMenuId,BusiUtil.PERM_VIEW)){
                itemAt407 = 1;
                menuArea2Count++;
            }
            else
                rootView.findViewById(R.id.item_407).setVisibility(View.GONE);
            if(menuArea2Count==0){
                rootView.findViewById(R.id.ll_menu_area_2).setVisibility(View.GONE);
            }

            if(BusiUtil.getPermByMenuId(MenuId.rfmReportMenuId,BusiUtil.PERM_VIEW)){
                itemAt410 = 1;
                menuArea3Count++;
            }
            else
                rootView.findViewById(R.id.item_410).setVisibility(View.GONE);
            if(menuArea3Count==0){
                rootView.findViewById(R.id.ll_menu_area_3).setVisibility(View.GONE);
            }

            // getIsHideReport keeps this entry visible even without the stock turnover permission,
            // and the next three entries follow the same rule. These four hide their ll_menu_area
            // containers rather than an item view.
            if(BusiUtil.getPermByMenuId(MenuId.stockTurnAnalyseMenuId,BusiUtil.PERM_VIEW) || UserLoginInfo.getInstances().getIsHideReport()){
                itemAt412 = 1;
                menuArea4Count++;
            }
            else
                rootView.findViewById(R.id.ll_menu_area_4_1).setVisibility(View.GONE);
            if(BusiUtil.getPermByMenuId(MenuId.stockKeepAnalyseMenuId,BusiUtil.PERM_VIEW) || UserLoginInfo.getInstances().getIsHideReport()){
                itemAt412_1 = 1;
                menuArea4Count++;
            }
            else
                rootView.findViewById(R.id.ll_menu_area_4_2).setVisibility(View.GONE);
            if(menuArea4Count==0){
                rootView.findViewById(R.id.ll_menu_area_4).setVisibility(View.GONE);
            }

            if(BusiUtil.getPermByMenuId(MenuId.productBestSaleMenuId,BusiUtil.PERM_VIEW) || UserLoginInfo.getInstances().getIsHideReport()){
                itemAt411 = 1;
                menuArea5Count++;
            }
            else
                rootView.findViewById(R.id.ll_menu_area_5_1).setVisibility(View.GONE);
            if(BusiUtil.getPermByMenuId(MenuId.productUnableSaleMenuId,BusiUtil.PERM_VIEW) || UserLoginInfo.getInstances().getIsHideReport()){
                itemAt411_1 = 1;
                menuArea5Count++;
            }
            else
                rootView.findViewById(R.id.ll_menu_area_5_2).setVisibility(View.GONE);
            if(menuArea5Count==0){
                rootView.findViewById(R.id.ll_menu_area_5).setVisibility(View.GONE);
            }

            // item_499 appears if any of six detail or change permissions holds, or if a gift
            // report permission is combined with getIsOpenBillGift. A gift permission alone passes
            // the first gate but does not count here.
            if(BusiUtil.getPermByMenuId(MenuId.saleDetailReportMenuId,BusiUtil.PERM_VIEW)||
                    BusiUtil.getPermByMenuId(MenuId.buySaleReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.productStockChanageReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.productSaleChangeReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.clientSaleChangeReportMenuId,BusiUtil.PERM_VIEW) ||
                    BusiUtil.getPermByMenuId(MenuId.productBuyChangeReportMenuId,BusiUtil.PERM_VIEW) ||
                    (UserLoginInfo.getInstances().getIsOpenBillGift()&&BusiUtil.getPermByMenuId(MenuId.saleGiftReportMenuId,BusiUtil.PERM_VIEW)) ||
                    (UserLoginInfo.getInstances().getIsOpenBillGift()&&BusiUtil.getPermByMenuId(MenuId.buyGiftReportMenuId,BusiUtil.PERM_VIEW))){
                itemAt499 = 1;
                menuArea6Count++;
            }
            else
                rootView.findViewById(R.id.item_499).setVisibility(View.GONE);
            if(menuArea6Count==0){
                rootView.findViewById(R.id.ll_menu_area_6).setVisibility(View.GONE);
            }

            // The gate can pass while every entry ends up hidden. For example, a user whose only
            // permission is the sale gift report, with bill gifts off, passes the gate, yet
            // item_499 is hidden, so the no-permission panel is shown after all.
            if(itemAt401==0&&itemAt402==0&&itemAt405==0&&itemAt406==0&&itemAt407==0&&itemAt410==0&&itemAt411==0&&itemAt411_1==0&&itemAt412==0&&itemAt412_1==0&&itemAt499==0){
                rootView.findViewById(R.id.ll_no_perm_area).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_has_perm_area).setVisibility(View.GONE);
            }else {
                rootView.findViewById(R.id.ll_no_perm_area).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_has_perm_area).setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void initTop() {
    }

    private void initViews(){
        // These four containers are the ones registered for clicks; onClick maps each of them to a
        // web report path.
        rootView.findViewById(R.id.ll_menu_area_4_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_menu_area_4_2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_menu_area_5_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_menu_area_5_2).setOnClickListener(this);

        ((SecondMenuView)rootView.findViewById(R.id.item_499)).setRightText("仅网页端支持");

        // Casting getActivity ties this fragment to MainWithFragmentsActivity; under any other
        // host the cast throws ClassCastException.
        topBarView = ((MainWithFragmentsActivity)getActivity()).getTopBarView();

        bottomBarView = ((MainWithFragmentsActivity)getActivity()).getBottomBarView();

        stockTurnRateText = (TextView) rootView.findViewById(R.id.tv_stock_turn_rate);

        stockCountAmtText = (TextView) rootView.findViewById(R.id.tv_stock_count_amt);

        bestSaleCountText = (TextView) rootView.findViewById(R.id.tv_best_sale_product_count);

        lowerSaleCountText = (TextView) rootView.findViewById(R.id.tv_lower_sale_product_count);

        refreshData();
    }

    private void refreshData(){

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Writes the ranking text into the item_407 entry; handlePerformanceResponse calls it only
     * with a non-empty string.
     */
    private void showGoldAreaInfo(String str){
        SecondMenuView v = ((SecondMenuView)rootView.findViewById(R.id.item_407));
        v.setGoldAreaInfo(str);
    }

    /**
     * Sends up to seven separate requests, each gated by the same view permission as its entry.
     * The four summary totals share URL_QueryReportTotal and differ only by ReportId. The ranking,
     * sale-day and buy-day requests each use their own URL with an empty parameter object. param
     * is rebuilt before each request, so no request carries another's ReportId.
     */
    @Override
    public void sendRequestToServer(){
        JSONObject param = null;
        try {
            if(BusiUtil.getPermByMenuId(MenuId.stockTurnAnalyseMenuId,BusiUtil.PERM_VIEW)){

                param = new JSONObject();
                param.put("ReportId","inventoryTurnoverTotal");
                AsyncRequestUtil.getInstance().request((response) -> {handleTurnoverResponse(response);}, (response) -> {onTurnoverError(response);}, param, APPUrl.URL_QueryReportTotal);
            }

            // The overstock total also needs the cost-price base permission; without it no request
            // is sent and stockCountAmtText keeps its layout text.
            if(BusiUtil.getPermByMenuId(MenuId.stockKeepAnalyseMenuId,BusiUtil.PERM_VIEW) && BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)){
                param = new JSONObject();
                param.put("ReportId","inventoryOverTotal");
                AsyncRequestUtil.getInstance().request((response) -> {handleOverStockResponse(response);}, (response) -> {onOverStockError(response);}, param, APPUrl.URL_QueryReportTotal);
            }

            if(BusiUtil.getPermByMenuId(MenuId.productBestSaleMenuId,BusiUtil.PERM_VIEW)){
                param = new JSONObject();
                param.put("ReportId","bestSaleTotal");
                AsyncRequestUtil.getInstance().request((response) -> {handleBestSaleResponse(response);}, (response) -> {onBestSaleError(response);}, param, APPUrl.URL_QueryReportTotal);
            }

            if(BusiUtil.getPermByMenuId(MenuId.productUnableSaleMenuId,BusiUtil.PERM_VIEW)){
                param = new JSONObject();
                param.put("ReportId","unSaleTotal");
                AsyncRequestUtil.getInstance().request((response) -> {handleUnsaleResponse(response);}, (response) -> {onUnsaleError(response);}, param, APPUrl.URL_QueryReportTotal);
            }

            if(BusiUtil.getPermByMenuId(MenuId.emReportMenuId,BusiUtil.PERM_VIEW)){
                param = new JSONObject();

                AsyncRequestUtil.getInstance().request((response) -> {handlePerformanceResponse(response);}, (response) -> {onPerformanceError(response);}, param, APPUrl.URL_Dataindex_PerformaceTopUser);
            }

            if(BusiUtil.getPermByMenuId(MenuId.saleReportMenuId,BusiUtil.PERM_VIEW)){
                param = new JSONObject();

                AsyncRequestUtil.getInstance().request((response) -> {handleSaleDayResponse(response);}, (response) -> {onSaleDayError(response);}, param, APPUrl.URL_Dataindex_SaleDayData);
            }

            if(BusiUtil.getPermByMenuId(MenuId.buyReportMenuId,BusiUtil.PERM_VIEW)){
                param = new JSONObject();

                AsyncRequestUtil.getInstance().request((response) -> {handleBuyDayResponse(response);}, (response) -> {onBuyDayError(response);}, param, APPUrl.URL_Dataindex_BuyDayData);
            }

        } catch (JSONException e) {
            // do nothing
        }

    }

    /**
     * “销售统计图”加载失败
     * @param response
     */
    private static void onSaleDayError(JSONObject response) throws JSONException {

    }

    /**
     * “采购统计图”加载失败
     * @param response
     */
    private static void onBuyDayError(JSONObject response) throws JSONException {

    }

    private static void onBestSaleError(JSONObject response) throws JSONException {

    }

    private static void onUnsaleError(JSONObject response) throws JSONException {

    }

    /**
     * 业绩排行前两位加载失败
     * @param response
     */
    private static void onPerformanceError(JSONObject response) throws JSONException {

    }
    private static void onOverStockError(JSONObject response) throws JSONException {

    }

    private static void onTurnoverError(JSONObject response) throws JSONException {

    }

    /**
     * Each summary handler reads the Data object and writes only when IsShow is present and true;
     * otherwise the view keeps its previous text. A response without Data throws JSONException out
     * of the handler.
     */
    private void handleTurnoverResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("Data");
        if(data.has("IsShow") && data.getBoolean("IsShow")){
            stockTurnRateText.setText(data.getString("TurnoverRate"));
        }
    }

    private void handleOverStockResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("Data");
        if(data.has("IsShow") && data.getBoolean("IsShow")){
            // OverAmt is formatted with the login's configured price decimal digits before
            // display.
            String str = StringUtil.parseMoneySplitView(data.getString("OverAmt"), UserLoginInfo.getInstances().getPriceDecimalDigits());
            stockCountAmtText.setText(str);
        }
    }

    private void handleBestSaleResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("Data");
        if(data.has("IsShow") && data.getBoolean("IsShow")){
            // The count gets the unit suffix 种, so a Count of 12 displays as 12种; the unsalable
            // handler below uses the same format.
            bestSaleCountText.setText(data.getString("Count")+"种");
        }
    }

    private void handleUnsaleResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("Data");
        if(data.has("IsShow") && data.getBoolean("IsShow")){
            lowerSaleCountText.setText(data.getString("Count")+"种");
        }
    }

    /**
     * Here Data is a plain string rather than an object; an empty string leaves item_407
     * unchanged.
     */
    private void handlePerformanceResponse(JSONObject response) throws JSONException {
        String str = response.getString("Data");
        if(StringUtil.isStringNotEmpty(str)) {
            showGoldAreaInfo(str);
        }
    }

    private void handleSaleDayResponse(JSONObject response) throws JSONException {
        // SaleDayList arrives as one comma-separated string; "3,0,5" becomes three chart points in
        // order. String.split drops trailing empty strings, so "3,5," yields two points.
        String str = response.getJSONObject("Data").getString("SaleDayList");
        SecondMenuView secView = ((SecondMenuView)rootView.findViewById(R.id.item_402));
        secView.setLineChartData(str.split(","));
    }

    private void handleBuyDayResponse(JSONObject response) throws JSONException {
        // Same comma-separated format as the sale series, but charted on the buy entry item_401.
        String str = response.getJSONObject("Data").getString("BuyDayList");
        SecondMenuView secView = ((SecondMenuView)rootView.findViewById(R.id.item_401));
        secView.setLineChartData(str.split(","));
    }

    @Override
    public void handleQueryIOStateOnSuccess(BusinessData data) throws JSONException {
        // The base class handles the IO state first, then the bottom bar is switched to its
        // manage-goods button.
        super.handleQueryIOStateOnSuccess(data);
        bottomBarView.setManageGoodsBottomButton();
    }

    @Override
    public void onClick(View v) {
        // Each of the four containers registered in initViews adds its report path as the
        // IndexPath extra before the intent is started.
        Intent intent = new Intent(getContext(), H5WebActivity.class);

        if (v.getId() == R.id.ll_menu_area_4_1) {
            intent.putExtra("IndexPath", "/report/stock/stockturnoveranalysis");
        } else if (v.getId() == R.id.ll_menu_area_4_2) {
            intent.putExtra("IndexPath", "/report/stock/stockkeepanalysis");
        } else if (v.getId() == R.id.ll_menu_area_5_1) {
            intent.putExtra("IndexPath", "/report/sale/productbestselleranalysis");
        } else if (v.getId() == R.id.ll_menu_area_5_2) {
            intent.putExtra("IndexPath", "/report/sale/productunsalableanalysis");
        }
        getActivity().startActivity(intent);
    }
}
