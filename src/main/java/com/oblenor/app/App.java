/*
 * On each process start, this Application sets up file logging and the static event bus, runs the
 * native verify step in the main and push processes, and dispatches init and create events. On
 * Android 9 and later it also gives WebView a per-process data directory and probes the WebView
 * lock file. Cache and storage root paths are resolved lazily and memoized in fields. Memory trims
 * are forwarded to Glide and to a cache event, and the React Native host comes from a shared
 * manager.
 */
package com.oblenor.app;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.melvilia.lib.auth.XAuthJNI;
import com.oblenor.common.base.BaseApplication;
import com.oblenor.common.event.ApplicationCreateEvent;
import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.CacheEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.eventbus.EventBusInitializer;
import com.oblenor.lib.eventbus.GeneratedProxyFactory;
import com.oblenor.lib.eventbus.ReflectiveProxyFactory;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.DeviceUtil;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.StringUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;

import app.events.AppCreateListener;
import app.events.AppEventHandler;

import app.support.AppContext;
import app.support.AppInfo;

import app.reactnative.ReactNativeManager;

import app.logging2.LogConfig;
import app.logging2.LogTreeBuilder;
import app.logging2.Tree;
import app.logging2.TreeFactory;

import app.log.file.FileLogWriter;

import permission.PermissionChecker;

import registry.CacheRegistry;

public class App extends BaseApplication implements AppContext, ReactApplication {

    public String processName = null;
    public String externalStoragePath = null;
    public String internalCachePath = null;
    public String appCachePath = null;
    public String tempPath = null;
    public String baseCachePath = null;
    public String userDataPath = null;
    public String fileCachePath = null;
    public String logFilePath = null;
    public String imageCachePath = null;
    public String dcimPath = null;
    public String channel = null;
    public String downloadPath = null;
    public String currentProcessName = null;
    public int environment = -1;

