/*
 * Wraps the one-key login SDK's OneKeyLoginManager in a lazily created singleton that the rest of
 * the app calls. enable reports whether the SHANYAN_APP_ID meta-data is present. initSDK starts
 * the SDK with that id and, once it reports 1022, prefetches the number. openLoginAuth applies the
 * dialog config from ConfigUtils and opens the auth page. When the login button yields 1000, it
 * sends the token from the result JSON to the backend as a "phone" third-party login, or as a
 * phone binding, and forwards the outcome to the LoginCallback. initSDK must run before the other
 * calls.
 */
package com.nortevan.sdk.lib.shanyan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatUser;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.sdk.lib.shanyan.callback.LoginCallback;
import com.nortevan.sdk.lib.shanyan.callback.ShanYanCallback;
import com.nortevan.sdk.lib.shanyan.utils.ConfigUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪验sdk --全局入口类
 */
public class ShanYanSDKApi {
    /**
     * Log tag shared by every Log.d call in this class.
     */
    private static final String TAG = "lib-shanyan";
    /**
     * Login type passed to GoatHttpApi.thirdLogin in the non-binding path of openLoginAuth.
     */
    private final static String type = "phone";
    /**
     * Null until the first getInstance call creates it.
     */
    private static ShanYanSDKApi INSTANCE;
    //闪验监听 code值回调成功状态
    private final static int CODE_STATE_SUCCESS_NORMAL = 1022;
    /**
     * Besides the page-open result, openLoginAuth also compares the login button result against
     * this value to decide whether a token is present.
     */
    private final static int CODE_STATE_SUCCESS_OPEN_LOGIN_AUTH = 1000;

    /**
     * The outer check skips the lock once the instance exists. The inner check, made while holding
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static ShanYanSDKApi getInstance() {
        if (INSTANCE == null) {
            synchronized (ShanYanSDKApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShanYanSDKApi();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * TextUtils.isEmpty is true for both null and "", so an absent or blank meta-data value gives
     * false. Nothing is initialised here.
     */
    public boolean enable(Context context) {
        if (TextUtils.isEmpty(MetaData.getInstance(context).getValue("SHANYAN_APP_ID"))) {
            Log.d(TAG, "SHANYAN_APP_ID未设置，不整合一键登录模块");
            return false;
        }
        return true;
    }

