/*
 * Lets the user pick a handler from one of two tabs, employees or shop guides, and returns the
 * chosen user's id, name and tab to the caller with result code 3. Both tabs share one ViewPager,
 * and the inherited per-tab lists, key lists, page indexes and loaded flags (the _one and _two
 * members) hold each tab's state. isEmployee decides which set each override works on. query asks
 * SaleAndStorageBusiness for the list with tab-specific parameters, and handle adds successful
 * results or offers a retry on timeout. Switching tabs by button or swipe updates the tab markers
 * and loads a tab only while its loaded flag is still false.
 */
package com.obbedor.wise.seller.salemodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.adapter.CommonHasHeadSelectListAdapter;
import com.obbedor.wise.seller.adapter.SelectOperatorListAdapter;
import com.obbedor.wise.seller.bill.R;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;

import java.util.Map;

import org.json.JSONException;

/**
 * 功能：选择经手人
 */


public class SelectOperaterListActivity extends BaseTabListActivity implements View.OnClickListener{
    private ImageView shopguideSelectImg;
    private ViewPager viewPager;
    private TitleBarView titleBar;
    private ImageView employeeSelectImg;

    /**
     * Replaced each time initView runs; query uses it to request the employee list.
     */
    SaleAndStorageBusiness business = null;

    private boolean isEmployee = true;//true为员工页签，false为导购页签
    /**
     * Set from the caller's SelectedId extra in getListDataAdapter, and overwritten with the
     * tapped row's user id before the result is returned.
     */
    private String selectedId = "";
    private String selectedName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that overrides which branch on isEmployee (InitViewPager,
        // getListDataAdapter, initListItemKey) already see the requested tab if the base class
        // calls them during creation; a missing extra defaults to the employee tab.
        isEmployee = getIntent().getBooleanExtra("IsEmployee",true);
        super.onCreate(savedInstanceState);
        initView();
        query();
    }

    /**
     * Runs from onCreate and again from onPageSelected on a tab's first load, so it looks up every
     * view again and replaces business each time.
     */
    private void initView() {
        // Both markers must be found before updateTabState, which dereferences them.
        employeeSelectImg = (ImageView) findViewById(R.id.employee_select);
        shopguideSelectImg = (ImageView) findViewById(R.id.shopguide_select);
        updateTabState();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("选择经手人");
        this.findViewById(R.id.employee_btn).setOnClickListener(this);
        this.findViewById(R.id.shopguide_btn).setOnClickListener(this);
        business = new SaleAndStorageBusiness(this);
    }

    @Override
    public void InitViewPager() {
        // The opening page follows isEmployee, e.g. an IsEmployee extra of false opens on page 1,
        // the shop-guide tab.
        if(isEmployee)
            curentTabIndex = 0;
        else
            curentTabIndex = 1;

        viewPager = (ViewPager) findViewById(R.id.vPager);
        LayoutInflater mLi = getLayoutInflater();
        // Both pages inflate the same layout; what each one shows comes from its own tab's data
        // list.
        View mTab1 = mLi.inflate(R.layout.page_custom_supplier_inner_list, null);
        tabList.add(mTab1);
        View mTab2 = mLi.inflate(R.layout.page_custom_supplier_inner_list, null);
        tabList.add(mTab2);
        viewPager.setAdapter(new TabPagerAdapter(tabList));
        viewPager.setCurrentItem(curentTabIndex);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void updateTabState(){
        if(isEmployee){
            // The underline image and the highlighted text colour change together, so exactly one
            // tab looks selected.
            employeeSelectImg.setVisibility(View.VISIBLE);
            shopguideSelectImg.setVisibility(View.GONE);
            ((Button)(findViewById(R.id.employee_btn))).setTextColor(getResources().getColor(R.color.tab_select_line));
            ((Button)(findViewById(R.id.shopguide_btn))).setTextColor(getResources().getColor(R.color.black));
        }else{
            employeeSelectImg.setVisibility(View.GONE);
            shopguideSelectImg.setVisibility(View.VISIBLE);

            ((Button)(findViewById(R.id.employee_btn))).setTextColor(getResources().getColor(R.color.black));
            ((Button)(findViewById(R.id.shopguide_btn))).setTextColor(getResources().getColor(R.color.tab_select_line));
        }
    }

    /**
     * Keeps isEmployee and curentTabIndex in step with swipes, which do not pass through the
     * button handler in onClick.
     */
    public  class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    isEmployee = true;
                    curentTabIndex = 0;
                    // A tab loads lazily the first time it is shown: initView rebuilds the view
                    // references and business object, reLoad fetches data, then both flags are set
                    // true, so later switches in either direction skip this branch.
                    if (!already_load_tab_one) {
                        initView();
                        reLoad();
                        already_load_tab_one = true;
                        already_load_tab_two = true;
                    }
                    updateTabState();
                    break;
                case 1:
                    isEmployee = false;
                    curentTabIndex = 1;
                    if (!already_load_tab_two) {
                        initView();
                        reLoad();
                        already_load_tab_one = true;
                        already_load_tab_two = true;
                    }
                    updateTabState();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void reLoad() {
        super.reLoad();
    }

    @Override
    public int getLayout() {
        return R.layout.select_operater_list;
    }

    @Override
    public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
        // SelectedId is read from the intent on every call and given to whichever tab's adapter is
        // built, so both tabs receive the same id.
        selectedId = getIntent().getStringExtra("SelectedId");

        if(isEmployee)
            return  new SelectOperatorListAdapter(this, listData_one,selectedId);
        else
            return  new SelectOperatorListAdapter(this, listData_two,selectedId);
    }

