/*
 * Holds one snapshot of user, device, app and game details, gathered when the constructor runs and
 * shaped for Gson serialization. Field names are the JSON keys, except apiVersion and adId, which
 * become apiversion and ad_id.
 */
package com.nortevan.event;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nortevan.base.phone.Device;
import com.nortevan.base.utils.MetaData;
import com.nortevan.network.storage.AccessUserStorage;
import com.google.gson.annotations.SerializedName;

public class LogValue {

    @SerializedName("apiversion")
    public String apiVersion="v2";

    public String userId="";

    public String deviceType="android";

    public String advertisingId="";

    /**
     * The constructor does not set cid, aid or oid, so they stay "0" unless changed after
     * construction.
     */
    public String cid="0";

    public String aid="0";

    public String oid="0";

    @SerializedName("ad_id")
    public String adId = "";

    public String deviceName;

    public String deviceOsVersion;

    public String serial;

    public String ip;

    public String deviceId;

    public String androidId;

    public String language;

    public String appVersion;

    public String timestamp;

    public String gameId;

    public String platform;

    public String appId;

    public String imei;

    public String oaid;

    public String sdkVersion;

    public LogValue(Context context) {
        MetaData metaData = MetaData.getInstance(context);
        userId = AccessUserStorage.getAuthUser(context).getUserId();
        deviceName = Build.MODEL;
        deviceOsVersion = Build.VERSION.RELEASE;
        serial=  Device.get(Device.Info.SERIAL);
        ip = Device.get(Device.Info.IP);
        deviceId = Device.get(Device.Info.DEVICE_ID);
        androidId = Device.get(Device.Info.ANDROID_ID);
        advertisingId = Device.get(Device.Info.ADVERTISING_ID);
        language = Device.get(Device.Info.LANGUAGE);
        appVersion= Device.get(Device.Info.VERSION_NAME);
        // Epoch seconds as a string, e.g. 1700000000123 ms gives "1700000000"; it reflects
        // construction time.
        timestamp = System.currentTimeMillis()/1000+"";
        gameId = metaData.getValue("GOAT_GAME_ID");
        platform = metaData.getPlatform();
        appId = metaData.getValue("GOAT_APP_ID");
        // An empty or missing app id meta value falls back to the app's package name.
        if (TextUtils.isEmpty(appId)) {
            appId = context.getPackageName();
        }
        imei = Device.get(Device.Info.IMEI);
        oaid = Device.get(Device.Info.OAID);
        sdkVersion = "3.2.62";
        // adId is reset to an empty string, so it is "" right after construction, whatever the
        // initializer held.
        adId = "";
    }
}
