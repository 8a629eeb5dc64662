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
import org.json.JSONObject;

public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener {

	JSONObject extraJson = new JSONObject();
	BusinessData businessData = null;
	
	private JSONObject billData = null;
	
	private PrintDataBusiness printDataBusiness = null;
	
	private int printCopies = 1;

	/**
	 * 实体对象
	 */
	public static List<Map<String,Object>> listData;

	//打印销售单商品信息，英文
	public void printA4EnglishSaleTab(List<Map<String, Object>> saleList){

		/**
		 * 标题
		 */
		printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"┌──┬─────────┬───────┬─────┬────┬────┬──────┬────┐"+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
		// Each count is the number of printed lines a header label needs: its GBK byte length
		// divided by the column width, rounded up. The widths 4, 18, 14, 10, 8, 8, 12, 8 match the
		// cells of the box border. GBK gives one byte per ASCII character and two per Chinese one,
		// which follows printed width.
		List<Integer> titleNumList = new ArrayList<>();
		try {
			titleNumList.add("No.".getBytes("GBK").length%4>0?"No.".getBytes("GBK").length/4+1:"No.".getBytes("GBK").length/4);
			titleNumList.add("Product Name".getBytes("GBK").length%18>0?"Product Name".getBytes("GBK").length/18+1:"Product Name".getBytes("GBK").length/18);
			titleNumList.add("Product Code".getBytes("GBK").length%14>0?"Product Code".getBytes("GBK").length/14+1:"Product Code".getBytes("GBK").length/14);
			// "Specification" is 13 bytes, so 13 / 10 rounds up to 2 header lines for this column.
			titleNumList.add("Specification".getBytes("GBK").length%10>0?"Specification".getBytes("GBK").length/10+1:"Specification".getBytes("GBK").length/10);
			titleNumList.add("Qty".getBytes("GBK").length%8>0?"Qty".getBytes("GBK").length/8+1:"Qty".getBytes("GBK").length/8);
			titleNumList.add("Unit".getBytes("GBK").length%8>0?"Unit".getBytes("GBK").length/8+1:"Unit".getBytes("GBK").length/8);
			titleNumList.add("Storage".getBytes("GBK").length%12>0?"Storage".getBytes("GBK").length/12+1:"Storage".getBytes("GBK").length/12);
			titleNumList.add("Memo".getBytes("GBK").length%8>0?"Memo".getBytes("GBK").length/8+1:"Memo".getBytes("GBK").length/8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Header lines are numbered from 1. The tallest label sets how many are printed, and
		// shorter labels leave their cell blank on the extra lines.
		for (int i =1;i<= Collections.<Integer>max(titleNumList);i++){
			String NO="", productName="",productCode="",productForm="",sCount="",baseUnitName="",sWareHouseName="",sSaleRemark="";
			if (titleNumList.get(0)<i)
			{

				NO="";
			}else if (titleNumList.get(0)==i){
				// Header slices step by half the column width (2, 9, 7, 5, 4, 4, 6, 4 characters
				// per line). The last line of a label takes its whole remainder.
				NO="No.".substring((i-1)*2);
			}else{
				NO="No.".substring((i-1)*2,(i)*2);
			}
			if (titleNumList.get(1)<i)
			{

				productName="";
			}else if (titleNumList.get(1)==i){
				productName="Product Name".substring((i-1)*9);
			}else{
				productName="Product Name".substring((i-1)*9,(i)*9);
			}
			if (titleNumList.get(2)<i)
			{

				productCode="";
			}else if (titleNumList.get(2)==i){
				productCode="Product Code".substring((i-1)*7);
			}else{
				productCode="Product Code".substring((i-1)*7,(i)*7);
			}
			if (titleNumList.get(3)<i)
			{

				productForm="";
			}else if (titleNumList.get(3)==i){
				productForm="Specification".substring((i-1)*5);
			}else{
				productForm="Specification".substring((i-1)*5,(i)*5);
			}
			if (titleNumList.get(4)<i)
			{

				sCount="";
			}else if (titleNumList.get(4)==i){
				sCount="Qty".substring((i-1)*4);
			}else{
				sCount="Qty".substring((i-1)*4,(i)*4);
			}
			if (titleNumList.get(5)<i)
			{

				baseUnitName="";
			}else if (titleNumList.get(5)==i){
				baseUnitName="Unit".substring((i-1)*4);
			}else{
				baseUnitName="Unit".substring((i-1)*4,(i)*4);
			}
			if (titleNumList.get(6)<i)
			{

				sWareHouseName="";
			}else if (titleNumList.get(6)==i){
				sWareHouseName="Storage".substring((i-1)*6);
			}else{
				sWareHouseName="Storage".substring((i-1)*6,(i)*6);
			}
			if (titleNumList.get(7)<i)
			{

				sSaleRemark="";
			}else if (titleNumList.get(7)==i){
				sSaleRemark="Memo".substring((i-1)*4);
			}else{
				sSaleRemark="Memo".substring((i-1)*4,(i)*4);
			}
			// Each line starts with the same padding as the border lines, so the vertical bars
			// stay in line.
			printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"│"+StringUtil.formatPrintStrTo(NO, 4, true)+StringUtil.formatPrintStrTo(productName, 18, true)+
					StringUtil.formatPrintStrTo(productCode, 14, true)+StringUtil.formatPrintStrTo(productForm, 10, true)+StringUtil.formatPrintStrTo(sCount, 8, true)+StringUtil.formatPrintStrTo(baseUnitName, 8, true)+
					StringUtil.formatPrintStrTo(sWareHouseName, 12, true)+StringUtil.formatPrintStrTo(sSaleRemark, 8, true)+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
		}
		printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"├──┼─────────┼───────┼─────┼────┼────┼──────┼────┤"+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);

		/**
		 * 产品信息
		 */
		for(int i = 0; i<listData.size(); i++){
			// Rows are read from the static listData, which must be set before this is called.
			// Each entry needs non-null ProductName, ProductForm, ProductCode, SaleRemark,
			// BarCode, SalePrice, SaleCount and SaleAmt, since toString() is called on them
			// directly.
			Map<String, Object> saleProduct = listData.get(i);
			String productName = saleProduct.get("ProductName").toString();//产品名称
			String productForm = saleProduct.get("ProductForm").toString();//规格
			String productCode = saleProduct.get("ProductCode").toString();//产品编号
			String sSaleRemark = saleProduct.get("SaleRemark").toString();//备注
			String BarCode = saleProduct.get("BarCode").toString();//条码
			String sWareHouseName = BusiUtil.getValueFromMap(saleProduct,"WarehouseName");//仓库
			// A non-empty barcode goes in front of the name in 【】, so it wraps together with the
			// name in the name column.
			if(StringUtil.isStringNotEmpty(BarCode))
				productName = "【"+BarCode+"】"+productName;

			StringUtil.parseMoneyEdit(saleProduct.get("SalePrice").toString(), MoneyDecimalDigits);//销售单价
			String sCount = saleProduct.get("SaleCount").toString();//商品数量
			String isDecimal = BusiUtil.getValueFromMap(saleProduct,"IsDecimal");
			// Only decimal-count products are reformatted to the user's count decimal digits.
			// Other counts print as stored.
			if("1".equals(isDecimal)){
				double dCount = StringUtil.strToDouble(sCount);
				sCount = StringUtil.doubleToStringForCount(dCount,
						UserLoginInfo.getInstances().getCountDecimalDigits());
			}
			String baseUnitName = "";
			// The unit is the non-empty ProductUnitName, else UnitName, else a blank cell.
			if(saleProduct.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(saleProduct,"ProductUnitName")))
				baseUnitName = saleProduct.get("ProductUnitName").toString();
			else if(saleProduct.containsKey("UnitName"))
				baseUnitName = saleProduct.get("UnitName").toString();

			StringUtil.parseMoneyEdit(saleProduct.get("SaleAmt").toString(), MoneyDecimalDigits);//金额

			// An interrupt is only logged. The row is still printed and the loop carries on.
			try {
				// 发送打印数据之间加入延时
				Thread.sleep(220);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Same line-count rule as the header, applied to each cell of this product.
			List<Integer> numList = new ArrayList<>();
			try {
				numList.add((i+1+"").getBytes("GBK").length%4>0?(i+1+"").getBytes("GBK").length/4+1:(i+1+"").getBytes("GBK").length/4);
				numList.add(productName.getBytes("GBK").length%18>0?productName.getBytes("GBK").length/18+1:productName.getBytes("GBK").length/18);
				numList.add(productCode.getBytes("GBK").length%14>0?productCode.getBytes("GBK").length/14+1:productCode.getBytes("GBK").length/14);
				numList.add(productForm.getBytes("GBK").length%10>0?productForm.getBytes("GBK").length/10+1:productForm.getBytes("GBK").length/10);
				numList.add(sCount.getBytes("GBK").length%8>0?sCount.getBytes("GBK").length/8+1:sCount.getBytes("GBK").length/8);
				numList.add(baseUnitName.getBytes("GBK").length%8>0?baseUnitName.getBytes("GBK").length/8+1:baseUnitName.getBytes("GBK").length/8);
				numList.add(sWareHouseName.getBytes("GBK").length%12>0?sWareHouseName.getBytes("GBK").length/12+1:sWareHouseName.getBytes("GBK").length/12);
				numList.add(sSaleRemark.getBytes("GBK").length%8>0?sSaleRemark.getBytes("GBK").length/8+1:sSaleRemark.getBytes("GBK").length/8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The _P values are character offsets into each text. Each printed line moves them
			// past the characters it used, so the next line carries on where the last one stopped.
			int NO_P=0,productName_P=0,productCode_P=0,productForm_P=0,sCount_P=0,baseUnitName_P=0,sWareHouseName_P=0,sSaleRemark_P=0;
			for (int m =1;m<= Collections.<Integer>max(numList);m++){
				String NO="", productName1="",productCode1="",productForm1="",sCount1="",baseUnitName1="",sWareHouseName1="",sSaleRemark1="";
				if (numList.get(0)<m)
				{

					NO="";
				}else{
					// The slice is cut to the length printLenth returns for this column width, and
					// the offset is moved by that same length.
					NO=StringUtil.subString((i+1)+"", NO_P, NO_P+StringUtil.printLenth(StringUtil.subString((i+1)+"", NO_P, NO_P+4),4));
					NO_P=NO_P+StringUtil.printLenth(StringUtil.subString((i+1)+"", NO_P, NO_P+4),4);
				}
				if (numList.get(1)<m)
				{
					productName1="";
				}else{
					productName1=StringUtil.subString(productName, productName_P, productName_P+StringUtil.printLenth(StringUtil.subString(productName, productName_P, productName_P+18),18));
					productName_P=productName_P+StringUtil.printLenth(StringUtil.subString(productName, productName_P, productName_P+18),18);
				}
				if (numList.get(2)<m)
				{

					productCode1="";
				}else{
					productCode1=StringUtil.subString(productCode, productCode_P, productCode_P+StringUtil.printLenth(StringUtil.subString(productCode, productCode_P, productCode_P+14),14));
					productCode_P=productCode_P+StringUtil.printLenth(StringUtil.subString(productCode, productCode_P, productCode_P+14),14);
				}
				if (numList.get(3)<m)
				{

					productForm1="";
				}else{
					productForm1=StringUtil.subString(productForm, productForm_P, productForm_P+StringUtil.printLenth(StringUtil.subString(productForm, productForm_P, productForm_P+10),10));
					productForm_P=productForm_P+StringUtil.printLenth(StringUtil.subString(productForm, productForm_P, productForm_P+10),10);
				}
				if (numList.get(4)<m)
				{

					sCount1="";
				}else if (numList.get(4)==m){
					// The count is cut into fixed 8-character slices instead of using printLenth.
					// This fits the 8-byte width only while the count holds single-byte
					// characters.
					sCount1=sCount.substring((m-1)*8);
				}else{
					sCount1=sCount.substring((m-1)*8,(m)*8);
				}
				if (numList.get(5)<m)
				{

					baseUnitName1="";
				}else {
					baseUnitName1=StringUtil.subString(baseUnitName, baseUnitName_P, baseUnitName_P+StringUtil.printLenth(StringUtil.subString(baseUnitName, baseUnitName_P, baseUnitName_P+8),8));
					baseUnitName_P=baseUnitName_P+StringUtil.printLenth(StringUtil.subString(baseUnitName, baseUnitName_P, baseUnitName_P+8),8);
				}
				if (numList.get(6)<m)
				{

					sWareHouseName1="";
				}else {
					sWareHouseName1=StringUtil.subString(sWareHouseName, sWareHouseName_P, sWareHouseName_P+StringUtil.printLenth(StringUtil.subString(sWareHouseName, sWareHouseName_P, sWareHouseName_P+12),12));
					sWareHouseName_P=sWareHouseName_P+StringUtil.printLenth(StringUtil.subString(sWareHouseName, sWareHouseName_P, sWareHouseName_P+12),12);
				}
				if (numList.get(7)<m)
				{

					sSaleRemark1="";
				}else {
					sSaleRemark1=StringUtil.subString(sSaleRemark, sSaleRemark_P, sSaleRemark_P+StringUtil.printLenth(StringUtil.subString(sSaleRemark, sSaleRemark_P, sSaleRemark_P+8),8));
					sSaleRemark_P=sSaleRemark_P+StringUtil.printLenth(StringUtil.subString(sSaleRemark, sSaleRemark_P, sSaleRemark_P+8),8);
				}
				boolean flag=false;
				// Only the first line of a product passes true for the columns after the name. No.
				// and the name always pass false.
				if (m==1)
				{
					flag=true;}
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"│"+StringUtil.formatPrintStrTo(NO, 4, false)+StringUtil.formatPrintStrTo(productName1, 18, false)+
						StringUtil.formatPrintStrTo(productCode1, 14, flag)+StringUtil.formatPrintStrTo(productForm1, 10, flag)+StringUtil.formatPrintStrTo(sCount1, 8, flag)+StringUtil.formatPrintStrTo(baseUnitName1, 8, flag)+
						StringUtil.formatPrintStrTo(sWareHouseName1, 12, flag)+StringUtil.formatPrintStrTo(sSaleRemark1, 8, flag)+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
			}
			// Separators go only between products. The last product is closed by the bottom
			// border. If listData is empty, the bottom border follows the header separator
			// directly.
			if (i!=listData.size()-1)
				printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"├──┼─────────┼───────┼─────┼────┼────┼──────┼────┤"+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);

		}

		printDataBusiness.send(StringUtil.formatPrintStr(" ", 4)+"└──┴─────────┴───────┴─────┴────┴────┴──────┴────┘"+"\n", PrintDataBusiness.BYTE_COMMANDS[17]);

	}

}
