/*
 * Builds a screen of quick-menu shortcuts the user can add, showing each item only when the user
 * has view permission for its menu and, for some items, when the product type and login flags
 * allow it. Grouped items share a running flag, and a whole group container is hidden when none of
 * its items ended up visible. The items are then collected into a list and matched against the
 * menu ids stored locally for the current user, so items already added get marked.
 * `queryIOState()` is called last; its reply arrives through `handle`, which can show the two
 * in/out items and their group again. Both the title bar's left button and the back key set result
 * code 1 before closing.
 */
package com.obbedor.wise.seller.activity.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.views.QuickMenuItem;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ManageQuickMenuActivity extends BaseActivity
{
	/**
	 * Kept as a field so the left-button listener attached in `onCreate` stays tied to this title
	 * bar.
	 */
	private TitleBarView titleBar = null;
	/**
	 * Visibility is decided once here from permissions and login flags; only items 111 and 112
	 * (and `ll_menu_2`) are revisited later, in `handle`.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_menu_select); 
		
		CommonBusiness cb = new CommonBusiness(baseAct);
		// Records a page visit under a fixed page code before any view setup.
		cb.savePageLog("MP113");
		
		titleBar = ((TitleBarView)findViewById(R.id.titleBar));
		titleBar.setTitle("添加快捷功能");
		// The left button closes the screen the same way the back key does, through
		// `finishWithResult`.
		titleBar.setBtnLeftOnClickListener(v -> finishWithResult(v));

		// Item 700 is hidden for product type 2 or when sale-order view permission is missing; it
		// belongs to the first group, which has no container-hiding check.
		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_700).setVisibility(View.GONE);
		else
			findViewById(R.id.item_700).setVisibility(View.VISIBLE);

		// Item 907 needs the same conditions as item 700 plus the online-order flag from the login
		// info.
		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW)
				|| !UserLoginInfo.getInstances().getShowOnlineOrder())
			findViewById(R.id.item_907).setVisibility(View.GONE);
		else
			findViewById(R.id.item_907).setVisibility(View.VISIBLE);

		if(!BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_101).setVisibility(View.GONE);
		else
			findViewById(R.id.item_101).setVisibility(View.VISIBLE);

		if(!BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_102).setVisibility(View.GONE);
		else
			findViewById(R.id.item_102).setVisibility(View.VISIBLE);

		if(!BusiUtil.getPermByMenuId(MenuId.clientMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_301).setVisibility(View.GONE);
		else
			findViewById(R.id.item_301).setVisibility(View.VISIBLE);

		// Records whether any item in the `ll_menu_2` group is visible. Each branch that shows an
		// item sets it to true, and branches that hide an item leave it untouched.
		boolean isMenu2Visible = false;

		if(!BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_501).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_501).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.supplierMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_302).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_302).setVisibility(View.VISIBLE);
		}

		// For product type 1, item 701 shows only for a system-branch user; any other non-2 type
		// shows it on permission alone. Example: type 1, buy-order permission, not a system branch
		// → item 701 is hidden and does not set `isMenu2Visible`.
		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_701).setVisibility(View.GONE);
		else {
			if(1 == BusiUtil.getProductType()) {
				if(UserLoginInfo.getInstances().getIsSysBranch()) {
					isMenu2Visible = true;
					findViewById(R.id.item_701).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.item_701).setVisibility(View.GONE);
				}
			}else {
				isMenu2Visible = true;
				findViewById(R.id.item_701).setVisibility(View.VISIBLE);
			}
		}

		// Same product-type and system-branch rule as item 701, but product type 2 is not excluded
		// here.
		if(!BusiUtil.getPermByMenuId(MenuId.buyMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_103).setVisibility(View.GONE);
		else {
			if(1 == BusiUtil.getProductType()) {
				if(UserLoginInfo.getInstances().getIsSysBranch()) {
					isMenu2Visible = true;
					findViewById(R.id.item_103).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.item_103).setVisibility(View.GONE);
				}
			}else {
				isMenu2Visible = true;
				findViewById(R.id.item_103).setVisibility(View.VISIBLE);
			}
		}

		if(!BusiUtil.getPermByMenuId(MenuId.buyReturnMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_104).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_104).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.invMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_105).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_105).setVisibility(View.VISIBLE);
		}

		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.transferMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_106).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_106).setVisibility(View.VISIBLE);
		}

		// Items 111 and 112 start hidden unless the login info already reports the in/out feature
		// as open. `handle` can make them visible later without re-checking that login flag.
		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)
				|| !UserLoginInfo.getInstances().getIsOpenIO())
			findViewById(R.id.item_111).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_111).setVisibility(View.VISIBLE);
		}

		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)
				|| !UserLoginInfo.getInstances().getIsOpenIO())
			findViewById(R.id.item_112).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_112).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.querystockcountMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_109).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_109).setVisibility(View.VISIBLE);
		}

		// Item 110 depends on the serial-number flag. Items 916 and 919 below depend on the same
		// kind of feature flag (`getIsOpenQPB`), so they are hidden when it is off even if
		// permission exists.
		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.snMenuId, BusiUtil.PERM_VIEW)
				|| !UserLoginInfo.getInstances().getIsOpenSN())
			findViewById(R.id.item_110).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_110).setVisibility(View.VISIBLE);
		}

		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.qpbMenuId, BusiUtil.PERM_VIEW)
				|| !UserLoginInfo.getInstances().getIsOpenQPB())
			findViewById(R.id.item_916).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_916).setVisibility(View.VISIBLE);
		}

		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.qpbtrackMenuId, BusiUtil.PERM_VIEW)
				|| !UserLoginInfo.getInstances().getIsOpenQPB())
			findViewById(R.id.item_919).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_919).setVisibility(View.VISIBLE);
		}

		// Hides the whole second group only when every one of its items was hidden. If any item in
		// the group is visible, the container keeps the visibility the layout gave it.
		if(!isMenu2Visible)
			findViewById(R.id.ll_menu_2).setVisibility(View.GONE);

		// The flag is reused for the third group, so it must be reset here. Otherwise a visible
		// item in group two would keep group three's container showing.
		isMenu2Visible = false;

		if(!BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_203).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_203).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.payMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_204).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_204).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.incomeAndPayMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_201).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_201).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.accountTranMunuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_206).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_206).setVisibility(View.VISIBLE);
		}

		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.saleInvoiceMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_208).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_208).setVisibility(View.VISIBLE);
		}

		// Item 207 also requires the write-off flag from the login info.
		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.clearanceMenuId, BusiUtil.PERM_VIEW)
				|| !UserLoginInfo.getInstances().getIsOpenWriteOff())
			findViewById(R.id.item_207).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_207).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.costSharingMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_209).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_209).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.fundFlowMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_205).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_205).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.royaltyMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_303).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_303).setVisibility(View.VISIBLE);
		}

		// Same all-hidden test, applied to the third group (`ll_menu_3`).
		if(!isMenu2Visible)
			findViewById(R.id.ll_menu_3).setVisibility(View.GONE);


		// Reset again before the fourth (report) group.
		isMenu2Visible = false;

		if(!BusiUtil.getPermByMenuId(MenuId.saleReportMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_402).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_402).setVisibility(View.VISIBLE);
		}

		// Uses the same type-1 system-branch rule as item 401's purchase counterparts in group
		// two.
		if(!BusiUtil.getPermByMenuId(MenuId.buyReportMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_401).setVisibility(View.GONE);
		else {
			if(1 == BusiUtil.getProductType()) {
				if(UserLoginInfo.getInstances().getIsSysBranch()) {
					isMenu2Visible = true;
					findViewById(R.id.item_401).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.item_401).setVisibility(View.GONE);
				}
			}else {
				isMenu2Visible = true;
				findViewById(R.id.item_401).setVisibility(View.VISIBLE);
			}
		}

		if(!BusiUtil.getPermByMenuId(MenuId.busiReportMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_405).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_405).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.profitReportMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_406).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_406).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.emReportMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_407).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_407).setVisibility(View.VISIBLE);
		}

		if(!BusiUtil.getPermByMenuId(MenuId.rfmReportMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_410).setVisibility(View.GONE);
		else {
			isMenu2Visible = true;
			findViewById(R.id.item_410).setVisibility(View.VISIBLE);
		}

		// Hides the report group container when none of its report items are visible.
		if(!isMenu2Visible)
			findViewById(R.id.ll_menu_4).setVisibility(View.GONE);



		// The condition here is the reverse of the others: item 506 is shown only when all three
		// hold (product type 1, system branch, and branch view permission), and it is hidden in
		// every other case.
		if(1 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsSysBranch() && BusiUtil.getPermByMenuId(MenuId.branchMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_506).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.item_506).setVisibility(View.GONE);

		if(2 == BusiUtil.getProductType() || !BusiUtil.getPermByMenuId(MenuId.warehouseMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_507).setVisibility(View.GONE);
		else
			findViewById(R.id.item_507).setVisibility(View.VISIBLE);

		if(!BusiUtil.getPermByMenuId(MenuId.accountMenuId, BusiUtil.PERM_VIEW))
			findViewById(R.id.item_505).setVisibility(View.GONE);
		else
			findViewById(R.id.item_505).setVisibility(View.VISIBLE);

		// Hidden items are added too, so `markAddedMenus` marks stored entries whether or not they
		// are currently visible. The order of the adds only affects scan order. Items 807 and 810
		// are added without any visibility change in this method.
		menuItems.add((QuickMenuItem)findViewById(R.id.item_700));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_101));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_102));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_701));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_103));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_104));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_105));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_106));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_109));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_110));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_111));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_112));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_201));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_203));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_204));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_205));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_206));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_207));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_208));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_209));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_301));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_302));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_303));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_401));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_402));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_405));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_406));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_407));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_410));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_501));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_505));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_506));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_507));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_807));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_810));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_916));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_919));
		menuItems.add((QuickMenuItem)findViewById(R.id.item_907));

		// Must run after `menuItems` is filled; on an empty list no item would be marked.
		markAddedMenus();
		queryIOState();
	}
	
	/**
	 * Result code 1 is set before `finish()` so the calling activity receives it.
	 */
	private void finishWithResult(View v)
	{
		setResult(1);
		finish();
	}
	
	/**
	 * Filled once in `onCreate` and only read afterwards, by `markAddedMenus`.
	 */
	List<QuickMenuItem> menuItems = new LinkedList<QuickMenuItem>();
	/**
	 * Reads the menu ids saved for the current user and marks every list item whose menu id
	 * matches one of them.
	 */
	private void markAddedMenus()
	{
		try {
			// The user id is compared in lower case on both sides: `lower(userId)` in SQL and
			// `toLowerCase()` on the parameter. Stored rows therefore match regardless of their
			// letter case.
			String sql = "select MenuId from Local_User_QuickMenu where lower(userId) = ?";
			JSONArray arrMenuId = LoginUserDBHelper.queryJSONArray(sql, new String[]{ UserLoginInfo.getInstances().getUserId().toLowerCase() });
			// With no rows the method returns without touching any item.
			if(arrMenuId.length()>0)
			{
				int len = arrMenuId.length();
				for(int i=0;i<len;i++)
				{
					// For each stored id, the list is scanned until the first item with an equal
					// menu id; the `break` stops at that match. A stored id with no matching item
					// changes nothing, and a duplicated id just marks the same item twice.
					String menuId = arrMenuId.getJSONObject(i).getString("MenuId");
					int nAmount = menuItems.size();
					for(int j=0;j<nAmount;j++)
					{
						QuickMenuItem menuItem = menuItems.get(j);
						if(menuId.equals(menuItem.getMenuId()))
						{
							menuItem.setIsAdd();
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * On the back key, sets result 1 and finishes here. The key event is still passed to the
	 * superclass afterwards.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(1);
    		finish();
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Receives asynchronous replies. Only a successful `ACT_Query_IO_State` reply is acted on, and
	 * every message is then still passed to `super.handle`.
	 */
	@Override
	public void handle(Object data,MessageType msgType)
	{
		try{
			if(data instanceof BusinessData)
			{
				BusinessData busiData = (BusinessData)data;
				// A reply without a boolean success field throws `JSONException`, which is caught
				// below.
				if(busiData.getData().getBoolean(BusinessData.RP_IsSuccess))
				{
					if(CommonBusiness.ACT_Query_IO_State.equals(busiData.getActionName()))
					{
						try {
							// The parsed value is stored in the `IsOpenIO` field. Only the value 1
							// triggers any view change; other values leave items 111 and 112 as
							// `onCreate` set them and never hide anything.
							IsOpenIO = busiData.getData().getJSONObject(BusinessData.PARAM_DATA).getInt("IsOpenIO");
							if(1 == IsOpenIO)
							{
								// Repeats the product-type and permission parts of `onCreate`'s
								// test for item 111, leaving out the login flag. Making
								// `ll_menu_2` visible again undoes the case where `onCreate` hid
								// the whole group because this item was its only candidate.
								if(2 != BusiUtil.getProductType() && BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW))
								{
									findViewById(R.id.item_111).setVisibility(View.VISIBLE);
									findViewById(R.id.ll_menu_2).setVisibility(View.VISIBLE);
								}

								// Same as the item-111 branch, but for item 112 with the in-menu
								// permission.
								if(2 != BusiUtil.getProductType() && BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW))
								{
									findViewById(R.id.item_112).setVisibility(View.VISIBLE);
									findViewById(R.id.ll_menu_2).setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		// Reached for every message type and data type, including failed replies and
		// non-`BusinessData` objects.
		super.handle(data, msgType);
	}

}
