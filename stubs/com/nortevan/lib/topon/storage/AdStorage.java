// Stand-in for the TopOn ad module's position store: keeps the ad positions that GoatHttpApi.getAdPosition returns in SharedPreferences.
package com.nortevan.lib.topon.storage;

import android.content.Context;
import android.util.Log;

import com.nortevan.interfaces.GoatIDispatcherSuccess;
import com.nortevan.network.GoatHttpApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Each position is a JSON object: "id" (the ad position id), "identify" (the key a game passes to
 * loadAd / showAd) and "ad_id".
 */
public class AdStorage {

    private static final String TAG = "lib-topon";
    public static final String PROVIDER = "topon";
    private static final String SP_NAME = "goat_ad_positions";
    private static final String SP_KEY = "positions";

    /**
     * Returns the positions kept so far and asks the server for the current ones, which replace
     * them when they arrive.
     */
    public static JsonArray getAdPositions(final Context context) {
        final Context appContext = context.getApplicationContext();
        GoatHttpApi.getAdPosition(appContext, PROVIDER, new GoatIDispatcherSuccess<JsonArray>() {
            @Override
            public void onSuccess(String message, JsonArray data) {
                if (data != null) {
                    appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                            .putString(SP_KEY, data.toString()).apply();
                    Log.d(TAG, "ad positions: " + data.size());
                }
            }
        });
        return getLocal(appContext);
    }

    /**
     * The kept position whose identify is the given key, or null.
     */
    public static JsonObject getAdPosition(Context context, String identify) {
        for (JsonElement element : getLocal(context)) {
            if (element.isJsonObject()) {
                JsonObject position = element.getAsJsonObject();
                if (position.has("identify") && position.get("identify").getAsString().equals(identify)) {
                    return position;
                }
            }
        }
        return null;
    }

    private static JsonArray getLocal(Context context) {
        String json = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_KEY, "");
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonArray()) {
                return element.getAsJsonArray();
            }
        } catch (Exception e) {
            Log.e(TAG, "stored ad positions unreadable", e);
        }
        return new JsonArray();
    }
}
