/*
 * Hosts the main screen: a top bar, a bottom bar that swaps five tab fragments by hiding and
 * showing them, and a slide-in side menu that is dragged or animated by changing its left margin.
 * onCreate first routes any push-notification extras to a target screen, then reads cached
 * preferences, shows the home tab, fires a batch of startup queries and wires the views. Each
 * query's reply comes back through handle, which dispatches on the action name and updates shared
 * preferences, the side menu or the visible fragment. currentFragment is the state most methods
 * share, since handle, setTopView and the back key all act on it. EventBus events refresh the
 * sign-in label and a warning red dot, and a shake reported by the accelerometer listener opens
 * the help page.
 */
package com.obbedor.wise.seller.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.views.BackBalanceDialog;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.goods.sale.SaleUndersellingListActivity;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.h5.VueCommonActivity;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.login.SelectRoleActivity;
import com.obbedor.wise.seller.activity.main.newfunction.INewFunction;
import com.obbedor.wise.seller.activity.main.newfunction.NewFunctionUtil;
import com.obbedor.wise.seller.activity.main.newfunction.OrderAdActivity;
import com.obbedor.wise.seller.activity.marketing.MarketingMainActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.activity.report.busistate.BusiStatePagerReportActivity;
import com.obbedor.wise.seller.activity.report.employeesale.EmployeeSaleReportActivity;
import com.obbedor.wise.seller.activity.report.sale.SaleReportActivity;
import com.obbedor.wise.seller.activity.setting.IntegralRuleActivity;
import com.obbedor.wise.seller.activity.setting.config.ConfigActivity;
import com.obbedor.wise.seller.business.IntegralBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.business.SalePayBusiness;
import com.obbedor.wise.seller.business.SettingBusiness;
import com.obbedor.wise.seller.event.ShowRedDotEvent;
import com.obbedor.wise.seller.event.SignEvent;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.views.MainBottomBarWithFragmentsView;
import com.obbedor.wise.seller.views.MainTopBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnTouchListener so the main layout's drag gesture reaches onTouch. It also
 * passes itself as the INewFunction argument to NewFunctionUtil.showNewFunction in
 * showStartupDialogs.
 */
public class MainWithFragmentsActivity extends BaseActivity implements View.OnTouchListener, INewFunction{
    View emptyView = null;
    private MainTopBarView topBarView;
    private MainBottomBarWithFragmentsView bottomBarView;

    /**
     * Each tab fragment is created on the first click of its tab and then kept for the life of the
     * activity. switchFragment hides and shows these instances instead of replacing them, so a
     * fragment keeps its state between tab switches.
     */
    private MainFragment homeFragment;			 //首页
    private MainManageSaleFragment saleFragment;		 //销售
	private MainManageStockFragment stockFragment;	 //库存
	private MainManageAccountingFragment accountingFragment; //财务
	private MainAnalyseFragment analyseFragment;	//数据
	/**
	 * Set only by switchFragment. handle sends the IO-state and SN replies to whichever fragment
	 * this points at, setTopView calls its initTop, and onKeyDown checks its popup, so
	 * showMainFragment must run before any of these.
	 */
	private MainBaseFragment currentFragment;//当前显示的fragment

    /**
     * Bound in initCurSobView. refreshCurSob writes the computed period text into it, and
     * onActivityResult writes the name returned by the account-set screen.
     */
    private TextView curSobView = null;
    /**
     * Both helpers are built with this activity, and the replies to their queries arrive later
     * through handle.
     */
    private SalePayBusiness payBusiness = new SalePayBusiness(this);
    private SaleAndStorageBusiness saleStorageBusiness = new SaleAndStorageBusiness(this);
    /**
     * Shared by most side-menu views. onSlideMenuItemClick tells them apart by view id, so a view
     * that gets this listener needs a matching branch there.
     */
    protected View.OnClickListener clickListener = view -> MainWithFragmentsActivity.this.onSlideMenuItemClick(view);

    //sharedPreferences中的key参数
    public static final String PARAM_Is_Need_Show_Red_Dot_Main= "IsShowedRedDotMain";
    /**
     * Every key below is combined with the inherited suffix before use. The Main and
     * SlideMenu_Setting flags are set to true by handleActivityList when a new activity id
     * arrives, and are cleared by openSlideMenu and onSettingClick. The help key stores
     * noShowRedIcon.
     */
    public static final String PARAM_Is_Need_Show_Red_Dot_help = "IsShowedRedDotHelp";
    public static final String PARAM_Is_Need_Show_Red_Dot_SlideMenu_Setting = "IsShowedRedDotSlideMenuSetting";
    public static final String PARAM_Is_Need_Show_Red_Dot_SlideMenu_Invite = "IsShowedRedDotSlideMenuInvite";
    public static final int PARAM_Is_Need_Show_Red_Dot_Help = 0;
    //是否显示新手赠送标识
    public static final String PARAM_Is_Show_Gift = "IsShowGift";
    /**
     * Combined with the contact id, this key's stored string is passed to queryGiftCount in
     * loadStartupData when daysBetween is at least 14.
     */
    public static final String PARAM_Is_Show_Gift_Top = "IsShowGiftTop";

    /**
     * Assigned in onCreate right after super.onCreate. The top-bar handlers use it to start the
     * search, scan and warning screens.
     */
    private Context activityContext = null;
    private int defaultTabIndex = 3;
    private int defaultTabCode = 1;
	/**
	 * Flipped at the start of animateMenuOpen and animateMenuClose, not when the animation ends.
	 * onKeyDown and the touch handlers read it to decide which way a gesture or a back press
	 * should move the menu.
	 */
	private boolean menuOpened=false;

    /**
     * 标识是否显示最新活动标志
     */
    public static boolean noShowRedIcon = true;

    /**
     * True for two seconds after the first back press. finishHandler's delayed message clears it
     * again; see handleBackPress.
     */
    private boolean backPressedOnce = false;
    /**
     * Static, so a chosen account-set name outlives this activity instance. refreshCurSob shows it
     * in place of the computed period whenever it is non-empty.
     */
    public static String   curSob ="";

