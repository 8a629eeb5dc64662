/*
 * Shows a shareable message for either a client's debt statement or a single sales, sales-return,
 * sales-order, purchase or purchase-return document. onCreate binds the views, clears
 * linkStrForSelf and runs initData, which picks a branch from the "classType" intent extra, fills
 * the header views, asks ShareBusiness to create the web bill and writes a log entry through
 * CommonBusiness. The server reply comes back through handle, which dispatches on the action name
 * to one build method. Each build method fills the content and link views and stores the share
 * texts in public static strings, which live at class level rather than per instance. Tapping the
 * link view opens linkStrForSelf with ACTION_VIEW.
 */
package com.obbedor.wise.seller.activity.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.ShareBusiness;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in initViews as the click listener for the remark checkbox image and the link
 * text.
 */
public class SendBillActivity extends BaseActivity implements View.OnClickListener
{
	private TitleBarView titleBar = null;
	/**
	 * Static reference to the remark input; initViews reassigns it each time the screen is
	 * created, and toggleRemark shows or hides it.
	 */
	public static FormRemarkEditText remarkContentView;
	
	private ImageView addRemarkView = null;
	private TextView startDateView = null;
	private TextView endDateView = null;
	private TextView billContentView = null;
	private TextView viewPasswordView = null;
	private TextView usernameView = null;
	private TextView linkView = null;
	
	/**
	 * Remark toggle state flipped by toggleRemark; being static and not reset in onCreate, it
	 * keeps the value from the last screen that set it.
	 */
	public static boolean isAddRemark = false;
	/**
	 * Set true by handle when the server reports success and false when it reports failure; left
	 * unchanged for non-BusinessData results or when reading the success flag throws.
	 */
	public static boolean isSuccess = false;
	
	/**
	 * Share texts written together by whichever build method succeeds: billTitle is the bracketed
	 * header, billContentStr the message without the on-screen trailer, billContentStrForQQWX a
	 * shorter form, linkStr the bare view URL, linkStrForOther that URL behind a prompt,
	 * linkStrForSelf the GenLink opened by tapping the link, and every builder sets
	 * viewPasswordStr empty. Only linkStrForSelf is reset in onCreate; the others keep older
	 * values until a builder overwrites them.
	 */
	public static String viewPasswordStr = "";
	public static String contactNameStr = "";
	public static String billContentStr = "";
	public static String billContentStrForQQWX = "";
	public static String linkStr = "";
	public static String linkStrForSelf = "";
	public static String linkStrForOther = "";
	public static String remarkStr = "";
	public static String billTitle = "";
	
	/**
	 * Copy of the classType extra, read once in initData to pick both the request and the header
	 * layout.
	 */
	private String classType = "";
	
	private LinearLayout dateLayout = null;
	private TextView saleNoView = null;
	
	
	/**
	 * Reports a finished share action: it closes the progress bar, waits, then shows the result
	 * text in a dialog whose confirm button finishes the activity. As an inner class it holds a
	 * reference to the activity.
	 */
	public class ShareHandler extends Handler {
		public ShareHandler(){}
		/**
		 * Binds the handler to the given looper, so handleMessage and its sleep run on that
		 * looper's thread.
		 */
		public ShareHandler(Looper L){
			super(L);
		}
			
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The result text is read from the "msg" key of the message's data bundle; a missing
			// key yields null.
			String result = msg.getData().getString("msg");
		
			sendMessageToActivity("",MessageType.CLOSE_PROGRESS_BAR);
			
			try 
			{
				// Blocks the handler's thread for two seconds between closing the progress bar and
				// showing the alert; on the main looper the screen does not respond during this
				// wait.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}          
			
			// Confirming the dialog closes this screen once the result has been acknowledged.
			alert(result,"确定",(dialog, which) -> {
				finish();
			});
			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_bill);
		initViews();
		// Cleared before initData sends the request, so the reset can never overwrite a GenLink
		// stored for this screen's reply.
		linkStrForSelf = "";
		initData();
	}
	
