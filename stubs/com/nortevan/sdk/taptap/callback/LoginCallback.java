// Stand-in for the TapTap sign-in module's login callback: what TapTapSDKApi.login reports to.
package com.nortevan.sdk.taptap.callback;

import com.nortevan.bean.GoatUser;

/**
 * Outcome of a TapTap login: the signed-in SDK user, a server refusal, or a transport error.
 */
public interface LoginCallback {
    void onLoginSuccess(String msg, GoatUser goatUser);

    void onLoginFailure(int code, String msg);

    void onLoginError(Exception e);
}
