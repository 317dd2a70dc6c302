// Stand-in for the JPush push-notification module: registers this install with a random registration ID kept in SharedPreferences; no push service is reached.
package com.nortevan.lib.jpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;

import java.security.SecureRandom;

/**
 * Enabled by the JPUSH_APPKEY meta-data. The registration ID is made once per install, on init or
 * on the first getRegistrationID, and kept.
 */
public class JPushAPI {

    private static final String TAG = "lib-jpush";
    private static final String SP_NAME = "goat_jpush";
    private static final String SP_KEY = "registrationID";
    private static JPushAPI INSTANCE;

    private boolean debug;

    private JPushAPI() {
    }

    public static JPushAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (JPushAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JPushAPI();
                }
            }
        }
        return INSTANCE;
    }

    public boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("JPUSH_APPKEY"))) {
            Log.e(TAG, "JPUSH_APPKEY不能为空");
            return false;
        }
        return true;
    }

    public void init(Application application, boolean isDebug) {
        debug = isDebug;
        Log.d(TAG, "init appKey=" + MetaData.getInstance(application).getValue("JPUSH_APPKEY")
                + " registrationID=" + getRegistrationID(application));
    }

    public void jPluginInterfaceOnCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    public void jPluginInterfaceOnStart(Activity activity) {
        if (debug) {
            Log.d(TAG, "onStart " + activity.getClass().getSimpleName());
        }
    }

    public void jPluginInterfaceOnStop(Activity activity) {
        if (debug) {
            Log.d(TAG, "onStop " + activity.getClass().getSimpleName());
        }
    }

    /**
     * The id is made here rather than by JPush: 10 random bytes give 20 hex digits, which are cut
     * to 19 and kept; real JPush assigns this id when the device registers with it.
     */
    public synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(SP_KEY, "");
        if (TextUtils.isEmpty(id)) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            id = sb.substring(0, 19);
            sp.edit().putString(SP_KEY, id).apply();
        }
        return id;
    }
}
