package com.nortevan.sdk.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A clickable span (e.g. an agreement link) that hands taps to a click listener. The text keeps
 * the link colour unless setTextColor gives a colour resource; no underline unless asked.
 */
public class RichTextClickable extends ClickableSpan {

    private final Context mContext;
    private final View.OnClickListener mListener;
    private int mColorId;
    private boolean mShowUnderline;

    public RichTextClickable(Context context, View.OnClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * @param colorId a colour resource id (e.g. from Resource.getColor); 0 keeps the link colour
     */
    public RichTextClickable setTextColor(int colorId) {
        this.mColorId = colorId;
        return this;
    }

    public RichTextClickable setShowUnderline(boolean showUnderline) {
        this.mShowUnderline = showUnderline;
        return this;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColorId != 0 ? mContext.getResources().getColor(mColorId) : ds.linkColor);
        ds.setUnderlineText(mShowUnderline);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }
}
