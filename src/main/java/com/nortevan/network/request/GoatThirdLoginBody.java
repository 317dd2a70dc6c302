/*
 * Body that AuthService.thirdLogin posts to /api/v1/thirdLogin. open_user_info is one String, sent
 * as a JSON string value rather than as a nested object.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatThirdLoginBody {

    private String provider;

    @SerializedName("open_user_info")
    private String openUserInfo;

    public GoatThirdLoginBody(String provider, String openUserInfo) {
        this.provider = provider;
        this.openUserInfo = openUserInfo;
    }
}
