/*
 * App-wide static toolbox that hands out lazily built singletons (main and background Handlers,
 * executors, a configured Gson, a helper) and caches device facts. The singletons use
 * double-checked locking. Device facts (simulator and beta flags, device id, UUID) sit in static
 * fields, where -1 or an empty string means not yet computed. getAppInfo assembles one AppInfo
 * snapshot on first use, calling getUuid, which in turn calls getDeviceId. Most host-specific
 * answers come from the Application object when it implements AppHost, and fixed defaults apply
 * otherwise. Identifier lookups are gated on a stored agreement flag and on runtime permissions.
 */
package com.oblenor.common.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.modules.systeminfo.ReactNativeVersion;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.DeviceUtils;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.ProcessUtils;
import com.oblenor.lib.utils.RomUtils;
import com.oblenor.lib.utils.SpaceUtils;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.utils.ThreadUtils;
import com.oblenor.lib.utils.Utils;

import app.executor.AppExecutors;
import core.AppHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import com.oblenor.common.gson.BigDecimalTypeAdapter;
import com.oblenor.common.gson.BooleanTypeAdapter;
import com.oblenor.common.gson.DoubleTypeAdapter;
import com.oblenor.common.gson.FloatTypeAdapter;
import com.oblenor.common.gson.IntegerTypeAdapter;
import com.oblenor.common.gson.LongTypeAdapter;
import com.oblenor.common.gson.StringTypeAdapter;

import device.DeviceIdHelper;

import permission.PermissionHelper;

import app.support.CacheHolder;
import support.DeviceConstants;
import app.support.MapDeserializer;
import com.oblenor.lib.utils.TimeUtils;

public final class AppTools {

    /**
     * Empty means unresolved. getDeviceId fills it once the agreement flag is set, and later calls
     * return it without another lookup.
     */
    public static String deviceId = "";
    /**
     * -1 means not computed yet. isSimulator stores 1 for true or 0 for false and never recomputes
     * after that.
     */
    public static int simulatorState = -1;
    /**
     * Published by getAppInfo only after every field is filled. Being volatile, other threads see
     * the finished object.
     */
    public static volatile AppInfo appInfo;
    /**
     * Same tri-state as simulatorState (-1 unknown, 1 true, 0 false), filled once by isBeta under
     * the class lock.
     */
    public static int betaState = -1;
    /** Time (elapsedRealtime) of the last click isNotFastClick let through. */
    private static long lastClickTime;
    /**
     * Both Handler fields stay null until their getters first run, so read them through
     * getMainHandler and getBackHandler.
     */
    public static Handler mainHandler;
    public static Handler backHandler;
    public static volatile AppExecutors executor;
    public static volatile Gson gson;
    public static volatile AppHelper helper;

    private AppTools() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * For example, a null or "" value gives "unknown". AppInfo's getters use this so report fields
     * are never blank.
     */
    public static String valueOrUnknown(String value) {
        return StringUtils.isEmpty(value) ? "unknown" : value;
    }

    /**
     * The delay is in milliseconds, and the runnable runs on the main looper even when posted from
     * another thread.
     */
    public static void postMainDelayed(Runnable runnable, long delay) {
        AppTools.getMainHandler().postDelayed(runnable, delay);
    }

    /**
     * Returns an empty string when the Application does not implement AppHost.
     */
    public static String getAppId() {
        return (Utils.getApp() instanceof AppHost) ? ((AppHost) Utils.getApp()).getAppId() : "";
    }

    /**
     * Must be paired with registerReceiver2. Both ask isRemoteProcess, so a receiver is removed
     * from the same registry that registerReceiver2 put it in.
     */
    public static void unregisterReceiver2(@NonNull BroadcastReceiver receiver) {
        boolean isRemote = isRemoteProcess();
        LogUtil.d("unregisterReceiver remote:{} receiver:{}", isRemote, receiver);
        if (isRemote) {
            Utils.getApp().unregisterReceiver(receiver);
        } else {
            LocalBroadcastManager.getInstance(Utils.getApp()).unregisterReceiver(receiver);
        }
    }

