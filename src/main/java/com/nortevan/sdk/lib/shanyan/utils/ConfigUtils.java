/*
 * Builds the ShanYanUIConfig that shows the one-key auth page as a dialog, in either login mode or
 * bind-phone mode. It creates custom views: a logo, a label in the bottom-right corner, and a
 * block under the login button. That block holds an "other phone" button and, in login mode only,
 * an inflated row of alternative login buttons. Each button's visibility depends on WeChat
 * availability, the TapTap module being present and enabled, and flags in the stored Cfg. Most
 * buttons close the auth page through ShanYanSDKApi.finishAuthActivity, then start GoatActivity
 * with a "UiMode" extra naming the fragment to show. The WeChat and TapTap buttons instead route
 * their results into the static apiSuccessCallback, which each call to getEConfig replaces.
 */
package com.nortevan.sdk.lib.shanyan.utils;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.nortevan.base.reflection.Clazz;
import com.nortevan.base.reflection.Resource;
import com.nortevan.bean.Cfg;
import com.nortevan.bean.GoatUser;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.nortevan.sdk.lib.shanyan.ShanYanSDKApi;
import com.nortevan.sdk.taptap.TapTapSDKApi;
import com.nortevan.sdk.taptap.callback.LoginCallback;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.ui.fgts.auth.LoginFgt;
import com.nortevan.sdk.ui.fgts.notice.VisitorNoticeFgt;
import com.nortevan.sdk.ui.fgts.usercenter.BindPhoneFgt;
import com.nortevan.sdk.wxapi.WxApi;

/**
 * 闪验界面Dialog模式-配置类
 */
