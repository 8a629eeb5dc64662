/*
 * Lets the user pick receivable, payable, advance-receipt or advance-payment bills (chosen by the
 * Type extra) from a paged, filterable list and returns the picks to the caller as a JSON string.
 * Intent extras seed the type, the already chosen bills and the client or supplier; reLoad checks
 * the filter dates, query sends the search through ClearanceBusiness, and handle merges each
 * returned page, re-checking rows whose BusiId is already in selectBillList. Row taps and the
 * select-all button change the check flag in listData, and the running total is recomputed from
 * it. For overdue-only picking, a chain of client-detail, payables and overdue-date requests sets
 * up an account-period toggle in the filter menu before the list reloads.
 */
package com.obbedor.wise.seller.money.clearance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.bill.R;
import com.obbedor.wise.seller.business.ClearanceBusiness;
import com.obbedor.wise.seller.business.CustomBusiness;
import com.obbedor.wise.seller.business.FinanacialManagementBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.business.SalesProfitBusiness;
import com.obbedor.wise.seller.h5.PageUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择应收/应付/预收/预付单据
 *
 */
public class SelectReceivePayListActivity extends BaseListActivity implements View.OnClickListener {

	/**
	 * Chosen bills as JSON objects keyed by BusiId: seeded from the BillList extra, used by handle
	 * to pre-check returned rows, and rebuilt from the checked rows in listData when the user
	 * confirms.
	 */
	public JSONArray selectBillList = new JSONArray();
	
	SaleAndStorageBusiness saleAndStorageBusiness = null;
	
	private ClearanceBusiness clearanceBusiness = null;
	/**
	 * Keyword sent with each query; it only changes on a search action, a scan result, an emptied
	 * search box or the filter menu's finish button, not on each keystroke.
	 */
	private String searchKey = "";
	private View filterView = null;
	/**
	 * Selects the bill kind: "1", "2" and "3" pick three of the titles and labels, and any other
	 * value falls to the fourth.
	 */
	private String billType = "1";
	private String clientName = "";
	private String supplierName = "";
	/**
	 * Client detail from the QueryCustomDetail reply; setupAccountPeriod reads its APId and
	 * IsDelAP fields to decide whether the overdue toggle stays visible.
	 */
	private JSONObject customDetail = null;
	public EditText et_key;
	private boolean isAllSelected = false;
	/**
	 * Whether only overdue bills are asked for; query refreshes it from the toggle image's tag,
	 * and it is handed back to the caller on confirm and on back.
	 */
	private boolean isOnlyShowOverdue = false;
	private String accountDate;
	/**
	 * Date from which overdue debt is counted, taken from the intent or from the overdue-date
	 * reply; turning the toggle on puts it into the sale end-date filter.
	 */
	private View.OnClickListener clickListener = this::resetSearchKey;
	
	/**
	 * Applying the filter menu starts a fresh load with an empty keyword, although the search box
	 * text itself is left as it is.
	 */
	private void resetSearchKey(View v){
		searchKey = "";
		reLoad();
	}
	
	public int getLayout() {
		return R.layout.select_receive_pay_list;
	}
	
	/**
	 * Builds the views and listeners in initData first, because the filter view lookups below and
	 * in reLoad need filterView, which initData sets.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// From API 19 the navigation bar is made translucent.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
    	
		initData();
		
		//多门店未选中所有门店 业务员查询
		if (BusiUtil.getProductType() == 1 && !UserLoginInfo.getInstances().getIsSysBranch()) {
			((SearchDropDownView)filterView.findViewById(R.id.operator_user)).setSelectType("1");
		}
		if("1".equals(billType)||"3".equals(billType)){
			((SearchDropDownView)filterView.findViewById(R.id.operator_user)).setViewType("55");
		}
		// The first load runs here even when initData has started the overdue request chain, which
		// later calls reLoad again once the account period is known.
		reLoad();
	}
	
	/**
	 * Refuses to load while either date range runs backwards, then hands off to the base reload,
	 * which is expected to lead to query.
	 */
	@Override
	public void reLoad() {
		String createStartDate = ((SearchDropDownView)filterView.findViewById(R.id.createStartDate)).getText();
		String createEndDate = ((SearchDropDownView)filterView.findViewById(R.id.createEndDate)).getText();
		
		// Dates are compared as strings, so this check holds only while both pickers write the
		// same fixed-width format; any positive compareTo result rejects the range and shows an
		// alert without loading.
		if(StringUtil.isStringNotEmpty(createStartDate) 
				&& StringUtil.isStringNotEmpty(createEndDate)
				&& createStartDate.compareTo(createEndDate) >= 1){
			alert("制单开始日期不能大于制单结束日期");
			return;
		}
		
		String saleStartDate = ((SearchDropDownView)filterView.findViewById(R.id.saleStartDate)).getText();
		String saleEndDate = ((SearchDropDownView)filterView.findViewById(R.id.saleEndDate)).getText();
		
		if(StringUtil.isStringNotEmpty(saleStartDate) 
				&& StringUtil.isStringNotEmpty(saleEndDate)
				&& saleStartDate.compareTo(saleEndDate) >= 1){
			alert("业务开始日期不能大于业务结束日期");
			return;
		}
		
		super.reLoad();
	}
	
