/*
 * "More" tab of the shop home screen. On resume and whenever it is shown again, it updates menu
 * visibility and unread markers from the login info and BusiUtil, and asks the host
 * OrderMainActivity for the last money record. handleQueryLastMoneyRecordOnSuccess then writes the
 * latest fund-flow entry into the funds_flow_menu item.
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
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.order.main.OrderMainActivity;
import com.obbedor.wise.seller.views.SecondMenuItemView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新店铺-首页-更多-fragment
 */

public class OrderMainMoreFragment extends OrderMainBaseFragment {

    private View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_main_more, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            ((OrderMainActivity)getActivity()).getLastMoneyRecord();
            refreshMenuStatus();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // Besides the refresh and the request, resume also sets item_209's can-add state from the
        // cost-sharing flag; showing the tab again does not update item_209.
        refreshMenuStatus();
        ((OrderMainActivity)getActivity()).getLastMoneyRecord();
        if(UserLoginInfo.getInstances().getIsOpenCostSharing())
            ((SecondMenuItemView)rootView.findViewById(R.id.item_209)).setCanAdd(true);
        else
            ((SecondMenuItemView)rootView.findViewById(R.id.item_209)).setCanAdd(false);
        super.onResume();
    }

    private void refreshMenuStatus() {
        // 核销员的权限
        if (UserLoginInfo.getInstances().getIsOpenWriteOff()){
            rootView.findViewById(R.id.item_207).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.item_207).setVisibility(View.GONE);
        }
        // 收货
        if (BusiUtil.getIsFirstReceive()) {
            ((SecondMenuItemView)rootView.findViewById(R.id.item_203)).setNoRead(true);
        }else{
            ((SecondMenuItemView)rootView.findViewById(R.id.item_203)).setNoRead(false);
        }
    }

    /**
     * Throws JSONException if the PARAM_DATA object is missing; if "FundsFlow" is absent, the menu
     * text is left unchanged. It uses getView(), so it must run while the fragment's view exists.
     * The text is "最近一笔:" plus BusiName plus LastAmt formatted with MoneyDecimalDigits decimal
     * digits.
     */
    public void handleQueryLastMoneyRecordOnSuccess(BusinessData businessData) throws JSONException {
        JSONObject json = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);
        if(json.has("FundsFlow")) {
            JSONObject FundsFlowObj = json.getJSONObject("FundsFlow");
            ((SecondMenuItemView)getView().findViewById(R.id.funds_flow_menu)).setContent("最近一笔:"+FundsFlowObj.getString("BusiName") + StringUtil.parseMoneySplitView(FundsFlowObj.getString("LastAmt"), BaseActivity.MoneyDecimalDigits));
        }
    }

    private void initViews(){}
}