    /**
     * 初始化SDK 一定要先调用这个方法
     */
    public void initSDK(final Context context, final boolean isDebug) {
        // Set before init, so the flag is already in place when initialisation runs.
        OneKeyLoginManager.getInstance().setDebug(isDebug);
        //闪验-初始化SDK
        OneKeyLoginManager.getInstance().init(context, MetaData.getInstance(context).getValue("SHANYAN_APP_ID"), new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Every init result is logged. Only 1022 continues to the prefetch below.
                Log.d(TAG, "闪验SDK初始化： code==" + code + "   result==" + result);
                if (code == CODE_STATE_SUCCESS_NORMAL) {
                    // The prefetch is run only for its effect inside the SDK. All three callback
                    // methods are empty, so its outcome is neither reported nor retried.
                    getPhoneInfo(new ShanYanCallback() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onFailure(int state, String result) {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 预取号
     *
     * @param shanYanCallback
     */
    public void getPhoneInfo(final ShanYanCallback shanYanCallback) {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            //异步
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Log.d(TAG, "预取号： code==" + code + "   result==" + result);
                // Maps the SDK code to the callback: 1022 goes to onSuccess with the raw result
                // string, and any other code goes to onFailure with that code and string. onError
                // is never called from here.
                if (code == CODE_STATE_SUCCESS_NORMAL) {
                    shanYanCallback.onSuccess(result);
                } else {
                    shanYanCallback.onFailure(code, result);
                }
            }
        });
    }

    /**
     * 加载闪验授权界面
     *
     * @param mContext        当前activity
     * @param operatorToastLogin 是否绑定运营商手机号码
     * @param loginCallback   回调
     */
    public void openLoginAuth(final Activity mContext, final boolean operatorToastLogin, final LoginCallback loginCallback) {
        // Rebuilt on every open. getEConfig also replaces the static
        // ConfigUtils.apiSuccessCallback so that it targets this activity. operatorToastLogin is
        // passed as its isBindPhone flag.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getEConfig(mContext, operatorToastLogin),null);
        // Takes two listeners: the first gets the page-open result, the second gets the result of
        // pressing the login button.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {

            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                //授权页拉起结果
                if (code != CODE_STATE_SUCCESS_OPEN_LOGIN_AUTH) {
                    // If result is not valid JSON, the JSONException is only printed and
                    // loginCallback is not told about the failed open.
                    try {
                        Log.d(TAG, new JSONObject(result).optString("innerDesc"));
                        loginCallback.onLoginFailure(code, new JSONObject(result).optString("innerDesc"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new OneKeyLoginListener() {
            //登录按钮回调
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                //登录结果回调，根据result，可以判断具体的状态信息。
                try {
                    // Only 1000 carries a token. Any other code falls to the else branch and is
                    // only logged.
                    if (code == CODE_STATE_SUCCESS_OPEN_LOGIN_AUTH) {
                        // false means login with the number, true means bind the number to the
                        // current account.
                        if (!operatorToastLogin) {
                            // Sends {"token":"<token>"} as the payload. If result cannot be
                            // parsed, the inner catch leaves tokenJson as {} and the request is
                            // still sent with it.
                            JSONObject tokenJson = new JSONObject();
                            try {
                                tokenJson.put("token", new JSONObject(result).optString("token"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GoatHttpApi.thirdLogin(mContext, type, tokenJson.toString(), new GoatIDispatcherWithLoading<>(mContext, new GoatIDispatcherCallback<GoatUser>() {
                                @Override
                                public void onSuccess(String description, final GoatUser user) {
                                    // Success does not close the auth page here, unlike the
                                    // failure and error branches.
                                    loginCallback.onLoginSuccess(description, user);
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    loginCallback.onLoginFailure(errCode, errMsg);
                                    // Reports first, then closes the page and drops every SDK
                                    // listener.
                                    finishAuthActivity();
                                }

                                @Override
                                public void onError(Exception e) {
                                    loginCallback.onLoginError(e);
                                    finishAuthActivity();
                                }
                            }));
                        } else {
                            // Unlike the login path, the bare token string is sent rather than a
                            // JSON wrapper. A parse failure here jumps to the outer catch, so no
                            // request is made and no callback fires.
                            GoatHttpApi.bindPhoneOneKey(mContext, new JSONObject(result).optString("token"), new GoatIDispatcherWithLoading<>(mContext, new GoatIDispatcherCallback<GoatUser>() {
                                @Override
                                public void onSuccess(String description, final GoatUser user) {
                                    loginCallback.onLoginSuccess(description, user);
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    loginCallback.onLoginFailure(errCode, errMsg);
                                    finishAuthActivity();
                                }

                                @Override
                                public void onError(Exception e) {
                                    loginCallback.onLoginError(e);
                                    finishAuthActivity();
                                }
                            }));
                        }

                    } else {
                        // A non-1000 login result is logged only; the caller is not notified.
                        Log.d(TAG, new JSONObject(result).optString("innerDesc"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关闭页面
     */
    public void finishAuthActivity() {
        // Closes the page before removing listeners. After this call no further events from this
        // session reach the listeners, so a new openLoginAuth call is needed to register fresh
        // ones.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    /**
     * 获取隐私复选框状态
     */
    public boolean getPrivacyCheckBoxState() {
        // Used by the visitor-login button in ConfigUtils to block visitor login until the privacy
        // box is ticked.
        return OneKeyLoginManager.getInstance().getPrivacyCheckBox().isChecked();
    }

}
