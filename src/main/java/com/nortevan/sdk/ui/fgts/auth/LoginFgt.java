/*
 * Validates the login form for the current UI mode and sends it to the matching GoatHttpApi call:
 * SMS sign-in in phone mode, registerCommon in fast register, and account login otherwise. WeChat
 * goes through its auth code and the partner call, and TapTap through its own SDK. Each path first
 * checks the agreement box. Account names that signed in are remembered in SharedPreferences,
 * newest first and at most five, and refreshData offers them back in the account field's list.
 */
package com.nortevan.sdk.ui.fgts.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;
import com.nortevan.bean.GoatUser;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.nortevan.sdk.taptap.TapTapSDKApi;
import com.nortevan.sdk.taptap.callback.LoginCallback;
import com.nortevan.sdk.wxapi.WxApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login screen: phone + SMS code, account + password, fast register, WeChat and TapTap.
 * Every sign-in ends in CallbackManager.doLoginSuccess, which reports the user and closes the
 * screen.
 */
public class LoginFgt extends AuthFgt {

    /**
     * Separate preferences file for the remembered account names, stored as one newline-joined
     * string.
     */
    private static final String SP_NAME = "goat_login_accounts";
    private static final String KEY_ACCOUNTS = "accounts";
    /**
     * Cap applied by saveAccount; older names beyond it are dropped.
     */
    private static final int MAX_ACCOUNTS = 5;

    /**
     * The Goat button offers the other form: the account form from the phone form, otherwise the
     * phone form (which the account and fast-register states reach by restarting the login).
     */
    @Override
    public int drawable(int mode) {
        // In fast register the fast-register button leads back to the account form, so it says so;
        // AuthFgt restores its label and icon when it is tapped.
        if (mode == UI_MODE_ACCOUNT_TO_FASTREG) {
            findViewById(Resource.getId(getActivity(), "tv_fast_register"), TextView.class).setText(Resource.getStringId(getActivity(), "goat_account_login"));
            mBtnFastRegister.setImageResource(Resource.getDrawable(getActivity(), "goat_login_type_account"));
        }
        return Resource.getDrawable(getActivity(), mode == UI_MODE_PHONE ? "goat_login_type_account" : "goat_login_type_phone");
    }

    @Override
    public int title(int mode) {
        // The title says register-and-login only in fast register; every other mode shows the
        // plain login title.
        return Resource.getStringId(getActivity(), mode == UI_MODE_ACCOUNT_TO_FASTREG ? "goat_register_and_login" : "goat_login");
    }

