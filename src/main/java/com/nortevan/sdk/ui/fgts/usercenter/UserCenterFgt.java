/*
 * Builds the account center screen that shows the signed-in user's account and binding state and
 * starts the account flows. initView requests the user info once; on success it stores it in
 * mGoatUserInfo and updates the labels for account, phone, WeChat and real-name status. onClick
 * reads that cached info to pick a flow: switch account, bind or change phone, bind WeChat, change
 * password, real-name verification, customer service, or a hidden tap counter on the version
 * label. Most flows first register a result callback with CallbackManager, and that callback
 * closes the host activity on success. getClickSpan builds the agreement line, whose links open
 * the service and privacy URLs from the stored config in a web view dialog.
 */
package com.nortevan.sdk.ui.fgts.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevan.base.reflection.Resource;
import com.nortevan.base.view.webview.DefaultWebViewDialog;
import com.nortevan.bean.Cfg;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.interfaces.GoatIDispatcherSuccess;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.open.interfaces.GoatListener;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.nortevan.sdk.lib.shanyan.ShanYanSDKApi;
import com.nortevan.sdk.lib.shanyan.callback.LoginCallback;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.ui.fgts.BasicFgt;
import com.nortevan.sdk.ui.fgts.realname.PayRealNameFgt;
import com.nortevan.sdk.view.GoatAutoReportDialog;
import com.nortevan.sdk.view.RichTextClickable;
import com.nortevan.sdk.wxapi.WxApi;

/**
 * Views and resources are looked up by name through Resource, so the ids are runtime values, not
 * compile-time constants.
 */
public class UserCenterFgt extends BasicFgt {

    private ImageView mBtnSwitchAccount;
    private ImageView mBtnBindPhone;
    private ImageView mBtnBindWechat;
    private ImageView mBtnModifyPwd;
    private ImageView mBtnRealname;
    private ImageView mBtnCustomerService;

    private TextView mTvSdkVersion;
    private TextView mTvCenterScheme;
    /**
     * Stays null until the user-info request succeeds with data. Before that, the bind-phone tap
     * takes the "no phone" path, change password shows the "bind phone first" toast, and the
     * real-name button and the hidden dialog do nothing.
     */
    private GoatUserInfo mGoatUserInfo;
    private static final String TAG = UserCenterFgt.class.getSimpleName();
    /**
     * Time in milliseconds of the last tap on the version label; 0 means no tap has been recorded
     * yet.
     */
    private long time = 0;
    /**
     * Counts consecutive version-label taps that each came less than 1200 ms after the previous
     * one; it goes back to 0 after reaching 5.
     */
    private int clickCounts = 0;//点击次数

    @Override
    public boolean hideLeftButton() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // The layout is resolved from its resource name at runtime.
        return Resource.getLayout(getActivity(), "goat_view_usercenter");
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnSwitchAccount = findViewById(Resource.getId(getActivity(), "btn_goat_switchAccount"), ImageView.class);
        mBtnBindPhone = findViewById(Resource.getId(getActivity(), "btn_goat_bindPhone"), ImageView.class);
        mBtnBindWechat = findViewById(Resource.getId(getActivity(), "btn_goat_bindWechat"), ImageView.class);
        mBtnModifyPwd = findViewById(Resource.getId(getActivity(), "btn_goat_modifyPwd"), ImageView.class);
        mBtnRealname = findViewById(Resource.getId(getActivity(), "btn_goat_realname"), ImageView.class);
        mBtnCustomerService = findViewById(Resource.getId(getActivity(), "btn_goat_customer_service"), ImageView.class);

        mTvSdkVersion = findViewById(Resource.getId(getActivity(), "tv_sdk_version"), TextView.class);
        mTvCenterScheme = findViewById(Resource.getId(getActivity(), "tv_center_scheme"), TextView.class);

        // Italic text with clickable spans. LinkMovementMethod is what sends taps to the
        // ClickableSpans, and the transparent highlight stops a colored background from flashing
        // on the tapped text.
        mTvCenterScheme.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
        mTvCenterScheme.setText(getClickSpan());
        mTvCenterScheme.setMovementMethod(LinkMovementMethod.getInstance());
        mTvCenterScheme.setHighlightColor(Color.TRANSPARENT);

