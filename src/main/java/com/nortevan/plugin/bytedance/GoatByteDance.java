/*
 * Wraps the ByteDance AppLog analytics SDK in static helpers. enable checks the app's TT_APP_ID
 * and TT_CHANNEL meta-data values, and init builds an InitConfig from the same two values and
 * starts AppLog. The other methods pass lifecycle calls and the user id to AppLog, and event
 * reports to the TrackEvent singleton. The class keeps no state of its own.
 */
package com.nortevan.plugin.bytedance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.nortevan.base.utils.MetaData;
import com.nortevan.plugin.bytedance.analytics.TrackEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GoatByteDance {

    public static final String TAG = "plugin-toutiao";


    /**
     * Returns true only when both values are non-empty. Only the first missing value is logged, so
     * when TT_APP_ID is empty a missing TT_CHANNEL goes unreported.
     */
    public static boolean enable(Context applicationContext) {
        if(TextUtils.isEmpty(MetaData.getInstance(applicationContext).getValue("TT_APP_ID"))) {
            Log.e(TAG, "TT_APP_ID不能为空");
        }else if(TextUtils.isEmpty(MetaData.getInstance(applicationContext).getValue("TT_CHANNEL"))) {
            Log.e(TAG, "TT_CHANNEL不能为空");
        }else {
            return true;
        }
        return false;
    }

    /**
     * GoatByteDance初始化
     */
    public static void init(Context context) {
        InitConfig config = new InitConfig(MetaData.getInstance(context).getValue("TT_APP_ID"),MetaData.getInstance(context).getValue("TT_CHANNEL"));
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            // When a throwable is present, only its message is logged and the message argument is
            // dropped.
            @Override
            public void log(String message, Throwable throwable) {
                // When a throwable is present, only its message is logged and the message argument is
                // dropped.
                if(throwable != null) {
                    Log.d(TAG, String.valueOf(throwable.getMessage()));
                }else {
                    Log.d(TAG, message);
                }
            }
        });

        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(context, config);
    }

    public static void onResume(Activity mainActivity) {
        AppLog.onResume(mainActivity);
    }

    public static void onPause(Activity mainActivity) {
        AppLog.onPause(mainActivity);
    }
    public static void setUniqueId(String uniqueId) {
        AppLog.setUserUniqueID(uniqueId);
    }
    /**
     * 支付上报
     */
    public static void trackRevenueEvent(String orderId, String productName, String payWay, String payAmount, String payCurrencyType) {
        try {
            // Rounds the amount half-up to a whole number before reporting. For example, "12.5"
            // becomes 13 and "12.4" becomes 12. A null or non-numeric string throws here, and the
            // catch below handles it.
            int payAmountInt = new BigDecimal(payAmount).setScale(0, RoundingMode.HALF_UP).intValue();
            TrackEvent.getInstance().trackRevenueEvent(orderId, productName, payWay, payAmountInt, payCurrencyType);
            Log.d("trackRevenueEvent", payAmount + " -- " + payAmountInt);
        }catch (Exception e) {
            // On a conversion failure the revenue event is not sent at all; only the raw amount
            // string is logged.
            Log.e(TAG, "trackRevenueEvent金额转换失败："+payAmount);
            e.printStackTrace();
        }


    }

    /**
     * 注册
     */
    public static void trackRegisterEvent(String parameter) {
        TrackEvent.getInstance().trackRegisterEvent(parameter);
    }

    /**
     * 创建角色
     */
    public static void trackCreateRoleEvent(String parameter) {
        TrackEvent.getInstance().trackCreateRoleEvent(parameter);
    }

    /**
     * 触发事件
     */
    public static void trackEvent(String eventName) {
        TrackEvent.getInstance().trackEvent(eventName);
    }
}