    /**
     * Offers the accounts signed in on this device in the account field's list, and fills in the
     * latest one when the field is empty.
     */
    @Override
    public void refreshData() {
        List<String> accounts = savedAccounts();
        mIetAccount.setExpandItems(accounts);
        // Only an empty field is filled, so text the player typed is never overwritten; index 0 is
        // the most recent account.
        if (mIetAccount.emptyContent() && !accounts.isEmpty()) {
            mIetAccount.setText(accounts.get(0));
            mIetAccount.setSelection();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Resource.getId(getActivity(), "btn_confirm_login")) {
            if (agreed()) {
                confirm();
            }
        } else if (id == Resource.getId(getActivity(), "btn_wechat_login")) {
            if (agreed()) {
                WxApi.getInstance().login(activity, new WxApi.WxLoginSuccessCallback() {
                    @Override
                    public void authCode(String code) {
                        // The WeChat auth code is sent as a one-key JSON object to the partner
                        // call named WeChat; the null account means nothing is remembered for
                        // WeChat sign-ins.
                        String jsonData = String.format("{\"code\":\"%s\"}", code);
                        GoatHttpApi.partner(activity, "WeChat", jsonData, loginDispatcher(null));
                    }

                    @Override
                    public void failure(int errCode) {
                    }
                });
            }
        } else if (id == Resource.getId(getActivity(), "btn_taptap_login")) {
            if (agreed()) {
                TapTapSDKApi.getInstance().login(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(String msg, GoatUser goatUser) {
                        // The GoatUser from TapTap is not used here; success goes straight to the
                        // shared handling that reports the user and closes the screen.
                        loginSuccess();
                    }

                    @Override
                    public void onLoginFailure(int code, String msg) {
                        showFailure(msg);
                    }

                    @Override
                    public void onLoginError(Exception e) {
                        toastMsg(Resource.getStringId(activity, "goat_network_error"));
                    }
                });
            }
        } else {
            // Other ids go to the parent class's handling.
            super.onClick(v);
        }
    }

    private void confirm() {
        // Phone mode needs both the phone number and the SMS code; the request also carries
        // cnRegion, and the phone number is not remembered.
        if (mCurrentUiMode == UI_MODE_PHONE) {
            if (mIetPhone.emptyContent()) {
                toastMsg(Resource.getStringId(activity, "goat_hint_empty_phone"));
            } else if (mVerifiedCodeView.emptyContent()) {
                toastMsg(Resource.getStringId(activity, "goat_hint_empty_code"));
            } else {
                GoatHttpApi.sms(activity, cnRegion, mIetPhone.getContent(), mVerifiedCodeView.getContent(), loginDispatcher(null));
            }
            return;
        }
        if (mIetAccount.emptyContent()) {
            toastMsg(Resource.getStringId(activity, "goat_hint_empty_account"));
        } else if (mIetPsw.emptyContent()) {
            toastMsg(Resource.getStringId(activity, "goat_hint_empty_psw"));
        } else if (mCurrentUiMode == UI_MODE_ACCOUNT_TO_FASTREG) {
            GoatHttpApi.registerCommon(activity, mIetAccount.getContent(), mIetPsw.getContent(), loginDispatcher(mIetAccount.getContent()));
        } else {
            GoatHttpApi.login(activity, mIetAccount.getContent(), mIetPsw.getContent(), loginDispatcher(mIetAccount.getContent()));
        }
    }

    private boolean agreed() {
        // An unchecked agreement box stops every sign-in with a hint, before any request is sent.
        if (!mCbAgreeScheme.isChecked()) {
            toastMsg(Resource.getStringId(activity, "goat_hint_empty_agree"));
            return false;
        }
        return true;
    }

    /**
     * The server's answer to a sign-in; an account name given is remembered on success.
     */
    private GoatIDispatcherWithLoading<GoatUser> loginDispatcher(final String account) {
        return new GoatIDispatcherWithLoading<>(activity, new GoatIDispatcherCallback<GoatUser>() {
            @Override
            public void onSuccess(String message, GoatUser data) {
                // Null for phone and WeChat sign-ins, which remember nothing.
                if (account != null) {
                    saveAccount(account);
                }
                loginSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                showFailure(message);
            }

            @Override
            public void onError(Exception exception) {
                toastMsg(Resource.getStringId(activity, "goat_network_error"));
            }
        });
    }

    private void loginSuccess() {
        // The UiActionCallback closes the login activity once CallbackManager has reported the
        // user.
        CallbackManager.getInstance().doLoginSuccess(activity, true, new UiActionCallback() {
            @Override
            public void action() {
                activity.finish();
            }
        });
    }

    private void showFailure(String message) {
        // An empty or null server message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            toastMsg(message);
        }
    }

    private SharedPreferences sp() {
        return activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private List<String> savedAccounts() {
        String saved = sp().getString(KEY_ACCOUNTS, "");
        // An empty store gives an empty list; the copy is mutable so saveAccount can reorder and
        // trim it.
        return TextUtils.isEmpty(saved) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    /**
     * Keeps the latest accounts first, without repeats.
     */
    private void saveAccount(String account) {
        // Example with five stored, [b, c, d, e, f]: saving d gives [d, b, c, e, f]; saving a
        // gives [a, b, c, d, e, f], and the loop then drops f to keep five.
        List<String> accounts = savedAccounts();
        accounts.remove(account);
        accounts.add(0, account);
        while (accounts.size() > MAX_ACCOUNTS) {
            accounts.remove(accounts.size() - 1);
        }
        sp().edit().putString(KEY_ACCOUNTS, TextUtils.join("\n", accounts)).apply();
    }
}
