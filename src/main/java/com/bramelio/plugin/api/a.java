/*
 * Runs the environment and request checks that must pass before a payment starts, then launches
 * PayMethodActivity. The check method a(Context, Object) stores the context in PluginConfig and
 * keeps pass/fail flags and the request in MessageCache. It also leaves the request in the
 * inherited field c and the raw request string in a_4. a() reads those same fields and
 * PluginConfig.context, so it should only run after a check that returned true. Each failed check
 * logs, and most also show a message, report an error code to the merchant through
 * MerchantRouteManager, or both, then return false at once, so the later checks are skipped.
 */
package com.bramelio.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.pack.IPPackDataManager;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.bramelio.plugin.utils.StringUtils;
import com.bramelio.plugin.utils.e;
import com.bramelio.plugin.utils.f;

public final class a extends com.bramelio.plugin.a.a {
    /**
     * Holds the raw request string when params was a String and null when it was a RequestParams;
     * a() passes it to PayMethodActivity as PRE_SIGN_STR.
     */
    private String a_4;

    /**
     * Checks initialisation, the calling thread, permissions, the request and the installed
     * clients before a payment is started.
     */
    public final boolean a(Context context, Object params) {
        com.bramelio.plugin.core.b.a checker = com.bramelio.plugin.core.b.a.h();
        MessageCache instance = MessageCache.getInstance();
        instance.clearAll();
        // The context is stored before any check so that the messages built from
        // PluginConfig.context below, and the launch in a(), use the caller's context.
        PluginConfig.context = context;
        if (!instance.isInited()) {
            Log.e("bramelio", "未进行插件初始化");
            return false;
        } else {
            LogUtils.d("SDK开始进行环境检查");
            // The thread check and the permission check below each store their result in
            // MessageCache. clearAll above forgets the thread's, so every call checks its own
            // thread; once the permission check passes, later calls skip it.
            if (!instance.isMainThread()) {
                byte onMainLooper = 0;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onMainLooper = 1;
                }

                if (onMainLooper == 0) {
                    (new f(PluginConfig.context)).e("请传入请在主线程调用插件").b(1).K().show();
                    LogUtils.w("主线程调用验证失败");
                    instance.setMainThreadFlag(false);
                    return false;
                }

                LogUtils.d("主线程调用验证成功");
                instance.setMainThreadFlag(true);
            }

            if (!instance.isAddAllPermission()) {
                // Uses the permission check shown in core.b.a, which requires INTERNET,
                // ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE in the manifest; unlike the channel
                // and client failures, no error code is sent to the merchant here.
                if (!checker.a(context)) {
                    (new f(PluginConfig.context)).e("请传入请在AndroidManifest中添加所需权限").b(1).K().show();
                    LogUtils.w("权限验证校验失败");
                    instance.setAddAllPermissionFlag(false);
                    return false;
                }

                LogUtils.d("权限验证校验成功");
                instance.setAddAllPermissionFlag(true);
            }

            // A String request is accepted only when e.d returns a non-null object whose
            // mhtOrderAmt is not blank; on success the string itself is kept in a_4 for the
            // launch.
            if (params instanceof String) {
                c = e.d((String)params);
                if (c == null || StringUtils.isBlank(c.mhtOrderAmt)) {
                    (new f(PluginConfig.context)).e("支付信息解析失败").b(1).K().show();
                    LogUtils.w("请求串转换失败");
                    return false;
                }

                this.a_4 = (String)params;
                LogUtils.d("请求串转换成功");
            }

            // A RequestParams is used as given and clears a_4, so no PRE_SIGN_STR is sent. For any
            // other params type, c and a_4 keep their earlier values, and if c is null the
            // c.version read below throws NullPointerException.
            if (params instanceof RequestParams) {
                c = (RequestParams)params;
                this.a_4 = null;
            }

            instance.setRequestParams(c);
            MessageCache.getInstance().setApiVersion(c.version);
            if ("13".equals(c.payChannelType)) {
                context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            }

            // Device info is packed only while the cache holds none, from the appId, the pay
            // channel and an ANDROID platform value, and is then reused by later calls.
            if (instance.getDeviceInfo() == null) {
                String appId = c.appId;
                String payChannelType = c.payChannelType;
                new com.bramelio.plugin.b.c.a();
                com.bramelio.plugin.b.b.a deviceInfo = new com.bramelio.plugin.b.b.a();
                deviceInfo.a(com.bramelio.plugin.b.a.a.ANDROID);
                String sdkInfo = IPPackDataManager.packToSdkInfoJson(appId, payChannelType, deviceInfo);
                instance.setDeviceInfo(sdkInfo);
            }

            // b(String) is true for a blank channel or for one whose sub-package class is found; a
            // missing sub-package is reported to the merchant as PE012.
            if (!com.bramelio.plugin.core.b.a.b(c.payChannelType)) {
                (new f(PluginConfig.context)).e("未添加该支付渠道子包").b(1).K().show();
                MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE012.name(), BRAMELIO_ERROR_CODE.PE012.getErrorMsg());
                LogUtils.d("未添加" + c.payChannelType + "渠道子包");
                return false;
            } else {
                // With client checking turned off, WeChat counts as installed without looking at
                // the device, and the log line says so either way.
                if (com.bramelio.plugin.core.b.a.b(PluginConfig.context) || !instance.isCheckClient()) {
                    LogUtils.d("微信客户端已安装");
                    instance.setWechatInstalledFlag(true);
                } else if (!TRANS_TYPE.WECHAT_WAPORBANK_PAY.getCode().equals(c.payChannelType) && !TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(c.payChannelType)) {
                    if (StringUtils.isBlank(c.payChannelType)) {
                        instance.setWechatInstalledFlag(false);
                    }
                } else {
                    MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
                    LogUtils.d("微信客户端未安装");
                    instance.setWechatInstalledFlag(false);
                    return false;
                }

                instance.setWechatPaySupportVersionFlag(true);
                // Mirrors the WeChat branch: a missing QQ client fails only QQ_PAY with PE007, a
                // blank channel records false, other channels leave the flag untouched, and with
                // checking off QQ counts as installed.
                if (!com.bramelio.plugin.core.b.a.c(context) && instance.isCheckClient()) {
                    if (TRANS_TYPE.QQ_PAY.getCode().equals(c.payChannelType)) {
                        (new f(PluginConfig.context)).e("QQ客户端未安装").b(1).K().show();
                        MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
                        instance.setQqPayInstalledFlag(false);
                        LogUtils.d("QQ客户端未安装");
                        return false;
                    }

                    if (StringUtils.isBlank(c.payChannelType)) {
                        instance.setQqPayInstalledFlag(false);
                    }
                } else {
                    instance.setQqPayInstalledFlag(true);
                }

                instance.setQqPaySupportVersionFlag(true);
                instance.setWechatPluginPaySupportVersionFlag(true);
                // Once a load has succeeded, later calls skip s() and t(); a false result from t()
                // stops the check with a message.
                if (!instance.isSoLibraryLoaded()) {
                    com.bramelio.plugin.manager.a.a.s();
                    if (!com.bramelio.plugin.manager.a.a.t()) {
                        (new f(PluginConfig.context)).e("加载动态库失败").b(1).K().show();
                        instance.setSoLibraryLoaded(false);
                        LogUtils.d("SDK加载动态库失败");
                        return false;
                    }
                }

                instance.setSoLibraryLoaded(true);
                instance.setRequestParams(c);
                LogUtils.d("SDK环境检查完毕");
                return true;
            }
        }
    }

    /**
     * Reads only what a successful a(Context, Object) call left behind, so calling it first would
     * send stale or null request values and use a stale or null context.
     */
    public final void a() {
        LogUtils.d("SDK准备启动PayMethodActivity");
        RequestParams requestParams = this.c;
        String preSignStr = this.a_4;
        Intent intent = new Intent(PluginConfig.context, PayMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("REQUEST_PARAMS", requestParams);
        bundle.putString("PRE_SIGN_STR", preSignStr);
        intent.putExtras(bundle);
        PluginConfig.context.startActivity(intent);
    }

    @Override
    public final void modelCallBack(TaskMessage message) {
    }
}
