package com.nortevan.network.request;

/**
 * Request body, sent as JSON.
 */
public class GoatgBody {

    private int duration;

    public GoatgBody(int duration) {
        this.duration = duration;
    }
}
