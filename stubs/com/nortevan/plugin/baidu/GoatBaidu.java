// Stand-in for the Baidu OCPC attribution plugin: keeps the reported actions in memory and logs them instead of sending them.
package com.nortevan.plugin.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Enabled by BAIDU_ACTION_SET_ID and BAIDU_SECRET_KEY. Each action is kept as "name" or
 * "name:value".
 */
public class GoatBaidu {

    public static final String TAG = "plugin-baidu";
    private static final List<String> events = new ArrayList<>();

    public static boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("BAIDU_ACTION_SET_ID"))) {
            Log.e(TAG, "BAIDU_ACTION_SET_ID不能为空");
        } else if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("BAIDU_SECRET_KEY"))) {
            Log.e(TAG, "BAIDU_SECRET_KEY不能为空");
        } else {
            return true;
        }
        return false;
    }

    public static void init(Context context, boolean isDebug) {
        track("init", MetaData.getInstance(context).getValue("BAIDU_ACTION_SET_ID") + (isDebug ? "/debug" : ""));
        track("activate", null);
    }

    /**
     * Reports each permission as granted (0) or denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            track("permission", permissions[i] + "=" + (grantResults[i] == 0 ? "granted" : "denied"));
        }
    }

    public static void trackRegisterEvent() {
        track("register", null);
    }

    public static void trackCreateRoleEvent() {
        track("create_role", null);
    }

    public static void trackRevenueEvent(String amount) {
        track("purchase", amount);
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
