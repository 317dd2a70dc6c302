// Stand-in for the GDT (Tencent ads) user-action attribution plugin: keeps the reported actions in memory and logs them instead of sending them.
package com.nortevan.plugin.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Enabled by GDT_SET_ID and GDT_SECRET_KEY (GDT_CHANNEL_ID is optional). Each action is kept as
 * "name" or "name:value".
 */
public class GoatGDT {

    public static final String TAG = "plugin-gdt";
    private static final List<String> events = new ArrayList<>();

    public static boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("GDT_SET_ID"))) {
            Log.e(TAG, "GDT_SET_ID不能为空");
        } else if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("GDT_SECRET_KEY"))) {
            Log.e(TAG, "GDT_SECRET_KEY不能为空");
        } else {
            return true;
        }
        return false;
    }

    public static void init(Context context) {
        MetaData metaData = MetaData.getInstance(context);
        track("init", metaData.getValue("GDT_SET_ID") + "/" + metaData.getValue("GDT_CHANNEL_ID"));
        track("start_app", null);
    }

    public static void setUniqueId(String id) {
        track("set_user_unique_id", id);
    }

    public static void onResume() {
        track("start_app", null);
    }

    public static void trackRegisterEvent(String method) {
        track("register", method);
    }

    public static void trackCreateRoleEvent(String roleName) {
        track("create_role", roleName);
    }

    public static void trackRevenueEvent(String amount, String productName) {
        track("purchase", amount + "/" + productName);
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
