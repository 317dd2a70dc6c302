/*
 * Shows a URL in a dialog. onCreate stacks a WebView above a row of buttons, sizes the window to
 * 90% of the screen width and 85% of its height, and then loads the URL if there is one.
 * Subclasses can change the page settings by overriding setupWebView and the buttons by overriding
 * addButtons; button builds the styled text buttons those rows hold. The dialog theme and the
 * button backgrounds are looked up by name through Resource.
 */
package com.nortevan.base.view.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevan.base.reflection.Resource;

/**
 * Shows a web page (e.g. an agreement) in a dialog with a "关闭" button.
 */
public class DefaultWebViewDialog extends Dialog {

    protected WebView mWebView;
    protected String mUrl;

    public DefaultWebViewDialog(Context context, String url) {
        // The dialog style is resolved by name at run time, and the id Resource returns is passed
        // straight to Dialog as the theme.
        super(context, Resource.getStyle(context, "goat_confirm_dialog"));
        this.mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mWebView = new WebView(getContext());
        setupWebView(mWebView);
        // A height of 0 with weight 1 gives the WebView all the height the button row leaves, so
        // the buttons stay visible below the page however long it is.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(getContext());
        addButtons(buttons);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The size is set after setContentView from the screen's pixel size; a 1080x1920 screen,
        // for example, gives a 972x1632 window.
        getWindow().setLayout((int) (dm.widthPixels * 0.9f), (int) (dm.heightPixels * 0.85f));
        // With a null URL the WebView stays blank, and the close button still works.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside the dialog, not in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Fills the button row under the page.
     */
    protected void addButtons(LinearLayout row) {
        // The default row holds a single non-primary button that dismisses the dialog.
        row.addView(button("关闭", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
    }

    /**
     * A text button taking an equal share of the row; primary ones are filled.
     */
    protected TextView button(String text, boolean primary, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        // 10dp converted to pixels: a density of 3.0 gives 30 px padding and 30 px side margins,
        // with 15 px above and below.
        int pad = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(primary ? Color.WHITE : Color.parseColor("#d24a58"));
        int bg = Resource.getDrawable(getContext(), primary ? "goat_btn_bg_check" : "goat_btn_bg_uncheck2");
        // A zero id from the by-name lookup leaves the button with no background, and it keeps
        // only its text colour.
        if (bg != 0) {
            button.setBackgroundResource(bg);
        }
        button.setOnClickListener(listener);
        // A width of 0 with weight 1 gives each button an equal share of the row's width, whatever
        // its text length.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(pad, pad / 2, pad, pad / 2);
        button.setLayoutParams(params);
        return button;
    }
}