	/**
	 * Looks up every view once and wires the two clickable ones; initData and the build methods
	 * rely on these fields being set first.
	 */
	private void initViews()
	{
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		addRemarkView = (ImageView)findViewById(R.id.add_remark);
		startDateView = (TextView)findViewById(R.id.start_date);
		endDateView = (TextView)findViewById(R.id.end_date);
		billContentView = (TextView)findViewById(R.id.bill_content);
		viewPasswordView = (TextView)findViewById(R.id.view_password);
		usernameView = (TextView)findViewById(R.id.username);
		linkView = (TextView)findViewById(R.id.link);
		remarkContentView = (FormRemarkEditText)findViewById(R.id.remark);
		dateLayout = (LinearLayout) findViewById(R.id.date);
		saleNoView = (TextView) findViewById(R.id.sale_no);
		
		addRemarkView.setOnClickListener(this);
		linkView.setOnClickListener(this);
		
	}
	
	/**
	 * For each of the six recognised classType values, fills the header views, sends the matching
	 * ShareBusiness request and writes a log entry whose first argument differs per source. The
	 * extra must be present because equals is called on it directly; a value matching no branch
	 * sends no request and leaves the username view with an empty name.
	 */
	private void initData()
	{
		titleBar.setBtnRightFirst(R.drawable.title_share_btn, v->onTitleRightClick(v), "分享账单/销售单");
		titleBar.initShareMenu(false, "");
		
		classType = getIntent().getStringExtra("classType");
		ShareBusiness bu = new ShareBusiness(this);
		String clientName = "";
		// Statement branch: shows the date row, hides the document number, then derives the period
		// label from StartDate, EndDate and RadType.
		if(classType.equals("SendBillTimeActivity")){
			dateLayout.setVisibility(View.VISIBLE);
			saleNoView.setVisibility(View.GONE);

			String ClientId = getIntent().getStringExtra("ClientId");
			clientName = getIntent().getStringExtra("ClientName");
			titleBar.setTitle("发送账单");
			
			String startDate = getIntent().getStringExtra("StartDate");
			String endDate = getIntent().getStringExtra("EndDate");
			
			// With no start date the label reads the end date, or today's formatted date if that
			// is empty too, followed by 之前, and the separator and end-date view are hidden.
			if(StringUtil.isStringEmpty(startDate))
			{
				if(StringUtil.isStringEmpty(endDate))
				{
					startDateView.setText(DateUtil.format(new Date())+"之前");
				}
				else
				{
					startDateView.setText(endDate+"之前");
				}
				
				findViewById(R.id.tv_blh).setVisibility(View.GONE);
				endDateView.setVisibility(View.GONE);
			}
			else
			{
				startDateView.setText(startDate);
				endDateView.setText(endDate);
			}
			int RadType = getIntent().getIntExtra("RadType", 1);
			int ModelType = getIntent().getIntExtra("ModelType", 1);
			
			// RadType 1, also the default when the extra is absent, overrides the labels above: a
			// non-empty EndDate that differs from today's formatted date shows its first ten
			// characters then 之前, otherwise 到目前为止 is shown. The substring needs EndDate to have at
			// least ten characters. Both dates are then cleared, so the request carries empty
			// dates in this mode.
			if(RadType == 1)
			{
				findViewById(R.id.tv_blh).setVisibility(View.GONE);
				
				if(!StringUtil.isStringEmpty(endDate) && !endDate.equals(DateUtil.format(new Date())))
				{
					startDateView.setText(endDate.substring(0,10));
					endDateView.setText("之前");
				}
				else
				{
					startDateView.setText("到目前为止");
					endDateView.setText("");
				}
				
				startDate = "";
				endDate = "";
				
			}
			
			// For overdue statements EndDate is read again, undoing the clearing above, and
			// RadType is forced to 2; handle later uses the same flag to route the reply to
			// buildOverdueBillContent.
			boolean isoverduepay = getIntent().getBooleanExtra("isoverduepay", false);
			if(isoverduepay)
			{
				endDate = getIntent().getStringExtra("EndDate");
				RadType = 2;
			}
			// A JSON error while building the request is only printed, and the method still goes
			// on to write the log entry.
			try {
				bu.ceareWebBillForPay(ClientId, RadType, ModelType, startDate, endDate,isoverduepay);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String ClientCode = getIntent().getStringExtra("ClientCode");
			
			// The log text names the client with its code in parentheses; the client id and code
			// are also passed as separate arguments.
			CommonBusiness cbu = new CommonBusiness(baseAct);
			cbu.insertLog("17","发送客户 "+clientName+"("+ClientCode+") 的详细账单", ClientId, ClientCode, "");
			
		}else if(classType.equals("SaleDetailActivity")){
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			
			titleBar.setTitle("发送单据");
			String BusiId = getIntent().getStringExtra("BusiId");
			String SaleNo = getIntent().getStringExtra("SaleNo");
			
			saleNoView.setText(SaleNo);
			
			try {
				bu.ceareWebBillForSale(BusiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			clientName = getIntent().getStringExtra("ClientName");
			
			CommonBusiness cbu = new CommonBusiness(baseAct);
			cbu.insertLog("2", "发送销售单："+SaleNo, BusiId, SaleNo, "");
			
		}else if(classType.equals("SaleReturnDetailActivity")){
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			
			titleBar.setTitle("发送单据");
			String BusiId = getIntent().getStringExtra("BusiId");
			String ReturnNo = getIntent().getStringExtra("ReturnNo");
			
			saleNoView.setText(ReturnNo);
			
			try {
				bu.ceareWebBillForSaleReturn(BusiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			clientName = getIntent().getStringExtra("ClientName");
			
			CommonBusiness cbu = new CommonBusiness(baseAct);
			cbu.insertLog("3", "发送销售退货单："+ReturnNo, BusiId, ReturnNo, "");
			
		}else if(classType.equals("SaleOrderDetailActivity")){   //销售订单分享
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			
			titleBar.setTitle("发送单据");
			String BusiId = getIntent().getStringExtra("BusiId");
			// The order number comes from the SaleNo extra, the same key the sales branch reads.
			String OrderNo = getIntent().getStringExtra("SaleNo");
			saleNoView.setText(OrderNo);
			try {
				bu.ceareWebBillForSaleOrder(BusiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			clientName = getIntent().getStringExtra("ClientName");
			
			CommonBusiness cbu = new CommonBusiness(baseAct);
			cbu.insertLog("41", "发送销售订单："+OrderNo, BusiId, OrderNo, "");
			
		}
		else if(classType.equals("PurchasedDetailActivity")){
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			
			titleBar.setTitle("发送单据");
			String BusiId = getIntent().getStringExtra("BusiId");
			String BuyNo = getIntent().getStringExtra("BuyNo");
			
			saleNoView.setText(BuyNo);
			
			// Purchase branches take the counterpart name from SupplierName rather than
			// ClientName.
			clientName = getIntent().getStringExtra("SupplierName");
			try {
				bu.ceareWebBillForBuy(BusiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			CommonBusiness cbu = new CommonBusiness(baseAct);
			cbu.insertLog("4", "发送进货单："+BuyNo, BusiId, BuyNo, "");
			
		}else if(classType.equals("PurchasedReturnDetailActivity")){
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			
			titleBar.setTitle("发送单据");
			String BusiId = getIntent().getStringExtra("BusiId");
			String ReturnNo = getIntent().getStringExtra("ReturnNo");
			
			saleNoView.setText(ReturnNo);
			
			clientName = getIntent().getStringExtra("SupplierName");
			try {
				bu.ceareWebBillForBuyReturn(BusiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			CommonBusiness cbu = new CommonBusiness(baseAct);
			cbu.insertLog("5", "发送进货退货单："+ReturnNo, BusiId, ReturnNo, "");
			
		}
		// clientName keeps its initial empty value when classType matches no branch.
		usernameView.setText(clientName);
		
	}
	private static void onTitleRightClick(View view){
	}
	
	/**
	 * Flips isAddRemark and keeps the checkbox icon, the remark field and the separator line in
	 * step: the line is visible only while the remark field is hidden.
	 */
	private void toggleRemark()
	{
		if(isAddRemark)
		{
			isAddRemark = false;
			addRemarkView.setImageDrawable(getResources().getDrawable(R.drawable.unchecked));
			remarkContentView.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		else
		{
			isAddRemark = true;
			addRemarkView.setImageDrawable(getResources().getDrawable(R.drawable.checked));
			remarkContentView.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void handle(Object result, MessageType messageType) {
		JSONObject jsonData;
		try {
			if (result instanceof BusinessData)
			{
				jsonData = ((BusinessData) result).getData();
				if(jsonData.getBoolean(BusinessData.RP_IsSuccess))
				{
					isSuccess = true;
					// The constant is the receiver of equals, so a null action name matches
					// nothing instead of throwing.
					if(ShareBusiness.ACT_Create_Web_Bill_For_Pay.equals(((BusinessData)result).getActionName()))
					{
						if(getIntent().getBooleanExtra("isoverduepay", false))
							buildOverdueBillContent((BusinessData)result);
						else
							buildBillContentForPay((BusinessData) result);
					}
					else if(ShareBusiness.ACT_Create_Web_Bill_For_Sale.equals(((BusinessData)result).getActionName()))
					{
						buildBillContentForSale((BusinessData)result);
					}
					else if(ShareBusiness.ACT_Create_Web_Bill_For_Sale_Return.equals(((BusinessData)result).getActionName()))
					{
						buildBillContentForSaleReturn((BusinessData)result);
					}
					else if(ShareBusiness.ACT_Create_Web_Bill_For_Sale_Order.equals(((BusinessData)result).getActionName()))
					{
						buildBillContentForSaleOrder((BusinessData)result);
					}
					else if(ShareBusiness.ACT_Create_Web_Bill_For_Buy.equals(((BusinessData)result).getActionName()))
					{
						buildBillContentForBuy((BusinessData)result);
					}
					else if(ShareBusiness.ACT_Create_Web_Bill_For_Buy_Return.equals(((BusinessData)result).getActionName()))
					{
						buildBillContentForBuyReturn((BusinessData)result);
					}
				}
				else
				{
					isSuccess = false;
					billContentView.setText("获取服务器数据失败！");
					sendMessageToActivity(jsonData.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the overdue statement from Data.GenLink, Data.BusiAmt and Data.ViewUrl; a missing one
	 * of these three keys throws before any view or static string is written.
	 */
	private void buildOverdueBillContent(BusinessData bd) {
		StringBuffer Contents = new StringBuffer();
		String billAmt = "";
		JSONObject jsonData = bd.getData();
		
		try
		{
			if(jsonData.getBoolean(BusinessData.RP_IsSuccess))
			{
				JSONObject JsonDataInfo = jsonData.getJSONObject("Data");
				String GenLink = JsonDataInfo.getString("GenLink");
				billAmt = JsonDataInfo.getString("BusiAmt");
				String ViewUrl = JsonDataInfo.getString("ViewUrl");
				
				billTitle = "【" + UserLoginInfo.getInstances().getContactName() + "电子对账单】";
				Contents.append(billTitle);
				
				String endDate = getIntent().getStringExtra("EndDate");
				// Without EndDate the text gives the total debt so far; with it, the overdue debt
				// before that date. The QQ/WeChat text drops the title and greeting but keeps the
				// same period and amount.
				if(StringUtil.isStringEmpty(endDate)){
					Contents.append("尊敬的客户：到目前为止您累计欠款为"+StringUtil.parseMoneySplitView(billAmt,MoneyDecimalDigits));
					billContentStrForQQWX = "到目前为止您累计欠款"+StringUtil.parseMoneySplitView(billAmt,MoneyDecimalDigits);
				}else{
					Contents.append("尊敬的客户：您在");
					Contents.append(endDate);
					Contents.append("之前 的往期欠款为"+StringUtil.parseMoneySplitView(billAmt,MoneyDecimalDigits));
					billContentStrForQQWX = "您在"+endDate+"之前 的往期欠款为"+StringUtil.parseMoneySplitView(billAmt,MoneyDecimalDigits);
				}
				
				// Overdue days are appended only when the key exists and is non-zero; for example
				// OverdueDay 5 adds （已逾期5天） to the content and ,已逾期5天 to the QQ/WeChat text.
				if(JsonDataInfo.has("OverdueDay") && JsonDataInfo.getInt("OverdueDay") != 0)
				{
					Contents.append("（已逾期"+JsonDataInfo.getInt("OverdueDay")+"天）");
					billContentStrForQQWX += ",已逾期"+JsonDataInfo.getInt("OverdueDay")+"天";
				}
				
				// The trailer asking the reader to verify and follow the link goes only into the
				// on-screen text, not into billContentStr; the document builders add a similar
				// trailer the same way.
				billContentView.setText(Contents.toString() + "，请您核实。详细请点击链接查看：");
				linkView.setText(ViewUrl);
				
				// GenLink is kept for the link tap in onClick, while ViewUrl is what the link view
				// displays and what linkStr and linkStrForOther carry.
				linkStrForSelf = GenLink;
				linkStrForOther = "详细请点击链接查看：" + ViewUrl;
				linkStr = ViewUrl;
				billContentStr = Contents.toString();
				viewPasswordStr = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the two views wired in initViews; any other id does nothing.
		switch (v.getId()) 
		{
			case R.id.add_remark:
				toggleRemark();
				break;
			case R.id.link:
				// linkStrForSelf is static, so it is cleared when the screen opens and opened only
				// once this screen's request has stored a non-empty GenLink.
				if(StringUtil.isStringEmpty(linkStrForSelf))
					break;
				// Opens the stored GenLink with ACTION_VIEW through baseAct, leaving the choice of
				// app to the system.
				Uri uri = Uri.parse(linkStrForSelf);  
				LogUtil.e("SendBillActivity", "------" + linkStrForSelf);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				baseAct.startActivity(it);  
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the regular statement text. RadType is read again from the intent with the same
	 * default of 1: type 1 states the total debt so far, any other value the new debt within a
	 * period. The RadType override in initData is local to that method and does not reach here.
	 */
	public void buildBillContentForPay(BusinessData bd){
		
		StringBuffer Contents = new StringBuffer();
		JSONObject jsonData = bd.getData();
		try
		{
			if(jsonData.getBoolean(BusinessData.RP_IsSuccess))
			{
				JSONObject JsonDataInfo = jsonData.getJSONObject("Data");
				String GenLink = JsonDataInfo.getString("GenLink");
				String BusiAmt = JsonDataInfo.getString("BusiAmt");
				String ViewUrl = JsonDataInfo.getString("ViewUrl");
				
				billTitle = "【" + UserLoginInfo.getInstances().getContactName() + "电子对账单】";
				Contents.append(billTitle);
				int RadType = getIntent().getIntExtra("RadType", 1);
				
				if(RadType == 1)
				{
					Contents.append("尊敬的客户：到目前为止您累计欠款"+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits));
					billContentStrForQQWX = "到目前为止您累计欠款"+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits);
				}
				else
				{
					String startDate = getIntent().getStringExtra("StartDate");
					String endDate = getIntent().getStringExtra("EndDate");
					Contents.append("尊敬的客户：您在");
					// Period label, e.g. an empty StartDate gives the end date followed by 之前,
					// otherwise start and end joined by ~.
					if(StringUtil.isStringEmpty(startDate))
						Contents.append(endDate+"之前");
					else
					Contents.append(startDate+"~"+endDate);
					Contents.append("期间新增累积欠款"+ StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits));
					// The QQ/WeChat text uses the same period form as the on-screen text.
					billContentStrForQQWX = "您在"+(StringUtil.isStringEmpty(startDate) ? endDate+"之前" : startDate+"~"+endDate)+"期间新增累积欠款" +StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits);
				}
				billContentView.setText(Contents.toString() + "，请您核实。详细请点击链接查看：");
				linkView.setText(ViewUrl);
				
				linkStrForSelf = GenLink;
				linkStrForOther = "详细请点击链接查看：" + ViewUrl;
				linkStr = ViewUrl;
				billContentStr = Contents.toString();
				viewPasswordStr = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the sales document text from the reply's number, date, amount and links; the business
	 * date passes through StringUtil.formatDateTimeStr before use.
	 */
	public void buildBillContentForSale(BusinessData bd){
		
		StringBuffer Contents = new StringBuffer();
		JSONObject jsonData = bd.getData();
		try
		{
			if(jsonData.getBoolean(BusinessData.RP_IsSuccess))
			{
				JSONObject JsonDataInfo = jsonData.getJSONObject("Data");
				String GenLink = JsonDataInfo.getString("GenLink");
				String BusiAmt = JsonDataInfo.getString("BusiAmt");
				String BusiNo = JsonDataInfo.getString("BusiNo");
				String BusiDate = JsonDataInfo.getString("BusiDate");
				String ViewUrl = JsonDataInfo.getString("ViewUrl");
				// Defaults to 1 when the reply omits the key, which adds no payment sentence.
				int PayOrderStatus = 1;
				if(JsonDataInfo.has("PayOrderStatus")){
					PayOrderStatus = JsonDataInfo.getInt("PayOrderStatus");
				}
				BusiDate = StringUtil.formatDateTimeStr(BusiDate);
				
				billTitle = "【" + UserLoginInfo.getInstances().getContactName() + "电子单据】";
				Contents.append(billTitle);
				Contents.append("销售单编号："+BusiNo+",业务日期: "+BusiDate);
				Contents.append(",单据总金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits));
				
				// Only statuses -1 and 2 can add the payment sentence and show ll_no_pay_tip, and
				// the debt stated equals the full document amount. Boolean.parseBoolean returns
				// false for a missing extra, so an absent PayHasStopOrDelProduct allows the
				// sentence.
				if(-1 == PayOrderStatus || 2 == PayOrderStatus){
					if(!Boolean.parseBoolean(getIntent().getStringExtra("PayHasStopOrDelProduct"))){//没有停用或删除的商品时才可支付
						Contents.append("。单据欠款： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits)+"。您可以在分享的单据中进行支付");
						findViewById(R.id.ll_no_pay_tip).setVisibility(View.VISIBLE);
					}
				}
				
				billContentView.setText(Contents.toString() + "。详细请点击链接查看：");
				linkView.setText(ViewUrl);
				
				linkStrForSelf = GenLink;
				linkStrForOther = "详细请点击链接查看：" + ViewUrl;
				linkStr = ViewUrl;
				billContentStr = Contents.toString();
				// The QQ/WeChat text keeps only number and amount, without the title, date or
				// payment sentence.
				billContentStrForQQWX = "单号："+BusiNo+",金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits);
				viewPasswordStr = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the purchase document text in the same form as the sales builder, without the payment
	 * status check.
	 */
	public void buildBillContentForBuy(BusinessData bd){
		
		StringBuffer Contents = new StringBuffer();
		JSONObject jsonData = bd.getData();
		try
		{
			if(jsonData.getBoolean(BusinessData.RP_IsSuccess))
			{
				JSONObject JsonDataInfo = jsonData.getJSONObject("Data");
				String GenLink = JsonDataInfo.getString("GenLink");
				String BusiAmt = JsonDataInfo.getString("BusiAmt");
				String BusiNo = JsonDataInfo.getString("BusiNo");
				String BusiDate = JsonDataInfo.getString("BusiDate");
				String ViewUrl = JsonDataInfo.getString("ViewUrl");
				BusiDate = StringUtil.formatDateTimeStr(BusiDate);
				
				billTitle = "【" + UserLoginInfo.getInstances().getContactName() + "电子单据】";
				Contents.append(billTitle);				
				Contents.append("进货单编号："+BusiNo+",业务日期: "+BusiDate);
				Contents.append(",单据总金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits));
				
				billContentView.setText(Contents.toString() + "。详细请点击链接查看：");
				linkView.setText(ViewUrl);
				
				linkStrForSelf = GenLink;
				linkStrForOther = "详细请点击链接查看：" + ViewUrl;
				linkStr = ViewUrl;
				billContentStr = Contents.toString();
				billContentStrForQQWX = "单号："+BusiNo+",金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits);
				viewPasswordStr = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Purchase-return variant of the document builder; only the document label in the content
	 * differs.
	 */
	public void buildBillContentForBuyReturn(BusinessData bd){
		
		StringBuffer Contents = new StringBuffer();
		JSONObject jsonData = bd.getData();
		try
		{
			if(jsonData.getBoolean(BusinessData.RP_IsSuccess))
			{
				JSONObject JsonDataInfo = jsonData.getJSONObject("Data");
				String GenLink = JsonDataInfo.getString("GenLink");
				String BusiAmt = JsonDataInfo.getString("BusiAmt");
				String BusiNo = JsonDataInfo.getString("BusiNo");
				String BusiDate = JsonDataInfo.getString("BusiDate");
				String ViewUrl = JsonDataInfo.getString("ViewUrl");
				BusiDate = StringUtil.formatDateTimeStr(BusiDate);
				
				billTitle = "【" + UserLoginInfo.getInstances().getContactName() + "电子单据】";
				Contents.append(billTitle);
				Contents.append("进货退货单编号："+BusiNo+",业务日期: "+BusiDate);
				
				Contents.append(",单据总金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits));
				
				billContentView.setText(Contents.toString() + "。详细请点击链接查看：");
				linkView.setText(ViewUrl);
				
				linkStrForSelf = GenLink;
				linkStrForOther = "详细请点击链接查看：" + ViewUrl;
				linkStr = ViewUrl;
				billContentStr = Contents.toString();
				billContentStrForQQWX = "单号："+BusiNo+",金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits);
				viewPasswordStr = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sales-return variant of the document builder; only the document label in the content
	 * differs.
	 */
	public void buildBillContentForSaleReturn(BusinessData bd){
		
		StringBuffer Contents = new StringBuffer();
		JSONObject jsonData = bd.getData();
		try
		{
			if(jsonData.getBoolean(BusinessData.RP_IsSuccess))
			{
				JSONObject JsonDataInfo = jsonData.getJSONObject("Data");
				String GenLink = JsonDataInfo.getString("GenLink");
				String BusiAmt = JsonDataInfo.getString("BusiAmt");
				String BusiNo = JsonDataInfo.getString("BusiNo");
				String BusiDate = JsonDataInfo.getString("BusiDate");
				String ViewUrl = JsonDataInfo.getString("ViewUrl");
				BusiDate = StringUtil.formatDateTimeStr(BusiDate);
				
				billTitle = "【" + UserLoginInfo.getInstances().getContactName() + "电子单据】";
				Contents.append(billTitle);
				Contents.append("销售退货单编号："+BusiNo+",业务日期: "+BusiDate);
				Contents.append(",单据总金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits));
				
				billContentView.setText(Contents.toString() + "。详细请点击链接查看：");
				linkView.setText(ViewUrl);
				
				linkStrForSelf = GenLink;
				linkStrForOther = "详细请点击链接查看：" + ViewUrl;
				linkStr = ViewUrl;
				billContentStr = Contents.toString();
				billContentStrForQQWX = "单号："+BusiNo+",金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits);
				viewPasswordStr = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	/**
	 * Sales-order variant; like the other document builders it stores GenLink for the link tap and
	 * sets viewPasswordStr empty.
	 */
	public void buildBillContentForSaleOrder(BusinessData bd)
	{
		StringBuffer Contents = new StringBuffer();
		JSONObject jsonData = bd.getData();
		try
		{
			if(jsonData.getBoolean(BusinessData.RP_IsSuccess))
			{
				JSONObject JsonDataInfo = jsonData.getJSONObject("Data");
				String GenLink = JsonDataInfo.getString("GenLink");
				String BusiAmt = JsonDataInfo.getString("BusiAmt");
				String BusiNo = JsonDataInfo.getString("BusiNo");
				String BusiDate = JsonDataInfo.getString("BusiDate");
				String ViewUrl = JsonDataInfo.getString("ViewUrl");
				BusiDate = StringUtil.formatDateTimeStr(BusiDate);
				
				billTitle = "【" + UserLoginInfo.getInstances().getContactName() + "电子单据】";
				
				Contents.append(billTitle);				
				Contents.append("销售订单编号："+BusiNo+",业务日期: "+BusiDate);
				Contents.append(",单据总金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits));
				
				billContentView.setText(Contents.toString() + "。详细请点击链接查看：");
				linkView.setText(ViewUrl);
				
				linkStrForSelf = GenLink;
				linkStrForOther = "详细请点击链接查看：" + ViewUrl;
				linkStr = ViewUrl;
				billContentStr = Contents.toString();
				billContentStrForQQWX = "单号："+BusiNo+",金额： "+StringUtil.parseMoneySplitView(BusiAmt,MoneyDecimalDigits);
				viewPasswordStr = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

}
