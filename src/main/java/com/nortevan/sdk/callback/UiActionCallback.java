package com.nortevan.sdk.callback;

/**
 * What a screen does once CallbackManager has reported a result, e.g. close itself.
 */
public interface UiActionCallback {

    void action();
}
