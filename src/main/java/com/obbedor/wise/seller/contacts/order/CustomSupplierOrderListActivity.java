/*
 * Shows customers in two tabs of a pager: tab 0 lists customers waiting for review and tab 1 the
 * full customer list, with a keyword box, a sort selector and a sliding filter menu. onCreate
 * builds the widgets, picks the starting tab from the "operateParam" extra, restores filters from
 * an optional "queryCondition" JSON extra and runs the first query. query reads the filter widgets
 * and sort fields and sends one of two CustomBusiness requests, and handle receives every reply,
 * adding rows, reloading after stop/enable, patching receivables or checking sign-in days. The
 * isWaitTab flag is shared state that query, getListDataAdapter, initListItemKey and setNoData all
 * branch on, so every tab switch sets it before reloading. A shake detected while resumed opens a
 * help page chosen by the last queried tab.
 */
package com.obbedor.wise.seller.contacts.order;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.HelpCenterModuleIdConstantForOrderPlus;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.adapter.CustomNoExamineListDataOrderAdapter;
import com.obbedor.wise.seller.basedata.R;
import com.obbedor.wise.seller.business.CustomBusiness;
import com.obbedor.wise.seller.business.FinanacialManagementBusiness;
import com.obbedor.wise.seller.business.IntegralBusiness;
import com.obbedor.wise.seller.business.SupplierBusiness;
import com.obbedor.wise.seller.views.ContentPad;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 客户管理列表
 * */
