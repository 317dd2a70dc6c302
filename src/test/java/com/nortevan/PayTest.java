/*
 * Drives the payment flow from the game's side against the test server kept by GoatTestBase. A
 * GoatSDK.pay call opens the pay screen, clicks on that screen choose a channel, and whatever the
 * SDK tells the game lands in the paid recorder. Helpers sign a fresh adult in, create orders
 * straight through GoatHttpApi, and read the orders the SDK keeps in PurchaseStorage for later
 * querying. Tests that change WX_PAY_TYPE or ALIPAY_PAY_TYPE meta-data reset it in a finally block
 * so other tests see the usual routing. Several steps finish off the main thread, so tests wait
 * with waitFor or advance the main looper explicitly.
 */
package com.nortevan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.bramelio.plugin.api.a;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.nortevan.base.reflection.Resource;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatVerifyOrder;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.sdk.GoatSDK;
import com.nortevan.sdk.bramelio.BrameLioCallBack;
import com.nortevan.sdk.bramelio.GoatBrameLio;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.storage.PurchaseStorage;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.view.GoatTextDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stub.server.GoatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay and order verification, against the stand-in server. */
public class PayTest extends GoatTestBase {

    /**
     * Two days in milliseconds: 2 × 24 × 3600 × 1000 = 172,800,000. The long literal makes the
     * product a long. The init test places stored orders one minute either side of this age.
     */
    private static final long TWO_DAYS = 2 * 24 * 3600 * 1000L;

    /**
     * The request each payScreen call fills in. JUnit builds a new test instance for every test
     * method, so each test starts with a fresh request and a fresh recorder.
     */
    private final GoatPay pay = new GoatPay();
    /**
     * Records what the SDK reports to the game for a payment: the answer kinds in order, and the
     * last code, message and data.
     */
    private final Recorder<JsonObject> paid = new Recorder<>();

    @Test
    public void cancelReportsPayCancelledAndClosesTheScreen() {
        GoatActivity screen = payScreen();
        view(screen, "btn_cancel_payment").performClick();
        // A single entry shows that cancelling answers the game exactly once.
        assertEquals(List.of("failure"), paid.answers);
        assertEquals(1, paid.code);
        assertEquals("支付取消", paid.message);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nowChannelPaidReportsSuccessAndMediaQueriesTheOrderEightSecondsLater() throws Exception {
        initGame();
        signIn();
        GoatActivity screen = payScreen();
        // Sets the result the Now pay activity hands back when it is created. "00" is the success
        // result, as nowChannelResultCodesMapToOutcomes checks.
        PayMethodActivity.setNextResultForTest("00");
        // WeChat is preselected; without WX_PAY_TYPE=native it goes through the Now channel.
        view(screen, "btn_continue_payment").performClick();
        // The server order exists once the Now activity has been started, so lastOrder below
        // returns this payment's order.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        GoatServer.Order order = lastOrder();
        assertEquals("Now", order.payWay);
        assertTrue(order.request.get("custom_data").getAsString().contains("Wechat"));
        // The game hears nothing until the Now activity reports a result.
        assertFalse(paid.done());

        Intent nowScreen = shadowOf(game).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), nowScreen.getComponent().getClassName());
        // Creating the activity delivers the "00" result set above. That result becomes the
        // success answer and also finishes the pay screen.
        Robolectric.buildActivity(PayMethodActivity.class, nowScreen).create();
        assertEquals(List.of("success"), paid.answers);
        assertEquals("支付成功", paid.message);
        assertTrue(screen.isFinishing());
        // The order is kept locally after success so it can be queried again later.
        assertEquals(List.of(order.orderId), storedOrderIds());

