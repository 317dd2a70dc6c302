/*
 * Two play-time calls: a POST of the duration body to /api/v1/addiction/report, and a GET to
 * /api/v1/addiction/canLogin with no body. Both answer with untyped JsonObject data inside Resp,
 * so callers read the fields by name.
 */
package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatAddictionReportBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AddictionService extends RetrofitService {
    /**
     * 上报游戏时长
     */
    @POST("/api/v1/addiction/report")
    Call<Resp<JsonObject>> addictionReport(@Body GoatAddictionReportBody bean);

    @GET("/api/v1/addiction/canLogin")
    Call<Resp<JsonObject>> addictionIsCanLogin();
}
