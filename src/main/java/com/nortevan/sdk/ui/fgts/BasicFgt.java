package com.nortevan.sdk.ui.fgts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.nortevan.base.reflection.Resource;
import com.nortevan.sdk.ui.GoatActivity;

/**
 * Base of the screens shown in GoatActivity. It inflates getLayoutId(), wires the header's back
 * button ("btn_header_back") and is the click listener of the views handed to setOnClickListener.
 */
public abstract class BasicFgt extends Fragment implements View.OnClickListener {

    protected FragmentActivity activity;

    private View mRootView;

    /**
     * Layout of the screen, looked up by name through Resource.getLayout.
     */
    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        return mRootView;
    }

    /**
     * Looks up the views. Subclasses call super first: it sets up the header's back button.
     */
    protected void initView() {
        View back = mRootView.findViewById(Resource.getId(activity, "btn_header_back"));
        if (back != null) {
            back.setVisibility(hideLeftButton() ? View.GONE : View.VISIBLE);
            back.setOnClickListener(this);
        }
    }

    /**
     * Loads the screen's data; runs after initView.
     */
    protected void initData() {
    }

    /**
     * True hides the header's back button.
     */
    public boolean hideLeftButton() {
        return false;
    }

    /**
     * The back button leaves this screen. Subclasses that override onClick handle it themselves.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(activity, "btn_header_back")) {
            popFragmentFromStack();
        }
    }

    public <T extends View> T findViewById(int id, Class<T> type) {
        return type.cast(mRootView.findViewById(id));
    }

    /**
     * Makes this screen the click listener of the views; null views are skipped.
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public void toastMsg(int stringId) {
        Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show();
    }

    public void toastMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the fragment in place of this one, in the same activity. Back (popFragmentFromStack)
     * returns to this screen.
     */
    public void startFragment(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(GoatActivity.CONTAINER_ID, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Goes back to the previous screen; on the first screen it closes the activity.
     */
    public void popFragmentFromStack() {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
