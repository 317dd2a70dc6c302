/*
 * Declares the Retrofit endpoints for reporting ad behaviour as a JSON body and for fetching a
 * provider's ad positions, each answering with a Resp wrapper.
 */
package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatReportAdBehaviourBody;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * RetrofitApi registers this interface on the AD domain, so these paths resolve against that base
 * URL.
 */
public interface ADService extends RetrofitService{
    /**
     * 上报广告行为
     * @param bean
     * @return
     */
    @POST("/api/v1/ad/report")
    Call<Resp<JsonObject>> reportAdBehaviour(@Body GoatReportAdBehaviourBody bean);

    /**
     * 获取广告位
     * @return
     */
    @GET("/api/v1/ad/positions")
    Call<Resp<JsonArray>> getAdPosition(@Query("provider") String provider);
}
