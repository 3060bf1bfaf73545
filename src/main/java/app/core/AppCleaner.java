/*
 * Process-wide singleton: trackEvents and clean share the pending list under the instance lock, so
 * a clean drains exactly what was queued before it, and new events wait until it ends.
 */
package app.core;

import com.oblenor.lib.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.events.DisplayConfigCallback;
import app.support.CacheHolder;

/**
 * Usage events and the cat-matching display switch of the signed-in user: tracked events wait in
 * memory until the next clean() (app start, each screen created, return to foreground) writes them
 * to the app log and drops them.
 */
public final class AppCleaner {
    private static final AppCleaner INSTANCE = new AppCleaner();

    private final List<Object[]> pending = new ArrayList<>();

    private AppCleaner() {
    }

    public static AppCleaner getInstance() {
        return INSTANCE;
    }

    /**
     * The "cat_match" display switch the server sends; off until it is turned on.
     */
    public boolean isEnabled() {
        return CacheHolder.getUserCache().getBoolean(DisplayConfigCallback.KEY_PREFIX + "cat_match", false);
    }

    /**
     * Queues each event (name to its parameters) with the time it happened, in seconds.
     */
    public synchronized void trackEvents(Map<String, Object> events, long ts) {
        for (Map.Entry<String, Object> event : events.entrySet()) {
            // Each map entry becomes its own record, and all of them share ts; an empty map adds
            // nothing.
            pending.add(new Object[]{event.getKey(), event.getValue(), ts});
        }
    }

    public synchronized void clean() {
        for (Object[] event : pending) {
            // The array is passed as the varargs, so name, parameters and ts fill the three
            // placeholders in order.
            LogUtil.i("track event:{} params:{} ts:{}", event);
        }
        pending.clear();
    }
}
