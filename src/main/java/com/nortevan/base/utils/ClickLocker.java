package com.nortevan.base.utils;

import android.os.SystemClock;

/**
 * Guards one caller against repeated calls: isLocked is true for a call that comes within the
 * interval after the last one it let through.
 */
public class ClickLocker {

    private final long interval;
    private long lastTime = -1;

    public ClickLocker(long interval) {
        this.interval = interval;
    }

    public synchronized boolean isLocked() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime >= 0 && now >= lastTime && now - lastTime < interval) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
