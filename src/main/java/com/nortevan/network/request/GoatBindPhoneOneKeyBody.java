/*
 * Body that UserService.bindPhoneOneKey posts to /api/v1/user/bind/phoneOneKey: a token, plus the
 * user type under the key user_type.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatBindPhoneOneKeyBody {

    private String token;

    @SerializedName("user_type")
    private String userType;

    public GoatBindPhoneOneKeyBody(String token, String userType) {
        this.token = token;
        this.userType = userType;
    }
}
