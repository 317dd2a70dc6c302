/*
 * Scores how likely the device is an emulator: detectVM resets the singleton's count and name set,
 * then adds one per matching Build field group, qemu file, qemu kernel property and known emulator
 * file, recording a name for each. IsVM, getVMName and getVMSuspectCount only read what the last
 * detectVM left, so detectVM must run first; before it they give false, "" and 0. All these public
 * instance methods are synchronized on the instance, so a reader never sees a half-finished run.
 */
package com.nortevan.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Looks for emulator traces: Build fields, qemu files and system properties, and the files of
 * known emulators. Each trace found counts once; two or more mark the device as a VM.
 */
public class EmulatorDetect {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile EmulatorDetect INSTANCE;

    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    /**
     * Files left by known emulators, with the emulator's name.
     */
    private static final String[][] VM_FILES = {
            {"/dev/socket/genyd", "Genymotion"},
            {"/dev/socket/baseband_genyd", "Genymotion"},
            {"/system/bin/nox-prop", "Nox"},
            {"/system/lib/libnoxspeedup.so", "Nox"},
            {"/system/bin/ldinit", "LDPlayer"},
            {"/system/lib/libldutils.so", "LDPlayer"},
            {"/data/.bluestacks.prop", "BlueStacks"},
            {"/system/bin/microvirtd", "MEmu"},
            {"/system/lib/libmumu_api.so", "MuMu"}
    };

    /**
     * Can exceed the number of names: repeated traces of one kind raise the count but add the name
     * once, e.g. two qemu files give count 2 and the single name qemu.
     */
    private int suspectCount;
    /**
     * Insertion-ordered, so getVMName lists names in the order they were first found.
     */
    private final Set<String> vmNames = new LinkedHashSet<>();

    private EmulatorDetect() {
    }

    public static EmulatorDetect getInstance() {
        if (INSTANCE == null) {
            synchronized (EmulatorDetect.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EmulatorDetect();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs every check again; the results replace those of an earlier call.
     */
    public synchronized void detectVM(Context context) {
        suspectCount = 0;
        vmNames.clear();

        // lower maps null fields to "" so the string tests never throw, and Locale.US keeps case
        // mapping independent of the device language.
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);

        // Each if adds at most one however many of its tests match, e.g. a fingerprint starting
        // with generic and containing emulator still counts once.
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")) {
            suspect("emulator");
        }
        if (model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")) {
            suspect("emulator");
        }
        if (manufacturer.contains("genymotion")) {
            suspect("Genymotion");
        }
        if (hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox86")
                || hardware.contains("nox") || hardware.contains("ttvm")) {
            // nox and ttvm hardware get their own names; every other hardware match here is
            // recorded as qemu.
            suspect(hardware.contains("nox") ? "Nox" : hardware.contains("ttvm") ? "TianTian" : "qemu");
        }
        if (product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_")
                || product.contains("vbox86p") || product.contains("emulator") || product.contains("simulator")) {
            suspect("emulator");
        }
        // Each existing file counts separately, so two of these files alone make IsVM true.
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                suspect("qemu");
            }
        }
        // getProp gives "" when the lookup fails, so this check then just finds nothing.
        if ("1".equals(getProp("ro.kernel.qemu"))) {
            suspect("qemu");
        }
        for (String[] file : VM_FILES) {
            if (new File(file[0]).exists()) {
                suspect(file[1]);
            }
        }
    }

    public synchronized boolean IsVM() {
        // One trace is not enough: hardware goldfish alone gives 1 and false, and adding an
        // existing /dev/qemu_pipe makes 2 and true.
        return suspectCount >= 2;
    }

    /**
     * Names of what was found, joined with ","; "" when nothing was found.
     */
    public synchronized String getVMName() {
        return TextUtils.join(",", vmNames);
    }

    public synchronized int getVMSuspectCount() {
        return suspectCount;
    }

    private void suspect(String name) {
        suspectCount++;
        vmNames.add(name);
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.US);
    }

    private static String getProp(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any exception on
            // the way ends in "".
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
