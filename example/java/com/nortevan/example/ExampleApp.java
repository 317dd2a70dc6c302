package com.nortevan.example;

import android.app.Application;

import com.nortevan.open.GoatEnv;
import com.nortevan.sdk.GoatSDK;

/**
 * The example game's Application: the SDK is set up once, before any activity starts. The
 * manifest's GOAT_ENV wins over the env given here.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GoatSDK.getInstance().initApplication(this, GoatEnv.SANDBOX);
    }
}
