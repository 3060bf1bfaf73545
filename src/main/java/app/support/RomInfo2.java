/*
 * Builds the ROM name and version once and caches them for the process, taking them from
 * DeviceUtil's ROM info. On HarmonyOS the name becomes "harmony" and its own platform version
 * property is preferred. Both system checks use reflection and turn any failure into false or "".
 */
package app.support;

import android.text.TextUtils;

import com.oblenor.lib.utils.DeviceUtil;

/**
 * The ROM as the app reports it: the maker's ROM name and version, or HarmonyOS.
 */
public final class RomInfo2 {

    /** Model keyword of Google's own phones. */
    public static final String nexusBrand = "nexus";

    private static RomInfo romData;

    private RomInfo2() {
    }

    /** Whether the system is HarmonyOS, which reports itself through com.huawei.system.BuildEx. */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, hence invoke(null). Where the class is absent, forName throws
            // and the result is false.
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * synchronized on the class, so concurrent first calls build the info only once and later
     * calls return the same object.
     */
    public static synchronized RomInfo getRomData() {
        if (romData == null) {
            RomInfo info = new RomInfo();
            DeviceUtil.RomInfo rom = DeviceUtil.getRomInfo();
            if (isHarmonyOs()) {
                info.romName = "harmony";
                String version = systemVersion("hw_sc.build.platform.version");
                // Falls back to DeviceUtil's version when the property is unset or empty.
                info.romVersion = TextUtils.isEmpty(version) ? rom.version : version;
            } else {
                info.romName = rom.name;
                info.romVersion = rom.version;
            }
            romData = info;
        }
        return romData;
    }

    private static String systemVersion(String property) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties is hidden from the SDK, so it is reached by reflection; get(key,
            // "") returns "" for an unset key.
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, property, "");
        } catch (Exception e) {
            return "";
        }
    }
}
