package com.nortevan.interfaces;

/**
 * A callback that hears every outcome: success with data, a failure code from the server, or an
 * error such as a transport failure.
 */
public interface GoatIDispatcherCallback<T> extends GoatIDispatcherSuccess<T> {

    void onFailure(int code, String message);

    void onError(Exception exception);
}
