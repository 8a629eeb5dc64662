package com.obbedor.wise.seller.activity.print;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印Activity
 * 
 */
public class PrintImmediatelyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Default width, used only when the intent has no "Type" extra; with "Type", the "PrintSize"
	 * extra replaces it and falls back to 80. Widths 800, 880 and 881 switch every optional field
	 * on whatever the settings say.
	 */
	int paperWidth = 58;// 纸张宽度
	JSONObject fieldSettings = null;// 字段设置
	JSONObject extraJson = new JSONObject();

	String header = "";
	String footer = "";

	Timer timer2 = new Timer();

	private SaleAndStorageBusiness saleAndStorageBusiness = null;

	private JSONObject busiData = null;
	private boolean openTax = false;
	private JSONObject billData = null;
	private String busiType = "1";// 9 会员
	private boolean printProductForm = true;// 打印清单
	private boolean printBarCode = false;// 打印二维码

	String barcodeSetting12;
	String barcodeSetting13;

	TimerTask printTask;

	/**
	 * 填充打印参数
	 * 
	 * @throws JSONException
	 */
	private void fillPrintParams() throws JSONException {

		int productType = BusiUtil.getProductType();

		// FieldN settings hold "1" for shown; any other value removes the key from billData.
		// Without settings, every key present in extraJson is copied.
		if (fieldSettings != null && fieldSettings.length() > 0) {// 有字段设置

			// The labels below follow the sales-out layout; member and transfer bills read the
			// same FieldN keys for other items, e.g. Field2 is the discount on a member bill.
			String field1 = BusiUtil.getValue(fieldSettings, "Field1");// 销售方式
			String field2 = BusiUtil.getValue(fieldSettings, "Field2");// 仓库名称
			String field3 = BusiUtil.getValue(fieldSettings, "Field3");// 折扣
			String field4 = BusiUtil.getValue(fieldSettings, "Field4");// 税额
			String field5 = BusiUtil.getValue(fieldSettings, "Field5");// 其他费用
			String field6 = BusiUtil.getValue(fieldSettings, "Field6");// 结算账户
			String field7 = BusiUtil.getValue(fieldSettings, "Field7");// 备注
			String field8 = BusiUtil.getValue(fieldSettings, "Field8");// 总欠款
			String field9 = BusiUtil.getValue(fieldSettings, "Field9");// 打印商品清单
			BusiUtil.getValue(fieldSettings, "Field10");// 打印二维码
			String field11 = BusiUtil.getValue(fieldSettings, "Field11");// 打印配送信息
			barcodeSetting12 = BusiUtil.getValue(fieldSettings, "Field12");// 红包
			barcodeSetting13 = BusiUtil.getValue(fieldSettings, "Field13");

			if ("9".equals(busiType)) {// 会员

				// 销售方式
				if ("1".equals(field1) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// This read has no has() check, so extraJson must hold SaleType whenever this
					// branch runs.
					billData.put("SaleType", extraJson.getString("SaleType"));
				} else
					billData.remove("SaleType");

				// 折扣
				if ("1".equals(field2) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					if (extraJson.has("DiscountRate"))
						billData.put("DiscountRate",
								extraJson.getString("DiscountRate"));
				} else
					billData.remove("DiscountRate");

				// 税额
				if (openTax) {
					if ("1".equals(field3) || paperWidth == 800
							|| paperWidth == 880 || paperWidth == 881) {
						if (extraJson.has("TaxAmt"))
							billData.put("TaxAmt",
									extraJson.getString("TaxAmt"));
					} else
						billData.remove("TaxAmt");
				}

				// 其它费用
				if ("1".equals(field4) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("OtherFee"))
						billData.put("OtherFee",
								extraJson.getString("OtherFee"));
				} else
					billData.remove("OtherFee");

				// 备注
				if ("1".equals(field6) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					if (extraJson.has("Remark"))
						billData.put("Remark", extraJson.getString("Remark"));
				} else
					billData.remove("Remark");

				if ("1".equals(field7) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// BranchName is only added for product type 1 with a system branch; otherwise
					// a BranchName already in billData is left as it was.
					if (BusiUtil.getProductType() == 1
							&& UserLoginInfo.getInstances().getIsSysBranch())
						billData.put("BranchName",
								extraJson.getString("BranchName"));
				} else
					billData.remove("BranchName");

				// Delivery fields are only ever added, never removed, so values from PrintData
				// survive when this setting is off.
				if ("1".equals(field9) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// 配送信息
					if (extraJson.has("SendDate"))
						billData.put("SendDate",
								extraJson.getString("SendDate"));
					if (extraJson.has("SendLink"))
						billData.put("SendLink",
								extraJson.getString("SendLink"));
					if (extraJson.has("SendTel"))
						billData.put("SendTel", extraJson.getString("SendTel"));
					if (extraJson.has("SendAddress"))
						billData.put("SendAddress",
								extraJson.getString("SendAddress"));
				}

				// FractionAmt follows its presence in extraJson and ignores the field settings.
				if (extraJson.has("FractionAmt")) {

					billData.put("FractionAmt",
							extraJson.getString("FractionAmt"));
				} else {
					billData.remove("FractionAmt");
				}

			} else if ("13".equals(busiType)) {// 调拨单

				if ("1".equals(field1)) {
					billData.put("OtherFee", extraJson.getString("OtherFee"));
				} else
					billData.remove("OtherFee");
				if ("1".equals(field3)) {
					if (extraJson.has("PayType"))
						billData.put("PayType", extraJson.getString("PayType"));

				} else
					billData.remove("PayType");
				// Warehouse is printed only when neither the account nor this bill uses multiple
				// warehouses; busiData must hold IsMultiWarehouse or getString throws
				// JSONException.
				if ("1".equals(field4)
						&& !UserLoginInfo.getInstances()
								.getIsOpenMultiWarehouse()// 启用多仓管理
						&& !busiData.getString("IsMultiWarehouse").equals("1")) {
					if (extraJson.has("WarehouseName"))
						billData.put("WarehouseName",
								extraJson.getString("WarehouseName"));
				} else
					billData.remove("WarehouseName");

				if ("1".equals(field2)) {
					if (extraJson.has("Remark"))
						billData.put("Remark", extraJson.getString("Remark"));
				} else
					billData.remove("Remark");

				// Transfer bills never print a discount, sale type or account, whatever the
				// settings.
				billData.remove("DiscountRate");
				if ("1".equals(field7)) {
					if (extraJson.has("SendDate"))
						billData.put("SendDate",
								extraJson.getString("SendDate"));
					if (extraJson.has("SendLink"))
						billData.put("SendLink",
								extraJson.getString("SendLink"));
					if (extraJson.has("SendTel"))
						billData.put("SendTel", extraJson.getString("SendTel"));
					if (extraJson.has("SendAddress"))
						billData.put("SendAddress",
								extraJson.getString("SendAddress"));

					if (extraJson.has("LogisticsCode"))
						billData.put("LogisticsCode",
								extraJson.getString("LogisticsCode"));
					if (extraJson.has("LogisticsCompany"))
						billData.put("LogisticsCompany",
								extraJson.getString("LogisticsCompany"));
				}

				if ("1".equals(field8)) {
					if (extraJson.has("RedPacket"))
						billData.put("RedPacket",
								extraJson.getString("RedPacket"));

				} else
					billData.remove("RedPacket");
				billData.remove("SaleType");
				billData.remove("AccountName");
			} else if ("1".equals(busiType)) {// 销售出库

				if ("1".equals(field1) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					if (extraJson.has("SaleType"))
						billData.put("SaleType", extraJson.getString("SaleType"));
				} else
					billData.remove("SaleType");

				if ("1".equals(field2) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					// Product type 2 or any multi-warehouse use hides the warehouse even when its
					// setting is on.
					if (productType == 2
							|| UserLoginInfo.getInstances()
									.getIsOpenMultiWarehouse()// 启用多仓管理
							|| busiData.getString("IsMultiWarehouse").equals(
									"1")) {
						billData.remove("WarehouseName");
					} else {
						if (extraJson.has("WarehouseName"))
							billData.put("WarehouseName",
									extraJson.getString("WarehouseName"));
					}
				} else
					billData.remove("WarehouseName");

				if ("1".equals(field3) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// Reformatted with MoneyDecimalDigits, while the no-settings branch copies the
					// raw string.
					if (extraJson.has("DiscountRate"))
						billData.put("DiscountRate", StringUtil
								.parseMoneyEdit(
										extraJson.getString("DiscountRate"),
										MoneyDecimalDigits));
				} else
					billData.remove("DiscountRate");

				// The "ShowTax" extra turns tax printing on even when openTax is false.
				if (openTax || getIntent().hasExtra("ShowTax")) {
					if ("1".equals(field4) || paperWidth == 800
							|| paperWidth == 880 || paperWidth == 881) {
						if (extraJson.has("TaxAmt"))
							billData.put("TaxAmt",
									extraJson.getString("TaxAmt"));
					} else
						billData.remove("TaxAmt");

				}

				if ("1".equals(field5) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("OtherFee"))
						billData.put("OtherFee",
								extraJson.getString("OtherFee"));
				} else
					billData.remove("OtherFee");
				if ("1".equals(field6) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("AccountName"))
						billData.put("AccountName",
								extraJson.getString("AccountName"));

				} else
					billData.remove("AccountName");
				if ("1".equals(field7) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("Remark"))
						billData.put("Remark", extraJson.getString("Remark"));

				} else
					billData.remove("Remark");

				// Red packet uses Field12 and also needs the key in extraJson; if the key is
				// missing, it is removed even when the setting is on.
				if (("1".equals(barcodeSetting12) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881)
						&& extraJson.has("RedPacket")) {
					billData.put("RedPacket",
							extraJson.getString("RedPacket"));
				} else
					billData.remove("RedPacket");

				if ("1".equals(field8) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {

					if (extraJson.has("AllDebt"))
						billData.put("AllDebt", extraJson.getString("AllDebt"));
				} else
					billData.remove("AllDebt");

				if ("1".equals(field11) || paperWidth == 800
						|| paperWidth == 880 || paperWidth == 881) {
					// 配送信息
					if (extraJson.has("SendDate"))
						billData.put("SendDate",
								extraJson.getString("SendDate"));
					if (extraJson.has("SendLink"))
						billData.put("SendLink",
								extraJson.getString("SendLink"));
					if (extraJson.has("SendTel"))
						billData.put("SendTel", extraJson.getString("SendTel"));
					if (extraJson.has("SendAddress"))
						billData.put("SendAddress",
								extraJson.getString("SendAddress"));
					if (extraJson.has("LogisticsCode"))
						billData.put("LogisticsCode",
								extraJson.getString("LogisticsCode"));
					if (extraJson.has("LogisticsCompany"))
						billData.put("LogisticsCompany",
								extraJson.getString("LogisticsCompany"));
				}

				if (extraJson.has("FractionAmt")) {

					billData.put("FractionAmt",
							extraJson.getString("FractionAmt"));
				} else {
					billData.remove("FractionAmt");
				}
				// Copied from busiData on every sales-out bill, independent of any setting.
				if (busiData.has("SaleOrderNo")) {
					billData.put("SaleOrderNo",
							busiData.getString("SaleOrderNo"));
				}

				// HasWOAmt is copied to billData as HxAmt and formatted with the price decimal
				// digits, not the money digits.
				if (StringUtil.isStringNotEmpty(BusiUtil.getValue(busiData,
						"HasWOAmt"))) {
					billData.put("HxAmt", StringUtil.parseMoneyEdit(
							busiData.getString("HasWOAmt"),
							UserLoginInfo.getInstances()
									.getPriceDecimalDigits()));
				}
			}
		} else {// 没有字段设置

			if ("9".equals(busiType)) {// 会员

				if (extraJson.has("SaleType"))
					billData.put("SaleType", extraJson.getString("SaleType"));
				if (extraJson.has("DiscountRate"))
					billData.put("DiscountRate",
							extraJson.getString("DiscountRate"));

				// 税额
				if (openTax && extraJson.has("TaxAmt")) {
					billData.put("TaxAmt", extraJson.getString("TaxAmt"));
				}
				if (extraJson.has("OtherFee")) {
					billData.put("OtherFee", extraJson.getString("OtherFee"));
				}
				if (extraJson.has("Remark"))
					billData.put("Remark", extraJson.getString("Remark"));
				if (extraJson.has("BranchName"))
					billData.put("BranchName",
							extraJson.getString("BranchName"));

			} else if ("13".equals(busiType)) {// 调拨单

				if (extraJson.has("WarehouseName")
						&& StringUtil.isStringNotEmpty(extraJson
								.getString("WarehouseName")))
					billData.put("WarehouseName",
							extraJson.getString("WarehouseName"));
				if (extraJson.has("OtherFee"))
					billData.put("OtherFee", extraJson.getString("OtherFee"));
				if (extraJson.has("PayType"))
					billData.put("PayType", extraJson.getString("PayType"));
				if (extraJson.has("RedPacket"))
					billData.put("RedPacket", extraJson.getString("RedPacket"));
				if (extraJson.has("Remark"))
					billData.put("Remark", extraJson.getString("Remark"));
			} else if ("1".equals(busiType)) {// 销售出库

				if (extraJson.has("SaleType"))
					billData.put("SaleType", extraJson.getString("SaleType"));

				// Product type 2 never gets a warehouse name.
				if (extraJson.has("WarehouseName")
						&& productType != 2)
					billData.put("WarehouseName",
							extraJson.getString("WarehouseName"));

				if (extraJson.has("DiscountRate"))
					billData.put("DiscountRate",
							extraJson.getString("DiscountRate"));
				if (openTax || getIntent().hasExtra("ShowTax")) {
					if (extraJson.has("TaxAmt"))
						billData.put("TaxAmt", extraJson.getString("TaxAmt"));
				}
				if (extraJson.has("OtherFee"))
					billData.put("OtherFee", extraJson.getString("OtherFee"));
				if (extraJson.has("AccountName"))
					billData.put("AccountName",
							extraJson.getString("AccountName"));
				if (extraJson.has("Remark"))
					billData.put("Remark", extraJson.getString("Remark"));
				if (extraJson.has("AllDebt"))
					billData.put("AllDebt", extraJson.getString("AllDebt"));
				if (extraJson.has("RedPacket")) {
					billData.put("RedPacket",
							extraJson.getString("RedPacket"));

				}
			}
		}

		String field10 = "";// 二维码打印
		String field9 = "";// 商品清单打印
		TextView product_label = null;

		// The product-list and QR keys differ by bill type. Sales out: Field9/Field10, or Field7
		// with no QR for product type 2. Transfer: Field5/Field6. Member: Field8/Field9 for
		// product type 1, otherwise Field7/Field8.
		if ("1".equals(busiType)) {// 销售出单打印商品清单
			if (BusiUtil.getProductType() == 2) {
				field9 = BusiUtil.getValue(fieldSettings, "Field7");
			} else {
				field9 = BusiUtil.getValue(fieldSettings, "Field9");
				field10 = BusiUtil.getValue(fieldSettings, "Field10");
			}
			product_label = (TextView) findViewById(R.id.product_label);
		} else if ("13".equals(busiType)) {// 调拨单
			field9 = BusiUtil.getValue(fieldSettings, "Field5");
			field10 = BusiUtil.getValue(fieldSettings, "Field6");
			product_label = (TextView) findViewById(R.id.product_label);
		} else if ("9".equals(busiType)) {// 会员
			if (BusiUtil.getProductType() == 1) {
				field9 = BusiUtil.getValue(fieldSettings, "Field8");
				field10 = BusiUtil.getValue(fieldSettings, "Field9");
			} else {
				field9 = BusiUtil.getValue(fieldSettings, "Field7");
				field10 = BusiUtil.getValue(fieldSettings, "Field8");
			}
			product_label = (TextView) findViewById(R.id.product_label);

		}
		// An unset value counts as "print", so the product list is on by default.
		if (StringUtil.isStringEmpty(field9) || "1".equals(field9)) {// 商品清单需要打印或者未设置，默认打印
			if (product_label != null) {
				product_label.setText(PrintUtil.getPrintKey("商品",
						paperWidth + "", busiType + ""));
			}
			try {
				billData.put("PrintProductForm", true);
				printProductForm = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (product_label != null) {
				product_label.setText(PrintUtil.getPrintKey("商品",
						paperWidth + "", busiType + ""));
			}
			try {
				billData.put("PrintProductForm", false);
				printProductForm = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// QR printing is off unless the value is exactly "1"; an unset value means off.
		if ("1".equals(field10)) {// 需要打印二维码
			try {
				billData.put("PrintBarCode", true);
				printBarCode = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				billData.put("PrintBarCode", false);// 不打印二维码
				printBarCode = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * With "IsModel" true, printing starts after 300 ms from the intent data alone; otherwise the
	 * settings for busiType are requested first.
	 */
	private void loadPrintSetting() {
		boolean isModel = false;
		if (getIntent().hasExtra("IsModel")) {
			isModel = getIntent().getBooleanExtra("IsModel", false);
		}
		if (isModel) {
			// A TimerTask may be scheduled only once, and a cancelled Timer rejects schedule with
			// IllegalStateException. This call therefore has to run before readIntentExtras
			// cancels timer2, and at most once per printTask.
			timer2.schedule(printTask, 300);
		} else {
			try {
				saleAndStorageBusiness.getSettingByUserIdAndType(busiType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读参数
	 */
	private void readIntentExtras() {
		// After this cancel, timer2 accepts no new tasks.
		timer2.cancel();
		if (getIntent().hasExtra("PrintData")) {
			String printData = getIntent().getStringExtra("PrintData");
			try {
				// On malformed PrintData, billData keeps its earlier value, which is null at
				// first.
				billData = new JSONObject(printData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (getIntent().hasExtra("Type")) {// 9 为会员
			busiType = getIntent().getStringExtra("Type");

			// Read only together with "Type"; without "Type", the 58 default stays.
			paperWidth = getIntent().getIntExtra("PrintSize", 80);
		}
		// Runs last so that applyPrintSettings sees the busiType and paperWidth from the intent.
		applyPrintSettings();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled: RESULT_OK reloads the settings, any other result closes
		// the screen.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// 刷新页面
				loadPrintSetting();
			} else {
				finish();
			}
		}
	}

}
