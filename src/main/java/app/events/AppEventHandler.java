/*
 * Reacts to application-lifecycle and page-show callbacks. On main-process creation it wires the
 * following, and later callbacks cover init, exit, reinstall and version checks and per-page work:
 * activity tracking, event-bus subscribers, network and foreground listeners, route and log sinks,
 * the download manager and notification channels. The build-time check and the version-code check
 * each store the last value they saw in the default cache, so their follow-up work runs once per
 * change. The static handleAppUpgrade migrates the user database and drops stale device cache
 * entries. The launcherShown and homePendingFirstShow fields carry state between page-show
 * callbacks.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.facebook.react.ReactNativeHost;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.oblenor.app.receiver.AppReceiver;
import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.base.BaseApplication;
import com.oblenor.common.database.UserDatabase;
import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.HomePageShowEvent;
import com.oblenor.common.event.LauncherShowEvent;
import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.common.event.account.AccountFirstCreateEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.CacheDiskUtils;
import com.oblenor.lib.utils.DebugUtils;
import com.oblenor.lib.utils.NetworkListenerRegistration;
import com.oblenor.lib.utils.NetworkReceiverHolder;
import com.oblenor.lib.utils.NetworkUtils;
import com.oblenor.lib.utils.PermissionUtils;
import com.oblenor.lib.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.constants.AppConstants;
import app.database.UserDatabaseMigrationTask;
import app.startup.DebugHook;
import app.core.AppCleaner;
import manager.DeviceManager;
import app.device.model.Device;
import app.download.DownloadManager2;
import routerconfig.LogSink;
import app.reactnative.ReactNativeManager;
import app.router2.DeviceStore;
import app.router2.SessionStore;
import app.router2.UriParamsParser;
import app.router2.UriRouter;
import app.routes.RouteResolver;
import session.UserSession;
import app.state.StateHolder;
import app.support.AppInfo;
import app.support.CacheHolder;
import app.support.CacheManager;
import app.support.CrashReporter;
import app.support.DownloadCloser;
import app.support.LogUploader;
import app.support.NotificationHelper;
import app.upload.LogUploadApi;
import devicedata.TaskExecutor;
import devicedata.TaskRunnable;

public final class AppEventHandler implements ApplicationEvent, LauncherShowEvent, HomePageShowEvent {
    /**
     * Flips to true on the first onLauncherShow call and is not reset by this class.
     */
    public boolean launcherShown = false;
    /**
     * Stays true until a BaseCompatActivity home page shows with location permission and all
     * permissions granted; once false, onHomePageShow no longer runs that check.
     */
    public boolean homePendingFirstShow = true;
    /**
     * Created with the handler, so onAppExit passes this same instance to unregisterReceiver2.
     */
    public final AppReceiver appReceiver = new AppReceiver();

    /**
     * Every subscriber is registered on the bus before any later step in this method calls into
     * the bus, such as the public-ip update near the end.
     */
    @Override
    public void onMainProcessCreate(BaseApplication baseApplication) {
        LogUtil.i("onMainProcessCreate start");
        // 初始化Application
        ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();
        // One tracker instance gets both activity lifecycle callbacks and bus events, so the two
        // sources share its state.
        baseApplication.registerActivityLifecycleCallbacks(lifecycleTracker);
        // 注册事件
        EventBus.register(lifecycleTracker);
        EventBus.register(new GlobalEventSubscriber());
        EventBus.register(new CacheEventHandler());
        EventBus.register(new ExceptionDispatcher());
        EventBus.register(new NotificationBadgeHandler());
        EventBus.register(new BadgerUpdateHandler());
        EventBus.register(new AccountEventHandler());
        EventBus.register(new DeviceInfoUploader());
        EventBus.register(new PrivacyApplyHandler());
        EventBus.register(new LogUploadListener());

        // Kept in a local because the same receiver instance is registered on the bus and also
        // handed to the pooled task below.
        PushMessageReceiver2 pushReceiver = new PushMessageReceiver2();
        EventBus.register(pushReceiver);
        EventBus.register(new NetworkChangeListener());

        // Runs on the shared pool executor, not on the thread creating the process.
        AppInfo.getExecutors().poolExecutor.execute(new androidx.constraintlayout.helper.widget.PostedAction(pushReceiver, 10));

        // 网络状态变化
        AppNetworkListener networkListener = new AppNetworkListener(this);
        int receiverState = NetworkUtils.NetworkChangedReceiver.state;
        NetworkUtils.NetworkChangedReceiver networkReceiver = NetworkReceiverHolder.instance;
        // Registration of the listener with the shared receiver from NetworkReceiverHolder is
        // posted to the UI thread rather than done inline.
        ActivityRegistry.runOnUiThread(new NetworkListenerRegistration(networkReceiver, networkListener));

        // 前后台切换
        AppForegroundListener foregroundListener = new AppForegroundListener();
        // Stored under this handler as key in the lifecycle's status-listener collection.
        ActivityRegistry.lifecycleImpl.statusListeners.put(this, foregroundListener);

        DeviceStore deviceStore = new DeviceStore();
        UriParamsParser uriParamsParser = new UriParamsParser();
        SessionStore sessionStore = new SessionStore();
        UriRouter uriRouter = new UriRouter();
        // 初始化路由配置
        RouteResolver.traceHandler = deviceStore;
        RouteResolver.fallbackResolver = uriRouter;
        RouteResolver.uriParser = uriParamsParser;

        // 初始化日志配置
        LogSink.sessionStore = sessionStore;
        LogSink.uriParser = uriParamsParser;

        // 初始化状态配置
        StateHolder.factory = new androidx.constraintlayout.core.state.FixedValueSource(2);

        // Receives this handler and the application and runs on the pool executor instead of
        // blocking process creation.
        AppInfo.getExecutors().poolExecutor.execute(new androidx.constraintlayout.motion.widget.ActionDispatcher(15, this, baseApplication));

        // 初始化下载
        DownloadManager2.getInstance().client = AppInfo.getNetworkManager().getApiService().okHttpClient;
        DownloadManager2 downloadManager = DownloadManager2.getInstance();
        CacheDiskUtils diskCache = CacheManager.getDiskCache();
        LogUtil.d("setCacheDiskUtils this.cacheDiskUtils:{}", downloadManager.diskCache);
        // Only an empty slot is filled; a disk cache already set on the download manager is kept.
        if (downloadManager.diskCache == null) {
            downloadManager.diskCache = diskCache;
        }
        // Downloads run on the app-wide pool executor.
        DownloadManager2.getInstance().executor = AppInfo.getExecutors().poolExecutor;
        // 创建通知通道
        LogUtil.d("createAllNotificationChannel");
        // Channel 1001 is also the notifyId used by the feedback notification in
        // PushMessageReceiver2.
        NotificationHelper.createNotificationChannel(1000);
        NotificationHelper.createNotificationChannel(1001);
        NotificationHelper.createNotificationChannel(2000);

        // 处理Android 9及以上的限制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Each reflective block has its own try, so a failure in the first still lets the
            // second run; any exception is only logged.
            try {
                // Looks the constructor up by name and makes it accessible; no instance is created
                // here.
                Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                LogUtil.e(e);
            }

            try {
                // Gets the current ActivityThread through its static method, then sets that
                // object's mHiddenApiWarningShown field to true.
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Object currentActivityThread = method.invoke(null);
                Field value = clazz.getDeclaredField("mHiddenApiWarningShown");
                value.setAccessible(true);
                value.setBoolean(currentActivityThread, true);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }

        // 初始化公网ip
        EventBus.getProfileUpdateChannel().onUpdatePublicIpInfo();
        // Posted to the background handler, so it runs on that handler's thread rather than
        // inline.
        AppInfo.getBackHandler().post(new AppMaintenanceTask(3));
        AppInfo.ensureApp();

        // umeng预初始化
        LogUtil.d("preInit umeng");
        // Only pre-initialises the analytics SDK, with the app key and the channel id taken from
        // the device info.
        UMConfigure.preInit(ActivityRegistry.getApplication(), AppConstants.umengAppKey, AppInfo.getDeviceInfo().getChannelId());
        LogUtil.i("onMainProcessCreate end");
    }

    /**
     * The push process gets no setup; only start and end are logged.
     */
    @Override
    public void onPushProcessCreate(BaseApplication baseApplication) {
        LogUtil.i("onPushProcessCreate start");
        LogUtil.i("onPushProcessCreate end");
    }

    /**
     * Unregisters the receiver, queues TaskRunnable(executor, 6) only in debuggable builds, then
     * tells the analytics SDK the process is being killed.
     */
    @Override
    public void onAppExit() {
        LogUtil.i("onAppExit");
        AppInfo.unregisterReceiver2(appReceiver);
        TaskExecutor executor = AppInfo.getNetworkManager().getTaskExecutor();
        Application application = ActivityRegistry.getApplication();
        LogUtil.d("onAppExit:{}", application);
        if (DebugUtils.isDebuggable()) {
            executor.execute(new TaskRunnable(executor, 6));
        }
        AppInfo.ensureApp();
        MobclickAgent.onKillProcess(ActivityRegistry.getApplication());
    }

    /**
     * A crash reporter is installed only for beta builds or once the agreement is applied, and
     * only if none is set yet, so an earlier reporter is kept.
     */
    @Override
    public void onAppInit() {
        LogUtil.i("onAppInit");
        if (AppInfo.isBetaVersion() || AppInfo.isAgreementApplied()) {
            DebugHook debugHook = new DebugHook();
            if (CrashReporter.reporter == null) {
                CrashReporter.reporter = debugHook;
            }
        }
        TaskExecutor executor = AppInfo.getNetworkManager().getTaskExecutor();
        Application application = ActivityRegistry.getApplication();
        LogUtil.d("onAppInit:{}", application);
        // All three must hold: debuggable build, signed-in user and an API level below 26.
        if (DebugUtils.isDebuggable() && UserSession.isLoggedIn() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            executor.execute(new TaskRunnable(executor, 0));
        }
        // A start with a saved session fires AccountFirstCreateEvent through the bus.
        if (UserSession.isLoggedIn()) {
            EventBus.get(AccountFirstCreateEvent.class).onAccountCreate();
        }
        LogUploadApi uploadApi = LogUploader.uploader;
        // AppMaintenanceTask(7) is skipped in the special environment.
        if (!AppInfo.isSpecialEnvironment()) {
            AppInfo.getExecutors().poolExecutor.execute(new AppMaintenanceTask(7));
        }
        // 启动清理
        AppCleaner.getInstance().clean();
    }

    /**
     * Compares the constant build time in this method with the stored one. Example: on a first run
     * the key is absent, so 0 is read. The constant is greater, so it is written and
     * ReinstallCheckTask runs with 0. An equal stored value skips both steps, so the work happens
     * once per new build.
     */
    @Override
    public void onApplicationReInstallCheck() {
        long lastBuildTime = CacheHolder.getDefaultCache().getLong("app_latest_build_time", 0L);
        LogUtil.d("onApplicationReInstallCheck cur build time:{} latest build time:{}", 1684220326165L, lastBuildTime);
        AppInfo.ensureApp();
        if (1684220326165L > lastBuildTime) {// 版本更新
            // Written before the task is queued, so a second call finds the new value and does
            // nothing.
            CacheHolder.getDefaultCache().putLong(1684220326165L, "app_latest_build_time", false);
            AppInfo.runOnBackThread(new ReinstallCheckTask(this, lastBuildTime));
        }
    }

    /**
     * Only for logged-in users. Any difference counts, including a downgrade or a first run where
     * 0 is read. Example: stored 83 and current 84 saves 84 and queues the step with 83.
     */
    @Override
    public void onApplicationUpdateCheck() {
        LogUtil.i("onApplicationUpdateCheck");
        if (UserSession.isLoggedIn()) {
            int lastVersion = CacheHolder.getDefaultCache().getInt("app_latest_version_code", 0);
            if (lastVersion != AppInfo.getDeviceInfo().code) { // 版本更新
                CacheHolder.getDefaultCache().putInt(AppInfo.getDeviceInfo().code, "app_latest_version_code", false);
                AppInfo.getExecutors().poolExecutor.execute(new androidx.core.content.res.IntValueStep(lastVersion, 3, this));
            }
        }
    }

    /**
     * The notification preference is removed only when it is false or absent and system
     * notifications are off. For a logged-in user, the database migration is queued on the
     * background thread. Then, when crossing version 84 (old below 84, new at least 84),
     * memory-cache entries of devices with model "u20" are removed. Example: 83 to 85 clears them;
     * 84 to 85 or 80 to 83 does not.
     */
    public static void handleAppUpgrade(int oldCode, int newCode) {
        LogUtil.d("onApplicationUpdate oldCode:{} newCode:{}", oldCode, newCode);
        if (!CacheHolder.getUserCache().getBoolean("user_show_notification", false) && !NotificationHelper.areNotificationsEnabled2()) {
            CacheHolder.getUserCache().remove("user_show_notification", false);
        }
        if (UserSession.isLoggedIn()) {
            UserDatabase userDatabase = UserDatabase.getInstance();
            LogUtil.d("onApplicationUpdate oldCode:{} newCode:{}", oldCode, newCode);
            AppInfo.runOnBackThread(new UserDatabaseMigrationTask(userDatabase, oldCode, newCode));
            // 版本迁移数据缓存处理
            if (newCode >= 84 && oldCode < 84) {
                // A null or empty device list skips the loop.
                List<Device> devices = DeviceManager.getInstance().devices;
                if (devices != null && !devices.isEmpty()) {
                    for (Device device : devices) {
                        if (StringUtils.isEmpty("u20")) {
                            String key = DeviceManager.buildCacheKey(device.getId(), device.getGroupId());
                            CacheManager.getUserMemoryCache().remove(key);
                        } else if ("u20".equals(device.getModel())) {
                            // The key comes from the device id and group id, so each device's
                            // entry is removed on its own.
                            String key = DeviceManager.buildCacheKey(device.getId(), device.getGroupId());
                            CacheManager.getUserMemoryCache().remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a timestamp adjust with false, and queues debug task 3 for signed-in users. It then
     * reads the stored upgrade id (0 when absent) and hands it to DownloadCloser on the background
     * handler. Last, it deletes the key, so a later first page does not close it again.
     */
    @Override
    public void onFirstPageFirstCreate(Activity activity) {
        LogUtil.i("onFirstPageFirstCreate");
        EventBus.getProfileUpdateChannel().onTimestampAdjust(false);
        TaskExecutor executor = AppInfo.getNetworkManager().getTaskExecutor();
        LogUtil.d("onFirstPageFirstCreate:{}", activity);
        if (DebugUtils.isDebuggable() && UserSession.isLoggedIn()) {
            executor.execute(new TaskRunnable(executor, 3));
        }
        long id = CacheHolder.getDefaultCache().getLong("app_upgrade_id", 0L);
        LogUtil.d("close:{}", id);
        AppInfo.getBackHandler().post(new DownloadCloser(id));
        CacheHolder.getDefaultCache().remove("app_upgrade_id", true);
    }

    /**
     * The update check goes through the bus to whichever ApplicationEvent handler is registered,
     * so version work waits until the home page first appears.
     */
    @Override
    public void onHomePageFirstShow(Activity activity) {
        LogUtil.i("onHomePageFirstShow:{}", activity);
        EventBus.get(ApplicationEvent.class).onApplicationUpdateCheck();
        // Home is where a sign-in (or a start with a session) arrives: the realtime link opens.
        if (UserSession.isLoggedIn()) {
            TaskExecutor executor = AppInfo.getNetworkManager().getTaskExecutor();
            executor.execute(new TaskRunnable(executor, 3));
        }
    }

    /**
     * Records the activity as current and requests a device-info upload on every show.
     */
    @Override
    public void onHomePageShow(Activity activity) {
        LogUtil.i("onHomePageShow:{}", activity);
        ActivityUtil.setCurrentActivity(activity);
        EventBus.get(ProfileUpdateEvent.class).onUploadDeviceInfo();
        // Only BaseCompatActivity pages can clear the flag, and only with location permission plus
        // all permissions granted.
        if (homePendingFirstShow && activity instanceof BaseCompatActivity) {
            if (((BaseCompatActivity) activity).hasLocationPermission() && PermissionUtils.isAllGranted()) {
                homePendingFirstShow = false;
            }
        }
        CrashReporter.reportError("app_log_tag", "home_show");
    }

    @Override
    public void onLauncherAdShow(Activity activity) {
        LogUtil.i("onLauncherAdShow:{}", activity);
    }

    /**
     * On API 26 and above, removes every dynamic shortcut. Their ids are collected, disabled with
     * an empty message, then removed; an empty list changes nothing.
     */
    @Override
    public void onLauncherShow(Activity activity) {
        LogUtil.i("onLauncherShow:{}", activity);
        if (!launcherShown) {
            launcherShown = true;
        }
        CrashReporter.reportError("app_log_tag", "launcher_show");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppInfo.ensureApp();
            ShortcutManager shortcutManager = ActivityRegistry.getApplication().getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();
            ArrayList<String> shortcutIds = new ArrayList<>();
            for (ShortcutInfo shortcutInfo : shortcutInfos) {
                shortcutIds.add(shortcutInfo.getId());
            }
            shortcutManager.disableShortcuts(shortcutIds, "");
            shortcutManager.removeDynamicShortcuts(shortcutIds);
        }
    }

    /**
     * Clears the React Native host, drops the reference and resets the bundle path to empty; with
     * no host, nothing changes.
     */
    @Override
    public void onLoginPageShow() {
        LogUtil.d("onIntoLoginPage");
        ReactNativeManager reactNativeManager = ReactNativeManager.getInstance();
        LogUtil.d("unInit debug:{} reactNativeHost:{}", reactNativeManager.useDeveloperSupport, reactNativeManager.reactNativeHost);
        ReactNativeHost reactNativeHost = reactNativeManager.reactNativeHost;
        if (reactNativeHost != null) {
            reactNativeHost.clear();
            reactNativeManager.reactNativeHost = null;
            reactNativeManager.jsBundleFile = "";
        }
    }

    /**
     * Any environment change, whatever the value of what, drops the stored agreement flag that
     * PrivacyApplyHandler sets to true.
     */
    @Override
    public void onEnvironmentChange(int what) {
        LogUtil.i("onEnvironmentChange:{}", what);
        CacheHolder.getDefaultCache().remove("key_agreement_apply", false);
    }
}
