// Stand-in for the MMY channel SDK (a channel build's own login and billing): compile-only, kept off the runtime class path; its goPay answers unpaid.
package com.nortevan.sdk.mmy;

import android.app.Activity;
import android.util.Log;

import com.nortevan.bean.GoatPay;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.google.gson.JsonObject;

/**
 * When present, GoatApi sends every pay here instead of PayFgt.
 */
public class MMYSDKApi {

    private static final String TAG = "sdk-mmy";
    private static MMYSDKApi INSTANCE;

    private boolean inited;

    private MMYSDKApi() {
    }

    public static MMYSDKApi getInstance() {
        if (INSTANCE == null) {
            synchronized (MMYSDKApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MMYSDKApi();
                }
            }
        }
        return INSTANCE;
    }

    public void initSDK(Activity activity) {
        inited = true;
        Log.d(TAG, "initSDK " + activity.getClass().getSimpleName());
    }

    /**
     * The channel's cashier is not available here, so the order is never paid: the callback gets
     * failure code 1.
     */
    public void goPay(Activity activity, GoatPay goatPay, GoatIDispatcher<JsonObject> callback) {
        Log.d(TAG, "goPay inited=" + inited);
        GoatIDispatcherManager.getInstance().onFailure(callback, 1, "支付未完成");
    }
}
