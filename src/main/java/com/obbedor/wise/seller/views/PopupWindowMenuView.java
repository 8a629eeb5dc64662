/*
 * A menu tile that builds itself from XML attributes and turns a tap into navigation. The
 * attribute constructor reads type, label, is_pro, is_plug and list_action, inflates the item
 * layout, and sets the icon and background from type. It sends taps on the list button to
 * openMenuAction only when list_action is non-empty. openMenuAction runs a chain of early-return
 * checks on type, BusiUtil.getProductType() and flags in UserLoginInfo and LoginActivity statics;
 * each check may open a config screen or an H5 page, or show a toast, instead. If no check
 * returns, it starts an Intent carrying list_action and extras chosen by type.
 */
package com.obbedor.wise.seller.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.StyleableUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.main.ManageMoreReportMenuActivity;
import com.obbedor.wise.seller.activity.setting.config.ConfigActivity;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

/**
 * POPUP弹出菜单
 */
public class PopupWindowMenuView extends RelativeLayout {
    /**
     * Set only by the attribute constructor; the one-argument constructor leaves this, activity
     * and type at their defaults and inflates nothing.
     */
    private Context context;

    /**
     * Numeric menu type from the "type" attribute, default 0; it picks the icon, the background,
     * the permission menu id and every branch in openMenuAction.
     */
    int type;

    private Activity activity;

    /**
     * Sent as the ShowOverdueAccount extra only when type is 905, and read at click time, so the
     * setter can be called any time before the tap.
     */
    private boolean showOverdueAccount = false;

    public PopupWindowMenuView(Context context) {
        super(context);
    }

    public PopupWindowMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The cast throws ClassCastException unless the view is inflated with an Activity context.
        activity = (Activity) this.context;
        context.obtainStyledAttributes(attrs, R.styleable.Form);
        type = StyleableUtil.getInt(attrs, "type", 0);
        // Attaching to this (third argument true) puts the layout's children under this view, so
        // the findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.popupwindow_menu_item, this, true);
        String label = StyleableUtil.getString(attrs, "label");
        ((TextView) this.findViewById(R.id.quick_menu_title)).setText(label);
        ImageView iconImage = (ImageView) this.findViewById(R.id.quick_menu_icon);
        iconImage.setImageResource(AndroidUtil.getMenuItemIcon(type));

        boolean isPro = StyleableUtil.getBoolean(attrs, "is_pro", false);
        boolean isPlug = StyleableUtil.getBoolean(attrs, "is_plug", false);
        String listAction = StyleableUtil.getString(attrs, "list_action");
        findViewById(R.id.ll_menu_are).setBackgroundResource(MenuId.getMenuBgByType(type));

        // The pro badge appears only when the attribute asks for it and the product type is 2;
        // otherwise it keeps its layout visibility.
        if (isPro && 2 == BusiUtil.getProductType()){
            findViewById(R.id.tv_pro).setVisibility(View.VISIBLE);
        }

        if (isPlug){
            findViewById(R.id.tv_plug).setVisibility(View.VISIBLE);
        }

