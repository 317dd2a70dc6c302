/*
 * Defines the CN-region SDK operations a game calls on top of Api and ActivityLifeCycle. These
 * cover activity setup, account switching, the user center and user info, SMS codes and phone
 * binding, real-name verification, ad loading and display, the channel platform, account freezing
 * and a forum view. Apart from getPlatform, results come back through GoatIDispatcher callbacks or
 * ad listeners rather than as return values.
 */
package com.nortevan.open.interfaces;

import android.app.Activity;
import android.content.Context;

import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatAdDisplayListener;
import com.nortevan.interfaces.GoatAdLoadListener;
import com.nortevan.interfaces.GoatIDispatcher;

/**
 * CnApiImpl implements this and leaves several of these methods as empty defaults for channel
 * subclasses to fill in.
 */
public interface CnApi extends Api, ActivityLifeCycle {

    /**
     * 初始化Activity
     */
    void initActivity(Activity activity, GoatIDispatcher<None> iDispatcherCallback);

    /**
     * 切换账号
     * @param activity
     * @param iDispatcherCallback
     */
    void showChangeAccount(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback);

    /**
     * 用户中心
     * @param activity
     * @param goatRole
     */
    void showUserCenter(Activity activity, GoatRole goatRole);

    /**
     * 获取用户信息
     * @param activity
     * @param iDispatcherCallback
     */
    void getUserInfo(Activity activity, GoatIDispatcher<GoatUserInfo> iDispatcherCallback);

    /**
     * 请求验证码
     * @param activity
     * @param phone
     * @param iDispatcherCallback
     */
    void sendSms(Activity activity, String phone, GoatIDispatcher<None> iDispatcherCallback);

    /**
     * 绑定手机号
     * @param activity
     * @param phone
     * @param smsCode
     * @param iDispatcherCallback
     */
    void bindPhone(Activity activity, String phone, String smsCode, GoatIDispatcher<GoatUser> iDispatcherCallback);

    /**
     * 实名认证
     */
    void showPlayMustRealNameAuth(Activity activity, GoatIDispatcher<GoatUser> apiBasicCallback);

    /**
     * 开始有广告加载
     */
    void loadAd(Activity activity, String key, GoatRole role,GoatAdLoadListener goatAdListener);

    /**
     * 观看广告
     */
    void showAd(Activity activity, String key, GoatRole role, GoatAdDisplayListener adDisplayListener);
    /**
     * 返回渠道包类型
     */
    String getPlatform(Context context);

    /**
     * 禁用账号
     */
    void frozenAccount(Context context, String ext, GoatIDispatcher<None> iDispatcherCallback);

    /**
     * 显示论坛
     */
    void showBBS(Activity activity);

}
