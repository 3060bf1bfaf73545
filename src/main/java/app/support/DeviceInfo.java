/*
 * Reads memory from ActivityManager and internal storage from StatFs on the data directory, then
 * divides by MB. The results are written into the device info object from AppInfo, so later
 * readers see the last refresh. The id and hardware address readers return text and fall back to
 * "" instead of null.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.net.NetworkInterface;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

/**
 * Refreshes the memory and storage figures kept in AppInfo's device info (in megabytes) and reads
 * the Android id.
 */
public final class DeviceInfo {
    /**
     * 1,048,576 bytes. Integer division truncates, so 3,758,096,384 bytes gives 3584 and anything
     * under 1 MB gives 0.
     */
    private static final long MB = 1024L * 1024L;

    private DeviceInfo() {
    }

    public static void updateMemoryInfo() {
        ActivityManager manager = (ActivityManager) ActivityRegistry.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // No service, so the previous figures stay as they are.
        if (manager == null) {
            return;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        AppSettings settings = AppInfo.getDeviceInfo();
        settings.availMemory = memoryInfo.availMem / MB;
        settings.totalMemory = memoryInfo.totalMem / MB;
        LogUtil.d("memory avail:{}mb total:{}mb", settings.availMemory, settings.totalMemory);
    }

    public static void updateStorageInfo() {
        // getAvailableBytes counts only the free space usable by apps on the data partition.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        AppSettings settings = AppInfo.getDeviceInfo();
        settings.availDisk = statFs.getAvailableBytes() / MB;
        settings.totalDisk = statFs.getTotalBytes() / MB;
        LogUtil.d("storage avail:{}mb total:{}mb", settings.availDisk, settings.totalDisk);
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(ActivityRegistry.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Gives "" instead of null, so callers can compare or concatenate without checks.
        return androidId == null ? "" : androidId;
    }

    /** The wlan0 hardware address as aa:bb:.., or "" where the system hides it. */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // No wlan0 interface and no address both lead to "".
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                // %02x prints each byte as two lowercase hex digits, with negative bytes as their
                // unsigned value, so -1 gives ff. A colon goes before every byte but the first.
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            // A SocketException or any other failure also gives "".
            return "";
        }
    }
}
