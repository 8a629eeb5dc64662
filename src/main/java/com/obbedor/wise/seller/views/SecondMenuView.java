/*
 * Renders one second-level menu row from its XML attributes and routes taps on it to the matching
 * screen. The two-argument constructor reads the integer menu type and the other attributes,
 * inflates the row layout, and sets the plug, pro and add-button badges by menu type, product type
 * and permission. It also wires the add and list buttons. Taps go through onAddBtnClick or
 * onListBtnClick, which check the edit flag, permissions and product type before building an
 * Intent keyed on menuType; openAddPage and PageUtils.turnToWebList get the first chance to open a
 * web page. Public setters let the host screen change the label, right text, badges and a small
 * line chart after construction, and showOverdueAccount is only read when the list button of menu
 * type 905 is tapped.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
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
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

import java.util.ArrayList;
import java.util.List;

public class SecondMenuView extends RelativeLayout {
	/**
	 * Passed as the ShowOverdueAccount extra for menu type 905; it stays false until
	 * setShowOverdueAccount is called.
	 */
	private boolean showOverdueAccount = false;
	private Activity activity;
	private Context context;
	/**
	 * Menu type code from the type attribute, defaulting to 0; it picks the badges, the menu id
	 * used for permissions through MenuId.getMenuIdByType, and where each tap goes.
	 */
	int menuType;
	int moduleIdList;
	int moduleIdAdd;

	public SecondMenuView(Context context) {
		super(context);
	}

	public SecondMenuView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The context is cast to Activity, so inflating this view from XML in a context that is
		// not an Activity throws ClassCastException.
		activity = (Activity) context;
		context.obtainStyledAttributes(attrs,
				R.styleable.Form);
		menuType = StyleableUtil.getInt(attrs, "type", 0);
		LayoutInflater.from(context).inflate(R.layout.second_menu_item, this,
				true);
		String label = StyleableUtil.getString(attrs, "label");
		TextView label_view = (TextView) this
				.findViewById(R.id.quick_menu_title);
		label_view.setText(label);
		// Menu types 410, 209 and 555 always show the plug badge, whatever the is_plug attribute
		// says.
		if (410 == menuType || 209 == menuType || 555 == menuType) {
			this.findViewById(R.id.quick_menu_plug_icon).setVisibility(
					View.VISIBLE);
		}

		// Only menu type 501 shows the extra strip of add, print-label and share buttons, and each
		// one hands off to a helper that opens a web page.
		if (501 == menuType) {
			this.findViewById(R.id.ll_product_btn_area).setVisibility(
					View.VISIBLE);
			this.findViewById(R.id.ll_product_code_add).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							addProduct(context, view);
						}
					});
			this.findViewById(R.id.ll_product_print_label).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							printProductLabel(context, view);
						}
					});
			this.findViewById(R.id.ll_product_share).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							shareProduct(context, view);
						}
					});
		}
		moduleIdList = StyleableUtil.getInt(attrs, "moduleid_list", 0);
		moduleIdAdd = StyleableUtil.getInt(attrs, "moduleid_add", 0);

		ImageView imageView = (ImageView) this.findViewById(R.id.quick_menu_icon);
		// The icon comes from AndroidUtil and is chosen by menu type alone, not by any attribute.
		imageView.setImageResource(AndroidUtil.getMenuItemIcon(menuType));

		// has_add defaults to true, so a row offers its add button unless the XML turns it off or
		// one of the checks below does.
		boolean hasAdd = StyleableUtil.getBoolean(attrs, "has_add", true);
		boolean is_pro = StyleableUtil.getBoolean(attrs, "is_pro", false);
		boolean is_plug = StyleableUtil.getBoolean(attrs, "is_plug", false);
		String listAction = StyleableUtil.getString(attrs, "list_action");

		if (is_plug) {
			this.findViewById(R.id.quick_menu_plug_icon).setVisibility(
					View.VISIBLE);
		}
		// The pro badge needs both the is_pro attribute and product type 2.
		if (is_pro && 2 == BusiUtil.getProductType()) {
			this.findViewById(R.id.quick_menu_pro_icon).setVisibility(
					View.VISIBLE);
		}

		// 产品类型为2时，这些菜单不展示新增按钮
		if ((700 == menuType || 701 == menuType || 106 == menuType || 207 == menuType
				|| 507 == menuType || 510 == menuType)
				&& 2 == BusiUtil.getProductType()) {
			hasAdd = false;
		}
		String addAction = StyleableUtil.getString(attrs, "add_action");

		// The button appears if any one of the add, add-edit, receive or pay permissions is
		// granted on the menu's id; hiding uses INVISIBLE, which keeps the button's space in the
		// layout.
		if (hasAdd
				&& (BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(menuType),
						BusiUtil.PERM_ADD)
						|| BusiUtil.getPermByMenuId(
								MenuId.getMenuIdByType(menuType),
								BusiUtil.PERM_ADD_EDIT)
						|| BusiUtil.getPermByMenuId(
								MenuId.getMenuIdByType(menuType),
								BusiUtil.PERM_REC) || BusiUtil
							.getPermByMenuId(MenuId.getMenuIdByType(menuType),
									BusiUtil.PERM_PAY))) {// 收款和付款也应该展示
			// Menu 209 keeps the button hidden unless the logged-in user has cost sharing turned
			// on.
			if (209 == menuType && !UserLoginInfo.getInstances().getIsOpenCostSharing()) {
				this.findViewById(R.id.quick_menu_add_btn).setVisibility(
						View.INVISIBLE);
			} else {
				this.findViewById(R.id.quick_menu_add_btn).setVisibility(
						View.VISIBLE);
			}
			
			// With no add_action attribute the button can be visible but has no click listener, so
			// a tap does nothing.
			if(StringUtil.isStringNotEmpty(addAction))
			{
				findViewById(R.id.quick_menu_add_btn).setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						onAddBtnClick(addAction, view);
					}
				});
			}
		} else {
			this.findViewById(R.id.quick_menu_add_btn).setVisibility(
					View.INVISIBLE);
		}

		// The same holds for the list button: no list_action, no listener.
		if(StringUtil.isStringNotEmpty(listAction))
		{
			findViewById(R.id.menu_list_btn).setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
                    onListBtnClick(listAction, view);
				}
			});
		}
	}
	
	/*
	 * 进入添加商品页面
	 */
	private void addProduct(Context context, View view){
		// The edit flag is checked before the permission, so in the read-only state the user gets
		// that message even when holding add rights.
		if (!LoginActivity.IsCanEditData) {
			AndroidUtil.showToastMessage(activity, BaseActivity.baseContext
					.getString(R.string.balance_sob_no_edit), 0);
			return;
		}
		if (BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_ADD_EDIT)) {
			Intent intent = new Intent();
			intent.setClass(context, H5WebActivity.class);
			intent.putExtra("IndexPath", "/basic/product/add");
			intent.putExtra("BusiType", 44);
			context.startActivity(intent);
		}else {
			AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！",1);
		}
	}
	
	/*
	 * 进入商品标签打印页面
	 */
	private static void printProductLabel(Context context, View view){
		// Printing labels needs PERM_PRINT on the product menu, while shareProduct below opens its
		// page with no permission check.
		if (BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_PRINT)) {
			Intent intent = new Intent();
			intent.setClass(context, H5WebActivity.class);
			intent.putExtra("IndexPath", "/basic/product/printtag");
			context.startActivity(intent);
		}else {
			AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！",1);
		}
	}
	
	/*
	 * 进入商品分享页面
	 */
	private static void shareProduct(Context context, View view){
		Intent intent =new Intent();
		intent.setClass(context,H5WebActivity.class);
		intent.putExtra("IndexPath", "/basic/product/shareproductlist");
		context.startActivity(intent);
	}
	
	private void onAddBtnClick(String addAction, View v)
	{
		// An expired account gets the timeout dialog and stops here, except on product type 2,
		// where this check is skipped.
		if (UserLoginInfo.getInstances().getIsDeadLine()&&BusiUtil.getProductType() != 2)
		{
			BaseActivity.baseAct.showTimeoutDialog();
			return;
		}
		
		if (!LoginActivity.IsCanEditData) {
			AndroidUtil.showToastMessage(activity, BaseActivity.baseContext.getString(R.string.balance_sob_no_edit), 0);
			return;
		}
		
		// 有H5新增页的菜单直接打开对应的H5页面
		if(openAddPage(menuType))
		{
			// Types listed in openAddPage's switch stop here, after their web add page has been
			// started.
			return;
		}
		if(menuType == 501&&BusiUtil.getProductType() == 51)
		{
			activity.startActivity(new Intent(WiseActions.OrderCommodityInfo_Action));
			return;
		}
		
		// Remaining types open the activity named by the add_action attribute, with extras chosen
		// by menu type.
		Intent intent = new Intent();
		intent.setAction(addAction);
		
		if(203 == menuType)
		{
			intent.putExtra("is_pay", false);
		}else if(204 == menuType){
			intent.putExtra("is_pay",true);
		}else if(301 == menuType){//客户新增
			if (OrderMainActivity.noReadCount>=1) {
				intent.putExtra("operateParam", "Wait_Custom");
			}else{
				intent.putExtra("operateParam", "Custom");
			}
			intent.putExtra("isFromMenu", true);
		}else if(302 == menuType){//供应商新增
			intent.putExtra("operateParam", "Supplier");
			intent.putExtra("isFromMenu", true);
		}else if (menuType == 805) {
			intent.putExtra("activityType", "1");
		}else if(menuType == 802){
			intent.putExtra("activityType","2");
		}
		activity.startActivity(intent);
	}
	
	private void onListBtnClick(String listAction, View v)
	{
		Intent intent = new Intent();
		// Type 499 ignores list_action and always opens the report menu screen.
		if (menuType == 499) {
			intent.setClass(activity, ManageMoreReportMenuActivity.class);
			activity.startActivity(intent);
			return;
		}
		
		// On product type 2, menus 106 and 207 open an introduction web page instead of their
		// list, and the MoudleType extra names the module the page shows.
		if(2 == BusiUtil.getProductType()){
			
			if(106 == menuType){
				Intent i = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
				i.putExtra("IndexPath", "/other/introducepage/detail");
				i.putExtra("BusiType", 46);
				i.putExtra("MoudleType", "Transfer");
				activity.startActivity(i);
				return;
			}else if(207 == menuType){
				Intent i = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
				i.putExtra("IndexPath", "/other/introducepage/detail");
				i.putExtra("BusiType", 46);
				i.putExtra("MoudleType", "WriteOff");
				activity.startActivity(i);
				return;
			}
		}
		
		// 校验查看权限
		if(menuType == 410 && !BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(menuType), BusiUtil.PERM_VIEW) && UserLoginInfo.getInstances().getIsOpenClientRFMAnalysis()){
			AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！",1);
		}else if(menuType == 555 || menuType == 807 || menuType == 410 ||
				BusiUtil.getPermByMenuId(MenuId.getMenuIdByType(menuType), BusiUtil.PERM_VIEW)) {
			// Opening the receivable list (203) while the first-receive flag is set clears a
			// per-user preference whose key is the lower-cased user id followed by
			// APPConstants.IsFirstShowReceiveRedIcon.
			if(BusiUtil.getIsFirstReceive()&&menuType == 203)
			{
				BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext,UserLoginInfo.getInstances().getUserId().toLowerCase()+APPConstants.IsFirstShowReceiveRedIcon, false);
			}
			
			// In the read-only state menu 410 is blocked even after passing the permission checks
			// above.
			if (!LoginActivity.IsCanEditData && menuType == 410) {
				AndroidUtil.showToastMessage(BaseActivity.baseContext, BaseActivity.baseContext
						.getString(R.string.balance_sob_no_view), 1);
				return;
			}
			
			// Menu 916 starts its web list from BaseActivity.baseAct rather than from this row's
			// activity.
			if(916 == menuType){
				intent.setClass(BaseActivity.baseContext, H5WebActivity.class);
				intent.putExtra("IndexPath", "/basic/qpb/list");
				intent.putExtra("BusiType", 40);
				BaseActivity.baseAct.startActivity(intent);
				return;
			}
			
			// A true result from PageUtils.turnToWebList ends the tap; otherwise the native list
			// named by list_action is started below.
			if(PageUtils.turnToWebList(menuType))
			{
				return;
			}
			
			intent.setAction(listAction);
			// These later setAction calls replace list_action: 451 when auto product relation is
			// on, and 806 when the red-packet flag is a non-empty string.
			if(menuType == 451 &&LoginActivity.IsAutoProductRelate){
				intent.setAction(WiseActions.IntelligenceRelatedProduct);
			}
			if (menuType == 806 && StringUtil.isStringNotEmpty(LoginActivity.IsOpenRedPacketed)) {
				intent.setAction(WiseActions.OrderRedPacketListActivity_Action);
			}
			
			if(301 == menuType)
			{
				intent.putExtra("isFromMenu", true);
				// For product type 51 the unread count picks Wait_Custom or Custom, both
				// preference keys are suffixed with the contact id, and the count is then set to
				// 0, so the next open passes Custom. This path casts the activity to
				// OrderMainActivity, so the row must sit in that activity when product type is 51.
				if(BusiUtil.getProductType() == 51){
					if (OrderMainActivity.noReadCount>=1) {
						intent.putExtra("operateParam", "Wait_Custom");
					}else{
						intent.putExtra("operateParam", "Custom");
					}
					// 保存红点状态及最后查询时间
					SharedPreferences sp = activity.getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
					sp.edit().putBoolean(OrderMainActivity.IS_SHOW_RED_DOT +
							UserLoginInfo.getInstances().getContactId(),true).apply();
					sp.edit().putString(OrderMainActivity.SAVE_OPEN_SEND_KEY +
							UserLoginInfo.getInstances().getContactId(),((OrderMainActivity)activity).getLastQueryTime()).apply();
					OrderMainActivity.noReadCount = 0;
				}else{
					intent.putExtra("operateParam", "Custom");
				}
			}else if(302 == menuType){
				intent.putExtra("operateParam", "Supplier");
				intent.putExtra("isFromMenu", true);
			}else if(203 == menuType){
				// 应收款
				intent.putExtra("is_pay", false);
			}else if(204 == menuType){
				// 应付款
				intent.putExtra("is_pay", true);
			}else if(905 == menuType){
				intent.putExtra("ShowOverdueAccount", showOverdueAccount);
				intent.putExtra("is_pay", false);
			}else if(904 == menuType){
				intent.putExtra("is_pay", true);
			}else if(907 == menuType){
				intent.putExtra("SaleType", 2);
			}else if(401 == menuType||402 == menuType||403 == menuType||
					405 == menuType||406 == menuType||407 == menuType){
				intent.putExtra("Type", menuType);
			}else if (menuType == 805) {
				intent.putExtra("activityType", "1");
			}else if(menuType == 997){
				intent.putExtra("activityType","2");
			}
			activity.startActivity(intent);
		}else{
			// Reached when the menu id lacks view permission and the type is not one of 410, 555
			// or 807.
			AndroidUtil.showToastMessage(BaseActivity.baseContext, "对不起，您没有该操作权限！",1);
		}
	}
	
	/**
	 * 有H5新增页的菜单打开对应的新增页，返回是否已处理
	 * */
	private boolean openAddPage(int menuType)
	{
		// Each listed type opens the H5 web activity through an implicit action with its own
		// IndexPath. The default case returns false without starting anything, so onAddBtnClick
		// falls back to the add_action intent.
		Intent intent = new Intent(WiseActions.H5WebActivity_Action);
		switch (menuType) {
		case 101:// 销售单
			intent.putExtra("IndexPath", "/bill/sale/add");
			break;
		case 102:// 销售退货单
			intent.putExtra("IndexPath", "/bill/salereturn/add");
			break;
		case 103:// 购货单
			intent.putExtra("IndexPath", "/bill/buy/add");
			break;
		case 104:// 购货退货单
			intent.putExtra("IndexPath", "/bill/buyreturn/add");
			break;
		case 105:// 盘点
			intent.putExtra("IndexPath", "/bill/invtak/add");
			break;
		case 201:// 收入/支出
			intent.putExtra("IndexPath", "/basic/incomeandpay/add");
			break;
		case 203:// 客户收款
			intent.putExtra("IndexPath", "/basic/clientreceive/add");
			break;
		case 204:// 供应商付款
			intent.putExtra("IndexPath", "/basic/supplierrepay/add");
			break;
		case 206:// 转账
			intent.putExtra("IndexPath", "/basic/transfer/add");
			break;
		case 209:// 费用分摊
			intent.putExtra("IndexPath", "/bill/costsharing/add");
			break;
		case 301:// 客户
			intent.putExtra("IndexPath", "/basic/client/add");
			break;
		case 302:// 供应商
			intent.putExtra("IndexPath", "/basic/supplier/add");
			break;
		case 501:// 商品
			intent.putExtra("IndexPath", "/basic/product/add");
			break;
		case 505:// 账户
			intent.putExtra("IndexPath", "/basic/account/add");
			break;
		case 506:// 分店
			intent.putExtra("IndexPath", "/basic/branch/add");
			break;
		case 507:// 仓库
			intent.putExtra("IndexPath", "/basic/warehouse/add");
			break;
		case 510:// 员工
			intent.putExtra("IndexPath", "/basic/user/add");
			break;
		case 511:// 角色
			intent.putExtra("IndexPath", "/basic/role/add");
			break;
		case 512:// 业务员
			intent.putExtra("IndexPath", "/basic/salesman/add");
			break;
		case 700:// 预售单
			intent.putExtra("IndexPath", "/bill/saleorder/add");
			break;
		case 701:// 订货单
			intent.putExtra("IndexPath", "/bill/buyorder/add");
			break;
		default:
			return false;
		}
		activity.startActivity(intent);
		return true;
	}
	
	public void setShowOverdueAccount(boolean showOverdueAccount) {
		this.showOverdueAccount = showOverdueAccount;

	}
	
	/**
	 * Overrides the visibility worked out in the constructor. Hiding uses INVISIBLE, so the button
	 * keeps its space, unlike setIsPlug and setIsPro, which use GONE.
	 */
	public void setCanAdd(boolean adding)
	{
		if (!adding) {
			this.findViewById(R.id.quick_menu_add_btn).setVisibility(View.INVISIBLE);
		}
		else {
			this.findViewById(R.id.quick_menu_add_btn).setVisibility(View.VISIBLE);
		}
	}
	
	public void setIsPlug(boolean isPlug)
	{
		if (!isPlug) {
			this.findViewById(R.id.quick_menu_plug_icon).setVisibility(View.GONE);
		}
		else {
			this.findViewById(R.id.quick_menu_plug_icon).setVisibility(View.VISIBLE);
		}
	}
	
	public void setIsPro(boolean isPro)
	{
		if (!isPro) {
			this.findViewById(R.id.quick_menu_pro_icon).setVisibility(View.GONE);
		}
		else {
			this.findViewById(R.id.quick_menu_pro_icon).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 菜单名字
	 * @param label
	 */
	public void setLabel(String label)
	{
		TextView label_view = (TextView) this
				.findViewById(R.id.quick_menu_title);
		label_view.setText(label);
	}
	
	/**
	 * Shows the gold icon and the right-hand text together, while setRightText shows only the
	 * text.
	 */
	public void setGoldAreaInfo(String content){
		findViewById(R.id.iv_gold_icon).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_right_text).setVisibility(View.VISIBLE);
		TextView label_view = (TextView) this
				.findViewById(R.id.tv_right_text);
		label_view.setText(content);
		
	}
	
	/**
	 * 设置右边的文本
	 * @param label
	 */
	public void setRightText(String label)
	{
		findViewById(R.id.tv_right_text).setVisibility(View.VISIBLE);
		TextView label_view = (TextView) this
				.findViewById(R.id.tv_right_text);
		label_view.setText(label);
	}
	
	/**
	 * Draws a bare line with no axes labels, grid, values, border, legend or touch, then makes the
	 * chart area visible. An empty array sets no data, but the area is still shown.
	 */
	public void setLineChartData(String[] data) {
		LineChart lineChart = (LineChart) this.findViewById(R.id.report_lineChart);
		lineChart.setDescription("");
		lineChart.setDrawVerticalGrid(false);
		lineChart.setDrawXLabels(false);
		lineChart.setDrawYLabels(false);
		lineChart.setDrawHorizontalGrid(false);
		lineChart.setDrawGridBackground(false);
		lineChart.setDrawYValues(false);
		lineChart.setDrawBorder(false);
		lineChart.setHighlightLineWidth(2);
		// x轴标签
		XLabels xLabels = lineChart.getXLabels();
		xLabels.setTextSize(5);
		xLabels.setCenterXLabelText(false);
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		xLabels.setAvoidFirstLastClipping(true);
		// y轴标签
		YLabels yLabels = lineChart.getYLabels();
		yLabels.setSeparateThousands(false);
		yLabels.setLabelCount(7);
		yLabels.setTextSize(5);
		// 坐标轴的字体颜色
		xLabels.setTextColor(getResources().getColor(R.color.form_label));
		yLabels.setTextColor(getResources().getColor(R.color.form_label));
		// 隱藏圖例說明
		lineChart.setDrawLegend(false);
		// 在LineChart中添加数据
		ArrayList<String> xVals = new ArrayList<String>();
		List<Float> valss = new ArrayList<Float>();
		ArrayList<Entry> vals1 = new ArrayList<Entry>();
		int index = 0;
		// Each string becomes one point at x equal to its index, with a blank x label. Each pass
		// rebuilds the data set from all points so far and sets it on the chart, so after the last
		// pass the chart holds every point: {"3","5"} ends with entries (3,0) and (5,1).
		for (String one : data) {
			xVals.add("");
			valss.add(StringUtil.strToFloat(one));
			// 点的值
			vals1.add(new Entry(valss.get(index), index));

			LineDataSet set1 = new LineDataSet(vals1, "");
			set1.setLineWidth(2);
			set1.setCircleSize(0f);
			set1.setColor(getResources().getColor(R.color.report_01));

			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(set1);
			LineData lineData = new LineData(xVals, dataSets);

			lineChart.setData(lineData);
			index++;
		}
		lineChart.setClickable(false);
		lineChart.setTouchEnabled(false);
		
		this.findViewById(R.id.ll_chart_area).setVisibility(View.VISIBLE);
	}
	
}
