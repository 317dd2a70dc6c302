/*
 * Keeps a lazily created singleton around WeChat's IWXAPI, which init builds from the manifest's
 * WX_APP_ID. login and pay send requests to WeChat, and WXEntryActivity brings the answers back to
 * onResp, which routes them by command type. Auth answers go once to the stored login callback.
 * Pay answers go through payResult, which reports to CallbackManager and then closes the screen
 * that was current when pay was called, if it is a GoatActivity. onDestroy unregisters and drops
 * the api, so login and pay fail until init runs again.
 */
package com.nortevan.sdk.wxapi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nortevan.base.utils.MetaData;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.QueryOrderManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.nortevan.sdk.ui.GoatActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login and payment over the WeChat SDK. WeChat answers through WXEntryActivity, which
 * hands each answer to onResp.
 */
public class WxApi {
    private static final String TAG = "WxApi";
    /**
     * volatile, together with the locked second check in getInstance, makes other threads see a
     * fully built instance.
     */
    private static volatile WxApi INSTANCE = null;

    /**
     * Null until init finds a WX_APP_ID.
     */
    public IWXAPI api;
    private WxLoginSuccessCallback loginCallback;
    /**
     * The screen showing when pay was called; payResult takes it and clears it.
     */
    private Activity payActivity;

    public static WxApi getInstance() {
        if (INSTANCE == null) {
            synchronized (WxApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WxApi();
                }
            }
        }
        return INSTANCE;
    }

    private WxApi() {
    }

    public void init(Activity activity) {
        String appId = MetaData.getInstance(activity).getValue(MetaData.MetaDataKey.WX_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "WX_APP_ID未设置");
            return;
        }
        // Built on the application context, with signature checking turned on by the third
        // argument.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /**
     * Asks WeChat for an auth code. The callback gets the code, or WeChat's error code; without an
     * app id or a WeChat client it fails at once.
     */
    public void login(Activity activity, WxLoginSuccessCallback callback) {
        // When init found no app id, the callback gets ERR_COMM at once; the callback must be
        // non-null, because it is called directly.
        if (api == null) {
            Toast.makeText(activity, "微信appid不能为空", Toast.LENGTH_LONG).show();
            callback.failure(BaseResp.ErrCode.ERR_COMM);
            return;
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未检测到微信客户端，请安装后重试", Toast.LENGTH_LONG).show();
            callback.failure(BaseResp.ErrCode.ERR_UNSUPPORT);
            return;
        }
        // Stored before sending, because the answer comes later through WXEntryActivity and onResp
        // must find it.
        loginCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state sent with the request is the current time in milliseconds.
        req.state = String.valueOf(System.currentTimeMillis());
        if (!api.sendReq(req)) {
            loginCallback = null;
            callback.failure(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * Sends the pay request built from the order's pay_way_data. The result arrives in onResp and
     * closes the pay screen that is showing now.
     */
    public void pay(JsonObject payWayData) {
        // Remembered so that the result, whenever it comes, can close this screen.
        payActivity = GoatActivityLifecycleCallbacks.CREATE.getCurrentActivity();
        PayReq req = new PayReq();
        // Each field comes from a fixed pay_way_data key; a missing key makes get return null, and
        // the call throws before anything is sent.
        req.appId = payWayData.get("appid").getAsString();
        req.partnerId = payWayData.get("partnerid").getAsString();
        req.prepayId = payWayData.get("prepayid").getAsString();
        req.packageValue = payWayData.get("package").getAsString();
        req.nonceStr = payWayData.get("noncestr").getAsString();
        req.timeStamp = payWayData.get("timestamp").getAsString();
        req.sign = payWayData.get("sign").getAsString();
        // With no api, or when WeChat refuses the request, the failure goes through payResult just
        // like an answer from WeChat.
        if (api == null || !api.sendReq(req)) {
            payResult(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * WeChat's answer to login or pay, from WXEntryActivity.
     */
    public void onResp(BaseResp resp) {
        // Only auth and pay answers are handled; other types are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The callback is taken and cleared before use, so a repeated answer, or one with no
            // login pending, is dropped.
            WxLoginSuccessCallback callback = loginCallback;
            loginCallback = null;
            if (callback == null) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.authCode(((SendAuth.Resp) resp).code);
            } else {
                callback.failure(resp.errCode);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            payResult(resp.errCode);
        }
    }

    private void payResult(int errCode) {
        // Taken and cleared, so a second result cannot close the same screen again.
        final Activity activity = payActivity;
        payActivity = null;
        UiActionCallback finishPayScreen = new UiActionCallback() {
            @Override
            public void action() {
                // Only the SDK's own screens are closed, never the game's activity, and null is
                // skipped.
                if (activity instanceof GoatActivity) {
                    activity.finish();
                }
            }
        };
        // ERR_OK gives code 0 "支付成功" and starts an order query; ERR_USER_CANCEL gives 1 "支付取消";
        // any other code, ERR_SENT_FAILED included, gives 1 "支付失败".
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            // 去后台查询订单
            QueryOrderManager.QueryOrderCallback queryOrderCallback = QueryOrderManager.getInstance().getQueryOrderCallback();
            if (queryOrderCallback != null) {
                // The order query runs only when a query callback has been registered.
                queryOrderCallback.queryOrder();
            }
            CallbackManager.getInstance().doPayResult(0, "支付成功", new JsonObject(), finishPayScreen);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            CallbackManager.getInstance().doPayResult(1, "支付取消", new JsonObject(), finishPayScreen);
        } else {
            CallbackManager.getInstance().doPayResult(1, "支付失败", new JsonObject(), finishPayScreen);
        }
    }

    public void onDestroy(Activity activity) {
        if (api != null) {
            api.unregisterApp();
            // With api null, login fails at once and pay reports a failed send until init runs
            // again.
            api = null;
        }
        loginCallback = null;
    }

    public interface WxLoginSuccessCallback {
        void authCode(String code);

        void failure(int errCode);
    }
}
