/*
 * Customer-service web dialog built on DefaultWebViewDialog. setGoatRole must come before openUrl
 * for the role to be added as query parameters, and openUrl either loads the address into an
 * existing WebView or leaves it in mUrl for the first show. setupWebView registers the goatJs
 * bridge and a chrome client that starts the system file picker through the host activity; picked
 * files come back only when the host passes its result to onActivityResult. Bridge calls are moved
 * to the UI thread before reaching the WebDispatcher or closing the dialog.
 */
package com.nortevan.base.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nortevan.bean.GoatRole;

/**
 * The customer-service page. openUrl adds the game role to the address; the page's events come
 * through the "goatJs" JavaScript bridge to the WebDispatcher, and its file choosing is answered
 * by onActivityResult (the host activity forwards its results).
 */
public class CSWebViewDialog extends DefaultWebViewDialog {

    /**
     * The request code the file picker is started with and matched against in onActivityResult.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x6601;

    private final Activity mActivity;
    private final WebDispatcher mDispatcher;
    private GoatRole mGoatRole;
    /**
     * The page's waiting picker callback, held from starting the picker until its result arrives;
     * at most one waits at a time.
     */
    private ValueCallback<Uri[]> mFileCallback;

    public CSWebViewDialog(Activity activity, WebDispatcher dispatcher) {
        // No address yet; openUrl supplies it.
        super(activity, null);
        this.mActivity = activity;
        this.mDispatcher = dispatcher;
    }

    public void setGoatRole(GoatRole goatRole) {
        this.mGoatRole = goatRole;
    }

    /**
     * Loads the page with the role's server and role ids and names, and shows the dialog.
     */
    public void openUrl(String url) {
        mUrl = url;
        if (mGoatRole != null) {
            // For "cs?a=1" and role s1, Server 1, r1, Hero this gives
            // "cs?a=1&serverId=s1&serverName=Server%201&roleId=r1&roleName=Hero"; without a
            // question mark the first separator is "?", and a null value becomes the text "null".
            mUrl = url + (url.contains("?") ? "&" : "?")
                    + "serverId=" + Uri.encode(String.valueOf(mGoatRole.getGoatServerId()))
                    + "&serverName=" + Uri.encode(String.valueOf(mGoatRole.getGoatServerName()))
                    + "&roleId=" + Uri.encode(String.valueOf(mGoatRole.getGoatRoleId()))
                    + "&roleName=" + Uri.encode(String.valueOf(mGoatRole.getGoatRoleName()));
        }
        // Before the first show, onCreate loads mUrl.
        if (mWebView != null) {
            // A dialog whose WebView already exists loads the new address here.
            mWebView.loadUrl(mUrl);
        }
        if (!isShowing()) {
            show();
        }
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        webView.addJavascriptInterface(new JsBridge(), "goatJs");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (mFileCallback != null) {
                    // A picker request still waiting is answered with null first, finishing it as
                    // cancelled before the new one takes its place.
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = callback;
                try {
                    // The result goes to the host activity, not this dialog, which is why
                    // onActivityResult must be called from there.
                    mActivity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (Exception e) {
                    mFileCallback = null;
                    // When no activity can take the intent, the callback is dropped and false
                    // tells WebView this callback will not be called.
                    return false;
                }
                return true;
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && mFileCallback != null) {
            // parseResult gives null for a cancelled picker, which the page reads as no file
            // chosen.
            mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so a second forwarded result with the same code is ignored.
            mFileCallback = null;
        }
    }

    /**
     * Called by the page on a background thread; each call is passed on on the UI thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void rechargeResult(final String message) {
            // JavaScript calls arrive off the UI thread, so the dispatcher is reached through
            // runOnUiThread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDispatcher != null) {
                        mDispatcher.rechargeResult(message);
                    }
                }
            });
        }

        @JavascriptInterface
        public void gtEvent(final String event) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDispatcher != null) {
                        mDispatcher.gtEvent(event);
                    }
                }
            });
        }

        @JavascriptInterface
        public void jsAskConsume(final String orderId) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDispatcher != null) {
                        mDispatcher.jsAskConsume(orderId);
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dialog methods must run on the UI thread, so the page's close request is
                    // posted there too.
                    dismiss();
                }
            });
        }
    }
}
