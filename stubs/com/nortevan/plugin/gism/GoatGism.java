// Stand-in for the Gism (UC / Alibaba ads) attribution plugin: keeps the reported actions in memory and logs them instead of sending them.
package com.nortevan.plugin.gism;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Enabled by GISM_APP_ID and GISM_APP_NAME (GISM_APP_CHANNEL is optional). Each action is kept as
 * "name" or "name:value".
 */
public class GoatGism {

    public static final String TAG = "plugin-gism";
    private static final List<String> events = new ArrayList<>();

    public static boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("GISM_APP_ID"))) {
            Log.e(TAG, "GISM_APP_ID不能为空");
        } else if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("GISM_APP_NAME"))) {
            Log.e(TAG, "GISM_APP_NAME不能为空");
        } else {
            return true;
        }
        return false;
    }

    public static void init(Application application, boolean isDebug) {
        MetaData metaData = MetaData.getInstance(application);
        track("init", metaData.getValue("GISM_APP_ID") + "/" + metaData.getValue("GISM_APP_NAME")
                + "/" + metaData.getValue("GISM_APP_CHANNEL") + (isDebug ? "/debug" : ""));
    }

    public static void onAppActive() {
        track("app_active", null);
    }

    public static void onExit() {
        track("app_exit", null);
    }

    public static void trackRegisterEvent(String type) {
        track("register", type);
    }

    public static void trackCreateRoleEvent() {
        track("create_role", null);
    }

    public static void trackRevenueEvent(String amount, String productName, String payWay, String currency) {
        track("pay", amount + "/" + productName + "/" + payWay + "/" + currency);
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
