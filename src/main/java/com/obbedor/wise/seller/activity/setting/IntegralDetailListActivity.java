/*
 * Shows a paged list of points records split across three tabs, indexes 0, 1 and 2, chosen either
 * by the all/in/out buttons or by swiping the ViewPager. Each tab owns its own page index, data
 * list, adapter, key list, and list and empty views inherited from BaseTabListActivity, and every
 * per-tab method switches on currentTab to pick its set. Switching tabs runs resetTab, which
 * clears that tab and calls query. IntegralBusiness answers through handle, which sets the total
 * label and appends the rows with addData, or offers a retry dialog when the reply is a timeout.
 */
package com.obbedor.wise.seller.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.IntegralDetailListAdapter;
import com.obbedor.wise.seller.business.IntegralBusiness;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailListActivity extends BaseTabListActivity implements View.OnClickListener {
	
	private ViewPager viewPager;				//页卡内容
	
	IntegralBusiness integralBusiness = null;	//积分业务对象
	
	/**
	 * Menu id checked with PERM_VIEW in init; without that permission the screen closes before
	 * anything loads.
	 */
	private String permissionMenuId = "110203";
	
	/**
	 * The activity's own record of the selected tab. onPageSelected and onClick keep it equal to
	 * the inherited curentTabIndex, and every per-tab switch below reads this field.
	 */
	private int currentTab = 0; //当前选择Tab索引
	
	private TitleBarView titleBar = null;
	
	/**
	 * Indicator icons under the three buttons; each path that changes the tab leaves exactly one
	 * of them visible, matching currentTab.
	 */
	private ImageView allSelectIcon = null;
	
	private ImageView inSelectIcon = null;
	
	private ImageView outSelectIcon = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init(); // 初始化控件
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		
		// 权限控制
		if(!BusiUtil.getPermByMenuId(permissionMenuId, BusiUtil.PERM_VIEW))
        {
			AndroidUtil.showToastMessage(this, getResources().getString(R.string.no_perm), 1);
        	// finish does not stop this method on its own; the return is what leaves the business
        	// object unset and sends no query.
        	finish();
        	return;
        }
		
		// 初始化积分业务对象
		integralBusiness = new IntegralBusiness(this);
		
		// 初始化控件
		allSelectIcon = (ImageView)findViewById(R.id.all_select);
		inSelectIcon = (ImageView)findViewById(R.id.in_select);
		outSelectIcon = (ImageView)findViewById(R.id.out_select);
		
		// 标题栏
        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle("积分明细");
	    
	    // currentTab is still 0 here, so the first button is coloured as selected.
	    updateTabColors();
	    ((Button)findViewById(R.id.all_btn)).setOnClickListener(this);
	    ((Button)findViewById(R.id.in_btn)).setOnClickListener(this);
	    ((Button)findViewById(R.id.out_btn)).setOnClickListener(this);
	    
	    //默认显示第一页
	    allSelectIcon.setVisibility(View.VISIBLE);
		inSelectIcon.setVisibility(View.GONE);
		outSelectIcon.setVisibility(View.GONE);
	    
	    // Loads the first page of tab 0; query uses integralBusiness, so this call must follow its
	    // creation.
	    resetTab(); // 重置Tab
	}
	
	@Override
	public void InitViewPager() {
        // The index is set to 0 before the pager is built, so setCurrentItem below opens the first
        // tab.
        setCurrentTabIndex(0);
        viewPager = (ViewPager) findViewById(R.id.vPager);

	    LayoutInflater mLi = getLayoutInflater();  
        // All three pages inflate the same integral_inner_list layout; the tabs differ only by
        // index, which selects their per-tab data.
        View v1 = mLi.inflate(R.layout.integral_inner_list, null);  
        tabList.add(v1); 
        View v2 = mLi.inflate(R.layout.integral_inner_list, null);  
        tabList.add(v2);
        View v3 = mLi.inflate(R.layout.integral_inner_list, null);  
        tabList.add(v3);
        
        viewPager.setAdapter(new TabPagerAdapter(tabList));
        viewPager.setCurrentItem(curentTabIndex);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public void setCurrentTabIndex(int i){
		curentTabIndex = i;
	}
	
	@Override
	public void reLoad() {
		
		// 重新加载，先重置
		switch (currentTab) {
			case 0:
				curPageIndex_one = 1;
				listData_one.clear();
				if(adapter_one!=null){
					adapter_one.notifyDataSetChanged();
				}
				break;
			case 1:
				curPageIndex_two = 1;
				listData_two.clear();
				if(adapter_two!=null)
				{
					adapter_two.notifyDataSetChanged();
				}
				break;
			case 2:
				curPageIndex_three = 1;
				listData_three.clear();
				if(adapter_three!=null)
				{
					adapter_three.notifyDataSetChanged();
				}
				break;
		}
			 
		 AndroidUtil.hideSoftInputFromWindow(this);
		 // Requests page 1 for the current tab; the rows arrive later in handle.
		 query(); // 查询积分明细
    }
	
	private void updateTabColors(){
		// The selected button uses tab_select_line and the other two use black; a value outside 0
		// to 2 leaves the colours unchanged.
		switch (currentTab) {
		case 0:
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			break;
		}
	}
	
	/**
	 * 重置Tab，重新加载
	 */
	private void resetTab(){
		// The base class's resetList runs first, then reLoad resets the page index and requests
		// again, so every tab switch starts from page 1.
		resetList();// 清空列表，切换时重新加载
		reLoad();
	}
	
	/**
	 * 查询
	 */
	@Override
	public void query(){
		try {
			// Each request passes the tab index, that tab's page index and PageMiddleSize; e.g.
			// tab 1 with curPageIndex_two at 2 sends (1, 2, PageMiddleSize). Any other tab value
			// sends nothing.
			switch (currentTab) {
			case 0:
				integralBusiness.queryPointDetailPage(currentTab,curPageIndex_one, APPConstants.PageMiddleSize);
				break;
			case 1:
				integralBusiness.queryPointDetailPage(currentTab,curPageIndex_two, APPConstants.PageMiddleSize);
				break;
			case 2:
				integralBusiness.queryPointDetailPage(currentTab,curPageIndex_three, APPConstants.PageMiddleSize);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.integral_list;
	}
	
	@Override
	public void handle(Object busiObject, MessageType actionType) {
    	try {
	         if(busiObject instanceof BusinessData)
	         {
	        	 BusinessData data = (BusinessData)busiObject;
	        	 if(data.getData().getBoolean(BusinessData.RP_IsSuccess)){
	        		 if(IntegralBusiness.ACT_ContactPoint_queryPointDetailPage.equals(data.getActionName())){
	        			 // Tab 0 shows the NowPoints extra passed by the summary screen, not a
	        			 // value from this reply.
	        			 if(currentTab == 0){// 是所有积分明细点开
							 TextView totalPoints = (TextView) findViewById(R.id.totalPoints);
							 totalPoints.setText(getIntent().getStringExtra("NowPoints"));
						 }else{
							 //获取列表数据
							 JSONArray listData = data.getData().getJSONArray("Data");
							 // The other tabs read TotalPoints from the first row of Data and show
							 // 0 when Data is empty; a missing Data array throws, which skips
							 // addData for this reply.
							 if(listData.length()>=1){
								 JSONObject totalPointsObj = listData.getJSONObject(0);
								 TextView totalPoints = (TextView) findViewById(R.id.totalPoints);
								 totalPoints.setText(totalPointsObj.getString("TotalPoints"));
							 }else{
								 TextView totalPoints = (TextView) findViewById(R.id.totalPoints);
								 totalPoints.setText("0");
							 }
						 }
	        			 // Runs for every successful page after the label is set, so the total
	        			 // label is rewritten on each page loaded.
	        			 addData(data,IntegralDetailListAdapter.PARAM_PointDate); // 添加数据
	        		 }
	        	 }else{
	        		 // Only a timeout code on this action gets the retry dialog; any other failure
	        		 // is shown as a message dialog.
	        		 if(IntegralBusiness.ACT_ContactPoint_queryPointDetailPage.equals(data.getActionName()) &&
        					 BusinessData.TimeOutCode.equals(data.getData().getString(BusinessData.RequstState))){
        				 confirm(getResources().getString(R.string.time_out_tip), "确定", "取消",(DialogInterface.OnClickListener)(dialog, id) -> IntegralDetailListActivity.this.retryAfterTimeout(dialog, id),(DialogInterface.OnClickListener)(dialog, id) -> IntegralDetailListActivity.onCancelTimeout(dialog, id));
        			 }else{
        				 sendMessageToActivity( data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
        			 }
	        	 }
	         }
        } catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Retry makes the current tab's list visible again and hides its empty view before onRefresh
	 * asks again; any tab other than 0 or 1 is treated as tab 2.
	 */
	private void retryAfterTimeout(DialogInterface dialog, int id) {
		if(0 == currentTab){
			mPullDownView_one.setVisibility(View.VISIBLE);
			llNoDataRoot_one.setVisibility(View.GONE);
		}else if(1 == currentTab){
			mPullDownView_two.setVisibility(View.VISIBLE);
			llNoDataRoot_two.setVisibility(View.GONE);
		}else{
			mPullDownView_three.setVisibility(View.VISIBLE);
			llNoDataRoot_three.setVisibility(View.GONE);
		}
		onRefresh();
	}

	private static void onCancelTimeout(DialogInterface dialog, int id) {
		
	}
	
	/**
	 * 获取列表数据适配器
	 */
	@Override
	public ArrayAdapter<Map<String, Object>> getListDataAdapter()
	{
		// A new adapter is built on each call, bound to the current tab's list and given the tab
		// index; any index other than 0 or 1 gets tab 2's list.
		if(0 == currentTab){
			return new IntegralDetailListAdapter(this, listData_one,currentTab);
		}else if(1 == currentTab){
			return new IntegralDetailListAdapter(this, listData_two,currentTab);
		}else{
			return new IntegralDetailListAdapter(this, listData_three,currentTab);
		}
	}
	
	/**
	 * 初始化列表项Key
	 */
	@Override
	public void initListItemKey()
	{
		// Appends the same six keys to the current tab's key list without clearing it, so each
		// call adds another copy; indexes outside 0 to 2 add nothing.
		if (0 == currentTab) {
			listItemKey_one.add(IntegralDetailListAdapter.PARAM_Id);
			listItemKey_one.add(IntegralDetailListAdapter.PARAM_TaskId);
			listItemKey_one.add(IntegralDetailListAdapter.PARAM_PointContent);
			listItemKey_one.add(IntegralDetailListAdapter.PARAM_PointDate);
			listItemKey_one.add(IntegralDetailListAdapter.PARAM_Points);
			listItemKey_one.add(IntegralDetailListAdapter.PARAM_PointType);
		} else if (1 == currentTab) {
			listItemKey_two.add(IntegralDetailListAdapter.PARAM_Id);
			listItemKey_two.add(IntegralDetailListAdapter.PARAM_TaskId);
			listItemKey_two.add(IntegralDetailListAdapter.PARAM_PointContent);
			listItemKey_two.add(IntegralDetailListAdapter.PARAM_PointDate);
			listItemKey_two.add(IntegralDetailListAdapter.PARAM_Points);
			listItemKey_two.add(IntegralDetailListAdapter.PARAM_PointType);
		} else if (2 == currentTab) {

			listItemKey_three.add(IntegralDetailListAdapter.PARAM_Id);
			listItemKey_three.add(IntegralDetailListAdapter.PARAM_TaskId);
			listItemKey_three.add(IntegralDetailListAdapter.PARAM_PointContent);
			listItemKey_three.add(IntegralDetailListAdapter.PARAM_PointDate);
			listItemKey_three.add(IntegralDetailListAdapter.PARAM_Points);
			listItemKey_three.add(IntegralDetailListAdapter.PARAM_PointType);
		}
	}

	@Override
	public void setNoData(boolean isNoData) {
		// Switches the current tab between its list and its empty view; other indexes change
		// nothing.
		if(isNoData){
			if(currentTab == 0){
				mPullDownView_one.setVisibility(View.GONE);
				llNoDataRoot_one.setVisibility(View.VISIBLE);
			}else if(currentTab == 1){
				mPullDownView_two.setVisibility(View.GONE);
				llNoDataRoot_two.setVisibility(View.VISIBLE);
			}else if(currentTab == 2){
				mPullDownView_three.setVisibility(View.GONE);
				llNoDataRoot_three.setVisibility(View.VISIBLE);
			}
		}else{
			if(currentTab == 0){
				mPullDownView_one.setVisibility(View.VISIBLE);
				llNoDataRoot_one.setVisibility(View.GONE);
			}else if(currentTab == 1){
				mPullDownView_two.setVisibility(View.VISIBLE);
				llNoDataRoot_two.setVisibility(View.GONE);
			}else if(currentTab == 2){
				mPullDownView_three.setVisibility(View.VISIBLE);
				llNoDataRoot_three.setVisibility(View.GONE);
			}
		}
	}
	

	/**
	 * 页变化监听类
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
	    @Override
	    public void onPageSelected(int arg0){
	    	// Runs for both swipes and button taps, because onClick does not reload by itself and
	    	// relies on the pager to report the change. It syncs both tab indexes, the icons and
	    	// the colours, and reloads the new tab from page 1.
	    	switch(arg0){
	    	case 0 :
	    		currentTab = 0;
	    		setCurrentTabIndex(0);
	    		// 设置底部图标
	    		allSelectIcon.setVisibility(View.VISIBLE);
	    		inSelectIcon.setVisibility(View.GONE);
	    		outSelectIcon.setVisibility(View.GONE);
	    		resetTab();
	    		updateTabColors();
	    		break;
	    	case 1 : 
	    		currentTab = 1;
	    		setCurrentTabIndex(1);
	    		// 设置底部图标
	    		allSelectIcon.setVisibility(View.GONE);
	    		inSelectIcon.setVisibility(View.VISIBLE);
	    		outSelectIcon.setVisibility(View.GONE);
	    		resetTab();
	    		updateTabColors();
	    		break;
	    	case 2 : 
	    		currentTab = 2;
	    		setCurrentTabIndex(2);
	    		// 设置底部图标
	    		allSelectIcon.setVisibility(View.GONE);
	    		inSelectIcon.setVisibility(View.GONE);
	    		outSelectIcon.setVisibility(View.VISIBLE);
	    		resetTab();
	    		updateTabColors();
	    		break;
		    }
	    }
	    
	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	    @Override
	    public void onPageScrollStateChanged(int state) {}
	 }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.all_btn:
				// The page index and both tab fields are set before setCurrentItem, so the
				// page-change callback reads the new tab; the reload itself happens in
				// onPageSelected.
				curPageIndex_one = 1;
				currentTab=curentTabIndex=0; // 需要手工改变页索引
				allSelectIcon.setVisibility(View.VISIBLE);
				inSelectIcon.setVisibility(View.GONE);
				outSelectIcon.setVisibility(View.GONE);
				updateTabColors();
				viewPager.setCurrentItem(curentTabIndex);
				break;
			case R.id.in_btn:
				curPageIndex_two = 1;
				currentTab=curentTabIndex=1; // 需要手工改变页索引
				allSelectIcon.setVisibility(View.GONE);
				inSelectIcon.setVisibility(View.VISIBLE);
				outSelectIcon.setVisibility(View.GONE);
				updateTabColors();
				viewPager.setCurrentItem(curentTabIndex);
				break;
			case R.id.out_btn:
				curPageIndex_three = 1;
				currentTab=curentTabIndex=2;
				allSelectIcon.setVisibility(View.GONE);
				inSelectIcon.setVisibility(View.GONE);
				outSelectIcon.setVisibility(View.VISIBLE);
				updateTabColors();
				viewPager.setCurrentItem(curentTabIndex);  // 需要手工改变页索引
				break;
		}
	}
	
}
