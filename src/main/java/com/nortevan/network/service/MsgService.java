/*
 * A single Retrofit call posting a GoatReportRegistrationIDBody to /api/v1/msg/registrationId. The
 * answer is typed Resp<None>, so callers have only the response envelope to check.
 */
package com.nortevan.network.service;

import com.nortevan.bean.None;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatReportRegistrationIDBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MsgService extends RetrofitService {
    /**
     * 上报推送注册ID
     */
    @POST("/api/v1/msg/registrationId")
    Call<Resp<None>> reportRegistrationID(@Body GoatReportRegistrationIDBody bean);
}
