/*
 * Server and role data that UserService.gameRole posts to /api/v1/user/gameRole, whose answer
 * carries no data (Resp<None>). The four server and role fields go out in snake case, such as
 * roleName as role_name, and mode goes under its own name.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatGameRoleBody {

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    private String mode;

    public GoatGameRoleBody(String serverId, String serverName, String roleId, String roleName, String mode) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.mode = mode;
    }
}
