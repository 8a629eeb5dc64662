/*
 * Maps message kinds to the int codes used as Message.what, and fromInteger reverses the mapping
 * by a linear scan.
 */
package com.obbedor.app.core.common;

/**
 * 发给 Activity 的消息类型，code 即 Message.what
 */
public enum MessageType {
	SUCCEED(0),				//请求成功返回
	ERROR_NETWORK(1),		//网络错误
	ERROR_TIMEOUT(2),		//网络超时
	ERROR_NO_NETWORK(3),	//本地无网络
	SHOW_PROGRESS_BAR(4),	//显示进度条
	CLOSE_PROGRESS_BAR(5),	//关闭进度条
	SHOW_DIALOG(6),			//显示对话框
	SHOW_TOAST(7),			//显示提示
	NO_PERMISSION(8),		//无权限
	LOGIN_TIMEOUT(9),		//登录超时
	OTHER_LOGIN(11),		//其他设备登录
	SOB_CHANGE(12),			//帐套变更
	NO_ACTION(13),			//账套已封账
	BalanceIng(14),			//帐套结存中
	UpdateState(88),		//系统升级中
	UpdateSuccess(89);		//升级成功

	private final int code;

	MessageType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * 由 Message.what 还原消息类型；未知的值按 SUCCEED 处理
	 */
	public static MessageType fromInteger(int code) {
		// Codes are not contiguous: 10 and 15-87 have no entry, so fromInteger(10) falls through
		// and returns SUCCEED.
		for (MessageType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return SUCCEED;
	}
}
