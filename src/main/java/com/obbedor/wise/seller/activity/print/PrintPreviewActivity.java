package com.obbedor.wise.seller.activity.print;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.business.BuyOrderBusiness;
import com.obbedor.wise.seller.business.ClearanceBusiness;
import com.obbedor.wise.seller.business.FinanacialManagementBusiness;
import com.obbedor.wise.seller.business.IOBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.business.SaleOrderBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * 小票宽度类型
	 */
	private String printTypeCode;

	public static List<Map<String, Object>> listDataTwo;
	private String sourceActivity = "";
	private SaleAndStorageBusiness saleAndStorageBusiness = null;
	private JSONObject billData = null;
	private String printType = "1";

	double totalCount = 0;
	double notOutTotalCount = 0;
	CommonBusiness commonBusiness = null;

	int paperWidth = 58;
	boolean isIO=false;
	JSONObject busiData = null;
	JSONObject extraData = new JSONObject();

	String header = "";
	String footer = "";
	String enlargeFont = "0";
	
	public static boolean isSuccess;

	/**
	 * Chooses the detail request from sourceActivity; the result arrives later in handle(). An
	 * unmatched source sends no request, so nothing is filled in.
	 */
	private void loadDetailById(String businessId) {
		try {
			if(sourceActivity.equals("SaleOrderDetail"))
			{
				SaleOrderBusiness sb = new SaleOrderBusiness(this);
				sb.querySaleOrderById(businessId,"","1");
			}else if(sourceActivity.equals("SaleDetailActivity"))
			{
				saleAndStorageBusiness.querySaleById(businessId,"","1");
			}else if(sourceActivity.equals("SaleReturnDetailActivity"))
			{
				saleAndStorageBusiness.querySaleReturnById(businessId);
			}else if(sourceActivity.equals("PurchasedOrderDetail"))
			{
				BuyOrderBusiness sb = new BuyOrderBusiness(this);
				sb.queryBuyOrderById(businessId,"");
			}else if(sourceActivity.equals("PurchasedDetailActivity"))
			{
				saleAndStorageBusiness.queryBuyById(businessId,"");
			}else if(sourceActivity.equals("TransferDetailActivity"))
			{
				saleAndStorageBusiness.queryTransferById(businessId);
			}else if(sourceActivity.equals("PurchasedReturnDetailActivity"))
			{
				saleAndStorageBusiness.queryBuyReturnById(businessId);
			}else if(sourceActivity.equals("IOInDetailActivity"))
			{
				IOBusiness sb = new IOBusiness(this);
				sb.queryIOInDetail("1",businessId);
			}else if(sourceActivity.equals("IOOutDetailActivity"))
			{
				IOBusiness sb = new IOBusiness(this);
				sb.queryIOOutDetail("1",businessId);
			}else if(sourceActivity.equals("ReceiveAddActivity"))
			{
				FinanacialManagementBusiness sb = new FinanacialManagementBusiness(this);
				try {
					// printType "7" requests kind "1"; every other printType requests "2".
					sb.queryReceiveAndPayDetail(businessId,"7".equals(printType) ? "1":"2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(sourceActivity.equals("ClearanceDetailActivity"))
			{
				// listDataTwo is static and shared, so it is emptied before each clearance query.
				listDataTwo = new ArrayList<Map<String,Object>>();
				ClearanceBusiness cb = new ClearanceBusiness(this);
				cb.queryClearanceDetail(businessId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object th, MessageType msgType)
	{
		try {
			// Only BusinessData results are handled; anything else is ignored. isSuccess is static
			// and records the outcome of the latest result.
			if (th instanceof BusinessData) {
				BusinessData data = (BusinessData) th;
				if(data.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					isSuccess=true;
					if ("SaleAndStorageBusiness.ACT_Sale_QuerySaleById".equals(data.getActionName()) ||
							"ACT_SaleReturn_QuerySaleReturnById".equals(data.getActionName()) ||
							"SaleAndStorageBusiness.queryBuyById".equals(data.getActionName()) ||
							"ACT_BuyReturn_QueryBuyReturnById".equals(data.getActionName()) ||
							"ACT_SaleOrder_QuerySaleOrderById".equals(data.getActionName()) ||
							"ACT_BuyOrder_QueryBuyOrderById".equals(data.getActionName())
					) {
						// billData must be set before the show, visibility and item steps, because
						// they read it.
						billData = data.getData().getJSONObject(BusinessData.PARAM_DATA);

						showFormData();
						// This JSONException is caught here so addMerchantItems still runs. In the
						// other branches it aborts the steps after it.
						try {
							setupFieldVisibility();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						addMerchantItems();
					} else if ("ACT_Transfer_QueryTransferById".equals(data.getActionName())) {
						billData = data.getData().getJSONObject(BusinessData.PARAM_DATA);
						showTransferFormData();
						setupFieldVisibility();
						addIoTranItems();
					} else if ("IOBusiness.QueryIOINDetail".equals(data.getActionName()) ||
							"IOBusiness.QueryIOOUTDetail".equals(data.getActionName())
					) {
						billData = data.getData().getJSONObject(BusinessData.PARAM_DATA);

						showIOFormData();
						setupFieldVisibility();
						addIoItems();
					} else if(ClearanceBusiness.ACT_Clearance_QueryClearanceDetail.equals(data.getActionName())) {
						// Clearance results keep the bill under the nested "WriteOff" object.
						billData = data.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONObject("WriteOff");
						showWriteOffFormData();
						fillWriteOffList();
					} else if("tenementBusiness.detailReceivePay".equals(data.getActionName())) {
						// The receive/pay detail uses lowercase keys. They are copied below under
						// the names that showReceivePayFormData reads, and the "BillDetail" array
						// is stored as "HXList".
						billData = data.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONObject("detail");
						billData.put("HXList", data.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONArray("BillDetail"));
						// printType "8" takes the supplier name; any other printType takes the
						// client name.
						billData.put("Name", BusiUtil.getValue(billData, "8".equals(printType) ? "suppliername" : "clientname"));
						billData.put("AccountName", BusiUtil.getValue(billData, "accountname"));
						billData.put("CurAmt", BusiUtil.getValue(billData, "payment"));
						billData.put("FavAmt", BusiUtil.getValue(billData, "favamt"));
						billData.put("BillNO", BusiUtil.getValue(billData, "businesscode"));
						billData.put("Remark", BusiUtil.getValue(billData, "detailremark"));
						billData.put("BusiUser", BusiUtil.getValue(billData, "businessusername"));
						billData.put("CreateUserName", BusiUtil.getValue(billData, "createusername"));
						billData.put("CreateDate", BusiUtil.getValue(billData, "createdatestring"));
						billData.put("WriteBack", BusiUtil.getValue(billData, "writeback"));
						billData.put("BusiDate", BusiUtil.getValue(billData, "businessdatestring"));
						billData.put("BranchName", BusiUtil.getValue(billData, "branchname"));
						billData.put("BranchId", BusiUtil.getValue(billData, "branchid"));

						showReceivePayFormData();
						setupFieldVisibility();
					} else if ("ACT_getSettingByUserIdAndType".equals(data.getActionName())) {
						setFormData(data);
					}
				} else {
					isSuccess=false;
					// On failure the server message is shown as a dialog and no form data is
					// changed.
					sendMessageToActivity(data.getData().getString(BusinessData.RP_Message),MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setFormData(BusinessData data) throws JSONException {
		JSONObject jb = data.getData().getJSONObject(BusinessData.PARAM_DATA);

		boolean isfalse=jb.getBoolean("HasData");

		// With HasData true the saved settings are used; otherwise defaults are built below.
		if(isfalse)
		{
			busiData = jb.getJSONObject("SettingData");

			printTypeCode = BusiUtil.getValue(busiData, "WidthType");

			// "%&&*" 是保存时的换行占位符
			header = BusiUtil.getValue(busiData, "TopTitle");
			header = header.replace("%&&*", "\n");
			footer = BusiUtil.getValue(busiData, "BottomTitle");
			footer = footer.replace("%&&*", "\n");
			// Width codes map "1" to 80, "2" to 58 and "3" to 808. Any other code keeps the
			// current paperWidth, which starts at 58.
			if("1".equals(printTypeCode)) {
				paperWidth = 80;
			}else if("2".equals(printTypeCode)) {
				paperWidth = 58;
			}else if("3".equals(printTypeCode)) {
				paperWidth = 808;
			}

			enlargeFont = BusiUtil.getValue(busiData, "IsEnlargeFont");
		}
		else{
			// Defaults set Field1 to Field9 to "1".
			busiData =new JSONObject();
			busiData.put("Field1", "1");
			busiData.put("Field2", "1");
			busiData.put("Field3", "1");
			busiData.put("Field4", "1");
			busiData.put("Field5", "1");
			busiData.put("Field6", "1");
			busiData.put("Field7", "1");
			busiData.put("Field8", "1");
			busiData.put("Field9", "1");

			header = UserLoginInfo.getInstances().getContactName();

			// For product type 1 the branch name is added in brackets after the contact name.
			if(1 == BusiUtil.getProductType())
			{
				header += "("+UserLoginInfo.getInstances().getBranchName()+")";
			}

			String busiTel = UserLoginInfo.getInstances().getBusiTel();
			// The default footer is a thank-you line, plus a contact phone line when busiTel is
			// not empty. Both labels are sized with paperWidth, which this branch never changes.
			if(StringUtil.isStringEmpty(busiTel))
			{
				footer = PrintUtil.getPrintKey("谢谢惠顾", paperWidth+"", printType)+"！";
			}else{
				footer = PrintUtil.getPrintKey("谢谢惠顾", paperWidth+"", printType)+"！"+"\n"+PrintUtil.getPrintKey("联系电话", paperWidth+"", printType)+"："+busiTel;
			}
		}
		// Layout, views and data are set up only after the header, footer, width and field
		// settings above are known.
		setPrintLayout();
		initViews();
		initData();
	}
}
