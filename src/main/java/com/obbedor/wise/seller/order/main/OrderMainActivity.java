/*
 * Runs the seller's main screen. A bottom bar swaps five tab fragments in one container. A header
 * holds search, warning, add-menu and side-menu buttons, and a sliding menu holds account,
 * sign-in, sharing and accounting-period entries. onCreate wires the views, shows the sale tab,
 * forwards any push payload to its target screen and starts several asynchronous queries. Their
 * replies come back through handle(), keyed by action name, and update static flags on
 * BaseActivity, shared preferences and the tab badges. The data tab waits for a count reply
 * through the isDataTabRequested flag, which onClick and handle() share. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.obbedor.wise.seller.order.main;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.HelpCenterModuleIdConstant;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.views.BackBalanceDialog;
import com.obbedor.app.core.views.MainSlidingMenu;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.goods.sale.SaleUndersellingListActivity;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.main.newfunction.INewFunction;
import com.obbedor.wise.seller.activity.main.newfunction.NewFunctionUtil;
import com.obbedor.wise.seller.activity.main.newfunction.OrderAdActivity;
import com.obbedor.wise.seller.activity.marketing.MarketingMainActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.report.busistate.BusiStatePagerReportActivity;
import com.obbedor.wise.seller.activity.report.sale.SaleReportActivity;
import com.obbedor.wise.seller.activity.setting.IntegralRuleActivity;
import com.obbedor.wise.seller.activity.setting.MyDiscount;
import com.obbedor.wise.seller.activity.setting.SettingActivity;
import com.obbedor.wise.seller.business.CustomBusiness;
import com.obbedor.wise.seller.business.IntegralBusiness;
import com.obbedor.wise.seller.event.ShowRedDotEvent;
import com.obbedor.wise.seller.h5.InputIPActivity;
import com.obbedor.wise.seller.order.goods.InviteCustomOpenInternetShopDialog;
import com.obbedor.wise.seller.order.goods.QRcodeOpenInternetShopActivity;
import com.obbedor.wise.seller.order.main.fragments.OrderMainBaseFragment;
import com.obbedor.wise.seller.order.main.fragments.OrderMainDataFragment;
import com.obbedor.wise.seller.order.main.fragments.OrderMainMarketingFragment;
import com.obbedor.wise.seller.order.main.fragments.OrderMainMoreFragment;
import com.obbedor.wise.seller.order.main.fragments.OrderMainSaleFragment;
import com.obbedor.wise.seller.order.main.fragments.OrderMainStockFragment;
import com.obbedor.wise.seller.order.setting.MyStoreActivity;
import com.obbedor.wise.seller.order.setting.OrderAccountInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMainActivity extends BaseActivity implements View.OnClickListener,INewFunction {
    /**
     * Set by the first back press and cleared by exitHandler 2000 ms later; a second back press
     * while it is true exits the app.
     */
    private boolean backPressPending;
    /**
     * Number of unaudited clients from the latest QueryNewNoAuditClientCount reply. While it is at
     * least 1 and the data tab is not showing, selectBottomTab and handle() give the data button
     * its red badge. It is static, so the value outlives this activity instance.
     */
    public static int noReadCount = 0;
    /**
     * Timestamp sent with queryOrderPlusCustomCount. It is read from preferences under
     * SAVE_OPEN_SEND_KEY plus the contact id, and overwritten in memory by the server's
     * NowDateTime on each count reply.
     */
    public String LastQueryTime = "";
    /**
     * Prefix of a per-contact boolean preference key. When the stored flag is true at count-reply
     * time, the reply's timestamp is persisted and the flag is reset to false.
     */
    public static String IS_SHOW_RED_DOT = "IsHasShowRedDot";
    /**
     * Prefix of the per-contact preference key that holds the last query timestamp read into
     * LastQueryTime.
     */
    public static String SAVE_OPEN_SEND_KEY="IsShowRedDot";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when BaseActivity's
        // own setup runs.
        new CommonBusiness(baseAct).savePageLog("MP100");
        setContentView(R.layout.activity_order_main);

        super.onCreate(savedInstanceState);

        // sharkHandler is an instance field initializer, so it is already built when this line
        // runs; the listener posts shake messages to it.
        sensorEventListener = new JoyinWiseSensorEventListener(sharkHandler);

        // Runs before the rest of setup, so a push target screen is started while this main screen
        // is still being built beneath it.
        handlePushIntent();

        // Must come before initUserInfoViews, which calls queryOrderPlusCustomCount on this field;
        // moving it later would cause a NullPointerException.
        customBusiness = new CustomBusiness(this);

        // initBottomButtons must run before showSaleTab, because selectBottomTab sets backgrounds
        // on the buttons it looks up.
        initHeaderListeners();
        initBottomButtons();
        showSaleTab();
        // Also runs from onResume, so the listeners and the count query are repeated every time
        // the screen returns.
        initUserInfoViews();
        initSignStatus();

        querySOBState();

        // Registered after showSaleTab has set currentFragment. A sticky ShowRedDotEvent is
        // delivered during registration, and onEvent compares currentFragment with saleFragment.
        EventBus.getDefault().register(this);

        UserLoginInfo.getInstances().queryUserWarehousePerm();


        // Also called from onRestart, so returning to this screen re-runs the page-type routing.
        toPageByPageType();

        // Runtime permissions apply only from API 23. If any one of the five is missing, all five
        // are requested together under request code 200.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest
                        .permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                        .permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
            }
        }    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops holding and calling this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initHeaderListeners(){
        // One-shot static flag: the toast appears once, and clearing the flag keeps later
        // creations from showing it again.
        if (BaseActivity.registerIsOpenQPB){
            AndroidUtil.showToast("已为您配置为：订货佳食品版");
            registerIsOpenQPB = false;
        }
        // Each header button forwards to its own handler; ib_add opens the add popup and
        // rl_sliding toggles the side menu.
        findViewById(R.id.ib_search).setOnClickListener(v -> onSearchClick(v));
        findViewById(R.id.ib_warning).setOnClickListener(v -> onWarningClick(v));
        findViewById(R.id.rl_sliding).setOnClickListener(v -> onSlidingClick(v));
        findViewById(R.id.ib_add).setOnClickListener(v -> onAddClick(v));
    }

    private void onSearchClick(View v){
        Intent intent = new Intent(WiseActions.OverallSearch_Action);
        startActivity(intent);
    }

    private void onWarningClick(View v){
        // The red dot is hidden on any tap, even when the warning page is then refused; onEvent
        // can show it again.
        findViewById(R.id.ib_warning_red_icon).setVisibility(View.GONE);
        // When data is read-only, an alert replaces the warning page, and its single button only
        // dismisses the dialog.
        if(!LoginActivity.IsCanEditData){
            alert(getResources().getString(R.string.can_not_show_warning1), getResources().getString(R.string.can_not_show_warning2),
                    null, "知道了", (dialog, which) -> dismissWarningDialog(dialog, which), 1);

            return ;
        }

        Intent intent = new Intent(WiseActions.Precaution_Action);
        startActivity(intent);
    }

    private static void dismissWarningDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onSlidingClick(View v){
        toggleSlidingMenu();
    }

    private void onAddClick(View v){
        // A new content view and PopupWindow are built on every tap, so no popup state carries
        // over between taps.
        View contentView = getLayoutInflater().inflate(R.layout.view_order_main_add, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The non-null transparent background together with outside-touchable lets a tap outside
        // close the popup; focusable lets it take key input such as back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Anchored under the add button, shifted 100 px left and 20 px down.
        popupWindow.showAsDropDown(findViewById(R.id.ib_add), -100, 20);

        // The item listeners are attached after showing, and each one receives the popup so it can
        // dismiss it once it has acted.
        contentView.findViewById(R.id.tv_add_product).setOnClickListener(v1 -> onAddProductClick(popupWindow, v1));
        contentView.findViewById(R.id.tv_add_buy).setOnClickListener(v1 -> onAddBuyClick(popupWindow, v1));
        contentView.findViewById(R.id.tv_add_sale).setOnClickListener(v1 -> onAddSaleClick(popupWindow, v1));
        contentView.findViewById(R.id.tv_quick_scan).setOnClickListener(v1 -> onQuickScanClick(popupWindow, v1));

    }

    private void onAddProductClick(PopupWindow popupWindow,View v){
        // In read-only mode a toast is shown and the method returns before dismiss, so the popup
        // stays open.
        if(!LoginActivity.IsCanEditData){
            AndroidUtil.showToastMessage(this, baseContext.getString(R.string.balance_sob_no_edit), 0);
            return ;
        }
        // Opens the embedded web screen at the route given by IndexPath, here the product-creation
        // route.
        Intent intent = new Intent(WiseActions.H5WebActivity_Action);
        intent.putExtra("IndexPath", "/basic/product/add");
        startActivity(intent);

        popupWindow.dismiss();
    }

    private void onAddBuyClick(PopupWindow popupWindow,View v){
        if(!LoginActivity.IsCanEditData){
            AndroidUtil.showToastMessage(this, baseContext.getString(R.string.balance_sob_no_edit), 0);
            return ;
        }
        Intent intent = new Intent(WiseActions.H5WebActivity_Action);
        intent.putExtra("IndexPath", "/bill/buy/add");
        startActivity(intent);

        popupWindow.dismiss();
    }

    private void onAddSaleClick(PopupWindow popupWindow,View v){
        if(!LoginActivity.IsCanEditData){
            AndroidUtil.showToastMessage(this, baseContext.getString(R.string.balance_sob_no_edit), 0);
            return ;
        }
        Intent intent = new Intent(WiseActions.H5WebActivity_Action);
        intent.putExtra("IndexPath", "/bill/sale/add");
        startActivity(intent);

        popupWindow.dismiss();
    }

    /**
     * Quick scan is not gated on IsCanEditData, unlike the three add entries.
     */
    private void onQuickScanClick(PopupWindow popupWindow,View v){
        Intent intent = new Intent(WiseActions.Scan_Action);
        intent.putExtra("IsMainActicity", true);
        intent.putExtra("ScanHint", "请扫描 商品条形码/商品编号/单据编号");
        startActivity(intent);

        popupWindow.dismiss();
    }


    /**
     * Builds a second intent from the launching intent's push extras. Some cases set an explicit
     * class; others set the H5 web action plus an IndexPath route. The raw PushType string is
     * copied into the new intent.
     */
    private void handlePushIntent(){
        if (getIntent().hasExtra("PushType")) {
            Intent intent = new Intent();

            intent.putExtra("PushType", getIntent().getStringExtra("PushType"));
            // The string extra is parsed to pick the case; the same string is also forwarded
            // unchanged as an extra above.
            int push_type = Integer.parseInt(getIntent().getStringExtra("PushType"));

            switch (push_type) {
                // Cases 12, 24 and 14 all open MyDiscount; the fully qualified name in cases 24
                // and 14 refers to the same imported class.
                case 9:
                    intent.setClass(baseContext, SaleUndersellingListActivity.class);
                    break;
                case 12:
                    intent.setClass(baseContext, MyDiscount.class);
                    break;
                case 18:
                    intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
                    intent.setClass(baseContext, SaleReportActivity.class);
                    break;
                // Opens the business-state report for the pushed date range. System-branch users
                // get the label 全部 and an empty BranchId; other users get their own branch name
                // and id.
                case 15:
                    intent.setClass(baseContext, BusiStatePagerReportActivity.class);
                    intent.putExtra("StartDate",getIntent().getStringExtra("StartDate"));
                    intent.putExtra("SOBId", UserLoginInfo.getInstances().getSobId());
                    if(UserLoginInfo.getInstances().getIsSysBranch()) {
                        intent.putExtra("BranchName","全部");
                        intent.putExtra("BranchId","");
                    } else {
                        intent.putExtra("BranchName", UserLoginInfo.getInstances().getBranchName());
                        intent.putExtra("BranchId", UserLoginInfo.getInstances().getBranchId());
                    }
                    intent.putExtra("EndDate",getIntent().getStringExtra("EndDate"));
                    intent.putExtra("ReportType",0);
                    intent.putExtra("ContactLogo",UserLoginInfo.getInstances().getContactLogo());
                    break;
                case 24:
                    intent.setClass(baseContext, com.obbedor.wise.seller.activity.setting.MyDiscount.class);
                    break;
                case 41:
                    // Bill-detail push: if BillId or BillType is empty, the method returns and
                    // nothing is launched.
                    String BillId = getIntent().getStringExtra("BillId");
                    String BillType = getIntent().getStringExtra("BillType");
                    if(!StringUtil.isStringNotEmpty(BillId) || !StringUtil.isStringNotEmpty(BillType))
                    {
                        return;
                    }
                    intent.setAction(WiseActions.H5WebActivity_Action);

                    // BillType chooses the detail route. "3" is a sale with BusiType 7; "31" is a
                    // sale order with BusiType 17; "4" is a sale return addressed through
                    // routerName and a JSON routerPara; "9001" is a client-receive detail keyed by
                    // ClientId. Any other BillType leaves only the action set, and the web screen
                    // is started without an IndexPath.
                    if ("3".equals(BillType)) {
                        //销售单
                        intent.putExtra("BusiType",7);

                        intent.putExtra("IndexPath", "/bill/sale/detail");
                        intent.putExtra("SaleId",BillId);
                    } else if ("31".equals(BillType)){
                        intent.putExtra("BusiType",17);

                        intent.putExtra("IndexPath", "/bill/saleorder/detail");
                        intent.putExtra("SaleId",BillId);
                    } else if ("4".equals(BillType)) {
                        //销售退货单
                        intent.putExtra("routerName", "bill_salereturn_detail");

                        intent.putExtra("IndexPath", "/bill/salereturn/detail");
                        // The JSON is built by concatenation. For BillId "A1" the extra is
                        // {"returnId": "A1"}.
                        intent.putExtra("routerPara","{\"returnId\": \""+ BillId + "\"}");
                    } else if ("9001".equals(BillType)) {
                        intent.putExtra("IndexPath", "/basic/clientreceive/detail");
                        intent.putExtra("BusiType", 18);
                        intent.putExtra("ClientId", BillId);
                    }

                    break;

                case 2:
                    intent.setAction(WiseActions.H5WebActivity_Action);
                    intent.putExtra("IndexPath", "/bill/instorage/list");
                    break;
                case 21:
                    // When Productversion is "3", the pay screen is told to open with IsFreeUpdate
                    // true.
                    if(getIntent().getStringExtra("Productversion").equals("3")){
                        intent.putExtra("IsFreeUpdate", true);
                    }
                    intent.setClass(baseContext, com.obbedor.wise.seller.activity.pay.ProductPayActivity.class);
                    break;
                case 3:
                    intent.setAction(WiseActions.H5WebActivity_Action);
                    // IsOpenIO is written by the ACT_Query_IO_State reply in handle(), so this
                    // early check uses whatever value that static already holds. 0 opens the sale
                    // list; anything else opens the out-storage list with isSendPush set.
                    if (BaseActivity.IsOpenIO == 0) {
                        intent.putExtra("IndexPath", "/bill/sale/list");
                    } else {
                        intent.putExtra("routerName", "bill_outstorage_list");
                        intent.putExtra("routerPara","{\"isSendPush\": \"1\"}");
                        intent.putExtra("IndexPath", "/bill/outstorage/list");
                    }
                    break;
                case 32:
                    intent.setAction(WiseActions.H5WebActivity_Action);
                    intent.putExtra("IndexPath", "/bill/onlinestoreorder/list");
                    break;
                case 4:
                    intent.setAction(WiseActions.H5WebActivity_Action);
                    intent.putExtra("IndexPath", "/bill/saleorder/list");
                    break;
                case 33:
                    intent.setAction(WiseActions.H5WebActivity_Action);
                    intent.putExtra("IndexPath", "/basic/client/auditlist");
                    break;
                case 5:
                    intent.setAction(WiseActions.H5WebActivity_Action);
                    intent.putExtra("IndexPath", "/bill/buyorder/list");
                    break;
                case 14:
                    intent.setClass(baseContext, com.obbedor.wise.seller.activity.setting.MyDiscount.class);
                    break;
                case 1:
                    intent.setAction(WiseActions.H5WebActivity_Action);
                    intent.putExtra("IndexPath", "/bill/outstorage/list");
                    break;
                // Case 6 opens the sale-order list filtered through routerPara to saleOrderType
                // "2".
                case 6:
                    intent.setAction(WiseActions.H5WebActivity_Action);
                    intent.putExtra("IndexPath", "/bill/saleorder/list");
                    intent.putExtra("routerName", "bill_saleorder_list");
                    intent.putExtra("routerPara","{\"saleOrderType\": \"2\"}");
                    break;

            }

            // 未知的推送类型不设目标，不启动
            if (intent.getAction() != null || intent.getComponent() != null)
                startActivity(intent);
        }
    };

    /**
     * Exposes the timestamp most recently loaded from preferences or received in a count reply.
     */
    public String getLastQueryTime() {
        return LastQueryTime;
    }

    /******************* 侧滑  *********************/
    private void initUserInfoViews(){
        // slidingMenu is assigned here; toggleSlidingMenu and the back-key handling in onKeyDown
        // both use it.
        slidingMenu = (MainSlidingMenu) findViewById(R.id.id_menu);
        // The user name is shortened through ellipsisString with a limit of 5 before display.
        String loggerName = UserLoginInfo.getInstances().getUserName();
        ((TextView)findViewById(R.id.tv_user_name)).setText(StringUtil.ellipsisString(loggerName,5));

        // The name tap that opens the server-address screen is wired only when the lower-cased
        // configured server host does not contain a particular domain suffix.
        if(!APPConstants.HTTP_SERVER_IP.toLowerCase().contains(".seller-host.example")){
            findViewById(R.id.tv_user_name).setOnClickListener(v -> onUserNameClick(v));
        }
        findViewById(R.id.tv_setting).setOnClickListener(v -> onSettingClick(v));
        findViewById(R.id.rl_top).setOnClickListener(v -> onAccountInfoClick(v));
        findViewById(R.id.tv_help).setOnClickListener(v -> onHelpClick(v));

        // When IsOpenQPB is set, the upgrade entry is hidden and gets no listener.
        if(UserLoginInfo.getInstances().getIsOpenQPB()){
            findViewById(R.id.tv_update).setVisibility(View.GONE);
        }
        else{
            findViewById(R.id.tv_update).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_update).setOnClickListener(v -> onUpdateClick(v));
        }


        // signButton is also hidden and made unclickable by checkIsSign and by a successful
        // sign-in reply.
        signButton = (ImageButton)findViewById(R.id.fab_sign);
        signButton.setOnClickListener(v -> onSignClick(v));

        ((TextView)findViewById(R.id.tv_rank)).setText(BusiUtil.getRankStr());
        findViewById(R.id.tv_rank).setOnClickListener(v ->  onRankClick(v));

        TextView tv_pay = (TextView)findViewById(R.id.tv_pay);
        // When login_flag is set, the pay entry is relabelled and its tap logs out instead of
        // opening payment.
        if(LoginActivity.login_flag){
            tv_pay.setText("一键注册试用");
            tv_pay.setOnClickListener(v -> onLogoutTrialClick(v));
        }
        else {
            tv_pay.setOnClickListener(v -> onPayClick(v));
        }

        findViewById(R.id.iv_share).setOnClickListener(v -> onShareClick(v));
        findViewById(R.id.iv_qr).setOnClickListener(v -> onQrClick(v));
        findViewById(R.id.rl_my_wd).setOnClickListener(v -> onMyStoreClick(v));

        // The account badge shows the play icon for login-flag accounts; it is hidden for paid
        // users or product type 2; all others see the trial icon.
        ImageView image_userType = (ImageView) findViewById(R.id.account_type);
        if (UserLoginInfo.getInstances().getLoginFlag()){
            image_userType.setImageResource(R.drawable.playuser);
        }else if (UserLoginInfo.getInstances().getIsPay() || 2 == BusiUtil.getProductType()){
            image_userType.setVisibility(View.GONE);
        }else {
            image_userType.setImageResource(R.drawable.tryuser);
        }
        // Mode 0 is a private preferences file. The stored timestamp for this contact is sent with
        // the count query, and the reply arrives in handle() under QueryNewNoAuditClientCount.
        SharedPreferences  balanceRedDot = getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
        String LASTTIME = SAVE_OPEN_SEND_KEY+UserLoginInfo.getInstances().getContactId();
        LastQueryTime  =balanceRedDot.getString(LASTTIME, "");
        try {
            customBusiness.queryOrderPlusCustomCount(LastQueryTime);
        } catch (JSONException e){
            e.printStackTrace();
        }

        findViewById(R.id.yy_jx).setOnClickListener(v -> onBeforeOpenShopClick(v));

        // initCurSobView runs right after and can set the same row visible or gone again, so its
        // result wins over this one.
        if (login_flag){
            findViewById(R.id.ll_cur_sob).setVisibility(View.GONE);
        }else {
            findViewById(R.id.ll_cur_sob).setVisibility(View.VISIBLE);
        }
        initCurSobView();
    }

    private void onUserNameClick(View v){
        Intent intent = new Intent(baseAct, InputIPActivity.class);
        startActivity(intent);
    }

    private void onSettingClick(View v){
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Started through the static BaseActivity.baseContext rather than through this activity.
     */
    private void onAccountInfoClick(View v){
        Intent intent = new Intent(this,OrderAccountInfoActivity.class);
        BaseActivity.baseContext.startActivity(intent);
    }

    private void onHelpClick(View v){
        Intent startIntent = new Intent();
        startIntent.setAction(WiseActions.about_Action);
        // Request code 1 is not matched in onActivityResult, which only acts on request code 20.
        startActivityForResult(startIntent, 1);
    }

    private void onUpdateClick(View v){
        new CommonBusiness(baseAct).savePageLog("MB101");
        Intent intent = new Intent();
        intent.setClass(baseContext, MarketingMainActivity.class);
        startActivity(intent);
    }

    private void onSignClick(View v){
        // The clickable flag is cleared once today's sign-in is seen, so later taps do nothing.
        if (signButton.isClickable()) {
            try {
                // canOperatePoints is evaluated up to three times. 1 signs in; 2 and 3 show the
                // trial-ended and account-expired toasts; any other value does nothing.
                if(1 == BusiUtil.canOperatePoints()){
                    // The sign reply arrives in handle() as IntegralBusiness.ACT_PointSign.
                    integralBusiness.sign();
                }else if(2 == BusiUtil.canOperatePoints()){
                    AndroidUtil.showToastMessage(baseContext,"您的试用期已结束，积分功能暂时无法使用，请续费后继续该操作",1);
                }else if(3 == BusiUtil.canOperatePoints()){
                    AndroidUtil.showToastMessage(baseContext,"您的账号已到期，积分功能暂时无法使用，请续费后继续该操作",1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.toString());
            }
        }
    }

    private void onRankClick(View v){
        Intent intent = new Intent();
        intent.setClass(this, IntegralRuleActivity.class);
        startActivity(intent);
    }

    private void onLogoutTrialClick(View v){
        logout(false);
    }

    private void onPayClick(View v){
        new CommonBusiness(baseAct).savePageLog("MB10002");
        // The listener is attached only when login_flag is false, so the demo-account toast branch
        // is reached only if the flag changes after the view was set up.
        if(!LoginActivity.login_flag){
            Intent intent = new Intent();
            intent.setClass(baseAct,ProductPayActivity.class);
            startActivity(intent);
        }else{
            Toast.makeText(baseAct, "当前为演示帐号，不能缴费", Toast.LENGTH_SHORT).show();
        }
    }

    private void onShareClick(View v){
        new CommonBusiness(baseAct).savePageLog("MB10007");
        // Opens the invite screen only with network available; otherwise shows the no-network
        // toast.
        if(AndroidUtil.isNetworkAvailable(baseAct)){
            Intent intent = new Intent(this,InviteCustomOpenInternetShopDialog.class);
            intent.putExtra("FromMain", true);
            startActivity(intent);
        }else{
            AndroidUtil.showToastMessage(this,"没有网络，请检查网络链接",1);
        }
    }

    private void onQrClick(View v){
        new CommonBusiness(baseAct).savePageLog("MB10006");
        // Offline taps do nothing, with no toast. The local CustomBusiness shadows the field, and
        // its reply arrives in handle() as the QR-image action.
        if(AndroidUtil.isNetworkAvailable(baseAct)){
            CustomBusiness customBusiness = new CustomBusiness(this);
            customBusiness.queryQRCodeImg();
        }
    }

    private void onMyStoreClick(View v){
        new CommonBusiness(baseAct).savePageLog("MB10005");
        if(AndroidUtil.isNetworkAvailable(baseAct)){
            startActivity(new Intent(this,MyStoreActivity.class));
        }else{
            AndroidUtil.showToastMessage(this,"没有网络，请检查网络链接",1);
        }
    }

    /**
     * Static handler that uses the static baseAct and baseContext. It posts an empty JSON body,
     * and the response callback opens the ad screen.
     */
    private static void onBeforeOpenShopClick(View v){
        new CommonBusiness(baseAct).savePageLog("MB10003");
        JSONObject jsonObj = new JSONObject();
        AsyncRequestUtil.getInstance().request(
                json -> openOrderAdActivity(json), jsonObj,
                APPUrl.URL_BeforeOpenShop);
    }

    /**
     * Reads Data.UserId from the response. A missing key throws JSONException to the request
     * utility's callback.
     */
    private static void openOrderAdActivity(JSONObject json)  throws JSONException{
        JSONObject respData = json.getJSONObject("Data");
        Intent intent = new Intent();
        intent.setClass(baseContext,OrderAdActivity.class);
        intent.putExtra("UserId",respData.getString("UserId"));
        baseContext.startActivity(intent);
    }

    /**
     * Stays null until initCurSobView runs; onCurSobClick and onActivityResult both write through
     * it.
     */
    private TextView curSobView = null;
    private void initCurSobView(){
        curSobView = (TextView) findViewById(R.id.cur_sob_value);
        updateCurSobText();

        findViewById(R.id.ll_cur_sob).setOnClickListener(v -> onCurSobClick(v));

    }

    private void onCurSobClick(View v){
        Intent startIntent = new Intent();
        startIntent.setAction(WiseActions.SobSettingActivity_Action);
        // Passes the current label to the period screen. Request code 20 is matched in
        // onActivityResult together with result code 25.
        startIntent.putExtra("curtimeStr", curSobView.getText().toString());
        startActivityForResult(startIntent, 20);
    }

    /********** 当前账套 *********/
    public String curSob="";
    /**
     * With no chosen period, the row is hidden when OnceBalanceTime is empty. Otherwise the label
     * is the month after that balance month in yyyy-MM form, followed by 至今. Calendar.add rolls a
     * December balance month into January of the next year.
     */
    private void updateCurSobText(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
        String oneBalanceTime = LoginActivity.OnceBalanceTime;
        if(StringUtil.isStringEmpty(curSob)){
            if(StringUtil.isStringEmpty(oneBalanceTime)){
                findViewById(R.id.ll_cur_sob).setVisibility(View.GONE);
            }else{
                findViewById(R.id.ll_cur_sob).setVisibility(View.VISIBLE);
                try {
                    // DateFormat.parse(String) reads from the start of the text, so a value with a
                    // trailing day part still parses. On ParseException the trace is printed and
                    // the label stays as it was.
                    Date d = sDateFormat.parse(oneBalanceTime);
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(d);
                    ca.add(Calendar.MONTH, 1);
                    String str = sDateFormat.format(ca.getTime());
                    curSobView.setText(str + "至今");

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }else{
            curSobView.setText(curSob);
        }
    }

    /*鲨一下回调*/
    Handler sharkHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Acts only on the shake message id and only while no help page is marked open, so
            // shaking does not stack help screens.
            if (msg.what == JoyinWiseSensorEventListener.SHAKE_WHAT && !IsOpenHelpPage)
            {
                sharkAction();
            }
        }
    };

    /**
     * Opens the help page at the capital-flow module.
     */
    public void sharkAction()
    {
        Intent intent = new Intent();
        intent.setClass(baseContext, HelpPageActivity.class);
        intent.putExtra("ModuleId", HelpCenterModuleIdConstant.Capital_Flow);
        startActivity(intent);
    }

    @Override
    protected boolean checkIsSign(String monthSignDays){
        // Splits the comma list of day numbers and compares each with today's day. For "3,7,15" on
        // day 7, the button is hidden and true is returned. Blank items are skipped, and a null or
        // empty list gives false. A match only hides the button; nothing here shows it again.
        boolean isSign = false;
        if(StringUtil.isStringNotEmpty(monthSignDays)){//月签到日期
            String[] monthSignDays1 = monthSignDays.split(",");//日期分隔

            for(String item : monthSignDays1){
                if(StringUtil.isStringNotEmpty(item)){
                    if(DateUtil.getNowDay() == StringUtil.StringToInt(item)){//当前日期和月签到日期中某一天相同 签到按钮消失
                        if(null != signButton){
                            signButton.setVisibility(View.GONE);
                            signButton.setClickable(false);
                        }
                        isSign = true;
                        break;
                    }
                }
            }
        }
        LogUtil.d(TAG, "签到状态："+isSign);
        return isSign;
    }

    @Override
    public void initSignStatus(){
        try {
            // The reply arrives in handle() as ACT_PointCurrentMonthSignDaysList. Any exception is
            // logged and not rethrown.
            integralBusiness.queryPointCurrentMonthSignDaysList();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    @Override
    public void onRestart() {
        // Page-type routing runs before super.onRestart, as it does in onCreate.
        toPageByPageType();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Refreshes the logo and contact name, then repeats the sign, IO-state and user-info
        // queries. Listeners are re-attached each time the screen resumes.
        AsyncImageLoader.loadImageByPicassoForLogo(this,(ImageView) findViewById(R.id.civ_logo), UserLoginInfo.getInstances().getContactLogo(), AndroidUtil.getDefaultIcon());
        String loggerName = UserLoginInfo.getInstances().getContactName();
        ((TextView)findViewById(R.id.tv_contact_name)).setText(loggerName);
        initSignStatus();
        queryIoState();
        initUserInfoViews();
        updateMoreRedDot();
        super.onResume();
    }

    private void queryIoState(){
        try {
            // The reply arrives in handle() as CommonBusiness.ACT_Query_IO_State.
            new CommonBusiness(this).queryIOState(UserLoginInfo.getInstances().getUserId(),UserLoginInfo.getInstances().getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getLastMoneyRecord(){
        try {
            // The reply, ACT_Main_QueryLastMoneyRecord, is routed by handle() to whichever of the
            // sale, stock or more fragments is current.
            saleAndstorageBusiness.getLastMoneyRecord(UserLoginInfo.getInstances().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ImageButton bottomMainButton = null;
    private ImageButton bottomSaleButton = null;
    private ImageButton bottomStockButton = null;
    private ImageButton bottomDataButton = null;
    private ImageButton bottomMoreButton = null;

    /**
     * Fragments are created on first use and then kept added but hidden, so each keeps its view
     * and state between tab switches.
     */
    private OrderMainSaleFragment saleFragment = null;
    private OrderMainMarketingFragment marketingFragment = null;
    private OrderMainStockFragment stockFragment = null;
    private OrderMainDataFragment dataFragment = null;
    private OrderMainMoreFragment moreFragment = null;

    /**
     * Compared by identity throughout to choose badges and to route replies to the visible tab.
     */
    private OrderMainBaseFragment currentFragment = null;

    private  ImageButton signButton = null;
    private CustomBusiness customBusiness;

    private MainSlidingMenu slidingMenu;

    /**
     * Each tab's ImageButton and its surrounding layout both go to onClick, which handles the two
     * ids in each case together.
     */
    private void initBottomButtons(){
        bottomMainButton = (ImageButton) findViewById(R.id.ib_bottom_main);
        bottomMainButton.setOnClickListener(this);
        findViewById(R.id.ll_bottom_main).setOnClickListener(this);

        bottomSaleButton = (ImageButton)findViewById(R.id.ib_bottom_sale);
        bottomSaleButton.setOnClickListener(this);
        findViewById(R.id.ll_bottom_sale).setOnClickListener(this);

        bottomStockButton = (ImageButton)findViewById(R.id.ib_bottom_stock);
        bottomStockButton.setOnClickListener(this);
        findViewById(R.id.ll_bottom_stock).setOnClickListener(this);

        bottomDataButton = (ImageButton) findViewById(R.id.ib_bottom_data);
        bottomDataButton.setOnClickListener(this);
        findViewById(R.id.ll_bottom_data).setOnClickListener(this);

        //more
        bottomMoreButton = (ImageButton) findViewById(R.id.ib_bottom_more);
        bottomMoreButton.setOnClickListener(this);
        findViewById(R.id.ll_bottom_more).setOnClickListener(this);
    }

    /**
     * Tab index mapping used by selectBottomTab: 0 sale, 1 stock, 2 data, 3 marketing (the main
     * button), 4 more.
     */
    private void showSaleTab(){
        if(saleFragment == null) {
            saleFragment = new OrderMainSaleFragment();
        }

        switchFragment(saleFragment);
        selectBottomTab(0);
    }

    private void showMarketingTab(){
        if(marketingFragment == null) {
            marketingFragment = new OrderMainMarketingFragment();
        }

        switchFragment(marketingFragment);
        selectBottomTab(3);
    }

    private void showStockTab(){
        if(stockFragment == null){
            stockFragment = new OrderMainStockFragment();
        }
        switchFragment(stockFragment);
        selectBottomTab(1);
    }

    private void showDataTab(){
        if(dataFragment == null){
            dataFragment = new OrderMainDataFragment();
        }
        switchFragment(dataFragment);
        selectBottomTab(2);
    }

    private void showMoreTab(){
        if(moreFragment == null){
            moreFragment = new OrderMainMoreFragment();
        }
        switchFragment(moreFragment);
        selectBottomTab(4);
    }

    private void updateMoreRedDot(){
        // Applies only while the first-receive flag is set. When called from switchFragment,
        // currentFragment is still the tab being left, and selectBottomTab runs right after and
        // resets the more button's background.
        if(BusiUtil.getIsFirstReceive()) {
            if(currentFragment == moreFragment) {
                bottomMoreButton.setBackground(getResources().getDrawable(R.drawable.order_main_more_pressed_red));
            } else {
                bottomMoreButton.setBackground(getResources().getDrawable(R.drawable.order_main_bottom_more_red_bg));
            }
        }
    }

    private void switchFragment(Fragment fragment){
        updateMoreRedDot();
        // Switching to the already visible fragment is a no-op apart from the red-dot check above.
        if(currentFragment == fragment) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if(currentFragment != null){
            transaction.hide(currentFragment);
        }

        // A fragment is added to the container the first time; after that it is only shown, and
        // the previous one is hidden rather than removed.
        if(!fragment.isAdded()) {
            transaction.add(R.id.fragment, fragment);
        } else {
            transaction.show(fragment);
        }

        // The cast requires every tab fragment to extend OrderMainBaseFragment. currentFragment is
        // set before commit, and commit applies the transaction asynchronously.
        currentFragment = (OrderMainBaseFragment)fragment;

        transaction.commit();
    }

    private void selectBottomTab(int index){

        // All five backgrounds are reset, and then only the selected index gets its pressed image.
        // The stock button gets the red variant while hasNoReadIO is set. The data button gets its
        // red badge when noReadCount is at least 1 and the data tab is not current; for example,
        // switching to stock with 3 unread leaves stock pressed and data red.
        bottomMainButton.setBackgroundResource(R.drawable.order_main_bottom_marketing_bg);
        bottomSaleButton.setBackgroundResource(R.drawable.order_main_bottom_sale_bg);
        if(BaseActivity.hasNoReadIO){
            bottomStockButton.setBackgroundResource(R.drawable.order_main_bottom_stock_bg_with_red);
        }
        else {
            bottomStockButton.setBackgroundResource(R.drawable.order_main_bottom_stock_bg);
        }

        bottomDataButton.setBackgroundResource(R.drawable.order_main_bottom_data_bg);
        bottomMoreButton.setBackgroundResource(R.drawable.order_main_bottom_more_bg);
        if(OrderMainActivity.noReadCount >= 1 && currentFragment != dataFragment){
            bottomDataButton.setBackground(getResources().getDrawable(R.drawable.order_main_bottom_data_bg_red));
        }

        switch (index){
            case 0:
                bottomSaleButton.setBackgroundResource(R.drawable.order_main_sale_pressed);
                break;
            case 1:
                bottomStockButton.setBackgroundResource(R.drawable.order_main_stock_pressed);
                break;
            case 2:
                bottomDataButton.setBackgroundResource(R.drawable.order_main_data_pressed);
                break;
            case 3:
                bottomMainButton.setBackgroundResource(R.drawable.order_main_marketing_pressed);
                break;
            case 4:
                bottomMoreButton.setBackgroundResource(R.drawable.order_main_more_pressed);
                break;
        }


    }

    /**
     * Set when the data tab is tapped online, so the count reply opens the tab. It stays true
     * after the tab opens and is cleared only by tapping another tab.
     */
    private boolean isDataTabRequested = false;
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_bottom_main:
            case R.id.ib_bottom_main:
                isDataTabRequested = false;
                showMarketingTab();
                break;
            case R.id.ll_bottom_sale:
            case R.id.ib_bottom_sale:
                isDataTabRequested = false;
                showSaleTab();
                break;
            case R.id.ll_bottom_stock:
            case R.id.ib_bottom_stock:
                isDataTabRequested = false;
                showStockTab();
                break;
            case R.id.ll_bottom_data:
            case R.id.ib_bottom_data:
                // Online, the tab is not switched here; the count query is sent and handle()
                // switches once the reply succeeds, so a failed reply leaves the current tab in
                // place. Offline, the tab opens directly.
                if(AndroidUtil.isNetworkAvailable(this)) {
                    isDataTabRequested = true;

                    SharedPreferences balanceRedDot = getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
                    String LASTTIME = SAVE_OPEN_SEND_KEY+UserLoginInfo.getInstances().getContactId();
                    LastQueryTime  =balanceRedDot.getString(LASTTIME, "");
                    try {
                        customBusiness.queryOrderPlusCustomCount(LastQueryTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showDataTab();
                }
                break;
            case R.id.ll_bottom_more:
            case R.id.ib_bottom_more:
                isDataTabRequested = false;
                showMoreTab();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 25 for request 20 carries the chosen period name in BalName. The extras are read
        // without a null check on data.
        if(resultCode == 25 && requestCode ==20){
            curSobView.setText(data.getStringExtra("BalName"));
            curSob = data.getStringExtra("BalName");
            AndroidUtil.showToast("已切换账套至: "+data.getStringExtra("BalName"));
        }

        // Forwarded afterwards so the support FragmentActivity base can also route results for
        // requests started by its fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void toggleSlidingMenu(){
        // Logs the page event on every toggle, whether the menu opens or closes.
        new CommonBusiness(baseAct).savePageLog("MB10001");
        slidingMenu.toggle();
    }


    @Override
    public void handle(Object o, MessageType messageType) {

        try{
            if(o instanceof BusinessData){
                BusinessData data = (BusinessData) o;
                if(data.getData().getBoolean(BusinessData.RP_IsSuccess)){
                    // saleFragment is created in onCreate, so the chart call has a target even
                    // when another tab is showing.
                    if("ACT_QuerySaleDataForHome".equals(data.getActionName())){
                        // 画曲线图
                        saleFragment.drawChart(data.getData().getJSONArray("Data"));
                    }
                    else if(IntegralBusiness.ACT_PointSign.equals(data.getActionName())){
                        // On a successful sign-in, the points toast is shown, the button is hidden
                        // and disabled, the month's sign days are re-queried, and the reply is
                        // cached under SignKey.
                        JSONObject respData = data.getData().getJSONObject(BusinessData.PARAM_DATA);
                        AndroidUtil.showToast("签到成功！积分+"+respData.getString("LastDatePoints") );
                        signButton.setVisibility(View.GONE);
                        signButton.setClickable(false);
                        integralBusiness.queryPointCurrentMonthSignDaysList();

                        BusiUtil.setSharedPreferencesValue(this, SignKey, respData.toString());

                    }
                    else if("ACT_SysConfig_PriceDecimalDigits".equals(data.getActionName())){
                        applyPriceDecimalDigits(data);
                    }
                    else if(IntegralBusiness.ACT_PointCurrentMonthSignDaysList.equals(data.getActionName())){
                        JSONObject respData = data.getData().getJSONObject(BusinessData.PARAM_DATA);

                        // Caches the day list under CurrentMonthKey before checkIsSign hides the
                        // button if today is listed.
                        BusiUtil.setSharedPreferencesValue(this, CurrentMonthKey, respData.getString("MonthSignDays"));

                        checkIsSign(respData.getString("MonthSignDays"));//签到状态验证
                    }
                    else if("CustomBusiness.ACT_QueryQRCodeImg".equals(data.getActionName())){
                        JSONObject respData = data.getData().getJSONObject("Data");
                        respData.get("InvitationUrl").toString();
                        // The QR image listener is replaced, so later taps on iv_qr open the QR
                        // screen with this URL without sending another request.
                        final String photoUrl = respData.get("QRCodeImageUrl").toString();
                        findViewById(R.id.iv_qr).setOnClickListener(v -> onQrImageClick(photoUrl,v));
                        if(AndroidUtil.isNetworkAvailable(this)){
                            Intent intent = new Intent();
                            intent.putExtra("PhotoUrl", photoUrl);
                            intent.putExtra("FromMain", true);
                            intent.setClass(this, QRcodeOpenInternetShopActivity.class);
                            startActivity(intent);
                        }else{
                            AndroidUtil.showToastMessage(this,"没有网络，请检查网络链接",1);
                        }
                    }else if("CustomBusiness.QueryNewNoAuditClientCount".equals(data.getActionName())){
                        // The local variable shadows the static field, and this.noReadCount writes
                        // the static. The in-memory LastQueryTime becomes the server time, but
                        // preferences are updated only when the per-contact show flag is true;
                        // otherwise the next query sends the older stored time.
                        int noReadCount = data.getData().getJSONObject("Data").getInt("NoAuditClientCount");
                        this.noReadCount = noReadCount;
                        LastQueryTime =  data.getData().getJSONObject("Data").getString("NowDateTime");
                        SharedPreferences  balanceRedDot = getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
                        boolean isShowRedDot = balanceRedDot.getBoolean(IS_SHOW_RED_DOT + UserLoginInfo.getInstances().getContactId(), false);
                        if ( isShowRedDot){
                            balanceRedDot.edit().putString(SAVE_OPEN_SEND_KEY+UserLoginInfo.getInstances().getContactId(), LastQueryTime).commit();
                            balanceRedDot.edit().putBoolean(IS_SHOW_RED_DOT + UserLoginInfo.getInstances().getContactId(),false).commit();
                        }

                        // A pending data-tab request takes priority and opens the tab. Otherwise a
                        // count of 1 or more badges the data button while another tab is current.
                        if(isDataTabRequested && currentFragment != dataFragment) {
                            showDataTab();
                        } else if(noReadCount >= 1 && currentFragment != dataFragment){
                            bottomDataButton.setBackground(getResources().getDrawable(R.drawable.order_main_bottom_data_bg_red));
                        }
                    }else if("ACT_Main_QueryLastMoneyRecord".equals(data.getActionName())){
                        // Only the sale, stock and more fragments get the record; if the marketing
                        // or data tab is current, the reply is dropped.
                        if(currentFragment == saleFragment){
                            saleFragment.handleQueryLastMoneyRecordOnSuccess(data);
                        }else if(currentFragment == stockFragment){
                            stockFragment.handleQueryLastMoneyRecordOnSuccess(data);
                        }else if(currentFragment == moreFragment){
                            moreFragment.handleQueryLastMoneyRecordOnSuccess(data);
                        }
                    }else if("ACT_Config_Sn".equals(data.getActionName())){
                        int sn = data.getData().getJSONObject("Data").getInt("ConfigValue");
                        // ConfigValue 0 turns serial numbers off and 1 turns them on. Any other
                        // value keeps the previous isOpenSn, which is still copied to
                        // UserLoginInfo.
                        if(sn == 0 ){
                            BaseActivity.isOpenSn = false;
                        }
                        else if(sn == 1){
                            BaseActivity.isOpenSn = true;
                        }
                        UserLoginInfo.getInstances().setIsOpenSN(BaseActivity.isOpenSn);
                    }else if(CommonBusiness.ACT_Query_IO_State.equals(data.getActionName())){
                        JSONObject respData = data.getData().getJSONObject(BusinessData.PARAM_DATA);
                        BaseActivity.IsOpenIO = respData.getInt("IsOpenIO");

                        JSONObject OutData = respData.getJSONObject("IOOut");
                        BaseActivity.out_not_read = OutData.getInt("Count");
                        BaseActivity.last_read_out_list_time = OutData.getString("LastDate");

                        JSONObject InData = respData.getJSONObject("IOIn");
                        BaseActivity.in_not_read = InData.getInt("Count");
                        BaseActivity.last_read_in_list_time = InData.getString("LastDate");

                        // hasNoReadIO is true when either count is nonzero; for example, 0 out and
                        // 2 in gives true.
                        if(BaseActivity.out_not_read == 0 && BaseActivity.in_not_read == 0){
                            BaseActivity.hasNoReadIO = false;
                        }else{
                            BaseActivity.hasNoReadIO = true;
                        }


                        // The stock fragment refreshes its own unread marks only if it has already
                        // been created.
                        if( stockFragment != null){
                            stockFragment.updateNoReadIO();
                        }

                        // The stock button is re-badged only while stock is not the current tab,
                        // so the pressed image on that tab is kept.
                        if(currentFragment != stockFragment) {
                            if (BaseActivity.hasNoReadIO) {
                                bottomStockButton.setBackgroundResource(R.drawable.order_main_bottom_stock_bg_with_red);
                            } else {
                                bottomStockButton.setBackgroundResource(R.drawable.order_main_bottom_stock_bg);
                            }
                        }

                    }else if(CommonBusiness.ACT_GetMainActivity.equals(data.getActionName())){
                        // Shows the promotional image only when the reply has a Data object with
                        // ActivityId, MPActivityImage and MPActivityUrl.
                        if(data.getData().has("Data")){
                            JSONObject jData = data.getData().getJSONObject("Data");
                            if(jData != null){
                                NewFunctionUtil.showMainActivity(jData.getString("ActivityId"),jData.getString("MPActivityImage"),jData.getString("MPActivityUrl"));
                            }
                        }
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    private void onQrImageClick(String photoUrl,View v){
        // Offline taps show a toast and open nothing.
        if(!AndroidUtil.isNetworkAvailable(this)){
            AndroidUtil.showToastMessage(this,"没有网络，请检查网络链接",1);
            return ;
        }
        Intent intent = new Intent();
        intent.putExtra("PhotoUrl", photoUrl);
        intent.putExtra("FromMain", true);
        intent.setClass(this, QRcodeOpenInternetShopActivity.class);
        startActivity(intent);
        return;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ShowRedDotEvent event) {
        // Sticky and run on the main thread, so it is delivered at registration as well as when
        // posted. The dot is shown only while the sale tab is current, and this method does not
        // remove the sticky event.
        if ( event.getEventType().equals(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT)){
            if (event.getEventTag().contains("PrecautionActivity")){
                if(currentFragment == saleFragment){
                    View contentView = currentFragment.getView();
                    ImageView mIvRedDot = contentView.findViewById(R.id.ib_warning_red_icon);
                    mIvRedDot.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /** 按两次返回提示并退出程序处理 */
    Handler exitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fires 2000 ms after the first back press and ends the window for a second press.
            backPressPending = false;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open side menu. Otherwise the first press shows a toast and arms a
        // 2000 ms window. A second press inside it clears isLogin, goes to the home screen,
        // finishes every activity in activityList and ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(slidingMenu.isShowing()){
                slidingMenu.closeMenu();
                return true;
            }
            if (!backPressPending) {
                backPressPending = true;
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                isLogin = false;
                Intent exit = new Intent(Intent.ACTION_MAIN);
                exit.addCategory(Intent.CATEGORY_HOME);
                startActivity(exit);
                for (int i = 0; i < activityList.size(); i++) {
                    activityList.get(i).finish();
                }
                System.exit(0);
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void applyPriceDecimalDigits(BusinessData data) throws JSONException{
        JSONObject Data = data.getData().getJSONObject("Data");
        // Values below 2 become 2, so 4 stays 4 and 0 becomes 2.
        int priceDecimalDigits = Data.getInt("ConfigValue");

        if(priceDecimalDigits >= 2){
            MoneyDecimalDigits = priceDecimalDigits;
        }else{
            MoneyDecimalDigits = 2;
        }

    }

    @Override
    public void showNotification(){
        // Demo accounts only get the register prompt; the confirm button logs out and the other
        // button does nothing.
        if(LoginActivity.login_flag)
        {
            confirm("您当前使用的是演示账户，如您对我们的应用感兴趣，请尽快注册账号进行试用！",
                    "立即注册","马上体验",
                    (dialog, which) -> onLogoutConfirm(dialog, which),null);
        }else{
            boolean isShowed = false;

            String loginTimeKey = UserLoginInfo.getInstances().getUserId() + "LoginTime";
            // Per-user login counter. The stored value is incremented, and a result of 1 is bumped
            // to 2. A first login (stored 0) therefore records 2 and later logins record 3, 4 and
            // so on.
            int loginTimeValue = BusiUtil.getSharedPreferencesValue(this, loginTimeKey, 0);
            loginTimeValue += 1;
            if(loginTimeValue == 1 )
            {
                loginTimeValue += 1;
            }

            // The new-function intro shows once per lower-cased user id, and the stored flag
            // blocks it afterwards.
            boolean hasOpenNewFunction = BusiUtil.getSharedPreferencesValue(this, APPConstants.New_Function_Key+"_"+UserLoginInfo.getInstances().getUserId().toLowerCase(), false);
            if(!hasOpenNewFunction){
                isShowed = true;
                NewFunctionUtil.showNewFunction(this,this);
                BusiUtil.setSharedPreferencesValue(this, APPConstants.New_Function_Key+"_"+UserLoginInfo.getInstances().getUserId().toLowerCase(), true);
            }

            // For product type 51, the store-setting check runs on every login except one whose
            // counter is 2, which is the first.
            if(BusiUtil.getProductType() == 51 && loginTimeValue != 2){
                isShowed = true;
                setOnlineStoreDialog();
            }

            // The main-activity image is requested only when neither the intro nor the store check
            // ran during this call.
            if(!isShowed){
                try {//显示开屏图片
                    new CommonBusiness(baseAct).getMainActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Rebuilds the same key as above and stores the updated counter.
            BusiUtil.setSharedPreferencesValue(this, UserLoginInfo.getInstances().getUserId()+"LoginTime", loginTimeValue);

            checkBalanceError();

        }

    }

    private void onLogoutConfirm(DialogInterface dialog, int which){
        // Uses the two-argument logout overload, unlike the trial entry in the side menu, which
        // passes one argument.
        logout(false,false);
    }

    private void checkBalanceError(){

        SharedPreferences balanceErrorShow = getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
        // Per-contact flag, "1" when absent. A new dialog is built on every call.
        isShowBalanceErrorMessage = balanceErrorShow.getString("isShowBalanceErrorMessage" + UserLoginInfo.getInstances().getContactId(), "1");
        balanceError = new BackBalanceDialog(this);

        if(!login_flag){//演示权限不用提示
            // While the flag is "1" or empty, BalanceState "4", "5" and "6" show the matching
            // failure reason and store "0". Once "0" is stored, the whole block is skipped, so
            // this method does not write the key again. Any other state stores "1" and dismisses.
            if(StringUtil.isStringEmpty(isShowBalanceErrorMessage) || isShowBalanceErrorMessage.equals("1")){
                if(BalanceState.equals("4")){
                    balanceError.show();
                    balanceError.setContent( "友情提示","很抱歉，您的结存申请失败了，原因如下：\n系统发生了未知错误，您可以尝试再次结存","2");
                    isShowBalanceErrorMessage="0";
                }
                else if(BalanceState.equals("5")){
                    balanceError.show();
                    balanceError.setContent( "友情提示","很抱歉，您的结存申请失败了，原因如下：\n您的账号已到期，请先续费！","2");
                    isShowBalanceErrorMessage="0";
                }
                else if(BalanceState.equals("6")){
                    isShowBalanceErrorMessage="0";
                    balanceError.show();
                    balanceError.setContent( "友情提示","很抱歉，您的结存申请失败了，原因如下：\n您所提交的结存期间存在未处理完成的 门店订单/待出库单/待入库单/借出单/借入单/未支付销售单/异常的核销单","2");
                }
                else{
                    isShowBalanceErrorMessage ="1";
                    balanceError.dismiss();
                }
                balanceErrorShow.edit().putString("isShowBalanceErrorMessage" + UserLoginInfo.getInstances().getContactId(), isShowBalanceErrorMessage).apply();
                // The listener is attached after show, and its button only dismisses the dialog.
                balanceError.setBtnClickListener(view -> onBalanceErrorConfirm(view));
            }
        }
    }

    private void onBalanceErrorConfirm(View v){
        balanceError.dismiss();
    }

    @Override
    public void showMobilePay() {
    }

    @Override
    public void firstLogin(){
        // setFlags replaces any existing flags with no-animation only.
        Intent intent = new Intent(this, OrderHelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void setOnlineStoreDialog(){
        JSONObject jsonObject = new JSONObject();
        // Posts an empty body; the reply's Data.IsSet decides whether the settings prompt appears.
        AsyncRequestUtil.getInstance(this).request(json -> showOnlineStoreSettingDialog(json),
                jsonObject, APPUrl.URL_QUERY_ORDERPLUSCONFIIGSSRT);
    }

    private void showOnlineStoreSettingDialog(JSONObject json) throws JSONException {
        JSONObject respData = json.getJSONObject("Data");
        String isSet = respData.getString("IsSet");
        // IsSet "0" shows nothing; any other value shows the prompt. A missing IsSet makes
        // getString throw JSONException.
        if(!isSet.equals("0")){
            Dialog mAlertDialog = AndroidUtil.initSureDialog(0, this, "提前设置店铺属性，能够提高店铺管理效率哦", "前往设置", "下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button opens the online-store settings route in the web screen;
                    // the negative button only dismisses.
                    Intent intent = new Intent(BaseActivity.baseContext, H5WebActivity.class);
                    intent.putExtra("IndexPath", "/other/setting/settingonline");
                    startActivity(intent);
                }
            }, (dialog, which) -> dismissOnlineStoreDialog(dialog, which),false);
            mAlertDialog.show();
        }
    }

    private static void dismissOnlineStoreDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
