/*
 * Lets the user choose which of ten dashboard report panels are shown, and saves that choice to
 * the server. setupMenus hides each row the user lacks permission for and makes the rest
 * clickable. It then reads the saved setting string and ticks every number found in it. Ticks live
 * in selectedMenuMap, keyed ";n;" with value n, and onClick toggles an entry together with its
 * icon through setMenuItemChecked. The title-bar finish button turns the map into a string and
 * posts it; on success the string is cached locally and the screen closes.
 */
package com.obbedor.wise.seller.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义看板设置
 */
public class ManageMainReportActivity extends BaseActivity implements
        View.OnClickListener {
    private TitleBarView titleBar = null;
    /**
     * Holds the selected panels. The key is the token ";n;" searched for in the saved string, and
     * the value is the panel number n written back when saving. Each number has one fixed key, so
     * a panel can appear at most once.
     */
    private Map<String, Integer> selectedMenuMap = new HashMap<String, Integer>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_main_report);
        // setContentView must run first, because setupMenus looks up every row and icon by id in
        // this layout.
        setupMenus();
    }

    /**
     * 设置菜单
     */
    private void setupMenus(){
        // Set as soon as one row stays clickable. If no row does, the whole menu area is swapped
        // for the no-permission notice and the saved selection is never read.
        boolean hasAnyMenu = false;

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("自定义看板");

        // The finish button is wired before any permission check, so it works even when every row
        // is hidden. With an empty map it saves the string ";".
        titleBar.setBtnRightFirst(R.drawable.title_finish_btn, v -> {
            //完成自定义看板设置
            onFinishClick(v);
        }, "完成");

        // Each row follows the same pattern: with permission it gets this activity as click
        // listener, and without it the row is set to GONE. Rows 1 to 3, 7, 8 and 10 depend on a
        // single permission each.
        if(BusiUtil.getIsHasAssetsReportMenuPerm()) {
            findViewById(R.id.rl_select_1).setOnClickListener(this);
            hasAnyMenu = true;
        }else {
            findViewById(R.id.rl_select_1).setVisibility(View.GONE);
        }

        if(BusiUtil.getIsHasCashFlowReportMenuPerm()) {
            findViewById(R.id.rl_select_2).setOnClickListener(this);
            hasAnyMenu = true;
        }else{
            findViewById(R.id.rl_select_2).setVisibility(View.GONE);
        }

        if(BusiUtil.getIsHasInOutReportMenuPerm()) {
            findViewById(R.id.rl_select_3).setOnClickListener(this);
            hasAnyMenu = true;
        }else {
            findViewById(R.id.rl_select_3).setVisibility(View.GONE);
        }

        // The purchases row also needs warehouse permission, and for product type 1 the role check
        // below applies on top of that.
        if(BusiUtil.getIsHasBuyReportMenuPerm() && UserLoginInfo.getInstances().getUserHasWarehousePerm()) {
            //产品类型为1时，只有管理员或总部可以看进货
            if(1 == BusiUtil.getProductType() && !UserLoginInfo.getInstances().getIsAdmin()
                    && !UserLoginInfo.getInstances().getIsSysBranch()){
                findViewById(R.id.rl_select_4).setVisibility(View.GONE);
            }else{
                findViewById(R.id.rl_select_4).setOnClickListener(this);
                hasAnyMenu = true;
            }
        }else {
            findViewById(R.id.rl_select_4).setVisibility(View.GONE);
        }

        // Stock count is never shown for product type 2, and it needs warehouse permission as
        // well.
        if(BusiUtil.getIsHasStockCountReportMenuPerm()
                && 2 != BusiUtil.getProductType()
                && UserLoginInfo.getInstances().getUserHasWarehousePerm() ) {
            findViewById(R.id.rl_select_5).setOnClickListener(this);
            hasAnyMenu = true;
        }else {
            findViewById(R.id.rl_select_5).setVisibility(View.GONE);
        }

        // Stock analysis adds the hide-report flag to the stock-count conditions. Row 9 below uses
        // the same four conditions.
        if(BusiUtil.getIsHasStockAnalyseReportMenuPerm()
                && 2 != BusiUtil.getProductType()
                && UserLoginInfo.getInstances().getUserHasWarehousePerm()
                && !UserLoginInfo.getInstances().getIsHideReport()) {
            findViewById(R.id.rl_select_6).setOnClickListener(this);
            hasAnyMenu = true;
        }else {
            findViewById(R.id.rl_select_6).setVisibility(View.GONE);
        }

        if(BusiUtil.getIsHasClientReceiveReportMenuPerm()) {
            findViewById(R.id.rl_select_7).setOnClickListener(this);
            hasAnyMenu = true;
        }else {
            findViewById(R.id.rl_select_7).setVisibility(View.GONE);
        }

        if(BusiUtil.getIsHasClientAnalyseReportMenuPerm()) {
            findViewById(R.id.rl_select_8).setOnClickListener(this);
            hasAnyMenu = true;
        }else {
            findViewById(R.id.rl_select_8).setVisibility(View.GONE);
        }

        if(BusiUtil.getIsHasProductAnalyseReportMenuPerm()
                && 2 != BusiUtil.getProductType()
                && UserLoginInfo.getInstances().getUserHasWarehousePerm()
                && !UserLoginInfo.getInstances().getIsHideReport()) {
            findViewById(R.id.rl_select_9).setOnClickListener(this);
            hasAnyMenu = true;
        }else {
            findViewById(R.id.rl_select_9).setVisibility(View.GONE);
        }

        if(BusiUtil.getIsHasEmployeeBusiReportMenuPerm()) {
            findViewById(R.id.rl_select_10).setOnClickListener(this);
            hasAnyMenu = true;
        }else {
            findViewById(R.id.rl_select_10).setVisibility(View.GONE);
        }

        ///有菜单定义的才显示菜单区，包含一些角色权限限制

        if(hasAnyMenu){
        /*
         * 设置默认选项
         */
            String SettingStr = UserLoginInfo.getInstances().getSettingStrFromRedis();
            // An empty or missing saved string leaves every row unticked. Each number is matched
            // as a whole token between separators, so ";1;" does not match inside ";10;". For
            // example, ";2;10;" ticks only rows 2 and 10.
            if(StringUtil.isStringNotEmpty(SettingStr)){
                // Rows are ticked from the saved string whether or not they are visible. A saved
                // number for a hidden row therefore stays in selectedMenuMap and is sent again on
                // save.
                if(SettingStr.indexOf(";1;")>-1){
                    //系统资产变化图
                    selectedMenuMap.put(";1;", 1);
                    setMenuItemChecked(1, true);
                }
                if(SettingStr.indexOf(";2;")>-1){
                    //现金流量
                    selectedMenuMap.put(";2;", 2);
                    setMenuItemChecked(2, true);
                }

                if(SettingStr.indexOf(";3;")>-1){
                    //系统收支情况
                    selectedMenuMap.put(";3;", 3);
                    setMenuItemChecked(3, true);
                }

                if(SettingStr.indexOf(";4;")>-1){
                    //进货情况
                    selectedMenuMap.put(";4;", 4);
                    setMenuItemChecked(4, true);
                }

                if(SettingStr.indexOf(";5;")>-1){
                    //盘点情况
                    selectedMenuMap.put(";5;", 5);
                    setMenuItemChecked(5, true);
                }

                if(SettingStr.indexOf(";6;")>-1){
                    //库存分析
                    selectedMenuMap.put(";6;", 6);
                    setMenuItemChecked(6, true);
                }

                if(SettingStr.indexOf(";7;")>-1){
                    //回款情况
                    selectedMenuMap.put(";7;", 7);
                    setMenuItemChecked(7, true);
                }

                if(SettingStr.indexOf(";8;")>-1){
                    //客户分析
                    selectedMenuMap.put(";8;", 8);
                    setMenuItemChecked(8, true);
                }
                if(SettingStr.indexOf(";9;")>-1){
                    //商品分析
                    selectedMenuMap.put(";9;", 9);
                    setMenuItemChecked(9, true);
                }

                if(SettingStr.indexOf(";10;")>-1){
                    //员工业务
                    selectedMenuMap.put(";10;", 10);
                    setMenuItemChecked(10, true);
                }
            }
        }else{
            // The two views swap together: the menu area is hidden and the no-permission notice is
            // shown.
            findViewById(R.id.ll_menu_area).setVisibility(View.GONE);
            findViewById(R.id.ll_no_menu_perm).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击完成按钮
     */
    private void onFinishClick(View v){
        // requestSaveSettings throws only while it builds the request JSON. The exception is
        // caught here so that the title-bar lambda needs no throws clause.
        try {
            requestSaveSettings();
        } catch (JSONException e) {
        }
    }

    /**
     * 设置选项图标
     */
    private void setMenuItemChecked(int choiceId, boolean isSelected){
        // checked_n is the unticked icon and already_add_menu_icon is the ticked one.
        int resId = R.drawable.checked_n;
        if(isSelected){
            resId = R.drawable.already_add_menu_icon;
        }
        // choiceId must be 1 to 10, matching the row numbers. Any other value changes no icon.
        switch (choiceId) {
            case 1:
                ((ImageView)findViewById(R.id.iv_select_1)).setImageResource(resId);
                break;
            case 2:
                ((ImageView)findViewById(R.id.iv_select_2)).setImageResource(resId);
                break;
            case 3:
                ((ImageView)findViewById(R.id.iv_select_3)).setImageResource(resId);
                break;
            case 4:
                ((ImageView)findViewById(R.id.iv_select_4)).setImageResource(resId);
                break;
            case 5:
                ((ImageView)findViewById(R.id.iv_select_5)).setImageResource(resId);
                break;
            case 6:
                ((ImageView)findViewById(R.id.iv_select_6)).setImageResource(resId);
                break;
            case 7:
                ((ImageView)findViewById(R.id.iv_select_7)).setImageResource(resId);
                break;
            case 8:
                ((ImageView)findViewById(R.id.iv_select_8)).setImageResource(resId);
                break;
            case 9:
                ((ImageView)findViewById(R.id.iv_select_9)).setImageResource(resId);
                break;
            case 10:
                ((ImageView)findViewById(R.id.iv_select_10)).setImageResource(resId);
        }
    }

    private void requestSaveSettings() throws JSONException {
        // The string starts with ";" and every number is followed by ";", so each number sits
        // between separators as the token match in setupMenus expects. Numbers come out in HashMap
        // iteration order, not numeric order, for example ";10;2;" or ";2;10;". Both forms read
        // back the same.
        String SettingStr = ";";

        for(String key : selectedMenuMap.keySet()){
            SettingStr += selectedMenuMap.get(key)+";";
        }
        JSONObject reqJson = new JSONObject();
        reqJson.put("type", "2");
        reqJson.put("SettingStr", SettingStr);

        // SettingStr is reassigned in the loop, so it is not effectively final and the lambda
        // cannot capture it. This copy can be captured.
        String finalSettingStr = SettingStr;
        // The request is asynchronous, so the screen stays open until the success callback closes
        // it. On failure it stays open and shows the server's message.
        AsyncRequestUtil.getInstance().request((result)-> onSaveSettingsSuccess(finalSettingStr, result),
                (JSONObject result)->{ ManageMainReportActivity.showErrorMessage(result); }, reqJson, APPUrl.URL_Databorad_DataboradSettingRedis);
    }

    private void onSaveSettingsSuccess(String SettingStr, JSONObject result) throws JSONException {
        //设置成功，缓存保存一下
        UserLoginInfo.getInstances().setSettingStrFromRedis(SettingStr);
        finish();
    }

    private static void showErrorMessage(JSONObject result) throws JSONException {
        // Reads the "Message" field of the error response. getString throws JSONException if that
        // field is absent.
        AndroidUtil.showToast(result.getString("Message"));
    }

    @Override
    public void onClick(View currentView) {
        // Each row toggles its state. A selected number is removed and its icon unticked, and an
        // unselected one is added and ticked, so the map and the icons stay in step. For example,
        // clicking row 4 twice leaves the map as it was.
        if(currentView.getId() == R.id.rl_select_1){
            if(selectedMenuMap.containsKey(";1;")){
                selectedMenuMap.remove(";1;");
                setMenuItemChecked(1, false);
            }else{
                selectedMenuMap.put(";1;", 1);
                setMenuItemChecked(1, true);
            }
        }else if(currentView.getId() == R.id.rl_select_2){
            if(selectedMenuMap.containsKey(";2;")){
                selectedMenuMap.remove(";2;");
                setMenuItemChecked(2, false);
            }else{
                selectedMenuMap.put(";2;", 2);
                setMenuItemChecked(2, true);
            }
        }else if(currentView.getId() == R.id.rl_select_3){
            if(selectedMenuMap.containsKey(";3;")){
                selectedMenuMap.remove(";3;");
                setMenuItemChecked(3, false);
            }else{
                selectedMenuMap.put(";3;", 3);
                setMenuItemChecked(3, true);
            }
        }else if(currentView.getId() == R.id.rl_select_4){
            if(selectedMenuMap.containsKey(";4;")){
                selectedMenuMap.remove(";4;");
                setMenuItemChecked(4, false);
            }else{
                selectedMenuMap.put(";4;", 4);
                setMenuItemChecked(4, true);
            }
        }else if(currentView.getId() == R.id.rl_select_5){
            if(selectedMenuMap.containsKey(";5;")){
                selectedMenuMap.remove(";5;");
                setMenuItemChecked(5, false);
            }else{
                selectedMenuMap.put(";5;", 5);
                setMenuItemChecked(5, true);
            }
        }else if(currentView.getId() == R.id.rl_select_6){
            if(selectedMenuMap.containsKey(";6;")){
                selectedMenuMap.remove(";6;");
                setMenuItemChecked(6, false);
            }else{
                selectedMenuMap.put(";6;", 6);
                setMenuItemChecked(6, true);
            }
        }else if(currentView.getId() == R.id.rl_select_7){
            if(selectedMenuMap.containsKey(";7;")){
                selectedMenuMap.remove(";7;");
                setMenuItemChecked(7, false);
            }else{
                selectedMenuMap.put(";7;", 7);
                setMenuItemChecked(7, true);
            }
        }else if(currentView.getId() == R.id.rl_select_8){
            if(selectedMenuMap.containsKey(";8;")){
                selectedMenuMap.remove(";8;");
                setMenuItemChecked(8, false);
            }else{
                selectedMenuMap.put(";8;", 8);
                setMenuItemChecked(8, true);
            }
        }else if(currentView.getId() == R.id.rl_select_9){
            if(selectedMenuMap.containsKey(";9;")){
                selectedMenuMap.remove(";9;");
                setMenuItemChecked(9, false);
            }else{
                selectedMenuMap.put(";9;", 9);
                setMenuItemChecked(9, true);
            }
        }else if(currentView.getId() == R.id.rl_select_10){
            // Row 10 uses the key ";10;", which is distinct from ";1;", so rows 1 and 10 toggle
            // independently.
            if(selectedMenuMap.containsKey(";10;")){
                selectedMenuMap.remove(";10;");
                setMenuItemChecked(10, false);
            }else{
                selectedMenuMap.put(";10;", 10);
                setMenuItemChecked(10, true);
            }
        }
    }
}
