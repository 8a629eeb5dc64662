package com.obbedor.wise.seller.activity.print;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static, so it is shared by every instance. getFormData clears it and refills it with one map
     * per item row, and readers see only the rows of the last bill built.
     */
    public static List<Map<String, Object>> listData;

    /**
     * Running total of item quantities. It only starts at 0 on a new instance; getFormData adds to
     * it and does not reset it, so each call adds onto the previous total.
     */
    double amount = 0d;
    /**
     * Passed as text to PrintUtil.getPrintKey to choose label wording. The values 800, 808 and 881
     * also change single lines below.
     */
    int paperWidth = 58;//纸张宽度
    JSONObject extraJson = new JSONObject();//其他需要打印的信息
    String header = "";//票据头
    String footer = "";//票据尾
    private JSONObject busiData = null;
    private boolean openTax = false;
    private JSONObject billData = null;
    private String busiType = "1";
    private String payTypeText = "";
    private String fontSizeFlag = "0";

    /**
     * Builds the print data for busiType "9" (sale order), "1" (sale bill) and "13" (online
     * order). Header fields go to billData, optional lines go to extraJson and item rows go to
     * listData. busiData and billData must be set before the call. For any other busiType most
     * fields are written empty and no item quantities are counted. getInt, getBoolean and
     * getString outside the try blocks throw JSONException on values of the wrong type, for
     * example a non-numeric DiscountType.
     */
    public void getFormData() throws JSONException{
        String createUser = "";
        String clientName = "";
        String busiNo = "";
        String operator = "";
        String receAmt = "";
        String discountRate = "";
        String discountedAmt = "";
        String accountName = "";
        String remark = "";

        String receDate = "";
        String clientLink = "";
        String fractionAmt = "";
        // Defaults to "0" so the tax line and taxAmtStr format a zero rather than empty text when
        // TaxAmt is absent.
        String taxAmt = "0";
        String busiDate = "";
        String createDate = "";
        String orderDate = "";
        String otherAmt = "";
        String faReceAmt = "";
        String busiName = "";
        int billType = 0;//销售类型

        String tel = "";

        String shopTaxRateFlag = "";
        if(busiData.has("IsOpenTaxRate")){
            try {
                shopTaxRateFlag = busiData.getString("IsOpenTaxRate");
            } catch (JSONException e) {
                e.printStackTrace();
                shopTaxRateFlag = "";
            }
        }

        if(busiData.has(PurchasedModifyDataAdapter.PARAM_TaxAmt)){
            try {
                taxAmt = busiData.getString(PurchasedModifyDataAdapter.PARAM_TaxAmt);
            } catch (JSONException e) {
                e.printStackTrace();
                taxAmt = "0";
            }
        }

        // When the shop gives no IsOpenTaxRate flag, tax shows only if the bill carries a non-zero
        // tax amount. When the flag is present, "1" or the ShowTax intent extra turns tax on
        // whatever the amount is. For example, with the flag missing and TaxAmt "0.00", tax stays
        // off.
        if(StringUtil.isStringEmpty(shopTaxRateFlag)){
            if(StringUtil.isStringNotEmpty(taxAmt) && StringUtil.strToDouble(taxAmt) != 0d){
                openTax = true;
            }else{
                openTax = false;
            }
        }else{
            if("1".equals(shopTaxRateFlag) || getIntent().getBooleanExtra("ShowTax",false)){
                //开启了税率
                openTax = true;
            }else{
                openTax = false;
            }
        }

        String warehouseName = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_WarehouseName);
        LogUtil.d("busiDetailData...",""+busiData);

        String logisticNo = "";
        String logisticCompany = "";

        String saleAmt = "";//单据金额
        String deductAmt = "",orderAmt = "";
        String receAddress = "";
        JSONArray saleDetails = new JSONArray();
        String saleId = "";
        String branchName = "";
        String TotalReceiveAmt = "";
        String redPacket = "";
        if("9".equals(busiType)){//销售订单
            busiName = PrintUtil.getPrintKey(BusiUtil.getProductType() == 51 ? "门店订单" : "销售订单",paperWidth+"",busiType);

            // The deposit line and AccountName appear for orders only when Deposit is present and
            // non-zero. Otherwise AccountName is removed so that a value already in billData is
            // not printed.
            if(StringUtil.isStringNotEmpty(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_Deposit)) &&
                    StringUtil.strToDouble(BusiUtil.getValue(busiData,"Deposit")) != 0){
                orderAmt = PrintUtil.getPrintKey("订金",paperWidth+"",busiType) + ":" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_Deposit),MoneyDecimalDigits);
                accountName = PrintUtil.getPrintKey("结算账户",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_AccountName);
                billData.put("AccountName",accountName);
            }else{
                billData.remove("AccountName");
            }
            // With paperWidth 881 the label is dropped and only the value prints.
            createDate = (paperWidth != 881 ? "制单日期: " : "") +  StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateDate));
            createUser = (paperWidth != 881 ? "制单人: " : "") +  BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateUserName);
            // With fontSizeFlag "1" the client name prints without its label.
            clientName = (fontSizeFlag.equals("1") ? "" : PrintUtil.getPrintKey("客户", paperWidth + "", busiType) + ":") + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ClientName);
            busiNo = PrintUtil.getPrintKey("单号", paperWidth+"",busiType) + ":" + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleNo);
            saleId = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleId);
            // Width 800 uses the label "业务日期" and other widths use "日期".
            busiDate = (PrintUtil.getPrintKey(paperWidth == 800 ? "业务日期" : "日期", paperWidth+"",busiType)) + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleDate));
            saleAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleAmt);
            otherAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_OtherAmt);
            fractionAmt = BusiUtil.getValue(busiData,"FractionAmt");
            faReceAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_FAReceAmt);
            receDate = BusiUtil.getValue(busiData,"ReceDate");
            clientLink = BusiUtil.getValue(busiData,"ClientLink");
            tel = BusiUtil.getValue(busiData,"ClientTel");
            receAddress = BusiUtil.getValue(busiData,"ReceAddress");
            // A missing DiscountType is treated as 0, which means a discount by rate. A rate
            // prints with a trailing "%", for example "折扣率: 95%"; an amount prints as stored.
            int discountType = busiData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;//折扣类型[0:按折扣率折扣、1:按折扣额折扣]
            if(discountType == 0){
                discountRate = PrintUtil.getPrintKey("折扣率",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            }else{
                discountRate = PrintUtil.getPrintKey("折扣额",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DisAmt);
            }

            extraJson.put("DiscountRate",discountRate.trim());
            // The rounding-off line is skipped when the amount is zero or when paperWidth is 808.
            // The shared block after the branches puts the same key again for types 1 and 9.
            if(StringUtil.strToDouble(fractionAmt) != 0d && paperWidth != 808){
                String fractionAmtStr = PrintUtil.getPrintKey("抹零",paperWidth+"",busiType) + ": " + StringUtil.parseMoneyEdit(fractionAmt,MoneyDecimalDigits);
                extraJson.put("FractionAmt",fractionAmtStr);// 抹零信息
            }
            discountedAmt = PrintUtil.getPrintKey("折后金额",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_DiscountAmt);
            operator = PrintUtil.getPrintKey("经手人",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleUserName);
            remark = PrintUtil.getPrintKey("备注",paperWidth+"",busiType) + "：" + StringUtil.replaceNullStr(BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleRemark), "");

            try {
                // A missing BillType counts as 0 (retail). Below, any value other than 1 prints as
                // retail.
                billType = busiData.has(SaleModifyDataAdapter.PARAM_BillType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;//销售类型 1:批发 0:零售
                // If SaleDetails is missing, the exception is only logged and saleDetails stays an
                // empty array. The bill then prints no rows and a total count of 0.
                saleDetails = busiData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
                branchName = BusiUtil.getValue(busiData,"BranchName");
                // The branch line is added only for product type 1 with a system-branch login.
                if(BusiUtil.getProductType() == 1 && UserLoginInfo.getInstances().getIsSysBranch()){
                    extraJson.put("BranchName","门店："+branchName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if("1".equals(busiType)){//销售单
            busiName = PrintUtil.getPrintKey("销售单",paperWidth+"",busiType);
            // The deducted-deposit line appears only when DeductDeposit is present and non-zero.
            if(StringUtil.isStringNotEmpty(BusiUtil.getValue(busiData,"DeductDeposit")) &&
                    StringUtil.strToDouble(BusiUtil.getValue(busiData,"DeductDeposit")) != 0){
                deductAmt = PrintUtil.getPrintKey("扣除订金",paperWidth+"",busiType) + ":" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData,"DeductDeposit"),MoneyDecimalDigits);
            }
            clientName = (fontSizeFlag.equals("1") ? "" : PrintUtil.getPrintKey("客户", paperWidth + "", busiType) + ":") + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ClientName);
            busiNo = PrintUtil.getPrintKey("单号", paperWidth+"",busiType) + ":" + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleNo);
            saleId = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleId);
            busiDate = PrintUtil.getPrintKey("日期", paperWidth+"",busiType) + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleDate));
            createDate = (paperWidth != 881 ? "制单日期: " : "") +  StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateDate));
            createUser = (paperWidth != 881 ? "制单人: " : "") +  BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateUserName);
            saleAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleAmt);
            otherAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_OtherAmt);
            fractionAmt = BusiUtil.getValue(busiData,"FractionAmt");
            faReceAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_FAReceAmt);
            receAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ReceAmt);
            receDate = BusiUtil.getValue(busiData,"ReceDate");
            clientLink = BusiUtil.getValue(busiData,"ClientLink");
            tel = BusiUtil.getValue(busiData,"ClientTel");
            receAddress = BusiUtil.getValue(busiData,"ReceAddress");
            logisticCompany = BusiUtil.getValue(busiData,"LogisticCompany");
            logisticNo = BusiUtil.getValue(busiData,"LogisticNo");

            int discountType = busiData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;//折扣类型[0:按折扣率折扣、1:按折扣额折扣]
            if(discountType == 0){
                discountRate = PrintUtil.getPrintKey("折扣率",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            }else{
                discountRate = PrintUtil.getPrintKey("折扣额",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            discountedAmt = PrintUtil.getPrintKey("折后金额",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_DiscountAmt);
            operator = PrintUtil.getPrintKey("经手人",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleUserName);
            accountName = PrintUtil.getPrintKey("结算账户",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_AccountName);
            remark = PrintUtil.getPrintKey("备注",paperWidth+"",busiType) + "：" + StringUtil.replaceNullStr(BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleRemark), "");
            if(busiData.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                TotalReceiveAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            // The red-packet line appears only for a strictly positive amount.
            if(busiData.has("RedPacket") && StringUtil.strToDouble(BusiUtil.getValue(busiData,"RedPacket")) > 0){
                redPacket = "红包抵扣: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData,"RedPacket"),MoneyDecimalDigits);
                extraJson.put("RedPacket",redPacket);
            }
            try {
                billType = busiData.has(SaleModifyDataAdapter.PARAM_BillType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;//销售类型 1:批发 0:零售
                saleDetails = busiData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branchName = BusiUtil.getValue(busiData,"BranchName");
        }else if("13".equals(busiType)){//网店销售单
            String tradeState = "";
            // An unknown or missing state leaves tradeState empty, and the title then prints as
            // "网店订单()".
            String shopOrderState = BusiUtil.getValue(busiData, "ShopOrderState");//[1:待支付、2:待接单、7:已关闭、8:部分发货、3:待发货 4:已发货、6:部分退货、5:全部退货]
            switch (shopOrderState){

                case "1"://1:待支付
                    tradeState = "待支付";
                    break;
                case "2"://2:待接单
                    tradeState = "待接单";
                    break;
                case "3"://3:待发货
                    tradeState = "待发货";
                    break;
                case "4"://4:已发货
                    tradeState = "已发货";
                    break;
                case "5"://5:全部退货
                    tradeState = "全部退货";
                    break;
                case "6"://6:部分退货
                    tradeState = "部分退货";
                    break;
                case "7"://7:已关闭
                    tradeState = "已关闭";
                    break;
                case "8"://8:部分发货
                    tradeState = "部分发货";
                    break;
            }
            busiName = "网店订单" + "(" + tradeState + ")";
            clientName = (fontSizeFlag.equals("1") ? "" : PrintUtil.getPrintKey("客户", paperWidth + "", busiType) + ":") + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ClientName);
            busiNo = PrintUtil.getPrintKey("单号", paperWidth+"",busiType) + ":" + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleNo);
            saleId = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleId);
            // Orders that are unpaid, awaiting acceptance or closed print no order date.
            if("1".equals(shopOrderState) || "2".equals(shopOrderState) || "7".equals(shopOrderState)){
                orderDate = "";
            }else{
                orderDate = "下单日期: " + StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateDate));
            }
            busiDate = PrintUtil.getPrintKey("业务日期", paperWidth+"",busiType) + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleDate));
            createDate = "制单日期: " +  StringUtil.formatDateTimeStr(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateDate));
            createUser = "制单人: " +  BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_CreateUserName);
            if(busiData.has("RedPacket") && StringUtil.strToDouble(BusiUtil.getValue(busiData,"RedPacket")) > 0){
                redPacket = "红包抵扣: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData,"RedPacket"),MoneyDecimalDigits);
                extraJson.put("RedPacket",redPacket);
            }
            String useRedPacket = "";
            // PayType values outside 1 to 5 leave payTypeText at its value from any earlier call
            // (initially empty), so the line can read "支付方式: ".
            if(busiData.has("PayType")){
                String payTYpeValue = BusiUtil.getValue(busiData,"PayType");
                switch (payTYpeValue) {
                    case "1": payTypeText = "支付宝支付"; break;
                    case "2": payTypeText = "微信支付"; break;
                    case "3": payTypeText = "货到付款"; break;
                    case "4": payTypeText = "线下转账"; break;
                    case "5": payTypeText = "计入欠款"; break;
                }
                useRedPacket = "支付方式: " + payTypeText;
                extraJson.put("PayType",useRedPacket);
            }

            saleAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_SaleAmt);
            otherAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_OtherAmt);
            fractionAmt = BusiUtil.getValue(busiData,"FractionAmt");
            faReceAmt = BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_FAReceAmt);
            receAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ReceAmt);
            receDate = BusiUtil.getValue(busiData,"ReceDate");
            clientLink = BusiUtil.getValue(busiData,"ClientLink");
            tel = BusiUtil.getValue(busiData,"ClientTel");
            receAddress = BusiUtil.getValue(busiData,"ReceAddress");
            logisticCompany = BusiUtil.getValue(busiData,"LogisticCompany");
            logisticNo = BusiUtil.getValue(busiData,"LogisticNo");
            // The delivery keys are written when any one of the four values is non-empty. The
            // shared block after the branches writes the same keys again with the same values.
            if(!StringUtil.isStringEmpty(receAddress) || !StringUtil.isStringEmpty(receDate) || !StringUtil.isStringEmpty(clientLink) || !StringUtil.isStringEmpty(tel)){
                extraJson.put("SendDate",receDate);
                extraJson.put("SendLink",clientLink);
                extraJson.put("SendTel",tel);
                extraJson.put("SendAddress",receAddress);
            }
            if(StringUtil.isStringNotEmpty(logisticNo) || StringUtil.isStringNotEmpty(logisticCompany)){
                extraJson.put("LogisticsCode",logisticNo);
                extraJson.put("LogisticsCompany",logisticCompany);
            }
            int discountType = busiData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? busiData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;//折扣类型[0:按折扣率折扣、1:按折扣额折扣]
            if(discountType == 0){
                discountRate = PrintUtil.getPrintKey("折扣率",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            }else{
                discountRate = PrintUtil.getPrintKey("折扣额",paperWidth+"",busiType) + ": " + BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            discountedAmt = PrintUtil.getPrintKey("折后金额",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_DiscountAmt);
            operator = PrintUtil.getPrintKey("经手人",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleUserName);
            accountName = PrintUtil.getPrintKey("结算账户",paperWidth+"",busiType) + "：" + BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_AccountName);
            remark = PrintUtil.getPrintKey("备注",paperWidth+"",busiType) + "：" + StringUtil.replaceNullStr(BusiUtil.getValue(busiData,SaleModifyDataAdapter.PARAM_SaleRemark), "");
            if(busiData.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                TotalReceiveAmt = BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            try {
                saleDetails = busiData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branchName = BusiUtil.getValue(busiData,"BranchName");
        }

        // Sale type, tax and rounding lines apply only to sale bills and sale orders.
        if("1".equals(busiType) || "9".equals(busiType)) {
            String saleType;
            if (billType != 1) {
                saleType = PrintUtil.getPrintKey("销售类型",paperWidth+"",busiType) + "：" +
                        PrintUtil.getPrintKey("零售",paperWidth+"",busiType);
            } else {
                saleType = PrintUtil.getPrintKey("销售类型",paperWidth+"",busiType) + "：" +
                        PrintUtil.getPrintKey("批发",paperWidth+"",busiType);
            }
            extraJson.put("SaleType",saleType);// 销售类型

            if(openTax){
                String taxAmtExtraJsonStr = PrintUtil.getPrintKey("折后税额",paperWidth+"",busiType) + ": " + StringUtil.parseMoneyEdit(taxAmt,MoneyDecimalDigits);
                extraJson.put("TaxAmt",taxAmtExtraJsonStr);
            }
            if(StringUtil.strToDouble(fractionAmt) != 0d && paperWidth != 808){
                fractionAmt = PrintUtil.getPrintKey("抹零",paperWidth+"",busiType) + ": " + StringUtil.parseMoneyEdit(fractionAmt,MoneyDecimalDigits);
                extraJson.put("FractionAmt",fractionAmt);// 抹零信息
            }
        }

        if(!StringUtil.isStringEmpty(receAddress) || !StringUtil.isStringEmpty(receDate) || !StringUtil.isStringEmpty(clientLink) || !StringUtil.isStringEmpty(tel)){
            extraJson.put("SendDate",receDate);
            extraJson.put("SendLink",clientLink);
            extraJson.put("SendTel",tel);
            extraJson.put("SendAddress",receAddress);
        }
        if(StringUtil.isStringNotEmpty(logisticNo) || StringUtil.isStringNotEmpty(logisticCompany)){
            extraJson.put("LogisticsCode",logisticNo);
            extraJson.put("LogisticsCompany",logisticCompany);
        }
        // The default warehouse line combines branch and warehouse through
        // BusiUtil.getNowVersionStr. Online orders replace it with a ship-from line, or with
        // nothing when there is no warehouse name.
        String shouldPayAmt = PrintUtil.getPrintKey("出库仓库",paperWidth+"",busiType) + "：" + BusiUtil.getNowVersionStr(branchName,warehouseName);
        if(busiType.equals("13")){//网店销售订单
            if(StringUtil.isStringNotEmpty(warehouseName)){
                shouldPayAmt = "发货仓库: " + warehouseName;
            }else{
                shouldPayAmt = "";
            }

        }

        String busiTitle = StringUtil.parseMoneySplitEdit(saleAmt,MoneyDecimalDigits);//本单总额

        // Cleared before the refill so that rows from an earlier bill do not carry over.
        listData.clear();
        for(int i =0;i<saleDetails.length();i++){
            JSONObject obj = null;

            try {
                obj = saleDetails.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each item is copied key by key into a map, giving listData plain maps rather than
            // JSON objects.
            Map<String, Object> m = new HashMap<String, Object>();
            Iterator<?> it = obj.keys();
            while(it.hasNext()){
                String dkey = (String)it.next();
                try {
                    m.put(dkey, obj.get(dkey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String saleCount = "";
            // Quantity is read only for the three handled types; for other types saleCount stays
            // empty.
            if("1".equals(busiType) || "9".equals(busiType) || "13".equals(busiType)) {
                saleCount = (m.get(SaleModifyDataAdapter.PARAM_SaleCount)).toString();
            }
            // Sums the item counts, for example 2 and 1.5 give 3.5. The sum is then formatted with
            // the user's count decimal digits.
            amount = StringUtil.add(StringUtil.strToDouble(saleCount),amount);

            listData.add(m);
        }
        String AllCount = ""+ StringUtil.getStockCount(StringUtil.doubleToStringForCount(amount,UserLoginInfo.getInstances().getCountDecimalDigits()));		//本单汇总数量

        otherAmt = PrintUtil.getPrintKey("其他费用",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(otherAmt,MoneyDecimalDigits);// 其他费用
        faReceAmt = PrintUtil.getPrintKey("应收金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(faReceAmt,MoneyDecimalDigits);//应收金额

        // Sale orders replace the receivable line with a total-amount line taken from FAReceAmt.
        if(busiType.equals("9")){//销售订单没有应收
            faReceAmt = PrintUtil.getPrintKey("总计金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_FAReceAmt),MoneyDecimalDigits);
        }

        // A missing IsPay counts as paid. Only an explicit false prints the actual-received line
        // as "未支付".
        boolean isPay = !busiData.has("IsPay") || busiData.getBoolean("IsPay");
        if(!isPay){
            receAmt = PrintUtil.getPrintKey("实收金额",paperWidth+"",busiType) + "：未支付";//实收金额
        }else{
            receAmt = PrintUtil.getPrintKey("实收金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(receAmt,MoneyDecimalDigits);//实收金额
        }
        discountedAmt = PrintUtil.getPrintKey("折后金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(discountedAmt,MoneyDecimalDigits);
        // Accumulated debt comes from busiData first and from the intent extra second. If neither
        // has it, AllDebt is written as an empty string.
        if (StringUtil.isStringNotEmpty(TotalReceiveAmt)) {
            TotalReceiveAmt = PrintUtil.getPrintKey("累计应收欠款",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(TotalReceiveAmt,MoneyDecimalDigits);
        }else if(getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)){
            TotalReceiveAmt = PrintUtil.getPrintKey("累计应收欠款",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt),MoneyDecimalDigits);
        }

        // Online orders label FAReceAmt as the total amount and override the received line set
        // above.
        if(busiType.equals("13")){//网店销售订单
            faReceAmt = PrintUtil.getPrintKey("总金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_FAReceAmt),MoneyDecimalDigits);
            // For cash on delivery the paid line shows FAReceAmt; for every other pay type it
            // shows ReceAmt.
            receAmt = payTypeText.contains("货到付款") ? PrintUtil.getPrintKey("支付金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_FAReceAmt),MoneyDecimalDigits) : PrintUtil.getPrintKey("支付金额",paperWidth+"",busiType) + "：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(busiData, SaleModifyDataAdapter.PARAM_ReceAmt),MoneyDecimalDigits);//支付金额
        }

        String taxAmtStr = StringUtil.parseMoneyEdit(taxAmt,MoneyDecimalDigits);// 税额

        // Sale orders get no warehouse line.
        if(!"9".equals(busiType)){//销售订单没有出库仓库
            extraJson.put("WarehouseName", shouldPayAmt.trim());//出库仓库
        }

        billData.put("ClientName", clientName.trim());//客户名字
        billData.put("OperateUserName", operator.trim());//经办人姓名
        billData.put("BusiNo", busiNo.trim());//单号
        billData.put("BusiDate", busiDate.trim());//业务日期
        billData.put("CreateDate", createDate.trim());//制单日期
        billData.put("OrderDate", orderDate.trim());//下单日期
        billData.put("CreateUserName", createUser.trim());//制单人
        billData.put("SaleId", saleId.trim());//销售ID
        billData.put("DiscountRate", discountRate);//折扣率
        extraJson.put("OtherFee",otherAmt.trim());//其他费用
        billData.put("ShouldPayAmt",faReceAmt.trim());//应收金额

        // The settlement-account and actual-received lines are left out for types 9 and 10.
        if(!"9".equals(busiType) && !"10".equals(busiType)){
            extraJson.put("AccountName", accountName);//结算账户
            billData.put("RealPayAmt",receAmt.trim());//实收金额
        }

        if("1".equals(busiType)){
            StringUtil.isStringNotEmpty(TotalReceiveAmt);
        }
        extraJson.put("AllDebt", TotalReceiveAmt);//累计应收

        billData.put("Header", header);//票据头
        billData.put("Footer", footer);//票据尾
        billData.put("DeductAmt", deductAmt);//扣除订金
        billData.put("OderAmt", orderAmt);//订金
        extraJson.put("Remark",remark);//备注
        billData.put("BusiName", busiName.trim());//业务名称
        billData.put("AllCount", AllCount.trim());//本单商品总数
        billData.put("AllAmt", busiTitle.trim());//本单总额

        billData.put("IsOpenTax",openTax);//是否开启了税率

        // Trade number and time are copied only when present and non-empty.
        if(busiData.has("TradeNo") && StringUtil.isStringNotEmpty(busiData.getString("TradeNo"))){
            billData.put("TradeNo",busiData.getString("TradeNo"));
        }
        if(busiData.has("TradeTime") && StringUtil.isStringNotEmpty(busiData.getString("TradeTime"))){
            billData.put("TradeTime",busiData.getString("TradeTime"));
        }
    }
}
