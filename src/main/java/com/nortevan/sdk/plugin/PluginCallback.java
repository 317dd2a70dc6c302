/*
 * Routes app lifecycle and analytics events from the SDK to the media attribution plugins that are
 * both on the classpath and enabled for the given context. Each private enable helper first checks
 * for the plugin class via Clazz.isDependency and only then asks the plugin itself. Most public
 * methods walk an if/else-if chain, so at most one plugin receives a given event even when several
 * are enabled. The chain order and its members differ per method; JPush in initApplication is the
 * one check made outside a chain.
 */
package com.nortevan.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nortevan.base.reflection.Clazz;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatQueryOrderByMedia;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.lib.jpush.JPushAPI;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;
import com.nortevan.plugin.CPluginIDispatcher;
import com.nortevan.plugin.baidu.GoatBaidu;
import com.nortevan.plugin.bytedance.GoatByteDance;
import com.nortevan.plugin.gdt.GoatGDT;
import com.nortevan.plugin.gism.GoatGism;
import com.nortevan.plugin.kuaishou.GoatKuaiShou;
import com.nortevan.plugin.tracking.GoatTracking;
import com.nortevan.sdk.GoatApi;

import java.util.HashMap;

/**
 * Holds no state: every call re-runs the enable checks against the context it is given, so routing
 * follows whatever those checks report at that moment.
 */
public class PluginCallback implements CPluginIDispatcher {

    /**
     * Shared log tag for the debug line each tracking method writes before dispatching.
     */
    private static final String TAG = "trackEvent";

    @Override
    public void initApplication(Application application, GoatEnv goatEnv, GoatActivityLifecycleCallbacks callbacks) {
        // The application context drives the enable checks and the GDT and Baidu init, while Gism,
        // Tracking and JPush receive the Application object itself.
        Context context = application.getApplicationContext();
        // init sdk
        if (enableGDT(context)) {
            GoatGDT.init(context);
        } else if (enableBaidu(context)) {
            // The flag is true only for SANDBOX or FEATURE; any other GoatEnv value passes false.
            GoatBaidu.init(context, goatEnv == GoatEnv.SANDBOX || goatEnv == GoatEnv.FEATURE);
        } else if (enableGism(context)) {
            GoatGism.init(application, goatEnv == GoatEnv.SANDBOX || goatEnv == GoatEnv.FEATURE);
        } else if (enableTracking(context)) {
            GoatTracking.init(application, goatEnv == GoatEnv.SANDBOX || goatEnv == GoatEnv.FEATURE);
        }
        // Kept outside the chain above, so JPush initialises alongside whichever attribution
        // plugin was chosen.
        if (enableJPush(context)) {
            JPushAPI.getInstance().init(application, goatEnv == GoatEnv.SANDBOX || goatEnv == GoatEnv.FEATURE);
        }
    }

    @Override
    public void initActivity(Activity activity) {
        // ByteDance and KuaiShou are initialised here rather than in initApplication; every branch
        // records a platform label on GoatApi, and ByteDance wins over all others.
        if (enableByteDance(activity)) {
            GoatByteDance.init(activity);
            GoatApi.getInstance().setMediaPlatform("toutiao");
        } else if (enableGDT(activity)) {
            GoatApi.getInstance().setMediaPlatform("gdt");
        } else if (enableBaidu(activity)) {
            GoatApi.getInstance().setMediaPlatform("baidu");
        } else if (enableKuaiShou(activity)) {
            // The environment comes from the GOAT_ENV manifest metadata rather than GoatEnv,
            // compared case-insensitively, so "Sandbox" or "FEATURE" also turn the flag on.
            String goatEnv = MetaData.getInstance(activity).getValue("GOAT_ENV");
            GoatKuaiShou.init(activity, goatEnv.equalsIgnoreCase("sandbox") || goatEnv.equalsIgnoreCase("feature"));
            // Activation is reported right after init, on every initActivity call that reaches
            // this branch.
            GoatKuaiShou.onAppActive();
            GoatApi.getInstance().setMediaPlatform("kuaishou");
        } else if (enableGism(activity)) {
            GoatGism.onAppActive();
            GoatApi.getInstance().setMediaPlatform("uc");
        } else if (enableTracking(activity)) {
            GoatApi.getInstance().setMediaPlatform("tracking");
        }
    }

