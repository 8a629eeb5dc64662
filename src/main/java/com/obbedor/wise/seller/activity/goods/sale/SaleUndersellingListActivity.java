/*
 * Fills BaseReportActivity's hooks for the loss-making sale list: the title, the query path, the
 * request parameters, the five columns shown per row and the row tap.
 */
package com.obbedor.wise.seller.activity.goods.sale;

import com.obbedor.app.core.common.APPUrl;
import com.obbedor.wise.seller.activity.report.BaseReportActivity;
import com.obbedor.wise.seller.h5.PageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亏本销售单列表（亏本销售提醒推送进入）：单号、客户、日期、销售额、毛利，点击打开销售单详情。
 */
public class SaleUndersellingListActivity extends BaseReportActivity {

    @Override
    protected String getReportTitle() {
        return "亏本销售单";
    }

    @Override
    protected String getReportPath() {
        return APPUrl.URL_QueryLowSaleList;
    }

    @Override
    protected void putParams(JSONObject json) throws JSONException {
        // Only the first page is requested, with up to 100 rows, so rows past the hundredth are
        // not listed.
        json.put("Page", 1);
        json.put("rp", 100);
    }

    @Override
    protected String[] getRowFields() {
        return new String[]{"SaleNo", "ClientName", "SaleDate", "SaleAmt", "ProfitAmt"};
    }

    @Override
    protected void onRowClick(JSONObject row) {
        // Tapping a row without SaleId does nothing.
        if (row.has("SaleId")) {
            PageUtils.toSaleDetail(row.optString("SaleId"));
        }
    }
}
