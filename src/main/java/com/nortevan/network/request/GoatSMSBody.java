/*
 * Region, phone, captcha and mode that AuthService.sms posts to /api/v1/sms/login, whose answer is
 * a GoatUser.
 */
package com.nortevan.network.request;

/**
 * Request body, sent as JSON.
 */
public class GoatSMSBody {

    private String region;

    private String phone;

    private String captcha;

    private String mode;

    public GoatSMSBody(String region, String phone, String captcha, String mode) {
        this.region = region;
        this.phone = phone;
        this.captcha = captcha;
        this.mode = mode;
    }
}
