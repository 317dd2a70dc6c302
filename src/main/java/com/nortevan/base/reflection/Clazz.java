/*
 * Keeps fully qualified class names of optional dependencies as constants and checks at runtime
 * whether one of them can be loaded. Callers pass a constant from Name to isDependency, which asks
 * the current thread's context class loader for the class. The result is true when loading
 * succeeds and false when it reports the class as absent.
 */
package com.nortevan.base.reflection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类的方式获取类路径
 * 由于并不是所有类的路径都是在其所属的类下包含着的，这里可以声明一个类来获取类的路径的常量
 */
public class Clazz {
    /**
     * Source-retained, so it is dropped at compile time and only marks String parameters; its
     * fields are implicitly public static final constants, used as Clazz.Name.X.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Name {

        String AAR_HUMESDK = "com.bytedance.hume.readapk.HumeSDK";
        String JAR_CHANNEL_READER = "com.leon.channel.helper.ChannelReaderUtil";

        String MDID_SDK_HELPER = "com.bun.miitmdid.core.MdidSdkHelper";
        String MDID_SDK_1_0_13 = "com.bun.miitmdid.core.JLibrary";

        String SDK_H5 = "com.nortevan.sdk.h5.H5SDKApi";
        String SDK_MMY = "com.nortevan.sdk.mmy.MMYSDKApi";
        String SDK_TAPTAP = "com.nortevan.sdk.taptap.TapTapSDKApi";

        String PLUGIN_BAIDU = "com.nortevan.plugin.baidu.GoatBaidu";
        String PLUGIN_BYTEDANCE = "com.nortevan.plugin.bytedance.GoatByteDance";
        String PLUGIN_GDT = "com.nortevan.plugin.gdt.GoatGDT";
        String PLUGIN_GISM = "com.nortevan.plugin.gism.GoatGism";
        String PLUGIN_KUAI_SHOU = "com.nortevan.plugin.kuaishou.GoatKuaiShou";
        String PLUGIN_TRACKING = "com.nortevan.plugin.tracking.GoatTracking";

        String SDK_BRAMELIO = "com.nortevan.sdk.bramelio.GoatBrameLio";

        String LIB_JPUSH = "com.nortevan.lib.jpush.JPushAPI";
        String LIB_TOPON = "com.nortevan.lib.topon.TopOnAPI";
        String LIB_TTAD = "com.nortevan.lib.TTAdSdk.TTAdSdkAPI";
    }


    /**
     * 判断类路径对应的类是否存在
     */
    public static boolean isDependency(@Name String className) {
        boolean exists = false;
        try {
            // ClassLoader.loadClass does not run the class's static initializer, so probing a name
            // does not initialize that class.
            Thread.currentThread().getContextClassLoader().loadClass(className);
            // Reached only when loading succeeded; only ClassNotFoundException is caught below, so
            // any other exception or error raised while loading reaches the caller.
            exists = true;
        } catch (ClassNotFoundException e) {
        }
        return exists;
    }

}
