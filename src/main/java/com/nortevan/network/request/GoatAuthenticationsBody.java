/*
 * Carries auth_data, auth_type and mode for UserService.authentications, which posts it to
 * /api/v1/user/authentications; the constructor is the only place the fields are set.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatAuthenticationsBody {

    @SerializedName("auth_data")
    private String authData;

    @SerializedName("auth_type")
    private String authType;

    private String mode;

    public GoatAuthenticationsBody(String authData, String authType, String mode) {
        this.authData = authData;
        this.authType = authType;
        this.mode = mode;
    }
}
