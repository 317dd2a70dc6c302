/*
 * Manages two web view dialogs from a singleton: one for customer service and one for arbitrary
 * web URLs. Each dialog is created lazily and then reused. openCs needs a stored login token and a
 * loaded config, then loads the service URL from config with language, SDK version and target
 * meta-data as query parameters. onActivityResult forwards results to whichever dialogs exist.
 * destroy drops both, so the next open builds new ones with the activity passed at that time.
 */
package com.nortevan.base.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.nortevan.base.phone.Device;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatRole;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.network.storage.ConfigStorage;

import java.util.HashMap;
import java.util.Map;

public class CSWebViewDialogManager {
    private static CSWebViewDialogManager INSTANCE;

    private CSWebViewDialog csDialog;
    private CSWebViewDialog urlDialog;

    private CSWebViewDialogManager() {

    }

    public static CSWebViewDialogManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CSWebViewDialogManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CSWebViewDialogManager();
                }
            }
        }
        return INSTANCE;
    }

    public void openCs(final Activity activity, final GoatRole role, WebDispatcher jsIDispatcher) {
        // An empty token means no logged-in user, so a login prompt is shown and nothing opens.
        if (TextUtils.isEmpty(AccessUserStorage.getAuthUser(activity).getToken())) {
            Toast.makeText(activity, "请先登录!", Toast.LENGTH_LONG).show();
        } else if (ConfigStorage.getCfg() == null) {
            Toast.makeText(activity, "Url is invalid, Please restart your game", Toast.LENGTH_LONG).show();
        } else {
            // csDialog is built once, with the first activity and dispatcher. Later calls reuse it
            // and ignore new ones until destroy runs.
            if (csDialog == null) {
                csDialog = new CSWebViewDialog(activity, jsIDispatcher);
            }
            // A null role leaves any role set by an earlier call in place on the reused dialog.
            if (role != null){
                csDialog.setGoatRole(role);
            }
            HashMap<String, String> param = new HashMap<>(8);
            param.put("language", Device.get(Device.Info.LANGUAGE));
            param.put("sdkVersion", "3.2.62");
            param.put("target",MetaData.getInstance(activity).getValue(MetaData.MetaDataKey.GOAT_TARGET));
            // The query string takes the form "language=..&sdkVersion=..&target=..", with the
            // order set by HashMap iteration.
            String url = ConfigStorage.getCfg().getCsUrl() + "?" + mapToString(param);
            csDialog.openUrl(url);
        }
    }

    public void openUrl(Activity activity, String url) {
        // A string that does not match Patterns.WEB_URL is ignored without feedback.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            if (urlDialog == null) {
                // Created with no dispatcher, unlike the customer-service dialog.
                urlDialog = new CSWebViewDialog(activity, null);
            }
            urlDialog.openUrl(url);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (csDialog != null) {
            csDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (urlDialog != null) {
            urlDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        csDialog = null;
        urlDialog = null;
    }

    private String mapToString(HashMap<String, String> map) {
        StringBuilder param = new StringBuilder();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            param.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }

        // Drops the leading "&"; the only caller always passes three entries, so the builder is
        // never empty here.
        return param.substring(1);
    }
}
