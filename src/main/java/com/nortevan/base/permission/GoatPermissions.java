package com.nortevan.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: GoatPermissions.with(activity).permission(...).request(callback).
 * The system answers in the activity's onRequestPermissionsResult, which the game forwards to
 * GoatSDK; CnApiImpl hands it to onRequestPermissionsResult here, which reports to the callback.
 */
public class GoatPermissions {

    public static final int REQUEST_CODE = 0x3d9;

    private static OnPermission pendingCallback;
    private static List<String> pendingPermissions;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private GoatPermissions(Activity activity) {
        this.activity = activity;
    }

    public static GoatPermissions with(Activity activity) {
        return new GoatPermissions(activity);
    }

    public GoatPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Asks for the permissions not yet held. When all are held, or below API 23, the callback
     * hears at once. A new request replaces one still waiting for its answer.
     */
    public void request(OnPermission callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isHasPermission(activity, permissions.toArray(new String[0]))) {
            report(activity, permissions, null, null, callback);
            return;
        }
        pendingCallback = callback;
        pendingPermissions = new ArrayList<>(permissions);
        activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * The system's answer. Other request codes, or no waiting request, are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        OnPermission callback = pendingCallback;
        List<String> requested = pendingPermissions;
        pendingCallback = null;
        pendingPermissions = null;
        report(activity, requested, permissions, grantResults, callback);
    }

    /**
     * True when every given permission is held.
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!Permission.checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A permission counts as granted when the answer grants it or the app holds it now. Granted
     * ones are reported first, then the denied ones.
     */
    private static void report(Activity activity, List<String> requested, String[] resultPermissions,
                               int[] grantResults, OnPermission callback) {
        List<String> answered = new ArrayList<>();
        if (resultPermissions != null && grantResults != null) {
            for (int i = 0; i < resultPermissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    answered.add(resultPermissions[i]);
                }
            }
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (String permission : requested) {
            if (answered.contains(permission) || Permission.checkPermission(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(permission)) {
                    quick = true;
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
    }
}
