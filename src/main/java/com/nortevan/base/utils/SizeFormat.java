package com.nortevan.base.utils;

import java.util.Locale;

public class SizeFormat {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A byte count for people, in steps of 1024: 512 gives "512 B", 1536 gives "1.50 KB".
     */
    public static String format(long size) {
        if (size < 1024) {
            return size + " " + UNITS[0];
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }
}
