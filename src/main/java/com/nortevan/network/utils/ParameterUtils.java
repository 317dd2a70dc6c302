package com.nortevan.network.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.context.ContextManager;
import com.nortevan.base.utils.MetaData;
import com.nortevan.network.http.BaseReq;
import com.nortevan.open.GoatEnv;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import okhttp3.Request;
import okio.Buffer;

public class ParameterUtils {

    private static final String TAG = "GoatHttp";

    /**
     * MD5 (lower-case hex) of the header fields sorted by name ("k=v" joined by "&", sign left
     * out), then "&body=" and the request body, then "&key=" and the game key of env. Empty when
     * there is no game key for env or the request cannot be read.
     */
    public static String generateSign(String env, Request request, BaseReq reqBean) {
        try {
            String gameKey = MetaData.getInstance(ContextManager.getApplicationContext()).getGameKey(GoatEnv.valueOf(env.toUpperCase()));
            if (TextUtils.isEmpty(gameKey)) {
                return "";
            }
            StringBuilder content = new StringBuilder();
            for (Map.Entry<String, String> entry : GsonUtils.Object2MapString(reqBean).entrySet()) {
                if (!entry.getKey().equals("sign")) {
                    content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                }
            }
            String body = "";
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                body = buffer.readUtf8();
            }
            content.append("body=").append(body).append("&key=").append(gameKey);
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Logs the request's headers, in the sandbox env only.
     */
    public static void sandboxLog(String env, Request request, Map<String, String> headers) {
        if (GoatEnv.SANDBOX.name().equalsIgnoreCase(env)) {
            Log.d(TAG, request.method() + " " + request.url() + " headers: " + headers);
        }
    }
}
