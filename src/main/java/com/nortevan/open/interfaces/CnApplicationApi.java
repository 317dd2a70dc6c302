/*
 * Hooks named after the Application callbacks they mirror; only channelAttachBaseContext is handed
 * the Application itself.
 */
package com.nortevan.open.interfaces;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Application-level hooks for channel builds.
 */
public interface CnApplicationApi {

    void channelAttachBaseContext(Application application);

    void channelOnCreate();

    void channelOnConfigurationChanged(Configuration newConfig);

    void channelOnTerminate();
}
