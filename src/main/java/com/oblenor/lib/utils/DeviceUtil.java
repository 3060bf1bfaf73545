/*
 * Detects the phone maker's ROM once from Build.BRAND and Build.MANUFACTURER and caches it, with a
 * version read from a system property. The brand table, name table and version-property table are
 * parallel arrays indexed alike, and each isX check compares the cached ROM name with one entry of
 * the name table. Push, badge, Bluetooth and settings choices are combinations of those checks.
 * Emulator checks read Build fields directly, and isEmui and isWebViewUnavailable query the system
 * on every call without caching.
 */
package com.oblenor.lib.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which phone maker's ROM the app runs on, and the maker-specific behaviour the app keys on it.
 */
public final class DeviceUtil {

    /** ROM names, each matched against the brand and manufacturer by the table below. */
    public static final String[] ROM_NAMES = {"huawei", "vivo", "xiaomi", "oppo", "leeco", "360", "zte",
            "oneplus", "nubia", "coolpad", "lg", "google", "samsung", "meizu", "lenovo", "smartisan", "htc",
            "sony", "gionee", "motorola"};
    /**
     * Row i holds the lower-case aliases for ROM_NAMES[i], compared exactly; "redmi" falls in row
     * 2 and names "xiaomi". Rows are scanned in order and the first match wins.
     */
    private static final String[][] ROM_BRANDS = {{"huawei", "honor"}, {"vivo"}, {"xiaomi", "redmi"}, {"oppo", "realme"},
            {"leeco", "letv"}, {"360", "qiku"}, {"zte"}, {"oneplus"}, {"nubia"}, {"coolpad", "yulong"}, {"lg", "lge"},
            {"google"}, {"samsung"}, {"meizu"}, {"lenovo"}, {"smartisan", "deltainno"}, {"htc"}, {"sony"},
            {"gionee", "amigo"}, {"motorola"}};
    /**
     * Refers to the same array as the table row, not a copy.
     */
    public static final String[] letvBrands = ROM_BRANDS[4];

    /**
     * An empty entry means no property is read, and the version falls back to Build.DISPLAY.
     */
    private static final String[] VERSION_PROPERTIES = {"ro.build.version.emui", "ro.vivo.os.build.display.id",
            "ro.build.version.incremental", "ro.build.version.opporom", "ro.letv.release.version", "ro.build.uiversion",
            "ro.build.MiFavor_version", "ro.rom.version", "ro.build.rom.id", "ro.build.display.id", "", "",
            "", "ro.build.display.id", "", "ro.smartisan.version", "", "", "ro.build.display.id", ""};

    /**
     * Set on the first getRomInfo call and returned unchanged afterwards, so every isX check sees
     * one detection.
     */
    private static RomInfo romInfo;

    private DeviceUtil() {
    }

    /** Name, version and brand of the ROM. */
    public static final class RomInfo {
        public String name;
        public String version;
        public String brand;

        @Override
        public String toString() {
            return "RomInfo{name=" + name + ", version=" + version + ", brand=" + brand + "}";
        }
    }

    /** Push channel name of this ROM, as the vendor push SDKs report it. */
    public static final class PushConfig {
        /**
         * Holds the ROM name, or the manufacturer when no row matched.
         */
        public final String channel;

        PushConfig(String channel) {
            this.channel = channel;
        }
    }

    /**
     * Synchronized so detection runs once. Brand "HONOR" is lowered, matches row 0, and gives name
     * "huawei" with the version from ro.build.version.emui; a manufacturer in no row becomes the
     * name, and then every isX check is false.
     */
    public static synchronized RomInfo getRomInfo() {
        if (romInfo != null) {
            return romInfo;
        }
        RomInfo info = new RomInfo();
        String brand = lower(Build.BRAND);
        String manufacturer = lower(Build.MANUFACTURER);
        info.brand = brand;
        int index = romIndex(brand, manufacturer);
        if (index >= 0) {
            info.name = ROM_NAMES[index];
            String property = VERSION_PROPERTIES[index];
            info.version = TextUtils.isEmpty(property) ? "" : systemProperty(property);
        } else {
            info.name = manufacturer;
            info.version = "";
        }
        if (TextUtils.isEmpty(info.version)) {
            // An empty property value or no property both end here, and a null DISPLAY becomes "".
            info.version = Build.DISPLAY == null ? "" : Build.DISPLAY;
        }
        romInfo = info;
        return info;
    }

    public static RomInfo getRom() {
        return getRomInfo();
    }

    /** Maker, model and Android version in one line, for logs. */
    public static String getDeviceInfo() {
        // Calling this triggers ROM detection if it has not run yet.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ") "
                + getRomInfo();
    }

