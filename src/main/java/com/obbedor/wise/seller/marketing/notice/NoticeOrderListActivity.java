/*
 * Shows a paged list of notices fetched through FinanacialManagementBusiness and lets the user
 * open, add, edit or delete them. onCreate builds the title bar and business objects, then query
 * requests a page plus a state value. Replies come back asynchronously through handle, which
 * routes them by action name to addData, to getSOBState, or to a toast and reload after a removal.
 * Long-pressing a row opens a bottom ContentPad overlay whose buttons call the edit and delete
 * handlers. While the screen is resumed, an accelerometer listener posts shake messages to
 * sharkHandler, which opens the help page.
 */
package com.obbedor.wise.seller.marketing.notice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.HelpCenterModuleIdConstantForOrderPlus;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.basedata.R;
import com.obbedor.wise.seller.business.BankAccountBusiness;
import com.obbedor.wise.seller.business.FinanacialManagementBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.views.ContentPad;

import java.util.Map;

import org.json.JSONException;

public class NoticeOrderListActivity extends BaseListActivity {
	private boolean isContextPadShowing;

	View contextPadView;
	private ContentPad contextPad;
	private FinanacialManagementBusiness financialBusiness;

	BankAccountBusiness bankAccountBusiness = null;
	SaleAndStorageBusiness saleAndStorageBusiness = null;

