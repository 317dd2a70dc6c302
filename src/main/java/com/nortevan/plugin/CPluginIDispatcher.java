package com.nortevan.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nortevan.bean.GoatQueryOrderByMedia;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;

import java.util.HashMap;

/**
 * Contract each plugin implements. The host forwards Application and Activity lifecycle calls and
 * analytics events through it.
 */
public interface CPluginIDispatcher {

    /**
     * Receives the Application-level setup. Activity-level calls such as initActivity and onResume
     * come after it.
     */
    void initApplication(Application application, GoatEnv goatEnv, GoatActivityLifecycleCallbacks goatActivityLifecycleCallbacks);

    void initActivity(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * This overload carries a runtime permission result. permissions and grantResults are parallel
     * arrays, so index i of one matches index i of the other.
     */
    void onActivityResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void onDestroy(Activity activity);


    /**
     * 统计登录事件
     * @param loginUserInfo 登录账号信息
     */
    void trackLoginEvent(Context context, GoatUser loginUserInfo);

    /**
     * 统计注册事件
     * @param loginUserInfo 注册账号信息
     */
    void trackRegisterEvent(Context context, GoatUser loginUserInfo);

    /**
     * 统计创建订单事件
     * @param productId 商品id
     * @param payWay 支付渠道
     * @param productName 商品名称
     */
    void trackCreateOrderEvent(Context context, String productId, String payWay, String productName);

    /**
     * 统计支付事件
     * @param goatOrderByMedia 支付订单信息
     * @param goatRole 支付游戏角色信息
     */
    void trackRevenueEvent(Context context, GoatQueryOrderByMedia goatOrderByMedia, HashMap<String, String> goatRole);
    /**
     * 上报游戏角色
     */
    void submitGameRole(Context context, GoatRole goatRole);

    /**
     * 统计事件
     *
     * @param eventName 事件名称
     */
    void trackEvent(Context context, String eventName);
    /**
     * 统计事件 任意格式
     *
     * @param eventName 事件名称
     * @param parameters 事件参数
     */
    void trackEvent(Context context, String eventName, HashMap<String, String> parameters);

    /**
     * 设置用户id
     *
     * @param userId 用户id
     */
    void setUniqueId(Activity activity, String userId);
}
