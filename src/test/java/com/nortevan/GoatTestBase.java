package com.nortevan;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nortevan.base.permission.GoatPermissions;
import com.nortevan.base.reflection.Resource;
import com.nortevan.base.utils.ClickLocker;
import com.nortevan.base.utils.Utils;
import com.nortevan.bean.Cfg;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.sdk.GoatSDK;
import com.nortevan.sdk.ui.GoatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.GoatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as the example game: ExampleApp has called GoatSDK.initApplication against the
 * stand-in server before the test starts; {@link #game} is a plain game activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GoatTestBase {

    protected static final GoatServer server = new GoatServer();

    protected Application app;
    protected FragmentActivity game;

    @BeforeClass
    public static void startServer() throws Exception {
        keepTrafficLocal();
        if (server.getBaseUrl() == null) {
            server.start();
        }
    }

    /**
     * The real SDKs on the class path (Alipay's, Bugly) call their makers' servers: such calls go
     * to a closed port on this machine instead, as with no network.
     */
    public static void keepTrafficLocal() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean local = host == null || host.equals("localhost") || host.startsWith("127.");
                return List.of(local ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Before
    public void setUpGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The config that ExampleApp asked for in this test, not one an earlier test left.
        Cfg earlier = ConfigStorage.getCfg();
        waitFor(() -> ConfigStorage.getCfg() != earlier);
        // quickLogin's guard is static, while Robolectric sets the clock back for every test.
        Field guard = Utils.class.getDeclaredField("CLICK_LOCKER");
        guard.setAccessible(true);
        Field lastTime = ClickLocker.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        lastTime.setLong(guard.get(null), -1);
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDownGame() {
        GoatSDK.getInstance().onDestroy(game);
    }

    /** Runs the main looper, its clock going on, until done holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** As before the server's config has arrived; the next test's ExampleApp fetches it again. */
    protected static void forgetConfig() throws Exception {
        Field cfg = ConfigStorage.class.getDeclaredField("cfg");
        cfg.setAccessible(true);
        cfg.set(null, null);
    }

    /** initActivity as the player meets it: agrees to the privacy terms and grants permissions. */
    protected Recorder<None> initGame() throws InterruptedException {
        Recorder<None> init = new Recorder<>();
        GoatSDK.getInstance().initActivity(game, init);
        waitFor(() -> init.done() || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                || shadowOf(game).getLastRequestedPermission() != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            click(agreement.getWindow().getDecorView(), "同意");
            waitFor(() -> init.done() || shadowOf(game).getLastRequestedPermission() != null);
        }
        if (!init.done()) {
            answerPermissions(true);
        }
        waitFor(init::done);
        return init;
    }

    /** Answers the SDK's permission request as the player would. */
    protected void answerPermissions(boolean grant) {
        shadowOf(game).getNextStartedActivity();
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        if (grant) {
            shadowOf(app).grantPermissions(asked);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        GoatSDK.getInstance().onRequestPermissionsResult(game, GoatPermissions.REQUEST_CODE, asked, results);
    }

    /** The next SDK screen the game started, shown as Robolectric would show it. */
    protected GoatActivity nextScreen(Activity from, String uiMode) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(uiMode, intent.getStringExtra("UiMode"));
        return Robolectric.buildActivity(GoatActivity.class, intent).setup().get();
    }

    protected static <T extends View> T view(Activity activity, String id) {
        T view = activity.findViewById(Resource.getId(activity, id));
        assertNotNull("no view " + id, view);
        return view;
    }

    /** Clicks the first view under root whose text is text. */
    protected static void click(View root, String text) {
        View found = find(root, text);
        assertNotNull("no button " + text, found);
        found.performClick();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Keeps every answer a call gave. */
    public static class Recorder<T> implements GoatIDispatcherCallback<T> {
        public final List<String> answers = new ArrayList<>();
        public T data;
        public int code = -99;
        public String message;

        @Override
        public void onSuccess(String message, T data) {
            this.message = message;
            this.data = data;
            answers.add("success");
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            this.message = message;
            answers.add("failure");
        }

        @Override
        public void onError(Exception e) {
            this.message = String.valueOf(e);
            answers.add("error");
        }

        public boolean done() {
            return !answers.isEmpty();
        }
    }
}