	/**
	 * Receives messages from the shake listener created in onCreate. Only SHAKE_WHAT is acted on,
	 * and the help page is opened only when BaseActivity.IsOpenHelpPage is false, so a shake while
	 * the help page is already open does nothing.
	 */
	Handler sharkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == JoyinWiseSensorEventListener.SHAKE_WHAT) {
				if (!BaseActivity.IsOpenHelpPage)
					sharkAction();
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		new CommonBusiness(baseAct).savePageLog("MP814");
		// The listener is created here but registered only in onResume and unregistered in onStop,
		// so shakes are detected only while this screen is in the foreground.
		sensorEventListener = new JoyinWiseSensorEventListener(sharkHandler);
		initViews();
		// query must run after initViews because it uses financialBusiness, which initViews
		// creates.
		query();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		bankAccountBusiness = new BankAccountBusiness(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("公告");

		financialBusiness = new FinanacialManagementBusiness(this);
		// The right title button opens the add screen, subject to the checks in onAddClick.
		titleBar.setBtnRightFirst(R.drawable.title_add_btn,v -> onAddClick(v),"新增公告");
	}
	
	/**
	 * Checks run in order: menu permission first, then the global edit flag. NoticeAddActivity is
	 * started with no extras only when both pass.
	 */
	private void onAddClick(View v){
		if(!BusiUtil.getPermByMenuId(permMenuId, BusiUtil.PERM_ADD_EDIT)){
			AndroidUtil.showToastMessage(this, getResources().getString(R.string.no_perm),1);
		}else if(!LoginActivity.IsCanEditData)
		{
			AndroidUtil.showToastMessage(this, getString(R.string.balance_sob_no_edit), 0);
		}
		else
		{
			startActivity(new Intent(this, NoticeAddActivity.class));
		}
	}
	

	private String keyword = "";
	private TitleBarView titleBar = null;
	/**
	 * Menu id passed to every BusiUtil permission check on this screen.
	 */
	private String permMenuId = "160401";

	@Override
	public void query() {
		try {
			// Requests page curPageIndex with APPConstants.PageMiddleSize rows, and the results
			// arrive later in handle. A JSONException while building either request is only
			// logged, and super.query() still runs.
			financialBusiness.queryNoticeList(curPageIndex, APPConstants.PageMiddleSize);
			querySOBState();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.query();
	}
	
	public void getSOBState(BusinessData data) throws JSONException {
		// Stores the integer under PARAM_DATA from the state reply in the inherited state field. A
		// missing key throws JSONException, which handle catches and logs.
		state = data.getData().getInt(BusinessData.PARAM_DATA);
	}


	@Override
	public int getLayout() {
		return R.layout.notice_order_list;
	}

	// 用于接收从服务器返回的数据，并告诉Adapter数据已经改变
	@Override
	public void handle(Object arg0, MessageType msgType) {
		// Every reply is dispatched by its action name. Successful list pages go to addData, state
		// replies go to getSOBState, and a successful removal shows the server message and
		// reloads. A failed list query whose RequstState equals TimeOutCode offers a retry, and
		// any other failure shows its RP_Message in a dialog. Arguments that are not BusinessData
		// are ignored.
		try {
			if (arg0 instanceof BusinessData) {
				BusinessData rulstData = (BusinessData) arg0;
				if (rulstData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					if ("FinanacialManagementBusiness.ACT_QueryNoticeList"
							.equals(rulstData.getActionName())) {
						addData(rulstData, "");
					}else if (SaleAndStorageBusiness.ACT_StoreReserve_GetSOBState.equals(rulstData.getActionName()))
					{
						getSOBState(rulstData);
					}else if("FinanacialManagementBusiness.ACT_RemoveNotice".equals(rulstData.getActionName())){
						AndroidUtil.showToastMessage(baseContext, rulstData.getData().getString(BusinessData.RP_Message), 1);
						reLoad();
					}
				} else if ("FinanacialManagementBusiness.ACT_QueryNoticeList"
						.equals(rulstData.getActionName())
						&& BusinessData.TimeOutCode.equals(rulstData.getData()
								.getString(BusinessData.RequstState))) {
					confirm(getResources().getString(R.string.time_out_tip),"确定", "取消", (dialog, which) -> {
						onTimeoutRetry(dialog, which);
					}, (dialog, which) -> {
				 onTimeoutCancel(dialog, which);
			});
				} else {
					sendMessageToActivity(rulstData.getData().getString(
							BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancelling the timeout dialog does nothing, leaving the list as it was.
	 */
	private static void onTimeoutCancel(DialogInterface dialog, int which) {
	}

	/**
	 * Makes the list visible and hides the empty view before refreshing, reversing what
	 * setNoData(true) shows.
	 */
	private void onTimeoutRetry(DialogInterface dialog, int which) {
		mPullDownView.setVisibility(View.VISIBLE);
		llNoDataRoot.setVisibility(View.GONE);
		onRefresh();
	}

	@Override
	public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
		return new NoticeOrderListAdapter(this, listData);
	}

	@Override
	public void initListItemKey() {
		// Keys expected in each row map: the adapter reads UpdateDate and NoticeTitle, and the
		// click handlers read Id and UpdateDate.
		listItemKey.add("UpdateDate");
		listItemKey.add("NoticeTitle");
		listItemKey.add("Id");
		listItemKey.add("CreateDate");
	}

	@Override
	public void onRestart() {
		// isRunReloadOnce is a one-shot flag. It is cleared before reLoad, so the list reloads
		// only on the first restart after the flag was set.
		if (isRunReloadOnce) {
			isRunReloadOnce = false;
			reLoad();
		}
		super.onRestart();
	}

	public String NoticeID;
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A position at or past listData.size() has no backing row and is ignored, so
		// get(position) cannot throw.
		if(position >= listData.size())
			return;
		
		// Opens the notice with IsShowDetail true and its UpdateDate. A row missing Id or
		// UpdateDate throws NullPointerException on toString.
		NoticeID = listData.get(position).get("Id").toString();
		Intent intent=new Intent();
		intent.setClass(this, NoticeAddActivity.class);
		intent.putExtra("Id", NoticeID);
		intent.putExtra("IsShowDetail",true);
		intent.putExtra("UpdateDate", listData.get(position).get("UpdateDate").toString());

		startActivity(intent);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns true, consuming the long press, even while refreshing, when no pad is shown. Any
		// exception, such as a row without Id, returns false so the press is not consumed.
		try{
			if(!getIsRefreshing()){
				if(position >= listData.size())
					return false;
				
				final String noticeId = listData.get(position).get("Id").toString();
				showContextPad(noticeId);
			}
		}catch(Exception e){
			return false;
		}

		return true;
	}
	
	private int buttonCount = 0;
	/**
	 * Builds a fresh ContentPad on each long press with Edit, Delete and Cancel buttons, and the
	 * Edit and Delete buttons close over noticeId. buttonCount counts only Edit and Delete, so it
	 * reaches 2 and the pad is shown. The overlay window is added on the UI thread through
	 * showContextPadWindow.
	 */
	public void showContextPad(final String noticeId){
		contextPad = new ContentPad(this);
		buttonCount = 0;
		
		buttonCount++;
		contextPad.addButton("编辑", R.drawable.btn_select_photo_order, v -> onEditClick(noticeId, v),R.color.white);
		
		buttonCount++;
		contextPad.addButton("删除",R.drawable.btn_select_delete, v -> onDeleteClick(noticeId, v),R.color.white);
		
		contextPad.addButton("取消",R.drawable.btn_cancel, v -> onCancelClick(v),R.color.text_color_two);
		
		if (buttonCount > 0) {
			contextPadView = contextPad.setup();
			runOnUiThread(() -> showContextPadWindow());
			isContextPadShowing = true;
			contextPad.setOutsideTouchEnable(true);
		}
	}
	/**
	 * Unlike onItemClick, passes no IsShowDetail extra. When either check fails, the method
	 * returns before hiding the pad, so the pad stays open after the toast.
	 */
	private void onEditClick(String noticeId,View v){
		if(!LoginActivity.IsCanEditData)
		{
			AndroidUtil.showToastMessage(this, getString(R.string.balance_sob_no_edit), 0);
			return;
		}
		if(BusiUtil.getPermByMenuId(permMenuId, BusiUtil.PERM_ADD_EDIT)){
			Intent intent= new Intent();
			intent.setClass(this, NoticeAddActivity.class);
			intent.putExtra("Id", noticeId);
			baseAct.startActivity(intent);
		}
		else {
			AndroidUtil.showToastMessage(this, getResources().getString(R.string.no_perm),1);
			return;
		}
		contextPad.hidden();
		isContextPadShowing = false;
	}
	
	/**
	 * The pad is hidden before the remove request is sent. The outcome arrives in handle as
	 * ACT_RemoveNotice, which shows a toast and reloads. Without delete permission the pad stays
	 * open.
	 */
	private void onDeleteClick(String noticeId,View v){
		if(!LoginActivity.IsCanEditData)
		{
			AndroidUtil.showToastMessage(this, getString(R.string.balance_sob_no_edit), 0);
			return;
		}
		if(BusiUtil.getPermByMenuId(permMenuId, BusiUtil.PERM_DELETE)){
			contextPad.hidden();
			isContextPadShowing = false;
			try {
				financialBusiness.removeNotice(noticeId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
			AndroidUtil.showToastMessage(this, "您没有删除的权限！",1);
		
	}
	
	private void onCancelClick(View v){
		contextPad.hidden();
		isContextPadShowing = false;
	}

	/**
	 * Adds contextPadView as a full-screen, non-focusable application panel aligned to the bottom,
	 * so it covers the list without taking key focus.
	 */
	private void showContextPadWindow() {
		WindowManager mWindowManager1 = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams mLayoutParams1 = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);

		mLayoutParams1.gravity = Gravity.BOTTOM;
		mLayoutParams1.width = WindowManager.LayoutParams.MATCH_PARENT;

		// Alpha 140 of 255 makes the panel background about 55 percent opaque, so the list shows
		// through.
		contextPadView.findViewById(R.id.contentpdpanel)
				.getBackground().setAlpha(140);

		mWindowManager1.addView(contextPadView, mLayoutParams1);
	}


	@Override
	public void setNoData(boolean flag) {
		// A flag of true swaps the pull-down list for the empty-data view, and false restores the
		// list.
		if (flag) {
			mPullDownView.setVisibility(View.GONE);
			llNoDataRoot.setVisibility(View.VISIBLE);
		} else {
			mPullDownView.setVisibility(View.VISIBLE);
			llNoDataRoot.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// sensorManager is inherited. When it is null, onResume registered nothing, so there is
		// nothing to remove.
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			// 第一个参数是监听器，第二个参数是传感器类型，第三个参数是提取频率
		}
	}
	/**
	 * Opens the help page for the notice list module.
	 */
	public void sharkAction() {
		Intent it = new Intent();
		it.setClass(baseContext, HelpPageActivity.class);
		it.putExtra("ModuleId",HelpCenterModuleIdConstantForOrderPlus.Notice_List);
		startActivity(it);
	}
}
