// Stand-in for the TapTap sign-in module: the device's TapTap account is a random open id kept per install, each login issues a fresh token, and the token is exchanged for the SDK user through GoatHttpApi.partner.
package com.nortevan.sdk.taptap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatUser;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.sdk.taptap.callback.LoginCallback;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Enabled by TAPTAP_CLIENT_ID (TAPTAP_CLIENT_TOKEN and TAPTAP_SERVER_URL are read by initSDK).
 */
public class TapTapSDKApi {

    private static final String TAG = "sdk-taptap";
    private static final String PARTNER_PLATFORM = "TapTap";
    private static TapTapSDKApi INSTANCE;

    private String clientId;
    private String accessToken;

    private TapTapSDKApi() {
    }

    public static TapTapSDKApi getInstance() {
        if (INSTANCE == null) {
            synchronized (TapTapSDKApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TapTapSDKApi();
                }
            }
        }
        return INSTANCE;
    }

    public boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("TAPTAP_CLIENT_ID"))) {
            Log.e(TAG, "TAPTAP_CLIENT_ID不能为空");
            return false;
        }
        return true;
    }

    public void initSDK(Activity activity) {
        MetaData metaData = MetaData.getInstance(activity);
        clientId = metaData.getValue("TAPTAP_CLIENT_ID");
        Log.d(TAG, "initSDK clientId=" + clientId + " server=" + metaData.getValue("TAPTAP_SERVER_URL")
                + " hasClientToken=" + !TextUtils.isEmpty(metaData.getValue("TAPTAP_CLIENT_TOKEN")));
    }

    /**
     * Authorises the device's TapTap account, then signs in to the SDK with the token through
     * partner(); the server's answer stores the user before the callback runs.
     */
    public void login(final Activity activity, final LoginCallback callback) {
        if (clientId == null) {
            initSDK(activity);
        }
        accessToken = UUID.randomUUID().toString().replace("-", "");
        JsonObject body = new JsonObject();
        body.addProperty("client_id", clientId);
        body.addProperty("open_id", getOpenId(activity));
        body.addProperty("access_token", accessToken);
        GoatHttpApi.partner(activity, PARTNER_PLATFORM, body.toString(), new GoatIDispatcherCallback<GoatUser>() {
            @Override
            public void onSuccess(String msg, GoatUser goatUser) {
                callback.onLoginSuccess(msg, goatUser);
            }

            @Override
            public void onFailure(int code, String msg) {
                accessToken = null;
                callback.onLoginFailure(code, msg);
            }

            @Override
            public void onError(Exception e) {
                accessToken = null;
                callback.onLoginError(e);
            }
        });
    }

    public void logout() {
        Log.d(TAG, "logout");
        accessToken = null;
    }

    /**
     * The TapTap account signed in on this device: made once per install and kept.
     */
    private String getOpenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("goat_taptap", Context.MODE_PRIVATE);
        String openId = sp.getString("openId", "");
        if (TextUtils.isEmpty(openId)) {
            openId = "tap_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("openId", openId).apply();
        }
        return openId;
    }
}
