/*
 * A plain holder of public fields describing the app build, the device, its network and its
 * resources. Any code that has the object writes to it directly, with no copying or locking. The
 * getters are aliases: two of them read channel, two read name, and one each reads os and
 * deviceId.
 */
package app.support;

/**
 * What the app knows about itself and the phone it runs on, built once by
 * {@link AppInfo#getDeviceInfo()} and sent along with requests, crash reports and sign-in.
 */
public final class AppSettings {
    public String locale;
    public String platform;
    /** App version name. */
    public String name;
    /** App version code, -1 when unknown. */
    public int code;
    public String channel;
    public String deviceModel;
    /** Android release. */
    public String os;
    public boolean root;
    public String date;
    public String uuid;
    public String deviceId;
    /** SIM operator code. */
    public String carriers;
    public String androidId;
    /** The phone's Wi-Fi hardware address and serial number, where Android still gives them. */
    public String mac;
    public String snCode;
    public String brandLower;
    public String modelLower;
    public String build;
    /** Type of the current connection, such as "wifi" or "4g". */
    public String networkType;
    /** When these details were built, near the app's start, in seconds. */
    public long startupTime = System.currentTimeMillis() / 1000L;
    /** Version code of the React Native bundle. */
    public int va;
    /** React Native version of the runtime. */
    public String rv;
    /** React Native version of the bundle. */
    public String rvs;
    /** Memory and data storage, in MB. */
    public long availMemory;
    /**
     * This field, availMemory above and the disk pair below stay 0 until
     * DeviceInfo.updateMemoryInfo and updateStorageInfo fill them. Each then holds the figure from
     * the last refresh only.
     */
    public long totalMemory;
    public long availDisk;
    public long totalDisk;

    public String getChannel() {
        return channel;
    }

    /**
     * Alias of getChannel; both read channel.
     */
    public String getChannelId() {
        return channel;
    }

    public String getAppVersion() {
        return name;
    }

    /**
     * Alias of getAppVersion; both read name.
     */
    public String getVersionName() {
        return name;
    }

    public String getOsVersion() {
        return os;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
