package com.obbedor.wise.seller.activity.print;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the print preview from bill fields and copies the shown values into printData and
 * extraData for printing.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {

    double totalCount = 0;

    double notOutTotalCount = 0;

    /**
     * This is passed as text to PrintUtil.getPrintKey together with printType for every label.
     */
    int paperWidth = 58;

    /**
     * This holds values kept apart from printData, such as remark, warehouse, delivery and
     * logistics details.
     */
    JSONObject extraData = new JSONObject();

    String header = "";//头部信息

    String footer = "";//尾部信息

    // "1" prints values without their labels
    String enlargeFont = "0";

    /**
     * Activity names compared here choose which stock-bill sections are shown and which keys are
     * written.
     */
    private String sourceActivity = "";

    private boolean taxEnabled = false;//是否开启了税率

    /**
     * The fill methods write into this object, so it must be assigned before either of them runs.
     */
    private JSONObject printData = null;

    /**
     * Compared against "1", "9" and "666" to pick labels and fields. It is also passed to
     * PrintUtil.getPrintKey with paperWidth.
     */
    private String printType = "1";

    private void fillStockBill(String busiName, String name, String busiId, String busiNo, String busiNoStr, String relatedNo, String warehouseName, String ioWarehouseName, String busiDate, String oper, String wlNo, String wlAmt, String wlAccount, String wlCompany, String remark, String sendDate, String sendLink, String sendTel, String sendAddress) throws JSONException {
        TextView header = (TextView) findViewById(R.id.header);
        TextView busi_name = (TextView) findViewById(R.id.busi_name);
        TextView contact = (TextView) findViewById(R.id.contact);
        TextView busi_no = (TextView) findViewById(R.id.busi_no);
        TextView related_no = (TextView) findViewById(R.id.related_no);
        TextView warehouse = (TextView) findViewById(R.id.warehouse);
        TextView io_warehouse = (TextView) findViewById(R.id.io_warehouse);
        TextView busi_date = (TextView) findViewById(R.id.busi_date);
        TextView operate_user = (TextView) findViewById(R.id.operate_user);
        TextView count_label = (TextView) findViewById(R.id.count_label);
        TextView all_count = (TextView) findViewById(R.id.all_count);
        TextView remark_t = (TextView) findViewById(R.id.remark);
        TextView footer = (TextView) findViewById(R.id.footer);

        TextView send_address = null;
        TextView send_date = null;
        TextView send_link = null;
        TextView send_tel = null;
        TextView all_count2 = null;
        // The send views and all_count2 are looked up only for IONotOutDetailActivity and stay
        // null otherwise. Any later use must keep this same guard.
        if (sourceActivity.equals("IONotOutDetailActivity")) {
            send_date = (TextView) findViewById(R.id.send_date);
            send_link = (TextView) findViewById(R.id.send_link);
            send_tel = (TextView) findViewById(R.id.send_tel);
            send_address = (TextView) findViewById(R.id.send_address);
            all_count2 = (TextView) findViewById(R.id.not_io_all_count);
            all_count2.setText("" + StringUtil.formatCount(notOutTotalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        }


        if (sourceActivity.equals("IOOutDetailActivity")) {
            findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
            TextView wl_company = (TextView) findViewById(R.id.logistics_company);
            TextView wl_no = (TextView) findViewById(R.id.logistics_busi_no);
            TextView wl_account = (TextView) findViewById(R.id.logistics_account);
            TextView wl_fee = (TextView) findViewById(R.id.logistics_amt);

            wl_fee.setText(wlAmt);
            wl_account.setText(wlAccount);
            wl_company.setText(wlCompany);
            wl_no.setText(wlNo);
        } else if (sourceActivity.equals("IOInDetailActivity")) {
            findViewById(R.id.logistics_info).setVisibility(View.GONE);
        }
        if (StringUtil.isStringEmpty(this.header))
            header.setVisibility(View.GONE);
        else {
            header.setVisibility(View.VISIBLE);
            header.setText(this.header);
            // Header is put only when non-empty, so printData has no Header key for a blank
            // header.
            printData.put("Header", this.header);
        }


        footer.setText(this.footer);
        printData.put("Footer", this.footer);
        remark_t.setText(remark);
        extraData.put("Remark", remark);
        busi_name.setText(busiName);

        if (StringUtil.isStringNotEmpty(name)) {
            contact.setText(name);
            contact.setVisibility(View.VISIBLE);
        } else {
            contact.setVisibility(View.GONE);
        }

        // With printType "666" the io_warehouse view is neither shown nor hidden. It keeps its
        // layout visibility, and IOWarehouseName is never put.
        if (!printType.equals("666")) {
            if (StringUtil.isStringNotEmpty(ioWarehouseName)) {
                io_warehouse.setText(ioWarehouseName);
                io_warehouse.setVisibility(View.VISIBLE);
                printData.put("IOWarehouseName", ioWarehouseName);
            } else {
                io_warehouse.setVisibility(View.GONE);
            }
        }
        busi_no.setText(busiNo);
        related_no.setText(relatedNo);
        warehouse.setText(warehouseName);
        busi_date.setText(busiDate);
        operate_user.setText(oper);
        all_count.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        // The count is read back from the view so the printed text is the same formatted string
        // the preview shows.
        String allCountStr = all_count.getText().toString();

        if (sourceActivity.equals("IOInDetailActivity")) {
            count_label.setText("入库数量");
        } else if (sourceActivity.equals("IOOutDetailActivity")) {
            count_label.setText(PrintUtil.getPrintKey("出库数量", paperWidth + "", printType));
        } else if (sourceActivity.equals("IONotOutDetailActivity")) {
            count_label.setText(PrintUtil.getPrintKey("数量", paperWidth + "", printType));
        }

        // Each of these arguments is trimmed, so none of them may be null when this point is
        // reached.
        printData.put("BusiName", busiName.trim());
        printData.put("Name", name.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        extraData.put("RelatedNo", relatedNo.trim());
        extraData.put("WarehouseName", warehouseName.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("AllCount", allCountStr.trim());
        // This guard must match the one above, because send_date, send_address, send_link,
        // send_tel and all_count2 are null for every other source.
        if (sourceActivity.equals("IONotOutDetailActivity")) {
            // The whole send block appears if any one of the four fields is non-empty. Missing
            // ones are shown through replaceNullStr.
            if (StringUtil.isStringNotEmpty(sendAddress) || StringUtil.isStringNotEmpty(sendDate) || StringUtil.isStringNotEmpty(sendLink) || StringUtil.isStringNotEmpty(sendTel)) {
                send_date.setText(PrintUtil.getPrintKey("送货日期", paperWidth + "", printType) + ":" + StringUtil.replaceNullStr(sendDate));
                send_address.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("送货地址", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendAddress));
                send_link.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("客户联系人", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendLink));
                send_tel.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("联系电话", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendTel));

                // Raw values are stored, not trimmed. With org.json, putting a null value removes
                // the key instead of storing it.
                extraData.put("SendDate", sendDate);
                extraData.put("SendLink", sendLink);
                extraData.put("SendTel", sendTel);
                extraData.put("SendAddress", sendAddress);
                send_address.setVisibility(View.VISIBLE);
                send_date.setVisibility(View.VISIBLE);
                send_link.setVisibility(View.VISIBLE);
                send_tel.setVisibility(View.VISIBLE);
            } else {
                send_address.setVisibility(View.GONE);
                send_date.setVisibility(View.GONE);
                send_link.setVisibility(View.GONE);
                send_tel.setVisibility(View.GONE);
            }
            // This reads the text set from notOutTotalCount above, so the printed count matches
            // the screen.
            printData.put("IONCount", all_count2.getText().toString().trim());
        }
        printData.put("OperateUserName", oper.trim());
        // Logistics keys go into extraData only for outbound bills. There the four wl arguments
        // must be non-null.
        if (sourceActivity.equals("IOOutDetailActivity")) {
            extraData.put("wl_no", wlNo.trim());
            extraData.put("wl_fee", wlAmt.trim());
            extraData.put("wl_account", wlAccount.trim());
            extraData.put("wl_company", wlCompany.trim());
        }
    }

    /**
     * 订货单
     */
    private void fillOrderBill(String wfName, String oper, String busiName, String name, String busiId, String busiNo, String busiNoStr, String busiDate, String busiDate2, String allAmt, String otherFee, String shouldPayAmt, String realPayAmt, String remark, String payWay, String sendDate, String sendLink, String sendTel, String sendAddress
            , String wlCompany, String wlCode, String activitiesUseAmt) throws JSONException {
        TextView header = (TextView) findViewById(R.id.header);
        TextView busi_name = (TextView) findViewById(R.id.busi_name);
        TextView contact = (TextView) findViewById(R.id.contact);
        TextView busi_no = (TextView) findViewById(R.id.busi_no);
        TextView order_date = (TextView) findViewById(R.id.order_date);
        TextView busi_date = (TextView) findViewById(R.id.busi_date);
        TextView all_count = (TextView) findViewById(R.id.all_count);
        TextView all_amt = (TextView) findViewById(R.id.all_amt);
        TextView rate_amt = (TextView) findViewById(R.id.rate_amt);
        TextView other_fee = (TextView) findViewById(R.id.other_fee);
        TextView should_pay_amt = (TextView) findViewById(R.id.should_pay_amt);
        TextView remark_t = (TextView) findViewById(R.id.remark);
        TextView footer = (TextView) findViewById(R.id.footer);

        TextView deductAmt = (TextView) findViewById(R.id.deductAmt);
        TextView account = (TextView) findViewById(R.id.account);
        TextView pay_way = (TextView) findViewById(R.id.pay_way);
        TextView oderAmt = (TextView) findViewById(R.id.oderAmt);
        TextView warehouse = (TextView) findViewById(R.id.warehouse);
        TextView send_date = (TextView) findViewById(R.id.send_date);
        TextView send_link = (TextView) findViewById(R.id.send_link);
        TextView send_tel = (TextView) findViewById(R.id.send_tel);
        TextView send_address = (TextView) findViewById(R.id.send_address);
        TextView wl_company = (TextView) findViewById(R.id.logistics_company);
        TextView wl_busi_no = (TextView) findViewById(R.id.logistics_busi_no);

        TextView discount_red_packet = (TextView) findViewById(R.id.discount_red_packet);

        // The red packet line is always filled, even for a zero amount. RedPacket goes into
        // extraData only when the amount is above zero.
        discount_red_packet.setText("红包抵扣: " + activitiesUseAmt);

        if (StringUtil.isStringEmpty(this.header))
            header.setVisibility(View.GONE);
        else {
            header.setVisibility(View.VISIBLE);
            header.setText(this.header);
            printData.put("Header", this.header);
        }


        busi_name.setText(busiName);
        busi_no.setText(busiNo);
        // The bill number, order date and delivery date are read back from their views so
        // printData matches the preview.
        String busiNoStr2 = busi_no.getText().toString();

        pay_way.setText(payWay);
        order_date.setVisibility(View.VISIBLE);
        order_date.setText(busiDate);
        String busiDateStr = order_date.getText().toString();

        busi_date.setText(busiDate2);
        String busiDate2Str = busi_date.getText().toString();

        all_count.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String allCountStr = all_count.getText().toString();

        all_amt.setText("" + allAmt);
        String allAmtStr = all_amt.getText().toString();

        other_fee.setText(PrintUtil.getPrintKey("其他费用", paperWidth + "", printType) + ": " + otherFee);
        String other_fee_str = other_fee.getText().toString();

        if (StringUtil.isStringNotEmpty(sendAddress) || StringUtil.isStringNotEmpty(sendDate) || StringUtil.isStringNotEmpty(sendLink) || StringUtil.isStringNotEmpty(sendTel)) {
            send_date.setText(PrintUtil.getPrintKey("送货日期", paperWidth + "", printType) + ":" + StringUtil.replaceNullStr(sendDate));
            send_address.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("送货地址", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendAddress));
            send_link.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("客户联系人", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendLink));
            send_tel.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("联系电话", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendTel));

            extraData.put("SendDate", sendDate);
            extraData.put("SendLink", sendLink);
            extraData.put("SendTel", sendTel);
            extraData.put("SendAddress", sendAddress);
            send_address.setVisibility(View.VISIBLE);
            send_date.setVisibility(View.VISIBLE);
            send_link.setVisibility(View.VISIBLE);
            send_tel.setVisibility(View.VISIBLE);
        } else {
            send_address.setVisibility(View.GONE);
            send_date.setVisibility(View.GONE);
            send_link.setVisibility(View.GONE);
            send_tel.setVisibility(View.GONE);
        }

        // Logistics lines are hidden only when both company and code are empty. If one is present,
        // both lines are shown and both keys are stored.
        if (StringUtil.isStringEmpty(wlCompany) && StringUtil.isStringEmpty(wlCode)) {
            wl_busi_no.setVisibility(View.GONE);
            wl_company.setVisibility(View.GONE);
        } else {
            wl_company.setText(PrintUtil.getPrintKey("物流公司", paperWidth + "", printType) + ":" + wlCompany);
            wl_busi_no.setText(PrintUtil.getPrintKey("物流单号", paperWidth + "", printType) + ":" + wlCode);
            extraData.put("LogisticsCompany", wlCompany);
            extraData.put("LogisticsCode", wlCode);
        }


        should_pay_amt.setText(PrintUtil.getPrintKey("总金额", paperWidth + "", printType) + ": " + shouldPayAmt);

        TextView real_pay_amt = (TextView) findViewById(R.id.real_pay_amt);
        // For cash on delivery the payable amount is shown as paid. For example, shouldPayAmt
        // "100" and realPayAmt "0" show 100.
        if (payWay.contains("货到付款")) {
            real_pay_amt.setText(PrintUtil.getPrintKey("支付金额", paperWidth + "", printType) + ": " + shouldPayAmt);
        } else {
            real_pay_amt.setText(PrintUtil.getPrintKey("支付金额", paperWidth + "", printType) + ": " + realPayAmt);
        }

        String real_pay_amtStr = real_pay_amt.getText().toString();

        TextView operate_user = (TextView) findViewById(R.id.operate_user);
        operate_user.setText(PrintUtil.getPrintKey("经手人", paperWidth + "", printType) + ": " + oper);

        if (StringUtil.isStringNotEmpty(wfName)) {
            // When wfName is empty the warehouse view keeps its existing text. WarehouseName below
            // stores that text.
            warehouse.setText(PrintUtil.getPrintKey("发货仓库", paperWidth + "", printType) + "：" + wfName);
        }
        rate_amt.setVisibility(View.GONE);
        contact.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("客户", paperWidth + "", printType) + ": ") + name);
        String contactStr = contact.getText().toString();

        String oderAmtStr = "";
        String accountStr = "";
        // For printType "9" the order amount and account come from whatever text these views
        // already hold, since this method never sets them.
        if ("9".equals(printType)) {
            oderAmtStr = oderAmt.getText().toString();
            accountStr = account.getText().toString();
        }
        String deductAmtStr = "";
        // For printType "1" the amounts are relabelled as receivable and received. This must run
        // after the labels set above so it overrides them.
        if ("1".equals(printType)) {
            should_pay_amt.setText(PrintUtil.getPrintKey("应收金额", paperWidth + "", printType) + ": " + shouldPayAmt);
            real_pay_amt.setText(PrintUtil.getPrintKey("实收金额", paperWidth + "", printType) + ": " + realPayAmt);
            // The paid-amount text is captured again because the line above replaced the one read
            // earlier.
            real_pay_amtStr = real_pay_amt.getText().toString();
            // deductAmt is not set in this method either, so its layout text is what gets printed.
            deductAmtStr = deductAmt.getText().toString();
        }

        extraData.put("WarehouseName", warehouse.getText());

        printData.put("RealPayAmt", real_pay_amtStr.trim());

        // This is read after the printType "1" relabel so ShouldPayAmt carries the final label.
        String shouldPayAmtStr = should_pay_amt.getText().toString();
        footer.setText(this.footer);
        printData.put("Footer", this.footer);
        remark_t.setText(remark);
        extraData.put("Remark", remark);

        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", busiNoStr2.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());


        printData.put("OrderDate", busiDateStr.trim());
        printData.put("BusiDate", busiDate2Str.trim());
        printData.put("AllCount", allCountStr.trim());
        printData.put("AllAmt", allAmtStr.trim());
        extraData.put("OtherFee", other_fee_str.trim());

        printData.put("ShouldPayAmt", shouldPayAmtStr.trim());
        // With enlargeFont "1" the contact view has no label, so the bare name is stored.
        // Otherwise the labelled text is stored.
        printData.put("ClientName", enlargeFont.equals("1") ? name : contactStr.trim());
        printData.put("OperateUserName", oper.trim());
        printData.put("DeductAmt", deductAmtStr.trim());
        printData.put("OderAmt", oderAmtStr.trim());
        printData.put("AccountName", accountStr);
        printData.put("IsOpenTax", this.taxEnabled);

        // A blank or zero amount leaves RedPacket out of extraData.
        if(StringUtil.strToDouble(activitiesUseAmt)>0){
            extraData.put("RedPacket", activitiesUseAmt.trim());
        }
    }

}
