package com.obbedor.wise.seller.activity.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.ImageUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.obbedor.wise.seller.adapter.ReturnedPurchasedDetailDataAdapter;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {

 /**
  * Static and shared by every instance. It must be filled before the add*Items methods run, and
  * addMerchantItems rewrites its rows in place.
  */
 public static List<Map<String, Object>> listData;

 String barCodeNormalFlag;

 String barCodeSpecialFlag;

 int paperWidth = 58;

 JSONObject printJson = new JSONObject();

 String printText = "";

 String extraText = "";

 String stateFlag = "0";

 private String sourceActivity = "";

 private LinearLayout contentLayout = null;

 private LinearLayout extraLayout = null;

 private boolean taxEnabled = false;

 private String printType = "1";

 private boolean isShowSummary = true;

 private boolean isPrinting = false;

 private boolean isEditable = false;

 /**
  * 商品销售、采购打印信息
  */
 private void addMerchantItems(){
  if(listData != null){
   for (int i = 0; i < listData.size(); i++) {
    Map<String, Object> ioItem = listData.get(i);
    View ioItemView = getLayoutInflater().inflate(
      R.layout.print_merchat_item, null);
    
    String unitName = "";
    // A non-empty ProductUnitName is preferred over UnitName. If neither key exists, the unit
    // prints blank.
    if(ioItem.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(ioItem, "ProductUnitName"))){
    	unitName = ioItem.get("ProductUnitName").toString();
    }else if(ioItem.containsKey("UnitName")){
    	unitName = ioItem.get("UnitName").toString();
    }
    
    // Every row must carry TaxRate, since calling toString on a missing value throws. The rate is
    // read even when it is never shown.
    String TaxRate = ioItem.get("TaxRate").toString();
    String price = "";
    String amount = "";
    String money = "";
    // An unmatched source leaves price, amount and money as empty strings, so the row prints with
    // blank figures.
    if(sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleOrderDetail")){
		 price = ioItem.get(SaleModifyDataAdapter.PARAM_SalePrice).toString();
		 amount = ioItem.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
		 money = ioItem.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString();
	 }else if(sourceActivity.equals("OrderOnlineSaleDetailActivity")){
		 // With the detail discount setting on, the discount price wins. Otherwise PTPrice is used
		 // only when PTId is non-empty and PTPrice exists, else SalePrice.
		 if(UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()){
			 price = ioItem.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString();
		 }else{
			 if(ioItem.containsKey("PTId") && ioItem.get("PTId") != null && StringUtil.isStringNotEmpty(ioItem.get("PTId").toString()) && ioItem.containsKey("PTPrice")){
				 price = ioItem.get("PTPrice").toString();
			 }else{
				 price = ioItem.get("SalePrice").toString();
			 }
		 }
		 amount = ioItem.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
		 money = ioItem.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString();
	 }else if(sourceActivity.equals("SaleReturnDetailActivity")){
		 price = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice).toString();
		 amount = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();
		 money = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt).toString();
		 
		 //去掉退货参数
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice);
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount);
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);
	 }else if(sourceActivity.equals("PurchasedDetailActivity") || sourceActivity.equals("PurchasedOrderDetail")){
		 price = ioItem.get(PurchasedModifyDataAdapter.PARAM_BuyPrice).toString();
		 amount = ioItem.get(PurchasedModifyDataAdapter.PARAM_BuyCount).toString();
		 money = ioItem.get(PurchasedModifyDataAdapter.PARAM_BuyAmt).toString(); 
		 
		//去掉采购参数
		 ioItem.remove(PurchasedModifyDataAdapter.PARAM_BuyPrice);
		 ioItem.remove(PurchasedModifyDataAdapter.PARAM_BuyCount);
		 ioItem.remove(PurchasedModifyDataAdapter.PARAM_BuyAmt); 
	 }else if(sourceActivity.equals("PurchasedReturnDetailActivity")){
		 price = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice).toString();
		 amount = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();
		 money = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt).toString();
		 
		//去掉退货参数
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice);
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount);
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);
	 }
    
    String productName = ioItem.get(SaleModifyDataAdapter.PARAM_ProductName)
      .toString();
   
    String productForm = BusiUtil.getValueFromMap(ioItem,"ProductForm");
    String barCode = BusiUtil.getValueFromMap(ioItem,"BarCode");
    // BarCodeForImage feeds only the barcode picture. The text prefix below still uses BarCode.
    String printBarCode = ioItem.containsKey("BarCodeForImage")?ioItem.get("BarCodeForImage").toString():barCode;
    
    ImageView barcodeImg = (ImageView) ioItemView.findViewById(R.id.barcode_img);
    // The barcode image needs print type "1", paper width 58, 80 or 808, and a non-empty code.
    // Product type 51 follows the special flag, and types 0 and 1 follow the normal flag.
    if ("1".equals(printType) && (58 == paperWidth || 80 == paperWidth || 808 == paperWidth)
      && StringUtil.isStringNotEmpty(printBarCode)) {
     boolean showBarCode = false;
     if((51 == BusiUtil.getProductType() && "1".equals(barCodeSpecialFlag))
       || ((0 == BusiUtil.getProductType()
       || 1 == BusiUtil.getProductType()) && "1".equals(barCodeNormalFlag))){
      showBarCode = true;
     }
     if(showBarCode){
      barcodeImg.setVisibility(View.VISIBLE);
      // The bitmap is always rendered at 300 by 60, whatever the paper width.
      barcodeImg.setImageBitmap(ImageUtil.createBarcode(printBarCode, 300, 60));
     }
    }
    
    String specialPropertys = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(ioItem,"PropertyList"));
    // Product type 2 never prints the property list.
    if(BusiUtil.getProductType() == 2){
     specialPropertys = "";
    }

    // The barcode is prepended and the summary appended, so swapping these two steps gives the
    // same name. With code "A1", name "Pen" and form "Red", the result is 【A1】Pen/Red.
    if(isPrinting && StringUtil.isStringNotEmpty(barCode))
    {
     productName = "【" + barCode + "】" + productName;
    }
    if(isShowSummary){
     productName += 
       ((StringUtil.isStringEmpty(productForm)?"":"/" + productForm) +
         (StringUtil.isStringEmpty(specialPropertys)?"":"/" + specialPropertys));
    }
    
    
    String d = StringUtil.parseMoneySplitEdit(money,BaseActivity.MoneyDecimalDigits);
    String p = StringUtil.parseMoneySplitEdit(price,BaseActivity.MoneyDecimalDigits);
    
    // These write-backs replace the raw values with formatted strings. Anything reading listData
    // after this pass sees display text, not the original numbers.
    ioItem.put(SaleModifyDataAdapter.PARAM_SalePrice, p);
    // The stored count is built from the string amount, while the displayed count below goes
    // through strToDouble first.
    ioItem.put(SaleModifyDataAdapter.PARAM_SaleCount, StringUtil.getCountByUnit(amount, BusiUtil.getValueFromMap(ioItem, "IsDecimal"),UserLoginInfo.getInstances().getCountDecimalDigits()));
    ioItem.put(SaleModifyDataAdapter.PARAM_SaleAmt, d);
    
    TextView productNameText = (TextView) ioItemView
      .findViewById(R.id.product_name);
    TextView priceText = (TextView) ioItemView.findViewById(R.id.price);
    TextView amountNameText = (TextView) ioItemView
      .findViewById(R.id.amout);
    TextView unitNameText = (TextView) ioItemView
      .findViewById(R.id.unit_name);
    TextView taxRateText = (TextView) ioItemView
      .findViewById(R.id.tax_Rate);
    TextView saleAmtText = (TextView) ioItemView.findViewById(R.id.sale_amt);
    TextView moneyText = (TextView) ioItemView.findViewById(R.id.money);
    
    LinearLayout priceLayout = (LinearLayout)ioItemView.findViewById(R.id.print_58);
    // On 58 paper the price block is shown and the standalone amount column is hidden. Every other
    // width does the opposite.
    if(paperWidth == 58){
     priceLayout.setVisibility(View.VISIBLE);
     saleAmtText.setVisibility(View.GONE);
    }else{
     priceLayout.setVisibility(View.GONE);
     saleAmtText.setVisibility(View.VISIBLE);
    }
    
    productNameText.setText(productName);
    priceText.setText(p);
    amountNameText.setText(StringUtil.getCountByUnit(StringUtil
      .strToDouble(amount).doubleValue(), BusiUtil.getValueFromMap(ioItem, "IsDecimal"),UserLoginInfo.getInstances().getCountDecimalDigits()));
    unitNameText.setText(unitName);
    // The tax rate is hidden by default and shown only when tax is enabled on 80 or 808 paper.
    taxRateText.setVisibility(View.GONE);
    if(taxEnabled){
    	if(paperWidth == 80 || paperWidth == 808){//宽纸时显示税率
	    	taxRateText.setVisibility(View.VISIBLE);
	    	taxRateText.setText(TaxRate + "%");
    	}
    }
    saleAmtText.setText(d);
    // The same formatted money string fills both amount views, and only one of them is visible for
    // a given width.
    moneyText.setText(d);
    contentLayout.addView(ioItemView);
   }
  }
 }
 
 /**
  *	出入库商品打印信息
  */
 private void addIoItems(){
  if(listData != null){
   for (int i = 0; i < listData.size(); i++) {
    Map<String, Object> ioItem = listData.get(i);
    View ioItemView = getLayoutInflater().inflate(
      R.layout.print_merchat_io_item, null);
    String productName = ioItem.get("ProductName").toString();
    String productForm = BusiUtil.getValueFromMap(ioItem,"ProductForm");
    String barCode = BusiUtil.getValueFromMap(ioItem,"BarCode");
    String specialPropertys = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(ioItem,"PropertyList"));
    if(BusiUtil.getProductType() == 2){
     specialPropertys = "";
    }
    if(isShowSummary){
     productName += ((StringUtil.isStringEmpty(productForm)?"":"/" + productForm) 
       + (StringUtil.isStringEmpty(specialPropertys)?"":"/" + specialPropertys));
    }
    if(isPrinting && StringUtil.isStringNotEmpty(barCode))
    {
     productName = "【" + barCode + "】" + productName;
    }
    // Rows must carry UnitName, IsDecimal, IOCount and IONCount. IONCount is read even when the
    // not-yet-out column stays hidden.
    String unitName = ioItem.get("UnitName").toString();
    String isDecimal = ioItem.get("IsDecimal").toString();
    String amount = ioItem.get("IOCount").toString();
    String ionCount = ioItem.get("IONCount").toString();
    TextView productNameText = (TextView) ioItemView
      .findViewById(R.id.product_name);
    TextView amountNameText = (TextView) ioItemView
      .findViewById(R.id.amout);
    TextView unitNameText = (TextView) ioItemView
      .findViewById(R.id.unit_name);
    productNameText.setText(productName);
    
    // The not-yet-out count column appears only for this source.
    if(sourceActivity.equals("IONotOutDetailActivity")){
    	 ioItemView.findViewById(R.id.io_not_amout).setVisibility(View.VISIBLE);
         if("1".equals(isDecimal)){
             ((TextView)ioItemView.findViewById(R.id.io_not_amout)).setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(ionCount), UserLoginInfo.getInstances().getCountDecimalDigits()));
         }else{
             ((TextView)ioItemView.findViewById(R.id.io_not_amout)).setText(ionCount);
         }
    }
    
    // Only IsDecimal "1" reformats the count with the account's count digits. Other values print
    // the raw string.
    if("1".equals(isDecimal)){
     amountNameText.setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(amount), UserLoginInfo.getInstances().getCountDecimalDigits()));     
    }else{
     amountNameText.setText(amount);
    }

    unitNameText.setText(unitName);
    // Batch details show only in editable mode with a non-empty PCCode. The expiry suffix is added
    // only when PCEndDate is non-empty.
    if (isEditable) {
        if(ioItem.containsKey("PCCode") && ioItem.get("PCCode") != null && StringUtil.isStringNotEmpty(ioItem.get("PCCode").toString())) {
            ioItemView.findViewById(R.id.ll_qpb_info)
                    .setVisibility(View.VISIBLE);
            TextView tv_pc = (TextView)ioItemView.findViewById(R.id.tv_pc);
            TextView tv_end_date = (TextView)ioItemView.findViewById(R.id.tv_end_date);

            tv_pc.setText(ioItem.get("PCCode").toString());
            tv_end_date.setText(StringUtil.isStringEmpty(BusiUtil.getValueFromMap(ioItem,"PCEndDate"))?"":(BusiUtil.getValueFromMap(ioItem,"PCEndDate") + "到期"));
        }
    }
    
    contentLayout.addView(ioItemView);
   }
  }
 }
 
 private void refreshBranchName(){
	 // The branch line is handled only for print type "9". It shows the head-office label for
	 // product type 1 with a system branch and is hidden otherwise.
	 if("9".equals(printType)){
		 TextView branchName = (TextView)findViewById(R.id.branch_name);
		 if(BusiUtil.getProductType() == 1 && UserLoginInfo.getInstances().getIsSysBranch()){//总部
			 branchName.setVisibility(View.VISIBLE);
			 branchName.setText("门店：总部");
		 }else{
			 branchName.setVisibility(View.GONE);
		 }
	 }
 }
 
 private void addIoTranItems() {
  if(listData != null){
   for (int i = 0; i < listData.size(); i++) {
    Map<String, Object> ioItem = listData.get(i);
    View ioItemView = getLayoutInflater().inflate(
      R.layout.print_merchat_io_item, null);
    String productName = ioItem.get("ProductName").toString();
    String productForm = BusiUtil.getValueFromMap(ioItem,"ProductForm");
    String specialPropertys = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(ioItem,"PropertyList"));
    if(BusiUtil.getProductType() == 2){
     specialPropertys = "";
    }
    String barCode = BusiUtil.getValueFromMap(ioItem,"BarCode");
    if(isPrinting && StringUtil.isStringNotEmpty(barCode))
    {
     productName = "【" + barCode + "】" + productName;
    }
    if(isShowSummary){
     productName += ((StringUtil.isStringEmpty(productForm)?"":"/" + productForm) 
       + (StringUtil.isStringEmpty(specialPropertys)?"":"/" + specialPropertys));
    }
    String unitName = ioItem.get("UnitName").toString();
    String isDecimal = ioItem.get("IsDecimal").toString();
    // Transfer rows take their count from TranCount instead of IOCount.
    String amount = ioItem.get("TranCount").toString();
    TextView productNameText = (TextView) ioItemView
      .findViewById(R.id.product_name);
    TextView amountNameText = (TextView) ioItemView
      .findViewById(R.id.amout);
    TextView unitNameText = (TextView) ioItemView
      .findViewById(R.id.unit_name);
    productNameText.setText(productName);
    amountNameText.setText(StringUtil.getCountByUnit(amount, isDecimal, UserLoginInfo.getInstances().getCountDecimalDigits()));
    unitNameText.setText(unitName);
    contentLayout.addView(ioItemView);
   }
  }
 }
 
	@Override
	public void onClick(View v) {
		// Clicks are accepted but have no effect.
		v.getId();
	}
	
  @Override
  public void onDestroy() {
	  super.onDestroy();
	  
  }
 
}
