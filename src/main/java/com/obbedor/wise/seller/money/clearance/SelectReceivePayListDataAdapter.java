/*
 * Draws the rows of the bill-selection list for write-off. Header rows show a business date, and
 * bill rows show check state, bill number, type, products and three amounts. The data list mixes
 * both kinds: getView picks the layout per map and forwards the detail button to the hosting
 * SelectReceivePayListActivity by position.
 */
package com.obbedor.wise.seller.money.clearance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 选择核销单据列表：按业务日期分组，行显示勾选状态、单号、单据类型、商品、单据金额、已核销和未核销金额，
 * “详情”交给 SelectReceivePayListActivity.goToBillDetail
 */
public class SelectReceivePayListDataAdapter extends ArrayAdapter<Map<String, Object>> {

	/**
	 * Key names for the row maps; getView itself reads only BusiDateStr, ProductNameStr and
	 * IsCheck through them.
	 */
	public static String PARAM_BusiId = "BusiId";
	public static String PARAM_BusiType = "BusiType";
	public static String PARAM_BusiDate = "BusiDate";
	public static String PARAM_BusiDateStr = "BusiDateStr";
	public static String PARAM_ProductNameStr = "ProductNameStr";
	public static String PARAM_BusiUserId = "BusiUserId";
	public static String PARAM_IsCheck = "IsCheck";
	public static String PARAM_CreateUserId = "CreateUserId";
	public static String PARAM_BranchId = "BranchId";

	/** "1" 应收，"2" 应付，"3" 预收，其余预付 */
	private final String billType;

	public SelectReceivePayListDataAdapter(Activity activity, List<Map<String, Object>> item, String billType) {
		super(activity, 0, item);
		this.billType = billType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, Object> item = getItem(position);
		Activity activity = (Activity) getContext();
		// Any map holding the ShowHead key, whatever its value, is drawn only as a date header,
		// with no check box or detail button.
		if (item.containsKey(BusinessData.PARAM_ShowHead)) {
			View v = activity.getLayoutInflater().inflate(R.layout.common_has_default_header, null);
			((TextView) v.findViewById(R.id.Head_Name)).setText(BusiUtil.getValueFromMap(item, PARAM_BusiDateStr));
			return v;
		}
		View v = activity.getLayoutInflater().inflate(R.layout.select_receive_pay_list_item, null);
		// A missing IsCheck means unchecked; otherwise the value's text must equal "true",
		// ignoring case, for the row to show as checked.
		boolean checked = item.containsKey(PARAM_IsCheck) && Boolean.parseBoolean(item.get(PARAM_IsCheck).toString());
		((ImageView) v.findViewById(R.id.check_img)).setImageResource(checked ? R.drawable.checked : R.drawable.unchecked);
		((TextView) v.findViewById(R.id.busi_no)).setText(BusiUtil.getValueFromMap(item, "busino"));
		((TextView) v.findViewById(R.id.busi_type)).setText(BusiUtil.getValueFromMap(item, "busitypestr"));
		((TextView) v.findViewById(R.id.product_name)).setText(BusiUtil.getValueFromMap(item, PARAM_ProductNameStr));
		// Picks the label of the first amount from billType, e.g. "3" gives "预收 " before the
		// amount; null or any other value gives 预付.
		String amtLabel = "1".equals(billType) ? "应收" : "2".equals(billType) ? "应付" : "3".equals(billType) ? "预收" : "预付";
		((TextView) v.findViewById(R.id.wo_amt)).setText(amtLabel + " " + money(item, "woamt"));
		((TextView) v.findViewById(R.id.has_wo_amt)).setText("已核销 " + money(item, "haswoamt"));
		((TextView) v.findViewById(R.id.now_wo_amt)).setText("未核销 " + money(item, "nowoamt"));
		// position counts header rows too, and getContext must be a SelectReceivePayListActivity
		// or the cast throws on click.
		v.findViewById(R.id.btn_detail).setOnClickListener(view -> ((SelectReceivePayListActivity) activity).goToBillDetail(position));
		return v;
	}

	private static String money(Map<String, Object> item, String key) {
		return StringUtil.parseMoneySplitView(BusiUtil.getValueFromMap(item, key), BaseActivity.MoneyDecimalDigits);
	}
}
