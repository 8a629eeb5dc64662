/*
 * Operating-data tab of the shop home screen: it inflates its layout and sets the unread marker on
 * the "custom" menu item from OrderMainActivity.noReadCount. On creation the marker is only
 * switched on, while onHiddenChanged also checks a per-contact shared-preferences flag and can
 * switch it off.
 */
package com.obbedor.wise.seller.order.main.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.order.main.OrderMainActivity;
import com.obbedor.wise.seller.views.SecondMenuItemView;

/**
 * 新店铺-首页-经营数据-fragment
 */

public class OrderMainDataFragment extends OrderMainBaseFragment {

    private View rootView;

    private boolean redDotChecked =  false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_main_data, container, false);
        initViews();
        refreshNoReadMenu();
        return rootView;
    }

    /**
     * Sets the marker only when the count is at least 1; it never clears it and ignores the
     * preference flag.
     */
    private void refreshNoReadMenu() {
        SecondMenuItemView custom = (SecondMenuItemView) rootView.findViewById(R.id.custom);
        if (OrderMainActivity.noReadCount >= 1){
            custom.setMenuIconNoRead(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        SecondMenuItemView custom = (SecondMenuItemView) rootView.findViewById(R.id.custom);
        SharedPreferences sp = getActivity().getSharedPreferences(
                APPConstants.SharedPreferences_URL,
                Context.MODE_PRIVATE);
        // The key is IS_SHOW_RED_DOT joined with the contact id, so each logged-in contact has its
        // own flag, defaulting to false. Example: count 2 with the flag true clears the marker;
        // count 2 with the flag false shows it. This runs when the tab is hidden as well as when
        // it is shown.
        if (OrderMainActivity.noReadCount >= 1 && !sp.getBoolean(OrderMainActivity.IS_SHOW_RED_DOT + UserLoginInfo.getInstances().getContactId(),false)){
            custom.setMenuIconNoRead(true);
        }else{
            custom.setMenuIconNoRead(false);
        }
        super.onHiddenChanged(hidden);
    }

    private void initViews(){
    }
}
