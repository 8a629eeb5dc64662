/*
 * Adapter for serial-number rows. getView builds each row once, stores it in the static
 * snSubViewList at its position, and returns that stored view on later calls, ignoring
 * convertView. Tapping a row's main area expands its remark and collapses every other stored row,
 * so only the tapped row can stay open.
 */
package com.obbedor.wise.seller.transfer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.adapter.BaseContainsSubViewListAdapter;
import com.obbedor.wise.seller.adapter.BaseContainsSubViewListAdapterItemView;
import com.obbedor.wise.seller.bill.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 	序列号管理
 */
public class TransferSNListAdapter extends BaseContainsSubViewListAdapter<Map<String, Object>> {
	
	private LayoutInflater inflater = null;
	/**
	 * Keys read from each row's map; PARAM_SerialId, PARAM_SerialNo and PARAM_SerialRemark also
	 * fill the activity's listItemKey lists.
	 */
	public static String PARAM_WarehouseId = "WarehouseId";
	public static String PARAM_SerialNo = "SerialNo";
	public static String PARAM_SerialRemark = "SerialRemark";
	public static String PARAM_SerialId = "SerialId";
	
	List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	
	
	public TransferSNListAdapter(Activity context, List<Map<String, Object>> data) {
		// Resource id 0 is passed because getView inflates transfer_sn_list_item itself.
		super(context,0,data);
		dataList = data;
		// 新的适配器（重新加载、搜索、切换页签）不沿用上一份列表缓存的行
		snSubViewList.clear();
		
		inflater = LayoutInflater.from(context);
	}
	
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Stored rows are returned with their expand state kept. For example, with 3 stored rows,
		// positions 0 to 2 return stored views and position 3 builds a new row appended at the
		// end.
		if(position < snSubViewList.size()){
			return snSubViewList.get(position).getView();
		}else{
			try {						
					convertView = inflater.inflate(R.layout.transfer_sn_list_item, null);				
					TextView sn = (TextView) convertView.findViewById(R.id.sn);
					TextView remark = (TextView) convertView.findViewById(R.id.remark);
					ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
					
					BaseContainsSubViewListAdapterItemView itemView = new BaseContainsSubViewListAdapterItemView();
					itemView.setView(convertView);
					try{
						snSubViewList.add(position, itemView);
					}catch(Exception e){
						//position大于列表长度时会越界
						LogUtil.d("SNListAdapter",e.toString());
					}
				
					// A null SerialNo or SerialRemark throws here; the outer catch prints it, and
					// the partly filled row is returned without a click handler.
					Map item = dataList.get(position);					 
					sn.setText(item.get(PARAM_SerialNo).toString());	//设置序列号						 
					remark.setText(StringUtil.replaceNullStr(item.get(PARAM_SerialRemark).toString()));
					
					LinearLayout list_main = (LinearLayout)convertView.findViewById(R.id.list_main);
					LinearLayout remark_group = (LinearLayout)convertView.findViewById(R.id.remark_group);
					
					list_main.setOnClickListener(v->{
						toggleItemExpand(itemView,remark_group,arrow,v);
					});
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	private static void toggleItemExpand(BaseContainsSubViewListAdapterItemView itemView,LinearLayout remark_group,
			ImageView arrow,View v){

		// Collapses every other stored row first: arrow down, remark hidden, wrapper marked GONE.
		for (BaseContainsSubViewListAdapterItemView snSubView : snSubViewList) {
            if(snSubView != itemView) {
                ((ImageView) snSubView.getView().findViewById(R.id.arrow)).setImageResource(R.drawable.arrow_down);
				snSubView.getView().findViewById(R.id.remark_group).setVisibility(View.GONE);
                snSubView.setVisibility(View.GONE);
            }
        }

		// The wrapper's visibility records whether this row is open, so a second tap on the same
		// row closes it.
		if(itemView.getVisibility() == View.VISIBLE){
			remark_group.setVisibility(View.GONE);
			arrow.setImageResource(R.drawable.arrow_down);
			itemView.setVisibility(View.GONE);
		}else{
			remark_group.setVisibility(View.VISIBLE);
			itemView.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.drawable.arrow_up);
		}
	}
}
