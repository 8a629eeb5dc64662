/*
 * Lists promotion activities or package deals page by page and opens the share panel for a tapped
 * one. query asks FinanacialManagementBusiness for the current page of the chosen activityType.
 * handle passes the reply for that action to the base list through addData. PromotionListAdapter
 * draws each record's name, date range and state, while onItemClick reads the same records to fill
 * the share panel's product extras.
 */
package com.obbedor.wise.seller.marketing.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.FinanacialManagementBusiness;
import com.obbedor.wise.seller.order.goods.InviteCustomOpenInternetShopDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广促销活动（activityType "1"）或套餐（"2"）：列出活动，点一项打开分享面板推广它
 */
public class PromotionActivityList extends BaseListActivity {

	private FinanacialManagementBusiness financialBusiness;
	/**
	 * "1" unless the intent carries activityType; any value other than "2" gets the promotion
	 * title.
	 */
	private String activityType = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		financialBusiness = new FinanacialManagementBusiness(this);
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("activityType")) {
			activityType = getIntent().getStringExtra("activityType");
		}
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("2".equals(activityType) ? "推广套餐" : "推广促销活动");
		query();
	}

	@Override
	public void initListItemKey() {
		listItemKey.add("ActivityId");
		listItemKey.add("ActivityName");
		listItemKey.add("StartDate");
		listItemKey.add("EndDate");
		listItemKey.add("ActivityStateStr");
		// ShareUrl and ImageUrl are not drawn in rows; onItemClick reads them.
		listItemKey.add("ShareUrl");
		listItemKey.add("ImageUrl");
	}

	@Override
	public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
		return new PromotionListAdapter(listData);
	}

	@Override
	public void query() {
		try {
			// Asks for page curPageIndex with PageMiddleSize rows; if building the request throws,
			// the base query still runs.
			financialBusiness.queryPromotionList(activityType, curPageIndex, APPConstants.PageMiddleSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.query();
	}

	@Override
	public void handle(Object obj, MessageType msgType) {
		try {
			if (obj instanceof BusinessData) {
				BusinessData data = (BusinessData) obj;
				if (FinanacialManagementBusiness.ACT_QueryPromotionList.equals(data.getActionName())) {
					addData(data, "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps during a refresh and on any position at or past listData.size().
		if (getIsRefreshing() || position >= listData.size()) {
			return;
		}
		Map<String, Object> item = listData.get(position);
		Intent intent = new Intent(this, InviteCustomOpenInternetShopDialog.class);
		// ShareUrl goes in as ProductUrl, so the share panel takes its product branch and shares
		// this link instead of fetching an invitation link.
		intent.putExtra("ProductUrl", BusiUtil.getValueFromMap(item, "ShareUrl"));
		intent.putExtra("ProductName", BusiUtil.getValueFromMap(item, "ActivityName"));
		// The date range becomes the description, e.g. StartDate A and EndDate B give "A至B"; with
		// PropertyList empty, the panel's trim leaves exactly that text.
		intent.putExtra("ProductSpecification", BusiUtil.getValueFromMap(item, "StartDate") + "至" + BusiUtil.getValueFromMap(item, "EndDate"));
		intent.putExtra("PropertyList", "");
		try {
			// Wrapped as a one-element array [{"ImageUrl": ...}] because the panel takes the
			// ImageUrl of the first element.
			JSONArray images = new JSONArray().put(new JSONObject().put("ImageUrl", BusiUtil.getValueFromMap(item, "ImageUrl")));
			intent.putExtra("ProductImageJsonArray", images.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	private class PromotionListAdapter extends ArrayAdapter<Map<String, Object>> {
		PromotionListAdapter(List<Map<String, Object>> items) {
			super(PromotionActivityList.this, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> item = getItem(position);
			// Inflates a new row on every call, without reusing convertView.
			View v = getLayoutInflater().inflate(R.layout.promotion_activity_list_item, null);
			((TextView) v.findViewById(R.id.activity_name)).setText(BusiUtil.getValueFromMap(item, "ActivityName"));
			((TextView) v.findViewById(R.id.activity_date)).setText(BusiUtil.getValueFromMap(item, "StartDate") + " 至 " + BusiUtil.getValueFromMap(item, "EndDate"));
			((TextView) v.findViewById(R.id.activity_state)).setText(BusiUtil.getValueFromMap(item, "ActivityStateStr"));
			return v;
		}
	}
}
