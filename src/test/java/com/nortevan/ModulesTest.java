/*
 * Checks the SDK's other modules against the same test server and Robolectric setup: game-role
 * reports, event tracking, play-time counting across the activity lifecycle, the float view and
 * plugin hooks, file results for web dialogs, ads, install logging and heartbeats. Most tests
 * start from signIn, which registers an account through GoatHttpApi and then signs it in by
 * quickLogin. Results are read back from server.reports, AppLog events and plugin logs, with
 * waitFor polling until they appear. settle, one more round trip to the server, comes before
 * assertions that something did not arrive, and metadata a test changes is restored in finally
 * blocks.
 */
package com.nortevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.google.gson.JsonObject;
import com.nortevan.base.cache.ConstData;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatAdDisplayListener;
import com.nortevan.interfaces.GoatAdLoadListener;
import com.nortevan.lib.jpush.JPushAPI;
import com.nortevan.lib.topon.storage.AdStorage;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.plugin.tracking.GoatTracking;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.GoatSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Roles, events, lifecycle, ads and the background logs. */
public class ModulesTest extends GoatTestBase {

    /**
     * The float button's label; find by this text returns null once the view is removed.
     */
    private static final String FLOAT_TEXT = "用户\n中心";

    @Test
    public void gameRoleIsReportedKeptTrackedAndTheEnterReportCarriesThePushId() throws Exception {
        GoatUser user = signIn();
        String roleId = "role" + System.nanoTime();
        // Two reports for one role: enter type 10001 first, then 10003 with the create flag.
        GoatSDK.getInstance().gameRole(game, role(roleId, 10001, false), new HashMap<>());
        GoatRole entered = role(roleId, 10003, true);
        GoatSDK.getInstance().gameRole(game, entered, new HashMap<>());
        // Both report paths are matched by role id, which nanoTime makes unique, so reports from
        // other tests are not counted.
        waitFor(() -> reports("/api/v1/user/gameRole", roleId).size() == 2
                && reports("/api/v1/msg/registrationId", roleId).size() == 1);
        // settle lets any further report land before the counts are read again below.
        settle();
        // Index 1 is the second report, the 10003 one, and server_id comes from role's fixed s1.
        assertEquals("s1", reports("/api/v1/user/gameRole", roleId).get(1).get("server_id").getAsString());
        // The last role passed to gameRole is the one kept.
        assertSame(entered, ConstData.goatRole);
        // Only the enter report (10003) carries the push registration id, with the signed-in user.
        List<JsonObject> push = reports("/api/v1/msg/registrationId", roleId);
        assertEquals(1, push.size());
        assertEquals(JPushAPI.getInstance().getRegistrationID(app), push.get(0).get("identity").getAsString());
        assertEquals(user.getUserId(), push.get(0).get("user_id").getAsString());
        // 3 is the type value the push report carries.
        assertEquals(3, push.get(0).get("type").getAsInt());
        // ByteDance hears the created role alone.
        assertEquals(1, events(e -> e.optString("event").equals("create_gamerole")
                && roleId.equals(e.optJSONObject("params").optString("gamerole_id"))).size());
    }

    /**
     * With TT_CHANNEL blank the event is dropped; finally puts back the tt-channel value the other
     * tests use.
     */
    @Test
    public void trackEventGoesToByteDanceOnlyWithItsKeys() {
        GoatSDK.getInstance().trackEvent(game, "level_up_9");
        assertEquals(1, events(e -> e.optString("event").equals("level_up_9")).size());
        MetaData.getInstance(app).setValue("TT_CHANNEL", "");
        try {
            GoatSDK.getInstance().trackEvent(game, "level_up_10");
            assertEquals(0, events(e -> e.optString("event").equals("level_up_10")).size());
        } finally {
            MetaData.getInstance(app).setValue("TT_CHANNEL", "tt-channel");
        }
    }

