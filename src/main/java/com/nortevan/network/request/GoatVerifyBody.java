/*
 * Body that OrderService.verify posts to /api/v1/order/verify: the order number under order_no, a
 * signature, the receipt text under receipt_data, and mode, all Strings set by the constructor.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatVerifyBody {

    @SerializedName("order_no")
    private String orderNo;

    private String signature;

    @SerializedName("receipt_data")
    private String receiptData;

    private String mode;

    public GoatVerifyBody(String orderNo, String signature, String receiptData, String mode) {
        this.orderNo = orderNo;
        this.signature = signature;
        this.receiptData = receiptData;
        this.mode = mode;
    }
}
