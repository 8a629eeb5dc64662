/*
 * Lists the accounts saved on this device and logs in again as the one the user taps. loadUserList
 * reads the newest local-user row for each login name and keeps only names that have a saved phone
 * password or WeChat id in shared preferences; the resulting listData feeds UserListAdapter. A tap
 * starts LoginBusiness.phoneLogin, and handle processes BusinessData results for the phone-login
 * action: it checks balancing and deadline state, stores login data in static and
 * shared-preference state, and either prompts for payment or reloads the list. A long press opens
 * a ContentPad for deleting an account. Back or the title-bar left button opens the main screen
 * only after an account was tapped.
 */
package com.obbedor.wise.seller.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.message.MessageUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.task.CheckNetTask;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.obbedor.wise.seller.h5.YYWebView;
import com.obbedor.wise.seller.order.main.OrderCustomMainActivity;
import com.obbedor.wise.seller.order.main.OrderMainActivity;
import com.obbedor.wise.seller.views.ContentPad;
import com.obbedor.wise.seller.views.ListViewHeight;
import com.obbedor.wise.seller.views.Mlistview;
import com.obbedor.wise.seller.views.WaitLoadDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and long-click listener for the account list, so both handlers
 * index into listData by row position.
 */
public class LoginUserSelectActivity  extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{		
	private Mlistview userListView = null;
	private Context activityContext;
	private LoginBusiness loginBusiness;
	/**
	 * Set from the tapped row in onItemClick and then read by handle and goToRegister, so these
	 * always describe the account whose login is in progress.
	 */
	private String loginName,password;
	private AsyncImageLoader imageLoader;
	/**
	 * A new dialog is created on every tap, and handle dismisses it on both success and failure.
	 */
	private WaitLoadDialog waitDialog;
	private ListViewHeight listViewHeight;
	private View popupView;


	public ArrayAdapter<Map<String, Object>> adapter = null;
	/**
	 * Shared with UserListAdapter. Each map holds the listItemKey columns plus "WXUnionId", so any
	 * change made here needs adapter.notifyDataSetChanged to show up.
	 */
	public List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	/**
	 * Only these columns are copied from each query row into listData. initListItemKey must fill
	 * this before loadUserList runs.
	 */
	public List<String> listItemKey = new ArrayList<String>();
	String logTag = "LoginUserSelectActivity";
	private Handler handler =new Handler();
	/**
	 * Stays true in this class, so the expired-account branch in handle depends only on the server
	 * flags, login_flag and the product type.
	 */
	private boolean checkDeadLine = true;
	/**
	 * Becomes true on the first account tap. enterMain and onKeyDown open a main screen only when
	 * it is true.
	 */
	private boolean hasSelectedUser = false;
	private ContentPad contextPad=null;
	private boolean isContextPadShowing = false;
	private int buttonCount=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that any check of it during the base setup already sees
		// false.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_select);

		activityContext = this;
		listViewHeight = new ListViewHeight();
		initView();

