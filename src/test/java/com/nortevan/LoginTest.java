/*
 * Drives the SDK's sign-in flows end to end under Robolectric against the test server held in
 * server. quickLogin, showChangeAccount and logout open or skip the login screens, and the tests
 * fill those screens through view ids. Each outcome is read back from a Recorder callback, the
 * stored user, the server's recorded requests, sockets and heartbeats, and AppLog events. The
 * tests move time forward with idle, which runs the main-looper tasks due within that span, so the
 * minute heartbeat and play-time report follow idle(60), while waitFor polls a condition until it
 * holds. The helpers compose in one order, loginScreen then agreed then phoneSignIn, and signedIn
 * wraps them after initGame to hand a test a signed-in game.
 */
package com.nortevan;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.google.gson.JsonObject;
import com.nortevan.base.cache.ConstData;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.GoatSDK;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.view.GoatIconEditText;
import com.nortevan.sdk.view.GoatVerifiedCodeView;
import com.nortevan.sdk.wxapi.WXEntryActivity;
import com.nortevan.sdk.wxapi.WxApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import stub.server.GoatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, switching account, logging out, and the session they run. */
public class LoginTest extends GoatTestBase {

    /**
     * The full phone path: one quickLogin call and the SMS-code form, then the session's socket,
     * heartbeat, anti-addiction check and play-time report.
     */
    @Test
    public void phoneSignInReachesTheGameAndStartsTheSession() throws Exception {
        initGame();
        Recorder<GoatUser> cb = new Recorder<>();
        Recorder<GoatUser> repeated = new Recorder<>();
        GoatSDK.getInstance().quickLogin(game, cb);
        GoatSDK.getInstance().quickLogin(game, repeated); // inside the click guard: ignored
        // The screen opened by the first call is taken here, and agreed ticks its terms box so the
        // form can be submitted.
        GoatActivity screen = agreed(nextScreen(game, "LoginFgt"));
        // With that screen already taken, an empty queue shows the second quickLogin started no
        // second screen.
        assertNull(shadowOf(game).getNextStartedActivity());
        String phone = newPhone();
        // Snapshots let the later wait tell new traffic from anything sent before sign-in: the
        // heartbeat count, and the last canLogin request, compared by reference with != because a
        // fresh request is a different recorded object.
        int beats = server.heartbeats().size();
        JsonObject canLogin = server.lastRequest("/api/v1/addiction/canLogin");
        phoneSignIn(screen, phone);
        waitFor(cb::done);

        // The account the server holds under the phone number must be the one the SDK stored.
        GoatUser user = AccessUserStorage.getAuthUser(app);
        String id = user.getUserId();
        assertEquals(server.accountByName(phone).userId, id);
        assertEquals(List.of("success"), cb.answers);
        assertEquals("登录成功", cb.message);
        assertEquals(id, cb.data.getUserId());
        // The ignored call's Recorder never hears an answer, not even a failure.
        assertTrue(repeated.answers.isEmpty());
        assertTrue(screen.isFinishing());
        // Sign-in sets the static login flag and shows the float button, which floatShown finds by
        // its label text.
        assertTrue(GoatApi.IS_LOGIN_STATE);
        assertTrue(floatShown());
        // AppLog takes the user id as its unique id, and its register event names the phone
        // method.
        assertEquals(id, AppLog.getUserUniqueID());
        assertEquals("phone", event("register", id).getJSONObject("params").getString("method"));
        waitFor(() -> server.hasSocket(id) && server.heartbeats().size() > beats
                && server.lastRequest("/api/v1/addiction/canLogin") != canLogin);
        // The first heartbeat after the snapshot, at index beats, quotes the new user id.
        assertTrue(server.heartbeats().get(beats).contains("\"" + id + "\""));
        // The anti-addiction check sends the stored token behind a "gt " prefix, so a token abc
        // gives "gt abc".
        assertEquals("gt " + user.getToken(), server.lastRequest("/api/v1/addiction/canLogin")
                .getAsJsonObject("headers").get("authorization").getAsString());
        // A minute on: the next heartbeat and the play-time report.
        int more = server.heartbeats().size();
        // One minute of main-looper time; the server's played seconds then read exactly 60, so
        // counting starts at sign-in.
        idle(60);
        waitFor(() -> server.heartbeats().size() > more && server.account(id).playedSeconds == 60);
    }