    @Override
    public void initListItemKey() {
        // Both tabs use the same seven keys; only the current tab's list is cleared and refilled,
        // so repeated calls do not duplicate entries.
        if(isEmployee){
            listItemKey_one.clear();
            listItemKey_one.add(CommonHasHeadSelectListAdapter.PARAM_BranchId);
            listItemKey_one.add(CommonHasHeadSelectListAdapter.PARAM_BranchName);
            listItemKey_one.add(CommonHasHeadSelectListAdapter.PARAM_WarehouseId);
            listItemKey_one.add(CommonHasHeadSelectListAdapter.PARAM_WarehouseName);
            listItemKey_one.add(CommonHasHeadSelectListAdapter.PARAM_DefaultOption);
            listItemKey_one.add(CommonHasHeadSelectListAdapter.PARAM_UserId);
            listItemKey_one.add(CommonHasHeadSelectListAdapter.PARAM_UserName);
        }else{
            listItemKey_two.clear();
            listItemKey_two.add(CommonHasHeadSelectListAdapter.PARAM_BranchId);
            listItemKey_two.add(CommonHasHeadSelectListAdapter.PARAM_BranchName);
            listItemKey_two.add(CommonHasHeadSelectListAdapter.PARAM_WarehouseId);
            listItemKey_two.add(CommonHasHeadSelectListAdapter.PARAM_WarehouseName);
            listItemKey_two.add(CommonHasHeadSelectListAdapter.PARAM_DefaultOption);
            listItemKey_two.add(CommonHasHeadSelectListAdapter.PARAM_UserId);
            listItemKey_two.add(CommonHasHeadSelectListAdapter.PARAM_UserName);
        }
    }

