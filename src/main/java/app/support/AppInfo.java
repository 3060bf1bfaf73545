/*
 * Static helpers shared across the app: lazily built singletons (Gson, the network client, task
 * executors, a main and a back Handler), the device info sent with requests, and the cache, log
 * and user directories. Nearly every lookup starts from ActivityRegistry.getApp(). When that is
 * the app's own Application (an AppContext), results are cached on App fields; otherwise neutral
 * values such as "" or 0 come back. Ids depend on the agreement flag in the default cache:
 * getDeviceInfo calls getUuid, which may call getDeviceId, and both read isAgreementApplied. The
 * main handler, the back handler and the beta flag are all set up under the AppInfo class lock.
 */
package app.support;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.modules.systeminfo.ReactNativeVersion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.meituan.android.walle.WalleChannelReader;
import com.oblenor.app.App;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.BuildUtils;
import com.oblenor.lib.utils.DeviceUtil;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.PathUtils;
import com.oblenor.lib.utils.ProcessUtils;
import com.oblenor.lib.utils.SpaceUtils;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.utils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.UUID;

import app.net2.TaskExecutors;
import session.UserSession;
import com.oblenor.common.gson.BigDecimalTypeAdapter;
import com.oblenor.common.gson.BooleanTypeAdapter;
import com.oblenor.common.gson.DoubleTypeAdapter;
import com.oblenor.common.gson.FloatTypeAdapter;
import com.oblenor.common.gson.IntegerTypeAdapter;
import com.oblenor.common.gson.LongTypeAdapter;
import com.oblenor.common.gson.StringTypeAdapter;
import identity.RandomIdGenerator;
import permission.PermissionChecker;

/**
 * Holds only static state and is never instantiated; the fields are public, so other code can read
 * or overwrite the caches directly.
 */
public final class AppInfo {
    /**
     * -1 means not computed yet, and isTestEnvironment replaces it with 0 or 1. This is a separate
     * value from App.environment, which getEnvironment reads.
     */
    public static int environment = -1;
    public static int betaState = -1;
    /**
     * Null until getDeviceInfo publishes a fully filled instance; the volatile write makes its
     * fields visible to any thread that sees the reference.
     */
    public static volatile AppSettings deviceInfo;
    /**
     * Empty until getDeviceId stores an id, which it does only after the agreement is applied;
     * once non-empty, the value is returned as is.
     */
    public static String deviceId = "";
    /**
     * Built on first use by getGson under the Gson.class lock; read it through that method, since
     * the field may still be null.
     */
    public static volatile Gson gson;

    /**
     * Created on first use by getNetworkManager, which locks on the ApiClient class.
     */
    public static volatile app.net2.ApiClient networkManager;
    /**
     * Not volatile; getMainHandler fills it under the AppInfo class lock.
     */
    public static Handler mainHandler;
    public static Handler backHandler;
    /**
     * Created on first use by getExecutors; read it through that method, since the field may still
     * be null.
     */
    public static volatile app.net2.TaskExecutors executors;

    /**
     * Throws even when reached by reflection, so no instance can exist.
     */
    private AppInfo() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Runs inline on the main thread, otherwise posts the task, so a call from the main thread
     * runs before tasks that are already queued.
     */
    public static void runOnMainThread(Runnable r) {
        // ThreadUtils.isMainThread picks the branch. A posted task runs later, so a caller off the
        // main thread must not expect its effects right after this returns.
        if (ThreadUtils.isMainThread()) {
            r.run();
        } else {
            getMainHandler().post(r);
        }
    }

    /**
     * The flag holds isMainProcess(): true unregisters from the Application and false from
     * LocalBroadcastManager, matching the choice made in registerReceiver2.
     */
    public static void unregisterReceiver2(BroadcastReceiver receiver) {
        boolean remote = isMainProcess();
        LogUtil.d("unregisterReceiver remote:{} receiver:{}", remote, receiver);
        if (remote) {
            ActivityRegistry.getApp().unregisterReceiver(receiver);
        } else {
            LocalBroadcastManager.getInstance(ActivityRegistry.getApp()).unregisterReceiver(receiver);
        }
    }

