/*
 * Employee-performance report built on the shared report screen, with one summary total and three
 * row fields per employee.
 */
package com.obbedor.wise.seller.activity.report.employeesale;

import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.activity.report.BaseReportActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工业绩报表：按日期区间列出各员工的销售笔数和销售额。
 */
public class EmployeeSaleReportActivity extends BaseReportActivity {
    /** 最近查询的网点，主界面登录后设为当前用户的网点 */
    public static String latestBranchId = "";

    @Override
    protected String getReportTitle() {
        return "员工业绩";
    }

    @Override
    protected String getReportPath() {
        return APPUrl.URL_queryEmployeePerformanceReportData;
    }

    @Override
    protected void putParams(JSONObject json) throws JSONException {
        // Replaces the BranchId the base query already set, but only when the intent gave no
        // BranchId and latestBranchId is non-empty. An explicit extra always wins, and with
        // neither the base keeps the logged-in user's branch.
        if (!getIntent().hasExtra("BranchId") && StringUtil.isStringNotEmpty(latestBranchId)) {
            json.put("BranchId", latestBranchId);
        }
    }

    @Override
    protected String[][] getSummaryFields() {
        return new String[][]{{"TotalAmt", "销售总额"}};
    }

    @Override
    protected String[] getRowFields() {
        return new String[]{"UserName", "SaleCount", "SaleAmt"};
    }
}
