package com.nortevan.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nortevan.base.reflection.Resource;

/**
 * A message with one "确定" button, whose click goes to the listener (which dismisses the dialog
 * when it is done with it).
 */
public class GoatTextDialog extends AlertDialog {

    public GoatTextDialog(Context context, String content, DialogInterface.OnClickListener listener) {
        super(context, Resource.getStyle(context, "goat_confirm_dialog"));
        setMessage(content);
        setButton(BUTTON_POSITIVE, "确定", listener);
        setCanceledOnTouchOutside(false);
    }
}
