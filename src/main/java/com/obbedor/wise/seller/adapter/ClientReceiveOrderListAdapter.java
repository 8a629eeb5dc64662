/*
 * Adapter that fills each ranking row from its map: the name text, the percent label and progress
 * bar, and the formatted amount. Recycled row views are reused, and every field is rewritten on
 * each call.
 */
package com.obbedor.wise.seller.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 首页“客户应收”看板的欠款排行：客户名称、占总应收的百分比（进度条）和欠款金额。
 * 每行的 Map 含 ClientName、Percent、ClientReceiveAmt。
 */
public class ClientReceiveOrderListAdapter extends ArrayAdapter<Map<String, Object>> {

    public ClientReceiveOrderListAdapter(Activity activity, List<Map<String, Object>> listItem) {
        // The resource id 0 is not used, because getView inflates its own layout.
        super(activity, 0, listItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; all four fields are set below, so a reused
        // row keeps none of its old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.client_receive_order_list_item, parent, false);
        }
        Map<String, Object> map = getItem(position);
        // String.valueOf turns a missing key into the text null. For example, Percent 35 gives the
        // label 35% and the progress value StringToInt("35").
        String percent = String.valueOf(map.get("Percent"));
        ((TextView) convertView.findViewById(R.id.tv_client_name)).setText(String.valueOf(map.get("ClientName")));
        ((TextView) convertView.findViewById(R.id.tv_client_percent)).setText(percent + "%");
        ((ProgressBar) convertView.findViewById(R.id.pb_client_percent)).setProgress(StringUtil.StringToInt(percent));
        ((TextView) convertView.findViewById(R.id.tv_client_receive_amt)).setText(StringUtil.parseMoneySplitView(
                String.valueOf(map.get("ClientReceiveAmt")), UserLoginInfo.getInstances().getPriceDecimalDigits()));
        return convertView;
    }
}
