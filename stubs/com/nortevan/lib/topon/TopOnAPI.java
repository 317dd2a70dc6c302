// Stand-in for the TopOn ad module: no ad network is reached; a load for a known position succeeds and a show plays as an immediate sequence of events on the main looper, each reported to the server.
package com.nortevan.lib.topon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatRole;
import com.nortevan.interfaces.GoatAdDisplayListener;
import com.nortevan.interfaces.GoatAdLoadListener;
import com.nortevan.interfaces.GoatIDispatcherSuccess;
import com.nortevan.lib.topon.storage.AdStorage;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.storage.AccessUserStorage;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Enabled by TOPON_APP_ID and TOPON_APP_KEY. Positions come from AdStorage; a loaded ad is kept per
 * position until it is shown once.
 */
public class TopOnAPI {

    private static final String TAG = "lib-topon";
    private static TopOnAPI INSTANCE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Position identify -> request id of the ad loaded for it.
     */
    private final Map<String, String> loadedAds = new HashMap<>();
    private boolean inited;

    private TopOnAPI() {
    }

    public static TopOnAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (TopOnAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TopOnAPI();
                }
            }
        }
        return INSTANCE;
    }

    public boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("TOPON_APP_ID"))) {
            Log.e(TAG, "TOPON_APP_ID不能为空");
        } else if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("TOPON_APP_KEY"))) {
            Log.e(TAG, "TOPON_APP_KEY不能为空");
        } else {
            return true;
        }
        return false;
    }

    public void init(Application application, boolean isDebug) {
        inited = true;
        Log.d(TAG, "init appId=" + MetaData.getInstance(application).getValue("TOPON_APP_ID")
                + " debug=" + isDebug);
    }

    /**
     * A load for any stored position always fills without any network request, whereas a real
     * TopOn load can fail when there is no fill or no network.
     */
    public void loadAd(final Activity activity, final String identify, final GoatRole role, final GoatAdLoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadStart();
                if (!inited) {
                    listener.onAdLoadFail("TopOn未初始化");
                    return;
                }
                JsonObject position = AdStorage.getAdPosition(activity, identify);
                if (position == null) {
                    listener.onAdLoadFail("广告位不存在：" + identify);
                    return;
                }
                String requestId = UUID.randomUUID().toString();
                report(activity, position, "request", requestId, role);
                synchronized (loadedAds) {
                    loadedAds.put(identify, requestId);
                }
                report(activity, position, "fill", requestId, role);
                listener.onAdLoadSuccess(String.valueOf(adId(position)));
            }
        });
    }

    public void showAd(final Activity activity, final String identify, final GoatRole role, final GoatAdDisplayListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JsonObject position = AdStorage.getAdPosition(activity, identify);
                String requestId;
                synchronized (loadedAds) {
                    requestId = loadedAds.remove(identify);
                }
                if (position == null) {
                    listener.onAdPlayFailed("广告位不存在：" + identify);
                    return;
                }
                if (requestId == null) {
                    report(activity, position, "show_fail", "", role);
                    listener.onAdPlayFailed("广告未加载：" + identify);
                    return;
                }
                listener.onAdPlayStart();
                report(activity, position, "show", requestId, role);
                // The reward is granted at once and unconditionally, while a real rewarded ad
                // grants it only after the user has watched the ad.
                listener.onAdPlayReward(requestId);
                report(activity, position, "reward", requestId, role);
                listener.onAdPlayEnd();
                listener.onAdPlayClosed();
                report(activity, position, "close", requestId, role);
            }
        });
    }

    private int adId(JsonObject position) {
        return position.has("ad_id") ? position.get("ad_id").getAsInt() : 0;
    }

    private void report(Context context, JsonObject position, final String type, String requestId, GoatRole role) {
        GoatRole r = role != null ? role : new GoatRole();
        int positionId = position.has("id") ? position.get("id").getAsInt() : 0;
        GoatHttpApi.reportAdBehaviour(context, positionId, adId(position), type, requestId,
                r.getGoatServerId(), r.getGoatServerName(), r.getGoatRoleId(), r.getGoatRoleName(), r.getGoatRoleLevel(),
                AccessUserStorage.getAuthUser(context).getUserId(), TopOnAPI.class.getName(),
                new GoatIDispatcherSuccess<JsonObject>() {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        Log.d(TAG, "reportAdBehaviour " + type);
                    }
                });
    }
}
