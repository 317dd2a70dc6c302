/*
 * Declares the game-facing entry points: application setup with a server environment and lifecycle
 * callbacks, sign-in, payment and consumption of orders, logout and exit, role and event
 * reporting, the floating window, customer service, sharing and the app market. Calls with an
 * outcome take a GoatIDispatcher typed by what they return (a GoatUser for sign-in, a JsonObject
 * for payment, None where only success or failure matters), while reporting, display and
 * navigation calls return nothing.
 */
package com.nortevan.open.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The calls a game makes on the SDK. Async results come back through GoatIDispatcher callbacks.
 */
public interface Api {

    /**
     * 初始化Application
     */
    void initApplication(Application application, GoatEnv env, GoatActivityLifecycleCallbacks activityLifecycleCallbacks);

    /**
     * 登录
     */
    void quickLogin(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback);

    /**
     * 支付
     */
    void pay(Activity activity, GoatPay goatPay, GoatIDispatcher<JsonObject> iDispatcherCallback);

    /**
     * 消耗订单
     */
    void apiConsumeOrders(Activity activity, GoatIDispatcher<None> iDispatcherCallback);

    /**
     * 注销
     */
    void logout(Activity activity, GoatIDispatcher<None> iDispatcherCallback);

    /**
     * 退出游戏
     */
    void exitGame(Activity activity, GoatIDispatcher<None> iDispatcherCallback);

    /**
     * 角色信息上报
     */
    void gameRole(Activity activity, GoatRole goatRole, HashMap<String, String> ext);

    /**
     * 统计事件
     */
    void trackEvent(Context context, String eventId);

    /**
     * Sets the GoatListener that receives exit, user-update and account-change events, which
     * arrive outside any call's own dispatcher.
     */
    void setGoatListener(GoatListener listener);

    /**
     * 显示悬浮窗
     */
    void showFloatWindow(Activity activity);

    /**
     * 隐藏悬浮窗
     */
    void dismissFloatWindow(Activity activity);

    /**
     * 客服
     */
    void showCs(Activity activity, GoatRole goatRole);

    /**
     * 分享
     */
    void share(Activity activity, Map<String, Object> params);

    /**
     * 应用市场
     */
    void gotoMarket(Activity activity);
}
