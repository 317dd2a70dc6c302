/*
 * Keeps the dispatcher callbacks registered for login, bind, payment, real-name and frozen-account
 * results, along with the current `GoatPay`, in one shared instance. When a flow finishes, the
 * matching `do*` method passes the result through `GoatIDispatcherManager` to the stored callback,
 * then notifies the global `GoatListener` where one exists, and runs the optional
 * `UiActionCallback`. `doLoginSuccess` also tears down the previous session in switch-account
 * mode, sets the login flags, sends tracking events and starts log upload. A flow's callback has
 * to be set before its `do*` method runs, or the dispatcher receives the field's current value,
 * which may be null.
 */
package com.nortevan.sdk.callback;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.nortevan.base.cache.ConstData;
import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.event.LogManager;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.network.GoatWsApi;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.open.interfaces.GoatListener;
import com.nortevan.plugin.PluginManager;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.lib.floatingview.FloatingView;
import com.nortevan.sdk.utils.countdowntimer.CountDownTimerManager;
import com.google.gson.JsonObject;

public class CallbackManager {

    private static CallbackManager INSTANCE = null;

    private GoatIDispatcher<GoatUser> apiBindBasicCallback;
    private GoatIDispatcher<GoatUser> apiLoginBasicCallback;

    private GoatIDispatcher<JsonObject> apiPayBasicCallback;
    private GoatIDispatcher<GoatUser> apiRealNameBasicCallback;
    private GoatIDispatcher<None> apiFrozenAccountBasicCallback;  // 账号被封禁回调

    /**
     * Public, so it can be read or replaced directly as well as through the accessor pair below.
     */
    public GoatPay goatPay;

    /**
     * Get INSTANCE
     *
     * @return CallbackManager
     **/
    public static CallbackManager getInstance () {
        if (INSTANCE == null) {
            synchronized (CallbackManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CallbackManager();
                }
            }
        }

