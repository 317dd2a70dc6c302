// Stand-in for the ShanYan one-key phone sign-in SDK's GetPhoneInfoListener: the answer of the phone info pre-fetch, as a code and a JSON text.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
