/*
 * Builds JSON request bodies for a business backend and hands each one to the inherited
 * requestServer, together with a request path and an action string that tags the call. Each public
 * method fills a fresh JSONObject from its arguments and from the UserLoginInfo singleton, which
 * is read at call time. It then picks a path: most go through APPUrl.getTransPath, while a few
 * pass an APPUrl constant or a literal path as is. The class keeps no state of its own besides the
 * static action keys and SetType codes, so methods can be called in any order. Several overloads
 * of queryEmployee post to the same path under the same action key.
 */
package com.obbedor.app.core.common;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonBusiness extends BaseBusiness{
	
	/**
	 * Action keys passed as the third argument of requestServer. They are plain public static
	 * fields rather than final, and some share no common prefix.
	 */
	public static String ACT_OverallsearchProductDetail = "CommonBusiness.ACT_OverallsearchProductDetail";
	public static String ACT_searchList = "CommonBusiness.searchList";
	public static String ACT_QueryCustomerList = "CommonBusiness.ACT_QueryCustomerList";
	public static String ACT_QueryShopGuide = "CommonBusiness.ACT_QueryShopGuide";
	public static String ACT_QueryEmployee = "CommonBusiness.ACT_QueryEmployee";
	public static String ACT_Common_InsertDeepLinkRecord = "CommonBusiness.InsertDeepLinkRecord";
	public static String ACT_QuerySupplier = "CommonBusiness.ACT_QuerySupplier";
	public static String ACT_Query_Sn_Detail = "CommonBusiness.querysnDetail";
	public static String ACT_Query_IO_State = "CommonBusiness.queryIOState";
	public static String ACT_Common_GetCSIsShareConfig = "CommonBusiness.GetCSIsShareConfig";
	public static String ACT_Update_LastLookDate = "CommonBusiness.updateLastLookDate";
	public static String ACT_AccountPeriod_QueryClientOverdue = "AccountPeriod_QueryClientOverdue";
	public static String ACT_AccountPeriod_QueryIsOverdueByClient = "AccountPeriod_QueryIsOverdueByClient";
	public static String ACT_QueryBillNoByType = "CommonBusiness.QueryBillNoByType";

	public static String ACT_OperateLog_InsertLog = "OperateLog.InsertLog";

	public static String ACT_QueryBalanceList = "Balance/QueryBalanceList";
	public static String ACT_QueryIsWaitBalance = "Balance/IsWaitBalance";
	public static String ACT_WaitingBalanceInsert = "Balance/WaitBalanceInsert";
	public static String ACT_QueryBalanceTimes = "Balance/QueryNowYearBalanceCount";
    public static String ACT_QueryBalanceState = "Balance/QueryBalanceState";
    public static String ACT_WaitingBalanceCancekl = "Balance/WaitBalanceCanCel";

	public static String ACT_QueryOrderPlusConfigInfo = "ACT_QueryOrderPlusConfigInfo";
	public static String ACT_QueryAllSysConfig = "SystemConfig/QueryAllSysConfig";
	public static String ACT_StoreReserve_GetSOBState = "ACT_StoreReserve_GetSOBState";

	public static String ACT_GetMainActivity = "ACT_GetMainActivity";
	public static String ACT_SavePageLog = "ACT_SavePageLog";

	/**
	 * SetType codes are kept as strings, which matches the String SetType parameter of
	 * queryBillNoByType.
	 */
	public static String SetType_Transfer = "15";
	public static String SetType_Clearance = "26";
	public static String setType_BarginPrice = "27";
	public static String setType_PTActivity = "28";
	public static String setType_PT = "22";

	public CommonBusiness(BaseActivity parentAtv) {
		super(parentAtv);
	}

	/**
	 * Only JSONException is caught here and printed. If a put fails, the request is still sent
	 * with whatever fields were added before the failure.
	 */
	public void insertLog(String MoudleId,String OperateDesc,String BusiId,String BusiNo,String BusiName){
        JSONObject obj=new JSONObject();
        try {
            obj.put("MoudleId",MoudleId);
            obj.put("OperateDesc",OperateDesc);
            obj.put("BusiId",BusiId);
            obj.put("BusiNo",BusiNo);
            obj.put("BusiName",BusiName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_OperateLog_InsertLog), ACT_OperateLog_InsertLog);
    }


	/**
	 * Type is always sent as "1". The JSONException from any put reaches the caller, and in that
	 * case no request is made.
	 */
	public void queryBillNoByType(String SetType,String ContactId,String SOBId)throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("SetType",SetType);
		obj.put("ContactId",ContactId);
		obj.put("SOBId",SOBId);
		obj.put("Type","1");

		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryBillNoByType), ACT_QueryBillNoByType);
	}
	/**
	 * 单据中心
	 * @param isFromScanExpressNo
	 * @param SearchBillType
	 * @param SearchType
	 * @param SearchKey
	 * @param Page
	 * @param rp
	 * @throws JSONException
	 */
	public void searchList(String isFromScanExpressNo,String SearchBillType,String SearchType,String SearchKey,int Page,int rp) throws JSONException
	{
		// SearchKey is trimmed, so a null SearchKey throws NullPointerException before any request
		// is sent.
		JSONObject obj=new JSONObject();
		obj.put("FromScan",isFromScanExpressNo);
		obj.put("BillType",SearchBillType);
		obj.put("SearchKey", SearchKey.trim());
		obj.put("SearchType",SearchType);
		// Admins send an empty BillTypeList. Other users send their permitted bill types joined by
		// commas, for example [3,7,9] becomes "3,7,9" and an empty array becomes "".
		if(UserLoginInfo.getInstances().getIsAdmin()){
			obj.put("BillTypeList","");
		}
		else{
			JSONArray array=BusiUtil.getOverallSearchBillPermission();
			StringBuffer buffer=new StringBuffer();
			for (int i=0;i<array.length();i++) {
				// The comma is appended after every element except the last, so the joined string
				// has no trailing separator.
				if(i!=array.length()-1){
					buffer.append(array.get(i)+",");
				}
				else{
					buffer.append(array.get(i));
				}
			}
			obj.put("BillTypeList",buffer.toString());
		}
		obj.put("UserId",UserLoginInfo.getInstances().getUserId());

		// A system-branch user sends an empty BranchId. Anyone else is limited to their own
		// branch.
		if (UserLoginInfo.getInstances().getIsSysBranch())
			obj.put("BranchId", "");
		else
			obj.put("BranchId", UserLoginInfo.getInstances().getBranchId());

		obj.put("Page",Page);
		obj.put("rp", rp);

		obj.put("UserId",UserLoginInfo.getInstances().getUserId());
		// PermFlag is added only when the product type is not 2 and the user is not an admin.
		// Otherwise the key is left out of the body entirely.
		if (BusiUtil.getProductType() != 2 && !UserLoginInfo.getInstances().getIsAdmin()){
			obj.put("PermFlag",UserLoginInfo.getInstances().getPermFlag());
		}
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_searchList), ACT_searchList);
	}

	/**
	 * 查询商品详情
	 * @param BranchId 门店id
	 * @param WarehouseId 仓库id
	 * @param ProductId 商品id
	 */
	public void searchProductDetail(String BranchId,String WarehouseId,String ProductId) throws JSONException
	{
		JSONObject obj=new JSONObject();
		obj.put("BranchId",BranchId);
		obj.put("WarehouseId",WarehouseId);
		obj.put("ProductId",ProductId);
		obj.put("UserId",UserLoginInfo.getInstances().getUserId());
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_OverallsearchProductDetail), ACT_OverallsearchProductDetail);
	}

	/**
	 * 查询结单列表
	 */
	public void queryBalanceList() throws JSONException
	{
		JSONObject obj=new JSONObject();
		obj.put("UserId",UserLoginInfo.getInstances().getUserId());
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryBalanceList), ACT_QueryBalanceList);
	}

	/**
	 * 查询是否待结单
	 * @param StartDate
	 * @param EndDate
	 */
	public void queryIsWaitingBalance(String StartDate, String EndDate) throws JSONException
	{
		JSONObject obj=new JSONObject();
		obj.put("EndDate",EndDate);
		obj.put("StartDate", StartDate);

		// ProductVersion is the product type itself when it is 51, and the product type plus one
		// otherwise. For example, type 1 sends 2 and type 51 sends 51.
		if(BusiUtil.getProductType() == 51) {
            obj.put("ProductVersion",BusiUtil.getProductType());
        }else{
            obj.put("ProductVersion",(BusiUtil.getProductType() + 1));
        }
		obj.put("UserId",UserLoginInfo.getInstances().getUserId());

		// The start and end dates are passed through as given, with no format check on this side.
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryIsWaitingBalance), ACT_QueryIsWaitBalance);
	}


	/**
	 * 提交待结单
	 * @param StartDate
	 * @param EndDate
	 */
	public void WaitingBalanceInsert(String StartDate, String EndDate) throws JSONException
	{
		JSONObject obj=new JSONObject();
		obj.put("EndDate",EndDate);
		obj.put("StartDate", StartDate);
		obj.put("UserId",UserLoginInfo.getInstances().getUserId());

		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_WaitingBalanceInsert), ACT_WaitingBalanceInsert);
	}

	/**
	 * 查询结单次数
	 */
	public void queryBalancetimes() throws JSONException
	{
		// The body is empty, so the request carries only what requestServer adds itself.
		JSONObject obj=new JSONObject();
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryBalanceTimes), ACT_QueryBalanceTimes);
	}
	/**
	 * 查询结单状态
	 */
	public void queryBalanceState() throws JSONException
	{
		// The body is empty here as well, as in queryBalancetimes.
		JSONObject obj=new JSONObject();
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryBalanceState), ACT_QueryBalanceState);
	}
	/**
	 * 取消待结单
	 */
	public void WaitBalanceCanCel() throws JSONException
	{
		JSONObject obj=new JSONObject();
		obj.put("UserId",UserLoginInfo.getInstances().getUserId());
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_WaitingBalanceCancel), ACT_WaitingBalanceCancekl);
	}

	/**
	 * 查询所有系统配置
	 */
	public void queryAllSysConfig(boolean needProgress) throws JSONException {
		JSONObject obj=new JSONObject();
		// The needProgress flag is sent under the key IsChangeSOB.
		obj.put("IsChangeSOB",needProgress);
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryAllSysConfig), ACT_QueryAllSysConfig);
	}
	
	/**
	 * 查询营业员
	 */
	public void queryEmployee(String UserName,int Page,int rows,String BranchId,String ShowType,boolean VerifyWarehousePerm,boolean showLock) throws JSONException
	{
		JSONObject obj=new JSONObject();
		obj.put("queryCreateUser",UserName);
		obj.put("Page",Page);
		obj.put("rp", rows);
		obj.put("BranchId", BranchId);
		// showLock goes out as the string "1" or "0". VerifyWarehousePerm is added only when true
		// and is absent otherwise.
		obj.put("showLock", showLock?"1":"0");
		if(VerifyWarehousePerm)
			obj.put("VerifyWarehousePerm", "1");
		
		obj.put("ShowType", ShowType);
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryEmployee), ACT_QueryEmployee);
	}
	
	public void queryEmployee(String UserName, int Page, int rows, String BranchId, String ShowType,
							  boolean VerifyWarehousePerm, String canLookOtherBill, boolean showLock) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("queryCreateUser", UserName);
		obj.put("Page", Page);
		obj.put("rp", rows);
		obj.put("BranchId", BranchId);
		// VerifyWarehousePerm is sent only when the flag is set and canLookOtherBill equals "0".
		// When the flag is true, a null canLookOtherBill throws NullPointerException.
		if (VerifyWarehousePerm && canLookOtherBill.equals("0")) {
			obj.put("VerifyWarehousePerm", "1");
		}
		obj.put("ShowType", ShowType);
		obj.put("showLock", showLock ? "1" : "0");
		obj.put("CanLookOtherBill", canLookOtherBill);
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryEmployee), ACT_QueryEmployee);
	}

	public void queryEmployee(String warehouseId, String UserName, int Page, int rows, String BranchId, String ShowType,
							  boolean VerifyWarehousePerm, String UserType) throws JSONException
	{
		JSONObject obj=new JSONObject();
		// WarehouseId is sent only when it is non-empty.
		if(StringUtil.isStringNotEmpty(warehouseId))
			obj.put("WarehouseId",warehouseId);
		obj.put("queryCreateUser",UserName);
		obj.put("Page",Page);
		obj.put("rp", rows);
		obj.put("BranchId", BranchId);
		if(VerifyWarehousePerm)
			obj.put("VerifyWarehousePerm", "1");

		// UserType is omitted when it is empty. This overload sends no showLock key.
		if(StringUtil.isStringNotEmpty(UserType))
			obj.put("UserType",UserType);
		obj.put("ShowType", ShowType);
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryEmployee), ACT_QueryEmployee);
	}

	public void queryEmployee(String warehouseId, String UserName, int Page, int rows, String BranchId, String ShowType,
							  boolean VerifyWarehousePerm, String UserType, String canLookOtherBill) throws JSONException
	{
		JSONObject obj = new JSONObject();
		if (StringUtil.isStringNotEmpty(warehouseId))
			obj.put("WarehouseId", warehouseId);
		obj.put("queryCreateUser", UserName);
		obj.put("Page", Page);
		obj.put("rp", rows);
		obj.put("BranchId", BranchId);
		if (VerifyWarehousePerm)
			obj.put("VerifyWarehousePerm", "1");

		if (StringUtil.isStringNotEmpty(UserType))
			obj.put("UserType", UserType);
		obj.put("ShowType", ShowType);
		// This overload is the same as the previous one, plus a CanLookOtherBill key that is
		// always sent.
		obj.put("CanLookOtherBill", canLookOtherBill);
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryEmployee), ACT_QueryEmployee);
	}

	/**
	 * This uses the employee query path, but tags the call with ACT_QueryShopGuide so its result
	 * is keyed apart from the queryEmployee overloads.
	 */
	public void queryShopGuide(String BranchId, String showLock) throws JSONException
	{
		JSONObject obj = new JSONObject();
		obj.put("queryCreateUser", "");
		obj.put("Page",1);
		// Page 1 with Integer.MAX_VALUE rows asks for every match in a single page. UserType "1"
		// and ShowType "0" are fixed, and showLock is passed through as a string.
		obj.put("rp",Integer.MAX_VALUE);
		obj.put("BranchId",BranchId);
		obj.put("UserType", "1");
		obj.put("ShowType", "0");
		obj.put("showLock", showLock);
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryEmployee), ACT_QueryShopGuide);
	}

	public void queryEmployee(String InWarehouseId,String WarehouseId,String UserName,int Page,int rows,String BranchId,
			String ShowType,boolean VerifyWarehousePerm) throws JSONException
	{
		JSONObject obj=new JSONObject();
		// InWarehouseId and WarehouseId are always put, even when empty, unlike the overloads that
		// skip an empty warehouseId.
		obj.put("InWarehouseId",InWarehouseId);
		obj.put("WarehouseId",WarehouseId);
		obj.put("queryCreateUser",UserName);
		obj.put("Page",Page);
		obj.put("rp", rows);
		obj.put("BranchId", BranchId);
		if(VerifyWarehousePerm)
			obj.put("VerifyWarehousePerm", "1");
		
		obj.put("ShowType", ShowType);
		requestServer(obj,  APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryEmployee), ACT_QueryEmployee);
	}
	
	public void queryEmployee(String InWarehouseId,String WarehouseId,String UserName,int Page,int rows,String InBranchId,String OutBranchId,
			String ShowType,boolean VerifyWarehousePerm) throws JSONException
	{
		JSONObject obj=new JSONObject();
		obj.put("InWarehouseId",InWarehouseId);
		obj.put("WarehouseId",WarehouseId);
		obj.put("queryCreateUser",UserName);
		obj.put("Page",Page);
		obj.put("rp", rows);
		obj.put("InBranchId", InBranchId);
		// BranchId always comes from the logged-in user. The in and out branches are sent
		// separately as InBranchId and OutBranchId.
		obj.put("BranchId", UserLoginInfo.getInstances().getBranchId());
		obj.put("OutBranchId", OutBranchId);
		if(VerifyWarehousePerm)
			obj.put("VerifyWarehousePerm", "1");
		
		obj.put("ShowType", ShowType);
		requestServer(obj,  APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryEmployee), ACT_QueryEmployee);
	}
	

	/**
	 * 查询供应商
	 */
	public void querySupplier() throws JSONException
	{
		JSONObject obj=new JSONObject();
		// Only a user who is neither an admin nor on the system branch is filtered by their own
		// BranchId. Everyone else sends an empty body.
		if(!UserLoginInfo.getInstances().getIsAdmin() && !UserLoginInfo.getInstances().getIsSysBranch())
			obj.put("BranchId", UserLoginInfo.getInstances().getBranchId());
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QuerySupplier), ACT_QuerySupplier);
	}
	
	/**
	 * 查询账套状态
	 */
	public void getSOBState(String SOBId) throws JSONException
	{
		JSONObject obj=new JSONObject();
		obj.put("SOBId",SOBId);
		requestServer(obj, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_StoreReserve_GetSOBState), ACT_StoreReserve_GetSOBState);
	}
	
	public void querySn(String ProductId,String BusiId,String BusiDetailId,boolean IsIO,int BillIsOpenIO) throws JSONException{
		JSONObject obj=new JSONObject();
		obj.put("ProductId",ProductId);
		obj.put("BusiId",BusiId);
		obj.put("BusiDetailId",BusiDetailId);
		obj.put("IsIO",IsIO);
		obj.put("BillIsOpenIO",BillIsOpenIO);
		// The path is used without getTransPath. IsIO goes out as a JSON boolean and BillIsOpenIO
		// as a number.
		requestServer(obj, APPUrl.URL_Query_Sn_Detail, ACT_Query_Sn_Detail);
	}
	
	public void queryInvertorySn(String warehouseId,String ProductId,String BusiId,String BusiDetailId)throws JSONException{
		JSONObject obj=new JSONObject();
		obj.put("WarehouseId",warehouseId);
		obj.put("ProductId",ProductId);
		obj.put("BusiId",BusiId);
		obj.put("BusiDetailId",BusiDetailId);
		// This shares ACT_Query_Sn_Detail with querySn, so the action key alone does not show
		// which of the two made the request.
		requestServer(obj, APPUrl.URL_Query_Inventory_Sn_Detail, ACT_Query_Sn_Detail);
	}
	

	/**
	 * queryIOState
	 * @throws JSONException
	 */
	public void queryIOState(String userId,String branchId) throws JSONException{
		JSONObject obj=new JSONObject();
		obj.put("UserId",userId);
		obj.put("BranchId",branchId);
		// The user and branch come from the caller rather than from UserLoginInfo.
		requestServer(obj, APPUrl.URL_Query_IO_State, ACT_Query_IO_State);
	}
	
	public void queryClientOverdueInfo() throws JSONException{
		JSONObject obj=new JSONObject();
		obj.put("ContactId", UserLoginInfo.getInstances().getContactId());
		obj.put("SOBId", UserLoginInfo.getInstances().getSobId());
		obj.put("UserId", UserLoginInfo.getInstances().getUserId());
		// BranchId is added only when the product type is 1 and the user is not on the system
		// branch. The path is a literal rather than an APPUrl constant.
		if (1 == BusiUtil.getProductType() && !UserLoginInfo.getInstances().getIsSysBranch())
			obj.put("BranchId", UserLoginInfo.getInstances().getBranchId());
		requestServer(obj, "AccountPeriod/QueryClientOverdueInfo", ACT_AccountPeriod_QueryClientOverdue);
	}
	
	public void queryIsOverdueByClientName(String name) throws JSONException{
		JSONObject obj=new JSONObject();
		obj.put("ContactId", UserLoginInfo.getInstances().getContactId());
		obj.put("SOBId", UserLoginInfo.getInstances().getSobId());
		obj.put("UserId", UserLoginInfo.getInstances().getUserId());
		// The contact, account set and user come from the login session, and only the client name
		// comes from the caller.
		obj.put("ClientName", name);
		requestServer(obj, "AccountPeriod/QueryIsOverdueByClient", ACT_AccountPeriod_QueryIsOverdueByClient);
	}
	
	/**
	 * 推广记录
	 * @param recordId
	 * @param contactId
	 * @param userId
	 * @param type
	 * @throws JSONException
	 */
	public void insertDeepLinkRecord(String recordId,String contactId,String userId,int type) throws JSONException{
		JSONObject obj=new JSONObject();
		obj.put("ContactId", contactId);
		obj.put("RecordId", recordId);
		obj.put("UserId", userId);
		// type is sent as a JSON number, and the path skips getTransPath.
		obj.put("Type", type);
		requestServer(obj, APPUrl.URL_Common_InsertDeepLinkRecord, ACT_Common_InsertDeepLinkRecord);
	}

	public void savePageLog(String funId){
		// Any Exception is caught and printed, so this method never throws to its caller, unlike
		// most methods here, which declare JSONException.
		try {
			JSONObject obj = new JSONObject();
			obj.put("FunId",funId);
			requestServer(obj, APPUrl.URL_Common_InsertPageLog, ACT_SavePageLog);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * @throws JSONException
	 */
	public void getMainActivity() throws JSONException {
		JSONObject obj=new JSONObject();
		// The body is empty, so the call depends only on the path and on what requestServer adds.
		requestServer(obj, APPUrl.URL_GetMainActivity, ACT_GetMainActivity);
	}
}
