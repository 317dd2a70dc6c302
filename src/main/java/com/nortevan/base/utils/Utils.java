package com.nortevan.base.utils;

/**
 * Small helpers.
 */
public class Utils {

    /**
     * quickLogin's repeat guard: calls within this many milliseconds of the last one let through
     * are ignored.
     */
    private static final ClickLocker CLICK_LOCKER = new ClickLocker(1000L);

    /**
     * False when called again within a second of the last call that returned true.
     */
    public static boolean isNormalClick() {
        return !CLICK_LOCKER.isLocked();
    }
}
