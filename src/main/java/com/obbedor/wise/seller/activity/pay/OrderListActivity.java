/*
 * Pages through this account's product orders. onCreate creates the BaseBusiness and calls query,
 * which posts a JSON request to the order URL with the user id, the contact id, the page index and
 * the page size, tagged ACT_QueryOrderList. handle accepts only replies carrying that action and
 * passes them to addData of BaseListActivity. OrderListAdapter then renders each row map using the
 * PARAM_ keys registered in initListItemKey.
 */
package com.obbedor.wise.seller.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买记录：本账户在订单服务（R.string.order_url）上的产品订购订单，
 * 每行 {outTradeNo, subject, totalFee, payTime, payStatus（1 已支付）}。
 */
public class OrderListActivity extends BaseListActivity {

	public static final String ACT_QueryOrderList = "OrderListActivity.ACT_QueryOrderList";

	public static final String PARAM_OutTradeNo = "outTradeNo";
	public static final String PARAM_Subject = "subject";
	public static final String PARAM_TotalFee = "totalFee";
	public static final String PARAM_PayTime = "payTime";
	public static final String PARAM_PayStatus = "payStatus";

	/**
	 * This stays null until onCreate creates it. query returns at once while it is null, so any
	 * query call made during super.onCreate sends nothing.
	 */
	private BaseBusiness orderBusiness = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("购买记录");
		orderBusiness = new BaseBusiness(this);
		// This is the explicit first request, sent once orderBusiness exists. It asks for whatever
		// page curPageIndex holds at this point.
		query();
	}

	@Override
	public int getLayout() {
		return R.layout.order_list;
	}

	@Override
	public void initListItemKey() {
		listItemKey.add(PARAM_OutTradeNo);
		listItemKey.add(PARAM_Subject);
		listItemKey.add(PARAM_TotalFee);
		listItemKey.add(PARAM_PayTime);
		listItemKey.add(PARAM_PayStatus);
	}

	@Override
	public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
		return new OrderListAdapter(this, listData);
	}

	@Override
	public void query() {
		if (orderBusiness == null)
			return;
		try {
			JSONObject json = new JSONObject();
			json.put("clientUserId", UserLoginInfo.getInstances().getUserId());
			json.put("ContactId", UserLoginInfo.getInstances().getContactId());
			// The page number comes from the base list's curPageIndex and the page size from
			// APPConstants.PageMiddleSize, so each call fetches one page.
			json.put("Page", curPageIndex);
			json.put("rp", APPConstants.PageMiddleSize);
			json.put("TransId", "queryOrderListLogic");
			// The reply is picked out in handle by the ACT_QueryOrderList action name.
			orderBusiness.requestServer(json, JoyinWiseApplication.order_url, ACT_QueryOrderList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object data, MessageType messageType) {
		try {
			// Messages that are not BusinessData, or that carry another action, are ignored. The
			// empty second argument is passed to addData unchanged.
			if (data instanceof BusinessData && ACT_QueryOrderList.equals(((BusinessData) data).getActionName())) {
				addData((BusinessData) data, "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new order_list_item view is inflated for every position and convertView is not used, so
	 * each call returns a fresh row.
	 */
	static class OrderListAdapter extends ArrayAdapter<Map<String, Object>> {

		OrderListAdapter(Activity activity, List<Map<String, Object>> item) {
			// The resource id is 0 because getView inflates its own layout.
			super(activity, 0, item);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.order_list_item, null);
			// Each value is turned into text by string concatenation, so a missing key shows as
			// the word null; only the pay time is checked and left blank when it is absent. The
			// status reads 已支付 only when its text is exactly 1, so both the number 1 and the
			// string "1" qualify, and any other value shows 未支付.
			Map<String, Object> item = getItem(position);
			((TextView) v.findViewById(R.id.tv_subject)).setText(item.get(PARAM_Subject) + "");
			((TextView) v.findViewById(R.id.tv_total_fee)).setText("￥" + item.get(PARAM_TotalFee));
			((TextView) v.findViewById(R.id.tv_order_no)).setText("订单号：" + item.get(PARAM_OutTradeNo));
			((TextView) v.findViewById(R.id.tv_pay_time)).setText(item.containsKey(PARAM_PayTime) ? item.get(PARAM_PayTime) + "" : "");
			((TextView) v.findViewById(R.id.tv_pay_status)).setText("1".equals(item.get(PARAM_PayStatus) + "") ? "已支付" : "未支付");
			return v;
		}
	}
}
