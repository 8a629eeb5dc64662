package com.obbedor.wise.seller.activity.print;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.business.PrintDataBusiness;
import com.module.mprinter.PrinterKit;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener {

    double amount = 0;

    CommonBusiness commonBusiness = null;
    int paperWidth = 58;
    JSONObject extraJson = new JSONObject();

    Timer timer = new Timer();

    /**
     * 单据详情数据
     */
    private JSONObject billData = null;

    private PrintDataBusiness printDataBusiness = null;

    /**
     * 为"1"时客户名称附带 BYTE_COMMANDS[4] 指令打印
     */
    private String fontSizeFlag = "0";

    private PrinterKit.OnPrinterConnectStateChangeListener printerConnectStateListener;

    /**
     * 不足 GBK 字节长度时补空格, 打印使用
     * @param str 要打印的文本
     * @param m 目标字节长度
     * @return 补齐后的文本
     */
    public String formatPrintStr(String str, int m){
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        int n = 0;
        try {
            n = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(n < m)
            for(int i = 0; i < m-n; i++){
                sb.append(" ");
            }
        return sb.toString();
    }

    /**
     * Prints nothing when both sides are empty; otherwise the left text is padded to width bytes
     * so the right text starts at the same column.
     */
    private void printAlignedLine(String leftText, String rightText, int width) {

        // An empty left side with a non-empty right side prints the right text at column 0, with
        // no padding.
        if (StringUtil.isStringEmpty(leftText) && StringUtil.isStringEmpty(rightText)) {
            return;
        }
        String left = StringUtil.isStringNotEmpty(leftText) ? formatPrintStr(leftText, width) : "";
        if (StringUtil.isStringNotEmpty(rightText)) {
            printDataBusiness.send(left + rightText + "\n");
        } else {
            printDataBusiness.send(left + "\n");
        }
    }

    private void printLine(String text) {
        if (StringUtil.isStringNotEmpty(text)) {
            printDataBusiness.send(text + "\n");
        }
    }

    private void printReceiptBlock(String leftText1, String rightText1,
                                   String leftText2, String rightText2,
                                   String leftText3, String rightText3,
                                   String leftText4, String rightText4,
                                   String singleLineText, String twoLineText1,
                                   String twoLineText2, int lineWidth, String spacing) {
        // Each row is padded to 26 bytes whatever lineWidth holds, and the rule under the block is
        // always 48 dashes.
        pause();
        printAlignedLine(leftText1, rightText1, 26);
        if (StringUtil.isStringNotEmpty(spacing)) {
            printLine(spacing);
        }
        printAlignedLine(leftText2, rightText2, 26);
        printAlignedLine(leftText3, rightText3, 26);
        printAlignedLine(leftText4, rightText4, 26);
        printLine(singleLineText);
        pause();
        printLine(twoLineText1);
        printDataBusiness.send(formatRepeatedPrintStr("-", 48));
        pause();
    }

    /**
     * Blocks the calling thread for 220 ms; called between groups of sends.
     */
    private void pause() {
        try {
            Thread.sleep(220);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void printHeaderSection(String leftLabel, String middleLabel,
                                    String middleValue, String dateTimeText) {
        String ClientName = BusiUtil.getValue(billData, "ClientName");
        // Only "1" sends the client name with BYTE_COMMANDS[4]; any other value pads it to 26
        // bytes instead.
        if(fontSizeFlag.equals("1")){
            printDataBusiness.send(ClientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
        }else{
            printDataBusiness.send(StringUtil.formatPrintStr(ClientName, 26) + "\n");
        }
        // No newline here: the warehouse name, if present, goes on the same line after the padded
        // label.
        printDataBusiness.send(StringUtil.formatPrintStr(leftLabel, 26) );

        try {
            if (billData.has("WarehouseName")) {
                if(StringUtil.isStringNotEmpty(billData.getString("WarehouseName"))){
                    try {
                        String WarehouseName = billData.getString("WarehouseName");
                        printDataBusiness.send(WarehouseName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //仓库后换行
        printDataBusiness.send("\n");
        printDataBusiness.send(StringUtil.formatPrintStr(dateTimeText, 26) + "\n");
        printDataBusiness.send(StringUtil.formatPrintStr(middleLabel, 26) + middleValue+ "\n");
    }

    private void printClientSection(String clientLabel, String clientName,
                                    String separatorLine) {
        String NAME = BusiUtil.getValue(billData, "ClientName");
        if(fontSizeFlag.equals("1")){
            printDataBusiness.send(NAME + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
        }else{
            printDataBusiness.send(NAME + "\n");
        }
        if (billData.has("SaleType")) {
            try {
                String SaleType = billData.getString("SaleType");
                // Padded with no newline, so the break below ends this line.
                printDataBusiness.send(StringUtil.formatPrintStr(SaleType, 26));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //销售类型后换行
        if (billData.has("SaleType")||billData.has("ClientName")) {
            printDataBusiness.send( "\n");
        }

        printDataBusiness.send(StringUtil.formatPrintStr(clientLabel, 26)+ clientName + "\n");
        printDataBusiness.send(separatorLine + "\n");

        // The branch line needs a non-empty BranchName and product type 1.
        if (billData.has("BranchName") && StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "BranchName")) && BusiUtil.getProductType() == 1) {
            String BranchName = BusiUtil.getValue(billData, "BranchName");
            printDataBusiness.send(BranchName + "\n");
        }
    }

    private void printFooterSection(boolean hasDiscountRate, String discountLabel,
                                    String orderFeeLabel, String roundingLabel,
                                    String totalLabel, String footerText,
                                    String accountLabel) {
        if (billData.has("DiscountRate")) {
            try {
                String DiscountRate = billData.getString("DiscountRate");
                // Padded with no newline: the discount label, or a bare break, completes this
                // line.
                printDataBusiness.send(StringUtil.formatPrintStr(DiscountRate, 26));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When hasDiscountRate is false and DiscountRate is absent, no break is sent here.
        if (hasDiscountRate) {
            printDataBusiness.send( discountLabel + "\n");
        }else if(billData.has("DiscountRate")){
            printDataBusiness.send("\n");
        }
        if (billData.has("OtherFee")) {
            printDataBusiness.send(StringUtil.formatPrintStr(orderFeeLabel, 26));
        }
            //纸宽为808时不打印零头
            if (billData.has("FractionAmt")&&paperWidth != 808) {
                printDataBusiness.send(formatPrintStr(roundingLabel, 26) + "\n");
            }
        try {
            if (billData.has("AccountName")) {
                // The account line needs AccountName present and non-empty.
                if(StringUtil.isStringNotEmpty(billData.getString("AccountName")))
                    printDataBusiness.send(StringUtil.formatPrintStr(accountLabel, 26) + "\n");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        printDataBusiness.send(totalLabel + "\n");

        if (StringUtil.isStringNotEmpty(footerText))
            printDataBusiness.send(footerText + "\n");
        try {
            Thread.sleep(220);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Remark is printed whenever the key exists, even if empty, giving a blank line.
        if (billData.has("Remark")) {
            try {
                printDataBusiness.send(billData.getString("Remark") + "\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // 关闭连接打印机
        printDataBusiness.disconnect();
        EventBus.getDefault().unregister(this);
        PrinterKit.unSubscribePrinterConnectStateListener(printerConnectStateListener);
        super.onDestroy();
    }


    /**
     * Always ends with a newline: ("-", 48) gives 48 dashes plus "\n".
     */
    public String formatRepeatedPrintStr(String str, int m){
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < m; i++){
            sb.append(str);
        }
        sb.append("\n");
        return sb.toString();
    }

    public void printA4EnglishTop() {
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "EXAMPLE HOME STORE\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "North shop:090000001\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "1 Example Street，Example City\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "South shop:090000002\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "2 Sample Road.Sample Town,Example City\n");
        // A 4-space indent, then a 101-dash rule ending in a newline.
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));
    }

    public void printA4EnglishBottom() {
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "Disclaimer：\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "1.Cancellation:No order,once accepted by Supplier,maybe cancelled or varied by the Customer. Any\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "cancelled order , where stock is accepted back, will incur a restocking fee of 50%.\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "2.The delivery will take place on a specified day, but we cannot supply a time for delivery.Delivery fee\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "is not refundable after delivery.\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "3.Indoor delivery and assembly are up to the property's physical situation.  all deliveries will be to\n");
        try {
            // Pauses 220 ms partway through the disclaimer, as pause() does.
            Thread.sleep(220);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "the doorstep only if carriers think it is not safe or possible .\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "4.For heavy or large size furniture, carrier will do their utmost. However carriers have no obligation\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "for any property’s damage caused by accident.\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "5.packages are not collected by delivery truck unless paid and arranged previously.\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "6.Our carriers can not take shoes off when they are working in your property in term of Occupational\n");
        printDataBusiness.send(StringUtil.formatPrintStr(" ", 2) + "Health and Safety in New Zealand.\n");
    }

}
