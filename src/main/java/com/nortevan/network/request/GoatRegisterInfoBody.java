/*
 * Used in both directions: AuthService.registerCommon posts it to /api/v1/register, and
 * UserService.getRandomUserName reads its answer into it. The getters give read access to the
 * answer's username and password.
 */
package com.nortevan.network.request;

/**
 * Request body; also the random-name answer of getRandomUserName.
 */
public class GoatRegisterInfoBody {

    private String username;

    private String password;

    public GoatRegisterInfoBody(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
