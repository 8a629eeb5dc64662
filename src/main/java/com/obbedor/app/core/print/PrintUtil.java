/*
 * Opens a print preview or direct-print screen for several kinds of business document, built from
 * a JSON payload. The constructor asks the server for the user's default print device and stores
 * its IP and name. Callers then call setPrintData and setType, and finally printData, which picks
 * a branch by type. Most branches first fetch the print settings for a business type through
 * loadSettingThen, which updates the width, header, footer and font fields before its callback
 * builds an Intent and starts it. The device lookup is asynchronous, so a print started before it
 * answers sees an empty IP.
 */
package com.obbedor.app.core.print;

import android.content.Context;
import android.content.Intent;

import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.activity.print.PrintEvent;
import com.obbedor.wise.seller.activity.print.PrintPreviewAFActivity;
import com.obbedor.wise.seller.activity.print.PrintPreviewActivity;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintUtil {

    /**
     * Payload given by setPrintData. For types 12 and 13, fillPrintData replaces it with a
     * reshaped object, so later builds on the same instance see that reshaped form.
     */
    private JSONObject printData;
    private Context context;
    /**
     * Chooses the branch in printData. Values with no matching branch, and 10, do nothing.
     */
    private int printType;
    /**
     * The header, footer, fontSizeEnlarge and widthType fields keep these defaults until a
     * settings response has HasData. After that, values from an earlier load stay on this
     * instance.
     */
    private String header = "";
    private String footer = "";
    private String fontSizeEnlarge = "0";
    private String widthType = "";
    /**
     * Filled by loadPrintDevice. While empty, branches either leave out the PrintIP and DeviceName
     * extras or fall back to the Bluetooth action.
     */
    private String printIp = "";
    private String deviceName = "";
    public PrintUtil(Context ctx){
        context = ctx;

        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("UserId", UserLoginInfo.getInstances().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response arrives later, so printIp and deviceName stay empty until this callback
        // runs.
        AsyncRequestUtil.getInstance().request(result -> {
            loadPrintDevice(result);
        }, requestObj, APPUrl.URL_getDefaultPrintDeviceByUserId);
    }

    /**
     * Reads the default device from the Data object. When HasData is false, both fields are reset
     * to empty so that no earlier device is reused.
     */
    private void loadPrintDevice(JSONObject result) throws JSONException {
        JSONObject data = result.getJSONObject("Data");
        if(data.getBoolean("HasData")){
            printIp = data.getString("PrintIP");
            deviceName = data.getString("PrintName");
        }else{
            printIp = "";
            deviceName = "";
        }
    }

    public void setPrintData(JSONObject data){
        printData = data;
    }

    public void setType(int type){
        printType = type;
    }

    /**
     * The Type extra each branch sends does not always equal printType. For example, type 4 sends
     * "3" and type 8 sends "5", so the preview screens must be matched by that extra, not by this
     * number.
     */
    public void printData(){
        if(printType == 1){
            printSaleDetail();
        }else if(printType == 2){
            printSaleReturn();
        }else if(printType == 3){
            printSaleOrderDetail();
        }else if(printType == 7){
            printIOOut();
        }else if(printType == 8){
            printIOIn();
        }else if(printType == 9){
            printIONotOut();
        }else if(printType == 10){

        }else if(printType == 11){
            printOnlineSaleDetail();
        }else if(printType == 12){
            printReceiveAdd();
        }else if(printType == 13){
            printReceivePay();
        }else if(printType == 4){
            printPurchase();
        }else if(printType == 5){
            printPurchaseReturn();
        }else if(printType == 6){
            printPurchaseOrder();
        }
    }

    private void printReceiveAdd() {
        // Business type 7 is used for the settings lookup. The receipt intent reads none of the
        // loaded settings, but the activity starts only after the response arrives.
        loadSettingThen(7, () -> startReceiveAddActivity());
    }

    /**
     * 打开收款小票
     */
    private void startReceiveAddActivity(){
        Intent intent = buildReceiveAddIntent();
        context.startActivity(intent);
    }

    private void printReceivePay() {
        // Business type 8 is the paying-side receipt. Like type 7, it waits for the settings
        // response before opening the screen.
        loadSettingThen(8, () -> startReceivePayActivity());
    }

    /**
     * 打开付款小票
     */
    private void startReceivePayActivity(){
        Intent intent = buildReceivePayIntent();
        context.startActivity(intent);
    }

    private void printOnlineSaleDetail() {
        // The online sale slip uses business type 13. The font size it sends comes from this
        // settings load.
        loadSettingThen(13, () -> startOnlineSaleDetailActivity());
    }

    /**
     * 打开线上销售单小票
     */
    private void startOnlineSaleDetailActivity(){
        Intent intent = buildOnlineSaleDetailIntent();
        context.startActivity(intent);
    }

    private void printSaleOrderDetail() {
        // Business type 9 supplies widthType, header, footer and the font flag read by
        // buildSaleOrderDetailIntent.
        loadSettingThen(9, () -> startSaleOrderDetailActivity());
    }

    /**
     * 打开销售小票
     */
    private void startSaleOrderDetailActivity(){
        Intent intent = buildSaleOrderDetailIntent();
        context.startActivity(intent);
    }

    /**
     * Maps the lower-case keys of the detail object to the field names the receipt preview reads.
     * isPay picks suppliername or clientname for Name. If detail is missing, a stack trace is
     * printed and every value is read from an empty object.
     */
    private void fillPrintData(boolean isPay){
        JSONObject newPrintData = new JSONObject();
        JSONObject detail = new JSONObject();
        try {
            detail = printData.getJSONObject("detail");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            newPrintData.put("Name",BusiUtil.getValue(detail,isPay?"suppliername" : "clientname"));
            newPrintData.put("AccountName",BusiUtil.getValue(detail,"accountname"));
            newPrintData.put("CurAmt",BusiUtil.getValue(detail,"payment"));
            newPrintData.put("FavAmt",BusiUtil.getValue(detail,"favamt"));
            newPrintData.put("BillNO",BusiUtil.getValue(detail,"businesscode"));
            newPrintData.put("Remark",BusiUtil.getValue(detail,"detailremark"));
            newPrintData.put("BusiUser",BusiUtil.getValue(detail,"businessusername"));
            newPrintData.put("CreateUserName",BusiUtil.getValue(detail,"createusername"));
            newPrintData.put("CreateDate",BusiUtil.getValue(detail,"createdatestring"));
            newPrintData.put("WriteBack",BusiUtil.getValue(detail,"writeback"));
            newPrintData.put("BusiDate",BusiUtil.getValue(detail,"businessdatestring"));
            newPrintData.put("BranchName",BusiUtil.getValue(detail,"branchname"));
            newPrintData.put("BranchId",BusiUtil.getValue(detail,"branchid"));
            newPrintData.put("CreateUserId",BusiUtil.getValue(detail,"createuserid"));
            newPrintData.put("BusiUserId",BusiUtil.getValue(detail,"businessuserid"));

            // If BillDetail is missing, the exception stops the remaining puts, so RemarkImage is
            // not set, yet the partial object still replaces printData.
            newPrintData.put("HXList", printData.getJSONArray("BillDetail"));
            newPrintData.put("RemarkImage",BusiUtil.getValue(detail,"remarkimage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        printData = newPrintData;
    }

    /**
     * The collect and pay receipts share one classType. The preview tells them apart by IsPay and
     * Type, which is "7" here and "8" for paying.
     */
    private Intent buildReceiveAddIntent(){
        boolean isPay = false;
        fillPrintData(isPay);
        Intent intent = new Intent(context,PrintPreviewActivity.class);
        intent.putExtra("classType","ReceiveAddActivity");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("IsPay",isPay);
        intent.putExtra("Type","7");
        return intent;
    }

    private Intent buildReceivePayIntent(){
        boolean isPay = true;
        fillPrintData(isPay);
        Intent intent = new Intent(context,PrintPreviewActivity.class);
        intent.putExtra("classType","ReceiveAddActivity");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("IsPay",isPay);
        intent.putExtra("Type","8");
        return intent;
    }

    /**
     * Unlike the other sale slips, this one ignores widthType. With quick print off, it opens the
     * standard preview and adds the device only when an IP is known. With quick print on, it
     * prints at once through the network printer when an IP is known, and otherwise through
     * Bluetooth.
     */
    private Intent buildOnlineSaleDetailIntent(){
        Intent intent = null;
        String isMultiWarehouse = BusiUtil.getValue(printData,"IsMultiWarehouse");

        if (!UserLoginInfo.getInstances().getIsOpenQuickPrint()) {
            intent = new Intent(context, PrintPreviewActivity.class);
            if(StringUtil.isStringNotEmpty(printIp)){
                intent.putExtra("PrintIP",printIp);
                intent.putExtra("DeviceName",deviceName);
            }
        } else {
            if(StringUtil.isStringNotEmpty(printIp)){
                intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
                intent.putExtra("PrintIP",printIp);
                intent.putExtra("DeviceName",deviceName);
            }else{
                intent = new Intent(WiseActions.Bluetooth_Action);
            }
        }

        String warehouseName = BusiUtil.getValue(printData,SaleModifyDataAdapter.PARAM_WarehouseName);

        intent.putExtra("classType","OrderOnlineSaleDetailActivity");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("IsMultiWarehouse",isMultiWarehouse);
        intent.putExtra("WarehouseName",warehouseName);
        intent.putExtra("FontSizeEnlarge",fontSizeEnlarge);
        intent.putExtra("Type","13");
        return intent;
    }

    /**
     * Quick print on, or widthType "6", forces direct printing. Otherwise widthType "4" picks the
     * AF preview with header and footer. For example, quick print off, widthType "4" and a known
     * IP give the AF preview carrying header, footer, PrintIP and DeviceName.
     */
    private Intent buildSaleOrderDetailIntent(){
        // Every branch below replaces this object, so only the extras added afterwards survive.
        Intent intent = new Intent();

        String isMultiWarehouse = BusiUtil.getValue(printData,"IsMultiWarehouse");

        if (UserLoginInfo.getInstances().getIsOpenQuickPrint() || ("6".equals(widthType))) {
            if(StringUtil.isStringNotEmpty(printIp)){
                intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
                intent.putExtra("PrintIP",printIp);
                intent.putExtra("DeviceName",deviceName);
            }else{
                intent = new Intent(WiseActions.Bluetooth_Action);
            }
        }
        else {
            if(widthType.equals("4")) {
                intent = new Intent(context,PrintPreviewAFActivity.class);
                intent.putExtra("header",header);
                intent.putExtra("footer",footer);
            }else{
                intent = new Intent(context, PrintPreviewActivity.class);
            }

            if(StringUtil.isStringNotEmpty(printIp)){
                intent.putExtra("PrintIP",printIp);
                intent.putExtra("DeviceName",deviceName);
            }
        }

        String warehouseName = BusiUtil.getValue(printData,SaleModifyDataAdapter.PARAM_WarehouseName);

        intent.putExtra("classType","SaleOrderDetail");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("IsMultiWarehouse",isMultiWarehouse);
        intent.putExtra("WarehouseName",warehouseName);
        intent.putExtra("FontSizeEnlarge",fontSizeEnlarge);
        intent.putExtra("Type","9");
        return intent;
    }

    private void printIONotOut() {
        // Business type 666 matches the Type extra "666" that buildIONotOutIntent sends.
        loadSettingThen(666, () -> startIONotOutActivity());
    }

    /**
     * 打开打印小票预览界面
     */
    private void startIONotOutActivity(){
        Intent intent = buildIONotOutIntent();
        context.startActivity(intent);
    }

    /**
     * Chooses only between the AF preview with header and footer, and the standard preview. No
     * device extras are added, and quick print is not consulted.
     */
    private Intent buildIONotOutIntent(){
        Intent intent = null;
        if(widthType.equals("4")) {
            intent = new Intent(context,PrintPreviewAFActivity.class);
            intent.putExtra("header",header);
            intent.putExtra("footer",footer);
        }else{
            intent = new Intent(context, PrintPreviewActivity.class);
        }

        intent.putExtra("classType","IONotOutDetailActivity");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("IsIO",true);
        intent.putExtra("Type","666");
        return intent;
    }

    /**
     * Opens without a settings lookup, so no width, header or font values are read. Type "5" is
     * sent for printType 8.
     */
    private void printIOIn() {
        Intent intent = new Intent(context,PrintPreviewActivity.class);
        intent.putExtra("classType","IOInDetailActivity");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("IsIO",true);
        intent.putExtra("Type","5");
        context.startActivity(intent);
    }

    /**
     * Posts the business type and user id to the settings endpoint. The callback runs from
     * applySetting only after that response has been parsed.
     */
    private void loadSettingThen(int busiType, PrintTypeCallback callback) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("BusiType", busiType);
            requestObj.put("UserId", UserLoginInfo.getInstances().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequestUtil.getInstance().request(result -> {
            applySetting(callback, result);
        }, requestObj, APPUrl.URL_getSettingByUserIdAndType);
    }

    /**
     * The callback runs whether or not HasData is true. In that case the stale or default settings
     * are used. It does not run when parsing throws before the callback line, for example when
     * Data or IsEnlargeFont is missing.
     */
    private void applySetting(PrintTypeCallback callback, JSONObject result) throws JSONException {
        JSONObject data = result.getJSONObject(BusinessData.PARAM_DATA);
        if (data.getBoolean("HasData")) {
            JSONObject settingData = data.getJSONObject("SettingData");
            widthType = BusiUtil.getValue(settingData,"WidthType");
            header = BusiUtil.getValue(settingData,"TopTitle");
            // The server marks line breaks in titles with "%&&*". Each one becomes "\n", so a
            // header "Shop%&&*Tel" prints as two lines.
            header = header.replace("%&&*", "\n");
            footer = BusiUtil.getValue(settingData,"BottomTitle");
            footer = footer.replace("%&&*", "\n");
            // getString throws when the key is absent, unlike BusiUtil.getValue, so a missing
            // IsEnlargeFont stops before the callback.
            fontSizeEnlarge = settingData.getString("IsEnlargeFont");
        }

        callback.onGetPrintType();
    }

    private void printIOOut() {
        // Business type 6 also provides widthType, which decides below whether batch fields are
        // copied.
        loadSettingThen(6, () -> startIOOutActivity());
    }

    /**
     * 打开打印小票预览界面
     */
    private void startIOOutActivity(){
        Intent intent = buildIOOutIntent();
        context.startActivity(intent);
    }

    /**
     * With widthType "4" and QPB switched on, each DetailList row gets PCCode and PCEndDate copied
     * from its nested CPQPBRecordSB Batch and EndDate. This changes printData itself. A row
     * without that object ends the loop, and earlier rows keep their copies.
     */
    private Intent buildIOOutIntent(){
        Intent intent = null;
        if(widthType.equals("4")) {
            intent = new Intent(context,PrintPreviewAFActivity.class);
            intent.putExtra("header",header);
            intent.putExtra("footer",footer);

            if (UserLoginInfo.getInstances().getIsOpenQPB()) {
                try {
                    JSONArray arr = printData.getJSONArray("DetailList");
                    for (int idx = 0, length = arr.length(); idx < length; idx++) {
                        arr.getJSONObject(idx).put("PCCode", arr.getJSONObject(idx).getJSONObject("CPQPBRecordSB").getString("Batch"));
                        arr.getJSONObject(idx).put("PCEndDate", arr.getJSONObject(idx).getJSONObject("CPQPBRecordSB").getString("EndDate"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            intent = new Intent(context, PrintPreviewActivity.class);
        }

        intent.putExtra("classType","IOOutDetailActivity");
        // Serialized after the row changes above, so the added batch fields reach the preview.
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("IsIO",true);
        intent.putExtra("Type","6");
        return intent;
    }

    private void printSaleDetail() {
        // Business type 1 provides the width, header, footer and font settings used by
        // buildSaleDetailIntent.
        loadSettingThen(1, () -> startSaleDetailActivity());
    }

    /**
     * 打开打印小票界面
     */
    private void startSaleDetailActivity(){
        Intent intent = buildSaleDetailIntent();
        context.startActivity(intent);
    }

    /**
     * On the preview path, the payload travels as the PrintData string. On the direct path, it is
     * posted as a sticky event instead. For example, quick print off and widthType "6" still take
     * the direct path, because either condition is enough.
     */
    private Intent buildSaleDetailIntent(){
        String warehouseName = BusiUtil.getValue(printData,"WarehouseName");
        String isMultiWarehouse =  BusiUtil.getValue(printData,"IsMultiWarehouse");

        Intent intent = null;

        if (!UserLoginInfo.getInstances().getIsOpenQuickPrint() && !"6".equals(widthType)) {
            if(widthType.equals("4")) {
                intent = new Intent(context,PrintPreviewAFActivity.class);
                intent.putExtra("header",header);
                intent.putExtra("footer",footer);
            }else{
                intent = new Intent(context, PrintPreviewActivity.class);
            }

            if(StringUtil.isStringNotEmpty(printIp)){
                intent.putExtra("PrintIP",printIp);
                intent.putExtra("DeviceName",deviceName);
            }

            intent.putExtra("PrintData",printData.toString());
        } else {
            if(StringUtil.isStringNotEmpty(printIp)){
                intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
                intent.putExtra("PrintIP",printIp);
                intent.putExtra("DeviceName",deviceName);
            }else{
                intent = new Intent(WiseActions.Bluetooth_Action);
            }

            // An empty PrintData string tells the direct-print screen to read the payload from the
            // sticky PrintEvent. A sticky event lets a subscriber that registers after the post
            // still receive it.
            intent.putExtra("PrintData","");
            PrintEvent event = new PrintEvent(printData);
            EventBus.getDefault().postSticky(event);
        }

        intent.putExtra("classType","SaleDetailActivity");

        try {
            // ShowTax is true only when IsOpenTaxRate equals "1". If the key is missing, the
            // exception is printed and ShowTax is left unset.
            intent.putExtra("ShowTax","1".equals(printData.getString("IsOpenTaxRate")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("IsMultiWarehouse",isMultiWarehouse);
        intent.putExtra("WarehouseName",warehouseName);
        intent.putExtra("FontSizeEnlarge",fontSizeEnlarge);
        intent.putExtra("Type","1");
        return intent;
    }


    private void printSaleReturn() {
        // Opens the standard preview with no settings lookup. Type "2" matches printType, and the
        // warehouse flag is passed on unchanged.
        String isMultiWarehouse =  BusiUtil.getValue(printData,"IsMultiWarehouse");

        Intent intent = new Intent(context,PrintPreviewActivity.class);
        intent.putExtra("classType","SaleReturnDetailActivity");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("Type","2");
        intent.putExtra("IsMultiWarehouse",isMultiWarehouse);
        context.startActivity(intent);
    }

    private void printPurchase() {
        // The three purchase branches open the standard preview directly. Their Type extras are
        // "3", "4" and "10" for printType 4, 5 and 6.
        Intent intent = new Intent(context,PrintPreviewActivity.class);
        intent.putExtra("classType","PurchasedDetailActivity");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("Type","3");
        context.startActivity(intent);
    }

    private void printPurchaseReturn() {
        Intent intent = new Intent(context,PrintPreviewActivity.class);
        intent.putExtra("classType","PurchasedReturnDetailActivity");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("Type","4");
        context.startActivity(intent);
    }

    private void printPurchaseOrder() {
        Intent intent = new Intent(context,PrintPreviewActivity.class);
        intent.putExtra("classType","PurchasedOrderDetail");
        intent.putExtra("PrintData",printData.toString());
        intent.putExtra("Type","10");
        context.startActivity(intent);
    }

    /**
     * Lets loadSettingThen defer the intent build until the settings response has updated the
     * fields.
     */
    private interface PrintTypeCallback {
        void onGetPrintType();
    }
}
