/*
 * Provides the shared CN implementation of the SDK entry points that channel subclasses extend.
 * initApplication sets things up in this order: crash reporting, channel info, lifecycle tracking,
 * device info, the HTTP layer and stored config. Account calls such as getUserInfo, sendSms,
 * bindPhone and logout go through GoatHttpApi wrapped in GoatIDispatcherWithLoading. Each outcome
 * is then relayed to the caller through GoatIDispatcherManager, sometimes with a tracking event or
 * a call to the registered GoatListener. Many hooks are left empty so that a subclass overrides
 * only what its channel needs.
 */
package com.nortevan.open.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortevan.base.advertising.ChannelInfo;
import com.nortevan.base.cache.ConstData;
import com.nortevan.base.context.ContextManager;
import com.nortevan.base.permission.GoatPermissions;
import com.nortevan.base.phone.Device;
import com.nortevan.base.utils.ClickLocker;
import com.nortevan.base.utils.MetaData;
import com.nortevan.base.view.webview.CSWebViewDialogManager;
import com.nortevan.base.view.webview.WebDispatcher;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.event.LogManager;
import com.nortevan.interfaces.GoatAdDisplayListener;
import com.nortevan.interfaces.GoatAdLoadListener;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.interfaces.GoatIDispatcherSuccess;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;
import com.nortevan.plugin.PluginManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract even though every method has a body, so a concrete channel class has to supply the
 * instance.
 */
public abstract class CnApiImpl implements CnApi, CnApplicationApi {

    /**
     * Country calling code passed to sendSms and bindPhone, so phone numbers here are always sent
     * as +86 numbers.
     */
    private final String cnRegion = "86";

    /**
     * Created once per instance with 800L and exposed to subclasses.
     */
    protected final ClickLocker locker;

    public CnApiImpl() {
        locker = new ClickLocker(800L);
    }

