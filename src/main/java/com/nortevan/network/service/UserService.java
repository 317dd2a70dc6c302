/*
 * Account endpoints as Retrofit calls, each answering inside Resp. authentications and the four
 * bind calls return a GoatUser, getUserInfo a GoatUserInfo, getRandomUserName a
 * GoatRegisterInfoBody, verifyPhoneCode and changePhone untyped JsonObject data, and sendSms,
 * gameRole and cnChangePassword None. getUserInfo and getRandomUserName are GETs with no body; the
 * other ten post JSON bodies.
 */
package com.nortevan.network.service;

import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatAuthenticationsBody;
import com.nortevan.network.request.GoatBindAccountBody;
import com.nortevan.network.request.GoatBindPhoneBody;
import com.nortevan.network.request.GoatBindPhoneOneKeyBody;
import com.nortevan.network.request.GoatBindWechatBody;
import com.nortevan.network.request.GoatChangePhoneBody;
import com.nortevan.network.request.GoatCnChangePasswordBody;
import com.nortevan.network.request.GoatGameRoleBody;
import com.nortevan.network.request.GoatRegisterInfoBody;
import com.nortevan.network.request.GoatSendSMSBody;
import com.nortevan.network.request.GoatVerifyPhoneCodeBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserService extends RetrofitService {

    @POST("/api/v1/user/sms")
    Call<Resp<None>> sendSms(@Body GoatSendSMSBody bean);

    /**
     * 实名认证
     */
    @POST("/api/v1/user/authentications")
    Call<Resp<GoatUser>> authentications(@Body GoatAuthenticationsBody bean);

    /**
     * The four bind calls each post their own body type to a path under /api/v1/user/bind/ and all
     * share the GoatUser answer.
     */
    @POST("/api/v1/user/bind/account")
    Call<Resp<GoatUser>> bindAccount(@Body GoatBindAccountBody bean);

    @POST("/api/v1/user/bind/phone")
    Call<Resp<GoatUser>> bindPhone(@Body GoatBindPhoneBody bean);

    @POST("/api/v1/user/bind/wechat")
    Call<Resp<GoatUser>> bindWechat(@Body GoatBindWechatBody bean);

    @POST("/api/v1/user/bind/phoneOneKey")
    Call<Resp<GoatUser>> bindPhoneOneKey(@Body GoatBindPhoneOneKeyBody bean);

    @POST("/api/v1/user/gameRole")
    Call<Resp<None>> gameRole(@Body GoatGameRoleBody bean);

    @GET("/api/v1/user/info")
    Call<Resp<GoatUserInfo>> getUserInfo();

    /**
     * The cn prefix appears only in the method and body names; the path is plain
     * /api/v1/user/changePassword.
     */
    @POST("/api/v1/user/changePassword")
    Call<Resp<None>> cnChangePassword(@Body GoatCnChangePasswordBody bean);

    /**
     * 随机账号密码
     */
    @GET("/api/v1/user/randomName")
    Call<Resp<GoatRegisterInfoBody>> getRandomUserName();

    /**
     * This call and changePhone answer with untyped JsonObject data, so callers read the result
     * fields by name.
     */
    @POST("/api/v1/user/verifyPhoneCode")
    Call<Resp<JsonObject>> verifyPhoneCode(@Body GoatVerifyPhoneCodeBody bean);

    @POST("/api/v1/user/changePhone")
    Call<Resp<JsonObject>> changePhone(@Body GoatChangePhoneBody bean);
}
