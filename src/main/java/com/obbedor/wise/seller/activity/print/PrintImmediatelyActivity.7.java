package com.obbedor.wise.seller.activity.print;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.business.PrintDataBusiness;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/***
 * 即时打印
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This is static, so it is shared by every instance and is what the tab printer walks.
	 */
	public static List<Map<String, Object>> listData;
	JSONObject extraJson = new JSONObject();
    BusinessData businessData = null;

	/**
	 * 当前页面的单据详情
	 */
	private JSONObject billData = null;
	/**
	 * This must be set before either print method runs. Every send goes through it.
	 */
	private PrintDataBusiness printDataBusiness = null;

	private int printCopies = 1;


	public void printA4EnglishSaleOrderTab(List<Map<String, Object>> saleOrder){

		//先打印线条

		String lineZero = "\u250c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510\n";

		// Each run of horizontal strokes in the border strings is half its column width (2, 16, 9,
		// 5, 4, 5 for 4, 32, 18, 10, 8, 10), so a width change must be made in every border string
		// and in every FormatInt. The 4-space indent matches the indent of every row.
		printDataBusiness.send(StringUtil.formatPrintStr(" ",0 + 4) + lineZero, PrintDataBusiness.BYTE_COMMANDS[17]);

		//是否连着打印前面的内容
		boolean isFirst = true;

		List<Integer>  lineNumInt = new ArrayList<Integer>();

		//第一列
		try {

			// Lines a cell needs is its GBK byte length divided by the column width, rounded up.
			// For example "No." is 3 bytes against 4, giving 1; an empty text gives 0 lines, so
			// that column prints blank.
			lineNumInt.add("No.".getBytes("GBK").length % 4 > 0 ? ("No.".getBytes("GBK").length / 4 + 1 ) :
                                                            ("No.".getBytes("GBK").length / 4));

			//第二列
			lineNumInt.add("Product Name".getBytes("GBK").length % 32 > 0 ?
					("Product Name".getBytes("GBK").length / 32 + 1):
					("Product Name".getBytes("GBK").length / 32));

			//第三列
			lineNumInt.add("Product Code".getBytes("GBK").length % 18 > 0 ?
					("Product Code".getBytes("GBK").length / 18 + 1):
					("Product Code".getBytes("GBK").length / 18));

			//第四列
			lineNumInt.add("Price(＄)".getBytes("GBK").length % 10 > 0 ?
					( "Price(＄)".getBytes("GBK").length / 10 + 1):
					( "Price(＄)".getBytes("GBK").length / 10));

			//第五列
			lineNumInt.add("Qty".getBytes("GBK").length % 8 > 0 ?
					( "Qty".getBytes("GBK").length / 8 + 1):
					( "Qty".getBytes("GBK").length / 8));

			//第六列
			lineNumInt.add("Amount(＄)".getBytes("GBK").length % 10 > 0 ?
					( "Amount(＄)".getBytes("GBK").length / 10 + 1):
					( "Amount(＄)".getBytes("GBK").length / 10));

		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}

		// Each header text is within its column width in GBK bytes ("No." 3 of 4, "Product Name"
		// 12 of 32, "Product Code" 12 of 18, "Price(＄)" 8 of 10, "Qty" 3 of 8, "Amount(＄)" 10 of
		// 10), so this loop prints one line; a longer header would be cut into pieces of half the
		// width in characters.
		for(int g=1;g<=(Integer) Collections.max(lineNumInt);g++){
			/**
			 * 第一列
			 */
			String FormatStr = "";
			if(lineNumInt.get(0) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(0) == g){
					FormatStr = "No.".substring((g-1)*2);
				}else{
					FormatStr = "No.".substring((g-1)*2,g*2);
				}
			}
			//第一列参数
			int FormatInt1 = 4;
			//第一列内容
			String str1 = FormatStr;

			/**
			 * 第二列
			 */
			FormatStr = "";
			if(lineNumInt.get(1) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(1) == g){
					FormatStr = "Product Name".substring((g-1)*16);
				}else{
					FormatStr = "Product Name".substring((g-1)*16,g*16);
				}
			}

			//第二列参数
			int FormatInt2 = 32;
			//第二列内容
			String str2 = FormatStr;

			/**
			 * 第三列
			 */
			FormatStr = "";
			if(lineNumInt.get(2) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(2) == g){
					FormatStr = "Product Code".substring((g-1)*9);
				}else{
					FormatStr = "Product Code".substring((g-1)*9,g*9);
				}
			}
			//第三列参数
			int FormatInt3 = 18;
			//第三列内容
			String str3 = FormatStr;

			/**
			 * 第四列
			 */

			FormatStr = "";
			if(lineNumInt.get(3) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(3) == g){
					FormatStr = "Price(＄)".substring((g-1)*5);
				}else{
					FormatStr = "Price(＄)".substring((g-1)*5,g*5);
				}
			}
			//第四列参数
			int FormatInt4 = 10;
			//第四列内容
			String str4 = FormatStr;
			/**
			 * 第五列
			 */
			FormatStr = "";
			if(lineNumInt.get(4) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(4) == g){
					FormatStr = "Qty".substring((g-1)*4);
				}else{
					FormatStr = "Qty".substring((g-1)*4,g*4);
				}
			}
			//第五列参数
			int FormatInt5 = 8;
			//第五列内容
			String str5 = FormatStr;
			/**
			 * 第六列
			 */
			FormatStr = "";
			if(lineNumInt.get(5) < g){
				FormatStr = "";
			}else{
				if(lineNumInt.get(5) == g){
					FormatStr = "Amount(＄)".substring((g-1)*5);
				}else{
					FormatStr = "Amount(＄)".substring((g-1)*5,g*5);
				}
			}
			//第六列参数
			int FormatInt6 = 10;
			//第六列内容
			String str6 = FormatStr;
			printDataBusiness.send(
                                    //空格
                                   StringUtil.formatPrintStr(" ",0 + 4)
                                    //起始"│"，前四格
                                   +"│"
                                    //第一列参数
                                   +StringUtil.formatPrintStrTo(str1,FormatInt1,true )
                                    //第二列参数
                                   +StringUtil.formatPrintStrTo(str2,FormatInt2,true)
                                    //第三列参数
                                   +StringUtil.formatPrintStrTo(str3,FormatInt3,true)
                                    //第四列参数
                                   +StringUtil.formatPrintStrTo(str4,FormatInt4,true)
                                    //第五列参数
                                   +StringUtil.formatPrintStrTo(str5,FormatInt5,true)
                                    //第六列参数
                                   +StringUtil.formatPrintStrTo(str6,FormatInt6,true)
                                    //最后打印完的换行
                                   +"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
		}

		String str11 = "\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n";

		printDataBusiness.send(StringUtil.formatPrintStr(" ",4) + str11, PrintDataBusiness.BYTE_COMMANDS[17]);

		// Rows come from the static listData, not from the parameter. An empty list prints only
		// the header, its separator and the bottom border.
		for(int index = 0; index < listData.size(); index++) {
			Map<String, Object> tmpData = listData.get(index);

			//输出商品名称
			String ProductCode = tmpData.get("ProductName").toString();
			String BarCode = tmpData.get("ProductCode").toString();
			String ProductRemark = tmpData.get("SaleRemark").toString();

			//输出商品条码
			String productCode = tmpData.get("BarCode").toString();

			String warehouseName = BusiUtil.getValueFromMap(tmpData, "WarehouseName");

			if (StringUtil.isStringNotEmpty(productCode)) //如果条码不为空，则显示条码
				ProductCode = "【"+ productCode + "】" + ProductCode;

			String price = StringUtil.parseMoneyEdit(tmpData.get("SalePrice").toString(),BaseActivity.MoneyDecimalDigits);

			String saleCount = tmpData.get("SaleCount").toString();

			// Counts flagged IsDecimal "1" are reformatted to the account's count decimal digits.
			// Other counts print as stored.
			if("1".equals(BusiUtil.getValueFromMap(tmpData, "IsDecimal")))
				saleCount = StringUtil.doubleToStringForCount(StringUtil.strToDouble(saleCount),UserLoginInfo.getInstances().getCountDecimalDigits());

			String calUnitName = "";
			// ProductUnitName wins when present and non-empty, otherwise UnitName, otherwise the
			// unit stays empty.
			if (tmpData.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(tmpData, "ProductUnitName")))
                calUnitName = tmpData.get("ProductUnitName").toString();
			else if (tmpData.containsKey("UnitName"))
                calUnitName = tmpData.get("UnitName").toString();

			String sAmt = StringUtil.parseMoneyEdit(tmpData.get("SaleAmt").toString(),BaseActivity.MoneyDecimalDigits);


			try {
				// Every item waits 220 ms on the calling thread, so 10 items add 2.2 s. An
				// interrupt is only logged and printing goes on.
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			List<Integer>  sLineNumInt = new ArrayList<Integer>();

			//商品编号sBillNo
			String sBillNo = "" + (index + 1);


			//第一列
			try {
				sLineNumInt.add(sBillNo.getBytes("GBK").length % 4 > 0 ? ( sBillNo.getBytes("GBK").length / 4 + 1 ) :
						( sBillNo.getBytes("GBK").length / 4));

				//第二列
				sLineNumInt.add(ProductCode.getBytes("GBK").length % 32 > 0 ?
						(ProductCode.getBytes("GBK").length / 32 + 1):
						(ProductCode.getBytes("GBK").length / 32));

				//第三列
				sLineNumInt.add(BarCode.getBytes("GBK").length % 18 > 0 ?
						(BarCode.getBytes("GBK").length / 18 + 1):
						(BarCode.getBytes("GBK").length / 18));

				//第四列
				sLineNumInt.add( price.getBytes("GBK").length % 10 > 0 ?
						( price.getBytes("GBK").length / 10 + 1):
						( price.getBytes("GBK").length / 10));

				//第五列
				sLineNumInt.add(saleCount.getBytes("GBK").length % 8 > 0 ?
						( saleCount.getBytes("GBK").length / 8 + 1):
						( saleCount.getBytes("GBK").length / 8));

				//第六列
				sLineNumInt.add(sAmt.getBytes("GBK").length % 10 > 0 ?
						( sAmt.getBytes("GBK").length / 10 + 1):
						( sAmt.getBytes("GBK").length / 10));

			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}

			/**
			 * 第一列
			 */
			//记录下标
			int tmpIndex1 = 0;
			//第一列内容
			String Str1 = "";
			//第一列参数
			int FormatInt1 = 4;

			/**
			 * 第二列
			 */
			//第二列内容
			String Str2 = "";
			//第二列的记录下标
			int tmpIndex2 = 0;
			//第二列参数
			int FormatInt2 = 32;

			/**
			 * 第三列
			 */
			//第三列内容
			String Str3 = "";
			//第三列的记录下标
			int tmpIndex3 = 0;
			//第三列参数
			int FormatInt3 = 18;

			// The row takes as many printed lines as its tallest cell. Shorter cells print blank
			// once their text is used up.
			for(int g=1;g<=(Integer) Collections.max(sLineNumInt);g++){
				if(sLineNumInt.get(0) < g){
					Str1 = "";
				}else{
					// The same printLenth result cuts Str1 and advances tmpIndex1. The two
					// expressions must stay identical, or the next line repeats or skips text.
					Str1 = StringUtil.subString(sBillNo,tmpIndex1,tmpIndex1+StringUtil.printLenth(StringUtil.subString(sBillNo,tmpIndex1,tmpIndex1+FormatInt1),FormatInt1));
					tmpIndex1 += StringUtil.printLenth(StringUtil.subString(sBillNo,tmpIndex1,tmpIndex1+FormatInt1),FormatInt1);
				}

				/**
				 * 第二列
				 */

				if(sLineNumInt.get(1) < g){
					Str2 = "";
				}else{
					Str2 = StringUtil.subString(ProductCode,tmpIndex2,tmpIndex2+StringUtil.printLenth(StringUtil.subString(ProductCode,tmpIndex2,tmpIndex2+FormatInt2),FormatInt2));
					tmpIndex2 += StringUtil.printLenth(StringUtil.subString(ProductCode,tmpIndex2,tmpIndex2+FormatInt2),FormatInt2);
				}

				/**
				 * 第三列
				 */

				if(sLineNumInt.get(2) < g){
					Str3 = "";
				}else{
					Str3 = StringUtil.subString(BarCode,tmpIndex3,tmpIndex3+StringUtil.printLenth(StringUtil.subString(BarCode,tmpIndex3,tmpIndex3+FormatInt3),FormatInt3));
					tmpIndex3 += StringUtil.printLenth(StringUtil.subString(BarCode,tmpIndex3,tmpIndex3+FormatInt3),FormatInt3);
				}

				/**
				 * 第四列
				 */
				//第四列内容
				String Str4 = "";
				//第四列参数
				int FormatInt4 = 10;

				if(sLineNumInt.get(3) < g){
					Str4 = "";
				}else{
					if(sLineNumInt.get(3) == g){
						// Price, count and amount are cut by characters at the full width (10, 8,
						// 10). This matches the byte-based line count only while each character is
						// one GBK byte.
						Str4 = price.substring((g-1)*10);
					}else{
						Str4 = price.substring((g-1)*10,g*10);
					}
				}

				/**
				 * 第五列
				 */
				//第五列内容
				String Str5 = "";
				//第五列参数
				int FormatInt5 = 8;

				if(sLineNumInt.get(4) < g){
					Str5 = "";
				}else{
					if(sLineNumInt.get(4) == g){
						Str5 = saleCount.substring((g-1)*8);
					}else{
						Str5 = saleCount.substring((g-1)*8,g*8);
					}
				}

				/**
				 * 第六列
				 */
				//第六列内容
				String Str6 = "";
				//第六列参数
				int FormatInt6 = 10;

				if(sLineNumInt.get(5) < g){
					Str6 = "";
				}else{
					if(sLineNumInt.get(5) == g){
						Str6 = sAmt.substring((g-1)*10);
					}else{
						Str6 = sAmt.substring((g-1)*10,g*10);
					}
				}


				//设置不为第一行
				if(g == 1){
					isFirst = true;
				}else{
					isFirst = false;
				}
				printDataBusiness.send(
                                        //空格
                                                StringUtil.formatPrintStr(" ",0 + 4)
                                                //起始"│"，前四格
                                               +"│"
                                                //第一列参数
                                               +StringUtil.formatPrintStrTo(Str1,FormatInt1,isFirst)
                                                //第二列参数
                                               +StringUtil.formatPrintStrTo(Str2,FormatInt2,false)
                                                //第三列参数
                                               +StringUtil.formatPrintStrTo(Str3,FormatInt3,isFirst)
                                                //第四列参数
                                               +StringUtil.formatPrintStrTo(Str4,FormatInt4,isFirst)
                                                //第五列参数
                                               +StringUtil.formatPrintStrTo(Str5,FormatInt5,isFirst)
                                                //第六列参数
                                               +StringUtil.formatPrintStrTo(Str6,FormatInt6,isFirst)
                                                //最后打印完的换行
                                               +"\n" , PrintDataBusiness.BYTE_COMMANDS[17]);

			}


			// A separator goes between items only. The bottom border closes the table after the
			// last one.
			if(index != listData.size()-1)
			{
				String str11_yj = "\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n";
				printDataBusiness.send(StringUtil.formatPrintStr(" ",4) + str11_yj, PrintDataBusiness.BYTE_COMMANDS[17]);
			}

		}

		String str11_xj = "\u2514\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518\n";
		printDataBusiness.send(StringUtil.formatPrintStr(" ",4) + str11_xj, PrintDataBusiness.BYTE_COMMANDS[17]);
	}

	/**
	 * 按列宽分行打印各列文本
	 */
	public void printA4Lab(List<String> list){
		List<Integer> lineNumInt = new ArrayList<>();
		List<Integer> tmpIndex = new ArrayList<>();
		List<String> Str = new ArrayList<>();
		// The 104 byte columns are split evenly, less 2 for the spaces after each cell. For
		// example 4 texts give 24 + 2 = 26 bytes each. The list must hold 1 to 34 texts: an empty
		// list divides by zero, and 35 or more give a width of 0 or less.
		int FormatInt = 104/list.size() - 2;
		String tmpData;
		try {
			for(int in = 0; in < list.size();in ++ ){
				lineNumInt.add(list.get(in).getBytes("GBK").length % FormatInt > 0 ?
                                    ( list.get(in).getBytes("GBK").length / FormatInt + 1 ) :
									( list.get(in).getBytes("GBK").length / FormatInt));
				//记录下标
				tmpIndex.add(0);
				//各列内容
				tmpData = "";
				Str.add(tmpData);
			}
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}



		// If every text is empty, the maximum is 0 and nothing is printed, not even the tab.
		for(int g=1;g<=(Integer) Collections.max(lineNumInt);g++){
			// printTab starts each physical line, and the bare "\n" ends it after all columns.
			printDataBusiness.printTab();
			for(int in = 0; in < list.size();in ++ ){
				if(lineNumInt.get(in) < g){
					Str.set(in,"");
				}else{
					// The same printLenth result cuts the text and advances that column's index,
					// so each line continues where the previous one stopped.
					Str.set(in,StringUtil.subString(list.get(in),tmpIndex.get(in),tmpIndex.get(in)+StringUtil.printLenth(StringUtil.subString(list.get(in),tmpIndex.get(in),tmpIndex.get(in)+FormatInt),FormatInt)));
					tmpIndex.set(in,tmpIndex.get(in) + StringUtil.printLenth(StringUtil.subString(list.get(in),tmpIndex.get(in),tmpIndex.get(in)+FormatInt),FormatInt));
				}
				printDataBusiness.send(
						StringUtil.formatPrintStr(Str.get(in), FormatInt)+ StringUtil.formatPrintStr(" ", 2), PrintDataBusiness.BYTE_COMMANDS[17]);
			}
			printDataBusiness.send("\n");
		}
	}



	/**
	 * Being sticky, this also receives the last PrintEvent posted before registration. POSTING
	 * runs it on the posting thread, and each event replaces billData.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void receivePrintData(PrintEvent event) {
		billData = event.getBillDetail();
	}
}