    /**
     * Computed once and cached in simulatorState. Factory mode always yields false. On a
     * model-checked ROM, a lowercased model that lacks the keyword yields true at once; a null
     * model becomes "" for this test. Otherwise the ROM checks below decide.
     */
    public static boolean isSimulator() {
        if (simulatorState < 0) {
            if (AppTools.isFactoryMode()) {
                simulatorState = 0;
            } else {
                if (RomUtils.isModelCheckedRom()) {
                    String simulator = DeviceConstants.MODEL_KEYWORD;
                    String model = Build.MODEL;
                    String modelStr = StringUtils.isEmpty(model) ? "" : model.toLowerCase();
                    if (!modelStr.contains(simulator)) {
                        simulatorState = 1;
                        return simulatorState > 0;
                    }
                }
                // Any matching ROM check sets true, as does the first entry of ROM_NAMES when the
                // build is also a beta. Everything else caches false.
                if (RomUtils.isSupportedRom() || RomUtils.isPreferredRom() || RomUtils.isCompatibleRom()
                        || RomUtils.isTrustedRom()
                        || ((RomUtils.ROM_NAMES[0].equals(RomUtils.getRomInfo().name)) && (AppTools.isBeta()))) {
                    simulatorState = 1;
                } else {
                    simulatorState = 0;
                }
            }
        }
        return simulatorState > 0;
    }

    /**
     * Double-checked under the class lock, so the version name is examined only once per process.
     */
    public static boolean isBeta() {
        if (betaState < 0) {
            synchronized (AppTools.class) {
                if (betaState < 0) {
                    String appVersionName = AppTools.getAppInfo().getVersionName();
                    // For example, "3.1.0-BETA2" lowercases to contain "beta" and stores 1.
                    // getVersionName substitutes "unknown" for an empty name, so this never sees
                    // null.
                    betaState = appVersionName.toLowerCase().contains("beta") ? 1 : 0;
                }
            }
        }
        return betaState == 1;
    }

    /**
     * Lazily creates one HandlerThread named "back". The thread is never quit and lives as long as
     * the process.
     */
    public static Handler getBackHandler() {
        if (backHandler == null) {
            synchronized (AppTools.class) {
                if (backHandler == null) {
                    HandlerThread thread = new HandlerThread("back");
                    // start() must come first, because HandlerThread.getLooper returns null for a
                    // thread that has not started.
                    thread.start();
                    backHandler = new Handler(thread.getLooper());
                }
            }
        }
        return backHandler;
    }

    /**
     * When isRemoteProcess is true, the receiver goes to the Application context and hears
     * system-wide broadcasts. Otherwise LocalBroadcastManager is used, which delivers only intents
     * sent through it inside this process.
     */
    public static void registerReceiver2(@NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        boolean isRemote = isRemoteProcess();
        LogUtil.d("registerReceiver remote:{} receiver:{} filter:{}", isRemote, receiver, filter);
        if (isRemote) {
            Utils.getApp().registerReceiver(receiver, filter);
        } else {
            LocalBroadcastManager.getInstance(Utils.getApp()).registerReceiver(receiver, filter);
        }
    }

