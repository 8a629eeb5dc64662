package com.obbedor.wise.seller.activity.print;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import com.obbedor.wise.seller.business.PrintDataBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one bill straight to the printer through printDataBusiness, one text chunk per send, laid
 * out by paper width and busiType.
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener {
	double amount = 0;
	/**
	 * Static, so it is shared by every instance and outlives the activity. It may be replaced from
	 * PrintPreviewModelActivity.listData during printing.
	 */
	public static List<Map<String, Object>> listData;
	/**
	 * Null until the first bar code item reads Field12 or Field13 from the intent; "1" turns bar
	 * code images on.
	 */
	String barcodeSetting12;
	String barcodeSetting13;
	int paperWidth = 58;
	JSONObject extraJson = new JSONObject();

	private SaleAndStorageBusiness saleAndStorageBusiness = null;
	private JSONObject busiData = null;
	private JSONObject billData = null;
	private PrintDataBusiness printDataBusiness = null;
	private String busiType = "1";

	/**
	 * Only the 58 mm path reads this; the 80 mm path takes PrintProductForm from the bill.
	 */
	private boolean printProductForm = true;
	/**
	 * Compared only against 2, which changes the printed title.
	 */
	private int printCopies = 1;

	private String fontSizeFlag = "0"; // 为"1"时部分内容以放大字体打印
	/**
	 * 立即打印单据
	 **/
	public void printBusiData(final int printWidth) {
		// printWidth selects the layout: 58, 80 or 808, 800, 880, or 881. Any other value prints
		// no body but still gets the trailing blank lines, the printed mark, the cut and finish().
		// billData and printDataBusiness must be set before the call. Everything runs
		// synchronously on the calling thread, including every pause below.
		LogUtil.d(BusiUtil.Log_Tag, "开始立即打印里的打印方法");
		LogUtil.d(BusiUtil.Log_Tag, "打印宽度为："+printWidth);
		String ClientName = BusiUtil.getValue(billData, "ClientName");
		final String BusiNo = BusiUtil.getValue(billData, "BusiNo");
		final String LinkedNo = BusiUtil.getValue(billData, "OrderDate");
		final String PayTime = BusiUtil.getValue(billData, "BusiDate");
		final String SaleId = BusiUtil.getValue(billData, "SaleId");
		final String AllCount = BusiUtil.getValue(billData, "AllCount");
		final String CreateUserName = BusiUtil.getValue(billData, "CreateUserName");
		final String PrintTime = BusiUtil.getValue(billData, "CreateDate");
		String AllAmt = BusiUtil.getValue(billData, "AllAmt");
		String SaleType = BusiUtil.getValue(billData, "SaleType");
		String SaleOrderNo = BusiUtil.getValue(billData, "SaleOrderNo");
		String DiscountRate = BusiUtil.getValue(billData, "DiscountRate");

		String TaxAmt = BusiUtil.getValue(billData, "TaxAmt");
		String OtherFee = BusiUtil.getValue(billData, "OtherFee");
		String FractionAmt = BusiUtil.getValue(billData, "FractionAmt");
		String HxAmt = BusiUtil.getValue(billData, "HxAmt");
		String ShouldPayAmt = BusiUtil.getValue(billData, "ShouldPayAmt");
		String RealPayAmt = BusiUtil.getValue(billData, "RealPayAmt");

		String BusiUser = BusiUtil.getValue(billData, "OperateUserName");
		String Remark = BusiUtil.getValue(billData, "Remark");
		// Only a full-width "：" counts as already labelled; a value with ":" still gets the label.
		// A bare name becomes key + "：" + name.
		if (!BusiUser.contains("：")) {
			String key = PrintUtil.getPrintKey("经手人", "" + paperWidth, "" + this.busiType);
			BusiUser = key + "：" + BusiUser;
		}
		final String BusiUserName = BusiUser;
		final String RemarkContent = Remark;

		String Header = BusiUtil.getValue(billData, "Header");
		String bName = BusiUtil.getValue(billData, "BusiName");
		// With printCopies 2 the title becomes "线上订单" on every width that prints BusiName. The 880
		// and 881 layouts print fixed titles instead.
		if (printCopies == 2) {
			bName = "线上订单";
		}
		final String BusiName = bName;
		final String AccountName = BusiUtil.getValue(billData, "AccountName");
		final String BbFooter = BusiUtil.getValue(billData, "Footer");
		String DeductAmt = BusiUtil.getValue(billData, "DeductAmt");
		String OderAmt = BusiUtil.getValue(billData, "OderAmt");
		String AllDebt = BusiUtil.getValue(billData, "AllDebt");
		boolean IsOpenTax = false;
		// A bill without IsOpenTax, or with a non-boolean value there, prints as tax off.
		try {
			IsOpenTax = billData.getBoolean("IsOpenTax");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String SalePriceUI = "单价    ";
		// The discounted-price label applies only to busiTypes 1, 2, 9 and 13 with detail discount
		// on. The trailing spaces are part of the 58 mm header spacing and are trimmed before use
		// on 80 mm.
		if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
			if (busiType.equals("1") || busiType.equals("2") || busiType.equals("9") || busiType.equals("13"))
				SalePriceUI = "折后单价    ";
		}
		final String SalePrice = SalePriceUI;

		final String PrintContent = ClientName;
		final String BusiNoContent = BusiNo;
		final String PayTimeContent = PayTime;
		final boolean PIsOpenTax = IsOpenTax;
		if (printWidth == 58) {
			if (StringUtil.isStringNotEmpty(Header)) {
				String[] HeaderArr = Header.split("\n");
				for (String header : HeaderArr) {
					// With fontSizeFlag "1" header lines are centred on 16 columns instead of 32,
					// half the normal width, and sent with command 4.
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 16, false) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 32, false) + "\n");
					}
				}
			}
			printDataBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 32, false) + "\n");
			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
			try {
				// Each 220 ms pause blocks the calling thread. An interrupt is only logged and
				// printing goes on. On 58 mm a bill with 10 items pauses 3 + 10 + 1 + 1 = 15
				// times, about 3.3 s.
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (fontSizeFlag.equals("1")) {
				printDataBusiness.send(PrintContent + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
			} else {
				printDataBusiness.send(PrintContent + "\n");
			}
			try {
				if (billData.has("SaleType"))
					printDataBusiness.send(billData.getString("SaleType") + "\n");
				if (billData.has("WarehouseName") && StringUtil.isStringNotEmpty(billData.getString("WarehouseName")))
					printDataBusiness.send(billData.getString("WarehouseName") + "\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			printDataBusiness.send(BusiUserName + "\n");
			printDataBusiness.send(BusiNo + "\n");
			if (!"1".equals(busiType)) {
				try {
					// The branch name prints only for product type 1, a busiType other than "1",
					// and a non-empty value.
					if (BusiUtil.getProductType() == 1 && billData.has("BranchName") && StringUtil.isStringNotEmpty(billData.getString("BranchName"))) {
						String branch = BusiUtil.getValue(billData, "BranchName");
						printDataBusiness.send(branch + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// RelatedNo prints whenever the key exists, even with an empty value.
			if (billData.has("RelatedNo")) {
				try {
					printDataBusiness.send(billData.getString("RelatedNo") + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The value read from OrderDate is printed only for busiType "13".
			if ("13".equals(busiType)) {
				printDataBusiness.send(LinkedNo + "\n");
			}
			// The business date line is skipped when empty.
			if (StringUtil.isStringNotEmpty(PayTimeContent))
				printDataBusiness.send(PayTime + "\n");

			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
			printDataBusiness.send("商品     " + SalePrice + "数量   单位 \n");
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			boolean PrintBarCode = true;
			if (billData.has("PrintBarCode")) {
				try {
					PrintBarCode = billData.getBoolean("PrintBarCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// With IsModel the static listData is overwritten by
			// PrintPreviewModelActivity.listData and keeps that value after this call. The 800,
			// 880 and 881 paths make no such swap and use listData as they find it.
			if (getIntent().hasExtra("IsModel"))
				listData = PrintPreviewModelActivity.listData;

			if (listData != null) {
				for (int t = 0; t < listData.size(); t++) {
					Map<String, Object> map = listData.get(t);
					// Every row must hold non-null ProductName, ProductForm, BarCode, SalePrice,
					// SaleCount and SaleAmt, since each is read with toString(). A missing one
					// throws NullPointerException and ends the method before the paper cut and
					// finish().
					String ProductName = map.get("ProductName").toString();
					String ProductForm = map.get("ProductForm").toString();
					String BarCode = map.get("BarCode").toString();
					String BarCodeForImage = BarCode;
					if (map.containsKey("BarCodeForImage"))
						BarCodeForImage = map.get("BarCodeForImage").toString();

					if ("1".equals(busiType) && (58 == printWidth || 80 == printWidth || 808 == printWidth) && StringUtil.isStringNotEmpty(BarCodeForImage)) {
						// Field12 and Field13 are read from the intent only while still null, then
						// kept on the instance for later items and later calls.
						if (barcodeSetting12 == null && getIntent().hasExtra("Field12")) {
							barcodeSetting12 = getIntent().getStringExtra("Field12");
						}

						if (barcodeSetting13 == null && getIntent().hasExtra("Field13")) {
							barcodeSetting13 = getIntent().getStringExtra("Field13");
						}

						boolean isSend = false;
						// Product type 51 follows Field13 and types 0 and 1 follow Field12. Any
						// other product type never sends a bar code image. Only busiType "1" with
						// a non-empty BarCodeForImage, which falls back to BarCode, gets this far.
						if (51 == BusiUtil.getProductType() && "1".equals(barcodeSetting13))
							isSend = true;
						else if ((BusiUtil.getProductType() == 0 || 1 == BusiUtil.getProductType()) && "1".equals(barcodeSetting12))
							isSend = true;

						if (isSend) {
							printDataBusiness.send(PrintUtil.getBarcodeCmd(BarCodeForImage, printDataBusiness.getDeviceName()), true);
						}
					}

					String PropertyList = BusiUtil.getValueFromMap(map, "PropertyList");
					PropertyList = BusiUtil.formatPropertyList(PropertyList);
					
					if(BusiUtil.getProductType() == 2)
						PropertyList = "";

					if (printProductForm) {
						// A formatted property list that already contains "/" is appended as it
						// is; otherwise a "/" goes in front. For example, name "T恤", form "XL" and
						// list "红" give "T恤/XL/红". An empty form or list adds nothing.
						if (PropertyList.contains("/")) {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : PropertyList);
						} else {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
						}
					}

					// The bar code is put in front after form and properties are appended, giving
					// "【code】name/form/properties".
					if (PrintBarCode && StringUtil.isStringNotEmpty(BarCode))
						ProductName = "【" + BarCode + "】" + ProductName;

					String SalePriceContent = "";
					// For busiType "13" the price is the discounted price when detail discount is
					// on. Otherwise it is PTPrice when PTId is non-empty and PTPrice exists, and
					// SalePrice in all other cases. Other busiTypes always use SalePrice.
					if ("13".equals(busiType)) {
						if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
							SalePriceContent = StringUtil.parseMoneyEdit(
									map.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
						} else if (map.containsKey("PTId") && (map.get("PTId") != null)
								&& StringUtil.isStringNotEmpty(map.get("PTId").toString()) && map.containsKey("PTPrice")) {
							SalePriceContent = StringUtil.parseMoneyEdit(map.get("PTPrice").toString(),
									MoneyDecimalDigits);
						} else
							SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
									MoneyDecimalDigits);
					} else {
						SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
								MoneyDecimalDigits);
					}

					String SaleCount = map.get("SaleCount").toString();

					String IsDecimal = BusiUtil.getValueFromMap(map, "IsDecimal");
					// Only rows flagged IsDecimal "1" are reformatted to the account's count
					// decimal digits. Other rows print SaleCount exactly as stored.
					if ("1".equals(IsDecimal)) {
						double d_saleCount = StringUtil.strToDouble(SaleCount);
						SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
					}

					String ProductUnit = "";
					
					// On 58 mm ProductUnitName wins whenever the key exists, even if its value is
					// empty.
					if (map.containsKey("ProductUnitName")) {
						ProductUnit = map.get("ProductUnitName").toString();
					} else if (map.containsKey("UnitName")) {
						ProductUnit = map.get("UnitName").toString();
					}
					
					String SaleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt").toString(), MoneyDecimalDigits);
					printDataBusiness.send(ProductName + "\n");
					// With detail discount on, the price cell starts one column later: 8 spaces
					// instead of 7.
					if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(SalePriceContent, 12, true)
								+ StringUtil.formatPrintStr(SaleCount, 8) + StringUtil.formatPrintStr(ProductUnit, 5)
								+ "\n");
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(SalePriceContent, 12, true)
								+ StringUtil.formatPrintStr(SaleCount, 8) + StringUtil.formatPrintStr(ProductUnit, 5)
								+ "\n");
					}
					printDataBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(SaleAmt, 13, false) + "\n");
					try {
						Thread.sleep(220);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
			printDataBusiness.send("合计" + StringUtil.formatPrintStr("", 12)
					+ StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(AllCount), 6, true)
					+ StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(AllAmt, 11, false) + "\n");
			printDataBusiness.send(" \n");

			// On 58 mm, DiscountRate, RedPacket and FractionAmt print only when longer than 3
			// characters; shorter values are left out.
			if (billData.has("DiscountRate")) {
				if(DiscountRate.length() > 3) {
					try {
						printDataBusiness.send(billData.getString("DiscountRate") + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			if (PIsOpenTax) {
				if (billData.has("TaxAmt"))
					printDataBusiness.send(TaxAmt + "\n");
			}

			try {
				// RedPacket is skipped for busiType "9", and so is PayType further down.
				if (!"9".equals(busiType)) {
					if (billData.has("RedPacket")) {
						if(billData.getString("RedPacket").length() > 3)
							printDataBusiness.send(billData.getString("RedPacket") + "\n");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (billData.has("OtherFee")) {
				printDataBusiness.send(OtherFee + "\n");
			}

			if (billData.has("FractionAmt")){
				if(FractionAmt.length() > 3){
					printDataBusiness.send(FractionAmt + "\n");
				}
			}

			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				if(billData.has("AccountName") && StringUtil.isStringNotEmpty(billData.getString("AccountName")))
					printDataBusiness.send(billData.getString("AccountName") + "\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The dashed rule of 25 appears only for busiTypes 1 to 4.
			if ("1".equals(busiType) || "2".equals(busiType) || "3".equals(busiType) || "4".equals(busiType))
				printDataBusiness.send(StringUtil.formatRepeatedPrintStr("-", 25));
			// ShouldPayAmt is always printed, even when empty. DeductAmt, OderAmt and RealPayAmt
			// print only with text.
			printDataBusiness.send(ShouldPayAmt + "\n");
			if (StringUtil.isStringNotEmpty(DeductAmt))
				printDataBusiness.send(DeductAmt + "\n");
			if (StringUtil.isStringNotEmpty(OderAmt))
				printDataBusiness.send(OderAmt + "\n");
			if (StringUtil.isStringNotEmpty(RealPayAmt))
				printDataBusiness.send(RealPayAmt + "\n");
			if (!"9".equals(busiType)) {
				if (billData.has("PayType")) {
					String PayType = BusiUtil.getValue(billData, "PayType");
					if (StringUtil.isStringNotEmpty(PayType)) {
						try {
							printDataBusiness.send(billData.getString("PayType") + "\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (billData.has("AllDebt")) {
				try {
					printDataBusiness.send(billData.getString("AllDebt") + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("Remark")) {
				try {
					printDataBusiness.send(billData.getString("Remark") + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Logistics lines exist only for busiTypes "1" and "13".
			if(busiType.equals("1") || busiType.equals("13")) {
				if (billData.has("LogisticsCode")) {
					try {
						String LogisticsCode = billData.getString("LogisticsCode");
						printDataBusiness.send(PrintUtil.getPrintKey("物流单号", StringUtil.intToString(printWidth), "1") + ":"
								+ StringUtil.replaceNullStr(LogisticsCode) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (billData.has("LogisticsCompany")) {
					try {
						String LogisticsCompany = billData.getString("LogisticsCompany");
						printDataBusiness.send(PrintUtil.getPrintKey("物流公司", StringUtil.intToString(printWidth), "1") + ":"
								+ StringUtil.replaceNullStr(LogisticsCompany) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (billData.has("SendDate")) {
				try {
					String SendDate = billData.getString("SendDate");
					printDataBusiness.send(
							PrintUtil.getPrintKey("送货日期", StringUtil.intToString(printWidth), "1") + ":" + StringUtil.replaceNullStr(SendDate) + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("SendAddress")) {
				try {
					String SendAddress = billData.getString("SendAddress");
					// In large font the address, phone and contact are printed without labels. In
					// normal font each gets its width-specific label and ":".
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(SendAddress) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						printDataBusiness.send(PrintUtil.getPrintKey("送货地址", StringUtil.intToString(printWidth),
								"1") + ":" + StringUtil.replaceNullStr(SendAddress) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("SendTel")) {
				try {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(billData.getString("SendTel")) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						String SendTel = billData.getString("SendTel");
						printDataBusiness.send(PrintUtil.getPrintKey("联系电话", StringUtil.intToString(printWidth), "1")
								+ ":" + StringUtil.replaceNullStr(SendTel) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (billData.has("SendLink")) {
				try {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(billData.getString("SendLink")) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						String SendLink = billData.getString("SendLink");
						printDataBusiness.send(PrintUtil.getPrintKey("客户联系人", StringUtil.intToString(printWidth), "1")
								+ ":" + StringUtil.replaceNullStr(SendLink) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				if(billData.has("TradeNo") && StringUtil.isStringNotEmpty(billData.getString("TradeNo"))){
					printDataBusiness.send("交易流水号: " + billData.getString("TradeNo") + "\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				if(billData.has("TradeTime") && StringUtil.isStringNotEmpty(billData.getString("TradeTime"))){
					printDataBusiness.send("交易时间: " + billData.getString("TradeTime") + "\n");
					printDataBusiness.send("\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Print time is the device clock in the default locale. PrintTime, used elsewhere,
			// holds the bill's CreateDate.
			Date date1 = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String printTime = simpleDateFormat.format(date1);
			printDataBusiness.send("打印时间: " + printTime + "\n");

			printDataBusiness.send(" \n");
			if (StringUtil.isStringNotEmpty(BbFooter)) {
				String[] footerArr = BbFooter.split("\n");
				for (String s : footerArr) {
					printDataBusiness.send(StringUtil.formatPrintStrToCenter(s, 32, false) + "\n");
				}
			}
			// The 58, 80 and 808 layouts end with sendPrintEnd; the 800, 880 and 881 layouts send
			// command 16 instead.
			printDataBusiness.sendPrintEnd(printWidth);
		}else if (printWidth == 80 || printWidth == 808) {
			if (StringUtil.isStringNotEmpty(Header)) {
				String[] HeaderArr = Header.split("\n");
				for (String header : HeaderArr) {
					// Large font centres on 24 columns instead of 48, again half the normal width.
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 24, false) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 48, false) + "\n");
					}
				}
			}
			printDataBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 48, false) + "\n");
			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// On 80 mm, busiTypes "9" and "13" hand the top section to helper methods; other types
			// print it inline.
			if ("9".equals(busiType)) {
				printClientSection(BusiUserName, PayTimeContent, BusiNoContent);
			} else if ("13".equals(busiType)) {
				printHeaderSection(BusiUserName, LinkedNo, PayTimeContent, BusiNoContent);
			} else {
				if (fontSizeFlag.equals("1"))
					printDataBusiness.send(PrintContent + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
				else
					printDataBusiness.send(StringUtil.formatPrintStr(PrintContent, 26));
				printDataBusiness.send("\n");

				String str = "";
				if (billData.has("SaleType")) {
					try {
						// SaleType is padded to 26 columns so WarehouseName starts at column 27 on
						// the same line. Without SaleType, WarehouseName starts at column 1.
						str = formatPrintStr(billData.getString("SaleType"), 26);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (billData.has("WarehouseName")) {
					try {
						str = str + billData.getString("WarehouseName");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (StringUtil.isStringNotEmpty(str))
					printDataBusiness.send(str + "\n");

				printDataBusiness.send(BusiUserName + "\n");
				// The number is padded to 26 columns so the business date shares its line.
				printDataBusiness.send(StringUtil.formatPrintStr(BusiNoContent, 26) + PayTimeContent + "\n");
				if (billData.has("RelatedNo")) {
					try {
						String RelatedNo = billData.getString("RelatedNo");
						printDataBusiness.send(RelatedNo + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
			// The 80 mm path reads PrintProductForm from the bill, defaulting to true. The 58 mm
			// path uses the printProductForm field instead.
			boolean showProductForm = true;
			if(billData.has("PrintProductForm")){
				try {
					showProductForm = billData.getBoolean("PrintProductForm");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			boolean PrintBarCode = true;
			if (billData.has("PrintBarCode")) {
				try {
					PrintBarCode = billData.getBoolean("PrintBarCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// With tax the unit column narrows from 8 to 6 to make room for a 6-column tax rate.
			if (IsOpenTax) {
				printDataBusiness.send(
						StringUtil.formatPrintStr(PrintUtil.getPrintKey("商品", paperWidth + "", this.busiType), 8)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey(SalePrice.trim(), paperWidth + "", this.busiType), 10)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", paperWidth + "", this.busiType), 8)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", paperWidth + "", this.busiType), 6)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("税率", paperWidth + "", this.busiType), 6)
								+ PrintUtil.getPrintKey("金额", paperWidth + "", this.busiType) + "\n");
			} else {
				printDataBusiness.send(
						StringUtil.formatPrintStr(PrintUtil.getPrintKey("商品", paperWidth + "", this.busiType), 8)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey(SalePrice.trim(), paperWidth + "", this.busiType), 10)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", paperWidth + "", this.busiType), 8)
								+ StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", paperWidth + "", this.busiType), 8)
								+ PrintUtil.getPrintKey("金额", paperWidth + "", this.busiType) + "\n");
			}
			if (getIntent().hasExtra("IsModel"))
				listData = PrintPreviewModelActivity.listData;

			if (listData != null) {
				for (int t = 0; t < listData.size(); t++) {
					Map<String, Object> map = listData.get(t);
					String ProductName = map.get("ProductName").toString();
					String ProductForm = map.get("ProductForm").toString();
					String BarCode = map.get("BarCode").toString();
					String BarCodeForImage = BarCode;
					if (map.containsKey("BarCodeForImage"))
						BarCodeForImage = map.get("BarCodeForImage").toString();

					if ("1".equals(busiType) && (58 == printWidth || 80 == printWidth || 808 == printWidth) && StringUtil.isStringNotEmpty(BarCodeForImage)) {
						if (barcodeSetting12 == null && getIntent().hasExtra("Field12")) {
							barcodeSetting12 = getIntent().getStringExtra("Field12");
						}

						if (barcodeSetting13 == null && getIntent().hasExtra("Field13")) {
							barcodeSetting13 = getIntent().getStringExtra("Field13");
						}

						boolean isSend = false;
						if (51 == BusiUtil.getProductType() && "1".equals(barcodeSetting13))
							isSend = true;
						else if ((BusiUtil.getProductType() == 0 || 1 == BusiUtil.getProductType()) && "1".equals(barcodeSetting12))
							isSend = true;

						if (isSend) {
							printDataBusiness.send(PrintUtil.getBarcodeCmd(BarCodeForImage, printDataBusiness.getDeviceName()), true);
						}
					}

					String PropertyList = BusiUtil.getValueFromMap(map, "PropertyList");
					PropertyList = BusiUtil.formatPropertyList(PropertyList);
					
					if(BusiUtil.getProductType() == 2)
						PropertyList = "";

					if (showProductForm) {
						if (PropertyList.contains("/")) {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : PropertyList);
						} else {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
						}
					}

					if (PrintBarCode && StringUtil.isStringNotEmpty(BarCode))
						ProductName = "【" + BarCode + "】" + ProductName;

					String SalePriceContent = "";
					if ("13".equals(busiType)) {
						if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
							SalePriceContent = StringUtil.parseMoneyEdit(
									map.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
						} else if (map.containsKey("PTId") && (map.get("PTId") != null)
								&& StringUtil.isStringNotEmpty(map.get("PTId").toString()) && map.containsKey("PTPrice")) {
							SalePriceContent = StringUtil.parseMoneyEdit(map.get("PTPrice").toString(),
									MoneyDecimalDigits);
						} else
							SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
									MoneyDecimalDigits);
					} else {
						SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
								MoneyDecimalDigits);
					}

					String SaleCount = map.get("SaleCount").toString();

					String IsDecimal = BusiUtil.getValueFromMap(map, "IsDecimal");
					if ("1".equals(IsDecimal)) {
						double d_saleCount = StringUtil.strToDouble(SaleCount);
						SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
					}

					String ProductUnit = "";
					
					// Here an empty ProductUnitName falls back to UnitName, unlike the 58 mm path.
					if (map.containsKey("ProductUnitName")
							&& StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(map, "ProductUnitName"))) {
						ProductUnit = map.get("ProductUnitName").toString();
					} else if (map.containsKey("UnitName")) {
						ProductUnit = map.get("UnitName").toString();
					}
					
					// TaxRate is read for every row even with tax off, so the 80 mm rows must
					// carry it as well.
					String TaxRate = map.get("TaxRate").toString(); // 税率
					String SaleAmt = map.get("SaleAmt").toString();// 金额
					SaleAmt = StringUtil.parseMoneyEdit(SaleAmt, MoneyDecimalDigits);

					printDataBusiness.send(ProductName + "\n");
					if (IsOpenTax) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 8)
								+ StringUtil.formatPrintStr(SalePriceContent, 11)
								+ StringUtil.formatPrintStr(SaleCount, 8)
								+ StringUtil.formatPrintStr(ProductUnit, 5) + " "
								+ StringUtil.formatPrintStr(TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%", 6)
								+ SaleAmt + "\n");
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 8)
								+ StringUtil.formatPrintStr(SalePriceContent, 11)
								+ StringUtil.formatPrintStr(SaleCount, 8)
								+ StringUtil.formatPrintStr(ProductUnit, 7) + SaleAmt + "\n");
					}
					try {
						Thread.sleep(220);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			printDataBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));

			// With tax the count label is 16 wide and the gap is 8+8. Without tax it is 20 wide
			// and the gap is 8+4.
			if (IsOpenTax) {
				printDataBusiness.send(
						StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", paperWidth + "", this.busiType), 16)
								+ StringUtil.getStockCount(AllCount)
								+ StringUtil.formatPrintStr("", 8) + StringUtil.formatPrintStr("", 8)
								+ StringUtil.formatPrintStrToCenter(AllAmt, 12, false) + "\n");
			} else {
				printDataBusiness.send(
						StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", paperWidth + "", this.busiType), 20)
								+ StringUtil.getStockCount(AllCount)
								+ StringUtil.formatPrintStr("", 8) + StringUtil.formatPrintStr("", 4)
								+ StringUtil.formatPrintStrToCenter(AllAmt, 12, false) + "\n");
			}

			printDataBusiness.send(" \n");

			// busiTypes "9" and "1" print their totals through helpers; all other types print them
			// inline below.
			if ("9".equals(busiType)) {
				printFooterSection(IsOpenTax, TaxAmt, OtherFee, FractionAmt, ShouldPayAmt, OderAmt, AccountName);
			} else if ("1".equals(busiType)) {
				// 销售单
				String tempTaxAmt = IsOpenTax ? TaxAmt : "";
				// The tax amount is passed only when IsOpenTax is true. RedPacket stays empty when
				// the bill lacks it.
				String redPacket = "";
				if (billData.has("RedPacket")) {
					try {
						redPacket = billData.getString("RedPacket");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				printReceiptBlock(DiscountRate, tempTaxAmt, OtherFee, FractionAmt, AccountName, ShouldPayAmt,
						DeductAmt, RealPayAmt, AllDebt, RemarkContent, OderAmt, printWidth, redPacket);
			} else {
				if (billData.has("DiscountRate")) {
					try {
						printDataBusiness.send(billData.getString("DiscountRate") + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (IsOpenTax) {
					printDataBusiness.send(StringUtil.formatPrintStr(TaxAmt, 26) + "\n");
				}

				String tempOtherFee = "";
				if (billData.has("OtherFee")) {
					tempOtherFee = formatPrintStr(OtherFee, 26);
				}

				// busiType "13" puts RedPacket beside OtherFee and ShouldPayAmt beside RealPayAmt.
				// Other types print OtherFee with ShouldPayAmt, then account, deduction and real
				// pay on their own lines.
				if(!"13".equals(busiType)) {
					printDataBusiness.send(tempOtherFee + ShouldPayAmt + "\n");
					try {
						if(billData.has("AccountName") && StringUtil.isStringNotEmpty(billData.getString("AccountName")))
							printDataBusiness.send(StringUtil.formatPrintStr(AccountName, 26) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (StringUtil.isStringNotEmpty(DeductAmt))
						printDataBusiness.send(DeductAmt + "\n");

					// RealPayAmt is printed here even when empty.
					printDataBusiness.send(RealPayAmt + "\n");
				}else{
					if(billData.has("RedPacket")){
						try {
							printDataBusiness.send(tempOtherFee + StringUtil.formatPrintStr(billData.getString("RedPacket"), 26) + "\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					printDataBusiness.send(StringUtil.formatPrintStr(ShouldPayAmt, 26) + RealPayAmt + "\n");
				}

				try {
					Thread.sleep(220);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (billData.has("PayType")) {
					String PayType = BusiUtil.getValue(billData, "PayType");
					if (StringUtil.isStringNotEmpty(PayType)) {
						try {
							printDataBusiness.send(billData.getString("PayType") + "\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (billData.has("AllDebt")) {
					try {
						printDataBusiness.send(billData.getString("AllDebt") + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (billData.has("Remark")) {
					try {
						printDataBusiness.send(billData.getString("Remark") + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if(busiType.equals("1") || busiType.equals("13")) {
				if (billData.has("LogisticsCode")) {
					try {
						String LogisticsCode = billData.getString("LogisticsCode");
						printDataBusiness.send(PrintUtil.getPrintKey("物流单号", StringUtil.intToString(printWidth), "1") + ":"
								+ StringUtil.replaceNullStr(LogisticsCode) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (billData.has("LogisticsCompany")) {
					try {
						String LogisticsCompany = billData.getString("LogisticsCompany");
						printDataBusiness.send(PrintUtil.getPrintKey("物流公司", StringUtil.intToString(printWidth), "1") + ":"
								+ StringUtil.replaceNullStr(LogisticsCompany) + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (billData.has("SendDate")) {
				try {
					String SendDate = billData.getString("SendDate");
					printDataBusiness.send(
							PrintUtil.getPrintKey("送货日期", StringUtil.intToString(printWidth), "1") + ":" + StringUtil.replaceNullStr(SendDate) + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("SendAddress")) {
				try {
					String SendAddress = billData.getString("SendAddress");
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(SendAddress) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						printDataBusiness.send(PrintUtil.getPrintKey("送货地址", StringUtil.intToString(printWidth),
								"1") + ":" + StringUtil.replaceNullStr(SendAddress) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (billData.has("SendTel")) {
				try {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(billData.getString("SendTel")) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						String SendTel = billData.getString("SendTel");
						printDataBusiness.send(PrintUtil.getPrintKey("联系电话", StringUtil.intToString(printWidth), "1")
								+ ":" + StringUtil.replaceNullStr(SendTel) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (billData.has("SendLink")) {
				try {
					if (fontSizeFlag.equals("1")) {
						printDataBusiness.send(StringUtil.replaceNullStr(billData.getString("SendLink")) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[4]);
					} else {
						String SendLink = billData.getString("SendLink");
						printDataBusiness.send(PrintUtil.getPrintKey("客户联系人", StringUtil.intToString(printWidth), "1")
								+ ":" + StringUtil.replaceNullStr(SendLink) + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				if(billData.has("TradeNo") && StringUtil.isStringNotEmpty(billData.getString("TradeNo"))){
					printDataBusiness.send("交易流水号: " + billData.getString("TradeNo") + "\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				if(billData.has("TradeTime") && StringUtil.isStringNotEmpty(billData.getString("TradeTime"))){
					printDataBusiness.send("交易时间: " + billData.getString("TradeTime") + "\n");
					printDataBusiness.send("\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Date date1 = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String printTime = simpleDateFormat.format(date1);
			printDataBusiness.send(PrintUtil.getPrintKey("打印时间", paperWidth + "", this.busiType) + ": " + printTime + "\n");
			if (StringUtil.isStringNotEmpty(BbFooter)) {
				String[] footerArr = BbFooter.split("\n");
				for (String s : footerArr) {
					printDataBusiness.send(StringUtil.formatPrintStrToCenter(s, 48, false) + "\n");
				}
			}
			printDataBusiness.sendPrintEnd(printWidth);
		} else if (printWidth == 800) {
			if (StringUtil.isStringNotEmpty(Header)) {
				String[] HeaderArr = Header.split("\n");
				for (String header : HeaderArr) {
					printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 53, false) + "\n",
							PrintDataBusiness.BYTE_COMMANDS[14]);
				}
			}
			printDataBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 53, false) + "\n",
					PrintDataBusiness.BYTE_COMMANDS[14]);
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]);
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The 800 layout indents every body line by 4 columns.
			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("=", 101));

			List<String> argList = new ArrayList<String>();
			if ("9".equals(busiType)) {
				// "客户：" is added only when the client text does not already start with it.
				argList.add(!PrintContent.startsWith("客户：") ? "客户：" + PrintContent : PrintContent);
				argList.add(BusiNo);
				argList.add(SaleType);
				printA4Lab(argList);
				argList.clear();
				// An absent field adds "" so the later entries keep their positions in the row
				// printed by printA4Lab.
				try {
					if (billData.has("SendDate"))
						argList.add("送货日期：" + billData.getString("SendDate"));
					else
						argList.add("");
					if (billData.has("SendLink"))
						argList.add("客户联系人：" + billData.getString("SendLink"));
					else
						argList.add("");
					if (billData.has("SendTel"))
						argList.add("联系电话：" + billData.getString("SendTel"));
					else
						argList.add("");
					printA4Lab(argList);
					if (billData.has("SendAddress")) {
						String SendAddress = billData.getString("SendAddress");
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "送货地址：" + SendAddress);
						printDataBusiness.send("\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				argList.add(!PrintContent.startsWith("客户：") ? "客户：" + PrintContent : PrintContent);
				argList.add(BusiNo);
				argList.add(StringUtil.isStringNotEmpty(SaleOrderNo) ? "关联订单号：" + SaleOrderNo : "");
				printA4Lab(argList);
				argList.clear();
				argList.add(SaleType);
				if (billData.has("WarehouseName")) {
					try {
						argList.add(billData.getString("WarehouseName"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					argList.add("");
				}
				// The third slot is left empty so this row has three entries like the others.
				argList.add("");
				printA4Lab(argList);
				argList.clear();
				try {
					if (billData.has("SendDate"))
						argList.add("送货日期：" + billData.getString("SendDate"));
					else
						argList.add("");
					if (billData.has("SendLink"))
						argList.add("客户联系人：" + billData.getString("SendLink"));
					else
						argList.add("");
					if (billData.has("SendTel"))
						argList.add("联系电话：" + billData.getString("SendTel"));
					else
						argList.add("");
					printA4Lab(argList);
					if (billData.has("SendAddress")) {
						String SendAddress = billData.getString("SendAddress");
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "送货地址：" + SendAddress);
						printDataBusiness.send("\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (listData != null) {
				// Tax columns show when the bill has tax on or the intent carries ShowTax.
				boolean showTax = PIsOpenTax || getIntent().hasExtra("ShowTax");
				if ("9".equals(busiType)) {
					// 销售订单明细表格
					String PriceCountTitle = "单价*数量";
					if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
						PriceCountTitle = "折后单价*数量";
					String TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510";
					String MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524";
					String BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518";
					int nameWidth = 44;
					boolean isMultiWarehouse;
					try {
						// IsMultiWarehouse comes from busiData, not billData, so busiData must be
						// set for busiType "9" on this width. A missing key counts as single
						// warehouse.
						isMultiWarehouse = busiData.getString("IsMultiWarehouse").equals("1");
					} catch (JSONException e) {
						e.printStackTrace();
						isMultiWarehouse = false;
					}
					// 名称列宽度随是否显示税率、是否多仓库而变
					if (showTax && isMultiWarehouse) {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510";
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518";
						nameWidth = 26;
					} else if (showTax) {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510";
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518";
						nameWidth = 36;
					} else if (isMultiWarehouse) {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510";
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518";
						nameWidth = 34;
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + TopLine + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
					if (nameWidth == 26) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", nameWidth, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo("仓库", 10, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 20, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true)
								+ StringUtil.formatPrintStrTo("税率", 8, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else if (nameWidth == 34) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", nameWidth, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo("仓库", 10, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 20, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else if (nameWidth == 44) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", nameWidth, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 20, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", nameWidth, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 20, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true)
								+ StringUtil.formatPrintStrTo("税率", 8, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					for (int i = 0; i < listData.size(); i++) {
						Map<String, Object> map = listData.get(i);
						String ProductName = map.get("ProductName").toString();
						String ProductForm = map.get("ProductForm").toString();
						// The sale order table also requires ProductCode and TaxRate on every row.
						String ProductCode = map.get("ProductCode").toString();
						String WarehouseName = BusiUtil.getValueFromMap(map, "WarehouseName");
						// An empty warehouse prints as "预订".
						if (StringUtil.isStringEmpty(WarehouseName))
							WarehouseName = "预订";
						String BarCode = map.get("BarCode").toString();
						String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(map, "PropertyList"));
						if (BusiUtil.getProductType() == 2)
							PropertyList = "";
						// With IsModel the property list is appended with no "/" before it;
						// otherwise one is added. For example, name "T恤", form "XL" and properties
						// "红" give "T恤/XL红" with IsModel and "T恤/XL/红" without.
						if (getIntent().hasExtra("IsModel")) {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : PropertyList);
						} else {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
						}
						if (StringUtil.isStringNotEmpty(BarCode))
							ProductName = "【" + BarCode + "】" + ProductName;
						String SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
								MoneyDecimalDigits);
						String SaleCount = map.get("SaleCount").toString();
						if ("1".equals(BusiUtil.getValueFromMap(map, "IsDecimal"))) {
							double d_saleCount = StringUtil.strToDouble(SaleCount);
							SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
						}
						String ProductUnit = "";
						if (map.containsKey("ProductUnitName")
								&& StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(map, "ProductUnitName"))) {
							ProductUnit = map.get("ProductUnitName").toString();
						} else if (map.containsKey("UnitName")) {
							ProductUnit = map.get("UnitName").toString();
						}
						String TaxRate = map.get("TaxRate").toString();
						String SaleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt").toString(), MoneyDecimalDigits);
						try {
							Thread.sleep(220);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// For example, price "12.50", count "3" and unit "箱" give "12.50*3箱" in
						// one cell.
						String PriceCount = SalePriceContent + "*" + SaleCount + ProductUnit;
						String TaxRateText = TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%";
						// 每列所需行数
						List<Integer> lineCounts = new ArrayList<Integer>();
						try {
							// Rows needed per cell are ceil(GBK bytes / column width). GBK uses
							// two bytes for a Chinese character and one for ASCII. For example, a
							// 30-character Chinese name is 60 bytes; with nameWidth 26 that is
							// 60/26 = 2 remainder 8, so 3 rows. An empty value needs 0 rows.
							lineCounts.add(ProductName.getBytes("GBK").length % nameWidth > 0
									? ProductName.getBytes("GBK").length / nameWidth + 1
									: ProductName.getBytes("GBK").length / nameWidth);
							lineCounts.add(ProductCode.getBytes("GBK").length % 14 > 0
									? ProductCode.getBytes("GBK").length / 14 + 1
									: ProductCode.getBytes("GBK").length / 14);
							// List positions are fixed: 0 name, 1 code, 2 warehouse, 3
							// price*count, 4 amount, 5 tax rate. A column absent from the layout
							// gets 0, so it never claims a row but keeps the later positions where
							// the loop below expects them.
							if (nameWidth != 26 && nameWidth != 34) {
								lineCounts.add(0);
							} else {
								lineCounts.add(WarehouseName.getBytes("GBK").length % 10 > 0
										? WarehouseName.getBytes("GBK").length / 10 + 1
										: WarehouseName.getBytes("GBK").length / 10);
							}
							lineCounts.add(PriceCount.getBytes("GBK").length % 20 > 0
									? PriceCount.getBytes("GBK").length / 20 + 1
									: PriceCount.getBytes("GBK").length / 20);
							lineCounts.add(SaleAmt.getBytes("GBK").length % 10 > 0
									? SaleAmt.getBytes("GBK").length / 10 + 1
									: SaleAmt.getBytes("GBK").length / 10);
							if (nameWidth != 26 && nameWidth != 36) {
								lineCounts.add(0);
							} else {
								lineCounts.add(TaxRateText.getBytes("GBK").length % 8 > 0
										? TaxRateText.getBytes("GBK").length / 8 + 1
										: TaxRateText.getBytes("GBK").length / 8);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// An item takes as many printed rows as its tallest cell. Shorter cells
						// print empty on the remaining rows.
						int maxLength = Collections.max(lineCounts);
						int nameIndex = 0;
						int warehouseIndex = 0;
						for (int j = 1; j <= maxLength; j++) {
							String spName = "";
							if (lineCounts.get(0) >= j) {
								// Name and warehouse are cut with printLenth over the next column
								// width. The index moves on by the characters taken, so the next
								// row starts where this one stopped.
								int len = StringUtil.printLenth(StringUtil.subString(ProductName, nameIndex, nameIndex + nameWidth), nameWidth);
								spName = StringUtil.subString(ProductName, nameIndex, len + nameIndex);
								nameIndex += len;
							}
							String spCode = "";
							// Code, price*count, amount and tax are cut at fixed character
							// offsets, while their row counts came from GBK bytes. The two agree
							// only while the text is single-byte.
							if (lineCounts.get(1) < j) {
								spCode = "";
							} else if (lineCounts.get(1) == j) {
								spCode = ProductCode.substring((j - 1) * 14);
							} else {
								spCode = ProductCode.substring((j - 1) * 14, j * 14);
							}
							String spWarehouse = "";
							if (lineCounts.get(2) >= j) {
								int len = StringUtil.printLenth(StringUtil.subString(WarehouseName, warehouseIndex, warehouseIndex + 10), 10);
								spWarehouse = StringUtil.subString(WarehouseName, warehouseIndex, len + warehouseIndex);
								warehouseIndex += len;
							}
							String spPriceCount = "";
							if (lineCounts.get(3) < j) {
								spPriceCount = "";
							} else if (lineCounts.get(3) == j) {
								spPriceCount = PriceCount.substring((j - 1) * 20);
							} else {
								spPriceCount = PriceCount.substring((j - 1) * 20, j * 20);
							}
							String spAmt = "";
							if (lineCounts.get(4) < j) {
								spAmt = "";
							} else if (lineCounts.get(4) == j) {
								spAmt = SaleAmt.substring((j - 1) * 10);
							} else {
								spAmt = SaleAmt.substring((j - 1) * 10, j * 10);
							}
							String spTax = "";
							if (lineCounts.get(5) < j) {
								spTax = "";
							} else if (lineCounts.get(5) == j) {
								spTax = TaxRateText.substring((j - 1) * 8);
							} else {
								spTax = TaxRateText.substring((j - 1) * 8, j * 8);
							}
							// The name cell always passes false; the other cells pass true only on
							// the first row of an item.
							boolean isFirstLine = j == 1;
							if (nameWidth == 44) {
								printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, nameWidth, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 20, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							} else if (nameWidth == 26) {
								printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, nameWidth, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spWarehouse, 10, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 20, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine)
										+ StringUtil.formatPrintStrTo(spTax, 8, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							} else if (nameWidth == 36) {
								printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, nameWidth, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 20, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine)
										+ StringUtil.formatPrintStrTo(spTax, 8, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							} else {
								printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, nameWidth, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spWarehouse, 10, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 20, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							}
						}
						// A middle rule separates items but is not printed after the last one. The
						// rule after the loop separates the last item from the total row.
						if (i != listData.size() - 1) {
							printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
									PrintDataBusiness.BYTE_COMMANDS[17]);
						}
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					if (nameWidth == 44) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("合计", nameWidth, true)
								+ StringUtil.formatPrintStrTo("", 14, true)
								+ StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true)
								+ StringUtil.formatPrintStrTo(AllAmt, 10, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else if (nameWidth == 26) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("合计", nameWidth, true)
								+ StringUtil.formatPrintStrTo("", 14, true)
								+ StringUtil.formatPrintStrTo("", 10, true)
								+ StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true)
								+ StringUtil.formatPrintStrTo(AllAmt, 10, true)
								+ StringUtil.formatPrintStrTo("", 8, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else if (nameWidth == 36) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("合计", nameWidth, true)
								+ StringUtil.formatPrintStrTo("", 14, true)
								+ StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true)
								+ StringUtil.formatPrintStrTo(AllAmt, 10, true)
								+ StringUtil.formatPrintStrTo("", 8, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("合计", nameWidth, true)
								+ StringUtil.formatPrintStrTo("", 14, true)
								+ StringUtil.formatPrintStrTo("", 10, true)
								+ StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true)
								+ StringUtil.formatPrintStrTo(AllAmt, 10, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + BottomLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					// Without tax the row holds DiscountRate and OtherFee. With tax, TaxAmt sits
					// between them. Each takes 26 columns.
					if (!PIsOpenTax && !getIntent().hasExtra("ShowTax")) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(DiscountRate, 26)
								+ StringUtil.formatPrintStr(OtherFee, 26));
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(DiscountRate, 26)
								+ StringUtil.formatPrintStr(TaxAmt, 26) + StringUtil.formatPrintStr(OtherFee, 26));
					}
					if (billData.has("FractionAmt")) {
						printDataBusiness.send(StringUtil.formatPrintStr(FractionAmt, 26));
					}
					printDataBusiness.send("\n");
					// Account name and OderAmt join ShouldPayAmt only when OderAmt has text.
					if (StringUtil.isStringNotEmpty(OderAmt)) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(ShouldPayAmt, 26)
								+ StringUtil.formatPrintStr(AccountName, 26) + StringUtil.formatPrintStr(OderAmt, 26) + "\n");
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(ShouldPayAmt, 26)
								+ "\n");
					}
					// The signature row holds operator, business date, creator and the bill's
					// CreateDate, 26 columns each.
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(BusiUserName, 26)
							+ StringUtil.formatPrintStr(PayTime, 26) + StringUtil.formatPrintStr(CreateUserName, 26)
							+ StringUtil.formatPrintStr(PrintTime, 26) + "\n");
					try {
						Thread.sleep(220);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// 销售单明细表格
					String RemarkTitle = "备注";
					if (UserLoginInfo.getInstances().getIsOpenSN())
						RemarkTitle = "序列号";
					String PriceCountTitle = "单价*数量";
					if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
						PriceCountTitle = "折后单价*数量";
					String TopLine;
					String MiddleLine;
					String BottomLine;
					int remarkWidth;
					// Without tax the remark column gets 24 columns. With tax it shrinks to 18 and
					// a 4-column tax column appears. remarkWidth 18 is what the code below tests
					// to pick the tax layout.
					if (!showTax) {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518";
						remarkWidth = 24;
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524";
					} else {
						TopLine = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510";
						BottomLine = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518";
						MiddleLine = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524";
						remarkWidth = 18;
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + TopLine + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
					if (remarkWidth == 18) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", 28, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 14, true)
								+ StringUtil.formatPrintStrTo("税率", 4, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true)
								+ StringUtil.formatPrintStrTo(RemarkTitle, remarkWidth, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					} else {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo("商品", 28, true)
								+ StringUtil.formatPrintStrTo("商品编号", 14, true)
								+ StringUtil.formatPrintStrTo(PriceCountTitle, 14, true)
								+ StringUtil.formatPrintStrTo("金额(元)", 10, true)
								+ StringUtil.formatPrintStrTo(RemarkTitle, remarkWidth, true) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					for (int i = 0; i < listData.size(); i++) {
						Map<String, Object> map = listData.get(i);
						String ProductName = map.get("ProductName").toString();
						String ProductForm = map.get("ProductForm").toString();
						String ProductCode = map.get("ProductCode").toString();
						// The sale table also requires SaleRemark on every row, even when serial
						// numbers replace it.
						String SaleRemark = map.get("SaleRemark").toString();
						String BarCode = map.get("BarCode").toString();
						String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(map, "PropertyList"));
						if (BusiUtil.getProductType() == 2)
							PropertyList = "";
						if (getIntent().hasExtra("IsModel")) {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : PropertyList);
						} else {
							ProductName = ProductName
									+ (StringUtil.isStringEmpty(ProductForm) ? "" : "/" + ProductForm)
									+ (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
						}
						if (StringUtil.isStringNotEmpty(BarCode))
							ProductName = "【" + BarCode + "】" + ProductName;
						String SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
								MoneyDecimalDigits);
						String SaleCount = map.get("SaleCount").toString();
						if ("1".equals(BusiUtil.getValueFromMap(map, "IsDecimal"))) {
							double d_saleCount = StringUtil.strToDouble(SaleCount);
							SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
						}
						String ProductUnit = "";
						if (map.containsKey("ProductUnitName")
								&& StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(map, "ProductUnitName"))) {
							ProductUnit = map.get("ProductUnitName").toString();
						} else if (map.containsKey("UnitName")) {
							ProductUnit = map.get("UnitName").toString();
						}
						String TaxRate = map.get("TaxRate").toString();
						String SaleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt").toString(), MoneyDecimalDigits);
						try {
							Thread.sleep(220);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// SNList must be a JSONArray or absent. Any other type throws
						// ClassCastException and ends the method before the paper cut and
						// finish().
						JSONArray SNList = (JSONArray) map.get("SNList");
						String PriceCount = SalePriceContent + "*" + SaleCount + ProductUnit;
						String TaxRateText = TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%";
						// 每列所需行数
						List<Integer> lineCounts = new ArrayList<Integer>();
						try {
							lineCounts.add(ProductName.getBytes("GBK").length % 26 > 0
									? ProductName.getBytes("GBK").length / 26 + 1
									: ProductName.getBytes("GBK").length / 26);
							lineCounts.add(ProductCode.getBytes("GBK").length % 14 > 0
									? ProductCode.getBytes("GBK").length / 14 + 1
									: ProductCode.getBytes("GBK").length / 14);
							lineCounts.add(PriceCount.getBytes("GBK").length % 14 > 0
									? PriceCount.getBytes("GBK").length / 14 + 1
									: PriceCount.getBytes("GBK").length / 14);
							if (remarkWidth != 18) {
								lineCounts.add(0);
							} else {
								lineCounts.add(TaxRateText.getBytes("GBK").length % 4 > 0
										? TaxRateText.getBytes("GBK").length / 4 + 1
										: TaxRateText.getBytes("GBK").length / 4);
							}
							lineCounts.add(SaleAmt.getBytes("GBK").length % 14 > 0
									? SaleAmt.getBytes("GBK").length / 14 + 1
									: SaleAmt.getBytes("GBK").length / 14);
							if (UserLoginInfo.getInstances().getIsOpenSN()) {
								if (SNList == null) {
									lineCounts.add(0);
								} else {
									// 超长序列号占两行
									int longSNCount = 0;
									for (int k = 0; k < SNList.length(); k++) {
										try {
											// Length here is counted in characters, not GBK bytes
											// as in the other columns.
											if (SNList.getJSONObject(k).getString("SerialNo").length() > remarkWidth)
												longSNCount++;
										} catch (JSONException e) {
											e.printStackTrace();
											break;
										}
									}
									// Rows for the serial column are the entry count plus one per
									// long entry. For example, three serial numbers, one of them
									// 20 characters long, with remarkWidth 18 give 3 + 1 = 4 rows.
									// A JSON error stops the count early and keeps what was
									// counted so far.
									lineCounts.add(SNList.length() + longSNCount);
								}
							} else {
								lineCounts.add(SaleRemark.getBytes("GBK").length % remarkWidth > 0
										? SaleRemark.getBytes("GBK").length / remarkWidth + 1
										: SaleRemark.getBytes("GBK").length / remarkWidth);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						int nameIndex = 0;
						int remarkIndex = 0;
						int splitSNCount = 0;
						int splitFlag = 0;
						for (int j = 1; j <= Collections.max(lineCounts); j++) {
							String spName = "";
							if (lineCounts.get(0) >= j) {
								int len = StringUtil.printLenth(StringUtil.subString(ProductName, nameIndex, nameIndex + 28), 28);
								spName = StringUtil.subString(ProductName, nameIndex, len + nameIndex);
								nameIndex += len;
							}
							String spCode = "";
							if (lineCounts.get(1) < j) {
								spCode = "";
							} else if (lineCounts.get(1) == j) {
								spCode = ProductCode.substring((j - 1) * 14);
							} else {
								spCode = ProductCode.substring((j - 1) * 14, j * 14);
							}
							String spPriceCount = "";
							if (lineCounts.get(2) < j) {
								spPriceCount = "";
							} else if (lineCounts.get(2) == j) {
								spPriceCount = PriceCount.substring((j - 1) * 10);
							} else {
								spPriceCount = PriceCount.substring((j - 1) * 10, j * 10);
							}
							String spTax = "";
							if (lineCounts.get(3) < j) {
								spTax = "";
							} else if (lineCounts.get(3) == j) {
								spTax = TaxRateText.substring((j - 1) * 4);
							} else {
								spTax = TaxRateText.substring((j - 1) * 4, j * 4);
							}
							String spAmt = "";
							if (lineCounts.get(4) < j) {
								spAmt = "";
							} else if (lineCounts.get(4) == j) {
								spAmt = SaleAmt.substring((j - 1) * 10);
							} else {
								spAmt = SaleAmt.substring((j - 1) * 10, j * 10);
							}
							String spRemark = "";
							if (!UserLoginInfo.getInstances().getIsOpenSN()) {
								if (lineCounts.get(5) >= j) {
									int len = StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkIndex, remarkIndex + remarkWidth), remarkWidth);
									spRemark = StringUtil.subString(SaleRemark, remarkIndex, len + remarkIndex);
									remarkIndex += len;
								}
							} else if (j <= lineCounts.get(5) && SNList != null) {
								try {
									if (splitSNCount > 0) {
										JSONObject snObject = SNList.getJSONObject(j - splitSNCount);
										if (snObject.getString("SerialNo").length() > remarkWidth) {
											if (splitFlag != 0) {
												spRemark = snObject.getString("SerialNo").substring(remarkWidth);
												splitFlag = 0;
											} else {
												spRemark = snObject.getString("SerialNo").substring(0, remarkWidth);
												splitFlag = 1;
											}
										} else {
											spRemark = snObject.getString("SerialNo");
										}
									} else {
										JSONObject snObject = SNList.getJSONObject(j - 1);
										if (snObject.getString("SerialNo").length() > remarkWidth) {
											spRemark = snObject.getString("SerialNo").substring(0, remarkWidth);
											splitSNCount++;
											splitFlag = 1;
										} else {
											spRemark = snObject.getString("SerialNo");
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									spRemark = "";
								}
							}
							boolean isFirstLine = j == 1;
							if (remarkWidth == 18) {
								String line = StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, 28, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spTax, 4, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine);
								// With serial numbers on, every row formats the remark cell as a
								// first row would. The other cells use isFirstLine only on row 1.
								if (UserLoginInfo.getInstances().getIsOpenSN())
									isFirstLine = true;
								printDataBusiness.send(line + StringUtil.formatPrintStrTo(spRemark, remarkWidth, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							} else {
								String line = StringUtil.formatPrintStr(" ", 4) + "│"
										+ StringUtil.formatPrintStrTo(spName, 28, false)
										+ StringUtil.formatPrintStrTo(spCode, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spPriceCount, 14, isFirstLine)
										+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine);
								if (UserLoginInfo.getInstances().getIsOpenSN())
									isFirstLine = true;
								printDataBusiness.send(line + StringUtil.formatPrintStrTo(spRemark, remarkWidth, isFirstLine) + "\n",
										PrintDataBusiness.BYTE_COMMANDS[17]);
							}
						}
						if (i != listData.size() - 1) {
							printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + MiddleLine + "\n",
									PrintDataBusiness.BYTE_COMMANDS[17]);
						}
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + BottomLine + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
					printDataBusiness.printTab();
					printDataBusiness.send(StringUtil.formatPrintStr("合计:￥" + AllAmt, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(DiscountRate, 26));
					if (showTax) {
						printDataBusiness.send(StringUtil.formatPrintStr(TaxAmt, 26));
					}
					printDataBusiness.send(StringUtil.formatPrintStr(OtherFee, 26));
					printDataBusiness.send("\n");
					String RedPacket;
					// RedPacket is shown only for product type 51.
					if (BusiUtil.getProductType() == 51)
						RedPacket = BusiUtil.getValue(billData, "RedPacket");
					else
						RedPacket = "";
					// This extra row prints only when RedPacket or HxAmt has text or FractionAmt
					// parses to a non-zero value.
					if (StringUtil.isStringNotEmpty(RedPacket) || StringUtil.strToDouble(FractionAmt) != 0.0
							|| StringUtil.isStringNotEmpty(HxAmt)) {
						printDataBusiness.printTab();
						if (StringUtil.isStringNotEmpty(RedPacket))
							printDataBusiness.send(StringUtil.formatPrintStr(RedPacket, 26));
						if (StringUtil.isStringNotEmpty(FractionAmt))
							printDataBusiness.send(StringUtil.formatPrintStr(FractionAmt, 26));
						if (StringUtil.isStringNotEmpty(HxAmt))
							printDataBusiness.send(StringUtil.formatPrintStr("核销金额：" + HxAmt, 26));
						printDataBusiness.send("\n");
					}
					printDataBusiness.printTab();
					printDataBusiness.send(StringUtil.formatPrintStr(ShouldPayAmt, 26));
					if (StringUtil.isStringNotEmpty(DeductAmt))
						printDataBusiness.send(StringUtil.formatPrintStr(DeductAmt, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(RealPayAmt, 26));
					printDataBusiness.send("\n");
					printDataBusiness.printTab();
					printDataBusiness.send(StringUtil.formatPrintStr(BusiUserName, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(PayTime, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(CreateUserName, 26));
					printDataBusiness.send(StringUtil.formatPrintStr(PrintTime, 26));
					printDataBusiness.send("\n");
				}
				if (billData.has("Remark")) {
					try {
						String RemarkText = billData.getString("Remark");
						int remarkIndex = 0;
						// The remark is cut into rows of up to 102 print columns. The loop runs
						// ceil(bytes / 100) - 1 times and the rest is printed after it. For
						// example, 250 GBK bytes give ceil 3, so two cut rows and then the
						// remainder. A remark of 100 bytes or fewer skips the loop entirely.
						for (int line = 1; line < (RemarkText.getBytes("GBK").length % 100 > 0
								? RemarkText.getBytes("GBK").length / 100 + 1 : RemarkText.getBytes("GBK").length / 100); line++) {
							int len = StringUtil.printLenth(StringUtil.subString(RemarkText, remarkIndex, remarkIndex + 102), 102);
							String part = StringUtil.subString(RemarkText, remarkIndex, len + remarkIndex);
							remarkIndex += len;
							printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + part + "\n");
						}
						// Prints whatever the loop left, so the full remark text reaches the
						// printer.
						if (remarkIndex < RemarkText.length()) {
							printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + RemarkText.substring(remarkIndex) + "\n");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				try {
					if (billData.has("TradeNo") && StringUtil.isStringNotEmpty(billData.getString("TradeNo"))) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "交易流水号: "
								+ billData.getString("TradeNo") + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (billData.has("TradeTime") && StringUtil.isStringNotEmpty(billData.getString("TradeTime"))) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "交易时间: "
								+ billData.getString("TradeTime") + "\n");
						printDataBusiness.send("\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));
				Date date1 = new Date();
				String printTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date1);
				if (StringUtil.isStringNotEmpty(BbFooter)) {
					String[] footerArr = BbFooter.split("\n");
					for (String s : footerArr) {
						printDataBusiness.send(StringUtil.formatPrintStrToCenter(s, 102, false) + "\n");
					}
				}
				printDataBusiness.printTab();
				printDataBusiness.send("打印时间: " + StringUtil.formatPrintStr(printTime, 30));
				printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
			}
		} else if (printWidth == 880) {
			if (StringUtil.isStringNotEmpty(Header)) {
				String[] HeaderArr = Header.split("\n");
				for (String header : HeaderArr) {
					printDataBusiness.send(StringUtil.formatPrintStrToCenter(header, 53, false) + "\n",
							PrintDataBusiness.BYTE_COMMANDS[14]);
				}
			}
			// The 880 layout always titles the page "销售单", whatever BusiName holds.
			printDataBusiness.send(StringUtil.formatPrintStrToCenter("销售单", 53, false) + "\n",
					PrintDataBusiness.BYTE_COMMANDS[14]);
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]);
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("=", 101)
			);

			List<String> argList = new ArrayList<String>();
			argList.add("Компу/客户" + PrintContent);
			argList.add("NO/单据编号" + BusiNoContent);
			printA4Lab(argList);
			argList.clear();

			// A missing SendTel keeps the label with a trailing ":" so the date stays in the
			// second slot.
			if (billData.has("SendTel")) {
				try {
					argList.add("Тел-/电话" + billData.getString("SendTel"));
					argList.add("дата/业务时间" + PayTimeContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				argList.add("Тел-/电话:");
				argList.add("дата/业务时间" + PayTimeContent);
			}
			printA4Lab(argList);
			argList.clear();

			argList.add("Откого/经手人" + BusiUserName);

			if (billData.has("WarehouseName")) {
				try {
					argList.add("Склад/出库仓库" + billData.getString("WarehouseName"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				argList.add("Склад/出库仓库:");
			}
			printA4Lab(argList);
			argList.clear();

			if (listData != null) {
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "┌──────────┬─────┬────┬────┬────┬────┬─────┬─────┐\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "│" + StringUtil.formatPrintStrTo("货品名称", 20, true)
						+ StringUtil.formatPrintStrTo("装箱率", 10, true)
						+ StringUtil.formatPrintStrTo("货号", 8, true)
						+ StringUtil.formatPrintStrTo("件", 8, true) + StringUtil.formatPrintStrTo("数量", 8, true)
						+ StringUtil.formatPrintStrTo("单价", 8, true) + StringUtil.formatPrintStrTo("金额", 10, true)
						+ StringUtil.formatPrintStrTo("备注", 10, true) + "\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
				List<Integer> list = new ArrayList<Integer>();
				int max_length = 0;
				try {
					// Title rows are split like item rows: rows = ceil(GBK bytes / width), and
					// each row is cut at width/2 characters. This lines up because GBK stores each
					// Cyrillic letter in two bytes. The first title is 19 characters including one
					// single-byte dot, so 37 bytes, ceil(37/20) = 2 rows, cut at character 10.
					list.add("Наименование.товара".getBytes("GBK").length % 20 > 0
							? "Наименование.товара".getBytes("GBK").length / 20 + 1
							: "Наименование.товара".getBytes("GBK").length / 20);
					list.add("Количество".getBytes("GBK").length % 10 > 0 ? "Количество".getBytes("GBK").length / 10 + 1
							: "Количество".getBytes("GBK").length / 10);
					list.add("Кот".getBytes("GBK").length % 8 > 0 ? "Кот".getBytes("GBK").length / 8 + 1
							: "Кот".getBytes("GBK").length / 8);
					list.add("Коробка".getBytes("GBK").length % 8 > 0 ? "Коробка".getBytes("GBK").length / 8 + 1
							: "Коробка".getBytes("GBK").length / 8);
					list.add("ШТ".getBytes("GBK").length % 8 > 0 ? "ШТ".getBytes("GBK").length / 8 + 1
							: "ШТ".getBytes("GBK").length / 8);
					list.add("Цена".getBytes("GBK").length % 8 > 0 ? "Цена".getBytes("GBK").length / 8 + 1
							: "Цена".getBytes("GBK").length / 8);
					list.add("Сумма".getBytes("GBK").length % 10 > 0 ? "Сумма".getBytes("GBK").length / 10 + 1
							: "Сумма".getBytes("GBK").length / 10);
					list.add("замечание".getBytes("GBK").length % 10 > 0 ? "замечание".getBytes("GBK").length / 10 + 1
							: "замечание".getBytes("GBK").length / 10);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				max_length = Collections.max(list);
				for (int j = 1; j <= max_length; j++) {
					String spName = "";
					if (list.get(0) < j) {
						spName = "";
					} else if (list.get(0) == j) {
						spName = "Наименование.товара".substring((j - 1) * 10);
					} else {
						spName = "Наименование.товара".substring((j - 1) * 10, j * 10);
					}
					String spGuiG = "";
					if (list.get(1) < j) {
						spGuiG = "";
					} else if (list.get(1) == j) {
						spGuiG = "Количество".substring((j - 1) * 5);
					} else {
						spGuiG = "Количество".substring((j - 1) * 5, j * 5);
					}
					String spSalePrice = "";
					if (list.get(2) < j) {
						spSalePrice = "";
					} else if (list.get(2) == j) {
						spSalePrice = "Кот".substring((j - 1) * 4);
					} else {
						spSalePrice = "Кот".substring((j - 1) * 4, j * 4);
					}

					String spSaleCount = "";
					if (list.get(3) < j) {
						spSaleCount = "";
					} else if (list.get(3) == j) {
						spSaleCount = "Коробка".substring((j - 1) * 4);
					} else {
						spSaleCount = "Коробка".substring((j - 1) * 4, j * 4);
					}
					String spUnit = "";
					if (list.get(4) < j) {
						spUnit = "";
					} else if (list.get(4) == j) {
						spUnit = "ШТ".substring((j - 1) * 4);
					} else {
						spUnit = "ШТ".substring((j - 1) * 4, j * 4);
					}
					String spCate = "";
					if (list.get(5) < j) {
						spCate = "";
					} else if (list.get(5) == j) {
						spCate = "Цена".substring((j - 1) * 4);
					} else {
						spCate = "Цена".substring((j - 1) * 4, j * 4);
					}
					String spAmt = "";
					if (list.get(6) < j) {
						spAmt = "";
					} else if (list.get(6) == j) {
						spAmt = "Сумма".substring((j - 1) * 5);
					} else {
						spAmt = "Сумма".substring((j - 1) * 5, j * 5);
					}
					String spremark = "";
					if (list.get(7) < j) {
						spremark = "";
					} else if (list.get(7) == j) {
						spremark = "замечание".substring((j - 1) * 5);
					} else {
						spremark = "замечание".substring((j - 1) * 5, j * 5);
					}
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
							+ StringUtil.formatPrintStrTo(spName, 20, true)
							+ StringUtil.formatPrintStrTo(spGuiG, 10, true)
							+ StringUtil.formatPrintStrTo(spSalePrice, 8, true)
							+ StringUtil.formatPrintStrTo(spSaleCount, 8, true)
							+ StringUtil.formatPrintStrTo(spUnit, 8, true)
							+ StringUtil.formatPrintStrTo(spCate, 8, true)
							+ StringUtil.formatPrintStrTo(spAmt, 10, true)
							+ StringUtil.formatPrintStrTo(spremark, 10, true) + "\n",
							PrintDataBusiness.BYTE_COMMANDS[17]);
				}
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);

				// Bar code goes in front of the name here, but form and properties are not
				// appended; the form has its own column.
				for (int i = 0; i < listData.size(); i++) {
					Map<String, Object> map = listData.get(i);
					String ProductName = map.get("ProductName").toString();
					String ProductForm = map.get("ProductForm").toString();
					String ProductCode = map.get("ProductCode").toString();
					String SaleRemark = map.get("SaleRemark").toString();
					String BarCode = map.get("BarCode").toString();
					if (StringUtil.isStringNotEmpty(BarCode))
						ProductName = "【" + BarCode + "】" + ProductName;
					String SalePriceContent = StringUtil.parseMoneyEdit(map.get("SalePrice").toString(),
							MoneyDecimalDigits);
					String SaleCount = map.get("SaleCount").toString();
					String IsDecimal = BusiUtil.getValueFromMap(map, "IsDecimal");
					if ("1".equals(IsDecimal)) {
						double d_saleCount = StringUtil.strToDouble(SaleCount);
						SaleCount = StringUtil.doubleToStringForCount(d_saleCount, UserLoginInfo.getInstances().getCountDecimalDigits());
					}
					String SaleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt").toString(), MoneyDecimalDigits);
					try {
						Thread.sleep(220);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					List<Integer> list_i = new ArrayList<Integer>();
					try {
						list_i.add(ProductName.getBytes("GBK").length % 20 > 0
								? ProductName.getBytes("GBK").length / 20 + 1
								: ProductName.getBytes("GBK").length / 20);
						list_i.add(ProductForm.getBytes("GBK").length % 10 > 0
								? ProductForm.getBytes("GBK").length / 10 + 1 : ProductForm.getBytes("GBK").length / 10);
						list_i.add(ProductCode.getBytes("GBK").length % 8 > 0
								? ProductCode.getBytes("GBK").length / 8 + 1 : ProductCode.getBytes("GBK").length / 8);
						// The fourth column has no data, so it always counts 0 rows and prints
						// empty.
						list_i.add("".getBytes("GBK").length % 8 > 0 ? "".getBytes("GBK").length / 8 + 1
								: "".getBytes("GBK").length / 8);
						list_i.add(SaleCount.getBytes("GBK").length % 8 > 0
								? SaleCount.getBytes("GBK").length / 8 + 1 : SaleCount.getBytes("GBK").length / 8);
						list_i.add(SalePriceContent.getBytes("GBK").length % 8 > 0
								? SalePriceContent.getBytes("GBK").length / 8 + 1
								: SalePriceContent.getBytes("GBK").length / 8);
						list_i.add(SaleAmt.getBytes("GBK").length % 10 > 0 ? SaleAmt.getBytes("GBK").length / 10 + 1
								: SaleAmt.getBytes("GBK").length / 10);
						list_i.add(SaleRemark.getBytes("GBK").length % 10 > 0
								? SaleRemark.getBytes("GBK").length / 10 + 1 : SaleRemark.getBytes("GBK").length / 10);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					max_length = Collections.max(list_i);
					int nameIndex = 0;
					int formIndex = 0;
					int codeIndex = 0;
					int remarkIndex = 0;
					for (int j = 1; j <= max_length; j++) {
						String spName = "";
						if (list_i.get(0) >= j) {
							int len = StringUtil.printLenth(StringUtil.subString(ProductName, nameIndex, nameIndex + 20), 20);
							spName = StringUtil.subString(ProductName, nameIndex, len + nameIndex);
							nameIndex += len;
						}
						String spGuiG = "";
						if (list_i.get(1) >= j) {
							int len = StringUtil.printLenth(StringUtil.subString(ProductForm, formIndex, formIndex + 10), 10);
							spGuiG = StringUtil.subString(ProductForm, formIndex, len + formIndex);
							formIndex += len;
						}
						String spCode = "";
						if (list_i.get(2) >= j) {
							int len = StringUtil.printLenth(StringUtil.subString(ProductCode, codeIndex, codeIndex + 8), 8);
							spCode = StringUtil.subString(ProductCode, codeIndex, len + codeIndex);
							codeIndex += len;
						}
						String spSaleCount = "";
						// Count, price and amount are cut at 8, 8 and 10 characters against
						// byte-based row counts, so they line up only for single-byte text.
						if (list_i.get(4) < j) {
							spSaleCount = "";
						} else if (list_i.get(4) == j) {
							spSaleCount = SaleCount.substring((j - 1) * 8);
						} else {
							spSaleCount = SaleCount.substring((j - 1) * 8, j * 8);
						}
						String spCate = "";
						if (list_i.get(5) < j) {
							spCate = "";
						} else if (list_i.get(5) == j) {
							spCate = SalePriceContent.substring((j - 1) * 8);
						} else {
							spCate = SalePriceContent.substring((j - 1) * 8, j * 8);
						}
						String spAmt = "";
						if (list_i.get(6) < j) {
							spAmt = "";
						} else if (list_i.get(6) == j) {
							spAmt = SaleAmt.substring((j - 1) * 10);
						} else {
							spAmt = SaleAmt.substring((j - 1) * 10, j * 10);
						}
						String spremark = "";
						if (list_i.get(7) >= j) {
							int len = StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkIndex, remarkIndex + 10), 10);
							spremark = StringUtil.subString(SaleRemark, remarkIndex, len + remarkIndex);
							remarkIndex += len;
						}
						boolean isFirstLine = j == 1;
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
								+ StringUtil.formatPrintStrTo(spName, 20, false)
								+ StringUtil.formatPrintStrTo(spGuiG, 10, isFirstLine)
								+ StringUtil.formatPrintStrTo(spCode, 8, isFirstLine)
								+ StringUtil.formatPrintStrTo("", 8, isFirstLine)
								+ StringUtil.formatPrintStrTo(spSaleCount, 8, isFirstLine)
								+ StringUtil.formatPrintStrTo(spCate, 8, isFirstLine)
								+ StringUtil.formatPrintStrTo(spAmt, 10, isFirstLine)
								+ StringUtil.formatPrintStrTo(spremark, 10, isFirstLine) + "\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);
					}
					if (i != listData.size() - 1) {
						printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
								+ "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n",
								PrintDataBusiness.BYTE_COMMANDS[17]);

					}
				}
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
						+ StringUtil.formatPrintStrTo("общий合计", 20, true)
						+ StringUtil.formatPrintStrTo("", 10, true) + StringUtil.formatPrintStrTo("", 8, true)
						+ StringUtil.formatPrintStrTo("", 8, true) + StringUtil.formatPrintStrTo("", 8, true)
						+ StringUtil.formatPrintStrTo("", 8, true) + StringUtil.formatPrintStrTo(AllAmt, 10, true)
						+ StringUtil.formatPrintStrTo("", 10, true) + "\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)
						+ "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518\n",
						PrintDataBusiness.BYTE_COMMANDS[17]);
			}

			// Real pay and ShouldPayAmt share the closing row.
			argList.add("Оплачена/实收金额" + RealPayAmt);
			argList.add("общий долг/应收总欠款" + ShouldPayAmt);
			printA4Lab(argList);
			argList.clear();

			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Номер телефона：80000000000/80000000001\n");
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);

		} else if (printWidth == 881) {
			// busiType "9" gets the sale order title; every other type gets the delivery slip
			// title.
			printA4EnglishTop();
			if(!"9".equals(busiType))
				printDataBusiness.send(StringUtil.formatPrintStrToCenter("Delivery Slip", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
			else
				printDataBusiness.send(StringUtil.formatPrintStrToCenter("Tax invoice/Sales Order", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
			printDataBusiness.send(StringUtil.formatPrintStrToCenter("GST NO：00-0000-00", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]);
			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101)
			);
			try {
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			List<String> argList = new ArrayList<String>();
			argList.add("Client" + PrintContent);
			argList.add("SaleNo" + BusiNoContent);
			printA4Lab(argList);
			argList.clear();

			argList.add("Sales" + BusiUserName);
			argList.add("Date" + PayTimeContent);
			printA4Lab(argList);
			argList.clear();

			try {
				if(billData.has("SendDate"))
					argList.add("Delivery Date:" + billData.getString("SendDate"));
				else
					argList.add("Delivery Date:");

				// Contact shows SendTel, except busiType "9", which shows SendLink.
				if(!"9".equals(busiType)){
					if (billData.has("SendTel"))
						argList.add("Contact:" + billData.getString("SendTel"));
					else
						argList.add("Contact:");
				}else {
					if (billData.has("SendLink"))
						argList.add("Contact:" + billData.getString("SendLink"));
					else
						argList.add("Contact:");
				}
				printA4Lab(argList);

				if(billData.has("SendAddress")) {
					String SendAddress = billData.getString("SendAddress");
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Address:" + SendAddress);
				}else{
					printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Address:");
				}
				printDataBusiness.send("\n");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			argList.clear();

			if (listData != null) {
				if(!"9".equals(busiType)) {
					printA4EnglishSaleTab(listData);
				} else{
					printA4EnglishSaleOrderTab(listData);
				}
			}

			// For non-order bills the remark shares a row with the creator; when Remark is absent,
			// the creator moves to the first slot.
			if(!"9".equals(busiType)) {
				if (billData.has("Remark"))    // 备注
					try {
						argList.add("Note" + billData.getString("Remark"));
					} catch (JSONException e) {
						e.printStackTrace();
					}


				argList.add("Doc by:" + CreateUserName);
				printA4Lab(argList);
				argList.clear();

				argList.add(" ");
				argList.add("Doc time:" + PrintTime);
				printA4Lab(argList);
				argList.clear();
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));
			}else{
				argList.add("Subtotal:" + AllAmt);
				argList.add("Doc by:" + CreateUserName);
				printA4Lab(argList);
				argList.clear();

				// Total Amount shows ShouldPayAmt with every "：" removed, and only when it
				// contains one; otherwise the field is blank. For example, "应付：100" becomes
				// "应付100".
				argList.add("Total Amount:" + (ShouldPayAmt.indexOf("：") > -1 ? ShouldPayAmt.replace("：", ""):""));
				argList.add("Doc time:" + PrintTime);
				printA4Lab(argList);
				argList.clear();

				// Full-width colons are removed from OtherFee before printing after the English
				// label.
				if(OtherFee.indexOf("：") > -1)
					OtherFee = OtherFee.replace("：","");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Other Fee:" + OtherFee + "\n");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Note" + BusiUtil.getValue(billData, "Remark") + "\n");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Deposit       Balance       Payment       Name       Date       Cash Transfer\n");
				printDataBusiness.send("\n");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("─", 50));
				printDataBusiness.send("\n");
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("─", 50));
			}

			printA4EnglishBottom();
			printDataBusiness.send("\n");
			printDataBusiness.send("\n");

			if(!"9".equals(busiType)) {
				argList.add("Delivery Signature:____________");
				argList.add("Customers Accept with Signature:____________");
				printA4Lab(argList);
				argList.clear();
			}else{
				argList.add(" ");
				argList.add("Customers Accept with Signature:____________");
				printA4Lab(argList);
				argList.clear();
			}
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
		}
		try {
			Thread.sleep(220);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Three blank lines follow the body on every width before the bill is marked and the paper
		// is cut.
		printDataBusiness.send(" \n");
		printDataBusiness.send(" \n");
		printDataBusiness.send(" \n");

		// 销售单、销售订单打印后标记为已打印
		if("1".equals(busiType) || "9".equals(busiType)){
			// Sale (busiType "1") and sale order (busiType "9") bills are marked as printed
			// through a new SaleAndStorageBusiness on each call.
			saleAndStorageBusiness = new SaleAndStorageBusiness(this);
			String billType = "";
			if("1".equals(busiType))
				billType = "Sale";
			else  if("9".equals(busiType))
				billType = "SaleOrder";

			// Drops the first three characters of BusiNo, so "ABC1001" becomes "1001". BusiNo must
			// have at least three characters, or substring throws and the cut and finish() are
			// skipped.
			String billNo = BusiNo.substring(3, BusiNo.length());

			saleAndStorageBusiness.setPrinted("1", SaleId, billNo, billType);
		}

		// 切纸
		LogUtil.d(BusiUtil.Log_Tag, "如下开始调用切纸指令");
		// Any exception from the cut sends is swallowed so finish() still runs.
		try {
			printDataBusiness.send(" \n");
			printDataBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[20]);
		}catch (Exception e){

		}
		// The activity closes after every print, including widths that printed no body.
		finish();
	}

}
