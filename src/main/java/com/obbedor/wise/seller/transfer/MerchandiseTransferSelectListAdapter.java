/*
 * Shows products to pick for a stock transfer, each row with name, code, stock and the chosen
 * transfer quantity, and lets one row at a time open a quantity editor. getView builds each row
 * once and keeps it in the inherited static subViewList by position. Each row's click and OK
 * listeners are handed its views and map for onItemViewClick and onEditButtonClick. The chosen
 * quantity lives in the row map under TranCount, and each cached item view's visibility records
 * whether that row is expanded.
 */
package com.obbedor.wise.seller.transfer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.BaseContainsSubViewListAdapter;
import com.obbedor.wise.seller.adapter.BaseContainsSubViewListAdapterItemView;

import java.util.List;
import java.util.Map;

/**
 * 调拨选择商品列表：点击一行展开其调拨数量输入区（其余行收起），
 * 输入数量后点“确定”把数量记入该行（TranCount）并收起。
 * 行按位置缓存在静态 subViewList 中。
 */
public class MerchandiseTransferSelectListAdapter extends BaseContainsSubViewListAdapter<Map<String, Object>> {

	public static String PARAM_ProductName = "ProductName";
	public static String PARAM_ProductCode = "ProductCode";
	public static String PARAM_UnitName = "UnitName";
	public static String PARAM_CurCount = "CurCount";
	public static String PARAM_TranCount = "TranCount";

	private final LayoutInflater inflater;

	public MerchandiseTransferSelectListAdapter(Activity context, List<Map<String, Object>> data) {
		super(context, 0, data);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cached row is returned as built, so a row map is bound only the first time its
		// position is drawn; convertView is never used.
		if (position < subViewList.size()) {
			return subViewList.get(position).getView();
		}
		View rowView = inflater.inflate(R.layout.merchandise_transfer_select_item, null);
		Map<String, Object> item = getItem(position);

		TextView countText = (TextView) rowView.findViewById(R.id.tran_count);
		EditText countEdit = (EditText) rowView.findViewById(R.id.et_tran_count);
		LinearLayout editGroup = (LinearLayout) rowView.findViewById(R.id.edit_group);
		ImageView arrow = (ImageView) rowView.findViewById(R.id.arrow);
		Button okButton = (Button) rowView.findViewById(R.id.btn_edit_ok);

		((TextView) rowView.findViewById(R.id.product_name)).setText(BusiUtil.getValueFromMap(item, PARAM_ProductName));
		((TextView) rowView.findViewById(R.id.product_code)).setText(BusiUtil.getValueFromMap(item, PARAM_ProductCode));
		((TextView) rowView.findViewById(R.id.cur_count)).setText("库存 " + BusiUtil.getValueFromMap(item, PARAM_CurCount) + BusiUtil.getValueFromMap(item, PARAM_UnitName));
		showCount(countText, item);

		BaseContainsSubViewListAdapterItemView itemView = new BaseContainsSubViewListAdapterItemView();
		itemView.setView(rowView);
		// Cached only when it fills the next slot, which keeps list index equal to position; a row
		// drawn out of order, e.g. position 5 while three are cached, is rebuilt on every call.
		if (position == subViewList.size()) {
			subViewList.add(itemView);
		}

		rowView.findViewById(R.id.list_main).setOnClickListener(new MerchandiseTransferItemClickListener(
				this, editGroup, arrow, itemView, item, position, countEdit, rowView));
		okButton.setOnClickListener(new MerchandiseTransferEditClickListener(
				this, countText, countEdit, item, position, rowView, okButton));
		return rowView;
	}

	/**
	 * 行点击：收起其余已展开的行，再展开或收起本行的数量输入区
	 */
	public static void onItemViewClick(MerchandiseTransferSelectListAdapter adapter, LinearLayout layout, ImageView arrow,
									   BaseContainsSubViewListAdapterItemView itemView, Map item, int position,
									   EditText editText, View rowView, View clickedView) {
		// Collapses every other expanded cached row, hiding its editor and resetting its arrow, so
		// at most one editor is open.
		for (BaseContainsSubViewListAdapterItemView other : subViewList) {
			if (other != itemView && other.getVisibility() == View.VISIBLE) {
				other.getView().findViewById(R.id.edit_group).setVisibility(View.GONE);
				((ImageView) other.getView().findViewById(R.id.arrow)).setImageResource(R.drawable.arrow_down);
				other.setVisibility(View.GONE);
			}
		}
		// Toggles this row, using the item view's visibility as the expanded flag rather than the
		// editor layout's own visibility.
		if (itemView.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
			arrow.setImageResource(R.drawable.arrow_down);
			itemView.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.drawable.arrow_up);
			itemView.setVisibility(View.VISIBLE);
			// Opening the editor pre-fills the current TranCount, or clears the field when none is
			// set, then focuses it.
			editText.setText(item.containsKey(PARAM_TranCount) ? item.get(PARAM_TranCount) + "" : "");
			editText.requestFocus();
		}
	}

	/**
	 * “确定”：数量为正数时记入该行并收起输入区，否则清除该行的数量
	 */
	public static void onEditButtonClick(MerchandiseTransferSelectListAdapter adapter, TextView textView, EditText editText,
										 Map item, int position, View rowView, Button button, View clickedView) {
		double count = StringUtil.strToDouble(editText.getText().toString().trim());
		// Only a positive value is kept, stored as the trimmed text rather than the parsed number,
		// e.g. " 2.5 " stores "2.5" while "0" or "-1" removes the count.
		if (count > 0) {
			item.put(PARAM_TranCount, editText.getText().toString().trim());
		} else {
			item.remove(PARAM_TranCount);
		}
		showCount(textView, item);
		rowView.findViewById(R.id.edit_group).setVisibility(View.GONE);
		((ImageView) rowView.findViewById(R.id.arrow)).setImageResource(R.drawable.arrow_down);
		// Resets the cached expanded flag too, so the next tap on this row opens it again instead
		// of closing it.
		if (position < subViewList.size()) {
			subViewList.get(position).setVisibility(View.GONE);
		}
	}

	private static void showCount(TextView textView, Map item) {
		// Empty text means no quantity is chosen; otherwise the row shows e.g. "调拨 3".
		textView.setText(item.containsKey(PARAM_TranCount) ? "调拨 " + item.get(PARAM_TranCount) : "");
	}
}
