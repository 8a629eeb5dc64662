/*
 * Runs server requests for a screen on a shared five-thread pool and reports each outcome back to
 * the owning BaseActivity through sendMessageToActivity. requestServer only queues performRequest.
 * performRequest may show a waiting layer, drops a repeat of a throttled action started under 1.5
 * seconds earlier, and may redirect payment calls for product type 51. It then sends the JSON
 * through MessageSender and maps state codes and a 401 code to session or permission messages
 * before delivering the reply as SUCCEED. The static sets and the timestamp map are shared by
 * every instance, so throttling applies across screens.
 */
package com.obbedor.app.core.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.message.MessageSender;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.business.SupplierBusiness;

import java.util.HashMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BaseBusiness {

    /**
     * Exact request URLs for which no waiting layer is shown or closed. The set is matched against
     * the businessUrl argument, not the rewritten request URL, so an entry must equal the string
     * callers pass in.
     */
    public static final Set<String> noProBarActionUrl = new HashSet<String>();

    /**
     * Action names that get duplicate-submit throttling in performRequest. They are compared for
     * exact equality with actionName, so entries must match the names callers pass, including the
     * constants taken from SupplierBusiness.
     */
    private static final Set<String> throttledActions = new HashSet<>(); // 使用 HashSet 存储需要过滤的动作名称

    /**
     * Start time in milliseconds of the latest request for each action name, shared by all
     * instances and worker threads. An entry is removed when a request reaches the SUCCEED branch,
     * so a leftover entry marks a request that is still running or one that ended early.
     */
    public  static Map<String, Long> filter_action_now = Collections.synchronizedMap(new HashMap<String,Long>());

    /**
     * Shared by every BaseBusiness. At most five requests run at once and later ones wait in the
     * pool's queue, so replies can arrive in a different order from the calls.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);  // 创建一个固定大小的线程池

    static {
        // 在这里添加需要过滤短时间内重复请求的动作名称
        throttledActions.add("FeedBack.submit"); //意见反馈
        throttledActions.add("CustomBusiness.SaveCustomerClass");     //保存客户分类
        throttledActions.add("CustomBusiness.RemoveCustomerClass");   //删除客户分类
        throttledActions.add("CustomBusiness.saveCustom");             //保存客户
        throttledActions.add("CustomBusiness.removeCustom");        //删除客户
        throttledActions.add(SupplierBusiness.ACT_SaveSupplierClass);
        throttledActions.add(SupplierBusiness.ACT_RemoveSupplierClass);
        throttledActions.add(SupplierBusiness.ACT_SaveSupplier);
        throttledActions.add(SupplierBusiness.ACT_RemoveSupplier);
        throttledActions.add("ACT_SaveMerchandise"); //保存商品
        throttledActions.add("ACT_RemoveMerchandise"); //删除商品
        throttledActions.add("ACT_ProductClassSetting_SaveProductClass"); //保存商品分类
        throttledActions.add("ACT_ProductClassSetting_RemoveProductClass"); //删除商品分类
        throttledActions.add("ACT_UnitSetting_SaveUnit"); //保存商品单位
        throttledActions.add("ACT_UnitSetting_RemoveUnit"); //删除商品单位
        throttledActions.add("LoadBusiness.SaveAccount"); //保存账户
        throttledActions.add("LoadBusiness.RemoveAccount"); //删除账户
        throttledActions.add("tenementBusiness.SaveIncomeAndPay"); //记一笔
        throttledActions.add("tenementBusiness.ACT_IncomeAndPay_WriteBack"); //收支核销
        throttledActions.add("FinanacialManagementBusiness.ACT_Project_SaveProject");
        throttledActions.add("FinanacialManagementBusiness.ACT_Project_RemoveProject");
        throttledActions.add("tenementBusiness.SaveReceivePayables"); //保存应收应付
        throttledActions.add("tenementBusiness.DeleteReceivePayables"); //删除应收应付
        throttledActions.add("ACT_StoreReserve_SaveReserve"); //盘点保存
        throttledActions.add("ACT_StoreReserve_WriteBack");//盘点核销
        throttledActions.add("ACT_StoreReserve_SaveBillOne"); //盘点开单保存
        throttledActions.add("ACT_StoreReserve_adjustment");  //盘点调整
        throttledActions.add("SaleAndStorageBusiness.ACT_Sale_SaveSale"); //销售开单
        throttledActions.add("ACT_Sale_WriteBackSale");//销售核销
        throttledActions.add("SaleAndStorageBusiness.saveBuyBill"); //采购开单保存
        throttledActions.add("ACT_Buy_WriteBackBuy"); //采购核销
        throttledActions.add("ACT_BuyReturn_SaveBuyReturn"); //采购退货开单
        throttledActions.add("ACT_BuyReturn_WriteBackBuyReturn"); //采购退货核销
        throttledActions.add("ACT_SaleReturn_SaveSaleReturn"); //销售退货开单
        throttledActions.add("ACT_SaleReturn_WriteBackSaleReturn"); //销售退货核销
        throttledActions.add("IOBusiness.QueryIOINSave"); //其他入库开单
        throttledActions.add("IOBusiness.IOINWriteBack"); //其他入库核销
        throttledActions.add("IOBusiness.QueryIOOUTSave"); //其他出库开单
        throttledActions.add("IOBusiness.IOOUTWriteBack"); //其他出库核销


        // Both sets are filled here once, when the class loads, before any request can read them.
        noProBarActionUrl.add("Product/UpdateProductStock");
        noProBarActionUrl.add("Product/ProductStock");
        noProBarActionUrl.add("OverallSearch/QuerySearchHistoryList");
        noProBarActionUrl.add(APPUrl.URL_Account_QueryAccountTranList);
        noProBarActionUrl.add(APPUrl.URL_Account_QueryAccountList);
        noProBarActionUrl.add(APPUrl.URL_Branch_QueryBranchList);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryMerchandiseList);
        noProBarActionUrl.add(APPUrl.URL_WareHouse_QueryWareHouseList);
        noProBarActionUrl.add(APPUrl.URL_WareHouse_QueryWareHouseDropDownList);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryEmployee);
        noProBarActionUrl.add(APPUrl.URL_Project_QueryProject);
        noProBarActionUrl.add(APPUrl.URL_Account_AccountList);
        noProBarActionUrl.add(APPUrl.URL_Branch_queryBranchDropDownList);
        noProBarActionUrl.add(APPUrl.URL_UnitSetting_QueryUnitList);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryPropertyDropDownList);
        noProBarActionUrl.add("Register/NewSession");
        noProBarActionUrl.add(APPUrl.URL_QueryCustom);
        noProBarActionUrl.add(APPUrl.URL_QuerySupplier);
        noProBarActionUrl.add("ReceiveAndPay/queryReceivePayAdd");
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryProduct);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_Buy_QueryBuyList);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_BuyReturn_QueryBuyReturnList);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_GetInventoryCountsDetailSNList);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_GetAllReserve);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryInventory);
        noProBarActionUrl.add(APPUrl.URL_queryProductIOList);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_SaleReturn_QuerySaleReturnList);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_Sale_QuerySales);
        noProBarActionUrl.add(APPUrl.URL_Query_All_Sn);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_SaleReturn_SnReturn);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryMerchandiseSNListByProId);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_BuyReturn_SnReturn);
        noProBarActionUrl.add(APPUrl.URL_IO_SN_Select);
        noProBarActionUrl.add(APPUrl.URL_Query_Sn_All_Track);
        noProBarActionUrl.add(APPUrl.URL_Transfer_QueryTransferList);
        noProBarActionUrl.add(APPUrl.URL_Account_QueryInitAccountList);
        noProBarActionUrl.add(APPUrl.URL_QueryInitSupplier);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryInitMerchandiseList);
        noProBarActionUrl.add(APPUrl.URL_QueryInitCustom);
        noProBarActionUrl.add("Report/ProductBuyDetailReport");
        noProBarActionUrl.add("Report/EmployeePerformanceDetailReport");
        noProBarActionUrl.add("Report/ProductSaleDetailReport");
        noProBarActionUrl.add("Report/InventoryDetail");
        noProBarActionUrl.add("Report/Inventory");
        noProBarActionUrl.add(APPUrl.URL_QueryIncomeAndPay);
        noProBarActionUrl.add("ReceiveAndPay/QueryReceivePayList");
        noProBarActionUrl.add(APPUrl.URL_QueryRunningAccount);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_StoreReserve_QueryTakProductByBillId);
        noProBarActionUrl.add(APPUrl.URL_IO_IN_List);
        noProBarActionUrl.add(APPUrl.URL_IO_OUT_List);
        noProBarActionUrl.add(APPUrl.URL_Transfer_QueryTransferDetailProductDetailSNList);
        noProBarActionUrl.add("Report/ProductBuyListReport");
        noProBarActionUrl.add("Report/ProductSaleListReport");
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_Sale_UpdateSalePayState);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_StoreReserve_GetSOBState);
        noProBarActionUrl.add("ReceivePay/QueryReceivePayByCSId");
        noProBarActionUrl.add("AccountPeriod/QueryClientOverdueInfo");
        noProBarActionUrl.add("AccountPeriod/QueryIsOverdueByClient");
        noProBarActionUrl.add(APPUrl.URL_Main_QueryLastMoneyRecord);
        noProBarActionUrl.add(APPUrl.URL_QuerySaleDataForHome);
        noProBarActionUrl.add("Sale/ReportTotal");
        noProBarActionUrl.add(APPUrl.URL_Config_Sn);
        noProBarActionUrl.add(APPUrl.URL_Query_IO_State);
        noProBarActionUrl.add(APPUrl.URL_SysConfig_PriceDecimalDigits);
        noProBarActionUrl.add(APPUrl.URL_QueryCustomDetail);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryCustomerList);
        noProBarActionUrl.add(APPUrl.URL_IO_OUT_Batch);
        noProBarActionUrl.add(APPUrl.URL_IO_OUT_BatchSate);
        noProBarActionUrl.add(APPUrl.URL_CheckShowOnlineOrder);
        noProBarActionUrl.add(APPUrl.URL_SaleOrder_BatchOperate);
        noProBarActionUrl.add("Common/QueryCommonProductInfoByBarCode");
        noProBarActionUrl.add(APPUrl.URL_SaveSysConfig);
        noProBarActionUrl.add(APPUrl.URL_ClientRankPrice_UpdateAllRatePeice);
        noProBarActionUrl.add(APPUrl.URL_ClientRankPrice_UpdateRatePeiceProcess);
        noProBarActionUrl.add(APPUrl.URL_RFM_UpdateClientRMF);
        noProBarActionUrl.add(APPUrl.URL_RFM_UpdateClientRMFProcess);
        noProBarActionUrl.add(APPUrl.URL_USER_HAS_PERM_WAREHOUSE);
        noProBarActionUrl.add(APPUrl.URL_getDefaultPrintDeviceByUserId);
        noProBarActionUrl.add(APPUrl.URL_querySystemAllDefault);
        noProBarActionUrl.add(APPUrl.URL_QueryNearSaleTypeByClientId);
        noProBarActionUrl.add(APPUrl.URL_QueryBillNoByType);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_QueryClientByName);
        noProBarActionUrl.add(APPUrl.URL_ProductClassSetting_QueryProductClassList);
        noProBarActionUrl.add(APPUrl.URL_GetStockByProductID);
        noProBarActionUrl.add(APPUrl.URL_queryProductListStock);
        noProBarActionUrl.add(APPUrl.URL_queryProductNearPrice);
        noProBarActionUrl.add(APPUrl.URL_GetTopClassIdByProductId);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_Sale_SaveSale);
        noProBarActionUrl.add(APPUrl.URL_SaleAndStorage_SaleReturn_SaveSaleReturn);
        noProBarActionUrl.add(APPUrl.URL_SaleOrder_SaveSaleOrder);
        noProBarActionUrl.add(APPUrl.URL_getSettingByUserIdAndType);
        noProBarActionUrl.add(APPUrl.URL_OperateLog_InsertLog);
        noProBarActionUrl.add(APPUrl.URL_Product_GetQPBProductionDate);
        noProBarActionUrl.add(APPUrl.URL_Common_InsertDeepLinkRecord);
        noProBarActionUrl.add(APPUrl.URL_UpdateViewAndClick);
        noProBarActionUrl.add(APPUrl.URL_Common_UpdateLastLookDate);
        noProBarActionUrl.add(APPUrl.URL_Common_InsertPageLog);
        noProBarActionUrl.add(APPUrl.URL_SaleOrder_GetBatchState);
        noProBarActionUrl.add(APPUrl.URL_QueryReportTotal);
        noProBarActionUrl.add(APPUrl.URL_QueryArticleForHome);
        noProBarActionUrl.add(APPUrl.URL_Databorad_Capital);
        noProBarActionUrl.add(APPUrl.URL_Databorad_Cashtrend);
        noProBarActionUrl.add(APPUrl.URL_Databorad_Buytrend);
        noProBarActionUrl.add(APPUrl.URL_Databorad_InventDistribution);
        noProBarActionUrl.add(APPUrl.URL_Databorad_InventAnalysis);
        noProBarActionUrl.add(APPUrl.URL_Databorad_ClientReceiveTotal);
        noProBarActionUrl.add(APPUrl.URL_Databorad_ClientRFMTotal);
        noProBarActionUrl.add(APPUrl.URL_Databorad_ProductAnalysis);
        noProBarActionUrl.add(APPUrl.URL_Databorad_PerformanceReportAnalysis);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_PerformaceTopUser);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_SaleDayData);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_BuyDayData);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_MarketingSMSRemainder);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_QpbNearCountData);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_StockAmtData);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_ReceiveAndRepayCountData);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_BuyCountData);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_SaleCountData);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_SaleData);
        noProBarActionUrl.add(APPUrl.URL_Dataindex_QueryActivityHomeList);
        noProBarActionUrl.add(APPUrl.URL_ShareBill_GetTodayFeedback);
        noProBarActionUrl.add("online/ShareBill/GetShareBillImg");
        noProBarActionUrl.add("online/ShareBill/GetFeedBackByBusiId");
        noProBarActionUrl.add("online/ShareBill/UpdateReceQrcode");
        noProBarActionUrl.add("online/ShareBill/GetShopInfo");
        noProBarActionUrl.add("online/ShareBill/SetShopInfo");
        noProBarActionUrl.add("online/ShareBill/GetClientReceiveShareBillImg");
        noProBarActionUrl.add("online/ShareBill/QueryFeedbackList");
        noProBarActionUrl.add(APPUrl.URL_MiniProgramShare_AddFeedBack);
    }

    /**
     * Exact, case-sensitive lookup; an action name not in the set is never dropped as a repeat.
     */
    private boolean isThrottled(String actionName) {
        return throttledActions.contains(actionName);
    }

    /**
     * Receives every progress, error and result message, and is the context handed to
     * MessageSender and used for resources; set by the constructor.
     */
    protected BaseActivity activity = null;

    /**
     * 业务处理类构造方法
     * @param activity 需要Activity处理
     */
    public BaseBusiness(BaseActivity activity)
    {
        this.activity = activity;
    }
    /**
     * 请求链接
     *
     */
    public void requestServer(JSONObject jsonObject, String businessUrl, String actionName)
    {

        // Returns at once; the result arrives later only as messages to the activity. The Future
        // is discarded, so an exception escaping performRequest, such as one thrown in its finally
        // block, never reaches the caller. The URL and action arguments are passed in swapped
        // order to performRequest.
        executor.submit(() -> performRequest(jsonObject, actionName,businessUrl));
    }


    /**
     * Runs on a pool thread. A request ends with one SUCCEED, one state-specific message, or no
     * message at all when it is dropped, its state can't be parsed or an exception is caught. A
     * waiting layer that was opened is closed by the finally block.
     */
    private void performRequest(JSONObject jsonObject, String actionName, String businessUrl) {
        // TransId is read from the outgoing payload, not the reply; it decides the waiting-layer
        // exemption and the product type 51 URL rewrite.
        String transId = BusiUtil.getValue(jsonObject, "TransId");
        try {
            LogUtil.i("BaseBusiness", actionName);

            // There are three exemptions: the URL is listed in noProBarActionUrl, contains a fixed
            // warehouse host string, or is the sale pay URL with one of four payment TransIds. The
            // finally block repeats this test, and the two copies must stay identical or a layer
            // will be left open, or closed without having been opened.
            if(!noProBarActionUrl.contains(businessUrl) && !businessUrl.contains("warehouse.vendor.example")
                    && !(businessUrl.equals(JoyinWiseApplication.sale_pay_url) &&
                    (transId.equals("kxBarcodeLogic")||transId.equals("getPayEndDateLogic")||transId.equals("queryOrderStateByBussinessIdLogic")||transId.equals("kxNewOrderLogic")))){
                //需要加等待层
                activity.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
                LogUtil.d("BaseBusiness","打开了等待层");
            }

            //查看请求是否重复
            if (isThrottled(actionName)) {
              // The lock makes read, compare and write one step, so two pool threads submitting
              // the same action together cannot both see an old or missing stamp and both go
              // through.
              synchronized (filter_action_now) {
                if(filter_action_now.get(actionName) != null) {
                    // 获取当前时间
                    Long currentTimeMillis = System.currentTimeMillis();
                    // 获取上次请求时间
                    Long clickIntervalTimeMillis = filter_action_now.get(actionName);

                    // Example: a save stamped at t=10000 and repeated at t=11200 gives 1200 < 1500
                    // and is dropped. Repeated at t=11600 it gives 1600, restamps and proceeds. A
                    // successful reply removes the stamp, so a drop only happens while the first
                    // request is still running or after it ended early. Returning here still runs
                    // the finally block.
                    if (currentTimeMillis - clickIntervalTimeMillis < 1500) { //间隔时间少于1.5秒 忽略重复提交
                        return;
                    }
                    filter_action_now.put(actionName, System.currentTimeMillis());
                }else{
                    // There is no earlier stamp, either on a first call or after the previous call
                    // succeeded, so the start is recorded and the request proceeds.
                    filter_action_now.put(actionName, System.currentTimeMillis());
                }
              }
            } else {
                // Actions that are not throttled are stamped too, but their value is never
                // compared, and the entry is cleared on success.
                filter_action_now.put(actionName, System.currentTimeMillis());
            }


            BusinessData businessData = new BusinessData();
            MessageSender sender = new MessageSender();

            // 实际请求的地址，原地址仍用于等待层和401的判断
            String requestUrl = businessUrl;
            // Only when BusiUtil.getProductType() returns 51 are the listed payment TransIds sent
            // to paths under the sale_pay_url_order resource string; any other TransId keeps
            // businessUrl.
            if(51 == BusiUtil.getProductType()){
                String saleUrl1 = activity.getResources().getString(R.string.sale_pay_url_order);
                if("queryOrderStateByBussinessIdLogic".equals(transId)){
                    requestUrl = saleUrl1 + "orderstate/getorderstatebybuddinessid";
                }else if("kxCloseOrderLogic".equals(transId)){
                    requestUrl = saleUrl1 + "closeorder/close";
                }else if("kxNewOrderLogic".equals(transId)){
                    requestUrl = saleUrl1 + "neworder/createneworder";
                }else if("kxQrcodeLogic".equals(transId)){
                    requestUrl = saleUrl1 + "scancodepay/getQrcode";
                }else if("kxBarcodeLogic".equals(transId)){
                    requestUrl = saleUrl1 + "barcode/getbarcode";
                }else if("kxGetOrderDetailsLogic".equals(transId)){
                    requestUrl = saleUrl1 + "orderstaus/getorderstaus";
                }
            }

            // Blocking call on this worker thread. It sends the payload to the possibly rewritten
            // URL, with the activity passed along.
            JSONObject returnJson = sender.sendMessage(activity, jsonObject,requestUrl);


            //替换仓库锁定的提示信息
            if(BusiUtil.getProductType() == 2) {
                if(returnJson.has("Message")){
                    String message = BusiUtil.getValue(returnJson,"Message");

                    // The matching server text is overwritten in the reply itself, so the activity
                    // later shows the account-set-locked-by-stocktaking text instead.
                    if(message.contains("请解锁该仓库后再进行此操作")){

                        String newMessage = "盘点单锁定了帐套，无法进行该业务操作，请先解锁。";

                        returnJson.put("Message",newMessage);
                    }

                }

            }

            // Stays 0 when the reply has no state field, so such replies skip every state check
            // below.
            int requestState = 0;

            String rp_code = "";
            if(returnJson.has(BusinessData.RequstState))
            {
                // If the state field isn't an integer, the phone-login action treats the reply as
                // a login timeout (state 2). Any other action returns with no message, and only
                // the waiting layer is closed.
                try{
                    requestState = returnJson.getInt(BusinessData.RequstState); //状态
                }catch (Exception e){
                    e.printStackTrace();
                    if(actionName.equals(LoginBusiness.ACT_PhoneLogin)){
                        requestState = 2;
                    }else {
                        return;
                    }
                }

                // Each recognised state sends one message and returns before the 401 check and
                // SUCCEED. State 3 is acted on only while LoginActivity.IsCanEditData is true.
                // Otherwise it falls through to the result handling, like 0 and any unlisted
                // value.
                if(1 == requestState) //权限错误
                {
                    activity.sendMessageToActivity("",MessageType.NO_PERMISSION);
                    return;
                }

                if(2 == requestState) //登录超时
                {
                    activity.sendMessageToActivity("",MessageType.LOGIN_TIMEOUT);
                    return;
                }

                if(4 == requestState) //其他设备登陆
                {
                    activity.sendMessageToActivity("",MessageType.OTHER_LOGIN);
                    return;
                }
                if((3 == requestState)&& LoginActivity.IsCanEditData) //帐套变更
                {
                    activity.sendMessageToActivity("",MessageType.SOB_CHANGE);
                    return;
                }
                if(7 == requestState) //帐套平衡中
                {
                    activity.sendMessageToActivity("",MessageType.BalanceIng);
                    return;
                }

                if(88 == requestState) //系统升级中
                {
                    activity.sendMessageToActivity("",MessageType.UpdateState);
                    return;
                }
                if(89 == requestState) //升级成功
                {
                    activity.sendMessageToActivity("",MessageType.UpdateSuccess);
                    return;
                }



            }
            // RP_Code is checked after the state field, so a reply carrying both a handled state
            // and 401 reports only the state message.
            if(returnJson.has(BusinessData.RP_Code)){
                rp_code = returnJson.getString(BusinessData.RP_Code);
                // A 401 is treated as a login timeout, except for the two URL patterns below,
                // whose 401 replies are delivered as SUCCEED like any other.
                if("401".equals(rp_code)){
                    //这两个接口返回401时不跳转登录
                    if(!businessUrl.contains("Mobile/GetMobileVersion") && !businessUrl.contains("News/GetTopNews") )
                    {
                        activity.sendMessageToActivity("",MessageType.LOGIN_TIMEOUT);
                        return;
                    }
                }
            }

            // Clearing the stamp lets a completed request be repeated at once. The early returns
            // above leave the stamp, so a repeat of a throttled action within 1.5 s of their start
            // is dropped.
            filter_action_now.remove(actionName);

            // The action name travels with the reply so the activity can tell which request a
            // SUCCEED message answers.
            businessData.setData(returnJson);
            businessData.setActionName(actionName);
            activity.sendMessageToActivity(businessData,MessageType.SUCCEED);

        } catch (Exception e)
        {
            // Any failure in sending or parsing only prints the trace. The activity gets no result
            // message, and the stamp for this action stays in the map.
            e.printStackTrace();
        }finally{
            // The same exemption test as at the start, so a shown layer gets closed and an exempt
            // request sends no close message.
            if(!noProBarActionUrl.contains(businessUrl) && !businessUrl.contains("warehouse.vendor.example") && !(businessUrl.equals(JoyinWiseApplication.sale_pay_url) &&
                    (transId.equals("kxBarcodeLogic")||transId.equals("getPayEndDateLogic")||transId.equals("queryOrderStateByBussinessIdLogic")||transId.equals("kxNewOrderLogic")))){
                //需要隐藏等待层
                activity.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
                LogUtil.d("BaseBusiness","关闭了等待层");
            }
        }

    }
}
