/*
 * Body that OrderService.orderFixed posts to /api/v1/order/fixed, pairing an order_id with a
 * transaction_id and the pay_way. All three are Strings set only by the constructor.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatOrderFixedBody {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("pay_way")
    private String payWay;

    public GoatOrderFixedBody(String orderId, String transactionId, String payWay) {
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.payWay = payWay;
    }
}
