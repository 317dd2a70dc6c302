/*
 * Wraps a payment plugin in a lazily created singleton. `init` obtains the plugin and stores it,
 * `pay` registers a result receiver and starts a payment with the given message, and `onDestroy`
 * passes the activity-destroy event on to the plugin. The receiver maps each `respCode` to the
 * caller's `BrameLioCallBack`: "00" goes to `onSuccess`, "01", "02" and "03" go to `onFailure`
 * with a built status text, and any other code goes to `onError`. `init` must run before `pay`,
 * because `pay` uses the stored plugin field with no null check.
 */
package com.nortevan.sdk.bramelio;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class GoatBrameLio {

    private final static String TAG = "sdk-bramelio";
    /**
     * volatile makes a fully constructed instance visible to other threads in the double-checked
     * locking below.
     */
    private static volatile GoatBrameLio INSTANCE = null;

    /**
     * The lock is taken only while `INSTANCE` is still null, and the second check stops two racing
     * threads from each creating an instance.
     */
    public static GoatBrameLio getInstance () {
        if (INSTANCE == null) {
            synchronized (GoatBrameLio.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoatBrameLio();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Stays null until `init` runs; `onDestroy` guards against that, but `pay` does not.
     */
    public BramelioPlugin mIpaynowplugin;

    private GoatBrameLio () {
    }

    public void init (Context context) {
        mIpaynowplugin = BramelioPlugin.getInstance().init(context);
        mIpaynowplugin.unCkeckEnvironment();
    }

    /**
     * A new receiver is registered on the plugin before each `pay` call, so the result goes to the
     * `brameLioCallBack` and `context` given to that call.
     */
    public void pay (final Context context, String message, BrameLioCallBack brameLioCallBack) {
        mIpaynowplugin.setCallResultReceiver(new ReceivePayResult() {
            @Override
            public void onBramelioTransResult (ResponseParams response) {
                //respCode --支付结果(00-支付成功,01--支付失败,02--用户主动取消,03--未知交易状态)
                String respCode = response.respCode;
                String errorCode = response.errorCode;
                String errorMsg = response.respMsg;
                StringBuilder temp = new StringBuilder();
                if (respCode.equals("00")) {
                    temp.append("交易状态:成功");
                    brameLioCallBack.onSuccess();
                } else if (respCode.equals("02")) {
                    temp.append("交易状态:取消");
                    brameLioCallBack.onFailure(respCode, temp.toString());
                } else if (respCode.equals("01")) {
                    // For code "01" the text reads "交易状态:失败", a newline, "错误码:" followed by
                    // `errorCode`, then "原因:" followed by `respMsg`, all with no separator between
                    // the code and the reason.
                    temp.append("交易状态:失败")
                            .append("\n")
                            .append("错误码:")
                            .append(errorCode)
                            .append("原因:" + errorMsg);
                    brameLioCallBack.onFailure(respCode, temp.toString());
                } else if (respCode.equals("03")) {
                    temp.append("交易状态:未知")
                            .append("\n")
                            .append("原因:" + errorMsg);
                    brameLioCallBack.onFailure(respCode, temp.toString());
                } else {
                    // An unrecognised code such as "99" becomes an `Exception` whose message is
                    // "respCode=99", a newline, and "respMsg=…".
                    temp.append("respCode=")
                            .append(respCode)
                            .append("\n")
                            .append("respMsg=")
                            .append(errorMsg);
                    brameLioCallBack.onError(new Exception(temp.toString()));
                }
                // Only success and cancel stay silent; failure, unknown state and unrecognised
                // codes also show the text to the user as a long toast.
                if (!respCode.equals("00") && !respCode.equals("02")) {
                    Toast.makeText(context, temp.toString(), Toast.LENGTH_LONG).show();
                }
                // Every result is logged, including success and cancel.
                Log.i(TAG, temp.toString());
            }

            // Plugin errors are dropped here, so the caller's callback gets no call in this case.
            @Override
            public void onPluginError (Throwable e) {
            }
        }).pay(message);

    }

    /**
     * The null check lets this run safely even when `init` was never called.
     */
    public void onDestroy() {
        if (mIpaynowplugin != null) {
            mIpaynowplugin.onActivityDestroy();
        }
    }

}