    /**
     * ContextManager gets the context first because the crash reporter reads it back on the next
     * line, and setTargetUnion is called before GoatHttpApi.init.
     */
    @Override
    public void initApplication(final Application application, GoatEnv env, GoatActivityLifecycleCallbacks activityLifecycleCallbacks) {
        Context context = application.getApplicationContext();
        ContextManager.setApplicationContext(context);

        // The last argument is true only for SANDBOX and FEATURE, so crash reporting's debug mode
        // stays off in every other env.
        CrashReport.initCrashReport(ContextManager.getApplicationContext(), MetaData.getInstance(context).getValue("BUGLY_APP_ID"), (env == GoatEnv.SANDBOX || env == GoatEnv.FEATURE));

        ChannelInfo.init(context);

        //注册当前Activity
        final GoatActivityLifecycleCallbacks lifecycleCallback = GoatActivityLifecycleCallbacks.CREATE;
        // Seeds the shared tracker with the application context before any activity callback
        // fires.
        lifecycleCallback.setApplicationContext(application.getApplicationContext());

        // Forwards each event to the shared tracker and, after created, started and resumed, sets
        // its application context again. Resume and stop are also reported to LogManager, while
        // pause is not forwarded.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                lifecycleCallback.onActivityCreated(activity, savedInstanceState);
                lifecycleCallback.setApplicationContext(activity.getApplicationContext());
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                lifecycleCallback.onActivityStarted(activity);
                lifecycleCallback.setApplicationContext(activity.getApplicationContext());
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                lifecycleCallback.onActivityResumed(activity);
                lifecycleCallback.setApplicationContext(activity.getApplicationContext());
                LogManager.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                lifecycleCallback.onActivityStopped(activity);
                LogManager.getInstance().onStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                lifecycleCallback.onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                lifecycleCallback.onActivityDestroyed(activity);
            }
        });

        // Device and network setup run after lifecycle registration, and the env enum is handed to
        // the HTTP layer in its string form.
        Device.init(application);
        GoatHttpApi.setTargetUnion();
        GoatHttpApi.init(context, env.toString());

        // The game key depends on env and is used to load the stored config.
        String gameKey = MetaData.getInstance(context).getGameKey(env);
        ConfigStorage.initCfg(context, gameKey);
    }

    @Override
    public void initActivity(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        // Only records the activity in ContextManager.
        ContextManager.set(activity);
    }

    /**
     * Reports the server id and name and the role id and name; a successful report is only logged.
     */
    @Override
    public void gameRole(Activity activity, GoatRole goatRole,HashMap<String,String> ext) {
        //HTTP上报
        GoatHttpApi.gameRole(activity, goatRole.getGoatServerId(), goatRole.getGoatServerName(), goatRole.getGoatRoleId(), goatRole.getGoatRoleName(), new GoatIDispatcherSuccess<None>() {
            @Override
            public void onSuccess(String message, None data) {
                Log.i(CnApiImpl.class.getSimpleName(), "Game Role success");
            }
        });
    }

    @Override
    public void exitGame(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        //退出Game
        try {
            // The caller hears of success before the listener's exitGame runs. Because both share
            // one try, an exception in the first step skips the second.
            GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, "Exit Game", new None());

            if (GoatIDispatcherManager.getInstance().getGoatListener() != null) {
                GoatIDispatcherManager.getInstance().getGoatListener().exitGame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setGoatListener(GoatListener listener) {
        GoatIDispatcherManager.getInstance().setGoatListener(listener);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    /**
     * Passes permission results straight through to GoatPermissions.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GoatPermissions.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    /**
     * Resume and pause both set ContextManager to the activity, so it holds whichever was most
     * recently resumed or paused.
     */
    @Override
    public void onResume(Activity activity) {
        ContextManager.set(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ContextManager.set(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    /**
     * Activity results go to the web view dialog manager; the activity itself is not passed on.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CSWebViewDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false, so the key press is reported as not handled.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keycode, KeyEvent event) {
        return false;
    }

    @Override
    public void showBBS(Activity activity) {

    }

    @Override
    public void frozenAccount(Context context, String ext, GoatIDispatcher<None> iDispatcherCallback) {

    }

    /**
     * The heartbeat is stopped and the cached role cleared right after the request is sent,
     * without waiting for the answer, so both happen even if logout fails.
     */
    @Override
    public void logout(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        GoatHttpApi.logout(activity, new GoatIDispatcherWithLoading<None>(activity, iDispatcherCallback));
        //停止日志上报
        LogManager.getInstance().stopHeartbeat();
        // Cleared together with the heartbeat so no role from the logged-out account stays cached.
        ConstData.goatRole = null;
    }

    @Override
    public void trackEvent(Context context, String eventId) {

    }

    @Override
    public void loadAd(Activity activity, String key,GoatRole role,GoatAdLoadListener listener) {

    }

    @Override
    public void showFloatWindow(Activity activity) {

    }

    @Override
    public void dismissFloatWindow(Activity activity) {

    }

    @Override
    public void showAd(Activity activity, String key,GoatRole role, GoatAdDisplayListener displayListener) {

    }

    @Override
    public void showCs(final Activity activity, final GoatRole goatRole) {
        // runOnUiThread makes the dialog get built on the UI thread whichever thread calls showCs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebDispatcher webDispatcher = new WebDispatcher() {
                    @Override
                    public void rechargeResult(String message) {

                    }

                    @Override
                    public void gtEvent(String event) {

                    }

                    @Override
                    public void jsAskConsume(String orderId) {
                        // A consume request from the page calls apiConsumeOrders with a null
                        // callback and without the order id; the base apiConsumeOrders does
                        // nothing.
                        CnApiImpl.this.apiConsumeOrders(activity, null);
                    }
                };
                CSWebViewDialogManager.getInstance().openCs(activity, goatRole, webDispatcher);
            }
        });
    }

    @Override
    public void share(Activity activity, Map<String, Object> params) {
        //默认不实现
    }

    @Override
    public void gotoMarket(Activity activity) {

    }

    /* ==================================== For CN ======================================= */

    @Override
    public void showPlayMustRealNameAuth(Activity activity, GoatIDispatcher<GoatUser> apiBasicCallback) {

    }

    /**
     * Empty here, so a subclass has to override it for consume requests from showCs to have any
     * effect.
     */
    @Override
    public void apiConsumeOrders(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {

    }

    @Override
    public void showUserCenter(Activity activity, GoatRole goatRole) {

    }

    /* ==================================== For CN ======================================= */
    @Override
    public void getUserInfo(Activity activity, final GoatIDispatcher<GoatUserInfo> iDispatcherCallback) {
        // Shows loading while the request runs and relays success, failure and error unchanged to
        // the caller through GoatIDispatcherManager.
        GoatHttpApi.getUserInfo(activity, new GoatIDispatcherWithLoading<GoatUserInfo>(activity, new GoatIDispatcherCallback<GoatUserInfo>() {
            @Override
            public void onSuccess(String message, GoatUserInfo userInfo) {
                GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, message, userInfo);
            }

            @Override
            public void onFailure(int code, String message) {
                GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, message);
            }

            @Override
            public void onError(Exception exception) {
                GoatIDispatcherManager.getInstance().onError(iDispatcherCallback, exception);
            }
        }));
    }

    @Override
    public void sendSms(final Activity activity, String phone, final GoatIDispatcher<None> iDispatcherCallback) {
        // Sends the 86 region and an empty string as the fourth argument. Failure and error both
        // record send_sms_error, so the tracked events cannot tell them apart. Each event is
        // recorded before the caller is notified.
        GoatHttpApi.sendSms(activity, cnRegion, phone, "", new GoatIDispatcherWithLoading<None>(activity, new GoatIDispatcherCallback<None>() {
            @Override
            public void onSuccess(String message, None data) {
                PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(activity, "send_sms_success");
                GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, message, data);
            }

            @Override
            public void onFailure(int code, String message) {
                PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(activity, "send_sms_error");
                GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, message);
            }

            @Override
            public void onError(Exception exception) {
                PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(activity, "send_sms_error");
                GoatIDispatcherManager.getInstance().onError(iDispatcherCallback, exception);
            }
        }));
    }

    @Override
    public void bindPhone(final Activity activity, String phone, String smsCode, final GoatIDispatcher<GoatUser> iDispatcherCallback) {
        // Failure and error track distinct events, and each is recorded before the caller is
        // notified.
        GoatHttpApi.bindPhone(activity, cnRegion, phone, smsCode, new GoatIDispatcherWithLoading<GoatUser>(activity, new GoatIDispatcherCallback<GoatUser>() {
            @Override
            public void onSuccess(String message, GoatUser goatUser) {
                PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(activity, "visitor_bind_success");
                GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, message, goatUser);

                // On success the caller is notified first; then the registered listener, if any,
                // receives the updated user through updateUserInfo.
                GoatListener goatListener = GoatIDispatcherManager.getInstance().getGoatListener();
                if (goatListener != null) {
                    goatListener.updateUserInfo(goatUser);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(activity, "visitor_bind_failed");
                GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, message);
            }

            @Override
            public void onError(Exception exception) {
                PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(activity, "visitor_bind_error");
                GoatIDispatcherManager.getInstance().onError(iDispatcherCallback, exception);
            }
        }));
    }

    @Override
    public void channelAttachBaseContext(Application application) {

    }

    @Override
    public void channelOnCreate() {

    }

    @Override
    public void channelOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void channelOnTerminate() {

    }

    @Override
    public String getPlatform(Context context) {
        // Reads the platform value from MetaData for the given context.
        return MetaData.getInstance(context).getPlatform();
    }

    /**
     * No-op in this base class.
     */
    public void setMediaPlatform(String channel) {
    }
}
