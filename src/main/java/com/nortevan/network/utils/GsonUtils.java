package com.nortevan.network.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

public class GsonUtils {

    /**
     * Each non-null top-level field of the object, under its JSON name, as a string; sorted by
     * name. Nested objects and arrays are written as JSON text.
     */
    public static Map<String, String> Object2MapString(Object object) {
        Map<String, String> map = new TreeMap<>();
        JsonObject json = new Gson().toJsonTree(object).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (!value.isJsonNull()) {
                map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return map;
    }
}