        return INSTANCE;
    }

    private CallbackManager () {

    }

    public void setApiBindBasicCallback (GoatIDispatcher<GoatUser> apiBindBasicCallback) {
        this.apiBindBasicCallback = apiBindBasicCallback;
    }

    public void setApiLoginBasicCallback (GoatIDispatcher<GoatUser> apiLoginBasicCallback) {
        this.apiLoginBasicCallback = apiLoginBasicCallback;
    }

    public GoatIDispatcher<GoatUser> getApiLoginBasicCallback () {
        return apiLoginBasicCallback;
    }

    public void setApiPayBasicCallback (GoatIDispatcher<JsonObject> apiPayBasicCallback) {
        this.apiPayBasicCallback = apiPayBasicCallback;
    }

    public void setApiRealNameBasicCallback (GoatIDispatcher<GoatUser> apiRealNameBasicCallback) {
        this.apiRealNameBasicCallback = apiRealNameBasicCallback;
    }

    public GoatIDispatcher<None> getApiFrozenAccountBasicCallback () {
        return apiFrozenAccountBasicCallback;
    }

    public void setApiFrozenAccountBasicCallback (GoatIDispatcher<None> apiFrozenAccountBasicCallback) {
        this.apiFrozenAccountBasicCallback = apiFrozenAccountBasicCallback;
    }

    /**
     * The activity is finished before the game's listener is told to exit. The listener call is
     * skipped when none is registered.
     */
    public void doExitGame (FragmentActivity context) {
        context.finish();
        GoatListener goatListener = GoatIDispatcherManager.getInstance().getGoatListener();
        if (goatListener != null) {
            goatListener.exitGame();
        }
    }

    public GoatPay getGoatPay () {
        return goatPay;
    }

    public void setGoatPay (GoatPay goatPay) {
        this.goatPay = goatPay;
    }

    /**
     * do login success
     *
     * @param context                    context
     * @param isStartCountDownTimerAtNow start countdown now
     * @param uiActionCallback           context ui action callback
     **/
    public void doLoginSuccess (Activity context, boolean isStartCountDownTimerAtNow, UiActionCallback uiActionCallback) {
        // In switch-account mode, the old session's websocket, heartbeat and selected role are
        // cleared before the new login is marked.
        if (GoatApi.SWITCH_ACCOUNT_MODE) {
            GoatWsApi.close();
            LogManager.getInstance().stopHeartbeat();
            ConstData.goatRole = null;
        }
        GoatApi.IS_LOGIN_STATE = true;
        // Clearing the flag here means a later login is not treated as an account switch, unless
        // something sets the flag again.
        GoatApi.SWITCH_ACCOUNT_MODE = false;
        // When false, the countdown is not started here.
        if (isStartCountDownTimerAtNow) {
            CountDownTimerManager.getInstance().startCountDownTimer();//倒计时登录状态
        }
        GoatWsApi.wsLoginOut(context);
        FloatingView.get().add();
        // An authenticated user must already be stored, because its user id is read with no null
        // check.
        GoatUser authUser = AccessUserStorage.getAuthUser(context);

        // 设置unique_id
        PluginManager.getInstance().getCnPluginIDispatcher().setUniqueId(context, authUser.getUserId());
        // A register event is tracked only for a newly created account. The login event below is
        // tracked on every call.
        if (authUser.isCreate()) {
            // 账户注册
            PluginManager.getInstance().getCnPluginIDispatcher().trackRegisterEvent(context, authUser);
        }
        // 账户登陆
        PluginManager.getInstance().getCnPluginIDispatcher().trackLoginEvent(context, authUser);
        // The game's login callback runs before the UI callback, and heartbeat log upload starts
        // last.
        GoatIDispatcherManager.getInstance().onSuccess(apiLoginBasicCallback, "登录成功", authUser);
        if (uiActionCallback != null) {
            uiActionCallback.action();
        }
        LogManager.getInstance().loginStartUploadHbLogs(context);
    }

    /**
     * Real-name and bind success follow the same order: dispatch the stored user, push it to the
     * listener, then run the UI callback.
     */
    public void doRealNameSuccess (Activity context, String message, UiActionCallback uiActionCallback) {
        GoatUser currentUser = AccessUserStorage.getAuthUser(context);
        GoatIDispatcherManager.getInstance().onSuccess(apiRealNameBasicCallback, message, currentUser);
        GoatListener goatListener = GoatIDispatcherManager.getInstance().getGoatListener();
        if (goatListener != null) {
            goatListener.updateUserInfo(currentUser);
        }
        if (uiActionCallback != null) {
            uiActionCallback.action();
        }
    }


    public void doBindSuccess (Activity context, String message, UiActionCallback uiActionCallback) {
        GoatUser currentUser = AccessUserStorage.getAuthUser(context);
        GoatIDispatcherManager.getInstance().onSuccess(apiBindBasicCallback, message, currentUser);
        GoatListener goatListener = GoatIDispatcherManager.getInstance().getGoatListener();
        if (goatListener != null) {
            goatListener.updateUserInfo(currentUser);
        }
        if (uiActionCallback != null) {
            uiActionCallback.action();
        }
    }

    /**
     * Code 0 dispatches success with `data`, code 1 dispatches a failure carrying code 1, and code
     * 2 wraps `message` in an `Exception`. Any other code does nothing, not even the UI callback.
     */
    public void doPayResult (int resultCode, String message, JsonObject data, UiActionCallback uiActionCallback) {
        switch (resultCode) {
            case 0:
                GoatIDispatcherManager.getInstance().onSuccess(apiPayBasicCallback, message, data);
                if (uiActionCallback != null) {
                    uiActionCallback.action();
                }
                break;
            case 1:
                GoatIDispatcherManager.getInstance().onFailure(apiPayBasicCallback, resultCode, message);
                if (uiActionCallback != null) {
                    uiActionCallback.action();
                }
                break;
            case 2:
                GoatIDispatcherManager.getInstance().onError(apiPayBasicCallback, new Exception(message));
                if (uiActionCallback != null) {
                    uiActionCallback.action();
                }
            default:
                break;
        }
    }


}
