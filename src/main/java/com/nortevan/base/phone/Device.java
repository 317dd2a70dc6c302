/*
 * Gathers device, app and hardware attributes and caches most of them in one synchronized map
 * keyed by the Info constants. init stores the app name, empty placeholders for the advertising,
 * adjust and device ids, and starts the OAID lookup, which may finish later on a background
 * thread; reInit stores the rest, including a locally generated UUID, build serial, IMEI, screen
 * size, CPU and RAM figures and emulator-detection results. In both, each key is written only
 * while its cached value is null or empty, so repeat calls keep earlier values and retry missing
 * ones. get reads the cache for most keys, computes language and IP on every call, and retries the
 * adjust id when it is empty. The other public helpers (version code, visible resolution, battery,
 * available memory, app memory use, network type, time zone) are not cached and query the system
 * on every call.
 */
package com.nortevan.base.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.bun.miitmdid.core.JLibrary;
import com.nortevan.base.advertising.OaIdClient;
import com.nortevan.base.bolts.Task;
import com.nortevan.base.permission.Permission;
import com.nortevan.base.reflection.Clazz;
import com.nortevan.base.utils.EmulatorDetect;
import com.nortevan.base.utils.SizeFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class Device {

    private static final String TAG = "sdk-base-device";

    /**
     * Shared cache of Info key to string. It is synchronized because the OAID callback writes to
     * it from a background task while other threads may read it; 100 is only the initial capacity.
     */
    private static Map<Integer, String> INFO = Collections.synchronizedMap(new HashMap<>(100));

    /**
     * Fills the keys that depend on the Application; every block is skipped when its key already
     * holds a non-empty value.
     */
    public static void init(@NonNull Application context) {
        if (TextUtils.isEmpty(INFO.get(Info.ADVERTISING_ID))) {
            getAdvertisingId(context.getApplicationContext());
        }

        // getOaid stores "" at once and may replace it later from another thread, so
        // get(Info.OAID) can return "" until the lookup completes.
        if (TextUtils.isEmpty(INFO.get(Info.OAID))) {
            getOaid(context);
        }

        if (TextUtils.isEmpty(INFO.get(Info.APP_NAME))) {
            INFO.put(Info.APP_NAME, getAppName(context.getApplicationContext()));
        }

        // getAdjustId returns "", so this stores an empty string; get retries the lookup on each
        // ADJUST_ID read.
        if (TextUtils.isEmpty(INFO.get(Info.ADJUST_ID))) {
            INFO.put(Info.ADJUST_ID, getAdjustId());
        }

        if (TextUtils.isEmpty(INFO.get(Info.DEVICE_ID))) {
            // Only an empty placeholder: reInit treats "" as missing and replaces it with the
            // GoatUUID value, so DEVICE_ID holds a real id only after reInit has run.
            INFO.put(Info.DEVICE_ID, "");
        }
    }

    public static void reInit(@NonNull Context context) {
        // Runs first, so GoatUUID is initialised before getUuid is called further down.
        GoatUUID.init(context.getApplicationContext());
        if (TextUtils.isEmpty(INFO.get(Info.DEVICE_NAME))) {
            INFO.put(Info.DEVICE_NAME, Build.MODEL);
        }

        if (TextUtils.isEmpty(INFO.get(Info.DEVICE_OS_VERSION))) {
            INFO.put(Info.DEVICE_OS_VERSION, Build.VERSION.RELEASE);
        }

        if (TextUtils.isEmpty(INFO.get(Info.VERSION_NAME))) {
            INFO.put(Info.VERSION_NAME, getVersionName(context.getApplicationContext()));
        }

        if (TextUtils.isEmpty(INFO.get(Info.ANDROID_ID))) {
            INFO.put(Info.ANDROID_ID, getAndroidId(context.getApplicationContext()));
        }

        if (TextUtils.isEmpty(INFO.get(Info.DEVICE_ID))) {
            INFO.put(Info.DEVICE_ID, GoatUUID.getUuid(context.getApplicationContext()));
        }

        // Serial and IMEI stay empty without READ_PHONE_STATE; since empty values are retried, a
        // later reInit after the permission is granted can fill them.
        if (TextUtils.isEmpty(INFO.get(Info.SERIAL))) {
            INFO.put(Info.SERIAL, getBuildSerial(context.getApplicationContext()));
        }

        if (TextUtils.isEmpty(INFO.get(Info.IMEI))) {
            INFO.put(Info.IMEI, getIMEI(context.getApplicationContext()));
        }

        if (TextUtils.isEmpty(INFO.get(Info.PHONE_RESOLUTION))) {
            INFO.put(Info.PHONE_RESOLUTION, getPhoneResolution(context));
        }

        if (TextUtils.isEmpty(INFO.get(Info.MANUFACTURER))) {
            INFO.put(Info.MANUFACTURER, Build.MANUFACTURER);
        }

        if (TextUtils.isEmpty(INFO.get(Info.PHONE_BRAND))) {
            INFO.put(Info.PHONE_BRAND, Build.BRAND);
        }

        if (TextUtils.isEmpty(INFO.get(Info.SIM_OPERATOR_NAME))) {
            INFO.put(Info.SIM_OPERATOR_NAME, getSimOperatorName(context));
        }

        // getCpuName may return null when /proc/cpuinfo has no Hardware line; TextUtils.isEmpty
        // treats null as empty, so the read is retried on the next reInit.
        if (TextUtils.isEmpty(INFO.get(Info.CPU_NAME))) {
            INFO.put(Info.CPU_NAME, getCpuName());
        }

        if (TextUtils.isEmpty(INFO.get(Info.CPU_CORE))) {
            INFO.put(Info.CPU_CORE, getCpuCore());
        }

        if (TextUtils.isEmpty(INFO.get(Info.CPU_HZ))) {
            INFO.put(Info.CPU_HZ, getCpuHz());
        }

        if (TextUtils.isEmpty(INFO.get(Info.RAM))) {
            INFO.put(Info.RAM, getRam());
        }

        if (TextUtils.isEmpty(INFO.get(Info.IS_HARMONY))) {
            INFO.put(Info.IS_HARMONY, isHarmonyOS());
        }

        if (TextUtils.isEmpty(INFO.get(Info.LAST_OPEN_PHONE_TIME))) {
            INFO.put(Info.LAST_OPEN_PHONE_TIME, getBootTime());
        }

        //虚拟机检测
        EmulatorDetect.getInstance().detectVM(context.getApplicationContext());

        // detectVM above runs on every reInit, but these three keys keep the first non-empty
        // results they were given.
        if (TextUtils.isEmpty(INFO.get(Info.IS_VM))) {
            INFO.put(Info.IS_VM, String.valueOf(EmulatorDetect.getInstance().IsVM()));
        }

        if (TextUtils.isEmpty(INFO.get(Info.VM_NAME))) {
            try {
                // The VM name is URL-encoded as UTF-8; UTF-8 is always supported on Java, so the
                // catch leaves the key unset only in theory.
                INFO.put(Info.VM_NAME, URLEncoder.encode(EmulatorDetect.getInstance().getVMName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(INFO.get(Info.VM_SUSPECT_COUNT))) {
            INFO.put(Info.VM_SUSPECT_COUNT, String.valueOf(EmulatorDetect.getInstance().getVMSuspectCount()));
        }
    }

    /**
     * Returns the value for one Info key: cached keys come straight from INFO, LANGUAGE and IP are
     * computed fresh, and any int outside the listed constants throws IllegalArgumentException.
     */
    public static String get(@Info int key) {
        String value;
        switch (key) {
            //缓存
            case Info.APP_NAME:
            case Info.VERSION_NAME:
            case Info.ANDROID_ID:
            case Info.ADVERTISING_ID:
            case Info.DEVICE_NAME:
            case Info.DEVICE_OS_VERSION:
            case Info.DEVICE_ID:
            case Info.OAID:
            case Info.SERIAL:
            case Info.IMEI:
            case Info.PHONE_RESOLUTION:
            case Info.MANUFACTURER:

            case Info.PHONE_BRAND:
            case Info.SIM_OPERATOR_NAME:
            case Info.CPU_NAME:
            case Info.CPU_CORE:
            case Info.CPU_HZ:
            case Info.RAM:
            case Info.IS_HARMONY:

            case Info.LAST_OPEN_PHONE_TIME:
            case Info.IS_VM:
            case Info.VM_NAME:
            case Info.VM_SUSPECT_COUNT:
                // Plain cache read; returns null if init or reInit has not yet stored this key.
                value = INFO.get(key);
                break;
            case Info.LANGUAGE:
                // Not cached, so a locale or network change shows up on the next call.
                value = getLanguage();
                break;
            case Info.IP:
                value = getIpAddress();
                break;
            case Info.ADJUST_ID:
                // Cached value first; a fresh lookup is stored only when non-empty, so an empty
                // result is looked up again next time.
                value = INFO.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = getAdjustId();
                    if (!TextUtils.isEmpty(value)) {
                        INFO.put(key, value);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Info Key invalid");
        }
        return value;
    }

    /**
     * Info lists the keys get accepts; IntDef lets lint flag other ints, and SOURCE retention
     * keeps the annotation out of the bytecode. Values 0 to 25 are each used once. A new key needs
     * an entry here, a case in get and usually a fill step in init or reInit, otherwise get throws
     * for it.
     */
    @Retention(RetentionPolicy.SOURCE) @IntDef({Info.APP_NAME, Info.VERSION_NAME, Info.LANGUAGE,
            Info.ANDROID_ID, Info.IP,
            Info.ADJUST_ID, Info.ADVERTISING_ID, Info.OAID,
            Info.DEVICE_ID, Info.SERIAL, Info.IMEI,
            Info.DEVICE_NAME, Info.DEVICE_OS_VERSION, Info.PHONE_RESOLUTION, Info.MANUFACTURER,
            Info.PHONE_BRAND, Info.SIM_OPERATOR_NAME, Info.CPU_NAME, Info.CPU_CORE, Info.CPU_HZ, Info.RAM,
            Info.IS_HARMONY, Info.LAST_OPEN_PHONE_TIME, Info.IS_VM, Info.VM_NAME, Info.VM_SUSPECT_COUNT
            })
    public @interface Info {
        //app名字
        int APP_NAME = 0;
        //app版本号
        int VERSION_NAME = 1;
        //语言：zh_CN
        int LANGUAGE = 2;
        // Settings.Secure ANDROID_ID, with one fixed value blanked out by getAndroidId.
        int ANDROID_ID = 3;
        //广告ID
        int ADVERTISING_ID = 4;
        //本地生成的UUID
        int DEVICE_ID = 5;
        //IP
        int IP = 6;
        //OAID
        int OAID = 7;
        // Empty unless READ_PHONE_STATE is granted when reInit runs.
        int IMEI = 8;
        // Build serial; the literal "unknown" is stored as empty.
        int SERIAL = 9;
        // Always empty while getAdjustId returns "".
        int ADJUST_ID = 10;
        //手机屏幕分辨率
        int PHONE_RESOLUTION = 11;
        //生产厂家
        int MANUFACTURER = 12;
        //手机品牌
        int PHONE_BRAND = 13;
        //运营商名字
        int SIM_OPERATOR_NAME = 14;
        //cpu名称
        int CPU_NAME = 15;
        //cpu个数
        int CPU_CORE = 16;
        //cpu频率
        int CPU_HZ = 17;
        //ram内存:总内存
        int RAM = 18;
        //是否鸿蒙系统
        int IS_HARMONY = 19;
        //最近一次启动时间
        int LAST_OPEN_PHONE_TIME = 20;
        //是否虚拟机
        int IS_VM = 21;
        //虚拟机名称
        int VM_NAME = 22;
        //虚拟机检测可疑总计
        int VM_SUSPECT_COUNT = 23;
        //设备名，也就是型号: SM-G9750
        int DEVICE_NAME = 24;
        //设备上的版本号: 10
        int DEVICE_OS_VERSION = 25;

    }

    /**
     * app 名字
     */
    private static String getAppName(Context context) {
        // Looks up the label resource id from the package's own PackageInfo and resolves it
        // through Resources; any failure, such as a label with no resource id, gives "".
        String appName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            appName = "";
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * app 版本号
     */
    public static int getVersionCode(Context context) {
        // Uses the int versionCode field and falls back to 1 when the package lookup fails.
        int verCode;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (Exception e) {
            verCode = 1;
            e.printStackTrace();
        }

        return verCode;
    }

    /**
     * app 版本号
     */
    private static String getVersionName(Context context) {
        // Returns the manifest versionName, or "" when the package lookup fails.
        PackageManager pm = context.getPackageManager();
        String versionName;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            versionName = "";
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * 手机语言
     */
    private static String getLanguage() {
        // Joins language and country with an underscore, e.g. "zh" and "CN" give "zh_CN"; an empty
        // country gives "zh_".
        String language = "";
        try {
            language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        } catch (Exception ignored) {

        }
        return language;
    }


    @SuppressLint("HardwareIds")
    @NonNull
    protected static String getAndroidId(@NonNull Context context) {
        // Reads ANDROID_ID from Settings.Secure; a null result or any exception ends as null or ""
        // and is retried by reInit.
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String ANDROID_ID = "9774d56d682e549c";
            // This one fixed id value is treated the same as having no id and replaced with "".
            if (ANDROID_ID.equals(androidId)) {
                androidId = "";
            }
        } catch (Exception e) {
            androidId = "";
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 广告 ID，此处置空
     */
    private static void getAdvertisingId(@NonNull Context context) {
        // Stores an empty string for the advertising id; no lookup is made.
        INFO.put(Info.ADVERTISING_ID, "");
    }

    /**
     * Accepts file names that are "cpu" followed only by digits, such as cpu0 or cpu12, and
     * rejects names like cpufreq or cpuidle, so getCpuCore counts only per-core directories.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Stores "" first, then continues only when the helper SDK class is on the classpath. The
     * lookup runs through Task.callInBackground and also needs JLibrary; InitEntry is called
     * before the OaIdClient is created. The callback stores ids[0] in INFO. Exceptions are logged
     * and leave OAID as "".
     */
    public static void getOaid(@NonNull Application context) {
        INFO.put(Info.OAID, "");
        if (Clazz.isDependency("com.bun.miitmdid.core.MdidSdkHelper")) {
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        if (Clazz.isDependency("com.bun.miitmdid.core.JLibrary")) {

                            JLibrary.InitEntry(context);
                            OaIdClient oaIdClient = new OaIdClient(new OaIdClient.AppIdsUpdater() {
                                @Override
                                public void onIdsAvalid(String... ids) {
                                    INFO.put(Info.OAID, ids[0]);
                                }
                            });
                            oaIdClient.getDeviceIds(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "移动安全联盟SDK获取oaid失败");
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Overwrites OAID unconditionally, even with null or an empty string, and regardless of any
     * value the background lookup stored.
     */
    public static void setOaid(String oaid){
        Log.d(TAG, "setOaid：" + oaid);
        INFO.put(Info.OAID, oaid);
    }

    /**
     * AdJust ID
     */
    private static String getAdjustId() {
        // Always returns "", so ADJUST_ID stays empty under both init and get.
        return "";
    }

    private static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> enNetI =
                    NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI
                        .nextElement();
                Enumeration<InetAddress> enumIpAddress = netI
                        .getInetAddresses();
                while (enumIpAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        // 获取host地址
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * On Android O and later with READ_PHONE_STATE it uses Build.getSerial(); otherwise it reads
     * the Build.SERIAL field. "unknown" becomes "", and exceptions leave "".
     */
    @SuppressLint("MissingPermission")
    public static String getBuildSerial(Context context) {
        String serial = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && Permission.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            if ("unknown".equals(serial)) {
                serial = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    @SuppressLint("MissingPermission")
    private static String getIMEI(@NonNull Context context) {
        String imei = "";
        try {
            if(context != null){
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager != null){
                    //是否有电话权限
                    if (Permission.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                Method getImeiMethod = telephonyManager.getClass().getMethod("getImei");
                                getImeiMethod.setAccessible(true);
                                imei = (String) getImeiMethod.invoke(telephonyManager);
                            } catch (Exception e) {
                                Log.e(TAG, "getIMEI." + e);
                            }

                            if (TextUtils.isEmpty(imei)) {
                                imei = telephonyManager.getImei();
                            }
                        } else {
                            imei = telephonyManager.getDeviceId();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "No IMEI " + e.getMessage());
        }

        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }

        return imei;
    }

    /**
     * 屏幕分辨率，可见分辨率
     */
    public static String getVisibleResolution(Context context) {
        // Width*height from the app's DisplayMetrics, e.g. "1080*2208". This can be smaller than
        // getPhoneResolution's real size. Any failure gives "unknown".
        String phoneResolution = "unknown";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            int h_screen = dm.heightPixels;
            phoneResolution = w_screen + "*" + h_screen;
        } catch (Exception ignored) {

        }
        return phoneResolution;
    }

    /**
     * 手机屏幕分辨率
     */
    @SuppressLint("NewApi")
    public static String getPhoneResolution(Context context) {
        // Uses Display.getRealSize for the full display size in the current orientation, e.g.
        // "1080*2340" in portrait and "2340*1080" in landscape. Returns "unknown" on any failure.
        String phoneResolution = "unknown";
        try {
            Point outPoint = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(outPoint);
            int w_screen = outPoint.x;
            int h_screen = outPoint.y;
            phoneResolution = w_screen + "*" + h_screen;
        } catch (Exception ignored) {

        }
        return phoneResolution;
    }

    /**
     * 运营商名字
     */
    public static String getSimOperatorName(Context context) {
        // "unknown" only when the lookup throws; with no SIM the telephony call itself may return
        // an empty name.
        String simOperatorName = "unknown";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            simOperatorName = phoneMgr.getSimOperatorName();
        } catch (Exception ignored) {
        }
        return simOperatorName;
    }

    /**
     * cpu 名称，没有 Hardware 行时为 null
     */
    public static String getCpuName() {
        // Returns the text after the first colon of the first line containing "Hardware", leading
        // whitespace included: a line "Hardware : X" gives " X". Returns null when no line matches
        // and "unknown" when the file cannot be read.
        String cpuName;
        try {
            FileReader fileReader = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fileReader);
            cpuName = null;
            String temp;
            while ((temp = reader.readLine()) != null) {
                if (temp.contains("Hardware")) {
                    cpuName = temp.split(":")[1];
                    break;
                }
            }
            reader.close();
        } catch (IOException e) {
            cpuName = "unknown";
        }
        return cpuName;
    }

    /**
     * cpu 核数
     */
    public static String getCpuCore() {
        // Counts the cpuN entries under /sys/devices/system/cpu accepted by CPU_FILTER; "0" when
        // the directory cannot be listed.
        int count = 0;
        try {
            //通过java api获取cpu个数
            count = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (Exception ignored) {
        }

        return count + "";
    }

    /**
     * cpu 频率
     */
    public static String getCpuHz() {
        // Reads cpu0's maximum frequency in kHz and converts it to MHz with one decimal, e.g.
        // 2841600 gives 2841.6 and "2841.6". String.format uses the default locale, so the
        // separator may be a comma. Any failure, including a missing file or a non-numeric line,
        // gives "UnKnow".
        String maxRate = "";

        //通过读取配置文件获取cpu频率
        try {
            FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line = bufferedReader.readLine();
            bufferedReader.close();
            // 将字符串转换为 int 类型
            int kHz = Integer.parseInt(line);
            // 将 kHz 转为 MHz
            double mHz = kHz / 1000.0;
            maxRate = String.format("%.1f", mHz);
        } catch (Exception e) {
            maxRate = "UnKnow";
        }
        return maxRate;
    }

    /**
     * ram 内存
     */
    public static String getRam() {
        // Takes the first line of /proc/meminfo and strips every non-digit character, e.g.
        // "MemTotal:  5795564 kB" gives "5795564", which is the total in kB. "unknown" when the
        // file cannot be opened or read.
        String ram = "unknown";
        try {
            // 通过读取配置文件获取ram
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            // 读取第一行，该行包含总内存信息
            String firstLine = bufferedReader.readLine();
            // 提取总内存值
            int index = firstLine.indexOf("MemTotal:");
            ram = firstLine.substring(index).replaceAll("\\D+", "");
            bufferedReader.close();
        } catch (IOException ignored) {
        }
        return ram;
    }

    /**
     * 电量
     */
    public static int getBattery(@NonNull Context context) {
        // Remaining battery percentage from BatteryManager on Lollipop and later; 0 on older
        // versions or on failure.
        int battery = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                // 获取当前剩余电量百分比
                battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } catch (Exception ignored) {

        }
        return battery;
    }

    /**
     * 是否是鸿蒙系统
     */
    public static String isHarmonyOS() {
        // Calls the static getOsBrand of a vendor build class by reflection and reports "yes" only
        // when it returns "harmony". A missing class or method, or any other exception, gives
        // "no".
        String status = "no";
        try {
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            if ("harmony".equals(method.invoke(clz))) {
                status = "yes";
            } else {
                status = "no";
            }
        } catch (Exception ignored) {
        }
        return status;
    }

    /**
     * 获取设备可用内存
     */
    public static String getAvailMemory(@NonNull Context context) {
        // Available system memory from ActivityManager.MemoryInfo.availMem, a byte count passed to
        // SizeFormat; "unknown" on failure.
        String availMemory = "unknown";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            availMemory = SizeFormat.format(mi.availMem);
        } catch (Exception ignored) {
        }
        return availMemory;
    }

    /**
     * 获取程序内存使用容量
     */
    public static String getAppUseRam(@NonNull Context context) {
        // The total PSS of this process comes in kB, so it is multiplied by 1024 to get bytes
        // before formatting. If the per-process lookup fails, it formats 0 bytes instead of
        // returning "unknown".
        String appUseRam = "unknown";
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            long totalPss = 0;
            try {
                Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (memInfo.length > 0) {
                    totalPss = memInfo[0].getTotalPss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            appUseRam = SizeFormat.format(totalPss * 1024);
        } catch (Exception ignored) {
        }
        return appUseRam;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(@NonNull Context context) {
        // Returns "wifi" or "mobile" for the active network; none, or any other transport such as
        // ethernet, gives "unknown". Below M it uses NetworkInfo types; from M on it uses
        // NetworkCapabilities transports.
        String networkType = "unknown";
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (mConnectivityManager != null) {
                    NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            networkType = "wifi";
                        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            networkType = "mobile";
                        }
                    }
                }
            } else {
                if (mConnectivityManager != null) {
                    Network network = mConnectivityManager.getActiveNetwork();
                    NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(network);
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            networkType = "wifi";
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            networkType = "mobile";
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return networkType;
    }

    /**
     * 获取时区
     */
    public static String getTimeZone() {
        // Converts ZONE_OFFSET from milliseconds to whole hours, truncating toward zero: +5:30 is
        // 19800000 ms, which gives "5". Daylight saving is not included, because it is held in
        // DST_OFFSET.
        String timeZone = "0";
        try {
            Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
            int mGMTOffset = mCalendar.get(Calendar.ZONE_OFFSET) / 60 / 60 / 1000;
            timeZone = mGMTOffset + "";
        } catch (Exception ignored) {
        }
        return timeZone;
    }

    /**
     * 最近一次启动时间
     */
    public static String getBootTime() {
        // Wall-clock time minus elapsedRealtime, which also counts deep sleep, gives the boot
        // instant, then divides by 1000 for seconds. For example 1700000000000 ms minus 3600000 ms
        // gives "1699996400". The value shifts if the wall clock is changed after boot.
        String bootTime = "unknown";
        try {
            // 将启动时间转换为秒级时间戳
            bootTime = String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
        } catch (Exception ignored) {

        }
        return bootTime;
    }
}