    @Override
    public void query() {
        try {
            // A missing WarehouseId extra is sent as "", and a missing BranchId falls back to the
            // logged-in user's branch.
            String warehouseId = "";
            if(getIntent().hasExtra("WarehouseId")){
                warehouseId = getIntent().getStringExtra("WarehouseId");
            }

            String selBranchId = "";
            if(getIntent().hasExtra("BranchId")){
                selBranchId = getIntent().getStringExtra("BranchId");
            }else{
                selBranchId = UserLoginInfo.getInstances().getBranchId();
            }

            if (isEmployee) {
                // The flag is set when the request is issued, not when data arrives, so a failed
                // request still counts as loaded for onPageSelected.
                already_load_tab_one = true;
                boolean verifyWarehousePerm = getIntent().getBooleanExtra("VerifyWarehousePerm",false);
                // With ShowLookOther set, the call leaves out the last argument; otherwise it
                // appends "1" or "0" from the Perm_LookOtherBill base permission.
                if(getIntent().getBooleanExtra("ShowLookOther", false)){
                    business.queryEmployee(warehouseId, "", curPageIndex_one, APPConstants.PageBigSize,selBranchId,"0",verifyWarehousePerm,"");
                }else{
                    business.queryEmployee(warehouseId, "", curPageIndex_one, APPConstants.PageBigSize,selBranchId,"0",verifyWarehousePerm,"",BusiUtil.getBasePerm(BusiUtil.Perm_LookOtherBill) ? "1":"0");
                }
            } else {
                already_load_tab_two = true;
                // The shop-guide tab never verifies warehouse permission and passes "1" where the
                // employee tab passes "".
                business.queryEmployee(warehouseId, "", curPageIndex_two, APPConstants.PageBigSize,selBranchId,"0",false,"1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // super.query runs even when building the request threw JSONException.
        super.query();
    }

    @Override
    public void handle(Object data, MessageType type) {
        try {
            // There are three outcomes: success adds rows, a timeout code offers a retry, and
            // anything else shows RP_Message as a dialog; a JSONException while reading the
            // response skips all three, but super.handle still runs.
            if (data instanceof BusinessData) {
                BusinessData busiData = (BusinessData) data;
                if (busiData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
                    if(BusiUtil.getProductType() == 1){
                        this.addData(busiData, "BranchId");
                    }else{
                        this.addData(busiData, "");
                    }
                } else if (BusinessData.TimeOutCode.equals(busiData.getData().getString(
                        BusinessData.RequstState))) {
                    // Confirming shows the current tab's list again, hides its no-data view and
                    // calls onRefresh; cancelling does nothing.
                    confirm(getResources().getString(R.string.time_out_tip), "确定", "取消", (dialogInterface, i) -> {
                        if (isEmployee) {
                            mPullDownView_one.setVisibility(View.VISIBLE);
                            llNoDataRoot_one.setVisibility(View.GONE);
                        } else {
                            mPullDownView_two.setVisibility(View.VISIBLE);
                            llNoDataRoot_two.setVisibility(View.GONE);
                        }
                        onRefresh();
                    }, (dialogInterface, i) -> {

                    });
                } else {
                    sendMessageToActivity(busiData.getData().getString(BusinessData.RP_Message),
                            MessageType.SHOW_DIALOG);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        super.handle(data, type);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.employee_btn) {
            curentTabIndex = 0;
            isEmployee = true;
            updateTabState();
            // Moving the pager makes ViewPager call onPageSelected when the page actually changes,
            // and that call does the lazy first load for the tab.
            viewPager.setCurrentItem(curentTabIndex);
        } else if (viewId == R.id.shopguide_btn) {
            curentTabIndex = 1;
            isEmployee = false;
            updateTabState();
            viewPager.setCurrentItem(curentTabIndex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (!getIsRefreshing()) {
                if (isEmployee) {
                    // Positions at or past the end of the current tab's data, e.g. position 20 in
                    // a 20-row list, are ignored rather than indexed.
                    if (position >= listData_one.size()) {
                        return;
                    }
                    // A row without a UserId or UserName makes toString throw
                    // NullPointerException; the outer catch prints it and the screen stays open
                    // with no result.
                    selectedId = listData_one.get(position)
                            .get(CommonHasHeadSelectListAdapter.PARAM_UserId).toString();
                    selectedName = listData_one.get(position)
                            .get(CommonHasHeadSelectListAdapter.PARAM_UserName).toString();
                } else {
                    if (position >= listData_two.size()) {
                        return;
                    }
                    selectedId = listData_two.get(position).get(CommonHasHeadSelectListAdapter.PARAM_UserId)
                            .toString();
                    selectedName = listData_two.get(position).get(CommonHasHeadSelectListAdapter.PARAM_UserName)
                            .toString();
                }
                finishWithResult();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishWithResult() {
        Intent it = new Intent();
        it.putExtra("Id", selectedId);
        it.putExtra("Name", selectedName);
        it.putExtra("IsEmployee",isEmployee);
        // Result code 3 carries Id, Name and IsEmployee, so the caller can tell which tab the
        // chosen person came from.
        setResult(3,it);
        finish();
    }
}
