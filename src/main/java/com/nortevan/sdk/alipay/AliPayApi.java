/*
 * Starts an Alipay payment on a background thread, then maps the returned resultStatus to
 * CallbackManager.doPayResult on the UI thread; on success it also asks QueryOrderManager's
 * registered callback to check the order with the server. Each reported result closes the activity
 * that started the payment.
 */
package com.nortevan.sdk.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.QueryOrderManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Alipay payment over the Alipay SDK. The SDK blocks while it pays, so it runs off the main thread
 * and the result is reported on the main thread.
 */
public class AliPayApi {
    private static volatile AliPayApi INSTANCE = null;

    public static AliPayApi getInstance() {
        if (INSTANCE == null) {
            synchronized (AliPayApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AliPayApi();
                }
            }
        }
        return INSTANCE;
    }

    private AliPayApi() {
    }

    /**
     * @param orderInfo the signed order string from the order's pay_way_data
     */
    public void pay(final Activity activity, final String orderInfo) {
        // payV2 waits until the player leaves Alipay's screen, so calling it on the main thread
        // would freeze the UI.
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String status;
                String memo;
                try {
                    Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    status = result.get("resultStatus");
                    memo = result.get("memo");
                } catch (Exception e) {
                    status = null;
                    memo = e.getMessage();
                }
                final String resultStatus = status;
                final String resultMemo = memo;
                // Results go back on the UI thread because the result handling finishes the
                // activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payResult(activity, resultStatus, resultMemo);
                    }
                });
            }
        });
        payThread.setDaemon(true);
        payThread.start();
    }

    /**
     * "9000" is paid, "6001" is cancelled by the user, anything else failed.
     */
    private void payResult(final Activity activity, String resultStatus, String memo) {
        UiActionCallback finishPayScreen = new UiActionCallback() {
            @Override
            public void action() {
                activity.finish();
            }
        };
        if ("9000".equals(resultStatus)) {
            // 去后台查询订单
            QueryOrderManager.QueryOrderCallback queryOrderCallback = QueryOrderManager.getInstance().getQueryOrderCallback();
            // With no callback registered the server query is skipped, but success is still
            // reported.
            if (queryOrderCallback != null) {
                queryOrderCallback.queryOrder();
            }
            CallbackManager.getInstance().doPayResult(0, "支付成功", new JsonObject(), finishPayScreen);
        } else if ("6001".equals(resultStatus)) {
            CallbackManager.getInstance().doPayResult(1, "支付取消", new JsonObject(), finishPayScreen);
        } else {
            // Example: an exception with a null message gives status null and memo null, so the
            // player is shown 支付失败 with code 1.
            CallbackManager.getInstance().doPayResult(1, TextUtils.isEmpty(memo) ? "支付失败" : memo, new JsonObject(), finishPayScreen);
        }
    }
}