    @Override
    public void setUniqueId(Activity activity, String uniqueId) {
        // byte dance && gdt
        if (enableByteDance(activity)) {
            // Only ByteDance and GDT receive the id; with any other plugin enabled the call has no
            // effect.
            GoatByteDance.setUniqueId(uniqueId);
        } else if (enableGDT(activity)) {
            GoatGDT.setUniqueId(uniqueId);
        }
    }

    @Override
    public void trackEvent(Context context, String eventName) {
        // Delegates with an empty map sized for one entry.
        trackEvent(context, eventName, new HashMap<String, String>(1));
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, String> extralMap) {
        Log.d(TAG, eventName);
        // Only ByteDance receives custom events, and only the event name is passed on.
        if (enableByteDance(context)) {
            GoatByteDance.trackEvent(eventName);
        }
    }

    @Override
    public void trackRegisterEvent(Context context, GoatUser user) {
        Log.d(TAG, "trackRegisterEvent");
        if (enableByteDance(context)) {
            // Each plugin gets a different part of the user: user type for ByteDance, GDT and
            // Gism, user id for Tracking, nothing for Baidu and KuaiShou.
            GoatByteDance.trackRegisterEvent(user.getUserType());
        } else if (enableGDT(context)) {
            GoatGDT.trackRegisterEvent(user.getUserType());
        } else if (enableBaidu(context)) {
            GoatBaidu.trackRegisterEvent();
        } else if (enableKuaiShou(context)) {
            GoatKuaiShou.trackRegisterEvent();
        } else if (enableGism(context)) {
            GoatGism.trackRegisterEvent(user.getUserType());
        } else if (enableTracking(context)) {
            GoatTracking.trackRegisterWithAccountIDEvent(user.getUserId());
        }
    }

    @Override
    public void trackLoginEvent(Context context, GoatUser user) {
        Log.d(TAG, "trackLoginEvent");
        // Login events reach only the Tracking plugin.
        if (enableTracking(context)) {
            GoatTracking.trackLoginEvent(user.getUserId());
        }
    }

    @Override
    public void trackCreateOrderEvent(Context context, String orderID, String currencyType, String amount) {
        Log.d(TAG, "trackCreateOrderEvent");
        // Order creation is reported only to Tracking, with the order id, currency and amount
        // passed through as given.
        if (enableTracking(context)) {
            GoatTracking.trackCreateOrderEvent(orderID, currencyType, amount);
        }
    }


    @Override
    public void trackRevenueEvent(Context context, GoatQueryOrderByMedia queryOrderByMedia, HashMap<String, String> extralMap) {
        Log.d(TAG, "trackRevenueEvent");
        if (enableByteDance(context)) {
            // Argument order varies per plugin; for example Tracking takes orderId, payWay,
            // currency, amount while Gism takes amount first and currency last.
            GoatByteDance.trackRevenueEvent(queryOrderByMedia.getSkuId(), queryOrderByMedia.getSkuDesc(), queryOrderByMedia.getPayWay(), queryOrderByMedia.getAmount(), queryOrderByMedia.getCurrency());
        } else if (enableGDT(context)) {
            GoatGDT.trackRevenueEvent(queryOrderByMedia.getAmount(), queryOrderByMedia.getSkuDesc());
        } else if (enableBaidu(context)) {
            GoatBaidu.trackRevenueEvent(queryOrderByMedia.getAmount());
        } else if (enableKuaiShou(context)) {
            GoatKuaiShou.trackRevenueEvent(queryOrderByMedia.getAmount());
        } else if (enableGism(context)) {
            GoatGism.trackRevenueEvent(queryOrderByMedia.getAmount(), queryOrderByMedia.getSkuDesc(),queryOrderByMedia.getPayWay(),queryOrderByMedia.getCurrency());
        } else if (enableTracking(context)) {
            GoatTracking.trackRevenueEvent(queryOrderByMedia.getOrderId(), queryOrderByMedia.getPayWay(), queryOrderByMedia.getCurrency(), queryOrderByMedia.getAmount());
        }
    }

