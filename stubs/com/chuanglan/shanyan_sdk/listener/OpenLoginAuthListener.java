// Stand-in for the ShanYan one-key phone sign-in SDK's OpenLoginAuthListener: whether the auth page opened, as a code and a JSON text.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
