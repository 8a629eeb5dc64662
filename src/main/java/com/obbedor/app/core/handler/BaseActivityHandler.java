/*
 * Turns messages posted to an activity's looper into on-screen reactions: the MessageType taken
 * from msg.what opens an alert dialog, a toast or a progress dialog, and most cases then call the
 * activity's handle or handle_error. The progress dialog is a static field, so one instance serves
 * every handler, while each handler counts its own show and close requests. Dialog buttons lead to
 * private callbacks that log out, clear stored login data or open the download page. Every message
 * is ignored once the activity is null or finishing, and clear() dismisses both dialogs and resets
 * the count.
 */
package com.obbedor.app.core.handler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.CustomProgressDialog;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.business.SalesProfitBusiness;
import com.obbedor.wise.seller.business.SupplierBusiness;
import com.obbedor.wise.seller.h5.PageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这里是Activity 中对收到消息进行统一处理的地方
 */
public class BaseActivityHandler extends Handler {
	String logTag = "BaseActivityHandler";
	/**
	 * Used only as a set of action names through containsKey in the default case, which is why
	 * each key maps to itself; it is public, static and mutable, so other code can add names.
	 */
	public static Map<String, String> filter_action_map = new HashMap<String, String>();

	protected Dialog alertDialog;
	/**
	 * Static, so all handler instances share one progress dialog, while progressCount below
	 * belongs to each instance.
	 */
	private  static CustomProgressDialog progressDialog;
	int progressCount = 0;
	/**
	 * Set when an upgrade dialog opens so that repeated upgrade messages do not stack dialogs;
	 * only that dialog's button callbacks set it back to false.
	 */
	private boolean upgrading = false;
	private BaseActivity activity;

	static {
		filter_action_map.put("ACT_GetAllReserve", "ACT_GetAllReserve");
		filter_action_map.put("QueryMerchandiseList", "QueryMerchandiseList");
		filter_action_map.put("SaleAndStorageBusiness.ACT_Sale_QuerySales", "SaleAndStorageBusiness.ACT_Sale_QuerySales");
		filter_action_map.put("SaleAndStorageBusiness.queryBuyList", "SaleAndStorageBusiness.queryBuyList");
		filter_action_map.put("SaleAndStorageBusiness.ACT_QueryProduct", "SaleAndStorageBusiness.ACT_QueryProduct");
		filter_action_map.put("ACT_SaleReturn_QuerySaleReturnList", "ACT_SaleReturn_QuerySaleReturnList");
		filter_action_map.put("ACT_BuyReturn_QueryBuyReturnList", "ACT_BuyReturn_QueryBuyReturnList");
		filter_action_map.put("tenementBusiness.QueryIncomeAndPay", "tenementBusiness.QueryIncomeAndPay");
		filter_action_map.put("tenementBusiness.runningAccount", "tenementBusiness.runningAccount");
		filter_action_map.put("tenementBusiness.QueryReceivePayables", "tenementBusiness.QueryReceivePayables");
		filter_action_map.put("FinanacialManagementBusiness.ACT_Project_QueryProject", "FinanacialManagementBusiness.ACT_Project_QueryProject");
		filter_action_map.put("CustomBusiness.QueryCustom", "CustomBusiness.QueryCustom");
		filter_action_map.put(SupplierBusiness.ACT_QuerySupplier, SupplierBusiness.ACT_QuerySupplier);
		filter_action_map.put("CustomBusiness.QueryCustomerClass", "CustomBusiness.QueryCustomerClass");
		filter_action_map.put(SupplierBusiness.ACT_QuerySupplierClass, SupplierBusiness.ACT_QuerySupplierClass);

		filter_action_map.put(SalesProfitBusiness.ACT_QueryMerchandiseStatictisforReport, SalesProfitBusiness.ACT_QueryMerchandiseStatictisforReport);
		filter_action_map.put(SalesProfitBusiness.ACT_QueryMerchandiseDetailStatictisforReport, SalesProfitBusiness.ACT_QueryMerchandiseDetailStatictisforReport);

		filter_action_map.put(SalesProfitBusiness.ACT_QueryMerchandiseSaleStatictisforReport, SalesProfitBusiness.ACT_QueryMerchandiseSaleStatictisforReport);
		filter_action_map.put(SalesProfitBusiness.ACT_QueryMerchandiseSaleDetailStatictisforReport, SalesProfitBusiness.ACT_QueryMerchandiseSaleDetailStatictisforReport);

		filter_action_map.put(SalesProfitBusiness.ACT_QueryMerchandiseStockStatictisforReport, SalesProfitBusiness.ACT_QueryMerchandiseStockStatictisforReport);
		filter_action_map.put(SalesProfitBusiness.ACT_QueryMerchandiseStockDetailStatictisforReport, SalesProfitBusiness.ACT_QueryMerchandiseStockDetailStatictisforReport);

		filter_action_map.put(SalesProfitBusiness.ACT_ReceiveAndPay_List, SalesProfitBusiness.ACT_ReceiveAndPay_List);
		filter_action_map.put(SalesProfitBusiness.ACT_ReceiveAndPay_Detail, SalesProfitBusiness.ACT_ReceiveAndPay_Detail);

		filter_action_map.put(SalesProfitBusiness.ACT_ReportProfit_List, SalesProfitBusiness.ACT_ReportProfit_List);

		filter_action_map.put(SalesProfitBusiness.ACT_ReportEmployeesSaleAmount_Index, SalesProfitBusiness.ACT_ReportEmployeesSaleAmount_Index);

		filter_action_map.put(SalesProfitBusiness.ACT_ReportClientSaleRank, SalesProfitBusiness.ACT_ReportClientSaleRank);
		filter_action_map.put(SalesProfitBusiness.ACT_ReportProductSaleRank, SalesProfitBusiness.ACT_ReportProductSaleRank);

		filter_action_map.put("FinanacialManagementBusiness.ACT_QueryTCardInfo", "FinanacialManagementBusiness.ACT_QueryTCardInfo");
	}

