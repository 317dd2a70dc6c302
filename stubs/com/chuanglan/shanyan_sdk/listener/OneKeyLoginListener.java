// Stand-in for the ShanYan one-key phone sign-in SDK's OneKeyLoginListener: the answer of the auth page's sign-in button (or its return button), as a code and a JSON text.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
