// Stand-in for ShortcutBadger (me.leolin.shortcutbadger, not served) under its minified name nf.b, whose fields the app reads directly: the launcher badge support check, and setting the badge count.
package nf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class b {
    /** Whether the launcher takes badge counts; null until checked. */
    public static volatile Boolean b;
    /** Guards the check. */
    public static final Object c = new Object();
    /** The badger for this launcher, set by a(). */
    public static Badger d;
    /** The app's launcher activity, set by a(). */
    public static ComponentName e;

    /** Sets a badge count for a launcher activity. */
    public interface Badger {
        /** Clears the badge (count 0); throws when no launcher takes it. */
        void b(Context context, ComponentName componentName) throws Exception;

        /** Shows this count on the badge (0 clears it); throws when no launcher takes it. */
        void executeBadge(Context context, ComponentName componentName, int count) throws Exception;
    }

    /** Sets the app's launcher badge to this count; false when no launcher takes badge counts. */
    public static boolean applyCount(Context context, int count) {
        try {
            if (d == null && !a(context)) {
                return false;
            }
            d.executeBadge(context, e, count);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /** Finds the app's launcher activity and the badger; false without a launcher activity. */
    public static boolean a(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return false;
        }
        e = launchIntent.getComponent();
        // This always uses the broadcast badger. ShortcutBadger instead picks a launcher-specific
        // badger by the default home app, and falls back to the default badger only when none
        // matches.
        d = new DefaultBadger();
        return true;
    }

    /** The badge broadcast most launchers understand. */
    static final class DefaultBadger implements Badger {
        @Override
        public void b(Context context, ComponentName componentName) throws Exception {
            executeBadge(context, componentName, 0);
        }

        @Override
        public void executeBadge(Context context, ComponentName componentName, int count) throws Exception {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", componentName.getPackageName());
            intent.putExtra("badge_count_class_name", componentName.getClassName());
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (receivers == null || receivers.isEmpty()) {
                throw new Exception("unable to resolve intent: " + intent);
            }
            context.sendBroadcast(intent);
        }
    }
}
