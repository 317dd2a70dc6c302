/*
 * Takes the bound phone from the arguments, shows it masked, and sends the SMS code to that number
 * without letting the player type another. Confirm requires the code and then the new password. It
 * posts phone, password and code to cnChangePassword, and on success shows a toast and closes this
 * screen. Failure toasts come from BindPhoneFgt.Answer.
 */
package com.nortevan.sdk.ui.fgts.usercenter;

import android.view.View;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;
import com.nortevan.bean.None;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.sdk.ui.fgts.BasicFgt;
import com.nortevan.sdk.view.GoatIconEditText;
import com.nortevan.sdk.view.GoatVerifiedCodeView;

/**
 * Sets a new password, confirmed by an SMS code to the bound phone (the "phone" argument).
 */
public class ChangePwdFgt extends BasicFgt {

    private String mPhone;
    private GoatIconEditText mIetPsw;
    private GoatVerifiedCodeView mVerifiedCodeView;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_change_pwd");
    }

    @Override
    protected void initView() {
        super.initView();
        // Missing arguments or a missing key give an empty phone, and the code request then goes
        // out with that empty number.
        mPhone = getArguments() == null ? "" : getArguments().getString("phone", "");
        findViewById(Resource.getId(activity, "tv_change_pwd_phone"), TextView.class)
                .setText(Resource.getStringValue(activity, "goat_change_pwd_phone", RebindPhoneFgt.maskPhone(mPhone)));
        mIetPsw = findViewById(Resource.getId(activity, "iet_new_psw"), GoatIconEditText.class);
        mIetPsw.setupEye(true);
        mVerifiedCodeView = findViewById(Resource.getId(activity, "vcv_change_pwd"), GoatVerifiedCodeView.class);
        mVerifiedCodeView.setOnGetCodeViewClick(this);
        setOnClickListener(findViewById(Resource.getId(activity, "btn_change_pwd_confirm"), TextView.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mVerifiedCodeView.getButtonId()) {
            // There is no empty check here, unlike BindPhoneFgt, because the player does not type
            // this number.
            BindPhoneFgt.sendCode(this, mPhone, "", mVerifiedCodeView);
        } else if (id == Resource.getId(activity, "btn_change_pwd_confirm")) {
            // The code is checked before the password, so with both empty only the code hint
            // shows.
            if (mVerifiedCodeView.emptyContent()) {
                toastMsg(Resource.getStringId(activity, "goat_hint_empty_code"));
            } else if (mIetPsw.emptyContent()) {
                toastMsg(Resource.getStringId(activity, "goat_hint_empty_psw"));
            } else {
                GoatHttpApi.cnChangePassword(activity, mPhone, mIetPsw.getContent(), mVerifiedCodeView.getContent(), new GoatIDispatcherWithLoading<>(activity, new BindPhoneFgt.Answer<None>(this) {
                    @Override
                    public void onSuccess(String message, None data) {
                        toastMsg(Resource.getStringId(activity, "goat_change_pwd_success"));
                        popFragmentFromStack();
                    }
                }));
            }
        } else {
            super.onClick(v);
        }
    }
}
