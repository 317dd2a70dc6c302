// Stand-in for the billing SDK's log: writes to logcat under the tag "bramelio".
package com.bramelio.plugin.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "bramelio";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
