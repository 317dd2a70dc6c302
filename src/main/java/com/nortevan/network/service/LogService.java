/*
 * A single call: commonLog posts a GoatCommonLogBody to /api/v1/log/common, and the answer's data
 * is typed None, so callers can check only the Resp envelope.
 */
package com.nortevan.network.service;

import com.nortevan.bean.None;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatCommonLogBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogService extends RetrofitService {

    @POST("/api/v1/log/common")
    Call<Resp<None>> commonLog(@Body GoatCommonLogBody bean);
}
