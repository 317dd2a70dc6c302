/*
 * Order data that OrderService.create posts to /api/v1/order/create. Every field, amount included,
 * is a String, so amounts and ids go out as JSON strings exactly as the caller formats them; for
 * example, "6.00" stays "6.00". The constructor takes twelve String arguments in field order and
 * is the only place they are set, so a swapped pair compiles without complaint. Camel-case names
 * go out in snake case, such as cpOrderId as cp_order_id.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatCreateBody {

    @SerializedName("sku_id")
    private String skuId;

    private String amount;

    private String currency;

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    @SerializedName("cp_order_id")
    private String cpOrderId;

    private String ext;

    @SerializedName("pay_way")
    private String payWay;

    @SerializedName("custom_data")
    private String customData;

    private String mode;

    public GoatCreateBody(String skuId, String amount, String currency, String serverId, String serverName, String roleId, String roleName, String cpOrderId, String ext, String payWay, String customData, String mode) {
        this.skuId = skuId;
        this.amount = amount;
        this.currency = currency;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.cpOrderId = cpOrderId;
        this.ext = ext;
        this.payWay = payWay;
        this.customData = customData;
        this.mode = mode;
    }
}
