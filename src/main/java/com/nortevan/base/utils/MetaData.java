/*
 * Reads the application's manifest meta-data through a process-wide singleton and derives SDK
 * settings from it. getInstance keeps the Context of its first call, and getBundle loads the
 * ApplicationInfo meta-data Bundle once and caches it. getValue, setValue and the derived getters
 * all go through that cached bundle. So a setValue is seen by later reads in this process, but the
 * manifest itself never changes. getGameKey, getPlatform and getEnv turn raw values into the key
 * for an environment, an effective platform name and a GoatEnv.
 */
package com.nortevan.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortevan.open.GoatEnv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MetaData {
    /**
     * Source-retained marker for String key parameters; each constant equals the meta-data name it
     * reads.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MetaDataKey {

        String GOAT_APP_ID = "GOAT_APP_ID";
        String GOAT_ENV = "GOAT_ENV";
        String GOAT_GAME_ID = "GOAT_GAME_ID";
        String GOAT_GAME_KEY = "GOAT_GAME_KEY";
        String GOAT_PLATFORM = "GOAT_PLATFORM";
        String GOAT_CUSTOM_PLATFORM = "GOAT_CUSTOM_PLATFORM";
        String GOAT_TARGET = "GOAT_TARGET";
        String GOAT_CID ="GOAT_CID";
        String GOAT_AID ="GOAT_AID";
        String GOAT_OID ="GOAT_OID";

        String M4399_GAME_KEY = "M4399_GAME_KEY";
        String UC_GAME_ID = "UC_GAME_ID";

        String BUGLY_APP_ID = "BUGLY_APP_ID";
        String HB_LOGS_ENABLE = "HB_LOGS_ENABLE";

        String TT_APP_ID = "TT_APP_ID";
        String TT_CHANNEL = "TT_CHANNEL";

        String MI_APP_ID = "MI_APP_ID";
        String MI_APP_KEY = "MI_APP_KEY";

        String MEIZU_APP_ID = "MEIZU_APP_ID";
        String MEIZU_APP_KEY = "MEIZU_APP_KEY";

        String OPPO_APP_SECRET = "OPPO_APP_SECRET";

        String KS_APP_ID = "KS_APP_ID";
        String KS_APP_CHANNEL = "KS_APP_CHANNEL";
        String KS_APP_NAME= "KS_APP_NAME";

        String GDT_SET_ID = "GDT_SET_ID";
        String GDT_SECRET_KEY = "GDT_SECRET_KEY";
        String GDT_CHANNEL_ID = "GDT_CHANNEL_ID";

        String BAIDU_ACTION_SET_ID = "BAIDU_ACTION_SET_ID";
        String BAIDU_SECRET_KEY = "BAIDU_SECRET_KEY";

        String VIVO_APP_ID = "VIVO_APP_ID";

        String WX_APP_ID = "WX_APP_ID";
        String WX_PAY_TYPE = "WX_PAY_TYPE";
        String WX_LOGIN_ENABLE = "WX_LOGIN_ENABLE";
        String ALIPAY_PAY_TYPE = "ALIPAY_PAY_TYPE";

        String TAPTAP_CLIENT_ID = "TAPTAP_CLIENT_ID";
        String TAPTAP_CLIENT_TOKEN = "TAPTAP_CLIENT_TOKEN";
        String TAPTAP_SERVER_URL = "TAPTAP_SERVER_URL";

        String QHOPENSDK_APPKEY = "QHOPENSDK_APPKEY";
        String QHOPENSDK_PRIVATEKEY = "QHOPENSDK_PRIVATEKEY";

        String GISM_APP_ID = "GISM_APP_ID";
        String GISM_APP_CHANNEL = "GISM_APP_CHANNEL";
        String GISM_APP_NAME = "GISM_APP_NAME";

        String TOPON_APP_ID = "TOPON_APP_ID";
        String TOPON_APP_KEY = "TOPON_APP_KEY";

        String TTAD_APP_ID = "TTAD_APP_ID";
        String TTAD_APP_NAME = "TTAD_APP_NAME";

        String SHARK_APP_ID = "SHARK_APP_ID";
        String SHARK_APP_KEY = "SHARK_APP_KEY";

        String SHANYAN_APP_ID = "SHANYAN_APP_ID";

        String TRACKING_APP_KEY = "TRACKING_APP_KEY";
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static MetaData INSTANCE;
    private Context context;
    private Bundle metaData;

    private MetaData(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored; contexts passed later are ignored.
     */
    public static MetaData getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MetaData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MetaData(context);
                }
            }
        }
        return INSTANCE;
    }

    public Bundle getBundle() {
        // Lazy load: if the package lookup fails, metaData stays null and the next call tries
        // again. ApplicationInfo.metaData is itself null when the manifest declares no entries,
        // and getValue then returns "".
        if (metaData == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = appInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return metaData;
    }

    public String getValue(@MetaDataKey String key) {
        String value = "";
        Bundle bundle = getBundle();
        // Android stores numeric or boolean manifest values as typed objects, so toString is used,
        // e.g. an integer 123 becomes "123"; a missing key gives "".
        Object objVal = bundle != null ? bundle.get(key) : null;
        if (objVal != null) {
            value = objVal.toString();
        }
        return value;
    }

    /**
     * 设置参数值，仅限于单次使用
     */
    public void setValue(@MetaDataKey String key, String value) {
        // Writes only into the cached in-memory bundle and replaces any typed value with a String;
        // when no bundle is available the value is dropped.
        if (getBundle() != null) {
            getBundle().putString(key, value);
        }
    }

    public String getGameKey(GoatEnv env) {
        String gameKey = getValue(MetaDataKey.GOAT_GAME_KEY);

        // A key containing "-" holds two keys: the first for SANDBOX or FEATURE, the second for
        // RELEASE or PREPARE, and "" for any other env, including null. For example, "abc-xyz"
        // with RELEASE gives "xyz". A key without "-" is returned unchanged for every env.
        if (gameKey.contains("-")) {
            String[] gameKeys = gameKey.split("-");
            if (env == GoatEnv.SANDBOX || env == GoatEnv.FEATURE) {
                gameKey = gameKeys[0];
            } else if (env == GoatEnv.RELEASE || env == GoatEnv.PREPARE) {
                gameKey = gameKeys[1];
            } else {
                gameKey = "";
            }
        }
        return gameKey;
    }

    public String getPlatform() {
        // A non-empty custom platform overrides the standard one.
        String platform = getValue(MetaDataKey.GOAT_CUSTOM_PLATFORM);
        if (TextUtils.isEmpty(platform)) {
            platform = getValue(MetaDataKey.GOAT_PLATFORM);
        }
        return platform;
    }

    public GoatEnv getEnv() {
        String env = getValue(MetaDataKey.GOAT_ENV);
        if (!TextUtils.isEmpty(env)) {
            // Case-insensitive, so "Release" maps to RELEASE; an absent or unrecognized value
            // gives null, which callers must handle.
            switch (env.toLowerCase()) {
                case "sandbox":
                    return GoatEnv.SANDBOX;
                case "feature":
                    return GoatEnv.FEATURE;
                case "prepare":
                    return GoatEnv.PREPARE;
                case "release":
                    return GoatEnv.RELEASE;
            }
        }
        return null;
    }

}
