package com.obbedor.wise.seller.activity.print;

import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preview screen for a printout. It decides which rows are visible and fills printData from
 * extraData according to printType and the user's print settings in busiData.
 */
public class PrintPreviewActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set from Field12 when busiData is present.
	 */
	String barCodeNormalFlag;
	/**
	 * Set from Field13 when busiData is present. No code here reads it.
	 */
	String barCodeSpecialFlag;
	int paperWidth = 58;
	boolean isIO = false;
	JSONObject busiData = null;
	/**
	 * Starts as an empty object, so the has checks below simply return false when no extra data
	 * was supplied.
	 */
	JSONObject extraData = new JSONObject();
	private boolean taxEnabled = false;// 是否启用税率判断
	/**
	 * Must be assigned before setupFieldVisibility runs, since that method writes into it without
	 * a null check.
	 */
	private JSONObject printData = null;
	/**
	 * Selects which branch of setupFieldVisibility applies. Only the types listed there have any
	 * effect.
	 */
	private String printType = "1";
	/**
	 * Mirrors the PrintProductForm value written into printData.
	 */
	private boolean isShowSummary = true;
	/**
	 * Mirrors the PrintBarCode value written into printData.
	 */
	private boolean isPrinting = false;// 是否打印条形码
	/**
	 * Mirrors the PrintPC value written into printData.
	 */
	private boolean isEditable = false;

	/**
	 * Two regimes: when busiData holds any key, each FieldN equal to "1" switches on one row and
	 * copies its value from extraData into printData; when busiData is null or empty, every row of
	 * the current printType is shown. The same FieldN means a different row for each printType, so
	 * a number is only meaningful together with the type branch it sits in.
	 */
	private void setupFieldVisibility() throws JSONException {
		int productType = BusiUtil.getProductType();
		// A non-null busiData with no keys is treated the same as null.
		if (busiData != null && busiData.length() > 0) {
			String printField1 = BusiUtil.getValue(busiData, "Field1");
			String printField2 = BusiUtil.getValue(busiData, "Field2");
			String printField3 = BusiUtil.getValue(busiData, "Field3");
			String printField4 = BusiUtil.getValue(busiData, "Field4");
			String printField5 = BusiUtil.getValue(busiData, "Field5");
			String printField6 = BusiUtil.getValue(busiData, "Field6");
			String printField7 = BusiUtil.getValue(busiData, "Field7");
			String printField8 = BusiUtil.getValue(busiData, "Field8");
			String printField9 = BusiUtil.getValue(busiData, "Field9");
			String printField10 = BusiUtil.getValue(busiData, "Field10");
			String printField11 = BusiUtil.getValue(busiData, "Field11");
			// Field12 and Field13 are read for every type. Only type 1 uses barCodeNormalFlag
			// below, to gate the red packet row.
			barCodeNormalFlag = BusiUtil.getValue(busiData, "Field12");
			barCodeSpecialFlag = BusiUtil.getValue(busiData, "Field13");

			// Types 9 and 13 form one chain, and the chain starting with type 1 is a separate if.
			// Since printType holds a single value, at most one branch across both chains runs.
			if ("9".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
					if (extraData.has("SaleType"))
						printData.put("SaleType",
								extraData.getString("SaleType"));
				} else
					findViewById(R.id.sale_type).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.discount_rate).setVisibility(
							View.VISIBLE);
					if (extraData.has("DiscountRate"))
						printData.put("DiscountRate",
								extraData.getString("DiscountRate"));
				} else
					findViewById(R.id.discount_rate).setVisibility(View.GONE);

				// Without taxEnabled the tax row is hidden whatever the field says, so TaxAmt is
				// never copied.
				if (taxEnabled) {
					if ("1".equals(printField3)) {
						findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				// There is no else here, so when the flag is off other_fee keeps its existing
				// visibility and OtherFee is not copied.
				if ("1".equals(printField4)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				}

				// The odd-amount row depends on whether FractionAmt is present, not on a field
				// flag; getValue falls back to 0.00.
				if (extraData.has("FractionAmt")) {
					findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
					printData.put("FractionAmt",
							BusiUtil.getValue(extraData,
									"FractionAmt", 0.00));
				}

				if ("1".equals(printField5)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField6)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				}

				// The branch row needs the flag, product type 1 and getIsSysBranch all at once.
				// BranchName is read with getString and no has check, so extraData must contain it
				// whenever these three hold.
				if ("1".equals(printField7) && BusiUtil.getProductType() == 1
						&& UserLoginInfo.getInstances().getIsSysBranch()) {
					findViewById(R.id.branch_name).setVisibility(View.VISIBLE);
					printData.put("BranchName",
							extraData.getString("BranchName"));
				} else
					findViewById(R.id.branch_name).setVisibility(View.GONE);

				// Field9 switches the date, contact, phone and address rows together. Each value
				// is copied only if extraData has it, so a row can be visible but empty.
				if ("1".equals(printField9)) {
					if (extraData.has("SendDate"))
						printData.put("SendDate",
								extraData.getString("SendDate"));
					findViewById(R.id.send_date).setVisibility(View.VISIBLE);
					findViewById(R.id.send_link).setVisibility(View.VISIBLE);
					findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
					findViewById(R.id.send_address).setVisibility(View.VISIBLE);
					if (extraData.has("SendLink"))
						printData.put("SendLink",
								extraData.getString("SendLink"));
					if (extraData.has("SendTel"))
						printData.put("SendTel",
								extraData.getString("SendTel"));
					if (extraData.has("SendAddress"))
						printData.put("SendAddress",
								extraData.getString("SendAddress"));
				}
			} else if ("13".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);

				if ("1".equals(printField3)) {
					((TextView) findViewById(R.id.pay_way))
							.setVisibility(View.VISIBLE);
					if (extraData.has("PayType"))
						printData.put("PayType",
								extraData.getString("PayType"));
				} else
					findViewById(R.id.pay_way).setVisibility(View.GONE);
				// Short-circuit order matters: getString("WarehouseName") runs only after the flag
				// and multi-warehouse checks pass, and then extraData must hold the key or
				// JSONException leaves the method.
				if ("1".equals(printField4)
						&& !UserLoginInfo.getInstances()
								.getIsOpenMultiWarehouse()
						&& StringUtil.isStringNotEmpty(extraData
								.getString("WarehouseName"))) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else {
					// Hiding the row is not enough, because printData may already hold
					// WarehouseName; removing the key keeps it off the printout. Removing an
					// absent key does nothing.
					printData.remove("WarehouseName");
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				}
				if ("1".equals(printField7)) {
					if (extraData.has("SendDate"))
						printData.put("SendDate",
								extraData.getString("SendDate"));
					findViewById(R.id.send_date).setVisibility(View.VISIBLE);
					findViewById(R.id.send_link).setVisibility(View.VISIBLE);
					findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
					findViewById(R.id.send_address).setVisibility(View.VISIBLE);
					if (extraData.has("SendLink"))
						printData.put("SendLink",
								extraData.getString("SendLink"));
					if (extraData.has("SendTel"))
						printData.put("SendTel",
								extraData.getString("SendTel"));
					if (extraData.has("SendAddress"))
						printData.put("SendAddress",
								extraData.getString("SendAddress"));
					if (extraData.has("LogisticsCompany")) {
						printData.put("LogisticsCompany",
								extraData.get("LogisticsCompany"));
						findViewById(R.id.logistics_company).setVisibility(
								View.VISIBLE);
					}
					if (extraData.has("LogisticsCode")) {
						printData.put("LogisticsCode",
								extraData.get("LogisticsCode"));
						findViewById(R.id.logistics_busi_no).setVisibility(
								View.VISIBLE);
					}

				}
				// Type 13 formats RedPacket to MoneyDecimalDigits places with parseMoneyEdit
				// before storing it, unlike type 1, which stores the value unchanged.
				if ("1".equals(printField8) && extraData.has("RedPacket")) {
					findViewById(R.id.discount_red_packet).setVisibility(
							View.VISIBLE);
					printData
							.put("RedPacket", StringUtil
									.parseMoneyEdit(
											extraData.getString("RedPacket"),
											MoneyDecimalDigits));
				} else
					findViewById(R.id.discount_red_packet).setVisibility(
							View.GONE);

			}
			if ("1".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
					if (extraData.has("SaleType"))
						printData.put("SaleType",
								extraData.getString("SaleType"));
				} else
					findViewById(R.id.sale_type).setVisibility(View.GONE);

				// getStringExtra("IsMultiWarehouse") is reached only when the three earlier
				// conditions pass, and then the intent must carry this extra, because equals is
				// called on the result and a missing extra throws NullPointerException.
				if ("1".equals(printField2) && productType != 2
						&& !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !getIntent().getStringExtra("IsMultiWarehouse").equals("1") ) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else {
					printData.remove("WarehouseName");
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				}

				if ("1".equals(printField3)) {
					findViewById(R.id.discount_rate).setVisibility(
							View.VISIBLE);
					if (extraData.has("DiscountRate"))
						printData.put("DiscountRate",
								extraData.getString("DiscountRate"));
				} else
					findViewById(R.id.discount_rate).setVisibility(View.GONE);

				if (taxEnabled) {
					if ("1".equals(printField4)) {
						findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField5)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				// Same as type 9: the FractionAmt key, not a flag, drives this row.
				if (extraData.has("FractionAmt")) {
					findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
					printData.put("FractionAmt",
							BusiUtil.getValue(extraData,
									"FractionAmt", 0.00));
				}

				if ("1".equals(printField6)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField7)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);

				if ("1".equals(printField8)) {
					findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
					if (extraData.has("AllDebt"))
						printData.put("AllDebt",
								extraData.getString("AllDebt"));
				} else
					findViewById(R.id.all_debt).setVisibility(View.GONE);

				if ("1".equals(printField11)) {
					if (extraData.has("SendDate"))
						printData.put("SendDate",
								extraData.getString("SendDate"));
					findViewById(R.id.send_date).setVisibility(View.VISIBLE);
					findViewById(R.id.send_link).setVisibility(View.VISIBLE);
					findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
					findViewById(R.id.send_address).setVisibility(View.VISIBLE);
					if (extraData.has("SendLink"))
						printData.put("SendLink",
								extraData.getString("SendLink"));
					if (extraData.has("SendTel"))
						printData.put("SendTel",
								extraData.getString("SendTel"));
					if (extraData.has("SendAddress"))
						printData.put("SendAddress",
								extraData.getString("SendAddress"));
					// Logistics rows are shown one by one, only when their key is present, and the
					// values are copied with get so their JSON type is kept.
					if (extraData.has("LogisticsCompany")) {
						printData.put("LogisticsCompany",
								extraData.get("LogisticsCompany"));
						findViewById(R.id.logistics_company).setVisibility(
								View.VISIBLE);
					}
					if (extraData.has("LogisticsCode")) {
						printData.put("LogisticsCode",
								extraData.get("LogisticsCode"));
						findViewById(R.id.logistics_busi_no).setVisibility(
								View.VISIBLE);
					}
				}

				// Type 1 gates the red packet row on barCodeNormalFlag (Field12), not on a
				// printFieldN, and copies the raw value with get.
				if ("1".equals(barCodeNormalFlag)
						&& extraData.has("RedPacket")) {
					findViewById(R.id.discount_red_packet).setVisibility(
							View.VISIBLE);
					printData.put("RedPacket", extraData.get("RedPacket"));
				} else
					findViewById(R.id.discount_red_packet).setVisibility(
							View.GONE);
			} else if ("2".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
					if (extraData.has("SaleType"))
						printData.put("SaleType",
								extraData.getString("SaleType"));
				} else
					findViewById(R.id.sale_type).setVisibility(View.GONE);

				if ("1".equals(printField2) && productType != 2
						&& !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !getIntent().getStringExtra("IsMultiWarehouse").equals("1") ) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else {
					printData.remove("WarehouseName");
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				}

				if ("1".equals(printField3)) {
					// The related number row is shown only when its TextView already has text, so
					// that text must be filled in before this method runs; otherwise the row stays
					// hidden even with the flag on.
					TextView tv = (TextView) findViewById(R.id.related_no);
					if (StringUtil.isStringNotEmpty(tv.getText().toString())) {
						tv.setVisibility(View.VISIBLE);
						if (extraData.has("RelatedNo"))
							printData.put("RelatedNo",
									extraData.getString("RelatedNo"));
					} else {
						tv.setVisibility(View.GONE);
					}
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);

				if (taxEnabled) {
					// For type 2 the tax flag is Field7, not the next free field number.
					if ("1".equals(printField7)) {
						((TextView) findViewById(R.id.rate_amt))
								.setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField4)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField5)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

				if ("1".equals(printField6)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("10".equals(printType)) {
				if (taxEnabled) {
					if ("1".equals(printField3)) {
						((TextView) findViewById(R.id.rate_amt))
								.setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField1)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("3".equals(printType)) {
				if ("1".equals(printField1) && productType != 2) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);

				if (taxEnabled) {
					if ("1".equals(printField2)) {
						((TextView) findViewById(R.id.rate_amt))
								.setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField3)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField4)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

				if ("1".equals(printField5)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("4".equals(printType)) {
				if ("1".equals(printField1) && productType != 2) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				if ("1".equals(printField2)) {
					TextView tv = (TextView) findViewById(R.id.related_no);
					if (StringUtil.isStringNotEmpty(tv.getText().toString())) {
						tv.setVisibility(View.VISIBLE);
						if (extraData.has("RelatedNo"))
							printData.put("RelatedNo",
									extraData.getString("RelatedNo"));
					} else {
						tv.setVisibility(View.GONE);
					}
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);

				if (taxEnabled) {
					if ("1".equals(printField3)) {
						((TextView) findViewById(R.id.rate_amt))
								.setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField4)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField5)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);
				if ("1".equals(printField6)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("5".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.related_no))
							.setVisibility(View.VISIBLE);
					if (extraData.has("RelatedNo"))
						printData.put("RelatedNo",
								extraData.getString("RelatedNo"));
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);
				if ("1".equals(printField2)) {
					((TextView) findViewById(R.id.warehouse))
							.setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				if ("1".equals(printField3)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("6".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.related_no))
							.setVisibility(View.VISIBLE);
					if (extraData.has("RelatedNo"))
						printData.put("RelatedNo",
								extraData.getString("RelatedNo"));
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);
				if ("1".equals(printField2)) {
					((TextView) findViewById(R.id.warehouse))
							.setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				if ("1".equals(printField3)) {
					// Type 6 keeps its logistics data under the wl_ keys. All four share the
					// single logistics_info row.
					findViewById(R.id.logistics_info).setVisibility(
							View.VISIBLE);
					if (extraData.has("wl_no"))
						printData.put("wl_no", extraData.getString("wl_no"));
					if (extraData.has("wl_fee"))
						printData.put("wl_fee", extraData.getString("wl_fee"));
					if (extraData.has("wl_account"))
						printData.put("wl_account",
								extraData.getString("wl_account"));
					if (extraData.has("wl_company"))
						printData.put("wl_company",
								extraData.getString("wl_company"));
				} else
					findViewById(R.id.logistics_info).setVisibility(View.GONE);

				if ("1".equals(printField4)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("7".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
					if (extraData.has("FavAmt"))
						printData.put("FavAmt", extraData.getString("FavAmt"));
				} else
					findViewById(R.id.FavAmt).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);
				if ("1".equals(printField3)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);
			} else if ("8".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
					if (extraData.has("FavAmt"))
						printData.put("FavAmt", extraData.getString("FavAmt"));
				} else
					findViewById(R.id.FavAmt).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

				if ("1".equals(printField3)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

			} else if ("12".equals(printType)) {
				// Type 12 copies nothing from extraData. It relies on printData already holding
				// OtherFee, AccountName and Remark, and only strips the keys whose rows are turned
				// off.
				if ("1".equals(printField1)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.other_fee).setVisibility(View.GONE);
					printData.remove("OtherFee");// 不打印、去除不必要建值对
				}
				if ("1".equals(printField2)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.account).setVisibility(View.GONE);
					printData.remove("AccountName");
				}
				if ("1".equals(printField3)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.remark).setVisibility(View.GONE);
					printData.remove("Remark");
				}
			} else if ("666".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.related_no))
							.setVisibility(View.VISIBLE);
					if (extraData.has("RelatedNo"))
						printData.put("RelatedNo",
								extraData.getString("RelatedNo"));
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);
				if ("1".equals(printField2)) {
					((TextView) findViewById(R.id.warehouse))
							.setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				// Type 666 copies the send fields when the flag is on but never sets their rows
				// VISIBLE; it only hides them when the flag is off.
				if ("1".equals(printField3)) {
					if (extraData.has("SendDate"))
						printData.put("SendDate",
								extraData.getString("SendDate"));
					if (extraData.has("SendLink"))
						printData.put("SendLink",
								extraData.getString("SendLink"));
					if (extraData.has("SendTel"))
						printData.put("SendTel",
								extraData.getString("SendTel"));
					if (extraData.has("SendAddress"))
						printData.put("SendAddress",
								extraData.getString("SendAddress"));
				} else {
					findViewById(R.id.send_date).setVisibility(View.GONE);
					findViewById(R.id.send_link).setVisibility(View.GONE);
					findViewById(R.id.send_tel).setVisibility(View.GONE);
					findViewById(R.id.send_address).setVisibility(View.GONE);
				}
				if ("1".equals(printField4)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			}
		} else {
			// Defaults when no print settings are loaded: every row of the type is shown. Types 12
			// and 13 have no default branch here, so their rows keep the layout's visibility.
			if ("9".equals(printType)) {
				findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
				if (extraData.has("SaleType"))
					printData
							.put("SaleType", extraData.getString("SaleType"));

				findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
				if (extraData.has("DiscountRate"))
					printData.put("DiscountRate",
							extraData.getString("DiscountRate"));

				if (taxEnabled) {
					findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}

				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));

				// In the default regime the branch row depends only on whether extraData has
				// BranchName.
				if (extraData.has("BranchName")) {
					findViewById(R.id.branch_name).setVisibility(View.VISIBLE);
					printData.put("BranchName",
							extraData.getString("BranchName"));
				} else
					findViewById(R.id.branch_name).setVisibility(View.GONE);
			} else if ("1".equals(printType)) {
				findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
				if (extraData.has("SaleType"))
					printData
							.put("SaleType", extraData.getString("SaleType"));

				findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
				// The warehouse row is shown for every product type, but WarehouseName is copied
				// only when productType is not 2.
				if (extraData.has("WarehouseName")) {
					if (productType != 2) {
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
					}
				}

				findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
				if (extraData.has("DiscountRate"))
					printData.put("DiscountRate",
							extraData.getString("DiscountRate"));

				if (taxEnabled) {
					findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}
				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));

				findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
				if (extraData.has("AllDebt"))
					printData.put("AllDebt", extraData.getString("AllDebt"));
			} else if ("2".equals(printType)) {
				findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
				if (extraData.has("SaleType"))
					printData
							.put("SaleType", extraData.getString("SaleType"));

				findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName")) {
					if (productType != 2) {
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
					}
				}
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				if (taxEnabled) {
					((TextView) findViewById(R.id.rate_amt))
							.setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}
				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("10".equals(printType)) {
				if (taxEnabled) {
					((TextView) findViewById(R.id.rate_amt))
							.setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}
				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("3".equals(printType)) {
				findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName")) {
					if (productType != 2) {
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
					}
				}

				if (taxEnabled) {
					((TextView) findViewById(R.id.rate_amt))
							.setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}

				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("4".equals(printType)) {
				findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName")) {
					if (productType != 2) {
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
					}
				}
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				if (taxEnabled) {
					((TextView) findViewById(R.id.rate_amt))
							.setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}

				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("5".equals(printType)) {
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				((TextView) findViewById(R.id.warehouse))
						.setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName"))
					printData.put("WarehouseName",
							extraData.getString("WarehouseName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("6".equals(printType)) {
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				((TextView) findViewById(R.id.warehouse))
						.setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName"))
					printData.put("WarehouseName",
							extraData.getString("WarehouseName"));

				findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
				if (extraData.has("wl_no"))
					printData.put("wl_no", extraData.getString("wl_no"));
				if (extraData.has("wl_fee"))
					printData.put("wl_fee", extraData.getString("wl_fee"));
				if (extraData.has("wl_account"))
					printData
							.put("wl_account", extraData.getString("wl_account"));
				if (extraData.has("wl_company"))
					printData
							.put("wl_company", extraData.getString("wl_company"));
				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("7".equals(printType)) {
				((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
				if (extraData.has("FavAmt"))
					printData.put("FavAmt", extraData.getString("FavAmt"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("8".equals(printType)) {
				((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
				if (extraData.has("FavAmt"))
					printData.put("FavAmt", extraData.getString("FavAmt"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("666".equals(printType)) {
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				((TextView) findViewById(R.id.warehouse))
						.setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName"))
					printData.put("WarehouseName",
							extraData.getString("WarehouseName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			}
		}
		// Second stage: for each type, pick which FieldN holds the product form, barcode and
		// PMoney flags, then write them into printData. These run for both regimes above.
		String isShowPPrice = "";
		String isPrintBarCode = "";
		String isShowPMoney = "";
		TextView tv = null;
		if ("1".equals(printType)) {
			// With product type 2, types 1 and 2 read the price flag from Field7 and leave
			// isPrintBarCode empty, so PrintBarCode ends up false.
			if (BusiUtil.getProductType() == 2) {
				isShowPPrice = BusiUtil.getValue(busiData, "Field7");
			} else {
				isShowPPrice = BusiUtil.getValue(busiData, "Field9");
				isPrintBarCode = BusiUtil.getValue(busiData, "Field10");
			}
			tv = (TextView) findViewById(R.id.product_label);
		} else if ("2".equals(printType)) {
			if (BusiUtil.getProductType() == 2) {
				isShowPPrice = BusiUtil.getValue(busiData, "Field7");
			} else {
				isShowPPrice = BusiUtil.getValue(busiData, "Field8");
				isPrintBarCode = BusiUtil.getValue(busiData, "Field9");
			}

			tv = (TextView) findViewById(R.id.product_label);
		} else if ("3".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field6");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field7");
		} else if ("4".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field7");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field8");
		} else if ("5".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field4");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field5");
			isShowPMoney = BusiUtil.getValue(busiData, "Field6");
		} else if ("6".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field5");
			isPrintBarCode = BusiUtil.getValue(busiData, "Field6");

			tv = (TextView) findViewById(R.id.product_label);
			isShowPMoney = BusiUtil.getValue(busiData, "Field7");
		} else if ("12".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field4");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field5");
		} else if ("10".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field4");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field5");
		} else if ("9".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field7");
			isPrintBarCode = BusiUtil.getValue(busiData, "Field8");

			tv = (TextView) findViewById(R.id.product_label);
		} else if ("13".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field5");
			isPrintBarCode = BusiUtil.getValue(busiData, "Field6");

			tv = (TextView) findViewById(R.id.product_label);
		} else if ("666".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field5");
			isPrintBarCode = BusiUtil.getValue(busiData, "Field6");
		}

		// An empty or missing value counts as on, so a blank configuration still prints the
		// product table. Only an explicit value other than "1" turns it off.
		if (StringUtil.isStringEmpty(isShowPPrice) || "1".equals(isShowPPrice)) {
			try {
				// isShowSummary always follows PrintProductForm, so the preview and the printed
				// data agree.
				printData.put("PrintProductForm", true);
				isShowSummary = true;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			// tv stays null for type 666 and any type not listed, so the label is only renamed for
			// the listed types.
			if (tv != null)
				tv.setText("商品");

			try {
				printData.put("PrintProductForm", false);
				isShowSummary = false;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		// Unlike the product form flag, the barcode flag is on only for exactly "1"; an empty
		// value prints no barcode.
		if ("1".equals(isPrintBarCode)) {
			try {
				printData.put("PrintBarCode", true);
				isPrinting = true;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			try {
				printData.put("PrintBarCode", false);
				isPrinting = false;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		// isShowPMoney is read only for types 5 and 6, so every other type always writes PrintPC
		// false.
		if ("1".equals(isShowPMoney)) {
			try {
				printData.put("PrintPC", true);
				isEditable = true;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			try {
				printData.put("PrintPC", false);
				isEditable = false;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

}
