/*
 * Drives the seller home screen. On creation it logs the page, turns push-notification extras into
 * a target screen, binds the sales summary and pending-work cards, builds the function menu from
 * the user's permissions, and asks for runtime permissions. Each onResume requests the home sales
 * figures again and rebinds the sliding side menu, while handle applies business results to
 * counts, sign-in data or the QR code screen. Menu rows come from the login permission array,
 * reordered by the fixed menuIds list and completed from the local_menu table. Back closes the
 * side menu first; otherwise it takes two presses within two seconds to quit.
 */
package com.obbedor.wise.seller.order.main;

import android.Manifest;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.views.BackBalanceDialog;
import com.obbedor.app.core.views.MainSlidingMenu;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.goods.sale.SaleUndersellingListActivity;
import com.obbedor.wise.seller.activity.h5.H5Path;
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
import com.obbedor.wise.seller.business.ReportBusiness;
import com.obbedor.wise.seller.order.goods.InviteCustomOpenInternetShopDialog;
import com.obbedor.wise.seller.order.goods.QRcodeOpenInternetShopActivity;
import com.obbedor.wise.seller.order.setting.MyStoreActivity;
import com.obbedor.wise.seller.order.setting.OrderAccountInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The View.OnClickListener part serves only the four pending-work views registered in
 * bindWaitForHandleViewsIds. The INewFunction callbacks are showNotification and three empty
 * hooks.
 */
public class OrderCustomMainActivity extends BaseActivity implements View.OnClickListener , INewFunction
{

    /**
     * Set by the first back press in exit() and cleared two seconds later by exitHandler, so only
     * a second press inside that window quits.
     */
    private boolean backPressed;
    /**
     * Each count has two views, one in the combined pending card and one in a single-permission
     * card. updateHomeCounts writes the same value into both, so whichever card is visible stays
     * current.
     */
    private TextView tvWaitClientCount, tvWaitClientCountSingle;

    private TextView tvWaitBillCount, tvWaitBillCountSingle;
    private View cvWaitForHandle; // 待处理模块容器(同时有线上订单和客户审核权限,包含在线线上订单/客户审核两个部分)
    private View llWaitForHandleOrder ;
    private View cvWaitForHandleOrder; // 待处理模块容器(仅有线上订单权限，下同)
    private View llWaitForHandleCustom;
    private View cvWaitForHandleCustom; // 待处理模块容器(仅有客户审核权限，下同)

    private MainSlidingMenu slidingMenu;

    /**
     * refreshSaleAmounts fills the tvWd pair with the online figures and the tvMd pair with the
     * offline figures.
     */
    private TextView tvWdSaleAmt, tvWdSaleItem, tvMdSaleAmt, tvMdSaleItem;
    private LinearLayout llMenu; // 整个功能列表的容器
    /**
     * Reused for every row while buildMenuList runs, so it ends up holding the last processed id.
     * Click lambdas must copy it into final locals instead of reading this field later.
     */
    private String menuId;

    private ImageView ivShowHide;
    /**
     * Raw strings taken from the last home-sales response by updateHomeCounts. They stay null
     * until the first successful response arrives.
     */
    private String onlineSaleAmt, onlineSaleItem, offlineSaleAmt, offlineSaleItem;
    /**
     * Restored in bindStatisticViews from the per-user preference "SaleNeedHidden" plus the user
     * id. refreshSaleAmounts writes it back on every call.
     */
    private boolean saleHidden = false; // 当前是否是隐藏状态

    private String lastHeaderName = ""; // 上一个头部名称，用于判断当前头部和上一个头部是否一样

    private TextView saleContentView = null;

    private TextView financeContentView = null;

    private TextView buyContentView = null;

    /**
     * Holds the last built row whose MenuType is 3.
     */
    private View type3MenuView = null;

    /**
     * Kept so onResume can reveal this row's add button once cost sharing is open and the add
     * permission is granted.
     */
    private View costSharingMenuView = null;
    /**
     * Empty until onActivityResult stores the account-set name chosen in the dialog. While it is
     * empty, refreshCurSobText derives the label from the last balance time instead.
     */
    public String curSob = "";

    private TextView curSobValue = null;

