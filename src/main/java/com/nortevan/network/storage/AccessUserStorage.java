package com.nortevan.network.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.bean.GoatUser;
import com.google.gson.Gson;

/**
 * Keeps the signed-in user across launches, as Gson JSON in SharedPreferences. ResponseCallback
 * saves every GoatUser a server answer carries before its callback runs.
 */
public class AccessUserStorage {

    private static final String SP_NAME = "goat_access_user";
    private static final String KEY_USER = "auth_user";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when a user with a token is stored.
     */
    public static boolean exist(Context context) {
        return !TextUtils.isEmpty(getAuthUser(context).getToken());
    }

    /**
     * The stored user, or an empty one (no id, no token) when none is stored.
     */
    public static GoatUser getAuthUser(Context context) {
        String json = sp(context).getString(KEY_USER, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                GoatUser user = new Gson().fromJson(json, GoatUser.class);
                if (user != null) {
                    return user;
                }
            } catch (Exception e) {
                Log.e(AccessUserStorage.class.getSimpleName(), "stored user unreadable", e);
            }
        }
        return new GoatUser();
    }

    /**
     * Stores the user as the signed-in one, replacing any earlier one.
     */
    public static void saveAuthUser(Context context, GoatUser goatUser) {
        if (goatUser != null) {
            sp(context).edit().putString(KEY_USER, new Gson().toJson(goatUser)).apply();
        }
    }

    public static void clear(Context context) {
        sp(context).edit().remove(KEY_USER).apply();
    }
}
