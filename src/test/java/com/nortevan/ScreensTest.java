/*
 * Robolectric tests drive GoatSDK's account screens, the floating window, customer service and the
 * account calls against the test server from GoatTestBase, then check what the game sees, what the
 * server stored and which analytics events fired. Most tests begin with signIn, which registers a
 * fresh account through the login screen, and then open the user center with center(). center()
 * waits for the user info to arrive, so later checks read loaded data. Each new screen is taken as
 * the next activity that the game or the user center started. SMS codes are read back from the
 * server's own record. The static phone counter is shared by every test in the class.
 */
package com.nortevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.nortevan.base.reflection.Resource;
import com.nortevan.base.view.webview.CSWebViewDialog;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.sdk.GoatSDK;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.view.GoatAutoReportDialog;
import com.nortevan.sdk.view.GoatIconEditText;
import com.nortevan.sdk.view.GoatVerifiedCodeView;
import com.nortevan.sdk.wxapi.WXEntryActivity;
import com.nortevan.sdk.wxapi.WxApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real name, float window, customer service, user center, user calls, frozen account. */
public class ScreensTest extends GoatTestBase {

    /**
     * The ID number sent when real-name must pass; the first test shows "123" rejected and this
     * value accepted.
     */
    private static final String ADULT_ID = "110101199001011234";
    /**
     * Random start below 90,000,000, so the formatted suffix keeps eight digits; the field is
     * static, so each newPhone call in a run yields a number no earlier test in the class used.
     */
    private static int phones = new java.util.Random().nextInt(90000000);
    /**
     * JUnit makes a new instance for each test, so every test gets its own copy of the role; its
     * ids s1 and r9 are what the URL and intent assertions look for.
     */
    private final GoatRole role = role();

