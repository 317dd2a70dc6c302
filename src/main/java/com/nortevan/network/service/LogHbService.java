package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.UploadLogsBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path keeps its trailing slash: RetrofitApi adds gtsecret only to URLs ending in "/sdkhblog/v1/".
 */
public interface LogHbService extends RetrofitService {

    @POST("/sdkhblog/v1/")
    Call<Resp<JsonObject>> uploadHbLogs(@Body UploadLogsBody bean);
}
