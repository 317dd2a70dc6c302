/*
 * Builds one JSONObject of parameters per event and passes it with the event name to
 * AppLog.onEventV3; the instance keeps no state, so the singleton only gives callers one shared
 * entry point.
 */
package com.nortevan.plugin.bytedance.analytics;

import android.util.Log;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends GoatByteDance's reports to AppLog as ByteDance's game events: register, create_gamerole,
 * purchase, and any named event.
 */
public class TrackEvent {

    private static final String TAG = "plugin-toutiao";
    private static TrackEvent INSTANCE;

    private TrackEvent() {
    }

    public static TrackEvent getInstance() {
        if (INSTANCE == null) {
            synchronized (TrackEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrackEvent();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 注册
     *
     * @param method 注册方式（用户类型）
     */
    public void trackRegisterEvent(String method) {
        JSONObject params = new JSONObject();
        // A JSONException is only logged: the event is still sent, with whatever keys were put
        // before the failure.
        try {
            params.put("method", method);
            // is_success is fixed to true; this method has no way to report a failed registration.
            params.put("is_success", true);
        } catch (JSONException e) {
            Log.e(TAG, "register: " + e.getMessage());
        }
        AppLog.onEventV3("register", params);
    }

    /**
     * 创建角色
     */
    public void trackCreateRoleEvent(String roleId) {
        JSONObject params = new JSONObject();
        try {
            params.put("gamerole_id", roleId);
        } catch (JSONException e) {
            Log.e(TAG, "create_gamerole: " + e.getMessage());
        }
        // The role id, sent as gamerole_id, is the only parameter of create_gamerole.
        AppLog.onEventV3("create_gamerole", params);
    }

    /**
     * 支付，金额为整数单位
     */
    public void trackRevenueEvent(String contentId, String contentName, String payWay, int amount, String currency) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", "goods");
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            // Each purchase counts as one item of type goods, marked successful; the amount goes
            // in unchanged, so 6 stays 6 in whatever unit the caller uses.
            params.put("content_num", 1);
            params.put("payment_channel", payWay);
            params.put("currency", currency);
            params.put("is_success", true);
            params.put("currency_amount", amount);
        } catch (JSONException e) {
            Log.e(TAG, "purchase: " + e.getMessage());
        }
        AppLog.onEventV3("purchase", params);
    }

    /**
     * 自定义事件
     */
    public void trackEvent(String eventName) {
        // Custom events carry no parameters, only the name.
        AppLog.onEventV3(eventName, new JSONObject());
    }
}
