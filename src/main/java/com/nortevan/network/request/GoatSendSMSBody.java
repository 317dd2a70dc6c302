/*
 * Body that UserService.sendSms posts to /api/v1/user/sms. The constructor takes region, phone,
 * mode and type in that order, all Strings.
 */
package com.nortevan.network.request;

/**
 * Request body, sent as JSON.
 */
public class GoatSendSMSBody {

    private String region;

    private String phone;

    private String mode;

    private String type;

    public GoatSendSMSBody(String region, String phone, String mode, String type) {
        this.region = region;
        this.phone = phone;
        this.mode = mode;
        this.type = type;
    }
}