    @Test
    public void playTimePausesWhenTheLastActivityStopsAndResumesOnStart() throws Exception {
        GoatUser user = signIn();
        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both activities start, and stopping only second leaves game started, so counting goes
        // on.
        GoatSDK.getInstance().onStart(game);
        GoatSDK.getInstance().onStart(second);
        GoatSDK.getInstance().onStop(second);
        // The played seconds before the 30 s span that the final stop should report.
        long played = server.account(user.getUserId()).playedSeconds;
        idle(30);
        // The last stop reports the 30 s played so far, then counting waits.
        GoatSDK.getInstance().onStop(game);
        waitFor(() -> server.account(user.getUserId()).playedSeconds == played + 30);
        // 100 s pass while the game is stopped, and none are counted.
        idle(100);
        GoatSDK.getInstance().onStart(game);
        idle(60);
        // Paused, nothing was counted for the 100 s; after the start the minute report comes.
        waitFor(() -> server.account(user.getUserId()).playedSeconds != played + 30);
        assertEquals(played + 90, server.account(user.getUserId()).playedSeconds);
    }

    /**
     * The Config shadow supplies FileChooserParams.parseResult under Robolectric, which the file
     * result path below calls.
     */
    @Test
    @Config(shadows = ModulesTest.ShadowFileChooserParams.class)
    public void lifecycleMovesTheFloatViewAndPluginsAndResultsReachTheWebDialogs() throws Exception {
        GoatUser user = signIn();
        View root = game.getWindow().getDecorView();
        // onPause hides the float view and onResume shows it again; both calls also reach the
        // toutiao plugin, which logs them with the activity's class name.
        GoatSDK.getInstance().onPause(game);
        assertEquals(View.GONE, find(root, FLOAT_TEXT).getVisibility());
        GoatSDK.getInstance().onResume(game);
        assertEquals(View.VISIBLE, find(root, FLOAT_TEXT).getVisibility());
        String page = FragmentActivity.class.getName();
        assertTrue(hasLog("onPause " + page) && hasLog("onResume " + page));

        // A file the customer-service page asked for comes back through the game's onActivityResult.
        GoatSDK.getInstance().showCs(game, role("r", 10003, false));
        // idle(0) runs the tasks already posted, so the customer-service dialog is showing before
        // it is read.
        idle(0);
        Dialog cs = ShadowDialog.getLatestDialog();
        WebView web = findWebView(cs.getWindow().getDecorView());
        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = chosen::add;
        // The page's chrome client is asked for a file with the Chooser params; the SDK answers by
        // starting an activity for result, whose request code is read next.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new Chooser());
        // The game forwards the picked file to the SDK with that request code, and the parsed Uri
        // reaches the callback.
        GoatSDK.getInstance().onActivityResult(game, shadowOf(game).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(1, chosen.size());
        assertEquals("content://files/1", chosen.get(0)[0].toString());

        // onDestroy: plugins hear it, login state, float view, socket and timers are reset.
        waitFor(() -> server.hasSocket(user.getUserId()));
        // TRACKING_APP_KEY is set only around onDestroy, so the tracking plugin hears the exit;
        // finally clears it again.
        MetaData.getInstance(app).setValue("TRACKING_APP_KEY", "tracking-key");
        try {
            GoatSDK.getInstance().onDestroy(game);
        } finally {
            MetaData.getInstance(app).setValue("TRACKING_APP_KEY", "");
        }
        List<String> tracked = GoatTracking.getEvents();
        // The last tracked event is exit followed by the activity's simple class name.
        assertEquals("exit:FragmentActivity", tracked.get(tracked.size() - 1));
        assertFalse(GoatApi.IS_LOGIN_STATE);
        assertNull(find(root, FLOAT_TEXT));
        waitFor(() -> !server.hasSocket(user.getUserId()));
        // After the socket closes, 120 s of idling and a settle add no played seconds, so the
        // timers have stopped.
        long played = server.account(user.getUserId()).playedSeconds;
        idle(120);
        settle();
        assertEquals(played, server.account(user.getUserId()).playedSeconds);
        // The next game activity gets a customer-service page of its own.
        FragmentActivity next = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null role is passed, and the new activity's page must be a dialog other than cs.
        GoatSDK.getInstance().showCs(next, null);
        idle(0);
        assertNotSame(cs, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adsLoadAndShowThroughTopOnAndReportEachStep() throws Exception {
        initGame();
        // Waits until the config has stored the reward_video position.
        waitFor(() -> AdStorage.getAdPosition(app, "reward_video") != null);
        String roleId = "ad" + System.nanoTime();
        Ads heard = new Ads();
        GoatSDK.getInstance().loadAd(game, "reward_video", role(roleId, 0, false), heard);
        idle(0);
        // Ads is a List, so equals compares it entry by entry with List.of.
        assertEquals(List.of("loadStart", "loaded:101"), heard);
        heard.clear();
        GoatSDK.getInstance().showAd(game, "reward_video", role(roleId, 0, false), heard);
        idle(0);
        assertEquals("start", heard.get(0));
        // The reward entry carries a request id after its prefix; only the first two entries and
        // the last are checked, so clicks or an end in between do not matter.
        assertTrue(heard.get(1).startsWith("reward:"));
        assertEquals("closed", heard.get(heard.size() - 1));
        // Five reports for this role id: request, fill, show, reward and close, each for position
        // 1 and ad 101, and containsAll below ignores their order.
        waitFor(() -> reports("/api/v1/ad/report", roleId).size() == 5);
        List<String> types = new ArrayList<>();
        for (JsonObject report : reports("/api/v1/ad/report", roleId)) {
            assertEquals(1, report.get("ad_position_id").getAsInt());
            assertEquals(101, report.get("ad_id").getAsInt());
            types.add(report.get("type").getAsString());
        }
        assertTrue(types.containsAll(List.of("request", "fill", "show", "reward", "close")));

        heard.clear();
        // A placement with no configured position starts loading and then fails.
        GoatSDK.getInstance().loadAd(game, "no_such_place", role(roleId, 0, false), heard);
        idle(0);
        assertEquals("loadStart", heard.get(0));
        assertTrue(heard.get(1).startsWith("loadFail:"));
    }

    @Test
    public void installIsReportedOncePerInstallAndByteDanceStartsWithTheGame() throws Exception {
        // The counts are taken before initGame, so the assertions measure this game's start alone.
        int installs = server.logCount("install");
        int launches = events(e -> e.optString("event").equals("app_launch")).size();
        initGame();
        waitFor(() -> server.logCount("install") == installs + 1);
        // ByteDance attribution starts with the game, under TT_APP_ID.
        List<JSONObject> launched = events(e -> e.optString("event").equals("app_launch"));
        assertEquals(launches + 1, launched.size());
        // The launch event's app_id is the TT_APP_ID value tt-example.
        assertEquals("tt-example", launched.get(launches).optString("app_id"));
        assertEquals("toutiao", GoatApi.getMediaPlatform());
        // The install is marked in the goat_log preferences, and the wait makes sure the mark
        // exists before the restart.
        waitFor(() -> app.getSharedPreferences("goat_log", 0).getBoolean("installed", false));

        // The next start of the game reports no install.
        GoatSDK.getInstance().onDestroy(game);
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Recorder<None> again = new Recorder<>();
        // initActivity is called directly with its own Recorder, then settle lets any install log
        // land before the count is checked.
        GoatSDK.getInstance().initActivity(game, again);
        waitFor(again::done);
        settle();
        assertEquals(installs + 1, server.logCount("install"));
    }

    @Test
    public void heartbeatRunsWhileSignedInAndStopsOnLogout() throws Exception {
        int before = server.heartbeats().size();
        GoatUser user = signIn();
        // The first heartbeat comes at sign-in and carries the user id as a JSON field.
        waitFor(() -> server.heartbeats().size() == before + 1);
        assertTrue(server.heartbeats().get(before).contains("\"userId\":\"" + user.getUserId() + "\""));
        assertEquals(user.getUserId(), AppLog.getUserUniqueID());
        // After one minute the count reaches before + 2.
        idle(60);
        waitFor(() -> server.heartbeats().size() == before + 2);

        Recorder<None> logout = new Recorder<>();
        GoatSDK.getInstance().logout(game, logout);
        waitFor(logout::done);
        // 130 s covers two more minute intervals, and settle then shows the count stayed at before
        // + 2.
        idle(130);
        settle();
        assertEquals(before + 2, server.heartbeats().size());
    }

    // ---- helpers ----

    /** A fresh account signed in the way a game with a stored user meets quickLogin. */
    private GoatUser signIn() throws Exception {
        initGame();
        Recorder<GoatUser> register = new Recorder<>();
        // nanoTime gives each account a distinct name, and registerCommon stores the new user, so
        // quickLogin below answers without a screen.
        GoatHttpApi.registerCommon(game, "mt" + System.nanoTime(), "secret1", register);
        waitFor(register::done);
        Recorder<GoatUser> login = new Recorder<>();
        GoatSDK.getInstance().quickLogin(game, login);
        waitFor(login::done);
        // The first answer must be success.
        assertEquals("success", login.answers.get(0));
        return login.data;
    }

    /** Waits for one more answer from the server, so that requests sent before it have landed. */
    private void settle() throws Exception {
        // updateApp is called only for its round trip; its answer is not read.
        Recorder<JsonObject> update = new Recorder<>();
        GoatHttpApi.updateApp(app, update);
        waitFor(update::done);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Server, name and level are fixed, and only the id, enter type and create flag vary.
     */
    private static GoatRole role(String roleId, int enterType, boolean create) {
        GoatRole role = new GoatRole();
        role.setGoatServerId("s1");
        role.setGoatServerName("Server 1");
        role.setGoatRoleId(roleId);
        role.setGoatRoleName("Hero");
        role.setGoatRoleLevel(7);
        role.setGoatEnterType(enterType);
        role.setCreate(create);
        return role;
    }

    /**
     * Keeps the server's reports for one path whose role_id matches; reports without a role_id are
     * skipped.
     */
    private static List<JsonObject> reports(String path, String roleId) {
        return server.reports().stream().filter(r -> r.get("path").getAsString().equals(path)
                && r.has("role_id") && r.get("role_id").getAsString().equals(roleId)).collect(Collectors.toList());
    }

    private static List<JSONObject> events(Predicate<JSONObject> match) {
        return AppLog.getEvents().stream().filter(match).collect(Collectors.toList());
    }

    /**
     * Matches a whole message logged under the plugin-toutiao tag.
     */
    private static boolean hasLog(String message) {
        return ShadowLog.getLogsForTag("plugin-toutiao").stream().anyMatch(item -> message.equals(item.msg));
    }

    /**
     * A depth-first search that returns the first WebView met, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Robolectric has no WebView provider to read a file chooser's result: the platform's rule. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /**
         * Replaces parseResult under Robolectric: one Uri for RESULT_OK with data carrying a Uri,
         * and null otherwise, so RESULT_CANCELED gives null.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /** The page's file request, as a WebView hands it over. */
    private static class Chooser extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            // Asks for a single file to open.
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            // Images only, matching the type set in createIntent.
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            // A GET_CONTENT intent for images, matching getAcceptTypes.
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }

    /** Hears an ad's load and play, as a game's listeners would. */
    private static class Ads extends ArrayList<String> implements GoatAdLoadListener, GoatAdDisplayListener {
        /**
         * Each listener call appends one tagged entry, so a test compares the sequence with
         * List.of or by index.
         */
        public void onAdLoadStart() { add("loadStart"); }
        public void onAdLoadSuccess(String adId) { add("loaded:" + adId); }
        public void onAdLoadFail(String error) { add("loadFail:" + error); }
        public void onAdPlayStart() { add("start"); }
        public void onAdPlayClicked() { add("clicked"); }
        public void onAdPlayClosed() { add("closed"); }
        public void onAdPlayFailed(String error) { add("failed:" + error); }
        public void onAdPlayReward(String requestId) { add("reward:" + requestId); }
        public void onAdPlayEnd() { add("end"); }
    }
}
