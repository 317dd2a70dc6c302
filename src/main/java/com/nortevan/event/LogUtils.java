/*
 * Builds event-log payloads: generateLogEntity fills a request with channel ids, game id, platform
 * and SDK version, then wraps it with a key and a seconds timestamp in a LogEntity. Both
 * generateLogEntityList overloads put one entity into a one-element JSON array string. The
 * overload with extraParams skips the filling and merges extra string pairs into the serialized
 * "value" object.
 */
package com.nortevan.event;

import android.content.Context;
import android.text.TextUtils;

import com.nortevan.base.advertising.ChannelInfo;
import com.nortevan.base.utils.MetaData;
import com.nortevan.network.http.BaseReq;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUtils {
    public <T extends BaseReq> LogEntity<T> generateLogEntity(Context context, String key, T baseReq) {
        MetaData metaData = MetaData.getInstance(context);
        // 渠道参数
        String cid = ChannelInfo.get(ChannelInfo.CID);
        // A null or empty channel id is sent as "0"; aid and oid below follow the same rule.
        if (TextUtils.isEmpty(cid)) {
            cid = "0";
        }
        baseReq.setCid(cid);
        String aid = ChannelInfo.get(ChannelInfo.AID);
        if (TextUtils.isEmpty(aid)) {
            aid = "0";
        }
        baseReq.setAid(aid);
        String oid = ChannelInfo.get(ChannelInfo.OID);
        if (TextUtils.isEmpty(oid)) {
            oid = "0";
        }
        baseReq.setOid(oid);
        // Game
        baseReq.setGameId(metaData.getValue("GOAT_GAME_ID"));
        // 平台标记
        baseReq.setPlatform(metaData.getPlatform());
        // SDK版本号
        baseReq.setSdkVersion("3.2.62");
        // The timestamp is epoch seconds narrowed to int, e.g. 1700000000123 ms becomes
        // 1700000000.
        return new LogEntity<>(key, (int) (System.currentTimeMillis() / 1000), baseReq);
    }

    public <T extends BaseReq> String generateLogEntityList(Context context, String key, T baseReq) {
        LogEntity<T> logEntity = generateLogEntity(context, key, baseReq);
        List<LogEntity<T>> logEntities = new ArrayList<>();
        logEntities.add(logEntity);
        String str = null;
        // If Gson throws, the exception is dropped and null is returned instead of a JSON string.
        try {
            str = new Gson().toJson(logEntities);
        } catch (Exception e) {
        }
        return str;
    }


    public <T extends BaseReq> String generateLogEntityList(Context context, String key, T baseReq, HashMap<String, String> extraParams) {
        // Built directly rather than through generateLogEntity, so baseReq is serialized with
        // whatever channel and game fields it already holds.
        LogEntity<T> logEntity = new LogEntity<>(key, (int) (System.currentTimeMillis() / 1000), baseReq);
        JsonElement element = new Gson().toJsonTree(logEntity);
        JsonObject object = element.getAsJsonObject();

        if (extraParams != null && !extraParams.isEmpty()) {
            // Requires the serialized entity to have a "value" member holding a JSON object; each
            // extra pair is added there, replacing any property of the same name.
            JsonObject value = object.get("value").getAsJsonObject();
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                value.addProperty(entry.getKey(), entry.getValue());
            }
        }
        JsonArray array = new JsonArray();
        array.add(object);
        return array.toString();
    }
}
