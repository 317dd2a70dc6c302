package com.nortevan.base.view.webview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows an agreement page with a decline and an accept button. Either button closes the dialog
 * and tells the listener.
 */
public class AgreementWebViewDialog extends DefaultWebViewDialog {

    public interface AlertDialogBtnClickListener {
        void clickPositive();

        void clickNegative();
    }

    private final String mPositiveText;
    private final String mNegativeText;
    private final AlertDialogBtnClickListener mListener;

    /**
     * @param cancelable whether back or an outside tap may close the dialog without an answer
     */
    public AgreementWebViewDialog(Activity activity, String url, String positiveText, String negativeText,
                                  boolean cancelable, AlertDialogBtnClickListener listener) {
        super(activity, url);
        this.mPositiveText = positiveText;
        this.mNegativeText = negativeText;
        this.mListener = listener;
        setCancelable(cancelable);
    }

    @Override
    protected void addButtons(LinearLayout row) {
        row.addView(button(mNegativeText, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.clickNegative();
                }
            }
        }));
        row.addView(button(mPositiveText, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.clickPositive();
                }
            }
        }));
    }
}
