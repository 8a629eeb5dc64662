/*
 * Shows the serial numbers of one transfer detail line, in one tab or two paged tabs, using list,
 * paging and load-state fields inherited from BaseTabListActivity. query asks
 * SaleAndStorageBusiness for a page of serials for the current tab, and handle takes the reply,
 * appending rows through addData or offering a retry on timeout. tabIndex selects which tab's
 * list, page counter and views each method touches, and ioType is sent with every request. Swiping
 * to a tab loads it only the first time, while tapping a tab button always reloads it.
 */
package com.obbedor.wise.seller.transfer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.adapter.BaseContainsSubViewListAdapter;
import com.obbedor.wise.seller.bill.R;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;

/**
 * 序列号管理
 */

public class TransferSNDisplayListActivity  extends BaseTabListActivity
		implements View.OnClickListener{
	SaleAndStorageBusiness saleStorageBusiness = null;
	/**
	 * Menu id checked for view permission in initViews; without that permission a toast is shown
	 * and finish is called.
	 */
	private String permMenuId = "100302";
	private String busiDetailId;//明细业务ID	
	
	private ViewPager viewPager;
	/**
	 * 0 is the out tab, 1 the in tab and -1 single-tab mode; most branches below treat -1 like tab
	 * 0, but initListItemKey sends it to the second key list.
	 */
	private int tabIndex = 0;
	/**
	 * Sent with each query: "1" for the out tab, "2" for the in tab and "0" in single-tab mode.
	 */
	private String ioType = "0";
	private ImageView inSelectImage;
	private ImageView outSelectImage;
	/**
	 * Starts empty and changes only when a search is submitted from the title bar, after which
	 * every later query carries it.
	 */
	private String searchKey = "";
	private TitleBarView titleBar = null;
	/**
	 * Read from the intent only in InitViewPager; "0" gives a single page and hides the tab
	 * header.
	 */
	private String isOpenIO;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		reLoad();
		// snSubViewList is static and shared by all adapters, so it is cleared here as well as in
		// each new TransferSNListAdapter.
		BaseContainsSubViewListAdapter.snSubViewList.clear();
	}
	
	private void initViews(){
		// Identifies the detail line whose serials every query requests.
		busiDetailId = getIntent().getStringExtra("BusiDetailId");
		
		if(!BusiUtil.getPermByMenuId(permMenuId, BusiUtil.PERM_VIEW)){
			AndroidUtil.showToastMessage(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
	    	this.finish();
		}
		saleStorageBusiness = new SaleAndStorageBusiness(this);
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("查看序列号"); 
		titleBar.setBtnRightFirst(R.drawable.title_search_btn, v->{
			onSearchClick( v );
		}, "查询序列号");
		
		updateTabTextColor();
		
		inSelectImage = (ImageView)findViewById(R.id.in_select);
		outSelectImage = (ImageView)findViewById(R.id.out_select);
		
		Button inBtn = (Button)findViewById(R.id.in_btn);
		Button outBtn = (Button)findViewById(R.id.out_btn);
		
		inBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);

		// isOpenIO is assigned in InitViewPager, so this branch sees the intent value only if
		// InitViewPager ran first; if it has not, isOpenIO is null and the two-tab branch is
		// taken.
		if("0".equals(isOpenIO)){
			ioType = "0";
			tabIndex = -1;
			findViewById(R.id.header).setVisibility(View.GONE);
		}else{
			tabIndex = 0;
			ioType = "1";
		}
	}
	
	private void onSearchClick( View v ){			 
		// The first tap opens the search box; a tap while it is open stores its text as searchKey
		// and reloads, so the new query carries the filter.
		if(titleBar.getSearchIsShow()){
			searchKey = titleBar.getSearchValue(); 
			reLoad();
		}else{
			titleBar.showSearchCondition(true, "名称、备注");
		}
	}
	
	/**
	 * Builds one page when isOpenIO is "0" and two otherwise, all from the same layout, and opens
	 * the pager on curentTabIndex; any tabIndex other than 1 starts on page 0.
	 */
	public void InitViewPager(){
		isOpenIO = getIntent().getStringExtra("IsOpenIO");
		if(tabIndex == 0){
			setCurrentTabIndex(0);
		}else if( 1 == tabIndex){
			setCurrentTabIndex(1);
		}else{
			setCurrentTabIndex(0);
		}
		viewPager = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater inflater =getLayoutInflater();
		tabList = new LinkedList<View>();
		if("0".equals(isOpenIO)){
			tabList.add(inflater.inflate(R.layout.transfer_sn_inner_list, null));
		}else{
			tabList.add(inflater.inflate(R.layout.transfer_sn_inner_list, null));
			tabList.add(inflater.inflate(R.layout.transfer_sn_inner_list, null));
		}
		
		viewPager.setAdapter(new TabPagerAdapter(tabList));
		viewPager.setCurrentItem(curentTabIndex);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public void setCurrentTabIndex(int curentTabIndex) {
		this.curentTabIndex = curentTabIndex;
	}
	
	/**
	 * Colours the selected tab button with tab_select_line and the other black; with tabIndex -1
	 * nothing changes, since the header is hidden.
	 */
	private void updateTabTextColor(){
		if(tabIndex == 0){
			((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.black));
		}else if(1 == tabIndex){
			((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
		}
	}
	
	/**
	 * 重置列表后重新加载当前页签
	 */
	private void reloadCurrentTab(){
		resetListData();
		reLoad(); 
	}
	
	/**
     * 请求后台
     */
	public void query(){
		// Marks the tab as loaded before sending, so onPageSelected will not load it again. The
		// tab's own page counter picks the page, with APPConstants.PageMiddleSize rows per page;
		// single-tab mode uses tab one's counter but sets no flag.
		try {
		    if(tabIndex == 0){
		    	already_load_tab_one = true;
		    	saleStorageBusiness.transferDetailProductDetailSNList(busiDetailId, ioType, searchKey, curPageIndex_one, APPConstants.PageMiddleSize);
		    }else if(1 == tabIndex){
		    	already_load_tab_two = true;
		    	saleStorageBusiness.transferDetailProductDetailSNList(busiDetailId, ioType, searchKey, curPageIndex_two, APPConstants.PageMiddleSize);
		    }else{
		    	saleStorageBusiness.transferDetailProductDetailSNList(busiDetailId, ioType, searchKey, curPageIndex_one, APPConstants.PageMiddleSize);
		    }
		} catch (JSONException e) {
			// Only printed, so no reply arrives and the list stays as it was.
			e.printStackTrace();
		}
	}
	
	public int getLayout(){
		return R.layout.transfer_sn_list;
	}
	
	/**
	 * Only BusinessData replies are handled. A successful serial-list reply is appended to the
	 * current tab, and a failed serial-list reply carrying the timeout code asks whether to retry.
	 * Any other failure, including one from another action, shows the server message in a dialog.
	 */
	public void handle(Object busiObj,MessageType msgType){
		try {
			if(busiObj instanceof BusinessData){      	  
	      	  BusinessData data = (BusinessData)busiObj;
	      	  if(data.getData().getBoolean(BusinessData.RP_IsSuccess)){
	      		if("ACT_Transfer_QueryTransferDetailProductDetailSNList".equals(data.getActionName())){
	      			addData(data,"");
	      		}
	      	  }else{
	      		  if("ACT_Transfer_QueryTransferDetailProductDetailSNList".equals(data.getActionName()) && BusinessData.TimeOutCode.equals(data.getData().getString(BusinessData.RequstState))){
	      			  // Confirm runs retryLoad; cancel runs the empty onCancelConfirm, leaving the
	      			  // screen as it is.
	      			  confirm(getResources().getString(R.string.time_out_tip),"确定","取消",(dialog, which) ->{
							retryLoad(dialog, which);
						},(dialog, which) ->{
							onCancelConfirm(dialog,which);
						});
	      		  }else{
	      			sendMessageToActivity(data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
	          	  }
	      	  }
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	private static void onCancelConfirm(DialogInterface dialog, int which){
		
	}
	
	/**
	 * Shows the current tab's list and hides its empty view before onRefresh, so the refreshed
	 * rows are visible even if setNoData had switched to the empty view.
	 */
	private void retryLoad(DialogInterface dialog, int which){
		if(tabIndex == 0){
			mPullDownView_one.setVisibility(View.VISIBLE);
			llNoDataRoot_one.setVisibility(View.GONE);
		}else if(1 == tabIndex){
			mPullDownView_two.setVisibility(View.VISIBLE);
			llNoDataRoot_two.setVisibility(View.GONE);
		}else{
			mPullDownView_one.setVisibility(View.VISIBLE);
			llNoDataRoot_one.setVisibility(View.GONE);
		}
		onRefresh();
	}
	
	/**
	 * Each call builds a new adapter over the current tab's data list, and that constructor also
	 * empties the shared row cache.
	 */
	public ArrayAdapter<Map<String, Object>> getListDataAdapter(){	 
		ArrayAdapter<Map<String, Object>> adapter;
		if(tabIndex == 0){
			adapter = new TransferSNListAdapter(this, listData_one);
		}else if(1 == tabIndex){
			adapter = new TransferSNListAdapter(this, listData_two);
		}else{
			adapter = new TransferSNListAdapter(this, listData_one);
		}
		return adapter;	 
	}
	
	/**
	 * Registers the row keys for tab one only when tabIndex is 0; any other value fills
	 * listItemKey_two.
	 */
	public void initListItemKey(){
		if(tabIndex == 0){
			listItemKey_one.add(TransferSNListAdapter.PARAM_SerialId);
			listItemKey_one.add(TransferSNListAdapter.PARAM_SerialNo);
			listItemKey_one.add(TransferSNListAdapter.PARAM_SerialRemark);
		}else{
			listItemKey_two.add(TransferSNListAdapter.PARAM_SerialId);
			listItemKey_two.add(TransferSNListAdapter.PARAM_SerialNo);
			listItemKey_two.add(TransferSNListAdapter.PARAM_SerialRemark);
		}
	}
	
	/**
	 * Switches the current tab between its pull-down list and its no-data view; -1 acts on tab
	 * one.
	 */
	public void setNoData(boolean isNoData){
		if(isNoData){
			if(tabIndex == 0){
				mPullDownView_one.setVisibility(View.GONE);
				llNoDataRoot_one.setVisibility(View.VISIBLE);
			}else if(1 == tabIndex){
				mPullDownView_two.setVisibility(View.GONE);
				llNoDataRoot_two.setVisibility(View.VISIBLE);
			}else{
				mPullDownView_one.setVisibility(View.GONE);
				llNoDataRoot_one.setVisibility(View.VISIBLE);
			}
		}else{
			if(tabIndex == 0){
				mPullDownView_one.setVisibility(View.VISIBLE);
				llNoDataRoot_one.setVisibility(View.GONE);
			}else if(1 == tabIndex){
				mPullDownView_two.setVisibility(View.VISIBLE);
				llNoDataRoot_two.setVisibility(View.GONE);
			}else{
				mPullDownView_one.setVisibility(View.VISIBLE);
				llNoDataRoot_one.setVisibility(View.GONE);
			}
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				tabIndex = 0;
				ioType = "1";
				setCurrentTabIndex(0);
				outSelectImage.setVisibility(View.VISIBLE);
				inSelectImage.setVisibility(View.GONE);
				if(!already_load_tab_one){
					reloadCurrentTab();
				}
				updateTabTextColor();
				// curentTabIndex equals position here, so this only keeps the pager in step with
				// the state just set.
				viewPager.setCurrentItem(curentTabIndex);
				break;
			case 1:
				tabIndex = 1;
				ioType = "2";
				setCurrentTabIndex(1);
				outSelectImage.setVisibility(View.GONE);
				inSelectImage.setVisibility(View.VISIBLE);
				if(!already_load_tab_two){
					reloadCurrentTab();
				}
				updateTabTextColor();
				viewPager.setCurrentItem(curentTabIndex);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Unlike a swipe, a button tap always reloads, so tapping the selected tab refreshes it.
		// The fields are set before reloadCurrentTab so the query uses the new tab's ioType and
		// page counter.
		int viewId = v.getId();
		if(viewId == R.id.out_btn){
			curentTabIndex = 0;
			tabIndex = 0;
			ioType = "1";
			outSelectImage.setVisibility(View.VISIBLE);
			inSelectImage.setVisibility(View.GONE);
			reloadCurrentTab();
			updateTabTextColor();
			viewPager.setCurrentItem(curentTabIndex);
		}else if(viewId == R.id.in_btn){
			curentTabIndex = 1;
			tabIndex = 1;
			ioType = "2";
			outSelectImage.setVisibility(View.GONE);
			inSelectImage.setVisibility(View.VISIBLE);
			reloadCurrentTab();
			updateTabTextColor();
			viewPager.setCurrentItem(curentTabIndex);
		}
		
	}
}
