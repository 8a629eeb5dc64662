/*
 * Shows one of two table-card templates, picked by the "type" extra, after a view-permission
 * check. It sends a query for the card, and handle takes the response's image URL, which feeds the
 * preview, the share menu and the download button. A shake reported by the accelerometer listener
 * opens the help page. The listener is registered in onResume and removed in onStop. ShareHandler
 * closes the progress bar, waits, then shows an alert whose confirm finishes the screen.
 */
package com.obbedor.wise.seller.marketing.tcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.HelpCenterModuleIdConstantForOrderPlus;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.basedata.R;
import com.obbedor.wise.seller.business.FinanacialManagementBusiness;

import java.util.UUID;

import org.json.JSONException;

public class TCardActivity extends BaseActivity implements AsyncImageLoader.ImageCallback {
   private TitleBarView titleBar;
	private ImageView imageView;
	private String imageUrl;
	private AsyncImageLoader imageLoader;
	private FinanacialManagementBusiness financialBusiness;
	/**
	 * Defaults to "0" when no "type" extra is given; any value other than "1" shows the template 2
	 * title.
	 */
	private String cardType = "0";
	//控制这个page的菜单权限
	private String permMenuId = "160501";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.sensorEventListener = new JoyinWiseSensorEventListener(messageHandler);//摇一摇打开帮助页面
		setContentView(R.layout.order_tai_card);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		
		if(!BusiUtil.getPermByMenuId(permMenuId, BusiUtil.PERM_VIEW)){
			AndroidUtil.showToastMessage(TCardActivity.this, getResources()
					.getString(R.string.no_perm),Toast.LENGTH_LONG);
			// Stops setup early, so the image view, loader, query and title buttons are all left
			// unset for a user without permission.
			return;
		}
		imageView = (ImageView) findViewById(R.id.image);
		imageLoader = new AsyncImageLoader(TCardActivity.this,isHidePicture);
		financialBusiness = new FinanacialManagementBusiness(TCardActivity.this);
		if(getIntent().hasExtra("type")){
			cardType = getIntent().getStringExtra("type");
		}

		if(cardType.equals("1")){
			titleBar.setTitle("台卡模板1");
		}else{
			titleBar.setTitle("台卡模板2");
		}
		
		try {
			// A JSONException while building the query is only printed, and the screen stays
			// without an image.
			financialBusiness.queryTCardInfo(cardType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		titleBar.setBtnRightFirst(R.drawable.title_upload_icon, (v)->{
			downloadCard(v);
		},"下载");
		
		titleBar.setBtnRightSecond(R.drawable.title_share_btn, (v)->{
			onShareClick(v);}, "分享");
		
		// imageUrl holds no response value yet at this point; handle calls initShareMenu again
		// once the URL arrives.
		titleBar.initShareMenu(true,imageUrl);
	}
	
	private static void onShareClick(View view) {
	}
	
	private void downloadCard(View view) {
		new Thread(){
			@Override
			public void run() {
				// Uses whatever imageUrl handle last stored, with a fresh random UUID string for
				// each call.
				imageLoader.loadImageByUrlCallBack(imageUrl, UUID.randomUUID().toString(), "1", TCardActivity.this);
			}
		}.start();
	}
	
	//更新界面 
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable, String imageUrl) { 

		// Shows the same toast whatever arguments arrive.
		Toast.makeText(TCardActivity.this.baseContext, "成功下载台卡", Toast.LENGTH_SHORT).show();
	} 
	
	@Override
	public void handle(Object data,MessageType actionName){
		// Acts only on a successful BusinessData whose action name is the table-card query. Any
		// exception, including a missing Data or DeccaImageUrl key, is printed and ignored.
		try{
			if(data instanceof BusinessData){
				BusinessData businessData = (BusinessData)data;
				if(businessData.getData().getBoolean(BusinessData.RP_IsSuccess)){
					if("FinanacialManagementBusiness.ACT_QueryTCardInfo".equals(businessData.getActionName())){
						imageUrl = businessData.getData().getJSONObject("Data").get("DeccaImageUrl").toString();
						titleBar.initShareMenu(true,imageUrl);
						imageView = (ImageView) findViewById(R.id.image);
						
						AsyncImageLoader.loadImageByPicasso(imageView, imageUrl, null, TCardActivity.this,true,0,0);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (this.sensorManager != null) {
            // Rate 3 is SENSOR_DELAY_NORMAL. Registering here and unregistering in onStop limits
            // shake detection to while the screen is visible.
            this.sensorManager.registerListener(this.sensorEventListener,this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 3);
        }
	}
	
	Handler messageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == JoyinWiseSensorEventListener.SHAKE_WHAT){
				// Skips opening the help page while IsOpenHelpPage is set.
				if(!IsOpenHelpPage)
					sharkAction();
			}
		}
		
	};
	
	public void sharkAction(){
		Intent openHelpPageIntent = new Intent();
		openHelpPageIntent.setClass(baseContext, HelpPageActivity.class);
		openHelpPageIntent.putExtra("ModuleId", HelpCenterModuleIdConstantForOrderPlus.Decca);
		startActivity(openHelpPageIntent);
	}

	public class ShareHandler extends Handler {
		public ShareHandler(){}
		
		public ShareHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Sends CLOSE_PROGRESS_BAR first so the alert appears only after the progress bar is
			// gone.
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String message = data.getString("msg");
			
			sendMessageToActivity("",MessageType.CLOSE_PROGRESS_BAR);
			
			try{
				Thread.sleep(2000);//关闭进度条后，等待2秒后再弹出alert框
			}
			catch(InterruptedException ie){
				ie.printStackTrace();
			}
			
			TCardActivity.this.alert(message,"确定",(di,i)->{onAlertConfirm(di,i);});
		}
		
		private void onAlertConfirm(DialogInterface dialog,int which){
			// Confirming the alert closes this screen.
			TCardActivity.this.finish();
		}
	}
}
