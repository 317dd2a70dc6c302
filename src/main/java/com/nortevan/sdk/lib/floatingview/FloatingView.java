/*
 * Keeps at most one floating TextView, added to the decor view of the activity ContextManager
 * reports. add creates it, or moves it to a newer activity, and places it at the shared
 * coordinates; removeMainView only hides it; remove detaches it so the next add builds a new one.
 * Its touch listener tells drags from taps using the system touch slop and writes drag positions
 * back to GoatApi.floatX and floatY.
 */
package com.nortevan.sdk.lib.floatingview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevan.base.cache.ConstData;
import com.nortevan.base.context.ContextManager;
import com.nortevan.base.reflection.Resource;
import com.nortevan.sdk.GoatApi;

/**
 * The floating user-center button over the game's activity (ContextManager's). It shows only
 * while signed in, at GoatApi.floatX / floatY (dragging moves it and keeps the place); a tap opens
 * the user center with the current role.
 */
public class FloatingView {

    private static volatile FloatingView INSTANCE;

    /**
     * The current button, or null before the first add and after remove.
     */
    private TextView mView;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (INSTANCE == null) {
            synchronized (FloatingView.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatingView();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Shows the button on the current activity, moving it there from an earlier one.
     */
    public void add() {
        Activity activity = ContextManager.getActivity();
        if (!GoatApi.IS_LOGIN_STATE || activity == null || activity.isFinishing()) {
            return;
        }
        // The button's context is the activity it was built for; when the game has moved to
        // another activity, the old button is dropped first.
        if (mView != null && mView.getContext() != activity) {
            remove();
        }
        if (mView == null) {
            mView = create(activity);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(mView);
        }
        // Reapplied on every add, so a button that was hidden or rebuilt reappears where it was
        // last dropped.
        mView.setX(GoatApi.floatX);
        mView.setY(GoatApi.floatY);
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the button; add shows it again.
     */
    public void removeMainView() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the button off its activity.
     */
    public void remove() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private TextView create(final Activity activity) {
        final TextView view = new TextView(activity);
        // 52 dp in pixels, e.g. 156 px at density 3.
        int size = (int) (52 * activity.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        view.setText("用户\n中心");
        view.setTextSize(11);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int bg = Resource.getDrawable(activity, "goat_float_button");
        // A 0 id is skipped, leaving the text with no background.
        if (bg != 0) {
            view.setBackgroundResource(bg);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoatApi.getInstance().showUserCenter(activity, ConstData.goatRole);
            }
        });
        final int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY, startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getX();
                        startY = v.getY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the down point, not from the last move, so the
                        // position is always the start plus the total drag: a button that started
                        // at x 100, with the finger 30 px right of the down point and a slop of
                        // 24, moves to x 130.
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                            moved = true;
                        }
                        // Once past the slop, moved stays true until the next down, so small
                        // back-and-forth moves keep dragging.
                        if (moved) {
                            GoatApi.floatX = startX + dx;
                            GoatApi.floatY = startY + dy;
                            v.setX(GoatApi.floatX);
                            v.setY(GoatApi.floatY);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Every handled event returns true and is consumed, so the click listener
                        // only fires through this performClick, and only when the touch never left
                        // the slop.
                        if (!moved) {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        return view;
    }
}
