/*
 * Builds JSON request bodies for units, print settings, sales, transfers, warehouses, serial
 * numbers, products, returns, labels, product relations and promotions. Each body is sent through
 * requestServer, inherited from CommonBusiness, together with a server path and one of the ACT_
 * tag strings declared here. Most sending methods create a new body, fill it from their arguments
 * and from the UserLoginInfo singleton or BusiUtil, then call requestServer. Paths mostly come
 * from APPUrl.getTransPath; some are raw APPUrl constants or caller-supplied URLs. One static
 * method returns a body instead of sending it.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.activity.basedata.warehouse.Warehouse;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps no fields except the ACT_ tag constants. Every non-static method ends by handing
 * its body, a path and a tag to requestServer. Paging uses the keys Page and rp throughout. With
 * org.json, putting a null value removes the key, so a null string argument is simply absent from
 * the body rather than sent as null. An empty string, by contrast, is sent as empty.
 */
public class SaleAndStorageBusiness extends CommonBusiness {
	
	/**
	 * Tags are passed as the constant, and their texts vary: some carry a SaleAndStorageBusiness.
	 * prefix and others do not. So match on the constant rather than retyping its text. This tag
	 * is shared by queryMerchandiseListToLabelPrint, queryMerchandiseListForRelate and
	 * queryMerchandiseListForLabel.
	 */
	public static final String ACT_QueryMerchandiseList = "QueryMerchandiseList";
	
	public static final String ACT_QueryInitMerchandiseList = "ACT_QueryInitMerchandiseList";
	
	public static final String ACT_queryBuyList = "SaleAndStorageBusiness.queryBuyList";
	
	public static final String ACT_queryProductNearPrice = "ACT_queryProductNearPrice";
	
	public static final String ACT_queryProductNearPriceAndUnitByClient = "ACT_queryProductNearPriceAndUnitByClient";

	public static final String ACT_QueryNearSpecialPriceByProductId = "ACT_QueryNearSpecialPriceByProductId";

    public static final String ACT_QueryCurrentActivityCount = "ACT_QueryCurrentActivityCount";

	public static final String ACT_QueryMerchandiseById = "ACT_QueryMerchandiseById";
	
	public static final String ACT_queryBuyById = "SaleAndStorageBusiness.queryBuyById";
	
	public static final String ACT_queryProductGetTranNearUnit = "ACT_queryProductGetTranNearUnit";

	public static final String ACT_Sale_UpdateSaleInfo = "SaleAndStorageBusiness.ACT_Sale_UpdateSaleInfo";

	public static final String ACT_Sale_UpdateSalePayState = "SaleAndStorageBusiness.ACT_Sale_UpdateSalePayState";

	public static final String ACT_Bill_QueryProductCount = "ACT_Bill_QueryProductCount";

	public static final String ACT_Branch_QueryBranchList = "ACT_Branch_QueryBranchList";

	public static final String ACT_Branch_queryBranchDropDownList = "ACT_Branch_queryBranchDropDownList";

	public static final String ACT_BuyReturn_QueryBuyReturnById = "ACT_BuyReturn_QueryBuyReturnById";

	public static final String ACT_BuyReturn_QueryBuyReturnList = "ACT_BuyReturn_QueryBuyReturnList";

	public static final String ACT_BuyReturn_SaveBuyReturn = "ACT_BuyReturn_SaveBuyReturn";

	public static final String ACT_BuyReturn_WriteBackBuyReturn = "ACT_BuyReturn_WriteBackBuyReturn";

	public static final String ACT_Buy_WriteBackBuy = "ACT_Buy_WriteBackBuy";

	public static final String ACT_Config_Sn = "ACT_Config_Sn";

	public static final String ACT_Config_TaxRate_Buy = "ACT_Config_TaxRate_Buy";

	public static final String ACT_Config_TaxRate_Sale = "ACT_Config_TaxRate_Sale";

	public static final String ACT_GetAllReserve = "ACT_GetAllReserve";

	public static final String ACT_IsPrint = "ACT_IsPrint";

	public static final String ACT_Main_QueryLastMoneyRecord = "ACT_Main_QueryLastMoneyRecord";

	public static final String ACT_Main_QuerySaleForMain = "ACT_Main_QuerySaleForMain";

	public static final String ACT_ProductClassSetting_QueryProductClassList = "ACT_ProductClassSetting_QueryProductClassList";

	public static final String ACT_ProductClassSetting_RemoveProductClass = "ACT_ProductClassSetting_RemoveProductClass";

	public static final String ACT_ProductClassSetting_SaveProductClass = "ACT_ProductClassSetting_SaveProductClass";

	/**
	 * Shared by all three querySnList overloads, which also share one path.
	 */
	public static final String ACT_Product_QueryMerchandiseSnList = "ACT_Product_QuerySnList";

	public static final String ACT_Product_QueryPropertyNameList = "ACT_Product_QueryPropertyNameList ";

	public static final String ACT_QueryInventory = "SaleAndStorageBusiness.ACT_QueryInventory";

	public static final String ACT_QueryMerchandiseByBarCode = "ACT_QueryMerchandiseByBarCode";

	/**
	 * Sent by both queryProduct overloads.
	 */
	public static final String ACT_QueryProduct = "SaleAndStorageBusiness.ACT_QueryProduct";

	public static final String ACT_RealTime_IO = "ACT_RealTime_IO";

	public static final String ACT_RemoveMerchandise = "ACT_RemoveMerchandise";

	public static final String ACT_SaleAndStorage_SavePropertyText = "ACT_SaleAndStorage_SavePropertyText";

	public static final String ACT_SaleAndStorage_delPropertyText = "ACT_SaleAndStorage_delPropertyText";

	public static final String ACT_SaleReturn_QuerySaleReturnById = "ACT_SaleReturn_QuerySaleReturnById";

	public static final String ACT_SaleReturn_QuerySaleReturnList = "ACT_SaleReturn_QuerySaleReturnList";

	public static final String ACT_SaleReturn_SaveSaleReturn = "ACT_SaleReturn_SaveSaleReturn";

	public static final String ACT_SaleReturn_WriteBackSaleReturn = "ACT_SaleReturn_WriteBackSaleReturn";

	/**
	 * Sent by both querySaleById overloads.
	 */
	public static final String ACT_Sale_QuerySaleById = "SaleAndStorageBusiness.ACT_Sale_QuerySaleById";

	public static final String ACT_Sale_QuerySales = "SaleAndStorageBusiness.ACT_Sale_QuerySales";

	public static final String ACT_Sale_SaveSale = "SaleAndStorageBusiness.ACT_Sale_SaveSale";

	public static final String ACT_Sale_WriteBackSale = "ACT_Sale_WriteBackSale";

	public static final String ACT_Sale_removeSale = "SaleAndStorageBusiness.ACT_Sale_removeSale";

	public static final String ACT_SaveMerchandise = "ACT_SaveMerchandise";

	/**
	 * Sent by queryAllSn and also by querySnAllTrack, which uses a different path.
	 */
	public static final String ACT_Sn_QueryAllSn = "SaleAndStorageBusiness.queryAllSn";

	public static final String ACT_Sn_QueryProductByCode = "ACT_Sn_QueryProductByCode";

	public static final String ACT_Sn_QuerySnExist = "ACT_Sn_QuerySnExist";

	public static final String ACT_StoreReserve_SaveBillOne = "ACT_StoreReserve_SaveBillOne";

	public static final String ACT_StoreReserve_SaveReserve = "ACT_StoreReserve_SaveReserve";

	public static final String ACT_StoreReserve_WriteBack = "ACT_StoreReserve_WriteBack";

	public static final String ACT_StoreReserve_adjustment = "ACT_StoreReserve_adjustment";

	public static final String ACT_SysConfig_PriceDecimalDigits = "ACT_SysConfig_PriceDecimalDigits";

	public static final String ACT_Transfer_QueryTransferById = "ACT_Transfer_QueryTransferById";

	public static final String ACT_Transfer_QueryTransferDetailProductDetail = "ACT_Transfer_QueryTransferDetailProductDetail";

	public static final String ACT_Transfer_QueryTransferDetailProductDetailSNList = "ACT_Transfer_QueryTransferDetailProductDetailSNList";

	public static final String ACT_Transfer_QueryTransferList = "ACT_Transfer_QueryTransferList";

	public static final String ACT_Transfer_RemoveTransfer = "ACT_Transfer_RemoveTransfer";