		imageLoader = new AsyncImageLoader(this,isHidePicture);
	}

	/**
	 * The order matters: keys are registered before loadUserList, and the adapter is built only
	 * after listData has been filled, so the first layout already shows the accounts.
	 */
	private void initView(){
		TitleBarView topBarView = (TitleBarView)findViewById(R.id.titleBar);
		topBarView.setTitle("选择账户");
		userListView = (Mlistview)findViewById(R.id.user_list);
		initListItemKey();
		loadUserList();

		MenuView otherUserMenu = (MenuView)findViewById(R.id.other_user_menu);
		otherUserMenu.isShowArrow(false);
		otherUserMenu.setClickable(false);

		adapter = getListDataAdapter();
		userListView.setAdapter(adapter);
		// The list height is set to fit its rows after the adapter is attached, and again at the
		// end of this method once the listeners are in place.
		listViewHeight.setHegiht(userListView);
		userListView.setOnItemClickListener(this);
		userListView.setOnItemLongClickListener(this);

		topBarView.setBtnLeftOnClickListener(v->enterMain(v));
		findViewById(R.id.other_user).setOnClickListener(v->onOtherUserClick(v));

		AndroidUtil.setListViewHeightBasedOnChildren(userListView);
	}
	/**
	 * Chooses the main screen from the stored login: with product type 51, an admin goes to
	 * OrderMainActivity and a non-admin to OrderCustomMainActivity; any other type goes to
	 * MainWithFragmentsActivity. The activity finishes even when no account was picked.
	 */
	private void enterMain(View v){
		if(hasSelectedUser){
			Intent in = new Intent();
			if(UserLoginInfo.getInstances().getIsAdmin()) {
				in.setClass(this, BusiUtil.getProductType()==51?OrderMainActivity.class:MainWithFragmentsActivity.class);
			}
			else {
				in.setClass(this, BusiUtil.getProductType()==51?OrderCustomMainActivity.class:MainWithFragmentsActivity.class);
			}
			startActivity(in);
		}
		finish();
	}

	/**
	 * Opens LoginActivity with OtherUser=true, and this screen stays on the back stack underneath
	 * it.
	 */
	private void onOtherUserClick(View v){
		Intent in = new Intent();
		in.putExtra("OtherUser",true);
		in.setClass(this,LoginActivity.class);
		startActivity(in);
	}

	public void initListItemKey() {
		listItemKey.add("id");
		listItemKey.add("login_name");
		listItemKey.add("login_password");
		listItemKey.add("is_last_login");
	}

	/**
	 * The subquery keeps only the highest id for each login_name, and the rows are ordered by
	 * updateDate, newest first. For example, rows (1,a), (3,a) and (2,b) yield ids 3 and 2, listed
	 * in the order of their updateDate.
	 */
	private void loadUserList(){
		//加载账户信息
		listData.clear();

		JSONArray userArray;
		try {
			String sql = "SELECT distinct login_name,id,login_password,is_last_login FROM sys_local_user " +
					"WHERE id IN (SELECT MAX(id) mid FROM sys_local_user " +
					" GROUP BY login_name) ORDER BY updateDate desc";

			userArray = LoginUserDBHelper.queryJSONArray(sql, null);
			int userCount = userArray.length();
			for(int i = 0;i<userCount;i++){
				Map<String, Object> keyMap = new HashMap<String, Object>();
				for (String item : listItemKey) {
					if (userArray.getJSONObject(i).has(item)) {
						Object value = userArray.getJSONObject(i).get(item);
						// A JSON null, or the literal text "null", is stored as an empty string. A
						// key the row lacks is left out of the map entirely.
						if (value != null && !"null".equals(value.toString())) {
							keyMap.put(item, value);
						} else {
							keyMap.put(item, "");
						}
					}
				}
				SharedPreferences sharedPreferences = getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
				// Shared-preference keys are built as the login name plus a suffix, so user "a" is
				// looked up under "aPhonePassword" and "aWXUnionId".
				String phonePassword = sharedPreferences.getString(keyMap.get("login_name") + "PhonePassword","");//读取保存的密码
				String wechatId = sharedPreferences.getString(keyMap.get("login_name")+"WXUnionId","");//读取保存的微信标识
				//没有保存密码和微信标识的用户不显示
				if(!StringUtil.isStringNotEmpty(phonePassword)&&!StringUtil.isStringNotEmpty(wechatId)){
					continue;
				}
				// Kept on the row so that onItemClick can choose the WeChat variant of phoneLogin
				// without reading preferences again.
				keyMap.put("WXUnionId",wechatId);
				listData.add(keyMap);
			}

		} catch (JSONException e) {
			// A JSON error stops the loop part way, and the rows already added stay in listData.
			e.printStackTrace();
		}
		// Both web views are cleared and recreated on every list load, which includes each
		// successful account switch.
		YYWebView.clear();
		YYWebView.getInstance(baseContext);//重新加载h5页面

		YYOtherWebView.clear();
		YYOtherWebView.getInstance(baseContext);//重新加载h5页面
	}

	public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
		return new UserListAdapter(this, listData);
	}

	/**
	 * Each call to getView inflates a new row from select_user_list_item and fills it from the map
	 * at that position.
	 */
	class UserListAdapter extends ArrayAdapter<Map<String, Object>> {
		Activity activity = null;
		public UserListAdapter(Activity acti,
                               List<Map<String, Object>> lst) {
			super(acti, 0, lst);
			activity = acti;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = ((Activity) getContext()).getLayoutInflater();
			View view = mInflater.inflate(R.layout.select_user_list_item, null);
			Map<String, Object> item = getItem(position);
			// The first row hides its top separator line.
			if(position == 0) {
				((LinearLayout)view.findViewById(R.id.top_line)).setVisibility(View.GONE);
			}
			TextView userName = (TextView)view.findViewById(R.id.login_name);
			String loginName = item.get("login_name").toString();

			userName.setText(loginName);
			ImageView isLastUse = (ImageView)view.findViewById(R.id.select_icon);

			// The tick icon appears only on the row whose name matches the login name stored in
			// LocalUserInfo, that is, the account currently saved as logged in.
			if(loginName.equals(LocalUserInfo.getInstances(baseAct).getLoginName())){
				isLastUse.setVisibility(view.VISIBLE);
			}else{
				isLastUse.setVisibility(view.GONE);
			}
			ImageView icon = (ImageView)view.findViewById(R.id.icon);
			Bitmap iconBitmap = AndroidUtil.getIcon(activityContext,loginName);
			icon.setImageBitmap(iconBitmap);

			return view;
		}

	}

	/**
	 * Only BusinessData messages are handled, and of the successful ones only the phone-login
	 * action. Any exception, such as a missing JSON key, is printed and ends handling silently.
	 */
	@Override
	public void handle(Object msg, MessageType messageType){
		try{
			if(msg instanceof BusinessData){
				BusinessData data = (BusinessData)msg;
				JSONObject jsonData = data.getData();

				if(jsonData.getBoolean(BusinessData.RP_IsSuccess)){
					waitDialog.dismiss();

					if(LoginBusiness.ACT_PhoneLogin.equals(data.getActionName())){//手机登录
						LoginActivity.OnceBalanceTime = "";//登录时清空首次结存时间
						int productType = jsonData.getJSONObject("Data").getInt("ProductType");
						// For product type 2, IsDeadLine is forced to false, which also adds the
						// key when it is absent, so type 2 always enters the deadline block below.
						if(2==productType){//产品类型为2时不判断到期
							jsonData.getJSONObject("Data").put("IsDeadLine",false);
						}
						//登录检查是否到期
						if(jsonData.getJSONObject("Data").has("IsDeadLine")){
							final String DeadLineDate = jsonData.getJSONObject("Data").getString("DeadLineDateStr");
							// While the chosen account's set is balancing (state "2"), login stops
							// here with an alert, before any login info is stored.
							if((jsonData.getJSONObject("Data").has("LastBalanceTime") ? jsonData.getJSONObject("Data").getString("BalState") : "").equals("2")){

								alert("管理员正在进行结存，请稍后登录系统。", (dialog, which) -> LoginUserSelectActivity.this.dismissDialog(dialog,which));
								return;
							}
							//未到期或不需要提示付费时，先保存登录信息
							if(!jsonData.getJSONObject("Data").getBoolean("IsDeadLine") || login_flag || productType == 2 || productType == 51 || !jsonData.getJSONObject("Data").has("IsPay") || !jsonData.getJSONObject("Data").getBoolean("IsPay")){
								UserLoginInfo.getInstances().setLoginInfo(jsonData.getJSONObject("Data"));
								LocalUserInfo.getInstances(baseAct).setDeadLine(DeadLineDate);
								BusiUtil.setSharedPreferencesValue(baseContext,"Phone", loginName);
								//记住上次登录的用户
								getSharedPreferences(APPConstants.SP_USERLOGIN_URL,
										Context.MODE_PRIVATE).
										edit().putString(loginName, jsonData.toString()).
										commit();

								BusiUtil.getSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserLoginName()+"_Circle_ContactLogo");
								UserLoginInfo.getInstances().getContactLogo();
							}
							// Expired account without login_flag and not product type 2. Both
							// paths inside end in a return, so the shared tail that saves the
							// account set and balance data is not reached.
							if((jsonData.getJSONObject("Data").getBoolean("IsDeadLine") && !login_flag && checkDeadLine&&!(productType == 2))){						
								//账号到期，显示到期日期的提示
								String DeadLineDateStr = UserLoginInfo.getInstances().getDeadLineDate();
								// With IsPay true, the renewal prompt's buttons lead to the
								// customer-service call or to LoginUtil.goToPay, and nothing is
								// saved in this branch.
								if(jsonData.getJSONObject("Data").has("IsPay") && jsonData.getJSONObject("Data").getBoolean("IsPay")){
									MessageUtil.showImageConfirm(this, "该账号已到期", String.format("该账号已于%s日到期，如需继续使用，请前往续费。", DeadLineDateStr), "联系客服", "去续费", R.drawable.alert_pay,
											v->callCustomerService(v), v->goToPayFromAlert(v),true);
									return;

								}
								if(!login_flag){
									LocalUserInfo.getInstances(baseAct).setLoginName(loginName);
									UserLoginInfo.getInstances().setUserLoginName(loginName);
								}
								LocalUserInfo.getInstances(baseAct).setDeadLine(DeadLineDate);
								BusiUtil.setSharedPreferencesValue(baseContext,"Phone", loginName);
								//记住上次登录的用户
								getSharedPreferences(APPConstants.SP_USERLOGIN_URL,
										Context.MODE_PRIVATE).
										edit().putString(loginName, jsonData.toString()).
										commit();

								//联系人头像有变化时保存新的头像地址
								String oldContactLogo = BusiUtil.getSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserLoginName()+"_Circle_ContactLogo");
								String newContactLogo = UserLoginInfo.getInstances().getContactLogo();
								if(StringUtil.isStringEmpty(oldContactLogo) || !oldContactLogo.equals(newContactLogo))
								{
									BusiUtil.setSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserLoginName()+"_Circle_ContactLogo", newContactLogo);
									AsyncImageLoader.loadImageByPicassoForLogo(this, (ImageView) findViewById(R.id.icon), newContactLogo, AndroidUtil.getDefaultIcon());
								}
								MessageUtil.showImageConfirm(this, "该账号已到期", "当前账户号已到期，请缴费后重新登录使用!", "联系客服", "去缴费", R.drawable.alert_pay,
										v->callCustomerServiceFromMenu(v), v->goToPay(v),true);
								return;
							}
							// Reached only when the account is not expired, or when login_flag or
							// product type 2 let an expired account through. It prompts when the
							// deadline is on or before today plus LoginUtil.COUNTDOWN_DAY. For
							// example, with a 7-day countdown and today the 10th, a deadline of
							// the 15th gives compareTo ≤ 0 and shows the prompt.
							if((jsonData.getJSONObject("Data").getBoolean("IsPay") && !jsonData.getJSONObject("Data").getBoolean("IsDeadLine") && (DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate())).compareTo(DateUtil.addDay(new Date(), LoginUtil.COUNTDOWN_DAY)) <= 0&&!(productType == 2))
									|| (!jsonData.getJSONObject("Data").getBoolean("IsPay") && (DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate())).compareTo(DateUtil.addDay(new Date(), LoginUtil.COUNTDOWN_DAY)) <= 0&&!(productType == 2))){
								//在倒计时期间，显示是否去付费的对话框
								String DeadLineDateStr = UserLoginInfo.getInstances().getDeadLineDate();
								if(!login_flag){
									LocalUserInfo.getInstances(baseAct).setLoginName(loginName);
									UserLoginInfo.getInstances().setUserLoginName(loginName);
								}
								LocalUserInfo.getInstances(baseAct).setDeadLine(DeadLineDate);
								BusiUtil.setSharedPreferencesValue(baseContext,"Phone", loginName);
								//记住上次登录的用户
								getSharedPreferences(APPConstants.SP_USERLOGIN_URL,
										Context.MODE_PRIVATE).
										edit().putString(loginName, jsonData.toString()).
										commit();

								//联系人头像有变化时保存新的头像地址
								String oldContactLogo = BusiUtil.getSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserLoginName()+"_Circle_ContactLogo");
								String newContactLogo = UserLoginInfo.getInstances().getContactLogo();
								if(StringUtil.isStringEmpty(oldContactLogo) || !oldContactLogo.equals(newContactLogo))
								{
									BusiUtil.setSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserLoginName()+"_Circle_ContactLogo", newContactLogo);
									AsyncImageLoader.loadImageByPicassoForLogo(this, (ImageView) findViewById(R.id.icon), newContactLogo, AndroidUtil.getDefaultIcon());
								}
								// Only the prompt is shown here. "去缴费" opens ProductPayActivity,
								// and "继续进入" reloads the list through refreshAfterSwitch. The
								// shared tail below runs immediately, without waiting for either
								// choice.
								confirm("当前账户将于\""+DeadLineDateStr+"\" 到期，是否现在前去缴费?", "去缴费", "继续进入", (dialog, which) -> openProductPay(dialog,which),(dialog, which) -> refreshAfterSwitch(dialog,which));
							}else{
								if(!login_flag){
									LocalUserInfo.getInstances(baseAct).setLoginName(loginName);
									UserLoginInfo.getInstances().setUserLoginName(loginName);
								}
								LocalUserInfo.getInstances(baseAct).setDeadLine(DeadLineDate);
								BusiUtil.setSharedPreferencesValue(baseContext,"Phone", loginName);
								//记住上次登录的用户
								getSharedPreferences(APPConstants.SP_USERLOGIN_URL,
										Context.MODE_PRIVATE).
										edit().putString(loginName, jsonData.toString()).
										commit();

								//联系人头像有变化时保存新的头像地址
								String oldContactLogo = BusiUtil.getSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserLoginName()+"_Circle_ContactLogo");
								String newContactLogo = UserLoginInfo.getInstances().getContactLogo();
								if(StringUtil.isStringEmpty(oldContactLogo) || !oldContactLogo.equals(newContactLogo))
								{
									BusiUtil.setSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserLoginName()+"_Circle_ContactLogo", newContactLogo);
									AsyncImageLoader.loadImageByPicassoForLogo(this, (ImageView) findViewById(R.id.icon), newContactLogo, AndroidUtil.getDefaultIcon());
								}
								// Reloading rebuilds listData, so the tick icon moves to the
								// account that was just stored.
								loadUserList();
								AndroidUtil.showToastMessage(this, "切换成功",Toast.LENGTH_SHORT);
								adapter.notifyDataSetChanged();
							}
						}else{
							loadUserList();
							AndroidUtil.showToastMessage(this, "切换成功",Toast.LENGTH_SHORT);
							adapter.notifyDataSetChanged();
						}

						// The shared tail for successful phone logins that did not return early:
						// it stores the full login data, the product type, and the static
						// account-set, branch and balance fields read by other screens.
						UserLoginInfo.getInstances().setLoginInfo(jsonData.getJSONObject("Data"));
						BusiUtil.setSharedPreferencesValue(JoyinWiseApplication.getContext(), BusiUtil.ProductType_Key, String.valueOf(jsonData.getJSONObject("Data").getInt("ProductType")));//记住用户类型
						if(!login_flag){
							LocalUserInfo.getInstances(baseAct).setLoginName(loginName);
							UserLoginInfo.getInstances().setUserLoginName(loginName);
						}
						LocalUserInfo.tempPwd=password;
						LoginActivity.IsCanEditData = true;//登录统一为可编辑
						LoginActivity.IsOpenRedPacketed = "";//重新赋值
						//保存帐套ID
						LoginActivity.cursobid = jsonData.getJSONObject("Data").getString("SOBId");
						LoginActivity.curbranchid = jsonData.getJSONObject("Data").getString("BranchId");
						LoginActivity.IsShowBalanceMessage=BusiUtil.getValue(jsonData.getJSONObject("Data"),"BalMessageIsShow",false);
						showOfflineView = true;//是否显示断网页面
						jsonData.getJSONObject("Data").getString("NowBillCount");
						//结存时间
						if(jsonData.getJSONObject("Data").has("LastBalanceTime")){
							LoginActivity.LastBalanceDate = jsonData.getJSONObject("Data").getString("LastBalanceTime");
							// BalanceState is inherited and is set to empty when the reply has no
							// LastBalanceTime, so it never keeps a value from an earlier account.
							BalanceState=jsonData.getJSONObject("Data").getString("BalState");
						}else{
							LoginActivity.LastBalanceDate = "";

							BalanceState="";
						}
						if(jsonData.getJSONObject("Data").has("LastBalSuccessTime")){
							LoginActivity.OnceBalanceTime = jsonData.getJSONObject("Data").getString("LastBalSuccessTime");
						}else
							LoginActivity.OnceBalanceTime = "";
						if(jsonData.getJSONObject("Data").has("IsOpenBillRedPacket")){
							//是否开启单据现金红包
							LoginActivity.IsOpenRedPacketed = jsonData.getJSONObject("Data").getString("IsOpenBillRedPacket");
						}
						if(jsonData.getJSONObject("Data").has("IsAutoProductRelate")){
							//是否开启自动挂接
							LoginActivity.IsAutoProductRelate = jsonData.getJSONObject("Data").getBoolean("IsAutoProductRelate");
						}
						//注册时间
						LoginActivity.registerdate = jsonData.getJSONObject("Data").getString("RegisterTime");

						//收款提示置为未读
						BusiUtil.setSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayMenu, false);
						BusiUtil.setSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayBottom, false);

						BusiUtil.setSharedPreferencesValue(this, "LastContactId", UserLoginInfo.getInstances().getContactId());//记录当前联系人

						UserLoginInfo.getInstances().setLoginFlag(login_flag);
						BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginType", "Account");
						// Stamping updateDate makes this account sort first at the next
						// loadUserList. The reload above has already run, so the current list
						// order does not change until the next load.
						LoginUserDBHelper.exeSQL("update sys_local_user set updateDate='"+
								new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new java.util.Date(System.currentTimeMillis()))+"' where login_name="+DatabaseUtils.sqlEscapeString(String.valueOf(UserLoginInfo.getInstances().getUserLoginName())));

					}

				}else{
					// Failures are told apart by exact server message text. The wrong-password
					// message leads, after its alert, to goToRegister; the unregistered-account
					// message only shows an alert; any other message is shown as a long toast.
					waitDialog.dismiss();
					//登录失败
					if(jsonData.getString(BusinessData.RP_Message).equals("用户名或密码错误，请重新输入")){
						alert("抱歉，该账号密码已修改，登录信息已失效，请重新登录", (dialog, which) -> LoginUserSelectActivity.this.goToRegister(jsonData,dialog,which));

					}else if(jsonData.getString(BusinessData.RP_Message).equals("该账号未注册，请先注册")){
						alert("该账号已无法登录，请选择其他账号");
					}else{
						AndroidUtil.showToastMessage(this, jsonData.getString(BusinessData.RP_Message),Toast.LENGTH_LONG);
					}
				}
			}
		}catch(Exception ere){
			ere.printStackTrace();
		}
	}

	/**
	 * Shared by the alert in handle as its button listener, and only closes the dialog.
	 */
	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	//已续费账号到期提示-联系客服
	private void callCustomerService(View view){
		//若SDK版本大于23，在调用系统拨号功能之前需要先检查权限，才能成功跳转到系统拨号界面
		if(Build.VERSION.SDK_INT>= 23&&
				checkSelfPermission(Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
			//请求权限
			requestPermissions(new String[]{ Manifest.permission.CALL_PHONE},200);
		}else{
			// The dialed number is the channel phone for channel clients and the KF number for
			// everyone else. On API 23 and above without CALL_PHONE, the permission is requested
			// with code 200 instead, and no call is placed on that tap.
			Intent in = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:"+(UserLoginInfo.getInstances().getIsChannelClient()?UserLoginInfo.getInstances().getClientChannelPhone():UserLoginInfo.getInstances().getKFTel())));
			startActivity(in);
		}
	}

	//已续费账号到期提示-去续费
	private void goToPayFromAlert(View view){
		// Both payment buttons, from the renewal prompt and from the expiry prompt, go through
		// LoginUtil.goToPay with this activity.
		LoginUtil.goToPay(this);
	}

	//账号到期提示-联系客服
	private void callCustomerServiceFromMenu(View view){
		//若SDK版本大于23，在调用系统拨号功能之前需要先检查权限，才能成功跳转到系统拨号界面
		if(Build.VERSION.SDK_INT>= 23&&
				checkSelfPermission(Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
			//请求权限
			requestPermissions(new String[]{ Manifest.permission.CALL_PHONE},200);
		}else{
			Intent in = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:"+(UserLoginInfo.getInstances().getIsChannelClient()?UserLoginInfo.getInstances().getClientChannelPhone():UserLoginInfo.getInstances().getKFTel())));
			startActivity(in);
		}
	}

	//账号到期提示-去缴费
	private void goToPay(View view){

		LoginUtil.goToPay(this);

	}

	/**
	 * Opens the payment screen and leaves the dialog and the login data already stored in handle
	 * as they are.
	 */
	private void openProductPay(DialogInterface dialog, int which){
		Intent in = new Intent();
		in.setClass(this, ProductPayActivity.class);
		startActivity(in);
	}

	/**
	 * Used as the "继续进入" choice: it does the same reload, toast and adapter refresh as the
	 * non-countdown branch in handle.
	 */
	private void refreshAfterSwitch(DialogInterface dialog, int which){
		dialog.dismiss();
		loadUserList();
		AndroidUtil.showToastMessage(this, "切换成功",Toast.LENGTH_SHORT);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Writes the phone name and the failed reply's JSON to shared preferences before starting
	 * LoginRegisterActivity, so both values are stored when that screen opens.
	 */
	private void goToRegister(JSONObject jsonData, DialogInterface dialog, int which) {
		getSharedPreferences(APPConstants.SharedPreferences_URL,
				Context.MODE_PRIVATE).
				edit().putString("Phone", loginName).
				commit();
		getSharedPreferences(APPConstants.SP_USERLOGIN_URL,
				Context.MODE_PRIVATE).
				edit().putString(loginName, jsonData.toString()).
				commit();
		Intent in = new Intent();
		in.setClass(LoginUserSelectActivity.this, LoginRegisterActivity.class);
		startActivity(in);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterV, View v, int position,
							long id) {
		// Positions beyond listData, such as extra list rows, are ignored.
		if(position >= listData.size()) return;
		listData.get(position).get("id").toString();
		hasSelectedUser = true;

		String WXUnionId="";//微信标识
		if(listData.get(position).containsKey("WXUnionId"))
			WXUnionId = listData.get(position).get("WXUnionId").toString();//读取保存的微信标识
		SharedPreferences sharedPreferences = getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
		loginName = listData.get(position).get("login_name").toString();
		password = sharedPreferences.getString(loginName + "PhonePassword","");//读取保存的密码
		CheckNetTask checkNet = new CheckNetTask();
		// The connectivity flag is read right after the check is started, and when the server is
		// unreachable the tap ends with a toast before any wait dialog appears.
		checkNet.execute("");
		if(!JoyinWiseApplication.isServer_can_connection())
		{
			AndroidUtil.showToastMessage(baseContext, "请检查网络后重试", Toast.LENGTH_LONG);
			return;
		}

		freeIsNeedShowAd = true;				

		try {
			String device_Id = AndroidUtil.getDeviceId(this);
			loginBusiness = new LoginBusiness(this);

			waitDialog = WaitLoadDialog.createDialog(this);
			waitDialog.show();
			// The WeChat union id from loadUserList selects the five-argument phoneLogin. Rows
			// without one use the saved password only.
			if(StringUtil.isStringNotEmpty(WXUnionId))
				loginBusiness.phoneLogin(loginName.trim(),password,1,device_Id,WXUnionId);
			else
				loginBusiness.phoneLogin(loginName.trim(),password,1,device_Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returning true consumes the long press, so onItemClick is not also fired for the same touch.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int index,
								   long arg3) {
		if(index >= listData.size()) return false;
		String id = listData.get(index).get("id").toString();
		String login_name = listData.get(index).get("login_name").toString();
		showContextPad(id, login_name, index);
		return true;
	}
	
	/**
	 * A new ContentPad is built on every long press. buttonCount is 1 after the delete button, so
	 * the pad is always set up, shown on the UI thread, and marked as showing.
	 */
	public void showContextPad(String id, String login_name, int index){
		contextPad=new ContentPad(this);
		buttonCount=0;
    	contextPad.addButton("删除", R.drawable.btn_select_delete, v->this.deleteUser(id, login_name, index,v),R.color.white);
    	buttonCount++;
		
    	contextPad.addButton("取消", R.drawable.btn_cancel, v->this.hideContextPad(v),R.color.text_color_two);

		if (buttonCount > 0) {
        	popupView = contextPad.setup();
    		this.runOnUiThread(()->this.showPadWindow());
	        isContextPadShowing=true;
        	contextPad.setOutsideTouchEnable(true);
        }
	}

	/**
	 * Removes the local row by its id. Deleting the account currently stored in LocalUserInfo
	 * clears the saved "Phone" value and its remembered login JSON, then opens
	 * LoginRegisterActivity without touching the list or the pad.
	 */
	private void deleteUser(String id, String login_name, int index, View v){
		LoginUserDBHelper.exeSQL("delete  from sys_local_user where id="+DatabaseUtils.sqlEscapeString(String.valueOf(id)));
		if(login_name.equals(LocalUserInfo.getInstances(baseAct).getLoginName())){
			Intent in = new Intent();
			//清空saveLogin
			getSharedPreferences(APPConstants.SharedPreferences_URL,
					Context.MODE_PRIVATE).
					edit().putString("Phone", "").
					commit();
			getSharedPreferences(APPConstants.SP_USERLOGIN_URL,
					Context.MODE_PRIVATE).
					edit().remove(login_name).
					commit();
			in.setClass(this, LoginRegisterActivity.class);
			startActivity(in);
		}else{
			// For any other account, the row leaves listData by its index, the list is re-bound
			// and resized, and the pad is hidden.
			listData.remove(index);
			adapter.notifyDataSetChanged();
			userListView.setAdapter(adapter);
			listViewHeight.setHegiht(userListView);

			contextPad.hidden();
			isContextPadShowing=false;
		}
	}
	private void hideContextPad(View v){
		contextPad.hidden();
		isContextPadShowing=false;
	}
	
	/**
	 * Adds popupView to the window manager as a full-width, non-focusable sub-window at the bottom
	 * of the screen, with the panel background at alpha 140 out of 255.
	 */
	private void showPadWindow(){

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,

				WindowManager.LayoutParams.FIRST_SUB_WINDOW,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		popupView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(140);
				wm.addView(popupView, lp);
	}




	//监听回退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back closes the activity; other keys get the default handling. It goes to the main
		// screen first if a user was picked.
		if(keyCode != KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		if(hasSelectedUser){
			Intent in = new Intent();
			if(UserLoginInfo.getInstances().getIsAdmin()) {
				// Same screen choice as enterMain: product type 51 picks the order screen for
				// admin or custom users, and any other type picks MainWithFragmentsActivity.
				in.setClass(this,BusiUtil.getProductType()==51?OrderMainActivity.class: MainWithFragmentsActivity.class);
			}
			else {
				in.setClass(this, BusiUtil.getProductType()==51?OrderCustomMainActivity.class:MainWithFragmentsActivity.class);
			}
			startActivity(in);
		}

		finish();
		// After finish, the back key still goes to the default handling, as every other key does.
		return super.onKeyDown(keyCode, event);
	}

}
