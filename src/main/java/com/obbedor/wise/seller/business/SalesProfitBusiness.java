/*
 * Holds the action names for report and receivable/payable requests, and sends one request: the
 * overdue-payment start date for a client. Only getOverDuePayDate builds a request in this class.
 * The other constants are public names for code that handles those replies. Their requests are not
 * built here.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表与应收应付相关请求。报表类动作名由 BaseActivityHandler 的出错过滤表读取。
 */
public class SalesProfitBusiness extends BaseBusiness {

    /**
     * Every value is the class name, a dot and the action, which keeps it distinct from similar
     * action names in other business classes.
     */
    public static final String ACT_QueryMerchandiseStatictisforReport = "SalesProfitBusiness.QueryMerchandiseStatictisforReport";
    public static final String ACT_QueryMerchandiseDetailStatictisforReport = "SalesProfitBusiness.QueryMerchandiseDetailStatictisforReport";
    public static final String ACT_QueryMerchandiseSaleStatictisforReport = "SalesProfitBusiness.QueryMerchandiseSaleStatictisforReport";
    public static final String ACT_QueryMerchandiseSaleDetailStatictisforReport = "SalesProfitBusiness.QueryMerchandiseSaleDetailStatictisforReport";
    public static final String ACT_QueryMerchandiseStockStatictisforReport = "SalesProfitBusiness.QueryMerchandiseStockStatictisforReport";
    public static final String ACT_QueryMerchandiseStockDetailStatictisforReport = "SalesProfitBusiness.QueryMerchandiseStockDetailStatictisforReport";
    public static final String ACT_ReceiveAndPay_List = "SalesProfitBusiness.ReceiveAndPay_List";
    public static final String ACT_ReceiveAndPay_Detail = "SalesProfitBusiness.ReceiveAndPay_Detail";
    public static final String ACT_ReportProfit_List = "SalesProfitBusiness.ReportProfit_List";
    public static final String ACT_ReportEmployeesSaleAmount_Index = "SalesProfitBusiness.ReportEmployeesSaleAmount_Index";
    public static final String ACT_ReportClientSaleRank = "SalesProfitBusiness.ReportClientSaleRank";
    public static final String ACT_ReportProductSaleRank = "SalesProfitBusiness.ReportProductSaleRank";
    /**
     * This is the only action that a method in this class sends.
     */
    public static final String ACT_ReceiveAndPay_GetOverDuePayDate = "SalesProfitBusiness.ReceiveAndPay_GetOverDuePayDate";

    public SalesProfitBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 查询客户逾期欠款的开始结算日期，回复 Data.accountperioddate
     */
    public void getOverDuePayDate(String clientId) throws JSONException {
        JSONObject obj = new JSONObject();
        // The body holds only ClientId. No user or branch fields are added, unlike the requests
        // that read UserLoginInfo.
        obj.put("ClientId", clientId);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_ReceiveAndPay_GetOverDuePayDate), ACT_ReceiveAndPay_GetOverDuePayDate);
    }
}
