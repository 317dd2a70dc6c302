/*
 * Callbacks for an ad playback's start, click, close, failure, reward and end.
 */
package com.nortevan.interfaces;

public interface GoatAdDisplayListener {
    void onAdPlayStart();

    void onAdPlayClicked();

    void onAdPlayClosed();

    void onAdPlayFailed(String error);

    void onAdPlayReward(String requestId);

    void onAdPlayEnd();
}
