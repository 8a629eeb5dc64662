/*
 * Opens SendBillActivity for one bill, chosen by a type code. The constructor stores the context,
 * the type and the JSON bill. sendBill then routes to one of five private builders. Each copies
 * the bill's id into BusiId and adds the client or supplier name and id and the bill number as
 * Intent extras. It also adds a classType string naming the bill kind, then starts the activity.
 * Type codes outside 1 to 5 open nothing.
 */
package com.obbedor.app.core.share;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obbedor.wise.seller.activity.share.SendBillActivity;

public class SendBillUtil {

    private Context context;
    /**
     *  1：销货单
     *  2：销货退货单
     *  3：销售订单
     *  4: 进货单
     *  5：进货退货单
     */
    private int billType;
    /**
     * 如果是进货单
     * JsonObject ：BuyId
     *           SupplierName
     *           SupplierId
     *           BuyNo
     */
    private JsonObject billData;

    /**
     * billData must hold every key the chosen builder reads. Gson's get returns null for a missing
     * member, so getAsString would throw a NullPointerException before any activity starts.
     */
    public SendBillUtil(Context context,int billType,JsonObject billData){
        this.context = context;
        this.billType = billType;
        this.billData = billData;
    }

    /**
     * Example: billType 4 with BuyId, SupplierName, SupplierId and BuyNo goes to
     * openPurchaseDetail and starts SendBillActivity with classType PurchasedDetailActivity.
     */
    public void sendBill(){
        if(billType==1){
            openSaleDetail();
        }else if(billType==2){
            openSaleReturnDetail();
        }else if(billType==3){
            openSaleOrderDetail();
        }else if(billType==4){
            openPurchaseDetail();
        }else if(billType==5){
            openPurchaseReturnDetail();
        }
    }

    private void openSaleDetail() {
        Intent intent = new Intent(context, SendBillActivity.class);
        intent.putExtra("BusiId", billData.get("SaleId").getAsString());
        intent.putExtra("ClientName", billData.get("ClientName").getAsString());
        intent.putExtra("ClientId", billData.get("ClientId").getAsString());
        intent.putExtra("SaleNo", billData.get("SaleNo").getAsString());
        intent.putExtra("classType", "SaleDetailActivity");
        // PayHasStopOrDelProduct is the only optional key; it is passed on only when present, and
        // only for sales bills.
        if (billData.has("PayHasStopOrDelProduct")) {
            intent.putExtra("PayHasStopOrDelProduct", billData.get("PayHasStopOrDelProduct").getAsString());
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so the stored context should be an Activity.
        context.startActivity(intent);
    }


    private void openSaleReturnDetail() {
        Intent intent = new Intent(context, SendBillActivity.class);
        intent.putExtra("BusiId", billData.get("ReturnId").getAsString());
        intent.putExtra("ClientName", billData.get("ClientName").getAsString());
        intent.putExtra("ClientId", billData.get("ClientId").getAsString());
        intent.putExtra("ReturnNo", billData.get("ReturnNo").getAsString());
        intent.putExtra("classType", "SaleReturnDetailActivity");
        context.startActivity(intent);
    }

    /**
     * Sales orders read the same SaleId and SaleNo keys as sales bills. Only the classType
     * differs, and no PayHasStopOrDelProduct extra is added.
     */
    private void openSaleOrderDetail() {
        Intent intent = new Intent(context, SendBillActivity.class);
        intent.putExtra("BusiId", billData.get("SaleId").getAsString());
        intent.putExtra("ClientName", billData.get("ClientName").getAsString());
        intent.putExtra("ClientId", billData.get("ClientId").getAsString());
        intent.putExtra("SaleNo", billData.get("SaleNo").getAsString());
        intent.putExtra("classType", "SaleOrderDetailActivity");
        context.startActivity(intent);
    }

    private void openPurchaseDetail() {
        Intent intent = new Intent(context, SendBillActivity.class);
        intent.putExtra("BusiId", billData.get("BuyId").getAsString());
        intent.putExtra("SupplierName", billData.get("SupplierName").getAsString());
        intent.putExtra("SupplierId", billData.get("SupplierId").getAsString());
        intent.putExtra("BuyNo", billData.get("BuyNo").getAsString());
        intent.putExtra("classType", "PurchasedDetailActivity");
        context.startActivity(intent);
    }

    /**
     * Both kinds of return read ReturnId and ReturnNo. The supplier keys and the classType are
     * what set a purchase return apart from a sales return.
     */
    private void openPurchaseReturnDetail() {
        Intent intent = new Intent(context, SendBillActivity.class);
        intent.putExtra("BusiId", billData.get("ReturnId").getAsString());
        intent.putExtra("SupplierName", billData.get("SupplierName").getAsString());
        intent.putExtra("SupplierId", billData.get("SupplierId").getAsString());
        intent.putExtra("ReturnNo", billData.get("ReturnNo").getAsString());
        intent.putExtra("classType", "PurchasedReturnDetailActivity");
        context.startActivity(intent);
    }


}
