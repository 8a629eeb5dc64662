/*
 * A list screen that loads enabled units page by page and returns the tapped unit's Id and Name
 * with RESULT_OK. query sends a paged request through SaleAndStorageBusiness, handle appends
 * matching responses through addData, and onItemClick ends the screen with the result. Adding a
 * unit opens another screen. The static reloadOnce flag, checked in onRestart, triggers one reload
 * when the user comes back.
 */
package com.obbedor.wise.seller.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.UnitListAdapter;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;

import java.util.Map;

import org.json.JSONException;

/**
 * 通用选择界面（CommonSelect_Action）：列出启用的单位供选择，返回 Id、Name（RESULT_OK）。
 * 标题栏“+”新增单位，单位保存后置 reloadOnce，返回本界面时重新加载一次。
 */
public class CommonSelectActivity extends BaseListActivity {

	/** 新增的单位保存后由 UnitSaveActivity 置为 true */
	public static boolean reloadOnce = false;

	private SaleAndStorageBusiness saleAndStorageBusiness;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// query uses this object, so it must be assigned before query is first called below.
		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		super.onCreate(savedInstanceState);
		TitleBarView titleBar = findViewById(R.id.titleBar);
		titleBar.setTitle("选择单位");
		titleBar.setBtnRightFirst(R.drawable.title_add_btn, v -> onAddClick(), "新增单位");
		// Clears a flag left from an earlier instance, since a static field outlives the activity.
		reloadOnce = false;
		query();
	}

	private void onAddClick() {
		Intent intent = new Intent(WiseActions.AddUnit_Action);
		// ClassType tells the add screen which screen opened it.
		intent.putExtra("ClassType", WiseActions.CommonSelect_Action);
		startActivity(intent);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (reloadOnce) {
			// Reset before reLoad so that coming back again without a new save does not reload.
			reloadOnce = false;
			reLoad();
		}
	}

	@Override
	public void initListItemKey() {
		listItemKey.add(UnitListAdapter.PARAM_UnitId);
		listItemKey.add(UnitListAdapter.PARAM_UnitName);
		listItemKey.add(UnitListAdapter.PARAM_IsDecimal);
		listItemKey.add(UnitListAdapter.PARAM_IsStop);
		listItemKey.add(UnitListAdapter.PARAM_UnitRemark);
	}

	@Override
	public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
		return new UnitListAdapter(this, listData);
	}

	@Override
	public void query() {
		try {
			// IsStop "0"：只列出启用的单位
			saleAndStorageBusiness.queryUnit("", UserLoginInfo.getInstances().getContactId(),
					UserLoginInfo.getInstances().getSobId(), curPageIndex, APPConstants.PageMiddleSize, "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request goes out first and the base query runs after it.
		super.query();
	}

	@Override
	public void handle(Object obj, MessageType msgType) {
		try {
			if (obj instanceof BusinessData) {
				BusinessData data = (BusinessData) obj;
				// Responses for other actions are ignored.
				if (SaleAndStorageBusiness.ACT_UnitSetting_QueryUnitList.equals(data.getActionName())) {
					addData(data, "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps during a refresh, or on rows past the data such as a list footer, are ignored.
		if (getIsRefreshing() || position >= listData.size()) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("Id", BusiUtil.getValueFromMap(listData.get(position), UnitListAdapter.PARAM_UnitId));
		intent.putExtra("Name", BusiUtil.getValueFromMap(listData.get(position), UnitListAdapter.PARAM_UnitName));
		setResult(RESULT_OK, intent);
		finish();
	}
}
