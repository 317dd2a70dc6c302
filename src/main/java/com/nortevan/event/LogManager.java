package com.nortevan.event;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortevan.base.advertising.ChannelInfo;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcherSuccess;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.http.BaseReq;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;

/**
 * Sends the SDK's logs: the install report (once per install), session entries on resume and
 * stop, and, while a user is signed in, the heartbeat.
 */
public class LogManager {

    private static final String SP_NAME = "goat_log";
    private static final String KEY_INSTALLED = "installed";
    /**
     * Time between two heartbeat uploads.
     */
    private static final long HEARTBEAT_INTERVAL = 60 * 1000L;

    private static volatile LogManager INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable heartbeat;
    private long resumeTime;

    private LogManager() {
    }

    public static LogManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LogManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LogManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reports the install. The flag is kept only once the server took the report, so a failed
     * report is sent again on the next launch.
     */
    public void uploadInstalls(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_INSTALLED, false)) {
            return;
        }
        String logs = new LogUtils().generateLogEntityList(context, "install", new BaseReq(context));
        GoatHttpApi.commonLog(context, logs, new GoatIDispatcherSuccess<None>() {
            @Override
            public void onSuccess(String message, None data) {
                sp.edit().putBoolean(KEY_INSTALLED, true).apply();
            }
        });
    }

    public void onResume(Activity activity) {
        resumeTime = System.currentTimeMillis() / 1000;
        sendSession(activity, "session_start", null);
    }

    /**
     * The entry carries how many seconds passed since the last resume.
     */
    public void onStop(Activity activity) {
        long duration = resumeTime == 0 ? 0 : System.currentTimeMillis() / 1000 - resumeTime;
        sendSession(activity, "session_end", String.valueOf(duration));
    }

    private void sendSession(Activity activity, String key, String duration) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("page", activity.getClass().getSimpleName());
        if (duration != null) {
            extra.put("duration", duration);
        }
        String logs = new LogUtils().generateLogEntityList(activity, key, new BaseReq(activity), extra);
        GoatHttpApi.commonLog(activity.getApplicationContext(), logs, null);
    }

    /**
     * Starts the heartbeat when the HB_LOGS_ENABLE meta-data is true: one upload now, then one
     * every HEARTBEAT_INTERVAL on the main looper. A heartbeat already running is restarted.
     */
    public void loginStartUploadHbLogs(Context context) {
        if (!"true".equalsIgnoreCase(MetaData.getInstance(context).getValue(MetaData.MetaDataKey.HB_LOGS_ENABLE))) {
            return;
        }
        stopHeartbeat();
        final Context appContext = context.getApplicationContext();
        heartbeat = new Runnable() {
            @Override
            public void run() {
                GoatHttpApi.uploadHeartbeatLogs(appContext, heartbeatLog(appContext), null);
                handler.postDelayed(this, HEARTBEAT_INTERVAL);
            }
        };
        handler.post(heartbeat);
    }

    public void stopHeartbeat() {
        if (heartbeat != null) {
            handler.removeCallbacks(heartbeat);
            heartbeat = null;
        }
    }

    /**
     * A JSON array of one "heartbeat" entry whose value is the user's and device's LogValue, with
     * the channel ids where the build has them.
     */
    private String heartbeatLog(Context context) {
        LogValue value = new LogValue(context);
        if (!TextUtils.isEmpty(ChannelInfo.get(ChannelInfo.CID))) {
            value.cid = ChannelInfo.get(ChannelInfo.CID);
        }
        if (!TextUtils.isEmpty(ChannelInfo.get(ChannelInfo.AID))) {
            value.aid = ChannelInfo.get(ChannelInfo.AID);
        }
        if (!TextUtils.isEmpty(ChannelInfo.get(ChannelInfo.OID))) {
            value.oid = ChannelInfo.get(ChannelInfo.OID);
        }
        LogEntity<LogValue> entity = new LogEntity<>("heartbeat", (int) (System.currentTimeMillis() / 1000), value);
        return new Gson().toJson(Collections.singletonList(entity));
    }
}
