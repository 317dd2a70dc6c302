package com.nortevan.sdk.lib.shanyan.callback;

/**
 * Result of a ShanYan SDK step, such as the phone info pre-fetch.
 */
public interface ShanYanCallback {

    void onSuccess(String result);

    void onFailure(int state, String result);

    void onError(Exception e);
}
