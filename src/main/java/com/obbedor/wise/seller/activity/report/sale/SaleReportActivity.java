/*
 * Sales report built on the shared report screen. The profit summary line is added only when the
 * cost-price permission is held.
 */
package com.obbedor.wise.seller.activity.report.sale;

import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.wise.seller.activity.report.BaseReportActivity;

/**
 * 销售报表：按日期区间汇总销售额、笔数（有成本价权限时含毛利），明细为各商品的销售数量和金额。
 */
public class SaleReportActivity extends BaseReportActivity {

    @Override
    protected String getReportTitle() {
        return "销售报表";
    }

    @Override
    protected String getReportPath() {
        return APPUrl.URL_ProductSaleListReport;
    }

    @Override
    protected String[][] getSummaryFields() {
        // Checked each time showReport renders, so the summary follows the permission as it stands
        // at render time.
        if (BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)) {
            return new String[][]{{"SaleAmt", "销售额"}, {"SaleCount", "销售笔数"}, {"ProfitAmt", "毛利"}};
        }
        return new String[][]{{"SaleAmt", "销售额"}, {"SaleCount", "销售笔数"}};
    }

    @Override
    protected String[] getRowFields() {
        return new String[]{"ProductName", "Qty", "Amt"};
    }
}
