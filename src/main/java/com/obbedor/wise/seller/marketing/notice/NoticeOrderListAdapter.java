/*
 * Binds each notice map to a row showing its UpdateDate and NoticeTitle. The activity passes its
 * listData to the constructor, and getView reads each row back through getItem.
 */
package com.obbedor.wise.seller.marketing.notice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.wise.seller.basedata.R;

import java.util.List;
import java.util.Map;

public class NoticeOrderListAdapter extends ArrayAdapter<Map<String, Object>> {

    Activity activity = null;

    public NoticeOrderListAdapter(Activity activity,
                                 List<Map<String, Object>> objects) {
        super(activity, 0, objects);
        this.activity=activity;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call, ignoring convertView. Any exception, such as a
        // map missing UpdateDate or NoticeTitle, is logged and the view built so far is returned.
        // That view is null if inflation itself failed.
        View v = null;
        try {
            Map<String, Object> dataObj = getItem(position);

            // The cast holds because the only constructor takes an Activity and passes it to super
            // as the context.
            Activity activity = (Activity) getContext();
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            v = layoutInflater.inflate(
                    R.layout.notice_order_list_item, null);
            TextView tvTime = (TextView) v.findViewById(R.id.notice_time);
            TextView tvNoticeTitle = (TextView) v.findViewById(R.id.notice_title);

            tvTime.setText(dataObj.get("UpdateDate").toString());

            tvNoticeTitle.setText(dataObj.get("NoticeTitle").toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;


    }
}
