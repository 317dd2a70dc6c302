/*
 * Two config calls: a POST of a GoatConfigBody to /api/v1/config, and a GET to /api/v1/app/update
 * with no body. Both answer with untyped JsonObject data in Resp, so callers parse the fields
 * themselves.
 */
package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatConfigBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ConfigService extends RetrofitService {
    /**
     * 获取配置
     */
    @POST("/api/v1/config")
    Call<Resp<JsonObject>> config(@Body GoatConfigBody bean);

    /**
     * 检查版本更新
     */
    @GET("/api/v1/app/update")
    Call<Resp<JsonObject>> updateApp();
}