    @Override
    public final void onProcessStart(String processName) {
        super.onProcessStart(processName);
        // The parent's onProcessStart runs first, so all setup below comes after the base class's
        // own.
        currentProcessName = processName;
        AppInfo.ensureApp();
        AppInfo.ensureApp();

        //Log模块的初始化
        LogTreeBuilder tDebugLogTreeBuilder = new LogTreeBuilder();
        // Log lines go only to a file writer at AppInfo's log path, under tag "uni", with system
        // logging off and the minimum level set to Log.INFO.
        tDebugLogTreeBuilder.tag = "uni";
        tDebugLogTreeBuilder.logToSystem = false;
        FileLogWriter configSource = new FileLogWriter(AppInfo.getLogFilePath());
        // The builder's tree list may start as null, so it is created before the file writer is
        // added.
        if (tDebugLogTreeBuilder.trees == null) {
            tDebugLogTreeBuilder.trees = new ArrayList<>();
        }
        tDebugLogTreeBuilder.trees.add(configSource);
        tDebugLogTreeBuilder.notifyListeners = true;
        tDebugLogTreeBuilder.minLevel = Log.INFO;
        LogConfig tLogConfig = tDebugLogTreeBuilder.build();
        Tree previousTree = CacheRegistry.tree;
        // The tree built from this config replaces the static CacheRegistry.tree for the whole
        // process.
        CacheRegistry.tree = TreeFactory.createTree("Android", tLogConfig);

        LogUtil.i("process【{}】start packagename:{} application_id:{}", processName, ActivityRegistry.getApp().getPackageName(), "com.oblenor.melvilia");

        //===============事件总线的注册===================
        EventBusInitializer previousDispatcher = EventBus.instance;
        // Static EventBus settings are set here, ahead of every register and getChannel call in
        // this method; of the two remoteDispatcher assignments, only the later
        // GeneratedProxyFactory remains.
        EventBus.appContext = getApplicationContext();
        EventBus.useRemote = false;
        new WeakHashMap<>();
        EventBus.instance = new EventBusInitializer(false);
        EventBus.remoteDispatcher = new ReflectiveProxyFactory();
        EventBus.remoteDispatcher = new GeneratedProxyFactory();

        // Only the push process and the main process match a case. Any other process skips the
        // native step and handler registration and goes straight to onAppInit. A null processName
        // makes this switch throw a NullPointerException.
        switch (processName) {
            case "com.oblenor.melvilia:push": {
                try {
                    // The "uni" library is loaded first because verify is native and has no Java
                    // body; an exception from either call is logged and startup continues.
                    System.loadLibrary("uni");
                    XAuthJNI.verify(this);
                } catch (Exception core) {
                    LogUtil.e(core);
                }

                // A new AppEventHandler is registered just before the channel's
                // onPushProcessCreate is invoked.
                EventBus.register(new AppEventHandler());
                ((ApplicationEvent) EventBus.getChannel(ApplicationEvent.class)).onPushProcessCreate(this);
                break;
            }
            case "com.oblenor.melvilia": {
                try {
                    System.loadLibrary("uni");
                    XAuthJNI.verify(this);
                } catch (Exception core) {
                    LogUtil.e(core);
                }

                // This is the same sequence as the push case, but the main process is announced
                // through onMainProcessCreate.
                EventBus.register(new AppEventHandler());
                ApplicationEvent channel = (ApplicationEvent) EventBus.getChannel(ApplicationEvent.class);
                channel.onMainProcessCreate(this);
                break;
            }
        }
        ((ApplicationEvent) EventBus.getChannel(ApplicationEvent.class)).onAppInit();
        // Once onAppInit has gone out in every process, AppCreateListener is registered and then
        // receives onCreate with the process name.
        EventBus.register(new AppCreateListener());
        ApplicationCreateEvent event = (ApplicationCreateEvent) EventBus.getChannel(ApplicationCreateEvent.class);
        event.onCreate(processName);



        LogUtil.d("processName:{}", processName);
        // WebView.setDataDirectorySuffix exists only from API 28, hence this check. Every process
        // not named after the package gets its own name as the suffix, e.g.
        // "com.oblenor.melvilia:push", so its WebView data stays apart from the main process.
        if (Build.VERSION.SDK_INT >= 28) {
            if (!StringUtils.equals(processName, ActivityRegistry.getApp().getPackageName())) {
                try {
                    // The call throws if WebView was already used in this process or if the suffix
                    // is rejected; such a failure is only logged.
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        }

        //Android 9.0 及以上，检查 WebView 数据目录的锁文件，锁不住时重建
        if (!DeviceUtil.isHuawei()) {
            // The lock probe runs only when DeviceUtil.isHuawei() is false and the API level is 28
            // or higher.
            LogUtil.d("processName:{}", processName);
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    String storageDir = ActivityRegistry.getApp().getDataDir().getAbsolutePath();
                    // This starts as processName; an empty name falls back to the main package
                    // name.
                    String lowerCaseProcessName = processName;
                    HashSet<String> lockFilePaths = new HashSet<>();
                    if (!StringUtils.equals("com.oblenor.melvilia", lowerCaseProcessName)) {
                        if (StringUtils.isEmpty(lowerCaseProcessName)) {
                            lowerCaseProcessName = "com.oblenor.melvilia";
                        }
                        // For example, "com.oblenor.melvilia:push" gives the candidate
                        // <dataDir>/app_webview_com.oblenor.melvilia:push/webview_data.lock.
                        WebView.setDataDirectorySuffix(lowerCaseProcessName);
                        String dataSuffix = "_" + lowerCaseProcessName;
                        lockFilePaths.add(storageDir + "/app_webview" + dataSuffix + "/webview_data.lock");
                        if (DeviceUtil.isHuawei()) {
                            lockFilePaths.add(storageDir + "/app_hws_webview" + dataSuffix + "/webview_data.lock");
                        }
                    } else {
                        // For the main process, both the plain app_webview lock and the one
                        // suffixed "_com.oblenor.melvilia" are candidates.
                        String dataSuffix = "_" + lowerCaseProcessName;
                        lockFilePaths.add(storageDir + "/app_webview" + "/webview_data.lock");
                        lockFilePaths.add(storageDir + "/app_webview" + dataSuffix + "/webview_data.lock");
                        if (DeviceUtil.isHuawei()) {
                            lockFilePaths.add(storageDir + "/app_hws_webview" + "/webview_data.lock");
                            lockFilePaths.add(storageDir + "/app_hws_webview" + dataSuffix + "/webview_data.lock");
                        }
                    }
                    // HashSet order is unspecified, so when several candidates exist the one
                    // handled is not fixed; the break means at most one lock file is probed per
                    // start.
                    for (String e : lockFilePaths) {
                        File file = new File(e);
                        if (file.exists()) {
                            lockOrRecreateFile(file);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building paths or probing the lock is logged and does not
                    // stop startup.
                    LogUtil.e(e);
                }
            }
        }
    }

    /**
     * The cache root is resolved once. If WRITE_EXTERNAL_STORAGE is granted and external storage
     * is "mounted", it uses the external cache dir; otherwise, or if that is null, it uses the
     * internal cache dir. Emptiness marks an unresolved path, so a "" result (both dirs null) is
     * retried on every call.
     */
    public final String getCacheRootPath() {
        if (StringUtils.isEmpty(this.baseCachePath)) {
            boolean externalHasPermission = PermissionChecker.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            String cachePath = null;
            if (externalHasPermission) {
                File externalCacheDir = "mounted".equals(Environment.getExternalStorageState()) ? ActivityRegistry.getApp().getExternalCacheDir() : null;
                cachePath = externalCacheDir != null ? externalCacheDir.getAbsolutePath() : "";
            }
            if (StringUtils.isEmpty(cachePath)) {
                File cacheDir = ActivityRegistry.getApp().getCacheDir();
                cachePath = cacheDir != null ? cacheDir.getAbsolutePath() : "";
            }
            this.baseCachePath = cachePath;
            // A failure to create the directory is only logged, and the path is returned anyway.
            if (FileUtils.createOrExistsDir(this.baseCachePath)) {
                LogUtil.d("create success path:{}", this.baseCachePath);
            } else {
                LogUtil.e("create fail path:{}", this.baseCachePath);
            }
        }
        LogUtil.d("getBaseCachePath:{}", this.baseCachePath);
        return this.baseCachePath;
    }

    /**
     * External storage is used only with WRITE_EXTERNAL_STORAGE granted and an API level below 29,
     * so a root of /sdcard becomes /sdcard/<package name>. Otherwise the path is the internal
     * cache dir plus "/ext". That fallback is never empty (at least "/ext"), so the value is fixed
     * after the first call.
     */
    public final String getStorageRootPath() {
        if (StringUtils.isEmpty(this.externalStoragePath)) {
            this.externalStoragePath = "";
            if (PermissionChecker.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT < 29) {
                this.externalStoragePath = "mounted".equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
                if (!StringUtils.isEmpty(this.externalStoragePath)) {
                    this.externalStoragePath += File.separator + this.getPackageName();
                }
            }
            if (StringUtils.isEmpty(this.externalStoragePath)) {
                File cacheDir = ActivityRegistry.getApp().getCacheDir();
                this.externalStoragePath = (cacheDir != null ? cacheDir.getAbsolutePath() : "") + File.separator + "ext";
            }
            if (FileUtils.createOrExistsDir(externalStoragePath)) {
                LogUtil.d("create success path:{}", this.externalStoragePath);
            } else {
                LogUtil.e("create fail path:{}", this.externalStoragePath);
            }
        }
        LogUtil.d("getExtStoragePath:{}", this.externalStoragePath);
        return this.externalStoragePath;
    }

    @Override
    public final ReactNativeHost getReactNativeHost() {
        // The host is owned by the ReactNativeManager singleton, not by this class.
        return ReactNativeManager.getInstance().getReactNativeHost();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).onLowMemory();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_UI_HIDDEN, sent once the app's UI is no longer visible, fires
        // CacheEvent.onClearMemory; Glide receives every level.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            CacheEvent event = (CacheEvent) EventBus.getChannel(CacheEvent.class);
            event.onClearMemory(this);
        }
        Glide.get(this).onTrimMemory(level);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * This probes a lock file without waiting. If the lock is acquired, it is released at once. If
     * tryLock returns null because another process holds the lock, createOrExistsFile is called.
     * If opening or locking throws, for example OverlappingFileLockException when this JVM already
     * holds the lock, the file is deleted and created again.
     */
    public static void lockOrRecreateFile(File file) {
        LogUtil.d("tryLockOrRecreateFile {}", file.getAbsolutePath());
        FileLock lock = null;
        try {
            lock = new RandomAccessFile(file, "rw").getChannel().tryLock();
            if (null != lock) {
                lock.close();
            } else {
                FileUtils.createOrExistsFile(file);
            }
        } catch (Exception e) {
            LogUtil.e(e);
            FileUtils.delete(file);
            FileUtils.createOrExistsFile(file);
        }
    }
}