    /**
     * Receives messages from the JoyinWiseSensorEventListener built in onCreate. Only SHAKE_WHAT
     * is acted on; every other message is ignored.
     */
    private Handler sharkHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JoyinWiseSensorEventListener.SHAKE_WHAT:
                    LogUtil.d("sssss", "触发了摇一摇回调");
                    // A shake is ignored while BaseActivity.IsOpenHelpPage is true, so repeated
                    // shakes cannot stack more help pages on top of one already open.
                    if (!BaseActivity.IsOpenHelpPage){
                        sharkAction();
                    }
                    break;
            }
        }
    };

    /**
     * Its only job is to clear backPressedOnce when the delayed message sent by handleBackPress
     * arrives.
     */
    Handler finishHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            backPressedOnce = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Warehouse permissions are requested before anything else in onCreate.
		UserLoginInfo.getInstances().queryUserWarehousePerm();

        new CommonBusiness(baseAct).savePageLog("MP100");
        // Runs before setContentView and before the base onCreate. A push-opened launch therefore
        // starts its target screen while this activity is still being built, and this one stays
        // underneath it.
        handlePushIntent();
        // Assigned before super.onCreate, so any check the base class makes during its own
        // onCreate sees the value true.
        mustLogin = true;
        setContentView(R.layout.main_with_fragments_activity);
        // Read before the base onCreate, which shows the start-up popups (LoginUtil.doOnCreateMainActivity)
        // and so needs the stored pay-end state.
        loadLocalPreferences();
        super.onCreate(savedInstanceState);
        activityContext = this;
        // The listener is created here but only registered with sensorManager in onResume, and it
        // is unregistered again in onStop.
        sensorEventListener= new JoyinWiseSensorEventListener(sharkHandler);
        // showMainFragment runs before initData, so currentFragment and homeFragment are already
        // set when handle forwards the IO-state, SN and gift replies to them.
        showMainFragment();
        initData();
        initMainViews();
        // This must follow initMainViews, because topBarView is assigned inside initSlideMenu;
        // initTopBarListeners does nothing while it is null.
        initTopBarListeners();
        // Needs btn_sign, which initSlideMenu has just bound. Otherwise checkIsSign could not
        // switch the button to the signed state.
        initSignStatus();
        // Registration comes after the views exist, because EventBus delivers a pending sticky
        // ShowRedDotEvent to onEvent as soon as this call is made, and onEvent looks up the top
        // bar.
        EventBus.getDefault().register(this);
        initForH5WebView();
        toPageByPageType();
        // 动态申请权限
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission("android.permission.CAMERA") != 0
                || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0
                || checkSelfPermission("android.permission.READ_PHONE_STATE") != 0
                || checkSelfPermission("android.permission.RECORD_AUDIO") != 0
                || checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0)) {
            requestPermissions(new String[]{
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.RECORD_AUDIO",
                    "android.permission.ACCESS_FINE_LOCATION"
            }, 200);
        }

        // Shown at most once per user. The flag key is built from the lower-cased user id and is
        // set before the dialog opens, so dismissing or cancelling the dialog does not bring it
        // back.
        if ("2".equals(UserLoginInfo.getInstances().getUpdateState())
                && !BusiUtil.getSharedPreferencesValue(baseContext,"UpdateError_"+UserLoginInfo.getInstances().getUserId().toLowerCase(),false)){
            BusiUtil.setSharedPreferencesValue(baseContext,"UpdateError_"+UserLoginInfo.getInstances().getUserId().toLowerCase(),true);
            BaseActivity.baseAct.confirm("升级遇到问题", "万分抱歉，账号升级出现了一些问题，请联系我们的客服为你处理。",
                    "联系客服", "取消", (DialogInterface.OnClickListener) (di, i) -> {
                        PageUtils.toOnlineAsk();
                    }, (dialogInterface, i) -> ignoreDialogClick(dialogInterface, i), 1);
        }
    }
    /**
     * Empty handler for the cancel button of the upgrade-error dialog.
     */
    private static void ignoreDialogClick(DialogInterface dialogInterface, int i) {
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initData() {
        loadStartupData();
    }

    /**
     * Acts only when the launching intent carries a PushType extra. Marketing pushes read PushType
     * as an int and branch on it; all other pushes read it as a string and map it to a target
     * screen in the switch below.
     */
    private void handlePushIntent(){
        if(getIntent().hasExtra("PushType")){
            // Marketing push kinds: 1 uses Path directly as the intent action; 2 and 3 also need a
            // non-empty Path; 4 needs BusiUtil.getProductType() to be 2; 5 chooses a
            // ConfigActivity launcher by MoudleType.
            if(getIntent().getBooleanExtra("IsMarketingPush",false)) {
                int pushKind = getIntent().getIntExtra("PushType",0);
                final Intent intent = new Intent();
                String uuid = getIntent().getStringExtra("MessageId");
                intent.putExtra("MessageId", uuid);
                String path = getIntent().getStringExtra("Path");
                LogUtil.d("UmengPushMessageHandler", "进入MainWithFragmentsActivity分支，path=" + getIntent().getStringExtra("Path"));
                if (1 == pushKind && StringUtil.isStringNotEmpty(path)) {
                    intent.setAction(getIntent().getStringExtra("Path"));
                    startActivity(intent);
                } else if (2 == pushKind && StringUtil.isStringNotEmpty(path)) {
                    // If the top entry of activityList is an H5WebActivity, the alternate
                    // H5OtherWebActivity action is used instead, so the new page opens through the
                    // other action.
                    if(activityList.get(activityList.size()-1) instanceof H5WebActivity){
                        intent.setAction(WiseActions.H5OtherWebActivity_Action);
                    }else{
                        intent.setAction(WiseActions.H5WebActivity_Action);
                    }
                    intent.putExtra("IsMarketingPush", true);
                    intent.putExtra("IndexPath", getIntent().getStringExtra("Path"));
                    startActivity(intent);
                } else if (3 == pushKind && StringUtil.isStringNotEmpty(path)) {
                    // Before opening the payment page again, a ProductPayActivity already on top
                    // of the stack is finished.
                    if (activityList != null && activityList.get(activityList.size() - 1) instanceof ProductPayActivity) {
                        activityList.get(activityList.size() - 1).finish();
                    }
                    // Adds a version parameter set to the current milliseconds, so each request
                    // URL is unique. A '?' after the first character means the path already has a
                    // query, so '&' is used; otherwise '?' starts one. For example, "/pay" becomes
                    // "/pay?version=<millis>".
                    if (path.indexOf("?") > 0) {
                        path = path + "&version=" + System.currentTimeMillis();
                    } else {
                        path = path + "?version=" + System.currentTimeMillis();
                    }
                    intent.setClass(this, ProductPayActivity.class);
                    intent.putExtra("Url", path);
                    intent.putExtra("IsMarketingPush", getIntent().getBooleanExtra("IsMarketingPush", true));
                    startActivity(intent);
                } else if (4 == pushKind && 2 == BusiUtil.getProductType()) {
                    if(activityList.get(activityList.size()-1) instanceof H5WebActivity){
                        intent.setAction(WiseActions.H5OtherWebActivity_Action);
                    }else{
                        intent.setAction(WiseActions.H5WebActivity_Action);
                    }
                    intent.putExtra("IsMarketingPush", getIntent().getBooleanExtra("IsMarketingPush", true));
                    intent.putExtra("IndexPath", "/other/introducepage/detail");
                    intent.putExtra("MoudleType", getIntent().getStringExtra("MoudleType"));
                    intent.putExtra("BusiType", 46);
                    startActivity(intent);
                } else if (5 == pushKind) {
                    intent.putExtra("IsMarketingPush", true);
                    String moudleType = getIntent().getStringExtra("MoudleType");
                    if ("MultipleWarehouse".equals(moudleType)) {
                        ConfigActivity.launchActivityForMultiWarehouse(this);
                    } else if ("SerialNumber".equals(moudleType)) {
                        ConfigActivity.launchActivityForSN(this);
                    } else if ("WriteOff".equals(moudleType)) {
                        ConfigActivity.launchActivityForHX(this);
                    } else if ("AccountPeriod".equals(moudleType)) {
                        ConfigActivity.launchActivityForZQ(this);
                    }
                }
            }else {
                // Non-marketing pushes copy the PushType string into the new intent, then start it
                // after the switch unless case 41 returns early.
                Intent intent = new Intent();
                intent.putExtra("PushType",getIntent().getStringExtra("PushType"));
                // PushType must be a numeric string here, because Integer.parseInt throws on
                // anything else.
                switch (Integer.parseInt(getIntent().getStringExtra("PushType"))){
                    case 3:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        // The IsOpenIO value decides the target: 0 opens the sale list; any other
                        // value opens the outstorage list with router name and parameters that
                        // flag the push.
                        if (0 == IsOpenIO) {
                            intent.putExtra("IndexPath", "/bill/sale/list");
                        } else {
                            intent.putExtra("routerName", "bill_outstorage_list");
                            intent.putExtra("routerPara", "{\"isSendPush\": \"1\"}");
                            intent.putExtra("IndexPath", "/bill/outstorage/list");
                        }
                        break;
                    case 2:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/bill/instorage/list");
                        break;//入库单
                    case 1:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/bill/outstorage/list");
                        break;//出库单
                    case 4:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/bill/saleorder/list");
                        break;//订货单
                    case 5:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/bill/buyorder/list");
                        break;//采购单
                    case 9:
                        intent.setClass(baseContext, SaleUndersellingListActivity.class);
                        break;//亏本销售单列表
                    case 6:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/bill/saleorder/list");
                        intent.putExtra("routerName", "bill_saleorder_list");
                        intent.putExtra("routerPara", "{\"saleOrderType\": \"2\"}");
                        break;
                    case 12:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/basic/client/auditlist");
                        break;
                    case 21:
                        // Case 21 opens the payment screen and adds IsFreeUpdate only when the
                        // Productversion extra equals "3".
                        if (getIntent().getStringExtra("Productversion").equals("3")) {
                            intent.putExtra("IsFreeUpdate", true);
                        }
                        intent.setClass(baseContext, ProductPayActivity.class);
                        break;
                    case 31:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/bill/sale/list");
                        break;
                    case 32:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/bill/onlinestoreorder/list");
                        break;//在线订货单列表
                    case 24:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/basic/client/auditlist");
                        break;//待审客户
                    case 15:
                        // The report always receives the current SOB id, the contact logo and
                        // ReportType 0. A system-branch user gets the label "全部" with an empty
                        // branch id; any other user gets their own branch name and id.
                        intent.setClass(baseContext, BusiStatePagerReportActivity.class);
                        intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
                        intent.putExtra("SOBId", UserLoginInfo.getInstances().getSobId());
                        if (UserLoginInfo.getInstances().getIsSysBranch()) {
                            intent.putExtra("BranchName", "全部");
                            intent.putExtra("BranchId", "");
                        } else {
                            intent.putExtra("BranchName", UserLoginInfo.getInstances().getBranchName());
                            intent.putExtra("BranchId", UserLoginInfo.getInstances().getBranchId());
                        }
                        intent.putExtra("EndDate", getIntent().getStringExtra("EndDate"));
                        intent.putExtra("ReportType", 0);
                        intent.putExtra("ContactLogo", UserLoginInfo.getInstances().getContactLogo());
                        break;
                    case 18:
                        intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
                        intent.setClass(baseContext, SaleReportActivity.class);
                        break;
                    case 33:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/basic/client/auditlist");
                        break;
                    case 14:
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        intent.putExtra("IndexPath", "/basic/client/auditlist");
                        break;
                    case 41:
                        // Case 41 opens a bill detail page chosen by BillType (3, 31, 4, 9001 or
                        // 2001), each with its own path and id extra.
                        String billId = getIntent().getStringExtra("BillId");
                        String billType = getIntent().getStringExtra("BillType");
                        intent.setAction(WiseActions.H5WebActivity_Action);
                        // If BillId or BillType is empty, the method returns at the else branch
                        // and nothing is started. An unmatched BillType still breaks out of the
                        // switch with only the H5 action set.
                        if(StringUtil.isStringNotEmpty(billId) && StringUtil.isStringNotEmpty(billType)){
                            if("3".equals(billType)){
                                intent.putExtra("BusiType", 7);
                                intent.putExtra("IndexPath", "/bill/sale/detail");
                                intent.putExtra("SaleId", billId);
                            }else if("31".equals(billType))    {
                                intent.putExtra("BusiType", 17);
                                intent.putExtra("IndexPath", "/bill/saleorder/detail");
                                intent.putExtra("SaleId", billId);
                            }else if("4".equals(billType)){
                                intent.putExtra("routerName", "bill_salereturn_detail");
                                intent.putExtra("IndexPath", "/bill/salereturn/detail");
                                intent.putExtra("routerPara", "{\"returnId\": \""+billId+"\"}");
                            }else if("9001".equals(billType)){
                                intent.putExtra("IndexPath", "/basic/clientreceive/detail");
                                intent.putExtra("BusiType", 18);
                                intent.putExtra("ClientId", billId);
                            }else if("2001".equals(billType)){
                                intent.putExtra("IndexPath", "/basic/product/shareproductdetail");
                                intent.putExtra("BusiType", 45);
                                intent.putExtra("ProductId", billId);
                            }
                            break;
                        }else {
                            return;
                        }
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Fires the startup queries one after another. Their replies arrive later through handle. A
     * JSONException thrown by any call skips all the calls after it.
     */
    private void loadStartupData() {
        try {
            SharedPreferences spURL = this.getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
            payBusiness.getPayEndDate(JoyinWiseApplication.sale_pay_url);//是否到期
            saleStorageBusiness.querySnIsOpen();//是否启用sn
            saleStorageBusiness.queryDecimalNum();//小数位数
            saleStorageBusiness.queryIsHasGift(JoyinWiseApplication.isHas_gift_url);
            // This is the day count between now and the user's deadline date, plus one. For
            // example, if daysBetween returns 13 the value is 14, so the branch that passes the
            // stored gift-top value is taken.
            int daysBetween = DateUtil.daysBetween(new Date(),DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate()))+1;
            //是否显示赠送的标识
            if(daysBetween>=14){
                saleStorageBusiness.queryGiftCount(JoyinWiseApplication.isHas_gift_url,spURL.getString(PARAM_Is_Show_Gift_Top+UserLoginInfo.getInstances().getContactId(),""));
            }else {
                saleStorageBusiness.queryGiftCount(JoyinWiseApplication.isHas_gift_url);
            }
            saleStorageBusiness.getSettingByUserIdAndType(APPConstants.LABEL_PRINT_BUSI_TYPE);
            // queryIOState's reply is handled in handle under CommonBusiness.ACT_Query_IO_State
            // and forwarded to currentFragment.
            queryIOState();
            SettingBusiness settingBusiness = new SettingBusiness(this);
            String appVersionName = AndroidUtil.getAppVersionName(this);
            // Both calls take the app version name. Their replies are handled in handle as
            // SystemConfig.GetActivityList (red-dot logic) and ACT_Home_Ad (side-menu
            // advertisement).
            settingBusiness.getActivityListData(appVersionName);
            settingBusiness.getHomeAd(appVersionName);
            saleStorageBusiness.querySaleForMain();
            // Copies the user's branch id into EmployeeSaleReportActivity's static field.
            EmployeeSaleReportActivity.latestBranchId = UserLoginInfo.getInstances().getBranchId();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads per-suffix display settings and the per-SOB payment-end state saved by earlier runs.
     */
    private void loadLocalPreferences() {
        SharedPreferences sp_url = getSharedPreferences(APPConstants.SharedPreferences_URL, 0);

        // When the key is absent, isJustWifi is true; when present, the stored value is used.
        if (sp_url.contains("IsJustWifiLoadPicture" + suffix)) {
            isJustWifi = sp_url.getBoolean("IsJustWifiLoadPicture" + suffix, true);
        } else {
            isJustWifi = true;
        }

        // isHidePicture is changed only when the key exists; otherwise it keeps whatever value it
        // already had.
        if (sp_url.contains("IsHideListProductPicture" + suffix)) {
            isHidePicture = sp_url.getBoolean("IsHideListProductPicture" + suffix, false);
        }
        // Keyed by SOB id. handle rewrites both values whenever a GetPayEndDate reply arrives, and
        // showMobilePay reads them. The state defaults to 1 when nothing is stored.
        payEndState = BusiUtil.getSharedPreferencesValue(this, UserLoginInfo.getInstances().getSobId() + "PayEndStatus", 1);
        payEndDate = BusiUtil.getSharedPreferencesValue(this, UserLoginInfo.getInstances().getSobId() + "PayEndDate");
    }

    private void initMainViews() {
        initSlideMenu();    //初始化侧边菜单
        initBottomBar();    //初始化主页切换按钮
        // registerIsOpenQPB is a one-shot flag: it is cleared after this check, so the toast
        // appears at most once. The toast is skipped when BusiUtil.getProductType() returns 2.
        if (registerIsOpenQPB) {
            if (2 != BusiUtil.getProductType())
                AndroidUtil.showToast("已为您配置为：智慧商贸食品专业版");
            registerIsOpenQPB = false;
        }
    }

    private void initBottomBar() {
        bottomBarView = findViewById(R.id.bottom);
        // The callback names do not match the fragments they show: the goods callback shows the
        // sale fragment, the account callback shows the stock fragment, and the custom callback
        // shows the accounting fragment.
        bottomBarView.setMenuClickListener(new MainBottomBarWithFragmentsView.OnBottomButtonClickInterface() {
            @Override
            public void onMainClick() {
                showMainFragment();
            }

            @Override
            public void onMainManageGoodsClick() {
                showManageSaleFragment();
            }

            @Override
            public void onMainManageAccountClick() {
                showManageStockFragment();
            }

            @Override
            public void onMainManageCustomClick() {
                showManageAccountingFragment();
            }
            @Override
            public void onMainAnalyseClick(){
                showAnalyseFragment();
            }
        });
    }

    //=============================侧边菜单按钮跳转===========================================
    private void onSlideMenuItemClick(View v) {
        // Dispatch target for clickListener. Branches are tested in order by view id, and an
        // unmatched id does nothing.
        int id = v.getId();
        if (id == R.id.main_sliding_menu_base_data) {
            // Base data opens through an ARouter path rather than an intent action.
            ARouter.getInstance().build("/basedata/main").navigation();
        } else if (id == R.id.main_sliding_menu_account) {
            Intent intent1 = new Intent();
            intent1.setAction(WiseActions.AccountInfo_Action);
            baseContext.startActivity(intent1);
        } else if (id == R.id.main_sliding_menu_setting) {
            Intent intent = new Intent();
            intent.setAction(WiseActions.settingActivity_Action);
            baseContext.startActivity(intent);
        } else if (id == R.id.main_sliding_menu_service) {
            Intent intent = new Intent();
            intent.setAction(WiseActions.about_Action);
            baseContext.startActivity(intent);
        } else if (id == R.id.yy_jx) {
            // Logs the page, posts an empty JSON request to URL_BeforeOpenShop, and hands the
            // reply to launchOrderAd.
            new CommonBusiness(baseAct).savePageLog("MB10003");
            JSONObject object = new JSONObject();
            AsyncRequestUtil.getInstance().request(
                    response -> MainWithFragmentsActivity.launchOrderAd(response), object,
                    APPUrl.URL_BeforeOpenShop);
        } else if (id == R.id.iv_ad_area) {
            // With an advertisement URL, the user's ContactId, UserId and GetSource=3 are appended
            // and AdActivity is opened. Without one, a non-demo user is sent to the payment page
            // and a demo user gets a toast.
            new CommonBusiness(baseAct).savePageLog("MB10002");
            if (StringUtil.isStringNotEmpty(adUrl)) {
                Intent intent = new Intent();
                intent.setClass(baseContext, AdActivity.class);
                // The choice of separator depends on whether adUrl already contains '?': if it
                // does, '&' continues the query; if not, '?' starts it.
                if (adUrl.indexOf("?") > -1) {
                    adUrl = adUrl + "&";
                } else {
                    adUrl = adUrl + "?";
                }
                adUrl = adUrl + "ContactId=" + UserLoginInfo.getInstances().getContactId() + "&UserId=" + UserLoginInfo.getInstances().getUserId() + "&GetSource=3";
                intent.putExtra("AdUrl", adUrl);
                baseContext.startActivity(intent);
            } else {
                // LoginActivity.login_flag blocks payment: when it is true only the toast appears.
                // When it is false and BusiUtil.getProductType() is 2, IsFreeUpdate and IsShow are
                // added to the intent.
                if (!LoginActivity.login_flag) {
                    Intent intent = new Intent();
                    intent.setClass(baseContext, ProductPayActivity.class);
                    if (2 == BusiUtil.getProductType()) {
                        intent.putExtra("IsFreeUpdate", true);
                        intent.putExtra("IsShow", true);
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(baseAct, "当前为演示帐号，不能缴费", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.main_sliding_menu_pyg) {
            // When BusiUtil.getProductType() is 1 and QPB is open, only a toast appears; otherwise
            // the click is logged and the marketing screen opens.
            if ((1 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsOpenQPB()) ) {
                AndroidUtil.showToast("当前为食品连锁版");
            } else {
                new CommonBusiness(baseAct).savePageLog("MB101");
                startActivity(new Intent(baseContext, MarketingMainActivity.class));
            }
        } else if (id == R.id.ll_main_sign) {
            // Acts only while btn_sign is clickable. checkIsSign and a successful sign reply both
            // make it unclickable, so a day is signed at most once from here.
            if (btn_sign.isClickable()) {
                try {
                    // BusiUtil.canOperatePoints() is evaluated for each branch: 1 signs, 2 and 3
                    // show their own toasts, and any other value does nothing. The sign result
                    // arrives in handle as IntegralBusiness.ACT_PointSign.
                    if (1 == BusiUtil.canOperatePoints()) {
                        integralBusiness.sign();
                    } else if (2 == BusiUtil.canOperatePoints()) {
                        AndroidUtil.showToastMessage(baseContext, "您的试用期已结束，积分功能暂时无法使用，请续费后继续该操作", 1);
                    } else if (3 == BusiUtil.canOperatePoints()) {
                        AndroidUtil.showToastMessage(baseContext, "您的账号已到期，积分功能暂时无法使用，请续费后继续该操作", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("MainWithFragmentsActivity", e.toString());
                }
            }
        } else if (id == R.id.iv_close) {
            animateMenuClose();      //隐藏侧边菜单
        }
        //在线客服
        else if (id == R.id.main_sliding_menu_service_right_icon) {
            // Opens the online service URL from UserLoginInfo with the generic VIEW action, so any
            // app able to handle that URI may receive it.
            Intent intent = new Intent();
            intent.setData(Uri.parse(UserLoginInfo.getInstances().getOnlineServiceUrl()));
            intent.setAction("android.intent.action.VIEW");
            startActivity(intent);
        }
    }

    /**
     * Reads Data.UserId from the reply and passes it to OrderAdActivity. A reply without Data or
     * UserId throws JSONException before anything is started.
     */
    private static void launchOrderAd(JSONObject jsonObject) throws JSONException {
        JSONObject jsonData = jsonObject.getJSONObject("Data");
        Intent intent = new Intent();
        intent.putExtra("UserId", jsonData.getString("UserId"));
        intent.setClass(baseContext, OrderAdActivity.class);
        baseContext.startActivity(intent);
    }


    /**
     * Fills in the side-menu texts, attaches the click listeners, sizes the menu and content
     * panels for sliding, and restores the red dots from shared preferences.
     */
    private void initSlideMenu() {
        topBarView = findViewById(R.id.top);
        topBarView.setSlideMenuOnClickListener(view -> onSlideMenuIconClick(view));

        // Builds the version label: "食品" is added when QPB is open, then a suffix for product type
        // 0 or 1. Product type 2 replaces the whole label. The app version name is appended at the
        // end.
        String productVersion = "当前版本：";
        if (UserLoginInfo.getInstances().getIsOpenQPB())
            productVersion += "食品";

        if (BusiUtil.getProductType() == 0) {
            productVersion += "专业版";
            ((TextView) findViewById(R.id.tv_product_intraduce)).setText("仓库 | 结算账户 | 员工");
        } else if (1 == BusiUtil.getProductType()) {
            productVersion += "连锁版";
            ((TextView) findViewById(R.id.tv_sliding_product_name)).setText("连锁版");
        } else if (2 == BusiUtil.getProductType()) {
            productVersion = "当前版本：免费版";
            if (login_flag) {
                ((TextView) findViewById(R.id.tv_product_free_tip)).setText("全功能免费使用");
            }
            ((TextView) findViewById(R.id.tv_product_intraduce)).setText("结算账户 | 员工");
        }
        ((TextView) findViewById(R.id.tv_sliding_product_name)).setText(productVersion + " V" + AndroidUtil.getAppVersionName(activityContext));

        // The product introduction line is hidden for any user who is not an admin.
        if (!UserLoginInfo.getInstances().getIsAdmin()) {
            findViewById(R.id.tv_product_intraduce).setVisibility(View.GONE);
        }

        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.main_sliding_menu_account).setOnClickListener(clickListener);
        findViewById(R.id.main_sliding_menu_setting).setOnClickListener(clickListener);   //设置按钮
        findViewById(R.id.main_sliding_menu_service).setOnClickListener(clickListener);
        findViewById(R.id.main_sliding_menu_service_right_icon).setOnClickListener(clickListener);
        // The advertisement area is shown and clickable only when login_flag is false.
        if (!login_flag) {
            findViewById(R.id.iv_ad_area).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_ad_area).setOnClickListener(clickListener);
        }
        // Base data is shown when the user has view permission on either the account menu or the
        // init menu, and hidden otherwise.
        if (BusiUtil.getPermByMenuId(MenuId.accountMenuId, BusiUtil.PERM_VIEW)
                || (BusiUtil.getPermByMenuId(MenuId.initMenuId, BusiUtil.PERM_VIEW))) {
            findViewById(R.id.main_sliding_menu_base_data).setVisibility(View.VISIBLE);
            findViewById(R.id.main_sliding_menu_base_data).setOnClickListener(clickListener);
        } else {
            findViewById(R.id.main_sliding_menu_base_data).setVisibility(View.GONE);
        }

        findViewById(R.id.yy_jx).setOnClickListener(clickListener);

        findViewById(R.id.main_sliding_menu_pyg).setOnClickListener(clickListener);

        // btn_sign is kept in a field because the sign-in flow, checkIsSign and signCallBack all
        // need to reach it later.
        btn_sign = findViewById(R.id.ll_main_sign);
        btn_sign.setOnClickListener(clickListener);//签到

        /**菜单滑动View  start*/
		//获取屏幕分辨率
        DisplayMetrics metric = new DisplayMetrics();
        // The menu is as wide as the screen (padding is 0) and starts at a left margin of minus
        // its width, so it sits just off the left edge while the content fills the screen. For
        // example, on a 1080-pixel screen the margin is -1080.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度
        int padding = 0; // 可滑动的padding
        menuLayout = findViewById(R.id.main_menu);
        contentLayout = findViewById(R.id.main_content);
        mainLayout = findViewById(R.id.main_layout);
        mainLayout.setOnTouchListener(this);   // 拖动打开/关闭侧边菜单
        menuParams = (LinearLayout.LayoutParams) menuLayout.getLayoutParams();
        contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        menuParams.width = this.screenWidth - padding;// 左面板宽度
        menuParams.leftMargin = (0 - menuParams.width);
        contentParams.width = this.screenWidth;// 右面板宽度
        contentParams.leftMargin = (0);
        menuLayout.setLayoutParams(menuParams);
        contentLayout.setLayoutParams(contentParams);
        /**菜单滑动View  end*/

        /**设置按钮小红点逻辑：
         * 1、点击设置按钮进入设置界面后，不再显示小红点
         * 2、判断本次后台返回的ActivityId与sp中存入的ActivityId是否一致，如果一致
         * 不再显示小红点标识
         */
        //判断设置按钮上是否有小红点标识
        boolean isShowedRedDotSlideMenuSetting = BusiUtil.getSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_SlideMenu_Setting + suffix, false);
        //判断首页按钮上是否有小红点
        boolean isShowedMainRedDot = BusiUtil.getSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_Main + suffix, false);
        // Restores the top-bar red dot from the flag that handleActivityList saved.
        topBarView.setRedDotVisibility(isShowedMainRedDot);
        
        // When login_flag is true, the account-set row is hidden and a quick sign-out button
        // appears. Role switching is also shown, unless BusiUtil.getProductType() is 2.
        if (login_flag) {
            findViewById(R.id.ll_cur_sob).setVisibility(View.GONE);
            findViewById(R.id.quick_sign_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.quick_sign_btn).setOnClickListener(view -> this.onLogoutClick(view));
            if(BusiUtil.getProductType() != 2){
                findViewById(R.id.ll_change_role).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_change_role)).setText("当前："+roleName);
                findViewById(R.id.ll_change_role).setOnClickListener(view -> this.onChangeRoleClick(view));
            }
        }
        // A view keeps only one click listener, so this replaces the clickListener set on the same
        // view above. Setting clicks therefore go to onSettingClick, which also clears the red
        // dots.
        findViewById(R.id.main_sliding_menu_setting).setOnClickListener(view -> this.onSettingClick(view));
        String tvUserName = UserLoginInfo.getInstances().getUserName();
        // When BusiUtil.getProductType() is 1, the branch name is added to the displayed user name
        // in brackets.
        if (1 == BusiUtil.getProductType()) {
            tvUserName += "(" + UserLoginInfo.getInstances().getBranchName() + ")";
        }
        ((TextView) findViewById(R.id.sliding_username)).setText(tvUserName);//当前登录用户显示
        ((TextView) findViewById(R.id.tv_rank)).setText(BusiUtil.getRankStr());
        findViewById(R.id.tv_rank).setOnClickListener(view -> this.onRankClick(view));
        ((TextView) findViewById(R.id.tv_contactName)).setText(UserLoginInfo.getInstances().getContactName());//公司名称
        ((TextView) topBarView.findViewById(R.id.top_contact_name)).setText(UserLoginInfo.getInstances().getContactName());
        // The account-set row's visibility is decided several times in a row. refreshCurSob,
        // called from initCurSobView, may override the choice made here, and the final login_flag
        // check hides the row whatever came before.
        findViewById(R.id.ll_cur_sob).setVisibility(View.VISIBLE);
        if ((BusiUtil.getProductType() == 2 && LoginActivity.login_flag) || login_flag) {
            findViewById(R.id.ll_cur_sob).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_cur_sob).setVisibility(View.VISIBLE);
        }
        initCurSobView();
        if (login_flag) {
            findViewById(R.id.ll_cur_sob).setVisibility(View.GONE);
        }
        // The invite-friends row gets its own listener instead of clickListener.
        findViewById(R.id.ll_invitation_friend).setOnClickListener(view -> this.onInvitationClick(view));
    }
    
    /**
     * Logs out, passing false to the inherited logout.
     */
    private void onLogoutClick(View view) {
        logout(false);
    }

    /**
     * The trade and role from the launching intent are passed on, each defaulting to 1 when
     * absent.
     */
    private void onChangeRoleClick(View view) {
        SelectRoleActivity.launchActivityForChangeRole(this,getIntent().getIntExtra("SelectedTrade",1),getIntent().getIntExtra("SelectedRole",1),1);
    }

    /**
     * Hides both red dots and saves both flags as false before opening settings, so they stay
     * hidden on later starts until handleActivityList sets them again.
     */
    private void onSettingClick(View view) {
        //隐藏“设置“按钮上的小红点
        findViewById(R.id.tips_red_dot_slide).setVisibility(View.GONE);
        BusiUtil.setSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_SlideMenu_Setting+suffix, false);
        topBarView.setRedDotVisibility(false);
        BusiUtil.setSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_Main + suffix, false);
        Intent intent = new Intent();
        intent.setAction(WiseActions.settingActivity_Action);
        baseContext.startActivity(intent);
    }

    private void onRankClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, IntegralRuleActivity.class);
        startActivity(intent);
    }

    /**
     * The page URL depends on LogUtil.isReal(): when true a fixed address is used, otherwise the
     * invitation_friend_url string resource.
     */
    private void onInvitationClick(View view) {
        new CommonBusiness(baseAct).savePageLog("MB10004");
        //邀请好友活动url
        Intent intent = new Intent();
        String InvitationFriendUrl = this.getResources().getString(R.string.invitation_friend_url);
        intent.putExtra("MainUrl",LogUtil.isReal()?"https://shop-app.example/activity-h5/": InvitationFriendUrl);
        intent.setClass(baseContext, VueCommonActivity.class);
        startActivity(intent);
    }
    
    /**
     * Binds curSobView before refreshCurSob writes into it; the row's click then opens the
     * account-set screen.
     */
    private void initCurSobView() {
        curSobView = findViewById(R.id.cur_sob_value);
        refreshCurSob();//刷新账套的值
        findViewById(R.id.ll_cur_sob).setOnClickListener(view -> this.onCurSobClick(view));
    }

    /**
     * Passes the currently shown period text along. The screen is started with request code 20,
     * and onActivityResult applies a result code of 25 from it.
     */
    private void onCurSobClick(View view) {
        Intent intent = new Intent();
        intent.setAction(WiseActions.SobSettingActivity_Action);
        intent.putExtra("curtimeStr", curSobView.getText().toString());
        startActivityForResult(intent, 20);
    }

    /**
     * A non-empty curSob is shown as it is. Otherwise the row shows the month after
     * LoginActivity.OnceBalanceTime (parsed as yyyy-MM) followed by "至今"; for example, a stored
     * December becomes January of the next year. If OnceBalanceTime is empty the row is hidden,
     * and a parse failure leaves the text unchanged.
     */
    private void refreshCurSob() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String OnceBalanceTime = LoginActivity.OnceBalanceTime;
        if (StringUtil.isStringEmpty(curSob)) {
            if (StringUtil.isStringEmpty(OnceBalanceTime)) {
                findViewById(R.id.ll_cur_sob).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_cur_sob).setVisibility(View.VISIBLE);
                try {
                    Date OnceBalanceTimeDate = dateFormat.parse(OnceBalanceTime);
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(OnceBalanceTimeDate);
                    ca.add(Calendar.MONTH, 1);//月份加1
                    String current_balance_bug_time = dateFormat.format(ca.getTime());
                    curSobView.setText(current_balance_bug_time + "至今");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            curSobView.setText(curSob);
        }
    }

    /**
     * 显示侧边栏
     */
    private void onSlideMenuIconClick(View v) {
        openSlideMenu();
    }

    /**
     * Opening the menu clears the top-bar red dot and its saved flag. It also marks the current
     * advertisement as seen, so the red dot that an ACT_Home_Ad reply would show is not shown
     * again for it.
     */
    private void openSlideMenu() {
        new CommonBusiness(baseAct).savePageLog("MB10001");
        animateMenuOpen();      //打开侧边菜单
        //先手动隐藏红点
        topBarView.setRedDotVisibility(false);
        BusiUtil.setSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_Main + suffix, false);
        // The seen flag is keyed by user id and advertisement id, so a new advertisement id lights
        // the dot again.
        if (StringUtil.isStringNotEmpty(adId)) {
            String adKey = UserLoginInfo.getInstances().getUserId() + "_" + adId;
            boolean isShowedAd = BusiUtil.getSharedPreferencesValue(baseContext, adKey, false);
            if (!isShowedAd) {
                BusiUtil.setSharedPreferencesValue(baseContext, adKey, true);    //记录已看过该广告
            }
        }
    }
    
    /**切换fragment**/
    private void switchFragment(Fragment targetFragment){
        // Hides the current fragment, then adds the target on its first use or shows it
        // afterwards, inside one transaction. The cast below requires every target to be a
        // MainBaseFragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 切换显示和隐藏
        if(currentFragment!=null) {
            ft.hide(currentFragment);
        }
        if (!targetFragment.isAdded()) { // 当前 fragment 未被添加

            ft.add(R.id.fragment, targetFragment); // 添加
        } else {
            ft.show(targetFragment); // 显示
        }
        // currentFragment is updated before the commit, so code running right after this call
        // already sees the new tab.
        currentFragment = (MainBaseFragment) targetFragment;
        /* commit 方法不能在 onSaveInstanceState() 后被调用， 否则将报IllegalStateException。 */
        ft.commitAllowingStateLoss();
    }
    /**
     * Each show method creates its fragment only once, and switchFragment decides between adding
     * and showing it.
     */
    private void showMainFragment(){
        if(homeFragment==null) {
            homeFragment = new MainFragment();
        }
        switchFragment(homeFragment);
    }
    private void showManageSaleFragment(){
        if(saleFragment==null) {
            saleFragment = new MainManageSaleFragment();
        }
        switchFragment(saleFragment);
    }
    private void showManageStockFragment(){
        if(stockFragment==null) {
            stockFragment = new MainManageStockFragment();
        }
        switchFragment(stockFragment);
    }
    private void showManageAccountingFragment(){
        if(accountingFragment==null){
            accountingFragment = new MainManageAccountingFragment();
        }
        switchFragment(accountingFragment);
    }
    private void showAnalyseFragment(){
        if (analyseFragment==null){
            analyseFragment = new MainAnalyseFragment();
        }
        switchFragment(analyseFragment);
    }

    public  MainTopBarView getTopBarView(){
        return topBarView;
    }
    public  MainBottomBarWithFragmentsView getBottomBarView(){
        return bottomBarView;
    }
    ///////////////////////////////////
    //Handle////////////////
    /////////////////////////////////
    @Override
    public void handle(Object data, MessageType reason) {
        // Only replies whose IsSuccess field is true are dispatched, and each is matched by its
        // action name. The base handle runs afterwards for every reply, including one whose
        // parsing threw JSONException.
        try {
            if (data instanceof BusinessData) {
                BusinessData bData = (BusinessData) data;
                JSONObject response = bData.getData();
                if (response.getBoolean(BusinessData.RP_IsSuccess)) {
                    if (IntegralBusiness.ACT_PointCurrentMonthSignDaysList.equals(bData.getActionName())) {
                        JSONObject jData = bData.getData().getJSONObject(BusinessData.PARAM_DATA);
                        BusiUtil.setSharedPreferencesValue(this, CurrentMonthKey, jData.getString("MonthSignDays"));
                        checkIsSign(jData.getString("MonthSignDays"));
                    }  else if (CommonBusiness.ACT_Query_IO_State.equals(bData.getActionName())) {
                        // The IO-state and SN replies go to whichever tab is visible at the
                        // moment, not always to the home tab.
                        currentFragment.handleQueryIOStateOnSuccess(bData);
                    } else if ("ACT_Config_Sn".equals(bData.getActionName())) {
                        currentFragment.handleQuerySnOnSuccess(bData);
                    } else if(CommonBusiness.ACT_StoreReserve_GetSOBState.equals(bData.getActionName())){
                        handleGetSOBStateOnSuccess(bData);
                    }else if (SaleAndStorageBusiness.ACT_QueryGiftCount.equals(bData.getActionName())){
                        // Both gift replies always go to homeFragment, which showMainFragment
                        // created in onCreate.
                        homeFragment.handleQueryGift(bData);
                    }else if (SaleAndStorageBusiness.ACT_QueryIsHasGift.equals(bData.getActionName())){
                        homeFragment.handleQueryGiftOnSuccess(bData);
                    }else if (SalePayBusiness.ACT_QueryFeedBackCount.equals(bData.getActionName())) {
                        handleFeedCount(bData);
                    } else if ("ACT_SysConfig_PriceDecimalDigits".equals(bData.getActionName())) {
                        handleDecimalDigits(bData);
                    } else if ("SystemConfig.GetActivityList".equals(bData.getActionName())) {
                        handleActivityList(bData);
                    } else if ("ACT_CheckShowOnlineOrder".equals(bData.getActionName())) {
                        handleCheckShowOnlineOrder(bData);
                    } else if (SalePayBusiness.ACT_GetPayEndDate.equals(bData.getActionName())) {
                        // The new state and date are stored in fields and also saved under the SOB
                        // id, so loadLocalPreferences and showMobilePay see them on the next
                        // start.
                        if (bData.getData().has("Data")) {
                            JSONObject data1 = bData.getData().getJSONObject("Data");
                            payEndDate = data1.getString("PayEndDate");
                            payEndState = data1.getInt("PayEndState");
                            // payEndState and payEndDate are persisted per account set (sob); the next start's
                            // tip reads both.
                            BusiUtil.setSharedPreferencesValue(this, UserLoginInfo.getInstances().getSobId() + "PayEndStatus", payEndState);
                            BusiUtil.setSharedPreferencesValue(this, UserLoginInfo.getInstances().getSobId() + "PayEndDate", payEndDate);
                        }
                    } else if (CommonBusiness.ACT_AccountPeriod_QueryClientOverdue.equals(bData.getActionName())) {
                        // 客户逾期查询结果此处不处理
                    } else if ("ACT_Home_Ad".equals(bData.getActionName())) {
                        // A reply without Data, or with empty Data, clears adUrl, so an
                        // advertisement-area click falls back to the payment branch.
                        if(bData.getData().has(BusinessData.PARAM_DATA) && StringUtil.isStringNotEmpty(bData.getData().getString(BusinessData.PARAM_DATA)) && null != bData.getData().getJSONObject(BusinessData.PARAM_DATA)) {
                            JSONObject jData = bData.getData().getJSONObject(BusinessData.PARAM_DATA);
                            if (jData != null) {
                                adImageUrl = jData.getString("ActivityMobileHomeImage");
                                adUrl = jData.getString("ActivityMobileHomeUrl");
                                adId = jData.getString("ActivityId");
                                adTitle = jData.getString("ActivityTitle");
                                if(adTitle != null){
                                    findViewById(R.id.tv_buy).setVisibility(View.VISIBLE);
                                }
                                ((TextView)findViewById(R.id.tv_buy)).setText(adTitle);
                                // The top-bar red dot comes on only when this user has not yet
                                // opened the menu while this advertisement was current; see
                                // openSlideMenu.
                                String adKey = UserLoginInfo.getInstances().getUserId() + "_" + adId;
                                boolean isShowedAd = BusiUtil.getSharedPreferencesValue(baseContext, adKey, false);
                                if (!isShowedAd) {
                                    topBarView.setRedDotVisibility(true);
                                }
                            } else {
                                adUrl = "";
                            }
                        } else {
                            adUrl = "";
                        }
                    }else if(IntegralBusiness.ACT_PointSign.equals(bData.getActionName())) {
                        //签到成功, 刷新本月的签到情况
                        JSONObject jData = bData.getData().getJSONObject(BusinessData.PARAM_DATA);
                        // After a successful sign, the button is disabled and the month's sign
                        // days are queried again, so the CurrentMonthKey cache is refreshed
                        // through the ACT_PointCurrentMonthSignDaysList branch.
                        AndroidUtil.showToast("签到成功！积分+" + jData.getString("LastDatePoints"));
                        ((TextView)findViewById(R.id.tv_sign)).setText("已签到");
                        btn_sign.setClickable(false);
                        integralBusiness.queryPointCurrentMonthSignDaysList();
                        //保存签到成功返回的信息
                        BusiUtil.setSharedPreferencesValue(this, SignKey, jData.toString());
                    } else if ("ACT_getSettingByUserIdAndType".equals(bData.getActionName())) {
                        JSONObject jData = bData.getData().getJSONObject("Data");
                        // HasData is compared as the string "true". Any other value resets the
                        // label-print settings to their defaults.
                        if (jData.getString("HasData").equals("true")) {
                            //已经设置
                            BusiUtil.setSharedPreferencesValue(baseContext, suffix + "HAS_SETTING_LABEL_PRINT", true);
                            saveLabelPrintSettings(jData.getJSONObject("SettingData"));
                        } else {
                            //未设置
                            BusiUtil.setSharedPreferencesValue(baseContext, suffix + "HAS_SETTING_LABEL_PRINT", false);
                            resetLabelPrintSettings();
                        }
                    }else if(CommonBusiness.ACT_GetMainActivity.equals(bData.getActionName()) && bData.getData().has(BusinessData.PARAM_DATA) && bData.getData().getJSONObject(BusinessData.PARAM_DATA)!=null){
                        // The main-activity reply's id, image and URL go to
                        // NewFunctionUtil.showMainActivity.
                        JSONObject jData = bData.getData().getJSONObject("Data");
                        if(jData!=null){
                            NewFunctionUtil.showMainActivity(jData.getString("ActivityId"),jData.getString("MPActivityImage"),jData.getString("MPActivityUrl"));
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("MainWithFragmentsActivity", "外层Json解析异常：" + e.toString());
        }
        super.handle(data, reason);
    }


    /**
     * UserLoginInfo's flag is changed, and the home menu redrawn, only when the value actually
     * changes (1 means shown). The sale tab redraws its online-order entry on every reply, if it
     * exists.
     */
    private void handleCheckShowOnlineOrder(BusinessData bData) throws JSONException {
        int showOnline = bData.getData().getJSONObject("Data").getInt("ShowOnlineOrder");
        boolean isShowOnlineOrder = showOnline == 1;
        if (UserLoginInfo.getInstances().getShowOnlineOrder() != isShowOnlineOrder) {
            UserLoginInfo.getInstances().setShowOnlineOrder(isShowOnlineOrder);
            //刷新菜单
            if (homeFragment != null) {
                homeFragment.redrawMenu();
            }
        }
        if (saleFragment != null) {
            saleFragment.drawOnlineOrder();
        }
    }

    /**
     * Compares the first activity's id with the last one stored. A new id turns on both red-dot
     * flags; the same id turns off only the main flag and leaves the settings flag as it was.
     */
    private void handleActivityList(BusinessData bData) throws JSONException {
        if (StringUtil.isStringEmpty(bData.getData().get("Data").toString()))
            return;
        JSONArray array = bData.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONArray("Data");
        if (array != null && array.length() > 0) {
            // The suffix is appended before comparing and storing, so the stored id and the new id
            // always end with the same suffix.
            String activityId = BusiUtil.getValue(array.getJSONObject(0), "ActivityId") + suffix;
            String lastVisitId = BusiUtil.getSharedPreferencesValue(this, "ActivityId" + suffix);
            if (!activityId.equals(lastVisitId)) {
            	BusiUtil.setSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_SlideMenu_Setting+suffix, true);
                BusiUtil.setSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_Main + suffix, true);
            } else {
                BusiUtil.setSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_Main + suffix, false);
            }
            BusiUtil.setSharedPreferencesValue(this, "ActivityId" + suffix, activityId);
            // The views are then refreshed from the flags that were just saved, not from local
            // variables.
            boolean isShowedMainRedDot = BusiUtil.getSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_Main + suffix, false);
            topBarView.setRedDotVisibility(isShowedMainRedDot);

            //设置按钮上显示
            boolean isShowedRedDot = BusiUtil.getSharedPreferencesValue(this, PARAM_Is_Need_Show_Red_Dot_SlideMenu_Setting+suffix, false);
            if (isShowedRedDot) {
            	findViewById(R.id.tips_red_dot_slide).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tips_red_dot_slide).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The money decimal digits are clamped to at least 2: a ConfigValue of 1 becomes 2, and 4
     * stays 4.
     */
    private void handleDecimalDigits(BusinessData bData) throws JSONException {
        int configValue = bData.getData().getJSONObject("Data").getInt("ConfigValue");
        if (configValue >= 2) {
            MoneyDecimalDigits = configValue;
        } else {
            MoneyDecimalDigits = 2;
        }
    }

    /**
     * FeedCount is compared with the count stored under the key "0" plus the suffix (the int 0
     * turns into a string). For example, with 3 stored and a Count of 5, noShowRedIcon becomes
     * false. Both values are then written back.
     */
    private void handleFeedCount(BusinessData bData) throws JSONException {
        FeedCount = StringUtil.StringToInt(bData.getData().getJSONObject("Data").getString("Count"));
        int lastCount = 0;
        SharedPreferences lastTimes = this.getSharedPreferences(APPConstants.SharedPreferences_URL, 0);

        // A missing key leaves lastCount at 0, so any positive Count turns noShowRedIcon to false.
        if (lastTimes.contains(0 + this.suffix)) {
            lastCount = lastTimes.getInt(0 + this.suffix, 0);
        }
        if (lastTimes.contains(PARAM_Is_Need_Show_Red_Dot_help + this.suffix)) {
            noShowRedIcon = lastTimes.getBoolean(PARAM_Is_Need_Show_Red_Dot_help + this.suffix, true);
        }

        if (FeedCount > lastCount) {
                noShowRedIcon = false;
        }
        SharedPreferences times = this.getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
        times.edit().putInt(0 + this.suffix, lastCount).apply();
        times.edit().putBoolean(PARAM_Is_Need_Show_Red_Dot_help + this.suffix, noShowRedIcon).apply();
    }

    /**
     * 显示首页提示
     */
    @Override
	public void showNotification() {
        // The startup dialogs come first and the balance-failure dialog second.
        showStartupDialogs();
		/** 结存失败提示 */
        showBalanceErrorDialog();
	}
	/**结存失败提示  start*/
    private void showBalanceErrorDialog() {
        // The show flag is stored per contact id and defaults to "1". It is checked only when
        // login_flag is false.
        SharedPreferences sps = this.getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
        isShowBalanceErrorMessage = sps.getString("isShowBalanceErrorMessage" + UserLoginInfo.getInstances().getContactId(), "1");
        balanceError = new BackBalanceDialog(this);
        if (!login_flag && (StringUtil.isStringEmpty(isShowBalanceErrorMessage) || isShowBalanceErrorMessage.equals("1"))) {
            // Each BalanceState of 4, 5 or 6 shows its own failure reason and sets the flag to
            // "0", so that failure is not shown on later starts. Any other state resets the flag
            // to "1".
            if (BalanceState.equals("4")) {
                balanceError.show();
                balanceError.setContent("友情提示", "很抱歉，您的结存申请失败了，原因如下：\n系统发生了未知错误，您可以尝试再次结存", "2");
                isShowBalanceErrorMessage = "0";
            }else if (BalanceState.equals("5")) {
                balanceError.show();
                balanceError.setContent("友情提示", "很抱歉，您的结存申请失败了，原因如下：\n您的账号已到期，请先续费！", "2");
                isShowBalanceErrorMessage = "0";
            }else if (BalanceState.equals("6")) {
                isShowBalanceErrorMessage = "0";
                balanceError.show();
                balanceError.setContent("友情提示", "很抱歉，您的结存申请失败了，原因如下：\n您所提交的结存期间存在未处理完成的 销售订单/待出库单/待入库单/借出单/借入单/未支付销售单/异常的核销单", "2");
            } else {
                isShowBalanceErrorMessage = "1";
                balanceError.dismiss();
            }
            // The flag is saved before the button listener is attached. The dialog's button only
            // dismisses it.
            sps.edit().putString("isShowBalanceErrorMessage" + UserLoginInfo.getInstances().getContactId(), isShowBalanceErrorMessage).apply();
            balanceError.setBtnClickListener(view -> this.onBalanceErrorDismiss(view));
        }
    }
    private void onBalanceErrorDismiss(View v) {
	    balanceError.dismiss();
    }
	/**结存失败提示  end*/

    /**
     * 显示开机弹窗
     */
    private void showStartupDialogs() {

        // Per-user counter: a stored 0 or 1 becomes 2 and is saved. Once 2 is stored, it counts up
        // to 3 in memory but is not saved.
        int currentAppTime = BusiUtil.getSharedPreferencesValue(this, UserLoginInfo.getInstances().getUserId() + "LoginTime", 0);
        ++currentAppTime;
        if (currentAppTime == 1) {
            ++currentAppTime;
        }
        if (currentAppTime == 2) {
            BusiUtil.setSharedPreferencesValue(MainWithFragmentsActivity.this, UserLoginInfo.getInstances().getUserId() + "LoginTime", currentAppTime);
        }

        // The new-function screen is shown once per lower-cased user id, and the flag is set
        // straight after. On later starts either the mobile-pay tip or the main-activity request
        // runs instead.
        if(!BusiUtil.getSharedPreferencesValue(this, APPConstants.New_Function_Key+"_"+UserLoginInfo.getInstances().getUserId().toLowerCase(),false)){
            NewFunctionUtil.showNewFunction(this,this);
            BusiUtil.setSharedPreferencesValue(this, APPConstants.New_Function_Key+"_"+UserLoginInfo.getInstances().getUserId().toLowerCase(), true);
        }else{
            if (needShowMobilePayTip()) {//弹出移动支付到期提示
                showMobilePay();
            } else {
                try {
                    new CommonBusiness(baseAct).getMainActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showMobilePay() {
        // Payment state 2 shows its tip once per day per SOB, because the key includes today's
        // formatted date. State 3 shows its tip once per SOB for good. isShowPayEndTip also limits
        // each tip to once per activity instance.
        if (2 == payEndState) {
            //即将到期，每天提示一次
            if (!isShowPayEndTip && !BusiUtil.getSharedPreferencesValue(this,
                    "PayEndDate" + UserLoginInfo.getInstances().getSobId() + DateUtil.format(new Date()), false)) {
                BusiUtil.setSharedPreferencesValue(this,
                        "PayEndDate" + UserLoginInfo.getInstances().getSobId() + DateUtil.format(new Date()), true);
                isShowPayEndTip = true;
                alert("移动支付到期时间为：" + payEndDate + " 。请在到期之前到网页端缴费，以免影响移动支付功能的使用。", null);
            }
        } else if (3 == payEndState && !BusiUtil.getSharedPreferencesValue(this,
                "PayEndDate" + UserLoginInfo.getInstances().getSobId(), false) && !isShowPayEndTip) {
            //已到期，只提示一次
            BusiUtil.setSharedPreferencesValue(this, "PayEndDate" + UserLoginInfo.getInstances().getSobId(), true);
            isShowPayEndTip = true;
            alert("您的移动支付功能已经到期，不能继续使用。在网页端续费后才能重新使用该功能。", null);
        }
    }

    @Override
    public void setOnlineStoreDialog() {
    }

    /**
     * Opens the help page at the home-page module. sharkHandler calls this when a shake is
     * detected.
     */
    public void sharkAction() {
        Intent intent = new Intent();
        intent.setClass(baseContext, HelpPageActivity.class);
        intent.putExtra("ModuleId", HelpCenterModuleIdConstant.Main_HomePage);
        startActivity(intent);
    }

    /**
     * A state of -1 in the reply means the state already stored in UserLoginInfo is kept.
     */
    public void handleGetSOBStateOnSuccess(BusinessData bData) throws JSONException {
        state = bData.getData().getInt(BusinessData.PARAM_DATA);
        if (state == -1) {
            state = UserLoginInfo.getInstances().getLoginSobState();
        }
        UserLoginInfo.getInstances().setLoginSobState(state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, the result code is passed to the bottom bar as the button to press.
        // The period text is refreshed only when HasChangedSob is true.
        if (requestCode == 1) {
            bottomBarView.performClickBottomButton(resultCode);
            if (data != null) {
                if(data.getBooleanExtra("HasChangedSob",false)){
                    refreshCurSob();
                }
            }
        }
        // Result 25 for request 20 carries the chosen account-set name. It goes into the view and
        // into static curSob, so later refreshCurSob calls show it.
        if(resultCode == 25 && requestCode == 20){
            curSobView.setText(data.getStringExtra("BalName"));
            curSob = data.getStringExtra("BalName");
            AndroidUtil.showToast("已切换账套至: " + data.getStringExtra("BalName"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setTopView() {
        // Lets the visible tab set up the top bar after the base class does its part.
        super.setTopView();
        currentFragment.initTop();
    }
    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in layers: an open menu closes first, then the visible tab's popup is
        // hidden, and only then does handleBackPress run. Each earlier step returns true and stops
        // there.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(menuOpened){
				animateMenuClose();
				return true;
			}
            if(currentFragment instanceof MainFragment && ((MainFragment) currentFragment).popupWindowIsShow()){
                ((MainFragment) currentFragment).hidePopupWindow();
                return true;
            }
            if(currentFragment instanceof MainManageSaleFragment && ((MainManageSaleFragment) currentFragment).popupWindowIsShow()){
                ((MainManageSaleFragment)currentFragment).hidePopupWindow();
                return true;
            }
            if(currentFragment instanceof MainManageStockFragment && ((MainManageStockFragment) currentFragment).popupWindowIsShow()){
                ((MainManageStockFragment)currentFragment).hidePopupWindow();
                return true;
            }
            if(currentFragment instanceof MainManageAccountingFragment && ((MainManageAccountingFragment) currentFragment).popupWindowIsShow()){
                ((MainManageAccountingFragment)currentFragment).hidePopupWindow();
                return true;
            }
            // After handleBackPress this returns false without calling super, so the key press is
            // not reported as consumed.
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //处理back按钮事件，第一次提示再按一次退出程序，
    //再次点击退出程序
    private void handleBackPress() {
        // The first press shows a toast and schedules the reset of backPressedOnce after 2000 ms.
        // A second press inside that window exits.
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            finishHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // The exit goes to the home screen, finishes every activity in activityList, and then
            // ends the process with System.exit.
            isLogin = false;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            for (int i = 0; i < activityList.size(); i++) {
                activityList.get(i).finish();
            }
            System.exit(0);
        }
    }

    /**
     * 以下为菜单滑动提供方法
     */
	private int screenWidth; // 屏幕宽度
	private LinearLayout menuLayout;
	private LinearLayout contentLayout;
	private LinearLayout mainLayout;
	private LinearLayout.LayoutParams menuParams;
	private LinearLayout.LayoutParams contentParams;
	/**
	 * Pixels added to the menu's left margin on each timer tick: +10 while opening and -10 while
	 * closing.
	 */
	private int slideStep;
	/**
	 * Raw screen x positions of the current gesture's down, last move and up events.
	 */
	private float touchDownX, touchUpX,touchMoveX;
	private VelocityTracker velocityTracker;
	/**
	 * Fling threshold in pixels per second, since computeVelocity measures over 1000 ms.
	 */
	public static final int SNAP_VELOCITY = 400; // 滑动速度
	float flingVelocity;
	/**
	 * Wires the top bar's right icon, the ll_third view to search and the ll_second view to scan.
	 * Nothing is wired if topBarView has not been set yet.
	 */
	private void initTopBarListeners() {
		if(topBarView != null) {
			topBarView.setRightIconListener(view -> onTopRightIconClick(view));

			topBarView.findViewById(R.id.ll_third).setOnClickListener(view -> onSearchClick(view));

			topBarView.findViewById(R.id.ll_second).setOnClickListener(view -> this.onScanClick(view));
		}
	}
	/**
	 * Clearing the right red dot comes first, so it is cleared even when editing is not allowed
	 * and only the warning alert appears.
	 */
	private void onTopRightIconClick(View view) {
        topBarView.setRedDotRightVisibility(false);
        if (!LoginActivity.IsCanEditData) {
            alert(MainWithFragmentsActivity.this.getResources().getString(R.string.can_not_show_warning1),
                    MainWithFragmentsActivity.this.getResources().getString(R.string.can_not_show_warning2),
                    null, "知道了", (DialogInterface.OnClickListener) (dialog, which) -> onDismissClick(dialog, which), 1);
            return;
        }
        Intent intent = new Intent(activityContext, PrecautionActivity.class);
        activityContext.startActivity(intent);
    }
    private static void onDismissClick(DialogInterface dialog, int w) {
        dialog.dismiss();
    }

    private void onSearchClick(View view) {
        Intent intent = new Intent();
        intent.setAction(WiseActions.OverallSearch_Action);
        activityContext.startActivity(intent);
    }

    /**
     * Starts the scan screen with a flag that marks the main activity as the caller, plus a hint
     * text.
     */
    private void onScanClick(View view) {
        Intent intent = new Intent(WiseActions.Scan_Action);
        intent.putExtra("IsMainActicity", true);
        intent.putExtra("ScanHint", "请扫描 商品条形码/商品编号/单据编号");
        activityContext.startActivity(intent);
    }
    @Override
    public void firstLogin() {
    }
    /**
     * Uses the cached month sign days when present; otherwise it queries them, and handle caches
     * the reply under CurrentMonthKey and checks it.
     */
    @Override
    public void initSignStatus() {
        try {
            if (BusiUtil.sharedPreferencesContainsKey(this, CurrentMonthKey)) {
                checkIsSign(BusiUtil.getSharedPreferencesValue(this, CurrentMonthKey));
            } else {
                integralBusiness.queryPointCurrentMonthSignDaysList();
            }
        }catch (Exception e){
            LogUtil.e("MainWithFragmentsActivity",e.toString());
        }
    }

    /**
     * The month sign days are a comma list of day numbers. For example, with "1,3,15" and today
     * being day 15, the label reads "已签到", the button is disabled and true is returned. Empty
     * entries are skipped, and empty input returns false.
     */
    @Override
    protected boolean checkIsSign(String monthSignDays){
        if(StringUtil.isStringNotEmpty(monthSignDays)){
            String[] mSD = monthSignDays.split(",");
            for(String s : mSD){
                if(StringUtil.isStringNotEmpty(s)){
                    if(DateUtil.getNowDay() == StringUtil.StringToInt(s)){
                        if(btn_sign!=null) {
                            ((TextView) findViewById(R.id.tv_sign)).setText("已签到");
                            btn_sign.setClickable(false);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The sign state is checked again and the page-type navigation runs before the base onRestart,
     * so a return from the background reflects the current day.
     */
    @Override
    protected void onRestart() {
        initSignStatus();
        toPageByPageType();
        super.onRestart();
    }

    @Override
    public void setSystemBarStyle() {
        super.setSystemBarStyle();

        //Android 5.0以上沉浸式状态栏
        if (android.os.Build.VERSION.SDK_INT >= 21 && BusiUtil.getProductType() != 51) {
            // Applies only on API 21 and above, and only when BusiUtil.getProductType() is not 51:
            // it sets a status bar colour and asks for light status-bar icons.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.main_bg));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    //主页摇一摇处理
    @Override
    protected void onResume() {
        super.onResume();
        Object current = currentFragment;
        Object stock = stockFragment;

        // The accelerometer listener is registered on every resume and unregistered in onStop, so
        // shakes are detected only while this screen is visible.
        if(sensorManager != null) {
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    public void onStart(){
        super.onStart();
        // Refreshes the compare icon and reloads the contact logo into the top bar each time the
        // activity starts, with the default icon as the fallback.
        setCompareIcon();
        AsyncImageLoader.loadImageByPicassoForLogo(this,(ImageView) topBarView.findViewById(R.id.top_logo)
                , UserLoginInfo.getInstances().getContactLogo(), AndroidUtil.getDefaultIcon());


    }

    @Override
    protected void onStop() {
        super.onStop();
        if(sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A tag of "sign" re-checks today against the sign data. Separately, sign data of
     * "sign_success" sets the label, but leaves the button's clickable state unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signCallBack(SignEvent event){
        if(event.getTag().equals("sign")){
            try{
                checkIsSign(event.getSignData());

            }catch (Exception e){LogUtil.e("MainWithFragmentsActivity",e.toString());}
        }
        if ("sign_success".equals(event.getSignData())) {//签到成功
            if(btn_sign!=null) {
                ((TextView) findViewById(R.id.tv_sign)).setText("已签到");
            }
        }
    }

    /**
     * Sticky, so a red-dot event posted before this activity registered is still delivered. Only
     * event tags containing "PrecautionActivity" light the right-hand dot, and onTopRightIconClick
     * clears it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ShowRedDotEvent event) {
        String tag_k = event.getEventTag();
            if (event.getEventType().equals(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT)
                    && tag_k.contains("PrecautionActivity")) {
                ((MainTopBarView) findViewById(R.id.top)).setRedDotRightVisibility(true);
            }
    }

    /**
     * Public trigger for the online-order check; the reply is handled in
     * handleCheckShowOnlineOrder.
     */
    public void checkShowOnlineOrder(){
        SettingBusiness business = new SettingBusiness(this);
        business.checkShowOnlineOrder();
    }
    /**
     * 保存标签打印设置
     */
    private void saveLabelPrintSettings(JSONObject jData) {
        // Copies the server's label settings into per-suffix preferences. Any missing field throws
        // and is logged, which leaves the remaining fields unsaved.
        try{
            int paperType = jData.getInt("WidthType");
            int barCodeFirst = jData.getInt("Field1");
            int pinterCount = jData.getInt("Field3");
            int isPrintName = jData.getInt("Field4");
            int isPrintForm = jData.getInt("Field5");
            int isPrintAttr = jData.getInt("Field6");
            int isPrintSalePrice = jData.getInt("Field7");
            //如果数量为0，则认为是开启单据打印张数
            if (pinterCount > 0) {
                // LABEL_COUNT_SETTING is written only for a positive count, while
                // LABEL_COUNT_SETTING_TYPE always gets the raw count, 0 included.
                BusiUtil.setSharedPreferencesValue(baseContext, suffix + "LABEL_COUNT_SETTING", pinterCount);
            }
            BusiUtil.setSharedPreferencesValue(baseContext, suffix + "LABEL_COUNT_SETTING_TYPE", pinterCount);

            BusiUtil.setSharedPreferencesValue(baseContext, suffix + "WidthType", paperType);
            BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.LABEL_PRINT_FIRST, barCodeFirst);
            BusiUtil.setSharedPreferencesValue(baseContext, suffix + "isPrintName", isPrintName);
            BusiUtil.setSharedPreferencesValue(baseContext, suffix + "isPrintForm", isPrintForm);
            BusiUtil.setSharedPreferencesValue(baseContext, suffix + "isPrintAttr", isPrintAttr);
            BusiUtil.setSharedPreferencesValue(baseContext, suffix + "isPrintSalePrice", isPrintSalePrice);
        }catch (Exception e){
            LogUtil.e("MainWithFragmentsActivity","saveLabelPrintSettingFromLine()异常："+ e.toString());
        }
    }

    /**
     * The defaults used when the server has no label settings: both counts 0, WidthType 2, and
     * every print flag 1.
     */
    private void resetLabelPrintSettings() {
        BusiUtil.setSharedPreferencesValue(baseContext, suffix + "LABEL_COUNT_SETTING", 0);
        BusiUtil.setSharedPreferencesValue(baseContext, suffix + "LABEL_COUNT_SETTING_TYPE", 0);
        BusiUtil.setSharedPreferencesValue(baseContext, suffix + "WidthType", 2);
        BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.LABEL_PRINT_FIRST, 1);
        BusiUtil.setSharedPreferencesValue(baseContext, suffix + "isPrintName", 1);
        BusiUtil.setSharedPreferencesValue(baseContext, suffix + "isPrintForm", 1);
        BusiUtil.setSharedPreferencesValue(baseContext, suffix + "isPrintAttr", 1);
        BusiUtil.setSharedPreferencesValue(baseContext, suffix + "isPrintSalePrice", 1);
    }

    /**
     * Feeds every event to the velocity tracker, follows the finger on move, and snaps the menu
     * open or closed on release. It always returns true, so the main layout consumes every touch.
     */
    @Override
	public boolean onTouch(View v, MotionEvent event) {
        trackVelocity(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoveX = event.getRawX();
				slideMenuByTouch();
				break;
			case MotionEvent.ACTION_UP:
				touchUpX = event.getRawX();
				onTouchRelease();
				releaseVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				releaseVelocityTracker();
				break;
			default:
				break;
		}
		return true;
	}
	private void slideMenuByTouch(){
		// Closed menu: only a rightward drag between 1 and the menu width moves it, to a margin of
		// minus the width plus the drag; a 300-pixel drag on a 1080-pixel menu gives -780. Open
		// menu: a leftward drag within the menu width becomes the margin itself.
		int deltaX = (int) (touchMoveX-touchDownX);
            if(!menuOpened){
            //菜单关闭
                moveMenuBy(deltaX);
            }else{
                //菜单打开
                setMenuLeftMargin(deltaX);
            }
	}
	/**
	 * A net rightward swipe on a closed menu, or a net leftward swipe on an open one, is judged by
	 * isSwipeOpenEnough or isSwipeCloseEnough. The menu then animates to the chosen end; otherwise
	 * nothing changes.
	 */
	private void onTouchRelease(){
        flingVelocity = computeVelocity();
		if(shouldOpenMenu()){
			if (isSwipeOpenEnough()) {
		    	//菜单打开
		    	animateMenuOpen();
	        } else {
		    	//菜单关闭
		    	animateMenuClose();
	        }
		}else if (shouldCloseMenu()) {
			if (isSwipeCloseEnough()) {
		    	//菜单关闭
		    	animateMenuClose();
	        }else{
	          //菜单打开 
		    	animateMenuOpen();
	        }
		}
	}

	private boolean shouldOpenMenu(){
		return !menuOpened && touchUpX - touchDownX > 0;
	}
	private boolean shouldCloseMenu(){
		return menuOpened && touchDownX - touchUpX > 0;
	}
	/**
	 * Enough means a swipe longer than half the menu width (540 pixels on a 1080-pixel menu) or a
	 * speed above SNAP_VELOCITY. computeVelocity drops the sign, so a fast swipe counts in either
	 * direction.
	 */
	private boolean isSwipeOpenEnough(){
		return touchUpX - touchDownX > menuParams.width / 2? true
        : flingVelocity > SNAP_VELOCITY;
	}
	private boolean isSwipeCloseEnough(){
		return touchDownX - touchUpX > menuParams.width / 2?true
        : flingVelocity > SNAP_VELOCITY;
	}
	/**
	 * A new Timer fires every 2 ms and steps the margin on the UI thread. Each step adds slideStep
	 * and stops once the next value would pass the target. From -1080 it reaches 0 after 108 steps
	 * and cancels on the next tick.
	 */
	private void animateMenuOpen() {
		slideStep=10;
		final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> step(timer));
            }

            private void step(Timer timer) {
                int l=menuParams.leftMargin+slideStep;
	              if(slideStep>0&&l>0) {
	            	  timer.cancel();
	            	  return;
	              }
	              if(slideStep<0&&l<-menuParams.width) {
	            	  l =-menuParams.width;
	            	  timer.cancel();
	            	  return;
	              }
	              menuParams.leftMargin =l;
	              menuLayout.setLayoutParams(menuParams);
            }
        }, 0, 2);
		// menuOpened is set as soon as the animation is scheduled, so a back press during the
		// slide already sees the menu as open.
		menuOpened=true;
	  }
	  /**
	   * The closing mirror of animateMenuOpen: it steps -10 every 2 ms until the next value would
	   * fall below minus the menu width, then cancels its own Timer.
	   */
	  private void animateMenuClose() {
			slideStep=-10;
			final Timer timer = new Timer();
	        timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	            	 runOnUiThread(() -> step(timer));
	            }

	            private void step(Timer timer) {
	                int l=menuParams.leftMargin+slideStep;
		              if(slideStep>0&&l>0) {
		            	  timer.cancel();
		            	  return;
		              }
		              if(slideStep<0&&l<-menuParams.width) {
		            	  l =-menuParams.width;
		            	  timer.cancel();
		            	  return;
		              }
		             menuParams.leftMargin =l;
		             menuLayout.setLayoutParams(menuParams);
	            }
	        }, 0, 2);
			menuOpened=false;
		  }
	  
	  /**
	   * The margin changes only for 0 < dx <= width; any other drag reapplies the current layout
	   * params unchanged.
	   */
	  private void moveMenuBy(int dx) {
			  //菜单关闭  
	          if(dx>0&&dx<=menuParams.width)
	        	   menuParams.leftMargin =-menuParams.width+dx;
	          menuLayout.setLayoutParams(menuParams);
	  }
	  /**
	   * Drags outside [-width, 0) leave the margin unchanged.
	   */
	  private  void setMenuLeftMargin(int dx){
          if(dx>=-menuParams.width && dx<0)
		      menuParams.leftMargin =dx;
          menuLayout.setLayoutParams(menuParams);
	  }

	/**
	 * The tracker is obtained lazily on the first event of a gesture, and releaseVelocityTracker
	 * recycles it on up or cancel.
	 */
	private void trackVelocity(MotionEvent event) {
	  if (velocityTracker == null) {
	    velocityTracker = VelocityTracker.obtain();
	  }
	  velocityTracker.addMovement(event);
	}
	/**
	 * Measures in pixels per second (units of 1000 ms) and returns the absolute horizontal speed.
	 */
	private int computeVelocity(){
		velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) velocityTracker.getXVelocity());
	}
    /**
     * Clears and recycles the tracker and drops the reference, so the next gesture's first event
     * obtains a fresh one.
     */
    private void releaseVelocityTracker() {
      if (velocityTracker != null) {
        velocityTracker.clear();
        velocityTracker.recycle();
        velocityTracker = null;
      }
    }

}
