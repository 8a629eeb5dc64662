/*
 * Runs the launch screen. On create it clears the previous session and requests menu, splash-image
 * and app-version data. It upgrades the local menu database step by step from version 19. When the
 * network is up, it also clears cached files, checks H5 files and asks for runtime permissions. A
 * Timer polls every 500 ms and, once canNext is true and more than 3 seconds have passed, starts
 * automatic login. Replies come back through handle, which stores settings, fills the static login
 * state in LoginActivity and SplashLoginUtil, and then opens the next screen through
 * checkUpdateState or the login screen.
 */
package com.obbedor.wise.seller.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.db.OverallSearchLocalDataDBHelper;
import com.obbedor.app.core.security.DesSecurity;
import com.obbedor.wise.R;
import com.obbedor.wise.seller.activity.h5.H5HotFixUtil;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.login.SplashLoginUtil;
import com.obbedor.wise.seller.activity.main.AdActivity;
import com.obbedor.wise.seller.activity.main.newfunction.NewFunctionUtil;
import com.obbedor.wise.seller.business.CheckVersionBusiness;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.h5.PageUtils;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen stays up until canNext is set (by no network, a failed version check, or code outside
 * this class) and the timer fires; opening the ad clears canNext so login never starts behind it.
 */
public class Splash extends BaseActivity {

	AnimationDrawable animationDrawable = null;
	FrameLayout rootLayout = null;
	/**
	 * Wall-clock milliseconds taken in onCreate; the timer measures the 3000 ms minimum display
	 * time from here.
	 */
	long startTime = 0;
	/**
	 * Refreshed on every timer tick on the UI thread; compared with startTime.
	 */
	long currentTime = 0;

	/**
	 * Resolved only when the splash-image reply arrives in handle, so it stays null until then.
	 */
	private ImageView splashImage;
	private AsyncImageLoader imageLoader;

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate so that the base class setup, which runs inside that
    	// call, already sees the value.
    	mustLogin = false;
    	super.onCreate(savedInstanceState);
		new CommonBusiness(baseAct).savePageLog("MP000");
		// Clears the in-memory login singleton so a fresh login in handle starts from empty state.
		UserLoginInfo.getInstances().clean();//清空上次登录的信息
		// Android requires window features to be requested before setContentView, so this must
		// stay above the next call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash);

