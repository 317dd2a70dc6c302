package com.nortevan.network.request;

/**
 * Request body, sent as JSON.
 */
public class GoatModeBody {

    private String mode;

    public GoatModeBody(String mode) {
        this.mode = mode;
    }
}