    private static String lower(String s) {
        // Locale.ROOT keeps case folding the same whatever the user's locale, so matching against
        // the table does not change with it.
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /**
     * Returns -1 when neither value matches any alias.
     */
    private static int romIndex(String brand, String manufacturer) {
        for (int i = 0; i < ROM_BRANDS.length; i++) {
            for (String name : ROM_BRANDS[i]) {
                if (name.equals(brand) || name.equals(manufacturer)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static boolean isRom(int index) {
        // Compares names rather than indexes, so the index passed must be the ROM's position in
        // ROM_NAMES.
        return ROM_NAMES[index].equals(getRomInfo().name);
    }

    /**
     * Tries SystemProperties.get by reflection first; an empty value or a failure falls through to
     * running getprop and reading its first line. Nothing is cached, so each call may start a
     * process, and any failure gives "".
     */
    static String systemProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, name, "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
            // read it from getprop below
        }
        try {
            Process process = Runtime.getRuntime().exec("getprop " + name);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024)) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isHuawei() {
        return isRom(0);
    }

    public static boolean isVivo() {
        return isRom(1);
    }

    public static boolean isXiaomi() {
        return isRom(2);
    }

    public static boolean isOppo() {
        return isRom(3);
    }

    public static boolean isGoogle() {
        return isRom(11);
    }

    public static boolean isSamsung() {
        return isRom(12);
    }

    public static boolean isMeizu() {
        return isRom(13);
    }

    public static boolean isEmui() {
        // Reads the property on every call and ignores the detected brand, so any device exposing
        // it counts.
        return !TextUtils.isEmpty(systemProperty("ro.build.version.emui"));
    }

    /** Makers with their own push service: Huawei and Xiaomi. */
    public static boolean isPrimaryPushRom() {
        return isHuawei() || isXiaomi();
    }

    /** Makers whose push SDK the app also carries: OPPO, vivo and Meizu. */
    public static boolean isSecondaryPushRom() {
        return isOppo() || isVivo() || isMeizu();
    }

    /** The push token is cached where a vendor push service hands it out. */
    public static boolean isCacheSupported() {
        // True on Huawei, Xiaomi, OPPO, vivo and Meizu.
        return isPrimaryPushRom() || isSecondaryPushRom();
    }

    public static PushConfig getPushConfig() {
        // A new object on each call, built from the cached ROM name.
        return new PushConfig(getRomInfo().name);
    }

    /** Vendor push clicks arrive as an intent extra on OPPO and vivo, as a data URI elsewhere. */
    public static boolean useIntentExtras() {
        return isOppo() || isVivo();
    }

    /** ROMs whose Bluetooth stack needs the smallest packets and the lower MTU bound. */
    public static boolean isSpecialRom() {
        return isHuawei() || isVivo() || isOppo();
    }

    public static boolean isLowMtuSupported() {
        // Same result as isSpecialRom.
        return isSpecialRom();
    }

    /** ROMs that allow the newer Wi-Fi and media paths on Android 10+. */
    public static boolean isSupportedRom() {
        // The exact complement of isSpecialRom, so Huawei, vivo and OPPO are the only ROMs
        // excluded.
        return !isSpecialRom();
    }

    public static boolean isSupported() {
        return isSupportedRom();
    }

    /** Launchers that show a badge count from the notification itself. */
    public static boolean isBadgeRom() {
        return isHuawei() || isXiaomi() || isSamsung() || isOppo() || isVivo();
    }

    public static boolean isWifiApSettingsRom() {
        return isXiaomi() || isSamsung();
    }

    public static boolean isTetherSettingsRom() {
        // Indexes 16 and 17 are "htc" and "sony".
        return isRom(16) || isRom(17);
    }

    /** No WebView provider is installed, so WebSettings cannot be asked for the user agent. */
    public static boolean isWebViewUnavailable() {
        PackageManager pm = ActivityRegistry.getApp().getPackageManager();
        // getPackageInfo throws NameNotFoundException when a package is absent; the first
        // installed provider ends the search, so the result is true only when all three are
        // missing.
        for (String name : new String[]{"com.google.android.webview", "com.android.webview", "com.huawei.webview"}) {
            try {
                pm.getPackageInfo(name, 0);
                return false;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next provider
            }
        }
        return true;
    }

    /** A Google ROM; the caller then checks the model for a Nexus. */
    public static boolean isModelFilteredRom() {
        return isGoogle();
    }

    /** Build of the emulator image. */
    public static boolean isLegacyRom() {
        String fingerprint = lower(Build.FINGERPRINT);
        // The fingerprint is lowered first, so prefixes match in any case.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown");
    }

    /** Emulator model names. */
    public static boolean isCustomRom() {
        String model = lower(Build.MODEL);
        return model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for");
    }

    /** Genymotion images. */
    public static boolean isVendorRom() {
        return lower(Build.MANUFACTURER).contains("genymotion");
    }

    /** Generic brand and device. */
    public static boolean isForeignRom() {
        // && binds tighter than ||, so this is a generic brand and device together, or the
        // google_sdk product on its own.
        return lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic")
                || "google_sdk".equals(Build.PRODUCT);
    }
}
