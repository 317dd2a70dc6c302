/*
 * Fetches the remote config once for each initCfg call and keeps the last readable answer in a
 * static field. initCfg passes a callback to GoatHttpApi.config, and only its onSuccess writes the
 * field, after Gson turns the answer's data into a Cfg.
 */
package com.nortevan.network.storage;

import android.content.Context;
import android.util.Log;

import com.nortevan.bean.Cfg;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Holds the game's remote config. initCfg asks the server for it; getCfg is null until the answer
 * arrives (GoatSDK.initActivity polls for it).
 */
public class ConfigStorage {

    private static final String TAG = "ConfigStorage";

    /**
     * volatile, so a Cfg written from the callback is seen by threads that call getCfg.
     */
    private static volatile Cfg cfg;

    public static void initCfg(Context context, String gameKey) {
        GoatHttpApi.config(context, gameKey, new GoatIDispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject data) {
                try {
                    Cfg result = new Gson().fromJson(data, Cfg.class);
                    // A null or unparsable answer keeps any earlier Cfg instead of clearing it.
                    if (result != null) {
                        cfg = result;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "config unreadable", e);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures and errors only log; the field keeps its prior value, which is null if
                // no answer has arrived yet.
                Log.e(TAG, "config failure: " + code + ", " + message);
            }

            @Override
            public void onError(Exception exception) {
                Log.e(TAG, "config error", exception);
            }
        });
    }

    public static Cfg getCfg() {
        return cfg;
    }
}
