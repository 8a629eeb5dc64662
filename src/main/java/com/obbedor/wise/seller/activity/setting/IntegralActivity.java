/*
 * Shows the signed-in contact's points summary and links to the points screens. initView first
 * fills the labels from a JSON copy cached in shared preferences, then asks IntegralBusiness for
 * fresh figures. The reply comes back through handle, which rewrites the cache and redraws through
 * showPoints, so the cached values stay on screen until the request answers. showPoints also
 * stores the figures in fields that onClick later reads for the expiry alert and for the extra
 * handed to the detail list.
 */
package com.obbedor.wise.seller.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.IntegralBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {
    
	//积分业务对象
	private IntegralBusiness integralBusiness = null;
	
	/**
	 * The cache key is built from the contact id read when the activity instance is created, so
	 * each contact id gets its own cache entry.
	 */
	private String pointsCacheKey="PointsKey_"+UserLoginInfo.getInstances().getContactId();
	
	/**
	 * Text copies of the last figures shown; they stay "0" until showPoints parses a cached or
	 * fresh reply.
	 */
	private String expiringPoints="0";
	private String points="0";
	private String totalPoints="0";
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.integral);
		
		initView();
	}
	
	/**
	 * 初始化界面VIEW控件
	 */
	private void initView(){
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
    	titleBarView.setTitle("积分中心");
		// 如果可直接使用缓存数据，则绑定数据
		if(BusiUtil.sharedPreferencesContainsKey(this, pointsCacheKey)){
			try {
				// The cached value is the PARAM_DATA object stored by handle; a malformed string
				// is only printed, which leaves the labels at their layout defaults.
				showPoints(new JSONObject(BusiUtil.getSharedPreferencesValue(this,pointsCacheKey)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Product type 1 hides the points exchange entry unless the user is an admin or a system
		// branch.
		if(1 == BusiUtil.getProductType()){
			if(!UserLoginInfo.getInstances().getIsAdmin() && !UserLoginInfo.getInstances().getIsSysBranch()) {
				findViewById(R.id.ll_points_exchange).setVisibility(View.GONE);
			}
		}
		findViewById(R.id.imb_cancle_tip).setOnClickListener(this);
		findViewById(R.id.ll_integral_detail).setOnClickListener(this);
		findViewById(R.id.ll_integral_rule).setOnClickListener(this);
		findViewById(R.id.ll_integral_exchange).setOnClickListener(this);
		findViewById(R.id.ll_mygift).setOnClickListener(this);
		// The right title button opens sign-in, but only after signIn's account check.
		titleBarView.setBtnRightFour("我的签到", (View.OnClickListener)(view -> IntegralActivity.signIn(view)), "签到");
		//初始化积分业务对象
		integralBusiness=new IntegralBusiness(this);
		
		// Must run after the business object is created above, because loadPointDetail calls into
		// it; the reply arrives later in handle.
		loadPointDetail();
		// Product type 51 shows the wait labels, hides the arrows and the hot icon, and removes
		// the gift and exchange listeners set above, so this block has to stay after those
		// setOnClickListener calls.
		if(BusiUtil.getProductType() == 51){
			findViewById(R.id.tv_please_wait_1).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_please_wait_2).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_arrow).setVisibility(View.GONE);
			findViewById(R.id.iv_arrow1).setVisibility(View.GONE);
			findViewById(R.id.iv_hot).setVisibility(View.GONE);
			findViewById(R.id.ll_mygift).setOnClickListener(null);
			findViewById(R.id.ll_integral_exchange).setOnClickListener(null);
			findViewById(R.id.ll_top).setBackground(getResources().getDrawable(R.drawable.config_bg));
		}
	}

	/**
	 * Static so the title-bar lambda can call it; it uses the shared baseAct and baseContext. A
	 * canOperatePoints result of 1 opens sign-in, 2 reports an ended trial, 3 reports an expired
	 * account, and any other value does nothing.
	 */
	private static void signIn(View v){
		if(1 == BusiUtil.canOperatePoints()){
			Intent intent = new Intent();
			intent.setAction(WiseActions.IntegralSign_Action);
			baseAct.startActivity(intent);
		}else if(2 == BusiUtil.canOperatePoints()){
			AndroidUtil.showToastMessage(baseContext, "您的试用期已结束，积分功能暂时无法使用，请续费后继续该操作", 1);
		}else if(3 == BusiUtil.canOperatePoints()){
			AndroidUtil.showToastMessage(baseContext, "您的账号已到期，积分功能暂时无法使用，请续费后继续该操作", 1);
		}
	}
	
	/**
	 * 加载可用积分等详情
	 */
	private void loadPointDetail() {
		// A JSONException from building the request is only printed, so the screen keeps the
		// cached figures.
		try {
			integralBusiness.queryPointDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Asks again whenever the activity restarts, so the figures are current when the user
		// comes back from another screen.
		loadPointDetail();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.imb_cancle_tip){
			// The alert names last year and says the remaining expiringPoints lapse at the end of
			// the current year; e.g. with expiringPoints "50" in year N, it reports 50 points from
			// year N-1 expiring on 31 December of year N.
			alert("您在"+(DateUtil.getNowYear()-1)+"年获取的积分目前还剩余"+expiringPoints+"积分，该部分积分将在"+DateUtil.getNowYear()+"年12月31日23:59:59到期。请及时兑换。");
		}else if(v.getId() == R.id.ll_integral_detail){
			Intent intent = new Intent();
			// NowPoints carries totalPoints, which the detail list shows as the total for its
			// first tab.
			intent.putExtra("NowPoints", totalPoints);
			intent.setAction(WiseActions.IntegralDetailList_Action);
			baseAct.startActivity(intent);
		}else if(v.getId() == R.id.ll_integral_rule){
			Intent intent = new Intent();
			intent.setAction(WiseActions.IntegralRule_Action);
			baseAct.startActivity(intent);
		}else if(v.getId() == R.id.ll_integral_exchange){
			// Exchange and My gift are open only to admins; other users get a toast and stay on
			// this screen.
			if(!UserLoginInfo.getInstances().getIsAdmin()){
				AndroidUtil.showToastMessage(baseAct, "您没有该操作的权限", 1);
				return;
			}
			Intent intent = new Intent();
			intent.setAction(WiseActions.IntegralExchange_Action);
			baseAct.startActivity(intent);
		}else if(v.getId() == R.id.ll_mygift){
			if(!UserLoginInfo.getInstances().getIsAdmin()){
				AndroidUtil.showToastMessage(baseAct, "您没有该操作的权限", 1);
				return;
			}
			Intent intent = new Intent();
			intent.setAction(WiseActions.MyGift_Action);
			baseAct.startActivity(intent);
		}
	}
	
	/**
	 * 显示积分信息
	 * @param detail
	 */
	private void showPoints(JSONObject detail){
		TextView tvNowPoints = (TextView)findViewById(R.id.tv_now_integral);
		TextView tvTotalPoints = (TextView)findViewById(R.id.tv_all_integral);
		TextView total_points_tip=(TextView)findViewById(R.id.tv_cancle_integral);
		// getInt throws if a key is missing or not numeric; fields assigned before the failing key
		// keep their new values, while later labels and the tip icon stay as they were.
		try {
			points=detail.getInt("Points")+"";//可用积分
			totalPoints=detail.getInt("TotalPoints")+"";//有效期内积分总金额
			// Note the cross mapping: tv_now_integral shows TotalPoints and tv_all_integral shows
			// Points.
			tvNowPoints.setText(totalPoints);
			tvTotalPoints.setText(points);
			
			// 即将失效的积分
			expiringPoints=detail.getInt("FastExpirPoints")+"";
			total_points_tip.setText(expiringPoints);
			
			/* 如果即将失效的积分>0，且月份>=9，则显示即将过期的积分图标 */
			if(detail.getInt("FastExpirPoints")>0
					&& DateUtil.getNowMonth()>=9){
				// The tip icon appears only when FastExpirPoints is above 0 and getNowMonth()
				// returns 9 or more; e.g. 30 expiring points in month 8 keep it hidden.
				findViewById(R.id.imb_cancle_tip).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.imb_cancle_tip).setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG,e.toString());
		}
	}
	
	@Override
	public void handle(Object busiObject, MessageType actionType) {
    	try {
	         if(busiObject instanceof BusinessData)
	         {
	        	 BusinessData data = (BusinessData)busiObject;
	        	 if(data.getData().getBoolean(BusinessData.RP_IsSuccess)){
	        		 if(IntegralBusiness.ACT_ContactPoint_queryPointDetail.equals(data.getActionName())){
	        			 // Stores the PARAM_DATA object as a string before drawing, so the next
	        			 // launch can show it from cache in initView.
	        			 BusiUtil.setSharedPreferencesValue(this,pointsCacheKey, data.getData()
	        					 .getJSONObject(BusinessData.PARAM_DATA).toString());
	        			
	        			 showPoints(data.getData()
	        	        			 .getJSONObject(BusinessData.PARAM_DATA));
	        		 }
	        	 }else{
	        		 // Any unsuccessful reply, whatever its action, is shown as a dialog with the
	        		 // server's RP_Message.
	        		 sendMessageToActivity( data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
	        	 }
	         }
        } catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
