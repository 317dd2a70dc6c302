/*
 * Six string constants naming media platforms by short lowercase keys.
 */
package com.nortevan.sdk;

public interface MediaPlatform {
    String PLATFORM_GDT = "gdt";
    String PLATFORM_KUAISHOU = "kuaishou";
    String PLATFORM_TOUTIAO = "toutiao";
    String PLATFORM_BAIDU = "baidu";
    String PLATFORM_UC = "uc";
    String PLATFORM_TRACKING = "tracking";
}
