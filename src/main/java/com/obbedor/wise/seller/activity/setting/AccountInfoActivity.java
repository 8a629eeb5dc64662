/*
 * Shows the logged-in account's details from the UserLoginInfo singleton and routes taps to
 * purchase, discount, points, account-switch and trade screens. For admins, it also lets the user
 * replace the company logo. The logo path runs: tap the logo, then showContextPad, then album or
 * camera, then onActivityResult, then startPhotoZoom's crop, then a Base64 upload through
 * SettingBusiness. The server reply comes back through handle and ationResult, and updateLogo then
 * saves a round local copy. Point and gift-count queries are sent in initView, and their replies
 * update the views through the same handle path. A shake detected by the accelerometer listener
 * opens the help page.
 */
package com.obbedor.wise.seller.activity.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.HelpCenterModuleIdConstant;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.CircleImageView;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.login.LoginRegisterActivity;
import com.obbedor.wise.seller.activity.login.LoginUserSelectActivity;
import com.obbedor.wise.seller.activity.login.SelectTradeActivity;
import com.obbedor.wise.seller.activity.pay.OrderListActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.business.IntegralBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.business.SettingBusiness;
import com.obbedor.wise.seller.views.ContentPad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;

public class AccountInfoActivity extends BaseActivity {
	/**
	 * Set to this in onCreate; addPanelToWindow reads the WindowManager through it, so the panel
	 * can only be shown after onCreate.
	 */
	Context context = null;
	private CircleImageView logoImage = null;
	
	/**
	 * Receives messages from the JoyinWiseSensorEventListener built in onCreate. A shake opens
	 * help only while IsOpenHelpPage is false, so repeated shakes do not stack help pages.
	 */
	Handler messageHandler = new Handler(){
    	public void handleMessage(Message msg){
    		super.handleMessage(msg);
    		switch(msg.what){
    		case JoyinWiseSensorEventListener.SHAKE_WHAT:
    			if(!IsOpenHelpPage)
    				sharkAction();
    			break;
    		}
    	};
    };
    
