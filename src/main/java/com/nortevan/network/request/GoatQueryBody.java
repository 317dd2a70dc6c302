/*
 * Body that OrderService.query posts to /api/v1/order/query: the order_id to look up and a fields
 * string, both set once.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatQueryBody {

    @SerializedName("order_id")
    private String orderId;

    private String fields;

    public GoatQueryBody(String orderId, String fields) {
        this.orderId = orderId;
        this.fields = fields;
    }
}
