/*
 * Body that UserService.bindPhone posts to /api/v1/user/bind/phone, holding region, phone,
 * captcha, user_type and mode. The five String arguments share one type, so a swapped argument
 * compiles but goes out under the wrong key.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatBindPhoneBody {

    private String region;

    private String phone;

    private String captcha;

    @SerializedName("user_type")
    private String userType;

    private String mode;

    public GoatBindPhoneBody(String region, String phone, String captcha, String userType, String mode) {
        this.region = region;
        this.phone = phone;
        this.captcha = captcha;
        this.userType = userType;
        this.mode = mode;
    }
}
