/*
 * Hosts an H5 page inside a process-wide YYWebView and feeds it the launch Intent's data. init
 * reparents the shared view into this layout and starts a 200 ms timer. The first tick that finds
 * pageIsLoadFinish set cancels the timer and does all setup: it installs the UI client and upload
 * dialog, writes Intent extras into session and local storage through javascript: URLs, sends
 * login data once, then routes to IndexPath. Later page requests for files, photos, scans or
 * contacts start other screens. Their results return to the file chooser ValueCallbacks or to the
 * JavaScript function named by getJsFunctionName. Every value placed inside a script goes through
 * jsLiteral.
 */
package com.obbedor.wise.seller.activity.h5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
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
import com.obbedor.wise.seller.h5.YYWebView;
import com.jph.takephoto.model.TImage;

import java.io.File;
import java.util.ArrayList;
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

/**
 * The static fields below are shared by every instance in the process, so a value set for one
 * screen is seen by the next one that reads it; onClick only reacts to the view whose id is
 * btnLeft.
 */
@SuppressLint("SetJavaScriptEnabled")
public class H5WebActivity extends BaseActivity implements OnClickListener {
    /**
     * When true, the back key makes the title bar visible again and clears this flag before
     * running the page's back handler.
     */
    public static boolean isHideTitle = false;
    /**
     * The shared instance returned by YYWebView.getInstance; each H5WebActivity detaches it from
     * its previous parent and adds it to its own layout.
     */
    YYWebView webView = null;
    private H5TitleView h5tvTitle;
    private LinearLayout ll_main;
    /**
     * Set from the IndexPath extra when this screen's page finishes loading; it picks the bill-add
     * branch and the route passed to toPage. Being static, the last screen to finish loading
     * overwrites it.
     */
    public static String mIndexPath = "";
    /**
     * Request codes matched in onActivityResult; of these, only UPLOAD_REQUEST_CODE and
     * PHOTO_REQUEST_CODE are started by methods in this class.
     */
    public static final int SCAN_REQUEST_CODE = 1;
    public static final int UPLOAD_REQUEST_CODE = 2;
    public static final int PHOTO_REQUEST_CODE = 3;
    public static final int SELECT_CONTACT_REQUEST_CODE=5;
    /**
     * Upload-method dialog built by initPhotoDialog. openFileChooser shows it, and both are set up
     * in the same UI-thread run, so the chooser cannot fire before the dialog exists.
     */
    DialogShowContextPad mDialogShowContextPad;

    /**
     * Pending single-file callback stored by openFileChooser; it is answered (with a Uri or null)
     * on dialog cancel, upload result or photo result and then cleared, so each request gets one
     * answer.
     */
    ValueCallback<Uri> mUploadMessage;// 表单的数据信息
/**
 * Multi-file counterpart of mUploadMessage; it is answered and cleared at the same points,
 * receiving a one-element array or null.
 */
private ValueCallback<Uri[]>  mUploadMessages;// 表单的数据信息

    /**
     * Dialog built by the canUploadNum overloads of takePhoto; the three-argument takePhoto
     * dismisses it after starting SelectImageActivity.
     */
    private DialogShowContextPad mMultiSelectDialog;

    /**
     * Registering on EventBus before init means onTakePhoto can receive events as soon as the
     * screen exists; onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_web);
        EventBus.getDefault().register(this);

        init();
    }

    /**
     * Reads push extras, wires the title bar and attaches the shared web view, then starts polling
     * for page load; the rest of the setup waits for the timer task.
     */
    private void init() {

        String pushMessageId = getIntent().getStringExtra("MessageId");
        LogUtil.d("UmengPushMessageHandler", "进入推送Web页面:messageId=" + pushMessageId + " path=" + getIntent().getStringExtra("IndexPath"));
        boolean isMarketingPush = getIntent().getBooleanExtra("IsMarketingPush", false);
        if (isMarketingPush) //从营销引擎推送进入H5WebActivity，需要向营销引擎发送数据包
        {
            // The push-status host depends on whether the configured server address contains
            // "seller.example"; any other address reports to the app's own server. If MessageId is
            // missing, the request carries detailId=null.
            String domain = getResources().getString(R.string.http_server_ip).indexOf("seller.example") > -1 ? "https://push.seller.example/WPM/" : APPConstants.WEB_ROOT + "WPM/";
            String url = domain + "push/updateOpenPageStatus.htm?detailId=" + pushMessageId;
            AsyncRequestUtil.getInstance().request(null, null, new org.json.JSONObject(), url);
        }
        this.h5tvTitle = (H5TitleView) findViewById(R.id.h5tv_title);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        // The title bar's back action uses the same goBack as the hardware back key, so both defer
        // to the page's back listener.
        this.h5tvTitle.setOnClickBackListener(() -> goBack());

        // init binds the shared view to this title view and activity, so bridge calls made by the
        // page afterwards are directed at this screen.
        webView = YYWebView.getInstance(baseContext);
        webView.init(this.h5tvTitle, H5WebActivity.this);

        // Weight 1 lets the web view take the space left in ll_main along the layout's
        // orientation.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        webView.setLayoutParams(layoutParams);

        // Because the view is shared, it may still sit in a previous screen's layout, and a View
        // with a parent cannot be added again; removeAllViews clears every child of that old
        // container, not only the web view.
        ViewGroup parent = (ViewGroup) (webView.getParent());
        if (parent != null) {
            parent.removeAllViews();
        }
        ll_main.addView(webView);

        // Polls from the timer thread every 200 ms, starting at once; each tick hops to the UI
        // thread before touching the view.
        timer.schedule(task, 0, 200);
    }

