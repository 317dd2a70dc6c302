package com.nortevan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A paid order waiting for verification, kept by PurchaseStorage with the time it was stored.
 * Two entries are the same order when their order ids match.
 */
public class GoatVerifyOrder {

    @SerializedName("order_id")
    private String orderId;

    /**
     * When the order was stored, in milliseconds since the epoch.
     */
    @SerializedName("time")
    private long time;

    public GoatVerifyOrder(String orderId, long time) {
        this.orderId = orderId;
        this.time = time;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GoatVerifyOrder)) {
            return false;
        }
        String other = ((GoatVerifyOrder) o).orderId;
        return orderId == null ? other == null : orderId.equals(other);
    }

    @Override
    public int hashCode() {
        return orderId == null ? 0 : orderId.hashCode();
    }
}
