// Stand-in for the ShanYan one-key phone sign-in SDK's OneKeyLoginManager: it reads this device's
// own line number (TelephonyManager), shows a plain auth dialog over the app's activity (the masked
// number, the sign-in button, the privacy box and the app's own views), and answers the sign-in
// button with a token that names the number (Base64 of "appId:phone"), which the app's server
// exchanges for the user.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
            for (View view : config.customViews) {
                if (view.getContext() instanceof Activity) {
                    activity = (Activity) view.getContext();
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

    /**
     * The masked number, the sign-in button, the privacy box, then the app's views in the order
     * they were added.
     */
    private Dialog buildPage(final Activity activity, final boolean autoFinish) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(config.backPressedAvailable);
        dialog.setOnCancelListener(d -> answerLogin(CODE_USER_CANCEL, result("用户取消")));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(activity);
        number.setText(mask(phone));
        root.addView(number);

        Button loginBtn = new Button(activity);
        loginBtn.setText(config.logBtnText);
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
        root.addView(loginBtn);

        privacyCheckBox = new CheckBox(activity);
        privacyCheckBox.setChecked(config.privacyState);
        root.addView(privacyCheckBox);

        for (View view : config.customViews) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view);
        }
        dialog.setContentView(root);
        return dialog;
    }

    private void answerLogin(int code, String result) {
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(code, result);
        }
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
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
