/*
 * Works as a two-state screen keyed on mVerifyCode. While it is null, the code button and confirm
 * act on the old phone and the new-phone field stays hidden. Once verifyOldPhone succeeds, the
 * same views are reused for the new phone, with the code view cleared and its countdown stopped in
 * between. Success finishes the whole activity after CallbackManager.doBindSuccess runs its UI
 * action, and failures toast through BindPhoneFgt.Answer.
 */
package com.nortevan.sdk.ui.fgts.usercenter;

import android.view.View;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.nortevan.sdk.ui.fgts.BasicFgt;
import com.nortevan.sdk.view.GoatIconEditText;
import com.nortevan.sdk.view.GoatVerifiedCodeView;
import com.google.gson.JsonObject;

/**
 * Changes the bound phone in two steps: an SMS code to the old phone (the "phone" argument) is
 * checked with verifyPhoneCode, whose verify_code then goes with the new phone and its code to
 * changePhone. Success is reported through CallbackManager.doBindSuccess.
 */
public class RebindPhoneFgt extends BasicFgt {

    /**
     * Sent as the SMS type for the old phone and again to verifyPhoneCode, so both requests carry
     * the same type; the new phone's code goes with an empty type.
     */
    private static final String VERIFY_TYPE = "changePhone";

    private String mOldPhone;
    /**
     * Null until the old phone is verified.
     */
    private String mVerifyCode;

    private TextView mTvTip, mBtnConfirm;
    private GoatIconEditText mIetPhone;
    private GoatVerifiedCodeView mVerifiedCodeView;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_rebind_phone");
    }

    @Override
    protected void initView() {
        super.initView();
        mOldPhone = getArguments() == null ? "" : getArguments().getString("phone", "");
        mTvTip = findViewById(Resource.getId(activity, "tv_rebind_tip"), TextView.class);
        mBtnConfirm = findViewById(Resource.getId(activity, "btn_rebind_confirm"), TextView.class);
        mIetPhone = findViewById(Resource.getId(activity, "iet_phone_rebind"), GoatIconEditText.class);
        mVerifiedCodeView = findViewById(Resource.getId(activity, "vcv_rebind"), GoatVerifiedCodeView.class);
        mVerifiedCodeView.setOnGetCodeViewClick(this);
        setOnClickListener(mBtnConfirm);
        mTvTip.setText(Resource.getStringValue(activity, "goat_rebind_old_tip", maskPhone(mOldPhone)));
        // Hidden in the first step, where the code field alone serves the old phone.
        setVisibility(View.GONE, mIetPhone);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mVerifiedCodeView.getButtonId()) {
            // The null check picks the step: before verification, the code goes to the old phone.
            if (mVerifyCode == null) {
                BindPhoneFgt.sendCode(this, mOldPhone, VERIFY_TYPE, mVerifiedCodeView);
            } else if (mIetPhone.emptyContent()) {
                toastMsg(Resource.getStringId(activity, "goat_hint_empty_phone"));
            } else {
                BindPhoneFgt.sendCode(this, mIetPhone.getContent(), "", mVerifiedCodeView);
            }
        } else if (id == Resource.getId(activity, "btn_rebind_confirm")) {
            if (mVerifyCode == null) {
                verifyOldPhone();
            } else {
                changePhone();
            }
        } else {
            super.onClick(v);
        }
    }

    private void verifyOldPhone() {
        if (mVerifiedCodeView.emptyContent()) {
            toastMsg(Resource.getStringId(activity, "goat_hint_empty_code"));
            return;
        }
        GoatHttpApi.verifyPhoneCode(activity, mOldPhone, mVerifiedCodeView.getContent(), VERIFY_TYPE, new GoatIDispatcherWithLoading<>(activity, new BindPhoneFgt.Answer<JsonObject>(this) {
            @Override
            public void onSuccess(String message, JsonObject data) {
                // A missing verify_code becomes an empty string rather than null, so the screen
                // still moves to the second step and changePhone later sends that empty value.
                mVerifyCode = data != null && data.has("verify_code") ? data.get("verify_code").getAsString() : "";
                // Second step: the new phone and its own code.
                mTvTip.setText(Resource.getStringId(activity, "goat_rebind_new_tip"));
                mBtnConfirm.setText(Resource.getStringId(activity, "goat_confirm"));
                setVisibility(View.VISIBLE, mIetPhone);
                // Stops the old phone's countdown so the new phone can request a code at once; the
                // old code is cleared so it is not sent with the new number.
                mVerifiedCodeView.stopCountdown();
                mVerifiedCodeView.getEditText().setText("");
            }
        }));
    }

    private void changePhone() {
        if (mIetPhone.emptyContent()) {
            toastMsg(Resource.getStringId(activity, "goat_hint_empty_phone"));
        } else if (mVerifiedCodeView.emptyContent()) {
            toastMsg(Resource.getStringId(activity, "goat_hint_empty_code"));
        } else {
            // CN_REGION goes with the new phone here, while verifyPhoneCode sent the old phone
            // without a region.
            GoatHttpApi.changePhone(activity, BindPhoneFgt.CN_REGION, mIetPhone.getContent(), mVerifiedCodeView.getContent(), mVerifyCode, new GoatIDispatcherWithLoading<>(activity, new BindPhoneFgt.Answer<JsonObject>(this) {
                @Override
                public void onSuccess(String message, JsonObject data) {
                    CallbackManager.getInstance().doBindSuccess(activity, message, new UiActionCallback() {
                        @Override
                        public void action() {
                            // Finishes the activity rather than popping this screen, unlike
                            // BindPhoneFgt.
                            activity.finish();
                        }
                    });
                }
            }));
        }
    }

    /**
     * 13812345678 becomes 138****5678.
     */
    static String maskPhone(String phone) {
        // Any other length, an empty string or null is returned unchanged.
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