        // With an empty list_action no listener is set, so tapping the tile does nothing.
        if (StringUtil.isStringNotEmpty(listAction)){
            findViewById(R.id.menu_list_btn).setOnClickListener(v ->
                openMenuAction(listAction, v)
            );
        }

    }

    /**
     * 处理Action，跳转到相应的页面
     *
     * @param action
     */
    private void openMenuAction(String action, View v) {

        // Used only by the type 209 and 499 branches and the final launch; the earlier branches
        // build their own intents.
        Intent intent = new Intent();

        //进销版/未开启进存系统
        if (((2 != BusiUtil.getProductType() && !UserLoginInfo.getInstances().getIsOpenIO())) && (111 == type || 112 == this.type)) {
            if (UserLoginInfo.getInstances().getIsAdmin()) {
                ConfigActivity.launchActivityForIO(activity);
            } else {
                AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！", 1);
            }
            return;
        }
        //进销存版开单版免费增值入口
        if (208 == type && 2 == BusiUtil.getProductType()) {
            Intent intent1 = new Intent(BaseActivity.baseAct, H5OtherWebActivity.class);
            intent1.putExtra("IndexPath", "/other/introducepage/detail");
            intent1.putExtra("BusiType", 46);
            intent1.putExtra("MoudleType", "SaleInvoice");
            activity.startActivity(intent1);
            return;
        }
        //多仓库
        if (507 == type && 2 == BusiUtil.getProductType()) {
            Intent intent1 = new Intent(BaseActivity.baseAct, H5OtherWebActivity.class);
            intent1.putExtra("IndexPath", "/other/introducepage/detail");
            intent1.putExtra("BusiType", 46);
            intent1.putExtra("MoudleType", "MultiWatehouse");
            activity.startActivity(intent1);
            return;
        }
        // For type 207, product type 2 opens the WriteOff intro page. Otherwise, if write-off is
        // not open, admins go to config and others get the toast. If it is open, the flow falls
        // through to the permission check below.
        if (207 == type) {
            if (2 == BusiUtil.getProductType()) {
                Intent intent1 = new Intent(BaseActivity.baseAct, H5OtherWebActivity.class);
                intent1.putExtra("IndexPath", "/other/introducepage/detail");
                intent1.putExtra("BusiType", 46);
                intent1.putExtra("MoudleType", "WriteOff");
                activity.startActivity(intent1);
                return;
            } else if (!UserLoginInfo.getInstances().getIsOpenWriteOff()) {
                if (UserLoginInfo.getInstances().getIsAdmin()) {
                    ConfigActivity.launchActivityForHX(activity);
                } else {
                    AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！", 1);
                }
                return;
            }
        }
        // Same three-way pattern as type 207, using the AccountPeriod intro page and
        // launchActivityForZQ.
        if (210 == type) {
            if (2 == BusiUtil.getProductType()) {
                Intent intent1 = new Intent(BaseActivity.baseAct, H5OtherWebActivity.class);
                intent1.putExtra("IndexPath", "/other/introducepage/detail");
                intent1.putExtra("BusiType", 46);
                intent1.putExtra("MoudleType", "AccountPeriod");
                activity.startActivity(intent1);
                return;
            } else if (!UserLoginInfo.getInstances().getIsOpenAccountPeriod() && 210 == type) {
                if (UserLoginInfo.getInstances().getIsAdmin()) {
                    ConfigActivity.launchActivityForZQ(activity);
                } else {
                    AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！", 1);
                }
                return;
            }
        }
        // Type 209 with cost sharing closed opens the H5 cost-sharing index page without any
        // permission check.
        if (!UserLoginInfo.getInstances().getIsOpenCostSharing() && 209 == type) {
            intent.setClass(activity, H5WebActivity.class);
            intent.putExtra("IndexPath", "/bill/costsharing/index");
            activity.startActivity(intent);
            return;
        }
        // Type 410 without view permission is stopped here only when RFM analysis is open;
        // otherwise it continues, and the next check lets 410 through anyway.
        if (type == 410 && !BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(type), BusiUtil.PERM_VIEW)) {
            if (UserLoginInfo.getInstances().getIsOpenClientRFMAnalysis()) {
                AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！", 1);
                return;
            }
        }
        // Types 555, 807 and 410 skip the permission lookup; every other type needs PERM_VIEW on
        // the menu id mapped from its type, or it ends with the toast in the final else.
        if (555 == type || 807 == type || 410 == type || BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(type), BusiUtil.PERM_VIEW)) {
            // On the first opening of type 203, the first-receive red-icon preference is cleared
            // under a key built from the lowercased user id plus a constant.
            if (BusiUtil.getIsFirstReceive() && type == 203) {
                BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsFirstShowReceiveRedIcon, false);
            }

            // When IsCanEditData is false, only type 410 is blocked, and it gets the
            // balance_sob_no_view message.
            if (LoginActivity.IsCanEditData || type != 410) {

                // A true result ends handling here, and the intent built below is never started.
                if (PageUtils.turnToWebList(type)) {
                    //工作台进销存版的 应收账款 应付账款的跳转
                    return;
                }

                if (type == 499) {
                    intent.setClass(activity, ManageMoreReportMenuActivity.class);
                    activity.startActivity(intent);
                    return;
                } else {

                    // list_action is the default target; the 451 and 806 checks below may replace
                    // it.
                    intent.setAction(action);

                    if (type == 451 && LoginActivity.IsAutoProductRelate) {
                        // 如果是智能关联商品，并且开启了配置，那肯定是智能关联商品页面
                        intent.setAction(WiseActions.IntelligenceRelatedProduct);
                    }

                    if (type == 806 && StringUtil.isStringNotEmpty(LoginActivity.IsOpenRedPacketed)) {

                        //如果开启了 红包，就打开红包列表页面
                        intent.setAction(WiseActions.OrderRedPacketListActivity_Action);
                    }

                    // Type 301 always sets isFromMenu; operateParam depends on the product type
                    // and, for 51, on the unread count.
                    if (301 == type) {
                        intent.putExtra("isFromMenu", true);
                        if (BusiUtil.getProductType() == 51) {
                            //分销版设置值和当前页面
                            if (OrderMainActivity.noReadCount >= 1) {
                                intent.putExtra("operateParam", "Wait_Custom");
                            } else {
                                intent.putExtra("operateParam", "Custom");
                            }

                            // Saves the red-dot flag and the last query time under keys suffixed
                            // with the contact id. The cast requires the host activity to be
                            // OrderMainActivity whenever this branch runs.
                            SharedPreferences sharedPreferences = activity.getSharedPreferences(APPConstants.SharedPreferences_URL,
                                    Context.MODE_PRIVATE);
                            //取消所有红点
                            sharedPreferences.edit().putBoolean(OrderMainActivity.IS_SHOW_RED_DOT + UserLoginInfo.getInstances().getContactId(), true).apply();
                            sharedPreferences.edit().putString(OrderMainActivity.SAVE_OPEN_SEND_KEY + UserLoginInfo.getInstances().getContactId(), ((OrderMainActivity) activity).getLastQueryTime()).apply();

                            OrderMainActivity.noReadCount = 0;
                        } else {
                            intent.putExtra("operateParam", "Custom");
                        }
                    } else if (302 == type) {
                        intent.putExtra("operateParam", "Supplier");
                        intent.putExtra("isFromMenu", true);
                    } else if (203 == type) {
                        intent.putExtra("is_pay", false);
                    } else if (204 == type) {
                        intent.putExtra("is_pay", true);
                    } else if (905 == type) {
                        intent.putExtra("ShowOverdueAccount", showOverdueAccount);
                        intent.putExtra("is_pay", false);
                    } else if (904 == type) {
                        intent.putExtra("is_pay", true);
                    } else if (907 == type) {
                        intent.putExtra("SaleType", 2);
                    } else if (401 == type ||
                            402 == type ||
                            403 == type ||
                            405 == type ||
                            406 == type ||
                            407 == type) {
                        // Types 401–403 and 405–407 pass their own type number as the Type extra;
                        // 404 is not in this group.
                        intent.putExtra("Type", this.type);
                    } else if (type == 805) {// 领券活动
                        intent.putExtra("activityType", "1");
                    } else if (type == 997) {// 领券活动
                        intent.putExtra("activityType", "2");
                    }

                    // The single launch point for every type that reached this branch without
                    // returning earlier.
                    activity.startActivity(intent);
                }
            } else //不可编辑数据，不是查看期初
            // 请先完成启用期初！
            {
                AndroidUtil.showToastMessage(BaseActivity.baseContext, BaseActivity.baseContext.getString(R.string.balance_sob_no_view), 1);
            }
        } else {
            AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！", 1);
        }
    }

    public void setShowOverdueAccount(boolean showOverdueAccount) {
        this.showOverdueAccount = showOverdueAccount;
    }

    /**
     * 是否加警赋能
     *
     * @param isPlug
     */
    public void setIsPlug(boolean isPlug) {
        // Toggles quick_menu_plug_icon, a different view from the tv_plug badge that the
        // constructor shows.
        if (!isPlug) {
            findViewById(R.id.quick_menu_plug_icon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.quick_menu_plug_icon).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否加智能版
     *
     * @param isPro
     */
    public void setIsPro(boolean isPro) {
        // Toggles quick_menu_pro_icon, separate from the tv_pro badge that the constructor sets
        // from is_pro and the product type.
        if (!isPro) {
            findViewById(R.id.quick_menu_pro_icon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.quick_menu_pro_icon).setVisibility(View.VISIBLE);
        }
    }

    public void setLabel(String label) {
        ((TextView) this.findViewById(R.id.quick_menu_title)).setText(label);
    }
}
