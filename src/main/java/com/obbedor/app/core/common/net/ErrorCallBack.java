/*
 * Handles the JSON of a failed response; reading it may throw JSONException.
 */
package com.obbedor.app.core.common.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端请求失败（IsSuccess 为 false）时的回调，在主线程执行
 */
public interface ErrorCallBack {
    void onError(JSONObject object) throws JSONException;
}