    /**
     * Builds the snapshot only while appInfo is null, then returns the cached object on every
     * later call. The build has side effects: it may resolve the device id and UUID, write the
     * UUID file and call the host's refresh.
     */
    public static AppInfo getAppInfo() {
        if (appInfo == null) {
            AppInfo info = new AppInfo();
            info.language = "zh_CN";
            info.platform = "android";
            String packageName = Utils.getApp().getPackageName();
            String versionName = "";
            if (!SpaceUtils.isSpace(packageName)) {
                try {
                    PackageInfo packageInfo = Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
                    // versionName stays "" if the lookup throws, and becomes null if
                    // PackageManager returns no PackageInfo.
                    versionName = packageInfo == null ? null : packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            info.versionName = versionName;
            // -1 remains when the package lookup fails or returns null.
            info.versionCode = -1;
            packageName = Utils.getApp().getPackageName();
            if (!SpaceUtils.isSpace(packageName)) {
                try {
                    PackageManager pm = Utils.getApp().getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(packageName, 0);
                    info.versionCode = pi == null ? -1 : pi.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            info.channel = (Utils.getApp() instanceof AppHost) ? ((AppHost) Utils.getApp()).getChannel() : "";
            int deviceFlag = DeviceUtils.flag;
            String model = Build.MODEL;
            // Removes all whitespace. For example, " Pixel 7 Pro " becomes "Pixel7Pro", and a null
            // model becomes "".
            info.deviceModel = model != null ? model.trim().replaceAll("\\s*", "") : "";
            info.osVersion = Build.VERSION.RELEASE;
            // a device counts as rooted when an "su" binary exists in one of these folders
            String[] suPaths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                    "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",
                    "/system/sbin/", "/usr/bin/", "/vendor/bin/"};
            // The scan stops at the first folder holding an "su" file.
            boolean rooted = false;
            for (String path : suPaths) {
                if (new File(path + "su").exists()) {
                    rooted = true;
                    break;
                }
            }
            info.isRooted = rooted;
            info.startTime = TimeUtils.getCurrentTime();
            Utils.prepare();
            // getUuid may call getDeviceId and queue a file write, so both identifiers are
            // resolved here on the calling thread.
            info.uuid = getUuid();
            info.deviceIdCopy = getDeviceId();
            String operator = ((TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            // A null SIM operator is stored as "", so the field is never null.
            info.simOperator = operator == null ? "" : operator;
            info.androidId = AndroidIdUtils.getAndroidId();
            int densityDpi = Utils.getApp().getResources().getDisplayMetrics().densityDpi;
            float density = Utils.getApp().getResources().getDisplayMetrics().density;
            // String.valueOf turns a null brand or model into the text "null" rather than failing.
            info.brand = String.valueOf(Build.BRAND).toLowerCase();
            info.lowerModel = String.valueOf(Build.MODEL).toLowerCase();
            info.spareTextC = "";
            // Reads 0 when the cache has no stored code.
            info.spareTextD = CacheHolder.getDefaultCache().getInt("react_native_versionCode", 0);
            Map<String, Object> version = ReactNativeVersion.VERSION;
            // Builds a dotted version from the major, minor and patch entries. For example, 0, 72
            // and 4 give "0.72.4".
            info.spareTextE = String.format("%s.%s.%s", version.get("major"), version.get("minor"), version.get("patch"));
            String reactVersion = CacheHolder.getDefaultCache().getString("react_native_version", "");
            // spareTextF is still null on the new object, so any non-empty stored version is
            // copied. An empty one leaves the field null.
            if (!StringUtils.isEmpty(reactVersion) && !StringUtils.equals(reactVersion, info.spareTextF)) {
                info.spareTextF = reactVersion;
            }

            runHostCallback();
            // Assigned only after every field is set, so readers of the volatile field never see a
            // half-filled snapshot.
            appInfo = info;
            return info;
        }
        return appInfo;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        String device = deviceId;
        if (StringUtils.isEmpty(deviceId) && isAgreementApplied()) {
            try {
                if (PermissionHelper.hasPermission(Utils.getApp(), Manifest.permission.MODIFY_PHONE_STATE)) {
                    String found = "";
                    // Telephony ids are read only below API 29 (Q). On newer releases found stays
                    // "".
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        TelephonyManager phone = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
                        String device2 = phone.getDeviceId();
                        if (!TextUtils.isEmpty(device2)) {
                            found = device2;
                        } else {
                            // When getDeviceId is empty on API 26 (O) or later, getImei is tried,
                            // then getMeid.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                device2 = phone.getImei();
                                if (TextUtils.isEmpty(device2)) {
                                    device2 = phone.getMeid();
                                    if (!TextUtils.isEmpty(device2)) {
                                        found = device2;
                                    }
                                } else {
                                    found = device2;
                                }
                            }
                        }
                    }
                    device = found;
                } else {
                    device = DeviceIdHelper.getId();
                }
                LogUtil.d("getDeviceId device {}", device);
            } catch (Exception e) {
                LogUtil.e("getDeviceId exception {}", e);
            }
            // Caches the result, falling back to DeviceIdHelper.getId() when it is empty, so the
            // next call skips the lookup.
            if (!StringUtils.isEmpty(device)) {
                AppTools.deviceId = device;
            } else {
                AppTools.deviceId = DeviceIdHelper.getId();
            }
        }
        LogUtil.d("getDeviceId device {}", device);
        return device;
    }

    /**
     * With an AppHost, this is true when the host's process name equals the package name. Without
     * one, ProcessUtils.isMainProcess decides.
     */
    public static boolean isRemoteProcess() {
        if (Utils.getApp() instanceof AppHost) {
            return Utils.getApp().getPackageName().equals(((AppHost) Utils.getApp()).getProcessName());
        } else {
            return ProcessUtils.isMainProcess();
        }
    }

    /**
     * Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES. The result is
     * boxed into a Boolean.
     */
    public static Boolean isDarkMode() {
        return (Utils.getApp().getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Built once under a lock on Gson.class, and the volatile field publishes the finished
     * instance.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (Gson.class) {
                if (gson == null) {
                    // TreeMap<String, Object> targets are handled by MapDeserializer instead of
                    // Gson's default map handling.
                    gson = new GsonBuilder().registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {
                    }.getType(), new MapDeserializer())
                            .setExclusionStrategies(new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    return "source".equals(f.getName()) || "change".equals(f.getName()) || "itemType".equals(f.getName());
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    // Class.getName returns the fully qualified name, so only a
                                    // class whose full name is exactly one of these strings is
                                    // skipped.
                                    return "source".equals(clazz.getName()) || "change".equals(clazz.getName()) || "itemType".equals(clazz.getName());
                                }
                            })
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(Boolean.TYPE, Boolean.class, new BooleanTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(Integer.TYPE, Integer.class, new IntegerTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(Long.TYPE, Long.class, new LongTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(Float.TYPE, Float.class, new FloatTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(Double.TYPE, Double.class, new DoubleTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalTypeAdapter()))
                            .create();
                }
            }
        }
        return gson;
    }

    /**
     * Asks the host to refresh and then returns false whether or not there is a host. isDebugMode
     * relies on that return value.
     */
    public static boolean runHostCallback() {
        if (Utils.getApp() instanceof AppHost) {
            ((AppHost) Utils.getApp()).refreshHost();
        }
        return false;
    }

    public static AppHelper getHelper() {
        if (helper == null) {
            synchronized (AppHelper.class) {
                if (helper == null) {
                    helper = new AppHelper();
                }
            }
        }
        return helper;
    }

    /**
     * False for a click within 500 ms of the last click it let through, so a repeated tap acts once.
     */
    public static boolean isNotFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        // A lastClickTime of 0 lets the first click through. Rejected clicks do not move the
        // window: clicks at 1000, 1300 and 1600 ms give true, false, true, since 1600 - 1000 =
        // 600. elapsedRealtime is unaffected by wall-clock changes.
        if (lastClickTime != 0L && now - lastClickTime < 500L) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isFactoryMode() {
        // getBuildType returns "release", so in practice only a build mode of 3 makes this true.
        return AppTools.getBuildType().equals("factory") || AppTools.getBuildMode() == 3;
    }

    public static int getBuildMode() {
        // Returns 0 when the Application is not an AppHost.
        return (Utils.getApp() instanceof AppHost) ? ((AppHost) Utils.getApp()).getHostBuildMode() : 0;
    }

    public static boolean isAgreementApplied() {
        // Returns false until the key has been stored as true. getDeviceId and getUuid gate
        // identifier reads on this flag.
        return CacheHolder.getDefaultCache().getBoolean("key_agreement_apply", false);
    }

    public static String getAppFlavor() {
        // With a host, notifyFlavor is called first and then a fixed flavor name is returned;
        // without one the result is "".
        if (Utils.getApp() instanceof AppHost) {
            ((AppHost) Utils.getApp()).notifyFlavor();
            return "melvilia";
        } else {
            return "";
        }
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (AppTools.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static AppExecutors getExecutor() {
        if (executor == null) {
            synchronized (AppExecutors.class) {
                if (executor == null) {
                    executor = new AppExecutors();
                }
            }
        }
        return executor;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUuid() {
        LogUtil.d("getUUID");
        String result = CacheHolder.getDefaultCache().getString("app_uuid", "");
        String hostFilePath = "";
        if (Utils.getApp() instanceof AppHost) {
            hostFilePath = ((AppHost) Utils.getApp()).getStorageDir();
        }
        // Without an AppHost the directory part is "", so the path is the separator followed by
        // ".uid".
        String filePath = hostFilePath + File.separator + ".uid";
        // The file is read only when the cache is empty and WRITE_EXTERNAL_STORAGE is granted.
        if (StringUtils.isEmpty(result) && PermissionHelper.hasPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            byte[] bytes = null;
            if (FileUtils.isFileExists(filePath)) {
                File uidFile = TextUtils.isEmpty(filePath) ? null : new File(filePath);
                if (uidFile != null && uidFile.exists()) {
                    try {
                        // 524288 bytes is 512 KiB, used both as the stream buffer and as the read
                        // chunk size.
                        InputStream is = new BufferedInputStream(new FileInputStream(uidFile), 524288);
                        ByteArrayOutputStream bos = null;
                        try {
                            bos = new ByteArrayOutputStream();
                            byte[] buf = new byte[524288];
                            int len = -1;
                            while ((len = is.read(buf, 0, buf.length)) != -1) {
                                bos.write(buf, 0, len);
                            }
                            bytes = bos.toByteArray();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (bos != null) {
                                    bos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // A failed read leaves bytes null, which clears result so it is derived below. new
                // String(bytes) decodes with the platform default charset.
                if (bytes == null) {
                    result = null;
                } else {
                    result = new String(bytes);
                }
            }
        }

        if (StringUtils.isEmpty(result)) {
            UUID uuid = null;
            try {
                String device = AppTools.getDeviceId();
                String serial = "";
                String androidId = "";
                // Without the agreement flag, serial and androidId stay "", and only the device id
                // can feed the hash.
                if (AppTools.isAgreementApplied()) {
                    TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
                    serial = (tm != null && PermissionHelper.hasPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE)) ? tm.getSimSerialNumber() : "";
                    device = StringUtils.isEmpty(device) ? "" : device;
                    serial = StringUtils.isEmpty(serial) ? "" : serial;

                    androidId = AndroidIdUtils.getAndroidId();
                }
                // All three empty gives a random UUID. Otherwise the most significant bits come
                // from the androidId hash, and the least significant bits from the device hash
                // shifted into the top 32 bits, OR-ed with the serial hash. String.hashCode is
                // fixed by the language, so the same three inputs always yield the same UUID.
                if (StringUtils.isEmpty(androidId) && StringUtils.isEmpty(device) && StringUtils.isEmpty(serial)) {
                    uuid = UUID.randomUUID();
                } else {
                    uuid = new UUID(androidId.hashCode(), ((long) device.hashCode() << 32) | serial.hashCode());
                }
                LogUtil.d("getUUID device {}", device);
                LogUtil.d("getUUID serial {}", serial);
                LogUtil.d("getUUID androidId {}", androidId);
                LogUtil.d("getUUID deviceUUID {}", uuid);
            } catch (Exception e) {
                LogUtil.w("getUUID exception {}", e);
            }

            runHostCallback();

            // uuid is null only when an exception was thrown before it was assigned.
            if (uuid == null) {
                result = DeviceIdHelper.getId();
                if (StringUtils.isEmpty(result)) {
                    UUID randomUuid = UUID.randomUUID();
                    LogUtil.d("getUUID {}", randomUuid);
                    result = randomUuid.toString().replaceAll("-", "");
                }
            } else {
                // Removing the hyphens leaves 32 hex digits.
                result = uuid.toString().replaceAll("-", "");
            }
            final String savedUuid = result;
            // The file write runs later on the diskIO executor, while the cache is written right
            // away, so the next call is answered from the cache even before the file exists.
            AppTools.getExecutor().diskIO.execute(() -> FileUtils.writeString(filePath, savedUuid));
            CacheHolder.getDefaultCache().putString("app_uuid", result, false);
        }
        LogUtil.d("getUUID result:{}", result);
        return result;
    }

    public static String getAppChannel() {
        // Returns an empty string when the Application is not an AppHost.
        return (Utils.getApp() instanceof AppHost) ? ((AppHost) Utils.getApp()).getHostChannel() : "";
    }

    public static String getAppKey() {
        // Returns the host's app secret, or "" when there is no host.
        return (Utils.getApp() instanceof AppHost) ? ((AppHost) Utils.getApp()).getAppSecret() : "";
    }

    public static String getBuildType() {
        // Lets the host sync, then always reports "release".
        if (Utils.getApp() instanceof AppHost) {
            ((AppHost) Utils.getApp()).syncHost();
        }
        return "release";
    }

    public static boolean isDebugMode() {
        // runHostCallback returns false and getBuildType returns "release", so this evaluates to
        // false without reading the "app_debug_model" flag.
        return AppTools.runHostCallback() ? true :
                (!AppTools.getBuildType().equals("release") && !AppTools.getBuildType().equals("factory")
                        ? CacheHolder.getDefaultCache().getBoolean("app_debug_model", false) : false);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns. From any other thread it
        // is queued and runs later.
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Alias of runOnMainThread with identical behavior.
     */
    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * For code that must only run on the main thread.
     */
    public static void checkMainThread() {
        if (!ThreadUtils.isMainThread()) {
            throw new IllegalStateException("not on the main thread");
        }
    }

    public static Handler mainHandler() {
        return getMainHandler();
    }

    public static AppExecutors executors() {
        return getExecutor();
    }

    public static AppInfo appInfo() {
        return getAppInfo();
    }

    /**
     * Refers to app.support.AppInfo, a different class from the nested AppInfo below.
     */
    public static app.net2.ApiClient network() {
        return app.support.AppInfo.getNetworkManager();
    }

    // Environments in the order of the address entries: 0 production, 1 test, 2 develop, 3 factory.
    public static boolean isTestEnv() {
        return app.support.AppInfo.getEnvironment() == 1;
    }

    public static boolean isDevEnv() {
        return app.support.AppInfo.getEnvironment() == 2;
    }

    /**
     * Name of the current environment as the address entries name it.
     */
    public static String getEnv() {
        // Any value other than 1, 2 or 3 falls through to "production".
        switch (app.support.AppInfo.getEnvironment()) {
            case 1:
                return "test";
            case 2:
                return "develop";
            case 3:
                return "factory";
            default:
                return "production";
        }
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        // Runs inline when already on the "back" looper, otherwise queues the runnable. The first
        // call creates the thread.
        if (Looper.myLooper() == getBackHandler().getLooper()) {
            runnable.run();
        } else {
            getBackHandler().post(runnable);
        }
    }

    /**
     * SOURCE retention: the compiler discards this marker, and it declares no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuildType {
    }

    /**
     * Implemented by the Application object. AppTools checks for it with instanceof on each call
     * rather than caching the result.
     */
    public interface AppHost {

        String getAppId();

        int getHostBuildMode();

        String getHostEnv();

        String getHostChannel();

        String getChannel();

        String getBuildFlavor();

        String getAppSecret();

        void reloadConfig();

        String getHostTag();

        String getHostSecret();

        String getProcessName();

        void refreshHost();

        void clearHost();

        void resetHost();

        void syncHost();

        void notifyFlavor();

        String getStorageDir();
    }

    /**
     * Snapshot filled by getAppInfo, with public mutable fields. The getters below return
     * "unknown" in place of empty values.
     */
    public static final class AppInfo {

        public String language;
        public String versionName;
        public String platform;
        public int versionCode;
        public String channel;
        public String deviceModel;
        public String osVersion;
        public boolean isRooted;
        public long startTime;
        public String uuid;
        public String deviceIdCopy;
        public String simOperator;
        public String androidId;
        public String brand;
        public String lowerModel;
        public String spareTextA;
        public String spareTextB;
        public String spareTextC;
        public int spareTextD; // react native version code
        public String spareTextE; // react native version name (installed)
        public String spareTextF; // react native version name (stored)
        public String spareTextG;
        public String spareTextH;
        public String spareTextI;
        public String spareTextJ;

        public String getVersionName() {
            return valueOrUnknown(versionName);
        }

        public String getChannel() {
            return valueOrUnknown(channel);
        }

        public String getOsVersion() {
            return valueOrUnknown(osVersion);
        }

        public String getUuid() {
            return valueOrUnknown(uuid);
        }
    }
}
