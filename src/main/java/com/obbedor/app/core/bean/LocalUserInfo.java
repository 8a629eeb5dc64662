/*
 * Keeps one process-wide record of a saved login account as a JSON map from column names to
 * values, shaped like a row of sys_local_user. setLocalLoginInfo loads a row, the setters change
 * single columns (each change also stamps updateDate), and getLocalLoginInfo hands the map out for
 * building SQL.
 */
package com.obbedor.app.core.bean;

import android.content.Context;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.security.DesSecurity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * 本机保存的登录账号（sys_local_user 表的一行）
 */
public class LocalUserInfo {

	/** 刚修改或输入的密码，登录成功前临时保存 */
	public static String tempPwd = "";

	/**
	 * A lazily created singleton; all access goes through synchronized methods.
	 */
	private static LocalUserInfo instance;

	/** 列名 -> 值，与 sys_local_user 的列一致 */
	private JSONObject localLoginInfo = new JSONObject();

	private LocalUserInfo() {
	}

	/**
	 * The context is not used; the same instance is returned whatever context is passed.
	 */
	public static synchronized LocalUserInfo getInstances(Context context) {
		if (instance == null) {
			instance = new LocalUserInfo();
		}
		return instance;
	}

	private void put(String column, Object value) {
		try {
			// A null value is stored as JSONObject.NULL, so the column stays in the map instead of
			// being removed, which is what org.json's put does with a Java null.
			localLoginInfo.put(column, value == null ? JSONObject.NULL : value);
			// Every setter refreshes updateDate, so the saved row always carries the time of its
			// last change.
			localLoginInfo.put("updateDate", new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date()));
		} catch (JSONException e) {
			LogUtil.e("LocalUserInfo", e.toString());
		}
	}

	/**
	 * 用数据库读出的一行替换当前信息
	 */
	public synchronized void setLocalLoginInfo(JSONObject row) {
		// A new map replaces the old one, so columns missing from the row are dropped; a null row
		// leaves the record empty.
		localLoginInfo = new JSONObject();
		if (row == null) {
			return;
		}
		Iterator<String> keys = row.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				localLoginInfo.put(key, row.get(key));
			} catch (JSONException e) {
				LogUtil.e("LocalUserInfo", e.toString());
			}
		}
	}

	/**
	 * 当前信息（列名 -> 值），供 SqlBuilder 生成 insert / update
	 */
	public synchronized JSONObject getLocalLoginInfo() {
		// Returns the live map rather than a copy, so any change a caller makes is seen by
		// everyone.
		return localLoginInfo;
	}

	public synchronized void setId(String id) {
		put("id", id);
	}

	public synchronized String getLoginName() {
		// Both a missing column and a JSON null give "".
		if (localLoginInfo.isNull("login_name")) {
			return "";
		}
		return localLoginInfo.optString("login_name", "");
	}

	public synchronized void setLoginName(String loginName) {
		put("login_name", loginName);
	}

	/**
	 * 保存密码；desKey 不为空时用 DES 加密后保存
	 */
	public synchronized void setLoginPassword(String password, String desKey) {
		String value = password;
		// The password is encrypted only when a key is given and the password is not null;
		// otherwise it is stored exactly as passed.
		if (StringUtil.isStringNotEmpty(desKey) && password != null) {
			value = new DesSecurity(desKey, BaseActivity.initVec).encrypt(password);
		}
		put("login_password", value);
	}

	public synchronized void setIsLastLogin(int isLastLogin) {
		// Stored as a number; the other int setters work the same way.
		put("is_last_login", isLastLogin);
	}

	public synchronized void setPwdType(int pwdType) {
		put("pwd_type", pwdType);
	}

	public synchronized void setDeadLine(String deadLine) {
		put("deadline", deadLine);
	}

}
