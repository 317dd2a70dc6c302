/*
 * Sign-in endpoints as Retrofit calls. Seven of the eight answer with a GoatUser inside Resp; only
 * logout answers with None. accessToken is a GET with no body, so the server has only the request
 * headers to work from.
 */
package com.nortevan.network.service;

import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatLoginBody;
import com.nortevan.network.request.GoatModeBody;
import com.nortevan.network.request.GoatPartnerBody;
import com.nortevan.network.request.GoatRegisterInfoBody;
import com.nortevan.network.request.GoatSMSBody;
import com.nortevan.network.request.GoatThirdLoginBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AuthService extends RetrofitService {
    /**
     * 刷新token，以请求头中的token换取用户
     */
    @GET("/api/v1/tokenRefresh")
    Call<Resp<GoatUser>> accessToken();

    @POST("/api/v1/login")
    Call<Resp<GoatUser>> login(@Body GoatLoginBody bean);

    @POST("/api/v1/partner")
    Call<Resp<GoatUser>> partner(@Body GoatPartnerBody bean);

    @POST("/api/v1/thirdLogin")
    Call<Resp<GoatUser>> thirdLogin(@Body GoatThirdLoginBody bean);

    /**
     * visitor and logout share GoatModeBody, which carries nothing but mode.
     */
    @POST("/api/v1/visitor")
    Call<Resp<GoatUser>> visitor(@Body GoatModeBody bean);

    @POST("/api/v1/logout")
    Call<Resp<None>> logout(@Body GoatModeBody bean);

    @POST("/api/v1/sms/login")
    Call<Resp<GoatUser>> sms(@Body GoatSMSBody bean);

    /**
     * Reuses GoatRegisterInfoBody, the same type that UserService.getRandomUserName returns, so a
     * fetched random name and password can be posted back here unchanged.
     */
    @POST("/api/v1/register")
    Call<Resp<GoatUser>> registerCommon(@Body GoatRegisterInfoBody bean);
}
