/*
 * Reads the update record from the arguments and decides once, in initView, whether the update is
 * forced by comparing the installed version code with the force-update version. A forced update
 * hides the later button. The update-now button opens the update URL with an ACTION_VIEW intent;
 * afterwards a non-forced screen closes and a forced one stays.
 */
package com.nortevan.sdk.ui.fgts.notice;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevan.base.phone.Device;
import com.nortevan.base.reflection.Resource;
import com.nortevan.sdk.bean.GoatUpdateApp;
import com.nortevan.sdk.ui.fgts.BasicFgt;

/**
 * Offers the new version given in the "GoatUpdate" argument. Below the force-update version the
 * player cannot put it off.
 */
public class UpdateAppFgt extends BasicFgt {

    private GoatUpdateApp mUpdateApp;
    private boolean mForce;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_update_app");
    }

    @Override
    public boolean hideLeftButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // The caller must pass a GoatUpdateApp under "GoatUpdate", because the following lines
        // dereference it without a check.
        mUpdateApp = (GoatUpdateApp) getArguments().getSerializable("GoatUpdate");
        // The comparison is strictly less than: installed 5 with force version 6 forces the
        // update, while 6 with 6 does not.
        mForce = Device.getVersionCode(activity) < mUpdateApp.getForceUpdateVersion();
        if (!TextUtils.isEmpty(mUpdateApp.getUpdateContent())) {
            findViewById(Resource.getId(activity, "tv_update_content"), TextView.class).setText(mUpdateApp.getUpdateContent());
        }
        TextView later = findViewById(Resource.getId(activity, "btn_update_later"), TextView.class);
        setVisibility(mForce ? View.GONE : View.VISIBLE, later);
        setOnClickListener(later, findViewById(Resource.getId(activity, "btn_update_now"), TextView.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Resource.getId(activity, "btn_update_now")) {
            if (TextUtils.isEmpty(mUpdateApp.getUpdateUrl())) {
                toastMsg(Resource.getStringId(activity, "goat_update_no_url"));
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateApp.getUpdateUrl())));
            // A forced update keeps this screen up after the browser opens, so coming back to the
            // app still shows it.
            if (!mForce) {
                popFragmentFromStack();
            }
        } else if (id == Resource.getId(activity, "btn_update_later")) {
            popFragmentFromStack();
        }
    }
}
