package com.nortevan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, as the server sends it after every sign-in, token check and account change.
 * An empty instance (no token) stands for "nobody signed in".
 */
public class GoatUser {

    @SerializedName("user_id")
    private String userId = "";

    @SerializedName("token")
    private String token = "";

    /**
     * How the account signed in: "common", "phone", "wechat", "visitor", ...
     */
    @SerializedName("user_type")
    private String userType = "";

    /**
     * True when this sign-in created the account.
     */
    @SerializedName("is_create")
    private boolean create;

    /**
     * True when the real-name check is done.
     */
    @SerializedName("is_authentication")
    private boolean authentication;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }
}