        server.markPaid(order.orderId);
        // Seven seconds of main-looper time is still short of the delayed query. The query must
        // therefore not name this order yet, and null covers the case where no query has been sent
        // at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        JsonObject query = server.lastRequest("/api/v1/order/queryByMedia");
        assertTrue(query == null || !order.orderId.equals(query.getAsJsonObject("query").get("order_id").getAsString()));
        // Once the delayed query finds the order paid (markPaid above), the order is dropped from
        // storage.
        waitFor(() -> storedOrderIds().isEmpty());
        query = server.lastRequest("/api/v1/order/queryByMedia").getAsJsonObject("query");
        assertEquals(order.orderId, query.get("order_id").getAsString());
        assertEquals("toutiao", query.get("media").getAsString());
    }

    @Test
    public void weChatNativeWithoutWeChatInstalledIsReportedBeforeAnyOrder() throws Exception {
        initGame();
        // Switches WeChat to native routing. With no WeChat client installed in the test
        // environment, the SDK must refuse before asking the server for an order.
        MetaData.getInstance(app).setValue("WX_PAY_TYPE", "native");
        try {
            // The order count before the click. It is unchanged at the end, which proves no order
            // was created.
            int orders = server.orders().size();
            GoatActivity screen = payScreen();
            view(screen, "btn_continue_payment").performClick();
            String notInstalled = "未检测到微信客户端，请安装后重试，或选择其他支付方式";
            assertEquals(List.of("failure"), paid.answers);
            assertEquals(notInstalled, paid.message);
            // The same text reaches both the game and a toast.
            assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            assertEquals(orders, server.orders().size());
        } finally {
            // Reset in finally so that a failed assertion does not leave native routing on for
            // later tests.
            MetaData.getInstance(app).setValue("WX_PAY_TYPE", "");
        }
    }

    /**
     * Alipay's SDK pays off the main thread. With no Alipay client it asks Alipay's gateway, which
     * the tests keep out of reach (as with no network), so the SDK fails at once.
     */
    @Test
    public void alipayNativeCreatesAnAlipayOrderAndReportsTheSdkAnswer() throws Exception {
        signIn();
        MetaData.getInstance(app).setValue("ALIPAY_PAY_TYPE", "native");
        try {
            GoatActivity screen = payScreen();
            // Moves the selection from the preselected WeChat to Alipay before continuing.
            view(screen, "pay_way_alipay").performClick();
            view(screen, "btn_continue_payment").performClick();
            // The Alipay SDK answers on another thread, so the test waits instead of asserting
            // straight after the click.
            waitFor(paid::done);
            GoatServer.Order order = lastOrder();
            assertEquals("Alipay", order.payWay);
            // cp_order_id is unique per payScreen call, so this ties the server order to this
            // payment.
            assertEquals(pay.getCpOrderId(), order.request.get("cp_order_id").getAsString());
            assertEquals(List.of("failure"), paid.answers);
            assertEquals(1, paid.code);
            assertTrue(screen.isFinishing());
        } finally {
            MetaData.getInstance(app).setValue("ALIPAY_PAY_TYPE", "");
        }
    }

    @Test
    public void withoutRealNameTheRealNameScreenOpensAndThePayScreenStays() throws Exception {
        // signIn marks the account real-named; setting authStatus back to 0 on the server account
        // makes the real-name check fail.
        signIn().authStatus = 0;
        int orders = server.orders().size();
        GoatActivity screen = payScreen();
        view(screen, "btn_continue_payment").performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The real-name screen is started from the pay screen, not from the game activity.
        nextScreen(screen, "PayRealNameFgt");
        assertFalse(screen.isFinishing());
        assertFalse(paid.done());
        // No order is made while real-name is missing.
        assertEquals(orders, server.orders().size());
    }

    /** 2001-2005 warn and keep the screen for another try; any other failure ends the payment. */
    @Test
    public void minorLimitsWarnAndKeepTheScreenOtherFailuresEndIt() throws Exception {
        GoatServer.Account account = signIn();
        // A paid order of 350 this month counts toward the monthly sums. So 350 + 6 = 356 passes
        // the under-16 limit of 200, and 350 + 60 = 410 passes the from-16 limit of 400. On their
        // own, 6 and 60 stay within those cases' at-once limits.
        createOrder("350", true);
        GoatActivity screen = payScreen();
        String[][] cases = {
                {"5", "6", "goat_payment_years_alert"},     // 2001: under 8
                {"10", "60", "goat_payment_over_alert"},    // 2002: over 50 at once under 16
                {"10", "6", "goat_payment_quota_alert"},    // 2003: over 200 this month under 16
                {"17", "150", "goat_payment_over_alert"},   // 2004: over 100 at once from 16
                {"17", "60", "goat_payment_quota_alert"}};  // 2005: over 400 this month from 16
        for (String[] c : cases) {
            // Account fields change on the server at once, so each case reuses the same screen
            // with a different age.
            account.idCard = idCardAged(Integer.parseInt(c[0]));
            pay.setAmount(c[1]);
            // The dialog shown before the click. Waiting for a different dialog keeps an earlier
            // case's warning from satisfying the wait.
            Dialog before = ShadowDialog.getLatestDialog();
            view(screen, "btn_continue_payment").performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof GoatTextDialog);
            AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
            // The warning text is looked up by resource name, so each case checks the message key
            // it expects.
            assertNotNull(c[2], find(warning.getWindow().getDecorView(), Resource.getStringValue(app, c[2])));
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the dismissal run before the test checks that the dialog is gone.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(warning.isShowing());
            assertFalse(screen.isFinishing());
            assertFalse(paid.done());
        }
        // A non-numeric amount fails outside 2001-2005, so it ends the payment instead of warning.
        pay.setAmount("six");
        view(screen, "btn_continue_payment").performClick();
        waitFor(paid::done);
        assertEquals(1, paid.code);
        assertEquals("金额错误", paid.message);
        assertEquals("金额错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** At init, stored orders are queried again; paid ones are dropped, those over two days old unasked. */
    @Test
    public void storedOrdersAreQueriedAgainAtInitWithinTwoDays() throws Exception {
        signIn();
        String paidId = createOrder("6", true);
        String unpaidId = createOrder("6", false);
        long now = System.currentTimeMillis();
        PurchaseStorage storage = PurchaseStorage.getInstance(app);
        // One minute inside the window: now − 172,800,000 + 60,000 ms.
        storage.add(new GoatVerifyOrder(paidId, now - TWO_DAYS + 60000));
        storage.add(new GoatVerifyOrder(unpaidId, now - TWO_DAYS + 60000));
        // Unknown to the server: were it queried, the failure would keep it stored.
        storage.add(new GoatVerifyOrder("GT-expired", now - TWO_DAYS - 60000));
        initGame();
        // Waits for both conditions: storage is down to the unpaid order, and at least one media
        // query has been sent.
        waitFor(() -> storedOrderIds().equals(List.of(unpaidId))
                && server.lastRequest("/api/v1/order/queryByMedia") != null);
        // One more second checks that the stored list has settled and the assertion is not passing
        // mid-way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(unpaidId), storedOrderIds());
    }

    @Test
    public void payResultCodesReachTheGamesCallback() {
        // Registers paid as the game's pay callback so CallbackManager's results reach it.
        GoatSDK.getInstance().pay(game, pay, paid);
        // A one-element array lets the lambdas count runs, because captured locals must be
        // effectively final.
        int[] actions = {0};
        JsonObject data = new JsonObject();
        data.addProperty("orderId", "o1");
        CallbackManager manager = CallbackManager.getInstance();
        // Code 0 passes the message and data through unchanged.
        manager.doPayResult(0, "支付成功", data, () -> actions[0]++);
        assertEquals("支付成功", paid.message);
        assertEquals(data, paid.data);
        manager.doPayResult(1, "支付失败", new JsonObject(), () -> actions[0]++);
        assertEquals(1, paid.code);
        assertEquals("支付失败", paid.message);
        // Code 2 is an error whose message includes the given text.
        manager.doPayResult(2, "broken", new JsonObject(), () -> actions[0]++);
        assertTrue(paid.message.contains("broken"));
        manager.doPayResult(3, "other", new JsonObject(), () -> actions[0]++);
        // Four calls are expected to give three answers and three runs of the action.
        assertEquals(List.of("success", "failure", "error"), paid.answers);
        assertEquals(3, actions[0]);
    }

    @Test
    public void nowChannelResultCodesMapToOutcomes() throws Exception {
        initGame();
        String[][] cases = {
                {"00", "success", null},
                {"01", "failure 01 交易状态:失败", "交易状态:失败"},
                {"02", "failure 02 交易状态:取消", null},
                {"03", "failure 03 交易状态:未知", "交易状态:未知"},
                {"09", "error respCode=09", "respCode=09"}};
        for (String[] c : cases) {
            List<String> heard = new ArrayList<>();
            // The toast count before the call, used for the cases expected to show no toast.
            int toasts = ShadowToast.shownToastCount();
            PayMethodActivity.setNextResultForTest(c[0]);
            // Calls GoatBrameLio directly with a request string, bypassing the pay screen and the
            // server.
            GoatBrameLio.getInstance().pay(game, "appId=a1&mhtOrderNo=T1&mhtOrderAmt=600&payChannelType=13", new BrameLioCallBack() {
                @Override
                public void onSuccess() {
                    heard.add("success");
                }

                @Override
                public void onFailure(String code, String msg) {
                    heard.add("failure " + code + " " + msg);
                }

                @Override
                public void onError(Exception e) {
                    heard.add("error " + e.getMessage());
                }
            });
            // getNextStartedActivity consumes the intent, so each iteration reads its own.
            Intent nowScreen = shadowOf(game).getNextStartedActivity();
            Robolectric.buildActivity(PayMethodActivity.class, nowScreen).create();
            // Each result must produce exactly one callback.
            assertEquals(c[0], 1, heard.size());
            assertTrue(heard.get(0), heard.get(0).startsWith(c[1]));
            // A null third column marks the results that show no toast, here "00" and "02". The
            // other results show a toast that starts with that text.
            if (c[2] == null) {
                assertEquals(c[0], toasts, ShadowToast.shownToastCount());
            } else {
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith(c[2]));
            }
        }
    }

    /** The Now channel's check: a request given as parameters after one given as a string. */
    @Test
    public void aParameterRequestStartsThePayScreenWithoutTheEarlierString() throws Exception {
        initGame();
        a check = new a();
        assertTrue(check.a(game, "appId=a1&mhtOrderNo=T1&mhtOrderAmt=600&payChannelType=13"));
        RequestParams params = new RequestParams();
        params.appId = "a1";
        params.mhtOrderAmt = "700";
        params.payChannelType = "13";
        assertTrue(check.a(game, params));
        check.a();
        Intent nowScreen = shadowOf(game).getNextStartedActivity();
        // The started screen carries the parameter request's amount of 700, not the 600 from the
        // string.
        assertEquals("700", ((RequestParams) nowScreen.getSerializableExtra("REQUEST_PARAMS")).mhtOrderAmt);
        // It carries no string extra from the first request either.
        assertNull(nowScreen.getStringExtra("PRE_SIGN_STR"));
    }

    /** Registers a new adult with a real name on the server; the SDK stores the signed-in user. */
    private GoatServer.Account signIn() throws InterruptedException {
        // nanoTime keeps each account name unique on the shared server across tests.
        String name = "payer" + System.nanoTime();
        Recorder<GoatUser> login = new Recorder<>();
        GoatHttpApi.registerCommon(game, name, "secret1", login);
        waitFor(login::done);
        GoatServer.Account account = server.accountByName(name);
        // Set on the server account after registration, so the SDK's later checks see a real-named
        // adult of 30.
        account.authStatus = 1;
        account.idCard = idCardAged(30);
        return account;
    }

    private static String idCardAged(int years) {
        // The birth date is one day more than the given number of years ago, so the holder turned
        // that age yesterday. For 30, it is today minus 30 years and one day, formatted as
        // yyyyMMdd between a six-digit prefix and a four-digit suffix.
        return "110101" + LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /** An Alipay order made for the signed-in user straight through the server API. */
    private String createOrder(String amount, boolean markPaid) throws InterruptedException {
        Recorder<JsonObject> created = new Recorder<>();
        // The order is made for whoever is signed in, so signIn must run first.
        GoatHttpApi.createOrder(game, "gems", amount, "CNY", "1", "S1", "r1", "Hero", "cp", "", "Alipay", created);
        waitFor(created::done);
        String orderId = created.data.get("orderId").getAsString();
        if (markPaid) {
            // Marking the order paid on the server makes later queries report it as paid.
            server.markPaid(orderId);
        }
        return orderId;
    }

    /** GoatSDK.pay as the game calls it, and the pay screen it opens. */
    private GoatActivity payScreen() {
        pay.setSkuId("gems_60");
        pay.setAmount("6");
        pay.setCurrency("CNY");
        pay.setServerId("1");
        pay.setServerName("S1");
        pay.setRoleId("r1");
        pay.setRoleName("Hero");
        // nanoTime makes each cp order id unique, which the Alipay test matches against the
        // server's order.
        pay.setCpOrderId("cp" + System.nanoTime());
        pay.setExt("");
        GoatSDK.getInstance().pay(game, pay, paid);
        // The pay call starts the pay screen from the game activity, and nextScreen returns that
        // screen.
        return nextScreen(game, "PayFgt");
    }

    private GoatServer.Order lastOrder() {
        List<GoatServer.Order> orders = server.orders();
        // The newest order is last in the server's list. With no orders, get(-1) throws.
        return orders.get(orders.size() - 1);
    }

    private List<String> storedOrderIds() {
        List<String> ids = new ArrayList<>();
        // Ids are collected in storage order, so tests can compare whole lists.
        for (GoatVerifyOrder order : PurchaseStorage.getInstance(app).getLocalData()) {
            ids.add(order.getOrderId());
        }
        return ids;
    }
}
