package com.nortevan.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.context.ContextManager;
import com.nortevan.bean.GoatUser;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.callback.CallbackManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The signed-in user's WebSocket on REPORT_WS. The server uses it to end the session (e.g. a
 * frozen account): a message, {"message": "..."} or plain text, closes the socket and shows the
 * frozen-account screen with that text, whose action reaches the frozen-account callback and
 * exits the game.
 */
public class GoatWsApi {

    private static final String TAG = "GoatWs";

    private static String url;
    private static OkHttpClient client;
    private static WebSocket webSocket;

    public static void init(String env) {
        url = Domain.REPORT_WS.getURL(env);
    }

    /**
     * Opens the socket of the stored user, replacing any open one. Does nothing without a signed-in
     * user or before init.
     */
    public static void wsLoginOut(final Context context) {
        GoatUser user = AccessUserStorage.getAuthUser(context);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(user.getToken())) {
            return;
        }
        close();
        if (client == null) {
            client = new OkHttpClient();
        }
        Request request = new Request.Builder()
                .url(url + "/ws/v1/loginOut")
                .addHeader("authorization", "gt " + user.getToken())
                .build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(final WebSocket socket, String text) {
                if (socket != webSocket) {
                    return;
                }
                String message = text;
                try {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    if (json.has("message")) {
                        message = json.get("message").getAsString();
                    }
                } catch (Exception ignored) {
                    // plain text message
                }
                final String finalMessage = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        Activity activity = ContextManager.getActivity();
                        GoatApi.getInstance().frozenAccount(activity != null ? activity : context, finalMessage,
                                CallbackManager.getInstance().getApiFrozenAccountBasicCallback());
                    }
                });
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, okhttp3.Response response) {
                Log.d(TAG, "ws failure: " + t.getMessage());
            }
        });
    }

    /**
     * Ends the open socket, if any.
     */
    public static void close() {
        if (webSocket != null) {
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }

    /**
     * Ends the socket and drops the client; a later wsLoginOut builds a new one.
     */
    public static void destroy() {
        close();
        client = null;
    }
}
