/*
 * Ad event data sent as a JSON body. Three fields are ints (ad_position_id, ad_id and role_level),
 * so they go out as JSON numbers, and because an int cannot be null, a zero is still sent. The
 * other eight are Strings. The constructor takes eleven mixed int and String arguments in field
 * order and is the only place they are set. Every field except type maps to a snake-case key, such
 * as networkClassName to network_class_name.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatReportAdBehaviourBody {

    @SerializedName("ad_position_id")
    private int adPositionId;

    @SerializedName("ad_id")
    private int adId;

    private String type;

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    @SerializedName("role_level")
    private int roleLevel;

    @SerializedName("custom_data")
    private String customData;

    @SerializedName("network_class_name")
    private String networkClassName;

    public GoatReportAdBehaviourBody(int adPositionId, int adId, String type, String requestId, String serverId, String serverName, String roleId, String roleName, int roleLevel, String customData, String networkClassName) {
        this.adPositionId = adPositionId;
        this.adId = adId;
        this.type = type;
        this.requestId = requestId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.customData = customData;
        this.networkClassName = networkClassName;
    }
}
