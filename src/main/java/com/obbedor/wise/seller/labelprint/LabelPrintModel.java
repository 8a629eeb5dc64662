/*
 * Holds one product label's text fields and its print count, and is carried between screens inside
 * a Bundle as a Serializable. It is filled from JSON by Gson through objectFromData, or through
 * the setters. Every text field starts as an empty string and printCount starts at 1. Keys absent
 * from the JSON keep those values, because Gson builds the object with the implicit no-argument
 * constructor before setting the fields it finds. Readers such as the confirm screen fetch values
 * through the getters; the five ProductPropertyStr fields have getters only, so they come only
 * from JSON.
 */
package com.obbedor.wise.seller.labelprint;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个要打印标签的商品：名称、编码、条码、规格、属性、售价、数量、单位和打印张数。
 * 由标签打印页面的 JSON（键与下面的 SerializedName 相同）或标签预览的示例数据生成，放在
 * Bundle 里交给蓝牙打印界面。
 */
public class LabelPrintModel implements Serializable {

	/**
	 * Fixed version id for Java serialization, which putSerializable relies on when the model
	 * travels in a Bundle.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("ProductName")
	private String productName = "";
	@SerializedName("ProductCode")
	private String productCode = "";
	@SerializedName("BarCodeStr")
	private String barCodeStr = "";
	@SerializedName("ProductForm")
	private String productForm = "";
	@SerializedName("ProductAttr")
	private String productAttr = "";
	@SerializedName("SalePrice")
	private String salePrice = "";
	@SerializedName("ProductCount")
	private String productCount = "";
	@SerializedName("ProductUnitName")
	private String productUnitName = "";
	/**
	 * Number of copies for this label; the confirm screen treats anything below 1 as 1.
	 */
	@SerializedName("PrintCount")
	private int printCount = 1;
	/**
	 * ProductProperty1 to ProductProperty5 and ProductPropertyStr1 to ProductPropertyStr5 are
	 * separate JSON keys; only the first set has setters.
	 */
	@SerializedName("ProductProperty1")
	private String productProperty1 = "";
	@SerializedName("ProductProperty2")
	private String productProperty2 = "";
	@SerializedName("ProductProperty3")
	private String productProperty3 = "";
	@SerializedName("ProductProperty4")
	private String productProperty4 = "";
	@SerializedName("ProductProperty5")
	private String productProperty5 = "";
	@SerializedName("ProductPropertyStr1")
	private String productPropertyStr1 = "";
	@SerializedName("ProductPropertyStr2")
	private String productPropertyStr2 = "";
	@SerializedName("ProductPropertyStr3")
	private String productPropertyStr3 = "";
	@SerializedName("ProductPropertyStr4")
	private String productPropertyStr4 = "";
	@SerializedName("ProductPropertyStr5")
	private String productPropertyStr5 = "";
	// 条码是否先于文字打印
	private boolean printBarCodeFirst = true;

	/**
	 * Builds a fresh Gson on each call; malformed JSON makes Gson throw JsonSyntaxException rather
	 * than return a partial model.
	 */
	public static LabelPrintModel objectFromData(String str) {
		return new Gson().fromJson(str, LabelPrintModel.class);
	}

	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductCode(String productCode) { this.productCode = productCode; }
	public String getBarCodeStr() { return barCodeStr; }
	public void setBarCodeStr(String barCodeStr) { this.barCodeStr = barCodeStr; }
	public String getProductForm() { return productForm; }
	public void setProductForm(String productForm) { this.productForm = productForm; }
	public String getProductAttr() { return productAttr; }
	public void setProductAttr(String productAttr) { this.productAttr = productAttr; }
	public String getSalePrice() { return salePrice; }
	public void setSalePrice(String salePrice) { this.salePrice = salePrice; }
	public void setProductCount(String productCount) { this.productCount = productCount; }
	public String getProductUnitName() { return productUnitName; }
	public void setProductUnitName(String productUnitName) { this.productUnitName = productUnitName; }
	public int getPrintCount() { return printCount; }
	public void setPrintCount(int printCount) { this.printCount = printCount; }
	public String getProductProperty1() { return productProperty1; }
	public void setProductProperty1(String productProperty1) { this.productProperty1 = productProperty1; }
	public String getProductProperty2() { return productProperty2; }
	public void setProductProperty2(String productProperty2) { this.productProperty2 = productProperty2; }
	public String getProductProperty3() { return productProperty3; }
	public void setProductProperty3(String productProperty3) { this.productProperty3 = productProperty3; }
	public String getProductProperty4() { return productProperty4; }
	public void setProductProperty4(String productProperty4) { this.productProperty4 = productProperty4; }
	public String getProductProperty5() { return productProperty5; }
	public void setProductProperty5(String productProperty5) { this.productProperty5 = productProperty5; }
	public String getProductPropertyStr1() { return productPropertyStr1; }
	public String getProductPropertyStr2() { return productPropertyStr2; }
	public String getProductPropertyStr3() { return productPropertyStr3; }
	public String getProductPropertyStr4() { return productPropertyStr4; }
	public String getProductPropertyStr5() { return productPropertyStr5; }
	/**
	 * printBarCodeFirst has no SerializedName, so Gson matches it under its Java field name; it
	 * defaults to true.
	 */
	public boolean isPrintBarCodeFirst() { return printBarCodeFirst; }
	public void setPrintBarCodeFirst(boolean printBarCodeFirst) { this.printBarCodeFirst = printBarCodeFirst; }
}
