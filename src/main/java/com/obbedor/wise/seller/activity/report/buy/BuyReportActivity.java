/*
 * Purchase report built on the shared report screen. It supplies the server path, two summary
 * fields read from the reply object, and three row fields joined on each line.
 */
package com.obbedor.wise.seller.activity.report.buy;

import com.obbedor.app.core.common.APPUrl;
import com.obbedor.wise.seller.activity.report.BaseReportActivity;

/**
 * 进货报表：按日期区间汇总进货金额和笔数，明细为各商品的进货数量和金额。
 */
public class BuyReportActivity extends BaseReportActivity {

    @Override
    protected String getReportTitle() {
        return "进货报表";
    }

    @Override
    protected String getReportPath() {
        return APPUrl.URL_queryBuyReportListData;
    }

    @Override
    protected String[][] getSummaryFields() {
        return new String[][]{{"BuyAmt", "进货金额"}, {"BuyCount", "进货笔数"}};
    }

    @Override
    protected String[] getRowFields() {
        return new String[]{"ProductName", "Qty", "Amt"};
    }
}
