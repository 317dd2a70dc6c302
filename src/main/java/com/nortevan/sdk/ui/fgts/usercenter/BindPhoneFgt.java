/*
 * The code button sends an SMS to the typed number and starts the countdown. Confirm posts region,
 * phone and code to bindPhone, and closes this screen from the UI action that
 * CallbackManager.doBindSuccess receives. The package-level sendCode, CN_REGION and Answer are
 * reused by the password and rebind screens, so changes here reach them too.
 */
package com.nortevan.sdk.ui.fgts.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.nortevan.sdk.ui.fgts.BasicFgt;
import com.nortevan.sdk.view.GoatIconEditText;
import com.nortevan.sdk.view.GoatVerifiedCodeView;

/**
 * Binds a phone to the signed-in account with an SMS code; success is reported through
 * CallbackManager.doBindSuccess.
 */
public class BindPhoneFgt extends BasicFgt {

    /**
     * Region code passed to bindPhone and sendSms here, and to changePhone from RebindPhoneFgt;
     * the typed number is sent without it.
     */
    static final String CN_REGION = "86";

    private GoatIconEditText mIetPhone;
    private GoatVerifiedCodeView mVerifiedCodeView;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_bind_phone");
    }

    @Override
    protected void initView() {
        super.initView();
        mIetPhone = findViewById(Resource.getId(activity, "iet_phone_bind"), GoatIconEditText.class);
        mVerifiedCodeView = findViewById(Resource.getId(activity, "vcv_bind"), GoatVerifiedCodeView.class);
        // This fragment is the code button's click listener, so those clicks arrive in onClick and
        // are told apart by getButtonId.
        mVerifiedCodeView.setOnGetCodeViewClick(this);
        setOnClickListener(findViewById(Resource.getId(activity, "btn_bind_confirm"), TextView.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The code button's id comes from the view itself rather than from a resource lookup.
        if (id == mVerifiedCodeView.getButtonId()) {
            if (mIetPhone.emptyContent()) {
                toastMsg(Resource.getStringId(activity, "goat_hint_empty_phone"));
            } else {
                // The type is empty here; RebindPhoneFgt passes "changePhone" when the code goes
                // to the old phone.
                sendCode(this, mIetPhone.getContent(), "", mVerifiedCodeView);
            }
        } else if (id == Resource.getId(activity, "btn_bind_confirm")) {
            if (mIetPhone.emptyContent()) {
                toastMsg(Resource.getStringId(activity, "goat_hint_empty_phone"));
            } else if (mVerifiedCodeView.emptyContent()) {
                toastMsg(Resource.getStringId(activity, "goat_hint_empty_code"));
            } else {
                GoatHttpApi.bindPhone(activity, CN_REGION, mIetPhone.getContent(), mVerifiedCodeView.getContent(), new GoatIDispatcherWithLoading<>(activity, new Answer<GoatUser>(this) {
                    @Override
                    public void onSuccess(String message, GoatUser data) {
                        CallbackManager.getInstance().doBindSuccess(activity, message, new UiActionCallback() {
                            @Override
                            public void action() {
                                popFragmentFromStack();
                            }
                        });
                    }
                }));
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Sends an SMS code to the phone and starts the code button's countdown.
     */
    static void sendCode(BasicFgt fgt, String phone, String type, final GoatVerifiedCodeView codeView) {
        // The countdown starts only after the server accepts the request, so a failed send leaves
        // it off.
        GoatHttpApi.sendSms(fgt.getActivity(), CN_REGION, phone, type, new GoatIDispatcherWithLoading<>(fgt.getActivity(), new Answer<None>(fgt) {
            @Override
            public void onSuccess(String message, None data) {
                codeView.startCountdown();
            }
        }));
    }

    /**
     * A server answer whose failure and error are shown to the player as a toast.
     */
    abstract static class Answer<T> implements GoatIDispatcherCallback<T> {
        /**
         * Held for its activity and toasts; each callback checks getActivity, since the answer can
         * arrive after the fragment is detached.
         */
        private final BasicFgt fgt;

        Answer(BasicFgt fgt) {
            this.fgt = fgt;
        }

        @Override
        public void onFailure(int code, String message) {
            // A failure without a message shows no toast.
            if (!TextUtils.isEmpty(message) && fgt.getActivity() != null) {
                fgt.toastMsg(message);
            }
        }

        @Override
        public void onError(Exception exception) {
            if (fgt.getActivity() != null) {
                fgt.toastMsg(Resource.getStringId(fgt.getActivity(), "goat_network_error"));
            }
        }
    }
}
