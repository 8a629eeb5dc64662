/*
 * Asks the server to create shareable web links for a client statement and for sale, sale-return,
 * sale-order, purchase and purchase-return documents. The statement request has its own set of
 * parameters. The five document requests all go through requestBill, which sends only BusiId. They
 * differ only in server path and action name.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成单据/对账单的分享链接，返回 Data{GenLink, BusiAmt, ViewUrl, BusiNo, BusiDate...}
 */
public class ShareBusiness extends BaseBusiness {

    public static final String ACT_Create_Web_Bill_For_Pay = "ShareBusiness.ACT_Create_Web_Bill_For_Pay";
    public static final String ACT_Create_Web_Bill_For_Sale = "ShareBusiness.ACT_Create_Web_Bill_For_Sale";
    public static final String ACT_Create_Web_Bill_For_Sale_Return = "ShareBusiness.ACT_Create_Web_Bill_For_Sale_Return";
    public static final String ACT_Create_Web_Bill_For_Sale_Order = "ShareBusiness.ACT_Create_Web_Bill_For_Sale_Order";
    public static final String ACT_Create_Web_Bill_For_Buy = "ShareBusiness.ACT_Create_Web_Bill_For_Buy";
    public static final String ACT_Create_Web_Bill_For_Buy_Return = "ShareBusiness.ACT_Create_Web_Bill_For_Buy_Return";

    public ShareBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 客户对账单链接
     * @param radType 1 到目前为止的全部欠款，2 按期间
     * @param isOverduePay 逾期欠款对账单（返回 OverdueDay）
     */
    public void ceareWebBillForPay(String clientId, int radType, int modelType, String startDate,
                                   String endDate, boolean isOverduePay) throws JSONException {
        // The dates are put whatever radType is. For example, radType 1 still carries StartDate
        // and EndDate as given, though org.json drops a key whose value is null.
        JSONObject reqJson = new JSONObject();
        reqJson.put("ClientId", clientId);
        reqJson.put("RadType", radType);
        // modelType is forwarded unchanged; its range is not checked here.
        reqJson.put("ModelType", modelType);
        reqJson.put("StartDate", startDate);
        reqJson.put("EndDate", endDate);
        // isOverduePay goes as a JSON boolean, while radType and modelType go as numbers.
        reqJson.put("IsOverduePay", isOverduePay);
        requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Create_Web_Bill_For_Pay), ACT_Create_Web_Bill_For_Pay);
    }

    /** 销售单链接，另返回 PayOrderStatus（-1、2 可在线支付） */
    public void ceareWebBillForSale(String busiId) throws JSONException {
        // Each wrapper passes a raw APPUrl constant, and requestBill applies getTransPath to it
        // once for all five.
        requestBill(busiId, APPUrl.URL_Create_Web_Bill_For_Sale, ACT_Create_Web_Bill_For_Sale);
    }

    public void ceareWebBillForSaleReturn(String busiId) throws JSONException {
        requestBill(busiId, APPUrl.URL_Create_Web_Bill_For_Sale_Return, ACT_Create_Web_Bill_For_Sale_Return);
    }

    public void ceareWebBillForSaleOrder(String busiId) throws JSONException {
        requestBill(busiId, APPUrl.URL_Create_Web_Bill_For_Sale_Order, ACT_Create_Web_Bill_For_Sale_Order);
    }

    public void ceareWebBillForBuy(String busiId) throws JSONException {
        requestBill(busiId, APPUrl.URL_Create_Web_Bill_For_Buy, ACT_Create_Web_Bill_For_Buy);
    }

    public void ceareWebBillForBuyReturn(String busiId) throws JSONException {
        requestBill(busiId, APPUrl.URL_Create_Web_Bill_For_Buy_Return, ACT_Create_Web_Bill_For_Buy_Return);
    }

    /**
     * The one body builder for the document links. A new document type needs a URL constant, an
     * action name and a wrapper that calls this.
     */
    private void requestBill(String busiId, String url, String actionName) throws JSONException {
        JSONObject reqJson = new JSONObject();
        reqJson.put("BusiId", busiId);
        requestServer(reqJson, APPUrl.getTransPath(url), actionName);
    }
}
