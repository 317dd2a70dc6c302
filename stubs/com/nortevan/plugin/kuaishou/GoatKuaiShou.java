// Stand-in for the KuaiShou attribution plugin: keeps the reported actions in memory and logs them instead of sending them.
package com.nortevan.plugin.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Enabled by KS_APP_ID and KS_APP_NAME (KS_APP_CHANNEL is optional). Each action is kept as
 * "name" or "name:value".
 */
public class GoatKuaiShou {

    public static final String TAG = "plugin-kuaishou";
    private static final List<String> events = new ArrayList<>();

    public static boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("KS_APP_ID"))) {
            Log.e(TAG, "KS_APP_ID不能为空");
        } else if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("KS_APP_NAME"))) {
            Log.e(TAG, "KS_APP_NAME不能为空");
        } else {
            return true;
        }
        return false;
    }

    public static void init(Context context, boolean isDebug) {
        MetaData metaData = MetaData.getInstance(context);
        track("init", metaData.getValue("KS_APP_ID") + "/" + metaData.getValue("KS_APP_NAME")
                + "/" + metaData.getValue("KS_APP_CHANNEL") + (isDebug ? "/debug" : ""));
    }

    public static void onAppActive() {
        track("app_active", null);
    }

    public static void onResume(Activity activity) {
        track("page_resume", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        track("page_pause", activity.getClass().getSimpleName());
    }

    public static void trackRegisterEvent() {
        track("register", null);
    }

    public static void trackCreateRoleEvent(String roleName) {
        track("create_role", roleName);
    }

    public static void trackRevenueEvent(String amount) {
        track("pay", amount);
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
