package com.nortevan.base.context;

import android.app.Activity;
import android.content.Context;

import com.nortevan.open.GoatActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;

/**
 * Holds the application context and the activity the SDK last saw (set by initActivity, onResume
 * and onPause).
 */
public class ContextManager {

    private static Context applicationContext;
    private static WeakReference<Activity> activity;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    /**
     * Falls back to the lifecycle callbacks' context when none was set.
     */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            return GoatActivityLifecycleCallbacks.CREATE.getApplicationContext();
        }
        return applicationContext;
    }

    public static void set(Activity current) {
        activity = new WeakReference<>(current);
        if (applicationContext == null && current != null) {
            applicationContext = current.getApplicationContext();
        }
    }

    /**
     * The activity last set, or the lifecycle callbacks' current activity when it is gone.
     */
    public static Activity getActivity() {
        Activity current = activity == null ? null : activity.get();
        if (current == null) {
            current = GoatActivityLifecycleCallbacks.CREATE.getCurrentActivity();
        }
        return current;
    }
}
