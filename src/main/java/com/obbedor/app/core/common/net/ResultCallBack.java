package com.obbedor.app.core.common.net;

/**
 * 同时处理成功和失败的回调
 */
public interface ResultCallBack extends SuccessCallBack, ErrorCallBack {
}
