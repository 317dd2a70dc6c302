/*
 * Confirm calls the visitor sign-in API behind a loading dispatcher. On success it hands off to
 * CallbackManager.doLoginSuccess with a UI action that finishes the host activity. Cancel and the
 * header back button both pop this screen and reopen login through GoatApi. A server failure shows
 * its message as a toast, and an exception shows a generic network-error toast.
 */
package com.nortevan.sdk.ui.fgts.notice;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;
import com.nortevan.bean.GoatUser;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.nortevan.sdk.ui.fgts.BasicFgt;

/**
 * Tells the player what a visitor account means, then signs in as a visitor. Going back returns
 * to the login (the login screen was closed to show this one).
 */
public class VisitorNoticeFgt extends BasicFgt {

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_visitor_notice");
    }

    @Override
    protected void initView() {
        super.initView();
        setOnClickListener(findViewById(Resource.getId(activity, "btn_visitor_cancel"), TextView.class),
                findViewById(Resource.getId(activity, "btn_visitor_confirm"), TextView.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Resource.getId(activity, "btn_visitor_confirm")) {
            GoatHttpApi.visitor(activity, new GoatIDispatcherWithLoading<>(activity, new GoatIDispatcherCallback<GoatUser>() {
                @Override
                public void onSuccess(String message, GoatUser data) {
                    // The activity finishes only when CallbackManager calls the action back, not
                    // directly from onSuccess.
                    CallbackManager.getInstance().doLoginSuccess(activity, true, new UiActionCallback() {
                        @Override
                        public void action() {
                            activity.finish();
                        }
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    // A failure without a message shows nothing, and the player stays on this
                    // screen.
                    if (!TextUtils.isEmpty(message)) {
                        toastMsg(message);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    toastMsg(Resource.getStringId(activity, "goat_network_error"));
                }
            }));
        } else if (id == Resource.getId(activity, "btn_visitor_cancel") || id == Resource.getId(activity, "btn_header_back")) {
            // btn_header_back is matched here too, so the header back reopens login just as cancel
            // does instead of only popping.
            popFragmentFromStack();
            GoatApi.getInstance().startLogin();
        }
    }
}
