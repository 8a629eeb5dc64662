package com.obbedor.wise.seller.activity.print;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description:  单据打印预览
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are static, so they are shared by all instances and must be assigned before
     * fillWriteOffList runs. A null list adds no rows.
     */
    public static List<Map<String, Object>> listData; // 核销记录1
    public static List<Map<String, Object>> listDataTwo; // 核销记录2
    /**
     * This is formatted with the user's count decimal digits for the total quantity line.
     */
    double totalCount = 0; // 总数量
    /**
     * This goes to every getPrintKey call as its decimal string. The values 58 and 808 switch
     * layout branches below.
     */
    int paperWidth = 58;
    JSONObject busiData = null;
    /**
     * Keys are only added or overwritten here and never removed. Sections that are not printed
     * simply leave their keys out.
     */
    JSONObject extraData = new JSONObject();
    String header = ""; // 头部信息
    String footer = ""; // 底部信息
    String enlargeFont = "0"; // 为 "1" 时部分内容不打印标签前缀
    private String sourceActivity = "";
    /**
     * This must be set before fillBillDetail, which calls billData.has directly.
     */
    private JSONObject billData = null; // 单据数据
    private LinearLayout billListOneLayout = null; // 单据列表1
    private LinearLayout billListLayout = null; // 单据列表2
    private boolean taxEnabled = false; // 是否开启税率
    /**
     * This must be non-null before fillBillDetail; every payload key is put into it.
     */
    private JSONObject printData = null; // 打印数据
    private String printType = "1"; // 打印单据类型

    /**
     * 填充单据信息
     *
     * @param allDebt          ：累计欠款
     * @param warehouseId      ：仓库id
     * @param warehouseName    ：仓库名称
     * @param operateUser      ：经手人
     * @param busiName         ：商户名
     * @param accountName      ：结算账户
     * @param contactName      ：客户
     * @param busiId           ：业务id
     * @param busiNo           ：业务编号
     * @param busiNoStr        ：业务编号
     * @param busiDate         ：日期
     * @param allAmt           ：总金额
     * @param otherFee         ：其他费用
     * @param shouldPayAmt     : 总计金额
     * @param realPayAmt       ：实际收款金额
     * @param remark           : 备注
     * @param relatedNo        ：关联单号
     * @param deductAmt        ：扣除定金
     * @param deposit          ：定金
     * @param sendLink         ：客户联系人
     * @param sendTel          : 联系电话
     * @param sendAddress      : 送货地址
     * @param logisticsCompany ：物流公司
     * @param logisticsCode    ：物流单号
     * @throws JSONException
     */
    private void fillBillDetail(String taxAmt, String allDebt,
                                String warehouseId, String warehouseName, String operateUser,
                                String busiName, String accountName, String contactName,
                                String busiId, String busiNo, String busiNoStr,
                                String busiDate, String allAmt, String otherFee,
                                String shouldPayAmt, String realPayAmt, String taxCodeTip,
                                String remark, int saleType, String relatedNo,
                                String deductAmt, String deposit, String sendDate,
                                String sendLink, String sendTel, String sendAddress,
                                String logisticsCompany, String logisticsCode, String fractionAmt,
                                String redPacketAmt, String tradeNo, String tradeTime) throws JSONException {

        /**************************初始化控件***************************/
        TextView header = (TextView) findViewById(R.id.header); // 商户抬头
        TextView busiNameView = (TextView) findViewById(R.id.busi_name); // 商户名
        TextView contact = (TextView) findViewById(R.id.contact); // 客户或供应商
        TextView busiNoView = (TextView) findViewById(R.id.busi_no); // 业务号
        TextView busiDateView = (TextView) findViewById(R.id.busi_date); // 业务时间
        TextView allCount = (TextView) findViewById(R.id.all_count); // 总数量
        TextView allAmtView = (TextView) findViewById(R.id.all_amt); // 总金额
        TextView rateAmt = (TextView) findViewById(R.id.rate_amt); // 税额
        TextView otherFeeView = (TextView) findViewById(R.id.other_fee); // 其它费用
        TextView shouldPayAmtView = (TextView) findViewById(R.id.should_pay_amt); // 应收金额
        TextView remarkView = (TextView) findViewById(R.id.remark); // 备注
        TextView footerView = (TextView) findViewById(R.id.footer); // 底部信息
        TextView deductAmtView = (TextView) findViewById(R.id.deductAmt); // 扣除订金
        TextView accountNameView = (TextView) findViewById(R.id.account); // 结算账户
        TextView oderAmtView = (TextView) findViewById(R.id.oderAmt); // 订金
        TextView warehousePrint = (TextView) findViewById(R.id.warehouse); // 仓库
        TextView sendDatePrint = (TextView) findViewById(R.id.send_date); // 送货日期
        TextView sendLinkPrint = (TextView) findViewById(R.id.send_link); // 客户联系人
        TextView texTradeNo = (TextView) findViewById(R.id.trade_no); // 流水号
        TextView texTradeTime = (TextView) findViewById(R.id.trade_time); // 交易日期
        TextView sendTelView = (TextView) findViewById(R.id.send_tel); // 联系电话
        TextView sendAddressView = (TextView) findViewById(R.id.send_address); // 送货地址
        TextView logisticsCompanyView = (TextView) findViewById(R.id.logistics_company); // 物流公司
        TextView logisticsBusiNo = (TextView) findViewById(R.id.logistics_busi_no); // 物流单号
        TextView fractionFree = (TextView) findViewById(R.id.tv_odd); // 抹零

        // sourceActivity must not be null; it starts as "" and is compared with equals throughout.
        if (sourceActivity.equals("SaleDetailActivity")) {
            TextView redPacket = (TextView) findViewById(R.id.discount_red_packet);
            redPacket.setText("红包抵扣: " + redPacketAmt);
        }
        // When tradeNo is empty, the view is left as the layout defines it.
        if (StringUtil.isStringNotEmpty(tradeNo)) {
            texTradeNo.setVisibility(View.VISIBLE);
            texTradeNo.setText("流水号：" + tradeNo);
        }
        if (StringUtil.isStringNotEmpty(tradeTime)) {
            texTradeTime.setVisibility(View.VISIBLE);
            texTradeTime.setText("交易日期：" + tradeTime);
        }
        // The local TextView named header hides the field of the same name. this.header is the
        // configured heading text, and header is the view. Only a non-empty heading is shown and
        // copied into printData.
        if (StringUtil.isStringEmpty(this.header)) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
            header.setText(this.header);
            printData.put("Header", this.header);
        }

        busiNameView.setText(busiName);

        //业务单号
        busiNoView.setText(busiNo);
        // The value is read back from the view so the print payload matches the preview. TextView
        // shows null as empty, so a null busiNo becomes "" here and the trim below does not throw.
        busiNo = busiNoView.getText().toString();

        //业务日期
        busiDateView.setText(busiDate);
        busiDate = busiDateView.getText().toString();

        //总数量
        allCount.setText("" + StringUtil
                .formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String allCountStr = allCount.getText().toString();

        //总金额
        allAmtView.setText("" + allAmt);
        allAmt = allAmtView.getText().toString();

        //其它费用
        otherFeeView.setText(PrintUtil.getPrintKey("其他费用", paperWidth + "", printType) + ": " + otherFee);
        // From here on, otherFee holds the labelled line, for example "其他费用: 5.00", not the bare
        // amount. That labelled line is what goes into extraData.
        otherFee = otherFeeView.getText().toString();

        // Express bills (9) and sales bills (1) share the delivery and rounding-off handling.
        if ("9".equals(printType)
                || "1".equals(printType)) { // 快递单 || 销售单
            // All four delivery fields empty hides all four views. If any one has a value, all
            // four are printed, and the missing ones go through replaceNullStr.
            if (!StringUtil.isStringNotEmpty(sendAddress)
                    && !StringUtil.isStringNotEmpty(sendDate)
                    && !StringUtil.isStringNotEmpty(sendLink)
                    && !StringUtil.isStringNotEmpty(sendTel)) {
                // 送货地址、送货联系人、联系电话、送货日期都为空，视图隐藏
                sendAddressView.setVisibility(View.GONE);
                sendDatePrint.setVisibility(View.GONE);
                sendLinkPrint.setVisibility(View.GONE);
                sendTelView.setVisibility(View.GONE);

            } else {
                // 送货地址、送货联系人、联系电话、送货日期部分字段有值，打印出来
                sendDatePrint.setText((PrintUtil.getPrintKey("送货日期", paperWidth + "", printType)) + ":" + StringUtil.replaceNullStr(sendDate));
                // enlargeFont "1" drops the label prefix for address, contact and phone, but the
                // delivery date keeps its label.
                sendAddressView.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("送货地址", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendAddress));
                sendLinkPrint.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("客户联系人", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendLink));
                sendTelView.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("联系电话", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendTel));

                extraData.put("SendDate", sendDate);
                extraData.put("SendLink", sendLink);
                extraData.put("SendTel", sendTel);
                extraData.put("SendAddress", sendAddress);
            }

            // At width 808 the rounding-off text is not set. FractionAmt is still recorded below
            // whenever it is non-empty, so the payload can carry a value the preview does not
            // show.
            if (paperWidth != 808) {
                fractionFree.setText(PrintUtil.getPrintKey("抹零", paperWidth + "", printType)
                        + "：" + fractionAmt);
            }

            if (StringUtil.isStringNotEmpty(fractionAmt)) {
                extraData.put("FractionAmt", fractionAmt);
            }
        }

        // 快递单显示定金
        if ("9".equals(printType)) {
            // The deposit line on an express bill needs three things: a non-empty deposit
            // argument, a non-zero Deposit in billData, and Field6 equal to "1" in busiData.
            // Otherwise only the account view is hidden.
            if (StringUtil.isStringNotEmpty(deposit) && StringUtil.strToDouble(BusiUtil.getValue(billData, "Deposit")) != 0 &&
                    "1".equals(BusiUtil.getValue(busiData, "Field6"))) {
                oderAmtView.setVisibility(View.VISIBLE);
                accountNameView.setVisibility(View.VISIBLE);
                accountNameView.setText(PrintUtil.getPrintKey("结算账户", paperWidth + "", printType) + "：" + accountName);
                oderAmtView.setText(PrintUtil.getPrintKey("订金", paperWidth + "", printType) + "：" + deposit);
            } else {
                accountNameView.setVisibility(View.GONE); // 收款账号
            }
        }

        // 销售订单，才有显示定金
        if ("10".equals(printType) && (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType())) {
            if (StringUtil.isStringNotEmpty(deposit) && StringUtil.strToDouble(BusiUtil.getValue(billData, "Deposit")) != 0) {
                // At width 58 the deposit and account are two separate views. Other widths toggle
                // the ll_order_amt container instead.
                if (58 != paperWidth) {
                    findViewById(R.id.ll_order_amt).setVisibility(View.VISIBLE);
                } else {
                    oderAmtView.setVisibility(View.VISIBLE);
                    accountNameView.setVisibility(View.VISIBLE);
                }

                accountNameView.setText(PrintUtil.getPrintKey("结算账户", paperWidth + "", printType) + "：" + accountName); // 收款账号
                oderAmtView.setText(PrintUtil.getPrintKey("订金", paperWidth + "", printType) + "：" + deposit); // 订金
            } else {
                if (58 != paperWidth) {
                    findViewById(R.id.ll_order_amt).setVisibility(View.GONE);
                } else {
                    oderAmtView.setVisibility(View.GONE); // 订金
                    accountNameView.setVisibility(View.GONE); // 收款账号
                }
            }
        }

        // 采购单显示扣除订金
        if ("3".equals(printType) && (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType())
                && (StringUtil.isStringNotEmpty(deductAmt)) && (StringUtil.strToDouble(BusiUtil.getValue(billData, "DeductDeposit")) != 0)) {
            deductAmtView.setVisibility(View.VISIBLE);
            deductAmtView.setText(PrintUtil.getPrintKey("扣除订金", paperWidth + "", printType) + "：" + deductAmt);

        }

        if ("1".equals(printType)) { // 销售单
            if (StringUtil.isStringEmpty(logisticsCompany) && StringUtil.isStringEmpty(logisticsCode)) {
                logisticsBusiNo.setVisibility(View.GONE);
                logisticsCompanyView.setVisibility(View.GONE);
            } else {
                logisticsCompanyView.setText(PrintUtil.getPrintKey("物流公司", paperWidth + "", printType) + ":" + logisticsCompany);
                logisticsBusiNo.setText(PrintUtil.getPrintKey("物流单号", paperWidth + "", printType) + ":" + logisticsCode);


                extraData.put("LogisticsCompany", logisticsCompany);
                extraData.put("LogisticsCode", logisticsCode);
            }

            // Unlike the purchase branch above, a sales bill shows the deducted deposit without
            // checking the product type.
            if (StringUtil.isStringNotEmpty(deductAmt)
                    && StringUtil.strToDouble(BusiUtil.getValue(billData, "DeductDeposit")) != 0) {
                deductAmtView.setVisibility(View.VISIBLE);
                deductAmtView.setText(PrintUtil.getPrintKey("扣除订金", paperWidth + "", printType) + "：" + deductAmt);
            }

            //应收金额
            shouldPayAmtView.setText(PrintUtil.getPrintKey("应收金额", paperWidth + "", printType) + ": " + shouldPayAmt);
        } else if ("10".equals(printType)) { // 销售订单
            // 应付金额
            shouldPayAmtView.setText(PrintUtil.getPrintKey("应付金额", paperWidth + "", printType) + ": " + shouldPayAmt);
        } else {
            shouldPayAmtView.setText(PrintUtil.getPrintKey("总计金额", paperWidth + "", printType) + ": " + shouldPayAmt);
        }

        String realPayAmtText = "";
        TextView realPayAmtView = (TextView) findViewById(R.id.real_pay_amt);
        // Types 9 (express) and 10 (sales order) skip the actual-paid and account lines. For them,
        // RealPayAmt stays "" and the account line comes only from the deposit branches.
        if (!"9".equals(printType) && !"10".equals(printType)) {
            accountNameView = (TextView) findViewById(R.id.account); // 结算账号
            //实收金额
            realPayAmtView.setText(PrintUtil.getPrintKey("实收金额", paperWidth + "", printType) + ": " + realPayAmt);

            realPayAmtText = realPayAmtView.getText().toString();

            //账户
            accountNameView.setText(PrintUtil.getPrintKey("结算账户", paperWidth + "", printType) + ": " + accountName);
            extraData.put("AccountName", accountNameView.getText().toString().trim());
        }
        //操作人员
        TextView operateUserView = (TextView) findViewById(R.id.operate_user);
        operateUserView.setText(PrintUtil.getPrintKey("经手人", paperWidth + "", printType) + ": " + operateUser);

        if (sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleOrderDetail")) { // 销售单，销售订单
            TextView discountRate = (TextView) findViewById(R.id.discount_rate); // 折扣
            discountRate.setVisibility(View.VISIBLE);

            int discountType = 0;

            // A missing DiscountType key keeps 0, which means discount rate. A value that is
            // present but not numeric makes getInt throw JSONException out of this method.
            if (billData.has(SaleModifyDataAdapter.PARAM_DiscountType))
                discountType = billData.getInt(SaleModifyDataAdapter.PARAM_DiscountType);

            if (discountType == 0) // 0：折扣率 1：折扣额 默认折扣率
                discountRate.setText(PrintUtil.getPrintKey("折扣率", paperWidth + "", printType) + ": " + BusiUtil.getValue(billData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%");
            else
                discountRate.setText(PrintUtil.getPrintKey("折扣额", paperWidth + "", printType) + ": " + BusiUtil.getValue(billData, SaleModifyDataAdapter.PARAM_DisAmt));

            String dis = discountRate.getText().toString();
            extraData.put("DiscountRate", dis.trim());
            // The outgoing warehouse and the accumulated debt appear only on a sales bill, not on
            // a sales order.
            if (sourceActivity.equals("SaleDetailActivity")) { // 销售单
                // 出库仓库
                warehousePrint.setText(PrintUtil.getPrintKey("出库仓库", paperWidth + "", printType) + "：" + BusiUtil.getNowVersionStr(warehouseName, warehouseId));
                TextView accumulativeArrears = (TextView) findViewById(R.id.all_debt);
                accumulativeArrears.setText(PrintUtil.getPrintKey("累计应收欠款", paperWidth + "", printType) + "：" + allDebt);
                extraData.put("AllDebt", accumulativeArrears.getText().toString());
            }
        }
        // The tax line is hidden by default. It shows only for the sales or purchase sources when
        // taxEnabled is set.
        rateAmt.setVisibility(View.GONE);
        String saleName = "";
        if (sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleReturnDetailActivity") || sourceActivity.equals("SaleOrderDetail")) { // 销售单，销售退货单，销售订单
            // 销售类型
            TextView saleType_tv = (TextView) findViewById(R.id.sale_type);
            //1：批发；其他：零售
            if (saleType != 1) {
                saleType_tv.setText(PrintUtil.getPrintKey("销售类型", paperWidth + "", printType) + "："
                        + PrintUtil.getPrintKey("零售", paperWidth + "", printType));
            } else {
                saleType_tv.setText(PrintUtil.getPrintKey("销售类型", paperWidth + "", printType) + "："
                        + PrintUtil.getPrintKey("批发", paperWidth + "", printType));
            }
            extraData.put("SaleType", saleType_tv.getText().toString());
            contact.setText((enlargeFont.equals("1") ? "" :
                    PrintUtil.getPrintKey("客户", paperWidth + "", printType) + ": ") + contactName);
            saleName = contact.getText().toString();
            if (taxEnabled) { // 是否开启税率
                rateAmt.setVisibility(View.VISIBLE);
                // Sales bills and sales orders label the tax as after-discount tax. A sales return
                // uses the plain tax label.
                if (sourceActivity.equals("SaleDetailActivity") || "SaleOrderDetail".equals(sourceActivity)) {
                    rateAmt.setText(PrintUtil.getPrintKey("折后税额", paperWidth + "", printType) + ": " + taxAmt);
                } else {
                    rateAmt.setText(PrintUtil.getPrintKey("税额", paperWidth + "", printType) + ": " + taxAmt);
                }
                extraData.put("TaxAmt", rateAmt.getText().toString());
            }
        }

        // 采购
        if (sourceActivity.equals("PurchasedDetailActivity") || sourceActivity.equals("PurchasedReturnDetailActivity")
                || sourceActivity.equals("PurchasedOrderDetail")) {
            // Purchase labels are fixed literals and do not pass through getPrintKey, so paper
            // width and printType do not change them.
            contact.setText("供应商: " + contactName);
            saleName = contact.getText().toString();
            if (taxEnabled) { // 是否开启税率
                rateAmt.setVisibility(View.VISIBLE);
                rateAmt.setText("税额: " + taxAmt);
                extraData.put("TaxAmt", rateAmt.getText().toString());
            }
        }

        String deductAmtText = "";
        String OderAmt = "";
        String accountName_ = "";
        // 快递单、销售订单取定金和结算账户
        if ("9".equals(printType) || "10".equals(printType)) {
            // For types 9 and 10 this reads the deposit and account views whether or not the
            // deposit branch above filled them. The views are read even when they are hidden.
            OderAmt = oderAmtView.getText().toString();
            accountName_ = accountNameView.getText().toString();

        }
        if ("1".equals(printType)) { // 销售单
            //应收金额
            shouldPayAmtView.setText(PrintUtil.getPrintKey("应收金额", paperWidth + "", printType) + ": " + shouldPayAmt);
            //实收金额
            realPayAmtView.setText(PrintUtil.getPrintKey("实收金额", paperWidth + "", printType) + ": " + realPayAmt);
            realPayAmtText = realPayAmtView.getText().toString();
            // DeductAmt is filled only for types 1 and 3. It is read from the view, so it is the
            // labelled text, or the view's existing text if the deduction was never shown.
            deductAmtText = deductAmtView.getText().toString();
        } else if ("2".equals(printType)) { // 销售退货单
            //实退金额
            realPayAmtView.setText(PrintUtil.getPrintKey("实退金额", paperWidth + "", printType) + ": " + realPayAmt);
            realPayAmtText = realPayAmtView.getText().toString();
            //应退金额
            shouldPayAmtView.setText(PrintUtil.getPrintKey("应退金额", paperWidth + "", printType) + ": " + shouldPayAmt);

            // 关联单号
            TextView relatedNo_tv = (TextView) findViewById(R.id.related_no);
            if (StringUtil.isStringNotEmpty(relatedNo)) {
                relatedNo_tv.setText(PrintUtil.getPrintKey("关联单号", paperWidth + "", printType) + "：" + relatedNo);
            } else {
                relatedNo_tv.setText("");
            }
            warehousePrint.setText(PrintUtil.getPrintKey("入库仓库", paperWidth + "", printType) + "："
                    + BusiUtil.getNowVersionStr(warehouseName, warehouseId));
            extraData.put("RelatedNo", relatedNo_tv.getText().toString());
        } else if ("3".equals(printType)) { // 采购
            //实付金额
            realPayAmtView.setText("实付金额: " + realPayAmt);
            realPayAmtText = realPayAmtView.getText().toString();
            //应付金额
            shouldPayAmtView.setText("应付金额: " + shouldPayAmt);

            // 入库仓库
            warehousePrint.setText("入库仓库：" + BusiUtil.getNowVersionStr(warehouseName, warehouseId));
            deductAmtText = deductAmtView.getText().toString();
        } else if ("4".equals(printType)) {   //采购退货
            //实退金额
            realPayAmtView.setText("实退金额: " + realPayAmt);
            realPayAmtText = realPayAmtView.getText().toString();
            //应退金额
            shouldPayAmtView.setText("应退金额: " + shouldPayAmt);

            // 关联进货单号
            TextView relatedNo_tv = (TextView) findViewById(R.id.related_no);

            if (StringUtil.isStringNotEmpty(relatedNo)) {
                relatedNo_tv.setText("关联进货单号：" + relatedNo);
            } else {
                relatedNo_tv.setText("");
            }

            extraData.put("RelatedNo", relatedNo_tv.getText().toString());
            // 出库仓库
            warehousePrint.setText("出库仓库：" + BusiUtil.getNowVersionStr(warehouseName, warehouseId));
        }

        // Types 9 and 10 never set a warehouse, so WarehouseName is left out for them.
        if (!"9".equals(printType) && !"10".equals(printType)) {
            extraData.put("WarehouseName", warehousePrint.getText());
        }

        printData.put("RealPayAmt", realPayAmtText.trim());

        // ShouldPayAmt is the labelled line chosen by printType, for example "应收金额: 100.00" for a
        // sales bill.
        shouldPayAmt = shouldPayAmtView.getText().toString();

        footerView.setText(this.footer);
        printData.put("Footer", this.footer);

        remarkView.setText(remark); // 备注
        extraData.put("Remark", remark);

        // busiName, busiNoStr, busiId and operateUser are trimmed directly, unlike the values read
        // back from views. They must be non-null.
        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("AllCount", allCountStr.trim()); // 总数量
        printData.put("AllAmt", allAmt.trim()); // 总金额
        extraData.put("OtherFee", otherFee.trim());
        printData.put("ShouldPayAmt", shouldPayAmt.trim());
        // When enlargeFont is "1", ClientName gets the bare contactName. Otherwise it gets the
        // labelled contact line. That line stays "" for any sourceActivity outside the sales and
        // purchase groups.
        printData.put("ClientName", enlargeFont.equals("1") ? contactName :
                saleName.trim());
        printData.put("OperateUserName", operateUser.trim());

        printData.put("DeductAmt", deductAmtText.trim());
        printData.put("OderAmt", OderAmt.trim());
        printData.put("AccountName", accountName_);

        // RedPacket goes into extraData only when the amount parses above zero. The on-screen red
        // packet line is set only for SaleDetailActivity.
        if (StringUtil.strToDouble(redPacketAmt) > 0)
            extraData.put("RedPacket", redPacketAmt.trim());

        printData.put("IsOpenTax", taxEnabled);
    }

    /**
     * 填充核销记录
     *
     * @throws JSONException
     */
    private void fillWriteOffList() throws JSONException {

        // getString throws JSONException when wotype is absent. A wotype of "1" titles the first
        // list as original receipt and "2" as original payment. Any other value keeps original
        // debt. The second list always uses the debt title.
        String wotype = billData.getString("wotype");
        String wotypestr = "原单欠款";

        if ("1".equals(wotype)) {
            wotypestr = "原单收款";
        } else if ("2".equals(wotype)) {
            wotypestr = "原单付款";
        }

        ((TextView) findViewById(R.id.tv_list_title_one)).setText(wotypestr);
        ((TextView) findViewById(R.id.tv_list_title_two)).setText("原单欠款");

        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> data = listData.get(i);

                View view = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                // Each row map needs all four keys with non-null values, because toString on a
                // missing entry throws NullPointerException.
                String billNo = data.get("busino").toString();
                String busiTypeStr = data.get("busitypestr").toString();
                String woAmt = data.get("woamt").toString();
                String thisWoAmt = data.get("thiswoamt").toString();

                TextView tv_billNo = (TextView) view.findViewById(R.id.billNo);
                TextView tv_busiTypeStr = (TextView) view.findViewById(R.id.busitypestr);
                TextView tv_woAmt = (TextView) view.findViewById(R.id.woamt);
                TextView tv_thisWoAmt = (TextView) view.findViewById(R.id.thiswoamt);

                tv_billNo.setText(billNo);
                tv_busiTypeStr.setText(busiTypeStr);
                tv_woAmt.setText(woAmt);
                tv_thisWoAmt.setText(thisWoAmt);

                // Rows are appended in list order. The layouts are never cleared here, so a second
                // call adds the rows again.
                billListOneLayout.addView(view);
            }
        }

        if (listDataTwo != null) {
            for (int i = 0; i < listDataTwo.size(); i++) {
                Map<String, Object> data = listDataTwo.get(i);

                View view = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                String billNo = data.get("busino").toString();
                String busiTypeStr = data.get("busitypestr").toString();
                String woAmt = data.get("woamt").toString();
                String thisWoAmt = data.get("thiswoamt").toString();

                TextView tv_billNo = (TextView) view.findViewById(R.id.billNo);
                TextView tv_busiTypeStr = (TextView) view.findViewById(R.id.busitypestr);
                TextView tv_woAmt = (TextView) view.findViewById(R.id.woamt);
                TextView tv_thisWoAmt = (TextView) view.findViewById(R.id.thiswoamt);

                tv_billNo.setText(billNo);
                tv_busiTypeStr.setText(busiTypeStr);
                tv_woAmt.setText(woAmt);
                tv_thisWoAmt.setText(thisWoAmt);

                billListLayout.addView(view);
            }
        }
    }

}
