/*
 * A custom menu tile for a popup flow menu, built from XML attributes, that either draws a guide
 * arrow or shows an icon-and-label button which routes a tap to a page, a setup screen or a toast.
 * The constructor reads the attributes once, inflates the item layout into this view and styles it
 * from the item type, the product type and flags on the logged-in user; only button tiles get a
 * click listener. handleClick runs a chain of checks in a fixed order, and the first one that
 * matches returns. resetMenu re-applies the warehouse styling later, for when the user's flags may
 * have changed.
 */
package com.obbedor.wise.seller.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.obbedor.app.core.views.StyleableUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.setting.config.ConfigActivity;
import com.obbedor.wise.seller.h5.PageUtils;

public class PopupWindowFlowMenuView extends RelativeLayout {

    /**
     * Menu type code from the "type" attribute; it picks the background, the icon, the permission
     * lookup and the click route.
     */
    int itemType;
    boolean canOpen;

    private Context context;
    private Activity activity;

    /**
     * Taken from "menu_type"; 0 means a button tile, and 1 to 8 pick an arrow image.
     */
    int arrowDirection;
    /**
     * When true, the tile gets a dark blue background and a white title.
     */
    boolean isMainMenu;

    private boolean showOverdueAccount = false;//是否展示逾期账款
    /**
     * From "is_add"; when true, a tap only opens the add page for type 203 or 204, and skips all
     * other routing.
     */
    private boolean addMenu = false;//一键新增

    /**
     * Only sets up the base view; it reads no attributes, inflates no layout and leaves context
     * and activity null.
     */
    public PopupWindowFlowMenuView(Context context) {
        super(context);
    }

    public PopupWindowFlowMenuView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The view must be inflated with an Activity context, or this cast throws
        // ClassCastException; activity is later used for colours and startActivity.
        this.activity = (Activity) this.context;

        context.obtainStyledAttributes(attrs, R.styleable.Form);

        // Attributes are read by name through StyleableUtil, so each one falls back to the default
        // given here when it is missing.
        itemType = StyleableUtil.getInt(attrs,"type", 0);
        arrowDirection = StyleableUtil.getInt(attrs,"menu_type", 0);
        isMainMenu = StyleableUtil.getBoolean(attrs,"is_main_menu", false);

        //是否可以开通
        canOpen = StyleableUtil.getBoolean(attrs,"is_canopen", false);

        //快速新增
        addMenu = StyleableUtil.getBoolean(attrs,"is_add", false);

        // Attaching to this view (third argument true) means the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.popupwindow_flow_menu_item, this, true);
        final ImageView arrowView = findViewById(R.id.iv_arraw);

        // Any non-zero arrowDirection turns the tile into a plain arrow; a value outside 1 to 8
        // shows the arrow view with no image set here.
        if(arrowDirection != 0){
            arrowView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden button still takes up its space and the
            // arrow keeps its place in the grid.
            findViewById(R.id.rl_main_menu).setVisibility(View.INVISIBLE);
            switch (arrowDirection){
                case 1: //向左
                    arrowView.setImageResource(R.drawable.main_guide_left_arrow);
                    break;
                case 2: //向上
                    arrowView.setImageResource(R.drawable.main_guide_up_arrow);
                    break;
                case 3: //向右
                    arrowView.setImageResource(R.drawable.main_guide_right_arrow);
                    break;
                case 4: //向下
                    arrowView.setImageResource(R.drawable.main_guide_down_arrow);
                    break;
                case 5: //向左(虚线)
                    arrowView.setImageResource(R.drawable.main_guide_left_arrow_dotline);
                    break;
                case 6: //向上(虚线)
                    arrowView.setImageResource(R.drawable.main_guide_up_arrow_dotline);
                    break;
                case 7: //向右(虚线)
                    arrowView.setImageResource(R.drawable.main_guide_right_arrow_dotline);
                    break;
                case 8: //向下(虚线)
                    arrowView.setImageResource(R.drawable.main_guide_down_arrow_dotline);
                    break;
            }
            // Returning here skips the label, the styling and the click listener, so arrow tiles
            // do nothing when tapped.
            return;
        }

