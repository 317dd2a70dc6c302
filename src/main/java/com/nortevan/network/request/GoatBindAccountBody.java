/*
 * Username, password, bind_type, user_type and mode that UserService.bindAccount posts to
 * /api/v1/user/bind/account. All five constructor arguments are Strings, so a swapped pair
 * compiles and lands under the wrong key.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatBindAccountBody {

    private String username;

    private String password;

    @SerializedName("bind_type")
    private String bindType;

    @SerializedName("user_type")
    private String userType;

    private String mode;

    public GoatBindAccountBody(String username, String password, String bindType, String userType, String mode) {
        this.username = username;
        this.password = password;
        this.bindType = bindType;
        this.userType = userType;
        this.mode = mode;
    }
}
