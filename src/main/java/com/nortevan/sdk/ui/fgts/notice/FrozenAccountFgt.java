/*
 * Reads the message from the arguments and shows it when it is not empty. On the confirm button it
 * passes that same message to the frozen-account callback and then exits the game through
 * CallbackManager.
 */
package com.nortevan.sdk.ui.fgts.notice;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.ui.fgts.BasicFgt;

/**
 * Shows why the account cannot play ("frozenAccountContent"); its one button reports to the
 * frozen-account callback and leaves the game.
 */
public class FrozenAccountFgt extends BasicFgt {

    /**
     * Kept from initView so onClick can hand the same text to the callback; it is null when there
     * are no arguments or no such key.
     */
    private String mContent;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_frozen_account");
    }

    @Override
    public boolean hideLeftButton() {
        // There is no back button, so confirm, which exits the game, is the only way out.
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        mContent = getArguments() == null ? null : getArguments().getString("frozenAccountContent");
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mContent)) {
            findViewById(Resource.getId(activity, "tv_frozen_content"), TextView.class).setText(mContent);
        }
        setOnClickListener(findViewById(Resource.getId(activity, "btn_frozen_confirm"), TextView.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(activity, "btn_frozen_confirm")) {
            GoatIDispatcherManager.getInstance().onSuccess(CallbackManager.getInstance().getApiFrozenAccountBasicCallback(), mContent, new None());
            CallbackManager.getInstance().doExitGame(activity);
        }
    }
}
