/*
 * Checks the rules underneath every SDK request: which base URL each Domain entry gives per env,
 * the headers and sign the HTTP layer adds, and how answers become success, failure or error. It
 * also checks what Device and MetaData report. Private members such as Domain.getURL and
 * RetrofitApi.createBuilder are reached through reflection. Tests that change the goat.api.url
 * property or the GOAT_ENV meta-data restore them in finally blocks, because other tests rely on
 * the test server's URL and the sandbox env. The server's lastRequest gives the headers each call
 * sent.
 */
package com.nortevan;

import android.provider.Settings;

import com.google.gson.JsonObject;
import com.nortevan.base.phone.Device;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.ResponseCallback;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.open.GoatEnv;

import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the SDK's calls rest on: URLs, request headers, answers, device and meta-data readings. */
public class RulesTest extends GoatTestBase {

    @Test
    public void domainUrlsFollowTheEnvUnlessTheLocalSettingIsSet() throws Exception {
        String local = System.getProperty("goat.api.url");
        // Cleared so getURL falls back to the per-env hosts. The finally block restores it.
        System.clearProperty("goat.api.url");
        try {
            // Env names match in any case, as "release", "Sandbox" and "PREPARE" show.
            assertEquals("https://api.vendor.example", url("CONFIG", "release"));
            assertEquals("https://apisandbox.vendor.example", url("AUTH", "Sandbox"));
            assertEquals("https://api-pre.vendor.example", url("LOG", "PREPARE"));
            assertEquals("https://api-feature.vendor.example", url("USER", "feature"));
            // Empty entries fall back to release; the heartbeat sandbox shares release's host.
            assertEquals("https://msgservice.vendor.example", url("MSG", "prepare"));
            assertEquals("wss://ws.vendor.example:9090", url("REPORT_WS", "feature"));
            assertEquals("https://sdkhb.vendor.example", url("LOG_HB", "sandbox"));
            // An unknown env throws even without the override.
            assertUnknownEnvThrows();
        } finally {
            System.setProperty("goat.api.url", local);
        }
        // With the property set, it replaces the host whatever the env.
        assertEquals(local, url("ORDER", "release"));
        assertEquals(local.replaceFirst("^http", "ws"), url("REPORT_WS", "sandbox"));
        assertTrue(url("REPORT_WS", "sandbox").startsWith("ws://127.0.0.1:"));
        assertUnknownEnvThrows();
    }

    @Test
    public void everyRequestCarriesTheBaseHeadersAndASign() throws Exception {
        Device.reInit(app);
        Recorder<GoatUser> visitor = new Recorder<>();
        GoatHttpApi.visitor(app, visitor);
        waitFor(visitor::done);
        // Before any sign-in, requests carry no authorization header.
        JsonObject signedOut = headers("/api/v1/visitor");
        assertFalse(signedOut.has("authorization"));

        Recorder<GoatUserInfo> info = new Recorder<>();
        GoatHttpApi.getUserInfo(app, info);
        waitFor(info::done);
        JsonObject h = headers("/api/v1/user/info");
        // The visitor token saved by the first call is sent with a "gt " prefix.
        assertEquals("gt " + visitor.data.getToken(), str(h, "authorization"));
        assertEquals(Device.get(Device.Info.DEVICE_ID), str(h, "device_id"));
        assertEquals("android", str(h, "device_type"));
        assertEquals("2001", str(h, "app_id"));
        assertEquals("1001", str(h, "game_id"));
        assertEquals("goat", str(h, "platform"));
        assertEquals("cid-example", str(h, "cid"));
        assertEquals("aid-example", str(h, "aid"));
        assertEquals("oid-example", str(h, "oid"));
        // Only the sign's form is checked: 32 lowercase hex characters.
        assertTrue(str(h, "sign").matches("[0-9a-f]{32}"));
        assertFalse(h.has("gtsecret"));

        // Only the heartbeat path gets gtsecret, which its server asks for.
        Recorder<JsonObject> heartbeat = new Recorder<>();
        GoatHttpApi.uploadHeartbeatLogs(app, "[]", heartbeat);
        waitFor(heartbeat::done);
        assertEquals(List.of("success"), heartbeat.answers);
        assertTrue(headers("/sdkhblog/v1/").has("gtsecret"));
    }

    @Test
    public void tokenRefreshTakesTheAuthorizationParameterAsAGtHeader() throws Exception {
        Recorder<GoatUser> visitor = new Recorder<>();
        GoatHttpApi.visitor(app, visitor);
        waitFor(visitor::done);
        String token = visitor.data.getToken();
        // Cleared so that only the query parameter can supply the authorization.
        AccessUserStorage.clear(app);
        // The interceptor of every service, as RetrofitApi builds it.
        Method builder = Class.forName("com.nortevan.network.RetrofitApi").getDeclaredMethod("createBuilder", String.class);
        builder.setAccessible(true);
        OkHttpClient client = (OkHttpClient) builder.invoke(null, "sandbox");
        // A raw token and an already-prefixed token must both end up as a single "gt " header,
        // never a doubled prefix.
        for (String given : new String[]{token, "gt " + token}) {
            assertTrue(call(client, "/api/v1/tokenRefresh", given).contains("\"code\":0"));
            assertEquals("gt " + token, str(headers("/api/v1/tokenRefresh"), "authorization"));
        }
        // Elsewhere the parameter is not a sign-in.
        assertTrue(call(client, "/api/v1/user/info", token).contains("\"code\":401"));
    }

