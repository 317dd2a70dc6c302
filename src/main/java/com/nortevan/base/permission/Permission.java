/*
 * Checks a permission for this process's own pid and uid, the test GoatPermissions uses both
 * before asking and when reporting answers.
 */
package com.nortevan.base.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class Permission {

    /**
     * Whether this app holds the permission.
     */
    public static boolean checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