        // The version label is not in this list; it gets its listener after its text is set below.
        setOnClickListener(mBtnSwitchAccount, mBtnBindPhone, mBtnBindWechat, mBtnModifyPwd, mBtnRealname, mBtnCustomerService);
        // The request runs asynchronously behind a loading wrapper, so the layout's default labels
        // show until the response arrives and updates them in place.
        GoatHttpApi.getUserInfo(activity, new GoatIDispatcherWithLoading<>(activity, new GoatIDispatcherCallback<GoatUserInfo>() {
            @Override
            public void onSuccess(String message, GoatUserInfo data) {
                // A null payload leaves every view untouched and mGoatUserInfo null.
                if (data != null) {
                    mGoatUserInfo = data;

                    // An exception thrown while looking up views or parsing the color ends the
                    // updates where it happened and shows the "数据异常" toast. Views already updated
                    // keep their new state.
                    try {
                        String unbindStr = "未绑定";
                        // The color resource is read as a string and parsed, so it must be a
                        // format Color.parseColor accepts, such as "#RRGGBB".
                        int grayColor = Color.parseColor(Resource.getColorValue(activity, "color_gray"));
                        TextView accountTv = findViewById(Resource.getId(getActivity(), "tv_text_account"), TextView.class);
                        String accountStr = "当前账号：";
                        if (!TextUtils.isEmpty(data.getGoatAccount())) {
                            accountTv.setText(accountStr + data.getGoatAccount());
                        } else {
                            accountTv.setText(accountStr + unbindStr);
                        }
                        // With no phone, the unbound icon and tip are shown. With a phone, the
                        // label changes to "更换手机" only when the config allows changing phones,
                        // which matches the rebind branch in onClick.
                        if (TextUtils.isEmpty(data.getPhone())) {
                            mBtnBindPhone.setImageResource(Resource.getDrawable(activity, "goat_center_unbind_phone"));
                            setVisibility(View.VISIBLE, findViewById(Resource.getId(getActivity(), "tv_goat_bindPhone_tip"), TextView.class));
                        } else {
                            if (ConfigStorage.getCfg() != null && ConfigStorage.getCfg().isCanChangePhone()) {
                                TextView bindPhoneTv = findViewById(Resource.getId(getActivity(), "tv_goat_bindPhone"), TextView.class);
                                bindPhoneTv.setText("更换手机");
                            }
                        }
                        // The WeChat row is shown only when WeChat login is enabled. Its "not
                        // bound" tip appears only in that case.
                        if (GoatApi.getInstance().wXLoginEnable(activity)) {
                            setVisibility(View.VISIBLE, findViewById(Resource.getId(getActivity(), "lin_goat_bindWechat"), LinearLayout.class));
                            if (!data.isWeChatBind()) {
                                TextView bindWechatTipTv = findViewById(Resource.getId(getActivity(), "tv_goat_bindWechat_tip"), TextView.class);
                                setVisibility(View.VISIBLE, bindWechatTipTv);
                                bindWechatTipTv.setTextColor(grayColor);
                            }
                        }
                        // Status 1 shows no tip. 2 shows "认证中" in gray, 3 shows "请重新认证", and any
                        // other value, e.g. 0, keeps the default "未实名". All three cases make the
                        // tip visible.
                        int authStatus = data.getAuthStatus();
                        if (authStatus != 1) {
                            TextView realnameTipTv = findViewById(Resource.getId(getActivity(), "tv_goat_realname_tip"), TextView.class);
                            String authStatusStr = "未实名";
                            switch (authStatus) {
                                case 2:
                                    authStatusStr = "认证中";
                                    realnameTipTv.setTextColor(grayColor);
                                    break;
                                case 3:
                                    authStatusStr = "请重新认证";
                                    break;
                            }
                            setVisibility(View.VISIBLE, realnameTipTv);
                            realnameTipTv.setText(authStatusStr);
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                // The server's failure message is shown as is. onError below ignores exceptions.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {

            }
        }));
        // The version text is fixed here. The label also acts as the hidden tap target handled at
        // the end of onClick.
        mTvSdkVersion.setText("V3.2.62");
        mTvSdkVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids are resolved by name on each click, so dispatch uses an if-else chain rather
        // than a switch.
        int id = v.getId();
        if (id == Resource.getId(getActivity(), "btn_goat_switchAccount")) {
            // The listener is captured at click time. The login callback is registered before
            // startLogin so it is in place when the login flow reports. This fragment is popped
            // and the global switch-account flag is set first.
            final GoatListener listener = GoatIDispatcherManager.getInstance().getGoatListener();
            CallbackManager.getInstance().setApiLoginBasicCallback(new GoatIDispatcherCallback<GoatUser>() {
                @Override
                public void onSuccess(String message, GoatUser data) {
                    if (listener != null) {
                        listener.changeAccountEvent(data);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();//这里不注销account，但关闭页面
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    Toast.makeText(activity, "切换账号失败：errCode：" + errCode + "，" + message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(Exception e) {

                }
            });
            popFragmentFromStack();
            GoatApi.SWITCH_ACCOUNT_MODE = true;
            GoatApi.getInstance().startLogin();
        } else if (id == Resource.getId(getActivity(), "btn_goat_bindPhone")) {
            // Phone already bound: if the config allows changing phones, open GoatActivity in
            // RebindPhoneFgt mode with the current number; otherwise only a toast is shown.
            if (mGoatUserInfo != null && !TextUtils.isEmpty(mGoatUserInfo.getPhone())) {
                if (ConfigStorage.getCfg() != null && ConfigStorage.getCfg().isCanChangePhone()) {
                    Intent intent = new Intent(getActivity(), GoatActivity.class);
                    intent.putExtra("UiMode", RebindPhoneFgt.class.getSimpleName());
                    intent.putExtra("phone", mGoatUserInfo.getPhone());
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "该账号已绑定手机", Toast.LENGTH_SHORT).show();
                }
                // The bind callback is registered after the rebind screen is launched, and also
                // when only the toast was shown. On success it finishes the host activity;
                // failures and errors are ignored.
                CallbackManager.getInstance().setApiBindBasicCallback(new GoatIDispatcherCallback<GoatUser>() {
                    @Override
                    public void onSuccess(String message, GoatUser data) {
                        Toast.makeText(getActivity(), "绑定手机成功", Toast.LENGTH_SHORT).show();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String message) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            } else {
                // No phone: register the bind callback, then try one-tap login through ShanYan
                // when that SDK is enabled. Its success reports a bind through doBindSuccess,
                // whose action closes the auth screen and this activity. Its failure or error, or
                // a disabled SDK, falls back to the manual BindPhoneFgt.
                CallbackManager.getInstance().setApiBindBasicCallback(new GoatIDispatcherCallback<GoatUser>() {
                    @Override
                    public void onSuccess(String message, GoatUser data) {
                        Toast.makeText(getActivity(), "绑定手机成功", Toast.LENGTH_SHORT).show();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String message) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                if (ShanYanSDKApi.getInstance().enable(activity.getApplicationContext())) {
                    ShanYanSDKApi.getInstance().openLoginAuth(activity, true, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(String message, GoatUser data) {
                            CallbackManager.getInstance().doBindSuccess(getActivity(), message, new UiActionCallback() {
                                @Override
                                public void action() {
                                    ShanYanSDKApi.getInstance().finishAuthActivity();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoginFailure(int errCode, String message) {
                            startFragment(new BindPhoneFgt());
                        }

                        @Override
                        public void onLoginError(Exception e) {
                            startFragment(new BindPhoneFgt());
                        }
                    });
                } else {
                    startFragment(new BindPhoneFgt());
                }
            }
        } else if (id == Resource.getId(getActivity(), "btn_goat_bindWechat")) {
            // An already bound account only shows a toast. Otherwise WxApi obtains an auth code,
            // and bindWechat sends it to the server. A failure from the WeChat login is ignored.
            if (mGoatUserInfo != null && mGoatUserInfo.isWeChatBind()) {
                Toast.makeText(getActivity(), "该账号已绑定微信", Toast.LENGTH_SHORT).show();
            } else {
                WxApi.getInstance().login(activity, new WxApi.WxLoginSuccessCallback() {
                    @Override
                    public void authCode(String code) {
                        GoatHttpApi.bindWechat(activity, code, new GoatIDispatcherWithLoading<>(activity, new GoatIDispatcherSuccess<GoatUser>() {
                            @Override
                            public void onSuccess(String message, GoatUser data) {
                                // After a successful bind, the user read from AccessUserStorage is
                                // pushed to the host listener before the activity is finished.
                                GoatUser user = AccessUserStorage.getAuthUser(activity);
                                GoatListener listener = GoatIDispatcherManager.getInstance().getGoatListener();
                                if (listener != null) {
                                    listener.updateUserInfo(user);
                                }
                                Toast.makeText(getActivity(), "绑定微信成功", Toast.LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }));
                    }

                    @Override
                    public void failure(int code) {

                    }
                });
            }
        } else if (id == Resource.getId(getActivity(), "btn_goat_modifyPwd")) {
            // Changing the password needs a bound phone; the number is passed to ChangePwdFgt
            // under the "phone" argument key.
            if (mGoatUserInfo != null && !TextUtils.isEmpty(mGoatUserInfo.getPhone())) {
                ChangePwdFgt changePwdFgt = new ChangePwdFgt();
                Bundle bundle = new Bundle();
                bundle.putString("phone", mGoatUserInfo.getPhone());
                changePwdFgt.setArguments(bundle);
                startFragment(changePwdFgt);
            } else {
                Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
            }
        } else if (id == Resource.getId(getActivity(), "btn_goat_realname")) {
            if (mGoatUserInfo != null) {
                //利用userinfo取authStatus，若authStatus为0或3则进入实名界面
                switch (mGoatUserInfo.getAuthStatus()) {
                    // Statuses 0 and 3 register a real-name callback that finishes the activity on
                    // success, then open PayRealNameFgt. 1 and 2 only show toasts, and any other
                    // status does nothing.
                    case 0:
                    case 3:
                        CallbackManager.getInstance().setApiRealNameBasicCallback(new GoatIDispatcherCallback<GoatUser>() {
                            @Override
                            public void onSuccess(String message, GoatUser data) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                        startFragment(new PayRealNameFgt());
                        break;
                    case 1:
                        Toast.makeText(activity, "该账号已实名", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(activity, "正在认证中，结果稍后查询", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } else if (id == Resource.getId(getActivity(), "btn_header_back")) {
            popFragmentFromStack();
        } else if (id == Resource.getId(getActivity(), "btn_goat_customer_service")) {
            popFragmentFromStack();
            // The role is read from this fragment's arguments under "GoatRole" and passed with
            // GoatApi.mActivity to showCs after this fragment is popped.
            GoatRole goatRole = (GoatRole) getArguments().getSerializable("GoatRole");
            GoatApi.getInstance().showCs(GoatApi.mActivity, goatRole);
        } else if (id == Resource.getId(getActivity(), "tv_sdk_version")) {
            // Hidden trigger. The first tap, or any tap 1200 ms or more after the last one,
            // records the time and resets the count to 0. Each quicker tap adds one. So six quick
            // taps reach count 5, reset it, and open the auto-report dialog when the user info
            // allows it.
            if (System.currentTimeMillis() - time < 1200 && time != 0) {
                clickCounts++;
                time = System.currentTimeMillis();
                Log.d(TAG, "clickCounts=" + clickCounts);
                if (clickCounts == 5) {
                    clickCounts = 0;
                    if (mGoatUserInfo != null && mGoatUserInfo.isAutoReportAccount()) {
                        new GoatAutoReportDialog(getActivity()).show();
                        Log.d(TAG, "openAutoReport");
                    }
                }

            } else {
                time = System.currentTimeMillis();
                clickCounts = 0;
                Log.d(TAG, "clickCounts=" + clickCounts);
            }
        }
    }

    /**
     * Builds the agreement line from the "goat_scheme" string. Each agreement name gets two spans:
     * a clickable one that also covers one character before and after the name, and an underlined
     * one over the name itself. The scheme string must contain both names, each with at least one
     * character on both sides, or setSpan gets an out-of-range index and throws.
     */
    private CharSequence getClickSpan() {
        String serviceSchemeStr = getString(Resource.getStringId(getActivity(), "goat_service_agreement"));
        String privacySchemeStr = getString(Resource.getStringId(getActivity(), "goat_privacy_agreement"));
        String spanContent = getString(Resource.getStringId(getActivity(), "goat_scheme"));

        SpannableString spannableInfo = new SpannableString(spanContent);

        // The config is read once when the text is built. A later config change is not seen, and a
        // null config or empty URL makes the link do nothing.
        final Cfg cfg = ConfigStorage.getCfg();

        View.OnClickListener serviceSchemeClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != cfg && !TextUtils.isEmpty(cfg.getTeamOfServiceUrl())) {
                    new DefaultWebViewDialog(getActivity(), cfg.getTeamOfServiceUrl()).show();
                }
            }
        };
        View.OnClickListener privacySchemeClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != cfg && !TextUtils.isEmpty(cfg.getPrivacyAgreementUrl())) {
                    new DefaultWebViewDialog(getActivity(), cfg.getPrivacyAgreementUrl()).show();
                }
            }
        };

        //设置文本点击监听
        spannableInfo.setSpan(new RichTextClickable(getActivity(), serviceSchemeClick),
                spanContent.indexOf(serviceSchemeStr) - 1,
                spanContent.indexOf(serviceSchemeStr) + serviceSchemeStr.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same widened clickable range as the service link, here for the privacy agreement.
        spannableInfo.setSpan(new RichTextClickable(getActivity(), privacySchemeClick),
                spanContent.indexOf(privacySchemeStr) - 1,
                spanContent.indexOf(privacySchemeStr) + privacySchemeStr.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //加下划线
        spannableInfo.setSpan(new RichTextClickable(getActivity(), serviceSchemeClick).setShowUnderline(true),
                spanContent.indexOf(serviceSchemeStr),
                spanContent.indexOf(serviceSchemeStr) + serviceSchemeStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The underline span covers only the privacy agreement name, without the characters on
        // either side.
        spannableInfo.setSpan(new RichTextClickable(getActivity(), privacySchemeClick).setShowUnderline(true),
                spanContent.indexOf(privacySchemeStr),
                spanContent.indexOf(privacySchemeStr) + privacySchemeStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same instance is set on the label in initView; together with LinkMovementMethod it
        // makes both links tappable.
        return spannableInfo;
    }
}
