package com.nortevan.sdk.lib.shanyan.callback;

import com.nortevan.bean.GoatUser;

/**
 * Result of a one-key sign-in or binding started by ShanYanSDKApi.openLoginAuth.
 */
public interface LoginCallback {

    void onLoginSuccess(String message, GoatUser data);

    void onLoginFailure(int code, String message);

    void onLoginError(Exception e);
}
