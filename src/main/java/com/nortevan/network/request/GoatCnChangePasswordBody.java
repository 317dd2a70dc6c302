/*
 * Body that UserService.cnChangePassword posts to /api/v1/user/changePassword, holding phone,
 * password and captcha under their own field names.
 */
package com.nortevan.network.request;

/**
 * Request body, sent as JSON.
 */
public class GoatCnChangePasswordBody {

    private String phone;

    private String password;

    private String captcha;

    public GoatCnChangePasswordBody(String phone, String password, String captcha) {
        this.phone = phone;
        this.password = password;
        this.captcha = captcha;
    }
}