	/**
	 * handleMessage runs on the given looper's thread, and it builds dialogs and toasts there.
	 */
	public BaseActivityHandler(Looper loop,BaseActivity activity) {
		super(loop);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			//如果Activity已经销毁，则不处理消息
			if(activity == null || activity.isFinishing())
				return;

			MessageType mt = MessageType.fromInteger(msg.what);

			switch (mt) {				
			case ERROR_NETWORK : //消息处理时网络错误
			case ERROR_TIMEOUT : //消息处理时网络超时
			case ERROR_NO_NETWORK : //消息处理时本地无网络
				// The title is fixed and the body is the message's object as text; a null msg.obj
				// throws here, no dialog appears, and the catch below logs it.
				alertDialog = activity.initAlertDialog("网络连接超时，请确认您的上网方式是否设置正确！", msg.obj.toString(), null);
				alertDialog.show();
				activity.handle("", mt);
			    break;
			case SHOW_PROGRESS_BAR :
				//显示进度条
				// The dialog lives in the window of the screen that made it: another screen gets its own,
				// and the count goes on.
				if(progressDialog != null && progressDialog.getOwnerActivity() != activity) {
					progressDialog.dismiss();
					progressDialog = CustomProgressDialog.createDialog(activity);
				}
				// Only a newly created dialog starts the count at 0.
				if(progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(activity);
					progressCount = 0;
				}
					
				// Repeated SHOW messages do not call show twice, but each still raises the count,
				// so the dialog stays up until the same number of CLOSE messages arrive.
				if(!progressDialog.isShowing())
					progressDialog.show();
				
				progressCount++;
				
				if(progressDialog!=null){
					// Back can cancel the dialog, but that does not lower progressCount, so the
					// next SHOW opens it again and counting continues from the old value.
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				
				break;
			case CLOSE_PROGRESS_BAR :
				//关闭进度条
				if(progressCount>0){
					progressCount--;
						
					if(progressDialog!=null && progressCount<=0)
						progressDialog.dismiss();
				}
				break;
			case SHOW_DIALOG :
				//显示对话框
				alertDialog = activity.initAlertDialog("提示", msg.obj.toString(), null);
				alertDialog.show();
				break;
			case SHOW_TOAST :
				//显示消息提示
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case NO_PERMISSION : 
				alertDialog = activity.initAlertDialog("提示", "对不起，您无操作权限！", (dia, which) -> ignoreDialogClick(dia, which));
				alertDialog.show();
				activity.handle_error("", mt);
				break;
			case LOGIN_TIMEOUT : 				
				alertDialog = activity.initAlertDialog("提示", "登录超时，请重新登录！", (dia, which) -> logoutAfterLoginTimeout(dia, which));
				alertDialog.show();
				activity.handle_error("", mt);
				break;
			case OTHER_LOGIN : 
				alertDialog = activity.initAlertDialog("提示", "账号在别处登录，请重新登录！", (dia, which) -> logoutAfterOtherLogin(dia, which));
				alertDialog.show();
				activity.handle_error("", mt);
				break;
			case SOB_CHANGE : 
				// Returns while an earlier alert is still on screen, so repeated reset messages
				// neither stack dialogs nor call handle_error again.
				if(alertDialog != null && (alertDialog==null || alertDialog.isShowing()))
					return;
				alertDialog = activity.initAlertDialog("提示", "系统已重置/已结存，请重新登录！", (dia, which) -> clearLoginDataAndLogout(dia, which));
				alertDialog.show();
				activity.handle_error("", mt);
				break;
			case UpdateState :
				// While an upgrade dialog is pending, further upgrade messages return here without
				// calling handle_error.
				if(upgrading) return;
				upgrading = true;
				activity.confirm("正在升级", "正在升级七色米中，将会退出系统。建议你提前下载七色米移动端。", "下载", "退出",
						(dia, which) -> downloadAfterUpgradeConfirm(dia, which),
						(dia, which) -> exitAfterUpgradeConfirm(dia, which));
				activity.handle_error("", mt);
				break;
			case UpdateSuccess :
				if(upgrading) return;
				upgrading = true;
				activity.alert("产品已升级为七色米产品，请下载七色米移动端登录。", "", "产品已升级", "下载七色米",
						(dia, which) -> downloadAfterUpgradeSuccess(dia, which), 1);
				activity.handle_error("", mt);
				break;
			case NO_ACTION :
				// Unlike the network cases, the message's object is passed on to handle.
				alertDialog = activity.initAlertDialog("提示", "账套已封账，不能进行该操作！", null);
				alertDialog.show();
				activity.handle(msg.obj, mt);
				break;
			case BalanceIng :
				// Same guard as the reset case: no new balancing dialog while an earlier alert is
				// still showing.
				if(alertDialog != null && (alertDialog==null || alertDialog.isShowing()))
					return;

				// The state string picks one of three failure texts, each dismissed by its button,
				// but only while LoginActivity.IsShowBalanceMessage is false; any other state, or
				// that flag set, shows the notice that an administrator is balancing, whose button
				// logs out.
				if(BaseActivity.BalanceState.equals("4") && !LoginActivity.IsShowBalanceMessage){
					alertDialog = activity.initAlertDialog("提示", "很抱歉，您的结存申请失败了，原因如下:\n系统发生了未知错误，您可以尝试再次结存", (dia, which) -> dismissBalanceFailedDialog(dia, which));
				}
				else if(BaseActivity.BalanceState.equals("5") && !LoginActivity.IsShowBalanceMessage){
					alertDialog = activity.initAlertDialog("提示", "很抱歉，您的结存申请失败了，原因如下：\n您的账号已到期，请先续费！", (dia, which) -> dismissBalanceExpiredDialog(dia, which));
				}
				else if(BaseActivity.BalanceState.equals("6") && !LoginActivity.IsShowBalanceMessage){
					alertDialog = activity.initAlertDialog("提示", "很抱歉，您的结存申请失败了，原因如下：\n您所提交的结存期间存在未处理完成的 待出库单/待入库单/借出单/借入单/未支付销售单", (dia, which) -> dismissBalanceErrorDialog(dia, which));
				}
				else{
					alertDialog = activity.initAlertDialog("提示", "管理员正在结存，请稍后登录系统！", (dia, which) -> logoutAfterBalanceLock(dia, which));
				}

				alertDialog.show();
				activity.handle_error("", mt);
				break;

			default :
				// For listed action names handle_error runs first, and handle is still called
				// afterwards with the same object.
				if(msg.obj instanceof BusinessData){
					BusinessData bData = (BusinessData)msg.obj;
					if(filter_action_map.containsKey(bData.getActionName()))
					{
						activity.handle_error("", mt);
					}
				}
				activity.handle(msg.obj, mt);
			    break;
			}
		}catch(Exception ex){
			// Any exception while handling one message is logged and that message is dropped; the
			// handler keeps working for later messages.
			LogUtil.e(logTag, "BaseActivityHandler", ex);
		}
	}

