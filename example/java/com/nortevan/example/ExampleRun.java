/*
 * Drives the example game end to end under Robolectric against a local GoatServer that starts once
 * for the class and stops after it. The test launches MainActivity, waits for each step the SDK
 * reaches (terms dialog, permission request, login screen), performs the player's input, then
 * opens every SDK screen the game started. Order matters: each waitFor blocks until the previous
 * action has produced its dialog, permission request or started activity. MainActivity.results is
 * the shared log the test polls to know the game's calls are done.
 */
package com.nortevan.example;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.nortevan.GoatTestBase;
import com.nortevan.base.reflection.Resource;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.view.GoatIconEditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.GoatServer;

import static com.nortevan.GoatTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric against the stand-in server, plays the player's part
 * (agrees to the terms, grants permissions, registers on the login screen, cancels the payment)
 * and prints what each call returned:
 * {@code mvn test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Static so the one server, started in startServer, serves the whole class and is stopped in
     * stopServer.
     */
    private static final GoatServer server = new GoatServer();

    @BeforeClass
    public static void startServer() throws Exception {
        GoatTestBase.keepTrafficLocal();
        System.out.println("stand-in server: " + server.start());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        // setup drives the activity through create, start and resume, so MainActivity has already
        // called initActivity when this returns.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The terms dialog appears only after initActivity gets going, so wait until one exists
        // before taking the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog terms = ShadowDialog.getLatestDialog();
        // Clicks the view found by that text inside the dialog's window, which lets initialization
        // continue to the permission request.
        GoatTestBase.find(terms.getWindow().getDecorView(), "同意").performClick();

        // The SDK asks for runtime permissions next; nothing answers it until the test does so
        // below.
        waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        // Discards the next started activity, if any, so the later peek sees only what starts
        // after the permissions are answered.
        shadowOf(game).getNextStartedActivity();
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        shadowOf(game.getApplication()).grantPermissions(asked);
        // Robolectric does not deliver the answer itself, so it is passed to the activity by hand
        // and MainActivity forwards it to the SDK; a fresh int array is all zeros, which equals
        // PackageManager.PERMISSION_GRANTED, so every permission reads as granted.
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, asked, new int[asked.length]);

        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The login GoatActivity is built from the intent the SDK started after the permissions.
        GoatActivity login = show(game);
        ((CheckBox) login.findViewById(id(login, "cb_agree_scheme"))).setChecked(true);
        login.findViewById(id(login, "btn_fast_register")).performClick();
        GoatIconEditText account = login.findViewById(id(login, "iet_account_login"));
        // Fast register fills the account field only after the server answers, so confirming must
        // wait for content.
        waitFor(() -> !account.emptyContent());
        login.findViewById(id(login, "btn_confirm_login")).performClick();

        // showUserCenter is printed last in play, after the pay and user center screens were
        // started, so by then every screen the game opens is queued.
        waitFor(() -> MainActivity.results.stream().anyMatch(line -> line.startsWith("showUserCenter")));
        // The SDK's screens the game opened, in order; the player cancels the payment.
        while (shadowOf(game).peekNextStartedActivity() != null) {
            // Each pass consumes one started intent, so the loop ends when no started activity is
            // left.
            GoatActivity screen = show(game);
            String uiMode = screen.getIntent().getStringExtra("UiMode");
            MainActivity.print("screen", uiMode + " shown");
            if ("PayFgt".equals(uiMode)) {
                // Only the pay screen gets a click, cancelling the payment; other screens are just
                // shown and printed.
                screen.findViewById(id(screen, "btn_cancel_payment")).performClick();
            }
        }
    }

    /** Shows the next SDK screen the game started, as the device would. */
    private static GoatActivity show(Activity game) {
        // Builds the activity from the exact intent the game started, extras such as UiMode
        // included.
        return Robolectric.buildActivity(GoatActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static int id(Activity activity, String name) {
        // Ids are looked up by name at run time through Resource rather than a compiled R field.
        return Resource.getId(activity, name);
    }
}
