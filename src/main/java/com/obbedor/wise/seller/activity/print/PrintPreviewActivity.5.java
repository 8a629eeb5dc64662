package com.obbedor.wise.seller.activity.print;

import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印预览
 *
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataTwo;
    double totalCount = 0.0;
    int paperWidth = 58;
    boolean isIO = false;
    String header = "";
    String footer = "";
    private JSONObject billData = null;
    /**
     * This must be assigned before either fill method runs, because both write their results into
     * it.
     */
    private JSONObject printData = null;
    private String printType = "1";

    public void showTransferFormData() {
        String OutWarehouseName = BusiUtil.getValue(billData, "OutWarehouseName");
        String InWarehouseName = BusiUtil.getValue(billData, "InWarehouseName");
        String OutBranchName = BusiUtil.getValue(billData, "OutBranchName");
        String InBranchName = BusiUtil.getValue(billData, "InBranchName");
        // BusiNo is the labelled display text, while BillNo below is the bare number sent to
        // printData.
        String BusiNo = "单号：" + BusiUtil.getValue(billData, "TranNo");
        String BillNo = BusiUtil.getValue(billData, "TranNo");
        String BusiId = BusiUtil.getValue(billData, "TranId");
        String BusiDate = "日期：" + StringUtil.formatDateTimeStr(BusiUtil.getValue(billData, "TranDate"));
        String AccountName = BusiUtil.getValue(billData, SaleModifyDataAdapter.PARAM_AccountName);
        String OperateUserName = BusiUtil.getValue(billData, "TranUserName");
        // The remark label comes from PrintUtil.getPrintKey for the current paper width and
        // printType. A missing remark is printed as an empty value.
        String Remark = PrintUtil.getPrintKey("备注", paperWidth + "", printType) + "：" + StringUtil.replaceNullStr(BusiUtil.getValue(billData, "TranRemark"), "");

        // Despite its name, AllCount holds the bill's OtherFee, formatted as money with
        // MoneyDecimalDigits and shown under the 其他费用 label. The quantity total comes from
        // totalCount instead.
        String AllCount = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(billData
                , "OtherFee"), BaseActivity.MoneyDecimalDigits);
        JSONArray detailArr = null;
        try {
            detailArr = billData.getJSONArray("TranDetails");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // listData is static and shared, so it is cleared before refilling. Otherwise rows from an
        // earlier bill would stay in the preview.
        listData.clear();
        for (int i = 0; i < detailArr.length(); i++) {
            JSONObject data = null;
            try {
                data = detailArr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator it = data.keys();
            while (it.hasNext()) {
                String key = it.next() + "";
                try {
                    // Every key of the detail object is copied, with each value converted by
                    // objectToDoubleString.
                    map.put(key, StringUtil.objectToDoubleString(data.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sums each row's TranCount into totalCount. The map values are strings from
            // objectToDoubleString, so they are parsed back to double here. For example, rows of 2
            // and 3.5 give 5.5, shown later with the user's count decimal digits.
            totalCount = StringUtil.add(StringUtil
                    .strToDouble(map.get("TranCount").toString()), totalCount);

            listData.add(map);
        }
        // This must run after the loop, since fillTransferForm reads the finished totalCount.
        try {
            fillTransferForm(OutWarehouseName, InWarehouseName, OutBranchName, InBranchName,
                    "调拨单", BusiNo, BillNo, BusiId, BusiDate, AllCount,
                    AccountName, OperateUserName, Remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调拨单
     */
    private void fillTransferForm(String OutWarehouseName, String InWarehouseName,
    String OutBranchName, String InBranchName, String BusiName, String BusiNoLabel, String BillNo,
    String BusiId, String BusiDate, String AllCount, String AccountName,
    String OperateUserName, String Remark) throws JSONException {
        TextView header_tv = (TextView) findViewById(R.id.header);
        TextView busi_name_tv = (TextView) findViewById(R.id.busi_name);
        TextView busi_no_tv = (TextView) findViewById(R.id.busi_no);
        TextView busi_date_tv = (TextView) findViewById(R.id.busi_date);
        TextView all_count_tv = (TextView) findViewById(R.id.all_count);
        TextView all_amt_tv = (TextView) findViewById(R.id.other_fee);
        TextView remark_tv = (TextView) findViewById(R.id.remark);
        TextView footer_tv = (TextView) findViewById(R.id.footer);
        TextView out_warehouse_tv = (TextView) findViewById(R.id.out_warehouse);
        TextView in_warehouse_tv = (TextView) findViewById(R.id.in_warehouse);
        TextView account_tv = (TextView) findViewById(R.id.account);
        TextView operate_user_tv = (TextView) findViewById(R.id.operate_user);

        if (StringUtil.isStringEmpty(header)) {
            header_tv.setVisibility(View.GONE);
        } else {
            header_tv.setVisibility(View.VISIBLE);
            header_tv.setText(header);
            // Header is put into printData only when it is non-empty, so the key is absent
            // otherwise. Footer, by contrast, is always written.
            printData.put("Header", header);
        }

        busi_name_tv.setText(BusiName);
        busi_no_tv.setText(BusiNoLabel);

        out_warehouse_tv.setText("出库仓库：" + BusiUtil.getNowVersionStr(OutBranchName, OutWarehouseName));
        in_warehouse_tv.setText("入库仓库：" + BusiUtil.getNowVersionStr(InBranchName, InWarehouseName));
        busi_date_tv.setText(BusiDate);
        all_count_tv.setText(StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits())
                + "");
        all_amt_tv.setText("其他费用：" + AllCount);
        operate_user_tv.setText("经手人：" + OperateUserName);

        footer_tv.setText(footer);
        remark_tv.setText(Remark);
        // The printed AccountName keeps its 结算账户： label and becomes 结算账户：无 when the bill has no
        // account.
        if (StringUtil.isStringNotEmpty(AccountName)) {
            account_tv.setText("结算账户：" + AccountName);
            printData.put("AccountName", account_tv.getText().toString().trim());
        } else {
            account_tv.setText("结算账户：无");
            printData.put("AccountName", "结算账户：无");
        }

        // Most printData values are read back from the TextViews, so they carry their label
        // prefix, such as 日期：. BillNo and BusiId are the bare trimmed values, and OperateUserName
        // goes in untrimmed and unlabelled.
        printData.put("Footer", footer_tv.getText().toString().trim());
        printData.put("Remark", remark_tv.getText().toString().trim());
        printData.put("BusiName", busi_name_tv.getText().toString().trim());
        printData.put("BillNo", BillNo.trim());
        printData.put("BusiId", BusiId.trim());
        printData.put("BusiDate", busi_date_tv.getText().toString().trim());
        printData.put("AllCount", all_count_tv.getText().toString().trim());
        printData.put("OtherFee", all_amt_tv.getText().toString().trim());
        printData.put("OperateUserName", OperateUserName);
        printData.put("InWarehouseName", in_warehouse_tv.getText().toString().trim());
        printData.put("OutWarehouseName", out_warehouse_tv.getText().toString().trim());
    }

    public void showWriteOffFormData() throws JSONException {
        // This local refers to the same object as the field.
        JSONObject billData = this.billData;
        // org.json getString throws JSONException for a missing key, and this method passes it to
        // its caller rather than catching it.
        String SaleAmt = billData.getString("saleamt");

        String BusiNo = "单号：" + billData.getString("wono");
        String wotypestr = "业务类型:" + billData.getString("wotypestr");

        String Client = "";
        String Supplier = "";
        if (StringUtil.isStringNotEmpty(billData.getString("clientname")))
            Client = "客户：" + billData.getString("clientname");
        if (StringUtil.isStringNotEmpty(billData.getString("suppliername")))
            Supplier = "供应商:" + billData
                    .getString("suppliername");
        String wotype = billData.getString("wotype");

        JSONArray saleDetail = billData.getJSONArray("upbilldetail");
        JSONArray returnDetail = billData.getJSONArray("downbilldetail");
        String BusiDate = "日期: " + billData.getString("wodatestr");
        String OperateUserName = "经手人: " + billData.getString("wousername");
        String BranchName = "门店: " + billData.getString("branchname");

        listData.clear();
        // upbilldetail rows go to listData and downbilldetail rows to listDataTwo. Each row keeps
        // only busino, busitypestr, woamt and thiswoamt, as strings.
        for (int i = 0, saleLength = saleDetail.length(); i < saleLength; i++) {
            Map<String, Object> mapOne = new HashMap<String, Object>();
            JSONObject tempData1 = saleDetail.getJSONObject(i);
            mapOne.put("busino", tempData1.getString("busino"));
            mapOne.put("busitypestr", tempData1.getString("busitypestr"));
            mapOne.put("woamt", tempData1.getString("woamt"));
            mapOne.put("thiswoamt", tempData1.getString("thiswoamt"));
            listData.add(mapOne);
        }
        listDataTwo.clear();
        for (int i = 0, tempLength = returnDetail.length(); i < tempLength; i++) {
            Map<String, Object> mapOne = new HashMap<String, Object>();
            JSONObject tempData1 = returnDetail.getJSONObject(i);
            mapOne.put("busino", tempData1.getString("busino"));
            mapOne.put("busitypestr", tempData1.getString("busitypestr"));
            mapOne.put("woamt", tempData1.getString("woamt"));
            mapOne.put("thiswoamt", tempData1.getString("thiswoamt"));
            listDataTwo.add(mapOne);
        }

        fillWriteOffForm("核销单", Client, Supplier, BusiNo, BusiDate,
                OperateUserName, SaleAmt,wotype,wotypestr, BranchName);

    }

    private void fillWriteOffForm(String BusiName, String ClientName,
                                  String SupplierName, String BusiNo, String BusiDate,
                                  String OperateUserName, String AllAmt,String busiType,String busiTypeStr, String BranchName)
            throws JSONException {
        TextView all_amt_one_tv = (TextView) findViewById(R.id.all_amt_one);
        // The same write-off total is shown under both detail sections.
        all_amt_one_tv.setText(AllAmt);
        TextView all_amt_two_tv = (TextView) findViewById(R.id.all_amt_two);
        all_amt_two_tv.setText(AllAmt);
        TextView header_tv = (TextView) findViewById(R.id.header);
        TextView busi_name_tv = (TextView) findViewById(R.id.busi_name);
        TextView client_tv = (TextView) findViewById(R.id.client);
        TextView supplier_tv = (TextView) findViewById(R.id.supplier);
        TextView busi_no_tv = (TextView) findViewById(R.id.busi_no);
        TextView busi_date_tv = (TextView) findViewById(R.id.busi_date);
        TextView operate_user_tv = (TextView) findViewById(R.id.operate_user);
        TextView footer_tv = (TextView) findViewById(R.id.footer);

        TextView tv_busiType= (TextView) findViewById(R.id.busiType);
        tv_busiType.setText(busiTypeStr);

        String firstTV="";
        String lastTV="";
        // "1" pairs 预收 with 应收 and "2" pairs 预付 with 应付. Any other value falls to the 应收 and 应付
        // pair.
        if("1".equals(busiType)){
            firstTV="预收单据";
            lastTV="应收单据";
        }else if("2".equals(busiType)){
            firstTV="预付单据";
            lastTV="应付单据";
        }else{
            firstTV="应收单据";
            lastTV="应付单据";
        }
        TextView tvbillone= (TextView) findViewById(R.id.tv_bill_one_tip);
        tvbillone.setText(firstTV);
        TextView tvbilltwo= (TextView) findViewById(R.id.tv_bill_two_tip);
        tvbilltwo.setText(lastTV);


        if (StringUtil.isStringEmpty(header)) {
            header_tv.setVisibility(View.GONE);
        } else {
            header_tv.setVisibility(View.VISIBLE);
            header_tv.setText(header);
            printData.put("Header", header);
        }

        footer_tv.setText(footer);
        printData.put("Footer", footer);
        busi_name_tv.setText(BusiName);

        // Client and supplier rows are hidden when the caller passed an empty string.
        // showWriteOffFormData leaves a name empty when the bill has none.
        if (StringUtil.isStringNotEmpty(ClientName)) {
            client_tv.setText(ClientName);
            findViewById(R.id.ll_client).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_client).setVisibility(View.GONE);
        }

        if (StringUtil.isStringNotEmpty(SupplierName)) {
            supplier_tv.setText(SupplierName);
            findViewById(R.id.ll_supplier).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_supplier).setVisibility(View.GONE);
        }
        // The branch row is only made visible for product type 1. BranchName is still written to
        // printData whatever the type.
        if (1 == BusiUtil.getProductType()) {
            findViewById(R.id.ll_branch).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.branch)).setText(BranchName);
        }


        busi_no_tv.setText(BusiNo);
        busi_date_tv.setText(BusiDate);
        operate_user_tv.setText(OperateUserName);

        printData.put("BusiName", BusiName.trim());
        // These keys are always written, possibly as empty strings, even when the matching row is
        // hidden.
        printData.put("ClientName", ClientName.trim());
        printData.put("SupplierName", SupplierName.trim());
        printData.put("BusiNo", BusiNo.trim());
        printData.put("BusiDate", BusiDate.trim());
        printData.put("WoTotalAmt", AllAmt);
        printData.put("BusiTypeStr", busiTypeStr);
        printData.put("BusiType",busiType);
        printData.put("OperateUserName", OperateUserName.trim());
        printData.put("BranchName", BranchName);

    }


}
