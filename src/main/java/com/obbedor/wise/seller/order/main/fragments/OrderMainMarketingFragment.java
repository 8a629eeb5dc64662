/*
 * Marketing tab of the shop home screen; it asks the host OrderMainActivity to refresh the last
 * money record on each resume and each time the tab is shown again. The casts assume the host
 * activity is OrderMainActivity and throw ClassCastException otherwise.
 */
package com.obbedor.wise.seller.order.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

/**
 * 新店铺-首页-营销推广-fragment
 */

public class OrderMainMarketingFragment extends OrderMainBaseFragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_main_marketing, container, false);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((OrderMainActivity)getActivity()).getLastMoneyRecord();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the shown transition triggers a refresh; on first display the refresh comes from
        // onResume instead.
        if (!hidden){
            ((OrderMainActivity)getActivity()).getLastMoneyRecord();
        }
        super.onHiddenChanged(hidden);
    }

    private void initViews(){}

    private void initData(){}
}
