// Stand-in for ByteDance's AppLog analytics SDK (com.bytedance.applog): keeps the events in memory and logs them instead of uploading.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each event as {"event", "params", "user_unique_id", "app_id"} and hands a line to the
 * configured ILogger. Events sent before init are kept too.
 */
public class AppLog {
    private static InitConfig config;
    private static String userUniqueId;
    private static final List<JSONObject> events = new ArrayList<>();

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init appId=" + initConfig.getAppId() + " channel=" + initConfig.getChannel());
        if (initConfig.isAutoStart()) {
            onEventV3("app_launch", null);
        }
    }

    public static synchronized void setUserUniqueID(String id) {
        userUniqueId = id;
        log("user_unique_id=" + id);
    }

    public static synchronized void onResume(Activity activity) {
        log("onResume " + activity.getClass().getName());
    }

    public static synchronized void onPause(Activity activity) {
        log("onPause " + activity.getClass().getName());
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params != null ? params : new JSONObject());
            record.put("user_unique_id", userUniqueId);
            record.put("app_id", config != null ? config.getAppId() : null);
        } catch (JSONException e) {
            log(e.getMessage());
        }
        events.add(record);
        log("onEventV3 " + record);
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    /**
     * The events recorded so far, oldest first.
     */
    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    private static void log(String msg) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().log(msg, null);
        }
    }
}
