// Stand-in for the ShanYan one-key phone sign-in SDK's InitListener: the answer of init, as a code and a JSON text.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