    /**
     * Compresses to JPEG at quality 70 before encoding. Base64.DEFAULT wraps output lines, so the
     * returned string contains newlines.
     */
    public static String getBitmapStrBase64(Bitmap bitmap){
        ByteArrayOutputStream bStream=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bStream);
        return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
}
    
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The listener must exist before onResume registers it with the sensor manager.
		sensorEventListener = new JoyinWiseSensorEventListener(messageHandler);
 
		setContentView(R.layout.account_info);
		
		context = this;
		initView();
	}
	
	SettingBusiness settingBusiness = null;
	/**
	 * The queries are sent first; their answers arrive later in handle, so the point and gift
	 * views start without values.
	 */
	private void initView(){
		settingBusiness = new SettingBusiness(this);
	    
		try {
			// If the point query throws, the gift-count query on the next line is skipped, because
			// both share one try block.
			integralBusiness.queryPointDetail();
			saleAndstorageBusiness.queryGiftCount(JoyinWiseApplication.isHas_gift_url);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		TitleBarView title = (TitleBarView) this.findViewById(R.id.titleBar);
		title.setTitle("账户信息");
		title.setBtnRightFour("注销登录", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				logout(false);
			}
			
		}, "注销");
		
		logoImage = (CircleImageView)findViewById(R.id.logo);;
		// Product type 2 hides the expiry/user-count text and both buying entries.
		if(2==BusiUtil.getProductType()){
			findViewById(R.id.tv_info).setVisibility(View.GONE);
			findViewById(R.id.buy_record).setVisibility(View.GONE);
			findViewById(R.id.buy_record_line).setVisibility(View.GONE);
			findViewById(R.id.bt_buy).setVisibility(View.GONE);
		}
		// Channel clients lose the purchase records but keep the buy button.
		if(UserLoginInfo.getInstances().getIsChannelClient()){
			findViewById(R.id.buy_record_line).setVisibility(View.GONE);
			findViewById(R.id.buy_record).setVisibility(View.GONE);
		}
		
		// The logo becomes tappable only for an admin whose login_flag is false; otherwise it is
		// display-only.
		if(!UserLoginInfo.getInstances().getLoginFlag() && UserLoginInfo.getInstances().getIsAdmin())
			bindLogoClick();
		AsyncImageLoader.loadImageByPicassoForLogo(this, logoImage, UserLoginInfo.getInstances().getContactLogo(),AndroidUtil.getDefaultIcon());

		((TextView)findViewById(R.id.tv_com_name)).setText(UserLoginInfo.getInstances().getContactName());
		
		( (TextView)findViewById(R.id.tv_info)).setText("账户到期日: "+UserLoginInfo.getInstances().getDeadLineDate()+" 用户数: "+UserLoginInfo.getInstances().getAllowEmpCount());
		( (TextView)findViewById(R.id.tv_user_name)).setText(UserLoginInfo.getInstances().getUserName());
		( (DropDownView)findViewById(R.id.change_account)).setText(UserLoginInfo.getInstances().getUserLoginName(),true);
		( (TextView)findViewById(R.id.tv_rank)).setText(BusiUtil.getRankStr());
		
		findViewById(R.id.buy_record).setOnClickListener(v->onBuyRecordClick(v));
		findViewById(R.id.bt_buy).setOnClickListener(v->onBuyClick(v));
		// The change-account row is hidden here, but its click listener is still attached below.
		if(LoginRegisterActivity.login_flag){
			findViewById(R.id.change_account).setVisibility(View.GONE);//隐藏切换账号
		}
		findViewById(R.id.my_didcount).setOnClickListener(v->onDiscountClick(v));
		findViewById(R.id.my_point).setOnClickListener(v->onPointClick(v));//积分
		findViewById(R.id.change_account).setOnClickListener(v->onChangeAccountClick(v));//切换账号
		
		String traceName=UserLoginInfo.getInstances().getTradeName();
		// An empty trade name is shown as the "please select" placeholder.
		if(StringUtil.isStringEmpty(traceName))
		 traceName = "请选择";
		( (DropDownView)findViewById(R.id.ll_select_trade)).setText(traceName, true);
		// onTradeClick uses request code 30, which onActivityResult answers by re-reading the
		// trade name.
		findViewById(R.id.ll_select_trade).setOnClickListener(v->{onTradeClick(v);});
	}
	
	//查看购买记录
	private void onBuyRecordClick(View v){
		// A set LoginActivity.login_flag marks a demo account, which may not open purchase
		// records.
		if(!LoginActivity.login_flag){
			Intent i = new Intent();
			i.setClass(baseAct, OrderListActivity.class);
			startActivity(i);
		}
		else{
			if(!LoginActivity.login_flag)
				Toast.makeText(baseAct,
						"对不起，您无权操作该功能", Toast.LENGTH_SHORT)
						.show();
			else if(LoginActivity.login_flag)
				Toast.makeText(baseAct,
						"当前为演示帐号，不能查看缴费记录", Toast.LENGTH_SHORT)
						.show();
		}
	}
	//直接购买
	private void onBuyClick(View v){
		// Demo accounts get a toast instead of the payment screen.
		if(!LoginActivity.login_flag){
			Intent i = new Intent();
			i.setClass(baseAct, ProductPayActivity.class);
			startActivity(i);
		}else{
			Toast.makeText(baseAct,
					"当前为演示帐号，不能缴费", Toast.LENGTH_SHORT)
					.show();
		}
	}	
	
	//跳转到优惠界面
	private void onDiscountClick(View v){
		Intent i=new Intent();
		i.setClass(baseAct, MyDiscount.class);
		startActivity(i);
	}
	//积分
	private void onPointClick(View v){
		Intent i = new Intent();
		// Resolved by action rather than by class, so whichever activity declares Integral_Action
		// handles it.
		i.setAction(WiseActions.Integral_Action);
		startActivity(i);
	}
	
	//切换账号
	private void onChangeAccountClick(View v){
		Intent i = new Intent();
		i.setClass(this,  LoginUserSelectActivity.class);
		startActivityForResult(i, 321);
	}
	
	private void onTradeClick(View v){
		// Request code 30 must match the branch at the top of onActivityResult.
		SelectTradeActivity.launchActivityForUpdateTrade(this, 30);
	}
	
	private void bindLogoClick(){
		logoImage.setOnClickListener(v->onLogoClick(v));
	}
	
	private void onLogoClick(View v){
		showContextPad();
	}

	private View contentPadView = null;
	private ContentPad contentPad = null;

	/**
	 * On API 23+, if either permission is missing, both are requested with code 200 and the method
	 * returns. The user must tap the logo again after granting, because onRequestPermissionsResult
	 * only shows a toast. The pad is built once and reused.
	 */
	public void showContextPad() {
		//检查相机与存储权限是否已授权
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.CAMERA) !=
					PackageManager.PERMISSION_GRANTED ||checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
				//申请权限
				requestPermissions( new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
				return;
			}
		}
		if(contentPadView == null){
			contentPad = new ContentPad(this);
			contentPad.addButton("从相册选取", R.drawable.btn_select_photo, v->pickFromAlbum(v), R.color.white);
			contentPad.addButton("用相机拍照", R.drawable.btn_select_photo, v->takePhoto(v), R.color.white);
			contentPad.addButton("取消", R.drawable.btn_cancel, v->onCancelClick(v),
					R.color.text_color_two);
			contentPadView = contentPad.setup();
			contentPad.setOutsideTouchEnable(true);	
		}
		// The view is added to the WindowManager only the first time; later calls just make it
		// visible, since the same view cannot be added twice.
		if(panelAdded){
			runOnUiThread(()->showPanel());
		}else{
			runOnUiThread(()->addPanelToWindow());
			
		}
		// Lets the Back key hide the pad instead of finishing the activity.
		contentPadShowing = true;
	}
	
	/**
	 * Request codes shared with onActivityResult: 1 for the camera, 2 for the album, 3 for the
	 * crop result.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private void pickFromAlbum(View view){//从相册选取
		contentPad.hidden();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		// The picked image's URI returns under PHOTOZOOM and is forwarded to the crop step.
		startActivityForResult(intent, PHOTOZOOM);
	}
	
	//相机拍照  
    private void takePhoto(View view){  
    	contentPad.hidden();
    	Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
        // The camera writes into temp.jpg on external storage, and onActivityResult rebuilds the
        // same path to read it back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(new File(Environment.getExternalStorageDirectory(), "/temp.jpg")));
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, PHOTOHRAPH);
    }
    
    /**
     * Hides the pad and clears the flag so Back finishes the activity again.
     */
    private void onCancelClick(View view){
    	contentPad.hidden();
    	contentPadShowing = false;
    }

    private boolean panelAdded = false;
    private void showPanel(){
		contentPadView.setVisibility(View.VISIBLE);
	}
	private void addPanelToWindow(){
		WindowManager wm = (WindowManager)context
					.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, 1000, 8, 1);
			wmParams.gravity = Gravity.BOTTOM;
			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// An alpha of 140 out of 255 leaves the panel background about 55% opaque.
			contentPadView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(140); 
			wm.addView(contentPadView, wmParams);
			// Marks the view as attached so showContextPad switches to showPanel next time.
			panelAdded = true;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Code 200 comes from showContextPad; results are indexed in request order, CAMERA then
		// WRITE_EXTERNAL_STORAGE.
		if (requestCode == 200) {
			if (grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
				//用户授权
				AndroidUtil.showToast("权限已开启");
			}else{
				//用户拒绝权限
				AndroidUtil.showToast("权限被禁用");
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * Set by startPhotoZoom to the crop.jpg file and read when the crop result arrives.
	 */
	private Uri cropUri = null;

	@Override
	public void handle(Object data, MessageType messageType) {
		try {
			if(data instanceof BusinessData){
				BusinessData businessData = (BusinessData) data;
				if(businessData.getData().getBoolean(BusinessData.RP_IsSuccess)){
					ationResult(businessData);
				}else{
					sendMessageToActivity(businessData.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void ationResult(BusinessData businessData) throws JSONException{
		// The upload reply carries the new logo URL in its Message field.
		if("SystemConfig.UploadContactLogo".equals(businessData.getActionName())){
			String logoURL = businessData.getData().getString("Message");
			updateLogo(logoURL);
		}else if(IntegralBusiness.ACT_ContactPoint_queryPointDetail.equals(businessData.getActionName())){
			// Caches the point detail per contact; for contactId 42 the key is "PointsKey_42".
			BusiUtil.setSharedPreferencesValue(
					this,
					"PointsKey_"
							+ UserLoginInfo.getInstances().getContactId(), businessData
							.getData().getJSONObject(BusinessData.PARAM_DATA)
							.toString());
			String totalPoints = businessData.getData().getJSONObject(BusinessData.PARAM_DATA).getString(
					"TotalPoints");
			((DropDownView) findViewById(R.id.my_point)).setText(totalPoints, true);
		}else if(SaleAndStorageBusiness.ACT_QueryGiftCount.equals(businessData.getActionName())){
			((DropDownView) findViewById(R.id.my_didcount)).setText(businessData
					.getData().getString(BusinessData.PARAM_DATA)+"张可用", true);
		}
	}
	
	/**
	 * Uses logoBitmap from the last crop. The new URL is stored, then the round local copy is
	 * written and the logo displayed.
	 */
	private void updateLogo(String logoURL) {
		// logoBitmap must still hold the cropped image sent in the upload; it is set in
		// onActivityResult before the upload is sent.
		try {
			UserLoginInfo.getInstances().setContactLogo(logoURL);
			saveBitmap(logoBitmap);
			AsyncImageLoader.loadImageByPicassoForLogo(this, logoImage, logoURL,AndroidUtil.getDefaultIcon());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		
		// Refreshes the trade name for request 30 whatever the result code, since the name is
		// re-read from UserLoginInfo.
		if (30 == requestCode)
			((DropDownView) findViewById(R.id.ll_select_trade)).setText(
					UserLoginInfo.getInstances().getTradeName(), true);
		
		//拍照
		if(requestCode == PHOTOHRAPH){
			// Handled before the data check because a capture into EXTRA_OUTPUT may return no data
			// Intent. The image is read from temp.jpg instead. A cancelled capture crops nothing.
			if(resultCode == RESULT_OK)
				startPhotoZoom(getUriForFile(new File(Environment.getExternalStorageDirectory(), "/temp.jpg")));
		}
		// The crop is allowed through without data because it writes to cropUri with return-data
		// false. Any other null result returns here, skipping the super call.
		if (data == null && requestCode != PHOTORESOULT)  
            return;  
        //缩放
        if (requestCode == PHOTOZOOM) {  
            // The album's content URI goes straight into the crop step.
            startPhotoZoom(data.getData());  
        }
        //裁剪
        if (requestCode == PHOTORESOULT){  
            if(resultCode == RESULT_OK){ 
        		// A null bitmap means the crop file could not be opened or decoded, and then no
        		// upload happens.
        		if(cropUri != null){
        			logoBitmap = decodeBitmap(cropUri);
        			if(logoBitmap != null){
        				ByteArrayOutputStream baos = new ByteArrayOutputStream();
        				logoBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        				String logo = getBitmapStrBase64(logoBitmap); 

	        	        try {
							// The reply arrives in handle as SystemConfig.UploadContactLogo, which
							// then calls updateLogo.
							settingBusiness.UpdateLogo(UserLoginInfo.getInstances().getContactId(), logo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
        	        
        			}
        		}
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns null when the URI cannot be opened, and decodeStream itself returns null for
	 * undecodable data.
	 */
	private Bitmap decodeBitmap(Uri uri){  
		Bitmap bitmap;  
        try {  
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));  
            return bitmap;  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        }  
        return null;   
	}
	
	/**
	 * Holds the last cropped image between the upload request and its reply.
	 */
	Bitmap logoBitmap = null;
	/**
	 * Stores the logo URL under login name + "_Circle_ContactLogo", the key login compares with the
	 * server's logo. For login "abc" the file is abc_Circle_LOGO.png in the cache path. Any
	 * existing file is deleted first.
	 */
	public void saveBitmap(Bitmap bitmap){
		SharedPreferences sp = this.getSharedPreferences(APPConstants.SharedPreferences_URL, MODE_PRIVATE);
		String filePath = UserLoginInfo.getInstances().getUserLoginName() + "_Circle_LOGO.png";
		sp.edit().putString(UserLoginInfo.getInstances().getUserLoginName() + "_Circle_ContactLogo", UserLoginInfo.getInstances().getContactLogo()).commit();
		
		String path = getCachePath() + filePath;
		File file = new File(path);
		if(file.exists())
			file.delete();
		
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
        FileOutputStream out=null; 
        try { 
			out = new FileOutputStream(file); 
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
		}				
        // The image is made round before writing; the quality 0 has no effect because PNG is
        // lossless.
        bitmap = AndroidUtil.toRoundBitmap(bitmap);
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, out); 
        try {
        	out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}  
        try {
        	out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}  
	}
	
	private boolean contentPadShowing = false;
	/**
	 * Sends the image to the system crop action with read/write grants, and the cropped JPEG comes
	 * back through the crop.jpg file.
	 */
	public void startPhotoZoom(Uri uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        
        intent.putExtra("crop", "true");  
        // aspectX , aspectY :宽高的比例，最好与图标一样  
        intent.putExtra("aspectX", 20);  
        intent.putExtra("aspectY", 13);  
        // outputX , outputY : 裁剪图片宽高  
        intent.putExtra("outputX", 300);  
        intent.putExtra("outputY", 195);  
        intent.putExtra("noFaceDetection", true);
        
        //是否将数据保留在Bitmap中返回  
        intent.putExtra("return-data", false);  
        
        // crop.jpg is deleted and recreated so a stale crop is never read back.
        File f = new File(Environment.getExternalStorageDirectory(), "/crop.jpg");
		try {
			if(f.exists())
			{
				f.delete();
			}
			f.createNewFile();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
        cropUri = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, PHOTORESOULT); 
    } 
	//返回键：面板显示时隐藏面板，否则关闭界面
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is always consumed: it either hides the visible pad or finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			if(contentPadShowing){
				contentPad.hidden();
				contentPadShowing = false;
			}else{
				finish();
			}
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered on resume and unregistered on stop, so shakes count only
		// while the screen is in front.
		if(sensorManager != null)
			sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(sensorManager != null)
			sensorManager.unregisterListener(sensorEventListener);
	}
	
    /**
     * Opens the help page for the account-info module.
     */
    public void sharkAction(){
		Intent i = new Intent();
		i.setClass(this.baseContext, HelpPageActivity.class);
		i.putExtra("ModuleId", HelpCenterModuleIdConstant.Main_AccountInfo);
		startActivity(i);
	}
    
    public void onClickModPassword(View view){
    	// Demo accounts get a toast instead of the password screen.
    	if(!login_flag){
	    	Intent i = new Intent();
	    	i.setClass(this, ModPasswordActivity.class);
	    	startActivity(i);
    	}
    	else{
    		AndroidUtil.showToastMessage(this, "当前为演示帐号，不能修改密码", Toast.LENGTH_LONG);
    	}
    }
}
