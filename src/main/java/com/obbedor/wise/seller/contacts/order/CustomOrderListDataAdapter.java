/*
 * Renders customer rows from maps of server fields and wires each row's stop or enable button.
 * getView reads every value through BusiUtil.getValueFromMap with the PARAM_ keys. It takes the
 * receivable from ReceAmt or ReceivablesStr, and it normalizes CustomState before setting the
 * button label and the stopped marker and before passing the state back. The adapter assumes its
 * context is a CustomSupplierOrderListActivity.
 */
package com.obbedor.wise.seller.contacts.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 客户列表：行显示名称、编码、联系人、电话、应收欠款和客户等级，
 * 停用/启用按钮交给 CustomSupplierOrderListActivity.setAlert 确认后提交
 */
public class CustomOrderListDataAdapter extends ArrayAdapter<Map<String, Object>> {

	/**
	 * These keys name the fields of each row map, so code that builds or reads the same maps can
	 * share them.
	 */
	public static String PARAM_CustomName = "CustomName";
	public static String PARAM_CustomId = "CustomId";
	public static String PARAM_SupplierId = "SupplierId";
	public static String PARAM_CustomCode = "CustomCode";
	public static String PARAM_ClientLink = "ClientLink";
	public static String PARAM_ClassName = "ClassName";
	public static String PARAM_InitReceAmt = "InitReceAmt";
	public static String PARAM_ClientTel = "ClientTel";
	public static String PARAM_ClientEmail = "ClientEmail";
	public static String PARAM_AreaName = "AreaName";
	public static String PARAM_ReceivablesStr = "ReceivablesStr";
	public static String PARAM_DefaultOption = "DefaultOption";
	public static String PARAM_IsShared = "IsShared";
	public static String PARAM_BranchId = "BranchId";
	public static String PARAM_BranchName = "BranchName";
	/** "0" 启用，"1" 停用 */
	public static String PARAM_CustomState = "CustomState";
	public static String PARAM_TemporaryClient = "TemporaryClient";
	public static String PARAM_OrderPlusUserId = "OrderPlusUserId";
	public static String PARAM_CustomRank = "CustomRank";
	public static String PARAM_ReceAmt = "ReceAmt";
	public static String PARAM_CreateDate = "CreateDate";
	public static String PARAM_UserLoginName = "UserLoginName";
	public static String PARAM_BusiUserName = "BusiUserName";
	public static String PARAM_UserId = "UserId";
	public static String PARAM_BusiUserIsDel = "BusiUserIsDel";
	public static String PARAM_BusiUserStatus = "BusiUserStatus";

	public CustomOrderListDataAdapter(Activity activity, List<Map<String, Object>> item) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default.
		super(activity, 0, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> item = getItem(position);
		Activity activity = (Activity) getContext();
		// convertView is not reused, so every call inflates a new row. With a null parent, the
		// root's layout params from the XML are not applied.
		View v = activity.getLayoutInflater().inflate(R.layout.custom_order_list_item, null);

		((TextView) v.findViewById(R.id.custom_name)).setText(BusiUtil.getValueFromMap(item, PARAM_CustomName));
		((TextView) v.findViewById(R.id.custom_code)).setText(BusiUtil.getValueFromMap(item, PARAM_CustomCode));
		((TextView) v.findViewById(R.id.client_link)).setText(BusiUtil.getValueFromMap(item, PARAM_ClientLink) + "  " + BusiUtil.getValueFromMap(item, PARAM_ClientTel));
		((TextView) v.findViewById(R.id.custom_rank)).setText(BusiUtil.getValueFromMap(item, PARAM_CustomRank));
		// containsKey picks the source, so a row that has ReceAmt at all never falls back, even
		// when ReceAmt is empty. For example, {ReceAmt:"", ReceivablesStr:"120"} shows the empty
		// ReceAmt, formatted.
		String receAmt = item.containsKey(PARAM_ReceAmt) ? BusiUtil.getValueFromMap(item, PARAM_ReceAmt) : BusiUtil.getValueFromMap(item, PARAM_ReceivablesStr);
		((TextView) v.findViewById(R.id.rece_amt)).setText("应收欠款 " + StringUtil.parseMoneySplitView(receAmt, BaseActivity.MoneyDecimalDigits));

		// Anything other than exactly "1" counts as enabled, so a missing value or "2" becomes
		// "0". The label, the marker and setAlert therefore only ever see "0" or "1".
		final String state = "1".equals(BusiUtil.getValueFromMap(item, PARAM_CustomState)) ? "1" : "0";
		final String customId = BusiUtil.getValueFromMap(item, PARAM_CustomId);
		v.findViewById(R.id.stop_flag).setVisibility("1".equals(state) ? View.VISIBLE : View.GONE);
		Button stopBtn = (Button) v.findViewById(R.id.btn_stop);
		stopBtn.setText("0".equals(state) ? "停用" : "启用");
		// state and customId are captured by the lambda at bind time. The cast throws
		// ClassCastException if the adapter was built with any other activity.
		stopBtn.setOnClickListener(view -> ((CustomSupplierOrderListActivity) activity).setAlert(state, customId));
		return v;
	}
}
