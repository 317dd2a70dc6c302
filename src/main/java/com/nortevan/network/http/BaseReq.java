/*
 * Gathers, in one constructor call, the values that go out with each request: the stored user's
 * token, app and game ids and platform read through MetaData, device identifiers from Device,
 * channel values from ChannelInfo, and the current time. A null context skips only the token and
 * MetaData parts; device, channel and time values are read either way. The setters replace single
 * values afterwards, and gtsecret and sign get a value only that way. ParameterUtils.generateSign
 * reads these fields by JSON name at the moment it is called.
 */
package com.nortevan.network.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nortevan.base.advertising.ChannelInfo;
import com.nortevan.base.phone.Device;
import com.nortevan.base.utils.MetaData;
import com.nortevan.network.storage.AccessUserStorage;
import com.google.gson.annotations.SerializedName;

/**
 * The fields every request carries as headers (one header per JSON name, see
 * GsonUtils.Object2MapString), and the base of the log values LogUtils stamps. Null fields are
 * left out.
 */
public class BaseReq {

    /**
     * "gt " + the stored user's token; unset when nobody is signed in.
     */
    private String authorization;

    private String gtsecret;

    /**
     * generateSign skips the sign key when it builds its hash input, so storing its result here
     * afterwards does not change what was hashed.
     */
    private String sign;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("android_id")
    private String androidId;

    private String oaid;

    private String imei;

    @SerializedName("advertising_id")
    private String advertisingId;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("device_os_version")
    private String deviceOsVersion;

    @SerializedName("device_type")
    private String deviceType = "android";

    @SerializedName("app_version")
    private String appVersion;

    private String language;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("game_id")
    private String gameId;

    private String platform;

    @SerializedName("sdk_version")
    private String sdkVersion = "3.2.62";

    private String cid;

    private String aid;

    private String oid;

    /**
     * Seconds since the epoch, e.g. "1700000123".
     */
    private String timestamp;

    public BaseReq(Context context) {
        if (context != null) {
            // getAuthUser falls back to an empty GoatUser when nothing readable is stored, so with
            // nobody signed in authorization stays null.
            String token = AccessUserStorage.getAuthUser(context).getToken();
            if (!TextUtils.isEmpty(token)) {
                authorization = "gt " + token;
            }
            MetaData metaData = MetaData.getInstance(context);
            appId = metaData.getValue("GOAT_APP_ID");
            // An empty or missing GOAT_APP_ID falls back to the package name, so app_id is filled
            // whenever a context is given.
            if (TextUtils.isEmpty(appId)) {
                appId = context.getPackageName();
            }
            gameId = metaData.getValue("GOAT_GAME_ID");
            platform = metaData.getPlatform();
        }
        deviceId = Device.get(Device.Info.DEVICE_ID);
        androidId = Device.get(Device.Info.ANDROID_ID);
        oaid = Device.get(Device.Info.OAID);
        imei = Device.get(Device.Info.IMEI);
        advertisingId = Device.get(Device.Info.ADVERTISING_ID);
        deviceName = Build.MODEL;
        deviceOsVersion = Build.VERSION.RELEASE;
        appVersion = Device.get(Device.Info.VERSION_NAME);
        language = Device.get(Device.Info.LANGUAGE);
        // Empty channel values are sent as "0" instead of being dropped; for example, no stored
        // CID gives cid "0".
        cid = TextUtils.isEmpty(ChannelInfo.get(ChannelInfo.CID)) ? "0" : ChannelInfo.get(ChannelInfo.CID);
        aid = TextUtils.isEmpty(ChannelInfo.get(ChannelInfo.AID)) ? "0" : ChannelInfo.get(ChannelInfo.AID);
        oid = TextUtils.isEmpty(ChannelInfo.get(ChannelInfo.OID)) ? "0" : ChannelInfo.get(ChannelInfo.OID);
        // Integer division drops the milliseconds, so 5999 ms gives "5". The time is taken once
        // here, so a reused object keeps its creation time.
        timestamp = System.currentTimeMillis() / 1000 + "";
    }

    /**
     * Values set after generateSign has run are not covered by the sign, since it reads these
     * fields only when it is called.
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setGtsecret(String gtsecret) {
        this.gtsecret = gtsecret;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
