// Stand-in for the optional H5 (web game shell) module: initSDK only records that the module started; no web game is hosted.
package com.nortevan.sdk.h5;

import android.content.Context;
import android.util.Log;

/**
 * GoatSDK.initApplication starts it whenever the class is present; it takes no meta-data.
 */
public class H5SDKApi {

    private static final String TAG = "sdk-h5";
    private static H5SDKApi INSTANCE;

    private H5SDKApi() {
    }

    public static H5SDKApi getInstance() {
        if (INSTANCE == null) {
            synchronized (H5SDKApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new H5SDKApi();
                }
            }
        }
        return INSTANCE;
    }

    public void initSDK(Context context) {
        Log.d(TAG, "initSDK " + context.getPackageName());
    }
}
