/*
 * Base login fragment that toggles between phone-code and account-password entry, offers a
 * fast-register form filled with a server-generated username and password, and requires an
 * agreement checkbox before visitor login. initView looks up the views and wires listeners, then
 * hides buttons that the stored config or platform checks disallow. It then applies the starting
 * mode taken from the hosting activity's intent. Every mode change goes through switchLoginMode,
 * which updates mCurrentUiMode and then asks the subclass, through title, drawable and
 * refreshData, for the confirm text, the mode-button icon and any data refresh. Subclasses also
 * choose binding behaviour through isBinding and may set sendSmsType before a code is requested.
 */
package com.nortevan.sdk.ui.fgts.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortevan.base.reflection.Clazz;
import com.nortevan.base.reflection.Resource;
import com.nortevan.base.view.webview.DefaultWebViewDialog;
import com.nortevan.bean.Cfg;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.network.request.GoatRegisterInfoBody;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.plugin.PluginManager;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.taptap.TapTapSDKApi;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.ui.fgts.BasicFgt;
import com.nortevan.sdk.ui.fgts.notice.VisitorNoticeFgt;
import com.nortevan.sdk.view.GoatIconEditText;
import com.nortevan.sdk.view.GoatVerifiedCodeView;
import com.nortevan.sdk.view.RichTextClickable;

public abstract class AuthFgt extends BasicFgt {

    /**
     * Region code passed to sendSms alongside the entered phone number; it is the only region this
     * class sends.
     */
    protected final String cnRegion = "86";

    /**
     * Values kept in mCurrentUiMode. PHONE and ACCOUNT flip into each other, and the two
     * fast-register values mark entering and leaving the generated-credentials form. WECHAT and
     * TAPTAP match no case in switchLoginMode, so if one arrives through the intent, only the
     * confirm title and mode icon change.
     */
    protected final int UI_MODE_PHONE = 1;
    protected final int UI_MODE_ACCOUNT = 2;
    protected final int UI_MODE_WECHAT = 3;
    protected final int UI_MODE_TAPTAP = 4;
    protected final int UI_MODE_ACCOUNT_TO_FASTREG = 5;
    protected final int UI_MODE_FASTREG_TO_ACCOUNT = 6;

    /**
     * Mode currently on screen. switchLoginMode reads it as the mode being left and then
     * overwrites it, so the default starting value ACCOUNT actually brings up the phone form and
     * leaves PHONE stored here.
     */
    protected int mCurrentUiMode;

    /**
     * SMS type passed to sendSms; it stays empty unless a subclass assigns it before the get-code
     * button is tapped.
     */
    protected String sendSmsType = "";

    protected TextView mTvSchemeLogin;
    protected TextView mBtnConfirmLogin;
    protected ImageView mBtnWechatLogin;
    protected ImageView mBtnTapTapLogin;
    protected ImageView mBtnGoatLogin;
    protected ImageView mBtnFastRegister;
    protected ImageView mBtnVisitorLogin;
    protected CheckBox mCbAgreeScheme;
    protected TextView mTvTitleLoginType;
    protected GoatVerifiedCodeView mVerifiedCodeView;

    // 手机号码登录
    protected GoatIconEditText mIetPhone;

