/*
 * Environment checks used before a payment: a permission check against the app's manifest,
 * presence checks for optional channel sub-packages, and installation checks for the WeChat and QQ
 * clients. The permission list lives in an instance filled by the constructor and reached through
 * h(); the other checks are static. Sub-package presence is tested by loading one known class per
 * channel with Class.forName, and each missing one is recorded as false in MessageCache. The
 * client checks ask PackageManager, one by a single package name and the other by scanning every
 * installed package.
 */
package com.bramelio.plugin.core.b;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class a {
    /**
     * Required permissions, filled by the constructor; a(Context) passes only when the manifest
     * requests all of them.
     */
    private ArrayList w = new ArrayList();
    private ArrayList x = new ArrayList();

    public a() {
        this.w.add("android.permission.INTERNET");
        this.w.add("android.permission.ACCESS_NETWORK_STATE");
        this.w.add("android.permission.ACCESS_WIFI_STATE");
    }

    public static a h() {
        return b.y;
    }

    /**
     * Returns whether the app's manifest requests every permission the SDK needs.
     */
    public final boolean a(Context context) {
        try {
            // 4096 == PackageManager.GET_PERMISSIONS
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
            int found = 0;
            Iterator iterator = this.w.iterator();

            while (iterator.hasNext()) {
                String permission = (String) iterator.next();
                // Names match case-insensitively and each required name counts at most once; for
                // example, a manifest with only INTERNET and ACCESS_NETWORK_STATE gives 2 of 3, so
                // the check fails.
                for (String requested : requestedPermissions) {
                    if (requested.equalsIgnoreCase(permission)) {
                        ++found;
                        break;
                    }

                }
            }

            return found == this.w.size();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            MerchantRouteManager.getInstance().callMerchantThrowable(e);
            return false;
        }
    }

    /**
     * Returns whether the sub-package for the given pay channel is present.
     * A blank channel type is always accepted.
     */
    public static boolean b(String payChannelType) {
        // All three probes run whatever the channel, so every missing sub-package gets its flag
        // cleared; flags are only ever set to false here, never to true. Example: channel QQ_PAY
        // with QQWapPayActivity absent returns false, while a blank channel returns true even when
        // sub-packages are missing.
        boolean available = true;
        MessageCache cache = MessageCache.getInstance();
        boolean blank = StringUtils.isBlank(payChannelType);

        if (!i()) {
            cache.setBaiduPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.BAIDU_PAY.getCode(), payChannelType)) {
                available = false;
            }
        }

        if (!isQqPayPluginInstalled()) {
            cache.setQqPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.QQ_PAY.getCode(), payChannelType)) {
                available = false;
            }
        }

        if (!j()) {
            cache.setUpmpPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.UPMP.getCode(), payChannelType)) {
                available = false;
            }
        }

        return blank || available;
    }

    private static boolean i() {
        boolean installed = true;

        try {
            Class.forName("com.baidu.paysdk.api.BaiduPay");
        } catch (ClassNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    private static boolean isQqPayPluginInstalled() {
        boolean installed = true;

        try {
            Class.forName("com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
        } catch (ClassNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    private static boolean j() {
        boolean installed = true;

        try {
            Class.forName("com.unionpay.UPPayAssistEx");
        } catch (ClassNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Returns whether the WeChat client is installed.
     */
    public static boolean b(Context context) {
        boolean installed = true;

        try {
            // A missing package surfaces as NameNotFoundException rather than null and also yields
            // false; 64 is PackageManager.GET_SIGNATURES.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 64);
            if (null == packageInfo) {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Returns whether the QQ client is installed.
     */
    public static boolean c(Context context) {
        boolean installed = false;
        // Walks the whole installed-package list rather than asking for one name, matching
        // com.tencent.mobileqq case-insensitively and stopping at the first hit; an empty list
        // gives false.
        List installedPackages = context.getPackageManager().getInstalledPackages(0);

        for(int index = 0; index < installedPackages.size(); ++index) {
            if (((PackageInfo)installedPackages.get(index)).packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                LogUtils.w("已安装QQ客户端");
                installed = true;
                break;
            }
        }

        return installed;
    }
}
