/*
 * Builds one configurable menu row from XML attributes read through StyleableUtil, choosing
 * between two layouts by product type and the numeric type attribute. That type code then decides
 * the icon and label icon, and how both buttons route. A list tap goes through openListAction,
 * which handles fixed destinations, permission and edit checks and web-list routing before
 * starting list_action with type-specific extras. An add tap goes through openAddAction, which
 * prefers an H5 page from openAddPage and otherwise starts add_action. Public setters let the
 * owning screen update the content line, add button, unread badge and red dots.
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
import android.widget.Toast;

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
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

public class SecondMenuItemView extends RelativeLayout {
	private Context context = null;
	/**
	 * Holds the same object as context, cast at construction; both click handlers start activities
	 * through it, so the view must be created with an Activity context.
	 */
	private Activity activity;
    int moduleIdList;
	int moduleIdAdd;
	private TextView dataNum;
	/**
	 * Sent as the ShowOverdueAccount extra, but only on type 905 list taps; it changes only
	 * through setShowOverdueAccount.
	 */
	private boolean showOverdueAccount=false;
	/**
	 * Menu code read from the type attribute, defaulting to 0; every method compares it against
	 * literal codes, so a new code needs matching branches in each.
	 */
	int type;
	private ImageView menuIconRedDot;

	/**
	 * This constructor inflates nothing and reads no attributes, so the fields used by the click
	 * handlers and setters are filled only by the two-argument constructor.
	 */
	public SecondMenuItemView(Context context) {
		super(context);		
	}

	public SecondMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activity=(Activity)this.context;
		context.obtainStyledAttributes(attrs,R.styleable.Form);
		type = StyleableUtil.getInt(attrs, "type", 0);

		// Product type 51 uses the order-style row for every type except the listed codes (403,
		// 404 and 408 are not listed, so they also get it); other product types always use the
		// quick menu row.
		if(BusiUtil.getProductType() == 51
				&&type != 409
				&&type != 401
				&&type != 402
				&&type != 405
				&&type != 406
				&&type != 407
				&&type != 410
				&&type != 411
				&&type != 412
				&&type != 413
				&&type != 414
				&&type != 415
				&&type != 416
				&&type != 417
				&&type != 418
				&&type != 419
				&&type != 420
				&&type != 421
				&&type != 422
				){
			LayoutInflater.from(context).inflate(R.layout.item_order_second_menu,this, true);
		}else{
			LayoutInflater.from(context).inflate(R.layout.second_quick_menu_item, this, true);
		}

		String label = StyleableUtil.getString(attrs, "label");

		((TextView)this.findViewById(R.id.quick_menu_title)).setText(label);

		// Only these four codes show the label icon next to the title.
		if( 410 ==type || 209==type || 555==type ||303==type){
			this.findViewById(R.id.quick_menu_label_icon).setVisibility(VISIBLE);
		}

		String content = StyleableUtil.getString(attrs,"content");
		// The content line is hidden when the attribute is absent or empty; setContent can show it
		// again later.
		if (StringUtil.isStringEmpty(content))
			this.findViewById(R.id.quick_menu_content).setVisibility(View.GONE);
		else{
			((TextView)this.findViewById(R.id.quick_menu_content)).setText(content);
		}
		this.moduleIdList = StyleableUtil.getInt(attrs,"moduleid_list", 0);
		this.moduleIdAdd = StyleableUtil.getInt(attrs,"moduleid_add", 0);
		
		ImageView menuIcon =((ImageView)this.findViewById(R.id.quick_menu_icon));
		menuIcon.setImageResource(AndroidUtil.getMenuItemIcon(type));

		menuIconRedDot=findViewById(R.id.iv_menu_icon_red_dot);
		// has_add defaults to true and has_arrow to false when the attribute is missing.
		boolean hasAdd = StyleableUtil.getBoolean(attrs,"has_add", true);
		boolean hasArrow = StyleableUtil.getBoolean(attrs, "has_arrow", false);
		final String listAction = StyleableUtil.getString(attrs,"list_action");
		final String addAction = StyleableUtil.getString(attrs,"add_action");
		
		if(hasArrow)
			this.findViewById(R.id.quick_menu_arrow).setVisibility(View.VISIBLE);
		
		if(!hasAdd){
			this.findViewById(R.id.quick_menu_add).setVisibility(View.GONE);
		}else{
			if(51 == BusiUtil.getProductType()){
				this.findViewById(R.id.menu_list_btn).setBackgroundResource(R.drawable.order_main_quick_menu_left_background);
			}
			// Type 209 keeps its add button hidden unless cost sharing is enabled for the
			// logged-in user, even when has_add is true.
			if(209 == type && !UserLoginInfo.getInstances().getIsOpenCostSharing()){
				this.findViewById(R.id.quick_menu_add).setVisibility(View.GONE);
			}else{
				this.findViewById(R.id.quick_menu_add).setVisibility(View.VISIBLE);
			}
			// Listeners are attached only when the matching action string is set; without one, the
			// button gets no click handler from this view.
			if(StringUtil.isStringNotEmpty(addAction)){
				this.findViewById(R.id.quick_menu_add_btn)
				.setOnClickListener(v -> openAddAction(addAction, v));
			}
		}
		if(StringUtil.isStringNotEmpty(listAction))
			this.findViewById(R.id.menu_list_btn)
			.setOnClickListener(v -> openListAction(listAction, v));

		dataNum = this.findViewById(R.id.data_num);
		
	}

	/**
	 * Checks run in order: an expired account outside product type 2 gets the timeout dialog, then
	 * a non-editable data set gets a toast. Only then does routing start, and an H5 page from
	 * openAddPage wins over addAction.
	 */
	private void openAddAction(String addAction,View view)
	{
		if(UserLoginInfo.getInstances().getIsDeadLine()&&BusiUtil.getProductType()!=2){
			BaseActivity.baseAct.showTimeoutDialog();
			return;
		} else if(!LoginActivity.IsCanEditData){
			AndroidUtil.showToastMessage(activity,
					BaseActivity.baseContext.getString(R.string.balance_sob_no_edit),
					Toast.LENGTH_SHORT);
			return;
		}
		if(openAddPage(type)){
			return;
		}
		// Under product type 51, type 501 ignores addAction and goes to the fixed commodity info
		// screen.
		if(type==501&&BusiUtil.getProductType() == 51){
            activity.startActivity(new Intent(WiseActions.OrderCommodityInfo_Action));
        }else{
            Intent intent = new Intent();
            intent.setAction(addAction);
            if(203 == type)
                intent.putExtra("is_pay", false);
            else if(204 == type)
                intent.putExtra("is_pay", true);
            else if(301 == type){
                if(OrderMainActivity.noReadCount >= 1){
                    intent.putExtra("operateParam", "Wait_Custom");
                }else{
                    intent.putExtra("operateParam", "Custom");
                }
                intent.putExtra("isFromMenu",true);
            }
            else if(302 == type){
                intent.putExtra("operateParam", "Supplier");
                intent.putExtra("isFromMenu",true);
            }
            else if(type==805){
                intent.putExtra("activityType","1");
            }else if(type==802){
                intent.putExtra("activityType","2");
            }
            activity.startActivity(intent);
        }
	}
	
	/**
	 * Routing order: 917 and 918 open fixed pay and H5 pages, then per-type view permissions are
	 * checked, the first-receive flag is cleared, edit rights are checked for 410/451/452, and
	 * PageUtils may take over as a web list. Only when none of these returns does listAction
	 * start, with type extras.
	 */
	private void openListAction(String listAction,View view)
	{
		Intent intent = new Intent();

		if(917 == type){
			intent.setClass(BaseActivity.baseContext, ProductPayActivity.class);
			intent.putExtra("Url","pay/mobile4addService.htm?ServiceType=2");
			intent.putExtra("IsPay", true);
			BaseActivity.baseAct.startActivity(intent);
            return;
		}

		if(918 == type){
			intent.setClass(BaseActivity.baseContext, H5WebActivity.class);
			intent.putExtra("IndexPath", "/basic/orderplus/promotion/message/list");
			intent.putExtra("BusiType", 41);
			BaseActivity.baseAct.startActivity(intent);
			return;
		}

		// Each clause pairs a code with the view permission of its menu. Type 903 is refused only
		// when both menu 100305 and the stock report menu are denied, and 902 checks the sale or
		// the outbound menu depending on whether BaseActivity.IsOpenIO is 0 or 1.
		if((904 == type && !BusiUtil.getPermByMenuId(MenuId.payMenuId,BusiUtil.PERM_VIEW))
				||(905 == type && !BusiUtil.getPermByMenuId(MenuId.receiveMenuId,BusiUtil.PERM_VIEW))
				||(900 == type && !BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_VIEW))
				||(901 == type && !BusiUtil.getPermByMenuId(MenuId.inMenuId,BusiUtil.PERM_VIEW))
				||(903 == type && !BusiUtil.getPermByMenuId("100305",BusiUtil.PERM_VIEW) && !BusiUtil.getPermByMenuId(MenuId.stockReportMenuId,BusiUtil.PERM_VIEW))
				||(906 == type && !BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW))
				||(902 == type && BaseActivity.IsOpenIO == 0 && !BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_VIEW))
				||(902 == type && BaseActivity.IsOpenIO == 1 && !BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_VIEW))){

			AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！", Toast.LENGTH_LONG);

			return;
		}
		
		// The first receipts-list tap (type 203) turns off the per-user first-receive red icon
		// flag, keyed by the lower-cased user id.
		if(BusiUtil.getIsFirstReceive() && type == 203){
			BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext,
					UserLoginInfo.getInstances().getUserId().toLowerCase()+APPConstants.IsFirstShowReceiveRedIcon,false);
		}
		if(!LoginActivity.IsCanEditData&&(type==410||type==451||type==452)){
			AndroidUtil.showToastMessage(BaseActivity.baseContext,
					BaseActivity.baseContext.getString(R.string.balance_sob_no_view),
					Toast.LENGTH_LONG);
			return;
		}
		if (PageUtils.turnToWebList(type)){
			return;
		}

		intent.setAction(listAction);
		// These override the action: 451 switches to the intelligent related-product screen when
		// auto relation is on, and 806 to the red packet list when IsOpenRedPacketed is non-empty.
		if(type==451&&LoginActivity.IsAutoProductRelate)//关联商品
			intent.setAction(WiseActions.IntelligenceRelatedProduct);
		if (type==806&&StringUtil.isStringNotEmpty(LoginActivity.IsOpenRedPacketed)){
			intent.setAction(WiseActions.OrderRedPacketListActivity_Action);
		}

		if(301 == type){
			intent.putExtra("isFromMenu",true);

			// Under product type 51, a customer-list tap also marks unread items as seen: it
			// stores the red-dot flag and the last query time per contact, hides the icon dot and
			// resets the shared unread count. The cast requires the hosting activity to be an
			// OrderMainActivity here.
			if(51 == BusiUtil.getProductType() ){
				if(OrderMainActivity.noReadCount >= 1){
					intent.putExtra("operateParam", "Wait_Custom");
				}else{
					intent.putExtra("operateParam", "Custom");
				}
				SharedPreferences appShared = activity.getSharedPreferences(APPConstants.SharedPreferences_URL, 0);
				appShared.edit()
						.putBoolean(OrderMainActivity.IS_SHOW_RED_DOT +UserLoginInfo.getInstances().getContactId(), true)
						.apply();
				appShared.edit()
						.putString(OrderMainActivity.SAVE_OPEN_SEND_KEY + UserLoginInfo.getInstances().getContactId()
								, ((OrderMainActivity)activity).getLastQueryTime()).apply();
				setMenuIconNoRead(false);
                OrderMainActivity.noReadCount = 0;
			}else{
				intent.putExtra("operateParam", "Custom");
			}
		}
		else if(302 == type){
			intent.putExtra("operateParam", "Supplier");
			intent.putExtra("isFromMenu",true);
		}
		else if(203 == type)
			intent.putExtra("is_pay", false);
		else if(204 == type)
			intent.putExtra("is_pay", true);
		else if(905 == type){
			// Only type 905 carries the overdue flag set through setShowOverdueAccount.
			intent.putExtra("ShowOverdueAccount",showOverdueAccount);
			intent.putExtra("is_pay", false);
		}
		else if(904 == type)
			intent.putExtra("is_pay", true);
		else if(907 == type)
			intent.putExtra("SaleType",2);
		else if(401 == type ||
				402 == type ||
				403 == type||
				405 == type||
				406 == type||
				407 == type
				){
			// These codes pass their own type as the Type extra.
			intent.putExtra("Type",type);
		}else if(type==805){
			intent.putExtra("activityType","1");
		}else if(type==997){
			intent.putExtra("activityType","2");
		}
		
		activity.startActivity(intent);
	}
	
	/**
	 * Unlike the constructor, a non-empty value also makes the line visible again, so content can
	 * be toggled repeatedly.
	 */
	public void setContent(String content)
	{
		if(StringUtil.isStringEmpty(content))
			this.findViewById(R.id.quick_menu_content).setVisibility(View.GONE);
		else{
			((TextView)this.findViewById(R.id.quick_menu_content)).setText(content);		
			this.findViewById(R.id.quick_menu_content).setVisibility(View.VISIBLE);
		}
	}

	public void setShowOverdueAccount(boolean showOverdueAccount){
		this.showOverdueAccount=showOverdueAccount;
	}

	public void setCanAdd(boolean flag)
	{
		if(!flag)
			this.findViewById(R.id.quick_menu_add).setVisibility(View.GONE);
		else
			this.findViewById(R.id.quick_menu_add).setVisibility(View.VISIBLE);
	}

	/**
	 * For example, 150 shows "99+" on more_num_bg, 7 shows "7" on one_num_bg, and 0 or any
	 * negative count hides the badge.
	 */
	public void setNoReadCount(int count){
		if(count > 0){
			dataNum.setVisibility(View.VISIBLE);
			if(count > 99){
				dataNum.setText("99+");
				dataNum.setBackgroundResource(R.drawable.more_num_bg);
			}else{
				dataNum.setBackgroundResource(R.drawable.one_num_bg);
				dataNum.setText(count + "");
			}
		}else{
			dataNum.setVisibility(View.GONE);
		}
	}

	/**
	 * This dot is separate from the icon dot driven by setMenuIconNoRead; passing true shows it.
	 */
	public void setNoRead(boolean isRead){
		if(isRead){
			this.findViewById(R.id.im_no_read_red_dot).setVisibility(View.VISIBLE);
		}else{
			this.findViewById(R.id.im_no_read_red_dot).setVisibility(View.GONE);
		}
	}

	public void setMenuIconNoRead(boolean isRead){
		if(isRead){
			menuIconRedDot.setVisibility(VISIBLE);
		}else{
			menuIconRedDot.setVisibility(GONE);
		}
	}

	public void setLabel(String label){
		((TextView)this.findViewById(R.id.quick_menu_title)).setText(label);
	}

	// Opens the H5 add page for the given menu type; returns false if the type has none
	private boolean openAddPage(int type){
		String path="";
		Intent intent=new Intent(WiseActions.H5WebActivity_Action);
		switch (type){
			case 101:
				path="/bill/sale/add";
				break;
			case 102:
				path="/bill/salereturn/add";
				break;
			case 103:
				path="/bill/buy/add";
				break;
			case 104:
				path="/bill/buyreturn/add";
				break;
			case 105:
				path="/bill/invtak/add";
				break;
			case 201:
				path="/basic/incomeandpay/add";
				break;
			case 203:
				path="/basic/clientreceive/add";
				break;
			case 204:
				path="/basic/supplierrepay/add";
				break;
			case 206:
				path="/basic/transfer/add";
				break;
			case 209:
				path="/bill/costsharing/add";
				break;
			case 301:
				path="/basic/client/add";
				break;
			case 302:
				path="/basic/supplier/add";
				break;
			case 501:
				path="/basic/product/add";
				break;
			case 505:
				path="/basic/account/add";
				break;
			case 506:
				path="/basic/branch/add";
				break;
			case 507:
				path="/basic/warehouse/add";
				break;
			case 700:
				path="/bill/saleorder/add";
				break;
			case 701:
				path="/bill/buyorder/add";
				break;
			default:
				return false;

		}

		// The path travels in the IndexPath extra, which openListAction also uses for its type 918
		// page.
		intent.putExtra("IndexPath",path);
		activity.startActivity(intent);
		return true;
	}
}
