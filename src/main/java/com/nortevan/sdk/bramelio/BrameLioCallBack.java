package com.nortevan.sdk.bramelio;

/**
 * Result of a Now channel payment, from GoatBrameLio to the pay screen.
 */
public interface BrameLioCallBack {

    void onSuccess();

    void onFailure(String code, String msg);

    void onError(Exception e);
}
