/*
 * Reads network state for the app: an intent for the hotspot or tethering settings screen chosen
 * per ROM, a text label for the connection type, the connected Wi-Fi SSID without quotes, and
 * whether Wi-Fi is on the 2.4 GHz band. All system services come through
 * ActivityRegistry.getApp().
 */
package app.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.DeviceUtil;
import com.oblenor.lib.utils.NetworkTypeUtil;
import com.oblenor.lib.utils.StringUtils;

public final class NetworkUtils {
    /**
     * ROM checks run in order and the first match wins, with the stock TetherSettingsActivity as
     * fallback; NEW_TASK lets the intent start from a non-Activity context, and setFlags replaces
     * any earlier flags.
     */
    public static Intent createWifiSettingsIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (DeviceUtil.isWifiApSettingsRom()) {
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$WifiApSettingsActivity"));
        } else if (DeviceUtil.isTetherSettingsRom()) {
            intent.setComponent(new ComponentName("com.android.tethersettings", "com.android.tethersettings.Settings$TetherSettingsActivity"));
        } else if (RomInfo2.isHarmonyOs()) {
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$WirelessSettingsActivity"));
        } else {
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType() {
        // Enum values not listed fall through to unknown.
        String networkType = "unknown";
        switch (NetworkTypeUtil.getNetworkType()) {
            case NETWORK_WIFI:
                networkType = "wifi";
                break;
            case NETWORK_4G:
                networkType = "4g";
                break;
            case NETWORK_3G:
                networkType = "3g";
                break;
            case NETWORK_2G:
                networkType = "2g";
                break;
            case NETWORK_5G:
                networkType = "5g";
                break;
            default:
                break;
        }

        return networkType;
    }

    /**
     * Tries WifiInfo.getSSID first and drops one surrounding pair of quotes, so "home" becomes
     * home. If that yields nothing, a second source is tried, and the result is trimmed.
     */
    public static String getWifiSsid() {
            WifiManager wifiManager = (WifiManager) ActivityRegistry.getApp().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
            String ssid = "";
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    ssid = info.getSSID();
                    if (!TextUtils.isEmpty(ssid)) {
                        // 去掉 SSID 两端的引号
                        if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                            // Only runs for lengths above 2, so a bare pair of quotes is left as
                            // it is.
                            ssid = ssid.substring(1, ssid.length() - 1);
                        }
                    } else {
                        ssid = "";
                    }
                }
            }

            if (StringUtils.isEmpty(ssid)) {
                // Only API 27 (above O, below P) reads the SSID from the active network's
                // extraInfo; other levels ask WifiManager again. Both fallbacks remove every
                // quote, not just the outer ones.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    // 从当前活动网络的 extraInfo 中读取 SSID
                    ConnectivityManager cm = (ConnectivityManager) ActivityRegistry.getApp()
                        .getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                    if (activeNetwork != null && activeNetwork.isConnected()
                        && activeNetwork.getExtraInfo() != null) {
                        ssid = activeNetwork.getExtraInfo().replace("\"", "");
                    }
                } else {
                    WifiManager wm = (WifiManager) ActivityRegistry.getApp()
                        .getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                    if (wm != null) {
                        WifiInfo wi = wm.getConnectionInfo();
                        ssid = wi.getSSID().replace("\"", "");
                    }
                }
            }

            if (ssid != null) {
                ssid = ssid.trim();
            }

            LogUtil.d("ssid:{}", ssid);

            return ssid;
    }

    /**
     * 是否2.4G wifi
     */
    public static boolean is24GhzWifi() {
        // Frequency is in MHz and stays 0 without connection info, giving false. The open range
        // 2400 to 2500 covers the 2.4 GHz band: 2437 (channel 6) gives true, 5180 gives false.
        WifiManager wm =
            (WifiManager) ActivityRegistry.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        int frequency = 0;
        if (wm != null) {
            wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                LogUtil.d("wifiInfo:{}", wifiInfo.toString());
                frequency = wifiInfo.getFrequency();
            }
        }

        if (frequency > 2400 && frequency < 2500) {
            return true;
        }
        return false;
    }

    private NetworkUtils() {
    }
}
