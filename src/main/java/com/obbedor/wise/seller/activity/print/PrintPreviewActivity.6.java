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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the on-screen preview of a bill and fills printData and extraData with the same text for
 * printing. Labels go through PrintUtil.getPrintKey with paperWidth and printType.
 */
public class PrintPreviewActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Detail rows of the in/out bill, shared statically and rebuilt by showIOFormData.
	 */
	public static List<Map<String,Object>> listData;
	/**
	 * Write-off rows of the receipt/payment bill, read by fillReceivePayView.
	 */
	public static List<Map<String,Object>> listDataTwo;
	/**
	 * Sums of IOCount and IONCount over the detail rows, built up in showIOFormData.
	 */
	double totalCount = 0.0;
	double notOutTotalCount = 0.0;
	int paperWidth = 58;
	boolean isIO = false;
	JSONObject extraData = new JSONObject();
	String header = "";
	String footer = "";
	String enlargeFont = "0";
	private String sourceActivity = "";
	private JSONObject billData = null;
	private LinearLayout billListLayout = null;
	private JSONObject printData = null;
	private String printType = "1";

	/** 出入库单预览数据 */
	public void showIOFormData() {
		String otherWarehouse = "";
		String title = "";
		String dateStr = PrintUtil.getPrintKey("\u65e5\u671f", "" + paperWidth, printType) + ": "
				+ StringUtil.formatDateTimeStr(BusiUtil.getValue(billData, "BusiDate"));
		String clientStr = "";
		String operatorStr = PrintUtil.getPrintKey("\u7ecf\u624b\u4eba", "" + paperWidth, printType) + ": "
				+ BusiUtil.getValue(billData, "IOUserName");
		String remarkStr = PrintUtil.getPrintKey("\u5907\u6ce8", "" + paperWidth, printType) + "\uff1a"
				+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "IORemark"), "");
		String ioId;
		String ioNoStr;
		JSONArray detailList;
		String warehouseStr;
		String ioNo;
		String busiNoStr;
		// These three ifs are independent, not an else-if chain, so their order matters. The first
		// else puts empty defaults into ioNo, ioNoStr and the rest, and the later out and not-out
		// branches overwrite them. Each else exists so every local is definitely assigned on every
		// path.
		if(sourceActivity.equals("IOInDetailActivity"))
		{
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "CRName")))
			{
				// The in-stock branch tests BusiType 4 for the first label. The out-stock branch
				// instead tests 2 for its second label, and not-out tests both 2 and 10.
				clientStr = (BusiUtil.getValue(billData, "BusiType").equals("4") ? "\u5ba2\u6237" : "\u4f9b\u5e94\u5546") + ":"
						+ BusiUtil.getValue(billData, "CRName");
			}
			ioNoStr = "\u5355\u53f7\uff1a" + BusiUtil.getValue(billData, "IONo");
			ioNo = BusiUtil.getValue(billData, "IONo");
			ioId = BusiUtil.getValue(billData, "IOId");
			busiNoStr = "\u5173\u8054\u5355\u53f7\uff1a" + BusiUtil.getValue(billData, "BusiNo");
			String branchName = BusiUtil.getValue(billData, "BranchName");
			title = "\u5165\u5e93\u5355";
			warehouseStr = "\u5165\u5e93\u4ed3\u5e93:" + BusiUtil.getNowVersionStr(branchName, BusiUtil.getValue(billData, "WarehouseName"));
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "OutWarehouseName")))
			{
				otherWarehouse = "\u51fa\u5e93\u4ed3\u5e93:" + BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "OutBranchName"),
						BusiUtil.getValue(billData, "OutWarehouseName"));
			}
			try {
				detailList = billData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
				detailList = null;
			}
		}
		else
		{
			warehouseStr = "";
			detailList = null;
			busiNoStr = "";
			ioId = "";
			ioNo = "";
			ioNoStr = "";
		}
		String freightStr = "";
		String logisticNoStr;
		String accountStr;
		String logisticCompanyStr;
		if(sourceActivity.equals("IOOutDetailActivity"))
		{
			title = PrintUtil.getPrintKey("\u51fa\u5e93\u5355", "" + paperWidth, printType);
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "CRName")))
			{
				String partnerType = BusiUtil.getValue(billData, "BusiType").equals("2") ? "\u4f9b\u5e94\u5546" : "\u5ba2\u6237";
				// With enlargeFont "1" the partner line carries only CRName, with no label prefix.
				clientStr = (enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey(partnerType, "" + paperWidth, printType) + ":")
						+ BusiUtil.getValue(billData, "CRName");
			}
			ioNoStr = PrintUtil.getPrintKey("\u5355\u53f7", "" + paperWidth, printType) + ":" + BusiUtil.getValue(billData, "IONo");
			ioNo = BusiUtil.getValue(billData, "IONo");
			ioId = BusiUtil.getValue(billData, "IOId");
			busiNoStr = PrintUtil.getPrintKey("\u5173\u8054\u5355\u53f7", "" + paperWidth, printType) + ":"
					+ BusiUtil.getValue(billData, "BusiNo");
			warehouseStr = PrintUtil.getPrintKey("\u51fa\u5e93\u4ed3\u5e93", "" + paperWidth, printType) + ":"
					+ BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "BranchName"),
					BusiUtil.getValue(billData, "WarehouseName"));
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "InWarehouseName")))
			{
				otherWarehouse = "\u5165\u5e93\u4ed3\u5e93:" + BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "InBranchName"),
						BusiUtil.getValue(billData, "InWarehouseName"));
			}
			logisticNoStr = PrintUtil.getPrintKey("\u7269\u6d41\u5355\u53f7", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "LogisticNo"));
			String freight = StringUtil.parseMoneySplitEdit(StringUtil.replaceNullStr(BusiUtil.getValue(billData, "Freight")),
					BaseActivity.MoneyDecimalDigits);
			freightStr = PrintUtil.getPrintKey("\u8fd0\u8d39(\u5143)", "" + paperWidth, printType) + ":" + freight;
			accountStr = PrintUtil.getPrintKey("\u7ed3\u7b97\u8d26\u6237", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "AccountName"));
			logisticCompanyStr = PrintUtil.getPrintKey("\u7269\u6d41\u516c\u53f8", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "LogisticCompany"));
			// If this read fails, detailList keeps the null assigned by the first else block.
			try {
				detailList = billData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
		{
			accountStr = "";
			logisticCompanyStr = "";
			logisticNoStr = "";
		}
		String receDate;
		String clientLink;
		String clientTel;
		String receAddress;
		if(sourceActivity.equals("IONotOutDetailActivity"))
		{
			title = PrintUtil.getPrintKey("\u5f85\u51fa\u5e93\u5355", "" + paperWidth, printType);
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "CRName")))
			{
				String partnerType = !BusiUtil.getValue(billData, "BusiType").equals("2")
						&& !BusiUtil.getValue(billData, "BusiType").equals("10") ? "\u5ba2\u6237" : "\u4f9b\u5e94\u5546";
				clientStr = (enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey(partnerType, "" + paperWidth, printType) + ":")
						+ BusiUtil.getValue(billData, "CRName");
			}
			else if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "InWarehouseName")))
			{
				otherWarehouse = "\u5165\u5e93\u4ed3\u5e93:" + BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "InBranchName"),
						BusiUtil.getValue(billData, "InWarehouseName"));
			}
			ioNoStr = PrintUtil.getPrintKey("\u5355\u53f7", "" + paperWidth, printType) + ":" + BusiUtil.getValue(billData, "IONo");
			ioNo = BusiUtil.getValue(billData, "IONo");
			ioId = BusiUtil.getValue(billData, "IOId");
			busiNoStr = PrintUtil.getPrintKey("\u5173\u8054\u5355\u53f7", "" + paperWidth, printType) + ":"
					+ BusiUtil.getValue(billData, "BusiNo");
			warehouseStr = PrintUtil.getPrintKey("\u51fa\u5e93\u4ed3\u5e93", "" + paperWidth, printType) + ":"
					+ BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "BranchName"),
					BusiUtil.getValue(billData, "WarehouseName"));
			logisticNoStr = PrintUtil.getPrintKey("\u7269\u6d41\u5355\u53f7", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "LogisticNo"));
			String freight = StringUtil.parseMoneySplitEdit(StringUtil.replaceNullStr(BusiUtil.getValue(billData, "Freight")),
					BaseActivity.MoneyDecimalDigits);
			freightStr = PrintUtil.getPrintKey("\u8fd0\u8d39(\u5143)", "" + paperWidth, printType) + ":" + freight;
			accountStr = PrintUtil.getPrintKey("\u7ed3\u7b97\u8d26\u6237", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "AccountName"));
			logisticCompanyStr = PrintUtil.getPrintKey("\u7269\u6d41\u516c\u53f8", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "LogisticCompany"));
			try {
				detailList = billData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			receDate = BusiUtil.getValue(billData, "ReceDate");
			clientLink = BusiUtil.getValue(billData, "ClientLink");
			clientTel = BusiUtil.getValue(billData, "ClientTel");
			receAddress = BusiUtil.getValue(billData, "ReceAddress");
		}
		else
		{
			receDate = "";
			clientLink = "";
			clientTel = "";
			receAddress = "";
		}
		// listData is cleared and refilled in place, never reassigned here, so it must already be
		// non-null when this runs.
		listData.clear();
		for (int index = 0; index < detailList.length(); index++) {
			JSONObject detailItem;
			try {
				detailItem = detailList.getJSONObject(index);
			} catch (JSONException e) {
				e.printStackTrace();
				detailItem = null;
			}
			Map row = new HashMap<>();
			Iterator<String> keys = detailItem.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					// Every detail value is stored as the string from objectToDoubleString. The
					// batch fields below are the exception and go in as raw strings.
					row.put(key, StringUtil.objectToDoubleString(detailItem.get(key)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Every detail item must carry IOCount and IONCount. A missing key leaves row.get
			// returning null, and toString on it throws.
			String ioCountStr = row.get("IOCount").toString();
			String notOutCountStr = row.get("IONCount").toString();
			double ioCount = StringUtil.strToDouble(ioCountStr);
			double notOutCount = StringUtil.strToDouble(notOutCountStr);
			// The counts keep adding onto the fields' current values rather than a fresh zero. For
			// example, rows with IOCount 2 and 3.5 raise totalCount from 0 to 5.5.
			totalCount = StringUtil.add(ioCount, totalCount);
			notOutTotalCount = StringUtil.add(notOutCount, notOutTotalCount);
			try {
				// 开启批次保质期时带出批次号和到期日
				if(UserLoginInfo.getInstances().getIsOpenQPB() && detailItem.has("CPQPBRecordSB")
						&& detailItem.getJSONObject("CPQPBRecordSB") != null
						&& StringUtil.isStringNotEmpty(detailItem.getJSONObject("CPQPBRecordSB").getString("Batch")))
				{
					row.put("PCCode", detailItem.getJSONObject("CPQPBRecordSB").getString("Batch"));
					row.put("PCEndDate", detailItem.getJSONObject("CPQPBRecordSB").getString("EndDate"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listData.add(row);
		}
		try {
			fillIOFormView(title, clientStr, ioId, ioNoStr, ioNo, busiNoStr, warehouseStr, otherWarehouse, dateStr, operatorStr,
					logisticNoStr, freightStr, accountStr, logisticCompanyStr, remarkStr, receDate, clientLink, clientTel, receAddress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 收款单/付款单预览数据 */
	public void showReceivePayFormData() {
		String name = BusiUtil.getValue(billData, "Name");
		String busiUser = BusiUtil.getValue(billData, "BusiUser");
		String billNoStr = PrintUtil.getPrintKey("\u5355\u53f7", "" + paperWidth, printType) + ": " + BusiUtil.getValue(billData, "BillNO");
		String billNo = BusiUtil.getValue(billData, "BillNO");
		String billId = BusiUtil.getValue(billData, "BillId");
		String dateStr = PrintUtil.getPrintKey("\u65e5\u671f", "" + paperWidth, printType) + "\uff1a"
				+ StringUtil.formatDateTimeStr(BusiUtil.getValue(billData, "BusiDate"));
		String favAmtStr = PrintUtil.getPrintKey("\u4f18\u60e0", "" + paperWidth, printType) + "\uff1a"
				+ StringUtil.parseMoneyEdit(BusiUtil.getValue(billData, "FavAmt"), BaseActivity.MoneyDecimalDigits);
		String curAmt = StringUtil.parseMoneyEdit(BusiUtil.getValue(billData, "CurAmt"), BaseActivity.MoneyDecimalDigits);
		String remarkStr = PrintUtil.getPrintKey("\u5907\u6ce8", "" + paperWidth, printType) + "\uff1a"
				+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "Remark"), "");
		String accountStr = PrintUtil.getPrintKey("\u7ed3\u7b97\u8d26\u6237", "" + paperWidth, printType) + "\uff1a"
				+ BusiUtil.getValue(billData, "AccountName");
		String branchStr = PrintUtil.getPrintKey("\u95e8\u5e97", "" + paperWidth, printType) + "\uff1a" + BusiUtil.getValue(billData, "BranchName");
		String title;
		String partnerStr;
		String curAmtStr;
		// Without the IsPay extra the bill is treated as a receipt.
		if(getIntent().getBooleanExtra("IsPay", false))
		{
			title = "\u4ed8\u6b3e\u5355";
			partnerStr = "\u4f9b\u5e94\u5546:" + name;
			curAmtStr = "\u672c\u6b21\u5b9e\u4ed8\uff1a" + curAmt;
		}
		else
		{
			title = PrintUtil.getPrintKey("\u6536\u6b3e\u5355", "" + paperWidth, printType);
			partnerStr = PrintUtil.getPrintKey("\u5ba2\u6237", "" + paperWidth, printType) + ":" + name;
			curAmtStr = PrintUtil.getPrintKey("\u672c\u6b21\u5b9e\u6536", "" + paperWidth, printType) + "\uff1a" + curAmt;
		}
		// Any JSONException here, such as a missing HXList or a missing field in one entry, skips
		// fillReceivePayView entirely. listDataTwo may then be left partly filled.
		try {
			JSONArray hxList = billData.getJSONArray("HXList");
			// A fresh list replaces the static field on each call. fillReceivePayView reads the
			// rows back through that field, not through a parameter.
			listDataTwo = new ArrayList<Map<String,Object>>();
			int length = hxList.length();
			for (int index = 0; index < length; index++) {
				Map<String,Object> row = new HashMap<String, Object>();
				JSONObject hxItem = hxList.getJSONObject(index);
				// An empty busino is shown as a fixed placeholder so the column is never blank.
				row.put("busino",
						StringUtil.isStringEmpty(hxItem.getString("busino")) ? "\u65e0"
						: hxItem.getString("busino"));
				row.put("busitypestr", hxItem.getString("busitypestr"));
				row.put("woamt", StringUtil.doubleToString(hxItem.getDouble("woamt")));
				row.put("thiswoamt", StringUtil.doubleToString(hxItem.getDouble("thiswoamt")));
				row.put("nowoamt", StringUtil.doubleToString(hxItem.getDouble("nowoamt")));
				row.put("haswoamt", StringUtil.doubleToString(hxItem.getDouble("haswoamt")));
				row.put("detailtype", hxItem.getInt("detailtype"));
				listDataTwo.add(row);
			}
			fillReceivePayView(title, partnerStr, busiUser, billId, billNoStr, billNo, dateStr, favAmtStr, curAmtStr, remarkStr, accountStr, branchStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 填充收款单/付款单预览界面及打印数据 */
	private void fillReceivePayView(String title, String client, String operateUser, String busiId, String busiNoStr, String busiNo,
			String busiDate, String favAmt, String curAmt, String remark, String account, String branch) throws JSONException {
		TextView headerView = (TextView) findViewById(R.id.header);
		TextView busiNameView = (TextView) findViewById(R.id.busi_name);
		TextView contactView = (TextView) findViewById(R.id.contact);
		TextView operateUserView = (TextView) findViewById(R.id.operate_user);
		TextView busiNoView = (TextView) findViewById(R.id.busi_no);
		TextView busiDateView = (TextView) findViewById(R.id.busi_date);
		TextView curAmtView = (TextView) findViewById(R.id.cur_amt);
		TextView favAmtView = (TextView) findViewById(R.id.FavAmt);
		TextView accountView = (TextView) findViewById(R.id.account);
		TextView remarkView = (TextView) findViewById(R.id.remark);
		TextView footerView = (TextView) findViewById(R.id.footer);
		// Header reaches printData only when non-empty, while Footer is always put, even when
		// empty.
		if(StringUtil.isStringEmpty(header))
		{
			headerView.setVisibility(View.GONE);
		}
		else
		{
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(header);
			printData.put("Header", header);
		}
		footerView.setText(footer);
		printData.put("Footer", footer);
		remarkView.setText(remark);
		busiNameView.setText(title);
		contactView.setText(client);
		operateUserView.setText(PrintUtil.getPrintKey("\u7ecf\u624b\u4eba", "" + paperWidth, printType) + "\uff1a" + operateUser);
		busiNoView.setText(busiNoStr);
		busiDateView.setText(busiDate);
		curAmtView.setText(curAmt);
		favAmtView.setText(favAmt);
		accountView.setText(account);
		// These values are trimmed before printing, but CurAmt and BusiId are put as given.
		printData.put("BusiName", title.trim());
		printData.put("ClientName", client.trim());
		printData.put("OperateUserName", operateUser.trim());
		printData.put("BusiNo", busiNoStr.trim());
		printData.put("BusiNoStr", busiNo.trim());
		printData.put("BusiDate", busiDate.trim());
		printData.put("CurAmt", curAmt);
		printData.put("BusiId", busiId);
		// Discount, account and remark go into extraData, not printData.
		extraData.put("FavAmt", favAmt);
		extraData.put("AccountName", account);
		extraData.put("Remark", remark);
		// The branch line is shown and printed only for product type 1.
		if(1 == BusiUtil.getProductType())
		{
			findViewById(R.id.branch).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.branch)).setText(branch);
			printData.put("BranchName", branch);
		}
		List<Map<String,Object>> hxList = PrintPreviewActivity.listDataTwo;
		if(hxList != null && hxList.size() > 0)
		{
			// These views stay hidden unless at least one write-off row exists.
			findViewById(R.id.tv_line_under_hx).setVisibility(View.VISIBLE);
			billListLayout = (LinearLayout) findViewById(R.id.ll_bill_list);
			billListLayout.setVisibility(View.VISIBLE);
			for (int index = 0; index < PrintPreviewActivity.listDataTwo.size(); index++) {
				Map row = PrintPreviewActivity.listDataTwo.get(index);
				// detailtype 为 2 的是核销明细行，其余为汇总行
				if(((Integer) row.get("detailtype")).intValue() == 2)
				{
					View itemView = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);
					String itemBusiNo = row.get("busino").toString();
					String busiTypeStr = PrintUtil.getPrintKey(row.get("busitypestr").toString(), "" + paperWidth, printType);
					String woAmt = row.get("woamt").toString();
					String thisWoAmt = row.get("thiswoamt").toString();
					TextView billNoView = (TextView) itemView.findViewById(R.id.billNo);
					TextView busiTypeView = (TextView) itemView.findViewById(R.id.busitypestr);
					TextView woAmtView = (TextView) itemView.findViewById(R.id.woamt);
					TextView thisWoAmtView = (TextView) itemView.findViewById(R.id.thiswoamt);
					billNoView.setText(itemBusiNo);
					busiTypeView.setText(busiTypeStr);
					woAmtView.setText(woAmt);
					thisWoAmtView.setText(thisWoAmt);
					billListLayout.addView(itemView);
				}
				else
				{
					findViewById(R.id.ll_hx_info).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_bill).setVisibility(View.VISIBLE);
					String hxStr = PrintUtil.getPrintKey("\u5408\u8ba1\u6838\u9500", "" + paperWidth, printType) + "\uff1a"
							+ StringUtil.parseMoneySplitEdit(row.get("haswoamt").toString(),
							BaseActivity.MoneyDecimalDigits);
					// printType "8" picks the other advance-amount label. Any other value gets the
					// default one.
					String advanceKey = "8".equals(printType) ? "\u672c\u6b21\u9884\u4ed8" : "\u672c\u6b21\u9884\u6536";
					String advanceStr = PrintUtil.getPrintKey(advanceKey, paperWidth + "", printType) + "\uff1a"
							+ StringUtil.parseMoneySplitEdit(row.get("nowoamt").toString(),
							BaseActivity.MoneyDecimalDigits);
					((TextView) findViewById(R.id.tv_hx)).setText(hxStr);
					((TextView) findViewById(R.id.tv_yf)).setText(advanceStr);
					((TextView) findViewById(R.id.all_amt_two))
							.setText(StringUtil.parseMoneySplitEdit(row.get("haswoamt").toString(),
							BaseActivity.MoneyDecimalDigits));
					printData.put("HX", hxStr);
					printData.put("TotalHX",
							StringUtil.parseMoneySplitEdit(row.get("haswoamt").toString(),
							BaseActivity.MoneyDecimalDigits));
					printData.put("YSYF", advanceStr);
				}
			}
		}
	}

}