    @Test
    public void answersBecomeSuccessFailureOrErrorAndAUserIsStoredFirst() throws Exception {
        // A one-element array lets the anonymous recorder hand back what it read.
        String[] stored = new String[1];
        Recorder<GoatUser> visitor = new Recorder<GoatUser>() {
            @Override
            public void onSuccess(String message, GoatUser data) {
                // Read inside onSuccess, so the equality below proves the user is stored before
                // the callback runs.
                stored[0] = AccessUserStorage.getAuthUser(app).getToken();
                super.onSuccess(message, data);
            }
        };
        GoatHttpApi.visitor(app, visitor);
        waitFor(visitor::done);
        assertFalse(visitor.data.getToken().isEmpty());
        assertEquals(visitor.data.getToken(), stored[0]);

        Recorder<GoatUser> wrong = new Recorder<>();
        GoatHttpApi.login(app, "nobody" + System.nanoTime(), "badpass", wrong);
        waitFor(wrong::done);
        assertEquals(List.of("failure"), wrong.answers);
        // The server's error code and message reach the failure answer unchanged.
        assertEquals(1001, wrong.code);
        assertEquals("账号或密码错误", wrong.message);

        Recorder<None> unreachable = new Recorder<>();
        // A connection failure with no call object still reaches the recorder, as an error rather
        // than a failure.
        new ResponseCallback<>(app, unreachable).onFailure(null, new ConnectException("refused"));
        assertEquals(List.of("error"), unreachable.answers);
    }

    @Test
    public void deviceReportsTheAppTheInstallIdAndNoEmulator() {
        Device.reInit(app);
        assertEquals("Goat Example", Device.get(Device.Info.APP_NAME));
        String id = Device.get(Device.Info.DEVICE_ID);
        // The install id is a UUID in lowercase hex, grouped 8-4-4-4-12.
        assertTrue(id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        Device.reInit(app);
        // The id survives reInit, so it is kept rather than made anew each time.
        assertEquals(id, Device.get(Device.Info.DEVICE_ID));
        // The example's manifest names no version.
        assertNull(Device.get(Device.Info.VERSION_NAME));
        // A missing version code reads as 0.
        assertEquals(0, Device.getVersionCode(app));
        assertEquals(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), Device.get(Device.Info.LANGUAGE));
        assertEquals("false", Device.get(Device.Info.IS_VM));
        assertEquals("0", Device.get(Device.Info.VM_SUSPECT_COUNT));
        assertEquals("", Device.get(Device.Info.VM_NAME));

        // The id that emulators share counts as none; a real one is kept.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Device.reInit(app);
        assertEquals("", Device.get(Device.Info.ANDROID_ID));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Device.reInit(app);
        assertEquals("a1b2c3d4e5f60718", Device.get(Device.Info.ANDROID_ID));
        try {
            // 99 is not a Device.Info key.
            Device.get(99);
            fail();
        } catch (IllegalArgumentException expected) {
            // unknown key
        }
    }

    @Test
    public void metaDataReadsNumbersAsTextAndTheEnvInAnyCase() {
        MetaData metaData = MetaData.getInstance(app);
        assertEquals("1001", metaData.getValue("GOAT_GAME_ID"));
        // A missing key reads as an empty string, not null.
        assertEquals("", metaData.getValue("NO_SUCH_KEY"));
        assertEquals(GoatEnv.SANDBOX, metaData.getEnv());
        try {
            metaData.setValue("GOAT_ENV", "Release");
            assertEquals("Release", metaData.getValue("GOAT_ENV"));
            assertEquals(GoatEnv.RELEASE, metaData.getEnv());
            metaData.setValue("GOAT_ENV", "pRePaRe");
            assertEquals(GoatEnv.PREPARE, metaData.getEnv());
            metaData.setValue("GOAT_ENV", "FEATURE");
            assertEquals(GoatEnv.FEATURE, metaData.getEnv());
            // Names outside the four envs give null here instead of throwing, unlike
            // Domain.getURL.
            metaData.setValue("GOAT_ENV", "staging");
            assertNull(metaData.getEnv());
            metaData.setValue("GOAT_ENV", "");
            assertNull(metaData.getEnv());
        } finally {
            // Restored to SANDBOX, the env the first assertion expects.
            metaData.setValue("GOAT_ENV", "SANDBOX");
        }
    }

    // ---- helpers ----

    private static String url(String domain, String env) throws Exception {
        Class<?> type = Class.forName("com.nortevan.network.Domain");
        Method getURL = type.getMethod("getURL", String.class);
        getURL.setAccessible(true);
        try {
            // Enum.valueOf picks the constant by name, for example "CONFIG", and getURL runs on it
            // with the env.
            return (String) getURL.invoke(Enum.valueOf(type.asSubclass(Enum.class), domain), env);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers catch the IllegalArgumentException itself.
            throw (Exception) e.getCause();
        }
    }

    private static void assertUnknownEnvThrows() throws Exception {
        try {
            url("CONFIG", "staging");
            fail();
        } catch (IllegalArgumentException expected) {
            // only the four envs
        }
    }

    private static JsonObject headers(String path) {
        // Headers of the latest request to that path, as the server recorded them.
        return server.lastRequest(path).getAsJsonObject("headers");
    }

    private static String str(JsonObject json, String key) {
        // An absent header gives null, so assertEquals reports a missing header plainly.
        return json.has(key) ? json.get(key).getAsString() : null;
    }

    /** GETs path with an authorization query parameter through client; the answer's body. */
    private static String call(OkHttpClient client, String path, String authorization) throws Exception {
        HttpUrl url = HttpUrl.get(server.getBaseUrl() + path).newBuilder().addQueryParameter("authorization", authorization).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
