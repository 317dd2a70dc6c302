/*
 * Body that AuthService.partner posts to /api/v1/partner for a GoatUser answer. body_parameters is
 * a single String, so whatever is passed goes out as one JSON string value, not as a nested
 * object.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatPartnerBody {

    @SerializedName("partner_platform")
    private String partnerPlatform;

    @SerializedName("body_parameters")
    private String bodyParameters;

    private String mode;

    public GoatPartnerBody(String partnerPlatform, String bodyParameters, String mode) {
        this.partnerPlatform = partnerPlatform;
        this.bodyParameters = bodyParameters;
        this.mode = mode;
    }
}
