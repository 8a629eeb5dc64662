/*
 * Handles the JSON of a successful response; reading it may throw JSONException.
 */
package com.obbedor.app.core.common.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端请求成功（IsSuccess 为 true）时的回调，在主线程执行
 */
public interface SuccessCallBack {
    void onSuccess(JSONObject object) throws JSONException;
}
