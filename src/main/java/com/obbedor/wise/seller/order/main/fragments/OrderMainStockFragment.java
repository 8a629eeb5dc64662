/*
 * Runs the stock tab of the main order screen: it shows or hides menu entries from the logged-in
 * user's feature switches, refreshing them on each resume, and asks the hosting OrderMainActivity
 * for the latest money records whenever the tab resumes or is shown again. The result comes back
 * through handleQueryLastMoneyRecordOnSuccess, which fills the purchase and purchase-order menu
 * items.
 */
package com.obbedor.wise.seller.order.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.order.main.OrderMainActivity;
import com.obbedor.wise.seller.views.SecondMenuItemView;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMainStockFragment extends OrderMainBaseFragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_main_stock, container, false);

        initLayout();
        updateMenus();
        return rootView;
    }

    private void updateMenus(){
        // The SN and QPB entries are only made visible here, never hidden, so once shown they stay
        // visible for the life of this view.
        if (UserLoginInfo.getInstances().getIsOpenSN()) {
            rootView.findViewById(R.id.sn_menu).setVisibility(View.VISIBLE);
        }

        if (UserLoginInfo.getInstances().getIsOpenQPB()) {
            rootView.findViewById(R.id.qpb_menu).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.qpb_track_menu).setVisibility(View.VISIBLE);
        }

        // The in and out entries and their heading follow the IO switch both ways, and unread
        // counts are refreshed only when they are shown.
        if(!UserLoginInfo.getInstances().getIsOpenIO()){
            rootView.findViewById(R.id.out_menu).setVisibility(View.GONE);
            rootView.findViewById(R.id.in_menu).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_io).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.out_menu).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.in_menu).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_io).setVisibility(View.VISIBLE);
            updateNoReadIO();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        ((OrderMainActivity)getActivity()).getLastMoneyRecord();
        updateMenus();
    }

    /**
     * Copies the static unread counters held on BaseActivity into the out and in menu items.
     */
    public void updateNoReadIO() {
        ((SecondMenuItemView) rootView.findViewById(R.id.out_menu)).setNoReadCount(BaseActivity.out_not_read);
        ((SecondMenuItemView) rootView.findViewById(R.id.in_menu)).setNoReadCount(BaseActivity.in_not_read);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched with show and hide get no onResume call, so the money-record request
        // is repeated when the tab is shown again.
        if(hidden == false) {
            ((OrderMainActivity)getActivity()).getLastMoneyRecord();
        }
        super.onHiddenChanged(hidden);
    }

    public void handleQueryLastMoneyRecordOnSuccess(BusinessData data)throws JSONException{
        JSONObject json = data.getData().getJSONObject(BusinessData.PARAM_DATA);
        // Only keys present in the response update their item; the other item keeps its previous
        // text.
        if(json.has("BuyAmt") )
            ((SecondMenuItemView) getView().findViewById(R.id.buy_menu)).setContent("最近新增进货"+ StringUtil.parseMoneySplitView(json.getString("BuyAmt"),BaseActivity.MoneyDecimalDigits));
        if(json.has("BuyOrderAmt") )
            ((SecondMenuItemView) getView().findViewById(R.id.buy_order_menu)).setContent("最近新增进货订货"+ StringUtil.parseMoneySplitView(json.getString("BuyOrderAmt"),BaseActivity.MoneyDecimalDigits));
    }

    private void initLayout(){

    }
}
