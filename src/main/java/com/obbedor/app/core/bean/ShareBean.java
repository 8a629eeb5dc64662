/*
 * Carries the share parameters a page sends as JSON, read by field name through Gson.
 */
package com.obbedor.app.core.bean;

import com.google.gson.Gson;

/**
 * 页面传来的分享参数（JSON：imgUrl 图片地址，callBack 分享成功后调用的页面函数名）
 */
public class ShareBean {

	private String imgUrl;
	private String callBack;

	public static ShareBean objectFromData(String json) {
		// Keys missing from the JSON leave the matching field null.
		return new Gson().fromJson(json, ShareBean.class);
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getCallBack() {
		return callBack;
	}
}
