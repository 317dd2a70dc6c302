/*
 * Shows a tip chosen by tipName and checks that both fields are filled. It then posts the name and
 * id number to the real-name API behind a loading dispatcher. On success,
 * CallbackManager.doRealNameSuccess receives the server message and a UI action that calls done.
 * Subclasses change the tip and the exit step by overriding those two methods alone. Failures with
 * a message, and network errors, show as toasts and leave the form open.
 */
package com.nortevan.sdk.ui.fgts.realname;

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
import com.nortevan.sdk.ui.fgts.BasicFgt;
import com.nortevan.sdk.view.GoatIconEditText;

/**
 * Real-name check asked for by payment and the user center: name and id number go to the server,
 * and success is reported through CallbackManager.doRealNameSuccess. Back leaves it.
 */
public class PayRealNameFgt extends BasicFgt {

    /**
     * Bound in initView and read by onClick on each confirm.
     */
    private GoatIconEditText mIetName, mIetIdCard;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_realname");
    }

    /**
     * The tip above the form.
     */
    protected String tipName() {
        // The returned name is a string resource key looked up in initView, so an override must
        // return the key of an existing string.
        return "goat_realname_pay_tip";
    }

    /**
     * After success: back to the screen before.
     */
    protected void done() {
        // Runs from CallbackManager's UI action, not directly from onSuccess.
        popFragmentFromStack();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(Resource.getId(activity, "tv_realname_tip"), TextView.class).setText(Resource.getStringId(activity, tipName()));
        mIetName = findViewById(Resource.getId(activity, "iet_realname_name"), GoatIconEditText.class);
        mIetIdCard = findViewById(Resource.getId(activity, "iet_realname_idcard"), GoatIconEditText.class);
        setOnClickListener(findViewById(Resource.getId(activity, "btn_realname_confirm"), TextView.class));
    }

    @Override
    public void onClick(View v) {
        // Any other view id goes to BasicFgt's own handling.
        if (v.getId() != Resource.getId(activity, "btn_realname_confirm")) {
            super.onClick(v);
        } else if (mIetName.emptyContent()) {
            toastMsg(Resource.getStringId(activity, "goat_hint_empty_realname"));
        } else if (mIetIdCard.emptyContent()) {
            toastMsg(Resource.getStringId(activity, "goat_hint_empty_idcard"));
        } else {
            GoatHttpApi.realName(activity, mIetName.getContent(), mIetIdCard.getContent(), new GoatIDispatcherWithLoading<>(activity, new GoatIDispatcherCallback<GoatUser>() {
                @Override
                public void onSuccess(String message, GoatUser data) {
                    CallbackManager.getInstance().doRealNameSuccess(activity, message, new UiActionCallback() {
                        @Override
                        public void action() {
                            done();
                        }
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    if (!TextUtils.isEmpty(message)) {
                        toastMsg(message);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    toastMsg(Resource.getStringId(activity, "goat_network_error"));
                }
            }));
        }
    }
}
