/*
 * Singleton that extends CnApiImpl and adds the SDK's own behaviour to the base lifecycle and API
 * calls. Login, payment, real-name, user-center, update and frozen-account requests open
 * GoatActivity, with a "UiMode" extra naming the fragment to show. Before such a screen is opened,
 * the caller's callback is usually stored in CallbackManager so the screen can report back. Static
 * fields hold shared state: the activity saved by initActivity, which startLogin relies on, the
 * switch-account and login flags, the media platform, and a count of started activities that
 * pauses the countdown timer in the background. onDestroy resets most of this state.
 */
package com.nortevan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.cache.ConstData;
import com.nortevan.base.phone.Device;
import com.nortevan.base.reflection.Clazz;
import com.nortevan.base.utils.MetaData;
import com.nortevan.base.utils.Utils;
import com.nortevan.base.view.webview.CSWebViewDialogManager;
import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.GoatWsApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;
import com.nortevan.open.interfaces.CnApiImpl;
import com.nortevan.sdk.bean.GoatUpdateApp;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.QueryOrderManager;
import com.nortevan.sdk.bramelio.GoatBrameLio;
import com.nortevan.sdk.lib.floatingview.FloatingView;
import com.nortevan.sdk.lib.shanyan.ShanYanSDKApi;
import com.nortevan.sdk.lib.shanyan.callback.LoginCallback;
import com.nortevan.sdk.lib.shanyan.utils.ConfigUtils;
import com.nortevan.sdk.mmy.MMYSDKApi;
import com.nortevan.sdk.taptap.TapTapSDKApi;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.ui.fgts.auth.LoginFgt;
import com.nortevan.sdk.ui.fgts.notice.FrozenAccountFgt;
import com.nortevan.sdk.ui.fgts.notice.UpdateAppFgt;
import com.nortevan.sdk.ui.fgts.pay.PayFgt;
import com.nortevan.sdk.ui.fgts.realname.PlayMustRealNameFgt;
import com.nortevan.sdk.ui.fgts.usercenter.UserCenterFgt;
import com.nortevan.sdk.utils.countdowntimer.CountDownTimerManager;
import com.nortevan.sdk.wxapi.WxApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class GoatApi extends CnApiImpl {
    private static final String TAG = "GApi";
    private static GoatApi INSTANCE;
    /**
     * 是否为切换账号
     */
    public static boolean SWITCH_ACCOUNT_MODE = false;
    /**
     * This file only ever clears this flag, in logout and onDestroy.
     */
    public static boolean IS_LOGIN_STATE = false;
    public static float floatX = 0;//悬浮窗位置(x坐标)
    public static volatile float floatY = 60;//悬浮窗位置(y坐标)
    /**
     * Set by initActivity. startLogin dereferences it, so calling startLogin before initActivity
     * would throw a NullPointerException.
     */
    public static Activity mActivity;
    /**
     * Incremented in onStart and decremented in onStop. Zero means no activity is started, and the
     * countdown timer is paused.
     */
    private static int activityActive = 0;//Activity生命周期计次

    /**
     * An empty value means "not yet known": getMediaPlatform detects it lazily, and onDestroy
     * clears it back to empty.
     */
    private static String mediaPlatform = "";// 渠道

    private GoatApi() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static GoatApi getInstance() {
        if (INSTANCE == null) {
            synchronized (GoatApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoatApi();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化融合SDK --- Application
     */
    @Override
    public void initApplication(Application application, GoatEnv env, GoatActivityLifecycleCallbacks goatActivityLifecycleCallbacks) {
        super.initApplication(application, env, goatActivityLifecycleCallbacks);
        // ShanYan is initialized only when its enable check passes. The second argument is true
        // for the SANDBOX and FEATURE environments and false otherwise.
        if (ShanYanSDKApi.getInstance().enable(application.getApplicationContext())) {
            ShanYanSDKApi.getInstance().initSDK(application.getApplicationContext(), env == GoatEnv.SANDBOX || env == GoatEnv.FEATURE);
        }
    }

    /**
     * 初始化 融合SDK --- Activity
     */
    @Override
    public void initActivity(final Activity activity, GoatIDispatcher<None> mIDispatcherCallback) {
        super.initActivity(activity, mIDispatcherCallback);
        //保存Activity
        mActivity = activity;
        //微信登陆初始化
        WxApi.getInstance().init(activity);
        if (brameLioEnable()) {
            GoatBrameLio.getInstance().init(activity);
        }
        //验证本地订单
        QueryOrderManager.getInstance().verifyLocalOrders();
        //回调初始化返回结果
        GoatIDispatcherManager.getInstance().onSuccess(mIDispatcherCallback, "初始化成功", null);
        Log.d(TAG, "初始化成功");

        //TapTap初始化
        if (Clazz.isDependency("com.nortevan.sdk.taptap.TapTapSDKApi")) {
            if (TapTapSDKApi.getInstance().enable(activity)) {
                TapTapSDKApi.getInstance().initSDK(activity);
            }
        }

        //mmy初始化
        if (Clazz.isDependency("com.nortevan.sdk.mmy.MMYSDKApi")) {
            MMYSDKApi.getInstance().initSDK(activity);
        }

        // new Handler() binds to the calling thread's Looper, so the update check runs on that
        // thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //检查版本更新
                GoatHttpApi.updateApp(activity, new GoatIDispatcherCallback<JsonObject>() {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        GoatUpdateApp updateApp = null;
                        try {
                            // If parsing throws, updateApp stays null and no update screen is
                            // shown.
                            updateApp = new Gson().fromJson(data, GoatUpdateApp.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "检查版本更新数据异常");
                        }

                        if (updateApp != null) {

                            int versionCode = Device.getVersionCode(activity);
                            // Either threshold above the installed version opens the update
                            // screen. For example, installed 5 with update version 6 shows it,
                            // while installed 5 with force 3 and update 5 does not.
                            if (versionCode < updateApp.getForceUpdateVersion() || versionCode < updateApp.getUpdateVersion()) {
                                Intent intent = new Intent(activity, GoatActivity.class);
                                intent.putExtra("UiMode", UpdateAppFgt.class.getSimpleName());
                                intent.putExtra("GoatUpdate", updateApp);
                                activity.startActivity(intent);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.d(TAG, "检查版本更新onFailure：" + code + "，" + msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (e != null)
                            Log.d(TAG, "检查版本更新onError：" + e.getMessage());
                    }
                });
            }
        }, 2000);


    }

    /**
     * 切换账号
     */
    @Override
    public void showChangeAccount(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        CallbackManager.getInstance().setApiLoginBasicCallback(iDispatcherCallback);
        // Set to true before startLogin so the login flow knows it is a switch; the quickLogin
        // paths set it to false instead.
        SWITCH_ACCOUNT_MODE = true;
        getInstance().startLogin();
    }

    /**
     * 玩必须实名认证
     */
    @Override
    public void showPlayMustRealNameAuth(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        GoatUser goatUser = AccessUserStorage.getAuthUser(activity);
        // Only an unauthenticated user gets the screen. For an authenticated user nothing happens,
        // and the callback is neither stored nor called.
        if (!goatUser.isAuthentication()) {
            //当用户未认证时才可以实名认证
            CallbackManager.getInstance().setApiRealNameBasicCallback(iDispatcherCallback);
            //跳转统一界面
            Intent intent = new Intent(activity, GoatActivity.class);
            intent.putExtra("UiMode", PlayMustRealNameFgt.class.getSimpleName());
            activity.startActivity(intent);
        }
    }

    /**
     * 快速登录方法（调起登录界面）
     */
    @Override
    public void quickLogin(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        Log.d(TAG, "quickLogin");
        // A repeated call is dropped without invoking the callback.
        if (!Utils.isNormalClick()) {
            Log.d(TAG, "连续调用或点击quickLogin");
            return;
        }
        CallbackManager.getInstance().setApiLoginBasicCallback(iDispatcherCallback);
        //判断本地是否存在登录用户
        if (AccessUserStorage.exist(activity)) {
            // With a saved user, the token is checked behind a loading wrapper. On success, login
            // is reported through CallbackManager. On failure or error, the saved user is cleared
            // and the full login flow starts.
            GoatHttpApi.accessToken(activity, new GoatIDispatcherWithLoading<>(activity, new GoatIDispatcherCallback<GoatUser>() {
                @Override
                public void onSuccess(String message, GoatUser goatUser) {
                    CallbackManager.getInstance().doLoginSuccess(activity, true, null);
                }

                @Override
                public void onFailure(int code, String message) {
                    AccessUserStorage.clear(activity);
                    SWITCH_ACCOUNT_MODE = false;
                    startLogin();
                }

                @Override
                public void onError(Exception e) {
                    AccessUserStorage.clear(activity);
                    SWITCH_ACCOUNT_MODE = false;
                    startLogin();
                }
            }));
        } else {
            SWITCH_ACCOUNT_MODE = false;
            startLogin();
        }
    }

    /**
     * 支付
     */
    @Override
    public void pay(Activity activity, GoatPay goatPay, GoatIDispatcher<JsonObject> iDispatcherCallback) {
        //如果有mmy
        if (Clazz.isDependency("com.nortevan.sdk.mmy.MMYSDKApi")) {
            // With MMY present, payment is handed over entirely, and neither the order nor the
            // callback is stored in CallbackManager.
            MMYSDKApi.getInstance().goPay(activity, goatPay, iDispatcherCallback);
        } else {
            //存储订单对象
            CallbackManager.getInstance().setGoatPay(goatPay);
            //存储支付回调
            CallbackManager.getInstance().setApiPayBasicCallback(iDispatcherCallback);
            Intent intent = new Intent(activity, GoatActivity.class);
            intent.putExtra("UiMode", PayFgt.class.getSimpleName());
            activity.startActivity(intent);
        }
    }

    /**
     * 显示用户中心界面
     */
    @Override
    public void showUserCenter(Activity activity, GoatRole goatRole) {
        Intent intent = new Intent(activity, GoatActivity.class);
        intent.putExtra("UiMode", UserCenterFgt.class.getSimpleName());
        intent.putExtra("GoatRole", goatRole);
        activity.startActivity(intent);
    }

    @Override
    public void gameRole(Activity activity, GoatRole goatRole, HashMap<String, String> map) {
        super.gameRole(activity, goatRole, map);
        // Runs after the base handling and caches the role in ConstData.
        ConstData.goatRole = goatRole;
    }

    /**
     * 显示角色中心浮标
     */
    @Override
    public void showFloatWindow(Activity activity) {
        super.showFloatWindow(activity);
        FloatingView.get().add();
    }

    /**
     * 隐藏角色中心浮标
     */
    @Override
    public void dismissFloatWindow(Activity activity) {
        super.dismissFloatWindow(activity);
        FloatingView.get().remove();
    }


    /**
     * 程序回到前台
     */
    @Override
    public void onStart(Activity activity) {
        // Every start increments the counter and resumes the timer, even when the app was already
        // in the foreground.
        activityActive++;
        Log.d(TAG, "程序从后台唤醒");
        CountDownTimerManager.getInstance().resume();
        super.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // onResume re-adds the floating view. onPause removes only the main view and leaves the
        // rest for dismissFloatWindow or onDestroy.
        FloatingView.get().add();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        FloatingView.get().removeMainView();
    }

    @Override
    public void onStop(Activity activity) {
        activityActive--;
        // Example: A starts (1), B starts (2), A stops (1), then B stops (0), and only at that
        // point is the timer paused.
        if (activityActive == 0) {
            Log.i(TAG, "程序进入后台");
            CountDownTimerManager.getInstance().pause();
        }
        super.onStop(activity);
    }

    @Override
    public void logout(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {

        // The login flag and the timer are cleared before the base logout runs.
        IS_LOGIN_STATE = false;

        CountDownTimerManager.getInstance().stop();
        CountDownTimerManager.getInstance().setShowRN(false);

        super.logout(activity, iDispatcherCallback);

        //断开WS
        GoatWsApi.close();
        //删除辅浮框
        FloatingView.get().removeMainView();

        //taptap退出登录
        if (Clazz.isDependency("com.nortevan.sdk.taptap.TapTapSDKApi")) {
            if (TapTapSDKApi.getInstance().enable(activity)) {
                TapTapSDKApi.getInstance().logout();
            }
        }
    }

    /**
     * OnDestroy生命周期
     */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        //解除登录状态
        IS_LOGIN_STATE = false;

        //解注册微信
        WxApi.getInstance().onDestroy(activity);
        if (brameLioEnable()) {
            GoatBrameLio.getInstance().onDestroy();
        }
        //释放倒计时
        CountDownTimerManager.getInstance().stop();
        //重置
        activityActive = 0;
        //销毁WS
        GoatWsApi.destroy();
        CSWebViewDialogManager.getInstance().destroy();
        //切换账号模式
        SWITCH_ACCOUNT_MODE = false;

        //删除辅浮框
        FloatingView.get().remove();

        // Clearing this makes the next getMediaPlatform call detect the platform again.
        mediaPlatform = "";
    }

    /**
     * Tries ShanYan one-key login when it is enabled and falls back to LoginFgt otherwise, or on
     * ShanYan failure or error. Success goes to ConfigUtils.apiSuccessCallback, not to the
     * callback stored in CallbackManager.
     */
    public void startLogin() {
        //只有当闪验SDK可用时，才能够生效
        if (ShanYanSDKApi.getInstance().enable(mActivity.getApplicationContext())) {
            //调起闪验登录API
            ShanYanSDKApi.getInstance().openLoginAuth(mActivity, false, new LoginCallback() {
                @Override
                public void onLoginSuccess(String msg, GoatUser goatUser) {
                    //回调成功结果
                    GoatIDispatcherManager.getInstance().onSuccess(ConfigUtils.apiSuccessCallback, msg, goatUser);
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    //跳转普通登录界面
                    doNormalLogin(mActivity);
                }

                @Override
                public void onLoginError(Exception e) {
                    //跳转普通登录界面
                    doNormalLogin(mActivity);
                }
            });
        } else {
            //跳转普通登录界面
            doNormalLogin(mActivity);
        }
    }

    private void doNormalLogin(Context context) {
        //跳转普通登录界面
        Intent intent = new Intent(context, GoatActivity.class);
        intent.putExtra("UiMode", LoginFgt.class.getSimpleName());
        context.startActivity(intent);
    }

    /**
     * True only when the GoatBrameLio class is present.
     */
    public boolean brameLioEnable() {
        return Clazz.isDependency("com.nortevan.sdk.bramelio.GoatBrameLio");
    }

    public boolean wXLoginEnable(Context context) {
        //微信帐号登录
        if (MetaData.getInstance(context).getValue("WX_LOGIN_ENABLE").equals("true")) {
            String APP_ID = MetaData.getInstance(context).getValue("WX_APP_ID");
            if (TextUtils.isEmpty(APP_ID)) {
                Log.e("WxApi", "WX_APP_ID未设置");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置广告渠道
     */
    @Override
    public void setMediaPlatform(String mediaPlatform) {
        // The value is written to a static field, so it is shared by every caller.
        GoatApi.mediaPlatform = mediaPlatform;
    }

    public static String getMediaPlatform() {
        // Detection checks the plugins in a fixed order, and the first present one wins. For
        // example, with both ByteDance and GDT present the result is "toutiao". If none is present
        // the value stays empty, and detection repeats on the next call.
        if (TextUtils.isEmpty(mediaPlatform)) {
            if (Clazz.isDependency("com.nortevan.plugin.bytedance.GoatByteDance")) {
                mediaPlatform = "toutiao";
            } else if (Clazz.isDependency("com.nortevan.plugin.gdt.GoatGDT")) {
                mediaPlatform = "gdt";
            } else if (Clazz.isDependency("com.nortevan.plugin.baidu.GoatBaidu")) {
                mediaPlatform = "baidu";
            } else if (Clazz.isDependency("com.nortevan.plugin.kuaishou.GoatKuaiShou")) {
                mediaPlatform = "kuaishou";
            } else if (Clazz.isDependency("com.nortevan.plugin.gism.GoatGism")) {
                mediaPlatform = "uc";
            }
        }
        return mediaPlatform;
    }

    /*
     * 账号冻结
     */
    @Override
    public void frozenAccount(Context context, String msg, GoatIDispatcher<None> iDispatcherCallback) {
        // The message reaches FrozenAccountFgt as the "frozenAccountContent" extra. The callback
        // is stored first so that screen can report back.
        CallbackManager.getInstance().setApiFrozenAccountBasicCallback(iDispatcherCallback);
        Intent intent = new Intent(context, GoatActivity.class);
        intent.putExtra("UiMode", FrozenAccountFgt.class.getSimpleName());
        intent.putExtra("frozenAccountContent", msg);
        context.startActivity(intent);
    }

}
