package com.obbedor.app.core.shanyan;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for phone-number queries: each of the three methods POSTs the given map as
 * URL-encoded form fields to its own path. Each returns the raw response body in a Call that the
 * caller must execute or enqueue.
 */
public interface ShanYanService {

    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-query-m")
    Call<ResponseBody> getMobile01(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-query-u")
    Call<ResponseBody> getMobile02(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-query-t")
    Call<ResponseBody> getMobile03(@FieldMap Map<String, String> params);
}