    /**
     * Receives the delayed message that exit() posts after 2000 ms and resets backPressed, which
     * closes the double-press window.
     */
    Handler exitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            backPressed = false;
        }
    };

    /**
     * Heading overrides keyed by menu id. Where an id has an entry here, it replaces the parent
     * menu name read from local_menu.
     */
    private Map<String, String> menuHeaderNames = new HashMap();
    /**
     * Fixes both the display order and the set of ids kept: filterMenuPerms drops any permitted
     * entry whose id is not in this list.
     */
    private List<String> menuIds = new ArrayList<>();

    /**
     * Position in menuIds decides row order, and consecutive ids with the same heading share one
     * header row. For example, "110301" maps to the same heading as "110201" but comes after the
     * last heading group, so it gets a header row of its own at the end.
     */
    public OrderCustomMainActivity()
    {
        // 菜单展示顺序
        menuIds.add("100400");
        menuIds.add("100100");
        menuIds.add("100101");
        menuIds.add("100102");
        menuIds.add("100200");
        menuIds.add("100201");
        menuIds.add("100202");
        menuIds.add("100308");
        menuIds.add("100307");
        menuIds.add("100305");
        menuIds.add(MenuId.QPBMenuId);
        menuIds.add(MenuId.qpbtrackMenuId);
        menuIds.add("100306");
        menuIds.add("100301");
        menuIds.add("100302");
        menuIds.add("140101");
        menuIds.add("140104");
        menuIds.add("120101");
        menuIds.add("120102");
        menuIds.add("140201");
        menuIds.add("140302");
        menuIds.add("140106");
        menuIds.add("160301");
        menuIds.add("160101");
        menuIds.add("999999");
        menuIds.add("999998");
        menuIds.add("999997");
        menuIds.add("160401");
        menuIds.add("160501");
        menuIds.add("160601");
        menuIds.add("110201");
        menuIds.add("110202");
        menuIds.add("110205");
        menuIds.add(MenuId.costSharingMenuId);
        menuIds.add("110101");
        menuIds.add("110204");
        menuIds.add("110203");
        menuIds.add(MenuId.royaltyMenuId);
        menuIds.add("130301");
        menuIds.add("130102");
        menuIds.add("130506");
        menuIds.add("130101");
        menuIds.add("130503");
        menuIds.add("130504");
        menuIds.add("130511");
        menuIds.add("130512");
        menuIds.add("130201");
        menuIds.add("130202");
        menuIds.add("130203");
        menuIds.add("130401");
        menuIds.add("130501");
        menuIds.add("130502");
        menuIds.add("130505");
        menuIds.add("130507");
        menuIds.add("130508");
        menuIds.add("130509");
        menuIds.add("130510");
        menuIds.add("110301");

        // 菜单所属的分组标题
        menuHeaderNames.put("100400", "订货");
        // The fallback for ids not mapped here is the ParentMenuName column from local_menu, read
        // in buildMenuList.
        menuHeaderNames.put("100100", "订货");
        menuHeaderNames.put("100101", "销售");
        menuHeaderNames.put("100102", "销售");
        menuHeaderNames.put("100200", "进货");
        menuHeaderNames.put("100201", "进货");
        menuHeaderNames.put("100202", "进货");
        menuHeaderNames.put("100308", "出入库");
        menuHeaderNames.put("100307", "出入库");
        menuHeaderNames.put("100305", "查询");
        menuHeaderNames.put("100306", "查询");
        menuHeaderNames.put(MenuId.QPBMenuId, "查询");
        menuHeaderNames.put(MenuId.qpbtrackMenuId, "查询");
        menuHeaderNames.put("100301", "业务");
        menuHeaderNames.put("100302", "业务");
        menuHeaderNames.put("140101", "商品");
        menuHeaderNames.put("140104", "商品");
        menuHeaderNames.put("120101", "往来单位");
        menuHeaderNames.put("120102", "往来单位");
        menuHeaderNames.put("140201", "系统");
        menuHeaderNames.put("140302", "系统");
        menuHeaderNames.put("140106", "系统");
        menuHeaderNames.put("160301", "促销活动");
        menuHeaderNames.put("160101", "促销活动");
        menuHeaderNames.put("999999", "营销玩法");
        menuHeaderNames.put("999998", "营销玩法");
        menuHeaderNames.put("999997", "营销玩法");
        menuHeaderNames.put("160401", "营销玩法");
        menuHeaderNames.put("160501", "营销玩法");
        menuHeaderNames.put("160601", "营销玩法");
        menuHeaderNames.put("110201", "往来账");
        menuHeaderNames.put("110202", "往来账");
        menuHeaderNames.put("110205", "往来账");
        menuHeaderNames.put(MenuId.costSharingMenuId, "往来账");
        menuHeaderNames.put("110301", "往来账");
        menuHeaderNames.put("110101", "更多账务");
        menuHeaderNames.put("110204", "更多账务");
        menuHeaderNames.put("110203", "更多账务");
        menuHeaderNames.put(MenuId.royaltyMenuId, "更多账务");
        menuHeaderNames.put("130301", "网店");
        menuHeaderNames.put("130102", "商品统计");
        menuHeaderNames.put("130506", "商品统计");
        menuHeaderNames.put("130101", "商品统计");
        menuHeaderNames.put("130503", "商品统计");
        menuHeaderNames.put("130504", "商品统计");
        menuHeaderNames.put("130511", "商品统计");
        menuHeaderNames.put("130512", "商品统计");
        menuHeaderNames.put("130201", "账务统计");
        menuHeaderNames.put("130202", "账务统计");
        menuHeaderNames.put("130203", "账务统计");
        menuHeaderNames.put("130401", "AI");
        menuHeaderNames.put("130501", "AI");
        menuHeaderNames.put("130502", "AI");
        menuHeaderNames.put("130505", "AI");
        menuHeaderNames.put("130507", "AI");
        menuHeaderNames.put("130508", "AI");
        menuHeaderNames.put("130509", "AI");
        menuHeaderNames.put("130510", "AI");
    }

    /**
     * setContentView must come before initMainViews, because every later step looks views up by
     * id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Records the page visit under code MP100 before anything else runs.
        new CommonBusiness(baseAct).savePageLog("MP100");

        setContentView(R.layout.activity_order_custom_main);

        // Runs only on creation and reads the extras of the launching intent. onRestart does not
        // repeat it.
        handlePushIntent();

        initMainViews();
        // Called after the menu is built.
        querySOBState();

        UserLoginInfo.getInstances().queryUserWarehousePerm();

        // Also called again from onRestart, so the page-type routing runs each time the activity
        // comes back from being stopped.
        toPageByPageType();

        // Runtime permission checks exist only from API 23. If any one of the five permissions is
        // missing, all five are requested together with request code 200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
            }
        }
    }

    /**
     * PushType must be a decimal integer string, since it is parsed with Integer.parseInt, and it
     * is copied into the new intent. Each case either sets an H5 action with an IndexPath, sets a
     * target class, or shows the no-permission toast. The final check starts the intent only when
     * an action or component was set, so a denied or unknown type opens nothing.
     */
    private void handlePushIntent() {
        if (getIntent().hasExtra("PushType")) {
            Intent i = new Intent();
            i.putExtra("PushType", getIntent().getStringExtra("PushType"));
            // For example, PushType "31" with sale view permission gives an H5 intent with
            // IndexPath "/bill/sale/list". Without that permission only the toast appears.
            switch (Integer.parseInt(getIntent().getStringExtra("PushType")))
            {
                case 1:
                    if (BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)) {
                        i.setAction(WiseActions.H5WebActivity_Action);
            			i.putExtra("IndexPath", "/bill/outstorage/list");
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                case 2:
                    if (BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)) {
                        i.setAction(WiseActions.H5WebActivity_Action);
            			i.putExtra("IndexPath", "/bill/instorage/list");
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                // The target depends on IsOpenIO. When it is 0, sale view permission is required
                // and the sale list opens. When it is 1, outbound view permission is required and
                // the outbound list opens with routerPara isSendPush "1". For any other value
                // neither condition holds, so the else branch opens the outbound list.
                case 3:
                    if ((BaseActivity.IsOpenIO == 0 && !BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW))
                            || (BaseActivity.IsOpenIO == 1 && !BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW))) {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    } else {
                        i.setAction(WiseActions.H5WebActivity_Action);
                        if (BaseActivity.IsOpenIO == 0)
                            i.putExtra("IndexPath", "/bill/sale/list");
                        else {
                            i.putExtra("routerName", "bill_outstorage_list");
                            i.putExtra("routerPara", "{\"isSendPush\": \"1\"}");
                            i.putExtra("IndexPath", "/bill/outstorage/list");

                        }
                    }
                    break;
                case 4:
                    if (BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW)) {
                        i.setAction(WiseActions.H5WebActivity_Action);
                        i.putExtra("IndexPath", "/bill/saleorder/list");
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                case 5:
                    if (BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)) {
                        i.setAction(WiseActions.H5WebActivity_Action);
            			i.putExtra("IndexPath", "/bill/buyorder/list");
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                case 6:
                    // Same page as type 4, but routerPara selects saleOrderType "2" on the H5
                    // side.
                    if (BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW)) {
                        i.setAction(WiseActions.H5WebActivity_Action);
                        i.putExtra("IndexPath", "/bill/saleorder/list");
                        i.putExtra("routerName", "bill_saleorder_list");
                        i.putExtra("routerPara", "{\"saleOrderType\": \"2\"}");
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                case 9:
                    if (BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW)) {
                        i.setClass(baseContext, SaleUndersellingListActivity.class);
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                // Types 12, 14 and 24 all open MyDiscount without a permission check.
                case 12:
                    i.setClass(baseContext, MyDiscount.class);
                    break;
                case 14:
                    i.setClass(baseContext, MyDiscount.class);
                    break;
                // Passes the report's date range from the push extras. A system-branch user gets
                // branch name "全部" with an empty BranchId; any other user is limited to their own
                // branch.
                case 15:
                    if (BusiUtil.getPermByMenuId(MenuId.busiReportMenuId, BusiUtil.PERM_VIEW)) {
                        i.setClass(baseContext, BusiStatePagerReportActivity.class);
                        i.putExtra("StartDate", getIntent().getStringExtra("StartDate"));      //开始时间
                        i.putExtra("SOBId", UserLoginInfo.getInstances().getSobId());

                        if (UserLoginInfo.getInstances().getIsSysBranch()) { //主账号登录系统显示所有
                            i.putExtra("BranchName", "全部");
                            i.putExtra("BranchId", "");
                        } else {
                            i.putExtra("BranchName", UserLoginInfo.getInstances().getBranchName());
                            i.putExtra("BranchId", UserLoginInfo.getInstances().getBranchId());
                        }

                        i.putExtra("EndDate", getIntent().getStringExtra("EndDate"));
                        i.putExtra("ReportType", 0);
                        i.putExtra("ContactLogo", UserLoginInfo.getInstances().getContactLogo());
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                // Only StartDate is forwarded here; SaleReportActivity receives no EndDate.
                case 18:// 今日销售额
                    if (BusiUtil.getPermByMenuId(MenuId.busiReportMenuId, BusiUtil.PERM_VIEW)) {
                        i.putExtra("StartDate", getIntent().getStringExtra("StartDate"));      //开始时间

                        i.setClass(baseContext, SaleReportActivity.class);
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                // Both paths open ProductPayActivity. Only a Productversion value of "3" adds
                // IsFreeUpdate true.
                case 21:// 升级
                    if (getIntent().getStringExtra("Productversion").equals("3")) {
                        i.putExtra("IsFreeUpdate", true);
                        i.setClass(baseContext, ProductPayActivity.class);
                    } else {
                        i.setClass(baseContext, ProductPayActivity.class);
                    }
                    break;
                case 24:// 返利
                    i.setClass(baseContext, MyDiscount.class);
                    break;
                case 31://销售单
                    if (BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW)) {
                        i.setAction(WiseActions.H5WebActivity_Action);
                        i.putExtra("IndexPath", "/bill/sale/list");
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                case 32://线上订单
                    if (BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId, BusiUtil.PERM_VIEW)) {
                        i.setAction(WiseActions.H5WebActivity_Action);
            			i.putExtra("IndexPath", "/bill/onlinestoreorder/list");
                    } else {
                        AndroidUtil.showToastMessage(baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);
                    }
                    break;
                // Unlike the other H5 cases, the client audit list opens without a permission
                // check.
                case 33://客户审核
                    i.setAction(WiseActions.H5WebActivity_Action);
        			i.putExtra("IndexPath", "/basic/client/auditlist");
                    break;
                // BillId and BillType are both required; if either is empty the method returns
                // before any intent starts. BillType "3" and "31" open sale and sale-order details
                // with BusiType 7 and 17. "4" opens the return detail through routerPara, and
                // "9001" opens the client receipt detail with BusiType 18.
                case 41://单据详情
                    String billId = getIntent().getStringExtra("BillId");
                    String billType = getIntent().getStringExtra("BillType");
                    if (!StringUtil.isStringNotEmpty(billId) || !StringUtil.isStringNotEmpty(billType)) {
                        return;
                    }
                    i.setAction(WiseActions.H5WebActivity_Action);
                    if ("3".equals(billType)) {
                        i.putExtra("BusiType", 7);
                        i.putExtra("IndexPath", "/bill/sale/detail");
                        i.putExtra("SaleId", billId);
                    } else if ("31".equals(billType)) {
                        i.putExtra("BusiType", 17);
                        i.putExtra("IndexPath", "/bill/saleorder/detail");
                        i.putExtra("SaleId", billId);
                    } else if ("4".equals(billType)) {
                        i.putExtra("routerName", "bill_salereturn_detail");
                        i.putExtra("IndexPath", "/bill/salereturn/detail");
                        // The router parameter is built by concatenation. For example, billId "A1"
                        // gives {"returnId": "A1"}.
                        i.putExtra("routerPara", "{\"returnId\": \"" + billId + "\"}");
                    } else if ("9001".equals(billType)) {// 客户收款
                        i.putExtra("IndexPath", "/basic/clientreceive/detail");
                        i.putExtra("BusiType", 18);
                        i.putExtra("ClientId", billId);
                    }
                    break;
                default:
                    break;
            }
            // 无权限或未知的推送类型没有目标，不启动
            if (i.getAction() != null || i.getComponent() != null)
                startActivity(i);
        }
    }

    /**
     * Only BusinessData payloads are processed, and which branch runs depends on the action name.
     * A result with RP_IsSuccess false shows its RP_Message as a dialog. Any JSONException, for
     * example a missing key in Data, is caught and printed, so a malformed payload leaves the
     * screen unchanged.
     */
    @Override
    public void handle(Object data, MessageType msgType)
    {
        try
        {
            if (data instanceof BusinessData)
            {
                BusinessData busiData = (BusinessData) data;

                if (busiData.getData().getBoolean(BusinessData.RP_IsSuccess))
                {
                    if ("ACT_QuerySaleDataForHome".equals(busiData.getActionName()))
                    {
                        // Refreshes the pending counts and the sales amounts together.
                        updateHomeCounts(busiData.getData().getJSONObject("Data"));
                    } else if(IntegralBusiness.ACT_PointCurrentMonthSignDaysList.equals(busiData.getActionName())){
                        JSONObject json = busiData.getData().getJSONObject(BusinessData.PARAM_DATA);
                        // The month's sign-in days are cached in shared preferences under
                        // CurrentMonthKey before checkIsSign evaluates them.
                        BusiUtil.setSharedPreferencesValue(OrderCustomMainActivity.this, CurrentMonthKey, json.getString("MonthSignDays")); // 签到信息
                        // 判断是否签到
                        checkIsSign(json.getString("MonthSignDays"));
                    }else if(CustomBusiness.ACT_QueryQRCodeImg.equals(busiData.getActionName())){
                        JSONObject dataObj = busiData.getData().getJSONObject("Data");
                        dataObj.get("InvitationUrl").toString();
                        final String photoUrl = dataObj.get("QRCodeImageUrl").toString();

                        // Rebinds the QR icon so later taps open the image URL directly, without a
                        // new request. initSlidingMenuView rebinds it to onQrClick on the next
                        // onResume.
                        findViewById(R.id.iv_qr).setOnClickListener((v) -> {
                            showQrCode(photoUrl, v);
                        });

                        // The QR screen also opens at once for the tap that triggered the request.
                        Intent i = new Intent();
                        i.putExtra("PhotoUrl", photoUrl);
                        i.putExtra("FromMain", true);
                        i.setClass(this, QRcodeOpenInternetShopActivity.class);
                        startActivity(i);
                    }
                }else{
                    sendMessageToActivity(busiData.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
                }
            }
        }catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Checks the network before opening the QR screen and shows a toast when offline.
     */
    private void showQrCode(String photoUrl, View view){
        if (!AndroidUtil.isNetworkAvailable(OrderCustomMainActivity.this))
        {
            AndroidUtil.showToastMessage(OrderCustomMainActivity.this, "没有网络，请检查网络链接", Toast.LENGTH_LONG);
            return;
        }
        Intent i = new Intent();
        i.putExtra("PhotoUrl", photoUrl);
        i.putExtra("FromMain", true);
        i.setClass(OrderCustomMainActivity.this, QRcodeOpenInternetShopActivity.class);
        startActivity(i);
    }

    /**
     * bindStatisticViews must run before buildMenuList, because it assigns llMenu, the container
     * the menu rows are added to.
     */
    private void initMainViews() {
        bindStatisticViews();

        showDueTip();

        buildMenuList();

        initSignStatus();
    }

    /**
     * Runs on every return to the screen, so the home figures and the side menu are rebuilt after
     * other screens change data or settings.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // All three conditions must hold: cost sharing is open, the cost-sharing row was built,
        // and the user has add permission on it.
        if(UserLoginInfo.getInstances().getIsOpenCostSharing() && costSharingMenuView != null && BusiUtil.getPermByMenuId(MenuId.costSharingMenuId, BusiUtil.PERM_ADD)){
            costSharingMenuView.findViewById(R.id.quick_menu_add).setVisibility(View.VISIBLE);
        }
        loadHomeSaleData();
        initSlidingMenuView();

    }

    /**
     * Repeats the page-type routing from onCreate before the normal restart sequence.
     */
    @Override
    public void onRestart(){
        toPageByPageType();

        super.onRestart();
    }

    /**
     * Binds the header, the sales card and the toolbar buttons. The add button opens a popup if
     * the user can add a product, a purchase or a sale. Otherwise the barcode button is shown and
     * the add button is hidden.
     */
    private void bindStatisticViews()
    {
        tvWdSaleAmt = (TextView) findViewById(R.id.tv_wd_sale_amt);
        tvWdSaleItem = (TextView) findViewById(R.id.tv_wd_sale_item);
        tvMdSaleAmt = (TextView) findViewById(R.id.tv_md_sale_amt);
        tvMdSaleItem = (TextView) findViewById(R.id.tv_md_sale_item);

        TextView tvTodaySale = (TextView) findViewById(R.id.tv_today_sale);
        tvTodaySale.setText("今日销售-" + UserLoginInfo.getInstances().getUserName());

        // Views must be bound before updateSectionVisibility changes their visibility.
        bindWaitForHandleViewsIds();
        updateSectionVisibility();

        llMenu = (LinearLayout) findViewById(R.id.ll_menu);

        findViewById(R.id.ib_search).setOnClickListener((v) -> {
            onSearchClick(v);
        });
        findViewById(R.id.ib_warning).setOnClickListener((v) -> {
            onWarningClick(v);
        });
        findViewById(R.id.fl_sliding).setOnClickListener((v) -> {
            onSlidingMenuClick(v);
        });
        if (BusiUtil.getPermByMenuId("140101", BusiUtil.PERM_ADD_EDIT)
                || BusiUtil.getPermByMenuId("100201", BusiUtil.PERM_ADD)
                || BusiUtil.getPermByMenuId("100101", BusiUtil.PERM_ADD)) {
            findViewById(R.id.ib_add).setOnClickListener((v) -> {
                showAddPopup(v);
            });
        } else {
            findViewById(R.id.ib_barcode).setOnClickListener((v) -> {
                onBarcodeClick(v);
            });
            findViewById(R.id.ib_barcode).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_add).setVisibility(View.GONE);
        }

        // A demo login shows the playuser badge. An unpaid account whose product type is not 2
        // shows tryuser. Every other case hides the badge.
        ImageView accountTypeImageView = (ImageView) findViewById(R.id.account_type);
        if (UserLoginInfo.getInstances().getLoginFlag())
            accountTypeImageView.setImageResource(R.drawable.playuser);
        else {
            if (!UserLoginInfo.getInstances().getIsPay()
                    && 2 != BusiUtil.getProductType())
                accountTypeImageView.setImageResource(R.drawable.tryuser);
            else
                accountTypeImageView.setVisibility(View.GONE);
        }
        // Only the flag is restored here; the eye icon and the masked text change later, when
        // refreshSaleAmounts runs.
        saleHidden = BusiUtil.getSharedPreferencesValue(this, "SaleNeedHidden" + UserLoginInfo.getInstances().getUserId(), false);
        ivShowHide = (ImageView) findViewById(R.id.iv_show_hide);
        ivShowHide.setOnClickListener((v) -> {
            toggleSaleHidden(v);
        });

        // Gives the same result for cv_statement as updateSectionVisibility, which already set it
        // from the same permission.
        if (!BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW)) { //有销售单查看权限才展示
            findViewById(R.id.cv_statement).setVisibility(View.GONE);
        }
    }

    /**
     * Search is blocked only when the user has no bill search permission and no view permission on
     * any of the three listed menus. Any single one of them is enough to open global search.
     */
    private void onSearchClick(View view) {
        if (BusiUtil.getOverallSearchBillPermission().length() == 0
                && !BusiUtil.getPermByMenuId("120101", BusiUtil.PERM_VIEW)
                && !BusiUtil.getPermByMenuId("120102", BusiUtil.PERM_VIEW)
                && !BusiUtil.getPermByMenuId("140101", BusiUtil.PERM_VIEW)) {
            showToastMessage("您无商品/单据/往来单位的查询权限");
            return;
        }
        Intent intent = new Intent(WiseActions.OverallSearch_Action);
        startActivity(intent);
    }

    /**
     * When data cannot be edited, an alert with one dismiss button explains why warnings are
     * unavailable. Otherwise the precaution screen opens.
     */
    private void onWarningClick(View view) {
        if (!LoginActivity.IsCanEditData)
        {
            alert(this.getResources().getString(R.string.can_not_show_warning1),
                    this.getResources().getString(R.string.can_not_show_warning2),
                    null, "知道了", (di, i) -> dismissDialog(di, i),1);
            return;

        }else
        {
            Intent intent = new Intent(WiseActions.Precaution_Action);
            startActivity(intent);
            return;

        }
    }

    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    private void onSlidingMenuClick(View view) {
        toggleSlidingMenu();
    }

    /**
     * A narrower check than search: bill search permission or product view permission is enough to
     * open the scanner.
     */
    private void onBarcodeClick(View view) {
        if (BusiUtil.getOverallSearchBillPermission().length() == 0
                && !BusiUtil.getPermByMenuId("140101", BusiUtil.PERM_VIEW)) {
            showToastMessage("您无商品/单据的查询权限");
            return;
        }
        Intent intent = new Intent(WiseActions.Scan_Action);
        intent.putExtra("IsMainActicity", true);
        intent.putExtra(
                "ScanHint",
                "请扫描 商品条形码/商品编号/单据编号");
        startActivity(intent);
    }

    /**
     * The popup is focusable and outside-touchable with a transparent background, so a tap outside
     * dismisses it. It drops down from ib_add, offset -100 horizontally and 20 vertically. Each
     * add entry and its divider is hidden unless the matching permission is present, while quick
     * scan is always offered.
     */
    private void showAddPopup(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.view_order_main_add, null);
        PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.update();
        pw.showAsDropDown(findViewById(R.id.ib_add), -100, 20);

        if (BusiUtil.getPermByMenuId("140101", BusiUtil.PERM_ADD_EDIT)) {
            contentView.findViewById(R.id.tv_add_product).setOnClickListener((v) -> {
                addProductFromMenu(pw, v);
            });
        } else {
            contentView.findViewById(R.id.tv_add_product).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_add_product).setVisibility(View.GONE);
        }

        if (BusiUtil.getPermByMenuId("100201", BusiUtil.PERM_ADD)) {
            contentView.findViewById(R.id.tv_add_buy).setOnClickListener((v) -> {
                addBuyFromMenu(pw, v);
            });
        } else {
            contentView.findViewById(R.id.tv_add_buy).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_add_buy).setVisibility(View.GONE);
        }

        if (BusiUtil.getPermByMenuId("100101", BusiUtil.PERM_ADD)) {
            contentView.findViewById(R.id.tv_add_sale).setOnClickListener((v) -> {
                addSaleFromMenu(pw, v);
            });
        } else {
            contentView.findViewById(R.id.tv_add_sale).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_add_sale).setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.tv_quick_scan).setOnClickListener((v) -> {
            scanFromAddMenu(pw, v);
        });
    }

    /**
     * When editing is not allowed, only a toast appears and the popup stays open, because dismiss
     * is never reached.
     */
    private void addProductFromMenu(PopupWindow pw, View view) {
        if (!LoginActivity.IsCanEditData)
        {
            AndroidUtil.showToastMessage(OrderCustomMainActivity.this,baseContext.getString(R.string.balance_sob_no_edit),0);
            return;
        }
        Intent intent = new Intent(WiseActions.H5WebActivity_Action);
        intent.putExtra("IndexPath", "/basic/product/add");
        startActivity(intent);

        pw.dismiss();
    }

    /**
     * Same guard as addProductFromMenu, leading to the H5 purchase-bill form.
     */
    private void addBuyFromMenu(PopupWindow pw, View view) {
        if (!LoginActivity.IsCanEditData)
        {
            AndroidUtil.showToastMessage(OrderCustomMainActivity.this,baseContext.getString(R.string.balance_sob_no_edit),0);
            return;
        }
        Intent intent = new Intent(WiseActions.H5WebActivity_Action);
        intent.putExtra("IndexPath", "/bill/buy/add");
        startActivity(intent);

        pw.dismiss();
    }

    /**
     * Same guard again, leading to the H5 sale-bill form.
     */
    private void addSaleFromMenu(PopupWindow pw, View view) {
        if (!LoginActivity.IsCanEditData)
        {
            AndroidUtil.showToastMessage(OrderCustomMainActivity.this,baseContext.getString(R.string.balance_sob_no_edit),0);
            return;
        }
        Intent intent = new Intent(WiseActions.H5WebActivity_Action);
        intent.putExtra("IndexPath", "/bill/sale/add");
        startActivity(intent);

        pw.dismiss();
    }

    /**
     * Scanning has no edit guard and always closes the popup after starting the scanner.
     */
    private void scanFromAddMenu(PopupWindow pw, View view) {
        Intent intent = new Intent(WiseActions.Scan_Action);
        intent.putExtra("IsMainActicity", true);
        intent.putExtra(
                "ScanHint",
                "请扫描 商品条形码/商品编号/单据编号");
        startActivity(intent);

        pw.dismiss();
    }

    /**
     * refreshSaleAmounts persists the new state and redraws the icon and the four figures.
     */
    private void toggleSaleHidden(View view) {
        saleHidden = !saleHidden; // 切换隐藏状态

        refreshSaleAmounts();
    }

    /**
     * All four pending-work views use this activity as their listener; onClick sends both order
     * views and both client views to their lists.
     */
    private void bindWaitForHandleViewsIds()
    {
        tvWaitClientCount = (TextView) findViewById(R.id.tv_wait_for_handle_client_count);
        tvWaitClientCountSingle = (TextView) findViewById(R.id.tv_wait_for_handle_client_count_single);
        tvWaitBillCount = (TextView) findViewById(R.id.tv_wait_for_handle_bill_count);
        tvWaitBillCountSingle = (TextView) findViewById(R.id.tv_wait_for_handle_bill_count_single);

        cvWaitForHandle = findViewById(R.id.cv_wait_for_handle);

        llWaitForHandleOrder = findViewById(R.id.ll_wait_for_handle_order);
        cvWaitForHandleOrder = findViewById(R.id.cv_wait_for_handle_order);

        llWaitForHandleCustom = findViewById(R.id.ll_wait_for_handle_custom);
        cvWaitForHandleCustom = findViewById(R.id.cv_wait_for_handle_custom);

        llWaitForHandleOrder.setOnClickListener(this);
        cvWaitForHandleOrder.setOnClickListener(this);
        llWaitForHandleCustom.setOnClickListener(this);
        cvWaitForHandleCustom.setOnClickListener(this);
    }

    /**
     * The three pending containers exclude each other. With both permissions only the combined
     * card shows. With order permission alone only cvWaitForHandleOrder shows, and with client
     * permission alone only cvWaitForHandleCustom shows. With neither, all three are gone.
     */
    private void updateSectionVisibility()
    {
        boolean hasOrderPerm = BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId, BusiUtil.PERM_VIEW);
        boolean hasCustomPerm = BusiUtil.getPermByMenuId(MenuId.clientMenuId, BusiUtil.PERM_VIEW);
        boolean hasViewSalePerm = BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW);
        cvWaitForHandle.setVisibility(hasOrderPerm && hasCustomPerm ? View.VISIBLE : View.GONE);
        cvWaitForHandleOrder.setVisibility(hasOrderPerm && !hasCustomPerm ? View.VISIBLE : View.GONE);
        cvWaitForHandleCustom.setVisibility(!hasOrderPerm && hasCustomPerm ? View.VISIBLE : View.GONE);
        findViewById(R.id.cv_statement).setVisibility(hasViewSalePerm ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the hidden flag to preferences on every call, then either masks all four figures with
     * "***" or shows the amounts formatted to MoneyDecimalDigits places. The shown values come
     * from the last updateHomeCounts.
     */
    private void refreshSaleAmounts()
    {
        if (saleHidden)
        {
            BusiUtil.setSharedPreferencesValue(this, "SaleNeedHidden" + UserLoginInfo.getInstances().getUserId(), true);
            ivShowHide.setImageResource(R.drawable.od_sale_hidden);// 睁眼显示-如果隐藏
            tvWdSaleAmt.setText("***");
            tvWdSaleItem.setText("***" + "笔");
            tvMdSaleAmt.setText("***");
            tvMdSaleItem.setText("***" + "笔");
        }
        else
        {
            BusiUtil.setSharedPreferencesValue(this, "SaleNeedHidden" + UserLoginInfo.getInstances().getUserId(), false);
            ivShowHide.setImageResource(R.drawable.od_sale_show); // 闭眼不显示-如果显示
            tvWdSaleAmt.setText(StringUtil.parseMoneyView(onlineSaleAmt, BaseActivity.MoneyDecimalDigits));
            tvWdSaleItem.setText(onlineSaleItem + "笔");
            tvMdSaleAmt.setText(StringUtil.parseMoneyView(offlineSaleAmt, BaseActivity.MoneyDecimalDigits));
            tvMdSaleItem.setText(offlineSaleItem + "笔");
        }
    }

    /**
     * 左菜单按钮点击事件
     */
    public void toggleSlidingMenu() {
        // Logs the side-menu tap as MB10001 before opening or closing the menu.
        new CommonBusiness(baseAct).savePageLog("MB10001");
        slidingMenu.toggle();
    }

    /**
     * 加载首页销售额数据
     */
    private void loadHomeSaleData()
    {
        new ReportBusiness(this).querySaleDataForHome();
    }

    /**
     * Two cases show the tip bar. A company WeChat employee sees a note that no permissions are
     * set up, with close only hiding the bar. An unpaid account that is not a demo login sees an
     * expiry countdown, and tapping the bar opens payment.
     */
    private void showDueTip()
    {
        if (UserLoginInfo.getInstances().isCompanyWeChatEmp()) {
            RelativeLayout rlDueTip = (RelativeLayout) findViewById(R.id.rl_due_tip);
            findViewById(R.id.ib_due_tip_close).setOnClickListener((v) -> {
                hideDueTip(rlDueTip, v);
            });

            TextView tvDueTip = (TextView) findViewById(R.id.tv_due_tip);
            tvDueTip.setText("您的账号尚未配置权限");
            TextView tvPurchasingTip = (TextView) findViewById(R.id.tv_purchasing_tip);
            tvPurchasingTip.setText("请联系管理员为您配置权限");
            rlDueTip.setVisibility(View.VISIBLE);
        } else if (!UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getLoginFlag()) {
            RelativeLayout rlDueTip = (RelativeLayout) findViewById(R.id.rl_due_tip);
            rlDueTip.setOnClickListener((v) -> {
                openProductPay(v);
            });
            findViewById(R.id.ib_due_tip_close).setOnClickListener((v) -> {
                closeDueTip(rlDueTip, v);
            });

            // One day is added to the span from today to the deadline. If daysBetween returns 4
            // the bar shows 5, and if it returns -1 the count is 0, which still uses the countdown
            // branch. Only a span of -2 or less gives a negative count and the expired text.
            int daysLeft = DateUtil.daysBetween(new Date(), DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate()))+1;
            if (daysLeft < 0) { // 已经到期
                TextView tvDueTip = (TextView) findViewById(R.id.tv_due_tip);
                tvDueTip.setText(String.format(Locale.CHINA, "您的账户已于%s到期", UserLoginInfo.getInstances().getDeadLineDate()));
                TextView tvPurchasingTip = (TextView) findViewById(R.id.tv_purchasing_tip);
                tvPurchasingTip.setText("请尽快购买！");
            } else {
                TextView tvCountdown = (TextView) findViewById(R.id.tv_countdown);
                tvCountdown.setText(String.format(Locale.CHINA, "%d", daysLeft));
                TextView tvDueTip = (TextView) findViewById(R.id.tv_due_tip);
                tvDueTip.setText("天后到期");
                TextView tvPurchasingTip = (TextView) findViewById(R.id.tv_purchasing_tip);
                tvPurchasingTip.setText("试用期账户，请尽快购买！");
            }

            rlDueTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closing hides the bar for the life of this screen only; nothing is persisted.
     */
    private static void hideDueTip(RelativeLayout rlDueTip, View v){
        rlDueTip.setVisibility(View.GONE);
    }
    private void openProductPay(View v)
    {
        Intent i = new Intent();
        i.setClass(baseAct, ProductPayActivity.class);
        startActivity(i);
    }

    private static void closeDueTip(RelativeLayout rlDueTip, View v)
    {
        rlDueTip.setVisibility(View.GONE);
    }

    /**
     * Each entry of the filtered permission array is checked against a whitelist and feature
     * flags, then completed from local_menu and inflated as a row under a heading. Any exception,
     * whether from JSON or from the database lookup, ends the loop, so only the rows built so far
     * remain.
     */
    private void buildMenuList()
    {
        JSONArray loginUserPerms = filterMenuPerms(UserLoginInfo.getInstances().getLoginUserPerm());
        llMenu.removeAllViews();
        try
        {
            int menuLength = loginUserPerms.length();
            for (int i = 0; i < menuLength; i++)
            {
                JSONObject menu = loginUserPerms.getJSONObject(i);
                menuId = menu.getString("MenuId");
                // Only whitelisted ids are rendered. For example, "140104" survives
                // filterMenuPerms because it is in menuIds, but it is not listed here and never
                // appears. "100200" and "130101" are shown only to system-branch users.
                if ("100100".equals(menuId)
                        || ("100200".equals(menuId) && UserLoginInfo.getInstances().getIsSysBranch())
                        || "100101".equals(menuId)
                        || "100102".equals(menuId)
                        || "100201".equals(menuId)
                        || "100202".equals(menuId)
                        || "100305".equals(menuId)
                        || "100306".equals(menuId)
                        || "100307".equals(menuId)
                        || "100308".equals(menuId)
                        || "110101".equals(menuId)
                        || "110102".equals(menuId)
                        || "110201".equals(menuId)
                        || "110202".equals(menuId)
                        || "110203".equals(menuId)
                        || "110204".equals(menuId)
                        || "120101".equals(menuId)
                        || "120102".equals(menuId)
                        || "140101".equals(menuId)
                        || "140201".equals(menuId)
                        || "130102".equals(menuId)
                        || "130103".equals(menuId)
                        || ("130101".equals(menuId) && UserLoginInfo.getInstances().getIsSysBranch())
                        || "130201".equals(menuId)
                        || "130202".equals(menuId)
                        || "130203".equals(menuId)
                        || "100301".equals(menuId)
                        || "100302".equals(menuId)
                        || "110205".equals(menuId)
                        || "140106".equals(menuId)
                        || "100400".equals(menuId)
                        || "160101".equals(menuId)
                        || "160301".equals(menuId)
                        || "130301".equals(menuId)
                        || "160501".equals(menuId)
                        || "160401".equals(menuId)
                        || "999999".equals(menuId)
                        || "999998".equals(menuId)
                        || "999997".equals(menuId)
                        || "160601".equals(menuId)
                        || "130401".equals(menuId)
                        || MenuId.QPBMenuId.equals(menuId)
                        || "110301".equals(menuId)
                        || "130501".equals(menuId)
                        || "130502".equals(menuId)
                        || "130503".equals(menuId)
                        || "130504".equals(menuId)
                        || "130505".equals(menuId)
                        || "130506".equals(menuId)
                        || "130507".equals(menuId)
                        || "130508".equals(menuId)
                        || "130509".equals(menuId)
                        || "130510".equals(menuId)
                        || "130511".equals(menuId)
                        || "130512".equals(menuId)
                        || MenuId.costSharingMenuId.equals(menuId)
                        || MenuId.royaltyMenuId.equals(menuId)
                        || MenuId.qpbtrackMenuId.equals(menuId)
                )
                {
                    // Product type 2 hides these entries regardless of permission.
                    if (("110301".equals(menuId) || "100306".equals(menuId) || "100100".equals(menuId) || "100200".equals(menuId) || MenuId.clearanceMenuId.equals(menuId)) && 2 == BusiUtil.getProductType())
                    {
                        continue;
                    }
                    // 如未开通核销功能，则不展示核销单
                    if (!UserLoginInfo.getInstances().getIsOpenWriteOff() && MenuId.clearanceMenuId.equals(menuId))
                        continue;

                    // 不在单据赠品白名单或未开通单据赠品时，不展示130511/130512
                    if (!UserLoginInfo.getInstances().getIsBillGiftWhiteList() || !UserLoginInfo.getInstances().getIsOpenBillGift()) {
                        // Both flags must be on for these two statistics rows to appear.
                        if ("130511".equals(menuId) || "130512".equals(menuId))
                            continue;
                    }

                    // The self-join on ParentId supplies the parent's name as ParentMenuName,
                    // which is used as the default heading.
                    String sql = "select a.MenuId,a.MenuName,a.MenuIcon,a.MenuType,a.MenuDetail,a.ListAct,a.NewAct,a.OrderListAct,a.OrderAddAct,a.CanAdd,b.MenuName ParentMenuName"
                            + " from local_menu a left join local_menu b on a.ParentId=b.MenuId where a.MenuId = '"+ menuId + "'";

                    JSONObject dbMenu = LoginUserDBHelper.queryJSONObject(sql,null);

                    String headName = dbMenu.getString("ParentMenuName");
                    if (menuHeaderNames.containsKey(menuId)) {
                        headName = menuHeaderNames.get(menuId);
                    }
                    // A header row is inserted before the first row and whenever the heading
                    // differs from the previous row's.
                    if (StringUtil.isStringEmpty(lastHeaderName) || !lastHeaderName.equals(headName)) {
                        View headView = getLayoutInflater().inflate(R.layout.item_order_custom_main_header, null);
                        ((TextView)headView.findViewById(R.id.Head_Name)).setText(headName);
                        llMenu.addView(headView);
                    }
                    lastHeaderName = headName;

                    // Stored for the click handlers, where it picks the extras put on the launched
                    // intent.
                    int menuType = dbMenu.getInt("MenuType");

                    String menuName = dbMenu.getString("MenuName");
                    if (menuId.equals("100100")) {
                        menuName = "门店订单";
                    } else if (menuId.equals(MenuId.qpbMenuId)) {
                        menuName = "保质期批次清单";
                    }

                    // Order-specific actions take priority. An empty OrderListAct or OrderAddAct
                    // falls back to the generic ListAct or NewAct.
                    String orderListAct = dbMenu.getString("OrderListAct");
                    if (!StringUtil.isStringNotEmpty(orderListAct))
                    {
                        orderListAct = dbMenu.getString("ListAct");

                    }
                    String orderAddAct = dbMenu.getString("OrderAddAct");
                    if (!StringUtil.isStringNotEmpty(orderAddAct))
                    {
                        orderAddAct = dbMenu.getString("NewAct");
                    }
                    View menuView = getLayoutInflater().inflate(R.layout.item_order_custom_main_menu, null);
                    if (3 == menuType) {
                        type3MenuView = menuView;
                    }
                    if (menuId.equals(MenuId.costSharingMenuId)) {
                        costSharingMenuView = menuView;
                    }
                    // The count badge is used only on the outbound and inbound rows. A count of
                    // 150 shows "99+" on more_num_bg, 7 shows "7" on one_num_bg, and 0 hides the
                    // badge.
                    TextView tView = (TextView) menuView.findViewById(R.id.data_num);
                    if (MenuId.outMenuId.equals(menuId)) {
                        if (out_not_read > 0) {
                            tView.setVisibility(View.VISIBLE);
                            if (out_not_read > 99) {
                                tView.setText("99+");
                                tView.setBackgroundResource(R.drawable.more_num_bg);
                            } else {
                                tView.setBackgroundResource(R.drawable.one_num_bg);
                                tView.setText("" + out_not_read);
                            }
                        } else {
                            tView.setVisibility(View.GONE);
                        }
                    } else if (MenuId.inMenuId.equals(menuId)) {
                        if (in_not_read > 0) {
                            tView.setVisibility(View.VISIBLE);
                            if (in_not_read > 99) {
                                tView.setText("99+");
                                tView.setBackgroundResource(R.drawable.more_num_bg);
                            } else {
                                tView.setBackgroundResource(R.drawable.one_num_bg);
                                tView.setText("" + in_not_read);
                            }
                        } else {
                            tView.setVisibility(View.GONE);
                        }
                    } else {
                        tView.setVisibility(View.GONE);
                    }

                    // 这些菜单显示标签图标
                    if (MenuId.rfmReportMenuId.equals(menuId) || MenuId.costSharingMenuId.equals(menuId) || MenuId.royaltyMenuId.equals(menuId)) {
                        menuView.findViewById(R.id.quick_menu_label_icon).setVisibility(View.VISIBLE);
                    }

                    ImageView ivMenuIcon = (ImageView) menuView.findViewById(R.id.quick_menu_icon);
                    ivMenuIcon.setImageResource(AndroidUtil.getMenuItemIcon(dbMenu.getInt("MenuIcon")));

                    TextView tvMenuName = (TextView) menuView.findViewById(R.id.quick_menu_title);
                    tvMenuName.setText(menuName);

                    // Keeps the content views of the sale, finance and buy rows so their texts can
                    // be reached after the list is built.
                    if (MenuId.saleMenuId.equals(menuId)) {
                        saleContentView = (TextView) menuView.findViewById(R.id.quick_menu_content);
                    } else if ("110203".equals(menuId)) {
                        financeContentView = (TextView) menuView.findViewById(R.id.quick_menu_content);
                    } else if (MenuId.buyMenuId.equals(menuId)) {
                        buyContentView = (TextView) menuView.findViewById(R.id.quick_menu_content);
                    }

                    // Rows without a MenuDetail hide the content line entirely.
                    if(StringUtil.isStringNotEmpty(dbMenu.getString("MenuDetail")))
                    {
                        TextView tvMenuContent = (TextView) menuView.findViewById(R.id.quick_menu_content);
                        tvMenuContent.setText(dbMenu.getString("MenuDetail"));
                    }else
                    {
                        menuView.findViewById(R.id.quick_menu_content).setVisibility(View.GONE);
                    }

                    // 点击事件使用当前菜单的值
                    final String itemMenuId = menuId;
                    final String addAction = orderAddAct;
                    final String listAction = orderListAct;

                    // The add button needs two things: a nonzero CanAdd column, and at least one
                    // of the add, add-edit, receive or pay permissions. Showing it also switches
                    // the row's main area to the left-side background.
                    if (0 != dbMenu.getInt("CanAdd")
                            && (BusiUtil.getPermByMenuId(itemMenuId, BusiUtil.PERM_ADD)
                            || BusiUtil.getPermByMenuId(itemMenuId, BusiUtil.PERM_ADD_EDIT)
                            || BusiUtil.getPermByMenuId(itemMenuId, BusiUtil.PERM_REC)
                            || BusiUtil.getPermByMenuId(itemMenuId, BusiUtil.PERM_PAY))) { // 根据菜单是否有新增、结算、新增编辑等权限，设置是否展示新增按钮
                        menuView.findViewById(R.id.quick_menu_add).setVisibility(View.VISIBLE);
                        menuView.findViewById(R.id.quick_menu_main).setBackgroundResource(R.drawable.order_main_quick_menu_left_background);
                        menuView.findViewById(R.id.quick_menu_add_btn).setOnClickListener((v) -> {
                            onMenuAddClick(addAction, itemMenuId, menuType, v);
                        });
                    } else {
                        menuView.findViewById(R.id.quick_menu_add).setVisibility(View.GONE);
                    }

                    // The whole row opens the list action, whether or not the add button is
                    // present.
                    menuView.findViewById(R.id.quick_menu_main).setOnClickListener((v) -> {
                        onMenuItemClick(listAction, itemMenuId, menuType, v);
                    });

                    llMenu.addView(menuView);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no add action is configured. Otherwise the checks run in order: an expired
     * account gets the timeout dialog, a non-editable account gets a toast, and a mapped H5 page
     * wins over the native action. Native intents get extras chosen by MenuType: 1 and 2 set
     * operateParam, 3 and 4 set is_pay, and 5 and 6 set activityType.
     */
    private void onMenuAddClick(String orderAddAct_tmp, String menuId_tmp, int menuType, View v) {
        if (StringUtil.isStringNotEmpty(orderAddAct_tmp))
        {
            if (UserLoginInfo.getInstances().getIsDeadLine()) {
                showTimeoutDialog();
                return;
            }

            if (!LoginActivity.IsCanEditData)
            {
                AndroidUtil.showToastMessage(baseContext,getString(R.string.balance_sob_no_edit),1);
                return;
            }

            // isShowH5 returns a pair: a Boolean flag first, then the H5 path used as IndexPath.
            // The true argument asks for the add page.
            Object[] isShowH5Result = H5Path.isShowH5(menuId_tmp, true);
            if ((boolean) isShowH5Result[0]) {
                Intent intent = new Intent(WiseActions.H5WebActivity_Action);
                intent.putExtra("IndexPath", (String) isShowH5Result[1]);
                startActivity(intent);
                return;
            }

            Intent intent = new Intent();
            intent.setAction(orderAddAct_tmp);
            if (1 == menuType)
            {
                intent.putExtra("operateParam", "Custom");
            }
            else if (2 == menuType)
            {
                intent.putExtra("operateParam", "Supplier");
            }
            else if (3 == menuType)
            {
                intent.putExtra("is_pay", false);
            }
            else if (4 == menuType)
            {
                intent.putExtra("is_pay", true);
            }
            else if (5 == menuType)
            {
                intent.putExtra("activityType", "1");
            }
            else if (6 == menuType)
            {
                intent.putExtra("activityType", "2");
            }
            baseContext.startActivity(intent);
        }
    }

    /**
     * The non-editable check blocks only the RFM report. Every other list opens even when data
     * cannot be edited. H5 pages are preferred over the native action, as in onMenuAddClick.
     */
    private void onMenuItemClick(String orderListAct_tmp, String menuId_tmp, int menuType, View v)
    {

        if (StringUtil.isStringNotEmpty(orderListAct_tmp))
        {
            if (!LoginActivity.IsCanEditData) {
                if (menuId_tmp.equals(MenuId.rfmReportMenuId)) {
                    AndroidUtil.showToastMessage(baseContext, baseContext.getString(R.string.balance_sob_no_view), 1);
                    return;
                }
            }

            Object[] isShowH5Result = H5Path.isShowH5(menuId_tmp, false);
            if ((boolean) isShowH5Result[0]) {
                Intent intent = new Intent(WiseActions.H5WebActivity_Action);
                intent.putExtra("IndexPath", (String)isShowH5Result[1]);
                startActivity(intent);
                return;
            }

            Intent intent = new Intent();
            intent.setAction(orderListAct_tmp);
            if (1 == menuType)
            {
                intent.putExtra("operateParam", "Custom");
            }
            else if (2 == menuType)
            {
                intent.putExtra("operateParam", "Supplier");
            }
            else if (3 == menuType)
            {
                intent.putExtra("is_pay", false);
                // Opening a type-3 list marks it read under the lowercased user id plus
                // IsReadReceivePayMenu.
                BusiUtil.setSharedPreferencesValue(baseContext,
                        UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayMenu, true); // 更新为已读
            }
            else if (4 == menuType)
            {
                intent.putExtra("is_pay", true);
            }
            else if (401 == menuType || 402 == menuType || 403 == menuType || 405 == menuType || 406 == menuType || 407 == menuType) {
                // These report types pass MenuType itself as the Type extra.
                intent.putExtra("Type", menuType);
            }
            else if (5 == menuType)
            {
                intent.putExtra("activityType", "1");
            }
            else if (6 == menuType)
            {
                intent.putExtra("activityType", "2");
            }
            if(menuId_tmp.equals("1001001"))
            {
                intent.putExtra("SaleType",2);
            }
            baseContext.startActivity(intent);
        }
    }

    /**
     * Indexes the permissions by MenuId, so a later duplicate replaces an earlier one, and adds
     * virtual entries. The result contains only ids found in menuIds, in that list's order, so ids
     * outside the list are dropped.
     */
    private JSONArray filterMenuPerms(JSONArray perms) {
        Map<String, JSONObject> tmpMenus = new HashMap<>();

        // 按MenuId建立菜单映射
        for (int i = 0; i < perms.length(); i++)
        {
            try {
                JSONObject o = perms.getJSONObject(i);
                // An entry that fails to parse is skipped, and the rest are still indexed.
                tmpMenus.put(o.getString("MenuId"), o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 具有商品查看权限时，添加虚拟菜单999999、999998
        if (tmpMenus.containsKey("140101")
                && BusiUtil.getPermByMenuId("140101", BusiUtil.PERM_VIEW)) {
            JSONObject businfo = new JSONObject();
            try {
                // The id is stored as a number, but getString in buildMenuList coerces it, so it
                // still matches the "999999" string comparison.
                businfo.put("MenuId", 999999);
                businfo.put("PERM_VIEW", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tmpMenus.put("999999", businfo);
            JSONObject stockInfo = new JSONObject();
            try {
                stockInfo.put("MenuId", 999998);
                stockInfo.put("PERM_VIEW", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tmpMenus.put("999998", stockInfo);
        }

        // 添加虚拟菜单999997
        JSONObject financeInfo = new JSONObject();
        try {
            financeInfo.put("MenuId", 999997);
            financeInfo.put("PERM_VIEW", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tmpMenus.put("999997", financeInfo);

        // 按menuIds的顺序重新排列菜单
        JSONArray returnArray = new JSONArray();
        for (String menuId : menuIds)
        {
            if (tmpMenus.containsKey(menuId))
            {
                returnArray.put(tmpMenus.get(menuId));
            }
        }

        return returnArray;
    }

    /**
     * Every key must be present; a missing one throws to handle's catch, which skips the sales
     * refresh that follows.
     */
    private void updateHomeCounts(JSONObject homeCounts) throws JSONException
    {
        tvWaitClientCount.setText(homeCounts.getString("NoAuditClientCount"));
        tvWaitClientCountSingle.setText(homeCounts.getString("NoAuditClientCount"));
        tvWaitBillCount.setText(homeCounts.getString("NoExcuOrderCount"));
        tvWaitBillCountSingle.setText(homeCounts.getString("NoExcuOrderCount"));

        onlineSaleAmt = homeCounts.getString("OnlineSaleAmt");
        onlineSaleItem = homeCounts.getString("OnlineSaleItem");
        offlineSaleAmt = homeCounts.getString("OfflineSaleAmt");
        offlineSaleItem = homeCounts.getString("OfflineSaleItem");

        refreshSaleAmounts();
    }

    /**
     * Runs on each onResume and rebinds every side-menu view and listener, so names, rank and logo
     * reflect current login data.
     */
    private void initSlidingMenuView()
    {
        slidingMenu = (MainSlidingMenu) findViewById(R.id.id_menu);

        String userName = UserLoginInfo.getInstances().getUserName();
        TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserName.setText(userName);
        String contactName = UserLoginInfo.getInstances().getContactName();
        TextView tvContactName = (TextView) findViewById(R.id.tv_contact_name);
        tvContactName.setText(contactName);

        findViewById(R.id.tv_setting).setOnClickListener((v) -> {
            openSettings(v);
        });
        findViewById(R.id.rl_top).setOnClickListener((v) -> {
            openAccountInfo(v);
        });

        // When QPB is open, the upgrade entry is hidden and gets no listener.
        if (UserLoginInfo.getInstances().getIsOpenQPB()) { // 开通QPB时不显示升级入口
            findViewById(R.id.tv_update).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_update).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_update).setOnClickListener((v) -> {
                openMarketing(v);
            });
        }

        findViewById(R.id.tv_help).setOnClickListener((v) -> {
            openAbout(v);
        });

        ImageView logoUrl = (ImageView) findViewById(R.id.civ_logo);
        logoUrl.setImageBitmap(AndroidUtil.getIcon(this, this));

        // The sign button is always hidden here, regardless of sign status.
        findViewById(R.id.fab_sign).setVisibility(View.GONE);

        TextView rankView = (TextView) findViewById(R.id.tv_rank);
        rankView.setText(BusiUtil.getRankStr());
        findViewById(R.id.tv_rank).setOnClickListener((v) -> {
            openIntegralRule(v);
        });

        findViewById(R.id.tv_pay).setOnClickListener((v) -> {
            onPayClick(v);
        });

        findViewById(R.id.iv_share).setOnClickListener((v) -> {
            onShareClick(v);
        });

        findViewById(R.id.iv_qr).setOnClickListener((v) -> {
            onQrClick(v);
        });

        findViewById(R.id.rl_my_wd).setOnClickListener((v) -> {
            onMyStoreClick(v);
        });

        // Sets the global money precision that refreshSaleAmounts uses when formatting amounts.
        BaseActivity.MoneyDecimalDigits = UserLoginInfo.getInstances().getPriceDecimalDigits();

        findViewById(R.id.yy_jx).setOnClickListener((v) -> {
            openShopApplication(v);
        });

        // Demo logins hide the account-set row, but refreshCurSobText, which runs next, can set
        // its visibility again from the balance state.
        if(login_flag){
            findViewById(R.id.ll_cur_sob).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ll_cur_sob).setVisibility(View.VISIBLE);
        }

        initCurSobView();
    }

    private void openSettings(View view) {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    private void openAccountInfo(View view) {
        Intent intent = new Intent(this, OrderAccountInfoActivity.class);
        this.baseContext.startActivity(intent);
    }

    private void openMarketing(View view) {
        new CommonBusiness(baseAct).savePageLog("MB101");

        Intent intent = new Intent();
        intent.setClass(baseContext, MarketingMainActivity.class);
        startActivity(intent);
    }

    /**
     * A static method, so it can only start the activity through the static baseContext.
     */
    private static void openAbout(View view) {
        Intent intent = new Intent();
        intent.setAction(WiseActions.about_Action);
        baseContext.startActivity(intent);
    }

    private void openIntegralRule(View view) {
        Intent i = new Intent();
        i.setClass(this, IntegralRuleActivity.class);
        startActivity(i);
    }

    /**
     * Logged as MB10002. Demo accounts get a toast instead of the payment screen.
     */
    private void onPayClick(View view) {
        new CommonBusiness(baseAct).savePageLog("MB10002");

        if (!LoginActivity.login_flag) {
            Intent intent = new Intent();
            intent.setClass(baseAct, ProductPayActivity.class);
            startActivity(intent);
        }else{
            Toast.makeText(baseAct, "当前为演示帐号，不能缴费", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logged as MB10007. When offline a toast appears and the invite screen does not open.
     */
    private void onShareClick(View view) {
        new CommonBusiness(baseAct).savePageLog("MB10007");
        if(!AndroidUtil.isNetworkAvailable(baseAct)){
            AndroidUtil.showToastMessage(this, "没有网络，请检查网络链接", Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(this, InviteCustomOpenInternetShopDialog.class);
        intent.putExtra("FromMain", true);
        startActivity(intent);
    }

    /**
     * Logged as MB10006. When offline it returns silently. Otherwise the QR image request is sent,
     * and handle opens the QR screen when the ACT_QueryQRCodeImg result arrives.
     */
    private void onQrClick(View view) {
        new CommonBusiness(baseAct).savePageLog("MB10006");

        if(!AndroidUtil.isNetworkAvailable(baseAct)){
            return;
        }
        new CustomBusiness(this).queryQRCodeImg();
    }

    /**
     * Logged as MB10005; the store screen opens only when a network is available.
     */
    private void onMyStoreClick(View view) {
        new CommonBusiness(baseAct).savePageLog("MB10005");

        if (AndroidUtil.isNetworkAvailable(baseAct)) {
            Intent i = new Intent(this, MyStoreActivity.class);
            startActivity(i);
        } else {
            AndroidUtil.showToastMessage(OrderCustomMainActivity.this, "没有网络，请检查网络链接", Toast.LENGTH_LONG);
        }
    }

    /**
     * Posts an empty JSON body to URL_BeforeOpenShop. The asynchronous callback opens
     * OrderAdActivity.
     */
    private static void openShopApplication(View view) {
        new CommonBusiness(baseAct).savePageLog("MB10003");

        JSONObject jsonConfig = new JSONObject();
        AsyncRequestUtil.getInstance().request((data) -> {
            openOrderAd(data);
        }, jsonConfig, APPUrl.URL_BeforeOpenShop);
    }

    /**
     * Throws JSONException when Data or its UserId is absent, and then no screen opens.
     */
    private static void openOrderAd(JSONObject data) throws JSONException {
        JSONObject jsonObject = data.getJSONObject("Data");
        Intent i = new Intent();
        i.setClass(baseContext, OrderAdActivity.class);
        i.putExtra("UserId", jsonObject.getString("UserId"));
        baseContext.startActivity(i);
    }

    private void initCurSobView() {
        curSobValue = (TextView) findViewById(R.id.cur_sob_value);
        refreshCurSobText();
        findViewById(R.id.ll_cur_sob).setOnClickListener((v) -> {
            openCurSobDialog(v);
        });
    }

    /**
     * Request code 20 must match the check in onActivityResult. The current label is passed as
     * curtimeStr.
     */
    private void openCurSobDialog(View view) {
        Intent dialog = new Intent();
        dialog.setAction(WiseActions.SobSettingActivity_Action);
        dialog.putExtra("curtimeStr", curSobValue.getText().toString());
        startActivityForResult(dialog, 20);
    }

    /**
     * A chosen account-set name takes precedence over the derived label. Without one, the row is
     * hidden when there is no balance time. Otherwise the yyyy-MM balance month is advanced by one
     * month and shown with "至今", so a December value rolls over to January of the next year. A
     * parse failure is printed and leaves the label unchanged.
     */
    private void refreshCurSobText() {
        SimpleDateFormat dfcurSob = new SimpleDateFormat("yyyy-MM");
        String onceBalanceDate = LoginActivity.OnceBalanceTime;

        if (StringUtil.isStringEmpty(curSob)) {
            if (StringUtil.isStringEmpty(onceBalanceDate)) { // 没有结存时间时不显示账套
                findViewById(R.id.ll_cur_sob).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_cur_sob).setVisibility(View.VISIBLE);

                try {
                    Date date = dfcurSob.parse(onceBalanceDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.MONTH, 1);
                    String s = dfcurSob.format(calendar.getTime());

                    curSobValue.setText(s + "至今");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            curSobValue.setText(curSob);
        }
    }

    /**
     * Each pending card and its inner layout go to the same H5 list: online store orders or client
     * audits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_wait_for_handle_order:
            case R.id.ll_wait_for_handle_order:
                Intent i = new Intent();
                i.setAction(WiseActions.H5WebActivity_Action);
            	i.putExtra("IndexPath", "/bill/onlinestoreorder/list");
                startActivity(i);
                break;
            case R.id.cv_wait_for_handle_custom:
            case R.id.ll_wait_for_handle_custom:
                Intent ii = new Intent();
                ii.setAction(WiseActions.H5WebActivity_Action);
            	ii.putExtra("IndexPath", "/basic/client/auditlist");
                startActivity(ii);
                break;
        }
    }

    /**
     * Only result code 25 for request 20 counts as a switch. The name is both shown and kept in
     * curSob, so later calls to refreshCurSobText show it instead of the derived month.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 25 && requestCode == 20) {
            curSobValue.setText(data.getStringExtra("BalName"));
            curSob = data.getStringExtra("BalName");
            AndroidUtil.showToast("已切换账套至: " + data.getStringExtra("BalName"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first closes an open side menu and consumes the key. Otherwise exit() handles it, and
     * false is returned without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (slidingMenu.isShowing()) {
                slidingMenu.closeMenu();
                return true;
            }
            exit();

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The new-function guide appears once per user, keyed by New_Function_Key and the lowercased
     * user id. The balance error check runs on every call.
     */
    @Override
    public void showNotification() {
        if(!BusiUtil.getSharedPreferencesValue(this, APPConstants.New_Function_Key + "_"
                + UserLoginInfo.getInstances().getUserId().toLowerCase(), false)){
            NewFunctionUtil.showNewFunction(this, this);
            BusiUtil.setSharedPreferencesValue(this, APPConstants.New_Function_Key + "_"
                    + UserLoginInfo.getInstances().getUserId().toLowerCase(), true);
        }
        //结算是否关闭弹框提示
        showBalanceErrorDialog();
    }

    @Override
    public void firstLogin() {

    }

    @Override
    public void setOnlineStoreDialog() {

    }

    @Override
    public void showMobilePay() {

    }

    /**
     * The per-contact flag is "1" (may show) or "0" (already shown). States 4, 5 and 6 show a
     * failure dialog once and store "0". Any other state stores "1", so a later failure shows
     * again. Demo logins skip everything.
     */
    private void showBalanceErrorDialog() {

        SharedPreferences sp = getSharedPreferences(APPConstants.SharedPreferences_URL,
                MODE_PRIVATE);
        isShowBalanceErrorMessage = sp.getString("isShowBalanceErrorMessage" + UserLoginInfo.getInstances().getContactId(), "1");

        balanceError = new BackBalanceDialog(this);

        if (!login_flag && (StringUtil.isStringEmpty(isShowBalanceErrorMessage) || isShowBalanceErrorMessage.equals("1"))) {
            if (BalanceState.equals("4")) {
                balanceError.show();
                balanceError.setContent("友情提示",
                        "很抱歉，您的结存申请失败了，原因如下：\n系统发生了未知错误，您可以尝试再次结存",
                        "2");
                isShowBalanceErrorMessage = "0";
            }
            else if (BalanceState.equals("5"))
            {
                balanceError.show();
                balanceError.setContent("友情提示",
                        "很抱歉，您的结存申请失败了，原因如下：\n您的账号已到期，请先续费！",
                        "2");
                isShowBalanceErrorMessage = "0";
            }
            else if (BalanceState.equals("6"))
            {
                isShowBalanceErrorMessage = "0";

                balanceError.show();

                balanceError.setContent("友情提示",
                        "很抱歉，您的结存申请失败了，原因如下：\n您所提交的结存期间存在未处理完成的 门店订单/待出库单/待入库单/借出单/借入单/未支付销售单/异常的核销单",
                        "2");
            } else {
                isShowBalanceErrorMessage = "1";
                balanceError.dismiss();
            }

            // The flag is saved with apply, so the write happens asynchronously.
            sp.edit().putString("isShowBalanceErrorMessage" + UserLoginInfo.getInstances().getContactId(), isShowBalanceErrorMessage).apply();


            balanceError.setBtnClickListener((v) -> {
                dismissBalanceError(v);
            });
        }
    }

    /**
     * The single button on the balance dialog only closes it.
     */
    private void dismissBalanceError(View v)
    {
        balanceError.dismiss();
    }

    /**
     * The first press shows a toast and arms a 2000 ms window through exitHandler. A second press
     * inside the window clears isLogin, sends the home intent, finishes every activity in
     * activityList and ends the process with System.exit(0).
     */
    public void exit() {
        if (!backPressed)
        {
            backPressed = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        }
        else
        {
            isLogin = false;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            for ( int i = 0; i < activityList.size(); i++) {
                activityList.get(i).finish();
            }
            System.exit(0);
        }
    }
}