	/**
	 * 初始化参数
	 */
	private void initData(){
		// Reads the bill type before anything that depends on it, since getTypeLabel and the title
		// choice below both use it.
		this.billType = getIntent().getStringExtra("Type");
		((TextView)findViewById(R.id.tv_select_info)).setText("已选" + getTypeLabel() + "合计 " + StringUtil.parseMoneySplitView("0",BaseActivity.MoneyDecimalDigits));
		TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);

		isOnlyShowOverdue = getIntent().getBooleanExtra("IsOnlyShowOverdueBill",false);
		
		// Adds up nowoamt over the bills passed in so the footer shows their total before any page
		// has loaded; for bills with 100.5 and 20 it shows 120.5, formatted to MoneyDecimalDigits
		// places.
		try {
			selectBillList = new JSONArray(getIntent().getStringExtra("BillList"));
			if(selectBillList.length()>0){
				double nowpayamount = 0.00d;
				int length = selectBillList.length();
				for(int i = 0;i<length;i++){
					nowpayamount += StringUtil.strToDouble(selectBillList.getJSONObject(i).getString("nowoamt").toString());
				}
				
				((TextView)findViewById(R.id.tv_select_info)).setText("已选" + getTypeLabel() + "合计 " + StringUtil.parseMoneySplitView(nowpayamount+"",BaseActivity.MoneyDecimalDigits)); 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(getIntent().hasExtra("ClientName"))
			clientName = getIntent().getStringExtra("ClientName");
		if(getIntent().hasExtra("SupplierName"))
			supplierName = getIntent().getStringExtra("SupplierName");
		
		findViewById(R.id.btn_select_all).setOnClickListener(this);
		
		if("1".equals(billType))
			titleBarView.setTitle("选择应收单");
		else if("2".equals(billType))
			titleBarView.setTitle("选择应付单");
		else if("3".equals(billType))
			titleBarView.setTitle("选择预收单");
		else
			titleBarView.setTitle("选择预付单");

		// Pages are fetched at the minimum page size; query passes the same constant on each
		// request.
		nowPageSize = APPConstants.PageMinSize;
		
		slidingMenu = initSlidingMenu(R.layout.select_receive_pay_list_menu);
		
		filterView = slidingMenu.getMenu();
		// The toggle's on/off state lives in this image's tag as a Boolean; it starts as whether
		// the caller is the overdue screen.
		filterView.findViewById(R.id.iv_is_show_period_state_img).setTag(getIntent().getBooleanExtra("IsFromOverdueActivity",false));
		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		clearanceBusiness = new ClearanceBusiness(this);
		
		// The confirm button hides the keyboard, rebuilds selectBillList from the rows now
		// checked, and only returns when at least one bill is checked; passed-in bills that are
		// not among the loaded rows are not kept.
		titleBarView.setBtnRightFirst(R.drawable.title_finish_btn, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				et_key.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_key.getWindowToken(), 0);

				collectSelectedBills();
				
				if(selectBillList.length()>0){
					Intent intent = new Intent();
					intent.putExtra("BillList", selectBillList.toString());
					// The overdue toggle state and account date go back only when the caller asked
					// for overdue-only picking, so it can reopen this screen in the same state.
					if(getIntent().getBooleanExtra("IsOnlyShowOverdueBill",false)) {
						intent.putExtra("IsOnlyShowOverdueBillRecord", isOnlyShowOverdue);
						intent.putExtra("AccountDate", accountDate);
					}
					setResult(BaseActivity.RESULT_FIRST_USER, intent);
					finish();
				}else{
					AndroidUtil.showToastMessage(baseContext, "请选择单据", 1);
				}
			}
		}, "确认选择");
		
		titleBarView.setBtnRightSecond(R.drawable.title_filter_btn, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				et_key.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_key.getWindowToken(), 0);
				
				slidingMenu.showMenu();
			}
		}, "搜索");
		
		LinearLayout ll_finish_btn = (LinearLayout)filterView.findViewById(R.id.ll_finish_btn);
		
		ll_finish_btn.setOnClickListener(clickListener);
		ll_finish_btn.setAddStatesFromChildren(true);
		Button finishBtn = (Button)filterView.findViewById(R.id.finish_btn); 
		finishBtn.setOnClickListener(clickListener);
		
		((LinearLayout)findViewById(R.id.ll_search)).setAddStatesFromChildren(true);
		
		et_key = (EditText)findViewById(R.id.search_key);
		
		// Emptying the box, by typing or by the clear button, reloads at once with a blank keyword
		// and swaps the clear icon back to the scan button.
		et_key.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(StringUtil.isStringEmpty(et_key.getText().toString())) {
					findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_clear).setVisibility(View.GONE);
					
					searchKey = "";
					reLoad();
				}
				else {
					findViewById(R.id.btn_bar).setVisibility(View.GONE);
					findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	
		// Enter, Search and Go start a search unless one is running; isSearching is cleared in
		// handle once a reply arrives, and returning false leaves the keyboard's own handling in
		// place.
		et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_GO) && isSearching == false) {
					searchKey = et_key.getText().toString();
					isSearching = true;
					reLoad();
				}
				return false;
			}
		});
		
		findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_key.setText("");
			}
		});
		
		findViewById(R.id.btn_bar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 00 is 0, which is the case onActivityResult uses for the scan
				// result.
				Intent intent = new Intent(WiseActions.Scan_Action);
	    		intent.putExtra("ScanHint", "请扫描 单据编号");
	    		intent.putExtra("Searchkey", true);
	    	    startActivityForResult(intent, 00);
			}
		});
		
		filterView.findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				clearFilterFields();
			}
		});

		// With overdue-only picking and account periods turned on, a first visit fetches the
		// client detail and lets handle's reply chain set the account date; a return visit takes
		// the date from the intent and sets up the toggle at once.
		if(isOnlyShowOverdue) {
			if(UserLoginInfo.getInstances().getIsOpenAccountPeriod()) {
				if(!getIntent().getBooleanExtra("HasComeBillSelectActivity",false)) {
					String clientId = getIntent().getStringExtra("ClientId");
					try {
						new CustomBusiness(this).queryCustomDetail(clientId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					accountDate = getIntent().getStringExtra("AccountDate");
					setupAccountPeriod();
				}
			}
		}
	}

	/**
	 * Maps billType to the label used in the footer total, with the same fallback as the title.
	 */
	private String getTypeLabel(){
		return "1".equals(billType) ? "应收" : "2".equals(billType) ? "应付" : "3".equals(billType) ? "预收" : "预付";
	}

	/**
	 * Rebuilds selectBillList from scratch out of rows that are checked and are not group headers,
	 * copying the fields the caller reads.
	 */
	private void collectSelectedBills(){
		selectBillList = new JSONArray();
		
		try {
			int len = listData.size();
			for(int i=0;i<len;i++){
				Map<String, Object> map = listData.get(i);
				
				if(map.containsKey(SelectReceivePayListDataAdapter.PARAM_IsCheck) && Boolean.parseBoolean(map.get(SelectReceivePayListDataAdapter.PARAM_IsCheck).toString()) &&
						!listData.get(i).containsKey(BusinessData.PARAM_ShowHead)){
						JSONObject selectJo = new JSONObject();
						selectJo.put(SelectReceivePayListDataAdapter.PARAM_BusiId, map.get(SelectReceivePayListDataAdapter.PARAM_BusiId));
						selectJo.put("busino", String.valueOf(map.get("busino")));
						selectJo.put(SelectReceivePayListDataAdapter.PARAM_BusiType, map.get(SelectReceivePayListDataAdapter.PARAM_BusiType).toString());
						selectJo.put(SelectReceivePayListDataAdapter.PARAM_BusiDate, map.get(SelectReceivePayListDataAdapter.PARAM_BusiDateStr).toString());
                        selectJo.put("woamt", map.get("woamt").toString());
						selectJo.put("haswoamt", map.get("haswoamt").toString());
						selectJo.put("nowoamt", map.get("nowoamt").toString());
						selectJo.put("busitypestr", map.get("busitypestr").toString());
						// This searches only the entries already added in this pass, so thiswoamt
						// is set only when an earlier row in listData has the same BusiId.
						int select_len = selectBillList.length();
						for(int j =0; j<select_len;j++){
							if(map.get(SelectReceivePayListDataAdapter.PARAM_BusiId).toString().equals(selectBillList.getJSONObject(j).getString(SelectReceivePayListDataAdapter.PARAM_BusiId))){
								selectJo.put("thiswoamt", selectBillList.getJSONObject(j).getString("haswoamt"));
								break;
							}
						}
						selectBillList.put(selectJo);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Blanks every filter field; when overdue-only picking was asked for and the toggle is on, it
	 * also clicks the toggle so its listener can turn it off.
	 */
	private void clearFilterFields(){
		((SearchDropDownView)filterView.findViewById(R.id.createStartDate)).setText("");
		((SearchDropDownView)filterView.findViewById(R.id.createEndDate)).setText("");
		((SearchDropDownView)filterView.findViewById(R.id.saleStartDate)).setText("");
		((SearchDropDownView)filterView.findViewById(R.id.saleEndDate)).setText("");
		((SearchDropDownView)filterView.findViewById(R.id.operator_user)).setText("");
		((SearchDropDownView)filterView.findViewById(R.id.create_user)).setText("");
		if(getIntent().getBooleanExtra("IsOnlyShowOverdueBill",false)) {
			ImageView isShowPeriodStateImg = (ImageView)filterView.findViewById(R.id.iv_is_show_period_state_img);
			if((Boolean) isShowPeriodStateImg.getTag()) {
				isShowPeriodStateImg.performClick();
			}
		}
	}
	
	/**
	 * Result code 222 is handled first whatever the request code: the returned barcode becomes the
	 * keyword and the list reloads.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(null != data){
			if(resultCode==222){//条码帮助
				String barCode = data.getStringExtra("Barcode");
				et_key.setText(barCode);
				
				searchKey = et_key.getText().toString();
				reLoad();
				return;
			}
			
			switch (requestCode) {
				case 00: {
		            if (resultCode == Activity.RESULT_OK) {
		              // 处理扫描结果（在界面上显示）
		              String scanResult = data
		                      .getStringExtra("SCAN_RESULT");
		              
		              et_key.setText(scanResult);
		              
		              searchKey = et_key.getText().toString();
					  reLoad();
		              
		            } 
					break;
				}

				// Codes 4 and 5 fill the operator and creator filters with the chosen person's Id
				// and Name; a reply without an Id leaves the filter unchanged.
				case 4:{
					//从选择人员界面返回
					if(data.hasExtra("Id")){
						((SearchDropDownView)filterView.findViewById(R.id.operator_user)).setText(data.getStringExtra("Id"),data.getStringExtra("Name"));
					}
					break;
				}
				case 5:{
					//从选择人员界面返回
					if(data.hasExtra("Id")){
						((SearchDropDownView)filterView.findViewById(R.id.create_user)).setText(data.getStringExtra("Id"),data.getStringExtra("Name"));
					}
					break;
				}
				default: {
					break;
				}
			}
		}
	}
	
	@Override
	public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
		// The adapter gets billType along with listData, so row rendering can vary by bill type.
		return new SelectReceivePayListDataAdapter(this, listData ,billType);
	}

	/**
	 * Gathers every filter value plus the BranchId and WODate extras and sends one list request
	 * for the current page; the reply arrives in handle.
	 */
	@Override
	public void query() {
		try {
			String saleStartDate = ((SearchDropDownView)filterView.findViewById(R.id.saleStartDate)).getText();
			String saleEndDate = ((SearchDropDownView)filterView.findViewById(R.id.saleEndDate)).getText();
			String createStartDate = ((SearchDropDownView)filterView.findViewById(R.id.createStartDate)).getText();
			String createEndDate = ((SearchDropDownView)filterView.findViewById(R.id.createEndDate)).getText();
    		String userId = ((SearchDropDownView)filterView.findViewById(R.id.operator_user)).getSelectValue();
    		String createUserId = ((SearchDropDownView)filterView.findViewById(R.id.create_user)).getSelectValue();
    		String branchId = getIntent().getStringExtra("BranchId");
    		String woDate = getIntent().getStringExtra("WODate");
    		// Only when the caller asked for overdue-only picking does the toggle tag decide the
    		// overdue flag; otherwise the value from initData is sent.
    		if(getIntent().getBooleanExtra("IsOnlyShowOverdueBill",false)) {
    			isOnlyShowOverdue = (Boolean) filterView.findViewById(R.id.iv_is_show_period_state_img).getTag();
			}

			clearanceBusiness.queryReceivePayList(searchKey.trim(), branchId, billType ,clientName, supplierName, 
					saleStartDate, saleEndDate, createStartDate, createEndDate, userId, createUserId, isOnlyShowOverdue, 
    				curPageIndex, APPConstants.PageMinSize, woDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		super.query();
	}
	
	/**
	 * Set false when the server reports that no bills exist at all, so setNoData can choose a
	 * different empty-state image than for an empty page.
	 */
	private boolean hasData = true;
	
	/**
	 * Dispatches each business reply by action name; on failure the list action may offer a retry,
	 * the overdue-date action still reloads, client detail is ignored, and others show their
	 * message.
	 */
	@Override
	public void handle(Object data, MessageType type) {
		try {

			if(data instanceof BusinessData) {
				BusinessData businessData = (BusinessData)data;

				if(businessData != null && businessData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					if(ClearanceBusiness.ACT_Clearance_QueryReceivePayList.equals(businessData.getActionName())){
						JSONObject retData = businessData.getData().getJSONObject("Data");
						// IsExist false means nothing matched at all; the no-data view is shown
						// and the search lock released without adding rows.
						if (retData.getBoolean("IsExist")) {
							hasData = true;

							JSONArray 	jaList=retData.getJSONArray("List");
							int m = jaList.length();
							int n = selectBillList.length();

							// Marks each returned row as checked when its BusiId is already in
							// selectBillList, so picks survive paging and reloads; with m rows and
							// n picks this does up to m times n string compares.
							for(int j = 0; j < m; j++){
								for(int i = 0; i < n; i++) {
									if (jaList.getJSONObject(j).getString(SelectReceivePayListDataAdapter.PARAM_BusiId).equals(selectBillList.getJSONObject(i).getString(SelectReceivePayListDataAdapter.PARAM_BusiId))) {
										jaList.getJSONObject(j).put(SelectReceivePayListDataAdapter.PARAM_IsCheck, true);
										break;
									}
								}
							}

							businessData.getData().put(BusinessData.PARAM_DATA, jaList);
							// Rows are appended grouped by their date string, which can insert
							// header rows flagged PARAM_ShowHead; the selection code skips those
							// headers.
							addData(businessData, SelectReceivePayListDataAdapter.PARAM_BusiDateStr);

							// Moves focus off the search box and closes the filter menu, since
							// results have arrived.
							findViewById(R.id.request_focus).requestFocus();

							if (slidingMenu.isMenuShowing())
								slidingMenu.toggle();

							isSearching = false;

							refreshSelectAllState();
							updateSelectInfo();
						}else {
							hasData = false;
							setNoData(true);
							isSearching = false;
						}
					} else if (SaleAndStorageBusiness.ACT_StoreReserve_GetSOBState.equals(businessData.getActionName())) {
						this.state = businessData.getData().getInt(BusinessData.PARAM_DATA);
					} else if ("SaleAndStorageBusiness.ACT_Sale_removeSale".equals(businessData.getActionName())) {
						AndroidUtil.showToastMessage(this, businessData.getData().getString(BusinessData.RP_Message), 1);
						reLoad();
					}else if ("ACT_Sale_WriteBackSale".equals(businessData.getActionName())) {
						AndroidUtil.showToastMessage(this, businessData.getData().getString(BusinessData.RP_Message), 1);
						reLoad();
					} else if("tenementBusiness.QueryReceivePayables".equals(businessData.getActionName())) {
						// Only the first entry of the payables list is read; an account-period
						// state of 1 leads to the overdue-date request, any other value just
						// reloads.
						JSONArray jsonArray = businessData.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONArray("list");
						JSONObject jb = jsonArray.getJSONObject(0);
						if(jb.getInt("accountperiodstate") == 1) {
							new SalesProfitBusiness(this).getOverDuePayDate(getIntent().getStringExtra("ClientId"));
						}else {
							reLoad();
						}
					}else if(SalesProfitBusiness.ACT_ReceiveAndPay_GetOverDuePayDate.equals(businessData.getActionName())) {
						// The overdue start date arrives here: the toggle is set up with it, then
						// the list reloads so the filter takes effect.
						accountDate = businessData.getData().getJSONObject(BusinessData.PARAM_DATA).getString("accountperioddate");
						setupAccountPeriod();
						reLoad();
					} else if("CustomBusiness.QueryCustomDetail".equals(businessData.getActionName())) {
						// Only a client with an APId and IsDelAP "0" goes on to the payables
						// request; any other client reloads directly and skips the overdue chain.
						customDetail = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);

						if(customDetail.has("APId") && customDetail.getString("IsDelAP").equals("0")) {
							String branchId = getIntent().getStringExtra("BranchId");
							String clientId = getIntent().getStringExtra("ClientId");
							new FinanacialManagementBusiness(this).queryReceivePayables("1", branchId, "1", "", "", "1", "", 1, APPConstants.PageMiddleSize, "", "", "", "", clientId, "1");
						}else{
							reLoad();
						}
					}
				}else {
					if(ClearanceBusiness.ACT_Clearance_QueryReceivePayList.equals(businessData.getActionName()) &&
							BusinessData.TimeOutCode.equals(businessData.getData().getString(BusinessData.RequstState))){
						// A timed-out list request asks to retry; confirming shows the list again
						// and triggers a pull refresh, and cancelling does nothing.
						confirm(getResources().getString(R.string.time_out_tip), "确定", "取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												mPullDownView.setVisibility(View.VISIBLE);
												llNoDataRoot.setVisibility(View.GONE);
												onRefresh();
											}
										},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}
						);
					}else if (SalesProfitBusiness.ACT_ReceiveAndPay_GetOverDuePayDate.equals(businessData.getActionName())) {
						reLoad();
					}else if("CustomBusiness.QueryCustomDetail".equals(businessData.getActionName())){
					}else{
						sendMessageToActivity(businessData.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
					}
					// Any failed reply releases the search lock so the next search can start.
					isSearching = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the overdue toggle and wires it so on means start date cleared and end date set to
	 * accountDate; picking either date first turns it off, so a manual date always leaves overdue
	 * mode.
	 */
	private void setupAccountPeriod() {
		final ImageView isShowPeriodStateImg = (ImageView)filterView.findViewById(R.id.iv_is_show_period_state_img);
		final SearchDropDownView startTimePickView = (SearchDropDownView)filterView.findViewById(R.id.saleStartDate);
		final SearchDropDownView endTimePickView = (SearchDropDownView)filterView.findViewById(R.id.saleEndDate);

		filterView.findViewById(R.id.rl_is_show_period_state).setVisibility(View.VISIBLE);
		// The tag is forced off so the performClick calls further down always switch it on, never
		// off.
		isShowPeriodStateImg.setTag(false);
		isShowPeriodStateImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((Boolean) isShowPeriodStateImg.getTag()) {
					isShowPeriodStateImg.setImageResource(R.drawable.unable);
					isShowPeriodStateImg.setTag(false);
				}else{
					startTimePickView.setText("");//清空开始时间
					endTimePickView.setText(accountDate);//设置结束时间为逾期欠款开始结算日期
					isShowPeriodStateImg.setImageResource(R.drawable.able);
					isShowPeriodStateImg.setTag(true);
				}
			}
		});

		startTimePickView.findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((Boolean)isShowPeriodStateImg.getTag()) {
					isShowPeriodStateImg.performClick();
				}

				if (AndroidUtil.getSDKVersion() >= 11)
					startTimePickView.showTimePickerDialog();
				else
					startTimePickView.showDatePick();
			}
		});

		endTimePickView.findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((Boolean)isShowPeriodStateImg.getTag()) {
					isShowPeriodStateImg.performClick();
				}

				if (AndroidUtil.getSDKVersion() >= 11)
					endTimePickView.showTimePickerDialog();
				else
					endTimePickView.showDatePick();
			}
		});

		// A return visit restores the toggle from IsOnlyShowOverdueBillRecord and a first visit
		// turns it on when IsFromOverdueActivity is set; both default to true when the extra is
		// absent.
		if(getIntent().getBooleanExtra("HasComeBillSelectActivity",false)) {
			if(getIntent().getBooleanExtra("IsOnlyShowOverdueBillRecord",true)) {
				isShowPeriodStateImg.performClick();
			}
		}else{
			if(getIntent().getBooleanExtra("IsFromOverdueActivity",true)) {
				isShowPeriodStateImg.performClick();
			}
		}

		TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
		// Back from the title bar returns the toggle state and account date with RESULT_CANCELED,
		// so the caller keeps them even when nothing is picked.
		titleBarView.setBtnLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("IsOnlyShowOverdueBillRecord", isOnlyShowOverdue);
				intent.putExtra("AccountDate", accountDate);
				setResult(BaseActivity.RESULT_CANCELED, intent);
				finish();
			}
		});

		// The toggle row is hidden unless account periods are open and either customDetail is
		// null, as on a return visit where no detail was fetched, or the client has an APId with
		// IsDelAP "0".
		if(UserLoginInfo.getInstances().getIsOpenAccountPeriod()) {
			if(customDetail == null) {
				return ;
			}else if(customDetail.has("APId") && BusiUtil.getValue(customDetail,"IsDelAP").equals("0")) {
				return;
			}
		}

		filterView.findViewById(R.id.rl_is_show_period_state).setVisibility(View.GONE);
	}

	@Override
	public void initListItemKey() {
		listItemKey.add(SelectReceivePayListDataAdapter.PARAM_BusiDateStr);
		listItemKey.add(SelectReceivePayListDataAdapter.PARAM_BusiId);
		listItemKey.add("busino");
		listItemKey.add(SelectReceivePayListDataAdapter.PARAM_BusiType);
		listItemKey.add("nowoamt");
		listItemKey.add("haswoamt");
		listItemKey.add("woamt");
		listItemKey.add(SelectReceivePayListDataAdapter.PARAM_ProductNameStr);
		listItemKey.add("busitypestr");
		listItemKey.add(SelectReceivePayListDataAdapter.PARAM_BusiUserId);
		listItemKey.add(SelectReceivePayListDataAdapter.PARAM_IsCheck);
		listItemKey.add(SelectReceivePayListDataAdapter.PARAM_CreateUserId);
		listItemKey.add(SelectReceivePayListDataAdapter.PARAM_BranchId);
	}
	
	/**
	 * Opens the detail page for the row at the given index, doing nothing while a refresh runs,
	 * for an index past the list end, or when the user may not see bills of that salesman, creator
	 * and branch.
	 */
	public void goToBillDetail(int showBtnIndex){
		int billIndex = showBtnIndex;
		
		if(getIsRefreshing())
			return;
		
		if(billIndex >= listData.size())
			return;
		
		String currentBusiUserId = listData.get(billIndex).get(SelectReceivePayListDataAdapter.PARAM_BusiUserId).toString();
		
		if(!BusiUtil.getLocalUserCanLookOtherBill(currentBusiUserId,listData.get(billIndex).get(SelectReceivePayListDataAdapter.PARAM_CreateUserId).toString(),listData.get(billIndex).get(SelectReceivePayListDataAdapter.PARAM_BranchId).toString())){
			AndroidUtil.showToastMessage(this, getString(R.string.no_perm_see_bill), 1);
			return;
		}
		
		if(listData.get(billIndex).containsKey(SelectReceivePayListDataAdapter.PARAM_BusiId)) {
			boolean isUnknowBusiType = false;
			String objId = "";
			String objName = "";			
			// This local billType is the row's business type code and hides the field of the same
			// name, which holds the list's bill kind.
			String billType = listData.get(billIndex).get(SelectReceivePayListDataAdapter.PARAM_BusiType).toString();
			
			// Type "0" leaves objId empty, so no detail id is passed.
			if(!"0".equals(billType))
				objId = BusiUtil.getValueFromMap(listData.get(billIndex), SelectReceivePayListDataAdapter.PARAM_BusiId);
									
			Intent intent = new Intent();
			
			// With IsOpenIO set to 1, types 14 and 21 open the stock-in page and 15 and 20 the
			// stock-out page, using the row's ioid instead of objId.
			if (("14".equals(billType) || "21".equals(billType)) && BaseActivity.IsOpenIO == 1) {
				PageUtils.toIOInDetail(BusiUtil.getValueFromMap(listData.get(billIndex), "ioid"));
			}else if (("15".equals(billType) || "20".equals(billType)) && BaseActivity.IsOpenIO == 1) {
				PageUtils.toIOOutDetail(BusiUtil.getValueFromMap(listData.get(billIndex), "ioid"));
			} else if("1".equals(billType)){//采购入库
				PageUtils.toBuyDetail(objId);
			} else if("3".equals(billType)){//销售出库
				PageUtils.toSaleDetail(objId);
			} else if("2".equals(billType)){//采购退货
				PageUtils.toBuyReturnDetail(objId);
			} else if("4".equals(billType)){//销售退货
				PageUtils.toSaleReturnDetail(objId);
			} else if("5".equals(billType)){//库存调整
				PageUtils.toInvDetail(objId);
			} else if("6".equals(billType)){//组装拆卸
				objName = "组装拆卸";
				isUnknowBusiType = true;
			} else if("7".equals(billType)){//调拨单
				intent.setAction(WiseActions.TransferDetail_Action);
				intent.putExtra("TranId", objId);
				intent.putExtra("CanOperate", false);
				startActivity(intent);
			} else if("8".equals(billType)){//借入
				objName = "借入";
				isUnknowBusiType = true;
			} else if("9".equals(billType)){//借出
				objName = "借出";
				isUnknowBusiType = true;
			} else if("10".equals(billType)){//借入归还单
				objName = "借入归还";
				isUnknowBusiType = true;
			} else if("11".equals(billType)){//借出归还单
				objName = "借出归还";
				isUnknowBusiType = true;
			} else if("12".equals(billType)){//销售单
				PageUtils.toSaleDetail(objId);
			} else if("13".equals(billType)){//采购单
				PageUtils.toBuyDetail(objId);
			} else if("24".equals(billType)){//收款单
				PageUtils.toReceiveDetail(objId);
			} else if("25".equals(billType)){//付款单
				PageUtils.toPayDetail(objId);
			} else if("22".equals(billType)){//收入单
				PageUtils.toIncomeAndPayDetail(objId,"0");
			} else if("23".equals(billType)){//支出单
				PageUtils.toIncomeAndPayDetail(objId,"1");
			}else if("31".equals(billType)){//销售订单
				PageUtils.toSaleOrderDetail(objId);
			}
			
			// Types 6 and 8 to 11 have no detail page here; an alert naming the bill kind sends
			// the user to the web version, with the text chosen by product type 51.
			if(isUnknowBusiType){
				if(BusiUtil.getProductType() == 51){
					alert(objName+"功能请在软件网页版中查看。\n（网页版登录地址：https://portal-a.example/）");
				}else{
					alert(objName+"功能请在软件网页版中查看。\n（网页版登录地址：https://portal-b.example/）");
				}
			}
		}
	}
	
	/**
	 * Flips the row's check flag, treating a row without the flag as unchecked, then redraws and
	 * refreshes both the select-all label and the total.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if(position>=listData.size())
			return;
		
		if(listData.get(position).containsKey(SelectReceivePayListDataAdapter.PARAM_IsCheck)){
			if(Boolean.parseBoolean(listData.get(position).get(SelectReceivePayListDataAdapter.PARAM_IsCheck).toString())){
				listData.get(position).put(SelectReceivePayListDataAdapter.PARAM_IsCheck, false);
			}else{
				listData.get(position).put(SelectReceivePayListDataAdapter.PARAM_IsCheck, true);
			}
		}else{
			listData.get(position).put(SelectReceivePayListDataAdapter.PARAM_IsCheck, true);
		}
		adapter.notifyDataSetChanged();

		refreshSelectAllState();
		
		updateSelectInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the filter menu first if it is open; only a second press reaches the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(slidingMenu.isMenuShowing()){
				slidingMenu.toggle();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * In the empty state the select-all button is reset to its unselected label and its listener
	 * removed, so it cannot act on an empty list; showing data re-attaches it.
	 */
	@Override
	public void setNoData(boolean isNoData) {
		if(isNoData){
			mPullDownView.setVisibility(View.GONE);
			if(!hasData)
				llNoDataRoot.setBackgroundResource(R.drawable.no_contacts_data_img);
			else
				llNoDataRoot.setBackgroundResource(R.drawable.no_data_img);
			llNoDataRoot.setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.btn_select_all)).setText("全选");
			((Button)findViewById(R.id.btn_select_all)).setOnClickListener(null);
			isAllSelected = false;
		}else{
			mPullDownView.setVisibility(View.VISIBLE);
			llNoDataRoot.setVisibility(View.GONE);
			findViewById(R.id.btn_select_all).setOnClickListener(this);
		}
	}
	
	/**
	 * Sums nowoamt over checked, non-header rows; rows with 30 and 12.25 checked give 42.25, shown
	 * with MoneyDecimalDigits places after the type label.
	 */
	private void updateSelectInfo(){
		int len = listData.size();
		double totNowpayamount = 0.00;
		for(int i=0;i<len;i++){
			if(listData.get(i).containsKey(SelectReceivePayListDataAdapter.PARAM_IsCheck) && Boolean.parseBoolean(listData.get(i).get(SelectReceivePayListDataAdapter.PARAM_IsCheck).toString()) && 
					!listData.get(i).containsKey(BusinessData.PARAM_ShowHead)){
					totNowpayamount = totNowpayamount + StringUtil.strToDouble(listData.get(i).get("nowoamt").toString());
			}
		}
		
		((TextView)findViewById(R.id.tv_select_info)).setText("已选" + getTypeLabel() + "合计 " + StringUtil.parseMoneySplitView(totNowpayamount+"",BaseActivity.MoneyDecimalDigits));
	}

	/**
	 * Select-all flips isAllSelected and writes it to every row, header rows included, then
	 * updates the label and the total.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_select_all){
			isAllSelected = !isAllSelected;
			
			int len = listData.size();
			
			for(int i = 0; i < len; i++){
				listData.get(i).put(SelectReceivePayListDataAdapter.PARAM_IsCheck, isAllSelected);
			}
			
			adapter.notifyDataSetChanged();
			
			if(isAllSelected)
				((Button)findViewById(R.id.btn_select_all)).setText("取消全选");
			else
				((Button)findViewById(R.id.btn_select_all)).setText("全选");
			
			updateSelectInfo();
		} 
	}
	
	/**
	 * @Description: 刷新全选按钮状态
	 */
	private void refreshSelectAllState() {
		// Sets the select-all label from the rows: header rows are ignored, and one unchecked bill
		// row makes it read as not all selected; an empty list leaves the state unchanged.
		if(listData.size()>0){
			boolean isSelectAll = true;
			
			int len = listData.size();
			
			for(int i = 0; i < len; i++){
				if(!listData.get(i).containsKey(SelectReceivePayListDataAdapter.PARAM_IsCheck) ||
						!Boolean.parseBoolean(listData.get(i).get(SelectReceivePayListDataAdapter.PARAM_IsCheck).toString())){
					if(!listData.get(i).containsKey(BusinessData.PARAM_ShowHead)){
						isSelectAll = false;
						break;
					}
				}
			}
			
			if(isSelectAll){
				isAllSelected = true;
				((Button)findViewById(R.id.btn_select_all)).setText("取消全选");
			}else{
				((Button)findViewById(R.id.btn_select_all)).setText("全选");
				isAllSelected = false;
			}
		}
	}

}
