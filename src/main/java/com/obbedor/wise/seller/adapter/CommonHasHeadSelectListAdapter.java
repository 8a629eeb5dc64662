/*
 * Selection list adapter that mixes header rows, which are maps containing PARAM_ShowHead, with
 * item rows. The caller chooses the id and name keys, for example from the PARAM_ constants for
 * branches, warehouses or users. Every call inflates a fresh view and ignores convertView, so a
 * header layout is never reused for an item row or the reverse.
 */
package com.obbedor.wise.seller.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 带门店分组表头的选择列表：行显示 nameKey 的值，idKey 的值等于已选 id 的行打勾，
 * 表头行（BusinessData.PARAM_ShowHead）显示门店名称
 */
public class CommonHasHeadSelectListAdapter extends ArrayAdapter<Map<String, Object>> {

	public static String PARAM_BranchId = "BranchId";
	public static String PARAM_BranchName = "BranchName";
	public static String PARAM_WarehouseId = "WarehouseId";
	public static String PARAM_WarehouseName = "WarehouseName";
	public static String PARAM_DefaultOption = "DefaultOption";
	public static String PARAM_UserId = "UserId";
	public static String PARAM_UserName = "UserName";

	private final String selectedId;
	private final String idKey;
	private final String nameKey;

	public CommonHasHeadSelectListAdapter(Activity activity, List<Map<String, Object>> item, String selectedId,
										  String idKey, String nameKey) {
		super(activity, 0, item);
		// null becomes empty, and an empty selection ticks no row, as the check in getView shows.
		this.selectedId = selectedId == null ? "" : selectedId;
		this.idKey = idKey;
		this.nameKey = nameKey;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> item = getItem(position);
		Activity activity = (Activity) getContext();
		// A row is a header whenever the key is present, whatever its value; the header shows
		// PARAM_BranchName.
		if (item.containsKey(BusinessData.PARAM_ShowHead)) {
			// The context must be an Activity, because inflation goes through its layout inflater.
			View v = activity.getLayoutInflater().inflate(R.layout.common_has_default_header, null);
			((TextView) v.findViewById(R.id.Head_Name)).setText(BusiUtil.getValueFromMap(item, PARAM_BranchName));
			return v;
		}
		View v = activity.getLayoutInflater().inflate(R.layout.common_has_head_select_list_item, null);
		((TextView) v.findViewById(R.id.name)).setText(BusiUtil.getValueFromMap(item, nameKey));
		// Case-insensitive match: selectedId "ab12" ticks the row whose id is "AB12".
		boolean selected = StringUtil.isStringNotEmpty(selectedId) && selectedId.equalsIgnoreCase(BusiUtil.getValueFromMap(item, idKey));
		v.findViewById(R.id.select_img).setVisibility(selected ? View.VISIBLE : View.GONE);
		// The default marker shows only when DefaultOption is exactly "1".
		v.findViewById(R.id.default_img).setVisibility("1".equals(BusiUtil.getValueFromMap(item, PARAM_DefaultOption)) ? View.VISIBLE : View.GONE);
		return v;
	}
}
