package com.nortevan.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hosts the SDK's screens. The intent extra "UiMode" names the fragment to show by its simple
 * class name; all intent extras are handed to that fragment as its arguments.
 */
public class GoatActivity extends FragmentActivity {
    private static final String TAG = "GoatActivity";

    /**
     * Container of the screens. Fragments started later replace the one shown in it.
     */
    public static final int CONTAINER_ID = android.R.id.content;

    /**
     * Sub-packages of com.nortevan.sdk.ui.fgts searched for the "UiMode" fragment.
     */
    private static final String[] FGT_PACKAGES = {"auth", "pay", "usercenter", "notice", "realname"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the fragment manager restores the screens itself.
        if (savedInstanceState != null) {
            return;
        }
        String uiMode = getIntent().getStringExtra("UiMode");
        Fragment fragment = createFragment(uiMode);
        if (fragment == null) {
            Log.e(TAG, "no screen for UiMode " + uiMode);
            finish();
            return;
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment, uiMode).commit();
    }

    private Fragment createFragment(String uiMode) {
        if (TextUtils.isEmpty(uiMode)) {
            return null;
        }
        for (String pkg : FGT_PACKAGES) {
            Class<?> clazz;
            try {
                clazz = Class.forName("com.nortevan.sdk.ui.fgts." + pkg + "." + uiMode);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                return (Fragment) clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot create " + clazz.getName(), e);
                return null;
            }
        }
        return null;
    }
}