    @Override
    public void submitGameRole(Context context, GoatRole role) {
        Log.d(TAG, "submitGameRole");
        // Only role creation is reported; a role submitted with isCreate false produces just the
        // log line.
        if (role.isCreate()) {
            if (enableByteDance(context)) {
                // ByteDance is sent the role id while GDT and KuaiShou are sent the role name.
                GoatByteDance.trackCreateRoleEvent(role.getGoatRoleId());
            } else if (enableGDT(context)) {
                GoatGDT.trackCreateRoleEvent(role.getGoatRoleName());
            } else if (enableBaidu(context)) {
                GoatBaidu.trackCreateRoleEvent();
            } else if (enableKuaiShou(context)) {
                GoatKuaiShou.trackCreateRoleEvent(role.getGoatRoleName());
            } else if (enableGism(context)) {
                GoatGism.trackCreateRoleEvent();
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Resume reaches ByteDance, GDT or KuaiShou, but pause below has no GDT branch, so GDT
        // sees resumes only.
        if (enableByteDance(activity)) {
            GoatByteDance.onResume(activity);
        } else if (enableGDT(activity)) {
            GoatGDT.onResume();
        } else if (enableKuaiShou(activity)) {
            GoatKuaiShou.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (enableByteDance(activity)) {
            GoatByteDance.onPause(activity);
        } else if (enableKuaiShou(activity)) {
            GoatKuaiShou.onPause(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Despite its name this overload carries permission-request results, and only Baidu receives
     * them.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (enableBaidu(context)) {
            GoatBaidu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Exit is reported to Gism, or otherwise to Tracking, which also gets the activity.
        if (enableGism(activity)) {
            GoatGism.onExit();
        } else if (enableTracking(activity)) {
            GoatTracking.trackExitSdkEvent(activity);
        }
    }

    /**
     * The && short-circuits, so GoatByteDance.enable is called only after the class is found; the
     * same pattern holds for every helper below.
     */
    private boolean enableByteDance(Context context) {
        // byte dance
        return Clazz.isDependency("com.nortevan.plugin.bytedance.GoatByteDance") && GoatByteDance.enable(context);
    }

    private boolean enableKuaiShou(Context context) {
        // kuai shou
        return Clazz.isDependency("com.nortevan.plugin.kuaishou.GoatKuaiShou") && GoatKuaiShou.enable(context);
    }

    private boolean enableGDT(Context context) {
        // gdt
        return Clazz.isDependency("com.nortevan.plugin.gdt.GoatGDT") && GoatGDT.enable(context);
    }

    private boolean enableBaidu(Context context) {
        // baidu
        return Clazz.isDependency("com.nortevan.plugin.baidu.GoatBaidu") && GoatBaidu.enable(context);
    }

    private boolean enableGism(Context context) {
        // gism
        return Clazz.isDependency("com.nortevan.plugin.gism.GoatGism") && GoatGism.enable(context);
    }

    private boolean enableTracking(Context context) {
        // tracking
        return Clazz.isDependency("com.nortevan.plugin.tracking.GoatTracking") && GoatTracking.enable(context);
    }

    /**
     * JPush is reached through its singleton instance rather than a static enable method.
     */
    private boolean enableJPush(Context context) {
        // jpush
        return Clazz.isDependency("com.nortevan.lib.jpush.JPushAPI") && JPushAPI.getInstance().enable(context);
    }
}
