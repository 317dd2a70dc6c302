/*
 * Singleton entry point implementing CnApi that forwards most game SDK calls to GoatApi. Several
 * calls also go to the plugin dispatcher held by PluginManager, or to optional push, H5 and ad
 * modules guarded by Clazz.isDependency. initApplication must run first: it settles the GoatEnv
 * (the metadata value wins, otherwise the argument is saved, and null aborts) and installs the
 * PluginCallback dispatcher that later calls read back. initActivity then goes through doInit,
 * which polls ConfigStorage, an optional agreement dialog, a one-time permission request, and
 * doInitActivity, which finishes by initializing the plugin dispatcher and GoatApi. The retry
 * counters are static, shared by all calls, and reset in onDestroy.
 */
package com.nortevan.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nortevan.base.permission.GoatPermissions;
import com.nortevan.base.permission.OnPermission;
import com.nortevan.base.phone.Device;
import com.nortevan.base.reflection.Clazz;
import com.nortevan.base.utils.MetaData;
import com.nortevan.base.view.webview.AgreementWebViewDialog;
import com.nortevan.bean.Cfg;
import com.nortevan.bean.GoatPay;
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
import com.nortevan.lib.jpush.JPushAPI;
import com.nortevan.lib.topon.TopOnAPI;
import com.nortevan.lib.topon.storage.AdStorage;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;
import com.nortevan.open.interfaces.CnApi;
import com.nortevan.open.interfaces.GoatListener;
import com.nortevan.plugin.PluginManager;
import com.nortevan.sdk.h5.H5SDKApi;
import com.nortevan.sdk.plugin.PluginCallback;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoatSDK implements CnApi {

    private static final String TAG = "Middle GSdk";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static GoatSDK INSTANCE;
    /**
     * Counts doInit attempts across calls; being static it keeps growing until onDestroy resets
     * it, so a second initActivity without onDestroy starts with fewer attempts left.
     */
    private static int curRetryTimes = 0;
    /**
     * Attempt limit: curRetryTimes exceeds it on the 17th doInit call, which stops waiting for
     * config and goes straight to permissions. With 250 ms between attempts that is about 16 × 250
     * = 4000 ms of waiting.
     */
    private static int maxRetryTimes = 16;

    /**
     * Request code under which doInitActivity reports the computed permission results to the
     * plugin dispatcher's onActivityResult.
     */
    private final int REQUEST_CODE = 0x3d8;
    /**
     * Push type value sent with reportRegistrationID when a role enters the game.
     */
    private final int PUSH_TYPE = 3;

    private GoatSDK() {
    }

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static GoatSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (GoatSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoatSDK();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化SDK
     */
    public void initApplication(Application application) {
        // Delegates with no env, so it only succeeds when the env is already present in metadata.
        initApplication(application, null);
    }

    public void initApplication(Application application, GoatEnv env) {
        initApplication(application, env, null);
    }

    @Override
    public void initApplication(Application application,
                                GoatEnv env,
                                GoatActivityLifecycleCallbacks activityLifecycleCallbacks) {
        // The env stored in metadata takes precedence over the argument. If none is stored, the
        // argument is written under GOAT_ENV. If both are null, a toast is shown and nothing below
        // is initialized.
        GoatEnv dataEnv = MetaData.getInstance(application.getApplicationContext()).getEnv();
        if (dataEnv != null) {
            env = dataEnv;
        } else {
            if (env != null) {
                MetaData.getInstance(application.getApplicationContext()).setValue("GOAT_ENV", env.toString());
            } else {
                Toast.makeText(application.getApplicationContext(), "GoatEnv不能为null", Toast.LENGTH_LONG).show();
                Log.e(TAG, "GoatEnv不能为null");
                return;
            }
        }
        // The PluginCallback is installed before anything else so that the getCnPluginIDispatcher
        // call below, and every later plugin call in this class, reach it.
        PluginManager.getInstance().setCnPluginIDispatcher(new PluginCallback());
        GoatApi.getInstance().initApplication(application, env, activityLifecycleCallbacks);
        PluginManager.getInstance().getCnPluginIDispatcher().initApplication(application, env, activityLifecycleCallbacks);
        // Each optional module is set up only when Clazz.isDependency reports its class, so builds
        // without the module skip it.
        if (Clazz.isDependency("com.nortevan.sdk.h5.H5SDKApi")) {
            H5SDKApi.getInstance().initSDK(application.getApplicationContext());
        }
        if (Clazz.isDependency("com.nortevan.lib.topon.TopOnAPI")) {
            if (TopOnAPI.getInstance().enable(application.getApplicationContext())) {
                // Debug mode for the ad module is true only for SANDBOX or FEATURE; for example,
                // any other env passes false.
                boolean isDebug = false;
                if (env == GoatEnv.SANDBOX || env == GoatEnv.FEATURE) {
                    isDebug = true;
                }
                TopOnAPI.getInstance().init(application, isDebug);
            }
        }
    }

    @Override
    public void initActivity(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        if (Clazz.isDependency("com.nortevan.lib.jpush.JPushAPI")) {
            JPushAPI.getInstance().jPluginInterfaceOnCreate(activity);
        }
        doInit(activity, iDispatcherCallback);
    }

    private void doInit(Activity activity, final GoatIDispatcher<None> mIDispatcherCallback) {
        // The counter is incremented first: the first call makes it 1, so config is checked for
        // counts 1 to 16, and the 17th call gives up and skips the agreement dialog entirely.
        curRetryTimes++;
        if (curRetryTimes > maxRetryTimes) {
            Log.d(TAG, "getCfg=null,curRetryTimes>maxRetryTimes");
            doPermissions(activity, mIDispatcherCallback);
            return;
        }
        // A null config means it is not yet available. new Handler() binds to the calling thread's
        // Looper, so doInit must run on a thread that has one, such as the main thread.
        final Cfg cfg = ConfigStorage.getCfg();
        if (cfg != null) {
            // An isShowPrivacy of 0 skips the agreement; any other value shows it on the UI
            // thread.
            if (cfg.getIsShowPrivacy() == 0) {
                doPermissions(activity, mIDispatcherCallback);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alertUserAgreement(activity, cfg.getAgreementTermsUrl(), mIDispatcherCallback);
                    }
                });
            }

        } else {
            Log.d(TAG, "getCfg=null,curRetryTimes=" + curRetryTimes);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doInit(activity, mIDispatcherCallback);
                }
            }, 250);
        }
    }

    private void alertUserAgreement(final Activity activity, String webUrl, final GoatIDispatcher<None> mIDispatcherCallback) {
        // Acceptance is remembered in the userAgreementResult preferences file, so once the user
        // agrees, later launches go straight to permissions.
        final SharedPreferences sp = activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        boolean userAgreementResult = sp.getBoolean("userAgreementResult", false);
        if (userAgreementResult) {
            doPermissions(activity, mIDispatcherCallback);
        } else {
            // Dialog labelled agree/disagree, loading the agreement URL from the config.
            final AgreementWebViewDialog agreementWebViewDialog = new AgreementWebViewDialog(activity, webUrl, "同意", "不同意", false, new AgreementWebViewDialog.AlertDialogBtnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void clickPositive() {
                    // Initialization continues before the flag is saved; apply() writes the flag
                    // asynchronously.
                    doPermissions(activity, mIDispatcherCallback);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("userAgreementResult", true);
                    editor.apply();
                }

                @Override
                public void clickNegative() {
                    // On decline, the exitGame callback runs only if a listener was set through
                    // setGoatListener, and then the process is killed whether or not a listener
                    // exists.
                    GoatListener goatListener = GoatIDispatcherManager.getInstance().getGoatListener();
                    if (goatListener != null) {
                        goatListener.exitGame();
                    }
                    Process.killProcess(Process.myPid());
                }
            });
            // Shown after 250 ms on a Handler bound to the current thread's Looper, which here is
            // the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    agreementWebViewDialog.show();
                }
            }, 250);
        }
    }

    private void doPermissions(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        // doPermissions calls equals on this result, so a null platform would throw here. Three
        // platform names skip the permission request and pass null permissions, so no results are
        // reported to the plugin.
        String goatPlatform = GoatSDK.getInstance().getPlatform(activity);
        if (goatPlatform.equals("XiaoMi") || goatPlatform.equals("shark") || goatPlatform.equals("mmy")) {
            doInitActivity(activity, iDispatcherCallback, null);
        } else {
            // The prompt is shown at most once. After either answer, selectedPermissionsResult is
            // stored true, and later launches go straight to doInitActivity with the same array.
            final SharedPreferences sp = activity.getSharedPreferences("selectedPermissions", Context.MODE_PRIVATE);
            final String[] permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            boolean selectedPermissionsResult = sp.getBoolean("selectedPermissionsResult", false);
            if (!selectedPermissionsResult) {
                // A runtime request is made only on Android M and above, and only when
                // GoatPermissions reports the permissions as not held; otherwise initialization
                // goes ahead directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !GoatPermissions.isHasPermission(activity, permissions)) {
                    GoatPermissions.with(activity).permission(permissions).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // This callback continues initialization only when isAll is true; a
                            // partial grant is left to noPermission.
                            if (isAll) {
                                Log.d(TAG, "GetPermissions hasPermission");
                                doInitActivity(activity, iDispatcherCallback, permissions);
                                saveSelectedPermissionsResult(sp);
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // Denial still continues initialization, and the answer is remembered
                            // so the prompt is not repeated.
                            Log.d(TAG, "GetPermissions noPermission");
                            doInitActivity(activity, iDispatcherCallback, permissions);
                            saveSelectedPermissionsResult(sp);
                        }
                    });
                } else {
                    Log.d(TAG, "hasPermission");
                    doInitActivity(activity, iDispatcherCallback, permissions);
                }
            } else {
                Log.d(TAG, "hasPermission");
                doInitActivity(activity, iDispatcherCallback, permissions);
            }
        }
    }

    @SuppressLint("NewApi")
    private void saveSelectedPermissionsResult(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("selectedPermissionsResult", true);
        editor.apply();
    }

    /**
     * Last step of activity initialization, reached from every doPermissions branch. The
     * permissions are re-checked one by one and passed to the plugin as a result for REQUEST_CODE.
     * For example, with phone state granted and storage denied, it reports {GRANTED, DENIED,
     * DENIED}. The plugin dispatcher is initialized before GoatApi, which alone receives the
     * caller's callback.
     */
    private void doInitActivity(Activity activity, GoatIDispatcher<None> iDispatcherCallback, String[] permissions) {
        Device.reInit(activity);
        LogManager.getInstance().uploadInstalls(activity);
        if (permissions != null) {
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = GoatPermissions.isHasPermission(activity, permissions[i])
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            PluginManager.getInstance().getCnPluginIDispatcher().onActivityResult(activity, REQUEST_CODE, permissions, grantResults);
        }
        PluginManager.getInstance().getCnPluginIDispatcher().initActivity(activity);
        GoatApi.getInstance().initActivity(activity, iDispatcherCallback);
        // Ad positions are fetched only when the ad module is present and reports itself enabled
        // for this activity.
        if (Clazz.isDependency("com.nortevan.lib.topon.TopOnAPI")) {
            if (TopOnAPI.getInstance().enable(activity)) {
                AdStorage.getAdPositions(activity);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        GoatApi.getInstance().onSaveInstanceState(activity, outState);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        GoatApi.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        GoatApi.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Goes to GoatApi only; the plugin dispatcher learns permission results through
        // doInitActivity instead.
        GoatApi.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void quickLogin(Activity activity, final GoatIDispatcher<GoatUser> iDispatcherCallback) {
        // Wraps the caller's dispatcher so that success, failure and error each pass through
        // GoatIDispatcherManager instead of reaching the caller directly.
        GoatApi.getInstance().quickLogin(activity, new GoatIDispatcherCallback<GoatUser>() {
            @Override
            public void onSuccess(String ext, GoatUser data) {
                GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, ext, data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, errorCode, errorMsg);
            }

            @Override
            public void onError(Exception ex) {
                GoatIDispatcherManager.getInstance().onError(iDispatcherCallback, ex);
            }
        });
    }

    @Override
    public void pay(final Activity activity, final GoatPay goatPay, final GoatIDispatcher<JsonObject> iDispatcherCallback) {
        // Unlike quickLogin, the callback is handed to GoatApi unwrapped.
        GoatApi.getInstance().pay(activity, goatPay, iDispatcherCallback);
    }

    @Override
    public void apiConsumeOrders(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        GoatApi.getInstance().apiConsumeOrders(activity, iDispatcherCallback);
    }

    /**
     * 注销游戏
     */
    @Override
    public void logout(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        GoatApi.getInstance().logout(activity, iDispatcherCallback);
    }

    @Override
    public void exitGame(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        GoatApi.getInstance().exitGame(activity, iDispatcherCallback);
    }

    /**
     * 游戏角色信息上报
     */
    @Override
    public void gameRole(Activity activity, final GoatRole goatRole, HashMap<String, String> extraData) {
        // The role goes to GoatApi and the plugin dispatcher in every case. The push registration
        // report follows only when the push module is enabled, the enter type is 10003, and a
        // stored auth user exists; otherwise it is skipped without any log.
        GoatApi.getInstance().gameRole(activity, goatRole, extraData);
        PluginManager.getInstance().getCnPluginIDispatcher().submitGameRole(activity, goatRole);
        if (Clazz.isDependency("com.nortevan.lib.jpush.JPushAPI")) {
            if (JPushAPI.getInstance().enable(activity)) {
                // 10003: entering the game
                if (goatRole != null && goatRole.getGoatEnterType() == 10003) {
                    Log.d(TAG, "report:TYPE_ENTER_GAME");
                    GoatUser authUser = AccessUserStorage.getAuthUser(activity);
                    if (authUser != null) {
                        // Sends the user ID, push registration ID, PUSH_TYPE, role ID and server
                        // ID; only the success case is handled here, by logging.
                        GoatHttpApi.reportRegistrationID(activity,
                                authUser.getUserId(),
                                JPushAPI.getInstance().getRegistrationID(activity),
                                PUSH_TYPE,
                                goatRole.getGoatRoleId(),
                                goatRole.getGoatServerId(),
                                new GoatIDispatcherSuccess<None>() {
                                    @Override
                                    public void onSuccess(String ext, None data) {
                                        Log.d(TAG, "reportRegistrationID success");
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void trackEvent(Context context, String event) {
        // Events reach the plugin dispatcher before GoatApi.
        PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(context, event);
        GoatApi.getInstance().trackEvent(context, event);
    }

    @Override
    public void showChangeAccount(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        GoatApi.getInstance().showChangeAccount(activity, iDispatcherCallback);
    }

    @Override
    public void showPlayMustRealNameAuth(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        GoatApi.getInstance().showPlayMustRealNameAuth(activity, iDispatcherCallback);
    }

    @Override
    public void showFloatWindow(Activity activity) {
        GoatApi.getInstance().showFloatWindow(activity);
    }

    @Override
    public void dismissFloatWindow(Activity activity) {
        GoatApi.getInstance().dismissFloatWindow(activity);
    }

    @Override
    public void showCs(Activity activity, GoatRole goatRole) {
        GoatApi.getInstance().showCs(activity, goatRole);
    }

    @Override
    public void showBBS(Activity activity) {
        GoatApi.getInstance().showBBS(activity);
    }

    @Override
    public void share(Activity activity, Map<String, Object> map) {
        GoatApi.getInstance().share(activity, map);
    }

    @Override
    public void setGoatListener(GoatListener goatListener) {
        // Kept in GoatIDispatcherManager, where the agreement dialog's decline path and the
        // quickLogin wrapper read it, and also given to GoatApi.
        GoatIDispatcherManager.getInstance().setGoatListener(goatListener);
        GoatApi.getInstance().setGoatListener(goatListener);
    }

    @Override
    public void gotoMarket(Activity activity) {
        GoatApi.getInstance().gotoMarket(activity);
    }

    @Override
    public void showUserCenter(Activity activity, GoatRole goatRole) {
        GoatApi.getInstance().showUserCenter(activity, goatRole);
    }

    @Override
    public void getUserInfo(final Activity activity, final GoatIDispatcher<GoatUserInfo> iDispatcherCallback) {
        GoatApi.getInstance().getUserInfo(activity, iDispatcherCallback);
    }

    @Override
    public void sendSms(Activity activity, String phone, GoatIDispatcher<None> iDispatcherCallback) {
        GoatApi.getInstance().sendSms(activity, phone, iDispatcherCallback);
    }

    @Override
    public void bindPhone(Activity activity, String phone, String authCode, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        GoatApi.getInstance().bindPhone(activity, phone, authCode, iDispatcherCallback);
    }

    @Override
    public String getPlatform(Context context) {
        return GoatApi.getInstance().getPlatform(context);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        GoatApi.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        GoatApi.getInstance().onStart(activity);
        // The push module's start hook runs after GoatApi's onStart.
        if (Clazz.isDependency("com.nortevan.lib.jpush.JPushAPI")) {
            JPushAPI.getInstance().jPluginInterfaceOnStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The plugin dispatcher is notified before GoatApi, the same order used by onPause,
        // onDestroy and onActivityResult.
        PluginManager.getInstance().getCnPluginIDispatcher().onResume(activity);
        GoatApi.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        PluginManager.getInstance().getCnPluginIDispatcher().onPause(activity);
        GoatApi.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        GoatApi.getInstance().onStop(activity);
        if (Clazz.isDependency("com.nortevan.lib.jpush.JPushAPI")) {
            JPushAPI.getInstance().jPluginInterfaceOnStop(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        GoatApi.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Resets both retry fields so the next initActivity gets a fresh 16 config attempts.
        curRetryTimes = 0;
        maxRetryTimes = 16;
        PluginManager.getInstance().getCnPluginIDispatcher().onDestroy(activity);
        GoatApi.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        GoatApi.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onBackPressed(Activity activity) {
        GoatApi.getInstance().onBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PluginManager.getInstance().getCnPluginIDispatcher().onActivityResult(activity, requestCode, resultCode, data);
        GoatApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return GoatApi.getInstance().onKeyDown(activity, keyCode, event);
    }

    @Override
    public void loadAd(Activity activity, String goatPositionIdentify, GoatRole goatRole, GoatAdLoadListener goatAdListener) {
        // The ad module and GoatApi are not alternatives: GoatApi receives the load request
        // whether or not the ad module handled it.
        if (Clazz.isDependency("com.nortevan.lib.topon.TopOnAPI")) {
            if (TopOnAPI.getInstance().enable(activity)) {
                TopOnAPI.getInstance().loadAd(activity, goatPositionIdentify, goatRole, goatAdListener);
            }
        }
        GoatApi.getInstance().loadAd(activity, goatPositionIdentify, goatRole, goatAdListener);
    }

    @Override
    public void showAd(Activity activity, String goatPositionIdentify, GoatRole goatRole, GoatAdDisplayListener adDisplayListener) {
        // As in loadAd, GoatApi is asked to show the ad whether or not the ad module is enabled.
        if (Clazz.isDependency("com.nortevan.lib.topon.TopOnAPI")) {
            if (TopOnAPI.getInstance().enable(activity)) {
                TopOnAPI.getInstance().showAd(activity, goatPositionIdentify, goatRole, adDisplayListener);
            }
        }
        GoatApi.getInstance().showAd(activity, goatPositionIdentify, goatRole, adDisplayListener);
    }

    @Override
    public void frozenAccount(Context context, String validTime, GoatIDispatcher<None> iDispatcherCallback) {
        GoatApi.getInstance().frozenAccount(context, validTime, iDispatcherCallback);
    }
}
