/*
 * Shows one row per account set, with its name and a check mark on the set whose id matches the
 * logged-in one. UserLoginInfo is read again on every getView call, so a change of account set
 * shows on the next redraw.
 */
package com.obbedor.wise.seller.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 账套列表：显示账套名称 BalName，当前使用的账套（SOBId 与登录账套相同）打勾。
 */
public class SobSettingListAdapter extends ArrayAdapter<Map<String, Object>> {

	public SobSettingListAdapter(Activity activity, List<Map<String, Object>> item) {
		super(activity, 0, item);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so no state from an earlier row carries over.
		View v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.sob_setting_list_item, null);
		Map<String, Object> item = getItem(position);
		((TextView) v.findViewById(R.id.tv_bal_name)).setText(item.get("BalName") + "");
		// 账套id不区分大小写比较，与 SobSetingActivity.onItemClick 一致
		boolean isCurrent = (item.get("SOBId") + "").equalsIgnoreCase(UserLoginInfo.getInstances().getSobId());
		// INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not the
		// row is current.
		v.findViewById(R.id.iv_selected).setVisibility(isCurrent ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}
