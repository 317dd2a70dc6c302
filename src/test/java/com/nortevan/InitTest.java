/*
 * Tests startup as the example game meets it against the local test server. Covered are the env
 * choice and config fetch in initApplication, the game key per env, and initActivity's agreement
 * dialog and permission request, which a second start does not repeat. Also covered are a config
 * and platform that skip both, denied permissions, the delayed update screen, and exit. Tests that
 * change server config or manifest values set them back, most inside finally, so later tests see
 * the defaults again.
 */
package com.nortevan;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.open.GoatEnv;
import com.nortevan.open.interfaces.GoatListener;
import com.nortevan.plugin.PluginManager;
import com.nortevan.sdk.GoatSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting the SDK, the agreement and permission branches, exit. */
public class InitTest extends GoatTestBase {

    /**
     * The manifest values the SDK reads; tests change them with setValue and read them back
     * through this same instance.
     */
    private MetaData metaData() {
        return MetaData.getInstance(app);
    }

    @Test
    public void initApplicationLetsTheManifestEnvWinAndFetchesTheConfigForItsGameKey() throws Exception {
        // A distinct cs_url lets the wait below tell this call's config apart from the one fetched
        // before the test.
        server.config().addProperty("cs_url", server.getBaseUrl() + "/pages/cs-release");
        GoatSDK.getInstance().initApplication(app, GoatEnv.RELEASE);
        waitFor(() -> ConfigStorage.getCfg() != null && ConfigStorage.getCfg().getCsUrl().endsWith("cs-release"));
        // SANDBOX from the manifest picks the first half of "sandboxKey-releaseKey".
        assertTrue(server.lastRequest("/api/v1/config").get("body").toString().contains("sandboxKey"));
        assertTrue(PluginManager.getInstance().getCnPluginIDispatcher() != null);
        // Restores the default cs_url; this is not in a finally, so it runs only when the asserts
        // pass.
        server.config().addProperty("cs_url", server.getBaseUrl() + "/pages/cs");
    }

    @Test
    public void initApplicationWithNoEnvAnywhereOnlyToasts() throws Exception {
        // An empty GOAT_ENV together with a null env argument leaves no env anywhere.
        metaData().setValue("GOAT_ENV", "");
        try {
            // The last config request before the call; assertSame later shows that no new request
            // was made.
            Object before = server.lastRequest("/api/v1/config");
            GoatSDK.getInstance().initApplication(app, null);
            assertEquals("GoatEnv不能为null", ShadowToast.getTextOfLatestToast());
            // Moves the main looper on one second, so a request posted by the call would already
            // have gone out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertSame(before, server.lastRequest("/api/v1/config"));
        } finally {
            metaData().setValue("GOAT_ENV", "SANDBOX");
        }
    }

    @Test
    public void gameKeyFollowsTheEnv() {
        // FEATURE picks the first half of the key and PREPARE the second half; a null env gives an
        // empty string.
        assertEquals("sandboxKey", metaData().getGameKey(GoatEnv.FEATURE));
        assertEquals("releaseKey", metaData().getGameKey(GoatEnv.PREPARE));
        assertEquals("", metaData().getGameKey(null));
        // A key without a dash is used for every env.
        metaData().setValue("GOAT_GAME_KEY", "oneKey");
        try {
            assertEquals("oneKey", metaData().getGameKey(GoatEnv.RELEASE));
        } finally {
            metaData().setValue("GOAT_GAME_KEY", "sandboxKey-releaseKey");
        }
    }

    @Test
    public void initActivityAsksAgreementAndPermissionsOnceThenSucceeds() throws Exception {
        Recorder<None> init = initGame();
        assertEquals("初始化成功", init.message);
        // The first permission asked for is READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        // A second start: the agreement is remembered and the permissions are not asked again.
        GoatSDK.getInstance().onDestroy(game);
        // A fresh activity after onDestroy stands for the game's second start.
        game = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        Recorder<None> again = new Recorder<>();
        GoatSDK.getInstance().initActivity(game, again);
        waitFor(again::done);
        // On that second start there is no permission request and no dialog showing.
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void decliningTheAgreementExitsTheGame() throws Exception {
        List<String> heard = listen();
        Recorder<None> init = new Recorder<>();
        GoatSDK.getInstance().initActivity(game, init);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Declining only tells the listener exitGame; the init callback never answers.
        click(agreement.getWindow().getDecorView(), "不同意");
        assertEquals(List.of("exitGame"), heard);
        assertFalse(init.done());
    }

    @Test
    public void noAgreementWhenTheConfigSaysSoAndNoPermissionsOnXiaoMi() throws Exception {
        // With is_show_privacy 0 and the XiaoMi platform, neither the dialog nor the permission
        // request should appear.
        server.config().addProperty("is_show_privacy", 0);
        metaData().setValue("GOAT_CUSTOM_PLATFORM", "XiaoMi");
        try {
            // Runs initApplication again so the changed config is fetched; the wait checks for its
            // is_show_privacy of 0.
            GoatSDK.getInstance().initApplication(app, null);
            waitFor(() -> ConfigStorage.getCfg() != null && ConfigStorage.getCfg().getIsShowPrivacy() == 0);
            assertEquals("XiaoMi", GoatSDK.getInstance().getPlatform(app));
            Recorder<None> init = new Recorder<>();
            GoatSDK.getInstance().initActivity(game, init);
            waitFor(init::done);
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(shadowOf(game).getLastRequestedPermission());
        } finally {
            server.config().addProperty("is_show_privacy", 1);
            metaData().setValue("GOAT_CUSTOM_PLATFORM", "");
        }
        // With GOAT_CUSTOM_PLATFORM emptied again, the platform reads "goat".
        assertEquals("goat", GoatSDK.getInstance().getPlatform(app));
    }

    @Test
    public void deniedPermissionsStillStartTheGame() throws Exception {
        Recorder<None> init = new Recorder<>();
        GoatSDK.getInstance().initActivity(game, init);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        // Denying fills every result with -1; the init callback still answers first with success.
        answerPermissions(false);
        waitFor(init::done);
        assertEquals("success", init.answers.get(0));
    }

    @Test
    public void anOldVersionIsShownTheUpdateScreenTwoSecondsLater() throws Exception {
        // The server reports update_version 99, so the game counts as an old version.
        server.update().addProperty("update_version", 99);
        try {
            initGame();
            // No screen has started right after init; the update screen comes only after two
            // seconds on the main clock.
            assertNull(shadowOf(game).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            nextScreen(game, "UpdateAppFgt");
        } finally {
            server.update().addProperty("update_version", 0);
        }
    }

    @Test
    public void exitGameAnswersThenTellsTheListener() {
        List<String> heard = listen();
        Recorder<None> exit = new Recorder<>();
        // The asserts follow at once with no wait, so exitGame answers and tells the listener
        // during the call itself.
        GoatSDK.getInstance().exitGame(game, exit);
        assertEquals("Exit Game", exit.message);
        assertEquals(List.of("exitGame"), heard);
    }

    /** The listener set through GoatSDK hears the SDK's events. */
    protected static List<String> listen() {
        List<String> heard = new ArrayList<>();
        // Replaces any earlier listener, so each test gets a fresh list of events.
        GoatSDK.getInstance().setGoatListener(new GoatListener() {
            @Override
            public void exitGame() {
                heard.add("exitGame");
            }

            @Override
            public void updateUserInfo(GoatUser user) {
                heard.add("updateUserInfo");
            }

            @Override
            public void changeAccountEvent(GoatUser user) {
                heard.add("changeAccountEvent");
            }
        });
        return heard;
    }
}
