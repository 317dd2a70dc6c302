/*
 * Holds one order as Gson maps it from the server's query-by-media answer. Each field is bound to
 * its snake_case JSON key through @SerializedName, so a Java field can be renamed without changing
 * the JSON. A key missing from the answer leaves that field null.
 */
package com.nortevan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An order as the server's query-by-media answer sends it; its fields feed the revenue events.
 */
public class GoatQueryOrderByMedia {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("sku_desc")
    private String skuDesc;

    /**
     * The raw pay_way text, kept exactly as the server sends it; no values are checked here.
     */
    @SerializedName("pay_way")
    private String payWay;

    /**
     * Decimal string, e.g. "6".
     */
    @SerializedName("amount")
    private String amount;

    /**
     * Read it together with amount, which carries no currency of its own.
     */
    @SerializedName("currency")
    private String currency;

    /**
     * "payment" or "complete" once paid; anything else (e.g. "unpaid") is not yet.
     */
    @SerializedName("status")
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public void setSkuDesc(String skuDesc) {
        this.skuDesc = skuDesc;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Gson fills fields directly, so these setters serve only code that builds or changes an order
     * itself.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
