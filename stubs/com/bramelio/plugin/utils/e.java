// Stand-in for the billing SDK's request parser: d() turns a pay string "key=value&key=value..."
// (values URL-encoded) into RequestParams, or null when it cannot.
package com.bramelio.plugin.utils;

import com.bramelio.plugin.manager.route.dto.RequestParams;

import java.net.URLDecoder;

public final class e {

    public static RequestParams d(String preSignStr) {
        if (StringUtils.isBlank(preSignStr)) {
            return null;
        }
        try {
            RequestParams params = new RequestParams();
            for (String pair : preSignStr.split("&")) {
                int index = pair.indexOf('=');
                if (index <= 0) {
                    continue;
                }
                String key = pair.substring(0, index);
                String value = URLDecoder.decode(pair.substring(index + 1), "UTF-8");
                switch (key) {
                    case "appId":
                        params.appId = value;
                        break;
                    case "mhtOrderAmt":
                        params.mhtOrderAmt = value;
                        break;
                    case "payChannelType":
                        params.payChannelType = value;
                        break;
                    case "version":
                        params.version = value;
                        break;
                    default:
                        break;
                }
            }
            return params;
        } catch (Exception ex) {
            return null;
        }
    }
}
