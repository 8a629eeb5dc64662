/*
 * Hosts one H5 screen inside the web view returned by YYOtherWebView.getInstance, which may still
 * be attached to an earlier layout, and drives its page through javascript: calls. onCreate
 * registers for events and runs init, which moves the view into this layout and starts a 200 ms
 * timer. The timer's task waits until the view reports its page loaded. It then installs the
 * file-chooser and alert client, pushes session and local values chosen by the intent's BusiType
 * and extras, and finally navigates to IndexPath. Camera, gallery, scan and contact results come
 * back through onActivityResult, multi-image picks arrive as TakePhotoEvent, and static flags let
 * other code request a login-data push or a detail reload.
 */
package com.obbedor.wise.seller.activity.h5;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.FileUtils;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.common.DialogShowContextPad;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.jph.takephoto.model.TImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class H5OtherWebActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned in init from YYOtherWebView.getInstance before the timer starts; the timer task and
	 * every handler below dereference it, so init must run first.
	 */
	YYOtherWebView webView = null;
    /**
     * Upload-source dialog for the page's file chooser, created in initPhotoDialog and shown from
     * openFileChooser.
     */
    DialogShowContextPad mDialogShowContextPad;
	/**
	 * Static, so it is shared by every instance of this screen; the timer task overwrites it with
	 * the intent's IndexPath just before navigating.
	 */
	public static String mIndexPath="";
	/**
	 * Static one-shot switch: the first instance whose page finishes loading sends setLoginData
	 * and clears it, and later instances skip that push until it is set to true again.
	 */
	public static boolean shouldInitLoginData = true;
	/**
	 * Static request read in onResume: when it is set, the next resumed instance calls the page's
	 * reloadSaleDetail and clears it, so one request triggers one reload.
	 */
	public static boolean shouldReload = false;
	/**
	 * Request codes matched in onActivityResult; UPLOAD and PHOTO are started here by updateFile
	 * and takePhoto(), while only the results of SCAN and SELECT_CONTACT are handled here.
	 */
	public static final int SCAN_REQUEST_CODE = 1;
	public static final int UPLOAD_REQUEST_CODE = 2;
	public static final int PHOTO_REQUEST_CODE = 3;
	public static final int SELECT_CONTACT_REQUEST_CODE = 5;

    /**
     * One timer per instance; it is cancelled when the page set-up runs and again in onDestroy,
     * and a cancelled Timer cannot be scheduled again, so init must schedule it only once.
     */
    Timer timer = new Timer();
    /**
     * Keeps the set-up to at most one run: runOnUiThread posts may already be queued on the main
     * thread when timer.cancel() is called, and each of them re-checks this flag.
     */
    boolean pageInitDone = false;
    //轮询等待WebView加载完成后再初始化页面
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // TimerTask.run executes on the timer's own thread, so all web view work is posted to
            // the UI thread.
            runOnUiThread(() -> {
            	// The ready test reads pageIsLoadFinish from the instance returned by getInstance;
            	// ticks before that flag turns true do nothing, and the timer keeps polling every
            	// 200 ms.
            	if(!pageInitDone && YYOtherWebView.getInstance(baseContext).pageIsLoadFinish){
            		pageInitDone = true;
                    timer.cancel();
            		mIndexPath = getIntent().getStringExtra("IndexPath");
					// File-chooser requests from the page are parked in mUploadMessage and
					// answered later from onActivityResult or the dialog's cancel listener; page
					// alerts are shown natively.
					webView.setUIClient(new XWalkUIClient(webView) {
						@Override
						public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
							mUploadMessage = uploadFile;
							mDialogShowContextPad.show();
						}

						@Override
						public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
							// The result is confirmed right after alert() is called, and returning
							// true tells the view the alert was handled, so the page's alert call
							// returns at once.
							alert(message);
							result.confirm();
							return true;
						}
					});

					//查看webView内存
					if(!LogUtil.isReal() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
						// Remote debugging of web contents is switched on only when
						// LogUtil.isReal() is false and the API level is at least 19 (KitKat), the
						// first level with this call.
						WebView.setWebContentsDebuggingEnabled(true);
					}
					// Must run before any chooser request: openFileChooser above shows
					// mDialogShowContextPad, which is created only here.
					initPhotoDialog();

					initForH5WebView();
					// Only when the boolean extra needSend is true does the page get NeedSendGoods
					// set to '1'.
					if(getIntent().getBooleanExtra("needSend", false))
						webView.loadUrl("javascript:setSessionData('NeedSendGoods','1')");
				    // BusiType picks which extras are copied into page session data; the default 0
				    // and any value without a case, such as 38, send nothing. Most cases copy
				    // extras unconditionally. A missing extra arrives as the text null, because
				    // jsExtra returns null and string concatenation turns it into the four letters
				    // null. Example: BusiType 7 with SaleId S1 runs setSessionData('saleId','S1').
				    switch (getIntent().getIntExtra("BusiType", 0)) {
			 			// Cases 1 and 2 both map CSId and ContactName to an id and name; they
			 			// differ in the client or supplier key names and in the last key, which is
			 			// set to JavaScript true rather than a quoted string.
			 			case 1:
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_clientid','"+
				        			jsExtra("CSId")+"')");
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_clientname','"+
				        			jsExtra("ContactName")+"')");
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_clientisshared','"+
				        			jsExtra("IsShared")+"')");
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_branchid','"+
				        			jsExtra("BranchId")+"')");
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_branchname','"+
				        			jsExtra("BranchName")+"')");
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_disabledcanchangeclient',true)");
			        		break;
			        	case 2:
			        		webView.loadUrl("javascript:setSessionData('recevieandpay_supplierid','"+
				        			jsExtra("CSId")+"')");
			        		webView.loadUrl("javascript:setSessionData('recevieandpay_suppliername','"+
				        			jsExtra("ContactName")+"')");
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_clientisshared','"+
				        			jsExtra("IsShared")+"')");
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_branchid','"+
				        			jsExtra("BranchId")+"')");
				        	webView.loadUrl("javascript:setSessionData('recevieandpay_branchname','"+
				        			jsExtra("BranchName")+"')");
			        		webView.loadUrl("javascript:setSessionData('recevieandpay_disabledcanchangesupplier',true)");
			        		break;
			        	// Cases 3, 4 and 6 send their id only when the extra is present, so an
			        	// absent extra leaves the session key untouched instead of writing 'null'.
			        	case 3:
			        		if(getIntent().hasExtra("ClientId"))
			        			webView.loadUrl("javascript:setSessionData('Client_ClientId','"+
			        					jsExtra("ClientId")+"')");
			        		break;
			        	case 4:
			        		if(getIntent().hasExtra("SupplierId"))
			        			webView.loadUrl("javascript:setSessionData('Supplier_SupplierId','"+
			        					jsExtra("SupplierId")+"')");
			        		break;
			        	case 5:
				        	webView.loadUrl("javascript:setSessionData('Sale_Dont_getDefClient','1')");
				        	// The client record is serialised to JSON and escaped as a whole. A
				        	// JSON-escaped quote A\"B becomes A\\"B in the script, and the
				        	// single-quoted JavaScript string reads it back as A\"B.
				        	com.alibaba.fastjson.JSONObject mCustom = new com.alibaba.fastjson.JSONObject();
				        	mCustom.put("ClientId", getIntent().getStringExtra("CustomId"));
				        	mCustom.put("ClientName", getIntent().getStringExtra("CustomName"));
				        	mCustom.put("ClientRank", getIntent().getStringExtra("ClientRank"));
				        	mCustom.put("BusiUserId", getIntent().getStringExtra("BusiUserId"));
				        	webView.loadUrl("javascript:setClientInfo('"+escapeJsString(mCustom.toJSONString())+"')");
			        		break;
			        	case 6:
			        		if(getIntent().hasExtra("account_id"))
			        			webView.loadUrl("javascript:setSessionData('Account_AccountId','"+
			        					jsExtra("account_id")+"')");
			        		break;	
			        	case 7:
				        	webView.loadUrl("javascript:setSessionData('saleId','"+
				        			jsExtra("SaleId")+"')");
				        	break;
			        	case 8:
				        	webView.loadUrl("javascript:setSessionData('onlineorder_saleid','"+
				        			jsExtra("SaleId")+"')");
				        	break;
			        	case 9:
			        		webView.loadUrl("javascript:setSessionData('buyId','"+
				        			jsExtra("BuyId")+"')");
			        		break;
			        	case 10:
			        		webView.loadUrl("javascript:setSessionData('returnId','"+
			        			jsExtra("ReturnId")+"')");
			        		break;
			        	case 11:
			        		webView.loadUrl("javascript:setSessionData('buyorder_buyid','"+
			        			jsExtra("BuyId")+"')");
			        		break;
			        	case 12:
			        		webView.loadUrl("javascript:setSessionData('outstorage_ioid','"+
			        			jsExtra("IOId")+"')");
			        		break;
			        	case 13:
			        		webView.loadUrl("javascript:setSessionData('AlreadyIn_IOId','"+
			        			jsExtra("IOId")+"')");
			        		break;
			        	case 14:
			        		webView.loadUrl("javascript:setSessionData('IncomeAndPay_Id','"+
			        			jsExtra("CapitalId")+"')");
			        		webView.loadUrl("javascript:setSessionData('IncomeAndPay_Type','"+
			        			jsExtra("IncomeAndPayType")+"')");
			        		break;
			        	case 15:
			        		webView.loadUrl("javascript:setSessionData('recevieandpay_clientreceivebillid','"+
			        			jsExtra("Id")+"')");
			        		break;
			        	case 16:
			        		webView.loadUrl("javascript:setSessionData('recevieandpay_supplierrepaybillid','"+
			        			jsExtra("Id")+"')");
			        		break;
			        	case 17:
				        	webView.loadUrl("javascript:setSessionData('saleorder_saleid','"+
				        			jsExtra("SaleId")+"')");
				        	break;
			        	case 18:
							// Cases 18 and 19 write the same key, recevieandpay_id, from ClientId
							// and SupplierId respectively.
							webView.loadUrl("javascript:setSessionData('recevieandpay_id','"+
									jsExtra("ClientId")+"')");
							break;
						case 19:
							webView.loadUrl("javascript:setSessionData('recevieandpay_id','"+
									jsExtra("SupplierId")+"')");
							break;
						case 20:
							webView.loadUrl("javascript:setSessionData('Buy_Supplier_SupplierId','"+
									jsExtra("CustomId")+"')");
							webView.loadUrl("javascript:setSessionData('Buy_Supplier_SupplierName','"+
									jsExtra("CustomName")+"')");
							break;
						case 21:
			        		// Only State is conditional here; the branch and warehouse values
			        		// below are always sent, as 'null' when absent.
			        		if(getIntent().hasExtra("State"))
								webView.loadUrl("javascript:setSessionData('QPB_List_QueryState','"+
										jsExtra("State")+"')");
							
			        		//可能是上个列表页的查询条件带进来
				        	webView.loadUrl("javascript:setSessionData('QPB_List_QueryBranchId','"+
				        			jsExtra("BranchId")+"')");
				        	webView.loadUrl("javascript:setSessionData('QPB_List_QueryBranchName','"+
				        			jsExtra("BranchName")+"')");
				        	webView.loadUrl("javascript:setSessionData('QPB_List_QueryWarehouseId','"+
				        			jsExtra("WarehouseId")+"')");
				        	webView.loadUrl("javascript:setSessionData('QPB_List_QueryWarehouseName','"+
				        			jsExtra("WarehouseName")+"')");
			        		
			        		break;
			        	case 22:
			        		webView.loadUrl("javascript:setSessionData('TakBillId','"+
				        			jsExtra("TakBillId")+"')");
			        		break;

			        	case 23:
			        		// Unlike case 22, an empty or missing TakBillId sends nothing at all,
			        		// and only a non-empty one also sets IsEditInvtak to '1'.
			        		if(StringUtil.isStringNotEmpty(getIntent().getStringExtra("TakBillId"))) {
								webView.loadUrl("javascript:setSessionData('TakBillId','" +
										jsExtra("TakBillId") + "')");
								webView.loadUrl("javascript:setSessionData('IsEditInvtak','" +
										"1" + "')");
							}
							break;
						// Cases 24 to 28, 40, 41, 43 and 44 send fixed values and read no extras.
						case 24:
							webView.loadUrl("javascript:setSessionData('ProcessState','0')");
							break;
						case 25:
							webView.loadUrl("javascript:setSessionData('ClientReceive_List_QueryAccountPeriodState','1')");
							break;
						case 26:
							webView.loadUrl("javascript:setSessionData('Out_TabIndex','1')");
							break;
						case 27:
							webView.loadUrl("javascript:setSessionData('In_TabIndex','1')");
							break;
						case 28:
							webView.loadUrl("javascript:setSessionData('Pay_TabIndex','1')");
							break;
						case 29:
							webView.loadUrl("javascript:setSessionData('OUT_IOId','"+
				        			jsExtra("IOId")+"')");
							break;
						case 30:
							webView.loadUrl("javascript:setSessionData('IN_IOId','"+
				        			jsExtra("IOId")+"')");
							break;
						case 31:
							// Every extra here is read as a String and stored under a lower-case
							// key, while case 39 stores overlapping extras under camel-case keys
							// in a different session key.
							JSONObject mProduct = new JSONObject();
							mProduct.put("productid", getIntent().getStringExtra("ProductId"));
							mProduct.put("productname", getIntent().getStringExtra("ProductName"));
							mProduct.put("productform", getIntent().getStringExtra("ProductForm"));
							mProduct.put("property_mobile", getIntent().getStringExtra("PropertyList"));
							mProduct.put("productimg", getIntent().getStringExtra("ProductImg"));
							mProduct.put("snmanage", getIntent().getStringExtra("SNManage"));

							mProduct.put("mainunitname", getIntent().getStringExtra("MainUnitName"));

							mProduct.put("availablestock", getIntent().getStringExtra("AvailableStock"));
							mProduct.put("currentstockcount", getIntent().getStringExtra("CurrentStockCount"));
							mProduct.put("initstockcount", getIntent().getStringExtra("InitStockCount"));
							mProduct.put("outstockcount", getIntent().getStringExtra("OutStockCount"));
							mProduct.put("instockcount", getIntent().getStringExtra("InStockCount"));
							mProduct.put("woutstockcount", getIntent().getStringExtra("WOutStockCount"));
							mProduct.put("winstockcount", getIntent().getStringExtra("WInStockCount"));

							mProduct.put("orderstock", getIntent().getStringExtra("OrderStock"));
							mProduct.put("onstock", getIntent().getStringExtra("OnStock"));
							mProduct.put("productcost", getIntent().getStringExtra("ProductCost"));
							mProduct.put("productamt", getIntent().getStringExtra("ProductAmt"));
							mProduct.put("salepriceamt", getIntent().getStringExtra("SalePriceAmt"));
							mProduct.put("startdate", getIntent().getStringExtra("StartDate"));
							mProduct.put("enddate", getIntent().getStringExtra("EndDate"));
							mProduct.put("previousperiodstockcount", getIntent().getStringExtra("PreviousPeriodStockCount"));
							mProduct.put("currentperiodstockcount", getIntent().getStringExtra("CurrentPeriodStockCount"));
							mProduct.put("timecycle", getIntent().getStringExtra("Duration"));
							mProduct.put("branchname", getIntent().getStringExtra("BranchName"));
							mProduct.put("branchid", getIntent().getStringExtra("BranchId"));
							mProduct.put("warehousename", getIntent().getStringExtra("WarehouseName"));
							mProduct.put("warehouseid", getIntent().getStringExtra("WarehouseId"));

							// The whole product JSON is escaped once: a ProductName of 50% becomes
							// 50\x25 in the script, which JavaScript reads back as 50%.
							webView.loadUrl("javascript:setSessionData('stockProductJson','"+escapeJsString(mProduct.toJSONString())+"')");
							break;

						case 32://上个页面带进来的查询参数
							webView.loadUrl("javascript:setSessionData('StockQuery_WarehouseId','"+
				        			jsExtra("WarehouseId")+"')");

							webView.loadUrl("javascript:setSessionData('StockQuery_WarehouseName','"+
				        			jsExtra("WarehouseName")+"')");

							webView.loadUrl("javascript:setSessionData('StockQuery_ClassId','"+
				        			jsExtra("ClassId")+"')");

							webView.loadUrl("javascript:setSessionData('StockQuery_ClassName','"+
				        			jsExtra("ClassName")+"')");

							webView.loadUrl("javascript:setSessionData('StockQuery_BranchId','"+
				        			jsExtra("BranchId")+"')");

							webView.loadUrl("javascript:setSessionData('StockQuery_BranchName','"+
				        			jsExtra("BranchName")+"')");

							webView.loadUrl("javascript:setSessionData('StockQuery_StartDate','"+
				        			jsExtra("StartDate")+"')");

							webView.loadUrl("javascript:setSessionData('StockQuery_EndDate','"+
				        			jsExtra("EndDate")+"')");
							webView.loadUrl("javascript:setSessionData('StockQuery_ShowStop','1')");


							break;
						case 33://上个页面带进来的查询参数
							webView.loadUrl("javascript:setSessionData('Inv_WarehouseId','"+
				        			jsExtra("WarehouseId")+"')");

							webView.loadUrl("javascript:setSessionData('Inv_WarehouseName','"+
				        			jsExtra("WarehouseName")+"')");
							
							webView.loadUrl("javascript:setSessionData('Inv_ClassId','"+
				        			jsExtra("ClassId")+"')");

							webView.loadUrl("javascript:setSessionData('Inv_ClassName','"+
				        			jsExtra("ClassName")+"')");

							webView.loadUrl("javascript:setSessionData('Inv_ShowZeroCount','"+
				        			jsExtra("ShowZeroCount")+"')");

							break;
						case 34://初始化分析筛选
							webView.loadUrl("javascript:setSessionData('RFM_BranchId','"+
				        			jsExtra("BranchId")+"')");
							webView.loadUrl("javascript:setSessionData('RFM_BranchName','"+
				        			jsExtra("BranchName")+"')");
							webView.loadUrl("javascript:setSessionData('RFM_BusiUserId','"+
				        			jsExtra("BusiUserId")+"')");
							webView.loadUrl("javascript:setSessionData('RFM_BusiUserName','"+
				        			jsExtra("BusiUserName")+"')");
							webView.loadUrl("javascript:setSessionData('RFM_Type','"+
				        			jsExtra("RFMType")+"')");

							break;
						case 35:
							webView.loadUrl("javascript:setSessionData('TranId','"+
				        			jsExtra("TranId")+"')");
							break;
						case 36:
							webView.loadUrl("javascript:setSessionData('ClientReceive_StartDate','"+
				        			jsExtra("StartDate")+"')");
							webView.loadUrl("javascript:setSessionData('ClientReceive_EndDate','"+
				        			jsExtra("EndDate")+"')");
							webView.loadUrl("javascript:setSessionData('ClientReceive_PeriodState','"+
				        			jsExtra("PeriodState")+"')");

							break;
						case 37:
							webView.loadUrl("javascript:setSessionData('Intent_SearchKey','"+
				        			jsExtra("SearchKey")+"')");
							break;
						case 39:
							JSONObject mFlowProduct = new JSONObject();
							mFlowProduct.put("productId", getIntent().getStringExtra("ProductId"));
							mFlowProduct.put("productName", getIntent().getStringExtra("ProductName"));
							mFlowProduct.put("productForm", getIntent().getStringExtra("ProductForm"));
							mFlowProduct.put("propertyMobile", getIntent().getStringExtra("PropertyList"));
							mFlowProduct.put("productImg", getIntent().getStringExtra("ProductImg"));
							mFlowProduct.put("snManage", getIntent().getStringExtra("SNManage"));
							mFlowProduct.put("timecycle", getIntent().getStringExtra("TimeCycle"));
							mFlowProduct.put("warehouseName", getIntent().getStringExtra("WarehouseName"));
							mFlowProduct.put("branchName", getIntent().getStringExtra("BranchName"));
							mFlowProduct.put("branchId", getIntent().getStringExtra("BranchId"));
							mFlowProduct.put("queryStartDate", getIntent().getStringExtra("StartDate"));
							mFlowProduct.put("queryEndDate", getIntent().getStringExtra("EndDate"));
							mFlowProduct.put("warehouseId", getIntent().getStringExtra("WarehouseId"));
							mFlowProduct.put("mainUnitName", getIntent().getStringExtra("MainUnitName"));


							webView.loadUrl("javascript:setSessionData('stockFlowJson','"+escapeJsString(mFlowProduct.toJSONString())+"')");
							break;
						case 40:
							webView.loadUrl("javascript:setSessionData('QPB_List_QueryState','2')");
							break;
						case 41:
							webView.loadUrl("javascript:setSessionData('ShowType','1')");
							break;

						case 42://资金流水
							webView.loadUrl("javascript:setSessionData('FundFlow_StartDate','"+
				        			jsExtra("StartDate")+"')");
							webView.loadUrl("javascript:setSessionData('FundFlow_EndDate','"+
				        			jsExtra("EndDate")+"')");
							// FlowType is sent only when present, while the two dates are always
							// sent.
							if (getIntent().hasExtra("FlowType"))
								webView.loadUrl("javascript:setSessionData('FundFlow_FlowType','"+
				        			jsExtra("FlowType")+"')");
							break;

						case 43:
							webView.loadUrl("javascript:setSessionData('ShowType','1')");
							break;
						case 44:
							webView.loadUrl("javascript:setSessionData('OpenScan','1')");
							break;
						case 45:
							webView.loadUrl("javascript:setSessionData('ShareProductDetail_ProductId','"+
			        			jsExtra("ProductId")+"')");
							break;
						case 46:
							webView.loadUrl("javascript:setSessionData('MoudleType','"+
				        			jsExtra("MoudleType")+"')");
							break;
					}
				    // These local values are pushed for every BusiType, after the switch.
				    // Compatibility mode is always '1', and the three flags become '1' or '0' from
				    // isHidePicture (inverted), LoginActivity.IsCanEditData and
				    // AndroidUtil.isCanLoadWebPicture().
				    webView.loadUrl("javascript:setLocalData('IsCompatibilityMode','1')");
				    webView.loadUrl("javascript:setLocalData('ShowProPic','"+
							(isHidePicture?0:1)+"')");//用于图片显示控制
				    webView.loadUrl("javascript:setLocalData('IsCanEditData','"+
							(LoginActivity.IsCanEditData?1:0)+"')");
				    webView.loadUrl("javascript:setLocalData('ShowProPicOnlyWifi','"+
							(AndroidUtil.isCanLoadWebPicture()?1:0)+"')");//用于图片显示控制
				    
				    // This set-up runs only for the six bill add pages listed, compared by exact
				    // string; a path with a query or a trailing slash, such as /bill/sale/add/,
				    // does not match.
				    if(StringUtil.isStringNotEmpty(mIndexPath) && (mIndexPath.equals("/bill/buy/add")
							|| mIndexPath.equals("/bill/buyorder/add")
							|| mIndexPath.equals("/bill/buyreturn/add")
							|| mIndexPath.equals("/bill/sale/add")
							|| mIndexPath.equals("/bill/saleorder/add")
							|| mIndexPath.equals("/bill/salereturn/add"))){
				    	UserLoginInfo.getInstances().queryUserWarehousePerm();
				    	
				    	// The pay-record keys are read from shared preferences with the defaults
				    	// false and 0; IsMobilePayRemberPayTypeStorage is passed as JavaScript
				    	// true, not as a quoted string.
				    	if(BusiUtil.getSharedPreferencesValue(baseContext, 
								"HasPayRecore", false)){		//如果有选择支付记录
				    		webView.loadUrl("javascript:setLocalData('IsMobilePayRemberPayTypeStorage',true)");

							// The stored type is forwarded only when the key exists and holds 1 or
							// 2: a stored 2 sends
							// setLocalData('IsMobilePayTypeQrcodeOrBarcode','2'), while 0, 3 or a
							// missing key send nothing.
							if(BusiUtil.sharedPreferencesContainsKey(
									baseContext, "PayRecordType") && 	//账户有记住，再传相应的值
									(BusiUtil.getSharedPreferencesValue(
											baseContext, "PayRecordType", 0)==1 
											|| BusiUtil.getSharedPreferencesValue(
													baseContext, "PayRecordType", 0)==2))
					    	webView.loadUrl("javascript:setLocalData('IsMobilePayTypeQrcodeOrBarcode','"+
					    			BusiUtil.getSharedPreferencesValue(baseContext, "PayRecordType", 0)+"')");
						}
				    }

                    if(shouldInitLoginData) {
                        // String.valueOf turns a null login data object into the text null. The
                        // escaped text is passed as a format argument, so its characters are
                        // inserted literally and not parsed as format directives.
                        String initLoginDataJs = String.format("javascript:setLoginData('%s')", escapeJsString(String.valueOf(UserLoginInfo.getInstances().getLoginData())));
                        webView.loadUrl(initLoginDataJs);
                        // Cleared right after the push, so other instances of this screen skip it
                        // until it is set to true again.
                        shouldInitLoginData = false;
                    }
                    LogUtil.d(BusiUtil.Log_Tag, "跳转界面Url：" + mIndexPath);
                    // Navigation is the last call, issued after all session and local values have
                    // been queued. Each call appends Version with a fresh random int, which can be
                    // negative, for example /bill/sale/add?Version=-1873. With routerName present,
                    // toPageParam also gets the escaped routerName and routerPara, and an absent
                    // routerPara becomes 'null'; otherwise toPage gets only the path.
                    if(getIntent().hasExtra("routerName")){
                        // Locale.CHINA fixes the locale used to format %d, instead of using the
                        // device default.
                        webView.loadUrl(String.format(Locale.CHINA, "javascript:toPageParam('%s?Version=%d','%s','%s')",
                                escapeJsString(mIndexPath), new Random().nextInt(), 
                                jsExtra("routerName"),
                                jsExtra("routerPara")));
                    }else
                        webView.loadUrl("javascript:toPage('" + escapeJsString(mIndexPath) + "?Version=" + new Random().nextInt() + "')");
				}
            });
        }
    };
    
	/**
	 * setContentView must come before init, because init looks up h5tv_title and ll_main; the
	 * EventBus registration is paired with the unregister in onDestroy and lets onTakePhoto
	 * receive events.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5_web);
		EventBus.getDefault().register(this);
		init();
	}
	
	private void init(){
		// MessageId and IndexPath are only logged here; MessageId is also the detailId of the
		// read-report request below.
		String messageId = getIntent().getStringExtra("MessageId");
    	LogUtil.d("UmengPushMessageHandler", "进入推送Web页面:messageId="+messageId 
    			+ " path=" + getIntent().getStringExtra("IndexPath"));

    	if(getIntent().getBooleanExtra("IsMarketingPush", false)) {
			//调用接口，通知已阅读
			String url = getResources().getString(R.string.http_server_ip);
	    	// The push host is chosen by whether the configured server address contains the
	    	// production host name. Every other address reports to the app's own server.
	    	if(url.indexOf("appserver.example") > -1){
				url = "https://push.appserver.example/WPM/";
			} else{
				url = APPConstants.WEB_ROOT + "WPM/";
			}
			url += "push/updateOpenPageStatus.htm?detailId="+messageId;

			// The request carries an empty JSON object and two null arguments; its result is not
			// handled here.
			org.json.JSONObject mJsonObject = new org.json.JSONObject();
			AsyncRequestUtil.getInstance().request(null, null, mJsonObject, url);
		}

		mH5tvTitle = (H5TitleView)findViewById(R.id.h5tv_title);
		ll_main = (LinearLayout)findViewById(R.id.ll_main);
		// The title view's back action goes through goBack, the same path as the hardware back key
		// and btnLeft.
		mH5tvTitle.setOnClickBackListener(this::goBack);

		//获取已经提起初始化后的WebView
 		webView = YYOtherWebView.getInstance(baseContext);
 		//如果初始化先打开，加载未完成，就等待加载完
 		webView.init(mH5tvTitle,this);

		// Weight 1 lets the view share leftover space along ll_main's orientation; its height is
		// MATCH_PARENT.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mParams.weight = 1;
		webView.setLayoutParams(mParams);
		// A view can have only one parent, and the instance from getInstance may still sit in an
		// earlier screen's layout, so addView would throw IllegalStateException without this step.
		// removeAllViews empties that whole old parent, not just the web view.
		ViewGroup mParent = (ViewGroup)webView.getParent();
		if(mParent != null){
			mParent.removeAllViews();
		}
		ll_main.addView(webView);

        // Polling starts at once and repeats every 200 ms until the task or onDestroy cancels the
        // timer; it must be scheduled after webView is assigned above.
        timer.schedule(task, 0, 200);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        if(shouldReload) {
            LogUtil.d("H5WebActivity", "执行了js重新加载方法");
        	webView.loadUrl("javascript:reloadSaleDetail()");    //部分单据详情重新加载方法
            shouldReload = false;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops onTakePhoto from being delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        // A screen closed before its page finished loading stops polling for it.
        timer.cancel();
        super.onDestroy();
    }

    private H5TitleView mH5tvTitle;
    private LinearLayout ll_main;
    
    private DialogShowContextPad mMultiSelectDialog;    //申明多选dialog
    /**
     * Builds the upload-source dialog used by openFileChooser: entry 0 opens the camera through
     * takePhoto(), and entry 1 opens the system content picker through updateFile(). It is called
     * once, from the timer task.
     */
    final void initPhotoDialog() {
        List<String> contextPads = new ArrayList<>();
        contextPads.add("拍照");
        contextPads.add("从手机相册获取");
        View.OnClickListener[] onClickListeners = new View.OnClickListener[2];
        onClickListeners[0] = v -> takePhoto();
        onClickListeners[1] = v -> updateFile();
        mDialogShowContextPad = new DialogShowContextPad(
                H5OtherWebActivity.this, "请选择上传方式", contextPads, onClickListeners);
        // Cancelling must still answer the page: each pending callback gets null and is cleared,
        // so no stale callback is answered by a later result.
        mDialogShowContextPad.setCancelClickListener(v -> {
             if(mUploadMessage != null){
                 mUploadMessage.onReceiveValue(null);
             }
            mUploadMessage = null;
            if(mUploadMessages != null){
                mUploadMessages.onReceiveValue(null);
            }
            mUploadMessages = null;
        });
    }

    /**
     * Answers a pending file chooser with a camera photo written to temp.jpg on external storage;
     * the result is read back under PHOTO_REQUEST_CODE.
     */
    private void takePhoto() {
    // 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                // When camera or storage permission is missing, it only requests them and returns;
                // nothing is launched, the chooser callback stays pending, and the permission
                // result does not retry the action.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                return;
            }
        }

        Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The leading slash in the child name still resolves under the storage root, giving
        // root/temp.jpg; onActivityResult rebuilds the same path by concatenation, so both must
        // keep naming one file.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp" + ".jpg");
        Uri mUri = getUriForFile(file);
        mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // The grant flags let the camera app read and write the file behind the Uri returned by
        // getUriForFile.
        mCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(mCameraIntent, PHOTO_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // 200 is the request code of every permission request in this class and of the bridge's
        // one-permission requests; every requested permission must be granted. Only a toast is
        // shown, and the original action is not retried.
        if (200 == requestCode) {
            // An empty grantResults, which Android delivers when the request is interrupted,
            // counts as denied; for example, [GRANTED, DENIED] leaves granted false after the
            // loop.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                AndroidUtil.showToast("权限被禁用");
            } else {
                AndroidUtil.showToast("权限已开启");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the system content picker for any MIME type under UPLOAD_REQUEST_CODE; it requires
     * the same camera and storage permissions as the camera path before launching.
     */
    private void updateFile() {
		// 申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED){
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
				return;
			}
		}

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		startActivityForResult(Intent.createChooser(i, "File Chooser"),
				UPLOAD_REQUEST_CODE);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back is consumed here and handed to the page's back listener; super is not called for
    	// it, so this key does not finish the activity by itself.
    	if (KeyEvent.KEYCODE_BACK == keyCode)
    	{	
    		goBack();
        	return true;
        } 
        return super.onKeyDown(keyCode, event);    
    }
    
    /**
     * Hides the soft keyboard when a view has focus, then calls, with no arguments, the page
     * function whose name webView.getBackListenerName() returns; the page decides what back does.
     */
    private void goBack(){
		LogUtil.d("H5WebActivity", "执行了js返回方法：" + webView.getBackListenerName());
		if(getCurrentFocus()!=null ) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		webView.loadUrl(String.format("javascript:%s()", webView.getBackListenerName()));
    }
    
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnLeft) {
			goBack();
		} 
	}
    
    /**
     * Pending callbacks from the web view's file chooser; whichever is non-null is answered and
     * both are nulled, in onActivityResult or by the dialog's cancel listener.
     */
    ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;
	/**
	 * Shows a new camera/gallery dialog for multi-image upload with cropping on and passes
	 * canUploadNum on; each call replaces mMultiSelectDialog.
	 */
	public void takePhoto(final int canUploadNum) {
		List<String> contextPads = new ArrayList<String>();
		contextPads.add("拍照");
		contextPads.add("从手机相册获取");
		View.OnClickListener[] onClickListeners = new View.OnClickListener[2];
		onClickListeners[0] = v-> takePhoto(true, false, canUploadNum);
		onClickListeners[1] = v-> takePhoto(true, true, canUploadNum);

		mMultiSelectDialog = new DialogShowContextPad(H5OtherWebActivity.this,
				"请选择上传方式", contextPads, onClickListeners);
		mMultiSelectDialog.show();
	}

	/**
	 * Expects mMultiSelectDialog to exist, created by one of the overloads that show it. The
	 * picker starts with startActivity; its photos come back as a TakePhotoEvent (onTakePhoto).
	 * If a permission is missing, it returns before dismissing and the dialog stays open.
	 */
	public void takePhoto(boolean isCrop, boolean isPick, int canUploadNum) {

		// 申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED){
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
				return;
			}
		}
    	
		Intent intent = new Intent(this ,com.obbedor.wise.seller.activity.h5.SelectImageActivity.class);
		// isPick is false from a dialog's first entry (camera) and true from its second (album).
		intent.putExtra("isPick", isPick);
		intent.putExtra("isCrop", isCrop);
		intent.putExtra("canUploadNum", canUploadNum);
		startActivity(intent);
		
		mMultiSelectDialog.dismiss();
	}

	/**
	 * Same dialog as takePhoto(int) but with a caller-chosen isCrop; permissions are checked
	 * before the dialog is shown and again when an entry is tapped.
	 */
	public void takePhoto(final int canUploadNum, boolean isCrop, String para) {
		
		// 申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED){
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
				return;
			}
		}
    	
		List<String> contextPads = new ArrayList<String>();
		contextPads.add("拍照");
		contextPads.add("从手机相册获取");
		View.OnClickListener[] onClickListeners = new View.OnClickListener[2];
		onClickListeners[0] = v-> takePhoto(isCrop, false, canUploadNum);
		onClickListeners[1] = v-> takePhoto(isCrop, true, canUploadNum);
    	
		mMultiSelectDialog = new DialogShowContextPad(H5OtherWebActivity.this,
				"请选择上传方式", contextPads, onClickListeners);
    	mMultiSelectDialog.show();
	}

	// 转义后可安全放入单引号包裹的js字符串中
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again. Example: O'Neil 100% becomes O\'Neil 100\x25, and a raw newline
		// becomes the two characters \n. Null stays null and prints as null once concatenated.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("%", "\\x25");
	}

	/**
	 * Reads a String extra by name and escapes it; a missing extra, or one stored under another
	 * type, gives null.
	 */
	private String jsExtra(String name) {
		return escapeJsString(getIntent().getStringExtra(name));
	}
	
	/**
	 * 选图/拍照完成：把图片路径（JSON 数组）交给页面 takePhoto 传入的回调方法；只由栈顶的 H5 页面处理。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTakePhoto(TakePhotoEvent event) {
		// Events go to every registered instance; only the one at the end of activityList handles
		// them, so an image pick reaches just the front H5 screen.
		if (activityList.get(activityList.size() - 1) != this) {
			return;
		}
		JSONArray paths = new JSONArray();
		for (TImage image : event.getImages()) {
			// The compressed path is used when it is non-empty, otherwise the original: a compress
			// path of "" with an original of /a.jpg puts /a.jpg in the array.
			paths.put(StringUtil.isStringNotEmpty(image.getCompressPath()) ? image.getCompressPath() : image.getOriginalPath());
		}
		// The array's JSON text is escaped and passed as one quoted string to the page function
		// named by getJsFunctionName().
		webView.loadUrl(String.format("javascript:%s('%s')", webView.getJsFunctionName(), escapeJsString(paths.toString())));
	}

	/**
	 * Results are told apart by request code: scan and contact results go to the page function
	 * from getJsFunctionName(), while upload and photo results answer the pending file-chooser
	 * callbacks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A scan counts when the result code is RESULT_OK or 222; SCAN_RESULT is then escaped and
		// passed as a quoted string.
		if (SCAN_REQUEST_CODE == requestCode
				&& (RESULT_OK == resultCode || 222 == resultCode)) {
			// 处理扫描结果
			String scanResult = data.getStringExtra("SCAN_RESULT");
			webView.loadUrl(String.format("javascript:%s('%s')",webView.getJsFunctionName(), escapeJsString(scanResult)));
		}
		else if(UPLOAD_REQUEST_CODE == requestCode ){
			// A picked content Uri is turned into a file path by FileUtils.getPath and wrapped
			// again by getUriForFile before it reaches the page; a cancelled pick or a null Uri
			// answers with null.
			if(mUploadMessage != null) {
				Uri result = resultCode != RESULT_OK ? null : data.getData();
				if (result != null) {
					File file = new File(FileUtils.getPath(this, result));
					Uri mUri = getUriForFile(file);
					LogUtil.d("Url", FileUtils.getPath(this, result));
					mUploadMessage.onReceiveValue(mUri);
				} else {
					mUploadMessage.onReceiveValue(null);
				}
			}

			if(mUploadMessages != null) {
				Uri result = resultCode != RESULT_OK ? null : data.getData();
				if (result != null) {
					File file = new File(FileUtils.getPath(this, result));
					Uri mUri = getUriForFile(file);
					LogUtil.d("Url", FileUtils.getPath(this, result));
					mUploadMessages.onReceiveValue(new Uri[]{mUri});
				} else {
					mUploadMessages.onReceiveValue(null);
				}
			}
			// Both callbacks are cleared after any upload result, so each chooser request is
			// answered at most once from here; normalDismiss then closes the source dialog.
			mUploadMessage = null;
			mUploadMessages = null;
			if(mDialogShowContextPad != null)
				mDialogShowContextPad.normalDismiss();
		}else if(PHOTO_REQUEST_CODE == requestCode) {
			// Rebuilds the path takePhoto() wrote to; only RESULT_OK sends its Uri, any other code
			// sends null, and the array callback gets a one-element array.
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			Uri photo = RESULT_OK == resultCode ? getUriForFile(temp) : null;
			if(mUploadMessage != null) {
				mUploadMessage.onReceiveValue(photo);
			}
			if(mUploadMessages != null) {
				mUploadMessages.onReceiveValue(photo == null ? null : new Uri[]{photo});
			}
			mUploadMessage = null;
			mUploadMessages = null;
			if(mDialogShowContextPad != null)
				mDialogShowContextPad.normalDismiss();
		} else if (SELECT_CONTACT_REQUEST_CODE == requestCode) {
			// A contact pick can come back with no data; it then returns before any page call.
			if (null == data) {
				return;
			}
			try {
				// 获得Uri
				Uri contactData = data.getData();
				JsonObject jo = AndroidUtil.getContact(this, contactData);

				// An empty result, whose text is exactly {}, is not sent; any exception while
				// reading the contact calls handlerNoPermError() instead.
				if (!"{}".equals(jo.toString())) {
					webView.loadUrl(String.format("javascript:%s('%s')", webView.getJsFunctionName(), escapeJsString(jo.toString())));
				}
			} catch (Exception e) {
				//处理手机没有读取通讯录的权限
				webView.loadUrl("javascript:handlerNoPermError()");
			}
		}
	}
}
