/*
 * Sends registration requests: a code sent to a phone number or email, then the registration
 * itself. The plain and WeChat-bound variants both use buildRegisterJson for the shared fields.
 * Both post to the same path under the same action name, and the WeChat variant only adds three WX
 * fields. A reply handler therefore cannot tell from the action alone which variant was sent.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：获取验证码、提交注册信息
 */
public class RegisterBusiness extends BaseBusiness {

	public static final String ACT_RegisterYzm = "RegisterBusiness.RegisterYzm";
	public static final String ACT_RegisterSubmitPhone = "RegisterBusiness.RegisterSubmitPhone";

	public RegisterBusiness(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 向手机号或邮箱发送注册验证码
	 */
	public void getRegisterVericode(String phoneNumOrEmail) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("PhoneNumOrEmail", phoneNumOrEmail);
		requestServer(json, APPUrl.getTransPath(APPUrl.URL_Register_Yzm), ACT_RegisterYzm);
	}

	public void registerSubmitPhone(String phoneNumOrEmail, String contactIndustry, String password, String rePassword,
									String veriCode, String contactName, String linkMan, String linkTel,
									String inviteContactName) throws JSONException {
		// password and rePassword are both forwarded as given; they are not compared here.
		JSONObject json = buildRegisterJson(phoneNumOrEmail, contactIndustry, password, rePassword, veriCode,
				contactName, linkMan, linkTel, inviteContactName);
		requestServer(json, APPUrl.getTransPath(APPUrl.URL_Register_SubmitPhone), ACT_RegisterSubmitPhone);
	}

	/**
	 * 注册并绑定微信
	 */
	public void registerSubmitPhoneAndWX(String phoneNumOrEmail, String contactIndustry, String password, String rePassword,
										 String veriCode, String contactName, String linkMan, String linkTel,
										 String inviteContactName, String WXNickName, String WXHeadImgUrl,
										 String WXUnionId) throws JSONException {
		JSONObject json = buildRegisterJson(phoneNumOrEmail, contactIndustry, password, rePassword, veriCode,
				contactName, linkMan, linkTel, inviteContactName);
		// The WX keys are added after the shared fields. put replaces an existing key, but none of
		// these names match a shared one.
		json.put("WXNickName", WXNickName);
		json.put("WXHeadImgUrl", WXHeadImgUrl);
		json.put("WXUnionId", WXUnionId);
		requestServer(json, APPUrl.getTransPath(APPUrl.URL_Register_SubmitPhone), ACT_RegisterSubmitPhone);
	}

	/**
	 * Gathers the nine caller fields plus IsManyStores in one place, so that both submit methods
	 * stay in step when a field is added.
	 */
	private JSONObject buildRegisterJson(String phoneNumOrEmail, String contactIndustry, String password,
										 String rePassword, String veriCode, String contactName, String linkMan,
										 String linkTel, String inviteContactName) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("PhoneNumOrEmail", phoneNumOrEmail);
		json.put("ContactIndustry", contactIndustry);
		json.put("Password", password);
		json.put("RePassword", rePassword);
		json.put("VeriCode", veriCode);
		json.put("ContactName", contactName);
		json.put("LinkMan", linkMan);
		json.put("LinkTel", linkTel);
		json.put("InviteContactName", inviteContactName);
		// IsManyStores comes from the product_type string resource, not from the caller, so it is
		// fixed for each build. activity is the field inherited from BaseBusiness.
		json.put("IsManyStores", activity.getResources().getString(com.obbedor.wise.seller.R.string.product_type));
		return json;
	}
}
