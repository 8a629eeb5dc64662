/*
 * Adapter for a list that mixes header maps, which carry PARAM_ShowHead, with customer maps;
 * getView picks the layout for each item. Every call inflates a new view and ignores convertView,
 * so a recycled header is never reused for a customer row.
 */
package com.obbedor.wise.seller.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 待审核客户（网店注册）列表：按注册日期分组，行显示客户名称、登录账号、联系人和业务员
 */
public class CustomNoExamineListDataOrderAdapter extends ArrayAdapter<Map<String, Object>> {

	public static String PARAM_CustomName = "CustomName";
	public static String PARAM_CustomId = "CustomId";
	public static String PARAM_CreateDate = "CreateDate";
	public static String PARAM_UserLoginName = "UserLoginName";
	public static String PARAM_BusiUserName = "BusiUserName";
	public static String PARAM_ClientLink = "ClientLink";
	public static String PARAM_ReceivablesStr = "ReceivablesStr";

	public CustomNoExamineListDataOrderAdapter(Activity activity, List<Map<String, Object>> item) {
		super(activity, 0, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> item = getItem(position);
		// The context must be an Activity; the cast fails otherwise, because inflation goes
		// through its layout inflater.
		Activity activity = (Activity) getContext();
		// 表头行只显示日期
		if (item.containsKey(BusinessData.PARAM_ShowHead)) {
			View v = activity.getLayoutInflater().inflate(R.layout.common_has_default_header, null);
			((TextView) v.findViewById(R.id.Head_Name)).setText(BusiUtil.getValueFromMap(item, PARAM_CreateDate));
			return v;
		}
		// Each label is a fixed prefix followed by the value from the map; for example, login name
		// abc shows as 账号：abc.
		View v = activity.getLayoutInflater().inflate(R.layout.custom_no_examine_list_item, null);
		((TextView) v.findViewById(R.id.custom_name)).setText(BusiUtil.getValueFromMap(item, PARAM_CustomName));
		((TextView) v.findViewById(R.id.login_name)).setText("账号：" + BusiUtil.getValueFromMap(item, PARAM_UserLoginName));
		((TextView) v.findViewById(R.id.client_link)).setText("联系人：" + BusiUtil.getValueFromMap(item, PARAM_ClientLink));
		((TextView) v.findViewById(R.id.busi_user)).setText("业务员：" + BusiUtil.getValueFromMap(item, PARAM_BusiUserName));
		return v;
	}
}