    /**
     * A second start of the game with a stored user: quickLogin checks the token at
     * /api/v1/tokenRefresh and answers without a screen.
     */
    @Test
    public void aStoredUserIsCheckedByTokenAndSignsInWithoutAScreen() throws Exception {
        String id = signedIn().data.getUserId();
        // The game starts again.
        GoatSDK.getInstance().onDestroy(game);
        waitFor(() -> !server.hasSocket(id));
        // game is replaced, so the second session runs on a new activity, as after a restart.
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        initGame();
        // Runs the main-looper work due within a second of init before the tokenRefresh snapshot
        // is taken.
        idle(1);
        JsonObject before = server.lastRequest("/api/v1/tokenRefresh");
        Recorder<GoatUser> cb = new Recorder<>();
        GoatSDK.getInstance().quickLogin(game, cb);
        waitFor(cb::done);
        // assertNotSame compares by reference, so it passes only if a new tokenRefresh request was
        // recorded after the snapshot.
        assertNotSame(before, server.lastRequest("/api/v1/tokenRefresh"));
        assertEquals(id, cb.data.getUserId());
        // No activity was started, so the login screen never showed.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(GoatApi.IS_LOGIN_STATE);
        waitFor(() -> server.hasSocket(id));
    }

    /**
     * Logout stops the session's timers, and the logged-out token still stored on the device makes
     * the next quickLogin fall back to the login screen.
     */
    @Test
    public void logoutEndsTheSessionAndItsTokenLeadsBackToTheLoginScreen() throws Exception {
        String id = signedIn().data.getUserId();
        waitFor(() -> server.hasSocket(id));
        Recorder<None> out = new Recorder<>();
        GoatSDK.getInstance().logout(game, out);
        waitFor(out::done);
        assertEquals(List.of("success"), out.answers);
        assertFalse(GoatApi.IS_LOGIN_STATE);
        assertFalse(floatShown());
        waitFor(() -> !server.hasSocket(id));
        // These snapshots, followed by three idle minutes, let the later assertions prove that no
        // heartbeat or play-time report went out after logout.
        int beats = server.heartbeats().size();
        JsonObject report = server.lastRequest("/api/v1/addiction/report");
        idle(180);

        // The stored user's token was logged out: it is cleared and the login screen shows.
        Recorder<GoatUser> cb = new Recorder<>();
        // The stored user still exists here; quickLogin tries its token, and the wait ends once
        // the refused token leads to a started activity.
        GoatSDK.getInstance().quickLogin(game, cb);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // exist reports false once the stored user has been cleared.
        assertFalse(AccessUserStorage.exist(app));
        assertEquals(beats, server.heartbeats().size());
        assertSame(report, server.lastRequest("/api/v1/addiction/report"));

        // The player signs in again by account (the phone) and password.
        server.account(id).password = "secret12";
        GoatActivity screen = agreed(nextScreen(game, "LoginFgt"));
        // btn_goat_login is clicked before the account and password fields are filled and
        // submitted.
        view(screen, "btn_goat_login").performClick();
        ((GoatIconEditText) view(screen, "iet_account_login")).setText(server.account(id).phone);
        GoatIconEditText password = view(screen, "iet_psw_login");
        // A wrong password comes first: the screen shows the server's error toast and the callback
        // stays unanswered, as the next assertion checks.
        password.setText("wrong123");
        view(screen, "btn_confirm_login").performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cb.done());
        // The same screen and fields are reused for the retry with the right password.
        password.setText("secret12");
        view(screen, "btn_confirm_login").performClick();
        waitFor(cb::done);
        assertEquals(id, cb.data.getUserId());
        // isCreate is false because the account already existed.
        assertFalse(cb.data.isCreate());
        assertTrue(GoatApi.IS_LOGIN_STATE);
    }

    /**
     * Switching account leaves the old Recorder with its single answer, clears the stored role and
     * the switch flag, and moves the socket and heartbeat to the new user.
     */
    @Test
    public void changeAccountDropsTheOldSessionAndHandsTheNewUserToTheGame() throws Exception {
        Recorder<GoatUser> first = signedIn();
        String oldId = first.data.getUserId();
        // A role set through gameRole lands in the static ConstData.goatRole, which the switch
        // must clear later.
        GoatRole role = new GoatRole();
        role.setGoatRoleId("r1");
        GoatSDK.getInstance().gameRole(game, role, new HashMap<>());
        assertSame(role, ConstData.goatRole);
        waitFor(() -> server.hasSocket(oldId));

        Recorder<GoatUser> cb = new Recorder<>();
        GoatSDK.getInstance().showChangeAccount(game, cb);
        GoatActivity screen = agreed(nextScreen(game, "LoginFgt"));
        // The new user registers fast: the screen fills in a random name and password.
        view(screen, "btn_fast_register").performClick();
        GoatIconEditText name = view(screen, "iet_account_login");
        // The random name is filled in after the click, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> !name.emptyContent());
        assertFalse(((GoatIconEditText) view(screen, "iet_psw_login")).emptyContent());
        // The heartbeat count before the new sign-in, so index beats is the first heartbeat of the
        // new session.
        int beats = server.heartbeats().size();
        view(screen, "btn_confirm_login").performClick();
        waitFor(cb::done);

        String newId = cb.data.getUserId();
        assertNotEquals(oldId, newId);
        // getContent reads the generated name, which the server registered as the new account.
        assertEquals(newId, server.accountByName(name.getContent()).userId);
        // Fast register reports its register event with the common method, unlike the phone path.
        assertEquals("common", event("register", newId).getJSONObject("params").getString("method"));
        // The first sign-in's callback keeps its single answer; the new user arrives only through
        // cb.
        assertEquals(1, first.answers.size());
        assertNull(ConstData.goatRole);
        assertFalse(GoatApi.SWITCH_ACCOUNT_MODE);
        // The old socket closes, the new one opens, and a heartbeat follows the switch.
        waitFor(() -> !server.hasSocket(oldId) && server.hasSocket(newId) && server.heartbeats().size() > beats);
        assertTrue(server.heartbeats().get(beats).contains("\"" + newId + "\""));
    }

    /**
     * The visitor button does nothing until the terms are agreed, and after that it leads through
     * the notice screen.
     */
    @Test
    public void visitorSignsInFromTheNoticeScreenOnceTheTermsAreAgreed() throws Exception {
        initGame();
        Recorder<GoatUser> cb = new Recorder<>();
        GoatSDK.getInstance().quickLogin(game, cb);
        GoatActivity login = nextScreen(game, "LoginFgt");
        // Clicking before the terms box is ticked starts no activity.
        view(login, "btn_visitor_login").performClick();
        assertNull(shadowOf(game).peekNextStartedActivity());
        // After agreed, the same click closes the login screen and opens the notice screen.
        view(agreed(login), "btn_visitor_login").performClick();
        assertTrue(login.isFinishing());
        GoatActivity notice = nextScreen(game, "VisitorNoticeFgt");
        view(notice, "btn_visitor_confirm").performClick();
        waitFor(cb::done);
        assertEquals("visitor", cb.data.getUserType());
        // The visitor becomes the stored user as well.
        assertEquals(cb.data.getUserId(), AccessUserStorage.getAuthUser(app).getUserId());
        assertTrue(notice.isFinishing());
    }

    /**
     * Two runs of the WeChat button: first without an installed client, then with the proxy from
     * weChatClient.
     */
    @Test
    public void weChatSignInNeedsTheClientAndArrivesThroughTheEntryActivity() throws Exception {
        initGame();
        Recorder<GoatUser> cb = new Recorder<>();
        GoatActivity screen = loginScreen(cb);
        // Robolectric has no WeChat client: the player is told so and stays on the screen.
        view(screen, "btn_wechat_login").performClick();
        // The toast the SDK shows when the API reports no installed client.
        assertEquals("未检测到微信客户端，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // With a client, WeChat takes the auth request and answers at the entry activity.
        List<Object> sent = new ArrayList<>();
        // The SDK's api field gets the proxy, which reports the client as installed and records
        // each sent request in sent.
        WxApi.getInstance().api = weChatClient(sent);
        view(screen, "btn_wechat_login").performClick();
        // The first recorded request is the auth request, and its scope asks for user info.
        SendAuth.Req req = (SendAuth.Req) sent.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        // A fresh code for each run, built from newPhone with a wx prefix; the state is copied
        // from the request, as a real answer would carry it.
        resp.code = "wx" + newPhone();
        resp.state = req.state;
        // The answer travels as intent extras: WXEntryActivity starts with them, and the proxy's
        // handleIntent turns them back into a SendAuth.Resp for the SDK's handler.
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(answer)).setup();
        waitFor(cb::done);
        assertEquals("wechat", cb.data.getUserType());
        // The code reaches the server inside the partner sign-in request.
        assertTrue(server.lastRequest("/api/v1/partner").toString().contains(resp.code));
        assertTrue(screen.isFinishing());
    }

    /**
     * TapTap sign-in needs no client here: one click on the button completes it through
     * /api/v1/partner.
     */
    @Test
    public void tapTapSignsInThroughThePartnerApi() throws Exception {
        initGame();
        Recorder<GoatUser> cb = new Recorder<>();
        GoatActivity screen = loginScreen(cb);
        view(screen, "btn_taptap_login").performClick();
        waitFor(cb::done);
        assertEquals("partner", cb.data.getUserType());
        // toString on the recorded request finds the platform name anywhere in it.
        assertTrue(server.lastRequest("/api/v1/partner").toString().contains("TapTap"));
        assertTrue(screen.isFinishing());
    }

    /**
     * With the phone permissions granted and a line number set on the device, quickLogin shows
     * ShanYan's one-key page as a dialog in place of the login screen.
     */
    @Test
    public void shanYanOneKeySignsInTheDevicesNumberWithoutTheLoginScreen() throws Exception {
        initGame();
        // Both permissions are granted before quickLogin, so the SDK can read the device's number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        String phone = newPhone();
        // The device reports the number with a +86 prefix, while the account is looked up by the
        // bare 11-digit number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+86" + phone);
        try {
            Recorder<GoatUser> cb = new Recorder<>();
            GoatSDK.getInstance().quickLogin(game, cb);
            // The one-key page is a Dialog, so no activity is queued, as checked next.
            Dialog page = ShadowDialog.getLatestDialog();
            assertTrue(page.isShowing());
            assertNull(shadowOf(game).getNextStartedActivity());
            // The page's privacy box must be ticked before the one-key button is clicked.
            OneKeyLoginManager.getInstance().getPrivacyCheckBox().setChecked(true);
            // click finds the button by its label in the dialog's view tree.
            click(page.getWindow().getDecorView(), "本机号码一键登录");
            waitFor(cb::done);
            assertEquals(server.accountByName(phone).userId, cb.data.getUserId());
            assertFalse(page.isShowing());
            assertTrue(GoatApi.IS_LOGIN_STATE);
        } finally {
            // The stand-in keeps the number it read; the next test's device has none.
            Field cached = OneKeyLoginManager.class.getDeclaredField("phone");
            cached.setAccessible(true);
            cached.set(OneKeyLoginManager.getInstance(), null);
        }
    }

    /** Before the config has arrived, neither the one-key page nor the login screen offers fast register or visitor. */
    @Test
    public void withNoConfigYetSignInOffersNeitherFastRegisterNorVisitor() throws Exception {
        // forgetConfig runs after initGame, so the login screen opens as if no config had arrived.
        initGame();
        forgetConfig();
        GoatActivity screen = loginScreen(new Recorder<>());
        assertEquals(View.GONE, view(screen, "btn_fast_register").getVisibility());
        assertEquals(View.GONE, view(screen, "btn_visitor_login").getVisibility());
    }

    @Test
    public void aServerPushEndsTheSessionOnTheFrozenAccountScreen() throws Exception {
        String id = signedIn().data.getUserId();
        waitFor(() -> server.hasSocket(id));
        assertTrue(server.push(id, "{\"message\":\"账号已冻结\"}"));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        GoatActivity frozen = nextScreen(game, "FrozenAccountFgt");
        // The screen's text view shows the message field of the push.
        assertEquals("账号已冻结", ((TextView) view(frozen, "tv_frozen_content")).getText().toString());
        waitFor(() -> !server.hasSocket(id));
    }

    /**
     * Play time for an unverified user runs out at 3600 s: the first user gets the real-name
     * screen, an authenticated user gets the frozen screen with the server's reason, and a user
     * switched in gets the real-name screen again.
     */
    @Test
    public void runningOutOfPlayTimeAsksForTheRealNameOrEndsAnAuthenticatedGame() throws Exception {
        String id = signedIn().data.getUserId();
        GoatServer.Account account = server.account(id);
        // 3530 s played plus idle(60) gives the 3590 s the wait below expects.
        account.playedSeconds = 3530;
        idle(60);
        waitFor(() -> account.playedSeconds == 3590);
        // 10 s are left: the next report comes then, not a minute later, and finds none left.
        long from = SystemClock.elapsedRealtime();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The 30000 ms bound sits between the 10 s left and the usual 60 s interval, so only an
        // early report passes.
        assertTrue(SystemClock.elapsedRealtime() - from < 30000);
        // getNextStartedActivity takes the intent off the queue, so later peeks see only newer
        // activities.
        assertEquals("PlayMustRealNameFgt", shadowOf(game).getNextStartedActivity().getStringExtra("UiMode"));

        // Once the user counts as authenticated, a refusal ends the game with the server's reason.
        GoatUser user = AccessUserStorage.getAuthUser(app);
        // The flag is set on the stored user and saved back to storage before the next minute
        // passes.
        user.setAuthentication(true);
        AccessUserStorage.saveAuthUser(app, user);
        idle(60);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent frozen = shadowOf(game).getNextStartedActivity();
        assertEquals("FrozenAccountFgt", frozen.getStringExtra("UiMode"));
        // The extra holds the server's refusal text.
        assertEquals("体验时间已结束，请完成实名认证", frozen.getStringExtra("frozenAccountContent"));

        // Another unverified user, switched to without a logout, is asked for the real name too.
        Recorder<GoatUser> other = new Recorder<>();
        // showChangeAccount is called without a logout, and the new user's id comes from other.
        GoatSDK.getInstance().showChangeAccount(game, other);
        phoneSignIn(agreed(nextScreen(game, "LoginFgt")), newPhone());
        waitFor(other::done);
        // 3600 s is the point at which the first user was refused, so the next minute report
        // refuses this one too.
        server.account(other.data.getUserId()).playedSeconds = 3600;
        idle(60);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("PlayMustRealNameFgt", shadowOf(game).getNextStartedActivity().getStringExtra("UiMode"));
    }

    // ---- helpers ----

    private static String newPhone() {
        // Eleven digits: 139 plus nextInt's 0 to 99999999 padded to eight, so 42 gives
        // 13900000042; the random part keeps server accounts apart across tests.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    private static void idle(int seconds) {
        // Advances the Robolectric main looper's clock by the given seconds and runs each task
        // that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** quickLogin with nobody stored: the login screen, its terms agreed. */
    private GoatActivity loginScreen(Recorder<GoatUser> cb) {
        GoatSDK.getInstance().quickLogin(game, cb);
        return agreed(nextScreen(game, "LoginFgt"));
    }

    /**
     * Ticks the terms box cb_agree_scheme and returns the same screen, so calls nest as in
     * agreed(nextScreen(...)).
     */
    private static GoatActivity agreed(GoatActivity screen) {
        ((CheckBox) view(screen, "cb_agree_scheme")).setChecked(true);
        return screen;
    }

    /** Phone and SMS code, the login screen's first form. */
    private static void phoneSignIn(GoatActivity screen, String phone) throws InterruptedException {
        ((GoatIconEditText) view(screen, "iet_phone_login")).setText(phone);
        GoatVerifiedCodeView code = view(screen, "vcv_login");
        // The code view's send button is looked up by the id the view reports, then clicked to ask
        // the server for an SMS.
        screen.findViewById(code.getButtonId()).performClick();
        // Waits until the server has recorded a code for this phone, then types that code in.
        waitFor(() -> server.lastSmsCode(phone) != null);
        code.getEditText().setText(server.lastSmsCode(phone));
        view(screen, "btn_confirm_login").performClick();
    }

    /** Starts the game and signs in a new phone user; returns the game's login callback. */
    private Recorder<GoatUser> signedIn() throws InterruptedException {
        initGame();
        Recorder<GoatUser> cb = new Recorder<>();
        phoneSignIn(loginScreen(cb), newPhone());
        waitFor(cb::done);
        return cb;
    }

    /**
     * find returns null when no view carries the label, so both a missing and a hidden button
     * count as not shown.
     */
    private boolean floatShown() {
        View button = find(game.getWindow().getDecorView(), "用户\n中心");
        return button != null && button.getVisibility() == View.VISIBLE;
    }

    /**
     * Scans AppLog's recorded events in order and returns the first one with this name and user
     * id; throwing AssertionError fails the test with the name and id in its message.
     */
    private static JSONObject event(String name, String userId) throws Exception {
        for (JSONObject event : AppLog.getEvents()) {
            if (name.equals(event.getString("event")) && userId.equals(event.optString("user_unique_id"))) {
                return event;
            }
        }
        throw new AssertionError("no " + name + " event for " + userId);
    }

    /** WeChat's SDK with the client installed: takes requests, reads the client's answer intent. */
    private static IWXAPI weChatClient(List<Object> sent) {
        // A dynamic proxy implements IWXAPI, and each call is dispatched by method name.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "isWXAppInstalled":
                    return true;
                case "sendReq":
                    sent.add(args[0]);
                    return true;
                case "handleIntent":
                    ((IWXAPIEventHandler) args[1]).onResp(new SendAuth.Resp(((Intent) args[0]).getExtras()));
                    return true;
                default:
                    // Other methods get false, 0 or null by return type, because a proxy that
                    // returned null for a primitive return type would throw NullPointerException.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
            }
        });
    }
}
