/*
 * Draws the opening-receivables customer list, one row per map, showing the name, contact person,
 * phone and formatted opening receivable. Every row uses one layout, so views are recycled through
 * convertView. Any exception while filling a row is caught and printed.
 */
package com.obbedor.wise.seller.init;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.basedata.R;

import java.util.List;
import java.util.Map;

public class InitCustomListDataAdapter extends ArrayAdapter<Map<String, Object>> {
	
	/**
	 * These are the map keys for customer rows; getView reads only the name, contact, phone and
	 * InitReceAmt.
	 */
	public static String PARAM_CustomId = "ClientId";
	public static String PARAM_CustomName = "ClientName";
	public static String PARAM_ClientCode = "ClientCode";
	public static String PARAM_ClientLink = "ClientLink";
	public static String PARAM_ClientTel = "ClientTel";
	public static String PARAM_ClientEmail = "ClientEmail";
    public static String PARAM_ClassName = "ClassName";
    public static String PARAM_AreaName = "AreaName";
	public static String PARAM_InitReceAmt = "InitReceAmt";
	public static String PARAM_ReceivablesStr = "ReceivablesStr";
	
	Activity activity = null;
	
	public InitCustomListDataAdapter(Activity activity, List<Map<String, Object>> item) {
		super(activity, 0, item);
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
		Map<String, Object> item;
		try {
			
			v = convertView;
			
			// A view is inflated only when no recycled one is supplied; a recycled view's four
			// text fields are all overwritten below.
			if (v == null) {
				v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.init_custom_list_item, null);
			}
			item = (Map<String, Object>) getItem(position);
			TextView tvTitle = (TextView) v.findViewById(R.id.title);
			TextView tvLinkman = (TextView) v.findViewById(R.id.clientLink);
			TextView tvInitReceAmt = (TextView) v.findViewById(R.id.receAmt);
			TextView tvClientTel = (TextView) v.findViewById(R.id.clientTel);

			// Concatenating a missing value gives the text null, which replaceNullStr then
			// receives.
			tvTitle.setText(StringUtil.replaceNullStr(item.get(PARAM_CustomName)+""));
			tvLinkman.setText(StringUtil.replaceNullStr(item.get(PARAM_ClientLink)+""));
			// The opening receivable is formatted as money with the app-wide decimal digit count.
			tvInitReceAmt.setText(StringUtil.parseMoneySplitView(item.get(PARAM_InitReceAmt)+"",BaseActivity.MoneyDecimalDigits));
			tvClientTel.setText(StringUtil.replaceNullStr(item.get(PARAM_ClientTel)+""));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

}
