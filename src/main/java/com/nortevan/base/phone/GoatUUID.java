package com.nortevan.base.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * One random id per install, kept in SharedPreferences. Clearing the app's data gives a new one.
 */
public class GoatUUID {

    private static final String SP_NAME = "goat_uuid";
    private static final String KEY_UUID = "uuid";

    /**
     * Creates and stores the id on first use; later calls keep the stored one.
     */
    public static synchronized void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(sp.getString(KEY_UUID, ""))) {
            sp.edit().putString(KEY_UUID, UUID.randomUUID().toString()).apply();
        }
    }

    public static synchronized String getUuid(Context context) {
        init(context);
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_UUID, "");
    }
}
