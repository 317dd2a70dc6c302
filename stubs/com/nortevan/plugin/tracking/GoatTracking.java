// Stand-in for the Tracking (Reyun) attribution plugin: keeps the reported actions in memory and logs them instead of sending them.
package com.nortevan.plugin.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Enabled by TRACKING_APP_KEY. Each action is kept as "name" or "name:value".
 */
public class GoatTracking {

    public static final String TAG = "plugin-tracking";
    private static final List<String> events = new ArrayList<>();

    public static boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("TRACKING_APP_KEY"))) {
            Log.e(TAG, "TRACKING_APP_KEY不能为空");
            return false;
        }
        return true;
    }

    public static void init(Application application, boolean isDebug) {
        track("init", MetaData.getInstance(application).getValue("TRACKING_APP_KEY") + (isDebug ? "/debug" : ""));
        track("install", null);
    }

    public static void trackRegisterWithAccountIDEvent(String accountId) {
        track("register", accountId);
    }

    public static void trackLoginEvent(String accountId) {
        track("login", accountId);
    }

    public static void trackCreateOrderEvent(String orderId, String currency, String amount) {
        track("order", orderId + "/" + currency + "/" + amount);
    }

    public static void trackRevenueEvent(String orderId, String payWay, String currency, String amount) {
        track("payment", orderId + "/" + payWay + "/" + currency + "/" + amount);
    }

    public static void trackExitSdkEvent(Activity activity) {
        track("exit", activity.getClass().getSimpleName());
    }

    /**
     * The actions recorded so far, oldest first.
     */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private static synchronized void track(String name, String value) {
        String event = value == null ? name : name + ":" + value;
        events.add(event);
        Log.d(TAG, event);
    }
}
