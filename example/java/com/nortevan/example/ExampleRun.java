package com.nortevan.example;

import android.content.Intent;

import com.nortevan.sdk.ui.GoatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.GoatServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric against the stand-in server and prints what each call
 * returned: {@code mvn test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private static final GoatServer server = new GoatServer();

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("stand-in server: " + server.start());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.results.stream().anyMatch(l -> l.startsWith("showUserCenter")), 20000);
        // The SDK's screens start in GoatActivity; Robolectric only records them, so show each.
        Intent screen;
        while ((screen = shadowOf(game).getNextStartedActivity()) != null) {
            if (screen.getComponent() != null && GoatActivity.class.getName().equals(screen.getComponent().getClassName())) {
                Robolectric.buildActivity(GoatActivity.class, screen).setup();
                MainActivity.print("screen", screen.getStringExtra("UiMode"));
            }
        }
        waitFor(() -> false, 1000);
    }

    private static void waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            if (System.currentTimeMillis() % 2000 < 25) System.out.println("DBG idle=" + shadowOf(android.os.Looper.getMainLooper()).isIdle() + " next=" + shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime() + " now=" + android.os.SystemClock.uptimeMillis() + " cfg=" + com.nortevan.network.storage.ConfigStorage.getCfg());
        }
    }
}
