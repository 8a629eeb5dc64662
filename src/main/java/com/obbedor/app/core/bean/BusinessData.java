/*
 * Wraps one request result: the whole response JSON together with the action name that was sent.
 * The constants name the keys read from that JSON.
 */
package com.obbedor.app.core.bean;

import org.json.JSONObject;

/**
 * 一次服务端请求的结果：返回的整个 JSON 和发起请求时的动作名
 */
public class BusinessData {
	/**
	 * Keys of the response JSON: success flag, message, payload, request state and code.
	 */
	public static final String RP_IsSuccess = "IsSuccess";
	public static final String RP_Message = "Message";
	public static final String PARAM_DATA = "Data";
	public static final String RequstState = "RequstState";
	public static final String RP_Code = "Code";
	/**
	 * 请求超时时 MessageSender 放在 RequstState 中的值
	 */
	public static final String TimeOutCode = "-1";
	/**
	 * 列表中分组标题行的标记（本地使用）
	 */
	public static final String PARAM_ShowHead = "ShowHead";

	/**
	 * Both fields stay null until they are set; a new instance has neither.
	 */
	private JSONObject data;
	private String actionName;

	public BusinessData() {
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
}
