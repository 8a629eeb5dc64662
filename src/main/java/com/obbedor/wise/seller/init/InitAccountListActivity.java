/*
 * Lists bank accounts with their opening balances one page at a time, with keyword search in the
 * title bar, and opens an H5 detail page when a row is tapped. query sends the paged request
 * through BankAccountBusiness. The reply comes back through handle, which appends rows with
 * addData, or shows a timeout prompt or an error dialog. Rows are maps under the keys from
 * initListItemKey and are drawn by InitBankAccountListAdapter; when the product type is 1, addData
 * is given the branch id key. Back first closes an open search bar, and a shake opens the help
 * page.
 */
package com.obbedor.wise.seller.init;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.HelpCenterModuleIdConstant;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.basedata.R;
import com.obbedor.wise.seller.business.BankAccountBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;

import java.util.Map;

import org.json.JSONException;

public class InitAccountListActivity extends BaseListActivity {

	BankAccountBusiness bankAccountBusiness = null;
	SaleAndStorageBusiness saleAndStorageBusiness = null;
	Handler sharkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==JoyinWiseSensorEventListener.SHAKE_WHAT && !IsOpenHelpPage) {
				sharkAction();
			}
		}
	};
	private String TAG = "InitAccountListActivity";
	/**
	 * Starts empty and is replaced only when a search is submitted; query sends it with every page
	 * request.
	 */
	private String searchKeyword = "";
	private TitleBarView titleBar = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorEventListener = new JoyinWiseSensorEventListener(sharkHandler);
		initViews();
		// The first page is requested right after the views exist, because query needs the
		// bankAccountBusiness created in initViews.
		query();
    }
    
    private void initViews(){
    	saleAndStorageBusiness = new SaleAndStorageBusiness(this);
    	bankAccountBusiness = new BankAccountBusiness(this);
    	titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("期初账户余额");

		titleBar.setBtnRightFirst(R.drawable.title_search_btn,(View view)->{onSearchClick(view);},"查询账户");
    	titleBar.getSearchEditText().setOnEditorActionListener((TextView v, int actionId, KeyEvent event)->{return onSearchEditorAction(v, actionId, event);});
	}

	/**
	 * The first tap opens the search bar with its hint; a tap while the bar is open takes the
	 * typed value and reloads.
	 */
	private void onSearchClick(View view){
    	if(titleBar.getSearchIsShow()){
			searchKeyword = titleBar.getSearchValue();
			reLoad();
		}else{
			titleBar.showSearchCondition(true,"账户名称、银行名称");
		}
	}

	/**
	 * The Search and Go actions and IME_NULL (the Enter key) submit the search; returning false
	 * leaves the event to default handling as well.
	 */
	private boolean onSearchEditorAction(TextView v,int actionId,KeyEvent event){
    	if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_NULL
				|| actionId == EditorInfo.IME_ACTION_GO) {
			searchKeyword = titleBar.getSearchValue();
			reLoad();
		}

		return false;
	}
	
	@Override
	public void reLoad() {
		super.reLoad();
	}
	
	@Override
	public void query() {
		// The request uses the current page index and the middle page size. super.query still runs
		// when building the request throws JSONException.
		try {
			bankAccountBusiness.queryInitAccountList(searchKeyword,curPageIndex,APPConstants.PageMiddleSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		super.query();
	}
	
	@Override
	public int getLayout() {
		return R.layout.activity_init_account_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps during a refresh are ignored, and so are positions at or past listData.size(), e.g.
		// position 10 with 10 rows.
		if(getIsRefreshing())
			return;
		
		if(position >= listData.size())
			return;
		// The account id is passed as a string so the H5 detail page opened with BusiType 6 can
		// load that account.
		Object accountId = listData.get(position).get(InitBankAccountListAdapter.PARAM_AccountId);
		Intent intent = new Intent();
		intent.putExtra("account_id",accountId.toString());
		intent.setAction(WiseActions.H5WebActivity_Action);
		intent.putExtra("IndexPath","/basic/account/detail");
		intent.putExtra("BusiType",6);
		startActivity(intent);
	}

	@Override
	public void handle(Object obj, MessageType msgType) {
		try {
			// Only replies for LoadBusiness.QueryInitAccountList add rows; a successful reply for
			// any other action is ignored.
			if (obj instanceof BusinessData) {
				BusinessData businessData = (BusinessData) obj;
				if (businessData.getData().getBoolean(
						BusinessData.RP_IsSuccess)) {
					if ("LoadBusiness.QueryInitAccountList".equals(businessData
							.getActionName())) {
						// With product type 1 the branch id key is given to addData; otherwise the
						// key is empty.
						if(BusiUtil.getProductType()==1){
							addData(businessData, InitBankAccountListAdapter.PARAM_BranchId);
						}else{
							addData(businessData, "");
						}
					}
				} else {
					// 如果业务执行失败，显示超时确认或错误信息
					if ("LoadBusiness.QueryInitAccountList".equals(businessData
							.getActionName())
							&& BusinessData.TimeOutCode.equals(
									businessData.getData().getString(
									BusinessData.RequstState))) {
						// Reached only when this query timed out; choosing retry restores the list
						// view and refreshes, and cancel does nothing.
						confirm(getResources().getString(R.string.time_out_tip),
								"确定","取消",(DialogInterface dialog, int which)->{onTimeOutRetry(dialog,which);},(DialogInterface dialog, int which)->{onTimeOutCancel(dialog,which);});
					}else{
						// Any other failure, including a timeout of a different action, shows the
						// returned message in a dialog.
						sendMessageToActivity(
								businessData.getData().getString(
										BusinessData.RP_Message),
								MessageType.SHOW_DIALOG);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void onTimeOutCancel(DialogInterface dialog,int which){
		
	}
    
	/**
	 * Shows the list and hides the empty view before refreshing, undoing what setNoData(true) did.
	 */
	private void onTimeOutRetry(DialogInterface dialog,int which){
		mPullDownView.setVisibility(View.VISIBLE);
		llNoDataRoot.setVisibility(View.GONE);
		onRefresh();
	}

	@Override
	public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
		// The adapter is built over the same listData list that addData fills and onItemClick
		// reads.
		return new InitBankAccountListAdapter(this, listData);
	}

	@Override
	public void initListItemKey() {
		// These are the keys the list rows carry. The adapter reads AccountName,
		// AccountSimpleName, InitAmt, AccountNumber, IsStop, DefaultOption and BranchName from
		// them, and taps read AccountId.
		listItemKey.add(InitBankAccountListAdapter.PARAM_AccountId);
		listItemKey.add(InitBankAccountListAdapter.PARAM_AccountName);
		listItemKey.add(InitBankAccountListAdapter.PARAM_AccountSimpleName);
		listItemKey.add(InitBankAccountListAdapter.PARAM_AccountRemark);
		listItemKey.add(InitBankAccountListAdapter.PARAM_InitAmt);
		listItemKey.add(InitBankAccountListAdapter.PARAM_InitAmtStr);
		listItemKey.add(InitBankAccountListAdapter.PARAM_AccountNumber);
		listItemKey.add(InitBankAccountListAdapter.PARAM_StrIsStop);
		listItemKey.add(InitBankAccountListAdapter.PARAM_IsStop);
		listItemKey.add(InitBankAccountListAdapter.PARAM_DefaultOption);
		listItemKey.add(InitBankAccountListAdapter.PARAM_TotalAmt);
		listItemKey.add(InitBankAccountListAdapter.PARAM_BranchName);
		listItemKey.add(InitBankAccountListAdapter.PARAM_BranchId);
	}

	@Override
	public void setNoData(boolean bool) {
		// true shows only the empty-state view, and false shows only the list.
		if(bool){
			mPullDownView.setVisibility(View.GONE);
			llNoDataRoot.setVisibility(View.VISIBLE);
		}else{
			mPullDownView.setVisibility(View.VISIBLE);
			llNoDataRoot.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back closes an open search bar and is consumed; otherwise the default back handling
		// runs, such as leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(titleBar.getSearchIsShow()){
				titleBar.hideSearch();
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Listening happens only between resume and stop, so shakes open help only while the
        // screen is visible.
        if(sensorManager!=null){// 注册listener，第三个参数是检测频率
        	sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        if(sensorManager!=null) {
            sensorManager.unregisterListener(sensorEventListener);// 取消监听
        }
    }
	
	/**
	 * Help opens on the account module's topic.
	 */
	public void sharkAction() {
		Intent intent = new Intent();
		intent.setClass(baseContext, HelpPageActivity.class);
		intent.putExtra("ModuleId",HelpCenterModuleIdConstant.Init_Account);
		startActivity(intent);
	}

}