	public static final String ACT_Transfer_SaveTransfer = "ACT_Transfer_SaveTransfer";

	public static final String ACT_UnitSetting_QueryUnitById = "ACT_UnitSetting_QueryUnitById";

	public static final String ACT_UnitSetting_QueryUnitList = "ACT_UnitSetting_QueryUnitList";

	public static final String ACT_UnitSetting_RemoveUnit = "ACT_UnitSetting_RemoveUnit";

	public static final String ACT_UnitSetting_SaveUnit = "ACT_UnitSetting_SaveUnit";

	public static final String ACT_UploadProductPhotoLogo = "ACT_UploadProductPhotoLogo";

	public static final String ACT_WareHouse_QueryWareHouseById = "ACT_WareHouse_QueryWareHouseById";

	/**
	 * Sent by both queryWareHouseDropDownList overloads.
	 */
	public static final String ACT_WareHouse_QueryWareHouseDropDownList = "ACT_WareHouse_QueryWareHouseDropDownList";

	public static final String ACT_WareHouse_QueryWareHouseList = "ACT_WareHouse_QueryWareHouseList";

	/**
	 * Sent by all three updateWarehouseLockState overloads.
	 */
	public static final String ACT_WareHouse_UpdateWarehouseLockState = "ACT_WareHouse_UpdateWarehouseLockState";

	public static final String ACT_getDefaultPrintDeviceByUserId = "ACT_getDefaultPrintDeviceByUserId";

	public static final String ACT_getSettingByUserIdAndType = "ACT_getSettingByUserIdAndType";

	public static final String ACT_isSaleReturnAll = "ACT_isSaleReturnAll";

	public static final String ACT_querySystemAllDefault = "ACT_querySystemAllDefault";

	public static final String ACT_queryUnitListForProductNearPrice = "ACT_queryUnitListForProductNearPrice";

	public static final String ACT_saveBuyBill = "SaleAndStorageBusiness.saveBuyBill";

	/**
	 * Sent by savePrintSetting and saveDefaultPrintSetting, which use the same path.
	 */
	public static final String ACT_savePrintSetting = "ACT_savePrintSetting";

	/**
	 * The activity goes to CommonBusiness; nothing else is stored by this constructor.
	 */
	public SaleAndStorageBusiness(BaseActivity activity) {
		super(activity);
	}

