/*
 * Renders a points-history list whose items are maps. A map carrying the BusinessData show-head
 * key becomes a date header row. Any other map becomes a detail row, and the tab given at
 * construction picks the sign and colour of its points.
 */
package com.obbedor.wise.seller.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 积分明细列表：按 PointDate 分组，组头显示日期，明细显示积分内容与增减的积分。
 * tab 0 全部（按 PointType 区分收支：1 获得，其它为使用），1 收入，2 支出。
 */
public class IntegralDetailListAdapter extends ArrayAdapter<Map<String, Object>> {

	/**
	 * These are the map keys of a row; getView reads only PointDate, PointContent, PointType and
	 * Points.
	 */
	public static String PARAM_Id = "Id";
	public static String PARAM_TaskId = "TaskId";
	public static String PARAM_PointContent = "PointContent";
	public static String PARAM_PointDate = "PointDate";
	public static String PARAM_Points = "Points";
	public static String PARAM_PointType = "PointType";

	/**
	 * Set once in the constructor, it decides how every detail row is signed.
	 */
	private int tab = 0;

	public IntegralDetailListAdapter(Activity activity, List<Map<String, Object>> item, int tab) {
		super(activity, 0, item);
		this.tab = tab;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		try {
			Map<String, Object> item = getItem(position);
			// A header is recognised by the key being present, whatever its value, and it shows
			// only the date.
			if (item.containsKey(BusinessData.PARAM_ShowHead)) {
				v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.integral_detail_list_head, null);
				((TextView) v.findViewById(R.id.tv_point_date)).setText(item.get(PARAM_PointDate) + "");
				return v;
			}
			v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.integral_detail_list_item, null);
			((TextView) v.findViewById(R.id.tv_point_content)).setText(item.get(PARAM_PointContent) + "");
			// Example: on tab 0 a row with PointType 1 gives isIn true, so Points 20 shows as
			// "+20" in orange, while PointType 2 shows "-20" in black. Tab 1 always gives "+" and
			// tab 2 always "-", whatever PointType holds. Joining with "" lets an Integer 1 and a
			// String "1" match alike.
			boolean isIn = tab == 1 || (tab == 0 && "1".equals(item.get(PARAM_PointType) + ""));
			TextView points = (TextView) v.findViewById(R.id.tv_points);
			points.setText((isIn ? "+" : "-") + item.get(PARAM_Points));
			points.setTextColor(getContext().getResources().getColor(isIn ? R.color.orange : R.color.black));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
}
