/*
 * Order calls, all answering with untyped JsonObject data in Resp. create, verify, orderFixed and
 * query post JSON bodies, while queryByMedia is a GET whose order_id and media go in the URL query
 * string instead.
 */
package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatCreateBody;
import com.nortevan.network.request.GoatOrderFixedBody;
import com.nortevan.network.request.GoatQueryBody;
import com.nortevan.network.request.GoatVerifyBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderService extends RetrofitService {

    @POST("/api/v1/order/create")
    Call<Resp<JsonObject>> create(@Body GoatCreateBody bean);

    @POST("/api/v1/order/verify")
    Call<Resp<JsonObject>> verify(@Body GoatVerifyBody bean);

    @POST("/api/v1/order/fixed")
    Call<Resp<JsonObject>> orderFixed(@Body GoatOrderFixedBody bean);

    /**
     * Unlike queryByMedia, this call sends the order id inside the JSON body as order_id, together
     * with a fields string.
     */
    @POST("/api/v1/order/query")
    Call<Resp<JsonObject>> query(@Body GoatQueryBody bean);

    /**
     * 按媒体查询订单
     */
    @GET("/api/v1/order/queryByMedia")
    Call<Resp<JsonObject>> queryByMedia(@Query("order_id") String orderId, @Query("media") String media);
}
