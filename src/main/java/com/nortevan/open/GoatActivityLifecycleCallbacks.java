/*
 * Tracks the foreground activity and a started-minus-stopped count from Android activity
 * callbacks. Other code uses this to fetch the current activity, an application context, or
 * whether the app is in the background. The created, started and resumed callbacks each replace
 * the weak activity reference and the static application context.
 */
package com.nortevan.open;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class GoatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared instance that CnApiImpl forwards lifecycle events to.
     */
    public static final GoatActivityLifecycleCallbacks CREATE = new GoatActivityLifecycleCallbacks();

    /**
     * Held weakly so that a tracked activity can still be garbage collected.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Incremented on start and decremented on stop.
     */
    private int activityCount;

    /**
     * Static, so it is shared by every instance rather than kept per object.
     */
    private static Context applicationContext = null;

    /**
     * Returns null when nothing was recorded, when the activity was collected, or when it is
     * finishing or destroyed. isDestroyed needs API 17, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    public Activity getCurrentActivity() {
        Activity newActivity = null;
        if (currentActivity != null) {
            newActivity = currentActivity.get();
        }

        if (newActivity == null) {
            return null;
        }

        if (newActivity.isFinishing()) {
            return null;
        }

        if (newActivity.isDestroyed()) {
            return null;
        }

        return newActivity;
    }

    /**
     * Falls back to the current activity's application context only while the stored context is
     * null; with no live activity either, it returns null.
     */
    public Context getApplicationContext() {
        if (applicationContext == null) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                return activity.getApplicationContext();
            }
        }

        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
        applicationContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Example: A starts (count 1), B starts (2), A stops (1), and the app still counts as
        // foreground.
        activityCount += 1;
        currentActivity = new WeakReference<>(activity);
        applicationContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = new WeakReference<>(activity);
        applicationContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activityCount -= 1;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * True when every started activity has since stopped, and also before any activity has
     * started.
     */
    public boolean appIsBackground() {
        return activityCount == 0;
    }
}
