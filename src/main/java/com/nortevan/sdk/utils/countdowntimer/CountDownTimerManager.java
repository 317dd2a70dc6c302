package com.nortevan.sdk.utils.countdowntimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.context.ContextManager;
import com.nortevan.base.reflection.Resource;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.ui.fgts.notice.FrozenAccountFgt;
import com.nortevan.sdk.ui.fgts.realname.PlayMustRealNameFgt;
import com.google.gson.JsonObject;

/**
 * Anti-addiction play-time count of the signed-in user. After sign-in it asks the server whether
 * the user may play (addictionIsCanLogin), then reports the seconds played (addictionReport) every
 * minute, and when the app goes to the background. The server answers both with
 * {"is_can_login": bool, "remaining_time": seconds left or -1 for no limit, "message": text}; the
 * next report is due when the time left runs out. When the user may not play, an unauthenticated
 * user is shown the real-name screen (once, see setShowRN) and an authenticated one is told why
 * and leaves the game (FrozenAccountFgt).
 */
public class CountDownTimerManager {

    private static final String TAG = "CountDownTimer";
    private static final long REPORT_INTERVAL = 60 * 1000L;

    private static volatile CountDownTimerManager INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True from startCountDownTimer until stop.
     */
    private boolean started;
    private boolean paused;
    /**
     * Start of the stretch of play not yet reported (elapsedRealtime).
     */
    private long countedFrom;
    /**
     * Whether the real-name screen has been shown during this sign-in.
     */
    private boolean showRN;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report();
            schedule(REPORT_INTERVAL);
        }
    };

    private final GoatIDispatcherCallback<JsonObject> answer = new GoatIDispatcherCallback<JsonObject>() {
        @Override
        public void onSuccess(String message, JsonObject data) {
            onAnswer(data);
        }

        @Override
        public void onFailure(int code, String message) {
            Log.d(TAG, "addiction failure: " + code + " " + message);
        }

        @Override
        public void onError(Exception exception) {
            Log.d(TAG, "addiction error: " + exception);
        }
    };

    private CountDownTimerManager() {
    }

    public static CountDownTimerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CountDownTimerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CountDownTimerManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Starts counting for the user just signed in; a count already running is dropped unreported,
     * and the real-name screen may show again.
     */
    public void startCountDownTimer() {
        stop();
        started = true;
        showRN = false;
        countedFrom = SystemClock.elapsedRealtime();
        schedule(REPORT_INTERVAL);
        GoatHttpApi.addictionIsCanLogin(context(), answer);
    }

    /**
     * The app went to the background: the time played so far is reported and counting waits.
     */
    public void pause() {
        if (!started || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(reportTask);
        report();
    }

    public void resume() {
        if (!started || !paused) {
            return;
        }
        paused = false;
        countedFrom = SystemClock.elapsedRealtime();
        schedule(REPORT_INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(reportTask);
        started = false;
        paused = false;
    }

    public void setShowRN(boolean showRN) {
        this.showRN = showRN;
    }

    private void schedule(long delay) {
        handler.removeCallbacks(reportTask);
        handler.postDelayed(reportTask, delay);
    }

    private void report() {
        long now = SystemClock.elapsedRealtime();
        int seconds = (int) ((now - countedFrom) / 1000);
        countedFrom = now;
        GoatHttpApi.addictionReport(context(), seconds, answer);
    }

    private void onAnswer(JsonObject data) {
        if (!started || data == null) {
            return;
        }
        boolean canLogin = !data.has("is_can_login") || data.get("is_can_login").getAsBoolean();
        long remaining = data.has("remaining_time") ? data.get("remaining_time").getAsLong() : -1;
        if (canLogin) {
            if (remaining > 0 && remaining * 1000 < REPORT_INTERVAL && !paused) {
                schedule(remaining * 1000);
            }
            return;
        }
        Context context = context();
        // Screens start from the game's activity, as the login screens do.
        Activity activity = GoatApi.mActivity;
        if (!AccessUserStorage.getAuthUser(context).isAuthentication()) {
            // Counting goes on: once the user is authenticated the server lets them play.
            if (!showRN && activity != null) {
                showRN = true;
                Intent intent = new Intent(activity, GoatActivity.class);
                intent.putExtra("UiMode", PlayMustRealNameFgt.class.getSimpleName());
                activity.startActivity(intent);
            }
        } else {
            stop();
            String message = data.has("message") ? data.get("message").getAsString() : "";
            if (TextUtils.isEmpty(message)) {
                message = Resource.getStringValue(context, "goat_addiction_time_over");
            }
            if (activity != null) {
                Intent intent = new Intent(activity, GoatActivity.class);
                intent.putExtra("UiMode", FrozenAccountFgt.class.getSimpleName());
                intent.putExtra("frozenAccountContent", message);
                activity.startActivity(intent);
            }
        }
    }

    private static Context context() {
        return ContextManager.getApplicationContext();
    }
}