		// A product type of 51 swaps the background drawable, and the same value later stops
		// ContactId from being added to the ad URL.
		if(BusiUtil.getProductType() == 51){
						findViewById(R.id.fl_main).setBackgroundResource(com.obbedor.wise.seller.R.drawable.splash_bg_order);
		}
		// Each request answers asynchronously through handle, matched by action name.
		CheckVersionBusiness business = new CheckVersionBusiness(this);
		String version = AndroidUtil.getAppVersionName(this);
		try {
			business.GetMenuActivity(version);
			business.ActivityGetSplash(version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Captured before the timer starts so the first tick already has a valid reference time.
		startTime = Calendar.getInstance().getTimeInMillis();

		// First run is immediate, then every 500 ms, on the Timer's own thread.
		timer.schedule(splashTask, 0, 500);

		// Both databases are initialised before the migration below queries them.
		LoginUserDBHelper.initDb(this);
		OverallSearchLocalDataDBHelper.initDb(this);
		try {
			LoginUserDBHelper.queryJSONObject("select count(*) as count from  sqlite_master where type ='table' and name ='databasevertion'",null);
			// Statements are only collected here and run together in one exeSQLList call after
			// every version step, so a failed read of the version runs none of them.
			List<String> sqlList = new LinkedList<>();
			// Reads the stored schema version. If it is missing, a JSONException skips every
			// migration and also the GetMobileVersion request.
			int currentVersion = LoginUserDBHelper.queryJSONObject("select vertion from databasevertion where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'",null).getInt("vertion");
			// The steps chain: each raises currentVersion so the next block also runs. For
			// example, a device on 19 passes through every block, adds all statements and ends at
			// version 26.
			if(currentVersion==19){
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(74,'1303','AI','','','',0,13,'','','',0,0);");
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(73,'130401','客户RFM分析','410','衡量客户价值和客户创利能力','',0,1303,'com.joyintech.wise.seller.manystores.action.rfm','','',0,0);");
				sqlList.add("update databasevertion set vertion = 20 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'");
				currentVersion = 20;
			}
			if(currentVersion==20){
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(75,'100501','保质期批次清单','916','查询批次商品到期情况','',0,1003,'com.joyintech.wise.seller.manystores.action.qpb','','',0,0);");
				sqlList.add("update databasevertion set vertion = 21 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'");
				currentVersion = 21;
			}
			//21和22的数据库版本处理
			if (currentVersion==21||currentVersion==22) {
				// Versions 21 and 22 take the same path, so both receive these rows and jump
				// straight to 23.
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(76,'110301','销售开票','208','记录销售有无开票','',0,1102,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(77,'130506','销售明细表','411','按销售商品明细查看销售信息','',0,1301,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(78,'130503','进销对比统计','412','对比查看进货及销售情况','',0,1301,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(79,'130504','全能库存变动表','413','一张表查看所有库存变动情况','',0,1301,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(80,'130501','畅销商品分析','414','畅销商品具有引流作用','',0,1303,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(81,'130502','滞销商品分析','415','滞销商品应尽快促销','',0,1303,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(82,'130505','商品销售波动分析','416','预测接下来的销售情况','',0,1303,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(83,'130507','客户销售波动分析','417','客情维护\\针对性营销','',0,1303,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(84,'130509','商品进货波动分析','418','每月进货的重要参考','',0,1303,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(85,'130508','库存周转分析','419','库存周转反应资金的使用效率','',0,1303,'list','','',0,0);");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(86,'130510','库存积压分析','420','合理控制库存，减少资金占用','',0,1303,'list','','',0,0);");

				sqlList.add("update Local_Menu set menuname = '新手成长营' ,menuDetail = '新手向导及福利'  where id = 58");
				sqlList.add("update local_menu set menudetail = '店铺整体经营概况' where id = 37");
				sqlList.add("update local_menu set menudetail = '店铺整体利润' where id = 38");
				sqlList.add("update local_menu set menudetail = '员工业绩情况' where id = 39");
				sqlList.add("update local_menu set menudetail = '网店客户访问\\下单的行为分析' where id = 62");
				sqlList.add("update databasevertion set vertion = 23 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'");
				currentVersion = 23;
			}
			if(23==currentVersion){
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(87,'110103','费用成本分摊','209','支出费用分摊至商品成本','',0,1101,'list','add','',1,0);");
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(88,'130511','销售赠品统计','421','统计实际销售中赠品数据','',0,1301,'list','','',0,0);");
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(89,'130512','进货赠品统计','422','统计实际进货中赠品数据','',0,1301,'list','','',0,0);");
				sqlList.add("update databasevertion set vertion = 24 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'");
				currentVersion=24;
			}
			//新增营销短信菜单
			if(24==currentVersion){
				// Moves the existing menu id before the new marketing row is inserted, and clears
				// quick-menu entries that point at the listed ids.
				sqlList.add("update local_menu set menuid = '140106' where menuid = '140401'");

				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
						"values \n" +
						"(90,'160888','营销短信','807','','',0,1601,'list','','',0,0);");
				sqlList.add("update databasevertion set vertion = 25 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'");
				sqlList.add("delete from Local_User_QuickMenu where MenuId in ('180101','140106','130506','130503','130504','130511','130512','130501','130502','130505','130507','130509','130508','130510')");
				//名称更改
				sqlList.add("update local_menu set menuName = '销售' where id = 9");
				sqlList.add("update local_menu set menuName = '销售退货' where id = 10");
				sqlList.add("update local_menu set menuName = '进货' where id = 11");
				sqlList.add("update local_menu set menuName = '进货退货' where id = 12");
				sqlList.add("update local_menu set menuName = '盘点' where id = 13");
				sqlList.add("update local_menu set menuName = '调拨' where id = 14");
				sqlList.add("update local_menu set menuName = '核销' where id = 59");
				sqlList.add("update local_menu set menuName = '商品' where id = 44");
				sqlList.add("update local_menu set menuName = '经营状况' where id = 37");
				sqlList.add("update local_menu set menuName = '出库' where id = 19");
				sqlList.add("update local_menu set menuName = '入库' where id = 20");
				sqlList.add("update local_menu set menuName = '门店' where id = 49");
				sqlList.add("update local_menu set menuName = '仓库' where id = 50");
				sqlList.add("update local_menu set menuName = '批次清单' where id = 75");
				currentVersion = 25;
			}
			//增加业务员提成管理菜单
			if(25==currentVersion){
				// The last step sets the stored version to 26 and adds the batch tracking row.
				// Nothing after it checks currentVersion, so it is not advanced here.
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  " +
						"values (91,'120301','业绩提成','303','业务员提成管理','',0,1102,'list','','',0,0);");
				sqlList.add("update databasevertion set vertion = 26 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'");
				//增加商品批次跟踪表
				sqlList.add("insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  values (92,'110502','批次跟踪表','919','追踪批次流转情况','',0,1003,'list','','',0,0);");
			}

			// Runs everything collected above. The list is empty when the stored version is
			// already past 25.
			LoginUserDBHelper.exeSQLList(sqlList);
			// Its failure reply sets canNext in handle, so an unreachable version check still lets
			// the splash move on.
			business.GetMobileVersion(BusiUtil.getAppId(),AndroidUtil.getAppVersionName(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

		// Without network the timer may proceed at once. Cache cleanup, the H5 check and the
		// permission request are all skipped in that case.
		if(!checkNetworkState()){
			canNext = true;
			return;
		}

		// Deletes every regular file in the app's files directory except those whose names contain
		// one of the kept markers. For example, cache.json is removed and ALL_DB_main is kept, and
		// subdirectories are left alone.
		try {
			String filePath = "data/data/" + AndroidUtil.getPakeageName() +"/files/";
			File file = new File(filePath);
			// The directory checks keep file.list() from returning null for a missing or
			// non-directory path.
			if(file.exists()&&file.isDirectory()){
				String tempList[] = file.list();
				for(String temp:tempList){
					File files;
					if (temp.contains("ALL_DB") || temp.contains("TEMP_DB") || temp.contains("joyin_login_user_3") || temp.contains("localHistory")) {
 						continue;
					}
					// The path built above always ends with a separator, so the first branch is
					// the one taken in practice.
					if (filePath.endsWith(File.separator)) {
						files = new File(filePath + temp);
					} else {
						files = new File(filePath + File.separator + temp);
					}
					if (files.isFile()) {
						files.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		H5HotFixUtil.checkH5File(this);

		// Runtime permissions exist only from API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int state= checkSelfPermission(Manifest.permission.CAMERA);
			int state2 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int state3 = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			int state4 = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
			int state5 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

			// If any one of the five is missing, all five are requested together with request code
			// 200. No result callback is handled in this class.
			if (state != PackageManager.PERMISSION_GRANTED || state2 != PackageManager.PERMISSION_GRANTED || state3 != PackageManager.PERMISSION_GRANTED || state4 != PackageManager.PERMISSION_GRANTED || state5 != PackageManager.PERMISSION_GRANTED) {
				String[] permissions ={
					Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.ACCESS_FINE_LOCATION,
				};
				requestPermissions(permissions,200);
			}
		}

    }

    static int i = 0;

    /**
     * Cleared before super.onStart, matching the order used for mustLogin in onCreate.
     */
    @Override
    public void onStart(){
    	isLogin = false;
	    super.onStart();
    }

	/**
	* 处理各业务请求的返回结果
	*/
    @Override
    public void handle(Object data,MessageType msgType) {
    	// Routes each reply by action name. Success and failure are split first on RP_IsSuccess,
    	// and a JSONException anywhere leaves canNext and the timer unchanged.
    	try
		{
			if(data instanceof BusinessData){
				BusinessData busiData = (BusinessData)data;
				JSONObject jsonObject = busiData.getData();
				if(jsonObject.getBoolean(BusinessData.RP_IsSuccess)){
					// A successful version check goes to updateAppVersion with true. canNext is
					// not set in this branch.
					if("CheckVersionBusiness.GetMobileVersion".equals(busiData.getActionName())){
						JSONObject d = jsonObject.getJSONObject("Data");
						baseAct.updateAppVersion(d,true);
					}else if("CheckVersionBusiness.GetMenuActivity".equals(busiData.getActionName())){
						// The show flag is set to true only when activity data exists, and it is
						// turned back off if saving the data fails. That keeps the flag from being
						// true while no data is cached.
						if(busiData.getData().has(BusinessData.PARAM_DATA)){
							//有数据
							JSONObject activityData = null;
							try{
								if(jsonObject.has("Data"))
                                    activityData = jsonObject.getJSONObject("Data");
							}catch(Exception e){
								LogUtil.d("Splash","未取到活动数据");
							}
							if(activityData != null){
								//显示引导按钮
								BusiUtil.setSharedPreferencesValue(this,"IsShowActivitySlideMenu",true);
								//将活动数据设置在缓存中
								boolean isSuccess = BusiUtil.setSharedPreferencesValue(this,"ActivitySlideMenuData",activityData.toString());
								if(!isSuccess){
									BusiUtil.setSharedPreferencesValue(this,"IsShowActivitySlideMenu",false);
								}
							}else{
								BusiUtil.setSharedPreferencesValue(this,"IsShowActivitySlideMenu",false);
							}
						}else{
							BusiUtil.setSharedPreferencesValue(this,"IsShowActivitySlideMenu",false);
						}
					}else if("CheckVersionBusiness.GetActivitySplash".equals(busiData.getActionName())){
						// A non-empty payload shows a remote image that opens the ad page when
						// tapped. Otherwise a built-in image is chosen by the time of day.
						splashImage = (ImageView) findViewById(R.id.activity_splash);
						getSharedPreferences(APPConstants.SharedPreferences_URL, MODE_PRIVATE);
						try {
							if (busiData.getData().has(BusinessData.PARAM_DATA)
									&& busiData.getData().get(BusinessData.PARAM_DATA)!=null
									&& StringUtil.isStringNotEmpty(busiData.getData().getString(BusinessData.PARAM_DATA))) {
								JSONObject data1 = busiData.getData().getJSONObject(BusinessData.PARAM_DATA);
								String ActivityBigImage = BusiUtil.getValue(data1, "ActivityBigImage");
								imageLoader = new AsyncImageLoader(this, isHidePicture);
								adUrl = BusiUtil.getValue(data1, "ActivityUrl");
								// ContactId is joined with & when the URL already has a query and
								// with ? otherwise. For example, page?a=1 becomes
								// page?a=1&ContactId=42, and page becomes page?ContactId=42.
								if(BusiUtil.getProductType() != 51){
                                    if(adUrl.contains("?")){
                                        adUrl += "&ContactId="+BusiUtil.getSharedPreferencesValue(this,"LastContactId");
                                    }else{
                                        adUrl += "?ContactId="+BusiUtil.getSharedPreferencesValue(this,"LastContactId");
                                    }
                                }
								// The click handler is attached only when an image URL exists, so
								// a payload without an image leaves the splash untappable.
								if(StringUtil.isStringNotEmpty(ActivityBigImage)) {
									AsyncImageLoader.loadImageByPicasso(splashImage,ActivityBigImage,this);
									splashImage.setOnClickListener(this::openAdActivity);
								}
							}else{
								Calendar calendar = Calendar.getInstance();
								int hour = calendar.get(Calendar.HOUR_OF_DAY);
								int minute = calendar.get(Calendar.MINUTE);
								calendar.get(Calendar.SECOND);
								// Ranges split on the half hour. For example, 07:20 picks
								// splash_5_7, 07:40 picks splash_7_11, 12:45 picks splash_12_17
								// and 18:10 picks splash_17_18. The last branch covers hours 22
								// and 23, so some image is always chosen.
								if ((hour >= 0 && hour < 5)) {
									//splash_0_5
									splashImage.setImageResource(com.obbedor.wise.seller.R.drawable.splash_0_5);
								} else if(hour >= 5 && hour < 7 ||(hour == 7 && minute < 30)){
									splashImage.setImageResource(com.obbedor.wise.seller.R.drawable.splash_5_7);
								} else if(hour >= 8 && hour < 11 ||(hour == 7 && minute >= 30) || (hour == 11 && minute < 30)){
									splashImage.setImageResource(com.obbedor.wise.seller.R.drawable.splash_7_11);
								} else if((hour == 11 && minute >= 30) || (hour == 12 && minute < 30)){
									splashImage.setImageResource(com.obbedor.wise.seller.R.drawable.splash_11_12);
								} else if(hour > 12 && hour < 17 || (hour == 12 && minute >= 30) || (hour == 17 && minute < 30)){
									splashImage.setImageResource(com.obbedor.wise.seller.R.drawable.splash_12_17);
								} else if((hour == 17 && minute >= 30) || (hour == 18 && minute < 30)){
									splashImage.setImageResource(com.obbedor.wise.seller.R.drawable.splash_17_18);
								} else if(hour > 18 && hour < 22 || (hour == 18 && minute >= 30)){
									splashImage.setImageResource(com.obbedor.wise.seller.R.drawable.splash_18_22);
								} else if((hour >= 22 && hour < 24)){
									splashImage.setImageResource(com.obbedor.wise.seller.R.drawable.splash_22_24);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if (LoginBusiness.ACT_PhoneLogin.equals(busiData.getActionName())) {
						// 快速登录
						LoginActivity.IsCanEditData = true;
						// The login reply is copied into static fields of LoginActivity and
						// SplashLoginUtil, where later screens read it.
						LoginActivity.cursobid = jsonObject.getJSONObject(
								"Data").getString("SOBId");
						LoginActivity.curbranchid = jsonObject.getJSONObject(
								"Data").getString("BranchId");

						if (jsonObject.getJSONObject("Data")
								.has("LastBalanceTime")) {
							LoginActivity.LastBalanceDate = jsonObject
									.getJSONObject("Data")
									.getString("LastBalanceTime");

							BalanceState = jsonObject.getJSONObject(
									"Data").getString("BalState");
							// A BalState of "2" shows the alert and returns early, so no user info
							// is stored and checkUpdateState is never reached. This check runs
							// only when LastBalanceTime is present.
							if (BalanceState.equals("2")) {
								alert("管理员正在进行结存，请稍后登录系统。",
										Splash::dismissDialog);
								return;
							}
						}

            // Saved before the product-type test below, which may read the value that was just
            // stored.
            BusiUtil.setSharedPreferencesValue(baseContext,BusiUtil.ProductType_Key,""+jsonObject.getJSONObject("Data").getInt("ProductType"));


						if (jsonObject.getJSONObject("Data").has("LastBalSuccessTime")) {
							LoginActivity.OnceBalanceTime = jsonObject.getJSONObject("Data").getString("LastBalSuccessTime");
						} else {
							LoginActivity.OnceBalanceTime = "";
						}

						if (jsonObject.getJSONObject("Data").has("IsOpenBillRedPacket")) {
							//账单红包是否开通
							LoginActivity.IsOpenRedPacketed = jsonObject.getJSONObject("Data").getString("IsOpenBillRedPacket");
						}

						LoginActivity.registerdate = jsonObject.getJSONObject(
								"Data").getString("RegisterTime");

            // For product type 2, IsDeadLine is forced to false in the reply before it is stored.
            // The value later read into SplashLoginUtil.isDeadLine is therefore false as well.
            if(2==BusiUtil.getProductType()){
                jsonObject.getJSONObject("Data").put("IsDeadLine",false);
            }
						//保存登录用户信息
						UserLoginInfo.getInstances().setLoginInfo(
								jsonObject.getJSONObject("Data"));
						// Both read flags are keyed by the lowercased user id, so each account
						// gets them reset on every login.
						BusiUtil.setSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserId().toLowerCase()+ APPConstants.IsReadReceivePayMenu,false);
						BusiUtil.setSharedPreferencesValue(baseContext, UserLoginInfo.getInstances().getUserId().toLowerCase()+ APPConstants.IsReadReceivePayBottom, false);
						LocalUserInfo.getInstances(baseAct).setLoginName(SplashLoginUtil.account);
						SplashLoginUtil.deadline = jsonObject.getJSONObject("Data").getString("DeadLineDateStr");
						LocalUserInfo.getInstances(baseAct).setDeadLine(SplashLoginUtil.deadline);
						//放入userLonginInfo
						UserLoginInfo.getInstances().setUserLoginName(SplashLoginUtil.account);

						SplashLoginUtil.nowBillCount = jsonObject.getJSONObject("Data").getString("NowBillCount");
						SplashLoginUtil.isDeadLine = jsonObject.getJSONObject("Data").getBoolean("IsDeadLine");
						// Runs last, after all login state is stored, because it either shows an
						// upgrade dialog or calls startNext.
						checkUpdateState();
					}
				}else{
					if (LoginBusiness.ACT_PhoneLogin.equals(busiData.getActionName())) {
						// ProductVersion defaults to 1 when Data is absent or lacks the key.
						showLoginError(jsonObject.getString(BusinessData.RP_Message), jsonObject.optJSONObject("Data") == null ? 1 : jsonObject.optJSONObject("Data").optInt("ProductVersion", 1));
					}

					// A failed version check is the one failure that unblocks the timer.
					if("CheckVersionBusiness.GetMobileVersion".equals(busiData.getActionName())){
						canNext = true;
					}
				}
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
    }

    private String adUrl = "";

    /**
     * Opens the ad page and finishes the splash. Clearing canNext first keeps any remaining timer
     * tick from starting auto-login.
     */
    private void openAdActivity(View view) {
		Intent intent = new Intent();
		intent.setClass(this, AdActivity.class);
		intent.putExtra("AdUrl", adUrl);
		intent.putExtra("IsFromSplash", true);
		intent.putExtra("type", "splash");
		startActivity(intent);
		canNext = false;
		finish();
	}

	/**
	 * Used as the button handler of the balance alert. It only closes the dialog, so the user
	 * stays on the splash.
	 */
	private static void dismissDialog(DialogInterface d,int i){
    	d.dismiss();
	}

	private static void downloadQsm(DialogInterface d,int position){
		PageUtils.toDownloadQSM();
	}

	private static void ignoreOtherDialog(DialogInterface d,int position){
	}


	/**
	 * Asks for the download at once and again after 500 ms. The second call runs on a background
	 * Timer thread.
	 */
	private void downloadQsmAgain(DialogInterface d,int position){
		PageUtils.toDownloadQSM();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				PageUtils.toDownloadQSM();
			}
		}, 500);
	}

	private static void ignoreDialog(DialogInterface d,int position){
	}

	/**
	 * Logs out without the flag, then opens online help 500 ms later on a Timer thread.
	 */
	private void logoutAndAskOnline(DialogInterface d,int position){
		logout(false);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				PageUtils.toOnlineAsk();
			}
		}, 500);
	}

	/**
	 * Checks in order: an admin who needs an update gets the update dialog first, then update
	 * states "1", "3" and "2" each show their own dialog. Each dialog returns early, so startNext
	 * runs only when none of them apply.
	 */
	private void checkUpdateState(){
		if(UserLoginInfo.getInstances().getIsNeedUpdate() && UserLoginInfo.getInstances().getIsAdmin()){
			NewFunctionUtil.showUpdateDialog(baseAct,true);
			return;
		}

		if("1".equals(UserLoginInfo.getInstances().getUpdateState())){
			//升级中
			baseAct.confirm("正在升级","正在升级七色米中，升级后此账号数据迁移至七色米系统中。建议你提前下载七色米移动端。"
					, "下载","取消",Splash::downloadQsm,Splash::ignoreOtherDialog);
			return;
		}else if("3".equals(UserLoginInfo.getInstances().getUpdateState())){
			//已完成升级
			baseAct.alert("产品已升级为七色米产品，请下载七色米移动端登录。"
					, "产品已升级","下载七色米",this::downloadQsmAgain,true);
			return;
		}else if("2".equals(UserLoginInfo.getInstances().getUpdateState())){
			//升级失败
			baseAct.confirm("升级遇到问题","万分抱歉，账号升级出现了一些问题，请联系我们的客服为你处理。"
					, "联系客服","取消",this::logoutAndAskOnline,Splash::ignoreDialog,1);
			return;
		}
        SplashLoginUtil.startNext();
	}

    /**
     * 启动页停留结束，开始自动登录
     */
    private void onSplashTimeout() {
	    // A cancelled Timer cannot be scheduled again, so the splash never retries on its own
	    // after this point.
	    timer.cancel();
        // Cleared so a tick that is already queued on the UI thread cannot start login a second
        // time.
        canNext = false;
        autoLogin();
    }

    String userName = "";

	/**
	 * Replies arrive in handle as ACT_PhoneLogin. When the login screen is opened directly, no
	 * request is sent.
	 */
	private void autoLogin(){
		String deviceId = AndroidUtil.getDeviceId(this);
		LogUtil.d(TAG,"LastLoginType="+BusiUtil.getSharedPreferencesValue(baseContext, "LastLoginType")
				+"    THIS_PHONE_NUM="+BusiUtil.getSharedPreferencesValue(baseContext,THIS_PHONE_NUM));
		// One-key login needs both the last login type and a stored phone number. Otherwise the
		// saved account path is used.
		if ("OneKeyAccount".equals(BusiUtil
				.getSharedPreferencesValue(baseContext, "LastLoginType"))
				&& StringUtil.isStringNotEmpty(BusiUtil.getSharedPreferencesValue(baseContext, THIS_PHONE_NUM))) {
			// 快速登录
			try {
				// The account is encrypted with DES using the resource key and initVec, then sent
				// with an empty password.
				DesSecurity desSecurity = new DesSecurity(getResources().getString(R.string.des_key),initVec);
				SplashLoginUtil.account = BusiUtil
						.getSharedPreferencesValue(baseContext, THIS_PHONE_NUM);
				new LoginBusiness(this).phoneLogin(desSecurity.encrypt(SplashLoginUtil.account), "", 1, deviceId);
			} catch (Exception e) {
			}
		} else {
			SplashLoginUtil.account = BusiUtil
					.getSharedPreferencesValue(baseContext, "Phone");
			SplashLoginUtil.password = BusiUtil
					.getSharedPreferencesValue(baseContext, SplashLoginUtil.account
							+ "PhonePassword");
			String unionId = BusiUtil.getSharedPreferencesValue(baseContext,SplashLoginUtil.account+"WXUnionId");
			boolean isRememberPhone = BusiUtil.getSharedPreferencesValue(baseContext,SplashLoginUtil.account+"isRememberPhone", false);
			// Opens the login screen when both account and union id are empty, or when remembering
			// is off. For example, a saved account with isRememberPhone false still opens the
			// login screen.
			if ((StringUtil.isStringEmpty(SplashLoginUtil.account) && StringUtil.isStringEmpty(unionId))||!isRememberPhone) {
				openLoginActivity();
			} else {
				// 使用手机号和密码登录
				loginByPhone(unionId);
			}
		}
	}

	/**
	 * The Timer thread only posts work, so the clock check and any navigation run on the UI
	 * thread.
	 */
	TimerTask splashTask =new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(this::checkElapsedTime);
        }

		private void checkElapsedTime() {
			currentTime = Calendar.getInstance().getTimeInMillis();
			// Both conditions must hold. If canNext turns true at 1.2 s, login starts on the first
			// tick past 3000 ms, which is about 3.0 to 3.5 s after startTime.
			if (canNext && currentTime - startTime > 3000L) {
				onSplashTimeout();
			}
		}
    };

	/**
	 * Built when the activity is constructed, so it already exists when onCreate schedules
	 * splashTask.
	 */
	Timer timer = new Timer();

    @Override
    public void onRestart(){
    	// Runs before super.onRestart when the user comes back to this screen.
    	cancleUpdate(baseAct);
        super.onRestart();
    }
    


   	@Override
   	protected void onResume() {
   		super.onResume();
   	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
    
    
    private void loginByPhone(String unionId){
		String deviceId = AndroidUtil.getDeviceId(this);
		try {
			// The union id is sent only when it is non-empty, which picks the five-argument
			// overload.
			if(StringUtil.isStringNotEmpty(unionId)){
				new LoginBusiness(this).phoneLogin(SplashLoginUtil.account,
						SplashLoginUtil.password,1, deviceId, unionId);
			}else{
				new LoginBusiness(this).phoneLogin(SplashLoginUtil.account,
						SplashLoginUtil.password,1, deviceId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    private void openLoginActivity(){
		SplashLoginUtil.startLoginActivity(new Intent());
    }
    
    /**
     * The login screen receives the server message and the product version under these extra keys.
     */
    private void showLoginError(String errorMsg, int productVersion){
    	Intent i = new Intent();
		i.putExtra("ErrorMsg", errorMsg);
		i.putExtra("Productversion", productVersion);
		SplashLoginUtil.startLoginActivity(i);
    }

    @Override
    public void onDestroy() {
		// These static fields live as long as the process, so they are reset here to keep this
		// login's account, password and deadline from carrying over to a later launch.
		SplashLoginUtil.isDeadLine = false;
		SplashLoginUtil.nowBillCount = "0";
		SplashLoginUtil.account = "";
		SplashLoginUtil.password = "";
		SplashLoginUtil.deadline = "";
		super.onDestroy();
    }


}
