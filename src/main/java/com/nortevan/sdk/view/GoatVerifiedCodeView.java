/*
 * Builds a row with a numeric code field and a text button that carries a generated id. Clicks on
 * the button go to the listener given to setOnGetCodeViewClick. startCountdown disables the button
 * and shows the seconds left on each tick, then enables it again as 重新获取. mTimer is shared by
 * startCountdown, stopCountdown and the timer's onFinish: a start stops any running timer first,
 * and detaching from the window stops it too.
 */
package com.nortevan.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;

/**
 * An SMS code row: the code field and a "获取验证码" button. The button's click goes to the
 * listener set by setOnGetCodeViewClick (compare the clicked view's id with getButtonId()); after
 * a code is sent, startCountdown disables the button for 60 seconds.
 */
public class GoatVerifiedCodeView extends LinearLayout {

    /**
     * 60 s gives 60 * 1000L = 60000 ms in total, with a tick every 1000 ms.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    private final EditText mEditText;
    private final TextView mButton;
    /**
     * Non-null only while a countdown runs; stopCountdown checks this to know whether to restore
     * the button.
     */
    private CountDownTimer mTimer;

    public GoatVerifiedCodeView(Context context) {
        this(context, null);
    }

    public GoatVerifiedCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        setMinimumHeight(dp(40));
        setPadding(pad, 0, pad, 0);
        int bg = Resource.getDrawable(context, "goat_input_bg");
        if (bg != 0) {
            setBackgroundResource(bg);
        }

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(14);
        mEditText.setTextColor(Color.parseColor("#2f3b54"));
        mEditText.setHintTextColor(Color.parseColor("#999999"));
        mEditText.setHint("请输入验证码");
        // Numeric input type, so the keyboard offers digits.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mButton = new TextView(context);
        // A generated id keeps getButtonId distinct from the layout's own ids, so a listener
        // shared by several views can pick out this button.
        mButton.setId(View.generateViewId());
        mButton.setText("获取验证码");
        mButton.setTextSize(13);
        mButton.setGravity(Gravity.CENTER);
        mButton.setPadding(pad, dp(6), 0, dp(6));
        // Red while it can be tapped, gray during the countdown.
        mButton.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.parseColor("#999999"), Color.parseColor("#d24a58")}));
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Id of the code button, as the clicked view carries it.
     */
    public int getButtonId() {
        return mButton.getId();
    }

    public void setOnGetCodeViewClick(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getContent() {
        return mEditText.getText().toString().trim();
    }

    public boolean emptyContent() {
        return TextUtils.isEmpty(getContent());
    }

    /**
     * Disables the button and counts down; it is enabled again as "重新获取".
     */
    public void startCountdown() {
        // Cancels any running timer first, so two timers never write the label at once.
        stopCountdown();
        mButton.setEnabled(false);
        mTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59990 ms gives (59990 + 999) / 1000 = 60, so "60s",
                // and 1500 ms gives "2s".
                mButton.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared here, so a later stopCountdown finds no timer and leaves the label
                // alone.
                mTimer = null;
                mButton.setEnabled(true);
                mButton.setText("重新获取");
            }
        }.start();
    }

    public void stopCountdown() {
        // Without a running countdown this does nothing, so a button that never counted keeps
        // 获取验证码.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mButton.setEnabled(true);
            mButton.setText("重新获取");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer when the row leaves the window, so no tick updates a detached view.
        stopCountdown();
    }
}
