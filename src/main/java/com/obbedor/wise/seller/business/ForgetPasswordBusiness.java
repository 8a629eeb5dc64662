/*
 * Builds and sends the two password-recovery requests. The first sends only the login name. The
 * second sends the same login name, the code received from the first step and the new password.
 * Each request has its own server path and action name, so the two replies can be told apart.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：发送短信验证码、凭验证码设置新密码
 */
public class ForgetPasswordBusiness extends BaseBusiness {

	/**
	 * These are public constants so reply handlers can match a reply to the request that produced
	 * it.
	 */
	public static final String ACT_FindPhoneSendSms = "ForgetPasswordBusiness.FindPhoneSendSms";
	public static final String ACT_SetNewPasswordBySms = "ForgetPasswordBusiness.SetNewPasswordBySms";

	public ForgetPasswordBusiness(BaseActivity activity) {
		super(activity);
	}

	public void findPhoneSendSms(String account) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("UserLoginName", account);
		requestServer(json, APPUrl.getTransPath(APPUrl.URL_FindPhoneSendSms), ACT_FindPhoneSendSms);
	}

	/**
	 * UserLoginName is the same key that findPhoneSendSms uses, so both steps refer to one
	 * account; the other key names must match what the server reads.
	 */
	public void SetNewPasswordBySms(String account, String veriCode, String password) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("UserLoginName", account);
		json.put("VeriCode", veriCode);
		json.put("Password", password);
		requestServer(json, APPUrl.getTransPath(APPUrl.URL_SetNewPasswordBySms), ACT_SetNewPasswordBySms);
	}
}
