/*
 * Tracks paid orders so their revenue can be reported once the order is confirmed. `verifyOrder`
 * saves the order with a timestamp in `PurchaseStorage`, and 8 seconds later, on the UI thread,
 * asks the media platform for the order's status through `queryOrder`. When the status is
 * "payment" or "complete", a revenue event is tracked and the stored record is deleted; any other
 * outcome leaves it stored. `verifyLocalOrders` re-queries the stored orders and drops those older
 * than two days. Nothing is stored or queried while the media platform is empty.
 */
package com.nortevan.sdk.callback;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.context.ContextManager;
import com.nortevan.bean.GoatQueryOrderByMedia;
import com.nortevan.bean.GoatVerifyOrder;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.plugin.PluginManager;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.storage.PurchaseStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * use：查询后上报
 * 支付成功后8s，查单
 */
public class QueryOrderManager {

    /**
     * volatile makes the double-checked locking in `getInstance` publish a fully built instance.
     */
    private static volatile QueryOrderManager INSTANCE = null;
    private QueryOrderCallback queryOrderCallback;

    public static final String TAG = "CnPlay";


    /**
     * 单例模式获取管理器
     */
    public static QueryOrderManager getInstance () {
        if (INSTANCE == null) {
            synchronized (QueryOrderManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QueryOrderManager();
                }
            }
        }
        return INSTANCE;
    }

    public QueryOrderCallback getQueryOrderCallback () {
        return queryOrderCallback;
    }

    public void setQueryOrderCallback (QueryOrderCallback queryOrderCallback) {
        this.queryOrderCallback = queryOrderCallback;
    }

    /**
     * Both `orderId` and the media platform must be non-empty; otherwise the call does nothing.
     */
    public void verifyOrder (String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            if (!TextUtils.isEmpty(GoatApi.getMediaPlatform())) {
                GoatVerifyOrder goatVerifyOrder = new GoatVerifyOrder(orderId, System.currentTimeMillis());
                // The order is stored before the delay, so `verifyLocalOrders` can still query it
                // if the delayed query does not report it.
                PurchaseStorage.getInstance(ContextManager.getActivity()).add(goatVerifyOrder);
                //支付成功后8s，查单
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run () {
                        // The activity is looked up when the timer fires, not when the order is
                        // saved.
                        ContextManager.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run () {
                                queryOrder(orderId, goatVerifyOrder);
                            }
                        });
                    }
                }, 8 * 1000);
            }
        }
    }


    /**
     * 按厂商查询订单
     */
    private void queryOrder (String orderId, final GoatVerifyOrder goatVerifyOrder) {
        // The check is repeated because `verifyLocalOrders` calls this directly, without going
        // through `verifyOrder`.
        if (!TextUtils.isEmpty(GoatApi.getMediaPlatform())) {
            GoatHttpApi.queryOrderByMedia(ContextManager.getActivity(),
                    orderId,
                    GoatApi.getMediaPlatform(),
                    new GoatIDispatcherCallback<JsonObject>() {
                        @Override
                        public void onSuccess (String message, JsonObject data) {
                            // If parsing fails, the result stays null, nothing is reported, and
                            // the stored record remains for a later retry.
                            GoatQueryOrderByMedia goatQueryOrderByMedia = null;
                            try {
                                goatQueryOrderByMedia = new Gson().fromJson(data, GoatQueryOrderByMedia.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("QueryOrder", "查询订单异常");
                            }
                            if (goatQueryOrderByMedia != null) {
                                if (goatQueryOrderByMedia.getStatus().equals("payment")
                                        || goatQueryOrderByMedia.getStatus().equals("complete")) {
                                    PluginManager.getInstance().getCnPluginIDispatcher().trackRevenueEvent(ContextManager.getActivity(), goatQueryOrderByMedia, null);
                                    // The record is deleted only after the revenue event is
                                    // tracked, so later local checks skip this order.
                                    PurchaseStorage.getInstance(ContextManager.getActivity()).del(goatVerifyOrder);
                                    Log.d("QueryOrder", "上报已完成：orderId：" + orderId);
                                } else {
                                    Log.d("QueryOrder", "上报未完成：orderId：" + orderId + "，status：" + goatQueryOrderByMedia.getStatus());
                                }
                            }
                        }

                        // Failures and errors leave the stored record untouched, so
                        // `verifyLocalOrders` will query it again.
                        @Override
                        public void onFailure (int errCode, String message) {

                        }

                        @Override
                        public void onError (Exception e) {

                        }
                    });
        }
    }

    public void verifyLocalOrders () {
        List<GoatVerifyOrder> tempLocalPurchases = PurchaseStorage.getInstance(ContextManager.getActivity()).getLocalData();
        if (tempLocalPurchases != null && tempLocalPurchases.size() > 0) {
            Log.d(TAG, "Local Purchase size : " + tempLocalPurchases.size());
            for (GoatVerifyOrder localGoatPay : tempLocalPurchases) {
                // 超过2天的本地订单直接删除
                long orderTime = 172800000L;
                if (System.currentTimeMillis() - localGoatPay.getTime() > orderTime) {
                    PurchaseStorage.getInstance(ContextManager.getActivity()).del(localGoatPay);
                    continue;
                }
                // Each remaining order sends its own asynchronous query. Results arrive later and
                // are handled by `queryOrder`'s callback.
                queryOrder(localGoatPay.getOrderId(), localGoatPay);
            }
        }
    }


    public interface QueryOrderCallback {
        void queryOrder ();
    }

}
