package com.nortevan.network.callback;

import android.content.Context;

import com.nortevan.bean.GoatUser;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.storage.AccessUserStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a server answer into the dispatcher's outcome, on the main thread where Retrofit calls it:
 * code 0 gives onSuccess(message, data), any other code (or an HTTP error) onFailure(code,
 * message), and a transport failure onError. A GoatUser in the answer is stored before the dispatcher hears it.
 */
public class ResponseCallback<T> implements Callback<Resp<T>> {

    private final Context context;
    private final GoatIDispatcher<T> dispatcher;

    public ResponseCallback(Context context, GoatIDispatcher<T> dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onResponse(Call<Resp<T>> call, Response<Resp<T>> response) {
        Resp<T> resp = response.body();
        if (!response.isSuccessful() || resp == null) {
            GoatIDispatcherManager.getInstance().onFailure(dispatcher, response.code(), response.message());
        } else if (resp.getCode() == Resp.SUCCESS) {
            if (resp.getData() instanceof GoatUser && context != null) {
                AccessUserStorage.saveAuthUser(context, (GoatUser) resp.getData());
            }
            GoatIDispatcherManager.getInstance().onSuccess(dispatcher, resp.getMessage(), resp.getData());
        } else {
            GoatIDispatcherManager.getInstance().onFailure(dispatcher, resp.getCode(), resp.getMessage());
        }
    }

    @Override
    public void onFailure(Call<Resp<T>> call, Throwable t) {
        GoatIDispatcherManager.getInstance().onError(dispatcher, t instanceof Exception ? (Exception) t : new Exception(t));
    }
}
