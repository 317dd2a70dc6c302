/*
 * Body that MsgService.reportRegistrationID posts to /api/v1/msg/registrationId. type is an int,
 * so it always goes out as a JSON number, zero included; user_id, identity, role_id and server_id
 * are Strings.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatReportRegistrationIDBody {

    @SerializedName("user_id")
    private String userId;

    private String identity;

    private int type;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("server_id")
    private String serverId;

    public GoatReportRegistrationIDBody(String userId, String identity, int type, String roleId, String serverId) {
        this.userId = userId;
        this.identity = identity;
        this.type = type;
        this.roleId = roleId;
        this.serverId = serverId;
    }
}
