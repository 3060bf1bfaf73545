/*
 * Static helpers over the activity list that ActivityRegistry's lifecycle callbacks maintain, plus
 * intents for installing or opening a file. Reads and finishes go through snapshot, which copies
 * the list under its lock; setCurrentActivity locks the same list directly. The file intents use a
 * FileProvider content URI on Android N and later and a file URI before that, and grant read
 * permission to the receiving app.
 */
package com.oblenor.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Operations on the activity stack kept by {@link ActivityRegistry}, and intents that open files.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static Activity getTopActivity() {
        return ActivityRegistry.getTopActivity();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static Activity currentActivity() {
        return getTopActivity();
    }

    public static Activity current() {
        return getTopActivity();
    }

    /** Makes the activity the top of the stack. */
    public static void setCurrentActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The same list and lock that ActivityRegistry uses, so this reorder cannot interleave
        // with the lifecycle callbacks.
        LinkedList<Activity> activities = ActivityRegistry.INSTANCE.activities;
        synchronized (activities) {
            activities.remove(activity);
            activities.addLast(activity);
        }
    }

    /** A window that gains focus belongs to the activity the user sees. */
    public static void onWindowFocused(Activity activity) {
        setCurrentActivity(activity);
    }

    /** Back from a page: the soft keyboard goes away first. */
    public static void onBackPressed(Activity activity) {
        KeyboardUtil.hideSoftInput(activity);
    }

    private static List<Activity> snapshot() {
        LinkedList<Activity> activities = ActivityRegistry.INSTANCE.activities;
        synchronized (activities) {
            // A copy lets callers loop and call finish without holding the lock, and the loop is
            // not disturbed when destroyed activities are removed from the list.
            return new ArrayList<>(activities);
        }
    }

    /** Whether an activity of this class name is in the stack and not finishing. */
    public static boolean isActivityExists(String className) {
        for (Activity activity : snapshot()) {
            // Exact match on the fully qualified class name; a subclass or a simple name does not
            // match.
            if (activity.getClass().getName().equals(className) && !activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityAlive(String className) {
        return isActivityExists(className);
    }

    public static boolean isOpened(String className) {
        return isActivityExists(className);
    }

    public static void finishAllActivities() {
        List<Activity> activities = snapshot();
        // Finishes from the top of the stack downward, skipping ones already finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        finishAllActivities();
    }

    /** Finishes every activity above the given one, which stays. */
    public static void finishToActivity(Activity target) {
        List<Activity> activities = snapshot();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // If target is not in the stack, every activity is finished.
            if (activity == target) {
                return;
            }
            activity.finish();
        }
    }

    public static boolean isSpace(String s) {
        return StringUtils.isSpace(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils.isSpace(s);
    }

    private static Uri uriForFile(File file) {
        Context context = ActivityRegistry.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider"; FileProvider throws if no
            // provider with that authority covers the file.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** Intent that installs the package file. */
    public static Intent getInstallAppIntent(File file, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (newTask) {
            // Needed when the intent is started from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent getInstallIntent(File file, boolean newTask) {
        return getInstallAppIntent(file, newTask);
    }

    /** Intent that opens the file with an app for its type. */
    public static Intent getFileIntent(File file, boolean newTask) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, lower-cased, e.g. "Report.PDF" gives "pdf" and so
        // "application/pdf"; a name without a dot gives an empty extension.
        String extension = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(file), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
