/*
 * Body that UserService.changePhone posts to /api/v1/user/changePhone. verifyCode goes out under
 * verify_code and the other three fields under their own names; all four are set only by the
 * constructor.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatChangePhoneBody {

    private String region;

    private String phone;

    private String captcha;

    @SerializedName("verify_code")
    private String verifyCode;

    public GoatChangePhoneBody(String region, String phone, String captcha, String verifyCode) {
        this.region = region;
        this.phone = phone;
        this.captcha = captcha;
        this.verifyCode = verifyCode;
    }
}
