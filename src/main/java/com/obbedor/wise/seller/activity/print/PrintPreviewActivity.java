/*
 * Shows an on-screen preview of one bill and builds the data that a print activity later sends to
 * a printer. onCreate asks for the user's print settings for printType, and handle passes the
 * reply to setFormData. setFormData sets paper width, header and footer, picks the layout, binds
 * views and calls initData, which parses a bill from the intent or queries it by id, with that
 * reply also returning through handle. The show*FormData methods build header strings and the
 * static row lists, and the fill* methods set view text and write printData and extraData.
 * setupFieldVisibility then applies the per-field settings, the add*Items methods inflate the
 * rows, and launchPrint starts network or Bluetooth printing.
 */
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
import android.os.Bundle;
import com.obbedor.app.core.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.TextView;
import com.obbedor.wise.seller.R;
import android.content.Intent;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import com.obbedor.wise.seller.business.BluetoothBusiness;
import com.obbedor.app.core.common.DoubleUtil;
import com.obbedor.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.obbedor.wise.seller.adapter.ReturnedPurchasedDetailDataAdapter;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import android.widget.LinearLayout;
import android.widget.ImageView;
import com.obbedor.app.core.common.ImageUtil;

/**
 * Preview screen for a printout. It decides which rows are visible and fills printData from
 * extraData according to printType and the user's print settings in busiData.
 *
 * Builds the print preview for one bill. The layout of the bill is chosen by sourceActivity, and
 * billData holds the bill as JSON.
 *
 * 打印预览
 *
 * Builds the on-screen preview of a bill and fills printData and extraData with the same text for
 * printing. Labels go through PrintUtil.getPrintKey with paperWidth and printType.
 *
 * Fills the print preview from bill fields and copies the shown values into printData and
 * extraData for printing.
 *
 *@Description:  单据打印预览
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * 小票宽度类型
	 */
	private String printTypeCode;
    /**
     * Second list of rows. Write-off bills use it for their downstream details, and receive/pay
     * bills use it for their write-off entries. Because it is static, every instance shares it.
     * onCreate replaces it with a fresh list, as do loadDetailById for write-offs and
     * showReceivePayFormData, and fillReceivePayView reads it back through the class name.
     */
    public static List<Map<String, Object>> listDataTwo; // 核销记录2
	/**
	 * Name of the screen that opened the preview, read from the classType extra. initData,
	 * loadDetailById and the show and fill methods all compare it as an exact string to pick JSON
	 * keys, labels and the fill path. A value that matches none of them leaves most of the preview
	 * unfilled.
	 */
	private String sourceActivity = "";
	/**
	 * Sends the settings, sale, sale return, purchase, purchase return and transfer queries. Every
	 * reply comes back asynchronously through handle.
	 */
	private SaleAndStorageBusiness saleAndStorageBusiness = null;
    /**
     * The bill as JSON, either parsed from the PrintData extra or taken from a query reply. Every
     * show method reads it. For types 1, 9 and 13, launchPrint sends its text as-is instead of
     * printData, so those types print from the raw bill.
     */
    private JSONObject billData = null;//数据源 对象
    //单据类型
    /**
     * Selects which branch of setupFieldVisibility applies. Only the types listed there have any
     * effect.
     *
     * Compared against "1", "9" and "666" to pick labels and fields. It is also passed to
     * PrintUtil.getPrintKey with paperWidth.
     */
    private String printType = "1"; // 打印单据类型
    /**
     * Sums of IOCount and IONCount over the detail rows, built up in showIOFormData.
     *
     * This is formatted with the user's count decimal digits for the total quantity line.
     */
    double totalCount = 0; // 总数量
	/**
	 * Running sum of IONCount over the in/out detail rows, built in showIOFormData. fillStockBill
	 * shows it only for the IONotOutDetailActivity source, next to the normal count.
	 */
	double notOutTotalCount = 0;
	CommonBusiness commonBusiness = null;
	/**
	 * This is passed as text to PrintUtil.getPrintKey together with printType for every label.
	 *
	 * This goes to every getPrintKey call as its decimal string. The values 58 and 808 switch
	 * layout branches below.
	 */
	int paperWidth = 58;
	/**
	 * Read from the IsIO extra and passed to the Bluetooth print screen. showFormData also checks
	 * it: when it is true, the tax column stays visible on wide paper even for bills without tax.
	 */
	boolean isIO=false;
	/**
	 * Per-user print settings for printType. setFormData takes them from SettingData, or builds a
	 * default object with Field1 to Field9 set to "1" when the server has none.
	 * setupFieldVisibility and fillBillDetail read FieldN flags from it, and the same field number
	 * means different things for different print types.
	 */
	JSONObject busiData = null;
	/**
	 * Starts as an empty object, so the has checks below simply return false when no extra data
	 * was supplied.
	 *
	 * This holds values kept apart from printData, such as remark, warehouse, delivery and
	 * logistics details.
	 *
	 * Keys are only added or overwritten here and never removed. Sections that are not printed
	 * simply leave their keys out.
	 */
	JSONObject extraData = new JSONObject();
    /**
     * Header text printed above the bill. With saved settings it is TopTitle with the saved
     * line-break placeholder turned into newlines. Without them it is the contact name, plus the
     * branch name in brackets for product type 1. When it is empty, each fill method hides the
     * header view and leaves Header out of printData.
     */
    String header = "";//头部信息
    /**
     * Footer text. Every fill method shows it in the footer view and writes the same text to
     * printData under Footer.
     */
    String footer = "";//尾部信息
    // "1" prints values without their labels
    String enlargeFont = "0"; // 为 "1" 时部分内容不打印标签前缀
	
	/**
	 * Set by handle on every business reply: true when RP_IsSuccess holds and false otherwise. The
	 * field is static, so the most recent reply to any instance decides its value.
	 */
	public static boolean isSuccess;

	/**
	 * Creates the business helpers and empty data holders, reads classType, Type, IsIO and
	 * FontSizeEnlarge from the intent, then sends the settings query. No layout is set here.
	 * setContentView waits for the settings reply, because the choice of layout depends on the
	 * paper width stored in those settings.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		commonBusiness = new CommonBusiness(this);
		bluetoothBusiness = new BluetoothBusiness(this);
		printData = new JSONObject();
		// Both row lists are static, so fresh lists are made here to drop rows left over from an
		// earlier preview.
		listData = new ArrayList<Map<String, Object>>();
		listDataTwo = new ArrayList<Map<String, Object>>();

		sourceActivity = BusiUtil.getValueFromIntent(getIntent(), "classType");
		// Without a Type extra, printType keeps its default of "1", which is the sale bill path
		// everywhere below.
		if (getIntent().hasExtra("Type"))
			printType = getIntent().getStringExtra("Type");
		isIO = getIntent().getBooleanExtra("IsIO", false);
		// This value is provisional. setFormData overwrites it with IsEnlargeFont whenever saved
		// settings exist, so the intent extra only counts when the user has no saved settings.
		if (getIntent().hasExtra("FontSizeEnlarge"))
			enlargeFont = getIntent().getStringExtra("FontSizeEnlarge");

		// 先取该单据类型的打印设置，回复到达后 setFormData 再设置界面和数据
		try {
			// The reply arrives later in handle under ACT_getSettingByUserIdAndType, and
			// everything else on the screen waits for it. If this call throws, the trace is only
			// printed and no layout is ever set.
			saleAndStorageBusiness.getSettingByUserIdAndType(printType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按单据类型和纸张宽度选择预览布局
	 */
	private void setPrintLayout() {
		// Only 80 and 808 count as wide. A paperWidth of 58, or any other value, uses the narrow
		// layouts. Example: WidthType "3" gives 808, so a type 9 bill gets
		// print_preview_sale_order.
		boolean wide = paperWidth == 80 || paperWidth == 808;
		// Types 5 and 6 share one in/out warehouse layout for each width, and type 666 has its
		// own. These are checked before the width, so they never fall into the general lists
		// below.
		if ("5".equals(printType) || "6".equals(printType)) {
			setContentView(wide ? R.layout.print_preview_io_warehouse_80 : R.layout.print_preview_io_warehouse);
		} else if ("666".equals(printType)) {
			setContentView(wide ? R.layout.print_preview_not_io_warehouse_80 : R.layout.print_preview_not_io_warehouse);
		} else if (wide) {
			// Wide layouts: types 9, 13, 2, 3, 10 and 4 each have their own, 7 and 8 share one, 11
			// and 12 each have one, and every other type, including 1, uses print_preview_sale.
			if ("9".equals(printType))
				setContentView(R.layout.print_preview_sale_order);
			else if ("13".equals(printType))
				setContentView(R.layout.print_preview_onlinesale_order);
			else if ("2".equals(printType))
				setContentView(R.layout.print_preview_sale_return);
			else if ("3".equals(printType))
				setContentView(R.layout.print_preview_buy);
			else if ("10".equals(printType))
				setContentView(R.layout.print_preview_buy_order);
			else if ("4".equals(printType))
				setContentView(R.layout.print_preview_buy_return);
			else if ("7".equals(printType) || "8".equals(printType))
				setContentView(R.layout.print_preview_receive);
			else if ("11".equals(printType))
				setContentView(R.layout.print_preview_writeoff);
			else if ("12".equals(printType))
				setContentView(R.layout.print_preview_transfer);
			else
				setContentView(R.layout.print_preview_sale);
		} else {
			// Narrow layouts exist only for 7 and 8 together, 11, 12, 10 and 3. Every other type,
			// including 1, 2, 4, 9 and 13, shares print_preview_model58.
			if ("7".equals(printType) || "8".equals(printType))
				setContentView(R.layout.print_preview_receive_pay_58);
			else if ("11".equals(printType))
				setContentView(R.layout.print_preview_writeoff_58);
			else if ("12".equals(printType))
				setContentView(R.layout.print_preview_transfer_58);
			else if ("10".equals(printType))
				setContentView(R.layout.print_preview_buy_order_model58);
			else if ("3".equals(printType))
				setContentView(R.layout.print_preview_buy_model58);
			else
				setContentView(R.layout.print_preview_model58);
		}
	}

	/**
	 * Binds the views that the fill methods append to and the print trigger. It must run after
	 * setPrintLayout, because each findViewById here searches the layout just set.
	 */
	private void initViews() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("打印预览");

		// print_model 是预览页唯一的打印按钮
		findViewById(R.id.print_model).setVisibility(View.VISIBLE);
		// A tap goes straight to launchPrint through this lambda, so the class's onClick method is
		// not involved.
		findViewById(R.id.print_model).setOnClickListener(v -> launchPrint());

		// 核销单有两个单据列表，其余单据只有商品列表
		if ("11".equals(printType)) {
			// Type 11 binds two row containers, which fillWriteOffList fills from listData and
			// listDataTwo. Every other type binds product_List, which the add*Items methods append
			// to. A layout without the matching id leaves the field null.
			billListOneLayout = (LinearLayout) findViewById(R.id.bill_list_one);
			billListLayout = (LinearLayout) findViewById(R.id.bill_list_two);
		} else
			contentLayout = (LinearLayout) findViewById(R.id.product_List);
		// Only type 9 is affected: the line shows a head-office branch label for system-branch
		// logins and is hidden otherwise.
		refreshBranchName();
	}

	/**
	 * 有 PrintData 时直接按来源显示单据，否则按 BusiId 向服务器查询，结果在 handle() 中显示
	 */
	private void initData() {
		// Product type 51 gets a different sale order title. showFormData uses busiTitle only for
		// the SaleOrderDetail source.
		busiTitle = BusiUtil.getProductType() == 51 ? "门店订单" : "销售订单";

		// A non-empty PrintData extra means the caller already has the bill, so no server query is
		// made.
		String data = BusiUtil.getValueFromIntent(getIntent(), "PrintData");
		if (StringUtil.isStringEmpty(data)) {
			// With no bill in the intent, the bill is fetched by BusiId. handle shows it when the
			// reply arrives, running the same steps as below.
			loadDetailById(BusiUtil.getValueFromIntent(getIntent(), "BusiId"));
			return;
		}
		try {
			// A malformed PrintData string throws here. The exception is only logged, and the
			// preview stays unfilled.
			billData = new JSONObject(data);
			// Each source runs three steps in the same order: build header strings and rows, apply
			// the field settings, then add the row views. setupFieldVisibility must come after the
			// show step, because it copies values that the fill methods put into extraData. It
			// must also come before the add step, because it sets isShowSummary and isPrinting,
			// which the row methods read.
			if (sourceActivity.equals("TransferDetailActivity")) {
				showTransferFormData();
				setupFieldVisibility();
				addIoTranItems();
			} else if (sourceActivity.equals("IOInDetailActivity") || sourceActivity.equals("IOOutDetailActivity")
					|| sourceActivity.equals("IONotOutDetailActivity")) {
				showIOFormData();
				setupFieldVisibility();
				addIoItems();
			} else if (sourceActivity.equals("ClearanceDetailActivity")) {
				// Write-off bills skip setupFieldVisibility. None of its field rules apply to
				// them, and the summary and barcode flags keep their earlier values.
				showWriteOffFormData();
				fillWriteOffList();
			} else if (sourceActivity.equals("ReceiveAddActivity")) {
				// Receive/pay bills have no product rows, so no add step follows.
				showReceivePayFormData();
				setupFieldVisibility();
			} else {
				// Every other source, such as the sale, sale order, online order, return and
				// purchase screens, goes through showFormData. A JSONException from
				// setupFieldVisibility is caught on its own here, so addMerchantItems still runs.
				showFormData();
				try {
					setupFieldVisibility();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				addMerchantItems();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the query that matches sourceActivity, and the result is handled later in handle. A
	 * source with no branch here sends no query, so the preview stays empty. Examples are
	 * IONotOutDetailActivity and OrderOnlineSaleDetailActivity.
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
					// Type 7 sends "1" and any other type sends "2". When the reply arrives,
					// handle uses printType 8 to take the supplier name instead of the client
					// name.
					sb.queryReceiveAndPayDetail(businessId,"7".equals(printType) ? "1":"2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(sourceActivity.equals("ClearanceDetailActivity"))
			{
				// The list is reset before the write-off query. showWriteOffFormData then clears
				// it again and fills it from downbilldetail.
				listDataTwo = new ArrayList<Map<String,Object>>();
				ClearanceBusiness cb = new ClearanceBusiness(this);
				cb.queryClearanceDetail(businessId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives every business reply for this screen. A failed reply only shows its message in a
	 * dialog. A successful one is routed by action name: bill queries set billData and run the
	 * same show, visibility and add steps as initData, and the settings reply goes to setFormData.
	 * A JSONException is logged and skips the remaining steps.
	 */
	@Override
	public void handle(Object th, MessageType msgType)
	{
		try {
			if (th instanceof BusinessData) {
				BusinessData data = (BusinessData) th;
				if(data.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					isSuccess=true;
					// All six of these actions return a bill whose detail array showFormData can
					// read with its source-specific keys.
					if ("SaleAndStorageBusiness.ACT_Sale_QuerySaleById".equals(data.getActionName()) ||
							"ACT_SaleReturn_QuerySaleReturnById".equals(data.getActionName()) ||
							"SaleAndStorageBusiness.queryBuyById".equals(data.getActionName()) ||
							"ACT_BuyReturn_QueryBuyReturnById".equals(data.getActionName()) ||
							"ACT_SaleOrder_QuerySaleOrderById".equals(data.getActionName()) ||
							"ACT_BuyOrder_QueryBuyOrderById".equals(data.getActionName())
					) {
						// billData is replaced before the show step, because showFormData reads it
						// through this.billData rather than taking a parameter.
						billData = data.getData().getJSONObject(BusinessData.PARAM_DATA);

						showFormData();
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
						// The write-off reply nests the bill under WriteOff, which is where
						// showWriteOffFormData expects its lowercase keys.
						billData = data.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONObject("WriteOff");
						showWriteOffFormData();
						fillWriteOffList();
					} else if("tenementBusiness.detailReceivePay".equals(data.getActionName())) {
						// The receive/pay reply uses lowercase keys. The lines below copy them
						// onto the capitalized keys that showReceivePayFormData reads, and attach
						// the write-off entries under HXList.
						billData = data.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONObject("detail");
						billData.put("HXList", data.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONArray("BillDetail"));
						// Type 8 takes the supplier name and every other type the client name. For
						// example, a type 7 bill prints clientname as Name.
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

						// No add step follows, because receive/pay bills have no product rows.
						showReceivePayFormData();
						setupFieldVisibility();
					} else if ("ACT_getSettingByUserIdAndType".equals(data.getActionName())) {
						// The settings reply is always the first to be handled, and it triggers
						// layout setup and bill loading.
						setFormData(data);
					}
				} else {
					// On failure the flag is cleared and the server's message is shown in a
					// dialog. Nothing on the preview is filled.
					isSuccess=false;
					sendMessageToActivity(data.getData().getString(BusinessData.RP_Message),MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the settings reply, then builds the screen in the fixed order setPrintLayout,
	 * initViews, initData. The layout depends on paperWidth, so the width must be settled first,
	 * and initData needs the containers that initViews binds.
	 */
	public void setFormData(BusinessData data) throws JSONException {
		JSONObject jb = data.getData().getJSONObject(BusinessData.PARAM_DATA);

		// getBoolean throws if HasData is missing. That skips layout setup completely, and handle
		// only logs the exception.
		boolean hasData=jb.getBoolean("HasData");

		if(hasData)
		{
			busiData = jb.getJSONObject("SettingData");

			printTypeCode = BusiUtil.getValue(busiData, "WidthType");

			// "%&&*" 是保存时的换行占位符
			header = BusiUtil.getValue(busiData, "TopTitle");
			header = header.replace("%&&*", "\n");
			footer = BusiUtil.getValue(busiData, "BottomTitle");
			footer = footer.replace("%&&*", "\n");
			// WidthType codes map to paperWidth: "1" gives 80, "2" gives 58 and "3" gives 808. Any
			// other code leaves the current value, which is the initial 58.
			if("1".equals(printTypeCode)) {
				paperWidth = 80;
			}else if("2".equals(printTypeCode)) {
				paperWidth = 58;
			}else if("3".equals(printTypeCode)) {
				paperWidth = 808;
			}

			// Saved settings take priority over the FontSizeEnlarge extra read in onCreate.
			enlargeFont = BusiUtil.getValue(busiData, "IsEnlargeFont");
		}
		else{
			// Without saved settings, Field1 to Field9 are all "1", so setupFieldVisibility shows
			// each of the first nine fields for the type. Field10 to Field13 are left unset, and
			// only an explicit "1" turns on the barcode switches that read them.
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

			// The default header is the logged-in contact name. For product type 1 the branch name
			// is added in brackets, as Name(Branch).
			header = UserLoginInfo.getInstances().getContactName();

			if(1 == BusiUtil.getProductType())
			{
				header += "("+UserLoginInfo.getInstances().getBranchName()+")";
			}

			// paperWidth still holds its initial 58 here, because no width code has been applied.
			// The default footer labels are therefore looked up for 58.
			String busiTel = UserLoginInfo.getInstances().getBusiTel();
			if(StringUtil.isStringEmpty(busiTel))
			{
				footer = PrintUtil.getPrintKey("谢谢惠顾", paperWidth+"", printType)+"！";
			}else{
				// With a business phone number, a second footer line adds the contact-phone label
				// and the number.
				footer = PrintUtil.getPrintKey("谢谢惠顾", paperWidth+"", printType)+"！"+"\n"+PrintUtil.getPrintKey("联系电话", paperWidth+"", printType)+"："+busiTel;
			}
		}
		setPrintLayout();
		initViews();
		initData();
	}
	/**
	 * Field12 of the settings. For product types 0 and 1 it decides whether addMerchantItems draws
	 * barcode images. For printType 1 it also gates the red-packet line, and launchPrint passes it
	 * on to Bluetooth printing.
	 */
	String barCodeNormalFlag;
	/**
	 * Field13 of the settings. It decides barcode images for product type 51 in addMerchantItems
	 * and is passed on for type 1 Bluetooth printing.
	 */
	String barCodeSpecialFlag;
	/**
	 * Decided in showFormData from IsOpenTaxRate or TaxAmt. Paths that never call showFormData,
	 * such as transfer, in/out and receive/pay bills, keep it false.
	 */
	private boolean taxEnabled = false;// 是否启用税率判断
    /**
     * Must be assigned before setupFieldVisibility runs, since that method writes into it without
     * a null check.
     *
     * This must be assigned before either fill method runs, because both write their results into
     * it.
     *
     * The fill methods write into this object, so it must be assigned before either of them runs.
     *
     * This must be non-null before fillBillDetail; every payload key is put into it.
     */
    private JSONObject printData = null;//打印数据
	/**
	 * When true, the row methods append /ProductForm and /properties to each product name.
	 * setupFieldVisibility sets it from the per-type summary field, treating an empty value as on.
	 */
	private boolean isShowSummary = true;
	/**
	 * When true, the row methods put the product's barcode in 【】 brackets in front of its name.
	 * setupFieldVisibility sets it from the per-type barcode field, and only an explicit "1" turns
	 * it on.
	 */
	private boolean isPrinting = false;// 是否打印条形码
	/**
	 * When true, addIoItems shows the batch code and end date for rows that carry PCCode. Only
	 * types 5 and 6 read a field for it, so it is false for every other type.
	 */
	private boolean isEditable = false;

	/**
	 * Applies the user's per-field print settings for printType. For each field it shows or hides
	 * the view and, when shown, copies the value from extraData into printData. It then sets the
	 * product-list flags. It must run after the bill's fill method, which stores those extraData
	 * values and view texts. Field numbers differ per type: Field2 is the discount rate for type 9
	 * but the warehouse for type 1.
	 */
	private void setupFieldVisibility() throws JSONException {
		int productType = BusiUtil.getProductType();
		// The final else branch runs only when busiData is null or an empty object. setFormData
		// always assigns busiData before initData, so in practice this means the server returned
		// an empty SettingData.
		if (busiData != null && busiData.length() > 0) {
			String printField1 = BusiUtil.getValue(busiData, "Field1");
			String printField2 = BusiUtil.getValue(busiData, "Field2");
			String printField3 = BusiUtil.getValue(busiData, "Field3");
			String printField4 = BusiUtil.getValue(busiData, "Field4");
			String printField5 = BusiUtil.getValue(busiData, "Field5");
			String printField6 = BusiUtil.getValue(busiData, "Field6");
			String printField7 = BusiUtil.getValue(busiData, "Field7");
			String printField8 = BusiUtil.getValue(busiData, "Field8");
			String printField9 = BusiUtil.getValue(busiData, "Field9");
			String printField10 = BusiUtil.getValue(busiData, "Field10");
			String printField11 = BusiUtil.getValue(busiData, "Field11");
			barCodeNormalFlag = BusiUtil.getValue(busiData, "Field12");
			barCodeSpecialFlag = BusiUtil.getValue(busiData, "Field13");

			// Types 9 and 13 form one chain, and the types after them start a second chain, so 9
			// and 13 never reach those branches. Type 9 fields: 1 sale type, 2 discount rate, 3
			// tax, 4 other fee, 5 account, 6 remark, 7 branch, 9 delivery.
			if ("9".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
					if (extraData.has("SaleType"))
						printData.put("SaleType",
								extraData.getString("SaleType"));
				} else
					findViewById(R.id.sale_type).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.discount_rate).setVisibility(
							View.VISIBLE);
					if (extraData.has("DiscountRate"))
						printData.put("DiscountRate",
								extraData.getString("DiscountRate"));
				} else
					findViewById(R.id.discount_rate).setVisibility(View.GONE);

				// Tax is shown only when the bill has tax enabled and the field is on. Otherwise
				// the line stays hidden, whatever the setting says.
				if (taxEnabled) {
					if ("1".equals(printField3)) {
						findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				// With Field4 off, other_fee keeps the visibility the layout gave it, unlike the
				// fields that have an else branch.
				if ("1".equals(printField4)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				}

				// No field governs the rounding-off amount. fillBillDetail stores FractionAmt only
				// when it is non-empty, and the presence of that key is what shows the line.
				if (extraData.has("FractionAmt")) {
					findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
					printData.put("FractionAmt",
							BusiUtil.getValue(extraData,
									"FractionAmt", 0.00));
				}

				if ("1".equals(printField5)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

				// As with other fee there is no else, so a disabled remark keeps the layout's
				// default visibility.
				if ("1".equals(printField6)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				}

				// The branch line needs Field7, product type 1 and a system-branch login. These
				// are the same conditions under which showFormData stores BranchName for sale
				// orders. getString throws if the key is missing, which stops the rest of this
				// method.
				if ("1".equals(printField7) && BusiUtil.getProductType() == 1
						&& UserLoginInfo.getInstances().getIsSysBranch()) {
					findViewById(R.id.branch_name).setVisibility(View.VISIBLE);
					printData.put("BranchName",
							extraData.getString("BranchName"));
				} else
					findViewById(R.id.branch_name).setVisibility(View.GONE);

				// Field9 turns on all four delivery lines together. Each value is copied only if
				// the fill step stored it, and fillBillDetail stores them only when at least one
				// of the four is non-empty.
				if ("1".equals(printField9)) {
					if (extraData.has("SendDate"))
						printData.put("SendDate",
								extraData.getString("SendDate"));
					findViewById(R.id.send_date).setVisibility(View.VISIBLE);
					findViewById(R.id.send_link).setVisibility(View.VISIBLE);
					findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
					findViewById(R.id.send_address).setVisibility(View.VISIBLE);
					if (extraData.has("SendLink"))
						printData.put("SendLink",
								extraData.getString("SendLink"));
					if (extraData.has("SendTel"))
						printData.put("SendTel",
								extraData.getString("SendTel"));
					if (extraData.has("SendAddress"))
						printData.put("SendAddress",
								extraData.getString("SendAddress"));
				}
			} else if ("13".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);

				if ("1".equals(printField3)) {
					((TextView) findViewById(R.id.pay_way))
							.setVisibility(View.VISIBLE);
					if (extraData.has("PayType"))
						printData.put("PayType",
								extraData.getString("PayType"));
				} else
					findViewById(R.id.pay_way).setVisibility(View.GONE);
				// The warehouse line needs Field4, multi-warehouse turned off and a non-empty
				// name. fillOrderBill always stores WarehouseName before this runs. When the
				// conditions fail, any WarehouseName already in printData is removed.
				if ("1".equals(printField4)
						&& !UserLoginInfo.getInstances()
								.getIsOpenMultiWarehouse()
						&& StringUtil.isStringNotEmpty(extraData
								.getString("WarehouseName"))) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else {
					printData.remove("WarehouseName");
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				}
				// Field7 shows the delivery views and copies their values. The logistics lines
				// appear only if fillOrderBill stored them, which it does when the company or the
				// code is non-empty.
				if ("1".equals(printField7)) {
					if (extraData.has("SendDate"))
						printData.put("SendDate",
								extraData.getString("SendDate"));
					findViewById(R.id.send_date).setVisibility(View.VISIBLE);
					findViewById(R.id.send_link).setVisibility(View.VISIBLE);
					findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
					findViewById(R.id.send_address).setVisibility(View.VISIBLE);
					if (extraData.has("SendLink"))
						printData.put("SendLink",
								extraData.getString("SendLink"));
					if (extraData.has("SendTel"))
						printData.put("SendTel",
								extraData.getString("SendTel"));
					if (extraData.has("SendAddress"))
						printData.put("SendAddress",
								extraData.getString("SendAddress"));
					if (extraData.has("LogisticsCompany")) {
						printData.put("LogisticsCompany",
								extraData.get("LogisticsCompany"));
						findViewById(R.id.logistics_company).setVisibility(
								View.VISIBLE);
					}
					if (extraData.has("LogisticsCode")) {
						printData.put("LogisticsCode",
								extraData.get("LogisticsCode"));
						findViewById(R.id.logistics_busi_no).setVisibility(
								View.VISIBLE);
					}

				}
				// The red packet needs Field8 and a stored RedPacket, which fillOrderBill stores
				// only for an amount above zero. The value is reformatted as money with
				// MoneyDecimalDigits before it goes into printData.
				if ("1".equals(printField8) && extraData.has("RedPacket")) {
					findViewById(R.id.discount_red_packet).setVisibility(
							View.VISIBLE);
					printData
							.put("RedPacket", StringUtil
									.parseMoneyEdit(
											extraData.getString("RedPacket"),
											MoneyDecimalDigits));
				} else
					findViewById(R.id.discount_red_packet).setVisibility(
							View.GONE);

			}
			// Type 1 fields: 1 sale type, 2 warehouse, 3 discount rate, 4 tax, 5 other fee, 6
			// account, 7 remark, 8 accumulated debt, 11 delivery and logistics, 12 red packet.
			if ("1".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
					if (extraData.has("SaleType"))
						printData.put("SaleType",
								extraData.getString("SaleType"));
				} else
					findViewById(R.id.sale_type).setVisibility(View.GONE);

				// The warehouse line needs Field2, a product type other than 2, multi-warehouse
				// off for the login, and an IsMultiWarehouse extra that is not "1". Otherwise
				// WarehouseName is removed from printData so it is not printed.
				if ("1".equals(printField2) && productType != 2
						&& !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !getIntent().getStringExtra("IsMultiWarehouse").equals("1") ) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else {
					printData.remove("WarehouseName");
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				}

				if ("1".equals(printField3)) {
					findViewById(R.id.discount_rate).setVisibility(
							View.VISIBLE);
					if (extraData.has("DiscountRate"))
						printData.put("DiscountRate",
								extraData.getString("DiscountRate"));
				} else
					findViewById(R.id.discount_rate).setVisibility(View.GONE);

				if (taxEnabled) {
					if ("1".equals(printField4)) {
						findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField5)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if (extraData.has("FractionAmt")) {
					findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
					printData.put("FractionAmt",
							BusiUtil.getValue(extraData,
									"FractionAmt", 0.00));
				}

				if ("1".equals(printField6)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

				if ("1".equals(printField7)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);

				// AllDebt is stored by fillBillDetail only for the SaleDetailActivity source. It
				// is built from the total receive amount.
				if ("1".equals(printField8)) {
					findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
					if (extraData.has("AllDebt"))
						printData.put("AllDebt",
								extraData.getString("AllDebt"));
				} else
					findViewById(R.id.all_debt).setVisibility(View.GONE);

				if ("1".equals(printField11)) {
					if (extraData.has("SendDate"))
						printData.put("SendDate",
								extraData.getString("SendDate"));
					findViewById(R.id.send_date).setVisibility(View.VISIBLE);
					findViewById(R.id.send_link).setVisibility(View.VISIBLE);
					findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
					findViewById(R.id.send_address).setVisibility(View.VISIBLE);
					if (extraData.has("SendLink"))
						printData.put("SendLink",
								extraData.getString("SendLink"));
					if (extraData.has("SendTel"))
						printData.put("SendTel",
								extraData.getString("SendTel"));
					if (extraData.has("SendAddress"))
						printData.put("SendAddress",
								extraData.getString("SendAddress"));
					if (extraData.has("LogisticsCompany")) {
						printData.put("LogisticsCompany",
								extraData.get("LogisticsCompany"));
						findViewById(R.id.logistics_company).setVisibility(
								View.VISIBLE);
					}
					if (extraData.has("LogisticsCode")) {
						printData.put("LogisticsCode",
								extraData.get("LogisticsCode"));
						findViewById(R.id.logistics_busi_no).setVisibility(
								View.VISIBLE);
					}
				}

				// For type 1, Field12 also acts as the red-packet switch, alongside its barcode
				// role in addMerchantItems.
				if ("1".equals(barCodeNormalFlag)
						&& extraData.has("RedPacket")) {
					findViewById(R.id.discount_red_packet).setVisibility(
							View.VISIBLE);
					printData.put("RedPacket", extraData.get("RedPacket"));
				} else
					findViewById(R.id.discount_red_packet).setVisibility(
							View.GONE);
			} else if ("2".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
					if (extraData.has("SaleType"))
						printData.put("SaleType",
								extraData.getString("SaleType"));
				} else
					findViewById(R.id.sale_type).setVisibility(View.GONE);

				if ("1".equals(printField2) && productType != 2
						&& !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !getIntent().getStringExtra("IsMultiWarehouse").equals("1") ) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else {
					printData.remove("WarehouseName");
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				}

				// The related number also needs text in the view. fillBillDetail sets it to an
				// empty string when the bill has no related number, so an empty line stays hidden
				// even with the field on.
				if ("1".equals(printField3)) {
					TextView tv = (TextView) findViewById(R.id.related_no);
					if (StringUtil.isStringNotEmpty(tv.getText().toString())) {
						tv.setVisibility(View.VISIBLE);
						if (extraData.has("RelatedNo"))
							printData.put("RelatedNo",
									extraData.getString("RelatedNo"));
					} else {
						tv.setVisibility(View.GONE);
					}
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);

				if (taxEnabled) {
					if ("1".equals(printField7)) {
						((TextView) findViewById(R.id.rate_amt))
								.setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField4)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField5)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

				if ("1".equals(printField6)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("10".equals(printType)) {
				if (taxEnabled) {
					if ("1".equals(printField3)) {
						((TextView) findViewById(R.id.rate_amt))
								.setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField1)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("3".equals(printType)) {
				if ("1".equals(printField1) && productType != 2) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);

				if (taxEnabled) {
					if ("1".equals(printField2)) {
						((TextView) findViewById(R.id.rate_amt))
								.setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField3)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField4)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

				if ("1".equals(printField5)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("4".equals(printType)) {
				if ("1".equals(printField1) && productType != 2) {
					findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				if ("1".equals(printField2)) {
					TextView tv = (TextView) findViewById(R.id.related_no);
					if (StringUtil.isStringNotEmpty(tv.getText().toString())) {
						tv.setVisibility(View.VISIBLE);
						if (extraData.has("RelatedNo"))
							printData.put("RelatedNo",
									extraData.getString("RelatedNo"));
					} else {
						tv.setVisibility(View.GONE);
					}
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);

				if (taxEnabled) {
					if ("1".equals(printField3)) {
						((TextView) findViewById(R.id.rate_amt))
								.setVisibility(View.VISIBLE);
						if (extraData.has("TaxAmt"))
							printData.put("TaxAmt",
									extraData.getString("TaxAmt"));
					} else
						findViewById(R.id.rate_amt).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rate_amt).setVisibility(View.GONE);
				}

				if ("1".equals(printField4)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
					if (extraData.has("OtherFee"))
						printData.put("OtherFee",
								extraData.getString("OtherFee"));
				} else
					findViewById(R.id.other_fee).setVisibility(View.GONE);

				if ("1".equals(printField5)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);
				if ("1".equals(printField6)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("5".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.related_no))
							.setVisibility(View.VISIBLE);
					if (extraData.has("RelatedNo"))
						printData.put("RelatedNo",
								extraData.getString("RelatedNo"));
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);
				if ("1".equals(printField2)) {
					((TextView) findViewById(R.id.warehouse))
							.setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				if ("1".equals(printField3)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("6".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.related_no))
							.setVisibility(View.VISIBLE);
					if (extraData.has("RelatedNo"))
						printData.put("RelatedNo",
								extraData.getString("RelatedNo"));
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);
				if ("1".equals(printField2)) {
					((TextView) findViewById(R.id.warehouse))
							.setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				if ("1".equals(printField3)) {
					findViewById(R.id.logistics_info).setVisibility(
							View.VISIBLE);
					if (extraData.has("wl_no"))
						printData.put("wl_no", extraData.getString("wl_no"));
					if (extraData.has("wl_fee"))
						printData.put("wl_fee", extraData.getString("wl_fee"));
					if (extraData.has("wl_account"))
						printData.put("wl_account",
								extraData.getString("wl_account"));
					if (extraData.has("wl_company"))
						printData.put("wl_company",
								extraData.getString("wl_company"));
				} else
					findViewById(R.id.logistics_info).setVisibility(View.GONE);

				if ("1".equals(printField4)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("7".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
					if (extraData.has("FavAmt"))
						printData.put("FavAmt", extraData.getString("FavAmt"));
				} else
					findViewById(R.id.FavAmt).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);
				if ("1".equals(printField3)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			} else if ("8".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
					if (extraData.has("FavAmt"))
						printData.put("FavAmt", extraData.getString("FavAmt"));
				} else
					findViewById(R.id.FavAmt).setVisibility(View.GONE);

				if ("1".equals(printField2)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
					if (extraData.has("AccountName"))
						printData.put("AccountName",
								extraData.getString("AccountName"));
				} else
					findViewById(R.id.account).setVisibility(View.GONE);

				if ("1".equals(printField3)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);

			} else if ("12".equals(printType)) {
				if ("1".equals(printField1)) {
					findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.other_fee).setVisibility(View.GONE);
					printData.remove("OtherFee");// 不打印、去除不必要建值对
				}
				if ("1".equals(printField2)) {
					findViewById(R.id.account).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.account).setVisibility(View.GONE);
					printData.remove("AccountName");
				}
				if ("1".equals(printField3)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.remark).setVisibility(View.GONE);
					printData.remove("Remark");
				}
			} else if ("666".equals(printType)) {
				if ("1".equals(printField1)) {
					((TextView) findViewById(R.id.related_no))
							.setVisibility(View.VISIBLE);
					if (extraData.has("RelatedNo"))
						printData.put("RelatedNo",
								extraData.getString("RelatedNo"));
				} else
					findViewById(R.id.related_no).setVisibility(View.GONE);
				if ("1".equals(printField2)) {
					((TextView) findViewById(R.id.warehouse))
							.setVisibility(View.VISIBLE);
					if (extraData.has("WarehouseName"))
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
				} else
					findViewById(R.id.warehouse).setVisibility(View.GONE);
				if ("1".equals(printField3)) {
					if (extraData.has("SendDate"))
						printData.put("SendDate",
								extraData.getString("SendDate"));
					if (extraData.has("SendLink"))
						printData.put("SendLink",
								extraData.getString("SendLink"));
					if (extraData.has("SendTel"))
						printData.put("SendTel",
								extraData.getString("SendTel"));
					if (extraData.has("SendAddress"))
						printData.put("SendAddress",
								extraData.getString("SendAddress"));
				} else {
					findViewById(R.id.send_date).setVisibility(View.GONE);
					findViewById(R.id.send_link).setVisibility(View.GONE);
					findViewById(R.id.send_tel).setVisibility(View.GONE);
					findViewById(R.id.send_address).setVisibility(View.GONE);
				}
				if ("1".equals(printField4)) {
					findViewById(R.id.remark).setVisibility(View.VISIBLE);
					if (extraData.has("Remark"))
						printData.put("Remark", extraData.getString("Remark"));
				} else
					findViewById(R.id.remark).setVisibility(View.GONE);
			}
		} else {
			// Defaults when there are no settings: each listed field is shown and copied when
			// extraData has it. Tax is the exception and still needs the bill to have tax enabled.
			if ("9".equals(printType)) {
				findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
				if (extraData.has("SaleType"))
					printData
							.put("SaleType", extraData.getString("SaleType"));

				findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
				if (extraData.has("DiscountRate"))
					printData.put("DiscountRate",
							extraData.getString("DiscountRate"));

				if (taxEnabled) {
					findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}

				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));

				// Here the branch line follows the data rather than a field: it shows only when a
				// branch name was stored.
				if (extraData.has("BranchName")) {
					findViewById(R.id.branch_name).setVisibility(View.VISIBLE);
					printData.put("BranchName",
							extraData.getString("BranchName"));
				} else
					findViewById(R.id.branch_name).setVisibility(View.GONE);
			} else if ("1".equals(printType)) {
				findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
				if (extraData.has("SaleType"))
					printData
							.put("SaleType", extraData.getString("SaleType"));

				findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
				// The view is shown for every product type, but the value is copied only when the
				// product type is not 2.
				if (extraData.has("WarehouseName")) {
					if (productType != 2) {
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
					}
				}

				findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
				if (extraData.has("DiscountRate"))
					printData.put("DiscountRate",
							extraData.getString("DiscountRate"));

				if (taxEnabled) {
					findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}
				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));

				findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
				if (extraData.has("AllDebt"))
					printData.put("AllDebt", extraData.getString("AllDebt"));
			} else if ("2".equals(printType)) {
				findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
				if (extraData.has("SaleType"))
					printData
							.put("SaleType", extraData.getString("SaleType"));

				findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName")) {
					if (productType != 2) {
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
					}
				}
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				if (taxEnabled) {
					((TextView) findViewById(R.id.rate_amt))
							.setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}
				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("10".equals(printType)) {
				if (taxEnabled) {
					((TextView) findViewById(R.id.rate_amt))
							.setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}
				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("3".equals(printType)) {
				findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName")) {
					if (productType != 2) {
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
					}
				}

				if (taxEnabled) {
					((TextView) findViewById(R.id.rate_amt))
							.setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}

				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("4".equals(printType)) {
				findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName")) {
					if (productType != 2) {
						printData.put("WarehouseName",
								extraData.getString("WarehouseName"));
					}
				}
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				if (taxEnabled) {
					((TextView) findViewById(R.id.rate_amt))
							.setVisibility(View.VISIBLE);
					if (extraData.has("TaxAmt"))
						printData.put("TaxAmt", extraData.getString("TaxAmt"));
				}

				findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
				if (extraData.has("OtherFee"))
					printData.put("OtherFee", extraData.getString("OtherFee"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("5".equals(printType)) {
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				((TextView) findViewById(R.id.warehouse))
						.setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName"))
					printData.put("WarehouseName",
							extraData.getString("WarehouseName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("6".equals(printType)) {
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				((TextView) findViewById(R.id.warehouse))
						.setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName"))
					printData.put("WarehouseName",
							extraData.getString("WarehouseName"));

				findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
				if (extraData.has("wl_no"))
					printData.put("wl_no", extraData.getString("wl_no"));
				if (extraData.has("wl_fee"))
					printData.put("wl_fee", extraData.getString("wl_fee"));
				if (extraData.has("wl_account"))
					printData
							.put("wl_account", extraData.getString("wl_account"));
				if (extraData.has("wl_company"))
					printData
							.put("wl_company", extraData.getString("wl_company"));
				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("7".equals(printType)) {
				((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
				if (extraData.has("FavAmt"))
					printData.put("FavAmt", extraData.getString("FavAmt"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("8".equals(printType)) {
				((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
				if (extraData.has("FavAmt"))
					printData.put("FavAmt", extraData.getString("FavAmt"));

				findViewById(R.id.account).setVisibility(View.VISIBLE);
				if (extraData.has("AccountName"))
					printData.put("AccountName",
							extraData.getString("AccountName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			} else if ("666".equals(printType)) {
				((TextView) findViewById(R.id.related_no))
						.setVisibility(View.VISIBLE);
				if (extraData.has("RelatedNo"))
					printData.put("RelatedNo",
							extraData.getString("RelatedNo"));

				((TextView) findViewById(R.id.warehouse))
						.setVisibility(View.VISIBLE);
				if (extraData.has("WarehouseName"))
					printData.put("WarehouseName",
							extraData.getString("WarehouseName"));

				findViewById(R.id.remark).setVisibility(View.VISIBLE);
				if (extraData.has("Remark"))
					printData.put("Remark", extraData.getString("Remark"));
			}
		}
		// This last part finds the per-type field for each product-list switch: the summary
		// switch, the barcode switch and, for types 5 and 6, the batch switch. It records them in
		// printData and in the flags the row methods read. It runs whether or not saved settings
		// existed.
		String isShowPPrice = "";
		String isPrintBarCode = "";
		String isShowPMoney = "";
		TextView tv = null;
		if ("1".equals(printType)) {
			// For product type 2, sale and sale return bills read the summary switch from Field7
			// and never turn on barcodes.
			if (BusiUtil.getProductType() == 2) {
				isShowPPrice = BusiUtil.getValue(busiData, "Field7");
			} else {
				isShowPPrice = BusiUtil.getValue(busiData, "Field9");
				isPrintBarCode = BusiUtil.getValue(busiData, "Field10");
			}
			tv = (TextView) findViewById(R.id.product_label);
		} else if ("2".equals(printType)) {
			if (BusiUtil.getProductType() == 2) {
				isShowPPrice = BusiUtil.getValue(busiData, "Field7");
			} else {
				isShowPPrice = BusiUtil.getValue(busiData, "Field8");
				isPrintBarCode = BusiUtil.getValue(busiData, "Field9");
			}

			tv = (TextView) findViewById(R.id.product_label);
		} else if ("3".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field6");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field7");
		} else if ("4".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field7");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field8");
		} else if ("5".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field4");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field5");
			isShowPMoney = BusiUtil.getValue(busiData, "Field6");
		} else if ("6".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field5");
			isPrintBarCode = BusiUtil.getValue(busiData, "Field6");

			tv = (TextView) findViewById(R.id.product_label);
			isShowPMoney = BusiUtil.getValue(busiData, "Field7");
		} else if ("12".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field4");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field5");
		} else if ("10".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field4");

			tv = (TextView) findViewById(R.id.product_label);
			isPrintBarCode = BusiUtil.getValue(busiData, "Field5");
		} else if ("9".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field7");
			isPrintBarCode = BusiUtil.getValue(busiData, "Field8");

			tv = (TextView) findViewById(R.id.product_label);
		} else if ("13".equals(printType)) {
			isShowPPrice = BusiUtil.getValue(busiData, "Field5");
			isPrintBarCode = BusiUtil.getValue(busiData, "Field6");

			tv = (TextView) findViewById(R.id.product_label);
		} else if ("666".equals(printType)) {
			// Type 666 reads its switches but looks up no product_label, so its column label is
			// never renamed.
			isShowPPrice = BusiUtil.getValue(busiData, "Field5");
			isPrintBarCode = BusiUtil.getValue(busiData, "Field6");
		}

		// An empty switch counts as on. Example: for a type 3 bill with Field6 "0", the column
		// label becomes "商品" and names get no form or properties. Unlisted types such as 7 and 8
		// leave the switch empty and keep the summary.
		if (StringUtil.isStringEmpty(isShowPPrice) || "1".equals(isShowPPrice)) {
			try {
				printData.put("PrintProductForm", true);
				isShowSummary = true;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			// Type 666 and the unlisted types leave tv null, so there is no label to rename.
			if (tv != null)
				tv.setText("商品");

			try {
				printData.put("PrintProductForm", false);
				isShowSummary = false;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		// Only an explicit "1" turns on the barcode prefix; an empty value turns it off, unlike
		// the summary switch.
		if ("1".equals(isPrintBarCode)) {
			try {
				printData.put("PrintBarCode", true);
				isPrinting = true;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			try {
				printData.put("PrintBarCode", false);
				isPrinting = false;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		// PrintPC and isEditable become true only for types 5 and 6 whose batch field is "1".
		if ("1".equals(isShowPMoney)) {
			try {
				printData.put("PrintPC", true);
				isEditable = true;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			try {
				printData.put("PrintPC", false);
				isEditable = false;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}
    /**
     * Checks whether Bluetooth is on and turns it on for launchPrint's Bluetooth path.
     */
    private BluetoothBusiness bluetoothBusiness = null;

    /**
     * Sent as SaleOrderType on the network print path; nothing in this class changes it from 1.
     */
    private int saleOrderType = 1;

    /**
     * Starts printing. For types 1, 9 and 13 with a non-empty PrintIP extra, it opens the network
     * print screen with the raw bill. Every other case goes to Bluetooth, which gets the raw bill
     * for types 1, 9 and 13 and printData for the rest. If Bluetooth is off, it asks to turn it on
     * instead of printing.
     */
    private void launchPrint()
    {
        // These types print from the raw bill, so it must be loaded. A tap before the query reply
        // arrives is ignored.
        if (billData == null && ("1".equals(printType) || "9".equals(printType) || "13".equals(printType)))
            return;
        if((printType.equals("1") || printType.equals("9") || printType.equals("13"))
                && getIntent().hasExtra("PrintIP")
                && StringUtil.isStringNotEmpty(getIntent().getStringExtra("PrintIP")))//热敏网络打印
        {
            Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
            intent.putExtra("SaleOrderType",saleOrderType);
            intent.putExtra("Type", printType);
            intent.putExtra("FontSizeEnlarge", enlargeFont);
            // Only types 1 and 9 send a classType; type 13 sends none on this path.
            if("1".equals(printType)){
                intent.putExtra("classType", "SaleDetailActivity");
            }else if("9".equals(printType)){
                intent.putExtra("classType", "SaleOrderDetail");
            }
            intent.putExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt,getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt));
            intent.putExtra("IsMultiWarehouse",getIntent().getStringExtra("IsMultiWarehouse"));
            intent.putExtra("PrintIP", getIntent().getStringExtra("PrintIP"));
            intent.putExtra("DeviceName", getIntent().getStringExtra("DeviceName"));
            // The network path sends the raw bill rather than printData, so the settings applied
            // on this screen are not part of this payload.
            intent.putExtra("PrintData", billData.toString());
            startActivity(intent);
        }
        else
        {   //蓝牙打印
            if (bluetoothBusiness.isOpen())
            {
                Intent intent = new Intent(this, BluetoothActivity.class);
                intent.putExtra("FontSizeEnlarge", enlargeFont);
                if ("7".equals(printType)||"8".equals(printType)) {
                    intent.putExtra("ReceivePay", true);
                }
                if("1".equals(printType)||"9".equals(printType)||"13".equals(printType)){
                    intent.putExtra("PrintData", billData.toString());
                }else{
                    intent.putExtra("PrintData", printData.toString());
                }
                // Only type 1 passes the barcode flags. It is also the only type that draws
                // barcode images in addMerchantItems.
                if("1".equals(printType)){
                    intent.putExtra("Field12", barCodeNormalFlag);
                    intent.putExtra("Field13", barCodeSpecialFlag);
                }
                intent.putExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt,getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt));
                intent.putExtra("IsMultiWarehouse",getIntent().getStringExtra("IsMultiWarehouse"));
                // The printer receives the numeric paper width unchanged, so 808 arrives as 808
                // and not as 80.
                intent.putExtra("PrintSize", paperWidth);
                intent.putExtra("IsIO", isIO);
                intent.putExtra("Type", printType);
                startActivity(intent);
            }
            else
                bluetoothBusiness.openBluetooth(this);  //打开蓝牙
        }
    }

    /**
     * Handles the result of request code 1. On RESULT_OK it starts the Bluetooth action with
     * printData, even for types 1, 9 and 13, which launchPrint prints from the raw bill. No
     * barcode flags, Type or multi-warehouse extras are sent on this path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            Intent intent = new Intent();
            intent.setAction(WiseActions.Bluetooth_Action);
            if (printData.toString() != null) {
                intent.putExtra("PrintData", printData.toString());
            }
            if("7".equals(printType)||"8".equals(printType)) {
                intent.putExtra("ReceivePay", true);
            }
            intent.putExtra("PrintSize", paperWidth);
            intent.putExtra("IsIO",isIO);
            intent.putExtra("FontSizeEnlarge", enlargeFont);
            startActivity(intent);
        }
    }
    /**
     * This list is static, so every instance shares it. showFormData clears it and refills it with
     * one map per detail row.
     *
     * Detail rows of the in/out bill, shared statically and rebuilt by showIOFormData.
     *
     * These are static, so they are shared by all instances and must be assigned before
     * fillWriteOffList runs. A null list adds no rows.
     *
     * Static and shared by every instance. It must be filled before the add*Items methods run, and
     * addMerchantItems rewrites its rows in place.
     */
    public static List<Map<String, Object>> listData; // 核销记录1
	/**
	 * Name of the bill's pay method, set by the switch in showFormData. A PayType code with no
	 * case leaves whatever value the field already had.
	 */
	private String payTypeName;
	/**
	 * Sale order title chosen in initData from the product type. Only the SaleOrderDetail branch
	 * of showFormData uses it.
	 */
	private String busiTitle = "";
	/**
	 * Reads the header fields for the current sourceActivity and turns the detail array into
	 * listData. It adds up the row counts into totalCount and then passes everything to
	 * fillOrderBill or fillBillDetail. Any field the matched branch does not set stays an empty
	 * string.
	 */
	public void showFormData() {
		String accountName = "";
		String totalReceiveAmt = "";
		String branchName = "";
		String creUserName = "";
		String clientName = "";
		String billTypeStr = "";

		String billNo = "";
		String busiNo = "";
		String busiId = "";
		String relatedBillNo = "";
		String tradeNo = "";
		String tradeTime = "";
		String receDate = "";
		String clientLink = "";
		String clientTel = "";
		String address = "";
		String logisticsCompany = "";
		String logisticsNo = "";
		String redPacketStr = "";
		String fractionAmt = "";
		String deductDeposit = "";
		String deposit = "";
		String remark = "";
		String payTypeStr = "";

		String isOpenTaxRate = "";
		// When IsOpenTaxRate is present it decides taxEnabled on its own; when it is absent, a
		// non-zero TaxAmt decides.
		if (this.billData.has("IsOpenTaxRate"))
		{
			try {
				isOpenTaxRate = this.billData.getString("IsOpenTaxRate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (this.billData.has("RedPacket"))
		{
			try {
				redPacketStr = this.billData.getString("RedPacket");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// PayType codes 1 to 5 map to fixed pay-method names. For example, "3" gives 货到付款, which
		// fillOrderBill later looks for when it picks the payment amount.
		if(this.billData.has("PayType")){
			String payType = BusiUtil.getValue(this.billData, "PayType");
			switch (payType){
				case "1":
					payTypeName = "支付宝支付";
					break;
				case "2":
					payTypeName = "微信支付";
					break;
				case "3":
					payTypeName = "货到付款";
					break;
				case "4":
					payTypeName = "线下转账";
					break;
				case "5":
					payTypeName = "计入欠款";
					break;
			}
			payTypeStr = "支付方式: " +payTypeName;
		}
		// The default "0" means that, with IsOpenTaxRate absent, a bill without TaxAmt counts as
		// tax off.
		String taxAmt = "0";

		if (this.billData.has(PurchasedModifyDataAdapter.PARAM_TaxAmt))
		{
			try {
				taxAmt = this.billData.getString(PurchasedModifyDataAdapter.PARAM_TaxAmt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Example: IsOpenTaxRate absent and TaxAmt "12.5" gives true, and TaxAmt "0" gives false.
		// IsOpenTaxRate "0" gives false even when a tax amount exists.
		if (StringUtil.isStringEmpty(isOpenTaxRate))
		{
			if (StringUtil.isStringNotEmpty(taxAmt) && StringUtil.strToDouble(taxAmt) != 0)
				taxEnabled = true;
			else
				taxEnabled = false;
		}
		else
		{
			if ("1".equals(isOpenTaxRate))
				taxEnabled = true;
			else
				taxEnabled = false;
		}


		// The tax column is hidden only on 80 or 808 paper and only for non-in/out previews. Other
		// layouts leave it as defined.
		if(!taxEnabled){
			// Hide the tax column on wide paper
			if((paperWidth == 80 || paperWidth == 808) && !isIO){
				findViewById(R.id.tax_amt_str).setVisibility(View.GONE);
			}
		}

		// The warehouse name is read with the same key for every source, before the source
		// branches.
		String warehouseName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_WarehouseName);

		String saleAmt = "";
		String otherAmt = "";
		String faReceAmt = "";
		String receAmt = "";
		String discountRate = "";
		String discountAmt = "";
		String billDate = "";
		String createDate = "";

		// Sale type code. In fillBillDetail, 1 prints as wholesale and anything else as retail,
		// including this default of 0.
		int billType = 0;

		// Each source branch below reads its own detail-array key into this.
		JSONArray dataArray = null;

		// Each source branch reads the same kinds of value from the keys its bill uses. Labelled
		// strings such as billNo and billDate already carry their label. busiNo and busiId stay
		// raw for printData.
		if (sourceActivity.equals("SaleOrderDetail"))
		{
			billTypeStr = PrintUtil.getPrintKey(busiTitle,paperWidth+"",printType);

			// Deposit and account are read only when the bill has Deposit. fillBillDetail shows
			// them for type 9 only if Field6 is also on.
			if(this.billData.has("Deposit"))
			{
				deposit = BusiUtil.getValue(this.billData, "Deposit");
				accountName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_AccountName);
			}
			clientName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ClientName);

			billNo = PrintUtil.getPrintKey("单号",paperWidth+"",printType)+":"+ BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiNo = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiId = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleId);

			billDate = PrintUtil.getPrintKey("日期", paperWidth + "", printType)+": "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleDate));

			saleAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			discountRate = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(this.billData, "ReceDate");
			clientLink = BusiUtil.getValue(this.billData, "ClientLink");
			clientTel = BusiUtil.getValue(this.billData, "ClientTel");
			address = BusiUtil.getValue(this.billData, "ReceAddress");
			// FractionAmt is formatted with the price digits only when it is non-zero. A zero
			// amount leaves fractionAmt empty, so no FractionAmt is stored later and the rounding
			// line stays hidden.
			if (BusiUtil.getValue(this.billData, "FractionAmt",0.0) != 0)
			{
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(this.billData, "FractionAmt",0.0), UserLoginInfo.getInstances().getPriceDecimalDigits());
			}
			// Outside product type 2, a SaleUserType of "1" adds (导购员) after the handler's name.
			// Empty, "0" or any other value prints the plain name.
			if (BusiUtil.getProductType() != 2)
			{
				String type = BusiUtil.getValue(this.billData, "SaleUserType");
				if (StringUtil.isStringEmpty(type) || type.equals("0")){
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
				}
				else if (type.equals("1"))
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			else
			{
				creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleRemark),"");
			// The TotalReceiveAmt extra overrides the bill's own value. fillBillDetail receives it
			// in its allDebt parameter and prints it as the accumulated debt.
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt))
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			else
				totalReceiveAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);

			try {
				if (this.billData.has(SaleModifyDataAdapter.PARAM_BillType))
				billType = this.billData.getInt(SaleModifyDataAdapter.PARAM_BillType);


				dataArray = this.billData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);

				branchName = BusiUtil.getValue(this.billData, "BranchName");
				// For a system-branch login with product type 1, the branch is stored with the 门店
				// prefix and shown. This replaces the head-office text that refreshBranchName set,
				// and setupFieldVisibility copies the value to printData under the same
				// conditions.
				if (BusiUtil.getProductType() == 1 && UserLoginInfo.getInstances().getIsSysBranch())
				{
					this.extraData.put("BranchName", "门店：" + branchName);
					((TextView)findViewById(R.id.branch_name)).setText("门店：" + branchName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (sourceActivity.equals("SaleDetailActivity"))
		{
			billTypeStr = PrintUtil.getPrintKey("销售单",paperWidth+"",printType);

			// The deduct deposit is read only when present. fillBillDetail shows it for types 1
			// and 3 when the bill's raw value is non-zero.
			if(this.billData.has("DeductDeposit")){
				deductDeposit = BusiUtil.getValue(this.billData, "DeductDeposit");
			}

			// Trade number and time are read only for sale bills. fillBillDetail shows each line
			// only when its value is non-empty.
			tradeNo = BusiUtil.getValue(this.billData, "TradeNo");
			tradeTime = BusiUtil.getValue(this.billData, "TradeTime");

			clientName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ClientName);

			billNo = PrintUtil.getPrintKey("单号",paperWidth+"",printType)+":"+ BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiNo = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiId = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleId);

			billDate = PrintUtil.getPrintKey("日期",paperWidth+"",printType)+": "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleDate));

			saleAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(this.billData, "ReceDate");
			clientLink = BusiUtil.getValue(this.billData, "ClientLink");
			clientTel = BusiUtil.getValue(this.billData, "ClientTel");
			address = BusiUtil.getValue(this.billData, "ReceAddress");
			logisticsCompany = BusiUtil.getValue(this.billData, "LogisticCompany");
			logisticsNo = BusiUtil.getValue(this.billData, "LogisticNo");
			if (BusiUtil.getValue(this.billData, "FractionAmt",0.0) != 0)
			{
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(this.billData, "FractionAmt",0.0), UserLoginInfo.getInstances().getPriceDecimalDigits());
			}
			if (BusiUtil.getProductType() != 2)
			{
				String type = BusiUtil.getValue(this.billData, "SaleUserType");
				if (StringUtil.isStringEmpty(type) || type.equals("0")){
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
				}
				else if (type.equals("1"))
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			else
			{
				creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleRemark),"");
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt))
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			else
				totalReceiveAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);

			try {
				if (this.billData.has(SaleModifyDataAdapter.PARAM_BillType))
					billType = this.billData.getInt(SaleModifyDataAdapter.PARAM_BillType);

				dataArray = this.billData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "BranchName");
		}
		else if (sourceActivity.equals("OrderOnlineSaleDetailActivity"))
		{
			// Online order state codes 1 to 8 map to fixed names in the title. For example, state
			// "4" titles the bill 网店订单(已发货). An unknown code leaves the brackets empty.
			String saleState = BusiUtil.getValue(this.billData,"ShopOrderState");
			String stateStr = "";
			switch (saleState){
				case "1":
					stateStr = "待支付";
					break;
				case "2":
					stateStr = "待接单";
					break;
				case "3":
					stateStr = "待发货";
					break;
				case "4":
					stateStr = "已发货";
					break;
				case "5":
					stateStr = "全部退货";
					break;
				case "6":
					stateStr = "部分退货";
					break ;
				case  "7":
					stateStr = "已关闭";
					break;
				case "8":
					stateStr = "部分发货";
					break ;
			}
			billTypeStr = "网店订单("+stateStr+")";

			clientName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ClientName);

			billNo = PrintUtil.getPrintKey("单号",paperWidth+"",printType)+":"+ BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiNo = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleNo);
			busiId = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleId);

			createDate = PrintUtil.getPrintKey("下单日期",paperWidth+"",printType)+": "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_CreateDate));
			// States 1, 2 and 7 have no business date, so billDate stays empty for them and only
			// the order date is shown.
			if (!("1".equals(saleState) || "2".equals(saleState) || "7".equals(saleState)))
				billDate = PrintUtil.getPrintKey("业务日期", paperWidth + "", printType) + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleDate));

			saleAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(this.billData, "ReceDate");
			clientLink = BusiUtil.getValue(this.billData, "ClientLink");
			clientTel = BusiUtil.getValue(this.billData, "ClientTel");
			address = BusiUtil.getValue(this.billData, "ReceAddress");
			logisticsCompany = BusiUtil.getValue(this.billData, "LogisticCompany");
			logisticsNo = BusiUtil.getValue(this.billData, "LogisticNo");
			if (BusiUtil.getValue(this.billData, "FractionAmt",0.0) != 0)
			{
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(this.billData, "FractionAmt",0.0), UserLoginInfo.getInstances().getPriceDecimalDigits());
			}
			if (BusiUtil.getProductType() != 2)
			{
				String type = BusiUtil.getValue(this.billData, "SaleUserType");
				if (StringUtil.isStringEmpty(type) || type.equals("0")){
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
				}
				else if (type.equals("1"))
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			else
			{
				creUserName = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_SaleRemark),"");
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt))
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			else
				totalReceiveAmt = BusiUtil.getValue(this.billData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);

			try {
				dataArray = this.billData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "BranchName");
		}
		else if (sourceActivity.equals("SaleReturnDetailActivity"))
		{
			// Sale returns read their count and amount under return keys and also read the related
			// sale number. branchName comes from WarehouseBranchName here.
			billTypeStr = PrintUtil.getPrintKey("销售退货单",paperWidth+"",printType);

			clientName = BusiUtil.getValue(this.billData, "ClientName");

			billNo = PrintUtil.getPrintKey("单号",paperWidth+"",printType)+":"+ BusiUtil.getValue(this.billData, "ReturnNo");
			busiNo = BusiUtil.getValue(this.billData, "ReturnNo");
			busiId = BusiUtil.getValue(this.billData, "ReturnId");

			billDate =PrintUtil.getPrintKey("日期",paperWidth+"",printType)+": "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, "ReturnDate"));

			saleAmt = BusiUtil.getValue(this.billData, ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);
			otherAmt = BusiUtil.getValue(this.billData, "OtherFee");
			faReceAmt = BusiUtil.getValue(this.billData, "FAReceAmt");
			receAmt = BusiUtil.getValue(this.billData, "RealPayAmt");
			if (BusiUtil.getProductType() != 2)
			{
				String type = BusiUtil.getValue(this.billData, "SaleUserType");
				if (StringUtil.isStringEmpty(type) || type.equals("0")){
					creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
				}
				else if (type.equals("1"))
					creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName) + "(导购员)";
				else
					creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			}
			else
			{
				creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			}
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnRemark),"");

			relatedBillNo = BusiUtil.getValue(this.billData, "SaleNo");

			try {
				if (this.billData.has(SaleModifyDataAdapter.PARAM_BillType))
					billType = this.billData.getInt(SaleModifyDataAdapter.PARAM_BillType);

				dataArray = this.billData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "WarehouseBranchName");
		}
		else if (sourceActivity.equals("PurchasedDetailActivity"))
		{
			// Purchase labels are fixed strings that do not go through getPrintKey, so the paper
			// width does not change them.
			billTypeStr = "进货单";

			if(this.billData.has("DeductDeposit")){
				deductDeposit = BusiUtil.getValue(this.billData, "DeductDeposit");
			}

			clientName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_SupplierName);

			billNo = "单号："+ BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			busiNo = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			busiId = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyId);

			billDate = "日期: "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyDate));

			saleAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyAmt);
			otherAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_OtherFee);
			faReceAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_RealPayAmt);
			creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyUserName);
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyRemark),"");
			try {
				dataArray = this.billData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "WarehouseBranchName");
		}
		else if ( sourceActivity.equals("PurchasedOrderDetail") )
		{
			billTypeStr = "进货订单";

			if(this.billData.has("Deposit")){
				deposit = BusiUtil.getValue(this.billData, "Deposit");
				accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			}

			clientName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_SupplierName);

			billNo = "单号："+ BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			busiNo = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			busiId = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyId);

			billDate = "日期: "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyDate));

			saleAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyAmt);
			otherAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_OtherFee);
			faReceAmt = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_FAReceAmt);
			creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyUserName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_BuyRemark),"");
			try {
				dataArray = this.billData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			branchName = BusiUtil.getValue(this.billData, "BranchName");
		}
		else if ( sourceActivity.equals("PurchasedReturnDetailActivity") )
		{
			billTypeStr = "进货退货单";

			clientName = BusiUtil.getValue(this.billData, "SupplierName");

			billNo = "单号："+ BusiUtil.getValue(this.billData, "ReturnNo");
			busiNo = BusiUtil.getValue(this.billData, "ReturnNo");
			busiId = BusiUtil.getValue(this.billData, "ReturnId");

			billDate = "日期: "+ StringUtil.formatDateTimeStr(BusiUtil.getValue(this.billData, "ReturnDate"));

			saleAmt = BusiUtil.getValue(this.billData, "ReturnAmt");
			otherAmt = BusiUtil.getValue(this.billData, "OtherFee");
			faReceAmt = BusiUtil.getValue(this.billData, "FAReceAmt");
			receAmt = BusiUtil.getValue(this.billData, "ReceAmt");
			accountName= BusiUtil.getValue(this.billData,SaleModifyDataAdapter.PARAM_AccountName);
			creUserName = BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			remark = PrintUtil.getPrintKey("备注",paperWidth+"",printType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(this.billData, PurchasedModifyDataAdapter.PARAM_ReturnRemark),"");

			relatedBillNo =BusiUtil.getValue(this.billData, "BuyNo");

			try {
				dataArray = this.billData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(this.billData, "WarehouseBranchName");

		}

		// Every money string is formatted with MoneyDecimalDigits after the branches, so each
		// branch only stores raw values. taxAmt uses parseMoneyEdit instead of the Split variant.
		totalReceiveAmt = StringUtil.parseMoneySplitEdit(totalReceiveAmt,BaseActivity.MoneyDecimalDigits);
		saleAmt = StringUtil.parseMoneySplitEdit(saleAmt,BaseActivity.MoneyDecimalDigits);
		otherAmt = StringUtil.parseMoneySplitEdit(otherAmt,BaseActivity.MoneyDecimalDigits);
		faReceAmt = StringUtil.parseMoneySplitEdit(faReceAmt,BaseActivity.MoneyDecimalDigits);
		receAmt = StringUtil.parseMoneySplitEdit(receAmt,BaseActivity.MoneyDecimalDigits);
		discountAmt = StringUtil.parseMoneySplitEdit(discountAmt,BaseActivity.MoneyDecimalDigits);
		taxAmt = StringUtil.parseMoneyEdit(taxAmt,BaseActivity.MoneyDecimalDigits);
		deductDeposit = StringUtil.parseMoneySplitEdit(deductDeposit,BaseActivity.MoneyDecimalDigits);
		deposit = StringUtil.parseMoneySplitEdit(deposit,BaseActivity.MoneyDecimalDigits);
		redPacketStr = StringUtil.parseMoneySplitEdit(redPacketStr,BaseActivity.MoneyDecimalDigits);

		// listData is static and is cleared before refilling, so rows from an earlier bill are
		// dropped.
		listData.clear();



		// Each detail object becomes one map, with every value passed through
		// objectToDoubleString.
		for (int i=0;i < dataArray.length();i++)
		{
			JSONObject tmpData = null;
			try {
				tmpData = dataArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, Object> dataMap = new HashMap<String, Object>();

			Iterator<String> keys = tmpData.keys();

			while(keys.hasNext()){
				String paramsName = keys.next();
				Object paramsValue = null;
				try {
					paramsValue = tmpData.get(paramsName);

					dataMap.put(paramsName, StringUtil.objectToDoubleString(paramsValue));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The count key depends on the source: sale, order and online screens use the sale
			// count, returns use the return count, and purchases use the buy count. A source that
			// matches none leaves the count empty.
			String saleBuyCount = "";

			if (sourceActivity.equals("SaleDetailActivity"))
				saleBuyCount = dataMap.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
			else if (sourceActivity.equals("SaleOrderDetail"))
				saleBuyCount = dataMap.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
			else if (sourceActivity.equals("OrderOnlineSaleDetailActivity"))
				saleBuyCount = dataMap.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
			else if (sourceActivity.equals("SaleReturnDetailActivity"))
				saleBuyCount = dataMap.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();
			else if (sourceActivity.equals("PurchasedDetailActivity"))
				saleBuyCount = dataMap.get(PurchasedModifyDataAdapter.PARAM_BuyCount).toString();
			else if (sourceActivity.equals("PurchasedOrderDetail"))
				saleBuyCount = dataMap.get(PurchasedModifyDataAdapter.PARAM_BuyCount).toString();
			else if (sourceActivity.equals("PurchasedReturnDetailActivity"))
				saleBuyCount = dataMap.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();

			// totalCount is an instance field and is not reset here, so it keeps accumulating over
			// every call on the same activity.
			totalCount = StringUtil.add( StringUtil.strToDouble(saleBuyCount), totalCount );

			listData.add(dataMap);
		}


		try {
			// Type 13 uses the online-order filler, and every other type shares fillBillDetail. In
			// that call, totalReceiveAmt goes into allDebt, the labelled billNo into busiNo, and
			// the raw busiNo into busiNoStr.
			if("13".equals(printType)){
				fillOrderBill(warehouseName,creUserName,billTypeStr,clientName,busiId,billNo,busiNo,createDate,billDate
						,saleAmt,otherAmt,faReceAmt,receAmt,remark,payTypeStr,receDate,clientLink,clientTel,address,logisticsCompany,logisticsNo,redPacketStr
				);
			}else{
				fillBillDetail(taxAmt,totalReceiveAmt,warehouseName,branchName,creUserName,billTypeStr,accountName,clientName,busiId,billNo,busiNo,billDate
						,saleAmt,otherAmt,faReceAmt,receAmt,discountRate,remark,billType,relatedBillNo,deductDeposit,deposit,receDate,clientLink,clientTel,address,logisticsCompany,logisticsNo,fractionAmt,redPacketStr,tradeNo,tradeTime
				);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds the transfer preview. It reads the out and in warehouse and branch names, the number,
     * date, account, handler and remark, and turns TranDetails into listData rows while adding
     * each TranCount to totalCount. Everything then goes to fillTransferForm.
     */
    public void showTransferFormData() {
        String OutWarehouseName = BusiUtil.getValue(billData, "OutWarehouseName");
        String InWarehouseName = BusiUtil.getValue(billData, "InWarehouseName");
        String OutBranchName = BusiUtil.getValue(billData, "OutBranchName");
        String InBranchName = BusiUtil.getValue(billData, "InBranchName");
        // BusiNo holds the labelled number shown on screen, and BillNo holds the raw number that
        // goes into printData.
        String BusiNo = "单号：" + BusiUtil.getValue(billData, "TranNo");
        String BillNo = BusiUtil.getValue(billData, "TranNo");
        String BusiId = BusiUtil.getValue(billData, "TranId");
        String BusiDate = "日期：" + StringUtil.formatDateTimeStr(BusiUtil.getValue(billData, "TranDate"));
        String AccountName = BusiUtil.getValue(billData, SaleModifyDataAdapter.PARAM_AccountName);
        String OperateUserName = BusiUtil.getValue(billData, "TranUserName");
        String Remark = PrintUtil.getPrintKey("备注", paperWidth + "", printType) + "：" + StringUtil.replaceNullStr(BusiUtil.getValue(billData, "TranRemark"), "");

        // The bill's OtherFee, formatted as money with MoneyDecimalDigits and shown under the 其他费用
        // label. The quantity total comes from totalCount instead.
        String otherFee = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(billData
                , "OtherFee"), BaseActivity.MoneyDecimalDigits);
        JSONArray detailArr = null;
        try {
            detailArr = billData.getJSONArray("TranDetails");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listData.clear();
        for (int i = 0; i < detailArr.length(); i++) {
            JSONObject data = null;
            try {
                data = detailArr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator it = data.keys();
            while (it.hasNext()) {
                String key = it.next() + "";
                try {
                    map.put(key, StringUtil.objectToDoubleString(data.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each row needs TranCount, and its value is added into totalCount through
            // StringUtil.add.
            totalCount = StringUtil.add(StringUtil
                    .strToDouble(map.get("TranCount").toString()), totalCount);

            listData.add(map);
        }
        try {
            // The title is the fixed string 调拨单 rather than a getPrintKey lookup.
            fillTransferForm(OutWarehouseName, InWarehouseName, OutBranchName, InBranchName,
                    "调拨单", BusiNo, BillNo, BusiId, BusiDate, otherFee,
                    AccountName, OperateUserName, Remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调拨单
     */
    private void fillTransferForm(String OutWarehouseName, String InWarehouseName,
    String OutBranchName, String InBranchName, String BusiName, String BusiNoLabel, String BillNo,
    String BusiId, String BusiDate, String otherFee, String AccountName,
    String OperateUserName, String Remark) throws JSONException {
        // Shows the transfer fields and writes them straight into printData without using
        // extraData. That is why the type 12 branch of setupFieldVisibility removes keys instead
        // of copying them.
        TextView header_tv = (TextView) findViewById(R.id.header);
        TextView busi_name_tv = (TextView) findViewById(R.id.busi_name);
        TextView busi_no_tv = (TextView) findViewById(R.id.busi_no);
        TextView busi_date_tv = (TextView) findViewById(R.id.busi_date);
        TextView all_count_tv = (TextView) findViewById(R.id.all_count);
        TextView all_amt_tv = (TextView) findViewById(R.id.other_fee);
        TextView remark_tv = (TextView) findViewById(R.id.remark);
        TextView footer_tv = (TextView) findViewById(R.id.footer);
        TextView out_warehouse_tv = (TextView) findViewById(R.id.out_warehouse);
        TextView in_warehouse_tv = (TextView) findViewById(R.id.in_warehouse);
        TextView account_tv = (TextView) findViewById(R.id.account);
        TextView operate_user_tv = (TextView) findViewById(R.id.operate_user);

        if (StringUtil.isStringEmpty(header)) {
            header_tv.setVisibility(View.GONE);
        } else {
            header_tv.setVisibility(View.VISIBLE);
            header_tv.setText(header);
            printData.put("Header", header);
        }

        busi_name_tv.setText(BusiName);
        busi_no_tv.setText(BusiNoLabel);

        // Each warehouse line joins the branch and warehouse names through
        // BusiUtil.getNowVersionStr.
        out_warehouse_tv.setText("出库仓库：" + BusiUtil.getNowVersionStr(OutBranchName, OutWarehouseName));
        in_warehouse_tv.setText("入库仓库：" + BusiUtil.getNowVersionStr(InBranchName, InWarehouseName));
        busi_date_tv.setText(BusiDate);
        // The total quantity is formatted with the login's count decimal digits.
        all_count_tv.setText(StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits())
                + "");
        all_amt_tv.setText("其他费用：" + otherFee);
        operate_user_tv.setText("经手人：" + OperateUserName);

        footer_tv.setText(footer);
        remark_tv.setText(Remark);
        // An empty account prints as 结算账户：无, so printData always has an AccountName entry for
        // transfers.
        if (StringUtil.isStringNotEmpty(AccountName)) {
            account_tv.setText("结算账户：" + AccountName);
            printData.put("AccountName", account_tv.getText().toString().trim());
        } else {
            account_tv.setText("结算账户：无");
            printData.put("AccountName", "结算账户：无");
        }

        // Most values are read back from the views and trimmed, so printData holds exactly the
        // text the preview shows.
        printData.put("Footer", footer_tv.getText().toString().trim());
        printData.put("Remark", remark_tv.getText().toString().trim());
        printData.put("BusiName", busi_name_tv.getText().toString().trim());
        printData.put("BillNo", BillNo.trim());
        printData.put("BusiId", BusiId.trim());
        printData.put("BusiDate", busi_date_tv.getText().toString().trim());
        printData.put("AllCount", all_count_tv.getText().toString().trim());
        printData.put("OtherFee", all_amt_tv.getText().toString().trim());
        printData.put("OperateUserName", OperateUserName);
        printData.put("InWarehouseName", in_warehouse_tv.getText().toString().trim());
        printData.put("OutWarehouseName", out_warehouse_tv.getText().toString().trim());
    }

    /**
     * Builds the write-off preview from lowercase keys. getString and getJSONArray throw when a
     * key is missing, which stops the method before any view is filled. upbilldetail rows go to
     * listData and downbilldetail rows to listDataTwo. Each row keeps the bill number, type text,
     * amount and this write-off amount.
     */
    public void showWriteOffFormData() throws JSONException {
        JSONObject billData = this.billData;
        String SaleAmt = billData.getString("saleamt");

        String BusiNo = "单号：" + billData.getString("wono");
        String wotypestr = "业务类型:" + billData.getString("wotypestr");

        String Client = "";
        String Supplier = "";
        // Client and supplier lines are built only when their names are non-empty. An empty string
        // later hides the matching row.
        if (StringUtil.isStringNotEmpty(billData.getString("clientname")))
            Client = "客户：" + billData.getString("clientname");
        if (StringUtil.isStringNotEmpty(billData.getString("suppliername")))
            Supplier = "供应商:" + billData
                    .getString("suppliername");
        String wotype = billData.getString("wotype");

        JSONArray saleDetail = billData.getJSONArray("upbilldetail");
        JSONArray returnDetail = billData.getJSONArray("downbilldetail");
        String BusiDate = "日期: " + billData.getString("wodatestr");
        String OperateUserName = "经手人: " + billData.getString("wousername");
        String BranchName = "门店: " + billData.getString("branchname");

        listData.clear();
        for (int i = 0, saleLength = saleDetail.length(); i < saleLength; i++) {
            Map<String, Object> mapOne = new HashMap<String, Object>();
            JSONObject tempData1 = saleDetail.getJSONObject(i);
            mapOne.put("busino", tempData1.getString("busino"));
            mapOne.put("busitypestr", tempData1.getString("busitypestr"));
            mapOne.put("woamt", tempData1.getString("woamt"));
            mapOne.put("thiswoamt", tempData1.getString("thiswoamt"));
            listData.add(mapOne);
        }
        listDataTwo.clear();
        for (int i = 0, tempLength = returnDetail.length(); i < tempLength; i++) {
            Map<String, Object> mapOne = new HashMap<String, Object>();
            JSONObject tempData1 = returnDetail.getJSONObject(i);
            mapOne.put("busino", tempData1.getString("busino"));
            mapOne.put("busitypestr", tempData1.getString("busitypestr"));
            mapOne.put("woamt", tempData1.getString("woamt"));
            mapOne.put("thiswoamt", tempData1.getString("thiswoamt"));
            listDataTwo.add(mapOne);
        }

        // saleamt is passed as the total for both lists.
        fillWriteOffForm("核销单", Client, Supplier, BusiNo, BusiDate,
                OperateUserName, SaleAmt,wotype,wotypestr, BranchName);

    }

    /**
     * Fills the write-off header, list titles and totals, and writes them to printData. The rows
     * themselves are added later by fillWriteOffList.
     */
    private void fillWriteOffForm(String BusiName, String ClientName,
                                  String SupplierName, String BusiNo, String BusiDate,
                                  String OperateUserName, String AllAmt,String busiType,String busiTypeStr, String BranchName)
            throws JSONException {
        TextView all_amt_one_tv = (TextView) findViewById(R.id.all_amt_one);
        // The same total appears under both lists.
        all_amt_one_tv.setText(AllAmt);
        TextView all_amt_two_tv = (TextView) findViewById(R.id.all_amt_two);
        all_amt_two_tv.setText(AllAmt);
        TextView header_tv = (TextView) findViewById(R.id.header);
        TextView busi_name_tv = (TextView) findViewById(R.id.busi_name);
        TextView client_tv = (TextView) findViewById(R.id.client);
        TextView supplier_tv = (TextView) findViewById(R.id.supplier);
        TextView busi_no_tv = (TextView) findViewById(R.id.busi_no);
        TextView busi_date_tv = (TextView) findViewById(R.id.busi_date);
        TextView operate_user_tv = (TextView) findViewById(R.id.operate_user);
        TextView footer_tv = (TextView) findViewById(R.id.footer);

        TextView tv_busiType= (TextView) findViewById(R.id.busiType);
        tv_busiType.setText(busiTypeStr);

        String firstTV="";
        String lastTV="";
        // busiType "1" titles the lists 预收单据 and 应收单据, "2" titles them 预付单据 and 应付单据, and any
        // other value gives 应收单据 and 应付单据.
        if("1".equals(busiType)){
            firstTV="预收单据";
            lastTV="应收单据";
        }else if("2".equals(busiType)){
            firstTV="预付单据";
            lastTV="应付单据";
        }else{
            firstTV="应收单据";
            lastTV="应付单据";
        }
        TextView tvbillone= (TextView) findViewById(R.id.tv_bill_one_tip);
        tvbillone.setText(firstTV);
        TextView tvbilltwo= (TextView) findViewById(R.id.tv_bill_two_tip);
        tvbilltwo.setText(lastTV);


        if (StringUtil.isStringEmpty(header)) {
            header_tv.setVisibility(View.GONE);
        } else {
            header_tv.setVisibility(View.VISIBLE);
            header_tv.setText(header);
            printData.put("Header", header);
        }

        footer_tv.setText(footer);
        printData.put("Footer", footer);
        busi_name_tv.setText(BusiName);

        if (StringUtil.isStringNotEmpty(ClientName)) {
            client_tv.setText(ClientName);
            findViewById(R.id.ll_client).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_client).setVisibility(View.GONE);
        }

        if (StringUtil.isStringNotEmpty(SupplierName)) {
            supplier_tv.setText(SupplierName);
            findViewById(R.id.ll_supplier).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_supplier).setVisibility(View.GONE);
        }
        // The branch row is made visible only for product type 1, yet BranchName is put into
        // printData for every product type.
        if (1 == BusiUtil.getProductType()) {
            findViewById(R.id.ll_branch).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.branch)).setText(BranchName);
        }


        busi_no_tv.setText(BusiNo);
        busi_date_tv.setText(BusiDate);
        operate_user_tv.setText(OperateUserName);

        printData.put("BusiName", BusiName.trim());
        printData.put("ClientName", ClientName.trim());
        printData.put("SupplierName", SupplierName.trim());
        printData.put("BusiNo", BusiNo.trim());
        printData.put("BusiDate", BusiDate.trim());
        printData.put("WoTotalAmt", AllAmt);
        printData.put("BusiTypeStr", busiTypeStr);
        printData.put("BusiType",busiType);
        printData.put("OperateUserName", OperateUserName.trim());
        printData.put("BranchName", BranchName);

    }
    /**
     * Second row container: bill_list_two for write-offs, and ll_bill_list for receive/pay
     * previews.
     */
    private LinearLayout billListLayout = null; // 单据列表2

	/** 出入库单预览数据 */
	public void showIOFormData() {
		// The three source blocks below are separate if statements, not one chain. The else of the
		// in block sets defaults, which the out and not-out blocks then overwrite, and each block
		// reads DetailList again. Only the block that matches the source fills the strings.
		String otherWarehouse = "";
		String title = "";
		// The date, handler and remark lines are shared by all three sources.
		String dateStr = PrintUtil.getPrintKey("\u65e5\u671f", "" + paperWidth, printType) + ": "
				+ StringUtil.formatDateTimeStr(BusiUtil.getValue(billData, "BusiDate"));
		String clientStr = "";
		String operatorStr = PrintUtil.getPrintKey("\u7ecf\u624b\u4eba", "" + paperWidth, printType) + ": "
				+ BusiUtil.getValue(billData, "IOUserName");
		String remarkStr = PrintUtil.getPrintKey("\u5907\u6ce8", "" + paperWidth, printType) + "\uff1a"
				+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "IORemark"), "");
		String ioId;
		String ioNoStr;
		JSONArray detailList;
		String warehouseStr;
		String ioNo;
		String busiNoStr;
		if(sourceActivity.equals("IOInDetailActivity"))
		{
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "CRName")))
			{
				// A BusiType of "4" picks one partner label for in bills, and any other value
				// picks the other.
				clientStr = (BusiUtil.getValue(billData, "BusiType").equals("4") ? "\u5ba2\u6237" : "\u4f9b\u5e94\u5546") + ":"
						+ BusiUtil.getValue(billData, "CRName");
			}
			ioNoStr = "\u5355\u53f7\uff1a" + BusiUtil.getValue(billData, "IONo");
			ioNo = BusiUtil.getValue(billData, "IONo");
			ioId = BusiUtil.getValue(billData, "IOId");
			busiNoStr = "\u5173\u8054\u5355\u53f7\uff1a" + BusiUtil.getValue(billData, "BusiNo");
			String branchName = BusiUtil.getValue(billData, "BranchName");
			title = "\u5165\u5e93\u5355";
			warehouseStr = "\u5165\u5e93\u4ed3\u5e93:" + BusiUtil.getNowVersionStr(branchName, BusiUtil.getValue(billData, "WarehouseName"));
			// The other-warehouse line is built only when the bill names an outbound warehouse.
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "OutWarehouseName")))
			{
				otherWarehouse = "\u51fa\u5e93\u4ed3\u5e93:" + BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "OutBranchName"),
						BusiUtil.getValue(billData, "OutWarehouseName"));
			}
			try {
				detailList = billData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
				detailList = null;
			}
		}
		else
		{
			warehouseStr = "";
			detailList = null;
			busiNoStr = "";
			ioId = "";
			ioNo = "";
			ioNoStr = "";
		}
		String freightStr = "";
		String logisticNoStr;
		String accountStr;
		String logisticCompanyStr;
		// Out and not-out labels go through getPrintKey for the paper width, while the in labels
		// above are fixed strings.
		if(sourceActivity.equals("IOOutDetailActivity"))
		{
			title = PrintUtil.getPrintKey("\u51fa\u5e93\u5355", "" + paperWidth, printType);
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "CRName")))
			{
				// For out bills, a BusiType of "2" picks one partner label and any other value the
				// other. With enlargeFont "1" the label is dropped and only the name is printed.
				String partnerType = BusiUtil.getValue(billData, "BusiType").equals("2") ? "\u4f9b\u5e94\u5546" : "\u5ba2\u6237";
				clientStr = (enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey(partnerType, "" + paperWidth, printType) + ":")
						+ BusiUtil.getValue(billData, "CRName");
			}
			ioNoStr = PrintUtil.getPrintKey("\u5355\u53f7", "" + paperWidth, printType) + ":" + BusiUtil.getValue(billData, "IONo");
			ioNo = BusiUtil.getValue(billData, "IONo");
			ioId = BusiUtil.getValue(billData, "IOId");
			busiNoStr = PrintUtil.getPrintKey("\u5173\u8054\u5355\u53f7", "" + paperWidth, printType) + ":"
					+ BusiUtil.getValue(billData, "BusiNo");
			warehouseStr = PrintUtil.getPrintKey("\u51fa\u5e93\u4ed3\u5e93", "" + paperWidth, printType) + ":"
					+ BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "BranchName"),
					BusiUtil.getValue(billData, "WarehouseName"));
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "InWarehouseName")))
			{
				otherWarehouse = "\u5165\u5e93\u4ed3\u5e93:" + BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "InBranchName"),
						BusiUtil.getValue(billData, "InWarehouseName"));
			}
			logisticNoStr = PrintUtil.getPrintKey("\u7269\u6d41\u5355\u53f7", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "LogisticNo"));
			// Freight goes through replaceNullStr and money formatting before its label is added.
			String freight = StringUtil.parseMoneySplitEdit(StringUtil.replaceNullStr(BusiUtil.getValue(billData, "Freight")),
					BaseActivity.MoneyDecimalDigits);
			freightStr = PrintUtil.getPrintKey("\u8fd0\u8d39(\u5143)", "" + paperWidth, printType) + ":" + freight;
			accountStr = PrintUtil.getPrintKey("\u7ed3\u7b97\u8d26\u6237", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "AccountName"));
			logisticCompanyStr = PrintUtil.getPrintKey("\u7269\u6d41\u516c\u53f8", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "LogisticCompany"));
			try {
				detailList = billData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
		{
			accountStr = "";
			logisticCompanyStr = "";
			logisticNoStr = "";
		}
		String receDate;
		String clientLink;
		String clientTel;
		String receAddress;
		// Not-out bills also read the delivery date, contact, phone and address. fillStockBill
		// shows them when any of the four is non-empty.
		if(sourceActivity.equals("IONotOutDetailActivity"))
		{
			title = PrintUtil.getPrintKey("\u5f85\u51fa\u5e93\u5355", "" + paperWidth, printType);
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "CRName")))
			{
				// A BusiType of "2" or "10" picks one partner label, and every other value picks
				// the other.
				String partnerType = !BusiUtil.getValue(billData, "BusiType").equals("2")
						&& !BusiUtil.getValue(billData, "BusiType").equals("10") ? "\u5ba2\u6237" : "\u4f9b\u5e94\u5546";
				clientStr = (enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey(partnerType, "" + paperWidth, printType) + ":")
						+ BusiUtil.getValue(billData, "CRName");
			}
			else if(StringUtil.isStringNotEmpty(BusiUtil.getValue(billData, "InWarehouseName")))
			{
				otherWarehouse = "\u5165\u5e93\u4ed3\u5e93:" + BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "InBranchName"),
						BusiUtil.getValue(billData, "InWarehouseName"));
			}
			ioNoStr = PrintUtil.getPrintKey("\u5355\u53f7", "" + paperWidth, printType) + ":" + BusiUtil.getValue(billData, "IONo");
			ioNo = BusiUtil.getValue(billData, "IONo");
			ioId = BusiUtil.getValue(billData, "IOId");
			busiNoStr = PrintUtil.getPrintKey("\u5173\u8054\u5355\u53f7", "" + paperWidth, printType) + ":"
					+ BusiUtil.getValue(billData, "BusiNo");
			warehouseStr = PrintUtil.getPrintKey("\u51fa\u5e93\u4ed3\u5e93", "" + paperWidth, printType) + ":"
					+ BusiUtil.getNowVersionStr(BusiUtil.getValue(billData, "BranchName"),
					BusiUtil.getValue(billData, "WarehouseName"));
			logisticNoStr = PrintUtil.getPrintKey("\u7269\u6d41\u5355\u53f7", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "LogisticNo"));
			String freight = StringUtil.parseMoneySplitEdit(StringUtil.replaceNullStr(BusiUtil.getValue(billData, "Freight")),
					BaseActivity.MoneyDecimalDigits);
			freightStr = PrintUtil.getPrintKey("\u8fd0\u8d39(\u5143)", "" + paperWidth, printType) + ":" + freight;
			accountStr = PrintUtil.getPrintKey("\u7ed3\u7b97\u8d26\u6237", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "AccountName"));
			logisticCompanyStr = PrintUtil.getPrintKey("\u7269\u6d41\u516c\u53f8", "" + paperWidth, printType) + ":"
					+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "LogisticCompany"));
			try {
				detailList = billData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			receDate = BusiUtil.getValue(billData, "ReceDate");
			clientLink = BusiUtil.getValue(billData, "ClientLink");
			clientTel = BusiUtil.getValue(billData, "ClientTel");
			receAddress = BusiUtil.getValue(billData, "ReceAddress");
		}
		else
		{
			receDate = "";
			clientLink = "";
			clientTel = "";
			receAddress = "";
		}
		// Rows are rebuilt from DetailList. Each row's IOCount and IONCount are added into their
		// running totals.
		listData.clear();
		for (int index = 0; index < detailList.length(); index++) {
			JSONObject detailItem;
			try {
				detailItem = detailList.getJSONObject(index);
			} catch (JSONException e) {
				e.printStackTrace();
				detailItem = null;
			}
			Map row = new HashMap<>();
			Iterator<String> keys = detailItem.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					row.put(key, StringUtil.objectToDoubleString(detailItem.get(key)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String ioCountStr = row.get("IOCount").toString();
			String notOutCountStr = row.get("IONCount").toString();
			double ioCount = StringUtil.strToDouble(ioCountStr);
			double notOutCount = StringUtil.strToDouble(notOutCountStr);
			totalCount = StringUtil.add(ioCount, totalCount);
			notOutTotalCount = StringUtil.add(notOutCount, notOutTotalCount);
			// With batch tracking on for the login and a non-empty Batch in the row's
			// CPQPBRecordSB, the row gains PCCode and PCEndDate for addIoItems.
			try {
				// 开启批次保质期时带出批次号和到期日
				if(UserLoginInfo.getInstances().getIsOpenQPB() && detailItem.has("CPQPBRecordSB")
						&& detailItem.getJSONObject("CPQPBRecordSB") != null
						&& StringUtil.isStringNotEmpty(detailItem.getJSONObject("CPQPBRecordSB").getString("Batch")))
				{
					row.put("PCCode", detailItem.getJSONObject("CPQPBRecordSB").getString("Batch"));
					row.put("PCEndDate", detailItem.getJSONObject("CPQPBRecordSB").getString("EndDate"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listData.add(row);
		}
		// Arguments map by position: ioNoStr fills busiNo, ioNo fills busiNoStr, and busiNoStr
		// fills relatedNo in fillStockBill.
		try {
			fillStockBill(title, clientStr, ioId, ioNoStr, ioNo, busiNoStr, warehouseStr, otherWarehouse, dateStr, operatorStr,
					logisticNoStr, freightStr, accountStr, logisticCompanyStr, remarkStr, receDate, clientLink, clientTel, receAddress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 收款单/付款单预览数据 */
	public void showReceivePayFormData() {
		// Reads the capitalized keys that handle copied into billData, or that a PrintData extra
		// already carries.
		String name = BusiUtil.getValue(billData, "Name");
		String busiUser = BusiUtil.getValue(billData, "BusiUser");
		String billNoStr = PrintUtil.getPrintKey("\u5355\u53f7", "" + paperWidth, printType) + ": " + BusiUtil.getValue(billData, "BillNO");
		String billNo = BusiUtil.getValue(billData, "BillNO");
		String billId = BusiUtil.getValue(billData, "BillId");
		String dateStr = PrintUtil.getPrintKey("\u65e5\u671f", "" + paperWidth, printType) + "\uff1a"
				+ StringUtil.formatDateTimeStr(BusiUtil.getValue(billData, "BusiDate"));
		String favAmtStr = PrintUtil.getPrintKey("\u4f18\u60e0", "" + paperWidth, printType) + "\uff1a"
				+ StringUtil.parseMoneyEdit(BusiUtil.getValue(billData, "FavAmt"), BaseActivity.MoneyDecimalDigits);
		String curAmt = StringUtil.parseMoneyEdit(BusiUtil.getValue(billData, "CurAmt"), BaseActivity.MoneyDecimalDigits);
		String remarkStr = PrintUtil.getPrintKey("\u5907\u6ce8", "" + paperWidth, printType) + "\uff1a"
				+ StringUtil.replaceNullStr(BusiUtil.getValue(billData, "Remark"), "");
		String accountStr = PrintUtil.getPrintKey("\u7ed3\u7b97\u8d26\u6237", "" + paperWidth, printType) + "\uff1a"
				+ BusiUtil.getValue(billData, "AccountName");
		String branchStr = PrintUtil.getPrintKey("\u95e8\u5e97", "" + paperWidth, printType) + "\uff1a" + BusiUtil.getValue(billData, "BranchName");
		String title;
		String partnerStr;
		String curAmtStr;
		// The IsPay extra switches to the pay bill, whose labels are fixed strings. The receive
		// labels go through getPrintKey.
		if(getIntent().getBooleanExtra("IsPay", false))
		{
			title = "\u4ed8\u6b3e\u5355";
			partnerStr = "\u4f9b\u5e94\u5546:" + name;
			curAmtStr = "\u672c\u6b21\u5b9e\u4ed8\uff1a" + curAmt;
		}
		else
		{
			title = PrintUtil.getPrintKey("\u6536\u6b3e\u5355", "" + paperWidth, printType);
			partnerStr = PrintUtil.getPrintKey("\u5ba2\u6237", "" + paperWidth, printType) + ":" + name;
			curAmtStr = PrintUtil.getPrintKey("\u672c\u6b21\u5b9e\u6536", "" + paperWidth, printType) + "\uff1a" + curAmt;
		}
		try {
			// HXList is required; a missing array throws and skips fillReceivePayView. listDataTwo
			// is replaced with a new list rather than cleared.
			JSONArray hxList = billData.getJSONArray("HXList");
			listDataTwo = new ArrayList<Map<String,Object>>();
			int length = hxList.length();
			for (int index = 0; index < length; index++) {
				Map<String,Object> row = new HashMap<String, Object>();
				JSONObject hxItem = hxList.getJSONObject(index);
				// An empty bill number is replaced by a fixed placeholder text.
				row.put("busino",
						StringUtil.isStringEmpty(hxItem.getString("busino")) ? "\u65e0"
						: hxItem.getString("busino"));
				row.put("busitypestr", hxItem.getString("busitypestr"));
				// Amounts are read with getDouble, so one non-numeric value throws and stops the
				// whole list.
				row.put("woamt", StringUtil.doubleToString(hxItem.getDouble("woamt")));
				row.put("thiswoamt", StringUtil.doubleToString(hxItem.getDouble("thiswoamt")));
				row.put("nowoamt", StringUtil.doubleToString(hxItem.getDouble("nowoamt")));
				row.put("haswoamt", StringUtil.doubleToString(hxItem.getDouble("haswoamt")));
				// detailtype decides in fillReceivePayView whether an entry is a detail row (2) or
				// a summary.
				row.put("detailtype", hxItem.getInt("detailtype"));
				listDataTwo.add(row);
			}
			fillReceivePayView(title, partnerStr, busiUser, billId, billNoStr, billNo, dateStr, favAmtStr, curAmtStr, remarkStr, accountStr, branchStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 填充收款单/付款单预览界面及打印数据 */
	private void fillReceivePayView(String title, String client, String operateUser, String busiId, String busiNoStr, String busiNo,
			String busiDate, String favAmt, String curAmt, String remark, String account, String branch) throws JSONException {
		// Fills the receive/pay view and printData. Discount, account and remark go into
		// extraData, where setupFieldVisibility picks them up for types 7 and 8.
		TextView headerView = (TextView) findViewById(R.id.header);
		TextView busiNameView = (TextView) findViewById(R.id.busi_name);
		TextView contactView = (TextView) findViewById(R.id.contact);
		TextView operateUserView = (TextView) findViewById(R.id.operate_user);
		TextView busiNoView = (TextView) findViewById(R.id.busi_no);
		TextView busiDateView = (TextView) findViewById(R.id.busi_date);
		TextView curAmtView = (TextView) findViewById(R.id.cur_amt);
		TextView favAmtView = (TextView) findViewById(R.id.FavAmt);
		TextView accountView = (TextView) findViewById(R.id.account);
		TextView remarkView = (TextView) findViewById(R.id.remark);
		TextView footerView = (TextView) findViewById(R.id.footer);
		if(StringUtil.isStringEmpty(header))
		{
			headerView.setVisibility(View.GONE);
		}
		else
		{
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(header);
			printData.put("Header", header);
		}
		footerView.setText(footer);
		printData.put("Footer", footer);
		remarkView.setText(remark);
		busiNameView.setText(title);
		contactView.setText(client);
		operateUserView.setText(PrintUtil.getPrintKey("\u7ecf\u624b\u4eba", "" + paperWidth, printType) + "\uff1a" + operateUser);
		busiNoView.setText(busiNoStr);
		busiDateView.setText(busiDate);
		curAmtView.setText(curAmt);
		favAmtView.setText(favAmt);
		accountView.setText(account);
		printData.put("BusiName", title.trim());
		printData.put("ClientName", client.trim());
		printData.put("OperateUserName", operateUser.trim());
		printData.put("BusiNo", busiNoStr.trim());
		printData.put("BusiNoStr", busiNo.trim());
		printData.put("BusiDate", busiDate.trim());
		printData.put("CurAmt", curAmt);
		printData.put("BusiId", busiId);
		extraData.put("FavAmt", favAmt);
		extraData.put("AccountName", account);
		extraData.put("Remark", remark);
		// The branch line is shown and printed only for product type 1.
		if(1 == BusiUtil.getProductType())
		{
			findViewById(R.id.branch).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.branch)).setText(branch);
			printData.put("BranchName", branch);
		}
		// Reads the static list that showReceivePayFormData has just built.
		List<Map<String,Object>> hxList = PrintPreviewActivity.listDataTwo;
		if(hxList != null && hxList.size() > 0)
		{
			findViewById(R.id.tv_line_under_hx).setVisibility(View.VISIBLE);
			billListLayout = (LinearLayout) findViewById(R.id.ll_bill_list);
			billListLayout.setVisibility(View.VISIBLE);
			for (int index = 0; index < PrintPreviewActivity.listDataTwo.size(); index++) {
				Map row = PrintPreviewActivity.listDataTwo.get(index);
				// detailtype 为 2 的是核销明细行，其余为汇总行
				if(((Integer) row.get("detailtype")).intValue() == 2)
				{
					// Each detail row inflates one write-off item view into ll_bill_list.
					View itemView = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);
					String itemBusiNo = row.get("busino").toString();
					String busiTypeStr = PrintUtil.getPrintKey(row.get("busitypestr").toString(), "" + paperWidth, printType);
					String woAmt = row.get("woamt").toString();
					String thisWoAmt = row.get("thiswoamt").toString();
					TextView billNoView = (TextView) itemView.findViewById(R.id.billNo);
					TextView busiTypeView = (TextView) itemView.findViewById(R.id.busitypestr);
					TextView woAmtView = (TextView) itemView.findViewById(R.id.woamt);
					TextView thisWoAmtView = (TextView) itemView.findViewById(R.id.thiswoamt);
					billNoView.setText(itemBusiNo);
					busiTypeView.setText(busiTypeStr);
					woAmtView.setText(woAmt);
					thisWoAmtView.setText(thisWoAmt);
					billListLayout.addView(itemView);
				}
				else
				{
					// Summary entries set the same views and keys, so with several summaries the
					// last one wins.
					findViewById(R.id.ll_hx_info).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_bill).setVisibility(View.VISIBLE);
					String hxStr = PrintUtil.getPrintKey("\u5408\u8ba1\u6838\u9500", "" + paperWidth, printType) + "\uff1a"
							+ StringUtil.parseMoneySplitEdit(row.get("haswoamt").toString(),
							BaseActivity.MoneyDecimalDigits);
					// Type 8 picks one advance label and every other type picks the other.
					String advanceKey = "8".equals(printType) ? "\u672c\u6b21\u9884\u4ed8" : "\u672c\u6b21\u9884\u6536";
					String advanceStr = PrintUtil.getPrintKey(advanceKey, paperWidth + "", printType) + "\uff1a"
							+ StringUtil.parseMoneySplitEdit(row.get("nowoamt").toString(),
							BaseActivity.MoneyDecimalDigits);
					((TextView) findViewById(R.id.tv_hx)).setText(hxStr);
					((TextView) findViewById(R.id.tv_yf)).setText(advanceStr);
					((TextView) findViewById(R.id.all_amt_two))
							.setText(StringUtil.parseMoneySplitEdit(row.get("haswoamt").toString(),
							BaseActivity.MoneyDecimalDigits));
					printData.put("HX", hxStr);
					printData.put("TotalHX",
							StringUtil.parseMoneySplitEdit(row.get("haswoamt").toString(),
							BaseActivity.MoneyDecimalDigits));
					printData.put("YSYF", advanceStr);
				}
			}
		}
	}

    private void fillStockBill(String busiName, String name, String busiId, String busiNo, String busiNoStr, String relatedNo, String warehouseName, String ioWarehouseName, String busiDate, String oper, String wlNo, String wlAmt, String wlAccount, String wlCompany, String remark, String sendDate, String sendLink, String sendTel, String sendAddress) throws JSONException {
        // The local header and footer TextViews hide the fields of the same name, so the field
        // values are read as this.header and this.footer.
        TextView header = (TextView) findViewById(R.id.header);
        TextView busi_name = (TextView) findViewById(R.id.busi_name);
        TextView contact = (TextView) findViewById(R.id.contact);
        TextView busi_no = (TextView) findViewById(R.id.busi_no);
        TextView related_no = (TextView) findViewById(R.id.related_no);
        TextView warehouse = (TextView) findViewById(R.id.warehouse);
        TextView io_warehouse = (TextView) findViewById(R.id.io_warehouse);
        TextView busi_date = (TextView) findViewById(R.id.busi_date);
        TextView operate_user = (TextView) findViewById(R.id.operate_user);
        TextView count_label = (TextView) findViewById(R.id.count_label);
        TextView all_count = (TextView) findViewById(R.id.all_count);
        TextView remark_t = (TextView) findViewById(R.id.remark);
        TextView footer = (TextView) findViewById(R.id.footer);

        TextView send_address = null;
        TextView send_date = null;
        TextView send_link = null;
        TextView send_tel = null;
        TextView all_count2 = null;
        // The delivery views and the not-out total exist only for the not-out source. For other
        // sources they stay null, and the later block that uses them is skipped.
        if (sourceActivity.equals("IONotOutDetailActivity")) {
            send_date = (TextView) findViewById(R.id.send_date);
            send_link = (TextView) findViewById(R.id.send_link);
            send_tel = (TextView) findViewById(R.id.send_tel);
            send_address = (TextView) findViewById(R.id.send_address);
            all_count2 = (TextView) findViewById(R.id.not_io_all_count);
            all_count2.setText("" + StringUtil.formatCount(notOutTotalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        }


        // Out bills show the logistics block with its four values and in bills hide it. Not-out
        // bills leave it at the layout's default.
        if (sourceActivity.equals("IOOutDetailActivity")) {
            findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
            TextView wl_company = (TextView) findViewById(R.id.logistics_company);
            TextView wl_no = (TextView) findViewById(R.id.logistics_busi_no);
            TextView wl_account = (TextView) findViewById(R.id.logistics_account);
            TextView wl_fee = (TextView) findViewById(R.id.logistics_amt);

            wl_fee.setText(wlAmt);
            wl_account.setText(wlAccount);
            wl_company.setText(wlCompany);
            wl_no.setText(wlNo);
        } else if (sourceActivity.equals("IOInDetailActivity")) {
            findViewById(R.id.logistics_info).setVisibility(View.GONE);
        }
        if (StringUtil.isStringEmpty(this.header))
            header.setVisibility(View.GONE);
        else {
            header.setVisibility(View.VISIBLE);
            header.setText(this.header);
            printData.put("Header", this.header);
        }


        footer.setText(this.footer);
        printData.put("Footer", this.footer);
        remark_t.setText(remark);
        // Remark, related number and warehouse go to extraData. setupFieldVisibility copies them
        // into printData when their fields are enabled.
        extraData.put("Remark", remark);
        busi_name.setText(busiName);

        if (StringUtil.isStringNotEmpty(name)) {
            contact.setText(name);
            contact.setVisibility(View.VISIBLE);
        } else {
            contact.setVisibility(View.GONE);
        }

        // Type 666 does not touch io_warehouse, and IOWarehouseName is never put into printData
        // for it.
        if (!printType.equals("666")) {
            if (StringUtil.isStringNotEmpty(ioWarehouseName)) {
                io_warehouse.setText(ioWarehouseName);
                io_warehouse.setVisibility(View.VISIBLE);
                printData.put("IOWarehouseName", ioWarehouseName);
            } else {
                io_warehouse.setVisibility(View.GONE);
            }
        }
        busi_no.setText(busiNo);
        related_no.setText(relatedNo);
        warehouse.setText(warehouseName);
        busi_date.setText(busiDate);
        operate_user.setText(oper);
        all_count.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String allCountStr = all_count.getText().toString();

        // The count label depends on the source, and only the out and not-out labels go through
        // getPrintKey.
        if (sourceActivity.equals("IOInDetailActivity")) {
            count_label.setText("入库数量");
        } else if (sourceActivity.equals("IOOutDetailActivity")) {
            count_label.setText(PrintUtil.getPrintKey("出库数量", paperWidth + "", printType));
        } else if (sourceActivity.equals("IONotOutDetailActivity")) {
            count_label.setText(PrintUtil.getPrintKey("数量", paperWidth + "", printType));
        }

        printData.put("BusiName", busiName.trim());
        printData.put("Name", name.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        extraData.put("RelatedNo", relatedNo.trim());
        extraData.put("WarehouseName", warehouseName.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("AllCount", allCountStr.trim());
        if (sourceActivity.equals("IONotOutDetailActivity")) {
            // The delivery lines show when any of the four values is non-empty. All four are then
            // stored in extraData, including the empty ones.
            if (StringUtil.isStringNotEmpty(sendAddress) || StringUtil.isStringNotEmpty(sendDate) || StringUtil.isStringNotEmpty(sendLink) || StringUtil.isStringNotEmpty(sendTel)) {
                send_date.setText(PrintUtil.getPrintKey("送货日期", paperWidth + "", printType) + ":" + StringUtil.replaceNullStr(sendDate));
                send_address.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("送货地址", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendAddress));
                send_link.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("客户联系人", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendLink));
                send_tel.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("联系电话", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendTel));

                extraData.put("SendDate", sendDate);
                extraData.put("SendLink", sendLink);
                extraData.put("SendTel", sendTel);
                extraData.put("SendAddress", sendAddress);
                send_address.setVisibility(View.VISIBLE);
                send_date.setVisibility(View.VISIBLE);
                send_link.setVisibility(View.VISIBLE);
                send_tel.setVisibility(View.VISIBLE);
            } else {
                send_address.setVisibility(View.GONE);
                send_date.setVisibility(View.GONE);
                send_link.setVisibility(View.GONE);
                send_tel.setVisibility(View.GONE);
            }
            // IONCount is the formatted not-out total, read back from its view.
            printData.put("IONCount", all_count2.getText().toString().trim());
        }
        printData.put("OperateUserName", oper.trim());
        // Logistics values are stored under wl_ keys, and only the type 6 branch of
        // setupFieldVisibility copies them.
        if (sourceActivity.equals("IOOutDetailActivity")) {
            extraData.put("wl_no", wlNo.trim());
            extraData.put("wl_fee", wlAmt.trim());
            extraData.put("wl_account", wlAccount.trim());
            extraData.put("wl_company", wlCompany.trim());
        }
    }

    /**
     * 订货单
     */
    private void fillOrderBill(String wfName, String oper, String busiName, String name, String busiId, String busiNo, String busiNoStr, String busiDate, String busiDate2, String allAmt, String otherFee, String shouldPayAmt, String realPayAmt, String remark, String payWay, String sendDate, String sendLink, String sendTel, String sendAddress
            , String wlCompany, String wlCode, String activitiesUseAmt) throws JSONException {
        // Fills the online order layout used for type 13. Labelled strings are read back from
        // their views, so printData matches the preview. The busiNo parameter receives the
        // labelled number and busiNoStr the raw one.
        TextView header = (TextView) findViewById(R.id.header);
        TextView busi_name = (TextView) findViewById(R.id.busi_name);
        TextView contact = (TextView) findViewById(R.id.contact);
        TextView busi_no = (TextView) findViewById(R.id.busi_no);
        TextView order_date = (TextView) findViewById(R.id.order_date);
        TextView busi_date = (TextView) findViewById(R.id.busi_date);
        TextView all_count = (TextView) findViewById(R.id.all_count);
        TextView all_amt = (TextView) findViewById(R.id.all_amt);
        TextView rate_amt = (TextView) findViewById(R.id.rate_amt);
        TextView other_fee = (TextView) findViewById(R.id.other_fee);
        TextView should_pay_amt = (TextView) findViewById(R.id.should_pay_amt);
        TextView remark_t = (TextView) findViewById(R.id.remark);
        TextView footer = (TextView) findViewById(R.id.footer);

        TextView deductAmt = (TextView) findViewById(R.id.deductAmt);
        TextView account = (TextView) findViewById(R.id.account);
        TextView pay_way = (TextView) findViewById(R.id.pay_way);
        TextView oderAmt = (TextView) findViewById(R.id.oderAmt);
        TextView warehouse = (TextView) findViewById(R.id.warehouse);
        TextView send_date = (TextView) findViewById(R.id.send_date);
        TextView send_link = (TextView) findViewById(R.id.send_link);
        TextView send_tel = (TextView) findViewById(R.id.send_tel);
        TextView send_address = (TextView) findViewById(R.id.send_address);
        TextView wl_company = (TextView) findViewById(R.id.logistics_company);
        TextView wl_busi_no = (TextView) findViewById(R.id.logistics_busi_no);

        TextView discount_red_packet = (TextView) findViewById(R.id.discount_red_packet);

        // The red packet text is always set. setupFieldVisibility decides whether the line is
        // visible.
        discount_red_packet.setText("红包抵扣: " + activitiesUseAmt);

        if (StringUtil.isStringEmpty(this.header))
            header.setVisibility(View.GONE);
        else {
            header.setVisibility(View.VISIBLE);
            header.setText(this.header);
            printData.put("Header", this.header);
        }


        busi_name.setText(busiName);
        busi_no.setText(busiNo);
        String busiNoStr2 = busi_no.getText().toString();

        pay_way.setText(payWay);
        // order_date shows the order date. busi_date shows the business date, which is empty for
        // states 1, 2 and 7.
        order_date.setVisibility(View.VISIBLE);
        order_date.setText(busiDate);
        String busiDateStr = order_date.getText().toString();

        busi_date.setText(busiDate2);
        String busiDate2Str = busi_date.getText().toString();

        all_count.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String allCountStr = all_count.getText().toString();

        all_amt.setText("" + allAmt);
        String allAmtStr = all_amt.getText().toString();

        other_fee.setText(PrintUtil.getPrintKey("其他费用", paperWidth + "", printType) + ": " + otherFee);
        String other_fee_str = other_fee.getText().toString();

        // The delivery lines appear when any value is non-empty. enlargeFont "1" drops their
        // labels, except on the date line.
        if (StringUtil.isStringNotEmpty(sendAddress) || StringUtil.isStringNotEmpty(sendDate) || StringUtil.isStringNotEmpty(sendLink) || StringUtil.isStringNotEmpty(sendTel)) {
            send_date.setText(PrintUtil.getPrintKey("送货日期", paperWidth + "", printType) + ":" + StringUtil.replaceNullStr(sendDate));
            send_address.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("送货地址", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendAddress));
            send_link.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("客户联系人", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendLink));
            send_tel.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("联系电话", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendTel));

            extraData.put("SendDate", sendDate);
            extraData.put("SendLink", sendLink);
            extraData.put("SendTel", sendTel);
            extraData.put("SendAddress", sendAddress);
            send_address.setVisibility(View.VISIBLE);
            send_date.setVisibility(View.VISIBLE);
            send_link.setVisibility(View.VISIBLE);
            send_tel.setVisibility(View.VISIBLE);
        } else {
            send_address.setVisibility(View.GONE);
            send_date.setVisibility(View.GONE);
            send_link.setVisibility(View.GONE);
            send_tel.setVisibility(View.GONE);
        }

        // The logistics lines are hidden only when the company and the code are both empty.
        // Otherwise both keys are stored, even if one of them is empty.
        if (StringUtil.isStringEmpty(wlCompany) && StringUtil.isStringEmpty(wlCode)) {
            wl_busi_no.setVisibility(View.GONE);
            wl_company.setVisibility(View.GONE);
        } else {
            wl_company.setText(PrintUtil.getPrintKey("物流公司", paperWidth + "", printType) + ":" + wlCompany);
            wl_busi_no.setText(PrintUtil.getPrintKey("物流单号", paperWidth + "", printType) + ":" + wlCode);
            extraData.put("LogisticsCompany", wlCompany);
            extraData.put("LogisticsCode", wlCode);
        }


        should_pay_amt.setText(PrintUtil.getPrintKey("总金额", paperWidth + "", printType) + ": " + shouldPayAmt);

        TextView real_pay_amt = (TextView) findViewById(R.id.real_pay_amt);
        // For cash on delivery, the payment line shows the should-pay amount. For example, pay
        // method 货到付款 prints the total even when the paid amount is zero, and any other pay method
        // prints the paid amount.
        if (payWay.contains("货到付款")) {
            real_pay_amt.setText(PrintUtil.getPrintKey("支付金额", paperWidth + "", printType) + ": " + shouldPayAmt);
        } else {
            real_pay_amt.setText(PrintUtil.getPrintKey("支付金额", paperWidth + "", printType) + ": " + realPayAmt);
        }

        String real_pay_amtStr = real_pay_amt.getText().toString();

        TextView operate_user = (TextView) findViewById(R.id.operate_user);
        operate_user.setText(PrintUtil.getPrintKey("经手人", paperWidth + "", printType) + ": " + oper);

        // An empty wfName leaves the warehouse view with its layout text.
        if (StringUtil.isStringNotEmpty(wfName)) {
            warehouse.setText(PrintUtil.getPrintKey("发货仓库", paperWidth + "", printType) + "：" + wfName);
        }
        // rate_amt is always hidden in this layout, whatever taxEnabled says.
        rate_amt.setVisibility(View.GONE);
        contact.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("客户", paperWidth + "", printType) + ": ") + name);
        String contactStr = contact.getText().toString();

        String oderAmtStr = "";
        String accountStr = "";
        if ("9".equals(printType)) {
            oderAmtStr = oderAmt.getText().toString();
            accountStr = account.getText().toString();
        }
        String deductAmtStr = "";
        if ("1".equals(printType)) {
            should_pay_amt.setText(PrintUtil.getPrintKey("应收金额", paperWidth + "", printType) + ": " + shouldPayAmt);
            real_pay_amt.setText(PrintUtil.getPrintKey("实收金额", paperWidth + "", printType) + ": " + realPayAmt);
            real_pay_amtStr = real_pay_amt.getText().toString();
            deductAmtStr = deductAmt.getText().toString();
        }

        // The stored warehouse entry is the view's current text, without trimming.
        extraData.put("WarehouseName", warehouse.getText());

        printData.put("RealPayAmt", real_pay_amtStr.trim());

        String shouldPayAmtStr = should_pay_amt.getText().toString();
        footer.setText(this.footer);
        printData.put("Footer", this.footer);
        remark_t.setText(remark);
        extraData.put("Remark", remark);

        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", busiNoStr2.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());


        printData.put("OrderDate", busiDateStr.trim());
        printData.put("BusiDate", busiDate2Str.trim());
        printData.put("AllCount", allCountStr.trim());
        printData.put("AllAmt", allAmtStr.trim());
        extraData.put("OtherFee", other_fee_str.trim());

        printData.put("ShouldPayAmt", shouldPayAmtStr.trim());
        // With enlargeFont "1" the client is printed as the bare name; otherwise it is the
        // labelled contact text.
        printData.put("ClientName", enlargeFont.equals("1") ? name : contactStr.trim());
        printData.put("OperateUserName", oper.trim());
        printData.put("DeductAmt", deductAmtStr.trim());
        printData.put("OderAmt", oderAmtStr.trim());
        printData.put("AccountName", accountStr);
        printData.put("IsOpenTax", this.taxEnabled);

        // A red packet is stored only for an amount above zero.
        if(StringUtil.strToDouble(activitiesUseAmt)>0){
            extraData.put("RedPacket", activitiesUseAmt.trim());
        }
    }
    /**
     * First write-off row container, bound to bill_list_one in initViews for type 11.
     */
    private LinearLayout billListOneLayout = null; // 单据列表1

    /**
     * 填充单据信息
     *
     * @param allDebt          ：累计欠款
     * @param warehouseName    ：仓库名称
     * @param branchName       ：门店名称
     * @param operateUser      ：经手人
     * @param busiName         ：商户名
     * @param accountName      ：结算账户
     * @param contactName      ：客户
     * @param busiId           ：业务id
     * @param busiNo           ：业务编号
     * @param busiNoStr        ：业务编号
     * @param busiDate         ：日期
     * @param allAmt           ：总金额
     * @param otherFee         ：其他费用
     * @param shouldPayAmt     : 总计金额
     * @param realPayAmt       ：实际收款金额
     * @param remark           : 备注
     * @param relatedNo        ：关联单号
     * @param deductAmt        ：扣除定金
     * @param deposit          ：定金
     * @param sendLink         ：客户联系人
     * @param sendTel          : 联系电话
     * @param sendAddress      : 送货地址
     * @param logisticsCompany ：物流公司
     * @param logisticsCode    ：物流单号
     * @throws JSONException
     */
    private void fillBillDetail(String taxAmt, String allDebt,
                                String warehouseName, String branchName, String operateUser,
                                String busiName, String accountName, String contactName,
                                String busiId, String busiNo, String busiNoStr,
                                String busiDate, String allAmt, String otherFee,
                                String shouldPayAmt, String realPayAmt, String discountRateStr,
                                String remark, int saleType, String relatedNo,
                                String deductAmt, String deposit, String sendDate,
                                String sendLink, String sendTel, String sendAddress,
                                String logisticsCompany, String logisticsCode, String fractionAmt,
                                String redPacketAmt, String tradeNo, String tradeTime) throws JSONException {

        /**************************初始化控件***************************/
        TextView header = (TextView) findViewById(R.id.header); // 商户抬头
        TextView busiNameView = (TextView) findViewById(R.id.busi_name); // 商户名
        TextView contact = (TextView) findViewById(R.id.contact); // 客户或供应商
        TextView busiNoView = (TextView) findViewById(R.id.busi_no); // 业务号
        TextView busiDateView = (TextView) findViewById(R.id.busi_date); // 业务时间
        TextView allCount = (TextView) findViewById(R.id.all_count); // 总数量
        TextView allAmtView = (TextView) findViewById(R.id.all_amt); // 总金额
        TextView rateAmt = (TextView) findViewById(R.id.rate_amt); // 税额
        TextView otherFeeView = (TextView) findViewById(R.id.other_fee); // 其它费用
        TextView shouldPayAmtView = (TextView) findViewById(R.id.should_pay_amt); // 应收金额
        TextView remarkView = (TextView) findViewById(R.id.remark); // 备注
        TextView footerView = (TextView) findViewById(R.id.footer); // 底部信息
        TextView deductAmtView = (TextView) findViewById(R.id.deductAmt); // 扣除订金
        TextView accountNameView = (TextView) findViewById(R.id.account); // 结算账户
        TextView oderAmtView = (TextView) findViewById(R.id.oderAmt); // 订金
        TextView warehousePrint = (TextView) findViewById(R.id.warehouse); // 仓库
        TextView sendDatePrint = (TextView) findViewById(R.id.send_date); // 送货日期
        TextView sendLinkPrint = (TextView) findViewById(R.id.send_link); // 客户联系人
        TextView texTradeNo = (TextView) findViewById(R.id.trade_no); // 流水号
        TextView texTradeTime = (TextView) findViewById(R.id.trade_time); // 交易日期
        TextView sendTelView = (TextView) findViewById(R.id.send_tel); // 联系电话
        TextView sendAddressView = (TextView) findViewById(R.id.send_address); // 送货地址
        TextView logisticsCompanyView = (TextView) findViewById(R.id.logistics_company); // 物流公司
        TextView logisticsBusiNo = (TextView) findViewById(R.id.logistics_busi_no); // 物流单号
        TextView fractionFree = (TextView) findViewById(R.id.tv_odd); // 抹零

        // Only sale bills fill the red-packet text. Its visibility is decided later in
        // setupFieldVisibility.
        if (sourceActivity.equals("SaleDetailActivity")) {
            TextView redPacket = (TextView) findViewById(R.id.discount_red_packet);
            redPacket.setText("红包抵扣: " + redPacketAmt);
        }
        // The trade number and time lines are only ever made visible here. An empty value leaves
        // them at the layout's default.
        if (StringUtil.isStringNotEmpty(tradeNo)) {
            texTradeNo.setVisibility(View.VISIBLE);
            texTradeNo.setText("流水号：" + tradeNo);
        }
        if (StringUtil.isStringNotEmpty(tradeTime)) {
            texTradeTime.setVisibility(View.VISIBLE);
            texTradeTime.setText("交易日期：" + tradeTime);
        }
        if (StringUtil.isStringEmpty(this.header)) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
            header.setText(this.header);
            printData.put("Header", this.header);
        }

        busiNameView.setText(busiName);

        //业务单号
        busiNoView.setText(busiNo);
        // busiNo and the amount strings are read back from the views, so printData stores exactly
        // the displayed text.
        busiNo = busiNoView.getText().toString();

        //业务日期
        busiDateView.setText(busiDate);
        busiDate = busiDateView.getText().toString();

        //总数量
        allCount.setText("" + StringUtil
                .formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String allCountStr = allCount.getText().toString();

        //总金额
        allAmtView.setText("" + allAmt);
        allAmt = allAmtView.getText().toString();

        //其它费用
        otherFeeView.setText(PrintUtil.getPrintKey("其他费用", paperWidth + "", printType) + ": " + otherFee);
        otherFee = otherFeeView.getText().toString();

        // For types 9 and 1, the delivery lines appear when any of the four values is non-empty.
        // All four are then stored in extraData.
        if ("9".equals(printType)
                || "1".equals(printType)) { // 快递单 || 销售单
            if (!StringUtil.isStringNotEmpty(sendAddress)
                    && !StringUtil.isStringNotEmpty(sendDate)
                    && !StringUtil.isStringNotEmpty(sendLink)
                    && !StringUtil.isStringNotEmpty(sendTel)) {
                // 送货地址、送货联系人、联系电话、送货日期都为空，视图隐藏
                sendAddressView.setVisibility(View.GONE);
                sendDatePrint.setVisibility(View.GONE);
                sendLinkPrint.setVisibility(View.GONE);
                sendTelView.setVisibility(View.GONE);

            } else {
                // 送货地址、送货联系人、联系电话、送货日期部分字段有值，打印出来
                sendDatePrint.setText((PrintUtil.getPrintKey("送货日期", paperWidth + "", printType)) + ":" + StringUtil.replaceNullStr(sendDate));
                sendAddressView.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("送货地址", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendAddress));
                sendLinkPrint.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("客户联系人", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendLink));
                sendTelView.setText((enlargeFont.equals("1") ? "" : PrintUtil.getPrintKey("联系电话", paperWidth + "", printType) + ":") + StringUtil.replaceNullStr(sendTel));

                extraData.put("SendDate", sendDate);
                extraData.put("SendLink", sendLink);
                extraData.put("SendTel", sendTel);
                extraData.put("SendAddress", sendAddress);
            }

            // On 808 paper the rounding-off line keeps its layout text. Other widths get the label
            // and the amount.
            if (paperWidth != 808) {
                fractionFree.setText(PrintUtil.getPrintKey("抹零", paperWidth + "", printType)
                        + "：" + fractionAmt);
            }

            // Storing FractionAmt is what later makes setupFieldVisibility show the rounding-off
            // line.
            if (StringUtil.isStringNotEmpty(fractionAmt)) {
                extraData.put("FractionAmt", fractionAmt);
            }
        }

        // 快递单显示定金
        if ("9".equals(printType)) {
            // Type 9 shows deposit and account only when the formatted deposit is non-empty, the
            // bill's raw Deposit is non-zero and Field6 is "1". Example: a Deposit of 50 with
            // Field6 "0" hides the account line.
            if (StringUtil.isStringNotEmpty(deposit) && StringUtil.strToDouble(BusiUtil.getValue(billData, "Deposit")) != 0 &&
                    "1".equals(BusiUtil.getValue(busiData, "Field6"))) {
                oderAmtView.setVisibility(View.VISIBLE);
                accountNameView.setVisibility(View.VISIBLE);
                accountNameView.setText(PrintUtil.getPrintKey("结算账户", paperWidth + "", printType) + "：" + accountName);
                oderAmtView.setText(PrintUtil.getPrintKey("订金", paperWidth + "", printType) + "：" + deposit);
            } else {
                accountNameView.setVisibility(View.GONE); // 收款账号
            }
        }

        // 销售订单，才有显示定金
        if ("10".equals(printType) && (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType())) {
            // For type 10 with product type 0 or 51, a non-zero deposit shows the order-amount
            // group on wide paper, or the two separate lines on 58 paper.
            if (StringUtil.isStringNotEmpty(deposit) && StringUtil.strToDouble(BusiUtil.getValue(billData, "Deposit")) != 0) {
                if (58 != paperWidth) {
                    findViewById(R.id.ll_order_amt).setVisibility(View.VISIBLE);
                } else {
                    oderAmtView.setVisibility(View.VISIBLE);
                    accountNameView.setVisibility(View.VISIBLE);
                }

                accountNameView.setText(PrintUtil.getPrintKey("结算账户", paperWidth + "", printType) + "：" + accountName); // 收款账号
                oderAmtView.setText(PrintUtil.getPrintKey("订金", paperWidth + "", printType) + "：" + deposit); // 订金
            } else {
                if (58 != paperWidth) {
                    findViewById(R.id.ll_order_amt).setVisibility(View.GONE);
                } else {
                    oderAmtView.setVisibility(View.GONE); // 订金
                    accountNameView.setVisibility(View.GONE); // 收款账号
                }
            }
        }

        // 采购单显示扣除订金
        if ("3".equals(printType) && (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType())
                && (StringUtil.isStringNotEmpty(deductAmt)) && (StringUtil.strToDouble(BusiUtil.getValue(billData, "DeductDeposit")) != 0)) {
            // Types 3 and 1 show the deduct-deposit line only when the bill's raw DeductDeposit is
            // non-zero.
            deductAmtView.setVisibility(View.VISIBLE);
            deductAmtView.setText(PrintUtil.getPrintKey("扣除订金", paperWidth + "", printType) + "：" + deductAmt);

        }

        // For type 1 the logistics lines are hidden only when the company and the code are both
        // empty.
        if ("1".equals(printType)) { // 销售单
            if (StringUtil.isStringEmpty(logisticsCompany) && StringUtil.isStringEmpty(logisticsCode)) {
                logisticsBusiNo.setVisibility(View.GONE);
                logisticsCompanyView.setVisibility(View.GONE);
            } else {
                logisticsCompanyView.setText(PrintUtil.getPrintKey("物流公司", paperWidth + "", printType) + ":" + logisticsCompany);
                logisticsBusiNo.setText(PrintUtil.getPrintKey("物流单号", paperWidth + "", printType) + ":" + logisticsCode);


                extraData.put("LogisticsCompany", logisticsCompany);
                extraData.put("LogisticsCode", logisticsCode);
            }

            if (StringUtil.isStringNotEmpty(deductAmt)
                    && StringUtil.strToDouble(BusiUtil.getValue(billData, "DeductDeposit")) != 0) {
                deductAmtView.setVisibility(View.VISIBLE);
                deductAmtView.setText(PrintUtil.getPrintKey("扣除订金", paperWidth + "", printType) + "：" + deductAmt);
            }

            //应收金额
            shouldPayAmtView.setText(PrintUtil.getPrintKey("应收金额", paperWidth + "", printType) + ": " + shouldPayAmt);
        } else if ("10".equals(printType)) { // 销售订单
            // 应付金额
            shouldPayAmtView.setText(PrintUtil.getPrintKey("应付金额", paperWidth + "", printType) + ": " + shouldPayAmt);
        } else {
            // Other types use the total label here. Types 1, 2, 3 and 4 set the should-pay and
            // real-pay lines again further down.
            shouldPayAmtView.setText(PrintUtil.getPrintKey("总计金额", paperWidth + "", printType) + ": " + shouldPayAmt);
        }

        String realPayAmtText = "";
        TextView realPayAmtView = (TextView) findViewById(R.id.real_pay_amt);
        // Types 9 and 10 get no real-pay or account line here. Their account text comes from the
        // deposit blocks above.
        if (!"9".equals(printType) && !"10".equals(printType)) {
            accountNameView = (TextView) findViewById(R.id.account); // 结算账号
            //实收金额
            realPayAmtView.setText(PrintUtil.getPrintKey("实收金额", paperWidth + "", printType) + ": " + realPayAmt);

            realPayAmtText = realPayAmtView.getText().toString();

            //账户
            accountNameView.setText(PrintUtil.getPrintKey("结算账户", paperWidth + "", printType) + ": " + accountName);
            // This AccountName goes into extraData. The printData AccountName set below is the
            // deposit account for types 9 and 10 and empty otherwise, until setupFieldVisibility
            // copies this value over it when the account field is on.
            extraData.put("AccountName", accountNameView.getText().toString().trim());
        }
        //操作人员
        TextView operateUserView = (TextView) findViewById(R.id.operate_user);
        operateUserView.setText(PrintUtil.getPrintKey("经手人", paperWidth + "", printType) + ": " + operateUser);

        if (sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleOrderDetail")) { // 销售单，销售订单
            TextView discountRate = (TextView) findViewById(R.id.discount_rate); // 折扣
            discountRate.setVisibility(View.VISIBLE);

            int discountType = 0;

            if (billData.has(SaleModifyDataAdapter.PARAM_DiscountType))
                discountType = billData.getInt(SaleModifyDataAdapter.PARAM_DiscountType);

            // DiscountType 0, which is also the default when the key is absent, prints the rate
            // with a percent sign, e.g. 折扣率: 95%. Any other value prints the discount amount from
            // DisAmt.
            if (discountType == 0) // 0：折扣率 1：折扣额 默认折扣率
                discountRate.setText(PrintUtil.getPrintKey("折扣率", paperWidth + "", printType) + ": " + BusiUtil.getValue(billData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%");
            else
                discountRate.setText(PrintUtil.getPrintKey("折扣额", paperWidth + "", printType) + ": " + BusiUtil.getValue(billData, SaleModifyDataAdapter.PARAM_DisAmt));

            String dis = discountRate.getText().toString();
            extraData.put("DiscountRate", dis.trim());
            // Sale bills print the outbound warehouse and the accumulated debt. The debt is the
            // total receive amount passed in as allDebt.
            if (sourceActivity.equals("SaleDetailActivity")) { // 销售单
                // 出库仓库
                warehousePrint.setText(PrintUtil.getPrintKey("出库仓库", paperWidth + "", printType) + "：" + BusiUtil.getNowVersionStr(branchName, warehouseName));
                TextView accumulativeArrears = (TextView) findViewById(R.id.all_debt);
                accumulativeArrears.setText(PrintUtil.getPrintKey("累计应收欠款", paperWidth + "", printType) + "：" + allDebt);
                extraData.put("AllDebt", accumulativeArrears.getText().toString());
            }
        }
        // The tax line is hidden first and shown again only for sale-side or purchase sources with
        // taxEnabled.
        rateAmt.setVisibility(View.GONE);
        String saleName = "";
        if (sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleReturnDetailActivity") || sourceActivity.equals("SaleOrderDetail")) { // 销售单，销售退货单，销售订单
            // 销售类型
            TextView saleType_tv = (TextView) findViewById(R.id.sale_type);
            //1：批发；其他：零售
            if (saleType != 1) {
                // Any sale type other than 1 prints as retail, including the default 0.
                saleType_tv.setText(PrintUtil.getPrintKey("销售类型", paperWidth + "", printType) + "："
                        + PrintUtil.getPrintKey("零售", paperWidth + "", printType));
            } else {
                saleType_tv.setText(PrintUtil.getPrintKey("销售类型", paperWidth + "", printType) + "："
                        + PrintUtil.getPrintKey("批发", paperWidth + "", printType));
            }
            extraData.put("SaleType", saleType_tv.getText().toString());
            contact.setText((enlargeFont.equals("1") ? "" :
                    PrintUtil.getPrintKey("客户", paperWidth + "", printType) + ": ") + contactName);
            saleName = contact.getText().toString();
            // Sale and sale order bills label the tax as after-discount tax; sale returns use the
            // plain tax label.
            if (taxEnabled) { // 是否开启税率
                rateAmt.setVisibility(View.VISIBLE);
                if (sourceActivity.equals("SaleDetailActivity") || "SaleOrderDetail".equals(sourceActivity)) {
                    rateAmt.setText(PrintUtil.getPrintKey("折后税额", paperWidth + "", printType) + ": " + taxAmt);
                } else {
                    rateAmt.setText(PrintUtil.getPrintKey("税额", paperWidth + "", printType) + ": " + taxAmt);
                }
                extraData.put("TaxAmt", rateAmt.getText().toString());
            }
        }

        // 采购
        if (sourceActivity.equals("PurchasedDetailActivity") || sourceActivity.equals("PurchasedReturnDetailActivity")
                || sourceActivity.equals("PurchasedOrderDetail")) {
            // Purchase sources use a fixed supplier label and ignore enlargeFont for the contact
            // line.
            contact.setText("供应商: " + contactName);
            saleName = contact.getText().toString();
            if (taxEnabled) { // 是否开启税率
                rateAmt.setVisibility(View.VISIBLE);
                rateAmt.setText("税额: " + taxAmt);
                extraData.put("TaxAmt", rateAmt.getText().toString());
            }
        }

        String deductAmtText = "";
        String OderAmt = "";
        String accountName_ = "";
        // 快递单、销售订单取定金和结算账户
        if ("9".equals(printType) || "10".equals(printType)) {
            // For types 9 and 10, the printed deposit and account come from the view text set in
            // the deposit blocks, or from the layout text if those lines stayed hidden.
            OderAmt = oderAmtView.getText().toString();
            accountName_ = accountNameView.getText().toString();

        }
        // Type 1 sets the same two lines again and also captures the deduct-deposit text. That
        // text stays the layout default when no deduction was shown.
        if ("1".equals(printType)) { // 销售单
            //应收金额
            shouldPayAmtView.setText(PrintUtil.getPrintKey("应收金额", paperWidth + "", printType) + ": " + shouldPayAmt);
            //实收金额
            realPayAmtView.setText(PrintUtil.getPrintKey("实收金额", paperWidth + "", printType) + ": " + realPayAmt);
            realPayAmtText = realPayAmtView.getText().toString();
            deductAmtText = deductAmtView.getText().toString();
        } else if ("2".equals(printType)) { // 销售退货单
            //实退金额
            realPayAmtView.setText(PrintUtil.getPrintKey("实退金额", paperWidth + "", printType) + ": " + realPayAmt);
            realPayAmtText = realPayAmtView.getText().toString();
            //应退金额
            shouldPayAmtView.setText(PrintUtil.getPrintKey("应退金额", paperWidth + "", printType) + ": " + shouldPayAmt);

            // 关联单号
            TextView relatedNo_tv = (TextView) findViewById(R.id.related_no);
            // An empty related number clears the view, and setupFieldVisibility then treats the
            // line as hidden.
            if (StringUtil.isStringNotEmpty(relatedNo)) {
                relatedNo_tv.setText(PrintUtil.getPrintKey("关联单号", paperWidth + "", printType) + "：" + relatedNo);
            } else {
                relatedNo_tv.setText("");
            }
            warehousePrint.setText(PrintUtil.getPrintKey("入库仓库", paperWidth + "", printType) + "："
                    + BusiUtil.getNowVersionStr(branchName, warehouseName));
            extraData.put("RelatedNo", relatedNo_tv.getText().toString());
        } else if ("3".equals(printType)) { // 采购
            //实付金额
            realPayAmtView.setText("实付金额: " + realPayAmt);
            // Purchases use fixed labels and print the inbound warehouse.
            realPayAmtText = realPayAmtView.getText().toString();
            //应付金额
            shouldPayAmtView.setText("应付金额: " + shouldPayAmt);

            // 入库仓库
            warehousePrint.setText("入库仓库：" + BusiUtil.getNowVersionStr(branchName, warehouseName));
            deductAmtText = deductAmtView.getText().toString();
        } else if ("4".equals(printType)) {   //采购退货
            //实退金额
            realPayAmtView.setText("实退金额: " + realPayAmt);
            realPayAmtText = realPayAmtView.getText().toString();
            //应退金额
            shouldPayAmtView.setText("应退金额: " + shouldPayAmt);

            // 关联进货单号
            TextView relatedNo_tv = (TextView) findViewById(R.id.related_no);

            // As for sale returns, an empty related number leaves the view empty, so the line
            // stays hidden.
            if (StringUtil.isStringNotEmpty(relatedNo)) {
                relatedNo_tv.setText("关联进货单号：" + relatedNo);
            } else {
                relatedNo_tv.setText("");
            }

            extraData.put("RelatedNo", relatedNo_tv.getText().toString());
            // 出库仓库
            warehousePrint.setText("出库仓库：" + BusiUtil.getNowVersionStr(branchName, warehouseName));
        }

        // Types 9 and 10 store no WarehouseName here.
        if (!"9".equals(printType) && !"10".equals(printType)) {
            extraData.put("WarehouseName", warehousePrint.getText());
        }

        printData.put("RealPayAmt", realPayAmtText.trim());

        // shouldPayAmt is read back after the type-specific relabelling, so printData gets the
        // final label.
        shouldPayAmt = shouldPayAmtView.getText().toString();

        footerView.setText(this.footer);
        printData.put("Footer", this.footer);

        remarkView.setText(remark); // 备注
        extraData.put("Remark", remark);

        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("AllCount", allCountStr.trim()); // 总数量
        printData.put("AllAmt", allAmt.trim()); // 总金额
        extraData.put("OtherFee", otherFee.trim());
        printData.put("ShouldPayAmt", shouldPayAmt.trim());
        // With enlargeFont "1" the raw contact name is printed instead of the labelled text.
        printData.put("ClientName", enlargeFont.equals("1") ? contactName :
                saleName.trim());
        printData.put("OperateUserName", operateUser.trim());

        printData.put("DeductAmt", deductAmtText.trim());
        printData.put("OderAmt", OderAmt.trim());
        printData.put("AccountName", accountName_);

        // A red packet is stored only for an amount above zero, and only then can
        // setupFieldVisibility show it.
        if (StringUtil.strToDouble(redPacketAmt) > 0)
            extraData.put("RedPacket", redPacketAmt.trim());

        // IsOpenTax tells the printer whether tax was enabled for this bill.
        printData.put("IsOpenTax", taxEnabled);
    }

    /**
     * 填充核销记录
     *
     * @throws JSONException
     */
    private void fillWriteOffList() throws JSONException {

        // A wotype of "1" titles the first list 原单收款, "2" titles it 原单付款, and anything else 原单欠款.
        // The second list is always titled 原单欠款.
        String wotype = billData.getString("wotype");
        String wotypestr = "原单欠款";

        if ("1".equals(wotype)) {
            wotypestr = "原单收款";
        } else if ("2".equals(wotype)) {
            wotypestr = "原单付款";
        }

        ((TextView) findViewById(R.id.tv_list_title_one)).setText(wotypestr);
        ((TextView) findViewById(R.id.tv_list_title_two)).setText("原单欠款");

        // Each listData row inflates one item into bill_list_one, and each listDataTwo row one
        // into bill_list_two. Both lists must be filled first, which showWriteOffFormData does.
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> data = listData.get(i);

                View view = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                String billNo = data.get("busino").toString();
                String busiTypeStr = data.get("busitypestr").toString();
                String woAmt = data.get("woamt").toString();
                String thisWoAmt = data.get("thiswoamt").toString();

                TextView tv_billNo = (TextView) view.findViewById(R.id.billNo);
                TextView tv_busiTypeStr = (TextView) view.findViewById(R.id.busitypestr);
                TextView tv_woAmt = (TextView) view.findViewById(R.id.woamt);
                TextView tv_thisWoAmt = (TextView) view.findViewById(R.id.thiswoamt);

                tv_billNo.setText(billNo);
                tv_busiTypeStr.setText(busiTypeStr);
                tv_woAmt.setText(woAmt);
                tv_thisWoAmt.setText(thisWoAmt);

                billListOneLayout.addView(view);
            }
        }

        if (listDataTwo != null) {
            for (int i = 0; i < listDataTwo.size(); i++) {
                Map<String, Object> data = listDataTwo.get(i);

                View view = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                String billNo = data.get("busino").toString();
                String busiTypeStr = data.get("busitypestr").toString();
                String woAmt = data.get("woamt").toString();
                String thisWoAmt = data.get("thiswoamt").toString();

                TextView tv_billNo = (TextView) view.findViewById(R.id.billNo);
                TextView tv_busiTypeStr = (TextView) view.findViewById(R.id.busitypestr);
                TextView tv_woAmt = (TextView) view.findViewById(R.id.woamt);
                TextView tv_thisWoAmt = (TextView) view.findViewById(R.id.thiswoamt);

                tv_billNo.setText(billNo);
                tv_busiTypeStr.setText(busiTypeStr);
                tv_woAmt.setText(woAmt);
                tv_thisWoAmt.setText(thisWoAmt);

                billListLayout.addView(view);
            }
        }
    }

 JSONObject printJson = new JSONObject();

 String printText = "";

 String extraText = "";

 String stateFlag = "0";

 /**
  * Product row container, bound in initViews for every type except 11. The add*Items methods
  * append to it.
  */
 private LinearLayout contentLayout = null;

 private LinearLayout extraLayout = null;

 /**
  * 商品销售、采购打印信息
  */
 private void addMerchantItems(){
  // Adds one row view per listData entry. It also rewrites each map in place: price, count and
  // amount are stored back under the sale keys in formatted form, so later readers see the same
  // keys whatever the source.
  if(listData != null){
   for (int i = 0; i < listData.size(); i++) {
    Map<String, Object> ioItem = listData.get(i);
    View ioItemView = getLayoutInflater().inflate(
      R.layout.print_merchat_item, null);
    
    String unitName = "";
    // A non-empty ProductUnitName wins over UnitName. With neither, the unit is empty.
    if(ioItem.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(ioItem, "ProductUnitName"))){
    	unitName = ioItem.get("ProductUnitName").toString();
    }else if(ioItem.containsKey("UnitName")){
    	unitName = ioItem.get("UnitName").toString();
    }
    
    // Every row must carry TaxRate; it is shown only on wide paper for bills with tax.
    String TaxRate = ioItem.get("TaxRate").toString();
    String price = "";
    String amount = "";
    String money = "";
    if(sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleOrderDetail")){
		 price = ioItem.get(SaleModifyDataAdapter.PARAM_SalePrice).toString();
		 amount = ioItem.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
		 money = ioItem.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString();
	 }else if(sourceActivity.equals("OrderOnlineSaleDetailActivity")){
		 // Online orders print the discount price when detail discounts are on. Otherwise a row
		 // with a non-empty PTId and a PTPrice prints PTPrice, and any other row prints SalePrice.
		 if(UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()){
			 price = ioItem.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString();
		 }else{
			 if(ioItem.containsKey("PTId") && ioItem.get("PTId") != null && StringUtil.isStringNotEmpty(ioItem.get("PTId").toString()) && ioItem.containsKey("PTPrice")){
				 price = ioItem.get("PTPrice").toString();
			 }else{
				 price = ioItem.get("SalePrice").toString();
			 }
		 }
		 amount = ioItem.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
		 money = ioItem.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString();
	 }else if(sourceActivity.equals("SaleReturnDetailActivity")){
		 price = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice).toString();
		 amount = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();
		 money = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt).toString();
		 
		 //去掉退货参数
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice);
		 // The values were captured above and are written back under the sale keys below, so each
		 // row ends with a single set of price, count and amount keys.
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount);
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);
	 }else if(sourceActivity.equals("PurchasedDetailActivity") || sourceActivity.equals("PurchasedOrderDetail")){
		 price = ioItem.get(PurchasedModifyDataAdapter.PARAM_BuyPrice).toString();
		 amount = ioItem.get(PurchasedModifyDataAdapter.PARAM_BuyCount).toString();
		 money = ioItem.get(PurchasedModifyDataAdapter.PARAM_BuyAmt).toString(); 
		 
		//去掉采购参数
		 ioItem.remove(PurchasedModifyDataAdapter.PARAM_BuyPrice);
		 ioItem.remove(PurchasedModifyDataAdapter.PARAM_BuyCount);
		 ioItem.remove(PurchasedModifyDataAdapter.PARAM_BuyAmt); 
	 }else if(sourceActivity.equals("PurchasedReturnDetailActivity")){
		 price = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice).toString();
		 amount = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();
		 money = ioItem.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt).toString();
		 
		//去掉退货参数
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice);
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount);
		 ioItem.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);
	 }
    
    String productName = ioItem.get(SaleModifyDataAdapter.PARAM_ProductName)
      .toString();
   
    String productForm = BusiUtil.getValueFromMap(ioItem,"ProductForm");
    String barCode = BusiUtil.getValueFromMap(ioItem,"BarCode");
    // BarCodeForImage, when present, is drawn in place of BarCode.
    String printBarCode = ioItem.containsKey("BarCodeForImage")?ioItem.get("BarCodeForImage").toString():barCode;
    
    ImageView barcodeImg = (ImageView) ioItemView.findViewById(R.id.barcode_img);
    // Barcode images are drawn only for type 1 on 58, 80 or 808 paper. Product type 51 also needs
    // Field13, and product types 0 and 1 need Field12. The image is 300 by 60.
    if ("1".equals(printType) && (58 == paperWidth || 80 == paperWidth || 808 == paperWidth)
      && StringUtil.isStringNotEmpty(printBarCode)) {
     boolean showBarCode = false;
     if((51 == BusiUtil.getProductType() && "1".equals(barCodeSpecialFlag))
       || ((0 == BusiUtil.getProductType()
       || 1 == BusiUtil.getProductType()) && "1".equals(barCodeNormalFlag))){
      showBarCode = true;
     }
     if(showBarCode){
      barcodeImg.setVisibility(View.VISIBLE);
      barcodeImg.setImageBitmap(ImageUtil.createBarcode(printBarCode, 300, 60));
     }
    }
    
    // Product type 2 drops the special properties from the name.
    String specialPropertys = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(ioItem,"PropertyList"));
    if(BusiUtil.getProductType() == 2){
     specialPropertys = "";
    }

    // Example: barcode 690, name Tea and form 500g, with both flags on, give 【690】Tea/500g.
    if(isPrinting && StringUtil.isStringNotEmpty(barCode))
    {
     productName = "【" + barCode + "】" + productName;
    }
    if(isShowSummary){
     productName += 
       ((StringUtil.isStringEmpty(productForm)?"":"/" + productForm) +
         (StringUtil.isStringEmpty(specialPropertys)?"":"/" + specialPropertys));
    }
    
    
    String d = StringUtil.parseMoneySplitEdit(money,BaseActivity.MoneyDecimalDigits);
    String p = StringUtil.parseMoneySplitEdit(price,BaseActivity.MoneyDecimalDigits);
    
    ioItem.put(SaleModifyDataAdapter.PARAM_SalePrice, p);
    // The stored count is formatted by unit and IsDecimal with the login's count digits. The view
    // below formats the same count from its double value.
    ioItem.put(SaleModifyDataAdapter.PARAM_SaleCount, StringUtil.getCountByUnit(amount, BusiUtil.getValueFromMap(ioItem, "IsDecimal"),UserLoginInfo.getInstances().getCountDecimalDigits()));
    ioItem.put(SaleModifyDataAdapter.PARAM_SaleAmt, d);
    
    TextView productNameText = (TextView) ioItemView
      .findViewById(R.id.product_name);
    TextView priceText = (TextView) ioItemView.findViewById(R.id.price);
    TextView amountNameText = (TextView) ioItemView
      .findViewById(R.id.amout);
    TextView unitNameText = (TextView) ioItemView
      .findViewById(R.id.unit_name);
    TextView taxRateText = (TextView) ioItemView
      .findViewById(R.id.tax_Rate);
    TextView saleAmtText = (TextView) ioItemView.findViewById(R.id.sale_amt);
    TextView moneyText = (TextView) ioItemView.findViewById(R.id.money);
    
    // On 58 paper the row shows the price and amount group; wider paper shows the single sale
    // amount instead.
    LinearLayout priceLayout = (LinearLayout)ioItemView.findViewById(R.id.print_58);
    if(paperWidth == 58){
     priceLayout.setVisibility(View.VISIBLE);
     saleAmtText.setVisibility(View.GONE);
    }else{
     priceLayout.setVisibility(View.GONE);
     saleAmtText.setVisibility(View.VISIBLE);
    }
    
    productNameText.setText(productName);
    priceText.setText(p);
    amountNameText.setText(StringUtil.getCountByUnit(StringUtil
      .strToDouble(amount).doubleValue(), BusiUtil.getValueFromMap(ioItem, "IsDecimal"),UserLoginInfo.getInstances().getCountDecimalDigits()));
    unitNameText.setText(unitName);
    // The tax rate column appears only on 80 or 808 paper, and only for bills with tax enabled.
    taxRateText.setVisibility(View.GONE);
    if(taxEnabled){
    	if(paperWidth == 80 || paperWidth == 808){//宽纸时显示税率
	    	taxRateText.setVisibility(View.VISIBLE);
	    	taxRateText.setText(TaxRate + "%");
    	}
    }
    saleAmtText.setText(d);
    moneyText.setText(d);
    contentLayout.addView(ioItemView);
   }
  }
 }
 
 /**
  *	出入库商品打印信息
  */
 private void addIoItems(){
  // Adds one in/out row per listData entry, with name, count and unit. Not-out bills also get the
  // not-out count, and rows get batch info when isEditable is true.
  if(listData != null){
   for (int i = 0; i < listData.size(); i++) {
    Map<String, Object> ioItem = listData.get(i);
    View ioItemView = getLayoutInflater().inflate(
      R.layout.print_merchat_io_item, null);
    String productName = ioItem.get("ProductName").toString();
    String productForm = BusiUtil.getValueFromMap(ioItem,"ProductForm");
    String barCode = BusiUtil.getValueFromMap(ioItem,"BarCode");
    String specialPropertys = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(ioItem,"PropertyList"));
    if(BusiUtil.getProductType() == 2){
     specialPropertys = "";
    }
    // Here the summary is appended before the barcode prefix is added. The result matches
    // addMerchantItems, because one adds at the end and the other at the start.
    if(isShowSummary){
     productName += ((StringUtil.isStringEmpty(productForm)?"":"/" + productForm) 
       + (StringUtil.isStringEmpty(specialPropertys)?"":"/" + specialPropertys));
    }
    if(isPrinting && StringUtil.isStringNotEmpty(barCode))
    {
     productName = "【" + barCode + "】" + productName;
    }
    String unitName = ioItem.get("UnitName").toString();
    String isDecimal = ioItem.get("IsDecimal").toString();
    String amount = ioItem.get("IOCount").toString();
    String ionCount = ioItem.get("IONCount").toString();
    TextView productNameText = (TextView) ioItemView
      .findViewById(R.id.product_name);
    TextView amountNameText = (TextView) ioItemView
      .findViewById(R.id.amout);
    TextView unitNameText = (TextView) ioItemView
      .findViewById(R.id.unit_name);
    productNameText.setText(productName);
    
    if(sourceActivity.equals("IONotOutDetailActivity")){
    	 ioItemView.findViewById(R.id.io_not_amout).setVisibility(View.VISIBLE);
         // Decimal products format the count with the login's count digits. Others print the
         // stored string as it is.
         if("1".equals(isDecimal)){
             ((TextView)ioItemView.findViewById(R.id.io_not_amout)).setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(ionCount), UserLoginInfo.getInstances().getCountDecimalDigits()));
         }else{
             ((TextView)ioItemView.findViewById(R.id.io_not_amout)).setText(ionCount);
         }
    }
    
    if("1".equals(isDecimal)){
     amountNameText.setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(amount), UserLoginInfo.getInstances().getCountDecimalDigits()));     
    }else{
     amountNameText.setText(amount);
    }

    unitNameText.setText(unitName);
    // Batch code and end date are shown only for rows carrying PCCode, which showIOFormData adds
    // when batch tracking is on. When present, the end date gets 到期 appended.
    if (isEditable) {
        if(ioItem.containsKey("PCCode") && ioItem.get("PCCode") != null && StringUtil.isStringNotEmpty(ioItem.get("PCCode").toString())) {
            ioItemView.findViewById(R.id.ll_qpb_info)
                    .setVisibility(View.VISIBLE);
            TextView tv_pc = (TextView)ioItemView.findViewById(R.id.tv_pc);
            TextView tv_end_date = (TextView)ioItemView.findViewById(R.id.tv_end_date);

            tv_pc.setText(ioItem.get("PCCode").toString());
            tv_end_date.setText(StringUtil.isStringEmpty(BusiUtil.getValueFromMap(ioItem,"PCEndDate"))?"":(BusiUtil.getValueFromMap(ioItem,"PCEndDate") + "到期"));
        }
    }
    
    contentLayout.addView(ioItemView);
   }
  }
 }
 
 /**
  * Applies to type 9 only. A system-branch login with product type 1 shows 门店：总部, and any other
  * login hides the line. showFormData may later overwrite the text with the bill's own branch.
  */
 private void refreshBranchName(){
	 if("9".equals(printType)){
		 TextView branchName = (TextView)findViewById(R.id.branch_name);
		 if(BusiUtil.getProductType() == 1 && UserLoginInfo.getInstances().getIsSysBranch()){//总部
			 branchName.setVisibility(View.VISIBLE);
			 branchName.setText("门店：总部");
		 }else{
			 branchName.setVisibility(View.GONE);
		 }
	 }
 }
 
 /**
  * Adds one transfer row per listData entry. The count is TranCount, formatted by IsDecimal with
  * the login's count digits.
  */
 private void addIoTranItems() {
  if(listData != null){
   for (int i = 0; i < listData.size(); i++) {
    Map<String, Object> ioItem = listData.get(i);
    View ioItemView = getLayoutInflater().inflate(
      R.layout.print_merchat_io_item, null);
    String productName = ioItem.get("ProductName").toString();
    String productForm = BusiUtil.getValueFromMap(ioItem,"ProductForm");
    String specialPropertys = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(ioItem,"PropertyList"));
    if(BusiUtil.getProductType() == 2){
     specialPropertys = "";
    }
    String barCode = BusiUtil.getValueFromMap(ioItem,"BarCode");
    if(isPrinting && StringUtil.isStringNotEmpty(barCode))
    {
     productName = "【" + barCode + "】" + productName;
    }
    if(isShowSummary){
     productName += ((StringUtil.isStringEmpty(productForm)?"":"/" + productForm) 
       + (StringUtil.isStringEmpty(specialPropertys)?"":"/" + specialPropertys));
    }
    String unitName = ioItem.get("UnitName").toString();
    String isDecimal = ioItem.get("IsDecimal").toString();
    String amount = ioItem.get("TranCount").toString();
    TextView productNameText = (TextView) ioItemView
      .findViewById(R.id.product_name);
    TextView amountNameText = (TextView) ioItemView
      .findViewById(R.id.amout);
    TextView unitNameText = (TextView) ioItemView
      .findViewById(R.id.unit_name);
    productNameText.setText(productName);
    amountNameText.setText(StringUtil.getCountByUnit(amount, isDecimal, UserLoginInfo.getInstances().getCountDecimalDigits()));
    unitNameText.setText(unitName);
    contentLayout.addView(ioItemView);
   }
  }
 }
 
	/**
	 * The print trigger uses the lambda set in initViews, not this listener.
	 */
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
  @Override
  public void onDestroy() {
	  super.onDestroy();
	  
  }
}