	public void removeUnit(String unitId) throws JSONException {
		// The unit id is the only key; saveUnit writes under the same UnitId key.
		JSONObject reqJson = new JSONObject();
		reqJson.put("UnitId", unitId);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_UnitSetting_RemoveUnit), ACT_UnitSetting_RemoveUnit);
	}

	public void saveUnit(String unitId, String contactId, String sobId, String unitName, String isDecimal,
			String unitRemark, String createUserId, String isStop) throws JSONException {
		// All eight arguments are passed through as strings, unchanged. BranchId is not a
		// parameter: it is read from the login singleton at call time, so the unit is saved under
		// the branch the user is currently logged into.
		JSONObject reqJson = new JSONObject();
		reqJson.put("UnitId", unitId);
		reqJson.put("ContactId", contactId);
		reqJson.put("SOBId", sobId);
		reqJson.put("UnitName", unitName);
		reqJson.put("IsDecimal", isDecimal);
		reqJson.put("UnitRemark", unitRemark);
		reqJson.put("CreateUserId", createUserId);
		reqJson.put("IsStop", isStop);
		reqJson.put("BranchId", UserLoginInfo.getInstances().getBranchId());
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_UnitSetting_SaveUnit), ACT_UnitSetting_SaveUnit);
	}

	/**
	 * Looks a unit up by the same UnitId key that saveUnit and removeUnit use.
	 */
	public void queryUnitById(String unitId) throws JSONException {
		JSONObject reqJson = new JSONObject();
		reqJson.put("UnitId", unitId);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_UnitSetting_QueryUnitById),
				ACT_UnitSetting_QueryUnitById);
	}

	public void queryUnitListForProductNearPrice(String type, String productId, String csName, String branchId)
			throws JSONException {
		// Sends the same keys as queryProductNearPrice except ProductUnit, to a path of its own.
		// branchId comes from the caller, not from the login.
		JSONObject reqJson = new JSONObject();
		reqJson.put("Type", type);
		reqJson.put("ProductId", productId);
		reqJson.put("CSName", csName);
		reqJson.put("BranchId", branchId);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_queryUnitListForProductNearPrice),
				ACT_queryUnitListForProductNearPrice);
	}

	public void getSettingByUserIdAndType(String busiType) throws JSONException {
		// Only the business type varies per call; UserId is always the logged-in user's.
		JSONObject reqJson = new JSONObject();
		reqJson.put("BusiType", busiType);
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_getSettingByUserIdAndType),
				ACT_getSettingByUserIdAndType);
	}

	public void getDefaultPrintDeviceByUserId() throws JSONException {
		// The body carries nothing but the logged-in UserId.
		JSONObject reqJson = new JSONObject();
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_getDefaultPrintDeviceByUserId),
				ACT_getDefaultPrintDeviceByUserId);
	}

	public void savePrintSetting(String busiType, String nowPrint, String width, String topTitle,
			String bottomTitle, JSONObject reqJson) throws JSONException {
		// When the caller passes a reqJson, it is filled in place and then sent. Keys the caller
		// set beforehand, and that are not overwritten here, travel with the request, and the
		// caller's object is left modified. A null reqJson gets a new object.
		if (reqJson == null) {
			reqJson = new JSONObject();
		}
		reqJson.put("BusiType", busiType);
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		reqJson.put("NowPrint", nowPrint);
		//打印纸宽度对应的类型
		if ("80".equals(width)) {
			// The width string is matched exactly, with the literal first, so a null width matches
			// nothing. For example "58" puts WidthType 2. An unlisted value such as "76" puts no
			// WidthType key at all, and the rest of the body is still sent.
			reqJson.put("WidthType", 1);
		} else if ("58".equals(width)) {
			reqJson.put("WidthType", 2);
		} else if ("808".equals(width)) {
			reqJson.put("WidthType", 3);
		} else if ("800".equals(width)) {
			reqJson.put("WidthType", 4);
		} else if ("880".equals(width)) {
			reqJson.put("WidthType", 5);
		} else if ("881".equals(width)) {
			reqJson.put("WidthType", 6);
		}
		// Null titles vanish from the body because of the org.json null rule; empty titles are
		// sent as empty strings.
		reqJson.put("TopTitle", topTitle);
		reqJson.put("BottomTitle", bottomTitle);
		// ContactId, SOBId and BranchId come from the login singleton, never from the caller.
		reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());
		reqJson.put("BranchId", UserLoginInfo.getInstances().getBranchId());
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_savePrintSetting), ACT_savePrintSetting);
	}

	public void saveDefaultPrintSetting(String printIp, String printName) {
		// Writes a fixed default setting for BusiType "0" with the given printer address and name.
		// Printing is switched on (NowPrint "1"), WidthType is 1 (the value savePrintSetting sends
		// for width "80"), and both titles are empty. Because requestServer sits inside the try, a
		// failed put only prints the trace and skips the request.
		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("BusiType", "0");
			reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
			reqJson.put("PrintIP", printIp);
			reqJson.put("PrintName", printName);
			reqJson.put("NowPrint", "1");
			reqJson.put("WidthType", 1);
			reqJson.put("TopTitle", "");
			reqJson.put("BottomTitle", "");
			reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
			reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());
			reqJson.put("BranchId", UserLoginInfo.getInstances().getBranchId());
			requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_savePrintSetting), ACT_savePrintSetting);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateSaleInfo(String saleId, String accountId, String actualSalePrice, int accountType, String deductAmt) throws JSONException {
		// actualSalePrice is sent under RealPayAmt and accountType as a JSON number. deductAmt and
		// accountId are passed through as strings.
		JSONObject reqJson = new JSONObject();
		reqJson.put("SaleId", saleId);
		reqJson.put("AccountId", accountId);
		reqJson.put("RealPayAmt", actualSalePrice);
		reqJson.put("AccountType", accountType);
		reqJson.put("DeductAmt", deductAmt);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_Sale_UpdateSaleInfo), ACT_Sale_UpdateSaleInfo);
	}

	public void updateSalePayState(String saleId, String tradeNo, String tradeTime) throws JSONException {
		// Attaches a trade number and trade time to a sale id; all three values are passed through
		// unchanged.
		JSONObject reqJson = new JSONObject();
		reqJson.put("SaleId", saleId);
		reqJson.put("TradeNo", tradeNo);
		reqJson.put("TradeTime", tradeTime);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_Sale_UpdateSalePayState), ACT_Sale_UpdateSalePayState);
	}


	/**
	 * Builds the same body that queryProductNearPriceAndUnitByClient sends, but returns it instead
	 * of sending it, so the two must be changed together.
	 */
	public static JSONObject queryProductNearPriceAndUnitByClientJson(String type,int position,
	                                                                  String ProductId,String csName,String saleType,String BranchId,String OnlySpecial)throws JSONException{
		// Being static, it needs no activity instance. The permission flag and the
		// client-rank-price flag are read when it is called, so a body built early carries the
		// values of that moment, not of the moment it is finally sent.
		JSONObject reqJson = new JSONObject();
		reqJson.put("Type",type);
		reqJson.put("Position",position);
		reqJson.put("ProductId",ProductId);
		reqJson.put("CSName",csName);
		reqJson.put("SaleType",saleType);
		reqJson.put("BranchId",BranchId);
        // HasClientPricePerm is whatever BusiUtil.getBasePerm returns for the client-rank-price
        // permission at this instant.
        reqJson.put("HasClientPricePerm", BusiUtil.getBasePerm(BusiUtil.Perm_ClientRankPrice));
		// 是否开启客户等级价
        reqJson.put("IsOpenClientRankPrice", UserLoginInfo.getInstances().isOpenClientRankPrice());
		reqJson.put("OnlySpecial",OnlySpecial);
		return reqJson;
	}

	public void querySystemAllDefault(String BranchId)
			throws JSONException {
		// BranchId is always sent. PermFlag is added only when the product type is not 2 and the
		// user is not an admin. For example, a non-admin on product type 1 sends BranchId and
		// PermFlag, while an admin, or any user on product type 2, sends BranchId alone.
		JSONObject reqJson = new JSONObject();
		reqJson.put("BranchId", BranchId);
		if(BusiUtil.getProductType() != 2
				&& !UserLoginInfo.getInstances().getIsAdmin()){
			reqJson.put("PermFlag",UserLoginInfo.getInstances().getPermFlag());
		}
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_querySystemAllDefault),
				ACT_querySystemAllDefault);
	}

	//上传商品图片
	public void uploadProductPhoto(String strImgBase64) throws JSONException {
		// The path is the literal "Common/UploadImage" run through getTransPath, not an APPUrl
		// constant. The whole image travels as one Base64 string inside the body.
		JSONObject reqJson = new JSONObject();
		reqJson.put("StrImgBase64", strImgBase64);
		requestServer(reqJson, APPUrl.getTransPath("Common/UploadImage"),
				ACT_UploadProductPhotoLogo);
	}

	public void querySnList(String productId,String serialNo,String warehouseId,String branchId,
							String serialRemark, String serialState, int pageIndex,int pageSize) throws JSONException {
		// Every filter is optional: a string that fails StringUtil.isStringNotEmpty is left out
		// rather than sent blank. The two ints use sentinels: pageIndex -2 drops Page and pageSize
		// -10 drops rp. For example, productId "P", warehouseId "W", other strings empty, -2 and
		// -10 send only WarehouseId, ProductId and VerifyWarehousePerm.
		JSONObject reqJson = new JSONObject();
		if(StringUtil.isStringNotEmpty(warehouseId))
			reqJson.put("WarehouseId", warehouseId);
		if(StringUtil.isStringNotEmpty(branchId))
			reqJson.put("BranchId", branchId);
		if(StringUtil.isStringNotEmpty(serialNo))
			reqJson.put("SerialNo", serialNo);
		if(StringUtil.isStringNotEmpty(serialRemark))
			reqJson.put("SerialRemark", serialRemark);
		if(StringUtil.isStringNotEmpty(serialState))
			reqJson.put("SerialState", serialState);
		if(pageIndex != -2)
			reqJson.put("Page", pageIndex);
		if(pageSize != -10)
			reqJson.put("rp", pageSize);
		// ProductId is put without any check, after the optional filters.
		reqJson.put("ProductId",productId);
		//校验仓库操作权限
		reqJson.put("VerifyWarehousePerm", "1");
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryMerchandiseSNListByProId)
				,ACT_Product_QueryMerchandiseSnList);
	}

	public void querySnList(JSONArray snArray,String key,String productId,String warehouseId,
							int pageIndex,int pageSize) throws JSONException {
		// Unlike the first overload, the search key, product, warehouse and both paging values are
		// put without checks. excludeSn carries the caller's array only when the array is not
		// null.
		JSONObject reqJson = new JSONObject();
		if(snArray != null)
			reqJson.put("excludeSn", snArray);
		reqJson.put("SearchKey", key);
		reqJson.put("ProductId", productId);
		reqJson.put("WarehouseId", warehouseId);
		reqJson.put("Page", pageIndex);
		reqJson.put("rp", pageSize);
		//校验仓库操作权限
		reqJson.put("VerifyWarehousePerm", "1");
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryMerchandiseSNListByProId)
				,ACT_Product_QueryMerchandiseSnList);
	}
	public void querySnList(JSONArray snArray,String key,String productId,String warehouseId,
			int pageIndex,int pageSize, boolean isSnScan) throws JSONException {
		// Identical to the previous overload plus IsSNScan as a JSON boolean. The same path and
		// tag are used.
		JSONObject reqJson = new JSONObject();
		if(snArray != null)
			reqJson.put("excludeSn", snArray);
		reqJson.put("IsSNScan", isSnScan);
		reqJson.put("SearchKey", key);
		reqJson.put("ProductId", productId);
		reqJson.put("WarehouseId", warehouseId);
		reqJson.put("Page", pageIndex);
		reqJson.put("rp", pageSize);
		//校验仓库操作权限
		reqJson.put("VerifyWarehousePerm", "1");
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryMerchandiseSNListByProId)
				,ACT_Product_QueryMerchandiseSnList);
	}

	//querySaleTaxRateIsOpenAndValue  查询销售税率是否开启及数值
	public void querySaleTaxRateIsOpenAndValue() throws JSONException {
		JSONObject reqJson = new JSONObject();
		// The ConfigCode literal selects which setting is read. queryBuyTaxRateIsOpenAndValue and
		// queryDecimalNum follow the same pattern with their own codes and paths.
		reqJson.put("ConfigCode", "IsOpenSaleTaxRate");
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Config_TaxRate_Sale),
				ACT_Config_TaxRate_Sale);
	}

	//queryRealTimeIO  实时收支的请求
	public void queryRealTimeIO() throws JSONException {
		// The body is empty, so only the path and tag distinguish this call.
		JSONObject reqJson = new JSONObject();
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_RealTime_IO),
				ACT_RealTime_IO);
	}
	//querySnIsOpen  查询SN是否开启
	public void querySnIsOpen() throws JSONException {
		// Empty body as well; this differs from queryRealTimeIO only in path and tag.
		JSONObject reqJson = new JSONObject();
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Config_Sn),
				ACT_Config_Sn);
	}

	//queryDecimalNum  查询小数点位数
	public void queryDecimalNum() throws JSONException {
		JSONObject reqJson = new JSONObject();
		reqJson.put("ConfigCode","PriceDecimalDigits");
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SysConfig_PriceDecimalDigits),
				ACT_SysConfig_PriceDecimalDigits);
	}

	//queryBuyTaxRateIsOpenAndValue 查询进货税率是否开启及数值
	public void queryBuyTaxRateIsOpenAndValue() throws JSONException {
		// Same shape as the sale tax-rate query, with the buy config code and the buy path.
		JSONObject reqJson = new JSONObject();
		reqJson.put("ConfigCode", "IsOpenBuyTaxRate");
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Config_TaxRate_Buy),
				ACT_Config_TaxRate_Buy);
	}

	public void queryTransferList(String showTranCount, String ShowWriteBack,
			String OutBranchId, String OutWarehouseId, String OutState, String InWarehouseId, String InBranchId,
			String InState, String searchKey, String startDate, String endDate, String busiDateFrom,
			String busiDateTo, String searchCreateUser, String searchUser, int pageIndex,
			int pageSize) throws JSONException
	{
		// Every argument is put without checks, so null filters vanish from the body and empty
		// ones are sent as empty strings. startDate and endDate fill the creation-date range keys,
		// while busiDateFrom and busiDateTo fill the business-date range. The key BusiDateForm is
		// spelled as the code writes it. UserId comes from the login.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("ShowTranCount", showTranCount);
		
		reqJson.put("ShowWriteBack", ShowWriteBack);
		
		reqJson.put("SearchKey", searchKey);
		
		reqJson.put("SearchCreateStartDate", startDate);
		
		reqJson.put("SearchCreateEndDate", endDate);

		reqJson.put("BusiDateForm", busiDateFrom);

		reqJson.put("BusiDateTo", busiDateTo);

		reqJson.put("SearchCreateUser", searchCreateUser);
		
		reqJson.put("SearchUser", searchUser);

		reqJson.put("OutWarehouseId", OutWarehouseId);

		reqJson.put("OutBranchId", OutBranchId);

		reqJson.put("OutState", OutState);

		reqJson.put("InWarehouseId", InWarehouseId);

		reqJson.put("InBranchId", InBranchId);

		reqJson.put("InState", InState);
		
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		
		reqJson.put("Page", pageIndex);
		
		reqJson.put("rp", pageSize);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Transfer_QueryTransferList),
				ACT_Transfer_QueryTransferList);
	}
	
	public void queryTransferById(String id) throws JSONException
	{
		// The transfer id is sent as TranId; removeTransferById sends a transfer id under
		// TransferId instead.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("TranId", id);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Transfer_QueryTransferById),
				ACT_Transfer_QueryTransferById);
	}
	//查看调拨商品详情的序列号列表
	public void transferDetailProductDetailSNList(String busiId, String type, String sNCode,
												   int Page, int rp)
			throws JSONException {
		// sNCode is the search text and goes out as SearchKey. busiId goes out as Id here, whereas
		// transferDetailProductDetail sends it as BusiId.
		JSONObject reqJson = new JSONObject();

		reqJson.put("Id", busiId);

		reqJson.put("Type", type);

		reqJson.put("SearchKey", sNCode);

		reqJson.put("Page", Page);

		reqJson.put("rp", rp);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Transfer_QueryTransferDetailProductDetailSNList),
				ACT_Transfer_QueryTransferDetailProductDetailSNList);
	}

	public void transferDetailProductDetail(String busiId, String id)
			throws JSONException {
		// Sends the business id and a second id. Compare the key names with
		// transferDetailProductDetailSNList, which puts the business id under Id.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("BusiId", busiId);
		
		reqJson.put("Id", id);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Transfer_QueryTransferDetailProductDetail),
				ACT_Transfer_QueryTransferDetailProductDetail);
	}
	
	public void saveTransfer(String OutWarehouseId,String InWarehouseId,
			String tranNo, String tranDate, String tranUser,
			String createUserId, String tranRemark, String branchId,List<Map<String,Object>> InvDetailList, String otherFee,
			String accountId, int stockLockType)
			throws JSONException {
		// Type is fixed to "1", and ContactId and SOBId come from the login. branchId, in
		// contrast, is the caller's, and the remaining scalar arguments pass through unchanged.
		JSONObject reqJson = new JSONObject();
		reqJson.put("Type", "1");

		reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());

		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());

		reqJson.put("TranNo", tranNo);

		reqJson.put("TranDate", tranDate);

		reqJson.put("TranUser", tranUser);

		reqJson.put("TranRemark", tranRemark);

		reqJson.put("CreateUserId", createUserId);

		reqJson.put("OutWarehouseId", OutWarehouseId);

		reqJson.put("InWarehouseId", InWarehouseId);

		reqJson.put("BranchId", branchId);

		reqJson.put("OtherFee", otherFee);

		reqJson.put("AccountId", accountId);

		// The login's IO flag is converted to the string "1" or "0". stockLockType is sent as a
		// number under the lowercase key stockCheck.
		reqJson.put("IsOpenIO",UserLoginInfo.getInstances().getIsOpenIO() ? "1" : "0");

		reqJson.put("stockCheck",stockLockType);

		// Each map in InvDetailList becomes one JSONObject by copying every entry, so map keys
		// must already be the field names the request expects. An empty list sends an empty array.
		// A null list throws NullPointerException before anything is sent. For example, two maps
		// with keys ProductId and Qty yield an array of two objects with those same keys.
		JSONArray array = new JSONArray();
		// saleBill is replaced for every map, so each array element is a distinct object and no
		// entries leak from one line into the next.
		JSONObject saleBill = null;
		for (Map<String, Object> info :
				InvDetailList) {
			saleBill = new JSONObject();
			for (String key :
					info.keySet()) {
				saleBill.put(key, info.get(key));
			}
			array.put(saleBill);
		}
		reqJson.put("InvDetailList",array);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Transfer_SaveTransfer),
				ACT_Transfer_SaveTransfer);
	}
	
	public void removeTransferById(String id) throws JSONException
	{
		// Removes by TransferId, a different key from the TranId used by queryTransferById.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("TransferId", id);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Transfer_RemoveTransfer),
				ACT_Transfer_RemoveTransfer);
	}
	public void queryWareHouseList(String keyStr,int pageIndex,int pageSize) throws JSONException
	{
		// UserId comes from the login here, unlike the drop-down overloads, which take the user id
		// as an argument.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("SearchKey", keyStr);
		
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		
		reqJson.put("Page", pageIndex);
		
		reqJson.put("rp", pageSize);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_WareHouse_QueryWareHouseList),
				ACT_WareHouse_QueryWareHouseList);
	}

	public void queryBranchList(String keyStr,int pageIndex,int pageSize) throws JSONException
	{
		// No login values are attached; only the search text and paging are sent.
		JSONObject reqJson = new JSONObject();

		reqJson.put("SearchKey", keyStr);

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Branch_QueryBranchList),
				ACT_Branch_QueryBranchList);
	}

	public void queryBranchDropDownList() throws JSONException
	{
		// The body is empty; the branch list comes from the path alone.
		JSONObject reqJson = new JSONObject();

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Branch_queryBranchDropDownList),
				ACT_Branch_queryBranchDropDownList);
	}


	/**
	 * NeedFilterBranch is sent only when non-empty.
	 */
	public void queryWareHouseDropDownList(String branchId,int pageIndex,int pageSize, String userId, String showStopWarehouse, String needFilterBranch) throws JSONException
	{
		// The argument order puts branchId first, while the other overload puts needFilterBranch
		// first. Both are Strings, so swapping them still compiles. userId is the caller's, not
		// the login's.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("BranchId", branchId);

		reqJson.put("UserId", userId);
		
		reqJson.put("Page", pageIndex);
		
		reqJson.put("rp", pageSize);

		if(StringUtil.isStringNotEmpty(needFilterBranch))
			reqJson.put("NeedFilterBranch", needFilterBranch);

        // showStopWarehouse must not be null, since equals is called on it. Only the value "1" is
        // sent, under the lowercase key showStopWarehouse; any other value leaves the key out.
        if(showStopWarehouse.equals("1")) {
            reqJson.put("showStopWarehouse", showStopWarehouse);
        }
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_WareHouse_QueryWareHouseDropDownList),
				ACT_WareHouse_QueryWareHouseDropDownList);
	}
	
	/**
	 * BranchId and NeedFilterBranch are both always sent, even when empty.
	 */
	public void queryWareHouseDropDownList(String needFilterBranch,String branchId, int pageIndex,int pageSize
			,String userId) throws JSONException
	{
		// This overload never sends showStopWarehouse, whatever the caller needs.
		JSONObject reqJson = new JSONObject();

		reqJson.put("BranchId", branchId);

		reqJson.put("NeedFilterBranch", needFilterBranch);

		reqJson.put("UserId", userId);

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_WareHouse_QueryWareHouseDropDownList),
				ACT_WareHouse_QueryWareHouseDropDownList);
	}

	public void queryPropertyList()
			throws JSONException {
		// The body is empty; the property name list comes from the path alone.
		JSONObject reqJson = new JSONObject();

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryPropertyNameList),
				ACT_Product_QueryPropertyNameList);
	}

	public void queryWareHouseById(String id) throws JSONException
	{
		JSONObject reqJson = new JSONObject();
		
		// The warehouse id is the only key.
		reqJson.put("WarehouseId", id);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_WareHouse_QueryWareHouseById),
				ACT_WareHouse_QueryWareHouseById);
	}

	public void updateWarehouseLockState(List<Warehouse> warehouseList) throws JSONException{
		// Each Warehouse becomes one entry with its id, its name and its lock flag as "1" or "0".
		// All entries go in a single request. An empty list sends an empty WarehouseArray, and a
		// null list throws before anything is sent.
		JSONArray warehouseArray = new JSONArray();
		for (Warehouse w :
				warehouseList) {
			JSONObject WarehouseObj = new JSONObject();
			WarehouseObj.put("WarehouseId", w.getWarehouseId());
			WarehouseObj.put("WarehouseName", w.getWarehouseName());
			WarehouseObj.put("IsLocked", w.isLocked() ? "1" : "0");

			warehouseArray.put(WarehouseObj);
		}

		JSONObject reqJson = new JSONObject();

		reqJson.put("WarehouseArray", warehouseArray);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_WareHouse_UpdateWarehouseLockState),
				ACT_WareHouse_UpdateWarehouseLockState);
	}

	public void updateWarehouseLockState(JSONArray warehouseArray) throws JSONException{
		// Sends the caller's array as given. Its entries must already have the WarehouseId,
		// WarehouseName and IsLocked shape that the other two overloads build.
		JSONObject reqJson = new JSONObject();

		reqJson.put("WarehouseArray", warehouseArray);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_WareHouse_UpdateWarehouseLockState),
				ACT_WareHouse_UpdateWarehouseLockState);
	}


	public void updateWarehouseLockState(String id,String name, boolean isLock) throws JSONException{
		// Builds a one-element WarehouseArray, the same shape the list overload produces for a
		// list of one.
		JSONArray warehouseArray = new JSONArray();
		JSONObject WarehouseObj = new JSONObject();
		WarehouseObj.put("WarehouseId", id);
		WarehouseObj.put("WarehouseName", name);
		WarehouseObj.put("IsLocked", isLock ? "1" : "0");

		warehouseArray.put(WarehouseObj);

		JSONObject reqJson = new JSONObject();

		reqJson.put("WarehouseArray", warehouseArray);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_WareHouse_UpdateWarehouseLockState),
				ACT_WareHouse_UpdateWarehouseLockState);

		// For product type 2 this follows with a second request: changeSOBState on the logged-in
		// SOB with the same lock flag. The SOB id comes from the login, not from the warehouse id.
		// This overload is the only one of the three that does this.
		if(BusiUtil.getProductType() == 2) {
			changeSOBState(UserLoginInfo.getInstances().getSobId(), isLock);
		}
	}

	public void setPrinted(String isPrint, String busiId, String billNo, String printModule){
		// busiId is sent as SaleId and billNo as BusiNo. A JSONException is only printed, and the
		// request still goes out with whatever keys were put before the failure.
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put("SaleId", busiId);
			reqJson.put("IsPrintExt1", isPrint);
            reqJson.put("PrintModule", printModule);
			reqJson.put("BusiNo", billNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Sale_isPrint), ACT_IsPrint);
	}
	
	public void queryAllSn(String nowBranchId,String productId,String serialNo,
			String searchType,String remark,String searchKey,String commodityName,String commodityCode,String startDate,
			String endDate,String sDate,String eDate,String serialState,String warehouseId,String branchId,int pageIndex,int pageSize)
			throws JSONException {
		// All keys are put without checks. startDate and endDate become InStartDate and InEndDate,
		// while sDate and eDate become OutStartDate and OutEndDate. commodityName and
		// commodityCode go as ProductName and ProductCode, and nowBranchId and branchId travel
		// under separate keys.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("NowBranchId", nowBranchId);
		
		reqJson.put("SerialNo", serialNo);
		
		reqJson.put("ProductId", productId);
		
		reqJson.put("SearchType", searchType);
		
		reqJson.put("Remark", remark);
		
		reqJson.put("SearchKey", searchKey);
		
		reqJson.put("ProductName", commodityName);
		
		reqJson.put("ProductCode", commodityCode);
		
		reqJson.put("InStartDate", startDate);
		
		reqJson.put("InEndDate", endDate);
		
		reqJson.put("OutStartDate", sDate);
		
		reqJson.put("OutEndDate", eDate);
		
		reqJson.put("SerialState", serialState);
		
		reqJson.put("WarehouseId", warehouseId);
		
		reqJson.put("BranchId", branchId);
		
		reqJson.put("Page", pageIndex);
		
		reqJson.put("rp", pageSize);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Query_All_Sn),
				ACT_Sn_QueryAllSn);
	}
	
	public void querySnAllTrack(String id, String productId, int pageIndex, int pageSize)
			throws JSONException {
		// id is sent as SerialId. This method has its own path but shares the ACT_Sn_QueryAllSn
		// tag with queryAllSn.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("SerialId", id);
		
		reqJson.put("ProductId", productId);
		
		reqJson.put("Page", pageIndex);
		
		reqJson.put("rp", pageSize);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Query_Sn_All_Track),
				ACT_Sn_QueryAllSn);
	}
	
	public void querySnExist(JSONArray arr, String productId)
			throws JSONException {
		// Sends the whole list of serial numbers at once, together with the product they belong
		// to.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("SNList", arr);
		
		reqJson.put("ProductId", productId);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_QuerySnExist),
				ACT_Sn_QuerySnExist);
	}
	
	/**
	 * keyStr must not be null; newlines are stripped from it as for barcodes.
	 */
	public void queryProductByCode(String keyStr, String stockId, int billType
			, int consumerType,String contactName,String branchId,String isMultiWarehouse) throws JSONException
	{
		// Only "\n" is removed from keyStr, so a scanner suffix of "\r\n" leaves the carriage
		// return: "A1\r\n" is sent as "A1\r". stockId goes as WarehouseId and consumerType as
		// SaleType.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("SearchKey", keyStr.replace("\n",""));
		
		reqJson.put("WarehouseId", stockId);
		
		reqJson.put("BillType", billType);

		reqJson.put("SaleType", consumerType);

		reqJson.put("ContactName", contactName);

		reqJson.put("BranchId", branchId);

		reqJson.put("IsMultiWarehouse", isMultiWarehouse);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_QueryProductByCode),
				ACT_Sn_QueryProductByCode);
	}
	
	public void querySaleById(String id,String flag, String isPrint) throws JSONException
	{
		// FlagReturn is added only when flag passes StringUtil.isStringNotEmpty; Print is always
		// put.
		JSONObject reqJson = new JSONObject();
		reqJson.put("SaleId", id);
		if(StringUtil.isStringNotEmpty(flag))
		reqJson.put("FlagReturn", flag);

		reqJson.put("Print", isPrint);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_Sale_QuerySaleById),
				ACT_Sale_QuerySaleById);
	}

	public void querySaleById(String id,String flag, String isPrint, String isDistB2C) throws JSONException
	{
		// Same as the three-argument overload plus isDistB2C, which is sent under ContinuePay.
		JSONObject reqJson = new JSONObject();
		reqJson.put("SaleId", id);
		if(StringUtil.isStringNotEmpty(flag))
			reqJson.put("FlagReturn", flag);

		reqJson.put("Print", isPrint);
		reqJson.put("ContinuePay", isDistB2C);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_Sale_QuerySaleById),
				ACT_Sale_QuerySaleById);
	}
	
	public void queryBuyById(String id,String flagReturn) throws JSONException
	{
		// Unlike querySaleById, FlagReturn is put without a check, so an empty flag is sent as an
		// empty string.
		JSONObject reqJson = new JSONObject();
		reqJson.put("BuyId", id);
		reqJson.put("FlagReturn", flagReturn);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_Buy_QueryBuyById),
				ACT_queryBuyById);
	}
	
	/**
	 * The lowercase keys contactid and sobid are sent as written.
	 */
	public void queryProduct(boolean isActivity,String keyStr, String classId, String searchProductState,
			String contactId, String sobId, int pageIndex,
			int pageSize, String warehouseId, String sortName, String sortOrder,String contactName,String isIntelligentSort,String onlySpecial)
			throws JSONException {
		// isActivity goes as a JSON boolean under IsActivity, and contactName is sent as
		// ClientName. UserId comes from the login rather than the arguments.
		JSONObject reqJson = new JSONObject();

		reqJson.put("SearchProductState", searchProductState);

		reqJson.put("SearchKey", keyStr);
		
		reqJson.put("ClassId", classId);

		reqJson.put("contactid", contactId);

		reqJson.put("WarehouseId", warehouseId);

		reqJson.put("sobid", sobId);

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);
		
		reqJson.put("IsActivity", isActivity);
		
		reqJson.put("SortName", sortName);

		reqJson.put("SortOrder", sortOrder);

		reqJson.put("IsIntelligentSort", isIntelligentSort);
		
		reqJson.put("ClientName", contactName);

		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());

		reqJson.put("OnlySpecial", onlySpecial);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryProduct),
				ACT_QueryProduct);
	}
	
	/**
	 * Same keys as the overload above, minus IsActivity and plus ShowZero.
	 */
	public void queryProduct(String keyStr, String classId, String searchProductState,
			String contactId, String sobId, int pageIndex,
			int pageSize, String warehouseId, String showZero, String sortName, String sortOrder,String contactName,String isIntelligentSort
			,String onlySpecial) throws JSONException {
		// showZero is passed through as a string. Path and tag match the other overload, so the
		// two differ only in the IsActivity and ShowZero keys.
		JSONObject reqJson = new JSONObject();

		reqJson.put("SearchProductState", searchProductState);

		reqJson.put("SearchKey", keyStr);
		
		reqJson.put("ClassId", classId);

		reqJson.put("contactid", contactId);

		reqJson.put("WarehouseId", warehouseId);

		reqJson.put("sobid", sobId);

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);
		
		reqJson.put("SortName", sortName);
		
		reqJson.put("ShowZero", showZero);
		
		reqJson.put("SortOrder", sortOrder);
		
		reqJson.put("IsIntelligentSort", isIntelligentSort);
		
		reqJson.put("ClientName", contactName);

		reqJson.put("OnlySpecial", onlySpecial);

		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryProduct),
				ACT_QueryProduct);
	}
	
	public void queryInventory(String snState,String branchId,String productState,
			String productRemark,String warehouseId, String keyStr, String classId,int pageIndex, int pageSize,
           String showZero,String sortName, String sortOrder,String isOldSob) throws JSONException 
    {
		// snState goes as SNState and productState as ProductState. Every key is put without
		// checks, with UserId from the login; isOldSob passes through as a string.
		JSONObject reqJson = new JSONObject();

		reqJson.put("ProductRemark", productRemark);

		reqJson.put("WarehouseId", warehouseId);
		
		reqJson.put("BranchId", branchId);

		reqJson.put("SearchKey", keyStr);

		reqJson.put("ProductState", productState);

		reqJson.put("SNState", snState);
		
		reqJson.put("ClassId", classId);

		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);
		
		reqJson.put("IsOldSob", isOldSob);

		reqJson.put("ShowZero", showZero);
		
		reqJson.put("SortName", sortName);

		reqJson.put("SortOrder", sortOrder);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryInventory),
				ACT_QueryInventory);
	}
	
	public void writeBack(String id) throws JSONException
	{
		// The id is sent as TakBillId.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("TakBillId", id);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_StoreReserve_WriteBack),
				ACT_StoreReserve_WriteBack);
	}

	/**
	 * WarehouseId is always an empty string. This method and the next two share one path and the
	 * ACT_QueryMerchandiseList tag, and differ only in their extra flags.
	 */
	public void queryMerchandiseListToLabelPrint(String allCurCount,String productState,String ProductSN,
                                                 String searchKey,String classId,
										   int pageIndex,int pageSize,String sortName,String sortOrder,
                                                 String isShelf, String labelId) throws JSONException {
		// Compared with queryMerchandiseListForLabel, this omits QueryMaxUnit and IsShowNoLable.
		// labelId is sent as ProductLabel, and SOBId comes from the login.
		JSONObject reqJson = new JSONObject();

		reqJson.put("AllCurCount", allCurCount);

		reqJson.put("ProductState", productState);
		
		reqJson.put("ProductSN", ProductSN);

		reqJson.put("ClassId", classId);

		reqJson.put("SearchKey", searchKey);

		reqJson.put("WarehouseId", "");

		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);
		
		reqJson.put("SortName", sortName);
		
		reqJson.put("SortOrder", sortOrder);
		reqJson.put("IsShelf", isShelf);

		reqJson.put("ProductLabel", labelId);


		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryMerchandiseList),
				ACT_QueryMerchandiseList);
	}

	public void queryMerchandiseListForRelate(String allCurCount,String productState,String ProductSN,
							   String searchKey,String classId,
							   int pageIndex,int pageSize,String sortName,String sortOrder,
							   String isShelf, String labelId,String isShowAll,String isHotSale,String filterRelateCount) throws JSONException {
		// Adds QueryMaxUnit 1 and a true ShowRelationCount to the keys shared by the three list
		// methods. isShowAll goes as QueryZX and isHotSale as HotSale, with filterRelateCount
		// passed through.
		JSONObject reqJson = new JSONObject();

		reqJson.put("AllCurCount", allCurCount);

		reqJson.put("ProductState", productState);

		reqJson.put("ProductSN", ProductSN);

		reqJson.put("ClassId", classId);

		reqJson.put("SearchKey", searchKey);

		reqJson.put("WarehouseId", "");

		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);

		reqJson.put("SortName", sortName);

		reqJson.put("SortOrder", sortOrder);
		reqJson.put("IsShelf", isShelf);

		reqJson.put("ProductLabel", labelId);

		reqJson.put("QueryMaxUnit", 1);
		//返回关联数量
		reqJson.put("ShowRelationCount", true);
		reqJson.put("QueryZX", isShowAll);
		reqJson.put("HotSale", isHotSale);
		reqJson.put("FilterRelateCount", filterRelateCount);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryMerchandiseList),
				ACT_QueryMerchandiseList);
	}

	public void queryMerchandiseListForLabel(String allCurCount,String productState,String ProductSN,
							   String searchKey,String classId,
							   int pageIndex,int pageSize,String sortName,String sortOrder,
							   String isShelf, String labelId) throws JSONException {
		// Same keys as queryMerchandiseListToLabelPrint plus QueryMaxUnit 1 and IsShowNoLable set
		// to true. The key spelling IsShowNoLable is as the code writes it.
		JSONObject reqJson = new JSONObject();

		reqJson.put("AllCurCount", allCurCount);

		reqJson.put("ProductState", productState);

		reqJson.put("ProductSN", ProductSN);

		reqJson.put("ClassId", classId);

		reqJson.put("SearchKey", searchKey);

		reqJson.put("WarehouseId", "");

		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);

		reqJson.put("SortName", sortName);

		reqJson.put("SortOrder", sortOrder);
		reqJson.put("IsShelf", isShelf);

		reqJson.put("ProductLabel", labelId);

		reqJson.put("QueryMaxUnit", 1);
		//显示无标签的商品
		reqJson.put("IsShowNoLable", true);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryMerchandiseList),
				ACT_QueryMerchandiseList);
	}
	
	/**
	 * unused is never sent. barCode must not be null.
	 */
	public void queryMerchandiseByBarCode(String barCode,String warehouseId
			,String proType,String unused,String isNeedMainInfo,String isCustom,int billType,int consumerType,String contactName,String branchId) throws JSONException
	{
		JSONObject reqJson = new JSONObject();
		
		// Only "\n" is stripped, so a trailing "\r" from a scanner stays in BarCode.
		reqJson.put("BarCode", barCode.replace("\n",""));
		
		reqJson.put("WarehouseId", warehouseId);
		
		reqJson.put("ProType", proType);
		
		reqJson.put("BillType", billType);

		reqJson.put("SaleType", consumerType);

		reqJson.put("IsNeedMainInfo", isNeedMainInfo);
		
		reqJson.put("IsCustom",isCustom);

		reqJson.put("ContactName",contactName);

		reqJson.put("BranchId",branchId);

		reqJson.put("IsOpenClientRankPrice", UserLoginInfo.getInstances().isOpenClientRankPrice()); // 移动端是否开启客户等级价
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		reqJson.put("HasClientPricePerm", BusiUtil.getBasePerm(BusiUtil.Perm_ClientRankPrice));
		// For billType 4, 5 or 6, contactName is also sent as SupplierName. Such a request
		// therefore carries the same name under both ContactName and SupplierName; with any other
		// billType only ContactName is set.
		if(billType == 4
				|| billType == 5
				|| billType == 6){
			reqJson.put("SupplierName",contactName);
		}

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryMerchandiseByBarCode),
				ACT_QueryMerchandiseByBarCode);
	}

	//客户距上次售单单价带出
	public void queryProductNearPrice(String type, String productUnit,
			String productId,String csName,String branchId)
			throws JSONException {
		// Every key is caller-supplied; no login or permission values are attached.
		JSONObject reqJson = new JSONObject();
		reqJson.put("Type", type);
		reqJson.put("ProductUnit", productUnit);
		reqJson.put("ProductId", productId);
		reqJson.put("CSName", csName);
		reqJson.put("BranchId", branchId);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_queryProductNearPrice),
				ACT_queryProductNearPrice);
	}
	//客户距上次售单单价带出
	public void queryProductNearPriceAndUnitByClient(String type, int position,
			String ProductId,String csName,String saleType,String BranchId,String OnlySpecial)
			throws JSONException {
		// The body mirrors the static builder key for key, including the permission and
		// client-rank-price flags read at call time.
		JSONObject reqJson = new JSONObject();
		reqJson.put("Type", type);
		reqJson.put("Position", position);
		reqJson.put("ProductId", ProductId);
		reqJson.put("CSName", csName);
		reqJson.put("SaleType", saleType);
		reqJson.put("BranchId", BranchId);
        reqJson.put("HasClientPricePerm", BusiUtil.getBasePerm(BusiUtil.Perm_ClientRankPrice));
		// 是否开启客户等级价
        reqJson.put("IsOpenClientRankPrice", UserLoginInfo.getInstances().isOpenClientRankPrice());
		reqJson.put("OnlySpecial",OnlySpecial);


		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_queryProductNearPriceAndUnitByClient),
				ACT_queryProductNearPriceAndUnitByClient);
	}
	//查询商品最近的特价
	public void queryNearSpecialPriceByProductId(String productId, int saleType)
			throws JSONException{
		// saleType is sent under Position, the key the other near-price queries use for their
		// position argument.
		JSONObject reqJson = new JSONObject();
		reqJson.put("ProductId", productId);
		reqJson.put("Position", saleType);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_queryNearProductSpecialPrice),
				ACT_QueryNearSpecialPriceByProductId);
	}

    //查询当前商品的活动数量
    public void queryCurrentProductActivityCount(String productId, String startDate, String endDate)
            throws JSONException{
        // productId goes under ProductIdStr. The dates pass through in whatever format the caller
        // supplies.
        JSONObject reqJson = new JSONObject();
        reqJson.put("ProductIdStr", productId);
        reqJson.put("StartDate", startDate);
        reqJson.put("EndDate", endDate);

        requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_queryCurrentProductActivityCount),
                ACT_QueryCurrentActivityCount);
    }
	//联动查询售单中的商品单位
	public void queryProductgetTranNearUnit(String productId, int position)
			throws JSONException {
		// ContactId and SOBId come from the login; position is sent as a number.
		JSONObject reqJson = new JSONObject();
		reqJson.put("ProductId", productId);
		reqJson.put("Position", position);
		reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_queryProductGetTranNearUnit),
				ACT_queryProductGetTranNearUnit);
	}
	//查询主页最近一次资金信息
	public void getLastMoneyRecord(String userId)
			throws JSONException {
		// userId is the caller's, not read from the login.
		JSONObject reqJson = new JSONObject();
		reqJson.put("UserId", userId);
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_Main_QueryLastMoneyRecord),
				ACT_Main_QueryLastMoneyRecord);
	}

	public void queryInitMerchandiseList(String searchKey,int pageIndex,int pageSize) throws JSONException {
		// Only the search text and paging are sent.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("SearchKey", searchKey);

		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryInitMerchandiseList),
				ACT_QueryInitMerchandiseList);
	}
	
	public void queryMerchandiseById(String id,String productId) throws JSONException 
	{
		// id is the warehouse id and is sent only when non-empty. productId is always sent, and
		// UserId comes from the login.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("ProductId", productId);
		
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		
		if(StringUtil.isStringNotEmpty(id))
			reqJson.put("WarehouseId", id);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_QueryMerchandiseById),
				ACT_QueryMerchandiseById);
	}

	/**
	 * Tag for queryCommodityDesc, declared next to its only sender.
	 */
	public static final String ACT_QUERY_COMMODITY_DESCRIPTION = "ACT_QUERY_COMMODITY_DESCRIPTION";
	public void queryCommodityDesc(String productId) {
		// Because requestServer sits inside the try, a failed put skips the request and only
		// prints the trace.
		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("ProductId", productId);

			requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_QUERY_COMMODITY_DESCRIPTION),
					ACT_QUERY_COMMODITY_DESCRIPTION);
		}catch (JSONException je){
			je.printStackTrace();
		}
	}

	public static final String ACT_QUERY_COMMODITY_RELATE = "ACT_QUERY_COMMODITY_RELATE";
	public void queryCommodityRelate(String productId) {
        // Works like queryCommodityDesc, with its own path and tag.
        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("ProductId", productId);

            requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_QUERY_COMMODITY_RELATE),
                    ACT_QUERY_COMMODITY_RELATE);
        }catch (JSONException je){
            je.printStackTrace();
        }
    }
	
	public void queryBuyReturnById(String id) throws JSONException
	{
		// Sends ReturnId, the same key querySaleReturnById uses, to the buy-return path.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("ReturnId", id);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_BuyReturn_QueryBuyReturnById),
				ACT_BuyReturn_QueryBuyReturnById);
	}
	
	public void querySaleReturnById(String id) throws JSONException
	{
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("ReturnId", id);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_SaleReturn_QuerySaleReturnById),
				ACT_SaleReturn_QuerySaleReturnById);
	}
	
	/**
	 * is_stop "-1" means no stop filter and leaves IsStop out. is_stop must not be null.
	 */
	public void queryUnit(String keyStr, String contactId, String sobId,
			int pageIndex, int pageSize, String is_stop)
			throws JSONException {
		// keyStr is sent as UnitName. For example, is_stop "0" sends IsStop "0", while "-1" omits
		// IsStop entirely.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("UnitName", keyStr);
		
		reqJson.put("ContactId", contactId);

		reqJson.put("SOBId", sobId);
		
		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);
		
		if(!is_stop.equals("-1"))
			reqJson.put("IsStop", is_stop);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_UnitSetting_QueryUnitList),
				ACT_UnitSetting_QueryUnitList);
	}
	
	public void queryProductClass(String parentClassId, int pageIndex, int pageSize)
			throws JSONException {
		// parentClassId goes as ParentClassId; paging uses Page and rp as elsewhere.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("ParentClassId", parentClassId);
		
		reqJson.put("Page", pageIndex);

		reqJson.put("rp", pageSize);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_ProductClassSetting_QueryProductClassList),
				ACT_ProductClassSetting_QueryProductClassList);
	}
	
	public void removeProductClass(String classId) throws JSONException
	{
		// Removes by ClassId, the key saveProductClass writes.
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("ClassId", classId);
		
		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_ProductClassSetting_RemoveProductClass),
				ACT_ProductClassSetting_RemoveProductClass);
	}
	
	/**
	 * IsSys is always 0, and the branch comes from the login.
	 */
	public void saveProductClass(String id, String parentClassId, String contactId,
			String sobId, String className, String createUserId)
			throws JSONException {
		JSONObject reqJson = new JSONObject();
		
		// id goes as ClassId. IsSys is put as a number, not a string.
		reqJson.put("ClassId", id);
		
		reqJson.put("ParentClassId", parentClassId);

		reqJson.put("ContactId", contactId);

		reqJson.put("SOBId", sobId);
		
		reqJson.put("IsSys", 0);

		reqJson.put("ClassName", className);

		reqJson.put("CreateUserId", createUserId);
		
		reqJson.put("BranchId", UserLoginInfo.getInstances().getBranchId());

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_ProductClassSetting_SaveProductClass),
				ACT_ProductClassSetting_SaveProductClass);
	}

	/**
	 * The branch is taken from the login.
	 */
	public void saveProductPropertyText(String id, String pName,String pValue, String contactId,String sobId, String createUserId)
			throws JSONException {
		// pName and pValue go as PropertyName and PropertyText, and id goes as PropertyId.
		JSONObject reqJson = new JSONObject();

		reqJson.put("PropertyId", id);

		reqJson.put("PropertyName", pName);

		reqJson.put("PropertyText", pValue);

		reqJson.put("ContactId", contactId);

		reqJson.put("SOBId", sobId);

		reqJson.put("CreateUserId", createUserId);

		reqJson.put("BranchId", UserLoginInfo.getInstances().getBranchId());

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_SavePropertyText),
				ACT_SaleAndStorage_SavePropertyText);
	}

	public void delPropertyText(String propertyId) throws JSONException
	{
		// Deletes by the PropertyId key that saveProductPropertyText writes.
		JSONObject reqJson = new JSONObject();

		reqJson.put("PropertyId", propertyId);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_delPropertyText),
				ACT_SaleAndStorage_delPropertyText);
	}

	/*查询主页进销退相关汇总数据*/
	public void querySaleForMain()
			throws JSONException {
		// Every value comes from the login or from permissions. IsAdmin and IsSysBranch are sent
		// as UserLoginInfo returns them, and AllowView is "1" or "0" from the look-other-bill
		// permission. The path is the literal "Sale/ReportTotal" run through getTransPath.
		JSONObject reqJson = new JSONObject();

		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		reqJson.put("BranchId",UserLoginInfo.getInstances().getBranchId());
		reqJson.put("ContactId",UserLoginInfo.getInstances().getContactId());
		reqJson.put("SobId",UserLoginInfo.getInstances().getSobId());
		reqJson.put("IsAdmin",UserLoginInfo.getInstances().getIsAdmin());
		reqJson.put("IsSysBranch",UserLoginInfo.getInstances().getIsSysBranch());
		reqJson.put("AllowView", BusiUtil.getBasePerm(BusiUtil.Perm_LookOtherBill) ? "1" : "0");

		requestServer(reqJson, APPUrl.getTransPath("Sale/ReportTotal"),
				ACT_Main_QuerySaleForMain);
	}

	/*查询促销管理中是否有优惠券满足赠送条件*/
	public void queryIsHasGift(String url)
			throws JSONException {
		// The caller supplies the full url, which is passed to requestServer unchanged.
		// ProductType is the fixed "1", ProductVersion carries BusiUtil's product type, and
		// TransId holds a fixed operation name.
		JSONObject reqJson = new JSONObject();

		reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
		reqJson.put("ProductType", "1");
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		reqJson.put("ProductVersion", BusiUtil.getProductType());
		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());
		reqJson.put("TransId", "hasCouponGiftLogic");

		requestServer(reqJson, url,
				ACT_QueryIsHasGift);
	}

	/**
	 * Tag for queryIsHasGift.
	 */
	public static String ACT_QueryIsHasGift = "ACT_QueryIsHasGift";

	/**
	 * Tag for both queryGiftCount overloads.
	 */
	public static String ACT_QueryGiftCount = "ACT_QueryGiftCount";


	/*查询促销管理中赠送优惠券的数量 带起始日*/
	public void queryGiftCount(String url,String startDate)
			throws JSONException {
		// Adds MaxTermDays 3 and StartDate to the keys of the single-argument overload, with the
		// same TransId.
		JSONObject reqJson = new JSONObject();

		reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
		reqJson.put("ProductType", "1");
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		reqJson.put("ProductVersion", BusiUtil.getProductType());
		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());
		reqJson.put("TransId", "queryCouponCountLogic");
		reqJson.put("MaxTermDays", 3);
		reqJson.put("StartDate", startDate);
		requestServer(reqJson, url,
				ACT_QueryGiftCount);
	}

	/*查询促销管理中赠送优惠券的数量*/
	public void queryGiftCount(String url)
			throws JSONException {
		// Same keys as queryIsHasGift except the TransId value; the url is again the caller's.
		JSONObject reqJson = new JSONObject();

		reqJson.put("ContactId", UserLoginInfo.getInstances().getContactId());
		reqJson.put("ProductType", "1");
		reqJson.put("UserId", UserLoginInfo.getInstances().getUserId());
		reqJson.put("ProductVersion", BusiUtil.getProductType());
		reqJson.put("SOBId", UserLoginInfo.getInstances().getSobId());
		reqJson.put("TransId", "queryCouponCountLogic");

		requestServer(reqJson, url,
				ACT_QueryGiftCount);
	}

	/**
	 * Tag for changeSOBState, which is also reached through the single-warehouse
	 * updateWarehouseLockState.
	 */
	public static final String ACT_StoreReserve_ChangeSOBState = "ACT_StoreReserve_ChangeSOBState";

	/*账套禁用*/
	public void changeSOBState(String id,boolean state)
			throws JSONException {
		// state is sent as a JSON boolean under IsLock, unlike the warehouse lock flag, which is
		// the string "1" or "0".
		JSONObject reqJson = new JSONObject();

		reqJson.put("SOBId", id);

		reqJson.put("IsLock", state);

		requestServer(reqJson, APPUrl.getTransPath(APPUrl.URL_SaleAndStorage_StoreReserve_ChangeSOBState),
				ACT_StoreReserve_ChangeSOBState);
	}

	/**
	 * Tag for batchUpdateProductLabel.
	 */
	public static final String ACT_BatchUpdateProductLabel = "ACT_BatchUpdateProductLabel";

	//批量更新标签
	public void batchUpdateProductLabel(String labelIds, String productIds){
		// Both arguments are single strings, so a batch is whatever list the caller has packed
		// into them. The path constant is used without getTransPath, and the request goes out even
		// if a put fails.
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put("ProductLabel", labelIds);
			reqJson.put("ProductIds", productIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestServer(reqJson, APPUrl.URL_BatchUpdateProductLabel,
				ACT_BatchUpdateProductLabel);

	}

	public static final String ACT_BatchRemoveProductLabel = "ACT_BatchRemoveProductLabel";
	//批量删除标签
	public void batchRemoveProductLabel(String productIds){
		// The path is used without getTransPath, and the request is sent even if the put fails.
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put("ProductIds", productIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestServer(reqJson, APPUrl.URL_BatchRemoveProductLabel,
				ACT_BatchRemoveProductLabel);

	}

	//添加关联商品
	public static final String ACT_AddProductRelation = "ACT_AddProductRelation";

	//添加关联商品
	public void addProductRelation(String productId, String relateProductId){
		// productId is sent under the plural key ProductIds. The request goes out even if a put
		// fails.
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put("ProductIds", productId);
			reqJson.put("RelateProductIds", relateProductId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestServer(reqJson, APPUrl.URL_AddProductRelation,
				ACT_AddProductRelation);
	}


	//添加多个商品的多个关联商品
	public void addManyProductRelation(String allProductId, String allRelateProductId){
		// Body, path and tag are identical to addProductRelation's. The two differ only in what
		// the caller packs into the strings.
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put("ProductIds", allProductId);
			reqJson.put("RelateProductIds", allRelateProductId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestServer(reqJson, APPUrl.URL_AddProductRelation,
				ACT_AddProductRelation);
	}

	//清除商品关联
	public static final String ACT_ClearProductRelation = "ACT_ClearProductRelation";

	//清除商品关联
	public void clearProductRelation(String relationId){
		// Clears by RelationId. clearManyProductRelation sends ProductIds instead, to the same
		// path with the same tag.
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put("RelationId", relationId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestServer(reqJson, APPUrl.URL_ClearProductRelation,
				ACT_ClearProductRelation);
	}

    //清除多个商品关联
    public void clearManyProductRelation(String allProductIds){
        // Same path and tag as clearProductRelation, but keyed by ProductIds rather than
        // RelationId.
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("ProductIds", allProductIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestServer(reqJson, APPUrl.URL_ClearProductRelation,
                ACT_ClearProductRelation);
    }


	public static final String ACT_RedPacketList = "ACT_RedPacketList";
	//查询红包列表
	public void queryRedPacketList(int pageIndex,int pageSize,String busiType,String startDate,String endDate,String searchKey,String SearchType){
		// searchKey is trimmed before sending. A null searchKey therefore throws
		// NullPointerException, which the JSONException handler does not catch, so no request is
		// sent. A failed put only prints the trace and the request still goes out.
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put("rp", pageSize);
			reqJson.put("Page", pageIndex);
			reqJson.put("BusiType", busiType);
			reqJson.put("SearchBusiStartDate", startDate);
			reqJson.put("SearchBusiEndDate", endDate);
			reqJson.put("SearchKey", searchKey.trim());
			reqJson.put("SearchType", SearchType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestServer(reqJson, APPUrl.URL_RedPacketList,
				ACT_RedPacketList);
	}
}
