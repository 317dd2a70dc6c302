package com.nortevan.interfaces;

import com.nortevan.open.interfaces.GoatListener;

/**
 * Delivers results to SDK callbacks and holds the game's GoatListener. A null dispatcher, or one
 * that does not take the outcome, is skipped. Exceptions thrown by a callback reach the caller.
 */
public class GoatIDispatcherManager {

    private static volatile GoatIDispatcherManager INSTANCE;

    private GoatListener goatListener;

    private GoatIDispatcherManager() {
    }

    public static GoatIDispatcherManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GoatIDispatcherManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoatIDispatcherManager();
                }
            }
        }
        return INSTANCE;
    }

    public <T> void onSuccess(GoatIDispatcher<T> dispatcher, String message, T data) {
        if (dispatcher instanceof GoatIDispatcherSuccess) {
            ((GoatIDispatcherSuccess<T>) dispatcher).onSuccess(message, data);
        }
    }

    public void onFailure(GoatIDispatcher<?> dispatcher, int code, String message) {
        if (dispatcher instanceof GoatIDispatcherCallback) {
            ((GoatIDispatcherCallback<?>) dispatcher).onFailure(code, message);
        }
    }

    public void onError(GoatIDispatcher<?> dispatcher, Exception exception) {
        if (dispatcher instanceof GoatIDispatcherCallback) {
            ((GoatIDispatcherCallback<?>) dispatcher).onError(exception);
        }
    }

    public GoatListener getGoatListener() {
        return goatListener;
    }

    public void setGoatListener(GoatListener goatListener) {
        this.goatListener = goatListener;
    }
}