    @Test
    public void playMustRealNameIsShownUntilTheUserIsVerified() throws Exception {
        signIn();
        List<String> heard = InitTest.listen();
        Recorder<GoatUser> realName = new Recorder<>();
        GoatSDK.getInstance().showPlayMustRealNameAuth(game, realName);
        GoatActivity screen = screen(game, "PlayMustRealNameFgt");
        assertEquals(View.GONE, view(screen, "btn_header_back").getVisibility());
        realName(screen, "123");
        waitFor(() -> "姓名或身份证号有误".equals(ShadowToast.getTextOfLatestToast()));
        realName(screen, ADULT_ID);
        waitFor(realName::done);
        assertTrue(realName.data.isAuthentication());
        assertEquals(List.of("updateUserInfo"), heard);
        assertTrue(screen.isFinishing());

        // Once the account is verified, asking again starts no screen at all.
        GoatSDK.getInstance().showPlayMustRealNameAuth(game, new Recorder<>());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void floatWindowShowsOverTheGameWhileSignedInAndOpensTheUserCenter() throws Exception {
        GoatSDK.getInstance().showFloatWindow(game);
        // The "用户\n中心" button, whose label has a line break, is not added before anyone is signed
        // in.
        assertNull(find(game.getWindow().getDecorView(), "用户\n中心"));
        signIn();
        GoatSDK.getInstance().dismissFloatWindow(game);
        assertNull(find(game.getWindow().getDecorView(), "用户\n中心"));
        // The role is handed over first; the test expects the user center opened from the float
        // window to carry it in the intent extra "GoatRole".
        GoatSDK.getInstance().gameRole(game, role, new HashMap<>());
        GoatSDK.getInstance().showFloatWindow(game);
        find(game.getWindow().getDecorView(), "用户\n中心").performClick();
        GoatRole sent = (GoatRole) screen(game, "UserCenterFgt").getIntent().getSerializableExtra("GoatRole");
        assertEquals("r9", sent.getGoatRoleId());
    }

    @Test
    public void customerServiceNeedsATokenAndOpensTheCsUrlWithTheRole() throws Exception {
        // Without a token the call only shows the "please log in" toast and opens no dialog.
        GoatSDK.getInstance().showCs(game, role);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        signIn();
        GoatSDK.getInstance().showCs(game, role);
        String url = csUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/pages/cs?"));
        // The role goes last in the query, URL-encoded, so the server name "一区" appears as
        // %E4%B8%80%E5%8C%BA.
        assertTrue(url, url.contains("sdkVersion=3.2.62") && url.endsWith("&serverId=s1&serverName=%E4%B8%80%E5%8C%BA&roleId=r9&roleName=goat"));

        // The next game session opens it on its own activity.
        GoatSDK.getInstance().onDestroy(game);
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No new sign-in happens after onDestroy, so the stored token still lets the dialog open;
        // a null role is accepted too.
        GoatSDK.getInstance().showCs(game, null);
        assertSame(game, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void userCenterShowsTheAccountAndOpensCustomerServiceWithItsRole() throws Exception {
        String userId = signIn().getUserId();
        GoatActivity center = center();
        // The label's fixed prefix is followed by the username that the server holds for this
        // account.
        assertEquals("当前账号：" + server.account(userId).username, ((TextView) view(center, "tv_text_account")).getText().toString());
        // A freshly registered account has no phone, so the bind-phone hint is shown.
        assertEquals(View.VISIBLE, view(center, "tv_goat_bindPhone_tip").getVisibility());
        view(center, "btn_goat_customer_service").performClick();
        assertTrue(center.isFinishing());
        // The center closes and the customer-service dialog opens with the center's role.
        assertTrue(csUrl().contains("&roleId=r9&"));
    }

    @Test
    public void switchAccountWaitsForTheNewUser() throws Exception {
        String first = signIn().getUserId();
        List<String> heard = InitTest.listen();
        GoatActivity center = center();
        view(center, "btn_goat_switchAccount").performClick();
        assertTrue(center.isFinishing());
        // Switching closes the center and has the game start the login screen again, where a
        // second account is registered.
        register(screen(game, "LoginFgt"));
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("changeAccountEvent"), heard);
        // Only changeAccountEvent is reported, and the stored auth user is now the new account.
        assertNotEquals(first, AccessUserStorage.getAuthUser(app).getUserId());
    }

    @Test
    public void bindPhoneThenChangeTheBoundPhone() throws Exception {
        String userId = signIn().getUserId();
        List<String> heard = InitTest.listen();
        GoatActivity center = center();
        // The bind form appears after the click, so the phone field is awaited and not read at
        // once.
        view(center, "btn_goat_bindPhone").performClick();
        // No one-key line on this device: the SMS form.
        String phone = newPhone();
        ((GoatIconEditText) await(center, "iet_phone_bind")).setText(phone);
        code(center, "vcv_bind", phone);
        view(center, "btn_bind_confirm").performClick();
        waitFor(() -> !heard.isEmpty());
        assertEquals("绑定手机成功", ShadowToast.getTextOfLatestToast());
        // A successful bind closes the center and leaves the number on the server's account
        // record.
        assertTrue(center.isFinishing());
        assertEquals(phone, server.account(userId).phone);

        // RebindPhoneFgt: a code to the old phone first, then the new phone with its own code.
        center = center();
        view(center, "btn_goat_bindPhone").performClick();
        GoatActivity rebind = screen(center, "RebindPhoneFgt");
        // The same code view serves both steps: first for the old phone, and after confirming, the
        // hidden new-phone field becomes visible.
        code(rebind, "vcv_rebind", phone);
        view(rebind, "btn_rebind_confirm").performClick();
        GoatIconEditText newPhone = view(rebind, "iet_phone_rebind");
        waitFor(() -> newPhone.getVisibility() == View.VISIBLE);
        String phone2 = newPhone();
        newPhone.setText(phone2);
        code(rebind, "vcv_rebind", phone2);
        view(rebind, "btn_rebind_confirm").performClick();
        waitFor(rebind::isFinishing);
        assertEquals(phone2, server.account(userId).phone);
        // Finishing the rebind also closes the user center that opened it.
        assertTrue(center.isFinishing());

        // Before the config has arrived, a bound phone is not offered for change.
        forgetConfig();
        center = center();
        view(center, "btn_goat_bindPhone").performClick();
        assertEquals("该账号已绑定手机", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Password change needs a bound phone, so it is refused first; real-name from the center sets
     * the server's authStatus to 1.
     */
    @Test
    public void realNameAndChangePasswordFromTheUserCenter() throws Exception {
        String userId = signIn().getUserId();
        GoatActivity center = center();
        view(center, "btn_goat_modifyPwd").performClick();
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());
        view(center, "btn_goat_realname").performClick();
        await(center, "iet_realname_name");
        realName(center, ADULT_ID);
        waitFor(center::isFinishing);
        assertEquals(1, server.account(userId).authStatus);

        String phone = newPhone();
        // The phone is set straight on the server record; the next center() reloads the user info,
        // so it sees the number.
        server.account(userId).phone = phone;
        center = center();
        view(center, "btn_goat_realname").performClick();
        // A verified account is not offered the real-name form again.
        assertEquals("该账号已实名", ShadowToast.getTextOfLatestToast());
        view(center, "btn_goat_modifyPwd").performClick();
        await(center, "iet_new_psw");
        code(center, "vcv_change_pwd", phone);
        ((GoatIconEditText) view(center, "iet_new_psw")).setText("newpass123");
        view(center, "btn_change_pwd_confirm").performClick();
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass123", server.account(userId).password);
    }

    @Test
    public void bindWechatTakesWeChatsAnswer() throws Exception {
        String userId = signIn().getUserId();
        List<String> heard = InitTest.listen();
        // WeChat's client: it takes the request and its answer comes back through WXEntryActivity.
        WxApi.getInstance().api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            // handleIntent rebuilds SendAuth.Resp from the intent's extras and hands it to the
            // SDK's event handler, as the WeChat client would.
            if (m.getName().equals("handleIntent")) {
                ((IWXAPIEventHandler) args[1]).onResp(new SendAuth.Resp(((Intent) args[0]).getExtras()));
            }
            // A proxy handler must not return null for a primitive return type, because unboxing
            // it throws NullPointerException; boolean calls get true, int calls get 0 and the rest
            // get null.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null;
        });
        GoatActivity center = center();
        assertEquals(View.VISIBLE, view(center, "tv_goat_bindWechat_tip").getVisibility());
        view(center, "btn_goat_bindWechat").performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code carries the user id, so the final assertion can tie the stored wechat value to
        // this account.
        resp.code = "wx-" + userId;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // Starting WXEntryActivity with these extras makes it call handleIntent on the proxy,
        // which delivers the answer.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(answer)).setup();
        waitFor(center::isFinishing);
        assertEquals(List.of("updateUserInfo"), heard);
        assertEquals(resp.code, server.account(userId).wechat);

        // The next center knows WeChat is bound and only shows a toast.
        view(center(), "btn_goat_bindWechat").performClick();
        assertEquals("该账号已绑定微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoReportDialogOpensOnTheSixthQuickTapForAnAutoReportAccount() throws Exception {
        String userId = signIn().getUserId();
        // Without the server's autoReport flag, even six taps open no report dialog.
        tap(view(center(), "tv_sdk_version"), 6);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GoatAutoReportDialog);

        server.account(userId).autoReport = true;
        // One view is tapped 5 times and then once more, so the count carries over between tap
        // calls; the sixth tap opens the dialog.
        View version = view(center(), "tv_sdk_version");
        tap(version, 5);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GoatAutoReportDialog);
        tap(version, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoatAutoReportDialog && dialog.isShowing());
        dialog.findViewById(Resource.getId(app, "btn_register_report")).performClick();
        assertEquals("register", lastEvent());
        // The register button logs "register"; the recharge button logs "purchase" and shows a
        // toast.
        dialog.findViewById(Resource.getId(app, "btn_recharge_report")).performClick();
        assertEquals("purchase", lastEvent());
        assertEquals("点击付费上报", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCallsPassTheServersAnswersOn() throws Exception {
        String userId = signIn().getUserId();
        List<String> heard = InitTest.listen();
        Recorder<GoatUserInfo> info = new Recorder<>();
        GoatSDK.getInstance().getUserInfo(game, info);
        waitFor(info::done);
        assertEquals(server.account(userId).username, info.data.getGoatAccount());

        Recorder<None> badSms = new Recorder<>();
        GoatSDK.getInstance().sendSms(game, "123", badSms);
        waitFor(badSms::done);
        assertEquals(1007, badSms.code);
        assertEquals("send_sms_error", lastEvent());
        String phone = newPhone();
        Recorder<None> sms = new Recorder<>();
        GoatSDK.getInstance().sendSms(game, phone, sms);
        waitFor(sms::done);
        assertEquals(List.of("success"), sms.answers);
        assertEquals("send_sms_success", lastEvent());

        Recorder<GoatUser> wrong = new Recorder<>();
        GoatSDK.getInstance().bindPhone(game, phone, "x", wrong);
        waitFor(wrong::done);
        assertEquals(1003, wrong.code);
        assertEquals("visitor_bind_failed", lastEvent());
        Recorder<GoatUser> bind = new Recorder<>();
        // The right code is read from the server's record for this phone, and the bind answers
        // with the same user id.
        GoatSDK.getInstance().bindPhone(game, phone, server.lastSmsCode(phone), bind);
        waitFor(bind::done);
        assertEquals(userId, bind.data.getUserId());
        assertEquals("visitor_bind_success", lastEvent());
        assertEquals(List.of("updateUserInfo"), heard);
        assertEquals(phone, server.account(userId).phone);
    }

    @Test
    public void frozenAccountShowsTheMessageAndEndsTheGame() {
        List<String> heard = InitTest.listen();
        Recorder<None> frozen = new Recorder<>();
        GoatSDK.getInstance().frozenAccount(game, "账号已冻结至明日", frozen);
        GoatActivity screen = nextScreen(game, "FrozenAccountFgt");
        assertEquals("账号已冻结至明日", ((TextView) view(screen, "tv_frozen_content")).getText().toString());
        view(screen, "btn_frozen_confirm").performClick();
        // Confirming hands the message to the callback, reports exitGame and closes the screen.
        assertEquals("账号已冻结至明日", frozen.message);
        assertEquals(List.of("exitGame"), heard);
        assertTrue(screen.isFinishing());
    }

    /** Starts the game and signs a new account in through the login screen's fast register. */
    private GoatUser signIn() throws Exception {
        initGame();
        Recorder<GoatUser> login = new Recorder<>();
        // quickLogin opens the login screen; the method returns the user handed to the login
        // callback once registration finishes.
        GoatSDK.getInstance().quickLogin(game, login);
        register(screen(game, "LoginFgt"));
        waitFor(login::done);
        return login.data;
    }

    /**
     * Fast register fills in the account name asynchronously, so the test waits for it and ticks
     * the agreement box before confirming.
     */
    private static void register(GoatActivity login) throws InterruptedException {
        view(login, "btn_fast_register").performClick();
        GoatIconEditText account = view(login, "iet_account_login");
        waitFor(() -> !account.emptyContent());
        ((CheckBox) view(login, "cb_agree_scheme")).setChecked(true);
        view(login, "btn_confirm_login").performClick();
    }

    private static GoatRole role() {
        GoatRole role = new GoatRole();
        role.setGoatServerId("s1");
        role.setGoatServerName("一区");
        role.setGoatRoleId("r9");
        role.setGoatRoleName("goat");
        return role;
    }

    /**
     * Waiting for the account text means the user info has loaded before any test reads hints or
     * bind state.
     */
    private GoatActivity center() throws InterruptedException {
        GoatSDK.getInstance().showUserCenter(game, role);
        GoatActivity center = screen(game, "UserCenterFgt");
        // The layout's own text is "当前账号："; the user info adds the account after it.
        TextView account = view(center, "tv_text_account");
        // The prefix is 5 characters, so any longer text means the account name has been appended.
        waitFor(() -> account.getText().length() > "当前账号：".length());
        return center;
    }

    /** The next screen from, once the SDK has started it. */
    private GoatActivity screen(Activity from, String uiMode) throws InterruptedException {
        // peekNextStartedActivity does not consume the intent, so nextScreen can still take it
        // afterwards.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextScreen(from, uiMode);
    }

    private static <T extends View> T await(Activity screen, String id) throws InterruptedException {
        // Views that appear after a click are polled for by resource id until they exist.
        waitFor(() -> screen.findViewById(Resource.getId(screen, id)) != null);
        return view(screen, id);
    }

    private static void realName(Activity screen, String idCard) {
        ((GoatIconEditText) view(screen, "iet_realname_name")).setText("张三");
        ((GoatIconEditText) view(screen, "iet_realname_idcard")).setText(idCard);
        // The name is always the same; only the ID number varies between calls.
        view(screen, "btn_realname_confirm").performClick();
    }

    /** Asks the server for a code to phone with the code button and types it in. */
    private static void code(Activity screen, String codeView, String phone) throws InterruptedException {
        GoatVerifiedCodeView view = view(screen, codeView);
        // Clicking the view's button asks the server to send a code, and the test waits until the
        // server has recorded one for this phone.
        screen.findViewById(view.getButtonId()).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        view.getEditText().setText(server.lastSmsCode(phone));
    }

    private static String newPhone() {
        // For example, a counter of 1234 gives "13900001234", and the counter then moves to 1235.
        return String.format("139%08d", phones++);
    }

    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            // The clicks run back to back with no time passing between them.
            view.performClick();
        }
    }

    private static String lastEvent() {
        List<org.json.JSONObject> events = AppLog.getEvents();
        // The name of the last event AppLog recorded; with no events, get(-1) throws
        // IndexOutOfBoundsException.
        return events.get(events.size() - 1).optString("event");
    }

    /** The address the showing customer-service dialog loaded. */
    private static String csUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a showing CSWebViewDialog; the URL is the last one its
        // WebView loaded, taken from Robolectric's shadow.
        assertTrue(dialog instanceof CSWebViewDialog && dialog.isShowing());
        return shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView webView(View root) {
        // Depth-first search: the first WebView in child order wins, and null is returned if there
        // is none.
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
