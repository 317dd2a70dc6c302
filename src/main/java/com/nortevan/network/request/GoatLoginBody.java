/*
 * Username, password and mode that AuthService.login posts to /api/v1/login, answered with a
 * GoatUser.
 */
package com.nortevan.network.request;

/**
 * Request body, sent as JSON.
 */
public class GoatLoginBody {

    private String username;

    private String password;

    private String mode;

    public GoatLoginBody(String username, String password, String mode) {
        this.username = username;
        this.password = password;
        this.mode = mode;
    }
}