    /**
     * shouldReload is a static flag; the first screen to resume while it is set calls the page's
     * reloadSaleDetail once and clears it, so other screens do not reload.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        if(shouldReload)
        {
            LogUtil.d("H5WebActivity","执行了js重新加载方法");
            webView.loadUrl("javascript:reloadSaleDetail()");
            shouldReload = false;
        }
    }
    /**
     * One Timer per screen, cancelled when the page is ready or in onDestroy; a cancelled Timer
     * cannot schedule again, so init runs its schedule only once per instance.
     */
    Timer timer = new Timer();

    /**
     * Runs the one-time setup on the first tick that sees the shared view's pageIsLoadFinish.
     * Order matters: storage values and login data are written before the final toPage call, so
     * the routed page can read them.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {

                if (YYWebView.getInstance(baseContext).pageIsLoadFinish) {
                    // Cancelling first stops further ticks, so the setup below is not repeated by
                    // later polls.
                    timer.cancel();
                    mIndexPath = getIntent().getStringExtra("IndexPath");

                    // stuffs happens after web page load

                    webView.setUIClient(new XWalkUIClient(webView) {
                        @Override
                        public void openFileChooser(XWalkView view, ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                            mUploadMessage = filePathCallback;
                            mDialogShowContextPad.show();
                        }

                        @Override
                        public boolean onJsAlert(XWalkView view, String url, String message,
                                                 XWalkJavascriptResult result) {
                            alert(message);
                            result.confirm();
                            return true;
                        }
                    });

                    // Remote debugging of web contents is turned on only when LogUtil.isReal() is
                    // false and the API level is 19 or higher.
                    if (!LogUtil.isReal() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }

                    initPhotoDialog();

                    initForH5WebView();

                    if (getIntent().getBooleanExtra("needSend", false)) {
                        webView.loadUrl("javascript:setSessionData('NeedSendGoods','1')");
                    }

                    // BusiType picks which extras are copied into the page's session keys; 0, any
                    // value without a case (such as 38) or no extra writes nothing. Example:
                    // BusiType 7 with SaleId "S1" loads javascript:setSessionData('saleId','S1').
                    // A missing string extra makes jsLiteral return null unquoted, so the page
                    // receives the text 'null'.
                    switch (getIntent().getIntExtra("BusiType", 0)) {
                        case 1:
                            webView.loadUrl("javascript:setSessionData('recevieandpay_clientid','" + jsLiteral(getIntent().getStringExtra("CSId")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_clientname','" + jsLiteral(getIntent().getStringExtra("ContactName")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_clientisshared','" + jsLiteral(getIntent().getStringExtra("IsShared")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_branchid','" + jsLiteral(getIntent().getStringExtra("BranchId")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_branchname','" + jsLiteral(getIntent().getStringExtra("BranchName")) + "')");
                            // This last key gets an unquoted JavaScript true rather than a quoted
                            // string; case 2 does the same for its supplier key.
                            webView.loadUrl("javascript:setSessionData('recevieandpay_disabledcanchangeclient',true)");
                            break;
                        case 2:
                            webView.loadUrl("javascript:setSessionData('recevieandpay_supplierid','" + jsLiteral(getIntent().getStringExtra("CSId")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_suppliername','" + jsLiteral(getIntent().getStringExtra("ContactName")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_clientisshared','" + jsLiteral(getIntent().getStringExtra("IsShared")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_branchid','" + jsLiteral(getIntent().getStringExtra("BranchId")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_branchname','" + jsLiteral(getIntent().getStringExtra("BranchName")) + "')");
                            webView.loadUrl("javascript:setSessionData('recevieandpay_disabledcanchangesupplier',true)");
                            break;
                        case 3:
                            // The hasExtra guard leaves the key unwritten when the extra is
                            // absent; unguarded cases instead write the text 'null'.
                            if (getIntent().hasExtra("ClientId"))
                                webView.loadUrl("javascript:setSessionData('Client_ClientId','" + jsLiteral(getIntent().getStringExtra("ClientId")) + "')");
                            break;
                        case 4:
                            if (getIntent().hasExtra("SupplierId"))
                                webView.loadUrl("javascript:setSessionData('Supplier_SupplierId','" + jsLiteral(getIntent().getStringExtra("SupplierId")) + "')");
                            break;
                        case 5:
                            webView.loadUrl("javascript:setSessionData('Sale_Dont_getDefClient','1')");
                            JSONObject customData = new JSONObject();
                            customData.put("ClientId", getIntent().getStringExtra("CustomId"));
                            customData.put("ClientName", getIntent().getStringExtra("CustomName"));
                            customData.put("ClientRank", getIntent().getStringExtra("ClientRank"));
                            customData.put("BusiUserId", getIntent().getStringExtra("BusiUserId"));
                            webView.loadUrl("javascript:setClientInfo('" + jsLiteral(customData.toJSONString()) + "')");
                            break;
                        case 6:
                            if (getIntent().hasExtra("account_id"))
                                webView.loadUrl("javascript:setSessionData('Account_AccountId','" + jsLiteral(getIntent().getStringExtra("account_id")) + "')");
                            break;
                        case 7:
                            webView.loadUrl("javascript:setSessionData('saleId','" + jsLiteral(getIntent().getStringExtra("SaleId")) + "')");
                            break;
                        case 8:
                            webView.loadUrl("javascript:setSessionData('onlineorder_saleid','" + jsLiteral(getIntent().getStringExtra("SaleId")) + "')");
                            break;
                        case 9:
                            webView.loadUrl("javascript:setSessionData('buyId','" + jsLiteral(getIntent().getStringExtra("BuyId")) + "')");
                            break;
                        case 10:
                            webView.loadUrl("javascript:setSessionData('returnId','" + jsLiteral(getIntent().getStringExtra("ReturnId")) + "')");
                            break;
                        case 11:
                            webView.loadUrl("javascript:setSessionData('buyorder_buyid','" + jsLiteral(getIntent().getStringExtra("BuyId")) + "')");
                            break;
                        case 12:
                            webView.loadUrl("javascript:setSessionData('outstorage_ioid','" + jsLiteral(getIntent().getStringExtra("IOId")) + "')");
                            break;
                        case 13:
                            webView.loadUrl("javascript:setSessionData('AlreadyIn_IOId','" + jsLiteral(getIntent().getStringExtra("IOId")) + "')");
                            break;
                        case 14:
                            webView.loadUrl("javascript:setSessionData('IncomeAndPay_Id','" + jsLiteral(getIntent().getStringExtra("CapitalId")) + "')");
                            webView.loadUrl("javascript:setSessionData('IncomeAndPay_Type','" + jsLiteral(getIntent().getStringExtra("IncomeAndPayType")) + "')");
                            break;
                        case 15:
                            webView.loadUrl("javascript:setSessionData('recevieandpay_clientreceivebillid','" + jsLiteral(getIntent().getStringExtra("Id")) + "')");
                            break;
                        case 16:
                            webView.loadUrl("javascript:setSessionData('recevieandpay_supplierrepaybillid','" + jsLiteral(getIntent().getStringExtra("Id")) + "')");
                            break;
                        case 17:
                            webView.loadUrl("javascript:setSessionData('saleorder_saleid','" + jsLiteral(getIntent().getStringExtra("SaleId")) + "')");
                            break;
                        case 18:
                            webView.loadUrl("javascript:setSessionData('recevieandpay_id','" + jsLiteral(getIntent().getStringExtra("ClientId")) + "')");
                            break;
                        case 19:
                            webView.loadUrl("javascript:setSessionData('recevieandpay_id','" + jsLiteral(getIntent().getStringExtra("SupplierId")) + "')");
                            break;
                        case 20:
                            webView.loadUrl("javascript:setSessionData('Buy_Supplier_SupplierId','" + jsLiteral(getIntent().getStringExtra("CustomId")) + "')");
                            webView.loadUrl("javascript:setSessionData('Buy_Supplier_SupplierName','" + jsLiteral(getIntent().getStringExtra("CustomName")) + "')");
                            break;
                        case 21:
                            if (getIntent().hasExtra("State"))
                                webView.loadUrl("javascript:setSessionData('QPB_List_QueryState','" + jsLiteral(getIntent().getStringExtra("State")) + "')");
                            webView.loadUrl("javascript:setSessionData('QPB_List_QueryBranchId','" + jsLiteral(getIntent().getStringExtra("BranchId")) + "')");
                            webView.loadUrl("javascript:setSessionData('QPB_List_QueryBranchName','" + jsLiteral(getIntent().getStringExtra("BranchName")) + "')");
                            webView.loadUrl("javascript:setSessionData('QPB_List_QueryWarehouseId','" + jsLiteral(getIntent().getStringExtra("WarehouseId")) + "')");
                            webView.loadUrl("javascript:setSessionData('QPB_List_QueryWarehouseName','" + jsLiteral(getIntent().getStringExtra("WarehouseName")) + "')");
                            break;
                        case 22:
                            webView.loadUrl("javascript:setSessionData('TakBillId','" + jsLiteral(getIntent().getStringExtra("TakBillId")) + "')");
                            break;
                        case 23:
                            // The bill id and the edit flag are written only when TakBillId is
                            // non-empty; an empty or missing id writes neither key.
                            if (StringUtil.isStringNotEmpty(getIntent().getStringExtra("TakBillId"))) {
                                webView.loadUrl("javascript:setSessionData('TakBillId','" + jsLiteral(getIntent().getStringExtra("TakBillId")) + "')");
                                webView.loadUrl("javascript:setSessionData('IsEditInvtak','1')");
                            }
                            break;
                        case 24:
                            webView.loadUrl("javascript:setSessionData('ProcessState','0')");
                            break;
                        case 25:
                            webView.loadUrl("javascript:setSessionData('ClientReceive_List_QueryAccountPeriodState','1')");break;
                        case 26:
                            webView.loadUrl("javascript:setSessionData('Out_TabIndex','1')");  break;
                        case 27:
                            webView.loadUrl("javascript:setSessionData('In_TabIndex','1')");   break;
                        case 28:
                            webView.loadUrl("javascript:setSessionData('Pay_TabIndex','1')");  break;
                        case 29:
                            webView.loadUrl("javascript:setSessionData('OUT_IOId','" + jsLiteral(getIntent().getStringExtra("IOId")) + "')");
                            break;
                        case 30:
                            webView.loadUrl("javascript:setSessionData('IN_IOId','" + jsLiteral(getIntent().getStringExtra("IOId")) + "')");
                            break;
                        case 31:
                            // Keys here are all lower case, while case 39 builds stockFlowJson
                            // with camel-case keys and reads TimeCycle instead of Duration; each
                            // object is stored under its own session key.
                            JSONObject data = new JSONObject();
                            data.put("productid",getIntent().getStringExtra("ProductId"));
                            data.put("productname",getIntent().getStringExtra("ProductName"));
                            data.put("productform",getIntent().getStringExtra("ProductForm"));
                            data.put("property_mobile",getIntent().getStringExtra("PropertyList"));
                            data.put("productimg",getIntent().getStringExtra("ProductImg"));
                            data.put("snmanage",getIntent().getStringExtra("SNManage"));
                            data.put("mainunitname",getIntent().getStringExtra("MainUnitName"));
                            data.put("availablestock",getIntent().getStringExtra("AvailableStock"));
                            data.put("currentstockcount",getIntent().getStringExtra("CurrentStockCount"));
                            data.put("initstockcount",getIntent().getStringExtra("InitStockCount"));
                            data.put("outstockcount",getIntent().getStringExtra("OutStockCount"));
                            data.put("instockcount",getIntent().getStringExtra("InStockCount"));
                            data.put("woutstockcount",getIntent().getStringExtra("WOutStockCount"));
                            data.put("winstockcount",getIntent().getStringExtra("WInStockCount"));
                            data.put("orderstock",getIntent().getStringExtra("OrderStock"));
                            data.put("onstock",getIntent().getStringExtra("OnStock"));
                            data.put("productcost",getIntent().getStringExtra("ProductCost"));
                            data.put("productamt",getIntent().getStringExtra("ProductAmt"));
                            data.put("salepriceamt",getIntent().getStringExtra("SalePriceAmt"));
                            data.put("startdate",getIntent().getStringExtra("StartDate"));
                            data.put("enddate",getIntent().getStringExtra("EndDate"));
                            data.put("previousperiodstockcount",getIntent().getStringExtra("PreviousPeriodStockCount"));
                            data.put("currentperiodstockcount",getIntent().getStringExtra("CurrentPeriodStockCount"));
                            data.put("timecycle",getIntent().getStringExtra("Duration"));
                            data.put("branchname",getIntent().getStringExtra("BranchName"));
                            data.put("branchid",getIntent().getStringExtra("BranchId"));
                            data.put("warehousename",getIntent().getStringExtra("WarehouseName"));
                            data.put("warehouseid",getIntent().getStringExtra("WarehouseId"));
                            webView.loadUrl("javascript:setSessionData('stockProductJson','" + jsLiteral(data.toJSONString()) + "')");
                            break;
                        case 32:
                            webView.loadUrl("javascript:setSessionData('StockQuery_WarehouseId','" + jsLiteral(getIntent().getStringExtra("WarehouseId")) + "')");
                            webView.loadUrl("javascript:setSessionData('StockQuery_WarehouseName','" + jsLiteral(getIntent().getStringExtra("WarehouseName")) + "')");
                            webView.loadUrl("javascript:setSessionData('StockQuery_ClassId','" + jsLiteral(getIntent().getStringExtra("ClassId")) + "')");
                            webView.loadUrl("javascript:setSessionData('StockQuery_ClassName','" + jsLiteral(getIntent().getStringExtra("ClassName")) + "')");
                            webView.loadUrl("javascript:setSessionData('StockQuery_BranchId','" + jsLiteral(getIntent().getStringExtra("BranchId")) + "')");
                            webView.loadUrl("javascript:setSessionData('StockQuery_BranchName','" + jsLiteral(getIntent().getStringExtra("BranchName")) + "')");
                            webView.loadUrl("javascript:setSessionData('StockQuery_StartDate','" + jsLiteral(getIntent().getStringExtra("StartDate")) + "')");
                            webView.loadUrl("javascript:setSessionData('StockQuery_EndDate','" + jsLiteral(getIntent().getStringExtra("EndDate")) + "')");
                            webView.loadUrl("javascript:setSessionData('StockQuery_ShowStop','1')");
                            break;
                        case 33:
                            webView.loadUrl("javascript:setSessionData('Inv_WarehouseId','" + jsLiteral(getIntent().getStringExtra("WarehouseId")) + "')");
                            webView.loadUrl("javascript:setSessionData('Inv_WarehouseName','" + jsLiteral(getIntent().getStringExtra("WarehouseName")) + "')");
                            webView.loadUrl("javascript:setSessionData('Inv_ClassId','" + jsLiteral(getIntent().getStringExtra("ClassId")) + "')");
                            webView.loadUrl("javascript:setSessionData('Inv_ClassName','" + jsLiteral(getIntent().getStringExtra("ClassName")) + "')");
                            webView.loadUrl("javascript:setSessionData('Inv_ShowZeroCount','" + jsLiteral(getIntent().getStringExtra("ShowZeroCount")) + "')");
                            break;
                        case 34:
                            webView.loadUrl("javascript:setSessionData('RFM_BranchId','" + jsLiteral(getIntent().getStringExtra("BranchId")) + "')");
                            webView.loadUrl("javascript:setSessionData('RFM_BranchName','" + jsLiteral(getIntent().getStringExtra("BranchName")) + "')");
                            webView.loadUrl("javascript:setSessionData('RFM_BusiUserId','" + jsLiteral(getIntent().getStringExtra("BusiUserId")) + "')");
                            webView.loadUrl("javascript:setSessionData('RFM_BusiUserName','" + jsLiteral(getIntent().getStringExtra("BusiUserName")) + "')");
                            webView.loadUrl("javascript:setSessionData('RFM_Type','" + jsLiteral(getIntent().getStringExtra("RFMType")) + "')");
                            break;
                        case 35:
                            webView.loadUrl("javascript:setSessionData('TranId','" + jsLiteral(getIntent().getStringExtra("TranId")) + "')");
                            break;
                        case 36:
                            if (getIntent().hasExtra("StartDate"))
                                webView.loadUrl("javascript:setSessionData('ClientReceive_StartDate','" + jsLiteral(getIntent().getStringExtra("StartDate")) + "')");
                            if (getIntent().hasExtra("EndDate"))
                                webView.loadUrl("javascript:setSessionData('ClientReceive_EndDate','" + jsLiteral(getIntent().getStringExtra("EndDate")) + "')");
                            // PeriodState is written even when absent, unlike the guarded date
                            // keys above.
                            webView.loadUrl("javascript:setSessionData('ClientReceive_PeriodState','" + jsLiteral(getIntent().getStringExtra("PeriodState")) + "')");
                            break;
                        case 37:
                            webView.loadUrl("javascript:setSessionData('Intent_SearchKey','" + jsLiteral(getIntent().getStringExtra("SearchKey")) + "')");
                            break;
                        case 39:
                            JSONObject productJson = new JSONObject();
                            productJson.put("productId",getIntent().getStringExtra("ProductId"));
                            productJson.put("productName",getIntent().getStringExtra("ProductName"));
                            productJson.put("productForm",getIntent().getStringExtra("ProductForm"));
                            productJson.put("propertyMobile",getIntent().getStringExtra("PropertyList"));
                            productJson.put("productImg",getIntent().getStringExtra("ProductImg"));
                            productJson.put("snManage",getIntent().getStringExtra("SNManage"));
                            productJson.put("timecycle",getIntent().getStringExtra("TimeCycle"));
                            productJson.put("warehouseName",getIntent().getStringExtra("WarehouseName"));
                            productJson.put("branchName",getIntent().getStringExtra("BranchName"));
                            productJson.put("branchId",getIntent().getStringExtra("BranchId"));
                            productJson.put("queryStartDate",getIntent().getStringExtra("StartDate"));
                            productJson.put("queryEndDate",getIntent().getStringExtra("EndDate"));
                            productJson.put("warehouseId",getIntent().getStringExtra("WarehouseId"));
                            productJson.put("mainUnitName",getIntent().getStringExtra("MainUnitName"));
                            webView.loadUrl("javascript:setSessionData('stockFlowJson','" + jsLiteral(productJson.toJSONString()) + "')");
                            break;
                        case 40:
                            webView.loadUrl("javascript:setSessionData('QPB_List_QueryState','2')");
                            break;
                        case 41:
                            webView.loadUrl("javascript:setSessionData('ShowType','1')");
                            break;
                        case 42:
                            webView.loadUrl("javascript:setSessionData('FundFlow_StartDate','" + jsLiteral(getIntent().getStringExtra("StartDate")) + "')");
                            webView.loadUrl("javascript:setSessionData('FundFlow_EndDate','" + jsLiteral(getIntent().getStringExtra("EndDate")) + "')");
                            if (getIntent().hasExtra("FlowType"))
                                webView.loadUrl("javascript:setSessionData('FundFlow_FlowType','" + jsLiteral(getIntent().getStringExtra("FlowType")) + "')");
                            break;
                        case 43:
                            webView.loadUrl("javascript:setSessionData('ShowType','1')");
                            break;
                        case 44:
                            webView.loadUrl("javascript:setSessionData('OpenScan','1')");
                            break;
                        case 45:
                            webView.loadUrl("javascript:setSessionData('ShareProductDetail_ProductId','" + jsLiteral(getIntent().getStringExtra("ProductId")) + "')");
                            break;
                        case 46:
                            webView.loadUrl("javascript:setSessionData('MoudleType','" + jsLiteral(getIntent().getStringExtra("MoudleType")) + "')");
                            break;
                    }
                    // These local-storage values are written on every launch, whatever BusiType
                    // is. ShowProPic is the inverse of isHidePicture: hidden pictures send 0.
                    webView.loadUrl("javascript:setLocalData('IsCompatibilityMode','1')");
                    webView.loadUrl("javascript:setLocalData('ShowProPic','" + (isHidePicture ? 0 : 1) + "')");
                    webView.loadUrl("javascript:setLocalData('IsCanEditData','" + (LoginActivity.IsCanEditData ? 1 : 0) + "')");
                    webView.loadUrl("javascript:setLocalData('ShowProPicOnlyWifi','" + (AndroidUtil.isCanLoadWebPicture() ? 1 : 0) + "')");

                    // Matching is exact against the six bill-add routes, so a path with a trailing
                    // slash or query string does not take this branch.
                    if (StringUtil.isStringNotEmpty(mIndexPath) &&
                            (mIndexPath.equals("/bill/buy/add") || mIndexPath.equals("/bill/buyorder/add") ||
                                    mIndexPath.equals("/bill/buyreturn/add") || mIndexPath.equals("/bill/sale/add")
                                    || mIndexPath.equals("/bill/saleorder/add") || mIndexPath.equals("/bill/salereturn/add"))) {
                        UserLoginInfo.getInstances().queryUserWarehousePerm();

                        // The remembered pay type is forwarded only when HasPayRecore is true and
                        // PayRecordType is stored as 1 or 2. Example: stored 2 loads
                        // setLocalData('IsMobilePayTypeQrcodeOrBarcode','2'); a stored 0 or 3
                        // sends nothing beyond the remember flag.
                        if(BusiUtil.getSharedPreferencesValue(baseContext,"HasPayRecore",false))
                        {
                            webView.loadUrl( "javascript:setLocalData('IsMobilePayRemberPayTypeStorage',true)");

                            if(BusiUtil.sharedPreferencesContainsKey(baseContext,"PayRecordType") && (1 == BusiUtil.getSharedPreferencesValue(baseContext,"PayRecordType",0) || 2 == BusiUtil.getSharedPreferencesValue(baseContext,"PayRecordType",0)))
                            {
                                webView.loadUrl( "javascript:setLocalData('IsMobilePayTypeQrcodeOrBarcode','"+BusiUtil.getSharedPreferencesValue(baseContext,"PayRecordType",0)+"')");
                            }
                        }
                    }

                    // shouldInitLoginData starts true and is static, so only the first screen in
                    // the process to finish loading sends login data; later screens skip it unless
                    // the flag is set again. String.valueOf turns a null login object into the
                    // text "null".
                    if (shouldInitLoginData) {
                        String loginData = String.valueOf(UserLoginInfo.getInstances().getLoginData());
                        webView.loadUrl(String.format("javascript:setLoginData('%s')", jsLiteral(loginData)));
                        shouldInitLoginData = false;
                    }

                    LogUtil.d(BusiUtil.Log_Tag, "跳转界面Url：" + mIndexPath);

                    // A random int is appended as Version, so each navigation gets a different
                    // URL, for example "/bill/sale/add?Version=-583" (nextInt can be negative).
                    // With a routerName extra the route, router name and router parameter go to
                    // toPageParam; without one only toPage is called. An absent IndexPath yields
                    // "null?Version=…".
                    if (getIntent().hasExtra("routerName"))
                        webView.loadUrl(String.format(Locale.CHINA, "javascript:toPageParam('%s?Version=%d','%s','%s')", jsLiteral(mIndexPath), new Random().nextInt(), jsLiteral(getIntent().getStringExtra("routerName")), jsLiteral(getIntent().getStringExtra("routerPara"))));
                    else
                        webView.loadUrl("javascript:toPage('" + jsLiteral(mIndexPath) + "?Version=" + new Random().nextInt() + "')");
                }
            });
            }
    };

    /**
     * Static flags shared by all screens: one sends login data once per process, the other asks
     * the next resumed screen to reload.
     */
    public static boolean shouldInitLoginData = true;
    public static boolean shouldReload = false;