	private void logoutAfterLoginTimeout(DialogInterface dia, int which) {
		activity.logout(false);
	}

	private void logoutAfterOtherLogin(DialogInterface dia, int which) {
		activity.logout(false);
	}

	/**
	 * Removes the stored login data for the current login name, using the static
	 * BaseActivity.baseAct rather than this handler's activity, before logging out.
	 */
	private void clearLoginDataAndLogout(DialogInterface dia, int which) {
		LoginBusiness loginBusiness = new LoginBusiness(BaseActivity.baseAct);
		loginBusiness.removeLoginData(UserLoginInfo.getInstances().getUserLoginName());
		activity.logout(false);
	}

	private static void ignoreDialogClick(DialogInterface dia, int which) {
	}

	private void downloadAfterUpgradeConfirm(DialogInterface dia, int which) {
		// Clearing the flag lets a later upgrade message open a dialog again.
		upgrading = false;
		PageUtils.toDownloadQSM();
	}

	private void exitAfterUpgradeConfirm(DialogInterface dia, int which) {
		upgrading = false;
		activity.logout(false);
	}

	private void downloadAfterUpgradeSuccess(DialogInterface dia, int which) {
		upgrading = false;
		activity.logout(false);

		// The download page opens 500 ms after logout, on the Timer's own background thread rather
		// than the looper's.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				PageUtils.toDownloadQSM();
			}
		}, 500);
	}

	/**
	 * Only closes the dialog; the user stays logged in and may try balancing again.
	 */
	private static void dismissBalanceFailedDialog(DialogInterface dia, int which) {
		dia.dismiss();
	}

	private static void dismissBalanceExpiredDialog(DialogInterface dia, int which) {
		dia.dismiss();
	}

	private static void dismissBalanceErrorDialog(DialogInterface dia, int which) {
		dia.dismiss();
	}

	private void logoutAfterBalanceLock(DialogInterface dia, int which) {
		activity.logout(false);
	}

	/**
	 * Because progressDialog is static, this also removes the progress dialog that other handlers
	 * share; any exception is printed and swallowed.
	 */
	public void clear() {
		try {
			if(alertDialog != null) {
				alertDialog.dismiss();
				alertDialog = null;
			}

			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			progressCount = 0;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
