/*
 * A transparent, non-cancelable dialog holding a spinner, kept one per activity in a map: show
 * reuses the activity's dialog and shows it if hidden, dismiss removes it from the map and closes
 * it.
 */
package com.nortevan.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A small modal spinner, at most one per activity, shown while a request runs.
 */
public class ProgressHUD extends Dialog {

    private static final Map<Context, ProgressHUD> SHOWING = new WeakHashMap<>();

    private ProgressHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void show(Context context) {
        // Only an activity that is not finishing can host the dialog; other contexts make show do
        // nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        ProgressHUD hud = SHOWING.get(context);
        if (hud == null) {
            hud = new ProgressHUD(context);
            SHOWING.put(context, hud);
        }
        if (!hud.isShowing()) {
            hud.show();
        }
    }

    public static void dismiss(Context context) {
        // Removed before dismissing, so the next show for this activity builds a new dialog.
        ProgressHUD hud = SHOWING.remove(context);
        if (hud != null && hud.isShowing()) {
            try {
                hud.dismiss();
            } catch (Exception ignored) {
                // the activity's window is already gone
            }
        }
    }
}