    @Override
    public void onDestroy() {
        // Unregistering stops onTakePhoto from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        // A screen closed before its page finished loading stops polling for it.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Row order maps to listener order: row 0 starts the camera through takePhoto(), row 1 the
     * file picker through updateFile(). Cancel answers any pending callback with null and clears
     * it, so the page's file input gets a result even when the user backs out.
     */
    final void initPhotoDialog() {
        ArrayList<String> rows = new ArrayList<>();
        rows.add("拍照");
        rows.add("从手机相册获取");
        OnClickListener[] listeners = new OnClickListener[]{v -> {
            takePhoto();
        }, v -> {
            updateFile();
        }};
        mDialogShowContextPad = new DialogShowContextPad(this, "请选择上传方式",
                rows, listeners);
        mDialogShowContextPad.setCancelClickListener(v -> {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = null;

            if (mUploadMessages != null) {
                mUploadMessages.onReceiveValue(null);
            }
            mUploadMessages = null;
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // On API 23 and up both CAMERA and WRITE_EXTERNAL_STORAGE must already be granted;
        // otherwise it requests them and returns without launching, so the user must choose again
        // after granting while the pending callback stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                return ;
            }
        }
        // The capture goes to a fixed temp.jpg at the external storage root, so each photo
        // overwrites the last; onActivityResult rebuilds the same path to answer the callbacks.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment
                .getExternalStorageDirectory(), "/temp.jpg");
        Uri fileUri = getUriForFile(file);// 获取文件路径
        i.putExtra(MediaStore.EXTRA_OUTPUT,
                fileUri);
        // Grants the camera app read and write access to the output Uri.
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(i, PHOTO_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 200 is shared by every permission request in this class and by the bridge's
        // one-permission requests; every requested permission must be granted. An interrupted
        // request delivers empty results, which counts as denied.
        if (requestCode == 200) {
            // Example: results [GRANTED, DENIED] give false, [GRANTED, GRANTED] give true, and an
            // empty array stays false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                AndroidUtil.showToast("权限已开启");
            } else {
                AndroidUtil.showToast("权限被禁用");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uses the same two-permission check as takePhoto before opening the picker; if either is
     * missing it requests both and returns. The result arrives under UPLOAD_REQUEST_CODE.
     */
    private void updateFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                return ;
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is offered, wrapped in a system chooser.
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), UPLOAD_REQUEST_CODE);
    }

