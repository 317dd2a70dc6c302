// Stand-in for the billing SDK's packer of the SDK info (app id, channel, platform) as JSON.
package com.bramelio.plugin.manager.pack;

import org.json.JSONObject;

public class IPPackDataManager {

    public static String packToSdkInfoJson(String appId, String payChannelType, com.bramelio.plugin.b.b.a deviceInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("appId", appId);
            json.put("payChannelType", payChannelType);
            json.put("os", deviceInfo.os);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
