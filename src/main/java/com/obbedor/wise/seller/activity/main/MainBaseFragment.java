/*
 * Shared base for the main-screen tab fragments. It inflates a default layout and refreshes the
 * tab at two points: when the host activity is created and each time the tab is shown again. On
 * each refresh it calls three hooks that do nothing here, so subclasses override them to rebuild
 * the top bar, request data and redraw. It also provides three success handlers for server
 * replies, which copy flags and unread counts into static fields on BaseActivity and into the
 * UserLoginInfo singleton.
 */
package com.obbedor.wise.seller.activity.main;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.fragment.BaseFragment;
import com.obbedor.wise.seller.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MainBaseFragment extends BaseFragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Subclasses that override this must inflate their own layout.
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both hooks run before the super call, so subclasses can rely on the view existing but
        // not on anything the base class sets up afterwards.
        this.initTop();
        this.sendRequestToServer();
        super.onActivityCreated(savedInstanceState);
    }

    public void initTop() {

    }

    public void sendRequestToServer() {

    }

    public void redrawView() {

    }

    public void onChangeToOnlineMode() {

    }

    public void onChangeToOfflineMode() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible triggers a refresh; hiding the tab just calls super. The order is
        // top bar, then request, then redraw.
        if (!hidden) {
            initTop();
            this.sendRequestToServer();
            redrawView();
        }
        super.onHiddenChanged(hidden);
    }

    @CallSuper
    public void handleQueryIOStateOnSuccess(BusinessData data) throws JSONException {
        // Fields are written in order, so a missing key throws JSONException after some static
        // values have already been updated.
        JSONObject json = data.getData().getJSONObject(BusinessData.PARAM_DATA);
        BaseActivity.IsOpenIO = json.getInt("IsOpenIO");
        // Only the value 1 counts as open; any other integer stores false.
        UserLoginInfo.getInstances().setIsOpenIO(BaseActivity.IsOpenIO == 1);

        JSONObject ioOut = json.getJSONObject("IOOut");
        BaseActivity.out_not_read = ioOut.getInt("Count");
        BaseActivity.last_read_out_list_time = ioOut.getString("LastDate");

        JSONObject ioIn = json.getJSONObject("IOIn");
        BaseActivity.in_not_read = ioIn.getInt("Count");
        BaseActivity.last_read_in_list_time = ioIn.getString("LastDate");

        // Example: out Count 0 and in Count 3 gives true; the flag is false only when both counts
        // are 0.
        if(BaseActivity.out_not_read==0&&BaseActivity.in_not_read==0)
            BaseActivity.hasNoReadIO = false;
        else
            BaseActivity.hasNoReadIO = true;

        ((MainWithFragmentsActivity)getActivity()).getBottomBarView().setAllBottomButtonBySelectedIndex();
    }

    @CallSuper
    public void handleQuerySnOnSuccess(BusinessData data) throws JSONException {
        JSONObject data_json = data.getData().getJSONObject("Data");

        int result = data_json.getInt("ConfigValue");
        // A value other than 0 or 1 leaves isOpenSn as it was, and that old value is still written
        // to UserLoginInfo below.
        if(result==0){
            BaseActivity.isOpenSn = false;
        }else if(result==1){
            BaseActivity.isOpenSn = true;
        }

        UserLoginInfo.getInstances().setIsOpenSN(BaseActivity.isOpenSn);
    }

    @CallSuper
    public void handleQueryClientOverdueOnSuccess(BusinessData busiData) throws JSONException {
        JSONObject data = busiData.getData().getJSONObject(BusinessData.PARAM_DATA);
        // The overdue flag is stored as is; unlike the other handlers, this one refreshes no UI.
        boolean isOverDue = data.getBoolean("IsOverDue");
        BaseActivity.hasNoReadReceivePay = isOverDue;
    }
}
