/*
 * Sends login and account-check requests, and reads or removes a per-phone entry in the
 * SP_USERLOGIN_URL preferences. All five phoneLogin overloads post to LoginPhone/LoginPhone under
 * the same ACT_PhoneLogin tag, and each body carries IsManyStores from the product_type string
 * resource and DeviceType 3. The overloads differ in the credentials they send: phone and
 * password, phone and password with WeChat profile fields, phone and password with a union id, a
 * WeChat code alone, or a union id alone. The three overloads that take a phone record in
 * JoyinWiseApplication whether a stored entry exists for it, and removeLoginData deletes that
 * entry.
 */
package com.obbedor.wise.seller.business;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBusiness extends BaseBusiness{
	
	public static String ACT_PhoneLogin = "LoginBusiness.LoginPhone";

	public static final String ACT_CHECK_ACCOUNT_IS_EXIST = "ACT_CHECK_ACCOUNT_IS_EXIST";//检查该账号是否存在
	public static final String ACT_CheckLoginPassword = "ACT_CheckLoginPassword";//检查登录密码
	private LoginBusiness instance = this;

	public LoginBusiness(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * The preference lookup and the flag update run before requestServer, so the flag already
	 * matches this phone when the request is handed off.
	 */
	public void phoneLogin(String phone,String psw,int loginType,String pushchannelId) throws JSONException{
		JSONObject json = new JSONObject();		
		json.put("UserPhone", phone);
		json.put("password", psw);
		json.put("IsManyStores", activity.getResources().getString(R.string.product_type));
		json.put("LoginType", loginType);
		json.put("DeviceType",3);
		json.put("PushChannelId",pushchannelId);
		SharedPreferences spLoginUrlData = activity.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);
		String appLoginData  = spLoginUrlData.getString(phone, null);
		// The lookup uses a null default, so any stored value for the phone, even an empty string,
		// counts as local data.
		JoyinWiseApplication.setHasLoalUserData((appLoginData!=null));
		
		requestServer(json, 
				APPUrl.getTransPath("LoginPhone/LoginPhone"),ACT_PhoneLogin);
	}

	public void phoneLogin(String phone,String psw,int loginType,String pushchannelId,String WXNickName,String WXHeadImgUrl,String WXUnionId) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("UserPhone", phone);
		json.put("WXNickName", WXNickName);
		json.put("WXHeadImgUrl", WXHeadImgUrl);
		json.put("WXUnionId", WXUnionId);
		json.put("password", psw);
		json.put("IsManyStores", activity.getResources().getString(R.string.product_type));
		json.put("LoginType", loginType);
		json.put("DeviceType",3);
		json.put("PushChannelId",pushchannelId);
		SharedPreferences spLoginUrlData = activity.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);
		String appLoginData  = spLoginUrlData.getString(phone, null);
		JoyinWiseApplication.setHasLoalUserData((appLoginData!=null));

		requestServer(json,
				APPUrl.getTransPath("LoginPhone/LoginPhone"),ACT_PhoneLogin);
	}

	public void phoneLogin(String phone,String psw,int loginType,String pushchannelId,String WXLoginUnionId) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("UserPhone", phone);
		json.put("WXLoginUnionId", WXLoginUnionId);
		json.put("password", psw);
		json.put("IsManyStores", activity.getResources().getString(R.string.product_type));
		json.put("LoginType", loginType);
		json.put("DeviceType",3);
		json.put("PushChannelId",pushchannelId);
		SharedPreferences spLoginUrlData = activity.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);
		String appLoginData  = spLoginUrlData.getString(phone, null);
		JoyinWiseApplication.setHasLoalUserData((appLoginData!=null));

		requestServer(json,
				APPUrl.getTransPath("LoginPhone/LoginPhone"),ACT_PhoneLogin);
	}

	/**
	 * No phone is given, so this overload leaves the local-data flag at whatever an earlier call
	 * set.
	 */
	public void phoneLogin(String wxCode,int loginType,String pushchannelId) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("WXCode", wxCode);
		json.put("IsManyStores", activity.getResources().getString(R.string.product_type));
		json.put("LoginType", loginType);
		json.put("DeviceType",3);
		json.put("PushChannelId",pushchannelId);
		SharedPreferences spLoginUrlData = activity.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);

		requestServer(json,
				APPUrl.getTransPath("LoginPhone/LoginPhone"),ACT_PhoneLogin);
	}

	public void phoneLogin(String WXLoginUnionId,int loginType) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("WXLoginUnionId", WXLoginUnionId);
		json.put("IsManyStores", activity.getResources().getString(R.string.product_type));
		json.put("LoginType", loginType);
		json.put("DeviceType",3);
		// Here the push channel id is the device id from AndroidUtil, not a value passed in by the
		// caller.
		json.put("PushChannelId", AndroidUtil.getDeviceId(BaseActivity.baseContext));
		SharedPreferences spLoginUrlData = activity.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);

		requestServer(json,
				APPUrl.getTransPath("LoginPhone/LoginPhone"),ACT_PhoneLogin);
	}

	/**
	 * 检查该账号是否存在
	 * @param phone
	 */
	public void checkAccountIsExist(String phone){
		JSONObject json = new JSONObject();		
		try {
			json.put("UserLoginName", phone);
			// Product type 51 is sent unchanged, while any other type is sent plus one, e.g. type
			// 2 becomes ProductVersion 3.
			if(BusiUtil.getProductType() == 51){
				json.put("ProductVersion", BusiUtil.getProductType());
			}else{
				json.put("ProductVersion", BusiUtil.getProductType()+1); //产品版本值为产品类型加一
			}
		} catch (JSONException e) {
			// A JSONException is only printed, and the request is still sent with whatever fields
			// were put before the failure.
			e.printStackTrace();
		}
		requestServer(json, 
				APPUrl.getTransPath(APPUrl.URL_CHECK_ACCOUNT_IS_EXIST),ACT_CHECK_ACCOUNT_IS_EXIST);
	}

	/**
	 *  检查登录密码
	 * @param loginPsw
	 * @throws JSONException
	 */
	public void checkLoginPassword(String loginPsw) throws JSONException{
		JSONObject object = new JSONObject();
		object.put("Password", loginPsw);
		requestServer(object,
				APPUrl.getTransPath(APPUrl.URL_CheckLoginPassword),ACT_CheckLoginPassword);
	}

	/**
	 * Removes the same key that phoneLogin looks up, so the next phone login for this number sets
	 * the local-data flag to false; commit writes to storage synchronously.
	 */
	public void removeLoginData(String phone){
		SharedPreferences sp = activity.getSharedPreferences(APPConstants.SP_USERLOGIN_URL, 0);
		Editor e = sp.edit();
		e.remove(phone).commit();
	}
	/**
	 * instance is initialised to this, so this returns the object the method is called on.
	 */
	public LoginBusiness getInstance(){
		return instance;
	}
}
