/*
 * Builds a horizontal input row in code: an optional icon, a single-line field that takes the free
 * width, and two text buttons (eye toggle, expand arrow) that start hidden. The constructor reads
 * android:src, android:hint and android:inputType; with no src the icon is hidden. The eye
 * switches between masked and plain text by looking at the field's current transformation method,
 * and setupEye resets it to masked. Items given to setExpandItems feed a popup opened from the
 * arrow; picking one writes it into the field and moves the cursor to the end.
 */
package com.nortevan.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * An input row: icon, text field, and optionally an eye toggle (show/hide a password) and an
 * expand arrow (pick from a list, e.g. earlier accounts). In XML it reads android:src (icon),
 * android:hint and android:inputType.
 */
public class GoatIconEditText extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.hint, android.R.attr.inputType};

    /**
     * Set to GONE in the constructor when the XML gives no src.
     */
    private final ImageView mIcon;
    private final EditText mEditText;
    private final TextView mEye;
    private final TextView mExpand;

    /**
     * The row's own copy: setExpandItems copies the elements in, so later changes to the caller's
     * list do not reach the popup.
     */
    private final List<String> mExpandItems = new ArrayList<>();

    public GoatIconEditText(Context context) {
        this(context, null);
    }

    public GoatIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(40));
        setPadding(dp(10), 0, dp(10), 0);
        // A returned 0 is taken as no such drawable, and the row keeps its default background.
        int bg = Resource.getDrawable(context, "goat_input_bg");
        if (bg != 0) {
            setBackgroundResource(bg);
        }

        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(dp(18), dp(18)));
        mEditText = new EditText(context);
        // A null background drops the EditText's own underline, so only the row's background
        // shows.
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(14);
        mEditText.setTextColor(Color.parseColor("#2f3b54"));
        mEditText.setHintTextColor(Color.parseColor("#999999"));
        // Width 0 with weight 1 gives the field all the width left over after the icon and the
        // visible buttons.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        editParams.leftMargin = dp(6);
        addView(mEditText, editParams);
        // Both buttons are added after the field, so the eye sits left of the arrow at the row's
        // end; each stays GONE until setupEye or setupExpand shows it.
        mEye = textButton(context, "显示");
        mExpand = textButton(context, "▼");

        // The TypedArray indexes follow ATTRS: 0 is src, 1 is hint, 2 is inputType.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int icon = a.getResourceId(0, 0);
        if (icon != 0) {
            mIcon.setImageResource(icon);
        } else {
            mIcon.setVisibility(GONE);
        }
        mEditText.setHint(a.getText(1));
        // With no android:inputType given, the field takes plain text.
        mEditText.setInputType(a.getInt(2, InputType.TYPE_CLASS_TEXT));
        a.recycle();

        mEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the field rather than kept in a flag: masked text becomes
                // plain with the label 隐藏, and anything else becomes masked with the label 显示.
                boolean hidden = mEditText.getTransformationMethod() instanceof PasswordTransformationMethod;
                mEditText.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                mEye.setText(hidden ? "隐藏" : "显示");
                setSelection();
            }
        });
        mExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpandList();
            }
        });
    }

    private TextView textButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(12);
        button.setTextColor(Color.parseColor("#999999"));
        // No right padding, because the row already has dp(10) padding on that side.
        button.setPadding(dp(6), dp(6), 0, dp(6));
        button.setVisibility(GONE);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    private int dp(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. dp(6) at density 1.75
        // is 10.5 + 0.5 = 11 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The text with surrounding blanks removed.
     */
    public String getContent() {
        // trim drops leading and trailing blanks, so a field holding only spaces gives "".
        return mEditText.getText().toString().trim();
    }

    public boolean emptyContent() {
        // True both for an empty field and for one holding only blanks.
        return TextUtils.isEmpty(getContent());
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    /**
     * Puts the cursor at the end of the text.
     */
    public void setSelection() {
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * Shows or hides the eye toggle. Shown, the text starts masked; hidden, the input type alone
     * decides.
     */
    public void setupEye(boolean show) {
        mEye.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            // Showing the eye always masks the text, whatever the input type is.
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEye.setText("显示");
        }
    }

    /**
     * Shows or hides the expand arrow that opens the list set by setExpandItems.
     */
    public void setupExpand(boolean show) {
        mExpand.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Entries of the expand list.
     */
    public void setExpandItems(List<String> items) {
        // A null list just empties the entries, so the arrow then opens nothing.
        mExpandItems.clear();
        if (items != null) {
            mExpandItems.addAll(items);
        }
    }

    private void showExpandList() {
        // With no entries, a tap on the arrow does nothing.
        if (mExpandItems.isEmpty()) {
            return;
        }
        // A new popup is built for each tap; it is final so the item listener can dismiss it.
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mExpandItems));
        // While modal, the popup takes all touch and key input.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by mExpandItems itself, so the position indexes that list
                // directly.
                String item = mExpandItems.get(position);
                setText(item);
                setSelection();
                popup.dismiss();
            }
        });
        popup.show();
    }
}
