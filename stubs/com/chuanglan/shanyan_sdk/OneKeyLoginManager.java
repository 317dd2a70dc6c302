// Stand-in for the ShanYan one-key phone sign-in SDK's OneKeyLoginManager: it reads this device's
// own line number (TelephonyManager), shows a plain auth dialog built from the ShanYanUIConfig over
// the app's activity, and answers the sign-in button with a token that names the number
// (Base64 of "appId:phone"), which the app's server exchanges for the user.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {

    /** Init and pre-fetch succeeded. */
    private static final int CODE_OK = 1022;
    /** The page opened, or the sign-in button gave a token. */
    private static final int CODE_AUTH_OK = 1000;
    private static final int CODE_FAILED = 1023;
    private static final int CODE_USER_CANCEL = 1011;

    private static OneKeyLoginManager INSTANCE;

    private Context context;
    private String appId;
    private boolean debug;
    private String phone;
    private ShanYanUIConfig config;
    private Dialog authDialog;
    private CheckBox privacyCheckBox;
    private OneKeyLoginListener loginListener;

    public static synchronized OneKeyLoginManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OneKeyLoginManager();
        }
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.getInitStatus(CODE_FAILED, result("appId为空"));
            return;
        }
        this.context = context.getApplicationContext();
        this.appId = appId;
        listener.getInitStatus(CODE_OK, result("初始化成功"));
    }

    /**
     * Reads the device's own number; it fails without init, permission or a number on the SIM.
     */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String error = fetchPhone();
        listener.getPhoneInfoStatus(error == null ? CODE_OK : CODE_FAILED, result(error == null ? "预取号成功" : error));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
        this.config = portraitConfig;
    }

    /**
     * Shows the auth page over the activity that the config's custom views were built with.
     *
     * @param autoFinish close the page as soon as the sign-in button has answered
     */
    public void openLoginAuth(final boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.loginListener = loginListener;
        String error = phone == null ? fetchPhone() : null;
        Activity activity = null;
        if (config != null) {
            for (ShanYanUIConfig.CustomView cv : config.customViews) {
                if (cv.view.getContext() instanceof Activity) {
                    activity = (Activity) cv.view.getContext();
                }
            }
        }
        if (error == null && activity == null) {
            error = "未设置授权页";
        }
        if (error != null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, result(error));
            return;
        }
        finishAuthActivity();
        authDialog = buildPage(activity, autoFinish);
        authDialog.show();
        Window window = authDialog.getWindow();
        if (window != null && config.dialog) {
            window.setLayout(dp(config.dialogWidth), dp(config.dialogHeight));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = config.dialogBottom ? Gravity.BOTTOM : Gravity.CENTER;
            lp.x = dp(config.dialogX);
            lp.y = dp(config.dialogY);
            window.setAttributes(lp);
        }
        openListener.getOpenLoginAuthStatus(CODE_AUTH_OK, result("拉起授权页成功"));
    }

    public void finishAuthActivity() {
        if (authDialog != null) {
            authDialog.dismiss();
            authDialog = null;
        }
    }

    public void removeAllListener() {
        loginListener = null;
    }

    /**
     * The agreement box of the open page (or of the last one shown).
     */
    public CheckBox getPrivacyCheckBox() {
        return privacyCheckBox;
    }

    private String fetchPhone() {
        if (context == null) {
            return "未初始化";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (TextUtils.isEmpty(number)) {
                return "未获取到本机号码";
            }
            // The SIM may give the number with its country code.
            phone = number.replaceAll("[^0-9]", "").replaceFirst("^86(?=\\d{11}$)", "");
            return null;
        } catch (SecurityException e) {
            return "无读取本机号码权限";
        }
    }

    private String operatorName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return TextUtils.isEmpty(name) ? "运营商" : name;
    }

    private Dialog buildPage(final Activity activity, final boolean autoFinish) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(config.backPressedAvailable);
        dialog.setOnCancelListener(d -> answerLogin(CODE_USER_CANCEL, result("用户取消")));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(config.authBG);

        // Top bar: return button, title and the custom views meant for it.
        RelativeLayout navBar = new RelativeLayout(activity);
        root.addView(navBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));
        if (config.navReturnBtnWidth > 0 && config.navReturnBtnHeight > 0) {
            ImageView back = new ImageView(activity);
            back.setImageDrawable(config.navReturnImg);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(config.navReturnBtnWidth), dp(config.navReturnBtnHeight));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.leftMargin = dp(config.navReturnBtnOffsetX);
            back.setOnClickListener(v -> {
                finishAuthActivity();
                answerLogin(CODE_USER_CANCEL, result("用户点击返回"));
            });
            navBar.addView(back, lp);
        }
        TextView title = text(activity, config.navText, 16, Color.BLACK);
        RelativeLayout.LayoutParams titleLp = wrap();
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        navBar.addView(title, titleLp);

        RelativeLayout body = new RelativeLayout(activity);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView number = text(activity, mask(phone), config.numberSize, config.numberColor);
        number.setTypeface(Typeface.DEFAULT, config.numberBold ? Typeface.BOLD : Typeface.NORMAL);
        body.addView(number, below(config.numFieldOffsetY));

        TextView slogan = text(activity, operatorName() + "提供认证服务", config.sloganTextSize, Color.GRAY);
        body.addView(slogan, below(config.sloganOffsetY));

        TextView loginBtn = text(activity, config.logBtnText, config.logBtnTextSize, Color.WHITE);
        loginBtn.setGravity(Gravity.CENTER);
        loginBtn.setBackground(config.logBtnImg);
        RelativeLayout.LayoutParams loginLp = below(config.logBtnOffsetY);
        loginLp.width = dp(config.logBtnWidth);
        loginLp.height = dp(config.logBtnHeight);
        loginBtn.setOnClickListener(v -> {
            if (!privacyCheckBox.isChecked()) {
                Toast.makeText(activity, TextUtils.isEmpty(config.privacyToastText) ? "请勾选协议" : config.privacyToastText, Toast.LENGTH_SHORT).show();
                return;
            }
            String token = Base64.encodeToString((appId + ":" + phone).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            JSONObject json = new JSONObject();
            try {
                json.put("token", token);
            } catch (JSONException ignored) {
            }
            answerLogin(CODE_AUTH_OK, json.toString());
            if (autoFinish) {
                finishAuthActivity();
            }
        });
        body.addView(loginBtn, loginLp);

        body.addView(privacyRow(activity), privacyParams());

        for (final ShanYanUIConfig.CustomView cv : config.customViews) {
            if (cv.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) cv.view.getParent()).removeView(cv.view);
            }
            if (cv.finishOnClick || cv.listener != null) {
                cv.view.setOnClickListener(v -> {
                    if (cv.finishOnClick) {
                        finishAuthActivity();
                    }
                    if (cv.listener != null) {
                        cv.listener.onClick(v);
                    }
                });
            }
            (cv.inNavBar ? navBar : body).addView(cv.view);
        }
        dialog.setContentView(root);
        return dialog;
    }

    private LinearLayout privacyRow(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        privacyCheckBox = new CheckBox(activity);
        privacyCheckBox.setButtonDrawable(null);
        privacyCheckBox.setChecked(config.privacyState);
        privacyCheckBox.setBackground(config.privacyState ? config.checkedImg : config.uncheckedImg);
        privacyCheckBox.setOnCheckedChangeListener((b, checked) -> b.setBackground(checked ? config.checkedImg : config.uncheckedImg));
        LinearLayout.LayoutParams boxLp = new LinearLayout.LayoutParams(dp(config.checkBoxWidth), dp(config.checkBoxHeight));
        int[] m = config.checkBoxMargin;
        boxLp.setMargins(dp(m[0]), dp(m[1]), dp(m[2]), dp(m[3]));
        row.addView(privacyCheckBox, boxLp);

        // The texts around the agreements, with the operator's agreement first or last.
        String operator = operatorName() + "认证服务条款";
        String[] names = config.operatorPrivacyAtLast
                ? new String[]{config.privacyOneName, config.privacyTwoName, operator}
                : new String[]{operator, config.privacyOneName, config.privacyTwoName};
        String[] urls = config.operatorPrivacyAtLast
                ? new String[]{config.privacyOneUrl, config.privacyTwoUrl, ""}
                : new String[]{"", config.privacyOneUrl, config.privacyTwoUrl};
        String[] t = config.privacyText;
        SpannableStringBuilder sb = new SpannableStringBuilder(t[0]);
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.isEmpty(names[i])) {
                continue;
            }
            int start = sb.length();
            sb.append(config.privacySmhHidden ? names[i] : "《" + names[i] + "》");
            sb.setSpan(new ForegroundColorSpan(config.privacyLinkColor), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final String url = urls[i];
            if (!TextUtils.isEmpty(url)) {
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sb.append(t[i + 1]);
        }
        sb.append(t[4]);
        TextView privacy = text(activity, "", config.privacyTextSize, config.privacyBaseColor);
        privacy.setText(sb);
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setGravity(config.privacyGravityLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        row.addView(privacy, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    private RelativeLayout.LayoutParams privacyParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (config.privacyCenter) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        lp.setMargins(dp(config.privacyOffsetX), 0, dp(config.privacyOffsetX), dp(config.privacyOffsetBottomY));
        return lp;
    }

    private void answerLogin(int code, String result) {
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(code, result);
        }
    }

    private TextView text(Context ctx, String s, int size, int color) {
        TextView tv = new TextView(ctx);
        tv.setText(s);
        tv.setTextSize(config.textSizeIsDp ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP, size);
        tv.setTextColor(color);
        return tv;
    }

    private RelativeLayout.LayoutParams below(int offsetY) {
        RelativeLayout.LayoutParams lp = wrap();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = dp(offsetY);
        return lp;
    }

    private static RelativeLayout.LayoutParams wrap() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private String result(String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("innerDesc", desc);
        } catch (JSONException ignored) {
        }
        if (debug) {
            Log.d("ShanYan", desc);
        }
        return json.toString();
    }
}
