/*
 * Body that UserService.verifyPhoneCode posts to /api/v1/user/verifyPhoneCode, with phone, captcha
 * and type under their own names.
 */
package com.nortevan.network.request;

/**
 * Request body, sent as JSON.
 */
public class GoatVerifyPhoneCodeBody {

    private String phone;

    private String captcha;

    private String type;

    public GoatVerifyPhoneCodeBody(String phone, String captcha, String type) {
        this.phone = phone;
        this.captcha = captcha;
        this.type = type;
    }
}
