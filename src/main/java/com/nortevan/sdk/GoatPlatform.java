/*
 * String identifiers for distribution platforms, with PLATFORM_OTHERS as the catch-all value.
 * Cases differ, for example "Huawei" and "vivo", so any comparison against these values must match
 * case exactly.
 */
package com.nortevan.sdk;

public interface GoatPlatform {
    String PLATFORM_4399 = "ftnn";
    String PLATFORM_MMY = "mmy";
    String PLATFORM_XMW = "xmw";
    String PLATFORM_YYB = "yyb";
    String PLATFORM_SHARK = "shark";
    String PLATFORM_HUAWEI = "Huawei";
    String PLATFORM_360 = "qihoo";
    String PLATFORM_VIVO = "vivo";
    String PLATFORM_OPPO = "oppo";
    String PLATFORM_MI = "XiaoMi";
    String PLATFORM_CH = "caohua";
    String PLATFORM_MZ = "flyme";
    String PLATFORM_MZYW = "muzhiwan";
    String PLATFORM_JY = "uc";
    String PLATFORM_GOAT = "GoatGames";
    String PLATFORM_TAPTAP = "TapTap";

    String PLATFORM_OTHERS = "others";
}
