package com.obbedor.wise.seller.activity.print;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DoubleUtil;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.obbedor.wise.seller.adapter.ReturnedPurchasedDetailDataAdapter;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the print preview for one bill. The layout of the bill is chosen by sourceActivity, and
 * billData holds the bill as JSON.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * This list is static, so every instance shares it. showFormData clears it and refills it with
	 * one map per detail row.
	 */
	public static List<Map<String, Object>> listData;

	double totalCount = 0;

	int paperWidth = 58;
	boolean isIO = false;
	JSONObject extraData = new JSONObject();

	private String sourceActivity = "";
	private JSONObject billData = null;
	private boolean taxEnabled = false;
	private String printType = "1";
	private String payTypeName;
	private String busiTitle = "";
	/**
	 * Reads the header fields for the current sourceActivity and turns the detail array into
	 * listData. It adds up the row counts into totalCount and then passes everything to
	 * fillOrderBill or fillSaleBill. Any field the matched branch does not set stays an empty
	 * string.
	 */
	public void showFormData() {
		String accountName = "";
		String totalReceiveAmt = "";
		String branchName = "";
		String creUserName = "";
		String clientName = "";
		String billTypeStr = "";

		String billNo = "";
		String busiNo = "";
		String busiId = "";
		String relatedBillNo = "";
		String tradeNo = "";
		String tradeTime = "";
		String receDate = "";
		String clientLink = "";
		String clientTel = "";
		String address = "";
		String logisticsCompany = "";
		String logisticsNo = "";
		String redPacketStr = "";
		String fractionAmt = "";
		String deductDeposit = "";
		String deposit = "";
		String remark = "";
		String payTypeStr = "";

		String isOpenTaxRate = "";
		if (this.billData.has("IsOpenTaxRate"))
		{
			try {
				isOpenTaxRate = this.billData.getString("IsOpenTaxRate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (this.billData.has("RedPacket"))
		{
			try {
				redPacketStr = this.billData.getString("RedPacket");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only codes 1 to 5 are mapped. payTypeName is a field, so any other code keeps whatever
		// it held before.
		if(this.billData.has("PayType")){
			String payType = BusiUtil.getValue(this.billData, "PayType");
			switch (payType){
				case "1":
					payTypeName = "支付宝支付";
					break;
				case "2":
					payTypeName = "微信支付";
					break;
				case "3":
					payTypeName = "货到付款";
					break;
				case "4":
					payTypeName = "线下转账";
					break;
				case "5":
					payTypeName = "计入欠款";
					break;
			}
			payTypeStr = "支付方式: " +payTypeName;
		}
		String taxAmt = "0";

		if (this.billData.has(PurchasedModifyDataAdapter.PARAM_TaxAmt))
		{
			try {
				taxAmt = this.billData.getString(PurchasedModifyDataAdapter.PARAM_TaxAmt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// An explicit IsOpenTaxRate flag wins, and only "1" turns tax on. When the flag is absent
		// or empty, tax counts as on only if TaxAmt parses to a non-zero value. For example,
		// "0.00" counts as off and "12.5" counts as on.
		if (StringUtil.isStringEmpty(isOpenTaxRate))
		{
			if (StringUtil.isStringNotEmpty(taxAmt) && StringUtil.strToDouble(taxAmt) != 0)
				taxEnabled = true;
			else
				taxEnabled = false;
		}
		else
		{
			if ("1".equals(isOpenTaxRate))
				taxEnabled = true;
			else
				taxEnabled = false;
		}


		// The tax column is hidden only on the 80 and 808 paper widths, and only when isIO is
		// false. Other widths keep it even when tax is off.
		if(!taxEnabled){
			// Hide the tax column on wide paper
			if((paperWidth == 80 || paperWidth == 808) && !isIO){
				findViewById(R.id.tax_amt_str).setVisibility(View.GONE);
			}
		}

		String warehouseName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_WarehouseName);

		String saleAmt = "";
		String otherAmt = "";
		String faReceAmt = "";
		String receAmt = "";
		String discountRate = "";
		String discountAmt = "";
		String billDate = "";
		String createDate = "";

		int billType = 0;

		JSONArray dataArray = null;

		// Each branch below must set dataArray. The row loop after the branches reads it with no
		// null check.
		if (sourceActivity.equals("SaleOrderDetail"))
		{
			billTypeStr = PrintUtil.getPrintKey(busiTitle,paperWidth+"",printType);

			// accountName is read only when Deposit is present, so an order without a deposit
			// prints no account.
			if(this.billData.has("Deposit"))
			{
				deposit = BusiUtil.getValue(this.billData, "Deposit");
				accountName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_AccountName);
			}
			clientName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ClientName);

			billNo = PrintUtil.getPrintKey("单号",paperWidth+"",printType)+":"+ BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiNo = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiId = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleId);

			billDate = PrintUtil.getPrintKey("日期", paperWidth + "", printType)+": "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleDate));

			saleAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			discountRate = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(this.billData, "ReceDate");
			clientLink = BusiUtil.getValue(this.billData, "ClientLink");
			clientTel = BusiUtil.getValue(this.billData, "ClientTel");
			address = BusiUtil.getValue(this.billData, "ReceAddress");
			// The fraction amount is formatted with the price decimal digits, not the money
			// digits. It is left empty when the value is zero or missing.
			if (BusiUtil.getValue(this.billData, "FractionAmt",0.0) != 0)
			{
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(this.billData, "FractionAmt",0.0), UserLoginInfo.getInstances().getPriceDecimalDigits());
			}
			// Product type 2 never shows the "1" marker suffix. For other product types, an empty
			// SaleUserType or "0" prints the plain name, and "1" appends the marker.
			if (BusiUtil.getProductType() != 2)
			{
				String type = BusiUtil.getValue(this.billData, "SaleUserType");
				if (StringUtil.isStringEmpty(type) || type.equals("0")){
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
				}
				else if (type.equals("1"))
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			else
			{
				creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleRemark),"");
			// A TotalReceiveAmt extra on the intent takes precedence over the value in billData.
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt))
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			else
				totalReceiveAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);

			// BillType is read before the detail array. If getInt throws, the detail array and the
			// branch name are skipped as well.
			try {
				if (this.billData.has(SaleModifyDataAdapter.PARAM_BillType))
				billType = this.billData.getInt(SaleModifyDataAdapter.PARAM_BillType);


				dataArray = this.billData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);

				branchName = BusiUtil.getValue(this.billData, "BranchName");
				// The branch label appears only for product type 1 when the user belongs to the
				// system branch. It is written both to extraData and to the on-screen view.
				if (BusiUtil.getProductType() == 1 && UserLoginInfo.getInstances().getIsSysBranch())
				{
					this.extraData.put("BranchName", "门店：" + branchName);
					((TextView)findViewById(R.id.branch_name)).setText("门店：" + branchName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (sourceActivity.equals("SaleDetailActivity"))
		{
			billTypeStr = PrintUtil.getPrintKey("销售单",paperWidth+"",printType);

			// DeductDeposit is read only when the key exists. Otherwise it goes through money
			// formatting as an empty string.
			if(this.billData.has("DeductDeposit")){
				deductDeposit = BusiUtil.getValue(this.billData, "DeductDeposit");
			}

			tradeNo = BusiUtil.getValue(this.billData, "TradeNo");
			tradeTime = BusiUtil.getValue(this.billData, "TradeTime");

			clientName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ClientName);

			billNo = PrintUtil.getPrintKey("单号",paperWidth+"",printType)+":"+ BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiNo = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiId = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleId);

			billDate = PrintUtil.getPrintKey("日期",paperWidth+"",printType)+": "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleDate));

			saleAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(this.billData, "ReceDate");
			clientLink = BusiUtil.getValue(this.billData, "ClientLink");
			clientTel = BusiUtil.getValue(this.billData, "ClientTel");
			address = BusiUtil.getValue(this.billData, "ReceAddress");
			logisticsCompany = BusiUtil.getValue(this.billData, "LogisticCompany");
			logisticsNo = BusiUtil.getValue(this.billData, "LogisticNo");
			if (BusiUtil.getValue(this.billData, "FractionAmt",0.0) != 0)
			{
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(this.billData, "FractionAmt",0.0), UserLoginInfo.getInstances().getPriceDecimalDigits());
			}
			if (BusiUtil.getProductType() != 2)
			{
				String type = BusiUtil.getValue(this.billData, "SaleUserType");
				if (StringUtil.isStringEmpty(type) || type.equals("0")){
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
				}
				else if (type.equals("1"))
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			else
			{
				creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleRemark),"");
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt))
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			else
				totalReceiveAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);

			try {
				if (this.billData.has(SaleModifyDataAdapter.PARAM_BillType))
					billType = this.billData.getInt(SaleModifyDataAdapter.PARAM_BillType);

				dataArray = this.billData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "BranchName");
		}
		else if (sourceActivity.equals("OrderOnlineSaleDetailActivity"))
		{
			// Any ShopOrderState outside 1 to 8 leaves the state text empty, so the title prints
			// with empty parentheses.
			String saleState = BusiUtil.getValue(this.billData,"ShopOrderState");
			String stateStr = "";
			switch (saleState){
				case "1":
					stateStr = "待支付";
					break;
				case "2":
					stateStr = "待接单";
					break;
				case "3":
					stateStr = "待发货";
					break;
				case "4":
					stateStr = "已发货";
					break;
				case "5":
					stateStr = "全部退货";
					break;
				case "6":
					stateStr = "部分退货";
					break ;
				case  "7":
					stateStr = "已关闭";
					break;
				case "8":
					stateStr = "部分发货";
					break ;
			}
			billTypeStr = "网店订单("+stateStr+")";

			clientName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ClientName);

			billNo = PrintUtil.getPrintKey("单号",paperWidth+"",printType)+":"+ BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiNo = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiId = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleId);

			createDate = PrintUtil.getPrintKey("下单日期",paperWidth+"",printType)+": "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_CreateDate));
			// The business date is printed only for states other than 1, 2 and 7. In those states,
			// billDate stays empty and only the create date shows.
			if (!("1".equals(saleState) || "2".equals(saleState) || "7".equals(saleState)))
				billDate = PrintUtil.getPrintKey("业务日期", paperWidth + "", printType) + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleDate));

			saleAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(this.billData, "ReceDate");
			clientLink = BusiUtil.getValue(this.billData, "ClientLink");
			clientTel = BusiUtil.getValue(this.billData, "ClientTel");
			address = BusiUtil.getValue(this.billData, "ReceAddress");
			logisticsCompany = BusiUtil.getValue(this.billData, "LogisticCompany");
			logisticsNo = BusiUtil.getValue(this.billData, "LogisticNo");
			if (BusiUtil.getValue(this.billData, "FractionAmt",0.0) != 0)
			{
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(this.billData, "FractionAmt",0.0), UserLoginInfo.getInstances().getPriceDecimalDigits());
			}
			if (BusiUtil.getProductType() != 2)
			{
				String type = BusiUtil.getValue(this.billData, "SaleUserType");
				if (StringUtil.isStringEmpty(type) || type.equals("0")){
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
				}
				else if (type.equals("1"))
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			else
			{
				creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleRemark),"");
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt))
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			else
				totalReceiveAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);

			try {
				dataArray = this.billData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "BranchName");
		}
		else if (sourceActivity.equals("SaleReturnDetailActivity"))
		{
			billTypeStr = PrintUtil.getPrintKey("销售退货单",paperWidth+"",printType);

			// Sale returns store their fields under their own keys, such as ReturnNo, ReturnDate
			// and RealPayAmt. Several of them are plain literals, not adapter constants.
			clientName = BusiUtil.getValue(this.billData, "ClientName");

			billNo = PrintUtil.getPrintKey("单号",paperWidth+"",printType)+":"+ BusiUtil.getValue(this.billData, "ReturnNo");
			busiNo = BusiUtil.getValue(this.billData, "ReturnNo");
			busiId = BusiUtil.getValue(this.billData, "ReturnId");

			billDate =PrintUtil.getPrintKey("日期",paperWidth+"",printType)+": "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, "ReturnDate"));

			saleAmt = BusiUtil.getValue(this.billData, ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);
			otherAmt = BusiUtil.getValue(this.billData, "OtherFee");
			faReceAmt = BusiUtil.getValue(this.billData, "FAReceAmt");
			receAmt = BusiUtil.getValue(this.billData, "RealPayAmt");
			if (BusiUtil.getProductType() != 2)
			{
				// The marker decision uses SaleUserType, but the name comes from ReturnUserName.
				String type = BusiUtil.getValue(this.billData, "SaleUserType");
				if (StringUtil.isStringEmpty(type) || type.equals("0")){
					creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
				}
				else if (type.equals("1"))
					creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName) + "(导购员)";
				else
					creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			}
			else
			{
				creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			}
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnRemark),"");

			// relatedBillNo points back to the originating sale. For purchase returns, it is the
			// originating purchase.
			relatedBillNo = BusiUtil.getValue(this.billData, "SaleNo");

			try {
				if (this.billData.has(SaleModifyDataAdapter.PARAM_BillType))
					billType = this.billData.getInt(SaleModifyDataAdapter.PARAM_BillType);

				dataArray = this.billData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Return and purchase bills take the branch from WarehouseBranchName. Sale and order
			// bills use BranchName.
			branchName = BusiUtil.getValue(this.billData, "WarehouseBranchName");
		}
		else if (sourceActivity.equals("PurchasedDetailActivity"))
		{
			// The purchase branches use fixed labels for the title, number and date, and they do
			// not pass through getPrintKey. Only the remark label depends on the paper width and
			// printType.
			billTypeStr = "进货单";

			if(this.billData.has("DeductDeposit")){
				deductDeposit = BusiUtil.getValue(this.billData, "DeductDeposit");
			}

			clientName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_SupplierName);

			billNo = "单号："+ BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			busiNo = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			busiId = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyId);

			billDate = "日期: "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyDate));

			saleAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyAmt);
			otherAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_OtherFee);
			faReceAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_RealPayAmt);
			creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyUserName);
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyRemark),"");
			try {
				dataArray = this.billData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "WarehouseBranchName");
		}
		else if ( sourceActivity.equals("PurchasedOrderDetail") )
		{
			billTypeStr = "进货订单";

			// As with sale orders, the account is read only together with a deposit.
			if(this.billData.has("Deposit")){
				deposit = BusiUtil.getValue(this.billData, "Deposit");
				accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			}

			clientName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_SupplierName);

			billNo = "单号："+ BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			busiNo = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			busiId = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyId);

			billDate = "日期: "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyDate));

			saleAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyAmt);
			otherAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_OtherFee);
			faReceAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_FAReceAmt);
			creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyUserName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyRemark),"");
			try {
				dataArray = this.billData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "BranchName");
		}
		else if ( sourceActivity.equals("PurchasedReturnDetailActivity") )
		{
			billTypeStr = "进货退货单";

			clientName = BusiUtil.getValue(this.billData, "SupplierName");

			billNo = "单号："+ BusiUtil.getValue(this.billData, "ReturnNo");
			busiNo = BusiUtil.getValue(this.billData, "ReturnNo");
			busiId = BusiUtil.getValue(this.billData, "ReturnId");

			billDate = "日期: "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, "ReturnDate"));

			saleAmt = BusiUtil.getValue(this.billData, "ReturnAmt");
			otherAmt = BusiUtil.getValue(this.billData, "OtherFee");
			faReceAmt = BusiUtil.getValue(this.billData, "FAReceAmt");
			receAmt = BusiUtil.getValue(this.billData, "ReceAmt");
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnRemark),"");

			relatedBillNo =BusiUtil.getValue(this.billData, "BuyNo");

			try {
				dataArray = this.billData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(this.billData, "WarehouseBranchName");

		}

		// Every amount is reformatted with MoneyDecimalDigits, including the ones left empty by
		// the matched branch. taxAmt goes through parseMoneyEdit instead of the Split variant.
		totalReceiveAmt = StringUtil.parseMoneySplitEdit(totalReceiveAmt,BaseActivity.MoneyDecimalDigits);
		saleAmt = StringUtil.parseMoneySplitEdit(saleAmt,BaseActivity.MoneyDecimalDigits);
		otherAmt = StringUtil.parseMoneySplitEdit(otherAmt,BaseActivity.MoneyDecimalDigits);
		faReceAmt = StringUtil.parseMoneySplitEdit(faReceAmt,BaseActivity.MoneyDecimalDigits);
		receAmt = StringUtil.parseMoneySplitEdit(receAmt,BaseActivity.MoneyDecimalDigits);
		discountAmt = StringUtil.parseMoneySplitEdit(discountAmt,BaseActivity.MoneyDecimalDigits);
		taxAmt = StringUtil.parseMoneyEdit(taxAmt,BaseActivity.MoneyDecimalDigits);
		deductDeposit = StringUtil.parseMoneySplitEdit(deductDeposit,BaseActivity.MoneyDecimalDigits);
		deposit = StringUtil.parseMoneySplitEdit(deposit,BaseActivity.MoneyDecimalDigits);
		redPacketStr = StringUtil.parseMoneySplitEdit(redPacketStr,BaseActivity.MoneyDecimalDigits);

		// The list is cleared here so that calling this method again does not duplicate rows.
		listData.clear();



		// dataArray must be non-null here. It is null when no branch matched or when the detail
		// array could not be read.
		for (int i=0;i < dataArray.length();i++)
		{
			JSONObject tmpData = null;
			try {
				tmpData = dataArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Every value in the row is stored through objectToDoubleString, so the adapters
			// receive converted values rather than raw JSON types.
			Map<String, Object> dataMap = new HashMap<String, Object>();

			Iterator<String> keys = tmpData.keys();

			while(keys.hasNext()){
				String paramsName = keys.next();
				Object paramsValue = null;
				try {
					paramsValue = tmpData.get(paramsName);

					dataMap.put(paramsName, StringUtil.objectToDoubleString(paramsValue));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The count key depends on the bill kind. Sales use SaleCount, purchases use BuyCount,
			// and both return kinds use ReturnCount. Each row must contain that key, because
			// toString is called on the lookup result.
			String saleBuyCount = "";

			if (sourceActivity.equals("SaleDetailActivity"))
				saleBuyCount = dataMap.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
			else if (sourceActivity.equals("SaleOrderDetail"))
				saleBuyCount = dataMap.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
			else if (sourceActivity.equals("OrderOnlineSaleDetailActivity"))
				saleBuyCount = dataMap.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
			else if (sourceActivity.equals("SaleReturnDetailActivity"))
				saleBuyCount = dataMap.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();
			else if (sourceActivity.equals("PurchasedDetailActivity"))
				saleBuyCount = dataMap.get(PurchasedModifyDataAdapter.PARAM_BuyCount).toString();
			else if (sourceActivity.equals("PurchasedOrderDetail"))
				saleBuyCount = dataMap.get(PurchasedModifyDataAdapter.PARAM_BuyCount).toString();
			else if (sourceActivity.equals("PurchasedReturnDetailActivity"))
				saleBuyCount = dataMap.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();

			// totalCount is a field, and each row's count is added to its current value. For
			// example, rows with counts 2 and 3.5 raise it by 5.5.
			totalCount = StringUtil.add( StringUtil.strToDouble(saleBuyCount), totalCount );

			listData.add(dataMap);
		}


		try {
			// printType "13" uses the order layout. That layout receives the create date and pay
			// type, but not the tax, account, branch, discount, deposit, fraction or trade fields.
			if("13".equals(printType)){
				fillOrderBill(warehouseName,creUserName,billTypeStr,clientName,busiId,billNo,busiNo,createDate,billDate
						,saleAmt,otherAmt,faReceAmt,receAmt,remark,payTypeStr,receDate,clientLink,clientTel,address,logisticsCompany,logisticsNo,redPacketStr
				);
			}else{
				fillSaleBill(taxAmt,totalReceiveAmt,warehouseName,branchName,creUserName,billTypeStr,accountName,clientName,busiId,billNo,busiNo,billDate
						,saleAmt,otherAmt,faReceAmt,receAmt,discountRate,remark,billType,relatedBillNo,deductDeposit,deposit,receDate,clientLink,clientTel,address,logisticsCompany,logisticsNo,fractionAmt,redPacketStr,tradeNo,tradeTime
				);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