public class CustomSupplierOrderListActivity extends BaseTabListActivity implements
        android.view.View.OnClickListener  {

    /**
     * Holds the title text, a search field read by the editor listener in initSearchViews, and the
     * three right-hand buttons hidden on the review tab or without view permission.
     */
    private TitleBarView titleBar;

    /**
     * Sends both list requests and the stop/enable request; each reply comes back through handle
     * under its action name.
     */
    CustomBusiness customBusiness = null;

    /**
     * Created in initViews; handle reacts to the supplier stop and supplier query action names.
     */
    SupplierBusiness supplierBusiness = null;

    private String logTag = "CustomListActivity";
    /**
     * Permission key checked in initViews, initSearchViews, the finish listener and
     * resetAndReload; without view permission no reload is sent from those paths.
     */
    private String menuId = "120101";
    private String customMenuId = "120102";

    private FinanacialManagementBusiness financialBusiness = null;

    /**
     * Also decides which request query sends, which adapter getListDataAdapter builds, which key
     * list initListItemKey fills and which views setNoData switches.
     */
    private boolean isWaitTab = true;//当前是否属于待审核客户tab

    /**
     * Sent as the class filter by both queries; set from the class selector result (request 111 or
     * 222) and cleared to "" by resetFilters and clearFilterState.
     */
    private String classId = "";

    //搜索框相关
    private String searchType = "1",stopStatus="0";//是否停用
    /**
     * Only one of the three sort fields is meant to carry a value; query takes the first non-empty
     * one in the order date, code, name, so the "desc" default sorts a fresh list by creation
     * date, newest first.
     */
    private String createDateSort = "desc";//排序
    /**
     * Start without a value, so the date sort wins until applySortState or applyQueryCondition
     * fills one of these and empties the date field.
     */
    private String clientCodeSort,clientNameSort;
    /**
     * Filter drop-downs inside the sliding menu; looked up in initViews and looked up again in
     * applyQueryCondition before being filled.
     */
    private SearchDropDownView stopSearchView,customLevelView,businessUserView,internetShopView;

    /**
     * Root of the filter menu; every filter widget used by query, resetFilters and
     * onActivityResult is found under it.
     */
    private View menuView = null;//侧滑菜单布局view

    /**
     * Sent with both queries; set on an IME submit from either search field and cleared when the
     * keyword box is emptied or the filters are cleared.
     */
    private String searchKey = "";//搜索关键字
    public EditText et_key;//搜索框

    //选择排序组件
    private SelectRank selectRank;
    private ImageView rankIcon;
    /**
     * Filled by selectRank.getstate(); index 0 is the creation-date order, 1 the code order, 2 the
     * name order.
     */
    private String[] sortState;//排序状态存储

    /**
     * Set only from the request 6 result, together with the share-state drop-down.
     */
    private String shareStateId = "";


    /**
     * Pager with two pages, both inflated from the same inner list layout in InitViewPager.
     */
    protected ViewPager viewPager;
    private ImageView waitCustomSelect,customSelect;//待审核客户选中后下划线,客户选中后下划线

    /**
     * Set to "1" by a review-tab query and "2" by a full-list query; sharkAction picks the help
     * module from it.
     */
    private String tabType = "";

    private int selectPosition = 0;

    private ContentPad contentPad = null;

    /**
     * The shake listener must exist before the views, and the first query runs only after
     * initViews has picked the tab and restored any saved filters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //手机摇晃
        sensorEventListener = new JoyinWiseSensorEventListener(sharkHandler);
        initViews();

        isRunReloadOnce = false;//防止在onRestart方法里调用了reload

        query();
    }

    /** 初始化控件 */
    private void initViews() {
        waitCustomSelect = (ImageView)findViewById(R.id.wait_custom_select);
        customSelect = (ImageView)findViewById(R.id.custom_select);

        // Only "Wait_Custom" and "Custom" pick a tab; any other value keeps isWaitTab true but
        // sets neither underline nor the tab index.
        String operateParam = this.getIntent().getStringExtra("operateParam");

        if("Wait_Custom".equals(operateParam)){
            isWaitTab = true;
            waitCustomSelect.setVisibility(View.VISIBLE);
            customSelect.setVisibility(View.GONE);
            setCurrentTabIndex(0);
        }else if("Custom".equals(operateParam)){
            isWaitTab = false;
            waitCustomSelect.setVisibility(View.GONE);
            customSelect.setVisibility(View.VISIBLE);
            setCurrentTabIndex(1);
            resetTabData();
        }

        et_key = (EditText)findViewById(R.id.search_key);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box clears the keyword, sets searchType to "1" and reloads at once;
                // typing text only shows the clear button, and the search itself waits for an IME
                // action.
                if(StringUtil.isStringEmpty(et_key.getText().toString())) {
                    findViewById(R.id.btn_clear).setVisibility(View.GONE);
                    searchKey = "";
                    searchType = "1";

                    reLoad();
                }else{
                    findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
                    // A second submit is dropped while isSearching is set. This handler sets the
                    // flag just before reloading; handle clears it when the reply arrives.
                    if (isSearching) return false;
                    searchKey = et_key.getText().toString();
                    searchType = "1";
                    isSearching = true;
                    reLoad();
                }
                // Returning false leaves the editor action to the default handling after the
                // search starts.
                return false;
            }
        });

        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with an empty box, which clears the
                // keyword and reloads.
                et_key.setText("");
            }
        });

        titleBar = (TitleBarView)findViewById(R.id.titleBar);

        // Uses the base-class overload that takes a menu layout; the filter widgets live in that
        // layout.
        slidingMenu = this.initSlidingMenu(R.layout.custom_supplier_order_list_menu);
        menuView = slidingMenu.getMenu();

        // finish() does not stop this method, so the rest of initViews still runs and onCreate
        // still calls query after the toast.
        if (!BusiUtil.getPermByMenuId(menuId, BusiUtil.PERM_VIEW)) {
            AndroidUtil.showToastMessage(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
            finish();
        }

        supplierBusiness = new SupplierBusiness(this);
        customBusiness = new CustomBusiness(this);
        financialBusiness = new FinanacialManagementBusiness(this);

        titleBar.setTitle("请选择客户");

        // Product type 1 shows the branch and share-state filters; every other type hides the
        // branch filter and its top divider.
        if(1 == BusiUtil.getProductType()){
            menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
            menuView.findViewById(R.id.share_state).setVisibility(View.VISIBLE);

        }else{
            menuView.findViewById(R.id.branch).setVisibility(View.GONE);
            menuView.findViewById(R.id.top_line).setVisibility(View.GONE);
        }

        // The online-shop filter is shown only for product type 51.
        if( BusiUtil.getProductType() != 51)
            menuView.findViewById(R.id.internet_shop).setVisibility(View.GONE);

        stopSearchView = (SearchDropDownView)menuView.findViewById(R.id.stop_search);
        customLevelView = (SearchDropDownView)menuView.findViewById(R.id.custom_level);
        businessUserView = (SearchDropDownView)menuView.findViewById(R.id.business_user);
        internetShopView = (SearchDropDownView)menuView.findViewById(R.id.internet_shop);

        // Each drop-down starts with an empty value and the "全部" label, so query sends "" for
        // these filters until one is picked.
        customLevelView.setText("","全部");
        internetShopView.setText("","全部");
        businessUserView.setText("","全部");
        businessUserView.setIsSelectBusiUser(true);

        // The level filter is visible only when customer levels are switched on in the login info.
        if(UserLoginInfo.getInstances().getIsOpenCustomLevel())
            customLevelView.setVisibility(View.VISIBLE);
        else
            customLevelView.setVisibility(View.GONE);

        // initSearchViews assigns selectRank, and applyQueryCondition calls selectRank.setSort, so
        // these two calls must run in this order.
        initSearchViews();

        applyQueryCondition();
    }

    private void applyQueryCondition() {
        // Reads keys with getString, which throws on a missing key; the catch then leaves every
        // field after that key as initViews set it. Example: SortName "ClientCode" with SortOrder
        // "asc" marks rank 1 ascending, sets clientCodeSort to "asc" and empties the other two
        // sort fields.
        try {
            String queryCondition = this.getIntent().getStringExtra("queryCondition");
            // 从菜单进入时没有查询条件，保留 initViews 的默认值
            if (queryCondition == null) return;

            JSONObject json = new JSONObject(queryCondition);
            // A missing or empty "isShowStop" falls back to "0".
            String stopStatusValue = BusiUtil.getValue(json,"isShowStop","0");
            stopSearchView.setText(StringUtil.isStringEmpty(stopStatusValue)?"0":stopStatusValue);
            customLevelView = (SearchDropDownView)menuView.findViewById(R.id.custom_level);
            customLevelView.setText(json.getString("customLevel"),json.getString("customLevelStr"));

            internetShopView = (SearchDropDownView)menuView.findViewById(R.id.internet_shop);
            internetShopView.setText(json.getString("internetShop"),json.getString("internetShopStr"));

            businessUserView = (SearchDropDownView)menuView.findViewById(R.id.business_user);
            businessUserView.setText(json.getString("businessUser"),json.getString("businessUserStr"));

            searchKey = json.getString("search_key");
            titleBar.setSercherValue(searchKey);

            searchType = json.getString("searchType");

            String sortStr = json.getString("SortName");
            String sortOrderValue = json.getString("SortOrder");
            // An unknown SortName matches no case and leaves the current sort fields unchanged.
            switch (sortStr){
                case "CreateDate":
                    selectRank.setSort(0,sortOrderValue.equals("asc")? true:false);
                    createDateSort = sortOrderValue;
                    clientCodeSort = "";
                    clientNameSort = "";
                    break;
                case "ClientCode":
                    selectRank.setSort(1,sortOrderValue.equals("asc")? true:false);
                    createDateSort = "";
                    clientCodeSort = sortOrderValue;
                    clientNameSort = "";
                    break;
                case "ClientName":
                    selectRank.setSort(2,sortOrderValue.equals("asc")? true:false);
                    createDateSort = "";
                    clientCodeSort = "";
                    clientNameSort = sortOrderValue;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from initViews and again on every page change, so it registers all listeners again and
     * updates sort and button visibility for the tab now set in isWaitTab.
     */
    private void initSearchViews() {
        titleBar.setOnEditorFinishEvent((v, actionId, event) -> {
            // The title-bar search takes its keyword from the title bar, not from et_key, and
            // returns true to consume the editor action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
                this.searchKey = titleBar.getSearchValue();
                this.searchType = "1";
                reLoad();
            }
            return true;
        });

        LinearLayout ll_search = findViewById(R.id.ll_search);
        // Lets the search row show the pressed or focused state of its child views.
        ll_search.setAddStatesFromChildren(true);
        //选择排序
        selectRank = findViewById(R.id.select_rank);
        selectRank.setSpecialForCommon();
        // Picking a sort both stores it and reloads, through applySortState.
        selectRank.setrank(() -> applySortState()); //排序同时启动查询
        // 设置分类选择事件
        menuView.findViewById(R.id.ll_class).setOnClickListener(v -> openClassSelect(v));

        //搜索排序按钮
        findViewById(R.id.ll_search_rank).setOnClickListener(v -> showSearchInput(ll_search, v));

        rankIcon = findViewById(R.id.iv_rank);

        rankIcon.setOnClickListener(v -> hideSearchInput(ll_search ,v));

        // The filter button opens the secondary sliding menu that holds the filters.
        titleBar.setBtnRightThird(R.drawable.title_filter_btn, v -> showSecondaryMenu(v),"筛选");

        // The review tab hides the sort selector and the second and third title buttons; the
        // full-list tab shows the selector.
        if (!isWaitTab) {
            selectRank.setVisibility(View.VISIBLE);
        }else {
            selectRank.setVisibility(View.GONE);
            titleBar.setBtnRightThird(false);
            titleBar.setBtnRightSecond(false);
        }

        // Without view permission all three title buttons are hidden and the current tab shows its
        // empty-state view.
        if (!BusiUtil.getPermByMenuId(menuId, BusiUtil.PERM_VIEW)) {
            titleBar.setBtnRightFirst(false);
            titleBar.setBtnRightSecond(false);
            titleBar.setBtnRightThird(false);
            setNoData(true);
        }

        Button wait_examine_custom_btn = (Button)findViewById(R.id.wait_examine_custom_btn);
        wait_examine_custom_btn.setOnClickListener(this);
        Button custom_btn = (Button)findViewById(R.id.custom_btn);
        custom_btn.setOnClickListener(this);

        // The finish row and its button share one listener, so a tap on either applies the
        // filters.
        LinearLayout ll_finish_btn = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
        ll_finish_btn.setOnClickListener(finishClickListener);
        ll_finish_btn.setAddStatesFromChildren(true);
        Button finish_btn = (Button)menuView.findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(finishClickListener);

        onTabRefresh();

        //重置筛选条件
        menuView.findViewById(R.id.clear_btn).setOnClickListener(this);
        //设置共享状态隐藏
        SearchDropDownView share_state = (SearchDropDownView)menuView.findViewById(R.id.share_state);
        share_state.setText("0","未共享");
        share_state.setVisibility(View.GONE);
    }
    /**
     * Applying the filters closes the menu, sets searchType to "2" and reloads only when the view
     * permission is present; filter picks alone do not reload.
     */
    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomSupplierOrderListActivity.this.slidingMenu.toggle();
            CustomSupplierOrderListActivity.this.titleBar.setTitle("客户管理");
            searchType = "2";

            if (!BusiUtil.getPermByMenuId(menuId, BusiUtil.PERM_VIEW)) {
                AndroidUtil.showToastMessage(CustomSupplierOrderListActivity.this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
            } else {
                reLoad();
            }
        }
    };

    /**
     * 更新排序情况
     */
    private void applySortState(){
        sortState = selectRank.getstate();//获取当前排序状态
        createDateSort = sortState[0];
        clientCodeSort = sortState[1];
        clientNameSort = sortState[2];
        reLoad();
    }


    /**
     * Passes the current class id with request code 111; the chosen class comes back in
     * onActivityResult.
     */
    private void openClassSelect(View v){
        Intent intent = new Intent();
        intent.setAction(WiseActions.ContactsClassSelectActivity_Action);
        intent.putExtra("ClassId", classId);
        intent.putExtra("ActionType", 111);
        startActivityForResult(intent, 111);
    }

    /**
     * Swaps the sort selector for the keyword row, focuses the box and opens the soft keyboard.
     */
    private void  showSearchInput(LinearLayout ll_search,View v){
        selectRank.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_key.setFocusable(true);
        et_key.setFocusableInTouchMode(true);
        et_key.requestFocus();
        AndroidUtil.showSoftInputFromWindow(baseAct);
    }

    /**
     * Restores the sort selector, hides the keyword row and closes the keyboard.
     */
    private void hideSearchInput(LinearLayout ll_search,View v){
        selectRank.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        AndroidUtil.hideSoftInputFromWindow(baseAct);
    }

    /** 显示筛选次级菜单*/
    private void showSecondaryMenu(View v) {
        slidingMenu.showSecondaryMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result is ignored; branch, user, level and shop results are applied only when
        // they carry an "Id", and request 4 also needs result code 3. Only the class branch
        // changes searchType, and none of them reload; the list refreshes when the filter menu is
        // applied.
        if(data != null){
            if(6 == requestCode){
                shareStateId = data.getStringExtra("Id");
                String shareStateName = data.getStringExtra("Name");
                ((SearchDropDownView)menuView.findViewById(R.id.share_state)).setText(shareStateId,shareStateName);
            }else if(2 == requestCode){
                if(data.hasExtra("Id")) {
                    ((SearchDropDownView)menuView.findViewById(R.id.branch)).setText(data.getStringExtra("Id"), data.getStringExtra("Name"));
                }
            }else if(111 == requestCode || 222 == requestCode){
                classId = data.getStringExtra("ClassId");
                searchType = "2";

                TextView tv_class = (TextView)menuView.findViewById(R.id.client_class);
                tv_class.setText(data.getStringExtra("ClassName"));
            }else if(4 == requestCode && resultCode == 3){
                if(data.hasExtra("Id")) {
                    ((SearchDropDownView)menuView.findViewById(R.id.business_user)).setText(data.getStringExtra("Id"), data.getStringExtra("Name"));
                }
            }
            else if(35 == requestCode){
                if(data.hasExtra("Id")) {
                    ((SearchDropDownView)menuView.findViewById(R.id.custom_level)).setText(data.getStringExtra("Id"),data.getStringExtra("Name"));
                }
            } else if(36 == requestCode){
                if(data.hasExtra("Id")) {
                    ((SearchDropDownView)menuView.findViewById(R.id.internet_shop)).setText(data.getStringExtra("Id"),data.getStringExtra("Name"));
                }
            }
        }
        // The base class sees every result after this handling, including those with null data.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void InitViewPager(){
        // Sets the tab index from the same extra as initViews before the pager is created, so
        // setCurrentItem opens the matching page.
        String operateParam = this.getIntent().getStringExtra("operateParam");

        if("Wait_Custom".equals(operateParam)){
            setCurrentTabIndex(0);
        }else if("Custom".equals(operateParam)){
            setCurrentTabIndex(1);
        }
        viewPager = (ViewPager)findViewById(R.id.vPager);
        LayoutInflater inflater = getLayoutInflater();

        tabList.add(inflater.inflate(R.layout.custom_supplier_order_inner_list, null));

        tabList.add(inflater.inflate(R.layout.custom_supplier_order_inner_list, null));

        viewPager.setAdapter(new TabPagerAdapter(tabList));
        viewPager.setCurrentItem(curentTabIndex);

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Only page 1 gets the no-data background here; setNoData sets it for page 0 when that
        // page is empty.
        tabList.get(1).findViewById(R.id.llNoDataRoot).setBackground(getResources().getDrawable(R.drawable.no_data_img));

    }

    /**
     * Writes the base-class index used by the pager and the tab logic.
     */
    public void setCurrentTabIndex(int curentTabIndex){
        this.curentTabIndex = curentTabIndex;
    }

    /**
     * 重置各种筛选条件
     */
    private void resetFilters() {
        SearchDropDownView stopSearchView = menuView.findViewById(R.id.stop_search);
        stopSearchView.setText("0");

        ((SearchDropDownView)menuView.findViewById(R.id.share_state)).setText("0","未共享");

        ((SearchDropDownView)menuView.findViewById(R.id.branch)).setText("", "");

        ((SearchDropDownView)menuView.findViewById(R.id.custom_level)).setText("", "全部");

        ((SearchDropDownView)menuView.findViewById(R.id.internet_shop)).setText("", "全部");

        ((SearchDropDownView)menuView.findViewById(R.id.business_user)).setText("", "全部");

        //清除客户分类
        classId = "";
        TextView tv_classId = (TextView)menuView.findViewById(R.id.client_class);
        tv_classId.setText("全部");
    }


    @Override
    public void onRestart(){
        // Reloads once when the flag is set and queries again on every return to this screen;
        // onCreate clears the flag so the first restart does not repeat the initial load.
        if (isRunReloadOnce) {
            isRunReloadOnce = false;
            reLoad();
        }
        queryIOState();//返回该界面时再次查询
        super.onRestart();
    }

    /**
     * 重置分类、搜索和筛选条件，再重新加载数据
     */
    private void resetAndReload() {
        // Tab data is reset and the class, keyword, share and stop filters are cleared before the
        // reload, so the new query starts from the defaults.
        resetTabData();

        clearFilterState();

        if (!BusiUtil.getPermByMenuId(menuId, BusiUtil.PERM_VIEW)) {
            AndroidUtil.showToastMessage(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
        } else {
            reLoad();
        }
    }


    @Override
    public void query() {
        // Builds the request from the filter widgets, the sort fields and the login info, then
        // calls the base query; a JSONException is printed and the base query still runs.
        try {
            String userId = UserLoginInfo.getInstances().getContactId();
            String sobId = UserLoginInfo.getInstances().getSobId();

            String isShared = ((SearchDropDownView)menuView.findViewById(R.id.share_state)).getSelectValue();//可见范围

            String isShowStop = stopSearchView.getText();//停用状态

            String sortStr = "";
            String orderStr = "";

            // Example: with the date and code sorts empty and the name sort "desc", the query
            // sends ClientName with desc; with all three empty both values stay "".
            if(StringUtil.isStringNotEmpty(createDateSort)) {
                sortStr = "CreateDate";
                orderStr = createDateSort;
            }else if(StringUtil.isStringNotEmpty(clientCodeSort)){
                sortStr = "ClientCode";
                orderStr = clientCodeSort;
            }else if(StringUtil.isStringNotEmpty(clientNameSort)){
                sortStr = "ClientName";
                orderStr = clientNameSort;
            }

            String branchId = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();

            String customLevel = ((SearchDropDownView)menuView.findViewById(R.id.custom_level)).getSelectValue();
            String internetShop = ((SearchDropDownView)menuView.findViewById(R.id.internet_shop)).getSelectValue();
            String businessUser = ((SearchDropDownView)menuView.findViewById(R.id.business_user)).getSelectValue();

            String currentBranchId = "",currentBranchName="";
            // Users who are neither admin nor in the system branch are limited to their own branch
            // id; the branch name is always sent as "".
            if(!UserLoginInfo.getInstances().getIsAdmin() && !UserLoginInfo.getInstances().getIsSysBranch()){
                currentBranchId = UserLoginInfo.getInstances().getBranchId();
            }

            // The review tab sends the page index of list one and marks it loaded; the full list
            // sends the index of list two plus the level, shop and business-user filters. The
            // loaded flags keep a later page change from resetting and reloading that tab.
            if(isWaitTab){
                tabType = "1";
                already_load_tab_one = true;

                String customType = "";

                customBusiness.queryOrderPlusCustom(branchId,currentBranchId,customType,currentBranchName,isShared,
                        searchType, searchKey, classId, "", "", "", "",
                        "", "", "", userId, sobId, curPageIndex_one,
                        APPConstants.PageMiddleSize, "", "", isShowStop,sortStr,orderStr);

            }else{
                already_load_tab_two = true;
                tabType = "2";
                customBusiness.queryCustom( "",branchId,currentBranchId,currentBranchName, "", isShared,
                        searchType, searchKey, classId, "", "", "", "",
                        "", "", "",userId, sobId, curPageIndex_two,
                        APPConstants.PageMiddleSize, "", "", isShowStop,sortStr,orderStr,
                        customLevel,internetShop,businessUser, "1", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.query();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_custom_supplier_order_list;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void handle(Object rp, MessageType msgType) {
        try {
            if (rp instanceof BusinessData) {
                BusinessData data = (BusinessData) rp;
                isSearching = false;
                if (data.getData().getBoolean(BusinessData.RP_IsSuccess)) {
                    if ("CustomBusiness.QueryCustom".equals(data.getActionName())) {
                        addData(data,"");
                        if(slidingMenu.isMenuShowing()) {
                            slidingMenu.toggle();
                        }
                    }else if("CustomBusiness.QueryOrderPlusCustom".equals(data.getActionName())){
                        addData(data,"CreateDate");
                    } else if ("CustomBusiness.stopCustom".equals(data.getActionName())) {
                        AndroidUtil.showToastMessage(this, data.getData().getString(BusinessData.RP_Message), Toast.LENGTH_LONG);
                        reLoad();
                    } else if (SupplierBusiness.ACT_StopSupplier.equals(data.getActionName())) {
                        AndroidUtil.showToastMessage(this, data.getData().getString(BusinessData.RP_Message), Toast.LENGTH_LONG);
                        reLoad();
                    }else if ("ACT_ReceivePay_QueryReceivePayByCSId".equals(data.getActionName())) {
                        // Only a reply with Type "1" is applied: the first row in list two whose
                        // customer id matches, ignoring case, gets the new receivables text and
                        // the adapter redraws.
                        JSONObject responseData = data.getData().getJSONObject(BusinessData.PARAM_DATA);
                        String customId = responseData.getString("CSId");
                        if("1".equals(responseData.getString("Type"))){
                            int count = listData_two.size();
                            for (int i = 0; i < count; i++) {
                                if(listData_two.get(i).containsKey(CustomNoExamineListDataOrderAdapter.PARAM_CustomId)){
                                    if (customId.toLowerCase().equals(listData_two.get(i).get(CustomNoExamineListDataOrderAdapter.PARAM_CustomId).toString().toLowerCase())) {
                                        listData_two.get(i).put(CustomNoExamineListDataOrderAdapter.PARAM_ReceivablesStr,responseData.getString(CustomNoExamineListDataOrderAdapter.PARAM_ReceivablesStr) );
                                        adapter_two.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    } else if(IntegralBusiness.ACT_PointCurrentMonthSignDaysList.equals(data.getActionName())){
                        // The month's sign-in days are stored under CurrentMonthKey before
                        // checkIsSign uses them to hide the sign button.
                        JSONObject responseData = data.getData().getJSONObject(BusinessData.PARAM_DATA);
                        String monthSignDays = responseData.getString("MonthSignDays");

                        BusiUtil.setSharedPreferencesValue(this, CurrentMonthKey, monthSignDays);

                        checkIsSign(monthSignDays);
                    }
                } else {
                    // A timeout on these two actions offers a confirm dialog. Its OK button shows
                    // the current tab's list again and queries it again.
                    if (("CustomBusiness.QueryCustom".equals(data.getActionName()) || SupplierBusiness.ACT_QuerySupplier.equals(data.getActionName()) ) && BusinessData.TimeOutCode.equals(data.getData().getString(BusinessData.RequstState))) {
                        confirm(getResources().getString(R.string.time_out_tip), "确定", "取消",
                                (dialog, which) -> {
                                    if (isWaitTab) {
                                        mPullDownView_one.setVisibility(View.VISIBLE);
                                        llNoDataRoot_one.setVisibility(View.GONE);
                                    } else {
                                        mPullDownView_two.setVisibility(View.VISIBLE);
                                        llNoDataRoot_two.setVisibility(View.GONE);
                                    }
                                    onRefresh();
                                }, (dialog, which) -> {
                                });
                    }else if(data.getActionName().equals("ACT_ReceivePay_QueryReceivePayByCSId")){

                    }else {
                        sendMessageToActivity(data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base class handles every reply after this method, including replies that are not
        // BusinessData.
        super.handle(rp, msgType);
    }


    @Override
    public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
        if(isWaitTab)
            return new CustomNoExamineListDataOrderAdapter(this,listData_one);
        else
            return new CustomOrderListDataAdapter(this,listData_two);
    }

    @Override
    public void initListItemKey() {
        if(isWaitTab){
            listItemKey_one.clear();
            listItemKey_one.add(CustomNoExamineListDataOrderAdapter.PARAM_CustomName);
            listItemKey_one.add(CustomNoExamineListDataOrderAdapter.PARAM_CustomId);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_TemporaryClient);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_CreateDate);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_UserLoginName);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_BusiUserName);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_ClientLink);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_UserId);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_ReceivablesStr);
            listItemKey_one.add("BusiUserId");
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_BusiUserIsDel);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_BusiUserStatus);
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_CustomRank);
            listItemKey_one.add("UserPassWord");
            listItemKey_one.add("NickName");
            listItemKey_one.add(CustomOrderListDataAdapter.PARAM_ReceAmt);
        }else{
            listItemKey_two.clear();
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_CustomName);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_CustomId);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_SupplierId);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_CustomCode);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_ClientLink);

            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_ClassName);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_InitReceAmt);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_ClientTel);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_ClientEmail);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_AreaName);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_ReceivablesStr);

            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_DefaultOption);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_IsShared);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_BranchId);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_BranchName);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_CustomState);

            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_TemporaryClient);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_OrderPlusUserId);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_CustomRank);
            listItemKey_two.add(CustomOrderListDataAdapter.PARAM_ReceAmt);
        }
    }

    /**
     * Unlike resetFilters, this also hides the title search and clears the keyword, but keeps the
     * branch, level, shop and business-user filters.
     */
    private void clearFilterState() {
        classId = "";
        titleBar.hideSearch();
        searchKey = "";
        ((SearchDropDownView)menuView.findViewById(R.id.share_state)).setText("0","未共享");
        ((SearchDropDownView)menuView.findViewById(R.id.stop_search)).setText("0");
        ((TextView)menuView.findViewById(R.id.client_class)).setText("全部");
    }


    //启用、停用接口回调
    public void setAlert(String status, final String id) {
        if (status.equals("0")) {
            confirm("确定停用该客户", "确定", "取消",
                    (dialog, which) -> {try {
                        customBusiness.stopCustom("1", id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    },(dialog, which) -> {
                        dialog.dismiss();
                    });
        }else{
            confirm("确定启用该客户", "确定", "取消",
                    (dialog, which) -> {try {
                        customBusiness.stopCustom("0", id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    },(dialog, which) -> {
                        dialog.dismiss();
                    });
        }
    }

    @Override
    public void setNoData(boolean flag) {
        if(flag) {
            if(isWaitTab){
                mPullDownView_one.setVisibility(View.GONE);
                llNoDataRoot_one.setVisibility(View.VISIBLE);
                llNoDataRoot_one.setBackground(getResources().getDrawable(R.drawable.no_data_img));
            }else {
                mPullDownView_two.setVisibility(View.GONE);
                llNoDataRoot_two.setVisibility(View.VISIBLE);
            }
        }else {
            if(isWaitTab){
                mPullDownView_one.setVisibility(View.VISIBLE);
                llNoDataRoot_one.setVisibility(View.GONE);
            }else {
                mPullDownView_two.setVisibility(View.VISIBLE);
                llNoDataRoot_two.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.wait_examine_custom_btn){
            // isWaitTab and searchType must be set before resetAndReload, because query,
            // getListDataAdapter and initListItemKey all branch on isWaitTab, and query sends
            // searchType.
            this.curentTabIndex = 0;
            isWaitTab = true;
            waitCustomSelect.setVisibility(View.VISIBLE);
            customSelect.setVisibility(View.GONE);
            searchType = "1";
            resetAndReload();
            this.setCurrentTabIndex(0);
            this.titleBar.setTitle("客户管理");
            onTabRefresh();
            viewPager.setCurrentItem(curentTabIndex);
        }else if(id == R.id.custom_btn){
            this.curentTabIndex = 1;
            isWaitTab = false;
            waitCustomSelect.setVisibility(View.GONE);
            customSelect.setVisibility(View.VISIBLE);
            searchType = "1";
            resetAndReload();
            this.titleBar.setTitle("客户管理");
            this.setCurrentTabIndex(1);
            onTabRefresh();
            viewPager.setCurrentItem(curentTabIndex);
        }else if(id == R.id.clear_btn) {
            this.resetFilters();
        }
    }

    /**
     * Handles swipes between the two pages and mirrors the tab-button logic in onClick.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // A tab is reset and reloaded only the first time it is shown; later swipes keep its
            // rows, and initSearchViews then updates the sort and button visibility for that tab.
            searchType = "1";
            titleBar.setTitle("客户管理");
            switch (arg0) {
                case 0:
                    isWaitTab = true;
                    setCurrentTabIndex(0);
                    waitCustomSelect.setVisibility(View.VISIBLE);
                    customSelect.setVisibility(View.GONE);
                    if (!already_load_tab_one) {
                        resetAndReload();
                    }
                    onTabRefresh();
                    initSearchViews();
                    break;
                case 1:
                    isWaitTab = false;
                    setCurrentTabIndex(1);
                    waitCustomSelect.setVisibility(View.GONE);
                    customSelect.setVisibility(View.VISIBLE);
                    if (!already_load_tab_two) {
                        resetAndReload();
                    }
                    onTabRefresh();
                    initSearchViews();
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * Shake messages open help only when no help page is already open.
     */
    Handler sharkHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == JoyinWiseSensorEventListener.SHAKE_WHAT) {
                if (!BaseActivity.IsOpenHelpPage) {
                    sharkAction();
                }
            }
        }
    };

    /**
     * 手机摇一摇，打开相关的帮助说明页面
     */
    public void sharkAction() {
        Intent it = new Intent();
        if(BusiUtil.getProductType() == 51 ){
            it.setClass(baseContext, HelpPageActivity.class);
            if(tabType.equals("1")){//待审核客户
                it.putExtra("ModuleId", HelpCenterModuleIdConstantForOrderPlus.Online_NoAudit_Client_List);
            }else{
                it.putExtra("ModuleId", HelpCenterModuleIdConstantForOrderPlus.Client_Supplier_List);
            }

            startActivity(it);
        }
    }


    /**
     * Builds a menu in mode 2 with both a primary and a secondary menu and a faded background;
     * closing it hides the keyboard. initViews uses the overload that takes a layout instead.
     */
    public SlidingMenu initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(2);
        // 设置触摸屏幕的模式
        slidingMenu.setTouchModeAbove(0);

        slidingMenu.setBehindOffsetRes(R.dimen.main_slidingmenu_offset);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.35f);

        slidingMenu.attachToActivity(this, 0);
        slidingMenu.setMenu(R.layout.main_sliding_menu);
        slidingMenu.setSecondaryMenu(R.layout.sliding_custom_supplier_list_menu);
        slidingMenu.setBackgroundColor(getResources().getColor(android.R.color.background_dark));//设置菜单界面背景色
        slidingMenu.setOnClosedListener(() -> hideKeyboard());
        return slidingMenu;
    }

    private void hideKeyboard(){
        AndroidUtil.hideSoftInputFromWindow(CustomSupplierOrderListActivity.this);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    @Override
    protected boolean checkIsSign(String monthSignDays) {
        if(StringUtil.isStringNotEmpty(monthSignDays)){
            String[] days = monthSignDays.split(",");
            for(String day:days){
                if(StringUtil.isStringNotEmpty(day)){
                    int _day = StringUtil.StringToInt(day);
                    int nowDay = DateUtil.getNowDay();
                    if(nowDay == _day){
                        if(btn_sign != null){
                            btn_sign.setVisibility(View.GONE);
                            btn_sign.setClickable(false);

                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void onTabRefresh() {
    }

    /**
     * 收到消息时重置搜索处理标志
     */
    private boolean isHandlingSearch = false;
    /**
     * Any message posted here clears isHandlingSearch.
     */
    Handler searchResetHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isHandlingSearch = false;
        }
    };

    private boolean isReloading = false;

}