public class ConfigUtils {
    /**
     * Reassigned on every getEConfig call, so the WeChat and TapTap handlers, which read it when
     * clicked, always reach the callback built for the latest activity. Failures and errors passed
     * to it are dropped.
     */
    public static GoatIDispatcherCallback<GoatUser> apiSuccessCallback;
    /**
     * isBindPhone switches the texts, dialog height and extra views between binding and login.
     * ShanYanSDKApi.openLoginAuth passes its operatorToastLogin flag here.
     */
    public static ShanYanUIConfig getEConfig(final Activity activity, boolean isBindPhone) {

        apiSuccessCallback= new GoatIDispatcherCallback<GoatUser>() {
            @Override
            public void onSuccess(String description, GoatUser data) {
                // Once the login-success handling completes, the action closes the auth page and
                // removes the SDK listeners.
                CallbackManager.getInstance().doLoginSuccess(activity, true, new UiActionCallback() {
                    @Override
                    public void action() {
                        ShanYanSDKApi.getInstance().finishAuthActivity();
                    }
                });
            }

            // Failure and error are ignored, so the auth page stays open and the user can pick
            // another way.
            @Override
            public void onFailure(int errCode, String errMsg) {
            }

            @Override
            public void onError(Exception e) {
            }
        };


        // May be null. The agreement links in the builder then fall back to an empty URL, and fast
        // register and visitor login are hidden.
        Cfg cfg = ConfigStorage.getCfg();

        // These are the login-mode defaults: a 340 dialog height and a 21x21 back button. Bind
        // mode uses 275, because it drops the alternative-login row.
        int dialogHeight = 340;
        int navReturnBtnWidth = 21;
        String logBtnText = "本机号码一键登录";
        String otherPhoneText="其他手机号登录";
        if (isBindPhone) {
            dialogHeight = 275;
            logBtnText = "本机号码一键绑定";
            otherPhoneText="绑定其他手机号码";
        } else {
            // A 0 width also becomes the height below, so in login mode without
            // SWITCH_ACCOUNT_MODE the back button is sized 0x0.
            if (!GoatApi.SWITCH_ACCOUNT_MODE) {
                navReturnBtnWidth = 0;
            }
        }


        /**授权页面返回图标**/
        Drawable mReturnBt = activity.getResources().getDrawable(
                Resource.getDrawable(activity, "goat_common_back"));

        /**授权页登录按钮图标**/
        Drawable mLoginBt = activity.getResources().getDrawable(
                Resource.getDrawable(activity, "goat_btn_bg_check"));

        /**授权页面背景**/
        Drawable mAuthBackgroundImg = activity.getResources().getDrawable(
                Resource.getDrawable(activity, "goat_solid_radius_12"));

        // Checked and unchecked images for the privacy agreement checkbox configured in the
        // builder.
        Drawable mCheckedImg = activity.getResources().getDrawable(
                Resource.getDrawable(activity, "goat_common_check"));

        Drawable mUncheckedImg = activity.getResources().getDrawable(
                Resource.getDrawable(activity, "goat_common_uncheck"));

        //logo
        ImageView mLogoIv = new ImageView(activity);
        // dp2px converts density-independent sizes to pixels. The logo is 176x24 dp, placed 11 dp
        // from the top and centred horizontally.
        RelativeLayout.LayoutParams logoIvParams = new RelativeLayout.LayoutParams(AbScreenUtils.dp2px(activity, 176), AbScreenUtils.dp2px(activity, 24));
        logoIvParams.setMargins(0, AbScreenUtils.dp2px(activity, 11), 0, 0);
        logoIvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLogoIv.setLayoutParams(logoIvParams);
        mLogoIv.setBackgroundResource(Resource.getDrawable(activity, "goat_header_logo"));

        // Vertical container for the other-phone button and, in login mode, the alternative-login
        // row. It sits 111 dp from the top of the dialog and is added as a custom view after the
        // login-button settings.
        LinearLayout totalLin = new LinearLayout(activity);
        LinearLayout.LayoutParams totalLinParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        totalLinParams.setMargins(0, AbScreenUtils.dp2px(activity, 111), 0, 0);
        totalLin.setOrientation(LinearLayout.VERTICAL);
        totalLin.setGravity(Gravity.CENTER_HORIZONTAL);
        totalLin.setLayoutParams(totalLinParams);

        //本机号码其他方式登录按钮
        TextView mOtherPhoneTv = new TextView(activity);
        mOtherPhoneTv.setText(otherPhoneText);
        mOtherPhoneTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Color.parseColor throws IllegalArgumentException unless the resource string is a colour
        // such as "#RRGGBB", so the named colour resource must hold one.
        mOtherPhoneTv.setTextColor(Color.parseColor(Resource.getColorValue(activity, "button_text_color_d24a58")));
        // 203x35 dp, the same numbers passed to setLogBtnWidth and setLogBtnHeight, so this button
        // lines up under the login button.
        RelativeLayout.LayoutParams otherPhoneParams = new RelativeLayout.LayoutParams(AbScreenUtils.dp2px(activity, 203), AbScreenUtils.dp2px(activity, 35));
        otherPhoneParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mOtherPhoneTv.setGravity(Gravity.CENTER);
        mOtherPhoneTv.setLayoutParams(otherPhoneParams);
        mOtherPhoneTv.setBackgroundResource(Resource.getDrawable(activity, "goat_btn_bg_uncheck2"));

        // Closes the auth page first, then opens BindPhoneFgt in bind mode or LoginFgt in login
        // mode inside GoatActivity.
        mOtherPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShanYanSDKApi.getInstance().finishAuthActivity();
                Intent intent = new Intent(activity, GoatActivity.class);
                if (isBindPhone) {
                    intent.putExtra("UiMode", BindPhoneFgt.class.getSimpleName());
                }else {
                    intent.putExtra("UiMode", LoginFgt.class.getSimpleName());
                }
                intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        totalLin.addView(mOtherPhoneTv);
        // The alternative-login row is only built in login mode. Bind mode shows only the
        // other-phone button.
        if (!isBindPhone) {
            //其他登陆方式
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, which means the root's XML layout_* attributes are not
            // applied. The params set just below define its size and position instead.
            View otherLoginWay = inflater.inflate(Resource.getLayout(activity, "goat_view_auth_other_way"), null);
            RelativeLayout.LayoutParams otherLoginWayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            otherLoginWayParams.setMargins(0, AbScreenUtils.dp2px(activity, 15), 0, 0);
            otherLoginWayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            otherLoginWay.setLayoutParams(otherLoginWayParams);
            // The inflated layout must contain all five ids: each lookup is used without a null
            // check, by the visibility and click-listener calls below.
            ImageView mBtnGoatLogin=otherLoginWay.findViewById(Resource.getId(activity,"btn_goat_login"));
            ImageView mBtnWechatLogin=otherLoginWay.findViewById(Resource.getId(activity,"btn_wechat_login"));
            ImageView mBtnTapTapLogin=otherLoginWay.findViewById(Resource.getId(activity,"btn_taptap_login"));
            ImageView mBtnFastRegister=otherLoginWay.findViewById(Resource.getId(activity,"btn_fast_register"));
            ImageView mBtnVisitorLogin=otherLoginWay.findViewById(Resource.getId(activity,"btn_visitor_login"));

            //微信登录
            boolean  canWX = GoatApi.getInstance().wXLoginEnable(activity);
            // Hides both the icon and its text label so no empty label is left behind.
            if (!canWX) {
                mBtnWechatLogin.setVisibility(View.GONE);
                otherLoginWay.findViewById(Resource.getId(activity,"tv_wechat_login")).setVisibility(View.GONE);
            }

            //TapTap登录
            if (!Clazz.isDependency("com.nortevan.sdk.taptap.TapTapSDKApi") ||
                    !TapTapSDKApi.getInstance().enable(activity)) {
                mBtnTapTapLogin.setVisibility(View.GONE);
                otherLoginWay.findViewById(Resource.getId(activity,"tv_taptap_login")).setVisibility(View.GONE);
            }

            //快速注册
            if (cfg == null || !cfg.isCanRegisterCommon()) {
                mBtnFastRegister.setVisibility(View.GONE);
                otherLoginWay.findViewById(Resource.getId(activity,"tv_fast_register")).setVisibility(View.GONE);
            }

            //游客登陆
            if (cfg == null || !cfg.isCanVisitorLogin()) {
                mBtnVisitorLogin.setVisibility(View.GONE);
                otherLoginWay.findViewById(Resource.getId(activity,"tv_visitor_login")).setVisibility(View.GONE);
            }

            //Goat账号登录
            mBtnGoatLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShanYanSDKApi.getInstance().finishAuthActivity();
                    Intent intent = new Intent(activity, GoatActivity.class);
                    intent.putExtra("UiMode", LoginFgt.class.getSimpleName());
                    intent.putExtra("switchLoginMode", 1);
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            //微信登录
            mBtnWechatLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WeChat auth code is wrapped with String.format, so the code abc is sent
                    // as {"code":"abc"} to GoatHttpApi.partner under "WeChat". The reply goes to
                    // apiSuccessCallback, and a WeChat failure does nothing.
                    WxApi.getInstance().login(activity, new WxApi.WxLoginSuccessCallback() {
                        @Override
                        public void authCode(String code) {
                            String jsonData = String.format("{\"code\":\"%s\"}", code);
                            GoatHttpApi.partner(activity, "WeChat", jsonData, new GoatIDispatcherWithLoading<>(activity, apiSuccessCallback));
                        }
                        @Override
                        public void failure(int errCode) {
                        }
                    });
                }
            });

            //taptap登录
            mBtnTapTapLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each TapTap outcome is passed through GoatIDispatcherManager to
                    // apiSuccessCallback, so a successful TapTap login ends on the same success
                    // path as WeChat.
                    TapTapSDKApi.getInstance().login(activity, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(String description, GoatUser data) {
                            GoatIDispatcherManager.getInstance().onSuccess(apiSuccessCallback,description,data);
                        }

                        @Override
                        public void onLoginFailure(int errCode, String errMsg) {
                            GoatIDispatcherManager.getInstance().onFailure(apiSuccessCallback,errCode,errMsg);
                        }

                        @Override
                        public void onLoginError(Exception e) {
                            GoatIDispatcherManager.getInstance().onError(apiSuccessCallback,e);
                        }
                    });
                }
            });

            //快速注册
            mBtnFastRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShanYanSDKApi.getInstance().finishAuthActivity();
                    Intent intent = new Intent(activity, GoatActivity.class);
                    intent.putExtra("UiMode", LoginFgt.class.getSimpleName());
                    // Same target as the Goat login button, but switchLoginMode 5 selects the
                    // fast-register screen.
                    intent.putExtra("switchLoginMode", 5);
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            mBtnVisitorLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the privacy box is unticked, a toast is shown and the auth page stays
                    // open. Only a ticked box closes the page and opens VisitorNoticeFgt.
                    if(!ShanYanSDKApi.getInstance().getPrivacyCheckBoxState()){
                        Toast.makeText(activity,Resource.getStringId(activity,"goat_hint_empty_agree"),Toast.LENGTH_SHORT).show();
                    }else{
                        ShanYanSDKApi.getInstance().finishAuthActivity();
                        Intent intent = new Intent(activity, GoatActivity.class);
                        intent.putExtra("UiMode", VisitorNoticeFgt.class.getSimpleName());
                        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            });
            // Added after the other-phone button, so it appears below it in the vertical
            // container.
            totalLin.addView(otherLoginWay);
        }

        // Small label pinned to the dialog's bottom-right corner, 8 dp from the right and 7 dp
        // from the bottom.
        TextView mSdkVerTv=new TextView(activity);
        mSdkVerTv.setText("V3.2.62");
        mSdkVerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mSdkVerTv.setTextColor(Color.parseColor(Resource.getColorValue(activity, "color_d0")));
        RelativeLayout.LayoutParams sdkVerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sdkVerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sdkVerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sdkVerParams.setMargins(0,0, AbScreenUtils.dp2px(activity,8),AbScreenUtils.dp2px(activity,7));
        mSdkVerTv.setLayoutParams(sdkVerParams);

        // The dialog width is the screen width from getScreenWidth minus 2*30, so 360 becomes 300,
        // and its height is dialogHeight. The built-in logo is hidden in favour of mLogoIv. Blank
        // or missing agreement URLs from Cfg become "". The privacy box starts unticked, and the
        // physical back button is disabled, so the dialog can only be left through its own
        // controls.
        return new ShanYanUIConfig.Builder()

                /***************************授权页控件******************************/
                //1.是否以dialog方式展现授权页
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(activity, true) - 2 * 30, dialogHeight, 0, 0, false)

                //2.授权背景图
                .setAuthBGImgPath(mAuthBackgroundImg)

                //3.Logo
                .setLogoHidden(true)

                //4.导航返回栏
                .setNavReturnImgPath(mReturnBt)
                .setNavReturnBtnWidth(navReturnBtnWidth)
                .setNavReturnBtnHeight(navReturnBtnWidth)
                .setNavText("")
                .setNavReturnBtnOffsetX(10)

                //5.Logo自定义控件
                .addCustomView(mLogoIv, false, true, null)
                .addCustomView(mSdkVerTv, false, false, null)


                //6.号码栏下方的偏移量
                .setNumFieldOffsetY(8)
                .setNumberBold(true)
                .setNumberSize(15)//设置电话号码字体大小
                .setNumberColor(Color.parseColor(Resource.getColorValue(activity, "content_text_color_2f3b54")))


                //7.slogan 配置
                .setSloganOffsetY(30)
                .setSloganTextSize(12)


                //10.登录按钮配置
                .setLogBtnOffsetY(68)
                .setLogBtnText(logBtnText)
                .setLogBtnTextSize(15)
                .setLogBtnImgPath(mLoginBt)
                .setLogBtnWidth(203)
                .setLogBtnHeight(35)

                .addCustomView(totalLin,false,false,null)


                //11.特定隐私栏模式下的勾选框配置
                .setCheckedImgPath(mCheckedImg)
                .setUncheckedImgPath(mUncheckedImg)
                .setCheckBoxWH(16, 16)
                .setPrivacyOffsetX(35)
                .setPrivacyOffsetBottomY(10)
                .setCheckBoxMargin(0, 0, 0, 0)
                .setPrivacyOffsetGravityLeft(true)

                //12.协议栏
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyTextSize(10)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(false)
                .setPrivacyCustomToastText(Resource.getStringValue(activity, "goat_hint_empty_agree"))

                //13.协议字体颜色
                .setAppPrivacyColor(Color.parseColor(Resource.getColorValue(activity, "hint_text_color_d0d0d0")), Color.parseColor(Resource.getColorValue(activity, "button_text_color_d24a58")))

                //14.lib内置的协议栏跳转
                .setAppPrivacyOne(
                        //可点链接 -服务条款
                        "服务条款", cfg != null && !TextUtils.isEmpty(cfg.getTeamOfServiceUrl()) ? cfg.getTeamOfServiceUrl() : "")
                .setAppPrivacyTwo(
                        //可点链接 -隐私协议
                        "隐私协议", cfg != null && !TextUtils.isEmpty(cfg.getPrivacyAgreementUrl()) ? cfg.getPrivacyAgreementUrl() : "")
                .setPrivacyText("同意", "和", "、", "", "并授权闪验获取本机号码")

                //15.其他
                .setBackPressedAvailable(false)//是否允许物理返回按钮
                .setTextSizeIsdp(true)

                //16.切换授权的默认状态
                .setPrivacyState(false)
                .build();
    }


}
