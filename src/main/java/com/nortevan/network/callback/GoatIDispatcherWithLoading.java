package com.nortevan.network.callback;

import android.app.Activity;

import com.nortevan.base.view.ProgressHUD;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherManager;

/**
 * Shows the loading dialog on the activity from construction (when the call is made) until the
 * answer, then hands each outcome unchanged to the wrapped dispatcher.
 */
public class GoatIDispatcherWithLoading<T> implements GoatIDispatcherCallback<T> {

    private final Activity activity;
    private final GoatIDispatcher<T> dispatcher;

    public GoatIDispatcherWithLoading(Activity activity, GoatIDispatcher<T> dispatcher) {
        this.activity = activity;
        this.dispatcher = dispatcher;
        ProgressHUD.show(activity);
    }

    @Override
    public void onSuccess(String message, T data) {
        ProgressHUD.dismiss(activity);
        GoatIDispatcherManager.getInstance().onSuccess(dispatcher, message, data);
    }

    @Override
    public void onFailure(int code, String message) {
        ProgressHUD.dismiss(activity);
        GoatIDispatcherManager.getInstance().onFailure(dispatcher, code, message);
    }

    @Override
    public void onError(Exception exception) {
        ProgressHUD.dismiss(activity);
        GoatIDispatcherManager.getInstance().onError(dispatcher, exception);
    }
}