        String label = StyleableUtil.getString(attrs,"label");
        // The per-type background and icon are set first; the main-menu and warehouse branches
        // below may replace them.
        findViewById(R.id.rl_main_menu).setBackgroundResource(MenuId.getMenuBgByType(itemType));
        ((ImageView)findViewById(R.id.quick_menu_icon)).setImageResource(AndroidUtil.getMenuItemIcon(itemType));

        if(isMainMenu) {
            findViewById(R.id.rl_main_menu).setBackgroundResource(R.drawable.main_guide_icon_radius_dark_blue_bg);
            // Only types 203, 204, 101 and 103 have a white icon; other main-menu types keep the
            // icon set above on the dark background.
            if (203 == itemType) {
                ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_203_white);
            } else if (204 == itemType) {
                ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_204_white);
            } else if (101 == itemType) {
                ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_101_white);
            } else if (103 == itemType) {
                ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_103_white);
            }
            ((TextView) findViewById(R.id.quick_menu_title)).setTextColor(activity.getResources().getColor(R.color.white));
        }

        ((TextView)findViewById(R.id.quick_menu_title)).setText(label);

        //是否是专业版功能
        boolean isPro = StyleableUtil.getBoolean(attrs,"is_pro", false);
        StyleableUtil.getBoolean(attrs,"is_plug", false);
        // The pro tag is shown only when the attribute is set and the product type is 2.
        if(isPro && 2 == BusiUtil.getProductType()){
            findViewById(R.id.tv_pro).setVisibility(VISIBLE);
        }

        //仓库未开通
        if(2 != BusiUtil.getProductType() && !UserLoginInfo.getInstances().getIsOpenIO()) {
            // For example, type 111 with product type 1 and IO not open gets a white background,
            // the gray 111 icon, the content text colour and the "can open" label.
            if (111 == itemType || 112 == itemType) {
                findViewById(R.id.rl_main_menu).setBackgroundResource(R.drawable.main_guide_icon_radius_white_bg);
                if (111 == itemType) {
                    ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_111_gray);
                } else if (112 == itemType) {
                    ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_112_gray);
                }
                ((TextView) findViewById(R.id.quick_menu_title)).setTextColor(activity.getResources().getColor(R.color.quick_menu_text_content));
                findViewById(R.id.tv_can_open_area).setVisibility(VISIBLE);
            }
        }

        // The listener is on the inner rl_main_menu view, not on this layout, so only taps on the
        // button area are handled.
        findViewById(R.id.rl_main_menu).setOnClickListener(v -> {
            handleClick(v);
        });
    }

    private void handleClick(View view){
        // Only the cost-sharing route for type 209 uses this intent; the other routes build their
        // own.
        Intent intent = new Intent();

        // The add branch returns whatever the type is, so types other than 203 and 204 do nothing
        // when addMenu is set.
        if(addMenu){
            if(203 == itemType) {
                // Adding needs the PERM_REC permission on the menu id mapped from the type;
                // without it the shared no-permission toast is shown.
                if(BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(itemType), BusiUtil.PERM_REC))
                    PageUtils.toClientReceiveAdd();
                else
                    AndroidUtil.showToastMessage(BaseActivity.baseContext, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u6743\u9650\uff01", 1);
            }else if(204 == itemType){
                // Type 204 checks PERM_PAY instead.
                if(BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(itemType), BusiUtil.PERM_PAY))
                    PageUtils.toSupplierPayAdd();
                else
                    AndroidUtil.showToastMessage(BaseActivity.baseContext, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u6743\u9650\uff01", 1);
            }
            return;
        }

        //仓库未开通
        if(111 == itemType || 112 == itemType){
            // Product type 2 always gets the intro page for the module, before the open check; for
            // example, type 111 opens it with MoudleType "OutInStorage".
            if(2 == BusiUtil.getProductType()) {
                //仓库的升级说明界面
                Intent it = new Intent(BaseActivity.baseAct,
                        H5OtherWebActivity.class);
                it.putExtra("IndexPath", "/other/introducepage/detail");
                it.putExtra("BusiType", 46);
                it.putExtra("MoudleType", "OutInStorage");
                activity.startActivity(it);
                return;
            }
            // If the module is not open, an admin is sent to the IO setup screen and anyone else
            // sees the toast. Both cases return, so the normal page is only reached when IO is
            // open.
            if(!UserLoginInfo.getInstances().getIsOpenIO()){
                if(UserLoginInfo.getInstances().getIsAdmin()) {
                    ConfigActivity.launchActivityForIO(activity);
                }else {
                    AndroidUtil.showToastMessage(BaseActivity.baseContext, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u6743\u9650\uff01", 1);
                }
                return;
            }
        }

        //销售单未开通
        if(700 == itemType && 2 == BusiUtil.getProductType()){
            //销售单的升级说明界面
            Intent it = new Intent(BaseActivity.baseAct,
                    H5OtherWebActivity.class);
            // The intro pages differ only in MoudleType; all of them use the same IndexPath and
            // BusiType 46.
            it.putExtra("IndexPath", "/other/introducepage/detail");
            it.putExtra("BusiType", 46);
            it.putExtra("MoudleType", "SaleOrder");
            activity.startActivity(it);
            return;
        }

        //采购单未开通
        if(701 == itemType && 2 == BusiUtil.getProductType()){
            //采购单的升级说明界面
            Intent it = new Intent(BaseActivity.baseAct,
                    H5OtherWebActivity.class);
            it.putExtra("IndexPath", "/other/introducepage/detail");
            it.putExtra("BusiType", 46);
            it.putExtra("MoudleType", "BuyOrder");
            activity.startActivity(it);
            return;
        }

        //销售开票未开通
        if(208 == itemType && 2 == BusiUtil.getProductType()){
            //销售开票的升级说明界面
            Intent it = new Intent(BaseActivity.baseAct,
                    H5OtherWebActivity.class);
            it.putExtra("IndexPath", "/other/introducepage/detail");
            it.putExtra("BusiType", 46);
            it.putExtra("MoudleType", "SaleInvoice");
            activity.startActivity(it);
            return;
        }

        //若没有核销权限
        if(207 == itemType){
            // Type 207 follows the same order as the warehouse types: the intro page for product
            // type 2, then the write-off open check with an admin setup screen or a toast.
            if(2 == BusiUtil.getProductType()) {
                //核销的升级说明界面
                Intent it = new Intent(BaseActivity.baseAct,
                        H5OtherWebActivity.class);
                it.putExtra("IndexPath", "/other/introducepage/detail");
                it.putExtra("BusiType", 46);
                it.putExtra("MoudleType", "WriteOff");
                activity.startActivity(it);
                return;
            }
            if(!UserLoginInfo.getInstances().getIsOpenWriteOff()){
                if(UserLoginInfo.getInstances().getIsAdmin()) {
                    ConfigActivity.launchActivityForHX(activity);
                }else {
                    AndroidUtil.showToastMessage(BaseActivity.baseContext, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u6743\u9650\uff01", 1);
                }
                return;
            }
        }

        //若没有账期
        if(210 == itemType) {
            // Type 210 uses the same pattern for the account-period feature, with
            // launchActivityForZQ as the admin route.
            if(2 == BusiUtil.getProductType()) {
                //账期的升级说明界面
                Intent it = new Intent(BaseActivity.baseAct,
                        H5OtherWebActivity.class);
                it.putExtra("IndexPath", "/other/introducepage/detail");
                it.putExtra("BusiType", 46);
                it.putExtra("MoudleType", "AccountPeriod");
                activity.startActivity(it);
                return;
            }
            if(!UserLoginInfo.getInstances().getIsOpenAccountPeriod()){
                if(210 == itemType) {
                    if(UserLoginInfo.getInstances().getIsAdmin()) {
                        ConfigActivity.launchActivityForZQ(activity);
                    }else {
                        AndroidUtil.showToastMessage(BaseActivity.baseContext, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u6743\u9650\uff01", 1);
                    }
                    return;
                }
            }
        }

        //未开通成本分摊
        if(!UserLoginInfo.getInstances().getIsOpenCostSharing()){
            // Type 209 opens the cost-sharing web page only while cost sharing is not open; once
            // it is open, the tap falls through to the permission checks and the generic route.
            if(209 == itemType){
                intent.setClass(activity, H5WebActivity.class);
                intent.putExtra("IndexPath","/bill/costsharing/index");
                activity.startActivity(intent);
                return;
            }
        }

        //没有权限查看
        if(410 == itemType &&
                !BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(itemType),BusiUtil.PERM_VIEW)&&UserLoginInfo.getInstances().getIsOpenClientRFMAnalysis()){
            // Type 410 is blocked for lack of view permission only when client RFM analysis is
            // open; otherwise it goes on to the edit-data check below.
            AndroidUtil.showToastMessage(BaseActivity.baseContext, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u6743\u9650\uff01", 1);
            return;
        }

        //没有权限查看
        if(555 != itemType && 807 != itemType
                && 410 != itemType
                && !BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(itemType),BusiUtil.PERM_VIEW)){
            // Types 555, 807 and 410 are exempt from this general view-permission check; every
            // other type without PERM_VIEW gets the toast.
            AndroidUtil.showToastMessage(BaseActivity.baseContext, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u6743\u9650\uff01", 1);
            return;
        }

        // Clears the per-user red-icon flag, keyed by the lower-cased user id plus a constant, the
        // first time a permitted user opens type 203.
        if(BusiUtil.getIsFirstReceive() && itemType == 203){
            BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext,UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsFirstShowReceiveRedIcon,false);
        }

        // Even with permission, type 410 is refused with its own message while
        // LoginActivity.IsCanEditData is false.
        if(!LoginActivity.IsCanEditData && itemType == 410){
            AndroidUtil.showToastMessage(BaseActivity.baseContext,BaseActivity.baseContext.getString(R.string.balance_sob_no_view), 1);
            return;
        }

        // Any tap that reaches this point is passed to PageUtils.turnToWebList, which picks the
        // page from the type.
        if(PageUtils.turnToWebList(itemType)) return;
    }


    public void setShowOverdueAccount(boolean showOverdueAccount){
        this.showOverdueAccount = showOverdueAccount;
    }

    /**
     * Shows or hides the plug badge; the constructor does not set it from "is_plug", so the layout
     * default applies until this is called.
     */
    public void setIsPlug(boolean isPlug){
        if(!isPlug){
            findViewById(R.id.quick_menu_plug_icon).setVisibility(GONE);
        }else{
            findViewById(R.id.quick_menu_plug_icon).setVisibility(VISIBLE);
        }
    }

    /**
     * Sets quick_menu_pro_icon, a different view from the tv_pro tag that the constructor may
     * show.
     */
    public void setIsPro(boolean isPro){
        if(!isPro){
            findViewById(R.id.quick_menu_pro_icon).setVisibility(GONE);
        }else{
            findViewById(R.id.quick_menu_pro_icon).setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces the title text set from the "label" attribute.
     */
    public void setLabel(String label){
        ((TextView)findViewById(R.id.quick_menu_title)).setText(label);
    }

    //重置菜单样式
    public void resetMenu(){
        //仓库未开通
        if(111 == itemType || 112 == itemType) {
            // Unlike the constructor, this does not check the product type, so types 111 and 112
            // turn gray whenever IO is not open.
            if (!UserLoginInfo.getInstances().getIsOpenIO()) {
                findViewById(R.id.rl_main_menu).setBackgroundResource(R.drawable.main_guide_icon_radius_white_bg);
                if (111 == itemType) {
                    ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_111_gray);
                } else if (112 == itemType) {
                    ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_112_gray);
                }
                ((TextView) findViewById(R.id.quick_menu_title)).setTextColor(activity.getResources().getColor(R.color.quick_menu_text_content));
                findViewById(R.id.tv_can_open_area).setVisibility(VISIBLE);
            } else {
                // Once IO is open, the normal per-type background, full-colour icon and title
                // colour come back and the "can open" label is hidden, which reverses the gray
                // styling.
                findViewById(R.id.rl_main_menu).setBackgroundResource(MenuId.getMenuBgByType(itemType));
                if (111 == itemType) {
                    ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_111);
                } else if (112 == itemType) {
                    ((ImageView) findViewById(R.id.quick_menu_icon)).setImageResource(R.drawable.icon_112);
                }
                ((TextView) findViewById(R.id.quick_menu_title)).setTextColor(activity.getResources().getColor(R.color.quick_menu_text_title));
                findViewById(R.id.tv_can_open_area).setVisibility(GONE);
            }
        }
    }

}
