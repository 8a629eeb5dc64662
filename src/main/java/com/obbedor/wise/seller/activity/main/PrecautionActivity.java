/*
 * Shows the reminder items and their counts as a report on the BaseReportActivity base. query asks
 * MessageRemindingBusiness for all reminder counts. getQueryActionName gives the action name the
 * base uses for the reply, getReportPath gives the report path, and getRowFields names the Title
 * and Count fields that make up each row. onCreate hides the report date, because this list has no
 * date.
 */
package com.obbedor.wise.seller.activity.main;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.report.BaseReportActivity;
import com.obbedor.wise.seller.business.MessageRemindingBusiness;

/**
 * 提醒事项（主界面顶部右侧图标进入）：列出 Warning/GetWarningInfo 返回的各项提醒及数量，
 * Data 为 [{Title, Count}]。
 */
public class PrecautionActivity extends BaseReportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the base class's layout, which holds tv_report_date,
        // is already in place.
        findViewById(R.id.tv_report_date).setVisibility(View.GONE);
    }

    @Override
    public void query() {
        // The first argument is always 0. The second is 1 only when the user holds the
        // Perm_LookOtherBill base permission. The branch flag and the account-period flag come
        // from the logged-in user.
        new MessageRemindingBusiness(this).getAllMessageRemindCount(0,
                BusiUtil.getBasePerm(BusiUtil.Perm_LookOtherBill) ? 1 : 0,
                UserLoginInfo.getInstances().getIsSysBranch(),
                UserLoginInfo.getInstances().getIsOpenAccountPeriod());
    }

    @Override
    protected String getQueryActionName() {
        return MessageRemindingBusiness.ACT_message_reminding;
    }

    @Override
    protected String getReportTitle() {
        return "提醒事项";
    }

    @Override
    protected String getReportPath() {
        return APPUrl.URL_MessageReminding;
    }

    @Override
    protected String[] getRowFields() {
        return new String[]{"Title", "Count"};
    }
}
