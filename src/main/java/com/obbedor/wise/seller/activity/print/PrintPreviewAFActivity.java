/*
 * Shows a print preview of a business document in a WebView and then hands that document to a
 * printer screen. init reads the intent. The "Type" extra picks one of the bundled HTML templates.
 * The document JSON comes from one of three places: a built-in sample when "IsModel" is present,
 * the "PrintData" extra, or a query by "BusiId" whose reply arrives in handle. loadPreview sets up
 * the WebView and loads the template, and when the page finishes it calls the page's setPrintData
 * function with the header, footer, data and display flags. The print button needs Bluetooth on,
 * then starts an immediate-print action or BluetoothActivity with the same data and flags.
 */
package com.obbedor.wise.seller.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.BluetoothBusiness;
import com.obbedor.wise.seller.business.IOBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.business.SaleOrderBusiness;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印预览
 */
public class PrintPreviewAFActivity extends BaseActivity {

	/**
	 * @describe 标题栏
	 */
	private TitleBarView titleBar = null;


	/**
	 * @describe 打印网页
	 */
	private WebView webView = null;

	/**
	 * @describe 打印机IP
	 */
	private String printIp = "";

	/**
	 * "0" or "1", sent to the page as text; "1" reaches the printer screen as ShowTax true.
	 */
	private String showTax = "0";

	/**
	 * "0" or "1", sent to the page as text in the non-stock-out setPrintData call; init sets it to
	 * "1" when sale detail discount is open.
	 */
	private String showDiscount = "0";

	/**
	 * Stays "1" in this class and is passed to the page as a fixed argument of the non-stock-out
	 * setPrintData call.
	 */
	private String printFlag = "1";
	/**
	 * Set to "1" in init only when BusiUtil.getProductType() returns 51, otherwise "0"; sent to
	 * the page as text.
	 */
	private String productTypeFlag = "0";

	/**
	 * Replaced in init by the "Type" extra. It selects the template, the sample or query, the
	 * setPrintData argument list and the printer screen. The switch and the equals calls here need
	 * it to be non-null.
	 */
	private String printType = "1";
	/**
	 * Label for the related business, sent to the page and as the RelateBusi extra; loadPreview
	 * replaces it only for types "6" and "666" when BusiType matches a known value.
	 */
	private String relateBusiType = "销售";

	/**
	 * Document JSON as text. It is filled by init or handle, then loadPreview strips escaped
	 * newlines from it before the page reads it, and startPrint parses it again to pass it on.
	 */
	private String printData;

	private BluetoothBusiness bluetoothBusiness = null;
	private SaleAndStorageBusiness saleAndStorageBusiness = null;

	/**
	 * One of 1 to 4, derived in init from the multi-warehouse and serial-number flags; loadPreview
	 * may force it to 1 for transfers.
	 */
	private int warehouseMode;

	private int copies = 1;

	/**
	 * Default template; it stays in use for every type the switch in init does not match, for
	 * example "1".
	 */
	private String pageUrl = "file:///android_asset/print.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printpriviewaf);
		
