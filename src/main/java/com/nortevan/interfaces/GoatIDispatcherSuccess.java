package com.nortevan.interfaces;

/**
 * A callback that only hears success. Failures and errors are dropped.
 */
public interface GoatIDispatcherSuccess<T> extends GoatIDispatcher<T> {

    void onSuccess(String message, T data);
}
