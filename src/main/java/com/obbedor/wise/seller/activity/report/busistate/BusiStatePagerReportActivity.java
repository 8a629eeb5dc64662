/*
 * Business-state report with six tabs, each mapped by its index to a server path. currentTab
 * selects the path that getReportPath returns, so a tab click updates the highlight and queries
 * again with the same date range. ReportType from the intent chooses the starting tab when it is
 * in range, and the first tab otherwise.
 */
package com.obbedor.wise.seller.activity.report.busistate;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.APPUrl;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.report.BaseReportActivity;

/**
 * 经营状况：资金、利润、销售、库存、员工销售、客户销售六页，ReportType（0 到 5）为打开时的页，
 * 点击页签切换并重新查询。每页明细为 {Name, Value}。
 */
public class BusiStatePagerReportActivity extends BaseReportActivity {
    private static final String[] TAB_TITLES = {"资金", "利润", "销售", "库存", "员工", "客户"};
    /**
     * Kept in the same order as TAB_TITLES, because one tab index indexes both arrays.
     */
    private static final String[] TAB_PATHS = {APPUrl.URL_queryBusiStateMoneyData, APPUrl.URL_queryBusiStateProfitData,
            APPUrl.URL_queryBusiStateSaleData, APPUrl.URL_queryBusiStateStockData,
            APPUrl.URL_queryBusiStateEmployeeSaleData, APPUrl.URL_queryBusiStateClientSaleData};

    private int currentTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the base onCreate already calls query() and so reads
        // getReportPath(). For example, ReportType 2 loads the sales path first, while 7 or -1
        // falls back to tab 0.
        int reportType = getIntent().getIntExtra("ReportType", 0);
        if (reportType >= 0 && reportType < TAB_PATHS.length) {
            currentTab = reportType;
        }
        super.onCreate(savedInstanceState);
        // The tab strip belongs to the shared report layout and is made visible only here.
        LinearLayout tabs = findViewById(R.id.ll_report_tabs);
        tabs.setVisibility(View.VISIBLE);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 20, 0, 20);
            // Zero width with weight 1 splits the strip equally among the six tabs.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tab.setOnClickListener(v -> selectTab(index));
            tabs.addView(tab);
        }
        paintTabs();
    }

    private void selectTab(int index) {
        // Clicking the tab that is already current also sends a new query.
        currentTab = index;
        paintTabs();
        query();
    }

    /**
     * Child index equals tab index, because the tabs were added in TAB_TITLES order.
     */
    private void paintTabs() {
        LinearLayout tabs = findViewById(R.id.ll_report_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == currentTab ? R.color.report_01 : R.color.text_color_two));
        }
    }

    @Override
    protected String getReportTitle() {
        return "经营状况";
    }

    @Override
    protected String getReportPath() {
        return TAB_PATHS[currentTab];
    }

    @Override
    protected String[] getRowFields() {
        return new String[]{"Name", "Value"};
    }
}