    /**
     * Lazily starts one "back" HandlerThread, using double-checked locking on the class lock. The
     * field is not volatile.
     */
    public static Handler getBackHandler() {
        if (backHandler == null) {
            synchronized (AppInfo.class) {
                if (backHandler == null) {
                    HandlerThread thread = new HandlerThread("back");
                    thread.start();
                    backHandler = new Handler(thread.getLooper());
                }
            }
        }
        return backHandler;
    }

    /**
     * Same double-checked pattern as the other lazy getters, but it locks on TaskExecutors.class;
     * the volatile field lets the unlocked first check see a fully built instance.
     */
    public static app.net2.TaskExecutors getExecutors() {
        if (executors == null) {
            synchronized (app.net2.TaskExecutors.class) {
                if (executors == null) {
                    executors = new app.net2.TaskExecutors();
                }
            }
        }
        return executors;
    }

    /**
     * Builds the device info once and caches it in the volatile field. Two threads may both build
     * it; the last assignment wins, so building must stay free of side effects that matter if
     * repeated.
     */
    public static AppSettings getDeviceInfo() {
        if (deviceInfo == null) {
            // Filled in a local first and published at the end, so the field never exposes a
            // half-built object.
            AppSettings deviceInfo = new AppSettings();
            // Locale and platform are fixed values, not read from the device.
            deviceInfo.locale = "zh_CN";
            deviceInfo.platform = "android";
            String packageName = ActivityRegistry.getApp().getPackageName();
            String versionName;
            // A blank package name skips the lookup and leaves the version name empty.
            if (!SpaceUtils.isSpace(packageName)) {
                try {
                    PackageInfo packageInfo = ActivityRegistry.getApp().getPackageManager()
                            .getPackageInfo(packageName, 0);
                    // A null PackageInfo leaves the name null, unlike the empty string used when
                    // the package is not found.
                    versionName = packageInfo == null ? null : packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "";
                }
            } else {
                versionName = "";
            }
            deviceInfo.name = versionName;
            // The package is looked up a second time for the version code; -1 marks every case
            // where it cannot be read.
            String codePackageName = ActivityRegistry.getApp().getPackageName();
            int versionCode;
            if (!SpaceUtils.isSpace(codePackageName)) {
                try {
                    PackageInfo packageInfo = ActivityRegistry.getApp().getPackageManager()
                            .getPackageInfo(codePackageName, 0);
                    if (packageInfo != null) {
                        versionCode = packageInfo.versionCode;
                    } else {
                        versionCode = -1;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionCode = -1;
                }
            } else {
                versionCode = -1;
            }
            deviceInfo.code = versionCode;
            String channel;
            // Only the app's own Application carries a channel. It is cached on app.channel, so
            // later calls reuse it instead of reading the channel again.
            if (ActivityRegistry.getApp() instanceof AppContext) {
                App app = (App) ActivityRegistry.getApp();
                if (app.channel == null) {
                    // This comparison is always true, so the channel is always read with
                    // WalleChannelReader using "Universal" as the default.
                    if ("universal".equals("Universal".toLowerCase())) {
                        app.channel = WalleChannelReader.getChannel(app.getApplicationContext(), "Universal");
                    } else {
                        app.channel = "Universal";
                    }
                }
                channel = app.channel;
            } else {
                // Any other Application gets an empty channel.
                channel = "";
            }
            deviceInfo.channel = channel;
            int buildFlag = BuildUtils.flag;
            String model = Build.MODEL;
            // "\\s*" removes every whitespace character, so "Pixel 7 Pro" becomes "Pixel7Pro".
            deviceInfo.deviceModel = model != null ? model.trim().replaceAll("\\s*", "") : "";
            // os is the release string, for example "13", not the SDK level.
            deviceInfo.os = Build.VERSION.RELEASE;
            // a device counts as rooted when an "su" binary exists in one of these folders
            String[] suPaths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                    "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",
                    "/system/sbin/", "/usr/bin/", "/vendor/bin/"};
            boolean root = false;
            // Only the file's existence is checked, not whether it runs, and the loop stops at the
            // first folder that has it.
            for (String suPath : suPaths) {
                if (new File(suPath + "su").exists()) {
                    root = true;
                    break;
                }
            }
            deviceInfo.root = root;
            // The date is taken when the object is built and is not refreshed by this class, since
            // the object is cached.
            deviceInfo.date = DateUtil.getDate();
            ActivityRegistry.getProcessName();
            // getUuid runs before getDeviceId here and may call getDeviceId itself, so the id can
            // already be stored in the field when the next call reads it.
            deviceInfo.uuid = getUuid();
            deviceInfo.deviceId = getDeviceId();
            // getSimOperator gives the SIM operator code; a null result is stored as the empty
            // string.
            String carriers = ((TelephonyManager) ActivityRegistry.getApp()
                    .getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            deviceInfo.carriers = carriers == null ? "" : carriers;
            deviceInfo.androidId = DeviceInfo.getAndroidId();
            deviceInfo.mac = DeviceInfo.getMacAddress();
            deviceInfo.snCode = Build.SERIAL;
            int densityDpi = ActivityRegistry.getApp().getResources().getDisplayMetrics().densityDpi;
            float density = ActivityRegistry.getApp().getResources().getDisplayMetrics().density;
            // String.valueOf turns a null brand or model into "null" before lowercasing, so these
            // calls never throw. "Pixel 7" becomes "pixel 7", keeping its spaces, unlike
            // deviceModel.
            deviceInfo.brandLower = String.valueOf(Build.BRAND).toLowerCase();
            deviceInfo.modelLower = String.valueOf(Build.MODEL).toLowerCase();
            deviceInfo.build = "";
            // These keys are static finals declared at the end of the class; the order of
            // declaration does not affect their use here.
            deviceInfo.va = CacheHolder.getDefaultCache().getInt(AppInfo.KEY_REACT_CODE, 0);
            // Joins the React Native major, minor and patch numbers; for example, 0, 72 and 6 give
            // "0.72.6".
            deviceInfo.rv = String.format("%s.%s.%s",
                    ReactNativeVersion.VERSION.get("major"),
                    ReactNativeVersion.VERSION.get("minor"),
                    ReactNativeVersion.VERSION.get("patch")
            );
            // The cached React Native version is copied only when it is non-empty and differs from
            // the current value.
            String rvs = CacheHolder.getDefaultCache().getString(AppInfo.KEY_REACT_VERSION, "");
            if (!StringUtils.isEmpty(rvs)) {
                if (!StringUtils.equals(rvs, deviceInfo.rvs)) {
                    deviceInfo.rvs = rvs;
                }
            }
            prepareApp();
            AppInfo.deviceInfo = deviceInfo;
            return deviceInfo;
        }
        return deviceInfo;
    }

    /**
     * Returns the fixed product string only under the app's own Application, and the empty string
     * otherwise.
     */
    public static String getProductName() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            return "melvilia";
        }
        return "";
    }

    public static void ensureApp() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            // no-op
        }
    }

    /**
     * Returns the cached id, or derives one only after the agreement is applied. Without the
     * agreement it returns the empty string and caches nothing.
     */
    public static String getDeviceId() {
        // The field is copied to a local once. The method works on the local and writes the field
        // only inside the agreement branch.
        String device = deviceId;
        if (StringUtils.isEmpty(device)) {
            if (isAgreementApplied()) {
                try {
                    // The hardware identifiers are read only below Android Q; on Q and above, or
                    // when every identifier is empty, device stays "" and the random fallback
                    // below is stored.
                    if (PermissionChecker.hasPermission(ActivityRegistry.getApp(), Manifest.permission.MODIFY_PHONE_STATE)) {
                        String id = "";
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            TelephonyManager tm = (TelephonyManager) ActivityRegistry.getApp()
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            // Tries getDeviceId first. On O and above, an empty result falls back
                            // to getImei and then getMeid; below O, an empty getDeviceId leaves id
                            // empty.
                            String imei = tm.getDeviceId();
                            if (!TextUtils.isEmpty(imei)) {
                                id = imei;
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                imei = tm.getImei();
                                if (TextUtils.isEmpty(imei)) {
                                    imei = tm.getMeid();
                                    if (!TextUtils.isEmpty(imei)) {
                                        id = imei;
                                    }
                                } else {
                                    id = imei;
                                }
                            }
                        }
                        device = id;
                    } else {
                        // Without the permission, RandomIdGenerator supplies the id, which is both
                        // returned and stored when non-empty.
                        device = RandomIdGenerator.generate();
                    }
                    LogUtil.d("getDeviceId device {}", device);
                } catch (Exception e) {
                    // device keeps whatever it held when the exception was thrown, and the block
                    // below still stores a fallback.
                    LogUtil.e("getDeviceId exception {}", e);
                }
                // The field always gets a non-empty value here, but the local "device" returned
                // below may still be empty, so the first caller can receive "" while later callers
                // get the stored random id.
                if (!StringUtils.isEmpty(device)) {
                    AppInfo.deviceId = device;
                } else {
                    AppInfo.deviceId = RandomIdGenerator.generate();
                }
            }
        }
        LogUtil.d("getDeviceId device {}", device);
        return device;
    }

    /**
     * A negative environment value means unset and is normalized to 0.
     */
    public static int getEnvironment() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            App app = (App) ActivityRegistry.getApp();
            if (app.environment < 0) {
                app.environment = 0;
                // Writing 0 back to App makes the normalisation and its log line happen only once.
                LogUtil.d("getEnvironment env:{}", 0);
            }
            return app.environment;
        }
        // Outside the app's own Application the environment is always 0.
        return 0;
    }

    /**
     * Built once per process as <cache root>/.file and cached on App. A failure to create the
     * directory is only logged, and the path is still returned.
     */
    public static String getFileCachePath() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            App app = (App) ActivityRegistry.getApp();
            if (StringUtils.isEmpty(app.fileCachePath)) {
                app.fileCachePath = app.getCacheRootPath() + File.separator + ".file";
                if (FileUtils.createOrExistsDir(app.fileCachePath)) {
                    LogUtil.d("create success path:{}", app.fileCachePath);
                } else {
                    LogUtil.e("create fail path:{}", app.fileCachePath);
                }
            }
            LogUtil.d("getFileCachePath:{}", app.fileCachePath);
            return app.fileCachePath;
        }
        return "";
    }

    /**
     * Built once. The custom adapters replace Gson's defaults for strings, boxed and primitive
     * numbers, booleans and BigDecimal.
     */
    public static Gson getGson() {
        if (gson == null) {
            // The volatile gson field and the Gson.class lock together publish a single shared
            // instance.
            synchronized (Gson.class) {
                if (gson == null) {
                    // Values whose type matches TreeMapTypeToken go through MapDeserializer, and
                    // FieldSkipStrategy decides which fields are left out on both reading and
                    // writing. Each numeric and boolean factory binds the primitive and its boxed
                    // type to one adapter, so int and Integer fields parse the same way; String
                    // and BigDecimal have one class each. User-registered factories are consulted
                    // before Gson's built-in ones, which is why these adapters take over.
                    gson = new GsonBuilder()
                            .registerTypeAdapter(
                                    new TreeMapTypeToken().getType(),
                                    new MapDeserializer()
                            )
                            .setExclusionStrategies(new FieldSkipStrategy())
                            .registerTypeAdapterFactory(
                                    TypeAdapters.newFactory(String.class, new StringTypeAdapter())
                            )
                            .registerTypeAdapterFactory(
                                    TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanTypeAdapter())
                            )
                            .registerTypeAdapterFactory(
                                    TypeAdapters.newFactory(int.class, Integer.class, new IntegerTypeAdapter())
                            )
                            .registerTypeAdapterFactory(
                                    TypeAdapters.newFactory(long.class, Long.class, new LongTypeAdapter())
                            )
                            .registerTypeAdapterFactory(
                                    TypeAdapters.newFactory(float.class, Float.class, new FloatTypeAdapter())
                            )
                            .registerTypeAdapterFactory(
                                    TypeAdapters.newFactory(double.class, Double.class, new DoubleTypeAdapter())
                            )
                            .registerTypeAdapterFactory(
                                    TypeAdapters.newFactory(BigDecimal.class, new BigDecimalTypeAdapter())
                            )
                            .create();
                }
            }
        }
        return gson;
    }

    /**
     * Works like getFileCachePath, but for <cache root>/.image.
     */
    public static String getImageCachePath() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            App app = (App) ActivityRegistry.getApp();
            if (StringUtils.isEmpty(app.imageCachePath)) {
                app.imageCachePath = app.getCacheRootPath() + File.separator + ".image";
                if (FileUtils.createOrExistsDir(app.imageCachePath)) {
                    LogUtil.d("create success path:{}", app.imageCachePath);
                } else {
                    LogUtil.e("create fail path:{}", app.imageCachePath);
                }
            }
            LogUtil.d("getImageCachePath:{}", app.imageCachePath);
            return app.imageCachePath;
        }
        return "";
    }

    /**
     * With a storage root R the result is R/log/; without one it is <cache root>/log/. The path is
     * built once per process, and a failed directory creation is only logged.
     */
    public static String getLogFilePath() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            App app = (App) ActivityRegistry.getApp();
            // Prefers the storage root and falls back to the cache root. The result always ends
            // with a separator so file names can be appended directly.
            if (StringUtils.isEmpty(app.logFilePath)) {
                app.logFilePath = app.getStorageRootPath();
                if (StringUtils.isEmpty(app.logFilePath)) {
                    app.logFilePath = app.getCacheRootPath() + File.separator + "log";
                } else {
                    app.logFilePath = app.logFilePath + File.separator + "log";
                }
                if (FileUtils.createOrExistsDir(app.logFilePath)) {
                    LogUtil.d("create success path:{}", app.logFilePath);
                } else {
                    LogUtil.e("create fail path:{}", app.logFilePath);
                }
                if (!StringUtils.isEmpty(app.logFilePath)) {
                    if (!app.logFilePath.endsWith(File.separator)) {
                        app.logFilePath += File.separator;
                    }
                }
            }
            LogUtil.d("getLogFilePath:{}", app.logFilePath);
            return app.logFilePath;
        }
        return "";
    }

    /**
     * Locks on the ApiClient class; the volatile field publishes the instance.
     */
    public static app.net2.ApiClient getNetworkManager() {
        if (networkManager == null) {
            synchronized (app.net2.ApiClient.class) {
                if (networkManager == null) {
                    networkManager = new app.net2.ApiClient();
                }
            }
        }
        return networkManager;
    }

    @SuppressWarnings("ConstantConditions")
    public static String getUuid() {
        LogUtil.d("getUUID");
        String device = "";
        UUID deviceUuid = null;
        String but = "";
        but = CacheHolder.getDefaultCache().getString("app_uuid", "");
        String appPathName = ActivityRegistry.getApp() instanceof AppContext
                ? ((App) ActivityRegistry.getApp()).getStorageRootPath() : "";
        String uuidfile = "";
        // With no storage root the path still gets a separator; for example, "" gives "/.uid".
        uuidfile = appPathName + File.separator + ".uid";
        // The file copy under the storage root is read only when the preference value is empty,
        // write permission is held and the file exists; the preference always takes precedence
        // over the file.
        if (StringUtils.isEmpty(but) &&
                PermissionChecker.hasPermission(
                        ActivityRegistry.getApp(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) &&
                FileUtils.isFileExists(uuidfile)
        ) {
            boolean blank = true;
            for (int i = 0; i < uuidfile.length(); i++) {
                if (!Character.isWhitespace(uuidfile.charAt(i))) {
                    blank = false;
                    break;
                }
            }
            File file = blank ? null : new File(uuidfile);
            byte[] datum = null;
            if (file != null && file.exists()) {
                InputStream in = null;
                ByteArrayOutputStream out = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(file), 512 * 1024);
                    out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[512 * 1024];
                    int count;
                    while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    datum = out.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed in finally; a failing close is only printed and does
                    // not change datum.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // A failed read leaves datum null, which makes "but" null and falls through to
            // regenerating an id below.
            if (datum == null) {
                but = null;
            } else {
                // The bytes are decoded with the platform default charset and not trimmed, so a
                // trailing newline in the file becomes part of the id.
                but = new String(datum);
            }
        }
        if (StringUtils.isEmpty(but)) {
            try {
                // Can be empty. The cached id is returned when one exists, even before the
                // agreement is applied.
                device = getDeviceId();
                String serial;
                String androidId;
                // Without the agreement, serial and androidId stay empty, so only an already
                // cached device id can feed the UUID.
                if (isAgreementApplied()) {
                    TelephonyManager tm = (TelephonyManager) ActivityRegistry.getApp()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null && PermissionChecker.hasPermission(
                            ActivityRegistry.getApp(),
                            Manifest.permission.READ_PHONE_STATE)
                    ) {
                        // The SIM serial is read only when a TelephonyManager exists and
                        // READ_PHONE_STATE is held; otherwise it is empty.
                        serial = tm.getSimSerialNumber();
                    } else {
                        serial = "";
                    }
                    // Values that StringUtils.isEmpty reports as empty are replaced by "" before
                    // hashCode is called on them below.
                    if (StringUtils.isEmpty(device)) {
                        device = "";
                    }
                    if (StringUtils.isEmpty(serial)) {
                        serial = "";
                    }
                    androidId = DeviceInfo.getAndroidId();
                } else {
                    serial = "";
                    androidId = "";
                }
                // A random UUID is used only when all three inputs are empty, so the result
                // differs on every call until the cached value below is stored.
                if (StringUtils.isEmpty(androidId) &&
                        StringUtils.isEmpty(device) &&
                        StringUtils.isEmpty(serial)
                ) {
                    // Reached only when every input is empty, for example when the agreement is
                    // not applied and no device id is cached.
                    deviceUuid = UUID.randomUUID();
                } else {
                    // The 128-bit UUID is built from hashes: the high half is androidId.hashCode()
                    // sign-extended to long, the low half packs device.hashCode() into the top 32
                    // bits OR'd with serial.hashCode(). Because serial.hashCode() is an int
                    // widened to long, a negative serial hash sign-extends and sets all upper 32
                    // bits, overwriting the device hash bits.
                    deviceUuid = new UUID(
                            androidId.hashCode(),
                            ((long) device.hashCode()) << 32 | serial.hashCode()
                    );
                }
                // deviceUuid is set by now. In the derived case, a device hash of 1 and a serial
                // hash of 2 give low bits 0x0000000100000002. The inputs are then logged at debug
                // level.
                LogUtil.d("getUUID device {}", device);
                LogUtil.d("getUUID serial {}", serial);
                LogUtil.d("getUUID androidId {}", androidId);
                LogUtil.d("getUUID deviceUUID {}", deviceUuid);
            } catch (Exception e) {
                // Logged at warn level only; the method still goes on to return an id.
                LogUtil.w("getUUID exception {}", e);
            }
            prepareApp();
            // deviceUuid stays null only when an exception was thrown above; then a generated id
            // is used, with a dash-free random UUID as the last fallback if that is empty.
            if (deviceUuid == null) {
                but = RandomIdGenerator.generate();
                if (StringUtils.isEmpty(but)) {
                    UUID uphoneId = UUID.randomUUID();
                    LogUtil.d("getUUID {}", uphoneId);
                    but = uphoneId.toString().replaceAll("-", "");
                }
            } else {
                // UUID.toString gives 36 characters with four dashes, and removing them leaves 32
                // hex digits.
                but = deviceUuid.toString().replaceAll("-", "");
            }
            // The id is written to the ".uid" file asynchronously on the io executor, while the
            // preference is written synchronously right after, so the preference can hold the
            // value before the file does.
            getExecutors().poolExecutor.execute(
                    new app.socket.DeferredTask(
                            8,
                            uuidfile,
                            but
                    )
            );
            // Reached only when a new id was made. An id that came from the .uid file is never
            // copied into the preference, so that file is read again on each call.
            CacheHolder.getDefaultCache().putString("app_uuid", but, false);

        }
        LogUtil.d("getUUID result:{}", but);
        return but;
    }

    /**
     * For user 42 the path is <data path>/user_42. When the session switches to user 7, the suffix
     * no longer matches and the path is rebuilt as <data path>/user_7.
     */
    public static String getUserDataPath() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            App app = (App) ActivityRegistry.getApp();
            // The path is rebuilt whenever the user id changes, so each user gets a separate
            // "user_<id>" directory under the data path.
            if (StringUtils.isEmpty(app.userDataPath) ||
                    !app.userDataPath.endsWith("user_" + UserSession.getInstance().getUserId())) {
                app.userDataPath = PathUtils.getDataPath() + File.separator + "user_"
                        + UserSession.getInstance().getUserId();
                if (FileUtils.createOrExistsDir(app.userDataPath)) {
                    LogUtil.d("create success path:{}", app.userDataPath);
                } else {
                    LogUtil.e("create fail path:{}", app.userDataPath);
                }
            }
            LogUtil.d("getUserDataPath:{}", app.userDataPath);
            return app.userDataPath;
        }
        return "";
    }

    /**
     * Computes the test-environment flag once and caches it in "environment", where values above
     * zero mean test. The field is not synchronized, so concurrent first calls may each compute
     * it.
     */
    public static boolean isTestEnvironment() {
        if (environment < 0) {
            // The checks run top to bottom and the first match wins. A special environment gives
            // 0; a model-filtered ROM whose lowercase model lacks RomInfo2.nexusBrand gives 1;
            // then the ROM checks below apply.
            if (isSpecialEnvironment()) {
                environment = 0;
            } else if (DeviceUtil.isModelFilteredRom() && !(
                    StringUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.toLowerCase()
                    ).contains(RomInfo2.nexusBrand)
            ) {
                environment = 1;
            } else if (DeviceUtil.isLegacyRom() ||
                    DeviceUtil.isCustomRom() ||
                    DeviceUtil.isVendorRom() ||
                    DeviceUtil.isForeignRom() ||
                    (DeviceUtil.ROM_NAMES[0].equals(DeviceUtil.getRomInfo().name)) && isBetaVersion()
            ) {
                // && binds tighter than ||, so legacy, custom, vendor and foreign ROMs count as
                // test on their own, while the first name in DeviceUtil.ROM_NAMES counts only
                // together with a beta version.
                environment = 1;
            } else {
                environment = 0;
            }
        }
        return environment > 0;
    }

    /**
     * The beta flag is cached as -1 unset, 0 or 1, and is set from the app version once under the
     * class lock. It calls getDeviceInfo, so it must not be reached while device info is being
     * built.
     */
    public static boolean isBetaVersion() {
        if (betaState < 0) {
            synchronized (AppInfo.class) {
                if (betaState < 0) {
                    // Checked case-insensitively, so a version such as "2.3.0-Beta1" counts as
                    // beta.
                    String appVersion = AppInfo.getDeviceInfo().getAppVersion();
                    if (appVersion.toLowerCase().contains("beta")) {
                        betaState = 1;
                    } else {
                        betaState = 0;
                    }
                }
            }
        }
        return betaState == 1;
    }

    /**
     * In the application class, the process name is resolved once and compared with the package
     * name; the main process has the same name as the package.
     */
    public static boolean isMainProcess() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            String packageName = ActivityRegistry.getApp().getPackageName();
            App app = (App) ActivityRegistry.getApp();
            if (StringUtils.isEmpty(app.processName)) {
                app.processName = ActivityRegistry.getProcessName();
            }
            // A null process name never matches the package name.
            return packageName.equals(app.processName);
        }
        // Outside the app's own Application the answer comes from ProcessUtils and is not cached
        // here.
        return ProcessUtils.isMainProcess();
    }

    public static Boolean isDarkMode() {
        // uiMode holds several flag groups, and masking keeps only the night bits. For example,
        // 0x21 (normal type, night yes) masked with 0x30 gives 0x20, which equals
        // UI_MODE_NIGHT_YES.
        int mode = ActivityRegistry.getApp().getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        // Auto-boxed, so the result is never null.
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static Handler getMainHandler() {
        // Not volatile, unlike the other lazy fields; it shares the AppInfo class lock with the
        // back handler and the beta flag.
        if (mainHandler == null) {
            synchronized (AppInfo.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * The main process uses a global receiver and other processes use the in-process
     * LocalBroadcastManager. The matching unregister method must pick the same path, or the
     * receiver will not be found.
     */
    public static void registerReceiver2(
            BroadcastReceiver receiver,
            IntentFilter filter
    ) {
        boolean remote = isMainProcess();
        LogUtil.d("registerReceiver remote:{} receiver:{} filter:{}", remote, receiver, filter);
        if (remote) {
            ActivityRegistry.getApp().registerReceiver(receiver, filter);
        } else {
            LocalBroadcastManager.getInstance(ActivityRegistry.getApp()).registerReceiver(receiver, filter);
        }
    }

    /**
     * Runs inline when already on the back looper, so tasks posted from that thread are not
     * reordered behind the queue.
     */
    public static void runOnBackThread(Runnable r) {
        if (Looper.myLooper() == getBackHandler().getLooper()) {
            r.run();
        } else {
            getBackHandler().post(r);
        }
    }

    public static void postMainDelayed(Runnable r, long delay) {
        // Always posts, even on the main thread, so the task runs no sooner than delay
        // milliseconds later.
        getMainHandler().postDelayed(r, delay);
    }

    public static String orUnknown(String value) {
        // Null or empty values become "unknown"; any other value is returned unchanged.
        return StringUtils.isEmpty(value) ? "unknown" : value;
    }

    public static void prepareApp() {
        if (ActivityRegistry.getApp() instanceof AppContext) {
            // no-op
        }
    }

    /**
     * True only when getEnvironment returns 3. An unset negative value has already been turned
     * into 0 by then, so it never matches.
     */
    public static boolean isSpecialEnvironment() {
        ensureApp();
        return getEnvironment() == 3;
    }

    /**
     * A debuggable build of the app; release builds are not.
     */
    public static boolean isDebug() {
        return (ActivityRegistry.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Reads "key_agreement_apply" from the default cache, false when missing; this flag gates the
     * telephony-based id lookups in getDeviceId and getUuid.
     */
    public static boolean isAgreementApplied() {
        return CacheHolder.getDefaultCache().getBoolean("key_agreement_apply", false);
    }

    public static void prepareAll() {
        prepareApp();
        ensureApp();
    }

    /**
     * Default-cache keys that getDeviceInfo reads for the React Native code (va) and version
     * (rvs).
     */
    private static final String KEY_REACT_CODE = "react_native_versionCode";
    private static final String KEY_REACT_VERSION = "react_native_version";
}