		// Runs after setContentView, because init looks up titleBar and webView in that layout.
		init();
	}
	
	/**
	 * Reads the intent, picks the template and flags, and then gets the data. With a sample or
	 * PrintData it loads the preview at once; otherwise it starts a query and the preview waits
	 * for handle.
	 */
	public void init(){
		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		bluetoothBusiness = new BluetoothBusiness(this);

		// DeviceIP wins; PrintIP is read only when DeviceIP is empty. An empty result later makes
		// startPrint choose BluetoothActivity.
		printIp = BusiUtil.getValueFromIntent(getIntent(), "DeviceIP");

		if(StringUtil.isStringEmpty(printIp))
			printIp =  BusiUtil.getValueFromIntent(getIntent(), "PrintIP");
		printType = BusiUtil.getValueFromIntent(getIntent(),"Type");

		// "9" selects printSaleOrder.html, "6" printOut.html, "12" printTranfer.html and "666"
		// printNoOut.html; any other type keeps print.html.
		switch (printType) {
			case "9":
				pageUrl = "file:///android_asset/printSaleOrder.html";
				break;
			case "6":
				pageUrl = "file:///android_asset/printOut.html";
				break;
			case "12":
				pageUrl = "file:///android_asset/printTranfer.html";
				break;
			case "666":
				pageUrl = "file:///android_asset/printNoOut.html";
				break;
			default:
				break;
		}
		
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("打印预览");
		titleBar.setBtnLeftOnClickListener(v -> onBackClick(v));
		// Both title bar buttons only delegate: left closes the activity, right starts printing.
		titleBar.setBtnRightFirst(R.drawable.print, v -> onPrintClick(v), "打印");

		webView = (WebView) findViewById(R.id.webView);

		// Multi-warehouse without serial numbers gives 1, both on gives 2, serial numbers only
		// gives 3 and neither gives 4; the page receives this number as text.
		if(UserLoginInfo.getInstances().getIsOpenMultiWarehouse() && !UserLoginInfo.getInstances().getIsOpenSN())
			warehouseMode = 1;
		else if(UserLoginInfo.getInstances().getIsOpenMultiWarehouse() && UserLoginInfo.getInstances().getIsOpenSN())
			warehouseMode = 2;
		else if(!UserLoginInfo.getInstances().getIsOpenMultiWarehouse() && UserLoginInfo.getInstances().getIsOpenSN())
			warehouseMode = 3;
		else
			warehouseMode = 4;

		if(UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
			showDiscount = "1";
		}

		if(BusiUtil.getProductType() == 51)
			productTypeFlag = "1";

		// Sample mode builds a fixed document for the chosen type. With red packets off, RedPacket
		// is 0 and FAReceAmt is 180; with them on, the values are 10 and 170. The sale sample in
		// the last branch keeps FAReceAmt fixed at 190 and uses only redPacketAmt.
		if(getIntent().hasExtra("IsModel")){
			String redPacketAmt = "10";
			String receAmt = "170";
			if(!UserLoginInfo.getInstances().getIsOpenRedPacket()){//没开启红包
				redPacketAmt = "0";
				receAmt = "180";
			}

			// Stock-out sample with QPB on: its detail rows carry filled PCCode and PCEndDate
			// fields.
			if(printType.equals("6") && UserLoginInfo.getInstances().getIsOpenQPB()){
				printData = "{\"LogisticNo\":201823490456,\"DisAmt\":0,\"Deposit\":0,\"OldClientLink\":\"\",\"SaleAmt\":180,\"CreateUserId\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"IORemark\":\"我是备注哈\",\"ClientIsStop\":null,\"CreateDate\":\"2017-11-10 \",\"OtherFee\":0,\"FractionAmt\":0,\"RedPacket\":"+redPacketAmt+",\"CRType\":1,\"WriteBack\":0,\"AccountType\":0,\"IsLocked\":0,\"IODate\":\"2017-11-10 09:53:14\",\"BusiDate\":\"2017-11-10\",\"ClientRank\":\"0\",\"Account\":\"\",\"SaleId\":\"BC8359BB-3F5A-4BF4-9565-92B1A0430A4C\",\"Freight\":0,\"WarehouseName\":\"默认仓库\",\"SaleUserDel\":0,\"ReceAmt\":0,\"ReceDate\":\"2017-12-12\",\"AccountIsStop\":0,\"SurplusDeposit\":null,\"ClientLink\":\"叶师傅\",\"LogisticAccountId\":\"\",\"CreateUserName\":\"管理员\",\"AccountId\":\"C076F923-0CC0-48DD-9F3E-9560FE01D8A2\",\"OldClientTel\":\"\",\"CRName\":\"鑫隆商贸\",\"PayOrderStatus\":1,\"IsRealTimeIO\":1,\"BillType\":0,\"BusiNo\":\"XSD20171110000A\",\"IONo\":\"CKD20171111000A\",\"WarehouseIsStop\":null,\"LogisticCompany\":\"顺丰速运\",\"BillState\":0,\"DetailList\":[{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":2,\"BarCode\":\"656754\",\"PCCode\":\"20190610\",\"PCEndDate\":\"2019-09-11\",\"LowSalePrice\":0,\"SaleAmt\":30,\"AfterTaxAmt\":0,\"IORemark\":\"大减价啦\",\"NoReturnCount\":2,\"TaxRate\":100,\"IOCount\":2,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":2,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"水洗麻坐垫\",\"Ext3\":0,\"IsDecimal\":1,\"PropertyList\":\"大号\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":1,\"SaleId\":\"\",\"ProductCode\":\"SP20170328000A\",\"UnitRatio\":1,\"CurStoreCount\":1,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"蓝格子\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"7DC3AB2A-6652-45EF-9FFF-1DC04E9FD425\",\"NeedReturnCount\":2,\"SalePrice\":15,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"978E19DB-731F-41E8-B0C6-F34E7DC04244\",\"SerialNo\":\"9464\"},{\"SerialRemark\":\"\",\"SerialState\":0,\"SerialId\":\"F5A81C56-B57C-4562-A51A-56A072FAD4B9\",\"SerialNo\":\"236\"}],\"Id\":\"39F8B709-3CF3-4679-BC13-B90891DB0137\",\"ProductNameOld\":\"红桌布\"},{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":1,\"BarCode\":\"\",\"PCCode\":\"20190511\",\"PCEndDate\":\"2019-09-12\",\"LowSalePrice\":0,\"SaleAmt\":150,\"AfterTaxAmt\":0,\"IORemark\":\"跳楼大甩卖\",\"NoReturnCount\":1,\"TaxRate\":100,\"IOCount\":1,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":1,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"蓝色大衣\",\"Ext3\":0,\"IsDecimal\":0,\"PropertyList\":\",,,,,\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":0,\"SaleId\":\"\",\"ProductCode\":\"SP20170322000A\",\"UnitRatio\":1,\"CurStoreCount\":3,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"798A19D7-AB10-440E-A68C-74DD84FB789C\",\"NeedReturnCount\":1,\"SalePrice\":150,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"11AE4A86-3748-4080-A954-14AA08BE7BE7\",\"SerialNo\":\"2222\"}],\"Id\":\"97324F8A-3943-46B6-B23A-8852871BBB2D\",\"ProductNameOld\":\"新序列号\"}],\"ProductCount\":3,\"FAReceAmt\":"+receAmt+",\"BranchTel\":\"\",\"BranchName\":\"总部\",\"ReceAddress\":\"安徽省合肥市陌陌大街\",\"WarehouseId\":null,\"IsMultiWarehouse\":0,\"TradeTime\":\"\",\"ReceiveAmt\":0,\"DeductDeposit\":null,\"ClientTel\":\"13322222222\",\"TaxAmt\":0,\"ReturnList\":[],\"SaleUserState\":0,\"DiscountRate\":100,\"IsOpenTaxRate\":0,\"ClientId\":\"B87FA645-C5F0-489C-B9F8-56F58C5C07A4\",\"OnlineOrderId\":null,\"BranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"SaleUserBranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"IOUserName\":\"管理员\",\"AccountName\":\"现金\",\"SaleUser\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"SaleUserType\":0,\"OldClientAddress\":\"\",\"TradeNo\":\"\",\"DiscountType\":0}";
			}else if(printType.equals("6") && !UserLoginInfo.getInstances().getIsOpenQPB()){
				// Same stock-out sample with QPB off; PCCode and PCEndDate are empty strings.
				printData = "{\"LogisticNo\":201823490456,\"DisAmt\":0,\"Deposit\":0,\"OldClientLink\":\"\",\"SaleAmt\":180,\"CreateUserId\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"IORemark\":\"我是备注哈\",\"ClientIsStop\":null,\"CreateDate\":\"2017-11-10 \",\"OtherFee\":0,\"FractionAmt\":0,\"RedPacket\":"+redPacketAmt+",\"CRType\":1,\"WriteBack\":0,\"AccountType\":0,\"IsLocked\":0,\"IODate\":\"2017-11-10 09:53:14\",\"BusiDate\":\"2017-11-10\",\"ClientRank\":\"0\",\"Account\":\"\",\"SaleId\":\"BC8359BB-3F5A-4BF4-9565-92B1A0430A4C\",\"Freight\":0,\"WarehouseName\":\"默认仓库\",\"SaleUserDel\":0,\"ReceAmt\":0,\"ReceDate\":\"2017-12-12\",\"AccountIsStop\":0,\"SurplusDeposit\":null,\"ClientLink\":\"叶师傅\",\"LogisticAccountId\":\"\",\"CreateUserName\":\"管理员\",\"AccountId\":\"C076F923-0CC0-48DD-9F3E-9560FE01D8A2\",\"OldClientTel\":\"\",\"CRName\":\"鑫隆商贸\",\"PayOrderStatus\":1,\"IsRealTimeIO\":1,\"BillType\":0,\"BusiNo\":\"XSD20171110000A\",\"IONo\":\"CKD20171111000A\",\"WarehouseIsStop\":null,\"LogisticCompany\":\"顺丰速运\",\"BillState\":0,\"DetailList\":[{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":2,\"BarCode\":\"656754\",\"PCCode\":\"\",\"PCEndDate\":\"\",\"LowSalePrice\":0,\"SaleAmt\":30,\"AfterTaxAmt\":0,\"IORemark\":\"大减价啦\",\"NoReturnCount\":2,\"TaxRate\":100,\"IOCount\":2,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":2,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"水洗麻坐垫\",\"Ext3\":0,\"IsDecimal\":1,\"PropertyList\":\"大号\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":1,\"SaleId\":\"\",\"ProductCode\":\"SP20170328000A\",\"UnitRatio\":1,\"CurStoreCount\":1,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"蓝格子\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"7DC3AB2A-6652-45EF-9FFF-1DC04E9FD425\",\"NeedReturnCount\":2,\"SalePrice\":15,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"978E19DB-731F-41E8-B0C6-F34E7DC04244\",\"SerialNo\":\"9464\"},{\"SerialRemark\":\"\",\"SerialState\":0,\"SerialId\":\"F5A81C56-B57C-4562-A51A-56A072FAD4B9\",\"SerialNo\":\"236\"}],\"Id\":\"39F8B709-3CF3-4679-BC13-B90891DB0137\",\"ProductNameOld\":\"红桌布\"},{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":1,\"BarCode\":\"\",\"PCCode\":\"\",\"PCEndDate\":\"\",\"LowSalePrice\":0,\"SaleAmt\":150,\"AfterTaxAmt\":0,\"IORemark\":\"跳楼大甩卖\",\"NoReturnCount\":1,\"TaxRate\":100,\"IOCount\":1,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":1,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"蓝色大衣\",\"Ext3\":0,\"IsDecimal\":0,\"PropertyList\":\",,,,,\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":0,\"SaleId\":\"\",\"ProductCode\":\"SP20170322000A\",\"UnitRatio\":1,\"CurStoreCount\":3,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"798A19D7-AB10-440E-A68C-74DD84FB789C\",\"NeedReturnCount\":1,\"SalePrice\":150,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"11AE4A86-3748-4080-A954-14AA08BE7BE7\",\"SerialNo\":\"2222\"}],\"Id\":\"97324F8A-3943-46B6-B23A-8852871BBB2D\",\"ProductNameOld\":\"新序列号\"}],\"ProductCount\":3,\"FAReceAmt\":"+receAmt+",\"BranchTel\":\"\",\"BranchName\":\"总部\",\"ReceAddress\":\"安徽省合肥市陌陌大街\",\"WarehouseId\":null,\"IsMultiWarehouse\":0,\"TradeTime\":\"\",\"ReceiveAmt\":0,\"DeductDeposit\":null,\"ClientTel\":\"13322222222\",\"TaxAmt\":0,\"ReturnList\":[],\"SaleUserState\":0,\"DiscountRate\":100,\"IsOpenTaxRate\":0,\"ClientId\":\"B87FA645-C5F0-489C-B9F8-56F58C5C07A4\",\"OnlineOrderId\":null,\"BranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"SaleUserBranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"IOUserName\":\"管理员\",\"AccountName\":\"现金\",\"SaleUser\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"SaleUserType\":0,\"OldClientAddress\":\"\",\"TradeNo\":\"\",\"DiscountType\":0}";
			}else if(printType.equals("666")){
				// Sample for type "666": detail rows have no PCCode or PCEndDate keys at all.
				printData = "{\"LogisticNo\":201823490456,\"DisAmt\":0,\"Deposit\":0,\"OldClientLink\":\"\",\"SaleAmt\":180,\"CreateUserId\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"IORemark\":\"我是备注哈\",\"ClientIsStop\":null,\"CreateDate\":\"2017-11-10 \",\"OtherFee\":0,\"FractionAmt\":0,\"RedPacket\":"+redPacketAmt+",\"CRType\":1,\"WriteBack\":0,\"AccountType\":0,\"IsLocked\":0,\"IODate\":\"2017-11-10 09:53:14\",\"BusiDate\":\"2017-11-10\",\"ClientRank\":\"0\",\"Account\":\"\",\"SaleId\":\"BC8359BB-3F5A-4BF4-9565-92B1A0430A4C\",\"Freight\":0,\"WarehouseName\":\"默认仓库\",\"SaleUserDel\":0,\"ReceAmt\":0,\"ReceDate\":\"2017-12-12\",\"AccountIsStop\":0,\"SurplusDeposit\":null,\"ClientLink\":\"叶师傅\",\"LogisticAccountId\":\"\",\"CreateUserName\":\"管理员\",\"AccountId\":\"C076F923-0CC0-48DD-9F3E-9560FE01D8A2\",\"OldClientTel\":\"\",\"CRName\":\"鑫隆商贸\",\"PayOrderStatus\":1,\"IsRealTimeIO\":1,\"BillType\":0,\"BusiNo\":\"XSD20171110000A\",\"IONo\":\"CKD20171111000A\",\"WarehouseIsStop\":null,\"LogisticCompany\":\"顺丰速运\",\"BillState\":0,\"DetailList\":[{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":2,\"BarCode\":\"656754\",\"LowSalePrice\":0,\"SaleAmt\":30,\"AfterTaxAmt\":0,\"IORemark\":\"大减价啦\",\"NoReturnCount\":2,\"TaxRate\":100,\"IOCount\":2,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":2,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"水洗麻坐垫\",\"Ext3\":0,\"IsDecimal\":1,\"PropertyList\":\"大号\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":1,\"SaleId\":\"\",\"ProductCode\":\"SP20170328000A\",\"UnitRatio\":1,\"CurStoreCount\":1,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"蓝格子\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"7DC3AB2A-6652-45EF-9FFF-1DC04E9FD425\",\"NeedReturnCount\":2,\"SalePrice\":15,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"978E19DB-731F-41E8-B0C6-F34E7DC04244\",\"SerialNo\":\"9464\"},{\"SerialRemark\":\"\",\"SerialState\":0,\"SerialId\":\"F5A81C56-B57C-4562-A51A-56A072FAD4B9\",\"SerialNo\":\"236\"}],\"Id\":\"39F8B709-3CF3-4679-BC13-B90891DB0137\",\"ProductNameOld\":\"红桌布\"},{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":1,\"BarCode\":\"\",\"LowSalePrice\":0,\"SaleAmt\":150,\"AfterTaxAmt\":0,\"IORemark\":\"跳楼大甩卖\",\"NoReturnCount\":1,\"TaxRate\":100,\"IOCount\":1,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":1,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"蓝色大衣\",\"Ext3\":0,\"IsDecimal\":0,\"PropertyList\":\",,,,,\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":0,\"SaleId\":\"\",\"ProductCode\":\"SP20170322000A\",\"UnitRatio\":1,\"CurStoreCount\":3,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"798A19D7-AB10-440E-A68C-74DD84FB789C\",\"NeedReturnCount\":1,\"SalePrice\":150,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"11AE4A86-3748-4080-A954-14AA08BE7BE7\",\"SerialNo\":\"2222\"}],\"Id\":\"97324F8A-3943-46B6-B23A-8852871BBB2D\",\"ProductNameOld\":\"新序列号\"}],\"ProductCount\":3,\"FAReceAmt\":"+receAmt+",\"BranchTel\":\"\",\"BranchName\":\"总部\",\"ReceAddress\":\"安徽省合肥市陌陌大街\",\"WarehouseId\":null,\"IsMultiWarehouse\":0,\"TradeTime\":\"\",\"ReceiveAmt\":0,\"DeductDeposit\":null,\"ClientTel\":\"13322222222\",\"TaxAmt\":0,\"ReturnList\":[],\"SaleUserState\":0,\"DiscountRate\":100,\"IsOpenTaxRate\":0,\"ClientId\":\"B87FA645-C5F0-489C-B9F8-56F58C5C07A4\",\"OnlineOrderId\":null,\"BranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"SaleUserBranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"IOUserName\":\"管理员\",\"AccountName\":\"现金\",\"SaleUser\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"SaleUserType\":0,\"OldClientAddress\":\"\",\"TradeNo\":\"\",\"DiscountType\":0}";
			}else if(printType.equals("12")){
				// Transfer sample: it uses TranNo, TranDetails, TranCount, TranRemark and separate
				// out and in warehouse names in place of the sale and stock-out keys.
				printData = "{\"LogisticNo\":201823490456,\"DisAmt\":0,\"Deposit\":0,\"OldClientLink\":\"\",\"SaleAmt\":180,\"CreateUserId\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"TranRemark\":\"我是备注哈\",\"ClientIsStop\":null,\"CreateDate\":\"2017-11-10 \",\"OtherFee\":0,\"FractionAmt\":0,\"RedPacket\":"+redPacketAmt+",\"WriteBack\":0,\"AccountType\":0,\"IsLocked\":0,\"TranDate\":\"2017-11-10\",\"ClientRank\":\"0\",\"Account\":\"\",\"SaleId\":\"BC8359BB-3F5A-4BF4-9565-92B1A0430A4C\",\"Freight\":0,\"OutWarehouseName\":\"默认仓库\",\"InWarehouseName\":\"仓库一\",\"SaleUserDel\":0,\"ReceAmt\":0,\"ReceDate\":\"2017-12-12\",\"AccountIsStop\":0,\"SurplusDeposit\":null,\"ClientLink\":\"叶师傅\",\"LogisticAccountId\":\"\",\"CreateUserName\":\"管理员\",\"AccountId\":\"C076F923-0CC0-48DD-9F3E-9560FE01D8A2\",\"OldClientTel\":\"\",\"CRName\":\"鑫隆商贸\",\"PayOrderStatus\":1,\"IsRealTimeIO\":1,\"BillType\":0,\"TranNo\":\"DBD20171110000A\",\"IONo\":\"CKD20171111000A\",\"WarehouseIsStop\":null,\"LogisticCompany\":\"顺丰速运\",\"BillState\":0,\"TranDetails\":[{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":2,\"BarCode\":\"656754\",\"LowSalePrice\":0,\"SaleAmt\":30,\"AfterTaxAmt\":0,\"TranRemark\":\"大减价啦\",\"NoReturnCount\":2,\"TaxRate\":100,\"TranCount\":2,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":2,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"水洗麻坐垫\",\"Ext3\":0,\"IsDecimal\":1,\"PropertyList\":\"大号\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":0,\"SaleId\":\"\",\"ProductCode\":\"SP20170328000A\",\"UnitRatio\":1,\"CurStoreCount\":1,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"蓝格子\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"7DC3AB2A-6652-45EF-9FFF-1DC04E9FD425\",\"NeedReturnCount\":2,\"SalePrice\":15,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"978E19DB-731F-41E8-B0C6-F34E7DC04244\",\"SerialNo\":\"9464\"},{\"SerialRemark\":\"\",\"SerialState\":0,\"SerialId\":\"F5A81C56-B57C-4562-A51A-56A072FAD4B9\",\"SerialNo\":\"236\"}],\"Id\":\"39F8B709-3CF3-4679-BC13-B90891DB0137\",\"ProductNameOld\":\"红桌布\"},{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":1,\"BarCode\":\"\",\"LowSalePrice\":0,\"SaleAmt\":150,\"AfterTaxAmt\":0,\"TranRemark\":\"库存不多了\",\"NoReturnCount\":1,\"TaxRate\":100,\"TranCount\":1,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":1,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"蓝色大衣\",\"Ext3\":0,\"IsDecimal\":0,\"PropertyList\":\",,,,,\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":0,\"SaleId\":\"\",\"ProductCode\":\"SP20170322000A\",\"UnitRatio\":1,\"CurStoreCount\":3,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"798A19D7-AB10-440E-A68C-74DD84FB789C\",\"NeedReturnCount\":1,\"SalePrice\":150,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"11AE4A86-3748-4080-A954-14AA08BE7BE7\",\"SerialNo\":\"2222\"}],\"Id\":\"97324F8A-3943-46B6-B23A-8852871BBB2D\",\"ProductNameOld\":\"新序列号\"}],\"ProductCount\":3,\"FAReceAmt\":"+receAmt+",\"BranchTel\":\"\",\"BranchName\":\"总部\",\"ReceAddress\":\"安徽省合肥市陌陌大街\",\"WarehouseId\":null,\"IsMultiWarehouse\":0,\"TradeTime\":\"\",\"ReceiveAmt\":0,\"DeductDeposit\":null,\"ClientTel\":\"13322222222\",\"TaxAmt\":0,\"ReturnList\":[],\"SaleUserState\":0,\"DiscountRate\":100,\"IsOpenTaxRate\":0,\"ClientId\":\"B87FA645-C5F0-489C-B9F8-56F58C5C07A4\",\"OnlineOrderId\":null,\"BranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"SaleUserBranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"TranUserName\":\"管理员\",\"AccountName\":\"现金\",\"SaleUser\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"SaleUserType\":0,\"OldClientAddress\":\"\",\"TradeNo\":\"\",\"DiscountType\":0}";
			}
			else{
				// Sale sample used for every other type, with SaleNo, SaleDetails and SaleRemark
				// keys.
				printData =
						"{\"LogisticNo\":\"\",\"DisAmt\":0,\"Deposit\":10,\"OldClientLink\":\"\",\"SaleAmt\":180,\"CreateUserId\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"SaleRemark\":\"我是备注哈\",\"ClientIsStop\":null,\"CreateDate\":\"2017-11-10 \",\"OtherFee\":10,\"FractionAmt\":0,\"RedPacket\":"+redPacketAmt+",\"WriteBack\":0,\"AccountType\":0,\"IsLocked\":0,\"SaleDate\":\"2017-11-10 09:53:14\",\"ClientRank\":\"0\",\"LogisticAccountName\":\"\",\"SaleId\":\"BC8359BB-3F5A-4BF4-9565-92B1A0430A4C\",\"Freight\":0,\"WarehouseName\":\"默认仓库\",\"SaleUserDel\":0,\"ReceAmt\":0,\"ReceDate\":\"2017-12-12\",\"AccountIsStop\":0,\"SurplusDeposit\":null,\"ClientLink\":\"叶师傅\",\"LogisticAccountId\":\"\",\"CreateUserName\":\"管理员\",\"AccountId\":\"C076F923-0CC0-48DD-9F3E-9560FE01D8A2\",\"OldClientTel\":\"\",\"ClientName\":\"鑫隆商贸\",\"PayOrderStatus\":1,\"IsRealTimeIO\":1,\"BillType\":0,\"SaleNo\":\"XSD20171110000A\",\"WarehouseIsStop\":null,\"LogisticCompany\":\"\",\"BillState\":0,\"SaleDetails\":[{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":2,\"BarCode\":\"656754\",\"LowSalePrice\":0,\"SaleAmt\":30,\"AfterTaxAmt\":0,\"SaleRemark\":\"大减价啦\",\"NoReturnCount\":2,\"TaxRate\":100,\"IOCount\":2,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":2,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"水洗麻坐垫\",\"Ext3\":0,\"IsDecimal\":1,\"PropertyList\":\"大号\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":0,\"SaleId\":\"\",\"ProductCode\":\"SP20170328000A\",\"UnitRatio\":1,\"CurStoreCount\":1,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"蓝格子\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"7DC3AB2A-6652-45EF-9FFF-1DC04E9FD425\",\"NeedReturnCount\":2,\"SalePrice\":15,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"978E19DB-731F-41E8-B0C6-F34E7DC04244\",\"SerialNo\":\"9464\"},{\"SerialRemark\":\"\",\"SerialState\":0,\"SerialId\":\"F5A81C56-B57C-4562-A51A-56A072FAD4B9\",\"SerialNo\":\"236\"}],\"Id\":\"39F8B709-3CF3-4679-BC13-B90891DB0137\",\"ProductNameOld\":\"红桌布\"},{\"UnitName\":\"件\",\"WarehouseIsStop\":0,\"SaleCount\":1,\"BarCode\":\"\",\"LowSalePrice\":0,\"SaleAmt\":150,\"AfterTaxAmt\":0,\"SaleRemark\":\"跳楼大甩卖\",\"NoReturnCount\":1,\"TaxRate\":100,\"IOCount\":1,\"LowerPrice\":0,\"ProductUnit\":\"0D96648F-2F0B-454B-BDC9-296B98468102\",\"RefPrice\":0,\"SNManage\":1,\"AlreadyIOCount\":1,\"ProductUnitName\":\"件\",\"WarehouseId\":\"7261110B-F636-42C6-A857-0D2F90D84B8E\",\"ProductName\":\"蓝色大衣\",\"Ext3\":0,\"IsDecimal\":0,\"PropertyList\":\",,,,,\",\"PTId\":null,\"IsLocked\":0,\"TaxAmt\":0,\"IONCount\":0,\"SaleId\":\"\",\"ProductCode\":\"SP20170322000A\",\"UnitRatio\":1,\"CurStoreCount\":3,\"WarehouseName\":\"默认仓库\",\"ProductForm\":\"\",\"ProductIsDel\":0,\"ProductState\":1,\"ProductId\":\"798A19D7-AB10-440E-A68C-74DD84FB789C\",\"NeedReturnCount\":1,\"SalePrice\":150,\"PriceType\":1,\"SNList\":[{\"SerialRemark\":\"\",\"SerialState\":1,\"SerialId\":\"11AE4A86-3748-4080-A954-14AA08BE7BE7\",\"SerialNo\":\"2222\"}],\"Id\":\"97324F8A-3943-46B6-B23A-8852871BBB2D\",\"ProductNameOld\":\"新序列号\"}],\"ProductCount\":3,\"FAReceAmt\":190,\"BranchTel\":\"\",\"BranchName\":\"总部\",\"ReceAddress\":\"安徽省合肥市陌陌大街\",\"WarehouseId\":null,\"IsMultiWarehouse\":0,\"TradeTime\":\"\",\"ReceiveAmt\":0,\"DeductDeposit\":null,\"ClientTel\":\"13322222222\",\"TaxAmt\":180,\"ReturnList\":[],\"SaleUserState\":0,\"DiscountRate\":100,\"IsOpenTaxRate\":0,\"ClientId\":\"B87FA645-C5F0-489C-B9F8-56F58C5C07A4\",\"OnlineOrderId\":null,\"BranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"SaleUserBranchId\":\"55F2C07D-018C-42C6-A862-902F35574AD6\",\"SaleUserName\":\"管理员\",\"AccountName\":\"现金\",\"SaleUser\":\"06E5B0C8-3C6A-4196-A743-FBACEF8C8573\",\"SaleUserType\":0,\"OldClientAddress\":\"\",\"TradeNo\":\"\",\"DiscountType\":0}";
			}

			// showTax is set only in this sample branch: it becomes "1" if either the sale or the
			// buy tax rate is open. Data from PrintData or a query leaves it at "0".
			if(UserLoginInfo.getInstances().getIsOpenSaleTaxRate())
				showTax = "1";
			if(UserLoginInfo.getInstances().getIsOpenBuyTaxRate())
				showTax = "1";

			// The data is ready, so the preview loads now instead of waiting for handle.
			loadPreview(pageUrl);
		}else if(getIntent().hasExtra("PrintData")){
			// Data supplied by the caller is used as given; it is parsed only later, in
			// loadPreview for stock-out types and in startPrint.
			printData = getIntent().getStringExtra("PrintData");
			loadPreview(pageUrl);
		}else{
			// The query replies later through handle, which sets printData and loads the preview;
			// until then the WebView is empty.
			String busiId = getIntent().getStringExtra("BusiId");

			try {
				// "9" queries a sale order, "6" and "666" a stock-out, and "12" a transfer; any
				// other type queries a sale.
				if("9".equals(printType)){ // 9销售订单
					new SaleOrderBusiness(this).querySaleOrderById(busiId,"","1");
				}else if("6".equals(printType)||"666".equals(printType)){
					new IOBusiness(this).queryIOOutDetail("1",busiId);
				}else if("12".equals(printType)){
					saleAndStorageBusiness.queryTransferById(busiId);
				}
				else{
					saleAndStorageBusiness.querySaleById(busiId,"","1");
				}
			} catch (JSONException e) {
				// A failed request build is only logged; no preview is shown and printData stays
				// null.
				e.printStackTrace();
			}
		}
	}

	/**
	 * @describe 返回事件
	 * @param view
	 */
	private void onBackClick(View view){
		closePreview();
	}
	
	/**
	 * @param view
	 * @describe 打印
	 */
	private void onPrintClick(View view){
		startPrint();
	}
	
	
	/**
	 * Receives query replies. Only a BusinessData whose IsSuccess flag is true replaces printData
	 * with its data object and reloads the preview. Other messages and failed replies change
	 * nothing, and a JSON error is only logged.
	 */
	@Override
	public void handle(Object msg, MessageType msgType) {
		try {
			if(msg instanceof BusinessData){
				BusinessData bizData = (BusinessData) msg; 
				if (bizData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
				    printData = bizData.getData().getJSONObject(BusinessData.PARAM_DATA).toString();
				    loadPreview(pageUrl);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @describe 关闭预览
	 */
	private void closePreview(){
		finish();
	}

	public class SysClientJsImpl {

		@JavascriptInterface
		public void setPrintData(){

		}

	}
	
	/**
	 * The back key closes the preview and consumes the event; every other key goes to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePreview();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载打印网页
	 */
	private void loadPreview(String previewUrl){
		// Prepares the WebView, loads the template and arranges for the data to be pushed once the
		// page has finished. JavaScript must be on for the later javascript: call, and wide
		// viewport with overview mode fits the wide page to the screen.
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");
		// Loading is asynchronous. The data cleanup, the label lookup and the WebViewClient below
		// all run before onPageFinished can fire on this same thread, so the page always gets the
		// prepared values.
		webView.loadUrl(previewUrl);
		
		// 去掉数据中的换行转义
		printData = printData.replace("\\n", "");

        // For stock-out types the BusiType field picks the label. For example, "7" gives
        // "库存调拨-调出", and any value not listed keeps "销售".
        if(printType.equals("6") || printType.equals("666")){
            JSONObject object = null;
            try {
                object = new JSONObject(printData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String value = BusiUtil.getValue(object, "BusiType");

            if(value.equals("2"))
                relateBusiType = "进货退货";
            else if(value.equals("5"))
                relateBusiType = "盘点-盘亏";
            else if(value.equals("6"))
                relateBusiType = "组装拆卸-拆卸";
            else if(value.equals("7"))
                relateBusiType = "库存调拨-调出";
            else if(value.equals("9"))
                relateBusiType = "借出";
            else if(value.equals("10"))
                relateBusiType = "借入归还";
        }
		
		// The page's setPrintData gets a different argument list for each family of types, so the
		// template and this call must change together.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			
				// Stock-out types send 8 arguments: header, footer, data, price digits, count
				// digits, label, product type and the QPB flag. The QPB flag is the real setting
				// for "6" and always false for "666".
				if(printType.equals("6") || printType.equals("666")){
					webView.loadUrl("javascript:setPrintData("+toJsString(getIntent().getStringExtra("header"))+","+toJsString(getIntent().getStringExtra("footer"))+","+toJsString(printData)+",'"
							+UserLoginInfo.getInstances().getPriceDecimalDigits()+"','"+UserLoginInfo.getInstances().getCountDecimalDigits()+"'," + toJsString(relateBusiType) + ",'"
							+ (BusiUtil.getProductType()) + "','"+(printType.equals("6") ? UserLoginInfo.getInstances().getIsOpenQPB() : false) + "')");
				}
				else{
					// Transfers with serial numbers on and stock in/out off are forced to mode 1,
					// overriding what init derived; this runs on every page finish.
					if(printType.equals("12") && UserLoginInfo.getInstances().getIsOpenSN() && !UserLoginInfo.getInstances().getIsOpenIO()){
						warehouseMode = 1;
					}
				
					// Other types send 11 arguments. Each string is passed through toJsString; the
					// plain values are wrapped in single quotes directly, so they reach the page
					// as text, for example '2' for warehouseMode 2.
					webView.loadUrl("javascript:setPrintData("+toJsString(getIntent().getStringExtra("header"))+","+toJsString(getIntent().getStringExtra("footer"))+","+toJsString(printData)+",'"
							+UserLoginInfo.getInstances().getPriceDecimalDigits()+"','"+UserLoginInfo.getInstances().getCountDecimalDigits()+"','"
							+warehouseMode+"','"+showTax+"','"+BusiUtil.getProductType() + "','"+showDiscount+"','"+printFlag+"','"+productTypeFlag+"')");
				}
			}
		});
	}
	
	/**
	 * 转为单引号包裹的 JavaScript 字符串字面量
	 */
	private static String toJsString(String value) {
		// String.valueOf turns null into "null", so a missing header or footer reaches the page as
		// the text 'null', not as a JavaScript null.
		String s = String.valueOf(value);
		// The buffer is sized for the plain case of two quotes plus the text; escapes simply grow
		// it.
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == 0x7f || c == '\\' || c == '\'' || c == '"' || c == '%'
					|| c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				// A Java char is one UTF-16 unit, so four hex digits always cover it.
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * @describe  开始打印
	 */
	private void startPrint(){
		// Printing starts only with Bluetooth on; otherwise openBluetooth is called and the user
		// must press print again.
		if(bluetoothBusiness.isOpen()){
			Intent intent;
			// Immediate printing needs both a printer IP and type "1" or "9". For example, type
			// "6" with an IP still goes to BluetoothActivity.
			if(StringUtil.isStringNotEmpty(printIp) && (printType.equals("1") || printType.equals("9")))   //立即打印
				intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
			else
				intent = new Intent(this,BluetoothActivity.class);

			intent.putExtra("PrintIP", printIp);
			
			// When the data parses, the object goes out as a sticky EventBus PrintEvent and the
			// PrintData extra is set to an empty string. When parsing fails, the raw text goes in
			// the extra instead. Empty data adds no PrintData extra at all.
			if(StringUtil.isStringNotEmpty(printData)) {
			    try {
                    JSONObject obj = new JSONObject(printData);
                    EventBus.getDefault().postSticky(new PrintEvent(obj));
                    intent.putExtra("PrintData", "");
                } catch (JSONException e) {
                    intent.putExtra("PrintData", printData);
                }
            }
			// The A4 flag is always set here. The WidthType checks below only add the Russian or
			// English variants: "880" or "5" adds A4RUS, "881" or "6" adds A4English.
			intent.putExtra("A4", "1");

            if (getIntent().hasExtra("WidthType") && (getIntent().getStringExtra("WidthType").equals("880")
                    || getIntent().getStringExtra("WidthType").equals("5"))) {
                intent.putExtra("A4RUS", "1");
            }

            if (getIntent().hasExtra("WidthType") && (getIntent().getStringExtra("WidthType").equals("881")||getIntent().getStringExtra("WidthType").equals("6"))) {
				intent.putExtra("A4English", "1");
			}

            // ShowTax is only added when it is "1", so the receiver sees no extra rather than false.
            if(showTax.equals("1")) {
                intent.putExtra("ShowTax", true);
            }

            // Stock-out types also tell the printer screen that this is a stock document and which
            // related business label to print.
            if(printType.equals("6") || printType.equals("666")){
                intent.putExtra("IsIO",true);
                intent.putExtra("RelateBusi",relateBusiType);
            }

            intent.putExtra("Type",printType);

			// Type, page size 800 and the original header and footer are forwarded unchanged, so
			// the printer screen sees the same values as the preview.
			intent.putExtra("PrintSize", 800);
			intent.putExtra("header",getIntent().getStringExtra("header"));
			intent.putExtra("footer",getIntent().getStringExtra("footer"));
			
			startActivity(intent);
			
		}else{
			// Bluetooth is off: only the request to turn it on is made here, and no print screen
			// is started.
			bluetoothBusiness.openBluetooth(this);
		}
	}
}
