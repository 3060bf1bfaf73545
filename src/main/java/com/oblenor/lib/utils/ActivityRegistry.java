/*
 * Keeps one application-wide record of the Application and its activities, fed by the lifecycle
 * callbacks that init registers. ActivityLifecycle moves each created, first-started or resumed
 * activity to the end of a shared list and removes it when destroyed, so the end is the most
 * recent. getTopActivity walks back from the end past finishing ones. Counting started activities
 * flips a background flag and notifies AppStatusListeners. init must run before getApp and
 * everything built on it, which throws until then.
 */
package com.oblenor.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the application and the stack of live activities (top of the stack is the last entry),
 * and tells {@link AppStatusListener}s when the app goes to the foreground or background.
 */
public final class ActivityRegistry {

    /**
     * Every one of these names refers to the same single callback object.
     */
    public static final ActivityLifecycle INSTANCE = new ActivityLifecycle();
    public static final ActivityLifecycle instance = INSTANCE;
    public static final ActivityLifecycle lifecycleImpl = INSTANCE;
    public static final ActivityLifecycle activityLifecycle = INSTANCE;
    public static final ActivityLifecycle activityTracker = INSTANCE;

    /**
     * Bound to the main looper, so everything posted runs on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Application app;
    private static String processName;

    private ActivityRegistry() {
    }

    /**
     * Remembers the application and starts tracking its activities; later calls with the same
     * application are ignored. A new application starts with no activities (a JVM running several
     * tests creates one application per test).
     */
    public static void init(Application application) {
        // Ignoring a repeat call keeps the callbacks from being registered twice on one
        // application.
        if (application == null || app == application) {
            return;
        }
        app = application;
        synchronized (INSTANCE.activities) {
            INSTANCE.activities.clear();
        }
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static Application getApp() {
        if (app == null) {
            throw new IllegalStateException("ActivityRegistry is not initialised: call AppContextUtil.init(app) first");
        }
        return app;
    }

    public static Application getApplication() {
        return getApp();
    }

    public static Context getContext() {
        return getApp();
    }

    public static boolean isReady() {
        return app != null;
    }

    /** The top activity that is still alive, or null. */
    public static Activity getTopActivity() {
        return INSTANCE.getTopActivity();
    }

    /** The top activity, or the application when no activity is alive. */
    public static Context currentContext() {
        Activity top = getTopActivity();
        return top != null ? top : getApp();
    }

    public static Context getCurrent() {
        return currentContext();
    }

    public static boolean isInForeground() {
        // isBackground starts true, so this reports false until the first activity has started.
        return !INSTANCE.isBackground;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; elsewhere it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always queued, even on the main thread with a delay of 0.
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Name of the current process: from the platform, /proc/self/cmdline, or the activity manager. */
    public static String getProcessName() {
        // The first answer, even an empty one, is cached for the life of the process.
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (name == null || name.isEmpty()) {
            name = readCmdline();
        }
        // Falls back to matching this process id among the running processes, then to the package
        // name. The result is an empty string when init has not run.
        if ((name == null || name.isEmpty()) && app != null) {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (name == null || name.isEmpty()) {
            name = app != null ? app.getPackageName() : "";
        }
        processName = name;
        return name;
    }

    private static String readCmdline() {
        // cmdline holds the arguments separated by zero bytes, and the first one, up to the first
        // zero, is the process name. Only one read of at most 256 bytes is taken, so a longer name
        // comes back cut off.
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            if (length <= 0) {
                return null;
            }
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end).trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The activity stack and the foreground/background state. {@code activities},
     * {@code activityList} and {@code activityStack} are one list; {@code listeners} and
     * {@code statusListeners} are one map.
     */
    public static final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

        /**
         * Guarded by locking on the list itself; every reader and writer here synchronizes on it.
         */
        public final LinkedList<Activity> activities = new LinkedList<>();
        public final LinkedList<Activity> activityList = activities;
        public final LinkedList<Activity> activityStack = activities;
        /**
         * Keyed by whatever object the caller chooses, so registering again under one key replaces
         * the earlier listener. A concurrent map lets listeners change while notifyStatus
         * iterates.
         */
        public final Map<Object, AppStatusListener> statusListeners = new ConcurrentHashMap<>();
        public final Map<Object, AppStatusListener> listeners = statusListeners;
        /** Set when a screen comes back with a result; the next foreground change reports it. */
        public volatile boolean onActivityResultBack;
        public volatile boolean resultReturned;
        public volatile boolean isBackground = true;

        /**
         * Started activities not yet stopped; reaching 0 means the app went to the background.
         */
        private int foregroundCount;
        /**
         * Goes below 0 while an activity stopped for a configuration change waits for its
         * replacement to start.
         */
        private int configCount;

        public Activity getTopActivity() {
            synchronized (activities) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity activity = activities.get(i);
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        return activity;
                    }
                }
            }
            return null;
        }

        /**
         * Removing first keeps each activity in the list once, at the end.
         */
        private void setTop(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
                activities.addLast(activity);
            }
        }

        private void notifyStatus(boolean foreground) {
            // Both flags are read and cleared before any listener runs, so one result marks only
            // this notification.
            boolean fromResult = onActivityResultBack || resultReturned;
            onActivityResultBack = false;
            resultReturned = false;
            for (AppStatusListener listener : statusListeners.values()) {
                if (foreground) {
                    listener.onForeground(fromResult);
                } else {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // e.g. on rotation the old activity stops, configCount goes to -1 and foregroundCount
            // stays at 1. The new activity's start brings configCount back to 0 without counting,
            // so isBackground stays false and no notification fires.
            if (configCount < 0) {
                configCount++;
            } else {
                foregroundCount++;
            }
            // Only the change from background reports foreground; a second activity starting just
            // adds to the count.
            if (isBackground) {
                isBackground = false;
                setTop(activity);
                notifyStatus(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                configCount--;
            } else {
                foregroundCount--;
                // Clamped at 0, so a stop without a matching counted start cannot drive the count
                // negative.
                if (foregroundCount <= 0) {
                    foregroundCount = 0;
                    isBackground = true;
                    notifyStatus(false);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    }
}
