/*
 * Body that UserService.bindWechat posts to /api/v1/user/bind/wechat, with code, user_type and
 * mode set once by the constructor.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatBindWechatBody {

    private String code;

    @SerializedName("user_type")
    private String userType;

    private String mode;

    public GoatBindWechatBody(String code, String userType, String mode) {
        this.code = code;
        this.userType = userType;
        this.mode = mode;
    }
}
