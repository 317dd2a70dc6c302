// Stand-in for the ShanYan one-key phone sign-in SDK's ShanYanUIConfig: the look of the auth page
// (sizes in dp), which OneKeyLoginManager builds from it.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {

    /**
     * A view the app adds to the page; inNavBar puts it in the top bar, finishOnClick closes the
     * page when it is tapped.
     */
    public static class CustomView {
        public final View view;
        public final boolean finishOnClick;
        public final boolean inNavBar;
        public final View.OnClickListener listener;

        CustomView(View view, boolean finishOnClick, boolean inNavBar, View.OnClickListener listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.inNavBar = inNavBar;
            this.listener = listener;
        }
    }

    public boolean dialog;
    public int dialogWidth = 300, dialogHeight = 340, dialogX, dialogY;
    public boolean dialogBottom;
    public Drawable authBG;
    public Drawable navReturnImg;
    public int navReturnBtnWidth = 21, navReturnBtnHeight = 21, navReturnBtnOffsetX;
    public String navText = "";
    public final List<CustomView> customViews = new ArrayList<>();
    public int numFieldOffsetY, numberSize = 18, numberColor = Color.BLACK;
    public boolean numberBold;
    public int sloganOffsetY = 30, sloganTextSize = 12;
    public int logBtnOffsetY = 68, logBtnTextSize = 15, logBtnWidth = 200, logBtnHeight = 36;
    public String logBtnText = "本机号码一键登录";
    public Drawable logBtnImg;
    public Drawable checkedImg, uncheckedImg;
    public int checkBoxWidth = 16, checkBoxHeight = 16;
    public int[] checkBoxMargin = new int[4];
    public int privacyOffsetX, privacyOffsetBottomY, privacyTextSize = 10;
    public boolean privacyGravityLeft, privacyCenter, operatorPrivacyAtLast, privacySmhHidden;
    public String privacyToastText = "";
    public int privacyBaseColor = Color.GRAY, privacyLinkColor = Color.BLUE;
    public String privacyOneName = "", privacyOneUrl = "", privacyTwoName = "", privacyTwoUrl = "";
    public String[] privacyText = {"同意", "和", "、", "", ""};
    public boolean backPressedAvailable = true, textSizeIsDp, privacyState;

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom) {
            c.dialog = dialog;
            c.dialogWidth = width;
            c.dialogHeight = height;
            c.dialogX = x;
            c.dialogY = y;
            c.dialogBottom = bottom;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            c.authBG = drawable;
            return this;
        }

        /**
         * The stand-in has no logo of its own, so the page never shows one.
         */
        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            c.navReturnImg = drawable;
            return this;
        }

        public Builder setNavReturnBtnWidth(int width) {
            c.navReturnBtnWidth = width;
            return this;
        }

        public Builder setNavReturnBtnHeight(int height) {
            c.navReturnBtnHeight = height;
            return this;
        }

        public Builder setNavText(String text) {
            c.navText = text;
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int x) {
            c.navReturnBtnOffsetX = x;
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar, View.OnClickListener listener) {
            c.customViews.add(new CustomView(view, finishOnClick, inNavBar, listener));
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            c.numFieldOffsetY = y;
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            c.numberBold = bold;
            return this;
        }

        public Builder setNumberSize(int size) {
            c.numberSize = size;
            return this;
        }

        public Builder setNumberColor(int color) {
            c.numberColor = color;
            return this;
        }

        public Builder setSloganOffsetY(int y) {
            c.sloganOffsetY = y;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            c.sloganTextSize = size;
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            c.logBtnOffsetY = y;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            c.logBtnTextSize = size;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            c.logBtnImg = drawable;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            c.logBtnWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.logBtnHeight = height;
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            c.checkedImg = drawable;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            c.uncheckedImg = drawable;
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            c.checkBoxWidth = width;
            c.checkBoxHeight = height;
            return this;
        }

        public Builder setPrivacyOffsetX(int x) {
            c.privacyOffsetX = x;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int y) {
            c.privacyOffsetBottomY = y;
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            c.checkBoxMargin = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            c.privacyGravityLeft = left;
            return this;
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean center) {
            c.privacyCenter = center;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            c.privacyTextSize = size;
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean last) {
            c.operatorPrivacyAtLast = last;
            return this;
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            c.privacySmhHidden = hidden;
            return this;
        }

        public Builder setPrivacyCustomToastText(String text) {
            c.privacyToastText = text;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            c.privacyBaseColor = baseColor;
            c.privacyLinkColor = linkColor;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.privacyOneName = name;
            c.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.privacyTwoName = name;
            c.privacyTwoUrl = url;
            return this;
        }

        /**
         * The five texts around the agreements: before the first, between the first and second,
         * before the operator's, after it, and at the end.
         */
        public Builder setPrivacyText(String t1, String t2, String t3, String t4, String t5) {
            c.privacyText = new String[]{t1, t2, t3, t4, t5};
            return this;
        }

        public Builder setBackPressedAvailable(boolean available) {
            c.backPressedAvailable = available;
            return this;
        }

        public Builder setTextSizeIsdp(boolean isDp) {
            c.textSizeIsDp = isDp;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            c.privacyState = checked;
            return this;
        }

        public ShanYanUIConfig build() {
            return c;
        }
    }
}
