/*
 * Renders each unit map as a row with its name, a label when decimals are allowed, and a stop
 * flag. Every value is read through BusiUtil.getValueFromMap.
 */
package com.obbedor.wise.seller.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 单位列表：行显示单位名称、是否允许小数和停用状态
 */
public class UnitListAdapter extends ArrayAdapter<Map<String, Object>> {

	/**
	 * UnitId and UnitRemark are declared with the other keys but are not read in getView.
	 */
	public static String PARAM_UnitId = "UnitId";
	public static String PARAM_UnitName = "UnitName";
	/** 1 允许小数 */
	public static String PARAM_IsDecimal = "IsDecimal";
	/** 0 启用，1 停用 */
	public static String PARAM_IsStop = "IsStop";
	public static String PARAM_UnitRemark = "UnitRemark";

	public UnitListAdapter(Activity activity, List<Map<String, Object>> item) {
		super(activity, 0, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> item = getItem(position);
		View v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.unit_list_item, null);
		((TextView) v.findViewById(R.id.unit_name)).setText(BusiUtil.getValueFromMap(item, PARAM_UnitName));
		((TextView) v.findViewById(R.id.unit_decimal)).setText("1".equals(BusiUtil.getValueFromMap(item, PARAM_IsDecimal)) ? "允许小数" : "");
		// Here too only "1" counts as stopped; GONE removes the flag's space for active units.
		v.findViewById(R.id.stop_flag).setVisibility("1".equals(BusiUtil.getValueFromMap(item, PARAM_IsStop)) ? View.VISIBLE : View.GONE);
		return v;
	}
}