    // 账号登录
    protected GoatIconEditText mIetAccount, mIetPsw;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_auth");
    }

    @Override
    protected void initView() {
        super.initView();
        mTvSchemeLogin = findViewById(Resource.getId(getActivity(), "tv_check_scheme_login"), TextView.class);
        mTvTitleLoginType = findViewById(Resource.getId(getActivity(), "tv_text_title_login_type"), TextView.class);
        mBtnWechatLogin = findViewById(Resource.getId(getActivity(), "btn_wechat_login"), ImageView.class);
        mBtnTapTapLogin = findViewById(Resource.getId(getActivity(), "btn_taptap_login"), ImageView.class);
        mBtnGoatLogin = findViewById(Resource.getId(getActivity(), "btn_goat_login"), ImageView.class);
        mBtnVisitorLogin = findViewById(Resource.getId(getActivity(), "btn_visitor_login"), ImageView.class);
        mBtnFastRegister = findViewById(Resource.getId(getActivity(), "btn_fast_register"), ImageView.class);
        mCbAgreeScheme = findViewById(Resource.getId(getActivity(), "cb_agree_scheme"), CheckBox.class);
        mBtnConfirmLogin = findViewById(Resource.getId(getActivity(), "btn_confirm_login"), TextView.class);
        mVerifiedCodeView = findViewById(Resource.getId(getActivity(), "vcv_login"), GoatVerifiedCodeView.class);
        mIetPhone = findViewById(Resource.getId(getActivity(), "iet_phone_login"), GoatIconEditText.class);
        mIetAccount = findViewById(Resource.getId(getActivity(), "iet_account_login"), GoatIconEditText.class);
        mIetPsw = findViewById(Resource.getId(getActivity(), "iet_psw_login"), GoatIconEditText.class);
        setOnClickListener(mBtnConfirmLogin, mBtnWechatLogin, mBtnTapTapLogin, mBtnVisitorLogin,
                mBtnFastRegister);
        // From any account-type mode, the whole login flow restarts: this fragment is popped and
        // GoatApi starts login again. From PHONE, passing the current mode makes switchLoginMode
        // flip to the account form.
        mBtnGoatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentUiMode == UI_MODE_ACCOUNT || mCurrentUiMode == UI_MODE_ACCOUNT_TO_FASTREG || mCurrentUiMode == UI_MODE_FASTREG_TO_ACCOUNT) {
                    popFragmentFromStack();
                    GoatApi.getInstance().startLogin();
                } else {
                    switchLoginMode(mCurrentUiMode);
                }
            }
        });

        // Flips between the generated-credentials form and the normal account form. A View keeps a
        // single click listener, so this one replaces any listener the helper call above set on
        // the same button, and fast-register taps are not seen by onClick.
        mBtnFastRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentUiMode == UI_MODE_ACCOUNT_TO_FASTREG) {
                    mCurrentUiMode = UI_MODE_FASTREG_TO_ACCOUNT;
                    switchLoginMode(mCurrentUiMode);
                } else {
                    mCurrentUiMode = UI_MODE_ACCOUNT_TO_FASTREG;
                    switchLoginMode(mCurrentUiMode);
                }
            }
        });
        // The WeChat button and its label are hidden together when GoatApi reports WeChat login as
        // unavailable for this activity.
        if (!GoatApi.getInstance().wXLoginEnable(getActivity())) {
            mBtnWechatLogin.setVisibility(View.GONE);
            findViewById(Resource.getId(getActivity(), "tv_wechat_login"), TextView.class).setVisibility(View.GONE);
        }

        mTvSchemeLogin.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
        mTvSchemeLogin.setText(getClickSpan());
        mTvSchemeLogin.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight, so no tint appears on the tapped span.
        mTvSchemeLogin.setHighlightColor(Color.TRANSPARENT);

        // 获取验证码
        mVerifiedCodeView.setOnGetCodeViewClick(this);

        // The starting mode comes from the hosting intent. With no extra it is ACCOUNT, which
        // switchLoginMode turns into the phone form. Example: an extra of 1 (PHONE) opens the
        // account-password form instead.
        mCurrentUiMode = getActivity().getIntent().getIntExtra("switchLoginMode", UI_MODE_ACCOUNT);
        switchLoginMode(mCurrentUiMode);

        // 判断是否是绑定模式
        if (isBinding()) {
            // Binding flows offer no visitor login.
            setVisibility(View.GONE, mBtnVisitorLogin);
            // 登录方式按钮改为均匀分布
            ((ConstraintLayout.LayoutParams) mBtnGoatLogin.getLayoutParams()).horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
            // 修改标题
            mTvTitleLoginType.setText(Resource.getStringId(getActivity(), "goat_other_bind_type"));
        }

        // The && short-circuits, so TapTapSDKApi.getInstance() is reached only when the dependency
        // check passes. Binding flows hide TapTap whatever that result is.
        if (!(Clazz.isDependency("com.nortevan.sdk.taptap.TapTapSDKApi") && TapTapSDKApi.getInstance().enable(activity)) || isBinding()) {
            mBtnTapTapLogin.setVisibility(View.GONE);
            findViewById(Resource.getId(activity, "tv_taptap_login"), TextView.class).setVisibility(View.GONE);
        }

        // A missing config hides fast register, as does a config that disallows it; the same rule
        // applies to visitor login below.
        if (ConfigStorage.getCfg() == null || !ConfigStorage.getCfg().isCanRegisterCommon()) {
            mBtnFastRegister.setVisibility(View.GONE);
            findViewById(Resource.getId(getActivity(), "tv_fast_register"), TextView.class).setVisibility(View.GONE);
        }
        if (ConfigStorage.getCfg() == null || !ConfigStorage.getCfg().isCanVisitorLogin()) {
            mBtnVisitorLogin.setVisibility(View.GONE);
            findViewById(Resource.getId(getActivity(), "tv_visitor_login"), TextView.class).setVisibility(View.GONE);
        }

        findViewById(Resource.getId(getActivity(), "tv_sdk_version"), TextView.class).setText("V3.2.62");
    }

    /**
     * Handles the get-code button of mVerifiedCodeView, routed here by
     * setOnGetCodeViewClick(this), plus visitor login and header back. Clicks from any other id do
     * nothing in this method.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getVerifiedCodeViewBtnId()) {
            if (mIetPhone.emptyContent()) {
                toastMsg(Resource.getStringId(getActivity(), "goat_hint_empty_phone"));
            } else {
                // Only success starts the resend countdown. Failure and error just record a
                // tracking event, so no countdown begins after a failed request.
                GoatHttpApi.sendSms(getActivity(), cnRegion, mIetPhone.getContent(), sendSmsType, new GoatIDispatcherWithLoading<None>(activity, new GoatIDispatcherCallback<None>() {
                    @Override
                    public void onSuccess(String message, None data) {
                        PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(getActivity(), "send_sms_success");
                        mVerifiedCodeView.startCountdown();
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(getActivity(), "send_sms_error");
                    }

                    @Override
                    public void onError(Exception e) {
                        PluginManager.getInstance().getCnPluginIDispatcher().trackEvent(getActivity(), "send_sms_error");
                    }
                }));
            }
        } else if (id == Resource.getId(getActivity(), "btn_visitor_login")) {
            // Visitor login requires the agreement checkbox. Without it a hint is shown and
            // nothing else happens.
            if (!mCbAgreeScheme.isChecked()) {
                toastMsg(Resource.getStringId(getActivity(), "goat_hint_empty_agree"));
                return;
            }
            // This fragment is popped first; the notice screen then opens in a new GoatActivity
            // started from GoatApi's static activity, with UiMode naming VisitorNoticeFgt.
            popFragmentFromStack();
            Intent intent = new Intent(GoatApi.mActivity, GoatActivity.class);
            intent.putExtra("UiMode", VisitorNoticeFgt.class.getSimpleName());
            GoatApi.mActivity.startActivity(intent);
        } else if (id == Resource.getId(getActivity(), "btn_header_back")) {
            // While binding, back leaves only this fragment; otherwise the whole hosting activity
            // is finished.
            if (isBinding()) {
                popFragmentFromStack();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * 判断是否绑定流程
     */
    public boolean isBinding() {
        // Defaults to normal login. A subclass returning true hides visitor and TapTap, spreads
        // the login buttons, shows the bind title, and makes back pop instead of finishing.
        return false;
    }

    /**
     * The argument is the mode being left. PHONE shows the account form and stores ACCOUNT;
     * ACCOUNT shows the phone form and stores PHONE. ACCOUNT_TO_FASTREG keeps the value the caller
     * already stored, and FASTREG_TO_ACCOUNT restores the password form and stores ACCOUNT. In
     * every case the confirm title and mode icon are then fetched for the newly stored mode.
     */
    @SuppressLint("ResourceType")
    private void switchLoginMode(int mode) {
        switch (mode) {
            case UI_MODE_PHONE:
                setVisibility(View.GONE, mVerifiedCodeView, mIetPhone);
                setVisibility(View.VISIBLE, mIetAccount, mIetPsw);
                mCurrentUiMode = UI_MODE_ACCOUNT;
                mIetAccount.setupExpand(true);
                // 密码输入类型
                mIetPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // 虚方法
                refreshData();
                mIetPsw.setupEye(true);
                break;
            case UI_MODE_ACCOUNT:
                setVisibility(View.VISIBLE, mVerifiedCodeView, mIetPhone);
                setVisibility(View.GONE, mIetAccount, mIetPsw);
                mCurrentUiMode = UI_MODE_PHONE;
                mIetAccount.setupExpand(true);
                // 虚方法
                refreshData();
                break;
            // Generated-credentials form: the password shows as plain text with no eye toggle, and
            // both fields are cleared so earlier input is not left while the server generates a
            // username and password. refreshData is not called in this case.
            case UI_MODE_ACCOUNT_TO_FASTREG:
                setVisibility(View.GONE, mVerifiedCodeView, mIetPhone);
                setVisibility(View.VISIBLE, mIetAccount, mIetPsw);
                mIetAccount.setupExpand(false);
                mIetPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                mIetAccount.setText("");
                mIetPsw.setText("");
                mIetPsw.setupEye(false);
                // 获取随机账号密码
                GoatHttpApi.getRandomUserName(getActivity(), new GoatIDispatcherCallback<GoatRegisterInfoBody>() {
                    @Override
                    public void onSuccess(String message, GoatRegisterInfoBody data) {
                        if (data != null) {
                            mIetAccount.setText(data.getUsername());
                            mIetPsw.setText(data.getPassword());
                            mIetAccount.setSelection();
                            mIetPsw.setSelection();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
                break;
            // Resets the fast-register label and icon to the fast-register resources before
            // returning to the password form.
            case UI_MODE_FASTREG_TO_ACCOUNT:
                setVisibility(View.GONE, mVerifiedCodeView, mIetPhone);
                setVisibility(View.VISIBLE, mIetAccount, mIetPsw);
                mCurrentUiMode = UI_MODE_ACCOUNT;
                // 修改标题
                findViewById(Resource.getId(getActivity(), "tv_fast_register"), TextView.class).setText(Resource.getStringId(getActivity(), "goat_fast_register"));
                // 修改按钮图标
                mBtnFastRegister.setImageResource(Resource.getDrawable(getActivity(), "goat_login_type_fast_register"));
                mIetAccount.setupExpand(true);
                // 密码输入类型
                mIetPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // 虚方法
                refreshData();
                // 密码显示开关
                mIetPsw.setupEye(true);
                break;
        }
        // Uses the stored mode after the switch, so for an input of ACCOUNT the subclass receives
        // PHONE.
        mBtnConfirmLogin.setText(title(mCurrentUiMode));
        mBtnGoatLogin.setImageResource(drawable(mCurrentUiMode));
    }

    /**
     * Icon resource for mBtnGoatLogin for the mode now stored, requested at the end of every
     * switchLoginMode call.
     */
    @SuppressLint("ResourceType")
    public abstract int drawable(int mode);

    /**
     * 确定按钮的标题
     */
    @SuppressLint("ResourceType")
    public abstract int title(int mode);

    /**
     * 刷新数据
     */
    @SuppressLint("ResourceType")
    public abstract void refreshData();

    /**
     * Returns 0 when the code view is absent, so onClick then matches the get-code branch only for
     * a view whose id is 0.
     */
    private int getVerifiedCodeViewBtnId() {
        return mVerifiedCodeView == null ? 0 : mVerifiedCodeView.getButtonId();
    }

    /**
     * Builds the agreement line from goat_agree_scheme and makes three phrases in it clickable.
     * The read-and-agree phrase toggles mCbAgreeScheme. The service and privacy names open their
     * config URLs in a web dialog, or do nothing if the config or URL is empty. Each phrase must
     * occur in the full string; otherwise indexOf gives -1 and setSpan rejects the negative start.
     */
    private CharSequence getClickSpan() {
        String serviceSchemeStr = getString(Resource.getStringId(getActivity(), "goat_service_agreement"));
        String privacySchemeStr = getString(Resource.getStringId(getActivity(), "goat_privacy_agreement"));
        String agreeStr = getString(Resource.getStringId(getActivity(), "goat_read_and_agree"));
        String spanContent = getString(Resource.getStringId(getActivity(), "goat_agree_scheme"));
        SpannableString spannableInfo = new SpannableString(spanContent);
        // The config is read once here and captured by the listeners, so these links do not see a
        // config that changes later.
        Cfg cfg = ConfigStorage.getCfg();
        View.OnClickListener agreeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbAgreeScheme.setChecked(!mCbAgreeScheme.isChecked());
            }
        };
        View.OnClickListener serviceSchemeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cfg != null && !TextUtils.isEmpty(cfg.getTeamOfServiceUrl())) {
                    new DefaultWebViewDialog(getActivity(), cfg.getTeamOfServiceUrl()).show();
                }
            }
        };
        View.OnClickListener privacySchemeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cfg != null && !TextUtils.isEmpty(cfg.getPrivacyAgreementUrl())) {
                    new DefaultWebViewDialog(getActivity(), cfg.getPrivacyAgreementUrl()).show();
                }
            }
        };
        // The agree span runs one character past the phrase. Example: a phrase at index 0 with
        // length 4 covers 0 to 5.
        spannableInfo.setSpan(new RichTextClickable(getActivity(), agreeClick)
                        .setTextColor(Resource.getColor(getActivity(), "hint_text_color_d0d0d0")),
                spanContent.indexOf(agreeStr), spanContent.indexOf(agreeStr) + agreeStr.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Service and privacy each get a clickable span reaching one character beyond both ends of
        // the name, which needs the name to start after index 0. Example: a name at index 10 with
        // length 4 covers 9 to 15.
        spannableInfo.setSpan(new RichTextClickable(getActivity(), serviceSchemeClick),
                spanContent.indexOf(serviceSchemeStr) - 1,
                spanContent.indexOf(serviceSchemeStr) + serviceSchemeStr.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableInfo.setSpan(new RichTextClickable(getActivity(), privacySchemeClick),
                spanContent.indexOf(privacySchemeStr) - 1,
                spanContent.indexOf(privacySchemeStr) + privacySchemeStr.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second, underlined span lies exactly over the name and calls the same listener, so the
        // name and its extra edge characters act alike. For the example above it covers 10 to 14.
        spannableInfo.setSpan(new RichTextClickable(getActivity(), serviceSchemeClick).setShowUnderline(true),
                spanContent.indexOf(serviceSchemeStr),
                spanContent.indexOf(serviceSchemeStr) + serviceSchemeStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableInfo.setSpan(new RichTextClickable(getActivity(), privacySchemeClick).setShowUnderline(true),
                spanContent.indexOf(privacySchemeStr),
                spanContent.indexOf(privacySchemeStr) + privacySchemeStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableInfo;
    }
}