    /**
     * Back is always consumed, so this screen never closes by itself on back; the page's back
     * listener decides what happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isHideTitle) {
                isHideTitle = false;
                this.h5tvTitle.setVisibility(View.VISIBLE);
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the soft keyboard when a view has focus, then calls the JavaScript function whose name
     * the web view reports, with no arguments. The name is inserted as is, not through jsLiteral.
     */
    private void goBack() {
        LogUtil.d("H5WebActivity", "执行了js返回方法：" + webView.getBackListenerName());
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        webView.loadUrl(String.format("javascript:%s()", webView.getBackListenerName()));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnLeft)
            goBack();
    }

    private static String jsLiteral(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Both rows pass isCrop true; row 0 takes a photo (isPick false), row 1 picks from the gallery
     * (isPick true). Permissions are checked only once a row is chosen.
     */
    public void takePhoto(int canUploadNum) {
        ArrayList<String> rows = new ArrayList<>();
        rows.add("拍照");
        rows.add("从手机相册获取");
        View.OnClickListener[] listeners = new OnClickListener[] {
                v -> H5WebActivity.this.takePhoto(true, false,canUploadNum),
                v -> H5WebActivity.this.takePhoto(true, true,canUploadNum)        };
        mMultiSelectDialog = new DialogShowContextPad(this, "请选择上传方式", rows, listeners);
        mMultiSelectDialog.show();
    }

    /**
     * Dismisses mMultiSelectDialog, so it expects one of the dialog-building overloads to have set
     * that field first. SelectImageActivity is started without a request code; its photos come
     * back as a TakePhotoEvent (onTakePhoto).
     */
    public void takePhoto(boolean isCrop, boolean isPick,int canUploadNum) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                return ;
            }
        }
        // Crop, pick and count limits go to SelectImageActivity as extras; the dialog is dismissed
        // only after the launch, and not at all when permissions were missing.
        Intent intentSelectIc = new Intent(this, SelectImageActivity.class);
        intentSelectIc.putExtra("isPick", isPick);
        intentSelectIc.putExtra("isCrop", isCrop);
        intentSelectIc.putExtra("canUploadNum",canUploadNum);
        startActivity(intentSelectIc);
        mMultiSelectDialog.dismiss();
    }

    /**
     * Unlike the one-argument overload, permissions are checked before the dialog is shown, and
     * hasAddProImg becomes the isCrop flag of both rows.
     */
    public void takePhoto(int canUploadNum,boolean hasAddProImg,String imgType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                return ;
            }
        }

        ArrayList<String> rows = new ArrayList<>();
        rows.add("拍照");
        rows.add("从手机相册获取");
        View.OnClickListener[] listeners = new OnClickListener[] {
                v -> H5WebActivity.this.takePhoto(hasAddProImg, false,canUploadNum),
                v -> H5WebActivity.this.takePhoto(hasAddProImg, true,canUploadNum)        };
        mMultiSelectDialog = new DialogShowContextPad(this, "请选择上传方式", rows, listeners);
        mMultiSelectDialog.show();
    }

    /**
     * 选图/拍照完成：把图片路径（JSON 数组）交给页面 takePhoto 传入的回调方法；只由栈顶的 H5 页面处理。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhoto(TakePhotoEvent event) {
        // Every H5WebActivity is registered on EventBus, so only the instance that is the last
        // entry of activityList handles the event; the others return.
        if (activityList.get(activityList.size() - 1) != this) {
            return;
        }
        JSONArray paths = new JSONArray();
        for (TImage image : event.getImages()) {
            // Each image contributes its compressed path when non-empty, otherwise its original
            // path. Example: two images give a JSON array of two path strings, escaped by
            // jsLiteral and passed to the page's callback.
            paths.put(StringUtil.isStringNotEmpty(image.getCompressPath()) ? image.getCompressPath() : image.getOriginalPath());
        }
        webView.loadUrl(String.format("javascript:%s('%s')", webView.getJsFunctionName(), jsLiteral(paths.toString())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A scan counts as successful on RESULT_OK or on result code 222; the barcode text is
        // passed to the function named by getJsFunctionName.
        if(SCAN_REQUEST_CODE == requestCode && (Activity.RESULT_OK == resultCode || 222 == resultCode))
        {
            String barCode = data.getStringExtra("SCAN_RESULT");
            webView.loadUrl(String.format("javascript:%s('%s')", webView.getJsFunctionName(), jsLiteral(barCode)));
        }
        else if (UPLOAD_REQUEST_CODE == requestCode) {
            Uri image = null;
            if (null != mUploadMessage) {
                if (resultCode != Activity.RESULT_OK) {
                    image = null;
                } else {
                    image = data.getData();
                }
                if (null != image) {
                    Uri fileUri = getUriForFile(new File(FileUtils.getPath(this, image)));
                    LogUtil.d("Url", FileUtils.getPath(this, image));
                    mUploadMessage.onReceiveValue(fileUri);
                } else {
                    mUploadMessage.onReceiveValue(null);
                }
            }
            if (null != mUploadMessages) {
                if (resultCode != Activity.RESULT_OK) {
                    image = null;
                } else {
                    image = data.getData();
                }
                if (null != image) {
                    Uri fileUri = getUriForFile(new File(FileUtils.getPath(this, image)));
                    LogUtil.d("Url", FileUtils.getPath(this, image));
                    mUploadMessages.onReceiveValue(new Uri[]{fileUri});
                } else {
                    mUploadMessages.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared after answering, so a late result cannot answer them
            // twice, and the upload dialog is closed.
            mUploadMessage = null;
            mUploadMessages = null;
            if (null != mDialogShowContextPad) {
                mDialogShowContextPad.normalDismiss();
            }
        } else if (PHOTO_REQUEST_CODE == requestCode) {

            // A successful capture answers the callbacks with the Uri of the fixed temp.jpg that
            // takePhoto wrote to; any other result answers them with null.
            if (Activity.RESULT_OK == resultCode) {
                // String concatenation here names the same temp.jpg that takePhoto builds with the
                // two-argument File constructor.
                final File file = new File(Environment
                        .getExternalStorageDirectory() + "/temp.jpg");
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(getUriForFile(file));
                }
                if (null != mUploadMessages) {
                    mUploadMessages.onReceiveValue(new Uri[]{getUriForFile(file)});
                }
            } else {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                }
                if (null != mUploadMessages) {
                    mUploadMessages.onReceiveValue(null);
                }
            }
            mUploadMessage = null;
            mUploadMessages = null;
            if (null != mDialogShowContextPad) {
                mDialogShowContextPad.normalDismiss();
            }
        }
        else if(SELECT_CONTACT_REQUEST_CODE == requestCode)
        {
            // A cancelled contact pick returns no Intent, and then the page is not called at all.
            if (data == null) {
                return;
            }

            try
            {
                JsonObject jsonObject = AndroidUtil.getContact(this,data.getData());

                // A contact JsonObject that prints as "{}" means nothing was read, so the page is
                // not called; any exception while reading makes the page run handlerNoPermError
                // instead.
                if(!"{}".equals(jsonObject.toString()))
                {
                    webView.loadUrl(String.format("javascript:%s('%s')", webView.getJsFunctionName(), jsLiteral(jsonObject.toString())));
                }
            }
            catch (Exception e)
            {
                webView.loadUrl("javascript:handlerNoPermError()");
            }
        }
    }
}
